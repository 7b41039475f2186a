/*
 * Data types a field can declare, returned by IField.getType.
 */
package com.drarara.engine.extensionpoint;

public enum FieldType {
    STRING, BOOLEAN, TIMESTAMP, DATETIME, FLOAT, DOUBLE, LONG_INTEGER, INTEGER, SHORT_INTEGER, BYTE_INTEGER, BINARY
}

/*
 * A concrete field list of Field objects, inheriting all its behaviour unchanged.
 */
package com.drarara.engine.extensionpoint;

public class FieldList extends AbstractFieldList<Field> {

}

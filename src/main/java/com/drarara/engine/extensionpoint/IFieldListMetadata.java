/*
 * Listing and name lookup for fields; AbstractFieldList implements both.
 */
package com.drarara.engine.extensionpoint;

import java.util.List;

public interface IFieldListMetadata<T extends IField> {
    public List<T> getFields();
    public T getField(String fieldName) throws NoSuchFieldException;
}

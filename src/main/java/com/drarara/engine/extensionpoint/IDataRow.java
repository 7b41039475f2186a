/*
 * Read-only view of a row's values by field name, with a presence check.
 */
package com.drarara.engine.extensionpoint;

public interface IDataRow {
    public Object getValue(String pFieldName) throws NoSuchFieldException;
	public boolean containsValue(String fieldName);
}

/*
 * Stores one row of values keyed by field name in a HashMap and serves them to validators and
 * transformers through IDataRow.
 */
package com.drarara.engine.extensionpoint;

import java.util.HashMap;
import java.util.Map;

public class DataRow implements IDataRow {

    /**
     * System property that switches type enforcement off in RowTransformerExecutor: "all", or
     * comma-separated row transformer IDs.
     */
    public static final String PROPERTY_COMPAT = "com.drarara.engine.extensionpoint.compat";

    private Map<String, Object> fieldValues;

    public DataRow() {
        fieldValues = new HashMap<String, Object>();
    }

    /**
     * Copies the given map's entries, so later changes to that map don't reach the row; a null map
     * gives an empty row.
     */
    public DataRow(Map<String, Object> pMap) {
        this();
        if (pMap != null) {
            fieldValues.putAll(pMap);
        }
    }

    /**
     * Null names are ignored but null values are stored, so getValue returns null for a field
     * present with no value and throws only for an absent one.
     */
    public void setValue(String pFieldName, Object pValue) {
        if(pFieldName != null){
            fieldValues.put(pFieldName, pValue);
        }
    }

    @Override
    public Object getValue(String pFieldName) throws NoSuchFieldException {
        if (!fieldValues.containsKey(pFieldName)) {
            throw new NoSuchFieldException(pFieldName);
        }
        return fieldValues.get(pFieldName);
    }

    @Override
    public String toString() {
        return "DataRow [" + fieldValues + "]";
    }

	@Override
	public boolean containsValue(String fieldName) {
		return fieldValues.containsKey(fieldName);
	}
}

/*
 * Read-only description of a field. AbstractFieldList.addField rejects names longer than
 * MAX_FIELD_NAME_LENGTH (30).
 */
package com.drarara.engine.extensionpoint;

public interface IField {

    public static final int MAX_FIELD_NAME_LENGTH = 30;

    public String getName();
    public String getLabel();
    public String getShortDescription();
    public FieldType getType();
    public boolean isMandatory();

}

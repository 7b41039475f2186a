/*
 * Immutable holder describing one field: its name, data type, display label, short description and
 * whether it is mandatory. Field lists index it by name and sort it by label, and it adds no
 * behaviour beyond the IField getters and toString.
 */
package com.drarara.engine.extensionpoint;

public class Field implements IField {

    private String mName;
    private FieldType mType;
    private String mLabel;
    private String mShortDescription;
    private boolean mMandatory;

    /**
     * Package-private, so only code in this package can create fields. No argument is checked
     * here; the name length limit is enforced only when the field is added to a field list.
     */
    Field(String pName, FieldType pType, String pLabel, String pShortDescription, boolean pMandatory) {
        mName = pName;
        mType = pType;
        mLabel = pLabel;
        mShortDescription = pShortDescription;
        mMandatory = pMandatory;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public FieldType getType() {
        return mType;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public String getShortDescription() {
        return mShortDescription;
    }

    @Override
    public boolean isMandatory() {
        return mMandatory;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Field [mName=");
        builder.append(mName);
        builder.append(", mType=");
        builder.append(mType);
        builder.append(", mMandatory=");
        builder.append(mMandatory);
        builder.append(", mLabel=");
        builder.append(mLabel);
        builder.append(", mShortDescription=");
        builder.append(mShortDescription);
        builder.append("]");
        return builder.toString();
    }

 
}

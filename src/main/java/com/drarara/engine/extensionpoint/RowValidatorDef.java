/*
 * Immutable description of one row validator declared through the rowValidator extension point. It
 * records the validator's ID, display name, implementing class name, provider, icon resource and
 * the unique identifier of the declaring extension. Instances are built from configuration-element
 * attributes and are only read afterwards, through the interface getters.
 */
package com.drarara.engine.extensionpoint;

public class RowValidatorDef implements IRowValidatorDef {
	private String mClassName;
	private String mExtensionUniqueID;
	private String mIconResourceName;
	private String mName;
	private String mProviderName;
	private String mRowValidatorID;

	/**
	 * Package-private, so definitions are created by code in this package such as the registry.
	 * The argument order is extension ID, validator ID, name, class name, provider name, icon, and
	 * any of them may be null when the attribute is absent from the declaration.
	 */
	RowValidatorDef(String pExtensionUniqueID, String pRowValidatorID,
			String pName, String pClassName, String pProviderName,
			String pIconResourceName) {
		mExtensionUniqueID = pExtensionUniqueID;
		mRowValidatorID = pRowValidatorID;
		mName = pName;
		mClassName = pClassName;
		mProviderName = pProviderName;
		mIconResourceName = pIconResourceName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorDef#getClassName()
	 */
	@Override
	public String getClassName() {
		return mClassName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorDef#getExtensionUniqueID
	 * ()
	 */
	@Override
	public String getExtensionUniqueID() {
		return mExtensionUniqueID;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorDef#getIconResourceName()
	 */
	@Override
	public String getIconResourceName() {
		return mIconResourceName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drarara.engine.extensionpoint.IRowValidatorDef#getName()
	 */
	@Override
	public String getName() {
		return mName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorDef#getProviderName()
	 */
	@Override
	public String getProviderName() {
		return mProviderName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorDef#getRowValidatorID()
	 */
	@Override
	public String getRowValidatorID() {
		return mRowValidatorID;
	}

	/**
	 * Lists every field by its member name, which is meant for logging and debugging rather than
	 * for parsing.
	 */
	@Override
	public String toString() {
		return "RowValidatorDef [mName=" + mName + ", mRowValidatorID="
				+ mRowValidatorID + ", mClassName=" + mClassName
				+ ", mExtensionUniqueID=" + mExtensionUniqueID
				+ ", mProviderName=" + mProviderName + ", mIconResourceName="
				+ mIconResourceName + "]";
	}
}

/*
 * Holds the attributes of one row transformer declaration as read from the extension registry. The
 * registry passes raw attribute strings to the package-private constructor and the bean stores
 * them unchanged, except the thread-safety flag, which it parses into a boolean. Callers read the
 * values back through the getters.
 */
package com.drarara.engine.extensionpoint;

/**
 * Data Bean containing all the parameters of a row transformer definition.
 */
public class RowTransformerDef implements IRowTransformerDef {

	private String mClassName;

	private String mExtensionUniqueID;

	private String mIconResourceName;

	private String mName;

	private String mProviderName;

	private String mRowTransformerID;

	/**
	 * Parsed once at construction so that callers of isThreadSafe never handle the raw attribute
	 * text.
	 */
	private boolean threadSafe ;
	
	
	/**
	 * The first argument is the unique ID of the declaring extension, and the second is the
	 * transformer's own id attribute; the registry passes them in this order.
	 */
	RowTransformerDef(final String pExtensionUniqueID, final String pRowTransformerID, final String pName, final String pClassName,
			final String pProviderName, final String pIconResourceName, final String threadSafe) {
		this.mExtensionUniqueID = pExtensionUniqueID;
		this.mRowTransformerID = pRowTransformerID;
		this.mName = pName;
		this.mClassName = pClassName;
		this.mProviderName = pProviderName;
		this.mIconResourceName = pIconResourceName;
		// Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
		// (null) or misspelled attribute gives false.
		this.threadSafe=Boolean.parseBoolean(threadSafe);
	}

	@Override
	public String getClassName() {
		return mClassName;
	}

	@Override
	public String getExtensionUniqueID() {
		return mExtensionUniqueID;

	}

	@Override
	public String getIconResourceName() {
		return mIconResourceName;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getProviderName() {
		return mProviderName;
	}

	@Override
	public String getRowTransformerID() {
		return mRowTransformerID;
	}

	@SuppressWarnings("nls")
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("RowTransformerDef [");
		ret.append("mName=").append(this.mName);
		ret.append(", mRowTransformerID=").append(this.mRowTransformerID);
		ret.append(", mClassName=").append(this.mClassName);
		ret.append(", mExtensionUniqueID=").append(this.mExtensionUniqueID);
		ret.append(", mProviderName=").append(this.mProviderName);
		ret.append(", mIconResourceName=").append(this.mIconResourceName);
		ret.append("]");
		return ret.toString();
	}

	@Override
	public boolean isThreadSafe() {
		return threadSafe;
	}
	
	
}

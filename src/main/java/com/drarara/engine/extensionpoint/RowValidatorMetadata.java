/*
 * Collects the parameters and input fields a row validator declares. The registry creates it,
 * fills it through the package-private add methods and hands it out as IRowValidatorMetadata.
 */
package com.drarara.engine.extensionpoint;

public class RowValidatorMetadata implements IRowValidatorMetadata {
	private ParameterList mParameterList;
	private FieldList mInputFieldList;

	RowValidatorMetadata() {
		mParameterList = new ParameterList();
		mInputFieldList = new FieldList();
	}

	void addInputField(Field pField) {
		mInputFieldList.addField(pField);
	}

	void addParameter(Parameter pParameter) {
		mParameterList.addField(pParameter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorMetadata#getInputFieldList
	 * ()
	 */
	@Override
	public FieldList getInputFieldList() {
		// Returns the live list held by this object, not a copy.
		return mInputFieldList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorMetadata#getParameterList
	 * ()
	 */
	@Override
	public ParameterList getParameterList() {
		return mParameterList;
	}
}

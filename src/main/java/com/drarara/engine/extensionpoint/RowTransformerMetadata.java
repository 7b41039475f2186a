/*
 * Collects the parameters, input fields and output fields declared for one row transformer. The
 * registry creates it and fills it through the package-private add methods.
 */
package com.drarara.engine.extensionpoint;

/**
 * Metadata Bean containing the parameters, input fields and output fields of a row transformer.
 */
public class RowTransformerMetadata implements IRowTransformerMetadata {
	
	private ParameterList mParameterList;
	private FieldList mInputFieldList;
	private FieldList mOutputFieldList;
	
	/**
	 * All three lists are created here and never reassigned, so the getters never return null,
	 * even for a transformer that declares no fields.
	 */
	RowTransformerMetadata () {
		mParameterList = new ParameterList();
		mInputFieldList = new FieldList();
		mOutputFieldList = new FieldList();
	}

	
	void addInputField(Field pField) {
		mInputFieldList.addField(pField);
	}
	
	
	void addOutputField(Field pField) {
		mOutputFieldList.addField(pField);
	}
	
	void addParameter(Parameter pParameter) {
		mParameterList.addField(pParameter);
	}
	
	@Override
	public FieldList getInputFieldList() {
		return mInputFieldList;
	}
	
	@Override
	public FieldList getOutputFieldList() {
		return mOutputFieldList;
	}
	
	@Override
	public ParameterList getParameterList() {
		return mParameterList;
	}
	
	
}

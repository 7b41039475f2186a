package com.drarara.engine.extensionpoint;

/**
 * An input field that is mandatory and not mapped, that holds a value of another type than the
 * declared one, or that a chain binds to two types.
 */
@SuppressWarnings({ "serial", "javadoc" })
public class IllegalInputFieldException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalInputFieldException(String pName) {
		super("Mandatory input field " + pName + " is not mapped");
	}

	public IllegalInputFieldException(String pName, FieldType pType, Object pValue) {
		super("Input field " + pName + " of type " + pType + " cannot take the value " + pValue);
	}

	public IllegalInputFieldException(String pName, String pRowTransformerID, String pSelectExpression) {
		super("Input " + pName + " read through " + pSelectExpression + " by row transformer " + pRowTransformerID
				+ " already has another type");
	}
}

package com.drarara.engine.extensionpoint;

/**
 * A parameter that cannot be used: one of type BINARY, mandatory ones that are missing, or a value
 * that is not of the parameter's declared type.
 */
@SuppressWarnings({ "serial", "javadoc" })
public class IllegalParameterException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	// pName is one parameter name, or the comma-joined names of the missing mandatory parameters.
	public IllegalParameterException(String pName) {
		super("Illegal or missing mandatory parameter: " + pName);
	}

	public IllegalParameterException(String pName, FieldType pType, Object pValue) {
		super("Parameter " + pName + " of type " + pType + " cannot take the value " + pValue);
	}
}

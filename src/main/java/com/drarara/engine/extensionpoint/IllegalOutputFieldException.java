package com.drarara.engine.extensionpoint;

/**
 * An output field that is mandatory and not mapped, that holds a value of another type than the
 * declared one, or whose binding a chain gives two types.
 */
@SuppressWarnings({ "serial", "javadoc" })
public class IllegalOutputFieldException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalOutputFieldException(String pName) {
		super("Mandatory output field " + pName + " is not mapped");
	}

	public IllegalOutputFieldException(String pName, FieldType pType, Object pValue) {
		super("Output field " + pName + " of type " + pType + " cannot take the value " + pValue);
	}

	public IllegalOutputFieldException(String pName, String pRowTransformerID, String pBinding) {
		super("Output field " + pName + " of row transformer " + pRowTransformerID + " gives binding " + pBinding
				+ " another type");
	}
}

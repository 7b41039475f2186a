/*
 * Parameter is a field that is declared on a row transformer and that cannot have the BINARY type.
 */
package com.drarara.engine.extensionpoint;

/**
 * Parameter definition. <br/>
 * 
 */
public class Parameter extends Field implements IParameter, Comparable<Parameter> {

	Parameter(String pName, FieldType pType, String pLabel, String pShortDescription, boolean pMandatory) {
		super(pName, pType, pLabel, pShortDescription, pMandatory);
		// Rejecting BINARY here makes metadata loading fail for any parameter declared with that
		// type.
		if (FieldType.BINARY.equals(pType)) {
			throw new IllegalParameterException(pName);
		}
	}

	@Override
	public int compareTo(Parameter pArg0) {
		return getName().compareTo(pArg0.getName());
	}
}

/*
 * Typed field collection that holds the parameters of a row transformer.
 */
package com.drarara.engine.extensionpoint;

/**
 * Parameter Collection.<br/>
 * 
 */
public class ParameterList extends AbstractFieldList<Parameter> {

	public ParameterList() {
		super();
	}
}

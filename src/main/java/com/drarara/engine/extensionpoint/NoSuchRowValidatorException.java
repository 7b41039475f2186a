/*
 * Unchecked exception whose message is the name of a row validator plugin that does not exist.
 */
package com.drarara.engine.extensionpoint;

/**
 * RowValidator Plugin does not exist exception.
 */
@SuppressWarnings({ "serial", "javadoc" })
public class NoSuchRowValidatorException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public NoSuchRowValidatorException(String pName) {
		super(pName);
	};

}

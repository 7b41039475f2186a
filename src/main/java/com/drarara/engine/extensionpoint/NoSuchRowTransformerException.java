/*
 * Unchecked exception whose message is the row transformer ID that could not be resolved.
 */
package com.drarara.engine.extensionpoint;

/**
 * RowTransformer Plugin does not exist exception.
 */
@SuppressWarnings({ "serial", "javadoc" })
public class NoSuchRowTransformerException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public NoSuchRowTransformerException(String pName) {
		super(pName);
	};

}

/*
 * Unchecked exception carrying a field name as its message.
 */
package com.drarara.engine.extensionpoint;

@SuppressWarnings({ "serial", "javadoc" })
public class NoSuchFieldException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public NoSuchFieldException(String pName) {
		super(pName);
	};
}

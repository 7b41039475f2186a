/*
 * Gives a row validator's parameter list and its input field list.
 */
package com.drarara.engine.extensionpoint;

public interface IRowValidatorMetadata {

    public ParameterList getParameterList();

    public FieldList getInputFieldList();

}

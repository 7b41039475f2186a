/*
 * Gives a row transformer's parameter list plus its input and output field lists.
 */
package com.drarara.engine.extensionpoint;

public interface IRowTransformerMetadata {

    public ParameterList getParameterList();


    public FieldList getInputFieldList();

    public FieldList getOutputFieldList();
}

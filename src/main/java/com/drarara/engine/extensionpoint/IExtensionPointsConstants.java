/*
 * Identifiers of the row transformer and row validator extension points; interface fields are
 * implicitly static and final.
 */
package com.drarara.engine.extensionpoint;

public interface IExtensionPointsConstants {

    public String ROW_TRANSFORMER_EXTENSION_POINT_ID = "com.drarara.engine.extensionpoint.rowTransformer";
    public String ROW_VALIDATOR_EXTENSION_POINT_ID = "com.drarara.engine.extensionpoint.rowValidator";

}

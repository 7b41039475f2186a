/*
 * Describes a row validator extension: its IDs, display name, implementing class name, provider
 * and icon resource.
 */
package com.drarara.engine.extensionpoint;

public interface IRowValidatorDef {

    public String getExtensionUniqueID();

    public String getRowValidatorID();

    public String getName();

    public String getClassName();

    public String getProviderName();

    public String getIconResourceName();

}

/*
 * Describes a row transformer extension: its IDs, display name, implementing class name, provider,
 * icon resource and a thread-safety flag.
 */
package com.drarara.engine.extensionpoint;

public interface IRowTransformerDef {

    public String getExtensionUniqueID();
    public String getRowTransformerID();
    public String getName();
    public String getClassName();
    public String getProviderName();
    public String getIconResourceName();
    public boolean isThreadSafe();

}

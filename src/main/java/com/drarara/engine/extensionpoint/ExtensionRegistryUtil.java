package com.drarara.engine.extensionpoint;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Gives the registries one place to reach the Eclipse extension registry. It is the platform's
 * registry, the same one RowValidatorRegistry reads: inside Eclipse the platform's own, outside
 * it whatever registry the host made the default.
 */
public class ExtensionRegistryUtil {

	public static IExtensionRegistry getExtensionRegistry() {
		return Platform.getExtensionRegistry();
	}
}

package com.drarara.engine.extensionpoint;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The host's part for the test JVM, as the README's example does it: one stand-alone registry
 * holding the packaged plugin.xml and test-plugin.xml, made the default once.
 */
class TestRegistry {

	static {
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		try (InputStream library = TestRegistry.class.getResourceAsStream("/plugin.xml");
				InputStream tests = TestRegistry.class.getResourceAsStream("/test-plugin.xml")) {
			registry.addContribution(library, ContributorFactorySimple.createContributor("com.drarara.engine.extensionpoint"), false,
					"plugin.xml", null, token);
			registry.addContribution(tests, ContributorFactorySimple.createContributor("com.drarara.engine.extensionpoint.test"),
					false, "test-plugin.xml", null, token);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Makes sure the registry is set up before a test class runs.
	 */
	static void init() {
	}

	static List<IDataRow> rows(String pField, Object... pValues) {
		List<IDataRow> rows = new ArrayList<IDataRow>();
		for (Object value : pValues) {
			DataRow row = new DataRow();
			row.setValue(pField, value);
			rows.add(row);
		}
		return rows;
	}
}

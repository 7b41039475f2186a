/*
 * Builds a stand-alone Eclipse extension registry from the library's packaged plugin.xml and the
 * file named by the first argument, makes it the default, then calls the library as a caller
 * would. The registry has to be the default before the first registry lookup. Each executor and
 * the validator then goes through setUp, use and tearDown in that order.
 */
package com.drarara.example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

import com.drarara.engine.extensionpoint.ChainedRowTransformerExecutor;
import com.drarara.engine.extensionpoint.DataRow;
import com.drarara.engine.extensionpoint.IDataRow;
import com.drarara.engine.extensionpoint.IRowTransformerMetadata;
import com.drarara.engine.extensionpoint.IRowValidator;
import com.drarara.engine.extensionpoint.IRowValidatorSetupInfo;
import com.drarara.engine.extensionpoint.RowTransformerExecutor;
import com.drarara.engine.extensionpoint.RowTransformerRegistry;
import com.drarara.engine.extensionpoint.RowValidatorRegistry;

/**
 * Does the host's part, which the Eclipse platform does inside Eclipse: fills a stand-alone
 * extension registry with the library's plugin.xml and this example's, and makes it the default.
 * Then it calls the library as a caller would. The argument is the path of example/plugin.xml.
 */
public class Main {

	private static final String SUFFIX_ID = "com.drarara.example.suffix";

	private static final String PATTERN_ID = "com.drarara.engine.extensionpoint.patternValidator";

	public static void main(String[] pArgs) throws Exception {
		// The same token goes to createRegistry as its master token and to each addContribution,
		// which takes a contribution only with that token.
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		try (InputStream library = Main.class.getResourceAsStream("/plugin.xml");
				InputStream example = new FileInputStream(pArgs[0])) {
			registry.addContribution(library, ContributorFactorySimple.createContributor("com.drarara.engine.extensionpoint"), false,
					"plugin.xml", null, token);
			registry.addContribution(example, ContributorFactorySimple.createContributor("com.drarara.example"), false, "plugin.xml",
					null, token);
		}
		// Only from here on do the registries see these contributions, which they reach through
		// Platform.getExtensionRegistry. A default provider can be set only once per JVM.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		System.out.println("Row transformers: " + RowTransformerRegistry.getRowTransformerDefs());
		System.out.println("Row validators: " + RowValidatorRegistry.getRowValidatorDefs());
		IRowTransformerMetadata metadata = RowTransformerRegistry.getRowTransformerMetadata(SUFFIX_ID, null);
		System.out.println("Metadata of " + SUFFIX_ID + ": parameters " + metadata.getParameterList().getFields() + ", inputs "
				+ metadata.getInputFieldList().getFields() + ", outputs " + metadata.getOutputFieldList().getFields());
		System.out.println("Description: " + RowTransformerRegistry.getDescription(SUFFIX_ID, Locale.ENGLISH));

		// The two sets name the mapped inputs and outputs; an unmapped mandatory input makes
		// transform throw IllegalInputFieldException.
		RowTransformerExecutor executor = new RowTransformerExecutor(SUFFIX_ID, null, Collections.singleton("INPUT"),
				Collections.singleton("OUTPUT"));
		executor.setUp(Collections.<String, Object> singletonMap("SUFFIX", "!"));
		System.out.println("RowTransformerExecutor: " + executor.transform(rows("INPUT", "a", "b", "c")));
		executor.tearDown();

		// NAME is the chain's global input, read through t.name. The first link reads it and
		// publishes OUTPUT as first.out, and the second link reads first.out. With suffixes -1
		// then -2, row x ends with FIRST x-1 and SECOND x-1-2. The null condition skips no row.
		ChainedRowTransformerExecutor chain = new ChainedRowTransformerExecutor(null, Collections.singletonMap("NAME", "t.name"));
		chain.addRowTransformerInChainWithStringParam(Collections.singletonMap("SUFFIX", "-1"), SUFFIX_ID,
				Collections.singletonMap("INPUT", "t.name"), Collections.singletonMap("OUTPUT", "FIRST"),
				Collections.<String, Collection<String>> singletonMap("OUTPUT", Collections.singleton("first.out")), null);
		chain.addRowTransformerInChainWithStringParam(Collections.singletonMap("SUFFIX", "-2"), SUFFIX_ID,
				Collections.singletonMap("INPUT", "first.out"), Collections.singletonMap("OUTPUT", "SECOND"),
				Collections.<String, Collection<String>> singletonMap("OUTPUT", Collections.singleton("second.out")), null);
		// FIRST and SECOND exist on each row before transform and hold null until the links fill
		// them.
		List<IDataRow> chainRows = rows("NAME", "x", "y", "z");
		for (IDataRow row : chainRows) {
			((DataRow) row).setValue("FIRST", null);
			((DataRow) row).setValue("SECOND", null);
		}
		System.out.println("ChainedRowTransformerExecutor: " + chain.transform(chainRows));
		chain.tearDown();

		IRowValidator validator = RowValidatorRegistry.getNewRowValidatorInstance(PATTERN_ID);
		// The registry's setup info already maps INPUT_VALUE; only the mandatory PATTERN has to be
		// put in before setUp.
		IRowValidatorSetupInfo setupInfo = RowValidatorRegistry.getRowValidatorSetupInfo(PATTERN_ID, null);
		setupInfo.getParameters().put("PATTERN", "[0-9]+");
		validator.setUp(setupInfo);
		List<IDataRow> values = rows("INPUT_VALUE", "123", "12a", "7");
		// The list holds one Boolean per row in input order, so index i pairs with values.get(i).
		List<Boolean> valid = validator.isValid(values);
		for (int i = 0; i < values.size(); i++) {
			System.out.println("PatternValidator [0-9]+ on " + values.get(i).getValue("INPUT_VALUE") + ": " + valid.get(i));
		}
		validator.tearDown();
	}

	/**
	 * Makes one DataRow per value, each holding only pField; no values give an empty list.
	 */
	private static List<IDataRow> rows(String pField, String... pValues) {
		List<IDataRow> rows = new ArrayList<IDataRow>();
		for (String value : pValues) {
			DataRow row = new DataRow();
			row.setValue(pField, value);
			rows.add(row);
		}
		return rows;
	}
}

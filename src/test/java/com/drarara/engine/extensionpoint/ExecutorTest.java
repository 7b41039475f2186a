/*
 * Drives RowTransformerExecutor and ChainedRowTransformerExecutor against the transformers in
 * test-plugin.xml and checks where each type rule fires. Parameters are checked at setUp or when a
 * link is added, inputs and outputs at transform, and a global input or binding given two types
 * when the chain is built. Every test needs the registry that TestRegistry installs. test.suffix's
 * TestSuffixTransformer records its last setup info, which the parameter test reads back.
 */
package com.drarara.engine.extensionpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The executors' jobs and the type rules they enforce, with transformers declared in
 * test-plugin.xml. Surefire sets the compat property to test.lenient.
 */
public class ExecutorTest {

	private static final Set<String> INPUT = Collections.singleton("INPUT");

	private static final Set<String> OUTPUT = Collections.singleton("OUTPUT");

	/**
	 * Touching TestRegistry runs its static block, so the default registry is installed once per
	 * JVM however many test classes call this.
	 */
	@BeforeClass
	public static void setUpRegistry() {
		TestRegistry.init();
	}

	@Test
	public void executorRunsTransformerFromRegistry() {
		RowTransformerExecutor executor = new RowTransformerExecutor("test.suffix", null, INPUT, OUTPUT);
		// SUFFIX is the only mandatory parameter, so this map alone passes setUp.
		executor.setUp(Map.<String, Object> of("SUFFIX", "!"));
		List<IDataRow> result = executor.transform(TestRegistry.rows("INPUT", "a", "b"));
		assertEquals(2, result.size());
		assertEquals("a!", result.get(0).getValue("OUTPUT"));
		// A String output goes to the database unchanged; fieldToDb only rewrites a plain
		// java.util.Date.
		assertEquals("b!", executor.convertFieldValueToDatabaseValue("OUTPUT", result.get(1)));
		executor.tearDown();
	}

	@Test
	public void chainFeedsSecondLinkAndSkipsUnmatchedRows() {
		ChainedRowTransformerExecutor chain = new ChainedRowTransformerExecutor(null, Map.of("NAME", "t.name", "COND", "COND"));
		chain.addRowTransformerInChainWithStringParam(Map.of("SUFFIX", "-1"), "test.suffix", Map.of("INPUT", "t.name"),
				Map.of("OUTPUT", "FIRST"), Map.<String, Collection<String>> of("OUTPUT", Set.of("first.out")), null);
		chain.addRowTransformerInChain(Map.<String, Object> of("SUFFIX", "-2"), "test.suffix", Map.of("INPUT", "first.out"),
				Map.of("OUTPUT", "SECOND"), Map.<String, Collection<String>> of("OUTPUT", Set.of("second.out")), "COND");

		List<IDataRow> rows = TestRegistry.rows("NAME", "x", "y");
		for (int i = 0; i < rows.size(); i++) {
			DataRow row = (DataRow) rows.get(i);
			// COND is a global input and the second link's condition field. Row x gets 1 and row y
			// gets 0, both passed through the chain's own conversion as a value read by JDBC would
			// be.
			row.setValue("COND", chain.convertDatabaseValueToFieldValue("COND", BigDecimal.valueOf(1 - i)));
			row.setValue("FIRST", null);
			row.setValue("SECOND", null);
		}
		// Trace: x becomes x-1 and then x-1-2. y becomes y-1, but the second link skips y, so its
		// SECOND stays null.
		List<IDataRow> result = chain.transform(rows);
		assertEquals("x-1", result.get(0).getValue("FIRST"));
		assertEquals("x-1-2", chain.convertFieldValueToDatabaseValue("SECOND", result.get(0)));
		assertEquals("y-1", result.get(1).getValue("FIRST"));
		assertNull(result.get(1).getValue("SECOND"));
		chain.tearDown();
	}

	@Test
	public void refusesMissingMandatoryAndWrongTypedParameters() {
		assertThrows(IllegalParameterException.class,
				() -> new RowTransformerExecutor("test.suffix", null, INPUT, OUTPUT).setUp(Collections.emptyMap()));
		assertThrows(IllegalParameterException.class, () -> new RowTransformerExecutor("test.suffix", null, INPUT, OUTPUT)
				.setUp(Map.<String, Object> of("SUFFIX", "!", "COUNT", "3")));
		// A chain refuses the missing SUFFIX as soon as the link is added, before any row is seen.
		assertThrows(IllegalParameterException.class, () -> new ChainedRowTransformerExecutor(null, Map.of()).addRowTransformerInChain(
				Collections.emptyMap(), "test.suffix", Map.of("INPUT", "t.name"), Map.of("OUTPUT", "B"),
				Map.<String, Collection<String>> of("OUTPUT", Set.of()), null));
	}

	@Test
	public void refusesUnmappedOrWrongTypedInputsAndOutputs() {
		RowTransformerExecutor unmapped = new RowTransformerExecutor("test.suffix", null, Collections.emptySet(), OUTPUT);
		unmapped.setUp(Map.<String, Object> of("SUFFIX", "!"));
		// setUp passes, but transform throws because the mandatory INPUT is not in the mapped set.
		assertThrows(IllegalInputFieldException.class, () -> unmapped.transform(TestRegistry.rows("INPUT", "a")));

		RowTransformerExecutor suffix = new RowTransformerExecutor("test.suffix", null, INPUT, OUTPUT);
		suffix.setUp(Map.<String, Object> of("SUFFIX", "!"));
		// An Integer where STRING is declared fails the input check.
		assertThrows(IllegalInputFieldException.class, () -> suffix.transform(TestRegistry.rows("INPUT", 5)));

		RowTransformerExecutor badOutput = new RowTransformerExecutor("test.badOutput", null, INPUT, OUTPUT);
		badOutput.setUp(Collections.emptyMap());
		// Here the failure comes from the output check instead.
		assertThrows(IllegalOutputFieldException.class, () -> badOutput.transform(TestRegistry.rows("INPUT", 5)));
	}

	@Test
	public void compatPropertySwitchesChecksOffForListedTransformerOnly() {
		RowTransformerExecutor lenient = new RowTransformerExecutor("test.lenient", null, INPUT, OUTPUT);
		// test.lenient is listed in the compat property, so its checks are off; test.badOutput is
		// not listed and keeps them.
		assertTrue(lenient.isEnforceTypeDisabled());
		lenient.setUp(Collections.emptyMap());
		// The Integer 5 gets through with no input or output exception.
		assertEquals("5null", lenient.transform(TestRegistry.rows("INPUT", 5)).get(0).getValue("OUTPUT"));
		assertFalse(new RowTransformerExecutor("test.badOutput", null, INPUT, OUTPUT).isEnforceTypeDisabled());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void stringParametersAreConvertedByTheirType() {
		RowTransformerExecutor executor = new RowTransformerExecutor("test.suffix", null, INPUT, OUTPUT);
		// With the deprecated mode on, String parameters are parsed by their declared type.
		executor.setUseDeprecatedStringParameterValue(true);
		executor.setUp(Map.<String, Object> of("SUFFIX", "!", "COUNT", "3"));
		// COUNT arrives as Integer 3; a String or a Long would not equal the boxed int.
		assertEquals(3, TestSuffixTransformer.sLastSetupInfo.getParameters().get("COUNT"));
		// Text that does not parse as INTEGER is refused as IllegalParameterException.
		assertThrows(IllegalParameterException.class, () -> executor.setUp(Map.<String, Object> of("SUFFIX", "!", "COUNT", "x")));

		assertThrows(IllegalParameterException.class, () -> new ChainedRowTransformerExecutor(null, Map.of())
				.addRowTransformerInChainWithStringParam(Map.of("SUFFIX", "!", "COUNT", "x"), "test.suffix", Map.of("INPUT", "t.name"),
						Map.of("OUTPUT", "B"), Map.<String, Collection<String>> of("OUTPUT", Set.of()), null));
	}

	@Test
	public void chainRefusesTwoTypesForOneGlobalInputOrBinding() {
		ChainedRowTransformerExecutor inputs = new ChainedRowTransformerExecutor(null, Map.of("NAME", "t.name"));
		inputs.addRowTransformerInChainWithStringParam(Map.of("SUFFIX", "!"), "test.suffix", Map.of("INPUT", "t.name"),
				Map.of("OUTPUT", "A"), Map.<String, Collection<String>> of("OUTPUT", Set.of()), null);
		// test.badOutput reads the same t.name as test.suffix, but with another input type, which
		// the chain refuses.
		assertThrows(IllegalInputFieldException.class, () -> inputs.addRowTransformerInChain(Collections.emptyMap(), "test.badOutput",
				Map.of("INPUT", "t.name"), Map.of(), Map.of(), null));

		ChainedRowTransformerExecutor outputs = new ChainedRowTransformerExecutor(null, Map.of());
		outputs.addRowTransformerInChainWithStringParam(Map.of("SUFFIX", "!"), "test.suffix", Map.of("INPUT", "a"),
				Map.of("OUTPUT", "B"), Map.<String, Collection<String>> of("OUTPUT", Set.of()), null);
		// Binding B is already written by test.suffix's OUTPUT, and test.badOutput's OUTPUT would
		// give it another type.
		assertThrows(IllegalOutputFieldException.class, () -> outputs.addRowTransformerInChain(Collections.emptyMap(), "test.badOutput",
				Map.of("INPUT", "b"), Map.of("OUTPUT", "B"), Map.<String, Collection<String>> of("OUTPUT", Set.of()), null));
	}
}

/*
 * Reads declarations through RowTransformerRegistry and RowValidatorRegistry from the registry
 * that TestRegistry installs: listings and single lookups, description and legal-notice texts,
 * metadata, new instances and validator setup info. It then runs the pattern validator on three
 * rows. Unknown ids throw the registries' NoSuch exceptions.
 */
package com.drarara.engine.extensionpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The registries' jobs, read from the packaged plugin.xml and test-plugin.xml.
 */
public class RegistryTest {

	private static final String PATTERN_ID = "com.drarara.engine.extensionpoint.patternValidator";

	@BeforeClass
	public static void setUpRegistry() {
		TestRegistry.init();
	}

	@Test
	public void listsTransformerDefsAndLooksOneUp() {
		// Exactly these four test transformers appear, in this order, so the packaged plugin.xml
		// contributes no transformer.
		List<String> ids = RowTransformerRegistry.getRowTransformerDefs().stream().map(IRowTransformerDef::getRowTransformerID)
				.collect(Collectors.toList());
		assertEquals(Arrays.asList("test.suffix", "test.badOutput", "test.lenient", "test.notTransformer"), ids);

		IRowTransformerDef def = RowTransformerRegistry.getRowTransformerDef("test.suffix");
		assertEquals("com.drarara.engine.extensionpoint.TestSuffixTransformer", def.getClassName());
		// The extension's unique id differs from the transformer id it declares.
		assertEquals("com.drarara.engine.extensionpoint.test.transformers", def.getExtensionUniqueID());
		// Thread safety is read per declaration: true for test.suffix, false for test.badOutput.
		assertTrue(def.isThreadSafe());
		assertFalse(RowTransformerRegistry.getRowTransformerDef("test.badOutput").isThreadSafe());

		assertThrows(NoSuchRowTransformerException.class, () -> RowTransformerRegistry.getRowTransformerDef("test.unknown"));
	}

	@Test
	public void readsTransformerDescriptionAndLegalNotice() {
		assertEquals("Appends SUFFIX to INPUT.", RowTransformerRegistry.getDescription("test.suffix", Locale.ENGLISH));
		assertEquals("Test code.", RowTransformerRegistry.getLegalNotice("test.suffix", Locale.ENGLISH));
		// test.badOutput's notice reads as an empty string, whereas the validator's legal notice
		// below comes back null.
		assertEquals("", RowTransformerRegistry.getLegalNotice("test.badOutput", Locale.ENGLISH));
	}

	@Test
	public void readsTransformerMetadata() {
		IRowTransformerMetadata metadata = RowTransformerRegistry.getRowTransformerMetadata("test.suffix", null);
		ParameterList parameters = metadata.getParameterList();
		assertEquals(FieldType.INTEGER, parameters.getField("COUNT").getType());
		// Only SUFFIX is mandatory, so COUNT may be left out.
		assertEquals(Collections.singleton("SUFFIX"), parameters.getMandatoryFieldNames());
		assertEquals(FieldType.STRING, metadata.getInputFieldList().getField("INPUT").getType());
		assertTrue(metadata.getInputFieldList().getField("INPUT").isMandatory());
		assertEquals("Output", metadata.getOutputFieldList().getField("OUTPUT").getLabel());
	}

	@Test
	public void createsTransformerInstances() {
		assertTrue(RowTransformerRegistry.getNewRowTransformerInstance("test.suffix") instanceof TestSuffixTransformer);
		// Creating test.notTransformer fails with a RuntimeException rather than returning an
		// instance.
		assertThrows(RuntimeException.class, () -> RowTransformerRegistry.getNewRowTransformerInstance("test.notTransformer"));
	}

	@Test
	public void readsValidatorDeclaration() {
		// Exactly one validator is declared across both contributions.
		assertEquals(Collections.singletonList(PATTERN_ID), RowValidatorRegistry.getRowValidatorDefs().stream()
				.map(IRowValidatorDef::getRowValidatorID).collect(Collectors.toList()));
		assertEquals("com.drarara.engine.extensionpoint.PatternValidator", RowValidatorRegistry.getRowValidatorDef(PATTERN_ID).getClassName());
		assertTrue(RowValidatorRegistry.getDescription(PATTERN_ID, Locale.ENGLISH).startsWith("Accepts a row"));
		assertNull(RowValidatorRegistry.getLegalNotice(PATTERN_ID, Locale.ENGLISH));

		IRowValidatorMetadata metadata = RowValidatorRegistry.getRowValidatorMetadata(PATTERN_ID, null);
		assertTrue(metadata.getParameterList().getField("PATTERN").isMandatory());
		assertEquals(FieldType.STRING, metadata.getInputFieldList().getField("INPUT_VALUE").getType());
		// Setup info from the registry comes with INPUT_VALUE already mapped.
		assertEquals(Collections.singleton("INPUT_VALUE"), RowValidatorRegistry.getRowValidatorSetupInfo(PATTERN_ID, null).getMappedInputFields());

		assertThrows(NoSuchRowValidatorException.class, () -> RowValidatorRegistry.getRowValidatorDef("test.unknown"));
	}

	@Test
	public void patternValidatorChecksEachRow() {
		IRowValidator validator = RowValidatorRegistry.getNewRowValidatorInstance(PATTERN_ID);
		IRowValidatorSetupInfo setupInfo = RowValidatorRegistry.getRowValidatorSetupInfo(PATTERN_ID, null);
		// Without PATTERN, setUp throws IllegalArgumentException. The same setup info is reused
		// afterwards, so its parameter map accepts puts.
		assertThrows(IllegalArgumentException.class, () -> validator.setUp(setupInfo));

		setupInfo.getParameters().put("PATTERN", "[0-9]+");
		validator.setUp(setupInfo);
		// 123 matches, but a123 does not, so a match somewhere inside the value is not enough. A
		// null value is invalid rather than an exception.
		assertEquals(Arrays.asList(true, false, false), validator.isValid(TestRegistry.rows("INPUT_VALUE", "123", "a123", null)));
		validator.tearDown();
	}
}

/*
 * Checks FieldTypeUtil's conversions case by case, then FieldList's refusal of bad names and its
 * ordering, and Parameter's refusal of BINARY, all without a registry.
 */
package com.drarara.engine.extensionpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The rules the jobs rest on: FieldTypeUtil's conversions, AbstractFieldList and Parameter.
 */
public class FieldRulesTest {

	@Test
	public void convertsJdbcValuesIntoFieldTypes() {
		// BigDecimal.ONE becomes Integer 1 through intValue, Integer 2 becomes Long 2L, and
		// BigDecimal.ZERO gives false because 0 is false.
		assertEquals(1, FieldTypeUtil.dbToField("N", BigDecimal.ONE, FieldType.INTEGER));
		assertEquals(2L, FieldTypeUtil.dbToField("N", 2, FieldType.LONG_INTEGER));
		assertEquals(false, FieldTypeUtil.dbToField("B", BigDecimal.ZERO, FieldType.BOOLEAN));
		assertEquals(new Timestamp(5), FieldTypeUtil.dbToField("T", new Date(5), FieldType.TIMESTAMP));
		assertNull(FieldTypeUtil.dbToField("N", null, FieldType.INTEGER));
		Object unchanged = new Object();
		// A null type returns the very same object.
		assertEquals(unchanged, FieldTypeUtil.dbToField("U", unchanged, null));
		// An Integer for STRING matches no Number case and falls through to the exception.
		assertThrows(IllegalInputFieldException.class, () -> FieldTypeUtil.dbToField("S", 3, FieldType.STRING));

		// fieldToDb ignores the type: a plain Date becomes a Timestamp with the same milliseconds.
		assertEquals(new Timestamp(5), FieldTypeUtil.fieldToDb(new Date(5), FieldType.DATETIME));
	}

	@Test
	public void checksValuesAndParsesParametersByType() {
		assertTrue(FieldTypeUtil.checkTypeIsValid(null, FieldType.INTEGER));
		// BINARY takes the default branch, byte[].
		assertTrue(FieldTypeUtil.checkTypeIsValid(new byte[0], FieldType.BINARY));
		// There is no widening: a Long is not an Integer.
		assertFalse(FieldTypeUtil.checkTypeIsValid(1L, FieldType.INTEGER));
		assertFalse(FieldTypeUtil.checkTypeIsValid("a", null));

		assertEquals(Timestamp.valueOf("2026-12-17 10:20:30"), FieldTypeUtil.convertParameter("2026-12-17 10:20:30", FieldType.TIMESTAMP));
		// DATETIME gives a plain java.util.Date, not a Timestamp, as the exact class comparison
		// shows.
		assertEquals(Date.class, FieldTypeUtil.convertParameter("2026-12-17 10:20:30", FieldType.DATETIME).getClass());
		assertEquals(Boolean.TRUE, FieldTypeUtil.convertParameter("TRUE", FieldType.BOOLEAN));
		// Only true or false, in any case, are accepted, so yes is refused.
		assertThrows(IllegalArgumentException.class, () -> FieldTypeUtil.convertParameter("yes", FieldType.BOOLEAN));
		assertThrows(IllegalArgumentException.class, () -> FieldTypeUtil.convertParameter("1", null));
	}

	@Test
	public void fieldListRefusesBadNamesAndSortsMissingLabelsFirst() {
		FieldList list = new FieldList();
		list.addField(new Field("B", FieldType.STRING, "b", null, false));
		list.addField(new Field("NONE", FieldType.STRING, null, null, true));
		list.addField(new Field("A", FieldType.STRING, "a", null, false));
		// A duplicate name and a 31-character name are both refused, and neither is added, as the
		// size of 3 confirms.
		assertThrows(RuntimeException.class, () -> list.addField(new Field("A", FieldType.STRING, "z", null, false)));
		assertThrows(RuntimeException.class, () -> list.addField(new Field("N234567890123456789012345678901", FieldType.STRING, null, null, false)));
		assertThrows(NoSuchFieldException.class, () -> list.getField("C"));

		// NONE, which has no label, sorts first; A and B follow by their labels a and b.
		assertEquals("NONE,A,B", list.getFields().stream().map(Field::getName).collect(Collectors.joining(",")));
		assertEquals(3, list.getFields().size());
	}

	@Test
	public void parameterRefusesBinary() {
		assertThrows(IllegalParameterException.class, () -> new Parameter("P", FieldType.BINARY, null, null, false));
	}
}

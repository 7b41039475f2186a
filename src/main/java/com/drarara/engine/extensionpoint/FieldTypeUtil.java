package com.drarara.engine.extensionpoint;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Type rules shared by the executors. Each FieldType has one Java class, and a field of that type
 * holds null or an instance of that class.
 */
public class FieldTypeUtil {

	static Class<?> getTypeClass(FieldType pType) {
		switch (pType) {
		case STRING:
			return String.class;
		case BOOLEAN:
			return Boolean.class;
		case TIMESTAMP:
			return Timestamp.class;
		case DATETIME:
			return Date.class;
		case FLOAT:
			return Float.class;
		case DOUBLE:
			return Double.class;
		case LONG_INTEGER:
			return Long.class;
		case INTEGER:
			return Integer.class;
		case SHORT_INTEGER:
			return Short.class;
		case BYTE_INTEGER:
			return Byte.class;
		default:
			return byte[].class;
		}
	}

	/**
	 * Null is valid for any type. A null type, a name the metadata does not declare, accepts nothing
	 * but null.
	 */
	public static boolean checkTypeIsValid(Object pValue, FieldType pType) {
		if (pValue == null) {
			return true;
		}
		return pType != null && getTypeClass(pType).isInstance(pValue);
	}

	/**
	 * Turns a value read by JDBC into the class of pType: a Number into any numeric type, a Number
	 * (0 is false) or a Boolean into BOOLEAN, a java.util.Date into TIMESTAMP or DATETIME. Null stays
	 * null, and a null type gives the value back unchanged.
	 */
	public static Object dbToField(String pName, Object pDbValue, FieldType pType) {
		if (pDbValue == null || pType == null || checkTypeIsValid(pDbValue, pType)) {
			return pDbValue;
		}
		if (pDbValue instanceof Number) {
			Number number = (Number) pDbValue;
			switch (pType) {
			case BOOLEAN:
				return number.intValue() != 0;
			case FLOAT:
				return number.floatValue();
			case DOUBLE:
				return number.doubleValue();
			case LONG_INTEGER:
				return number.longValue();
			case INTEGER:
				return number.intValue();
			case SHORT_INTEGER:
				return number.shortValue();
			case BYTE_INTEGER:
				return number.byteValue();
			default:
				break;
			}
		} else if (pDbValue instanceof Date && pType == FieldType.TIMESTAMP) {
			return new Timestamp(((Date) pDbValue).getTime());
		}
		throw new IllegalInputFieldException(pName, pType, pDbValue);
	}

	/**
	 * Gives a field value in a form JDBC takes: a java.util.Date as a java.sql.Timestamp, the others
	 * as they are.
	 */
	public static Object fieldToDb(Object pValue, FieldType pType) {
		if (pValue instanceof Date && !(pValue instanceof Timestamp)) {
			return new Timestamp(((Date) pValue).getTime());
		}
		return pValue;
	}

	/**
	 * Parses a parameter's text into the class of pType; TIMESTAMP and DATETIME are read as
	 * yyyy-mm-dd hh:mm:ss. Null stays null. Text that does not parse, a null type and BINARY throw
	 * IllegalArgumentException.
	 */
	public static Object convertParameter(String pValue, FieldType pType) {
		if (pValue == null) {
			return null;
		}
		if (pType == null) {
			throw new IllegalArgumentException("No type is declared for the value " + pValue);
		}
		switch (pType) {
		case STRING:
			return pValue;
		case BOOLEAN:
			if (!pValue.equalsIgnoreCase("true") && !pValue.equalsIgnoreCase("false")) {
				throw new IllegalArgumentException(pValue + " is not a boolean");
			}
			return Boolean.valueOf(pValue);
		case TIMESTAMP:
			return Timestamp.valueOf(pValue);
		case DATETIME:
			return new Date(Timestamp.valueOf(pValue).getTime());
		case FLOAT:
			return Float.valueOf(pValue);
		case DOUBLE:
			return Double.valueOf(pValue);
		case LONG_INTEGER:
			return Long.valueOf(pValue);
		case INTEGER:
			return Integer.valueOf(pValue);
		case SHORT_INTEGER:
			return Short.valueOf(pValue);
		case BYTE_INTEGER:
			return Byte.valueOf(pValue);
		default:
			throw new IllegalArgumentException("A " + pType + " value cannot be given as text");
		}
	}
}

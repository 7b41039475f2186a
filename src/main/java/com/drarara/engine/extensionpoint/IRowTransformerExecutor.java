package com.drarara.engine.extensionpoint;

import java.util.List;

/**
 * Runs row transformers for the engine: converts the values it reads from the database into the
 * declared field types, transforms batches of rows and converts the results back for the database.
 */
public interface IRowTransformerExecutor {

	/**
	 * Turns a value read by JDBC for the named input into the class of the input's declared type.
	 */
	public Object convertDatabaseValueToFieldValue(String pName, Object pDbValue);

	/**
	 * Gives the value of the named output in the row in a form JDBC takes.
	 */
	public Object convertFieldValueToDatabaseValue(String pName, IDataRow pDataRow);

	public List<IDataRow> transform(List<IDataRow> pDataRowsBatch);

	public void tearDown();
}

/*
 * Holds a row validator's setup data: a parameter map, the set of mapped input field names and the
 * target DataSource. The registry creates it with the one-argument constructor and then adds input
 * field names. The getters return the same live collections, so later additions show through them.
 */
package com.drarara.engine.extensionpoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public class RowValidatorSetupInfoImpl implements IRowValidatorSetupInfo {
	private Map<String, Object> parameters;
	private Set<String> mappedInputFields;
	private DataSource targetDataSource;

	/**
	 * Keeps the given map and set by reference, without copying them.
	 */
	public RowValidatorSetupInfoImpl(Map<String, Object> parameters,
			Set<String> mappedInputFields, DataSource targetDataSource) {
		this.parameters = parameters;
		this.mappedInputFields = mappedInputFields;
		this.targetDataSource = targetDataSource;
	}

	public RowValidatorSetupInfoImpl(DataSource targetDataSource) {
		this(new HashMap<String, Object>(), new HashSet<String>(),
				targetDataSource);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorSetupInfo#getParameters()
	 */
	@Override
	public Map<String, Object> getParameters() {
		return parameters;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidatorSetupInfo#getMappedInputFields
	 * ()
	 */
	@Override
	public Set<String> getMappedInputFields() {
		return mappedInputFields;
	}

	/**
	 * Values are always stored as strings, even though the map is declared to hold Object values.
	 */
	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public void addMappedInputFields(String input) {
		mappedInputFields.add(input);
	}

	@Override
	public DataSource getTargetDataSource() {
		return targetDataSource;
	}

}

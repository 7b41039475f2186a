/*
 * Holds the setup data handed to a row transformer: a parameter map, the names of mapped input and
 * output fields, the target DataSource and, optionally, parameter types. Collections passed in are
 * kept by reference and returned as is by the getters. Changes made through the add methods, or by
 * any other holder of those collections, are therefore seen by all of them.
 */
package com.drarara.engine.extensionpoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public class RowTransformerSetupInfoImpl implements IRowTransformerSetupInfo {
	private Map<String, Object> mParameters;
	private Set<String> mMappedInputFields;
	private Set<String> mMappedOutputFields;
	private DataSource mTargetDataSource;
	private Map<String, FieldType> mParameterTypes;

	/**
	 * Stores the given references without copying; a null map or set would make the matching add
	 * method throw a NullPointerException.
	 */
	public RowTransformerSetupInfoImpl(Map<String, Object> pParameters,
			Set<String> pMappedInputFields, Set<String> pMappedOutputFields,
			DataSource pTargetDataSource) {
		mParameters = pParameters;
		mMappedInputFields = pMappedInputFields;
		mMappedOutputFields = pMappedOutputFields;
		mTargetDataSource = pTargetDataSource;
	}

	/**
	 * Only this constructor sets mParameterTypes; the other constructors leave it null.
	 */
	public RowTransformerSetupInfoImpl(Map<String, Object> pParameters,
			Set<String> pMappedInputFields, Set<String> pMappedOutputFields,
			DataSource pTargetDataSource, Map<String, FieldType> pParameterTypes) {
		this(pParameters, pMappedInputFields, pMappedOutputFields, pTargetDataSource);
		mParameterTypes = pParameterTypes;
	}

	/**
	 * Starts with an empty, mutable HashMap and two HashSets so the add methods can fill them
	 * afterwards.
	 */
	public RowTransformerSetupInfoImpl(DataSource pTargetDataSource) {
		this(new HashMap<String, Object>(), new HashSet<String>(),
				new HashSet<String>(), pTargetDataSource);
	}

	@Override
	public Map<String, Object> getParameters() {
		return mParameters;
	}

	@Override
	public Set<String> getMappedInputFields() {
		return mMappedInputFields;
	}

	@Override
	public Set<String> getMappedOutputFields() {
		return mMappedOutputFields;
	}

	@Override
	public DataSource getTargetDataSource() {
		return mTargetDataSource;
	}

	public void addParameter(String pName, String pValue) {
		mParameters.put(pName, pValue);
	}

	public void addMappedInputFields(String pInput) {
		mMappedInputFields.add(pInput);
	}

	public void addMappedOuputFields(String pOutput) {
		mMappedOutputFields.add(pOutput);
	}

}

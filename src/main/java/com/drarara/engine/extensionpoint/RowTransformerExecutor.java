/*
 * Wraps one row transformer and checks its contract around each call. On construction it resolves
 * the declared parameter, input and output types, keeping only the fields the caller has mapped.
 * setUp checks the supplied parameters against the declared types and mandatory names, then hands
 * them to the transformer's setUp. transform checks mandatory mappings and the types of each row's
 * values before and after the wrapped transform. All of these checks, and the value conversions,
 * are skipped when type enforcement is disabled, either through a system property or through the
 * setter.
 */
package com.drarara.engine.extensionpoint;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public class RowTransformerExecutor implements IRowTransformerExecutor {

	/**
	 * Maps each declared input field name to its type, but only for fields the caller mapped. Its
	 * keys decide which row values transform checks and which names reach the transformer's setup
	 * info.
	 */
	private Map<String, FieldType> mappedInputFields;

	private Map<String, FieldType> mappedOutputFields;

	private DataSource targetDataSource;

	/**
	 * Declared type of every parameter, mapped or not. setUp uses it to convert or check each
	 * supplied value.
	 */
	private Map<String, FieldType> parameterType;

	private Set<String> mandatoryParameterNames;

	private Set<String> mandatoryInputNames;

	private Set<String> mandatoryOutputNames;

	private IRowTransformer rowTransformer;

	/**
	 * Read once when the class loads, inside doPrivileged, as a comma-separated list of
	 * transformer IDs. For example, "all" disables enforcement for every transformer, and "a,b"
	 * disables it only for the transformers with IDs a and b.
	 */
	final static Set<String> DISABLE_ENFORCE_TYPE = AccessController.doPrivileged(
			(PrivilegedAction<Set<String>>) () -> new HashSet<String>(Arrays.asList(System.getProperty(DataRow.PROPERTY_COMPAT, "").split(","))));

	final static String ALL_PLUGINS = "all";

	private String transformerId;
	
	private boolean enforceTypeDisabled=false;

	@Deprecated
	private boolean usedDeprecatedStringParameterValue = false;

	public RowTransformerExecutor(String rowTransformerID, DataSource targetDataSource, Set<String> mappedInputs, Set<String> mappedOutputs) {
		this.transformerId = rowTransformerID;
		// Only this constructor reads the property. The other constructor leaves enforcement on
		// unless setEnforceTypeDisabled is called.
		enforceTypeDisabled=DISABLE_ENFORCE_TYPE.contains(ALL_PLUGINS) || DISABLE_ENFORCE_TYPE.contains(transformerId);
		// A null locale makes the registry read labels and descriptions without translation.
		final IRowTransformerMetadata md = RowTransformerRegistry.getRowTransformerMetadata(rowTransformerID, null);
		final Map<String, FieldType> parameterType = new HashMap<>(), mappedInputFields = new HashMap<>(), mappedOutputFields = new HashMap<>();
		for (final Field f : md.getParameterList().getFields()) {
			parameterType.put(f.getName(), f.getType());
		}
		for (final Field f : md.getInputFieldList().getFields()) {
			// Declared fields the caller did not map are dropped here. Mapped names the
			// transformer does not declare never enter the map.
			if (mappedInputs.contains(f.getName())) {
				mappedInputFields.put(f.getName(), f.getType());
			}
		}
		for (final Field f : md.getOutputFieldList().getFields()) {
			if (mappedOutputs.contains(f.getName())) {
				mappedOutputFields.put(f.getName(), f.getType());
			}
		}
		init(mappedInputFields, mappedOutputFields, targetDataSource, parameterType, md.getParameterList().getMandatoryFieldNames(),
				md.getInputFieldList().getMandatoryFieldNames(), md.getOutputFieldList().getMandatoryFieldNames(),
				RowTransformerRegistry.getNewRowTransformerInstance(rowTransformerID));
	}

	public RowTransformerExecutor(IRowTransformer rowTransformer, Map<String, FieldType> parameterType, Set<String> mandatoryParameterNames,
			Map<String, FieldType> mappedInputFields, Set<String> mandatoryInputNames, Map<String, FieldType> mappedOutputFields,
			Set<String> mandatoryOutputNames, DataSource targetDataSource) {
		init(mappedInputFields, mappedOutputFields, targetDataSource, parameterType, mandatoryParameterNames, mandatoryInputNames,
				mandatoryOutputNames, rowTransformer);
	}

	private void init(Map<String, FieldType> mappedInputFields, Map<String, FieldType> mappedOutputFields, DataSource targetDataSource,
			Map<String, FieldType> parameterType, Set<String> mandatoryParameterNames, Set<String> mandatoryInputNames,
			Set<String> mandatoryOutputNames, IRowTransformer rowTransformer) {
		this.mappedInputFields = mappedInputFields;
		this.mappedOutputFields = mappedOutputFields;
		this.targetDataSource = targetDataSource;
		this.parameterType = parameterType;
		this.mandatoryParameterNames = mandatoryParameterNames;
		this.mandatoryInputNames = mandatoryInputNames;
		this.mandatoryOutputNames = mandatoryOutputNames;
		this.rowTransformer = rowTransformer;
	}

	@Override
	public Object convertDatabaseValueToFieldValue(String name, Object dbValue) {
		// With enforcement on, the value is converted according to the declared type of the mapped
		// input with that name. With it off, the database value is passed through as-is.
		if(!enforceTypeDisabled) {
			return FieldTypeUtil.dbToField(name, dbValue, mappedInputFields.get(name));
		}else {
			return dbValue;
		}
	}

	@Override
	public Object convertFieldValueToDatabaseValue(String name, IDataRow dataRow) {
		if(!enforceTypeDisabled) {
			// Reads the named value from the row and converts it for the database using the
			// declared output type, unless enforcement is off.
			return FieldTypeUtil.fieldToDb(dataRow.getValue(name), mappedOutputFields.get(name));
		}else {
			return dataRow.getValue(name);
		}
	}

	public void setUp(Map<String, Object> parameters) {

		final Map<String, Object> typedParameters = new HashMap<>();
		// This is a working copy, so names can be crossed off without changing the stored
		// mandatory set.
		final Set<String> definedMandatories = new HashSet<>(mandatoryParameterNames);

		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			// A key counts as supplied whatever its value is, so a mandatory parameter passed as
			// null is not reported as missing here.
			definedMandatories.remove(e.getKey());
			// In the legacy mode every value is cast to String and parsed into the declared type.
			// If parsing fails, the raw string is kept when enforcement is off; otherwise an
			// exception is thrown.
			if (usedDeprecatedStringParameterValue) {
				String value = ((String) e.getValue());
				try {
					typedParameters.put(e.getKey(), FieldTypeUtil.convertParameter(value, parameterType.get(e.getKey())));
				} catch (Exception ex) {
					if(enforceTypeDisabled) {
						typedParameters.put(e.getKey(), value);
					}else {
						throw new IllegalParameterException(e.getKey(), parameterType.get(e.getKey()), value);
					}
				}
			} else {
				// In normal mode values must already have the declared type. With enforcement off
				// they are stored without any check.
				if(!enforceTypeDisabled) {
					if (!FieldTypeUtil.checkTypeIsValid(e.getValue(), parameterType.get(e.getKey()))) {
						throw new IllegalParameterException(e.getKey(), parameterType.get(e.getKey()), e.getValue());
					}
				}
				typedParameters.put(e.getKey(), e.getValue());
			}
		}
		if(!enforceTypeDisabled) {
			// Example: with mandatory {a, b} and supplied {a}, "b" is left over and becomes the
			// exception message.
			if (!definedMandatories.isEmpty()) {
				throw new IllegalParameterException(toString(definedMandatories));
			}
		}
		// The setup info gets only the mapped field names, not every declared field, together with
		// the full parameter type map.
		final IRowTransformerSetupInfo setupInfo = new RowTransformerSetupInfoImpl(typedParameters, mappedInputFields.keySet(), mappedOutputFields.keySet(),
				targetDataSource, parameterType);
		rowTransformer.setUp(setupInfo);
	}

	/**
	 * Joins names with bare commas, so [x, y] gives "x,y".
	 */
	String toString(Collection<String> col) {
		final StringBuilder b = new StringBuilder();
		for (final String s : col) {
			if (b.length() > 0) {
				b.append(',');
			}
			b.append(s);
		}
		return b.toString();
	}

	@Override
	public List<IDataRow> transform(List<IDataRow> dataRowsBatch) {
		//Input Check 
		if(!enforceTypeDisabled) {
			// This runs on every batch. An unmapped mandatory input fails before any row is
			// examined.
			for(final String mandatoryInput: mandatoryInputNames) {
				if(!mappedInputFields.containsKey(mandatoryInput)) {
					throw new IllegalInputFieldException(mandatoryInput);
				}
			}
			// Every mapped input of every row is checked. The first mismatch throws, and the
			// transformer never sees the batch.
			for(final IDataRow dataRow: dataRowsBatch) {
				for(Map.Entry<String,FieldType> field :mappedInputFields.entrySet()) {
					if(!FieldTypeUtil.checkTypeIsValid(dataRow.getValue(field.getKey()), field.getValue())) {
						throw new IllegalInputFieldException(field.getKey(),field.getValue(),dataRow.getValue(field.getKey()));
					}
				}
			}	
		}

		// The returned list, not the input batch, is what the output checks inspect and what this
		// method returns.
		final List<IDataRow> result = rowTransformer.transform(dataRowsBatch);

		if(!enforceTypeDisabled) {
			//Output Check
			for(final String mandatoryOutput: mandatoryOutputNames) {
				if(!mappedOutputFields.containsKey(mandatoryOutput)) {
					throw new IllegalOutputFieldException(mandatoryOutput);
				}
			}
			for(final IDataRow dataRow: result) {
				for(Map.Entry<String,FieldType> field :mappedOutputFields.entrySet()) {
					if(!FieldTypeUtil.checkTypeIsValid(dataRow.getValue(field.getKey()), field.getValue())) {
						throw new IllegalOutputFieldException(field.getKey(),field.getValue(),dataRow.getValue(field.getKey()));
					}
				}
			}			
		}

		return result;
	}

	public boolean isEnforceTypeDisabled() {
		return enforceTypeDisabled;
	}

	public void setEnforceTypeDisabled(boolean enforceTypeDisabled) {
		// This overrides the value derived from the system property and affects every later setUp,
		// transform and conversion call.
		this.enforceTypeDisabled = enforceTypeDisabled;
	}

	@Override
	public void tearDown() {
		rowTransformer.tearDown();
	}

	@Deprecated
	public void setUseDeprecatedStringParameterValue(boolean usedDeprecatedStringParameterValue) {
		this.usedDeprecatedStringParameterValue = usedDeprecatedStringParameterValue;
	}
}

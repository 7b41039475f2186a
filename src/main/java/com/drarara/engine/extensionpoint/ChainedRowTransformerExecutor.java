package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.sql.DataSource;

/**
 * This class executes a list of row transformer in a chain on an input batch.
 * This means that each row transformer in the chain is passed an input batch
 * (all the rows from the input batch, if any, that matched the condition of the row transformer), and 
 * the output batch for that row transformer (results) are copied into the batch
 * and passed to the next row transformer in the chain.
 * Once all the row transformers have been executed, the batch (with the updated values) is returned from 
 * the transform method.
 */
public class ChainedRowTransformerExecutor implements IRowTransformerExecutor {

	private static class RowTransformerInfo {
		private Map<String,FieldType> parametersType = new HashMap<String,FieldType>(); 
		private Set<String> mandatoryParameterNames;
		private Set<String> mandatoryInputNames;
		private Set<String> mandatoryOutputNames;
		private Map<String,FieldType> mappedInputFields = new HashMap<String,FieldType>();
		private Map<String,FieldType> mappedOutputFields = new HashMap<String,FieldType>();
		private Map<String,String> bindingPerOutput;
		private Map<String,Collection<String>> expressionsPerOutput;
		private Map<String,String> expressionPerLocalInput;
		private String matchedConditionExpression;
		private IRowTransformer rowTransformer;

		public boolean isConditionMatched(IDataRow dataRow) {
			if(matchedConditionExpression!=null){
				// The condition value must be a non-null Integer, which is ensured by registering
				// it as INTEGER when the transformer is added. Any value other than 1 skips this
				// transformer for the row.
				if( (Integer)dataRow.getValue(matchedConditionExpression) == 1){
					return true;
				}else{
					return false;
				}
			}
			return true;
		}
		
		private void checkMandatoryInputs() {
			for(String mandatoryInput:mandatoryInputNames){
				if(! mappedInputFields.containsKey(mandatoryInput)){
					throw new IllegalInputFieldException(mandatoryInput);
				}
			}
		}

		private void checkMandatoryOutputs() {
			for(String mandatoryOutput:mandatoryOutputNames){
				if(! mappedOutputFields.containsKey(mandatoryOutput)){
					throw new IllegalOutputFieldException(mandatoryOutput);
				}
			}			
		}
		
		public void check(){
			checkMandatoryInputs();
			checkMandatoryOutputs();
		}

		
	}
	
	private DataSource targetDataSource;
	private Map<String, String> selectExpressionPerInput;
	private Map<String, Set<String>> inputsPerSelectExpression;
	private List<RowTransformerInfo> rowTransformers = new ArrayList<RowTransformerInfo>();
	/**
	 * Map used to wrap and unwrap the global input data rows.
	 * Key is the input binding, value is the input field type.
	 */
	private Map<String, FieldType> globalMappedInputFields = new HashMap<String, FieldType>();
	
	/**
	 * Map used to wrap and unwrap the global input data rows.
	 * Key is the output binding, value is the output field type.
	 */
	private Map<String, FieldType> globalMappedOutputFields = new HashMap<String, FieldType>();
	
	
	public ChainedRowTransformerExecutor(DataSource targetDataSource, Map<String,String> selectExpressionPerInput) {
		this.selectExpressionPerInput = selectExpressionPerInput;
		this.inputsPerSelectExpression = reverseMap(selectExpressionPerInput);
		this.targetDataSource=targetDataSource;
	}

	/**
	 * Several global inputs may share one select expression, e.g. {A→"t.x", B→"t.x"} gives
	 * {"t.x"→{A, B}}.
	 */
	static <K,V> Map<V, Set<K>> reverseMap(Map<K,V> origMap) {
	    Map<V, Set<K>> reversedMap = new HashMap<V, Set<K>>(origMap.size());
	    for (Map.Entry<K, V> entry : origMap.entrySet()) {
	        Set<K> set = reversedMap.get(entry.getValue());
	        if (set == null) {
	            set= new HashSet<K>();
	            reversedMap.put(entry.getValue(), set);
	        }
	        set.add(entry.getKey());
	    }
	    return reversedMap;
	}

	public void addRowTransformerInChainWithStringParam(Map<String, String> parameters, String rowTransformerID,
			Map<String,String> selectExpressionPerLocalInput, Map<String,String> bindingsPerOutput,  Map<String,Collection<String>> selectExpressionsPerOutput
			,String matchedConditionExpression){
		Map<String,FieldType> paramsType = new HashMap<String,FieldType>();
		IRowTransformerMetadata metadata = RowTransformerRegistry.getRowTransformerMetadata(rowTransformerID, null);
		
		for(Field field:metadata.getParameterList().getFields()){
			paramsType.put(field.getName(), field.getType());
		}
		Map<String,Object> typedParameters = new HashMap<String, Object>();
		for(Entry<String, String> parameter:parameters.entrySet()){
			try{
			// Each string is converted to the parameter's declared type. Any conversion exception
			// becomes an IllegalParameterException naming the key, type and raw value.
			typedParameters.put(parameter.getKey(), FieldTypeUtil.convertParameter(parameter.getValue(),paramsType.get(parameter.getKey())));
			}catch(Exception e){
				throw new IllegalParameterException(parameter.getKey(), paramsType.get(parameter.getKey()), parameter.getValue());
			}
		}
		
		addRowTransformerInChain(typedParameters, rowTransformerID, selectExpressionPerLocalInput, bindingsPerOutput, selectExpressionsPerOutput, matchedConditionExpression);
	}
	
	/**
	 * Add a row transformer in the chain.
	 * @param parameters Parameters to be used for the transformer.
	 * @param rowTransformerID Class ID of the row transformer.
	 * @param selectExpressionPerLocalInput Key = field name that must be used by the row transformer during transform calls, value = select expression.
	 * @param bindingsPerOutput Key = output field name in the row transformer, value = binding (i.e expression to give the name to use in the output table).
	 * @param selectExpressionsPerOutput Key = output field name in the row transformer, value= select expressions as tablealias.colname
	 * @param matchedConditionExpression select expression of the field that contains 0 if condition was not matched; 1 otherwise.
	 * If null the transformer will be always called during transform. 
	 */
	public void addRowTransformerInChain(Map<String, Object> parameters, String rowTransformerID,
		Map<String,String> selectExpressionPerLocalInput, Map<String,String> bindingsPerOutput, Map<String,Collection<String>> selectExpressionsPerOutput,
		String matchedConditionExpression){
		RowTransformerInfo rtInfo = new RowTransformerInfo();
		rowTransformers.add(rtInfo);
		rtInfo.matchedConditionExpression = matchedConditionExpression;
		if(matchedConditionExpression !=null){
			// Registering the condition as INTEGER makes convertDatabaseValueToFieldValue return
			// an Integer, which isConditionMatched casts.
			globalMappedInputFields.put(matchedConditionExpression, FieldType.INTEGER);
		}
		IRowTransformerMetadata metadata = RowTransformerRegistry.getRowTransformerMetadata(rowTransformerID, null); 
		//populates types 
		for(Field field:metadata.getParameterList().getFields()){
			rtInfo.parametersType.put(field.getName(), field.getType());
		}
		// Only names both declared in the metadata and mapped by the caller are kept. Mapped names
		// unknown to the metadata are ignored.
		Set<String> mappedInputs = selectExpressionPerLocalInput.keySet();
		for(Field field:metadata.getInputFieldList().getFields()){
			if(mappedInputs.contains(field.getName())){
				rtInfo.mappedInputFields.put(field.getName(), field.getType());
			}
		}
		Set<String> mappedOutputs = selectExpressionsPerOutput.keySet();
		for(Field field:metadata.getOutputFieldList().getFields()){
			if(mappedOutputs.contains(field.getName())){
				rtInfo.mappedOutputFields.put(field.getName(), field.getType());
			}
		}
		
		rtInfo.bindingPerOutput = bindingsPerOutput;
		rtInfo.expressionPerLocalInput = selectExpressionPerLocalInput;
		rtInfo.expressionsPerOutput = selectExpressionsPerOutput;
		rtInfo.mandatoryParameterNames = metadata.getParameterList().getMandatoryFieldNames();
		rtInfo.mandatoryInputNames = metadata.getInputFieldList().getMandatoryFieldNames();
		rtInfo.mandatoryOutputNames = metadata.getOutputFieldList().getMandatoryFieldNames();
		rtInfo.rowTransformer = RowTransformerRegistry.getNewRowTransformerInstance(rowTransformerID);
        for(Entry<String,FieldType> entry: rtInfo.mappedInputFields.entrySet()){
        	String selectExpression = rtInfo.expressionPerLocalInput.get(entry.getKey());
        	Set<String> globalInputs = inputsPerSelectExpression.get(selectExpression); 
        
        	if(globalInputs!=null){
        		for(String globalInput: globalInputs){
		        	// Two transformers reading the same global input must declare the same type.
		        	// The new type is stored before the mismatch is detected and thrown.
		        	FieldType existingFieldType = globalMappedInputFields.put(globalInput, entry.getValue());
		        	if(existingFieldType!=null && ! existingFieldType.equals(entry.getValue())){
		        		throw new IllegalInputFieldException(globalInput, rowTransformerID, selectExpression);
		        	}
	        	}
        	}
        	
        }
        
        for(Entry<String,FieldType> entry: rtInfo.mappedOutputFields.entrySet()){
        	String binding = rtInfo.bindingPerOutput.get(entry.getKey());
        	// An output binding shared by several transformers must have one type. At run time the
        	// later transformer in the chain overwrites the earlier one's value.
        	FieldType existingFieldType = globalMappedOutputFields.put(binding, entry.getValue());
        	if(existingFieldType!=null && ! existingFieldType.equals(entry.getValue())){
        		throw new IllegalOutputFieldException(entry.getKey(), rowTransformerID, binding);
        	}
        }
        // Runs after types are registered, so a missing mandatory input or output throws before
        // setUp is called.
        rtInfo.check();
		rowTransformerSetUp(rtInfo, parameters);
		
		
	}
	
	@Override
	public Object convertDatabaseValueToFieldValue(String name, Object dbValue) {
		return FieldTypeUtil.dbToField(name,dbValue, globalMappedInputFields.get(name));
	}

	@Override
	public Object convertFieldValueToDatabaseValue(String name, IDataRow dataRow) {
		return FieldTypeUtil.fieldToDb(dataRow.getValue(name), globalMappedOutputFields.get(name));
	}
	
	private void rowTransformerSetUp(RowTransformerInfo rowTransformerInfo, Map<String,Object> parameters) {
		// This is a copy because entries are removed below; the metadata's set is left untouched.
		Set<String> definedMandatories = new HashSet<String>(rowTransformerInfo.mandatoryParameterNames);

		for(Entry<String, Object> entryParameter:parameters.entrySet()){
			definedMandatories.remove(entryParameter.getKey());
			// A parameter not declared in the metadata is checked against a null type.
			if(! FieldTypeUtil.checkTypeIsValid(entryParameter.getValue(), rowTransformerInfo.parametersType.get(entryParameter.getKey()))){
				throw new IllegalParameterException(entryParameter.getKey(), rowTransformerInfo.parametersType.get(entryParameter.getKey()), entryParameter.getValue());
			}
		}
		if(! definedMandatories.isEmpty()){
			throw new IllegalParameterException(toString(definedMandatories));
		}
		
		// setUp only sees mapped field names, not every field declared in the metadata.
		IRowTransformerSetupInfo setupInfo = new RowTransformerSetupInfoImpl(parameters, rowTransformerInfo.mappedInputFields.keySet(), rowTransformerInfo.mappedOutputFields.keySet(), targetDataSource, rowTransformerInfo.parametersType);
		rowTransformerInfo.rowTransformer.setUp(setupInfo);
	}
	
	/**
	 * Joins with a bare comma, e.g. {a, b} → "a,b", in the collection's iteration order. An empty
	 * collection yields "".
	 */
	String toString(Collection<String> col){
		StringBuilder builder = new StringBuilder();
		for(String item: col){
			if(builder.length()>0){
				builder.append(',');
			}
			builder.append(item);
		}
		return builder.toString();
		
	}

	/**
	 * Returns a list of data rows holding the mapped inputs, keyed by select expression, and the mapped outputs, keyed by binding.
	 */
	private List<IDataRow> createGlobalInputDataRowList(
			List<IDataRow> origDataRows) {
		List<IDataRow> globInputDataRowList = new ArrayList<IDataRow>();
		for(IDataRow iDataRow:origDataRows){
			DataRow wrappedDataRow = new DataRow();
			globInputDataRowList.add(wrappedDataRow);
			for(String input:globalMappedInputFields.keySet()){
				wrappedDataRow.setValue(selectExpressionPerInput.get(input), iDataRow.getValue(input));
			}
			for(String output: globalMappedOutputFields.keySet()){
				// Outputs are seeded from the original row, so rows that match no condition keep
				// their existing output values.
				wrappedDataRow.setValue(output,iDataRow.getValue(output));
			}
		}
		return globInputDataRowList;
	}


	@Override
	public List<IDataRow> transform(List<IDataRow> dataRowsBatch) {
		List<IDataRow> globInputDataRowList = createGlobalInputDataRowList(dataRowsBatch);
		for(RowTransformerInfo rtInfo:rowTransformers){
			// Holds only rows whose condition matched, so indices below refer to this filtered
			// list, not the batch.
			List<IDataRow> localInputDataRows = new ArrayList<IDataRow>(); 
			for(IDataRow iDataRow:globInputDataRowList){
				if(rtInfo.isConditionMatched(iDataRow)){
					localInputDataRows.add(LocalDataRowInChain.create((DataRow)iDataRow, rtInfo));
				}
			}
			
			List<IDataRow> localResult = rtInfo.rowTransformer.transform(localInputDataRows);
			//Copy the result of the local data row to the global data row.
			for(int i=0; i<localResult.size(); i++){
				IDataRow localResultDataRow = localResult.get(i);
				LocalDataRowInChain localInputDataRow = (LocalDataRowInChain) localInputDataRows.get(i);
				localInputDataRow.copyResultInGlobalDataRow(localResultDataRow);
			}
		}
		// Returns the wrapped rows keyed by select expression and binding, not the original rows.
		return globInputDataRowList;
	}


	@Override
	public void tearDown() {
		for(RowTransformerInfo rowTransformerInfo:rowTransformers){
			// Torn down in chain order.
			rowTransformerInfo.rowTransformer.tearDown();
		}
		
	}
	
	private static class LocalDataRowInChain extends DataRow {

		private DataRow globalDataRow;
		private RowTransformerInfo rtInfo;

		public LocalDataRowInChain(DataRow globalDataRow, RowTransformerInfo rtInfo) {
			this.globalDataRow=globalDataRow;
			this.rtInfo = rtInfo;
		}

		public static IDataRow create(DataRow globalDataRow, RowTransformerInfo rtInfo) {
			LocalDataRowInChain localDatarow = new LocalDataRowInChain(globalDataRow, rtInfo);
			for(Entry<String,FieldType> field:rtInfo.mappedInputFields.entrySet()){
				Object value = globalDataRow.getValue(rtInfo.expressionPerLocalInput.get(field.getKey()));
				// Every input value is type-checked before the transformer runs. One bad value
				// throws and aborts the whole batch.
				if(! FieldTypeUtil.checkTypeIsValid(value, field.getValue())){
					throw new IllegalInputFieldException(field.getKey(), field.getValue(),value );
				}
				
				localDatarow.setValue(field.getKey(), value);
			}
			return localDatarow;
		}

		public void copyResultInGlobalDataRow(IDataRow localResultDataRow) {
			for(Entry<String,FieldType> field:rtInfo.mappedOutputFields.entrySet()){
				// Outputs missing from the result row are skipped, so the global row keeps its
				// earlier value for that binding.
				if(localResultDataRow.containsValue(field.getKey())){
					Object resultValue = localResultDataRow.getValue(field.getKey());
					if(! FieldTypeUtil.checkTypeIsValid(resultValue, field.getValue())){
						throw new IllegalOutputFieldException(field.getKey(), field.getValue(), resultValue );
					}
					String binding = rtInfo.bindingPerOutput.get(field.getKey());
					globalDataRow.setValue(binding, resultValue);
					Collection<String> selectExpressions = rtInfo.expressionsPerOutput.get(field.getKey());
					// Writing the result under each select expression as well as the binding lets
					// a later transformer, whose input maps to the same select expression, read
					// this value. This is what chains the transformers.
					if(selectExpressions!=null){
						for(String expression:selectExpressions){
							globalDataRow.setValue(expression, resultValue);
						}
					}
				}
			}
		}
		
		
	}

}

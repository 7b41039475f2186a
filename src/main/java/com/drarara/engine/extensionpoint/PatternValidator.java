/*
 * Checks each row by matching its INPUT_VALUE field against a regular expression taken from the
 * PATTERN parameter. setUp must run first, since it stores the pattern and checks the input
 * mapping. isValid then returns one Boolean per row, in input order.
 */
package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PatternValidator implements IRowValidator {

	private static final String PATTERN_FIELD_NAME = "PATTERN";

	private static final String INPUT_VALUE_FIELD_NAME = "INPUT_VALUE";

	private String pattern;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.drarara.engine.extensionpoint.IRowValidator#setUp(com.drarara.engine
	 * .extensionpoint.IRowValidatorSetupInfo)
	 */
	@Override
	public void setUp(IRowValidatorSetupInfo setupInfo) {
		// A parameter value that isn't a String fails this cast with ClassCastException.
		pattern = (String) setupInfo.getParameters().get(PATTERN_FIELD_NAME);
		if (pattern == null) {
			throw new IllegalArgumentException(
					"Pattern to match cannot be null. Please set a pattern value in the Pattern parameter.");
		}
		if (!setupInfo.getMappedInputFields().contains(INPUT_VALUE_FIELD_NAME)) {
			throw new IllegalArgumentException(INPUT_VALUE_FIELD_NAME
					+ " is mandatory and must be mapped.");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.drarara.engine.extensionpoint.IRowValidator#isValid(java.util.
	 * List)
	 */
	@Override
	public List<Boolean> isValid(List<IDataRow> dataRowsBatch) {

		List<Boolean> result = new ArrayList<Boolean>();

		for (IDataRow inputDataRow : dataRowsBatch) {

			String value = (String) inputDataRow.getValue(INPUT_VALUE_FIELD_NAME); 
			
			// A null value is matched as the empty string, so a pattern such as ".*" accepts it
			// while "[0-9]+" rejects it.
			if (value == null){
				value="";
			}

			// Pattern.matches compiles the pattern again for each row and must match the whole
			// value: with "[0-9]+", "123" gives true and "12a" gives false.
			result.add(Pattern.matches(pattern, value));

		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drarara.engine.extensionpoint.IRowValidator#tearDown()
	 */
	@Override
	public void tearDown() {
		// Do nothing. No resource to release.
	}

}

package com.drarara.engine.extensionpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Test transformer: OUTPUT is INPUT followed by the SUFFIX parameter. Keeps the last setup info so
 * that tests can see the parameters it was given.
 */
public class TestSuffixTransformer implements IRowTransformer {

	static IRowTransformerSetupInfo sLastSetupInfo;

	private String mSuffix;

	@Override
	public void setUp(IRowTransformerSetupInfo pSetupInfo) {
		sLastSetupInfo = pSetupInfo;
		mSuffix = (String) pSetupInfo.getParameters().get("SUFFIX");
	}

	@Override
	public List<IDataRow> transform(List<IDataRow> pDataRows) {
		List<IDataRow> result = new ArrayList<IDataRow>();
		for (IDataRow row : pDataRows) {
			DataRow out = new DataRow();
			out.setValue("OUTPUT", row.getValue("INPUT") + mSuffix);
			result.add(out);
		}
		return result;
	}

	@Override
	public void tearDown() {
	}
}

package com.drarara.example;

import java.util.ArrayList;
import java.util.List;

import com.drarara.engine.extensionpoint.DataRow;
import com.drarara.engine.extensionpoint.IDataRow;
import com.drarara.engine.extensionpoint.IRowTransformer;
import com.drarara.engine.extensionpoint.IRowTransformerSetupInfo;

/**
 * A caller's row transformer: appends the text of its SUFFIX parameter to its INPUT and gives the
 * result as OUTPUT.
 */
public class SuffixTransformer implements IRowTransformer {

	private String mSuffix;

	@Override
	public void setUp(IRowTransformerSetupInfo pSetupInfo) {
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
		// Nothing to release.
	}
}

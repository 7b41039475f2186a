/*
 * Values handed to a row validator's setUp; PatternValidator reads PATTERN from the parameters and
 * requires INPUT_VALUE among the mapped inputs.
 */
package com.drarara.engine.extensionpoint;

import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public interface IRowValidatorSetupInfo {
    public Map<String, Object> getParameters();

    public Set<String> getMappedInputFields();

    public DataSource getTargetDataSource();
}

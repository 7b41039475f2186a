/*
 * Values handed to a row transformer's setUp: parameters by name, the names of mapped input and
 * output fields, and a JDBC DataSource.
 */
package com.drarara.engine.extensionpoint;

import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public interface IRowTransformerSetupInfo {
    public Map<String, Object> getParameters();
    public Set<String> getMappedInputFields();
    public Set<String> getMappedOutputFields();
    public DataSource getTargetDataSource();
}

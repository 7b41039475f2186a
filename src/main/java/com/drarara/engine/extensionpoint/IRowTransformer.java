package com.drarara.engine.extensionpoint;

import java.util.List;

/**
 * User defined row transformers must implement IRowTransformer. Drarara uses
 * the method defined in this interface in a specific way. Drarara will call
 * the setUp(IRowTransformerSetupInfo) method prior to any other methods and
 * then call transform(List <IDataRow>) method one or more times and finally
 * call the tearDown(). The order of all the calls is : setUp transform+
 * tearDown. setUp and tearDown are guarantee to be called only once. They are
 * intended to allocate/deallocate costly or scarce resources (like database
 * connections, IO, ...) and loading data needed during the transformation.
 */
public interface IRowTransformer {

    /**
     * Receives the parameters, the mapped field names and the target data source once, before any
     * transform call.
     */
    public void setUp(IRowTransformerSetupInfo pSetupInfo);

    /**
     * Transform the input rows and returns a list of rows with the results.
     * 
     * @param pDataRows
     * 
     * @return the output rows with the results of the transform.
     */
    public List<IDataRow> transform(List<IDataRow> pDataRows);

    /**
     * Called once after the last transform call. Release here whatever setUp allocated.
     */
    public void tearDown();

}

package com.drarara.engine.extensionpoint;

import java.util.List;

/**
 * User defined row Validators must implement IRowValidator. Drarara uses the
 * method defined in this interface in a specific way. Drarara will call the
 * setUp(IRowValidatorSetupInfo) method prior to any other methods and then
 * call isValid(List <IDataRow>) method one or more times and finally call the
 * tearDown(). The order of all the calls is : setUp isValid+ tearDown. setUp
 * and tearDown are guarantee to be called only once. They are intended to
 * allocate/deallocate costly or scarce resources (like database connections,
 * IO, ...) and loading data needed during the validation.
 */
public interface IRowValidator {

    /**
     * Called once before isValid. It may reject a bad configuration by throwing, as
     * PatternValidator does.
     */
    public void setUp(IRowValidatorSetupInfo pSetupInfo);

    /**
     * Validate the input rows. The order of the inputs corresponds to the order
     * of theses DataRow passed to the IRowValidator and vice versa.
     * 
     * @param pDataRows
     * 
     * @return the validation results for each DataRow of the list.
     */
    public List<Boolean> isValid(List<IDataRow> pDataRows);

    /**
     * Called once after the last isValid call. Release here whatever setUp allocated.
     */
    public void tearDown();

}

package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Programmatic view object for datasets, filtered by the resourceObjectName bind variable.
 */
public class DatasetVOImpl extends OIMProgrammaticVO
{

    // ------------------ OIMProgrammaticVO members -------------------------

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        return DataProviderFactory.newDatasetDataProvider();
    }


    // ------------- Overridden default VO Bind Variable Accessors -----------

    /**
     * Gets bind variable value for named bind variable {@code resourceObjectName}.
     *
     * @return bind variable value for resourceObjectName
     */
    public String getresourceObjectName()
    {
        // Plain cast, so an unset bind variable returns null here, unlike the toString getters in
        // AppInstanceOrgsVOImpl; a value that is not a String throws ClassCastException.
        return (String)getNamedWhereClauseParam("resourceObjectName");
    }


    /**
     * Sets {@code value} for named bind variable {@code resourceObjectName}.
     *
     * @param value into resourceObjectName bind variable value
     */
    public void setresourceObjectName(String value)
    {
        setNamedWhereClauseParam("resourceObjectName", value);
    }
}

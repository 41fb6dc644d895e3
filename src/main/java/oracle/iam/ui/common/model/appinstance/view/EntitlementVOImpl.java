package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Programmatic view object for entitlements, filtered by the bindObjectKey and bindItResourceKey
 * bind variables.
 */
public class EntitlementVOImpl extends OIMProgrammaticVO
{

    // ------------------ OIMProgrammaticVO members -------------------------

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        return DataProviderFactory.newEntitlementDataProvider();
    }


    // ------------- Overridden default VO Bind Variable Accessors -----------

    /**
     * Gets bind variable value for named bind variable {@code bindObjectKey}.
     *
     * @return bind variable value for bindObjectKey
     */
    public Long getbindObjectKey()
    {
        // Returns null when the bind variable is unset; a value that is not a Long fails the cast.
        return (Long)getNamedWhereClauseParam("bindObjectKey");
    }


    /**
     * Sets {@code value} for named bind variable {@code bindObjectKey}.
     *
     * @param value into bindObjectKey bind variable value
     */
    public void setbindObjectKey(Long value)
    {
        setNamedWhereClauseParam("bindObjectKey", value);
    }

    /**
     * Gets bind variable value for named bind variable {@code bindItResourceKey}.
     *
     * @return bind variable value for bindItResourceKey
     */
    public Long getbindItResourceKey()
    {
        // Same cast rule as bindObjectKey: null when unset, ClassCastException for a value that is
        // not a Long.
        return (Long)getNamedWhereClauseParam("bindItResourceKey");
    }


    /**
     * Sets {@code value} for named bind variable {@code bindItResourceKey}.
     *
     * @param value into bindItResourceKey bind variable value
     */
    public void setbindItResourceKey(Long value)
    {
        setNamedWhereClauseParam("bindItResourceKey", value);
    }
}

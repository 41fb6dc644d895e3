package oracle.iam.ui.common.model.appinstance.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * View object whose rows come from the app-instance organisations data provider rather than from
 * SQL, filtered by the bindEntityId and bindEntityType bind variables.
 */
public class AppInstanceOrgsVOImpl extends OIMProgrammaticVO
{

    // ------------------ OIMProgrammaticVO members -------------------------

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider()
    {
        // A new provider is built on every call; the factory decides whether instances are shared.
        return DataProviderFactory.newAppInstanceOrgsDataProvider();
    }


    // ------------- Overridden default VO Bind Variable Accessors -----------

    /**
     * Gets bind variable value for named bind variable {@code bindEntityId}.
     *
     * @return bind variable value for bindEntityId
     */
    public String getbindEntityId()
    {
        // Calls toString on the stored value, so an unset bind variable raises a
        // NullPointerException here instead of returning null.
        return getNamedWhereClauseParam("bindEntityId").toString();
    }


    /**
     * Sets {@code value} for named bind variable {@code bindEntityId}.
     *
     * @param value into bindEntityId bind variable value
     */
    public void setbindEntityId(String value)
    {
        setNamedWhereClauseParam("bindEntityId", value);
    }

    /**
     * Gets bind variable value for named bind variable {@code bindEntityType}.
     *
     * @return bind variable value for bindEntityType
     */
    public String getbindEntityType()
    {
        // Same toString conversion as bindEntityId: an unset bindEntityType throws rather than
        // yielding null.
        return getNamedWhereClauseParam("bindEntityType").toString();
    }


    /**
     * Sets {@code value} for named bind variable {@code bindEntityType}.
     *
     * @param value into bindEntityType bind variable value
     */
    public void setbindEntityType(String value)
    {
        setNamedWhereClauseParam("bindEntityType", value);
    }
}

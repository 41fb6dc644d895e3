package oracle.iam.ui.common.model.passwordpolicies.entity;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.passwordpolicies.PasswordPoliciesAdapterBean;
import oracle.iam.ui.common.model.passwordpolicies.PasswordPoliciesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object for password policies; rows come from PasswordPoliciesDataProvider
 * rather than a database table.
 */
public class PasswordPoliciesEOImpl extends OIMProgrammaticEO {

    private static EntityDefImpl mDefinitionObject;
    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * This method is evaluated lazily, i.e. only when needed.
     * The name of the call back method must be constructed from
     * the name of the class. The definition object is retrieved only once.
     * @return EntityDefImpl for this class
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // The check runs inside a synchronized method, so concurrent first callers cannot both
        // look up the definition; once set, the cached instance is returned for the life of the
        // class.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.passwordpolicies.entity.PasswordPoliciesEO");
        }
        return mDefinitionObject;
    }

    /**
     * This method should be overriden by the programmatic EO to construct its respective adapter bean instance
     * with the given Oracle ADF Row instance. The Row holds the attibutes to be used to
     * populate the corresponding properties in the AdapterBean.
     * @param r Oracle ADF Row instance
     * @see ModelAdapterBean
     */
    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        // The row is passed to string concatenation, so a null row logs as "null" and is still
        // handed to the bean constructor.
        logger.info("Creating PasswordPoliciesAdapterBean from Row : " + r);
        PasswordPoliciesAdapterBean passwordPoliciesAB = new PasswordPoliciesAdapterBean(r);
        return passwordPoliciesAB;
    }

    /**
     * This method should be overriden by the programmatic EO to set the data provider
     * that retrieves the data from the OIM and encapsulates in the corresponding AdapterBean instance.
     * @see oracle.iam.ui.platform.model.common.DataProvider
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider instance is created on every call; nothing is cached between calls.
        return new PasswordPoliciesDataProvider();
    }
}

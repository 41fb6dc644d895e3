/*
 * Entity implementation for self-registration rows. It caches its entity definition after the
 * first lookup and, as overrides of OIMProgrammaticEO, logs each row and wraps it in a
 * SelfRegistrationAdapterBean, and returns a new SelfRegistrationDataProvider on every request.
 */
package oracle.iam.ui.common.model.selfregistration.entity;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationAdapterBean;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class SelfRegistrationEOImpl extends OIMProgrammaticEO {
    private static EntityDefImpl mDefinitionObject;
private static ADFLogger logger = LoggerUtils.createLogger();
    public SelfRegistrationEOImpl() {
    }

    /**
     * Looks the definition up by its full name on the first call and returns the cached object
     * after that. The method is synchronized, so two first calls cannot both run the lookup.
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.selfregistration.entity.SelfRegistrationEO");
        }
        return mDefinitionObject;
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        logger.info("Creating SelfRegistrationAdapterBean from Row : "+r);
        return new SelfRegistrationAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return new SelfRegistrationDataProvider();
    }
}

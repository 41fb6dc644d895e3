/*
 * Acts as the programmatic ADF entity object for direct reports. It caches its entity definition
 * in a static field shared by all instances, and it hands framework rows and data access to the
 * direct-reports adapter bean and data provider.
 */
package oracle.iam.ui.common.model.directreports.entity;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.ui.common.model.directreports.DirectReportsAdapterBean;
import oracle.iam.ui.common.model.directreports.DirectReportsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class DirectReportsEOImpl extends OIMProgrammaticEO {


    /**
     * Holds the entity definition for the whole class once it has been found; it stays null until
     * the first call to getDefinitionObject.
     */
    private static EntityDefImpl mDefinitionObject;

    private static ADFLogger logger = LoggerUtils.createLogger();

    /**Looks up the entity definition object once and caches it.
     * @return the entity definition
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Because the method is synchronized, two threads calling it for the first time cannot
        // both run the lookup. If the lookup returns null, the next call tries again.
        if (mDefinitionObject == null) {
            mDefinitionObject =
                    EntityDefImpl.findDefObject("oracle.iam.ui.common.model.directreports.entity.DirectReportsEO");
        }
        return mDefinitionObject;
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row row) {
        // This writes the whole row at info level on every conversion.
        logger.info("Creating DirectReportsAdapterBean from Row : " + row);
        return new DirectReportsAdapterBean(row);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // Each call builds a new provider, so no provider state is shared between calls.
        return new DirectReportsDataProvider();
    }

}

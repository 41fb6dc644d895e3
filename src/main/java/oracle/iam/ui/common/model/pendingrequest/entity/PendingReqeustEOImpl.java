/*
 * Entity object for a pending request: it finds its entity definition by name once, keys rows by
 * request ID, wraps rows in PendingRequestAdapterBean and works through
 * PendingRequestDataProvider.
 */
package oracle.iam.ui.common.model.pendingrequest.entity;

import oracle.iam.ui.common.model.pendingrequest.PendingRequestAdapterBean;
import oracle.iam.ui.common.model.pendingrequest.PendingRequestDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class PendingReqeustEOImpl extends OIMProgrammaticEO {

    private static EntityDefImpl mDefinitionObject;
    
    /**
     * Synchronized so the lookup and store happen under the class lock; later calls return the
     * cached definition.
     */
    public static synchronized EntityDefImpl getDefinitionObject() 
    {
        if (mDefinitionObject == null) 
        {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.pendingrequest.entity.PendingReqeustEO");
        }
        return mDefinitionObject;
    }
    
    public static Key createPrimaryKey(String pendingRequestID) 
    {
        return new Key(new Object[] { pendingRequestID });
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row r) 
    {
        return new PendingRequestAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() 
    {
        // A fresh provider per call loses nothing, because the provider has no instance state and
        // its request type lives in the session.
        return new PendingRequestDataProvider();
    }
}

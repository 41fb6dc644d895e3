/*
 * Programmatic entity object for track requests. Its key is a single request ID value, and its
 * entity definition is resolved by name once and then cached. Row conversion and persistence are
 * handed to TrackRequestAdapterBean and a TrackRequestDataProvider.
 */
package oracle.iam.ui.common.model.trackrequest.entity;

import oracle.iam.ui.common.model.trackrequest.TrackRequestAdapterBean;
import oracle.iam.ui.common.model.trackrequest.TrackRequestDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class TrackRequestEOImpl extends OIMProgrammaticEO {
    private static EntityDefImpl mDefinitionObject;

    /**
     * Creates new TrackRequestEOImpl for top-level entities
    **/

    public TrackRequestEOImpl() {
    }

    /**
     * Builds a one-element key holding just the request ID.
     */
    public static Key createPrimaryKey(String reqID) {
        return new Key(new Object[] { reqID });
    }

    /** 
     * Returns the entity definition object. 
     * @return the entity def object. 
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Synchronized, so the lookup by fully qualified name runs while no other thread is
        // filling the cache; later calls return the stored definition.
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.trackrequest.entity.TrackRequestEO");
        }

        return mDefinitionObject;
    }

    @Override
    public ModelAdapterBean toAdapterBean(Row row) {
        return new TrackRequestAdapterBean(row);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider is built on each call, unlike the view object, which keeps one provider
        // per instance.
        return new TrackRequestDataProvider();
    }
}

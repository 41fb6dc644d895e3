package oracle.iam.ui.common.model.pendingattestation.entity;

import oracle.iam.ui.common.model.pendingattestation.PendingAttestationAdapterBean;
import oracle.iam.ui.common.model.pendingattestation.PendingAttestationDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object for pending attestations, backed by PendingAttestationDataProvider.
 */
public class PendingAttestationEOImpl extends OIMProgrammaticEO {

    private static EntityDefImpl mDefinitionObject;

    /**
     * This method is evaluated lazily, i.e. only when needed.
     * The name of the call back method must be constructed from
     * the name of the class. The definition object is retrieved only once.
     * @return EntityDefImpl for this class
     */
    public static synchronized EntityDefImpl getDefinitionObject() {
        // Guarded by the synchronized method so the definition is looked up once and then reused.
        if (mDefinitionObject == null) {
            mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.pendingattestation.entity.PendingAttestationEO");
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
        // Builds the bean directly from the row; the base bean maps row attributes onto the
        // annotated fields.
        return new PendingAttestationAdapterBean(r);
    }

    /**
     * This method should be overriden by the programmatic EO to set the data provider
     * that retrieves the data from the OIM and encapsulates in the corresponding AdapterBean instance.
     * @see oracle.iam.ui.platform.model.common.DataProvider
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        // A new provider per call; that provider only implements search, so writes through this
        // entity do nothing.
        return new PendingAttestationDataProvider();
    }
    
    /**
     * Creates a primary key from the given entity key.
     * @param entityKey the entity key
     * @return Key key
     */
    public static Key createPrimaryKey(String entityKey) {
        // Single-part key holding the entity key string; it must match the string value set by the
        // data provider (the request key) for key lookups to line up.
        return new Key(new Object[] { entityKey });
    }
}

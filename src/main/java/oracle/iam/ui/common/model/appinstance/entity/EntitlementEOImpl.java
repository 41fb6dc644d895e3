package oracle.iam.ui.common.model.appinstance.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.appinstance.EntitlementAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * The App Instance Entitlement entity object implementation
 */
public class EntitlementEOImpl extends OIMProgrammaticEO {
	
    /**
     * Cached entitlement definition, shared by all instances and guarded by the synchronized
     * getter.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public EntitlementEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // Only the first non-null lookup is kept; a missing definition is searched again each
        // call.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.EntitlementEO");
        }
        return mDefinitionObject;
    }

    /**
     * A primitive long, so callers cannot pass null; the value is boxed into a one-element key.
     */
    public static Key createPrimaryKey(long entitlementKey) {
      return new Key(new Object[] {entitlementKey});
    }

	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A fresh entitlement data provider per call; this entity keeps no reference to it.
		return DataProviderFactory.newEntitlementDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Wraps the given row as an entitlement bean without checking it.
		return new EntitlementAdapterBean(r);
	}
}

package oracle.iam.ui.common.model.appinstance.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.appinstance.AppInstanceAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * The Base Application Instance entity object implementation
 */
public class AppInstanceEOImpl extends OIMProgrammaticEO {
	
    /**
     * Cached entity definition, shared by every instance; written and read only inside the
     * synchronized getter below.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public AppInstanceEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // The lookup runs once; a null result is not cached, so a missing definition is looked up
        // again on the next call.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.AppInstanceEO");
        }
        return mDefinitionObject;
    }

    /**
     * Single-attribute key holding the boxed application instance key, so it matches only
     * definitions whose key is that one attribute.
     */
    public static Key createPrimaryKey(long appInstanceKey) {
      return new Key(new Object[] {appInstanceKey});
    }

	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A fresh data provider from the factory on each call; nothing is cached on this entity.
		return DataProviderFactory.newAppInstanceDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Wraps the given row; no null check happens here.
		return new AppInstanceAdapterBean(r);
	}
}

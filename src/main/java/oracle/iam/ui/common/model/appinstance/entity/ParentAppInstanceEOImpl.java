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
 * The Parent Application Instance entity object implementation
 */
public class ParentAppInstanceEOImpl extends OIMProgrammaticEO {
	
    /**
     * Cached parent definition, kept apart from the application instance entity's own cache.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public ParentAppInstanceEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // Resolved once by name; a null lookup is not stored and is retried next time.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.ParentAppInstanceEO");
        }
        return mDefinitionObject;
    }

    /**
     * Primitive long key boxed into a one-element Key; null cannot be passed.
     */
    public static Key createPrimaryKey(long parentAppInstanceKey) {
      return new Key(new Object[] {parentAppInstanceKey});
    }
    
	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Parents are served by the same application instance provider as the base entity, so both
		// share one data source.
		return DataProviderFactory.newAppInstanceDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Parent rows use the application instance bean, the same wrapper as the base entity.
		return new AppInstanceAdapterBean(r);
	}
}

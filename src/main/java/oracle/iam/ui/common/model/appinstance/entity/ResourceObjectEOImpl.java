package oracle.iam.ui.common.model.appinstance.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.appinstance.ResourceObjectAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * The Resource Object entity object implementation
 */
public class ResourceObjectEOImpl extends OIMProgrammaticEO {
	
    /**
     * Cached resource object definition, accessed only inside the synchronized getter.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public ResourceObjectEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // The name lookup happens once; a null result is not kept, so later calls retry it.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.ResourceObjectEO");
        }
        return mDefinitionObject;
    }

    /**
     * Boxed Long parameter, so null is accepted and put into the key as is.
     */
    public static Key createPrimaryKey(Long resourceObjectKey) {
      return new Key(new Object[] {resourceObjectKey});
    }

	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Each call asks the factory for a new resource object provider.
		return DataProviderFactory.newResourceObjectDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Wraps the row as a resource object bean; no null check is made.
		return new ResourceObjectAdapterBean(r);
	}
}

package oracle.iam.ui.common.model.appinstance.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.appinstance.DatasetAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * The Dataset entity object implementation
 */
public class DatasetEOImpl extends OIMProgrammaticEO {
	
    /**
     * Cached dataset definition; written and read only inside the synchronized getter.
     */
    private static EntityDefImpl mDefinitionObject;

    /**
     * This is the default constructor (do not remove).
     */
    public DatasetEOImpl() {
    }

    /*
     * Lazily looks up the entity definition.
     */
	public synchronized static EntityDefImpl getDefinitionObject() {
        // Looked up on first call only; a null result is not stored, so the next call tries again.
        if (mDefinitionObject == null) {
            mDefinitionObject = 
                    (EntityDefImpl)EntityDefImpl.findDefObject("oracle.iam.ui.common.model.appinstance.entity.DatasetEO");
        }
        return mDefinitionObject;
    }

    /**
     * Takes a boxed Long, so a null key is passed into the Key unchanged rather than failing on
     * unboxing here.
     */
    public static Key createPrimaryKey(Long datasetKey) {
      return new Key(new Object[] {datasetKey});
    }

	/*
     * getDataProvider should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular data provider should be returned
     */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Returns a new dataset provider on each call from the factory.
		return DataProviderFactory.newDatasetDataProvider();
	}

	/*
     * The toAdapterBean should always be implemented by the
     * sub-classes as their concrete implementation of the
     * particular adapter bean should be returned
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// Wraps the row in a dataset bean; the row is not checked for null.
		return new DatasetAdapterBean(r);
	}
}

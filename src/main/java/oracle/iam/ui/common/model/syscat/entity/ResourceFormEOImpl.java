/*
 * Entity implementation for resource forms built on OIMProgrammaticEO. It caches its entity
 * definition lazily under a class lock, converts rows into ResourceFormAdapterBean instances, and
 * asks DataProviderFactory for a resource form data provider on each getDataProvider call.
 */
package oracle.iam.ui.common.model.syscat.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.syscat.view.ResourceFormAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class ResourceFormEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;


	public ResourceFormEOImpl() {
	}

	/**
	 * The first call performs the lookup, and later calls return the same cached definition.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.syscat.entity.ResourceFormEO");
		}
		return mDefinitionObject;
	}

    @Override
    public ModelAdapterBean toAdapterBean(Row r) {
        return new ResourceFormAdapterBean(r);
    }

    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newResourceFormDataProvider();
    }
}

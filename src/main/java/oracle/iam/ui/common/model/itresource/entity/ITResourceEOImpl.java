/*
 * Programmatic entity for a single IT Resource. It gets its data provider from the shared factory
 * and wraps each framework row in an ITResourceAdapterBean.
 */
package oracle.iam.ui.common.model.itresource.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.itresource.ITResourceAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * A Single IT Resource
 */
public class ITResourceEOImpl extends OIMProgrammaticEO {

	private static EntityDefImpl mDefinitionObject;
	
	/**
	 * On the first call, looks up the entity definition by its fully qualified name and caches it
	 * in the static field. It is synchronized so that concurrent first calls cannot race on the
	 * null check.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.itresource.entity.ITResourceEO");
		}
		return mDefinitionObject;
	}

	public ModelAdapterBean toAdapterBean(Row r) {
		return new ITResourceAdapterBean(r);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newITResourceDataProvider();
	}

}

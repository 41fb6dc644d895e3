/*
 * Programmatic entity object for entity publications: it looks up its entity definition by name on
 * first use and caches it in a static field. It wraps each row in an EntityPublicationAdapterBean
 * and gets its data through the factory's entity publication provider.
 */
package oracle.iam.ui.common.model.publish.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.publish.EntityPublicationAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class EntityPublicationEOImpl extends OIMProgrammaticEO {

	private static EntityDefImpl mDefinitionObject;

	public EntityPublicationEOImpl() {
	}

	/**
	 * Synchronized so that threads racing on the first call store a single definition; later calls
	 * return the cached one.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.publish.entity.EntityPublicationEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new EntityPublicationAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newEntityPublicationDataProvider();
	}
}

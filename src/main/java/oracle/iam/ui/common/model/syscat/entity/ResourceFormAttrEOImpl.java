/*
 * Entity implementation for resource form attributes that extends EntityImpl directly. It still
 * offers a cached definition lookup, a row-to-bean conversion and a data provider obtained from
 * DataProviderFactory.
 */
package oracle.iam.ui.common.model.syscat.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.syscat.view.ResourceFormAttrAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;

public class ResourceFormAttrEOImpl extends EntityImpl {

	private static EntityDefImpl mDefinitionObject;


	public ResourceFormAttrEOImpl() {
	}

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.syscat.entity.ResourceFormAttrEO");
		}
		return mDefinitionObject;
	}

    /**
     * Wraps the given row in a new ResourceFormAttrAdapterBean on every call; nothing is cached.
     */
    public ModelAdapterBean toAdapterBean(Row r) {
        return new ResourceFormAttrAdapterBean(r);
    }

    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newResourceFormAttrDataProvider();
    }
}

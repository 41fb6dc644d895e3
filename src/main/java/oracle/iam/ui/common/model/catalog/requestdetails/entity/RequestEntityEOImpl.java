package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestEntityAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.RequestEntityDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object for request entities, served by RequestEntityDataProvider.
 */
public class RequestEntityEOImpl extends OIMProgrammaticEO {

	private static EntityDefImpl mDefinitionObject;

	/**
	 * Get the entity definition for this entity object. Lazy load the entity
	 * def object.
	 * 
	 * @return definition object for this entity object
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		// lazy load entity def object
		if (mDefinitionObject == null) {
			// The name must match the entity definition's full name; the result is cached once
			// non-null.
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.RequestEntityEO");
		}
		return mDefinitionObject;
	}

	/**
	 * Method to get the associated adapterbean for this entity object.
	 * 
	 * @param r
	 *            row
	 * @return adapter bean
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		return new RequestEntityAdapterBean(r);
	}

	/**
	 * Returns a new provider each time, so it shares no state between calls.
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new RequestEntityDataProvider();
	}
}

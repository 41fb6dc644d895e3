package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestDetailsAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.RequestDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object backing request detail rows through RequestDetailsDataProvider rather
 * than a database table.
 */
public class RequestDetailsEOImpl extends OIMProgrammaticEO {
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
			// The name must match the entity definition's full name, or findDefObject cannot
			// locate it.
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.RequestDetailsEO");
		}
		return mDefinitionObject;
	}

	/**
	 * Method to get the associated adapterbean for this entity object.
	 * 
	 * @param row
	 *            row
	 * @return adapter bean
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		// Wraps the row so the data provider can read and write its attributes through the adapter
		// bean.
		return new RequestDetailsAdapterBean(row);
	}

	/**
	 * Method to get the associated data provider for this entity object.
	 * 
	 * @return dataprovider
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider instance on every call, so it keeps no state between calls.
		return new RequestDetailsDataProvider();
	}

}

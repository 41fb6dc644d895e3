package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestSummaryRolesAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.RequestSummaryRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object for the roles shown in a request summary.
 */
public class RequestSummaryRolesEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Method to get the associated adapterbean for this entity object.
	 * 
	 * @return adapter bean
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		// Each row is wrapped in a new adapter bean; the bean holds the row itself.
		return new RequestSummaryRolesAdapterBean(row);
	}

	/**
	 * Method to get the associated data provider for this entity object.
	 * 
	 * @return dataprovider
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider per call; the provider keeps no state between calls.
		return new RequestSummaryRolesDataProvider();
	}

	/**
	 * Get the entity definition for this entity object. Lazy load the entity
	 * def object.
	 * 
	 * @return definition object for this entity object
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		// lazy load entity def object
		if (mDefinitionObject == null) {
			// Resolved by full name on first use and cached; synchronized to guard that first
			// assignment.
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.RequestSummaryRolesEO");
		}
		return mDefinitionObject;
	}
}

package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.SubRequestDetailsAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.SubRequestDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Programmatic entity object whose rows come from SubRequestDetailsDataProvider, one per child
 * request.
 */
public class SubRequestDetailsEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Method to get the associated adapterbean for this
	 * entity object.
	 * 
	 * @return adapter bean
	 */
	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		// The adapter bean carries request id, parent id, status, beneficiary and resource fields
		// for the row.
		return new SubRequestDetailsAdapterBean(r);
	}

	/**
	 * Method to get the associated data provider for this entity object.
	 * 
	 * @return dataprovider
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider per call; its search method does the child-request lookup each time.
		return new SubRequestDetailsDataProvider();
	}

	/**
	 * Get the entity definition for this entity object.
	 * Lazy load the entity def object.
	 * 
	 * @return definition object for this entity object
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		// lazy load entity def object
		if (mDefinitionObject == null) {
			// Resolved by full name on first use; synchronized so the static cache is assigned
			// once.
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.SubRequestDetailsEO");
		}
		return mDefinitionObject;
	}
}

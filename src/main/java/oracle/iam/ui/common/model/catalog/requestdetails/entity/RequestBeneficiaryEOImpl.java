package oracle.iam.ui.common.model.catalog.requestdetails.entity;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestBeneficiaryAdapterBean;
import oracle.iam.ui.common.model.catalog.requestdetails.RequestBeneficiaryDataProvider;
import oracle.iam.ui.common.model.user.entity.UserEOImpl;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

/**
 * Entity object for request beneficiaries, reusing the user entity behaviour but binding rows to
 * beneficiary adapter beans and data provider.
 */
public class RequestBeneficiaryEOImpl extends UserEOImpl {

	private static EntityDefImpl mDefinitionObject;

	/**
	 * Get the entity definition for this entity object. Lazy load the entity
	 * def object.
	 * 
	 * @return definition object for this entity object
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		// Cached after the first successful lookup; synchronized so concurrent first calls resolve
		// the definition once. A null result is retried on the next call.
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.catalog.requestdetails.entity.RequestBeneficiaryEO");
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
	public IdentityModelAdapterBean toAdapterBean(Row r) {
		return new RequestBeneficiaryAdapterBean(r);
	}

	/**
	 * Method to get the associated data provider for this entity object.
	 * 
	 * @return dataprovider
	 */
	@Override
	public AbstractDataProvider<? extends IdentityModelAdapterBean> getDataProvider() {
		// A new provider instance on every call; nothing is cached here.
		return new RequestBeneficiaryDataProvider();
	}

}

/*
 * Programmatic entity for OrgAdminRolesEO: rows are wrapped in OrgAdminRolesAdapterBean and data
 * comes from the factory's org admin roles provider.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.OrgAdminRolesAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrgAdminRolesEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Synchronized so two concurrent first calls cannot both run the lookup; after the first call
	 * the cached definition is returned without searching again.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.org.entity.OrgAdminRolesEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		return new OrgAdminRolesAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrgAdminRolesDataProvider();
	}

}

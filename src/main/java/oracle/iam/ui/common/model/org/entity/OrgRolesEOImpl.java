/*
 * Programmatic entity for OrgRolesEO that wraps rows in OrgRolesAdapterBean and reads roles
 * through the factory's org roles provider.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.OrgRolesAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrgRolesEOImpl extends OIMProgrammaticEO {
	private static EntityDefImpl mDefinitionObject;

	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl
					.findDefObject("oracle.iam.ui.common.model.org.entity.OrgRolesEO");
		}
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row row) {
		// Each call wraps the passed row in a new OrgRolesAdapterBean.
		return new OrgRolesAdapterBean(row);
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// Comes from the same factory method OrgRolesVOImpl uses, so the entity and the view read
		// roles through the same kind of provider.
		return DataProviderFactory.newOrgRolesDataProvider();
	}

}

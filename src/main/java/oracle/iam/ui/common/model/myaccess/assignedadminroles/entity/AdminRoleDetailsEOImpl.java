/*
 * Connects the admin role details entity to the programmatic entity base class: it hands out the
 * entity definition found by its full name, wraps a row in a details adapter bean, and supplies
 * the details data provider.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles.entity;

import oracle.iam.ui.common.model.myaccess.assignedadminroles.AdminRolesDetailsDataProvider;
import oracle.iam.ui.common.model.myaccess.assignedadminroles.MyAdminRoleDetailsAdapterBean;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class AdminRoleDetailsEOImpl extends OIMProgrammaticEO {
	/**
	 * Filled on the first call to getDefinitionObject and then shared by every instance of the
	 * class.
	 */
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Synchronized so that concurrent first calls do one lookup and all callers get the same
	 * cached definition.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null)
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myaccess.assignedadminroles.entity.AdminRoleDetailsEO");
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		return new MyAdminRoleDetailsAdapterBean(r);
	}

	/**
	 * A new provider is created on each call; none is kept.
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new AdminRolesDetailsDataProvider();
	}
}

/*
 * Connects the assigned admin roles entity to the programmatic entity base class: it hands out the
 * entity definition found by its full name, wraps a row in an assigned-roles adapter bean, and
 * supplies the assigned-roles data provider.
 */
package oracle.iam.ui.common.model.myaccess.assignedadminroles.entity;

import oracle.iam.ui.common.model.myaccess.assignedadminroles.MyAccessAssignedAdminRolesAdapterBean;
import oracle.iam.ui.common.model.myaccess.assignedadminroles.MyAccessAssignedAdminRolesDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticEO;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class MyAccessAssignedAdimnRolesEOImpl extends OIMProgrammaticEO {
	
	/**
	 * Cached after the first lookup and shared by every instance of the class.
	 */
	private static EntityDefImpl mDefinitionObject;

	/**
	 * Synchronized so that concurrent first calls cannot run the lookup twice or see a half-set
	 * field.
	 */
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null)
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.myaccess.assignedadminroles.entity.MyAccessAssignedAdimnRolesEO");
		return mDefinitionObject;
	}

	@Override
	public ModelAdapterBean toAdapterBean(Row r) {
		return new MyAccessAssignedAdminRolesAdapterBean(r);
	}

	/**
	 * Returns a fresh provider on each call, so no provider state carries over between calls.
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		
		return new MyAccessAssignedAdminRolesDataProvider();
	}

}

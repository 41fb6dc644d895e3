/*
 * Adapts the inherited user entity so rows of the OrgAdminRoleUserEO definition are wrapped in
 * OrgAdminRoleUserAdapterBean objects and read through the org admin role user data provider. The
 * definition is looked up by name once and then shared by every instance.
 */
package oracle.iam.ui.common.model.org.entity;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.common.model.org.OrgAdminRoleUserAdapterBean;
import oracle.iam.ui.common.model.user.entity.UserEOImpl;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.server.EntityDefImpl;

public class OrgAdminRoleUserEOImpl extends UserEOImpl{
	
	private static EntityDefImpl mDefinitionObject;
	
	/**
	 * Creates a Key object based on given key constituents
	 */
	public static Key createPrimaryKey(java.lang.String val) {
		// The key has a single attribute, so createPrimaryKey("abc") yields a Key holding just
		// "abc".
		return new Key(new Object[] { val });
	}
	
	public static synchronized EntityDefImpl getDefinitionObject() {
		if (mDefinitionObject == null) {
			mDefinitionObject = EntityDefImpl.findDefObject("oracle.iam.ui.common.model.org.entity.OrgAdminRoleUserEO");
		}
		return mDefinitionObject;
	}

	@Override
	public OrgAdminRoleUserAdapterBean toAdapterBean(Row row) {
		return new OrgAdminRoleUserAdapterBean(row);
	}

	@Override
	public AbstractDataProvider<? extends IdentityModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrgAdminRoleUserDataProvider();
	}

}

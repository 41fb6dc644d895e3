/*
 * View over org admin role users, fed by the same factory provider as OrgAdminRoleUserEOImpl;
 * query handling is inherited from OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgAdminRoleUserVOImpl extends OIMProgrammaticVO{

	@Override
	public DataProvider<? extends IdentityModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrgAdminRoleUserDataProvider();
	}

}

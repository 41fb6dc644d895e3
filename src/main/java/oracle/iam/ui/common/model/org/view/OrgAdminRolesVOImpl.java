/*
 * View over org admin roles, fed by the factory's org admin roles provider as OrgAdminRolesEOImpl
 * is; the rest is inherited from OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgAdminRolesVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		DataProvider<? extends ModelAdapterBean> dp = DataProviderFactory.newOrgAdminRolesDataProvider();
		return dp;
	}

}

/*
 * View over organization roles, fed by the factory's org roles provider, the same source as
 * OrgRolesEOImpl; query handling comes from OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgRolesVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newOrgRolesDataProvider();
	}

}

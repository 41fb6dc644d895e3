/*
 * View over organization users, fed by a new OrgUserDataProvider on each call; all other behavior
 * is inherited from OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.org.OrgUserDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgUserVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new OrgUserDataProvider();
	}

}

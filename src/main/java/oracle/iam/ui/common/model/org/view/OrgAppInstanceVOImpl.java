/*
 * View over organization application instances, fed by a new OrgAppInstanceDataProvder on every
 * getDataProvider call; query handling comes from OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.org.OrgAppInstanceDataProvder;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgAppInstanceVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new OrgAppInstanceDataProvder();
	}

}

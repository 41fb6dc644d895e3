/*
 * View over organization provisioned accounts, fed by a new OrgProvisionedAccountDataProvider on
 * each call, the provider class OrgProvisionedAccountEOImpl also uses.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.org.OrgProvisionedAccountDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgProvisionedAccountVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new OrgProvisionedAccountDataProvider();
	}

}

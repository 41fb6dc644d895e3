/*
 * View over organization entitlements, fed by a new OrgEntitlementsDataProvider on each call, the
 * same provider class OrgEntitlementsEOImpl creates.
 */
package oracle.iam.ui.common.model.org.view;

import oracle.iam.ui.common.model.org.OrgEntitlementsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class OrgEntitlementsVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new OrgEntitlementsDataProvider();
	}

}

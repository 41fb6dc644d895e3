/*
 * Backs a programmatic view object with UserAttributeDefinitionDataProvider, handing out a new
 * provider instance on every getDataProvider call.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class UserAttributeDefinitionVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new UserAttributeDefinitionDataProvider();
	}

}

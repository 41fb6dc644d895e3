/*
 * Programmatic view object for request profiles: each getDataProvider call builds a new
 * RequestProfileDataProvider to supply its rows.
 */
package oracle.iam.ui.common.model.catalog.view;

import oracle.iam.ui.common.model.catalog.RequestProfileDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class RequestProfileVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new RequestProfileDataProvider();
	}
}

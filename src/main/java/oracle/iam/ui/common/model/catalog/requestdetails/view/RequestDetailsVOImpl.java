/*
 * Programmatic view object for request details: each call to getDataProvider builds a new
 * RequestDetailsDataProvider to supply the rows.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class RequestDetailsVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new RequestDetailsDataProvider();
	}

}

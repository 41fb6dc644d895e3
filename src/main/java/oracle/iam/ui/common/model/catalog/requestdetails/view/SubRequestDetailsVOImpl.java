/*
 * Programmatic view object for sub-request details, backed by one SubRequestDetailsDataProvider
 * held for the view object's lifetime.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.SubRequestDetailsDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class SubRequestDetailsVOImpl extends OIMProgrammaticVO {
	/**
	 * Built with the view object, so every getDataProvider call shares this one instance.
	 */
	private SubRequestDetailsDataProvider dataProvider = new SubRequestDetailsDataProvider();

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return dataProvider;
	}
}

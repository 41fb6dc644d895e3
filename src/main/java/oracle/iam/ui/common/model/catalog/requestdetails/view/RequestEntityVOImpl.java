/*
 * Programmatic view object for request entities, backed by one RequestEntityDataProvider that
 * lives as long as the view object.
 */
package oracle.iam.ui.common.model.catalog.requestdetails.view;

import oracle.iam.ui.common.model.catalog.requestdetails.RequestEntityDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class RequestEntityVOImpl extends OIMProgrammaticVO {
	/**
	 * Created once with the view object, so every getDataProvider call returns this same instance.
	 */
	private RequestEntityDataProvider dataProvider = new RequestEntityDataProvider();

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return dataProvider;
	}
	
}

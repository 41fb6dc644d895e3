/*
 * Programmatic view object whose rows come from ProxyDataProvider; each call to getDataProvider
 * returns a new provider instance.
 */
package oracle.iam.ui.common.model.proxy.view;

import oracle.iam.ui.common.model.proxy.ProxyDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class ProxyVOImpl extends OIMProgrammaticVO {

	public ProxyVOImpl() {
	}
	
	/**
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		DataProvider dataProvider = new ProxyDataProvider();
		return dataProvider;
	}
}

/*
 * Binds a programmatic view object to a LookupAccountDataProvider, so every data request made
 * through this view is answered by that provider.
 */
package oracle.iam.ui.common.model.lookupcode.account;

import oracle.iam.ui.common.model.lookupcode.LookupAccountDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * <code>ProgrammaticVO</code> implementation that internally delegates to a
 * <code>LookupAccountDataProvider</code>.
 * @see     oracle.iam.ui.platform.model.common.OIMProgrammaticVO
 * @see     oracle.iam.ui.platform.model.common.AbstractDataProvider
 */
public class LookupAccountVOImpl extends OIMProgrammaticVO  {

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider is built on each call, so no provider state carries over between calls.
		return new LookupAccountDataProvider();
	}

}

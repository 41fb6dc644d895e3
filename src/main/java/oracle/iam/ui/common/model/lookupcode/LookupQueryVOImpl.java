package oracle.iam.ui.common.model.lookupcode;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * <code>ProgrammaticVO</code> implementation that delegates to a
 * <code>LookupQueryDataProvider</code> obtained from the <code>DataProviderFactory</code>.
 * @see     oracle.iam.ui.platform.model.common.OIMProgrammaticVO
 * @see     oracle.iam.ui.platform.model.common.AbstractDataProvider
 */
public class LookupQueryVOImpl extends OIMProgrammaticVO {

	/* (non-Javadoc)
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		// A new provider is obtained from the factory on each call, so no field state set by an
		// earlier search carries over.
		return DataProviderFactory.newLookupQueryDataProvider();
	}
}

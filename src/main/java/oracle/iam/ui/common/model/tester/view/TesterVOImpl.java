/*
 * Backs a programmatic view object whose rows come from a TesterDataProvider, with a new provider
 * built on each getDataProvider call.
 */
package oracle.iam.ui.common.model.tester.view;

import oracle.iam.ui.common.model.tester.TesterDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class TesterVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
	    return new TesterDataProvider();
	}
}

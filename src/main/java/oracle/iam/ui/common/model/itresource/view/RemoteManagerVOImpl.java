/*
 * Programmatic view object listing the IT Resource instances of the "Remote Manager" definition as
 * key and name pairs. Every call builds a new RemoteManagerDataProvider.
 */
package oracle.iam.ui.common.model.itresource.view;

import oracle.iam.ui.common.model.itresource.RemoteManagerDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Logical entity mapped by an IT Resource.
 */
public class RemoteManagerVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new RemoteManagerDataProvider();
	}
}

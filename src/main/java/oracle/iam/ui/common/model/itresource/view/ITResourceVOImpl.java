/*
 * Programmatic view object over IT Resources. It takes its data provider from the same factory
 * method that ITResourceEOImpl uses, so both read the same kind of source.
 */
package oracle.iam.ui.common.model.itresource.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Logical entity mapped by an IT Resource.
 */
public class ITResourceVOImpl extends OIMProgrammaticVO {

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newITResourceDataProvider();
	}
}

/*
 * Programmatic view object whose rows come from a ConnectorServerDataProvider. Every
 * getDataProvider call builds a new provider instead of going through the shared factory.
 */
package oracle.iam.ui.common.model.itresource.view;

import oracle.iam.ui.common.model.itresource.ConnectorServerDataProvider;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/**
 * Logical entity mapped by an IT Resource.
 */
public class ConnectorServerVOImpl extends OIMProgrammaticVO {


	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return new ConnectorServerDataProvider();
	}
}

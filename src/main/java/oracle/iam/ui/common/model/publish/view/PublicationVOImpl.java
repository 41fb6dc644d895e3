/*
 * Reuses everything from EntityPublicationVOImpl except the data source: getDataProvider returns
 * the factory's publication provider instead of the entity publication one.
 */
package oracle.iam.ui.common.model.publish.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;

public class PublicationVOImpl extends EntityPublicationVOImpl {

	/**
	 * This is the default constructor.
	 */
	public PublicationVOImpl() {
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newPublicationDataProvider();
	}
}

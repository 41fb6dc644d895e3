/*
 * View object for entity publications whose rows come from a new entity publication data provider
 * obtained from DataProviderFactory; PublicationVOImpl extends it and swaps in a different
 * provider.
 */
package oracle.iam.ui.common.model.publish.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

public class EntityPublicationVOImpl extends OIMProgrammaticVO {

	/**
	 * This is the default constructor.
	 */
	public EntityPublicationVOImpl() {
	}

	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newEntityPublicationDataProvider();
	}
}

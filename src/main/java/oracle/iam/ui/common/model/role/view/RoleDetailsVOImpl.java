/*
 * Role details view object whose rows are read through the role details data provider. It is the
 * same provider RoleEOImpl returns and the one RoleVOImpl switches to for its details instances.
 */
package oracle.iam.ui.common.model.role.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/*
 * Role details VO.
 */
public class RoleDetailsVOImpl extends OIMProgrammaticVO {

	/**
	 * This is the default constructor.
	 */
	public RoleDetailsVOImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newRoleDetailsDataProvider();
	}

}

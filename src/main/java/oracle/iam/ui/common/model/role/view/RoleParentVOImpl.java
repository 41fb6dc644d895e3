/*
 * Parent-role view object that inherits RoleVOImpl but replaces its provider choice. It always
 * uses the role parent data provider, so the instance-name check in RoleVOImpl never runs here.
 */
package oracle.iam.ui.common.model.role.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;

/*
 * Role parent VO.
 */
public class RoleParentVOImpl extends RoleVOImpl {

	/**
	 * This is the default constructor.
	 */
	public RoleParentVOImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newRoleParentDataProvider();
	}

}

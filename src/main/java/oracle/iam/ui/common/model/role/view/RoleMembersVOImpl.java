/*
 * Role members view object whose rows come from the role members data provider, fetched from the
 * factory on each getDataProvider call. All query and row handling is inherited from
 * OIMProgrammaticVO unchanged.
 */
package oracle.iam.ui.common.model.role.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/*
 * Role members VO.
 */
public class RoleMembersVOImpl extends OIMProgrammaticVO {

	/**
	 * This is the default constructor.
	 */
	public RoleMembersVOImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
	 */
	@Override
	public DataProvider<? extends ModelAdapterBean> getDataProvider() {
		return DataProviderFactory.newRoleMembersDataProvider();
	}

}

/*
 * View object for user role memberships whose rows are read through the user role membership data
 * provider. getDataProvider asks the factory for it on each call, and querying, paging and row
 * creation are left to OIMProgrammaticVO.
 */
package oracle.iam.ui.common.model.role.view;

import oracle.iam.ui.common.model.DataProviderFactory;
import oracle.iam.ui.platform.model.common.DataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

/*
 * User Role Membership VO.
 */
public class UserRoleMembershipVOImpl extends OIMProgrammaticVO {
 
    public UserRoleMembershipVOImpl() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.iam.ui.platform.model.common.OIMProgrammaticVO#getDataProvider()
     */
    @Override
    public DataProvider<? extends ModelAdapterBean> getDataProvider() {
        return DataProviderFactory.newUserRoleMembershipDataProvider();
    }
}

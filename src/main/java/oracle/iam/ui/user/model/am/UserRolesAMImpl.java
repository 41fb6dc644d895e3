package oracle.iam.ui.user.model.am;

import oracle.iam.ui.common.model.role.view.UserRoleMembershipVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

/**
 * ADF application module that exposes the user role membership view object under the instance name
 * used by the getter.
 */
public class UserRolesAMImpl extends ApplicationModuleImpl {
    /**
     * This is the default constructor.
     */
    public UserRolesAMImpl() {
    }


    /**
     * Container's getter for UserRoleMembershipVO.
     * @return UserRoleMembershipVO
     */
    public UserRoleMembershipVOImpl getUserRoleMembershipVO() {
        // The name must match the view object instance name declared for this module, or
        // findViewObject finds nothing.
        return (UserRoleMembershipVOImpl)findViewObject("UserRoleMembershipVO");
    }
}

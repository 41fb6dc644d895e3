/*
 * Application module that exposes its data model's UserVO view object instance, cast to
 * UserVOImpl.
 */
package oracle.iam.ui.userprofile.model.am;

import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.jbo.server.ApplicationModuleImpl;

public class UserProfileAMImpl extends ApplicationModuleImpl {

    public UserProfileAMImpl() {
    }

    public UserVOImpl getUserVO() {
        return (UserVOImpl)findViewObject("UserVO");
    }
}

/*
 * Responds to a lock-account target selection event by reading the selected lock type and,
 * depending on which screen raised the event, refreshing either the whole user list or one user's
 * account status before showing a message about that lock type.
 */
package oracle.iam.ui.manageusers.event;

import java.util.List;

import oracle.iam.ui.manageusers.bean.ManageUsersBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public class ManageUserEventHandler {

  public ManageUserEventHandler() {
    super();
  }
  public void handleLockEvent(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
        List data = targetSelectionEvent.getSelectedTargets();
        // The lock type is the first selected target, so an empty selection list throws here
        // before either screen is checked.
        String locktype = (String) data.get(0);
        String taskflowId = "users_lock_account";
        // The two distinguishers are compared separately; since they differ, at most one branch
        // runs, and an unknown distinguisher leaves the bean untouched.
        if (taskflowId.equals(eventDistinguisher)) {
            ManageUsersBean bean =
                (ManageUsersBean)FacesUtils.getValueFromELExpression("#{pageFlowScope.ManageUsersBean}");
            bean.refreshUsersList(null);
            bean.launchMessage(locktype);
        }
        String taskflowId_user_dtl = "users_lock_account1";
        if (taskflowId_user_dtl.equals(eventDistinguisher)) {
            ManageUsersBean bean =
                (ManageUsersBean)FacesUtils.getValueFromELExpression("#{pageFlowScope.ManageUsersBean}");
            bean.refreshUserAccountStatus();
            bean.launchMessage(locktype);
        }
    }
}

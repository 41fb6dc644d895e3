/*
 * Client-side proxy for the manage-users application module. Each method sends its call by name to
 * the server-side implementation through riInvokeExportedMethod, passing the parameter type names
 * and the argument values. Methods without parameters pass null for both arrays.
 */
package oracle.iam.ui.manageusers.model.am.client;

import java.util.List;

import oracle.iam.ui.manageusers.model.am.common.ManageUsersAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class ManageUsersAMClient extends ApplicationModuleImpl implements ManageUsersAM {

  @Override
  public void usersLockAccount(List userIds) {
    // These type-name strings give the server method's signature, so they must change together
    // with the interface's parameter types.
    riInvokeExportedMethod(this, "usersLockAccount", (new String[] { "java.util.List" }),
                           new Object[] { userIds });
  }

  @Override
  public void getUserDetails(String userLogin) {
    riInvokeExportedMethod(this, "getUserDetails", (new String[] { "java.lang.String" }),
                           new Object[] { userLogin });
  }

  @Override
  public void usersUnLockAccount(List userIds) {
    riInvokeExportedMethod(this, "usersUnLockAccount", (new String[] { "java.util.List" }),
                           new Object[] { userIds });
  }

  @Override
  public void revertChanges() {
    riInvokeExportedMethod(this, "revertChanges", null, null);
  }

  @Override
  public void setOrderBy() {
    riInvokeExportedMethod(this, "setOrderBy", null, null);
  }

  @Override
  public void refreshView() {
    riInvokeExportedMethod(this, "refreshView", null, null);
  }
}

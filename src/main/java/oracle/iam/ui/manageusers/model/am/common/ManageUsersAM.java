/*
 * Declares the manage-users operations that clients may call; the client proxy implements each one
 * by forwarding it remotely.
 */
package oracle.iam.ui.manageusers.model.am.common;

import java.util.List;

import oracle.jbo.ApplicationModule;

public interface ManageUsersAM extends ApplicationModule {

  /*
   * method for Lock Users
   */
  void usersLockAccount(List userIds);

  void getUserDetails(String userLogin);

  /*
   * method for UnLock Users
   */
  void usersUnLockAccount(List userIds);

  void revertChanges();

  void setOrderBy();

  void refreshView();

}

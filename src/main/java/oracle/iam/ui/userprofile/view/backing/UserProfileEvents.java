/*
 * Runs the "Commit" operation binding, then returns "success" as the navigation outcome.
 */
package oracle.iam.ui.userprofile.view.backing;

import oracle.iam.ui.platform.utils.FacesUtils;

public class UserProfileEvents {
  
  public UserProfileEvents() {
    super();
  }

  public String applyAction() {
    FacesUtils.executeOperationBindingFromActionListener("Commit");
    return "success";
  }
}

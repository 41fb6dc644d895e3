/*
 * Static factory methods that each build the upgrade handler for one identity entity (user, role
 * or organization) around the given form service. Callers see only the UpgradeHandler type.
 */
package oracle.iam.ui.formservice.model.upgrade;

import oracle.iam.ui.formservice.model.modeler.FormService;

public class UpgradeHandlerFactory {
  public static UpgradeHandler newUserEntityUpgradeHandler(FormService formService) {
    return new UserEntityUpgradeHandler(formService);
  }

  public static UpgradeHandler newRoleEntityUpgradeHandler(FormService formService) {
    return new RoleEntityUpgradeHandler(formService);
  }

  public static UpgradeHandler newOrgEntityUpgradeHandler(FormService formService) {
    return new OrgEntityUpgradeHandler(formService);
  }
}

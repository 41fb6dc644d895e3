/*
 * Declares the two admin-role operations; both fill view objects instead of returning results.
 */
package oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.common;

import oracle.jbo.ApplicationModule;

public interface MyAccessAssignedAdminRolesAM extends ApplicationModule {
    void getAdminRoleDetails(String adminRole, Boolean isScoped, String userId);
    void setInitialInfo(String userId);
}

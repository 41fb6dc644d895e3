/*
 * Client-side proxy for the assigned admin roles module: each method forwards its arguments by
 * name to the exported server method and returns nothing.
 */
package oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.client;

import oracle.iam.ui.authenticated.myaccess.assignedadminroles.model.common.MyAccessAssignedAdminRolesAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class MyAccessAssignedAdminRolesAMClient extends ApplicationModuleImpl implements MyAccessAssignedAdminRolesAM {
    @Override
    public void setInitialInfo(String userId) {
        riInvokeExportedMethod(this, "setInitialInfo", new String[] {
                        "java.lang.String" }, new Object[] { userId });

    }


    @Override
    public void getAdminRoleDetails(String adminRole, Boolean isScoped, String userId) {
        // The three type names must stay in the same order as the interface parameters: String,
        // Boolean, String.
        riInvokeExportedMethod(this, "getAdminRoleDetails", new String[] {
                        "java.lang.String", "java.lang.Boolean","java.lang.String" }, 
                        new Object[] { adminRole, isScoped,userId });

    }
    private static final long serialVersionUID = 1L;
}

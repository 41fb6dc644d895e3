/*
 * Client-side proxy that forwards setInitialInfo with the user id to the exported server method of
 * the same name.
 */
package oracle.iam.ui.authenticated.myaccess.roles.model.am.client;

import oracle.iam.ui.authenticated.myaccess.roles.model.am.common.MyAccessRolesAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class MyAccessRolesAMClient extends ApplicationModuleImpl implements MyAccessRolesAM {
    @Override
    public void setInitialInfo(String userId) {
        riInvokeExportedMethod(this, "setInitialInfo", new String[] {
                        "java.lang.String" }, new Object[] { userId });

    }
    private static final long serialVersionUID = 1L;
}

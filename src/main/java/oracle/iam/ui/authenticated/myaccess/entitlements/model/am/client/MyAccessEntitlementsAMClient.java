/*
 * Client-side proxy that forwards setInitialInfo with its one String argument to the exported
 * server method of the same name.
 */
package oracle.iam.ui.authenticated.myaccess.entitlements.model.am.client;

import oracle.iam.ui.authenticated.myaccess.entitlements.model.am.common.MyAccessEntitlementsAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class MyAccessEntitlementsAMClient extends ApplicationModuleImpl implements MyAccessEntitlementsAM {
    @Override
    public void setInitialInfo(String userId) {
        riInvokeExportedMethod(this, "setInitialInfo", new String[] {
                        "java.lang.String" }, new Object[] { userId });

    }
    private static final long serialVersionUID = 1L;
}

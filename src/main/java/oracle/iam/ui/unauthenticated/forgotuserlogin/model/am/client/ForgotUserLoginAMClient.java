/*
 * Client proxy for the forgot-user-login module. Each call is forwarded by method name and
 * parameter type names to the server implementation, and its result comes back as a plain Object.
 */
package oracle.iam.ui.unauthenticated.forgotuserlogin.model.am.client;

import oracle.iam.ui.unauthenticated.forgotuserlogin.model.am.common.ForgotUserLoginAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class ForgotUserLoginAMClient extends ApplicationModuleImpl
    implements ForgotUserLoginAM {

    private static final long serialVersionUID = 1L;

    public boolean isMTFriendly() {
        Object _ret = riInvokeExportedMethod(this,
                                             "isMTFriendly"
                                             ,
                                             null,
                                             null);
        // The boxed server result is unwrapped here.
        return ((Boolean)_ret).booleanValue();
    }

    public String doCommit(String email,
                           String tenantName) {
        Object _ret = riInvokeExportedMethod(this,
                                             "doCommit"
                                             ,
                                             new String[] { 
                                             "java.lang.String", "java.lang.String" },
                                             new Object[] { email, tenantName });
        // The server's status string ("success", "unauthexc" or "notifiexc") is returned unchanged
        // after the cast.
        return (String)_ret;
    }


}

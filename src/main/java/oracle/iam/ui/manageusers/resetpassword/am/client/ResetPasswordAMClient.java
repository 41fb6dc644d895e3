package oracle.iam.ui.manageusers.resetpassword.am.client;

import oracle.iam.ui.manageusers.resetpassword.am.common.ResetPasswordAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

/**
 * Remote client proxy for ResetPasswordAM; it forwards each call to the server method of the same
 * name and parameter types.
 */
public class ResetPasswordAMClient extends ApplicationModuleImpl implements ResetPasswordAM {
    @SuppressWarnings("compatibility:390504399931770251")
    private static final long serialVersionUID = 1L;

    /**This is the default constructor (do not remove).*/
    public ResetPasswordAMClient() {
    }

    /**
     * Method to set user login to UserData    
     * @param userLogin 
     */
    public void setUserLogin(String userLogin) {
        riInvokeExportedMethod(this, "setUserLogin", (new String[] { "java.lang.String" }), new Object[] { userLogin });
    }

    /**
     * Method to reset password in both auto and manual mode
     * 
     * @param password      
     * @param userLogin      
     * @param isEmailChecked      
     * @param isManual 
     */
    public String resetPassword(String password, String userLogin, boolean isEmailChecked, boolean isManual) {
        // Primitive booleans are boxed for transport and declared as "boolean" so they match the
        // server signature.
        Object _ret =
            riInvokeExportedMethod(this, "resetPassword", (new String[] { "java.lang.String", "java.lang.String", "boolean", "boolean" }),
                                   new Object[] { password, userLogin, new Boolean(isEmailChecked), new Boolean(isManual) });
        // The server returns a String, so the cast holds as long as the signatures stay in step.
        return (String)_ret;
    }

    /**
     * Method to get the password policy details by user login
     * 
     * @param userLogin
     */
    public void getPasswordPolicyByUserLogin(String userLogin) {
        riInvokeExportedMethod(this, "getPasswordPolicyByUserLogin", (new String[] { "java.lang.String" }), new Object[] { userLogin });
    }
}

/*
 * Client-side proxy for the forgot-password module. Each method forwards its call through
 * riInvokeExportedMethod to the server implementation, passing the method name, the parameter type
 * names and the values. These names and signatures must therefore stay in step with the interface
 * and the server class.
 */
package oracle.iam.ui.unauthenticated.forgotpassword.model.am.client;

import oracle.iam.ui.unauthenticated.forgotpassword.model.am.common.ForgotPasswordAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class ForgotPasswordAMClient extends ApplicationModuleImpl
    implements ForgotPasswordAM {

    private static final long serialVersionUID = -188300516723281192L;
	
	public boolean isMTEnable() {
        Object _ret = riInvokeExportedMethod(this,
                                             "isMTEnable"
                                             ,
                                             null,
                                             null);
        // The remote call returns a plain Object; the server's boolean comes back boxed, so it is
        // cast to Boolean and unboxed here.
        return ((Boolean)_ret).booleanValue();
    }

    public void searchQuestionByUserLogin(String userLogin,
                                          String tenantName) {
        riInvokeExportedMethod(this,
                               "searchQuestionByUserLogin"
                               ,
                               new String[] { 
                               "java.lang.String", "java.lang.String" },
                               new Object[] { userLogin, tenantName });
    }

    /**
     * Returns nothing; whether the transaction is committed is decided on the server side.
     */
    public void doCommit(String password,
                         String reTypePassword) {
        riInvokeExportedMethod(this,
                               "doCommit"
                               ,
                               new String[] { 
                               "java.lang.String", "java.lang.String" },
                               new Object[] { password, reTypePassword });
    }


}

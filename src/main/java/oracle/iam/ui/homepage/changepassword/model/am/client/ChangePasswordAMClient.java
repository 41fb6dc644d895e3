/*
 * Remote client proxy for the change-password module: each method forwards its call by method
 * name, parameter type names and argument values to the server implementation and casts the
 * returned Object back.
 */
package oracle.iam.ui.homepage.changepassword.model.am.client;

import oracle.iam.ui.homepage.changepassword.model.am.common.ChangePasswordAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class ChangePasswordAMClient extends ApplicationModuleImpl implements ChangePasswordAM 
{
    public ChangePasswordAMClient()
    {
      super();
    }
    public void getPasswordPolicyByAccountType(String userLogin, String accountType)
    {
      // The name and type-name strings must match the exported server signature exactly for the
      // remote call to resolve.
      riInvokeExportedMethod(this, "getPasswordPolicyByAccountType", new String[] { "java.lang.String", "java.lang.String" }, new Object[] { (Object)userLogin, (Object)accountType } );
    }

    public boolean changePassword(String accountId, String oldPassword, String newPassword, String confirmNewPassword)
    {
      Object _ret = riInvokeExportedMethod(this, "changePassword", new String[] { "java.lang.String", "java.lang.String", "java.lang.String", "java.lang.String" }, new Object[] { (Object)accountId, (Object)oldPassword, (Object)newPassword, (Object)confirmNewPassword } );
      // Unboxes the result, so a null reply would throw NullPointerException here.
      return (Boolean)_ret;
    }
    public String getUserLogin()
    {
      Object _ret = riInvokeExportedMethod(this, "getUserLogin", null, null );
      return (String)_ret;
    }
    public boolean isOAAMIntegrated()
    {
      Object _ret = riInvokeExportedMethod(this, "isOAAMIntegrated", null, null );
      return (Boolean)_ret;
    }
    public String getOAAMChangePasswordURL()
    {
      Object _ret = riInvokeExportedMethod(this, "getOAAMChangePasswordURL", null, null );
      return (String)_ret;
    }

   private static final long serialVersionUID = 1L;
}

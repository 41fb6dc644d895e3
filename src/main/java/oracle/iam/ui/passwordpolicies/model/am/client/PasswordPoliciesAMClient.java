/*
 * Remote client proxy for the password policy module. Each method passes its method name,
 * parameter type names and argument to riInvokeExportedMethod.
 */
package oracle.iam.ui.passwordpolicies.model.am.client;

import oracle.iam.ui.passwordpolicies.model.am.common.PasswordPoliciesAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class PasswordPoliciesAMClient extends ApplicationModuleImpl
  implements PasswordPoliciesAM {
  private static final long serialVersionUID = 1L;
  public PasswordPoliciesAMClient() {
  }

  public void setupEditScreen(String policyName) {
    riInvokeExportedMethod(this, "setupEditScreen", new String[] { "java.lang.String" }, new Object[] { policyName });
  }

  public Boolean deletePasswordPolicy(String policyName) {
    Object _ret =
      riInvokeExportedMethod(this, "deletePasswordPolicy", new String[] { "java.lang.String" }, new Object[] { policyName });
    // The exported method's result comes back as an Object and is cast to Boolean.
    return (Boolean) _ret;
  }
}

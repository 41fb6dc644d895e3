/*
 * Interface that both the server module and the remote client implement for editing and deleting
 * policies.
 */
package oracle.iam.ui.passwordpolicies.model.am.common;

import oracle.jbo.ApplicationModule;

public interface PasswordPoliciesAM
  extends ApplicationModule {
  void setupEditScreen(String policyName);
  
  Boolean deletePasswordPolicy(String policyName);
}

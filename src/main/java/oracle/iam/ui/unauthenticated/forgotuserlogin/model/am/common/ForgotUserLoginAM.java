/*
 * Forgot-user-login operations, implemented by the server module and proxied by the client.
 */
package oracle.iam.ui.unauthenticated.forgotuserlogin.model.am.common;

import oracle.jbo.ApplicationModule;

public interface ForgotUserLoginAM  extends ApplicationModule
{
	boolean isMTFriendly();
	String doCommit(String email, String tenantName);
}

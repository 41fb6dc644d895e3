/*
 * Declares the change-password operations that the server module implements and the remote client
 * forwards by name.
 */
package oracle.iam.ui.homepage.changepassword.model.am.common;

import oracle.jbo.ApplicationModule;

public interface ChangePasswordAM extends ApplicationModule {
	void getPasswordPolicyByAccountType(String userLogin, String accountType);

	boolean changePassword(String accountId, String oldPassword,
			String newPassword, String confirmNewPassword);

	String getUserLogin();

	boolean isOAAMIntegrated();


	String getOAAMChangePasswordURL();


}

/*
 * Shared contract for the first-login module, implemented both by the server module and by the
 * remote client proxy, so pages can call either the same way.
 */
package oracle.iam.ui.authenticated.firstlogin.model.am.common;

import java.util.Map;

import oracle.jbo.ApplicationModule;

public interface FirstLoginAM extends ApplicationModule {

	@SuppressWarnings({ "unused", "javadoc" })
	public boolean showChallengeQuestions();

	public boolean disableSkipButton();

	public boolean isOAAMIntegrated();

	public String getUserKey();

	public boolean isForceSetChallengeQustions();

	public boolean isForceChangePassword();

	public void changePassword(String oldPassword, String newPassword,
			String confirmPassword, Map quesAnsMap, String action);

	/**
	 * The result holds a "true"/"false" string under "isPasswordValid" and a list under
	 * "violations".
	 */
	public Map<String, Object> validatePassword(String password, String userLogin);
	
	public String userExpiryDate();
	

}

/*
 * Client-side proxy for the first-login module. Each interface method forwards its call by name to
 * the server implementation through riInvokeExportedMethod and casts the returned Object to the
 * declared type. Nothing is computed locally.
 */
package oracle.iam.ui.authenticated.firstlogin.model.am.client;

import java.util.Map;

import oracle.iam.ui.authenticated.firstlogin.model.am.common.FirstLoginAM;
import oracle.jbo.client.remote.ApplicationModuleImpl;

public class FirstLoginAMClient extends ApplicationModuleImpl implements
		FirstLoginAM {

	private static final long serialVersionUID = 1L;

	public Map validatePassword(String password, String userLogin) {
		// The type-name array must match the server method's parameter list exactly, or the remote
		// call cannot resolve the target method.
		Object result = riInvokeExportedMethod(
				this,
				"validatePassword",
				new String[] { "java.lang.String", "java.lang.String" },
				new Object[] { password, userLogin });

		return (Map) result;
	}

	public boolean showChallengeQuestions() {
		// Methods that take no arguments pass null for both the type-name array and the argument
		// array.
		Object result = riInvokeExportedMethod(this,
				"showChallengeQuestions", null, null);

		// The server returns a boxed Boolean, which is unwrapped here.
		return ((Boolean) result).booleanValue();
	}

	public boolean disableSkipButton() {
		Object result = riInvokeExportedMethod(this, "disableSkipButton",
				null, null);

		return ((Boolean) result).booleanValue();
	}

	public boolean isOAAMIntegrated() {
		Object result = riInvokeExportedMethod(this, "isOAAMIntegrated", null,
				null);

		return ((Boolean) result).booleanValue();
	}

	public String getUserKey() {
		Object result = riInvokeExportedMethod(this, "getUserKey", null, null);

		return ((String) result);
	}

	public boolean isForceSetChallengeQustions() {
		Object result = riInvokeExportedMethod(this,
				"isForceSetChallengeQustions", null, null);

		return ((Boolean) result).booleanValue();
	}

	public boolean isForceChangePassword() {
		Object result = riInvokeExportedMethod(this, "isForceChangePassword",
				null, null);

		return ((Boolean) result).booleanValue();
	}

	public void changePassword(String oldPassword, String newPassword,
			String confirmPassword, Map quesAnsMap, String action) {

		// No result is returned; any server-side OIMRuntimeException surfaces from this remote
		// call.
		riInvokeExportedMethod(
				this,
				"changePassword",
				new String[] { "java.lang.String", "java.lang.String",
						"java.lang.String", "java.util.Map",
						"java.lang.String" }, new Object[] { oldPassword,
						newPassword, confirmPassword, quesAnsMap, action });
	}

	public String userExpiryDate() {
		Object result = riInvokeExportedMethod(this,
				"userExpiryDate", null, null);

		return ((String) result);
	}
}

/*
 * Backs the change-password page: it loads password policy rows for an account type, changes
 * either the caller's own password or a provisioned account's password, and reads the current
 * login and two system properties. Service failures from a change become OIMRuntimeException
 * chains, with each password-rule error found in the cause chain as its own message. View objects
 * are found by instance name, so those names must match the module's data model.
 */
package oracle.iam.ui.homepage.changepassword.model.am;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.exception.OIMError;
import oracle.iam.exception.OIMServiceException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.passwordmgmt.exception.InvalidPasswordException;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.exception.AccountNotFoundException;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.selfservice.exception.ChangePasswordException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.exception.ValidationFailedException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.common.model.changepassword.view.ChangePasswordVOImpl;
import oracle.iam.ui.common.model.lookupcode.account.LookupAccountVOImpl;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.homepage.changepassword.model.am.common.ChangePasswordAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.server.ApplicationModuleImpl;

public class ChangePasswordAMImpl extends ApplicationModuleImpl implements
		ChangePasswordAM {
	private static ADFLogger logger =  LoggerUtils.createLogger();

	/**
	 * The query always re-runs; when userLogin is null or blank the criteria and bind values are
	 * left as set by any earlier call.
	 */
	public void getPasswordPolicyByAccountType(String userLogin,
			String accountType) {
		if (userLogin!= null && userLogin.trim().length() != 0) {
			getLookupPasswordPolicyVO1().setApplyViewCriteriaName(
					"lookupByAccountTypeCriteria");

			getLookupPasswordPolicyVO1().setNamedWhereClauseParam("userLogin",
					userLogin);
			getLookupPasswordPolicyVO1().setNamedWhereClauseParam(
					"accountType", accountType);
		}
		
		getLookupPasswordPolicyVO1().executeQuery();

	}

	/**
	 * Returns true whenever no exception escapes; every failure leaves as an OIMRuntimeException,
	 * so false is never returned.
	 */
	public boolean changePassword(String accountId, String oldPassword,
			String newPassword, String confirmNewPassword) {
		boolean returnBool = false;
		logger.info("Method changePassword called for changing password. Parameters are : Account Id "+ accountId);
		try {
			// "0" or the OIM resource name means the user's own OIM password; anything else is a provisioned account key
			if ("0".equals(accountId) || "Oracle Identity Manager".equals(accountId)) {
				AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
				// With any of the three passwords empty no service call is made and true is still
				// returned; a null password throws inside the try and is wrapped by the last
				// catch.
				if (oldPassword.length() != 0 && newPassword.length() != 0
						&& confirmNewPassword.length() != 0) {
				logger.info("Changing OIM password");
					authService.changePassword(
							oldPassword.toCharArray(),
							newPassword.toCharArray(),
							confirmNewPassword.toCharArray());
					 
				}
			}else{
				logger.info("Changing resource password");
				ProvisioningService proSrvc = OIMClientFactory.getProvisioningService();
				// Only the new password is sent here; accountId must parse as a long, and a
				// non-numeric id ends in the generic catch as a wrapped NumberFormatException.
				proSrvc.changeAccountPassword(Long.parseLong(accountId), newPassword.toCharArray());
			}
			
		} catch (ValidationFailedException e) {
			throw createOIMRuntimeException(e);
		} catch (ChangePasswordException e) {
			throw createOIMRuntimeException(e);
		} catch (AccountNotFoundException e) {
			throw createOIMRuntimeException(e);
		} catch (GenericProvisioningException e) {
			throw createOIMRuntimeException(e);
		} catch (Exception e){
			throw new OIMRuntimeException(e);
		}
		returnBool=true;
		return returnBool;
	}

	public String getUserLogin() {
		User user = null;
		try {
			AuthenticatedSelfService selfService = OIMClientFactory
					.getAuthenticatedSelfService();
			// Passes null and returns the login of the profile the service gives back; a lookup
			// failure is rethrown unchecked.
			user = selfService.getProfileDetails(null);
		} catch (UserLookupException e) {
			throw new OIMRuntimeException(e);
		}
		logger.info("Current User Login is : " +user.getLogin());
		return user.getLogin();

	}

	public ChangePasswordVOImpl getChangePasswordVO1() {
		return (ChangePasswordVOImpl) findViewObject("ChangePasswordVO1");
	}

	public LookupAccountVOImpl getLookupAccountVO1() {
		return (LookupAccountVOImpl) findViewObject("LookupAccountVO1");
	}

	public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1() {
		return (LookupPasswordPolicyVOImpl) findViewObject("LookupPasswordPolicyVO1");
	}
	
	/**
	 * Sets accountId to "0" on the current ChangePasswordVO1 row as a side effect, which
	 * changePassword treats as the user's own password, so a current row must exist. The returned
	 * flag is the OIM.DisableChallengeQuestions property.
	 */
	public boolean isOAAMIntegrated() {
		getChangePasswordVO1().getCurrentRow().setAttribute("accountId", "0");
		OIMClientFactory.CachedServices systemService = OIMClientFactory.getCachedServices();
		return systemService.getPropertyUnauthAsBoolean("OIM.DisableChallengeQuestions");
	}

	public String getOAAMChangePasswordURL() {
		OIMClientFactory.CachedServices systemService = OIMClientFactory.getCachedServices();
		String oaamChangePasswordURL = systemService.getPropertyUnauthAsString("OIM.ChangePasswordURL");
		return oaamChangePasswordURL;
	}
	
	/**
	 * The first error's exception is returned and later ones are attached to it; for example two
	 * errors give one head exception holding one more. With no errors found, e itself is wrapped.
	 */
	private OIMRuntimeException createOIMRuntimeException(
			OIMServiceException e) {

		List<OIMError> errors = new ArrayList<OIMError>();
		extractError(e, errors);

		OIMRuntimeException exList = null;

		if (errors.size() > 0) {
			for (OIMError error : errors) {
				String message = error.getLocalizedMessage();

				// A missing localized text can arrive as null or as the literal string "null";
				// either falls back to the raw message placed into the IAM-0120023 pattern as
				// argument {0}.
				if (message == null || message.equals("null")) {
					logger.info("Localized message missing for Error Code: " + error.getErrorCode());
					message = getMissingLocalizedMessageError(error
							.getErrorMessage());
				}

				OIMRuntimeException ex = new OIMRuntimeException(message);

				if (exList == null) {
					exList = ex;
				} else {
					exList.addToExceptions(ex);
				}
			}
		} else {
			exList = new OIMRuntimeException(e);
		}

		return exList;
	}

	/**
	 * Follows getCause recursively and stops at the first InvalidPasswordException, so errors
	 * nested below it are not collected; a chain without one adds nothing.
	 */
	private void extractError(Throwable e, List<OIMError> errors) {
		if (e instanceof InvalidPasswordException) {
			InvalidPasswordException exception = (InvalidPasswordException) e;
			errors.addAll(exception.getErrors());
		} else {
			if (e.getCause() != null) {
				extractError(e.getCause(), errors);
			}
		}
	}

	private String getMissingLocalizedMessageError(String message) {

		String pattern = UIResourceBundleUtil.getStringFromResourceBundle(
				"oracle.iam.ui.platform.model.resources.Logging",
				"IAM-0120023", UIResourceBundleUtil.getDisplayLocale());

		return MessageFormat.format(pattern, new Object[] { message });
	}

}

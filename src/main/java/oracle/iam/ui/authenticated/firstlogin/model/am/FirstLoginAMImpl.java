/*
 * Backs the first-login pages on the server side. It reads on/off flags from the cached service
 * properties and asks the authenticated self-service whether the signed-in user has stored
 * challenge answers. It checks a candidate password against policy and returns a string flag plus
 * the violation texts, and it formats the password expiry date. changePassword uses the action
 * string to decide whether to change the password, store challenge answers, or both. Apart from
 * the view objects looked up by name, the methods keep no shared state, so they can be called in
 * any order.
 */
package oracle.iam.ui.authenticated.firstlogin.model.am;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyViolationsDescription;
import oracle.iam.passwordmgmt.vo.ValidationResult;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.QuestionsNotDefinedException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.authenticated.firstlogin.model.am.common.FirstLoginAM;
import oracle.iam.ui.common.model.firstlogin.FirstLoginDataProvider;
import oracle.iam.ui.common.model.firstlogin.view.FirstLoginVOImpl;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.server.ApplicationModuleImpl;

public class FirstLoginAMImpl extends ApplicationModuleImpl implements
		FirstLoginAM {

	private static ADFLogger logger = LoggerUtils.createLogger();

	@SuppressWarnings({ "unused", "javadoc" })
	public boolean showChallengeQuestions() {
		AuthenticatedSelfService authService = OIMClientFactory
				.getAuthenticatedSelfService();
		logger.info("AuthenticatedSelfService instance retrieved :: "
				+ authService);
		boolean ret = false;
		try {
			logger.info("Checking if user has already registered questions ");
			// An empty map means nothing is registered; a non-empty map leaves ret false and the
			// questions are skipped.
			if (authService.getChallengeValuesForSelf().isEmpty()) {
				logger.info("Challenge questions for user returned map as :: "
						+ authService.getChallengeValuesForSelf());
				ret = true;
				logger.info("User has not registered questions. Challenge questions will be shown");
			}
		} catch (QuestionsNotDefinedException e) {
			logger.log(logger.ERROR,
					"Exception while checking if user has already set challenge questions:: ",
					e);
			logger.info("User has not registered questions. Challenge questions will be shown");
			ret = true;
		} catch (AuthSelfServiceException selfserviceloookup) {
			logger.log(logger.ERROR,
					"Exception while checking if user has already set challenge questions:: ",
					selfserviceloookup);
			logger.info("User has not registered questions. Challenge questions will be shown");
			ret = true;
		}
		logger.info("Showing challenge questions :: " + ret);
		return ret;
	}

	/**
	 * Returns a map with "isPasswordValid" as the string "true" or "false" and "violations" as a
	 * list of display texts. Callers must compare the flag as a string, not as a Boolean.
	 */
	public Map<String, Object> validatePassword(String password, String userLogin) {

		Map<String, Object> validationResult = new HashMap<String, Object>();
		PasswordMgmtService pwdMgmtService = null;
		ValidationResult result = null;
		List<String> violationsListStr =  new ArrayList<String>();
		String isPasswordValid = "false";

		// With a null login the policy service is never called, and the result is
		// {"isPasswordValid":"false","violations":[]}.
		if (userLogin != null) {

			logger.info("Validating Password for User=[" + userLogin + "]");
			pwdMgmtService = OIMClientFactory.getPasswordMgmtService();
			// Checked against the user's policy in the server's default locale, so the violation
			// texts come back in that language.
			result = (ValidationResult) pwdMgmtService
					.validatePasswordAgainstPolicy(password.toCharArray(),
							userLogin, Locale.getDefault());

			if (result.isPasswordValid()) {	
				isPasswordValid = "true";
			} else {
                PasswordPolicyViolationsDescription violations = result.getPolicyViolationsDescription();
                
                List<PasswordRuleDescription> violationsList = violations.getPasswordRulesDescription();

                // Each broken rule adds one entry; for example, two failed rules give a
                // two-element list and the flag "false".
                for (PasswordRuleDescription desc: violationsList) {
                	violationsListStr.add(desc.getDisplayValue());
                }
            }
		}
		validationResult.put("isPasswordValid", isPasswordValid);
		validationResult.put("violations", violationsListStr);
		logger.info("Password Validation Complete. Result : "
				+ validationResult);
		return validationResult;
	}

	public boolean isOAAMIntegrated() {
		// Reads the "OIM.DisableChallengeQuestions" property; changePassword skips storing
		// challenge answers when it is true.
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(
				"OIM.DisableChallengeQuestions");
	}

	/**
	 * Returns false on every call.
	 */
	public boolean disableSkipButton() {
		boolean ret = false;
		return ret;
	}
	
	/**
	 * Returns the expiry date as Date.toString() text. It returns an empty string when the date is
	 * unset or the profile lookup throws UserLookupException.
	 */
	public String userExpiryDate() {

		Date pwdDate =  null;
		String pwdDateStr = "";
		AuthenticatedSelfService authService = OIMClientFactory
				.getAuthenticatedSelfService();
		Set<String> searchAttrs =  new HashSet<String>();
		// Only the expiry attribute is requested, so the returned User carries just that value for
		// the read below.
		searchAttrs.add(UserManagerConstants.AttributeName.PWD_EXPIRE_DATE.getId());
		
		try {
			
			User user = authService.getProfileDetails(searchAttrs);
			pwdDate = (Date) user.getAttribute("usr_pwd_expire_date");
			
			if (pwdDate != null) {
		        pwdDateStr = pwdDate.toString();
			}
	        		
		} catch (UserLookupException e) {
			logger.info("exception ::" + e);
		}
		return pwdDateStr;
	}

	public boolean isForceSetChallengeQustions() {
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(
				"PCQ.FORCE_SET_QUES");
	}

	public boolean isForceChangePassword() {
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean(
				"XL.ForcePasswordChangeAtFirstLogin");
	}

	public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1() {
		return (LookupPasswordPolicyVOImpl) findViewObject("LookupPasswordPolicyVO1");
	}

	public String getUserKey() {
		// The user key comes from the data provider behind FirstLoginVO1, not from a query.
		FirstLoginVOImpl vo = this.getFirstLoginVO1();
		FirstLoginDataProvider fdp = (FirstLoginDataProvider) vo
				.getDataProvider();
		return fdp.getUserKey();
	}

	public FirstLoginVOImpl getFirstLoginVO1() {
		return (FirstLoginVOImpl) findViewObject("FirstLoginVO1");
	}
	
	
	/**
	 * If action is "setchallenges" (any case), the password step is skipped. Otherwise the
	 * password is changed first, and challenge answers are stored only for the three actions
	 * listed below, when quesAnsMap is non-null and challenge questions are not disabled.
	 */
	public void changePassword(String oldPassword, String newPassword, String confirmPassword, Map quesAnsMap, String action) {
	    logger.info("Create Method :: " + getClass());
	    final AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
	    Boolean isForceChangePass = isForceSetChallengeQustions();
	    final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";
	    try {
	      if (!action.equalsIgnoreCase("setchallenges")) {
	        // A mismatch stops the call with a localized message before the service is touched, so
	        // the old password stays in effect.
	        if (!newPassword.equals(confirmPassword)) {
	          String errorMsg = UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.common.model.CommonModelBundle", 
	              "first.login.password.dont.match");
	          throw new OIMRuntimeException(errorMsg);
	        } 
	        authService.changePassword(oldPassword.toCharArray(), newPassword.toCharArray(), confirmPassword.toCharArray());
	        logger.info("User password Changed");
	      } 
	      if (quesAnsMap != null && !isOAAMIntegrated()) {
	        // For example, "ChangePwdAndSetChallenges" changes the password and then stores the
	        // answers, while any unlisted action only changes the password.
	        if (action.equalsIgnoreCase("changepwdandsetchallenges") || action.equalsIgnoreCase("pwdexpiredandsetchallenges") || action.equalsIgnoreCase("setchallenges")) {
	          authService.setChallengeValues(quesAnsMap);
	          logger.info("User ChallengeValues Changed");
	        } 
	      } 
	    } catch (Exception ex) {
	      logger.log(ADFLogger.ERROR, "Exception : " + ex);
	      throw new OIMRuntimeException(ex);
	    } 
	}

}

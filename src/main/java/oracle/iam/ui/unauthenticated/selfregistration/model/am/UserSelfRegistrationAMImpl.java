/*
 * Server side of self registration. It reads system properties that decide which registration
 * steps apply, checks a new password against the default policy, validates an email's form, and
 * creates the registration request from the current UserVO1 row. validatePassword and
 * validateEmail are independent checks a page can run before submit. createRegistrationRequest
 * wraps the row in an adapter bean, hands it to the data provider, and returns the request id the
 * bean then carries. The remaining getters expose the view objects and view link the registration
 * pages bind to.
 */
package oracle.iam.ui.unauthenticated.selfregistration.model.am;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.passwordmgmt.vo.PasswordPolicyViolationsDescription;
import oracle.iam.passwordmgmt.vo.ValidationResult;
import oracle.iam.passwordmgmt.vo.rules.PasswordRuleDescription;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.QuestionsNotDefinedException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.common.model.multi.MultiValuedVOImpl;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationAdapterBean;
import oracle.iam.ui.common.model.selfregistration.SelfRegistrationDataProvider;
import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.unauthenticated.selfregistration.model.am.common.UserSelfRegistrationAM;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

public class UserSelfRegistrationAMImpl extends ApplicationModuleImpl implements UserSelfRegistrationAM {
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * Returns true when challenge questions should be shown. That happens when the stored
	 * challenge values come back empty, or when either lookup exception is thrown, which is
	 * treated the same as having none registered. Only a non-empty map yields false.
	 */
	public boolean showChallengeQuestions(){
		AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
		logger.info("AuthenticatedSelfService instance retrieved :: " +authService );
		boolean ret = false;
		try {
			logger.info("Checking if user has already registered questions ");
			if(authService.getChallengeValuesForSelf().isEmpty()){
				logger.info("Challenge questions for user returned map as :: " +authService.getChallengeValuesForSelf());
				ret = true;
				logger.info("User has not registered questions. Challenge questions will be shown");
			}
		} catch (QuestionsNotDefinedException e) {
			logger.log(ADFLogger.ERROR, "Exception while checking if user has already set challenge questions:: ",e);
			logger.info("User has not registered questions. Challenge questions will be shown");
			ret = true;
		}catch (AuthSelfServiceException e) {
			logger.log(ADFLogger.ERROR, "Exception while checking if user has already set challenge questions:: ",e);
			logger.info("User has not registered questions. Challenge questions will be shown");
			ret = true;
		} 

		logger.info("Showing challenge questions :: " +ret);
		return ret;
	}   

	/**
	 * The value comes straight from the OIM.DisableChallengeQuestions property via the cached
	 * services.
	 */
	public boolean isOAAMIntegrated(){
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean("OIM.DisableChallengeQuestions");
	}

	/**
	 * Reads PCQ.PROVIDE_DURING_SELFREG and returns the boolean exactly as the cached services
	 * report it.
	 */
	public boolean isForceSetChallengeQustions(){
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean("PCQ.PROVIDE_DURING_SELFREG");         
	}

	public boolean isDuplicateResponseAllowed(){
		return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean("XL.IsDupResponsesAllowed");
	}


	/**
	 * Returns a map in which "isPasswordValid" holds the string "true" or "false" and "violations"
	 * holds a list of display texts, one per violated rule. The list is empty unless the policy
	 * rejects the password. A User is built from the given login and names so the policy can check
	 * the password against them.
	 */
	public Map<String,Object> validatePassword(String password,String firstName, String lastName,String userLogin){
		Map<String,Object> validationResult = new HashMap<String,Object>();
		List<String> violationsListStr = new ArrayList<String>();
		String isPasswordValid = "" ;    
		logger.info("Validating Password for User=["+firstName+"]");
		try{
			PasswordMgmtService pwdMgmtService = OIMClientFactory.getPasswordMgmtService();
			User loggedUser = new User(userLogin);
			loggedUser.setLastName(lastName);
			loggedUser.setFirstName(firstName);
			loggedUser.setLogin(userLogin);

			// Checked against the default password policy, with rule descriptions in the JVM
			// default locale.
			ValidationResult result = pwdMgmtService.validatePasswordAgainstDefaultPolicy(password.toCharArray(), loggedUser,Locale.getDefault());
			if(result.isPasswordValid())
			{
				isPasswordValid = "true";
			}
			else
			{
				PasswordPolicyViolationsDescription violations = result.getPolicyViolationsDescription();
				List<PasswordRuleDescription> violationsList = violations.getPasswordRulesDescription();
				isPasswordValid = "false";
				for(PasswordRuleDescription desc : violationsList){
					violationsListStr.add(desc.getDisplayValue());
				}                
			}
		}catch(Exception e){
			logger.log(ADFLogger.ERROR, "Exception while Validating Password",e);
			isPasswordValid = "true";
		}
		logger.info("Password Validation Complete. Result : " +validationResult);
		validationResult.put("isPasswordValid", isPasswordValid);
		validationResult.put("violations",violationsListStr);
		return validationResult;
	}

	/**
	 * Builds the adapter bean from UserVO1's current row, so that row must already hold the
	 * registrant's entries. Any failure is logged and rethrown as OIMRuntimeException, and the
	 * rollback below is then skipped.
	 */
	public String createRegistrationRequest() {
		logger.info("Creating Self Registration request.");
		String requestId = "";
		try{
			Row selfRegAdapterRow = getUserVO1().getCurrentRow();
			logger.info("Row Returned : " +selfRegAdapterRow);
			SelfRegistrationAdapterBean adapterBean = new SelfRegistrationAdapterBean(selfRegAdapterRow);   
			logger.info("Self Registration Adapter Bean : " +adapterBean);                      
			SelfRegistrationDataProvider  provider = new SelfRegistrationDataProvider();
			provider.create(adapterBean);
			requestId = adapterBean.getRequestId();
			logger.info("Self Registration Successful. Request id is " +requestId);
		}catch(Exception e){
			logger.severe(e);
			throw new OIMRuntimeException(e);
		}
		// Runs only on success. The row edits held in this module's transaction are discarded
		// after the request has been handed to the provider, leaving the returned id as the
		// result.
		getTransaction().rollback();
		return requestId;
	}   
	/**
	 * Container's getter for UserVO1
	 * @return UserVO1
	 */
	public UserVOImpl getUserVO1()
	{
		return (UserVOImpl)findViewObject("UserVO1");
	}

	/**
	 * Container's getter for MultiValuedVO2
	 * @return MultiValuedVO2
	 */
	public MultiValuedVOImpl getMultiValuedVO2()
	{
		return (MultiValuedVOImpl)findViewObject("MultiValuedVO2");
	}


	/**
	 * Container's getter for UserHomePhoneToMultiValuedVO1
	 * @return UserHomePhoneToMultiValuedVO1
	 */
	public ViewLinkImpl getUserHomePhoneToMultiValuedVO1()
	{
		return (ViewLinkImpl)findViewLink("UserHomePhoneToMultiValuedVO1");
	}


	/**
	 * Container's getter for LookupPasswordPolicyVO1
	 * @return LookupPasswordPolicyVO1
	 */
	public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1()
	{
		return (LookupPasswordPolicyVOImpl)findViewObject("LookupPasswordPolicyVO1");
	}
	/**
	 * Container's getter for SelfRegTelephoneMultiValuedVO
	 * @return SelfRegTelephoneMultiValuedVO
	 */
	public MultiValuedVOImpl getSelfRegTelephoneMultiValuedVO()
	{
	    return (MultiValuedVOImpl)findViewObject("SelfRegTelephoneMultiValuedVO");
	}
	/**
	 * Reads the XL.SelfRegistrationAllowed setting to tell whether self registration is allowed
	 */
	public boolean isSelfRegistrationAllowed(){
	    
	    boolean isVerficationEnable = OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean("XL.SelfRegistrationAllowed");
	    return isVerficationEnable;
	    
	}
	
	/**
	 * This method is to validate entered email
	 */
    public Boolean validateEmail(String email) {
        logger.info("Now Validating email..");
        Boolean isValid = false;
        // Null or blank input is rejected before matching.
        if(email != null && email.trim().length() != 0)
        {
            if(email.toUpperCase().matches("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}"))
                isValid = true;
        }
        return isValid;
    }

}

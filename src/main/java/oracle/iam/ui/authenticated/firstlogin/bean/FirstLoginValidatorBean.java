/*
 * Backing bean for a page where a user who must change their password sets a new password and
 * optionally picks challenge questions with answers. During construction, `initialize` reads three
 * flags from remote services: whether SSO is on, whether the user has no challenge questions yet,
 * and whether the password is flagged for change or already expired. The `validatePassword`
 * validator checks the new password against the "validatePassword" binding. The `setPassword`
 * action listener checks question and answer uniqueness, calls the "changePassword" binding, and
 * on success may run SSO auto-login before navigating with the "setCookie" outcome. JSF sets the
 * component bindings (password input, question selects, answer inputs, questions form), and error
 * messages are attached to their client ids.
 */
package oracle.iam.ui.authenticated.firstlogin.bean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.servletfilter.PwdMgmtNavigationFilter;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.UserAccountDisabledException;
import oracle.iam.selfservice.exception.UserAccountInvalidException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.SessionUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.backing.SSOAutoLoginHelper;

/**
 * UI_BUNDLE, used for every message lookup here, is not declared in this class, so it comes from
 * the superclass hierarchy.
 */
public class FirstLoginValidatorBean extends BaseStateMB {


    private static final long serialVersionUID = 1L;
    /**
     * Bound password input; `areQuestionAnsValid` attaches the mismatch message to its client id.
     * Being transient, it is null after deserialization until JSF binds it again.
     */
    private transient RichInputText password;
    private static ADFLogger logger  = LoggerUtils.createLogger();
    /**
     * Set to true when `validatePassword` rejects a password and to false when the question check
     * in `setPassword` fails. `changeQuestionsCondition` flips it.
     */
    private Boolean toggleQuestionsRequired = false;
    /**
     * Panel re-rendered as a partial target whenever `changeQuestionsCondition` flips the required
     * flag.
     */
    private transient RichPanelFormLayout questionsForm;
    /**
     * Question and answer component bindings for slots 1 to 10. Duplicate messages always go on
     * the later slot of a clash, so slot 1 never receives one.
     */
    private transient RichSelectOneChoice question1;
    private transient RichSelectOneChoice question2;
    private transient RichSelectOneChoice question3;
    private transient RichInputText answer1;
    private transient RichInputText answer2;
    private transient RichInputText answer3;
    private transient RichSelectOneChoice question4;
    private transient RichInputText answer4;
    private transient RichSelectOneChoice question5;
    private transient RichInputText answer5;
    private transient RichSelectOneChoice question6;
    private transient RichInputText answer6;
    private transient RichSelectOneChoice question7;
    private transient RichInputText answer7;
    private transient RichSelectOneChoice question8;
    private transient RichInputText answer8;
    private transient RichSelectOneChoice question9;
    private transient RichInputText answer9;
    private transient RichSelectOneChoice question10;
    private transient RichInputText answer10;
    /**
     * These three flags are written only from the constructor path (`initialize`) and then read by
     * `setPassword` to pick the action and decide on auto-login.
     */
    private boolean isSSOEnabled;
    private boolean areChallengeResponsesRequired;
    private boolean isSSOAutoLoginRequired;

    /**
     * Field initializers run before the constructor body, so these bundle texts are resolved once
     * per bean instance. Unlike the components, they are serialized with the bean.
     */
    String quesMatchError = FacesUtils.getBundleValue(UI_BUNDLE, "FIRST_LOGIN_QUESTION_MATCH_ERROR");
    String ansMatchError = FacesUtils.getBundleValue(UI_BUNDLE, "FIRST_LOGIN_ANSWER_MATCH_ERROR");
    String pwdMismatch = FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_MISMATCH_MESSAGE_ERROR");
    /**
     * Holds the last formatted expiry date; `getPasswordExpiryDate` overwrites it whenever its
     * binding returns a value.
     */
    private String passwordExpiryDate;


    /**
     * Construction makes remote calls through `initialize`. It therefore needs a logged-in user,
     * and it propagates `OIMRuntimeException` when the profile lookup fails.
     */
    public FirstLoginValidatorBean() {
      initialize();
    }

    public void setPassword(RichInputText password) {
      this.password = password;
    }

    public RichInputText getPassword() {
      return password;
    }

    /**
     * Only ever set to true by `isWarning` or explicitly through the setter; `isWarning` itself
     * never clears it.
     */
    private boolean blnIsWarning = false;

    /**
     * Session attribute key whose value "warned" marks that the expiry warning has been shown.
     */
    private static final String PASSWD_EXPIRY_WARN_ATTR_NAME = "pwdexpirywarndone";

    public void setBlnIsWarning(boolean blnIsWarning) {
        this.blnIsWarning = blnIsWarning;
    }

    public boolean isBlnIsWarning() {
        return blnIsWarning;
    }



    /**
     * Despite its name this returns nothing; its result is the side effect on `blnIsWarning`. Any
     * exception while reading the session is logged at info level and swallowed, leaving the flag
     * unchanged.
     */
    public void isWarning() {
        logger.info("In isWarning of PwdMgmtNavigationFilter...");

        FacesContext facesContext = FacesContext.getCurrentInstance();
          try {
            // Outside a JSF request there is no FacesContext, and the method then does nothing.
            if (facesContext != null) {
                HttpServletRequest request =
                  (HttpServletRequest)facesContext.getExternalContext().getRequest();


                if (request != null) {
                  String strWarningState = null;
                  // The attribute is read through `toString()`, so any stored object whose string
                  // form is exactly "warned" (case-sensitive) turns the warning flag on. A missing
                  // attribute leaves it as it was.
                  if ((request.getSession().getAttribute(PASSWD_EXPIRY_WARN_ATTR_NAME)) !=
                    null) {
                    strWarningState =
                      request.getSession().getAttribute(PASSWD_EXPIRY_WARN_ATTR_NAME).toString();

                    if (!strWarningState.equals(null) &&
                        strWarningState.equals("warned")) {
                      blnIsWarning = true;
                    }
                  }
                }
                }
          } catch (Exception ex) {
            logger.info("Message, stack trace: " +
                ex.getMessage());
          }
      }




    /**
     * JSF validator for the new-password field. It sends the typed value and the principal's login
     * to the "validatePassword" operation binding, which is expected to return a Map holding
     * "isPasswordValid" as a String and "violations" as a List of Strings.
     */
    public void validatePassword(FacesContext facesContext,
                                  UIComponent uIComponent, Object object) {
        logger.info("Inside Validator Bean");
        String password = (String)object;
        String loggedUserLogin = getUserLogin();

        Map paramMap = new HashMap();
        paramMap.put("password", password);
        paramMap.put("userLogin", loggedUserLogin);

        Object result= FacesUtils.executeOperationBinding("validatePassword",paramMap);
        Map<String, Object> validationResult = new HashMap<String, Object>();
        // Any non-Map result, including null, leaves the empty map in place. Both lookups then
        // yield null, so the password is treated as invalid.
        if (result instanceof Map) {
            validationResult=(Map<String, Object>)result;

        }

        logger.info("Validation Result is : "+validationResult);
        String isPasswordValidStr =(String)validationResult.get("isPasswordValid");
        List<String> violations = (List<String>)validationResult.get("violations");
        // `Boolean.valueOf` is true only for "true" in any case. For example "TRUE" passes, while
        // "yes", "1" or null all fail validation.
        Boolean isPasswordValid = Boolean.valueOf(isPasswordValidStr);
        String ret=FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_INVALID");

        // Each policy violation becomes its own error message on this component, and the
        // ValidatorException then adds the generic PASSWORD_INVALID text. The questions-required
        // flag is set before throwing, so it takes effect on the re-rendered page.
        if(!isPasswordValid){
            if(violations!=null){
                for(String violation:violations){
                    facesContext.addMessage(uIComponent.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR,violation, null));
                }
            }
            toggleQuestionsRequired=true;
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,ret, null));
        }

    }

    /**
     * Copies the request parameters "action" and "backUrl" only when both are present. The action
     * goes to pageFlowScope, where `setPassword` reads it back; the URL goes into the session map
     * under the key "backURL".
     */
    public void setActionAndUrl() {
      String action =
        (String)FacesUtils.getValueFromELExpression("#{param.action}");
      String backUrl =
        (String)FacesUtils.getValueFromELExpression("#{param.backUrl}");
      if (action != null && backUrl != null) {

        TaskFlowUtils.putPageFlowScopeParameter("action", action);


        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("backURL",
                                                                                   backUrl);

      }

    }

      /**
       * Stores a session attribute, not an HTTP cookie. The key is the upper-cased login plus
       * ".LoginFLOWRedirected", so the login "jdoe" sets "JDOE.LoginFLOWRedirected" to true. It
       * needs an authenticated request because `getUserLogin` reads the user principal.
       */
      public void setCookie(){
       String loggerUserLogin=getUserLogin();
       logger.info("Logged in user is :: "+loggerUserLogin);
       String cookieName = loggerUserLogin.toUpperCase()+".LoginFLOWRedirected";
       SessionUtils.set(cookieName, true);
       logger.info( "Session attribute set as ::"+SessionUtils.get(cookieName));
      }

    public void setToggleQuestionsRequired(Boolean toggleQuestionsRequired) {
        this.toggleQuestionsRequired = toggleQuestionsRequired;
    }

    public Boolean getToggleQuestionsRequired() {
        return toggleQuestionsRequired;
    }

    /**
     * The event's old and new values are ignored; each call simply inverts the flag. Both branches
     * add the questions form as a partial target so it re-renders with the new required state.
     */
    public void changeQuestionsCondition(ValueChangeEvent event){

        if(toggleQuestionsRequired){

        setToggleQuestionsRequired(false);

        AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestionsForm());
        }

        else{

        setToggleQuestionsRequired(true);

        AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestionsForm());

      }
    }

    /**
     * Action listener that submits the change; it overloads the component setter of the same name.
     * All twenty-three inputs are read from page bindings through EL at the moment of the click,
     * not from the bound components.
     */
    public void setPassword(ActionEvent event) {
        FacesContext context = FacesContext.getCurrentInstance();
        Map paramMap = new HashMap();
        String oldPassword =(String)FacesUtils.getValueFromELExpression("#{bindings.oldPassword.inputValue}");
        String newPassword =(String)FacesUtils.getValueFromELExpression("#{bindings.newPassword.inputValue}");
        String confirmPassword =(String)FacesUtils.getValueFromELExpression("#{bindings.confirmPassword.inputValue}");
        String question1 =(String)FacesUtils.getValueFromELExpression("#{bindings.question1.attributeValue}");
        String question2 =(String)FacesUtils.getValueFromELExpression("#{bindings.question2.attributeValue}");
        String question3 =(String)FacesUtils.getValueFromELExpression("#{bindings.question3.attributeValue}");
        String question4 =(String)FacesUtils.getValueFromELExpression("#{bindings.question4.attributeValue}");
        String question5 =(String)FacesUtils.getValueFromELExpression("#{bindings.question5.attributeValue}");
        String question6 =(String)FacesUtils.getValueFromELExpression("#{bindings.question6.attributeValue}");
        String question7 =(String)FacesUtils.getValueFromELExpression("#{bindings.question7.attributeValue}");
        String question8 =(String)FacesUtils.getValueFromELExpression("#{bindings.question8.attributeValue}");
        String question9 =(String)FacesUtils.getValueFromELExpression("#{bindings.question9.attributeValue}");
        String question10 =(String)FacesUtils.getValueFromELExpression("#{bindings.question10.attributeValue}");
        String answer1 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer1.inputValue}");
        String answer2 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer2.inputValue}");
        String answer3 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer3.inputValue}");
        String answer4 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer4.inputValue}");
        String answer5 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer5.inputValue}");
        String answer6 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer6.inputValue}");
        String answer7 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer7.inputValue}");
        String answer8 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer8.inputValue}");
        String answer9 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer9.inputValue}");
        String answer10 =(String)FacesUtils.getValueFromELExpression("#{bindings.answer10.inputValue}");
        // Usually the value stored earlier by `setActionAndUrl`; it is null if that step found no
        // parameters.
        String action = (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.action}");


        // With SSO on, the page-flow action is discarded and chosen from the user's state:
        // "changepwdandsetchallenges" when the constructor found no challenge questions for the
        // user, otherwise "changepwd".
        if (isSSOEnabled) {
          action =
              areChallengeResponsesRequired ? PwdMgmtNavigationFilter.ACTION.changepwdandsetchallenges.name() : PwdMgmtNavigationFilter.ACTION.changepwd.name();
        }

        // The new password is passed into the parameter named `oldPassword`, so the equality check
        // there compares the new and confirm values. All duplicate and mismatch messages are
        // queued before the result is known.
        Boolean validationResult = areQuestionAnsValid(context,question1, question2, question3, question4, question5, question6, question7, question8,
                               question9, question10, answer1, answer2, answer3, answer4, answer5, answer6, answer7, answer8,
                               answer9, answer10, newPassword, confirmPassword);

        if(validationResult){
        paramMap.put("oldPassword",oldPassword);
        paramMap.put("newPassword",newPassword);
        paramMap.put("confirmPassword",confirmPassword);
        Map quesAnsMap=new HashMap();
        // Only pairs where both the question and the answer are non-empty go into the map; when no
        // pair is filled, null is passed on as before.
        if(question1!=null && question1.length()!=0 && answer1!=null && answer1.length()!=0){
            quesAnsMap=new HashMap();
            quesAnsMap.put(question1, answer1);
        }
        if(question2!=null && question2.length()!=0 && answer2!=null && answer2.length()!=0){
            quesAnsMap.put(question2, answer2);
        }
        if(question3!=null && question3.length()!=0 && answer3!=null && answer3.length()!=0){
            quesAnsMap.put(question3, answer3);
        }
        if(question4!=null && question4.length()!=0 && answer4!=null && answer4.length()!=0){
            quesAnsMap.put(question4, answer4);
        }
        if(question5!=null && question5.length()!=0 && answer5!=null && answer5.length()!=0){
            quesAnsMap.put(question5, answer5);
        }
        if(question6!=null && question6.length()!=0 && answer6!=null && answer6.length()!=0){
            quesAnsMap.put(question6, answer6);
        }
        if(question7!=null && question7.length()!=0 && answer7!=null && answer7.length()!=0){
            quesAnsMap.put(question7, answer7);
        }
        if(question8!=null && question8.length()!=0 && answer8!=null && answer8.length()!=0){
            quesAnsMap.put(question8, answer8);
        }
        if(question9!=null && question9.length()!=0 && answer9!=null && answer9.length()!=0){
            quesAnsMap.put(question9, answer9);
        }
        if(question10!=null && question10.length()!=0 && answer10!=null && answer10.length()!=0){
            quesAnsMap.put(question10, answer10);
        }
        // Setting "action" after the map means the SSO override above is what the binding
        // receives.
        paramMap.put("quesAnsMap",quesAnsMap.isEmpty() ? null : quesAnsMap);
        paramMap.put("action",action);
        // The success check below decides everything that follows; on failure this method adds
        // nothing further and no navigation happens.
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("changePassword", paramMap);

          if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {

              logger.info("Continue navigation");

              // Auto-login runs only when SSO is on and the constructor found the password flagged
              // for change at next logon or already expired. It is given the password just set.
              if (isSSOEnabled && isSSOAutoLoginRequired) {

                performSSOAutoLogin(newPassword);

              }


              // Navigation uses a null from-action with the outcome "setCookie", so only
              // outcome-based navigation rules can match it.
              NavigationHandler navigation =
                context.getApplication().getNavigationHandler();
              navigation.handleNavigation(context, null, "setCookie");


          }

        }

        else {
        // The individual messages were already added by `areQuestionAnsValid`. The flag is reset
        // and the exception carries no summary or detail text of its own.
        setToggleQuestionsRequired(false);
         throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,null, null));
        }
    }


    public void setQuestionsForm(RichPanelFormLayout questionsForm) {
        this.questionsForm = questionsForm;
    }

    public RichPanelFormLayout getQuestionsForm() {
        return questionsForm;
    }

    /**
     * Delegates to SSOAutoLoginHelper with the logged-in user's name and the new password; any
     * exception from the helper propagates to `setPassword`.
     */
    private void performSSOAutoLogin(String newPassword) {

      logger.entering(getClass().getName(), "performSSOAutoLogin");

      SSOAutoLoginHelper autoLoginHelper = new SSOAutoLoginHelper();
        autoLoginHelper.performAutoLoginForChangePasswordFlow(FacesUtils.getLoggedInUser(),
                                                              newPassword);

      logger.exiting(getClass().getName(), "performSSOAutoLogin");

    }

    /**
     * Requests only the expiry date, change-at-next-logon flag and user key for the current user.
     * Because `&&` binds tighter than `||`, auto-login is required when the flag equals "1" or the
     * expiry date lies before now. For example, a flag of "0" with an expiry date of yesterday
     * gives true, while null for both gives false.
     */
    private void setSSOAutoLoginRequired() {

      logger.entering(getClass().getName(), "setSSOAutoLoginRequired");

      String one = "1";
      Set<String> searchAttrs = new HashSet<String>();
      searchAttrs.add(UserManagerConstants.AttributeName.PWD_EXPIRE_DATE.getId());
      searchAttrs.add(UserManagerConstants.AttributeName.CHANGE_PWD_AT_NEXT_LOGON.getId());
      searchAttrs.add(UserManagerConstants.AttributeName.USER_KEY.getId());

      try {

        User user =
          OIMClientFactory.getAuthenticatedSelfService().getProfileDetails(searchAttrs);

        String changePwdAtNextLogon = user.getChangePasswordAtNextLogin();
        Date userPwdExpireDate = user.getPasswordExpireDate();

        logger.fine("Change pwd at next login: " + changePwdAtNextLogon +
                    " & pwd expiry date: " + userPwdExpireDate);

        if (changePwdAtNextLogon != null && one.equals(changePwdAtNextLogon) ||
            (userPwdExpireDate != null && userPwdExpireDate.before(new Date()))) {

          isSSOAutoLoginRequired= true;

          return;

        }

      } catch (UserLookupException e) {

        // A failed profile lookup is logged and rethrown unchecked, so it aborts bean
        // construction.
        logger.log(ADFLogger.ERROR,
                   "Exception while fetching logged in user profile details",
                   e);

        throw new OIMRuntimeException(e);

      }

      // Reached only when neither condition held; the true case returns early.
      isSSOAutoLoginRequired= false;


      logger.exiting(getClass().getName(), "setSSOAutoLoginRequired");


    }

    /**
     * Order matters: `isSSOEnabled` must be set first because `setChallengeResponsesReqd` reads
     * it, and with SSO off no challenge-question lookup is made.
     */
    private void initialize() {
      isSSOEnabled =
          OIMClientFactory.getPlatformService().isSSOEnabled();
      setChallengeResponsesReqd();
      setSSOAutoLoginRequired();
  }

    /**
     * Can only raise the flag, never clear it, so calling it again later cannot reset an earlier
     * true.
     */
    public void setChallengeResponsesReqd() {

        if (isSSOEnabled &&
            !isChallengeQuestionSetForUser(FacesUtils.getLoggedInUser())) {

            areChallengeResponsesRequired = true;

        }

    }

    /**
     * The user name is upper-cased before the lookup. A disabled account, an invalid account or
     * any other self-service failure is logged and then treated like an empty result, so the
     * method returns false.
     */
    private boolean isChallengeQuestionSetForUser(String userName) {

        String[] usDefQuestions = null;

        try {

            AuthenticatedSelfService selfMgr =  OIMClientFactory.getAuthenticatedSelfService();

            usDefQuestions = selfMgr.getUserDefinedChallengeQuestions(userName.toUpperCase());

        } catch (UserAccountDisabledException e) {

            logger.log(Level.SEVERE, "User account is disabled.Could not retrieve challenge questions");

        } catch (UserAccountInvalidException e) {

            logger.log(Level.SEVERE, "User account is invalid.Could not retrieve challenge questions");

        } catch (AuthSelfServiceException e) {

            logger.log(Level.WARNING, "User " + userName + "'s challenge questions not set");

        }

        // A null array, which is left after any caught exception, and a zero-length array both
        // count as "no questions set".
        if(usDefQuestions == null || usDefQuestions.length == 0) {

            return false;


        } else {

             return true;

        }

    }


    /**
     * Under the JavaBeans rule that keeps a name whose first two letters are capitals unchanged,
     * EL sees this as the property "SSOEnabled".
     */
    public boolean isSSOEnabled() {

        return isSSOEnabled;

    }

    /**
     * Exposed to EL as the property "challengeResponsesRequired", which does not match the field
     * name.
     */
    public boolean isChallengeResponsesRequired() {

        return areChallengeResponsesRequired;

    }
    /**
     * Uses the servlet user principal. The request must be authenticated, because a request
     * without a principal has nothing to read a name from.
     */
    public String getUserLogin() {
      FacesContext facesContext = FacesContext.getCurrentInstance();
      HttpServletRequest request =
        (HttpServletRequest)facesContext.getExternalContext().getRequest();
      String userLogin = request.getUserPrincipal().getName();
      return userLogin;
  }
    /**
     * Runs every check instead of stopping at the first failure, so each problem gets its own
     * message and the result is the AND of all of them. The mismatch check happens only when both
     * passwords are non-empty, and it puts its message on the bound password component.
     */
    private Boolean areQuestionAnsValid(FacesContext facesContext, String strQuestion1, String strQuestion2, String strQuestion3, String strQuestion4,
                             String strQuestion5, String strQuestion6, String strQuestion7, String strQuestion8, String strQuestion9,
                             String strQuestion10, String strAnswer1, String strAnswer2, String strAnswer3, String strAnswer4,
                             String strAnswer5, String strAnswer6, String strAnswer7, String strAnswer8, String strAnswer9,
                             String strAnswer10, String oldPassword, String confirmPassword) {

        Boolean ret= true;
        List<String> questions = new ArrayList<String>();


        if(oldPassword != null  && oldPassword.length() != 0 && confirmPassword != null  && confirmPassword.length() != 0 ){
          if(!oldPassword.equals(confirmPassword)){
            facesContext.addMessage(this.password.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR,null,pwdMismatch));
            ret=false;
        }
        }


        // A list of values seen so far detects duplicates. Each later non-null question is
        // compared with all earlier ones using case-sensitive `equals`. For example, questions
        // "A", "B", "A" put one message on slot 3 and return false, while "Pet" and "pet" are not
        // duplicates.
        if(strQuestion1!=null){
            questions.add(strQuestion1);
        }
        if(strQuestion2!=null){
            // A duplicate is not added again, so three equal questions produce messages on slots 2
            // and 3 only. The matching component binding must be set, because its client id is
            // read here.
            if(questions.contains(strQuestion2)){
                facesContext.addMessage(question2.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion2);
            }
        }
        if(strQuestion3 != null){
            if(questions.contains(strQuestion3)){
                facesContext.addMessage(question3.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion3);
            }
        }
        if(strQuestion4 != null){
            if(questions.contains(strQuestion4)){
                facesContext.addMessage(question4.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion4);
            }
        }
        if(strQuestion5 != null){
            if(questions.contains(strQuestion5)){
                facesContext.addMessage(question5.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion5);
            }
        }
        if(strQuestion6 != null){
            if(questions.contains(strQuestion6)){
                facesContext.addMessage(question6.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion6);
            }
        }
        if(strQuestion7 != null){
            if(questions.contains(strQuestion7)){
                facesContext.addMessage(question7.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion7);
            }
        }
        if(strQuestion8 != null){
            if(questions.contains(strQuestion8)){
                facesContext.addMessage(question8.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion8);
            }
        }
        if(strQuestion9 != null){
            if(questions.contains(strQuestion9)){
                facesContext.addMessage(question9.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion9);
            }
        }
        if(strQuestion10 != null){
            if(questions.contains(strQuestion10)){
                facesContext.addMessage(question10.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, quesMatchError));
                ret= false;
            }
            else{
                 questions.add(strQuestion10);
            }
        }


        // The same list is reused for answers, which are compared only among themselves, never
        // against questions. Only null values are skipped, so two equal empty strings count as a
        // duplicate.
        questions.clear();

        if(strAnswer1!=null){
            questions.add(strAnswer1);
        }
        if(strAnswer2!=null){
            if(questions.contains(strAnswer2)){
                facesContext.addMessage(answer2.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer2);
            }
        }
        if(strAnswer3 != null){
            if(questions.contains(strAnswer3)){
                facesContext.addMessage(answer3.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer3);
            }
        }
        if(strAnswer4 != null){
            if(questions.contains(strAnswer4)){
                facesContext.addMessage(answer4.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer4);
            }
        }
        if(strAnswer5 != null){
            if(questions.contains(strAnswer5)){
                facesContext.addMessage(answer5.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer5);
            }
        }
        if(strAnswer6 != null){
            if(questions.contains(strAnswer6)){
                facesContext.addMessage(answer6.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer6);
            }
        }
        if(strAnswer7 != null){
            if(questions.contains(strAnswer7)){
                facesContext.addMessage(answer7.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer7);
            }
        }
        if(strAnswer8 != null){
            if(questions.contains(strAnswer8)){
                facesContext.addMessage(answer8.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer8);
            }
        }
        if(strAnswer9 != null){
            if(questions.contains(strAnswer9)){
                facesContext.addMessage(answer9.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer9);
            }
        }
        if(strAnswer10 != null){
            if(questions.contains(strAnswer10)){
                facesContext.addMessage(answer10.getClientId(facesContext), new FacesMessage(FacesMessage.SEVERITY_ERROR, null, ansMatchError));
                ret= false;
            }
            else{
                 questions.add(strAnswer10);
            }
        }

        return ret;

    }

    /**
     * Component bindings set by JSF. `areQuestionAnsValid` uses the components for slots 2 to 10
     * to target duplicate messages.
     */
    public void setQuestion1(RichSelectOneChoice question1) {
        this.question1 = question1;
    }

    public RichSelectOneChoice getQuestion1() {
        return question1;
    }

    public void setQuestion2(RichSelectOneChoice question2) {
        this.question2 = question2;
    }

    public RichSelectOneChoice getQuestion2() {
        return question2;
    }

    public void setQuestion3(RichSelectOneChoice question3) {
        this.question3 = question3;
    }

    public RichSelectOneChoice getQuestion3() {
        return question3;
    }

    public void setAnswer1(RichInputText answer1) {
        this.answer1 = answer1;
    }

    public RichInputText getAnswer1() {
        return answer1;
    }

    public void setAnswer2(RichInputText answer2) {
        this.answer2 = answer2;
    }

    public RichInputText getAnswer2() {
        return answer2;
    }

    public void setAnswer3(RichInputText answer3) {
        this.answer3 = answer3;
    }

    public RichInputText getAnswer3() {
        return answer3;
    }



    public void setQuestion4(RichSelectOneChoice question4) {
        this.question4 = question4;
    }

    public RichSelectOneChoice getQuestion4() {
        return question4;
    }

    public void setAnswer4(RichInputText answer4) {
        this.answer4 = answer4;
    }

    public RichInputText getAnswer4() {
        return answer4;
    }

    public void setQuestion5(RichSelectOneChoice question5) {
        this.question5 = question5;
    }

    public RichSelectOneChoice getQuestion5() {
        return question5;
    }

    public void setAnswer5(RichInputText answer5) {
        this.answer5 = answer5;
    }

    public RichInputText getAnswer5() {
        return answer5;
    }

    public void setQuestion6(RichSelectOneChoice question6) {
        this.question6 = question6;
    }

    public RichSelectOneChoice getQuestion6() {
        return question6;
    }

    public void setAnswer6(RichInputText answer6) {
        this.answer6 = answer6;
    }

    public RichInputText getAnswer6() {
        return answer6;
    }

    public void setQuestion7(RichSelectOneChoice question7) {
        this.question7 = question7;
    }

    public RichSelectOneChoice getQuestion7() {
        return question7;
    }

    public void setAnswer7(RichInputText answer7) {
        this.answer7 = answer7;
    }

    public RichInputText getAnswer7() {
        return answer7;
    }

    public void setQuestion8(RichSelectOneChoice question8) {
        this.question8 = question8;
    }

    public RichSelectOneChoice getQuestion8() {
        return question8;
    }

    public void setAnswer8(RichInputText answer8) {
        this.answer8 = answer8;
    }

    public RichInputText getAnswer8() {
        return answer8;
    }

    public void setQuestion9(RichSelectOneChoice question9) {
        this.question9 = question9;
    }

    public RichSelectOneChoice getQuestion9() {
        return question9;
    }

    public void setAnswer9(RichInputText answer9) {
        this.answer9 = answer9;
    }

    public RichInputText getAnswer9() {
        return answer9;
    }

    public void setQuestion10(RichSelectOneChoice question10) {
        this.question10 = question10;
    }

    public RichSelectOneChoice getQuestion10() {
        return question10;
    }

    public void setAnswer10(RichInputText answer10) {
        this.answer10 = answer10;
    }

    public RichInputText getAnswer10() {
        return answer10;
    }



    /**
     * A value set here is replaced the next time the getter's binding returns a non-null result.
     */
    public void setPasswordExpiryDate(String passwordExpiryDate) {
        this.passwordExpiryDate = passwordExpiryDate;
    }

    /**
     * Each call runs the "userExpiryDate" binding with no parameters. A non-null result is cast to
     * String and formatted; a null result returns whatever value was stored before.
     */
    public String getPasswordExpiryDate() {

        Map paramMap = new HashMap();

        Object retObj = null;

        retObj = FacesUtils.executeOperationBindingFromActionListener("userExpiryDate", paramMap);

          if(retObj !=null){
            this.passwordExpiryDate = getFormattedValue((String)retObj);
            }



         return passwordExpiryDate;
    }


    /**
     * Parses text in the `Date.toString()` shape (weekday, month, day, time, zone, year) and
     * re-renders it as a MEDIUM-style date, dropping the time; both formatters use the default
     * locale. On a parse failure the error is logged and null is returned, which the getter then
     * stores.
     */
    public String getFormattedValue(String passwordExpiryDate){

      String dtStr = null;

      try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
      dtStr = dateFormat.format(simpleDateFormat.parse(passwordExpiryDate));
      }catch (ParseException e) {
        logger.log(Level.SEVERE, "Not able to parse provided string date.");
      }

      return dtStr;
    }

}

/*
 * Backs a self-registration page: it checks what the user enters and, if the checks pass, submits
 * a registration request. The page binds name, login, password, email and ten challenge question
 * and answer components to this bean. Field validators (validatePassword, validateEmail,
 * validateConfirmEmail) each judge one submitted value and reject it by throwing
 * ValidatorException. The doSelfRegistration action reads every value from the ADF bindings,
 * copies the identity values into page flow scope, and runs cross-field checks in
 * validateQuestions, which queue messages on specific components through their client ids. Only
 * when no check fails does it call the createRegistrationRequest operation; on success it sets the
 * outcome to "register" and stores the request id. selfRegistrationAction then returns that
 * outcome.
 */
package oracle.iam.ui.unauthenticated.selfregistration.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

/**
 * The component fields are filled through the setters below when the page binds them, and the
 * methods that report errors read them. The action field carries the result of doSelfRegistration
 * over to selfRegistrationAction.
 */
public class SelfRegistrationValidatorBean extends BaseMB {
    /**
     * Read by validatePassword through getLocalValue, so the first name, last name and login reach
     * the password policy check as this request converted them, not as the model holds them.
     */
    private RichInputText firstNameInput;

    private RichInputText lastNameInput;

    private RichInputText userLoginInput;

    /**
     * The password mismatch message found in validateQuestions is queued on this component's
     * client id, so the binding must be set before doSelfRegistration runs.
     */
    private RichInputText confirmPasswordInput;

    private RichInputText passwordInput;

    /**
     * This and the question and answer components below are transient, so they are left out when
     * the bean is serialized. The name, login, password and email component fields are not
     * transient.
     */
    private transient RichPanelFormLayout questionsForm;

    /**
     * question2 through question10 get the duplicate-question message when their value repeats an
     * earlier one. question1 is always the first value compared, so it never gets that message.
     */
    private transient RichSelectOneChoice question1;

    private transient RichSelectOneChoice question2;

    private transient RichSelectOneChoice question3;

    private transient RichSelectOneChoice question4;

    private transient RichSelectOneChoice question5;

    private transient RichSelectOneChoice question6;

    private transient RichSelectOneChoice question7;

    private transient RichSelectOneChoice question8;

    private transient RichSelectOneChoice question9;

    private transient RichSelectOneChoice question10;

    /**
     * answer2 through answer10 get the duplicate-answer message in validateQuestions and
     * validateAnswers. Like question1, answer1 is only ever the first entry compared.
     */
    private transient RichInputText answer1;

    private transient RichInputText answer2;

    private transient RichInputText answer3;

    private transient RichInputText answer4;

    private transient RichInputText answer5;

    private transient RichInputText answer6;

    private transient RichInputText answer7;

    private transient RichInputText answer8;

    private transient RichInputText answer9;

    private transient RichInputText answer10;
    
    /**
     * Names the bundle that holds the invalid-email text used by validateEmail. Every other
     * message comes from UI_BUNDLE.
     */
    private static String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";
    /**
     * Resolved once per bean instance when the field initializer runs. It uses UI_BUNDLE, which is
     * not declared here and so comes through BaseMB. validateQuestions reuses this text as the
     * detail of every password mismatch message.
     */
    String pwdMismatchErrorMsg = FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_MISMATCH_ERROR");

    /**
     * Starts empty and only becomes "register" after createRegistrationRequest succeeds. Nothing
     * in this class sets it back to empty.
     */
    private String action = "";

    /**
     * Only the accessor pair below touches these email component bindings in this class. The email
     * checks read the bound model values instead.
     */
    private RichInputText emailInput;

    private RichInputText confirmEmailInput;

    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * Setter and getter pairs like this one let the page bind a component to the bean. The setter
     * stores the same instance the page renders, so later calls such as getClientId and
     * getLocalValue act on the live component.
     */
    public void setFirstNameInput(RichInputText firstNameInput) {
        this.firstNameInput = firstNameInput;
    }

    public RichInputText getFirstNameInput() {
        return firstNameInput;
    }

    public void setLastNameInput(RichInputText lastNameInput) {
        this.lastNameInput = lastNameInput;
    }

    public RichInputText getLastNameInput() {
        return lastNameInput;
    }

    public void setUserLoginInput(RichInputText userLoginInput) {
        this.userLoginInput = userLoginInput;
    }

    public RichInputText getUserLoginInput() {
        return userLoginInput;
    }

    /**
     * Runs as the password field's validator. It sends the password and the user's name and login
     * to the validatePassword operation binding. When the result does not say the password is
     * valid, it queues each policy violation on this field and then rejects the value.
     */
    public void validatePassword(FacesContext facesContext, UIComponent component, Object submittedValue) {
        logger.info("Inside Validator Bean");
        String password = (String) submittedValue;
        // The casts assume the three components hold String values. Any local value that is not
        // yet set comes back null and is passed to the operation as null.
        String firstName = (String) firstNameInput.getLocalValue();
        String lastName = (String) lastNameInput.getLocalValue();
        String userLogin = (String) userLoginInput.getLocalValue();
        logger.info("First Name : " + firstName);
        logger.info("Last Name : " + lastName);
        Map paramMap = new HashMap();
        paramMap.put("password", password);
        paramMap.put("firstName", firstName);
        paramMap.put("lastName", lastName);
        paramMap.put("userLogin", userLogin);
        // The parameter keys must match what the validatePassword operation expects. The reply is
        // used only when it is a Map.
        Object result = FacesUtils.executeOperationBinding("validatePassword", paramMap);

        // If the operation returns anything other than a Map (null, an error, another type), the
        // empty map stays. isPasswordValid is then absent, so the password is rejected rather than
        // allowed.
        Map<String, Object> validationResult = new HashMap<String, Object>();
        if (result instanceof Map) {
            validationResult = (Map) result;
        }
        logger.info("Validation Result is : " + validationResult);
        String isPasswordValidStr = (String) validationResult.get("isPasswordValid");
        List<String> violations = (List<String>) validationResult.get("violations");
        // Boolean.valueOf(String) is true only for "true", ignoring case. A missing key, "yes" or
        // "1" all give false. For example, a reply of {isPasswordValid="TRUE"} passes, while
        // {isPasswordValid=null, violations=[...]} fails and shows the violations.
        Boolean isPasswordValid = Boolean.valueOf(isPasswordValidStr);
        if (!isPasswordValid) {
            // Each violation becomes its own error message on this component, so the user sees
            // every rule that failed. A null violations list still rejects the value, with only
            // the generic message.
            if (violations != null) {
                for (String violation : violations) {
                    facesContext.addMessage(component.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, violation, null));
                }
            }
            // Throwing here marks the component invalid and stops the lifecycle before the model
            // is updated. The generic summary appears in addition to the queued violations.
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Password Invalid.", null));
        }
    }

    /**
     * Validator for the email field. It asks the validateEmail operation about the submitted
     * address and rejects it with the common bundle's message unless the operation returns Boolean
     * true.
     */
    public void validateEmail(FacesContext facesContext, UIComponent component, Object submittedValue) {
        Map<String, Object> emailParams = new HashMap();
        String value = (String) submittedValue;
        logger.info("Validating email : " + value);
        emailParams.put("email", value);
        // Defaults to false, so a failed operation call or a non-Boolean reply rejects the
        // address. The address is accepted only on an explicit true.
        Boolean emailIsValid = false;
        Object retVal = FacesUtils.executeOperationBindingFromActionListener("validateEmail", emailParams);
        // The success check comes first so that a failure result is never treated as a verdict.
        // The instanceof check guards the cast below.
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal) && retVal instanceof Boolean) {
            emailIsValid = (Boolean) retVal;
        }

        // The message text is looked up even when the address is valid. It is set as the detail
        // with a null summary, so the page shows only the detail text.
        String errorMsg = FacesUtils.getBundleValue(COMMON_BUNDLE, "enter.valid.email.address");
        if (!emailIsValid) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, null, errorMsg));
        }
    }

    /**
     * Action listener for the register button. It gathers identity values into page flow scope,
     * collects all ten questions and answers plus both password entries, and runs the cross-field
     * checks. Only if none fail does it create the registration request and record its id.
     */
    public void doSelfRegistration(ActionEvent actionEvent) {

        // All values come from the page definition's attribute bindings through EL, not from the
        // component fields. So they reflect the model after the update phase, and each cast
        // assumes the binding holds a String.
        String newPassword = (String) FacesUtils.getValueFromELExpression("#{bindings.password.inputValue}");
        String cnfPassword = (String) FacesUtils.getValueFromELExpression("#{bindings.confirmPassword.inputValue}");
        String email = (String) FacesUtils.getValueFromELExpression("#{bindings.email.inputValue}");
        String confirmEmail = (String) FacesUtils.getValueFromELExpression("#{bindings.confirmEmail.inputValue}");
        String userLogin = (String) FacesUtils.getValueFromELExpression("#{bindings.userLogin.inputValue}");
        String displayName = (String) FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");
        String firstName = (String) FacesUtils.getValueFromELExpression("#{bindings.firstName.inputValue}");
        String middleName = (String) FacesUtils.getValueFromELExpression("#{bindings.middleName.inputValue}");
        String lastName = (String) FacesUtils.getValueFromELExpression("#{bindings.lastName.inputValue}");
        String commonName = (String) FacesUtils.getValueFromELExpression("#{bindings.commonName.inputValue}");
        
        // These seven values are put into page flow scope under fixed keys, so later steps of the
        // flow can read them. The passwords and challenge data are not stored there. The keys are
        // written before validation, so they are set even when the checks below fail.
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("email", email);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("userLogin", userLogin);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("displayName", displayName);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("middleName", middleName);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("lastName", lastName);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("commonName", commonName);
        AdfFacesContext.getCurrentInstance().getPageFlowScope().put("firstName", firstName);

        // Passed into validateQuestions as the starting state. Because it starts false, only
        // problems found by that call can block the request.
        boolean validationFailed = false;

        // Question bindings are read with attributeValue, which for a list binding gives the
        // selected value rather than its index. This way duplicates are compared by the actual
        // question and not by list position.
        String strQuestion1 = (String) FacesUtils.getValueFromELExpression("#{bindings.question1.attributeValue}");
        String strQuestion2 = (String) FacesUtils.getValueFromELExpression("#{bindings.question2.attributeValue}");
        String strQuestion3 = (String) FacesUtils.getValueFromELExpression("#{bindings.question3.attributeValue}");
        String strQuestion4 = (String) FacesUtils.getValueFromELExpression("#{bindings.question4.attributeValue}");
        String strQuestion5 = (String) FacesUtils.getValueFromELExpression("#{bindings.question5.attributeValue}");
        String strQuestion6 = (String) FacesUtils.getValueFromELExpression("#{bindings.question6.attributeValue}");
        String strQuestion7 = (String) FacesUtils.getValueFromELExpression("#{bindings.question7.attributeValue}");
        String strQuestion8 = (String) FacesUtils.getValueFromELExpression("#{bindings.question8.attributeValue}");
        String strQuestion9 = (String) FacesUtils.getValueFromELExpression("#{bindings.question9.attributeValue}");
        String strQuestion10 = (String) FacesUtils.getValueFromELExpression("#{bindings.question10.attributeValue}");

        // Answers are plain text bindings read through inputValue. An answer the user leaves blank
        // may arrive as null, and validateQuestions skips null entries.
        String strAnswer1 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer1.inputValue}");
        String strAnswer2 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer2.inputValue}");
        String strAnswer3 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer3.inputValue}");
        String strAnswer4 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer4.inputValue}");
        String strAnswer5 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer5.inputValue}");
        String strAnswer6 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer6.inputValue}");
        String strAnswer7 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer7.inputValue}");
        String strAnswer8 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer8.inputValue}");
        String strAnswer9 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer9.inputValue}");
        String strAnswer10 = (String) FacesUtils.getValueFromELExpression("#{bindings.answer10.inputValue}");

        FacesContext facesContext = FacesContext.getCurrentInstance();
        // The result is auto-unboxed from Boolean into the local boolean. It is true if the
        // passwords differ, a question repeats, or, when duplicate answers are not allowed, an
        // answer repeats.
        validationFailed =
                validateQuestions(strQuestion1, strQuestion2, strQuestion3, strQuestion4, strQuestion5, strQuestion6,
                                  strQuestion7, strQuestion8, strQuestion9, strQuestion10, strAnswer1, strAnswer2,
                                  strAnswer3, strAnswer4, strAnswer5, strAnswer6, strAnswer7, strAnswer8, strAnswer9,
                                  strAnswer10, newPassword, cnfPassword, facesContext, validationFailed);
        // On any failure the method simply returns. Messages are already queued, action keeps its
        // earlier value, and no request is created.
        if (!validationFailed) {
            // Called without parameters, so the operation must take its data from the model
            // bindings already updated in this request.
            Object retVal = FacesUtils.executeOperationBindingFromActionListener("createRegistrationRequest");
            // Only a successful call changes state: the outcome becomes "register" and the
            // returned id is stored. A failed call leaves action unchanged and stores no id.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal)) {
                action = "register";
                // The cast assumes the operation returns the request id as a String. It is stored
                // under the requestId key for later pages in the flow.
                String requestId = (String) retVal;
                AdfFacesContext.getCurrentInstance().getPageFlowScope().put("requestId", requestId);
            }
        }
    }

    /**
     * Runs the cross-field checks and returns the failure flag. It checks that the password
     * matches its confirmation, that no selected question repeats, and, unless duplicate answers
     * are allowed, that no answer repeats. Each problem queues an error on the offending
     * component, and checking goes on, so the user sees all problems at once. Once true, the flag
     * is never reset to false.
     */
    private Boolean validateQuestions(String strQuestion1, String strQuestion2, String strQuestion3,
                                    String strQuestion4, String strQuestion5, String strQuestion6,
                                    String strQuestion7, String strQuestion8, String strQuestion9,
                                    String strQuestion10, String strAnswer1, String strAnswer2, String strAnswer3,
                                    String strAnswer4, String strAnswer5, String strAnswer6, String strAnswer7,
                                    String strAnswer8, String strAnswer9, String strAnswer10, String newPassword, String cnfPassword, FacesContext facesContext,
                                    Boolean validationFailed) {
        
        //Validate password and confirm password
        if ((newPassword != null && newPassword.length() != 0) && (cnfPassword != null && cnfPassword.length() != 0)) {
            // The comparison runs only when both entries are non-null and non-empty. If either is
            // empty, no mismatch is reported here. String.equals is case-sensitive, so "Secret1"
            // and "secret1" count as a mismatch.
            if (!newPassword.equals(cnfPassword)) {
                facesContext.addMessage(confirmPasswordInput.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         pwdMismatchErrorMsg));
                validationFailed = true;
            }
        }
        
        
        // Holds the values seen so far. Each new value is compared against it in order, and the
        // first occurrence is kept while later repeats are reported. For example, with q1=A, q2=B,
        // q3=A and q4=A, question3 and question4 get errors and question2 does not.
        List<String> questions = new ArrayList<String>();
        // Null selections are skipped, so unanswered questions are never counted as duplicates of
        // each other. If question1 is null, the first non-null question becomes the reference
        // instead.
        if (strQuestion1 != null) {
            questions.add(strQuestion1);
        }
        if (strQuestion2 != null) {
            // A repeated value is not added again. The list therefore holds only distinct values,
            // and each later field is reported if it matches any of them.
            if (questions.contains(strQuestion2)) {
                facesContext.addMessage(question2.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion2);
            }
        }
        if (strQuestion3 != null) {
            if (questions.contains(strQuestion3)) {
                facesContext.addMessage(question3.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion3);
            }
        }
        if (strQuestion4 != null) {
            if (questions.contains(strQuestion4)) {
                facesContext.addMessage(question4.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion4);
            }
        }
        if (strQuestion5 != null) {
            if (questions.contains(strQuestion5)) {
                facesContext.addMessage(question5.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion5);
            }
        }
        if (strQuestion6 != null) {
            if (questions.contains(strQuestion6)) {
                facesContext.addMessage(question6.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion6);
            }
        }
        if (strQuestion7 != null) {
            if (questions.contains(strQuestion7)) {
                facesContext.addMessage(question7.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion7);
            }
        }
        if (strQuestion8 != null) {
            if (questions.contains(strQuestion8)) {
                facesContext.addMessage(question8.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion8);
            }
        }
        if (strQuestion9 != null) {
            if (questions.contains(strQuestion9)) {
                facesContext.addMessage(question9.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion9);
            }
        }
        if (strQuestion10 != null) {
            if (questions.contains(strQuestion10)) {
                facesContext.addMessage(question10.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion10);
            }
        }
        // The same list is emptied and reused for answers. Questions and answers are compared only
        // within their own group, so an answer equal to a question's value is not flagged.
        questions.clear();
        // The operation's result decides whether the answer check runs at all. It is cast to
        // Boolean and then unboxed by the negation on the next line.
        Boolean isDuplicateResponseAllowed =
            (Boolean) FacesUtils.executeOperationBinding("isDuplicateResponseAllowed", null);
        if (!isDuplicateResponseAllowed) {
            // Same first-wins rule as for questions, using exact, case-sensitive equality. For
            // example, "blue" and "Blue" are distinct, while "blue" for answers 1 and 3 flags
            // answer3 only.
            if (strAnswer1 != null) {
                questions.add(strAnswer1);
            }
            if (strAnswer2 != null) {
                if (questions.contains(strAnswer2)) {
                    facesContext.addMessage(answer2.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer2);
                }
            }
            if (strAnswer3 != null) {
                if (questions.contains(strAnswer3)) {
                    facesContext.addMessage(answer3.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer3);
                }
            }
            if (strAnswer4 != null) {
                if (questions.contains(strAnswer4)) {
                    facesContext.addMessage(answer4.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer4);
                }
            }
            if (strAnswer5 != null) {
                if (questions.contains(strAnswer5)) {
                    facesContext.addMessage(answer5.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer5);
                }
            }
            if (strAnswer6 != null) {
                if (questions.contains(strAnswer6)) {
                    facesContext.addMessage(answer6.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer6);
                }
            }
            if (strAnswer7 != null) {
                if (questions.contains(strAnswer7)) {
                    facesContext.addMessage(answer7.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer7);
                }
            }
            if (strAnswer8 != null) {
                if (questions.contains(strAnswer8)) {
                    facesContext.addMessage(answer8.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer8);
                }
            }
            if (strAnswer9 != null) {
                if (questions.contains(strAnswer9)) {
                    facesContext.addMessage(answer9.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer9);
                }
            }
            if (strAnswer10 != null) {
                if (questions.contains(strAnswer10)) {
                    facesContext.addMessage(answer10.getClientId(facesContext),
                                            new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                             FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                       "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                    validationFailed = true;
                } else {
                    questions.add(strAnswer10);
                }
            }
        }
        // Returns the incoming flag or-ed with every failure found here. The caller uses it to
        // decide whether to create the request.
        return validationFailed;
    }

    /**
     * Applies the same first-wins duplicate rule to the ten answers, with no check of the
     * duplicate-answer setting. Its only effect outside the method is the queued messages: the
     * boolean parameter is a copy, so setting it here does not reach the caller.
     */
    private void validateAnswers(String strAnswer1, String strAnswer2, String strAnswer3, String strAnswer4,
                                 String strAnswer5, String strAnswer6, String strAnswer7, String strAnswer8,
                                 String strAnswer9, String strAnswer10, FacesContext facesContext,
                                 boolean validationFailed) {

        // Same sequence as the answer section of validateQuestions: null answers are skipped, and
        // each repeat is reported on its own component and left out of the list.
        List<String> questions = new ArrayList<String>();
        if (strAnswer1 != null) {
            questions.add(strAnswer1);
        }
        if (strAnswer2 != null) {
            if (questions.contains(strAnswer2)) {
                facesContext.addMessage(answer2.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer2);
            }
        }
        if (strAnswer3 != null) {
            if (questions.contains(strAnswer3)) {
                facesContext.addMessage(answer3.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer3);
            }
        }
        if (strAnswer4 != null) {
            if (questions.contains(strAnswer4)) {
                facesContext.addMessage(answer4.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer4);
            }
        }
        if (strAnswer5 != null) {
            if (questions.contains(strAnswer5)) {
                facesContext.addMessage(answer5.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer5);
            }
        }
        if (strAnswer6 != null) {
            if (questions.contains(strAnswer6)) {
                facesContext.addMessage(answer6.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer6);
            }
        }
        if (strAnswer7 != null) {
            if (questions.contains(strAnswer7)) {
                facesContext.addMessage(answer7.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer7);
            }
        }
        if (strAnswer8 != null) {
            if (questions.contains(strAnswer8)) {
                facesContext.addMessage(answer8.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer8);
            }
        }
        if (strAnswer9 != null) {
            if (questions.contains(strAnswer9)) {
                facesContext.addMessage(answer9.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer9);
            }
        }
        if (strAnswer10 != null) {
            if (questions.contains(strAnswer10)) {
                facesContext.addMessage(answer10.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR, null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer10);
            }
        }

    }


    /**
     * Value change listener on a question-related control. It adds the questions form as a partial
     * target, so ADF re-renders that form in the response without a full page refresh.
     * questionsForm must already be bound.
     */
    public void changeQuestionsCondition(ValueChangeEvent event) {
        AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestionsForm());
    }

    /**
     * Gives the page the page flow flag that decides whether challenge questions are required. It
     * returns null when the flag was never put in page flow scope.
     */
    public Boolean getToggleQuestionsRequired() {
        return getForceSetChallengeQuestions();
    }

    public void setQuestionsForm(RichPanelFormLayout questionsForm) {
        this.questionsForm = questionsForm;
    }

    public RichPanelFormLayout getQuestionsForm() {
        return questionsForm;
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

    public void setAnswer4(RichInputText answer4) {
        this.answer4 = answer4;
    }

    public RichInputText getAnswer4() {
        return answer4;
    }

    public void setAnswer5(RichInputText answer5) {
        this.answer5 = answer5;
    }

    public RichInputText getAnswer5() {
        return answer5;
    }

    public void setAnswer6(RichInputText answer6) {
        this.answer6 = answer6;
    }

    public RichInputText getAnswer6() {
        return answer6;
    }

    public void setAnswer7(RichInputText answer7) {
        this.answer7 = answer7;
    }

    public RichInputText getAnswer7() {
        return answer7;
    }

    public void setAnswer8(RichInputText answer8) {
        this.answer8 = answer8;
    }

    public RichInputText getAnswer8() {
        return answer8;
    }

    public void setAnswer9(RichInputText answer9) {
        this.answer9 = answer9;
    }

    public RichInputText getAnswer9() {
        return answer9;
    }

    public void setAnswer10(RichInputText answer10) {
        this.answer10 = answer10;
    }

    public RichInputText getAnswer10() {
        return answer10;
    }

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

    public void setQuestion4(RichSelectOneChoice question4) {
        this.question4 = question4;
    }

    public RichSelectOneChoice getQuestion4() {
        return question4;
    }

    public void setQuestion5(RichSelectOneChoice question5) {
        this.question5 = question5;
    }

    public RichSelectOneChoice getQuestion5() {
        return question5;
    }

    public void setQuestion6(RichSelectOneChoice question6) {
        this.question6 = question6;
    }

    public RichSelectOneChoice getQuestion6() {
        return question6;
    }

    public void setQuestion7(RichSelectOneChoice question7) {
        this.question7 = question7;
    }

    public RichSelectOneChoice getQuestion7() {
        return question7;
    }

    public void setQuestion8(RichSelectOneChoice question8) {
        this.question8 = question8;
    }

    public RichSelectOneChoice getQuestion8() {
        return question8;
    }

    public void setQuestion9(RichSelectOneChoice question9) {
        this.question9 = question9;
    }

    public RichSelectOneChoice getQuestion9() {
        return question9;
    }

    public void setQuestion10(RichSelectOneChoice question10) {
        this.question10 = question10;
    }

    public RichSelectOneChoice getQuestion10() {
        return question10;
    }

    public void setConfirmPasswordInput(RichInputText confirmPasswordInput) {
        this.confirmPasswordInput = confirmPasswordInput;
    }

    public RichInputText getConfirmPasswordInput() {
        return confirmPasswordInput;
    }

    public void setPasswordInput(RichInputText passwordInput) {
        this.passwordInput = passwordInput;
    }

    public RichInputText getPasswordInput() {
        return passwordInput;
    }

    /**
     * Validator for the confirm-email field. The helper it calls reads the email binding, despite
     * its name, and the value is compared with the typed confirmation. A mismatch is rejected with
     * the bundle's email mismatch text as the detail.
     */
    public void validateConfirmEmail(FacesContext facesContext, UIComponent component, Object newValue) {
        String email = fetchPassword();
        String confirmEmail = (String) newValue;
        if (!compareEquals(email, confirmEmail)) {
            String message = FacesUtils.getBundleValue(UI_BUNDLE, "EMAIL_MISMATCH_MESSAGE_ERROR");
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, null, message));
        }
    }

    /**
     * Returns the email binding's input value, or null when the binding yields null. The EL
     * expression is evaluated twice, and the cast assumes a String.
     */
    private String fetchPassword() {
        return FacesUtils.getValueFromELExpression("#{bindings.email.inputValue}") != null ?
               (String) FacesUtils.getValueFromELExpression("#{bindings.email.inputValue}") : null;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value. This
     * avoids a NullPointerException when either side is missing.
     */
    private boolean compareEquals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Action method whose String result is the navigation outcome. It is "register" only after a
     * successful doSelfRegistration, and otherwise it is the value action last held.
     */
    public String selfRegistrationAction() {
        return action;
    }

    /**
     * Reads the forceSetChallengeQuestions key from page flow scope. The cast needs the stored
     * value to be a Boolean or null.
     */
    public Boolean getForceSetChallengeQuestions() {
        return (Boolean) AdfFacesContext.getCurrentInstance().getPageFlowScope().get("forceSetChallengeQuestions");
    }

    public void setEmailInput(RichInputText emailInput) {
        this.emailInput = emailInput;
    }

    public RichInputText getEmailInput() {
        return emailInput;
    }

    public void setConfirmEmailInput(RichInputText confirmEmailInput) {
        this.confirmEmailInput = confirmEmailInput;
    }

    public RichInputText getConfirmEmailInput() {
        return confirmEmailInput;
    }
}

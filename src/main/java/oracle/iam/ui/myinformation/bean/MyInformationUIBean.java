/*
 * Backs a self-service page with two independent forms: one for basic profile details, where last
 * name is the only field checked, and one for up to ten challenge questions with their answers.
 * The page injects component bindings for the selectors, answer fields, buttons and success labels
 * through the setters, and the listeners use them to enable or disable buttons and mark fields
 * invalid. Edits on the profile form set isValueChanged, which checkBasicInfoValidation requires
 * before it submits. Each submit reads values, queues per-field FacesMessages and throws
 * ValidatorException on failure. Otherwise it runs a named operation binding, refreshes the data
 * and raises a feedback event through the inherited raiseTaskFlowFeedbackEvent.
 */
package oracle.iam.ui.myinformation.bean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

/**
 * All component fields below are transient, so a serialized and restored bean holds null for each
 * of them until the page binds the components again; the listeners call methods on several of them
 * without null checks.
 */
public class MyInformationUIBean extends BaseMB {
    /**
     * A single static logger shared by every instance of this bean.
     */
    private static ADFLogger logger = LoggerUtils.createLogger();

    /**
     * question1 to question3 are mandatory in submitActionValidator and are reset there without a
     * null or visibility check, so the page must always bind them.
     */
    private transient RichSelectOneChoice question1;

    private transient RichSelectOneChoice question2;

    private transient RichSelectOneChoice question3;

    /**
     * question4 to question10 are optional: submitActionValidator resets one only when it is bound
     * and visible, but validateQuestions uses it directly when its value duplicates an earlier
     * question.
     */
    private transient RichSelectOneChoice question4;

    private transient RichSelectOneChoice question5;

    private transient RichSelectOneChoice question6;

    private transient RichSelectOneChoice question7;

    private transient RichSelectOneChoice question8;

    private transient RichSelectOneChoice question9;

    private transient RichSelectOneChoice question10;

    /**
     * answer1 to answer3 must be non-empty in submitActionValidator and are always cleared after a
     * successful save; answer4 to answer10 are cleared only when bound and visible.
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
     * The only basic-info field checked here; checkBasicInfoValidation reads its submitted value
     * and marks it invalid when empty.
     */
    private transient RichInputText lastName;

    /**
     * applyButton and cancelButton1 control the profile form (valueChanged,
     * checkBasicInfoValidation, handleInformationCancel); applyButton1 and cancelButton2 control
     * the question form (questionAnswersValueChanged, submitActionValidator,
     * handleQuestionCancel).
     */
    private transient RichCommandToolbarButton applyButton;
    private transient RichCommandToolbarButton cancelButton1;
    private transient RichCommandToolbarButton cancelButton2;
    private transient RichCommandToolbarButton applyButton1;

    /**
     * successMsg belongs to the profile form and successMsg1 to the question form; this class only
     * ever hides them, on edit or cancel.
     */
    private transient RichOutputLabel successMsg;
    private transient RichOutputLabel successMsg1;

    /**
     * Held per instance of this bean. valueChanged sets it, and
     * checkBasicInfoValidation clears it only after the last-name check passes.
     */
    private boolean isValueChanged = false;

    /**
     * Set to true after setQuestionAnswer succeeds and exposed through getIsQuesAnsSet; only
     * setIsQuesAnsSet sets it back to false.
     */
    private boolean isQuesAnsSet = false;

    /**
     * Resource key used as a MessageFormat pattern, with the new request id passed as argument 0.
     */
    public static final String BASICINFO_SUCCESS_MSG =
        "REQUEST_TO_UPDATE_BASIC_INFORM";
    /**
     * Resource key for the feedback shown only when setQuestionAnswer returns Boolean true.
     */
    public static final String QUESANS_SUCCESS_MSG =
        "MY_INFORMATION_QUESTIONS_AND_ANSWERS_ARE_UPDA";
    
    /**
     * Plain property with no logic here besides its accessors.
     */
    private String oimSetChallengesURL;

    /**
     * Resource key for the detail text of the error that validateEmail throws.
     */
    public static final String VALID_EMAIL_ADDRESS = "enter.valid.email.address";

    /**
     * Reads the unauthenticated property OIM.DisableChallengeQuestions as a boolean from the
     * cached services; the value is looked up again on every call and not stored in this bean.
     */
    public boolean isOAAMIntegrated() {
      return OIMClientFactory.getCachedServices().getPropertyUnauthAsBoolean("OIM.DisableChallengeQuestions");
    }
    
    public void setquestion1(RichSelectOneChoice question1) {
        this.question1 = question1;
    }

    public RichSelectOneChoice getquestion1() {
        return question1;
    }

    public void setquestion2(RichSelectOneChoice question2) {
        this.question2 = question2;
    }

    public RichSelectOneChoice getquestion2() {
        return question2;
    }

    public void setquestion3(RichSelectOneChoice question3) {
        this.question3 = question3;
    }

    public RichSelectOneChoice getquestion3() {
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

    public void setLastName(RichInputText lastName) {
        this.lastName = lastName;
    }

    public RichInputText getLastName() {
        return lastName;
    }

    /**
     * Action listener for the profile Apply button. Apply and cancel are disabled before any check
     * runs, so a thrown ValidatorException leaves them disabled until the next valueChanged
     * enables them again. The update goes ahead only when an edit was recorded and last name is
     * non-empty.
     */
    public void checkBasicInfoValidation(ActionEvent actionEvent) {
        logger.info("************** SUccess1 *********************");
        FacesContext facesContext = FacesContext.getCurrentInstance();

        String returnStr = "submit";
        // Disabling both buttons before the update blocks a second submit while the request is
        // being processed.
        getApplyButton().setDisabled(true); //After clicking apply button, disable both apply and cancel button
        getCancelButton1().setDisabled(true);
        // Adding them as partial targets makes the disabled state render in this partial response,
        // without a full page reload.
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());

        /*
         * Following if-else block check whether any value is changed, if yes, then it will perform submit else raise exception
         */

        if (isValueChanged) {
            logger.info("****** value of attributes are changed");
            boolean validationFailed = false;
            // lastName.getValue() is the submitted value of the component, not the value from the
            // model binding.
            logger.info("lastName.getValue() is : " + lastName.getValue());

            // A value of only spaces is not empty, so it passes; only null or "" fail.
            if ("".equals(lastName.getValue()) || lastName.getValue() == null) {
                validationFailed = true;
                lastName.setValid(false);
                returnStr = null;
                // The message is tied to the field's client id, so it appears beside last name;
                // the exception below then adds a general message with the same text.
                facesContext.addMessage(lastName.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_QUESTION_MSG3"),
                                                         null));
            }
            
            // Throwing here stops the listener, so update never runs and isValueChanged stays
            // true; the next Apply re-runs the check without needing a new edit.
            if (validationFailed) {
                returnStr = "Error";
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                              FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                        "MYINFO_QUESTION_MSG3"),
                                                              null));
            }
            // Cleared only after a passed check, so a second Apply with no edit in between goes to
            // the "not changed" branch.
            isValueChanged = false;
        } else {
            // No edit since the last successful Apply (or since the bean was created): the
            // listener rejects the click with MYINFO_QUESTION_MSG2 and submits nothing.
            logger.info("****** value of attributes are not changed");
            returnStr = "Error";
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                          FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                    "MYINFO_QUESTION_MSG2"),
                                                          null));
        }

        // When control reaches here returnStr is still "submit", because each branch above that
        // changes it also throws.
        if (returnStr != null && returnStr.equals("submit")) {
            // Runs the page's "update" operation binding; the result is expected to be the id of
            // the request it created, as an Integer.
            Object retVal =
                FacesUtils.executeOperationBindingFromActionListener("update");
            // If the operation failed or returned something other than an Integer, nothing is
            // stored, no message is raised and the page is not refreshed.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal) &&
                retVal instanceof Integer) {
                Integer requestId = (Integer)retVal;
                // The id is stored in page-flow scope under requestID even when it is 0 or
                // negative.
                TaskFlowUtils.putPageFlowScopeParameter("requestID",
                                                        requestId);
                logger.info("Request Id " + requestId);
                // Example: an id of 42 formats BASICINFO_SUCCESS_MSG with 42 and raises it as
                // feedback; an id of 0 raises no message.
                if (requestId > 0) {
                    String msg =
                        MessageFormat.format(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                       BASICINFO_SUCCESS_MSG),
                                             requestId);
                    raiseTaskFlowFeedbackEvent(msg);
                }
                // The refresh runs for every Integer result, whether or not a feedback message was
                // raised.
                FacesUtils.executeOperationBindingFromActionListener("refreshInformationPage");
            }
        }
    }





    /**
     * Action listener for the question form's Apply. It reads all ten question/answer pairs from
     * the bindings and checks that pairs 1 to 3 are filled in. validateQuestions then looks for
     * duplicates, and the listener either throws one summary error or saves through
     * setQuestionAnswer and resets the form.
     */
    public void submitActionValidator(ActionEvent actionEvent) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        String returnStr1 = "updateQuestion";

        // Disabled before validation, like the profile form; a failure leaves both buttons
        // disabled until questionAnswersValueChanged enables them again.
        getApplyButton1().setDisabled(true); //After clicking apply button, disable both apply and cancel button
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
        getCancelButton2().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
        boolean validationFailed = false;
        // Question values come from the binding layer's attributeValue, not from the injected
        // components, so questions 4 to 10 read as null when nothing is selected and no check
        // fails for them.
        String strQuestion1 = (String)FacesUtils.getValueFromELExpression("#{bindings.question1.attributeValue}");
        String strQuestion2 = (String)FacesUtils.getValueFromELExpression("#{bindings.question2.attributeValue}");
        String strQuestion3 = (String)FacesUtils.getValueFromELExpression("#{bindings.question3.attributeValue}");
        String strQuestion4 = (String)FacesUtils.getValueFromELExpression("#{bindings.question4.attributeValue}");
        String strQuestion5 = (String)FacesUtils.getValueFromELExpression("#{bindings.question5.attributeValue}");
        String strQuestion6 = (String)FacesUtils.getValueFromELExpression("#{bindings.question6.attributeValue}");
        String strQuestion7 = (String)FacesUtils.getValueFromELExpression("#{bindings.question7.attributeValue}");
        String strQuestion8 = (String)FacesUtils.getValueFromELExpression("#{bindings.question8.attributeValue}");
        String strQuestion9 = (String)FacesUtils.getValueFromELExpression("#{bindings.question9.attributeValue}");
        String strQuestion10 = (String)FacesUtils.getValueFromELExpression("#{bindings.question10.attributeValue}");

        // Answers are read from inputValue; an unused optional answer is null and is skipped by
        // the duplicate check.
        String strAnswer1 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer1.inputValue}");
        String strAnswer2 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer2.inputValue}");
        String strAnswer3 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer3.inputValue}");
        String strAnswer4 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer4.inputValue}");
        String strAnswer5 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer5.inputValue}");
        String strAnswer6 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer6.inputValue}");
        String strAnswer7 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer7.inputValue}");
        String strAnswer8 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer8.inputValue}");
        String strAnswer9 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer9.inputValue}");
        String strAnswer10 = (String)FacesUtils.getValueFromELExpression("#{bindings.answer10.inputValue}");

        // Only questions 1 to 3 are required; each missing one gets its own field message, and
        // checking goes on so that every error is reported in the same response.
        if (strQuestion1 == null) {
            validationFailed = true;
            question1.setValid(false);
            returnStr1 = null;
            facesContext.addMessage(question1.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG"),
                                                     null));

        }
        if (strQuestion2 == null) {
            validationFailed = true;
            question2.setValid(false);
            returnStr1 = null;

            facesContext.addMessage(question2.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG"),
                                                     null));
        }
        if (strQuestion3 == null) {
            validationFailed = true;
            question3.setValid(false);
            returnStr1 = null;
            facesContext.addMessage(question3.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG"),
                                                     null));
        }
        // Answers 1 to 3 fail when null or "", but answers made only of spaces pass.
        if (strAnswer1 == null || "".equals(strAnswer1)) {
            validationFailed = true;
            answer1.setValid(false);
            returnStr1 = null;
            facesContext.addMessage(answer1.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG3"),
                                                     null));
        }
        if (strAnswer2 == null || "".equals(strAnswer2)) {
            validationFailed = true;
            answer2.setValid(false);
            returnStr1 = null;
            facesContext.addMessage(answer2.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG3"),
                                                     null));
        }
        if (strAnswer3 == null || "".equals(strAnswer3)) {
            validationFailed = true;
            answer3.setValid(false);
            returnStr1 = null;
            facesContext.addMessage(answer3.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     FacesUtils.getBundleValue(UI_BUNDLE,
                                                                               "MYINFO_QUESTION_MSG3"),
                                                     null));
        }
        // validateQuestions only ever sets its flag to true and returns it, so a failure found
        // above is kept even when there are no duplicates.
        validationFailed =
                validateQuestions(strQuestion1, strQuestion2, strQuestion3, strQuestion4, strQuestion5, strQuestion6,
                                  strQuestion7, strQuestion8, strQuestion9, strQuestion10, strAnswer1, strAnswer2,
                                  strAnswer3, strAnswer4, strAnswer5, strAnswer6, strAnswer7, strAnswer8, strAnswer9,
                                  strAnswer10, facesContext, validationFailed);

        // One summary exception is thrown after all field messages are queued; nothing is saved
        // and the form values stay as entered.
        if (validationFailed) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                          FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                    "MYINFO_QUESTION_MSG"),
                                                          null));
        }
        // returnStr1 is set to null only in branches that also set validationFailed, so after the
        // throw above it is non-null here.
        if (returnStr1 != null) {
            // Keys must match the parameter names of the setQuestionAnswer operation; unused slots
            // are passed as null, not left out.
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("question1", strQuestion1);
            param.put("question2", strQuestion2);
            param.put("question3", strQuestion3);
            param.put("question4", strQuestion4);
            param.put("question5", strQuestion5);
            param.put("question6", strQuestion6);
            param.put("question7", strQuestion7);
            param.put("question8", strQuestion8);
            param.put("question9", strQuestion9);
            param.put("question10", strQuestion10);

            param.put("answer1", strAnswer1);
            param.put("answer2", strAnswer2);
            param.put("answer3", strAnswer3);
            param.put("answer4", strAnswer4);
            param.put("answer5", strAnswer5);
            param.put("answer6", strAnswer6);
            param.put("answer7", strAnswer7);
            param.put("answer8", strAnswer8);
            param.put("answer9", strAnswer9);
            param.put("answer10", strAnswer10);

            // The operation is expected to return a Boolean telling whether the challenge data was
            // updated.
            Object retVal =
                FacesUtils.executeOperationBindingFromActionListener("setQuestionAnswer",
                                                                     param);

            // A failed call or a non-Boolean result skips the flags, the reset and the feedback;
            // the entered values stay on the page.
            if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal) &&
                retVal instanceof Boolean) {

                Boolean result = (Boolean)retVal;
                logger.info("Question Rs: " + result);
                // isQuesAnsUpdated holds the result, which may be false, while questionsAlreadySet
                // is put as true on any Boolean result.
                TaskFlowUtils.putPageFlowScopeParameter("isQuesAnsUpdated",
                                                        result);
                TaskFlowUtils.putPageFlowScopeParameter("questionsAlreadySet",
                                                        true);
                // Recorded on every Boolean result, including false, and read by the page through
                // getIsQuesAnsSet.
                isQuesAnsSet = true;
                // The refresh runs before the components are cleared below.
                FacesUtils.executeOperationBindingFromActionListener("refreshQuestionPage");

                // Each selector is set to 0 and added as a partial target, so the reset shows
                // without a full reload.
                getquestion1().setValue(0);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getquestion1());
                getquestion2().setValue(0);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getquestion2());
                getquestion3().setValue(0);
                AdfFacesContext.getCurrentInstance().addPartialTarget(getquestion3());

                // Optional selectors are touched only when bound and currently visible; hidden
                // ones keep their values.
                if (getQuestion4() != null && getQuestion4().isVisible()) {
                    getQuestion4().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion4());
                }
                if (getQuestion5() != null && getQuestion5().isVisible()) {
                    getQuestion5().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion5());
                }
                if (getQuestion6() != null && getQuestion6().isVisible()) {
                    getQuestion6().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion6());
                }
                if (getQuestion7() != null && getQuestion7().isVisible()) {
                    getQuestion7().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion7());
                }
                if (getQuestion8() != null && getQuestion8().isVisible()) {
                    getQuestion8().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion8());
                }
                if (getQuestion9() != null && getQuestion9().isVisible()) {
                    getQuestion9().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion9());
                }
                if (getQuestion10() != null && getQuestion10().isVisible()) {
                    getQuestion10().setValue(0);
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getQuestion10());
                }

                // Answer fields are cleared to "" rather than null; optional ones follow the same
                // bound-and-visible rule as the selectors.
                getAnswer1().setValue("");
                getAnswer2().setValue("");
                getAnswer3().setValue("");
                if (getAnswer4() != null && getAnswer4().isVisible()) {
                    getAnswer4().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer4());
                }
                if (getAnswer5() != null && getAnswer5().isVisible()) {
                    getAnswer5().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer5());
                }
                if (getAnswer6() != null && getAnswer6().isVisible()) {
                    getAnswer6().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer6());
                }
                if (getAnswer7() != null && getAnswer7().isVisible()) {
                    getAnswer7().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer7());
                }
                if (getAnswer8() != null && getAnswer8().isVisible()) {
                    getAnswer8().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer8());
                }
                if (getAnswer9() != null && getAnswer9().isVisible()) {
                    getAnswer9().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer9());
                }
                if (getAnswer10() != null && getAnswer10().isVisible()) {
                    getAnswer10().setValue("");
                    AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer10());
                }
                // The partial targets for answers 1 to 3 are added after the optional ones; all
                // targets are rendered together in the same response.
                AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer1());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer2());
                AdfFacesContext.getCurrentInstance().addPartialTarget(getAnswer3());

                // A false result leaves the form reset but raises no success feedback.
                if (result) {
                    raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                         QUESANS_SUCCESS_MSG));
                }
            }
        }
    }

    /**
     * Cancel for the profile form: disables its buttons, hides successMsg and reloads the data
     * through refreshInformationPage. isValueChanged is left unchanged, so a later Apply with no
     * new edit still counts as changed if an edit happened before the cancel.
     */
    public void handleInformationCancel(ActionEvent actionEvent) {
        getApplyButton().setDisabled(true);
        getSuccessMsg().setVisible(false);
        getCancelButton1().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
        FacesUtils.executeOperationBindingFromActionListener("refreshInformationPage");
    }

    /**
     * Cancel for the question form: disables its buttons, hides successMsg1 and reloads the data
     * through refreshQuestionPage; no bean state is changed.
     */
    public void handleQuestionCancel(ActionEvent actionEvent) {
        getApplyButton1().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
        getSuccessMsg1().setVisible(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg1());
        getCancelButton2().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
        FacesUtils.executeOperationBindingFromActionListener("refreshQuestionPage");
    }


    /**
     * Value-change listener for the profile fields. It records that an edit happened, which
     * checkBasicInfoValidation requires, enables Apply and cancel again, and hides any earlier
     * success label. The flag is logged before and after it is set.
     */
    public void valueChanged(ValueChangeEvent valueChangeEvent) {
        logger.info("************** value of flag isValueChanged == " + isValueChanged);
        isValueChanged = true;

        getApplyButton().setDisabled(false);
        getSuccessMsg().setVisible(false);
        getCancelButton1().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
        logger.info("************** value of flag isValueChanged == " + isValueChanged);
    }

    /**
     * JSF validator signature. Passes the value as parameter "email" to the "validateEmail"
     * operation binding and reads the result as a Boolean. emailObject must be a String or null,
     * or the cast throws ClassCastException.
     */
    public void validateEmail(FacesContext facesContext, UIComponent component, Object emailObject) {
        Map<String, Object> param = new HashMap<String, Object>();
        String value = (String)emailObject;
        logger.info("Validating email : " + value);
        param.put("email", value);
        Boolean emailIsValid =
            (Boolean)FacesUtils.executeOperationBindingFromActionListener("validateEmail",
                                                                          param);
        // The error text is looked up before the result is checked, so the lookup happens on valid
        // input too.
        String errorMsg =
            FacesUtils.getBundleValue(UI_BUNDLE, VALID_EMAIL_ADDRESS);
        // On a false result the FacesMessage has a null summary and the resource text as detail.
        if (!emailIsValid)
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                          null, errorMsg));
    }


    /**
     * Value-change listener for the question form: enables its buttons and hides successMsg1. It
     * sets no flag, so submitActionValidator relies only on its field checks and never on a change
     * check.
     */
    public void questionAnswersValueChanged(ValueChangeEvent valueChangeEvent) {
        logger.info("************** inside questionAnswersValueChanged ");
        getApplyButton1().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
        getSuccessMsg1().setVisible(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg1());
        getCancelButton2().setDisabled(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
    }

    /**
     * Dialog listener. Only the yes outcome navigates, through the NavigationHandler with a null
     * action and outcome "cancel", the same outcome handelCancel returns; any other outcome does
     * nothing.
     */
    public void handleDialogAction(DialogEvent dialogEvent) {
        System.out.print("************** inside method handleDialougeAction");
        if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
            FacesContext context = FacesContext.getCurrentInstance();
            NavigationHandler navigation =
                context.getApplication().getNavigationHandler();
            navigation.handleNavigation(context, null, "cancel");
        }
    }


    /**
     * Action method that resets the buttons and hides the labels on both forms, then returns
     * "cancel" as the navigation outcome. Unlike the per-form cancels, it runs no refresh binding
     * and leaves isValueChanged and isQuesAnsSet unchanged.
     */
    public String handelCancel() {
        getApplyButton().setDisabled(true);
        getSuccessMsg().setVisible(false);
        getCancelButton1().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton());
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton1());
        getApplyButton1().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getApplyButton1());
        getSuccessMsg1().setVisible(false);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getSuccessMsg1());
        getCancelButton2().setDisabled(true);
        AdfFacesContext.getCurrentInstance().addPartialTarget(getCancelButton2());
        return "cancel";
    }


    public void setApplyButton(RichCommandToolbarButton applyButton) {
        this.applyButton = applyButton;
    }

    public RichCommandToolbarButton getApplyButton() {
        return applyButton;
    }

    public void setApplyButton1(RichCommandToolbarButton applyButton1) {
        this.applyButton1 = applyButton1;
    }

    public RichCommandToolbarButton getApplyButton1() {
        return applyButton1;
    }

    public void setSuccessMsg(RichOutputLabel successMsg) {
        this.successMsg = successMsg;
    }

    public RichOutputLabel getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg1(RichOutputLabel successMsg1) {
        this.successMsg1 = successMsg1;
    }

    public RichOutputLabel getSuccessMsg1() {
        return successMsg1;
    }

    public void setCancelButton1(RichCommandToolbarButton cancelButton1) {
        this.cancelButton1 = cancelButton1;
    }

    public RichCommandToolbarButton getCancelButton1() {
        return cancelButton1;
    }

    public void setCancelButton2(RichCommandToolbarButton cancelButton2) {
        this.cancelButton2 = cancelButton2;
    }

    public RichCommandToolbarButton getCancelButton2() {
        return cancelButton2;
    }

    /**
     * The bean keeps this value only through these accessors; nothing else in the class reads it.
     */
    public void setOimSetChallengesURL(String oimSetChallengesURL) {
        this.oimSetChallengesURL = oimSetChallengesURL;
    }

    public String getOimSetChallengesURL() {
        return oimSetChallengesURL;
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

    /**
     * Finds repeated values within the questions and within the answers, in order 1 to 10, and
     * leaves the required-field checks to the caller. Each non-null value is compared with
     * String.equals against the values kept so far. A repeat puts an error on the later field and
     * sets the flag, and is not itself kept. Example: questions "A","B","A" put the message on
     * question3, and the list stays [A, B]. The returned Boolean is unboxed by the caller.
     */
    private Boolean validateQuestions(String strQuestion1, String strQuestion2, String strQuestion3,
                                      String strQuestion4, String strQuestion5, String strQuestion6,
                                      String strQuestion7, String strQuestion8, String strQuestion9,
                                      String strQuestion10, String strAnswer1, String strAnswer2, String strAnswer3,
                                      String strAnswer4, String strAnswer5, String strAnswer6, String strAnswer7,
                                      String strAnswer8, String strAnswer9, String strAnswer10,
                                      FacesContext facesContext, Boolean validationFailed) {
        // The same list holds the questions first and is reused for the answers after clear().
        List<String> questions = new ArrayList<String>();
        //Flag every question that repeats an earlier one.
        if (strQuestion1 != null)
            questions.add(strQuestion1);

        // question1 is only added, never flagged, so in any pair the later field always gets the
        // message.
        if (strQuestion2 != null) {
            // If question2 is alredy set, then flage it
            if (questions.contains(strQuestion2)) {
                facesContext.addMessage(question2.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion2);
            }
        }

        if (strQuestion3 != null) {
            // If question3 is alredy set, then flage it
            if (questions.contains(strQuestion3)) {
                facesContext.addMessage(question3.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion3);
            }
        }

        // From question4 on, null means the slot is unused, so empty optional questions never
        // clash with each other.
        if (strQuestion4 != null) {
            // If question4 is alredy set, then flage it
            if (questions.contains(strQuestion4)) {
                facesContext.addMessage(question4.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion4);
            }
        }
        if (strQuestion5 != null) {
            // If question5 is alredy set, then flage it
            if (questions.contains(strQuestion5)) {
                facesContext.addMessage(question5.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion5);
            }
        }
        if (strQuestion6 != null) {
            // If question6 is alredy set, then flage it
            if (questions.contains(strQuestion6)) {
                facesContext.addMessage(question6.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion6);
            }
        }
        if (strQuestion7 != null) {
            // If question7 is alredy set, then flage it
            if (questions.contains(strQuestion7)) {
                facesContext.addMessage(question7.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion7);
            }
        }
        if (strQuestion8 != null) {
            // If question8 is alredy set, then flage it
            if (questions.contains(strQuestion8)) {
                facesContext.addMessage(question8.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion8);
            }
        }
        if (strQuestion9 != null) {
            // If question9 is alredy set, then flage it
            if (questions.contains(strQuestion9)) {
                facesContext.addMessage(question9.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion9);
            }
        }
        if (strQuestion10 != null) {
            // If question10 is alredy set, then flage it
            if (questions.contains(strQuestion10)) {
                facesContext.addMessage(question10.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_QUESTION_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strQuestion10);
            }
        }
        // Questions and answers are compared only within their own group, so an answer whose text
        // equals a question's text is not flagged.
        questions.clear();

        if (strAnswer1 != null)
            questions.add(strAnswer1);
        // The check is case-sensitive: "Paris" and "paris" are not duplicates, but two identical
        // strings are.
        if (strAnswer2 != null) {
            if (questions.contains(strAnswer2)) {
                facesContext.addMessage(answer2.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer3);
            }
        }

        // Empty strings are not skipped here: if answer4 and answer5 are both "", answer5 is
        // flagged as a duplicate.
        if (strAnswer4 != null) {
            if (questions.contains(strAnswer4)) {
                facesContext.addMessage(answer4.getClientId(facesContext),
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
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
                                        new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                         null,
                                                         FacesUtils.getBundleValue(UI_BUNDLE,
                                                                                   "MYINFO_CHALLENGE_ANSWER_MSG_ERROR")));
                validationFailed = true;
            } else {
                questions.add(strAnswer10);
            }
        }

        // Returns true if the flag came in true or if any duplicate was found in either group.
        return validationFailed;
    }
    
    /**
     * Only this setter can set the flag back to false; submitActionValidator only ever sets it to
     * true.
     */
    public void setIsQuesAnsSet(boolean isQuesAnsSet) {
        this.isQuesAnsSet = isQuesAnsSet;
    }

    public boolean getIsQuesAnsSet() {
        return isQuesAnsSet;
    }
}

/*
 * Backs a reset-password form in which two radio buttons choose between typing a new password and
 * having one generated. The value-change listeners switch the password fields, the policy icon,
 * the field label and the email checkbox between an editable, required state and a disabled one.
 * Each changed component is then added as a partial target so it is redrawn. submitValidator
 * checks the form, marks failing components invalid and stops with a ValidatorException; otherwise
 * it reads page-flow parameters and runs the resetPassword operation binding. popupPreFetch loads
 * the password policy for the page-flow user login.
 */
package oracle.iam.ui.resetpassword.bean;

import java.util.HashMap;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.PopupFetchEvent;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class ResetPasswordUIBean extends BaseMB {
    private static ADFLogger logger = LoggerUtils.createLogger();
    /**
     * Bound from the view; submitValidator reads both its value and its selected state to decide
     * which checks to run.
     */
    private RichSelectBooleanRadio isManualSelected;
    private RichSelectBooleanRadio isAutoSelected;
    private RichInputText newPassword;
    private RichInputText cnfNewPassword;
    private RichSelectBooleanCheckbox isEmailChecked;
    private RichCommandImageLink pswdPolicyIcon;
    private RichPanelLabelAndMessage newPswdLabelMsg;

    public static final String SUCCESS_MESSAGE_RESET_PASSWORD =
        "SUCCESS_MESSAGE_RESET_PASSWORD";

    /**
     * Both label texts are read once, when the bean is built. ret labels the password field while
     * it is disabled, and ret1 labels it while it is required.
     */
    String ret = FacesUtils.getBundleValue(UI_BUNDLE, "RESETPASSWORD_NEWPASSWORD");
    String ret1 = FacesUtils.getBundleValue(UI_BUNDLE, "RESETPASSWORD_NEW*PASSWORD");

    public ResetPasswordUIBean() {
        super();
    }

    public void setIsManualSelected(RichSelectBooleanRadio isManualSelected) {
        this.isManualSelected = isManualSelected;
    }

    public RichSelectBooleanRadio getIsManualSelected() {
        return isManualSelected;
    }

    public void setIsAutoSelected(RichSelectBooleanRadio isAutoSelected) {
        this.isAutoSelected = isAutoSelected;
    }

    public RichSelectBooleanRadio getIsAutoSelected() {
        return isAutoSelected;
    }

    /**
     * Listener for the manual radio. The value "false" means manual entry was turned off, so the
     * fields are disabled, made optional and email is forced on. Any other value makes them
     * editable and required again. A null new value throws on toString.
     */
    public void SelectRadioBtn(ValueChangeEvent valueChangeEvent) {
      String selectedValue = valueChangeEvent.getNewValue().toString();
      // Clears the invalid flag that submitValidator sets when it finds both radios true.
      getIsManualSelected().setValid(true);
      if("false".equals(selectedValue)) {
          getNewPassword().setDisabled(true);
          getNewPassword().setRequired(false);
          getCnfNewPassword().setDisabled(true);
          getCnfNewPassword().setRequired(false);
          getPswdPolicyIcon().setDisabled(true);
          getNewPswdLabelMsg().setLabel(ret);
          // With no typed password, the email option is selected and locked so that it cannot be
          // cleared.
          getIsEmailChecked().setSelected(true);
          getIsEmailChecked().setDisabled(true);
        } else {
          getNewPassword().setDisabled(false);
          getNewPassword().setRequired(true);
          getCnfNewPassword().setDisabled(false);
          getCnfNewPassword().setRequired(true);
          getPswdPolicyIcon().setDisabled(false);
          getNewPswdLabelMsg().setLabel(ret1);
          getIsEmailChecked().setSelected(false);
          getIsEmailChecked().setDisabled(false);
        }

      // Without these partial targets, the partial page refresh would not redraw the changed
      // components, and the browser would keep showing their old state.
      AdfFacesContext.getCurrentInstance().addPartialTarget(getNewPassword());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getCnfNewPassword());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getPswdPolicyIcon());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getNewPswdLabelMsg());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getIsEmailChecked());

    }
    /**
     * Does the same for the auto radio, where "true" means generation was chosen. In the else
     * branch the email checkbox keeps its current state, and the manual radio's valid flag is left
     * as it is.
     */
    public void SelectRadioBtnAuto(ValueChangeEvent valueChangeEvent) {
      String selectedValue = valueChangeEvent.getNewValue().toString();
      if(("true").equals(selectedValue)) {
          getNewPassword().setDisabled(true);
          getNewPassword().setRequired(false);
          getCnfNewPassword().setDisabled(true);
          getCnfNewPassword().setRequired(false);
          getPswdPolicyIcon().setDisabled(true);
          getNewPswdLabelMsg().setLabel(ret);
          getIsEmailChecked().setSelected(true);
          getIsEmailChecked().setDisabled(true);
        } else {
          getNewPassword().setDisabled(false);
          getNewPassword().setRequired(true);
          getCnfNewPassword().setDisabled(false);
          getCnfNewPassword().setRequired(true);
          getPswdPolicyIcon().setDisabled(false);
          getNewPswdLabelMsg().setLabel(ret1);
        }

      AdfFacesContext.getCurrentInstance().addPartialTarget(getNewPassword());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getCnfNewPassword());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getPswdPolicyIcon());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getNewPswdLabelMsg());
      AdfFacesContext.getCurrentInstance().addPartialTarget(getIsEmailChecked());
    }

    public void setNewPassword(RichInputText newPassword) {
        this.newPassword = newPassword;
    }

    public RichInputText getNewPassword() {
        return newPassword;
    }

    public void setCnfNewPassword(RichInputText cnfNewPassword) {
        this.cnfNewPassword = cnfNewPassword;
    }

    public RichInputText getCnfNewPassword() {
        return cnfNewPassword;
    }

    public void setIsEmailChecked(RichSelectBooleanCheckbox isEmailChecked) {
        this.isEmailChecked = isEmailChecked;
    }
    public RichSelectBooleanCheckbox getIsEmailChecked() {
        return isEmailChecked;
    }

    public void setPswdPolicyIcon(RichCommandImageLink pswdPolicyIcon) {
        this.pswdPolicyIcon = pswdPolicyIcon;
    }

    public RichCommandImageLink getPswdPolicyIcon() {
        return pswdPolicyIcon;
    }

    /**
     * Runs three checks: both radios true at once, a manual choice whose confirmation does not
     * match, and an auto choice with email unchecked. Every failure queues its own message. Any
     * failure ends in the exception, so the reset binding below is reached only when all checks
     * pass.
     */
    public void submitValidator(ActionEvent actionEvent) {

        FacesContext facesContext = FacesContext.getCurrentInstance();

        boolean raiseVcalidationError = false;

        String mesg =
            FacesUtils.getBundleValue(UI_BUNDLE, "NO_VALUE_ENTERED_ERROR");
        String password_mismatch_mesg =
            FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_MISMATCH_ERROR");
        String email_show_error =
            FacesUtils.getBundleValue(UI_BUNDLE, "SELECT_EMAIL_ERROR");

        // Casting to Boolean unboxes the values, so a null value on either radio throws here.
        if ((Boolean)isManualSelected.getValue() &&
            (Boolean)isAutoSelected.getValue()) {
            isManualSelected.setValid(false);
            isAutoSelected.setValid(false);
            raiseVcalidationError = true;
            facesContext.addMessage(isManualSelected.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     mesg, null));
        }

        if (isManualSelected.isSelected()) {
            // Compares the string forms of both values; an empty field whose value is null throws
            // on toString.
            if (!getNewPassword().getValue().toString().equals(getCnfNewPassword().getValue().toString())) {
              cnfNewPassword.setValid(false);
              raiseVcalidationError = true;
              facesContext.addMessage(cnfNewPassword.getClientId(facesContext),
                                      new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                       password_mismatch_mesg, null));

           }
        } else {
           if ((Boolean)getIsAutoSelected().getValue() &&
           !(Boolean)getIsEmailChecked().getValue()) {
               getIsEmailChecked().setValid(false);
               raiseVcalidationError = true;
               // The email error is queued against the confirm field's client id, not the
               // checkbox, so it is shown beside the confirm field.
               facesContext.addMessage(cnfNewPassword.getClientId(facesContext),
                                    new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                     email_show_error,null));
           }
        }

        if (raiseVcalidationError) {
           throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                                                              mesg, null));
        }
        
        // Apart from the password, which is read from the new-password field, the reset inputs
        // come from page-flow scope and not from the form components.
        String usr = (String) TaskFlowUtils.getPageFlowScopeParameter("userLogin");

        // Unboxing to boolean means a missing page-flow parameter throws here.
        boolean isEmailChecked = (Boolean) TaskFlowUtils.getPageFlowScopeParameter("isEmailChecked");
        boolean isManual = (Boolean) TaskFlowUtils.getPageFlowScopeParameter("isManual");

        Map map = new HashMap();
        map.put("password", getNewPassword().getValue());
        map.put("userLogin", usr);
        map.put("isEmailChecked",isEmailChecked);
        map.put("isManual",isManual);

        // The binding returns a status string. A null result throws on the equals check below.
        String message =
            (String)FacesUtils.executeOperationBindingFromActionListener("resetPassword",
                                                                         map);

        // Only "success" raises the feedback event and navigates; any other status leaves the user
        // on the current page.
        if (message.equals("success")) {
            this.raiseTaskFlowFeedbackEvent(FacesUtils.getBundleValue(UI_BUNDLE,
                                                                      "SUCCESS_MESSAGE_RESET_PASSWORD"));

            FacesContext context = FacesContext.getCurrentInstance();
            NavigationHandler navigation =
                context.getApplication().getNavigationHandler();
            // Passing a null action with the outcome "resetPassword" leaves the choice of the next
            // view to the navigation rules.
            navigation.handleNavigation(context, null, "resetPassword");
        }


    }

    public void setNewPswdLabelMsg(RichPanelLabelAndMessage newPswdLabelMsg) {
        this.newPswdLabelMsg = newPswdLabelMsg;
    }

    public RichPanelLabelAndMessage getNewPswdLabelMsg() {
        return newPswdLabelMsg;
    }

    /**
     * Runs before the policy popup fetches its content. It calls getPasswordPolicyByUserLogin with
     * the page-flow user login and discards the returned value.
     */
    public void popupPreFetch(PopupFetchEvent popupFetchEvent) {
        
        String userLogin =  (String) TaskFlowUtils.getPageFlowScopeParameter("userLogin");
        
        Map params = new HashMap();
        params.put("userLogin", userLogin);

        
        FacesUtils.executeOperationBindingFromActionListener("getPasswordPolicyByUserLogin", params);
    }
}

package oracle.iam.ui.catalog.view.backing;

import java.util.Date;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.platform.model.config.ConstantsDefinition;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.iam.ui.platform.view.event.RefreshEvent;

import org.apache.myfaces.trinidad.component.UIXEditableValue;

/**
 * Target Cart Details Page related helper functions.
 *
 */
public class CartDetailStateBean extends BaseStateMB {
    private int idSeed = 0;
    private transient UIXEditableValue passwordField;
    private transient UIXEditableValue confirmPassword;
    private transient boolean dirty;
    private static final String EMPTY = "";

    public CartDetailStateBean() {
        super();
        idSeed = 0;
    }

    /**
     * Returns the Id for the child form component
     *
     * @return
     */
    public String getChildFormId() {
        // Each call returns a new id, such as "id0" and then "id1", so two components rendered
        // from this getter never share an id within the bean's life.
        return "id" + idSeed++;
    }

    /**
     * Returns whether the button is enabled
     *
     * @return
     */
    public boolean isButtonEnabled() {
        boolean retVal = true;
        String operation =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.operation}");
        String requestId =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.requestId}");
        // The button is disabled when there is no operation, for CREATE, and for MODIFY with
        // requestId "-1". MODIFY with any other requestId, or with none, leaves it enabled.
        if (operation == null || operation.length() == 0 || operation.equals("CREATE") ||
            ((operation.equals("MODIFY")) && requestId != null && requestId.equals("-1"))) {
            retVal = false;
        }
        return retVal;
    }

    public boolean isReadyToSubmitButtonEnabled() {
        boolean retVal = true;
        String operation =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.operation}");
        String reqAction =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.requestAction}");
        // The operation is checked first. The requestAction is consulted only when the operation
        // is not one of the four account or approval values, and either match disables the button.
        if (operation != null && operation.length() > 0 &&
            (operation.equals("ACCOUNT_UPDATE") || operation.equals("ACCOUNT_VIEW") || operation.equals("APPROVAL_UPDATE") ||
             operation.equals("APPROVAL_VIEW"))) {
            retVal = false;
        }
        else if (reqAction != null &&
                 (reqAction.equals("ACCOUNT_UPDATE") || reqAction.equals("ACCOUNT_VIEW") || reqAction.equals("APPROVAL_UPDATE") ||
                  reqAction.equals("APPROVAL_VIEW"))) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Raises a RefreshEvent to the Task Flow Binding.
     *
     * @param actionEvent actionevent
     */
    public void readyToSubmit(ActionEvent actionEvent) {
        // The distinguisher lets listeners of the "refresh" event tell this ready-to-submit
        // refresh apart from others.
        String distinguisher = "ReadyToSubmit";
        RefreshEvent event = new RefreshEvent(distinguisher);
        TaskFlowUtils.raiseEvent("refresh", event);
    }

    public void setPasswordField(UIXEditableValue passwordField) {
        this.passwordField = passwordField;
    }

    public UIXEditableValue getPasswordField() {
        return passwordField;
    }

    public void validateConfirmPassword(FacesContext facesContext, UIComponent uiComponent, Object newValue) {
        String password = _fetchPassword();
        String confirmPassword = (String)newValue;
        // Two null values count as a match, so an empty password with an empty confirmation
        // passes. A null password with a non-null confirmation fails.
        if (!compareEquals(password, confirmPassword)) {
            String message =
                FacesUtils.getBundleValue(UI_BUNDLE, "PASSWORD_MISMATCH_MESSAGE_ERROR");
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, null, message));
        }
    }

    /**
     * Validates whether the end date entered by the user is greater than the start date or not.
     * @param facesContext - Faces Context
     * @param uiComponent - UI Component
     * @param newvalue - New value
     */
    public void validateEnddateWithStartdate(FacesContext facesContext, UIComponent uiComponent, Object newvalue) {
        Date startDate=null;
        // The start date binding may hold either an oracle.jbo.domain.Date or a java.util.Date, so
        // both forms are turned into java.util.Date before comparing.
        if(FacesUtils.getValueFromELExpression("#{bindings.usr_start_date__c.inputValue}") instanceof oracle.jbo.domain.Date)
        startDate =(((oracle.jbo.domain.Date)FacesUtils.getValueFromELExpression("#{bindings.usr_start_date__c.inputValue}"))).getValue();
        else 
        startDate = (Date)FacesUtils.getValueFromELExpression("#{bindings.usr_start_date__c.inputValue}");
        // The new value is always cast to oracle.jbo.domain.Date. A null value or another type
        // throws here instead of giving a validation message.
        Date endDate = ((oracle.jbo.domain.Date)newvalue).getValue();
        // With no start date, any end date is accepted. An end date equal to the start date is
        // allowed, because only a strictly earlier one is rejected.
        if ( startDate != null && endDate.before(startDate) ) {
            String message =
                FacesUtils.getBundleValue(UI_BUNDLE,"ENDDATE_SHOULD_GREATER_THAN_STARTDATE");
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, null, message)); 
        }       

    }
    public String getUserLogin() {
        Object retObj = FacesUtils.executeOperationBindingFromActionListener("getUserLogin");
        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retObj)) {
            return (String)retObj;
        }
        return null;
    }


    /**
     * A value change listener for password field to make the confirm password
     * field as required or optional based on whether the password is entered or not entered.
     * @param valueChangeEvent
     */
    public void passwordChangeListener(ValueChangeEvent valueChangeEvent) {
        // Without a bound confirm component there is nothing to update. Returning here avoids a
        // NullPointerException in _checkAndUpdateConfirmPasswordReqd.
        if(getConfirmPassword() == null) {
            return;
        }
        String password = (String)valueChangeEvent.getNewValue();
        boolean confirmRequired = _checkAndUpdateConfirmPasswordReqd(password);
        // Copies the confirm field's stored value into its submitted value only when the password
        // changed from an earlier value and nothing was submitted for the confirm field. This
        // makes the confirm field take part in validation again on this request instead of keeping
        // its old state.
        if(confirmRequired && (valueChangeEvent.getOldValue() != null)
           && (null == getConfirmPassword().getSubmittedValue() &&
              getConfirmPassword().getValue() != null &&
              !((String)getConfirmPassword().getValue()).isEmpty())) {
            getConfirmPassword().setSubmittedValue(getConfirmPassword().getValue());
        }
        AdfFacesContext.getCurrentInstance().addPartialTarget(getConfirmPassword());
    }

    /**
     * Verifies whether the confirm password field is required or not.
     * @return Returns whether the confirm password field is required or not.
     */
    public boolean isConfirmPasswordRequired() {
        String password = _fetchPassword();
        boolean required = _checkAndUpdateConfirmPasswordReqd(password);
        return required;
    }

    public UIXEditableValue getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(UIXEditableValue confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    /**
     * Marks the page as dirty when the data is changed for MODIFY operation.
     * It calls raiseTaskFlowMarkDirtyEvent() method to raise an event that
     * notifies the change to the parent task flow.
     * @param event - Value Changed Event
     */
    public void attributeValueChangedListener(ValueChangeEvent event){
        //dirtyness already set return without doing anything
        if(isDirty()){
            return ;
        }
        Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        String operation = (String)pageFlowScope.get("operation");
        String entityId = (String)pageFlowScope.get("entityId");
        if("MODIFY".equalsIgnoreCase(operation)){
            if(entityId != null){
                // The task flow id is built as entityId, an underscore, and then the mapped
                // request type for the operation. For example, entityId "42" becomes "42_"
                // followed by that type.
                StringBuilder taskFlowId=new StringBuilder(entityId);
                taskFlowId.append("_").append(ConstantsDefinition.OPERATION_REQUEST_TYPE_MAP.get(operation));
                raiseTaskFlowMarkDirtyEvent(taskFlowId.toString());
                setDirty(true);
            }
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Checks and updates the confirm password field with required or optional
     * based on password field contains data or not.
     * @param password - Password
     * @return - Either true or false.
     */
    private boolean _checkAndUpdateConfirmPasswordReqd(String password) {
        boolean required;
        // The confirm field is required only for a non-null, non-empty password. Every call also
        // pushes the result onto the component through setRequired, so even the getter
        // isConfirmPasswordRequired changes component state.
        if (password != null && !password.isEmpty()) {
            required = true;
        } else {
            required = false;
            // An empty password clears whatever the user typed into the confirm field, so a stale
            // confirmation cannot fail the mismatch check once the password is removed.
            getConfirmPassword().setSubmittedValue(EMPTY);
        }
        getConfirmPassword().setRequired(required);
        return required;
    }


    private String _fetchPassword() {
        String password = (String)getPasswordField().getValue();
        return password;
    }

    private boolean compareEquals(String str1, String str2) {
        return str1==null ? str2==null : str1.equals(str2);
    }
}

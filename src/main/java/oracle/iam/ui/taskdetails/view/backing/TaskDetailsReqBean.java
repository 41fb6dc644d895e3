/*
 * Guards an approval action: if the session marks the current request's form as unsaved, a warning
 * is queued and navigation is blocked; otherwise the action event goes to the workflow
 * InvokeActionBean, whose outcome is returned.
 */
package oracle.iam.ui.taskdetails.view.backing;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import oracle.adf.share.ADFContext;
import oracle.bpel.services.workflow.worklist.adf.InvokeActionBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;

public class TaskDetailsReqBean extends BaseMB{

     public String approveActionListener(ActionEvent actionEvent) {
         String requestId = (String)FacesUtils.getValueFromELExpression("#{bindings.RequestID.inputValue}");
         // The dirty marker is kept in session scope under "requestId:" plus the request ID, and
         // only the value "formDirty" blocks the action.
         String dirtyFlag = (String)ADFContext.getCurrent().getSessionScope().get("requestId:"+requestId);
         
         if(dirtyFlag != null && dirtyFlag.equals("formDirty")){
             String message = FacesUtils.getBundleValue(UI_BUNDLE, "FORM_DATA_NOT_SAVED");
             FacesMessage errormessage = new FacesMessage(message);
             errormessage.setSeverity(FacesMessage.SEVERITY_WARN);
             FacesContext.getCurrentInstance().addMessage(null, errormessage);
             // A null outcome keeps the user on the current page, where the warning is shown.
             return null;
         }
         InvokeActionBean iab = (InvokeActionBean)FacesUtils.getValueFromELExpression("#{invokeActionBean}");
          return iab.setOperation(actionEvent);
     }
}

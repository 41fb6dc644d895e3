/*
 * State bean for the request summary task flow that records which request is shown and in which
 * mode. setContextForDetails copies the key request parameter into page-flow scope as requestId
 * and chooses the action from callingTaskFlow. Pages read the results back through the getters.
 */
package oracle.iam.ui.catalog.requestDetails.view.backing;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class RequestSummaryBean extends BaseStateMB {

    /*
     * Default action for task flow is approval view
     */

    private String requestAction = "APPROVAL_VIEW";
    /**
     * Stays request_data unless setRequestType is called.
     */
    private String requestType = "request_data";

    public RequestSummaryBean() {
    }

   
    /**
     * callingTaskFlow pendingApproval, in any case, gives APPROVAL_UPDATE, and catalog or
     * trackRequest give APPROVAL_VIEW. A missing or unknown value leaves requestAction as it was,
     * initially APPROVAL_VIEW. A missing key parameter leaves any existing page-flow requestId in
     * place.
     */
    public void setContextForDetails() {
        String requestId = (String)FacesUtils.getValueFromELExpression("#{param.key}");
        logger.info("req: " + requestId);
        if (requestId != null) {
            TaskFlowUtils.putPageFlowScopeParameter("requestId", requestId);
        }

        // the action depends on the calling task flow
        String taskFlow =
            (String)FacesUtils.getValueFromELExpression("#{pageFlowScope.callingTaskFlow}");
        if (taskFlow != null) {
            if ("catalog".equalsIgnoreCase(taskFlow)) {
                requestAction = "APPROVAL_VIEW";
            } else if ("trackRequest".equalsIgnoreCase(taskFlow)) {
                requestAction = "APPROVAL_VIEW";
            } else if ("pendingApproval".equalsIgnoreCase(taskFlow)) {
                requestAction = "APPROVAL_UPDATE";
            }
        }
    }

    public void setRequestAction(String requestAction) {
        this.requestAction = requestAction;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Reads the input value of the targetUserIds binding and casts it to a String.
     */
    public String getTargetUserIds(){
        String targetUserIds = (String)FacesUtils.getValueFromELExpression("#{bindings.targetUserIds.inputValue}");
        return targetUserIds;       
    }
}

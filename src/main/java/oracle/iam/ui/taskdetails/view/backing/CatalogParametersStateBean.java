package oracle.iam.ui.taskdetails.view.backing;

import java.util.List;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;
import oracle.jbo.Row;

/**
 * A bean that helps in organizing some of the shared data between the state of the the Catalog Parameters task flow
 */
public class CatalogParametersStateBean extends BaseStateMB {
    private String requestAction;
    private String requestType = "request_data";

    /**
     * This sets the request action type.
     * @param requestAction the request action type
     */
    public void setRequestAction(String requestAction) {
        this.requestAction = requestAction;
    }

    /**
     * This gets the request action type.
     * Defaults to "APPROVAL_UPDATE" when the logged in user is an assignee of a task that is
     * assigned or waiting for information, and to "APPROVAL_VIEW" otherwise.
     * @return the request action type
     */
    public String getRequestAction() {
        // Computed once and cached, so later state changes are not seen until setRequestAction
        // resets it. The default is assigned first, so a failure below leaves the field non-null
        // and the default is kept on later calls.
        if (requestAction == null) {
            requestAction = "APPROVAL_VIEW";
            String loggedInUser = FacesUtils.getLoggedInUser();
            List<Row> assignees = getAllRows("assigneesIterator");
            boolean isLoggedInUserAssignee = false;

            for (Row assignee : assignees) {
                // The match is case-insensitive. This throws if there is no logged-in user, since
                // equalsIgnoreCase is called on that value.
                if (loggedInUser.equalsIgnoreCase((String)assignee.getAttribute("id"))) {
                    isLoggedInUserAssignee = true;
                    break;
                }
            }

            Object taskState = FacesUtils.getValueFromELExpression("#{bindings.state.inputValue}");

            // Both conditions must hold. An assignee whose task is in any other state still gets
            // "APPROVAL_VIEW". A null state throws here, but only when the user is an assignee.
            if (isLoggedInUserAssignee && (taskState.equals("ASSIGNED") || taskState.equals("INFO_REQUESTED"))) {
                requestAction = "APPROVAL_UPDATE";
            }
        }
        return requestAction;
    }

    /**
     * This sets the request type.
     * Like "request_data" and so on.
     * @param requestType the request type
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    /**
     * This gets the request type.
     * Like "request_data" and so on.
     */
    public String getRequestType() {
        return requestType;
    }

    /**
     * This returns the User Id(s) that the request is made for.
     * Will do an initial check by getting a value for #{bindings.DisplayName.inputValue}
     * and if there is no value in there (or it is "None"), a call to #{bindings.RequestTarget.inputValue}
     * is finally done. Note that if both values are null in this case, an empty String is
     * returned, and there is no special handling done to check the request type.
     * @return the user id(s), or an empty String
     */
    public String getUserIds() {
        Object benefDisplayName =
            FacesUtils.getValueFromELExpression("#{bindings.DisplayName.inputValue}");
        // "None" in any letter case counts as no display name, so the request target is used
        // instead.
        if (benefDisplayName != null && !"None".equalsIgnoreCase(benefDisplayName.toString()))
            return benefDisplayName.toString();
        
        Object requestTarget =
            FacesUtils.getValueFromELExpression("#{bindings.RequestTarget.inputValue}");
        if (requestTarget != null)
            return requestTarget.toString();
        
        // Reached only when both bindings are null, or the display name is "None" and the target
        // is null.
        return "";
    }
}

/*
 * Answers yes/no questions for the request-tracking page: whether the logged-in user made the
 * current request, whether the page flow scope marks the user as an admin, and admin, help-desk
 * and manager checks run as operation bindings. Each check returns false when its value is
 * missing.
 */
package oracle.iam.ui.authenticated.trackrequest.bean;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.utils.TaskFlowUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.jbo.Row;

public class TrackRequestReqBean extends BaseMB {


    public TrackRequestReqBean() {
        super();
    }

    /**
     * Compares the current row's requesterUserID with the logged-in user, ignoring case. It
     * returns false when there is no current row or no requester.
     */
    public boolean isLoggedInUserRequester() {
        String userLogin = FacesUtils.getLoggedInUser();
        Row row = getCurrentRowFromIterator("TrackRequestVO1Iterator");
        String requester = null;
        if (row != null) {
            requester = (String)row.getAttribute("requesterUserID");
        }
        if (requester != null) {
            return (requester.equalsIgnoreCase(userLogin));
        } else {
            return false;
        }
    }
    
    
    /**
     * A non-null isAdmin value is cast straight to Boolean, so a value of any other type throws
     * ClassCastException.
     */
    public boolean isCanCloseRequest()
   {
     boolean success = false;
     Object value = TaskFlowUtils.getPageFlowScopeParameter("isAdmin");
     if (value != null)
       {
         success = (Boolean)value;
       }
     return success;
   }

    public boolean isUserAdministrator() {
        boolean success = false;
        Map paramMap = new HashMap();
        Object retVal =
            FacesUtils.executeOperationBindingFromActionListener("isUserAdministrator",
                                                                 paramMap);
        // This check needs only a Boolean result, whereas the help-desk and manager checks first
        // ask FacesUtils whether the binding call succeeded.
        if (retVal != null && retVal instanceof Boolean)
            success = ((Boolean)retVal).booleanValue();

        return success;
    }

    public boolean isHelpDeskAdministrator() {
        boolean success = false;
        Map paramMap = new HashMap();
        Object retVal =
            FacesUtils.executeOperationBindingFromActionListener("isHelpDeskAdministrator",
                                                                 paramMap);

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal) &&
            retVal instanceof Boolean)
            success = ((Boolean)retVal).booleanValue();

        return success;
    }

    public boolean isManager() {
        boolean success = false;
        Map paramMap = new HashMap();
        // Manager status is taken as the result of the isReporteeFound operation.
        Object retVal =
            FacesUtils.executeOperationBindingFromActionListener("isReporteeFound",
                                                                 paramMap);

        if (FacesUtils.executeOperationBindingFromActionListenerSucceeded(retVal) &&
            retVal instanceof Boolean)
            success = ((Boolean)retVal).booleanValue();

        return success;
    }
}

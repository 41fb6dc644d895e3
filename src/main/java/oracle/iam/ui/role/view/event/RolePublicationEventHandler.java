package oracle.iam.ui.role.view.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.iam.ui.role.view.backing.RolesCRUDEventsBean;

/**
 * This class registers event handler for the select targets event thrown by the 
 * with invoker identifier 'assignRoleToOrgs' shown in the role publication
 * flow, it publishes the role indicated by role key to the selected organizations
 */
public class RolePublicationEventHandler {

    public RolePublicationEventHandler() {
        super();
    }

    /**
     * Acts only when the distinguisher is exactly "assignRoleToOrgs" and at least one target is
     * selected. Any other event is ignored.
     */
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
        // Get the invoker's distinguisher
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        //compute the invoker distinguishers to check if this handler will handle the invoked task
        String taskflowId = "assignRoleToOrgs";
        List<Serializable> selectedTargets =
            targetSelectionEvent.getSelectedTargets();
        // when role publish to be performed, check if the selection is relevant to the handler of this distinguisher
        // then get its selected values and setup the data
        if (taskflowId.equals(eventDistinguisher) &&
            selectedTargets != null && selectedTargets.size() > 0) {

            // get the role crud event bean for refresh the organization list in the UI after publish
            RolesCRUDEventsBean bean =
                (RolesCRUDEventsBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCrudEvents}");
            // get the role key which is the key of the role to be published to the organizations
            String parentRoleKey = bean.getParentRoleKey();
            Map map = new HashMap();
            // role key
            map.put("roleKey", parentRoleKey);
            // organizations
            map.put("roleOrgs", selectedTargets);
            FacesUtils.executeOperationBindingFromActionListener("publishRole",
                                                                 map);
            // The organization list is refreshed only after the publish binding has run, so the
            // new assignments are shown.
            bean.refreshOrgsAction(null);
        }        
    }
}

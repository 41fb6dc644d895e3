package oracle.iam.ui.role.view.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.role.RoleAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.iam.ui.role.view.backing.RolesCRUDEventsBean;

/**
 * This class registers event handler for the select targets event thrown by the 
 * with invoker identifier 'addParentToRole' shown in the role hierarchy
 * flow, it binds the selected parent roles to the role indicated by parent role key.
 * It also handles the 'assignRoleToOrgs' invoker, publishing the role to the selected
 * organizations.
 */
public class RoleParentsEventHandler {

    public RoleParentsEventHandler() {
        super();
    }

    /**
     * Handles two invokers, "addParentToRole" and "assignRoleToOrgs", each suffixed with the
     * optional page flow taskFlowId. An event matches at most one of them because the two prefixes
     * differ.
     */
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
        // Get the invoker's distinguisher
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        //normally no root taskflow id will be sent unless the caller taskflow desire it
        String taskflowId =
            FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}") ==
            null ? "" :
            FacesUtils.getValueFromELExpression("#{pageFlowScope.taskFlowId}").toString();
        //compute the invoker distinguishers to check if this handler will handle the invoked task
        String roleHierTaskflowId = "addParentToRole" + taskflowId;
        // With no taskFlowId in page flow scope the suffix is empty, so the distinguisher must
        // equal "assignRoleToOrgs" exactly. With taskFlowId "tf1" it must equal "assignRoleToOrgs"
        // followed by "tf1".
        String rolePubTaskflowId = "assignRoleToOrgs" + taskflowId;
        List<Serializable> selectedTargets =
            targetSelectionEvent.getSelectedTargets();
        // when parent roles to be added, check if the selection is relevant to the handler of this distinguisher
        // then get its selected values and setup the data
        if (roleHierTaskflowId.equals(eventDistinguisher) &&
            selectedTargets != null && selectedTargets.size() > 0) {

            // get the role crud event bean for refresh the role list in the UI after add
            RolesCRUDEventsBean bean =
                (RolesCRUDEventsBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCrudEvents}");
            // get the role key which is the key of the role to be associated with parents
            String parentRoleKey = bean.getRoleKeyFromPageFlow();
            Map map = new HashMap();
            // role key
            map.put("roleKey", parentRoleKey);
            // parents roles
            map.put("roleParents", selectedTargets);
            // The whole selection list goes to the "addParentsToRole" binding along with the key
            // of the role that receives the parents.
            FacesUtils.executeOperationBindingFromActionListener("addParentsToRole",
                                                                 map);
            // a single selected parent is named in the success message
            String parentRoleName = null;
            // A name is resolved only for a single selection. With several parents the message is
            // given null.
            if (selectedTargets != null && selectedTargets.size() == 1) {
                RoleAdapterBean rbean =
                    (RoleAdapterBean) selectedTargets.get(0);
                HashMap attributeMap =
                    (HashMap) rbean.getAttributeMap();
                // The display name is preferred. The role name is used only when no display name
                // is set.
                parentRoleName =
                        (attributeMap.get(RoleManagerConstants.ROLE_DISPLAY_NAME) ==
                        null) ?
                        attributeMap.get(RoleManagerConstants.ROLE_NAME).toString() :
                        attributeMap.get(RoleManagerConstants.ROLE_DISPLAY_NAME).toString();
            }
            // The list is refreshed after the binding has run, so it shows the new parents before
            // the message appears.
            bean.refreshAction(null);
            bean.showAddParentSuccessMsg(parentRoleName);
        }
        // when role publish to be performed, check if the selection is relevant to the handler of this distinguisher
        // then get its selected values and setup the data
        if (rolePubTaskflowId.equals(eventDistinguisher) &&
            selectedTargets != null && selectedTargets.size() > 0) {

            // get the role crud event bean for refresh the organization list in the UI after publish
            RolesCRUDEventsBean bean =
                (RolesCRUDEventsBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.roleCrudEvents}");
            // get the role key which is the key of the role to be published to the organizations
            String parentRoleKey = bean.getRoleKeyFromPageFlow();
            Map map = new HashMap();
            // role key
            map.put("roleKey", parentRoleKey);
            // organizations
            map.put("roleOrgs", selectedTargets);
            // The role is published to every selected organization in a single binding call.
            FacesUtils.executeOperationBindingFromActionListener("publishRole",
                                                                 map);
            bean.refreshOrgsAction(null);
            String orgName = null;
            // Each selected target is expected to be an OrganizationAdapterBean. Only a single
            // selection is named in the message.
            if (selectedTargets != null && selectedTargets.size() == 1) {
                OrganizationAdapterBean obean =
                    (OrganizationAdapterBean) selectedTargets.get(0);
                HashMap attributeMap =
                    (HashMap) obean.getAttributeMap();
                orgName =
                        (String) attributeMap.get(OrganizationManagerConstants.AttributeName.ORG_NAME.getId()).toString();
            }
            bean.showPublishSuccessMsg(orgName);
        }   

    }
}

/*
 * Routes a target-selection event from a picker to page-flow state, choosing the branch by the
 * event's distinguisher string. A parent-org pick stores the parent key and name through the
 * setParentOrgDetail binding. An org-picker pick assigns the selected users to the admin roles
 * already chosen in page-flow scope. A password-policy pick loads that policy into the org edit
 * bean, and any other distinguisher is matched against the current task flow id to set an
 * expression. Each branch reads its beans and keys from pageFlowScope through EL expressions.
 */
package oracle.iam.ui.organization.view.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.organization.view.backing.OrgAdminRoleBean;
import oracle.iam.ui.organization.view.backing.OrgEditBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public class OrgEventHandler {

    public OrgEventHandler() {
    }

    /**
     * Most branches act only when the target list is non-null and non-empty. An unmatched
     * distinguisher leaves state unchanged.
     */
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {

        String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
        String taskflowId = "create_parent_org";
        List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();

        if (taskflowId.equals(eventDistinguisher) && selectedTargets != null && selectedTargets.size() > 0) {

            Map<String, Object> params = new HashMap<String, Object>();
            // The first target is the parent org key and the second is its name, passed by
            // position to the binding.
            params.put("parentKey", selectedTargets.get(0));
            params.put("parentOrgName", selectedTargets.get(1));
            FacesUtils.executeOperationBindingFromActionListener("setParentOrgDetail", params);

            OrgEditBean bean = (OrgEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgStateBean}");
            // Refreshes the parent field only after the binding has stored the new parent details,
            // so it reads the updated values.
            bean.refreshParentOrgField();
        } else if (eventDistinguisher.startsWith("org_picker")) {

            String orgKey = (String) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgKey}");
            // The org key is appended to the picker's distinguisher. For example, key 42 gives
            // org_picker42, so a pick raised for another org is ignored.
            String currentEventDist = "org_picker" + orgKey;
            if (eventDistinguisher.equals(currentEventDist) && selectedTargets != null &&
                selectedTargets.size() > 0) {

                Set<String> adminRoleIds =
                    (Set<String>) FacesUtils.getValueFromELExpression("#{pageFlowScope.selectedAdminRoles}");
                // With no admin roles selected, the binding is not called and the picked users are
                // not assigned.
                if (adminRoleIds != null && !adminRoleIds.isEmpty()) {

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("userKeys", selectedTargets);
                    params.put("adminRoleIds", adminRoleIds);
                    params.put("orgKey", orgKey);
                    FacesUtils.executeOperationBindingFromActionListener("assignUserAdminRole", params);

                    // Either bean may be missing from pageFlowScope, so each admin user list is
                    // refreshed only when its bean is present.
                    OrgAdminRoleBean bean =
                        (OrgAdminRoleBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgAdminRoleBean}");
                    if (bean != null) {
                        bean.refreshOrgAdminUserList();
                    }
                    OrgEditBean orgEditBean =
                        (OrgEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgStateBean}");
                    if (orgEditBean != null) {
                        orgEditBean.refreshOrgAdminUserList();
                    }
                }
            }
        } else if (eventDistinguisher.equals("search_password_policy")) {

            // Exactly three targets are expected: the policy name, the policy key and an org key
            // that may be null.
            if (selectedTargets != null && selectedTargets.size() == 3) {
                String policyName = selectedTargets.get(0).toString();
                String policyKey = selectedTargets.get(1).toString();
                String orgKey = null;
                if (selectedTargets.get(2) != null) {
                    orgKey = selectedTargets.get(2).toString();
                }
                OrgEditBean bean = (OrgEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgStateBean}");
                bean.refreshPwdPolicyDetails(orgKey, policyName, policyKey);
            }

        } else {
            Map pageFlowScope = AdfFacesContext.getCurrentInstance().getPageFlowScope();
            String curTFId = (String) pageFlowScope.get("taskFlowId");
            // A distinguisher equal to the task flow id sets the plain expression. The id with
            // Role appended, such as orgTFRole for orgTF, sets the role expression.
            String roleEventDistinguisher = curTFId + "Role";
            if (curTFId.equals(eventDistinguisher) && selectedTargets != null && selectedTargets.size() > 0) {

                // The first target is taken as the expression text, and any further targets are
                // ignored.
                String expStr = (String) selectedTargets.get(0);
                
                OrgEditBean bean = (OrgEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgStateBean}");
                bean.setExpressionStringBuffer(expStr);

            } else if(roleEventDistinguisher.equals(eventDistinguisher) && selectedTargets != null && selectedTargets.size() > 0) {
                
                String expStr = (String) selectedTargets.get(0);
                
                OrgEditBean bean = (OrgEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.orgStateBean}");
                bean.setRoleExpressionStringBuffer(expStr);
            }
        }
    }
}

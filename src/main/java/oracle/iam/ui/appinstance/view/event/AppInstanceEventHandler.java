/*
 * Publishes either the open app instance or one selected entitlement to the organizations chosen
 * in a target-selection event. The event distinguisher picks the branch. The param map's entityId
 * must match the current app instance display name or the selected entitlement key. Selected
 * targets go to an operation binding, and the page-flow bean "appInstanceStateBean" then refreshes
 * its region and shows a confirmation.
 */
package oracle.iam.ui.appinstance.view.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.ui.appinstance.view.backing.AppInstanceEditBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

public class AppInstanceEventHandler {
  private static String assignOrgsToAppinstance = "assign_orgs_to_appinstance";
  private static String assignOrgsToEntitlement = "assign_orgs_to_entitlement";
  private static String parentAppInstanceEventDistinguisher = "create_parent_app_instance";

  /**
   * Key under which the event's param map may carry a Boolean saying whether publishing should
   * also apply to entitlements.
   */
  private static String applyToEntitlements = "applyToEntitlements";

  /**
   * Handler for select targets. Publishes the app instance or the selected entitlement to the selected organizations.
   * 
   * @param targetSelectionEvent
   */
  public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
    String eventDistinguisher = targetSelectionEvent.getEventDistinguisher();
    List<Serializable> selectedTargets = targetSelectionEvent.getSelectedTargets();

    // Events with no distinguisher or no chosen targets are ignored, so no operation binding runs.
    if (eventDistinguisher == null || selectedTargets == null || selectedTargets.size() < 1) {
      return;
    }

    HashMap<String, Object> paramMap = targetSelectionEvent.getParamMap();

    // Without entityId there is nothing to match the selection against, so the event is dropped.
    if (paramMap.get("entityId") == null) {
      return;
    }
    String entityId = paramMap.get("entityId").toString();

    Map map = new HashMap();
    map.put("selectedTargets", selectedTargets);

    if (assignOrgsToAppinstance.equals(eventDistinguisher) && selectedTargets != null && selectedTargets.size() > 0) {

      String appInstanceDisplayName = (String) FacesUtils.getValueFromELExpression("#{bindings.displayName.inputValue}");

      // The selection must belong to the app instance bound on this page; the comparison ignores
      // case, so "HR" matches "hr".
      if (!entityId.equalsIgnoreCase(appInstanceDisplayName)) {
        return;
      }

      Boolean applyToEntitlements = false;
      // The local Boolean shadows the static key name, so "this." is needed to read the key
      // string; a missing flag leaves false.
      if (paramMap != null && paramMap.get(this.applyToEntitlements) != null) {
        applyToEntitlements = (Boolean)paramMap.get(this.applyToEntitlements);
      }
      map.put("applyToEntitlements", applyToEntitlements);

      FacesUtils.executeOperationBindingFromActionListener("publishAppInstanceToOrgs", map);

      AppInstanceEditBean bean =
          (AppInstanceEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope." + "appInstanceStateBean" + "}");
      bean.refreshOrgsTab(null);
      bean.displayAssignAppInstanceToOrgsMsg(selectedTargets);
    } else if (assignOrgsToEntitlement.equals(eventDistinguisher) && selectedTargets != null &&
      selectedTargets.size() > 0) {
      AppInstanceEditBean bean =
          (AppInstanceEditBean) FacesUtils.getValueFromELExpression("#{pageFlowScope." + "appInstanceStateBean" + "}");
      List selectedKeys = bean.getSelectedEntitlements();

      // Publishing happens only when exactly one entitlement is selected; its key is the first
      // element of the row array and must equal entityId.
      if (selectedKeys != null && selectedKeys.size() == 1) {
        String entitlementKey = ((Object[])selectedKeys.get(0))[0].toString();

        if (!entityId.equalsIgnoreCase(entitlementKey)) {
          return;
        }

        map.put("entitlementKey", entitlementKey);
        FacesUtils.executeOperationBindingFromActionListener("publishEntitlementToOrgs", map);
        bean.refreshEntitlementOrgsRegionByKey(null);
        bean.displayAssignEntitlementToOrgsMsg(selectedTargets);
      }
    }


  }

}

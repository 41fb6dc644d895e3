/*
 * Handles the target-selection event from the user picker. It first refreshes the task table of
 * the bean stored under pageFlowScope.eventsBean. When the event comes from the reassignment
 * picker with exactly one user chosen, it sends that user's key and the selected task keys to the
 * "reassingTasksTo" binding and refreshes the table again.
 */
package oracle.iam.ui.authenticated.selfprov.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.ui.platform.model.common.IdentityModelAdapterBean;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;

/**
 * This handler gets invoked in response to the
 * TargetSelectionEvent.
 **/
public class SelfProvUserEventHandler {
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        List<Serializable> selectedTargets =
            targetSelectionEvent.getSelectedTargets();

        SelfProvUserBean bean =
            (SelfProvUserBean)FacesUtils.getValueFromELExpression("#{pageFlowScope.eventsBean}");
        bean.refreshSearchTable();
        
        // Events with any other distinguisher, or with no targets or several, only cause the
        // refresh above.
        if (eventDistinguisher.startsWith("selfprovisioning_picker") &&
            (selectedTargets != null && selectedTargets.size() == 1)) {
            // Throws OIMException when no row is selected.
            long[] taskIds = bean.getSelectedTaskKey();
            Map map = new HashMap();
            // usr_key is read as a string and then parsed, so "1001" becomes 1001L; a non-numeric
            // value throws NumberFormatException.
            map.put("userKey", Long.valueOf(String.valueOf(((IdentityModelAdapterBean)selectedTargets.get(0)).getIdentity().getAttribute("usr_key"))));
            map.put("taskIds", taskIds);
            FacesUtils.executeOperationBindingFromActionListener("reassingTasksTo",map);
            bean.refreshSearchTable();
        }
    }
}

package oracle.iam.ui.role.view.event;

import java.io.Serializable;
import java.util.List;

import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.iam.ui.role.view.backing.RoleMembersRequestBean;
import oracle.iam.ui.role.view.backing.RoleMembersStateBean;

/**
 * Handles target selections from a rule expression builder. It acts only when the event's
 * distinguisher matches the builder id derived from the current role key.
 */
public class RoleMembersEventHandler {
    public void handleSelectTargets(TargetSelectionEvent targetSelectionEvent) {
        // Get the invoker's distinguisher
        String eventDistinguisher =
            targetSelectionEvent.getEventDistinguisher();
        //Get the RoleMembersStateBean object from pageFlowScope. 
        RoleMembersStateBean bean =
            (RoleMembersStateBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.roleMembersStateBean}");
        RoleMembersRequestBean reqBean =
            (RoleMembersRequestBean) FacesUtils.getValueFromELExpression("#{pageFlowScope.roleMembersRequestBean}");
        //Get the role key from page flow, it is used to associate the rule with a particular role. 
        String roleKey = (String) bean.getRoleKey();
        // The builder id is the role key followed by "expressionBldr", so for role key "42" only
        // events from "42expressionBldr" are handled.
        String roleExpressionBuilderId = roleKey + "expressionBldr";
        List<Serializable> selectedTargets =
            targetSelectionEvent.getSelectedTargets();

        // check if the selection is relevant to the handler of this distinguisher
        // then get its selected values and setup the data otherwise do nothing
        if (roleExpressionBuilderId.equals(eventDistinguisher) &&
            selectedTargets != null && selectedTargets.size() > 0) {
            // Only the first selected target is used, and it is cast to String as the rule
            // expression text.
            String expStr = (String) selectedTargets.get(0);
            bean.setExpressionStringBuffer(expStr);
            // The expression must be stored on the state bean before the rule is created or edited
            // from it.
            reqBean.createEditRule();
        }
    }
}

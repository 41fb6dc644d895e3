package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for System Administration
*/
public class OIMUIAuthz implements Serializable {

	/**
	 * This version id is used for session serialization. Changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both permissions here are on the OIMUI resource. Only the action id differs between them.
	 */
	private UIPermission accessAdvancedUI = new UIPermission(
			PolicyConstants.Resources.OIMUI.getId(),
			PolicyConstants.OIMUIActions.ACCESS_ADVANCED_UI.getId());
	
	private UIPermission customizeSelfServiceUI = new UIPermission(
			PolicyConstants.Resources.OIMUI.getId(),
			PolicyConstants.OIMUIActions.CUSTOMIZE_SELFSERVICE_UI.getId());
	
	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{oimUIAuthz.accessAdvancedUI.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public UIPermission getAccessAdvancedUI() {
		// The getter name fixes the EL property name accessAdvancedUI.
		return accessAdvancedUI;
	}
	
	public UIPermission getCustomizeSelfServiceUI() {
		return customizeSelfServiceUI;
	}
}

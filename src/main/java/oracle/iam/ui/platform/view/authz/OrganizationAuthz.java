/*
 * Exposes one UIPermission per organization action, so that pages and backing beans can read
 * authorization decisions through EL, for example #{organizationsAuthz.create.allowed}. Each
 * permission pairs the organization resource id with an action id. Reading a key such as allowed
 * looks the decision up in the current AuthorizationContext, under a string built from that pair.
 * Several fields share an action id and so produce the same lookup. The object stores no decisions
 * itself; it only says what to look up.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for organization
 */
public class OrganizationAuthz implements Serializable {

	private UIPermission create = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.CREATE.getId());

	private UIPermission modify = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.MODIFY.getId());

	private UIPermission delete = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.DELETE.getId());

	/**
	 * view and search both use VIEW_SEARCH, so their action strings match and they read the same
	 * decision.
	 */
	private UIPermission view = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.VIEW_SEARCH.getId());

	private UIPermission search = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.VIEW_SEARCH.getId());

	/**
	 * Password policy changes are checked as an action on the organization resource, not on the
	 * password policy resource.
	 */
	private UIPermission modifyPasswordPolicy = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.MODIFY_PASSWORD_POLICY.getId());

	private UIPermission changeParent = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.CHANGE_PARENT.getId());

	/**
	 * The four admin permissions each have their own action id, so each can be granted or denied
	 * on its own.
	 */
	private UIPermission addAdmin = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.ADD_ADMIN.getId());

	private UIPermission deleteAdmin = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.DELETE_ADMIN.getId());

	private UIPermission viewAdmin = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.VIEW_ADMIN.getId());

	private UIPermission modifyAdmin = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.MODIFY_ADMIN.getId());

	/**
	 * enable uses the MODIFY action id, so enable.allowed always matches modify.allowed in the
	 * same context.
	 */
	private UIPermission enable = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.MODIFY.getId());

	/**
	 * disable also maps to MODIFY, which makes modify, enable and disable three names for one
	 * decision.
	 */
	private UIPermission disable = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.MODIFY.getId());

	private UIPermission viewMembership = new UIPermission(
			PolicyConstants.Resources.ORGANIZATION.getId(),
			PolicyConstants.OrganizationActions.VIEW_MEMBERSHIP.getId());

	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{organizationsAuthz.create.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public UIPermission getCreate() {
		// Each getter returns the single instance made at construction. UIPermission keeps no
		// result, so every key read goes back to the current AuthorizationContext.
		return this.create;
	}

	public UIPermission getModify() {
		return this.modify;
	}

	public UIPermission getDelete() {
		return this.delete;
	}

	public UIPermission getView() {
		return this.view;
	}

	public UIPermission getSearch() {
		return this.search;
	}

	public UIPermission getModifyPasswordPolicy() {
		return this.modifyPasswordPolicy;
	}

	public UIPermission getChangeParent() {
		return this.changeParent;
	}

	public UIPermission getAddAdmin() {
		return this.addAdmin;
	}

	public UIPermission getDeleteAdmin() {
		return this.deleteAdmin;
	}

	public UIPermission getViewAdmin() {
		return this.viewAdmin;
	}

	public UIPermission getModifyAdmin() {
		return this.modifyAdmin;
	}

	public UIPermission getEnable() {
		return this.enable;
	}

	public UIPermission getDisable() {
		return this.disable;
	}

	public UIPermission getViewMembership() {
		return this.viewMembership;
	}
}

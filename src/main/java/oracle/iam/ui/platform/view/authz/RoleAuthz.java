/*
 * Holds the UIPermission objects for role actions. Pages read a role decision in EL, such as
 * #{roleAuthz.publish.allowed}, and the current AuthorizationContext resolves it. Four rule and
 * policy permissions have no action of their own; they reuse the modify object, so they resolve to
 * the MODIFY decision.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for role
 */
public class RoleAuthz implements Serializable {

	private UIPermission create = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.CREATE.getId());

	private UIPermission modify = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.MODIFY.getId());

	private UIPermission delete = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.DELETE.getId());

	/**
	 * view and search share VIEW_SEARCH and so read the same decision.
	 */
	private UIPermission view = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.VIEW_SEARCH.getId());

	private UIPermission search = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.VIEW_SEARCH.getId());

	private UIPermission publish = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.PUBLISH.getId());

	private UIPermission changeHierarchy = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.CHANGE_HIERARCHY.getId());
	
	/**
	 * Member changes are checked against ADD_MEMBERS and DELETE_MEMBERS, which are separate from
	 * MODIFY.
	 */
	private UIPermission addMember = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.ADD_MEMBERS.getId());
	
	private UIPermission removeMember = new UIPermission(
			PolicyConstants.Resources.ROLE.getId(),
			PolicyConstants.RoleActions.DELETE_MEMBERS.getId());
	
	/**
	 * These four fields point at the modify object itself, not at copies. They must stay declared
	 * after modify, because a forward reference to it in a field initializer does not compile.
	 */
	private UIPermission accessPolicy = modify;
	
	private UIPermission addMemberRule = modify;
	
	private UIPermission previewMember = modify;
	
	private UIPermission removeMemberRule = modify;
		
	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{roleAuthz.create.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public UIPermission getCreate() {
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

	public UIPermission getPublish() {
		return this.publish;
	}

	public UIPermission getChangeHierarchy() {
		return changeHierarchy;
	}
	
	public UIPermission getAddMember() {
		return this.addMember;
	}

	public UIPermission getRemoveMember() {
		return this.removeMember;
	}
	/**
	 * Returns the modify object, so accessPolicy.allowed gives the same value as modify.allowed.
	 */
	public UIPermission getAccessPolicy() {
		return accessPolicy;
	}

	public UIPermission getAddMemberRule() {
		return addMemberRule;
	}

	public UIPermission getRemoveMemberRule() {
		return removeMemberRule;
	}

	public UIPermission getPreviewMember() {
		return previewMember;
	}

}

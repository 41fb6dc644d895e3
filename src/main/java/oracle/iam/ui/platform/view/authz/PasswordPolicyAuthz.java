/*
 * Holds the UIPermission objects for password policy actions. Pages read decisions through them in
 * EL, and the current AuthorizationContext resolves each read. Unlike the other authz holders,
 * each permission here also has a setter, so callers can replace the default permission made for
 * the password policy resource.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for password policy
 */
public class PasswordPolicyAuthz implements Serializable {

	private UIPermission create = new UIPermission(
			PolicyConstants.Resources.PASSWORD_POLICY.getId(),
			PolicyConstants.PasswordPolicyActions.CREATE.getId());

	private UIPermission modify = new UIPermission(
			PolicyConstants.Resources.PASSWORD_POLICY.getId(),
			PolicyConstants.PasswordPolicyActions.MODIFY.getId());

	private UIPermission delete = new UIPermission(
			PolicyConstants.Resources.PASSWORD_POLICY.getId(),
			PolicyConstants.PasswordPolicyActions.DELETE.getId());

	private UIPermission view = new UIPermission(
			PolicyConstants.Resources.PASSWORD_POLICY.getId(),
			PolicyConstants.PasswordPolicyActions.VIEW_SEARCH.getId());

	/**
	 * search repeats VIEW_SEARCH, so it reads the same decision as view.
	 */
	private UIPermission search = new UIPermission(
			PolicyConstants.Resources.PASSWORD_POLICY.getId(),
			PolicyConstants.PasswordPolicyActions.VIEW_SEARCH.getId());


	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{passwordPolicyAuthz.create.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public void setCreate(UIPermission requestProfileCreateAction) {
		// The permission is stored as given, with no null check. A permission built for a
		// different resource or action makes #{passwordPolicyAuthz.create...} read that pair's
		// decision instead.
		this.create = requestProfileCreateAction;
	}

	/**
	 * Returns the setter's last value, or the default create permission if the setter was never
	 * called.
	 */
	public UIPermission getCreate() {
		return this.create;
	}

	public void setModify(UIPermission requestProfileModifyAction) {
		this.modify = requestProfileModifyAction;
	}

	public UIPermission getModify() {
		return this.modify;
	}

	public void setDelete(UIPermission requestProfileDeleteAction) {
		this.delete = requestProfileDeleteAction;
	}

	public UIPermission getDelete() {
		return this.delete;
	}

	public void setView(UIPermission requestProfileViewAction) {
		this.view = requestProfileViewAction;
	}

	public UIPermission getView() {
		return this.view;
	}

	public void setSearch(UIPermission requestProfileViewSearchAction) {
		this.search = requestProfileViewSearchAction;
	}

	public UIPermission getSearch() {
		return this.search;
	}
}

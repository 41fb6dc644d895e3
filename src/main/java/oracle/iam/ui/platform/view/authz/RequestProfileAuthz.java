package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for request profile
 */
public class RequestProfileAuthz implements Serializable {

	/**
	 * All permissions pair the REQUEST_PROFILE resource with one action id.
	 */
	private UIPermission create = new UIPermission(
			PolicyConstants.Resources.REQUEST_PROFILE.getId(),
			PolicyConstants.RequestProfileActions.CREATE.getId());

	private UIPermission modify = new UIPermission(
			PolicyConstants.Resources.REQUEST_PROFILE.getId(),
			PolicyConstants.RequestProfileActions.MODIFY.getId());

	private UIPermission delete = new UIPermission(
			PolicyConstants.Resources.REQUEST_PROFILE.getId(),
			PolicyConstants.RequestProfileActions.DELETE.getId());

	/**
	 * The view and search permissions share the VIEW_SEARCH action, so they resolve to the same
	 * decision.
	 */
	private UIPermission view = new UIPermission(
			PolicyConstants.Resources.REQUEST_PROFILE.getId(),
			PolicyConstants.RequestProfileActions.VIEW_SEARCH.getId());

	private UIPermission search = new UIPermission(
			PolicyConstants.Resources.REQUEST_PROFILE.getId(),
			PolicyConstants.RequestProfileActions.VIEW_SEARCH.getId());

	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{requestProfileAuthz.create.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public UIPermission getCreate() {
		// The getter name is the EL property name, for example
		// #{requestProfileAuthz.create.allowed}.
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

}

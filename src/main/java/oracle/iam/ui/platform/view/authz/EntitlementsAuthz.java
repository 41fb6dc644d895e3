package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Holds the Authorization decision info for entitlements
 */
public class EntitlementsAuthz implements Serializable {
	
	/**
	 * The UIPermission remembers the action and resource type in this case for EntitlementAuthz,
	 * and later uses the information to look up the decision for the required action and resource
	 * in AuthorizationContext
	 */
	private UIPermission create = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.CREATE.getId());
	
	/**
	 * Each permission pairs the IT resource entitlement resource id with one action id. The pair
	 * is the only thing UIPermission uses to find the decision.
	 */
	private UIPermission delete = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.DELETE.getId());
	
	private UIPermission grantEntitlement = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.GRANT_ENTITLEMENT.getId());
	
	private UIPermission modify = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.MODIFY.getId());
	
	private UIPermission modifyEntitlement = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.MODIFY_ENTITLEMENT.getId());
	
	private UIPermission publish = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.PUBLISH.getId());
	
	private UIPermission revokeEntitlement = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.REVOKE_ENTITLEMENT.getId());
	
	private UIPermission viewAttributes = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.VIEW_ATTRIBUTES.getId());
			
	private UIPermission viewMembers = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.VIEW_MEMBERS.getId());
	
	/**
	 * The view and search permissions are built from the same VIEW_SEARCH action, so they always
	 * yield the same decision. Splitting them needs a separate action id here.
	 */
	private UIPermission view = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.VIEW_SEARCH.getId());

	/**
	 * This is the same resource and action as view. It is kept as its own object so that pages can
	 * bind to either name.
	 */
	private UIPermission search = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.VIEW_SEARCH.getId());
	
	/**
	 * The EL name is the getter suffix, as in #{entitlementsAuthz.bulkRequest.allowed}. Renaming a
	 * getter breaks every page expression that uses the old name.
	 */
	private UIPermission bulkRequest = new UIPermission(
			PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
			PolicyConstants.EntitlementActions.BULK_REQUEST.getId());

	
	/**
	 * Returns UIPermission object (empty HashMap) for the below actions.
	 * Will be used in EL expressions like
	 * #{entitlementsAuthz.create.attributes} -- this will internally call the
	 * 	{@link UIPermission#get(Object)} to get the required permission/attributes info
	 * 
	 * @return UIPermission
	 */
	public UIPermission getCreate() {
		// No setters exist, so each permission stays fixed for the life of this bean.
		return this.create;
	}

	public UIPermission getDelete() {
		return this.delete;
	}

	public UIPermission getGrantEntitlement() {
		return this.grantEntitlement;
	}

	public UIPermission getModify() {
		return this.modify;
	}

	public UIPermission getModifyEntitlement() {
		return this.modifyEntitlement;
	}

	public UIPermission getPublish() {
		return this.publish;
	}

	public UIPermission getRevokeEntitlement() {
		return this.revokeEntitlement;
	}
		
	public UIPermission getViewAttributes() {
		return this.viewAttributes;
	}

	public UIPermission getViewMembers() {
		return this.viewMembers;
	}

	public UIPermission getView() {
		return this.view;
	}

	public UIPermission getSearch() {
		return this.search;
	}

	public UIPermission getBulkRequest() {
		return this.bulkRequest;
	}
		
}

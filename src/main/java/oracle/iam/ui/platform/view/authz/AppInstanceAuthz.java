/*
 * Exposes a fixed set of permission objects for application instances, their accounts and their
 * entitlements. Each one is built once per instance from a resource id and an action id taken from
 * PolicyConstants. Instance and account actions use the APPLICATION_INSTANCE resource type, while
 * entitlement actions use IT_RESOURCE_ENTITLEMENT. There are no setters, so callers can only read
 * the permissions through the getters.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

public class AppInstanceAuthz implements Serializable {
    
    /**
     * A fixed version id means a serialized instance is matched by this value rather than by one
     * computed from the class layout.
     */
    private static final long serialVersionUID = 1L;
    private UIPermission create = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                   PolicyConstants.ApplicationInstanceActions.CREATE.getId());
    private UIPermission modify = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                   PolicyConstants.ApplicationInstanceActions.MODIFY.getId());
    private UIPermission delete = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                   PolicyConstants.ApplicationInstanceActions.DELETE.getId());
    /**
     * view and search are separate objects built from identical resource and action ids, since
     * both use VIEW_SEARCH.
     */
    private UIPermission view = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                 PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    private UIPermission search = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                 PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    private UIPermission publish = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                    PolicyConstants.ApplicationInstanceActions.PUBLISH.getId());
    /**
     * Account-level actions still target the APPLICATION_INSTANCE resource type. Only the action
     * id tells them apart from instance-level actions.
     */
    private UIPermission disable_account = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                            PolicyConstants.ApplicationInstanceActions.DISABLE_ACCOUNT.getId());

    private UIPermission enable_account = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                            PolicyConstants.ApplicationInstanceActions.ENABLE_ACCOUNT.getId());
     
    private UIPermission modify_account = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                            PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT.getId());
    /**
     * Provisioning an account uses the plain PROVISION action id.
     */
    private UIPermission provision_account = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                              PolicyConstants.ApplicationInstanceActions.PROVISION.getId());
    private UIPermission revoke_account = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                            PolicyConstants.ApplicationInstanceActions.REVOKE_ACCOUNT.getId());
    
    /**
     * Entitlement permissions switch to the IT_RESOURCE_ENTITLEMENT resource type and take their
     * action ids from EntitlementActions instead of ApplicationInstanceActions.
     */
    private UIPermission modify_entitlement =  new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
    															PolicyConstants.EntitlementActions.MODIFY.getId());

    private UIPermission publish_entitlement =  new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
    		 													PolicyConstants.EntitlementActions.PUBLISH.getId());

    private UIPermission revoke_entitlement =  new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
    															PolicyConstants.EntitlementActions.REVOKE_ENTITLEMENT.getId());

    private UIPermission view_entitlement =  new UIPermission(PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.getId(),
    															PolicyConstants.EntitlementActions.VIEW_SEARCH.getId());

    /**
     * The field initializers run before this body, so a new instance already holds every
     * permission object and needs no further setup.
     */
    public AppInstanceAuthz() {
        super();
    }

    /**
     * Each getter returns the same field object on every call, not a fresh one. Any state a
     * UIPermission holds is therefore shared by every caller of this instance.
     */
    public UIPermission getCreate() {
        return create;
    }

    public UIPermission getModify() {
        return modify;
    }

    public UIPermission getDelete() {
        return delete;
    }

    public UIPermission getView() {
        return view;
    }

    public UIPermission getSearch() {
        return search;
    }
    public UIPermission getPublish() {
        return publish;
    }

    public UIPermission getRevoke() {
        return publish;
    }

    /**
     * The account getters return permissions that all target the APPLICATION_INSTANCE resource
     * with account-specific action ids.
     */
    public UIPermission getDisableAccount() {
        return disable_account;
    }

    public UIPermission getEnableAccount() {
        return enable_account;
    }

    public UIPermission getRevokeAccount() {
        return revoke_account;
    }

    public UIPermission getModifyAccount() {
        return modify_account;
    }

    public UIPermission getProvisionAccount() {
        return provision_account;
    }

    /**
     * The entitlement getters return permissions built on the IT_RESOURCE_ENTITLEMENT resource.
     */
    public UIPermission getModifyEntitlement() {
        return modify_entitlement;
    }

    public UIPermission getPublishEntitlement() {
        return publish_entitlement;
    }

    public UIPermission getRevokeEntitlement() {
        return publish_entitlement;
    }

    public UIPermission getViewEntitlement() {
        return view_entitlement;
    }

    public UIPermission getChangeHierarchy() {
        return publish;
    }

    public UIPermission getChangeEntHierarchy() {
        return publish_entitlement;
    }

}

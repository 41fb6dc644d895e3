/*
 * Groups permission objects for application instance, account and entitlement actions, each
 * created once per instance from a PolicyConstants resource id and action id. Instance and account
 * permissions use the APPLICATION_INSTANCE resource type, and entitlement permissions use
 * IT_RESOURCE_ENTITLEMENT. Callers read them through getters. setDelete is the only way to swap
 * one out after construction.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

public class ApplicationInstanceAuthz implements Serializable {
    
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
    private UIPermission view = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                 PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    /**
     * search and view are distinct objects with the same resource and action ids, both
     * VIEW_SEARCH.
     */
    private UIPermission search =  new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                    PolicyConstants.ApplicationInstanceActions.VIEW_SEARCH.getId());
    /**
     * The account actions stay on the APPLICATION_INSTANCE resource type. Only their action ids
     * from ApplicationInstanceActions differ.
     */
    private UIPermission enableAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                           PolicyConstants.ApplicationInstanceActions.ENABLE_ACCOUNT.getId());
    private UIPermission disableAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                           PolicyConstants.ApplicationInstanceActions.DISABLE_ACCOUNT.getId());
    private UIPermission modifyAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                           PolicyConstants.ApplicationInstanceActions.MODIFY_ACCOUNT.getId());
     /**
      * provision uses the plain PROVISION action id, not an account-specific one.
      */
     private UIPermission provision = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                      PolicyConstants.ApplicationInstanceActions.PROVISION.getId());
     private UIPermission publish = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                PolicyConstants.ApplicationInstanceActions.PUBLISH.getId());
     private UIPermission revokeAccount = new UIPermission(PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), 
                                                             PolicyConstants.ApplicationInstanceActions.REVOKE_ACCOUNT.getId());
     /**
      * Entitlement permissions use the IT_RESOURCE_ENTITLEMENT resource type with action ids from
      * EntitlementActions.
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
     * Field initializers have already built every permission by the time this body runs.
     */
    public ApplicationInstanceAuthz() {
        super();
    }

    
    public UIPermission getCreate() {
        return create;
    }

    public UIPermission getModify() {
        return modify;
    }

    /**
     * Replaces the delete permission for this instance only; every later getDelete call returns
     * the new object. Passing null makes getDelete return null.
     */
    public void setDelete(UIPermission delete) {
        this.delete = delete;
    }

    public UIPermission getDelete() {
        return delete;
    }

    /**
     * view and search are backed by separate fields, so replacing or changing one does not affect
     * the other.
     */
    public UIPermission getView() {
        return view;
    }

    public UIPermission getSearch() {
        return search;
    }

    public UIPermission getEnableAccount() {
        return enableAccount;
    }

    public UIPermission getDisableAccount() {
        return disableAccount;
    }

    public UIPermission getModifyAccount() {
        return modifyAccount;
    }

    /**
     * Returns the permission for the PROVISION action on APPLICATION_INSTANCE.
     */
    public UIPermission getProvision() {
        return provision;
    }

    public UIPermission getPublish() {
        return publish;
    }


    public UIPermission getRevokeAccount() {
        return revokeAccount;
    }

    /**
     * The underscore-style getter names follow the field names, so property expressions must use
     * names such as modify_entitlement.
     */
    public UIPermission getModify_entitlement() {
        return modify_entitlement;
    }

    public UIPermission getPublish_entitlement() {
        return publish_entitlement;
    }

    public UIPermission getRevoke_entitlement() {
        return revoke_entitlement;
    }

    public UIPermission getView_entitlement() {
        return view_entitlement;
    }
}

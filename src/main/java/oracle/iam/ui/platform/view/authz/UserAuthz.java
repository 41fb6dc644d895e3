/*
 * Holds a fixed set of UIPermission objects, one per user-management action, and exposes them
 * through read-only getters so view code can read each permission by its bean property name. Each
 * one is built from the USER resource id in PolicyConstants paired with a single UserActions id.
 * Every field is created when the bean is constructed and nothing here reassigns it, so each
 * getter returns the same object for the life of the bean. Several properties share an action id:
 * requestRole and addRoles both use ADD_ROLES, removeRole and deleteRoles both use DELETE_ROLES,
 * and the two entitlement pairs likewise repeat ADD_ENTITLEMENTS and DELETE_ENTITLEMENTS.
 */
package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

import oracle.iam.platform.authopss.api.PolicyConstants;

/**
 * Bean to manage the permissions on user resource.
 * 
 */
public class UserAuthz implements Serializable {

    /**
     * Every permission here follows this pattern: the first argument is always the USER resource
     * id and only the second, the action id, differs. Adding another user permission therefore
     * means adding one such field and a matching getter.
     */
    private UIPermission create = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.CREATE.getId());

    /**
     * The account-level permissions (add, delete, modify, view, enable, disable and change
     * password of a user account) each carry an action id of their own, separate from the
     * user-level ids such as MODIFY and CHANGE_PASSWORD.
     */
    private UIPermission changeUserAccountPassword = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.CHANGE_USER_ACCOUNT_PASSWORD.getId());

    private UIPermission modify = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.MODIFY.getId());

    private UIPermission addEntitlements = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_ENTITLEMENTS.getId());

    private UIPermission deleteEntitlements = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_ENTITLEMENTS.getId());

    private UIPermission disableUserAccount = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DISABLE_USER_ACCOUNT.getId());

    private UIPermission enableUserAccount = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ENABLE_USER_ACCOUNT.getId());

    private UIPermission viewSearch = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_SEARCH.getId());

    /**
     * ENABLE_USER_STATUS and DISABLE_USER_STATUS are different action ids from ENABLE_USER_ACCOUNT
     * and DISABLE_USER_ACCOUNT above, so the two similarly named pairs are distinct permissions.
     */
    private UIPermission enableUserStatus = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ENABLE_USER_STATUS.getId());

    private UIPermission disableUserStatus = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DISABLE_USER_STATUS.getId());

    private UIPermission addUserAccounts = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_USER_ACCOUNTS.getId());

    private UIPermission deleteUserAccounts = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_USER_ACCOUNTS.getId());

    private UIPermission delete = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE.getId());

    private UIPermission changePassword = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.CHANGE_PASSWORD.getId());

    private UIPermission addRoles = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_ROLES.getId());

    private UIPermission deleteRoles = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_ROLES.getId());

    /**
     * Lock and unlock are separate action ids, each held in its own object rather than one
     * permission with a flag.
     */
    private UIPermission lockUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.LOCK_USER.getId());

    private UIPermission unlockUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.UNLOCK_USER.getId());

    private UIPermission modifyUserAccount = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.MODIFY_USER_ACCOUNT.getId());

    /**
     * The proxy-user group covers add, view, delete and modify, each with its own action id.
     */
    private UIPermission addProxyUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_PROXY_USER.getId());

    private UIPermission viewProxyUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_PROXY_USER.getId());

    private UIPermission deleteProxyUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_PROXY_USER.getId());

    /**
     * The field and its getter both use the spelling modisyProxyUser, so an expression reading
     * this permission must use that property name even though the action id is MODIFY_PROXY_USER.
     */
    private UIPermission modisyProxyUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.MODIFY_PROXY_USER.getId());
    
    /**
     * The admin-user group mirrors the proxy-user group, with four action ids of its own.
     */
    private UIPermission addAdminUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_ADMIN_USER.getId());

    private UIPermission viewAdminUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_ADMIN_USER.getId());

    private UIPermission deleteAdminUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_ADMIN_USER.getId());

    private UIPermission modifyAdminUser = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.MODIFY_ADMIN_USER.getId());
    
    /**
     * The view permissions from here down to viewUserAccount each use a VIEW_ action id, distinct
     * from the add, delete and modify ids used above for the same kinds of objects.
     */
    private UIPermission viewRequests = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_REQUESTS.getId());
    
    private UIPermission viewEntitlements = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_ENTITLEMENTS.getId());
    
    /**
     * The property name is viewOrganzations, spelled as written in both the field and its getter,
     * and it pairs with the VIEW_ORGANIZATIONS action id.
     */
    private UIPermission viewOrganzations = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_ORGANIZATIONS.getId());
    
    private UIPermission viewRoles = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_ROLES.getId());
    
    private UIPermission viewUserAccount = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.VIEW_USER_ACCOUNT.getId());

    /**
     * requestRole is a separate object built from the same resource and ADD_ROLES action id as
     * addRoles, so both properties describe the same action; changing the ids passed here does not
     * change addRoles.
     */
    private UIPermission requestRole = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_ROLES.getId());

    /**
     * Built from DELETE_ROLES, exactly as deleteRoles is.
     */
    private UIPermission removeRole = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_ROLES.getId());

    /**
     * Repeats the ADD_ENTITLEMENTS id used by addEntitlements; removeEntitlement below repeats
     * DELETE_ENTITLEMENTS in the same way.
     */
    private UIPermission requestEntitlement = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.ADD_ENTITLEMENTS.getId());

    private UIPermission removeEntitlement = new UIPermission(
            PolicyConstants.Resources.USER.getId(),
            PolicyConstants.UserActions.DELETE_ENTITLEMENTS.getId());
    
    /**
     * The getters only return the stored field and there are no setters, so access through these
     * property names is read-only and always yields the object built at construction.
     */
    public UIPermission getCreate() {
        return create;
    }

    public UIPermission getChangeUserAccountPassword() {
        return changeUserAccountPassword;
    }

    public UIPermission getModify() {
        return modify;
    }
    
    public UIPermission getAddEntitlements() {
        return addEntitlements;
    }

    public UIPermission getDeleteEntitlements() {
        return deleteEntitlements;
    }
    
    public UIPermission getDisableUserAccount() {
        return disableUserAccount;
    }
    
    public UIPermission getEnableUserAccount() {
        return enableUserAccount;
    }

    public UIPermission getViewSearch() {
        return viewSearch;
    }
    
    public UIPermission getEnableUserStatus() {
        return enableUserStatus;
    }
    
    public UIPermission getDisableUserStatus() {
        return disableUserStatus;
    }
    
    public UIPermission getAddUserAccounts() {
        return addUserAccounts;
    }
    
    public UIPermission getDeleteUserAccounts() {
        return deleteUserAccounts;
    }
    
    public UIPermission getDelete() {
        return delete;
    }
    
    public UIPermission getChangePassword() {
        return changePassword;
    }

    public UIPermission getAddRoles() {
        return addRoles;
    }

    public UIPermission getDeleteRoles() {
        return deleteRoles;
    }

    public UIPermission getLockUser() {
        return lockUser;
    }

    public UIPermission getUnlockUser() {
        return unlockUser;
    }
    
    public UIPermission getModifyUserAccount() {
        return modifyUserAccount;
    }

    public UIPermission getAddProxyUser() {
        return addProxyUser;
    }

    public UIPermission getViewProxyUser() {
        return viewProxyUser;
    }

    public UIPermission getDeleteProxyUser() {
        return deleteProxyUser;
    }

    /**
     * The property name follows the field spelling, modisyProxyUser.
     */
    public UIPermission getModisyProxyUser() {
        return modisyProxyUser;
    }
    
    public UIPermission getAddAdminUser() {
        return addAdminUser;
    }

    public UIPermission getViewAdminUser() {
        return viewAdminUser;
    }

    public UIPermission getDeleteAdminUser() {
        return deleteAdminUser;
    }

    public UIPermission getModifyAdminUser() {
        return modifyAdminUser;
    }
    
    public UIPermission getViewRequests() {
        return viewRequests;
    }

    public UIPermission getViewEntitlements() {
        return viewEntitlements;
    }
    
    /**
     * Exposes the VIEW_ORGANIZATIONS permission under the property name viewOrganzations.
     */
    public UIPermission getViewOrganzations() {
        return viewOrganzations;
    }
    
    public UIPermission getViewRoles() {
        return viewRoles;
    }
    
    public UIPermission getViewUserAccount() {
        return viewUserAccount;
    }
    
    /**
     * Returns the object stored under requestRole, not the one returned by getAddRoles, even
     * though both carry the same resource and action ids.
     */
    public UIPermission getRequestRole() {
        return requestRole;
    }

    public UIPermission getRemoveRole() {
        return removeRole;
    }
    
    public UIPermission getRequestEntitlement() {
        return requestEntitlement;
    }
    
    /**
     * Like getRequestEntitlement, this returns its own object whose ids match those of its
     * counterpart, getDeleteEntitlements.
     */
    public UIPermission getRemoveEntitlement() {
        return removeEntitlement;
    }

}

/*
 * Gathers the string vocabulary shared by the authorization policies and the code that asks for
 * decisions. Each Resources constant pairs its policy id with the array of its own Actions. Every
 * Actions enum maps its constants to policy action ids, either through an explicit string or by
 * turning the constant name into camel case with camel. The security attribute enums only hold the
 * names an environment map is keyed by. lookupActions resolves the resource with lookupResources
 * first and then searches only that resource's own array, so an action string is always read
 * relative to one resource type.
 */
package oracle.iam.platform.authopss.api;

/**
 * Names of the authorization policies: the resource types entities are published and authorized
 * as, the actions on each, the admin roles, the obligations and the security attributes the
 * policy decision reads from the environment of a request. lookupResources and lookupActions find
 * a resource type or action by id or name, in any letter case.
 */
public class PolicyConstants {

    /** An action on a resource type; its id is the action name of the policies. */
    public interface Actions {
        /**
         * Different resource types may share an id, so an id alone does not identify an action;
         * pair it with its Resources. For example, "AddRoleMembers" is both UserActions.ADD_ROLES
         * and RoleActions.ADD_MEMBERS.
         */
        String getId();
    }

    /**
     * The resource types: the id the policies name them by, and the actions on each.
     */
    public enum Resources {
        USER("User", UserActions.values()),
        ROLE("Role", RoleActions.values()),
        ORGANIZATION("Organization", OrganizationActions.values()),
        APPLICATION_INSTANCE("ApplicationInstance", ApplicationInstanceActions.values()),
        /**
         * Its id is "Entitlement", unlike its constant name, so lookupResources resolves both
         * "Entitlement" and, through camel, "ItResourceEntitlement" to this constant.
         */
        IT_RESOURCE_ENTITLEMENT("Entitlement", EntitlementActions.values()),
        /**
         * The only type without an Actions enum of its own: its one action is the shared
         * CommonActions.VIEW_SEARCH_ENTITY, so lookupActions finds "ViewSearchEntity" only under
         * this type.
         */
        ADMIN_ROLES("AdminRole", new Actions[] {CommonActions.VIEW_SEARCH_ENTITY}),
        CATALOG_ITEM("CatalogItem", CatalogActions.values()),
        ROLE_CATEGORY("RoleCategory", RoleCategoryActions.values()),
        PASSWORD_POLICY("PasswordPolicy", PasswordPolicyActions.values()),
        REQUEST_PROFILE("RequestProfile", RequestProfileActions.values()),
        OIMUI("OIMUI", OIMUIActions.values());

        private final String internalId;

        /**
         * Filled with the values() array of the matching Actions enum; that array's declaration
         * order is the order in which lookupActions tries candidates.
         */
        private final Actions[] actions;

        Resources(String internalId, Actions[] actions) {
            this.internalId = internalId;
            this.actions = actions;
        }

        public String getInternalId() {
            return internalId;
        }

        /** The id the web screens name the resource type by: the same as getInternalId. */
        public String getId() {
            return internalId;
        }

        public Actions[] getActions() {
            // Returns a copy because the stored array belongs to the constant for the life of the
            // class; a caller writing into the returned array would otherwise change what
            // lookupActions sees for every later caller.
            return actions.clone();
        }
    }

    /** The action every resource type has. */
    public enum CommonActions implements Actions {
        /**
         * Listed only in the ADMIN_ROLES action array; no other resource type includes it, so
         * lookupActions("User", "ViewSearchEntity") gives null.
         */
        VIEW_SEARCH_ENTITY("ViewSearchEntity");

        private final String id;

        CommonActions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Actions on users; those done to a user as the beneficiary of an action on another entity
     * say whether the beneficiary must be allowed to see that entity.
     */
    public enum UserActions implements Actions {
        VIEW_SEARCH("ViewUserDetails", false),
        CREATE("CreateUser", false),
        MODIFY("ModifyUser", false),
        DELETE("DeleteUser", false),
        ADD_ROLES("AddRoleMembers", true),
        DELETE_ROLES("RemoveRoleMembers", false),
        ADD_USER_ACCOUNTS("ProvisionAccount", true),
        DELETE_USER_ACCOUNTS("RevokeAccount", false),
        DISABLE_USER_ACCOUNT("DisableAccount", false),
        ENABLE_USER_ACCOUNT("EnableAccount", false),
        MODIFY_USER_ACCOUNT("ModifyAccount", false),
        CHANGE_USER_ACCOUNT_PASSWORD("ChangeAccountPassword", false),
        ADD_ENTITLEMENTS("GrantEntitlement", true),
        DELETE_ENTITLEMENTS("RevokeEntitlement", false),
        ADD_ADMIN_USER("AddAdminUser", false),
        VIEW_ADMIN_USER("ViewAdminUser", false),
        DELETE_ADMIN_USER("DeleteAdminUser", false),
        MODIFY_ADMIN_USER("ModifyAdminUser", false),
        ADD_PROXY_USER("AddProxyUser", false),
        DELETE_PROXY_USER("DeleteProxyUser", false),
        MODIFY_PROXY_USER("ModifyProxyUser", false),
        VIEW_PROXY_USER("ViewProxyUser", false),
        CHANGE_PASSWORD("ChangePassword", false),
        DISABLE_USER_STATUS("DisableUserStatus", false),
        ENABLE_USER_STATUS("EnableUserStatus", false),
        LOCK_USER("LockUser", false),
        UNLOCK_USER("UnlockUser", false),
        VIEW_ENTITLEMENTS("ViewEntitlements", false),
        VIEW_ORGANIZATIONS("ViewOrganizations", false),
        VIEW_REQUESTS("ViewRequests", false),
        VIEW_ROLES("ViewRoles", false),
        VIEW_USER_ACCOUNT("ViewUserAccount", false);

        private final String id;

        /**
         * True only for ADD_ROLES, ADD_USER_ACCOUNTS and ADD_ENTITLEMENTS, the three actions that
         * add a role, account or entitlement; the matching removals carry false.
         */
        private final boolean beneficiaryCheckReqd;

        UserActions(String id, boolean beneficiaryCheckReqd) {
            this.id = id;
            this.beneficiaryCheckReqd = beneficiaryCheckReqd;
        }

        public String getId() {
            return id;
        }

        public boolean isBeneficiaryCheckdReqd() {
            return beneficiaryCheckReqd;
        }
    }

    public enum RoleActions implements Actions {
        VIEW_SEARCH("ViewRoleDetails"),
        ADD_MEMBERS("AddRoleMembers"),
        DELETE_MEMBERS("RemoveRoleMembers"),
        CHANGE_HIERARCHY("ChangeHierarchy"),
        CREATE("Create"),
        DELETE("Delete"),
        MODIFY("Modify"),
        PUBLISH("Publish");

        private final String id;

        RoleActions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum OrganizationActions implements Actions {
        VIEW_SEARCH("ViewOrganizationDetails"),
        ADD_ADMIN("AddAdmin"),
        VIEW_ADMIN("ViewAdmin"),
        DELETE_ADMIN("DeleteAdmin"),
        MODIFY_ADMIN("ModifyAdmin"),
        CHANGE_PARENT("ChangeParent"),
        CREATE("Create"),
        DELETE("Delete"),
        MODIFY("Modify"),
        MODIFY_PASSWORD_POLICY("ModifyPasswordPolicy"),
        VIEW_MEMBERSHIP("ViewMembership");

        private final String id;

        OrganizationActions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum ApplicationInstanceActions implements Actions {
        VIEW_SEARCH("ViewApplicationInstance"),
        PROVISION("ProvisionAccount"),
        REVOKE_ACCOUNT("RevokeAccount"),
        DISABLE_ACCOUNT("DisableAccount"),
        ENABLE_ACCOUNT("EnableAccount"),
        MODIFY_ACCOUNT("ModifyAccount"),
        MODIFY_ACCOUNT_PASSWORD("ChangeAccountPassword"),
        CREATE("Create"),
        DELETE("Delete"),
        MODIFY("Modify"),
        PUBLISH("Publish");

        private final String id;

        ApplicationInstanceActions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum EntitlementActions implements Actions {
        VIEW_SEARCH("ViewEntitlement"),
        /**
         * Its id equals that of UserActions.ADD_ENTITLEMENTS, yet lookupActions("Entitlement",
         * "grantentitlement") returns this constant, because only this resource's array is
         * searched.
         */
        GRANT_ENTITLEMENT("GrantEntitlement"),
        REVOKE_ENTITLEMENT("RevokeEntitlement"),
        BULK_REQUEST("BulkRequest"),
        CREATE("Create"),
        DELETE("Delete"),
        MODIFY("Modify"),
        MODIFY_ENTITLEMENT("ModifyEntitlement"),
        PUBLISH("Publish"),
        VIEW_ATTRIBUTES("ViewAttributes"),
        VIEW_MEMBERS("ViewMembers");

        private final String id;

        EntitlementActions(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum CatalogActions implements Actions {
        /**
         * No explicit ids: getId derives them, so CREATE_CATALOG_ITEM gives "CreateCatalogItem"
         * and VIEW_METADATA gives "ViewMetadata"; renaming a constant changes the policy action
         * name it checks.
         */
        CREATE_CATALOG_ITEM, CREATE_METADATA, DELETE_CATALOG_ITEM, DELETE_METADATA, MODIFY_CATALOG_ITEM, MODIFY_METADATA, VIEW_METADATA;

        public String getId() {
            return camel(name());
        }
    }

    public enum RoleCategoryActions implements Actions {
        /**
         * VIEW_SEARCH here gives "ViewSearch", unlike the explicit ids of the user, role and
         * organization view actions. The same four derived ids repeat in the next two enums, so
         * only the owning Resources tells them apart.
         */
        CREATE, DELETE, MODIFY, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum PasswordPolicyActions implements Actions {
        CREATE, DELETE, MODIFY, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum RequestProfileActions implements Actions {
        CREATE, DELETE, MODIFY, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum OIMUIActions implements Actions {
        /**
         * camel lowers all but the first letter of each word, so the ids come out as
         * "AccessAdvancedUi" and "CustomizeSelfserviceUi", not with "UI" or "SelfService".
         */
        ACCESS_ADVANCED_UI, CUSTOMIZE_SELFSERVICE_UI;

        public String getId() {
            return camel(name());
        }
    }

    /** The obligations an authorization decision may carry. */
    public enum Obligations {
        /**
         * getId gives "ApprovalRequired" and "AttributesObligation", derived the same way as the
         * action ids.
         */
        APPROVAL_REQUIRED, ATTRIBUTES_OBLIGATION;

        public String getId() {
            return camel(name());
        }
    }

    /** Why a relationship action was denied. */
    public enum DenialReason {
        /**
         * Unlike the other enums here it has no id field; its constant names are the values
         * themselves.
         */
        BENEFICIARY_ON_TARGET_ENTITY,
        REQUESTOR_ON_BENEFICIARY,
        REQUESTOR_ON_TARGET_ENTITY
    }

    /** The admin roles the code names; their names are those the admin role service keeps. */
    public enum AdminRole {
        /**
         * Shares the simple name AdminRole with the value class in the vo package, so a file using
         * both must qualify one of them.
         */
        SYSTEM_ADMINISTRATOR("OrclOIMSystemAdministrator");

        private final String adminRoleName;

        AdminRole(String adminRoleName) {
            this.adminRoleName = adminRoleName;
        }

        public String getAdminRoleName() {
            return adminRoleName;
        }
    }

    /** The application role a request's operation context gives its requester. */
    public enum OperationContextAppRoles {
        NO_ACCESS("NoAccess"),
        REQUEST_APPROVER("OrclOIMRequestApprover");

        private final String id;

        OperationContextAppRoles(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * The attributes of a subject's organization scopes, one per scoped admin role: the organizations
     * the subject holds the role in (id + Direct / WithHierarchy / AllWithParents).
     */
    public enum OrganizationScopingSecurityAttributes {
        /**
         * The first string is the attribute name in the environment map and the second is the
         * admin role whose scopes fill it; for example, userAdminOrgs lists the organizations
         * where the subject holds OrclOIMUserAdmin.
         */
        USER_ADMIN_ORGS("userAdminOrgs", "OrclOIMUserAdmin"),
        ORG_ADMIN_ORGS("orgAdminOrgs", "OrclOIMOrganizationAdmin");

        private final String id;

        private final String secAdminRoleName;

        OrganizationScopingSecurityAttributes(String id, String secAdminRoleName) {
            this.id = id;
            this.secAdminRoleName = secAdminRoleName;
        }

        public String getId() {
            return id;
        }

        public String getSecAdminRoleName() {
            return secAdminRoleName;
        }
    }

    /** The attributes of the subject of a decision. */
    public enum SubjectSecurityAttributes {
        ENV_SUBJECT_USERKEY("subjectUserKey"),
        ENV_SUBJECT_HOME_ORGS("subjectHomeOrgs"),
        ENV_SUBJECT_HOME_ORGS_WITH_PARENTS("subjectHomeOrgsWithParents");

        private final String id;

        SubjectSecurityAttributes(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The attributes of the resource of a decision. */
    public enum ResourceSecurityAttributes {
        RESOURCE_TARGET_OBJ("resourceTargetObj"),
        RESOURCE_PUBLISHED_TO_ALL_DIRECT_ORGANIZATIONS("resourcePublishedOrgs"),
        RESOURCE_PUBLISHED_ORGANIZATIONS_WITH_HIERARCHY("resourcePublishedOrgsWithHierarchy"),
        RESOURCE_PUBLISHED_ORGANIZATIONS_WITH_PARENTS("resourcePublishedOrgsWithParents"),
        RESOURCE_USER_ORGANIZATIONS("resourceUserOrgs"),
        RESOURCE_USER_ORGANIZATIONS_WITH_PARENTS("resourceUserOrgsWithParents"),
        USER_MANAGEMENT_CHAIN("userManagementChain"),
        RESOURCE_ORGANIZATION_DIRECT("resourceOrgDirect"),
        RESOURCE_ORGANIZATION_WITH_PARENTS("resourceOrgWithParents");

        private final String id;

        ResourceSecurityAttributes(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** The name in camel case ("VIEW_SEARCH" gives "ViewSearch"). */
    static String camel(String name) {
        StringBuilder sb = new StringBuilder();
        // Splits on underscores, keeps each word's first character as it is and lowers the rest:
        // "DELETE_METADATA" gives "Delete" plus "Metadata".
        for (String word : name.split("_")) {
            // Precondition: a leading underscore or two underscores in a row yield an empty word,
            // and charAt(0) then throws StringIndexOutOfBoundsException; trailing underscores are
            // dropped by split. Every call in this class passes an enum constant name, which meets
            // this.
            sb.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return sb.toString();
    }

    /** The resource type of the id or name given; null when there is none. */
    public static Resources lookupResources(String resourceType) {
        if (resourceType == null) {
            return null;
        }
        for (Resources r : Resources.values()) {
            // Three spellings are tried per constant in declaration order, and the first hit wins:
            // "application_instance" matches APPLICATION_INSTANCE by name, and
            // "applicationinstance" matches it by id.
            if (r.getId().equalsIgnoreCase(resourceType) || r.name().equalsIgnoreCase(resourceType)
                    || camel(r.name()).equalsIgnoreCase(resourceType)) {
                return r;
            }
        }
        return null;
    }

    /** The action of the id or name given on the resource type; null when either is unknown. */
    public static Actions lookupActions(String resourceType, String action) {
        // The resource is resolved first, so an unknown resource type gives null even for a valid
        // action id.
        Resources r = lookupResources(resourceType);
        if (r == null || action == null) {
            return null;
        }
        for (Actions a : r.getActions()) {
            // The cast holds because every element of a Resources action array is an enum
            // constant; an Actions implemented by a plain class and placed in such an array would
            // throw ClassCastException here.
            String name = ((Enum<?>) a).name();
            // Example: lookupActions("User", "add_roles") matches ADD_ROLES by name and
            // "addrolemembers" matches it by id; under "Role" the same "addrolemembers" gives
            // RoleActions.ADD_MEMBERS instead.
            if (a.getId().equalsIgnoreCase(action) || name.equalsIgnoreCase(action)
                    || camel(name).equalsIgnoreCase(action)) {
                return a;
            }
        }
        return null;
    }
}

package oracle.iam.platform.authopss.api;

/**
 * Names of the authorization policies: the resource types, the actions on each, and the obligations a
 * decision may carry. A resource type's or action's id is its name in camel case ("User", "ViewSearch");
 * lookupResources and lookupActions find them by id or name, in any letter case.
 */
public class PolicyConstants {

    /** An action on a resource type. */
    public interface Actions {
        String getId();
    }

    /** The resource types that entities are published and authorized as. */
    public enum Resources {
        USER("User", UserActions.class),
        ROLE("Role", RoleActions.class),
        ORGANIZATION("Organization", OrganizationActions.class),
        APPLICATION_INSTANCE("ApplicationInstance", ApplicationInstanceActions.class),
        IT_RESOURCE_ENTITLEMENT("ITResourceEntitlement", EntitlementActions.class),
        CATALOG_ITEM("CatalogItem", CatalogActions.class),
        ROLE_CATEGORY("RoleCategory", RoleCategoryActions.class),
        PASSWORD_POLICY("PasswordPolicy", PasswordPolicyActions.class),
        REQUEST_PROFILE("RequestProfile", RequestProfileActions.class),
        OIMUI("OIMUI", OIMUIActions.class);

        private final String id;
        private final Class<? extends Actions> actions;

        Resources(String id, Class<? extends Actions> actions) {
            this.id = id;
            this.actions = actions;
        }

        public String getId() {
            return id;
        }

        /** The actions on this resource type. */
        public Actions[] getActions() {
            return actions.getEnumConstants();
        }
    }

    public enum UserActions implements Actions {
        ADD_ADMIN_USER, ADD_ENTITLEMENTS, ADD_PROXY_USER, ADD_ROLES, ADD_USER_ACCOUNTS, CHANGE_PASSWORD, CHANGE_USER_ACCOUNT_PASSWORD, CREATE, DELETE, DELETE_ADMIN_USER, DELETE_ENTITLEMENTS, DELETE_PROXY_USER, DELETE_ROLES, DELETE_USER_ACCOUNTS, DISABLE_USER_ACCOUNT, DISABLE_USER_STATUS, ENABLE_USER_ACCOUNT, ENABLE_USER_STATUS, LOCK_USER, MODIFY, MODIFY_ADMIN_USER, MODIFY_PROXY_USER, MODIFY_USER_ACCOUNT, UNLOCK_USER, VIEW_ADMIN_USER, VIEW_ENTITLEMENTS, VIEW_ORGANIZATIONS, VIEW_PROXY_USER, VIEW_REQUESTS, VIEW_ROLES, VIEW_SEARCH, VIEW_USER_ACCOUNT;

        public String getId() {
            return camel(name());
        }
    }

    public enum RoleActions implements Actions {
        ADD_MEMBERS, CHANGE_HIERARCHY, CREATE, DELETE, DELETE_MEMBERS, MODIFY, PUBLISH, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum OrganizationActions implements Actions {
        ADD_ADMIN, CHANGE_PARENT, CREATE, DELETE, DELETE_ADMIN, MODIFY, MODIFY_ADMIN, MODIFY_PASSWORD_POLICY, VIEW_ADMIN, VIEW_MEMBERSHIP, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum ApplicationInstanceActions implements Actions {
        CREATE, DELETE, DISABLE_ACCOUNT, ENABLE_ACCOUNT, MODIFY, MODIFY_ACCOUNT, MODIFY_ACCOUNT_PASSWORD, PROVISION, PUBLISH, REVOKE_ACCOUNT, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum EntitlementActions implements Actions {
        BULK_REQUEST, CREATE, DELETE, GRANT_ENTITLEMENT, MODIFY, MODIFY_ENTITLEMENT, PUBLISH, REVOKE_ENTITLEMENT, VIEW_ATTRIBUTES, VIEW_MEMBERS, VIEW_SEARCH;

        public String getId() {
            return camel(name());
        }
    }

    public enum CatalogActions implements Actions {
        CREATE_CATALOG_ITEM, CREATE_METADATA, DELETE_CATALOG_ITEM, DELETE_METADATA, MODIFY_CATALOG_ITEM, MODIFY_METADATA, VIEW_METADATA;

        public String getId() {
            return camel(name());
        }
    }

    public enum RoleCategoryActions implements Actions {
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
        ACCESS_ADVANCED_UI, CUSTOMIZE_SELFSERVICE_UI;

        public String getId() {
            return camel(name());
        }
    }

    /** The obligations an authorization decision may carry. */
    public enum Obligations {
        APPROVAL_REQUIRED, ATTRIBUTES_OBLIGATION;

        public String getId() {
            return camel(name());
        }
    }

    static String camel(String name) {
        StringBuilder sb = new StringBuilder();
        for (String word : name.split("_")) {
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
            if (r.getId().equalsIgnoreCase(resourceType) || r.name().equalsIgnoreCase(resourceType)) {
                return r;
            }
        }
        return null;
    }

    /** The action of the id or name given on the resource type; null when either is unknown. */
    public static Actions lookupActions(String resourceType, String action) {
        Resources r = lookupResources(resourceType);
        if (r == null || action == null) {
            return null;
        }
        for (Actions a : r.getActions()) {
            if (a.getId().equalsIgnoreCase(action) || ((Enum)a).name().equalsIgnoreCase(action)) {
                return a;
            }
        }
        return null;
    }
}

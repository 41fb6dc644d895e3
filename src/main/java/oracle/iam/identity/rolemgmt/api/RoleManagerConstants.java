/*
 * Holds the attribute names shared by the role and role category services. Callers use them as
 * keys of attribute maps, of retAttrs sets and of SearchCriteria, and the implementations map them
 * to table columns.
 */
package oracle.iam.identity.rolemgmt.api;

/**
 * Names of the role and role category attributes (the keys of a Role's attribute map and of
 * search criteria).
 */
public class RoleManagerConstants {

    public static final String ROLE_KEY = "Role Key";
    public static final String ROLE_NAME = "Role Name";
    public static final String ROLE_DISPLAY_NAME = "Role Display Name";
    /**
     * RoleManagerImpl maps this name and Role Name to the same column, so searching on either
     * finds the same roles.
     */
    public static final String ROLE_UNIQUE_NAME = "Role Unique Name";
    public static final String ROLE_NAMESPACE = "Role Namespace";
    /**
     * Unlike the other names, this one is spelled as a column. RoleManagerImpl maps it to
     * UGP_DATA_LEVEL.
     */
    public static final String ROLE_DATA_LEVEL = "ugp_data_level";
    public static final String ROLE_DESCRIPTION = "Role Description";
    public static final String ROLE_OWNER_KEY = "Role Owner Key";
    /**
     * This is not a column. It is set on the roles that the direct children and parents queries
     * return, taken from the GPG row, and set to null by getRoleParents.
     */
    public static final String ROLE_RELATIONSHIP_CREATE_DATE = "Role Relationship Create Date";
    public static final String ROLE_UPDATE_DATE = "Role Update Date";
    public static final String ROLE_USER_MEMBERSHIP_RULE = "User Membership Rule";
    public static final String ROLE_CATEGORY_KEY = "Role Category Key";
    public static final String ROLE_CATEGORY_NAME = "Role Category Name";
    public static final String ROLE_CATEGORY_DESCRIPTION = "Role Category Description";
    public static final String ROLE_CATEGORY_CREATE_DATE = "Role Category Create Date";
    public static final String ROLE_CATEGORY_UPDATE_DATE = "Role Category Update Date";

    /**
     * Pairs a role attribute with its name string through getId. HASH_KEY and TID carry names that
     * none of the constants above defines.
     */
    public enum RoleAttributeName {
        KEY(ROLE_KEY),
        NAME(ROLE_NAME),
        UNIQUE_NAME(ROLE_UNIQUE_NAME),
        CATEGORY_KEY(ROLE_CATEGORY_KEY),
        HASH_KEY("Role Hash Key"),
        TID("Role TID");

        private final String id;

        RoleAttributeName(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

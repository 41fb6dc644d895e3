package com.selmedor.xl.ddm.engine.util;

/**
 * Xml tags the deployment manager treats specially.
 */
public class DMConstants {

    /**
     * The objects an import writes through the identity APIs rather than row by row, by index:
     * 0 user, 1 role (the UserGroup table), 2 role category, 3 the role's names in other
     * languages, 4 the role hierarchy.
     */
    public static final String[] APICallEntities = {"User", "UserGroup", "RoleCategory", "MlsUgp", "RoleHierarchy"};

    /**
     * Objects that older export files carry and the current map no longer has; the upgrade drops
     * them. The current map has none.
     */
    public static final String[] obseleteEntities = {};

    /**
     * Objects older export files give as database objects and the current map reads through the
     * APIs (repository type APIEntity); the first is the role.
     */
    public static final String[] changeRepoInXMLEntities = {"UserGroup", "RoleCategory"};
}

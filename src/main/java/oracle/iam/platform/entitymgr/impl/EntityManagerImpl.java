/*
 * Serves entity metadata from a fixed table built once in a static block, where each entity type
 * name maps to pairs of attribute name and column code. getEntityMetadata looks the type up by
 * exact, case-sensitive name and copies its pairs into a new map on each call, so callers never
 * share or change the table itself.
 */
package oracle.iam.platform.entitymgr.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.platform.entitymgr.EntityManager;
import oracle.iam.platform.entitymgr.vo.EntityMetadata;

/**
 * The entity service: the attributes of the user, role (GROUP) and role category entity types with
 * the codes of the columns that hold them (USR, UGP and ROLE_CATEGORY), as the user and role
 * services read them. A role's unique name is UGP_NAME; its name (the same in the one namespace
 * roles have here) goes by the code UGP_ROLENAME. The data providers of the entities are the services' own database
 * searches, built again on every call: there is nothing held to re-initialize.
 */
public class EntityManagerImpl implements EntityManager {

    /**
     * Keyed by the type name given to getEntityMetadata; each value is an array of {attribute
     * name, column code} pairs. It is filled only in the static block and never changed
     * afterwards.
     */
    private static final Map<String, String[][]> ATTRIBUTES = new HashMap<String, String[][]>();

    static {
        ATTRIBUTES.put("USER", new String[][] {
            {UserManagerConstants.AttributeName.USER_KEY.getId(), "USR_KEY"},
            {UserManagerConstants.AttributeName.USER_LOGIN.getId(), "USR_LOGIN"}});
        ATTRIBUTES.put("GROUP", new String[][] {
            {RoleManagerConstants.ROLE_KEY, "UGP_KEY"},
            {RoleManagerConstants.ROLE_UNIQUE_NAME, "UGP_NAME"},
            {RoleManagerConstants.ROLE_NAME, "UGP_ROLENAME"},
            {RoleManagerConstants.ROLE_DISPLAY_NAME, "UGP_DISPLAY_NAME"},
            {RoleManagerConstants.ROLE_CATEGORY_KEY, "UGP_ROLE_CATEGORY_KEY"}});
        ATTRIBUTES.put("ROLECATEGORY", new String[][] {
            {RoleManagerConstants.ROLE_CATEGORY_KEY, "ROLE_CATEGORY_KEY"},
            {RoleManagerConstants.ROLE_CATEGORY_NAME, "ROLE_CATEGORY_NAME"},
            {RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION, "ROLE_CATEGORY_DESCRIPTION"}});
    }

    public void reInitializeDataProviders(String itResourceName) {
    }

    /**
     * An entity type other than USER, GROUP and ROLECATEGORY is refused.
     */
    public EntityMetadata getEntityMetadata(String entityType) {
        String[][] attributes = ATTRIBUTES.get(entityType);
        // Example: "user" or null is refused, since only the exact upper-case keys were put in the
        // table.
        if (attributes == null)
            throw new IllegalArgumentException("No entity type " + entityType);
        Map<String, String> map = new HashMap<String, String>();
        // If two pairs of one type shared an attribute name, the later pair would win in the map.
        for (String[] attribute : attributes)
            map.put(attribute[0], attribute[1]);
        return new EntityMetadata(map);
    }
}

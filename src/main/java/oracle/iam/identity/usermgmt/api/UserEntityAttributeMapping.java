package oracle.iam.identity.usermgmt.api;

import java.util.Map;

/**
 * Plugin point of user management: how the attributes of the user entity map to the columns of
 * the user table (USR).
 */
public interface UserEntityAttributeMapping {

    /** Attribute name to column code, for lookups. */
    Map<String, String> getEntityAttrAndColumnCodeLookup();

    /** Attribute name to column code. */
    Map<String, String> getMappingEntityAttrAndColumnCode();
}

/*
 * Holds a role category as an identity whose name and description are read from its attribute map
 * under the ROLE_CATEGORY_* names. The one-argument constructor leaves the id null; the
 * two-argument one sets it.
 */
package oracle.iam.identity.rolemgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.vo.Identity;

/**
 * A role category: its attributes by the names in RoleManagerConstants (ROLE_CATEGORY_*).
 */
public class RoleCategory extends Identity {

    public RoleCategory(HashMap<String, Object> attributes) {
        super(null, attributes);
    }

    public RoleCategory(String id, HashMap<String, Object> attributes) {
        super(id, attributes);
    }

    public String getName() {
        return (String) getAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME);
    }

    public String getDescription() {
        return (String) getAttribute(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION);
    }
}

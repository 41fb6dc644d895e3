/*
 * Holds a role as an identity whose attributes are keyed by the RoleManagerConstants names. The
 * accessors read those attributes, and the entity id falls back to the role's key attribute when
 * the constructor was given no id.
 */
package oracle.iam.identity.rolemgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.vo.Identity;

/**
 * A role: the role key (null for a role not yet created) and the role's attributes (see
 * RoleManagerConstants).
 */
public class Role extends Identity {

    public Role(HashMap<String, Object> attributes) {
        super(null, attributes);
    }

    public Role(String id, HashMap<String, Object> attributes) {
        super(id, attributes);
    }

    /** The display name; a multi-language value gives its base text. */
    public String getDisplayName() {
        Object name = getAttribute(RoleManagerConstants.ROLE_DISPLAY_NAME);
        // A map value is read through its "base" entry; any other value is cast to String as it
        // stands.
        if (name instanceof java.util.Map)
            name = ((java.util.Map<?, ?>) name).get("base");
        return (String) name;
    }

    public String getDescription() {
        return (String) getAttribute(RoleManagerConstants.ROLE_DESCRIPTION);
    }

    public String getName() {
        return (String) getAttribute(RoleManagerConstants.ROLE_NAME);
    }

    /** The role key; a role read back from a screen's row carries it as its Role Key attribute. */
    public String getEntityId() {
        // An id given to the constructor wins; otherwise the ROLE_KEY attribute, of any type, is
        // turned to text. A Long 42 gives "42", and a role with neither gives null.
        Object key = super.getEntityId() != null ? super.getEntityId() : getAttribute(RoleManagerConstants.ROLE_KEY);
        return key == null ? null : key.toString();
    }
}

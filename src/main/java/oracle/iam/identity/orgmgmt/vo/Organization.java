/*
 * A plain value object that passes an organization's key and attribute map to the Identity base;
 * the no-argument form gives no key.
 */
package oracle.iam.identity.orgmgmt.vo;

import java.util.HashMap;

import oracle.iam.identity.vo.Identity;

/**
 * An organization: the organization key (null for one not yet created) and its attributes (see
 * OrganizationManagerConstants.AttributeName).
 */
public class Organization extends Identity {

    public Organization() {
        super(null);
    }

    public Organization(String id, HashMap<String, Object> attributes) {
        super(id, attributes);
    }
}

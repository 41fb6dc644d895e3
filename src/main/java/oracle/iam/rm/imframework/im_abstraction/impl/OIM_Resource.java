package oracle.iam.rm.imframework.im_abstraction.impl;

import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.Attribute;
import oracle.iam.rm.imframework.im_abstraction.Resource;

/**
 * This is an OIM-specific implementatin of the Resource interface within the Identity Authority package.
 */
public class OIM_Resource implements Resource {
    public OIM_Resource() {
        super();
    }

    /**
     * Always returns null.
     */
    public Set getAttributes() {
        return null;
    }

    /**
     * Always returns null, whatever ID is given.
     */
    public Attribute getAttribute(String attributeID) {
        return null;
    }
}

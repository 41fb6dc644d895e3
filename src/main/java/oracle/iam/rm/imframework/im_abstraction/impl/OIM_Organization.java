package oracle.iam.rm.imframework.im_abstraction.impl;

import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.Organization;

/**
 * This is an OIM-specific implementatin of the Organization interface within the Identity Authority package.
 * @todo: find out if an OIM organization abstraction is useful, the default OIM organization is
 * not very rich.
 */
public class OIM_Organization implements Organization {
    public OIM_Organization() {
        super();
    }

    /**
     * Always returns null.
     */
    public Set getResources() {
        return null;
    }

    /**
     * Always returns null.
     */
    public Set getUsers() {
        return null;
    }
}

package oracle.iam.rm.imframework.im_abstraction;

import java.util.Set;

/**
 * Represents an organization.
 *
 */
public interface Organization {
    /** Returns the user set for this organization*/
    public Set getUsers();
    /** Returns the resource set for this organization.*/
    public Set getResources();
}

/*
 * Stand-in for the platform security services' role principal
 * (package oracle.security.jps.internal.core.principals): a named role of an authenticated subject.
 */
package oracle.security.jps.internal.core.principals;

import java.io.Serializable;
import java.security.Principal;

public class JpsAuthenticatedRoleImpl implements Principal, Serializable {

    private final String name;

    public JpsAuthenticatedRoleImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object other) {
        return other instanceof JpsAuthenticatedRoleImpl && name.equals(((JpsAuthenticatedRoleImpl) other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}

/*
 * Stand-in for the web framework's SecurityContext (Oracle-made, not served): the authenticated user
 * (principal and roles) of the current request; only the members this project calls.
 */
package oracle.adf.share.security;

import java.security.Principal;
import java.util.Arrays;

public class SecurityContext {
    private final Principal userPrincipal;
    private final String[] userRoles;

    /** An anonymous context (no user). */
    public SecurityContext() {
        this(null, new String[0]);
    }

    public SecurityContext(Principal userPrincipal, String[] userRoles) {
        this.userPrincipal = userPrincipal;
        this.userRoles = userRoles == null ? new String[0] : userRoles.clone();
    }

    public Principal getUserPrincipal() {
        return userPrincipal;
    }

    public String getUserName() {
        return userPrincipal == null ? "anonymous" : userPrincipal.getName();
    }

    public boolean isAuthenticated() {
        return userPrincipal != null;
    }

    public String[] getUserRoles() {
        return userRoles.clone();
    }

    public boolean isUserInRole(String role) {
        return Arrays.asList(userRoles).contains(role);
    }
}

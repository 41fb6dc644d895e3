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

    /** Authentication is on: the host signs users in through the project's login. */
    public boolean isAuthenticationEnabled() {
        // These three flags are fixed values in this stub, whereas in ADF they follow the
        // application's security configuration.
        return true;
    }

    /** Authorization is on: the host checks the user's permissions. */
    public boolean isAuthorizationEnabled() {
        return true;
    }

    /** Pages carry no security metadata of their own here. */
    public boolean isPageSecurityMetadataEnabled() {
        return false;
    }
}

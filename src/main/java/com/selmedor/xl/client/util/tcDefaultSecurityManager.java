/*
 * Replaces the default security checks with ones that return at once, so any code the JVM runs,
 * including code loaded over RMI, passes every permission check.
 */
package com.selmedor.xl.client.util;

import java.security.Permission;

/**
 * The security manager the console installs before it starts, so that code it loads from the
 * server over RMI may run. It grants every permission: the console trusts the server it logs in
 * to, and no policy file restricts it.
 */
public class tcDefaultSecurityManager extends SecurityManager {

    public void checkPermission(Permission perm) {
        // every permission is granted
    }

    /**
     * The context overload is overridden as well, because SecurityManager's own version would
     * check the permission against the given access control context.
     */
    public void checkPermission(Permission perm, Object context) {
        // every permission is granted
    }
}

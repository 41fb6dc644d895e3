/*
 * Names a permission and an alternate resource type used for filtering.
 */
package oracle.iam.rm.server_api;

import java.io.Serializable;

public interface PermissionFilter extends Serializable {
    String getPermission();
    
    String getAlternateResourceType();
}

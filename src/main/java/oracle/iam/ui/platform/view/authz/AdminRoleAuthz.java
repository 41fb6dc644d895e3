package oracle.iam.ui.platform.view.authz;

import java.io.Serializable;

/**
 * <p>Placeholder for administrative role permissions.</p>
 */
public class AdminRoleAuthz implements Serializable {
}

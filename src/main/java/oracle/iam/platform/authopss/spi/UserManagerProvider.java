package oracle.iam.platform.authopss.spi;

import java.util.List;

/**
 * The user data the authorization layer reads.
 */
public interface UserManagerProvider {

    /** The user's manager, the manager's manager ... up to the top (user keys). */
    List<String> getManagementChainForUser(String userKey);
}

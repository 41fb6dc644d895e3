/*
 * Builds a user's management chain from the manager links in USR, one query per step. Each step
 * reads the manager key of the previous user, and the walk ends when a user has no manager or a
 * key repeats.
 */
package oracle.iam.identity.usermgmt.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.authopss.spi.UserManagerProvider;
import oracle.iam.platform.utils.DBQuery;

/**
 * The user data of the authorization layer over USR: the management chain is the user's manager
 * (USR_MANAGER_KEY), the manager's manager, and so on.
 */
public class UserManagerProviderImpl implements UserManagerProvider {

    public List<String> getManagementChainForUser(String userKey) {
        List<String> chain = new ArrayList<String>();
        String manager = DBQuery.value("SELECT USR_MANAGER_KEY FROM USR WHERE USR_KEY = ?", Long.valueOf(userKey));
        // The contains check ends a cycle: if A manages B and B manages A, the chain for A is [B,
        // A], and the loop stops instead of running forever.
        while (manager != null && !chain.contains(manager)) {
            chain.add(manager);
            manager = DBQuery.value("SELECT USR_MANAGER_KEY FROM USR WHERE USR_KEY = ?", Long.valueOf(manager));
        }
        return chain;
    }
}

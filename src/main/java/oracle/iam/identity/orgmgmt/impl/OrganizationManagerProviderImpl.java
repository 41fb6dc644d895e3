/*
 * Answers the authorization layer's organization queries by reading a user's home organization
 * from USR and walking PARENT_KEY links upward in ACT. getOrganizationChainForOrg does the walk,
 * and the user and multi-organization chains are built from it.
 */
package oracle.iam.identity.orgmgmt.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.authopss.spi.OrganizationManagerProvider;
import oracle.iam.platform.utils.DBQuery;

/**
 * The organization data of the authorization layer over ACT (PARENT_KEY the parent organization)
 * and USR (ACT_KEY the user's home organization).
 */
public class OrganizationManagerProviderImpl implements OrganizationManagerProvider {

    public List<String> getOrganizationChainForUser(String userKey) {
        // The result is the home organization followed by its ancestors, nearest first: a user in
        // 7 under 3 under 1 gives [7, 3, 1].
        List<String> chain = getOrganizationMembershipForUser(userKey);
        if (!chain.isEmpty()) {
            chain.addAll(getOrganizationChainForOrg(chain.get(0)));
        }
        return chain;
    }

    public List<String> getOrganizationChainForOrgs(List<String> orgKeys) {
        List<String> chain = new ArrayList<String>();
        for (String orgKey : orgKeys) {
            for (String parent : getOrganizationChainForOrg(orgKey)) {
                // Ancestors shared by several organizations appear once, in first-seen order.
                if (!chain.contains(parent)) {
                    chain.add(parent);
                }
            }
        }
        return chain;
    }

    public List<String> getOrganizationChainForOrg(String orgKey) {
        List<String> chain = new ArrayList<String>();
        String parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(orgKey));
        // The walk stops at a null parent, at a key already seen, or back at the start, so a
        // PARENT_KEY cycle cannot loop forever; the start is never included.
        while (parent != null && !chain.contains(parent) && !parent.equals(orgKey)) {
            chain.add(parent);
            parent = DBQuery.value("SELECT PARENT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(parent));
        }
        return chain;
    }

    public List<String> getOrganizationMembershipForUser(String userKey) {
        return DBQuery.column("SELECT ACT_KEY FROM USR WHERE USR_KEY = ? AND ACT_KEY IS NOT NULL", Long.valueOf(userKey));
    }
}

package oracle.iam.platform.authopss.spi;

import java.util.List;

/**
 * The organization data the authorization layer reads (organization keys as strings).
 */
public interface OrganizationManagerProvider {

    /** The user's organization and its parents up to the top. */
    List<String> getOrganizationChainForUser(String userKey);

    /** The parents up to the top of each of the organizations (not the organizations themselves). */
    List<String> getOrganizationChainForOrgs(List<String> orgKeys);

    /** The parents up to the top of the organization. */
    List<String> getOrganizationChainForOrg(String orgKey);

    /** The organizations the user is a member of (the home organization). */
    List<String> getOrganizationMembershipForUser(String userKey);
}

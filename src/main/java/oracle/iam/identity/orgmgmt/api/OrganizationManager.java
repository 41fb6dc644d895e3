package oracle.iam.identity.orgmgmt.api;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The organization service: organizations are addressed by organization key (a decimal string),
 * or by name where isName says so, and carry their attributes by the names in
 * OrganizationManagerConstants.AttributeName.
 */
public interface OrganizationManager {

    String create(Organization organization)
        throws ValidationFailedException, AccessDeniedException;

    String modify(Organization organization)
        throws ValidationFailedException, AccessDeniedException;

    void enable(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    void enable(Set<String> orgIds, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    void disable(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    void disable(Set<String> orgIds, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    void delete(String orgId, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    void delete(Set<String> orgIds, boolean isName)
        throws ValidationFailedException, AccessDeniedException;

    Organization getDetails(String orgId, Set<String> retAttrs, boolean isName)
        throws AccessDeniedException, oracle.iam.identity.exception.OrganizationManagerException;

    List<Organization> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException;

    void setUdfInMds();
}

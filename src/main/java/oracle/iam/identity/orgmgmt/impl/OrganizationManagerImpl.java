package oracle.iam.identity.orgmgmt.impl;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The organization service over the organization table: an organization is an ACT row, its id its
 * ACT_KEY; the attributes are the columns of ACT by their own name (act_key, parent_key ...), and the
 * name also as "Organization Name"; the
 * keys come as numbers (Long). Changing organizations is the organization API's work
 * (tcOrganizationOperationsIntf).
 */
public class OrganizationManagerImpl implements OrganizationManager {

    private static final EntitySearch ORGANIZATIONS = new EntitySearch("ACT", "ACT_KEY",
        new String[][] {{"Organization Name", "ACT_NAME"}}, null);

    public List<Organization> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException {
        try {
            List<Organization> organizations = new ArrayList<Organization>();
            for (Map<String, Object> row : ORGANIZATIONS.search(criteria, retAttrs, configParams)) {
                String key = (String) row.remove("");
                HashMap<String, Object> attributes = new HashMap<String, Object>(row);
                for (OrganizationManagerConstants.AttributeName keyAttribute : OrganizationManagerConstants.AttributeName.values()) {
                    Object value = attributes.get(keyAttribute.getId());
                    if (value instanceof BigDecimal) {
                        attributes.put(keyAttribute.getId(), Long.valueOf(((BigDecimal) value).longValueExact()));
                    }
                }
                organizations.add(new Organization(key, attributes));
            }
            return organizations;
        } catch (IllegalArgumentException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new OrganizationManagerException("Cannot search the organizations for " + criteria, e);
        } catch (NamingException e) {
            throw new OrganizationManagerException("Cannot search the organizations for " + criteria, e);
        }
    }

    public Organization getDetails(String orgId, Set<String> retAttrs, boolean isName) throws AccessDeniedException {
        List<Organization> found = search(new SearchCriteria(isName ? "act_name" : OrganizationManagerConstants.AttributeName.ID_FIELD.getId(),
            isName ? orgId : Long.valueOf(orgId), SearchCriteria.Operator.EQUAL), retAttrs, null);
        if (found.isEmpty()) {
            throw new OrganizationManagerException("No organization " + orgId);
        }
        return found.get(0);
    }

    public String create(Organization organization) {
        throw new UnsupportedOperationException("OrganizationManager.create");
    }

    public String modify(Organization organization) {
        throw new UnsupportedOperationException("OrganizationManager.modify");
    }

    public void enable(String orgId, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.enable");
    }

    public void enable(Set<String> orgIds, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.enable");
    }

    public void disable(String orgId, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.disable");
    }

    public void disable(Set<String> orgIds, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.disable");
    }

    public void delete(String orgId, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.delete");
    }

    public void delete(Set<String> orgIds, boolean isName) {
        throw new UnsupportedOperationException("OrganizationManager.delete");
    }

    public void setUdfInMds() {
        throw new UnsupportedOperationException("OrganizationManager.setUdfInMds");
    }
}

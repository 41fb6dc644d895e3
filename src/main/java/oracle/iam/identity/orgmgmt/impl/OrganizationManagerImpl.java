/*
 * Implements organization reads and writes directly on the ACT table and its companion tables, and
 * hands creation, enabling and disabling to the organization API service. Searches go through one
 * shared EntitySearch. Each row found is then given its parent's name and its organization-level
 * password policy by separate single-value queries. Writes go through write, which turns attribute
 * names into ACT columns, then either creates the row through the API or issues one UPDATE, and
 * finally replaces the policy row via policy. Lookups by name skip rows with status Deleted while
 * lookups by key do not, and the bulk methods run the single-id methods one at a time through
 * each.
 */
package oracle.iam.identity.orgmgmt.impl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcOrganizationOperationsIntf;

import com.selmedor.xl.util.DirectDB;

import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.api.OrganizationManagerConstants;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.platform.authopss.vo.EntityPublication;

/**
 * The organization service over the organization table: an organization is an ACT row, its id its
 * ACT_KEY. The name, status and type go by the names of OrganizationManagerConstants (Organization
 * Name, Organization Status, Organization Customer Type: ACT_NAME, ACT_STATUS, ACT_CUST_TYPE), the
 * other columns of ACT by their own name (act_key, parent_key ...); the keys come as numbers (Long).
 * The parent organization's name is read with the organization. The organization's password policy
 * (Password Policy Key, or Password Policy Name) is its PWT row with no role (PWT_EMP_TYPE null), as the
 * password policy code reads it. A deleted organization keeps its row with the status Deleted.
 */
public class OrganizationManagerImpl implements OrganizationManager {

    /**
     * Attribute-name strings used as keys of the attribute maps that search builds and write
     * consumes.
     */
    private static final String NAME = OrganizationManagerConstants.AttributeName.ORG_NAME.getId();
    private static final String STATUS = OrganizationManagerConstants.AttributeName.ORG_STATUS.getId();
    private static final String PARENT_KEY = OrganizationManagerConstants.AttributeName.ORG_PARENT_KEY.getId();
    private static final String PARENT_NAME = OrganizationManagerConstants.AttributeName.ORG_PARENT_NAME.getId();
    private static final String POLICY_KEY = OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_KEY.getId();
    private static final String POLICY_NAME = OrganizationManagerConstants.AttributeName.ORG_PASSWORD_POLICY_NAME.getId();

    /**
     * The same EntitySearch serves search, the attribute-to-column lookup in write, and refresh
     * from setUdfInMds.
     */
    private static final EntitySearch ORGANIZATIONS = new EntitySearch("ACT", "ACT_KEY", new String[][] {
        {NAME, "ACT_NAME"},
        {STATUS, "ACT_STATUS"},
        {OrganizationManagerConstants.AttributeName.ORG_TYPE.getId(), "ACT_CUST_TYPE"}}, null);

    public List<Organization> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException {
        // retAttrs is copied because the derived attributes are taken out before the set reaches
        // the ACT search; null means every attribute, which turns on both lookups below.
        Set<String> read = retAttrs == null ? null : new HashSet<String>(retAttrs);
        boolean parentName = read == null || read.remove(PARENT_NAME);
        // Because | does not short-circuit, both policy names leave the set, so neither reaches
        // the ACT search; the policy is read when either was asked for.
        boolean policy = read == null || read.remove(POLICY_NAME) | read.remove(POLICY_KEY);
        if (read != null) {
            // The parent name is looked up from parent_key, so that key is added to the columns
            // read and then also appears in the result.
            if (parentName)
                read.add(PARENT_KEY);
        }
        try {
            List<Organization> organizations = new ArrayList<Organization>();
            for (Map<String, Object> row : ORGANIZATIONS.search(criteria, read, configParams)) {
                // The row's key entry is taken out before the copy, so it is not among the
                // attributes.
                String key = (String) row.remove("");
                HashMap<String, Object> attributes = new HashMap<String, Object>(row);
                for (OrganizationManagerConstants.AttributeName keyAttribute : OrganizationManagerConstants.AttributeName.values()) {
                    Object value = attributes.get(keyAttribute.getId());
                    // Numeric columns come back as BigDecimal, and each enum attribute holding one
                    // becomes a Long, so 42 becomes 42L; longValueExact throws ArithmeticException
                    // on a fraction or a value beyond the long range.
                    if (value instanceof BigDecimal) {
                        attributes.put(keyAttribute.getId(), Long.valueOf(((BigDecimal) value).longValueExact()));
                    }
                }
                if (parentName) {
                    Object parent = attributes.get(PARENT_KEY);
                    // A null parent_key gives a null parent name without running a query.
                    attributes.put(PARENT_NAME, parent == null ? null
                        : DBQuery.value("SELECT ACT_NAME FROM ACT WHERE ACT_KEY = ?", parent));
                }
                if (policy) {
                    // Only the PWT row with null PWT_EMP_TYPE is the organization's own policy;
                    // both the key and the PWR name are put, each null when there is no such row.
                    String policyKey = DBQuery.value("SELECT PWR_KEY FROM PWT WHERE ACT_KEY = ? AND PWT_EMP_TYPE IS NULL", Long.valueOf(key));
                    attributes.put(POLICY_KEY, policyKey == null ? null : Long.valueOf(policyKey));
                    attributes.put(POLICY_NAME, policyKey == null ? null
                        : DBQuery.value("SELECT PWR_NAME FROM PWR WHERE PWR_KEY = ?", Long.valueOf(policyKey)));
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
        // By id the string is parsed to Long to match the numeric key, so "42" gives act_key = 42;
        // a non-numeric id throws NumberFormatException.
        SearchCriteria criteria = new SearchCriteria(isName ? NAME : OrganizationManagerConstants.AttributeName.ID_FIELD.getId(),
            isName ? orgId : Long.valueOf(orgId), SearchCriteria.Operator.EQUAL);
        // Only a lookup by name excludes deleted organizations, so a deleted one is still found by
        // its key.
        if (isName)
            criteria = and(criteria, new SearchCriteria(STATUS, "Deleted", SearchCriteria.Operator.NOT_EQUAL));
        List<Organization> found = search(criteria, retAttrs, null);
        if (found.isEmpty()) {
            throw new OrganizationManagerException("No organization " + orgId);
        }
        // When several rows match, the first one the search returns is given.
        return found.get(0);
    }

    /**
     * Resolves a name or key string to the stored ACT_KEY and confirms the row exists. As in
     * getDetails, names ignore deleted rows but keys find them. A missing organization is a
     * checked ValidationFailedException here, unlike the unchecked one getDetails throws.
     */
    private String key(String orgId, boolean isName) throws ValidationFailedException {
        String key = isName ? DBQuery.value("SELECT ACT_KEY FROM ACT WHERE ACT_NAME = ? AND ACT_STATUS <> 'Deleted'", orgId)
            : DBQuery.value("SELECT ACT_KEY FROM ACT WHERE ACT_KEY = ?", Long.valueOf(orgId));
        if (key == null)
            throw new ValidationFailedException("No organization " + orgId);
        return key;
    }

    /** Writes the attributes to the columns they name; a new organization is made by the organization API. */
    private String write(String key, Map<String, Object> attributes) throws ValidationFailedException {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            List<String> columns = new ArrayList<String>();
            List<Object> values = new ArrayList<Object>();
            // The policy is rewritten whenever either policy attribute is present, even with a
            // null value, which is how a caller removes it.
            boolean policy = attributes.containsKey(POLICY_KEY) || attributes.containsKey(POLICY_NAME);
            Object policyKey = attributes.get(POLICY_KEY);
            // An explicit key wins over a name; a name is turned into its PWR key, and an unknown
            // name is refused before anything is written.
            if (policyKey == null && attributes.get(POLICY_NAME) != null) {
                policyKey = DBQuery.value("SELECT PWR_KEY FROM PWR WHERE PWR_NAME = ?", attributes.get(POLICY_NAME));
                if (policyKey == null)
                    throw new ValidationFailedException("No password policy " + attributes.get(POLICY_NAME));
            }
            for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
                // The policy attributes are not ACT columns; policy handles them after the row is
                // written.
                if (attribute.getKey().equals(POLICY_KEY) || attribute.getKey().equals(POLICY_NAME))
                    continue;
                // A parent given by name is resolved to its key, skipping deleted organizations,
                // and stored in PARENT_KEY; a null parent name is ignored rather than clearing the
                // parent.
                if (attribute.getKey().equals(PARENT_NAME)) {
                    if (attribute.getValue() == null)
                        continue;
                    columns.add("PARENT_KEY");
                    values.add(Long.valueOf(key(attribute.getValue().toString(), true)));
                    continue;
                }
                // Every other attribute must map to an ACT column through the shared EntitySearch.
                // An unknown name, or the key column itself, is refused, which is why modify drops
                // act_key first.
                String column = ORGANIZATIONS.column(con, attribute.getKey());
                if (column == null || column.equals("ACT_KEY"))
                    throw new ValidationFailedException("An organization's " + attribute.getKey() + " cannot be set");
                // Each column and its value are appended together, so their positions stay paired
                // both for create and for the UPDATE bindings.
                columns.add(column);
                values.add(attribute.getValue());
            }
            // A null key means a new organization; create returns its key, which is then used for
            // the policy row.
            if (key == null)
                return policy(create(columns, values), policy, policyKey);
            // The UPDATE always stamps ACT_UPDATE and then sets each collected column. For
            // example, name and status give UPDATE ACT SET ACT_UPDATE = SYSDATE, ACT_NAME = ?,
            // ACT_STATUS = ? WHERE ACT_KEY = ?, with the column order taken from the map's
            // iteration.
            StringBuilder sql = new StringBuilder("UPDATE ACT SET ACT_UPDATE = SYSDATE");
            for (String column : columns)
                sql.append(", ").append(column).append(" = ?");
            sql.append(" WHERE ACT_KEY = ?");
            // The key is bound last, matching the WHERE placeholder that follows the SET
            // placeholders.
            values.add(Long.valueOf(key));
            PreparedStatement ps = con.prepareStatement(sql.toString());
            try {
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                // The updated row count is not checked, since modify has already confirmed the row
                // through key.
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            return policy(key, policy, policyKey);
        } catch (SQLException e) {
            throw new OrganizationManagerException("Cannot write the organization " + attributes, e);
        } catch (NamingException e) {
            throw new OrganizationManagerException("Cannot write the organization " + attributes, e);
        } finally {
            // The connection is returned on every path, including the create path, which uses it
            // only for column lookup.
            DirectDB.returnConnection(con);
        }
    }

    /** Keeps the organization's password policy when one was given (a null policy removes it); gives the key. */
    private static String policy(String key, boolean given, Object policyKey) {
        // When no policy attribute was given, the existing PWT row is left untouched.
        if (!given)
            return key;
        // Deleting first keeps at most one organization-level row; a null policyKey inserts
        // nothing, so the organization ends with no policy.
        DBQuery.update("DELETE FROM PWT WHERE ACT_KEY = ? AND PWT_EMP_TYPE IS NULL", Long.valueOf(key));
        // The new row takes its key from PWT_SEQ and the current time for creation and update;
        // policyKey may be a Long or a string, so it is reparsed through toString.
        if (policyKey != null)
            DBQuery.update("INSERT INTO PWT (PWT_KEY, ACT_KEY, PWR_KEY, PWT_ROWVER, PWT_DATA_LEVEL, PWT_CREATE, PWT_UPDATE)"
                + " VALUES (PWT_SEQ.NEXTVAL, ?, ?, HEXTORAW('0000000000000000'), 0, SYSDATE, SYSDATE)", Long.valueOf(key),
                Long.valueOf(policyKey.toString()));
        return key;
    }

    /**
     * Makes the organization as the server does, through the organization API (tcOrganizationOperationsIntf,
     * its data object tcACT): with its order and organization process, active, and administered by the
     * creator's groups and SYSTEM ADMINISTRATORS (AAD), so users can be made in it.
     */
    private static String create(List<String> columns, List<Object> values) {
        // The API takes lowercase column names mapped to string values. act_disabled is set to 0
        // so the organization starts enabled, null values are left out, and other values become
        // their toString, so ACT_NAME "Sales" becomes act_name=Sales.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("act_disabled", "0");
        for (int i = 0; i < columns.size(); i++)
            if (values.get(i) != null)
                fields.put(columns.get(i).toLowerCase(), values.get(i).toString());
        // Every failure of the call is wrapped in the unchecked OrganizationManagerException, and
        // the service handle is closed whether or not the call succeeds.
        tcOrganizationOperationsIntf organizations = Platform.getService(tcOrganizationOperationsIntf.class);
        try {
            return String.valueOf(organizations.createOrganization(fields));
        } catch (Exception e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        } finally {
            organizations.close();
        }
    }

    public String create(Organization organization) {
        // A name is required, must not be blank, and must not belong to an organization that is
        // not deleted, so the name of a deleted organization can be used again.
        Object name = organization.getAttribute(NAME);
        if (name == null || name.toString().trim().length() == 0)
            throw new OrganizationManagerException("An organization needs a name");
        if (DBQuery.value("SELECT ACT_KEY FROM ACT WHERE ACT_NAME = ? AND ACT_STATUS <> 'Deleted'", name) != null)
            throw new OrganizationManagerException("An organization named " + name + " exists");
        try {
            // Validation failures from write, such as an unknown column or policy name, are
            // rethrown unchecked because create declares no checked exception.
            return write(null, organization.getAttributes());
        } catch (ValidationFailedException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        }
    }

    public String modify(Organization organization) {
        try {
            // The entity id must be an existing key, and a deleted organization is accepted here.
            String key = key(organization.getEntityId(), false);
            Object name = organization.getAttribute(NAME);
            if (name != null) {
                // The new name may equal the organization's own current name but not the name of
                // another organization that is not deleted.
                String other = DBQuery.value("SELECT ACT_KEY FROM ACT WHERE ACT_NAME = ? AND ACT_STATUS <> 'Deleted'", name);
                if (other != null && !other.equals(key))
                    throw new OrganizationManagerException("An organization named " + name + " exists");
            }
            // The attributes are copied so that dropping act_key leaves the caller's Organization
            // unchanged.
            HashMap<String, Object> attributes = new HashMap<String, Object>(organization.getAttributes());
            attributes.remove(OrganizationManagerConstants.AttributeName.ID_FIELD.getId());
            return write(key, attributes);
        } catch (ValidationFailedException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        }
    }

    /**
     * Enables or disables the organization through the organization API, whose data object (tcACT) refuses to
     * disable one that has users or child organizations and adds its process's Enable or Disable Organization task.
     */
    private void status(String orgId, boolean isName, boolean enable) throws ValidationFailedException {
        // The key is resolved first, so a missing organization fails with
        // ValidationFailedException before the service is fetched.
        long key = Long.parseLong(key(orgId, isName));
        tcOrganizationOperationsIntf organizations = Platform.getService(tcOrganizationOperationsIntf.class);
        try {
            if (enable)
                organizations.enableOrganization(key);
            else
                organizations.disableOrganization(key);
        } catch (tcAPIException e) {
            // An API error that carries a code becomes a Refusal, so each can report that code;
            // one without a code keeps only its message, and any other failure becomes unchecked.
            throw e.getErrorCode() == null ? new ValidationFailedException(e.getMessage()) : new Refusal(e.getErrorCode(), e.getMessage());
        } catch (Exception e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        } finally {
            organizations.close();
        }
    }

    public void enable(String orgId, boolean isName) throws ValidationFailedException {
        status(orgId, isName, true);
    }

    public void disable(String orgId, boolean isName) throws ValidationFailedException {
        status(orgId, isName, false);
    }

    /**
     * Deletes the organization: refused while users or organizations below it that are not deleted
     * remain.
     */
    public void delete(String orgId, boolean isName) throws ValidationFailedException {
        // key accepts a deleted organization when given its key, so the checks below then run
        // against it again.
        Long key = Long.valueOf(key(orgId, isName));
        // COUNT(*) comes back as text, so it is compared with "0"; only users and child
        // organizations whose status is not Deleted block the delete.
        if (DBQuery.value("SELECT COUNT(*) FROM USR WHERE ACT_KEY = ? AND USR_STATUS <> 'Deleted'", key).equals("0") == false)
            throw new Refusal("DOBJ.ACT_DELETE_FAILED_USERS_EXIST", "The organization " + orgId + " has users");
        if (DBQuery.value("SELECT COUNT(*) FROM ACT WHERE PARENT_KEY = ? AND ACT_STATUS <> 'Deleted'", key).equals("0") == false)
            throw new Refusal("DOBJ.ACT_DELETE_FAILED_SUB_ORGS_EXIST", "The organization " + orgId + " has child organizations");
        // The row is kept but marked Deleted and disabled, so from then on name lookups and name
        // uniqueness checks ignore it.
        DBQuery.update("UPDATE ACT SET ACT_STATUS = 'Deleted', ACT_DISABLED = '1', ACT_UPDATE = SYSDATE WHERE ACT_KEY = ?", key);
    }

    public void delete(String orgId, Map<String, Object> controlParams) throws ValidationFailedException {
        // Only Boolean.TRUE under isOrgName selects a lookup by name; a null map, a missing entry
        // or the string "true" all mean orgId is a key.
        Object isName = controlParams == null ? null : controlParams.get("isOrgName");
        delete(orgId, Boolean.TRUE.equals(isName));
    }

    /** A refusal with the data object's error code, the key of its text in the identity Logging bundle. */
    private static final class Refusal extends ValidationFailedException {
        /**
         * each reads this to report the code in place of the message.
         */
        private final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * One single-id operation as run by each; only its ValidationFailedException becomes a
     * recorded failure.
     */
    private interface Change {
        void apply(String orgId) throws ValidationFailedException;
    }

    /**
     * Runs the change for every id in the set's iteration order and records each id as succeeded
     * or failed, so one refused id does not stop the rest. An unchecked
     * OrganizationManagerException still escapes and ends the whole batch with no result.
     */
    private static OrganizationManagerBulkResult each(Set<String> orgIds, Change change) {
        OrganizationManagerBulkResult result = new OrganizationManagerBulkResult();
        for (String orgId : orgIds) {
            try {
                change.apply(orgId);
                result.addSucceeded(orgId);
            } catch (ValidationFailedException e) {
                // The failure is rebuilt as the kernel ValidationFailedException. It passes the
                // Refusal's code, or for other failures the message, ahead of the message itself,
                // with the original exception as the last argument.
                result.addFailed(orgId, new oracle.iam.platform.kernel.ValidationFailedException(0,
                    e instanceof Refusal ? ((Refusal) e).code : e.getMessage(), e.getMessage(), null, e));
            }
        }
        return result;
    }

    /**
     * isName is final so the anonymous Change can read it, and the call goes to this instance's
     * single-id enable.
     */
    public OrganizationManagerBulkResult enable(Set<String> orgIds, final boolean isName) {
        return each(orgIds, new Change() {
            public void apply(String orgId) throws ValidationFailedException {
                enable(orgId, isName);
            }
        });
    }

    public OrganizationManagerBulkResult disable(Set<String> orgIds, final boolean isName) {
        return each(orgIds, new Change() {
            public void apply(String orgId) throws ValidationFailedException {
                disable(orgId, isName);
            }
        });
    }

    public OrganizationManagerBulkResult delete(Set<String> orgIds, final boolean isName) {
        return each(orgIds, new Change() {
            public void apply(String orgId) throws ValidationFailedException {
                delete(orgId, isName);
            }
        });
    }

    public void setUdfInMds() {
        // Refreshes the EntitySearch that both search and write use to map attributes to columns.
        ORGANIZATIONS.refresh();
    }

    private static SearchCriteria and(SearchCriteria first, SearchCriteria second) {
        // Joins an optional second criterion: null leaves the first unchanged, and otherwise the
        // two are joined by AND.
        return second == null ? first : new SearchCriteria(first, second, SearchCriteria.Operator.AND);
    }

    public List<Organization> getChildOrganizations(String orgId, Set<String> retAttrs, HashMap<String, Object> configParams)
        throws AccessDeniedException {
        // Children match on parent_key equal to the parsed key; a null orgId is passed to the
        // criterion as a null value.
        return search(new SearchCriteria(PARENT_KEY, orgId == null ? null : Long.valueOf(orgId), SearchCriteria.Operator.EQUAL),
            retAttrs, configParams);
    }

    private static List<User> users(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams) {
        try {
            // Users are searched through the UserManager service, and its checked exceptions are
            // rethrown as the unchecked OrganizationManagerException.
            return Platform.getService(UserManager.class).search(criteria, retAttrs, configParams);
        } catch (oracle.iam.identity.exception.UserSearchException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        } catch (AccessDeniedException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        }
    }

    public List<User> getOrganizationMembers(String orgId, Set<String> retAttrs, SearchCriteria criteria,
                                             HashMap<String, Object> configParams) {
        // Membership means the user's home organization: the organization criterion is ANDed with
        // the caller's optional criteria.
        return users(and(new SearchCriteria(UserManagerConstants.AttributeName.USER_ORGANIZATION.getId(), Long.valueOf(orgId),
            SearchCriteria.Operator.EQUAL), criteria), retAttrs, configParams);
    }

    public List<Organization> getUserMemberships(String userId, Set<String> retAttrs, SearchCriteria criteria,
                                                 HashMap<String, Object> configParams) throws AccessDeniedException {
        // A user has only its one home organization; an unknown user, or one with no organization,
        // gives an empty list without a search.
        String orgKey = DBQuery.value("SELECT ACT_KEY FROM USR WHERE USR_KEY = ?", Long.valueOf(userId));
        if (orgKey == null)
            return new ArrayList<Organization>();
        // The caller's criteria can still filter that single organization out.
        return search(and(new SearchCriteria(OrganizationManagerConstants.AttributeName.ID_FIELD.getId(), Long.valueOf(orgKey),
            SearchCriteria.Operator.EQUAL), criteria), retAttrs, configParams);
    }

    /** The roles published to the organization (entity publications of roles in its scope), the page and order configParams ask for. */
    public List<Role> getRolesAvailableToOrganization(String orgId, SearchCriteria criteria, Set<String> retAttrs,
                                                     HashMap<String, Object> configParams) throws AccessDeniedException {
        SearchCriteria published = null;
        // Each published role adds a criterion that role key equals its entity id, and these are
        // chained with OR. Publications of 5 and 9 give (key = 5 OR key = 9), which is then ANDed
        // with the criteria.
        for (EntityPublication publication : Platform.getService(EntityPublicationService.class)
                 .listEntityPublicationsInScope(PolicyConstants.Resources.ROLE, orgId, null)) {
            SearchCriteria role = new SearchCriteria(RoleManagerConstants.ROLE_KEY, Long.valueOf(publication.getEntityId()),
                SearchCriteria.Operator.EQUAL);
            published = published == null ? role : new SearchCriteria(published, role, SearchCriteria.Operator.OR);
        }
        // With nothing published the role service is not called, so a search with no role
        // restriction never runs.
        if (published == null)
            return new ArrayList<Role>();
        try {
            return Platform.getService(RoleManager.class).search(and(published, criteria), retAttrs, configParams);
        } catch (oracle.iam.identity.exception.RoleSearchException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        }
    }

    /** The organization's rule of available roles (ACT_RULE "AvailableRoles", the rule serialized), or null. */
    public SearchRule getAvailableRolesRule(String orgId) {
        return rule(orgId, AVAILABLE_ROLES);
    }

    /** The roles that meet the rule. */
    public List<Role> previewDynamicAvailableRoles(String orgId, SearchRule rule, Set<String> retAttrs,
                                                   Map<String, Object> configParams) throws AccessDeniedException {
        try {
            // configParams is copied into a HashMap because the role search takes that type; a
            // null map stays null.
            return Platform.getService(RoleManager.class).search(rule, retAttrs,
                configParams == null ? null : new HashMap<String, Object>(configParams));
        } catch (oracle.iam.identity.exception.RoleSearchException e) {
            throw new OrganizationManagerException(e.getMessage(), e);
        }
    }

    /** The users of the organization that meet the rule. */
    public List<User> previewDynamicUserMembership(String orgId, SearchRule rule, Set<String> retAttrs,
                                                   HashMap<String, Object> configParams) {
        // With no organization the rule runs over all users; with one, it is ANDed with
        // home-organization membership.
        return orgId == null ? users(rule, retAttrs, configParams) : getOrganizationMembers(orgId, retAttrs, rule, configParams);
    }

    /** The organization's user membership rule (ACT_RULE "UserMembership", the rule serialized), or null. */
    public SearchRule getUserMembershipRule(String orgId) {
        return rule(orgId, USER_MEMBERSHIP);
    }

    /** Keeps the organization's user membership rule, as a role's is kept; a null rule removes it. */
    public void setUserMembershipRule(String orgId, SearchRule rule) {
        keepRule(orgId, USER_MEMBERSHIP, rule);
    }

    /** Keeps the organization's rule of available roles; a null rule removes it. */
    public String setAvailableRolesRule(String orgId, SearchRule rule) {
        keepRule(orgId, AVAILABLE_ROLES, rule);
        // orgId is returned exactly as given.
        return orgId;
    }

    /**
     * The RULE_NAME values in ACT_RULE; keepRule keeps one row per organization and name.
     */
    private static final String USER_MEMBERSHIP = "UserMembership";
    private static final String AVAILABLE_ROLES = "AvailableRoles";

    private static SearchRule rule(String orgId, String name) {
        // RULE_DATA holds the Base64 text that keepRule writes, and a missing row means no rule.
        String data = DBQuery.value("select RULE_DATA from ACT_RULE where ACT_KEY = ? and RULE_NAME = ?", Long.valueOf(orgId), name);
        if (data == null)
            return null;
        try {
            // The text is decoded and read back as a serialized SearchRule; bad Base64, an unknown
            // class or a wrong type all become OrganizationManagerException.
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                    new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(data)));
            return (SearchRule) in.readObject();
        } catch (Exception e) {
            throw new OrganizationManagerException("The rule of the organization " + orgId + " cannot be read", e);
        }
    }

    /** The organization must exist. */
    private static void keepRule(String orgId, String name, SearchRule rule) {
        Long key = Long.valueOf(orgId);
        // Existence is checked by key only, so a deleted organization can still be given a rule.
        if (DBQuery.value("select ACT_KEY from ACT where ACT_KEY = ?", key) == null)
            throw new OrganizationManagerException("No organization has the key " + orgId);
        // The old row is removed first, so saving replaces it, and a null rule simply leaves none.
        DBQuery.update("delete from ACT_RULE where ACT_KEY = ? and RULE_NAME = ?", key, name);
        if (rule == null)
            return;
        // The rule is written with Java serialization and stored as Base64 text, the form that
        // rule reads back.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try {
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(rule);
            out.close();
        } catch (java.io.IOException e) {
            throw new OrganizationManagerException("The rule of the organization " + orgId + " cannot be kept", e);
        }
        DBQuery.update("insert into ACT_RULE (ACT_KEY, RULE_NAME, RULE_DATA) values (?, ?, ?)", key, name,
                java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }
}

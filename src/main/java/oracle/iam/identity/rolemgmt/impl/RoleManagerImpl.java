/*
 * Serves roles from the group tables. Searches and look-ups go through the EntitySearch ROLES and
 * add pseudo attributes row by row. The hierarchy walks read GPG recursively and then load each
 * role through search or getDetails. Member lists gather USG rows per role, fetch each user
 * through the platform's UserManager, then sort and page the whole list. Creation, modification,
 * adding relationships and the grant check are delegated to the internal service, grants and
 * revokes go to the group operations API, and everything else is direct SQL through DBQuery.
 */
package oracle.iam.identity.rolemgmt.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.NoSuchRoleGrantException;
import oracle.iam.identity.exception.RoleGrantLookupException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.RoleRelationshipRemoveException;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.internal.api.RoleManagerInternal;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.utils.DBQuery;
import oracle.iam.identity.vo.Relationship;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * The role service over the group tables: a role is a UGP row, its id its UGP_KEY; the attributes
 * named in RoleManagerConstants (Role Key, Role Name, Role Display Name, ugp_data_level, Role
 * Update Date) are the columns UGP_KEY, UGP_NAME, UGP_DISPLAY_NAME, UGP_DATA_LEVEL, UGP_UPDATE (the
 * Role Unique Name is the name too: the roles are all in the default namespace), the Role
 * Category Key is ROLE_CATEGORY_KEY and the Role Category Name that category's name, the
 * other columns of UGP (user defined ones too) go by their own name. A role that is a member of
 * another is a GPG row (UGP_KEY the role, GPG_UGP_KEY its member, the child role). Creating and
 * changing a role, adding a relationship and reading a grant are the internal role service's work.
 * The role's category is UGP_ROLE_CATEGORY_KEY (Role Category Key); a search may also ask for the
 * role's "Catalog Attributes" (its catalog item, or null) and "Access Policies" (the keys of the
 * policies that grant it, POG). Roles have no user membership rules here.
 */
public class RoleManagerImpl implements RoleManager {

    /**
     * ROLE_NAME and ROLE_UNIQUE_NAME share UGP_NAME, so either attribute matches the same role.
     * Every key column read back is turned into a string by search.
     */
    private static final EntitySearch ROLES = new EntitySearch("UGP", "UGP_KEY", new String[][] {
        {RoleManagerConstants.ROLE_KEY, "UGP_KEY"},
        {RoleManagerConstants.ROLE_NAME, "UGP_NAME"},
        {RoleManagerConstants.ROLE_UNIQUE_NAME, "UGP_NAME"},
        {RoleManagerConstants.ROLE_DISPLAY_NAME, "UGP_DISPLAY_NAME"},
        {RoleManagerConstants.ROLE_DATA_LEVEL, "UGP_DATA_LEVEL"},
        {RoleManagerConstants.ROLE_UPDATE_DATE, "UGP_UPDATE"},
        {RoleManagerConstants.ROLE_CATEGORY_KEY, "UGP_ROLE_CATEGORY_KEY"}}, null);

    /**
     * These are pseudo attribute names. They are never passed to ROLES and are filled in by search
     * only when asked for.
     */
    private static final String CATALOG_ATTRIBUTES = "Catalog Attributes";

    private static final String ACCESS_POLICIES = "Access Policies";

    /**
     * The internal service is looked up from the platform on every call rather than held in a
     * field.
     */
    private static RoleManagerInternal internal() {
        return Platform.getService(RoleManagerInternal.class);
    }

    public List<Role> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
            throws AccessDeniedException, RoleSearchException {
        // A copy is changed so that the caller's set stays as given. When retAttrs is null, none
        // of the pseudo attributes is filled.
        Set<String> read = retAttrs == null ? null : new HashSet<String>(retAttrs);
        // Removing each name both tells whether it was asked for and keeps it away from ROLES,
        // which maps no column to it.
        boolean catalog = read != null && read.remove(CATALOG_ATTRIBUTES);
        boolean accessPolicies = read != null && read.remove(ACCESS_POLICIES);
        try {
            // the category's name is the ROLE_CATEGORY row of the role's category key
            boolean categoryName = read != null && read.remove(RoleManagerConstants.ROLE_CATEGORY_NAME);
            // The category key is read even when not asked for, because the name lookup needs it.
            // It then stays in the returned attributes.
            if (categoryName) {
                read.add(RoleManagerConstants.ROLE_CATEGORY_KEY);
            }
            List<Role> roles = new ArrayList<Role>();
            for (Map<String, Object> row : ROLES.search(criteria, read, configParams)) {
                // The id entry is taken out of the row so that it is not kept as an attribute, and
                // it becomes the role's entity id.
                String key = (String) row.remove("");
                // Both key columns, when read as BigDecimal, become strings so that Role Key
                // equals getEntityId and Role Category Key can be passed on as a key. For example,
                // UGP_KEY 42 becomes "42".
                for (String keyAttribute : new String[] {RoleManagerConstants.ROLE_KEY, RoleManagerConstants.ROLE_CATEGORY_KEY}) {
                    Object value = row.get(keyAttribute);
                    if (value instanceof java.math.BigDecimal)
                        row.put(keyAttribute, value.toString()); // the keys go as the role's id does
                }
                if (catalog) {
                    try {
                        // This makes one catalog call per role, with a null first argument, the
                        // role's key and the Role type. A CatalogException stands for no catalog
                        // item.
                        row.put(CATALOG_ATTRIBUTES, Platform.getService(CatalogService.class).getCatalogItemDetails(null, key,
                            OIMType.Role, null));
                    } catch (CatalogException e) {
                        row.put(CATALOG_ATTRIBUTES, null); // no catalog item for the role
                    }
                }
                // The policy keys are read per role in ascending POL_KEY order.
                if (accessPolicies)
                    row.put(ACCESS_POLICIES, DBQuery.column("select POL_KEY from POG where UGP_KEY = ? order by POL_KEY",
                        Long.valueOf(key)));
                // This is one query per role on the category key already in the row, which by now
                // is a string.
                if (categoryName)
                    row.put(RoleManagerConstants.ROLE_CATEGORY_NAME, DBQuery.value(
                        "select ROLE_CATEGORY_NAME from ROLE_CATEGORY where ROLE_CATEGORY_KEY = ?", row.get(RoleManagerConstants.ROLE_CATEGORY_KEY)));
                // The row is copied into a fresh map, so each Role gets its own attribute map.
                roles.add(new Role(key, new HashMap<String, Object>(row)));
            }
            return roles;
        } catch (IllegalArgumentException e) {
            throw new RoleSearchException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new RoleSearchException("Cannot search the roles for " + criteria, e);
        } catch (NamingException e) {
            throw new RoleSearchException("Cannot search the roles for " + criteria, e);
        }
    }

    /**
     * The columns of UGP are read again, so a column added to the role form is an attribute of
     * roles from now on.
     */
    public void updateEntityDefinition() {
        ROLES.refresh();
    }

    public List<Role> getRoleChildren(String roleKey, boolean indirect) throws AccessDeniedException {
        Connection con = null;
        try {
            // One connection serves the whole recursive walk and is returned in finally, also when
            // the walk fails.
            con = DirectDB.getConnection();
            List<String> keys = new ArrayList<String>();
            // Keys are collected first and roles loaded afterwards, so the walk ends before any
            // search runs.
            children(con, Long.parseLong(roleKey), indirect, keys, new HashSet<Long>());
            List<Role> roles = new ArrayList<Role>();
            for (String key : keys) {
                try {
                    // Each child costs one getDetails with every attribute, since retAttrs is
                    // null.
                    roles.add(getDetails(key, null));
                } catch (NoSuchRoleException e) {
                    // a GPG row of a role since deleted: no child
                } catch (RoleLookupException e) {
                    // Other lookup failures become unchecked, since the method declares only
                    // AccessDeniedException.
                    throw new IllegalStateException("Cannot read the role " + key, e);
                }
            }
            return roles;
        } catch (SQLException e) {
            // Database and naming failures also become IllegalStateException for the same reason.
            throw new IllegalStateException("Cannot read the children of the role " + roleKey, e);
        } catch (NamingException e) {
            throw new IllegalStateException("Cannot read the children of the role " + roleKey, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * This is a depth-first walk over GPG from roleKey: seen holds the roles already expanded, and
     * keys holds each child once in order of discovery. For example, with 1→{2,3} and 2→{4}, the
     * indirect walk gives 2, 4, 3 and the direct walk gives 2, 3.
     */
    private static void children(Connection con, long roleKey, boolean indirect, List<String> keys, Set<Long> seen)
            throws SQLException {
        // A role reached a second time is not expanded again, which ends cycles. With a cycle back
        // to the start role, the start role itself lands in keys.
        if (!seen.add(roleKey))
            return;
        List<Long> members = new ArrayList<Long>();
        // The members are read and the statement closed before recursing, so only one statement is
        // open at a time on the shared connection.
        PreparedStatement ps = con.prepareStatement("select GPG_UGP_KEY from GPG where UGP_KEY = ? order by GPG_UGP_KEY");
        try {
            ps.setLong(1, roleKey);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                members.add(rs.getLong(1));
        } finally {
            ps.close();
        }
        for (Long member : members) {
            // A role reached through two paths is listed once, at its first position.
            if (!keys.contains(member.toString()))
                keys.add(member.toString());
            if (indirect)
                children(con, member, true, keys, seen);
        }
    }

    public Role getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchRoleException, RoleLookupException {
        List<Role> roles;
        try {
            // With null configParams the search uses its defaults, and the pseudo attributes work
            // here as in search.
            roles = search(new SearchCriteria(attributeName, attributeValue, SearchCriteria.Operator.EQUAL), retAttrs, null);
        } catch (RoleSearchException e) {
            throw new RoleLookupException(e.getMessage(), e);
        }
        if (roles.isEmpty())
            throw new NoSuchRoleException("No role has " + attributeName + " " + attributeValue);
        // Several matches are not an error here: the first one found is returned.
        return roles.get(0);
    }

    public Role getDetails(String roleKey, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchRoleException, RoleLookupException {
        return getDetails(RoleManagerConstants.ROLE_KEY, roleKey, retAttrs);
    }

    public RoleManagerResult create(Role role)
            throws ValidationFailedException, AccessDeniedException, RoleAlreadyExistsException, RoleCreateException {
        // The whole call is delegated. Validation, uniqueness and the writes happen in the
        // internal service.
        return internal().create(role);
    }

    public RoleManagerResult modify(Role role) throws ValidationFailedException, AccessDeniedException, NoSuchRoleException {
        return internal().modify(role);
    }

    public RoleManagerResult addRoleRelationship(String parentRoleKey, String childRoleKey)
            throws ValidationFailedException, AccessDeniedException, RoleRelationshipException {
        return internal().addRoleRelationship(parentRoleKey, childRoleKey);
    }

    public boolean isRoleGranted(String roleKey, String userKey, boolean indirect) throws AccessDeniedException {
        return internal().isRoleGranted(roleKey, userKey, indirect);
    }

    /** The role's membership rule (UGP_MEMBERSHIP_RULE, the rule serialized), or null if it has none. */
    public SearchRule getUserMembershipRule(String roleKey)
            throws AccessDeniedException, NoSuchRoleException, RoleLookupException {
        // This call is made only for its exception: a missing role raises NoSuchRoleException
        // before the rule table is read.
        getDetails(roleKey, null);
        String data = DBQuery.value("select RULE_DATA from UGP_MEMBERSHIP_RULE where UGP_KEY = ?", Long.valueOf(roleKey));
        // No row means the role has no rule, which is not an error.
        if (data == null)
            return null;
        try {
            // RULE_DATA holds the Base64 text of a Java-serialized SearchRule, as
            // setUserMembershipRule writes it. Any decoding or class failure becomes
            // RoleLookupException.
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                    new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(data)));
            return (SearchRule) in.readObject();
        } catch (Exception e) {
            throw new RoleLookupException("The membership rule of the role " + roleKey + " cannot be read", e);
        }
    }

    /** Keeps the role's membership rule; a null rule removes it. The role must exist. */
    public void setUserMembershipRule(String roleKey, SearchRule rule)
            throws ValidationFailedException, AccessDeniedException, NoSuchRoleException, RoleModifyException {
        Long key = Long.valueOf(roleKey);
        // The role's existence is checked first, so an unknown key gives NoSuchRoleException
        // rather than writing a rule for no role.
        if (DBQuery.value("select UGP_KEY from UGP where UGP_KEY = ?", key) == null)
            throw new NoSuchRoleException("No role has the key " + roleKey);
        // The old rule is deleted first, so this method leaves at most one row per role, and a
        // null rule just leaves the role without one.
        DBQuery.update("delete from UGP_MEMBERSHIP_RULE where UGP_KEY = ?", key);
        if (rule == null)
            return;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try {
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(rule);
            // Closing flushes the object stream, so toByteArray below holds the whole serialized
            // rule.
            out.close();
        } catch (java.io.IOException e) {
            throw new RoleModifyException("The membership rule of the role " + roleKey + " cannot be kept", e);
        }
        // The bytes are stored as Base64 text, the form getUserMembershipRule decodes.
        DBQuery.update("insert into UGP_MEMBERSHIP_RULE (UGP_KEY, RULE_DATA) values (?, ?)", key,
                java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()));
    }

    /** Deletes the role with its grants and relationships; a role held by users is refused. */
    public RoleManagerResult delete(String roleKey) throws ValidationFailedException, AccessDeniedException, NoSuchRoleException {
        Long key = Long.valueOf(roleKey);
        // The existence check comes first, so an unknown key gives NoSuchRoleException instead of
        // deleting nothing.
        if (DBQuery.value("select UGP_KEY from UGP where UGP_KEY = ?", key) == null)
            throw new NoSuchRoleException("No role has the key " + roleKey);
        // count(*) comes back as text, so any value other than "0" means users still hold the
        // role. This method does not remove grants.
        if (!"0".equals(DBQuery.value("select count(*) from USG where UGP_KEY = ?", key)))
            throw new ValidationFailedException("The role " + roleKey + " is granted to users");
        // Rows where the role is the parent and rows where it is the child both go, so no GPG row
        // is left naming the key. The rule goes next and the UGP row last.
        DBQuery.update("delete from GPG where UGP_KEY = ? or GPG_UGP_KEY = ?", key, key);
        DBQuery.update("delete from UGP_MEMBERSHIP_RULE where UGP_KEY = ?", key);
        DBQuery.update("delete from UGP where UGP_KEY = ?", key);
        return new RoleManagerResult(roleKey);
    }

    public RoleManagerResult delete(Set<String> roleKeys) throws ValidationFailedException, AccessDeniedException, NoSuchRoleException {
        // Each key goes through delete(String) in turn. The first exception ends the loop, after
        // the keys before it have been processed.
        for (String roleKey : roleKeys)
            delete(roleKey);
        // No single key describes a batch, so the result carries none.
        return new RoleManagerResult(null);
    }

    /** Removes the child role from the parent's members (GPG); a relationship that is not there is refused. */
    public RoleManagerResult removeRoleRelationship(String parentRoleKey, String childRoleKey)
            throws ValidationFailedException, AccessDeniedException, RoleRelationshipRemoveException {
        // Null keys are refused before parsing. A non-numeric key still throws
        // NumberFormatException from Long.valueOf.
        if (parentRoleKey == null || childRoleKey == null)
            throw new ValidationFailedException("Both the parent and the child role must be given");
        // The deleted count is the existence check. Only the exact parent and child pair is
        // removed, not the reverse pair.
        if (DBQuery.update("delete from GPG where UGP_KEY = ? and GPG_UGP_KEY = ?", Long.valueOf(parentRoleKey),
                Long.valueOf(childRoleKey)) == 0)
            throw new RoleRelationshipRemoveException("The role " + parentRoleKey + " is not a parent of the role " + childRoleKey);
        // The result carries the child's key.
        return new RoleManagerResult(childRoleKey);
    }

    /** Makes the users members of the role through the group API (tcGroupOperationsIntf), with its events. */
    public RoleManagerResult grantRole(String roleKey, Set<String> userKeys) throws ValidationFailedException, AccessDeniedException {
        // The group service is obtained per call and closed in finally, also after a failure.
        Thor.API.Operations.tcGroupOperationsIntf groups = Platform.getService(Thor.API.Operations.tcGroupOperationsIntf.class);
        try {
            // Users are granted one at a time. The first failure, including a non-numeric key,
            // stops the loop and is reported as ValidationFailedException.
            for (String userKey : userKeys)
                groups.addMemberUser(Long.parseLong(roleKey), Long.parseLong(userKey));
        } catch (Exception e) {
            throw new ValidationFailedException("The role " + roleKey + " cannot be granted: " + e.getMessage(), e);
        } finally {
            groups.close();
        }
        return new RoleManagerResult(roleKey);
    }

    /** Takes the users out of the role's members through the group API (tcGroupOperationsIntf), with its events. */
    public RoleManagerResult revokeRoleGrant(String roleKey, Set<String> userKeys) throws ValidationFailedException, AccessDeniedException {
        Thor.API.Operations.tcGroupOperationsIntf groups = Platform.getService(Thor.API.Operations.tcGroupOperationsIntf.class);
        try {
            // This mirrors grantRole with removeMemberUser, stopping at the first failure.
            for (String userKey : userKeys)
                groups.removeMemberUser(Long.parseLong(roleKey), Long.parseLong(userKey));
        } catch (Exception e) {
            throw new ValidationFailedException("The role " + roleKey + " cannot be revoked: " + e.getMessage(), e);
        } finally {
            groups.close();
        }
        return new RoleManagerResult(roleKey);
    }

    /** The grant of the role to the user (USG): its priority, date and, for a grant by a rule, the rule. */
    public Relationship getRoleGrantDetails(String roleKey, String userKey, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchRoleGrantException, RoleGrantLookupException {
        List<String[]> rows;
        try {
            // TO_CHAR writes the creation date in the layout java.sql.Timestamp.valueOf parses, so
            // the date can be rebuilt below.
            rows = DBQuery.rows("select USG_PRIORITY, USG_RULE_BASED, RUL_KEY, TO_CHAR(USG_CREATE, 'YYYY-MM-DD HH24:MI:SS')"
                    + " from USG where UGP_KEY = ? and USR_KEY = ?",
                    Long.valueOf(roleKey), Long.valueOf(userKey));
        } catch (NumberFormatException e) {
            // A non-numeric role or user key lands here as a lookup failure.
            throw new RoleGrantLookupException("No grant of the role " + roleKey + " to the user " + userKey, e);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the query is passed on as a lookup failure with its
            // message.
            throw new RoleGrantLookupException(e.getMessage(), e);
        }
        if (rows.isEmpty())
            throw new NoSuchRoleGrantException("The role " + roleKey + " is not granted to the user " + userKey);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        // Only the first row is used. Its values stay as the query's strings, except the date.
        attributes.put("usg_priority", rows.get(0)[0]);
        // USG_RULE_BASED counts as set unless it is null, "0" or N in either case, and only then
        // is the attribute present. isRoleDynamicallyGranted instead accepts only "1".
        if (rows.get(0)[1] != null && !"0".equals(rows.get(0)[1]) && !"N".equalsIgnoreCase(rows.get(0)[1]))
            attributes.put("usg_rule_based", rows.get(0)[1]);
        attributes.put("rul_key", rows.get(0)[2]);
        // A null date leaves usg_create out of the map instead of calling Timestamp.valueOf on
        // null.
        if (rows.get(0)[3] != null)
            attributes.put("usg_create", java.sql.Timestamp.valueOf(rows.get(0)[3]));
        return new Relationship(attributes);
    }

    /**
     * The users granted the role (with indirect, also those granted one of its descendants) that meet the criteria, in the
     * order (SORTEDBY, SORTORDER) and the page configParams asks for.
     */
    public List<User> getRoleMembers(String roleKey, SearchCriteria criteria, Set<String> retAttrs,
                                     Map<String, Object> configParams, boolean indirect) throws AccessDeniedException {
        // The role itself comes first and its descendants follow in getRoleChildren's order.
        // members drops any user already seen under an earlier role.
        List<String> roles = new ArrayList<String>();
        roles.add(roleKey);
        if (indirect)
            for (Role child : getRoleChildren(roleKey, true))
                roles.add(child.getEntityId());
        // Paging runs after members has sorted, so STARTROW and ENDROW count positions in the
        // sorted list.
        return page(members(roles, criteria, retAttrs, configParams), configParams);
    }

    /** The rows STARTROW to ENDROW (from 1, both included) of configParams when given. */
    private static <T> List<T> page(List<T> rows, Map<String, Object> configParams) {
        // For example, STARTROW 11 and ENDROW 20 over 25 users give from 10 and to 20, which is
        // positions 11 to 20. Over 15 users, to becomes 15, which is positions 11 to 15. STARTROW
        // 30 gives from 29, which is not below to, so the result is empty.
        Object start = configParams == null ? null : configParams.get("STARTROW");
        Object end = configParams == null ? null : configParams.get("ENDROW");
        int from = start == null ? 0 : Integer.parseInt(start.toString()) - 1;
        int to = end == null ? rows.size() : Math.min(rows.size(), Integer.parseInt(end.toString()));
        // Math.max keeps a STARTROW of 0 or less from indexing below the list, and the copy
        // separates the page from the full list.
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(rows.subList(Math.max(from, 0), to));
    }

    private static List<User> members(List<String> roleKeys, SearchCriteria criteria, Set<String> retAttrs,
                                      Map<String, Object> configParams) throws AccessDeniedException {
        List<User> users = new ArrayList<User>();
        // seen makes a user granted several of the roles appear once, under the first role that
        // grants them.
        Set<String> seen = new HashSet<String>();
        UserManager userManager = Platform.getService(UserManager.class);
        Object sortedBy = configParams == null ? null : configParams.get("SORTEDBY");
        // The sort reads the attribute from each User, so it is added to a copy of retAttrs. A
        // null retAttrs is left as it is.
        if (sortedBy != null && retAttrs != null) {
            retAttrs = new HashSet<String>(retAttrs);
            retAttrs.add(sortedBy.toString()); // the value sorted by is read too
        }
        for (String roleKey : roleKeys) {
            // This runs one query per role for its user keys, then one user search per new key.
            for (String userKey : DBQuery.column("select USR_KEY from USG where UGP_KEY = ? order by USR_KEY", Long.valueOf(roleKey))) {
                if (!seen.add(userKey))
                    continue;
                // Each user is found by key with the caller's criteria ANDed on, so a user who
                // fails them is dropped.
                SearchCriteria byKey = new SearchCriteria(UserManagerConstants.AttributeName.USER_KEY.getId(), Long.valueOf(userKey),
                    SearchCriteria.Operator.EQUAL);
                try {
                    // configParams is not passed to the user search, because ordering and paging
                    // happen here on the collected list.
                    users.addAll(userManager.search(criteria == null ? byKey : new SearchCriteria(byKey, criteria,
                        SearchCriteria.Operator.AND), retAttrs, null));
                } catch (UserSearchException e) {
                    // A user search failure becomes unchecked, since the method declares only
                    // AccessDeniedException.
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        }
        // Only the exact text DESCENDING reverses the order. Any other or missing SORTORDER sorts
        // ascending.
        if (sortedBy != null)
            sort(users, sortedBy.toString(), "DESCENDING".equals(String.valueOf(configParams.get("SORTORDER"))));
        return users;
    }

    /** In the order of the attribute sorted by (descending when asked, no value as the highest), then of the key, as a search orders. */
    private static void sort(List<User> users, final String sortedBy, final boolean descending) {
        java.util.Collections.sort(users, new java.util.Comparator<User>() {
            @SuppressWarnings("unchecked")
            public int compare(User a, User b) {
                Object x = a.getAttribute(sortedBy);
                Object y = b.getAttribute(sortedBy);
                // Values are compared as Comparable, so all users' values of the attribute must be
                // mutually comparable. For example, ascending, the values a, null, b sort as a, b,
                // null, and descending as null, b, a.
                int order = x == null ? (y == null ? 0 : 1) : y == null ? -1 : ((Comparable<Object>) x).compareTo(y);
                if (order != 0)
                    return descending ? -order : order;
                // Ties, two missing values included, fall back to the numeric user key, so the
                // order is the same on every call. Each entity id must parse as a long.
                return Long.valueOf(a.getEntityId()).compareTo(Long.valueOf(b.getEntityId()));
            }
        });
    }

    public List<Role> getRoleParents(String roleKey, boolean indirect) throws AccessDeniedException {
        List<Role> roles = new ArrayList<Role>();
        List<String> keys = new ArrayList<String>();
        // Parent keys are gathered first and each is then loaded with every attribute. The
        // relationship date is not known here, so it is set to null.
        parents(roleKey, indirect, keys);
        for (String key : keys)
            roles.addAll(relatives(key, null, null));
        return roles;
    }

    /**
     * This walks GPG upward from roleKey. keys is both the result and the visited set, so a parent
     * reached twice or through a cycle is neither listed nor expanded again. For example, if 4's
     * parent is 2 and 2's parent is 1, the indirect walk gives 2, 1 and the direct walk gives 2.
     */
    private static void parents(String roleKey, boolean indirect, List<String> keys) {
        for (String parent : DBQuery.column("select UGP_KEY from GPG where GPG_UGP_KEY = ? order by UGP_KEY", Long.valueOf(roleKey))) {
            if (keys.contains(parent))
                continue;
            keys.add(parent);
            if (indirect)
                parents(parent, true, keys);
        }
    }

    /** The role of the key, with the date it joined the relationship when one is given. */
    private List<Role> relatives(String roleKey, Object relationshipCreated, Set<String> retAttrs) throws AccessDeniedException {
        // The relationship date is not a column, so it is taken out of a copy of retAttrs before
        // the search and set on each role afterwards.
        Set<String> read = retAttrs == null ? null : new HashSet<String>(retAttrs);
        if (read != null)
            read.remove(RoleManagerConstants.ROLE_RELATIONSHIP_CREATE_DATE);
        try {
            List<Role> roles = search(new SearchCriteria(RoleManagerConstants.ROLE_KEY, Long.valueOf(roleKey),
                SearchCriteria.Operator.EQUAL), read, null);
            // The date is set on every role found, null included, so the attribute is present on
            // every result.
            for (Role role : roles)
                role.setAttribute(RoleManagerConstants.ROLE_RELATIONSHIP_CREATE_DATE, relationshipCreated);
            return roles;
        } catch (RoleSearchException e) {
            // A search failure becomes unchecked, since the callers declare only
            // AccessDeniedException.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public List<Role> getDirectRoleChildren(String roleKey, Set<String> retAttrs, HashMap<String, Object> configParams)
            throws AccessDeniedException {
        List<Role> roles = new ArrayList<Role>();
        // Each GPG row gives the child key and the GPG_CREATE value as the query returns it, in
        // child key order.
        for (String[] row : DBQuery.rows("select GPG_UGP_KEY, GPG_CREATE from GPG where UGP_KEY = ? order by GPG_UGP_KEY",
                Long.valueOf(roleKey)))
            roles.addAll(relatives(row[0], row[1], retAttrs));
        return roles;
    }

    public List<Role> getDirectRoleParents(String roleKey, Set<String> retAttrs, HashMap<String, Object> configParams)
            throws AccessDeniedException {
        List<Role> roles = new ArrayList<Role>();
        // This is the same as getDirectRoleChildren with the columns swapped: it returns the roles
        // that hold roleKey as a member.
        for (String[] row : DBQuery.rows("select UGP_KEY, GPG_CREATE from GPG where GPG_UGP_KEY = ? order by UGP_KEY",
                Long.valueOf(roleKey)))
            roles.addAll(relatives(row[0], row[1], retAttrs));
        return roles;
    }

    /** The users who hold the role through one of its descendants and not directly, the page configParams asks for. */
    public List<User> getRoleIndirectMembers(String roleKey, SearchCriteria criteria, Set<String> retAttrs,
                                             HashMap<String, Object> configParams) throws AccessDeniedException {
        // Only descendants are used, so the members found come through the hierarchy.
        List<String> descendants = new ArrayList<String>();
        for (Role child : getRoleChildren(roleKey, true))
            descendants.add(child.getEntityId());
        List<User> users = members(descendants, criteria, retAttrs, configParams);
        // Users who also hold their own USG row on the role are removed after sorting, so the
        // remaining list keeps its order for paging.
        Set<String> direct = new HashSet<String>(DBQuery.column("select USR_KEY from USG where UGP_KEY = ?", Long.valueOf(roleKey)));
        for (java.util.Iterator<User> it = users.iterator(); it.hasNext();)
            if (direct.contains(it.next().getEntityId()))
                it.remove();
        return page(users, configParams);
    }

    /** Whether the user's grant of the role came from a membership rule. */
    public boolean isRoleDynamicallyGranted(String roleKey, String userKey) throws AccessDeniedException {
        // Only the text "1" counts as a rule grant. No row, a null value or any other value gives
        // false.
        return "1".equals(DBQuery.value("select USG_RULE_BASED from USG where UGP_KEY = ? and USR_KEY = ?", Long.valueOf(roleKey),
            Long.valueOf(userKey)));
    }

    /** The roles granted to the user (with direct false, also the ancestors of those) that meet the criteria. */
    public List<Role> getUserMemberships(String userKey, SearchCriteria criteria, Set<String> retAttrs,
                                         HashMap<String, Object> configParams, boolean direct) throws AccessDeniedException {
        // Direct grants come first in key order. When direct is false, each grant's ancestors are
        // appended to the same list.
        List<String> keys = new ArrayList<String>(DBQuery.column("select UGP_KEY from USG where USR_KEY = ? order by UGP_KEY",
            Long.valueOf(userKey)));
        if (!direct)
            for (String key : new ArrayList<String>(keys))
                parents(key, true, keys);
        List<Role> roles = new ArrayList<Role>();
        for (String key : keys) {
            SearchCriteria byKey = new SearchCriteria(RoleManagerConstants.ROLE_KEY, Long.valueOf(key), SearchCriteria.Operator.EQUAL);
            try {
                // Each role is searched by key, ANDed with the caller's criteria, so a role that
                // fails them is left out. configParams is not passed on.
                roles.addAll(search(criteria == null ? byKey : new SearchCriteria(byKey, criteria, SearchCriteria.Operator.AND),
                    retAttrs, null));
            } catch (RoleSearchException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        return roles;
    }

    /** The users the rule selects. */
    public List<User> previewDynamicUserMembership(String roleKey, SearchRule rule, Set<String> retAttrs,
                                                   HashMap<String, Object> configParams) throws AccessDeniedException {
        try {
            // The rule runs as an ordinary user search with the caller's retAttrs and
            // configParams, and no grant is written.
            return Platform.getService(UserManager.class).search(rule, retAttrs, configParams);
        } catch (UserSearchException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public boolean isRoleParent(String parentRoleKey, String childRoleKey, boolean indirect) throws AccessDeniedException {
        List<String> keys = new ArrayList<String>();
        // The child's parents are collected, or all its ancestors when indirect is true, and the
        // parent key is looked for among them as the strings the query returns.
        parents(childRoleKey, indirect, keys);
        return keys.contains(parentRoleKey);
    }
}

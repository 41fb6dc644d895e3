/*
 * Implements the role service with plain JDBC on the group tables, borrowing a DirectDB connection
 * for each public call and returning it in a finally block. create and modify first call
 * getDetails to check that the name is free, then write UGP and pass the stored key, name and
 * display name to catalog, which hands a Catalog item to the catalog service. isRoleGranted
 * follows GPG member links recursively through isGranted, which shares one visited set across the
 * walk. SQL and naming failures are wrapped in each method's own exception.
 */
package oracle.iam.identity.rolemgmt.internal.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;

import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.internal.api.RoleManagerInternal;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * The role service over the group tables: a role is a UGP row (key UGP_KEY, name UGP_NAME,
 * display name UGP_DISPLAY_NAME), a user holds it by a USG row, and a role that is a member of
 * another is a GPG row (UGP_KEY the role, GPG_UGP_KEY its member role). A role created or changed
 * may give its category (Role Category Key, UGP_ROLE_CATEGORY_KEY) and its catalog item ("Catalog
 * Attributes"), which the catalog service writes.
 */
public class RoleManagerInternalImpl implements RoleManagerInternal {

    /**
     * Pairs each attribute name that getDetails accepts with its UGP column; any other name has no
     * entry.
     */
    private static final String[][] COLUMNS = {
        {RoleManagerConstants.ROLE_KEY, "UGP_KEY"},
        {RoleManagerConstants.ROLE_NAME, "UGP_NAME"},
        {RoleManagerConstants.ROLE_DISPLAY_NAME, "UGP_DISPLAY_NAME"}};

    private static final String CATALOG_ATTRIBUTES = "Catalog Attributes";

    /**
     * Scans COLUMNS in order, so ROLE_NAME gives UGP_NAME; the null for an unknown name lets
     * getDetails refuse the lookup before it builds any SQL.
     */
    private static String column(String attributeName) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i][0].equals(attributeName))
                return COLUMNS[i][1];
        }
        return null;
    }

    public Role getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchRoleException, RoleLookupException {
        String column = column(attributeName);
        if (column == null)
            throw new RoleLookupException("Roles cannot be looked up by " + attributeName);
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // The column name goes into the statement text because a bind parameter can carry only
            // values; it always comes from COLUMNS, since unknown names were refused above.
            PreparedStatement ps = con.prepareStatement("select UGP_KEY, UGP_NAME, UGP_DISPLAY_NAME from UGP where " + column + " = ?");
            try {
                // The value is bound as text, so a key given as Long 42 is compared as "42".
                ps.setString(1, String.valueOf(attributeValue));
                ResultSet rs = ps.executeQuery();
                // Only the first matching row is read; any further rows are ignored.
                if (!rs.next())
                    throw new NoSuchRoleException("No role has " + attributeName + " " + attributeValue);
                HashMap<String, Object> attributes = new HashMap<String, Object>();
                attributes.put(RoleManagerConstants.ROLE_KEY, rs.getString(1));
                attributes.put(RoleManagerConstants.ROLE_NAME, rs.getString(2));
                attributes.put(RoleManagerConstants.ROLE_DISPLAY_NAME, rs.getString(3));
                // The key column supplies both the entity id and the ROLE_KEY attribute, so the
                // two hold the same string.
                return new Role(rs.getString(1), attributes);
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new RoleLookupException(e.getMessage(), e);
        } catch (javax.naming.NamingException e) {
            throw new RoleLookupException(e.getMessage(), e);
        } finally {
            // This runs on every path, including the NoSuchRoleException thrown inside the try, so
            // the connection goes back even when no role matched.
            DirectDB.returnConnection(con);
        }
    }

    public boolean isRoleGranted(String roleKey, String userKey, boolean indirect) throws AccessDeniedException {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // A key that is not a decimal string makes Long.parseLong throw NumberFormatException,
            // which no catch here handles. A fresh visited set for each call keeps separate calls
            // apart.
            return isGranted(con, Long.parseLong(roleKey), Long.parseLong(userKey), indirect, new HashSet<Long>());
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to read the role grants", e);
        } catch (javax.naming.NamingException e) {
            throw new IllegalStateException("Unable to read the role grants", e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Checks for a direct USG grant first and then, only with indirect, each member role listed in
     * GPG, returning true at the first hit. seen stops loops: if role 5 has member 7 and 7 has
     * member 5, the walk visits 5, then 7, and the second visit to 5 returns false at once.
     */
    private boolean isGranted(Connection con, long roleKey, long userKey, boolean indirect, Set<Long> seen) throws SQLException {
        if (!seen.add(roleKey))
            return false;
        PreparedStatement ps = con.prepareStatement("select count(*) from USG where UGP_KEY = ? and USR_KEY = ?");
        try {
            ps.setLong(1, roleKey);
            ps.setLong(2, userKey);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getLong(1) > 0)
                return true;
        } finally {
            ps.close();
        }
        if (!indirect)
            return false;
        // Members are collected and the statement is closed before recursing, so no statement
        // stays open during deeper queries, and duplicate GPG rows are visited only once.
        HashSet<Long> members = new HashSet<Long>();
        ps = con.prepareStatement("select GPG_UGP_KEY from GPG where UGP_KEY = ?");
        try {
            ps.setLong(1, roleKey);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                members.add(rs.getLong(1));
        } finally {
            ps.close();
        }
        for (Long member : members) {
            // Recursion always passes true, because reaching a member role means the indirect
            // search is already under way.
            if (isGranted(con, member, userKey, true, seen))
                return true;
        }
        return false;
    }

    /**
     * Checks the name, takes a key from UGP_SEQ, inserts the UGP row and its GPP administrator
     * rows, then writes the catalog item, and returns the new key as text.
     */
    public RoleManagerResult create(Role role)
            throws ValidationFailedException, AccessDeniedException, RoleAlreadyExistsException, RoleCreateException {
        // The cast assumes the name attribute is a String.
        String name = (String) role.getAttribute(RoleManagerConstants.ROLE_NAME);
        if (name == null || name.trim().length() == 0)
            throw new ValidationFailedException("A role needs a name");
        // A display-name map is reduced to its "base" entry; when that gives null, the name serves
        // as display name in both the insert and the catalog item.
        Object displayName = displayName(role.getAttribute(RoleManagerConstants.ROLE_DISPLAY_NAME));
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            try {
                // Finding a role means the name is taken. The RoleAlreadyExistsException thrown
                // next is not among the catches below, so it leaves the method unchanged.
                getDetails(RoleManagerConstants.ROLE_NAME, name, null);
                throw new RoleAlreadyExistsException("A role named " + name + " exists already");
            } catch (NoSuchRoleException e) {
                // the name is free
            } catch (RoleLookupException e) {
                // A lookup that failed in the database is reported as a creation failure and is
                // not treated as a free name.
                throw new RoleCreateException(e.getMessage(), e);
            }
            long key;
            // The key is drawn before the insert because the same number is needed for the GPP
            // rows and for the catalog item.
            PreparedStatement ps = con.prepareStatement("select UGP_SEQ.NEXTVAL from DUAL");
            try {
                ResultSet rs = ps.executeQuery();
                rs.next();
                key = rs.getLong(1);
            } finally {
                ps.close();
            }
            // coalesce stores category key 1 when category(role) gives null.
            ps = con.prepareStatement("insert into UGP (UGP_KEY, UGP_NAME, UGP_DISPLAY_NAME, UGP_ROWVER, UGP_DATA_LEVEL, UGP_CREATE, UGP_CREATEBY, UGP_UPDATE, UGP_UPDATEBY, UGP_ROLE_CATEGORY_KEY) values (?, ?, ?, ?, 0, SYSDATE, 1, SYSDATE, 1, coalesce(?, 1))");
            try {
                ps.setLong(1, key);
                ps.setString(2, name);
                ps.setString(3, displayName != null ? displayName.toString() : name);
                ps.setBytes(4, new byte[8]);
                ps.setObject(5, category(role));
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            // its administrators, as a group made through createGroup gets them (tcUGP's post
            // insert): the caller's groups but ALL USERS, and SYSTEM ADMINISTRATORS
            ps = con.prepareStatement("insert into GPP (GPP_UGP_KEY, UGP_KEY, GPP_WRITE, GPP_DELETE, GPP_ROWVER, GPP_DATA_LEVEL, GPP_CREATE, GPP_CREATEBY, GPP_UPDATE, GPP_UPDATEBY) select UGP_KEY, ?, '1', '1', ?, 0, SYSDATE, 1, SYSDATE, 1 from UGP where UGP_NAME = ? or (UGP_NAME <> ? and UGP_KEY in (select USG.UGP_KEY from USG, USR where USG.USR_KEY = USR.USR_KEY and upper(USR.USR_LOGIN) = upper(?)))");
            try {
                ps.setLong(1, key);
                ps.setBytes(2, new byte[8]);
                ps.setString(3, "SYSTEM ADMINISTRATORS");
                ps.setString(4, "ALL USERS");
                ps.setString(5, ContextManager.getOIMUser());
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            // A catalog item is always written, so a role created without Catalog Attributes still
            // gets the requestable default.
            catalog(role, String.valueOf(key), name, displayName != null ? displayName.toString() : name);
            return new RoleManagerResult(String.valueOf(key));
        } catch (SQLException e) {
            // Catalog failures also arrive here, because catalog rethrows them as SQLException.
            throw new RoleCreateException(e.getMessage(), e);
        } catch (javax.naming.NamingException e) {
            throw new RoleCreateException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Only the attributes given are changed: each null parameter makes coalesce keep the stored
     * column, so a Role carrying only a category changes just UGP_ROLE_CATEGORY_KEY and
     * UGP_UPDATE.
     */
    public RoleManagerResult modify(Role role) throws ValidationFailedException, AccessDeniedException, NoSuchRoleException {
        if (role.getEntityId() == null)
            throw new ValidationFailedException("The role to change has no key");
        Object name = role.getAttribute(RoleManagerConstants.ROLE_NAME);
        Object displayName = displayName(role.getAttribute(RoleManagerConstants.ROLE_DISPLAY_NAME));
        if (name != null) {
            try {
                // The name may stay with this role. A match on the same entity id passes, a match
                // on another role is refused, and no match means the name is free.
                if (!getDetails(RoleManagerConstants.ROLE_NAME, name, null).getEntityId().equals(role.getEntityId()))
                    throw new ValidationFailedException("A role named " + name + " exists already");
            } catch (NoSuchRoleException e) {
                // the name is free
            } catch (RoleLookupException e) {
                throw new ValidationFailedException(e.getMessage());
            }
        }
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("update UGP set UGP_NAME = coalesce(?, UGP_NAME), UGP_DISPLAY_NAME = coalesce(?, UGP_DISPLAY_NAME), UGP_ROLE_CATEGORY_KEY = coalesce(?, UGP_ROLE_CATEGORY_KEY), UGP_UPDATE = SYSDATE where UGP_KEY = ?");
            try {
                ps.setString(1, name != null ? name.toString() : null);
                ps.setString(2, displayName != null ? displayName.toString() : null);
                ps.setObject(3, category(role));
                // An entity id that is not numeric makes Long.parseLong throw
                // NumberFormatException, which none of the catches convert.
                ps.setLong(4, Long.parseLong(role.getEntityId()));
                // Zero updated rows means no UGP row has this key. NoSuchRoleException is not a
                // SQLException, so it propagates unchanged.
                if (ps.executeUpdate() == 0)
                    throw new NoSuchRoleException("No role has key " + role.getEntityId());
            } finally {
                ps.close();
            }
            // Unlike create, this rewrites the catalog item only when the caller supplies one.
            if (role.getAttribute(CATALOG_ATTRIBUTES) != null) {
                // Name and display name are read back after the update, so the catalog gets the
                // merged stored values and not only the ones the Role carried.
                ps = con.prepareStatement("select UGP_NAME, UGP_DISPLAY_NAME from UGP where UGP_KEY = ?");
                try {
                    ps.setLong(1, Long.parseLong(role.getEntityId()));
                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    catalog(role, role.getEntityId(), rs.getString(1), rs.getString(2));
                } finally {
                    ps.close();
                }
            }
            return new RoleManagerResult(role.getEntityId());
        } catch (SQLException e) {
            throw new ValidationFailedException(e.getMessage());
        } catch (javax.naming.NamingException e) {
            throw new ValidationFailedException(e.getMessage());
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * A display name given in several languages (a map of locale to name) is stored by its base
     * one ("base").
     */
    private static Object displayName(Object displayName) {
        // A map without a "base" entry gives null, which callers treat as no display name; any
        // value that is not a map passes through as it is.
        return displayName instanceof Map ? ((Map) displayName).get("base") : displayName;
    }

    /** The role's category key (Role Category Key) as a number, or null. */
    private static Long category(Role role) {
        Object category = role.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY);
        // The value is converted through its text form, so "12" and Integer 12 both give 12L; text
        // that is not numeric throws NumberFormatException.
        return category == null ? null : Long.valueOf(category.toString());
    }

    /** Writes the role's catalog item ("Catalog Attributes"; a requestable one, as the catalog synchronization makes it, when the role gives none). */
    private static void catalog(Role role, String key, String name, String displayName) throws SQLException {
        Object item = role.getAttribute(CATALOG_ATTRIBUTES);
        // A supplied Catalog keeps its own requestable and risk settings; anything else under that
        // attribute is replaced by a new item.
        Catalog catalog = item instanceof Catalog ? (Catalog) item : new Catalog();
        if (!(item instanceof Catalog)) {
            catalog.setRequestable(true);
            catalog.setItemRisk(oracle.iam.catalog.harvest.impl.HarvestCatalogImpl.DEFAULT_ITEM_RISK);
        }
        // These four fields are always overwritten, so the item matches the role row whatever the
        // caller set in them.
        catalog.setEntityType(OIMType.Role);
        catalog.setEntityKey(key);
        catalog.setEntityName(name);
        catalog.setEntityDisplayName(displayName);
        try {
            Platform.getService(CatalogService.class).updateCatalogItems(catalog);
        } catch (CatalogException e) {
            // Rethrowing as SQLException lets create and modify handle it in their database catch,
            // as RoleCreateException and ValidationFailedException respectively.
            throw new SQLException(e.getMessage(), e);
        }
    }

    public RoleManagerResult addRoleRelationship(String parentRoleKey, String childRoleKey)
            throws ValidationFailedException, AccessDeniedException, RoleRelationshipException {
        if (parentRoleKey.equals(childRoleKey))
            throw new ValidationFailedException("A role cannot be a member of itself");
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("select count(*) from GPG where UGP_KEY = ? and GPG_UGP_KEY = ?");
            try {
                ps.setLong(1, Long.parseLong(parentRoleKey));
                ps.setLong(2, Long.parseLong(childRoleKey));
                ResultSet rs = ps.executeQuery();
                // A positive count means the link already exists. The RoleRelationshipException
                // raised here is not caught by the SQLException handler.
                if (rs.next() && rs.getInt(1) > 0)
                    throw new RoleRelationshipException("Role " + parentRoleKey + " is already a parent of role " + childRoleKey);
            } finally {
                ps.close();
            }
            ps = con.prepareStatement("insert into GPG (UGP_KEY, GPG_UGP_KEY, GPG_ROWVER, GPG_DATA_LEVEL, GPG_CREATE, GPG_CREATEBY, GPG_UPDATE, GPG_UPDATEBY) values (?, ?, ?, 0, SYSDATE, 1, SYSDATE, 1)");
            try {
                ps.setLong(1, Long.parseLong(parentRoleKey));
                ps.setLong(2, Long.parseLong(childRoleKey));
                ps.setBytes(3, new byte[8]);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            // The result's entity id is the child key, not the parent key.
            return new RoleManagerResult(childRoleKey);
        } catch (SQLException e) {
            throw new RoleRelationshipException(e.getMessage(), e);
        } catch (javax.naming.NamingException e) {
            throw new RoleRelationshipException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }
}

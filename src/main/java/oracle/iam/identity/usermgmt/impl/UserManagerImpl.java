/*
 * Implements the user service on the USR table along three paths. Reads go through an EntitySearch
 * over USR that maps attribute names to columns; search adds two derived attributes and turns
 * numeric keys into Long, and every getDetails and every login-to-key conversion ends in search.
 * Create, modify, enable, disable and delete go through the user API service, obtained per call
 * and closed in finally. Lock, unlock and password changes write USR directly by SQL. Connections
 * are taken per call and released in finally, and the static USERS mapping is the only state
 * shared between calls.
 */
package oracle.iam.identity.usermgmt.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.UserManagerException;
import oracle.iam.identity.exception.UserModifyException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.utils.ProxyUtils;
import oracle.iam.identity.usermgmt.vo.Proxy;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.usermgmt.vo.UserManagerResult;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.impl.EntitySearch;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The user service over the user table: a user is a USR row, its id its USR_KEY. The attributes
 * named in UserManagerConstants by a caption (User Login, First Name, Email, Status) are the columns
 * USR_LOGIN, USR_FIRST_NAME, USR_EMAIL, USR_STATUS; the others are the USR column of their own name
 * (usr_key, usr_deprovisioned_date ...), but for the password, which no attribute gives. Changing,
 * enabling, disabling and deleting a user is the user API's (tcUserOperationsIntf) work, with its events.
 */
public class UserManagerImpl implements UserManager {

    /**
     * Table of attribute names to USR columns, used by search, known, column, modify and create.
     * The two date captions appear only here, not in AttributeName.
     */
    private static final EntitySearch USERS = new EntitySearch("USR", "USR_KEY", new String[][] {
        {UserManagerConstants.AttributeName.USER_LOGIN.getId(), "USR_LOGIN"},
        {UserManagerConstants.AttributeName.FIRSTNAME.getId(), "USR_FIRST_NAME"},
        {UserManagerConstants.AttributeName.EMAIL.getId(), "USR_EMAIL"},
        {UserManagerConstants.AttributeName.STATUS.getId(), "USR_STATUS"},
        {UserManagerConstants.AttributeName.LASTNAME.getId(), "USR_LAST_NAME"},
        {UserManagerConstants.AttributeName.MIDDLENAME.getId(), "USR_MIDDLE_NAME"},
        {UserManagerConstants.AttributeName.EMPTYPE.getId(), "USR_EMP_TYPE"},
        {UserManagerConstants.AttributeName.USERTYPE.getId(), "USR_TYPE"},
        {UserManagerConstants.AttributeName.LOCKED.getId(), "USR_LOCKED"},
        {"Start Date", "USR_START_DATE"},
        {"End Date", "USR_END_DATE"}}, "USR_PASSWORD");

    /** Attributes made from others: the display name (first and last name), the organization's name. */
    private static final String DISPLAY_NAME = UserManagerConstants.AttributeName.DISPLAYNAME.getId();
    /**
     * Not a stored attribute: search fills it for each row from the ACT table, using the user's
     * act_key.
     */
    private static final String ORGANIZATION_NAME = "Organization Name";

    /**
     * Builds the column set from retAttrs and runs the entity search. Each row is then
     * post-processed: the key is placed, BigDecimal keys become Long, and the two derived
     * attributes are filled. A null retAttrs reads every column and fills both derived attributes.
     */
    public List<User> search(SearchCriteria criteria, Set<String> retAttrs, HashMap<String, Object> configParams)
            throws AccessDeniedException, UserSearchException {
        // Copied so that removing and adding names below never changes the caller's set.
        Set<String> read = retAttrs == null ? null : new java.util.HashSet<String>(retAttrs);
        // remove returns true only when the name was asked for, so one call both detects the
        // derived attribute and takes it out of the column list.
        boolean displayName = read == null || read.remove(DISPLAY_NAME);
        boolean organizationName = read == null || read.remove(ORGANIZATION_NAME);
        if (read != null) {
            // The derived attributes are replaced by their sources. Example: {Display Name, Email}
            // becomes {Email} with displayName true, then {Email, First Name, Last Name}.
            if (displayName) {
                read.add(UserManagerConstants.AttributeName.FIRSTNAME.getId());
                read.add(UserManagerConstants.AttributeName.LASTNAME.getId());
            }
            if (organizationName)
                read.add(UserManagerConstants.AttributeName.USER_ORGANIZATION.getId());
        }
        if (read != null)
            read = known(read);
        try {
            List<User> users = new ArrayList<User>();
            for (Map<String, Object> row : USERS.search(criteria, read, configParams)) {
                // The value held under the empty name is taken out of the row, so it is not
                // returned as an attribute, and becomes the User's id.
                String key = (String) row.remove("");
                // usr_key is set only when the search did not already read it, so a requested
                // column value is kept.
                if (!row.containsKey(UserManagerConstants.AttributeName.USER_KEY.getId()))
                    row.put(UserManagerConstants.AttributeName.USER_KEY.getId(), key);
                for (String keyAttribute : new String[] {UserManagerConstants.AttributeName.USER_KEY.getId(),
                        UserManagerConstants.AttributeName.USER_ORGANIZATION.getId(),
                        UserManagerConstants.AttributeName.MANAGER_KEY.getId()}) {
                    Object value = row.get(keyAttribute);
                    // A key read as BigDecimal becomes Long, e.g. BigDecimal 1001 gives 1001L.
                    // longValueExact throws ArithmeticException for a fraction or a value beyond
                    // the long range.
                    if (value instanceof java.math.BigDecimal)
                        row.put(keyAttribute, Long.valueOf(((java.math.BigDecimal) value).longValueExact()));
                }
                if (displayName) {
                    Object first = row.get(UserManagerConstants.AttributeName.FIRSTNAME.getId());
                    Object last = row.get(UserManagerConstants.AttributeName.LASTNAME.getId());
                    // Joins whichever names are present: Ann and Lee give "Ann Lee", only Ann
                    // gives "Ann", and neither gives null.
                    row.put(DISPLAY_NAME, first == null ? (last == null ? null : last.toString())
                        : last == null ? first.toString() : first + " " + last);
                }
                if (organizationName) {
                    Object org = row.get(UserManagerConstants.AttributeName.USER_ORGANIZATION.getId());
                    // Runs one ACT query per row that has an organization; a user without act_key
                    // gets null.
                    row.put(ORGANIZATION_NAME, org == null ? null
                        : oracle.iam.platform.utils.DBQuery.value("select ACT_NAME from ACT where ACT_KEY = ?", org));
                }
                // The User gets a copy of the row, so it does not share the map the search
                // returned.
                users.add(new User(key, new HashMap<String, Object>(row)));
            }
            return users;
        } catch (IllegalArgumentException e) {
            throw new UserSearchException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new UserSearchException("Cannot search the users for " + criteria, e);
        } catch (NamingException e) {
            throw new UserSearchException("Cannot search the users for " + criteria, e);
        }
    }

    /** The return attributes a user has: one of no column (a value no user holds here) is left out. */
    private static Set<String> known(Set<String> retAttrs) {
        Connection con = null;
        try {
            // All names are tested on one connection, which goes back to DirectDB in finally even
            // when a lookup throws.
            con = DirectDB.getConnection();
            Set<String> known = new java.util.HashSet<String>();
            for (String attribute : retAttrs)
                if (USERS.column(con, attribute) != null)
                    known.add(attribute);
            return known;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (NamingException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public User getDetails(String attributeName, Object attributeValue, Set<String> retAttrs)
            throws AccessDeniedException, NoSuchUserException {
        List<User> users;
        try {
            // Any search failure is reported as NoSuchUserException, so a caller cannot tell a
            // failed search from a missing user by exception type.
            users = search(new SearchCriteria(attributeName, attributeValue, SearchCriteria.Operator.EQUAL), retAttrs, null);
        } catch (UserSearchException e) {
            throw new NoSuchUserException(e.getMessage(), e);
        }
        if (users.isEmpty())
            throw new NoSuchUserException("No user has " + attributeName + " " + attributeValue);
        // With several matches, the first in search order is returned.
        return users.get(0);
    }

    public User getDetails(String userId, Set<String> retAttrs, boolean isUserLogin,
                           oracle.iam.platform.authopss.vo.OperationContext context)
        throws AccessDeniedException, NoSuchUserException {
        return getDetails(userId, retAttrs, isUserLogin);
    }

    public User getDetails(String userId, Set<String> retAttrs, boolean isUserLogin)
            throws AccessDeniedException, NoSuchUserException {
        // A login is matched on User Login, otherwise the id is matched on usr_key; the rest is
        // the attribute lookup above.
        return getDetails(isUserLogin ? UserManagerConstants.AttributeName.USER_LOGIN.getId()
                : UserManagerConstants.AttributeName.USER_KEY.getId(), userId, retAttrs);
    }

    /** The USR column of a user attribute (by name or column); null where a user has none. */
    public static String column(Connection con, String attribute) throws SQLException {
        return USERS.column(con, attribute);
    }

    /** The user key of a user id: the id itself, or the key of the user with that login. */
    private String userKey(String userId, boolean isUserLogin) throws AccessDeniedException, NoSuchUserException {
        // A key passes through unchecked, so whatever uses it finds out whether it exists. A login
        // costs a full search that reads every attribute (retAttrs is null), including the
        // organization query.
        if (!isUserLogin)
            return userId;
        return getDetails(userId, null, true).getId();
    }

    public UserManagerResult modify(ArrayList<String> userIds, HashMap<String, Object> attributes, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, UserModifyException, NoSuchUserException, UserManagerException {
        // An empty change is refused before any connection or service is opened.
        if (attributes == null || attributes.isEmpty())
            throw new ValidationFailedException("No attributes to change");
        Map<String, String> fields = new HashMap<String, String>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
                // All attributes are mapped before any user is touched, so one unknown name, or
                // usr_key, refuses the whole change.
                String column = USERS.column(con, attribute.getKey());
                if (column == null || column.equals("USR_KEY"))
                    throw new ValidationFailedException("A user's " + attribute.getKey() + " cannot be changed");
                Object value = attribute.getValue();
                // Values become text for the API: a Date goes through Timestamp.toString
                // (yyyy-mm-dd hh:mm:ss.f form), null stays null, and anything else uses toString.
                fields.put(column, value instanceof Date ? new Timestamp(((Date) value).getTime()).toString()
                    : value == null ? null : value.toString());
            }
        } catch (SQLException e) {
            throw new UserModifyException("Cannot change the users " + userIds, e);
        } catch (NamingException e) {
            throw new UserModifyException("Cannot change the users " + userIds, e);
        } finally {
            // The connection is handed back before the user API service is obtained, so the two
            // are never held at once.
            DirectDB.returnConnection(con);
        }
        tcUserOperationsIntf users = Platform.getService(tcUserOperationsIntf.class);
        try {
            // Users are changed one at a time with no transaction across them: if the third fails,
            // the first two keep their change.
            for (String userId : userIds) {
                String key = userKey(userId, isUserLogin);
                // the caller hands no row version: a row another changed since it was read is read again,
                // and only the given attributes are written over the other's change
                for (boolean stale = true; stale;) {
                    // The row is read again on every pass, so each retry updates the current row.
                    Thor.API.tcResultSet user = users.findAllUsers(java.util.Collections.singletonMap("Users.Key", key));
                    if (user.getRowCount() == 0)
                        throw new NoSuchUserException("No user has the key " + key);
                    try {
                        users.updateUser(user, fields);
                        stale = false;
                    } catch (Thor.API.Exceptions.tcStaleDataUpdateException e) {
                    }
                }
            }
            // Only a one-user call names the user, and it uses the id as given, so a login stays a
            // login.
            return new UserManagerResult(userIds.size() == 1 ? userIds.get(0) : null, new HashMap<String, String>());
        } catch (tcUserNotFoundException e) {
            throw new NoSuchUserException(e.getMessage(), e);
        } catch (tcAPIException e) {
            throw new ValidationFailedException(e.isMessage, e);
        } finally {
            users.close();
        }
    }

    public UserManagerResult enable(String userId, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // The key is resolved before the service is obtained, so an unknown login fails without
        // one. Long.parseLong then needs a decimal key; anything else throws
        // NumberFormatException, unwrapped.
        String key = userKey(userId, isUserLogin);
        tcUserOperationsIntf users = Platform.getService(tcUserOperationsIntf.class);
        try {
            users.enableUser(Long.parseLong(key));
        } catch (tcUserNotFoundException e) {
            throw new NoSuchUserException(e.getMessage(), e);
        } catch (tcAPIException e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } finally {
            users.close();
        }
        // The result names the resolved key, not the login that was passed in.
        return new UserManagerResult(key, new HashMap<String, String>());
    }

    public UserManagerResult disable(String userId, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // Resolves the key first, as enable does; the user API does the disabling and its
        // exceptions are mapped the same way.
        String key = userKey(userId, isUserLogin);
        tcUserOperationsIntf users = Platform.getService(tcUserOperationsIntf.class);
        try {
            users.disableUser(Long.parseLong(key));
        } catch (tcUserNotFoundException e) {
            throw new NoSuchUserException(e.getMessage(), e);
        } catch (tcAPIException e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } finally {
            users.close();
        }
        return new UserManagerResult(key, new HashMap<String, String>());
    }

    public UserManagerResult delete(String userId, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // Resolves the key first, as enable does; the user API deletes the user.
        String key = userKey(userId, isUserLogin);
        tcUserOperationsIntf users = Platform.getService(tcUserOperationsIntf.class);
        try {
            users.deleteUser(Long.parseLong(key));
        } catch (tcUserNotFoundException e) {
            throw new NoSuchUserException(e.getMessage(), e);
        } catch (tcAPIException e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } finally {
            users.close();
        }
        return new UserManagerResult(key, new HashMap<String, String>());
    }

    /**
     * Makes the user through the user API (tcUserOperationsIntf.createUser): each attribute (by name or column;
     * "usr_password" the password) by the API field of its column; a user with no type is an End-User, with no
     * employee type Full-Time, with no organization one of the first organization (Xellerate Users).
     */
    public UserManagerResult create(User user) throws ValidationFailedException, AccessDeniedException {
        // Defaults are put first, so a user attribute that maps to the same API field overwrites
        // them.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("Users.Xellerate Type", "End-User");
        fields.put("Users.Role", "Full-Time");
        fields.put("Organizations.Key", "1");
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            for (Map.Entry<String, Object> attribute : user.getAttributes().entrySet()) {
                // A null attribute is skipped, leaving any default for that field in place.
                if (attribute.getValue() == null)
                    continue;
                // The password has no entry in USERS, so its column is named here directly,
                // matched without regard to case.
                String column = "usr_password".equalsIgnoreCase(attribute.getKey()) ? "USR_PASSWORD"
                    : USERS.column(con, attribute.getKey());
                // The API field is looked up in LKU by column. For example, Email maps to
                // USR_EMAIL and then to the Users.* field whose LKU_FIELD is USR_EMAIL in any
                // case. An attribute with no column or no such field is refused.
                String field = column == null ? null : oracle.iam.platform.utils.DBQuery.value("select LKU_TYPE_STRING_KEY from LKU"
                    + " where LKU_TYPE = 'f' and UPPER(LKU_FIELD) = ? and (LKU_TYPE_STRING_KEY like 'Users.%' or"
                    + " LKU_TYPE_STRING_KEY = 'Organizations.Key')", column);
                if (field == null)
                    throw new ValidationFailedException("A user has no attribute " + attribute.getKey());
                fields.put(field, attribute.getValue().toString());
            }
        } catch (SQLException e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } catch (NamingException e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } finally {
            DirectDB.returnConnection(con);
        }
        tcUserOperationsIntf users = Platform.getService(tcUserOperationsIntf.class);
        try {
            // createUser returns the new user's key as a number, which becomes the result's text
            // id.
            return new UserManagerResult(String.valueOf(users.createUser(fields)), new HashMap<String, String>());
        } catch (Thor.API.Exceptions.tcDuplicateUserException e) {
            throw new ValidationFailedException(e.isMessage, e);
        } catch (Thor.API.Exceptions.tcAttributeMissingException e) {
            throw new ValidationFailedException(e.isMessage, e);
        } catch (Thor.API.Exceptions.tcInvalidAttributeException e) {
            throw new ValidationFailedException(e.isMessage, e);
        } catch (Exception e) {
            throw new ValidationFailedException(e.getMessage(), e);
        } finally {
            users.close();
        }
    }

    public UserManagerResult modify(User user)
            throws ValidationFailedException, AccessDeniedException, UserModifyException, NoSuchUserException {
        ArrayList<String> userIds = new ArrayList<String>();
        // The User's id is taken as a key, never as a login.
        userIds.add(user.getId());
        try {
            return modify(userIds, user.getAttributes(), false);
        } catch (UserManagerException e) {
            // The list form's general UserManagerException becomes UserModifyException, because
            // this form does not declare the broader type.
            throw new UserModifyException(e.getMessage(), e);
        }
    }

    /** Sets the lock flag (USR_LOCKED) of the user; the lock of a user already locked is refused. */
    private String setLocked(String userId, boolean isUserLogin, boolean locked)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // An unknown login throws NoSuchUserException; a key is parsed as given, and a non-numeric
        // one throws NumberFormatException.
        Long key = Long.valueOf(userKey(userId, isUserLogin));
        String current = oracle.iam.platform.utils.DBQuery.value("select USR_LOCKED from USR where USR_KEY = ?", key);
        // Only locking checks the current state; unlocking a user who is not locked writes the
        // same values again.
        if (locked && "1".equals(current))
            throw new ValidationFailedException("The user " + userId + " is locked already");
        // Both directions clear the failed-login counter and stamp USR_UPDATE.
        oracle.iam.platform.utils.DBQuery.update("update USR set USR_LOCKED = ?, USR_LOGIN_ATTEMPTS_CTR = 0, USR_UPDATE = SYSDATE where USR_KEY = ?",
            locked ? "1" : "0", key);
        // Returns the resolved key as text, e.g. a login whose key is 42 gives "42".
        return key.toString();
    }

    public UserManagerResult lock(String userId, boolean isManualLock, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        return new UserManagerResult(setLocked(userId, isUserLogin, true), new HashMap<String, String>());
    }

    public UserManagerResult lock(ArrayList<String> userIds, boolean isManualLock, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // Users are locked in list order; the first one already locked stops the loop, and the
        // users before it stay locked.
        for (String userId : userIds)
            setLocked(userId, isUserLogin, true);
        return new UserManagerResult(userIds.size() == 1 ? userIds.get(0) : null, new HashMap<String, String>());
    }

    public UserManagerResult unlock(ArrayList<String> userIds, boolean isUserLogin)
            throws ValidationFailedException, AccessDeniedException, NoSuchUserException {
        // Users are unlocked in list order; a failed key resolution stops the loop, and the users
        // before it stay unlocked.
        for (String userId : userIds)
            setLocked(userId, isUserLogin, false);
        return new UserManagerResult(userIds.size() == 1 ? userIds.get(0) : null, new HashMap<String, String>());
    }

    public List<Proxy> getCurrentProxies(String userId, boolean isUserLogin)
            throws AccessDeniedException, NoSuchUserException, UserManagerException {
        // The login is resolved to a key first; the same query serves both lists, split by the
        // past flag.
        return getProxies(userKey(userId, isUserLogin), false);
    }

    public List<Proxy> getPastProxies(String userId, boolean isUserLogin)
            throws AccessDeniedException, NoSuchUserException, UserManagerException {
        return getProxies(userKey(userId, isUserLogin), true);
    }

    /**
     * The proxies (PXD rows) of the user, the ended ones or the others, by start date: each with
     * its key, dates, state, the proxy user's login and how the proxy user stands to the user.
     */
    private List<Proxy> getProxies(String userKey, boolean past) throws UserManagerException {
        // One clock reading for all rows, so every proxy is judged against the same instant.
        Date now = new Date();
        List<Proxy> proxies = new ArrayList<Proxy>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // p is the proxy user and u the user whose proxies are listed; both manager keys are
            // read to work out the relationship below.
            PreparedStatement ps = con.prepareStatement("select pxd.PXD_KEY, pxd.PXD_START_DATE, pxd.PXD_END_DATE, "
                + "pxd.PXD_UPDATE, p.USR_LOGIN, p.USR_KEY, p.USR_MANAGER_KEY, u.USR_MANAGER_KEY from PXD pxd "
                + "join USR p on p.USR_KEY = pxd.PXD_PROXY_KEY join USR u on u.USR_KEY = pxd.PXD_ORIG_USR_KEY "
                + "where pxd.PXD_ORIG_USR_KEY = ? order by pxd.PXD_START_DATE, pxd.PXD_KEY");
            // A non-numeric key throws NumberFormatException here, before any row is read.
            ps.setLong(1, Long.parseLong(userKey));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Date start = toDate(rs.getTimestamp(2));
                Date end = toDate(rs.getTimestamp(3));
                ProxyUtils.ProxyStatus status = ProxyUtils.getStatus(start, end, now);
                // past keeps only FINISHED proxies; otherwise every other status is kept.
                if ((status == ProxyUtils.ProxyStatus.FINISHED) != past)
                    continue;
                HashMap<String, Object> attributes = new HashMap<String, Object>();
                attributes.put("pxd_key", rs.getLong(1));
                attributes.put("pxd_start_date", start);
                attributes.put("pxd_end_date", end);
                Date update = toDate(rs.getTimestamp(4));
                // A row with no update time reports its start date in its place.
                attributes.put("pxd_update", update != null ? update : start);
                attributes.put("pxd_status", status);
                attributes.put("usr_login", rs.getString(5));
                long proxyKey = rs.getLong(6);
                // getLong gives 0 for SQL NULL, so getObject is checked first. If the user's
                // manager is the proxy, the relationship is MANAGER; otherwise, if the proxy's
                // manager is the user, it is DIRECT_SUBORDINATE. Example: user 5 with manager 7
                // and proxy 7 gives MANAGER.
                if (rs.getObject(8) != null && rs.getLong(8) == proxyKey)
                    attributes.put("pxd_relationship", ProxyUtils.RelationShip.MANAGER);
                else if (rs.getObject(7) != null && rs.getLong(7) == Long.parseLong(userKey))
                    attributes.put("pxd_relationship", ProxyUtils.RelationShip.DIRECT_SUBORDINATE);
                else
                    attributes.put("pxd_relationship", ProxyUtils.RelationShip.OTHER);
                proxies.add(new Proxy(attributes));
            }
            ps.close();
            return proxies;
        } catch (SQLException e) {
            throw new UserManagerException("Cannot read the proxies of " + userKey, e);
        } catch (NamingException e) {
            throw new UserManagerException("Cannot read the proxies of " + userKey, e);
        } finally {
            // The connection is closed directly; a failure to close is dropped, so it does not
            // replace the result or the first error.
            if (con != null)
                try {
                    con.close();
                } catch (SQLException e) {
                }
        }
    }

    private static Date toDate(Timestamp time) {
        // Keeps the millisecond time as a plain Date; null stays null.
        return time == null ? null : new Date(time.getTime());
    }

    /**
     * Sets the user's password (USR_PASSWORD, encrypted as the login reads it) once the password
     * policy of the user allows it (a refused password is an InvalidPasswordException inside the
     * UserManagerException, with the rules it breaks); with sendNotification the user is mailed the
     * new password (e-mail definition ResetPasswordNotification).
     */
    public void changePassword(String userId, char[] newPassword, boolean isUserLogin, boolean sendNotification)
            throws NoSuchUserException, UserManagerException, AccessDeniedException {
        // Resolving the key does not check that a key exists; the USR read below does, and it
        // supplies the login and names the policy check needs.
        String key = userKey(userId, isUserLogin);
        String password = new String(newPassword);
        List<String[]> user = oracle.iam.platform.utils.DBQuery.rows(
            "select USR_LOGIN, USR_FIRST_NAME, USR_LAST_NAME from USR where USR_KEY = ?", Long.valueOf(key));
        if (user.isEmpty())
            throw new NoSuchUserException("No user has the key " + key);
        String login = user.get(0)[0];
        com.selmedor.xl.dataobj.util.XLDatabase db = com.selmedor.xl.dataobj.util.XLDatabase.getInstance();
        try {
            com.selmedor.xl.dataobj.util.tcPasswordUtilities utilities = new com.selmedor.xl.dataobj.util.tcPasswordUtilities((com.selmedor.xl.dataaccess.tcDataProvider) db);
            // The policy is fetched for this user and for the system object looked up by name; a
            // null policy or "-1" skips the check.
            String policy = utilities.getPolicy(key, oracle.iam.platform.utils.DBQuery.value(
                "select OBJ_KEY from OBJ where OBJ_TYPE = 'System' and OBJ_NAME = 'Xellerate User'"));
            if (policy != null && !policy.equals("-1")) {
                String broken = utilities.checkUserPasswordWithoutPasswordAge(policy, password, login, user.get(0)[1],
                    user.get(0)[2], Long.parseLong(key));
                // A blank result from the check means the password passes; any other text lists
                // the broken rules and is passed on trimmed.
                if (broken != null && broken.trim().length() > 0)
                    throw new UserManagerException("The password does not meet the policy of " + login,
                        new oracle.iam.passwordmgmt.exception.InvalidPasswordException(broken.trim()));
            }
        } finally {
            // The data provider instance is removed in finally, whether the check passes or
            // throws.
            db.removeInstance();
        }
        try {
            // The password is written only after the policy check; its encrypted text replaces
            // USR_PASSWORD, and USR_UPDATE is stamped.
            oracle.iam.platform.utils.DBQuery.update("update USR set USR_PASSWORD = ?, USR_UPDATE = SYSDATE where USR_KEY = ?",
                com.selmedor.xl.crypto.tcCryptoUtil.encrypt(password, "DBSecretKey", "UTF-8"), Long.valueOf(key));
        } catch (com.selmedor.xl.crypto.tcCryptoException e) {
            throw new UserManagerException("Cannot encrypt the password of " + login, e);
        }
        // Mailing comes after the update, so a mailing failure throws with the new password
        // already stored.
        if (sendNotification) {
            oracle.iam.notification.vo.NotificationEvent event = new oracle.iam.notification.vo.NotificationEvent();
            event.setTemplateName("ResetPasswordNotification");
            event.setUserIds(new String[] {login});
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("userLoginId", login);
            params.put("password", password);
            event.setParams(params);
            try {
                Platform.getService(oracle.iam.notification.api.NotificationService.class).notify(event);
            } catch (oracle.iam.notification.exception.NotificationException e) {
                throw new UserManagerException("Cannot mail the new password to " + login + ": " + e.getMessage(), e);
            }
        }
    }

    /** Sets a generated password (upper and lower case letters and digits) as changePassword does. */
    public void resetPassword(String userId, boolean isUserLogin, boolean sendNotification)
            throws NoSuchUserException, UserManagerException, AccessDeniedException {
        // The sets leave out I, O, l, 0 and 1.
        String[] kinds = {"ABCDEFGHJKLMNPQRSTUVWXYZ", "abcdefghijkmnopqrstuvwxyz", "23456789"};
        java.security.SecureRandom random = new java.security.SecureRandom();
        char[] password = new char[12];
        for (int i = 0; i < password.length; i++) {
            // Positions 0 to 2 take one upper case letter, one lower case letter and one digit, in
            // that order, so each kind is always present; positions 3 to 11 pick a kind at random.
            String kind = kinds[i < kinds.length ? i : random.nextInt(kinds.length)];
            password[i] = kind.charAt(random.nextInt(kind.length()));
        }
        // There is no policy handling of its own: a generated password the policy refuses fails
        // just as a given one would.
        changePassword(userId, password, isUserLogin, sendNotification);
    }
}

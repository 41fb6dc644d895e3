/*
 * Exposes group management as a session bean in which every group is a role. Membership, parent
 * and child links, creation, update, deletion and searches call the RoleManager and UserManager
 * platform services, and their results are turned into tcDataSet rows wrapped in tcMetaDataSet
 * result sets. Form, menu item, provisioning policy and data object permission assignments work
 * differently: they check the ugp, win, pol, dob, uwp, pog and sel tables with SQL through
 * tcDataSet, then save or delete tcUWP, tcPOG or tcSEL records that report failures back to this
 * bean as their error receiver. Bulk variants validate every key first, then try each item and
 * gather per-key messages, codes and severities into one tcBulkException.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.IllegalInputException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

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

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.configservice.api.Constants;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleGrantException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import java.util.Iterator;
import oracle.iam.identity.exception.NoSuchRoleGrantException;
import oracle.iam.identity.exception.NoSuchRoleRelationshipException;
import oracle.iam.identity.exception.RoleGrantLookupException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.exception.RoleRelationshipLookupException;
import oracle.iam.identity.exception.RoleRelationshipRemoveException;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.identity.vo.Relationship;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import java.util.Hashtable;
import oracle.iam.identity.exception.RoleGrantRevokeException;
import oracle.iam.identity.exception.RoleModifyException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import com.selmedor.xl.dataobj.tcPOG;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import com.selmedor.xl.dataobj.tcSEL;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.vo.DataObjectPermissions;
import oracle.iam.identity.exception.RoleDeleteException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import java.util.Vector;

/**
 * Bean state is limited to the two service references plus whatever tcBaseUtility holds. Most
 * methods begin by checking that the group key exists, because neither the role services nor the
 * ugp/uwp/pog/sel table operations are trusted to report a missing group in the form callers
 * expect. Several administrator, priority and membership-rule operations only log entry and then
 * throw UnsupportedOperationException, so callers must not rely on their declared checked
 * exceptions.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {

    /**
     * Pattern placed under the Groups.Group Name criterion by findGroups when the caller supplies
     * no criteria, so the converted search still has one condition that matches every group name.
     */
    private static final String SEARCH_WILDCARD = "*";
    private static final String ROLE_GRANT_PRIORITY = "usg_priority";
    /**
     * polLogger receives the info messages written after provisioning policies are attached to or
     * detached from a group; apiLogger, just below, carries the entry, exit and error traces of
     * every API method in this bean.
     */
    private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
    private static Logger rulLogger = Logger.getLogger("Xellerate.Rules");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
    /**
     * Both service references are transient. Java leaves transient fields null after
     * deserialization, which is why every method reaches the services through getRoleManager and
     * getUserManager instead of reading these fields directly.
     */
    private transient RoleManager roleManager = null;
    private transient UserManager userManager = null;

    /**
     * The description string goes to tcBaseUtility, and both services are fetched eagerly from the
     * platform registry so the first call does not pay the lookup cost. If a later passivation
     * clears the fields, the lazy getters fetch them again.
     */
    public tcGroupOperationsBean() {
        super("Group Management API Class");
        roleManager = (RoleManager) Platform.getService(RoleManager.class);
        userManager = (UserManager) Platform.getService(UserManager.class);

    }

    /**
     * Returns the cached RoleManager, fetching it from Platform.getService only when the field is
     * null, for example after the bean was deserialized. Every role-backed method in this class
     * goes through here, so a replacement service only needs to be wired in one place.
     */
    private RoleManager getRoleManager() {
        if (roleManager == null) {
            roleManager = (RoleManager) Platform.getService(RoleManager.class);
        }
        return roleManager;
    }

    /**
     * Same lazy lookup as getRoleManager, for the UserManager. Only getUnassignedMemberUsers uses
     * it, to search users before members are subtracted.
     */
    private UserManager getUserManager() {
        if (userManager == null) {
            userManager = (UserManager) Platform.getService(UserManager.class);
        }
        return userManager;
    }

    /**
     * Container lifecycle callback. The services are already obtained in the constructor, so there
     * is nothing left to set up here.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Logs entry and then always throws UnsupportedOperationException. None of the declared
     * checked exceptions are ever raised, and no state changes.
     */
    public void addAdministrator(long groupKey, long adminGroupKey, boolean write, boolean delete) throws tcAPIException,
            tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addAdministrator"));
        throw new UnsupportedOperationException("addAdministrators(long,long,boolean,boolean) is not supported in OIM 11g");
    }

    /**
     * Bulk form of addAdministrator; like it, this method only logs entry and throws
     * UnsupportedOperationException whatever arrays are passed.
     */
    public void addAdministrators(long groupKey, long[] adminGroupKeys, boolean write[], boolean delete[])
            throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addAdministrators"));
        throw new UnsupportedOperationException("addAdministrators(long, long[], boolean[], boolean[] is not supported in IAM 11g");
    }

    /**
     * Adds one parent/child role relationship. Both keys become decimal entity ID strings, for
     * example 42 becomes "42", with the parent first and the child second. A
     * RoleRelationshipException is reported as tcGroupNotFoundException. Validation failures and
     * access denials become tcAPIException. The message includes the cause text that processFail
     * appends.
     */
    public void addMemberGroup(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberGroup"));

        try {
            getRoleManager().addRoleRelationship(new String("" + plGroupKey), new String("" + plMemberGroupKey));
        } catch (ValidationFailedException e) {
            throw new tcAPIException("Assigning group/role " + plMemberGroupKey + " to parent role:" + plGroupKey + ": " + processFail(e));
        } catch (RoleRelationshipException e) {
            throw new tcGroupNotFoundException("Group/Role " + plGroupKey + " does not exist: " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Assigning group/role " + plMemberGroupKey + " to parent role:" + plGroupKey + ": " + processFail(e));
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberGroup"));
    }

    /**
     * Runs in three phases. First the parent must exist, then every child must exist, and only
     * then are relationships added. Because of this order, a missing key aborts the call before
     * any relationship changes. Failures in the add phase do not stop the loop; they are reported
     * together at the end.
     */
    public void addMemberGroups(long plGroupKey, long[] palMemberGroupKeys)
            throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberGroups"));

        String parentRole = new String("" + plGroupKey);

        try {
            // getDetails is used only as an existence probe. The returned role is discarded, and a
            // null attribute set is passed because no attributes are needed. NoSuchRoleException
            // becomes tcGroupNotFoundException so callers can tell a missing parent from other
            // failures.
            getRoleManager().getDetails(parentRole, null);
        } catch (NoSuchRoleException e) {
            throw new tcGroupNotFoundException("addMemberGroups failed to find parent role " + plGroupKey + ": " + processFail(e));
        } catch (RoleLookupException e) {
            throw new tcAPIException("addMemberGroups error while finding parent role " + plGroupKey + ": " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("addMemberGroups failed to find parent role " + plGroupKey + ": " + processFail(e));
        }

        // Every child role must exist before any relationship is added.
        for (long possibleChild : palMemberGroupKeys) {
            try {
                getRoleManager().getDetails(new String("" + possibleChild), null);
            } catch (NoSuchRoleException e) {
                throw new tcMemberGroupNotFoundException("addMemberGroups could not find role " + possibleChild + ": " + processFail(e));
            } catch (RoleLookupException e) {
                throw new tcAPIException("addMemberGroups failed to look up " + possibleChild + ": " + processFail(e));
            } catch (AccessDeniedException e) {
                throw new tcAPIException("addMemberGroups denied access finding " + possibleChild + ": " + processFail(e));
            }
        }

        // The two lists are always appended together, so index i in errorKeys and errorMessages
        // describes the same child key. The tcBulkException below relies on that pairing.
        List<String> errorKeys = new ArrayList();
        List<String> errorMessages = new ArrayList();

        // Second pass. Each child is attached independently. A validation, relationship or access
        // failure for one key is recorded and the loop continues, so relationships added before
        // and after a failure remain in place.
        for (long possibleChild : palMemberGroupKeys) {
            try {
                getRoleManager().addRoleRelationship(parentRole, new String("" + possibleChild));
            } catch (ValidationFailedException e) {
                errorKeys.add("" + possibleChild);
                errorMessages.add(processFail(e));
            } catch (RoleRelationshipException e) {
                errorKeys.add("" + possibleChild);
                errorMessages.add(processFail(e));
            } catch (AccessDeniedException e) {
                errorKeys.add("" + possibleChild);
                errorMessages.add(processFail(e));
            }
        }

        // Both arrays are sized from errorKeys, which is the same length as errorMessages. toArray
        // fills them in list order. With an empty key array, both loops are skipped, the lists
        // stay empty and the method returns normally.
        String[] errorKeyArray = new String[errorKeys.size()];
        String[] errorMessageArray = new String[errorKeys.size()];

        // Only reached when at least one child failed. The last tcBulkException argument is null,
        // so this exception carries keys and messages but no error codes.
        if (errorKeys.size() > 0) {
            throw new tcBulkException("addMemberGroups failed to add child role to group " + parentRole,
                    errorKeys.toArray(errorKeyArray), errorMessages.toArray(errorMessageArray), null);

        }
    }

    /**
     * Wraps the single user key in a one-element array and delegates to addMemberUsers(long,
     * long[]), so a single grant and a bulk grant share the same error mapping.
     */
    public void addMemberUser(long plGroupKey, long plUserKey)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUser"));

        long[] userKeys = {plUserKey};
        addMemberUsers(plGroupKey, userKeys);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUser"));
    }

    /**
     * Single-user form that forwards the evaluatePolicies flag; unlike the two-argument overload
     * it writes no entry or exit trace itself, relying on the delegate's logging.
     */
    public void addMemberUser(long plGroupKey, long plUserKey, boolean evaluatePolicies)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {

        long[] userKeys = {plUserKey};
        addMemberUsers(plGroupKey, userKeys, evaluatePolicies);
    }

    /**
     * Grants the role to all given users in one RoleManager.grantRole call. Keys are turned into
     * strings in a HashSet, so duplicates collapse: {5, 5, 7} becomes {"5", "7"}. Any failure,
     * whatever its cause, becomes tcAPIException. The declared group- and user-not-found
     * exceptions are not thrown here.
     */
    public void addMemberUsers(long plGroupKey, long[] paUserKeys)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers"));

        Set<String> userKeys = new HashSet();

        for (long userKey : paUserKeys) {
            userKeys.add("" + userKey);
        }

        try {
            getRoleManager().grantRole("" + plGroupKey, userKeys);
        } catch (ValidationFailedException e) {
            throw new tcAPIException("Couldn't add user to role (Validation Failed) " + plGroupKey + ": " + processFail(e));
        } catch (RoleGrantException e) {
            throw new tcAPIException("Couldn't add user to role (Role Grant Exception)" + plGroupKey + ": " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Couldn't add user to role (Access Denied) " + plGroupKey + ": " + processFail(e));
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers"));
    }

    /**
     * Same as the two-argument addMemberUsers, except that the evaluatePolicies flag is passed
     * through to grantRole. Every failure is still reported as tcAPIException carrying the
     * processFail text.
     */
    public void addMemberUsers(long plGroupKey, long[] paUserKeys, boolean evaluatePolicies)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers"));

        Set<String> userKeys = new HashSet();

        for (long userKey : paUserKeys) {
            userKeys.add("" + userKey);
        }

        try {
            getRoleManager().grantRole("" + plGroupKey, userKeys, evaluatePolicies);
        } catch (ValidationFailedException e) {
            throw new tcAPIException("Couldn't add user to role (Validation Failed) " + plGroupKey + ": " + processFail(e));
        } catch (RoleGrantException e) {
            throw new tcAPIException("Couldn't add user to role (Role Grant Exception)" + plGroupKey + ": " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Couldn't add user to role (Access Denied) " + plGroupKey + ": " + processFail(e));
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers"));
    }

    /**
     * Grants the role one user at a time, each in its own database transaction. A failing user
     * does not stop the others. The returned map holds one entry per failed user key (a Long) with
     * its message, and is empty when every grant succeeded. The method throws only when every key
     * failed.
     */
    public Map addMemberUsersNoTxn(long plGroupKey, long[] paUserKeys, boolean evaluatePolicies)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUsersNoTxn"));
        Map failedUsers = new HashMap();
        Set<String> userKeys = new HashSet();
        String errMsg = null;
        Exception oneEx = null;
        for (long userKey : paUserKeys) {
            // Both variables are reset at the top of every pass. Without this, an error from an
            // earlier user would be recorded again against a later user whose grant succeeded.
            errMsg = null;
            oneEx = null;
            // The same set is reused. It is cleared so that grantRole sees exactly one key on each
            // pass.
            userKeys.clear();
            userKeys.add("" + userKey);

            try {
                // The transaction is opened before the grant and committed right after it. If
                // grantRole or the start call throws, the commit is skipped and control jumps to
                // the matching catch.
                getDataBase().startTransaction(true);
                getRoleManager().grantRole("" + plGroupKey, userKeys, evaluatePolicies);
                getDataBase().commitTransaction();
            } catch (ValidationFailedException e) {
                errMsg = "Couldn't add user " + userKey + " to role (Validation Failed) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (RoleGrantException e) {
                errMsg = "Couldn't add user " + userKey + " to role (Role Grant Exception)" + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (AccessDeniedException e) {
                errMsg = "Couldn't add user " + userKey + " to role (Access Denied) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (Exception ex) {
                errMsg = "Couldn't add user " + userKey + " to role " + plGroupKey + ": " + processFail(ex);
                oneEx = ex;
            }
            if (errMsg != null) {
                // Keys are boxed to Long. Duplicate input keys share one map entry. For example,
                // {5, 5} failing twice leaves one entry, and since 1 is not equal to 2 the map is
                // returned rather than thrown.
                failedUsers.put(new Long(userKey), errMsg);
                if (oneEx != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addMemberUsersNoTxn", errMsg), oneEx);
                }
            }
        }
        // Throws only when the number of failures equals the number of keys passed. With keys {1,
        // 2, 3}, three failures throw, using the last exception's text. Two failures return a map
        // with two entries. An empty array returns an empty map.
        if (paUserKeys != null && paUserKeys.length > 0) {
            if (failedUsers.size() == paUserKeys.length) {
                throw new tcAPIException("Couldn't add users to role " + plGroupKey + ": " + processFail(oneEx));
            }
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUsersNoTxn"));
        return failedUsers;
    }

    /**
     * Creates a role from legacy attribute names. The attributes are mapped to role names, values
     * are converted to the role types, the unique-name value is moved to the ROLE_NAME key, and
     * the role is created. The returned entity ID is then parsed into the long group key.
     */
    public long createGroup(Map phAttributes)
            throws tcAPIException, tcDuplicateGroupException, tcInvalidAttributeException {

        HashMap<String, Object> entityMap = get11gMapping(phAttributes, Entities.GROUP);
        RoleManagerResult roleManagerResult = null;
        long groupKey = -1;

        try {
            convertValuesToProperDataType(entityMap, Constants.Entity.ROLE);
            // The value is moved from ROLE_UNIQUE_NAME to ROLE_NAME. If the caller gave no unique
            // name, remove returns null, so ROLE_NAME is explicitly set to null.
            Object roleName = entityMap.remove(RoleManagerConstants.ROLE_UNIQUE_NAME);
            entityMap.put(RoleManagerConstants.ROLE_NAME, roleName);

            Role roleVO = new Role(entityMap);


            roleManagerResult = getRoleManager().create(roleVO);
        } catch (ValidationFailedException e) {
            // Validation failures are reported as IllegalInputException. A duplicate role becomes
            // tcDuplicateGroupException. Create failures and access denial become tcAPIException.
            throw new IllegalInputException("Error creating group: " + processFail(e));
        } catch (RoleAlreadyExistsException e) {
            throw new tcDuplicateGroupException("Error creating group: " + processFail(e));
        } catch (RoleCreateException e) {
            throw new tcAPIException("Error creating group: " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Error creating group: " + processFail(e));
        }

        try {
            // By this point the role already exists, so a non-numeric ID makes the call fail after
            // creation. Example: "1023" parses to 1023; "abc" raises NumberFormatException, which
            // is turned into tcAPIException.
            groupKey = Long.parseLong(roleManagerResult.getEntityId());
        } catch (NumberFormatException e) {
            throw new tcAPIException("Invalid role ID returned: " + processFail(e));
        }

        return groupKey;
    }

    /**
     * Opens a new connection from the operational data source, prepares the query and binds key to
     * its first parameter, so the query must contain exactly one ? placeholder. The key is
     * unboxed, so a null Long raises NullPointerException. The statement and connection stay open
     * behind the returned ResultSet.
     */
    protected ResultSet executeQueryWithKey(String query, Long key) throws SQLException{
            java.sql.Connection conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(query);
            preparedStatement.setLong(1, key);
            return preparedStatement.executeQuery();
        }

    /**
     * Each call asks the platform's operational data source for a connection. Callers that use it
     * are responsible for closing it.
     */
    public static java.sql.Connection getConnection() throws SQLException {
        return Platform.getOperationalDS().getConnection();
    }
    
    /**
     * Logs entry and always throws UnsupportedOperationException. The priority methods that follow
     * behave the same way.
     */
    public void decreaseMemberGroupPriority(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    /**
     * Logs entry and always throws UnsupportedOperationException; no user, group or priority is
     * read or changed.
     */
    public void decreaseMemberUserPriority(long plGroupKey, long plUserKey)
            throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberUserPriority"));
        throw new UnsupportedOperationException();
    }

    /**
     * Logs entry and always throws UnsupportedOperationException, whatever priority value is
     * passed.
     */
    public void setMemberGroupPriority(long plGroupKey, long plMemberGroupKey, int pnPriority)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/setMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    /**
     * Logs entry and always throws UnsupportedOperationException; the pnPriority argument is never
     * read.
     */
    public void setMemberUserPriority(long plGroupKey, long plUserKey, int pnPriority)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/setMemberUserPriority"));

        throw new UnsupportedOperationException();
    }

    /**
     * Logs entry and always throws UnsupportedOperationException without looking up either group.
     */
    public void increaseMemberGroupPriority(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/increaseMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    /**
     * Logs entry and always throws UnsupportedOperationException without looking up the user or
     * group.
     */
    public void increaseMemberUserPriority(long plGroupKey, long plUserKey)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/increaseMemberUserPriority"));
        throw new UnsupportedOperationException();
    }

    /**
     * Convenience overload that delegates with a null permission argument, so both overloads
     * return the same rows.
     */
    public tcResultSet findGroups(Map phAttributeList)
            throws tcAPIException {

        return findGroups(phAttributeList, null);
    }

    /**
     * Normalizes the criteria map, converts it to role attributes and a SearchCriteria, and
     * searches roles. Matches are turned into a group data set. When there is nothing to search or
     * nothing matches, an empty group data set is returned, so callers get a result set with
     * columns but no rows instead of null.
     */
    public tcResultSet findGroups(Map attributeList, String permission)
            throws tcAPIException {

        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/findGroups"));

        try {
            tcDataSet moDataSet = null;

            // A null map is replaced so the size checks below work. A non-null map belongs to the
            // caller and is modified in place by the put calls that follow.
            if (attributeList == null) {
                attributeList = new HashMap();
            }
            // With no criteria, the wildcard is added under Groups.Group Name so the converted
            // search still has a condition that matches every group.
            if (attributeList.size() == 0) {
                attributeList.put("Groups.Group Name", SEARCH_WILDCARD);
            } else if (attributeList.size() >= 1 && attributeList.get("Group.Group Name") != null) {
                String groupName = (String) attributeList.get("Group.Group Name");
                if (!groupName.equals("")) {
                    attributeList.put("Groups.Group Name", SEARCH_WILDCARD);
                }
            }

            // The legacy attribute names are translated to role attribute names before the
            // criteria are built. If get_11g_SearchCriteria returns null, no search runs and the
            // empty data set below is returned.
            HashMap<String, Object> entityMap = get11gMapping(attributeList, Entities.GROUP);
            SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);

            if (searchCriteria != null) {

                List<Role> searchResult = null;

                try {
                    // Null attributes and null search parameters are passed, so the service's
                    // defaults apply for returned fields and paging.
                    searchResult = getRoleManager().search(searchCriteria, null, null);
                    
                } catch (AccessDeniedException e) {
                    throw new tcAPIException("Wrong permission value while finding groups");
                } catch (RoleSearchException e) {
                    throw new tcAPIException("Incorrect permission value while searching groups/roles");
                }

                // An empty or null result leaves moDataSet null. That makes the code below fall
                // through to the empty group data set.
                if (searchResult != null && searchResult.size() > 0) {

                    moDataSet = getDataSet(searchResult, null, Entities.GROUP);
                }
            }

            if (moDataSet != null) {
                try {
                    // Only a trace. If counting the rows fails, the stack trace is printed and the
                    // method still returns the data set.
                    apiLogger.debug("findGroups moDataSet != null found " + moDataSet.getRowCount() + " groups");
                } catch (tcDataSetException e) {
                    e.printStackTrace();
                }
                return new tcMetaDataSet(moDataSet.getDataSetData(),
                        this.getDataBase());
            }

            moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
            return new tcMetaDataSet(moDataSet.getDataSetData(),
                    this.getDataBase());
        } catch (tcAPIException e) {
            throw new tcAPIException("Error occurred while finding groups: " + processFail(e));
        }
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public tcResultSet getAdministrators(long groupKey)
            throws UnsupportedOperationException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/getAdministrators"));
        throw new UnsupportedOperationException("getAdministrators(long) is not supported in OIM 11g");
    }

    static
    {
        apiLogger = Logger.getLogger("Xellerate.APIs");
    }

    /**
     * Searches users matching the criteria, then removes those that are direct members of the
     * group (the recursion flag is false), and returns the remainder as a user data set. A null
     * SearchCriteria skips the search. In that case the freshly built tcDataSet is wrapped and
     * returned unchanged.
     */
    public tcResultSet getUnassignedMemberUsers(long plGroupKey, Map attributeMap)
        throws tcGroupNotFoundException, tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
        try {
            tcDataSet moDataSet = new tcDataSet();
            HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.USER);
    	    SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);            
            if(searchCriteria != null)
            {
                ArrayList<User> searchResult = null;
                try
                {
                    // The cast requires the UserManager search to return an ArrayList, so that
                    // removeAll can be applied to the list in place.
                    searchResult = (ArrayList)getUserManager().search(searchCriteria, null, null);
                    List<User> roleHasTheseUsers = getRoleManager().getRoleMembers("" + plGroupKey, false);
                    // Matching uses the User objects' equals method. A member is removed only
                    // where the object from the search and the object from getRoleMembers compare
                    // equal.
                    searchResult.removeAll(roleHasTheseUsers);
                }
                catch(AccessDeniedException e)
                {
                    throw new tcAPIException("Wrong permission value while finding groups");
                }
                catch(RoleMemberException e)
                {
                    // A RoleMemberException while listing members is reported as a bare
                    // tcGroupNotFoundException with no message. Because that is not a
                    // tcAPIException, it passes through the outer catch unchanged.
                    throw new tcGroupNotFoundException();
                }
                catch(UserSearchException e)
                {
                    throw new tcAPIException(e.getMessage());
                }
                // The result list is copied into a new ArrayList before conversion. An empty
                // remainder yields an empty user data set instead of null.
                if(searchResult != null && searchResult.size() > 0)
                    moDataSet = getDataSet(new ArrayList(searchResult), null, Entities.USER);
                else
                    moDataSet = getEmptyDataSet(null, null, Entities.USER);
            }
            if(moDataSet == null)
                return null;
            else
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        }
        catch(tcAPIException e) {
            throw new tcAPIException("Error occurred while find unassigned member users: " + processFail(e));
       }
    }

    /**
     * Same approach as getUnassignedMemberUsers, applied to roles. Roles matching the criteria are
     * fetched, the direct (non-recursive) children of the group are subtracted, and what is left
     * is returned as a group data set.
     */
    public tcResultSet getUnassignedMemberGroups(long plGroupKey, Map attributeMap)
        throws tcGroupNotFoundException, tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
        try {
            tcDataSet moDataSet = null;
            // The size in this trace is read from the map before it is mapped, so a null
            // attributeMap fails here with a NullPointerException.
            apiLogger.debug("getUnassignedMemberGroups groupKey : " + plGroupKey + " attributeMap size = " + ((Map) attributeMap).size());
            HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.GROUP);
            entityMap.keySet();
            SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
            if (searchCriteria != null) {
                ArrayList<Role> searchResult = null;
                try {
                    // The cast requires RoleManager.search to return an ArrayList. Subtraction
                    // relies on Role.equals between the search results and the child list.
                    searchResult = (ArrayList<Role>)getRoleManager().search(searchCriteria, null, null);
                    List<Role> roleHasTheseRoleChildren = getRoleManager().getRoleChildren("" + plGroupKey, false);
                    apiLogger.debug("getUnassignedMemberGroups searchResult size = " + searchResult.size() + " roleHasTheseRoleChildren size = " + roleHasTheseRoleChildren.size() + " groupKey : " + plGroupKey);
                    searchResult.removeAll(roleHasTheseRoleChildren);
                } catch (AccessDeniedException e) {
                    throw new tcAPIException("Wrong permission value while finding groups");
                } catch (RoleMemberException e) {
                    throw new tcGroupNotFoundException();
                } catch (RoleSearchException e) {
                    throw new tcAPIException(processFail(e));
                }
                // Only a non-empty remainder is converted. Otherwise moDataSet stays null and the
                // empty group data set below is returned.
                if (searchResult.size() > 0) {
                    moDataSet = getDataSet((List)searchResult, null, Entities.GROUP);
                    }
                }
            if (moDataSet != null)
                return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
            moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } catch (tcAPIException e) {
            e.printStackTrace();
            throw new tcAPIException("Error occurred while find unassigned member users");
        }
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public tcResultSet getUnassignedAdministrators(long plGroupKey)
        throws UnsupportedOperationException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedAdministrators"));
        throw new UnsupportedOperationException("getUnassignedAdministrators is not supported in OIM 11g");
    }

    /**
     * Lists members with the recursion flag set to true and converts them to a user data set. An
     * empty list produces an empty user data set, so the result is never null. Both service
     * failures become tcAPIException carrying the processFail text.
     */
    public tcResultSet getAllMemberUsers(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberUsers"));
        List<?extends Identity> searchResult = new ArrayList();
        try {
            searchResult = getRoleManager().getRoleMembers("" + plGroupKey, true);
        } catch (RoleMemberException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        }
        tcDataSet moDataSet = new tcDataSet();
        // The members are copied into a List<Identity> before conversion, and the emptiness check
        // is made on that copy.
        List<Identity> identityList = new ArrayList();
        identityList.addAll(searchResult);
        if(identityList.size() > 0)
            moDataSet = getDataSet(identityList, null, Entities.USER);
        else
            moDataSet = getEmptyDataSet(null, null, Entities.USER);
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }

    /**
     * Returns one page of member users, limited to the four listed user fields. The fields are
     * converted to search attribute names for the service call. An empty page is built from the
     * same attribute set and field list, so its columns match those of a non-empty page.
     */
    public tcResultSet getAllMemberUsers(long plGroupKey, int startRow, int pageSize, String sortBy, boolean isAscending)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberUsers"));
        Set<String> retAttrs = null;
        String aListOfFields[] = {
            "Users.Key", "Users.User ID", "Users.First Name", "Users.Last Name"
        };
        // The legacy field names become the attribute set passed to the service, so only these
        // columns are fetched for each user.
        retAttrs = getSearchEntityAttributes(aListOfFields, Entities.USER);
        List<Identity> returnedList = getPagedMemberUsers(plGroupKey, startRow, pageSize, sortBy, isAscending, retAttrs);
        tcDataSet moDataSet = new tcDataSet();
        if(returnedList == null || returnedList.size() <= 0)
        {
            moDataSet = getEmptyDataSet(retAttrs, aListOfFields, Entities.GROUP);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        } else
        {
            moDataSet = getDataSet(returnedList, null, Entities.USER);
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        }
    }

    /**
     * Pages recursive members through getRoleMembers. The criterion usr_key > -1 matches every
     * user with a non-negative key, so filtering is left to the role membership alone. Paging and
     * sorting are passed through configParams.
     */
    private List<Identity> getPagedMemberUsers(long groupKey, int startRow, int pageSize, String sortBy, boolean isAscending, Set<String> retAttrs)
        throws tcGroupNotFoundException, tcAPIException
    {
        SearchCriteria criteria = new SearchCriteria("usr_key", new Integer(-1), SearchCriteria.Operator.GREATER_THAN);
        Map<String, Object> configParams = new HashMap();
        configParams.put("STARTROW", Integer.valueOf(startRow));
        // ENDROW is inclusive. For example, startRow 11 and pageSize 10 give rows 11 through 20. A
        // pageSize of 0 gives ENDROW = startRow - 1.
        configParams.put("ENDROW", Integer.valueOf((startRow + pageSize) - 1));
        if(isAscending)
            configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
        else
            configParams.put("SORTORDER", Searchable.SortOrder.DESCENDING);
        // The sort attribute is passed exactly as given, including null, without being translated
        // to another name.
        configParams.put("SEARCH_SORTEDBY", sortBy);
        List<User> userList = null;
        try
        {
            userList = getRoleManager().getRoleMembers("" + groupKey, criteria, retAttrs, configParams, true);
        }
        catch(RoleMemberException e)
        {
            e.printStackTrace();
            // Membership lookup failures are reported as tcGroupNotFoundException, and access
            // denial as tcAPIException carrying the original exception as cause.
            throw new tcGroupNotFoundException("Error finding role " + groupKey + " :" + e);
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Operation not allowed " + e, e);
        }
        // The users are copied into a List<Identity> so the result has the type shared by the
        // other member-listing helpers.
        List<Identity> returnedList = new ArrayList();
        returnedList.addAll(userList);
        return returnedList;
    }

    /**
     * Returns every child and descendant role of the group, since the recursion flag is true, as a
     * List<Identity>. Lookup failure becomes tcGroupNotFoundException; access denial becomes
     * tcAPIException.
     */
    private List<Identity> getAllMemberRoles(long groupKey)
        throws tcGroupNotFoundException, tcAPIException
    {
        List<Role> roleList = null;
        try
        {
            roleList = getRoleManager().getRoleChildren("" + groupKey, true);
        }
        catch(RoleMemberException e)
        {
            throw new tcGroupNotFoundException("Error finding role " + groupKey + " :" + e);
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Operation not allowed " + e, e);
        }
        List<Identity> returnedList = new ArrayList();
        returnedList.addAll(roleList);
        return returnedList;
    }

    /**
     * Converts the direct child roles (non-recursive) into a group data set. It returns null only
     * when getDataSet returns null; every lookup failure becomes tcAPIException.
     */
    public tcResultSet getMemberGroups(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberGroups"));
        List<?extends Identity> searchResult;
        try
        {
            searchResult = getMemberRolesAsIdentityList(plGroupKey, false);
        }
        catch(NoSuchRoleRelationshipException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(RoleRelationshipLookupException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException(processFail(e));
        }
        tcDataSet moDataSet = new tcDataSet();
        moDataSet = getDataSet(searchResult, null, Entities.GROUP);
        if(moDataSet != null)
            return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
        else
            return null;
    }

    /**
     * Wraps the data from getAllMemberGroupsData. That data is null when the group has no child
     * roles, and the null is passed straight to the tcMetaDataSet constructor.
     */
    @Override
    public tcResultSet getAllMemberGroups(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getAllMemberGroupsData(plGroupKey), getDataBase());
    }

    /**
     * Returns the raw data set data for every descendant role (recursive). Unlike most listing
     * methods here, it returns null instead of an empty data set when there are none. Relationship
     * lookup failures become tcGroupNotFoundException.
     */
    public tcDataSetData getAllMemberGroupsData(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData"));
        List<? extends Identity> identityList;
        try
        {
            identityList = getMemberRolesAsIdentityList(plGroupKey, true);
        }
        catch(NoSuchRoleRelationshipException e)
        {
            throw new tcGroupNotFoundException("No such role relationship: " + e);
        }
        catch(RoleRelationshipLookupException e)
        {
            throw new tcGroupNotFoundException("Error finding role relationship: " + e);
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Access permission error: " + e);
        }
        tcDataSet moDataSet = new tcDataSet();
        // Both a null list and an empty list take the null branch below.
        if(identityList != null && identityList.size() > 0)
        {
            moDataSet = getDataSet(identityList, null, Entities.GROUP);
            return moDataSet.getDataSetData();
        }
        else
        {
            return null;
        }
    }

    /**
     * Lists every ancestor role, with the recursion flag set to true, as a group data set. Both
     * service failures become tcAPIException.
     */
    public tcResultSet getAllParentGroups(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllParentGroups"));
        List<Role> searchResult = null;
        try
        {
            searchResult = getRoleManager().getRoleParents("" + plGroupKey, true);
        }
        catch(RoleMemberException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException(processFail(e));
        }
        tcDataSet moDataSet = new tcDataSet();
        moDataSet = getDataSet(searchResult, null, Entities.GROUP);
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }

    /**
     * Asks the RoleManager whether the role is granted to the user, passing false as the third
     * argument. Failures are logged and printed but not thrown. The result is always a non-null
     * Boolean.
     */
    public Boolean isUserGroupMember(long plGroupKey, long plUserKey)
        throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));
        try
        {
            boolean isRoleGranted = false;
            isRoleGranted = getRoleManager().isRoleGranted(new String(plGroupKey + ""), new String(plUserKey + ""), false);
            return new Boolean(isRoleGranted);
        }
        catch(UserMembershipException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/isUserGroupMember", e.getMessage()), e);
            e.printStackTrace();
            // A membership lookup failure returns false, as does an access denial below. Callers
            // therefore cannot tell an error apart from a user who is not a member.
            return new Boolean(false);
        }
        catch(AccessDeniedException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
            e.printStackTrace();
        }
        return new Boolean(false);
    }

    /**
     * Lists the direct (non-recursive) member users, each carrying its grant priority, as a user
     * data set. Every failure is reported as tcAPIException.
     */
    public tcResultSet getMemberUsers(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsers"));
        List<? extends Identity> searchResult;
        try
        {
            searchResult = getMemberUsersAsIdentityList(plGroupKey, false);
        }
        catch(NoSuchRoleGrantException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(RoleGrantLookupException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException(processFail(e));
        }
        tcDataSet moDataSet = new tcDataSet();
        moDataSet = getDataSet(searchResult, null, Entities.USER);
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }

    /**
     * Fetches the members and then calls getRoleGrantDetails once per member to copy the
     * usg_priority grant attribute onto each User. A group with N members therefore costs N+1
     * service calls. Grant lookup exceptions are not caught here; they propagate through the
     * throws clause to the caller, which maps them.
     */
    private List<? extends Identity> getMemberUsersAsIdentityList(long plGroupKey, boolean recursive)
        throws tcAPIException, NoSuchRoleGrantException, RoleGrantLookupException, AccessDeniedException
    {
        List<User> searchResult = null;
        try
        {
            searchResult = getRoleManager().getRoleMembers("" + plGroupKey, recursive);
        }
        catch(RoleMemberException e)
        {
            throw new tcAPIException("Failure finding child users:" + processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Failure finding child users:" + processFail(e));
        }
        // copy each user's grant priority onto the returned user
        Iterator<User> iter = searchResult.iterator();
        while(iter.hasNext())
        {
            User identity = iter.next();
            // The usr_key attribute is read as a String and used as the user side of the grant
            // lookup; a non-String value raises ClassCastException.
            String userKey = (String)identity.getAttribute("usr_key");
            Relationship relationship = getRoleManager().getRoleGrantDetails("" + plGroupKey, userKey, null);
            Object priority = relationship.getAttribute("usg_priority");
            identity.setAttribute("usg_priority", priority);
        }

        // The same User objects returned by getRoleMembers are returned, now carrying the
        // usg_priority attribute.
        return searchResult;
    }

    /**
     * Thin wrapper around getRoleChildren that turns membership and access failures into
     * tcAPIException with a fixed prefix. The relationship exceptions in its throws clause are
     * left for callers to map.
     */
    private List<? extends Identity> getMemberRolesAsIdentityList(long plGroupKey, boolean recursive)
        throws tcAPIException, NoSuchRoleRelationshipException, RoleRelationshipLookupException, AccessDeniedException
    {
        List<Role> searchResult = null;
        try
        {
            searchResult = getRoleManager().getRoleChildren("" + plGroupKey, recursive);
        }
        catch(RoleMemberException e)
        {
            throw new tcAPIException("Failure finding child groups:" + processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Failure finding child groups:" + processFail(e));
        }
        return searchResult;
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public void removeAdministrator(long plGroupKey, long plAdministratorsGroupKey)
        throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrator"));
        throw new UnsupportedOperationException("removeAdministrator(long, long) is not supported in OIM 11g");
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public void removeAdministrators(long plGroupKey, long palAdministratorKeys[])
        throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrators"));
        throw new UnsupportedOperationException("removeAdminstrators(long, long[] is not supported in OIM 11g");
    }

    /**
     * Removes one parent/child relationship. Every failure, including validation, becomes
     * tcAPIException. The returned result object is not examined, and the declared
     * tcMemberGroupNotFoundException is never thrown.
     */
    public void removeMemberGroup(long plGroupKey, long plMemberGroupKey)
        throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));
        RoleManagerResult roleManagerResult = null;
        try
        {
            roleManagerResult = getRoleManager().removeRoleRelationship("" + plGroupKey, "" + plMemberGroupKey);
        }
        catch(ValidationFailedException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(RoleRelationshipRemoveException e)
        {
            throw new tcAPIException(processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException(processFail(e));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));
    }

    /**
     * Mirrors addMemberGroups. The parent and every child must exist before anything changes.
     * Removal failures are then gathered per child key into one tcBulkException, while successful
     * removals stay in effect.
     */
    public void removeMemberGroups(long plGroupKey, long palMemberGroupKeys[])
        throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroups"));
        String parentRole = new String(plGroupKey + "");
        try
        {
            getRoleManager().getDetails(parentRole, null);
        }
        catch(NoSuchRoleException e)
        {
            throw new tcGroupNotFoundException("addMemberGroups failed to find parent role " + plGroupKey + ": " + processFail(e));
        }
        catch(RoleLookupException e)
        {
            throw new tcAPIException("addMemberGroups error while finding parent role " + plGroupKey + ": " + processFail(e));
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("addMemberGroups failed to find parent role " + plGroupKey + ": " + processFail(e));
        }
        // Index-based loop over a local alias of the array. It behaves the same as a for-each over
        // palMemberGroupKeys.
        long along[] = palMemberGroupKeys;
        int i = along.length;
        for(int j = 0; j < i; j++)
        {
            long possibleChild = along[j];
            try
            {
                getRoleManager().getDetails(new String(possibleChild + ""), null);
            }
            catch(NoSuchRoleException e)
            {
                throw new tcMemberGroupNotFoundException("addMemberGroups failed to look up " + possibleChild + ": " + processFail(e));
            }
            catch(RoleLookupException e)
            {
                throw new tcAPIException("addMemberGroups failed to look up " + possibleChild + ": " + processFail(e));
            }
            catch(AccessDeniedException e)
            {
                throw new tcAPIException("addMemberGroups failed to look up " + possibleChild + ": " + processFail(e));
            }
        }

        // Second pass. Each removal is tried independently, and failures are recorded as parallel
        // key/message entries.
        List<String> errorKeys = new ArrayList();
        List<String> errorMessages = new ArrayList();
        long templong[] = palMemberGroupKeys;
        int len$ = templong.length;
        for(int i$ = 0; i$ < len$; i$++)
        {
            long possibleChild = templong[i$];
            try
            {
                getRoleManager().removeRoleRelationship(parentRole, new String(possibleChild + ""));
            }
            catch(ValidationFailedException e)
            {
                errorKeys.add(possibleChild + "");
                errorMessages.add(processFail(e));
            }
            catch(AccessDeniedException e)
            {
                errorKeys.add(possibleChild + "");
                errorMessages.add(processFail(e));
            }
            catch(RoleRelationshipRemoveException e)
            {
                errorKeys.add(possibleChild + "");
                errorMessages.add(processFail(e));
            }
        }

        String errorKeyArray[] = new String[errorKeys.size()];
        String errorMessageArray[] = new String[errorKeys.size()];
        // The bulk exception carries keys and messages only; its code array is null. No failures
        // means a normal return.
        if(errorKeys.size() > 0)
            throw new tcBulkException("addMemberGroups failed to add child role to group " + parentRole, (String[])errorKeys.toArray(errorKeyArray), (String[])errorMessages.toArray(errorMessageArray), null);
        else
            return;
    }

    /**
     * Revokes the grant for one user through a one-key set. Every failure, including validation,
     * becomes tcAPIException with the processFail text.
     */
    public void removeMemberUser(long plGroupKey, long plUserKey)
        throws tcAPIException, tcGroupNotFoundException,
        tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUser"));
        RoleManagerResult roleManagerResult = null;

        try {
            Set<String> userKeys = new HashSet<String>();
            userKeys.add("" + plUserKey);
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys);
        } catch (ValidationFailedException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUser"));
    }

    /**
     * Builds a one-element array and delegates to removeMemberUsers with evaluatePolicies, so
     * single and bulk revocations share one error mapping.
     */
    public void removeMemberUser(long plGroupKey, long plUserKey,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        long[] userKeys = new long[1];
        userKeys[0] = plUserKey;
        removeMemberUsers(plGroupKey, userKeys, evaluatePolicies);
    }

    /**
     * Revokes the role from all given users in one call. The set is presized to the array length,
     * and duplicate keys collapse into one entry.
     */
    public void removeMemberUsers(long plGroupKey, long[] paUserKeys)
        throws tcAPIException, tcGroupNotFoundException,
        tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
        RoleManagerResult roleManagerResult = null;

        try {
            Set<String> userKeys = new HashSet<String>(paUserKeys.length);
            for (long userKey : paUserKeys) {
                userKeys.add("" + userKey);
            }
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys);
        } catch (ValidationFailedException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
    }

    /**
     * Mirrors addMemberUsersNoTxn. Each user is revoked separately and failures are collected. The
     * method returns a map from failed Long key to message, and throws tcAPIException only when
     * every key failed.
     */
    public Map removeMemberUsersNoTxn(long plGroupKey, long[] paUserKeys,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsersNoTxn"));
        Map failedUsers = new HashMap();
        RoleManagerResult roleManagerResult = null;
        Exception oneEx = null;
        // A capacity of 1 fits the reuse pattern: the set is cleared and refilled with a single
        // key on every pass.
        Set<String> userKeys = new HashSet<String>(1);

        for (long userKey : paUserKeys) {
            String errMsg = null;
            oneEx = null;

            userKeys.clear();
            userKeys.add("" + userKey);

            try {
                // each user is revoked in its own transaction
                getDataBase().startTransaction(true);
                // commitTransaction runs only after revokeRoleGrant returns. On any exception,
                // control goes to the matching catch without committing.
                roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys, evaluatePolicies);
                getDataBase().commitTransaction();
            } catch (ValidationFailedException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Validation Failed) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (AccessDeniedException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Access Denied) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (RoleGrantRevokeException e) {
                errMsg = "Couldn't remove user " + userKey + " from role (Role Grant Exception) " + plGroupKey + ": " + processFail(e);
                oneEx = e;
            } catch (Exception ex) {
                errMsg = "Couldn't remove user " + userKey + " from role " + plGroupKey + ": " + processFail(ex);
                oneEx = ex;
            }

            if ( errMsg != null ) {
                failedUsers.put(new Long(userKey), errMsg);

                if ( oneEx != null ) {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMemberUsersNoTxn", errMsg), oneEx);
                }
            }
        } // for

        // Example: with keys {1, 2}, two failures throw using the last exception, while one
        // failure returns a map with that entry. Duplicate keys share a map entry, so they can
        // keep the count below the array length.
        if (paUserKeys != null && paUserKeys.length > 0 && failedUsers.size() == paUserKeys.length ) {
            throw new tcAPIException("Couldn't remove users from role " + plGroupKey + ": " + processFail(oneEx));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsersNoTxn"));
        return failedUsers;
    }

    /**
     * Bulk revoke that passes evaluatePolicies through. Duplicates collapse in the set, and every
     * failure becomes tcAPIException.
     */
    public void removeMemberUsers(long plGroupKey, long[] paUserKeys,
        boolean evaluatePolicies) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
        RoleManagerResult roleManagerResult = null;

        try {
            Set<String> userKeys = new HashSet<String>(paUserKeys.length);
            for (long userKey : paUserKeys) {
                userKeys.add("" + userKey);
            }
            roleManagerResult = getRoleManager().revokeRoleGrant("" + plGroupKey, userKeys, evaluatePolicies);
        } catch (ValidationFailedException e) {
            throw new tcAPIException(processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException(processFail(e));
        } catch (RoleGrantRevokeException e) {
            throw new tcAPIException(processFail(e));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/removeMemberUsers"));
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public void updateAdministrator(long groupKey, long adminGroupKey,
        boolean write, boolean delete) throws tcAPIException,
        tcGroupNotFoundException, tcAdminNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/updateAdministrator"));
        throw new UnsupportedOperationException("updateAdministrator(long,long,boolean,boolean) is not supported in OIM 11g");
    }

    /**
     * Logs entry and always throws UnsupportedOperationException.
     */
    public void updateAdministrators(long groupKey, long[] adminGroupKeys,
        boolean[] write, boolean[] delete) throws tcAdminNotFoundException,
        tcGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/updateAdministrators"));
        throw new UnsupportedOperationException("updateAdminstrators(long, long[], boolean[], boolean[] is not supported in OIM 11g");
    }

    /**
     * Updates a role from a result set row and a map of changed legacy attributes. The result set
     * must be a tcMetaDataSet, because it is cast to reach its data. ugp_key is read from a
     * tcDataSet built over that data, and only the mapped attributes are sent to
     * RoleManager.modify. tcStaleDataUpdateException is declared but never thrown.
     */
    public void updateGroup(tcResultSet poGroupResultSet, Map phAttributeList)
        throws tcAPIException, tcGroupNotFoundException,
        tcStaleDataUpdateException {
        tcDataSetData moData = ((tcMetaDataSet) poGroupResultSet)
            .getDataSetData();
        tcDataSet argumentData = new tcDataSet(moData);

        HashMap<String, Object> entityMap = get11gMapping(phAttributeList,
            tcBaseUtility.Entities.GROUP);
        try {
            // Unlike createGroup, the name is moved only when a new unique name was supplied.
            // Without one, the update leaves the role name untouched.
            Object updatedRoleName = entityMap.remove(RoleManagerConstants.ROLE_UNIQUE_NAME);
            if (updatedRoleName != null) {
                entityMap.put(RoleManagerConstants.ROLE_NAME, updatedRoleName);
            }
            // Type conversion runs after the rename, so the value under ROLE_NAME is converted as
            // well.
            convertValuesToProperDataType(entityMap, Constants.Entity.ROLE);

            String ugpKey = argumentData.getString("ugp_key");
            // The Role is built from the key and the changed attributes only, so attributes absent
            // from the map are not sent in the modify call.
            Role modifyRoleVO = new Role(ugpKey, entityMap);
            getRoleManager().modify(modifyRoleVO);
        } catch (ValidationFailedException e) {
            throw new tcAPIException("Failure updating group (Validation Failed):" + processFail(e));
        } catch (RoleModifyException e) {
            throw new tcAPIException("Failure updating group (RoleModify Exception):" + processFail(e));
        } catch (NoSuchRoleException e) {
            throw new tcAPIException("Failure updating group (No Such Role):" + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Failure updating group (Access Denied):" + processFail(e));
        } catch (tcDataSetException e) {
            throw new tcAPIException("Failure updating group (Data Set Failure):" + processFail(e));
        }

    }

    /**
     * Method to create a menu item node for a given group.
     *
     * @param plGroupKey
     *            unique identifier of the group
     * @param plWinKey
     *            window key of the form to add
     * @param plParentKey
     *            unique identifier of the parent of the menu item
     * @param sequence
     *            the menu position in the tree that displays the hierachy
     * @param nestlevel
     *            the display nesting level of this node
     * @exception tcGroupNotFoundException
     *                if the group does not exist
     * @exception tcFormNotFoundException
     *                if the form does not exist
     */
    public void addForm(long plGroupKey, long plWinKey, long plParentKey,
        int sequence, int nestlevel) throws tcAPIException,
        tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/addForm"));

        // Two existence checks are made before anything is written. The group must have a ugp row,
        // and the window must exist in win with a type other than menuitem. Either miss raises the
        // matching not-found exception, and a query failure becomes tcAPIException.
        try {
            tcDataSet moDs = new tcDataSet();
            // The group key is a long, so the text appended to the SQL is digits with an optional
            // leading minus sign.
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);

            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            // The same tcDataSet is reused with a new query. executeQuery replaces the previous
            // result before the row count is read.
            moDs
                .setQuery(getDataBase(),
                    "select win_key from win where win.win_type<>'menuitem' and win_key="
                    + plWinKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "Form Not Found"));
                throw new tcFormNotFoundException();
            }
        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForm",
                "Error occurred checking group and form existence"));
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForm", dse.getMessage()), dse);
            throw new tcAPIException(
                "Error occurred checking group and form existence");
        }

        // A new uwp record is created for the window/group pair with an empty row-version array.
        // New records are saved this way throughout the class, while deletes pass the stored row
        // version.
        tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(), Long
            .toString(plWinKey), Long.toString(plGroupKey), new byte[0]);
        moUWP.setLong("Groups-Form Information.Parent Key", plParentKey);
        moUWP.setInt("Groups-Form Information.Sequence", sequence);
        moUWP.setInt("Groups-Form Information.Nesting Level", nestlevel);
        // The bean registers as error receiver before save, so the record's errors and rejections
        // can be read back if the save fails.
        moUWP.addErrorReceiver(this);

        // On failure, the first error takes precedence, then the first rejection, then a generic
        // message. Only element 0 of each array is reported, with its code and severity copied
        // onto the tcAPIException.
        if (!moUWP.save()) {
            tcError[] maoErrors = moUWP.getErrors();
            tcError[] maoRejections = moUWP.getRejections();

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForm", "maoErrors:"
                    + maoErrors[0].isDescription));

                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            } else {
                if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForm", "maoRejections:"
                        + maoRejections[0].isDescription));

                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForm",
                        "Error occurred while adding Menu Item"));
                    throw new tcAPIException(
                        "Error occurred while adding Menu Item");
                }
            }
        } else {
            // The error receiver is unregistered on the success path before the exit trace is
            // written.
            moUWP.removeErrorReceiver(this);
            apiLogger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addForm"));
        }
    }

    /**
     * The method to add multiple forms to a group.
     *
     * @param plGroupKey
     *            the key of the group to add forms to
     * @param palWinKeys
     *            the forms to be added to the group
     * @param palParentKeys
     *            the parent forms of the forms being added
     * @param sequence
     *            the sequence in which to add the forms
     * @param nestlevel
     *            the nesting level of the currently selected form
     *            <p>
     *            The validations done in this method are meant to catch the most
     *            likely problems such as an invalid group key or missing forms.
     *            This method also processes all of the forms rather than
     *            quitting on the first problem.
     */
    public void addForms(long plGroupKey, long[] palWinKeys,
        long[] palParentKeys, int[] sequence, int[] nestlevel)
        throws tcAPIException, tcGroupNotFoundException,
        tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages
            .getMessage("EnteredMethodDebug",
            "tcGroupOperationsBean/addForms"));

        // msQuery will select the non-menuitem windows among the requested keys. Its row count is
        // compared with the number of keys to detect missing forms.
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        // checking if the Forms exists in the WIN table.
        if (palWinKeys.length == 0) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms", "nothing to add"));
            throw new tcFormNotFoundException("nothing to add");
        }

        // Builds the IN list. For example, keys {3, 8, 12} become "3, 8, 12".
        keys.append(palWinKeys[0]);

        for (int i = 1; i < palWinKeys.length; i++) {
            keys.append(", ");
            keys.append(palWinKeys[i]);
        }

        msQuery
            .append("select win_key from win where win.win_type<>'menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);

            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                // group does not exist
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForms",
                    "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The row count must equal the number of keys passed. Duplicates fail this check: {3,
            // 3} returns one row for window 3, so the call fails with tcFormNotFoundException.
            // Menu-item windows are excluded by the query, so they count as missing too.
            if (moDataSet.getRowCount() != palWinKeys.length) {
                // One or many of the forms do not exist
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addForms",
                    "One or many of the Form keys do not exist."));
                throw new tcFormNotFoundException(
                    "One or many of the Form keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms",
                "Error occurred while getting the group and form information."));
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms", e.getMessage()), e);
            throw new tcAPIException(
                "Error occurred while getting the group and form information.");
        }

        // initializing the Errors hashtable
        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        // start adding the forms
        for (int i = 0; i < palWinKeys.length; i++) {
            String curFromKey = null;

            curFromKey = Long.toString(palWinKeys[i]);

            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
                curFromKey, Long.toString(plGroupKey), new byte[0]);
            moUWP.setLong("Groups-Form Information.Parent Key", palParentKeys[i]);
            moUWP.setInt("Groups-Form Information.Sequence", sequence[i]);
            moUWP.setInt("Groups-Form Information.Nesting Level", nestlevel[i]);
            // The errors this bean collected are cleared before each save. That way the arrays
            // read after a failed save describe only the current form.
            clearErrors();
            moUWP.addErrorReceiver(this);

            if (!moUWP.save()) {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();

                moUWP.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addForms", "maoErrors:"
                        + maoErrors[0].isDescription));
                    errors.put(curFromKey, maoErrors[0].isDescription);
                    errorCodes.put(curFromKey, maoErrors[0].isCode);
                    errorSeverity.put(curFromKey, maoErrors[0].isSeverity);
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addForms",
                            "maoRejections:"
                            + maoRejections[0].isDescription));

                        errors.put(curFromKey, maoRejections[0].isDescription);
                        errorCodes.put(curFromKey, maoRejections[0].isCode);
                        errorSeverity.put(curFromKey,
                            maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addForms",
                            "Error occurred while adding a form."));
                        errors.put(curFromKey,
                            "Error occurred while adding a form.");
                        // A generic failure records an empty code and no severity.
                        // getValuesFromKeySet therefore returns null severity for that key.
                        errorCodes.put(curFromKey, "");
                    }
                }
            }

            moUWP.removeErrorReceiver(this);
        }

        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages
                .getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addForms",
                "Error occurred while adding Forms."));

            // Keys come out in the Hashtable's iteration order, not input order. The value arrays
            // below follow the same key order.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding Forms.",
                keyArray, getValuesFromKeySet(keyArray, errors),
                getValuesFromKeySet(keyArray, errorCodes),
                getValuesFromKeySet(keyArray, errorSeverity));
        }

        apiLogger.debug(LoggerMessages
            .getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/addForms"));
    }

	/**
	 * Removes one form from a group. The group must exist. The uwp row version for the
	 * window/group pair is read, and the uwp record is deleted with that version. Delete failures
	 * are reported from the first error, else the first rejection, else a generic message. Data
	 * set failures become tcAPIException.
	 */
	public void removeForm(long plGroupKey, long plWinKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeForm"));

		try {

			tcDataSet moDs = new tcDataSet();
			tcDataSet moDataSet = new tcDataSet();
			String msQuery = null;

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/removeForm", "Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			// The row version is aliased uwpRowVer, and that alias is the name passed to
			// getByteArray below.
			msQuery = "select uwp.uwp_rowver as uwpRowVer " + "from uwp uwp "
					+ "where uwp.ugp_key=" + plGroupKey + " and uwp.win_key="
					+ plWinKey;

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			// The stored row-version bytes are passed to the record. This is what distinguishes a
			// delete of an existing row from the empty-version saves used when adding.
			tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
					Long.toString(plWinKey), Long.toString(plGroupKey),
					moDataSet.getByteArray("uwpRowVer"));

			// Errors from earlier operations on this receiver are cleared, so the arrays read
			// after a failed delete describe only this one.
			clearErrors();
			moUWP.addErrorReceiver(this);

			if (!moUWP.delete()) {

				tcError[] maoErrors = moUWP.getErrors();
				tcError[] maoRejections = moUWP.getRejections();
				moUWP.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForm", "maoErrors:"
									+ maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					apiException.setSeverity(maoErrors[0].isSeverity);
					throw apiException;
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForm",
							"maoRejections:" + maoRejections[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoRejections[0].isCode);
					apiException.SetMessage(maoRejections[0].isDescription);
					apiException.setSeverity(maoRejections[0].isSeverity);
					throw apiException;
				} else {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeForm",
											"Error occurred while deleting Menu Item"));
					throw new tcAPIException(
							"Error occurred while deleting Menu Item");
				}
			}

			moUWP.removeErrorReceiver(this);

		} catch (tcDataSetException dse) {

			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForm",
									"Error occurred while removing Form from group"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForm", dse.getMessage()), dse);

			throw new tcAPIException(
					"Error occurred while removing Form from group");
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeForm"));
	}

	/**
	 * Bulk removal. The group and all window keys are validated first, and each uwp assignment is
	 * then deleted separately. Per-form failures are collected into one tcBulkException, except
	 * that a form not assigned to the group aborts the whole call.
	 */
	public void removeForms(long groupKey, long[] winKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeForms"));

		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		// An empty key array is rejected before any query, as tcFormNotFoundException.
		if (winKeys.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForms", "nothing to remove"));
			throw new tcFormNotFoundException("nothing to remove");
		}

		keys.append(winKeys[0]);
		for (int i = 1; i < winKeys.length; i++) {
			keys.append(", ");
			keys.append(winKeys[i]);
		}

		// Unlike addForms, this existence query does not filter by window type, so menu-item
		// windows also count as existing here.
		msQuery.append("select win_key from win where win_key in(");
		msQuery.append(keys.toString());
		msQuery.append(")");

		try {
			// check group exists
			moDataSet.setQuery(
					getDataBase(),
					"select ugp_key from ugp where ugp_key="
							+ Long.toString(groupKey));
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/removeForms",
						"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			// check all form keys exist
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			// Duplicate keys make the row count smaller than the array length. For example, {4, 4}
			// fails with tcFormNotFoundException.
			if (moDataSet.getRowCount() != winKeys.length) {
				apiLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/removeForms",
								"One or many of the Form keys do not exist."));
				throw new tcFormNotFoundException(
						"One or many of the Form keys do not exist.");
			}

		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									"Error occurred while getting the group and form information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeForms", e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the group and form information.");
		}

		Hashtable<String, String> errors = new Hashtable<String, String>();
		Hashtable<String, String> errorCodes = new Hashtable<String, String>();
		Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

		tcDataSet moTmpDS = new tcDataSet();
		// failures are collected per form and reported together in a
		// tcBulkException

		for (int i = 0; i < winKeys.length; i++) {
			String curFromKey = null;
			try {

				curFromKey = Long.toString(winKeys[i]);

				moTmpDS.setQuery(
						getDataBase(),
						"select uwp.win_key, uwp.uwp_rowver as uwpRowVer from uwp uwp where uwp.ugp_key="
								+ groupKey + " and uwp.win_key=" + curFromKey);
				moTmpDS.executeQuery();

				// A form with no uwp row for this group throws tcAPIException. That exception is
				// outside the tcDataSetException catch below, so it leaves the method, and earlier
				// deletions in this call remain.
				if (moTmpDS.getRowCount() == 0) {
					apiLogger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeForms",
											"Form key = "
													+ curFromKey
													+ "is not already assigned to the specified Group"));
					throw new tcAPIException("Form key = " + curFromKey
							+ "is not already assigned to the specified Group");
				}

				// Each delete uses the row version just read for that specific window/group pair.
				tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
						curFromKey, Long.toString(groupKey),
						moTmpDS.getByteArray("uwpRowVer"));

				clearErrors();
				moUWP.addErrorReceiver(this);

				if (!moUWP.delete()) {

					tcError[] maoErrors = moUWP.getErrors();
					tcError[] maoRejections = moUWP.getRejections();
					moUWP.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"maoErrors:"
														+ maoErrors[0].isDescription));
						errors.put(curFromKey, maoErrors[0].isDescription);
						errorCodes.put(curFromKey, maoErrors[0].isCode);
						errorSeverity
								.put(curFromKey, maoErrors[0].isSeverity);

					} else if (maoRejections.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"maoRejections:"
														+ maoRejections[0].isDescription));
						errors.put(curFromKey, maoRejections[0].isDescription);
						errorCodes.put(curFromKey, maoRejections[0].isCode);
						errorSeverity.put(curFromKey,
								maoRejections[0].isSeverity);
					} else {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeForms",
												"Error occurred while removing a form."));
						errors.put(curFromKey,
								"Error occurred while removing a form.");
						errorCodes.put(curFromKey, "");

					}
				}

				moUWP.removeErrorReceiver(this);

			} catch (tcDataSetException e) {
				// The form key is recorded with the exception text and an empty code, so a data
				// set failure on one form does not stop the remaining forms.
				if (curFromKey != null) {
					apiLogger
							.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									e.getMessage()), e);
					errors.put(curFromKey, e.toString());
					errorCodes.put(curFromKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForms", "unknown" + "["
									+ i + "]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeForms", e.getMessage()), e);
					errors.put("unknown" + "[" + i + "]", e.toString());
					errorCodes.put("unknown" + "[" + i + "]", "");
				}
			}
		}

		// Reached after every form was tried. Failed keys become the tcBulkException keys, and
		// their messages, codes and severities come out in the same order.
		if (errors.size() > 0) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeForms",
									"Error occurred while deleting Forms."));
			String[] keyArray = (String[]) errors.keySet().toArray(
					new String[0]);
			throw new tcBulkException(
					"Error occurred while deleting Forms.", keyArray,
					getValuesFromKeySet(keyArray, errors), getValuesFromKeySet(
							keyArray, errorCodes), getValuesFromKeySet(
							keyArray, errorSeverity));
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeForms"));

	}

	/**
	 * Wraps the assigned-form data in a result set bound to this bean's database.
	 */
	public tcResultSet getAssignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException {

		return new tcMetaDataSet(getAssignedFormsData(groupKey), getDataBase());
	}

	/**
	 * Confirms the group exists, then lists its assigned windows with their uwp placement. Child,
	 * process, menu-item and deprecated window types are left out. A data set failure becomes
	 * tcAPIException.
	 */
	private tcDataSetData getAssignedFormsData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/getAssignedFormsData",
						"Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			// distinct removes repeated window/assignment rows. The ordering by nesting level,
			// parent key, sequence and window key returns the forms in their display hierarchy
			// order.
			msQueryString.append("select distinct win.win_key, "
					+ "win.win_window_name, " + "win.win_graphic_filename, "
					+ "win.win_window_desc, " + "uwp.uwp_sequence, "
					+ "uwp.uwp_nest_level, " + "uwp.uwp_parent_key, "
					+ "uwp.ugp_key, " + "uwp.uwp_rowver, " + "win.win_type "
					+ "from win win, uwp uwp "
					+ "where win.win_key=uwp.win_key and win_type not in ("
					+ "'childform', 'processform', 'menuitem', 'deprecated') "
					+ "and uwp.ugp_key=");
			msQueryString.append(plGroupKey);
			msQueryString
					.append(" order by uwp.uwp_nest_level, uwp.uwp_parent_key, "
							+ "uwp.uwp_sequence, win.win_key");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData",
					"Error occurred while selecting assigned Menu Items"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedFormsData",
					e.getMessage()), e);

			throw new tcAPIException(
					"Error occurred while selecting assigned Menu Items");
		}
	}

	/**
	 * Wraps the unassigned-form data in a result set bound to this bean's database.
	 */
	public tcResultSet getUnassignedForms(long groupKey) throws tcAPIException,
			tcGroupNotFoundException {

		return new tcMetaDataSet(getUnassignedFormsData(groupKey),
				getDataBase());
	}

	/**
	 * Confirms the group exists, then lists windows that are neither excluded by the lookup-value
	 * subquery nor already assigned to the group through uwp. Data set failures become
	 * tcAPIException.
	 */
	private tcDataSetData getUnassignedFormsData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getUnassignedFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/getUnassignedFormsData",
						"Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			msQueryString.append("select "
					+ "win.win_key,"
					+ "win.win_window_name,"
					+ "win.win_graphic_filename, "
					+ "win.win_window_desc, "
					+ "win.win_type "
					+ "from win win where win_type not in ("
					+ "select lkv_encoded from lkv, lku "
					+ "where lkv.lku_key=lku.lku_key "
					+ "and lku.lku_type_string_key='Lookup.Form Information.Type' "
					+ "and lkv.lkv_encoded='childform' "
					+ "or lkv.lkv_encoded='processform' "
					+ "or lkv.lkv_encoded='menuitem') and win.win_key not in("
					+ "select distinct(win.win_key) from win win, uwp uwp "
					+ " where win.win_key=uwp.win_key and win_type not in ("
					+ "'childform', 'processform', 'menuitem', 'deprecated') "
					+ "and uwp.ugp_key=");

			// The group key closes the inner NOT IN subquery, and the following append adds its
			// closing parenthesis.
			msQueryString.append(plGroupKey);
			msQueryString.append(")");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getUnassignedFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getUnassignedFormsData",
									"Error occurred while selecting unassigned Form Items"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedFormsData",
					e.getMessage()), e);

			throw new tcAPIException(
					"Error occurred while selecting unassigned Form Items");
		}
	}

	/**
	 * Wraps the data for all forms in a result set bound to this bean's database.
	 */
	public tcResultSet getAllForms() throws tcAPIException {

		return new tcMetaDataSet(getAllFormsData(), getDataBase());
	}

	/**
	 * Lists every window except the child, process, menu-item and deprecated types. No group is
	 * involved.
	 */
	private tcDataSetData getAllFormsData() throws tcAPIException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllFormsData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {

			// win_key is selected twice, the second time under the alias ugp_key, so the rows
			// carry a column of that name.
			msQueryString
					.append("select win.win_key, "
							+ "win.win_key as ugp_key, "
							+ "win.win_window_name,"
							+ "win.win_graphic_filename, "
							+ "win.win_window_desc, "
							+ "win.win_type "
							+ "from win win where win_type not in ("
							+ "'childform', 'processform', 'menuitem', 'deprecated')");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAllFormsData"));

			return moDataSet.getDataSetData();

		} catch (tcDataSetException e) {

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllFormsData",
					"Error occurred while selecting all Forms"));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllFormsData", e.getMessage()), e);

			throw new tcAPIException("Error occurred while selecting all Forms");
		}
	}

	/**
	 * Assigns a menu-item window to a group. The window must exist with type menuitem, the
	 * opposite of addForm's check. The uwp record is saved without parent, sequence or nesting
	 * values.
	 */
	public void addMenuItem(long plGroupKey, long plWinKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMenuItem"));

		try {
			tcDataSet moDs = new tcDataSet();

			// Group existence is checked first, so a bad group is reported as
			// tcGroupNotFoundException even when the window is also missing.
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="
					+ plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "Group Not Found"));

				throw new tcGroupNotFoundException();
			}

			moDs.setQuery(
					getDataBase(),
					"select win_key from win where win.win_type='menuitem' and win_key="
							+ plWinKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "Form Not Found"));

				throw new tcFormNotFoundException();
			}
		} catch (tcDataSetException dse) {

			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/addMenuItem",
									"Error occurred checking group and menu item existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addMenuItem", dse.getMessage()), dse);

			throw new tcAPIException(
					"Error occurred checking group and menu item existence");
		}

		// The new assignment is saved with an empty row-version array, as for every new record in
		// this class.
		tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
				Long.toString(plWinKey), Long.toString(plGroupKey), new byte[0]);

		moUWP.addErrorReceiver(this);

		// Failure precedence is the same as addForm: the first error, then the first rejection,
		// then a generic message.
		if (!moUWP.save()) {

			tcError[] maoErrors = moUWP.getErrors();
			tcError[] maoRejections = moUWP.getRejections();

			if (maoErrors.length > 0) {
				apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcGroupOperationsBean/addMenuItem", "maoErrors:"
								+ maoErrors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoErrors[0].isCode);
				apiException.SetMessage(maoErrors[0].isDescription);
				apiException.setSeverity(maoErrors[0].isSeverity);
				throw apiException;
			} else if (maoRejections.length > 0) {
				apiLogger
						.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/addMenuItem",
								"maoRejections:" + maoRejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(maoRejections[0].isCode);
				apiException.SetMessage(maoRejections[0].isDescription);
				apiException.setSeverity(maoRejections[0].isSeverity);
				throw apiException;
			} else {
				apiLogger.error(LoggerMessages
						.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/addMenuItem",
								"Error occurred while adding Menu Item"));
				throw new tcAPIException("Error occurred while adding Menu Item");
			}
		}
		moUWP.removeErrorReceiver(this);
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/addMenuItem"));

	}

    /**
     * Bulk variant of addMenuItem. All keys must name menuitem windows and the group must exist
     * before any save. Each assignment is then saved separately, and failures are gathered into
     * one tcBulkException.
     */
    public void addMenuItems(long groupKey, long[] winKeys)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/addMenuItems"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        if (winKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", "nothing to add"));
            throw new tcFormNotFoundException("nothing to add");
        }

        // Builds the IN list. Keys {10, 11} become "10, 11".
        keys.append(winKeys[0]);
        for (int i = 1; i < winKeys.length; i++) {
            keys.append(", ");
            keys.append(winKeys[i]);
        }

        msQuery.append("select win_key from win where ");
        msQuery.append("win_type='menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMenuItems", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The count must equal the number of keys passed. Duplicate keys, or windows of
            // another type, cause tcFormNotFoundException.
            if (moDataSet.getRowCount() != winKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMenuItems", "One or many of the menu item keys do not exist."));
                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/addMenuItems",
                "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        for (int i = 0; i < winKeys.length; i++) {
            String curMenuKey = null;
            curMenuKey = Long.toString(winKeys[i]);
            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(), curMenuKey,Long.toString(groupKey), new byte[0]);

            // Errors collected on this receiver are cleared before each save, so one item's
            // failure is not reported against the next.
            clearErrors();

            moUWP.addErrorReceiver(this);
            if (!moUWP.save())
            {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();
                moUWP.removeErrorReceiver(this);
                // collect the first error or rejection for this menu item
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "maoErrors:" + maoErrors[0].isDescription));
                    errors.put(curMenuKey, maoErrors[0].isDescription);
                    errorCodes.put(curMenuKey, maoErrors[0].isCode);
                    errorSeverity.put(curMenuKey, maoErrors[0].isSeverity);
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "maoRejections:" + maoRejections[0].isDescription));
                    errors.put(curMenuKey, maoRejections[0].isDescription);
                    errorCodes.put(curMenuKey, maoRejections[0].isCode);
                    errorSeverity.put(curMenuKey, maoRejections[0].isSeverity);
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMenuItems", "Error occurred while adding a menu item."));
                    errors.put(curMenuKey, "Error occurred while adding a menu item.");
                    // A generic failure has an empty code and no severity entry, so its severity
                    // is null in the bulk exception.
                    errorCodes.put(curMenuKey, "");
                }
            }
            moUWP.removeErrorReceiver(this);
        }

        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addMenuItems", "Error occurred while adding menu items."));
            // Keys follow the Hashtable's iteration order, and the value arrays below are aligned
            // to that order.
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding menu items.",
                keyArray, getValuesFromKeySet(keyArray, errors), getValuesFromKeySet(keyArray, errorCodes),getValuesFromKeySet(keyArray, errorSeverity));
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/addMenuItems") );
    }

    /**
     * Removes one menu-item assignment. The group must exist, the uwp row version for the pair is
     * read, and the record is deleted with that version. The menu-item type of the window is not
     * checked here.
     */
    public void removeMenuItem(long plGroupKey, long plWinKey)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMenuItem"));
        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = null;
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMenuItem",
                    "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            // The row version is aliased uwpRowVer and read back under that alias when the record
            // is built.
            msQuery = "select uwp.uwp_rowver as uwpRowVer from uwp uwp where uwp.ugp_key="
                + plGroupKey + " and uwp.win_key=" + plWinKey;

            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),Long.toString(plWinKey), Long.toString(plGroupKey),
                moDataSet.getByteArray("uwpRowVer"));

            clearErrors();

            moUWP.addErrorReceiver(this);
            if (!moUWP.delete())
            {
                tcError[] maoErrors = moUWP.getErrors();
                tcError[] maoRejections = moUWP.getRejections();
                moUWP.removeErrorReceiver(this);
                //throw errors

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItem", "Error occurred while removing Menu Item"));
                    throw new tcAPIException("Error occurred while removing Menu Item");
                }
            }
            moUWP.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItem", "Error occurred while removing Menu Item from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItem", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while removing Menu Item from group");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMenuItem"));
    }

    /**
     * Bulk menu-item removal. Every key must name an existing menuitem window and the group must
     * exist. Each uwp assignment is then deleted with its own row version, and failures are
     * collected. An item not assigned to the group aborts the call.
     */
    public void removeMenuItems(long groupKey, long[] winKeys)
        throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMenuItems"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        if (winKeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", "nothing to remove"));
            throw new tcFormNotFoundException("nothing to remove");
        }

        keys.append(winKeys[0]);
        for (int i = 1; i < winKeys.length; i++) {
            keys.append(", ");
            keys.append(winKeys[i]);
        }
        msQuery.append("select win_key from win where ");
        msQuery.append("win_type='menuitem' and win_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeMenuItems", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The row count must match the array length, so duplicate keys and windows of another
            // type fail here.
            if (moDataSet.getRowCount() != winKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeMenuItems", "One or many of the menu item keys do not exist."));
                throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMenuItems",
                "Error occurred while getting the group and menu item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group and menu item information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();
        tcDataSet moTmpDS = new tcDataSet();

        for (int i = 0; i < winKeys.length; i++) {
            String curMenuKey = null;
            try {
                curMenuKey = Long.toString(winKeys[i]);
                moTmpDS.setQuery(getDataBase(),"select uwp.win_key, uwp.uwp_rowver as uwpRowVer " +
                    "from uwp uwp where uwp.ugp_key=" + groupKey + " and uwp.win_key=" + curMenuKey);
                moTmpDS.executeQuery();
                // This tcAPIException is not a tcDataSetException, so it leaves the loop and the
                // method, and earlier deletions in this call stay.
                if (moTmpDS.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", "Menu Item with key = " + curMenuKey +
                        "is not already assigned to the specified Group"));
                    throw new tcAPIException("Menu Item with key = " + curMenuKey +
                        "is not already assigned to the specified Group");
                }
                tcUWP moUWP = new tcUWP((tcOrbServerObject) getDataBase(),
                    curMenuKey, Long.toString(groupKey),
                    moTmpDS.getByteArray("uwpRowVer"));
                clearErrors();
                moUWP.addErrorReceiver(this);
                if (!moUWP.delete())
                {
                    tcError[] maoErrors = moUWP.getErrors();
                    tcError[] maoRejections = moUWP.getRejections();
                    moUWP.removeErrorReceiver(this);
                    // collect the first error or rejection for this menu item
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "maoErrors:" + maoErrors[0].isDescription));
                        errors.put(curMenuKey, maoErrors[0].isDescription);
                        errorCodes.put(curMenuKey, maoErrors[0].isCode);
                        errorSeverity.put(curMenuKey, maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "maoRejections:" + maoRejections[0].isDescription));
                        errors.put(curMenuKey, maoRejections[0].isDescription);
                        errorCodes.put(curMenuKey, maoRejections[0].isCode);
                        errorSeverity.put(curMenuKey, maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeMenuItems", "Error occurred while removing a menu item."));
                        errors.put(curMenuKey, "Error occurred while removing a menu item.");
                        errorCodes.put(curMenuKey, "");
                    }
                }
                moUWP.removeErrorReceiver(this);
                apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMenuItems") );
            } catch (tcDataSetException e) {
                // The key is recorded with the exception text and an empty code, and the loop
                // moves on to the next menu item.
                if (curMenuKey != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
                    errors.put(curMenuKey, e.toString());
                    errorCodes.put(curMenuKey, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeMenuItems", e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }

        // Unlike the other bulk methods, no exit trace is written at the end. The per-item exit
        // trace inside the loop is the last one logged on success.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeMenuItems", "Error occurred while removing menu items."));
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while removing menu items.",
                keyArray, getValuesFromKeySet(keyArray, errors),
                    getValuesFromKeySet(keyArray, errorCodes), getValuesFromKeySet(keyArray, errorSeverity));
        }
    }

    /**
     * Wraps the assigned menu-item data in a result set bound to this bean's database.
     */
    public tcResultSet getAssignedMenuItems(long groupKey)
        throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(getAssignedMenuItemsData(groupKey), getDataBase());
    }

    /**
     * Confirms the group exists, then lists its uwp assignments whose window type is menuitem or
     * tab. Rows are returned without an explicit order.
     */
    private tcDataSetData getAssignedMenuItemsData(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAssignedMenuItemsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAssignedMenuItemsData", "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select win.win_window_desc, win.win_window_name, win.win_type, ");
            msQueryString.append("uwp.ugp_key, win.win_key, uwp.uwp_rowver ");
            msQueryString.append("from win win, uwp uwp ");
            msQueryString.append("where win.win_key=uwp.win_key ");
            msQueryString.append("and (win.win_type='menuitem' or win.win_type='tab') and uwp.ugp_key=");
            msQueryString.append(plGroupKey);
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAssignedMenuItemsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getAssignedMenuItemsData", "Error occurred while selecting assigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getAssignedMenuItemsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting assigned Menu Items");
        }
    }

    /**
     * Wraps the unassigned menu-item data in a result set bound to this bean's database.
     */
    public tcResultSet getUnassignedMenuItems(long groupKey)
        throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(getUnassignedMenuItemsData(groupKey), getDataBase());
    }

    /**
     * Confirms the group exists, then lists menuitem and tab windows that have no uwp row for this
     * group.
     */
    private tcDataSetData getUnassignedMenuItemsData(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMenuItemsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getUnassignedMenuItemsData", "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select win.win_key, win.win_type, ");
            msQueryString.append("win.win_window_desc, win.win_window_name ");
            msQueryString.append("from win win where (win.win_type='menuitem' or win.win_type='tab') and ");
            msQueryString.append("win.win_key not in( select win.win_key from win win, ");
            msQueryString.append("uwp uwp where win.win_key=uwp.win_key ");
            msQueryString.append("and (win.win_type='menuitem' or win.win_type='tab') and uwp.ugp_key=");
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getUnassignedMenuItemsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMenuItemsData", "Error occurred while selecting unassigned Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMenuItemsData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting unassigned Menu Items");
        }

    }

    /**
     * Wraps the data for all menu items in a result set bound to this bean's database.
     */
    public tcResultSet getAllMenuItems()
        throws tcAPIException {
        return new tcMetaDataSet(getAllMenuItemsData(), getDataBase());
    }

    /**
     * Lists every window of type menuitem or tab, with no group filter.
     */
    private tcDataSetData getAllMenuItemsData() throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllMenuItemsData"));
        String msQueryString = null;
        tcDataSet moDataSet = new tcDataSet();

        try {
            msQueryString = "select win_key, win_window_name, win_window_desc from win win where win_type='menuitem' or win.win_type='tab'";
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/getAllMenuItemsData"));

            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAllMenuItemsData",
                            "Error occurred while selecting all Menu Items"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAllMenuItemsData",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while selecting all Menu Items");
        }

    }

    /**
     * add a Provisioning Policy to a group
     */
    public void addProvisionPolicy(long plGroupKey, long plPolicyKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicy"));

        // The group and policy names are captured during validation. They are used only in the
        // info message written after a successful save.
        String groupName = null;
        String polName = null;
        // check if key passed is valid
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                "Group Does not exists"));
                throw new tcGroupNotFoundException();
            }
            // The name is read from the current row of the group query, which exists because the
            // row count was checked just above.
            groupName = moDs.getString("ugp_name");

            moDs.setQuery(getDataBase(),
                    "select pol.pol_key, pol.pol_name from pol pol where pol.pol_key="
                            + plPolicyKey);

            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                "Policy Does not exists"));
                // A missing pol row raises tcPolicyNotFoundException. Data set failures in either
                // check become tcAPIException.
                throw new tcPolicyNotFoundException();
            }
            polName = moDs.getString("pol_name");
        } catch (tcDataSetException dse) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicy",
                                    "Error occurred checking group and policy existence"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicy",
                            dse.getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred checking group and policy existence");
        }

        tcError[] maoErrors = null;
        tcError[] maoRejections = null;

        // The new group/policy link is saved with an empty row-version array, like the other new
        // records in this class.
        tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                Long.toString(plPolicyKey), Long.toString(plGroupKey),
                new byte[0]);

        moPOG.addErrorReceiver(this);

        // On failure, the first error wins, then the first rejection, then a generic message. Each
        // branch throws, so the info log below runs only after a successful save.
        if (!moPOG.save()) {
            maoErrors = moPOG.getErrors();
            maoRejections = moPOG.getRejections();

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                ("maoErrors:" + maoErrors[0].isDescription)));

                tcAPIException apiException = new tcAPIException();

                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicy",
                                ("maoRejections:" + maoRejections[0].isDescription)));

                tcAPIException apiException = new tcAPIException();

                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            }

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicy",
                            "Error occurred while adding Policy"));
            throw new tcAPIException("Error occurred while adding Policy");
        }
        // The info message names the policy and the group and goes to the policy logger, not the
        // API logger.
        polLogger.info(LoggerMessages.getMessage("AccessPolProvObjAddInfo",
                polName, groupName));

        moPOG.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicy"));
    }

    /**
     * bulk add provision policies to a group
     */
    public void addProvisionPolicies(long groupKey, long[] policykeys)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicies"));

        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        String groupName = null;

        // nothing to add
        if (policykeys.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicies",
                            "nothing to add"));

            throw new tcPolicyNotFoundException("nothing to add");
        }

        // setup the value list of the keys being added
        keys.append(policykeys[0]);
        // Builds the IN list. Keys {4, 9} become "4, 9".
        for (int i = 1; i < policykeys.length; i++) {
            keys.append(", ");
            keys.append(policykeys[i]);
        }

        msQuery.append("select pol.pol_key, pol.pol_name");
        msQuery.append(" from pol pol");
        msQuery.append(" where pol.pol_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            // check for group existence
            moDataSet.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + groupKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicies",
                                "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }
            // The group name is captured for the summary info message written after the loop.
            groupName = moDataSet.getString("ugp_name");

            moDataSet.setQuery(getDataBase(), msQuery.toString());

            moDataSet.executeQuery();

            // check to make sure that all the policy keys in our request exist
            if (moDataSet.getRowCount() != policykeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcGroupOperationsBean/addProvisionPolicies",
                                "One or many of the policy keys do not exist."));
                throw new tcPolicyNotFoundException(
                        "One or many of the policy keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "Error occurred while getting the group and policy item information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addProvisionPolicies",
                            e.getMessage()), e);
            throw new tcAPIException(
                    "Error occurred while getting the group and policy item information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes = new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity = new Hashtable<String, String>();

        StringBuffer polList = new StringBuffer();

        // The loop walks the rows of the policy query by position, not the policykeys array.
        // Because the row count equals the array length, every matching policy is visited once, in
        // the order the unordered query returned them.
        for (int i = 0; i < policykeys.length; i++) {
            String curPolicyKey = null;
            String curPolicyName = null;
            try {
                // goToRow moves to row i, so pol_key and pol_name are read for that row, and the
                // key string comes from the database.
                moDataSet.goToRow(i);
                curPolicyKey = new String(moDataSet.getString("pol_key"));
                curPolicyName =new String(moDataSet.getString("pol_name"));

                tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                        curPolicyKey, Long.toString(groupKey), new byte[0]);

                // Errors held by this receiver are cleared before each save, so a failure reported
                // for this policy is its own.
                clearErrors();
                moPOG.addErrorReceiver(this);

                if (!moPOG.save()) {
                    tcError[] maoErrors = moPOG.getErrors();
                    tcError[] maoRejections = moPOG.getRejections();

                    moPOG.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        apiLogger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcGroupOperationsBean/addProvisionPolicies",
                                                ("maoErrors:" + maoErrors[0].isDescription)));
                        
                        errors.put(curPolicyKey, maoErrors[0].isDescription);

                            errorCodes.put(curPolicyKey, maoErrors[0].isCode);
                            errorSeverity.put(curPolicyKey, maoErrors[0].isSeverity);
                        
                    }  else if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage(
                            				"ErrorMethodDebug",
                            				"tcGroupOperationsBean/addProvisionPolicies",
                            				("maoRejections:" + maoRejections[0].isDescription)));
                        	errors.put(curPolicyKey, maoRejections[0].isDescription);
                        
                            errorCodes.put(curPolicyKey, maoRejections[0].isCode);
                            errorSeverity.put(curPolicyKey, maoRejections[0].isSeverity);
                        
                    } else {
                            apiLogger.error(LoggerMessages.getMessage(
                            				"ErrorMethodDebug",
                            				"tcGroupOperationsBean/addProvisionPolicies",
                            				"Error occurred while adding a policy item."));
                        	errors.put(curPolicyKey,
                                "Error occurred while adding a policy item.");
                       
                             errorCodes.put(curPolicyKey, "");
                        
                    }
                }

                moPOG.removeErrorReceiver(this);
                // Policy names are joined with commas in visit order. For example, two policies
                // named A and B give "A,B".
                if(polList.length()>0)
                    polList.append(',');
                polList.append(curPolicyName);
                
            } catch (tcDataSetException e) {
                if (curPolicyKey != null) {
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    e.getMessage()), e);
                    errors.put(curPolicyKey, e.toString());
                    errorCodes.put(curPolicyKey, "");

                } else {
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "unknown[" + i + "]"));
                    apiLogger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    e.getMessage()), e);
                    errors.put("unknown[" + i + "]", e.toString());
                    errorCodes.put("unknown[" + i + "]", "");

                }
            }
        }

        // The summary info message is written before the error check, so it also appears when the
        // call ends with a tcBulkException.
        if (polList.length() >0){
            polLogger.info(LoggerMessages.getMessage("AccessPolAddFromGrpInfo",groupName,polList.toString()));
        }
        // Failed keys become the tcBulkException keys in Hashtable iteration order, with messages,
        // codes and severities aligned to them.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                                    "tcGroupOperationsBean/addProvisionPolicies",
                                    "Error occurred while adding policy items."));
            String[] keyArray = errors.keySet().toArray(
                    new String[0]);

            throw new tcBulkException("Error occurred while adding policy items.", keyArray,
                    getValuesFromKeySet(keyArray, errors),getValuesFromKeySet(keyArray,errorCodes), getValuesFromKeySet(keyArray,errorSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addProvisionPolicies"));
    }

    /**
     * remove a Provisioning Policy from a group
     */
    public void removeProvisionPolicy(long plGroupKey, long plPolicyKey)
            throws tcAPIException, tcGroupNotFoundException,
            tcPolicyNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/removeProvisionPolicy"));

        // Confirms the group exists, then reads the pog link's row version and the policy name in
        // one join. The link is deleted with that version. The policy logger records the removal
        // only after a successful delete.
        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = null;

            moDs.setQuery(getDataBase(),
                    "select ugp_key, ugp_name from ugp where ugp_key="
                            + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeProvisionPolicy",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }
            String groupName = moDs.getString("ugp_name");

            // The join on pol supplies pol_name for the info message, and the pog row version is
            // aliased pogRowVer.
            msQuery = "select pol.pol_name, pog_rowver as pogRowVer from pog, pol where pog.pol_key=pol.pol_key and pog.ugp_key="
                    + plGroupKey + " and pog.pol_key=" + plPolicyKey;
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            tcError[] maoErrors = null;
            tcError[] maoRejections = null;

            tcPOG moPOG = new tcPOG((tcOrbServerObject) getDataBase(),
                    Long.toString(plPolicyKey), Long.toString(plGroupKey),
                    moDataSet.getByteArray("pogRowVer"));

            clearErrors();

            moPOG.addErrorReceiver(this);
            // On failure, the first error takes precedence, then the first rejection, then a
            // generic message. Each path throws after unregistering the receiver.
            if (!moPOG.delete()) {
                maoErrors = moPOG.getErrors();
                maoRejections = moPOG.getRejections();
                moPOG.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger
                            .error(LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/removeProvisionPolicy",
                                            ("maoErrors:" + maoErrors[0].isDescription)));

                    tcAPIException apiException = new tcAPIException();

                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                }

                if (maoRejections.length > 0) {
                    apiLogger
                            .error(LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/removeProvisionPolicy",
                                            ("maoRejections:" + maoRejections[0].isDescription)));

                    tcAPIException apiException = new tcAPIException();

                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                }

                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/removeProvisionPolicy",
                        "Error occurred while deleting Policy."));
                throw new tcAPIException("Error occurred while deleting Policy.");
            }
            moPOG.removeErrorReceiver(this);
            polLogger.info(LoggerMessages.getMessage(
                    "AccessPolGrpRemoveInfo", moDataSet.getString("pol_name"),
                    groupName));
        } catch (tcDataSetException dse) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/removeProvisionPolicy",
                                    "Error occurred while removing Policy from group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/removeProvisionPolicy",
                            dse.getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred while removing Policy from group");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/removeProvisionPolicy"));
    }

	/**
	 * Bulk removal. The group and all policy keys are validated first. Each policy row is then
	 * visited, its pog row version read, and the link deleted. Failures are collected, but a
	 * policy not linked to the group aborts the call.
	 */
	public void removeProvisionPolicies(long groupKey, long[] policyKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug",
						"tcGroupOperationsBean/removeProvisionPolicies"));

		StringBuffer msQuery = new StringBuffer();
		StringBuffer keys = new StringBuffer();

		tcDataSet moDataSet = new tcDataSet();

		String groupName = null;

		// An empty key array is rejected up front, as tcPolicyNotFoundException.
		if (policyKeys.length == 0) {
			apiLogger.error(LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies",
							"nothing to remove"));
			throw new tcPolicyNotFoundException("nothing to remove");
		}

		keys.append(policyKeys[0]);

		for (int i = 1; i < policyKeys.length; i++) {
			keys.append(", ").append(policyKeys[i]);
		}

		msQuery.append("select pol_key, pol_name from pol where pol_key in(")
				.append(keys.toString()).append(")");
		try {
			moDataSet.setQuery(getDataBase(),
					"select ugp_key, ugp_name from ugp where ugp_key="
							+ groupKey);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages
						.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeProvisionPolicies",
								"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}
			groupName = moDataSet.getString("ugp_name");
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();

			// The row count must equal the number of keys passed, so duplicate keys fail here too.
			if (moDataSet.getRowCount() != policyKeys.length) {
				apiLogger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcGroupOperationsBean/removeProvisionPolicies",
										"One or many of the policy keys do not exist."));
				throw new tcPolicyNotFoundException(
						"One or many of the policy keys do not exist.");
			}

		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeProvisionPolicies",
									"Error occurred while getting the group and policy information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeProvisionPolicies", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while getting the group and policy information.");

		}

		Hashtable<String,String> errors = new Hashtable<String,String>();
		Hashtable<String,String> errorCodes = new Hashtable<String,String>();
		Hashtable<String,String> errorSeverity = new Hashtable<String,String>();

		tcDataSet moTmpDS = new tcDataSet();

		StringBuffer polList = new StringBuffer();

		for (int i = 0; i < policyKeys.length; i++) {
			String curPolicyKey = null;
			String curPolicyName = null;
			try {
				// As in addProvisionPolicies, rows of the policy query are visited by position,
				// and the key and name come from each row.
				moDataSet.goToRow(i);
				curPolicyKey = new String(moDataSet.getString("pol_key"));
				curPolicyName = new String(moDataSet.getString("pol_name"));

				moTmpDS
						.setQuery(
								getDataBase(),
								"select pog.pog_rowver as pogRowVer from pog pog where pog.ugp_key="
										+ groupKey
										+ " and pog.pol_key=" + curPolicyKey);
				moTmpDS.executeQuery();
				// A policy not linked to the group throws tcAPIException. That is not caught by
				// the tcDataSetException handler, so it ends the method and earlier deletions
				// remain.
				if (moTmpDS.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcGroupOperationsBean/removeProvisionPolicies","Policy key = "+curPolicyKey+ "is not assigned to the specified Group"));
					throw new tcAPIException("Policy key = "+curPolicyKey+ "is not assigned to the specified Group");
				}
				tcPOG moPOG = new tcPOG(
						(tcOrbServerObject) getDataBase(),
						curPolicyKey, Long.toString(groupKey), moTmpDS.getByteArray("pogRowVer"));

				clearErrors();

				moPOG.addErrorReceiver(this);

				if (!moPOG.delete()) {
					tcError[] maoErrors = moPOG.getErrors();
					tcError[] maoRejections = moPOG.getRejections();

					moPOG.removeErrorReceiver(this);

					if (maoErrors.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"maoErrors:"
														+ maoErrors[0].isDescription));
						errors.put(curPolicyKey, maoErrors[0].isDescription);
						errorCodes.put(curPolicyKey, maoErrors[0].isCode);
						errorSeverity.put(curPolicyKey, maoErrors[0].isSeverity);
					} else if (maoRejections.length > 0) {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"maoRejections:"
														+ maoRejections[0].isDescription));
						errors.put(curPolicyKey, maoRejections[0].isDescription);
						errorCodes.put(curPolicyKey, maoRejections[0].isCode);
						errorSeverity.put(curPolicyKey, maoRejections[0].isSeverity);
					} else {
						apiLogger
								.error(LoggerMessages
										.getMessage(
												"ErrorMethodDebug",
												"tcGroupOperationsBean/removeProvisionPolicies",
												"Error occurred while removing a policy item."));
						errors
								.put(curPolicyKey,
										"Error occurred while removing a policy item.");
						errorCodes.put(curPolicyKey, "");
					}
				}

				moPOG.removeErrorReceiver(this);

				if (polList.length() > 0)
					polList.append(',');

				polList.append(curPolicyName);

			} catch (tcDataSetException e) {
				if (curPolicyKey != null) {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies", e
									.getMessage()), e);
					errors.put(curPolicyKey, e.toString());
					errorCodes.put(curPolicyKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies",
							"unknown[" + i + "]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeProvisionPolicies", e
									.getMessage()), e);
					errors.put("unknown[" + i + "]", e.toString());
					errorCodes.put("unknown[" + i + "]", "");
				}
			}
		}
		
		//Add an info message about policies which are removed.
		if(polList.length() >0){
			// The summary is logged whenever at least one policy name was appended, even if the
			// bulk exception below follows.
			polLogger.info(LoggerMessages.getMessage("AccessPolRemoveFromGrpInfo", groupName, polList.toString()));			
		}

		if (errors.size() > 0) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeProvisionPolicies",
									"Error occurred while removing policy items."));
			String[] keyArray = errors.keySet().toArray(new String[0]);
			throw new tcBulkException(
					"Error occurred while removing policy items.", keyArray,
					getValuesFromKeySet(keyArray, errors),
					getValuesFromKeySet(keyArray, errorCodes), 
					getValuesFromKeySet(keyArray, errorSeverity));
		}

		apiLogger.debug(LoggerMessages
				.getMessage("LeftMethodDebug",
						"tcGroupOperationsBean/removeProvisionPolicies"));
	}

	/**
	 * Wraps the assigned-policy data in a result set bound to this bean's database.
	 */
	public tcResultSet getAssignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		return new tcMetaDataSet(getAssignedProvisionPoliciesData(groupKey),
				getDataBase());
	}

	/**
	 * Confirms the group exists, then joins pol with pog to list the group's policies with the
	 * link row version.
	 */
	private tcDataSetData getAssignedProvisionPoliciesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedProvisionPoliciesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getAssignedProvisionPoliciesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			
			msQueryString.append("select pol.pol_key, pol.pol_name, pol.pol_description, ");
			msQueryString.append("pog.ugp_key, pog.pog_rowver ");
			msQueryString.append("from pol pol, pog pog ");
			msQueryString.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
			msQueryString.append(plGroupKey);

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcGroupOperationsBean/getAssignedProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAssignedProvisionPoliciesData",
									"Error occurred while selecting assigned Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedProvisionPoliciesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Provision Policies");
		}
	}

	/**
	 * Wraps the unassigned-policy data in a result set bound to this bean's database.
	 */
	public tcResultSet getUnassignedProvisionPolicies(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		return new tcMetaDataSet(getUnassignedProvisionPoliciesData(groupKey),
				getDataBase());
	}

	/**
	 * Confirms the group exists, then lists policies whose key has no pog link to this group.
	 */
	private tcDataSetData getUnassignedProvisionPoliciesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();
		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getUnassignedProvisionPoliciesData","Group does not exist."));
					throw new tcGroupNotFoundException();
			}
			
			msQueryString
					.append("select pol.pol_key, pol.pol_name, pol.pol_description ");
			msQueryString.append("from pol pol where pol.pol_key not in( ");
			msQueryString
					.append("select distinct (pol.pol_key) from pol pol, pog pog ");
			msQueryString
					.append("where pol.pol_key = pog.pol_key and pog.ugp_key=");
			msQueryString.append(plGroupKey);
			msQueryString.append(")");

			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getUnassignedProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getUnassignedProvisionPoliciesData",
									"Error occurred while selecting unassigned Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedProvisionPoliciesData",
					e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Provision Policies");
		}
	}

	/**
	 * Wraps the data for all policies in a result set bound to this bean's database.
	 */
	public tcResultSet getAllProvisionPolicies() throws tcAPIException {
		return new tcMetaDataSet(getAllProvisionPoliciesData(), getDataBase());
	}

	/**
	 * Lists every row of pol with key, name and description, with no group filter.
	 */
	private tcDataSetData getAllProvisionPoliciesData() throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllProvisionPoliciesData"));
		String msQueryString = null;
		tcDataSet moDataSet = new tcDataSet();
		try {
			msQueryString = "select pol_key, pol_name, pol_description from pol";
			moDataSet.setQuery(getDataBase(), msQueryString);

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getAllProvisionPoliciesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAllProvisionPoliciesData",
									"Error occurred while selecting all Provision Policies"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllProvisionPoliciesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting all Provision Policies");
		}
	}

	/**
	 * Logs entry and always throws UnsupportedOperationException. The other membership-rule
	 * operations behave the same way.
	 */
	public void addMembershipRule(long plGroupKey, long plRuleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMembershipRule"));
		throw new UnsupportedOperationException("addMembershipRule() is not supported in OIM 11g R2");
	}

	public void addMembershipRules(long groupKey, long[] ruleKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addMembershipRules"));
		throw new UnsupportedOperationException("addMembershipRules() is not supported in OIM 11g R2");
	}

	public void removeMembershipRule(long plGroupKey, long plRuleKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMembershipRule"));
		throw new UnsupportedOperationException("removeMembershipRule() is not supported in OIM 11g R2");
	}

	public void removeMembershipRules(long groupKey, long[] ruleKeys)
			throws tcAPIException, tcGroupNotFoundException,
			tcRuleNotFoundException, tcBulkException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMembershipRules"));
		throw new UnsupportedOperationException("removeMembershipRules() is not supported in OIM 11g R2");
	}

	/**
	 * Always throws UnsupportedOperationException without logging entry.
	 */
	public tcResultSet getAssignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		throw new UnsupportedOperationException("getAssignedMembershipRules() is not supported in OIM 11g R2");
	}

	public tcResultSet findAssignedMembershipRules(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/findAssignedMembershipRules(Map)"));

		throw new UnsupportedOperationException("findAssignedMembershipRules() is not supported in OIM 11g R2");
	}

	private tcDataSetData getAssignedMembershipRulesData(long plGroupKey)
			throws tcAPIException, tcGroupNotFoundException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedMembershipRulesData"));

		StringBuffer msQueryString = new StringBuffer();
		tcDataSet moDataSet = new tcDataSet();

		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();
			if (moDs.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",	"tcGroupOperationsBean/getAssignedMembershipRulesData","Group does not exist."));
				throw new tcGroupNotFoundException();
			}
			
			msQueryString
					.append("select ugp_key,rgp.rul_key,rul_name,rgp_rowver ");
			msQueryString.append("from rul rul,rgp rgp ");
			msQueryString.append("where rgp.rul_key = rul.rul_key and ugp_key=");
			msQueryString.append(plGroupKey);
			moDataSet.setQuery(getDataBase(), msQueryString.toString());

			moDataSet.executeQuery();

			apiLogger
					.debug(LoggerMessages
							.getMessage("LeftMethodDebug",
									"tcGroupOperationsBean/getAssignedMembershipRulesData"));
			return moDataSet.getDataSetData();
		} catch (tcDataSetException e) {
			apiLogger
					.error(LoggerMessages
							.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/getAssignedMembershipRulesData",
									"Error occurred while selecting assigned Membership Rules"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMembershipRulesData", e
							.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Membership Rules");
		}
	}

	public tcResultSet getUnassignedMembershipRules(long groupKey)
			throws tcAPIException, tcGroupNotFoundException {
		throw new UnsupportedOperationException("getUnassignedMembershipRules() is not supported in OIM 11g R2");
	}

	/**
	 * Logs entry and always throws UnsupportedOperationException.
	 */
	public tcResultSet findUnassignedMembershipRules(Map searchCriteria)
			throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/findUnassignedMembershipRules(Map)"));

		throw new UnsupportedOperationException("findUnassignedMembershipRules() is not supported in OIM 11g R2");
	}
    
    private tcDataSetData getUnassignedMembershipRulesData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/getUnassignedMembershipRulesData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
       
        try {

            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/getUnassignedMembershipRulesData",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select rul.rul_key, rul.rul_name, rul.rul_type from rul rul "); 
            msQueryString.append("where rul.rul_type='General' and rul.rul_key not in( ");    
            msQueryString.append("select distinct(rul.rul_key) from rul rul,rgp rgp "); 
            msQueryString.append("where rgp.rul_key = rul.rul_key and ugp_key="); 
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData",
            "Error occurred while selecting unassigned Membership Rules"));
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getUnassignedMembershipRulesData",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting unassigned Membership Rules");
        }
    }

    /**
     * {@inheritDoc}
     */
    public tcResultSet getAllMembershipRules() throws tcAPIException {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("getAllMembershipRules() is not supported in OIM 11g R2");
    }

    private tcDataSetData getAllMembershipRulesData()
            throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/getAllMembershipRulesData"));
        String msQueryString = null;
        tcDataSet moDataSet = new tcDataSet();

        try {
            msQueryString =
                    "select rul_key,rul_name from rul where rul_type='General'";
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData"));
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData",
            "Error occurred while selecting all Membership Rules"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/getAllMembershipRulesData",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while selecting all Membership Rules");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addObjectPermission(long plGroupKey, long plDobKey,
                                    boolean insertAllow, boolean updateAllow,
                                    boolean deleteAllow)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/addObjectPermission"));
        // The group must have a ugp row and the data object a dob row before the permission record
        // is built. A missing dob becomes tcDataObjectNotFoundException.
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            moDs.setQuery(getDataBase(),
                          "select dob.dob_key from dob dob where dob.dob_key=" +
                          plDobKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                 apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Data Object Not Found."));
                throw new tcDataObjectNotFoundException();
            }

        } catch (tcDataSetException dse) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermission",
            "Error occurred checking group and rule existence"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermission",
            dse.getMessage()), dse);
            throw new tcAPIException("Error occurred checking group and rule existence");
        }

        // The permission record starts with an empty key string and an empty row-version array.
        // The group and data object keys identify it.
        tcSEL moSEL =
            new tcSEL((tcOrbServerObject)getDataBase(), "", Long.toString(plGroupKey),
                      Long.toString(plDobKey), new byte[0]);

        // The three flags are written under upper-case field names before save.
        moSEL.setBoolean("SEL_INSERT_ALLOW", insertAllow);
        moSEL.setBoolean("SEL_UPDATE_ALLOW", updateAllow);
        moSEL.setBoolean("SEL_DELETE_ALLOW", deleteAllow);
        moSEL.addErrorReceiver(this);

        // Failure precedence is the first error, then the first rejection, then a generic message.
        // Each path throws.
        if (!moSEL.save()) {
             tcError[] maoErrors = moSEL.getErrors();
             tcError[] maoRejections = moSEL.getRejections();
            if (maoErrors.length > 0) {
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission", "maoErrors:"+maoErrors[0].isDescription
                ));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoErrors[0].isCode);
                apiException.SetMessage(maoErrors[0].isDescription);
                apiException.setSeverity(maoErrors[0].isSeverity);
                throw apiException;
            } else if (maoRejections.length > 0) {
                  apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission", "maoRejections:"+maoRejections[0].isDescription
                ));
                tcAPIException apiException = new tcAPIException();
                apiException.SetErrorCode(maoRejections[0].isCode);
                apiException.SetMessage(maoRejections[0].isDescription);
                apiException.setSeverity(maoRejections[0].isSeverity);
                throw apiException;
            } else {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermission",
                "Error occurred while adding Object Permissions"));
                throw new tcAPIException("Error occurred while adding Object Permissions");
            }
        }
        
        moSEL.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
    "tcGroupOperationsBean/addObjectPermission"));
    }

    /**
     * {@inheritDoc}
     */
    public void addObjectPermissions(long groupKey, long[] dobKeys,
                                     boolean[] insertAllow,
                                     boolean[] updateAllow,
                                     boolean[] deleteAllow)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/addObjectPermissions"));
        StringBuffer msQuery = new StringBuffer();
        StringBuffer keys = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();


        // An empty key array is rejected before any query, as tcDataObjectNotFoundException.
        if (dobKeys.length == 0) {

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "nothing to add"));
            throw new tcDataObjectNotFoundException("nothing to add");

        }

        // Holds each distinct key once. The IN list below is built only from first occurrences, so
        // the later row-count check can compare against distinct keys.
        Set<String> unqDobKeys = new HashSet<String>();

        // need to remove duplicate objKeys 

        // first entry always written
        unqDobKeys.add("" + dobKeys[0]);
        keys.append(dobKeys[0]);

        // clear duplicates 
        for (int i = 1; i < dobKeys.length; i++) {
            // Example: {9, 9, 4} produces the IN list "9, 4" and a set of size 2.
            if (!unqDobKeys.contains("" + dobKeys[i])) {
                keys.append(", " );
                keys.append(dobKeys[i]);
                unqDobKeys.add("" + dobKeys[i]);
            }
        }

        msQuery.append("select dob.dob_key from dob dob where dob.dob_key in(");
        msQuery.append(keys.toString());
        msQuery.append(")");

        try {
            moDataSet.setQuery(getDataBase(),
                               "select ugp_key from ugp where ugp_key=" +
                               groupKey);
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermissions",
                "Group does not exist."));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            // The count is compared with the number of distinct keys, not the array length. Unlike
            // the other bulk methods, repeated keys therefore pass validation.
            if (moDataSet.getRowCount() != unqDobKeys.size()) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/addObjectPermissions",
                "One or many of the data objects keys do not exist."));
                throw new tcDataObjectNotFoundException("One or many of the data objects keys do not exist.");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "Error occurred while getting the group information."));
                      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting the group information.");
        }

        Hashtable<String, String> errors = new Hashtable<String, String>();
        Hashtable<String, String> errorCodes =
            new Hashtable<String, String>();
        Hashtable<String, String> errorSeverity =
            new Hashtable<String, String>();
        // A second set ensures each data object is saved once. For a repeated key, the flags at
        // its first index are used. For example, dobKeys {9, 9} with insertAllow {true, false}
        // saves key 9 with insert allowed.
        Set<String> uniqeDobKeys = new HashSet<String>();
        
            for (int i = 0; i < dobKeys.length; i++)
             {
             String curObjKey = null;
             curObjKey = Long.toString(dobKeys[i]);
             if (!uniqeDobKeys.contains(curObjKey)){
                uniqeDobKeys.add(curObjKey);
                tcSEL moSEL =
                    new tcSEL((tcOrbServerObject)getDataBase(), "",
                              Long.toString(groupKey),
                              curObjKey,
                              new byte[0]);
                // Flags are read at index i, so each flag array must reach at least the last
                // first-occurrence index in dobKeys.
                moSEL.setBoolean("SEL_INSERT_ALLOW", insertAllow[i]);
                moSEL.setBoolean("SEL_UPDATE_ALLOW", updateAllow[i]);
                moSEL.setBoolean("SEL_DELETE_ALLOW", deleteAllow[i]);

                // Errors held by this receiver are cleared before each save, so a failure recorded
                // here belongs to this data object.
                clearErrors();
                moSEL.addErrorReceiver(this);

                if (!moSEL.save()) {
                    tcError[] maoErrors = moSEL.getErrors();
                    tcError[] maoRejections = moSEL.getRejections();

                    moSEL.removeErrorReceiver(this);

                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions", "maoErrors:"+maoErrors[0].isDescription
                        ));
                        errors.put(curObjKey, maoErrors[0].isDescription);
                        errorCodes.put(curObjKey, maoErrors[0].isCode);
                        errorSeverity.put(curObjKey,
                                          maoErrors[0].isSeverity);
                    } else if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions", "maoRejections:"+maoRejections[0].isDescription
                        ));
                        errors.put(curObjKey,
                                   maoRejections[0].isDescription);
                        errorCodes.put(curObjKey,
                                       maoRejections[0].isCode);
                        errorSeverity.put(curObjKey,
                                          maoRejections[0].isSeverity);
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermissions",
                        "Error occurred while adding data object permissions"));
                        errors.put(curObjKey,
                                   "Error occurred while adding data object permissions");
                        errorCodes.put(curObjKey, "");
                    }
                }
                moSEL.removeErrorReceiver(this);
            }
        }
        // Failed keys are reported in Hashtable iteration order, with messages, codes and
        // severities aligned by getValuesFromKeySet.
        if (errors.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/addObjectPermissions",
            "Error occurred while adding data object permissions"));
            String[] keyArray = errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while adding data object permissions",
                                      keyArray,
                                      getValuesFromKeySet(keyArray,
                                                          errors),
                                      getValuesFromKeySet(keyArray,
                                                          errorCodes),
                                      getValuesFromKeySet(keyArray,
                                                          errorSeverity));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
        "tcGroupOperationsBean/addObjectPermissions"));
    }

    /**
     * {@inheritDoc}
     */
    public void removeObjectPermission(long plGroupKey,
                                       long plObjectPermissionKey)
            throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
        "tcGroupOperationsBean/removeObjectPermission"));
        // Confirms the group exists, then reads the sel key and row version for the
        // group/data-object pair. With no such row, tcDataObjectNotFoundException is raised.
        // Otherwise the record is deleted with the stored version.
        try {
            tcDataSet moDs = new tcDataSet();
            tcDataSet moDataSet = new tcDataSet();
            StringBuffer msQuery = new StringBuffer();

            moDs.setQuery(getDataBase(),
                          "select ugp_key from ugp where ugp_key=" +
                          plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeObjectPermission",
                "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            msQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            msQuery.append("from sel sel where sel.ugp_key=");
            msQuery.append(plGroupKey);
            msQuery.append(" and sel.dob_key=");
            msQuery.append(plObjectPermissionKey);
            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcGroupOperationsBean/removeObjectPermission", "Data Object with key " + plObjectPermissionKey +
                " does not exist"));
                throw new tcDataObjectNotFoundException("Data Object with key " + plObjectPermissionKey +
                                            " does not exist");
            }

            // Unlike additions, the existing sel_key and its stored row version identify the
            // record to delete.
            tcSEL moSEL =
                new tcSEL((tcOrbServerObject)getDataBase(), moDataSet.getString("selKey"),
                          Long.toString(plGroupKey),
                          Long.toString(plObjectPermissionKey),
                          moDataSet.getByteArray("selRowVer"));

            clearErrors();
            moSEL.addErrorReceiver(this);

            // Failure precedence is the first error, then the first rejection, then a generic
            // message, each thrown after the receiver is unregistered.
            if (!moSEL.delete()) {
                tcError[] maoErrors = moSEL.getErrors();
                tcError[] maoRejections = moSEL.getRejections();

                moSEL.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "maoErrors:"+maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "maoRejections:"+maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/removeObjectPermission",
                    "Error occurred while deleting Object Permission."));
                    throw new tcAPIException("Error occurred while deleting Object Permission.");
                }
            }
            moSEL.removeErrorReceiver(this);

        } catch (tcDataSetException dse) {
             apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/removeObjectPermission",
            "Error occurred while removing Object Permission from group"));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcGroupOperationsBean/removeObjectPermission",
            dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while removing Object Permission from group");

        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
    "tcGroupOperationsBean/removeObjectPermission"));
    }
	
    /**
     * Bulk removal. The group and all dob keys are validated first, and each group/object
     * permission is then deleted with its own row version. Failures are gathered into one
     * tcBulkException, but a missing permission aborts the call.
     */
    public void removeObjectPermissions(long plGroupKey,
	    long[] plaObjKeys) throws tcAPIException, tcGroupNotFoundException,
	    tcDataObjectNotFoundException,
	    tcBulkException
    {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeObjectPermissions"));
		
		StringBuffer		msQuery    = new StringBuffer();
		StringBuffer		moTmpSB	   = new StringBuffer();
		tcDataSet			moDataSet  = new tcDataSet();
		
		if (plaObjKeys.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"nothing to remove"));
			throw new tcDataObjectNotFoundException("nothing to remove");
		}
		
		// Builds the IN list. Keys {2, 5} become "2, 5". There is no deduplication, so {2, 2}
		// fails the count check below.
		moTmpSB.append(plaObjKeys[0]);
		for (int i = 1; i < plaObjKeys.length; i++) {
			moTmpSB.append(", ");
			moTmpSB.append(plaObjKeys[i]);
		}
	
		msQuery.append("select dob_key from dob where dob_key in(");
		msQuery.append(moTmpSB.toString());
		msQuery.append(")");
	
		try {		
			moDataSet.setQuery(getDataBase(),
					"select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/removeObjectPermissions",
						"Group does not exist."));
				throw new tcGroupNotFoundException("Group Does not exists");
			}
			
			moDataSet.setQuery(getDataBase(), msQuery.toString());
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() != plaObjKeys.length) {
				apiLogger
					.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"One or many of the object keys do not exist."));
				throw new tcDataObjectNotFoundException(
						"One or many of the object keys do not exist.");
			}
	
		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"Error occurred while getting group and object information."));
			apiLogger.error(
				LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					e.getMessage()), e);
			
			throw new tcAPIException(
					"Error occurred while getting group and object information.");
		}
		
		Hashtable<String, String> moErrorTable = new Hashtable<String, String>();
		Hashtable<String, String> moErrorCodeTable = new Hashtable<String, String>();
		Hashtable<String, String> moErrorSeverityTable = new Hashtable<String, String>();
		tcDataSet moTmpDS = new tcDataSet();
		for (int i = 0; i < plaObjKeys.length; i++) {
			String lsCurObjKey = null;
	
			try {
				lsCurObjKey = Long.toString(plaObjKeys[i]);
				moTmpDS.setQuery(
					getDataBase(),
					"select sel.sel_key, sel.sel_rowver as selRowVer, "
						+ "sel.dob_key as dobKey "
						+ "from sel sel where sel.ugp_key=" + plGroupKey
						+ " and sel.dob_key=" + lsCurObjKey);
				moTmpDS.executeQuery();
				// A group with no permission row for this object throws tcAPIException. That is
				// not caught by the tcDataSetException handler, so remaining objects are not
				// processed.
				if (moTmpDS.getRowCount() == 0) {
					apiLogger
						.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"Group does not have permissions over this data objects"));
					throw new tcAPIException(
							"Group does not have permissions over this data objects");
				}
	
				tcSEL moSEL = new tcSEL((tcOrbServerObject) getDataBase(),
						moTmpDS.getString("sel_key"),
						Long.toString(plGroupKey), lsCurObjKey, moTmpDS
								.getByteArray("selRowVer"));
				clearErrors();
				moSEL.addErrorReceiver(this);
				if (!moSEL.delete()) {
					tcError[] maoErrors = moSEL.getErrors();
					tcError[] maoRejections = moSEL.getRejections();
					moSEL.removeErrorReceiver(this);
	
					if (maoErrors.length > 0) {
						apiLogger.error(
								LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeObjectPermissions",
									"maoErrors:" + maoErrors[0].isDescription));
						
						moErrorTable.put(lsCurObjKey,
								maoErrors[0].isDescription);
						moErrorCodeTable.put(lsCurObjKey, maoErrors[0].isCode);
						moErrorSeverityTable.put(lsCurObjKey, maoErrors[0].isSeverity);
	
					} else if (maoRejections.length > 0) {					
						apiLogger.error(
							LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeObjectPermissions",
								"maoRejections:"
									+ maoRejections[0].isDescription));
	
						moErrorTable.put(lsCurObjKey,
								maoRejections[0].isDescription);
						moErrorCodeTable.put(lsCurObjKey,
								maoRejections[0].isCode);
						moErrorSeverityTable.put(lsCurObjKey, maoRejections[0].isSeverity);
	
					} else {
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"Error occurred while removing a data object permissions"));
						
						moErrorTable.put(lsCurObjKey,
							"Error occurred while removing a data object permissions");
						moErrorCodeTable.put(lsCurObjKey, "");
					}
				}
	
				moSEL.removeErrorReceiver(this);
	
			} catch (tcDataSetException e) {
				// The object key is recorded with the exception text and an empty code, and
				// processing moves on to the next key.
				if (lsCurObjKey != null) {
					apiLogger.error(
						LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							e.getMessage()), e);
					moErrorTable.put(lsCurObjKey, e.toString());
					moErrorCodeTable.put(lsCurObjKey, "");
				} else {
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeObjectPermissions",
							"unknown[" + i + "]"));
					apiLogger.error(
							LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeObjectPermissions",
								e.getMessage()), e);
					moErrorTable.put("unknown[" + i + "]", e.toString());
					moErrorCodeTable.put("unknown[" + i + "]", "");
				}
            }
		}
	
		if (moErrorTable.size() > 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeObjectPermissions",
					"Error occurred while removing data object permissions"));
			
			String[] laMessage = moErrorTable.keySet().toArray(new String[0]);		
			throw new tcBulkException(
				"Error occurred while removing data object permissions",
				laMessage, getValuesFromKeySet(laMessage, moErrorTable),
				getValuesFromKeySet(laMessage, moErrorCodeTable),
				getValuesFromKeySet(laMessage, moErrorSeverityTable));
		}
	
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeObjectPermissions"));
	}
	

	/**
	 * Wraps the assigned-permission data in a result set bound to this bean's database.
	 */
	public tcResultSet getAssignedObjectPermissions(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {

        return new tcMetaDataSet(getAssignedObjectPermissionsData(plGroupKey),
                getDataBase());
    }

    /**
     * Confirms the group exists, then joins sel, ugp, dob and win to list the group's permissions
     * with names, flags and row versions. A data object linked to several windows appears once per
     * window.
     */
    private tcDataSetData getAssignedObjectPermissionsData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();

        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();

            }

	   // The 'Adapter Manager' and 'Structure Utility' windows are excluded from the list
	   // while fetching assigned data objects
           msQueryString.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
            msQueryString.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
	   msQueryString.append("sel.sel_insert_allow, sel.sel_update_allow, ");
            msQueryString.append("sel.sel_delete_allow, sel.sel_rowver ");
            msQueryString.append("from sel sel, ugp ugp, dob dob, ");
            msQueryString.append("win win where sel.ugp_key=ugp.ugp_key ");
            msQueryString.append("and sel.dob_key=dob.dob_key ");
	    msQueryString.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
            msQueryString.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
            msQueryString.append(plGroupKey);
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/getAssignedObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                    "Error occurred while selecting assigned Object Permissions"));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getAssignedObjectPermissionsData",
                            e.getMessage()),
                    e);
            throw new tcAPIException(
                    "Error occurred while selecting assigned Object Permissions");
        }
    }


    /**
     * Wraps the unassigned-permission data in a result set bound to this bean's database.
     */
    public tcResultSet getUnassignedObjectPermissions(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        return new tcMetaDataSet(
                getUnassignedObjectPermissionsData(plGroupKey), getDataBase());
    }

    /**
     * Confirms the group exists, then lists data objects with a window that have no sel row for
     * this group. Each data object appears once per joined window.
     */
    private tcDataSetData getUnassignedObjectPermissionsData(long plGroupKey)
            throws tcAPIException, tcGroupNotFoundException {
        apiLogger.debug(
                LoggerMessages.getMessage("EnteredMethodDebug",
                        "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0){
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            msQueryString.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
            msQueryString.append("from dob dob, win win ");
            msQueryString.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
            msQueryString.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
            msQueryString.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
            msQueryString.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
            msQueryString.append(plGroupKey);
            msQueryString.append(")");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger.debug(
                    LoggerMessages.getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getUnassignedObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                    "Error occurred while selecting unassigned Object Permissions"));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/getUnassignedObjectPermissionsData",
                            e.getMessage()),
                    e);
            
            throw new tcAPIException(
                    "Error occurred while selecting unassigned Object Permissions");
        }
    }

    /**
     * Wraps the data for all data objects in a result set bound to this bean's database.
     */
    public tcResultSet getAllObjectPermissions() throws tcAPIException {
        return new tcMetaDataSet(getAllObjectPermissionsData(), getDataBase());

    }

    /**
     * Lists every data object joined to its windows, with no group filter.
     */
    private tcDataSetData getAllObjectPermissionsData() throws tcAPIException {
       
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllObjectPermissionsData"));
        
        StringBuffer msQueryString = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        try {
            msQueryString
                    .append("select dob.dob_key, dob.dob_name, win_window_desc ");
            msQueryString.append("from dob dob, win win ");
            msQueryString.append("where dob.dob_key = win.dob_key");
            moDataSet.setQuery(getDataBase(), msQueryString.toString());
            moDataSet.executeQuery();
            apiLogger
                    .debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcGroupOperationsBean/getAllObjectPermissionsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcGroupOperationsBean/getAllObjectPermissionsData",
                                    "Error occurred while selecting all Object Permissions"));
            apiLogger
                    .error(
                            LoggerMessages
                                    .getMessage(
                                            "ErrorMethodDebug",
                                            "tcGroupOperationsBean/getAllObjectPermissionsData",
                                            e.getMessage()), e);
            
            throw new tcAPIException(
                    "Error occurred while selecting all Object Permissions");
        }
    }


    /**
     * Converts the attribute map with getMapping and delegates to updateObjectPermissionData,
     * which validates and saves.
     */
    public void updateObjectPermission(long plGroupKey,
	    long plObjectPermissionKey, Map paoAttributeMap)
	    throws tcAPIException, tcGroupNotFoundException,
	    tcDataObjectNotFoundException {
        updateObjectPermissionData(plGroupKey, plObjectPermissionKey,
                getMapping(paoAttributeMap));
    }

    /**
     * Checks that the group and the data object exist. It then reads the sel key and row version,
     * validates every mapped field name against the columns of sel, writes each value as a string
     * and saves. Data set failures become tcAPIException with a fixed message.
     */
    private void updateObjectPermissionData(long plGroupKey,
        long plObjectPermissionKey, tcMapping[] paoMap) throws tcAPIException,
        tcGroupNotFoundException, tcDataObjectNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/updateObjectPermissionData"));
        StringBuffer msQuery = new StringBuffer();
        tcDataSet moDataSet = new tcDataSet();
        tcDataSet moAllColumns = new tcDataSet();

        try {

            msQuery.append("select ugp_key from ugp where ugp_key=");
            msQuery.append(plGroupKey);

            moDataSet.setQuery(getDataBase(), msQuery.toString());
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissionData",
			"User group with key '" + plGroupKey
				+ "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '"
			+ plGroupKey + "' does not exist.");
            }

            moDataSet.setQuery(
			getDataBase(),
			"select dob.dob_key from dob dob where dob.dob_key="
				+ plObjectPermissionKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages
                    .getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addObjectPermission",
                        "Data Object Not Found."));
                throw new tcDataObjectNotFoundException();
            }

            // The buffer is emptied and reused for the next query, so the earlier group-check text
            // does not leak into it.
            msQuery.delete(0, msQuery.length());
            msQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
            msQuery.append("from sel sel where sel.ugp_key=");
            msQuery.append(plGroupKey);
            msQuery.append(" and sel.dob_key=");
            msQuery.append(plObjectPermissionKey);

            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), msQuery.toString());
            dataSet.executeQuery();

            // The record is built with this bean as its server object, together with the stored
            // sel key and row version.
            tcSEL moSEL = new tcSEL(this, dataSet.getString("selKey"), Long
                    .toString(plGroupKey), Long
                    .toString(plObjectPermissionKey), dataSet
                    .getByteArray("selRowVer"));

            clearErrors();
            moSEL.addErrorReceiver(this);

            msQuery.delete(0, msQuery.length());
            msQuery.append("select sel_key, dob_key, ugp_key, sel_rowver, ");
            msQuery.append("sel_insert_allow, sel_update_allow, sel_delete_allow, ");
            // The condition 1=2 is never true. The query returns no rows, only the sel column
            // names used for validation.
            msQuery.append("sel_note from sel where 1=2");


            moAllColumns.setQuery(getDataBase(), msQuery.toString());
            moAllColumns.executeQuery();

            tcMapping[] paoColumnNames = getColumnNameMap(paoMap);
            for (int i = 0; i < paoColumnNames.length; i++) {
                String msMapName = paoColumnNames[i].name;
                // The loop stops as soon as a column name matches, ignoring case. Its body throws
                // only on the last column without a match. Example with 8 columns: "SEL_NOTE"
                // matches at j = 7 and exits before the body; "foo" reaches j = 7 inside the body
                // and throws tcAPIException.
                for (int j = 0; ((j < moAllColumns.getColumnCount()) &&
                    (!msMapName.equalsIgnoreCase(moAllColumns.getColumnName(j))));
                    j++) {
                    // Column name doesn't exist in the sel table
                    if (j == moAllColumns.getColumnCount() -1){
                        apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "'" + msMapName
                            + "' is not a valid attribute name."));
                        throw new tcAPIException(
                            "'" + msMapName
                            + "' is not a valid attribute name.");
                    }
                }
                // The validated name and its value are written as a string, whatever the column's
                // type.
                moSEL.setString(msMapName, paoColumnNames[i].value);
            }

            // Failure precedence is the first error, then the first rejection, then a generic
            // message. Each path throws tcAPIException.
            if (!moSEL.save()) {
                tcError[] maoErrors = moSEL.getErrors();
                tcError[] maoRejections = moSEL.getRejections();
                moSEL.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/updateObjectPermissionData",
                        "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoRejections[0].isCode);
                    apiException.SetMessage(maoRejections[0].isDescription);
                    apiException.setSeverity(maoRejections[0].isSeverity);
                    throw apiException;

                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/updateObjectPermissionData",
                            "Error occurred while updating Object Permission."));
                    throw new tcAPIException("Error occurred while updating Object Permission.");
                }
            }

            moSEL.removeErrorReceiver(this);
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/updateObjectPermissionData",
                    "Error occurred while updating group."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/updateObjectPermissionData",
                    e.getMessage()),
                    e);
            throw new tcAPIException("Error occurred while updating group.");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/updateObjectPermissionData"));
    }


    /**
     *  This method deletes a given group from the database.  The method
     *  throws an exception if the group ID provided does not exist.
     *
     * @param  piGroupKey                           Unique group ID of the group being deleted
     * @exception  tcGroupNotFoundException         If the group ID does not exist
     * @throws  tcAPIException                      If the deletion fails
     */
    public void deleteGroup (long piGroupKey)
        throws  tcAPIException, tcGroupNotFoundException {

    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/deleteGroup"));

		// Deletes the role in one call. NoSuchRoleException becomes tcGroupNotFoundException with
		// the key in the message. Every other failure becomes tcAPIException, and the returned
		// result is not examined.
		RoleManagerResult roleManagerResult = null;
		try {
	
			//Call the 11g API to delete the role
			roleManagerResult = 
				getRoleManager().delete(piGroupKey+"");
		}
		
		catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error deleting group: "+
				processFail(vfe)); 
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error deleting group: "+
				processFail(ade)); 
		} catch (RoleDeleteException rde) {
			throw new tcAPIException("Error deleting group: "+
				processFail(rde)); 
		} catch (NoSuchRoleException nsre) {
			throw new tcGroupNotFoundException("No such group to delete: "+
				piGroupKey+": "+ processFail(nsre));
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
			"tcGroupOperationsBean/deleteGroup"));
    }

    /**
     * This method deletes a set of groups from the database.  If any of the group IDs that
     * are provided do not exist in the database, a tcAPIException is thrown.
     *
     * @param groupKeys The array of group IDs being deleted
     * @throws tcAPIException A general exception with a descriptive message is caught
     */
    public void deleteGroups(long[] groupKeys)
        throws tcAPIException, tcGroupNotFoundException {
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/deleteGroups"));
    	
    	//Convert the group keys from an array of long's to a set of strings
    	Set<String> groups = new HashSet<String>(groupKeys.length);
    	for (long key : groupKeys) {
    		groups.add(""+key);
    	}
    	
    	RoleManagerResult roleManagerResult = null;
    	try {
    		//Call the 11g API to delete the roles
    		roleManagerResult = 
    			getRoleManager().delete(groups);
    	}
		
		catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error deleting group: "+
				processFail(vfe)); 
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error deleting group: "+
				processFail(ade)); 
		} catch (RoleDeleteException rde) {
			throw new tcAPIException("Error deleting group: "+
				processFail(rde)); 
		} catch (NoSuchRoleException nsre) {
			// Unlike deleteGroup, a missing role here is reported as tcAPIException, not
			// tcGroupNotFoundException.
			throw new tcAPIException("Error deleting group: "+processFail(nsre));
		}
    }
    
    /**
     * This method returns a ResultSet of all direct members (groups and users)
     * of a specified group.
     *
     * @param plGroupKey The ID of the group being considered
     * @return A tcResultSet containing the details of the members of the group
     * @throws tcAPIException An exception is thrown if processing fails
     * @throws tcGroupNotFoundException An exception is thrown if the group does not exist
     */
    public tcResultSet getAllMembers(long plGroupKey)
	    throws tcGroupNotFoundException, tcAPIException{

    	//Get a list of all the roles that belong to this role
    	List<? extends Identity> roles;
		// Direct child roles come first. They are converted with getDataSet and its extra flag set
		// to true, or become an empty group data set when there are none. The users are appended
		// to the same data set below.
		try {
			roles = getMemberRolesAsIdentityList(plGroupKey, false); 
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			throw new tcAPIException(processFail(nsrre));
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcAPIException(processFail(rrle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/* Convert the role list into a dataset which can be passed to
		 * the old 9i api method it is used in.
		 */
		tcDataSet moDataSet = new tcDataSet();
		if (roles != null && roles.size() > 0) {
			moDataSet = getDataSet(roles, null, Entities.GROUP, true);
		}
		else{
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
		}

		//Now do the same as above but this time for users
		List<? extends Identity> users;
		try {
			users = getMemberUsersAsIdentityList(plGroupKey, false); 
		} catch (NoSuchRoleGrantException nsrge) {
			throw new tcAPIException(processFail(nsrge));
		} catch (RoleGrantLookupException rgle) {
			throw new tcAPIException(processFail(rgle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/*
		 * If there are users to be returned then add them to the results dataset
		 * which may already contain the group members
		 */
		if (users != null && users.size() > 0) {
			moDataSet = 
				modifyDataSet(moDataSet, users, null, Entities.USER);
		}

		return new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
	}

    /**
     * This method returns a page of the direct members (groups first, then
     * users) of a specified group.
     *
     * @param plGroupKey Unique identifier of the group represented in the view
     * @param piPageIndex Row, counted from 1, from which the user wishes to view the set
     * @param piPageSize Maximum number of entries the user wants displayed at
     * one time
     * @param psSortColumn Column by which the set should be sorted
     * @param pboolAsc If true, query sorted chronologically; if false, sorted
     * reverse chronologically
     * @return A tcResultSet containing the set of resources that can be viewed
     * @exception tcAPIException If the members cannot be retrieved
     * @exception tcGroupNotFoundException If the group does not exist
     */
    public tcResultSet getAllMembers(long plGroupKey, int piPageIndex, int piPageSize, String psSortColumn, boolean pboolAsc)
	throws tcAPIException, tcGroupNotFoundException {

    	//First of all, retrieve all the Roles that belong to this group
		List<? extends Identity> roles;
		try {
			roles = getMemberRolesAsIdentityList(plGroupKey, false); 
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			throw new tcAPIException(processFail(nsrre));
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcAPIException(processFail(rrle));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException(processFail(ade));
		}
		
		/* Convert the role list into a dataset which can be passed to
		 * the old 9i api method it is used in.
		 */
		tcDataSet moDataSet = null;
		// Rows before piPageIndex (counted from 1) are skipped, groups first, then users.
		int skipRoles = roles == null ? 0 : Math.min(Math.max(piPageIndex - 1, 0), roles.size());
		// Example: piPageIndex 5 with 3 roles gives skipRoles = min(4, 3) = 3 and skipUsers = 1,
		// so the page starts with the second user. piPageIndex 0 or 1 skips nothing.
		int skipUsers = Math.max(piPageIndex - 1, 0) - skipRoles;
		// Only roles beyond the skipped ones are paged in, and at most piPageSize rows are
		// requested.
		if (roles != null && roles.size() > skipRoles) {
			moDataSet = getDataSetPaged(roles.subList(skipRoles, roles.size()), null, Entities.GROUP, piPageSize, true);
		}
		else{
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
		}
		
		/*
		 * Now check to see if there are enough returned rows in the dataset
		 * to satisfy the request. If not then need to try and retrieve some 
		 * users to add to the dataset
		 */
		int rowsSoFar = piPageSize;
		// rowsSoFar starts at piPageSize and is replaced by the actual row count. A count failure
		// becomes tcAPIException.
		try {
			rowsSoFar = moDataSet.getRowCount();
		} 
		catch (tcDataSetException tdse) {
			throw new tcAPIException(processFail(tdse));
		}
		if (rowsSoFar < piPageSize) {
			//Try and get some users
			piPageSize = piPageSize - rowsSoFar;
			List<? extends Identity> users;
			try {
				users = getMemberUsersAsIdentityList(plGroupKey, false); 
			} catch (NoSuchRoleGrantException nsrge) {
				throw new tcAPIException(processFail(nsrge));
			} catch (RoleGrantLookupException rgle) {
				throw new tcAPIException(processFail(rgle));
			} catch (AccessDeniedException ade) {
				throw new tcAPIException(processFail(ade));
			}
			
			/*
			 * If there are users to be returned then add them to the results dataset
			 * which may already contain the group members
			 */
			if (users != null && users.size() > skipUsers) {
				// Users after skipUsers are appended, limited to the reduced page size.
				moDataSet = 
					modifyDataSetPaged(moDataSet, users.subList(skipUsers, users.size()), null, Entities.USER, piPageSize);
			}
		}

		return new tcMetaDataSet(moDataSet.getDataSetData(),getDataBase());
    }
    
    /**
     * This method removes the member users of a group and, if there are any
     * member users, also the relationships to its child groups.
     *
     * @param plGroupKey The unique ID of the group where all the members will
     * be removed from the group
     * @throws tcAPIException This exception is thrown if any of a variety of
     * exceptions occur during the course of the update; see exception details
     * for details
     */
    public void removeAllMembers(long plGroupKey)
	    throws tcGroupNotFoundException, tcAPIException {
    	
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
    		"tcGroupOperationsBean/removeAllMembers"));
    		
		// Revocation covers only direct members (recursion flag false), and their entity IDs are
		// passed as the user keys.
		List<User> identities = null;
		try {
			identities = getRoleManager().getRoleMembers(plGroupKey+"", 
				false);
			
			if (!identities.isEmpty()) {
				Set<String> userKeys = new HashSet<String>(identities.size());
				for (User identity : identities) {
					// getEntityId supplies the user key passed to revokeRoleGrant.
					userKeys.add(identity.getEntityId());
				}
				
				//Now revoke the grants for all the users
				getRoleManager().revokeRoleGrant(plGroupKey+"", userKeys);
				
				
				//Now do the same for all the roles
				List<Role> roles = null;
				// Each direct child relationship is removed in its own call. A failure stops the
				// loop and is reported as tcAPIException, and relationships already removed stay
				// removed.
				roles = getRoleManager().getRoleChildren(plGroupKey+"", false);
				Set<String> roleKeys = new HashSet<String>(roles.size());
				for (Role role : roles) {
					getRoleManager().removeRoleRelationship(plGroupKey+"", 
						role.getEntityId());
				}
			}
		} 
		catch (RoleMemberException rme) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rme));
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Error removing group members: "+
				processFail(ade));
		} catch (ValidationFailedException vfe) {
			throw new tcAPIException("Error removing group members: "+
				processFail(vfe));
		} catch (RoleGrantRevokeException rgre) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rgre));
		} catch (RoleRelationshipRemoveException rrre) {
			throw new tcAPIException("Error removing group members: "+
				processFail(rrre));
		}
    }

    /**
     * This method updates the security details for a Group for the Data Objects.
     *
     * @param piGroupKey Unique identifier of the group having its
     * security level updated
     * @param poDataObjectPermission The security details for every Data Object
     * being secured
     * @throws tcAPIException Thrown if the group information cannot be read
     * @throws tcDataObjectNotFoundException Thrown if no permissions are given
     * @throws tcGroupNotFoundException Thrown if the group does not exist
     * @throws tcBulkException Thrown if the update of any of the given
     * permissions fails
     */
    public void updateObjectPermissions(long piGroupKey,
			DataObjectPermissions[ ] poDataObjectPermission)
	throws tcAPIException,
	    tcGroupNotFoundException,
	    tcDataObjectNotFoundException,
	    tcBulkException {

    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissions"));

		StringBuffer loQuery = null;
		tcDataSet moDataSet = null;
		long	lDataObjectKey = 0;

		// An empty array is rejected before any query, as tcDataObjectNotFoundException.
		if(poDataObjectPermission.length == 0) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions" ,"nothing to update"));
			throw new tcDataObjectNotFoundException("nothing to update");
		}

		try	{
			moDataSet = new tcDataSet();
			moDataSet.setQuery( getDataBase(),"select ugp_key from ugp where ugp_key="+piGroupKey);
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0 ) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/updateObjectPermissions","Group does not exist."));
				throw new tcGroupNotFoundException("Group does not exists");
			}
		}
		catch (tcDataSetException loEx)	{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions","Error occurred while getting group information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/updateObjectPermissions",loEx.getMessage()),loEx);
			throw new tcAPIException("Error occurred while getting group information.");
		}

		// Failures are keyed by data object key. A data set error before the key is read is stored
		// under "unknown[i]".
		Hashtable<String, String> lohErrors 			= new Hashtable<String, String>();
		Hashtable<String, String> lohErrorCodes 		= new Hashtable<String, String>();
		Hashtable<String, String> lohErrorSeverities 	= new Hashtable<String, String>();
		// for each security record ...
		for(int i = 0; i < poDataObjectPermission.length; i++)
		{
			String curObjKey = null;
			try
			{
				// get the properties....
                lDataObjectKey = poDataObjectPermission[i].getDataObjectKey();
				// Permissions are read by the names Insert, Update and Delete from each
				// DataObjectPermissions entry.
				boolean lbcanInsert = poDataObjectPermission[i].getPermission( "Insert" );
				boolean lbcanUpdate = poDataObjectPermission[i].getPermission( "Update" );
				boolean lbcanDelete = poDataObjectPermission[i].getPermission( "Delete" );
				curObjKey = Long.toString(lDataObjectKey);
				loQuery = new StringBuffer();
				loQuery.append("select sel.sel_rowver as selRowVer, sel.sel_key as selKey ");
				loQuery.append("from sel sel where sel.ugp_key=");
				loQuery.append(piGroupKey);
				loQuery.append(" and sel.dob_key=");
				loQuery.append(lDataObjectKey);
				moDataSet = new tcDataSet();
				moDataSet.setQuery( getDataBase(), loQuery.toString());
				moDataSet.executeQuery();
                // The existing sel key and row version are read for the pair. The record is built
                // with this bean as server object and the flags are set under lower-case field
                // names.
                tcSEL loSEL = new tcSEL(this, moDataSet.getString("selKey"), Long.toString(piGroupKey), Long.toString(lDataObjectKey), moDataSet.getByteArray("selRowVer") );
                loSEL.setBoolean("sel_insert_allow",  lbcanInsert);
                loSEL.setBoolean("sel_update_allow", lbcanUpdate);
                loSEL.setBoolean("sel_delete_allow", lbcanDelete);
                this.clearErrors();
                loSEL.addErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcGroupOperationsBean/updateObjectPermissions","updateObjectPermissions","sel.save()"));
				// Failure precedence is the first error, then the first rejection, then a generic
				// message. Each is recorded rather than thrown, so later entries are still
				// processed.
				if (!loSEL.save())
				{
					tcError[] maoErrors = loSEL.getErrors();
					tcError[] maoRejections = loSEL.getRejections();
					loSEL.removeErrorReceiver(this);
					if(maoErrors.length>0){
						lohErrors.put(curObjKey,maoErrors[0].isDescription);
						lohErrorCodes.put(curObjKey,maoErrors[0].isCode);
						lohErrorSeverities.put(curObjKey,maoErrors[0].isSeverity);
					}
					else if (maoRejections.length > 0){
						lohErrors.put(curObjKey,maoRejections[0].isDescription);
						lohErrorCodes.put(curObjKey,maoRejections[0].isCode);
						lohErrorSeverities.put(curObjKey,maoRejections[0].isSeverity);
					}
					else{
						lohErrors.put(curObjKey,"Error occurred while updating data object permissions");
						lohErrorCodes.put(curObjKey,"");
					}
				}
				loSEL.removeErrorReceiver(this);
			}
			catch (tcDataSetException loEx)
			{
				if (curObjKey != null) {
					lohErrors.put(curObjKey,loEx.toString());
					lohErrorCodes.put(curObjKey,"");
				}
				else{
					lohErrors.put("unknown["+i+"]",loEx.toString());
					lohErrorCodes.put("unknown["+i+"]","");
				}

			}
		}
		// Failed keys, messages, codes and severities are aligned by getValuesFromKeySet into one
		// tcBulkException.
		if (lohErrors.size()>0){
			String[] laKeys = lohErrors.keySet().toArray(new String[]{});
			throw new tcBulkException("Error occurred while updating data object permissions",laKeys,getValuesFromKeySet(laKeys,lohErrors),getValuesFromKeySet(laKeys,lohErrorCodes),getValuesFromKeySet(laKeys,lohErrorSeverities) );
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
			"tcGroupOperationsBean/updateObjectPermissions"));
	}
	/**
	 * Returns the values for paKeys in the same order, so parallel arrays stay aligned. A key
	 * absent from the table yields null. For example, keys {"7", "9"} with only "7" in the
	 * severity table give {severity of 7, null}.
	 */
	private String[] getValuesFromKeySet(String[] paKeys,Hashtable<String, String> phSourceHash){
		String values[] = new String[paKeys.length];
		for (int i=0;i<paKeys.length;i++){
			values[i] = phSourceHash.get(paKeys[i]);
		}
		return values;
	}
    /**
     * This method searches for groups matching the provided criteria of which
     * the given user is not yet a member.
     * If something goes wrong during this process, a tcAPIException is returned.
     *
     * @param phAttributeList A map of the attributes included in the query
     * @param plUserKey Unique identifier of the user
     * @return A ResultSet containing the group data found
     * @exception  tcAPIException  Thrown wherever the system cannot perform its
     * search due to technical or programmatic difficulty
     */
    public tcResultSet findUnAssignedGroups(Map phAttributeList, long plUserKey)
		throws tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/findUnAssignedGroups"));
		
		// Maps the legacy criteria, builds a SearchCriteria, and asks the RoleManager for roles
		// the user is not assigned to. Matches become a group data set; no criteria or no matches
		// give an empty group data set.
		try {
			tcDataSet moDataSet = null;
			
			//Map the search attributes to their 11g names
    		HashMap<String,Object> entityMap = 
    			get11gMapping(phAttributeList, Entities.GROUP);
    		
    		//Get the search criteria
    		SearchCriteria searchCriteria = 
    			get_11g_SearchCriteria(entityMap, null);
    		
    		//Define an ArrayList to store the returned results from the search
			ArrayList<Role> searchResult = null;
			
			if (searchCriteria != null) {
				
				try {
					/*
					 *  Now call the 11g API and store the result in the ArrayList
					 *  defined above.
					 */
					searchResult = (ArrayList<Role>)getRoleManager()
						.getUnassignedUserMemberships(plUserKey+"", searchCriteria,
							null, null);
				}
				catch (AccessDeniedException ade) {
					throw new tcAPIException("Wrong permission value " +
						"while finding groups", ade);
				} 
				catch (UserMembershipException ume) {
					throw new tcAPIException("Error retrieving roles " +
						"for user", ume);
				}
				
				
				//Process the search results if there are any
				if (searchResult != null && searchResult.size() > 0) {
					/* 
					 * Convert to a dataset which can be used by the Thor api
					 */
					moDataSet = getDataSet(searchResult, null, Entities.GROUP);
				}
			}
			
			//If the dataset is not null then return it - else return an empty resultset
			if (moDataSet != null) {
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
			else {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
		}
		catch (tcAPIException e)
		{
			
			// Any tcAPIException in the block is re-thrown with a common prefix plus its
			// processFail text.
			throw new tcAPIException("Error occurred while find groups: "+processFail(e));
		}
		
    }
    
    /**
	 * Returns a tcResultSet containing group keys and names of groups related
	 * to the group specified
	 * 
	 * @param lGroupKey key value of the group being queried
	 * @throws tcAPIException
	 * @throws tcGroupNotFoundException
	 * @return tcResultSet object
	 */
	public tcResultSet getAllMemberUsersAndGroups(long lGroupKey)
			throws tcGroupNotFoundException, tcAPIException {
		
    	apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getAllMemberUsersAndGroups"));

    	//First of all, get a list of all children and descendants as a set of roles
    	List<? extends Identity> descendantRoles;
		try {
			// Descendant roles are fetched recursively. Relationship failures become
			// tcGroupNotFoundException, and access denial becomes tcAPIException.
			descendantRoles = getMemberRolesAsIdentityList(lGroupKey, true);
		}
		catch (NoSuchRoleRelationshipException nsrre) {
			throw new tcGroupNotFoundException("No such role relationship: "+nsrre);
		} catch (RoleRelationshipLookupException rrle) {
			throw new tcGroupNotFoundException("Error looking up role relationship: " +
				rrle);
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Access denied: "+ade);
		}
		
		//Now convert the list of roles to a dataset
		tcDataSet moDataSet = null;
		boolean thereAreRoles = false;
		// thereAreRoles decides below whether the users are appended to the role data set or form
		// a new data set of their own.
		if (descendantRoles != null && descendantRoles.size() > 0) {
			thereAreRoles = true;
			moDataSet = getDataSet(descendantRoles, null, Entities.GROUP, true);
		}
		
		//Now get all the descendant users
		List<? extends Identity> descendantUsers;
		try {
			// Descendant users are fetched recursively. Each one costs a grant lookup to copy its
			// priority, as done in getMemberUsersAsIdentityList.
			descendantUsers = getMemberUsersAsIdentityList(lGroupKey, true);
		} catch (NoSuchRoleGrantException nsrge) {
			throw new tcGroupNotFoundException("No such role grant: "+nsrge);
		} catch (RoleGrantLookupException rgle) {
			throw new tcGroupNotFoundException("Problem searching role grant: "+rgle);
		} catch (AccessDeniedException ade) {
			throw new tcAPIException("Access denied: "+ade);
		}
		
		/*
		 * If there are users to be returned then add them to the results dataset
		 * which may already contain the groups or may be empty
		 */
		if (thereAreRoles) {
			moDataSet = 
				modifyDataSet(moDataSet, descendantUsers, null, Entities.USER);
		}
		else {
			moDataSet = 
				getDataSet(descendantUsers, null, Entities.USER, false);
		}
		
		/*
		 * Now return the dataset as a resultset. If all is empty then return
		 *  an empty group dataset
		 */
		try {
			// With no roles and no users, the data set is null or empty and is replaced by an
			// empty group data set, so callers always get columns.
			if (moDataSet == null || moDataSet.isEmpty()) {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
			}
		}
		catch (tcDataSetException tdse) {
			throw new tcAPIException(tdse.getLocalizedMessage());
		}
		return new tcMetaDataSet(moDataSet.getDataSetData(), 
			getDataBase());
		
	}
	
	/**
	 * Returns a tcResultSet containing group keys, user keys and names of
	 * user and groups related to the group specified
	 * 
	 * @param lGroupKey key value of the group being queried
	 * @param lStartRecordNumber index of first record in the resultSet
	 * @param lPageSize maximum number of records in the resultSet
	 * @param poSortColumn string indicating the name of the column to be used to sort the resultSet
	 * @param boSortAscending Boolean indicating if the resultSet should be 
	 * order in ascending or descending order
	 * @throws tcAPIException
	 * @throws tcGroupNotFoundException
	 * @return tcResultSet object
	 */
	public tcResultSet getAllMemberUsersAndGroups(long lGroupKey, 
			int lStartRecordNumber, int lPageSize, String poSortColumn,
			boolean boSortAscending) throws tcAPIException,
			tcGroupNotFoundException {
		
		// Pages users with getPagedMemberUsers, starting at lStartRecordNumber, while fetching all
		// descendant roles. The two counts are then trimmed toward the page size. Users are added
		// first, limited to their trimmed count; roles are appended with lPageSize as their limit.
		Set<String> retAttrs = null;

		String[] userFieldsList = new String[] { "Users.Key", "Users.User ID",
				"Users.First Name", "Users.Last Name" };
		String[] roleFieldsList = new String[] { "Groups.Key",
				"Groups.Group Name" };
		
		retAttrs = getSearchEntityAttributes(userFieldsList, Entities.USER);
		List<Identity> users = getPagedMemberUsers(lGroupKey,
				lStartRecordNumber, lPageSize, poSortColumn, boSortAscending,
				retAttrs);
		
		List<Identity> roles = getAllMemberRoles(lGroupKey);
		
		int numberOfUsersToReturn = users.size();
		int numberOfRolesToReturn = roles.size();
		
		//Decrement the number of each either users or roles
		//until the total equals the page size
		if (numberOfUsersToReturn + numberOfRolesToReturn > lPageSize) {
			boolean thereAreMoreUsers = numberOfUsersToReturn > 
				numberOfRolesToReturn ? true : false;
			if (thereAreMoreUsers) {
				numberOfUsersToReturn = numberOfRolesToReturn;
			}
			else{ 
				numberOfRolesToReturn = numberOfUsersToReturn;
			}
			while (numberOfUsersToReturn + numberOfRolesToReturn > 
				lPageSize) {
				numberOfUsersToReturn--;
				numberOfRolesToReturn--;
			}
		}
		
		tcDataSet moDataSet = null;
		boolean thereAreUsers = false;
		if (users.size() > 0) {
			thereAreUsers = true;
			moDataSet = getDataSetPaged(users, userFieldsList, Entities.USER,
					numberOfUsersToReturn, true);
		}
		if (roles.size() > 0 ) {
			// Roles are appended after the users when users exist; otherwise they form the data
			// set alone, up to lPageSize rows.
			if (thereAreUsers) {
				moDataSet = 
					modifyDataSetPaged(moDataSet, roles, roleFieldsList, Entities.GROUP, 
					lPageSize);
			}
			else {
				moDataSet = getDataSetPaged(roles, roleFieldsList, Entities.GROUP,
					lPageSize, true);
			}
		}

		try {
			if (moDataSet == null || moDataSet.isEmpty()) {
				moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
				return new tcMetaDataSet(moDataSet.getDataSetData(),
						getDataBase());
			} else {
				return new tcMetaDataSet(moDataSet.getDataSetData(),
						getDataBase());
			}
		}
		catch (tcDataSetException tdse) {
			moDataSet = getEmptyDataSet(null, null, Entities.GROUP);
			return new tcMetaDataSet(moDataSet.getDataSetData(),
					getDataBase());
		}
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the search
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		// Logs entry and always throws UnsupportedOperationException.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getAdministratorsData"));
		throw new UnsupportedOperationException("getAdministrators(Map) is not supported in OIM 11g");
	}
	
	/**
	 * Not supported; always throws an UnsupportedOperationException.
	 * 
	 * @param phAttributeList A map of the attributes included in the query
	 * @return never returns
	 * @throws UnsupportedOperationException always
	 */
	public tcResultSet getUnassignedAdministrators(Map phAttributeList)
	throws UnsupportedOperationException {
		// Logs entry and always throws UnsupportedOperationException.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
		"tcGroupOperationsBean/getUnassignedAdministratorsData(plGroupKey, String)"));
		throw new UnsupportedOperationException("getUnassignedAdministrators(Map) is not supported in OIM 11g");
	}

	public tcResultSet getAssignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getAssignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedObjectPermissionsData"));
			
		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		// Extracts and removes Groups.Key from the criteria, checks that the group exists, turns
		// the remaining criteria into a parameterized filter, and runs the assigned-permission
		// join with that filter appended. An empty or null criteria map is rejected with
		// tcAPIException.
		try {
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					// The value must be a String. It is removed from the caller's map, so the map
					// no longer holds it after the call. For example, {"Groups.Key": "12", ...}
					// leaves only the other criteria and sets plGroupKey to 12.
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					searchCriteria.remove("Groups.Key");
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getAssignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
						"Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			// The remaining criteria are mapped to column names. getQueryFilter returns the extra
			// SQL condition and fills prepStmtParams with its bound values, in placeholder order.
			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select sel.sel_key, ugp.ugp_key, dob.dob_key, ");
			sbQueryBuffer.append("ugp.ugp_name, dob.dob_name, win_window_desc, ");
			sbQueryBuffer
					.append("sel.sel_insert_allow, sel.sel_update_allow, ");
			sbQueryBuffer.append("sel.sel_delete_allow, sel.sel_rowver ");
			sbQueryBuffer.append("from sel sel, ugp ugp, dob dob, ");
			sbQueryBuffer
					.append("win win where sel.ugp_key=ugp.ugp_key ");
			sbQueryBuffer.append("and sel.dob_key=dob.dob_key ");
            sbQueryBuffer.append("and win.win_window_desc not in ('Adapter Manager', 'Structure Utility')");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			// The filter text is appended directly after the group key, and the collected
			// parameters are bound by execPreparedStatement.
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting assigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}

	public tcResultSet getUnassignedObjectPermissions(Map searchCriteria)
			throws tcAPIException, tcGroupNotFoundException {
		
		final String METHOD_NAME = "tcGroupOperationsBean/getUnassignedObjectPermissions(Map)";
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", METHOD_NAME));

		long plGroupKey = 0;
		tcDataSet moDataSet = null;
		tcMetaDataSet moMetaDataSet = null;

		PreparedStatementUtil pstmt = null;

		// Same flow as the Map overload of getAssignedObjectPermissions. The group key is taken
		// from the criteria and removed, the group existence is checked, and the parameterized
		// filter is appended after the NOT IN subquery that excludes objects already granted to
		// the group.
		try {
			if (searchCriteria == null || searchCriteria.isEmpty()) {
				throw new tcAPIException(
						"Search criteria list is empty.  Please enter some filtering criteria.");
			}

			String strGroupKey = null;
			if (searchCriteria.containsKey("Groups.Key")) {
				try {
					strGroupKey = (String) searchCriteria.get("Groups.Key");
					searchCriteria.remove("Groups.Key");
					// The String value under Groups.Key is removed from the caller's map and
					// parsed. A value that cannot be parsed raises tcAPIException.
					plGroupKey = Long.parseLong(strGroupKey);
				}

				catch (NumberFormatException e) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcObjectOperationsBean/getUnassignedObjectPermissions(Map)", "Object key "
									+ strGroupKey
									+ " can not be parsed."));
					throw new tcAPIException(
							"Error occurred while parsing Object Key for Administrator of Resource.");

				}
			}
			// Check whether Group exists
			String msCheckQuery = "select ugp_key from ugp where ugp_key="
					+ plGroupKey;
			pstmt = new PreparedStatementUtil();
			pstmt.setStatement(getDataBase(), msCheckQuery);
			pstmt.execute(1);
			moDataSet = pstmt.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								METHOD_NAME, "Group does not exist."));
				throw new tcGroupNotFoundException("Group with key "
						+ strGroupKey + " not present");
			}

			Map<String, Object> moAttributeMap = getMap(getMapping(searchCriteria));
			Vector<String> prepStmtParams = new Vector<String>();
			String strWhereClause = getQueryFilter(moAttributeMap,
					prepStmtParams);

			moDataSet = new tcDataSet();

			StringBuffer sbQueryBuffer = new StringBuffer();
			sbQueryBuffer
					.append("select dob.dob_key, dob.dob_name, win.win_window_desc ");
			sbQueryBuffer.append("from dob dob, win win ");
			sbQueryBuffer
					.append("where dob.dob_key = win.dob_key and dob.dob_key not in(");
			sbQueryBuffer.append("select distinct(dob.dob_key) from sel sel, ugp ugp, dob dob, win win ");
			sbQueryBuffer
					.append("where sel.ugp_key=ugp.ugp_key and sel.dob_key=dob.dob_key ");
			sbQueryBuffer.append("and dob.dob_key = win.dob_key and ugp.ugp_key=");
			sbQueryBuffer.append(plGroupKey);
			sbQueryBuffer.append(")");
			// The filter follows the closing parenthesis of the subquery, so it narrows the outer
			// list of unassigned data objects.
			sbQueryBuffer.append(strWhereClause);

			moDataSet = execPreparedStatement(sbQueryBuffer.toString(),
					prepStmtParams, prepStmtParams.size());
			moMetaDataSet = new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());

		} catch (tcDataSetException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting unassigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		} catch (tcDataAccessException e) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, "Error occurred while selecting assigned Object Permissions"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							METHOD_NAME, e.getMessage()), e);
			throw new tcAPIException(
					"Error occurred while selecting unassigned Object Permissions");
		}
		
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
		return moMetaDataSet;
	}

	/**
	 * Runs one paged, sorted role search and returns the requested fields. It sets the data's
	 * total row count from a second, unpaged count search, so callers can page through the
	 * results.
	 */
	public tcResultSet findGroupsFiltered(Map attributeMap,
			String[] fieldsToReturn, int startRow, int pageSize, String[] order, boolean ascendingOrder)
			throws tcAPIException {
		
		try {
			HashMap<String, Object> searchParam = new HashMap<String,Object>();
			searchParam.put("STARTROW", startRow);
			// ENDROW is inclusive. For example, startRow 21 and pageSize 10 request rows 21
			// through 30.
			searchParam.put("ENDROW", startRow + pageSize - 1);
			if (ascendingOrder) {
				searchParam.put("SORTORDER", Searchable.SortOrder.ASCENDING);
			} else {
				searchParam.put("SORTORDER", Searchable.SortOrder.DESCENDING);
			}
			// Only the first sort column is used. A null or empty order array leaves the service's
			// default sort.
			if (order != null && order.length > 0) {
				searchParam.put("SEARCH_SORTEDBY", order[0]);
			}
			
			tcDataSet moDataSet = null;
			HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.GROUP);
			Set<String> searchAttr = null;
			
			SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
			
			if (searchCriteria != null) {
				searchAttr = getSearchEntityAttributes(fieldsToReturn, Entities.GROUP);
			
				List<Role> searchResult = null;
				try {
					searchResult =  getRoleManager().search(searchCriteria, searchAttr, searchParam);
				} catch (AccessDeniedException e) {
					throw new tcAPIException("Wrong permission value while finding groups");
				} catch (RoleSearchException e) {
					throw new tcAPIException("Incorrect permission value while searching groups/roles");
				}
				
				if (searchResult != null && searchResult.size() > 0) {
					moDataSet = getDataSet(searchResult, fieldsToReturn, Entities.GROUP);
				}
			}
			
			if (moDataSet != null) {				
				// The count comes from a second search without paging. For example, 57 matches
				// shown 10 per page store 57 in inTotalRows. Empty pages skip this and return an
				// empty set built with the same attributes.
				int totalRows = findGroupsFilteredCount(attributeMap, fieldsToReturn);
				moDataSet.getDataSetData().inTotalRows = totalRows;
				return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			}
			
			// searchAttr is still null when the criteria were null, so the empty set's columns
			// then come from fieldsToReturn alone.
			moDataSet = getEmptyDataSet(searchAttr, fieldsToReturn, Entities.GROUP);
			return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
			
		} catch (tcAPIException e) {
			throw new tcAPIException("Error occurred while finding groups: " + processFail(e));
		}		
	}

	/**
	 * Counts matching roles by running the search without paging and taking the list size. Null
	 * criteria give 0. Any failure is replaced by a tcAPIException with a fixed message.
	 */
	public int findGroupsFilteredCount(Map phAttributeList, String[] fieldsToReturn)
			throws tcAPIException {
	
		int filteredCount = 0;
		
		try {
			HashMap<String, Object> entityMap = get11gMapping(phAttributeList, Entities.GROUP);
			
			SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
			if (searchCriteria != null) {
			
				Set<String> returnAttributes = getSearchEntityAttributes(fieldsToReturn, Entities.GROUP);
			
				List<Role> searchResult = null;
				try {
					searchResult =  getRoleManager().search(searchCriteria, returnAttributes, null);
				} catch (AccessDeniedException e) {
					throw new tcAPIException("Error occurred while searching roles: " + processFail(e));
				} catch (RoleSearchException e) {
					throw new tcAPIException("Error occurred while searching roles: " + processFail(e));
				}
				
				filteredCount = searchResult.size();
			}
			return filteredCount;
		} catch (tcAPIException e) {
			throw new tcAPIException("Error occurred while find users");
		}
	}
	
    /**
     * Builds the message text used in the exceptions thrown by this class: the exception's
     * message, plus its direct cause when there is one. For example, message "X" with cause
     * IOException("y") gives "X - Caused by: java.io.IOException: y". A null message becomes the
     * text "null".
     */
    private String processFail(Exception e) {
        String msg = e.getMessage();
        Throwable cause = e.getCause();
        if (cause != null) {
            msg = msg + " - Caused by: " + cause;
        }
        return msg;
    }
}

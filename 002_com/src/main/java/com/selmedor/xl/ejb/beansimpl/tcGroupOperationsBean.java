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

/**
 * Session bean that serves the legacy group API through RoleManager. A group key is used as the
 * role id.
 */
public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {

    private static final String SEARCH_WILDCARD = "*";
    private static final String ROLE_GRANT_PRIORITY = "usg_priority";
    private static Logger polLogger = Logger.getLogger("Xellerate.Policies");
    private static Logger rulLogger = Logger.getLogger("Xellerate.Rules");
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
    private transient RoleManager roleManager = null;
    private transient UserManager userManager = null;

    public tcGroupOperationsBean() {
        super("Group Management API Class");
        roleManager = (RoleManager) Platform.getService(RoleManager.class);
        userManager = (UserManager) Platform.getService(UserManager.class);

    }

    /**
     * The fields are transient, so after Java deserialization they come back null; this getter and
     * getUserManager fetch the service again when needed.
     */
    private RoleManager getRoleManager() {
        if (roleManager == null) {
            roleManager = (RoleManager) Platform.getService(RoleManager.class);
        }
        return roleManager;
    }

    private UserManager getUserManager() {
        if (userManager == null) {
            userManager = (UserManager) Platform.getService(UserManager.class);
        }
        return userManager;
    }

    public void ejbCreate() throws CreateException {
    }

    public void addAdministrator(long groupKey, long adminGroupKey, boolean write, boolean delete) throws tcAPIException,
            tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addAdministrator"));
        // Always throws after logging entry; the parameters are not read.
        throw new UnsupportedOperationException("addAdministrators(long,long,boolean,boolean) is not supported in OIM 11g");
    }

    public void addAdministrators(long groupKey, long[] adminGroupKeys, boolean write[], boolean delete[])
            throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addAdministrators"));
        throw new UnsupportedOperationException("addAdministrators(long, long[], boolean[], boolean[] is not supported in IAM 11g");
    }

    public void addMemberGroup(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberGroup"));

        try {
            // Group keys are passed to RoleManager as decimal strings, so 42 becomes "42". A
            // relationship failure is reported as the parent group not being found.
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

    public void addMemberGroups(long plGroupKey, long[] palMemberGroupKeys)
            throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberGroups"));

        String parentRole = new String("" + plGroupKey);

        try {
            // The parent role must exist before any child is checked. A missing parent is reported
            // as tcGroupNotFoundException.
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

        List<String> errorKeys = new ArrayList();
        List<String> errorMessages = new ArrayList();

        // Relationship failures do not stop the loop. Each child is attempted, and the failures
        // are reported together afterwards.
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

        // Both arrays are sized from errorKeys because the two lists always grow together, one key
        // and one message per failure, at the same index.
        String[] errorKeyArray = new String[errorKeys.size()];
        String[] errorMessageArray = new String[errorKeys.size()];

        // An empty key array adds nothing and throws nothing. A duplicate key is attempted once
        // per occurrence.
        if (errorKeys.size() > 0) {
            throw new tcBulkException("addMemberGroups failed to add child role to group " + parentRole,
                    errorKeys.toArray(errorKeyArray), errorMessages.toArray(errorMessageArray), null);

        }
    }

    public void addMemberUser(long plGroupKey, long plUserKey)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUser"));

        // The single-user form delegates to the bulk method, so both share the same exception
        // mapping.
        long[] userKeys = {plUserKey};
        addMemberUsers(plGroupKey, userKeys);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUser"));
    }

    public void addMemberUser(long plGroupKey, long plUserKey, boolean evaluatePolicies)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {

        long[] userKeys = {plUserKey};
        addMemberUsers(plGroupKey, userKeys, evaluatePolicies);
    }

    public void addMemberUsers(long plGroupKey, long[] paUserKeys)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers"));

        // A HashSet removes duplicate keys, so {5, 5, 7} grants the role to "5" and "7" only, in a
        // single grantRole call.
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
     * Same as the two-argument form, but evaluatePolicies is passed through to grantRole.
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
     * Grants the role to one user at a time, each in its own transaction, so a failing user leaves
     * earlier grants committed. Returns a map from the failed user key (as Long) to its message,
     * with one entry per distinct failed key. It throws only when every key failed; an empty array
     * gives an empty map.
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
            errMsg = null;
            oneEx = null;
            // The set is reused across iterations, so it is cleared first and grantRole always
            // receives exactly one key.
            userKeys.clear();
            userKeys.add("" + userKey);

            try {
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
                failedUsers.put(new Long(userKey), errMsg);
                if (oneEx != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcGroupOperationsBean/addMemberUsersNoTxn", errMsg), oneEx);
                }
            }
        }
        if (paUserKeys != null && paUserKeys.length > 0) {
            if (failedUsers.size() == paUserKeys.length) {
                // oneEx holds the exception of the last key that failed, so the message reflects
                // only that one.
                throw new tcAPIException("Couldn't add users to role " + plGroupKey + ": " + processFail(oneEx));
            }
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcGroupOperationsBean/addMemberUsersNoTxn"));
        return failedUsers;
    }

    public long createGroup(Map phAttributes)
            throws tcAPIException, tcDuplicateGroupException, tcInvalidAttributeException {

        // Legacy attribute names are converted to their role equivalents, and the values are then
        // converted to the role attribute types.
        HashMap<String, Object> entityMap = get11gMapping(phAttributes, Entities.GROUP);
        RoleManagerResult roleManagerResult = null;
        long groupKey = -1;

        try {
            convertValuesToProperDataType(entityMap, Constants.Entity.ROLE);
            // Renames the attribute. The value mapped as the unique name is stored under the role
            // name key instead. If it was absent, the role name entry is null.
            Object roleName = entityMap.remove(RoleManagerConstants.ROLE_UNIQUE_NAME);
            entityMap.put(RoleManagerConstants.ROLE_NAME, roleName);

            Role roleVO = new Role(entityMap);


            roleManagerResult = getRoleManager().create(roleVO);
        } catch (ValidationFailedException e) {
            throw new IllegalInputException("Error creating group: " + processFail(e));
        } catch (RoleAlreadyExistsException e) {
            throw new tcDuplicateGroupException("Error creating group: " + processFail(e));
        } catch (RoleCreateException e) {
            throw new tcAPIException("Error creating group: " + processFail(e));
        } catch (AccessDeniedException e) {
            throw new tcAPIException("Error creating group: " + processFail(e));
        }

        // The legacy API returns a numeric key. A role id that is not a decimal long is reported
        // as tcAPIException.
        try {
            groupKey = Long.parseLong(roleManagerResult.getEntityId());
        } catch (NumberFormatException e) {
            throw new tcAPIException("Invalid role ID returned: " + processFail(e));
        }

        return groupKey;
    }

    /**
     * Binds key to parameter 1, so the query must have at least one placeholder. A null key fails
     * on unboxing with a NullPointerException. The connection and statement stay open after
     * return; only the ResultSet is handed back.
     */
    protected ResultSet executeQueryWithKey(String query, Long key) throws SQLException{
            java.sql.Connection conn = getConnection();
            PreparedStatement preparedStatement = conn.prepareStatement(query);
            preparedStatement.setLong(1, key);
            return preparedStatement.executeQuery();
        }

    /**
     * Each call takes a new connection from the platform's operational data source.
     */
    public static java.sql.Connection getConnection() throws SQLException {
        return Platform.getOperationalDS().getConnection();
    }
    
    /**
     * These priority methods log entry and then always throw UnsupportedOperationException; no
     * priority is changed.
     */
    public void decreaseMemberGroupPriority(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    public void decreaseMemberUserPriority(long plGroupKey, long plUserKey)
            throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberUserPriority"));
        throw new UnsupportedOperationException();
    }

    public void setMemberGroupPriority(long plGroupKey, long plMemberGroupKey, int pnPriority)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/setMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    public void setMemberUserPriority(long plGroupKey, long plUserKey, int pnPriority)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/setMemberUserPriority"));

        throw new UnsupportedOperationException();
    }

    public void increaseMemberGroupPriority(long plGroupKey, long plMemberGroupKey)
            throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/increaseMemberGroupPriority"));
        throw new UnsupportedOperationException();
    }

    public void increaseMemberUserPriority(long plGroupKey, long plUserKey)
            throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/increaseMemberUserPriority"));
        throw new UnsupportedOperationException();
    }

    public tcResultSet findGroups(Map phAttributeList)
            throws tcAPIException {

        return findGroups(phAttributeList, null);
    }

    public tcResultSet findGroups(Map attributeList, String permission)
            throws tcAPIException {

        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/findGroups"));

        try {
            tcDataSet moDataSet = null;

            // A null map is replaced with an empty one. An empty map, including one passed in by
            // the caller, then gets a wildcard name entry, so no criteria means all groups.
            if (attributeList == null) {
                attributeList = new HashMap();
            }
            if (attributeList.size() == 0) {
                attributeList.put("Groups.Group Name", SEARCH_WILDCARD);
            } else if (attributeList.size() >= 1 && attributeList.get("Group.Group Name") != null) {
                String groupName = (String) attributeList.get("Group.Group Name");
                if (!groupName.equals("")) {
                    attributeList.put("Groups.Group Name", SEARCH_WILDCARD);
                }
            }

            HashMap<String, Object> entityMap = get11gMapping(attributeList, Entities.GROUP);
            SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);

            // When no criteria can be built or nothing matches, moDataSet stays null and an empty
            // data set with the group columns is returned. Callers therefore never receive null.
            if (searchCriteria != null) {

                List<Role> searchResult = null;

                try {
                    searchResult = getRoleManager().search(searchCriteria, null, null);
                    
                } catch (AccessDeniedException e) {
                    throw new tcAPIException("Wrong permission value while finding groups");
                } catch (RoleSearchException e) {
                    throw new tcAPIException("Incorrect permission value while searching groups/roles");
                }

                if (searchResult != null && searchResult.size() > 0) {

                    moDataSet = getDataSet(searchResult, null, Entities.GROUP);
                }
            }

            if (moDataSet != null) {
                try {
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

    public tcResultSet getAdministrators(long groupKey)
            throws UnsupportedOperationException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "tcGroupOperationsBean/getAdministrators"));
        throw new UnsupportedOperationException("getAdministrators(long) is not supported in OIM 11g");
    }

}

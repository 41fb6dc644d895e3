package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.NoSuchRoleGrantException;
import oracle.iam.identity.exception.NoSuchRoleRelationshipException;
import oracle.iam.identity.exception.RoleGrantLookupException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleMemberException;
import oracle.iam.identity.exception.RoleRelationshipLookupException;
import oracle.iam.identity.exception.RoleRelationshipRemoveException;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.exception.UserMembershipException;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.identity.vo.Identity;
import oracle.iam.identity.vo.Relationship;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.spi.entity.Searchable;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * Group operations served by the role and user managers: a group is a role, a long group key goes
 * to the managers as its decimal string ("" + key), and each result list is turned into a
 * tcMetaDataSet bound to getDataBase().
 */
public class tcGroupOperationsBean extends tcBaseUtility
    implements SessionBean, tcGroupOperationsIntf
{

    private static Logger apiLogger;

    static
    {
        apiLogger = Logger.getLogger("Xellerate.APIs");
    }

    public tcResultSet getUnassignedMemberUsers(long plGroupKey, Map attributeMap)
        throws tcGroupNotFoundException, tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberUsers"));
        try {
            tcDataSet moDataSet = new tcDataSet();
            HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.USER);
    	    // When no search criteria can be built from attributeMap, the search is skipped and
    	    // the new tcDataSet created above is wrapped and returned as it is.
    	    SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);            
            if(searchCriteria != null)
            {
                ArrayList<User> searchResult = null;
                try
                {
                    searchResult = (ArrayList)getUserManager().search(searchCriteria, null, null);
                    // Only the roles's direct members are subtracted (the same false flag
                    // getMemberUsers passes as recursive), so a user reached only through a child
                    // group still counts as unassigned.
                    List<User> roleHasTheseUsers = getRoleManager().getRoleMembers("" + plGroupKey, false);
                    searchResult.removeAll(roleHasTheseUsers);
                }
                catch(AccessDeniedException e)
                {
                    throw new tcAPIException("Wrong permission value while finding groups");
                }
                catch(RoleMemberException e)
                {
                    throw new tcGroupNotFoundException();
                }
                catch(UserSearchException e)
                {
                    throw new tcAPIException(e.getMessage());
                }
                // An empty result still gets a user-shaped empty data set, so callers receive
                // column metadata rather than null.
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
            // Only tcAPIException is caught and rewrapped with the processFail text; the
            // tcGroupNotFoundException thrown for RoleMemberException is not a tcAPIException, so
            // it reaches the caller unchanged.
            throw new tcAPIException("Error occurred while find unassigned member users: " + processFail(e));
       }
    }

    public tcResultSet getUnassignedMemberGroups(long plGroupKey, Map attributeMap)
        throws tcGroupNotFoundException, tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedMemberGroups"));
        try {
            tcDataSet moDataSet = null;
            apiLogger.debug("getUnassignedMemberGroups groupKey : " + plGroupKey + " attributeMap size = " + ((Map) attributeMap).size());
            HashMap<String, Object> entityMap = get11gMapping(attributeMap, Entities.GROUP);
            entityMap.keySet();
            SearchCriteria searchCriteria = get_11g_SearchCriteria(entityMap, null);
            if (searchCriteria != null) {
                ArrayList<Role> searchResult = null;
                try {
                    searchResult = (ArrayList<Role>)getRoleManager().search(searchCriteria, null, null);
                    // Only direct child roles are subtracted, as the false flag matches the
                    // non-recursive path of getMemberGroups; a group nested deeper still counts as
                    // unassigned.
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
                // An empty remainder, or a search skipped for null criteria, leaves moDataSet null
                // and falls through to the empty GROUP data set below, so this method never
                // returns null.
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

    public tcResultSet getUnassignedAdministrators(long plGroupKey)
        throws UnsupportedOperationException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getUnassignedAdministrators"));
        // Always throws; no data is read.
        throw new UnsupportedOperationException("getUnassignedAdministrators is not supported in OIM 11g");
    }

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
        List<Identity> identityList = new ArrayList();
        // Copying into a List<Identity> widens the element type for getDataSet; the role manager's
        // list itself is not passed on.
        identityList.addAll(searchResult);
        if(identityList.size() > 0)
            moDataSet = getDataSet(identityList, null, Entities.USER);
        else
            moDataSet = getEmptyDataSet(null, null, Entities.USER);
        return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
    }

    public tcResultSet getAllMemberUsers(long plGroupKey, int startRow, int pageSize, String sortBy, boolean isAscending)
        throws tcAPIException, tcGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberUsers"));
        Set<String> retAttrs = null;
        String aListOfFields[] = {
            "Users.Key", "Users.User ID", "Users.First Name", "Users.Last Name"
        };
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

    private List<Identity> getPagedMemberUsers(long groupKey, int startRow, int pageSize, String sortBy, boolean isAscending, Set<String> retAttrs)
        throws tcGroupNotFoundException, tcAPIException
    {
        // usr_key > -1 is a match-all filter for any non-negative key, needed because the paged
        // getRoleMembers call takes a criteria argument.
        SearchCriteria criteria = new SearchCriteria("usr_key", new Integer(-1), SearchCriteria.Operator.GREATER_THAN);
        Map<String, Object> configParams = new HashMap();
        configParams.put("STARTROW", Integer.valueOf(startRow));
        // ENDROW is inclusive: startRow 11 with pageSize 10 asks for rows 11 to 20. The sum is int
        // arithmetic, so startRow + pageSize past Integer.MAX_VALUE wraps to a negative end row.
        configParams.put("ENDROW", Integer.valueOf((startRow + pageSize) - 1));
        if(isAscending)
            configParams.put("SORTORDER", Searchable.SortOrder.ASCENDING);
        else
            configParams.put("SORTORDER", Searchable.SortOrder.DESCENDING);
        // sortBy is passed through unchecked; it must be an attribute name the user search
        // accepts.
        configParams.put("SEARCH_SORTEDBY", sortBy);
        List<User> userList = null;
        try
        {
            // The trailing true asks for members through child groups as well, matching the
            // unpaged getAllMemberUsers(long).
            userList = getRoleManager().getRoleMembers("" + groupKey, criteria, retAttrs, configParams, true);
        }
        catch(RoleMemberException e)
        {
            e.printStackTrace();
            throw new tcGroupNotFoundException("Error finding role " + groupKey + " :" + e);
        }
        catch(AccessDeniedException e)
        {
            throw new tcAPIException("Operation not allowed " + e, e);
        }
        List<Identity> returnedList = new ArrayList();
        returnedList.addAll(userList);
        return returnedList;
    }

    /**
     * Returns every descendant role (recursive) as an Identity list; RoleMemberException is
     * reported as a missing group, access denial as tcAPIException.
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

    @Override
    public tcResultSet getAllMemberGroups(long plGroupKey)
        throws tcAPIException, tcGroupNotFoundException
    {
        // Passes on whatever getAllMemberGroupsData returns, including the null it gives for a
        // group with no child groups.
        return new tcMetaDataSet(getAllMemberGroupsData(plGroupKey), getDataBase());
    }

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
        // A group with no descendants yields null rather than an empty data set, so callers of
        // this method must test for null.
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

    public Boolean isUserGroupMember(long plGroupKey, long plUserKey)
        throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));
        try
        {
            boolean isRoleGranted = false;
            // Argument order is group key, then user key.
            isRoleGranted = getRoleManager().isRoleGranted(new String(plGroupKey + ""), new String(plUserKey + ""), false);
            return new Boolean(isRoleGranted);
        }
        catch(UserMembershipException e)
        {
            // A membership failure is reported as false instead of being thrown, so a caller
            // cannot tell an error from "not a member".
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/isUserGroupMember", e.getMessage()), e);
            e.printStackTrace();
            return new Boolean(false);
        }
        catch(AccessDeniedException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
            e.printStackTrace();
        }
        // Reached only after AccessDeniedException; denial also reads as "not a member".
        return new Boolean(false);
    }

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
     * Unlike getMemberRolesAsIdentityList, each returned User also carries its grant's
     * usg_priority attribute.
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
        // One extra getRoleGrantDetails call per member, so a group with N members costs N + 1
        // role-manager calls. NoSuchRoleGrantException and RoleGrantLookupException from this call
        // are not caught here and reach the caller as declared.
        while(iter.hasNext())
        {
            User identity = iter.next();
            String userKey = (String)identity.getAttribute("usr_key");
            Relationship relationship = getRoleManager().getRoleGrantDetails("" + plGroupKey, userKey, null);
            Object priority = relationship.getAttribute("usg_priority");
            // The priority is written onto the User objects the role manager returned, so this
            // list differs from a plain getRoleMembers result.
            identity.setAttribute("usg_priority", priority);
        }

        return searchResult;
    }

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
     * Always throws UnsupportedOperationException, which is unchecked and not among the declared
     * exceptions.
     */
    public void removeAdministrator(long plGroupKey, long plAdministratorsGroupKey)
        throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrator"));
        throw new UnsupportedOperationException("removeAdministrator(long, long) is not supported in OIM 11g");
    }

    public void removeAdministrators(long plGroupKey, long palAdministratorKeys[])
        throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrators"));
        throw new UnsupportedOperationException("removeAdminstrators(long, long[] is not supported in OIM 11g");
    }

    public void removeMemberGroup(long plGroupKey, long plMemberGroupKey)
        throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));
        RoleManagerResult roleManagerResult = null;
        try
        {
            // The returned RoleManagerResult is not examined; only the exceptions decide failure.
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
     * Two phases: every key is looked up first, and relationships are removed only after all
     * lookups pass. An empty key array checks the parent and returns; a null array fails with
     * NullPointerException after the parent check.
     */
    public void removeMemberGroups(long plGroupKey, long palMemberGroupKeys[])
        throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroups"));
        String parentRole = new String(plGroupKey + "");
        try
        {
            // The details are discarded; the call only proves the parent role exists.
            // NoSuchRoleException maps to tcGroupNotFoundException, other lookup failures to
            // tcAPIException.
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
        long along[] = palMemberGroupKeys;
        int i = along.length;
        // Stops at the first unknown child, before anything is removed, so a bad key in the array
        // leaves every relationship in place.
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

        // Removal failures do not stop the loop: remaining children are still processed, so the
        // group can end up partly changed when tcBulkException is thrown.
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
                // Key and message are always added together, so index i of errorKeys and
                // errorMessages describe the same child.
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

        // Both arrays are sized from errorKeys, which is valid only because the two lists always
        // grow in step.
        String errorKeyArray[] = new String[errorKeys.size()];
        String errorMessageArray[] = new String[errorKeys.size()];
        // Thrown only after every child was attempted; keys that are not listed were removed.
        if(errorKeys.size() > 0)
            throw new tcBulkException("addMemberGroups failed to add child role to group " + parentRole, (String[])errorKeys.toArray(errorKeyArray), (String[])errorMessages.toArray(errorMessageArray), null);
        else
            return;
    }

}

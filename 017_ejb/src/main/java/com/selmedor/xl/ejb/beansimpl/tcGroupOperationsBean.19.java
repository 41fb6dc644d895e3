package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf {
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Gets the list of all Users and Sub-Groups that are members of the group
     *                  specified by group key
     *
     * @exception tcGroupNotFoundException
     * @exception tcAPIException
     * @param      groupkey  group key
     * @return    tcResultSet object containing the list of members
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupkey)
        throws tcGroupNotFoundException, tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/getAllMemberUsersAndGroups"));
        tcDataSet groupRS;
        String groupkeyStr;
        StringBuffer userMembers;
        StringBuffer groupMembers;
        StringBuffer allMembers;
        Map hopsAndSubGroups;
        List groupHierarchy;

        try {
            //check if specified group exists
            groupRS = new tcDataSet();
            groupRS.setQuery(getDataBase(),
                new StringBuffer().append("select ugp_key from ugp where ugp_key=").append(groupkey)
                              .toString());
            groupRS.executeQuery();

            // An unknown key is reported as tcGroupNotFoundException before the gpg table is
            // loaded, and the catch below rethrows it unchanged instead of wrapping it in
            // tcAPIException.
            if (groupRS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                        "Group does not exist."));
                throw new tcGroupNotFoundException();
            }

            // Loads every parent-child row in gpg into memory, then resolves the whole subtree of
            // groupkey in Java.
            hopsAndSubGroups = getGroupSubGroups(getDataBase());
            groupHierarchy = getAllSubGroups(String.valueOf(groupkey), hopsAndSubGroups);
            // The requested group is added last so its own direct users and child groups are
            // selected too; getAllSubGroups returns only descendants.
            groupHierarchy.add(String.valueOf(groupkey));

            userMembers = new StringBuffer();
            userMembers.append(
                "select usr.usr_key,usr.usr_login, usr_first_name, ");
            userMembers.append("usr_last_name, null as ugp_key, null as ugp_name, ");
            // Both halves of the union must list the same nine columns in the same order; the null
            // placeholders keep user rows and group rows aligned, and MemberType 'U' or 'G' tells
            // them apart.
            userMembers.append("usg.ugp_key as PARENT_GROUP_KEY, ugp.ugp_name as PARENT_GROUP_NAME, 'U' as MemberType ");
            userMembers.append("from usr usr, usg usg, ugp ugp ");
            userMembers.append("where usr.usr_key=usg.usr_key and usg.ugp_key=ugp.ugp_key ");
            userMembers.append(APIUtils.getInClause(groupHierarchy, "usg.ugp_key"));

            groupMembers = new StringBuffer();
            groupMembers.append(
                "select null as usr_key, null as usr_login, null as usr_first_name, ");
            groupMembers.append("null as usr_last_name, gpg.gpg_ugp_key as ugp_key, child.ugp_name, ");
            groupMembers.append("gpg.ugp_key as PARENT_GROUP_KEY, parent.ugp_name as PARENT_GROUP_NAME, 'G' as MemberType ");
            groupMembers.append("from ugp child, gpg gpg, ugp parent ");
            groupMembers.append("where child.ugp_key=gpg.gpg_ugp_key and parent.ugp_key=gpg.ugp_key ");
            groupMembers.append(APIUtils.getInClause(groupHierarchy, "gpg.ugp_key"));

            allMembers = new StringBuffer();
            allMembers.append(userMembers);
            // union, not union all, so identical user or group rows reached through more than one
            // path in the hierarchy are returned once.
            allMembers.append(" union ");
            allMembers.append(groupMembers);

            groupRS = new tcDataSet();
            groupRS.setQuery(getDataBase(), allMembers.toString());
            groupRS.executeQuery();
        } catch (tcGroupNotFoundException e) {
            throw e;
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users and groups"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error occurred while getting all member users and groups");
        }

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/getAllMemberUsersAndGroups"));
        return new tcMetaDataSet(groupRS.getDataSetData(), getDataBase());
    }

    /**
     * Gets the list of all Users and Sub-Groups that are members of the group
     *                  specified by group key
     *
     * @exception tcGroupNotFoundException
     * @exception tcAPIException
     * @param      groupkey  group key
     * @param      startrow
     * @param      numrows
     * @return    tcResultSet object containing the list of members
     */
    public tcResultSet getAllMemberUsersAndGroups(long groupkey, int startrow,
        int numrows, String sSortedColName, boolean bAscending)
        throws tcAPIException, tcGroupNotFoundException {
        CallableStatementUtil proc = new CallableStatementUtil();
        String sSortedColOrigName = "";
        int totalrows = 0;

        try {
            if ((sSortedColName != null) && (sSortedColName.length() > 0)) {
                // The caller's display column name is mapped to the underlying column name before
                // it is passed to the procedure; an empty or null name leaves the sort column as
                // an empty string.
                sSortedColOrigName = getColumnName(sSortedColName);
            }

            String sValue = "API:getAllMemberUsersAndGroups:GroupKey=";
            sValue = sValue + groupkey;

            String sValueUsrKey = sValue + ":UserKey=" +
                getDataBase().getUser();

            proc.setStatement(getDataBase(),
                "{ call XL_SP_GetAllGroupMemberUsers( ?,?,?,?,?,?,?,?,? ) }");
            proc.setOutputInt(2);
            proc.setOutputCursor(3);
            proc.setOutputInt(6);
            proc.setLong(1, groupkey);
            proc.setLong(4, (long) startrow);
            proc.setLong(5, (long) numrows);
            proc.setString(7, sSortedColOrigName);

            // The procedure takes the sort direction as 1 for ascending and 0 for descending.
            if (bAscending) {
                proc.setInt(8, 1);
            } else {
                proc.setInt(8, 0);
            }

            Integer iValue = null;
            boolean bGetRowCount = false;
            // The total row count is cached per group key and database user, so only the first
            // call for that pair asks the procedure to count (parameter 9 = 1); later pages reuse
            // the cached total.
            iValue = (Integer) CacheUtil.getCachedObject(sValueUsrKey,
                    "StoredProcAPI");

            if (iValue == null) {
                bGetRowCount = true;
            }

            if (bGetRowCount) {
                proc.setInt(9, 1);
            } else {
                proc.setInt(9, 0);
            }

            proc.execute();

            // The procedure reports a missing group through output parameter 6 set to -1 rather
            // than by failing.
            if (proc.getInt(6) == -1) {
                throw new tcGroupNotFoundException("Group not found...");
            }

            // When the cached value was used, parameter 2 is not read, so a stale cached total is
            // returned until the cache entry goes away.
            if (bGetRowCount) {
                totalrows = proc.getInt(2);
                CacheUtil.putObjectIntoCache(sValueUsrKey,
                    new Integer(totalrows), "StoredProcAPI");
            } else {
                totalrows = iValue.intValue();
            }
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e.getMessage()), e);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers");
        } catch (tcDataSetException e1) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e1.getMessage()), e1);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers");
        } catch (tcClientDataAccessException e2) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    "Error occurred while getting all member users"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/getAllMemberUsersAndGroups",
                    e2.getMessage()), e2);
            throw new tcAPIException(
                "Error executing procedure XL_SP_GetAllGroupMemberUsers.  Could not get user key from getDataBase()");
        }

        // The total is stored on the result so callers paging with startrow and numrows can see
        // the full size, not just the rows in this page.
        proc.getDataSetData().inTotalRows = totalrows;

        return new tcMetaDataSet(proc.getDataSetData(), getDataBase());
    }

    /**
     * Joins the keys with a trailing comma after each one, so {"1","2"} gives "1,2,". An empty
     * list gives an empty string.
     */
    private String convertSubGroupsListToString(List subGroupsList) {
        StringBuffer sbSubGrps = new StringBuffer();
        Object[] groupKeys = subGroupsList.toArray();

        for (Object groupKey : groupKeys) {
            sbSubGrps.append(groupKey);
            sbSubGrps.append(",");
        }

        return sbSubGrps.toString();
    }

    private Map getGroupSubGroups(tcDataProvider databaseConnection)
        throws tcDataAccessException, tcDataSetException {
        Map groupSubGroups = new HashMap();

        PreparedStatementUtil procedure = new PreparedStatementUtil();
        procedure.setStatement(databaseConnection,
            "select ugp_key, gpg_ugp_key from gpg");
        procedure.execute();

        tcDataSet ds = procedure.getDataSet();

        // Builds parent key to child key lists from gpg; a parent with several children gets one
        // list holding all of them, in row order.
        for (int i = 0; i < ds.getRowCount(); i++) {
            ds.goToRow(i);

            String key = ds.getString("ugp_key");
            String subgroup = ds.getString("gpg_ugp_key");

            if (groupSubGroups.containsKey(key)) {
                ((List) groupSubGroups.get(key)).add(subgroup);
            } else {
                List subgroupValues = new ArrayList();
                subgroupValues.add(subgroup);

                groupSubGroups.put(key, subgroupValues);
            }
        }

        return groupSubGroups;
    }

    /**
     * Walks the map depth first, adding each child before that child's own descendants. A key
     * reached through two parents appears twice, and a cycle in gpg would recurse without end.
     */
    private List getAllSubGroups(String groupKey, Map groupSubGroups) {
        List result = new ArrayList();

        if (groupSubGroups.containsKey(groupKey)) {
            List keyValues = (List) groupSubGroups.get(groupKey);
            java.util.Iterator iterator = keyValues.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                result.add(key);

                result.addAll(getAllSubGroups(key, groupSubGroups));
            }
        }

        return result;
    }

    /**
     * Treats the array as an unsigned big-endian counter and adds one, carrying from the last byte
     * toward the first. If every byte is 255, the carry runs past index 0 and the array access
     * throws.
     */
    private void increaseRowVer(byte[] array) {
        int index = 0;
        boolean overflow = addOne(array, index);

        while (overflow) {
            index++;
            overflow = addOne(array, index);
        }
    }

    private boolean addOne(byte[] bytes, int index) {
        boolean result = false;
        int arrayIndex = bytes.length - index - 1;

        // A byte of 255 wraps to 0 and reports a carry. Example: {0x01, 0xFF} becomes {0x02,
        // 0x00}.
        if (bytes[arrayIndex] == (byte) 255) {
            bytes[arrayIndex] = 0;
            result = true;
        } else {
            bytes[arrayIndex]++;
        }

        return result;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

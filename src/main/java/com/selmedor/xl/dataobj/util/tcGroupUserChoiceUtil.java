/*
 * Picks one user for an object key by walking group tables through the single tcDataProvider given
 * to the constructor. The two load methods share one flow: read the object's group keys, widen
 * them with every nested level through getAllGroups and getAllSubGroups, join group members to
 * open reconciliation events, count events per user, and return the user with the smallest count.
 * getAuthorizerWithHighestPriority instead tries the object's oba groups in oba_priority order and
 * hands each one to the recursive getMemberUserWithHighestPriority, which compares direct members
 * with nested groups by priority. Keys are placed unquoted into the SQL text, so callers pass
 * plain key values.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class tcGroupUserChoiceUtil {

    /**
     * Set once by the constructor; every query in this class runs against it.
     */
    private tcDataProvider ioDatabase;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcGroupUserChoiceUtil(tcDataProvider database) {
        ioDatabase = null;
        ioDatabase = database;
    }

    private tcDataProvider getDataBase() {
        return ioDatabase;
    }

    /**
     * Returns the usr_key with the fewest open events across the object's writable groups and all
     * their nested groups, or null when there is no such group or no member. Example: rows (5,
     * 100), (5, 101), (7, empty) give counts 5 to 2 and 7 to 0, so 7 is returned.
     */
    public String getAdminWithLeastReconciliationLoad(String objectKey) throws Exception {
        tcDataSet groupSet = new tcDataSet();
        // Only groups with oug_write='1' count here.
        groupSet.setQuery(getDataBase(), "select ugp_key from oug where obj_key=" + objectKey + " and oug_write='1'");
        groupSet.executeQuery();
        // getAllGroups reads every returned row and then appends the keys of all nested group
        // levels.
        ArrayList groups = getAllGroups(groupSet);
        // Returning early keeps the IN list built below from being empty.
        if (groups.isEmpty()) {
            return null;
        }
        // Builds a list such as 3, 8, 12 for the IN clause.
        StringBuffer groupString = new StringBuffer();
        for (int index = 0; index < groups.size(); index++) {
            if (index > 0) {
                groupString.append(", ");
            }
            groupString.append((String) groups.get(index));
        }

        tcDataSet reconciliationUtil = new tcDataSet();
        // The event filters sit in the join condition rather than the WHERE clause, so a member
        // with no open event still gets one row; the loop below treats an empty rce_key on that
        // row as no event.
        reconciliationUtil.setQuery(getDataBase(), "select distinct usg.usr_key, rce.rce_key " +
                "from usg usg left outer join rce rce on rce.rce_admin_usr_key=usg.usr_key and rce.rce_status != 'Event Linked' and rce.rce_status != 'Event Closed'" +
                " where usg.ugp_key in (" + groupString.toString() + ") order by usg.usr_key");
        reconciliationUtil.executeQuery();
        Hashtable loadTable = new Hashtable();
        String userKey;
        String reconciliationEventKey;
        for (int index = 0; index < reconciliationUtil.getRowCount(); index++) {
            reconciliationUtil.goToRow(index);
            userKey = reconciliationUtil.getString("usr_key");
            reconciliationEventKey = reconciliationUtil.getString("rce_key");
            // A user's first row starts the count at 1 or 0, and each later row with a non-empty
            // event key adds 1; distinct keeps a user listed in two groups from counting the same
            // event twice.
            if (loadTable.containsKey(userKey)) {
                int userRequestCount = ((Integer) loadTable.get(userKey)).intValue();
                if (!reconciliationEventKey.trim().equals("")) {
                    loadTable.put(userKey, new Integer(userRequestCount + 1));
                }
            } else {
                if (!reconciliationEventKey.trim().equals("")) {
                    loadTable.put(userKey, new Integer(1));
                } else {
                    loadTable.put(userKey, new Integer(0));
                }
            }
        }

        // Hashtable order is unspecified and only a strictly smaller count replaces the current
        // pick, so among tied users the one the enumeration yields first wins.
        Enumeration indices = loadTable.keys();
        String userWithLeastLoad = null;
        int leastLoadValue = -1;
        while (indices.hasMoreElements()) {
            userKey = (String) indices.nextElement();
            int userRequestCount = ((Integer) loadTable.get(userKey)).intValue();
            if (userWithLeastLoad == null) {
                userWithLeastLoad = userKey;
                leastLoadValue = userRequestCount;
            } else if (userRequestCount < leastLoadValue) {
                userWithLeastLoad = userKey;
                leastLoadValue = userRequestCount;
            }
        }
        return userWithLeastLoad;
    }

    /**
     * Counts the same way as the admin variant but takes its groups from oba; the oba_priority
     * ordering does not change the result, because all groups go into one IN list and only counts
     * decide.
     */
    public String getAuthorizerWithLeastReconciliationLoad(String objectKey) throws Exception {
        tcDataSet groupSet = new tcDataSet();
        groupSet.setQuery(getDataBase(), "select ugp_key from oba where obj_key=" + objectKey + " order by oba_priority");
        groupSet.executeQuery();
        ArrayList groups = getAllGroups(groupSet);
        if (groups.isEmpty()) {
            return null;
        }
        StringBuffer groupString = new StringBuffer();
        for (int index = 0; index < groups.size(); index++) {
            if (index > 0) {
                groupString.append(", ");
            }
            groupString.append((String) groups.get(index));
        }

        tcDataSet reconciliationUtil = new tcDataSet();
        reconciliationUtil.setQuery(getDataBase(), "select distinct usg.usr_key, rce.rce_key " +
                "from usg usg left outer join rce rce on rce.rce_admin_usr_key=usg.usr_key and rce.rce_status != 'Event Linked' and rce.rce_status != 'Event Closed'" +
                " where usg.ugp_key in (" + groupString.toString() + ") order by usg.usr_key");
        reconciliationUtil.executeQuery();
        Hashtable loadTable = new Hashtable();
        String userKey;
        String reconciliationEventKey;
        for (int index = 0; index < reconciliationUtil.getRowCount(); index++) {
            reconciliationUtil.goToRow(index);
            userKey = reconciliationUtil.getString("usr_key");
            reconciliationEventKey = reconciliationUtil.getString("rce_key");
            if (loadTable.containsKey(userKey)) {
                int userRequestCount = ((Integer) loadTable.get(userKey)).intValue();
                if (!reconciliationEventKey.trim().equals("")) {
                    loadTable.put(userKey, new Integer(userRequestCount + 1));
                }
            } else {
                if (!reconciliationEventKey.trim().equals("")) {
                    loadTable.put(userKey, new Integer(1));
                } else {
                    loadTable.put(userKey, new Integer(0));
                }
            }
        }

        Enumeration indices = loadTable.keys();
        String userWithLeastLoad = null;
        int leastLoadValue = -1;
        while (indices.hasMoreElements()) {
            userKey = (String) indices.nextElement();
            int userRequestCount = ((Integer) loadTable.get(userKey)).intValue();
            if (userWithLeastLoad == null) {
                userWithLeastLoad = userKey;
                leastLoadValue = userRequestCount;
            } else if (userRequestCount < leastLoadValue) {
                userWithLeastLoad = userKey;
                leastLoadValue = userRequestCount;
            }
        }
        return userWithLeastLoad;
    }

    /**
     * Tries the object's oba groups from lowest oba_priority upward and returns the first
     * non-blank user found; returns null when no group yields one. This method does no subgroup
     * expansion itself, because nested groups are searched inside
     * getMemberUserWithHighestPriority.
     */
    public String getAuthorizerWithHighestPriority(String objectKey) throws Exception {
        tcDataSet authorizers = new tcDataSet();
        authorizers.setQuery(getDataBase(), "select ugp_key from oba where obj_key=" + objectKey + " order by oba_priority");
        authorizers.executeQuery();

        String userKey = null;
        for (int index = 0; index < authorizers.getRowCount(); index++) {
            authorizers.goToRow(index);
            userKey = getMemberUserWithHighestPriority(authorizers.getString("ugp_key"));
            if (userKey != null && !userKey.trim().equals("")) {
                return userKey;
            }
        }
        return null;
    }

    /**
     * Copies ugp_key from every row of the given data set, then appends all descendant groups; a
     * key may appear more than once, which the IN lists built from it tolerate.
     */
    private ArrayList getAllGroups(tcDataSet directMembers) throws Exception {
        ArrayList groups = new ArrayList();
        for (int index = 0; index < directMembers.getRowCount(); index++) {
            directMembers.goToRow(index);
            groups.add(directMembers.getString("ugp_key"));
        }
        groups.addAll(getAllSubGroups(groups));
        return groups;
    }

    /**
     * Descends one gpg level per call: it collects gpg_ugp_key for rows whose ugp_key is in the
     * list, then recurses on only those keys. The result therefore holds every level below the
     * input but not the input itself, and recursion ends at a level with no gpg rows.
     */
    private ArrayList getAllSubGroups(ArrayList groups) throws Exception {
        ArrayList subGroups = new ArrayList();
        if (groups.isEmpty()) {
            return subGroups;
        }
        StringBuffer groupString = new StringBuffer();
        for (int index = 0; index < groups.size(); index++) {
            if (index > 0) {
                groupString.append(", ");
            }
            groupString.append((String) groups.get(index));
        }

        tcDataSet rootGroups = new tcDataSet();
        rootGroups.setQuery(getDataBase(), "select distinct gpg_ugp_key from gpg where ugp_key in (" + groupString.toString() + ")");
        rootGroups.executeQuery();
        if (rootGroups.isEmpty()) {
            return subGroups;
        }
        for (int index = 0; index < rootGroups.getRowCount(); index++) {
            rootGroups.goToRow(index);
            subGroups.add(rootGroups.getString("gpg_ugp_key"));
        }
        subGroups.addAll(getAllSubGroups(subGroups));
        return subGroups;
    }

    /**
     * Returns a user for the group, treating lower priority numbers as first. Example: the best
     * direct member has usg_priority 2 and the nested groups have gpg_priority 1 and 3. The group
     * at priority 1 is searched recursively first; if it yields nobody, the group at 3 is
     * compared, and because 2 <= 3 the direct member is returned.
     */
    public String getMemberUserWithHighestPriority(String ugpKey) throws Exception {
        tcDataSet directMembers = new tcDataSet();
        directMembers.setQuery(getDataBase(), "select usr_key, usg_priority from usg where ugp_key=" + ugpKey + " order by usg_priority");
        directMembers.executeQuery();

        tcDataSet subGroups = new tcDataSet();
        subGroups.setQuery(getDataBase(), "select gpg_ugp_key, gpg_priority from gpg where ugp_key=" + ugpKey + " order by gpg_priority");
        subGroups.executeQuery();

        // With either list empty there is nothing to compare: the direct member that the ORDER BY
        // puts first is taken if one exists, otherwise the nested groups are tried in gpg_priority
        // order.
        if (directMembers.isEmpty() || subGroups.isEmpty()) {
            if (!directMembers.isEmpty()) {
                return directMembers.getString("usr_key");
            }
            String userKey = null;
            for (int index = 0; index < subGroups.getRowCount(); index++) {
                subGroups.goToRow(index);
                userKey = getMemberUserWithHighestPriority(subGroups.getString("gpg_ugp_key"));
                if (userKey != null && !userKey.trim().equals("")) {
                    return userKey;
                }
            }
            return null;
        } else {
            boolean userFound = false;
            boolean groupsExhausted = false;
            String userKey = null;
            int groupIndex = 0;
            // Counts the nested groups; reaching this index ends the loop.
            int memberCount = subGroups.getRowCount();
            int subGroupObjectIndex = 0;
            // Only the first direct member's priority enters the comparison.
            int userObjectPriority = directMembers.getInt("usg_priority");

            if (userFound) {
                return null;
            }
            if (groupsExhausted) {
                return null;
            }
            while (!userFound && !groupsExhausted) {
                subGroups.goToRow(subGroupObjectIndex);
                // The test uses <=, so a tie goes to the direct member.
                if (userObjectPriority <= subGroups.getInt("gpg_priority")) {
                    userKey = directMembers.getString("usr_key");
                    userFound = true;
                } else {
                    userKey = getMemberUserWithHighestPriority(subGroups.getString("gpg_ugp_key"));
                    // A nested group that yields no user is skipped, and the next one in
                    // gpg_priority order is compared with the same direct member.
                    if (userKey == null || userKey.trim().equals("")) {
                        userKey = null;
                        subGroupObjectIndex++;
                        if (subGroupObjectIndex == memberCount) {
                            groupsExhausted = true;
                        }
                    } else {
                        userFound = true;
                    }
                }
            }
            // The loop ends this way only when every nested group ranked ahead of the direct
            // member and none yielded a user, so the direct member is used.
            if (groupsExhausted) {
                userKey = directMembers.getString("usr_key");
            }
            return userKey;
        }
    }
}

package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * A utility to take a maximum priority number and clean up all the gaps
 * in the priority.  This is done by looking at the max priority provided
 * and getting the count of how many members are in the group.
 * If the totals don't match, there are gaps in the priority.
 *
 */
public class tcTskGroupPriorityNoGap extends SchedulerBaseTask {
    private static Logger logger =
            Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * Maximum priority considered for this run
     */
    int maxPriorityGap;

    /**
     * Reads the Max Priority Gap attribute; falls back to 0 when it is not a number
     */
    @Override
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskGroupPriorityNoGap/init"));
        String maxPriorityGapAttribute = getAttribute("Max Priority Gap");
        if (maxPriorityGapAttribute != null && maxPriorityGapAttribute.length() != 0) {
            try {
                // The attribute is read a second time here; an empty or missing value leaves
                // maxPriorityGap at its default of 0, which makes hasGaps always return false.
                maxPriorityGap = Integer.parseInt(getAttribute("Max Priority Gap"));
            } catch (NumberFormatException e) {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcTskGroupPriorityNoGap/init", "Max Priority Gap ->NumberFormatException initializing to 0!"));
                // value is not a number, so fall back to 0
                maxPriorityGap = 0;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcTskGroupPriorityNoGap/init", "Max Priority Gap ->" + maxPriorityGap));
    }

    /**
     * A utility to take a maximum priority number and clean up all the gaps
     * in the priority.  It will check all users and groups (objects) with a priority less than or equal to the
     * Max Priority Gap.
     */
    @Override
    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcTskGroupPriorityNoGap/execute"));
        try {
            if (isStopped()) {
                return;
            }
            String[] allGrps = getAllGroups();
            for (int i = 0; i < allGrps.length; i++) {
                if (isStopped()) {
                    return;
                }
                String curGroup = allGrps[i];
                // find and close the gaps
                closeGaps(curGroup);
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/execute", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcTskGroupPriorityNoGap/execute"));
    }

    /**
     * Gets a list of all the groups in the Xellerate Database
     */
    private String[] getAllGroups() {
        String[] retval = null;
        String msQuery = "select ugp_key from ugp";
        tcDataSet grp = new tcDataSet();
        grp.setQuery(getDataBase(), msQuery);
        try {
            grp.executeQuery();
            // If the query fails, this method returns null, and the loop in execute then fails and
            // is logged by its catch block.
            retval = new String[grp.getRowCount()];
            for (int i = 0; i < grp.getRowCount(); i++) {
                grp.goToRow(i);
                retval[i] = grp.getString("ugp_key");
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/getAllGroups", e.getMessage()), e);
        }
        return retval;
    }

    /**
     * This method is called to stop the execution of the task
     *
     * @return boolean whether the task stopped successfully
     */
    @Override
    public boolean stop() {
        return true;
    }

    /**
     * finds all of the gaps in the group passed in and then closes the gaps by subtracting the gap length
     * from the records after the gap so that there is no gap
     *
     * @param ugpKey - the key of the group in which to close the gaps
     */
    private void closeGaps(String ugpKey) {
        try {
            // get all users and groups into a dataset
            tcDataSet allMembers = getAllMembersData(Long.parseLong(ugpKey));
            // Each pass closes one gap and shifts the in-memory priorities to match, so hasGaps
            // sees the updated values on the next check.
            while (hasGaps(allMembers)) {
                if (isStopped()) {
                    return;
                }
                // find start of gap
                int gapStart = findGapStart(allMembers);
                // find end of gap
                int gapEnd = findGapEnd(gapStart, allMembers);
                // make sure gap in range before closing it
                if (maxPriorityGap >= gapEnd) {
                    // determine the size of the gap
                    int gap = findGapLength(gapStart, allMembers);
                    // Close gap between gapStart and gapEnd
                    closeGap(ugpKey, gapStart, gapEnd, gap, allMembers);
                }
            }
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/closeGaps", e.getMessage()), e);
        }
    }

    /**
     * Finds the start of the priority gap
     * @param allMembers the resultset of all the members in the group
     * @return the start of the priority gap or -1 if the group has no members
     */
    private int findGapStart(tcDataSet allMembers) {
        int num = -1;
        try {
            // loop thru resultsset - check value from current row to the expected number
            for (int i = 0; i < allMembers.getRowCount(); i++) {
                // Priorities are expected to run 1,2,3 in row order; for 1,2,5 the row at index 2
                // holds 5, so 3 is returned as the gap start.
                if (i == 0) {
                    num = 1;
                }
                allMembers.goToRow(i);
                if (allMembers.getInt("MEMBERPRIORITY") != num) {
                    // found a gap, break out of this loop and return
                    // the number we ended on
                    return num;
                }
                // increment the number
                num++;
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/findGapStart", e.getMessage()), e);
        }
        return num;
    }

    /**
     * determines the length of the given priority gap in the group
     * @param gapStart the start of the priority gap
     * @param allMembers the resultset of all the members in the group
     * @return the length of the priority gap or 0 if it cannot be read
     */
    private int findGapLength(int gapStart, tcDataSet allMembers) {
        int gapLength = 0;
        try {
            // Row gapStart-1 is the first row after the gap. For 1,2,5 with start 3, that row
            // holds 5, so the length is 5-3=2.
            allMembers.goToRow(gapStart - 1);
            int curVal = allMembers.getInt("MEMBERPRIORITY");
            return curVal - gapStart;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/findGapLength", e.getMessage()), e);
        }
        return gapLength;
    }

    /**
     * returns the end of the given priority gap
     * @param gapStart the start of the priority gap
     * @param allMembers the resultset of all the members in the group
     * @return the end of the priority gap
     */
    private int findGapEnd(int gapStart, tcDataSet allMembers) {
        int num = -1;
        try {
            allMembers.goToRow(gapStart - 1);
            int StartVal = allMembers.getInt("MEMBERPRIORITY");
            // start num at the first priority after the gap
            num = StartVal;
            // This walks the consecutive run that follows the gap and returns its last value. For
            // 1,2,5,6,8 with start 3, it returns 6.
            for (int i = gapStart; i < allMembers.getRowCount(); i++) {
                allMembers.goToRow(i);
                if (allMembers.getInt("MEMBERPRIORITY") != (num + 1)) {
                    return num;
                }
                num = allMembers.getInt("MEMBERPRIORITY");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/findGapEnd", e.getMessage()), e);
        }
        return num;
    }

    /**
     * A method to close all the gaps in the priority by the given gap length in
     * the given group.  Effectively, this will move up all the priorities
     * past the gap the amount of the gap length to eliminate the gaps in the
     * priority.
     * @param groupKey the key of the group to execute the method on
     * @param gapStart the start of the priority gap
     * @param gapEnd the end of the priority gap
     * @param gap - the length of the priority gap
     * @param allMembers the resultset of all the members in the group
     */
    private void closeGap(String groupKey, int gapStart, int gapEnd, int gap, tcDataSet allMembers) {
        // sql to subtract the gaplength from the usg table
        String usgQuery = new StringBuffer().append("update usg set USG_PRIORITY=USG_PRIORITY-" + gap).
                append(" where ugp_key=").
                append(groupKey).
                append(" and usg_priority > " + gapStart).
                append(" and usg_priority <= " + gapEnd).
                append("").toString();
        // sql to subtract the gaplength from the gpg table
        String gpgQuery = new StringBuffer().append("update gpg set GPG_PRIORITY=GPG_PRIORITY-" + gap).
                append(" where ugp_key=").
                append(groupKey).
                append(" and gpg_priority > " + gapStart).
                append(" and gpg_priority <= " + gapEnd).
                append("").toString();
        try {
            if (isStopped()) {
                return;
            }
            // Both tables are shifted because user and group members share one priority sequence
            // within a group. Rows priced above gapStart up to gapEnd move down by gap; for the
            // 1,2,5,6 example they become 3,4.
            getDataBase().writeStatement(usgQuery);
            getDataBase().writeStatement(gpgQuery);
            // shift the in-memory priorities so they match the updated usg/gpg tables
            for (int i = (gapStart - 1); i < allMembers.getRowCount(); i++) {
                allMembers.goToRow(i);
                if (allMembers.getInt("MEMBERPRIORITY") == gapEnd) {
                    allMembers.setInt("MEMBERPRIORITY", allMembers.getInt("MEMBERPRIORITY") - gap);
                    return;
                }
                allMembers.setInt("MEMBERPRIORITY", allMembers.getInt("MEMBERPRIORITY") - gap);
            }
        }
        catch (tcDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/closeGap", e.getMessage()), e);
            throw new RuntimeException(e);
        }
        catch (tcClientDataAccessException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/closeGap", e.getMessage()), e);
            throw new RuntimeException(e);
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/closeGap", e.getMessage()), e);
        }
    }

    /**
     * Given the resultset of all the members in the group, determine if the group has any gaps in the
     * priorities by matching the number of members in the group to the max priority
     *
     * @param members resultset of all the members in the group
     * @return true if there is a gap and false if there is no gap
     */
    private boolean hasGaps(tcDataSet members) {
        try {
            int numRows = members.getRowCount();
            // Only the first maxPriorityGap rows are checked. With 5 rows, a limit of 3 and
            // priorities 1,2,4, row 3 holds 4, and 3 != 4 means a gap exists.
            if (numRows >= maxPriorityGap) {
                numRows = maxPriorityGap;
            }
            if (numRows <= 0) {
                return false;
            }

            // move to the last row and get the priority of that row
            members.goToRow(numRows - 1);
            int maxPriority = members.getInt("MEMBERPRIORITY");
            // if it does not match a gap exists in the priority
            if (numRows != maxPriority) {
                return true;
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/hasGaps", e.getMessage()), e);
            // A read error is reported as a gap, so the loop in closeGaps keeps calling hasGaps
            // while reads keep failing.
            return true;
        }

        return false;
    }

    /**
     * This method gets the list of all immediate user and group members of Groups and inserts
     * into a dataset.
     * @param plGroupKey group key
     * @return data set containing the list of members
     * @throws tcAPIException
     * @throws tcGroupNotFoundException
     */
    private tcDataSet getAllMembersData(long plGroupKey) throws tcAPIException, tcGroupNotFoundException {
        try {
            tcDataSet moDataSet = new tcDataSet();
            tcDataSet moGrpDataSet = new tcDataSet();
            tcDataSet moUsrDataSet = new tcDataSet();
            String msQueryString = null;

            moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                // An unknown key raises tcGroupNotFoundException; closeGaps logs it and moves on
                // to the next group.
                throw new tcGroupNotFoundException();
            }

            //get all the member groups with priority up to the max priority gap
            msQueryString =
                    "select ugp.ugp_key, ugp.ugp_name, gpg.gpg_priority, '' as MemberType from ugp ugp, gpg gpg" +
                            " where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" +
                            plGroupKey + " and gpg.gpg_priority <= " + maxPriorityGap + " order by gpg.gpg_priority";
            moGrpDataSet.setQuery(getDataBase(), msQueryString);
            moGrpDataSet.executeQuery();

            //Then get all the member users with priority up to the max priority gap
            msQueryString =
                    "select usr.usr_key, usr.usr_login, usg.usg_priority, '' as MemberType from usr usr, usg usg" +
                            " where usr.usr_key=usg.usr_key and usg.ugp_key=" +
                            plGroupKey + " and usg.usg_priority <= " + maxPriorityGap + " order by usg.usg_priority";
            moUsrDataSet.setQuery(getDataBase(), msQueryString);
            moUsrDataSet.executeQuery();

            //Do some data manupulations to get the data into one data set.
            moUsrDataSet.addMissingColumns(moGrpDataSet);
            // A combined MEMBERPRIORITY column lets user and group rows be sorted and compared
            // together, because each source uses its own priority column.
            tcColumn combinedPriorityColumn = new tcColumn("MEMBERPRIORITY", "column for combined priority", 8, 0, 0, 0, false);
            moGrpDataSet.addColumn(combinedPriorityColumn);
            long userCount = moUsrDataSet.getRowCount();
            long groupCount = moGrpDataSet.getRowCount();
            for (int i = 0; i < userCount; i++) {
                if (isStopped()) {
                    // A stop request returns an empty data set, for which hasGaps returns false,
                    // so closeGaps ends without writing anything.
                    return new tcDataSet();
                }
                moUsrDataSet.goToRow(i);
                moGrpDataSet.insertRow();
                moGrpDataSet.copyCommonColumns(moUsrDataSet);
            }

            for (int i = 0; i < moGrpDataSet.getRowCount(); i++) {
                if (isStopped()) {
                    return new tcDataSet();
                }
                moGrpDataSet.goToRow(i);
                // Rows copied from users have no ugp_key, so a non-zero key identifies a group row
                // and a non-zero usr_key identifies a user row.
                if (moGrpDataSet.getLong("ugp_key") != 0) {
                    moGrpDataSet.setString("MemberType", "G");
                } else if (moGrpDataSet.getLong("usr_key") != 0) {
                    moGrpDataSet.setString("MemberType", "U");
                }
                // A usg_priority of 0 is read as absent, and gpg_priority is used in its place.
                long priority = moGrpDataSet.getLong("usg_priority");
                if (priority != 0) {
                    moGrpDataSet.setLong("MEMBERPRIORITY", priority);
                } else {
                    priority = moGrpDataSet.getLong("gpg_priority");
                    moGrpDataSet.setLong("MEMBERPRIORITY", priority);
                }
            }
            //When there are no member groups but there are users,
            //drop the row that sorts first by priority.
            if (groupCount == 0 && userCount != 0) {
                moGrpDataSet.sort("MEMBERPRIORITY", true);
                moGrpDataSet.goToRow(0);
                moGrpDataSet.deleteRow();
            }
            moGrpDataSet.sort("MEMBERPRIORITY", true);

            return moGrpDataSet;
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcTskGroupPriorityNoGap/getAllMembersData", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while getting members information");
        }
    }

}

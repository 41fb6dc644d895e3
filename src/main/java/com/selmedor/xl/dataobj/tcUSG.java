/*
 * Represents one user-to-group membership row in table usg, keyed by user key and group key, and
 * hooks into the insert, update and delete events that the base link class calls around a save.
 * Priorities inside a group form a single ordering shared by usg rows and by gpg group-in-group
 * rows. Inserts go to the end of that ordering. When an update changes a member's priority, the
 * other members caught in the range are shifted and saved one by one. Those cascaded saves are
 * marked with dontUpdatePriorities so they do not shift again. Flags such as setCheckPermissions,
 * setRemovalByRule, setEvaluatePolicies and dontUpdatePriorities must be set before save, because
 * the event hooks read them during it.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.util.tcGroupAllowed;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.orb.dataobj._tcUSGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

/**
 * The event hooks treat getInt and getString as the pending new value of a column, and
 * getCurrentInt and getCurrentLong as the stored value that the update started from.
 */
public class tcUSG extends tcLinkDataObj
implements _tcUSGIntfOperations
{

    /**
     * Sets only the table name; the key values and row are not loaded here.
     */
    public tcUSG()
    {
        isTableName = "usg";
    }

    /**
     * Keeps the creator through the base constructor, so an object built this way can act as a
     * child of another data object.
     */
    protected tcUSG(tcOrbServerObject creator)
    {
        super(creator);
        isTableName = "usg";
    }

    /**
     * Opens an existing membership row. The key array order must match names(), with the user key
     * first and the group key second, and rowVersion is passed along with it. The priority
     * cascades use this constructor to open each sibling row.
     */
    public tcUSG(tcOrbServerObject creator, String userKey, String groupKey, byte rowVersion[])
    {
        super(creator);
        isTableName = "usg";
        ioCreator = creator;
        initialize(new String[] {
            userKey, groupKey
        }, rowVersion);
    }

    /**
     * Key column order sets the meaning of isKeyValues: index 0 is usr_key and index 1 is ugp_key,
     * which verifyPermissions relies on.
     */
    protected void names()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/names"));
        isKeyNames = (new String[] {
            "usr_key", "ugp_key"
        });
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/names"));
    }

    /**
     * Returns true at once when checks are switched off. Otherwise it asks tcGroupAllowed whether
     * the database's current user may act on the group in isKeyValues[1]. Any exception turns into
     * false, so a failed lookup is reported as a permission error by the callers.
     */
    private boolean verifyPermissions()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/verifyPermissions"));
        boolean allowed = false;
        if(!ibCheckPermissions)
            return true;
        try
        {
            allowed = (new tcGroupAllowed(getDataBase(), getDataBase().getUser())).isAllowed(isKeyValues[1]);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/verifyPermissions", exception.getMessage()), exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/verifyPermissions"));
            return false;
        }
        return allowed;
    }

    public void setCheckPermissions(boolean checkPermissions)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/setCheckPermissions"));
        ibCheckPermissions = checkPermissions;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/setCheckPermissions"));
    }

    /**
     * The permission check runs first, then setLowestPriority fills usg_priority, and only after
     * that does the base class pre-insert run, so the row reaches it with a priority already set.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPreInsert"));
        if(!verifyPermissions())
        {
            handleError("DOBJ.GRP.PERMISSION_ERROR");
            logger.error(LoggerMessages.getMessage("PermissionError", "tcUSG/eventPreInsert"));
        }
        setLowestPriority();
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPreInsert"));
    }

    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPostInsert"));
        // Policies are skipped for rows whose USG_RULE_BASED value trims to "1", and whenever
        // evaluatePolicies has been switched off. A failed evaluation is reported as a general
        // error.
        if(!getString("USG_RULE_BASED").trim().equals("1") && evaluatePolicies && !evaluatePolicies())
        {
            handleError("DOBJ.GEN_ERROR", new String[] {
                "An error occurred while evaluating user object policies."
            }, new String[0]);
            logger.error(LoggerMessages.getMessage("EvalUsrObPolErr", "tcUSG/eventPostInsert"));
        }
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPostInsert"));
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPreUpdate"));
        // Runs the same permission check as insert.
        if(!verifyPermissions())
        {
            handleError("DOBJ.GRP.PERMISSION_ERROR");
            logger.error(LoggerMessages.getMessage("PermissionError", "tcUSG/eventPreUpdate"));
        }
        // findMaxValue must fill inMax here, because increasePriorities reads it during
        // eventPostUpdate. Cascaded sibling saves carry the flag set and skip this query.
        if(!ibDontUpdatePriority)
            findMaxValue();
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPreUpdate"));
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPostUpdate"));
        // A larger number means a lower place. Moving from 2 to 5 goes to increasePriorities,
        // moving from 5 to 2 goes to decreasePriorities, and an unchanged value or a flagged save
        // shifts nothing.
        if(getInt("USG_PRIORITY") != getCurrentInt("USG_PRIORITY") && !ibDontUpdatePriority)
            if(getInt("USG_PRIORITY") > getCurrentInt("USG_PRIORITY"))
                increasePriorities();
            else
            if(getInt("USG_PRIORITY") < getCurrentInt("USG_PRIORITY"))
                decreasePriorities();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPostUpdate"));
    }

    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPreDelete"));
        try
        {
            tcDataSet groupData = new tcDataSet();
            // The stored ugp_key is used, not a pending value, so the lookup names the group the
            // row currently belongs to.
            groupData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT ugp_name FROM ugp WHERE ugp_key=").append(getCurrentLong("ugp_key")).toString());
            groupData.executeQuery();
            // The group name is compared ignoring case, and a match is reported as an error. Any
            // query failure is reported as a general error through the catch block.
            if(groupData.getString("ugp_name").equalsIgnoreCase("All Users"))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/eventPreDelete", ""));
                handleError("DOBJ.USG_CANNOT_REMOVE_USER_FROM_ALLUSERS", new String[] {
                    "User cannot be removed from the All Users Group"
                }, new String[0]);
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/eventPreDelete", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting user from a group"
            }, new String[0], exception);
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPreDelete"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/eventPostDelete"));
        try
        {
            // Re-evaluation is skipped when the removal was marked with setRemovalByRule or when
            // policy evaluation has been switched off.
            if(!ibRemovedByRule)
                if(evaluatePolicies)
                    if(!evaluatePolicies())
                    {
                        handleError("DOBJ.GEN_ERROR", new String[] {
                            "Error occurred while evaluating User Object Policies."
                        }, new String[0]);
                        logger.error(LoggerMessages.getMessage("EvalUsrObPolErr", "tcUSG/eventPostDelete"));
                    }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/eventPostDelete", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while increaseing priorties."
            }, new String[0], exception);
        }
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/eventPostDelete"));
    }

    // Stores the highest priority used by users or groups in this group.
    private void findMaxValue()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/findMaxValue"));
        try
        {
            tcDataSet maxData = new tcDataSet();
            // Reads the largest user priority and then the largest group-in-group priority in the
            // same group. The one dataset is reused for both queries.
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(usg_priority) as MAX FROM usg WHERE ugp_key=").append(getSqlText("ugp_key")).toString());
            maxData.executeQuery();
            int usgMax = maxData.getInt("MAX");
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(gpg_priority) as MAX FROM gpg WHERE ugp_key=").append(getSqlText("ugp_key")).toString());
            maxData.executeQuery();
            int gpgMax = maxData.getInt("MAX");
            // Ties go to the group value. For example, usg max 4 and gpg max 6 give inMax 6. If a
            // query fails, only a log entry is written and inMax keeps its previous value, which
            // starts at 0.
            if(gpgMax >= usgMax)
                inMax = gpgMax;
            else
                inMax = usgMax;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/findMaxValue", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/findMaxValue"));
    }

    /**
     * Counts usg rows in this group that hold the given priority and returns true when the count
     * is above zero. Database errors reach the caller.
     */
    private boolean findDuplicatePriority(int priority)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/findDuplicatePriority"));
        tcDataSet countData = new tcDataSet();
        countData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) AS total FROM usg WHERE usg_priority=").append(priority).append(" AND ugp_key=").append(getSqlText("ugp_key")).toString());
        countData.executeQuery();
        if(countData.getInt("total") > 0)
            return true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/findDuplicatePriority"));
        return false;
    }

    protected void increasePriorities()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/increasePriorities"));
        try
        {
            // The member moves from currentPriority down the list to the larger newPriority.
            int newPriority = getInt("USG_PRIORITY");
            int currentPriority = getCurrentInt("USG_PRIORITY");
            String userKey = getString("usr_key");
            tcDataSet userRows = new tcDataSet();
            // Selects usg rows whose stored priority is above the old value and no higher than the
            // new one, in ascending order. Moving from 2 to 4 with A at 3 and B at 4 picks A and
            // B.
            userRows.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM usg WHERE ugp_key=").append(getSqlText("UGP_KEY")).append(" AND (USG_PRIORITY > ").append(currentPriority).append(" AND USG_PRIORITY <= ").append(newPriority).append(") ORDER BY usg_priority").toString());
            userRows.executeQuery();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            long userId = Long.parseLong(getDataBase().getUser());
            for(int row = 0; row < userRows.getRowCount(); row++)
            {
                userRows.goToRow(row);
                tcUSG membership = new tcUSG(this, userRows.getString("usr_key"), userRows.getString("ugp_key"), userRows.getByteArray("usg_rowver"));
                // A row for this same user that sits at or beyond inMax is clamped to inMax.
                if(userRows.getInt("usg_priority") >= inMax && userKey.equals(userRows.getString("usr_key")))
                {
                    membership.setInt("usg_priority", inMax);
                } else
                {
                    // A row for this user, on a move of exactly one step downward, takes
                    // newPriority.
                    if(Math.abs(currentPriority - newPriority) == 1 && currentPriority < newPriority && userKey.equals(userRows.getString("usr_key")))
                    {
                        membership.setInt("usg_priority", newPriority);
                    } else
                    {
                        // Any other row for this user is skipped without saving. Every other
                        // member moves up one place, so in the example A becomes 2 and B becomes
                        // 3.
                        if(userKey.equals(userRows.getString("usr_key")))
                            continue;
                        membership.setInt("usg_priority", membership.getInt("usg_priority") - 1);
                    }
                }
                // The sibling is flagged so that its own save does not start another cascade. The
                // "Manual" reason with the current user id is pushed just around the save, so the
                // audit record written by that save carries it.
                membership.dontUpdatePriorities();
                auditEngine.pushReason("Manual", userId);
                membership.save();
                auditEngine.popReason();
            }

            tcDataSet groupRows = new tcDataSet();
            // Group rows use an inclusive lower bound, unlike the usg query, and each matching row
            // is decremented. Moving from 2 to 4 therefore turns a gpg row at 2 into 1 and a row
            // at 4 into 3.
            groupRows.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM gpg WHERE ugp_key=").append(getSqlText("UGP_KEY")).append(" AND (GPG_PRIORITY >=").append(currentPriority).append(" AND GPG_PRIORITY <=").append(newPriority).append(")").toString());
            groupRows.executeQuery();
            for(int gpgRow = 0; gpgRow < groupRows.getRowCount(); gpgRow++)
            {
                groupRows.goToRow(gpgRow);
                tcGPG groupMembership = new tcGPG(this, groupRows.getString("gpg_ugp_key"), groupRows.getString("ugp_key"), groupRows.getByteArray("gpg_rowver"));
                groupMembership.setInt("gpg_priority", groupMembership.getInt("gpg_priority") - 1);
                groupMembership.dontUpdatePriorities();
                auditEngine.pushReason("Manual", userId);
                groupMembership.save();
                auditEngine.popReason();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/increasePriorities", exception.getMessage()), exception);
            // Any failure, including a current user id that does not parse as a long, is reported
            // as one general error. Rows saved before the failure keep their new values.
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while increaseing priorties."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/increasePriorities"));
    }

    protected void decreasePriorities()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/decreasePriorities"));
        try
        {
            int newPriority = getInt("USG_PRIORITY");
            int currentPriority = getCurrentInt("USG_PRIORITY");
            String userKey = getString("usr_key");
            // Checked before the shift, this tells whether some usg row in the group already holds
            // the requested new priority.
            boolean priorityInRange = checkIfPriorityInRange();
            tcDataSet userRows = new tcDataSet();
            // The range is inclusive at both ends. Moving from 5 to 2 with others at 2, 3 and 4
            // selects them all, together with this member's own stored row at 5.
            userRows.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM usg WHERE ugp_key=").append(getSqlText("UGP_KEY")).append(" AND (USG_PRIORITY >=").append(newPriority).append(" AND USG_PRIORITY <= ").append(currentPriority).append(") ORDER BY usg_priority").toString());
            userRows.executeQuery();
            AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
            long userId = Long.parseLong(getDataBase().getUser());
            for(int row = 0; row < userRows.getRowCount(); row++)
            {
                userRows.goToRow(row);
                tcUSG membership = new tcUSG(this, userRows.getString("usr_key"), userRows.getString("ugp_key"), userRows.getByteArray("usg_rowver"));
                if(!userRows.getString("usr_key").equals(userKey))
                {
                    // Every other member moves one place later, so 2, 3 and 4 become 3, 4 and 5.
                    membership.setInt("usg_priority", membership.getInt("usg_priority") + 1);
                } else
                {
                    // This user's own row writes back the priority it was loaded with. Whether or
                    // not that write happens, the row is still saved below with the cascade flag.
                    if(userRows.getString("usr_key").equals(userKey) && priorityInRange)
                    {
                        membership.setInt("usg_priority", membership.getInt("usg_priority"));
                    }
                }
                membership.dontUpdatePriorities();
                auditEngine.pushReason("Manual", userId);
                membership.save();
                auditEngine.popReason();
            }

            tcDataSet groupRows = new tcDataSet();
            // Group rows in the same inclusive range also move one place later.
            groupRows.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM gpg WHERE ugp_key=").append(getSqlText("UGP_KEY")).append(" AND (GPG_PRIORITY >=").append(newPriority).append(" AND GPG_PRIORITY <=").append(currentPriority).append(")").toString());
            groupRows.executeQuery();
            for(int gpgRow = 0; gpgRow < groupRows.getRowCount(); gpgRow++)
            {
                groupRows.goToRow(gpgRow);
                tcGPG groupMembership = new tcGPG(this, groupRows.getString("gpg_ugp_key"), groupRows.getString("ugp_key"), groupRows.getByteArray("gpg_rowver"));
                groupMembership.setInt("gpg_priority", groupMembership.getInt("gpg_priority") + 1);
                groupMembership.dontUpdatePriorities();
                auditEngine.pushReason("Manual", userId);
                groupMembership.save();
                auditEngine.popReason();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/decreasePriorities", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while decreaseing priorties."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/decreasePriorities"));
    }

    private boolean checkIfPriorityInRange()
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/checkIfPriorityInRange"));
        tcDataSet countData = new tcDataSet();
        // Uses the pending USG_PRIORITY value as text in the count query. The result is true when
        // any usg row in the group already has it.
        countData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as total FROM usg WHERE usg_priority=").append(getString("USG_PRIORITY")).append(" AND ugp_key=").append(getSqlText("ugp_key")).toString());
        countData.executeQuery();
        if(countData.getInt("total") > 0)
            return true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/checkIfPriorityInRange"));
        return false;
    }

    /**
     * Read by eventPreUpdate and eventPostUpdate. The cascades set it on every sibling they save,
     * and increasePriority and decreasePriority clear it again.
     */
    public void dontUpdatePriorities()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/dontUpdatePriorities"));
        ibDontUpdatePriority = true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/dontUpdatePriorities"));
    }

    // Places the new member after every existing user and group priority in the group.
    private void setLowestPriority()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/setLowestPriority"));
        try
        {
            tcDataSet maxData = new tcDataSet();
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(USG_PRIORITY) as MAX FROM usg WHERE ugp_key=").append(getSqlText("ugp_key")).toString());
            maxData.executeQuery();
            int usgMax = maxData.getInt("MAX");
            maxData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(GPG_PRIORITY) as priority FROM gpg WHERE ugp_key=").append(getSqlText("ugp_key")).toString());
            maxData.executeQuery();
            int gpgMax = maxData.getInt("priority");
            // Both maxima reading 0 gives priority 1. Otherwise the new member goes one past the
            // larger maximum, so usg max 3 and gpg max 5 give 6, and a tie uses the usg value.
            if(usgMax == 0 && gpgMax == 0)
                setInt("usg_priority", 1);
            else
            if(usgMax >= gpgMax)
                setInt("usg_priority", usgMax + 1);
            else
            if(usgMax < gpgMax)
                setInt("usg_priority", gpgMax + 1);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/setLowestPriority", exception.getMessage()), exception);
            // A failure leaves usg_priority unset and is reported as a general error during
            // pre-insert.
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while setting user priority."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/setLowestPriority"));
    }

    /**
     * Writes the value directly and leaves the cascade flag as it is. An error is only logged.
     */
    public void setPriority(int priority)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/setPriority"));
        try
        {
            setInt("usg_priority", priority);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/setPriority", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/setPriority"));
    }

    /**
     * A smaller number is an earlier place, so this subtracts one and clamps at 1. For example, 1
     * becomes 0 and is stored as 1. Clearing the flag makes the next save shift the siblings in
     * eventPostUpdate.
     */
    public void increasePriority()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/increasePriority"));
        int priority = getInt("usg_priority");
        priority--;
        if(priority <= 0)
            setInt("usg_priority", 1);
        else
            setInt("usg_priority", priority);
        ibDontUpdatePriority = false;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/increasePriority"));
    }

    /**
     * Adds one with no upper clamp and clears the flag so the next save cascades. On that save,
     * increasePriorities may clamp this user's row to inMax.
     */
    public void decreasePriority()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/decreasePriority"));
        try
        {
            setInt("usg_priority", getInt("usg_priority") + 1);
            ibDontUpdatePriority = false;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/decreasePriority", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/decreasePriority"));
    }

    /**
     * Tells eventPostDelete not to re-evaluate policies for this removal.
     */
    public void setRemovalByRule()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/setRemovalByRule"));
        ibRemovedByRule = true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/setRemovalByRule"));
    }

    private boolean evaluatePolicies()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/evaluatePolicies"));
        tcProvPolicyUtils policyUtils = new tcProvPolicyUtils(getDataBase(), this);
        try
        {
            tcDataSet userData = new tcDataSet();
            // Loads the member's login and status by usr_key.
            userData.setQuery(getDataBase(), (new StringBuffer()).append("select usr_login,usr_status from usr where usr_key = ").append(getString("usr_key")).toString());
            userData.executeQuery();
            // A user with status "Deleted", compared ignoring case, counts as success without
            // evaluation. Otherwise the user key, trimmed login and group key are handed to
            // evaluatePolicies_UGP.
            if(userData.getString("usr_status").equalsIgnoreCase("Deleted"))
            {
                return true;
            } else
            {
                return policyUtils.evaluatePolicies_UGP(getString("usr_key"), userData.getString("usr_login").trim(), getString("ugp_key"));
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSG/evaluatePolicies", exception.getMessage()), exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/evaluatePolicies"));
        }
        // Reached only after an exception, and it makes the insert and delete hooks report a
        // policy error.
        return false;
    }

    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUSG/isOperationAllowed"));
        // A row opened as a child of another data object, as the cascades do, is always allowed.
        if(ioParentDataObj != null)
        {
            return true;
        } else
        {
            int i = 0;
            ArrayList groupKeys = null;
            Boolean cachedResult;
            // A Boolean already stored for this operation in ihOperationAllowed is returned
            // without querying.
            if((cachedResult = (Boolean)ihOperationAllowed.get(operation)) != null)
                return cachedResult.booleanValue();
            groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            String s1 = "";
            // Only the insert, update and delete operation names are checked, ignoring case, and
            // any other operation is refused. Each of the three is allowed when at least one gpp
            // row for this group has gpp_write '1' and a gpp_ugp_key among the groups the current
            // user belongs to.
            if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW") || operation.equalsIgnoreCase("SEL_UPDATE_ALLOW") || operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            {
                tcDataSet countData = new tcDataSet();
                countData.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM gpp WHERE gpp_write='1' AND ugp_key=").append(getSqlText("ugp_key")).append(" ").append(APIUtils.getInClause(groupKeys, "gpp_ugp_key")).toString());
                countData.executeQuery();
                boolean allowed;
                if(countData.getInt("count") > 0)
                    allowed = true;
                else
                    allowed = false;
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSG/isOperationAllowed"));
                return allowed;
            } else
            {
                return false;
            }
        }
    }

    /**
     * Defaults to true. Read by eventPostInsert and eventPostDelete.
     */
    public boolean isEvaluatePolicies()
    {
        return evaluatePolicies;
    }

    public void setEvaluatePolicies(boolean evaluate)
    {
        evaluatePolicies = evaluate;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Defaults to true, so group permissions are checked unless turned off.
     */
    private boolean ibCheckPermissions = true;
    /**
     * Set during cascades and by dontUpdatePriorities; while true, priority changes do not shift
     * other members.
     */
    private boolean ibDontUpdatePriority;
    /**
     * Set only through setRemovalByRule.
     */
    private boolean ibRemovedByRule;
    /**
     * Assigned only by the key-loading constructor.
     */
    tcOrbServerObject ioCreator;
    /**
     * Filled by findMaxValue in eventPreUpdate and read by increasePriorities for the clamp.
     */
    private int inMax;
    private boolean evaluatePolicies = true;

}

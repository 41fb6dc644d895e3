/*
 * Keeps a per-object, per-type priority order for rop rows, each linking a rule and an object to a
 * package, as a data object whose insert, update and delete hooks validate the row and renumber
 * its neighbours. A new row goes after the current maximum, and after a priority change or a
 * delete the other rows with the same obj_key and rop_type are shifted to make room or close the
 * gap. Neighbour rows are loaded as separate tcROP instances, have ibUpdatePriority cleared and
 * are saved, so their own post-update hook starts no further reshuffle. Validation requires
 * rop_type A or P, an existing package and a rule of type Process Determination. Insert, update
 * and delete are allowed when a parent data object is set, or when oug grants write on the object
 * to one of the user's groups.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcROPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcROP extends tcLinkDataObj
    implements _tcROPIntfOperations
{
    private static final String csROP_TABLE_NAME = "rop";
    /**
     * When true, a save that changes rop_priority makes eventPostUpdate shift the other rows; the
     * reshuffle loops clear it on the rows they save.
     */
    private boolean ibUpdatePriority;
    /**
     * Highest priority for this obj_key and rop_type, read in eventPreUpdate before the save;
     * increasePriorities uses it to cap this row's value.
     */
    private int inMaxPriority;
    
    private static Logger logger = Logger.getLogger("Xellerate.Rules");

    public tcROP()
    {
        ibUpdatePriority = true;
        isTableName = "rop";
    }

    protected tcROP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        ibUpdatePriority = true;
        isTableName = "rop";
    }

    /**
     * Loads the existing row identified by rule key and object key, with its row version; the
     * reshuffle loops use it to open each neighbour row.
     */
    public tcROP(tcOrbServerObject serverObject, String rulKey, String objKey, byte rowver[])
    {
        super(serverObject);
        ibUpdatePriority = true;
        isTableName = "rop";
        initialize(new String[] {
            rulKey, objKey
        }, rowver);
    }

    /**
     * The row is identified by the pair rul_key and obj_key.
     */
    protected void names()
    {
        isKeyNames = (new String[] {
            "rul_key", "obj_key"
        });
    }

    /**
     * These three switch and read the flag that decides whether a changed priority triggers a
     * reshuffle in eventPostUpdate.
     */
    private void disablePriorityUpdate()
    {
        ibUpdatePriority = false;
    }

    private void enablePriorityUpdate()
    {
        ibUpdatePriority = true;
    }

    private boolean isPriorityUpdatable()
    {
        return ibUpdatePriority;
    }

    /**
     * A higher number means lower precedence, so this moves the row one place down. Reshuffling is
     * switched on, so the next save also shifts the row that held the target priority.
     */
    public void decreasePriority()
    {
        int i = getInt("rop_priority");
        i++;
        // setPriority caps the value at the current maximum, so for the last row the value stays
        // the same and the save changes no other row.
        setPriority(i);
        enablePriorityUpdate();
    }

    /**
     * Runs after this row's number went down (for example from 4 to 2), pushing each row between
     * the new and old number one place back.
     */
    private void decreasePriorities()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/decreasePriorities"));
        try
        {
            int i = getInt("rop_priority");
            int j = getCurrentInt("rop_priority");
            String rulKey = getString("rul_key");
            String objKey = getString("obj_key");
            tcDataSet ropRows = new tcDataSet();
            // With new value 2 and old value 4 this selects rows at 2 and 3; the row just saved
            // already holds 2, so it is part of the result.
            ropRows.setQuery(getDataBase(), (new StringBuffer()).append("select rul_key,obj_key,rop_type,pkg_key, rop_priority, rop_rowver from rop where obj_key=").append(getSqlText("obj_key")).append(" and rop_type=").append(getSqlText("rop_type")).append(" and (rop_priority >= ").append(i).append(" and rop_priority < ").append(j).append(") order by rop_priority").toString());
            ropRows.executeQuery();
            for(int k = 0; k < ropRows.getRowCount(); k++)
            {
                ropRows.goToRow(k);
                tcROP otherRop = new tcROP(this, ropRows.getString("rul_key"), ropRows.getString("obj_key"), ropRows.getByteArray("rop_rowver"));
                // This row is saved again with the number it already holds; every other row in the
                // range gets one added, so 2 and 3 become 3 and 4.
                if(rulKey.equals(ropRows.getString("rul_key")) && objKey.equals(ropRows.getString("obj_key")))
                    otherRop.setInt("rop_priority", ropRows.getInt("rop_priority"));
                else
                    otherRop.setInt("rop_priority", ropRows.getInt("rop_priority") + 1);
                // Without this, saving the neighbour would run eventPostUpdate on it and start
                // another shift.
                otherRop.disablePriorityUpdate();
                otherRop.save();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/decreasePriorities", exception.getMessage()), exception);
            handleError("DOBJ.ROP_DECREASE_PRIORITY_FAILED", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/decreasePriorities"));
    }

    /**
     * Moves the row one place up (number minus one). setPriority keeps it at 1 or more. Reshuffling
     * is switched on, so the next save also shifts the row that held the target priority.
     */
    public void increasePriority()
    {
        int i = getInt("rop_priority");
        i--;
        // From 1 this gives 0, which setPriority raises back to 1, leaving the priority unchanged.
        setPriority(i);
        enablePriorityUpdate();
    }

    /**
     * Runs after this row's number went up (for example from 2 to 4), pulling each row above the
     * old number and up to the new one one place forward.
     */
    private void increasePriorities()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/increasePriorities"));
        try
        {
            int i = getInt("rop_priority");
            int j = getCurrentInt("rop_priority");
            String rulKey = getString("rul_key");
            String objKey = getString("obj_key");
            tcDataSet ropRows = new tcDataSet();
            // With old value 2 and new value 4 this selects rows at 3 and 4, including this row,
            // which already holds 4.
            ropRows.setQuery(getDataBase(), (new StringBuffer()).append("select rul_key,obj_key,rop_type,pkg_key, rop_priority, rop_rowver from rop where obj_key=").append(getSqlText("obj_key")).append(" and rop_type=").append(getSqlText("rop_type")).append(" and (rop_priority <= ").append(i).append(" and rop_priority > ").append(j).append(") order by rop_priority").toString());
            ropRows.executeQuery();
            for(int k = 0; k < ropRows.getRowCount(); k++)
            {
                ropRows.goToRow(k);
                tcROP otherRop = new tcROP(this, ropRows.getString("rul_key"), ropRows.getString("obj_key"), ropRows.getByteArray("rop_rowver"));
                if(rulKey.equals(ropRows.getString("rul_key")) && objKey.equals(ropRows.getString("obj_key")))
                {
                    // This row is capped at the maximum read before the save; otherwise, since
                    // this method only runs when the new value is larger, it is saved at the new
                    // value.
                    if(ropRows.getInt("rop_priority") >= inMaxPriority)
                        otherRop.setInt("rop_priority", inMaxPriority);
                    else
                    if(j < i)
                        otherRop.setInt("rop_priority", i);
                    otherRop.disablePriorityUpdate();
                    otherRop.save();
                } else
                {
                    // Other rows in the range move forward by one, so 3 and 4 become 2 and 3.
                    otherRop.setInt("rop_priority", ropRows.getInt("rop_priority") - 1);
                    otherRop.disablePriorityUpdate();
                    otherRop.save();
                }
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/increasePriorities", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while increasing priorties."
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/increasePriorities"));
    }

    /**
     * Validates the row, then places it last: with existing priorities 1 to 3 it gets 4, and the
     * first row for an object and type gets 1.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/eventPreInsert"));
        // Validation has already reported the problem through handleError, so the base class
        // pre-insert step is skipped.
        if(!isRopValid())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/eventPreInsert"));
            return;
        }
        
        try
        {
            tcDataSet maxPrioritySet = new tcDataSet();
            maxPrioritySet.setQuery(getDataBase(), (new StringBuffer()).append("select max(rop_priority) as max_priority from rop where rop_type=").append(getSqlText("rop_type")).append(" and obj_key=").append(getSqlText("obj_key")).toString());
            maxPrioritySet.executeQuery();
            if(maxPrioritySet.isNull("max_priority"))
            {
                setInt("rop_priority", 1);
            } else
            {
                int i = maxPrioritySet.getInt("max_priority");
                i++;
                setInt("rop_priority", i);
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.ROP_INSERT_FAILED", exception);
            return;
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/eventPreInsert"));
        return;
    }

    /**
     * Logs an info message when the inserted link uses a Process Determination rule; failures here
     * are logged only and not passed to handleError.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/eventPostInsert"));
        try {
	    tcDataSet nameSet = new tcDataSet();
	    
	    nameSet.setQuery(getDataBase(), (new StringBuffer()).append("select pkg_name from pkg where pkg_key=").append(getSqlText("pkg_key")).toString());
            nameSet.executeQuery();
            String pkgName = nameSet.getString("pkg_name");
	    
	    nameSet.setQuery(getDataBase(), (new StringBuffer()).append("select rul_name, rul_type from rul where rul_key=").append(getSqlText("rul_key")).toString());
            nameSet.executeQuery();
            String rulName = nameSet.getString("rul_name");
	    
	    // Reads rul_type from the second query still held in nameSet, whose query was replaced
	    // after pkg_name was read.
	    if(nameSet.getString("rul_type").equals("Process Determination"))
	    {
		logger.info(LoggerMessages.getMessage("ProcDeterRuleAssocInfo",rulName,pkgName));
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/eventPostInsert", e.getMessage()), e);
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/eventPostInsert"));
        return;
    }

    /**
     * On an invalid row the base pre-update step is skipped; for rows that may reshuffle, the
     * maximum is read now for use after the save.
     */
    protected void eventPreUpdate()
    {
        if(!isRopValid())
            return;
        if(isPriorityUpdatable())
            inMaxPriority = getMaxPriority();
        super.eventPreUpdate();
    }

    /**
     * Compares the value just saved with getCurrentInt to pick the shift direction: a larger
     * number calls increasePriorities, a smaller one decreasePriorities.
     */
    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/eventPostUpdate"));
        try
        {
            boolean priorityUnchanged = getInt("rop_priority") == getCurrentInt("rop_priority");
            // Rows saved by the reshuffle loops have updates disabled and skip this.
            if(!priorityUnchanged && isPriorityUpdatable())
                if(getInt("rop_priority") > getCurrentInt("rop_priority"))
                    increasePriorities();
                else
                    decreasePriorities();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/eventPostUpdate", exception.getMessage()), exception);
            handleError("DOBJ.ROP_POST_UPDATE_EXCEPTION", exception);
            return;
        }
        super.eventPostUpdate(); 
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/eventPostUpdate"));
    }

    /**
     * Closes the gap left by the deleted row, then logs removal of a Process Determination link.
     */
    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/eventPostDelete"));
        try
        {
            int i = getInt("rop_priority");
            // The deleted row no longer counts, so this is the highest priority among the
            // remaining rows.
            int j = getMaxPriority();
            getString("rul_key");
            getString("obj_key");
            tcDataSet ropRows = new tcDataSet();
            // Deleting priority 2 out of 1 to 4 selects rows 3 and 4, in ascending order, each of
            // which then moves one place forward to 2 and 3.
            ropRows.setQuery(getDataBase(), (new StringBuffer()).append("select rul_key,obj_key,rop_type, pkg_key, rop_priority, rop_rowver from rop where rop_type=").append(getSqlText("rop_type")).append(" and obj_key=").append(getSqlText("obj_key")).append(" and (rop_priority > ").append(i).append(" and rop_priority <= ").append(j).append(") order by rop_priority").toString());
            ropRows.executeQuery();
            for(int k = 0; k < ropRows.getRowCount(); k++)
            {
                ropRows.goToRow(k);
                tcROP otherRop = new tcROP(this, ropRows.getString("rul_key"), ropRows.getString("obj_key"), ropRows.getByteArray("rop_rowver"));
                // Reshuffling is disabled after increasePriority, so each save moves only that one
                // row.
                otherRop.increasePriority();
                otherRop.disablePriorityUpdate();
                otherRop.save();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/eventPostDelete", exception.getMessage()), exception);
            handleError("DOBJ.ROP_POST_DELETE_EXCEPTION", exception);
            return;
        }
        
        // Errors in this logging step are only logged, so the base post-delete step still runs.
        try {
	    tcDataSet nameSet = new tcDataSet();
	    
	    nameSet.setQuery(getDataBase(), (new StringBuffer()).append("select pkg_name from pkg where pkg_key=").append(getSqlText("pkg_key")).toString());
            nameSet.executeQuery();
            String pkgName = nameSet.getString("pkg_name");
	    
	    nameSet.setQuery(getDataBase(), (new StringBuffer()).append("select rul_name, rul_type from rul where rul_key=").append(getSqlText("rul_key")).toString());
            nameSet.executeQuery();
            String rulName = nameSet.getString("rul_name");
	    
	    if(nameSet.getString("rul_type").equals("Process Determination"))
	    {
		logger.info(LoggerMessages.getMessage("ProcDeterRuleRemoveInfo",rulName,pkgName));
            }
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/eventPostDelete", e.getMessage()), e);
        }
        
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/eventPostDelete"));
        return;
    }

    /**
     * Checks run in order and stop at the first failure: rop_type present and, after trimming,
     * exactly A or P, pkg_key not empty, then the database checks.
     */
    protected boolean isRopValid()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/isRopValid"));
        try
        {
            if(isNull("rop_type") || getString("rop_type").trim().equals(""))
            {
                logger.error(LoggerMessages.getMessage("ROPInvalid", "tcROP/isRopValid"));
                handleError("DOBJ.ROP_TYPE_REQUIRED");
                return false;
            }
            if(!getString("rop_type").trim().equals("A") && !getString("rop_type").trim().equals("P"))
            {
                logger.error(LoggerMessages.getMessage("ROPInvalid", "tcROP/isRopValid"));
                handleError("DOBJ.ROP_INVALID_TYPE");
                return false;
            }
            if(getString("pkg_key").equals(""))
            {
                logger.error(LoggerMessages.getMessage("ROPPKGkeyrequired", "tcROP/isRopValid") );
                handleError("DOBJ.ROP_PKG_KEY_REQUIRED");
                return false;
            }
            // isProcessType returns false without logging or handleError when the rule exists but
            // is of another type, so this method then fails without its own message.
            if(!isPkgKeyValid() || !isProcessType() || !isPkgObjUnique())
                return false;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/isRopValid", exception.getMessage()), exception );
            handleError("DOBJ.ROP_EXCEPTION_VALIDATING_DATA", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/isRopValid"));
            return false;
        }
        return true;
    }

    /**
     * Counts rows with the same rule, object and type; an insert fails if any exists, an update
     * fails if more than one exists, since the row being updated counts itself.
     */
    protected boolean isPkgObjUnique()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/isPkgObjUnique"));
        try
        {
            tcDataSet countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as cnt from rop where rul_key=").append(getSqlText("rul_key")).append(" and obj_key=").append(getSqlText("obj_key")).append(" and rop_type=").append(getSqlText("rop_type")).toString());
            countSet.executeQuery();
            if((isInserting() && countSet.getInt("cnt") > 0) || (isUpdating() && countSet.getInt("cnt") > 1))
            {
                logger.error(LoggerMessages.getMessage("Rule+ObjectkeyisnotUnique",
						       "tcROP/isPkgObjUnique"));
                handleError("DOBJ.ROP_RUL_KEY_OBJ_KEY_NOT_UNIQUE");
                return false;
            }
        }
        
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/isPkgObjUnique", exception.getMessage()), exception );
            handleError("DOBJ.ROP_EXCEPTION_CANNOT_DETERMINE_RUL_OBJ_UNIQUENESS", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/isPkgObjUnique"));
            return false;
        }
        return true;
    }

    /**
     * Fails when no pkg row has this pkg_key; the count is taken over pkg_key alone.
     */
    protected boolean isPkgKeyValid()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/isPkgKeyValid"));
        try
        {
            tcDataSet countSet = new tcDataSet();
            countSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(obj_key) as cnt from pkg where pkg_key=").append(getSqlText("pkg_key")).toString());
            countSet.executeQuery();
            if(countSet.getInt("cnt") == 0)
            {
                logger.error(LoggerMessages.getMessage("ROPpackdoesntbelongtoobject", "tcROP/isPkgKeyValid"));
                handleError("DOBJ.ROP_PACKAGE_DOES_NOT_BELONG_TO_OBJECT");
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/isPkgKeyValid", exception.getMessage()), exception );
            handleError("DOBJ.ROP_EXCEPTION_CANNOT_PROCESS_RULE_SUB_TYPE", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/isPkgKeyValid"));
            return false;
        }
        return true;
    }

    /**
     * A missing rule is turned into an exception so it is reported through handleError, unlike a
     * rule of another type.
     */
    protected boolean isProcessType()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/isProcessType"));
        try
        {
            tcDataSet ruleTypeSet = new tcDataSet();
            ruleTypeSet.setQuery(getDataBase(), (new StringBuffer()).append("select rul_type from rul where rul_key=").append(getSqlText("rul_key")).toString());
            ruleTypeSet.executeQuery();
            if(ruleTypeSet.isEmpty())
                throw new Exception("Rule not found");
            if(!ruleTypeSet.getString("rul_type").equals("Process Determination"))
                return false;
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/isProcessType", exception.getMessage()), exception );
            handleError("DOBJ.ROP_EXCEPTION_CANNOT_DETERMINE_RULE_TYPE", exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/isProcessType"));
            return false;
        }
        return true;
    }

    /**
     * Clamps the requested value into 1 to the current maximum for this object and type before
     * storing it, without saving: with a maximum of 5, 7 becomes 5 and 0 becomes 1.
     */
    public void setPriority(int i)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/setPriority"));
        try
        {
            // Values below 1 are fixed without a query.
            if(i < 1)
            {
                i = 1;
            } else
            {
                tcDataSet maxPrioritySet = new tcDataSet();
                maxPrioritySet.setQuery(getDataBase(), (new StringBuffer()).append("select max(rop_priority) as max_priority from rop where rop_type=").append(getSqlText("rop_type")).append(" and obj_key=").append(getSqlText("obj_key")).toString());
                maxPrioritySet.executeQuery();
                // With no rows yet for this object and type, any value of 1 or more becomes 1.
                if(maxPrioritySet.isNull("max_priority"))
                    i = 1;
                else
                if(maxPrioritySet.getInt("max_priority") < i)
                    i = maxPrioritySet.getInt("max_priority");
            }
            setInt("rop_priority", i);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/setPriority", exception.getMessage()), exception );
            handleError("DOBJ.ROP_EXCEPTION_CANNOT_UPDATE_PRIORITY", exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/setPriority"));
    }

    /**
     * Returns 1 when no rows match and 0 when the query fails, after handleError has been called.
     */
    private int getMaxPriority()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/getMaxPriority"));
        try
        {
            tcDataSet maxPrioritySet = new tcDataSet();
            maxPrioritySet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(rop_priority) as max_priority from rop WHERE rop_type=").append(getSqlText("rop_type")).append(" and obj_key=").append(getSqlText("obj_key")).toString());
            maxPrioritySet.executeQuery();
            if(maxPrioritySet.isNull("max_priority"))
                return 1;
            else
                return maxPrioritySet.getInt("max_priority");
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcROP/getMaxPriority", exception.getMessage()), exception );
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Exception occurred while determining the maximum Rule-Object-Process priority."
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/getMaxPriority"));
        }
        return 0;
    }

    /**
     * Maps insert, update and delete to the oug_write column; any other operation returns false
     * without caching.
     */
    public boolean isOperationAllowed(String operation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcROP/isOperationAllowed"));
        // Rows handled under a parent data object are always allowed.
        if(ioParentDataObj != null)
            return true;
        Boolean cached = null;
        boolean allowed = false;
        // Results are cached per operation string as given, so the same operation in a different
        // letter case is looked up again.
        if((cached = (Boolean)ihOperationAllowed.get(operation)) != null)
            return cached.booleanValue();
        String column = "";
        if(operation.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            column = "oug_write";
        else
        if(operation.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            column = "oug_write";
        else
        if(operation.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            column = "oug_write";
        else
            return false;
        // Collects the ugp_key of every group the current database user belongs to, to restrict
        // the count to those groups.
        ArrayList groupKeys = APIUtils.dataSetToArrayList(com.selmedor.xl.dataobj.tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        tcDataSet countSet = new tcDataSet();
        countSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT count(*) as count FROM oug WHERE obj_key=").append(getSqlText("obj_key")).append(" ").append(APIUtils.getInClause(groupKeys, "ugp_key")).append(" and ").append(column).append("='1'").toString());
        countSet.executeQuery();
        if(countSet.getInt("count") > 0)
            allowed = true;
        // Both allowed and refused results are cached for later calls with the same operation
        // string.
        ihOperationAllowed.put(operation, new Boolean(allowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcROP/isOperationAllowed"));
        return allowed;
    }
}

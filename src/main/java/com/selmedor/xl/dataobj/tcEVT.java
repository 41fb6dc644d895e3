/*
 * Checks and adjusts evt rows before they are saved. eventPreInsert and eventPreUpdate each check
 * the trimmed name for blankness and for case-insensitive uniqueness with a count query, then
 * either pass the three adapter packages to setAdapterDefaults or require at least one of the six
 * trigger flags; on update, every flag not set to "1" is also checked against dvt rows. Each
 * failing check reports through handleError and returns before the base pre-event step runs. The
 * remove methods find dvt, mil with its mav children, odv and sre rows that hold this event's key,
 * and delete or detach them through their own data objects, with their errors passed back to this
 * object.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcEVTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Data object for the evt table. Names must be non-blank and unique ignoring case. At least one
 * trigger flag must be "1", except for adapter packages and names containing SCHEDULEITEM.
 */
public class tcEVT extends tcTableDataObj
    implements _tcEVTIntfOperations
{

    /**
     * Binds to no server object and loads no row; only the table and key names are fixed here.
     */
    public tcEVT()
    {
        isTableName = "evt";
        isKeyName = "evt_key";
    }

    /**
     * Binds to the server object without loading a row, so the fields start empty.
     */
    protected tcEVT(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "evt";
        isKeyName = "evt_key";
    }

    /**
     * The table and key names are set before initialize, so they are already assigned when the row
     * for key and rowVersion is loaded.
     */
    public tcEVT(tcOrbServerObject serverObject, String key, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "evt";
        isKeyName = "evt_key";
        initialize(key, rowVersion);
    }

    /**
     * Three checks run in order: non-blank name, unique name, then the package or trigger rule.
     * The first failure reports and returns, so super.eventPreInsert runs only when all of them
     * pass.
     */
    protected void eventPreInsert()
    {
  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/eventPreInsert"));
        String name = getString("evt_name");
        // This trimmed name is used for the blank test, the uniqueness query and the SCHEDULEITEM
        // test below, so leading or trailing spaces never make two names differ.
        name = name.trim();
        // The name is trimmed first, so a name of only spaces counts as missing.
        if(name.equals(""))
        {
            logger.error(LoggerMessages.getMessage("DOBJnamerequ", "tcEVTt/eventPreInsert"));
            handleError("DOBJ.NAME_REQD");
            return;
        }
        // This is a separate data set used only for the count query, so the row being inserted is
        // not touched.
        tcDataSet nameCheckSet = new tcDataSet();
        try
        {
            // Both sides are upper-cased, so "MyEvent" and "MYEVENT" clash. Single quotes are
            // doubled to keep the literal intact: A'B becomes 'A''B'.
            String query = "select count(*) as counter from evt where upper(evt_name)='" + name.toUpperCase().replace("'", "''") + "'";
            nameCheckSet.setQuery(getDataBase(), query);
            nameCheckSet.executeQuery();
            // Reads the single row of the count(*) result through the alias "counter" given in the
            // query.
            int count = nameCheckSet.getInt("counter");
            boolean exists = count > 0;
            if(exists)
            {
                logger.error(LoggerMessages.getMessage("TOSnaminvalid", "tcEVTt/eventPreInsert"));
                handleError("DOBJ.TOS_NAME_INVALID");
                return;
            }
        }
        catch(Exception exception)
        {
            // If the query itself fails, the insert is blocked with NAME_CHK_ERR rather than let
            // through unchecked.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.NAME_CHK_ERR");
            return;
        }
        // The package is trimmed before the exact comparisons, so " com.selmedor.xl.adapterGlue "
        // still counts as an adapter package.
        String packageName = getString("evt_package");
        packageName = packageName.trim();
        // Only these three exact package names, after trimming, count as adapter packages. Any
        // other value goes through the trigger-required check.
        boolean isAdapterPackage = packageName.equals("com.selmedor.xl.adapterGlue") || packageName.equals("com.selmedor.xl.adapterGlue.ScheduleItemEvents") || packageName.equals("com.selmedor.xl.dataobj.rulegenerators");
        // For adapter packages the flags may be rewritten by setAdapterDefaults, and the
        // trigger-required check is skipped. Unlike on update, control then falls through to
        // super.eventPreInsert.
        if(isAdapterPackage)
            setAdapterDefaults(packageName);
        else
        if(name.trim().toUpperCase().indexOf("SCHEDULEITEM") == -1)
        {
            // A flag counts as set only when its trimmed value is exactly "1". Values such as "0",
            // blank or "true" all count as unset.
            boolean noTriggerSet = !getString("evt_pre_insert").trim().equals("1") && !getString("evt_post_insert").trim().equals("1") && !getString("evt_pre_update").trim().equals("1") && !getString("evt_post_update").trim().equals("1") && !getString("evt_pre_delete").trim().equals("1") && !getString("evt_post_delete").trim().equals("1");
            // Example: the name "Daily ScheduleItem Sync" upper-cases to contain SCHEDULEITEM, so
            // this block is skipped even with all six flags "0". The name "Audit" with all flags
            // "0" is rejected here.
            if(noTriggerSet)
            {
                logger.error(LoggerMessages.getMessage("EVTTrireq", "tcEVT/eventPreInsert"));
                handleError("DOBJ.EVT_TRIGGER_REQD");
                return;
            }
        }
        // This is reached for adapter packages after their defaults are set, and for other
        // packages once at least one trigger flag is "1" or the name is exempt.
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/eventPreInsert"));
    }

    /**
     * Unlike insert, the name checks depend on a change against the stored value, and the in-use
     * checks against dvt run only here. Any failure returns before super.eventPreUpdate.
     */
    protected void eventPreUpdate()
    {
  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/eventPreUpdate"));
        String name = getString("evt_name");
        name = name.trim();
        // This is the value currently stored for the row, as opposed to the pending value from
        // getString. It is trimmed the same way so that spacing alone does not count as a rename.
        String currentName = getCurrentString("evt_name");
        currentName = currentName.trim();
        tcDataSet nameCheckSet = new tcDataSet();
        // Both the blank check and the uniqueness query run only when the name changed ignoring
        // case. Renaming "abc" to "ABC" therefore skips the query, which would otherwise find this
        // row itself.
        if(!name.equalsIgnoreCase(currentName))
        {
            // This is only reached on a real rename, so a row whose stored and new names are both
            // blank passes without this error.
            if(name.equals(""))
            {
                logger.error(LoggerMessages.getMessage("DOBJnamerequ", "tcEVTt/eventPreUpdate"));
                handleError("DOBJ.NAME_REQD");
                return;
            }
            try
            {
                // Same case-folded, quote-doubled query as on insert. Because the name differs
                // from this row's stored name ignoring case, any match is another row.
                String query = "select count(*) as counter from evt where upper(evt_name)='" + name.toUpperCase().replace("'", "''") + "'";
                nameCheckSet.setQuery(getDataBase(), query);
                nameCheckSet.executeQuery();
                int count = nameCheckSet.getInt("counter");
                boolean exists = count > 0;
                if(exists)
                {
                    logger.error(LoggerMessages.getMessage("TOSnaminvalid", "tcEVTt/eventPreUpdate"));
                    handleError("DOBJ.TOS_NAME_INVALID");
                    return;
                }
            }
            catch(Exception exception)
            {
                // A failing uniqueness query blocks the update with NAME_CHK_ERR.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/eventPreUpdate", exception.getMessage()), exception);
                handleError("DOBJ.NAME_CHK_ERR");
                return;
            }
        }
        // The package is trimmed and matched against the same three exact names as on insert.
        String packageName = getString("evt_package");
        packageName = packageName.trim();
        boolean isAdapterPackage = packageName.equals("com.selmedor.xl.adapterGlue") || packageName.equals("com.selmedor.xl.adapterGlue.ScheduleItemEvents") || packageName.equals("com.selmedor.xl.dataobj.rulegenerators");
        // For the three adapter packages the flags come from setAdapterDefaults. The method
        // returns here, so the trigger-required and in-use checks do not apply to them.
        if(isAdapterPackage)
        {
            setAdapterDefaults(packageName);
            // Returning here also means super.eventPreUpdate is not called for these packages.
            return;
        }
        // The flags are trimmed once here and reused by both the trigger-required test and the six
        // in-use checks below.
        String preInsert = getString("evt_pre_insert").trim();
        String postInsert = getString("evt_post_insert").trim();
        String preUpdate = getString("evt_pre_update").trim();
        String postUpdate = getString("evt_post_update").trim();
        String preDelete = getString("evt_pre_delete").trim();
        String postDelete = getString("evt_post_delete").trim();
        // Example: flags "0", " 1 ", "", "0", "0", "0" trim to include a "1", so noTriggerSet is
        // false.
        boolean noTriggerSet = !preInsert.equals("1") && !postInsert.equals("1") && !preUpdate.equals("1") && !postUpdate.equals("1") && !preDelete.equals("1") && !postDelete.equals("1");
        // Same exemption as on insert: a name containing SCHEDULEITEM may leave all six flags
        // unset.
        if(name.trim().toUpperCase().indexOf("SCHEDULEITEM") == -1 && noTriggerSet)
        {
            // The update is rejected before any dvt query runs, so an event with no triggers is
            // never checked for use.
            logger.error(LoggerMessages.getMessage("EVTTrireq", "tcEVT/eventPreUpdate"));
            handleError("DOBJ.EVT_TRIGGER_REQD");
            return;
        }
        // A trigger may only be switched off when no dvt entry still uses it
        boolean inUse = false;
        // One try block covers all six queries. An exception in any of them stops the remaining
        // checks and reports EVT_TRIGGER_CHK_ERR.
        try
        {
            // Every flag that is not "1" is queried, including flags that were already off. Checks
            // run in the order pre insert, post insert, pre update, post update, pre delete and
            // post delete. The first one still in use stops the update and names that trigger in
            // the error.
            String eventKey = getSqlText("evt_key");
            // This is the event key in the SQL form that getSqlText returns, and it is shared by
            // all six queries.
            if(!preInsert.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                // A dvt row counts as using this trigger when its sequence column for it is zero
                // or more. A negative sequence means the trigger is not attached there.
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_pre_insert_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                // inUse is reassigned by each check, and any check that sets it true returns at
                // once, so it never carries a value from one check to the next.
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    // The first array fills the message with the trigger's label. The second array
                    // holds one empty string for the remedy text.
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Pre Insert"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
            // Second check: post insert, using the dvt_post_insert_sequence column with the same
            // zero-or-more rule.
            if(!postInsert.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_post_insert_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Post Insert"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
            // Third check: pre update, using dvt_pre_update_sequence.
            if(!preUpdate.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_pre_update_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Pre Update"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
            // Fourth check: post update, using dvt_post_update_sequence.
            if(!postUpdate.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_post_update_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Post Update"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
            // Fifth check: pre delete, using dvt_pre_delete_sequence.
            if(!preDelete.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_pre_delete_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Pre Delete"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
            // Last check: post delete, using dvt_post_delete_sequence. Passing it means no unset
            // trigger is still referenced by dvt.
            if(!postDelete.equals("1"))
            {
                tcDataSet dvtDataSet = new tcDataSet();
                String query = "select count(*) as counter from dvt where evt_key=" + eventKey + " and dvt_post_delete_sequence >= 0";
                dvtDataSet.setQuery(getDataBase(), query);
                dvtDataSet.executeQuery();
                int count = dvtDataSet.getInt("counter");
                inUse = count > 0;
                if(inUse)
                {
                    logger.error(LoggerMessages.getMessage("EVTTriggerinuse", "tcEVT/eventPreUpdate"));
                    handleError("DOBJ.EVT_TRIGGER_IN_USE", new String[] {
                        "Post Delete"
                    }, new String[] {
                        ""
                    });
                    return;
                }
            }
        }
        catch(Exception exception)
        {
            // An exception from any of the six queries blocks the update rather than being
            // ignored.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/eventPreUpdate", exception.getMessage()), exception);
            handleError("DOBJ.EVT_TRIGGER_CHK_ERR");
            return;
        }
        // This is reached only for non-adapter packages whose name checks, trigger-required check
        // and all six in-use checks passed.
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEVT/eventPreUpdate"));
    }

    /**
     * Sets trigger flags by package. The adapterGlue flags are filled in only when none is set.
     * The other two packages have all six flags overwritten whatever the input held.
     */
    private void setAdapterDefaults(String packageName)
    {
  // The flags are read and trimmed the same way as in the callers, so " 1" counts as set here too.
  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/setAdapterDefaults"));
        String preInsert = getString("evt_pre_insert").trim();
        String postInsert = getString("evt_post_insert").trim();
        String preUpdate = getString("evt_pre_update").trim();
        String postUpdate = getString("evt_post_update").trim();
        String preDelete = getString("evt_pre_delete").trim();
        String postDelete = getString("evt_post_delete").trim();
        // noTriggerSet only affects the adapterGlue branch. The other two packages overwrite the
        // flags whatever this value is.
        boolean noTriggerSet = !preInsert.equals("1") && !postInsert.equals("1") && !preUpdate.equals("1") && !postUpdate.equals("1") && !preDelete.equals("1") && !postDelete.equals("1");
        // Turns on pre insert and pre update only when the caller set no flag, so any explicit
        // choice is kept.
        if(packageName.equals("com.selmedor.xl.adapterGlue") && noTriggerSet)
        {
            // Example: with all six flags "0", pre insert and pre update become "1" and the rest
            // stay "0". If post delete was already "1", nothing is changed.
            setString("evt_pre_insert", "1");
            setString("evt_pre_update", "1");
        }
        else
        if(packageName.equals("com.selmedor.xl.adapterGlue.ScheduleItemEvents"))
        {
            // ScheduleItemEvents always ends with only post insert and post update on, which keeps
            // the row valid even though no flag check follows.
            setString("evt_post_insert", "1");
            setString("evt_post_update", "1");
            setString("evt_pre_insert", "0");
            setString("evt_pre_update", "0");
            setString("evt_post_delete", "0");
            setString("evt_pre_delete", "0");
        }
        else
        if(packageName.equals("com.selmedor.xl.dataobj.rulegenerators"))
        {
            // rulegenerators ends with all six flags "0". This is allowed because both callers
            // skip the trigger-required check for adapter packages.
            setString("evt_post_insert", "0");
            setString("evt_post_update", "0");
            setString("evt_pre_insert", "0");
            setString("evt_pre_update", "0");
            setString("evt_post_delete", "0");
            setString("evt_pre_delete", "0");
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/setAdapterDefaults"));
    }

    /**
     * The empty body replaces the base pre-delete step, so deleting an evt row runs no checks from
     * this class.
     */
    protected void eventPreDelete()
    {
    }

    /**
     * Deletes every dvt row that holds this event's key, one at a time, through a tcDVT data
     * object so that its own pre-delete and post-delete handling applies.
     */
    private void removeDvtReference()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/removeDvtReference"));
        try
        {
            tcDataSet dvtDataSet = new tcDataSet();
            // The key is taken from this object's data set in SQL form, and each selected row
            // supplies the keys and row version needed to build its data object.
            String query = "SELECT dob_key, evt_key, dvt_rowver FROM dvt WHERE evt_key=" + getDataSet().getSqlText("evt_key");
            dvtDataSet.setQuery(getDataBase(), query);
            dvtDataSet.executeQuery();
            // Rows are visited by index, and goToRow must come before the getString calls so they
            // read the current row.
            for(int i = 0; i < dvtDataSet.getRowCount(); i++)
            {
                dvtDataSet.goToRow(i);
                // The dvt row is identified by the pair dob_key and evt_key plus its row version,
                // which the data object needs to delete that exact row.
                tcDVT dvt = new tcDVT(this, dvtDataSet.getString("dob_key"), dvtDataSet.getString("evt_key"), dvtDataSet.getByteArray("dvt_rowver"));
                // The error receiver is attached only for the delete, so any error it reports
                // reaches this object's handleError. An exception from delete jumps to the catch
                // and ends the loop, leaving later rows in place.
                dvt.addErrorReceiver(this);
                dvt.delete();
                dvt.removeErrorReceiver(this);
            }
        }
        catch(Exception exception)
        {
            // The exception is both logged and passed to handleError with a general message and
            // remedy.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/removeDvtReference", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting DVT entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEVT/removeDvtReference"));
    }

    /**
     * For each mil row pointing at this event, its mav rows are deleted first and then the mil
     * row's evt_key is cleared and saved. The mil rows themselves are kept.
     */
    private void removeMilReference()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/removeMilReference"));
        try
        {
            tcDataSet milDataSet = new tcDataSet();
            String query = "SELECT mil_key, tos_key, mil_rowver FROM mil WHERE evt_key=" + getDataSet().getSqlText("evt_key");
            milDataSet.setQuery(getDataBase(), query);
            milDataSet.executeQuery();
            for(int i = 0; i < milDataSet.getRowCount(); i++)
            {
                milDataSet.goToRow(i);
                // The mav rows are fetched per mil row by mil_key, so they are removed before that
                // mil row is changed.
                tcDataSet mavDataSet = new tcDataSet();
                String mavQuery = "SELECT mil_key, adv_key, mav_rowver FROM mav WHERE mil_key=" + milDataSet.getSqlText("mil_key");
                mavDataSet.setQuery(getDataBase(), mavQuery);
                mavDataSet.executeQuery();
                for(int j = 0; j < mavDataSet.getRowCount(); j++)
                {
                    mavDataSet.goToRow(j);
                    // Each mav row is identified by mil_key and adv_key with its row version.
                    tcMAV mav = new tcMAV(this, mavDataSet.getString("mil_key"), mavDataSet.getString("adv_key"), mavDataSet.getByteArray("mav_rowver"));
                    mav.addErrorReceiver(this);
                    mav.delete();
                    mav.removeErrorReceiver(this);
                }

                // The mil data object is built from mil_key, tos_key and the row version taken
                // from the outer query.
                tcMIL mil = new tcMIL(this, milDataSet.getString("mil_key"), milDataSet.getString("tos_key"), milDataSet.getByteArray("mil_rowver"));
                mil.addErrorReceiver(this);
                // Setting evt_key to null and saving detaches the milestone from the event instead
                // of deleting it.
                mil.setString("evt_key", null);
                mil.save();
                mil.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/removeMilReference", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while removing EVT references from MlL"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEVT/removeMilReference"));
    }

    /**
     * Deletes each odv row that holds this event's key, using the same load-then-delete pattern as
     * the dvt method.
     */
    private void removeOdvReference()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/removeOdvReference"));
        try
        {
            tcDataSet odvDataSet = new tcDataSet();
            String query = "SELECT obj_key, evt_key, odv_rowver FROM odv WHERE evt_key=" + getDataSet().getSqlText("evt_key");
            odvDataSet.setQuery(getDataBase(), query);
            odvDataSet.executeQuery();
            for(int i = 0; i < odvDataSet.getRowCount(); i++)
            {
                odvDataSet.goToRow(i);
                // Each odv row is identified by obj_key and evt_key with its row version.
                tcODV odv = new tcODV(this, odvDataSet.getString("obj_key"), odvDataSet.getString("evt_key"), odvDataSet.getByteArray("odv_rowver"));
                odv.addErrorReceiver(this);
                odv.delete();
                odv.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/removeOdvReference", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting ODV entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEVT/removeOdvReference"));
    }

    /**
     * Deletes each sre row whose evt_key matches this event, through a tcSRE data object.
     */
    private void removeSreReference()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcEVT/removeSreReference"));
        try
        {
            tcDataSet sreDataSet = new tcDataSet();
            String query = "SELECT sre_key, sdk_key, sre_rowver FROM sre WHERE evt_key=" + getDataSet().getSqlText("evt_key");
            sreDataSet.setQuery(getDataBase(), query);
            sreDataSet.executeQuery();
            for(int i = 0; i < sreDataSet.getRowCount(); i++)
            {
                sreDataSet.goToRow(i);
                // Each sre row is built from sre_key and sdk_key with its row version. The evt_key
                // is used only to select the rows.
                tcSRE sre = new tcSRE(this, sreDataSet.getString("sre_key"), sreDataSet.getString("sdk_key"), sreDataSet.getByteArray("sre_rowver"));
                sre.addErrorReceiver(this);
                sre.delete();
                sre.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcEVT/removeSreReference", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting SRE entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcEVT/removeSreReference"));
    }

 /**
  * A single static logger is shared by all instances, and the methods here write their entry, exit
  * and error messages to it.
  */
 private static Logger logger = Logger.getLogger("Xellerate.Server");

}

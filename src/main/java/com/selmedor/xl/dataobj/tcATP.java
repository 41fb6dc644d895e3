/*
 * Keeps atp rows, each tied to a task through adt_key, with the task key given at initialization
 * held in isAdtKey. Before insert it fills a blank adt_key from isAdtKey and a blank sequence from
 * the highest sibling sequence. Before delete it deletes the adm rows that point at the row and
 * strips the row from adl links. After insert or delete it sets the adapter that owns the task to
 * "Recompile". Inserts and deletes therefore need initialize with a numeric adtKey, or the status
 * step fails and is only logged.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcATPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcATP extends tcTableDataObj
    implements _tcATPIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Task key from initialize; the no-argument and server-object constructors start it as an
     * empty string, while the keyed constructor sets it only through initialize, so a null adtKey
     * stays null.
     */
    protected String isAdtKey;

    public tcATP()
    {
        isTableName = "atp";
        isKeyName = "atp_key";
        isAdtKey = "";
    }

    protected tcATP(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "atp";
        isKeyName = "atp_key";
        isAdtKey = "";
    }

    public tcATP(tcOrbServerObject serverObject, String key, String adtKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "atp";
        isKeyName = "atp_key";
        initialize(key, adtKey, rowVersion);
    }

    /**
     * Same effect as initialize, wrapped in debug logging.
     */
    public void ATP_initialize(String key, String adtKey, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/ATP_initialize"));
        initialize(key, adtKey, rowVersion);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/ATP_initialize"));
    }

    public void initialize(String key, String adtKey, byte rowVersion[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/initialize"));
        super.initialize(key, rowVersion);
        isAdtKey = adtKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/initialize"));
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/eventPreInsert"));
        // The else belongs to the inner if, so handleError runs only when both the row's adt_key
        // and isAdtKey are blank; a non-blank adt_key on the row is never replaced.
        if(getString("adt_key").trim().equals(""))
            if(!isAdtKey.trim().equals(""))
            {
                setString("adt_key", isAdtKey);
            } else
            {
                logger.error(LoggerMessages.getMessage("NoTaskFound", "tcATP/eventPreInsert"));
                handleError("DOBJ.ADT_NO_TASK");
            }
        // Only a blank sequence is computed, so a sequence the caller set explicitly is kept.
        if(getString("ATP_SEQUENCE").equals("") || getString("ATP_SEQUENCE") == null)
            setParameterSquence();
        // Both defaults are written before the base pre-insert step runs.
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/eventPreInsert"));
    }

    // Places the new parameter after the highest existing sequence of its parent.
    private void setParameterSquence()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/setParameterSquence"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Siblings are the atp rows sharing this row's atp_parent_key; getSqlText supplies
            // that value for the SQL text.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT MAX(atp_sequence) as max_sequence FROM atp WHERE atp_parent_key=").append(getDataSet().getSqlText("atp_parent_key")).toString());
            dataSet.executeQuery();
            // MAX gives a blank result when the parent has no parameters yet, so the first one
            // gets 1; a stored maximum of 0 also gives 1, and a maximum of 3 gives 4.
            if(dataSet.getString("max_sequence").equals("0") || dataSet.getString("max_sequence").trim().equals(""))
                setInt("atp_sequence", 1);
            else
                setInt("atp_sequence", Integer.parseInt(dataSet.getString("max_sequence")) + 1);
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcATP/setParameterSquence", exception.getMessage()), exception);
            // A failed query or a maximum that Integer.parseInt rejects is passed to handleError
            // with a generic message and the exception.
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while querying ATP table"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/setParameterSquence"));
    }

    /**
     * Exceptions from either cleanup loop are logged and not rethrown, so an adm or adl row that
     * fails ends the cleanup for the rows after it.
     */
    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/eventPreDelete"));
        tcDataSet admSet;
        tcADM adm;
        int row;
        try
        {
            admSet = new tcDataSet();
            // An adm row counts as dependent if it refers to this parameter through either atp_key
            // or adm_atp_key.
            admSet.setQuery(getDataBase(), (new StringBuffer()).append("select adm_key, adm_rowver from adm where atp_key=").append(getSqlText("atp_key")).append(" or adm_atp_key=").append(getSqlText("atp_key")).toString());
            admSet.executeQuery();
            for(row = 0; row < admSet.getRowCount(); row++)
            {
                admSet.goToRow(row);
                adm = new tcADM(this, admSet.getString("adm_key"), getSqlText("atp_key"), admSet.getByteArray("adm_rowver"));
                adm.addErrorReceiver(this);
                // Each dependent adm delete is told not to update the adapter status; this
                // object's own eventPostDelete calls updateAdpStatus once after its delete.
                adm.allowAdpStatusUpdate(false);
                adm.delete();
                adm.removeErrorReceiver(this);
            }

            tcDataSet adlSet = new tcDataSet();
            adlSet.setQuery(getDataBase(), (new StringBuffer()).append("select adl_key, adl_left_adt_key, adl_right_adt_key, adl_rowver from adl where atp_key=").append(getSqlText("atp_key")).toString());
            adlSet.executeQuery();
            for(int adlRow = 0; adlRow < adlSet.getRowCount(); adlRow++)
            {
                adlSet.goToRow(adlRow);
                // Each link is loaded with the row's own adt_key column, while the side checks
                // below compare against isAdtKey.
                tcADL adl = new tcADL(this, adlSet.getString("adl_key"), getString("adt_key"), adlSet.getByteArray("adl_rowver"));
                adl.setString("atp_key", "");
                // Only a side whose task key equals isAdtKey loses its qualifier and type; when
                // both sides match, both are nulled, and the link row itself is saved, not
                // deleted.
                if(adl.getString("adl_left_adt_key").equals(isAdtKey))
                {
                    adl.setNull("adl_left_qualifier", true);
                    adl.setNull("adl_left_type", true);
                }
                if(adl.getString("adl_right_adt_key").equals(isAdtKey))
                {
                    adl.setNull("adl_right_qualifier", true);
                    adl.setNull("adl_right_type", true);
                }
                adl.addErrorReceiver(this);
                adl.removeErrorReceiver(this);
                adl.save();
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcATP/eventPreDelete", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/eventPreDelete"));
    }

    /**
     * Inserting or deleting a parameter sets the adapter to "Recompile"; eventPostUpdate below
     * leaves the adapter status untouched.
     */
    protected void eventPostInsert()
    {
        updateAdpStatus();
        super.eventPostInsert();
    }

    protected void eventPostUpdate()
    {
        super.eventPostUpdate();
    }

    protected void eventPostDelete()
    {
        updateAdpStatus();
        super.eventPostDelete();
    }

    // Marks the owning adapter for recompilation after its parameters change.
    private void updateAdpStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcATP/updateAdpStatus"));
        String methodName = "tcATP:updateAdpStatus";
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // The adapter is found through the task: adt.adt_key must equal isAdtKey parsed as a
            // long, and a blank or non-numeric key throws here and is only logged, leaving the
            // status as it was.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select adp.adp_key, adp_status, adp_rowver from adp adp, adt adt where adt.adp_key = adp.adp_key and adt.adt_key = ").append(Long.parseLong(isAdtKey.trim())).toString());
            dataSet.executeQuery();
            dataSet.goToRow(0);
            String adpStatus = dataSet.getString("adp_status").trim();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "sAdpStatus", adpStatus));
            // A save happens only when the status differs, so repeated changes to an adapter
            // already marked "Recompile" write nothing more.
            if(!adpStatus.equals("Recompile"))
            {
                tcADP adp = new tcADP(this, dataSet.getString("adp_key"), dataSet.getByteArray("adp_rowver"));
                adp.setString("adp_status", "Recompile");
                adp.save();
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcATP/updateAdpStatus", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcATP/updateAdpStatus"));
    }

}

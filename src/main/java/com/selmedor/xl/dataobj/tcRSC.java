/*
 * Table-backed data object for rows of the rsc table, each tied to a mil_key held in isMilKey. A
 * constructor or initialize binds the key, mil key and row version, and the inherited save and
 * delete flow then runs the pre-insert, pre-update and pre-delete hooks defined here. Inserts
 * write isMilKey into the row and require rsc_data to be unique within that mil_key. Updates and
 * deletes are refused while any osi row references the rsc_key, and a delete first removes each
 * matching rgm row through tcRGM.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRSCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRSC extends tcTableDataObj
    implements _tcRSCIntfOperations
{

    /**
     * Sets only the table and key names; isMilKey stays empty until initialize supplies a value.
     */
    public tcRSC()
    {
        isTableName = "rsc";
        isKeyName = "rsc_key";
        isMilKey = "";
    }

    protected tcRSC(tcOrbServerObject orbServerObject)
    {
        super(orbServerObject);
        isTableName = "rsc";
        isKeyName = "rsc_key";
        isMilKey = "";
    }

    /**
     * Builds a bound instance in one step, the same as the protected constructor followed by
     * initialize.
     */
    public tcRSC(tcOrbServerObject orbServerObject, String key, String milKey, byte rowVersion[])
    {
        super(orbServerObject);
        isTableName = "rsc";
        isKeyName = "rsc_key";
        isMilKey = "";
        initialize(key, milKey, rowVersion);
    }

    /**
     * Same as initialize, under a second name.
     */
    public void RSC_initialize(String key, String milKey, byte rowVersion[])
    {
        initialize(key, milKey, rowVersion);
    }

    /**
     * The parent initialize is given only the key and row version, so the mil key is stored here
     * and later written into the row by eventPreInsert.
     */
    public void initialize(String key, String milKey, byte rowVersion[])
    {
        super.initialize(key, rowVersion);
        isMilKey = milKey;
    }

    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/eventPreInsert"));
        // mil_key is written before validation so that the uniqueness query in validateRscData
        // filters on this row's parent.
        setString("mil_key", isMilKey);
        // On a duplicate the method returns before super.eventPreInsert, and the failure is
        // reported only through handleError.
        if(!validateRscData())
        {
            return;
        } else
        {
            super.eventPreInsert();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/eventPreInsert"));
            return;
        }
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/eventPreUpdate"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            // Counts osi rows that reference this rsc_key; any count above zero blocks the update.
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from osi where rsc_key=").append(getSqlText("rsc_key")).append("").toString());
            dataSet.executeQuery();
            if(dataSet.getInt("counter") > 0)
            {
                handleError("DOBJ.RSC_IN_USE");
                logger.error(LoggerMessages.getMessage("InUse", "tcRSC/eventPreUpdate"));
                // Returning inside the try also skips super.eventPreUpdate and the exit log.
                return;
            }
            if(!validateRscData())
            {
                return;
            }
        }
        catch(Exception exception)
        {
            // A failed query is only logged, and execution then falls through to
            // super.eventPreUpdate.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSC/eventPreUpdate", exception.getMessage()), exception);
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/eventPreUpdate"));
    }

    protected void eventPreDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/eventPreDelete"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from osi where rsc_key=").append(getSqlText("rsc_key")).append("").toString());
            dataSet.executeQuery();
            if(dataSet.getInt("counter") > 0)
            {
                handleError("DOBJ.RSC_IN_USE");
                logger.error(LoggerMessages.getMessage("InUse", "tcRSC/eventPreDelete"));
                return;
            }
            // A row whose rsc_data is UNKNOWN is kept unless setDeleteUnknownAllowed(true) was
            // called beforehand.
            if(getString("rsc_data").equals("UNKNOWN") && !ibDeleteUnknownAllowed)
            {
                handleError("DOBJ.RSC_CANNOT_DELETE_UNKNOWN");
                logger.error(LoggerMessages.getMessage("CannotDelete", "tcRSC/eventPreDelete"));
                return;
            }
            tcDataSet rgmDataSet = new tcDataSet();
            // Each rgm row for this rsc_key is deleted through its own tcRGM, using that row's
            // version, while this object receives the tcRGM errors.
            rgmDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select mil_key, rgm_rowver from rgm where rsc_key=").append(getSqlText("rsc_key")).append("").toString());
            rgmDataSet.executeQuery();
            for(int i = 0; i < rgmDataSet.getRowCount(); i++)
            {
                rgmDataSet.goToRow(i);
                // rsc_key comes from this object, while mil_key and the row version come from the
                // current rgm row.
                tcRGM rgm = new tcRGM(this, getString("rsc_key"), rgmDataSet.getString("mil_key"), rgmDataSet.getByteArray("rgm_rowver"));
                rgm.addErrorReceiver(this);
                rgm.delete();
                rgm.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSC/eventPreDelete", exception.getMessage()), exception);
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/eventPreDelete"));
    }

    /**
     * Must be called before delete so that a row with rsc_data UNKNOWN can be removed.
     */
    public void setDeleteUnknownAllowed(boolean allowed)
    {
        ibDeleteUnknownAllowed = allowed;
    }

    protected boolean validateRscData()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/validateRscData"));
        try
        {
            // The uniqueness query runs only when rsc_data differs from getCurrentString, so
            // saving an unchanged code does not count the row's own stored value. Example:
            // changing rsc_data from A to B under mil_key M fails if another row in M already has
            // B.
            if(!getString("rsc_data").equals(getCurrentString("rsc_data")))
            {
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as counter from rsc rsc where rsc.rsc_data=").append(getSqlText("rsc_data")).append(" and rsc.mil_key=").append(getSqlText("mil_key")).toString());
                dataSet.executeQuery();
                if(dataSet.getInt("counter") > 0)
                {
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "The response code must be unique."
                    }, new String[0]);
                    logger.error(LoggerMessages.getMessage("MustBeUnique", "tcRSC/validateRscData"));
                    return false;
                }
            }
        }
        catch(Exception exception)
        {
            // After an exception is logged, execution continues to the exit log, and the method
            // returns true.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSC/validateRscData", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/validateRscData"));
        return true;
    }

    private void removeRgmReferences()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/removeRgmReferences"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT rsc_key, mil_key, rgm_rowver FROM rgm WHERE mil_key=").append(getDataSet().getSqlText("mil_key")).toString());
            dataSet.executeQuery();
            for(int i = 0; i < dataSet.getRowCount(); i++)
            {
                dataSet.goToRow(i);
                tcRGM rgm = new tcRGM(this, dataSet.getString("rsc_key"), dataSet.getString("mil_key"), dataSet.getByteArray("rgm_rowver"));
                rgm.addErrorReceiver(this);
                rgm.delete();
                rgm.removeErrorReceiver(this);
            }

        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSC/removeRgmReferences", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting RGM entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/removeRgmReferences"));
    }

    /**
     * Counts osi rows with this object's mil_key. When that count is zero, the superclass performs
     * the real delete. Otherwise the delete is skipped, yet true is still returned.
     */
    protected boolean deleteImplementation()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSC/deleteImplementation"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) OSI_TOTAL FROM osi WHERE mil_key=").append(getDataSet().getSqlText("mil_key")).toString());
            dataSet.executeQuery();
            // The row is only really deleted when no process instance uses the milestone
            if(dataSet.getInt("OSI_TOTAL") == 0)
            {
                return super.deleteImplementation();
            } else
            {
                return true;
            }
        }
        catch(Exception exception)
        {
            // Any exception is logged and reported as a general error, and the method then returns
            // false.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSC/deleteImplementation", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting RGM entry"
            }, new String[] {
                "Contact System Administrator"
            }, exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSC/deleteImplementation"));
        }
        return false;
    }

    /**
     * Parent mil_key value. The constructors set it to the empty string, and initialize replaces
     * it.
     */
    protected String isMilKey;
    /**
     * Defaults to false, so rows whose rsc_data is UNKNOWN cannot be deleted until the setter is
     * called.
     */
    private boolean ibDeleteUnknownAllowed = false;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

}

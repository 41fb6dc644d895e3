/*
 * Data object for ADL rows, each tied to an adapter task through adt_key. A task key given to
 * initialize fills a blank adt_key on insert. After each insert, update and delete, the task's
 * adapter is set to "Recompile" through tcADP unless it already has that status. Each step runs
 * before the matching superclass event.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcADLIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcADL
    extends tcTableDataObj
    implements _tcADLIntfOperations
{

	private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Task key from initialize; in updateAdpStatus it is used only when the row's adt_key is
     * blank.
     */
    protected String isAdtKey;

    public tcADL()
    {
        super();
        isTableName = "ADL";
        isKeyName = "ADL_key";
        isAdtKey = "";
    }

    protected tcADL(tcOrbServerObject tcsoorbserverobject)
    {
        super(tcsoorbserverobject);
        isTableName = "ADL";
        isKeyName = "ADL_key";
        isAdtKey = "";
    }

    /**
     * In this constructor isAdtKey is set only by initialize, so adtKey becomes this row's
     * fallback task key.
     */
    public tcADL(tcOrbServerObject tcsoorbserverobject, String adlKey, String adtKey, byte rowver[])
    {
        super(tcsoorbserverobject);
        isTableName = "ADL";
        isKeyName = "ADL_key";
        initialize(adlKey, adtKey, rowver);
    }

    public void ADL_initialize(String adlKey, String adtKey, byte rowver[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/eventPreInsert"));
        initialize(adlKey, adtKey, rowver);
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/eventPreInsert"));
    }

    public void initialize(String adlKey, String adtKey, byte rowver[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/initialize"));
        super.initialize(adlKey, rowver);
        isAdtKey = adtKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/initialize"));
    }

    /**
     * Fills a blank adt_key from isAdtKey. With both blank it reports DOBJ.ADT_NO_TASK and still
     * calls super.eventPreInsert.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/ eventPreInsert"));
        if(getString("adt_key").trim().equals(""))
        {
            if(!isAdtKey.trim().equals(""))
                setString("adt_key", isAdtKey);
            else{
            	logger.error(LoggerMessages.getMessage("NoTaskFound", "tcADL/eventPreInsert"));
                handleError("DOBJ.ADT_NO_TASK");
            }
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/eventPreInsert"));
    }

    /**
     * Marks the adapter for recompile before the superclass post-insert step; update and delete
     * follow the same order.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/eventPostInsert"));
        updateAdpStatus();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/eventPostInsert"));
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/eventPostUpdate"));
        updateAdpStatus();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/eventPostUpdate"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/eventPostDelete"));
        updateAdpStatus();
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/eventPostDelete"));
    }

    /**
     * Finds the task's adapter through the adt and adp join and saves it with status "Recompile"
     * through a tcADP built from its key and adp_rowver. When the trimmed status already equals
     * "Recompile", nothing is saved. Here the row's adt_key takes precedence and isAdtKey is only
     * the fallback, which is the reverse of the order the adj data object uses.
     */
    private void updateAdpStatus()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADL/updateAdpStatus"));
        String methodId = "tcADL:updateAdpStatus";
        try
        {
            tcDataSet adapterData = new tcDataSet();
            // Example: a row adt_key of " 7 " is not blank after trimming, so toKeyLiteral turns
            // it into 7 for the query. If adt_key and isAdtKey are both blank, parseLong throws
            // and the catch logs it.
            adapterData.setQuery(getDataBase(), 
            		new StringBuffer()
					.append("select adp.adp_key, adp_status, adp_rowver from adp adp, adt adt where adt.adp_key = adp.adp_key and adt.adt_key = ")
					.append(toKeyLiteral(getString("adt_key").trim().equals("") ? isAdtKey : getString("adt_key")))
					.toString());
            adapterData.executeQuery();
            adapterData.goToRow(0);
            String sAdpStatus = adapterData.getString("adp_status").trim();
            logger.debug(LoggerMessages.getMessage("DataMethodDebug", methodId, "sAdpStatus", sAdpStatus));
            if(!sAdpStatus.equals("Recompile"))
            {
                tcADP adapter = new tcADP(this, adapterData.getString("adp_key"), adapterData.getByteArray("adp_rowver"));
                adapter.setString("adp_status", "Recompile");
                adapter.save();
            }
        }
        catch(Exception exception)
        {
            // Failures, including a non-numeric task key or a failed save, are only logged, so the
            // calling post event still reaches its superclass call.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcADL/updateAdpStatus",exception.getMessage()), exception);            
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADL/updateAdpStatus"));
    }

    /**
     * Normalises the key to a decimal long string, for example "  15 " to "15"; blank or
     * non-numeric text throws NumberFormatException.
     */
    private static String toKeyLiteral(String key)
    {
        return String.valueOf(Long.parseLong(key.trim()));
    }
}

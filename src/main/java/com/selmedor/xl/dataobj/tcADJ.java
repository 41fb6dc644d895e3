/*
 * Data object for adj rows, each tied to an adapter task through adt_key. A task key given to
 * initialize fills a blank adt_key on insert, and when not blank it also picks the task whose
 * adapter is looked up. After each insert, update and delete, that adapter's status is set to
 * "Recompile" through a tcADP object before the superclass event runs. An update is refused when
 * getCurrentString and getString give "1" and "0" for adj_persist while other adj rows name this
 * one as their parent.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcADJIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcADJ
    extends tcTableDataObj
    implements _tcADJIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Task key set by initialize; the two shorter constructors leave it as "". It fills a blank
     * adt_key on insert, and when not blank it takes precedence over the row's adt_key in
     * updateAdpStatus.
     */
    protected String isAdtKey;

    public tcADJ()
    {
        super();
        isTableName = "adj";
        isKeyName = "adj_key";
        isAdtKey = "";
    }

    protected tcADJ(tcOrbServerObject tcsoorbserverobject)
    {
        super(tcsoorbserverobject);
        isTableName = "adj";
        isKeyName = "adj_key";
        isAdtKey = "";
    }

    /**
     * Here isAdtKey is set only through initialize, so adtKey becomes the fallback task key for
     * this row.
     */
    public tcADJ(tcOrbServerObject tcsoorbserverobject, String adjKey, String adtKey, byte rowver[])
    {
        super(tcsoorbserverobject);
        isTableName = "adj";
        isKeyName = "adj_key";
        initialize(adjKey, adtKey, rowver);
    }

    /**
     * Named entry point that only wraps initialize with entry and exit logging.
     */
    public void ADJ_initialize(String adjKey, String adtKey, byte rowver[])
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/ADJ_initialize"));
        initialize(adjKey, adtKey, rowver);
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/ADJ_initialize"));
    }

    /**
     * Hands the row key and row version to the superclass, then keeps adtKey. A null adtKey makes
     * isAdtKey.trim() throw NullPointerException wherever it is reached; inside updateAdpStatus
     * that exception is caught and logged.
     */
    public void initialize(String adjKey, String adtKey, byte rowver[])
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/initialize"));
        super.initialize(adjKey, rowver);
        isAdtKey = adtKey;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/initialize"));        
    }

    /**
     * A row adt_key that is blank after trimming is filled from isAdtKey. If both are blank,
     * handleError reports DOBJ.ADT_NO_ADAPTER_TASK, and the method still goes on to
     * super.eventPreInsert.
     */
    protected void eventPreInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/eventPreInsert"));
        if(getString("adt_key").trim().equals(""))
        {
            if(!isAdtKey.trim().equals(""))
                setString("adt_key", isAdtKey);
            else{
            	logger.error(LoggerMessages.getMessage("NoAdapterTask", "tcADJ/eventPreInsert"));
                handleError("DOBJ.ADT_NO_ADAPTER_TASK");
            }
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/eventPreInsert"));
    }

    /**
     * Marks the adapter for recompile before the superclass post-insert step; update and delete
     * follow the same order.
     */
    protected void eventPostInsert()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/eventPostInsert"));
        updateAdpStatus();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/eventPostInsert"));
    }

    /**
     * Both the refusal and a query failure return early, so super.eventPreUpdate runs only when
     * the check passes or is skipped. A failure is reported as DOBJ.GEN_ERROR with the exception
     * attached.
     */
    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/eventPreUpdate"));
        try
        {
            // The child count runs only for the pair "1" from getCurrentString and "0" from
            // getString; any other pair, such as "1" and "1", skips it.
            if(getCurrentString("adj_persist").equals("1") && getString("adj_persist").equals("0"))
            {
                tcDataSet countData = new tcDataSet();
                countData.setQuery(getDataBase(),
                		new StringBuffer()
						.append("SELECT COUNT(*) as total FROM adj WHERE adj_parent_key=")
						.append(getSqlText("adj_key"))
						.toString());
                countData.executeQuery();
                // For example, two rows whose adj_parent_key equals this adj_key give total 2, so
                // DOBJ.ADJ_CONTAINS_PERSISTENT_REFERENCE is reported.
                if(countData.getInt("total") > 0){
                	logger.error(LoggerMessages.getMessage("PerRefFound", "tcAdJ/eventPreUpdate"));
                    handleError("DOBJ.ADJ_CONTAINS_PERSISTENT_REFERENCE");
                    return;
                }
            }
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcADJ/eventPreUpdate",exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred contact system administrator."
            }, new String[0], exception);
            return;
        }
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/eventPreInsert"));
    }

    protected void eventPostUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/eventPostUpdat"));
        updateAdpStatus();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/eventPostUpdat"));
    }

    protected void eventPostDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/eventPostDelete"));
        updateAdpStatus();
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/eventPostDelete"));        
    }

    /**
     * Sets the adapter found through isAdtKey, or the row's adt_key when isAdtKey is blank, to
     * "Recompile". The adapter is saved only when its
     * status differs, so repeated events do not write it again. The adp_rowver read here is handed
     * to tcADP together with the key.
     */
    private void updateAdpStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcADJ/updateAdpStatus"));
        String methodId = "tcADJ:updateAdpStatus";
        try
        {
            tcDataSet adapterData = new tcDataSet();
            // Joins adt to adp to get the adapter key, status and row version for the task. The
            // task key goes through toKeyLiteral, so " 42 " is appended as 42, and a non-numeric
            // key throws before the query runs.
            adapterData.setQuery(getDataBase(),
                    new StringBuffer()
					.append("select adp.adp_key, adp_status, adp_rowver from adp adp, adt adt where adt.adp_key = adp.adp_key and adt.adt_key = ")
					.append(toKeyLiteral(isAdtKey.trim().equals("") ? getString("adt_key") : isAdtKey))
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
        	// Exceptions are only logged, including those from parsing a blank or non-numeric
        	// adt_key. The calling event still goes on to its superclass call.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcADJ/updateAdpStatus",exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcADJ/updateAdpStatus"));
    }

    /**
     * Turns a key into a plain decimal string, so " 0042 " becomes "42". Long.parseLong throws
     * NumberFormatException for blank or non-numeric text or a value beyond the long range, and a
     * null key throws NullPointerException at trim.
     */
    private static String toKeyLiteral(String key)
    {
        return String.valueOf(Long.parseLong(key.trim()));
    }
}

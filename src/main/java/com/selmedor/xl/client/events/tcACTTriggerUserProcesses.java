/*
 * Starts user processes when an act row is saved. Depending on changes to ACT_DISABLED and
 * ACT_STATUS, it calls the superclass disable, enable and cancel triggers, then triggers each name
 * the superclass returns for the lookup. initOrcTosMap is overridden so the superclass works on
 * orc rows of this act that have no usr_key. initActKey must run before any trigger because
 * isActKey is concatenated into that query.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Vector;

public class tcACTTriggerUserProcesses
    extends tcTriggerUserProcesses
{

	/**
	 * Stays "" until initActKey runs at the start of implementation.
	 */
	private String isActKey = "";
    /**
     * Always true; passed unchanged to every trigger call.
     */
    private boolean ibCheckCancelled = true;
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public tcACTTriggerUserProcesses()
    {
        setEventName("Organization Trigger User Processes.");
    }

    protected void implementation()
        throws Exception
    {
    	initActKey();
        if(isValueChange("ACT_DISABLED", "1"))
            triggerDisable(ibCheckCancelled);
        
        if(isValueChange("ACT_DISABLED", "0"))
            triggerEnable(ibCheckCancelled);
        
        if(isValueChange("ACT_STATUS", "Deleted"))
            triggerCancel(ibCheckCancelled);
        // Every name returned is triggered with the same lookup code that produced it.
        Vector miNamesNeedTrigger = getMilNamesNeedTrigger("Lookup.ACT_PROCESS_TRIGGERS");
        for(int i = 0; i < miNamesNeedTrigger.size(); i++)
            trigger((String)miNamesNeedTrigger.elementAt(i), ibCheckCancelled, "Lookup.ACT_PROCESS_TRIGGERS");

    }

    private void initActKey()
    {
        isActKey = getDataObject().getString("act_key");
    }

	/**
	 * Rebuilds ioOrcTosMap from scratch as orc_key to tos_key for this act. activeOnly leaves out
	 * orc_status 'X' and 'PX', and rows without a tos_key are always excluded. On a
	 * tcDataSetException the map keeps whatever entries were added before the failure.
	 */
	protected void initOrcTosMap(boolean activeOnly){
		ioOrcTosMap = new HashMap();
		String oKey = null;
		String oName = null;
		String sql = null;
		if(activeOnly){
			sql = "select orc_key, tos_key from orc where usr_key is null and act_key="+isActKey + " and tos_key is not null and orc_status not in ('X', 'PX')";
		}else{
			sql = "select orc_key, tos_key from orc where usr_key is null and act_key="+isActKey + " and tos_key is not null";
		}
		tcDataSet objects = new tcDataSet();
		objects.setQuery(getDataBase(), sql);
		try{
			objects.executeQuery();
			for(int i=0; i<objects.getRowCount(); i++){
				objects.goToRow(i);
				oKey = objects.getString("orc_key");
				oName = objects.getString("tos_key");
				ioOrcTosMap.put(oKey, oName);
			}
		}catch(tcDataSetException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcACTTriggerUserProcesses/initOrcTosMap", e.getMessage()),
					e);
		}
	}

}

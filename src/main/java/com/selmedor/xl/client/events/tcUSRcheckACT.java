/*
 * Rejects saving a user whose organization is not active. Only inserts and updates that set a new,
 * non-blank act_key are checked.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcUSRcheckACT extends tcBaseEvent {
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public tcUSRcheckACT()
    {
        setEventName("Validating Organization for an User.");
    }

    protected void implementation()
        throws Exception
    {
        if(getDataObject().isDeleting())
            return;
        String lNewActKey = getDataObject().getString("act_key").trim();

        if(lNewActKey.equalsIgnoreCase(""))
            return;
        // On update, an unchanged act_key is accepted without a lookup.
        if(getDataObject().isUpdating())
        {
            String lOldActKey = getDataObject().getCurrentString("act_key").trim();
            if(lOldActKey.equals(lNewActKey))
                return;
        }

        String lActStatus;
        try {
			tcDataSet ltcDataSet = new tcDataSet();
			ltcDataSet.setQuery(getDataBase(), (new StringBuffer("select act_status from act where act_key=")).append(getDataObject().getSqlText("act_key")).toString());
			ltcDataSet.executeQuery();
			lActStatus = ltcDataSet.getString("act_status");
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRcheckACT/implementation", e.getMessage()), e);
			// A failed status query rejects the save instead of letting it through.
			handleError("DOBJ.EVT_REJECTION");
			return;
		}
        // The status is trimmed and compared in any letter case, so " active " passes.
        if(!lActStatus.trim().equalsIgnoreCase("Active"))
        {
            handleError("EVT.USR_INACTIVE_ACCT");
            return;
        }
    }
}

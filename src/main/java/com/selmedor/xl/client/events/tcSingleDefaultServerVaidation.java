/*
 * Keeps at most one default server for each act_key. After the current record is in place, it
 * counts the acs rows with acs_default='1' for the same act_key. If the count is above one, it
 * clears this record's default flag, saves it, and raises FTRL_ACS_SingleDefaultServer. Exceptions
 * inside the try are logged and not rethrown.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSingleDefaultServerVaidation extends tcBaseEvent
{

    public tcSingleDefaultServerVaidation()
    {
        setEventName("Single Default Server Vaidation");
    }

    protected void implementation()
        throws Exception
    {
        try
        {
            tcDataSet loDataSet = new tcDataSet();
            loDataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT COUNT(*) as TotalDefaultServers FROM acs acs WHERE acs.acs_default='1' and acs.act_key=").append(getDataObject().getSqlText("act_key")).toString());
            loDataSet.executeQuery();
            // Example: one server was already default and this record was also marked default, so
            // the count is 2. This record is then set back to "0" and saved before the error is
            // raised.
            int count = loDataSet.getInt("TotalDefaultServers");
            if(count > 1)
            {
                getDataObject().setString("acs_default", "0");
                getDataObject().save();
                handleError("FTRL_ACS_SingleDefaultServer");
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSingleDefaultServerVaidation/implementation", e.getMessage()), e);
        }
    }

    /**
     * Logger shared by all instances and used only in the catch block.
     */
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}

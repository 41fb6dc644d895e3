/*
 * Runs while an SDK record is being deleted and removes its default column rows, but only when the
 * SDK has no other columns. It counts the sdc rows for the sdk_key whose sdc_default is null or
 * '0'. When that count is zero, it lists the rows with sdc_default='1' and deletes each one
 * through a tcSDC built from that row's key and row version. Any exception in the queries or in a
 * deletion is reported as SDK.FAIL_DELETE_DEFAULT.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSDC;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSDKDeleteDefault extends tcBaseEvent
{

    public tcSDKDeleteDefault()
    {
        setEventName("Default SDK deletion.");
    }

    protected void implementation()
        throws Exception
    {
        if(getDataObject().isDeleting())
        {
            tcDataSet loDS = new tcDataSet();
            int liColCount = 0;
            int liDefCol = 0;
            tcSDC loDef = null;
            try
            {
                loDS.setQuery(getDatabase(), (new StringBuffer()).append("select count(*) as count from sdc where sdk_key=").append(getDataObject().getSqlText("sdk_key")).append(" and ").append("(sdc_default is null or sdc_default='0')").toString());
                loDS.executeQuery();
                // Example: an SDK with 3 default columns and 2 other columns yields 2 here, so
                // nothing is deleted. With 0 other columns, the loop below deletes all 3 defaults.
                liColCount = loDS.getInt("count");
                if(liColCount == 0)
                {
                    loDS.setQuery(getDatabase(), (new StringBuffer()).append("select sdc_key, sdc_rowver from sdc where sdk_key=").append(getDataObject().getSqlText("sdk_key")).append(" and sdc_default='1'").toString());
                    loDS.executeQuery();
                    // liColCount is reused here to hold the number of default rows to delete.
                    liColCount = loDS.getRowCount();
                    for(int li = 0; li < liColCount; li++)
                    {
                        loDS.goToRow(li);
                        loDef = new tcSDC(getDataObject(), loDS.getString("sdc_key"), getDataObject().getString("sdk_key"), loDS.getByteArray("sdc_rowver"));
                        // The data object receives this column's errors only while this one delete
                        // runs, and it is detached again right after.
                        loDef.addErrorReceiver(getDataObject());
                        loDef.delete();
                        loDef.removeErrorReceiver(getDataObject());
                    }

                }
            }
            catch(Exception e)
            {
                // loDef holds the last tcSDC built, so a receiver left attached by a failed delete
                // is detached before the error is raised. loDef is still null if a query failed
                // before any tcSDC was built.
                if(loDef != null)
                {
                    loDef.removeErrorReceiver(getDataObject());
                }
                handleError("SDK.FAIL_DELETE_DEFAULT");
            }
        }
    }
}

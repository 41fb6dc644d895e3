/*
 * Lookup field listing sdc names and labels for the active version of an sdk. A first query reads
 * the sdk_key from the tos row named by the current row's tos_key, and the returned query filters
 * sdc on that key and on sdk_active_version.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcLookupField;

public class tcPRFColName extends tcLookupField
{

    public tcPRFColName()
    {
    }

    public String getLookupQuery()
    {
        try
        {
            // No data set means no tos_key to read, so a 1=2 query returns an empty list.
            if (getDataSet() == null)
                return "select sdc.sdc_name,sdc.sdc_label from sdc sdc where 1=2";
            tcDataSet qdsTos = new tcDataSet();
            qdsTos.setQuery(getParentWindow().getDatabase(), "select tos.sdk_key from tos tos where tos.tos_key=" + getDataSet().getSqlText("tos_key"));
            qdsTos.executeQuery();
            return "select sdc_name,sdc.sdc_label from sdk sdk,sdc sdc where sdk.sdk_key = sdc.sdk_key and sdk.sdk_active_version = sdc.sdc_version and sdk.sdk_key =" + qdsTos.getSqlText("sdk_key");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Used when either query step throws; this one names the sysdm schema for sdc.
        return "select sdc.sdc_name,sdc.sdc_label from sysdm.sdc sdc where 1=2";
    }
}

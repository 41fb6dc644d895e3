/*
 * Lookup field that lists the ost statuses and keys reachable from the current row's mil_key
 * through tos, pkg and the package's obj_key. It builds its query fresh on each call and never
 * consults a query set with setLookupQuery.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcLookupField;

public class tcMSTStatus extends tcLookupField
{

    public tcMSTStatus()
    {
    }

    public String getLookupQuery()
    {
        try
        {
            // Without a data set the 1=2 filter yields no rows but keeps the ost_status, ost_key
            // columns.
            if (getDataSet() == null)
                return "select distinct ost.ost_status,ost.ost_key from mil mil, ost ost, tos tos, pkg pkg where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=ost.obj_key and 1=2";
            return "select ost.ost_status,ost.ost_key from mil mil, ost ost, tos tos, pkg pkg where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=ost.obj_key and mil.mil_key=" + getDataSet().getSqlText("mil_key");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Fallback after an exception, which is printed instead of rethrown.
        return "select distinct ost.ost_status,ost.ost_key from mil mil, ost ost, tos tos, pkg pkg where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=ost.obj_key and 1=2";
    }
}

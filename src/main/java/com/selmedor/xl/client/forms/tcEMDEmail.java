/*
 * Lookup field whose query is built when asked for. A query already set on the field wins.
 * Otherwise it reads the current row's mil_key, follows tos to that row's pkg_key, and lists emd
 * rows of type P or G that have no pkg_key or match that package.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcLookupField;

public class tcEMDEmail extends tcLookupField
{

    public tcEMDEmail()
    {
    }

    public String getLookupQuery()
    {
        try
        {
            String msQry = super.getLookupQuery();
            // Only null or the empty string falls through to the derived query.
            if (msQry != null && !msQry.equalsIgnoreCase(""))
                return msQry;
            // With no data set there is no mil_key to read, so the 1=2 filter returns no rows but
            // keeps the emd_key and emd_name columns.
            if (getDataSet() == null)
                return "select emd.emd_key, emd.emd_name from emd emd where 1=2";
            tcDataSet qdsPkg = new tcDataSet();
            qdsPkg.setQuery(getParentWindow().getDatabase(), "SELECT pkg.pkg_key FROM tos tos, pkg pkg, mil mil WHERE mil.mil_key=" + getDataSet().getSqlText("mil_key") + " and tos.tos_key=mil.tos_key AND tos.pkg_key=pkg.pkg_key");
            qdsPkg.executeQuery();
            return "select emd.emd_key, emd.emd_name from emd emd where emd.emd_type in ('P','G') and (emd.pkg_key is null or emd.pkg_key=" + qdsPkg.getSqlText("pkg_key") + ")";
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only after an exception, which is printed rather than rethrown.
        return "select emd.emd_key, emd.emd_name from emd emd where 1=2";
    }
}

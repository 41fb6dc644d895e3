/*
 * On SDK insert, creates the sdc metadata rows for the standard columns every SDK gets, each saved
 * as its own tcSDC marked with sdc_default "1". Those default-marked rows are what the deletion
 * event looks for when it removes an SDK's default columns. Each column name is either fixed or
 * the sdk_name followed by a suffix, and each comes with a variant type code and a SQL length.
 * Example: sdk_name "UD_X" with sdk_type "P" gives UD_X_key, orc_key, pol_key and the eight UD_X
 * audit, note, rowver, data_level and version columns, 11 in all. Any other type except "O" gets
 * 10.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.dataobj.tcSDC;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSDKPrimaryColumns extends tcBaseEvent
{

    public tcSDKPrimaryColumns()
    {
        setEventName("Creating Primary Columns Metadata");
    }

    protected void implementation()
        throws Exception
    {
        if(getDataObject().isInserting())
        {
            String lsSDKName = getDataObject().getString("sdk_name");
            addColumn((new StringBuffer()).append(lsSDKName).append("_key").toString(), 8, 19);
            // Type "P" adds orc_key and type "O" adds obi_key; any other type adds neither link
            // column.
            if(getDataObject().getString("sdk_type").equals("P"))
            {
                addColumn("orc_key", 8, 19);
            } else
            if(getDataObject().getString("sdk_type").equals("O"))
            {
                addColumn("obi_key", 8, 19);
            }
            addColumn("pol_key", 8, 19);
            addColumn((new StringBuffer()).append(lsSDKName).append("_updateby").toString(), 8, 19);
            addColumn((new StringBuffer()).append(lsSDKName).append("_update").toString(), 4, 8);
            addColumn((new StringBuffer()).append(lsSDKName).append("_createby").toString(), 8, 19);
            addColumn((new StringBuffer()).append(lsSDKName).append("_create").toString(), 4, 8);
            addColumn((new StringBuffer()).append(lsSDKName).append("_note").toString(), 10, 5000);
            addColumn((new StringBuffer()).append(lsSDKName).append("_rowver").toString(), 12, 8);
            addColumn((new StringBuffer()).append(lsSDKName).append("_data_level").toString(), 9, 1);
            addColumn((new StringBuffer()).append(lsSDKName).append("_version").toString(), 7, 10);
        }
    }

    /**
     * Creates one column row for the current SDK. The empty key and the empty row-version array
     * give a tcSDC that is not yet stored, so save inserts it.
     */
    protected void addColumn(String lsName, int liVariantType, int liSQLLength)
        throws Exception
    {
        tcSDC loColumn = new tcSDC(getDataObject(), "", getDataObject().getString("sdk_key"), new byte[0]);
        try
        {
            loColumn.addErrorReceiver(getDataObject());
            loColumn.setString("sdc_name", lsName);
            // The integer variant type is stored as the name that tcVariantTypes gives for it, not
            // as the number.
            loColumn.setString("sdc_variant_type", tcVariantTypes.getVariantTypeName(liVariantType));
            loColumn.setInt("sdc_sql_length", liSQLLength);
            loColumn.setString("sdc_default", "1");
            loColumn.save();
            loColumn.removeErrorReceiver(getDataObject());
        }
        catch(Exception e)
        {
            // The error receiver is detached on both the success and the failure path, so a failed
            // save does not leave the data object attached.
            loColumn.removeErrorReceiver(getDataObject());
            handleError("SDK.FAIL_ADD_PRIMARY_COLS");
        }
    }
}

/*
 * Links and unlinks a pol_key row to a group by wrapping the pair in a tcPOGClient and passing it
 * to tcDataObjectHandler; editing a link does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcPOGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtUgpPol
    implements tcChildTableEditor
{

    public tcedtUgpPol()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet ds, String psUgpKey)
    {
        try
        {
            // The group key comes from the caller, not the row, and the row version starts as an
            // empty array.
            tcPOGClient moLinkClient =
                new tcPOGClient(ds, ds.getString("pol_key"), psUgpKey, new byte[0]);
            tcDataObjectHandler.save(parent, moLinkClient);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void OnEdit(tcBaseForm parent, tcDataSet ds)
    {
    }

    public void OnDelete(tcBaseForm parent, tcDataSet ds)
    {
        try
        {
            // Delete reads both keys and pog_rowver from the current row.
            tcPOGClient moLinkClient =
                new tcPOGClient(ds, ds.getString("pol_key"),
                    ds.getString("ugp_key"), ds.getByteArray("pog_rowver"));
            tcDataObjectHandler.delete(parent, moLinkClient);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}

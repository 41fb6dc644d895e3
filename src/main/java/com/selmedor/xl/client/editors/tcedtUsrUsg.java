/*
 * Adds and removes a user's membership in a group from the user's side, calling save and delete on
 * a tcUSGClient directly rather than through tcDataObjectHandler; editing does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcUSGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;

public class tcedtUsrUsg
    implements tcChildTableEditor
{

    public tcedtUsrUsg()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
        try
        {
            // The referenced key goes first as the user key and ugp_key second as the group, with
            // a single-byte row version array.
            tcUSGClient usg = new tcUSGClient(qds ,referencedKey,qds.getString("ugp_key"), new byte[] {0});
            usg.save();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public void OnEdit(tcBaseForm parent, tcDataSet qds)
    {

    }

    public void OnDelete(tcBaseForm parent, tcDataSet qds)
    {
        try
        {
            tcUSGClient usg = new tcUSGClient(qds, qds.getString("usr_key"), qds.getString("ugp_key"),qds.getByteArray("usg_rowver"));
            usg.delete();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Adds and removes a link between a group and the row's gpp_ugp_key by building a tcGPPClient and
 * handing it to tcDataObjectHandler to save or delete; editing does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcGPPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtUgpGpp
    implements tcChildTableEditor
{

    public tcedtUgpGpp()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
        try
        {
            tcGPPClient gpp = new tcGPPClient(qds, qds.getString("gpp_ugp_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, gpp);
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
    		// Add pairs gpp_ugp_key with the key passed in and an empty row version, while delete
    		// pairs it with ugp_key and gpp_rowver from the row.
    		tcGPPClient gpp = new tcGPPClient(qds, qds.getString("gpp_ugp_key"), qds.getString("ugp_key"), qds.getByteArray("gpp_rowver"));
            tcDataObjectHandler.delete(parent, gpp);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Adds and removes a tcMSGClient link identified by the row's mil_key and sta_key plus a group
 * key, saving or deleting it through tcDataObjectHandler; editing does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcMSGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtUgpMsg
    implements tcChildTableEditor
{

    public tcedtUgpMsg()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
    	try
        {
    		// The third key is the referenced key given by the caller, paired with an empty row
    		// version for a new record.
    		tcMSGClient msg = new tcMSGClient(qds, qds.getString("mil_key"), qds.getString("sta_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, msg);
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
            // Delete takes the group from ugp_key and sends msg_rowver with the request.
            tcMSGClient msg = new tcMSGClient(qds, qds.getString("mil_key"), qds.getString("sta_key"), qds.getString("ugp_key"), qds.getByteArray("msg_rowver"));
            tcDataObjectHandler.delete(parent, msg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

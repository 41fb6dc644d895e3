/*
 * Adds and removes a link between a win_key row and a group by building a tcUWPClient and saving
 * or deleting it through tcDataObjectHandler; editing does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcUWPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtUgpUwp
    implements tcChildTableEditor
{

    public tcedtUgpUwp()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
    	try
        {
    		// The group key comes from the caller, and a new link starts with an empty row
    		// version.
    		tcUWPClient uwp = new tcUWPClient(qds, qds.getString("win_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, uwp);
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
            // No row version is read from the row for delete; null is passed in its place.
            tcUWPClient uwp = new tcUWPClient(qds, qds.getString("win_key"), qds.getString("ugp_key"), null);
            tcDataObjectHandler.delete(parent, uwp);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

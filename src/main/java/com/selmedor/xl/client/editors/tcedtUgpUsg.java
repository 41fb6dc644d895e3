/*
 * Adds, removes and reprioritises a user's membership in a group. Add and delete wrap usr_key and
 * the group key in a tcUSGClient and pass it to tcDataObjectHandler. Edit opens tcfrmSetPriority
 * with form type 1 using the same two keys, then refreshes the parent's form holder. The
 * group-to-group editor works the same way with form type 2.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcUSGClient;
import com.selmedor.xl.client.forms.tcfrmSetPriority;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtUgpUsg
    implements tcChildTableEditor
{

    public tcedtUgpUsg()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
    	try
        {
    		// The user key goes first and the group key second, the same order the user-side
    		// editor uses.
    		tcUSGClient usg = new tcUSGClient(qds, qds.getString("usr_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, usg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public void OnEdit(tcBaseForm poParentWin, tcDataSet poQDS)
    {
        try
        {
            tcfrmSetPriority ioForm = new tcfrmSetPriority(false);
            tcfrmPopup moPopUpWindow = new tcfrmPopup(poParentWin, "Edit User priority field", true);
            ioForm.setFormType(1);
            ioForm.loadForEdit(moPopUpWindow, poQDS,poQDS.getString("usr_key"),
            		poQDS.getString("ugp_key"));
            moPopUpWindow.addForm(ioForm);
            poParentWin.getFormHolder().OnRefresh();
         
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public void OnDelete(tcBaseForm parent, tcDataSet qds)
    {
    	try
        {
            // Delete uses usg_rowver from the row, whereas add sends an empty array.
            tcUSGClient usg = new tcUSGClient(qds, qds.getString("usr_key"), qds.getString("ugp_key"), qds.getByteArray("usg_rowver"));
            tcDataObjectHandler.delete(parent, usg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

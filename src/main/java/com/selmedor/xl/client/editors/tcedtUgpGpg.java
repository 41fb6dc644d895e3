/*
 * Links and unlinks one group to another as a child-table editor. Add and delete wrap the link in
 * a tcGPGClient keyed by gpg_ugp_key and the other group key, then pass it to tcDataObjectHandler.
 * Edit opens a tcfrmSetPriority form with form type 2 to change the link's priority, then
 * refreshes the parent's form holder.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcGPGClient;
import com.selmedor.xl.client.forms.tcfrmSetPriority;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtUgpGpg
    implements tcChildTableEditor
{

    public tcedtUgpGpg()
    {
    }

    public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
    {
    	try
        {
            // A new link carries an empty row version array, whereas delete passes the stored
            // gpg_rowver.
            tcGPGClient gpg = new tcGPGClient(qds, qds.getString("gpg_ugp_key"), referencedKey, new byte[0]);
            tcDataObjectHandler.save(parent, gpg);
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
            tcfrmPopup moPopUpWindow = new tcfrmPopup(poParentWin, "Edit Sub Group priority field", true);
            ioForm.setFormType(2);
            ioForm.loadForEdit(moPopUpWindow, poQDS,poQDS.getString("gpg_ugp_key"),
            		poQDS.getString("ugp_key"));
            moPopUpWindow.addForm(ioForm);
            // The refresh runs straight after the form is added to the popup, whether or not
            // anything changed.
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
            tcGPGClient gpg = new tcGPGClient(qds, qds.getString("gpg_ugp_key"), qds.getString("ugp_key"), qds.getByteArray("gpg_rowver"));
            tcDataObjectHandler.delete(parent, gpg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Opens tcfrmUPT forms in popups to add, edit or delete one user defined field entry of a child
 * table. Add loads the form from the key it is given, while edit and delete load it from the
 * current row's lkv_decoded and upt_key. Delete never shows the popup and instead calls the form's
 * OnDelete and OnClose directly.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmUPT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtUdfUpt
    implements tcChildTableEditor
{

    public tcedtUdfUpt()
    {
    }

    public void OnAdd(tcBaseForm poParentForm, tcDataSet poDataSet, String st)
    {
        try{
            tcfrmUPT moForm = new tcfrmUPT(false);
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "User Defined Fields", false);
            moForm.loadFor(moPopup, st);
            moPopup.addForm(moForm);
            // This popup is sized 500 by 400, larger than the tcfrmSDC popups.
            moPopup.setSize(500, 400);
            moPopup.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void OnEdit(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        try{
             tcfrmUPT moForm = new tcfrmUPT(false);
             tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "User Defined Fields", false);
             // The decoded value and the key come from the data set's current row, in the same
             // argument order OnDelete uses.
             moForm.loadFor(moPopup, poDataSet.getString("lkv_decoded"), poDataSet.getString("upt_key"));
             moPopup.addForm(moForm);
             moPopup.setSize(500, 400);
             moPopup.show();
         }catch(Exception e){
             e.printStackTrace();
         }
    }

    public void OnDelete(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        tcfrmUPT moForm = new tcfrmUPT(false);
        try{
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Values", false);
            moForm.loadFor(moPopup, poDataSet.getString("lkv_decoded"), poDataSet.getString("upt_key"));
            moPopup.addForm(moForm);
        }catch(Exception e){
            e.printStackTrace();
        }
        moForm.OnDelete();
        moForm.OnClose();
    }
}

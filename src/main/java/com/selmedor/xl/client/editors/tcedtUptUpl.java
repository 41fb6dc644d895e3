/*
 * Works on one value row of a child list through tcfrmUPL forms in popups. Add loads the form from
 * the key it is given, and edit loads it from the row's upl_key and upt_key; neither calls show on
 * the popup. Delete loads the form the same way into a popup that is never shown, then calls the
 * form's OnDelete and OnClose.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmUPL;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtUptUpl
    implements tcChildTableEditor
{

    public tcedtUptUpl()
    {
    }

    public void OnAdd(tcBaseForm poParentForm, tcDataSet poDataSet, String st)
    {
        tcfrmUPL moForm = new tcfrmUPL(false);
        try
        {
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Values", true);
            moForm.loadFor(moPopup, st);
            moPopup.addForm(moForm);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void OnEdit(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        tcfrmUPL moForm = new tcfrmUPL(false);
        try
        {
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Values", true);
            moForm.loadFor(moPopup, poDataSet.getString("upl_key"), poDataSet.getString("upt_key"));
            moPopup.addForm(moForm);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void OnDelete(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        tcfrmUPL moForm = new tcfrmUPL(false);
        try
        {
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Values", false);
            moForm.loadFor(moPopup, poDataSet.getString("upl_key"), poDataSet.getString("upt_key"));
            moPopup.addForm(moForm);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The form is created outside the try so these two calls can reach it; they run after
        // loading, whether or not loading threw.
        moForm.OnDelete();
        moForm.OnClose();
    }
}

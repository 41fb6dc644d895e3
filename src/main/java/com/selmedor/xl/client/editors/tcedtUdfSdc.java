/*
 * Opens and drives a tcfrmSDC form over one row of a child table of user defined field entries,
 * through the tcChildTableEditor callbacks. Adding and editing each build a fresh form, load it
 * into a new popup and show it. Deleting loads the same kind of form from the selected row without
 * showing it, then calls the form's own delete and close. Add also passes the highest sdc_order
 * already in the data set, found by getSequence.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmSDC;
import com.selmedor.xl.client.forms.tcfrmUPT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtUdfSdc
    implements tcChildTableEditor
{

    public tcedtUdfSdc()
    {
    }

    public void OnAdd(tcBaseForm poParentForm, tcDataSet poDataSet, String psSdkKey)
    {
        try
        {
            tcfrmSDC moForm = new tcfrmSDC(false);
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "User Defined Fields", false);
            // The third argument is the largest sdc_order among the rows, so for orders 1, 4 and 2
            // the form receives 4.
            moForm.loadFor(moPopup, psSdkKey, getSequence(poDataSet));
            moPopup.addForm(moForm);
            moPopup.setSize(450, 300);
            moPopup.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
      }
    }

    public void OnEdit(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        try
        {
            tcfrmSDC moForm = new tcfrmSDC(false);
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "User Defined Fields", false);
            // Fields are read from the data set's current row, so the caller must have positioned
            // it on the selected entry first.
            moForm.loadFor(moPopup, poDataSet.getString("sdk_key"), poDataSet.getString("sdk_name"), poDataSet.getString("sdc_key"));
            moPopup.addForm(moForm);
            moPopup.setSize(450, 300);
            moPopup.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletion goes through a tcfrmSDC form loaded from the row's sdk_key, sdk_name and sdc_key,
     * as editing does.
     */
    public void OnDelete(tcBaseForm poParentForm, tcDataSet poDataSet)
    {
        tcfrmSDC moForm = new tcfrmSDC(false);
        try
        {
            tcfrmPopup moPopup = new tcfrmPopup(poParentForm, "Values", false);
            moForm.loadFor(moPopup, poDataSet.getString("sdk_key"), poDataSet.getString("sdk_name"), poDataSet.getString("sdc_key"));
            moPopup.addForm(moForm);
           
        }
        catch(Exception e)
        {
            e.printStackTrace();
      }
        // The popup is never shown; the loaded form performs the delete and is then closed.
        moForm.OnDelete();
        moForm.OnClose();
    }

    // Highest sdc_order found in the data set, 0 when it is empty
    int getSequence(tcDataSet poDataSet)
    {
        int mnMax = 0;
        try
        {
            for(int i = 0; i < poDataSet.getRowCount(); i++)
            {
                // Moves the data set's cursor row by row and leaves it on the last row; orders of
                // 0 or less never change the result.
                poDataSet.goToRow(i);
                int mnSeq = poDataSet.getInt("sdc_order");
                if(mnSeq > mnMax)
                    mnMax = mnSeq;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return mnMax;
    }
}

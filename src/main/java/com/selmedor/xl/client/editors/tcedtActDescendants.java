/*
 * A child-table editor for an organization's descendant organizations. Add and edit both open a
 * tcfrmActAsp tab: add calls loadFor2 with the parent key, and edit calls loadFor with the row's
 * act_key. Assign opens a dialog, and delete only unlinks the child rather than removing it. Every
 * action prints its exceptions and swallows them, so a failure leaves the table unchanged and
 * shows no message.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.base.tcChildTableEditorAddAssignDelete;
import com.selmedor.xl.client.dataobj.tcACTClient;
import com.selmedor.xl.client.dialogs.tcdlgAssignActDescendant;
import com.selmedor.xl.client.forms.tcfrmActAsp;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;

public class tcedtActDescendants
    implements tcChildTableEditorAddAssignDelete
{

    public tcedtActDescendants()
    {
    }

    @Override
    public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psParentKey)
    {
        try
        {
            actAspForm = new tcfrmActAsp(poParent);
            poParent.getFormHolder().addTab(actAspForm, "Organizations");
            actAspForm.loadFor2(psParentKey);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnAssign(tcBaseForm poParent, tcDataSet qds, String psParentKey)
    {
        try
        {
            // The dialog does its work from its constructor arguments, and the reference is only
            // kept in the field.
            iodlgAssignAct = new tcdlgAssignActDescendant(poParent.getFormHolder(), psParentKey);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnEdit(tcBaseForm poParent, tcDataSet qds)
    {
        try
        {
            actAspForm = new tcfrmActAsp(poParent);
            poParent.getFormHolder().addTab(actAspForm, "Organizations");
            actAspForm.loadFor(qds.getString("act_key"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnDelete(tcBaseForm poParent, tcDataSet qds)
    {
        try
        {
            // The row's act_rowver is passed with the key to the client that saves it.
            tcACTClient moAct = new tcACTClient(qds, qds.getString("act_key"), qds.getByteArray("act_rowver"));
            // An empty parent_key detaches the organization from its parent while the record
            // itself stays.
            moAct.setString("parent_key", "");
            moAct.save();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected tcfrmActAsp actAspForm;
    protected tcdlgAssignActDescendant iodlgAssignAct;
}

/*
 * An editor for the users of an organization. Add looks up the organization's name and opens a
 * tcfrmUsrAsp tab in mode 'N', and edit opens one in mode 'E' for the row's login. Delete is a
 * status change: the user's usr_status becomes Deleted, the change is saved through
 * tcDataObjectHandler and the parent's holder is refreshed.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.forms.tcfrmUsrAsp;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;

public class tcedtActUsr
    implements tcChildTableEditor
{

    public tcedtActUsr()
    {
    }

    @Override
    public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psActKey)
    {
        // The tab is added before the name lookup, so a failed query leaves an empty, unloaded tab
        // open.
        usrEditor = new tcfrmUsrAsp(poParent);
        poParent.getFormHolder().addTab(usrEditor, "Users");
        try
        {
            tcDataSet ds1 = new tcDataSet();
            // act_name comes from the first row. psActKey is concatenated into the SQL.
            ds1.setQuery(poParent.getDatabase(), "select act_name from act where act_key=" + psActKey);
            ds1.executeQuery();
            String actName = ds1.getString("act_name");
            usrEditor.loadForAct('N', psActKey, actName);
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
            usrEditor = new tcfrmUsrAsp(poParent);
            poParent.getFormHolder().addTab(usrEditor, "Users");
            // In edit mode the third argument is the user's login, while add passes the
            // organization's name in that position.
            usrEditor.loadForAct('E', qds.getString("act_key"), qds.getString("usr_login"));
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
            String msUsrStatus = qds.getString("usr_status");
            // The comparison ignores case, so any spelling of Deleted is refused with a dialog. A
            // null status throws, and the catch below prints it.
            if(msUsrStatus.equalsIgnoreCase("Deleted"))
            {
                tcErrorDialog.createErrorDialog(poParent.getFrame(), "User has already been deleted");
                return;
            }
            if(!msUsrStatus.equalsIgnoreCase("Deleted"))
            {
                // The new status is written both to the table row and to the client object that is
                // saved.
                qds.setString("usr_status", "Deleted");
                tcUSRClient moUser = new tcUSRClient(qds, qds.getString("usr_key"), qds.getByteArray("usr_rowver"));
                moUser.setString("usr_status", "Deleted");
                tcDataObjectHandler.save(poParent, moUser);
                // A refresh follows the save so the table shows the changed status.
                poParent.getFormHolder().OnRefresh();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    protected tcfrmUsrAsp usrEditor;
}

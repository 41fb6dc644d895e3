/*
 * Links servers to an organization. Add opens the assignment dialog for the organization key, and
 * edit opens the server definition tab for the row's svr_key. Delete removes only the
 * organization–server link record, which is built from act_key, svr_key and acs_rowver.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcACSClient;
import com.selmedor.xl.client.dialogs.tcdlgAssignActServers;
import com.selmedor.xl.client.forms.tcfrmServer;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtAssignActServers
    implements tcChildTableEditor
{

    public tcedtAssignActServers()
    {
    }

    @Override
    public void OnAdd(tcBaseForm parent, tcDataSet qds, String psActKey)
    {
        try
        {
            String msActKey = psActKey;
            ioServerDialog = new tcdlgAssignActServers(parent.getFormHolder(), msActKey);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void OnEdit(tcBaseForm parent, tcDataSet qds)
    {
        // The wait cursor is cleared after the try block, so it is reset even when loading the
        // server fails.
        parent.getFormHolder().setWaitCursor(true);
        // The server form is created before the try block and passed into the tab with the parent
        // form.
        tcfrmServer ioServer = new tcfrmServer(false);
        try
        {
            String msSvrKey = qds.getString("svr_key");
            parent.getFormHolder().addTab(ioServer, "Server Definition");
            ioServer.loadFor(parent, msSvrKey);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        parent.getFormHolder().setWaitCursor(false);
    }

    @Override
    public void OnDelete(tcBaseForm parent, tcDataSet qds)
    {
        try
        {
            String msSvrKey = qds.getString("svr_key");
            String msActKey = qds.getString("act_key");
            // A row missing either key is skipped silently instead of being sent to delete.
            if(!msActKey.equals("") && !msSvrKey.equals(""))
            {
                tcACSClient moACS = new tcACSClient(qds, msActKey, msSvrKey, qds.getByteArray("acs_rowver"));
                tcDataObjectHandler.delete(parent, moACS);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    tcdlgAssignActServers ioServerDialog;
}

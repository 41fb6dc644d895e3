/*
 * Child table panel whose row popup offers a Request Form entry. Choosing it, or editing, opens a
 * tcfrmOrd form in a new Requests tab of the parent window and loads it with the current row's
 * ord_key. A 'cancel' command instead finds the schedule item of the row's System Validation
 * milestone by orc_key, sets its status to X, saves it through tcDataObjectHandler and refreshes
 * the table. Commands it does not recognise go to the superclass.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.client.forms.tcfrmActAsp;
import com.selmedor.xl.client.forms.tcfrmOrd;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class tcChildTableActHistory extends tcChildTablePanel
    implements ActionListener
{
    public tcChildTableActHistory()
    {
        ioTable.addRowPopupMenuItem(null, null);
        ioTable.addRowPopupMenuItem("Request Form", "request");
        // This panel listens to its own popup, so the popup's commands arrive in actionPerformed.
        ioTable.addPopupMenuListener(this);
    }

    public tcChildTableActHistory(tcfrmActAsp pofrmAct)
    {
        this();
    }

    /**
     * Adding and deleting rows do nothing in this panel.
     */
    public void OnAdd()
    {
    }

    public void OnDelete()
    {
    }

    public void OnEdit()
    {
        try
        {
            tcfrmOrd request = new tcfrmOrd(getParentWindow());
            getParentWindow().getFormHolder().addTab(request, "Requests");
            request.loadForOrder(getTableDataSet().getString("ord_key"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void actionPerformed(ActionEvent poEvent)
    {
        try
        {
            if(poEvent.getActionCommand().equals("request"))
            {
                OnEdit();
            } else
            if(poEvent.getActionCommand().equals("cancel"))
            {
                tcDataSet ds = new tcDataSet();
                ds.setQuery(dataBase, "select sch.sch_key, sch.sch_rowver, osi.osi_rowver from osi osi, sch sch, mil mil where sch.sch_key=osi.sch_key and osi.mil_key=mil.mil_key and mil.mil_name='System Validation' and osi.orc_key=" + getTableDataSet().getSqlText("orc_key"));
                ds.executeQuery();
                // The schedule item is built from the first result row, using its key and the two
                // row versions read by the query.
                tcScheduleItemClient sch = new tcScheduleItemClient(ds, ds.getString("sch_key"), "", "", ds.getByteArray("sch_rowver"), ds.getByteArray("osi_rowver"));
                sch.setString("sch_status", "X");
                tcDataObjectHandler.save(getParentWindow(), sch);
                getTableDataSet().refresh();
            } else
            {
                super.actionPerformed(poEvent);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

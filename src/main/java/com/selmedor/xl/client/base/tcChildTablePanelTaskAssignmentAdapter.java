/*
 * Adds a Map button under the inherited delete button of a child table panel. The button starts
 * disabled and is switched by enableMap and disableMap. A click reads evt_key, evt_name and
 * rml_key from the selected row of the table data set. It then opens the adapter variable mapping
 * form with the owning form and the panel's data set.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcTaskAssignmenAdapterVarMap;
import com.selmedor.xl.client.forms.tcfrmMIL;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcChildTablePanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class tcChildTablePanelTaskAssignmentAdapter extends tcChildTablePanel
{
    public tcChildTablePanelTaskAssignmentAdapter(tcfrmMIL frm)
    {
        ioBtnMap = new tcButton("Map");
        this.frm = frm;
        // Disabled at construction, so no mapping dialog can open until a caller invokes
        // enableMap.
        ioBtnMap.setEnabled(false);
        jbInit();
    }

    public void enableMap()
    {
        ioBtnMap.setEnabled(true);
    }

    public void disableMap()
    {
        ioBtnMap.setEnabled(false);
    }

    private void jbInit()
    {
        ioBtnMap.setActionCommand("Map");
        ioBtnMap.setMnemonic('T');
        ioBtnMap.setToolTipText("Map adapter variables");
        ioBtnMap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    int selectedRow = getSelectedRow();
                    // getSelectedRow gives -1 when nothing is selected, and then the click does
                    // nothing.
                    if(selectedRow != -1)
                    {
                        tcDataSet qDS = getTableDataSet();
                        // The data set must be moved to the selected row before its columns are
                        // read, or values from another row would be used.
                        qDS.goToRow(selectedRow);
                        String evtKey = qDS.getString("evt_key");
                        // The form opens only for an event key that is neither "-1" nor empty.
                        if(!evtKey.equals("-1") && !evtKey.equals(""))
                            new tcTaskAssignmenAdapterVarMap(frm, evtKey, qDS.getString("evt_name"), qDS.getString("rml_key"), getDataSet());
                    }
                }
                catch(Exception exception)
                {
                    // Any failure while reading the row or opening the form is printed and
                    // swallowed, so the panel keeps working.
                    exception.printStackTrace();
                }
            }

        }
);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // 12 is GridBagConstraints.NORTHEAST and fill 1 is BOTH; in column 0 the delete button
        // goes in grid row 3 and Map in grid row 4.
        gbc.anchor = 12;
        gbc.fill = 1;
        gbc.gridx = 0;
        gbc.gridy = 3;
        buttonPanel.add(pbDelete, gbc);
        gbc.gridy = 4;
        buttonPanel.add(ioBtnMap, gbc);
        gbc.gridy = 5;
    }

    protected tcfrmMIL frm;
    public tcButton ioBtnMap;

    private tcDataProvider getDataBase()
    {
        return getDatabase();
    }
}

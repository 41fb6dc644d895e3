/*
 * Gives the base child table panel a Link button whose action is handled here, while all other
 * commands go to the base class. Linking reads rce_key and orc_key from the selected row, checks
 * that reconciliation event in table rce, and either reports it as already linked or refreshes the
 * table data and fires the base add event.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

class tcChildTablePanelRCP extends tcChildTablePanel
{

    protected tcStateDependentButton pbLink;

    public tcChildTablePanelRCP()
    {
        pbLink = new tcStateDependentButton("Link");
        pbLink.setActionCommand("link");
        pbLink.setMnemonic('l');
        pbLink.addActionListener(this);
        pbLink.setEnabled(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // Anchor 12 is GridBagConstraints.NORTHEAST and fill 1 is BOTH; the button goes in column
        // 0, row 4 of buttonPanel.
        gbc.anchor = 12;
        gbc.fill = 1;
        gbc.gridx = 0;
        gbc.gridy = 4;
        buttonPanel.add(pbLink, gbc);
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if(command.equals("link"))
            OnProcessLink();
        else
            super.actionPerformed(e);
    }

    public void OnProcessLink()
    {
        try
        {
            if(getSelectedRow() == -1)
                return;
            tableDataSet.goToRow(getSelectedRow());
            String rceKey = tableDataSet.getString("rce_key");
            String orcKey = tableDataSet.getString("orc_key");
            tableDataSet.getString("sdk_key");
            // No action and no message when the selected row has no orc_key.
            if(orcKey.equals(""))
                return;
            tcDataSet rceDataSet = new tcDataSet();
            rceDataSet.setQuery(getDatabase(), "select rce_key, orc_key, usr_key, rce_rowver from rce where rce_key=" + rceKey);
            rceDataSet.executeQuery();
            // Here an event is linked once it has either an orc_key or a usr_key.
            if(!rceDataSet.isNull("orc_key") || !rceDataSet.isNull("usr_key"))
            {
                new tcErrorDialog(getFrame(), "This Reconciliation Event is already linked.");
                return;
            }
            getTableDataSet().refresh();
            fireOnAdd();
        }
        catch(Exception exception)
        {
            // Errors are printed to the console only; no dialog is shown.
            exception.printStackTrace();
        }
    }

    public void setButtonsEnabled(boolean enabled)
    {
        pbLink.setEnabled(enabled);
        super.setButtonsEnabled(enabled);
    }

    public tcDataProvider getDatabase()
    {
        return dataBase;
    }
}

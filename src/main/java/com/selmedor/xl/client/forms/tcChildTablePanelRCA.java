/*
 * Adds a Link button to the base child table panel and handles it here, passing other actions to
 * the base class. On Link it reads the selected row's rce_key and act_key, looks up that
 * reconciliation event in table rce, and either shows an "already linked" error or refreshes the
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

class tcChildTablePanelRCA extends tcChildTablePanel
{

    protected tcStateDependentButton pbLink;

    public tcChildTablePanelRCA()
    {
        pbLink = new tcStateDependentButton("Link");
        pbLink.setActionCommand("link");
        pbLink.setMnemonic('l');
        pbLink.addActionListener(this);
        pbLink.setEnabled(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // Anchor 12 is GridBagConstraints.NORTHEAST and fill 1 is BOTH; the button sits in column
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
            OnOrgLink();
        else
            super.actionPerformed(e);
    }

    public void OnOrgLink()
    {
        try
        {
            if(getSelectedRow() == -1)
                return;
            tableDataSet.goToRow(getSelectedRow());
            String rceKey = tableDataSet.getString("rce_key");
            String actKey = tableDataSet.getString("act_key");
            // Rows without an act_key are ignored without any message.
            if(actKey.equals(""))
                return;
            tcDataSet rceDataSet = new tcDataSet();
            rceDataSet.setQuery(getDatabase(), "select rce_key, orc_key, act_key, rce_rowver from rce where rce_key=" + rceKey);
            rceDataSet.executeQuery();
            // The event counts as linked if either orc_key or act_key is set on it.
            if(!rceDataSet.isNull("orc_key") || !rceDataSet.isNull("act_key"))
            {
                new tcErrorDialog(getFrame(), "This Reconciliation Event is already linked.");
                return;
            }
            getTableDataSet().refresh();
            fireOnAdd();
        }
        catch(Exception exception)
        {
            // Any failure, including the query, is only printed, so the user sees no error.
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

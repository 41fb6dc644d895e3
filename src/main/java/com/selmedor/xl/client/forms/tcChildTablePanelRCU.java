/*
 * Adds a Link button to the inherited child table panel. Pressing it goes through actionPerformed
 * to OnUserLink, which re-reads the selected reconciliation event from the rce table. If that
 * event has neither orc_key nor usr_key, it refreshes the grid and fires the inherited add flow.
 * Every other action command falls through to the superclass.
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

/**
 * Same Link button as the RCA panel, but for user links keyed by usr_key.
 */
class tcChildTablePanelRCU extends tcChildTablePanel
{

    protected tcStateDependentButton pbLink;

    public tcChildTablePanelRCU()
    {
        pbLink = new tcStateDependentButton("Link");
        pbLink.setActionCommand("link");
        pbLink.setMnemonic('l');
        pbLink.addActionListener(this);
        // Link starts disabled, and setButtonsEnabled switches it together with the inherited
        // buttons.
        pbLink.setEnabled(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        // Anchor 12 with fill 1 stretches Link across its cell at row 4 of the button grid.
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
            OnUserLink();
        else
            super.actionPerformed(e);
    }

    /**
     * Returns with no selection or an empty usr_key. The fresh query rejects events already tied
     * to an orc_key or usr_key.
     */
    public void OnUserLink()
    {
        try
        {
            if(getSelectedRow() == -1)
                return;
            tableDataSet.goToRow(getSelectedRow());
            String rceKey = tableDataSet.getString("rce_key");
            String usrKey = tableDataSet.getString("usr_key");
            if(usrKey.equals(""))
                return;
            tcDataSet rceDataSet = new tcDataSet();
            // rceKey is concatenated unquoted, so it must be a numeric key.
            rceDataSet.setQuery(getDatabase(), "select rce_key, orc_key, usr_key, rce_rowver from rce where rce_key=" + rceKey);
            rceDataSet.executeQuery();
            // The check uses the row just read from the database, not the grid copy, so a link
            // stored since the grid loaded is still caught.
            if(!rceDataSet.isNull("orc_key") || !rceDataSet.isNull("usr_key"))
            {
                new tcErrorDialog(getFrame(), "This Reconciliation Event is already linked.");
                return;
            }
            // The grid data is reloaded before fireOnAdd, so the add flow starts from current
            // rows.
            getTableDataSet().refresh();
            fireOnAdd();
        }
        catch(Exception exception)
        {
            // Any failure is only printed, and the grid and selection are left as they were.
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

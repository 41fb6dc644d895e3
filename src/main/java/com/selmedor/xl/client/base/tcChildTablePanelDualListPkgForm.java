/*
 * Extends the dual-list child panel with two buttons that open modal popups for the selected row's
 * pkh_key: one defines which child processes it depends on and the other defines its data flow.
 * Both handlers move the table dataset to the selected row before reading it and return quietly
 * when nothing is selected or the key is blank. setButtonsEnabled keeps the two new buttons in
 * step with the parent's own.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.forms.tcfrmPDF;
import com.selmedor.xl.client.forms.tcfrmPKD;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcfrmPopup;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class tcChildTablePanelDualListPkgForm extends tcChildTablePanelDualList
{
    /**
     * The action commands "preceding" and "dataflow" tie these buttons to actionPerformed, with
     * mnemonics p and f.
     */
    protected tcStateDependentButton pbPreceding = new tcStateDependentButton("Depends On"); //$NON-NLS-1$
    protected tcStateDependentButton pbDataFlow = new tcStateDependentButton("Set Data Flow"); //$NON-NLS-1$

    public tcChildTablePanelDualListPkgForm()
    {
        super();
        pbPreceding.setActionCommand("preceding"); //$NON-NLS-1$
        pbPreceding.setMnemonic('p');
        pbPreceding.addActionListener(this);
        pbPreceding.setEnabled(false);
        pbDataFlow.setActionCommand("dataflow"); //$NON-NLS-1$
        pbDataFlow.setMnemonic('f');
        pbDataFlow.addActionListener(this);
        pbDataFlow.setEnabled(false);

        GridBagConstraints gbc = new GridBagConstraints();
        // The buttons sit at grid rows 4 and 5 of the inherited button panel with 2-pixel insets.
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 4;

        buttonPanel.add(pbPreceding, gbc);
        gbc.gridy = 5;
        buttonPanel.add(pbDataFlow, gbc);
    }

    /**
     * Any command other than the two new ones falls through to the parent.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        String psAction = poEvent.getActionCommand();

        if (psAction.equals("preceding")) //$NON-NLS-1$
        {
            OnPreceding();
        }
        else if (psAction.equals("dataflow")) //$NON-NLS-1$
        {
            OnDataFlow();
        }
        else
        {
            super.actionPerformed(poEvent);
        }
    }

    public void OnPreceding()
    {
        try
        {
            // A selected row of -1 means nothing is selected.
            if ( getSelectedRow() == -1)
                return;
            // goToRow positions the dataset so the reads below come from the selected row and not
            // from whatever row was current.
            tableDataSet.goToRow(getSelectedRow());
	        String msPkhKey = tableDataSet.getString("pkh_key"); //$NON-NLS-1$
	        if (msPkhKey.equals("")) //$NON-NLS-1$
	        	return;

            tcfrmPopup pkdPop = new tcfrmPopup(getParentWindow(), "Define Dependency", true); //$NON-NLS-1$
            tcfrmPKD mofrmPkd = new tcfrmPKD(false);
            mofrmPkd.loadFor(pkdPop, msPkhKey);
            pkdPop.addForm(mofrmPkd);
            // Only the dependency handler refreshes the table afterwards; the data-flow handler
            // does not.
            getTableDataSet().refresh();
       }
       catch (Exception ex)
       {
            ex.printStackTrace();
       }
    }

    public void OnDataFlow()
    {
        try
        {
            if ( getSelectedRow() == -1)
                return;
            tableDataSet.goToRow(getSelectedRow());
	        String msPkhKey = tableDataSet.getString("pkh_key"); //$NON-NLS-1$
	        int msPkhSeq = tableDataSet.getInt("pkh_sequence"); //$NON-NLS-1$
	        if (msPkhKey.equals("")) //$NON-NLS-1$
	            return;
            // A pkh_sequence of 0 or less means the row depends on no other child process, so a
            // message is shown and no popup opens, e.g. sequence 0 stops here.
            if (msPkhSeq <= 0) {
              String msg = "Data flow cannot be defined for a child process that does not depend on another child process";    //$NON-NLS-1$
              JOptionPane.showMessageDialog(getFrame(), msg);
              return;
            }

            tcfrmPopup pkdPop = new tcfrmPopup(getParentWindow(), "Define Data Flow", true); //$NON-NLS-1$
            tcfrmPDF mofrmPdf = new tcfrmPDF(false);
            mofrmPdf.loadFor(pkdPop, msPkhKey);
            pkdPop.addForm(mofrmPdf);
       }
       catch (Exception ex)
       {
            ex.printStackTrace();
       }
    }

	/**
	 * Enables or disables both new buttons along with the parent's buttons.
	 */
	public void setButtonsEnabled(boolean poFlag)
	{
		pbPreceding.setEnabled(poFlag);
        pbDataFlow.setEnabled(poFlag);
		super.setButtonsEnabled(poFlag);
	}
}

/*
 * Shows a modal dialog that lists the other rules sharing an object with the parent form's rule,
 * and hands the chosen rule's key and name back to that form. The parent-taking constructor stores
 * the view and database before jbInit runs, because jbInit reads them to build and run the query
 * and to bind the table. OK copies the selected row's rule_key and rule_name into the parent form
 * through setRuleToAddKey and setRuleToAddName, and Cancel sets both to null. getReturnValue then
 * tells the caller which path closed the dialog.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.forms.tcpnlRuleDisplay;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class tcdlgRuleChoice extends tcDialog implements tcRowSelectionListener, ActionListener
{
	/**
	 * Codes returned by getReturnValue after the dialog is disposed.
	 */
	public final static int OK_OPTION = 0;
	public final static int CANCEL_OPTION = 1;

	tcPanel panel = new tcPanel();
	tcButton pbOK = new tcButton();
	tcButton pbCancel = new tcButton();
	tcTable ioDataTable = new tcTable();
	tcDataSet dataset = new tcDataSet();
	tcDataProvider ioDatabase;
	tcpnlRuleDisplay parentForm = null;
	/**
	 * Stays -1 until a row is clicked or selected; OnOK copies nothing back while it is -1.
	 */
	int currentSelection = -1;

	tcPanel ioButtonPanel = new tcPanel();

	/**
	 * Starts as CANCEL_OPTION, so a dialog closed without pressing OK reports cancel.
	 */
	private int inReturnValue = CANCEL_OPTION;
	private int inView = -1;

	public tcdlgRuleChoice(tcpnlRuleDisplay parent, int pnView)
	{
		// The dialog is modal and owned by the parent form's frame; parentForm and inView must be
		// set before jbInit, which reads both.
		super(parent.getFrame(), "Rule Choice",  true);
		parentForm = parent;
		inView = pnView;
		ioDatabase = parentForm.getDatabase();
		try
		{
			jbInit();
			getContentPane().add(panel);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With this constructor parentForm stays null, so jbInit builds buttons but no query, and OK
	 * only sets OK_OPTION.
	 */
	public tcdlgRuleChoice(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			getContentPane().add(panel);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setSize(300, 300);
		pbOK.setText("OK");
		pbOK.addActionListener(this);
		pbOK.setMnemonic('o');
		pbOK.setActionCommand("ok");
		pbOK.setDefaultFont(false);
		pbCancel.setText("Cancel");
		pbCancel.addActionListener(this);
		pbCancel.setMnemonic('c');
		pbCancel.setActionCommand("cancel");
		pbCancel.setDefaultFont(false);
		if(parentForm != null)
		{
			String msParentRuleKey=parentForm.getRuleKey();
			String msQuery=null;
			// Only RRL_VIEW yields a query; any other view leaves msQuery null.
			if(inView == tcpnlRuleDisplay.RRL_VIEW)
			{
				// other rules of the same object as the parent rule
				msQuery="select rrl.rrl_key as rule_key, rrl.rrl_name as rule_name" +
						" from rrl rrl, rrl rrl_par where rrl.obj_key=rrl_par.obj_key and rrl_par.rrl_key="+msParentRuleKey+
						" and rrl.rrl_key!="+msParentRuleKey;
			}//if(inView==tcpnlRuleDisplay.RRL_VIEW)
			// Returning here also skips the layout below, so the panel added by the constructor
			// has no table and no buttons.
			if(msQuery==null)
			{
				return;
			}
			dataset.setQuery(ioDatabase, msQuery);
			dataset.executeQuery();
			// These names must match the query's column aliases, which OnOK also reads back by
			// name.
			ioDataTable.setColumnNames(new String[] {"rule_name", "rule_key" });
			ioDataTable.setColumnCaptions(new String[] { "Rule Name", "Key" });
			ioDataTable.setColumnWidths(new int[] { 200, 55});
			ioDataTable.setGridDataSet(dataset);
			ioDataTable.addRowSelectionListener(this);
			ioDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(ioDataTable), java.awt.BorderLayout.CENTER);
		tcPanel pnlButtonPanelParent=new tcPanel();
		pnlButtonPanelParent.setLayout(new FlowLayout());
		pnlButtonPanelParent.add(ioButtonPanel);
		panel.add(pnlButtonPanelParent, BorderLayout.SOUTH);
		ioButtonPanel.setLayout(new BoxLayout(ioButtonPanel, BoxLayout.X_AXIS));
		ioButtonPanel.add(Box.createHorizontalStrut(15));
		ioButtonPanel.add(pbOK);
		ioButtonPanel.add(Box.createHorizontalStrut(20));
		ioButtonPanel.add(pbCancel);
		ioButtonPanel.add(Box.createHorizontalStrut(15));
	}

	public int getReturnValue()
	{
		return inReturnValue;
	}

	/**
	 * Closing the window counts as cancel (return value set, dialog disposed), but unlike OnCancel
	 * it leaves the parent's rule-to-add values untouched.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			cancel();
		}
		super.processWindowEvent(e);
	}

	void cancel()
	{
		inReturnValue = CANCEL_OPTION;
		dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		String msAction = e.getActionCommand();
		if(msAction.equals("ok"))
		{
			OnOK();
		}
		else if(msAction.equals("cancel"))
		{
			 OnCancel();
		}
	}

	void OnOK(){
		// With no selection the dialog still reports OK_OPTION, and the parent keeps whatever rule
		// key and name it already held.
		if(currentSelection > -1){
			if(parentForm != null)
			{
				try
				{
					// The table's row index is used directly as the dataset row number.
					dataset.goToRow(currentSelection);
					String msRuleKey = dataset.getString("rule_key");
					String msRuleName = dataset.getString("rule_name");
					parentForm.setRuleToAddKey(msRuleKey);
					parentForm.setRuleToAddName(msRuleName);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}//if(parentForm!=null)
		}
		// Reached even if reading the row failed, so the caller sees OK after a printed error.
		inReturnValue = OK_OPTION;
		dispose();
	}

	void OnCancel()
	{
		if(parentForm != null)
		{
			// Clears the parent's pending rule so a cancelled choice adds nothing.
			parentForm.setRuleToAddKey(null);
			parentForm.setRuleToAddName(null);
		}
		cancel();
	}

//	rowSelected : EVENT RowSelectionListener
	public void rowSelected(int row)
	{
		currentSelection = row;
		// Clicking OK programmatically runs actionPerformed and OnOK, so this event picks the row
		// and closes the dialog at once.
		pbOK.doClick();
	}//rowSelected()

//	rowClicked : EVENT RowSelectionListener
	public void rowClicked(int row)
	{
		// Only records the row; the dialog stays open until OK is pressed.
		currentSelection = row;
	}//rowClicked(int row)

}//public class tcdlgRuleChoice extends tcDialog implements tcRowSelectionListener, ActionListener

/*
 * Modal picker listing provisioning resource objects that match the parent form's request target
 * type; confirming a row saves a request-object record linking the request's req_key to the chosen
 * obj_key. The constructor sets the parent form before jbInit, because jbInit builds the query
 * only when a parent is present. Row events store the selected row in currentSelection, and OnOK
 * reads it. The caller shows the dialog and then reads getReturnValue for OK_OPTION or
 * CANCEL_OPTION.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcRequestObjectClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;

public class tcdlgReqObjChoice extends tcDialog
	implements tcRowSelectionListener, ActionListener
{
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;

	tcPanel panel = new tcPanel();
	tcButton pbOK = new tcButton();
	tcButton pbCancel = new tcButton();
	tcTable ioDataTable = new tcTable();
	tcDataSet dataset = new tcDataSet();
	tcDataProvider ioDatabase;
	/**
	 * Selected table row, or -1 when none is chosen yet.
	 */
	int currentSelection = -1;
	tcPanel ioButtonPanel = new tcPanel();
	/**
	 * Starts at CANCEL_OPTION, so any close other than OK reports cancel.
	 */
	private int inReturnValue = 1;
	tcfrmMain ioParent = null;
	String isReqTargetType = null;

	public tcdlgReqObjChoice(tcfrmMain poParent)
	{
		super(poParent.getFrame(), true);

		try
		{
			setParentForm(poParent);
			this.setTitle("Resource Objects");
			// Needs ioParent, which is set on the line above.
			ioDatabase = ioParent.getDatabase();
			getContentPane().add(panel);

			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit()
		throws Exception
	{
		this.setSize(300, 300);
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

		if(ioParent != null)
		{
			String msQuery;

			try
			{
				// The list is limited to objects whose obj_order_for equals the request's target
				// type.
				String msReqTargetType = ioParent.getDataSet().getString("req_target_type");
				msQuery = "select distinct obj.obj_key,obj.obj_name from obj obj, pkg pkg where obj.obj_key=pkg.obj_key" +
					" and pkg_type='Provisioning' and pkg_obj_default='1'" +
					" and obj.obj_type !='System' and obj_order_for = '" +
					String.valueOf(msReqTargetType).replaceAll("'", "''") + "'";
			}
			catch(Exception e)
			{
                e.printStackTrace();
				// "1=2" makes the fallback query return no rows
				msQuery = "select distinct obj.obj_key,obj.obj_name from obj obj, pkg pkg where obj.obj_key=pkg.obj_key" +
					" and pkg_type='Provisioning' and pkg_obj_default='1'" +
					" and obj.obj_type !='System' and obj_order_for = 'U' and 1=2";
			}

			dataset.setQuery(ioDatabase, msQuery);
			dataset.executeQuery();
			ioDataTable.setColumnNames(new String[] {
				"obj_name"
			});
			ioDataTable.setColumnCaptions(new String[] {
				"Object"
			});
			ioDataTable.setColumnWidths(new int[] {
				200
			});
			ioDataTable.setGridDataSet(dataset);
			ioDataTable.addRowSelectionListener(this);
			ioDataTable.setSelectionMode(0);
		}

		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(ioDataTable), BorderLayout.CENTER);

		tcPanel pnlButtonPanelParent = new tcPanel();
		pnlButtonPanelParent.setLayout(new FlowLayout());
		pnlButtonPanelParent.add(ioButtonPanel);
		panel.add(pnlButtonPanelParent, BorderLayout.SOUTH);
		// Axis 0 is BoxLayout.X_AXIS, so the struts and buttons line up horizontally.
		ioButtonPanel.setLayout(new BoxLayout(ioButtonPanel, 0));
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

	protected void processWindowEvent(WindowEvent e)
	{
		// 201 is WindowEvent.WINDOW_CLOSING
		if(e.getID() == 201)
			cancel();

		// The event still reaches the base handling after cancel has set the return value.
		super.processWindowEvent(e);
	}

	void cancel()
	{
		inReturnValue = 1;
		dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		String msAction = e.getActionCommand();

		if(msAction.equals("ok"))
			OnOK();
		else
			if(msAction.equals("cancel"))
				OnCancel();
	}

	void OnOK()
	{
		// With no selection or no parent nothing is saved, yet the dialog still reports OK_OPTION.
		if(currentSelection > -1 && ioParent != null)
			try
			{
				// The dataset must be moved to the chosen row before obj_key is read from it.
				dataset.goToRow(currentSelection);
				tcRequestObjectClient moObj = new tcRequestObjectClient(dataset, ioParent.getDataSet().getString("req_key"), dataset.getString("obj_key"), null);
				tcDataObjectHandler.save(ioParent, moObj);
			}
			catch(Exception e)
			{
                e.printStackTrace();
			}

		inReturnValue = 0;
		dispose();
	}

	void OnCancel()
	{
		cancel();
	}

	/**
	 * A selection event both records the row and commits it by clicking OK, whereas rowClicked
	 * only records the row.
	 */
	public void rowSelected(int row)
	{
		currentSelection = row;
		pbOK.doClick();
	}

	public void rowClicked(int row)
	{
		currentSelection = row;
	}

	public void setParentForm(tcfrmMain poParent)
	{
		ioParent = poParent;
	}
}

/*
 * Shows the schedule items assigned to the logged-in user, to a user whose manager is that user,
 * or to one of that user's groups, in a table filtered by status bucket, and loads the current
 * row's details into tabs below it. Every list change goes through populateTaskTable, which picks
 * a query from the selected mode radio button, puts the new data set into both the grid and
 * taskTableDataSet, and reloads the details. Row changes from clicks and from the navigation
 * buttons go to one background thread through a single pending-row slot that synchronized methods
 * guard. The details themselves are always queried back on the event thread. Popup commands change
 * status, assign or pick up the selected rows, open related forms, and then refresh the list.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.dialogs.tcdlgOsiAssignedTo;
import com.selmedor.xl.client.dialogs.tcdlgSch;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyDateField;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runnable is this form's own row-change worker: rowChange starts a Thread on this object, and run
 * keeps draining pending rows until getNextRowChange reports that none is left.
 */
public class tcfrmTaskList extends tcfrmMain
implements Runnable
{

	/**
	 * The whole form is built in jbInit. setInitComplete(true) is reached only if jbInit throws
	 * nothing; otherwise the exception is printed and the form is never marked complete.
	 */
	public tcfrmTaskList(tcBaseForm poForm)
	{
		super(poForm);
		try
		{
			jbInit();
			setInitComplete(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loops until no row change is pending, so clicks that arrive while it works collapse into the
	 * latest one. If rows 3, 5 and 7 are clicked quickly, row 3 is shown and then only row 7,
	 * because rowChange overwrites 5 in nextRowChange before the worker takes it.
	 */
	public void run()
	{
		try
		{
			int row;
			// getNextRowChange clears isRowChangeRunning under the same lock when it returns -1. A
			// rowChange that comes after that point therefore starts a new thread instead of
			// relying on this loop.
			while((row = getNextRowChange()) != -1) 
			{
				// Moves the shared cursor of taskTableDataSet. If the table already has this row
				// selected, scrolling to it is enough; otherwise updateRowSelection reselects the
				// row with RowListener detached, so the selection does not turn into another row
				// change.
				taskTableDataSet.goToRow(row);
				if (row == ioTable.getSelectedRow()) {
					showSelection();
				} else	{
					updateRowSelection();
				}
				refreshToolbarStatus();
				// the details are queried on the event thread, after the events of the row change
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						queryForTaskDetails();
					}
				});
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Takes the pending row and empties the slot, using -1 to mean nothing is pending. When it
	 * returns -1 it also marks the worker as stopped while still holding the lock, so rowChange
	 * can never hand a row to a worker that has already decided to exit.
	 */
	private synchronized int getNextRowChange()
	{
		int nrc = nextRowChange;
		if(nrc == -1)
		{
			isRowChangeRunning = false;
			return -1;
		} else
		{
			nextRowChange = -1;
			return nrc;
		}
	}

	/**
	 * Entry point for row changes from clicks and navigation. inRowChange drops re-entrant calls
	 * on the same thread, such as those from selection events fired while this runs. A row equal
	 * to lastClickedRow does nothing. okayToClose is asked only when no worker is running; if it
	 * refuses, the table goes back to the current row. Otherwise the row is recorded and either
	 * handed to the running worker or given to a newly started thread.
	 */
	public synchronized void rowChange(int row)
	{
		if(!inRowChange)
		{
			inRowChange = true;
			if(row != lastClickedRow)
				if(!isRowChangeRunning && !okayToClose())
				{
					updateRowSelection();
				} else
				{
					lastClickedRow = row;
					if(isRowChangeRunning)
					{
						nextRowChange = row;
					} else
					{
						isRowChangeRunning = true;
						nextRowChange = row;
						Thread t = new Thread(this);
						t.start();
					}
				}
			inRowChange = false;
		}
	}

	/**
	 * Removes RowListener before destroying the table so that no late selection event reaches
	 * rowChange, then drops the references and lets the base form finish.
	 */
	public void destroy()
	{
		ioKeyRequest = null;
		if(ioTable != null)
		{
			ioTable.removeRowSelectionListener(RowListener);
			ioTable.destroy();
		}
		RowListener = null;
		ioTable = null;
		super.destroy();
	}

	/**
	 * The order matters here. Lookups and widgets are configured and placed first. The starting
	 * radio and filter states are set before any listener is attached, so those setSelected calls
	 * do not trigger populateTaskTable. The list is filled last. The key, data object and rowver
	 * names set at the end are the process-task save target, which OnSave switches to and from.
	 */
	public void jbInit()
	throws Exception
	{
		// The logged-in user's key is kept in isUsrKey and is spliced as text into the manager,
		// group-size, group-mode and permission queries.
		isUsrKey = getDatabase().getUser();
		String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), isUsrKey);
		setTableWindowEnabled(false);
		enableDelete(0);
		enableNotes(0);
		enableNew(0);
		enableQuery(0);
		enableVCRFirstPrev(0);
		enableVCRNextLast(0);
		cmbGroups.setAddBlankEntry(false);
		String msGroupQuery = "select ugp_key, ugp_name from ugp ";
		// With no group membership, the group list gets the always-false condition 1=2, so the
		// combo is empty instead of listing every group. Otherwise the list is limited to the keys
		// in msMemberOf, which is placed inside an in (...) clause.
		if(msMemberOf == null || msMemberOf.trim().equals(""))
			msGroupQuery = (new StringBuilder(String.valueOf(msGroupQuery))).append("where 1=2 ").toString();
		else
			msGroupQuery = (new StringBuilder(String.valueOf(msGroupQuery))).append("where ugp_key in (").append(msMemberOf).append(") ").toString();
		msGroupQuery = (new StringBuilder(String.valueOf(msGroupQuery))).append("order by ugp_name").toString();
		cmbGroups.setLookupQuery(msGroupQuery);
		cmbGroups.setLookupColumnName("ugp_name");
		cmbUsers.setAddBlankEntry(false);
		// The user combo lists only users whose usr_manager_key is the logged-in user. The hidden
		// dfsUsrKey is linked to its usr_key column, and queryByUserForTableContent also sets that
		// field from the chosen login.
		cmbUsers.setLookupQuery((new StringBuilder("select usr_login, usr_key from usr where usr_manager_key=")).append(isUsrKey).append(" order by usr_login").toString());
		cmbUsers.setLookupColumnName("usr_login");
		cmbUsers.addDataField(dfsUsrKey, "usr_key");
		dfsUsrKey.setVisible(false);
		cbUnassignedOnly.setText("Only Unassigned Tasks");
		rbBySelf.setText(" My Tasks");
		rbBySelf.setSelectedValue("Self");
		rbByUser.setText(" User");
		rbByUser.setSelectedValue("User");
		rbByGroup.setText(" Group");
		rbByGroup.setSelectedValue("Group");
		tcGroupBox1.setTitle("Task Display Options");
		tcGroupBox1.setLayout(new XYLayout());
		addBasicTaskInfoPanel();
		addNotePanel();
		addDescPanel();
		addAdvancedPanel();
		addTaskHistoryPanel();
		pnlTaskInfoTabs.add(pnlBasic, "General");
		pnlTaskInfoTabs.add(pnlAdv, "Additional Detail");
		pnlTaskInfoTabs.add(pnlDesc, "Description");
		pnlTaskInfoTabs.add(pnlNote, "Notes");
		pnlTaskInfoTabs.add(pnlTaskHistory, "Task History");
		pnlMain.setLayout(new BorderLayout());
		pnlMain.add(tcGroupBox1, "North");
		// The task list sits in a white scroll pane in the centre, under the options box. The
		// detail tabs are added at South only near the end, after the listeners are attached.
		tcPanel moWhitePanel = new tcPanel();
		moWhitePanel.setLayout(new BorderLayout());
		tcScrollPane moPane = new tcScrollPane();
		moPane.setViewportBackground(Color.white);
		moPane.add(ioTable);
		moWhitePanel.add(moPane);
		moWhitePanel.setBackground(Color.white);
		moWhitePanel.setPreferredSize(new Dimension(300, 220));
		pnlMain.add(moWhitePanel, "Center");
		setLayout(new BorderLayout());
		add(pnlMain, "Center");
		tcGroupBox1.add(rbBySelf, new XYConstraints(0, 0, -1, -1));
		tcGroupBox1.add(rbByUser, new XYConstraints(0, 25, -1, -1));
		tcGroupBox1.add(cmbUsers, new XYConstraints(60, 25, 180, 20));
		tcGroupBox1.add(rbByGroup, new XYConstraints(0, 50, -1, -1));
		tcGroupBox1.add(cmbGroups, new XYConstraints(60, 50, 180, 20));
		tcGroupBox1.add(cbUnassignedOnly, new XYConstraints(250, 50, -1, -1));
		tcGroupBox1.add(dfsUsrKey, new XYConstraints(0, 0, -1, -1));
		dfsSchKey.setColumnName("sch_key");
		dfsSchKey.setVisible(false);
		tcGroupBox1.add(dfsSchKey, new XYConstraints(0, 0, 0, 0));
		lbStatusFilters.setText("Status Filters");
		// Each status filter is an icon label with a checkbox under it. The columns are 22 apart
		// from x 400 (400, 422, 444, ...), and each checkbox sits 4 to the right of its icon and
		// 17 below it.
		ImageIcon iconP = new ImageIcon(tcImageLoader.getImage("runningtrans.gif"));
		ImageIcon iconW = new ImageIcon(tcImageLoader.getImage("pausedtrans.gif"));
		ImageIcon iconC = new ImageIcon(tcImageLoader.getImage("checktrans.gif"));
		ImageIcon iconX = new ImageIcon(tcImageLoader.getImage("redxtrans.gif"));
		ImageIcon iconR = new ImageIcon(tcImageLoader.getImage("stoppedtrans.gif"));
		ImageIcon iconS = new ImageIcon(tcImageLoader.getImage("suspendedtrans.gif"));
		JLabel lbP = new JLabel(iconP);
		JLabel lbW = new JLabel(iconW);
		JLabel lbC = new JLabel(iconC);
		JLabel lbX = new JLabel(iconX);
		JLabel lbR = new JLabel(iconR);
		JLabel lbS = new JLabel(iconS);
		lbP.setToolTipText("Display Pending Tasks");
		cbFilterP.setToolTipText("Display Pending Tasks");
		lbW.setToolTipText("Display Waiting Tasks");
		cbFilterW.setToolTipText("Display Waiting Tasks");
		lbC.setToolTipText("Display Completed Tasks");
		cbFilterC.setToolTipText("Display Completed Tasks");
		lbX.setToolTipText("Display Cancelled Tasks");
		cbFilterX.setToolTipText("Display Cancelled Tasks");
		lbR.setToolTipText("Display Rejected Tasks");
		cbFilterR.setToolTipText("Display Rejected Tasks");
		lbS.setToolTipText("Display Suspended Tasks");
		cbFilterS.setToolTipText("Display Suspended Tasks");
		// Alignment 2 is SwingConstants.LEFT.
		lbStatusFilters.setHorizontalAlignment(2);
		tcGroupBox1.add(lbStatusFilters, new XYConstraints(430, 0, -1, -1));
		tcGroupBox1.add(lbP, new XYConstraints(400, 25, -1, -1));
		tcGroupBox1.add(cbFilterP, new XYConstraints(404, 42, -1, -1));
		tcGroupBox1.add(lbW, new XYConstraints(422, 25, -1, -1));
		tcGroupBox1.add(cbFilterW, new XYConstraints(426, 42, -1, -1));
		tcGroupBox1.add(lbC, new XYConstraints(444, 25, -1, -1));
		tcGroupBox1.add(cbFilterC, new XYConstraints(448, 42, -1, -1));
		tcGroupBox1.add(lbX, new XYConstraints(466, 25, -1, -1));
		tcGroupBox1.add(cbFilterX, new XYConstraints(470, 42, -1, -1));
		tcGroupBox1.add(lbR, new XYConstraints(488, 25, -1, -1));
		tcGroupBox1.add(cbFilterR, new XYConstraints(492, 42, -1, -1));
		tcGroupBox1.add(lbS, new XYConstraints(510, 25, -1, -1));
		tcGroupBox1.add(cbFilterS, new XYConstraints(514, 42, -1, -1));
		// Preselects a group in the combo. Among the user's groups that have more than one member,
		// counted through the second usg alias, the query sorts by member count ascending, so the
		// first row is the smallest such group. With no row the combo keeps its default. This
		// happens before combolisten is attached, so it does not reload the list.
		tcDataSet qds = new tcDataSet();
		qds.setQuery(getDatabase(), (new StringBuilder(" select ugp_name,count(usgcount.usr_key) from ugp ugp,usg usgcount ,usg usg where ugp.ugp_key = usg.ugp_key and ugp.ugp_key = usgcount.ugp_key and usg.usr_key = ")).append(isUsrKey).append(" group by ugp_name having count(usgcount.usr_key)>1 order by count(usgcount.usr_key)").toString());
		qds.executeQuery();
		if(qds.getRowCount() > 0)
			cmbGroups.setTextValue(qds.getString("ugp_name"));
		// Starting state: My Tasks mode, only Pending shown, and unassigned-only disabled because
		// only group mode uses it. Setting these before the listeners below means no reload
		// happens yet.
		cbUnassignedOnly.setEnabled(false);
		rbBySelf.setSelected(true);
		rbByUser.setSelected(false);
		rbByGroup.setSelected(false);
		cbFilterP.setSelected(true);
		rbBySelf.addItemListener(valueChanged);
		rbByUser.addItemListener(valueChanged);
		rbByGroup.addItemListener(valueChanged);
		cbUnassignedOnly.addItemListener(valueChanged);
		cbFilterP.addItemListener(valueChanged);
		cbFilterW.addItemListener(valueChanged);
		cbFilterC.addItemListener(valueChanged);
		cbFilterX.addItemListener(valueChanged);
		cbFilterR.addItemListener(valueChanged);
		cbFilterS.addItemListener(valueChanged);
		cmbUsers.addItemListener(combolisten);
		cmbGroups.addItemListener(combolisten);
		// Each menu item's second argument is the action command that PopupActionListener
		// dispatches on. setRowMenuSettings later enables or disables the items per row by their
		// captions; it does not change Launch Object Form.
		ioTable.addRowSelectionListener(RowListener);
		PopupActionListener moListener = new PopupActionListener();
		ioTable.addRowPopupMenuItem(null, null);
		ioTable.addRowPopupMenuItem("Pick Up Task", "pickUpTask");
		ioTable.addRowPopupMenuItem("Assign Task", "assign");
		ioTable.addRowPopupMenuItem(null, null);
		ioTable.addRowPopupMenuItem("Complete Task", "complete");
		ioTable.addRowPopupMenuItem("Cancel Task", "cancel");
		ioTable.addRowPopupMenuItem("Suspend Task", "suspend");
		ioTable.addRowPopupMenuItem("Restart Task", "restart");
		ioTable.addRowPopupMenuItem("Reject Task", "reject");
		ioTable.addRowPopupMenuItem("Retry Task", "retry");
		ioTable.addRowPopupMenuItem(null, null);
		ioTable.addRowPopupMenuItem("Launch Process Form", "service");
		ioTable.addRowPopupMenuItem("Launch Object Form", "launchObjectForm");
		ioTable.enableRowPopupMenuItem("Launch Object Form", false);
		ioTable.addRowPopupMenuItem("Launch Organization Form", "organization");
		ioTable.addRowPopupMenuItem("Launch User Form", "launchUserForm");
		ioTable.addRowPopupMenuItem("Launch Request Form", "launchRequestForm");
		ioTable.addPopupMenuListener(moListener);
		dfsSchKey.setTextValue("");
		dfsUsrKey.setTextValue(isUsrKey);
		pnlMain.add(pnlTaskInfoTabs, "South");
		// Fills the list once. If there are rows, the table selection is then put on the data
		// set's current row; with no rows nothing is selected.
		populateTaskTable();
		if(ioTable.getRowCount() > 0)
			ioTable.setRowSelectionInterval(taskTableDataSet.getRow(), taskTableDataSet.getRow());
		setKeyNames(new String[] {
				"sch_key", "orc_key", "mil_key"
		});
		setDataObjName("com.selmedor.xl.client.dataobj.tcScheduleItemClient");
		setRowverNames(new String[] {
				"sch_rowver", "osi_rowver"
		});
	}

	/**
	 * Binds each detail field to its column in the query that setFormQueryForOrcTask sets, and
	 * lays the fields out as two columns of label and field pairs 25 apart. The four date fields
	 * check their partner date when they gain focus.
	 */
	private void addBasicTaskInfoPanel()
	{
		tcGroupBox2.setLayout(new XYLayout());
		pnlBasic.setLayout(new BorderLayout());
		lbMilName.setText("Task Name:");
		dfsMilName.setColumnName("mil_name");
		lbCategory.setText("Category");
		dfdCategory.setColumnName("sta_bucket");
		lbEscalateOn.setText("Escalate On");
		dfdEscalateOn.setColumnName("osi_escalate_on");
		dfsSchStatus.setLookupQuery("select sta_status, sta_bucket from sta");
		dfsSchStatus.setColumnName("sch_status");
		dfsSchStatus.setLookupColumnName("sta_status");
		dfsSchStatus.setColumnCaptions(new String[] {
				"Status", "Category"
		});
		dfsSchStatus.setColumnNames(new String[] {
				"sta_status", "sta_bucket"
		});
		dfsSchStatus.setColumnWidths(new int[] {
				50, 100
		});
		dfsSchStatus.setCaption("'Status'");
		dfdSchProjEnd.setColumnName("sch_proj_end");
		dfdSchProjEnd.setDateFormat(tcDateField.LONG);
		dfdSchProjEnd.setTimeFormat(tcDateField.MEDIUM);
		dfdSchActualEnd.setColumnName("sch_actual_end");
		dfdSchActualEnd.setDateFormat(tcDateField.LONG);
		dfdSchActualEnd.setTimeFormat(tcDateField.MEDIUM);
		dfdSchProjStart.setColumnName("sch_proj_start");
		dfdSchProjStart.setDateFormat(tcDateField.LONG);
		dfdSchProjStart.setTimeFormat(tcDateField.MEDIUM);
		dfdSchActualStart.setColumnName("sch_actual_start");
		dfdSchActualStart.setDateFormat(tcDateField.LONG);
		dfdSchActualStart.setTimeFormat(tcDateField.MEDIUM);
		lbSchStatus.setText("Status:");
		lbSchProjStart.setText("Projected Start:");
		lbSchActualStart.setText("Actual Start:");
		lbSchProjEnd.setText("Projected End:");
		lbSchActualEnd.setText("Actual End:");
		tcGroupBox2.add(lbMilName, new XYConstraints(33, 7, -1, -1));
		tcGroupBox2.add(dfsMilName, new XYConstraints(100, 5, 160, -1));
		tcGroupBox2.add(lbCategory, new XYConstraints(300, 7, -1, -1));
		tcGroupBox2.add(dfdCategory, new XYConstraints(360, 5, 160, -1));
		tcGroupBox2.add(lbSchStatus, new XYConstraints(53, 32, -1, -1));
		tcGroupBox2.add(dfsSchStatus, new XYConstraints(100, 30, 50, -1));
		tcGroupBox2.add(lbEscalateOn, new XYConstraints(283, 32, -1, -1));
		tcGroupBox2.add(dfdEscalateOn, new XYConstraints(360, 30, 160, -1));
		tcGroupBox2.add(lbSchProjStart, new XYConstraints(15, 57, -1, -1));
		tcGroupBox2.add(dfdSchProjStart, new XYConstraints(100, 55, 160, -1));
		tcGroupBox2.add(lbSchProjEnd, new XYConstraints(276, 57, -1, -1));
		tcGroupBox2.add(dfdSchProjEnd, new XYConstraints(360, 55, 160, -1));
		tcGroupBox2.add(lbSchActualStart, new XYConstraints(28, 82, -1, -1));
		tcGroupBox2.add(dfdSchActualStart, new XYConstraints(100, 80, 160, -1));
		tcGroupBox2.add(lbSchActualEnd, new XYConstraints(290, 82, -1, -1));
		tcGroupBox2.add(dfdSchActualEnd, new XYConstraints(360, 80, 160, -1));
		pnlBasic.add(tcGroupBox2, "Center");
		// The boolean results of the focus checks are ignored here. Only their side effects
		// matter: clearing the offending date and showing the error dialog.
		dfdSchProjStart.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e)
			{
				dfdSchProjStart_focusGained(e);
			}

		});
		dfdSchProjEnd.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e)
			{
				dfdSchProjEnd_focusGained(e);
			}

		});
		dfdSchActualStart.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e)
			{
				dfdSchActualStart_focusGained(e);
			}

		});
		dfdSchActualEnd.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e)
			{
				dfdSchActualEnd_focusGained(e);
			}

		});
	}

	/**
	 * BoxLayout axis 1 is Y_AXIS. The note text area fills the Notes tab and is bound to sch_note.
	 */
	private void addNotePanel()
	{
		tcScrollPane scpNote = new tcScrollPane();
		pnlNote.setLayout(new BoxLayout(pnlNote, 1));
		dftSchNote.setColumnName("sch_note");
		scpNote.add(dftSchNote);
		pnlNote.add(scpNote);
	}

	/**
	 * The description comes from mil_description and cannot be edited.
	 */
	private void addDescPanel()
	{
		pnlDesc.setLayout(new BoxLayout(pnlDesc, 1));
		dftDescription.setEditable(false);
		dftDescription.setColumnName("mil_description");
		scpDescription.add(dftDescription);
		pnlDesc.add(scpDescription);
	}

	/**
	 * Labels are 80 wide starting at x 5, and fields start 4 past them at x 89 (5 + 80 + 4), 160
	 * wide. The rows sit at y 8, 33 and 58. Update date and updater are read-only.
	 */
	private void addAdvancedPanel()
	{
		tcGroupBox3.setLayout(new XYLayout());
		pnlAdv.setLayout(new BorderLayout());
		pnlAdv.add(tcGroupBox3, "Center");
		dfsSchData.setColumnName("sch_data");
		dfsSchData.setLookupColumnName("rsc_data");
		dfsSchData.setLookupQuery("select rsc_data, rsc_desc from rsc");
		dfsSchData.setColumnCaptions(new String[] {
				"Response", "Description"
		});
		dfsSchData.setColumnNames(new String[] {
				"rsc_data", "rsc_desc"
		});
		dfsSchData.setColumnWidths(new int[] {
				75, 200
		});
		lbSchUpdate.setText("Last Update:");
		dfsSchUpdate.setEditable(false);
		dfsSchUpdate.setColumnName("sch_update");
		dfsSchUpdate.setDateFormat(tcDateField.LONG);
		dfsSchUpdate.setTimeFormat(tcDateField.MEDIUM);
		lbSchUpdateby.setText("By:");
		dfsSchUpdateBy.setEditable(false);
		dfsSchUpdateBy.setColumnName("schusr_updateby");
		int lblen = 80;
		int lm1 = 5;
		int lm2 = lm1 + lblen + 4;
		int lm3 = 260;
		int lm4 = lm3 + lblen + 4;
		int tm1 = 8;
		// Alignment 4 is SwingConstants.RIGHT, so each label ends next to its field.
		lbSchData.setHorizontalAlignment(4);
		lbSchUpdate.setHorizontalAlignment(4);
		lbSchUpdateby.setHorizontalAlignment(4);
		tcGroupBox3.add(lbSchData, new XYConstraints(lm1, tm1, lblen, -1));
		tcGroupBox3.add(lbSchUpdate, new XYConstraints(lm1, tm1 + 25, lblen, -1));
		tcGroupBox3.add(lbSchUpdateby, new XYConstraints(lm1, tm1 + 50, lblen, -1));
		tcGroupBox3.add(dfsSchData, new XYConstraints(lm2, tm1, 160, -1));
		tcGroupBox3.add(dfsSchUpdate, new XYConstraints(lm2, tm1 + 25, 160, -1));
		tcGroupBox3.add(dfsSchUpdateBy, new XYConstraints(lm2, tm1 + 50, 160, -1));
	}

	/**
	 * Lists the current task's history rows, outer-joined to the assigned user, the assigned group
	 * and the assigning user, oldest first. The query has no sch_key condition of its own; the
	 * panel is given sch_key as its column name, which is its link to the task. Adding and
	 * deleting rows are both turned off.
	 */
	private void addTaskHistoryPanel()
	{
		pnlTaskHistory.setQueryString("select sch_key,sta_status,osh_action,osh_assign_type,to_usr.usr_login as to_usr_login,ugp_name,by_usr.usr_login as by_usr_login,osh_assign_date from osh osh left outer join usr to_usr on osh.osh_assigned_to_usr_key = to_usr.usr_key left outer join ugp ugp on osh.osh_assigned_to_ugp_key = ugp.ugp_key left outer join usr by_usr on osh_assigned_by_usr_key = by_usr.usr_key, sta sta where osh.sta_key = sta.sta_key  order by osh_assign_date");
		pnlTaskHistory.setColumnNames(new String[] {
				"sta_status", "osh_action", "osh_assign_type", "to_usr_login", "ugp_name", "by_usr_login", "osh_assign_date"
		});
		pnlTaskHistory.setColumnCaptions(new String[] {
				"Status", "Action", "Type", "Assigned To", "Assigned To Group", "Assigned By", "Date"
		});
		pnlTaskHistory.setColumnWidths(new int[] {
				45, 53, 180, 70, 100, 70, 100
		});
		pnlTaskHistory.setAdditionAllowed(false);
		pnlTaskHistory.setDeletionAllowed(false);
		pnlTaskHistory.setColumnName("sch_key");
	}

	/**
	 * Does nothing. jbInit disables the notes button with enableNotes(0), and notes are edited in
	 * the Notes tab.
	 */
	public void OnNotes()
	{
	}

	/**
	 * Builds an OR list on the task's status bucket. It starts from the always-false 1=2 so every
	 * selected filter can append " or ..." the same way. With P and C checked it yields " and (1=2
	 * or sta.sta_bucket = 'Pending' or sta.sta_bucket = 'Completed')". With nothing checked the
	 * clause matches no row, and populateTaskTable warns about it.
	 */
	private String getStatusFilter()
	{
		StringBuffer sqlStatusFilter = new StringBuffer(" and (1=2");                
		
		if(cbFilterP.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Pending'");             
		
		if(cbFilterW.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Waiting'");             
		
		if(cbFilterC.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Completed'");           
		
		if(cbFilterX.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Cancelled'");           
		
		if(cbFilterR.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Rejected'");            
		
		if(cbFilterS.isSelected())                                                
		sqlStatusFilter.append(" or sta.sta_bucket = 'Suspended'");           
		
		sqlStatusFilter.append(")");                                     
		return sqlStatusFilter.toString();                                 
	}
	/**
	 * Same pattern on orcsta, the status of the orc row, but some task filters also admit other
	 * orc buckets. Waiting adds Pending, Completed adds Pending and Waiting, and Cancelled adds
	 * Pending unless Completed is checked. For example, only C checked gives Completed, Pending
	 * and Waiting. A bucket may be appended twice, which does not change the OR's result.
	 */
	private String getOrcStatusFilter()
	{
		StringBuffer sqlOrcStatusFilter = new StringBuffer(" and (1=2");  
		
		if(cbFilterP.isSelected())                                         
		sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Pending'"); 
		
		if(cbFilterW.isSelected())                                         
		{                                                                  
			sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Waiting'");
			if(!cbFilterP.isSelected())                                      
				sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Pending'");
		}                                                                  
		
		if(cbFilterC.isSelected())                                         
		{                                                                  
			sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Completed'");
			if(!cbFilterP.isSelected())                                      
				sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Pending'");
			if(!cbFilterW.isSelected())                                      
				sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Waiting'");
		}                                                                  
		
		if(cbFilterX.isSelected())                                         
		{                                                                  
			sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Cancelled'");
			if(!cbFilterC.isSelected())                                      
				sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Pending'");
		}                                                                  

		if(cbFilterR.isSelected())                                         
		{                                                                  
			sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Rejected'");
		}                                                                  
		
		if(cbFilterS.isSelected())                                         
		{                                                                  
			sqlOrcStatusFilter.append(" or orcsta.sta_bucket = 'Suspended'");
		}                                                                  
		
		sqlOrcStatusFilter.append(")");                                    
		return sqlOrcStatusFilter.toString();                              
	}

	/**
	 * Turns the login chosen in cmbUsers into a key through ioKeyRequest's cached login map and
	 * stores it in dfsUsrKey, where queryBySpecifiedUserForTableContent reads it. With no
	 * selection, the key 0 is used.
	 */
	private tcDataSet queryByUserForTableContent()
	{
		if(cmbUsers.getTextValue() == null)
			dfsUsrKey.setTextValue("0");
		else
			dfsUsrKey.setTextValue(ioKeyRequest.getUsrKey(cmbUsers.getTextValue()));
		return queryBySpecifiedUserForTableContent();
	}

	/**
	 * Reads the user key again only when isUsrKey is null or empty. If that fails, an empty data
	 * set that was never queried is returned and the table shows nothing.
	 */
	private tcDataSet queryBySelfForTableContent()
	{
		tcDataSet ds = new tcDataSet();
		if(isUsrKey == null || isUsrKey.equals(""))
			try
		{
				isUsrKey = getDatabase().getUser();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return ds;
		}
		dfsUsrKey.setTextValue(isUsrKey);
		return queryBySpecifiedUserForTableContent();
	}

	/**
	 * Lists the tasks whose osi_assigned_to_usr_key is the key in dfsUsrKey, joined through osi,
	 * mil, orc, tos, pkg, act and obj. sta and orcsta are two aliases of the same table, one for
	 * sch_status and one for orc_status, so both status filters apply. Rows are sorted by ordsta,
	 * the task bucket, then by projected end. If the query fails, the exception is printed and the
	 * data set is returned anyway.
	 */
	private tcDataSet queryBySpecifiedUserForTableContent()
	{
		String statusFilter = getStatusFilter();
		String msPrcTasksQuery = (new StringBuilder("select sch.sch_key , mil_name, sch_proj_start, sch_proj_end,orc.orc_key, orc_tos_instance_key,pkg.pkg_name,sta.sta_bucket, sta.sta_bucket ordsta,act.act_name act_name,act.act_key,usr.usr_key, usr.usr_login, obj_name,obj.obj_key from sch sch,osi osi,mil mil,orc orc left outer join usr usr on usr.usr_key=orc.usr_key, tos tos,pkg pkg,sta sta, sta orcsta,act act,obj obj where sch.sch_key = osi.sch_key and mil.mil_key = osi.mil_key and osi_assigned_to_usr_key = ")).append(dfsUsrKey.getTextValue()).append(" and orc.orc_key = osi.orc_key ").append("and mil.tos_key = tos.tos_key and pkg.pkg_key = tos.pkg_key ").append("and orc.act_key = act.act_key ").append("and orc.orc_status = orcsta.sta_status and sta.sta_status = sch.sch_status ").append(statusFilter).append(getOrcStatusFilter()).append(" and pkg.obj_key = obj.obj_key ").append("order by ordsta, sch_proj_end").toString();
		tcDataSet moPrcDS = new tcDataSet();
		try
		{
			moPrcDS.setQuery(getDatabase(), msPrcTasksQuery);
			moPrcDS.executeQuery();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return moPrcDS;
	}

	/**
	 * Lists the tasks assigned to the group chosen in cmbGroups, matched by name with single
	 * quotes doubled so a name such as O'Neil stays one literal. With unassigned-only checked it
	 * keeps rows with no assigned user; otherwise it keeps rows assigned to nobody or to a user
	 * whose manager is the logged-in user. After the query, the rows whose request the logged-in
	 * user created are removed.
	 */
	private tcDataSet queryByGroupForTableContent()
	{
		String msGroupName = cmbGroups.getTextValue();
		String msbQueryB = (new StringBuilder("select sch.sch_key sch_key, osi.orc_key orc_key, mil_name, sch_proj_start, sch_proj_end, osi_assigned_to_usr_key, orc_tos_instance_key, pkg_name, sta.sta_bucket,act.act_name,act.act_key,orcusr.usr_login as user_ordered_for,orcusr.usr_key, assusr.usr_login as assigned_user, obj.obj_key,obj.obj_name from sch sch,mil mil,ugp ugp,pkg pkg,tos tos,sta sta,sta orcsta,act act,osi osi left outer join usr assusr on osi.osi_assigned_to_usr_key=assusr.usr_key, orc orc left outer join usr orcusr on orc.usr_key=orcusr.usr_key,obj obj where osi.mil_key = mil.mil_key and sch.sch_key = osi.sch_key and osi.orc_key = orc.orc_key and ugp.ugp_key=osi.osi_assigned_to_ugp_key and ugp.ugp_name = '")).append(msGroupName == null ? null : msGroupName.replace("'", "''")).append("' ").append("and mil.tos_key = tos.tos_key and pkg.pkg_key = tos.pkg_key ").append("and sch.sch_status=sta.sta_status and orc.orc_status = orcsta.sta_status ").append(getStatusFilter()).append(getOrcStatusFilter()).append("and orc.act_key=act.act_key ").append("and pkg.obj_key = obj.obj_key ").toString();
		if(cbUnassignedOnly.isSelected())
			msbQueryB = (new StringBuilder(String.valueOf(msbQueryB))).append("and osi.osi_assigned_to_usr_key is null ").toString();
		else
			msbQueryB = (new StringBuilder(String.valueOf(msbQueryB))).append("and (osi.osi_assigned_to_usr_key is null or assusr.usr_manager_key=").append(isUsrKey).append(") ").toString();
		msbQueryB = (new StringBuilder(String.valueOf(msbQueryB))).append("order by sta.sta_bucket, pkg.pkg_name, mil.mil_name, ").toString();
		msbQueryB = (new StringBuilder(String.valueOf(msbQueryB))).append("orc.orc_tos_instance_key ").toString();
		tcDataSet moDS = new tcDataSet();
		try
		{
			moDS.setQuery(getDatabase(), msbQueryB);
			moDS.executeQuery();

			String msUsrKey = getDatabase().getUser();

			// deleteRow followed by i-- looks at the same index again, which now holds the next
			// row, and getRowCount is read again on each pass. With rows A, B, C and B removed, i
			// returns to 1 and checks C.
			for(int i = 0; i < moDS.getRowCount(); i++) {

				moDS.goToRow(i);

				// Each row can cost up to four requestor queries. A row with no request found gets
				// "0" and so stays in the list.
				String msRequestorKey = getRequestorUsrKey(moDS.getString("orc_key"));//get the requestor for this orc

				// The row is hidden when the current user created its request. The one login named
				// in the comparison, checked without regard to case, still sees such rows.
				if(msRequestorKey.equals(msUsrKey) && !getDatabase().getUserLogin().equalsIgnoreCase("XELSYSADM")) { //hide tasks the logged in user requested, unless XELSYSADM

					moDS.deleteRow();
					i--;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return moDS;
	}

	/**
	 * Points the base form's detail query at the single task psSchKey, which is appended as text.
	 * schusr is an inner join on sch_updateby, so a detail row comes back only when that key
	 * matches a usr row. The history panel's query is set again to the same text
	 * addTaskHistoryPanel gave it.
	 */
	private void setFormQueryForOrcTask(String psSchKey)
	{
		String queryString = new String(" select osi.ord_key ord_key, sch.sch_key, orc.act_key act_key, osi.orc_key, sch_status, mil_name, sch_proj_start, sch_proj_end, sch_actual_start, sch_actual_end, sch_type, osi_assigned_to_usr_key, ORC_TOS_INSTANCE_KEY, pkg_name, sta_bucket, mil_datalabel,rsc.rsc_desc, sch.sch_update,sch.sch_updateby,schusr.usr_login as schusr_updateby, sch.sch_data, mil.mil_key,sch_rowver,osi_rowver, osi_rowver , schusr.usr_key,null usr_login, sch_note, mil_description,osi.osi_escalate_on  from  sch sch, osi osi left outer join rsc rsc on osi.rsc_key=rsc.rsc_key, mil mil, orc orc, tos tos, pkg pkg,  sta sta, usr schusr where sch.sch_key = osi.sch_key and mil.mil_key = osi.mil_key and mil.tos_key = osi.tos_key and osi.orc_key = orc.orc_key and mil.tos_key = tos.tos_key and sch.sch_status = sta.sta_status and schusr.usr_key=sch.sch_updateby and sch.sch_key="+psSchKey);
		setQueryString(queryString);
		pnlTaskHistory.setQueryString("select sch_key,sta_status,osh_action,osh_assign_type,to_usr.usr_login as to_usr_login,ugp_name,by_usr.usr_login as by_usr_login,osh_assign_date from osh osh left outer join usr to_usr on osh.osh_assigned_to_usr_key = to_usr.usr_key left outer join ugp ugp on osh.osh_assigned_to_ugp_key = ugp.ugp_key left outer join usr by_usr on osh_assigned_by_usr_key = by_usr.usr_key, sta sta where osh.sta_key = sta.sta_key  order by osh_assign_date");
	}

	/**
	 * Reads sch_key and orc_key from the current row of the task list. A row whose orc_key is
	 * empty or 0 counts as a user task.
	 */
	private void queryForTaskDetails()
	{
		String isSchKey = null;
		try
		{
			isSchKey = taskTableDataSet.getString("sch_key");
			boolean isUserTask = taskTableDataSet.getString("orc_key").equals("") || taskTableDataSet.getString("orc_key").equals("0");
			// The user-task branch is empty, so the detail query set for the previous process
			// task, or none, stays in place when the data set is refreshed below.
			if(isUserTask);
			else
				setFormQueryForOrcTask(isSchKey);
			getDataSet().refresh();
			// the new query empties the fields through events queued on the event thread: queried after them
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					OnQuery();
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the list for the current mode and filters. Group mode adds the assigned user and
	 * the ordered-for user in place of the single user column, so openForm reads a different login
	 * column there. With rows, details are loaded and the tabs are enabled; with none, OnNew
	 * clears the form and the tabs are disabled.
	 */
	private void populateTaskTable()
	{
		// Moves the outgoing list back to row 0 and syncs the selection, so lastClickedRow and the
		// popup items start from the first row before the data set is replaced.
		if(taskTableDataSet != null && taskTableDataSet.isOpen())
		{
			try
			{
				taskTableDataSet.goToRow(0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			updateRowSelection();
		}
		tcDataSet ds = null;
		if(rbByUser.isSelected())
		{
			ds = queryByUserForTableContent();
			ioTable.setColumnNames(new String[] {
					"sta_bucket", "mil_name", "pkg_name", "obj_name", "usr_login", "act_name"
			});
			ioTable.setColumnCaptions(new String[] {
					"Status", "Task Name", "Process", "Object", "User", "Organization"
			});
			ioTable.setColumnWidths(new int[] {
					53, 115, 115, 115, 115, 115
			});
		} else
			if(rbBySelf.isSelected())
			{
				ds = queryBySelfForTableContent();
				ioTable.setColumnNames(new String[] {
						"sta_bucket", "mil_name", "pkg_name", "obj_name", "usr_login", "act_name"
				});
				ioTable.setColumnCaptions(new String[] {
						"Status", "Task Name", "Process", "Object", "User", "Organization"
				});
				ioTable.setColumnWidths(new int[] {
						53, 115, 115, 115, 115, 115
				});
			} else
			{
				ds = queryByGroupForTableContent();
				ioTable.setColumnNames(new String[] {
						"sta_bucket", "mil_name", "pkg_name", "obj_name", "assigned_user", "user_ordered_for", "act_name"
				});
				ioTable.setColumnCaptions(new String[] {
						"Status", "Task Name", "Process", "Object", "Assigned to", "User", "Organization"
				});
				ioTable.setColumnWidths(new int[] {
						53, 115, 115, 115, 115, 115, 115
				});
			}
		ioTable.setGridDataSet(ds);
		// Has to be assigned before refreshToolbarStatus and queryForTaskDetails, because both
		// read taskTableDataSet rather than the grid.
		taskTableDataSet = ds;
		refreshToolbarStatus();
		try
		{
			if(ds.getRowCount() > 0)
			{
				enableSave(1);
				queryForTaskDetails();
				updateRowSelection();
				setTabEnabled(true);
				// The actual start and end stay read-only while a task is shown. This must follow
				// setTabEnabled(true), which has just enabled them.
				dfdSchActualEnd.setEnabled(false);
				dfdSchActualStart.setEnabled(false);
			} else
			{
				enableSave(0);
				OnNew();
				setTabEnabled(false);
			}
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		// With every filter off, both status clauses reduce to 1=2 and the list is empty; this
		// warning explains the empty table. Type 2 is JOptionPane.WARNING_MESSAGE.
		if(!cbFilterP.isSelected() && !cbFilterW.isSelected() && !cbFilterC.isSelected() && !cbFilterX.isSelected() && !cbFilterR.isSelected() && !cbFilterS.isSelected())
			JOptionPane.showMessageDialog(getFrame(), "Please check off at least one status filter!", "Warning", 2);
	}

	/**
	 * For a row with an empty or 0 orc_key, only the list is refreshed at the current row. For a
	 * process task, its tcfrmServiceInfo form is loaded for the orc_key. The wait cursor is
	 * switched off again only if nothing throws.
	 */
	private void doubleClickOnTableRow(int row)
	throws Exception
	{
		setWaitCursor(true);
		tcDataSet moTableSet = ioTable.getGridDataSet();
		moTableSet.goToRow(row);
		moTableSet.getString("sta_bucket");
		if(moTableSet.getString("orc_key").equals("") || moTableSet.getString("orc_key").equals("0"))
		{
			try
			{
				int sel = taskTableDataSet.getRow();
				refreshDataSet(sel);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		} else
		{
			loadServiceInfoFor(moTableSet.getString("orc_key"));
			if(moTableSet.getRowCount() <= 0)
				setTabEnabled(false);
		}
		setWaitCursor(false);
	}

	/**
	 * pnTable is one of the values 1 to 5, named by FRMACTASP, DLGSCH, FRMSERVICEINFO, OBJECT_FORM
	 * and USER_FORM. The first selected row is used, and the grid cursor is moved to it first, so
	 * every read below comes from that row.
	 */
	private void openForm(int pnTable)
	{
		try
		{
			if(ioTable.getSelectedRowCount() > 0)
			{
				int firstrow = ioTable.getSelectedRow();
				tcDataSet moTableSet = ioTable.getGridDataSet();
				moTableSet.goToRow(firstrow);
				getFormHolder().setWaitCursor(true);
				switch(pnTable)
				{
				case 1:
					if(!moTableSet.getString("act_key").equals(""))
					{
						tcfrmActAsp act = new tcfrmActAsp(getParentWindow());
						act.loadFor(moTableSet.getString("act_key"));
						getFormHolder().addTab(act, "Organization Form");
					} else
					{
						tcErrorDialog.createErrorDialog(getFrame(), "No Organization Form exists for this item.");
					}
					break;

				case 2:
					new tcdlgSch(getFormHolder(), moTableSet.getString("orc_key"), moTableSet.getString("sch_key"));
					break;

				case 3:
					tcfrmServiceInfo serviceInfo = new tcfrmServiceInfo(this);
					serviceInfo.loadForOrc(moTableSet.getString("orc_key"));
					break;

				case 4:
					tcfrmObj objForm = new tcfrmObj(getParentWindow());
					objForm.loadFor(moTableSet.getString("obj_key"));
					getFormHolder().addTab(objForm, "Object Form");
					break;

				// An empty usr_key means the outer join to usr found no user. In group mode the
				// login sits in user_ordered_for, otherwise in usr_login, matching the columns
				// populateTaskTable installs.
				case 5:
					if(!moTableSet.getString("usr_key").equals(""))
					{
						tcfrmUsrAsp usr = new tcfrmUsrAsp(getParentWindow());
						if(rbByGroup.isSelected())
							usr.loadFor(moTableSet.getString("user_ordered_for"));
						else
							usr.loadFor(moTableSet.getString("usr_login"));
						getFormHolder().addTab(usr, "User Form");
					} else
					{
						tcErrorDialog.createErrorDialog(getFrame(), "No User Form exists for this item.");
					}
					break;
				}
				getFormHolder().setWaitCursor(false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens the service info form for one orc key. A failure is printed, not reported to the user.
	 */
	private void loadServiceInfoFor(String orckey)
	{
		try
		{
			tcfrmServiceInfo serviceInfo = new tcfrmServiceInfo(this);
			serviceInfo.loadForOrc(orckey);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For each selected row, first the user must be allowed to set status C. Then an approval task
	 * still waiting for data is refused with a message. Any other process task gets a tcdlgSch
	 * built with false as its last argument, and saveLater stops and saves it. sel is taken before
	 * the loop because the loop moves the shared cursor.
	 */
	private void completeScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int selrows[] = ioTable.getSelectedRows();
			tcDataSet moTableSet = ioTable.getGridDataSet();
			try
			{
				int sel = taskTableDataSet.getRow();
				List<tcdlgSch> dlgs = new ArrayList<tcdlgSch>();
				for(int i = 0; i < selrows.length; i++)
				{
					moTableSet.goToRow(selrows[i]);
					boolean mbAllowed = statusAllowed(moTableSet.getString("sch_key"), "C", "Completed", moTableSet.getString("mil_name"));
					if(mbAllowed)
					{
						tcDataSet moTmpData = new tcDataSet();
						// Non-empty only when this task is an 'Awaiting Object Data' or 'Awaiting
						// Approval Data' mil of a pkg whose pkg_type is 'Approval'; OnSave applies
						// the same check.
						moTmpData.setQuery(getDatabase(), (new StringBuilder("select mil_name from osi osi,sch sch,pkg pkg,tos tos,mil mil where osi.sch_key = sch.sch_key and osi.pkg_key=pkg.pkg_key and pkg.pkg_key = tos.pkg_key and tos.tos_key = mil.tos_key and pkg_type='Approval' and mil_name in('Awaiting Object Data','Awaiting Approval Data') and osi.mil_key = mil.mil_key and osi.sch_key=")).append(moTableSet.getString("sch_key")).toString());
						moTmpData.executeQuery();
						if(!moTmpData.isEmpty())
							tcErrorDialog.createErrorDialog(getFrame(), (new StringBuilder(String.valueOf(moTmpData.getString("mil_name")))).append(" task cannot be completed manually.\n").append("Please provide the required data for task completion").toString());
						else
						if(!moTableSet.getString("orc_key").equals("") && !moTableSet.getString("orc_key").equals("0"))
						{
							dlgs.add(new tcdlgSch(getFormHolder(), moTableSet.getString("orc_key"), moTableSet.getString("sch_key"), false));
						}
					}
				}

				saveLater(dlgs, false, sel);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	// the hidden task forms' fields get the rows they loaded through events queued on this thread:
	// started or stopped and saved after them, closed after the events their saves queued and those
	// these queue in turn (their tables' queries), and the list read again once all are saved
	private void saveLater(final List<tcdlgSch> paDlgs, final boolean pbStart, final int pnRow)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// The loop variable is final so that each deferred OnClose captures its own
				// dialog.
				for(final tcdlgSch dlg : paDlgs)
				{
					if(pbStart)
						dlg.iofrmSch.OnStart();
					else
						dlg.iofrmSch.OnStop();
					dlg.iofrmSch.OnSave();
					SwingUtilities.invokeLater(new Runnable() {
						public void run()
						{
							SwingUtilities.invokeLater(new Runnable() {
								public void run()
								{
									dlg.iofrmSch.OnClose();
								}
							});
						}
					});
				}
				// Runs in the same event as the saves: after every form's OnSave, but before any
				// OnClose, which the nested deferrals push back.
				refreshDataSet(pnRow);
			}
		});
	}

	/**
	 * Works like completeScheduleItems, but checks permission for status P, has no approval-data
	 * check, and passes true so that saveLater calls OnStart instead of OnStop.
	 */
	private void restartScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int manSelRows[] = ioTable.getSelectedRows();
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			try
			{
				int i = taskTableDataSet.getRow();
				List<tcdlgSch> dlgs = new ArrayList<tcdlgSch>();
				for(int j = 0; j < manSelRows.length; j++)
				{
					moGridDataSet.goToRow(manSelRows[j]);
					boolean mbAllowed = statusAllowed(moGridDataSet.getString("sch_key"), "P", "Pending", moGridDataSet.getString("mil_name"));
					if(mbAllowed)
						if(!moGridDataSet.getString("orc_key").equals("") && !moGridDataSet.getString("orc_key").equals("0"))
						{
							dlgs.add(new tcdlgSch(getFormHolder(), moGridDataSet.getString("orc_key"), moGridDataSet.getString("sch_key"), false));
						}
				}

				saveLater(dlgs, true, i);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Writes the new status directly. A fresh query of the task's osi and sch row supplies the
	 * keys and both row versions to a tcScheduleItemClient; sch_status is set to X and
	 * tcDataObjectHandler saves it. Rows without permission are skipped after statusAllowed's
	 * message. The list is refreshed once at the end, at the row remembered before the loop.
	 */
	private void cancelScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int manSelRows[] = ioTable.getSelectedRows();
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			try
			{
				int i = taskTableDataSet.getRow();
				for(int j = 0; j < manSelRows.length; j++)
				{
					moGridDataSet.goToRow(manSelRows[j]);
					boolean mbAllowed = statusAllowed(moGridDataSet.getString("sch_key"), "X", "Cancelled", moGridDataSet.getString("mil_name"));
					if(mbAllowed)
					{
						tcDataSet moScheduleDataSet = new tcDataSet();
						moScheduleDataSet.setQuery(getDatabase(), (new StringBuilder("select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key='")).append(moGridDataSet.getString("sch_key")).append("'").toString());
						moScheduleDataSet.executeQuery();
						tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, moScheduleDataSet.getString("sch_key"), moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), moScheduleDataSet.getByteArray("sch_rowver"), moScheduleDataSet.getByteArray("osi_rowver"));
						moScheduleItem.setString("sch_status", "X");
						tcDataObjectHandler.save(this, moScheduleItem);
					}
				}

				refreshDataSet(i);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Same direct write as the cancel action, with status S and its own permission check.
	 */
	private void suspendScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int manSelRows[] = ioTable.getSelectedRows();
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			try
			{
				int i = taskTableDataSet.getRow();
				for(int j = 0; j < manSelRows.length; j++)
				{
					moGridDataSet.goToRow(manSelRows[j]);
					boolean mbAllowed = statusAllowed(moGridDataSet.getString("sch_key"), "S", "Suspended", moGridDataSet.getString("mil_name"));
					if(mbAllowed)
					{
						tcDataSet moScheduleDataSet = new tcDataSet();
						moScheduleDataSet.setQuery(getDatabase(), (new StringBuilder("select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key='")).append(moGridDataSet.getString("sch_key")).append("'").toString());
						moScheduleDataSet.executeQuery();
						tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, moScheduleDataSet.getString("sch_key"), moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), moScheduleDataSet.getByteArray("sch_rowver"), moScheduleDataSet.getByteArray("osi_rowver"));
						moScheduleItem.setString("sch_status", "S");
						tcDataObjectHandler.save(this, moScheduleItem);
					}
				}

				refreshDataSet(i);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Same direct write as the cancel action, with status R and its own permission check.
	 */
	private void rejectScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int manSelRows[] = ioTable.getSelectedRows();
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			try
			{
				int i = taskTableDataSet.getRow();
				for(int j = 0; j < manSelRows.length; j++)
				{
					moGridDataSet.goToRow(manSelRows[j]);
					boolean mbAllowed = statusAllowed(moGridDataSet.getString("sch_key"), "R", "Rejected", moGridDataSet.getString("mil_name"));
					if(mbAllowed)
					{
						tcDataSet moScheduleDataSet = new tcDataSet();
						moScheduleDataSet.setQuery(getDatabase(), (new StringBuilder("select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key='")).append(moGridDataSet.getString("sch_key")).append("'").toString());
						moScheduleDataSet.executeQuery();
						tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, moScheduleDataSet.getString("sch_key"), moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), moScheduleDataSet.getByteArray("sch_rowver"), moScheduleDataSet.getByteArray("osi_rowver"));
						moScheduleItem.setString("sch_status", "R");
						tcDataObjectHandler.save(this, moScheduleItem);
					}
				}

				refreshDataSet(i);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Asks for no permission. The item is built with an empty sch_key and empty row versions,
	 * keeps the orc_key and mil_key of the selected task, and records that task's key in
	 * osi_retry_for before it is saved.
	 */
	private void retryScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int manSelRows[] = ioTable.getSelectedRows();
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			try
			{
				int i = taskTableDataSet.getRow();
				for(int j = 0; j < manSelRows.length; j++)
				{
					moGridDataSet.goToRow(manSelRows[j]);
					tcDataSet moScheduleDataSet = new tcDataSet();
					moScheduleDataSet.setQuery(getDatabase(), (new StringBuilder("select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=")).append(moGridDataSet.getSqlText("sch_key")).toString());
					moScheduleDataSet.executeQuery();
					tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, "", moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), new byte[0], new byte[0]);
					moScheduleItem.setString("osi_retry_for", moGridDataSet.getString("sch_key"));
					tcDataObjectHandler.save(this, moScheduleItem);
				}

				refreshDataSet(i);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Collects the sch_key of each selected process task, with null for rows whose orc_key is
	 * empty or 0, and counts only the keys that are not null. For example, rows with orc_key 12, 0
	 * and 15 give [a, null, b] and count 2. tcdlgOsiAssignedTo receives the whole array, nulls
	 * included. Group mode then refreshes at the current row; the other modes rebuild the list.
	 */
	private void assignScheduleItems()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int selrows[] = ioTable.getSelectedRows();
			tcDataSet moTableSet = ioTable.getGridDataSet();
			int count = selrows.length;
			String sch_keys[] = new String[count];
			try
			{
				for(int i = 0; i < selrows.length; i++)
				{
					moTableSet.goToRow(selrows[i]);
					if(moTableSet.getString("orc_key").equals("") || moTableSet.getString("orc_key").equals("0"))
					{
						sch_keys[i] = null;
						count--;
					} else
					{
						sch_keys[i] = moTableSet.getString("sch_key");
					}
				}

				if(count > 0)
				{
					String sch_keys_orc[] = new String[count];
					int j = 0;
					for(int i = 0; i < sch_keys.length; i++)
						if(sch_keys[i] != null)
						{
							sch_keys_orc[j] = sch_keys[i];
							j++;
						}

					if(rbByGroup.isSelected())
					{
						new tcdlgOsiAssignedTo(getFormHolder(), sch_keys);
						int sel = moTableSet.getRow();
						refreshDataSet(sel);
					} else
					{
						new tcdlgOsiAssignedTo(getFormHolder(), sch_keys);
						populateTaskTable();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Assigns each selected task to the logged-in user. The task's osi and sch row is queried, its
	 * osi_assigned_to_usr_key is overwritten in memory, and the row is saved through a
	 * tcScheduleItemClient with empty orc and mil keys. A failed save is printed and the loop goes
	 * on to the next task. Group mode refreshes at the current row; the other modes rebuild the
	 * list.
	 */
	public void pickUpTask()
	{
		if(ioTable.getSelectedRowCount() > 0)
		{
			getFormHolder().setWaitCursor(true);
			int selrows[] = ioTable.getSelectedRows();
			tcDataSet moTableSet = ioTable.getGridDataSet();
			int count = selrows.length;
			String sch_keys[] = new String[count];
			try
			{
				for(int i = 0; i < selrows.length; i++)
				{
					moTableSet.goToRow(selrows[i]);
					if(moTableSet.getString("orc_key").equals("") || moTableSet.getString("orc_key").equals("0"))
					{
						sch_keys[i] = null;
						count--;
					} else
					{
						sch_keys[i] = moTableSet.getString("sch_key");
					}
				}

				if(count > 0)
				{
					String sch_keys_orc[] = new String[count];
					int j = 0;
					for(int i = 0; i < sch_keys.length; i++)
						if(sch_keys[i] != null)
						{
							sch_keys_orc[j] = sch_keys[i];
							j++;
						}

					if(rbByGroup.isSelected())
					{
						for(int i = 0; i < sch_keys.length; i++) {

							String msQuery = "select osi.osi_assigned_to_usr_key, sch.sch_key, sch.sch_rowver, osi.osi_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key= "+sch_keys[i];
							tcDataSet moDS = new tcDataSet();
							moDS.setQuery(getDatabase(), msQuery);
							moDS.executeQuery();
							moDS.setString("osi_assigned_to_usr_key", getDatabase().getUser());
							try {
								tcScheduleItemClient schClient = new tcScheduleItemClient(moDS, sch_keys[i], "", "", moDS.getByteArray("sch_rowver"), moDS.getByteArray("osi_rowver"));
								tcDataObjectHandler.save(this, schClient);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						int sel = moTableSet.getRow();
						refreshDataSet(sel);
					} else
					{
						for(int i = 0; i < sch_keys.length; i++) {

							String msQuery = "select osi.osi_assigned_to_usr_key, sch.sch_key, sch.sch_rowver, osi.osi_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key= "+sch_keys[i];
							tcDataSet moDS = new tcDataSet();
							moDS.setQuery(getDatabase(), msQuery);
							moDS.executeQuery();
							moDS.setString("osi_assigned_to_usr_key", getDatabase().getUser());
							try {
								tcScheduleItemClient schClient = new tcScheduleItemClient(moDS, sch_keys[i], "", "", moDS.getByteArray("sch_rowver"), moDS.getByteArray("osi_rowver"));
								tcDataObjectHandler.save(this, schClient);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						populateTaskTable();
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			getFormHolder().setWaitCursor(false);
		}
	}

	/**
	 * Runs when the projected start gains focus, so a start later than the end is caught when the
	 * user returns to it. With end 1 May and start 3 May, the start is cleared and the error is
	 * shown. If either field is empty, nothing is compared. The other three checks mirror this one
	 * for their own field.
	 */
	boolean dfdSchProjStart_focusGained(FocusEvent e)
	{
		if(!dfdSchProjEnd.getText().equals("") && !dfdSchProjStart.getText().equals(""))
			if(dfdSchProjEnd.getDate().getTime() < dfdSchProjStart.getDate().getTime())
			{
				new tcErrorDialog(getFrame(), "Projected start date cannot come after projected end date");
				dfdSchProjStart.setText("");
				return false;
			}
		return true;
	}

	boolean dfdSchProjEnd_focusGained(FocusEvent e)
	{
		if(!dfdSchProjStart.getText().equals("") && !dfdSchProjEnd.getText().equals(""))
			if(dfdSchProjStart.getDate().getTime() > dfdSchProjEnd.getDate().getTime())
			{
				new tcErrorDialog(getFrame(), "Projected end date cannot come before projected start date");
				dfdSchProjEnd.setText("");
				return false;
			}
		return true;
	}

	boolean dfdSchActualStart_focusGained(FocusEvent e)
	{
		if(!dfdSchActualEnd.getText().equals("") && !dfdSchActualStart.getText().equals(""))
			if(dfdSchActualEnd.getDate().getTime() < dfdSchActualStart.getDate().getTime())
			{
				new tcErrorDialog(getFrame(), "Actual start date cannot come after actual end date");
				dfdSchActualStart.setText("");
				return false;
			}
		return true;
	}

	boolean dfdSchActualEnd_focusGained(FocusEvent e)
	{
		if(!dfdSchActualStart.getText().equals("") && !dfdSchActualEnd.getText().equals(""))
			if(dfdSchActualStart.getDate().getTime() > dfdSchActualEnd.getDate().getTime())
			{
				new tcErrorDialog(getFrame(), "Actual end date cannot come before actual start date");
				dfdSchActualEnd.setText("");
				return false;
			}
		return true;
	}
	/**
	 * Runs the task list query again and clamps the cursor. With 5 rows left and goToRow 7, the
	 * cursor goes to row 4. A negative goToRow leaves the cursor wherever refresh put it. An empty
	 * list clears the detail form with OnNew. The toolbar is updated even when the refresh throws.
	 */
	public void refreshDataSet(int goToRow)
	{
		try
		{
			taskTableDataSet.refresh();
			if(taskTableDataSet.getRowCount() > 0)
			{
				if(goToRow > -1)
				{
					if(taskTableDataSet.getRowCount() > goToRow)
						taskTableDataSet.goToRow(goToRow);
					else
						taskTableDataSet.goToRow(taskTableDataSet.getRowCount() - 1);
				}
				queryForTaskDetails();
				updateRowSelection();
			} else
			{
				OnNew();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		refreshToolbarStatus();
	}

	/**
	 * Save is enabled only while the list has rows. Every branch leaves the first/previous and
	 * next/last buttons switched off.
	 */
	public void refreshToolbarStatus()
	{
		try
		{
			int rowCount = taskTableDataSet.getRowCount();
			if(rowCount == 0)
			{
				enableSave(0);
				enableVCRFirstPrev(0);
				enableVCRNextLast(0);
			} else
			{
				enableSave(1);
				if(rowCount == 1)
				{
					enableVCRFirstPrev(0);
					enableVCRNextLast(0);
				} else
				{
					int row = taskTableDataSet.getRow();
					if(row == 0)
					{
						enableVCRFirstPrev(0);
						enableVCRNextLast(0);
					} else
						if(row + 1 == rowCount)
						{
							enableVCRFirstPrev(0);
							enableVCRNextLast(0);
						} else
						{
							enableVCRFirstPrev(0);
							enableVCRNextLast(0);
						}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Moves the table selection to the data set's cursor with RowListener detached, so this
	 * selection from code does not reach rowChange. lastClickedRow then follows the cursor, which
	 * makes a later click on the same row do nothing, and the popup items are set for that row.
	 */
	public void updateRowSelection()
	{
		try
		{
			if(!taskTableDataSet.isEmpty())
			{
				ioTable.removeRowSelectionListener(RowListener);
				ioTable.setRowSelectionInterval(taskTableDataSet.getRow(), taskTableDataSet.getRow());
				ioTable.addRowSelectionListener(RowListener);
			}
			showSelection();
			lastClickedRow = taskTableDataSet.getRow();
			setRowMenuSettings(lastClickedRow);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void showSelection()
	{
		try
		{
			// Scrolls the table to the cursor's row, using the cell rectangle of column 0.
			Rectangle cellRect = ioTable.getCellRect(taskTableDataSet.getRow(), 0, true);
			ioTable.scrollRectToVisible(cellRect);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Navigation goes through rowChange like a click, so it is queued for the worker and ignored
	 * when the target equals lastClickedRow.
	 */
	public void OnFirst()
	{
		rowChange(0);
	}

	public void OnLast()
	{
		try
		{
			// With an empty list this passes -1. A worker started with -1 finds nothing pending
			// and stops at once, and lastClickedRow becomes -1.
			rowChange(taskTableDataSet.getRowCount() - 1);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void OnNext()
	{
		try
		{
			int rowCount = taskTableDataSet.getRowCount();
			int row = taskTableDataSet.getRow();
			// Stops at the end: with 4 rows and the cursor on row 3, nothing happens. OnPrevious
			// stops the same way at row 0.
			if(row < rowCount - 1)
				rowChange(row + 1);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void OnPrevious()
	{
		try
		{
			int row = taskTableDataSet.getRow();
			if(row > 0)
				rowChange(row - 1);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	public void OnRefresh()
	{
		populateTaskTable();
	}

	/**
	 * Refuses to move an approval task that is waiting for data from P to C, comparing the stored
	 * sch_status with the text now in the status field. It then sets the base save target. A row
	 * with empty or 0 orc_key saves as a plain sch row keyed by sch_key and usr_key with one row
	 * version. A process task saves through tcScheduleItemClient with three keys and two row
	 * versions. After super.OnSave, the list is read again at the current row.
	 */
	public void OnSave()
	{
		try
		{
			tcDataSet moData = new tcDataSet();
			moData.setQuery(getDatabase(), (new StringBuilder("select mil_name from osi osi,sch sch,pkg pkg,tos tos,mil mil where osi.sch_key = sch.sch_key and osi.pkg_key=pkg.pkg_key and pkg.pkg_key = tos.pkg_key and tos.tos_key = mil.tos_key and pkg_type='Approval' and mil_name in ('Awaiting Object Data', 'Awaiting Approval Data' ) and osi.mil_key = mil.mil_key and osi.sch_key=")).append(getDataSet().getSqlText("sch_key")).toString());
			moData.executeQuery();
			if(!moData.isEmpty() && getDataSet().getString("sch_status").equalsIgnoreCase("P") && dfsSchStatus.getText().equalsIgnoreCase("C"))
			{
				tcErrorDialog.createErrorDialog(getFrame(), (new StringBuilder(String.valueOf(moData.getString("mil_name")))).append(" task cannot be completed manually.\n").append("Please provide the required data for task completion").toString());
				return;
			}
			if(getDataSet().getString("orc_key").equals("") || getDataSet().getString("orc_key").equals("0"))
			{
				setDataObjName(null);
				setKeyNames(new String[] {
						"sch_key", "usr_key"
				});
				setRowverNames(new String[] {
						"sch_rowver"
				});
			} else
			{
				setKeyNames(new String[] {
						"sch_key", "orc_key", "mil_key"
				});
				setDataObjName("com.selmedor.xl.client.dataobj.tcScheduleItemClient");
				setRowverNames(new String[] {
						"sch_rowver", "osi_rowver"
				});
			}
			super.OnSave();
			int sel = taskTableDataSet.getRow();
			refreshDataSet(sel);
			if(taskTableDataSet.getRowCount() <= 0)
				setTabEnabled(false);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Disabling first selects tab 0, which is General in the order jbInit added the tabs, and then
	 * disables the tab pane and the detail fields.
	 */
	protected void setTabEnabled(boolean pbEnabled)
	{
		if(!pbEnabled)
			pnlTaskInfoTabs.setSelectedIndex(0);
		pnlTaskInfoTabs.setEnabled(pbEnabled);
		lbMilName.setEnabled(pbEnabled);
		dfsMilName.setEnabled(pbEnabled);
		lbSchStatus.setEnabled(pbEnabled);
		dfsSchStatus.setEnabled(pbEnabled);
		lbSchProjStart.setEnabled(pbEnabled);
		dfdSchProjStart.setEnabled(pbEnabled);
		lbSchProjEnd.setEnabled(pbEnabled);
		dfdSchProjEnd.setEnabled(pbEnabled);
		lbSchActualStart.setEnabled(pbEnabled);
		dfdSchActualStart.setEnabled(pbEnabled);
		lbSchActualEnd.setEnabled(pbEnabled);
		dfdSchActualEnd.setEnabled(pbEnabled);
		dftSchNote.setEnabled(pbEnabled);
		lbSchData.setEnabled(pbEnabled);
		dfsSchUpdate.setEnabled(pbEnabled);
		dfsSchUpdateBy.setEnabled(pbEnabled);
		lbCategory.setEnabled(pbEnabled);
		dfdCategory.setEnabled(pbEnabled);
		lbEscalateOn.setEnabled(pbEnabled);
		dfdEscalateOn.setEnabled(pbEnabled);
	}

	/**
	 * Enables popup items by the row's sta_bucket, and any bucket not named gets every item
	 * enabled. moDS is non-empty when the logged-in user belongs to the group named in its query;
	 * that, or user mode, enables Assign. Pick Up is enabled only when the grid has an
	 * assigned_user column, which only group mode has, and it is empty. Side effect: the shared
	 * cursor ends on row i or on the selected row.
	 */
	private void setRowMenuSettings(int i)
	{
		try
		{
			tcDataSet moGridDataSet = ioTable.getGridDataSet();
			moGridDataSet.goToRow(i);
			String msStaBucket = moGridDataSet.getString("sta_bucket");


			String msQuery = (new StringBuilder("select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_name='SYSTEM ADMINISTRATORS' and ugp.ugp_key=usg.ugp_key and usg.usr_key=")).append(getDatabase().getUser()).toString();
			tcDataSet moDS = new tcDataSet();
			moDS.setQuery(getDatabase(), msQuery);
			moDS.executeQuery();

			if(msStaBucket.equalsIgnoreCase("Completed"))
			{
				ioTable.enableRowPopupMenuItem("Pick Up Task", false);
				ioTable.enableRowPopupMenuItem("Assign Task", false);
				ioTable.enableRowPopupMenuItem("Complete Task", false);
				ioTable.enableRowPopupMenuItem("Cancel Task", true);
				ioTable.enableRowPopupMenuItem("Suspend Task", false);
				ioTable.enableRowPopupMenuItem("Restart Task", false);
				ioTable.enableRowPopupMenuItem("Reject Task", false);
				ioTable.enableRowPopupMenuItem("Retry Task", false);
				ioTable.enableRowPopupMenuItem("Launch Process Form", true);
			} else
				if(msStaBucket.equalsIgnoreCase("Rejected"))
				{
					ioTable.enableRowPopupMenuItem("Pick Up Task", false);
					ioTable.enableRowPopupMenuItem("Assign Task", false);
					ioTable.enableRowPopupMenuItem("Complete Task", false);
					ioTable.enableRowPopupMenuItem("Cancel Task", false);
					ioTable.enableRowPopupMenuItem("Suspend Task", false);
					ioTable.enableRowPopupMenuItem("Restart Task", false);
					ioTable.enableRowPopupMenuItem("Reject Task", false);
					ioTable.enableRowPopupMenuItem("Retry Task", true);
					ioTable.enableRowPopupMenuItem("Launch Process Form", true);
				} else
					if(msStaBucket.equalsIgnoreCase("Cancelled"))
					{
						ioTable.enableRowPopupMenuItem("Pick Up Task", false);
						ioTable.enableRowPopupMenuItem("Assign Task", false);
						ioTable.enableRowPopupMenuItem("Complete Task", false);
						ioTable.enableRowPopupMenuItem("Cancel Task", false);
						ioTable.enableRowPopupMenuItem("Suspend Task", false);
						ioTable.enableRowPopupMenuItem("Restart Task", false);
						ioTable.enableRowPopupMenuItem("Reject Task", false);
						ioTable.enableRowPopupMenuItem("Retry Task", false);
						ioTable.enableRowPopupMenuItem("Launch Process Form", false);
					} else
						if(msStaBucket.equalsIgnoreCase("Pending"))
						{
							int currentrow = ioTable.getSelectedRow();
							tcDataSet moTableSet = ioTable.getGridDataSet();
							moTableSet.goToRow(currentrow);
							if(moTableSet.hasColumn("assigned_user") && moTableSet.getString("assigned_user").equals(""))
								ioTable.enableRowPopupMenuItem("Pick Up Task", true);
							else
								ioTable.enableRowPopupMenuItem("Pick Up Task", false);
							if(rbByUser.isSelected() || moDS.getRowCount() > 0)
								ioTable.enableRowPopupMenuItem("Assign Task", true);
							else
								ioTable.enableRowPopupMenuItem("Assign Task", false);
							ioTable.enableRowPopupMenuItem("Complete Task", true);
							ioTable.enableRowPopupMenuItem("Cancel Task", true);
							ioTable.enableRowPopupMenuItem("Suspend Task", true);
							ioTable.enableRowPopupMenuItem("Restart Task", false);
							ioTable.enableRowPopupMenuItem("Reject Task", true);
							ioTable.enableRowPopupMenuItem("Retry Task", false);
							ioTable.enableRowPopupMenuItem("Launch Process Form", false);
						} else
							if(msStaBucket.equalsIgnoreCase("Waiting"))
							{
								int currentrow = ioTable.getSelectedRow();
								tcDataSet moTableSet = ioTable.getGridDataSet();
								moTableSet.goToRow(currentrow);
								if(moTableSet.hasColumn("assigned_user") && moTableSet.getString("assigned_user").equals(""))
									ioTable.enableRowPopupMenuItem("Pick Up Task", true);
								else
									ioTable.enableRowPopupMenuItem("Pick Up Task", false);
								if(rbByUser.isSelected() || moDS.getRowCount() > 0)
									ioTable.enableRowPopupMenuItem("Assign Task", true);
								else
									ioTable.enableRowPopupMenuItem("Assign Task", false);
								ioTable.enableRowPopupMenuItem("Complete Task", true);
								ioTable.enableRowPopupMenuItem("Cancel Task", true);
								ioTable.enableRowPopupMenuItem("Suspend Task", true);
								ioTable.enableRowPopupMenuItem("Restart Task", false);
								ioTable.enableRowPopupMenuItem("Reject Task", true);
								ioTable.enableRowPopupMenuItem("Retry Task", false);
								ioTable.enableRowPopupMenuItem("Launch Process Form", false);
							} else
								if(msStaBucket.equalsIgnoreCase("Suspended"))
								{
									ioTable.enableRowPopupMenuItem("Pick Up Task", false);
									ioTable.enableRowPopupMenuItem("Assign Task", false);
									ioTable.enableRowPopupMenuItem("Complete Task", false);
									ioTable.enableRowPopupMenuItem("Cancel Task", false);
									ioTable.enableRowPopupMenuItem("Suspend Task", false);
									ioTable.enableRowPopupMenuItem("Restart Task", true);
									ioTable.enableRowPopupMenuItem("Reject Task", false);
									ioTable.enableRowPopupMenuItem("Retry Task", false);
									ioTable.enableRowPopupMenuItem("Launch Process Form", false);
								} else
								{
									int currentrow = ioTable.getSelectedRow();
									tcDataSet moTableSet = ioTable.getGridDataSet();
									moTableSet.goToRow(currentrow);
									if(moTableSet.hasColumn("assigned_user") && moTableSet.getString("assigned_user").equals(""))
										ioTable.enableRowPopupMenuItem("Pick Up Task", true);
									else
										ioTable.enableRowPopupMenuItem("Pick Up Task", false);
									if(rbByUser.isSelected() || moDS.getRowCount() > 0)
										ioTable.enableRowPopupMenuItem("Assign Task", true);
									else
										ioTable.enableRowPopupMenuItem("Assign Task", false);
									ioTable.enableRowPopupMenuItem("Complete Task", true);
									ioTable.enableRowPopupMenuItem("Cancel Task", true);
									ioTable.enableRowPopupMenuItem("Suspend Task", true);
									ioTable.enableRowPopupMenuItem("Restart Task", true);
									ioTable.enableRowPopupMenuItem("Reject Task", true);
									ioTable.enableRowPopupMenuItem("Retry Task", true);
									ioTable.enableRowPopupMenuItem("Launch Process Form", true);
								}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Counts the rows that link one of the user's groups (usg), through msg, to this task's mil
	 * and to a sta row with the requested status code; any match allows the change. psStatus is
	 * upper-cased first, so 'c' is checked as 'C'. A denial and a failed query both show a message
	 * and return false, and the failure message leaves out the task name.
	 */
	private boolean statusAllowed(String psSchKey, String psStatus, String psStatusDescription, String psTaskName)
	{
		try
		{
			String msUsrKey = isUsrKey;
			psStatus = psStatus.toUpperCase();
			tcDataSet moCountDataSet = new tcDataSet();
			moCountDataSet.setQuery(getDatabase(), (new StringBuilder("select count(*) as counter from sta sta, msg msg, usg usg,osi osi where usg.usr_key=")).append(msUsrKey).append(" and usg.ugp_key=msg.ugp_key and msg.mil_key=osi.mil_key ").append("and osi.sch_key=").append(psSchKey).append(" and sta.sta_key=msg.sta_key and sta.sta_status='").append(psStatus).append("'").toString());
			moCountDataSet.executeQuery();
			if(moCountDataSet.getInt("counter") > 0)
				return true;
			tcErrorDialog.createErrorDialog(getFrame(), (new StringBuilder("You do not have permission to change the status of task '")).append(psTaskName).append("' to ").append(psStatusDescription).toString());
			return false;
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		tcErrorDialog.createErrorDialog(getFrame(), (new StringBuilder("You do not have permission to change the status to ")).append(psStatusDescription).toString());
		return false;
	}

	// Finds who created the request behind this orc, trying the direct, obi, oio and oiu links in turn.
	private String getRequestorUsrKey(String psOrcKey)
	{
		// Returns "0" when no link matches or a query throws. Each fallback query runs only when
		// the one before it found nothing, so the first query that has a row decides the result.
		String msReqCreatebyKey = "0";
		try
		{
			String msReqQuery = "select req_createby from req where orc_key = " + psOrcKey;
			tcDataSet moReqDS = new tcDataSet();
			moReqDS.setQuery(getDatabase(), msReqQuery);
			moReqDS.executeQuery();
			if(!moReqDS.isEmpty())
			{
				msReqCreatebyKey = moReqDS.getString("req_createby");
			} else
			{
				String msObiQuery = "select req.req_createby from req req,obi obi where obi.req_key = req.req_key and obi.orc_key = " + psOrcKey;
				tcDataSet moObiDS = new tcDataSet();
				moObiDS.setQuery(getDatabase(), msObiQuery);
				moObiDS.executeQuery();
				if(!moObiDS.isEmpty())
				{
					msReqCreatebyKey = moObiDS.getString("req_createby");
				} else
				{
					String msOioQuery = "select req.req_createby from req req,obi obi,oio oio where obi.req_key = req.req_key and oio.obi_key = obi.obi_key and oio.orc_key = " + psOrcKey;
					tcDataSet moOioDS = new tcDataSet();
					moOioDS.setQuery(getDatabase(), msOioQuery);
					moOioDS.executeQuery();
					if(!moOioDS.isEmpty())
					{
						msReqCreatebyKey = moOioDS.getString("req_createby");
					} else
					{
						String msOiuQuery = "select req.req_createby from req req,obi obi,oiu oiu where obi.req_key = req.req_key and oiu.obi_key = obi.obi_key and oiu.orc_key = " + psOrcKey;
						tcDataSet moOiuDS = new tcDataSet();
						moOiuDS.setQuery(getDatabase(), msOiuQuery);
						moOiuDS.executeQuery();
						if(!moOiuDS.isEmpty())
							msReqCreatebyKey = moOiuDS.getString("req_createby");
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return msReqCreatebyKey;
	}

	/**
	 * Handles the mode radios, unassigned-only and the status filters. A radio's deselection (2 is
	 * ItemEvent.DESELECTED) is undone and ignored, so the mode changes only when another radio is
	 * selected. That radio then clears the other two itself, with this listener detached so their
	 * events do not come back here, and the list is reloaded once. Events from the filters and
	 * from unassigned-only, in either state, only reload the list.
	 */
	ItemListener valueChanged = new ItemListener() {

		public void itemStateChanged(ItemEvent e)
		{
			if(e.getItem() == rbBySelf || e.getItem() == rbByUser || e.getItem() == rbByGroup || e.getItem() == cbUnassignedOnly)
			{
				if(e.getStateChange() == 2 && e.getItem() instanceof tcRadioButton)
				{
					((tcRadioButton)e.getItem()).setSelected(true);
					return;
				}
				rbByUser.removeItemListener(valueChanged);
				rbBySelf.removeItemListener(valueChanged);
				rbByGroup.removeItemListener(valueChanged);
				cbUnassignedOnly.removeItemListener(valueChanged);
				if(e.getItem() == rbByUser)
				{
					if(e.getStateChange() == 1)
					{
						rbByGroup.setSelected(false);
						rbBySelf.setSelected(false);
						cbUnassignedOnly.setEnabled(false);
					}
				} else
					if(e.getItem() == rbBySelf)
					{
						if(e.getStateChange() == 1)
						{
							rbByUser.setSelected(false);
							rbByGroup.setSelected(false);
							cbUnassignedOnly.setEnabled(false);
						}
					} else
						if(e.getItem() == rbByGroup && e.getStateChange() == 1)
						{
							rbByUser.setSelected(false);
							rbBySelf.setSelected(false);
							cbUnassignedOnly.setEnabled(true);
						}
				populateTaskTable();
				updateRowSelection();
				rbBySelf.addItemListener(valueChanged);
				rbByUser.addItemListener(valueChanged);
				rbByGroup.addItemListener(valueChanged);
				cbUnassignedOnly.addItemListener(valueChanged);
			} else
			{
				populateTaskTable();
				updateRowSelection();
			}
		}

	};
	/**
	 * Picking an entry in a combo (state 1 is ItemEvent.SELECTED) switches the mode radios to
	 * match, with valueChanged detached, so the list is reloaded once here instead of once for
	 * each radio that changes.
	 */
	private ItemListener combolisten = new ItemListener() {

		public void itemStateChanged(ItemEvent e)
		{
			if(e.getItemSelectable() == cmbGroups && e.getStateChange() == 1)
			{
				cbUnassignedOnly.removeItemListener(valueChanged);
				rbByUser.removeItemListener(valueChanged);
				rbBySelf.removeItemListener(valueChanged);
				rbByGroup.removeItemListener(valueChanged);
				rbByGroup.setSelected(true);
				rbByUser.setSelected(false);
				rbBySelf.setSelected(false);
				cbUnassignedOnly.setEnabled(true);
				rbByGroup.addItemListener(valueChanged);
				rbByUser.addItemListener(valueChanged);
				rbBySelf.addItemListener(valueChanged);
				cbUnassignedOnly.addItemListener(valueChanged);
				populateTaskTable();
				updateRowSelection();
			} else
				if(e.getItemSelectable() == cmbUsers && e.getStateChange() == 1)
				{
					cbUnassignedOnly.removeItemListener(valueChanged);
					rbByGroup.removeItemListener(valueChanged);
					rbByUser.removeItemListener(valueChanged);
					rbBySelf.removeItemListener(valueChanged);
					rbByUser.setSelected(true);
					rbByGroup.setSelected(false);
					rbBySelf.setSelected(false);
					cbUnassignedOnly.setEnabled(false);
					rbByUser.addItemListener(valueChanged);
					rbBySelf.addItemListener(valueChanged);
					rbByGroup.addItemListener(valueChanged);
					cbUnassignedOnly.addItemListener(valueChanged);
					populateTaskTable();
					updateRowSelection();
				}
		}

	};
	/**
	 * rowSelected runs doubleClickOnTableRow and then rebuilds the list. rowClicked sets the popup
	 * items for the clicked row before handing the row to rowChange.
	 */
	private tcRowSelectionListener RowListener = new tcRowSelectionListener() {

		public void rowSelected(int row)
		{
			try
			{
				doubleClickOnTableRow(row);
				populateTaskTable();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		public void rowClicked(int row)
		{
			setRowMenuSettings(row);
			rowChange(row);
		}

	};
	tcPanel pnlMain = new tcPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	tcGroupBox tcGroupBox1 = new tcGroupBox();
	tcLabel lbStatusFilters = new tcLabel();
	tcDataComboBox cmbUsers = new tcDataComboBox();
	tcTextField dfsUsrKey = new tcTextField();
	tcDataComboBox cmbGroups = new tcDataComboBox();
	tcCheckBox cbUnassignedOnly = new tcCheckBox();
	tcCheckBox cbFilterP = new tcCheckBox();
	tcCheckBox cbFilterW = new tcCheckBox();
	tcCheckBox cbFilterC = new tcCheckBox();
	tcCheckBox cbFilterX = new tcCheckBox();
	tcCheckBox cbFilterR = new tcCheckBox();
	tcCheckBox cbFilterS = new tcCheckBox();
	tcTextField dfsSchKey = new tcTextField();
	tcTabbedPane pnlTaskInfoTabs = new tcTabbedPane();
	tcPanel pnlBasic = new tcPanel();
	tcPanel pnlNote = new tcPanel();
	tcPanel pnlDesc = new tcPanel();
	tcPanel pnlAdv = new tcPanel();
	tcChildTablePanel pnlTaskHistory = new tcChildTablePanel();
	/**
	 * After populateTaskTable, the grid's data set is the same object as taskTableDataSet, so
	 * moving one cursor moves the other.
	 */
	protected tcTable ioTable = new tcTable();
	/**
	 * Row last accepted by rowChange or set by updateRowSelection; rowChange ignores a click on
	 * it.
	 */
	protected int lastClickedRow;
	/**
	 * Set only while rowChange runs, to drop calls that re-enter it on the same thread.
	 */
	protected boolean inRowChange = false;
	/**
	 * Current task list. Its cursor marks the row whose details are shown, and the worker thread,
	 * the actions and setRowMenuSettings all move it.
	 */
	protected tcDataSet taskTableDataSet;
	/**
	 * isRowChangeRunning and nextRowChange are the hand-off to the worker. In this class they are
	 * read and written only inside the synchronized rowChange and getNextRowChange, and -1 in
	 * nextRowChange means nothing is pending.
	 */
	protected boolean isRowChangeRunning = false;
	protected int nextRowChange = -1;
	/**
	 * Values of openForm's pnTable. PopupActionListener passes the literal numbers, not these
	 * names.
	 */
	private final int FRMACTASP = 1;
	private final int DLGSCH = 2;
	private final int FRMSERVICEINFO = 3;
	private final int OBJECT_FORM = 4;
	private final int USER_FORM = 5;
	private final int REQUEST_FORM = 6;
	String isMilKey;
	tcLabel lbMilName = new tcLabel();
	tcDisplayOnlyField dfsMilName = new tcDisplayOnlyField();
	tcLabel lbCategory = new tcLabel();
	tcDisplayOnlyField dfdCategory = new tcDisplayOnlyField();
	tcLabel lbEscalateOn = new tcLabel();
	tcDisplayOnlyDateField dfdEscalateOn = new tcDisplayOnlyDateField();
	tcLookupLabel lbSchStatus = new tcLookupLabel();
	// Offers only the statuses the user's groups may set on this task
	tcLookupField dfsSchStatus = new tcLookupField() {

		public String getLookupQuery()
		{
			try
			{
				// Starts from an always-false query, so a missing database or no group membership
				// offers no statuses. Otherwise it offers the distinct statuses that msg links to
				// one of the user's groups and to the mil_key of the task in the detail data set.
				// A failure returns an empty string.
				String msLookupQuery = "select sta_status, sta_bucket from sta where 1=2";
				if(tcfrmTaskList.this.getDatabase() != null)
				{
					String msUsrKey = tcfrmTaskList.this.getDatabase().getUser();
					String msMemberOf = tcUSRClient.getMemberOfList(tcfrmTaskList.this.getDatabase(), msUsrKey);
					if(!msMemberOf.trim().equals(""))
						msLookupQuery = "SELECT distinct sta.sta_status, sta.sta_bucket FROM sta sta, msg msg WHERE sta.sta_key=msg.sta_key AND msg.ugp_key in (" + msMemberOf + ") AND msg.mil_key=" + getDataSet().getSqlText("mil_key");
				}
				return msLookupQuery;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return "";
			}
		}

	};
	tcLookupLabel lbSchProjStart = new tcLookupLabel();
	tcDateFieldWithDialog dfdSchProjStart = new tcDateFieldWithDialog();
	tcLookupLabel lbSchProjEnd = new tcLookupLabel();
	tcDateFieldWithDialog dfdSchProjEnd = new tcDateFieldWithDialog();
	tcLabel lbSchActualStart = new tcLabel();
	tcDateFieldWithDialog dfdSchActualStart = new tcDateFieldWithDialog();
	tcLabel lbSchActualEnd = new tcLabel();
	tcDateFieldWithDialog dfdSchActualEnd = new tcDateFieldWithDialog();
	XYLayout xYLayout1 = new XYLayout();
	tcGroupBox tcGroupBox2 = new tcGroupBox();
	tcJTextArea dftSchNote = new tcJTextArea();
	tcRadioButton rbBySelf = new tcRadioButton();
	tcRadioButton rbByUser = new tcRadioButton();
	tcRadioButton rbByGroup = new tcRadioButton();
	tcScrollPane scpDescription = new tcScrollPane();
	tcJTextArea dftDescription = new tcJTextArea();
	tcLookupLabel lbSchData = new tcLookupLabel("Response");
	// Offers only the responses defined for this task
	tcLookupField dfsSchData = new tcLookupField() {

		public String getLookupQuery()
		{
			String msQuery = null;
			try
			{
				// mil_key comes from the base form's detail data set, so the choices follow the
				// task that queryForTaskDetails last loaded.
				msQuery = "select rsc.rsc_data, rsc.rsc_desc from rsc rsc where rsc.mil_key=" + getDataSet().getSqlText("mil_key");
				return msQuery;
			}
			catch(Exception poException)
			{
				poException.printStackTrace();
				return "";
			}
		}

	};
	tcLabel lbSchUpdate = new tcLabel();
	tcDateField dfsSchUpdate = new tcDateField();
	tcLabel lbSchUpdateby = new tcLabel();
	tcTextField dfsSchUpdateBy = new tcTextField();
	tcGroupBox tcGroupBox3 = new tcGroupBox();
	XYLayout xYLayout3 = new XYLayout();
	tcTextField dfhsErrKey = new tcTextField();
	tcTextField dfhsCorKey = new tcTextField();
	String isUsrKey = null;
	private tcKeyRequest ioKeyRequest = new tcKeyRequest();

	/**
	 * Cache from login to usr_key, filled from every usr row on the first lookup and not refilled
	 * afterwards. A failed load leaves the map empty or partial, a login that is not in it yields
	 * null, and with duplicate logins the last row read wins.
	 */
	class tcKeyRequest {

		public String getUsrKey(String psUsrLogin)
		{
			if(ihsKeys == null)
			{
				ihsKeys = new HashMap();
				tcDataSet moDataSet = new tcDataSet();
				try
				{
					moDataSet.setQuery(getDatabase(), "select usr_key,usr_login from usr");
					moDataSet.executeQuery();
					for(int i = 0; i < moDataSet.getRowCount(); i++)
					{
						moDataSet.goToRow(i);
						ihsKeys.put(moDataSet.getString("usr_login"), moDataSet.getString("usr_key"));
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			return (String)ihsKeys.get(psUsrLogin);
		}

		private HashMap ihsKeys;

		public tcKeyRequest()
		{
			ihsKeys = null;
		}
	}

	/**
	 * Dispatches popup commands. The task actions run for any row, while the form-launch commands
	 * run only when the current row has an orc_key that is neither empty nor 0.
	 */
	class PopupActionListener
	implements ActionListener
	{

		public void actionPerformed(ActionEvent poEvent)
		{
			String msCommand = poEvent.getActionCommand();
			// the table's own Copy to Clipboard and Copy to File run after this listener and copy the rows
			// picked: the list is not read again (which picks its first row) under them
			if(msCommand.equals("copyClipboard") || msCommand.equals("copyFile"))
				return;
			try
			{
				if(msCommand.equals("assign"))
					assignScheduleItems();
				else
					if(msCommand.equals("pickUpTask"))
						pickUpTask();
					else
						if(msCommand.equals("complete"))
							completeScheduleItems();
						else
							if(msCommand.equals("cancel"))
								cancelScheduleItems();
							else
								if(msCommand.equals("suspend"))
									suspendScheduleItems();
								else
									if(msCommand.equals("restart"))
										restartScheduleItems();
									else
										if(msCommand.equals("reject"))
											rejectScheduleItems();
										else
											if(msCommand.equals("retry"))
												retryScheduleItems();
											else
												if(!taskTableDataSet.getString("orc_key").equals("") && !taskTableDataSet.getString("orc_key").equals("0"))
												{
													if(msCommand.equals("task"))
														openForm(2);
													else
														if(msCommand.equals("service"))
															openForm(3);
														else
															if(msCommand.equals("organization"))
																openForm(1);
															else
																if(msCommand.equals("launchObjectForm"))
																	openForm(4);
																else
																	if(msCommand.equals("launchUserForm"))
																		openForm(5);
																	else
																		if(msCommand.equals("launchRequestForm"))
																			openForm(6);
												}
								// Runs after every command that gets past the copy check,
								// including commands that match nothing and actions that have
								// already refreshed the list themselves.
								populateTaskTable();
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}



					PopupActionListener()
					{

					}
		}

}

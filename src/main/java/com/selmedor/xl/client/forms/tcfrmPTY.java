/*
 * Defines an editing form for rows of the pty table. A header panel binds key, name, keyword,
 * value, a system flag and a run-on choice to pty columns, and a tabbed area below holds two
 * dual-list child panels that assign each property to users (upy) and groups (gpy with ugp). The
 * run-on radio buttons and the data set listener both lead to update, which runs later on the
 * Swing event thread, sets the System check box from the run-on value and then enables or disables
 * both child tabs. Saving a row whose run-on value contains C, and adding or deleting a child
 * assignment, reload tcProperties from the form's database.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcChildTablePanelListener;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * Implements tcDataSetListener so jbInit can register the form on its own data set; the fields are
 * created at construction, before jbInit configures and lays them out.
 */
public class tcfrmPTY extends tcfrmMain implements tcDataSetListener {
	tcLabel lbPtyKey = new tcLabel();
	tcDisplayOnlyField dfsPtyKey = new tcDisplayOnlyField();
	tcLabel lbPtyKeyword = new tcLabel();
	tcTextField dfsPtyKeyword = new tcTextField();
	tcLabel lbPtyValue = new tcLabel();
	tcTextField dfsPtyValue = new tcTextField();
	tcLabel lbPtyName = new tcLabel();
	tcTextField dfsPtyName = new tcTextField();
	tcCheckBox cbPtySystem = new tcCheckBox();

	tcPanel pnlPty = new tcPanel();
	tcGroupPanel pnlRadioButton = new tcGroupPanel();
	tcRadioButton rbPtyServer = new tcRadioButton();
	tcRadioButton rbPtyServerClient = new tcRadioButton();
	tcRadioButton rbPtyClient = new tcRadioButton();

	tcTabbedPane pnlChild = new tcTabbedPane();
	tcChildTablePanelDualList pnlUPYChild = new tcChildTablePanelDualList();
	tcChildTablePanelDualList pnlGPYChild = new tcChildTablePanelDualList();

	/**
	 * One listener instance is shared by both child panels, so an add or delete on either tab
	 * reloads properties the same way.
	 */
	tcChildTablePanelListener ioPropertyUpdater = new PropertyUpdater();

	BorderLayout ioFormLayout = new BorderLayout();
	XYLayout ioPtyLayout = new XYLayout();

	/**
	 * Unlike the parent-taking constructor, this one never calls setInitComplete(true); exceptions
	 * from jbInit are printed, not rethrown.
	 */
	public tcfrmPTY() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public tcfrmPTY(tcBaseForm ioParentWindow) {
		super(ioParentWindow);
		try {
			jbInit();
			// Reached only when jbInit returns without throwing.
			setInitComplete(true);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the data binding first (query, key, row version, notes and grid columns), then the
	 * widgets and layout. The three grid arrays are parallel and match index for index, e.g.
	 * pty_name gets caption Name and width 150.
	 */
	void jbInit() throws Exception {
		setQueryString("select pty_key, pty_keyword, pty_value, pty_name, pty_system, pty_run_on, pty_rowver, pty_note from pty");
		setKeyNames(new String[] {
			"pty_key"
		});
		setRowverNames(new String[] {
			"pty_rowver"
		});
		setDataObjName("com.selmedor.xl.client.dataobj.tcPTYClient");
		setNotesColumnName("pty_note");
		setColumnNames(new String[] {
			"pty_key", "pty_name", "pty_keyword", "pty_value", "pty_system", "pty_run_on"
		});
		setColumnCaptions(new String[] {
			"Key", "Name", "Keyword", "Value", "System", "Run On"
		});
		setColumnWidths(new int[] {
			70, 150, 150, 150, 70, 60
		});

		// A height of 110 leaves room for the four rows placed at y 5, 32, 57 and 82 in the NORTH
		// region.
		ioPtyLayout.setHeight(110);
		this.setLayout(ioFormLayout);

		pnlPty.setLayout(ioPtyLayout);

		lbPtyKey.setText("Key");
		dfsPtyKey.setColumnName("pty_key");
		lbPtyKeyword.setText("Keyword");
		dfsPtyKeyword.setColumnName("pty_keyword");
		dfsPtyKeyword.setRequired(true);
		dfsPtyKeyword.setCaption("Keyword");
		lbPtyValue.setText("Value");
		dfsPtyValue.setColumnName("pty_value");
		dfsPtyValue.setRequired(true);
		dfsPtyValue.setCaption("Value");

		lbPtyName.setText("Name");
		dfsPtyName.setColumnName("pty_name");
		dfsPtyName.setRequired(true);
		dfsPtyName.setCaption("Name");

		cbPtySystem.setText("System");
		cbPtySystem.setColumnName("pty_system");
		// A direct click on System only enables or disables the child tabs; it does not go through
		// update.
		cbPtySystem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateSystemCheckBox();
			}

		});

		// Each selected value is what pty_run_on holds, and update compares against these same
		// strings S, CS and C.
		rbPtyServer.setText("Server");
		rbPtyServer.setSelectedValue("S");
		rbPtyServerClient.setText("Client/Server");
		rbPtyServerClient.setSelectedValue("CS");
		rbPtyClient.setText("Client");
		rbPtyClient.setSelectedValue("C");


		pnlRadioButton.setLayout(new FlowLayout());
		pnlRadioButton.setColumnName("pty_run_on");
		pnlRadioButton.add(rbPtyClient);
		pnlRadioButton.add(rbPtyServerClient);
		pnlRadioButton.add(rbPtyServer);
		pnlRadioButton.setCaption("Run on Client/Server");
		pnlRadioButton.setRequired(true);
		pnlRadioButton.setColumnName("pty_run_on");

		// Only SELECTED events call update, so the DESELECTED event from the button being left
		// does not start a second run.
		ItemListener ioRadioListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED)
					update();
			}
		};

		rbPtyServer.addItemListener(ioRadioListener);
		rbPtyServerClient.addItemListener(ioRadioListener);
		rbPtyClient.addItemListener(ioRadioListener);

		// From here on, dataSetEvent can call update, so the check box is also reset on data set
		// events that pass its filter.
		getDataSet().addDataSetListener(this);

		pnlPty.add(lbPtyKey, new XYConstraints(30, 5, -1, -1));
		pnlPty.add(dfsPtyKey, new XYConstraints(55, 5, 70, -1));
		pnlPty.add(cbPtySystem, new XYConstraints(170, 3, 65, -1));
		pnlPty.add(pnlRadioButton, new XYConstraints(225, -2, 250, 27));
		pnlPty.add(lbPtyName, new XYConstraints(23, 32, -1, -1));
		pnlPty.add(dfsPtyName, new XYConstraints(55, 32, 400, -1));
		pnlPty.add(lbPtyKeyword, new XYConstraints(5, 57, -1, -1));
		pnlPty.add(dfsPtyKeyword, new XYConstraints(55, 57, 400, -1));
		pnlPty.add(lbPtyValue, new XYConstraints(23, 82, -1, -1));
		pnlPty.add(dfsPtyValue, new XYConstraints(55, 82, 400, -1));
		this.add(pnlPty, BorderLayout.NORTH);
		// Each child query joins the link table to its owner table so the grid can show usr_login
		// or ugp_name; adding Users before Groups makes them tab indexes 0 and 1.
		jbSetChild(pnlUPYChild, "select upy.pty_key, upy.usr_key, usr.usr_login, upy.upy_rowver from upy upy, usr usr where upy.usr_key=usr.usr_key",
				"select usr_key, usr_login from usr", "usr_login", "User ID", "usr_key", "upy_rowver", "com.selmedor.xl.client.dataobj.tcUPYClient", "Users");
		jbSetChild(pnlGPYChild, "select gpy.pty_key, gpy.ugp_key, ugp.ugp_name, gpy.gpy_rowver from gpy gpy, ugp ugp where gpy.ugp_key=ugp.ugp_key",
				"select ugp_key, ugp_name from ugp", "ugp_name", "Group Name", "ugp_key", "gpy_rowver", "com.selmedor.xl.client.dataobj.tcGPYClient", "Groups");
		this.add(pnlChild, BorderLayout.CENTER);
	}

	/**
	 * Adds the tab of the users or groups (UPY, GPY rows) a property is assigned to; tabs 0 and 1
	 * are the ones updateSystemCheckBox disables for a system property.
	 */
	private void jbSetChild(tcChildTablePanelDualList poChild, String psQuery, String psUnassignedQuery, String psName,
			String psCaption, String psKeyName, String psRowverName, String psDataObjName, String psTitle) {
		// The child binds to pty_key, which is also the second key column set below, so child rows
		// are keyed by a pair such as usr_key and pty_key on the Users tab.
		poChild.setColumnName("pty_key");
		poChild.setQueryString(psQuery);
		poChild.setAssignedQuery(psQuery);
		poChild.setUnassignedQuery(psUnassignedQuery);
		poChild.setColumnNames(new String[] {psName});
		poChild.setColumnCaptions(new String[] {psCaption});
		poChild.setColumnWidths(new int[] {200});
		poChild.setColumnNamesAssigned(new String[] {psName});
		poChild.setColumnCaptionsAssigned(new String[] {psCaption});
		poChild.setColumnWidthsAssigned(new int[] {200});
		poChild.setColumnNamesUnassigned(new String[] {psName});
		poChild.setColumnCaptionsUnassigned(new String[] {psCaption});
		poChild.setColumnWidthsUnassigned(new int[] {200});
		poChild.setTitle(psTitle);
		poChild.setDataObjName(psDataObjName);
		poChild.setKeyNames(new String[] {psKeyName, "pty_key"});
		poChild.setRowverNames(new String[] {psRowverName});
		poChild.addChildTablePanelListener(ioPropertyUpdater);
		pnlChild.add(poChild, psTitle);
	}

	public void dataSetEvent(tcDataSetEvent e) {
		// state 2 / 8 while not an event of code 32 or 256
		if((e.getStateCode() == 2 || e.getStateCode() == 8) && e.getEventCode() != 32 && e.getEventCode() != 256)
			update();
	}

	/**
	 * Both branches set tabs 0 and 1 together, so the Users and Groups tabs are always enabled or
	 * disabled as a pair.
	 */
	private void updateSystemCheckBox() {
		if(cbPtySystem.isSelected()) {
			pnlChild.setEnabledAt(0, false);
			pnlChild.setEnabledAt(1, false);
		} else {
			pnlChild.setEnabledAt(0, true);
			pnlChild.setEnabledAt(1, true);
		}
	}

	/**
	 * Callers include item and data set listeners, and the work is queued to run on the Swing
	 * event thread. For C or CS the box is enabled and the tabs follow its state. For S it is
	 * forced on and locked. Any other value only enables it, and a null value changes nothing.
	 */
	private void update() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String s = pnlRadioButton.getTextValue();
				if(s != null) {
					if(s.equals("C") || s.equals("CS")) {
						cbPtySystem.setEnabled(true);
						updateSystemCheckBox();
					} else
						if(s.equals("S")) {
							// Clearing the box and then calling doClick while it is enabled leaves
							// it selected and fires its action listener, which disables both tabs.
							// Disabling it afterwards keeps the user from clearing it.
							cbPtySystem.setSelected(false);
							cbPtySystem.setEnabled(true);
							cbPtySystem.doClick();
							cbPtySystem.setEnabled(false);
							updateSystemCheckBox();
						} else {
							cbPtySystem.setEnabled(true);
						}
				}
			}

		});
	}

	/**
	 * After the base save, a run-on value of C or CS (both contain C) reloads tcProperties, while
	 * S does not.
	 */
	public void OnSave() {
		super.OnSave();

		if(pnlRadioButton.getTextValue().indexOf("C") >= 0)
			tcProperties.initialize(getDatabase());
	}

	/**
	 * Reloads tcProperties after an add or delete on either child tab; edits trigger nothing.
	 */
	class PropertyUpdater implements tcChildTablePanelListener {
		public void onAdd() {
			
			tcProperties.initialize(getDatabase());
		}

		public void onDelete() {
			
			tcProperties.initialize(getDatabase());
		}

		public void onEdit() {

		}
	}
}

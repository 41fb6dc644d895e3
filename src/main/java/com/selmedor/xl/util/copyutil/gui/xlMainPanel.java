/*
 * Builds the main editing panel of the copy utility: a toolbar, read-only fields with an object's
 * original name and form name next to editable fields for the copy's names, and a process table
 * whose first model column is shown as a fixed row header. updateMainScreen loads one resource
 * object into these widgets, and initializeObjectAndProcessData fills the name lists that later
 * edits check for duplicates. Focus gains go through manageComponentFocus, which validates the
 * component that held focus before, using the names set in addFocusListenerToComponents. Custom
 * documents on the copy fields and the cell editor refuse some characters, cap lengths and keep a
 * UD_ prefix on form names, and changes are reported to the parent screen.
 */
package com.selmedor.xl.util.copyutil.gui;

import com.selmedor.xl.util.copyutil.dataobject.processDO;
import com.selmedor.xl.util.copyutil.dataobject.resourceObjDO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Listens to key and focus events of its own children; it registers itself as that listener in
 * doTableInit and addFocusListenerToComponents.
 */
public class xlMainPanel extends JPanel implements KeyListener,
		FocusListener {
	private xlCopyUtilMF mParentScreen;
	private JTextField mOldObjValue;
	private xlTextField mNewObjValue;
	private JTextField mOldObjFormValue;
	private xlTextField mNewObjFormValue;
	private JTable mProcessTable;
	private processTableModel mProcessModel;
	private xlToolBar mToolBar;

	/**
	 * Names of every loaded object plus those added through addToObjectList;
	 * isObjectAlreadyPresent answers from this list.
	 */
	private List mObjectNameList;
	// Form names of all objects and processes
	private List mFormNameList;

	/**
	 * Maps an object name to the list of its process names; objects loaded with a null process
	 * list get no entry, so addToPocessList and removeFromPocessList expect the entry to exist.
	 */
	private Map mObjectProcessMap;
	/**
	 * Process names of all objects in one list; a name shared by two objects appears twice, and
	 * remove drops only one occurrence.
	 */
	private ArrayList processListGlobal;
	private JTable mHeaderColumn;
	/**
	 * Text field used as the String cell editor of the process table; its focus events are
	 * reported under the name tableCell.
	 */
	JTextField mTableEditorComponent;
	/**
	 * Resource object shown now; set by updateMainScreen, cleared by resetObjectAndProcessData and
	 * read by ObjectFormDocument.remove.
	 */
	private resourceObjDO mCurrentRdo;

	public xlMainPanel(xlCopyUtilMF parentScreen) {
		this.mParentScreen = parentScreen;

		JPanel topPanel = new JPanel();

		JPanel mainPanel = new JPanel();
		JPanel bottomPanel = new JPanel();

		topPanel.setLayout(new BorderLayout());
		mainPanel.setLayout(new BorderLayout());
		bottomPanel.setLayout(new BorderLayout());

		JPanel menuPanel = new JPanel();
		menuPanel.setLayout(new BorderLayout());
		mToolBar = new xlToolBar(parentScreen);
		mToolBar.setBorder(new BevelBorder(BevelBorder.RAISED));
		mToolBar.setToolBarStatusForMS();
		menuPanel.add(mToolBar);
		menuPanel.addFocusListener(this);

		JPanel fieldsContainer = new JPanel();
		fieldsContainer.setLayout(new BorderLayout());

		JPanel fieldPanel = new JPanel();

		JPanel bottomFieldPanel = new JPanel();

		JPanel processLabelPanel = new JPanel();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		fieldPanel.setLayout(gridbag);

		c.insets = new Insets(5, 5, 5, 5);

		JLabel objectName = new JLabel("Object Name", SwingConstants.CENTER);
		JLabel objectFormName = new JLabel("Object Form", SwingConstants.CENTER);
		JLabel fake = new JLabel("", SwingConstants.CENTER);
		JLabel oldObjLabel = new JLabel("Original", SwingConstants.CENTER);
		JLabel newObjLabel = new JLabel("Copy", SwingConstants.CENTER);
		this.mOldObjValue = new JTextField(20);
		this.mNewObjValue = new xlTextField(this.mParentScreen, 20);
		// The custom document is installed before the listener is attached, so the listener sits
		// on the filtering document and not on the default one that setDocument replaces.
		this.mNewObjValue.setDocument(new ObjectDocument());
		this.mOldObjFormValue = new JTextField(20);
		this.mNewObjFormValue = new xlTextField(this.mParentScreen, 20);
		this.mNewObjFormValue.setDocument(new ObjectFormDocument());

		objDocumentListener objDocListener = new objDocumentListener();
		objFormDocumentListener objFormDocListener = new objFormDocumentListener();

		this.mNewObjValue.getDocument().addDocumentListener(objDocListener);
		this.mNewObjFormValue.getDocument().addDocumentListener(
				objFormDocListener);

		// Original names are for display only; only the copy fields take input.
		this.mOldObjValue.setEditable(false);
		this.mOldObjFormValue.setEditable(false);

		// Grid layout: row 0 holds the column headings, rows 1 and 2 the name and form rows;
		// column 0 has the row labels, column 1 the original values and column 2 the copy values.
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints(fake, c);
		fieldPanel.add(fake);

		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(oldObjLabel, c);
		fieldPanel.add(oldObjLabel);

		c.gridx = 2;
		c.gridy = 0;
		gridbag.setConstraints(newObjLabel, c);
		fieldPanel.add(newObjLabel);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(objectName, c);
		fieldPanel.add(objectName);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(this.mOldObjValue, c);
		fieldPanel.add(this.mOldObjValue);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 2;
		c.gridy = 1;
		gridbag.setConstraints(this.mNewObjValue, c);
		fieldPanel.add(this.mNewObjValue);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(objectFormName, c);
		fieldPanel.add(objectFormName);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(this.mOldObjFormValue, c);
		fieldPanel.add(this.mOldObjFormValue);

		c.insets = new Insets(5, 5, 5, 5);

		c.gridx = 2;
		c.gridy = 2;
		gridbag.setConstraints(this.mNewObjFormValue, c);
		fieldPanel.add(this.mNewObjFormValue);

		JLabel pkgName = new JLabel("Process / Task");

		fieldsContainer.add(fieldPanel);

		processLabelPanel.add(pkgName);

		topPanel.add(menuPanel, BorderLayout.NORTH);
		topPanel.add(fieldsContainer);
		topPanel.add(processLabelPanel, BorderLayout.SOUTH);

		JPanel placeholderPanel = new JPanel();

		mainPanel.setLayout(new BorderLayout());
		this.mProcessModel = new processTableModel(this);

		// Both tables share one model and differ only in column model: colModel drops model column
		// 0 and headerColModel keeps only it. The column models are field initializers, so they
		// already exist here although they are declared at the end of the class.
		mProcessTable = new JTable(mProcessModel, colModel);
		mHeaderColumn = new JTable(mProcessModel, headerColModel);

		// Passing a column model to the JTable constructor leaves automatic column creation off,
		// so columns are built here; each model column goes through the overridden addColumn,
		// which does the filtering.
		mProcessTable.createDefaultColumnsFromModel();
		mHeaderColumn.createDefaultColumnsFromModel();

		// Sharing one selection model keeps the selected row the same in the header and the
		// process table.
		mProcessTable.setSelectionModel(mHeaderColumn.getSelectionModel());
		mHeaderColumn.setMaximumSize(new Dimension(100, 3000));
		mHeaderColumn.setBackground(Color.lightGray);
		mHeaderColumn.setColumnSelectionAllowed(false);
		mHeaderColumn.setCellSelectionEnabled(false);
		mHeaderColumn.setRowSelectionAllowed(false);

		// The header table sits in the scroll pane's row header, so it scrolls vertically with the
		// process table but stays in place when scrolling horizontally.
		JViewport headerViewport = new JViewport();
		headerViewport.setView(mHeaderColumn);
		headerViewport.setPreferredSize(mHeaderColumn.getMaximumSize());

		JScrollPane tableScrollPane = new JScrollPane(mProcessTable);
		tableScrollPane.setRowHeader(headerViewport);

		mainPanel.add(placeholderPanel);

		this.setLayout(new BorderLayout());

		this.add(topPanel, BorderLayout.NORTH);
		this.add(tableScrollPane, BorderLayout.CENTER);
		// doTableInit must run before addFocusListenerToComponents, which attaches a listener to
		// the editor field created there.
		doTableInit();
		addFocusListenerToComponents();
	}

	/**
	 * Installs the cell editor, creates the empty name lists and map, and sets the Tab order
	 * toolbar, object field, form field, process table, back to toolbar.
	 */
	private void doTableInit() {
		mTableEditorComponent = new JTextField();
		mTableEditorComponent.setDocument(new MyDocument());
		DefaultCellEditor de = new DefaultCellEditor(mTableEditorComponent);
		// Only columns whose class is String use this editor, so only they get MyDocument's input
		// rules.
		mProcessTable.setDefaultEditor(String.class, de);

		this.mObjectNameList = new ArrayList();
		this.mFormNameList = new ArrayList();
		this.mObjectProcessMap = new HashMap();
		this.processListGlobal = new ArrayList();
		mHeaderColumn.addKeyListener(this);
		mProcessTable.addKeyListener(this);
		mToolBar.setNextFocusableComponent(mNewObjValue);
		mNewObjValue.setNextFocusableComponent(mNewObjFormValue);
		mNewObjFormValue.setNextFocusableComponent(mProcessTable);
		mHeaderColumn.setNextFocusableComponent(mProcessTable);
		mProcessTable.setNextFocusableComponent(mToolBar);
		mProcessTable.getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * The names set here are the strings manageComponentFocus compares; renaming a component
	 * without changing those comparisons stops its validation.
	 */
	private void addFocusListenerToComponents() {
		this.mParentScreen.addFocusListener(this);
		this.mNewObjValue.addFocusListener(this);
		this.mNewObjFormValue.addFocusListener(this);
		this.mProcessTable.addFocusListener(this);
		mTableEditorComponent.addFocusListener(this);
		this.addFocusListener(this);

		mToolBar.setName("toolbar");
		mNewObjValue.setName("objectField");
		mNewObjFormValue.setName("objectFormField");
		mParentScreen.setName("mainScreen");
		mProcessTable.setName("table");
		mTableEditorComponent.setName("tableCell");
	}

	/**
	 * Shows rdo in the fields and the table; rdo must not be null.
	 */
	public void updateMainScreen(resourceObjDO rdo) {
		// Set first because replacing the form field's text calls ObjectFormDocument.remove, which
		// reads mCurrentRdo.
		this.mCurrentRdo = rdo;
		this.mOldObjValue.setText(rdo.getObjName());
		this.mNewObjValue.setText(rdo.getNewObjName());

		if (rdo.getSdkName() != null) {
			this.mOldObjFormValue.setText(rdo.getSdkName());
			// setText goes through ObjectFormDocument, so a new name without the UD_ prefix gets
			// it, and one longer than 11 characters after prefixing is not inserted at all.
			this.mNewObjFormValue.setText(rdo.getNewSdkName());
			this.mNewObjFormValue.setEditable(true);
		} else {
			// Removing the whole text from offset 0 is the removal ObjectFormDocument allows, so
			// clearing works even though the prefix is protected.
			this.mOldObjFormValue.setText("");
			this.mNewObjFormValue.setText("");
			this.mNewObjFormValue.setEditable(false);
		}

		List processList = rdo.getProcessList();
		updateTableModel(processList);
	}

	/** Updates the table on the mainscreen with process list passed */
	private void updateTableModel(List processList) {
		this.mProcessModel.updateTableData(processList);
	}

	/*
	 * Called when any cell of the table is updated. This message is passed to
	 * parent screen., to notify that something in the main screen has changed
	 * 
	 * Inputs are row, col, and value
	 */
	public void tableCellUpdated(int row, int col, Object value) {
		this.mParentScreen.tableCellUpdated(row, col, value);
	}

	/**
	 * Validates the copy name: a blank name only shows a message, while any other name makes the
	 * table editable and is passed to the parent screen.
	 */
	private void textFieldEventFired() {
		String newObjName = this.mNewObjValue.getText();

		if (newObjName.trim().equals("")) {
			String message = "You cannot keep new object name as blank\n Either enter some new name or refresh";
			String title = "Message";
			mParentScreen.showMessageDialog(title, message);
			return;
		}

		// A non-blank object name makes all the cells of the table editable
		this.mProcessModel.makeTableCellEditable(true);
		this.mParentScreen.objectNameChanged(newObjName);

		makeTableCellEditable(true);

	}

	/**
	 * Returns true only when Yes, option index 0, is chosen; No gives 1 and closing the dialog
	 * gives -1, both false.
	 */
	public boolean showObjectBlankConfirmation() {
		Object[] options = { "Yes", "No" };
		int n = JOptionPane
				.showOptionDialog(
						mParentScreen,
						"You cannot keep new object name as blank\n Either enter some new name or refresh",
						"Message", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		if (n == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * true switches the toolbar to its modified-form state, false to its saved-form state.
	 */
	public void enableSaveMenu(boolean enable) {
		if (enable) {
			mToolBar.setActionOnFormModification();
		} else {
			mToolBar.setActionOnFormSave();
		}
	}

	public void makeTableCellEditable(boolean editable) {
		this.mProcessModel.makeTableCellEditable(editable);
	}

	public void manageNavButtons(boolean firstEnable, boolean prevEnable,
			boolean nextEnable, boolean lastEnable) {
		this.mToolBar.manageNavButtons(firstEnable, prevEnable, nextEnable,
				lastEnable);
	}

	public void saveCurrentTemplate() {
		this.mToolBar.save_onClick();
	}

	/**
	 * initializeObjectAndProcessData appends, so this runs before a reload to keep entries from
	 * doubling.
	 */
	public void resetObjectAndProcessData() {
		this.mObjectNameList.clear();
		this.mFormNameList.clear();
		this.mObjectProcessMap.clear();
		this.processListGlobal.clear();
		this.mCurrentRdo = null;
	}

	// This method will initialize all the variable
	// i.e. mObjectNameList, mFormNameList, mObjectProcessMap
	void initializeObjectAndProcessData(List resourceObjList) {
		// Example: object A with processes P1 and P2 and object B with a null process list give
		// names [A, B], map {A=[P1, P2]} and global list [P1, P2]; form names come from objects
		// and processes, skipping nulls.
		for (int i = 0; i < resourceObjList.size(); i++) {
			resourceObjDO rdo = (resourceObjDO) resourceObjList.get(i);
			String objName = rdo.getObjName();
			String objFormName = rdo.getSdkName();
			List processList = rdo.getProcessList();

			this.mObjectNameList.add(objName);

			if (objFormName != null) {
				this.mFormNameList.add(objFormName);
			}

			if (processList != null) {
				List processNameList = new ArrayList();
				for (int j = 0; j < processList.size(); j++) {
					processDO pdo = (processDO) processList.get(j);
					String processName = pdo.getPkgname();
					String processFormName = pdo.getPkgFormName();
					processNameList.add(processName);
					this.processListGlobal.add(processName);
					if (processFormName != null) {
						this.mFormNameList.add(processFormName);
					}
				}
				this.mObjectProcessMap.put(objName, processNameList);
			}
		}
	}

	public void addToObjectList(String objName) {
		this.mObjectNameList.add(objName);
	}

	/**
	 * List.remove drops only the first equal entry and does nothing when the name is absent.
	 */
	public void removeFromObjectList(String objName) {
		this.mObjectNameList.remove(objName);
	}

	public void addToFormList(String objFormName) {
		this.mFormNameList.add(objFormName);
	}

	public void removeFromFormList(String objFormName) {
		this.mFormNameList.remove(objFormName);
	}

	public boolean isObjectAlreadyPresent(String objectName) {
		return this.mObjectNameList.contains(objectName);
	}

	/**
	 * Appends to both the object's list and the global list; throws NullPointerException when
	 * objectName has no entry in the map.
	 */
	public void addToPocessList(String objectName, String processName) {
		List list = (List) this.mObjectProcessMap.get(objectName);
		list.add(processName);
		this.processListGlobal.add(processName);
	}

	public void removeFromPocessList(String objectName, String processName) {
		List list = (List) this.mObjectProcessMap.get(objectName);
		list.remove(processName);
		this.processListGlobal.remove(processName);
	}

	/*
	 * Replaces the process names stored for the object with the names of the
	 * given processes
	 */
	public void removeNewProcessesForObject(String objectName, List processList) {
		// Each old name is removed once from the global list. Example: global [P1, P2, P9], old
		// list [P1, P2] and one new process Q1 give global [P9, Q1] and object list [Q1]. The
		// object must have an entry in the map.
		List list = (List) this.mObjectProcessMap.get(objectName);

		for (int i = 0; i < list.size(); i++) {
			String procNameOld = (String) list.get(i);
			this.processListGlobal.remove(procNameOld);
		}
		list.clear();

		// Add the given process names to the object's list and the global list
		for (int i = 0; i < processList.size(); i++) {
			processDO pdo = (processDO) processList.get(i);
			list.add(pdo.getPkgname());
			this.processListGlobal.add(pdo.getPkgname());
		}

		this.mObjectProcessMap.put(objectName, list);
	}

	/**
	 * Answers from processListGlobal, so a process name used by any loaded object counts,
	 * whichever object is current.
	 */
	public boolean isProcessDefinedForObject(String processName) {
		String oldObjName = mParentScreen.getCurrentOldObjName();
		return this.processListGlobal.contains(processName);
	}

	public boolean isFormDefined(String formName) {
		return this.mFormNameList.contains(formName);
	}

	public void showMessageDialog(String title, String message) {
		this.mParentScreen.showMessageDialog(title, message);
	}

	public void setFocusOnObjectField() {
		this.mNewObjValue.requestFocus();
	}

	/**
	 * getCellEditor is null when no cell is being edited; otherwise stopCellEditing writes the
	 * edited text into the model. The result is true either way.
	 */
	public boolean finalizeTableState() {
		DefaultCellEditor de = (DefaultCellEditor) mProcessTable
				.getCellEditor();
		if (de != null) {
			boolean stopped = de.stopCellEditing();
		}

		return true;
	}

	/*
	 * Handles tab on the tables: from the header column focus moves to the
	 * process table; from the second column of the last row of the process
	 * table focus moves to the toolbar
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_TAB) {
			if (e.getSource() == this.mHeaderColumn) {
				this.mProcessTable.requestFocus();
			} else {
				// Both are -1 when nothing is selected, which never matches the last-row test.
				int row = this.mProcessTable.getSelectedRow();
				int col = this.mProcessTable.getSelectedColumn();

				List processList = (List) this.mObjectProcessMap
						.get(mParentScreen.getCurrentOldObjName());

				// The table has two rows per process, so the last row is 2 * size - 1. For
				// example, three processes give rows 0 to 5, and a tab from row 5, column 1 moves
				// focus to the toolbar. Without a list in mObjectProcessMap for the current old
				// object name, the check is skipped.
				if (processList != null && row == 2 * processList.size() - 1 && col == 1) {
					this.mToolBar.requestFocus();
				}
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Deferred with invokeLater so it runs after the current event is handled. editCellAt starts
	 * the editor, setValueAt puts val in the model, then the editor gets focus and the cell is
	 * selected. The cell must be editable, otherwise getEditorComponent returns null.
	 */
	public void editTableCellAt(final int row, final int col, final String val) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mProcessTable.editCellAt(row, col);
				mProcessTable.setValueAt(val, row, col);
				Component c = mProcessTable.getEditorComponent();
				mProcessTable.setRequestFocusEnabled(true);
				c.requestFocus();
				mProcessTable.setRowSelectionInterval(row, row);
				mProcessTable.setColumnSelectionInterval(col, col);

			}
		});

	}

	/**
	 * Name of the component that had focus last; starts empty, so the first focus gain validates
	 * nothing.
	 */
	String mLastFocusedComponent = "";

	/*
	 * Called whenever a component of this panel gains focus; validates the
	 * component that had the focus before.
	 */
	public void focusGained(FocusEvent e) {
		// The component's name, set in addFocusListenerToComponents, selects the checks in
		// manageComponentFocus.
		Component c = e.getComponent();
		String componentName = c.getName();
		boolean canProceed = manageComponentFocus(componentName);
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Validates the component named by mLastFocusedComponent when focus reaches componentName.
	 * Example: focus moving from objectField to table runs focusLostInObjectField; from table to
	 * tableCell matches no branch and returns true. Names without a branch, such as toolbar and
	 * mainScreen, check nothing.
	 */
	public boolean manageComponentFocus(String componentName) {
		boolean status = true;

		if (componentName.equals("table") || componentName.equals("tableCell")) {
			if (mLastFocusedComponent.equals("objectField")) {
				status = focusLostInObjectField();
			} else if (mLastFocusedComponent.equals("objectFormField")) {
				status = focusLostInObjectFormField();
			}
		} else if (componentName.equals("objectField")) {
			if (mLastFocusedComponent.equals("table")
					|| mLastFocusedComponent.equals("tableCell")) {
				status = focusLostInTable();
			} else if (mLastFocusedComponent.equals("objectFormField")) {
				status = focusLostInObjectFormField();
			}
		} else if (componentName.equals("toolbarButton")) {
			if (mLastFocusedComponent.equals("objectField")) {
				status = focusLostInObjectField();
			} else if (mLastFocusedComponent.equals("objectFormField")) {
				status = focusLostInObjectFormField();
			} else if (mLastFocusedComponent.equals("table")
					|| mLastFocusedComponent.equals("tableCell")) {
				status = focusLostInTable();
			} else {
				status = true;
			}
		} else if (componentName.equals("objectFormField")) {
			if (mLastFocusedComponent.equals("objectField")) {
				status = focusLostInObjectField();
			} else if (mLastFocusedComponent.equals("table")
					|| mLastFocusedComponent.equals("tableCell")) {
				status = focusLostInTable();
			}
		}

		// Recorded even when validation fails, so the next focus gain compares against this
		// component.
		mLastFocusedComponent = componentName;

		return status;
	}

	/**
	 * Runs when focus leaves the copy name field. A cleared field that the parent reports modified
	 * is passed on blank and the stored copy name leaves the object list. Otherwise a non-blank
	 * name different from the stored copy name is checked for duplicates.
	 */
	private boolean focusLostInObjectField() {
		boolean isObjModified = mParentScreen.isCurrentObjNameModified();

		String name = mParentScreen.getCurrentObjNewName();
		String newObjName = mNewObjValue.getText();

		if (isObjModified) {
			// the field was cleared
			if (newObjName.trim().equals("")) {
				String oldname = mParentScreen.getCurrentOldObjName();
				List currentList = (List) mObjectProcessMap.get(oldname);
				resourceObjDO rdo = mParentScreen.getCurrentResourceObject();
				List baseList = rdo.getProcessList();

				// Example: loaded with 3 processes and now holding 4 marks the object field
				// invalid; with a null list or equal sizes nothing is marked.
				if (currentList != null && baseList != null
						&& currentList.size() != baseList.size()) {
					mParentScreen.setObjectFieldInvalid(true);
				}

				mParentScreen.objectNameChanged(newObjName);
				removeFromObjectList(name);

				return true;
			}
		}

		// Example: stored copy name ORDERS_COPY and typed ORDERS, which the parent reports
		// present: a message shows, the field reverts to ORDERS_COPY, regains focus and false is
		// returned. A unique name is registered, passed on, enables Save As and clears the invalid
		// mark.
		if (!mNewObjValue.getText().trim().equals("")
				&& !mNewObjValue.getText().equals(name)) {
			if (mParentScreen.isObjectAlreadyPresent(mNewObjValue.getText())) {
				String title = "Message";
				String message = "Object name already present, Please give a new Name";
				mNewObjValue.showMessageDialog_mod(title, message);
				mNewObjValue.setText(mParentScreen.getCurrentObjNewName());
				mNewObjValue.requestFocus();
				return false;
			}
			if (mParentScreen.isObjectAlreadyPresent(newObjName)) {
				String title = "Message";
				String message = "Object name already present, Please give a new Name";
				mNewObjValue.showMessageDialog_mod(title, message);
				mNewObjValue.setText(mParentScreen.getCurrentObjNewName());
				mNewObjValue.requestFocus();
				return false;
			}
			mParentScreen.addToObjectList(newObjName);
			mParentScreen.objectNameChanged(newObjName);
			mParentScreen.enableSaveAsMenuItem(true);
			mParentScreen.setObjectFieldInvalid(false);
		}

		return true;
	}

	private boolean focusLostInTable() {
		return finalizeTableState();
	}

	/**
	 * Refuses a form name already in mFormNameList unless it equals the current copy form name,
	 * restoring and refocusing the field; otherwise the name is registered and reported whether or
	 * not it changed.
	 */
	private boolean focusLostInObjectFormField() {
		String newObjFormName = mNewObjFormValue.getText();
		String currentName = mParentScreen.getCurrentObjFormNewName();

		if (mFormNameList.contains(newObjFormName)
				&& !newObjFormName.equals(currentName)) {
			String title = "Message";
			String message = "Object Form with this name has already been defined";
			mNewObjFormValue.showMessageDialog_mod(title, message);
			mNewObjFormValue.setText(mParentScreen.getCurrentObjFormNewName());
			mNewObjFormValue.requestFocus();
			return false;
		}

		mParentScreen.addToObjectFormList(newObjFormName);
		mParentScreen.objectFormNameChanged(newObjFormName);
		return true;
	}

	/**
	 * Document of the copy name field.
	 */
	public class ObjectDocument extends PlainDocument {
		// Override the PlainDocument `insertString' method
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			String currentText = getText(0, getLength());

			// Trap NULL's, and return
			if (str == null) {
				return;
			}

			// Insert unless str is %, ' or `, up to 255 characters
			if (!(str.equals("%") || str.equals("'") || str.equals("`"))) {
				if ((currentText.length() + str.length()) <= 255) {
					super.insertString(offs, str, a);
				}
			}
			else {
				return;
			}
		}
	}

	/**
	 * Document of the copy form name field.
	 */
	public class ObjectFormDocument extends PlainDocument {
		// Override the PlainDocument `insertString' method
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			String currentText = getText(0, getLength());

			String fileName = mTableEditorComponent.getText();

			// Trap NULL's, and return
			if (str == null) {
				return;

			}
			// Insert unless str is %, ' or `; the name gets the UD_ prefix
			// and at most 11 characters
			if (!(str.equals("%") || str.equals("'") || str.equals("`"))) {
				// Example: typing A into an empty field inserts UD_A; text that already starts
				// with UD_ is inserted unchanged.
				if (currentText.length() == 0 && str != null
						&& str.length() > 0) {
					if (!str.startsWith("UD_")) {
						str = new StringBuffer("UD_").append(str).toString();
					}
				}
				// Insertions at offsets 0 to 2 of a prefixed text are refused so UD_ stays intact;
				// only an empty string gets through there.
				boolean inPrefix = (offs < 3 && currentText.startsWith("UD_"));
				boolean clearFlag = (offs < 3 && currentText.startsWith("UD_")
						&& str != null && str.equals(""));

				if (inPrefix && !clearFlag) {
					return;
				}

				// The 11 includes the prefix, leaving 8 characters for the name; an insertion that
				// would pass it is dropped whole.
				if ((currentText.length() + str.length()) <= 11) {
					super.insertString(offs, str, a);
				}
			}
			else {
				return;
			}
		}

		// The UD_ prefix can only be removed together with the whole text
		public void remove(int offs, int len) throws BadLocationException {
			String newSdkName = mCurrentRdo.getNewSdkName();
			// Example on UD_ABC: backspace at offset 2 is refused, deleting ABC from offset 3
			// works, and removing all 6 characters from offset 0 works, as setText does.
			boolean isRefreshed = len == getLength() && offs == 0;

			if (offs >= 3 || isRefreshed) {
				super.remove(offs, len);
			}
		}
	}

	/**
	 * Document of the table cell editor.
	 */
	public class MyDocument extends PlainDocument {
		// Override the PlainDocument `insertString' method
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			String objectValue = mNewObjValue.getText();

			int maxLength = 30;

			if (str.equals("")) {
				return;
			}

			// No cell text is accepted while the copy name is blank; the user is sent back to the
			// name field.
			if (objectValue.trim().equals("")) {
				String title = "Message";
				String message = "You cannot keep new object name as blank\n Either enter some new name or refresh";
				mNewObjValue.showMessageDialog_mod(title, message);
				mNewObjValue.requestFocus();
				return;
			}

			String currentText = getText(0, getLength());
			int row = mProcessTable.getEditingRow();
			int col = mProcessTable.getEditingColumn();

			// Odd rows get the UD_ prefix and at most 11 characters
			if (row != -1 && row % 2 != 0) {
				maxLength = 11;

				String currentValue = (String) mProcessTable.getModel()
						.getValueAt(mProcessTable.getEditingRow(),
								mProcessTable.getEditingColumn());

				// Trap NULL's, and return
				if (str == null) {
					return;
				}
				// Insert unless str is %, ' or `
				if (!(str.equals("%") || str.equals("'") || str.equals("`"))) {
					// Example on an odd row: typing X into an empty cell inserts UD_X, 4 of the 11
					// characters.
					if (currentText.length() == 0 && str != null
							&& str.length() > 0 && row != -1) {
						str = new StringBuffer("UD_").append(str)
								.toString();
					}
					boolean inPrefix = (offs < 3 && currentText.startsWith("UD_"));
					boolean clearFlag = (offs < 3
							&& currentText.startsWith("UD_") && str != null && str
							.equals(""));

					if (inPrefix && !clearFlag) {
						return;
					}
				}
				else {
					return;
				}
			}

			// Even rows, and insertions with no editing row, keep the limit of 30; an insertion
			// that would pass the limit is dropped whole.
			if ((currentText.length() + str.length()) <= maxLength) {
				super.insertString(offs, str, a);
			}
		}

		// On odd rows the UD_ prefix can only be removed together with the
		// whole text
		public void remove(int offs, int len) throws BadLocationException {
			boolean isRefreshed = len == getLength() && offs == 0;

			int row = mProcessTable.getEditingRow();

			// getEditingRow is -1 when no cell is being edited, and -1 % 2 is -1 in Java, so that
			// case gets the same prefix protection as an odd row.
			if (row % 2 != 0) {
				if (offs >= 3 || isRefreshed) {
					super.remove(offs, len);
				}
			} else {
				super.remove(offs, len);
			}
		}
	}

	public class objDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
		}

		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	public class objFormDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
		}

		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Keeps only the first column it is offered, at least 150 pixels wide; first is never reset,
	 * so later columns are ignored.
	 */
	TableColumnModel headerColModel = new javax.swing.table.DefaultTableColumnModel() {
		boolean first = true;

		public void addColumn(javax.swing.table.TableColumn tc) {
			if (first) {
				tc.setMinWidth(150);
				super.addColumn(tc);
				first = false;
			}
		}
	};

	/**
	 * Skips the first column offered and keeps the rest at a minimum width of 150. Example: model
	 * columns 0, 1 and 2 give a header of column 0 and a process table of columns 1 and 2.
	 */
	TableColumnModel colModel = new javax.swing.table.DefaultTableColumnModel() {
		boolean first = true;

		public void addColumn(javax.swing.table.TableColumn tc) {
			if (first) {
				first = false;
				return;
			}

			tc.setMinWidth(150);
			super.addColumn(tc);
		}
	};

}

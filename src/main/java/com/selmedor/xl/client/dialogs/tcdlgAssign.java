/*
 * Runs a modal search-and-pick dialog: the user picks a column and a prefix, search() rebuilds
 * ioData from the subclass's query, and each chosen row is handed to the subclass's OnSave.
 * Subclasses supply the query, the grid columns, captions and widths, the role lookup and the save
 * step through the abstract methods, and jbInit calls these while the constructor is still
 * running. Every read goes through executeQuery, which opens the data set on an empty form of the
 * query, counts the matching rows and, above the read limit, lets the user choose a row range. The
 * current row of ioData is the shared state: rowSelected and the Assign button move it before each
 * OnSave.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionCodes;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormApplication;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.core.tcFormCore;
import com.selmedor.xl.gui.dialogs.tcdlgQueryRange;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * Serves as its own row-selection listener for the grid and as the action listener for all three
 * buttons, dispatching on their action command strings.
 */
public abstract class tcdlgAssign extends tcDialog implements tcRowSelectionListener, ActionListener {
    private tcFormHolder ioParentWindow;
    /**
     * Rows of the last search, replaced wholesale by search(); OnSave implementations read its
     * current row, so the cursor must be placed before each call.
     */
    protected tcDataSet ioData = new tcDataSet();
    /**
     * Grid row last clicked or selected; only used to position ioData in rowSelected.
     */
    private int inCurrentSelection = 0;
    /**
     * Key of the record the picked rows are assigned to; with the array constructor it is the
     * first element.
     */
    protected String isReferencedKey = null;
    /**
     * Set only by the array constructor and null otherwise.
     */
    private String[] iasReferencedKeys;
    private tcPanel tcPanel1 = new tcPanel();
    private tcSuperTable ioTable = new tcSuperTable();
    private XYLayout xYLayout1 = new XYLayout();
    private JButton pbOK = new JButton();
    private JButton pbCancel = new JButton();
    private tcGroupBox ioSearchPnl = new tcGroupBox();
    private XYLayout xYLayout2 = new XYLayout();
    private tcTextField dfsSearch = new tcTextField();
    private JButton pbSearch = new JButton();
    /**
     * Opened in jbInit on a zero-row query of the role table, so search() can copy its columns
     * into each result.
     */
    private tcDataSet ioRoleData = new tcDataSet();
    private tcDataComboBox cmbSearchColumn = new tcDataComboBox();
    /**
     * Its lookup query is built in jbInit from getRoleLKUTypeString, and subclasses can reach it
     * directly.
     */
    protected tcDataComboBox cmbRole = new tcDataComboBox();
    private tcLabel lbSearchColumn = new tcLabel();
    private tcLabel lbSearchTerm = new tcLabel();

    /**
     * Builds the controls without a parent holder, so getDatabase, getFrame and getApplication
     * return null, and the dialog is not shown.
     */
    public tcdlgAssign() {
        super((Frame)null);
        try {
            this.jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is modal, so setVisible(true) blocks until it is disposed, and any statement a
     * subclass constructor places after super(...) runs only once the dialog has closed. jbInit
     * calls the abstract methods before the subclass field initializers have run.
     */
    public tcdlgAssign(tcFormHolder poParent, String psTitle, String psReferencedKey) {
        super(poParent.getFrame(), psTitle, true);
        this.ioParentWindow = poParent;
        this.isReferencedKey = psReferencedKey;

        try {
            this.jbInit();
            this.setWaitCursor(false);
            this.pack();
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the single-key constructor but keeps the whole array for getReferencedKeys; an
     * empty or null array throws before the dialog is built, because the first element is read
     * outside the try.
     */
    public tcdlgAssign(tcFormHolder poParent, String psTitle, String[] pasReferencedKeys) {
        super(poParent.getFrame(), psTitle, true);
        this.ioParentWindow = poParent;
        this.isReferencedKey = pasReferencedKeys[0];
        this.iasReferencedKeys = pasReferencedKeys;

        try {
            this.jbInit();
            this.setWaitCursor(false);
            this.pack();
            this.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lays out the panel, wires the buttons and keys, and configures the grid and the role lookup
     * from the subclass's abstract methods. The search combo lists captions from index 1 on, so
     * combo index n maps to column index n+1. getFirstSearchColumn is therefore a column index: a
     * value of 2 preselects combo entry 1.
     */
    void jbInit() throws Exception {
        this.tcPanel1.setLayout(this.xYLayout1);
        this.tcPanel1.setPreferredSize(new Dimension(570, 310));

        for(int i = 1; i < this.getTableColumnCaptions().length; ++i) {
            this.cmbSearchColumn.addItem(this.getTableColumnCaptions()[i]);
        }

        this.cmbSearchColumn.setSelectedIndex(this.getFirstSearchColumn() - 1);
        this.lbSearchColumn.setText("Find");
        this.lbSearchTerm.setText("starting with");
        this.pbOK.setText("Assign");
        this.pbOK.setFont(tcDefaults.getMediumBoldFont());
        this.pbCancel.setText("Cancel");
        this.pbCancel.setFont(tcDefaults.getMediumBoldFont());
        this.pbSearch.setText("Search");
        this.pbSearch.addActionListener(this);
        this.pbSearch.setActionCommand("search");
        this.pbSearch.setMnemonic('s');
        this.pbSearch.setFont(tcDefaults.getMediumBoldFont());
        this.ioSearchPnl.setLayout(this.xYLayout2);
        this.pbCancel.setActionCommand("cancel");
        this.pbCancel.addActionListener(this);
        this.pbCancel.setMnemonic('c');
        this.pbOK.setActionCommand("ok");
        this.pbOK.addActionListener(this);
        this.pbOK.setMnemonic('a');
        this.pbOK.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Key code 10 is KeyEvent.VK_ENTER, so pressing Enter while the Assign button has
                // focus clicks it.
                if (e.getKeyCode() == 10) {
                    tcdlgAssign.this.pbOK.doClick();
                }

            }
        });
        this.dfsSearch.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Enter in the search field triggers the Search button.
                if (e.getKeyCode() == 10) {
                    tcdlgAssign.this.pbSearch.doClick();
                }

            }
        });
        // 64 is AWTEvent.WINDOW_EVENT_MASK, which makes processWindowEvent receive window events
        // without any registered WindowListener.
        this.enableEvents(64L);
        this.ioTable.setColumnNames(this.getTableColumnNames());
        this.ioTable.setColumnCaptions(this.getTableColumnCaptions());
        this.ioTable.setColumnWidths(this.getTableColumnWidths());
        this.ioTable.setToolTipText("Double-click to add an entry");
        // Lists the encoded lookup values, joined from lku to lkv, for the subclass's role type
        // string.
        this.cmbRole.setLookupQuery("select lkv_encoded from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key='" + this.getRoleLKUTypeString() + "'");
        this.cmbRole.setLookupColumnName("lkv_encoded");
        // A null array leaves the grid's default editors in place.
        if (this.getColumnEditors() != null) {
            this.ioTable.setColumnEditors(this.getColumnEditors());
        }

        this.ioTable.setParentWindow(this.ioParentWindow);
        this.ioTable.addRowSelectionListener(this);
        this.getContentPane().add(this.tcPanel1, "Center");
        this.tcPanel1.add(new JScrollPane(this.ioTable), new XYConstraints(5, 55, 560, 200));
        this.tcPanel1.add(this.pbOK, new XYConstraints(200, 270, 75, 25));
        this.tcPanel1.add(this.pbCancel, new XYConstraints(300, 270, 75, 25));
        this.tcPanel1.add(this.ioSearchPnl, new XYConstraints(5, 5, 560, 45));
        this.ioSearchPnl.add(this.lbSearchColumn, new XYConstraints(10, 9, -1, -1));
        this.ioSearchPnl.add(this.cmbSearchColumn, new XYConstraints(40, 4, 100, -1));
        this.ioSearchPnl.add(this.lbSearchTerm, new XYConstraints(150, 9, -1, -1));
        this.ioSearchPnl.add(this.dfsSearch, new XYConstraints(220, 7, 150, -1));
        this.ioSearchPnl.add(this.pbSearch, new XYConstraints(385, 4, 75, 25));
        // The where 1=2 clause returns no rows, so only the role column's structure is loaded. A
        // failure is printed and leaves ioRoleData unopened, which search() checks with isOpen.
        if (this.getRoleTableName() != null && !this.getRoleTableName().trim().equals("")) {
            try {
                this.ioRoleData.setQuery(this.ioParentWindow.getDatabase(), "select " + this.getRoleColumnName() + " from " + this.getRoleTableName() + " where 1=2");
                this.ioRoleData.executeQuery();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Packing and then fixing the size keep the fixed XYLayout positions above valid.
        this.pack();
        this.setResizable(false);
        this.dfsSearch.requestFocus();
    }

    /**
     * Dispatches on the command strings set in jbInit; any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String msCommand = e.getActionCommand();
        if (msCommand.equals("ok")) {
            this.pbOK_actionPerformed(e);
        } else if (msCommand.equals("cancel")) {
            this.pbCancel_actionPerformed(e);
        } else if (msCommand.equals("search")) {
            this.search();
        }

    }

    /**
     * Builds a fresh data set rather than refilling ioData, and at the end swaps it into both
     * ioData and the grid. This swap happens even when the query throws, and then the grid shows
     * whatever the set holds.
     */
    private void search() {
        String msSearchFor = this.dfsSearch.getText();
        String msQuery = this.getQueryString();
        String[] masColumnNames = this.getTableColumnNames();
        this.setWaitCursor(true);
        // A term with no wildcard is trimmed and made a prefix, so "ab " becomes "ab%". A term
        // that already holds % is used as typed, without trimming.
        if (msSearchFor.indexOf("%") == -1) {
            msSearchFor = msSearchFor.trim() + "%";
        }

        tcDataSet moData = new tcDataSet();

        try {
            // The opened empty set provides the row the search value is written into, and
            // executeQuery passes that row data to both the count and the read.
            this.blankQuery(moData);
            // The column is the combo index plus one, because the combo leaves out column 0:
            // selecting the first combo entry writes to column 1.
            moData.setString(this.getTableColumnNames()[this.cmbSearchColumn.getSelectedIndex() + 1], msSearchFor);
            this.executeQuery(moData, this.getQueryString(), 0, Integer.MAX_VALUE);
            if (this.ioRoleData != null) {
                if (this.ioRoleData.isOpen()) {
                    // Adds the role table's columns to the result, so each row carries a role
                    // field before OnSave runs.
                    this.ioRoleData.addMissingColumns(moData);
                }
            } else {
                int i = 0;

                while(i < moData.getRowCount()) {
                    moData.goToRow(i);
                    if (!moData.getString(this.getRoleColumnName()).equals("")) {
                        moData.setString(this.getRoleColumnName(), "");
                    }

                    ++i;
                }
            }

            // Sorts ascending on the column that was searched.
            moData.sort(this.getTableColumnNames()[this.cmbSearchColumn.getSelectedIndex() + 1], true);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.setWaitCursor(false);
        }

        this.ioData = moData;
        this.ioTable.setGridDataSet(moData);
        this.setWaitCursor(false);
    }

    /**
     * Reads rows pnStart to pnEnd of psQuery into poDataSet. Only a full-range call (0 to
     * Integer.MAX_VALUE) counts the rows first. If the count passes tcFormCore's read limit, the
     * user is asked for a range and the method calls itself with it, which skips the count.
     * Example: 5000 matches against a 1000 limit opens tcdlgQueryRange; a returned pair of
     * non-negative bounds re-reads that slice, while null or a negative bound reads nothing. Data
     * access errors are shown in a dialog and not thrown.
     */
    protected void executeQuery(tcDataSet poDataSet, String psQuery, int pnStart, int pnEnd) throws tcDataSetException {
        tcDataSet moDataSet = poDataSet;

        try {
            // A set that is not yet open is first opened on the empty form of the query, so it has
            // columns and row data to pass on.
            if (!moDataSet.isOpen()) {
                this.blankQuery(moDataSet);
            }

            if (pnStart == 0 && pnEnd == Integer.MAX_VALUE && psQuery != null) {
                int mnRowCount = tcDataSet.getRowCount((tcDataBaseClient)this.getDatabase(), psQuery, moDataSet.getRowData());
                int mnRowLimit = tcFormCore.getMaximumReadLimit();
                if (mnRowCount > mnRowLimit) {
                    tcdlgQueryRange moQRange = new tcdlgQueryRange(this.getFrame(), mnRowCount, mnRowLimit);
                    int[] moQResults = moQRange.getReturnValue();
                    if (moQResults != null && moQResults[0] >= 0 && moQResults[1] >= 0) {
                        this.executeQuery(moDataSet, psQuery, moQResults[0], moQResults[1]);
                    }

                    // Returns even when the user cancels the range dialog, leaving the set as it
                    // was before the read.
                    return;
                }
            }

            moDataSet.readData(psQuery, moDataSet.getRowData(), pnStart, pnEnd, 1);
        } catch (tcDataAccessException moDataAccException) {
            // Codes 1021 and 1022 both give the query-too-large message and 1034 gives the
            // encrypted-column message; any other code is shown by its name from
            // tcDataAccessExceptionCodes.
            if (moDataAccException.inExceptionCode != 1021 && moDataAccException.inExceptionCode != 1022) {
                if (moDataAccException.inExceptionCode == 1034) {
                    tcErrorDialog.createErrorDialog(this.getFrame(), "Cannot have like clauses \"%\" on an encrypted column.");
                    moDataAccException.printStackTrace();
                } else {
                    tcErrorDialog.createErrorDialog(this.getFrame(), "Query failed. Error: " + tcDataAccessExceptionCodes.getCode(moDataAccException.inExceptionCode));
                    moDataAccException.printStackTrace();
                }
            } else {
                tcErrorDialog.createErrorDialog(this.getFrame(), "Query too large. Try reducing query size.");
                moDataAccException.printStackTrace();
            }
        }

    }

    /**
     * This and the next two accessors return null when the dialog was built with the no-argument
     * constructor.
     */
    public tcDataProvider getDatabase() {
        return this.ioParentWindow != null ? this.ioParentWindow.getDatabase() : null;
    }

    public Frame getFrame() {
        return this.ioParentWindow != null ? this.ioParentWindow.getFrame() : null;
    }

    public tcFormHolder getFormHolder() {
        return this.ioParentWindow;
    }

    public tcFormApplication getApplication() {
        return this.ioParentWindow != null ? this.ioParentWindow.getApplication() : null;
    }

    public String getReferencedKey() {
        return this.isReferencedKey;
    }

    public String[] getReferencedKeys() {
        return this.iasReferencedKeys;
    }

    /**
     * A plain click only records the row; nothing is saved.
     */
    public void rowClicked(int row) {
        this.inCurrentSelection = row;
    }

    /**
     * Moves ioData to the selected row and saves it at once, without closing the dialog. If
     * positioning fails, the error is printed and OnSave still runs on the row that was current.
     */
    public void rowSelected(int row) {
        this.inCurrentSelection = row;

        try {
            this.ioData.goToRow(this.inCurrentSelection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.OnSave();
    }

    public void OnClose() {
        this.dispose();
    }

    public void setWaitCursor(boolean show) {
        if (show) {
            // Cursor type 3 is Cursor.WAIT_CURSOR.
            this.setCursor(Cursor.getPredefinedCursor(3));
        } else {
            this.setCursor(Cursor.getDefaultCursor());
        }

    }

    protected void processWindowEvent(WindowEvent e) {
        // 201 is WindowEvent.WINDOW_CLOSING. The dialog is disposed before the default handling
        // runs, so closing the window acts like Cancel.
        if (e.getID() == 201) {
            this.OnClose();
        }

        super.processWindowEvent(e);
    }

    protected tcDataSet getDataSet() {
        return this.ioData;
    }

    /**
     * Saves every selected grid row in turn, positioning ioData before each OnSave, and then
     * closes; with no selection it just closes. Grid row indices are used directly as ioData rows,
     * which relies on the grid showing ioData in the same order.
     */
    void pbOK_actionPerformed(ActionEvent e) {
        int[] manSelectedRows = this.ioTable.getSelectedRows();

        for(int i = 0; i < manSelectedRows.length; ++i) {
            try {
                this.ioData.goToRow(manSelectedRows[i]);
            } catch (Exception f) {
                f.printStackTrace();
            }

            this.OnSave();
        }

        this.OnClose();
    }

    public tcTable getTable() {
        return this.ioTable;
    }

    /**
     * Called with ioData on the row to assign: once per selected row from the Assign button, or
     * once from rowSelected.
     */
    public abstract void OnSave();

    /**
     * The full select statement, used for both the search and the blank query; blankQuery does
     * nothing when it returns null.
     */
    public abstract String getQueryString();

    public abstract String getRoleColumnName();

    public abstract String getRoleTableName();

    /**
     * Column 0 is shown in the grid but is never offered as a search column.
     */
    public abstract String[] getTableColumnNames();

    public abstract String[] getTableColumnCaptions();

    public abstract int[] getTableColumnWidths();

    /**
     * A column index into getTableColumnNames, not a combo index; jbInit subtracts one.
     */
    public abstract int getFirstSearchColumn();

    public abstract String getRoleLKUTypeString();

    /**
     * Called during jbInit; returning null keeps the grid's default editors.
     */
    public abstract tcDataAware[] getColumnEditors();

    void pbCancel_actionPerformed(ActionEvent e) {
        this.OnClose();
    }

    /**
     * Rebuilds getQueryString with the same select, from, group by and order by portions but a
     * where clause that is always false, then opens poDataSet on it, giving the set columns and no
     * rows. Example: "select a from t where x=1 order by a" becomes "select a from t where (x=1)
     * and 1=2 order by a". The parentheses keep an "or" inside the original clause from getting
     * around the 1=2.
     */
    private void blankQuery(tcDataSet poDataSet) {
        if (this.getQueryString() != null) {
            String s = null;
            tcQueryParser p = new tcQueryParser(this.getQueryString());
            s = "select " + p.getSelectPortion() + " from " + p.getFromPortion();
            if (p.getWherePortion().trim().equals("")) {
                s = s + " where 1=2";
            } else {
                s = s + " where (" + p.getWherePortion() + ") and 1=2";
            }

            if (!p.getGroupByPortion().trim().equals("")) {
                s = s + " group by " + p.getGroupByPortion();
            }

            if (!p.getOrderByPortion().trim().equals("")) {
                s = s + " order by " + p.getOrderByPortion();
            }

            // A failed open is printed and not rethrown, so callers go on with the set unopened.
            try {
                poDataSet.setQuery(this.getDatabase(), s);
                poDataSet.executeQuery();
            } catch (Exception e) {
                e.printStackTrace();
                poDataSet = null;
            }

        }
    }
}

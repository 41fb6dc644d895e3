/*
 * Shows the child rows that belong to the current row of a parent dataset in an editable grid,
 * with Add and Delete buttons. The parent dataset, key column, query string and parent window can
 * be set in any order, because each setter calls populate. populate does nothing until all of them
 * are present, then reads the key value from the parent row, filters the query by it, runs it into
 * the panel's own table dataset and binds the grid. Add and Delete either edit the grid in place
 * through column editors, or hand off to an editor class created by name. Listeners are then told
 * that a row was added, edited or deleted.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQueryParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.util.EventListener;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * Listens to its own buttons as an ActionListener and to row selection in its own table, and
 * registers itself on the parent dataset as a tcDataSetListener, so parent changes trigger a
 * requery.
 */
public class tcChildTablePanel
    extends tcPanel
    implements tcFormHolderUser, tcRowSelectionListener, tcDataSetReader, tcDataSetListener, ActionListener
{
    private static final long serialVersionUID = -16543868943062453L;
    private final static boolean cbDebug = true;
    protected tcStateDependentButton pbAdd         = new tcStateDependentButton("Add");
    protected tcStateDependentButton pbDelete      = new tcStateDependentButton("Delete");
    protected tcPanel                buttonPanel   = new tcPanel();
    protected tcPanel                moWhitePanel  = new tcPanel();
    /**
     * Set once by the constructor and cleared only by destroy; nearly every method dereferences
     * it.
     */
    protected tcSuperTable           ioTable;
    protected String                 editorClassName;
    protected String                 isQueryString;
    protected tcBaseForm             parentWindow;
    /**
     * Taken from the parent window, either in setParentWindow or lazily in populate.
     */
    protected tcDataProvider         dataBase;
    /**
     * Created once in the constructor and reused; populate reruns its query instead of replacing
     * it, so listeners attached to it stay in place.
     */
    protected tcDataSet              tableDataSet;
    protected boolean                deletionAllowed = true;
    protected String                 columnName;
    /**
     * The parent dataset; its current row supplies the key value that filters the child query.
     */
    protected tcDataSet              dataSet;
    protected boolean                additionAllowed = true;
    /**
     * The key value read from the parent row by the last populate; OnAdd, OnDelete and OnEdit
     * reset it to null before they repopulate.
     */
    protected String                 current;
    /**
     * The data object name, the key names and the rowver names must all be non-null before save
     * writes rows or OnDelete deletes through tcDataObjectHandler; otherwise save reports success
     * without writing, and OnDelete uses the editor.
     */
    private String                   isDataObjName;
    private String[]                 iasKeyNames;
    private String[]                 iasRowverNames;
    /**
     * Attached to the table dataset only when column editors are set, and removed in destroy.
     */
    private tableDataSetListener     ioTableDataSetListener = new tableDataSetListener();
    /**
     * Holds tcChildTablePanelListener instances for the fire methods; destroy sets it to null, so
     * adding or removing listeners after destroy throws.
     */
    private EventListenerList        ioChildTableListeners;
    public tcChildTablePanel() {
        this(new tcSuperTable());
    }

    /**
     * Sends both buttons' clicks to actionPerformed through their action commands, subscribes to
     * the table's row selection, and lays out the button column on the left with the scrolled
     * table on the right.
     */
    public tcChildTablePanel(tcSuperTable poSuperTable) {
        super();
        ioTable = poSuperTable;
        ioChildTableListeners = new EventListenerList();
        tableDataSet = new tcDataSet();

        pbAdd.setActionCommand("add");
        pbAdd.addActionListener(this);
        pbAdd.setMnemonic('a');
        pbDelete.setActionCommand("delete");
        pbDelete.addActionListener(this);
        pbDelete.setMnemonic('d');
        ioTable.addRowSelectionListener(this);

        // A null minimum size makes Swing compute the minimum from the contents instead of using a
        // fixed value.
        buttonPanel.setMinimumSize(null);
        this.setMinimumSize(null);
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        // Add sits in grid row 1 and Delete in row 3; rows 0 and 2 of the button panel hold
        // nothing.
        gbc.gridy = 1;
        buttonPanel.add(pbAdd, gbc);
        gbc.gridy = 3;
        buttonPanel.add(pbDelete, gbc);

        this.setLayout(new GridBagLayout());
        // A RELATIVE gridx places the button panel and then the table panel left to right in row
        // 0; fill NONE keeps the buttons at their preferred size.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        add(buttonPanel, gbc);
        gbc.fill = GridBagConstraints.BOTH;
        // The weightx is set only after the button panel was added, so all extra horizontal space
        // goes to the table panel.
        gbc.weightx = 1.0;
        moWhitePanel = new tcPanel();
        moWhitePanel.setLayout(new BorderLayout());
        tcScrollPane moPane = new tcScrollPane();
        moPane.setViewportBackground(Color.white);
        moPane.add(ioTable);
        moWhitePanel.add(moPane);
        moWhitePanel.setBackground(Color.white);
        // Gives the table area a preferred size of 300 by 100 pixels in the GridBag layout.
        moWhitePanel.setPreferredSize(new Dimension(300, 100));
        add(moWhitePanel, gbc);
    }

    /**
     * This method will be call when form closing or any other cleanup action of this panel is necessary.
     * This method should null out objects in case GC would not pick them up.
     */
    public void destroy() {
        // Listeners are detached before each reference is nulled, so the table and the datasets
        // keep no reference back to this panel.
        if (ioTable != null) {
            ioTable.removeRowSelectionListener(this);
            ioTable.setGridDataSet(null);
            ioTable.destroy();
            ioTable = null;
        }
        parentWindow = null;
        if (tableDataSet != null) {
            tableDataSet.removeDataSetListener((tcDataSetListener) this);
            // The inner listener was added to the table dataset in setColumnEditors, so it has to
            // be removed along with this panel.
            tableDataSet.removeDataSetListener((tcDataSetListener) ioTableDataSetListener);
            tableDataSet = null;
        }
        if (dataSet != null) {
            dataSet.removeDataSetListener((tcDataSetListener) this);
            dataSet = null;
        }
        if (buttonPanel != null) {
            buttonPanel.removeAll();
            buttonPanel = null;
        }
        EventListener[] maoListeners;
        if (ioChildTableListeners != null) {
            // getListeners returns a copy, so removing entries while looping over it leaves the
            // loop index valid.
            maoListeners = ioChildTableListeners.getListeners(tcChildTablePanelListener.class);
            for (int i = 0; i < maoListeners.length; i++) {
                ioChildTableListeners.remove(tcChildTablePanelListener.class, (tcChildTablePanelListener) maoListeners[i]);
                maoListeners[i] = null;
            }
            ioChildTableListeners = null;
        }
        // The superclass cleanup runs last, after this panel's own references are cleared.
        super.destroy();
    }

    public void addChildTablePanelListener(tcChildTablePanelListener poListener) {
        ioChildTableListeners.add(tcChildTablePanelListener.class, poListener);
    }

    public void removeChildTablePanelListener(tcChildTablePanelListener poListener) {
        ioChildTableListeners.remove(tcChildTablePanelListener.class, poListener);
    }

    /**
     * Dispatches on the action commands set in the constructor; any other command is ignored.
     */
    public void actionPerformed(ActionEvent poEvent) {
        String psAction = poEvent.getActionCommand();
        if (psAction.equals("add")) {
            OnAdd();
        } else if (psAction.equals("delete")) {
            OnDelete();
        }
    }

    /*
     * This methods sets the dataset from the parent form.
     */
    public void setDataSet(tcDataSet qds) {
        // The listener moves from the old dataset to the new one, so only the current parent
        // triggers a requery; passing null just detaches, and the populate that follows returns
        // early.
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
        }
        dataSet = qds;
        if (dataSet != null) {
            dataSet.addDataSetListener(this);
        }
        populate();
    }

    public tcDataSet getDataSet() {
        return dataSet;
    }

    /**
     * Method returns the tcSuperTable used by this tcChildTablePanel
     */
    public tcTable getTable() {
        return ioTable;
    }

    /*
     * tcFormHolderUser interface
     */
    /*
     * This methods sets the column Name used to display text in the GUI.
     */
    public void setColumnName(String psColName) {
        // The same column is read from the parent row as the filter value, named in the child
        // query's condition, and written into new child rows by OnAdd.
        columnName = psColName;
        populate();
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Ignores the text passed in; getTextValue instead reports the key read by populate.
     */
    public void setTextValue(String text) {
        // do nothing
    }

    /*
     * This methods returns the foreign key value last read
     * from the parent dataset.
     */
    public String getTextValue() {
        return current;
    }

    /*
     * Sets the name of the class used to customize the editor.
     */
    public void setEditorClassName(String className) {
        editorClassName = className;
    }

    /*
     * Returns the name of the class used to customize the editor.
     */
    public String getEditorClassName() {
        return editorClassName;
    }

    /*
     * This method is used for populating the table.
     */
    public void setQueryString(String query) {
        isQueryString = query;
        populate();
    }

    /*
     * Returns the query sting used for populating the table.
     */
    public String getQueryString() {
        return isQueryString;
    }

    public void setColumnNames(String[] pasNames) {
        ioTable.setColumnNames(pasNames);
    }

    public String[] getColumnNames() {
        return ioTable.getColumnNames();
    }

    public void setColumnCaptions(String[] pasCaptions) {
        ioTable.setColumnCaptions(pasCaptions);
    }

    public String[] getColumnCaptions() {
        return ioTable.getColumnCaptions();
    }

    public void setColumnWidths(int[] panWidths) {
        ioTable.setColumnWidths(panWidths);
    }

    public int[] getColumnWidths() {
        return ioTable.getColumnWidths();
    }

    /**
     * A null array still replaces the table's editors and sets the mark-row-updated flag, but
     * attaches no state listener.
     */
    public void setColumnEditors(tcDataAware[] paoEditors) {
        ioTable.setColumnEditors(paoEditors);

        // Add a listener the table dataset so that we can enable and
        // disable components as needed.

        if (paoEditors != null) {
            getTableDataSet().addDataSetListener(ioTableDataSetListener);
        }
        ioTable.setMarkRowUpdatedFlag(true);
    }

    /**
     * Works like the array version, but takes the editors from a form.
     */
    public void setColumnEditors(tcForm poForm) {
        ioTable.setColumnEditors(poForm);
        // Add a listener the table dataset so that we can enable and
        // disable components as needed.

        if (poForm != null) {
            getTableDataSet().addDataSetListener(ioTableDataSetListener);
        }
        ioTable.setMarkRowUpdatedFlag(true);
    }

    public tcDataAware[] getColumnEditors() {
        return ioTable.getColumnEditors();
    }

    public void setColumnRenderers(tcForm poForm) {
        ioTable.setColumnRenderers(poForm);
    }

    public void setColumnRenderers(tcDataAware[] paoRenderers) {
        ioTable.setColumnRenderers(paoRenderers);
    }

    public void setColumnsEditable(boolean pbEditable, String[] pasColumnName) {
        ioTable.setColumnsEditable(pbEditable, pasColumnName);
    }

    public tcBaseForm getParentWindow() {
        return parentWindow;
    }

    /**
     * Takes the database from the new parent and requeries before the superclass sees the parent;
     * a null parent leaves the previous database in place.
     */
    public void setParentWindow(tcBaseForm parent) {
        parentWindow = parent;
        ioTable.setParentWindow(parentWindow);
        if (parentWindow != null) {
            dataBase = parentWindow.getDatabase();
        }
        populate();
        super.setParentWindow(parent);
    }

    public void setDeletionAllowed(boolean allow) {
        // Only when deletion goes from allowed to forbidden while Add still shows its default
        // caption does Add get a fixed 65 by 23 preferred size; allowing deletion again does not
        // undo it.
        if (deletionAllowed && !allow && pbAdd.getText().equals("Add")) {
            pbAdd.setPreferredSize(new Dimension(65, 23));
        }
        deletionAllowed = allow;
        pbDelete.setVisible(deletionAllowed);
    }

    public boolean isDeletionAllowed() {
        return deletionAllowed;
    }

    public void setAdditionAllowed(boolean mbAllow) {
        additionAllowed = mbAllow;
        pbAdd.setVisible(additionAllowed);
    }

    public boolean isAdditionAllowed() {
        return additionAllowed;
    }

    public void setAddButtonText(String psText) {
        pbAdd.setText(psText);
    }

    public String getAddButtonText() {
        return pbAdd.getText();
    }

    public void setDeleteButtonText(String psText) {
        pbDelete.setText(psText);
    }

    public String getDeleteButtonText() {
        return pbDelete.getText();
    }

    public void setDataObjName(String psDataObjName) {
        this.isDataObjName = psDataObjName;
    }

    public String getDataObjName() {
        return isDataObjName;
    }

    public void setKeyNames(String[] pasKeyNames) {
        this.iasKeyNames = pasKeyNames;
    }

    public String[] getKeyNames() {
        return iasKeyNames;
    }

    public void setRowverNames(String[] pasRowverNames) {
        this.iasRowverNames = pasRowverNames;
    }

    public String[] getRowverNames() {
        return iasRowverNames;
    }

    /**
     * Has two paths. With column editors, a row is added inline in the grid. Without them, an
     * editor created from editorClassName adds the row and the grid is requeried. Only the second
     * path checks additionAllowed and whether the parent dataset is open; in the inline path any
     * exception is printed and the method returns.
     */
    public void OnAdd() {
        if (getColumnEditors() != null) {
            try {
                // Capture the value in the current foreign key field.
                String msForeignKey = getDataSet().getString(getColumnName());
                if (getTableDataSet().getRowCount() > 0) {
                    // There is already a row in the dataset so we can go ahead
                    // and add a new dataset row.
                    getTableDataSet().setListenersEnabled(false);
                    // Commits the pending cell edit to the row that is being edited before
                    // insertRow moves the dataset cursor.
                    if (ioTable.isEditing()) {
                        ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
                    }
                    getTableDataSet().insertRow();
                } else {
                    // There is no row in the dataset so there is no need to
                    // add a dataset row, the row is already in the dataset.
                    getTableDataSet().getDataSetData().ibEmpty = false;
                    getTableDataSet().addRowFlag(4);
                }
                // Update the model to reflect the dataset change
                ((AbstractTableModel) ioTable.getModel()).fireTableDataChanged();
                // Update the table rowheaders
                ioTable.updateRowHeaders();
                // Set the persistent editor's values
                setPersistentValues();
                // Set the value in the forign key so that we will have the correct
                // parent key for the new row.
                getTableDataSet().setDisplayText(getColumnName(), msForeignKey);
                // Listeners stay disabled while the row is built, so they are not told about the
                // intermediate insert and value changes.
                getTableDataSet().setListenersEnabled(true);
                // Selects the last grid row and keeps the current column.
                ioTable.selectRow(ioTable.getRowCount() - 1, ioTable.getSelectedColumn());
                fireOnAdd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // if we are using editors, the next code will not be executed
        tcChildTableEditor editor = getEditorInstance();
        if (editor == null) {
            return;
        }
        if (!additionAllowed) {
            return;
        }
        if (getDataSet() == null) {
            return;
        }
        if (!getDataSet().isOpen()) {
            return;
        }
        String s;
        try {
            s = getDataSet().getString(columnName);
            // A blank parent key skips the editor, but current is still cleared and populate still
            // runs.
            if (!s.trim().equals("")) {
                editor.OnAdd(getParentWindow(), getTableDataSet(), s);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Clearing current and requerying brings in any rows the editor added.
        current = null;
        populate();
    }

    /**
     * Deletes every selected row after a confirmation. Each row is removed from the dataset
     * directly, by the editor, or through tcDataObjectHandler, and the grid is told of each
     * removal. The pending cell edit is committed before the deletionAllowed check.
     */
    public void OnDelete() {
        if (getTableDataSet() == null || getSelectedRow() == -1) {
            return;
        }
        if (ioTable.isEditing()) {
            ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
        }
        boolean mbSuccessfulDelete = false;
        boolean mbDeleteRow = false;
        if (!deletionAllowed) {
            return;
        }
        int option = JOptionPane.showConfirmDialog(getFrame(), "This may delete current element. Do you wish to continue?", "Alert",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (option != JOptionPane.OK_OPTION) {
            return;
        }
        getTableDataSet().setListenersEnabled(false);
        int[] manSelRows = ioTable.getSelectedRows();
        ioTable.clearSelection();
        // Walking from the highest index down keeps the rows still to be processed at their
        // indices: with rows 1 and 3 selected, row 3 goes first, so row 1 is still at index 1.
        for (int mnIdx = manSelRows.length - 1; mnIdx >= 0; mnIdx--) {
            mbDeleteRow = false;
            try {
                // As we process the rows in reverse order, we need to use the row
                // selected rather than the ascending row index.
                getTableDataSet().goToRow(manSelRows[mnIdx]);
                // Only a row that has both flag 4 and flag 2 is removed from the dataset without
                // involving the editor or the data object.
                if (getTableDataSet().hasRowFlag(4)) {
                    if (getTableDataSet().hasRowFlag(2)) {
                        mbDeleteRow = true;
                    }
                }
            } catch (tcDataSetException ex) {
                ex.printStackTrace();
                getTableDataSet().setListenersEnabled(true);
                return;
            }
            if (mbDeleteRow) {
                // If the row we are deleting is a new row, then we do not need to do
                // anything more.
                try {
                    getTableDataSet().deleteRow();
                    mbSuccessfulDelete = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mbSuccessfulDelete = false;
                }
            } else if ((getDataObjName() == null) || (getKeyNames() == null) || (getRowverNames() == null)) {
                // No data object configured, so let the editor handle the deletion.
                int mnPrevRowCount = 0;
                tcChildTableEditor editor = getEditorInstance();
                if (editor == null) {
                    getTableDataSet().setListenersEnabled(true);
                    return;
                }
                try {
                    mnPrevRowCount = getTableDataSet().getRowCount();
                } catch (tcDataSetException e) {
                    e.printStackTrace();
                }
                editor.OnDelete(parentWindow, getTableDataSet());
                mbSuccessfulDelete = false;
            } else {
                try {
                    // Dataset listeners are on during the data object delete and are switched off
                    // again before the loop continues.
                    getTableDataSet().setListenersEnabled(true);
                    mbSuccessfulDelete = tcDataObjectHandler.delete(parentWindow,
                            tcDataObjClient.constructDataObject(getTableDataSet(), getDataObjName(), getKeyNames(), getRowverNames()));
                    getTableDataSet().setListenersEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    mbSuccessfulDelete = false;
                }
            }
            ((AbstractTableModel) ioTable.getModel()).fireTableRowsDeleted(manSelRows[mnIdx], manSelRows[mnIdx]);
            ioTable.updateRowHeaders();
        }
        getTableDataSet().setListenersEnabled(true);
        current = null;
        // mbSuccessfulDelete comes from the last row processed, which has the lowest index. With
        // rows 1 and 3 selected, only row 1's result counts. The grid is not requeried while it
        // holds unsaved edits, so those edits stay in place.
        if (!mbSuccessfulDelete && !ioTable.isEdited()) {
            populate();
        }
        // Listeners are notified even when no row was actually removed.
        fireOnDelete();
    }

    /**
     * Opens the selected row in the editor class, then requeries. Rows with flag 4 are never sent
     * to the editor. Because the requery replaces unsaved grid edits, the user must confirm first.
     */
    public void OnEdit() {
        if (getTableDataSet() == null || getSelectedRow() == -1) {
            return;
        }
        try {
            getTableDataSet().goToRow(getSelectedRow());
            if (getTableDataSet().hasRowFlag(4)) {
                return;
            }
        } catch (tcDataSetException ex) {
            ex.printStackTrace();
            return;
        }
        tcChildTableEditor editor = getEditorInstance();
        if (editor == null) {
            return;
        }
        if (ioTable.isEdited()) {
            int option = JOptionPane.showOptionDialog(getFrame(), "Are you sure that you want to close without saving your work?", "Closing Form",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        editor.OnEdit(parentWindow, getTableDataSet());
        current = null;
        populate();
        fireOnEdit();
    }

    /**
     * Requeries the child rows for parent events with state code 2 or 8, except those with event
     * code 256.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
        if (poDataSetEvent.getStateCode() == 2
                || poDataSetEvent.getStateCode() == 8) {
            if (poDataSetEvent.getEventCode() != 256) {
                populate();
            }

        }
    }

    /**
     * Moves the table dataset cursor to the lowest selected row rather than to the row argument,
     * after committing any cell edit.
     */
    public void rowClicked(int row) {
        if (getTableDataSet() == null || getSelectedRow() == -1) {
            return;
        }
        if (ioTable.isEditing()) {
            ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
        }
        try {
            getTableDataSet().goToRow(getSelectedRow());
        } catch (tcDataSetException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * OnEdit may requery and reload the grid, so the row is selected again afterwards, even when
     * OnEdit returned early.
     */
    public void rowSelected(int row) {
        OnEdit();
        ioTable.selectRow(row);
    }

    /**
     * Returns the lowest selected index, or -1 when nothing is selected, which the action methods
     * treat as nothing to do.
     */
    public int getSelectedRow() {
        return ioTable.getSelectionModel().getMinSelectionIndex();
    }

    public tcDataSet getTableDataSet() {
        return tableDataSet;
    }

    /**
     * Returns without doing anything unless there is a database, a query string, an open parent
     * dataset, a column name and a matching parent column. Otherwise it builds the filtered query,
     * reruns it on the table dataset and rebinds the grid. If anything throws, the error is
     * printed and the grid is not rebound.
     */
    protected void populate() {
        String s;
        String qs;
        if (dataBase == null && parentWindow != null) {
            dataBase = parentWindow.getDatabase();
        }
        if (dataBase == null || getQueryString() == null) {
            return;
        }
        if (getDataSet() == null) {
            return;
        }
        if (!getDataSet().isOpen()) {
            return;
        }
        if (ioTable.isEditing()) {
            ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
        }
        int miDataType;
        try {
            if (columnName == null) {
                return;
            }
            if (!getDataSet().hasColumn(columnName)) {
                return;
            }
            s = getDataSet().getString(columnName);
            // current is updated before the query is built, so it holds the new key even if the
            // query later fails.
            current = s;
            miDataType = getDataSet().getDataType(columnName);
            // String values are quoted for the SQL literal
            if (miDataType == 10) {
                // A value such as O'Neil becomes 'O''Neil'; values of other data types go into the
                // SQL unquoted.
                s = "'" + s.replace("'", "''") + "'";
            }
            qs = getQueryString().trim().toUpperCase();
            // The uppercase, trimmed copy is used only for this test; (?s) lets the pattern span
            // line breaks. A query that ends in AND or WHERE gets the key condition appended as
            // written; any other query is parsed and rebuilt.
            if (!qs.matches("(?s).*\\bAND") && !qs.endsWith("WHERE")) {
                tcQueryParser p = new tcQueryParser(getQueryString());
                // In the rebuilt query, any existing where clause is joined to the key condition
                // with "and", and group by and order by are added after it. For example, "select a
                // from t order by a" with key 5 becomes "select a from t where " +
                // p.getQualifiedName(columnName) + "=5 order by a".
                qs = "select " + p.getSelectPortion() + " from " + p.getFromPortion() + " where ";
                if (!p.getWherePortion().equals("")) {
                    qs += p.getWherePortion() + " and ";
                    // A blank key gives the condition 1=2, which matches no rows, so the grid
                    // empties instead of listing unrelated children.
                    if (s.trim().equals("")) {
                        qs += "1=2";
                    } else {
                        qs += p.getQualifiedName(columnName) + "=" + s + "";
                    }
                } else {
                    if (s.trim().equals("")) {
                        qs += "1=2";
                    } else {
                        qs += p.getQualifiedName(columnName) + "=" + s + "";
                    }
                }
                if (!p.getGroupByPortion().equals("")) {
                    qs += " group by " + p.getGroupByPortion();
                }
                if (!p.getOrderByPortion().equals("")) {
                    qs += " order by " + p.getOrderByPortion();
                }
            } else { // end of first query type // start of second query type
                // If the query has no where clause yet, " where " is added before the key
                // condition; otherwise the condition follows the trailing AND or WHERE directly.
                if (s.trim().equals("")) {
                    if (!tcDataSet.hasWhereClause(getQueryString())) {
                        qs = " where 1=2";
                    } else {
                        qs = " 1=2";
                    }
                } else {
                    if (!tcDataSet.hasWhereClause(getQueryString())) {
                        qs = " where " + tcDataSet.getQualifiedName(columnName, getQueryString()) + "=" + s + "";
                    } else {
                        qs = " " + tcDataSet.getQualifiedName(columnName, getQueryString()) + "=" + s + "";
                    }
                }
                qs = getQueryString() + " " + qs;
            }
            // The same table dataset is requeried and then bound to the grid again.
            getTableDataSet().setQuery(dataBase, qs);
            getTableDataSet().executeQuery();
            ioTable.setGridDataSet(getTableDataSet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new editor on every call through its no-argument constructor. Any failure, such as
     * an unknown class or a wrong type, is printed and returns null, which every caller treats as
     * having no editor.
     */
    protected tcChildTableEditor getEditorInstance() {
        if (editorClassName == null) {
            return null;
        }
        tcChildTableEditor editor;
        try {
            Class editorClass = Class.forName(editorClassName);
            editor = (tcChildTableEditor) editorClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return editor;
    }

    /**
     * Copies each column editor's non-null value into the matching column of the current table
     * row, and refreshes the grid after each copy.
     */
    protected void setPersistentValues() throws tcDataSetException {
        tcDataAware[] maoAware = getColumnEditors();
        if (maoAware == null) {
            return;
        }
        for (int i = 0; i < maoAware.length; i++) {
            if ((maoAware[i] != null) && (maoAware[i].getValue() != null)) {
                getTableDataSet().setDisplayText(maoAware[i].getColumnName(), maoAware[i].getValue());
                // Update the table model to reflect the change in the dataset.
                ((tcTableModel) ioTable.getModel()).fireTableDataChanged();
            }
        }
    }

    /**
     * Writes the serial version, the bounds and every bean property that has both
     * a read and a write method, so that the panel can be reloaded later.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        // The stream holds, in this order: a long, a {"setBounds", bounds} pair, a {setter name,
        // value} pair for each property, a null terminator and an int 0. A reader has to consume
        // them in that order.
        System.out.println("begin " + "tcPanel" + " writeExternal");
        this.getComponentCount();
        long serialVersionUID = (long) -16543868943062453L;
        out.writeLong(serialVersionUID);
        System.err.println("writing Bounds " + this.getBounds());
        out.writeObject(new Object[] { "setBounds", this.getBounds() });
        System.err.println("writing properties");
        try {
            // Using JComponent as the stop class limits the properties to those declared in
            // subclasses of JComponent.
            BeanInfo moBeanInfo = java.beans.Introspector.getBeanInfo(this.getClass(), Class.forName("javax.swing.JComponent"));
            PropertyDescriptor[] maoPD = moBeanInfo.getPropertyDescriptors();
            System.out.println("saving: " + this);
            for (int i = 0; i < maoPD.length; i++) {
                System.out.println(maoPD[i].getName());
                if (!maoPD[i].getName().equals("layout"))
                {
                    Method moReadMethod = maoPD[i].getReadMethod();
                    Method moWriteMethod = maoPD[i].getWriteMethod();
                    if (moReadMethod != null && moWriteMethod != null) {
                        // Each property value must be serializable; a failure here, as in the
                        // introspection, is rethrown as an IOException naming the class.
                        out.writeObject(new Object[] { moWriteMethod.getName(), moReadMethod.invoke(this) });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Could not save " + this.getClass());
        }
        out.writeObject(null);
        // no layout manager constraints are written
        out.writeInt((int) 0);
    } // end writeExternal

    /**
     * Enables both buttons, whether or not they are visible.
     */
    public void setButtonsEnabled(boolean pbEnable) {
        pbAdd.setEnabled(pbEnable);
        pbDelete.setEnabled(pbEnable);
    }

    public boolean areButtonsEnabled() {
        // Returns true only when both buttons are enabled.
        return (pbAdd.isEnabled() && pbDelete.isEnabled());
    }

    /*
     * Posts the changes of the panel and, if that succeeds,
     * saves the edited rows of the child table.
     */
    public boolean postAll(boolean pbValidate) {
        // Rows are saved only if the superclass post succeeded; otherwise false is returned
        // without saving.
        boolean mbResult;
        mbResult = super.postAll(pbValidate);
        if (!mbResult) {
            return false;
        }
        return save();
    }

    /**
     * Saves each row of the table dataset, in order, through tcDataObjectHandler. It commits any
     * pending cell edit first. It returns true without writing when the grid has no edits or a
     * data object setting is missing.
     */
    protected boolean save() {
        boolean mbResult = true;
        if (ioTable.isEditing()) {
            ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
        }
        if (!ioTable.isEdited()) {
            return true;
        }

        if ((iasKeyNames == null) || (isDataObjName == null) || (iasRowverNames == null)) {
            return true;
        }
        try {
            int mnRowCount = getTableDataSet().getRowCount();

            int mnOldRow = getTableDataSet().getRow();
            for (int i = 0; i < mnRowCount; i++) {
                getTableDataSet().setListenersEnabled(false);
                getTableDataSet().goToRow(i);
                // check for required fields
                if (checkRequired()) {
                    // Every row is checked for required fields, but only rows with flag 2 are sent
                    // to the data object handler; the first failure stops the loop.
                    if (getTableDataSet().hasRowFlag(2)) {
                        tcDataObjClient moDobClient = tcDataObjClient.constructDataObject(tableDataSet, getDataObjName(), getKeyNames(),
                                getRowverNames());
                        moDobClient.setFormInitiator(true);
                        mbResult = tcDataObjectHandler.save(parentWindow, moDobClient);
                    }
                } else {
                    mbResult = false;
                }
                if (!mbResult) {
                    break;
                }
            }
            // The cursor and the grid selection go back to the row that was current before the
            // loop; an exception skips this and returns false.
            getTableDataSet().goToRow(mnOldRow);
            getTableDataSet().setListenersEnabled(true);

            ioTable.updateRowHeaders();
            ioTable.selectRow(mnOldRow, ioTable.getSelectedColumn());
            return mbResult;
        } catch (NoSuchMethodException e) {
            System.err
                    .println("Ensure that the proper parameters are being passed to setDataObjName(), setKeyNames(), setRowverNames()");
            e.printStackTrace();
            mbResult = false;
        } catch (Exception e) {
            e.printStackTrace();
            mbResult = false;
        }
        return mbResult;
    }

    /**
     * Checks the current row of the table dataset. The first required editor whose column text is
     * blank, or only whitespace, shows an error naming its caption and makes the method return
     * false. Column editors must already be set.
     */
    public boolean checkRequired() {
        int mnLength;
        mnLength = getColumnEditors().length;
        tcDataAware moAware = null;
        for (int mnIdx = 0; mnIdx < mnLength; mnIdx++) {
            moAware = getColumnEditors()[mnIdx];
            if (moAware != null && moAware.isRequired() && getTableDataSet().getDisplayText(moAware.getColumnName()).trim().equals("")) {
                tcErrorDialog.createErrorDialog(getFrame(), "Field " + getColumnEditors()[mnIdx].getCaption()
                        + " must be populated before saving. ");
                return false;
            }
        }
        return true;
    }

    public boolean isEdited() {
        return ioTable.isEdited();
    }

    /**
     * A closed dataset counts as new. Otherwise the cursor moves to the grid's selected row, and
     * flag 4 on that row chooses the new state; any other row gets the existing state.
     */
    protected void checkEditorStates()
            throws tcDataSetException {
        getTableDataSet().getRowCount();
        if (!getTableDataSet().isOpen()) {
            editorsStateChangedToNew();
        } else {
            // Listeners are off during the move, so it does not notify them again, including the
            // listener that called this method.
            getTableDataSet().setListenersEnabled(false);
            getTableDataSet().goToRow(ioTable.getSelectedRow());
            getTableDataSet().setListenersEnabled(true);
            if (getTableDataSet().hasRowFlag(4)) {
                editorsStateChangedToNew();
            } else {
                editorsStateChangedToExisting();
            }
        }
    }

    /**
     * Only editors that implement tcFormStateChangeDependent are told; null entries are skipped.
     * Column editors must be set.
     */
    protected void editorsStateChangedToNew() {
        int mnLength;
        mnLength = getColumnEditors().length;
        tcDataAware moAware = null;
        for (int i = 0; i < mnLength; i++) {
            moAware = getColumnEditors()[i];
            if ((moAware != null) && (moAware instanceof tcFormStateChangeDependent)) {
                ((tcFormStateChangeDependent) moAware).stateChangedToNew();
            }
        }
    }

    /**
     * Works like editorsStateChangedToNew, but tells the editors about the existing state.
     */
    protected void editorsStateChangedToExisting() {
        int mnLength;
        mnLength = getColumnEditors().length;
        tcDataAware moAware = null;
        for (int i = 0; i < mnLength; i++) {
            moAware = getColumnEditors()[i];
            if ((moAware != null) && (moAware instanceof tcFormStateChangeDependent)) {
                ((tcFormStateChangeDependent) moAware).stateChangedToExisting();
            }
        }
    }

    /**
     * Calls each registered listener's onAdd.
     */
    protected void fireOnAdd() {
        EventListener[] maoListeners = ioChildTableListeners.getListeners(tcChildTablePanelListener.class);
        int n = maoListeners.length;
        for (int i = 0; i < n; i++) {
            ((tcChildTablePanelListener) maoListeners[i]).onAdd();
        }
    }

    /**
     * Calls each registered listener's onEdit.
     */
    protected void fireOnEdit() {
        EventListener[] maoListeners = ioChildTableListeners.getListeners(tcChildTablePanelListener.class);
        int n = maoListeners.length;
        for (int i = 0; i < n; i++) {
            ((tcChildTablePanelListener) maoListeners[i]).onEdit();
        }
    }

    /**
     * Calls each registered listener's onDelete.
     */
    protected void fireOnDelete() {
        EventListener[] maoListeners = ioChildTableListeners.getListeners(tcChildTablePanelListener.class);
        int n = maoListeners.length;
        for (int i = 0; i < n; i++) {
            ((tcChildTablePanelListener) maoListeners[i]).onDelete();
        }
    }

    /**
     * Returns the same object as getTable, typed as tcSuperTable.
     */
    public tcSuperTable getIoTable() {
        return ioTable;
    }

    // A listener for the table tcDataSet. Be sure to remove this listener
    // in the destroy method.
    class tableDataSetListener
            implements tcDataSetListener
    {
        public tableDataSetListener() {
        }

        /**
         * Ignores events unless the table dataset exists and is open; errors while updating the
         * editor states are printed.
         */
        public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
            if (getTableDataSet() == null) {
                return;
            }
            if (!getTableDataSet().isOpen()) {
                return;
            }
            try {
                checkEditorStates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // key listener for the ioTable
    class keyListener
            extends KeyAdapter
    {
        /**
         * This field hides the panel's own ioTable and holds the table passed to the constructor.
         */
        tcSuperTable ioTable = null;

        public keyListener(tcSuperTable poTable) {
            ioTable = poTable;
        }

        /**
         * Commits any cell edit; with column editors set, pressing Down on the last row clicks
         * Add, which appends a row through OnAdd.
         */
        public void keyPressed(KeyEvent e) {
            if (ioTable.isEditing()) {
                ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
            }
            int mnKey = e.getKeyCode();
            if (mnKey == KeyEvent.VK_DOWN) {
                if (getColumnEditors() != null && ioTable.getSelectedRow() == ioTable.getRowCount() - 1) {
                    pbAdd.doClick();
                }
            }
        }

        /**
         * Commits any cell edit when a key is released.
         */
        public void keyReleased(KeyEvent e) {
            if (ioTable.isEditing()) {
                ioTable.getColumnModel().getColumn(ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
            }
        }
    }
}

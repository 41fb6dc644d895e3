/*
 * Swing table model that shows two rows for each process of the current resource object: a process
 * row and a form row. Each row holds a label, the original name and the editable copy name.
 * updateTableData rebuilds the rows from a process list. setValueAt checks a new copy name against
 * names the main panel already knows, reports the change, then stores it in column 2. Row parity
 * is the shared rule: even rows are processes, odd rows are forms, and row / 2 gives the process
 * index.
 */
package com.selmedor.xl.util.copyutil.gui;

import com.selmedor.xl.util.copyutil.dataobject.processDO;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class processTableModel extends AbstractTableModel {

    /**
     * Each element is a String[3] of label, original name and copy name, and updateTableData
     * replaces the whole vector.
     */
    private Vector mRowData;

    private String[] mHeaders = {"", "Original", "Copy"};

    private int mColCount = 3;

    /**
     * Set through makeTableCellEditable and checked last in isCellEditable, after the column and
     * original-name checks.
     */
    private boolean mCellEditableFlag = true;

    private xlMainPanel mMainPanel;

    public processTableModel(xlMainPanel mainPanel) {
        mMainPanel = mainPanel;
        mRowData = new Vector();
    }

    public String getColumnName(int columnIndex) {
        return mHeaders[columnIndex];
    }

    public int getColumnCount() {
        return mColCount;
    }

    public int getRowCount() {
        return mRowData.size();
    }

    public Object getValueAt(int row, int col) {
        if (row == -1 || col == -1)
            return null;
        return ((String[]) mRowData.elementAt(row))[col];
    }

    public void setValueAt(Object value, int row, int col) {
        String oldValue;
        boolean isProcessField;
        boolean isBlank;
        String[] rowData;

        // Parity matches the order updateTableData adds rows; for example, row 3 is the form row
        // of the second process.
        isProcessField = ((row % 2) == 0) ? true : false;

        if (row == -1 || col == -1)
            return;
        oldValue = ((String[])mRowData.elementAt(row))[col];
        
        // An unchanged value returns here, before any dialog is shown or the main panel is told
        // anything.
        if (oldValue != null && oldValue.equals((String)value))
            return;

        if (oldValue == null)
            oldValue = "";

        isBlank = ((String)value).equals("") ? true : false;

        // A blank value is always accepted. A process row whose name is not yet a process name
        // still falls through to the form-name check below.
        if (isProcessField && mMainPanel.isProcessDefinedForObject((String) value)) {
            if (!isBlank) {
                mMainPanel.showMessageDialog("Message", "Process name already present, Please give a new Name");
                // A rejected value is replaced by the old one, which is still passed to the main
                // panel and stored below.
                value = oldValue;
            }
        } else if (mMainPanel.isFormDefined((String) value) && !isBlank) {
            mMainPanel.showMessageDialog("Message", "Process Form with this name has already been defined");
            value = oldValue;
        }

        // The main panel updates its name lists and the matching processDO (row / 2) before the
        // cell array itself changes.
        mMainPanel.tableCellUpdated(row, col, value);
        rowData = (String[]) mRowData.get(row);
        rowData[2] = (String) value;

        rowData = (String[])mRowData.get(row);
    }

    public boolean isCellEditable(int row, int col) {
        String[] rowData;
        String origRowVal;

        // Only the copy column can be edited, and only when the row's original name is non-blank.
        if (col == 0 || col == 1)
            return false;

        rowData = (String[]) mRowData.get(row);
        origRowVal = rowData[1];

        if (origRowVal == null || origRowVal.trim().equals(""))
            return false;

        return mCellEditableFlag;
    }

    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    public void updateTableData(List processList) {
        mRowData = new Vector();
        processDO pdo;
        String[] values;

        if (processList != null) {
            // Each process adds two rows, so a list of 3 processes gives 6 rows.
            for (int i = 0; i < processList.size(); i++) {
                pdo = (processDO) processList.get(i);

                values = new String[3];
                values[0] = "Process";
                values[1] = pdo.getPkgname();
                values[2] = pdo.getNewPkgname();
                mRowData.add(values);

                values = new String[3];
                values[0] = "Form";
                values[1] = pdo.getPkgFormName();
                values[2] = pdo.getNewPkgFormName();

                mRowData.add(values);
            }
        }

        fireTableChanged(null);
    }

    public void makeTableCellEditable(boolean editable) {
        mCellEditableFlag = editable;
    }
}

/*
 * Every read and write goes to the wrapped model with the same row and column, so this class
 * itself remaps nothing. tableChanged fires the wrapped model's events again to this model's
 * listeners. It hears those events only if it is registered as a listener on the wrapped model,
 * which setModel does not do.
 */
package com.selmedor.xl.gui.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that stands in front of another one: every call goes through to the model it
 * wraps, and that model's changes are passed on to this one's listeners. Subclasses change the
 * mapping of rows (TableSorter).
 */
public class TableMap extends AbstractTableModel implements TableModelListener {

    protected TableModel model;

    public TableModel getModel() {
        return model;
    }

    public void setModel(TableModel model) {
        this.model = model;
    }

    public Object getValueAt(int aRow, int aColumn) {
        return model.getValueAt(aRow, aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        model.setValueAt(aValue, aRow, aColumn);
    }

    /**
     * Only the two count methods tolerate a null model, giving an empty table; the others throw
     * NullPointerException until setModel has been called.
     */
    public int getRowCount() {
        return model == null ? 0 : model.getRowCount();
    }

    public int getColumnCount() {
        return model == null ? 0 : model.getColumnCount();
    }

    public String getColumnName(int aColumn) {
        return model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn) {
        return model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(e);
    }
}

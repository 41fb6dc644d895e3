/*
 * Presents a table model's rows in sorted order without moving the data. An index array maps each
 * view row to a model row, and every cell read or write goes through it. A column sort, started by
 * sortByColumn or by a single left click on a header, sets the key column and direction, runs a
 * stable merge sort over the index array, and fires a whole-table change event. Any change event
 * from the wrapped model resets the mapping to identity, so the order lasts only until the data
 * next changes. A key listener adds type-to-find: typed characters build a prefix that is matched
 * without regard to case in the selected column.
 */
package com.selmedor.xl.gui.util;

import com.selmedor.xl.gui.base.tcSortButtonRenderer;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableSorter extends TableMap {
    /**
     * View-to-model row map: indexes[viewRow] is the model row shown at that position; its length
     * must equal the model's row count.
     */
    int[] indexes = new int[0];
    /**
     * Model column numbers as Integer, compared in order by compare; sortByColumn always leaves
     * exactly one.
     */
    Vector sortingColumns = new Vector();
    /**
     * Counts compare calls; sort resets it to zero.
     */
    int compares;

    /**
     * Model column of the last sortByColumn call; -1 until one happens.
     */
    protected int inColumn = -1;
    protected boolean ibAscending = false;
    /**
     * Prefix typed so far for type-to-find; cleared by a header click or a pause in typing.
     */
    protected String isLookFor = "";

    public TableSorter() {
        indexes = new int[0];
    }

    public TableSorter(javax.swing.table.TableModel model) {
        // Registers this sorter as a listener on the model, so the model must not be null.
        setModel(model);
    }

    public void setModel(final javax.swing.table.TableModel model) {
        super.setModel(model);
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    public int convertRowIndexToModel(int index) {
        if (index < 0) {
            return index;
        } else {
            return indexes[index];
        }
    }

    public int compareRowsByColumn(int row1, int row2, int column) {
        model.getColumnClass(column);

        javax.swing.table.TableModel data = model;

        // check for nulls
        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);

        // If both values are null, return 0.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // Mixed numeric types compare as doubles, so Integer 3 against Long 7 gives -1.
        if (o1 instanceof Number && o2 instanceof Number) {
            double v1 = ((Number)data.getValueAt(row1, column)).doubleValue();
            double v2 = ((Number)data.getValueAt(row2, column)).doubleValue();
            if (v1 < v2) {
                return -1;
            } else if (v1 > v2) {
                return 1;
            } else {
                return 0;
            }
        }


        if (o1 instanceof java.util.Date && o2 instanceof java.util.Date) {
            long t1 = ((java.util.Date)data.getValueAt(row1, column)).
                      getTime();
            long t2 = ((java.util.Date)data.getValueAt(row2, column)).
                      getTime();
            if (t1 < t2) {
                return -1;
            } else if (t1 > t2) {
                return 1;
            } else {
                return 0;
            }
        }

        
        // Case is ignored, so "apple" against "Banana" gives -1, although 'B' sorts before 'a' in
        // plain code order.
        if (o1 instanceof String && o2 instanceof String) {
            int result = ((String)data.getValueAt(row1, column)).compareToIgnoreCase((String)data.getValueAt(row2, column));
            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }

        
        // False orders before true.
        if (o1 instanceof Boolean && o2 instanceof Boolean) {
            boolean b1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
            boolean b2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
            if (b1 == b2) {
                return 0;
            } else if (b1) { 
                return 1;
            } else { 
                return -1;
            }
        }

        // Fallback for other types and for mixed pairs such as Integer against String:
        // case-sensitive comparison of the toString texts.
        String text1 = data.getValueAt(row1, column).toString();
        String text2 = data.getValueAt(row2, column).toString();
        int result = text1.compareTo(text2);
        if (result < 0) {
            return -1;
        } else if (result > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public int compare(int row1, int row2) {
        compares++;
        // The first key column that tells the rows apart decides the result.
        for (int level = 0; level < sortingColumns.size(); level++) {
            Integer column = (Integer)sortingColumns.elementAt(level);
            int result = compareRowsByColumn(row1, row2, column.intValue());
            if (result != 0) {
                // When ibAscending is true the sign is flipped: values 2 and 5 give -1 here but 1
                // from compare, so the row holding 5 sorts first.
                return ibAscending ? -result : result;
            }
        }
        return 0;
    }

    public void reallocateIndexes() {
        // For 3 rows the array becomes {0, 1, 2}, which drops any earlier sort order.
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        indexes = new int[rowCount];

        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    public void tableChanged(TableModelEvent e) {
        // The array is resized before the event is forwarded, so listeners that read rows during
        // the event stay within bounds.
        reallocateIndexes();
        super.tableChanged(e);
    }

    public void checkModel() {
        // Only prints a warning; the mapping is not repaired.
        if (indexes.length != model.getRowCount()) {
            System.err.println(
                    "Sorter not informed of a change in model.");
        }
    }

    public void sort(Object sender) {
        checkModel();

        compares = 0;
        // The clone is the first source array and indexes the target, so the top-level merge
        // writes the final order into indexes.
        shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
    }

    public void n2sort() {
        // Quadratic pairwise sort that swaps when compare gives -1; sort does not call it.
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = i + 1; j < getRowCount(); j++) {
                if (compare(indexes[i], indexes[j]) == -1) {
                    swap(i, j);
                }
            }
        }
    }

    // Merge sort that shuttles the values between the two arrays.
    // It needs twice the space of an in-place algorithm, but unlike
    // qsort it is stable.
    public void shuttlesort(int from[], int to[], int low, int high) {
        // Ranges of 0 or 1 rows need no copy, because both arrays start with equal contents from
        // the clone in sort.
        if (high - low < 2) {
            return;
        }
        int middle = (low + high) / 2;
        // The recursive calls swap the roles of the arrays, so each half ends up sorted in from,
        // ready to merge into to.
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        /* This is an optional short-cut; at each recursion, check to see if the
           elements is already ordered */
        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
            // For halves ordered 1,3 and 4,6, 3 compares at most 4, so the whole range is copied
            // without merging.
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }
            return;
        }

        // A normal merge.

        for (int i = low; i < high; i++) {
            // Takes from the left half when the right half is used up or the left row is not
            // greater; taking the left row on ties keeps equal rows in their old order.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }


    public void swap(int i, int j) {
        int tmp = indexes[i];
        indexes[i] = indexes[j];
        indexes[j] = tmp;
    }

    // The mapping only affects the contents of the data rows. Pass all
    // requests to these rows through the mapping array: "indexes".
    public Object getValueAt(int aRow, int aColumn) {
        checkModel();
        // A row number beyond the index array throws ArrayIndexOutOfBoundsException.
        return model.getValueAt(indexes[aRow], aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
        checkModel();
        // The write lands on the model row that the view row maps to.
        model.setValueAt(aValue, indexes[aRow], aColumn);
    }

    public void sortByColumn(int column, JTable table) {
        sortByColumn(column, true, table);
    }

    public void sortByColumn(int column, boolean ascending, JTable table) {
        if (column < 0) {
            return;
        }
        // column is a model index; the header renderer is looked up by view position.
        int viewColumn = table.convertColumnIndexToView(column);

        tcSortButtonRenderer renderer = (tcSortButtonRenderer) table.
                                        getColumnModel().getColumn(
                viewColumn).getHeaderRenderer();
        // A renderer state of 1 is read as the column already being ascending.
        boolean bWasAscending = (1 == renderer.getState(viewColumn));

        // If the direction is unchanged, the header is only marked pressed and selected; otherwise
        // its state is set to 2 for ascending or 1 for descending.
        if (bWasAscending == ascending) {
            renderer.setPressedColumn(viewColumn);
            renderer.setSelectedColumn(viewColumn);
        } else {
            if (ascending) {
                renderer.setState(viewColumn, 2);
            } else {
                renderer.setState(viewColumn, 1);
            }
        }
        inColumn = column;
        ibAscending = ascending;
        // A column sort replaces all earlier keys with this one column.
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(column));
        sort(this);
        // Fires on the base class directly, not through this class's tableChanged, which would
        // reset the new order to identity.
        super.tableChanged(new TableModelEvent(this));
    }

    public void sortByColumn(int column, boolean ascending, JTable table,
                             boolean rerender) {
        // When rerender is true, the pressed mark is then cleared and the header repainted.
        sortByColumn(column, ascending, table);
        if (rerender) {
            column = table.convertColumnIndexToView(column);
            if (column < 0) {
                return;
            }
            tcSortButtonRenderer renderer = (tcSortButtonRenderer)table.
                    getColumnModel().getColumn(column).getHeaderRenderer();
            renderer.setPressedColumn(-1); // clear
            table.getTableHeader().repaint();
        }
    }

    public int find(JTable jtbToBeSearched, String isWhat) {

        // The search column is the selected column as a model index; with no selection it is -1
        // and nothing is searched.
        int columnIndex = jtbToBeSearched.convertColumnIndexToModel(jtbToBeSearched.getSelectedColumn());
        
        if (columnIndex == -1) {
            return (-1);
        }

        int rowCount = getRowCount();
        int len = isWhat.length();
        // The search starts at the selected row, or at row 0 if none is selected.
        int startIndex = Math.max(jtbToBeSearched.getSelectedRow(), 0);

        // Visits each view row once, wrapping around: with 5 rows and row 3 selected it checks 3,
        // 4, 0, 1, 2. With 0 rows it returns -1 at once.
        for (int i = 0; i < rowCount; i++) {
            Object value = model.getValueAt(indexes[startIndex], columnIndex);
            // Prefix match that ignores case: "ab" matches "Abc", but a value shorter than the
            // prefix never matches.
            if (value != null && isWhat.regionMatches(true, 0,
                                     value.toString(), 0, len)) {
                return startIndex;
            }

            startIndex = (startIndex + 1) % rowCount;
        }

        return (-1);
    }

    // getters

    public int getColumnIndex() {
        return this.inColumn;
    }

    public boolean isAscending() {
        return this.ibAscending;
    }

    public void addMouseListenerToHeaderInTable(final JTable tableView) {

        final TableSorter sorter = this;
        final JTable tableView1 = tableView;
        final JTableHeader header = tableView1.getTableHeader();
        // Turns off column selection on the table.
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Reacts only to a single click with the left button and no modifier keys.
                if (e.getClickCount() == 1 &&
                    e.getModifiers() == InputEvent.BUTTON1_MASK) {
                    int column = header.columnAtPoint(e.getPoint());
                    if (column < 0) {
                        return;
                    }
                    TableColumnModel columnModel1 = tableView1.
                                                    getColumnModel();
                    int modelIndex = header.getTable().
                                     convertColumnIndexToModel(column);
                    TableColumn modelColumn = columnModel1.getColumn(column);
                    tcSortButtonRenderer r = (tcSortButtonRenderer)modelColumn.
                            getHeaderRenderer();
                    // The current header state is passed as the direction, so sortByColumn takes
                    // the mark-only branch.
                    boolean isAscent = (1 == r.getState(column));

                    // A header click starts a new type-to-find prefix.
                    isLookFor = "";
                    sorter.sortByColumn(modelIndex, isAscent, tableView1);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                int column = header.columnAtPoint(e.getPoint());
                if (column < 0) {
                    return;
                }
                TableColumnModel columnModel1 = tableView1.getColumnModel();
                TableColumn modelColumn = columnModel1.getColumn(column);
                tcSortButtonRenderer r = (tcSortButtonRenderer)modelColumn.
                        getHeaderRenderer();
                // Releasing the button clears the pressed mark set during the click.
                r.setPressedColumn(-1); // clear
                header.repaint();

            }
        };
        tableView1.getTableHeader().addMouseListener(listMouseListener);
        tableView.addKeyListener(new KeyAdapter() {
            public void keyReleased(final KeyEvent keyEvent) {
                // Enter and Tab are ignored so they do not enter the prefix.
                if ((keyEvent.getKeyChar() == '\n') ||
                    (keyEvent.getKeyChar() == '\t')) {
                } else {
                    isLookFor += keyEvent.getKeyChar();
                    // A match selects the found row and keeps the previously selected column.
                    int rownum = find(tableView1, isLookFor);
                    if (rownum != -1) {
                        int select = tableView1.getSelectedColumn();
                        tableView1.clearSelection();
                        selectRow(tableView1, rownum,
                                  select);
                    }
                    // Reset the typed search text if no further key arrives within 500 ms.
                    final String moLookFor = isLookFor;
                    // The task clears the prefix only if it still equals the snapshot, so a key
                    // typed in between keeps the longer prefix.
                    tcThreadPool.execute(new Runnable() {
                        public void run() {
                            if (moLookFor.equals(isLookFor)) {
                                isLookFor = "";
                            }
                        }
                    },
                                         500);
                }
            }
        });

    }

    protected void selectRow(JTable jtMyTable, int rownum, int startCol) {
        // Selects only this row, scrolls its cell into view, and then selects startCol.
        jtMyTable.setRowSelectionInterval(rownum, rownum);
        jtMyTable.scrollRectToVisible(jtMyTable.getCellRect(rownum, startCol,
                true));
        jtMyTable.addRowSelectionInterval(rownum, rownum);
        jtMyTable.addColumnSelectionInterval(startCol, startCol);
    }

}

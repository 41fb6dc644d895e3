/*
 * A single button instance renders every header cell. getTableCellRendererComponent resets text,
 * colors, icon, pressed state and border on each call and returns itself, so nothing carries over
 * from the previous cell. The sort, pressed and color states are changed from outside through the
 * setters. They show up the next time the header paints, since the setters do not repaint.
 */
package com.selmedor.xl.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of a sortable table: each column header is drawn as a button. A column's sort
 * state (by view index) is 0 for none, 1 or 2 for the two directions, shown as a down or an up
 * arrow; the pressed column is drawn pushed in while the mouse is down on it. A column's color
 * state (by model index) marks how its cells are edited: -2 (a lookup, date or combo box editor)
 * shows the caption in blue.
 */
public class tcSortButtonRenderer extends JButton implements TableCellRenderer {

    /**
     * Holds at most one entry after setSelectedColumn or setState, since both clear the map first.
     */
    private Map<Integer, Integer> states = new HashMap<Integer, Integer>();

    /**
     * Unlike states, entries are kept per column and never cleared here.
     */
    private Map<Integer, Integer> colorStates = new HashMap<Integer, Integer>();

    /**
     * -1 means no column is pressed, because no view column has index -1.
     */
    private int pressedColumn = -1;

    private tcBevelArrowIcon downIcon = new tcBevelArrowIcon(tcBevelArrowIcon.DOWN, false, false);

    private tcBevelArrowIcon upIcon = new tcBevelArrowIcon(tcBevelArrowIcon.UP, false, false);

    public tcSortButtonRenderer() {
        setMargin(new Insets(0, 0, 0, 0));
        setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A null header value shows as an empty caption rather than the text null.
        setText(value == null ? "" : value.toString());
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setFont(header.getFont());
            // Copied from the header on each call so the button follows the header's look.
            setBackground(header.getBackground());
            setForeground(header.getForeground());
        }
        // Color state is keyed by model index, so a column keeps its blue caption when dragged
        // elsewhere, while sort state uses the view index passed in.
        int modelColumn = table == null ? column : table.convertColumnIndexToModel(column);
        if (getColorState(modelColumn) == -2) {
            // Set after the header's foreground, so it wins for this cell only; the next cell
            // takes the header color again.
            setForeground(Color.blue);
        }
        int state = getState(column);
        setIcon(state == 1 ? downIcon : state == 2 ? upIcon : null);
        boolean pressed = column == pressedColumn;
        // Both pressed and armed are set because a Swing button draws pushed in only when both are
        // true.
        getModel().setPressed(pressed);
        getModel().setArmed(pressed);
        // The header's own cell border replaces the button border, so cells look like ordinary
        // header cells.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    public void setPressedColumn(int col) {
        pressedColumn = col;
    }

    /**
     * Makes col the one sorted column: a column in state 1 goes to 2, any other to 1.
     */
    public void setSelectedColumn(int col) {
        // A negative index changes nothing, so the current sort state is kept.
        if (col < 0) {
            return;
        }
        // Example: selecting the same column repeatedly gives 1, 2, 1, 2; selecting another column
        // starts it at 1 and clears the first.
        int state = getState(col) == 1 ? 2 : 1;
        states.clear();
        states.put(col, state);
    }

    /**
     * Makes col the one sorted column, in the given state.
     */
    public void setState(int col, int state) {
        states.clear();
        states.put(col, state);
    }

    public int getState(int col) {
        Integer state = states.get(col);
        // Columns with no entry read as 0, unsorted.
        return state == null ? 0 : state.intValue();
    }

    public void setColorState(int col, int state) {
        colorStates.put(col, state);
    }

    private int getColorState(int col) {
        Integer state = colorStates.get(col);
        return state == null ? 0 : state.intValue();
    }
}

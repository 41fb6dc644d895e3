/*
 * Shows each table cell's value as masked echo characters in a password field, using the
 * look-and-feel focus border and, for focused editable cells, the focus colors.
 */
package com.selmedor.xl.client.util;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
  * It is a Password column cell renderer
  *
  */
class tcPasswordCellRenderer extends JPasswordField
                                 implements TableCellRenderer {
  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column
  ) {
    // Each character of the value's string form is drawn as '*', so a value "abc" shows as "***".
    setEchoChar('*');

    // Set the component to show the password.
    setText(value.toString());

    // Opaque so the field paints its background over the cell.
    setOpaque(true);

    if ( hasFocus ) {
      // Set the border to the focus border.
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

      if ( table.isCellEditable(row, column) ) {
        // Set the foreground color to the focus foreground.
        setForeground(UIManager.getColor("Table.focusCellForeground"));

        // Set the background color to the focus background.
        setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    }
    else {
      // Set the border to empty border.
      setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
      // Set the font.
      setFont(table.getFont());

    // One instance serves every cell, so any color not reset here carries over from the previous
    // cell.
    return this;
  }
}

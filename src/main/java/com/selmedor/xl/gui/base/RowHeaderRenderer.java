/*
 * Renders list entries as row-header cells whose border, font and colors come from a given
 * JTable's header. A null value shows blank text, a "*" value shows the row number in white on the
 * header's foreground color, and any other value shows its own text in the header's normal colors.
 */
package com.selmedor.xl.gui.base;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

class RowHeaderRenderer extends JLabel
  implements ListCellRenderer
{
  JTable ioTable;

  RowHeaderRenderer(JTable ioTable)
  {
    this.ioTable = ioTable;
  }

  public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean isSelected, boolean cellHasFocus)
  {
    if (value == null)
    {
      setText("");
    }
    else if (value.toString().equals("*"))
    {
      JTableHeader header = this.ioTable.getTableHeader();
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(0);

      setForeground(Color.white);
      setBackground(header.getForeground());
      setFont(header.getFont());
      // The list index is zero-based, so index 0 displays as "1".
      setText(String.valueOf(nIndex + 1));
    }
    else
    {
      JTableHeader header = this.ioTable.getTableHeader();
      setOpaque(true);
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      setHorizontalAlignment(0);
      setForeground(header.getForeground());
      setBackground(header.getBackground());
      setFont(header.getFont());
      setText(value.toString());
    }
    // The same label instance is returned for every cell and is reconfigured on each call.
    return this;
  }
}

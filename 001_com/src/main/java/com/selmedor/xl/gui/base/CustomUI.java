package com.selmedor.xl.gui.base;

import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.event.MouseEvent;

class CustomUI extends WindowsTreeUI
{
  /**
   * Always false, so mouse clicks never toggle a node open or closed.
   */
  protected boolean isToggleEvent(MouseEvent mouseevent)
  {
    return false;
  }
}

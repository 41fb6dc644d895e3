/*
 * Tree UI in which no mouse click counts as an expand-or-collapse toggle.
 */
package com.selmedor.xl.gui.base;

import javax.swing.plaf.basic.BasicTreeUI;

import java.awt.event.MouseEvent;

class CustomUI extends BasicTreeUI
{
  protected boolean isToggleEvent(MouseEvent event)
  {
    return false;
  }
}

/*
 * A toggle button whose constructors run init so tcDefaults styles it, whose printing goes through
 * tcPrintCore, and whose public setFont and setForeground ignore their argument and notify
 * tcDefaults; only the Internal setters reach the superclass.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class tcToggleButton extends JToggleButton
{

  public tcToggleButton()
  {
    // Delegating here means init runs exactly once for a label-less button.
    this("");
  }

  public void print(Graphics poGraphics)
  {
      tcPrintCore.print(this, poGraphics);
  }
  public tcToggleButton(String psLabel)
  {
    super(psLabel);
    init();
  }

  public tcToggleButton(Icon poIcon)
  {
    super(poIcon);
    init();
  }

  public tcToggleButton(String psLabel, Icon poIcon)
  {
    super(psLabel, poIcon);
    init();
  }

  protected void init()
  {
    tcDefaults.initialize(this, false, false);
  }

  protected void setFontInternal(Font poFont)
  {
    super.setFont(poFont);
  }

  protected void setForegroundInternal(Color poColor)
  {
    super.setForeground(poColor);
  }

  public void setFont(Font poFont)
  {
    // poFont is discarded; call setFontInternal to change the font.
    tcDefaults.handleIllegalFontChanges(this);
  }

  public void setForeground(Color poColor)
  {
    tcDefaults.handleIllegalForegroundChanges(this);
  }
}

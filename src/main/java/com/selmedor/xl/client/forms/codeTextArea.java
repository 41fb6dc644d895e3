/*
 * Sets up a text area for code, with shared defaults applied, line wrapping off and a fixed-width
 * font.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcJTextArea;

import java.awt.Font;

class codeTextArea extends tcJTextArea
{

 public codeTextArea()
 {
     init();
 }

 protected void init()
 {
     tcDefaults.initialize(this, false, false);
     setLineWrap(false);
     // Style 0 is Font.PLAIN.
     setFontInternal(new Font("Courier", 0, 12));
 }
}

/*
 * Filters typed or pasted text by character before handing it to the inherited tcVariantDocument
 * checks.
 */
package com.selmedor.xl.gui.base.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class tcNumericDocument extends tcVariantDocument {
   /**
    * Accepts only digits and the query characters '%', '=', '!', '>' and '<'.
    */
   public void insertString(int pnOffset, String psString, AttributeSet poAttributes)
                       throws BadLocationException {
                       	
      // One disallowed character rejects the whole string, so pasting "12a3" inserts nothing.
      for (int i = 0; i < psString.length(); i++) {
         char c = psString.charAt(i);
         
         if (!Character.isDigit(c) && c!='%' && c!='=' && c!='!' && c!= '>' && c!= '<') {
            Toolkit.getDefaultToolkit().beep();
            return;
         }
      }
      super.insertString(pnOffset, psString, poAttributes);
   }
}

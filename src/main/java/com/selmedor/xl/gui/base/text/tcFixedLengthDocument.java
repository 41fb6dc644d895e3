/*
 * Holds plain text and, while length checking is on, refuses with a beep any insertion that would
 * make the document longer than a maximum. If query ignoring is enabled, an over-limit insertion
 * is still accepted when the new text or the existing text contains '%' or '='. Enabling checking
 * cuts stored text down to the maximum.
 */
package com.selmedor.xl.gui.base.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class tcFixedLengthDocument extends PlainDocument {
   private boolean ibCheckLength = true;
   private int inMaxLength = 0;
   private boolean ibIPQ = false; //Ignore possible queries...
   
   public tcFixedLengthDocument() {
      super();
      // The maximum stays 0 here, so if checking is later turned on without setMaxLength, every
      // non-empty insertion is rejected unless the query exemption applies.
      ibCheckLength = false;
   }
   
   public tcFixedLengthDocument(int pnMaxLength) {
      super();
      inMaxLength = pnMaxLength;
   }
   
   public void setMaxLength(int pnMaxLength) {
      inMaxLength = pnMaxLength;
   }
   
   public int getMaxLength() {
      return inMaxLength;
   }
   
   public void setCheckLength(boolean pbCheckLength) {
      try {
         ibCheckLength = pbCheckLength;
         // With a limit of 5 and 8 characters stored, this removes the 3 characters starting at
         // offset 5.
         if (ibCheckLength && inMaxLength >= 0 && getLength() > inMaxLength) {
            remove(inMaxLength, getLength() - inMaxLength);
         }
      }
      catch (BadLocationException e) {
         e.printStackTrace();
      }
   }
   
   public boolean getCheckLength() {
      return ibCheckLength;
   }
   
   public void setIgnorePossibleQuery(boolean pbIPQ) {
      ibIPQ = pbIPQ;
   }
   
   public boolean getIgnorePossibleQuery() {
      return ibIPQ;
   }
   
   public void insertString(int offset, String text, AttributeSet attributes)
   throws BadLocationException {
      // With a limit of 10 and 8 characters present, a 2-character insertion passes and a
      // 3-character one is refused whole, never trimmed to fit.
      if ((ibCheckLength) &&
          ((getLength() + text.length()) > inMaxLength)) {
         // The query exemption is consulted only for insertions that exceed the limit.
         if (ibIPQ) {
            if ((text.indexOf('%') >= 0) || (text.indexOf('=') >= 0)) {
               super.insertString(offset, text, attributes);
               return;
            }
            String buf = getText(0, getLength());
            if ((buf.indexOf('%') >= 0) || (buf.indexOf('=') >= 0)) {
               super.insertString(offset, text, attributes);
               return;
            }
         }
         Toolkit.getDefaultToolkit().beep();
      }
      else {
         super.insertString(offset, text, attributes);
      }
   }
}

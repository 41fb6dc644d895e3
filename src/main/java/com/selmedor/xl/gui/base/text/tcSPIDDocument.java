package com.selmedor.xl.gui.base.text;

import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * SPID field in the form xxx-xxx-xxxx, optionally followed by the fixed suffix "-0101", for 17 or
 * 12 characters.
 */
public class tcSPIDDocument extends tcVariantDocument {
   tcTextField ioSPIDField;
   int inAddToOffset = 0;
   private boolean ibSuffix;  //True if suffix is to be included, false if it isn't.
   private int inMaxLength;
   
   public tcSPIDDocument(tcTextField poField) {
      super();
      ioSPIDField = poField;
      ibSuffix = true;
      inMaxLength = 17;
   }
   
   public void insertString(int offset, String text, AttributeSet attributes)
   throws BadLocationException {
      // Insertions that would exceed the current maximum are refused whole with a beep.
      if (offset >= inMaxLength || (getLength() + text.length()) > inMaxLength) {
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      
      String currentText = getText(0, getLength());
      String beforeoffsetet = currentText.substring(0, offset); //text before the insertion point
      String afteroffsetet = currentText.substring(offset, currentText.length()); //text after the insertion point
      String proposedResult = beforeoffsetet + text + afteroffsetet;
      
      super.remove(0, getLength());  // Remove the entire text.
      
      String msResult = parse(proposedResult); //Fix and format the text
      
      super.insertString(0, msResult, attributes); // Insert the cleaned-up text.
      
      if (offset>=inMaxLength) {
         inAddToOffset--;
      }
      
      // setCaretPosition if needed
      int mnCarPos = offset + text.length() + inAddToOffset;
      // The caret is only repositioned when it stays before the last character and within the
      // maximum.
      if (mnCarPos < inMaxLength && mnCarPos < msResult.length()-1) {
         ioSPIDField.setCaretPosition(offset + text.length() + inAddToOffset);
      }
      
   }
   
   /**
    * Set whether or not there should be a suffix
    * 
    * @param pbSuffix boolean = true if there should be a suffix, false otherwise.
    */
   public void setSuffix(boolean pbSuffix) {
      ibSuffix = pbSuffix;
      if (ibSuffix) {
         inMaxLength = 17;
      }
      else {
         inMaxLength = 12;
      }
   }
   
   /**
    * Returns if there will be a suffix or not.
    * 
    * @return boolean True if there is a suffix, false otherwise.
    */
   public boolean isSuffix() {
      return ibSuffix;
   }
   
   /**
    * Parses the current number, fixing it into the form xxx-xxx-xxxx, with the suffix if enabled
    * 
    * @param psInput the text to be parsed
    * @return the formatted text
    */
   protected String parse(String psInput) {
      StringBuffer msText = new StringBuffer(psInput);
      // Checks for ')' although this format uses '-' only, so the first dash always counts toward
      // the caret shift when present.
      boolean mbShouldAddToOffset = psInput.indexOf(')')==-1; //If no ')' then this addition is ok
      boolean mbWhenAddToOffset = psInput.indexOf('-')==-1; //If no '-' then this addition is ok
      
      inAddToOffset = 0;
      
      
      //put in missing characters if they are missing and drop non-digits
      for (int i = 0; i < 3; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText = new StringBuffer(msText.toString().substring(0, i) + msText.toString().substring(i+1));
            i--;
         }
      }
      
      // A '-' is forced at positions 3 and 7: "5551234567" becomes "555-123-4567".
      if (msText.length() > 3 && msText.charAt(3) != '-') {
         msText.insert(3, '-');
         if (mbShouldAddToOffset)
            inAddToOffset = 1;
      }
      
      for (int i = 4; i < 7; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText.deleteCharAt(i);
            i--;
         }
      }
      
      if (msText.length() > 7 && msText.charAt(7) != '-') {
         msText.insert(7, '-');
         if (mbWhenAddToOffset)
            inAddToOffset = 1;
      }
            
      for (int i = 8; i < 12; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText.deleteCharAt(i);
            i--;
         }
      }
      // Once 12 characters exist the text is cut to 12, and the suffix is appended when enabled.
      if (msText.length() > 11 && ibSuffix) {
         msText = new StringBuffer(msText.substring(0, 12));
         msText.append("-0101");
      }
      else if (msText.length() > 11 && !ibSuffix) {
         return msText.substring(0, 12);
      }
      
      return msText.toString();
   }

}

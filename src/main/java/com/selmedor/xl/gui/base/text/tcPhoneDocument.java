package com.selmedor.xl.gui.base.text;

import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Phone field kept in the form (xxx)xxx-xxxx, 13 characters at most.
 */
public class tcPhoneDocument extends tcVariantDocument {
   tcTextField ioPhoneField;
   int inAddToOffset = 0;
   
   public tcPhoneDocument(tcTextField poField) {
      super();
      ioPhoneField = poField;
   }
   
   public void insertString(int offset, String text, AttributeSet attributes)
   throws BadLocationException {
      // Refuses anything past 13 characters before reformatting, so parse never sees more than 13
      // typed characters plus inserted separators.
      if (offset >= 13 || (getLength() + text.length()) > 13) {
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
      
      if (offset>=13) {
         inAddToOffset--;
      }
      
      // setCaretPosition if needed
      int mnCarPos = offset + text.length() + inAddToOffset;
      if (mnCarPos < 13 && mnCarPos < msResult.length()-1) {
         ioPhoneField.setCaretPosition(offset + text.length() + inAddToOffset);
      }
      
   }
   
   /**
    * Parses the current number, fixing it into the form (xxx)xxx-xxxx
    * 
    * @param psInput the text to be parsed
    * @return the formatted text
    */
   protected String parse(String psInput) {
      // Rebuilds the punctuation at fixed positions: "5551234567" becomes "(555)123-4567".
      StringBuffer msText = new StringBuffer(psInput);
      // The caret shift for an inserted ')' or '-' only counts when the input lacked that
      // character entirely.
      boolean mbShouldAddToOffset = psInput.indexOf(')')==-1; //If no ')' then this addition is ok
      boolean mbWhenAddToOffset = psInput.indexOf('-')==-1; //If no '-' then this addition is ok
      
      
      inAddToOffset = 0;
      
      
      //put in missing characters if they are missing and drop non-digits
      if (msText.length() > 0 && msText.charAt(0) != '(') {
         msText.insert(0, '(');
         inAddToOffset = 1;
      }
   	
      // Non-digits are removed in place and the index steps back so the next character is checked
      // at the same position.
      for (int i = 1; i < 4; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText = new StringBuffer(msText.toString().substring(0, i) + msText.toString().substring(i+1));
            i--;
         }
      }
      
      if (msText.length() > 4 && msText.charAt(4) != ')') {
         msText.insert(4, ')');
         if (mbShouldAddToOffset)
            inAddToOffset = 1;
      }
      
      for (int i = 5; i < 8; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText = new StringBuffer(msText.toString().substring(0, i) + msText.toString().substring(i+1));
            i--;
         }
      }
      
      if (msText.length() > 8 && msText.charAt(8) != '-') {
         msText.insert(8, '-');
         if (mbWhenAddToOffset)
            inAddToOffset = 1;
      }
            
      for (int i = 9; i < 13; i++) {
         if (msText.length() > i && !Character.isDigit(msText.charAt(i))) {
            msText = new StringBuffer(msText.toString().substring(0, i) + msText.toString().substring(i+1));
            i--;
         }
      }
      
      if (msText.length() > 13) { //too long
         return msText.toString().substring(0, 13);
      }
      
      // A lone "(" left from an emptied field is reduced to empty text.
      if (msText.toString().trim().equals("(")) {
         return "";
      }
      
      return msText.toString();
   }
}

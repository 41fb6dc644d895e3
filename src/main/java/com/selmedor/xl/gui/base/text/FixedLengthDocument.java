/*
 * Holds plain text and, while length checking is on, refuses with a beep any insertion that would
 * push the total length past a maximum. When query ignoring is enabled, an over-limit insertion
 * still goes through if the new text or the existing text contains '%' or '='. Turning checking on
 * cuts off stored text beyond the maximum.
 */
package com.selmedor.xl.gui.base.text;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthDocument extends PlainDocument
{
	private boolean ibCheckLength = true;
	private int inMaxLength;
	private boolean ibIPQ = false;
	
	public FixedLengthDocument(int pnMaxLength)
	{
		super();
		
		inMaxLength = pnMaxLength;
	}
	
	public void setMaxLength(int pnMaxLength)
	{
		inMaxLength = pnMaxLength;
	}
	
	public int getMaxLength()
	{
		return inMaxLength;
	}
	
	public void setCheckLength(boolean pbCheckLength)
	{
		try {
		ibCheckLength = pbCheckLength;
		// This truncation runs only when checking is switched on with a non-negative limit; a
		// limit of 5 with 8 characters stored removes the 3 characters from offset 5.
		if (ibCheckLength && inMaxLength >= 0 && getLength() > inMaxLength) {
			remove(inMaxLength, getLength() - inMaxLength);
		}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public boolean getCheckLength()
	{
		return ibCheckLength;
	}

   public void setIgnorePossibleQuery(boolean pbIPQ) {
   	ibIPQ = pbIPQ;
   }
   
   public boolean getIgnorePossibleQuery() {
   	return ibIPQ;
   }
	
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
      // Combined lengths are compared, so with a limit of 10 and 8 characters present, a
      // 2-character paste is accepted and a 3-character paste is rejected whole rather than
      // trimmed.
      if ((ibCheckLength) &&
          ((getLength() + text.length()) > inMaxLength)) {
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
      else 
      {
         super.insertString(offset, text, attributes);
      }
	} 
}

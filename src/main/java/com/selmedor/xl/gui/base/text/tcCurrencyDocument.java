package com.selmedor.xl.gui.base.text;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcTextField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Currency field that rebuilds the whole text as "$digits.dd" after each accepted insertion.
 */
public class tcCurrencyDocument extends tcVariantDocument
{
	private tcTextField ioTextField;
	/**
	 * Net count of '$' signs added or removed by parse, used to shift the caret after
	 * reformatting.
	 */
	private int adjustment = 0;
	
	public tcCurrencyDocument(tcTextField poField, tcDataSet poSet)
	{
		super();
		ioTextField = poField;
	}
	
	public tcCurrencyDocument(tcTextField poField)
	{
		super();
		ioTextField = poField;
	}
	
	/**
	 * Inserts text into the field
	 * @param pnOffset Position inside the text field
	 * @param psString String to be added
	 * @param poAttributes Attributes of the inserted text
	 * @exception BadLocationException should not happen
	 */
	public void insertString(int pnOffset, String psString, AttributeSet poAttributes) throws BadLocationException
	{
		int mnCarPos;
		
		String currentText = getText(0, getLength());
		String beforeoffsetet = currentText.substring(0, pnOffset); 	//Text before insertString
		String afteroffsetet = currentText.substring(pnOffset, currentText.length()); //Text after insertString
		String proposedResult = beforeoffsetet + psString + afteroffsetet; //Text after the insertion of insertString
		adjustment=0;
		
		// Only digits, '$' and '.' may be typed; any other character rejects the whole insertion.
		for (int i = 0; i < psString.length(); i++) {		
			char c = psString.charAt(i);
			if (!Character.isDigit(c) && c!='$' && c!='.') {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		
		// A maximum of zero or less means no length limit.
		if(getMaxLength() > 0 && proposedResult.length() > getMaxLength())
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
			
		if (proposedResult.length() == 0)
			return;

		// Refuses typing at the end once two decimals exist: "$1.23" plus "4" at offset 5 gives
		// length 6 > 1+3.
		if (proposedResult.length() > proposedResult.indexOf('.') + 3 && pnOffset == proposedResult.length()-1)
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}	
		
		// The text is replaced wholesale, so the caret must be placed again afterwards.
		super.remove(0, getLength());  // Remove the entire text.
		String result = parse(proposedResult); //Fix and format the text

		super.insertString(0, result, poAttributes); // Insert the cleaned-up text.

		// Move the caret past the inserted text, accounting for added or removed '$' signs.
		mnCarPos = pnOffset + psString.length()+adjustment;
		// The caret is only moved when it lands before the last character; otherwise the text
		// field keeps its own position.
		if( mnCarPos <= result.length()-1)
			ioTextField.setCaretPosition(mnCarPos);		
	}
	
	
	/**
	 * Parses the number, assuming it is not completely messed up
	 * @param psValue Value to be parsed
	 * @return the fixed value
	 */
	 protected String parse(String psValue)
	 {
		///////////////////////////////////////////////////////////////////////////////
		//////////////////////////// Take care of the $ sign ////////////////////////// 
		//////////////////////////////////////////////////////////////////////////////
		 			
		String result = psValue;
	 	if (result.charAt(0) != '$')
		{
			result = "$" + result;
			adjustment++;
		}	
		
		///////////////////////////////////////////////////////////////////////////////
		//////////////////////// Take care of xx.xx formatting ////////////////////////
		//////////////////////////////////////////////////////////////////////////////
		if (result.indexOf('.') == -1)
			result = result + ".00";
		
		else
		{
			//////////////////////// Clean up extra .'s //////////////////
			for (int i = 0; i < result.length(); i++)
			{
				// Keeps only the last '.'; "1.2.3" becomes "12.3".
				if (i != result.lastIndexOf('.') && result.charAt(i) == '.')
				{
					result = result.substring(0, i) + result.substring(i+1);
				}
			}
			
			/////////////////////// Remove the decimals over 2 //////////
			if (result.length() > result.indexOf('.') + 3)
				result = result.substring(0, result.indexOf('.') + 3);
				
			else if (result.length() == result.indexOf('.') + 2)
				result = result + "0";
			
			else if (result.length() == result.indexOf('.') + 1)
				result = result + "00";
		}
		
		///////////////////////////////////////////////////////////////////////////////
		/////////////////// Remove $'s not at beginning of string ///////////////////// 
		//////////////////////////////////////////////////////////////////////////////
		for (int i = 0; i < result.length(); i++)
		{
			// After removing a '$' the loop index moves on, so two adjacent stray '$' signs leave
			// the second one in place.
			if (i != 0 && result.charAt(i) == '$')
			{
				result = result.substring(0, i) + result.substring(i+1);
				adjustment--;
			}			
		}
		
		return result;
	}
	
	/**
	 * Strips everything but digits and '.', then parses; unreadable or empty text yields 0.
	 */
	public Float getNumber() {
		Float retval = null;
		String currentText = null;
		try {
			currentText = getText(0, getLength());
		} catch (BadLocationException b) {
			return new Float(0);
		}
		
		retval = new Float(0);
		
		if (currentText.length() == 0)
			return retval;
		
		// Deleting at i shifts the next character into i, which the loop then skips, so
		// consecutive non-digits may survive and make parsing fall back to 0.
		for (int i = 0; i < currentText.length(); i++) {
			if (!Character.isDigit(currentText.charAt(i)) && currentText.charAt(i) != '.') {
				currentText = currentText.substring(0, i) + currentText.substring(i+1);
			}
		}
		
		try {
			retval = Float.valueOf(currentText);
		} catch (NumberFormatException e) {
			retval = new Float(0);
		}

		return retval;
	}
	
	public float getNumberValue() {
		float retval = 0;
		String currentText = null;
		try {
			currentText = getText(0, getLength());
		} catch (BadLocationException b) {
			return 0;
		}
		
		if (currentText.length() == 0)
			return retval;
		
		for (int i = 0; i < currentText.length(); i++) {
			if (!Character.isDigit(currentText.charAt(i)) && currentText.charAt(i) != '.') {
				currentText = currentText.substring(0, i) + currentText.substring(i+1);
			}
		}
		
		try {
			retval = Float.valueOf(currentText).floatValue();
		} catch (NumberFormatException e) {
			retval = 0;
		}
		
		return retval;
	}
 }

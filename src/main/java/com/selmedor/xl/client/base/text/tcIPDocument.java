/*
 * Keeps the field's text in dotted-address shape by reparsing the whole text on every insertion.
 * insertString splices the new string into the current text, clears the document and stores what
 * parse returns, so dots may be added or characters dropped anywhere in the text. parse sets
 * inAddToOffset to record whether it inserted a dot, and insertString reads it afterwards to place
 * the attached field's caret.
 */
package com.selmedor.xl.client.base.text;

import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class tcIPDocument extends tcVariantDocument
{

    public tcIPDocument(tcTextField poField)
    {
        ioIPField = null;
        inAddToOffset = 0;
        ioIPField = poField;
    }

    public void insertString(int offset, String psString, AttributeSet poAttributes)
            throws BadLocationException
    {
        // Reaching offset 15 only beeps; the insertion below still runs and parse decides what
        // survives.
        if(offset >= 15)
            Toolkit.getDefaultToolkit().beep();
        String currentText = getText(0, getLength());
        String beforeoffsetet = currentText.substring(0, offset);
        String afteroffsetet = currentText.substring(offset, currentText.length());
        String proposedResult = beforeoffsetet + psString + afteroffsetet;
        // Removing and reinserting through super swaps the whole content for its parsed form, so
        // the caret is placed explicitly below.
        super.remove(0, getLength());
        String msResult = parse(proposedResult);
        super.insertString(0, msResult, poAttributes);
        if(offset >= 15)
            inAddToOffset--;
        // The caret target is the end of the inserted text plus one if parse added a dot. For
        // example, typing "1" at offset 3 of "192" gives "192.1" and a target of 3+1+1=5.
        int mnCarPos = (offset + psString.length()) + inAddToOffset;
        // The caret moves only when the target is below 15 and below the result length minus one,
        // so in the "192.1" case 5 is not below 4 and the caret is left alone.
        if(mnCarPos < 15 && mnCarPos < msResult.length() - 1)
            ioIPField.setCaretPosition(offset + psString.length() + inAddToOffset);
    }

    // Reshapes the input into dotted IP address form, dropping non-digits and inserting dots
    // where a segment is complete or would exceed 255.
    protected String parse(String psInput)
    {
        // mnLength advances past each accepted character, mnDotPos holds the index of the latest
        // dot, and mbDotRequired says whether a dot must follow the digits just read.
        StringBuffer msText = new StringBuffer(psInput);
        int mnLength = 0;
        int mnDotPos = 0;
        int len = 0;
        boolean mbDotRequired = true;
        inAddToOffset = 0;
        // Leading non-digits are stripped, so "a5" becomes "5".
        while(msText.length() > 0 && !Character.isDigit(msText.charAt(0)))
            msText.deleteCharAt(0);
        if(msText.length() > 0)
            mnLength++;
        // First segment: up to two characters after the first digit. A dot ends the segment early,
        // and a non-digit is deleted and the same index checked again.
        for(int i = 1; i < 3; i++)
            if(msText.length() > i)
            {
                if(msText.charAt(i) == '.')
                {
                    mnDotPos = i;
                    mbDotRequired = false;
                    mnLength++;
                    break;
                }
                if(!Character.isDigit(msText.charAt(i)))
                {
                    msText.deleteCharAt(i);
                    i--;
                } else
                {
                    mnLength++;
                }
                mbDotRequired = true;
            }

        if(msText.length() > mnLength)
        {
            // This runs only while the text has no dot. If the first three digits exceed 255, a
            // dot goes before the third digit, so "2561" becomes "25.61".
            if(msText.toString().indexOf('.') < 0 && Integer.parseInt(msText.toString().substring(0, mnLength)) > 255)
            {
                msText.insert(mnLength - 1, '.');
                inAddToOffset = 1;
                mbDotRequired = false;
            }
            // After three digits with more text following, a dot is inserted unless one is already
            // there, so "1921" becomes "192.1".
            if(mbDotRequired)
            {
                if(msText.charAt(mnLength) != '.')
                {
                    msText.insert(mnLength, '.');
                    inAddToOffset = 1;
                }
                mnDotPos = mnLength;
                mnLength++;
            }
        }
        if(msText.length() > mnLength)
            if(!Character.isDigit(msText.charAt(mnLength)))
                msText.deleteCharAt(mnLength);
            else
                mnLength++;
        // The second and third segments repeat the first-segment steps, scanning from two past the
        // latest dot.
        for(int i = mnDotPos + 2; i < mnDotPos + 4; i++)
            if(msText.length() > i)
            {
                if(msText.charAt(i) == '.')
                {
                    mnDotPos = i;
                    mbDotRequired = false;
                    mnLength++;
                    break;
                }
                if(!Character.isDigit(msText.charAt(i)))
                {
                    msText.deleteCharAt(i);
                    i--;
                } else
                {
                    mnLength++;
                }
                mbDotRequired = true;
            }

        if(msText.length() > mnLength)
        {
            // The empty check keeps Integer.parseInt from being handed an empty segment, which
            // would throw NumberFormatException.
            if(msText.toString().substring(mnDotPos + 1, mnLength).indexOf('.') < 0 && !msText.toString().substring(mnDotPos + 1, mnLength).equals("") && Integer.parseInt(msText.toString().substring(mnDotPos + 1, mnLength)) > 255)
            {
                msText.insert(mnLength - 1, '.');
                inAddToOffset = 1;
                mbDotRequired = false;
            }
            if(mbDotRequired)
            {
                if(msText.charAt(mnLength) != '.')
                {
                    msText.insert(mnLength, '.');
                    inAddToOffset = 1;
                }
                mnDotPos = mnLength;
                mnLength++;
            }
        }
        mbDotRequired = true;
        if(msText.length() > mnLength)
            if(!Character.isDigit(msText.charAt(mnLength)))
                msText.deleteCharAt(mnLength);
            else
                mnLength++;
        for(int i = mnDotPos + 2; i < mnDotPos + 4; i++)
            if(msText.length() > i)
            {
                if(msText.charAt(i) == '.')
                {
                    mnDotPos = i;
                    mbDotRequired = false;
                    mnLength++;
                    break;
                }
                if(!Character.isDigit(msText.charAt(i)))
                {
                    msText.deleteCharAt(i);
                    i--;
                } else
                {
                    mnLength++;
                }
                mbDotRequired = true;
            }

        if(msText.length() > mnLength)
        {
            if(msText.toString().substring(mnDotPos + 1, mnLength).indexOf('.') < 0 && !msText.toString().substring(mnDotPos + 1, mnLength).equals("") && Integer.parseInt(msText.toString().substring(mnDotPos + 1, mnLength)) > 255)
            {
                len = mnLength - 1;
                msText.insert(len, '.');
                inAddToOffset = 1;
                mbDotRequired = false;
                mnDotPos = mnLength;
                mnLength++;
            }
            if(mbDotRequired)
            {
                if(msText.charAt(mnLength) != '.')
                {
                    msText.insert(mnLength, '.');
                    inAddToOffset = 1;
                }
                mnDotPos = mnLength;
                mnLength++;
            }
        }
        // Fourth segment: non-digits are deleted and digits counted; no dot is looked for or
        // added.
        for(int i = mnDotPos + 2; i < mnDotPos + 4; i++)
            if(msText.length() > i)
                if(!Character.isDigit(msText.charAt(i)))
                {
                    msText.deleteCharAt(i);
                    i--;
                } else
                {
                    mnLength++;
                }

        if(msText.length() > mnLength)
        {
            // If the final segment exceeds 255, one character is deleted, and the returned text
            // ends at mnLength + 1, dropping anything beyond.
            if(!msText.toString().substring(mnDotPos + 1, mnLength + 1).equals("") && Integer.parseInt(msText.toString().substring(mnDotPos + 1, mnLength + 1)) > 255)
            {
                msText.deleteCharAt(mnLength);
                mnLength--;
            }
            return msText.toString().substring(0, mnLength + 1);
        } else
        {
            return msText.toString();
        }
    }

    /**
     * Field whose caret insertString moves after each reparse.
     */
    tcTextField ioIPField;
    /**
     * Set to 1 when the latest parse inserted a dot and 0 otherwise; insertString adds it to the
     * caret target after decrementing it for offsets of 15 or more.
     */
    int inAddToOffset;
}

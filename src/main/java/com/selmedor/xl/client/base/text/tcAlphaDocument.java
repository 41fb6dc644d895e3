/*
 * Checks each insertion as a whole. The text reaches the parent document unchanged only if every
 * character is '%', '-', '.' or a letter as Character.isLetter defines it, so letters outside
 * Latin also pass.
 */
package com.selmedor.xl.client.base.text;

import com.selmedor.xl.gui.base.text.tcVariantDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

// Accepts only letters and the characters '%', '-' and '.'
public class tcAlphaDocument extends tcVariantDocument
{

    public void insertString(int pnOffset, String psString, AttributeSet poAttributes)
            throws BadLocationException
    {
        for(int i = 0; i < psString.length(); i++) {
            char c = psString.charAt(i);
            if(Character.isLetter(c) || c == '%' || c == '-' || c == '.') {
                continue;
            } else {
                // One bad character rejects the whole string, so pasting "ab1" inserts nothing.
                Toolkit.getDefaultToolkit().beep();
                return;
            }
        }

        super.insertString(pnOffset, psString, poAttributes);
    }

    public tcAlphaDocument()
    {
    }
}

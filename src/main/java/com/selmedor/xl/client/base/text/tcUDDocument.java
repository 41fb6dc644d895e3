/*
 * Keeps uppercase text that begins with a prefix ending in '_'. Inserts are uppercased, and the
 * first non-blank insert into an empty document gets the prefix prepended. Once text exists,
 * nothing can be inserted inside the prefix or removed from it short of clearing everything.
 */
package com.selmedor.xl.client.base.text;

import com.selmedor.xl.gui.base.text.tcVariantDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class tcUDDocument extends tcVariantDocument
{

    public tcUDDocument()
    {
        this("UD_");
    }

    public tcUDDocument(String psPrefix)
    {
        setPrefix(psPrefix);
    }

    public void setPrefix(String psPrefix)
    {
        // A prefix of "UD" is stored as "UD_".
        if(!psPrefix.endsWith("_"))
            isPrefix = (new StringBuilder()).append(psPrefix).append("_").toString();
        else
            isPrefix = psPrefix;
    }

    public String getPrefix()
    {
        return isPrefix;
    }

    public void insertString(int pnOffset, String psString, AttributeSet poAttributes)
            throws BadLocationException
    {
        psString = psString.toUpperCase();
        if(pnOffset < isPrefix.length() && getLength() > 0)
            return;
        // For example, typing "x" into an empty document with the default prefix stores "UD_X";
        // blank input is inserted without the prefix.
        if(getLength() == 0 && psString.trim().length() > 0 && !psString.startsWith(isPrefix))
            psString = (new StringBuilder()).append(isPrefix).append(psString).toString();
        super.insertString(pnOffset, psString, poAttributes);
    }

    // The prefix can only be removed together with the whole text
    public void remove(int offs, int len)
            throws BadLocationException
    {
        if(len == getLength())
            super.remove(offs, len);
        else if(offs < isPrefix.length())
            return;
        else
            super.remove(offs, len);
    }

    String isPrefix;
}

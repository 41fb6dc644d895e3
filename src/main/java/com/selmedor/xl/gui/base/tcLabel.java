/*
 * Swing label that applies shared defaults on construction and routes font and foreground changes
 * through tcDefaults. It normalises caption text by trimming it and dropping one trailing colon.
 * It can also apply a single alignment value on both axes.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class tcLabel extends JLabel
{

    public void print(Graphics poGraphics)
    {
        tcPrintCore.print(this, poGraphics);
    }

    protected void init()
    {
        tcDefaults.initialize(this, false, false);
    }

    void setFontInternal(Font f)
    {
        super.setFont(f);
    }

    public void setForegroundInternal(Color c)
    {
        super.setForeground(c);
    }

    public void setFont(Font f)
    {
        tcDefaults.handleIllegalFontChanges(this);
    }

    public void setForeground(Color c)
    {
        tcDefaults.handleIllegalForegroundChanges(this);
    }

    /**
     * The same int goes to both axes, and JLabel rejects keys outside each axis's set; the
     * swallowed exceptions let one axis change while the other keeps its value. For example, LEFT
     * (2) sets horizontal alignment, while the vertical call throws and is ignored; CENTER (0) is
     * valid for both axes.
     */
    public void setAlignment(int alignment)
    {
        try
        {
            setHorizontalAlignment(alignment);
        }
        catch(Exception e) { }
        try
        {
            setVerticalAlignment(alignment);
        }
        catch(Exception e) { }
    }

    public void setText(String psText)
    {
        // Trims first and then removes at most one colon: "  Name: " becomes "Name", "a::" becomes
        // "a:", and "Name :" becomes "Name " because the space before the colon is not trimmed
        // again. A null psText throws NullPointerException.
        psText = psText.trim();
        if(psText.endsWith(":"))
            psText = psText.substring(0, psText.length() - 1);
        super.setText(psText);
    }

    public tcLabel()
    {
        this("", 0);
    }

    public tcLabel(String text)
    {
        this(text, 0);
    }

    /**
     * Alignment 0, passed by the shorter constructors, is SwingConstants.CENTER. JLabel's
     * constructor passes text through setText, so constructor text is also trimmed and loses one
     * trailing colon.
     */
    public tcLabel(String text, int alignment)
    {
        super(text, alignment);
        init();
    }

    public tcLabel(Icon icon)
    {
        this("", icon, 0);
    }

    public tcLabel(Icon icon, int alignment)
    {
        this("", icon, alignment);
    }

    public tcLabel(String text, Icon icon, int alignment)
    {
        super(text, icon, alignment);
        init();
    }
}

/*
 * Wraps a Swing styled text pane as a data-aware field, forwarding column, dataset, caption,
 * required flag, value, lookup text and posting to one tcDataAwareCore. Text goes through setText
 * and getText, and the core is not involved. Focus, caret, key, mouse, mouse-motion and hyperlink
 * listeners are recorded with the core by interface name before being registered with Swing.
 * Public font and foreground setters are routed to tcDefaults, and only the Internal variants
 * reach the Swing setters. Unlike the text area, duplicating shares only the core, not the
 * document.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;
import javax.swing.event.CaretListener;
import javax.swing.event.HyperlinkListener;

public class tcJTextPane extends JTextPane
    implements tcDataAware
{

    /**
     * Clearing the field makes a repeat call a no-op; afterwards the three generic listener
     * methods skip the core, while the other forwarding methods throw NullPointerException.
     */
    public void destroy()
    {
        if(ioDataAwareCore != null)
        {
            ioDataAwareCore.destroy();
            ioDataAwareCore = null;
        }
    }

    public void setParentWindow(tcBaseForm poParent)
    {
        ioDataAwareCore.setParentWindow(poParent);
    }

    public void print(Graphics poGraphics)
    {
        tcPrintCore.print(this, poGraphics);
    }

    protected void init()
    {
        tcDefaults.initialize(this, false, false);
    }

    protected void setFontInternal(Font f)
    {
        super.setFont(f);
    }

    protected void setForegroundInternal(Color c)
    {
        super.setForeground(c);
    }

    /**
     * f is ignored here; only setFontInternal applies a font.
     */
    public void setFont(Font f)
    {
        tcDefaults.handleIllegalFontChanges(this);
    }

    public void setForeground(Color c)
    {
        tcDefaults.handleIllegalForegroundChanges(this);
    }

    public void setColumnName(String psColumnName)
    {
        ioDataAwareCore.setColumnName(psColumnName);
    }

    public String getColumnName()
    {
        return ioDataAwareCore.getColumnName();
    }

    public void setDataSet(tcDataSet qds)
    {
        ioDataAwareCore.setDataSet(qds);
    }

    public tcDataSet getDataSet()
    {
        return ioDataAwareCore.getDataSet();
    }

    public void setTextFromLookup(String text)
    {
        ioDataAwareCore.setTextFromLookup(text);
    }

    /**
     * Unlike the text-area variant, no undo listeners are toggled: the text goes straight to
     * setText, which JTextPane interprets according to its current content type.
     */
    public void setTextValue(String text)
    {
        setText(text);
    }

    public String getTextValue()
    {
        return getText();
    }

    /**
     * Delegates to the protected post, so a subclass override of post also governs this public
     * entry point.
     */
    public boolean postToDataSet(boolean pbValidate)
    {
        return post(pbValidate);
    }

    protected boolean post(boolean pbValidate)
    {
        return ioDataAwareCore.post(pbValidate);
    }

    public String getQueryValue()
    {
        return ioDataAwareCore.getQueryValue();
    }

    public void setRequired(boolean required)
    {
        ioDataAwareCore.setRequired(required);
    }

    public boolean isRequired()
    {
        return ioDataAwareCore.isRequired();
    }

    public void setCaption(String text)
    {
        ioDataAwareCore.setCaption(text);
    }

    public String getCaption()
    {
        return ioDataAwareCore.getCaption();
    }

    public boolean isTextValueChanged()
    {
        return ioDataAwareCore.isTextValueChanged();
    }

    public void setValue(String psValue)
    {
        ioDataAwareCore.setValue(psValue);
    }

    public String getValue()
    {
        return ioDataAwareCore.getValue();
    }

    public void addListener(Object listen, String className)
    {
        if(ioDataAwareCore != null)
            ioDataAwareCore.addListener(listen, className);
    }

    public void removeListener(Object listen, String className)
    {
        if(ioDataAwareCore != null)
            ioDataAwareCore.removeListener(listen, className);
    }

    public void removeAllListeners()
    {
        if(ioDataAwareCore != null)
            ioDataAwareCore.removeAllListeners();
    }

    /**
     * Unlike the other listener methods, this reaches the core directly with no null check, so it
     * throws NullPointerException once destroy() has cleared the field.
     */
    public void addHyperlinkListener(HyperlinkListener l)
    {
        ioDataAwareCore.addListener(l, "javax.swing.event.HyperlinkListener");
        super.addHyperlinkListener(l);
    }

    public void removeHyperlinkListener(HyperlinkListener l)
    {
        ioDataAwareCore.removeListener(l, "javax.swing.event.HyperlinkListener");
        super.removeHyperlinkListener(l);
    }

    /**
     * Records the listener with the core before Swing registration; addListener skips the core
     * while it is null.
     */
    public void addFocusListener(FocusListener l)
    {
        addListener(l, "java.awt.event.FocusListener");
        super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l)
    {
        removeListener(l, "java.awt.event.FocusListener");
        super.removeFocusListener(l);
    }

    public void addCaretListener(CaretListener l)
    {
        addListener(l, "javax.swing.event.CaretListener");
        super.addCaretListener(l);
    }

    public void removeCaretListener(CaretListener l)
    {
        removeListener(l, "javax.swing.event.CaretListener");
        super.removeCaretListener(l);
    }

    public void addKeyListener(KeyListener l)
    {
        addListener(l, "java.awt.event.KeyListener");
        super.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l)
    {
        removeListener(l, "java.awt.event.KeyListener");
        super.removeKeyListener(l);
    }

    public void addMouseListener(MouseListener l)
    {
        addListener(l, "java.awt.event.MouseListener");
        super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l)
    {
        removeListener(l, "java.awt.event.MouseListener");
        super.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l)
    {
        addListener(l, "java.awt.event.MouseMotionListener");
        super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l)
    {
        removeListener(l, "java.awt.event.MouseMotionListener");
        super.removeMouseMotionListener(l);
    }

    /**
     * Passes only the core, so the new pane shares it but starts with its own default document and
     * empty text.
     */
    public tcDataAware dupe()
    {
        return new tcJTextPane(ioDataAwareCore);
    }

    public tcJTextPane()
    {
        ioDataAwareCore = new tcDataAwareCore(this);
        init();
    }

    /**
     * The core created on the first line is replaced immediately, so the pane ends up using
     * poDataAwareCore.
     */
    public tcJTextPane(tcDataAwareCore poDataAwareCore)
    {
        ioDataAwareCore = new tcDataAwareCore(this);
        ioDataAwareCore = poDataAwareCore;
        init();
    }

    /**
     * Private, so subclasses cannot reach the core directly, unlike the protected field in
     * tcJTextArea.
     */
    private tcDataAwareCore ioDataAwareCore;
}

/*
 * Wraps a Swing multi-line text area as a data-aware field. Column, dataset, caption, required
 * flag, value, lookup text and posting are all forwarded to the one tcDataAwareCore held in
 * ioDataAwareCore, while the text itself lives in the Swing Document. Each add/remove override for
 * focus, caret, key, mouse and mouse-motion listeners first records the listener with the core
 * under its interface name and then registers it with Swing as usual. Public font and foreground
 * setters are intercepted, so only the Internal variants reach the Swing setters.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextArea;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public class tcJTextArea extends JTextArea implements tcDataAware
{

    public void setParentWindow(tcBaseForm poParent)
    {
        ioDataAwareCore.setParentWindow(poParent);
    }

    /**
     * Clearing the field makes a second call a no-op and makes addListener, removeListener and
     * removeAllListeners skip the core, but forwarding methods such as setColumnName then throw
     * NullPointerException.
     */
    public void destroy()
    {
        if(ioDataAwareCore != null)
        {
            ioDataAwareCore.destroy();
            ioDataAwareCore = null;
        }
    }

    /**
     * The copy is built through the protected constructor with this core and this Document, so
     * both areas edit one text model and report through one core; no second tcDataAwareCore is
     * created.
     */
    public tcDataAware dupe()
    {
        tcJTextArea moField = new tcJTextArea(ioDataAwareCore, getDocument());
        return moField;
    }

    public void print(Graphics poGraphics)
    {
        tcPrintCore.print(this, poGraphics);
    }

    protected void init()
    {
        tcDefaults.initialize(this, false, false);
        // Line wrapping is turned on after the shared defaults, and word style makes a long line
        // break at a word boundary instead of mid-word.
        setLineWrap(true);
        setWrapStyleWord(true);
    }

    /**
     * This method and setForegroundInternal are the only paths to the Swing setters, because the
     * public overrides never pass their argument on.
     */
    protected void setFontInternal(Font f)
    {
        super.setFont(f);
    }

    protected void setForegroundInternal(Color c)
    {
        super.setForeground(c);
    }

    /**
     * The argument f is not used: tcDefaults receives only the component, so this method never
     * applies f itself.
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
     * On a tcVariantDocument the undo listeners are disabled while setText replaces the contents
     * and enabled afterwards; with any other document both toggles do nothing.
     */
    public void setTextValue(String text)
    {
        enableUndoListeners(false);
        setText(text);
        enableUndoListeners(true);
    }

    public String getTextValue()
    {
        return getText();
    }

    /**
     * Goes through the protected post, so a subclass that overrides post also changes what
     * postToDataSet returns.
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

    /**
     * The listener is recorded with the core under the interface's fully qualified name before
     * Swing registration; while the core is null only the Swing registration happens.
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
     * The document is looked up on each call, so after setDocument the new document decides
     * whether anything is toggled.
     */
    public void enableUndoListeners(boolean poEnable)
    {
        if(getDocument() instanceof tcVariantDocument)
            ((tcVariantDocument)getDocument()).listenersEnabled(poEnable);
    }

    public tcJTextArea()
    {
        ioDataAwareCore = new tcDataAwareCore(this);
        init();
    }

    /**
     * Takes an existing core instead of creating one and installs the given document before init
     * runs; dupe relies on this to share both.
     */
    protected tcJTextArea(tcDataAwareCore poDataAwareCore, Document poDoc)
    {
        ioDataAwareCore = poDataAwareCore;
        setDocument(poDoc);
        init();
    }

    /**
     * Protected, so subclasses can use it directly; it is null after destroy().
     */
    protected tcDataAwareCore ioDataAwareCore;
}

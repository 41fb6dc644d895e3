/*
 * JButton whose font and foreground changes are handed to tcDefaults, and which records each
 * listener added through its overridden add methods in a table keyed by listener, with the
 * listener interface's full class name as the value. removeAllListeners walks that table and,
 * through reflection, calls the matching public remove method for each entry, taking the listener
 * off the button. destroy only drops the table and detaches nothing, so removeAllListeners must
 * run first to unregister the listeners. Printing is handed to tcPrintCore.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JButton;

public class tcButton extends JButton implements tcDisposable {
    private Hashtable ioListeners;
    /**
     * True while the button uses the tcDefaults font; false once setDefaultFont(false) has
     * switched it to the medium bold font.
     */
    private boolean ibDefaultFont = true;

    public tcButton() {
	this("");
    }

    public tcButton(final String text) {
	super(text);
	init();
    }

    public tcButton(final Icon icon) {
	super(icon);
	init();
    }

    public tcButton(final String text, final Icon icon) {
	super(text, icon);
	init();
    }

    public void print(final Graphics poGraphics) {
	tcPrintCore.print(this, poGraphics);
    }

    protected void init() {
	tcDefaults.initialize(this, false, false);
    }

    /**
     * Bypasses the overridden setFont, so this class and tcDefaults can still change the font.
     */
    protected void setFontInternal(final Font f) {
	super.setFont(f);
    }

    protected void setForegroundInternal(final Color c) {
	super.setForeground(c);
    }

    /**
     * A direct font change is not applied here; tcDefaults decides how to respond, and internal
     * changes go through setFontInternal.
     */
    public void setFont(final Font f) {
	tcDefaults.handleIllegalFontChanges(this);
    }

    public void setForeground(final Color c) {
	tcDefaults.handleIllegalForegroundChanges(this);
    }

    public void setDefaultFont(final boolean pbDefaultFont) {
	// Returns early when the flag is unchanged, so repeated calls do not reapply defaults.
	if (ibDefaultFont == pbDefaultFont) {
	    return;
	}

	ibDefaultFont = pbDefaultFont;

	if (ibDefaultFont) {
	    tcDefaults.initialize(this, false, false);
	} else {
	    setFontInternal(tcDefaults.getMediumBoldFont());
	}
    }

    /**
     * Only forgets the recorded listeners; they stay attached to the button.
     */
    public void destroy() {
	if (ioListeners != null) {
	    ioListeners.clear();
	    ioListeners = null;
	}
    }

    public void addListener(Object listener, String className) {
	if (ioListeners == null) {
	    // The table is created lazily and keyed by listener, so adding the same listener again
	    // keeps a single entry holding the latest class name.
	    ioListeners = new Hashtable();
	}

	ioListeners.put(listener, className);
    }

    public void removeListener(Object listener, String className) {
	if (ioListeners == null) {
	    return;
	}

	// className is not used; the entry is found by the listener alone.
	ioListeners.remove(listener);
    }

    public void removeAllListeners() {
	if (ioListeners == null) {
	    return;
	}

	Enumeration e = ioListeners.keys();

	while (e.hasMoreElements()) {
	    Object listener = e.nextElement();
	    String className = ioListeners.get(listener).toString();
	    enableListener(listener, className, "remove");
	}
    }

    /**
     * Searches all public methods, inherited ones included, for those whose name starts with
     * operation and that take exactly one parameter whose type has the recorded class name, then
     * invokes each with the listener.
     */
    private void enableListener(Object listener, String className, String operation) {
	try {
	    Object[] moParams = {listener};
	    Class myClass = getClass();
	    Method[] moMethods = myClass.getMethods();

	    for (int i = 0;;i++) {
		if (i >= moMethods.length) {
		    break;
		}

		if (moMethods[i].getName().startsWith(operation)) {
		    Class[] moClasses = moMethods[i].getParameterTypes();

		    // The one-parameter test excludes removeListener(Object, String) and
		    // removeAllListeners, which also start with "remove"; for example,
		    // "java.awt.event.FocusListener" selects removeFocusListener.
		    if ((moClasses.length == 1) && moClasses[0].getName().equals(className)) {
			moMethods[i].invoke(this, moParams);
		    }
		}
	    }
	} catch (Exception e) {
	    // Reflection errors are printed and swallowed, so removeAllListeners goes on with the next
	    // recorded entry.
	    e.printStackTrace();
	}
    }

    /**
     * Each add and remove override records or drops the listener under its interface's full class
     * name, which enableListener later matches against parameter types.
     */
    public void addFocusListener(FocusListener l) {
	addListener(l, "java.awt.event.FocusListener");
	super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
	removeListener(l, "java.awt.event.FocusListener");
	super.removeFocusListener(l);
    }

    public void addActionListener(ActionListener l) {
	addListener(l, "java.awt.event.ActionListener");
	super.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
	removeListener(l, "java.awt.event.ActionListener");
	super.removeActionListener(l);
    }

    public void addKeyListener(KeyListener l) {
	addListener(l, "java.awt.event.KeyListener");
	super.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
	removeListener(l, "java.awt.event.KeyListener");
	super.removeKeyListener(l);
    }

    public void addMouseListener(MouseListener l) {
	addListener(l, "java.awt.event.MouseListener");
	super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l) {
	removeListener(l, "java.awt.event.MouseListener");
	super.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l) {
	addListener(l, "java.awt.event.MouseMotionListener");
	super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l) {
	removeListener(l, "java.awt.event.MouseMotionListener");
	super.removeMouseMotionListener(l);
    }

    public void addItemListener(ItemListener l) {
	addListener(l, "java.awt.event.ItemListener");
	super.addItemListener(l);
    }

    public void removeItemListener(ItemListener l) {
	removeListener(l, "java.awt.event.ItemListener");
	super.removeItemListener(l);
    }
}

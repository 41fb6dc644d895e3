/*
 * A dialog that disposes itself on close, centers itself on show, and tracks the focus, key, mouse
 * and mouse-motion listeners added to it so they can be removed together. Each add or remove
 * override updates a table of listener and interface name, then passes the listener on to the
 * normal AWT list. On dispose, tcDisposable children lose their listeners and are destroyed, every
 * child and the root pane are detached, and the table is dropped.
 */
package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JDialog;
import javax.swing.JRootPane;

public class tcDialog extends JDialog implements tcDisposable {

    /**
     * Maps each tracked listener to the fully qualified name of its listener interface. It is
     * created on the first add, so it is null until then and again after destroy.
     */
    private Hashtable ioListeners;

    public tcDialog(final Frame owner) {
        super(owner);
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    }

    public tcDialog(final Frame owner, final boolean modal) {
        super(owner, modal);
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    }

    public tcDialog(final Frame owner, final String title) {
        super(owner, title);
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    }

    public tcDialog(final Frame owner, final String title, final boolean modal) {
        super(owner, title, modal);
        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    }

    public void show() {
        Component moParent = getParent();
        Point moLocParent;
        Dimension moDimParent;
        // Centers over the parent while the parent is visible, otherwise over the whole screen
        // measured from the origin.
        if (moParent != null && moParent.isVisible()) {
            moLocParent = moParent.getLocationOnScreen();
            moDimParent = moParent.getSize();
        } else {
            moLocParent = new Point(0, 0);
            moDimParent = getToolkit().getScreenSize();
        }

        Dimension moDimThis = getSize();
        // Example: a parent at (100, 50) sized 800 by 600 and a 200 by 100 dialog give x = 400 +
        // 100 - 100 = 400 and y = 300 + 50 - 50 = 300.
        Point moLocThis = new Point(moDimParent.width / 2 + moLocParent.x
                - moDimThis.width / 2, moDimParent.height / 2 + moLocParent.y
                - moDimThis.height / 2);

        setLocation(moLocThis);
        super.show();
    }

    public void dispose() {
        super.dispose();
        // destroy runs after the window's resources are released and detaches the children and the
        // root pane, so the dialog has no root pane afterwards.
        destroy();
        System.gc();
    }

    public void destroy() {
        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] != null) {
                if (c[i] instanceof tcDisposable) {
                    ((tcDisposable) c[i]).removeAllListeners();
                    ((tcDisposable) c[i]).destroy();
                }

                remove(c[i]);
            }
        }

        setRootPane(null);

        ioListeners = null;

        removeAllListeners();
    }

    public void addListener(final Object listen, final String className) {
        if (ioListeners == null) {
            ioListeners = new Hashtable();
        }
        // A listener already present is overwritten with the new class name, and a null listener
        // makes Hashtable throw NullPointerException.
        ioListeners.put(listen, className);
    }

    public void removeListener(final Object listen, final String className) {
        if (ioListeners == null) {
            return;
        }
        ioListeners.remove(listen);
    }

    public void removeAllListeners() {
        if (ioListeners == null) {
            return;
        }
        // For each key, enableListener finds and calls this dialog's matching public remove
        // method. For example, a FocusListener entry ends in removeFocusListener, which drops it
        // from the table and from the AWT list.
        for (Enumeration e = ioListeners.keys(); e.hasMoreElements(); ) {
            Object listener = e.nextElement();
            String className = ioListeners.get(listener).toString();
            enableListener(listener, className, "remove");
        }
    }

    private void enableListener(final Object listener, final String className,
            final String operation) {
        try {
            Object[] moParams = {listener};

            Class myClass = getClass();
            Method[] moMethods = myClass.getMethods();
            Class[] moClasses;

            for (int i = 0; i < moMethods.length; i++) {
                // Matches any public method whose name starts with the operation and whose single
                // parameter type has exactly the recorded interface name.
                if (moMethods[i].getName().startsWith(operation)) {
                    moClasses = moMethods[i].getParameterTypes();

                    if (moClasses.length == 1
                            && moClasses[0].getName().equals(className)) {
                        moMethods[i].invoke(this, moParams);
                    }
                }
            }

        } catch (Exception e) {
            // Reflection failures are printed and swallowed, so removal of the other listeners
            // goes on.
            e.printStackTrace();
        }
    }

    public void addFocusListener(final FocusListener l) {
        addListener(l, "java.awt.event.FocusListener");
        super.addFocusListener(l);
    }

    public void removeFocusListener(final FocusListener l) {
        removeListener(l, "java.awt.event.FocusListener");
        super.removeFocusListener(l);
    }

    public void addKeyListener(final KeyListener l) {
        addListener(l, "java.awt.event.KeyListener");
        super.addKeyListener(l);
    }

    public void removeKeyListener(final KeyListener l) {
        removeListener(l, "java.awt.event.KeyListener");
        super.removeKeyListener(l);
    }

    public void addMouseListener(final MouseListener l) {
        addListener(l, "java.awt.event.MouseListener");
        super.addMouseListener(l);
    }

    public void removeMouseListener(final MouseListener l) {
        removeListener(l, "java.awt.event.MouseListener");
        super.removeMouseListener(l);
    }

    public void addMouseMotionListener(final MouseMotionListener l) {
        addListener(l, "java.awt.event.MouseMotionListener");
        super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(final MouseMotionListener l) {
        removeListener(l, "java.awt.event.MouseMotionListener");
        super.removeMouseMotionListener(l);
    }

    protected JRootPane createRootPane() {
        // JDialog calls this while it builds its root pane, so the dialog's content sits in a
        // tcRootPane.
        return new tcRootPane();
    }
}

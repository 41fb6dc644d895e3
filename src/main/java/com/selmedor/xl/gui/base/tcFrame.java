package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JRootPane;

/**
 * Base class for frames. Keeps track of the listeners added to it and
 * handles centering relative to parent or screen.
 * 
 */
public class tcFrame extends JFrame {

	/**
	 * Maps each tracked listener to the name of the listener interface it was added through. Stays
	 * null until the first listener is added.
	 */
	private java.util.Hashtable ioListeners;

	/**
	 * Constructor.
	 */
	public tcFrame() {
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param psTitle Window caption.
	 */
	public tcFrame(String psTitle) {
		super(psTitle);
	}

	/**
	 * Makes this window centered relative to it's parent if parent is visible
	 * or relative to screen if no parent is set or parent not visible at the
	 * moment.
	 */
	public void show() {
		Component moParent = this.getParent();
		Point moLocParent;
		Dimension moDimParent;

		if (moParent == null || !moParent.isVisible()) {
			moLocParent = new Point(0,0);
			moDimParent = this.getToolkit().getScreenSize();
		} else {
			// The parent's on-screen location is read only after its visibility is checked.
			moLocParent = moParent.getLocationOnScreen();
			moDimParent = moParent.getSize();
		}
		Dimension moDimThis = getSize();
		// Centers this frame over the reference area. For example, a 1024x768 screen at (0,0) and
		// a 400x300 frame give (312,234). The result is negative when the frame is larger than the
		// reference area.
		Point moLocThis = new Point(moDimParent.width / 2 + moLocParent.x - moDimThis.width / 2, moDimParent.height / 2 + moLocParent.y - moDimThis.height / 2);
		this.setLocation(moLocThis);
		super.show();
	}

	public void dispose() {
		super.dispose();
		destroy();
		// Explicitly requests a garbage collection after the frame is disposed and its contents
		// are released.
		System.gc();

	}

	/**
	 * Releases the child components, the root pane and the tracked listeners.
	 * Disposable children have their listeners removed and are destroyed
	 * before they are removed from the frame.
	 */
	public void destroy() {
		Component[] c = getComponents();

		for (int i = 0 ; i < c.length ; i++) {
			if (c[i] == null) {
				continue;
			}

			// Disposable children drop their own tracked listeners before they are destroyed.
			// Other children are only removed.
			if (c[i] instanceof tcDisposable) {
				((tcDisposable)c[i]).removeAllListeners();
				((tcDisposable)c[i]).destroy();
			}
			remove(c[i]);
		}

		setRootPane(null);
		// The tracked listener map is cleared before removeAllListeners runs, so that call finds
		// null and returns without removing anything.
		ioListeners = null;

		removeAllListeners();
	}

	/**
	 * Is called from other derived add listener methods to keep
	 * track of which listeners were added to this component.
	 * @param listen Listener added
	 * @param className name of the listener class
	 */
	public void addListener(Object listen, String className) {
		if (ioListeners == null) {
			ioListeners = new java.util.Hashtable();
		}
		// Adding the same listener again only replaces its recorded interface name.
		ioListeners.put(listen, className);
	}

	public void removeListener(Object listen, String className) {
		if (ioListeners == null) {
			return;
		}
		ioListeners.remove(listen);
	}

	/**
	 * Removes all listeners that were added to this component.
	 */
	public void removeAllListeners() {
		if (ioListeners == null) {
			return;
		}
		java.util.Enumeration e = ioListeners.keys();
		while (e.hasMoreElements()) {
			Object listener = e.nextElement();
			String className = ioListeners.get(listener).toString();
			// we have to use reflection as we never know what interface we
			// will be passed
			enableListener(listener, className, "remove");
		}
	}

	/**
	 * Looks up this object's public methods whose names start with the given operation and take
	 * exactly one parameter of the named type. Each match is invoked with the listener. Any
	 * reflection failure is printed and ignored.
	 */
	private void enableListener(Object listener, String className, String operation) {
		try {
			Object[] moParams = new Object[] {listener};

			Class myClass = this.getClass();
			Method[] moMethods = myClass.getMethods();

			for (int i = 0 ; i < moMethods.length ; i++) {
				if (moMethods[i].getName().startsWith(operation)) {
					Class[] moClasses = moMethods[i].getParameterTypes();
					if (moClasses.length == 1 && moClasses[0].getName().equals(className)) {
						moMethods[i].invoke(this, moParams);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addFocusListener(FocusListener l) {
		// The listener is recorded before it is registered, so removeAllListeners can later reach
		// it through reflection.
		addListener(l,"java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l) {
		removeListener(l,"java.awt.event.FocusListener");
		 super.removeFocusListener(l);
	}

	public void addKeyListener(KeyListener l) {
		addListener(l,"java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		removeListener(l,"java.awt.event.KeyListener");
		 super.removeKeyListener(l);
	}

	public void addMouseListener(MouseListener l) {
		addListener(l,"java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l) {
		removeListener(l,"java.awt.event.MouseListener");
		 super.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		addListener(l,"java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(MouseMotionListener l) {
		removeListener(l,"java.awt.event.MouseMotionListener");
		 super.removeMouseMotionListener(l);
	}

	/**
	 * Replaces the default root pane with a tcRootPane.
	 */
	protected JRootPane createRootPane() {
		return new tcRootPane();
	}

}

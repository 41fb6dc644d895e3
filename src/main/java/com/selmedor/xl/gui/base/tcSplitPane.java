package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcPaneCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <code>tcSplitPane</code></p>
 *
 * A subclass JSplitPane, that is intended for use in the UI
 * application.</p>
 *
 * This component is much the same as a standard JSplitPane, but with beans
 * support, so it can be used in a drag and drop type of development
 * environment. It is also intended to work with the other tc components.</p>
 *
 */
public class tcSplitPane extends JSplitPane implements tcDataSetUser, tcPane,
		Externalizable {
	/** version for serialization */
	private static final long serialVersionUID = 14833274275204834L;
	/** Whether debug output is printed */
	private static final boolean cbDebug = true;
	/** The core that the pane delegates to */
	private tcPaneCore ioPaneCore;
	/** The divider location in the range 0 - 1 */
	protected double ifDividerLoc = 0.5;
	/**
	 * The divider location in pixels if it is known (i.e. was set using
	 * setDividerLocation(int))
	 */
	protected int inDividerLoc = -1;
	/** The last location in pixels of the split. */
	protected int lastLoc = -1;
	/** The original left component. */
	protected Component ioStartLeft;
	/** The original right component. */
	protected Component ioStartRight;

	/**
	 * Creates a new <code>tcSplitPane</code> instance, with placeholder
	 * components and a divider that is oriented vertically.
	 */
	public tcSplitPane() {
		// Only the no-argument, orientation and orientation-plus-continuous-layout constructors
		// record the placeholder panels; the constructors taking explicit components leave
		// ioStartLeft and ioStartRight null.
		this(0, new JPanel(), new JPanel());
		ioStartLeft = this.getLeftComponent();
		ioStartRight = this.getRightComponent();
	}

	/**
	 * Creates a new <code>tcSplitPane</code> instance with the given
	 * orientation and placeholder components.
	 *
	 * @param newOrientation
	 *            an integer specifying <code>HORIZONTAL_SPLIT</code> or
	 *            <code>VERTICAL_SPLIT</code>
	 */
	public tcSplitPane(int newOrientation) {
		this(newOrientation, new JPanel(), new JPanel());
		ioStartLeft = this.getLeftComponent();
		ioStartRight = this.getRightComponent();
	}

	/**
	 * Creates a new <code>tcSplitPane</code> instance with the specified
	 * orientation and redrawing style and placeholder components.
	 *
	 * @param newOrientation
	 *            an integer specifying <code>HORIZONTAL_SPLIT</code> or
	 *            <code>VERTICAL_SPLIT</code>
	 * @param newContinuousLayout
	 *            a boolean, true for the components to redraw continuously as
	 *            the divider changes position, false to wait until the divider
	 *            position stops changing to redraw
	 */
	public tcSplitPane(int newOrientation, boolean newContinuousLayout) {
		this(newOrientation, newContinuousLayout, new JPanel(), new JPanel());
		ioStartLeft = this.getLeftComponent();
		ioStartRight = this.getRightComponent();
	}

	/**
	 * Creates a new tcSplitPane instance with the specified orientation and
	 * with the specified components.
	 *
	 * @param newOrientation
	 *            an integer specifying <code>HORIZONTAL_SPLIT</code> or
	 *            <code>VERTICAL_SPLIT</code>
	 * @param newLeftComponent
	 *            the top component
	 * @param newRightComponent
	 *            the bottom component
	 */
	public tcSplitPane(int newOrientation, Component newLeftComponent,
			Component newRightComponent) {
		super(newOrientation, newLeftComponent, newRightComponent);
	}

	/**
	 * Creates a new tcSplitPane instance with the specified orientation,
	 * redrawing style and components.
	 *
	 * @param newOrientation
	 *            an integer specifying <code>HORIZONTAL_SPLIT</code> or
	 *            <code>VERTICAL_SPLIT</code>
	 * @param newContinuousLayout
	 *            true for the components to redraw continuously as the
	 *            divider changes position
	 * @param newLeftComponent
	 *            the top component
	 * @param newRightComponent
	 *            the bottom component
	 */
	public tcSplitPane(int newOrientation, boolean newContinuousLayout,
			Component newLeftComponent, Component newRightComponent) {
		super(newOrientation, newContinuousLayout, newLeftComponent,
				newRightComponent);
	}

	/**
	 * Handles proportional dividers in JSplitPanes
	 */
	public void validate() {
		// A value of -1 means the last call was the proportional setter, so the proportion is
		// reapplied on every validate to follow the current size. A pixel location is only
		// reapplied while the split still reports 0.
		if (inDividerLoc == -1) {
			setDividerLocation(ifDividerLoc);
		} else {
			if (getDividerLocation() == 0) {
				setDividerLocation(inDividerLoc);
			}
		}
		// The divider is positioned before the superclass lays out the children, so the layout
		// uses the new location.
		super.validate();
	}

	/**
	 * Clean up when done
	 */
	public void destroy() {
		if (ioPaneCore != null) {
			ioPaneCore.destroy();
			ioPaneCore = null;
		}
		ioStartLeft = null;
		ioStartRight = null;
	}

	/**
	 * Called when the component needs to be printed
	 *
	 * @param poGraphics
	 *            A printable graphics context
	 */
	public void print(Graphics poGraphics) {
		tcPrintCore.print(this, poGraphics);
	}

	/**
	 * Overridden to watch for components being added, but no constraint
	 * specified. If so we need to default to left or right.
	 *
	 * @param comp
	 *            The component to add
	 * @param constraints
	 *            The constraints object
	 * @param index
	 *            The index of the component
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		// With no constraint, a component fills whichever side still holds its original
		// placeholder, left first. If neither placeholder remains, the null constraint goes to
		// JSplitPane unchanged.
		if (constraints == null) {
			if (this.getLeftComponent() == ioStartLeft)
				constraints = "left";
			else if (this.getRightComponent() == ioStartRight)
				constraints = "right";
		}
		super.addImpl(comp, constraints, index);
		// The core is created lazily on the first add, so it is null until a child is added.
		// Accessors that dereference it directly will throw NullPointerException before then; only
		// addListener and removeListener check for null.
		if (ioPaneCore == null)
			ioPaneCore = new tcPaneCore(this);
		ioPaneCore.add(comp);
	}

	/**
	 * Interface - see tcDataSetUser
	 *
	 */
	public tcDataProvider getDatabase() {
		return ioPaneCore.getDatabase();
	}

	/**
	 * Interface - see tcDataSetUser
	 *
	 */
	public tcDataSet getDataSet() {
		return ioPaneCore.getDataSet();
	}

	/**
	 * Interface - see tcDataSetUser
	 *
	 */
	public void setDataSet(tcDataSet qds) {
		ioPaneCore.setDataSet(qds);
	}

	/**
	 * Interface - see tcPane
	 *
	 */
	public void setParentWindow(tcBaseForm parent) {
		ioPaneCore.setParentWindow(parent);
	}

	/**
	 * Interface - see tcPane
	 *
	 */
	public tcBaseForm getParentWindow() {
		return ioPaneCore.getParentWindow();
	}

	/**
	 * Interface - see tcPane
	 *
	 */
	public boolean postAll(boolean pbValidate) {
		return ioPaneCore.postAll(pbValidate);
	}

	/**
	 * Interface - see tcPane
	 *
	 */
	public String generateQueryWhere(String psQuery)
			throws tcDataSetException {
		return ioPaneCore.generateQueryWhere(psQuery);
	}

	/**
	 * Interface - see tcFormStateChangeDependent.
	 * This method is called when changing to Add-Mode
	 *
	 */
	public void stateChangedToNew() {
		ioPaneCore.stateChangedToNew();
	}

	/**
	 * Interface - see tcFormStateChangeDependent.
	 * This method is called when changing from Add-Mode
	 *
	 */
	public void stateChangedToExisting() {
		ioPaneCore.stateChangedToExisting();
	}

	/**
	 * Returns the form holder
	 */
	public tcFormHolder getFormHolder() {
		return ioPaneCore.getFormHolder();
	}

	/**
	 * Returns the application
	 */
	public tcFormApplication getApplication() {
		return ioPaneCore.getApplication();
	}

	/**
	 * Called to display all the forms on the holder in a wait cursor.
	 *
	 * @param pbShow
	 *            True cursor to be set to wait, false return to standard.
	 */
	public void setWaitCursor(boolean pbShow) {
		ioPaneCore.setWaitCursor(pbShow);
	}

	/**
	 * Returns the containing frame
	 */
	public Frame getFrame() {
		return ioPaneCore.getFrame();
	}

	/**
	 * Retrieves the core
	 */
	protected tcPaneCore getPaneCore() {
		return ioPaneCore;
	}

	/**
	 * Redirect call to the core.
	 *
	 * @param listen
	 *            The listener
	 * @param className
	 *            The class name to use in the add<className>Listener method
	 */
	public void addListener(Object listen, String className) {
		// Listeners registered before any component is added are not forwarded to the core, but
		// the superclass still registers them.
		if (ioPaneCore == null)
			return;
		ioPaneCore.addListener(listen, className);
	}

	/**
	 * Redirect call to the core.
	 *
	 * @param listen
	 *            The listener
	 * @param className
	 *            The class name to use in the remove<className>Listener method
	 */
	public void removeListener(Object listen, String className) {
		if (ioPaneCore == null)
			return;
		ioPaneCore.removeListener(listen, className);
	}

	/**
	 * Redirect call to the core.
	 */
	public void removeAllListeners() {
		ioPaneCore.removeAllListeners();
	}

	/**
	 * Registers a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void addFocusListener(FocusListener l) {
		addListener(l, "java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	/**
	 * Removes a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void removeFocusListener(FocusListener l) {
		removeListener(l, "java.awt.event.FocusListener");
		super.removeFocusListener(l);
	}

	/**
	 * Registers a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void addKeyListener(KeyListener l) {
		addListener(l, "java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	/**
	 * Removes a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void removeKeyListener(KeyListener l) {
		removeListener(l, "java.awt.event.KeyListener");
		super.removeKeyListener(l);
	}

	/**
	 * Registers a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void addMouseListener(MouseListener l) {
		addListener(l, "java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	/**
	 * Removes a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void removeMouseListener(MouseListener l) {
		removeListener(l, "java.awt.event.MouseListener");
		super.removeMouseListener(l);
	}

	/**
	 * Registers a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void addMouseMotionListener(MouseMotionListener l) {
		addListener(l, "java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	/**
	 * Removes a listener
	 *
	 * @param l
	 *            The listener
	 */
	public void removeMouseMotionListener(MouseMotionListener l) {
		removeListener(l, "java.awt.event.MouseMotionListener");
		super.removeMouseMotionListener(l);
	}

	/**
	 * Set the location of the divider in pixels.
	 *
	 * @param location
	 *            The new location
	 */
	public void setDividerLocation(int location) {
		// Remembering the pixel value switches validate into pixel mode until the proportional
		// setter resets it to -1.
		inDividerLoc = location;
		lastLoc = -1;
		super.setDividerLocation(location);
	}

	/**
	 * Queries the form for any data that has been edited but not posted
	 *
	 * @returns boolean True if there is some change that hasn't been posted
	 *          yet, false otherwise.
	 */
	public boolean isEdited() {
		return ioPaneCore.isEdited();
	}

	/**
	 * Set the location of the divider by proportion of the component size.
	 *
	 * @param proportionalLocation
	 *            Should be a double between 0 and 1.
	 */
	public void setDividerLocation(double proportionalLocation) {
		// Values outside 0 to 1, both ends included, throw before any state changes.
		if (proportionalLocation < 0 || proportionalLocation > 1)
			throw new IllegalArgumentException(
					"proportional location must be between 0.0 and 1.0.");
		ifDividerLoc = proportionalLocation;
		inDividerLoc = -1;
		if (getOrientation() == tcSplitPane.VERTICAL_SPLIT) {
			// The usable length excludes the divider itself. For example, 0.5 of a 410 pixel high
			// pane with a 10 pixel divider gives (int)(0.5 * 400) = 200.
			int loc = (int) (proportionalLocation * (getHeight() - getDividerSize()));
			// lastLoc is shared by both orientations and is cleared by the pixel setter, so a
			// proportional call after a pixel call always moves the divider.
			if (loc != lastLoc) {
				lastLoc = loc;
				super.setDividerLocation(loc);
			}
		} else {
			int loc = (int) (proportionalLocation * (getWidth() - getDividerSize()));
			if (loc != lastLoc) {
				lastLoc = loc;
				super.setDividerLocation(loc);
			}
		}
	}

	/**
	 * Overrides Externalizable.writeExternal - The object implements the
	 * writeExternal method to save its contents by calling the methods of
	 * DataOutput for its primitive values. Object values are stored recursively
	 * with writeObject.
	 *
	 * @param out
	 *            the stream to write the object to
	 * @exception IOException
	 *                Includes any I/O exceptions that may occur
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// The stream layout is the version long, then [setterName, value] pairs ending with a
		// null, then an int count, then that many pairs. readExternal depends on this exact order.
		int count = getComponentCount();
		out.writeLong(serialVersionUID);
		out.writeObject(new Object[] { "setBounds", getBounds() });
		try {
			// Introspection stops at JComponent, so only properties declared below it, from
			// JSplitPane down, are saved.
			BeanInfo moBeanInfo = Introspector.getBeanInfo(getClass(), Class
					.forName("javax.swing.JComponent"));
			PropertyDescriptor[] maoPD = moBeanInfo.getPropertyDescriptors();
			if (tcSplitPane.cbDebug)
				System.out.println("saving: " + this);
			for (int i = 0; i < maoPD.length; i++) {
				// Don't store data set, layout, border, database or application.
				if (maoPD[i].getName().equals("dataSet")
						|| maoPD[i].getName().equals("layout")
						|| maoPD[i].getName().equals("border")
						|| maoPD[i].getName().equals("database")
						|| maoPD[i].getName().equals("application"))
					continue;
				if (tcSplitPane.cbDebug)
					System.out.println(maoPD[i].getName());
				Method moReadMethod = maoPD[i].getReadMethod();
				Method moWriteMethod = maoPD[i].getWriteMethod();
				// Only properties with both a getter and a setter are written, stored under the
				// setter's name so the reader can invoke it by name.
				if (moReadMethod != null && moWriteMethod != null)
					out.writeObject(new Object[] { moWriteMethod.getName(),
							moReadMethod.invoke(this) });
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any reflection or write failure ends the whole save as a single IOException.
			throw new IOException("Could not save " + getClass());
		}
		out.writeObject(null);
		// This count must match the number of component pairs written just after it.
		out.writeInt(2);
		out.writeObject(new Object[] { "setTopComponent", getTopComponent() });
		out.writeObject(new Object[] { "setBottomComponent",
				getBottomComponent() });
		count = getComponentCount();
	}

	/**
	 * Overrides Externalizable.readExternal - The object implements the
	 * readExternal method to restore its contents by calling the methods of
	 * DataInput for primitive types and readObject for objects, strings and
	 * arrays. The readExternal method must read the values in the same sequence
	 * and with the same types as were written by writeExternal.
	 *
	 * @param in
	 *            the stream to read data from in order to restore the object
	 * @exception IOException
	 *                Includes any I/O exceptions that may occur
	 * @exception ClassNotFoundException
	 *                If the class for an object being restored cannot be found.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		long version = in.readLong();
		// Any other leading long is rejected, so a stream written with a different
		// serialVersionUID cannot be read.
		if (version == tcSplitPane.serialVersionUID) {
			Object[] maoNext = (Object[]) in.readObject();
			if (tcSplitPane.cbDebug)
				System.out.println("reading: " + getClass());
			// A failing property is printed and skipped, and reading continues with the next pair.
			for (; maoNext != null; maoNext = (Object[]) in.readObject())
				try {
					if (tcSplitPane.cbDebug)
						System.out.println("\n" + maoNext[0]);
					Object moValue = maoNext[1];
					// Null values are skipped, so a saved null never clears a property.
					if (moValue == null) {
						continue;
					}
					if (tcSplitPane.cbDebug)
						System.out.println(moValue.getClass());
					Method moMethod = null;
					Method[] maoMethod = getClass().getMethods();
					for (int i = 0; i < maoMethod.length; i++)
						if (maoMethod[i].getName().equals(maoNext[0])) {
							if (tcSplitPane.cbDebug)
								System.out.println(" checking: "
										+ maoMethod[i]);
							Class[] maoClass = maoMethod[i]
									.getParameterTypes();
							Class moClass = null;
							try {
								// Wrapper types map to their primitive type
								Field moField = moValue.getClass().getField(
										"TYPE");
								// For a wrapper such as Integer, its TYPE field gives int, so
								// setters that take primitives can match.
								moClass = (Class) moField.get(moValue);
							} catch (NoSuchFieldException ex) {
								moClass = moValue.getClass();
							}
							// Only single-parameter methods whose type accepts the value match. If
							// several match, the last one found in getMethods is used.
							if (maoClass.length == 1
									&& maoClass[0].isAssignableFrom(moClass))
								moMethod = maoMethod[i];
						}
					if (moMethod != null)
						moMethod.invoke(this, new Object[] { moValue });
					else if (tcSplitPane.cbDebug)
						System.out.println("  failed");
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Only reset the layout when an XYLayout is in place.
			if (getLayout() instanceof XYLayout)
				setLayout(null);
			int count = in.readInt();
			JComponent moObject;
			// Both branches read [name, component] pairs as writeExternal produced them.
			if (Beans.isDesignTime())
				for (int i = 0; i < count; i++) {
					maoNext = (Object[]) in.readObject();
					moObject = (JComponent) maoNext[1];
					String s = (String) maoNext[0];
				}
			else
				for (int i = 0; i < count; i++) {
					maoNext = (Object[]) in.readObject();
					moObject = (JComponent) maoNext[1];
				}
			count = getComponentCount();

			for (int i = 0; i < count; i++) {
			}
		} else
			throw new ClassNotFoundException(
					"Unknown version of tcPanel in stream.");
	}
}

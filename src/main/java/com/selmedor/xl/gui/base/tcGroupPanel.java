package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BoxLayout;

/**
 * Groups several radio buttons or check boxes.
 *
 */
public class tcGroupPanel extends javax.swing.JPanel implements tcDataAware, tcDataSetListener, Serializable {
	// this is the data aware definition for this
	protected String columnName;
	protected transient tcDataSet dataSet;
	protected String current = "";

	protected tcToggleControl ioSelectedItem;

	protected boolean firstAdded = false;

	protected javax.swing.ButtonGroup ioButtonGroup = new javax.swing.ButtonGroup();

	protected ItemListener ioItemListener;

	private boolean ibRequired = false;
	private String isCaption = null;
        private Hashtable ioListeners;

	private tcBaseForm ioParentWindow = null;
	private boolean ibHasBeenSelected = false;
	
	/**
	 * Default constructor.
	 */
	public tcGroupPanel() {
		// This one item listener is shared by every toggle button added to the panel and is
		// removed from them again in destroy.
		ioItemListener = new listener();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Detaches the panel from its data set before clearing its fields. destroy is called on
	 * disposable children and the shared item listener is removed from buttons.
	 */
	public void destroy() {
		if (dataSet != null) {
			dataSet.removeDataSetListener(this);
			dataSet = null;
		}
		ioSelectedItem = null;
		ioButtonGroup = null;
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == null) {
				continue;
			}
			if (c[i] instanceof tcDisposable) {
				((tcDisposable)c[i]).destroy();
			}
			if (c[i] instanceof javax.swing.AbstractButton) {
				((javax.swing.AbstractButton)c[i]).removeItemListener(ioItemListener);
			}
			remove(c[i]);
			c[i] = null;
		}
		ioItemListener = null;

		if (ioListeners != null) {
			ioListeners.clear();
			ioListeners = null;
		}
		ioParentWindow = null;
	}

	public void setParentWindow(tcBaseForm poParent) {
		ioParentWindow = poParent;
	}

	public void print(Graphics poGraphics){
		tcPrintCore.print(this,poGraphics);
	}
	public tcDataAware dupe() {
		return new tcGroupPanel();
	}

	/**
	 * Returns the data set.
	 */
	public tcDataSet getDataSet() {
		return dataSet;
	}

	/**
	 * Sets column name for this Data Aware object. If colname is not NULL tries to find appropriate
	 * data set column and if it is found, updates the display.
	 * @param colname String - new name for column.
	 */
	public void setColumnName(String colname) {
		columnName = colname;
		update();
	}

	public String getColumnName() {return columnName;}

	public String getTextValue() {
		if (ioSelectedItem == null) {return "";}
		return ioSelectedItem.getSelectedValue();
	}

	public void setTextValue(String text) {
		tcToggleControl t = findToggleForText(text);

		if (t != null) {
			t.setSelected(true);
		}
		else {selectDefault();}
	}

	/**
	 * Sets the dataset for this Data Aware object. If data set is not NULL tries to find appropriate
	 * column and if it is found, updates the display.
	 */
	public void setDataSet(tcDataSet qds) {
		if (dataSet != null) {
			dataSet.removeDataSetListener(this);
		}
		dataSet = qds;
		update();
		if (dataSet != null) {
			dataSet.addDataSetListener(this);
		}
	}

	public void setTextFromLookup(String text) {
		setTextValue(text);
	}

	public boolean postToDataSet(boolean pbValidate) {
		return post(pbValidate);
	}

	public void setValue(String psValue) {
	}

	public String getValue() {
		return null;
	}

	// ********** EVENT HANDLERS **********

 	/**
	 * dataSetEvent(tcDataSetEvent poDataSetEvent) - Processes Data Set Events from the tcDataSet object that has been registered with this specific
	 * object. Do not call explicitly for this object.
	 */
	public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
		// Refreshes only for the data set state codes 2 and 8, and ignores the event codes 32 and
		// 256 in those states.
		if ((poDataSetEvent.getStateCode() == 2) ||
			(poDataSetEvent.getStateCode() == 8)) {
			if ((poDataSetEvent.getEventCode() != 32) &&
				(poDataSetEvent.getEventCode() != 256)) {
				// A move to another row reloads the selection even when its text equals the last
				// loaded text.
				if ((poDataSetEvent.getEventCode() & 64) != 0) current = null;
				update();
			}
		}
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp instanceof javax.swing.AbstractButton && comp instanceof tcToggleControl) {
			// The first toggle control added is selected, so the group starts with a selection.
			// That selection does not go through the item listener, because the listener is
			// registered afterwards.
			if (!firstAdded) {
				firstAdded = true;
				((javax.swing.AbstractButton)comp).setSelected(true);
			}
			ioButtonGroup.add((javax.swing.AbstractButton)comp);
			((javax.swing.AbstractButton)comp).addItemListener(ioItemListener);
		}
		super.addImpl(comp,constraints,index);
	}

	protected boolean post(boolean pbValidate) {
		// Writes nothing unless a data set, a column and validation are all present. In every
		// other case the post counts as successful.
		if (dataSet != null && columnName != null && pbValidate) {
			// A required but empty value first falls back to the first toggle control. The post
			// fails only when that control's value is also blank.
			if (ibRequired &&  getTextValue().trim().equals("")) {
				setDefaultTextValue();
				if (getTextValue().trim().equals(""))
					return false;
			}
                        String s = getTextValue();
			// Writes only when the value differs from the last value written or read, so unchanged
			// values do not touch the data set.
			if (s != null && !s.equals(current)) {
				dataSet.setDisplayText(columnName, s);
				current = s;
			}
			return true;
		}
		else {return true;}
	}

	/**
	 * Pulls the column's display text from an open data set and selects the toggle whose value
	 * matches it. Repeated text is skipped through the current field.
	 */
	protected void update() {
		if (dataSet != null && columnName != null) {
			// check if open
			if (!dataSet.isOpen()){return;}

			String s = dataSet.getDisplayText(columnName);
			if (s != null && !s.equals(current)) {
				ioSelectedItem = findToggleForText(s);
				setTextValue(s);
				current = s;
			}
		}
	}

	protected tcToggleControl findToggleForText(String text){
		int max = getComponentCount();
		// Matching ignores case and surrounding whitespace. The text must not be null.
		text = text.trim().toUpperCase();

		for (int i=0; i<max; i++){
			if (getComponent(i) instanceof tcToggleControl){
				tcToggleControl t = (tcToggleControl)getComponent(i);
				if (t.getSelectedValue().trim().toUpperCase().equals(text)) {return t;}
			}
		}
		return null;
	}

	protected void selectDefault() {
		tcToggleControl t = null;

		int max = getComponentCount();
		for (int i=0; i<max; i++){
			if (getComponent(i) instanceof tcToggleControl) {
				t = (tcToggleControl)getComponent(i);
				// Setting the index to max ends the loop, so only the first toggle control is
				// used.
				i = max;
			}
		}

		if (t != null) {
			t.setSelected(true);
			// The default toggle is selected, but ioSelectedItem is cleared. In contrast,
			// setDefaultTextValue keeps the selected toggle.
			ioSelectedItem = null;
		}
	}

	protected void setDefaultTextValue() {
		tcToggleControl t = null;

		int max = getComponentCount();
		for (int i=0; i<max; i++){
			if (getComponent(i) instanceof tcToggleControl){
				t = (tcToggleControl)getComponent(i);
				i = max;
			}
		}

		if (t != null) {
			t.setSelected(true);
			ioSelectedItem = t;
		}
	}

 	/**
	 * Gets the value which would be used in the query of this for a tcQueryPanel
	 * object, if this object is included in the Query Panel.  This will return an empty
	 * string if no item has been selected yet, else it will return getTextValue().
	 */
    public String getQueryValue() {
    	// Stays empty until the user or code has fired a SELECTED item event. The initial
    	// automatic selection in addImpl does not count.
    	if (!ibHasBeenSelected)
    		return "";
    	else
    		return getTextValue();
    }

 	/**
	 * Sets whether the data represented by the GUI object must always
     * be entered prior to posting to the data set.  This method is invoked with a value
     * of TRUE, data must be entered in the object in order to be posted to the data set.
     * If invoked with a value of FALSE, it need not be entered for the post to
     * take place.
	 */
	public void setRequired(boolean required) {
		ibRequired = required;
	}

 	/**
	 * Checks is entry to this data element is required or optional.
	 * @return returns TRUE if entry to this field must be made before posting to the
	 * dataset. Returns FALSE if entry to this field need not be made.
	 */
	public boolean isRequired() {
		return ibRequired;
	}

	/**
	 * Sets text description of this object as it would appear to the user.
	 */
	public void setCaption(String text) {
		isCaption = text;
	}

	/**
	 * Gets text description of this object as it would appear to the user.
	 */
    public String getCaption(){
		return isCaption;
	}
	
	public boolean isTextValueChanged() {
        if(columnName==null)
          return false;
        
		// This assumes a data set is set. Any exception is printed and reported as unchanged.
		try {
			// The value has changed when its emptiness differs from the column's null state.
			// Otherwise it has changed when it differs from the column's display text.
			if (!(getTextValue().equals("") == dataSet.isNull(columnName)))
                return true;
			else if (getTextValue().equals(dataSet.getDisplayText(columnName)))
				return false;
			else
				return true;
		} catch (Exception e) {
          e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Is called from other derived add listener methods to keep
	 * track of which listeners were added to this component.
	 * @param listener Listener added
	 * @param className name of the listener class
	 */
	public void addListener(Object listener, String className) {
		if (ioListeners == null) {
			ioListeners = new java.util.Hashtable();
		}
		ioListeners.put(listener, className);	
	}
	
	public void removeListener(Object listener, String className) {
		if (ioListeners == null) {
			return;
		}
		ioListeners.remove(listener);
	}
	
	/**
	 * Removes all listeners that were added to this component.
	 */
	public void removeAllListeners() {
		if (ioListeners == null) {
			return;
		}
		Enumeration e = ioListeners.keys();
		while (e.hasMoreElements()) {
			Object listener = e.nextElement();
			String className = ioListeners.get(listener).toString();
			// we have to use reflection as we never know what interface we
			// will be passed
			enableListener(listener, className, "remove");
		}
	}
	
	/**
	 * Removes listeners through reflection, in the same way as in tcFrame. It calls each
	 * one-argument public method with the operation prefix that accepts the recorded interface
	 * type.
	 */
	private void enableListener(Object listener, String className, String operation) {
        try {
        	Object[] moParams = new Object[] {listener};

        	Class myClass = this.getClass();
            Method[] moMethods = myClass.getMethods();

            for (int i = 0; i < moMethods.length; i++) {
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
		
	public void addFocusListener(java.awt.event.FocusListener l) {
		addListener(l,"java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	public void removeFocusListener(java.awt.event.FocusListener l) {
		removeListener(l,"java.awt.event.FocusListener");
		 super.removeFocusListener(l);
	}
	
	public void addKeyListener(java.awt.event.KeyListener l) {
		addListener(l,"java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	public void removeKeyListener(java.awt.event.KeyListener l) {
		removeListener(l,"java.awt.event.KeyListener");
		 super.removeKeyListener(l);
	}
	
	public void addMouseListener(java.awt.event.MouseListener l) {
		addListener(l,"java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	public void removeMouseListener(java.awt.event.MouseListener l) {
		removeListener(l,"java.awt.event.MouseListener");
		 super.removeMouseListener(l);
	}
	
	public void addMouseMotionListener(java.awt.event.MouseMotionListener l) {
		addListener(l,"java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(java.awt.event.MouseMotionListener l) {
		removeListener(l,"java.awt.event.MouseMotionListener");
		 super.removeMouseMotionListener(l);
	}

	private class listener implements ItemListener, java.io.Serializable {
		public void itemStateChanged(ItemEvent e) {
			// Tracks the latest selection. Deselection events are ignored, because the button
			// group always reports the newly selected item too.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				ibHasBeenSelected = true;
				ioSelectedItem = (tcToggleControl)e.getItem();
			}
		}
	}
}

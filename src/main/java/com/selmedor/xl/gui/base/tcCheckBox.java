/*
 * Check box bound to one column of a tcDataSet: it listens to the data set, refreshes its state on
 * selected events, and posts either the selected or the deselected string (defaults "1" and "0")
 * back to that column. State changes run through select and deSelect, which set textValue and work
 * with an optional tcToggleControlManager that receives selections and can veto deselection. An
 * item listener added in the constructor routes user clicks into the same two methods, so clicks,
 * setTextValue and data set refreshes share one path. Listeners are tracked by interface class
 * name, so removeAllListeners can detach them through reflection; destroy unhooks the data set and
 * drops its references.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

public class tcCheckBox extends JCheckBox implements tcDataAware,
                                                     tcToggleControl,
                                                     tcDataSetListener {
    /**
     * The strings written to the column for the checked and unchecked states; setTextValue
     * compares them after trimming and ignoring case.
     */
    private String selectedValue = "1";
    private String deSelectedValue = "0";
    protected transient tcDataSet dataSet;
    protected String columnName;
    /**
     * Set by select and deSelect, and cleared to empty when setTextValue receives blank text.
     */
    protected String textValue = "";
    protected tcToggleControlManager toggleControlManager;
    private String isCaption = null;
    private boolean ibRequired = false;
    private Hashtable ioListeners = new Hashtable();
    /**
     * When non-null, update applies this value in place of the column, so the box keeps it across
     * data set refreshes.
     */
    private String isValue;
    /**
     * Set by setParentWindow and cleared by destroy.
     */
    protected tcBaseForm ioParentWindow = null;

    public tcCheckBox() {
	// Goes through the overridden addItemListener; ioListeners is already initialized here, so
	// this internal listener is recorded too and removeAllListeners would detach it.
	this.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		OnItemStateChange(e);
	    }
	});

	init();
    }

    /**
     * Copies the binding, both value strings and the manager, but not the caption, required flag,
     * fixed value or parent window; setDataSet also registers the copy as a listener on the same
     * data set.
     */
    public tcDataAware dupe() {
	tcCheckBox moBox = new tcCheckBox();
	moBox.setDataSet(this.dataSet);
	moBox.setColumnName(getColumnName());
	moBox.setSelectedValue(getSelectedValue());
	moBox.setDeSelectedValue( getDeSelectedValue());
	moBox.setToggleControlManager(this.toggleControlManager);
	return moBox;
    }

    /**
     * Unregisters from the data set first so later events no longer reach this box, then drops the
     * listener table and other references.
     */
    public void destroy() {
	if (dataSet != null) {
	    dataSet.removeDataSetListener(this);
	    dataSet = null;
	}

	if (ioListeners != null) {
	    ioListeners.clear();
	    ioListeners = null;
	}

	ioParentWindow = null;
	this.toggleControlManager = null;
    }

    public void setParentWindow(tcBaseForm poParent) {
	ioParentWindow = poParent;
    }

    public void print(Graphics poGraphics) {
	String s = this.getText();
	poGraphics.setColor(Color.gray);

	// The square's side is the font height minus 2; with a height of 14, bsize is 12, the square
	// is drawn at (1,1), and the tick runs from (1,7) down to (1,13), then up to (13,1).
	int bsize = poGraphics.getFontMetrics().getHeight() - 2;
	poGraphics.drawRect(1, 1, bsize, bsize);

	if (this.isSelected()) {
	    poGraphics.setColor(Color.black);
	    poGraphics.drawLine(1, 1 + bsize / 2, 1, bsize + 1);
	    poGraphics.drawLine(1, bsize + 1, bsize + 1, 1);
	}

	if ((s != null) && (!s.trim().equals(""))) {
	    poGraphics.setColor(Color.black);
	    // The text starts just right of the square, at x = bsize + 2, with its baseline at the
	    // font height.
	    poGraphics.drawString(s, bsize + 2, poGraphics.getFontMetrics().getHeight());
	}
    }

    protected void init() {
	tcDefaults.initialize(this, false, false);
    }

    protected void setFontInternal(Font f) {
	super.setFont(f);
    }

    protected void setForegroundInternal(Color c) {
	super.setForeground(c);
    }

    public void setFont(Font f) {
	tcDefaults.handleIllegalFontChanges(this);
    }

    public void setForeground(Color c) {
	tcDefaults.handleIllegalForegroundChanges(this);
    }

    /**
     * Unregisters from the previous data set first so its events stop; update then loads the
     * column value if the new set is open and a column is named.
     */
    public void setDataSet(tcDataSet qds) {
	if (dataSet != null) {
	    dataSet.removeDataSetListener(this);
	}

	this.dataSet = qds;

	if (dataSet != null) {
	    dataSet.addDataSetListener(this);
	}

	update();
    }

    public tcDataSet getDataSet() {
	return dataSet;
    }

    public void setColumnName(String colname) {
	this.columnName = colname;
	update();
    }

    public String getColumnName() {
	return columnName;
    }

    public String getTextValue() {
	return textValue;
    }

    public void setTextFromLookup(String text) {
	setTextValue(text);
    }

    public boolean postToDataSet(boolean pbValidate) {
	return post(pbValidate);
    }

    public void setSelectedValue(String value) {
	this.selectedValue = value;
    }

    public String getSelectedValue() {
	return this.selectedValue;
    }

    public void setDeSelectedValue(String value) {
	this.deSelectedValue = value;
    }

    public String getDeSelectedValue() {
	return this.deSelectedValue;
    }

    public boolean isSelected() {
	return super.isSelected();
    }

    /**
     * If the box was unchecked, setSelected fires the item listener, which re-enters select, so
     * internalSelect and the manager notification run once inside that call and then again here.
     */
    public void select() {
        if(!isSelected()) {
            setSelected(true);
        }
        internalSelect();
        if(toggleControlManager != null) {
            toggleControlManager.notifySelectionMade(this);
        }
    }

    public void deSelect() {
	// The manager can veto deselection, for example to keep one member of a group selected; the
	// box is then kept selected; one the user has just unchecked is checked again.
	if ((this.toggleControlManager != null) &&
		(!this.toggleControlManager.checkDeSelectionAllowed(this))) {
	    if (!this.isSelected() && getSelectedValue().equals(this.textValue)) {
		this.setSelected(true);
	    }
	    return;
	}

	    // As in select, unchecking fires the item listener, which re-enters deSelect before
	    // internalDeSelect runs here.
	    if(this.isSelected()) {
            this.setSelected(false);
            }
	    internalDeSelect();
    }

    public void setToggleControlManager(tcToggleControlManager manager) {
	this.toggleControlManager = manager;
    }

    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
	// Refreshes only for state codes 2 or 8, and skips event codes 32 and 256 even in those
	// states.
	if (((poDataSetEvent.getStateCode() == 2) ||
		(poDataSetEvent.getStateCode() == 8)) &&
		(poDataSetEvent.getEventCode() != 32) &&
		(poDataSetEvent.getEventCode() != 256)) {
	    update();
	}
    }

    public void setTextValue(String text) {
	// Checks the selected string first, then the deselected string, then blank text; with the
	// defaults, " 1 " selects, "0" deselects, "" deselects and then empties textValue, and
	// anything else, such as "Y", changes nothing. text must not be null.
	if (text.trim().toUpperCase().equals(getSelectedValue().trim().toUpperCase())) {
	    this.select();
	}
	else if (text.trim().toUpperCase().equals(getDeSelectedValue().trim().toUpperCase())) {
	    this.deSelect();
	}
	else if (text.trim().equals("")) {
	    this.deSelect();
	    this.textValue = "";
	}
    }

    public void setValue(String psValue) {
	// A null value is stored but not applied, which lets update read from the column again.
	this.isValue = psValue;
	if (isValue != null) this.setTextValue(isValue);
    }

    public String getValue() {
	return this.isValue;
    }

    /**
     * Does nothing until both a data set and a column are set and the set is open. A fixed value
     * takes priority; otherwise the column text is applied only when it differs from what the box
     * would post, so an unchanged column does not run select or deSelect again. When
     * getDisplayText returns null, the box is left as it is.
     */
    protected void update() {
	if ((dataSet == null) || (columnName == null)) {
	    return;
	}

	if (!dataSet.isOpen()) {
	    return;
	}

	if (isValue != null) {
	    this.setTextValue(isValue);
	    return;
	}

	String s = getDisplayText();

	if ((s != null) && !s.equals(getPostingValue())) {
	    setTextValue(s);
	}
    }

    /**
     * Returns true without writing when the box is unbound, the set is closed, or pbValidate is
     * false, so postToDataSet(false) never writes. It fails only when the box is required and
     * textValue is blank, and otherwise writes the value given by the checked state.
     */
    protected boolean post(boolean pbValidate) {
	if ((dataSet == null) || (columnName == null) || (!pbValidate)) {
	    return true;
	}

	if (!dataSet.isOpen()) {
	    return true;
	}

	if (ibRequired && getTextValue().trim().equals("")) {
	    return false;
	}

	    dataSet.setDisplayText(columnName, getPostingValue());
	    return true;
    }

    /**
     * Both user clicks and programmatic setSelected calls arrive here.
     */
    protected void OnItemStateChange(ItemEvent e) {
    	if(e.getStateChange() == ItemEvent.SELECTED){
			select();
		} else if(e.getStateChange() == ItemEvent.DESELECTED){
			deSelect();
		}
    }

    protected void internalSelect() {
	this.textValue = getSelectedValue();
    }

    protected void internalDeSelect() {
	this.textValue = getDeSelectedValue();
    }

    /**
     * Follows the actual checked state, not textValue, so it can differ from textValue after a
     * vetoed deselection or a blank input.
     */
    protected String getPostingValue() {
	if (!isSelected()) {
	    return getDeSelectedValue();
	}

	return getSelectedValue();
    }

    public String getQueryValue() {
	return getTextValue();
    }

    public void setRequired(boolean required) {
	ibRequired = required;
    }

    public boolean isRequired() {
	return ibRequired;
    }

    public void setCaption(String text) {
	isCaption = text;
    }

    /**
     * Falls back to the column name, then to an empty string.
     */
    public String getCaption() {
	if (isCaption == null) {
	    if (columnName == null) {
		return "";
	    } else {
		return columnName;
	    }
	} else {
	    return isCaption;
	}
    }

    /**
     * The table is created with the object; once destroy sets it to null, later adds and removes
     * are not recorded.
     */
    public void addListener(Object listener, String className) {
	    if (ioListeners == null)
		    return;

	    ioListeners.put(listener, className);
    }

    public void removeListener(Object listener, String className) {
	    if (ioListeners == null)
		    return;

	    ioListeners.remove(listener);
    }

    public void removeAllListeners() {
	    if (ioListeners == null)
		    return;

	    Enumeration e = ioListeners.keys();

	    while (e.hasMoreElements()) {
		    Object listener = e.nextElement();
		    String className = ioListeners.get(listener).toString();
		    enableListener(listener, className, "remove");
	    }
    }

    /**
     * Uses the same matching as tcButton: public methods named with the given prefix and taking
     * one parameter whose type has the recorded class name; errors are printed and swallowed.
     */
    private void enableListener(Object listener, String className, String operation) {
	    try {
		    Object[] moParams = { listener };
		    Class myClass = this.getClass();
		    Method[] moMethods = myClass.getMethods();

		    for (int i = 0; i < moMethods.length; i++) {
			    if (moMethods[i].getName().startsWith(operation)) {
				    Class[] moClasses = moMethods[i].getParameterTypes();

				    if (moClasses.length == 1) {
					    if (moClasses[0].getName().equals(className)) {
						    moMethods[i].invoke(this, moParams);
					    }
				    }
			    }
		    }
	    }
	    catch (Exception e) {
		    e.printStackTrace();
	    }
    }

    public void addActionListener(ActionListener l)  {
	    addListener(l, "java.awt.event.ActionListener");
	    super.addActionListener(l);
    }

    public void removeActionListener(ActionListener l)  {
	    removeListener(l, "java.awt.event.ActionListener");
	    super.removeActionListener(l);
    }

    public void addChangeListener(ChangeListener l)  {
	    addListener(l, "javax.swing.event.ChangeListener");
	    super.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l)  {
	    removeListener(l, "java.swing.event.ChangeListener");
	    super.removeChangeListener(l);
    }

    public void addItemListener(ItemListener l)  {
	    addListener(l, "java.awt.event.ItemListener");
	    super.addItemListener(l);
    }

    public void removeItemListener(ItemListener l)  {
	    removeListener(l, "java.awt.event.ItemListener");
	    super.removeItemListener(l);
    }

    public void addFocusListener(FocusListener l)  {
	    addListener(l, "java.awt.event.FocusListener");
	    super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l)  {
	    removeListener(l, "java.awt.event.FocusListener");
	    super.removeFocusListener(l);
    }

    public void addKeyListener(KeyListener l)  {
	    addListener(l, "java.awt.event.KeyListener");
	    super.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l)  {
	    removeListener(l, "java.awt.event.KeyListener");
	    super.removeKeyListener(l);
    }

    public void addMouseListener(MouseListener l)  {
	    addListener(l, "java.awt.event.MouseListener");
	    super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l)  {
	    removeListener(l, "java.awt.event.MouseListener");
	    super.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l)  {
	    addListener(l, "java.awt.event.MouseMotionListener");
	    super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l)  {
	    removeListener(l, "java.awt.event.MouseMotionListener");
	    super.removeMouseMotionListener(l);
    }

    /**
     * Compares the box with the column. An unchecked box over a null column counts as unchanged;
     * an empty posting value that disagrees with the column's nullness counts as changed;
     * otherwise it is changed unless the posting value equals the column text. With the defaults:
     * checked over a null column gives true, and checked over "1" gives false. It needs a data set
     * whenever a column is set; exceptions are printed and give false.
     */
    public boolean isTextValueChanged() {
	if (columnName == null) {
	    return false;
	}

	try {
	    if (((getPostingValue().equals(deSelectedValue)) &&
		    (dataSet.isNull(columnName)))) {
		return false;
	    }

	    if (getPostingValue().equals("") != dataSet.isNull(columnName)) {
		return true;
	    }

	    if (getPostingValue().equals(getDisplayText())) {
		return false;
	    }

	    return true;
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
    }

    /**
     * Data type 10 is read as a string; any other type is read as an int and turned into text, so
     * 1 becomes "1". Errors are printed and give null, which update treats as nothing to apply.
     */
    protected String getDisplayText() {
	try {
	    if (dataSet.getDataType(columnName) == 10) {
		return dataSet.getString(columnName);
	    }

	    return String.valueOf(dataSet.getInt(columnName));
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
}

package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;

import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.JRadioButton;
import javax.swing.event.ChangeListener;

/**
 * This class is the base class for radio buttons that are meant to interact
 * with the data layer. The interaction with
 * {@link com.selmedor.xl.dataobj.tcDataSet} is done using the
 * {@link com.selmedor.xl.gui.base.tcDataAware} interface.
 */

public class tcRadioButton extends JRadioButton implements tcDataAware, tcToggleControl, tcDataSetListener {

    /**
     * Default pair posted for a bound column: "1" when selected, "0" when not; setTextValue()
     * compares input against these ignoring case and blanks.
     */
    private String selectedValue = "1";
    private String deSelectedValue = "0";

    protected transient tcDataSet dataSet;
    protected String columnName;
    protected String textValue = "";

    private String isCaption = null;
    private boolean ibRequired = false;

    /**
     * Maps each registered listener to the interface name it was added under, so
     * removeAllListeners() can find the matching remove method by reflection. Set to null by
     * destroy(), after which add and remove calls are ignored.
     */
    Hashtable ioListeners = new Hashtable();

    /**
     * In order to set focus to a tcBaseForm's first control, its parent
     * window has to be known.
     */
    protected tcBaseForm ioParentWindow = null;

    /**
     * Releases the dataSet, the listeners and the parent window.
     */
    public void destroy() {
        // Unregister first so the dataSet stops calling dataSetEvent() on a control that is being
        // discarded.
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
        }

        if(ioListeners != null) {
            ioListeners.clear();
            ioListeners = null;
        }

        ioParentWindow = null;
    }

    /**
     * Duplicate this tcRadioButton. <b>Note:</b> The tcDataAware
     * properties will transfer to the new control.
     *
     * @return tcDataAware - duplicated instance
     */
    public tcDataAware dupe() {
        // The copy shares this button's dataSet and button model, so selecting either button
        // selects both; its listener table and parent window are not copied.
        tcRadioButton moRB = new tcRadioButton();
        //Do dataAware stuff first.
        moRB.setDataSet(dataSet);
        moRB.setColumnName(getColumnName());
        moRB.setSelectedValue(getSelectedValue());
        moRB.setDeSelectedValue (getDeSelectedValue());
        moRB.setModel(getModel());
        return (tcDataAware)moRB;
    } // dupe()

    /**
     * Sets the parent window of this smart edit control.
     *
     * @param poParent The parent to set.
     */
    public void setParentWindow(tcBaseForm poParent) {
        ioParentWindow = poParent;
    } // setParentWindow()

    /**
     * Constructs a new tcRadioButton
     */
    public tcRadioButton() {
        super();

        // Keeps textValue in step with the selection whether it changes by user click, select(),
        // deSelect() or a shared model.
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                OnItemStateChange(e);
            }
        });

        // Runs after the item listener is attached, so any selection change made while applying
        // defaults already updates textValue.
        init();
    } // tcRadioButton

    /**
     * Does the initialization stuff like setting properties from
     * defaults.
     */
    protected void init() {
        tcDefaults.initialize(this,false,false);
    } // init()

    public void print(Graphics poGraphics) {
        // Draw the circle, fill it when selected, then draw the text
        int ax = poGraphics.getFontMetrics().getHeight() - 2;
        int bx = ax - 2;
        Dimension d = getSize();
        int offset = (d.height - ax) / 2;
        poGraphics.setColor(Color.black);
        poGraphics.drawOval(1, offset, ax, ax);
        if (isSelected()) poGraphics.fillOval(2, offset + 1, bx, bx);
        if (getText() != null && !getText().trim().equals("")) {
            poGraphics.drawString(getText(), ax + 2, poGraphics.getFontMetrics().getHeight());
        }
    } // print();

    /**
     * Sets the font bypassing the setFont() override.
     */
    protected void setFontInternal(Font f) {
        super.setFont(f);
    } // setFontInternal

    /**
     * Sets the foreground color bypassing the setForeground() override.
     */
    protected void setForegroundInternal(Color c) {
        super.setForeground(c);
    } // setForegroundInternal


    /**
     * Stub the default setFont() so that the look and feel does
     * not change this customically.
     */
    public void setFont(Font f) {
        // The font argument is ignored; fonts reach this control only through setFontInternal().
        tcDefaults.handleIllegalFontChanges(this);
    } // setFont

    /**
     * Stub the default setForeground() so that the look and feel does
     * not change this customically.
     */
    public void setForeground(Color c) {
        // The color argument is ignored; colors reach this control only through
        // setForegroundInternal().
        tcDefaults.handleIllegalForegroundChanges(this);
    } // setForeground


    /**
     * The DataSet this control is connected to. The control registers
     * itself as a listener of the dataSet and then attempts to load
     * its display text from it.
     *
     * @param qds tcDataSet the dataSet to associate with
     */
    public void setDataSet(tcDataSet qds) {
        // Detach from the old dataSet before attaching, so one control is never a listener of two
        // dataSets.
        if (dataSet != null) dataSet.removeDataSetListener(this);
        dataSet = qds;
        if (dataSet != null) dataSet.addDataSetListener(this);
        // Refresh at once so the control shows the new dataSet's value without waiting for an
        // event.
        update();
    } // setDataSet()

    /**
     * This will return the current tcDataSet.
     *
     * @return tcDataSet the assigned dataSet
     */
    public tcDataSet getDataSet() {
        return dataSet;
    }

    /**
     * The name of the dataSet column this control is bound to. The getTextValue()
     * method will return either the selectedValue or the deSelectedValue depending
     * on whether the radio button is chosen.
     *
     * @param colname String name of the dataSet column
     */
    public void setColumnName(String colname) {
        columnName = colname;
        update();
    } // setColumnName()

    /**
     * Will return the current column this object is bound to.
     *
     * @return String - thc current column name.
     */
    public String getColumnName() {
        return columnName;
    }

    /**
     * Returns the current textValue. This value is what the control would
     * post to the dataset if he lookup were to be invoked.
     *
     * @return String - the current textValue to be edited or posted.
     */
    public String getTextValue() {
        return textValue;
    } // getTextValue()

    /**
     * This is called by the lookup manager to set the "true" text value.
     *
     * @param text String the "translated" value
     */
    public void setTextFromLookup(String text) {
        setTextValue(text);
    } // setTextFromLookup()

    /**
     * Selects the tcRadioButton when the text matches the SelectedValue and
     * deselects it when the text matches the DeSelectedValue (both ignoring
     * case and surrounding blanks). Empty text deselects the control and
     * clears the textValue; any other text is ignored.
     *
     * @param psText String the text to be displayed.
     */
    public void setTextValue(String psText) {
        // psText must not be null, and the selected and deselected values must be non-null. The
        // selected value is tested first, so if both values are equal the button is selected.
        if (psText.trim().toUpperCase().equals(getSelectedValue().trim().toUpperCase()))
            select();
        else if (psText.trim().toUpperCase().equals(getDeSelectedValue().trim().toUpperCase())) {
            deSelect();
            // A button that its button group keeps selected keeps the selected value.
            if (!isSelected()) textValue = getDeSelectedValue();
        }
        else if (psText.trim().equals("")) {
            // Blank text clears textValue after deSelect(), overriding the deselected value that
            // the item listener set, so a required check in post() sees it as empty.
            deSelect();
            textValue = "";
        }
    } // setTextValue

    /**
     * This is called when posting the data to the dataObj. This control will
     * take the responsibility for performing any validations.
     *
     * @return boolean returns true if post successful
     */
    public boolean postToDataSet(boolean pbValidate) {
        return post(pbValidate);
    } // postToDataSet

    /**
     * A value set "manually"; when present it takes precedence over the
     * dataSet's value in update().
     */
    private String isValue;

    /**
     * Stored before being applied, so later update() calls keep reapplying it instead of reading
     * the dataSet.
     */
    public void setValue(String psValue) {
        isValue = psValue;
        if (isValue != null) setTextValue(isValue);
    } // setValue()

    public String getValue() {
        return isValue;
    } // getValue()

    /**
     * Sets the value of this tcRadioButton that counts as selected.
     * <b>Note:</b> when the control is selected, it will return this value as
     * its textValue. If the control is NOT selected, it will return
     * the tcDeselectedValue.
     *
     * @param value the value that will be the selected value.
     */
    public void setSelectedValue(String value) {
        selectedValue = value;
    } // setSelectedValue()

    /**
     * Accessor method for the selectedValue.
     *
     * @return String - the value that the radio button considers selected.
     */
    public String getSelectedValue() {
        return selectedValue;
    } // getSelectedValue()


    /**
     * Sets the this radio button's tcDeSelectedValue. When the radio
     * button is part of a set, only 1 button can be selected. Therefore
     * this value is used to store the value of the this radio button when it is
     * not selected.
     *
     * @param value The value to store if NOT selected.
     */
    public void setDeSelectedValue(String value) {
        deSelectedValue = value;
    } //setDeSelectedValue ()

    /**
     * Accessor method for the deSelectedValue.
     *
     * @return String - the value that the radio button considers to be un-selected.
     */
    public String getDeSelectedValue() {
        return deSelectedValue;
    } // getDeSeletedValue()

    /**
     * This method will select the radio button.
     */
    public void select() {
        setSelected(true);
    } // select ()

    /**
     * This method will deSelect the radio button.
     */
    public void deSelect() {
        setSelected(false);
    } // deSelect()

    /**
     * The DataSet will fire DataSetEvents to all DataSetUser objects.
     *
     * @param poDataSetEvent DataSetEvent that has been fired to us
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
        // Refreshes only for state codes 2 and 8, skipping event codes 32 and 256.
        if ((poDataSetEvent.getStateCode() == 2 || poDataSetEvent.getStateCode() == 8)
                && poDataSetEvent.getEventCode() != 32
                && poDataSetEvent.getEventCode() != 256)
            update();
    } // dataSetEvent

    /**
     * Updates this from the dataSet to which it is assigned and the passed columnName
     */
    protected void update() {
        // Nothing can be read until both the dataSet and the column are known and the dataSet is
        // open.
        if (dataSet == null || columnName == null) return;
        if (!dataSet.isOpen()) return;
        if (isValue != null) {
            setTextValue(isValue);
            return;
        }

        String s = getDisplayText();
        // Skips the write when the dataSet already holds what this control would post, so no item
        // events fire for an unchanged value. A null result from a failed read leaves the control
        // as it is.
        if (s != null && !s.equals(getPostingValue()))
            setTextValue(s);
    } // update()

    /**
     * Posts the text of this control to the dataSet. Nothing is posted
     * unless pbValidate is true.
     */
    protected boolean post(boolean pbValidate) {
        // With pbValidate false the method reports success without writing anything.
        if (dataSet == null || columnName == null || !pbValidate)
            return true;
        if (!dataSet.isOpen()) return true;
        // A required control whose textValue is blank refuses to post; the dataSet is left
        // unchanged.
        if (ibRequired && pbValidate && getTextValue().trim().equals(""))
            return false;
        // Posts the selected or deselected value from the live selection state rather than
        // textValue.
        dataSet.setDisplayText(columnName, getPostingValue());
        return true;
    } // post

    /**
     * Handles item state changes of this radio button, updating the
     * textValue when it is selected or deSelected.
     *
     * @param e The ItemEvent that has been fired.
     */
    protected void OnItemStateChange(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            internalSelect();
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            internalDeSelect();
        }
    } // OnItemStateChange()

    /**
     * This method will perform the internal selection of the control.
     */
    protected void internalSelect() {
        textValue = getSelectedValue();
    } // internalSelect()

    /**
     * This method will perform the internal deSelection of the control.
     */
    protected void internalDeSelect() {
        textValue = getDeSelectedValue();
    } // internalDeSelect()

    protected String getPostingValue() {
        // Derived from isSelected() only, so it never yields the blank that setTextValue("")
        // stores in textValue.
        if (!isSelected()) return getDeSelectedValue();
        return getSelectedValue();
    } // getPostingValue()

    /**
     * Returns the value to be used in a query when this control
     * is used by a tcSmartQueryControl.
     *
     * @return String representing the value
     */
    public String getQueryValue() {
        return getTextValue();
    } // getQueryValue()

////////////////////////////////////////
//
// tcFormControl interface implementation
//
///////////////////////////////////////

    /**
     * Sets whether this tcFormControl is required or not.
     *
     * @param required true when this control is required, false otherwise.
     */
    public void setRequired(boolean required) {
        ibRequired = required;
    } // setRequired()

    /**
     * Returns whether this is tcFormControl is required or not. This is usually
     * read from configuration.
     *
     * @return boolean true when this control is required, false otherwise.
     */
    public boolean isRequired() {
        return ibRequired;
    } // isRequired()

    /**
     * Sets a caption for this control. By default a control uses its column name
     * as caption.
     */
    public void setCaption(String text) {
        isCaption = text;
    } // setCaption()

    /**
     * Gets the caption for this control.
     * Defaults to using the column name as caption.
     *
     * @return a String representing the column name of this control
     *         or null if no column name set.
     */
    public String getCaption() {
        if (isCaption == null) {
            if (columnName == null) return null;
            return columnName;
        } else
            return isCaption;
    } // getCaption()

    /**
     * Returns true if the display text value the control has received vie its
     * dataset is different from the textValue contained in this object
     * This is useful when validating controls that are "dirty" as long as
     * they have not actually been posted yet to the Dataset they are attached to.
     */
    public boolean isTextValueChanged() {
        // Needs a non-null dataSet as well; otherwise the exception is caught and false is
        // returned.
        if (columnName == null) return false;
        try {
            // An unselected button over a null column counts as unchanged, so a fresh record is
            // not dirty.
            if (getPostingValue().equals(deSelectedValue) && dataSet.isNull(columnName)) return false;
            // Changed when exactly one of posting value and column is empty or null.
            if (getPostingValue().equals("") != dataSet.isNull(columnName)) return true;
            if (getPostingValue().equals(getDisplayText())) return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    } // isTextValueChanged()

    /**
     * Returns the display text of the bound column, read as a String for
     * string columns and as an int otherwise. Returns null if reading fails.
     */
    protected String getDisplayText() {
        try {
            // Type code 10 is read as a string; any other type is read through getInt() and turned
            // into text, e.g. 1 becomes "1".
            if (dataSet.getDataType(columnName) == 10)
                return dataSet.getString(columnName);
            else
                return String.valueOf(dataSet.getInt(columnName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    } // getDisplayText()

/////////////////////////////
//
// EventListener Enable/Disable
//
/////////////////////////////

    public void addListener(Object listener, String className) {
        if (ioListeners == null) return;
        ioListeners.put(listener, className);
    } // addListener

    public void removeListener(Object listener, String className) {
        if (ioListeners == null) return;
        ioListeners.remove(listener);
    } // removeListener

    public void removeAllListeners() {
        if (ioListeners == null) return;
        Enumeration e = ioListeners.keys();
        Object listener;
        String className;

        while (e.hasMoreElements()) {
            listener = (Object) e.nextElement();
            // The stored interface name selects which single-argument remove method to call for
            // this listener.
            className = ioListeners.get(listener).toString();
            enableListener(listener, className, "remove");
        }
    } // removeAllListeners

    /**
     * Calls every public method of this class whose name starts with operation and whose only
     * parameter type is className. Failures are printed and the remaining listeners are still
     * processed.
     */
    private void enableListener(Object listener, String className, String operation) {
        try {
            Object[] moParams = {listener};
            Class myClass = this.getClass();
            Method[] moMethods = myClass.getMethods();
            Class[] moClasses;

            for (int i = 0; i < moMethods.length; i++)
                if (moMethods[i].getName().startsWith(operation)) {
                    moClasses = moMethods[i].getParameterTypes();
                    if (moClasses.length == 1 &&
                            moClasses[0].getName().equals(className))
                        moMethods[i].invoke(this, moParams);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // enableListener

    public void addActionListener(ActionListener l) {
        addListener(l, "java.awt.event.ActionListener");
        super.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        removeListener(l, "java.awt.event.ActionListener");
        super.removeActionListener(l);
    }

    public void addChangeListener(ChangeListener l) {
        addListener(l, "javax.swing.event.ChangeListener");
        super.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        // Only the listener key is used when removing from the table, so the class name given here
        // does not affect removal.
        removeListener(l, "java.swing.event.ChangeListener");
        super.removeChangeListener(l);
    }

    public void addItemListener(ItemListener l) {
        addListener(l, "java.awt.event.ItemListener");
        super.addItemListener(l);
    }

    public void removeItemListener(ItemListener l) {
        removeListener(l, "java.awt.event.ItemListener");
        super.removeItemListener(l);
    }

    public void addFocusListener(FocusListener l) {
        addListener(l, "java.awt.event.FocusListener");
        super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
        removeListener(l, "java.awt.event.FocusListener");
        super.removeFocusListener(l);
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

} // tcRadioButton

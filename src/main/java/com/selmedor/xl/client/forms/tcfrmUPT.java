/*
 * Edits the definitions of user-defined fields stored in the upt table, each tied to a form
 * through lookup values, with a child grid of allowed values from upl below the main fields.
 * jbInit sets up the main query, the bound fields and the child panel, and a constructor or one of
 * the loadFor methods must run it before the form is used. Data set events and data type combo
 * changes both lead to boxChange, which decides whether the size field and the child value buttons
 * can be used. okayToSave and okayToDelete gate persistence; the save confirmations are shown
 * later on the event thread and replayed through OnSave, steered by the two check flags.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Registers itself as a listener on its own data set in jbInit, so moving between records or
 * adding one drives the field state through dataSetEvent.
 */
public class tcfrmUPT extends tcfrmMain implements tcDataSetListener
{

    tcGroupBox tcGroupBox1 = new tcGroupBox();
    tcGroupBox tcGroupBox2 = new tcGroupBox();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();

    tcLookupField dfsUptFormName = new tcLookupField();
    tcLookupLabel lbUptFormName = new tcLookupLabel("Form Name");

    tcTextField dhfsUptKeyName = new tcTextField();
    tcTextField dhfsUptKey = new tcTextField();

    tcDataComboBox cmbUptDataType = new tcDataComboBox();
    tcLabel lbUptDataType = new tcLabel("DataType");

    tcLabel lbUptPropertyName = new tcLabel("Label");
    tcLabel lbUptSize = new tcLabel("Field Size");
    tcLabel lbUptSequence = new tcLabel("Sequence");

    tcTextField dfsUptPropertyName = new tcTextField();
    tcTextField dhfsUptDataType = new tcTextField();
    tcTextField dhfsUptTableName = new tcTextField();
    tcTextField dfsUptSize = new tcTextField();
    tcTextField dfsUptSequence = new tcTextField();

    tcTabbedPane ioTabs = new tcTabbedPane();

    /**
     * Cleared only after the user confirms a size reduction, so the replayed OnSave skips that
     * prompt; it is set back to true on cancel or once a save passes every check.
     */
    boolean ibCheckFieldSize = true;
    /**
     * Cleared only after the user confirms a duplicate property name, and reset the same way as
     * ibCheckFieldSize.
     */
    boolean ibCheckForDuplicates = true;

    /**
     * Runs boxChange on a later turn of the event queue, after the current item event has finished
     * dispatching.
     */
    ItemListener listen = new ItemListener(){

        public void itemStateChanged(ItemEvent e){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    boxChange();
                }
            });

        }

    };

    /**
     * Child panel whose value buttons are enabled only while its link column holds a non-blank
     * value on an open data set and the lookup check also passes.
     */
    tcChildTablePanel chtUplValues = new tcChildTablePanel()
    {

        public void dataSetEvent(tcDataSetEvent poDataSetEvent)
        {
            if(columnName != null && dataSet.isOpen() == true)
            {
                try
                {
                    // A blank or whitespace-only link value disables the buttons, and an exception
                    // while reading it disables them too.
                    if(dataSet.getString(columnName).trim().equals("") == false && checkForLookup() == true)
                        setButtonsEnabled(true);
                    else
                        setButtonsEnabled(false);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    setButtonsEnabled(false);
                }

                // Runs whenever the data set is open, whatever the outcome of the button check.
                populate();
            }
            else
            {
                setButtonsEnabled(false);
            }
        }

    };

    public tcfrmUPT()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other constructors, this one marks initialisation complete after a successful
     * jbInit.
     */
    public tcfrmUPT(tcBaseForm poParent)
    {
        super(poParent);
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With false, jbInit is skipped, so a caller can build the form bare and then call loadFor,
     * which runs jbInit itself.
     */
    public tcfrmUPT(boolean pbInit)
    {
        if(pbInit)
        {
            try
            {
                jbInit();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void jbInit()
        throws Exception
    {
        // Joins each upt row to two lookup values. form_lkv must have a decoded value equal to
        // upt_table_name, and its lookup field must equal upt_key_name. data_lkv must have a
        // decoded value equal to upt_datatype and belong to the DataType lookup type. The WHERE
        // filter on data_lku makes the outer join act as inner, so rows lacking either match drop
        // out of the list.
        setQueryString("select upt_key, upt_sequence, form_lkv.lkv_decoded as lkv_decoded, upt_table_name, data_lkv.lkv_encoded as data_encoded, form_lkv.lkv_encoded as name, upt_key_name, upt_property_name, upt_datatype, upt_rowver, upt_note, upt_size, form_lku.lku_field as lku_field from upt,  lkv form_lkv, lku form_lku, lkv data_lkv left outer join  lku data_lku on data_lku.lku_key=data_lkv.lku_key where data_lku.lku_type_string_key = 'Lookup.User Defined Field Definition.DataType' and form_lku.lku_key=form_lkv.lku_key  and data_lkv.lkv_decoded = upt_datatype and form_lkv.lkv_decoded = upt_table_name and form_lku.lku_field = upt_key_name");
        // The name, caption and width arrays are parallel, one entry per grid column, so they must
        // change together.
        setColumnNames(new String[] {
            "name", "upt_property_name", "data_encoded", "upt_size"
        });
        setColumnCaptions(new String[] {
            "Form Name", "Field Name", "DataType", "Field Size"
        });
        setColumnWidths(new int[] {
            120, 150, 100, 100
        });
        setKeyNames(new String[] {
            "upt_key"
        });
        setDataObjName("com.selmedor.xl.client.dataobj.tcUPTClient");
        setRowverNames(new String[] {
            "upt_rowver"
        });
        setNotesColumnName("upt_note");
        getDataSet().addDataSetListener(this);
        setLayout(borderLayout1);
        tcGroupBox1.setLayout(xYLayout1);
        tcGroupBox1.setTitle("User Defined Fields");
        tcGroupBox2.setLayout(new BorderLayout());
        tcGroupBox2.setTitle("Values");
        add(tcGroupBox1, "North");
        add(tcGroupBox2, "Center");
        tcGroupBox1.add(lbUptFormName, new XYConstraints(75, 10, -1, -1));
        tcGroupBox1.add(dfsUptFormName, new XYConstraints(150, 10, 150, -1));
        // The hidden helper fields are added with no position; they stay invisible and exist only
        // to carry bound column values.
        tcGroupBox1.add(dhfsUptKeyName, null);
        tcGroupBox1.add(dhfsUptTableName, null);
        tcGroupBox1.add(lbUptDataType, new XYConstraints(85, 35, -1, -1));
        tcGroupBox1.add(cmbUptDataType, new XYConstraints(150, 35, 150, -1));
        tcGroupBox1.add(lbUptPropertyName, new XYConstraints(103, 60, -1, -1));
        tcGroupBox1.add(dfsUptPropertyName, new XYConstraints(150, 60, 150, -1));
        tcGroupBox1.add(lbUptSize, new XYConstraints(83, 85, -1, -1));
        tcGroupBox1.add(dfsUptSize, new XYConstraints(150, 85, 150, -1));
        tcGroupBox1.add(lbUptSequence, new XYConstraints(83, 110, -1, -1));

        tcGroupBox1.add(dfsUptSequence, new XYConstraints(150, 110, 150, -1));
        tcGroupBox1.add(dhfsUptDataType, null);
        tcGroupBox1.add(dhfsUptKey, null);
        tcGroupBox2.add(chtUplValues, "Center");
        dhfsUptTableName.setVisible(false);
        dhfsUptKeyName.setVisible(false);
        dhfsUptKey.setVisible(false);
        dfsUptFormName.setColumnName("name");

        dhfsUptTableName.setColumnName("upt_table_name");
        dhfsUptKeyName.setColumnName("upt_key_name");
        dhfsUptDataType.setColumnName("upt_datatype");
        cmbUptDataType.setColumnName("data_encoded");
        dfsUptPropertyName.setColumnName("upt_property_name");
        dfsUptSize.setColumnName("upt_size");
        // Child rows are tied to the current definition through the upt_key column.
        chtUplValues.setQueryString("select upt_key, upl_key, upl_value, upl_rowver from upl");
        chtUplValues.setColumnName("upt_key");
        chtUplValues.setColumnNames(new String[] {
            "upl_value"
        });
        chtUplValues.setColumnCaptions(new String[] {
            "Value"
        });
        chtUplValues.setColumnWidths(new int[] {
            400
        });
        chtUplValues.setEditorClassName("com.selmedor.xl.client.editors.tcedtUptUpl");
        dfsUptFormName.setLookupQuery("select lkv_encoded, lkv_decoded, lku_field from lku lku left outer join lkv lkv on lku.lku_key=lkv.lku_key where lku_type_string_key = 'Lookup.User Defined Field Definition.FormName'");
        dfsUptFormName.setLookupColumnName("lkv_encoded");
        dfsUptFormName.setColumnCaptions(new String[] {
            "Form Name"
        });
        dfsUptFormName.setColumnNames(new String[] {
            "lkv_encoded"
        });
        dfsUptFormName.setRequired(true);
        dfsUptFormName.setCaption("Form name");
        // Picking a form copies lku_field into the hidden key name and lkv_decoded into the hidden
        // table name. These two values, with the property name, are what checkForDuplicates
        // compares.
        dfsUptFormName.addDataField(dhfsUptKeyName, "lku_field");
        dfsUptFormName.addDataField(dhfsUptTableName, "lkv_decoded");
        dfsUptFormName.setColumnWidths(new int[] {
            150
        });
        cmbUptDataType.setLookupQuery("select lkv_encoded, lkv_decoded from lku lku left outer join lkv lkv on lkv.lku_key=lku.lku_key where lku_type_string_key = 'Lookup.User Defined Field Definition.DataType' ");
        cmbUptDataType.setLookupColumnName("lkv_encoded");
        cmbUptDataType.setRequired(true);
        cmbUptDataType.setCaption("Data type");
        // The combo shows the encoded data type but copies the decoded value into the hidden
        // upt_datatype field. That stored value is what dataSetEvent and checkForLookup test.
        cmbUptDataType.addDataField(dhfsUptDataType, "lkv_decoded");
        cmbUptDataType.addItemListener(listen);
        dhfsUptDataType.setVisible(false);
        dfsUptPropertyName.setRequired(true);
        dfsUptPropertyName.setCaption("Property Name");
        dhfsUptKey.setColumnName("upt_key");
        dfsUptSequence.setColumnName("upt_sequence");
        // The form name cannot be edited by hand and is filled by loadFor.
        dfsUptFormName.setEnabled(false);
        dfsUptFormName.setEditable(false);
        dfsUptFormName.setLookupEnabled(false);
        dfsUptSequence.setEnabled(false);
        dfsUptSequence.setEditable(false);
        enableDelete(0);
    }

    /**
     * Prepares the form for the table value st. It runs jbInit, then finds the FormName lookup row
     * whose decoded value equals st and fills the form name and key name from it, so a new
     * definition starts tied to that form.
     */
    public void loadFor(tcBaseForm poParent, String st)
    {
        setParentWindow(poParent);
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            setInitComplete(false);
        }
        dhfsUptTableName.setValue(st);
        tcDataSet qds = new tcDataSet();
        try
        {
            // st is escaped by escapeSql before it is placed inside the quoted literal.
            qds.setQuery(getDatabase(), "select lkv_encoded, lkv_decoded, lku_field from lku lku left outer join lkv lkv on lkv.lku_key=lku.lku_key where lku_type_string_key=" + "'Lookup.User Defined Field Definition.FormName' and lkv_decoded = " + "'" + escapeSql(st) + "'");
            qds.executeQuery();
            dfsUptFormName.setValue(qds.getDisplayText("lkv_encoded"));
            dhfsUptKeyName.setValue(qds.getDisplayText("lku_field"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens an existing definition. The key is placed in the hidden upt_key field before OnQuery
     * runs, then the form name, key name and table name are refilled from the loaded row.
     */
    public void loadFor(tcBaseForm poParent, String st, String key)
    {
        setParentWindow(poParent);
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            setInitComplete(false);
        }
        dhfsUptKey.setTextValue(key);
        OnQuery();
        try
        {
            dfsUptFormName.setValue(getDataSet().getString("name"));
            dhfsUptKeyName.setValue(getDataSet().getString("upt_key_name"));
            dhfsUptTableName.setValue(getDataSet().getString("upt_table_name"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        dfsUptFormName.setEnabled(false);
        dfsUptFormName.setLookupEnabled(false);
    }

    /**
     * Returns false whenever a confirmation dialog is queued. The real save then happens only if
     * the user presses OK, which changes a flag and calls OnSave again.
     */
    public boolean okayToSave()
    {
        boolean isUpdate = true;

        int mnSize = -1;
        try {

          // Blank or non-numeric size text becomes 0. For example, clearing the size of a saved
          // field whose stored size is 50 counts as shrinking it from 50 to 0 and brings up the
          // warning.
          mnSize = Integer.valueOf(dfsUptSize.getTextValue()).intValue();
        }catch (NumberFormatException nf) { mnSize = 0; }

        try
        {

            // A blank key marks a record that was never saved, so it has no stored size to shrink.
            if(getDataSet().getString("upt_key").equals(""))
            {
                isUpdate = false;
            }
            // Example: stored size 50, entered 30, saved record, flag set: 30 < 50, so the warning
            // is queued.
            if(mnSize < getDataSet().getInt("upt_size") && isUpdate == true && ibCheckFieldSize)
            {
                // The dialog runs after this method returns. OK clears ibCheckFieldSize and calls
                // OnSave, which comes back here, skips the size check and goes on to the duplicate
                // check.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        int SizeOption = JOptionPane.showConfirmDialog(getFrame(),"You are about to make the 'Field Size' smaller, this may result in a loss of data, " +
                        "would you like to continue?", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

                        switch(SizeOption){
                        case JOptionPane.OK_OPTION:
                            ibCheckFieldSize = false;
                            OnSave();
                            return;
                        case JOptionPane.CANCEL_OPTION:
                            ibCheckFieldSize = true;
                            ibCheckForDuplicates = true;
                            return;
                        default:
                            ibCheckFieldSize = true;
                            ibCheckForDuplicates = true;
                            return;
                        }


                    }
                });

                return false;
            }
        }
        catch(Exception e)
        {
            // Any failure while reading the stored row blocks the save.
            e.printStackTrace();
            return false;
        }

        // checkForDuplicates is called before the flag is tested, so its query runs even when the
        // flag is already cleared.
        if(checkForDuplicates() == true && ibCheckForDuplicates ){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    int option = JOptionPane.showConfirmDialog(getFrame(),"You are about to save a duplicate property name for this form, would you like to continue to save?"
                            ,"Alert",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);


                    switch(option){
                    case JOptionPane.OK_OPTION:
                        // After OK here, the replayed save passes both checks and reaches the
                        // branch that resets both flags.
                        ibCheckForDuplicates = false;
                        OnSave();
                        return;
                    case JOptionPane.CANCEL_OPTION:
                        ibCheckFieldSize = true;
                        ibCheckForDuplicates = true;
                        return;
                    default:
                        ibCheckFieldSize = true;
                        ibCheckForDuplicates = true;
                        return;
                    }


                }

            });
            return false;
        }
        else{
            // Both flags return to true, so the next save checks size and duplicates again.
            ibCheckFieldSize = true;
            ibCheckForDuplicates = true;
            return true;
        }

    }

    /**
     * The size field is editable only for the data type text String, Integer or float, compared
     * without regard to case. For any other type the size is cleared and locked.
     */
    public void boxChange(){
        if(cmbUptDataType.getTextValue().equalsIgnoreCase("String") || cmbUptDataType.getTextValue().equalsIgnoreCase("Integer") || cmbUptDataType.getTextValue().equalsIgnoreCase("float"))
        {
            dfsUptSize.setEditable(true);
        }
        else{
            dfsUptSize.setEditable(false);
            dfsUptSize.setTextValue("");

        }

        try {
            // An unsaved definition has no key for child values to link to, so the value buttons
            // stay off whatever the type.
            if(dhfsUptKey.getTextValue().equals("") == true){
                 chtUplValues.setButtonsEnabled(false);
                 return;
            }
         }catch (Exception e){
                 e.printStackTrace();
            }

        // Once the definition is saved, values can be edited only when its type text is Lookup.
        if(cmbUptDataType.getTextValue().equalsIgnoreCase("Lookup") == true)
        {
            chtUplValues.setButtonsEnabled(true);
        }
        else
        {
            chtUplValues.setButtonsEnabled(false);
        }
    }

    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
       // Acts only on state codes 2 or 8 and ignores event code 256.
       if((poDataSetEvent.getStateCode() == 2 ||poDataSetEvent.getStateCode() == 8) && poDataSetEvent.getEventCode() != 256){
       	try
        	{
        	    // A new record can choose any data type.
        	    if(getDataSet().getString("upt_key").equals(""))
        	    {
        	        cmbUptDataType.setEnabled(true);
        	        dfsUptSize.setEditable(true);

        	    }
        	    else
        	    {
        		    // A saved record keeps its data type. The size stays editable only for stored
        		    // codes 0, 1 and 2.
        		    cmbUptDataType.setEnabled(false);
        		    switch(getDataSet().getInt("upt_datatype") ){
        			    case(0):
        			    case(1):
        			    case(2):
                       dfsUptSize.setEditable(true);
                      break;

        			    default:
        			        dfsUptSize.setEditable(false);

        			}
        	    }
        	}
        	catch(Exception e)
        	{
        	    e.printStackTrace();
        	}
        	// boxChange runs after this method and has the final say. For instance, it clears and
        	// locks the size when the combo text is not String, Integer or float, even on a new
        	// record.
        	SwingUtilities.invokeLater(new Runnable(){
        	    public void run(){
        		boxChange();
        	    }

        	});

       }


    }

    /**
     * Tests the stored upt_datatype, not the combo text. It enables or disables the child buttons
     * as a side effect and returns whether the code is 3. If an exception is thrown it returns
     * false and leaves the buttons unchanged.
     */
    public boolean checkForLookup()
    {
        try
        {
            if(getDataSet().getString("upt_datatype").equalsIgnoreCase("3"))
            {
                chtUplValues.setButtonsEnabled(true);
                return true;
            }
            else
            {
                chtUplValues.setButtonsEnabled(false);
                return false;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts other upt rows with the same property name, table name and key name, leaving out the
     * current row by its upt_key. Any count above zero counts as a duplicate.
     */
    private boolean checkForDuplicates(){
        try {

            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(),"select count(*) as dups from upt where upt_property_name = '"
        	        + escapeSql(dfsUptPropertyName.getTextValue()) + "' and upt_table_name = '"
        	        + escapeSql(dhfsUptTableName.getTextValue()) + "' and " + " upt_key_name = '"
        	        + escapeSql(dhfsUptKeyName.getTextValue()) + "' and upt_key != " + getDataSet().getSqlText("upt_key"));

    	    ds.executeQuery();
        	if(ds.getInt("dups") == 0)
        	    return false;
        	else
        	    return true;

        } catch (Exception e){e.printStackTrace();}
        // A failed query returns false, so the save goes ahead without the duplicate prompt.
        return false;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        // A null value comes back as null, which the callers' string concatenation turns into the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Allows deletion only when no udp row references this upt_key. Message type 0 is
     * JOptionPane.ERROR_MESSAGE, and any exception blocks the delete.
     */
    public boolean okayToDelete()
    {
        tcDataSet qds = new tcDataSet();
        try
        {
            qds.setQuery(getDatabase(), "select count(*) as data from udp where upt_key = " + getDataSet().getSqlText("upt_key"));
            qds.executeQuery();
            if(qds.getInt("data") == 0)
                return true;
             else
                {
                    JOptionPane.showMessageDialog(getFrame(), "Can't delete user defined field, there is data for this field", "ALERT", 0);
                    return false;
                }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }



}

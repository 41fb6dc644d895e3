/*
 * Edits LKU lookup definitions in a top group box, and the lkv code rows of the current definition
 * in a tabbed child table. jbInit sets the master query, grid columns, keys and row version, binds
 * each editor to an LKU column, and configures the child panel on lku_key. Saving runs OnSave,
 * which calls validateAllASCIIFields to check code, field and every child lkv_encoded value. For
 * rows at data level 1 or 3 it then uses okayToSave and postAll; for other levels it uses
 * super.OnSave. okayToSave also applies the rules that tie lku_type to the field and required
 * columns.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JOptionPane;

public class tcfrmLKU extends tcfrmMain
{
    private tcLabel lbLKU_type_string_key  = new tcLabel();
    private tcTextField dfsLKU_type_string_key = new tcDisplayOnlyField();
	private tcLabel lbLKU_required  	   = new tcLabel();
	private tcCheckBox dfsLKU_required	   = new tcCheckBox();
    private tcLabel lbLKU_group  	= new tcLabel();
    private tcTextField dfsLKU_group = new tcTextField();
    /**
     * Radio group bound to lku_type; rbLookup stores "l" and rbField stores "f", the two values
     * okayToSave tests.
     */
    tcGroupPanel pnlRadioButton = new tcGroupPanel();
    tcRadioButton rbLookup = new tcRadioButton();
    tcRadioButton rbField = new tcRadioButton();
    private tcLabel lbLKU_field  	= new tcLabel();
    private tcTextField dfsLKU_field = new tcTextField();
    
    tcTabbedPane pnlChild = new tcTabbedPane();
    tcGroupBox pnlMain = new tcGroupBox();
    
    /**
     * Created in jbInit. validateAllASCIIFields reads its table data set, so jbInit must have run
     * before saving.
     */
    tcChildTablePanel pnlLKVChild = null;
    
    /**
     * Marks init complete only when jbInit finished without an exception; the no-argument
     * constructor below never sets it.
     */
    public tcfrmLKU( tcBaseForm poForm )
    {
        super(poForm);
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
    
    public tcfrmLKU()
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
    
    private void jbInit() throws Exception
    {
    	this.setLayout(new BorderLayout());
    	
        // lku_data_level is selected but is not listed in setColumnNames, so it is no grid column.
        // OnSave and okayToSave still read it from the data set.
        setQueryString("select lku_type_string_key, lku_key, lku_type, " +
		                " lku_group, lku_required, lku_field, lku_note, lku_rowver," +
		                "lku_data_level " +
		                " from LKU ");
        setColumnNames(new String[] {
        									"lku_type_string_key", "lku_type", 
        									                "lku_group", "lku_required", 
        									                "lku_field", "lku_note"
                        							});
		             setColumnWidths(new int[] {128, 60, 60, 60, 150, 120, 160});
		             setColumnCaptions(new String[] {
        											"Code", 
        											             "Lookup Type", 
        											                         "Group",
        											            "Required",
        											             "Field",
        											                   "Notes"
		                     });        
		             // lku_key identifies a row and is also the column the child lkv panel is set
		             // to.
		             setKeyNames(new String[] {"lku_key"});
		             setDataObjName( "com.selmedor.xl.client.dataobj.tcLKUClient");
		             setRowverNames( new String[] {"lku_rowver"});
		             setNotesColumnName("lku_note");
        
        XYLayout xYLayout = new XYLayout();
        pnlMain.setLayout(xYLayout);
		pnlMain.setTitle("Lookup Definition");
		this.add(pnlMain, BorderLayout.NORTH);
        lbLKU_type_string_key.setText("Code");
        dfsLKU_type_string_key.setColumnName("lku_type_string_key");
        
        rbLookup.setText("Lookup Type");
        rbLookup.setSelectedValue("l");
        
        rbField.setText("Field Type");
        rbField.setSelectedValue("f");
        
        pnlRadioButton.setLayout(new FlowLayout());
        pnlRadioButton.setColumnName("lku_type");
        pnlRadioButton.add(rbLookup);
        pnlRadioButton.add(rbField);
        pnlRadioButton.setCaption("Lookup Type");
    	pnlRadioButton.setRequired(true);
    	
        lbLKU_required.setText("Required");
        dfsLKU_required.setColumnName("lku_required");
        
        lbLKU_group.setText("Group");
        dfsLKU_group.setColumnName("lku_group");
        // Group starts required. OnSave clears this for data levels 1 and 3, and both okayToSave
        // and OnSave set it back for other levels.
        dfsLKU_group.setRequired(true);
        
        lbLKU_field.setText("Field");
        dfsLKU_field.setColumnName("lku_field");
        dfsLKU_required.setCaption("Required");
        pnlMain.setLayout(xYLayout);
        pnlMain.add(lbLKU_type_string_key, new XYConstraints(20, 20, 90, -1));
        pnlMain.add(dfsLKU_type_string_key, new XYConstraints(100, 20, 280, -1));
        
        pnlMain.add(lbLKU_field, new XYConstraints(20, 45, 80, -1));
        pnlMain.add(dfsLKU_field, new XYConstraints(100,45, 190, -1));
        
        pnlMain.add(pnlRadioButton,new XYConstraints(60, 70, -1, -1));
        
        pnlMain.add(lbLKU_required, new XYConstraints(20, 105, 80, -1));
        pnlMain.add(dfsLKU_required, new XYConstraints(100, 105, 70, -1));
        pnlMain.add(lbLKU_group, new XYConstraints(30, 130, 70, -1));
        pnlMain.add(dfsLKU_group, new XYConstraints(100, 130, 370, -1));

        this.add(pnlChild, BorderLayout.CENTER);
        
        pnlLKVChild = new tcChildTablePanel(){
        	
        	protected boolean save()
            {
        		return super.save();
            }
        };
        
        pnlLKVChild.setQueryString("select lkv_key,lku_key,lkv_encoded, lkv_decoded," +
			"lkv_rowver from lkv");
		pnlLKVChild.setColumnNames(new String[] {"lkv_encoded", "lkv_decoded"});
		pnlLKVChild.setColumnCaptions(new String[] {"Code Key", "Decode"});
		pnlLKVChild.setColumnWidths(new int[] {120, 120});
		pnlLKVChild.setColumnEditors(new tcDataAware[] {
				new tcTextField(), new tcTextField()});
		// The child panel's column is lku_key, the column that both the lku and lkv queries
		// select.
		pnlLKVChild.setColumnName("lku_key");
		pnlLKVChild.setDataObjName("com.selmedor.xl.client.dataobj.tcLKVClient");
		pnlLKVChild.setKeyNames(new String[] {"lkv_key"});
		pnlLKVChild.setRowverNames( new String[] { "lkv_rowver"});
		
        pnlChild.add(pnlLKVChild, "Lookup Code Information");
        
    }

    /**
     * Returns whether the current row may be saved. For data levels 1 and 3 it returns true only
     * when lku_field, lku_type, lku_required and lku_group all still equal the editor values, and
     * the type rules below are skipped; any difference shows an error and returns false. For other
     * levels, or when reading the data set throws, the type rules decide.
     */
    public boolean okayToSave()
    {
    	int dataLevel = 0;
			try {
				dataLevel = getDataSet().getInt("lku_data_level");
				// Data levels 1 and 3 only allow saving when none of these fields changed
				if(dataLevel == 1 || dataLevel == 3)
				{
					// Example: at level 3, a stored group "A" and an edited group "B" fail the
					// equality, so the save is refused even if every other field matches.
					if(getDataSet().getString("lku_field").equals(dfsLKU_field.getTextValue()) && getDataSet().getString("lku_type").equals(pnlRadioButton.getTextValue())
				    		&& getDataSet().getBoolean("lku_required") == dfsLKU_required.isSelected() && getDataSet().getString("lku_group").equals(dfsLKU_group.getTextValue())){
				    	return true;
				    }
					new tcErrorDialog(getFrame(), "Valdiation Error", "The security level for this data item indicates that it cannot be updated.");
					return false;
				}
				dfsLKU_group.setRequired(true);
			} catch (tcDataSetException e) {
				e.printStackTrace();
			}
		    // Either the bound value or the selected radio button triggers a rule, so an unsaved
		    // radio change counts. A Field type with an empty field is refused. A Lookup type
		    // whose required checkbox text value is "1" is also refused.
		    if(((pnlRadioButton.getTextValue().equals("f")) || rbField.isSelected()) && dfsLKU_field.getTextValue().equals("")){
		    	new tcErrorDialog(getFrame(), "Valdiation Error", "For Field type, Field column must be populated. ");
		           return false;
		    }
		    
		    else if(((pnlRadioButton.getTextValue().equals("l")) || rbLookup.isSelected()) && dfsLKU_required.getTextValue().equals("1")){
		    	new tcErrorDialog(getFrame(), "Valdiation Error", "For Lookup type, Require column can't be populated. ");
			    return false;
		    }
		    
		    else
		    
		    	return true;
		    		
		}
    
    /**
     * Runs the ASCII check first and returns without saving if it fails. For data levels 1 and 3
     * the group is made optional, okayToSave is checked and postAll(true) is called directly.
     * Every outcome on that path returns, so super.OnSave is never reached for those levels. Other
     * levels make the group required again and go through super.OnSave. If reading the data level
     * throws, the trace is printed and super.OnSave still runs.
     */
    public void OnSave()
    {
    	boolean mbSave = true;
    	mbSave = validateAllASCIIFields();
		 if(mbSave)
		{
    	try {
			int dataLevel = getDataSet().getInt("lku_data_level");
			if(dataLevel == 1 || dataLevel == 3)
			{
			dfsLKU_group.setRequired(false);
			boolean okeyToSave = okayToSave();
			if(!okeyToSave)
				return;
			if(!postAll(true))
				return;
			  	else
			   	return;
			}
			dfsLKU_group.setRequired(true);
		} catch (tcDataSetException e) {
			e.printStackTrace();
		}
    	super.OnSave();
		}
		else
		{
			return;
		}
        	
    }
    
    /**
     * When code or field fails, shows a single message and returns false without touching the
     * child rows. Otherwise walks every child lkv row and checks its lkv_encoded value, stopping
     * at the first failure.
     */
    private boolean validateAllASCIIFields() {
    	boolean bVerifyField = tcValidateString.validateASCIIString(dfsLKU_field.getText());
    	boolean bVerifyCode = tcValidateString.validateASCIIString(dfsLKU_type_string_key.getText());
    	boolean bVerifyLookupCode = true;
    	
        if(!bVerifyCode || !bVerifyField)

        	JOptionPane.showMessageDialog(this,
        			"Only English Characters are allowed for Code and Field Fields","Message",
					JOptionPane.ERROR_MESSAGE);
        else {
        	
        	try{
        		tcDataSet dataSet = pnlLKVChild.getTableDataSet();
				// Listeners are off while the loop moves the row cursor, and are turned back on
				// after it.
				dataSet.setListenersEnabled(false);
				for(int iRow = 0; iRow < dataSet.getRowCount(); iRow++)
				{	
					synchronized(this)
					{
						// Each row is clicked in the panel and made current in the data set before
						// its lkv_encoded value is read with getString.
						pnlLKVChild.rowClicked(iRow);
						dataSet.goToRow(iRow);
						bVerifyLookupCode = validateLookupCodeDefinition(dataSet.getString("lkv_encoded"));
						if(!bVerifyLookupCode){
							JOptionPane.showMessageDialog(this,
		        			"Only English Characters are allowed for Code Fields","Message",
							JOptionPane.ERROR_MESSAGE);
							break;
						}
						
					}
				}
				dataSet.setListenersEnabled(true);
        	}
        	catch(tcDataSetException e)
			{
				e.printStackTrace();
			}
	        
        	// With code and field valid, the result depends on the child rows. An exception leaves
        	// bVerifyLookupCode as set by the last row checked, or true if no row was checked.
        	return bVerifyField && bVerifyCode && bVerifyLookupCode;
        }
        
        return bVerifyField && bVerifyCode;

	}
    
    /**
     * Checks one lkv_encoded value with the same ASCII rule used for the code and field.
     */
    private boolean validateLookupCodeDefinition(String sCodeKey) {
    	boolean bVerifyCode = tcValidateString.validateASCIIString(sCodeKey);
    	
        return bVerifyCode;
	}
}

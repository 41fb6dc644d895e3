/*
 * Edits an object definition: its name, a table picked from sdk, whether it is ordered for a user
 * or an organization, its type and several flag checkboxes, each bound to a column of the object
 * table through the inherited tcfrmMain setup. Both constructors call jbInit, which puts the
 * definition panel at the top and an empty tabbed pane in the centre, then jbSetMainInfo, which
 * sets the query, grid columns, keys and row-version column and positions the fields. loadForObi
 * writes the obi key into a hidden field and runs the query only when a matching object row
 * exists. Exceptions from building or loading are printed and not rethrown.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

public class tcfrmObject extends tcfrmMain {

    private tcGroupBox pnlMain 						= new tcGroupBox();
    private tcTextField dhfsKey 					= new tcTextField();


    private tcLabel lbName 							= new tcLabel();
    private tcTextField dfsName						= new tcTextField();


    private tcLookupLabel lbSdkName 				= new tcLookupLabel();
    private tcLookupField dlsSdkName				= new tcLookupField();
    /**
     * Hidden holder for sdk_key, filled from the row picked in the table lookup.
     */
    private tcTextField dfhsSdkKey 					= new tcLookupField();


    /**
     * Radio panel bound to obj_order_for; each button carries the value it stands for.
     */
    private tcGroupPanel pnlOrderFor 				= new tcGroupPanel();
    private tcRadioButton rbOrderForUser 			= new tcRadioButton();
    private tcRadioButton rbOrderForOrg 			= new tcRadioButton();

    
    private tcLookupLabel lbType 					= new tcLookupLabel();
    private tcLookupField dlsType 					= new tcLookupField();

    
    private tcLabel lbAllowMultiple 				= new tcLabel();
    private tcCheckBox cbAllowMultiple 				= new tcCheckBox();

    
    private tcLabel lbSelfRequestAllowed 				= new tcLabel();
    private tcCheckBox cbSelfRequestAllowed 			= new tcCheckBox();


    private tcLabel lbAutoSave 				= new tcLabel();
    private tcCheckBox cbAutoSave 			= new tcCheckBox();

    private tcLabel lbAllowAll 				= new tcLabel();
    private tcCheckBox cbAllowAll 			= new tcCheckBox();

	
	private tcLabel lbAutolaunch 		= new tcLabel();
	private tcCheckBox cbAutolaunch 	= new tcCheckBox();
	
	
	/**
	 * Added to the centre of the form but given no tabs here.
	 */
	private tcTabbedPane pnlChild 					= new tcTabbedPane();
    private tcTextField dhfsObiKey 					= new tcTextField();

    
    /**
     * Unlike the other constructor, this one calls no parent-form constructor, so no parent form
     * is passed to the base class here.
     */
    public tcfrmObject() {
    	try {
    		jbInit(); 
    	}
    	catch (Exception e) {
    		e.printStackTrace(); 
    	}
    }

    public tcfrmObject(tcBaseForm poForm) {
		super(poForm);
	    try {
			jbInit(); 
		}
	    catch (Exception e) {
			e.printStackTrace(); 
		}
    }
    
	/**
	 * The hidden obi_key is set first, whether or not a matching row exists.
	 */
	public void loadForObi(String psObiKey) {
        dhfsObiKey.setTextValue(psObiKey);
        
        try {
			// The alias counter is what getInt reads below; a count of zero leaves the form
			// unqueried.
			String msQuery = "select count(*) as counter from object where obi_key= " + psObiKey;			
			
			tcDataSet moDataSet = new tcDataSet();
			moDataSet.setQuery(getDatabase(), msQuery);    
			moDataSet.executeQuery();
			
			// Only query when an object record exists for this key
			if(moDataSet.getInt("counter") > 0) {
		        OnQuery();
			}
				
		}
        catch (Exception e) {
			e.printStackTrace();
		}
	}



    private void jbInit() throws Exception {

        setLayout(new BorderLayout());
     	add(pnlMain, BorderLayout.NORTH);
     	add(pnlChild, BorderLayout.CENTER);

     	jbSetMainInfo();
    }
    

    private void jbSetMainInfo() {

    	// The left outer join keeps objects with no table assigned, giving a null sdk_name;
    	// obj_autolaunch is selected but is not one of the grid columns.
    	setQueryString("select obi_key,object_key,obj_name,obj.sdk_key,sdk_name," +
    			"obj_order_for,obj_type,obj_allow_multiple,obj_self_request_allowed,obj_autosave,obj_allowall," +
    			"object_rowver,obj_note,obj_autolaunch from object obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key");
    	
		// Eight columns, matched by position to the eight widths and eight captions that follow;
		// all three arrays must stay the same length and order.
		setColumnNames(new String[] {"obj_name", "sdk_name", "obj_order_for", "obj_type", "obj_allow_multiple", "obj_self_request_allowed", "obj_autosave", "obj_allowall"});
		
		setColumnWidths(new int[] { 100, 100, 100, 100, 100, 100, 100, 100 });
		
		setColumnCaptions(new String[] { "Name",
				"Table Name",
				"Order For",
				"Type",
				"Allow Multiple",
            	"Self Request Allow",
            	"Auto Save",
                "Allow All"
                });

		// Rows are keyed on both obi_key and object_key.
		setKeyNames(new String[] {"obi_key", "object_key"});
		setDataObjName("com.selmedor.xl.client.dataobj.tcObjectClient");
		setRowverNames(new String[] {"object_rowver"});
        setNotesColumnName("obj_note");


        dhfsKey.setColumnName("object_key");
        dhfsKey.setVisible(false);


        lbName.setText("Name");
        lbName.setHorizontalAlignment(lbName.RIGHT);

        dfsName.setColumnName("obj_name");
        dfsName.setRequired(true);
        dfsName.setCaption(lbName.getText());



        lbSdkName.setText("Table Name");
        lbSdkName.setHorizontalAlignment(lbSdkName.RIGHT);

        dlsSdkName.setColumnName("sdk_name");
        dlsSdkName.setCaption(lbName.getText());
        dlsSdkName.setLookupQuery("select sdk_key,sdk_name from sdk");
        dlsSdkName.setColumnNames(new String[] {"sdk_name"});
        dlsSdkName.setColumnCaptions(new String[] {"Table Name"});
        dlsSdkName.setColumnWidths(new int[]{150});
        dlsSdkName.setLookupColumnName("sdk_name");

        dfhsSdkKey.setColumnName("sdk_key");
        dfhsSdkKey.setVisible(false);
        // Picking a table copies that row's sdk_key into the hidden sdk_key field.
        dlsSdkName.addDataField(dfhsSdkKey, "sdk_key");



        rbOrderForUser.setText("Order For User");
        // "U" and "O" are the values the two buttons stand for in obj_order_for.
        rbOrderForUser.setSelectedValue("U");

        rbOrderForOrg.setText("Order For Organization");
        rbOrderForOrg.setSelectedValue("O");

        pnlOrderFor.setLayout(new FlowLayout());

        pnlOrderFor.setColumnName("obj_order_for");
        pnlOrderFor.add(rbOrderForUser);
        pnlOrderFor.add(rbOrderForOrg);
        pnlOrderFor.setRequired(true);



        lbType.setText("Type");
    	lbType.setHorizontalAlignment(lbType.RIGHT);
    	// This lookup is set up from a lookup code instead of a query and columns, and gets the
    	// form as its parent window.
    	dlsType.setParentWindow(this);
    	dlsType.setCode("Objects.Object Type");
    	dlsType.setColumnWidths(new int[]{150});
        
    	
        lbAllowMultiple.setText("Allow Multiple");

        cbAllowMultiple.setColumnName("obj_allow_multiple");

        
        lbSelfRequestAllowed.setText("Self Request Allowed");

        cbSelfRequestAllowed.setColumnName("obj_self_request_allowed");

        
        lbAutoSave.setText("Auto Save");

        cbAutoSave.setColumnName("obj_autosave");


        lbAllowAll.setText("Allow All");

        cbAllowAll.setColumnName("obj_allowall");
        
        
		lbAutolaunch.setText("Auto Launch");
		
		cbAutolaunch.setColumnName("obj_autolaunch");
		
		
        // Absolute positions: labels at x = 30 with fields at x = 155 for the top rows, then
        // checkbox pairs on rows y = 120 and y = 150.
        XYLayout mainLayout = new XYLayout();
        pnlMain.setLayout(mainLayout);

        pnlMain.setTitle("Object Definition");

   	    dhfsObiKey.setColumnName("obi_key");
        dhfsObiKey.setVisible(false);
   	    
        pnlMain.add(lbName, new XYConstraints(30, 0, -1, -1));
        pnlMain.add(dfsName, new XYConstraints(155, 0, 300, -1));
        pnlMain.add(dfhsSdkKey);
        pnlMain.add(lbSdkName, new XYConstraints(30, 20, -1, -1));
        pnlMain.add(dlsSdkName, new XYConstraints(155, 20, 300, -1));

        pnlMain.add(pnlOrderFor, new XYConstraints(30, 50, -1, -1));

        pnlMain.add(lbType, new XYConstraints(30, 90, -1, -1));
        pnlMain.add(dlsType, new XYConstraints(155, 90, 300, -1));


        pnlMain.add(lbAllowMultiple, new XYConstraints(0, 120, 100, -1));
       	pnlMain.add(cbAllowMultiple, new XYConstraints(100, 120, -1,-1));
       	
       	
        pnlMain.add(lbSelfRequestAllowed, new XYConstraints(120, 120, 120, -1));
       	pnlMain.add(cbSelfRequestAllowed, new XYConstraints(240, 120, -1,-1));
       	

        pnlMain.add(lbAutoSave, new XYConstraints(240, 120, 120, -1));
       	pnlMain.add(cbAutoSave, new XYConstraints(360, 120, -1,-1));


       	pnlMain.add(lbAllowAll, new XYConstraints(0, 150, 100, -1));
       	pnlMain.add(cbAllowAll, new XYConstraints(100, 150, -1, -1));
       	
       	
       	pnlMain.add(lbAutolaunch, new XYConstraints(120, 150, 120, -1));
       	pnlMain.add(cbAutolaunch, new XYConstraints(240, 150, -1, -1));
     
   	    // Added without constraints so obi_key stays bound while hidden.
   	    pnlMain.add(dhfsObiKey);
    }


}

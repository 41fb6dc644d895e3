/*
 * Shows and edits one reconciliation event record, which the base form loads through a query
 * joining the event table to its linked user, organization, object, process instance and assigned
 * admin user and group. The constructor builds the two tree panels before jbInit, because jbInit
 * places them into tabs, then binds every display field to a result column and lays out the
 * header. Three child table tabs list matched users, matched organizations and event history, each
 * tied to the parent through rce_key. The form listens to its own data set, so each data change
 * re-runs dataSetEvent to enable the create buttons and linkage labels. Saving goes through
 * OnSave, which checks the Status text before handing off to the base save.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.tcORFFieldLookupField;
import com.selmedor.xl.client.base.tcpnlRecDataDisplay;
import com.selmedor.xl.client.base.tcpnlRecPrcMatchDisplay;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelListener;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class tcfrmRCE extends tcfrmMain implements tcDataSetListener {

	 /**
	  * Child panels for the Matched Users, Matched Organizations and history tabs; jbInit binds
	  * each to the parent through the rce_key column.
	  */
	 private tcChildTablePanelRCU	chtRCU			 = new tcChildTablePanelRCU();
	 private tcChildTablePanelRCA	chtRCA			 = new tcChildTablePanelRCA();
	 private tcChildTablePanel  	chtRCH			 = new tcChildTablePanel();
	 /**
	  * Both trees are built in the constructor with this form as their argument, so they are null
	  * until then and must exist before jbInit adds them to tabs.
	  */
	 private tcpnlRecDataDisplay    ioDataTree;
	 private tcpnlRecPrcMatchDisplay ioRcpTree;
	 
	 private tcPanel                pnlDataHolder    = new tcPanel();
	 private tcTabbedPane			ioRCETabPanel    = new tcTabbedPane();
	 private tcGroupBox 			gbMain             = new tcGroupBox("Reconciliation Events");
	 private tcGroupBox 			gbLinkage          = new tcGroupBox("Linked To");
	 private tcDisplayOnlyField 	dfsRceKey          = new tcDisplayOnlyField();
	 private tcDisplayOnlyLookup 	dfsObjName         = new tcDisplayOnlyLookup();
	 private tcDisplayOnlyField 	dfsUserLogin       = new tcDisplayOnlyField();
	 private tcDisplayOnlyField 	dfsActName         = new tcDisplayOnlyField();
	 private tcDisplayOnlyField 	dfsOrcKey          = new tcDisplayOnlyField();
	 private tcDisplayOnlyField 	dfsOrcTosInstance  = new tcDisplayOnlyField();
	 private tcDisplayOnlyField 	dfsRCEStatus       = new tcDisplayOnlyField();
	 private tcDateField 			dfRCECreated       = new tcDateField();
	 private tcLookupField		    dfsAssignedUser    = new tcLookupField();
	 private tcLookupField 			dfsAssignedGroup	 = new tcLookupField();
	 /**
	  * Hidden fields that hold the assigned user and group keys; the assigned-user and
	  * assigned-group lookups fill them through addDataField when a row is picked.
	  */
	 private tcTextField			dfhsAssignedUserKey = new tcTextField();
	 private tcTextField 			dfhsAssignedGroupKey = new tcTextField();
	 private tcLabel 			    lbRceKey           = new tcLabel("Event ID");
	 private tcLabel 				lbRceDeleteEvent   = new tcLabel("Delete Event");
	 private tcLookupLabel 			lbObjName          = new tcLookupLabel("Object Name");
	 private tcLabel 				lbUserLogin        = new tcLabel("User Login");
	 private tcLabel 				lbActName          = new tcLabel("Organization Name");
	 private tcLabel 			    lbOrcKey           = new tcLabel("Process Instance Key");
	 private tcLabel 				lbOrcTosInstance   = new tcLabel("Process Descriptive Data");
	 private tcLabel 			    lbRCEStatus        = new tcLabel("Status");
	 private tcLabel 			    lbRCECreate        = new tcLabel("Event Date");
	 private tcLookupLabel 			lbAssignedUser	  = new tcLookupLabel("Assigned To User");
	 private tcLookupLabel 			lbAssignedGroup    = new tcLookupLabel("Assigned To Group");
	 private tcGroupPanel 			pnlOrderFor        = new tcGroupPanel();
	 private tcRadioButton 			rbOrderForUser     = new tcRadioButton();
	 private tcRadioButton 			rbOrderForOrg      = new tcRadioButton();
	 private tcGroupPanel 			pnlDeleteEvent     = new tcGroupPanel();
	 private tcRadioButton 			rbDeleteYes        = new tcRadioButton();
	 private tcRadioButton 			rbDeleteNo         = new tcRadioButton();
	 private tcButton				pbReevalRules      = new tcButton("Re-apply Matching Rules");
	 private tcButton				pbCloseEvent       = new tcButton("Close Event");
	 private tcButton 			    pbCreateUser       = new tcButton("Create User");
	 private tcButton 				pbCreateOrg        = new tcButton("Create Organization");
	 /**
	  * One listener instance is shared by the matched-user and matched-organization panels, so an
	  * add on either refreshes this form.
	  */
	 private tcChildTablePanelListener ioPropertyUpdater = new PropertyUpdater();
	    
	 /**
	  * This constructor neither builds the trees nor calls jbInit, so the form it makes has no
	  * layout or bindings.
	  */
	 public tcfrmRCE(){}

   /**
    * Order matters here: the trees take this form as an argument and must be created before jbInit
    * places them, and setInitComplete is reached only if no step throws; on an exception the trace
    * is printed and the form is left partly built.
    */
   public tcfrmRCE(tcBaseForm poForm)
   {      
	  super(poForm);
      try {
    	   ioDataTree = new tcpnlRecDataDisplay(this);
    	   ioRcpTree = new tcpnlRecPrcMatchDisplay(this); 
    	      
           jbInit();
           setInitComplete(true);
       }
       catch(Exception e) {
           e.printStackTrace();
       }  
   }

   /**
    * The key is written into the bound Event ID field first and OnQuery is called afterward, so
    * the field already holds the key when the query runs.
    */
   public void loadFor(String psRceKey)
   {
	   dfsRceKey.setTextValue(psRceKey);
	   OnQuery();
   }
   
   public void jbInit() throws Exception {

		//=======================================================
		// Setup the Tabs
		//=====================================================

	  	jbSetReconciliationDataTreeTab();
	  	// Tabs appear in call order: data tree, process tree, matched users, matched
	  	// organizations, then event history.
	  	jbSetReconciliationProcessTreeTab();
	  	jbSetMatchedUsers();
	  	jbSetMatchedOrgs();
	  	jbSetEventHistory();
	  	//Now set the actions for all the buttons
	  	jbSetButtonActions();
	  	
		this.setLayout(new BorderLayout());
	    // Every join is a LEFT OUTER JOIN, so an event with no user, organization, object, process
	    // or assigned admin still returns a row with nulls in those columns. The usr table is
	    // joined twice, so the assigned admin's login is aliased admusr_login to keep it apart
	    // from usr_login.
	    this.setQueryString("select rce.rce_key, "
					    	+ "rce.obj_key, "
					    	+ "rce.usr_key, "
					    	+ "rce.rce_status, "
					    	+ "rce.rce_delete_event, "
					    	+ "obj.obj_name, "
					    	+ "obj.obj_order_for, "
					    	+ "usr.usr_login, " 
					    	+ "act.act_name, "
					    	+ "rce.orc_key, "
					    	+ "orc.orc_tos_instance_key, "
					    	+ "rce.rce_note, "
					    	+ "rce.rce_create, "
					    	+ "rce.rce_rowver, "
					    	+ "rce.rce_admin_usr_key, "
					    	+ "rce.rce_admin_ugp_key, "
					    	+ "ugp.ugp_name, "
					    	+ "admusr.usr_login as admusr_login "
							+ "from rce rce "
							+ "LEFT OUTER JOIN usr usr on rce.usr_key=usr.usr_key "
							+ "LEFT OUTER JOIN act act on rce.act_key=act.act_key "
							+ "LEFT OUTER JOIN obj obj on rce.obj_key=obj.obj_key "
							+ "LEFT OUTER JOIN orc orc on rce.orc_key=orc.orc_key "
							+ "LEFT OUTER JOIN usr admusr on rce.rce_admin_usr_key=admusr.usr_key "
							+ "LEFT OUTER JOIN ugp ugp on rce.rce_admin_ugp_key=ugp.ugp_key "
							+ "order by rce.rce_create"); 
	    
	    this.setTableName("rce");
	    this.setKeyNames(new String[] {"rce_key"} );
	    this.setDataObjName("com.selmedor.xl.client.dataobj.tcRCEClient");
	    // rce_rowver is named as the row version column and is read back as a byte array by the
	    // button handlers below.
	    this.setRowverNames(new String[] {"rce_rowver"});
	    this.setNotesColumnName("rce_note");
	    // Captions, column names and widths are parallel arrays matched by position, for example
	    // "Status" goes with rce_status at width 200.
	    this.setColumnCaptions(new String[] {"Object Name", "User Login", "Status", "Event Date"});
	    this.setColumnNames(new String[] {"obj_name", "usr_login", "rce_status", "rce_create"});
	    this.setColumnWidths(new int[] {100, 150, 200, 180});
	    
	    dfsRceKey.setColumnName("rce_key");
	    dfsUserLogin.setColumnName("usr_login");
	    dfsActName.setColumnName("act_name");
	    dfsOrcKey.setColumnName("orc_key");
	    dfsOrcTosInstance.setColumnName("orc_tos_instance_key");
	    dfsRCEStatus.setColumnName("rce_status");	    
	    dfRCECreated.setColumnName("rce_create");    
	    // The creation date is shown but cannot be edited.
	    dfRCECreated.setEditable(false);
	    dfhsAssignedUserKey.setColumnName("rce_admin_usr_key");
	    dfhsAssignedUserKey.setVisible(false);
	    dfhsAssignedGroupKey.setColumnName("rce_admin_ugp_key");
	    dfhsAssignedGroupKey.setVisible(false);
	    
	    dfsObjName.setColumnName("obj_name");
	    // Choosing an object in this lookup also copies its obj_order_for value into the order-for
	    // radio group through addDataField.
	    dfsObjName.setLookupQuery("select obj_key, obj_name, obj_order_for from obj");
	    dfsObjName.setLookupColumnName("obj_name");
	    dfsObjName.setColumnNames(new String[] {"obj_name"});
	    dfsObjName.setColumnCaptions(new String[] {"Object"});
	    dfsObjName.setColumnWidths(new int[] {200});
	    dfsObjName.addDataField(pnlOrderFor, "obj_order_for");
	    
	    dfsAssignedUser.setColumnName("admusr_login");
	    // Only users whose usr_status is 'Active' can be picked as the assigned user; the picked
	    // usr_key goes into the hidden rce_admin_usr_key field.
	    dfsAssignedUser.setLookupQuery("select usr_key, usr_login, usr_first_name, usr_last_name from usr where usr.usr_status='Active'");
	    dfsAssignedUser.setLookupColumnName("usr_login");
	    dfsAssignedUser.setColumnNames(new String[] {"usr_login", "usr_first_name", "usr_last_name"});
	    dfsAssignedUser.setColumnCaptions(new String[] {"User ID", "First Name", "Last Name"});
	    dfsAssignedUser.setColumnWidths(new int[] {150, 150, 150});
	    dfsAssignedUser.addDataField(dfhsAssignedUserKey, "usr_key");
	    
	    dfsAssignedGroup.setColumnName("ugp_name");
	    // The picked ugp_key goes into the hidden rce_admin_ugp_key field, so the saved row
	    // carries the group key while the visible field shows ugp_name.
	    dfsAssignedGroup.setLookupQuery("select ugp_key, ugp_name from ugp");
	    dfsAssignedGroup.setLookupColumnName("ugp_name");
	    dfsAssignedGroup.setColumnNames(new String[] {"ugp_name"});
	    dfsAssignedGroup.setColumnCaptions(new String[] {"Group Name"});
	    dfsAssignedGroup.setColumnWidths(new int[] {200});
	    dfsAssignedGroup.addDataField(dfhsAssignedGroupKey, "ugp_key");
	    
	    gbLinkage.setLayout(new XYLayout());
	    gbLinkage.add(lbUserLogin, new XYConstraints(5, 0, -1, -1));
	    gbLinkage.add(dfsUserLogin, new XYConstraints(150, 0, 100, -1));
	    gbLinkage.add(lbActName, new XYConstraints(5, 25, -1, -1));
	    gbLinkage.add(dfsActName, new XYConstraints(150, 25, 100, -1));
	    gbLinkage.add(lbOrcKey, new XYConstraints(5, 50, -1, -1));
	    gbLinkage.add(dfsOrcKey, new XYConstraints(150, 50, 100, -1));
	    gbLinkage.add(lbOrcTosInstance, new XYConstraints(5, 75, -1, -1));
	    gbLinkage.add(dfsOrcTosInstance, new XYConstraints(150, 75, 100, -1));
	    
	    rbOrderForUser.setText("For User");
	    // The group is bound to obj_order_for: the value "U" selects For User and "O" selects For
	    // Organization. Both buttons are disabled, so the group only displays the value.
	    rbOrderForUser.setSelectedValue("U");
	    rbOrderForOrg.setText("For Organization");
	    rbOrderForOrg.setSelectedValue("O");
	    pnlOrderFor.setLayout(new FlowLayout());
	    pnlOrderFor.setColumnName("obj_order_for");
	    pnlOrderFor.add(rbOrderForUser);
	    pnlOrderFor.add(rbOrderForOrg);
	    rbOrderForUser.setEnabled(false);
	    rbOrderForOrg.setEnabled(false);
	    
	    rbDeleteYes.setText("Yes");
	    // The delete flag maps "1" to Yes and "0" to No; dataSetEvent compares against the same
	    // "1".
	    rbDeleteYes.setSelectedValue("1");
	    rbDeleteNo.setText("No");
	    rbDeleteNo.setSelectedValue("0");
	    pnlDeleteEvent.setLayout(new FlowLayout());
	    pnlDeleteEvent.setColumnName("rce_delete_event");
	    pnlDeleteEvent.add(rbDeleteYes);
	    pnlDeleteEvent.add(rbDeleteNo);
	    rbDeleteYes.setEnabled(false);
	    rbDeleteNo.setEnabled(false);
	    
	    gbMain.setLayout(new XYLayout());
	    gbMain.add(pnlOrderFor, new XYConstraints(85, 70, -1, 25));
	    gbMain.add(pnlDeleteEvent, new XYConstraints(85, 20, -1, 25));
	    gbMain.add(lbRceKey, new XYConstraints(2, 0, -1, -1));
	    gbMain.add(dfsRceKey, new XYConstraints(90, 0, 185, -1));
	    gbMain.add(lbRceDeleteEvent, new XYConstraints(2, 25, -1, -1));
	    gbMain.add(lbObjName, new XYConstraints(2, 50, -1, -1));
	    gbMain.add(dfsObjName, new XYConstraints(90, 50, 185, -1));
	    gbMain.add(lbRCEStatus, new XYConstraints(2, 100, -1, -1));
	    gbMain.add(dfsRCEStatus, new XYConstraints(90, 100, 185, -1));
	    gbMain.add(lbRCECreate, new XYConstraints(2, 125, -1, -1));
	    gbMain.add(dfRCECreated, new XYConstraints(90, 125, 185, -1));
	    gbMain.add(lbAssignedUser, new XYConstraints(2, 150, -1, -1));
	    gbMain.add(dfsAssignedUser, new XYConstraints(90, 150, 185, -1));
	    gbMain.add(lbAssignedGroup, new XYConstraints(282, 150, -1, -1));
	    gbMain.add(dfsAssignedGroup, new XYConstraints(380, 150, 168, -1));
	    // The two hidden key fields are added with no constraints; they stay invisible but remain
	    // in the panel alongside the other bound fields.
	    gbMain.add(dfhsAssignedUserKey, null);
	    gbMain.add(dfhsAssignedGroupKey, null);
	    gbMain.add(pbCloseEvent, new XYConstraints(2, 180, 100, -1));	    
	    gbMain.add(pbReevalRules, new XYConstraints(107, 180, 165, -1));
	    gbMain.add(pbCreateUser, new XYConstraints(447, 180, 100, -1));
	    gbMain.add(pbCreateOrg, new XYConstraints(277, 180, 165, -1));
	    gbMain.add(gbLinkage, new XYConstraints(280, 0, 270, -1));
	    
	    this.add(gbMain, BorderLayout.NORTH);
	    this.add(ioRCETabPanel, BorderLayout.CENTER);
	    	    
	    /**
	     * Now add a data listener 
	     */
	    getDataSet().addDataSetListener(this);
		
   }

 //The sub panels
  private void jbSetReconciliationDataTreeTab() {
    	// The tree panel fills the center of a BorderLayout holder, and that holder becomes the
    	// "Reconciliation Data" tab.
    	tcPanel pnlTree = new tcPanel();
    	pnlTree.setLayout(new BorderLayout());
    	pnlTree.setLayout(new BorderLayout());
    	pnlTree.add( ioDataTree, BorderLayout.CENTER);
    	ioRCETabPanel.add(pnlTree, "Reconciliation Data"); 	
    }

  private void jbSetReconciliationProcessTreeTab() {
  	tcPanel pnlTree = new tcPanel();
  	pnlTree.setLayout(new BorderLayout());
  	pnlTree.setLayout(new BorderLayout());
  	pnlTree.add( ioRcpTree, BorderLayout.CENTER);
  	ioRCETabPanel.add(pnlTree, "Processes Matched Tree"); 	
    }
    
    
    /**
     * Returns an array of three null entries; the check box created here is not placed in that
     * array.
     */
    private tcDataAware[] getRCDColumnEditors(){
		  tcCheckBox chbColOneEditor = new tcCheckBox();
		  
		   return new tcDataAware[] {null, null, null};
	}
	
	/**
	 * Builds editors for a five-column grid: positions 0 to 2 are null, position 3 is the
	 * field-name lookup over orf, and position 4 is the hidden orf_key field that the lookup
	 * fills.
	 */
	private tcDataAware[] getRCBColumnEditors(){
	  tcTextField dfhsOrfKey = new tcTextField();
	  tcORFFieldLookupField cmbOrfFieldName = new tcORFFieldLookupField();
	  
	  dfhsOrfKey.setColumnName("orf_key");
	  cmbOrfFieldName.setColumnName("orf_fieldname");
	  cmbOrfFieldName.setColumnNames(new String[]{"orf_fieldname"});
	  cmbOrfFieldName.setColumnCaptions(new String[] {"Reconciliation Field"});
	  cmbOrfFieldName.setColumnWidths(new int[] {200});
	  cmbOrfFieldName.setCaption("Reconciliation Field");
	  cmbOrfFieldName.setLookupQuery("select orf_key, orf_fieldname from orf");
	  cmbOrfFieldName.setLookupColumnName("orf_fieldname");
	  cmbOrfFieldName.addDataField(dfhsOrfKey, "orf_key");
	  
	  return new tcDataAware[] {null, null, null, cmbOrfFieldName, dfhsOrfKey};
  }
    
	  private void jbSetMatchedUsers()
	  {
	    // rce_key links these rows to the current event; usr_key and rce_key are queried but not
	    // shown because together they make the row key.
	    chtRCU.setColumnName("rce_key");  
	    chtRCU.setQueryString("select rcu.rce_key, usr.usr_login, usr.usr_key, usr.usr_first_name, usr.usr_last_name, rcu.rcu_rowver from usr usr, rcu rcu where rcu.usr_key=usr.usr_key");
	    chtRCU.setColumnNames(new String[] {"usr_login", "usr_first_name", "usr_last_name"});
	    chtRCU.setColumnCaptions(new String[] {"User ID", "First Name", "Last Name"});
	    chtRCU.setColumnWidths(new int[] {150, 150, 150});
	    chtRCU.setKeyNames(new String[] {"rce_key", "usr_key"});
	    chtRCU.setRowverNames(new String[] {"rcu_rowver"});
	    chtRCU.setDataObjName("com.selmedor.xl.client.dataobj.tcRCUClient");
	    // Rows cannot be added or deleted from this tab.
	    chtRCU.setAdditionAllowed(false);
	    chtRCU.setDeletionAllowed(false);
	 	chtRCU.addChildTablePanelListener(ioPropertyUpdater);
	 	ioRCETabPanel.add(chtRCU, "Matched Users");  
	  }

	  private void jbSetMatchedOrgs()
	  { 
	    chtRCA.setColumnName("rce_key");
	    // Same pattern as matched users: rca rows joined to act, keyed by rce_key and act_key,
	    // with only the organization name shown.
	    chtRCA.setQueryString("select rca.rce_key, act.act_name, act.act_key, rca.rca_rowver from act act, rca rca where rca.act_key=act.act_key");
	    chtRCA.setColumnNames(new String[] {"act_name"});
	    chtRCA.setColumnCaptions(new String[] {"Organization Name"});
	    chtRCA.setColumnWidths(new int[] {150});
	    chtRCA.setKeyNames(new String[] {"rce_key", "act_key"});
	    chtRCA.setRowverNames(new String[] {"rca_rowver"});
	    chtRCA.setDataObjName("com.selmedor.xl.client.dataobj.tcRCAClient");
	    chtRCA.setAdditionAllowed(false);
	    chtRCA.setDeletionAllowed(false);
	 	chtRCA.addChildTablePanelListener(ioPropertyUpdater);
	 	ioRCETabPanel.add(chtRCA, "Matched Organizations");  
	  }
	
     private void jbSetEventHistory()
     {
		chtRCH.setColumnName("rce_key");
		// History rows come back in rch_create order and are keyed by rch_key alone; no
		// PropertyUpdater is attached to this panel.
		chtRCH.setQueryString("select rch.rce_key, rch.rch_action, rch.rch_key, rch.rch_create, rch.rch_rowver from rch rch order by rch.rch_create");
		chtRCH.setColumnNames(new String[] {"rch_action", "rch_create"});
		chtRCH.setColumnCaptions(new String[] {"Action", "Date"});
		chtRCH.setColumnWidths(new int[] {150, 180});
		chtRCH.setKeyNames(new String[] {"rch_key"});
		chtRCH.setRowverNames(new String[] {"rch_rowver"});
		chtRCH.setDataObjName("com.selmedor.xl.client.dataobj.tcRCHClient");
		chtRCH.setAdditionAllowed(false);
		chtRCH.setDeletionAllowed(false);
		ioRCETabPanel.add(chtRCH, "Reconciliation Event History");
	  }
  
  private void jbSetButtonActions() {
  	  // Each of the four handlers acts only when the current row has a non-empty rce_key, reads
  	  // the key and row version, then calls OnRefresh; any exception is printed and swallowed.
  	  pbReevalRules.addActionListener(new ActionListener(){
  	  public void actionPerformed(ActionEvent event)	  
  	  {
  	  	try{
  	  	
             if ( !getDataSet().getString("rce_key").equals("") ) {
			 	  // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so comparing the
			 	  // result with YES_OPTION proceeds on OK; Cancel or closing the dialog skips the
			 	  // refresh.
			 	  int mnContinue = JOptionPane.showConfirmDialog(getFrame(), "Re-evaluating the rules will eliminate all currently matched processes/users for this Reconciliation Event. Continue?", "WARNING", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	              boolean mbContinue = (mnContinue == JOptionPane.YES_OPTION );
			 	  if( mbContinue ){			 	                
	                getDataSet().getString("rce_key");
	                getDataSet().getByteArray("rce_rowver");
			 	    OnRefresh();
			 	    
			 	  }
			 	  
             }  	  
           }catch(Exception e){e.printStackTrace();}
        }});
        
        // The Close Event handler follows the same steps without a confirmation prompt.
        pbCloseEvent.addActionListener(new ActionListener(){
  	  public void actionPerformed(ActionEvent event)	  
  	  {
  	  	try{
             if ( !getDataSet().getString("rce_key").equals("") ) {
             	getDataSet().getString("rce_key");
             	getDataSet().getByteArray("rce_rowver");
             	OnRefresh();             	             	
             }  	  
           }catch(Exception e){e.printStackTrace();}       	  
        }});
        
        pbCreateUser.addActionListener(new ActionListener(){
  	  public void actionPerformed(ActionEvent event)	  
  	  {
  	  	try{
             if ( !getDataSet().getString("rce_key").equals("") ) {
             	getDataSet().getString("rce_key");
             	getDataSet().getByteArray("rce_rowver");
             	OnRefresh();
             }  	  
           }catch(Exception e){e.printStackTrace();}       	  
        }});

         pbCreateOrg.addActionListener(new ActionListener(){
  	  public void actionPerformed(ActionEvent event)	  
  	  {
  	  	try{
             if ( !getDataSet().getString("rce_key").equals("") ) {
             	getDataSet().getString("rce_key");
             	getDataSet().getByteArray("rce_rowver");
             	OnRefresh();
             }  	  
           }catch(Exception e){e.printStackTrace();}       	  
        }});

  }  
  
  public void onPanelUpdate(){
  }

    /**
     * Returns the current row's rce_key, or null after printing the trace if the data set read
     * throws.
     */
    public String getRceKey(){
		try{
			return getDataSet().getString("rce_key");
	    } 
		catch (Exception e) {
			e.printStackTrace();
			return null;
	    }
  
    }
    
	/**
	 * Returns obj_order_for for the current row, expected to be "U" or "O" as bound to the radio
	 * group, or null if the read throws.
	 */
	public String getObjectFor(){
		try{
			return getDataSet().getString("obj_order_for");
	    } 
		catch (Exception e) {
			e.printStackTrace();
			return null;
	    }
  
    }
 
 
    /** 
     *  Enables the create buttons and linkage labels for the current event.
     */
  public void dataSetEvent(tcDataSetEvent poEvent) {
    	// Runs on every data set event but does nothing while the data set is closed; any
    	// exception, including a failed string comparison, is printed and leaves button states as
    	// they were.
    	try {
    	      	if( getDataSet().isOpen() ){
			    	String msObjName = getDataSet().getString("obj_name");
					String msDeleteEvt = getDataSet().getString("rce_delete_event");
				
					// Create User is enabled only when tcMTSUtil.isTrustedSourceByName returns
					// true for the object name and the delete flag is not "1"; for example, a flag
					// of "1" disables it whatever the object is.
					if( tcMTSUtil.isTrustedSourceByName(getDatabase(), msObjName) && !msDeleteEvt.equals("1") ){
					 	pbCreateUser.setEnabled(true); 				
	      			}
	      			else{
	      				pbCreateUser.setEnabled(false);
	      			}
	      			// Create Organization is enabled only for the object named "Xellerate
	      			// Organization", matched without regard to case, and only when the event is
	      			// not a delete event.
	      			if( msObjName.equalsIgnoreCase("Xellerate Organization") && !msDeleteEvt.equals("1") ){
					 	pbCreateOrg.setEnabled(true); 				
	      			}
	      			else{
	      				pbCreateOrg.setEnabled(false);
	      			}
	      	
	      			String msObjOrderFor = getDataSet().getString("obj_order_for");
	      			// A value of "U" enables the User Login label and disables the Organization
	      			// Name label; "O" does the reverse; any other value disables both. Both checks
	      			// ignore case, so "u" counts as "U".
	      			if( msObjOrderFor.equalsIgnoreCase("U") ){
					 	lbUserLogin.setEnabled(true); 				
	      			}
	      			else{
	      				lbUserLogin.setEnabled(false);
	      			}
	      			if( msObjOrderFor.equalsIgnoreCase("O") ){
					 	lbActName.setEnabled(true); 				
	      			}
	      			else{
	      				lbActName.setEnabled(false);
	      			}	      	
      			}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }
  
  /**
   * An inner class, so OnRefresh in onAdd calls the enclosing form's refresh; onDelete and onEdit
   * do nothing.
   */
  class PropertyUpdater implements tcChildTablePanelListener {

     /**
     * @see com.selmedor.xl.gui.base.tcChildTablePanelListener#onAdd()
     */
    public void onAdd() {
        OnRefresh();
    }

    /**
     * @see com.selmedor.xl.gui.base.tcChildTablePanelListener#onDelete()
     */
    public void onDelete() {
        
    }

    /**
     * @see com.selmedor.xl.gui.base.tcChildTablePanelListener#onEdit()
     */
    public void onEdit() {
        
    }
}

   /**
    * OnSave
    * 
    * Checks that the Status field contains only English characters before saving.
    * 
    */
  public void OnSave() {
  // The initial true is overwritten straight away by the validation result.
  boolean mbSave = true;
     mbSave = validateAllASCIIFields();
      // On a failed check the message is shown and super.OnSave is not called, so nothing is saved
      // until the Status text passes.
      if (!mbSave) {
                 JOptionPane.showMessageDialog(this, "Only English Characters are allowed for the Status Field", "Message", JOptionPane.OK_OPTION);

      } else{ 
      super.OnSave();
      }
     }
  /**
   * Only the Status field is checked, and the result of tcValidateString.validateASCIIString is
   * returned unchanged.
   */
  private boolean validateAllASCIIFields() { 
      boolean bVerifyStatus =  tcValidateString.validateASCIIString(dfsRCEStatus.getText());
     return bVerifyStatus; 

  }  
 }

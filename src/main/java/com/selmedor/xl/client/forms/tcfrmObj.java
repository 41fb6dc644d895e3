/*
 * Builds the editor form for one resource object record and the many related records keyed by its
 * obj_key. The constructor builds the reconciliation field tree, jbInit lays out a "Resource
 * Object" page (main fields plus a tabbed set of child grids) and an "Object Reconciliation" page,
 * and the constructor then attaches column editors to the two rule/process grids. Several
 * listeners on the form's shared data set react to each data set event by reading obj_key,
 * obj_order_for or obj_name from the current row, then rebuilding lookup queries or turning grid
 * buttons on or off. The key accessors used by the order-form contract read obj_key and return "0"
 * when the read fails. The create button hands the current record to tcOBJClient to configure a
 * reconciliation profile.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.base.tcChildTablePanelDualListOba;
import com.selmedor.xl.client.base.tcpnlObjReconFieldsDisplay;
import com.selmedor.xl.client.dataobj.tcOBJClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcInfoDialog;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.SwingConstants;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
* <p>
* Object Definition form. Implements tcOrderForm interface that will allow editor
* operations from the order context.
* </p>
* <li>Order Key[tcOBJClient.get("obj_key")].</li>
* <br></br>
*/
public class tcfrmObj extends tcfrmTabPanelMain implements tcOrderForm, ActionListener
{

	/**
	 * Container for the first top-level page: pnlMain sits at the north edge and the child tabs
	 * fill the centre.
	 */
	private tcPanel                			pnlObj                  = new tcPanel();

	/**
	 * Second top-level page, laid out by absolute XY positions: the initial reconciliation date,
	 * the create-profile button and the reconciliation tabs.
	 */
	private tcPanel             recoPnl			= new tcPanel();
	
	/**
	 * Titled group box holding the name, order-for, type and trusted-source fields that bind to
	 * the form's own row.
	 */
	private tcGroupBox 			pnlMain         = new tcGroupBox();
	
	private tcChildTablePanelDualList iopnlAdministrators = new tcChildTablePanelDualList();	// Holds Administrator and Admin privileges.
	
	/**
	 * These four lookups stay null until jbSetROPChild creates them, so the constructor and
	 * getAppColumnEditors/getProvColumnEditors can only touch them after jbInit has run.
	 */
	private tcLookupField 				dfsAppRule 							= null;        // Holds reference to Approval rule.
	private tcLookupField 				dfsProvRule 						= null;        // Holds reference to Provisioning rule.
	private tcLookupField 				dfsAppProcess 						= null;        // Holds reference to approval process.
	private tcLookupField 				dfsProvProcess 						= null;        // Holds reference to Provisioning process.
	/**
	 * Hidden key holders: each lookup copies the chosen row's pkg_key or rul_key into one of these
	 * through addDataField, and they are passed as extra column editors so the keys reach the grid
	 * rows.
	 */
	private tcTextField dfhsAppRulKey								= new tcTextField();     // Holds reference to rule key.
	private tcTextField dfhsProvRulKey								= new tcTextField();     // Holds reference to rule key.
	private tcTextField dfhsAppProcKey								= new tcTextField();     // Holds reference to process key.
	private tcTextField dfhsProvProcKey								= new tcTextField();     // Holds reference to process key.
	/**
	 * Hidden field bound to obj_key; loadFor writes the requested key here before querying.
	 */
	private tcTextField 				dhfsKey 							= new tcTextField();
	private tcLabel lbName          				= new tcLabel();
	private tcTextField dfsName             			= new tcTextField();
	/**
	 * Groups the two radio buttons and binds the chosen one's value to obj_order_for, so the
	 * column holds "U" or "O".
	 */
	private tcGroupPanel               pnlOrderFor             = new tcGroupPanel();
	private tcRadioButton      		 rbOrderForUser         = new tcRadioButton();
	private tcRadioButton      		 rbOrderForOrg      	= new tcRadioButton();
	private tcLookupLabel lbType             		= new tcLookupLabel();
	private tcLookupField dlsType           			= new tcLookupField();
	private tcLabel lbAllowMultiple            = new tcLabel();
	private tcCheckBox			 cbAllowMultiple 		= new tcCheckBox();
	private tcLabel lbSelfRequestAllowed               = new tcLabel();
	private tcCheckBox			 cbSelfRequestAllowed     = new tcCheckBox();
	private tcLabel lbAllowAll      		= new tcLabel();
	private tcCheckBox			 cbAllowAll             = new tcCheckBox();
	private tcLabel lbObjAdminOnly           = new tcLabel();
	private tcCheckBox			 cbObjAdminOnly         = new tcCheckBox();
	private tcLabel lbTS          		= new tcLabel();
	private tcCheckBox cbTS					= new tcCheckBox();
	/**
	 * Child tabs of the first page; tabs appear in the order jbInit calls the jbSet methods.
	 */
	private tcTabbedPane			 pnlChild             	= new tcTabbedPane();
	/**
	 * Tabs of the reconciliation page: the field tree and the action rules grid.
	 */
	private  tcTabbedPane			 pnlReconChild =new tcTabbedPane();
							  
	private tcChildTablePanelDualList  pnlOBDChild    				= null;			// Holds allowed/assigned dependants.
	private tcpnlObjReconFieldsDisplay ioReconFieldsTree; // Holds recon fields

	private  tcChildTablePanelDualList  pnlOBAChild    				= null;			// Holds Assigned Roles.
	private  tcPanel 					pnlRule					= new tcPanel();		// Holds rules and processes for approval and provisioning.
	private  tcROPChildTablePanel  		pnlROPApprovalChild    			= null;			// Holds approval rule and processes.
	private  tcROPChildTablePanel  		pnlROPProvisioningChild    		= null;		// Holds Provisioning rules and Processes.
	private  tcChildTablePanelDualList  pnlODVChild    				= null;
	private  tcChildTablePanelDualList	pnlRAOChild						= null;	// Holds Resource Audit Objectives.
	private  tcpnlOrderDisplay			pnlProcessConsoleChild			= null;	// Holds Process Console screen.
	private tcpnlProperties pnlProperties;										// Holds User-defined information.
	private  tcChildTablePanel         pnlProvisionChild    			= null; 		// lists provisioned resources.
	private  tcChildTablePanel         pnlOSTChild    					= null;			// Holds Resource status.
	private  tcChildTablePanel         pnlRPWChild    					= null;			// Holds Password Rules Info.
	private  tcChildTablePanel         pnlProcessChild    				= null;			// Holds Process Control screen.
	private  tcChildTablePanel         pnlORRChild    					= null;			// Holds Reconciliation Action Rules.
	private tcDateFieldWithDialog dfdObjectInitialReconDate = new tcDateFieldWithDialog();									// Object initial reconciliation date
	private tcLookupLabel lfdObjectInitialReconDate = new tcLookupLabel("Object Initial Reconciliation Date");									// Object initial reconciliation date	
 /**
  * Its action command is set to "CREATE" in jbInit, which is the only command actionPerformed
  * handles.
  */
 private tcButton reconProfileCreateButton = new tcButton("Create Reconciliation Profile");

    
    /**
     * An Exception thrown anywhere during setup is printed rather than passed on, so the caller
     * still receives a form that may be only partly built.
     */
    public tcfrmObj(tcBaseForm poForm)
	{
		super(poForm);
		try
		{
			// Built before jbInit because jbSetReconciliationFieldTreeTab adds this tree to the
			// reconciliation tabs; if it were still null at that point the add would throw and the
			// catch would only log it.
			ioReconFieldsTree = new tcpnlObjReconFieldsDisplay(this);
			jbInit();
			// Runs after jbInit because jbSetROPChild creates both ROP panels and the four rule
			// and process lookups; any exception here is only logged, so later calls can still meet
			// half-built fields.
			pnlROPApprovalChild.setColumnEditors(getAppColumnEditors());
			pnlROPProvisioningChild.setColumnEditors(getProvColumnEditors());
			dfsAppRule.setParentWindow(this);
			dfsProvRule.setParentWindow(this);
			dfsAppProcess.setParentWindow(this);
			dfsProvProcess.setParentWindow(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Preloads Main tab information for Object specified by Object Key.
	 * @param psObjKey Object Key.
	 */
	public void loadFor(String psObjKey)
	{
		// The key is placed in the hidden obj_key field first, so the field already holds it when
		// the inherited OnQuery runs.
		dhfsKey.setTextValue(psObjKey);
		OnQuery();
	}

	/**
	* Form initialization.
	* @exception java.lang.Exception Foward exceptions
	*/
	private void jbInit() throws Exception
	{
		// Uses the same "OBJ" code that jbSetUserDefinedTab passes to tcpnlProperties.
		setUserDefined("OBJ");
		pnlObj.setLayout(new BorderLayout());
		pnlObj.add(pnlMain, BorderLayout.NORTH);
		pnlObj.add(pnlChild, BorderLayout.CENTER);
		recoPnl.setLayout(new XYLayout());
		// Binds to obj_initial_recon_date, which setFormQuery selects and jbSetMainInfo lists
		// among the form columns.
		dfdObjectInitialReconDate.setColumnName("obj_initial_recon_date");
		// Layout on the reconciliation page: label at x 10, date at x 200 width 120, button at x
		// 330 width 220, all on row y 10; the tabs start at y 40 with a fixed 550 by 500 box.
		recoPnl.add(lfdObjectInitialReconDate, new XYConstraints(10, 10, -1, -1));
		recoPnl.add(dfdObjectInitialReconDate, new XYConstraints(200, 10, 120, -1));
		recoPnl.add(pnlReconChild, new XYConstraints(0, 40, 550, 500));
		reconProfileCreateButton.addActionListener(this);
		reconProfileCreateButton.setActionCommand("CREATE");
		reconProfileCreateButton.setMnemonic('C');
		reconProfileCreateButton.setToolTipText("Create a default reconciliation profile");
		reconProfileCreateButton.setEnabled(true);
		recoPnl.add(reconProfileCreateButton, new XYConstraints(330, 10, 220, -1));
		// Reading the preferred size now and setting it back pins it to the value the empty tab
		// panes report; once a preferred size is set, Swing returns it instead of recomputing it
		// as tabs are added.
		Dimension moDimension = pnlChild.getPreferredSize();
		pnlChild.setPreferredSize(moDimension);
		Dimension moDimension2 = pnlReconChild.getPreferredSize();
		pnlReconChild.setPreferredSize(moDimension2);
		// jbSetMainInfo must come first because it sets the form query and columns; jbSetROPChild
		// must run before the constructor wires the rule editors, and
		// jbSetReconciliationFieldTreeTab relies on the tree built in the constructor.
		jbSetMainInfo();
		jbSetOBDChild();
		jbSetOBAChild();
		jbSetROPChild();
		jbSetODVChild();
		jbSetRAOChild();
		jbSetOSTChild();
		jbSetAdminstratorsTab();
		jbSetRPWChild();
		jbSetUserDefinedTab();
		jbSetReconciliationFieldTreeTab();
		jbSetReconciliationActionRulesTab();
		jbSetProcessChild();
		jbSetProcessConsole();
		// Registers the two top-level pages under these titles in the inherited tab container.
		add(pnlObj,"Resource Object");
		add(recoPnl,"Object Reconciliation");
		
	}

	/**
	 * Initializes main display.
	* @exception java.lang.Exception Foward exceptions
	 */
	private void jbSetMainInfo() throws Exception
	{
		// Page 1
		setFormQuery();
		// Form columns and captions correspond by position, for example "obj_order_for" is shown
		// as "Order For".
		setColumnNames(new String[] {"obj_name", "sdk_name", "obj_order_for",
				"obj_type", "obj_autosave", "obj_trusted_source", "obj_initial_recon_date"});
		setColumnWidths(new int[] { 100, 100, 100, 100, 100, 100, 100, 120, 120, 160 });
		setColumnCaptions(new String[] {"Name", "Table Name", "Order For",
				"Type", "Auto Save", "Trusted Source", "Object Initial Reconciliation Date"});
		// The record is identified by obj_key, obj_rowver is passed as its row version column, and
		// tcOBJClient is the data object that handles the row.
		setKeyNames(new String[] {"obj_key" });
		setDataObjName("com.selmedor.xl.client.dataobj.tcOBJClient");
		setRowverNames(new String[] {"obj_rowver" });
		setNotesColumnName("obj_note");

		dhfsKey.setColumnName("obj_key");
		dhfsKey.setVisible(false);
		lbName.setText("Name");
		lbName.setHorizontalAlignment(SwingConstants.RIGHT);
		dfsName.setColumnName("obj_name");
		// Required, with the label text reused as the caption, so the field is reported as "Name".
		dfsName.setRequired(true);
		dfsName.setCaption(lbName.getText());

		rbOrderForUser.setText("Order For User");
		// "U" and "O" are the stored values of obj_order_for that the provisioning and
		// password-policy listeners compare against.
		rbOrderForUser.setSelectedValue("U");
		rbOrderForOrg.setText("Order For Organization");
		rbOrderForOrg.setSelectedValue("O");
		pnlOrderFor.setLayout(new FlowLayout());
		pnlOrderFor.setColumnName("obj_order_for");
		pnlOrderFor.add(rbOrderForUser);
		pnlOrderFor.add(rbOrderForOrg);
		pnlOrderFor.setRequired(true);

		lbType.setText("Type");
		lbType.setHorizontalAlignment(SwingConstants.RIGHT);
		dlsType.setParentWindow(this);
		// Lookup values come from the "Objects.Object Type" lookup code, with this form as the
		// parent of the pick dialog.
		dlsType.setCode("Objects.Object Type");

		
		

		lbTS.setText("Trusted Source");
		lbTS.setHorizontalAlignment(SwingConstants.RIGHT);
		cbTS.setColumnName("obj_trusted_source");

	
		XYLayout mainLayout = new XYLayout();
		pnlMain.setLayout(mainLayout);
		pnlMain.setTitle("Object Definition");

		// Main box positions: labels at x 30 and fields at x 155 with width 300, on rows y 0, 50
		// and 90; the trusted-source label and check box sit lower, at y 150.
		pnlMain.add(lbName, new XYConstraints(30, 0, -1, -1));
		pnlMain.add(dfsName, new XYConstraints(155, 0, 300, -1));
		pnlMain.add(pnlOrderFor, new XYConstraints(30, 50, -1, -1));
		pnlMain.add(lbType, new XYConstraints(30, 90, -1, -1));
		pnlMain.add(dlsType, new XYConstraints(155, 90, 300, -1));

		
		
		pnlMain.add(lbTS, new XYConstraints(0, 150, 90, -1));
		pnlMain.add(cbTS, new XYConstraints(100, 150, -1, -1));
	
	}
	
	private void jbSetReconciliationFieldTreeTab() throws Exception {
		// Wraps the field tree in a BorderLayout centre so it fills the whole "Reconciliation
		// Fields" tab.
		tcPanel treePnl = new tcPanel();
		treePnl.setLayout(new BorderLayout());
		treePnl.setLayout(new BorderLayout());	
		treePnl.add(ioReconFieldsTree, BorderLayout.CENTER);
		pnlReconChild.add(treePnl,"Reconciliation Fields");
		
		
	}

	
	private void jbSetReconciliationActionRulesTab() throws Exception {
		// Grid of reconciliation action rules for this object, linked by obj_key.
		pnlORRChild=new tcChildTablePanel();
		pnlORRChild.setColumnName("obj_key");
		pnlORRChild.setColumnCaptions(new String[] { "Rule Condition", "Action","User","Role" });
		pnlORRChild.setColumnNames(new String[] { "orr_rule", "orr_action", "usr_login","ugp_name" });
		pnlORRChild.setColumnWidths(new int[] { 150,150,150,150});
		// Outer joins keep a rule listed even when it names no user or no role; usr_login or
		// ugp_name is then null in that row.
		String msQuery="select orr.orr_key, orr.obj_key, orr.orr_rule, orr.orr_action, "
				+"orr.usr_key, orr.ugp_key, usr.usr_login, ugp.ugp_name, orr.orr_rowver from orr orr "
				+"left outer join usr usr on orr.usr_key=usr.usr_key "
				+"left outer join ugp ugp on orr.ugp_key=ugp.ugp_key";
		pnlORRChild.setQueryString(msQuery);
		pnlORRChild.setEditorClassName("com.selmedor.xl.client.editors.tcedtORR");
		pnlORRChild.setDataObjName("com.selmedor.xl.client.dataobj.tcORRClient");
		// Four key columns identify one action rule row for the tcORRClient data object.
		pnlORRChild.setKeyNames(new String[] { "orr_key", "obj_key","orr_rule","orr_action" });
		pnlORRChild.setRowverNames(new String[] { "orr_rowver" });
		pnlReconChild.add(pnlORRChild,"Reconciliation Action Rules");
		
	}
	
	/**
	 * Pops Object Dependencies tab.
	 */
	private void jbSetOBDChild()
	{
		// Anonymous subclass that builds the unassigned list query on every call from the current
		// row, instead of holding a fixed string.
		pnlOBDChild = new tcChildTablePanelDualList()
		{
			public String getUnassignedQuery()
			{
				// When the data set is not open the defaults remain, so the text becomes "...
				// parent.obj_key != 0 and parent.obj_order_for= null"; any read error is printed
				// and the defaults are used in the same way.
				String msObjKey="0";
				String msObjOrderFor=null;
				try{
					if(this.getDataSet().isOpen())
						{
						 msObjKey=this.getDataSet().getSqlText("obj_key");
						 msObjOrderFor=this.getDataSet().getSqlText("obj_order_for");
						}
				}catch (Exception e)
				{
					e.printStackTrace();					
				}
				// Only objects of the same order-for type, other than this one, can be parents
				String msQuery="select parent.obj_key as obd_parent_key,parent.obj_name from obj parent where parent.obj_key != "+msObjKey+" and parent.obj_order_for= "+msObjOrderFor;
				return msQuery;
			}
		};
		pnlOBDChild.setColumnName("obj_key");
		// obd_child_key is aliased to obj_key so the child rows link to this object on the panel's
		// obj_key column, while obd_parent_key names the object it depends on.
		pnlOBDChild.setQueryString("select parent.obj_name,obd_parent_key,obd_child_key as obj_key,obd_rowver from obj parent,obd obd where parent.obj_key=obd.obd_parent_key");
		// Set Assigned Fields properties
		pnlOBDChild.setColumnCaptions(new String[] {
			"Object" });
		pnlOBDChild.setColumnNames(new String[] {
			"obj_name" });
		pnlOBDChild.setColumnWidths(new int[] { 180 });
		pnlOBDChild.setAssignedQuery("select parent.obj_name,obd_parent_key,obd_child_key as obj_key,obd_rowver from obj parent,obd obd where parent.obj_key=obd.obd_parent_key");
		pnlOBDChild.setColumnNamesAssigned(new String[] {
			"obj_name" });
		pnlOBDChild.setColumnCaptionsAssigned(new String[] {
			"Assigned Objects" });
		pnlOBDChild.setColumnWidthsAssigned(new int[] { 180 });
		// Set Unassigned Fields properties
		pnlOBDChild.setColumnNamesUnassigned(new String[] {
			"obj_name" });
		pnlOBDChild.setColumnCaptionsUnassigned(new String[] {
			"Unassigned Objects" });
		pnlOBDChild.setColumnWidthsUnassigned(new int[] { 180 });
		// Set panel properties.
		pnlOBDChild.setTitle("Assigned Objects");
		pnlOBDChild.setDataObjName("com.selmedor.xl.client.dataobj.tcOBDClient");
		// A dependency row is identified by the parent key plus the child key, the latter under
		// its obj_key alias.
		pnlOBDChild.setKeyNames(new String[] {
			"obd_parent_key",
			"obj_key" });
		pnlOBDChild.setRowverNames(new String[] { "obd_rowver" });
		pnlChild.add(pnlOBDChild, "Depends On");
	}

	/**
	 * Pops OBA (Object Assigned Roles) tab.
	 */
	private void jbSetOBAChild()
	{
		// Role-assignment grid using the tcChildTablePanelDualListOba variant; each assignment
		// links obj_key to a ugp_key.
		pnlOBAChild = new tcChildTablePanelDualListOba();
		pnlOBAChild.setColumnName("obj_key");
		// The main grid also selects oba_priority and shows it as a second column, whereas the
		// assigned list query at 369 selects names only.
		pnlOBAChild.setQueryString("select obj_key,oba.ugp_key,ugp_name,oba_rowver,oba_priority from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key");
		// Set Assigned Fields properties
		pnlOBAChild.setColumnCaptions(new String[] {
			"Roles","Priority" });
		pnlOBAChild.setColumnNames(new String[] {
			"ugp_name","oba_priority" });
		pnlOBAChild.setColumnWidths(new int[] { 180,100 });
		pnlOBAChild.setAssignedQuery("select obj_key,oba.ugp_key,ugp_name,oba_rowver from oba oba,ugp ugp where oba.ugp_key=ugp.ugp_key");
		pnlOBAChild.setColumnNamesAssigned(new String[] {
			"ugp_name" });
		pnlOBAChild.setColumnCaptionsAssigned(new String[] {
			"Assigned Roles" });
		pnlOBAChild.setColumnWidthsAssigned(new int[] { 180 });
		// Set Unassigned Fields properties
		pnlOBAChild.setColumnNamesUnassigned(new String[] {
			"ugp_name" });
		pnlOBAChild.setColumnCaptionsUnassigned(new String[] {
			"Unassigned Roles" });
		// The unassigned list offers every row of ugp with no filter.
		pnlOBAChild.setUnassignedQuery("select ugp_key,ugp_name from ugp ugp");
		pnlOBAChild.setColumnWidthsUnassigned(new int[] { 180 });
		// Set Panel Properties.
		pnlOBAChild.setTitle("Assigned Roles");
		pnlOBAChild.setDataObjName("com.selmedor.xl.client.dataobj.tcOBAClient");
		pnlOBAChild.setKeyNames(new String[] {
			"obj_key",
			"ugp_key" });
		pnlOBAChild.setRowverNames(new String[] { "oba_rowver" });
		pnlChild.add(pnlOBAChild, "Object Authorizers");
	}

	/**
	 * Pops Rule approval and Provisioning tab.
	 */
	private void jbSetROPChild()
	{
		// Rule For Approval page.
		dfsAppRule = new tcLookupField();
		dfsProvRule = new tcLookupField();
		dfsProvProcess = new tcLookupField();
		dfsAppProcess = new tcLookupField();
		
		// Refresh the rule and process lookups whenever the form data set changes
		tcDataSetListener moDataSetListener = new tcDataSetListener()
		{
			public void dataSetEvent(tcDataSetEvent moDataSetEvent)
			{
				if (getDataSet().isOpen())
				{
					try
					{
						dfsAppProcess.setLookupQuery("select pkg.pkg_key,pkg.pkg_name from pkg pkg where pkg.pkg_type='Approval' and pkg.obj_key=" + getDataSet().getSqlText("obj_key"));
						dfsAppRule.setLookupQuery("select rul.rul_key,rul.rul_name from rul rul where rul.rul_type='Process Determination' and rul.rul_subtype NOT LIKE '%Provisioning' and ( rul.obj_key is null OR  rul.obj_key=" + getDataSet().getSqlText("obj_key") + ") " + " and rul.rul_key NOT IN ( select rul_key from rop " + "where rop_type='" + "A" + "'" + " and obj_key=" + getDataSet().getSqlText("obj_key") + ")");
						dfsProvProcess.setLookupQuery("select pkg.pkg_key,pkg.pkg_name from pkg pkg where pkg.pkg_type='Provisioning' and pkg.obj_key=" + getDataSet().getSqlText("obj_key"));
						dfsProvRule.setLookupQuery("select rul.rul_key,rul.rul_name from rul rul where rul.rul_type='Process Determination' and rul.rul_subtype LIKE '%Provisioning' and ( rul.obj_key is null OR rul.obj_key=" + getDataSet().getSqlText("obj_key") + ")" + " and rul.rul_key NOT IN ( select rul_key from rop " + "where rop_type='" + "P" + "'" + " and obj_key=" + getDataSet().getSqlText("obj_key") + ")");
					}
					catch (Exception e) {}
				}
			}
		};
		// Attached to the form's own data set, the same one that the other listeners in this form
		// watch.
		getDataSet().addDataSetListener(moDataSetListener);
		// Create approval and provisioning panels
		try
		{
			// Both grids are created here with the boolean set to false for the approval grid and
			// true for the provisioning grid; if construction throws, the fields stay null and the
			// constructor's editor wiring then fails as well.
			pnlROPApprovalChild = new tcROPChildTablePanel(false);
			pnlROPProvisioningChild = new tcROPChildTablePanel(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Set approval group box
		tcGroupBox moApprovalGroupBox = new tcGroupBox("Approval Processes");
		moApprovalGroupBox.setLayout(new BorderLayout());
		moApprovalGroupBox.add(pnlROPApprovalChild, BorderLayout.CENTER);
		// Add Provisioning group box
		tcGroupBox moProvisioningGroupBox = new tcGroupBox("Provisioning Processes");
		moProvisioningGroupBox.setLayout(new BorderLayout());
		moProvisioningGroupBox.add(pnlROPProvisioningChild, BorderLayout.CENTER);
		// A two-row, one-column grid gives every box added to pnlRule its own equal-height row.
		pnlRule.setLayout(new GridLayout(2, 1));
		pnlRule.add(moProvisioningGroupBox);
		pnlChild.add(pnlRule, "Process Determination Rules");
	}

	/**
	 * Pops ODV tab.
	 */
	private void jbSetODVChild()
	{
		// Event handler assignment grid, linking obj_key to evt_key through odv.
		pnlODVChild = new tcChildTablePanelDualList();
		pnlODVChild.setColumnName("obj_key");
		pnlODVChild.setQueryString("select obj_key,evt.evt_key,evt_name,odv_rowver from odv odv,evt evt where odv.evt_key=evt.evt_key");
		// Set Assigned Fields properties
		pnlODVChild.setColumnCaptions(new String[] {
			"Events" });
		pnlODVChild.setColumnNames(new String[] {
			"evt_name" });
		pnlODVChild.setColumnWidths(new int[] { 180 });
		pnlODVChild.setAssignedQuery("select obj_key,evt.evt_key,evt_name,odv_rowver from odv odv,evt evt where odv.evt_key=evt.evt_key");
		pnlODVChild.setColumnNamesAssigned(new String[] {
			"evt_name" });
		pnlODVChild.setColumnCaptionsAssigned(new String[] {
			"Assigned Events" });
		pnlODVChild.setColumnWidthsAssigned(new int[] { 180 });
		// Set Unassigned Fields properties
		pnlODVChild.setColumnNamesUnassigned(new String[] {
			"evt_name" });
		pnlODVChild.setColumnCaptionsUnassigned(new String[] {
			"Unassigned Events" });
		// Every event in evt is offered as unassigned.
		pnlODVChild.setUnassignedQuery("select evt_key,evt_name from evt evt");
		pnlODVChild.setColumnWidthsUnassigned(new int[] { 180 });
		// Set panel properties.
		pnlODVChild.setTitle("Assigned Events");
		pnlODVChild.setDataObjName("com.selmedor.xl.client.dataobj.tcODVClient");
		pnlODVChild.setKeyNames(new String[] {
			"obj_key",
			"evt_key" });
		pnlODVChild.setRowverNames(new String[] { "odv_rowver" });
		pnlChild.add(pnlODVChild, "Event Handlers/Adapters");
	}

	/**
	 * Pops RAO tab.
	 */
	private void jbSetRAOChild()
	{
		// Audit objective grid, linking obj_key to lookup value keys through rao.
		pnlRAOChild = new tcChildTablePanelDualList();
		pnlRAOChild.setColumnName("obj_key");
		// All three RAO queries restrict lkv rows to the lookup whose type string key is
		// 'Lookups.Resource Audit Objective.Type', so the assigned and unassigned lists draw from
		// the same set of values.
		pnlRAOChild.setQueryString("select obj_key,lkv.lkv_key,lkv.lkv_encoded,rao_rowver from rao rao,lkv lkv,lku lku where rao.lkv_key=lkv.lkv_key and lku.lku_key = lkv.lku_key and lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type'");
		// Set Assigned Fields properties
		pnlRAOChild.setColumnCaptions(new String[] {"Audit Objectives" });
		pnlRAOChild.setColumnNames(new String[] {"lkv_encoded" });
		pnlRAOChild.setColumnWidths(new int[] { 180 });
		pnlRAOChild.setAssignedQuery("select obj_key,lkv.lkv_key,lkv.lkv_encoded,rao_rowver from rao rao,lkv lkv, lku lku where rao.lkv_key=lkv.lkv_key and lku.lku_key = lkv.lku_key and lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type'");
		pnlRAOChild.setColumnNamesAssigned(new String[] {"lkv_encoded" });
		pnlRAOChild.setColumnCaptionsAssigned(new String[] {"Assigned Audit Objectives" });
		pnlRAOChild.setColumnWidthsAssigned(new int[] { 180 });
		// Set Unassigned Fields properties
		pnlRAOChild.setColumnNamesUnassigned(new String[] {"lkv_encoded" });
		pnlRAOChild.setColumnCaptionsUnassigned(new String[] {"Unassigned Audit Objectives" });
		pnlRAOChild.setUnassignedQuery("select lkv.lkv_key, lkv.lkv_encoded from lku lku, lkv lkv where lku.lku_key = lkv.lku_key and lku.lku_type_string_key = 'Lookups.Resource Audit Objective.Type'");
		pnlRAOChild.setColumnWidthsUnassigned(new int[] { 180 });
		// Set panel properties.
		pnlRAOChild.setTitle("Assigned Audit Objectives");
		pnlRAOChild.setDataObjName("com.selmedor.xl.client.dataobj.tcRAOClient");
		pnlRAOChild.setKeyNames(new String[] {"obj_key","lkv_key" });
		pnlRAOChild.setRowverNames(new String[] {"rao_rowver" });
		pnlChild.add(pnlRAOChild, "Resource Audit Objectives");
	}

	/**
	 * Initializes Process Console panel.
	 */
	private void jbSetProcessConsole()
	{
		// Process console page, built with this form as its owner.
		pnlProcessConsoleChild = new tcpnlOrderDisplay(this,2);
		pnlChild.add(pnlProcessConsoleChild, "Process Console");
	}

	
	/**
	 * Pops Administrator tab.
	* @exception java.lang.Exception Foward exceptions
	 */
	private void jbSetAdminstratorsTab() throws Exception
	{
		// The panel is added before it is configured; because the tab holds the same instance, the
		// settings below still apply to what is shown.
		pnlChild.add(iopnlAdministrators, "Administrators");
		iopnlAdministrators.setColumnName("obj_key");
		// The main grid shows each administering role with its write and delete flags from oug.
		iopnlAdministrators.setQueryString("SELECT oug.obj_key, oug.oug_write,oug.oug_delete, ugp.ugp_key, ugp.ugp_name, oug_rowver FROM ugp ugp,oug oug WHERE ugp.ugp_key=oug.ugp_key");
		iopnlAdministrators.setKeyNames(new String[] { "obj_key", "ugp_key" });
		iopnlAdministrators.setRowverNames(new String[] { "oug_rowver" });
		iopnlAdministrators.setDataObjName("com.selmedor.xl.client.dataobj.tcOUGClient");
		iopnlAdministrators.setColumnNames(new String[]
		{
			"ugp_name",
			"oug_write",
			"oug_delete" });
		iopnlAdministrators.setColumnWidths(new int [] { 250, 90, 90 });
		iopnlAdministrators.setColumnCaptions(new String[] {
			"Role Name",
			"Write",  "Delete"});
		// Editors line up with the column names: null for ugp_name, then check boxes for oug_write
		// and oug_delete.
		iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
		// The role filter is computed once, while the form is built, for the user of the current
		// connection.
		iopnlAdministrators.setUnassignedQuery(setUnAssignedGPGQuery());
		iopnlAdministrators.setColumnWidthsUnassigned(new int[] { 150 });
		iopnlAdministrators.setColumnCaptionsUnassigned(new String[] {
		"Unassigned Roles"});
		iopnlAdministrators.setColumnNamesUnassigned(new String []{"ugp_name"});
		iopnlAdministrators.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name, oug.obj_key, oug.oug_rowver FROM ugp ugp, oug oug WHERE oug.ugp_key=ugp.ugp_key");
		iopnlAdministrators.setColumnNamesAssigned(new String [] {"ugp_name"});
		iopnlAdministrators.setColumnCaptionsAssigned(new String [] {"Assigned Roles"});
		iopnlAdministrators.setColumnWidthsAssigned(new int[] { 150 });
		iopnlAdministrators.setTitle("Roles");
	}

	/**
	 * Pops Resource States tab.
	 */
	private void jbSetOSTChild()
	{
		// Status definitions grid, one row per ost_key for the object.
		pnlOSTChild = new tcChildTablePanel();
		tcTextField mdfsStatus			= new tcTextField();
		mdfsStatus.setRequired(true);
		tcCheckBox mcbLaunchDependent = new tcCheckBox();		
		pnlOSTChild.setColumnName("obj_key");
		pnlOSTChild.setQueryString("select obj_key,ost_key,ost_status,ost_launch_dependent,ost_rowver from ost ost ");
		pnlOSTChild.setColumnCaptions(new String[] {
			"Status", "Launch Dependent" });
		pnlOSTChild.setColumnNames(new String[] {
			"ost_status","ost_launch_dependent" });
		pnlOSTChild.setColumnWidths(new int[] { 180, 180 });
		// Editors follow column order: a required text field for ost_status and a check box for
		// ost_launch_dependent.
		tcDataAware moEditors[] = new tcDataAware[] { mdfsStatus, mcbLaunchDependent };		
		pnlOSTChild.setColumnEditors(moEditors);		
		
		pnlOSTChild.setDataObjName("com.selmedor.xl.client.dataobj.tcOSTClient");
		pnlOSTChild.setKeyNames(new String[] { "ost_key" });
		pnlOSTChild.setRowverNames(new String[] { "ost_rowver" });
		pnlChild.add(pnlOSTChild, "Status Definition");
	}

	/**
	 * Pops Provision Child tab.
	 */
	private void jbSetProvisionChild()
	{
		// Read-only list of users or organizations provisioned with this object, extended with a
		// "Status" detail table.
		pnlProvisionChild = new tcChildTablePanel()				
	    {
			private tcSuperTable tbDetailTable = new tcSuperTable();
			private tcScrollPane scrDetail = new tcScrollPane();
			private tcGroupBox gbDetail =new tcGroupBox("Status");
			
		    // Setting the column name also builds the detail area, so the call at 695 is what adds
		    // the status group box.
		    public void setColumnName(String psColumnName) 
			{
		        super.setColumnName(psColumnName);
		        jbInit();
		    }	    
		    // Builds a three-column detail table whose editors cannot change values, and places it
		    // using grid-bag constraints: row 0, next free column, filling both ways with vertical
		    // weight 1; those constraints only take effect if this panel uses a GridBagLayout.
		    public void jbInit() 
			{		    	
				tbDetailTable.setColumnCaptions(new String[] {"Request","Status","Launch Dependent"});		    	
				tbDetailTable.setColumnNames(new String[] {"req_key","ost_status","ost_launch_dependent"});
				tbDetailTable.setColumnWidths(new int[] { 130, 130, 150 });
				
				tcTextField mdfsName     = new tcTextField();
				mdfsName.setEditable(false);
				tcTextField mdfsStatus     = new tcTextField();
				mdfsStatus.setEditable(false);
				tcCheckBox mcbLaunch = new tcCheckBox();
				mcbLaunch.setEnabled(false);
			
				tcDataAware moEditors[] = new tcDataAware[] { mdfsName,mdfsStatus,mcbLaunch };		
				tbDetailTable.setColumnEditors(moEditors);	
				tbDetailTable.setAutoResizeMode(4);
				scrDetail.add(tbDetailTable);
				tcPanel pnlDatail = new tcPanel();
				pnlDatail.setLayout(new BorderLayout());
				pnlDatail.add(scrDetail,BorderLayout.CENTER);
				pnlDatail.setMinimumSize(new Dimension(300,100));
				pnlDatail.setPreferredSize(new Dimension(300,100));
				
				gbDetail.setLayout(new BorderLayout());
				gbDetail.add(pnlDatail);
				GridBagConstraints gbc = new GridBagConstraints();
			    gbc.gridx = GridBagConstraints.RELATIVE;
			    gbc.gridy = 0;
			    gbc.fill = GridBagConstraints.BOTH;
			    gbc.weighty=1;
				add(gbDetail, gbc );				
		    }
		    public void setDetailDataBlank()
		    {
		    	try
				{					
		    		tcDataSet moGridDS = new tcDataSet();
		    		// The always-false "1=2" condition returns no rows but gives the detail table
		    		// a data set with the expected columns; obj_name is aliased to req_key to
		    		// match the detail column names.
		    		moGridDS.setQuery(dataBase, "select obj_name as req_key,ost_status,ost_launch_dependent  from obj obj,ost where 1=2");
		    		moGridDS.executeQuery();
		    		tbDetailTable.setGridDataSet(moGridDS);
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
		    }
		    // Reloads the list, then empties the detail table whenever it already holds an open
		    // data set.
		    public void OnRefresh()
		    {
		    	this.populate();
		    	try
				{
		    		if(tbDetailTable.getGridDataSet()!=null && tbDetailTable.getGridDataSet().isOpen())
		    		setDetailDataBlank();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
		    }
		    public void rowSelected(int row)
		    {		 
		    	// Selection and click events are ignored while there is no table data set or no
		    	// selected row (-1).
		    	if(this.getTableDataSet()==null || this.getSelectedRow()==-1)
					return;
		    	else super.rowSelected(row);	
		    	
		    }
		    public void rowClicked(int row)
		    {		 
		    	if(this.getTableDataSet()==null || this.getSelectedRow()==-1)
					return;
		    	else super.rowClicked(row);	
		    
		    }
			// Every change of button state also refreshes the list and clears the details.
			public void setButtonsEnabled(boolean pbEnable)
			{
				super.setButtonsEnabled(pbEnable);
				OnRefresh();
			}

	    };			
	    tcDataSetListener moDataSetListener = new tcDataSetListener()
		{
			public void dataSetEvent(tcDataSetEvent poDataSetEvent)
			{
				try
				{
					// Buttons are disabled first; through the override this also repopulates the
					// list.
					pnlProvisionChild.setButtonsEnabled(false);
					// "U" lists user logins from oiu and any other value lists organization names
					// from oio; both alias the shown value to "name", the single column set at
					// 698. A null obj_order_for throws here and the exception is only printed.
					if (getDataSet().getString("obj_order_for").equals("U"))
						pnlProvisionChild.setQueryString("select distinct oiu.usr_key,obj_key,usr_login as name from oiu oiu,obi obi,usr usr where usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
					else
						pnlProvisionChild.setQueryString("select distinct oio.act_key,obj_key,act_name as name from oio oio,obi obi,act act where act.act_key=oio.act_key and oio.obi_key=obi.obi_key ");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		getDataSet().addDataSetListener(moDataSetListener);
		// Rows cannot be added or deleted, so the list is view-only.
		pnlProvisionChild.setDeletionAllowed(false);
		pnlProvisionChild.setAdditionAllowed(false);
		pnlProvisionChild.setColumnName("obj_key");
		pnlProvisionChild.setColumnCaptions(new String[] {
			 "Names" });
		pnlProvisionChild.setColumnNames(new String[] {
			"name" });
		pnlProvisionChild.setColumnWidths(new int[] {150}); 
		pnlChild.add(pnlProvisionChild, "Currently Provisioned");
	}
	/* 
	*  Pops Password Policy tab.
	*/
	   public  void jbSetRPWChild()
	   {
	   		// Password policy grid linking a rule and a policy to the object, with a priority.
	   		pnlRPWChild = new tcChildTablePanel();
			// set column name for edit/query.
			pnlRPWChild.setColumnName("obj_key");
			// Set init queries/editors and validators.
			pnlRPWChild.setColumnCaptions(new String[] {"Rule","Policy","Priority" });
			pnlRPWChild.setColumnNames(new String[] {"rul_name", "pwr_name","rpw_priority" });
			pnlRPWChild.setColumnWidths(new int[] {150, 150, 150 });
			String msQuery = "select rul_name,rpw.rul_key,pwr_name,rpw.pwr_key,rpw.obj_key,rpw_priority,rpw_rowver from rpw rpw,rul rul,pwr pwr where rpw.rul_key=rul.rul_key and rpw.pwr_key = pwr.pwr_key";
			pnlRPWChild.setQueryString(msQuery);
			// A row is identified by rul_key plus obj_key.
			pnlRPWChild.setKeyNames(new String[] {"rul_key", "obj_key" });
			pnlRPWChild.setRowverNames(new String[] {"rpw_rowver" });
			pnlRPWChild.setDataObjName("com.selmedor.xl.client.dataobj.tcRPWClient");
	  		// Set Rule lookup.
		    tcTextField dfsRuleKey = new tcTextField();
			tcLookupField dlsRuleName = new tcLookupField();
			dlsRuleName.setColumnName("rul_name");
			// Offers the rule named 'Default' plus rules whose type is 'General' and which have at
			// least one rue entry.
			dlsRuleName.setLookupQuery("select rul_name,rul_key from rul where (rul_name='Default' or rul_type in (select rul.rul_type from rul rul, rue rue where rul.rul_key=rue.rul_key and rul.rul_type='General'))");
			dlsRuleName.setLookupColumnName("rul_name");
			dlsRuleName.setColumnNames(new String[] {"rul_name"});
			dlsRuleName.setColumnCaptions(new String[] {"Rule"});
			dlsRuleName.setColumnWidths(new int[] {150});
			dlsRuleName.setRequired(true);
		    dfsRuleKey.setColumnName("rul_key");
		    // Choosing a rule copies its rul_key into the hidden dfsRuleKey, which is also a
		    // column editor, so the key is saved with the row.
		    dlsRuleName.addDataField(dfsRuleKey, "rul_key");
		    
		    
		  // Set Policy Rule lookup
			tcTextField dfsPolicyKey = new tcTextField();
			tcLookupField dlsPolicyName = new tcLookupField();
			dlsPolicyName.setColumnName("pwr_name");
			dlsPolicyName.setLookupQuery("select pwr_name,pwr_key from pwr");
			dlsPolicyName.setLookupColumnName("pwr_name");
			dlsPolicyName.setColumnNames(new String[] {"pwr_name"});
			dlsPolicyName.setColumnCaptions(new String[] {"Policy"});
			dlsPolicyName.setColumnWidths(new int[] {150});
			dlsPolicyName.setRequired(true);
			dfsPolicyKey.setColumnName("pwr_key");
			// Same pattern for the policy: the chosen pwr_key is copied into dfsPolicyKey.
			dlsPolicyName.addDataField(dfsPolicyKey,"pwr_key");
		     
			
		    tcTextField dfsPriority = new tcTextField();
		    // Now we are ready to set our editors.
			pnlRPWChild.setColumnEditors(new tcDataAware[] { dlsRuleName, dlsPolicyName, dfsPriority,
																dfsRuleKey,
																dfsPolicyKey 																																				
		                                                   });

			// Organization objects other than the Xellerate User object cannot edit password policy rules
			tcDataSetListener moDataSetListener = new tcDataSetListener()
			{
				public void dataSetEvent(tcDataSetEvent poDataSetEvent)
				{
					try
					{
						// Trace: order-for "O" with the one name checked below enables the
						// buttons, "O" with any other name disables them, and any other order-for
						// value enables them.
						if (getDataSet().getString("obj_order_for").equals("O"))
						{							
								if(getDataSet().getString("obj_name").equals("Xellerate User"))
									pnlRPWChild.setButtonsEnabled(true);
								else
								 pnlRPWChild.setButtonsEnabled(false);
							}
						
						else pnlRPWChild.setButtonsEnabled(true);						
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			getDataSet().addDataSetListener(moDataSetListener);
			pnlChild.add(pnlRPWChild, "Password Policies Rule");
	   }
	

	/**
	 * Pops User information tab.
	 */
	private void jbSetUserDefinedTab()
	{
		// User-defined fields use the same "OBJ" code as setUserDefined; defaults are filled once
		// here and again in OnNew.
		pnlProperties = new tcpnlProperties(this,"OBJ");
		tcScrollPane moScroll=new tcScrollPane(pnlProperties);
		// Removes the scroll pane border so the properties panel sits flush in the tab.
		moScroll.setBorder(null);
		pnlChild.add(moScroll, "User Defined Fields");
		pnlProperties.setDefaultValues();
	}
	 //Pops Process Control tab
	private void jbSetProcessChild()
	{
		// Read-only list of pkg processes for the object, with no additions or deletions.
		pnlProcessChild = new tcChildTablePanel();
		// Set init queries/editors and validators.
			pnlProcessChild.setDeletionAllowed(false);
			pnlProcessChild.setAdditionAllowed(false);

			// set column name for edit/query.
			pnlProcessChild.setColumnName("obj_key");
			// Set init queries/editors and validators.
			pnlProcessChild.setColumnCaptions(new String[] {"Name","Type","Default" });
			pnlProcessChild.setColumnNames(new String[] {"pkg_name", "pkg_type", "pkg_obj_default" });
			pnlProcessChild.setColumnWidths(new int[] {150, 150, 150 });
			String msQuery = "select pkg_key,obj_key,pkg_name,pkg_obj_default,pkg_type from pkg pkg";
			pnlProcessChild.setQueryString(msQuery);
			pnlProcessChild.setDataObjName("com.selmedor.xl.client.dataobj.tcPKGClient");
			
			// Only the third column, pkg_obj_default, is drawn as a check box; null entries keep
			// the default rendering.
			pnlProcessChild.setColumnRenderers(new tcDataAware[]{null,null,new tcCheckBox()});
			pnlChild.add(pnlProcessChild, "Process");
	}	
	/**
	 * Returns row key of this form.
	 */
	public String getOrderKey()
	{
		try
		{
			// Any read failure is printed and reported as key "0", the same fallback used by
			// getObjKey and getPrimaryKey.
			return getDataSet().getSqlText("obj_key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Returns entity (object) name
	 */
	public String getRootEntityName()
	{
		try
		{
			// A failed read yields an empty name without printing anything; getObjName behaves the
			// same way.
			return getDataSet().getString("obj_name");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/**
	 * Returns object key.
	 */
	public String getObjKey()
	{
		try
		{
			return getDataSet().getSqlText("obj_key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	
	/**
	 * Returns object name.
	 */
	public String getObjName()
	{
		try
		{
			return getDataSet().getString("obj_name");
		}
		catch(Exception e)
		{
			return "";
		}
	}

	/**
	 * Returns package key. Dummy for tcOrderform interface
	 * implementation.
	 */
	public String getPackageKey()
	{
		return "";
	}

	/**
	 * Unlike getPackageKey, which returns an empty string, this returns null, so callers must
	 * allow for null.
	 */
	public String getPackageName(){
		return null;
	}
	/**
	 * Dummy method needed for to satisfy tcORderForm interface
	 * @param psKey Package key.
	 */
	public void setPackageKey(String psKey)
	{
	}

	/**
	 * Not used by this form.
	 */
	public void onPanelUpdate()
	{
	}

	public void setPackageName(String psName){}
	/**
	 * Not used by this form; always returns null.
	 */
	public String getUserOrcKey()
	{
		return null;
	}

	/**
	 * Returns object status. For Object Definition item will return always "".
	 */
	public String getStatus()
	{
		// Always empty for this form.
		return "";
	}

	/**
	 * Returns value of the "obj_key" column.
	 */
	public String getPrimaryKey()
	{
		try
		{
			return getDataSet().getSqlText("obj_key");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "0";
		}
	}

	/**
	* Returns column editors for Approval rule and processes.
	 */

	private tcDataAware[] getAppColumnEditors() throws Exception
	{
		
		// The initial lookup queries use getObjKey at build time; once the data set opens and
		// fires, the listener registered in jbSetROPChild replaces them with versions that also
		// leave out already-linked rules.
		dfsAppProcess.setColumnName("pkg_name");
		dfsAppProcess.setColumnNames(new String[] {"pkg_name" });
		dfsAppProcess.setColumnCaptions(new String[] {"Process Name" });
		dfsAppProcess.setColumnWidths(new int[] {150 });
		dfsAppProcess.setCaption("Process");
		dfsAppProcess.setLookupColumnName("pkg_name");
		dfsAppProcess.setLookupQuery("select pkg.pkg_key,pkg.pkg_name from pkg pkg where pkg.pkg_type='Approval' and pkg.obj_key=" + getObjKey());
		dfsAppProcess.setRequired(true);
		dfhsAppProcKey.setColumnName("pkg_key");
		// The process lookup copies pkg_key into the hidden dfhsAppProcKey.
		dfsAppProcess.addDataField(dfhsAppProcKey, "pkg_key");
		dfsAppRule.setColumnName("rul_name");
		dfsAppRule.setColumnNames(new String[] {"rul_name"});
		dfsAppRule.setColumnCaptions(new String[] {"Rule Name"});
		dfsAppRule.setColumnWidths(new int[] {150});
		dfsAppRule.setLookupColumnName("rul_name");
		dfsAppRule.setLookupQuery("select rul.rul_key,rul.rul_name from rul rul where rul.rul_type='Process Determination' and rul.rul_subtype NOT LIKE '%Provisioning' and ( rul.obj_key is null OR  rul.obj_key=" + getObjKey() + ")");
		dfsAppRule.setCaption("Rule");
		dfsAppRule.setRequired(true);
		dfhsAppRulKey.setColumnName("rul_key");
		// The rule lookup copies rul_key into the hidden dfhsAppRulKey.
		dfsAppRule.addDataField(dfhsAppRulKey, "rul_key");
		// Five editors, consumed by position by the approval grid: rule, process, a plain text
		// field, then the two hidden keys.
		return new tcDataAware[] {dfsAppRule,dfsAppProcess,new tcTextField(),dfhsAppRulKey,dfhsAppProcKey };

	}

	/**
	* Returns column editors for Provisioning rule and processes.
	 */
	private tcDataAware[] getProvColumnEditors() throws Exception
	{
		
		dfsProvProcess.setColumnName("pkg_name");
		dfsProvProcess.setColumnNames(new String[] {"pkg_name" });
		dfsProvProcess.setColumnCaptions(new String[] {"Process Name" });
		dfsProvProcess.setColumnWidths(new int[] {150 });
		dfsProvProcess.setCaption("Process");
		dfsProvProcess.setLookupColumnName("pkg_name");
		// Same construction for provisioning, restricted to pkg_type 'Provisioning' and to rules
		// whose subtype is LIKE '%Provisioning'.
		dfsProvProcess.setLookupQuery("select pkg.pkg_key,pkg.pkg_name from pkg pkg where pkg.pkg_type='Provisioning' and pkg.obj_key=" + getObjKey());
		dfsProvProcess.setRequired(true);
		dfhsProvProcKey.setColumnName("pkg_key");
		dfsProvProcess.addDataField(dfhsProvProcKey, "pkg_key");
		dfsProvRule.setColumnName("rul_name");
		dfsProvRule.setColumnNames(new String[] {"rul_name"});
		dfsProvRule.setColumnCaptions(new String[] {"Rule Name"});
		dfsProvRule.setColumnWidths(new int[] {150});
		dfsProvRule.setLookupColumnName("rul_name");
		dfsProvRule.setLookupQuery("select rul.rul_key,rul.rul_name from rul rul where rul.rul_type='Process Determination' and rul.rul_subtype LIKE '%Provisioning' and ( rul.obj_key is null OR  rul.obj_key=" + getObjKey() + ")");
		dfsProvRule.setCaption("Rule");
		dfsProvRule.setRequired(true);
		dfhsProvRulKey.setColumnName("rul_key");
		dfsProvRule.addDataField(dfhsProvRulKey, "rul_key");
		// Five editors consumed by position by the provisioning grid; here the hidden process key
		// comes before the hidden rule key.
		return new tcDataAware[] {dfsProvRule,dfsProvProcess,new tcTextField(),dfhsProvProcKey,dfhsProvRulKey };

	}

	/**
	 * Returns unassigned Groups query.
	 * @return unassigned groups query
	 */
	private String setUnAssignedGPGQuery() throws Exception
	{
		// The user key is taken from the form's database connection.
		String msUsrKey=getDatabase().getUser();
		// Restrict the roles to those visible to the current user
		AuthorizationOPSSService authzService= (AuthorizationOPSSService) XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);
		String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey,authzService);
		StringBuffer msbFormQuery = new StringBuffer();
		msbFormQuery.append("SELECT ugp_key , ugp_name  ");
		// The result has the form "SELECT ugp_key , ugp_name FROM ugp WHERE " followed by that
		// clause.
		msbFormQuery.append("FROM ugp WHERE " + whereClause);
        return msbFormQuery.toString();
	}

	/**
	 * Returns column editors for Administrator grid.
	 */
	private tcDataAware[] getAdminColumnEditors() throws Exception
	{
		tcCheckBox cbReadWrite = new tcCheckBox();
		tcCheckBox cbDelete = new tcCheckBox();
		cbReadWrite.setColumnName("oug_write");
		cbDelete.setColumnName("oug_delete");
		return new tcDataAware[] {null,cbReadWrite,cbDelete };
	}

	/**
	*  Sets the form query to the objects administered by the roles of the
	*  current user. Leaves the query unset when the user belongs to no role.
	*/
	private void setFormQuery() throws Exception
	{
		String msUsrKey=getDatabase().getUser();
		// The current user's role memberships; their ugp_key values decide which objects the form
		// can load.
		tcDataSet msMemberOf=tcUSRClient.getMemberOf(getDatabase(),msUsrKey);
		ConfigurationClient config=com.selmedor.xl.util.config.ConfigurationClient.getConfigurationClient();
		// The hint is added when the setting is null or equals "false" in any case; the default is
		// "false", so the hint stays unless the setting holds some other value such as "true".
		String skipHints = config.getString("DB.Skip.Oracle.Hints", "false");
		
		
		StringBuffer msbFormQuery = new StringBuffer();
		if(!msMemberOf.isEmpty()){
			// The role keys feed an IN clause on oug.ugp_key, so only objects with an oug row for
			// one of the user's roles are returned.
			ArrayList msMemberOfList=APIUtils.dataSetToArrayList(msMemberOf,"ugp_key");		
        msbFormQuery.append("select ");
		if (skipHints == null || (skipHints!=null && skipHints.equalsIgnoreCase("false")))
		{
			msbFormQuery.append("/*+ ORDERED USE_NL(OUG OBJ SDK) */ ");
		}
		msbFormQuery.append("obj.obj_key,obj_name,obj.sdk_key,sdk_name,obj_order_for,obj_type, ");
        msbFormQuery.append("obj_autosave,obj_rowver,obj_note,obj_autolaunch, obj_trusted_source, obj_initial_recon_date");
        // The left outer join keeps objects that have no sdk row; sdk_name is then null.
        msbFormQuery.append(" from obj obj left outer join sdk sdk on obj.sdk_key=sdk.sdk_key ");
        msbFormQuery.append("where  obj.obj_key in (SELECT distinct obj.obj_key FROM obj obj, oug oug WHERE oug.obj_key=obj.obj_key and ");
        msbFormQuery.append(APIUtils.getInClause(msMemberOfList,"oug.ugp_key",false)+")");
        setQueryString(msbFormQuery.toString());
		}
	}

	/**
	* Implementation of OnNew event.
	 */
	public void OnNew()
	{
		// After the base class starts the new record, the user-defined fields are reset to their
		// defaults.
		super.OnNew();
		pnlProperties.setDefaultValues();
	}

	public void actionPerformed(ActionEvent poEvent)
	{
		String msAction = poEvent.getActionCommand();
		// Only the create-profile button's "CREATE" command is handled; other commands fall
		// through with no effect.
		if (msAction.equals("CREATE"))
		{
			try {
			String objKey =  getDataSet().getString("obj_key");
			// A null key, or one that is blank after trimming, shows "No Object specified" and
			// creates nothing.
			if(objKey != null && !objKey.trim().equals("")){
				// The data object is built from the form data set, the key and the current
				// obj_rowver bytes before the profile is configured; an exception in any of these
				// steps shows the error dialog with its message.
				tcOBJClient objClient = new tcOBJClient(getDataSet(), objKey, getDataSet().getByteArray("obj_rowver"));
				objClient.configureReconProfile();
				new tcInfoDialog(getFrame(), "Success", "Profile Created Successfully.\n\n Regeneration of profile requires additional index for optimal performance. \nYou need to review your matching Rule against OIM User Guide Documentation: \n'Reconciliation best practices' ->  'Additional Indexes Requirement for Matching Module'.");
			}
			else{
				new tcInfoDialog(getFrame(), "Error", "No Object specified");
			}
			} catch (Exception e) {
				new tcErrorDialog(getFrame(), "Error ocurred while creating profile: " + e.getMessage());
			}
		}
		return;

	}	
}

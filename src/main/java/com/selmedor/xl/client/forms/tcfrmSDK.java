/*
 * Maintains user-defined form tables in a tabbed designer. Each record is an sdk row, with its
 * versions (sdl), additional columns (sdc), child-table links (sdh), property tree, role grants
 * (fug), usage and pre-populate rules (sre). The version combo box is the hub: picking a label
 * resolves it to a version number in isCurrentVersion, and the column, child-table and
 * pre-populate panels and the property tree are requeried for that version. Each add, delete and
 * tree action first asks validateForSDK whether that version is locked. On save, names, the object
 * association and column types are checked before anything is written.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.base.tcObjPermChildTblPnlDualList;
import com.selmedor.xl.client.base.text.tcUDDocument;
import com.selmedor.xl.client.dataobj.tcMAVClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.util.tcFormFactory;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcFormBuilderConstants;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcServiceForm;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.util.GPPReplacementUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Serves as its own data set listener and button listener. dataSetEvent locks or unlocks the type
 * radio for each record, and actionPerformed handles the activate and preview buttons; the
 * create-version button has a listener of its own.
 */
public class tcfrmSDK extends tcfrmTabPanelMain implements tcFormBuilderConstants, tcDataSetListener, ActionListener
{
  private static Hashtable chFieldTypes = new Hashtable();
  /**
   * Tab titles. OBJ_PERM and csPROPERTIES are also looked up with indexOfTab to switch those tabs
   * on and off, so each must equal the title its tab was added with; the Properties tab is added
   * with the literal "Properties".
   */
  private static final String OBJ_PERM = "Object Permissions";
  private static final String csPROPERTIES = "Properties";
  private static final String csUSAGE = "Usage"; 
  private static final String csPREPOPULATE= "Pre-Populate";
  BorderLayout ioLayout;
  tcPanel pnlSDK;
  tcLabel lbSdkName; 
  tcDisplayOnlyField dfsSdkName; 
  tcLabel lbSdkDesc; 
  tcLabel lbSdkFormDesc; 
  tcTextField dfsSdkDesc; 
  tcTextField dfsSdkFormDesc; 
  tcLabel lbSdkSchema; 
  tcDisplayOnlyField dfsSdkSchema; 
  tcChildTablePanel chtSDC; 
  tcLabel lbFormName = new tcLabel("Form Name", 4);
  tcDisplayOnlyField dfsFormName = new tcDisplayOnlyField();   
  tcObjPermChildTblPnlDualList chtObjPerm;
  tcChildTablePanelDualList chtSDH;
  /**
   * Combo index saved by OnSave and OnRefresh; getCurrentVersionIndex falls back to it when the
   * latest version label is not found among the combo items.
   */
  private int inCurrrentVersionIndex=0;
  /**
   * The radio group is bound to sdk_type; its only button, rbProcessType, carries the value "P".
   */
  tcGroupPanel pnlSdkType = new tcGroupPanel();
  tcRadioButton rbProcessType = new tcRadioButton();
  tcGroupBox gbSdkType = new tcGroupBox("Form Type");
  tcScrollPane scrReqSDC; 
  tcTable tblReqSDC; 
  tcGroupBox pnlTop; 
  tcTabbedPane tabbedPaneMiddle; 
  tcPanel pnlMiddle; 
  tcPanel pnlBottomWhite; 
  tcGroupBox pnlBottom; 
  tcDisplayOnlyCheckBox cbSdkOrc; 
  /**
   * Property tree panel for the table's columns. It is queried, refreshed and saved with the
   * record key and isCurrentVersion alongside the main record.
   */
  tcfrmSDPTree iofrmSDPTree;
  String isFormName;
  /**
   * Owner for the create-version popup; set only by the constructor that takes a parent form, and
   * left null by the other one.
   */
  private tcBaseForm ioParentForm = null;  
  private tcLabel lbLatestVersion = new tcLabel("Latest Version", 4);
  private tcDisplayOnlyField dfsLatestVersion = new tcDisplayOnlyField();
  /**
   * Hidden key fields. Each holds the version number behind the label shown beside it, bound to
   * the form query's sdk_latest_version, sdk_active_version and sdk_current_version columns.
   */
  private tcTextField dhsLatestVersionKey = new tcTextField();

  private tcLabel lbActiveVersion = new tcLabel("Active Version", 4);
  private tcDisplayOnlyField dfsActiveVersion;
  private tcTextField dhsActiveVersionKey = new tcTextField();

  private tcLabel lbCurrentVersion = new tcLabel("Current Version", 4);
  private tcDataComboBox cmbCurrentVersion;
  private tcTextField dhsCurrentVersionKey = new tcTextField();

  private tcButton btCreateNewVersion;
  private tcButton btCreateActiveVersion; 

  private tcGroupBox gbVersionInfo = new tcGroupBox("Version Information");
  private tcGroupBox gbVersionOps = new tcGroupBox("Operations");
  private tcButton btPreview;
  /**
   * Version number, as text, of the version picked in the combo. Every lock check, tree query and
   * version-filtered child query reads it, and only the combo's item listener changes it; it
   * starts as "0" so the child panels first load version 0.
   */
  private String isCurrentVersion="0";
  
  private tcChildTablePanelDualList iopnlAdministrators; 
  /**
   * Read-only usage list; setUsagePanelQuery swaps its query and columns according to sdk_type.
   */
  private tcChildTablePanel chtblSdkUsage = new tcChildTablePanel();   
  private tcChildTablePanel chtblSdkPrePopulate; 
  /**
   * Field-type editor for the additional-columns grid, configured in getSdcColumnEditors with a
   * lookup that leaves out several field types.
   */
  final tcLookupField dlsSdkFieldType = new tcLookupField();
  tcpnlProperties pnlUDF;
  tcLookupLabel lbObjName = new  tcLookupLabel();	 
  /**
   * Hidden obj_key filled by the object lookup below; OnSave compares it with the stored obj_key
   * to tell whether the object was changed.
   */
  tcTextField dfshObjKey = new tcTextField();
  /**
   * Object lookup whose query is computed on each call from the current record, so the list
   * offered depends on whether the table is already used by a process.
   */
  tcLookupField dfsObjName = new tcLookupField()
  {
    public String getLookupQuery()
    {
      String msQuery = "";
      String rowCount="";
		try 
		{
			// sdk_key is read from the main record on every call; an empty key skips the tos query
			// and all objects are listed.
			String msSDKkey = getDataSet().getString("sdk_key");
			if(rbProcessType.isSelected())
		    {
				if(msSDKkey.equals(""))
					msQuery = "select obj_key,obj_name from obj";
				else
				{
					tcDataSet tc = new tcDataSet();
					// A table already used by a process may only be linked to that process's
					// object. Otherwise, or for a new record, every object is offered.
					String query="select tos_key from tos where sdk_key ="+ msSDKkey;
					tc.setQuery(getDatabase(),query);
			        tc.executeQuery();
					 // Only the first tos row is read. rowCount holds that tos_key as text and
					 // stays empty when no row matches.
					 if (tc.getRowCount()>0)
		            {
		                rowCount = tc.getString("tos_key");                
		            }
				       
			        if(!rowCount.equals(""))
			        {
			        	 // Walks from the tos row to its pkg and from the pkg to its obj, so the
			        	 // list is narrowed to the object of that process's package. For example,
			        	 // tos_key 7 yields the object of the package that tos row 7 points to.
			        	 msQuery = "SELECT obj_key,obj_name FROM OBJ WHERE obj_key=(SELECT obj_key FROM PKG WHERE pkg_key" +
			        	 		"=(SELECT pkg_key FROM TOS WHERE tos_key="+rowCount+"))";
			        }
			        else
			        {
			        	msQuery = "select obj_key,obj_name from obj";
			        }
				}
				
		    }
		} catch (Exception e) 
		{			
			e.printStackTrace();
		}
      // The query stays empty when the process type is not selected or the lookup fails.
      return msQuery;
    }
  };
    
  /**
   * Builds the widgets, replaces the property tree with a lock-checking subclass, then runs jbInit
   * and marks initialization complete. When jbInit throws, the exception is only printed and
   * setInitComplete is skipped.
   */
  public tcfrmSDK(tcBaseForm poParentForm) 
  {
    super(poParentForm);
	// Kept for the create-version popup, which is opened with this parent form as its owner.
	ioParentForm = poParentForm;
	
    ioLayout = new BorderLayout(10, 10);
    pnlSDK = new tcPanel();
    lbSdkName = new tcLabel("Table Name", 4);
    dfsSdkName = new tcDisplayOnlyField();
    lbSdkDesc = new tcLabel("Description", 4);
    lbSdkFormDesc = new tcLabel("Form Description", 4);
    dfsSdkDesc = new tcTextField();
    dfsSdkFormDesc = new tcTextField();
    lbSdkSchema = new tcLabel("Schema", 4);
    dfsSdkSchema = new tcDisplayOnlyField();
    scrReqSDC = new tcScrollPane();
    tblReqSDC = new tcTable();
    pnlTop = new tcGroupBox("Table Information");
    tabbedPaneMiddle = new tcTabbedPane();
    pnlMiddle = new tcPanel();
    pnlBottomWhite = new tcPanel();
    pnlBottom = new tcGroupBox("Default Columns");
    cbSdkOrc = new tcDisplayOnlyCheckBox();
    // Every tree action passes through the same version-lock check that guards the child panels
    // before the tree handles it.
    iofrmSDPTree = new tcfrmSDPTree(poParentForm)
    {
      public void actionPerformed(ActionEvent poEvent)
      {
    	// Defaults to true, so if the lock check throws, the action is treated as locked and
    	// skipped.
    	boolean mbLocked=true;
    	try 
    	{
			// The tree action runs only for an unlocked version of the current record;
			// isCurrentVersion is "0" until a version is picked in the combo box.
			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
		} catch (tcDataSetException e) 
		{
			e.printStackTrace();
		}
    	
    	if(!mbLocked)
    		super.actionPerformed(poEvent);
      }
    };
    try 
    {
      jbInit();      
      setInitComplete(true);
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Same widget setup as the other constructor, with differences: the tree's parent is this form,
   * ioParentForm stays null, jbInit runs only when pbJBInit is true, and setInitComplete is never
   * called.
   */
  public tcfrmSDK(boolean pbJBInit)
  {
    ioLayout = new BorderLayout(10, 10);
    pnlSDK = new tcPanel();
    lbSdkName = new tcLabel("Table Name", 4);
    dfsSdkName = new tcDisplayOnlyField();
    lbSdkDesc = new tcLabel("Description", 4);
    lbSdkFormDesc = new tcLabel("Form Description", 4);
    dfsSdkDesc = new tcTextField();
    dfsSdkFormDesc = new tcTextField();
    lbSdkSchema = new tcLabel("Schema", 4);
    dfsSdkSchema = new tcDisplayOnlyField();
    scrReqSDC = new tcScrollPane();
    tblReqSDC = new tcTable();
    pnlTop = new tcGroupBox("Table Information");
    tabbedPaneMiddle = new tcTabbedPane();
    pnlMiddle = new tcPanel();
    pnlBottomWhite = new tcPanel();
    pnlBottom = new tcGroupBox("Default Columns");
    cbSdkOrc = new tcDisplayOnlyCheckBox();
    iofrmSDPTree = new tcfrmSDPTree(this)
    {
      public void actionPerformed(ActionEvent poEvent)
      {
    	boolean mbLocked = true;
    	try 
    	{
			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
		} catch (tcDataSetException e) 
		{
			e.printStackTrace();
		}
    	
    	if(!mbLocked)
    		super.actionPerformed(poEvent);
      }
    };
    if(pbJBInit)
    {
      try 
      {
        jbInit();
      }
      catch(Exception exception)
      {
        exception.printStackTrace();
      }
    }
  }
  
  /**
   * Configures the main record, builds every tab and registers the record listeners. Order
   * matters: chtSDC must exist before getSdcColumnEditors adds its listener to chtSDC's table data
   * set, and setupPrePopulateTab must run after chtblSdkPrePopulate is created. Three record
   * listeners are registered here: the refresh listener, the version-combo listener and finally
   * this form itself.
   */
  public void jbInit() throws Exception
  {  
    pnlSDK.setLayout(new BorderLayout(5, 5));
    setUserDefined("SDK");
    // Replaces the inherited record query with one limited to tables granted to the user's groups;
    // it runs before the grid columns below are named.
    setFormQuery(); 
    // Record grid columns; each name must be a column or alias of the query built in setFormQuery.
    setColumnNames(new String[]{
			"sdk_name", "sdk_form_description", "sdk_type",
			"obj_name", "sdk_latest_version", "sdk_active_version"
    });

    setColumnCaptions(new String[]{
        "Table Name", "Description", "Form Type",
        "Object Name", "Latest Version", "Active Version"
    });

    setColumnWidths(new int[]{
        100, 250, 100, 100, 100
    });
    setNotesColumnName("sdk_note");
    dfsSdkName.setColumnName("sdk_name");
    dfsSdkName.setRequired(true);
    dfsSdkName.setCaption(lbSdkName.getText()); 
    dfsSdkName.setDocument(new tcUDDocument());
    dfsSdkDesc.setColumnName("sdk_form_description");
    dfsSdkDesc.setRequired(true); 
    dfsSdkSchema.setColumnName("sdk_schema");
    dfsSdkSchema.setCaption(lbSdkSchema.getText());
    // Schema and request-table fields stay bound to their columns but are hidden from the user.
    lbSdkSchema.setVisible(false);
    dfsSdkSchema.setVisible(false);
    cbSdkOrc.setText("Request Table");
    cbSdkOrc.setColumnName("sdk_orc");
    cbSdkOrc.setVisible(false);
    rbProcessType.setText("Process");
    // The value written to sdk_type when this radio is chosen; OnSave writes "P" again whenever
    // the radio is selected.
    rbProcessType.setSelectedValue("P");
    gbSdkType.setLayout(new BorderLayout());
    pnlSdkType.setLayout(new XYLayout());
    pnlSdkType.setColumnName("sdk_type");
    pnlSdkType.add(rbProcessType,new XYConstraints(0, 0, -1, -1));
    gbSdkType.add(pnlSdkType,BorderLayout.CENTER);
    // Data object class, key and row-version columns used when the main record is saved.
    setDataObjName("com.selmedor.xl.client.dataobj.tcSDKClient");
    setKeyNames(new String[]{"sdk_key"});
    setRowverNames(new String[]{"sdk_rowver"});
	
	// Runs on every main data set event while the set is open. It reloads the default-columns grid
	// and the tab states, then either queries the tree and the usage tab for the record's key or
	// clears the tree for a new record. Errors are only printed.
	getDataSet().addDataSetListener(new tcDataSetListener()
	{
      public void dataSetEvent(tcDataSetEvent poDataSetEvent){
	  if(getDataSet().isOpen())
      {
      try
      {
        refreshDefaultTable();
        updateTabs();
		if(!getDataSet().isNull("sdk_key"))
		{
			// This listener does not reset isCurrentVersion; it passes whatever the version combo
			// last set.
			iofrmSDPTree.OnQuery(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
			setUsagePanelQuery(getDataSet().getString("sdk_type"));
		}
		else
			iofrmSDPTree.OnNew();
      }
      catch(Exception exception)
      {
        exception.printStackTrace();
      }
      } 
      }
    });

	// The shown latest version is the label (latest_sdl_label), while the hidden key keeps the
	// number (sdk_latest_version); both come from the sdl joins in setFormQuery.
	dfsLatestVersion.setCaption(lbLatestVersion.getText());
    dhsLatestVersionKey.setColumnName("sdk_latest_version");
	dfsLatestVersion.setColumnName("latest_sdl_label");

    dfsActiveVersion = new tcDisplayOnlyField();
	dfsActiveVersion.setColumnName("active_sdl_label");
	dfsActiveVersion.setCaption(lbActiveVersion.getText());
    dhsActiveVersionKey.setColumnName("sdk_active_version");
	dhsActiveVersionKey.setVisible(false);

    // The combo lists sdl labels and shows current_sdl_label; choosing an item copies its
    // sdl_current_version into dhsCurrentVersionKey. No blank item is added.
    cmbCurrentVersion = new tcDataComboBox();
    cmbCurrentVersion.setLookupColumnName("sdl_label");
    cmbCurrentVersion.setColumnName("current_sdl_label");
    cmbCurrentVersion.setAddBlankEntry(false);
	dhsCurrentVersionKey.setColumnName("sdk_current_version");
    cmbCurrentVersion.addDataField(dhsCurrentVersionKey,"sdl_current_version");
    
    // Switches the whole form to the version chosen in the combo. Only SELECTED events act, so the
    // deselection of the previous item does nothing.
    ItemListener moItemListener = new ItemListener() {
    	public void itemStateChanged(ItemEvent e) {
	    	try{
	    		if(e.getStateChange() == ItemEvent.SELECTED){
	    			
	    			// The version key falls back to "0" whenever the looked-up version is missing
	    			// or empty.
	    			String version = "0";
	    			// When no version is selected, the columns tab falls back to version 0 instead
	    			// of running the version-specific queries.
	    			if(!dhsCurrentVersionKey.getText().equals("")) {
		    			// Resolves the chosen label back to its number for this table. For
		    			// example, a label stored with sdl_current_version 2 gives
		    			// isCurrentVersion "2", and each query below then filters on version 2.
		    			String msSdlQuery = "select sdl_current_version from sdl sdl where sdk_key = "
		    								+ getDataSet().getSqlText("sdk_key") +" " +		
	 								"and sdl_label = '"
	 								+ tcfrmSDK.escapeLiteral(cmbCurrentVersion.getTextValue()) + "'";
				tcDataSet moSdlDS = new tcDataSet();
				moSdlDS.setQuery(getDataBase(), msSdlQuery);
				moSdlDS.executeQuery();
				isCurrentVersion=moSdlDS.getString("sdl_current_version");
			
				iofrmSDPTree.OnQuery(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
			        // The tree query above already ran with the raw value. The fallback to "0"
			        // applies only to the child queries below.
			        if(isCurrentVersion==null||isCurrentVersion.equals("")){
				    isCurrentVersion = "0";
				}		

				// Every version-dependent child panel is requeried for the chosen version, so the
				// tabs all show that version's data.
				chtSDC.setQueryString("SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label,"+
									" sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, sdc_rowver,sdc_version"+
									" FROM sdc sdc, sdk sdk WHERE sdc.sdk_key=sdk.sdk_key and (sdc.sdc_default is null or sdc.sdc_default='0')"+
									" and sdc_version= "+isCurrentVersion);
					// Each setQueryString is followed by a refresh, so the panel reloads with the
					// new version filter at once.
					chtSDC.getTableDataSet().refresh();

					// Child links are filtered on the parent version only; the child side keeps
					// whatever version each link stored.
					chtSDH.setQueryString("select sdh.sdh_parent_key,sdh.sdh_child_key, sdh.sdh_parent_version,"+
					"sdh.sdh_child_version, parentsdk.sdk_name as parent_sdk_name, childsdk.sdk_name as child_sdk_name,"+
					" parentlabel.sdl_label as parent_sdl_label, childlabel.sdl_label as child_sdl_label,sdh_rowver"+
					" from sdh sdh,sdk parentsdk,sdk childsdk, sdl parentlabel,sdl childlabel where"+
					" sdh.sdh_parent_key = parentsdk.sdk_key and sdh.sdh_child_key=childsdk.sdk_key"+
					" and sdh.sdh_parent_version=parentlabel.sdl_current_version and parentlabel.sdk_key = parentsdk.sdk_key "+
					" and sdh.sdh_child_version=childlabel.sdl_current_version and childlabel.sdk_key = childsdk.sdk_key "+
					" and sdh.sdh_parent_version= "+isCurrentVersion);
					chtSDH.getTableDataSet().refresh();
					// Pre-populate rules are matched to columns by name within the chosen version
					// and listed in sre_order.
					chtblSdkPrePopulate.setQueryString("select sre.sre_key, sre.sdk_key, sre.rul_key, sre.evt_key,"+
						" adp_key, adp_name, adp_status, rul.rul_name, sdc.sdc_label, sre.sre_sdc_name, sre.sre_order,"+
						" sre.sre_update, sre.sre_updateby, sre.sre_create, sre.sre_createby, sre.sre_note,"+
						" sre.sre_data_level, sre.sre_rowver from sre sre, adp adp, rul rul, sdc sdc, sdk sdk"+
						" where sre.evt_key = adp.evt_key and sre.rul_key = rul.rul_key"+
						" and sdc.sdk_key = sre.sdk_key and sre.sdk_key = sdk.sdk_key"+
						" and sdc.sdc_name = sre.sre_sdc_name and sdc.sdc_version = "+isCurrentVersion +
						" order by sre_order");
					chtblSdkPrePopulate.getTableDataSet().refresh();
					}
			else{
				
				chtSDC.setQueryString("SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label,"+
									" sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, sdc_rowver,sdc_version"+
									" FROM sdc sdc, sdk sdk WHERE sdc.sdk_key=sdk.sdk_key and (sdc.sdc_default is null or sdc.sdc_default='0')"+
									" and sdc_version= 0");
			
			}
			
			// Runs after the columns reload, so lookup defaults show their decoded text for the
			// new version.
			setDecodedValues();    // set the Encoded and Decoded values for default value
			
	    		}
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	      }
    };
    
    cmbCurrentVersion.addItemListener(moItemListener); 
    
    tcDataSetListener moDataSetListener = new tcDataSetListener(){
      public void dataSetEvent(tcDataSetEvent moDataSetEvent){
      try
      {
        // For an existing record the combo lists that table's versions and selects the latest
        // version, or else the index kept from the last save or refresh.
        if(getDataSet().isOpen() && !getDataSet().isNull("sdk_key"))
        {
          // The lookup is limited to this table's versions. When the selection changes, the item
          // listener above resolves the version and requeries the child panels.
          cmbCurrentVersion.setLookupQuery("select sdl_current_version,sdl_label from sdl where "+
                "sdk_key = "+getDataSet().getSqlText("sdk_key"));
          cmbCurrentVersion.setSelectedIndex(getCurrentVersionIndex());
        }
        else if (getDataSet().isNull("sdk_key")) {
        		// A new record has no versions, so the combo is emptied.
        		cmbCurrentVersion.removeAllItems();
               cmbCurrentVersion.setTextValue("");
        }
        else
          cmbCurrentVersion.setSelectedIndex(0);
      }
      catch(Exception poException)
      {
        poException.printStackTrace();
      }
      }
    };
    getDataSet().addDataSetListener(moDataSetListener);

    // Both buttons use their text as action command, and actionPerformed compares the command with
    // btCreateActiveVersion's text; any other command from an open record starts a preview.
    btPreview=new tcButton("Preview Form");
    btPreview.setActionCommand(btPreview.getText());
    btPreview.addActionListener(this);

    btCreateActiveVersion= new tcButton("Make Version Active");
    btCreateActiveVersion.setActionCommand(btCreateActiveVersion.getText());
    btCreateActiveVersion.addActionListener(this); 
        
    // Create New Version has its own listener and never reaches this form's actionPerformed.
    btCreateNewVersion=new tcButton("Create New Version");	
    btCreateNewVersion.addActionListener(
    	new ActionListener()
	{
	  public void actionPerformed(ActionEvent event)
	  {
	  try
      {
	  // A new version can only be made from an open record that has a current version key. It is
	  // based on the selected version and the table's latest version number.
	  if(getDataSet().isOpen() && !dhsCurrentVersionKey.getText().equals(""))
      {
	  // The popup is owned by the parent form given to the constructor. loadFor gets the table
	  // key, the selected version and the latest version; isCurrentVersion goes through
	  // Integer.parseInt, so a non-numeric value throws and is only printed below.
	  tcfrmPopup popup = new tcfrmPopup(ioParentForm,"Create a new version", true);
	  tcfrmCreateVersion  mofrmCreateVersion = new tcfrmCreateVersion( popup );
	  mofrmCreateVersion.loadFor( getDataSet().getString("sdk_key"),
					Integer.parseInt(isCurrentVersion),getDataSet().getInt("sdk_latest_version") );
	  popup.addForm( mofrmCreateVersion );
	  popup.pack();
	  cmbCurrentVersion.refresh();
      }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
	  }
	});	

    // Additional-columns panel. Add and delete are refused for a locked version, and delete is
    // also refused while a selected column is mapped in a process dataflow.
    chtSDC = new tcChildTablePanel()
    {
      public void OnDelete()
      {
    	  // Starts as locked, so a failed lock query blocks the delete rather than letting it
    	  // through.
    	  boolean mbLocked=true;
      	try 
      	{
  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
  		} catch (tcDataSetException e) 
  		{
  			e.printStackTrace();
  		}    	
      	if(!mbLocked)
      	{
      		try {
				tcDataSet soSelectedRowdata = this.getTableDataSet();	
				// Indices from the visible table are used directly as data set row numbers.
				int[] manSelRows = ioTable.getSelectedRows();    	
				// Walks the selected rows from last to first; the data set cursor is moved to each
				// selected row before its sdc_key is read.
				for(int mnIdx = manSelRows.length - 1; mnIdx >= 0; --mnIdx)
				{
				  soSelectedRowdata.goToRow(manSelRows[mnIdx]);
				  // First check: whether the object owning this table has any non-metadata
				  // dataflow mappings at all; only then is the column name itself looked up.
				  String msQuery = "select count(1) AS MAPPINGS from odf odf, sdk sdk, obj obj, sdc sdc "+
				  " where sdk.OBJ_KEY = obj.OBJ_KEY and sdk.OBJ_KEY = odf.OBJ_KEY and odf.odf_metadata_flag='0'"+
				  " and sdc.SDK_KEY = sdk.SDK_KEY and sdc.SDC_KEY="+soSelectedRowdata.getSqlText("sdc_key");
				  tcDataSet moDataset = new tcDataSet();
				  moDataset.setQuery(getDataBase(), msQuery);
				  moDataset.executeQuery();
				  
				  // Counts dataflow mappings for the object that owns this table; zero means the
				  // column can be deleted without a further check.
				  int iCountMappings = Integer.parseInt(moDataset.getString("MAPPINGS")) ;
				  
				  if(iCountMappings >= 1)
				  {
					  
					  // Reads the column's name and the table's object key, both needed to look
					  // for mappings of that exact name.
					  moDataset.setQuery(getDataBase(), "select sdc.sdc_name, sdk.OBJ_KEY from sdc sdc, sdk sdk " +
					  		"where  sdc.SDK_KEY = sdk.SDK_KEY and sdc_key ="+soSelectedRowdata.getSqlText("sdc_key"));
					  moDataset.executeQuery();
					  String sMappedColumnName = moDataset.getString("sdc_name") ;
					  String sObjKey = moDataset.getString("OBJ_KEY") ;
					  // A table with no object key skips the name check, and the row passes.
					  if(!(sObjKey==null) && !(sObjKey.equalsIgnoreCase("")))
					  {
					  // Counts mapping rows whose source or target name equals the column name;
					  // quotes in the name are doubled by escapeLiteral.
					  moDataset.setQuery(getDataBase(), "select count(1) as COLUMN_MAPPED from odf odf " +
					  				"where  odf.ODF_METADATA_FLAG=0 and odf.OBJ_KEY = "+ sObjKey+"  and"+
					  				" odf.odf_source_name = '"+tcfrmSDK.escapeLiteral(sMappedColumnName)+"' or" +
					  				" odf.odf_target_name = '"+tcfrmSDK.escapeLiteral(sMappedColumnName)+"'");
					  moDataset.executeQuery();
					  String sMappingExistsInODF = moDataset.getString("COLUMN_MAPPED") ;
					  // Any mapping of this column name blocks the whole delete; the return leaves
					  // every selected row in place, including ones already checked.
					  if(Integer.parseInt(sMappingExistsInODF) >= 1)
					  {
						  new tcErrorDialog(this.getFrame(),"The column "+sMappedColumnName+
								  " has mapping(s) in the Process Definition dataflow. \n "+
								  "Please release the mapping(s) before you delete the column");
						  return ; //Release the mapping, before you delete it.
					  }
				  }
				  }
				}
				 								
			} catch (tcDataSetException e) {
				e.printStackTrace();
			}
			
	        // Reached only when no selected column has a mapping, or when the mapping checks
	        // threw.
	        super.OnDelete();
      	}
      }
      // Adds a column only for an unlocked version, then stamps the new row with the version
      // chosen in the combo, so the column belongs to that version rather than to version 0.
      public void OnAdd()
      {
    	boolean mbLocked=true;
      	try 
      	{
  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
  		} catch (tcDataSetException e) 
  		{
  			e.printStackTrace();
  		}    	
      	if(!mbLocked)
      	{
	        super.OnAdd();
	        try
          {
		        // Listeners are off while the new row is stamped, so the column-editor listener
		        // does not react to the stamping.
		        getTableDataSet().setListenersEnabled(false);
		        int currentRow = getTableDataSet().getRow();
		        // The row just added by super.OnAdd is taken to be the last row; its sdc_version
		        // is set to the key of the version chosen in the combo box.
		        getTableDataSet().goToRow(getTableDataSet().getRowCount() - 1);
				getTableDataSet().setString("sdc_version",dhsCurrentVersionKey.getText());
				// Returns to the row that was current before the stamp, so the user's selection is
				// kept.
				getTableDataSet().goToRow(currentRow);
		        getTableDataSet().setListenersEnabled(true);
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
      	}
      }
    };

    // Version 0 until the combo selects a version and the item listener swaps in that version's
    // query.
    chtSDC.setQueryString("SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label,"+
						" sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, sdc_rowver,sdc_version"+
						" FROM sdc sdc, sdk sdk WHERE sdc.sdk_key=sdk.sdk_key and (sdc.sdc_default is null or sdc.sdc_default='0')"+
						" and sdc_version= 0");
    chtSDC.setColumnNames(new String[] { 
      "sdc_name", "sdc_variant_type", "sdc_sql_length", "sdc_label", "sdc_field_type", "sdc_default_value",
      "sdc_order", "sdc_profile_enabled","sdc_encrypted"
    });
    chtSDC.setColumnCaptions(new String[] { 
      "Name", "Variant Type", "Length", "Field Label", "Field Type", "Default Value", "Order",
      "Application Profile", "Encrypted"
    });
    chtSDC.setColumnWidths(new int[] { 
      100, 70, 40, 100, 75, 100, 50, 100, 60
    });
    // The panel is bound to the parent record through sdk_key, which is also part of its
    // two-column key below.
    chtSDC.setColumnName("sdk_key");
    // getSdcColumnEditors also attaches the rule listener to this panel's table data set, so it
    // must be called after chtSDC is created.
    chtSDC.setColumnEditors(getSdcColumnEditors());
    chtSDC.setDataObjName("com.selmedor.xl.client.dataobj.tcSDCClient");
    chtSDC.setKeyNames(new String[] {"sdc_key", "sdk_key"});
    chtSDC.setRowverNames(new String[] {"sdc_rowver"});
    
    // Child-table panel. Its query getters are overridden so each call uses the record and
    // isCurrentVersion of that moment, and add and delete are gated on the version lock.
    chtSDH=new tcChildTablePanelDualList()
    {
	
	public String getUnassignedQuery()
	{
	 String msQuery = "";
	 try
	 {
		 // Candidates are other tables of the same sdk_type that have an active version and are
		 // not already a parent of this table. The candidate's active version becomes the child
		 // version and isCurrentVersion the parent version; with version "2" the select list holds
		 // the literal 2 as sdh_parent_version.
		 msQuery="select sdk_key as sdh_child_key, "+
					"sdk_active_version as sdh_child_version, "+
					"sdk_name as child_sdk_name,"+
					isCurrentVersion+" as sdh_parent_version from sdk "+ 
					" where sdk_active_version is not null"+ 
					" and sdk.sdk_key !="+getDataSet().getSqlText("sdk_key")+
					" and sdk.sdk_type = "+getDataSet().getSqlText("sdk_type")+
					" "+
					"and sdk.sdk_key not in (select sdh_parent_key from sdh "+
					" where sdh_child_key = "+getDataSet().getSqlText("sdk_key")+") ";
	} catch (Exception poException)
	{
		poException.printStackTrace();
	}
	    return msQuery;
	  }	 
	   
	  public String getAssignedQuery()
	  {
	    String msQuery = "";
		// Lists links whose parent version is the current one, joining sdl twice so both sides
		// show their labels instead of numbers.
		msQuery = "select sdh.sdh_parent_key,sdh.sdh_child_key,sdh.sdh_parent_version, sdh.sdh_child_version,"+
		"parentsdk.sdk_name as parent_sdk_name, childsdk.sdk_name as child_sdk_name, "+
		"parentlabel.sdl_label as parent_sdl_label, childlabel.sdl_label as child_sdl_label,"+
		"sdh_rowver from sdh sdh, sdk parentsdk,sdk childsdk,sdl parentlabel, sdl childlabel "+
		"where sdh.sdh_parent_key = parentsdk.sdk_key "+
		"and sdh.sdh_child_key=childsdk.sdk_key "+
		"and sdh.sdh_parent_version=parentlabel.sdl_current_version "+
		"and parentlabel.sdk_key = parentsdk.sdk_key "+
		"and sdh.sdh_child_version=childlabel.sdl_current_version "+
		"and childlabel.sdk_key = childsdk.sdk_key "+
		"and sdh.sdh_parent_version= "+isCurrentVersion;
	    return msQuery;
	  }	 
	  public void OnDelete()
	  {
		  boolean mbLocked=true;
	      	try 
	      	{
	  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
	  		} catch (tcDataSetException e) 
	  		{
	  			e.printStackTrace();
	  		}    	
	      	if(!mbLocked)
	      	{
	      		super.OnDelete();
	      	}
	  }
	  
	  public void OnAdd()
	  {
		  boolean mbLocked=true;
	      	try 
	      	{
	  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
	  		} catch (tcDataSetException e) 
	  		{
	  			e.printStackTrace();
	  		}    	
	      	if(!mbLocked)
	      	{
	      		super.OnAdd();
	      	}
	  }
};
    // Starts on version 0, like the additional-columns panel.
    chtSDH.setQueryString("select sdh.sdh_parent_key,sdh.sdh_child_key,sdh.sdh_parent_version,"+
					"sdh.sdh_child_version,parentsdk.sdk_name as parent_sdk_name,"+
					"childsdk.sdk_name as child_sdk_name,parentlabel.sdl_label as parent_sdl_label,"+
					"childlabel.sdl_label as child_sdl_label,sdh_rowver "+ 
					" from sdh sdh,sdk parentsdk,sdk childsdk,sdl parentlabel,sdl childlabel "+
					"where sdh.sdh_parent_key = parentsdk.sdk_key "+
					"and sdh.sdh_child_key=childsdk.sdk_key "+
					"and sdh.sdh_parent_version=parentlabel.sdl_current_version "+
					"and parentlabel.sdk_key = parentsdk.sdk_key "+
					"and sdh.sdh_child_version=childlabel.sdl_current_version "+
					"and childlabel.sdk_key = childsdk.sdk_key "+
					"and sdh.sdh_parent_version=0");
	chtSDH.setColumnNames(new String[] 
	{
	 "parent_sdk_name","parent_sdl_label","child_sdk_name","child_sdl_label"
	 
	});
	chtSDH.setColumnCaptions(new String[] 
	{
	 "Parent Table","Parent Version","Child Table","Child Version"
	 
	});

	chtSDH.setColumnWidths(new int[] 
	{
		150,150,150,150 
	});
	
	// Built once from isCurrentVersion as it stands during jbInit; the overridden
	// getUnassignedQuery and getAssignedQuery above build their queries again on each call.
	chtSDH.setUnassignedQuery("select sdk_key as sdh_child_key,"+
									"sdk_active_version as sdh_child_version,"+
									" sdk_name as child_sdk_name,"+
									isCurrentVersion+" as sdh_parent_version"+
									" from sdk where sdk_active_version is not null");
	chtSDH.setColumnNamesUnassigned(new String[] {"child_sdk_name"});
	chtSDH.setColumnCaptionsUnassigned(new String[] {"Child Table"});
	chtSDH.setColumnWidthsUnassigned(new int[] {200});
	
	chtSDH.setAssignedQuery("select sdh.sdh_parent_key,sdh.sdh_child_key,"+
						"sdh.sdh_parent_version,sdh.sdh_child_version,parentsdk.sdk_name as parent_sdk_name,"+
						"childsdk.sdk_name as child_sdk_name,parentlabel.sdl_label as parent_sdl_label,"+
						"childlabel.sdl_label as child_sdl_label,sdh_rowver  from sdh sdh,sdk parentsdk,"+
						"sdk childsdk,sdl parentlabel,sdl childlabel where sdh.sdh_parent_key = parentsdk.sdk_key "+
						"and sdh.sdh_child_key=childsdk.sdk_key and sdh.sdh_parent_version=parentlabel.sdl_current_version"+ 
						" and parentlabel.sdk_key = parentsdk.sdk_key and sdh.sdh_child_version=childlabel.sdl_current_version"+ 
						" and childlabel.sdk_key = childsdk.sdk_key and sdh.sdh_parent_version=0");
	chtSDH.setColumnNamesAssigned(new String[] {"child_sdk_name"});
	chtSDH.setColumnCaptionsAssigned(new String[] {"Child Table"});
	chtSDH.setColumnWidthsAssigned(new int[] {200});
														  
	chtSDH.setDataObjName("com.selmedor.xl.client.dataobj.tcSDHClient");
	// A link is identified by both table keys and both versions, so the same two tables can be
	// linked once for each pair of versions.
	chtSDH.setKeyNames(new String[] {"sdh_parent_key", "sdh_child_key", "sdh_parent_version","sdh_child_version"});
	chtSDH.setRowverNames(new String[] {"sdh_rowver"});
	// setFormQuery selects sdk_key a second time as sdh_parent_key, which is the column this panel
	// is bound to.
	chtSDH.setColumnName("sdh_parent_key");
	chtSDH.setTitle("Assign Child Table(s)");
	
	// Pre-populate rules panel. Only add and delete are overridden, to pass the lock check; its
	// query, keys and editor are set in setupPrePopulateTab.
	chtblSdkPrePopulate = new tcChildTablePanel()
	{
		  public void OnAdd()
		  {
			    boolean mbLocked=true;
		      	try 
		      	{
		  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
		  		} catch (tcDataSetException e) 
		  		{
		  			e.printStackTrace();
		  		}    	
		      	if(!mbLocked)
		      	{
		      		super.OnAdd();
		      	}
		  }
		  public void OnDelete()
		  {
			    boolean mbLocked=true;
		      	try 
		      	{
			  			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
			  	} catch (tcDataSetException e) 
		  		{
		  			e.printStackTrace();
		  		}    	
		      	if(!mbLocked)
		      	{
		      		super.OnDelete();
		      	}
		  }
		
	}; 
    
    // Role panel for the table; role add and delete are also blocked while the current version is
    // locked.
    iopnlAdministrators = new tcChildTablePanelDualList()
    {  
        public void OnAdd()
        {
      	    boolean mbLocked=true;
            try 
            {
    			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
    		} catch (tcDataSetException e) 
    		{
    			e.printStackTrace();
    		}    	
            if(!mbLocked)
            {
            	super.OnAdd();
            }
        }        
        
        public void OnDelete()
        {
        	boolean mbLocked=true;
            try 
	      	{
	  			 mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
	  		} catch (tcDataSetException e) 
	  		{
	  			e.printStackTrace();
	  		}    	
            if(!mbLocked)
            {
            	super.OnDelete(); 
            }
        }
    };        

    // Object permissions panel, gated on the version lock like the others; its tab is enabled only
    // by updateTabs.
    chtObjPerm = new tcObjPermChildTblPnlDualList(tcObjPermChildTblPnlDualList.DATAOBJ_VERSION)
    {
    	public void OnAdd()
        {
      	    boolean mbLocked=true;
            try 
            {
    			mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
    		} catch (tcDataSetException e) 
    		{
    			e.printStackTrace();
    		}    	
            if(!mbLocked)
            	super.OnAdd();
        }        
        
    public void OnDelete()
    {
    	boolean mbLocked=true;
        try 
      	{
  			 mbLocked = validateForSDK(getDataSet().getSqlText("sdk_key"),isCurrentVersion);
  		} catch (tcDataSetException e) 
  		{
  			e.printStackTrace();
  		}    	
        if(!mbLocked)
        	super.OnDelete();
    }
    };
    
    // Read-only grid of default columns, filled by refreshDefaultTable.
    tblReqSDC.setColumnNames(new String[] {
      "sdc_name", "sdc_variant_type", "sdc_sql_length"
    });
    tblReqSDC.setColumnCaptions(new String[] {
      "Name", "Variant Type", "Length"
    });
    tblReqSDC.setColumnWidths(new int[] {
      150, 70, 70
    });
    tblReqSDC.setAutoResizeMode(4);
    scrReqSDC.setViewportBackground(Color.white);
    scrReqSDC.add(tblReqSDC);
    pnlTop.setLayout(new XYLayout());   

    gbVersionInfo.setLayout(new XYLayout());
    gbVersionOps.setLayout(new XYLayout());
    
    // getLookupQuery is overridden on dfsObjName, so this fixed query is not what that method
    // returns.
    dfsObjName.setLookupColumnName("obj_name");
    dfsObjName.setColumnName("obj_name");
    dfsObjName.setCaption("Object Name");
    dfsObjName.setLookupQuery("select obj_key,obj_name from obj");
    dfsObjName.setColumnNames(new String[]{"obj_name"});
    dfsObjName.setColumnCaptions(new String[]{"Object Name"});
    dfsObjName.setColumnWidths(new int[]{150});
    // Choosing an object copies its obj_key into the hidden dfshObjKey, which OnSave compares with
    // the stored key.
    dfsObjName.addDataField(dfshObjKey, "obj_key");
    dfshObjKey.setColumnName("obj_key");
    dfshObjKey.setVisible(false);
    lbObjName.setText("Object Name");
    // Hidden but placed on the panel; the activate action writes the new active version key into
    // it before saving.
    pnlTop.add(dhsActiveVersionKey);
    pnlTop.add(lbSdkName, new XYConstraints(0, 10, 65, -1));
    pnlTop.add(dfsSdkName, new XYConstraints(75, 10, 225, -1));
    pnlTop.add(lbSdkSchema, new XYConstraints(285, 0, 65, -1));
    pnlTop.add(dfsSdkSchema, new XYConstraints(360, 0, 125, -1));
    pnlTop.add(gbSdkType,new XYConstraints(340, 0, 160, 48));
    pnlTop.add(lbSdkDesc, new XYConstraints(0, 35, 65, -1));
    pnlTop.add(dfsSdkDesc, new XYConstraints(75, 35, 225, -1));
    pnlTop.add(cbSdkOrc, new XYConstraints(75, 50, -1, -1));
    pnlTop.add(btPreview, new XYConstraints(75, 60, 150, 23));
    
    lbObjName.setHorizontalAlignment(4);
    dfsActiveVersion.stateChangedToExisting();
    dfsLatestVersion.stateChangedToExisting();
    gbVersionInfo.add(lbLatestVersion, new XYConstraints(0, 0, 80, -1));
    gbVersionInfo.add(dfsLatestVersion, new XYConstraints(90, 0, 155, -1));
    gbVersionInfo.add(lbActiveVersion, new XYConstraints(260, 0, 80, -1));
    gbVersionInfo.add(dfsActiveVersion, new XYConstraints(345, 0, 155, -1));
    gbVersionOps.add(lbCurrentVersion, new XYConstraints(0, 0, 80, -1));
    gbVersionOps.add(cmbCurrentVersion, new XYConstraints(90, 0, 155, 23));
    gbVersionOps.add(btCreateNewVersion,new XYConstraints(320, 0, 150, 23));
    gbVersionOps.add(btCreateActiveVersion,new XYConstraints(320, 30, 150, 23));
    // The operations box sits inside the version box, below the latest and active labels.
    gbVersionInfo.add(gbVersionOps, new XYConstraints(0, 30, -1, -1));
    pnlTop.add(gbVersionInfo, new XYConstraints(0, 85, -1, -1));
    
    iopnlAdministrators.setColumnName("sdk_key");
    iopnlAdministrators.setQueryString("SELECT fug.sdk_key, fug.fug_write,fug.fug_delete, ugp.ugp_key," +
                        " ugp.ugp_name, fug_rowver FROM ugp ugp, fug fug WHERE ugp.ugp_key=fug.ugp_key");
    iopnlAdministrators.setKeyNames(new String[] { "sdk_key", "ugp_key" });
    iopnlAdministrators.setRowverNames(new String[] { "fug_rowver" });
    iopnlAdministrators.setDataObjName("com.selmedor.xl.client.dataobj.tcFUGClient");
    iopnlAdministrators.setColumnNames(new String[] { "ugp_name", "fug_write", "fug_delete" });
    iopnlAdministrators.setColumnWidths(new int[] { 250, 100, 100 });
    iopnlAdministrators.setColumnCaptions(new String[] { "Role Name", "Write", "Delete" });
    // One editor per grid column: none for the role name, check boxes for write and delete.
    iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
    // Only roles visible to the current user are offered. setUnAssignedGPGQuery can throw, which
    // ends jbInit here; the constructor only prints the exception, so the tabs below are not
    // added.
    iopnlAdministrators.setUnassignedQuery(setUnAssignedGPGQuery());
    iopnlAdministrators.setColumnWidthsUnassigned(new int[] { 150 });
    iopnlAdministrators.setColumnCaptionsUnassigned(new String[] { "Unassigned Roles" });
    iopnlAdministrators.setColumnNamesUnassigned(new String[] { "ugp_name" });
    iopnlAdministrators.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name, fug.sdk_key," +
                        " fug.fug_rowver FROM ugp ugp, fug fug WHERE fug.ugp_key=ugp.ugp_key");
	iopnlAdministrators.setColumnNamesAssigned(new String[] { "ugp_name" });
    iopnlAdministrators.setColumnCaptionsAssigned(new String[] { "Assigned Roles" });
    iopnlAdministrators.setColumnWidthsAssigned(new int[] {150 });
    iopnlAdministrators.setTitle("Roles");
	// Shared preferred size for every tab panel.
	Dimension moDimension = new Dimension(400,150);
	pnlBottomWhite.setLayout(new BorderLayout());
    pnlBottomWhite.add(scrReqSDC, BorderLayout.CENTER);
    pnlBottomWhite.setBackground(Color.white);
    chtSDC.setPreferredSize(moDimension);
    tabbedPaneMiddle.add(chtSDC, "Additional Columns");
    chtSDH.setPreferredSize(moDimension);
    tabbedPaneMiddle.add(chtSDH, "Child Table(s)");
    chtObjPerm.setPreferredSize(moDimension);
    tabbedPaneMiddle.add(chtObjPerm, OBJ_PERM);
    iofrmSDPTree.setPreferredSize(moDimension);
    // This title must equal csPROPERTIES for updateTabs to find the tab.
    tabbedPaneMiddle.add(iofrmSDPTree, "Properties"); 
    iopnlAdministrators.setPreferredSize(moDimension);
    tabbedPaneMiddle.add(iopnlAdministrators, "Administrators");
    chtblSdkUsage.setPreferredSize(moDimension);
    // Usage is display-only: rows can be neither added nor deleted.
    chtblSdkUsage.setAdditionAllowed(false);
    chtblSdkUsage.setDeletionAllowed(false);
    chtblSdkUsage.setColumnName("sdk_key");
    tabbedPaneMiddle.add(chtblSdkUsage,csUSAGE);    
    setupPrePopulateTab();
    tabbedPaneMiddle.add(chtblSdkPrePopulate,csPREPOPULATE);    
	pnlBottomWhite.setPreferredSize(moDimension);
	tabbedPaneMiddle.add(pnlBottomWhite, "Default Columns");
	// Both tabs start disabled; updateTabs enables them for each record.
	tabbedPaneMiddle.setEnabledAt(tabbedPaneMiddle.indexOfTab(OBJ_PERM), false);
    tabbedPaneMiddle.setEnabledAt(tabbedPaneMiddle.indexOfTab(csPROPERTIES), false);  
    pnlSDK.add(pnlTop, BorderLayout.NORTH);
    pnlSDK.add(tabbedPaneMiddle, BorderLayout.CENTER);
    // Selects the Process radio, so the form type starts as "P".
    rbProcessType.doClick();
    add(pnlSDK, "Form Designer");
    enableDelete(0); 
    // The user-defined fields tab is added after every other tab, so it comes last.
    addUserDefinedFields();
    // The last of the three record listeners added in jbInit.
    getDataSet().addDataSetListener(this);
  }

  /**
   * Builds the user-defined fields panel for "SDK" and wraps it in a scroll pane. Listeners are
   * off while its defaults are written, so the refresh and version listeners do not run for those
   * writes.
   */
  private void addUserDefinedFields()
  {		  
	  pnlUDF = new tcpnlProperties(this,"SDK");
	  tcScrollPane moScroll = new tcScrollPane(pnlUDF);
	  getDataSet().setListenersEnabled(false);
	  pnlUDF.setDefaultValues();
	  getDataSet().setListenersEnabled(true);
	  moScroll.setBorder(null);
	  tabbedPaneMiddle.add(moScroll,"User Defined Fields");	   
  }
	
  /**
   * Loads the default (sdc_default='1') columns of the current record into the read-only grid. A
   * new record uses the always-false 1=2 filter, so the grid keeps its columns with no rows. On a
   * query error the grid still receives the data set, whatever it holds.
   */
  protected void refreshDefaultTable()
  {
    tcDataSet gridDataSet = new tcDataSet();
    try {
      if(!getDataSet().isNull("sdk_key")) {
        gridDataSet.setQuery(
          getDatabase(),
          "SELECT sdc_name, sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type " + 
          "FROM sdc sdc, sdk sdk " + 
          "WHERE sdc.sdk_key=sdk.sdk_key and sdc_default='1' and sdk.sdk_key=" + getDataSet().getSqlText("sdk_key")
        );
      }
      else {
        gridDataSet.setQuery(
          getDatabase(),
          "SELECT sdc_name, sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type " + 
          "FROM sdc sdc, sdk sdk " + 
          "WHERE sdc.sdk_key=sdk.sdk_key and sdc_default='1' and 1=2"
        );
      }
      gridDataSet.executeQuery();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
    tblReqSDC.setGridDataSet(gridDataSet);
  }
  /**
   * Builds the editors for the additional-columns grid and registers a listener on its table data
   * set. That listener keeps variant type, length, encryption and default value in line with the
   * chosen field type. The returned array also holds the hidden key fields for sdk_key and
   * sdc_key.
   */
  protected tcDataAware[] getSdcColumnEditors()
  {
    
    tcTextField sdkKeyField = new tcTextField();
    sdkKeyField.setColumnName("sdk_key");
    tcTextField sdcKeyField = new tcTextField();
    sdcKeyField.setColumnName("sdc_key");
    
      // Column names use tcUDDocument; the listener below sets its prefix to the table's sdk_name.
      final tcDisplayOnlyField dfsSDCName = new tcDisplayOnlyField();
      dfsSDCName.setColumnName("sdc_name");
      dfsSDCName.setRequired(true);  
      dfsSDCName.setCaption("Column Name");
      dfsSDCName.setDocument(new tcUDDocument());
     
      final tcDisplayOnlyLookup dfsSdcVariantType = new tcDisplayOnlyLookup();
      dfsSdcVariantType.setParentWindow(this);
      dfsSdcVariantType.setCode("Structure Utility.AdditionalColumns.VariantType");
      dfsSdcVariantType.setCaption("Variant Type");
      dfsSdcVariantType.setRequired(true); 
     
      final tcDisplayOnlyCheckBox cbSdcEncrypted = new tcDisplayOnlyCheckBox();
      cbSdcEncrypted.setColumnName("sdc_encrypted");
      // Disabled until the listener decides that encryption is allowed for the row's type.
      cbSdcEncrypted.setEnabled(false);
      cbSdcEncrypted.setToolTipText("Variant Type must be String");
       
      final tcTextField dfsSdcLength = new tcTextField();
      dfsSdcLength.setColumnName("sdc_sql_length");
      dfsSdcLength.setCaption("SQL Length");
      
      tcTextField sdcLabelField = new tcTextField();
      sdcLabelField.setColumnName("sdc_label");
      sdcLabelField.setCaption("Field Label");
      sdcLabelField.setRequired(true);
      
      // This editor is a field of the form and is reused; calling the method again sets its lookup
      // query again.
      dlsSdkFieldType.setParentWindow(this);
      dlsSdkFieldType.setCode("Structure Utility.AdditionalColumns.FieldType");
	  dlsSdkFieldType.setRequired(true); 
	  
	  // field types that are not offered for additional columns
	  String tempQueryforLookup="select lkv_encoded, lkv_decoded from lkv where lkv.lku_key=(select lku_lookup_key"+
	  		" from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku_type_string_key="+
	  		"'Structure Utility.AdditionalColumns.FieldType' and lku_type='f') "+
	  		"and  LKV_ENCODED <> 'DOCheckBox' and "+ 
	  		" LKV_ENCODED <> 'DODateField' and "+
	  		 " LKV_ENCODED <> 'DOArea' and "+
	  		 " LKV_ENCODED <> 'DataList' and "+
	  		 " LKV_ENCODED <> 'DOLookup' ";
	  		
	  dlsSdkFieldType.setLookupQuery(tempQueryforLookup);	
        
      tcCheckBox cbSdcProEnab = new tcCheckBox();
      cbSdcProEnab.setColumnName("sdc_profile_enabled");
      
      tcTextField sdcOrderField = new tcTextField();
      sdcOrderField.setColumnName("sdc_order");
      sdcOrderField.setCaption("Order");
      sdcOrderField.setRequired(true);
      ((tcVariantDocument)sdcOrderField.getDocument()).setCheckNumber(true);
    ((tcVariantDocument)sdcOrderField.getDocument()).setMinimum(1.0);
      
      final tcTextField dfsDefValue = new tcTextField();      
	  dfsDefValue.setColumnName("SDC_DEFAULT_VALUE");     
      
      // Runs on each event of the columns data set and applies the rules to the current row in
      // order. Later rules write over earlier ones; for example, a CheckBox field type sets the
      // variant to boolean and the length to 1 after any earlier rule has run.
      chtSDC.getTableDataSet().addDataSetListener(new tcDataSetListener()
      {
       public void dataSetEvent(tcDataSetEvent e)
       {
	                
        if(chtSDC.getTableDataSet().isOpen())
        {
        try
        {
          // Preview needs at least one additional column.
          if(chtSDC.getTableDataSet().isEmpty()){
            btPreview.setEnabled(false);
          } else {
            btPreview.setEnabled(true);
          }
		  
          // Only String and boolean columns may be encrypted; for other types in a new row (flag
          // 4), encryption is cleared and its box disabled.
          if(
            !chtSDC.getTableDataSet().getString("sdc_variant_type").equals("String")
            && !chtSDC.getTableDataSet().getString("sdc_variant_type").equals("boolean")
            && !chtSDC.getTableDataSet().getString("sdc_variant_type").equals("")
          ) {
            if(chtSDC.getTableDataSet().hasRowFlag(4)) {
              cbSdcEncrypted.setSelected(false);
              cbSdcEncrypted.setEnabled(false);
              if(!chtSDC.getTableDataSet().getString("sdc_encrypted").equals("0")) {
                chtSDC.getTableDataSet().setString("sdc_encrypted","0");
              }
            }
          }
          else if(chtSDC.getTableDataSet().hasRowFlag(4)) {
            cbSdcEncrypted.setEnabled(true);
          }
          ((tcUDDocument)dfsSDCName.getDocument()).setPrefix(getDataSet().getString("sdk_name"));
          // A String password field is always stored encrypted, and the box is locked so the user
          // cannot clear it.
          if(chtSDC.getTableDataSet().getString("sdc_field_type").equals("PasswordField") && chtSDC.getTableDataSet().getString("sdc_variant_type").equals("String")) {
              cbSdcEncrypted.setEnabled(false);
              chtSDC.getTableDataSet().setBoolean("sdc_encrypted",true);
          }
          else {
              cbSdcEncrypted.setEnabled(true);
          }
          // An IT resource lookup column is forced to long with no SQL length, and type and length
          // are disabled.
          if(chtSDC.getTableDataSet().getString("sdc_field_type").equals("ITResourceLookupField")){
	           chtSDC.getTableDataSet().setString("sdc_variant_type","long");
             dfsSdcVariantType.setEnabled(false);
             dfsSdcLength.setEnabled(false);
		         chtSDC.getTableDataSet().setDisplayText("sdc_sql_length","");				
			}
          
            if(chtSDC.getTableDataSet().getString("sdc_field_type").equalsIgnoreCase("RadioButton")){
           	 chtSDC.getTableDataSet().setString("sdc_variant_type","String");
                dfsSdcVariantType.setEnabled(false);
                dfsSdcLength.setEnabled(true);
                // A radio button column must hold its longest option, so a typed length shorter
                // than the longest lookup value is raised. For example, options "Yes" and "Maybe"
                // with a typed length of 3 become 5.
                int lengthFromQuery=checkLengthForField();
			 	int userDefinedSqlLEngth=0;
			 	// An empty length is left as typed; a non-numeric length makes parseInt throw, and
			 	// the catch below only prints it.
			 	if(dfsSdcLength.getText().trim().length()>0)
                 {
               	 userDefinedSqlLEngth=Integer.parseInt(dfsSdcLength.getText().trim());
                 if(lengthFromQuery>userDefinedSqlLEngth)
                 {
                  chtSDC.getTableDataSet().setDisplayText("sdc_sql_length",lengthFromQuery+"");
                 }
                 }
            }
          // For a lookup field, the default value is editable only when this column, in this
          // version, has a Lookup Code or Lookup Query property.
          if(chtSDC.getTableDataSet().getString("sdc_field_type").equals("LookupField"))
          {
          	
          	String strSDK_KEY=chtSDC.getTableDataSet().getString("sdk_key");
          	String strSDC_NAME=chtSDC.getTableDataSet().getString("sdc_name");
          	String strSDC_VERSION=chtSDC.getTableDataSet().getString("sdc_version");
          	tcDataSet moSdkLookup =new tcDataSet();
          	moSdkLookup.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name,"+
			" sdp.sdp_property_value "+
			" FROM sdk sdk LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key "+
			" WHERE sdc.sdc_key = sdp.sdc_key AND sdk.sdk_key = "+strSDK_KEY+" AND sdc.sdc_name = '"+tcfrmSDK.escapeLiteral(strSDC_NAME)+"' AND sdc.sdc_version = "+strSDC_VERSION+
			" AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')");
			moSdkLookup.executeQuery();
			// With no Lookup Code or Lookup Query property there is nothing to choose a default
			// from, so the default value is cleared and disabled.
			if(moSdkLookup.getRowCount()==0)
			{
				chtSDC.getTableDataSet().setDisplayText("SDC_DEFAULT_VALUE","");
				dfsDefValue.setEnabled(false);	
			}
			else
			{
			dfsDefValue.setEnabled(true);	
			}
          	            	 
          }
          
          // Checkbox columns are forced to boolean with length 1; date columns are forced to Date
          // with no length.
          if(chtSDC.getTableDataSet().getString("sdc_field_type").indexOf("CheckBox")!=-1)
          {
            chtSDC.getTableDataSet().setString("sdc_variant_type","boolean");
            // Variant type and length editors are disabled, so the user cannot change the forced
            // boolean type or the length of 1.
            dfsSdcVariantType.setEnabled(false);
            dfsSdcLength.setEnabled(false);
            dfsDefValue.setEnabled(true);
            chtSDC.getTableDataSet().setDisplayText("sdc_sql_length","1");
          }
          else if(chtSDC.getTableDataSet().getString("sdc_field_type").indexOf("Date")!=-1)
          {
            chtSDC.getTableDataSet().setString("sdc_variant_type","Date");
            dfsSdcVariantType.setEnabled(false);
            dfsSdcLength.setEnabled(false);
            chtSDC.getTableDataSet().setDisplayText("sdc_sql_length","");
            dfsDefValue.setEnabled(true);
          }
          else if(
              !chtSDC.getTableDataSet().getString("sdc_variant_type").equals("String")
              && !chtSDC.getTableDataSet().getString("sdc_variant_type").equals("byte[]")
            )
          {
            // For other fixed-size types such as long, the user may change the type but not the
            // length.
            dfsSdcVariantType.setEnabled(true);
            dfsSdcLength.setEnabled(false);
            dfsDefValue.setEnabled(true);
            // A boolean column keeps a length of 1. Listeners are switched off first so the length
            // update does not fire this listener again.
            if(chtSDC.getTableDataSet().getString("sdc_variant_type").equals("boolean")){
              chtSDC.getTableDataSet().setListenersEnabled(false);
              if(!chtSDC.getTableDataSet().getDisplayText("sdc_sql_length").equals("1")) {
                  chtSDC.getTableDataSet().setDisplayText("sdc_sql_length","1");
              }
              chtSDC.getTableDataSet().setListenersEnabled(true);
            }
            else {
              // Other non-String, non-byte[] types carry no SQL length.
              chtSDC.getTableDataSet().setDisplayText("sdc_sql_length","");
            }
          }
          else
          {
            // String and byte[] columns keep an editable type, length and default.
            dfsSdcVariantType.setEnabled(true);
            dfsSdcLength.setEnabled(true);
            dfsDefValue.setEnabled(true);
          }
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
        }
       }
      });
	  			
	// The array mixes visible editors with the hidden key fields.
	return new tcDataAware[] {
		dfsSDCName, dfsSdcVariantType, dfsSdcLength, sdcLabelField, dlsSdkFieldType, sdcOrderField, dfsDefValue, sdkKeyField, sdcKeyField, cbSdcProEnab, cbSdcEncrypted
	};
  } 
  
  private int getCurrentVersionIndex()
  {
     String latestVersion = dfsLatestVersion.getTextValue();
	
     // Prefers the position of the latest version label. When the latest label is empty or not in
     // the list, falls back to the index saved in OnRefresh or OnSave.
     if(latestVersion != null && !latestVersion.trim().equals("") && cmbCurrentVersion != null)
     {
     	
        // findItem gives -1 for a label not in the list. For example, with labels v1, v2, v3 and
        // latest label v3, the index is 2.
        int latestVesrionIndex = cmbCurrentVersion.findItem(latestVersion);
        if(latestVesrionIndex > -1)
        	return latestVesrionIndex; 
     }
     return inCurrrentVersionIndex;
    
  }
  

  /**
   * Two gates, either of which stops the delete: an OK/Cancel confirmation (option type 2), then
   * the check for request rows in the table. Message type 0 shows the refusal as an error.
   */
  public boolean okayToDelete()
  {
    // Any answer other than OK stops the delete before the
    // request table is queried.
    if(JOptionPane.showConfirmDialog(getFrame(), "This will also delete all associated child ORC entries. Do you wish to continue?", "Warning", 2) != JOptionPane.OK_OPTION)
      return false;
    if(checkForRequests())
    {
      JOptionPane.showMessageDialog(getFrame(), "This table has existing orcs. Use Deployment Utility to delete", "Deletion Error", 0);
      return false;
    } else
    {
      return true;
    }
  }

  /**
   * Returns true when the physical table named by sdk_schema and sdk_name has any row; for schema
   * S and name T the query reads S.T.
   */
  private boolean checkForRequests()
  {
    tcDataSet orcDataSet = new tcDataSet();
    try
    {
      String msTableName = getDataSet().getString("sdk_name");
      String msSchema = getDataSet().getString("sdk_schema");
      // The table's own rows are read from its schema. Any row means requests exist and blocks
      // deletion here; a failed query allows it.
      orcDataSet.setQuery(getDatabase(), "select orc_key, ord_key, pkg_key, tos_key from " + msSchema + "." + msTableName);
      orcDataSet.executeQuery();
      return orcDataSet.getRowCount() > 0;
    }
    catch(tcDataSetException ex)
    {
      ex.printStackTrace();
    }
    return false;
  }
  
  /**
   * Recomputes which tabs are enabled for the current record. It is called after every navigation,
   * save, delete and refresh, and from the refresh listener.
   */
  private void updateTabs()
  throws tcDataSetException
  {    
    boolean mbTabEnabled=false;
    // Object permissions are enabled only when the form has both a window and a data object.
    if (!getDataSet().isNull("win_key") &&
        !getDataSet().isNull("dob_key")) {
      mbTabEnabled = true;
    }
    tabbedPaneMiddle.setEnabledAt(tabbedPaneMiddle.indexOfTab(OBJ_PERM), mbTabEnabled);    
    mbTabEnabled=true;
    boolean mbUdSdcExists = false;
	  if (! getDataSet().isNull("sdk_key"))
	  {
       String msSdkKey = getDataSet().getString("sdk_key");
	    tcDataSet moSdkDs = new tcDataSet();
		  // A count of 0 means the table has at least one non-default column. Only then is the
		  // Properties tab enabled.
		  moSdkDs.setQuery(getDatabase(), "select count(sdk_key) as cnt from sdk sdk where sdk_key = "+msSdkKey+
			            " and sdk_key NOT in (select sdk_key from sdc" +
            " where sdc.sdc_default is null or sdc_default='0') ");
  		moSdkDs.executeQuery();
  		if (moSdkDs.getInt("cnt") == 0)
		    mbUdSdcExists=true;		
      }
      else
      {
        mbUdSdcExists = false;
      }
      tabbedPaneMiddle.setEnabledAt(tabbedPaneMiddle.indexOfTab(csPROPERTIES), mbUdSdcExists); 
  }

  /**
   * Clears the tree and empties the version combo, since a new record has no versions.
   */
  public void OnNew()
  {
    super.OnNew();
  	iofrmSDPTree.OnNew();
  	cmbCurrentVersion.removeAllItems();
  }

  /**
   * Each navigation override lets the parent move the record first, then requeries the property
   * tree with the new key and the current version, then recomputes the tabs.
   */
  public void OnQuery()
  {
    try
    {
      super.OnQuery();
      iofrmSDPTree.OnQuery(
        getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  /**
   * Refreshes after the delete, so the list and the tabs stop showing the removed record.
   */
  public void OnDelete()
  {
    try
    {
      super.OnDelete();
      updateTabs();
      OnRefresh();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  
  public void OnFirst()
  {
    try
    {
      super.OnFirst();
      iofrmSDPTree.OnFirst(
          getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  
  public void OnLast()
  {
    try
    {
      super.OnLast();
      iofrmSDPTree.OnLast(
          getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  
  public void OnNext()
  {
    try
    {
      super.OnNext();
      iofrmSDPTree.OnNext(
          getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
    
  public void OnPrevious() 
  {
    try
    {
      super.OnPrevious();
      iofrmSDPTree.OnPrevious(
        getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  
  public void OnRefresh()
  {
    try
    {
	  // Keeps the combo index so the same version can be reselected after the data set reloads.
	  inCurrrentVersionIndex = cmbCurrentVersion.getSelectedIndex();
      super.OnRefresh();
      iofrmSDPTree.OnRefresh(
        getDataSet().getSqlText("sdk_key"),isCurrentVersion);
      updateTabs();
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
  }
  /**
   * Saves the record after a series of checks, each of which can end the method without saving:
   * ASCII names, whether a process or existing data blocks a change of object, and whether a
   * column name clashes with a stored type or a default column. After the parent save, the tree is
   * saved and the active version's column lengths are copied into Process Data mappings.
   */
  public void OnSave()
  {

	String sdkName = "";
	tcDataSet tc= null;
	// Keeps the combo position, so the version can be reselected after the save reloads the
	// record.
	inCurrrentVersionIndex=cmbCurrentVersion.getSelectedIndex();
	boolean mbObjectChanged=true;
	String rowCount="";
	
	boolean mbSave=true;
	// Nothing is saved unless the table name, the version labels and every additional column name
	// are ASCII.
	mbSave=validateAllASCIIFields();
	if(mbSave)
	{
	try {
		// The object check applies only to an existing, activated table with an object chosen.
		if(!getDataSet().isNull("sdk_key") && !getDataSet().isNull("sdk_active_version") 
				&& !dfsObjName.getTextValue().equals(""))
		{
		if(rbProcessType.isSelected())
	    {
			tc = new tcDataSet();
			// Only the first tos row is used, as in the object lookup query.
			tc.setQuery(getDataBase(),"select tos_key from tos where sdk_key ="+ getDataSet().getString("sdk_key"));
			tc.executeQuery();
			 if (tc.getRowCount()>0)
            {
                rowCount = tc.getString("tos_key");                
            }
            // When a process already uses this table, its object must match the one chosen, or the
            // save is refused.
            if(!rowCount.equals(""))
	        {
	        	tc = new tcDataSet();
	        	tc.setQuery(getDataBase(),"SELECT obj_key FROM OBJ WHERE obj_key=" +
   	 		"(SELECT obj_key FROM PKG WHERE pkg_key=(SELECT pkg_key FROM TOS WHERE tos_key="+rowCount+"))");
        		tc.executeQuery();
        		
        		// An empty object from the process, or the same object as the one chosen, passes.
        		if(!tc.getString("obj_key").equals("") && !tc.getString("obj_key").equals(dfshObjKey.getTextValue()))
        		{
        			tcErrorDialog.createErrorDialog(getFrame(),
        					"Error", "Object "+dfsObjName.getTextValue()
        					+" cannot be associated with this form",
    						1);
        			return;
        		}
	        }
	    }
       
        // Leaves mbObjectChanged true only when the chosen object differs from the stored one; keeping the
        // same object skips the data check.
        if(!getDataSet().isNull("obj_key") && getDataSet().getString("obj_key").equals(dfshObjKey.getTextValue()))
        	mbObjectChanged=false;
        	
        if(mbObjectChanged){	        		      	        		      	       
        	tc=new tcDataSet();
		    // The name is read back from the database rather than from the field, so the physical
		    // table checked is the one already stored. For example, sdk_name UD_ORDERS gives
		    // Select UD_ORDERS_key from UD_ORDERS.
		    tc.setQuery(getDataBase(),"Select sdk_name from sdk where sdk_key="+getDataSet().getString("sdk_key"));
		    tc.executeQuery();		    
		    sdkName=tc.getString("sdk_name");	        		
	        
	        tc=new tcDataSet();	        	
		    // The physical table is named after sdk_name, and its key column is that name plus
		    // "_key". Any existing data row blocks a change of object.
		    tc.setQuery(getDataBase(),"Select "+ sdkName+"_key from "+sdkName);
		    tc.executeQuery();
		    	
		    // Any row at all blocks the change, so a new object is accepted only when the physical
		    // table is empty.
		    if(tc.getRowCount()>0)
		    {
		    	tcErrorDialog.createErrorDialog(getFrame(),
    					"Error", "Object "+dfsObjName.getTextValue()
    					+" cannot be associated with this form",
						1);
		    	return;
		    }	        		        	
        }	
		}
		getDataSet().setListenersEnabled(false);
        // Listeners are paused so setting the type does not trigger the record listeners in the
        // middle of the save.
        if(rbProcessType.isSelected())
            getDataSet().setString("sdk_type", "P");	        

		getDataSet().setListenersEnabled(true);

	String tQuery="select sdc_name, sdc_variant_type, sdc_field_type, sdc_sql_length from sdc where upper(sdc_name) =";	
	String msSdk_key = getDataSet().getString("sdk_key");
	tcDataSet tdsStaging = chtSDC.getTableDataSet();
            // Works on a copy of the column rows, so moving between rows does not disturb the
            // panel's data set.
            tcDataSet tds = new tcDataSet(tdsStaging.copyData());
            // Names are compared with no version filter, so the check covers every version of this
            // table.
            for(int i =0;i< tds.getRowCount(); i++)
            {
             	tds.goToRow(i);
				tcDataSet tdSDC = new tcDataSet();
				// For example, a row named UD_T_CITY with variant long is refused when UD_T_CITY
				// is stored as String in any version.
				tdSDC.setQuery(getDataBase(),tQuery+"'"+escapeLiteral(tds.getString("sdc_name"))+"' and sdk_key ="+msSdk_key);
				tdSDC.executeQuery();
				if(tdSDC.getRowCount()>0)
				{
						// A column name may be reused across versions only with the same variant
						// type. Names are matched without regard to case.
						if(!tdSDC.getString("sdc_variant_type").equalsIgnoreCase(tds.getString("sdc_variant_type")))
                        {
                            tcErrorDialog.createErrorDialog(getFrame(), "Same Column exists with a different Variant type in one current or one of the previous versions.");
                            return;
                        }
                else
                    {
                // Reached only when the stored type matches; the same name is then tested against
                // the table's default columns.
                tcDataSet tdSDCDefaultCol = new tcDataSet();
                tdSDCDefaultCol.setQuery(getDataBase(),tQuery+"'"+escapeLiteral(tds.getString("sdc_name"))+"' and sdc_default=1 and sdk_key ="+msSdk_key);
                tdSDCDefaultCol.executeQuery();
                    // A name that matches a default (system) column is refused.
                    if(tdSDCDefaultCol.getRowCount()>0 && tdSDCDefaultCol.getString("sdc_name").equalsIgnoreCase(tds.getString("sdc_name"))){
                      tcErrorDialog.createErrorDialog(getFrame(), "A system column already exists with the same name");                                                                                                             
                  return;
                }            	            	
                 }
                }

            }

        // Runs only when all the checks above passed.
        super.OnSave();
	    updateTabs();
	    iofrmSDPTree.OnSave(getDataSet().getSqlText("sdk_key"),isCurrentVersion);

		// After saving, each column of the active version pushes its SQL length into every Process
		// Data mapping with the same name.
		String SdcQuery = "(select sdc.sdc_sql_length, sdc.sdc_name from sdc, sdl " +
						 " where sdl.sdk_key = "+ getDataSet().getSqlText("sdk_key") +
						 " and sdl.sdk_key=sdc.sdk_key "+
						 " and sdl.sdl_current_version = sdc.sdc_version "+
						 " and sdl.sdl_label = '"+ escapeLiteral(dfsActiveVersion.getTextValue())+"')";

		// Uses the active version's label, not the combo's, so only the active version's column
		// lengths are copied.
		tcDataSet dsSDC = new tcDataSet();
		dsSDC.setQuery(getDataBase(),SdcQuery);
		dsSDC.executeQuery();
		// For example, a column UD_T_CITY of length 40 in the active version sets mav_field_length
		// 40 on each Process Data mapping whose value is UD_T_CITY.
		for(int count  = 0; count<dsSDC.getRowCount();count++)
		{
			dsSDC.goToRow(count);
			tcDataSet dsMAV = new tcDataSet();
			String MavQuery = "select mav_key, mil_key, adv_key, mav_rowver,mav_field_length  from mav " +
							 " where mav_map_to='Process Data' " +
							 " and mav_map_value='"+ escapeLiteral(dsSDC.getString("sdc_name")) +"'";
			dsMAV.setQuery(getDataBase(),MavQuery);
			dsMAV.executeQuery();
			for(int i=0; i<dsMAV.getRowCount();i++)
			{	
				dsMAV.goToRow(i);
			// Each mapping is rebuilt as a data object from its keys and row version, then saved
			// with the column's SQL length.
			tcMAVClient mav = new tcMAVClient(dsMAV,dsMAV.getSqlText("mav_key"),dsMAV.getSqlText("mil_key"),
											  dsMAV.getSqlText("adv_key"),dsMAV.getByteArray("mav_rowver"));
						   mav.setInt("mav_field_length",dsSDC.getInt("sdc_sql_length"));
						   mav.save();
			}
		}
	
		
    }
    catch(tcDataSetException poException)
    {
      poException.printStackTrace();
    }
	}
  }
  
  /**
   * Returns false, after a message, when the table name or any version label is not ASCII, or when
   * an additional column name fails the same check. The column loop stops at the first bad name.
   */
  private boolean validateAllASCIIFields()
  {
	boolean bVerifyTableName = tcValidateString.validateASCIIString(dfsSdkName.getText());
	boolean bVerifyLatestVersion = tcValidateString.validateASCIIString(dfsLatestVersion.getText());
	boolean bVerifyActiveVersion = tcValidateString.validateASCIIString(dfsActiveVersion.getText());
	boolean bVerifyCurrentVersion = tcValidateString.validateASCIIString(cmbCurrentVersion.getTextValue());
	boolean bVerifyAddColns;
    
	// On failure the message is shown and the method returns false, because the combined check is
	// false here.
	if(!(bVerifyTableName && bVerifyLatestVersion && bVerifyActiveVersion && bVerifyCurrentVersion))
	{
		JOptionPane.showMessageDialog(this,"Only English Characters are allowed for TableName , Latest/Active/Current Versions Fields","Message",JOptionPane.ERROR_MESSAGE);
		// Return only on Table name, latest, active and current versions verification fails
		return (bVerifyTableName && bVerifyLatestVersion && bVerifyActiveVersion && bVerifyCurrentVersion);
	}
	//Validate additional column's field Name
	if( bVerifyTableName && bVerifyLatestVersion && bVerifyActiveVersion && bVerifyCurrentVersion)
	{
		bVerifyAddColns=true;
		int position;
		try{
			// get the current row for future to get back to this row..
			position = chtSDC.getTableDataSet().getRow(); 
			final tcDataSet dataSet = chtSDC.getTableDataSet();
			// Commits any cell still being edited, so the name check reads the typed value.
			chtSDC.getTable().getColumnModel().getColumn(chtSDC.getTable().getColumnModel().getColumnIndex("sdc_name")).getCellEditor().stopCellEditing(); // save changes in table
			// Listeners are off while the cursor walks the rows, so the rule listener does not run
			// for each row change.
			dataSet.setListenersEnabled(false);
			dataSet.goToRow(0);	//go to first row
			//now loop through each row for validation.

			for(int iRow=0; iRow<dataSet.getRowCount();)
			{
				synchronized (this){
					
					dataSet.goToRow(iRow);
					// iRow advances only on a valid name; a bad name breaks out, so no row is
					// checked twice.
					bVerifyAddColns = validateAddColumns(dataSet.getString("sdc_name"));
					if(bVerifyAddColns){
						iRow++;
					}else{
						JOptionPane.showMessageDialog(this,"Only English Characters are allowed for the Name Field","Message",JOptionPane.ERROR_MESSAGE);
						break;
					}
				}
			}
			// The row that was current before validation is restored even after the loop stops
			// early on a bad name.
			chtSDC.getTableDataSet().goToRow(position);				
			dataSet.setListenersEnabled(true);
		}catch(tcDataSetException e){
			e.printStackTrace();
		}
		return (bVerifyTableName && bVerifyLatestVersion && bVerifyActiveVersion && bVerifyCurrentVersion && bVerifyAddColns);
	}
		
	return (bVerifyTableName && bVerifyLatestVersion && bVerifyActiveVersion && bVerifyCurrentVersion);
  }
  
  private boolean validateAddColumns(String sName){	  
  		boolean bVerifyName = tcValidateString.validateASCIIString(sName);
  		return bVerifyName;
  }
  
  /**
   * Alias of getDatabase, used by most queries in this form.
   */
  private tcDataProvider getDataBase()
  {
    return getDatabase();
  }

  /**
   * For example, it's becomes it''s.
   */
  private static String escapeLiteral(String psValue)
  {
    // Doubles single quotes for use inside a quoted SQL literal; a null input becomes the text
    // "null".
    return String.valueOf(psValue).replace("'", "''");
  }

  public void dataSetEvent(tcDataSetEvent moDataSetEvent)
  {
	// Exceptions here are caught and ignored.
	try{
	if(getDataSet().isOpen()) {
		// The process-type radio is locked once the record has a key. For a new record, UDF
		// defaults are applied with this listener removed so it does not fire again.
		if(!getDataSet().getString("sdk_key").equals(""))
	                {
			rbProcessType.setEnabled(false);		
			}
	        else
	        {	        	
	        	if(pnlUDF!=null)
	        	{
		        	getDataSet().removeDataSetListener(this);
		    		pnlUDF.setDefaultValues();
		        	getDataSet().addDataSetListener(this);	        		
	        	}	        		        		
				rbProcessType.setEnabled(true);		
	        }
	}
	}catch(Exception e){}
  }
  
  /**
   * Returns the unassigned-roles query: ugp rows that match the where clause GPPReplacementUtil
   * builds for the current user from the OPSS authorization service.
   */
  private String setUnAssignedGPGQuery() throws Exception
  {
    String msUsrKey = getDatabase().getUser();
    AuthorizationOPSSService authopssService = (AuthorizationOPSSService)XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);
    String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);                       
    StringBuffer msbFormQuery = new StringBuffer();
    msbFormQuery.append("SELECT ugp_key , ugp_name  ");
    // Limits the unassigned roles to those visible to the current user.
    msbFormQuery.append("FROM ugp WHERE " + whereClause);
    return msbFormQuery.toString();
  }

    /**
     * Editors line up with the administrators columns ugp_name, fug_write and fug_delete; the null
     * leaves the role name with no editor.
     */
    private tcDataAware[] getAdminColumnEditors()
        throws Exception
    {
        tcCheckBox cbReadWrite = new tcCheckBox();
        tcCheckBox cbDelete = new tcCheckBox();
        cbReadWrite.setColumnName("fug_write");
        cbDelete.setColumnName("fug_delete");
        return (new tcDataAware[] {
            null, cbReadWrite, cbDelete
        });
    }

  /**
   * Sets the usage query for type "P" (processes linked through tos and pkg) or "O" (objects that
   * point at the table); any other type keeps the previous query. The link column is set to
   * sdk_key in every case, even for a new record.
   */
  private void setUsagePanelQuery(String psSdkType)
  {
    try
    {
      if(getDataSet().isOpen() && !getDataSet().isNull("sdk_key"))
      {
        if(psSdkType.equalsIgnoreCase("P"))
        {		
         chtblSdkUsage.setQueryString(" select sdk.sdk_key,pkg.pkg_name,obj.obj_name"+
         " from sdk sdk,tos tos, obj obj LEFT OUTER JOIN pkg pkg on pkg.obj_key=obj.obj_key"+
         " where sdk.sdk_key=tos.sdk_key and pkg.pkg_key=tos.pkg_key");
         chtblSdkUsage.setColumnNames(
            new String[] {"obj_name","pkg_name"});
         chtblSdkUsage.setColumnCaptions(new String[] {"Resource Object","Process"});
         chtblSdkUsage.setColumnWidths(
          new int[] {150, 150});
       	 chtblSdkUsage.setColumnRenderers(
       	   new tcDataAware[] {null, null});
       }
        else if (psSdkType.equalsIgnoreCase("O")) 
        {
          chtblSdkUsage.setQueryString(" select sdk.sdk_key,obj.obj_name"+
          " from sdk sdk,obj obj where sdk.sdk_key=obj.sdk_key");
          chtblSdkUsage.setColumnNames(new String[] {"obj_name"});
          chtblSdkUsage.setColumnCaptions(new String[] {"Resource Object"});
          chtblSdkUsage.setColumnWidths(new int[] {150});
          chtblSdkUsage.setColumnRenderers(new tcDataAware[] {null});
        } 
       	
      }	
	chtblSdkUsage.setColumnName("sdk_key");       
	
    } catch(Exception poException)
    {
      poException.printStackTrace();
    }    
  }
  
  /**
   * Builds the record query from the user's group memberships. The latest version columns are
   * selected a second time as sdk_current_version and current_sdl_label, so each loaded record
   * starts with its latest version as the current one.
   */
  private void setFormQuery() throws Exception
    {
        String msUsrKey = getDatabase().getUser();
        tcDataSet msMemberOf = tcUSRClient.getMemberOf(getDatabase(), msUsrKey);
        // A user with no group membership keeps the inherited query.
        if(msMemberOf.isEmpty())
            return;
        ArrayList msMemberOfList = APIUtils.dataSetToArrayList(msMemberOf, "ugp_key");
        StringBuffer msbFormQuery = new StringBuffer();
        // sdk_key is repeated as sdh_parent_key, the column the child-table panel is bound to.
        msbFormQuery.append("SELECT sdk.sdk_key, sdk.sdk_key as sdh_parent_key, sdk.sdk_name, sdk.sdk_form_description, ");
		msbFormQuery.append("sdk.sdk_orc, sdk.sdk_description, sdk.sdk_schema, sdk.sdk_note, sdk.win_key, sdk.sdk_type, dob.dob_key, sdk.sdk_rowver, ");
		msbFormQuery.append("sdk.sdk_latest_version,latest_sdl.sdl_label as latest_sdl_label,sdk.sdk_active_version,active_sdl.sdl_label as active_sdl_label,sdk.sdk_latest_version as sdk_current_version,latest_sdl.sdl_label as current_sdl_label ,");		
		msbFormQuery.append("sdk.obj_key, obj.obj_name ");
		msbFormQuery.append("FROM sdk sdk LEFT OUTER JOIN win win on sdk.win_key = win.win_key ");
		msbFormQuery.append("LEFT OUTER JOIN dob dob on win.dob_key=dob.dob_key ");
		msbFormQuery.append("LEFT OUTER JOIN obj obj on sdk.obj_key=obj.obj_key ");
		msbFormQuery.append("LEFT OUTER JOIN sdl active_sdl on sdk.sdk_active_version=active_sdl.sdl_current_version and sdk.sdk_key =active_sdl.sdk_key ");
		msbFormQuery.append("LEFT OUTER JOIN sdl latest_sdl on sdk.sdk_latest_version=latest_sdl.sdl_current_version and sdk.sdk_key =latest_sdl.sdk_key ");
		// Lists non-'S' tables that have a fug row for one of the user's groups. The UNION repeats
		// the same condition through a join.
		msbFormQuery.append("WHERE sdk_type!='S' AND ");        
        msbFormQuery.append("sdk.sdk_key in (SELECT distinct sdk_key FROM fug WHERE ");        
        msbFormQuery.append(APIUtils.getInClause(msMemberOfList, "ugp_key", false) + " UNION SELECT distinct sdk.sdk_key FROM ");
        msbFormQuery.append("sdk sdk, fug fug where fug.sdk_key=sdk.sdk_key ");
        msbFormQuery.append("and " + APIUtils.getInClause(msMemberOfList, "fug.ugp_key", false) + ")");
        setQueryString(msbFormQuery.toString());
    }
  
  /**
   * True when any sdh row lists this table as a child; a query error counts as not a child.
   */
  private boolean isChildProcessForm(long sdkKey) 
  {
	boolean isChild = false;  
	try 
	{		
		tcDataSet dsChdSDK  = new tcDataSet();
		String chdSdkQry = "select sdh_parent_key from sdh where sdh_child_key = "+sdkKey;
		dsChdSDK.setQuery(getDataBase(), chdSdkQry);
		dsChdSDK.executeQuery();
		if(dsChdSDK.getRowCount() > 0) 
		{		  
			isChild = true;
		}
	} catch (Exception e) 
	{		
		e.printStackTrace();
	}
	return isChild;
  }
  
  /**
   * Handles the activate button and, for any other command while the record is open, a form
   * preview.
   */
  public void actionPerformed(ActionEvent poEvent)
  {
    try
    {
      if(poEvent.getActionCommand().equals(btCreateActiveVersion.getText()))
	  {
			// Activating the version that is already active does nothing.
			if(!cmbCurrentVersion.getTextValue().equals(dfsActiveVersion.getTextValue()))
			{				
			int mnContinue=
			JOptionPane.showConfirmDialog(this.getFrame(),
				"You are attempting to activate the following form:"+
				"\n     FORM:    "+getDataSet().getString("sdk_form_description")+
				"\n     VERSION: "+cmbCurrentVersion.getTextValue()+
				"\nOnce this form is made active, only the default values"+
				"\nwill be available for updating. "+"\nWould you like to continue?",
			        "Warning",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			// 0 is the OK button of the dialog.
			if(mnContinue == 0)
			{
				// The active label and key are copied from the combo's selection.
				dfsActiveVersion.setTextValue(cmbCurrentVersion.getTextValue());
				dhsActiveVersionKey.setTextValue(dhsCurrentVersionKey.getTextValue());
			        // Reloads without asking, then saves the new active version key through
			        // OnSave.
			        super.OnRefresh(false);
			        // This is the form's own OnSave, so the ASCII, object and column checks run
			        // and may refuse the activation save.
			        OnSave();
			        boolean isChild = isChildProcessForm(getDataSet().getLong("sdk_key"));
			        if(isChild)
			    		JOptionPane.showMessageDialog(this.getFrame(), "Ensure that you reattach this active version to the parent form.");
			}
			else
				return;	
			}
			else
				return;
	  }
	 
	  else if(getDataSet().isOpen())
    {
	  	// System tables (type "S") get no preview; type "O" builds a non-process form and any
	  	// other type a process form.
	  	if(!getDataSet().getString("sdk_type").equals("S"))
	    {
	      boolean mbIsProcessForm=true;
	      if(getDataSet().getString("sdk_type").equals("O")) 
	      {
	      	mbIsProcessForm = false;	      	
	      }
	      // The combo label is turned back into its version number for the preview.
	      String msSdlQuery = "select sdl_current_version from sdl sdl where sdk_key = "
        	+ getDataSet().getSqlText("sdk_key") + " and sdl_label = '" + 
					escapeLiteral(cmbCurrentVersion.getTextValue()) + "'";
	      tcDataSet moSdlDs = new tcDataSet();
	      moSdlDs.setQuery(getDataBase(), msSdlQuery);
	      moSdlDs.executeQuery();
	      // The preview is built from the version selected in the combo; a type of "O" gives a
	      // non-process form.
	      tcFormFactory moFormFactory=new tcFormFactory(this, mbIsProcessForm, moSdlDs.getSqlText("sdl_current_version"));
	      tcServiceForm moServiceForm = moFormFactory.generateForm(getDataSet().getSqlText("sdk_key"), "0",getDataSet().getString("sdk_name"));
		  
	      moServiceForm.enableSave(0);
	      moServiceForm.enableNotes(0);
	      moServiceForm.enableRefresh(0);
	      // The preview opens as a new tab titled with the form description.
	      getFormHolder().addTab((Component) moServiceForm, getDataSet().getString("sdk_form_description"));
	    }
	    }
    }
    catch(Exception poException)
    {
      poException.printStackTrace();
    }
  }
  /**
   * Initial pre-populate query on version 0, with sre_key and sdk_key as keys and tcedtSdkSre as
   * the row editor; the item listener later swaps in the chosen version.
   */
  private void setupPrePopulateTab(){
	  chtblSdkPrePopulate.setColumnName("sdk_key");
	  String msQuery="select sre.sre_key, sre.sdk_key, sre.rul_key, sre.evt_key, adp_key, adp_name, adp_status, rul.rul_name, sdc.sdc_label, sre.sre_sdc_name," +
			  " sre.sre_order, sre.sre_update, sre.sre_updateby, sre.sre_create, sre.sre_createby, sre.sre_note, sre.sre_data_level, sre.sre_rowver" +
			  " from sre sre, adp adp, rul rul, sdc sdc, sdk sdk where sre.evt_key = adp.evt_key and sre.rul_key = rul.rul_key and sdc.sdk_key = sre.sdk_key" +
			  " and sre.sdk_key = sdk.sdk_key and sdc.sdc_name = sre.sre_sdc_name and sdc.sdc_version = 0 order by sre_order";
	  chtblSdkPrePopulate.setQueryString(msQuery);
	  chtblSdkPrePopulate.setKeyNames(new String[] {"sre_key", "sdk_key"});
	  chtblSdkPrePopulate.setRowverNames(new String[] {"sre_rowver"});
	  chtblSdkPrePopulate.setDataObjName("com.selmedor.xl.client.dataobj.tcSREClient");	
	  chtblSdkPrePopulate.setColumnNames(new String[] {"sdc_label", "rul_name", "adp_name", "sre_order"});
	  chtblSdkPrePopulate.setColumnWidths(new int[] {100, 150, 150, 50});
	  chtblSdkPrePopulate.setColumnCaptions(new String[] {"Field", "Rule", "Adapter", "Order"});
	  chtblSdkPrePopulate.setEditorClassName("com.selmedor.xl.client.editors.tcedtSdkSre");	  		
  }
  
  protected class tcSdkFieldTypeLookupField extends tcLookupField
  { 
	  public tcSdkFieldTypeLookupField(){}

	  public void setCode(String psCode)
      {
	    super.setCode(psCode);	    
	    try
	    {
		  tcDataSet moSdkFieldTypeDs = getLookupDataSet();
          for(int i=0;i<moSdkFieldTypeDs.getRowCount();i++)
          {
              moSdkFieldTypeDs.goToRow(i);
              // Drops DataList from the field types offered. Deleting while moving forward relies
              // on how the data set repositions rows after a delete.
              if(moSdkFieldTypeDs.getString("lkv_endcoded").equals("DataList"))
                moSdkFieldTypeDs.deleteRow();
          }
		  setDataFields(moSdkFieldTypeDs);
	    }
	    catch(Exception poException)
	    {
	  	  poException.printStackTrace();
	    }
      }	  
  }
  /**
   * This method is used to know if the version has been made active.
   * If yes, updating the additional columns and child table is not allowed.
   * 
   * @return  true if the version is locked
   */  
  
   public boolean validateForSDK(String sdkKey, String isVersion)
   throws tcDataSetException
   {
  	 // Key and version go into the SQL unquoted; for example, sdk_key 12 and version 2 give where
  	 // sdk_key = 12 and sdl_current_version = 2.
  	 String msSdlQuery = "select sdl_lock from sdl where sdk_key = "+sdkKey+" "+		
	 				"and sdl_current_version = "+isVersion;
     tcDataSet moSdlDS = new tcDataSet();
     moSdlDS.setQuery(getDataBase(), msSdlQuery);
     moSdlDS.executeQuery();
     // Returns true when the version is locked (sdl_lock is "1") and shows the error dialog
     // itself, so callers proceed only on false. Every add, delete and tree action on this form is
     // gated on this inverted result.
     if((moSdlDS.getString("sdl_lock")).equals("1"))
     {
        new tcErrorDialog(this.getFrame(), "This version has been made active. Add/Update/Delete is not allowed.");
        return true;
     }
     return false;  
   }
   /**
    * Returns the longest value a radio button column can hold, or 0 when the column has no lookup
    * property or a query fails. It reads the current row of the columns panel, and unlike the
    * lookup-field check its property query does not filter by version.
    */
   private int checkLengthForField()
   {
   	int tempLength=0;
   	try 
   	{
   		String sdkKey = getDataSet().getString("sdk_key");
   		if(chtSDC.getTableDataSet().getString("sdc_field_type").equalsIgnoreCase("RadioButton"))
   		{
			tcDataSet moSdkLookup =new tcDataSet();
			moSdkLookup.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name,"+
			" sdp.sdp_property_value "+
			" FROM sdk sdk LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key "+
			" WHERE sdc.sdc_key = sdp.sdc_key AND sdk.sdk_key = "+sdkKey+
			" AND sdc.sdc_name = '"+escapeLiteral(chtSDC.getTableDataSet().getString("sdc_name"))+"'"+
			" AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')");
			moSdkLookup.executeQuery();
			
			if(moSdkLookup.getRowCount()  >0)
			{	    		
				// Only the first property row is read. Its length is the longest first-column
				// value of the Lookup Query, or the longest decoded value for the Lookup Code.
				if(moSdkLookup.getString("sdp_property_name").equals("Lookup Query"))
				{
					String lookupQuery = moSdkLookup.getString("sdp_property_value");
					tcDataSet lookupQueryDS = new tcDataSet();
					lookupQueryDS.setQuery(getDatabase(), lookupQuery);
					lookupQueryDS.executeQuery();
					ArrayList al = new ArrayList();
					// Takes the first column name, also of a query that returns one column.
					String colName = lookupQueryDS.getColumnName(0);
					for(int i=0;i<lookupQueryDS.getRowCount();i++)
					{
						lookupQueryDS.goToRow(i);
						String value = lookupQueryDS.getString(colName);
						int length=0;
						length=value.trim().length();
						if(length>tempLength)
							tempLength=length;
					}
				}
				if(moSdkLookup.getString("sdp_property_name").equals("Lookup Code"))
				{
					String sdp_property_value = moSdkLookup.getString("sdp_property_value");
					
					tcDataSet moLookupCode = new tcDataSet();
					moLookupCode.setQuery(getDatabase(), "select distinct lkv.LKV_DECODED " +
							" from   lku , lkv "+
							"where  lku.lku_key = lkv.lku_key " +
							" and lku.LKU_TYPE_STRING_KEY = ('"+escapeLiteral(sdp_property_value)+"') ");
					moLookupCode.executeQuery();
					if(moSdkLookup.getRowCount()  >0)
					{	    		
						
						ArrayList al = new ArrayList();
						String colName = "LKV_DECODED";
						for(int i=0;i<moLookupCode.getRowCount();i++)
						{
							moLookupCode.goToRow(i);
							String value = moLookupCode.getString(colName);
							int length=0;
							length=value.trim().length();
							if(length>tempLength)
								tempLength=length;
						}
					}
					
				}
			}   			
   		} 
	} catch (tcDataSetException e) 
	{		
		e.printStackTrace();
	}
   	return tempLength;	
   }

  /**
   * This method is used to update the decoded and encoded values of the set default coulmn in the child table.
   */
   
  private void setDecodedValues() throws tcDataSetException 
  {
	if (chtSDC.getTableDataSet().isOpen())
	{
	for (int i=0; i<chtSDC.getTableDataSet().getRowCount();i++)
	{	
		chtSDC.getTableDataSet().goToRow(i);
		if( (chtSDC.getTableDataSet().getString("sdc_field_type").equals("LookupField"))
		 || (chtSDC.getTableDataSet().getString("sdc_field_type").equals("ComboBox")))
		{				
					String strSDK_KEY=chtSDC.getTableDataSet().getString("sdk_key");
					String strSDC_NAME=chtSDC.getTableDataSet().getString("sdc_name");
					String strSDC_VERSION=chtSDC.getTableDataSet().getString("sdc_version");
					tcDataSet moSdkLookup =new tcDataSet();
					moSdkLookup.setQuery(getDatabase(), "SELECT sdc.sdc_name, sdp.sdp_key, sdp.sdp_property_name,"+
					" sdp.sdp_property_value "+
					" FROM sdk sdk LEFT OUTER JOIN sdc sdc ON sdk.sdk_key = sdc.sdk_key LEFT OUTER JOIN sdp sdp ON sdc.sdc_key = sdp.sdc_key "+
					" WHERE sdc.sdc_key = sdp.sdc_key AND sdk.sdk_key = "+strSDK_KEY+" AND sdc.sdc_name = '"+escapeLiteral(strSDC_NAME)+"' AND sdc.sdc_version = "+strSDC_VERSION+
					" AND sdp.SDP_PROPERTY_NAME IN ('Lookup Code','Lookup Query')");
					moSdkLookup.executeQuery();
					
					// Only the first property row is read.
					String sdp_property_name = moSdkLookup.getString("sdp_property_name");
					String sdp_property_value = moSdkLookup.getString("sdp_property_value");
					String defaultSDC=chtSDC.getTableDataSet().getString("sdc_default_value");
						
					// Anything other than a Lookup Query is treated as a lookup code. The stored
					// encoded default is then shown as its decoded text when a match exists.
					if(!sdp_property_name.equals("Lookup Query"))
					{
						tcDataSet moLookupCode = new tcDataSet();
						// The decoded text is looked up for this row's exact encoded default
						// within the lookup code.
						moLookupCode.setQuery(getDataBase(), "select distinct lkv.LKV_DECODED " +
							" from   lku , lkv "+
							"where  lku.lku_key = lkv.lku_key " +
							" and lku.LKU_TYPE_STRING_KEY = ('"+escapeLiteral(sdp_property_value)+"') "+
							" and lkv.LKV_ENCODED = '"+escapeLiteral(defaultSDC)+"'");
						moLookupCode.executeQuery();
						if(moLookupCode.getRowCount() != 0)
							chtSDC.getTableDataSet().setDisplayText("sdc_default_value",moLookupCode.getString("LKV_DECODED"));
					}
						
		}	

	}
	}
 }

}

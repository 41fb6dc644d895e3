/*
 * Edits a process definition: one row joins the tos and pkg tables, with optional form (sdk),
 * object (obj) and data-object columns, and task, reconciliation-mapping and role tabs hang off
 * it. jbInit binds fields to columns, lays out the form, sets the role-filtered form query and
 * registers the form as listener on its own data set, buttons and form lookup. dataSetEvent
 * updates a trusted-source flag and the descriptive-field button as rows load. OnSave clears
 * hidden keys of emptied lookups, warns about unknown form names and then saves through the base
 * form. The workflow button fills an HTML template and opens it in a browser, and a background
 * thread deletes the file later.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.base.tcChildTablePanelMilExIm;
import com.selmedor.xl.client.base.tcpnlPrcReconFieldsMapDisplay;
import com.selmedor.xl.client.base.text.tcUDDocument;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.util.BrowserLauncher;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcMTSUtil;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.GPPReplacementUtil;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Acts as its own data-set, action and focus listener, and jbInit registers all three roles.
 */
public class tcfrmTos2 extends tcfrmMain
    implements tcDataSetListener, ActionListener, FocusListener
{
  tcPanel ioTopPanel = new tcPanel();
  tcPanel  ioTosPanel = new tcPanel();
  tcPanel ioLeftPanel = new tcPanel();
  tcTabbedPane ioTabPanel = new tcTabbedPane();
  tcTabbedPane ioTabPanelA = new tcTabbedPane();
  tcPanel pdTop = new tcPanel();
  tcChildTablePanel ioTabSDC = new tcChildTablePanel();
  tcChildTablePanelMilExIm ioTabMil = new tcChildTablePanelMilExIm();
  tcChildTablePanelDualList iopnlAdministrators = new
							tcChildTablePanelDualList();
  /**
   * Built before each jbInit call, because jbInit adds it to the reconciliation tab.
   */
  tcpnlPrcReconFieldsMapDisplay ioReconFieldsTree;
  tcCheckBox cbAutoPrePopulate = new tcCheckBox();
  tcLabel ioTosDescLabel = new tcLabel("Description");
  tcTextField ioTosDescText = new tcTextField();
  tcLabel ChargeLabel = new tcLabel();
  tcLabel ActionLabel = new tcLabel();
  tcLabel NameLabel = new tcLabel();
  tcLookupLabel CodeLabel = new tcLookupLabel();
  tcLabel  TotalLeadLabel = new tcLabel();
  tcLookupLabel IconLabel = new tcLookupLabel();
  tcLookupLabel lbSdkName = new tcLookupLabel();
  tcLabel lbTbName = new tcLabel("Table");
  tcLabel lbTbDesc = new tcLabel("Description");
  tcLookupLabel lbObjName = new tcLookupLabel();
  tcTextField ActionText = new tcTextField();
  tcTextField NameTextField = new tcTextField();
  tcTextField KeyTextField = new tcTextField();
  tcTextField ChargeText = new tcTextField();
  tcLookupField CodeText = new tcLookupField();
  tcTextField TotalLeadText = new tcTextField();
  tcLookupField IconLookup = new tcLookupField();
  tcCheckBox cbsOrderMultiple = new tcCheckBox();
  tcCheckBox cbsOrderForUser = new tcCheckBox();
  tcCheckBox cbsAutoSave = new tcCheckBox();
  tcCheckBox cbsDefaultProcess = new tcCheckBox();
  tcTextField dfshSdkKey = new tcTextField();
  tcLookupField dfsSdkName = new tcLookupField()
  {
      // Builds the form lookup query each time it is asked, filtered by the object key that the
      // object lookup wrote into the hidden dfshObjKey field.
      public String getLookupQuery()
      {
          String msQuery = "";
          String msObjKey = dfshObjKey.getText();
          // With no object chosen, -1 keeps the numeric comparison in the SQL well formed.
          if(msObjKey.equals(""))
              msObjKey = "-1";
          tcDataSet sdkDTS;
          String query;
          try
          {
              sdkDTS = new tcDataSet();
              query = "select sdk_key,sdk_name from sdk where obj_key = " +
                       msObjKey + " and upper(sdk_type) = 'P'";
              sdkDTS.setQuery(tcfrmTos2.this.getDatabase(), query);
              sdkDTS.executeQuery();
              // A probe run of the query decides which query is used: if object 12 already has
              // process-type forms, this query is returned as is; if it has none, the broader
              // query below is used.
              if(!sdkDTS.isEmpty())
                  msQuery = query;
              else
              {
                  // No form is bound to this object yet: offer the locked process forms not used by other objects
                  msQuery = new StringBuilder().append("select distinct SDK.sdk_key, sdk_name from SDK SDK, SDL SDL where SDK.sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2 and SDK.sdk_key not in (select sdk_key from pkg pkg,tos tos where pkg.pkg_key = tos.pkg_key and sdk_key is not null and obj_key != ").append(msObjKey).append(") ").append("AND sdl_lock=1 ").append("AND SDL.sdk_key=SDK.sdk_key").toString();
              }
          }
          catch(Exception e)
          {
              e.printStackTrace();
          }
          // Is the empty string when the probe throws.
          return msQuery;
      }

  };
  tcDisplayOnlyField tbDesc = new tcDisplayOnlyField();
  tcDisplayOnlyField tbName = new tcDisplayOnlyField();
  tcTextField dfshObjKey = new tcTextField();
  tcLookupField dfsObjName = new tcLookupField();
  tcButton btnMapDescriptiveField = new tcButton();
  tcButton btnRenderWorkflow = new tcButton();
  tcGroupBox gbSDKAssignment = new tcGroupBox();
  tcGroupBox gbTableBox = new tcGroupBox();
  /**
   * Holds the object keys returned by tcMTSUtil; it is loaded in jbInit and read by dataSetEvent.
   */
  private Set trustedSources = new HashSet();
  /**
   * True while the current row's object is in trustedSources and its pkg_type is Provisioning,
   * case ignored.
   */
  private boolean ibOnXellUserObj = false;

  /**
   * Marks init complete only if building the tree and running jbInit both succeed.
   */
  public tcfrmTos2(tcBaseForm poForm)
  {
    super(poForm);
    try
    {
      ioReconFieldsTree = new tcpnlPrcReconFieldsMapDisplay(this);
      jbInit();
      setInitComplete(true);
      return;
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * With pbLoad false nothing is built: the tree and jbInit are left to loadFor.
   */
  public tcfrmTos2(boolean pbLoad)
  {
    if(pbLoad)
    {
      try
      {
        ioReconFieldsTree = new tcpnlPrcReconFieldsMapDisplay(this);
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return;
    } else
    {
      return;
    }
  }

  /**
   * Builds like pbLoad true and, like it, leaves init complete unset.
   */
  public tcfrmTos2()
  {
    try
    {
      ioReconFieldsTree = new tcpnlPrcReconFieldsMapDisplay(this);
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

/**
 * Dispatches by event source, and events from any other source are ignored.
 */
public void actionPerformed(ActionEvent ae)
{
		if(ae.getSource() == btnMapDescriptiveField)
			btnMapDescriptiveField_actionPerformed(ae);
		else if(ae.getSource() == btnRenderWorkflow)
		    btnRenderWorkflow_actionPerformed(ae);
    }

public void focusLost(FocusEvent fe)
{
	if(fe.getSource() == dfsSdkName)
	{
	    if(!dfsSdkName.getTextValue().equals(""))
		{
		    dfsSdkName.removeFocusListener(this);
		    dfsSdkName.addFocusListener(this);			
	    }
    }
}

/**
 * Called by the constructors and by loadFor, so each call adds listeners and components again on
 * the same instance.
 */
public void jbInit()
 throws Exception
{
	getDataSet().addDataSetListener(this);
	this.setLayout(new BorderLayout());
	ioTosPanel.setLayout(new BorderLayout());
	ioTopPanel.setLayout(new XYLayout());
	ioLeftPanel.setLayout(new GridLayout(0, 2, 6, 6));
	add(ioTabPanelA, "Center");
	tcPanel convTab = new tcPanel();
	convTab.setLayout(new BorderLayout());
	ChargeLabel.setText("Charge");
	ActionLabel.setText("Action");
	NameLabel.setText("Name");
	lbObjName.setText("Object Name");
	CodeLabel.setText("Type");
	lbSdkName.setText("Table Name");
	setDataObjName("com.selmedor.xl.client.dataobj.tcAtomicProcessClient");
	// Key and row-version names pair by position: pkg_key with pkg_rowver and tos_key with
	// tos_rowver, all selected by the form query.
	setKeyNames(new String[] {
	    "pkg_key", "tos_key"
	});
	setRowverNames(new String[] {
	    "pkg_rowver", "tos_rowver"
	});
	// Needs getDatabase and may return without setting a query when the user belongs to no group.
	setFormQuery();
	setNotesColumnName("tos_note");
	setColumnNames(new String[] {
	    "pkg_name", "pkg_type", "TOS_AUTOSAVE","sdk_name", "obj_name","tos_auto_prepop"
	});
	setColumnCaptions(new String[] {
	    "Name", "Type", "Auto Save Form", "Table Name", "Object Name", "Auto Pre-populate"
	});
	setColumnWidths(new int[] {
	    150, 200, 200, 100, 120,100,100, 120
	});
	NameTextField.setColumnName("pkg_name");
	NameTextField.setCaption("Name");
	NameTextField.setRequired(true);
	// Hidden tos_key field: when it is empty, dataSetEvent disables the descriptive-field button
	// and validateSdkName treats the row as new.
	KeyTextField.setColumnName("tos_key");
	KeyTextField.setVisible(false);
	dfshSdkKey.setColumnName("sdk_key");
	dfshSdkKey.setVisible(false);
	dfshObjKey.setColumnName("obj_key");
	dfshObjKey.setVisible(false);
	CodeText.setParentWindow(this);
	CodeText.setCode("Process Definition.Type");
	CodeText.setRequired(true);
	btnMapDescriptiveField.setText("Map Descriptive Field");
	btnMapDescriptiveField.addActionListener(this);
	btnMapDescriptiveField.setMnemonic('M');
	btnMapDescriptiveField.setEnabled(false);
	gbSDKAssignment.setLayout(new XYLayout());
	gbSDKAssignment.setTitle("Form Assignment");
	trustedSources = tcMTSUtil.getTrustedSourceSet(getDatabase());
	tcPanel pnlReconciliationFieldMapTree = new tcPanel();
	pnlReconciliationFieldMapTree.setLayout(new BorderLayout());
	pnlReconciliationFieldMapTree.setLayout(new BorderLayout());
	pnlReconciliationFieldMapTree.add(ioReconFieldsTree, "Center");
	iopnlAdministrators.setColumnName("pkg_key");
	// Role rows come from pug joined to ugp and link to the process through pkg_key.
	iopnlAdministrators.setQueryString("SELECT pug.pkg_key, pug.pug_write,pug.pug_delete, ugp.ugp_key, ugp.ugp_name, pug_rowver FROM ugp ugp, pug pug WHERE ugp.ugp_key=pug.ugp_key");
	iopnlAdministrators.setKeyNames(new String[] {
	    "pkg_key", "ugp_key"
	});
	iopnlAdministrators.setRowverNames(new String[] {
	    "pug_rowver"
	});
	iopnlAdministrators.setDataObjName("com.selmedor.xl.client.dataobj.tcPUGClient");
	iopnlAdministrators.setColumnNames(new String[] {
	    "ugp_name", "pug_write", "pug_delete"
	});
	iopnlAdministrators.setColumnWidths(new int[] {
	    250, 100, 100
	});
	iopnlAdministrators.setColumnCaptions(new String[] {
	    "Role Name", "Write", "Delete"
	});
	// Editors match columnNames by position: none for ugp_name and check boxes bound to pug_write
	// and pug_delete.
	iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
	// Built from the roles visible to the user, and a failure there aborts jbInit.
	iopnlAdministrators.setUnassignedQuery(setUnAssignedGPGQuery());
	iopnlAdministrators.setColumnWidthsUnassigned(new int[] {
	    150
	});
	iopnlAdministrators.setColumnCaptionsUnassigned(new String[] {
	    "Unassigned Roles"
	});
	iopnlAdministrators.setColumnNamesUnassigned(new String[] {
	    "ugp_name"
	});
	iopnlAdministrators.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name, pug.pkg_key, pug.pug_rowver FROM ugp ugp, pug pug WHERE pug.ugp_key=ugp.ugp_key");
	iopnlAdministrators.setColumnNamesAssigned(new String[] {
	    "ugp_name"
	});
	iopnlAdministrators.setColumnCaptionsAssigned(new String[] {
	    "Assigned Roles"
	});
	iopnlAdministrators.setColumnWidthsAssigned(new int[] {
	    150
	});
	iopnlAdministrators.setTitle("Roles");
	dfsSdkName.setLookupColumnName("sdk_name");
	dfsSdkName.setColumnName("sdk_name");
	dfsSdkName.setCaption("SDK Name");
	// Static default query, and the anonymous subclass above builds its own in getLookupQuery.
	dfsSdkName.setLookupQuery("select sdk_key, sdk_name from sdk sdk where sdk_key not in (select sdh_child_key from sdh sdh) and upper(sdk_type) = 'P' and 1 < 2");
	dfsSdkName.setColumnNames(new String[] {
	    "sdk_name"
	});
	dfsSdkName.setColumnCaptions(new String[] {
	    "Table Name"
	});
	dfsSdkName.setColumnWidths(new int[] {
	    150
	});
	// Picking a form copies its sdk_key into the hidden dfshSdkKey, which OnSave clears when the
	// form name is blank.
	dfsSdkName.addDataField(dfshSdkKey, "sdk_key");
	dfsSdkName.setDocument(new tcUDDocument());
	dfsSdkName.addFocusListener(this);
	// The lookup is locked while an object name is shown, and OnSave makes it editable again after
	// saving.
	if(!dfsObjName.getTextValue().equals(""))
	    dfsSdkName.setEditable(false);
	dfsSdkName.addMouseListener(new MouseAdapter() {

	    public void mouseExited(MouseEvent e)
	    {
	    }

	}
);
	dfsObjName.setLookupColumnName("obj_name");
	dfsObjName.setColumnName("obj_name");
	dfsObjName.setCaption("Object Name");
	dfsObjName.setLookupQuery("select obj_key, obj_name from obj obj");
	dfsObjName.setColumnNames(new String[] {
	    "obj_name"
	});
	dfsObjName.setColumnCaptions(new String[] {
	    "Object Name"
	});
	dfsObjName.setColumnWidths(new int[] {
	    150
	});
	// The chosen obj_key lands in dfshObjKey, where getLookupQuery reads it.
	dfsObjName.addDataField(dfshObjKey, "obj_key");
	dfsObjName.setRequired(true);
	cbAutoPrePopulate.setText("Auto Pre-populate");
	cbAutoPrePopulate.setColumnName("tos_auto_prepop");
	cbsOrderMultiple.setText("Request Multiple");
	cbsOrderForUser.setText("Request For Users Only");
	cbsAutoSave.setText("Auto Save Form");
	cbsAutoSave.setColumnName("TOS_AUTOSAVE");
	cbsDefaultProcess.setText("Default Process");
	cbsDefaultProcess.setColumnName("pkg_obj_default");
    ioTosPanel.add(ioTopPanel, "North");
    ioTosPanel.add(gbSDKAssignment, "South");

	convTab.add(ioTosPanel, "North");
	// Worked positions: lm2 = 4 + 78 + 8 = 90; the button and check-box column starts at 90 + 180
	// + 10 = 280; Auto Pre-populate sits at 90 + 180 + 130 = 400; rows are at y = 4, 29 and 54.
	int lblen = 78;
	int txlen = 180;
	int txlen2 = 320;
	int lm1 = 4;
	int lm2 = lm1 + lblen + 8;
	int lm3 = 420;
	int tm1 = 4;
	NameLabel.setHorizontalAlignment(4);
	ActionLabel.setHorizontalAlignment(4);
	IconLabel.setHorizontalAlignment(4);
	CodeLabel.setHorizontalAlignment(4);
	ChargeLabel.setHorizontalAlignment(4);
	ioTosDescLabel.setHorizontalAlignment(4);
	lbSdkName.setHorizontalAlignment(4);
	ioTopPanel.add(NameLabel, new XYConstraints(lm1, tm1, lblen, -1));
	ioTopPanel.add(CodeLabel, new XYConstraints(lm1, tm1 + 25, lblen, -1));
	ioTopPanel.add(lbObjName, new XYConstraints(lm1, tm1 + 50, lblen, -1));
	ioTopPanel.add(NameTextField, new XYConstraints(lm2, tm1, txlen, -1));
	ioTopPanel.add(CodeText, new XYConstraints(lm2, tm1 + 25, txlen, -1));
	ioTopPanel.add(btnMapDescriptiveField, new XYConstraints(lm2 + txlen + 10, tm1, -1, -1));
	ioTopPanel.add(dfsObjName, new XYConstraints(lm2, tm1 + 50, txlen, -1));
	gbSDKAssignment.add(lbSdkName, new XYConstraints(lm1 - 5, tm1, lblen, -1));
	gbSDKAssignment.add(dfsSdkName, new XYConstraints(lm2 - 5, tm1, txlen, -1));
	// Hidden key fields are added with no constraints so they take part in data binding without a
	// place in the layout.
	ioTopPanel.add(KeyTextField, null);
	ioTopPanel.add(cbsAutoSave, new XYConstraints(lm2 + txlen + 10, tm1 + 50, -1, -1));
	ioTopPanel.add(cbsDefaultProcess, new XYConstraints(lm2 + txlen + 10, tm1 + 25, -1, -1));
	ioTopPanel.add(cbAutoPrePopulate, new XYConstraints(lm2 + txlen + 130, tm1 + 25, -1, -1));
	ioTopPanel.add(dfshSdkKey, null);
	ioTopPanel.add(dfshObjKey, null);
	convTab.add(ioTabPanel, "Center");
	ioTabPanel.add(ioTabMil, "Tasks");
	ioTabPanel.add(pnlReconciliationFieldMapTree, "Reconciliation Field Mappings");
	ioTabPanel.add(iopnlAdministrators, "Administrators");
	ioTabPanelA.add(convTab, "Process Definition");
	ioTabMil.setEditorClassName("com.selmedor.xl.client.editors.tcedtTosMil");

    // Names, captions and widths have 18 entries each and match by position.
    ioTabMil.setColumnNames(new String[] { "mil_name",
	                 "usr_login", "evt_name", "mil_conditional",
		  "mil_required_complete", "mil_constant", "mil_disable_manual_insert",
		  "mil_cancel_while_pending", "mil_create_multiple", "mil_day",
		  "mil_hour", "mil_minute", "mil_app_effect", "mil_retry_period", "mil_retry_count",
		  "mil_trigger_type","mil_child_table_name","mil_offlined"});

	ioTabMil.setColumnCaptions(new String[] {
	    "Task", "Default Assignee", "Event Handler/Adapter", "Conditional", "Required for Completion", "Constant Duration","Disable Manual Insert","Allow cancellation while pending","Allow Multiple Instances", "Days", "Hours", "Minutes",		"Application Effect", "Retry Period", "Retry Count", "Trigger Type", "Child Table", "Off-Line"
	});
	ioTabMil.setColumnWidths(new int[] {
	    180, 100, 150, 60, 150, 150,150,180,150, 40, 40, 60, 100, 80, 80,80,80,80
	});
	// Soft-deleted tasks are left out, and the outer joins keep tasks with no default assignee or
	// event. Rows sort by mil_sequence and then by mil_key, and link to the process through
	// tos_key.
	ioTabMil.setQueryString("select mil_trigger_type, mil_child_table_name, mil_key, mil_seq_interval, tos_key, evt.evt_key, mil_dependency, mil_conditional, mil_name, mil_required_complete, mil_assign_to_manager, mil_hour, mil_minute, mil_retry_period, mil_retry_count,mil_day, mil_note, mil_constant, mil_create_multiple, evt_name, mil_description, mil_default_assignee, usr_login, mil_app_effect, mil_datalabel, mil_comp_on_rec, mil_cancel_while_pending, mil_disable_manual_insert, mil_rowver,mil_offlined from mil mil left outer join usr usr on mil.mil_default_assignee=usr.usr_key left outer join evt evt on mil.evt_key = evt.evt_key where mil_is_soft_delete is null order by mil_sequence, mil_key");
	ioTabMil.setColumnName("tos_key");
	ioTabMil.setColumnRenderers(getColumnRenderers());
}

/**
 * Renderers match the task columns by position: null for the first three, check boxes for indexes
 * 3 to 8 (conditional through allow multiple), and none past the array's end.
 */
private tcDataAware[] getColumnRenderers()
{
  tcCheckBox cbConditional = new tcCheckBox();
  tcCheckBox cbRequired = new tcCheckBox();
  tcCheckBox cbConstant = new tcCheckBox();
  tcCheckBox cbDisable = new tcCheckBox();
  tcCheckBox cbAllowCancel = new tcCheckBox();
  tcCheckBox cbAllowMultiple = new tcCheckBox();
  tcDataAware renderer[] = {
      null, null, null, cbConditional, cbRequired, cbConstant,cbDisable,cbAllowCancel, cbAllowMultiple
  };
  return renderer;
}

/**
 * Shows an error dialog and refuses every delete.
 */
public boolean okayToDelete()
{
  JOptionPane.showMessageDialog(null, "Deletion of a process is not currently supported!", "Error", 0);

  return false;
}

/**
 * Sets the parent, builds the tree and runs jbInit, then puts the given key into the hidden
 * tos_key field and queries. It queries even when init failed.
 */
public void loadFor(tcBaseForm poBaseForm,String psTosKey)
{
	setParentWindow(poBaseForm);
	try
	{
	    ioReconFieldsTree = new tcpnlPrcReconFieldsMapDisplay(this);
	    jbInit();
		setInitComplete(true);
	}
	catch(Exception e)
    {
		e.printStackTrace();
		setInitComplete(false);
    }
	KeyTextField.setText(psTosKey);
	this.OnQuery();
}

/**
 * Runs on every data-set event. The two branches set the flag only when it differs from the
 * condition, so the net effect is flag = (object is trusted and type is Provisioning), and the
 * flag is left unchanged while the data set is closed.
 */
public void dataSetEvent(tcDataSetEvent poEvent)
{
    try
    {
        if(getDataSet().isOpen())
        {
         String msObjKey = getDataSet().getString("obj_key");
         String msPkgType = getDataSet().getString("pkg_type");
         if(trustedSources.contains(msObjKey) && msPkgType.equalsIgnoreCase("Provisioning")  && !ibOnXellUserObj)
            ibOnXellUserObj = true;
         else if((!trustedSources.contains(msObjKey) || !msPkgType.equalsIgnoreCase("Provisioning")) && ibOnXellUserObj)
            ibOnXellUserObj = false;
        }
        // Any exception above skips this button update, because the whole body shares one catch.
        if(!KeyTextField.getTextValue().equals(""))
            btnMapDescriptiveField.setEnabled(true);
        else
        	btnMapDescriptiveField.setEnabled(false);
        if(poEvent.getStateCode() == 2)
        {
            String codeValue = getDataSet().getString("pkg_type");
            codeValue = codeValue.toUpperCase();
        }
     }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

/**
 * A blanked lookup still holds its old hidden key, so each key is cleared before saving; otherwise
 * the stale sdk_key or obj_key would be written. validateSdkName only warns, and the save goes
 * ahead either way.
 */
public void OnSave()
{
    if(dfsSdkName.getTextValue().equals(""))
        dfshSdkKey.setTextValue("");
    if(dfsObjName.getTextValue().equals(""))
        dfshObjKey.setTextValue("");
    validateSdkName();
    super.OnSave();
    dfsSdkName.setEditable(true);
}

public void OnNew()
{
    super.OnNew();
}

/**
 * Runs only for a new record (empty tos_key) with a form name typed in. It counts sdk rows with
 * exactly that name, doubling quotes for the SQL literal, so O'Neil becomes 'O''Neil'. A count of
 * 0 shows the dialog.
 */
private void validateSdkName()
{
	if(KeyTextField.getTextValue().equals("") && !dfsSdkName.getTextValue().equals(""))
	{
        try
        {
        	tcDataSet sdkDTS = new tcDataSet();
        	sdkDTS.setQuery(getDatabase(), "select count(*) as cnt from sdk where sdk_name = '" + dfsSdkName.getTextValue().replace("'", "''") + "'");
        	sdkDTS.executeQuery();
        	if(sdkDTS.getInt("cnt") > 0)
        	{
        		return;
        	} else
        	{
        	    new tcErrorDialog(getFrame(), "You must save first before assigning \"New\" table name!\n Table name will not be saved.");
        	}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}
}

/**
 * Opens a modal popup for entity type TOS with the current row's tos_key, and exceptions are only
 * printed.
 */
private void btnMapDescriptiveField_actionPerformed(ActionEvent event)
{
	tcfrmMapDescriptiveField frmMapDescriptiveField = new tcfrmMapDescriptiveField(false);
	try
	{
		tcfrmPopup popUpWndMapDescriptiveField = new tcfrmPopup(this, "Map Descriptive Field", true);
		String strTosKey = getDataSet().getString("tos_key");
		frmMapDescriptiveField.loadFor(popUpWndMapDescriptiveField, "TOS", strTosKey);
		popUpWndMapDescriptiveField.addForm(frmMapDescriptiveField);
	}
	catch(Exception e)
    {
		e.printStackTrace();
	}
}

private void btnRenderWorkflow_actionPerformed(ActionEvent event)
{
	try
	{
	    // The config directory sits under the XL.HomeDir property, or under the working directory
	    // when that property is unset.
	    File m_homeDir = new File(System.getProperty("XL.HomeDir", System.getProperty("user.dir")));
	    File m_configDir = new File(m_homeDir, "config");
	    File configFile = new File(m_configDir,"rendererLauncher.html");
	    File tmpFile = new File(m_configDir,"newLauncher.html");

	    BufferedReader in = new BufferedReader(new FileReader(configFile));
	    StringBuffer contents = new StringBuffer();
	    String line = "";
	    while ((line = in.readLine()) != null)
	    {
	    	// readLine drops line terminators, so every line is rejoined with \n, including the
	    	// last.
	    	contents.append(line);
	    	contents.append("\n");
	    }
	    in.close();

	    String fileContent = contents.toString();

		String username = tcAppWindow.wkflwLauncherUID;
		String password = tcAppWindow.wkflwLauncherPwd;
		String processName = getDataSet().getString("pkg_key");

	    ConfigurationClient config = ConfigurationClient.getConfigurationClient();
	    // The built-in URL is used when the configuration has no ApplicationURL entry.
	    String applicationURL = config.getString("ApplicationURL", "http://localhost:38099/xlWebApp/loginWorkflowRenderer.do");

        String usernamePlaceHolder = "[username]";
        String passwordPlaceHolder = "[password]";
        String processPlaceHolder = "[process name]";
        String urlPlaceHolder = "[appURL]";

        // Each placeholder is found again in the updated text because earlier replacements shift
        // offsets; for example, swapping the 8-character [appURL] for a longer URL moves every
        // later placeholder. Only the first occurrence of each is replaced, and a missing
        // placeholder gives -1, which makes replace throw into the outer catch before any file is
        // written.
        int urlLoc = fileContent.indexOf(urlPlaceHolder);
        contents.replace(urlLoc, urlLoc + urlPlaceHolder.length(), applicationURL);
        fileContent = contents.toString();

        int uLoc = fileContent.indexOf(usernamePlaceHolder);
        contents.replace(uLoc, uLoc + usernamePlaceHolder.length(), username);
        fileContent = contents.toString();

        int pLoc = fileContent.indexOf(passwordPlaceHolder);
        contents.replace(pLoc, pLoc + passwordPlaceHolder.length(), password);
        fileContent = contents.toString();

        int prcLoc = fileContent.indexOf(processPlaceHolder);
        contents.replace(prcLoc, prcLoc + processPlaceHolder.length(), processName);
        fileContent = contents.toString();

        // The template is read with FileReader's default charset but written out as UTF-8.
        OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(tmpFile), "UTF-8");
        // The page holds the password: only its owner may read it, and it goes at exit if the loop below can't delete it.
        tmpFile.setReadable(false, false);
        tmpFile.setReadable(true, true);
        tmpFile.deleteOnExit();
        os.write(fileContent);
        os.close();

        String fileURL = tmpFile.toURL().toString();
	    BrowserLauncher.openURL(fileURL);

		// Give the browser time to load the launcher page before removing it; the wait runs on a
		// thread of its own, so that the event thread, and with it the client, is not held.
		new Thread()
		{
		public void run()
		{
		try
		{
		// Tries at most 10 times, 10 seconds apart, so for about 100 seconds at most, and stops at
		// the first successful delete. An interrupt ends the loop and leaves removal to
		// deleteOnExit.
		boolean fileDeleted = false;
		int deleteAttempts = 0;

		while (!fileDeleted && deleteAttempts < 10)
		{
			Thread.sleep(10000);

			fileDeleted = tmpFile.delete();
			deleteAttempts++;
		}
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
		}
		}.start();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * Builds the unassigned-role query: ugp rows limited by the where clause GPPReplacementUtil
 * derives from the user key and the authorization service taken from the client security handle.
 */
private String setUnAssignedGPGQuery() throws Exception
{
	String msUsrKey = getDatabase().getUser();
    AuthorizationOPSSService authopssService =
		(AuthorizationOPSSService) XLClientSecurityAssociation.
		getClientHandle().getService(AuthorizationOPSSService.class);
	String whereClause =
		GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);
	StringBuffer msbFormQuery = new StringBuffer();
	msbFormQuery.append("SELECT ugp_key , ugp_name  ");
	msbFormQuery.append("FROM ugp WHERE "+whereClause);
	return msbFormQuery.toString();
}

/**
 * Check boxes bound to pug_write and pug_delete fill positions 1 and 2, matching the
 * administrators' column names.
 */
private tcDataAware[] getAdminColumnEditors() throws Exception
{
    tcCheckBox cbReadWrite = new tcCheckBox();
    tcCheckBox cbDelete = new tcCheckBox();
    cbReadWrite.setColumnName("pug_write");
    cbDelete.setColumnName("pug_delete");
    tcDataAware teEditor[] =
    {
        null, cbReadWrite, cbDelete
    };
    return teEditor;
}
/**
 * Sets the main query: tos joined to pkg, with form, window, data object and object outer-joined.
 * Rows are limited to packages that have pug rows for any group the user belongs to, and both
 * UNION branches apply that same group filter.
 */
private void setFormQuery() throws Exception
{
    String msUsrKey = getDatabase().getUser();
    tcDataSet msMemberOf = tcUSRClient.getMemberOf(getDatabase(), msUsrKey);
    // With no memberships the query is left as the base form has it.
    if(msMemberOf.isEmpty())
        return;
    ArrayList msMemberOfList = APIUtils.dataSetToArrayList(msMemberOf, "ugp_key");
    StringBuffer msbFormQuery = new StringBuffer();
    msbFormQuery.append ("SELECT tos.tos_auto_prepop,tos.tos_key, pkg.pkg_key, pkg.pkg_name,");
    msbFormQuery.append("pkg.obj_key, pkg.pkg_type , pkg.pkg_obj_default,");
    msbFormQuery.append("pkg.pkg_rowver, sdk.sdk_name, obj.obj_key, ");
    msbFormQuery.append("obj.obj_name, tos.tos_autosave, tos.tos_note,");
    msbFormQuery.append("tos.tos_rowver, sdk.sdk_key, dob.dob_key ");
    msbFormQuery.append("FROM tos tos ");
    msbFormQuery.append("left outer join sdk sdk on tos.sdk_key=sdk.sdk_key ");
    msbFormQuery.append("left outer join win win on sdk.win_key = win.win_key ");
    msbFormQuery.append("left outer join dob dob on win.dob_key = dob.dob_key, ");
    msbFormQuery.append("pkg pkg left outer join obj obj on pkg.obj_key = obj.obj_key ");
    msbFormQuery.append("where  pkg.pkg_key=tos.pkg_key AND ");
    msbFormQuery.append("pkg.pkg_key in (SELECT distinct pkg_key ");
    msbFormQuery.append("FROM pug WHERE ");
    msbFormQuery.append(APIUtils.getInClause(msMemberOfList, "ugp_key", false));
    msbFormQuery.append("UNION SELECT distinct pkg.pkg_key FROM pkg pkg, ");
    msbFormQuery.append("pug pug where  pug.pkg_key=pkg.pkg_key and ");
    msbFormQuery.append(APIUtils.getInClause(msMemberOfList, "pug.ugp_key", false) + ")");
    setQueryString(msbFormQuery.toString());
}
@Override
public void focusGained(FocusEvent focusEvent) {
}
/**
 * Returns tos_key as SQL text, or "0" if reading fails.
 */
public String getTosKey(){
		try{
				return getDataSet().getSqlText("tos_key");
	  }
	  catch(Exception e){
	  	e.printStackTrace();
	  	return "0";
	  }
	}
/**
 * Returns the package name, or "" if reading fails.
 */
public String getTosName(){
	try{
		return getDataSet().getString("pkg_name");
	}
	catch(Exception e)
	{
		return "";
	}
}

public void onPanelUpdate()
{
}
/**
 * These navigation and row overrides only delegate to the base form.
 */
@Override
public void OnNext() {
	super.OnNext();
}
@Override
public void OnPrevious() {
	super.OnPrevious();
}
@Override
public void OnLast() {
	super.OnLast();
}
@Override
public void OnFirst() {
	super.OnFirst();
}
@Override
public void OnQuery() {
	super.OnQuery();
}
@Override
public void rowClicked(int row) {
	super.rowClicked(row);
}
@Override
public void rowSelected(int row) {
	super.rowSelected(row);
}

}

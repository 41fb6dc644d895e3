/*
 * Edits process records (pkg rows) in a header panel, with a tabbed area below for sub-process
 * links (pkh rows) and the roles allowed to administer the process (pug rows). jbInit registers
 * the form as its own data-set listener and builds the main query from the current user's visible
 * roles. It then configures both dual-list child panels with their queries, key and rowver columns
 * and data-object class names, and lays out the controls. dataSetEvent turns the Map Descriptive
 * Field button on or off from the hidden key field, and the button opens a modal popup for the
 * current pkg_key. Either the parent-form constructor or loadFor must run jbInit before the form
 * is usable.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.base.tcChildTablePanelDualListPkgForm;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcStateDependantTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.util.GPPReplacementUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Implements tcDataSetListener so the mapping button's state is rechecked on data-set events for
 * the form's own data set.
 */
public class tcfrmPKG extends tcfrmMain implements tcDataSetListener {
    /**
     * Role-assignment tab over pug joined to ugp, keyed by pkg_key plus ugp_key.
     */
    tcChildTablePanelDualList iopnlAdministrators = new tcChildTablePanelDualList();
    tcStateDependantTabbedPane childTablePanel = new tcStateDependantTabbedPane();
    /**
     * Sub-process tab; the anonymous subclass overrides getUnassignedQuery so the candidate list
     * comes from the record current at the time of the call.
     */
    tcChildTablePanelDualListPkgForm iopnlChildPackages =
            new tcChildTablePanelDualListPkgForm() {
        // Excludes system processes, processes already linked as children of this pkg, and the pkg
        // itself; when obj_key is set, it also limits candidates to that object. Example: pkg_key
        // 12 with obj_key "0" lists every non-system process except 12 and its existing children.
        public String getUnassignedQuery() {
            try {
                String par_pkg = this.getDataSet().getSqlText
                                 ("pkg_key");
                // An empty obj_key or "0" is treated as no object, so no object filter is added.
                if (this.getDataSet().getString("obj_key").equals("") ||
                    this.getDataSet().getString("obj_key").equals("0"))
                    return
                            "select pkg.pkg_key as pkh_child_pkg_key, pkg.pkg_name from  pkg pkg where " +
                            "(pkg_system is null or pkg_system != '1')  and " +
                            "pkg_key not in (select pkh.pkh_child_pkg_key from pkh pkh where " +
                            "pkh.pkg_key = " + par_pkg + ") and pkg_key != " + par_pkg;
                else
                    return
                            "select pkg.pkg_key as pkh_child_pkg_key, pkg.pkg_name from  pkg pkg where " +
                            "(pkg_system is null or pkg_system != '1')  and " +
                            "pkg_key not in (select pkh.pkh_child_pkg_key from pkh pkh where " +
                            "pkh.pkg_key = " + par_pkg + ") and pkg_key != " + par_pkg + " and pkg.obj_key=" +
                            this.getDataSet().getSqlText("obj_key");

            } catch (Exception exc) {
                // On any failure reading the data set, the method falls through to an unfiltered
                // query over all processes.
                exc.printStackTrace();
            }
            return
                    "select pkg.pkg_key as pkh_child_pkg_key, pkg.pkg_name from pkg pkg";
        }

    };


    BorderLayout borderLayout1 = new BorderLayout();
    tcGroupBox iopnlPackage = new tcGroupBox();
    XYLayout xYLayout1 = new XYLayout();
    tcLabel lbPKG_NAME = new tcLabel();
    tcTextField dfsPKG_NAME = new tcTextField();
    /**
     * Hidden field bound to PKG_KEY; loadFor writes into it, and whether it has text decides the
     * mapping button's state.
     */
    tcTextField dfsPKG_KEY = new tcTextField();
    tcCheckBox cbsPKG_SYSTEM = new tcCheckBox();
    tcCheckBox cbsPKG_DEFAULT_PROCESS = new tcCheckBox();
    tcDisplayOnlyField dfsObject = new tcDisplayOnlyField();
    tcLabel lbObject = new tcLabel();
    /**
     * Hidden field bound to obj_key, so the object key is held alongside the visible object name.
     */
    tcTextField dfshObjKey = new tcTextField();
    tcButton btnMapDescriptiveField = new tcButton();

  /**
   * Builds the form at once; if jbInit throws, the trace is printed and init is not marked
   * complete.
   */
  public tcfrmPKG(tcBaseForm poForm)
  {
    super(poForm);
    try
    {
      jbInit();
      setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * With pbLoad false nothing is built, for callers that later call loadFor, which runs jbInit
   * itself; with true the form is built but init is not marked complete.
   */
  public tcfrmPKG(boolean pbLoad)
  {
    if (pbLoad)
    {
      try
      {
        jbInit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void dataSetEvent(tcDataSetEvent poEvent)
  {
    try
    {
      // A closed data set leaves the button in whatever state it already had.
      if (!getDataSet().isOpen())
      {
        return;
      }
      // Mapping needs a process key, so the button is enabled only when the hidden key field holds
      // text.
      if (!dfsPKG_KEY.getTextValue().equals(""))
      {
        btnMapDescriptiveField.setEnabled(true);
      }
      else
      {
        btnMapDescriptiveField.setEnabled(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

    public void jbInit() throws Exception {
        getDataSet().addDataSetListener(this);
        // Runs first because it needs the database user and the client security handle; any
        // failure there aborts the rest of jbInit.
        setFormQuery();
        // Captions, column names and widths are matched by index: Process Name/pkg_name/185, and
        // so on.
        setColumnCaptions(new String[] {
                          "Process Name", "System", "Request Multiple"});
        setColumnNames(new String[] {"pkg_name", "pkg_system",
                       "pkg_create_multiple"});
        setColumnWidths(new int[] {185, 80, 100});
        setCheckChildTableEntries(false);

        lbPKG_NAME.setText("Process Name:");
        dfsPKG_NAME.setColumnName("PKG_NAME");
        dfsPKG_NAME.setRequired(true);
        dfsPKG_NAME.setCaption("Process Name");
        dfsPKG_KEY.setColumnName("PKG_KEY");
        dfsPKG_KEY.setVisible(false);
        cbsPKG_SYSTEM.setText("System");
        cbsPKG_SYSTEM.setColumnName("PKG_SYSTEM");
        cbsPKG_DEFAULT_PROCESS.setText("Default Process");
        // Bound to pkg_obj_default, which the form query selects as PKG_OBJ_DEFAULT.
        cbsPKG_DEFAULT_PROCESS.setColumnName("pkg_obj_default");
        dfsObject.setColumnName("obj_name");
        dfsObject.setText("Object");
        lbObject.setText("Object");
        btnMapDescriptiveField.setText("Map Descriptive Field");
        btnMapDescriptiveField.setActionCommand("Map Descriptive Field");
        dfshObjKey.setColumnName("obj_key");
        dfshObjKey.setVisible(false);

        btnMapDescriptiveField.setMnemonic('M');
        // Starts disabled; only dataSetEvent enables it once a key is present.
        btnMapDescriptiveField.setEnabled(false);
        btnMapDescriptiveField.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            btnMapDescriptiveField_actionPerformed(event);
          }
        });

        iopnlPackage.setTitle("Process Integration");
        iopnlPackage.setLayout(xYLayout1);
        iopnlPackage.add(lbPKG_NAME, new XYConstraints(25, 12, -1, -1));
        iopnlPackage.add(dfsPKG_NAME, new XYConstraints(110, 10, 180, -1));
        iopnlPackage.add(cbsPKG_SYSTEM, new XYConstraints(300, 8, -1, -1));
        iopnlPackage.add(cbsPKG_DEFAULT_PROCESS,
                         new XYConstraints(410, 40, -1, -1));
        // The hidden key fields are added without position constraints because they are never
        // shown.
        iopnlPackage.add(dfsPKG_KEY, null);
        iopnlPackage.add(btnMapDescriptiveField,
                         new XYConstraints(400, 10, -1, -1));
        iopnlPackage.add(dfsObject, new XYConstraints(110, 40, 100, 20));
        iopnlPackage.add(dfshObjKey, null);
        iopnlPackage.add(lbObject, new XYConstraints(50, 40, -1, -1));

        // Grid query for existing sub-process links, ordered by pkh_sequence so rows display in
        // run order.
        iopnlChildPackages.setQueryString(
                "select pkh.pkh_key, pkh.pkg_key, pkh_child_pkg_key, pkh_required_complete, pkh_conditional, pkh_sequence, pkg_name, pkh_rowver "
                +
                " from pkh pkh, pkg pkg where pkg.pkg_key = pkh.pkh_child_pkg_key " +
                " order by pkh_sequence");

        // Both child panels use pkg_key as their column name, the same column as the form's own
        // key name.
        iopnlChildPackages.setColumnName("pkg_key");

        iopnlChildPackages.setColumnNames(new String[] {
          "pkg_name", "pkh_sequence", "pkh_required_complete",
          "pkh_conditional"});
        iopnlChildPackages.setColumnCaptions(new String[] {
          "Sub-Process Name", "Sequence", "Required Complete", "Conditional"});

        iopnlChildPackages.setColumnWidths(new int[] {110, 75, 110, 75});
        tcCheckBox cbReqdComplete = new tcCheckBox();
        tcCheckBox cbConditional = new tcCheckBox();
        cbReqdComplete.setColumnName("pkh_required_complete");
        cbConditional.setColumnName("pkh_conditional");
        // Editors line up with the four grid columns: the name and sequence get none, and the two
        // flags get checkboxes bound to the same pkh columns.
        iopnlChildPackages.setColumnEditors(new tcDataAware[] {
                                            null, null, cbReqdComplete, cbConditional});
        iopnlChildPackages.setAssignedQuery(
                "select pkh.pkh_key, pkh.pkg_key, pkh_child_pkg_key, pkg_name, pkh_rowver from pkh pkh, pkg pkg " +
                " where pkg.pkg_key = pkh.pkh_child_pkg_key ");
        iopnlChildPackages.setTitle("Assign Sub-Processes");
        // This unassigned query is built once from the pkg_key present during init; the overridden
        // getUnassignedQuery above builds the filtered variant from the current record.
        iopnlChildPackages.setUnassignedQuery(
                "select pkg.pkg_key as pkh_child_pkg_key, pkg.pkg_name "
                +
                "from  pkg pkg where pkg_key not in (select pkh.pkh_child_pkg_key from  pkh pkh where " +
                "pkh.pkg_key = " +
                getDataSet().getSqlText("pkg_key") + ")");
        iopnlChildPackages.setColumnNamesAssigned(new String[] {"pkg_name"});
        iopnlChildPackages.setColumnNamesUnassigned(new String[] {"pkg_name"});
        iopnlChildPackages.setColumnCaptionsAssigned(new String[] {"Processes"});
        iopnlChildPackages.setColumnCaptionsUnassigned(new String[] {
          "Processes"});
        iopnlChildPackages.setColumnWidthsAssigned(new int[] {200});
        iopnlChildPackages.setColumnWidthsUnassigned(new int[] {200});
        // A link row is identified by all three keys together, with pkh_rowver as its row-version
        // column.
        iopnlChildPackages.setKeyNames(new String[] {
                                       "pkh_key", "pkg_key", "pkh_child_pkg_key"});
        iopnlChildPackages.setRowverNames(new String[] {"pkh_rowver"});
        iopnlChildPackages.setDataObjName(
                "com.selmedor.xl.client.dataobj.tcPKHClient");
        iopnlAdministrators.setColumnName("pkg_key");
        iopnlAdministrators.setQueryString(
                "SELECT pug.pkg_key, pug.pug_write,pug.pug_delete, ugp.ugp_key, " +
                "ugp.ugp_name, pug_rowver FROM ugp ugp, pug pug WHERE " +
                "ugp.ugp_key=pug.ugp_key");
        iopnlAdministrators.setKeyNames(new String[] {"pkg_key", "ugp_key"});
        iopnlAdministrators.setRowverNames(new String[] {"pug_rowver"});
        iopnlAdministrators.setDataObjName(
                "com.selmedor.xl.client.dataobj.tcPUGClient");
        iopnlAdministrators.setColumnNames(new String[] {
                                           "ugp_name", "pug_write", "pug_delete"
        });
        iopnlAdministrators.setColumnWidths(new int[] {250, 100, 100});
        iopnlAdministrators.setColumnCaptions(new String[] {
                                              "Role Name", "Write", "Delete"});
        iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
        // Unassigned roles come only from roles the current user may see, using the same
        // visibility clause as the main query.
        iopnlAdministrators.setUnassignedQuery(setUnAssignedGPGQuery());
        iopnlAdministrators.setColumnWidthsUnassigned(new int[] {150});
        iopnlAdministrators.setColumnCaptionsUnassigned(new String[] {
                "Unassigned Roles"});
        iopnlAdministrators.setColumnNamesUnassigned(new String[] {"ugp_name"});
        iopnlAdministrators.setAssignedQuery(
                "SELECT ugp.ugp_key, ugp.ugp_name, pug.pkg_key, pug.pug_rowver FROM " +
                "ugp ugp, pug pug WHERE pug.ugp_key=ugp.ugp_key");
        iopnlAdministrators.setColumnNamesAssigned(new String[] {"ugp_name"});
        iopnlAdministrators.setColumnCaptionsAssigned(new String[] {
                "Assigned Roles"});
        iopnlAdministrators.setColumnWidthsAssigned(new int[] {150});
        iopnlAdministrators.setTitle("Roles");

        childTablePanel.add(iopnlChildPackages, "Sub Processes");
        childTablePanel.add(iopnlAdministrators, "Administrators");

        this.setLayout(new BorderLayout(10, 0));
        this.add(iopnlPackage, BorderLayout.NORTH);
        this.add(childTablePanel, BorderLayout.CENTER);
        // The form's own rows are keyed by pkg_key, versioned by pkg_rowver and saved through the
        // tcPKGClient data object.
        setKeyNames(new String[] {"pkg_key"});
        setRowverNames(new String[] {"pkg_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcPKGClient");
    }



  /**
   * Used after the no-load constructor: sets the parent, builds the form, then puts the given key
   * into the hidden field before OnQuery. OnQuery runs even if init failed.
   */
  public void loadFor(tcBaseForm poBaseForm, String psPkgKey)
  {
    setParentWindow(poBaseForm);
    try
    {
      jbInit();
      setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      setInitComplete(false);
    }
    dfsPKG_KEY.setText(psPkgKey);
    OnQuery();
  }

  /**
   * Opens a modal popup that maps descriptive fields for this process, passing "PKG" and the
   * current pkg_key; with a null key the popup is created but gets no form.
   */
  private void btnMapDescriptiveField_actionPerformed(ActionEvent event)
  {
    com.selmedor.xl.client.forms.tcfrmMapDescriptiveField frmMapDescriptiveField = new tcfrmMapDescriptiveField(false);
    try
    {
      tcfrmPopup popUpWndMapDescriptiveField = new tcfrmPopup(this, "Map Descriptive Field", true);
      String strPkgKey = getDataSet().getString("pkg_key");
      if (strPkgKey != null)
      {
        frmMapDescriptiveField.loadFor(popUpWndMapDescriptiveField, "PKG", strPkgKey);
        popUpWndMapDescriptiveField.addForm(frmMapDescriptiveField);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns, rather than sets, the unassigned-role query: ugp rows filtered by the where clause
   * GPPReplacementUtil builds for the database user and the OPSS authorization service.
   */
  private String setUnAssignedGPGQuery()
    throws Exception
  {
    String msUsrKey = getDatabase().getUser();
    AuthorizationOPSSService authopssService = (AuthorizationOPSSService) XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);		
    String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);
    StringBuffer msbFormQuery = new StringBuffer();
    msbFormQuery.append("SELECT ugp_key , ugp_name  ");							
    msbFormQuery.append("FROM ugp WHERE " + whereClause);
    return msbFormQuery.toString();
  }
  
  /**
   * Editors align with ugp_name, pug_write and pug_delete; the role name has none and the two
   * permission flags are checkboxes.
   */
  private tcDataAware[] getAdminColumnEditors() throws Exception {
      tcCheckBox cbReadWrite = new tcCheckBox();
      tcCheckBox cbDelete = new tcCheckBox();
      cbReadWrite.setColumnName("pug_write");
      cbDelete.setColumnName("pug_delete");
      return new tcDataAware [] {null, cbReadWrite, cbDelete};
  }
  
  /**
   * Sets the main form query: pkg left-outer-joined to obj, so a process with no object still
   * appears, with a null obj_name.
   */
  private void setFormQuery() throws Exception{
	String msUsrKey = getDatabase().getUser();
	AuthorizationOPSSService authopssService = (AuthorizationOPSSService) XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);		
	String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);
	StringBuffer msbFormQuery = new StringBuffer();
	msbFormQuery.append("select pkg.pkg_key, pkg.pkg_name, pkg.pkg_system,");
	msbFormQuery.append("pkg.PKG_OBJ_DEFAULT, pkg.obj_key, obj.obj_name, pkg.pkg_note,");
	msbFormQuery.append(" pkg.pkg_update, pkg.pkg_updateby, pkg.pkg_rowver ");
	msbFormQuery.append("from pkg left outer join obj ");
	msbFormQuery.append("on obj.obj_key=pkg.obj_key ");
    // Leaves out every process whose key appears in a non-null tos.pkg_key.
    msbFormQuery.append("where pkg.pkg_key not in (select");
	msbFormQuery.append(" distinct tos.pkg_key from tos tos where tos.pkg_key is ");
	// Keeps only processes that have a pug row for at least one role matching the current user's
	// visibility clause.
	msbFormQuery.append("not null) AND pkg.pkg_key in (select pug.pkg_key from pug pug where pug.ugp_key in(SELECT ugp_key FROM ugp ");
	msbFormQuery.append(" WHERE "+whereClause+" ))");
    setQueryString(msbFormQuery.toString());
  }
  
}

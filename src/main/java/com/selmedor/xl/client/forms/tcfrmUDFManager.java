/*
 * Runs an administration form for tables of user-defined fields: it lists each table (an sdk row
 * of type 'S') the current user may administer, and shows its columns, a property tree and its
 * administering roles. The constructor creates the widgets and the property tree, then jbInit
 * binds every widget to a column, builds the form query and lays the form out. The child panels
 * follow the selected record because sdk_key appears in the form query and in each child query,
 * and a listener reloads the tree whenever the column table changes. Saving checks the form name,
 * stores the record and then refreshes role or organization entity definitions. Deleting needs
 * confirmation and is refused while the table still holds rows.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.util.GPPReplacementUtil;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Form with one master record per table of user-defined fields, and three tabs of detail built
 * from its sdk_key.
 */
public class tcfrmUDFManager extends tcfrmMain {

    private static Hashtable chFieldTypes = new Hashtable();

    private tcCheckBox cbAutoPrePopulate = new tcCheckBox();

    tcGroupBox pnlTop;
    tcDisplayOnlyCheckBox cbSdkOrc;
    String isFormName;
    private tcBaseForm ioParentForm = null;
    BorderLayout ioLayout;
    tcPanel pnlSDK;
    tcLookupLabel lbSdkName;
    tcDisplayOnlyLookup dfsSdkName;
    tcLabel lbSdkDesc;
    tcLabel lbSdkFormDesc;
    tcTextField dfsSdkDesc;
    tcTextField dfsSdkFormDesc;
    tcChildTablePanel chtSDC;
    tcLabel lbFormName = new tcLabel("Form Name",4);
    private tcChildTablePanelDualList iopnlAdministrators = new tcChildTablePanelDualList();



    private tcTabbedPane tabbedPaneMiddle = new tcTabbedPane();
    private tcfrmSDPTree iofrmSDPTree;

    /**
     * The property tree is built before jbInit because jbInit adds it as a tab and the data set
     * listener calls it. If any step throws, the trace is printed and the form is left without its
     * init-complete flag.
     */
    public tcfrmUDFManager(tcBaseForm _form) {
        super(_form);

        ioParentForm = _form;
        ioLayout = new BorderLayout(10, 10);
        pnlSDK = new tcPanel();
        lbSdkName = new tcLookupLabel("Form Name");
        dfsSdkName = new tcDisplayOnlyLookup();
        lbSdkDesc = new tcLabel("Description", 4);
        lbSdkFormDesc = new tcLabel("Form Description", 4);
        dfsSdkDesc = new tcTextField();
        dfsSdkFormDesc = new tcTextField();

        chtSDC = new tcChildTablePanel();
        pnlTop = new tcGroupBox("Form Information");
        try {
            iofrmSDPTree = new tcfrmSDPTree(_form);
            jbInit();
            // Reached only when the tree and jbInit both finish without an exception.
            setInitComplete(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the form and its child panels to their tables and queries, then lays them out. It runs
     * setFormQuery first, so a failing database or security lookup throws before any column is set
     * up.
     */
    public void jbInit() throws Exception {
        setTableName("sdk");
        pnlSDK.setLayout(ioLayout);
        // If the current user belongs to no group, this returns without setting a query string.
        setFormQuery();

        setColumnNames(new String[] {
                       "sdk_name", "sdk_description","sdk_auto_prepop"});
        setColumnCaptions(new String[] {
                          "Table Name", "Description","Auto pre-population"});
        setColumnWidths(new int[] {100, 250,120});

        setNotesColumnName("sdk_note");
        // win_window_desc comes from the outer join in the form query, so a table with no window
        // row shows an empty name here.
        dfsSdkName.setColumnName("win_window_desc");
        dfsSdkName.setRequired(true);
        dfsSdkName.setCaption(lbSdkName.getText());
        cbAutoPrePopulate.setColumnName("sdk_auto_prepop");
        cbAutoPrePopulate.setText("Auto pre-population");

        dfsSdkName.setLookupColumnName("win_window_desc");

        // The lookup offers only descriptions of windows joined to type 'S' tables, leaving out
        // the keys listed in the query.
        dfsSdkName.setLookupQuery(
                "SELECT win.win_window_desc FROM sdk sdk LEFT OUTER JOIN win win on sdk.win_key = win.win_key where sdk_type = 'S' and sdk_key not in (-1,-2,3)"
        );
        dfsSdkName.setColumnNames(new String[] {
                                  "win_window_desc"});
        dfsSdkName.setColumnCaptions(new String[] {
                                     "Form Name"});
        dfsSdkName.setCaption("Form Name");
        dfsSdkName.setColumnWidths(new int[] {
                                   200});

        dfsSdkDesc.setColumnName("sdk_description");
        // The description is shown but cannot be typed into on this form.
        dfsSdkDesc.setEditable(false);
        dfsSdkFormDesc.setColumnName("sdk_form_description");

        setDataObjName("com.selmedor.xl.client.dataobj.tcSDKClient");

        setKeyNames(new String[] {
                    "sdk_key"});
        setRowverNames(new String[] {
                       "sdk_rowver"});
        // Only columns whose sdc_default is null or '0' are listed, in sdc_order order. The query
        // also returns sdk_key, which is the column it shares with the master record.
        chtSDC.setQueryString(
                "SELECT sdc.sdc_key, sdc.sdk_key, sdk_name, sdc_name, sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, sdc_order, sdc_profile_enabled, sdc_encrypted, sdc_default_value, sdc_rowver FROM sdc sdc, sdk sdk WHERE sdc.sdk_key=sdk.sdk_key and (sdc.sdc_default is null or sdc.sdc_default='0') order by sdc_order");
        chtSDC.setColumnNames(new String[] {
                              "sdc_label", "sdc_variant_type", "sdc_sql_length",
                              "sdc_name", "sdc_order", "sdc_field_type",
                              "sdc_encrypted"});
        chtSDC.setColumnCaptions(new String[] {
                                 "Label", "Variant Type", "Length",
                                 "Column Name", "Order", "Field Type",
                                 "Encrypted"});
        chtSDC.setColumnWidths(new int[] {
                               80, 70, 40, 100, 50, 70, 70});
        chtSDC.setColumnName("sdk_key");
        chtSDC.setDataObjName("com.selmedor.xl.client.dataobj.tcSDCClient");
        // A column row is identified by its own key together with the owning table's key.
        chtSDC.setKeyNames(new String[] {
                           "sdc_key",
                           "sdk_key"});
        chtSDC.setRowverNames(new String[] {
                              "sdc_rowver"});
        chtSDC.setEditorClassName("com.selmedor.xl.client.editors.tcedtUdfSdc");
        // Roles that administer the table come from fug rows, linked to the master through
        // sdk_key.
        iopnlAdministrators.setColumnName("sdk_key");
        iopnlAdministrators.setQueryString(
                "SELECT fug.sdk_key, fug.fug_write,fug.fug_delete, ugp.ugp_key, ugp.ugp_name, fug_rowver FROM ugp ugp, fug fug WHERE ugp.ugp_key=fug.ugp_key"
        );
        iopnlAdministrators.setKeyNames(new String[] {
                "sdk_key",
                "ugp_key"});
        iopnlAdministrators.setRowverNames(new String[] {
                                           "fug_rowver"});
        iopnlAdministrators.setDataObjName(
                "com.selmedor.xl.client.dataobj.tcFUGClient");
        iopnlAdministrators.setColumnNames(new String[] {
                "ugp_name", "fug_write", "fug_delete"});
        iopnlAdministrators.setColumnWidths(new int[] {
                                            250, 100, 100});
        iopnlAdministrators.setColumnCaptions(new String[] {
                "Role Name", "Write", "Delete"});
        // The editors line up by position with the column names: ugp_name has no editor, and
        // fug_write and fug_delete get check boxes.
        iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
        // Roles that can be added are limited to those the current user may see.
        iopnlAdministrators.setUnassignedQuery(setUnAssignedGPGQuery());
        iopnlAdministrators.setColumnWidthsUnassigned(new int[] {
                150});
        iopnlAdministrators.setColumnCaptionsUnassigned(new String[] {
                "Unassigned Roles"});
        iopnlAdministrators.setColumnNamesUnassigned(new String[] {
                "ugp_name"});
        iopnlAdministrators.setAssignedQuery(
                "SELECT ugp.ugp_key, ugp.ugp_name, fug.sdk_key, fug.fug_rowver FROM ugp ugp, fug fug WHERE fug.ugp_key=ugp.ugp_key");
        iopnlAdministrators.setColumnNamesAssigned(new String[] {
                "ugp_name"});
        iopnlAdministrators.setColumnCaptionsAssigned(new String[] {
                "Assigned Roles"});
        iopnlAdministrators.setColumnWidthsAssigned(new int[] {
                150});
        iopnlAdministrators.setTitle("Roles");



        pnlTop.setLayout(new XYLayout());
        pnlTop.add(lbSdkName, new XYConstraints(0, 0, 65, -1));
        pnlTop.add(dfsSdkName, new XYConstraints(75, 0, 225, -1));
        pnlTop.add(cbAutoPrePopulate, new XYConstraints(350, 0, -1, -1));
        pnlTop.add(lbSdkDesc, new XYConstraints(0, 25, 65, -1));
        pnlTop.add(dfsSdkDesc, new XYConstraints(75, 25, 225, -1));


        this.setLayout(ioLayout);
        this.add(pnlTop, BorderLayout.NORTH);
        this.add(tabbedPaneMiddle, BorderLayout.CENTER);
        tabbedPaneMiddle.add(chtSDC, "User Defined  Columns");
        tabbedPaneMiddle.add(iofrmSDPTree, "Properties");
        tabbedPaneMiddle.add(iopnlAdministrators, "Administrators");
        // Keep the properties tree in step with the selected form
        chtSDC.getTableDataSet().addDataSetListener(
        new tcDataSetListener() {

            // Fires on any event of the column table's data set, but reads sdk_key from the form's
            // own data set. A record with a key loads that key into the tree, and a record without
            // one clears the tree through OnNew. Any exception is only printed.
            public void dataSetEvent(tcDataSetEvent event) {
                try {
                    if (chtSDC.getTableDataSet().isOpen()) {
                        if (!getDataSet().isNull("sdk_key")) {
                            iofrmSDPTree.OnQuery(getDataSet().getSqlText("sdk_key"),"0");

                        } else {
                            iofrmSDPTree.OnNew();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Asks first, then refuses the delete if the table already holds rows, since those must be
     * removed through the Deployment Utility. The OK/CANCEL dialog returns CANCEL_OPTION only on
     * Cancel. Closing the dialog gives CLOSED_OPTION, which also refuses the delete.
     */
    public boolean okayToDelete() {
        tcDataSet lookupDataSet = new tcDataSet();
        int response = JOptionPane.showConfirmDialog(
                               getFrame(),
                               "This will also delete all associated child ORC entries. Do you wish to continue?",
                               "Warning", JOptionPane.OK_CANCEL_OPTION);

        if (response != JOptionPane.OK_OPTION) {
            return false;
        }
        else {
            // checkForOrcs counts a failed lookup as no rows, so in that case the delete goes
            // ahead.
            if (checkForOrcs()) {
                JOptionPane.showMessageDialog(
                        getFrame(),
                        "This table has existing orcs. Use Deployment Utility to delete",
                        "Deletion Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else {
                return true;
            }
        }

    }

    /**
     * Reports whether the physical table named by the current record holds any row. It returns
     * true only when the query succeeds and returns at least one row. A query error, such as a
     * missing column, is printed and gives false.
     */
    private boolean checkForOrcs() {

        boolean boOrcs = false;
        tcDataSet lookupDataSet = new tcDataSet();

        try {
            // For example, schema "abc" and name "UD_X" give "select orc_key, ord_key, pkg_key,
            // tos_key from abc.UD_X".
            String sdkName = getDataSet().getString("sdk_name");
            String sdkSchema = getDataSet().getString("sdk_schema");
            lookupDataSet.setQuery
            (getDatabase(),
             "select orc_key, ord_key, pkg_key, tos_key from " + sdkSchema +
             "." + sdkName);
            lookupDataSet.executeQuery();
            if (lookupDataSet.getRowCount() > 0) {
                boOrcs = true;
            }

        }
        catch (tcDataSetException ex) {
            ex.printStackTrace();
        }
        return boOrcs;

    }

    /**
     * Builds the query for roles that can still be assigned, for example "SELECT ugp_key ,
     * ugp_name  FROM ugp WHERE " followed by the clause for the current user. The security service
     * is looked up through the client handle, so any failure in that lookup throws out of jbInit.
     */
    private String setUnAssignedGPGQuery() throws Exception {

        String currentUSR = getDatabase().getUser();
        AuthorizationOPSSService authopssService = XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);
        String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(currentUSR, authopssService); 

        StringBuffer formQuery = new StringBuffer();
        formQuery.append("SELECT ugp_key , ugp_name  ");
        formQuery.append(
                "FROM ugp WHERE " + whereClause );
        return formQuery.toString();
    }

    /**
     * Builds new check boxes on each call. Position 0 stays null so that the role name stays
     * read-only while write and delete can be toggled.
     */
    private tcDataAware[] getAdminColumnEditors() throws Exception {

        tcCheckBox cbReadWrite = new tcCheckBox();
        tcCheckBox cbDelete = new tcCheckBox();
        cbReadWrite.setColumnName("fug_write");
        cbDelete.setColumnName("fug_delete");
        return new tcDataAware[] {null, cbReadWrite, cbDelete};
    }

    /**
     * Limits the form to type 'S' tables that have a fug row for a role visible to the current
     * user, and leaves out USR, ACT and UGP. The visible-role clause is fetched before membership
     * is checked, so a user who belongs to no group still pays for that lookup but gets no query
     * set.
     */
    private void setFormQuery() throws Exception {

        String currUsrKey = getDatabase().getUser();
        AuthorizationOPSSService authopssService = XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class); 
        String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(currUsrKey, authopssService); 
        
        tcDataSet lookupDataSet = tcUSRClient.getMemberOf(getDatabase(), currUsrKey);
        if (lookupDataSet.isEmpty()) {
            return;
        }
        // The list this call returns is not kept.
        APIUtils.dataSetToArrayList(lookupDataSet, "ugp_key");

        StringBuffer formQuery = new StringBuffer();
        // win_window_desc is selected so the lookup field can show it, and sdk_schema and sdk_name
        // are what checkForOrcs needs.
        formQuery.append("SELECT sdk.sdk_auto_prepop,win.win_window_desc, sdk.sdk_key, sdk.sdk_key as sdh_child_key, sdk_name, sdk_form_description, " );

        formQuery.append(
                "sdk_orc, sdk_description, sdk_schema, sdk_note, sdk.win_key, sdk_rowver ");
        formQuery.append(
                "FROM fug fug, sdk sdk LEFT OUTER JOIN win win on sdk.win_key = win.win_key " );
        formQuery.append(
                "where sdk_type = 'S' AND fug.sdk_key=sdk.sdk_key and fug.ugp_key in (SELECT distinct(ugp_key) FROM ugp WHERE " +
                whereClause +
                ") AND sdk.sdk_name NOT IN ('USR','ACT','UGP')");
        setQueryString(formQuery.toString());

    }

    /**
     * When the record has no sdk_key yet, nothing is stored: a filled-in form name runs OnQuery
     * instead, and an empty one does nothing. With a key, the base save runs and then the MDS
     * refresh. An exception from either step is only printed, and one thrown by the save skips the
     * refresh.
     */
    public void OnSave() {
        boolean isASCII = true;
        isASCII = validateAllASCIIFields();
        if (isASCII) {

            try {
                // A null key and an empty key both count as a record not yet saved.
                if (getDataSet().getString("sdk_key") == null ||
                    getDataSet().getString("sdk_key").equals("")) {


                    if (dfsSdkName.getTextValue() != null &&
                        !dfsSdkName.getTextValue().equals("")) {
                        OnQuery();
                    }
                }
                else {
                    super.OnSave();                
                    // Runs only after the base save has returned.
                    doMDSProcessing();                
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            JOptionPane.showMessageDialog(this,
                                          "Only English Characters are allowed for Form Name Field",
                                          "Message", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    // Refresh the MDS entity definition for role or organization forms
    private void doMDSProcessing() throws Exception {
        RoleManager roleEntityManager = (RoleManager)XLClientSecurityAssociation.getClientHandle().getService(RoleManager.class); 

        OrganizationManager orgEntityManager = (OrganizationManager)XLClientSecurityAssociation.getClientHandle().getService(OrganizationManager.class);

        // The match is exact and case-sensitive on the shown form name. Any name other than
        // "Roles" or "Organizations" changes nothing, though both services have already been
        // fetched.
        if ("Roles".equals(dfsSdkName.getTextValue())) {
          roleEntityManager.updateEntityDefinition();
        } else if ("Organizations".equals(dfsSdkName.getTextValue())) {
          orgEntityManager.setUdfInMds();
        }
    }

    /**
     * Checks the lookup field's displayed text with tcValidateString. A false result makes OnSave
     * show the English-only message and skip saving.
     */
    private boolean validateAllASCIIFields() {
        boolean isASCII = true;
        isASCII = tcValidateString.validateASCIIString(dfsSdkName.getText());
        return isASCII;
    }
}

/*
 * Edits one server record from the svr table, with its type taken from svd. jbInit builds the main
 * query, binds the detail fields, configures the child panels and lays out the header. The main
 * query keeps only servers whose sug rows grant read to one of the current user's groups. A
 * data-set listener switches the remote-manager lookup on or off and fills it whenever the data
 * set fires an event. OnSave turns the type text into an svd_key before handing off to the
 * tcfrmMain save. Callers either construct the form with jbInit or use loadFor or loadForSvrSvd,
 * which set the key field and run OnQuery.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcParamTableModel;
import com.selmedor.xl.gui.base.tcSuperTable;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.util.GPPReplacementUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

/**
 * Implements tcDataSetListener so that the form's own data set can call back into dataSetEvent.
 */
public class tcfrmServer extends tcfrmMain implements tcDataSetListener
{
    XYLayout xYLayout1 = new XYLayout();
    tcGroupBox gbServer = new tcGroupBox();
    tcTabbedPane tabpane = new tcTabbedPane();
    tcLabel lbServerKey = new tcLabel("Key");
    tcLabel lbServerName = new tcLabel("Name");
    tcLookupLabel lbServerType = new tcLookupLabel("Type");
    tcTextField dfsServerName = new tcTextField();
    /**
     * Hidden field bound to svd_key; OnSave overwrites it from the chosen type text.
     */
    tcTextField dfSvdKey = new tcTextField();
    tcDisplayOnlyField dfServerKey = new tcDisplayOnlyField();
    tcDisplayOnlyLookup dfsServerType = new tcDisplayOnlyLookup();
    /**
     * Table backed by a parameter table model; it becomes the grid of the Parameters panel.
     */
    tcSuperTable temp = new tcSuperTable(new tcParamTableModel());
    tcChildTablePanel pnlITResourceParam = new tcChildTablePanel(temp);
    tcChildTablePanelDualListITAsset pnlSRS = new tcChildTablePanelDualListITAsset();
    tcLookupLabel lbRemoteManager = new tcLookupLabel("Remote Manager");
    tcLookupField dfsRemoteManager = new tcLookupField();
    /**
     * Hidden field bound to svr_child_key; it receives the svr_key of whichever remote manager is
     * picked in dfsRemoteManager.
     */
    tcTextField dfsChildSvrKey = new tcTextField();
    private tcChildTablePanelDualList iopnlAdministrators = new tcChildTablePanelDualList();

    /**
     * Runs jbInit but, unlike the other constructors, never calls setInitComplete.
     */
    public tcfrmServer()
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

    public tcfrmServer(tcBaseForm poForm)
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

    /**
     * Passing false leaves the form unbuilt, so a later loadFor call can run jbInit itself after
     * the parent window is set.
     */
    public tcfrmServer(boolean pbJbInit)
    {
        if(pbJbInit)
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
     * The parent window is set before jbInit, which reads getDatabase. If jbInit throws, init is
     * marked incomplete, but the key is still filled in and OnQuery still runs.
     */
    public void loadFor(tcBaseForm poBaseForm, String psSvrKey)
    {
        setParentWindow(poBaseForm);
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
        dfServerKey.setText(psSvrKey);
        OnQuery();
    }

    /**
     * Looks up the svd row whose svd_svr_type equals the displayed type and copies its svd_key
     * into the hidden field, so the saved svd_key matches the chosen type. A failed lookup is only
     * printed and the save goes ahead with the field unchanged. For example, the type O'Neil
     * becomes the literal 'O''Neil' in the query.
     */
    public void OnSave()
    {
        try
        {
            tcDataSet dsSVD = new tcDataSet();
            String serverType = dfsServerType.getText();
            // Escape quotes so the type value stays a single SQL literal
            String quotedType = serverType == null ? null : serverType.replace("'", "''");
            dsSVD.setQuery(getDatabase(), (new StringBuilder("select svd_key from svd where svd_svr_type='")).append(quotedType).append("'").toString());
            dsSVD.executeQuery();
            // Reads svd_key from the result set's current row.
            dfSvdKey.setText(dsSVD.getString("svd_key"));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        super.OnSave();
    }

    public boolean okayToSave()
    {
        return super.okayToSave();
    }

    /**
     * Runs on every event from the form's data set. The remote-manager lookup is disabled when the
     * current row's type is exactly "Remote Manager" and enabled otherwise, and it then shows the
     * child_svr name. A null type makes equals throw inside the try, so the exception is only
     * printed and the lookup's state and text stay as they were.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
        try
        {
            if(getDataSet().getString("svd_svr_type").equals("Remote Manager"))
                dfsRemoteManager.setEnabled(false);
            else
                dfsRemoteManager.setEnabled(true);
            dfsRemoteManager.setTextValue(getDataSet().getString("child_svr"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void jbInit()
        throws Exception
    {
        String msUsrKey = getDatabase().getUser();
        String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msUsrKey);
        // Joins svr to svd to get the type and left-joins svr to itself on svr_child_key, so
        // servers without a child still appear and child_svr carries the child's name for the
        // remote-manager lookup. The outer list is limited to servers with sug_read='1' for a
        // group in msMemberOf.
        setQueryString((new StringBuilder("select distinct svr.svr_key, svr.svr_child_key, svr.svr_name, svr.svr_updateby, svr.svr_update, svr.svr_rowver,svd_svr_type, svr.svd_key, svr2.svr_name as child_svr from svd svd, sug sug, svr svr LEFT OUTER JOIN svr svr2  on svr.svr_child_key=svr2.svr_key where svd.svd_key=svr.svd_key and svr.svr_key in (select distinct svr.svr_key from svr where sug.ugp_key in (")).append(msMemberOf).append(") and sug.svr_key = svr.svr_key ").append("and sug.sug_read='1') order by svr.svr_name").toString());
        // Each run of jbInit adds this form as a listener once more.
        getDataSet().addDataSetListener(this);
        // Three columns are named, but only the first two get captions and widths.
        setColumnNames(new String[] {
            "svr_name", "svd_svr_type", "svr_child_key"
        });
        setColumnCaptions(new String[] {
            "Name", "Type"
        });
        setColumnWidths(new int[] {
            100, 100
        });
        setKeyNames(new String[] {
            "svr_key"
        });
        setRowverNames(new String[] {
            "svr_rowver"
        });
        setDataObjName("com.selmedor.xl.client.dataobj.tcSVRClient");
        dfServerKey.setColumnName("svr_key");
        dfsServerName.setColumnName("svr_name");
        dfsServerType.setColumnName("svd_svr_type");
        dfSvdKey.setColumnName("svd_key");
        dfSvdKey.setVisible(false);
        dfsServerName.setRequired(true);
        dfsServerType.setRequired(true);
        dfServerKey.setCaption(lbServerKey.getText());
        dfsServerType.setCaption(lbServerType.getText());
        // The type lookup offers every svd row and writes back its svd_svr_type text, not its key.
        dfsServerType.setLookupQuery("select svd_key,svd_svr_type from svd");
        dfsServerType.setLookupColumnName("svd_svr_type");
        dfsServerType.setColumnNames(new String[] {
            "svd_svr_type"
        });
        dfsServerType.setColumnCaptions(new String[] {
            "Type"
        });
        dfsServerType.setColumnWidths(new int[] {
            100
        });
        dfsChildSvrKey.setColumnName("svr_child_key");
        dfsChildSvrKey.setVisible(false);
        dfsRemoteManager.setColumnName("child_svr");
        // When a remote manager is picked, its svr_key is copied into the hidden field bound to
        // svr_child_key, while the lookup itself shows the name.
        dfsRemoteManager.addDataField(dfsChildSvrKey, "svr_key");
        // Only servers whose definition type is 'Remote Manager' are offered as a remote manager.
        dfsRemoteManager.setLookupQuery("select svr.svr_key,svr.svr_name from svr svr, svd svd where svr.svd_key=svd.svd_key and svd.svd_svr_type='Remote Manager'");
        dfsRemoteManager.setLookupColumnName("svr_name");
        dfsRemoteManager.setColumnNames(new String[] {
            "svr_name"
        });
        dfsRemoteManager.setColumnCaptions(new String[] {
            "Remote Manager"
        });
        dfsRemoteManager.setColumnWidths(new int[] {
            150
        });
        gbServer.setTitle("IT Resources Information");
        gbServer.setLayout(xYLayout1);
        gbServer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Parameter rows can't be added or deleted here. Only the value column gets a text-field
        // editor, and the name column has none.
        pnlITResourceParam.setButtonsEnabled(false);
        pnlITResourceParam.setAdditionAllowed(false);
        pnlITResourceParam.setDeletionAllowed(false);
        pnlITResourceParam.setColumnNames(new String[] {
            "spd_field_name", "svp_field_value"
        });
        pnlITResourceParam.setColumnCaptions(new String[] {
            "Name", "Value"
        });
        pnlITResourceParam.setColumnWidths(new int[] {
            150, 150
        });
        pnlITResourceParam.setColumnEditors(new tcDataAware[] {
            null, new tcTextField()
        });
        // Links the child panel to the parent row through svr_key.
        pnlITResourceParam.setColumnName("svr_key");
        // Parameter definitions marked soft-deleted are left out.
        pnlITResourceParam.setQueryString("select distinct svp_key,spd.spd_key,svr_key,svp.spd_key,spd_field_name, spd_field_default,spd_field_encrypted,svp_field_value, svp_rowver from svp svp,spd  spd where spd.spd_is_soft_delete is null and svp.spd_key = spd.spd_key order by spd_field_name");
        pnlITResourceParam.setKeyNames(new String[] {
            "svp_key"
        });
        pnlITResourceParam.setRowverNames(new String[] {
            "svp_rowver"
        });
        pnlITResourceParam.setDataObjName("com.selmedor.xl.client.dataobj.tcSVPClient");
        pnlSRS.setColumnNames(new String[] {
            "svr_name", "svd_svr_type"
        });
        pnlSRS.setColumnCaptions(new String[] {
            "Dependent IT Resources", "Type"
        });
        pnlSRS.setColumnWidths(new int[] {
            150, 100
        });
        pnlSRS.setColumnName("svr_key");
        pnlSRS.setQueryString("select srs.svr_key,svr_name, svd_svr_type,srs.srs_svr_key,srs_rowver from svr svr,srs srs, svd svd where srs.srs_svr_key=svr.svr_key and svd.svd_key=svr.svd_key");
        // Dependency rows are keyed by the pair of the server and its dependent server.
        pnlSRS.setKeyNames(new String[] {
            "svr_key","srs_svr_key"
        });
        pnlSRS.setRowverNames(new String[] {
            "srs_rowver"
        });
        pnlSRS.setDataObjName("com.selmedor.xl.client.dataobj.tcSRSClient");
        pnlSRS.setColumnNamesAssigned(new String[] {
            "svr_name", "svd_svr_type"
        });
        pnlSRS.setColumnCaptionsAssigned(new String[] {
            "Name", "Type"
        });
        pnlSRS.setColumnWidthsAssigned(new int[] {
            150, 100
        });
        pnlSRS.setAssignedQuery("select srs.svr_key,svr_name,svd_svr_type, srs.srs_svr_key,srs_rowver from svr svr,srs srs, svd svd where srs.srs_svr_key=svr.svr_key and svd.svd_key=svr.svd_key");
        pnlSRS.setColumnNamesUnassigned(new String[] {
            "svr_name", "svd_svr_type"
        });
        pnlSRS.setColumnCaptionsUnassigned(new String[] {
            "Name", "Type"
        });
        pnlSRS.setColumnWidthsUnassigned(new int[] {
            150, 100
        });
        pnlSRS.setUnassignedQuery("select svr_key,svr_name,svd_svr_type from svr svr,svd svd where svd.svd_key=svr.svd_key");
        pnlSRS.setTitle("Dependent IT Resources");
        // Only the Parameters and Administrators panels are added as tabs here.
        tabpane.add(pnlITResourceParam, "Parameters");
        jbSetAdminstratorsTab();
        setLayout(new BorderLayout());
        add(gbServer, "North");
        add(tabpane, "Center");
        // Labels sit at x=4 and fields at x=79 (4+75). The second row is at y=34 (4+30), the
        // remote-manager label at x=239 and its field at x=374. The key and name pairs share the
        // first row's position, and the key pair is hidden.
        int lm1 = 4;
        int lblen = 110;
        int lm2 = lm1 + 75;
        int tm1 = 4;
        lbServerKey.setVisible(false);
        dfServerKey.setVisible(false);
        gbServer.add(lbServerKey, new XYConstraints(lm1, tm1, lblen, -1));
        gbServer.add(lbServerName, new XYConstraints(lm1, tm1, lblen, -1));
        gbServer.add(lbServerType, new XYConstraints(lm1, tm1 + 30, lblen, -1));
        gbServer.add(lbRemoteManager, new XYConstraints(lm2 + 160, tm1 + 30, 149, -1));
        gbServer.add(dfServerKey, new XYConstraints(lm2, tm1, 149, -1));
        gbServer.add(dfsServerName, new XYConstraints(lm2, tm1, 149, -1));
        gbServer.add(dfsServerType, new XYConstraints(lm2, tm1 + 30, 149, -1));
        gbServer.add(dfsRemoteManager, new XYConstraints(lm2 + 295, tm1 + 30, 149, -1));
        gbServer.add(dfSvdKey, new XYConstraints(lm2, tm1 + 75, 149, -1));
        // Added with no constraints; the field is hidden and only carries svr_child_key.
        gbServer.add(dfsChildSvrKey);
    }

    public void OnDelete()
    {
        // Turns off the child-table entries check before the base delete runs.
        setCheckChildTableEntries(false);
        super.OnDelete();
    }

    /**
     * Unlike loadFor, this sets both the server key and the svd key with setTextValue before
     * querying, and runs no jbInit.
     */
    public void loadForSvrSvd(String psSvrKey, String psSvdkey)
    {
        dfServerKey.setTextValue(psSvrKey);
        dfSvdKey.setTextValue(psSvdkey);
        OnQuery();
    }

    /**
     * Configures the Roles tab: sug rows give each group read, write and delete flags for the
     * server and are keyed by svr_key and ugp_key.
     */
    private void jbSetAdminstratorsTab()
        throws Exception
    {
        tabpane.add(iopnlAdministrators, "Administrators");
        iopnlAdministrators.setColumnName("svr_key");
        iopnlAdministrators.setQueryString("SELECT sug.svr_key, sug.sug_read, sug.sug_write,sug.sug_delete, ugp.ugp_key, ugp.ugp_name, sug_rowver FROM ugp ugp,sug sug WHERE ugp.ugp_key=sug.ugp_key");
        iopnlAdministrators.setKeyNames(new String[] {
            "svr_key", "ugp_key"
        });
        iopnlAdministrators.setRowverNames(new String[] {
            "sug_rowver"
        });
        iopnlAdministrators.setDataObjName("com.selmedor.xl.client.dataobj.tcSUGClient");
        iopnlAdministrators.setColumnNames(new String[] {
            "ugp_name", "sug_read","sug_write",  "sug_delete" 
        });
        iopnlAdministrators.setColumnWidths(new int[] {
            200, 80, 80, 80
        });
        iopnlAdministrators.setColumnCaptions(new String[] {
            "Role Name", "Read","Write", "Delete" 
        });
        // The editor array lines up with the column names: ugp_name, then the three flag columns.
        iopnlAdministrators.setColumnEditors(getAdminColumnEditors());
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
        iopnlAdministrators.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name, sug.svr_key, sug.sug_rowver FROM ugp ugp, sug sug WHERE sug.ugp_key=ugp.ugp_key");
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
    }

    /**
     * The first column gets no editor. Each checkbox is bound to the flag column it edits, in the
     * same order as the panel's columns.
     */
    private tcDataAware[] getAdminColumnEditors()
        throws Exception
    {
        tcCheckBox cbRead = new tcCheckBox();
        tcCheckBox cbWrite = new tcCheckBox();
        tcCheckBox cbDelete = new tcCheckBox();
        cbRead.setColumnName("sug_read");
        cbWrite.setColumnName("sug_write");
        cbDelete.setColumnName("sug_delete");
        return (new tcDataAware[] {
            null, cbRead, cbWrite, cbDelete
        });
    }

    /**
     * Returns a query rather than setting one. The WHERE clause comes from GPPReplacementUtil for
     * the current user and the authorization service taken from the client security handle. For
     * example, a clause X gives "SELECT ugp_key , ugp_name  FROM ugp WHERE X".
     */
    private String setUnAssignedGPGQuery()
        throws Exception
    {
        String msUsrKey = getDatabase().getUser();
        AuthorizationOPSSService authopssService = (AuthorizationOPSSService)XLClientSecurityAssociation.getClientHandle().getService(oracle.iam.platformservice.api.AuthorizationOPSSService.class);
        String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);
        StringBuffer msbFormQuery = new StringBuffer();
        msbFormQuery.append("SELECT ugp_key , ugp_name  ");
        msbFormQuery.append((new StringBuilder("FROM ugp WHERE ")).append(whereClause).toString());
        return msbFormQuery.toString();
    }

    /**
     * Dual-list panel for dependent servers that rebuilds its unassigned query from the parent's
     * current row each time OnAdd runs.
     */
    class tcChildTablePanelDualListITAsset extends tcChildTablePanelDualList
    {

        protected boolean save()
        {
            return super.save();
        }

        public void OnAdd()
        {
            try
            {
                // Candidates leave out the server itself, servers with the same svd_key, and
                // servers that already depend on it. If getSqlText gives 5 for svr_key and 2 for
                // svd_key, the filter reads "svr_key!=5 and svd_key!=2 and svr.svr_key not in
                // (select srs_svr_key from srs srs where svr_key=5)".
                String parUnAssQueryBase = (new StringBuilder("select svr.svr_key as srs_svr_key,svr_name from svr svr where svr.svr_key!=")).append(getDataSet().getSqlText("svr_key")).append(" and svd_key!=").append(getDataSet().getSqlText("svd_key")).append(" and svr.svr_key not in (select srs_svr_key from srs srs where svr_key=").append(getDataSet().getSqlText("svr_key")).append(")").toString();
                setUnassignedQuery(parUnAssQueryBase);
                super.OnAdd();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public tcChildTablePanelDualListITAsset()
        {
        }
    }

}

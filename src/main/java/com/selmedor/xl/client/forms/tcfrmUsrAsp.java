/*
 * Implements a Swing form for viewing and editing one row of the usr table, with fields bound to
 * columns through setColumnName and loaded by the query that the inner tcUsrFormCore builds. The
 * form listens to its own data set, so each row event re-runs dataSetEvent, which enables or
 * disables the editable fields by status, disabled and locked flags and toggles additions on
 * child-table tabs. A Policy History tab shows allowed and denied resources read from the upp, upd
 * and uph tables in three display modes picked from a combo box. OnSave checks the email, runs the
 * login duplicate and overwrite checks, fills the organization key from the typed name if needed,
 * and then calls the base save. The ibNewState flag is shared between the state-change callbacks
 * and setFormComponentsEnabled, so the first enable or disable request after entering the new
 * state is consumed without touching any field.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.dialogs.tcdlgPolHistory;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcProperties;
import com.selmedor.xl.ejb.interfaces.tcProcessUtilities;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcChildTablePanelListener;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDisplayOnlyComboBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyDateField;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcStateDependantTabbedPane;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.core.tcFormCore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Form over usr rows that is both the listener of its own data set and a tcOrderForm, exposing the
 * user's order key, order-row key, package name and key, and login as root entity name to callers
 * that treat it as an order form.
 */
public class tcfrmUsrAsp extends tcfrmMain
    implements tcDataSetListener, tcOrderForm
{

    /**
     * Creates every widget before jbInit runs, because jbInit and initObjectsPanel configure and
     * lay out these fields and would fail on a null reference otherwise. ibNewState starts true,
     * so the first setFormComponentsEnabled call after construction only clears the flag. Any
     * exception in jbInit is printed and the form is marked as not fully initialized instead of
     * being thrown to the caller.
     */
    public tcfrmUsrAsp(tcBaseForm formHolder)
    {
        super(formHolder);
        ibNewState = true;
        lbUsrKey = new tcLabel();
        lbUsrFirstName = new tcLabel();
        lbUsrLastName = new tcLabel();
        lbConMI = new tcLabel();
        lbUsrStatus = new tcLabel();
        lbActName = new tcLookupLabel("Organization");
        lbUsrCreated = new tcLabel("Created on");
        lbUsrEmpType = new tcLookupLabel("Employee Type");
        lbXelType = new tcLabel("User Type");
        lbUsrManagerKey = new tcLookupLabel("Manager Id");
        lbStartDate = new tcLookupLabel("Start Date", 4);
        lbEndDate = new tcLookupLabel("End Date", 4);
        lbUsrEmail = new tcLabel();
        temp = "";
        dfsUsrKey = new tcDisplayOnlyField();
        dfEmpTypName = new tcDisplayOnlyLookup();
        dfUsrCreated = new tcDisplayOnlyDateField();
        dfUsrStatus = new tcDisplayOnlyField();
        dfsUsrFirstName = new tcDisplayOnlyField();
        dfsUsrLastName = new tcDisplayOnlyField();
        dfsConMI = new tcDisplayOnlyField();
        dfhsActKey = new tcDisplayOnlyField();
        dfhsUserManagerKey = new tcDisplayOnlyField();
        cmbXelType = new tcDisplayOnlyComboBox();
        pnlObjectLeft = new tcGroupBox();
        pnlObjectCenter = new tcGroupBox();
        pnlObjectRight = new tcGroupBox();
        cmbDisplayType = new tcDataComboBox();
        cmbPolicies = new tcDataComboBox();
        dlObjectsAllowed = new tcDataList();
        dlObjectsDenied = new tcDataList();
        pbPolicyHistory = new tcStateDependentButton("Policy History");
        ivPolKeys = new Vector();
        dfdStartDate = new tcDisplayOnlyDateField();
        dfdEndDate = new tcDisplayOnlyDateField();
        dfdProvisioningDate = new tcDateFieldWithDialog();
        dfdProvisionedDate = new tcDateField();
        dfdDeProvisioningDate = new tcDateFieldWithDialog();
        dfdDeProvisionedDate = new tcDateField();
        dfsUsrEmail = new tcDisplayOnlyField();
        // Overrides getLookupQuery so the manager query is rebuilt each time the lookup asks for
        // it, using the current login and organization key fields. When property
        // USR.MANAGER_WITHIN_HIERCH equals TRUE in any letter case, candidates are users whose
        // act_key is the form's organization or one of its ancestors from getActKeys; otherwise
        // they are users with status Active and usr_disabled '0'. In both branches a non-empty
        // login field excludes that login, so a user is not offered as their own manager.
        dfUsrManager = new tcDisplayOnlyLookup() {

            public String getLookupQuery()
            {

                // A missing property yields the empty default, which is not TRUE, so the query
                // falls through to the active-users branch.
                String sUsrManagerH = tcProperties.getValue("USR.MANAGER_WITHIN_HIERCH", "");
                if(sUsrManagerH.equalsIgnoreCase("TRUE"))
                    if(dfsUsrKey.getTextValue().length() > 0)
                        return (new StringBuilder()).append("select usr.usr_key, usr.usr_login from usr usr where act_key in (").append(getActKeys(dfhsActKey.getTextValue())).append(") and usr_login !='").append(dfsUsrKey.getTextValue().replace("'", "''")).append("' order by usr_login").toString();
                    else
                        return (new StringBuilder()).append("select usr.usr_key, usr.usr_login from usr usr where act_key in (").append(getActKeys(dfhsActKey.getTextValue())).append(") order by usr_login").toString();
                // The login is written into the SQL literal with single quotes doubled, so a login
                // O'NEIL becomes 'O''NEIL' inside the quotes and keeps the string closed at the
                // right place.
                if(dfsUsrKey.getTextValue().length() > 0)
                    return (new StringBuilder()).append("select usr.usr_key, usr.usr_login from usr usr where usr_status='Active'and usr_disabled='0' and usr_login !='").append(dfsUsrKey.getTextValue().replace("'", "''")).append("' order by usr_login").toString();
                else
                    return "select usr.usr_key, usr.usr_login from usr usr where usr_status='Active'and usr_disabled='0' order by usr_login";
            }

        }
;
        pnlUsr = new tcGroupBox();
        pnlPasswordOptions = new tcGroupBox();
        pnlProvisioning = new tcGroupBox();
        pnlPassUsr = new tcPanel();
        childTablePanel = new tcStateDependantTabbedPane();
        pnlObjects = new tcPanel();
        pnlTop = new tcPanel();
        // ioPUtil and the package fields start null; setPackageKey and setPackageName are the only
        // places in this form that fill the package fields.
        ioPUtil = null;
        encodedRoleField = new tcTextField();
        isPkgKey = null;
        isPkgName = null;
        try
        {
            // jbInit has to follow the field creation above; setInitComplete then records whether
            // the whole layout and binding step finished.
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            setInitComplete(false);
        }
    }

    /**
     * Removes this form from its data set's listeners before the base destroy, so events fired
     * while or after the form is torn down no longer reach dataSetEvent.
     */
    public void destroy()
    {
        if(ioPUtil != null && getDataSet() != null)
            ioPUtil = null;
        if(getDataSet() != null)
            getDataSet().removeDataSetListener(this);
        super.destroy();
    }

    public void jbInit()
        throws Exception
    {
        // The form core supplies the query string used to load rows; tcUsrFormCore adds the
        // organization restriction by group membership and the manager and role joins.
        tcUsrFormCore moCore = new tcUsrFormCore(this);
        setFormCore(moCore);
        setTableName("usr");
        setKeyName("usr_key");
        // Captions and column names pair by position, for example "Manager Id" with USERMANAGER
        // and "Organization" with act_name. USERMANAGER and usr_emp_type here are aliases produced
        // by the form query (the manager's login from a self join and the decoded role value), not
        // raw usr columns.
        setColumnCaptions(new String[] {
            "User ID", "First Name", "Middle Name", "Last Name", "Email Address", "Employee Type", "Status", "User Type", "Organization", "Manager Id", 
            "Created on"
        });
        setColumnNames(new String[] {
            "usr_login", "usr_first_name", "usr_middle_name", "usr_last_name", "usr_email", "usr_emp_type", "usr_status", "usr_type", "act_name", "USERMANAGER", 
            "usr_created"
        });
        setColumnWidths(new int[] {
            90, 120, 120, 120, 100, 100, 125, 125, 125, 125, 
            125, 125
        });
        // Registering here makes dataSetEvent run on every event of this form's data set, which is
        // how the enabled state of the fields follows the current row.
        getDataSet().addDataSetListener(this);
        setNotesColumnName("usr_note");
        setKeyNames(new String[] {
            "usr_key"
        });
        setDataObjName("com.selmedor.xl.client.dataobj.tcUSRClient");
        // usr_rowver is the row-version column the base form is given for this table, alongside
        // the single key usr_key.
        setRowverNames(new String[] {
            "usr_rowver"
        });
        XYLayout xyLayout = new XYLayout();
        pnlUsr.setLayout(xyLayout);
        pnlUsr.setTitle("User Information");
        pnlPasswordOptions.setLayout(new XYLayout());
        pnlPasswordOptions.setTitle("User Options");
        pnlProvisioning.setLayout(new XYLayout());
        pnlProvisioning.setTitle("Provisioning");
        setLayout(new BorderLayout());
        pnlPassUsr.setLayout(new BorderLayout());
        cmbXelType.setParentWindow(this);
        cmbXelType.setCode("Users.Xellerate Type");
        lbUsrKey.setText("User ID");
        lbUsrFirstName.setText("First Name:");
        lbConMI.setText("Middle Name:");
        lbUsrLastName.setText("Last Name:");
        lbUsrStatus.setText("Status:");
        dfsUsrKey.setColumnName("usr_login");
        lbUsrEmail.setText("Email Address");
        dfsUsrFirstName.setColumnName("usr_first_name");
        dfsUsrFirstName.setRequired(true);
        dfsUsrFirstName.setCaption("First Name");
        dfsConMI.setColumnName("usr_middle_name");
        dfsUsrLastName.setColumnName("usr_last_name");
        dfsUsrLastName.setRequired(true);
        dfsUsrLastName.setCaption("Last Name");
        dfUsrStatus.setColumnName("usr_status");
        dfsUsrEmail.setColumnName("usr_email");
        dfsUsrEmail.setCaption("Email Address");
        // The manager lookup shows the manager's login from the USERMANAGER alias; when a row is
        // picked its usr_key is copied into the hidden dfhsUserManagerKey, which is bound to
        // usr_manager_key, so the key rather than the login is what the row stores.
        dfUsrManager.setColumnName("USERMANAGER");
        dfUsrManager.setCaption("Manager Id");
        dfUsrManager.setColumnNames(new String[] {
            "usr_login"
        });
        dfUsrManager.setColumnWidths(new int[] {
            150
        });
        dfUsrManager.setColumnCaptions(new String[] {
            "Manager Id"
        });
        dfUsrManager.setLookupColumnName("usr_login");
        dfUsrManager.addDataField(dfhsUserManagerKey, "usr_key");
        dfhsUserManagerKey.setVisible(false);
        dfhsUserManagerKey.setColumnName("usr_manager_key");
        // The organization lookup rebuilds its query on each click before opening, so it uses the
        // current user's group membership at that moment rather than only the value computed when
        // the form was built.
        dfActName = new tcDisplayOnlyLookup() {

            public void OnClick(MouseEvent me)
            {
                setLookupQuery(getOrganizationLookupQuery());
                super.OnClick(me);
            }

        }
;
        dfActName.setLookupQuery(getOrganizationLookupQuery());
        dfActName.setColumnName("act_name");
        dfActName.setCaption("Organization Name");
        dfActName.setColumnNames(new String[] {
            "act_name", "act_status"
        });
        dfActName.setColumnWidths(new int[] {
            150, 150
        });
        dfActName.setColumnCaptions(new String[] {
            "Organization  Name", "organization Status"
        });
        dfActName.setRequired(true);
        dfActName.setLookupColumnName("act_name");
        // Picking an organization copies its act_key into the hidden dfhsActKey; if the name was
        // entered without a pick, OnSave fills that key through setActKey by exact name.
        dfActName.addDataField(dfhsActKey, "act_key");
        // The role lookup displays lkv_decoded from the Users.Role lookup and copies lkv_encoded
        // into the hidden encodedRoleField, which is bound to usr_emp_type, so the encoded value
        // is what the row stores.
        dfEmpTypName.setParentWindow(this);
        dfEmpTypName.setCode("Users.Role");
        dfEmpTypName.setColumnNames(new String[] {
            "lkv_decoded"
        });
        dfEmpTypName.setLookupColumnName("lkv_decoded");
        dfEmpTypName.addDataField(encodedRoleField, "lkv_encoded");
        dfEmpTypName.setColumnWidths(new int[] {
            150
        });
        encodedRoleField.setVisible(false);
        encodedRoleField.setColumnName("usr_emp_type");
        dfUsrCreated.setColumnName("usr_created");
        dfUsrCreated.setEditable(false);
        dfUsrStatus.setEditable(false);
        dfhsActKey.setVisible(false);
        dfhsActKey.setColumnName("act_key");
        dfdProvisioningDate.setColumnName("usr_provisioning_date");
        dfdProvisionedDate.setColumnName("usr_provisioned_date");
        dfdDeProvisioningDate.setColumnName("usr_deprovisioning_date");
        dfdDeProvisionedDate.setColumnName("usr_deprovisioned_date");
        dfdStartDate.setColumnName("usr_start_date");
        dfdEndDate.setColumnName("usr_end_date");
        tcDataComboBox cmbUlnRole = new tcDataComboBox();
        cmbUlnRole.setLookupQuery("select lkv_encoded from lku lku left outer join lkv lkv on lkv.lku_key=lku.lku_key where lku_type_string_key='Lookup.User-Locations.Role'");
        cmbUlnRole.setLookupColumnName("lkv_encoded");
        // Layout grid in pixels: labels are 80 wide, the left label column starts at lm1 = 8 and
        // its fields at lm2 = 8 + 80 + 8 = 96; the right label column starts at lm3 = 274 and its
        // fields at lm4 = 274 + 80 + 8 = 362. Rows begin at tm1 = 2 and step by 25, so the fifth
        // row sits at 2 + 100 = 102.
        int lblen = 80;
        int lm1 = 8;
        int tm1 = 2;
        int lm2 = lm1 + lblen + 8;
        int lm3 = 274;
        int lm4 = lm3 + lblen + 8;
        lbUsrKey.setHorizontalAlignment(4);
        lbActName.setHorizontalAlignment(4);
        lbUsrFirstName.setHorizontalAlignment(4);
        lbConMI.setHorizontalAlignment(4);
        lbUsrLastName.setHorizontalAlignment(4);
        lbUsrStatus.setHorizontalAlignment(4);
        lbUsrCreated.setHorizontalAlignment(4);
        lbUsrEmpType.setHorizontalAlignment(4);
        lbUsrManagerKey.setHorizontalAlignment(4);
        lbXelType.setHorizontalAlignment(4);
        // Every field is 180 pixels wide and passes -1 as the height to XYConstraints; the left
        // column holds login, names, email, start date and status, the right column organization,
        // user type, role, manager, end date and created date.
        pnlUsr.add(dfsUsrKey, new XYConstraints(lm2, tm1, 180, -1));
        pnlUsr.add(dfsUsrFirstName, new XYConstraints(lm2, tm1 + 25, 180, -1));
        pnlUsr.add(dfsConMI, new XYConstraints(lm2, tm1 + 50, 180, -1));
        pnlUsr.add(dfsUsrLastName, new XYConstraints(lm2, tm1 + 75, 180, -1));
        pnlUsr.add(dfActName, new XYConstraints(lm4, tm1, 180, -1));
        pnlUsr.add(cmbXelType, new XYConstraints(lm4, tm1 + 25, 180, -1));
        pnlUsr.add(dfEmpTypName, new XYConstraints(lm4, tm1 + 50, 180, -1));
        pnlUsr.add(dfUsrManager, new XYConstraints(lm4, tm1 + 75, 180, -1));
        pnlUsr.add(dfdEndDate, new XYConstraints(lm4, tm1 + 100, 180, -1));
        pnlUsr.add(dfUsrCreated, new XYConstraints(lm4, tm1 + 125, 180, -1));
        pnlUsr.add(dfsUsrEmail, new XYConstraints(lm2, tm1 + 100, 180, -1));
        pnlUsr.add(dfdStartDate, new XYConstraints(lm2, tm1 + 125, 180, -1));
        pnlUsr.add(dfUsrStatus, new XYConstraints(lm2, tm1 + 150, 180, -1));
        pnlUsr.add(lbUsrKey, new XYConstraints(lm1, tm1, lblen, -1));
        pnlUsr.add(lbUsrFirstName, new XYConstraints(lm1, tm1 + 25, lblen, -1));
        pnlUsr.add(lbConMI, new XYConstraints(lm1, tm1 + 50, lblen, -1));
        pnlUsr.add(lbUsrLastName, new XYConstraints(lm1, tm1 + 75, lblen, -1));
        pnlUsr.add(lbActName, new XYConstraints(lm3, tm1, lblen, -1));
        pnlUsr.add(lbXelType, new XYConstraints(lm3, tm1 + 25, lblen, -1));
        pnlUsr.add(lbUsrEmpType, new XYConstraints(lm3, tm1 + 50, lblen, -1));
        pnlUsr.add(lbUsrEmail, new XYConstraints(lm1 + 5, tm1 + 100, lblen, -1));
        pnlUsr.add(lbStartDate, new XYConstraints(lm1, tm1 + 125, lblen, -1));
        pnlUsr.add(lbUsrStatus, new XYConstraints(lm1, tm1 + 150, lblen, -1));
        pnlUsr.add(lbUsrManagerKey, new XYConstraints(lm3, tm1 + 75, lblen, -1));
        pnlUsr.add(lbEndDate, new XYConstraints(lm3, tm1 + 100, lblen, -1));
        pnlUsr.add(lbUsrCreated, new XYConstraints(lm3, tm1 + 125, lblen, -1));
        // The hidden key fields are added with null constraints; they still sit in the panel's
        // component tree, so they keep the values the lookups copy into them.
        pnlUsr.add(dfhsUserManagerKey, null);
        pnlUsr.add(dfhsActKey, null);
        pnlUsr.add(encodedRoleField, null);
        pnlPassUsr.add(pnlUsr, "North");
        pnlTop.setLayout(new XYLayout());
        pnlTop.add(pnlPassUsr, new XYConstraints(0, 0, -1, -1));
        add(pnlTop, "North");
        add(childTablePanel, "Center");
        // Reads the tabbed pane's current preferred size and sets it back as an explicit preferred
        // size.
        Dimension moDimension = childTablePanel.getPreferredSize();
        childTablePanel.setPreferredSize(moDimension);
        // The Policy History panel built by initObjectsPanel is the single tab added to the tabbed
        // pane in this form.
        childTablePanel.add(pnlObjects, "Policy History");
        enableProperties(0);
        setCheckChildTableEntries(false);
        // Explicit focus order: login, first, middle and last name, then organization, user type,
        // role and manager.
        dfsUsrKey.setNextFocusableComponent(dfsUsrFirstName);
        dfsUsrFirstName.setNextFocusableComponent(dfsConMI);
        dfsConMI.setNextFocusableComponent(dfsUsrLastName);
        dfsUsrLastName.setNextFocusableComponent(dfActName);
        dfActName.setNextFocusableComponent(cmbXelType);
        cmbXelType.setNextFocusableComponent(dfEmpTypName);
        dfEmpTypName.setNextFocusableComponent(dfUsrManager);
        // initObjectsPanel can throw; such an exception leaves jbInit and reaches the
        // constructor's catch, which marks initialization as incomplete.
        initObjectsPanel();
        enableNew(0);
        enableSave(0);
        enableDelete(0);
        enableNotes(0);
    }

    /**
     * For existing rows only, walks every tab and allows or blocks adding rows on the tabs that
     * are tcChildTablePanel instances; any other tab, such as the tcPanel holding the policy view,
     * is skipped. While ibNewState is true the call does nothing.
     */
    private void enableAllTabs(boolean mbFlag)
    {
        if(!ibNewState)
        {
            int tabC = childTablePanel.getTabCount();
            for(int i = 0; i < tabC; i++)
            {
                Component cmp = childTablePanel.getComponentAt(i);
                if(cmp instanceof tcChildTablePanel)
                {
                    tcChildTablePanel tab = (tcChildTablePanel)cmp;
                    tab.setAdditionAllowed(mbFlag);
                }
            }

        }
    }

    /**
     * Puts the login into the login field and runs the base-class query for it.
     */
    public void loadFor(String psUsrKey)
    {
        dfsUsrKey.setTextValue(psUsrKey);
        OnQuery();
    }

    /**
     * Dispatches on a one-letter code after always storing the organization key: 'N' also shows
     * the organization name for a new entry, 'E' puts the login in the field and queries it, 'D'
     * queries the login and then calls OnDelete. Any other code only sets the hidden organization
     * key.
     */
    public void loadForAct(char code, String psActKey, String psValue)
    {
        dfhsActKey.setTextValue(psActKey);
        if(code == 'N')
        {
            dfActName.setTextValue(psValue);
        } else
        {
            if(code == 'E')
            {
                dfsUsrKey.setTextValue(psValue);
                dfhsActKey.setTextValue(psActKey);
                OnQuery();
            } else
            if(code == 'D')
            {
                dfsUsrKey.setTextValue(psValue);
                OnQuery();
                OnDelete();
                return;
            }
            return;
        }
    }

    /**
     * Entering the new state sets ibNewState, so the next setFormComponentsEnabled request is
     * consumed, and refreshObjectsPanel(true) disables the policy view and leaves the provisioning
     * date editable.
     */
    public void stateChangedToNew()
    {
        super.stateChangedToNew();
        ibNewState = true;
        refreshObjectsPanel(true);
    }

    /**
     * Leaves ibNewState as it is and refreshes the policy view from the loaded row's provisioned
     * date and status.
     */
    public void stateChangedToExisting()
    {
        super.stateChangedToExisting();
        refreshObjectsPanel(false);
    }

    /**
     * Returns the parent organization key of the organization in dfhsActKey, or that key itself
     * when parent_key is empty. If the query fails the exception is printed and msParentKey stays
     * empty, so the own key is returned; an empty dfhsActKey makes parseInt throw and the result
     * is then the empty string.
     */
    public String getActParentKey()
    {
        String msParentKey = "";
        tcDataSet moDs = new tcDataSet();
        try
        {
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDatabase(), "select parent_key from act where act_key = ?");
            pstmt.setInt(1, Integer.parseInt(dfhsActKey.getTextValue()));
            pstmt.execute(1);
            moDs = pstmt.getDataSet();
            msParentKey = moDs.getString("parent_key");
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
        return msParentKey.equals("") ? dfhsActKey.getTextValue() : msParentKey;
    }

    /**
     * Recomputes the field enabled state from the current row each time the data set fires. The
     * work is queued with invokeLater, so the calls run later on the event thread in the order
     * queued and the last one wins: for status Active with usr_disabled 1, true is queued and then
     * false, leaving the fields disabled. enableAllTabs, by contrast, runs at once on the calling
     * thread.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
        try
        {
            if(getDataSet().isOpen())
            {
                String msUsrKey = getDataSet().getString("usr_key");
                String msUsrStatus = getDataSet().getString("usr_status");
                // Fires only for a saved row (non-empty usr_key); an unsaved row skips both status
                // branches and is handled by the empty-key block at the end.
                if(!msUsrStatus.equals("Active") && !msUsrKey.equals(""))
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            setFormComponentsEnabled(false);
                        }

                    }
);
                } else
                if(msUsrStatus.equals("Active") && !msUsrKey.equals(""))
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            setFormComponentsEnabled(true);
                        }

                    }
);
                    enableAllTabs(true);
                }
                if(getDataSet().getString("usr_disabled").equals("1"))
                {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            setFormComponentsEnabled(false);
                        }

                    }
);
                } else
                {
                    // Deleted, Disabled and Rejected rows also block adding entries on child tabs,
                    // while a locked row only disables the fields.
                    if(msUsrStatus.equals("Deleted") || msUsrStatus.equals("Disabled") || msUsrStatus.equals("Rejected"))
                    {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run()
                            {
                                setFormComponentsEnabled(false);
                            }

                        }
);
                        enableAllTabs(false);
                    } else
                    {
                        if(getDataSet().getString("usr_locked").equals("1"))
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run()
                                {
                                    setFormComponentsEnabled(false);
                                }

                            }
);
                    }
                }
                // An empty usr_key marks a row not yet saved; defaults come from the properties
                // panel when one is present, and pnlUDF is checked for null first.
                if(msUsrKey.equals(""))
                {
                    // Listener is detached while defaults are written so they do not re-trigger this event
                    getDataSet().removeDataSetListener(this);
                    if(pnlUDF != null)
                        pnlUDF.setDefaultValues();
                    getDataSet().addDataSetListener(this);
                    // Queued after every other request in this event, so an unsaved row ends with
                    // the fields enabled even if an earlier branch queued a disable.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            setFormComponentsEnabled(true);
                        }

                    }
);
                }
            }
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
    }

    /**
     * Enables or disables the main editable fields of an existing row. When ibNewState is true the
     * call changes no field and only clears the flag, so the first request after construction or
     * stateChangedToNew is consumed. Because callers queue this through invokeLater, the flag is
     * read when the queued task runs, not when it was queued.
     */
    private void setFormComponentsEnabled(boolean pbEnable)
    {
        if(!ibNewState)
        {
            dfActName.setEnabled(pbEnable);
            dfsUsrKey.setEnabled(pbEnable);
            dfEmpTypName.setEnabled(pbEnable);
            dfsUsrFirstName.setEnabled(pbEnable);
            dfsConMI.setEnabled(pbEnable);
            dfsUsrLastName.setEnabled(pbEnable);
            dfsUsrEmail.setEnabled(pbEnable);
            cmbXelType.setEnabled(pbEnable);
            dfUsrManager.setEnabled(pbEnable);
        } else
        {
            ibNewState = false;
        }
    }

    /**
     * Returns false when another user already has the login with no organization, or when the
     * user declines to overwrite. Errors return true, so a failing check does not block saving.
     */
    protected boolean checkUsrKey(String psUsrLogin, String psActName)
    {
        try
        {
            // Counts users that have this login in upper case and no organization; the login is
            // uppercased and its quotes doubled before it goes into the literal.
            tcDataSet moQds = new tcDataSet();
            moQds.setQuery(getDatabase(), (new StringBuilder()).append("select count(*) as existing from usr where usr_login = '").append(psUsrLogin.toUpperCase().replace("'", "''")).append("' and act_key is null").toString());
            moQds.executeQuery();
            int miExisting = moQds.getInt("existing");
            // An existing user of no organization finds itself; only another user is a duplicate.
            if(miExisting > 0 && !getDataSet().isNull("usr_key"))
            {
                PreparedStatementUtil self = new PreparedStatementUtil();
                self.setStatement(getDatabase(), "select count(*) as existing from usr where usr_key = ? and usr_login = ? and act_key is null");
                self.setInt(1, Integer.parseInt(getDataSet().getSqlText("usr_key")));
                self.setString(2, psUsrLogin.toUpperCase());
                self.execute(1);
                // Example: login ABC counts 1, and the current row has usr_key 42, login ABC and a
                // null act_key; the second query counts 1, so 1 - 1 = 0 and the check passes. A
                // row with usr_key still null skips this subtraction.
                miExisting -= self.getDataSet().getInt("existing");
            }
            if(miExisting > 0)
            {
                // Message type 0 is JOptionPane.ERROR_MESSAGE.
                JOptionPane.showMessageDialog(getFrame(), "Duplicate User ID", "Error", 0);
                return false;
            }
            // A row not yet saved has no stored organization to overwrite, so it passes without
            // the confirmation below.
            if(getDataSet().isNull("usr_key"))
            {
                return true;
            }
            // Checks whether the saved row already belongs to the organization named in the form,
            // comparing act_name in upper case. If it does and the form has edits, the user must
            // confirm; option type 2 is OK_CANCEL_OPTION and any answer other than 0 (OK_OPTION),
            // including closing the dialog, stops the save.
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            moQds = new tcDataSet();
            String query = "SELECT count(*) AS existing FROM usr usr, act act WHERE usr.usr_key =? " + " AND act.act_key = usr.act_key " + "AND UPPER(act.act_name) = ?";
            pstmt.setStatement(getDatabase(), query);
            pstmt.setInt(1, Integer.parseInt(getDataSet().getSqlText("usr_key")));
            pstmt.setString(2, psActName.toUpperCase());
            pstmt.execute(1);
            moQds = pstmt.getDataSet();
            if(moQds.getInt("existing") > 0 && isEdited())
            {
                String confMsg = "This will overwrite existing data for User ID.\nDo you wish to continue?";
                if(JOptionPane.showConfirmDialog(getFrame(), confMsg, "Confirmation", 2) != 0)
                {
                    return false;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Gives the key as SQL text from the data set, or "" after printing the exception.
     */
    public String getPrimaryKey()
    {
        try
        {
            return getDataSet().getSqlText("usr_key");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Every row, new or existing, is checked with checkUsrKey.
     * Exceptions are printed and validation still passes.
     */
    public boolean validateFields()
    {
        boolean mbFlag = false;
        try
        {
            // Reads login and organization name from the form fields, not from the data set, so
            // unsaved edits are what gets checked.
            mbFlag = checkUsrKey(dfsUsrKey.getTextValue(), dfActName.getTextValue());
            if(!mbFlag)
                return false;
            getDataSet().setListenersEnabled(false);
            getDataSet().setListenersEnabled(true);
        }
        catch(Exception poException)
        {
            poException.printStackTrace();
        }
        return true;
    }

    /**
     * Returns act_upn, act_cust_type and PARENT_KEY of the given organization joined by backticks,
     * for example values U7, C and 12 give "U7`C`12". Any failure, including a non-numeric key,
     * prints the exception and returns "".
     */
    public String getParent(String actKey)
    {
        try
        {
            tcDataSet dsACT = new tcDataSet();
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDatabase(), "select act_upn, act_cust_type, PARENT_KEY from ACT where ACT_KEY=?");
            pstmt.setInt(1, Integer.parseInt(actKey));
            pstmt.execute(1);
            dsACT = pstmt.getDataSet();
            String actUPN = dsACT.getString("act_upn");
            String actType = dsACT.getString("act_cust_type");
            String parentKey = dsACT.getString("PARENT_KEY");
            String retval = (new StringBuilder()).append(actUPN).append("`").append(actType).append("`").append(parentKey).toString();
            return retval;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes ord_key from the user's order data set; returns "" when that set is empty or on
     * failure.
     */
    public String getOrderKey()
    {
        try
        {
            tcDataSet moOrderDS = getOrderDataset();
            if(moOrderDS.isEmpty())
                return "";
            return moOrderDS.getSqlText("ord_key");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the row's login as the name of the root entity.
     */
    public String getRootEntityName()
    {
        try
        {
            return getDataSet().getString("usr_login");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Plain setters and getters; both package values stay null until set by a caller.
     */
    public void setPackageName(String psPkgName)
    {
        isPkgName = psPkgName;
    }

    public String getPackageName()
    {
        return isPkgName;
    }

    public void setPackageKey(String psPkgKey)
    {
        isPkgKey = psPkgKey;
    }

    public String getPackageKey()
    {
        return isPkgKey;
    }

    /**
     * Same order lookup as getOrderKey, but returns orc_key, the order-row key from the orc table.
     */
    public String getUserOrcKey()
    {
        try
        {
            tcDataSet moOrderDS = getOrderDataset();
            if(moOrderDS.isEmpty())
                return "";
            return moOrderDS.getString("orc_key");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when the data set is closed or the read fails, which callers can tell apart
     * from an empty status string.
     */
    public String getStatus()
    {
        String msStatus = null;
        if(getDataSet().isOpen())
            try
            {
                msStatus = getDataSet().getString("usr_status");
            }
            catch(tcDataSetException e)
            {
                e.printStackTrace();
            }
        return msStatus;
    }

    /**
     * Only for a row whose USR_LOGIN is still empty, counts Active users whose login equals the
     * uppercased login field, with quotes doubled. Any match returns true; a row that already has
     * a login always yields false.
     */
    protected boolean isDuplicateUser()
        throws tcDataSetException
    {
        if(getDataSet().isOpen() && getDataSet().getString("USR_LOGIN").equals(""))
        {
            String msUsrKey = dfsUsrKey.getTextValue().toUpperCase();
            tcDataSet moData = new tcDataSet();
            moData.setQuery(getDatabase(), (new StringBuilder()).append("select count(*) as count from usr where USR_LOGIN='").append(msUsrKey.replace("'", "''")).append("' and usr_status = 'Active'").toString());
            moData.executeQuery();
            if(moData.getInt("count") > 0)
                return true;
        }
        return false;
    }

    protected void refreshDefaultTable()
    {
    }

    /**
     * Finds this user's orders by joining orc to ord and to pkg where the package name is 'User',
     * with usr_key appended as SQL text. On failure the exception is printed and the data set is
     * returned as it stands, without rows from this query.
     */
    private tcDataSet getOrderDataset()
    {
        tcDataSet dsOrder = new tcDataSet();
        try
        {
            String msOrdQuery = (new StringBuilder()).append("select ord.ord_key, orc.orc_key FROM ord ord, orc orc, pkg pkg where orc.usr_key = ").append(getDataSet().getSqlText("usr_key")).append(" and orc.pkg_key = pkg.pkg_key and pkg.pkg_name = 'User' ").append("and orc.ord_key = ord.ord_key ").toString();
            dsOrder.setQuery(getDatabase(), msOrdQuery);
            dsOrder.executeQuery();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return dsOrder;
    }

    public void onPanelUpdate()
    {
    }

    // Returns the given organization key followed by the keys of all its ancestors, comma separated
    private String getActKeys(String psAct_key)
    {
        String sActKeys = "";
        try
        {
            sActKeys = psAct_key;
            tcDataSet dsActKeys = new tcDataSet();
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDatabase(), "select parent_key from act where act_key =?");
            // Each level runs one query and recurses on a non-empty parent_key. Example: key 7
            // with parent 3, whose parent_key is empty, gives "7" + "," + "3" = "7,3". A failure
            // at any level prints the exception and that level returns null.
            pstmt.setInt(1, Integer.parseInt(psAct_key));
            pstmt.execute(1);
            dsActKeys = pstmt.getDataSet();
            if(!dsActKeys.getString("parent_key").equals(""))
            {
                sActKeys = (new StringBuilder()).append(sActKeys).append(",").append(getActKeys(dsActKeys.getSqlText("parent_key"))).toString();
                return sActKeys;
            } else
            {
                return sActKeys;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Order matters: the email character check first, then the duplicate and overwrite checks with
     * their dialogs, then the organization key from the typed name if no lookup filled it, and
     * only then the base save. Any failed step returns before super.OnSave, so no write takes
     * place.
     */
    public void OnSave()
    {
        boolean mbSave = true;
        mbSave = validateAllASCIIFields();
        if(!mbSave)
        {
            JOptionPane.showMessageDialog(this, "Only English/Numeric Characters are allowed in  Email Address field ", "Message", 0);
            return;
        }
        if(!validateFields())
            return;
        if(dfhsActKey.getTextValue().equals(""))
            setActKey();
        super.OnSave();
    }

    /**
     * Looks up act_key by exact organization name and writes it into the hidden key field; on
     * failure the exception is printed and the field keeps its previous value.
     */
    public void setActKey()
    {
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        tcDataSet actDs = new tcDataSet();
        try
        {
            String strQuery = "select act_key from act where act_name = ?";
            pstmt.setStatement(getDatabase(), strQuery);
            pstmt.setString(1, dfActName.getTextValue());
            pstmt.execute(1);
            actDs = pstmt.getDataSet();
            dfhsActKey.setTextValue(actDs.getString("act_key"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the organization lookup from the groups of the logged-in database user: organizations
     * with a non-null act_upn whose act_key is linked in aad to one of those groups. The member
     * list is placed unchanged between the parentheses. A null or blank list, or any exception,
     * returns "", which becomes the lookup query.
     */
    private String getOrganizationLookupQuery()
    {
        try
        {
            String msUsrKey = getDatabase().getUser();
            String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msUsrKey);
            String qryAAD = "and 1=2 ";
            if(msMemberOf == null || msMemberOf.trim().equals(""))
                return "";
            qryAAD = (new StringBuilder()).append("and act.act_key in (select distinct act_key from aad where ugp_key in (").append(msMemberOf).append("))").toString();
            return (new StringBuilder()).append("select act_key, act_name, act_status from act act where act_upn is not null ").append(qryAAD).toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lays out the Policy History tab as a 1 by 3 grid: display selection on the left, allowed
     * resources in the center and denied resources on the right. The display combo starts
     * disabled, so the early return in its listener ignores events, including any raised while
     * items are added at the end, until refreshObjectsPanel enables it for an existing row.
     */
    private void initObjectsPanel()
        throws Exception
    {
        cmbDisplayType.setEnabled(false);
        cmbPolicies.setEnabled(false);
        cmbPolicies.setVisible(false);
        pbPolicyHistory.setEnabled(false);
        clearDataList(dlObjectsAllowed);
        clearDataList(dlObjectsDenied);
        dlObjectsAllowed.setBackground(Color.white);
        dlObjectsDenied.setBackground(Color.white);
        JScrollPane scrAllowed = new JScrollPane(dlObjectsAllowed);
        JScrollPane scrDenied = new JScrollPane(dlObjectsDenied);
        pnlObjectLeft.setTitle("Display Selection");
        pnlObjectLeft.setLayout(new XYLayout());
        pnlObjectLeft.add(cmbDisplayType, new XYConstraints(15, 15, 140, -1));
        pnlObjectLeft.add(cmbPolicies, new XYConstraints(15, 55, 140, -1));
        pnlObjectLeft.add(pbPolicyHistory, new XYConstraints(28, 95, 104, -1));
        pnlObjectCenter.setTitle("Resources Allowed");
        pnlObjectCenter.setLayout(new BorderLayout(5, 5));
        pnlObjectCenter.add(scrAllowed, "Center");
        pnlObjectRight.setTitle("Resources Not Allowed");
        pnlObjectRight.setLayout(new BorderLayout(5, 5));
        pnlObjectRight.add(scrDenied, "Center");
        cmbDisplayType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent poEvent)
            {
                // Ignores events while the combo is empty or disabled.
                if(cmbDisplayType.getItemCount() == 0 || !cmbDisplayType.isEnabled())
                    return;
                String msPolicy = cmbDisplayType.getTextValue().trim();
                // The summary view fills both lists from the user's upp row, the allowed list from
                // selector 0 and the denied list from selector 1.
                if(msPolicy.equals("Resource Policy Summary"))
                {
                    dlObjectsAllowed.setBackground(Color.white);
                    cmbPolicies.setEnabled(false);
                    cmbPolicies.setVisible(false);
                    cmbPolicies.removeAllItems();
                    String maAllowed[] = getUppAllowedDenied((byte)0);
                    String maDenied[] = getUppAllowedDenied((byte)1);
                    dlObjectsAllowed.setListData(maAllowed);
                    dlObjectsDenied.setListData(maDenied);
                } else
                if(msPolicy.equals("Not Allowed by Org"))
                {
                    cmbPolicies.setEnabled(false);
                    cmbPolicies.setVisible(false);
                    cmbPolicies.removeAllItems();
                    dlObjectsAllowed.setBackground(new Color(220, 220, 220));
                    clearDataList(dlObjectsAllowed);
                    String maDenied[] = getUppAllowedDenied((byte)2);
                    dlObjectsDenied.setListData(maDenied);
                } else
                if(msPolicy.equals("Resources by Policy"))
                {
                    cmbPolicies.setEnabled(true);
                    cmbPolicies.setVisible(true);
                    dlObjectsAllowed.setBackground(Color.white);
                    int mnPolCount = populatePolicies();
                    if(mnPolCount == 0)
                    {
                        cmbPolicies.addItem("No Policies");
                        cmbPolicies.setEnabled(false);
                        dlObjectsAllowed.setListData(new String[] {
                            "None"
                        });
                        dlObjectsDenied.setListData(new String[] {
                            "None"
                        });
                    }
                }
            }

        }
);
        cmbPolicies.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent poEvent)
            {
                try
                {
                    // Skips an empty combo and the "No Policies" placeholder, which has no entry
                    // in ivPolKeys.
                    if(cmbPolicies.getItemCount() == 0 || cmbPolicies.getTextValue().trim().equals("No Policies"))
                        return;
                    int mnIdx = cmbPolicies.getSelectedIndex();
                    // The selected index maps to ivPolKeys because populatePolicies adds keys and
                    // names in the same order; an index of -1 makes elementAt throw, and the catch
                    // prints it.
                    String msPolKey = (String)ivPolKeys.elementAt(mnIdx);
                    String maAllowed[] = getUpdAllowedDenied(msPolKey, (byte)0);
                    String maDenied[] = getUpdAllowedDenied(msPolKey, (byte)1);
                    dlObjectsAllowed.setListData(maAllowed);
                    dlObjectsDenied.setListData(maDenied);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
);
        pbPolicyHistory.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent poEvent)
            {
                try
                {
                    // Opens the policy history dialog for the current usr_key, passing the form
                    // holder from the base class.
                    new tcdlgPolHistory(getFormHolder(), getDataSet().getString("usr_key"));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
);
        pnlObjects.setLayout(new GridLayout(1, 3));
        pnlObjects.add(pnlObjectLeft);
        pnlObjects.add(pnlObjectCenter);
        pnlObjects.add(pnlObjectRight);
        // The item texts must match the strings compared in the display listener;
        // refreshObjectsPanel selects index 0, the summary view.
        cmbDisplayType.addItem("Resource Policy Summary");
        cmbDisplayType.addItem("Not Allowed by Org");
        cmbDisplayType.addItem("Resources by Policy");
    }

    /**
     * Loads the policies reached through the user's groups: usg links usr_key to ugp_key, pog
     * links ugp_key to pol_key. Combo items and ivPolKeys are cleared first and then filled
     * together, so item i and key i always describe the same policy. Returns the row count, or 0
     * if the query fails before counting.
     */
    private int populatePolicies()
    {
        int mnRowCount = 0;
        try
        {
            tcDataSet moPOL = new tcDataSet();
            Vector mvPolNames = new Vector();
            moPOL.setQuery(getDatabase(), (new StringBuilder()).append("select pol.pol_key, pol.pol_name from usg usg, pog pog, pol pol where usg.ugp_key = pog.ugp_key and usg.usr_key = ").append(getDataSet().getString("usr_key")).append(" and pol.pol_key = pog.pol_key").toString());
            moPOL.executeQuery();
            mnRowCount = moPOL.getRowCount();
            cmbPolicies.removeAllItems();
            ivPolKeys.clear();
            for(int i = 0; i < mnRowCount; i++)
            {
                moPOL.goToRow(i);
                String msPolKey = moPOL.getString("pol_key");
                String msPolName = moPOL.getString("pol_name");
                ivPolKeys.addElement(msPolKey);
                cmbPolicies.addItem(msPolName);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return mnRowCount;
    }

    /**
     * Reads the user's upp row and splits one comma-separated column: 0 the allow list, 1 the deny
     * list, 2 the organization deny list, any other value nothing. StringTokenizer drops empty
     * pieces, so "A,,B" gives A and B. An empty result, including after a failure, becomes the
     * single entry "None" so the list never shows blank.
     */
    private String[] getUppAllowedDenied(byte pnType)
    {
        Vector mvAllowedDenied = new Vector();
        try
        {
            tcDataSet moUPP = new tcDataSet();
            moUPP.setQuery(getDatabase(), (new StringBuilder()).append("select * from upp upp where usr_key = ").append(getDataSet().getInt("usr_key")).toString());
            moUPP.executeQuery();
            String msAllowedDenied;
            switch(pnType)
            {
            case 0:
                msAllowedDenied = moUPP.getString("upp_allow_list").trim();
                break;

            case 1:
                msAllowedDenied = moUPP.getString("upp_deny_list").trim();
                break;

            case 2:
                msAllowedDenied = moUPP.getString("upp_org_not_allow_list").trim();
                break;

            default:
                msAllowedDenied = "";
                break;
            }
            StringTokenizer st = new StringTokenizer(msAllowedDenied, ",");
            while(st.hasMoreTokens()) 
                mvAllowedDenied.addElement(st.nextToken());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(mvAllowedDenied.isEmpty())
            mvAllowedDenied.addElement("None");
        return (String[])mvAllowedDenied.toArray(new String[0]);
    }

    /**
     * Same split as getUppAllowedDenied, but for one policy: reads upd joined to the user's upp
     * row by pol_key and usr_key. Only selectors 0 and 1 are handled; any other value produces
     * "None".
     */
    private String[] getUpdAllowedDenied(String psPolKey, byte pnType)
    {
        Vector mvAllowedDenied = new Vector();
        try
        {
            tcDataSet moUPP = new tcDataSet();
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            pstmt.setStatement(getDatabase(), "select * from upd upd, upp upp where upd.pol_key = ? and upd.upp_key = upp.upp_key and upp.usr_key = ?");
            pstmt.setInt(1, Integer.parseInt(psPolKey));
            pstmt.setInt(2, getDataSet().getInt("usr_key"));
            pstmt.execute(1);
            moUPP = pstmt.getDataSet();
            String msAllowedDenied;
            switch(pnType)
            {
            case 0:
                msAllowedDenied = moUPP.getString("upd_allow_list").trim();
                break;

            case 1:
                msAllowedDenied = moUPP.getString("upd_deny_list").trim();
                break;

            default:
                msAllowedDenied = "";
                break;
            }
            StringTokenizer st = new StringTokenizer(msAllowedDenied, ",");
            while(st.hasMoreTokens()) 
                mvAllowedDenied.addElement(st.nextToken());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if(mvAllowedDenied.isEmpty())
            mvAllowedDenied.addElement("None");
        return (String[])mvAllowedDenied.toArray(new String[0]);
    }

    /**
     * For a new row the policy view is disabled and the provisioning date stays editable. For an
     * existing row the provisioning date is editable only while usr_provisioned_date is at time 0.
     * Statuses that start with Disabled disable the view, and exactly Disabled also locks the
     * start and provisioning dates. Otherwise the view is enabled, reset to the summary, and the
     * history button follows hasPolicyHistory, overriding the enable just before it.
     */
    private void refreshObjectsPanel(boolean pbNewState)
    {
        try
        {
            boolean bDisable;
            if(pbNewState)
            {
                bDisable = true;
                dfdProvisioningDate.setEnabled(true);
            } else
            {
                if(getDataSet().getDate("usr_provisioned_date").getTime() != 0L)
                    dfdProvisioningDate.setEnabled(false);
                else
                    dfdProvisioningDate.setEnabled(true);
                if(getDataSet().getString("usr_status").startsWith("Disabled"))
                {
                    bDisable = true;
                    if(getDataSet().getString("usr_status").equals("Disabled"))
                    {
                        dfdStartDate.setEnabled(false);
                        dfdProvisioningDate.setEnabled(false);
                    }
                } else
                {
                    bDisable = false;
                }
            }
            if(bDisable)
            {
                cmbDisplayType.setEnabled(false);
                cmbPolicies.setEnabled(false);
                pbPolicyHistory.setEnabled(false);
                clearDataList(dlObjectsAllowed);
                clearDataList(dlObjectsDenied);
            } else
            {
                cmbDisplayType.setEnabled(true);
                pbPolicyHistory.setEnabled(true);
                dfdStartDate.setEnabled(true);
                clearDataList(dlObjectsAllowed);
                clearDataList(dlObjectsDenied);
                cmbDisplayType.setSelectedIndex(0);
                if(hasPolicyHistory())
                    pbPolicyHistory.setEnabled(true);
                else
                    pbPolicyHistory.setEnabled(false);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets the list to a single blank entry rather than an empty array.
     */
    private void clearDataList(tcDataList poDL)
    {
        poDL.setListData(new String[] {
            ""
        });
    }

    /**
     * True when the uph table has at least one row for this usr_key; false on no rows or on
     * failure.
     */
    private boolean hasPolicyHistory()
    {
        try
        {
            tcDataSet moUPH = new tcDataSet();
            moUPH.setQuery(getDatabase(), (new StringBuilder()).append("select * from uph where usr_key = ").append(getDataSet().getSqlText("usr_key")).toString());
            moUPH.executeQuery();
            if(moUPH.getRowCount() <= 0)
                return false;
            return true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the email field text with tcValidateString; OnSave shows the English or numeric
     * message and stops when this returns false.
     */
    private boolean validateAllASCIIFields()
    {
        return tcValidateString.validateASCIIString(dfsUsrEmail.getText());
    }

    /**
     * True after construction and after stateChangedToNew; the next setFormComponentsEnabled call
     * resets it to false without changing any field.
     */
    private boolean ibNewState;
    private tcLabel lbUsrKey;
    private tcLabel lbUsrFirstName;
    private tcLabel lbUsrLastName;
    private tcLabel lbConMI;
    private tcLabel lbUsrStatus;
    private tcLookupLabel lbActName;
    private tcLabel lbUsrCreated;
    private tcLookupLabel lbUsrEmpType;
    private tcLabel lbXelType;
    private tcLookupLabel lbUsrManagerKey;
    private tcLookupLabel lbStartDate;
    private tcLookupLabel lbEndDate;
    private tcLabel lbUsrEmail;
    String temp;
    private tcDisplayOnlyField dfsUsrKey;
    private tcDisplayOnlyLookup dfActName;
    private tcDisplayOnlyLookup dfEmpTypName;
    private tcDisplayOnlyDateField dfUsrCreated;
    private tcDisplayOnlyField dfUsrStatus;
    private tcDisplayOnlyField dfsUsrFirstName;
    private tcDisplayOnlyField dfsUsrLastName;
    private tcDisplayOnlyField dfsConMI;
    /**
     * Hidden field bound to act_key; filled by the organization lookup, by loadForAct or by
     * setActKey.
     */
    private tcDisplayOnlyField dfhsActKey;
    private tcDisplayOnlyField dfhsUserManagerKey;
    private tcDisplayOnlyComboBox cmbXelType;
    private tcGroupBox pnlObjectLeft;
    private tcGroupBox pnlObjectCenter;
    private tcGroupBox pnlObjectRight;
    private tcDataComboBox cmbDisplayType;
    private tcDataComboBox cmbPolicies;
    private tcDataList dlObjectsAllowed;
    private tcDataList dlObjectsDenied;
    private tcButton pbPolicyHistory;
    /**
     * Policy keys parallel to the items of cmbPolicies, index for index.
     */
    private Vector ivPolKeys;
    private tcDisplayOnlyDateField dfdStartDate;
    private tcDisplayOnlyDateField dfdEndDate;
    private tcDateFieldWithDialog dfdProvisioningDate;
    private tcDateField dfdProvisionedDate;
    private tcDateFieldWithDialog dfdDeProvisioningDate;
    private tcDateField dfdDeProvisionedDate;
    private tcDisplayOnlyField dfsUsrEmail;
    /**
     * These byte values match the switch cases in the allow and deny readers, which are called
     * with the same numbers written as literals.
     */
    private final byte ALLOW_LIST = 0;
    private final byte DENY_LIST = 1;
    private final byte ORG_DENY_LIST = 2;
    /**
     * These texts match the display combo items and the comparisons in its listener.
     */
    private final String POLICY_PROFILE = "Resource Policy Summary";
    private final String ORG_DENIALS = "Not Allowed by Org";
    private final String INDIVIDUAL_POLICIES = "Resources by Policy";
    /**
     * Properties panel used for defaults on unsaved rows; dataSetEvent checks it for null before
     * use.
     */
    private tcpnlProperties pnlUDF;
    private tcDisplayOnlyLookup dfUsrManager;
    private tcGroupBox pnlUsr;
    private tcGroupBox pnlPasswordOptions;
    private tcGroupBox pnlProvisioning;
    private tcPanel pnlPassUsr;
    private tcStateDependantTabbedPane childTablePanel;
    private tcPanel pnlObjects;
    private tcPanel pnlTop;
    private tcProcessUtilities ioPUtil;
    /**
     * Hidden field bound to usr_emp_type that receives lkv_encoded from the role lookup.
     */
    private tcTextField encodedRoleField;
    String isPkgKey;
    String isPkgName;


    /**
     * Form core that builds the row query, restricted to organizations linked in aad to the groups
     * of the logged-in user.
     */
    protected class tcUsrFormCore extends tcFormCore
    {

        public String getQueryString()
        {
            // Starts with the always-false condition "and 1=2", so if the group fetch throws or
            // returns null, no user rows are listed.
            String qryAAD = "and 1=2 ";
            try
            {
                tcDataSet msMemberOf = com.selmedor.xl.client.dataobj.tcUSRClient.getMemberOf(getPane().getDatabase(), getPane().getDatabase().getUser());
                ArrayList msMemberOfList = APIUtils.dataSetToArrayList(msMemberOf, "ugp_key");
                if(msMemberOf != null)
                    qryAAD = (new StringBuilder()).append("and act.act_key in (select distinct act_key from aad where ").append(APIUtils.getInClause(msMemberOfList, "ugp_key", false)).append(")").toString();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            StringBuffer msbFormQuery = new StringBuffer();
            // Selects usr columns plus the manager's login through a left outer join, so users
            // without a manager still appear with an empty USERMANAGER. The inner joins to act and
            // to the Users.Role lookup mean a user appears only when its act_key matches an
            // organization and its usr_emp_type matches an lkv_encoded value of that lookup.
            msbFormQuery.append("SELECT usr.usr_key,usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_LOCKED, usr.USR_EMAIL, ");
            msbFormQuery.append("usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, ");
            msbFormQuery.append("usr.USR_FSS, usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, usr.USR_TODO, ");
            msbFormQuery.append("usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, usr.ACT_KEY, lkv.lkv_decoded as usr_emp_type, ");
            msbFormQuery.append("usr.usr_start_date, usr.usr_end_date, usr.usr_provisioning_date, usr.usr_deprovisioning_date, usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
            msbFormQuery.append("act.act_name, usr.USR_UPDATE_AD, usr.usr_middle_name FROM lku lku, lkv lkv, act act, ");
            msbFormQuery.append("usr usr left outer join usr mgr on usr.usr_manager_key=mgr.usr_key ");
            msbFormQuery.append("where act.act_key=usr.act_key ");
            msbFormQuery.append(" and lkv.lkv_encoded = usr.usr_emp_type");
            msbFormQuery.append(" and lkv.lku_key=lku.lku_key and lku_type_string_key='Lookup.Users.Role' and lku_type='l' ");
            msbFormQuery.append(qryAAD);
            msbFormQuery.append("ORDER BY usr.USR_LOGIN");
            // Passes the built query through the base-class user-defined step under the name USR
            // before returning it.
            setUserDefined("USR");
            return getUserDefinedQuery(msbFormQuery.toString());
        }

        /**
         * Takes the parent window from the form it is attached to.
         */
        public tcUsrFormCore(tcForm poForm)
        {
            super(poForm);
            setParentWindow(poForm.getParentWindow());
        }
    }


    /**
     * Child-table listener that refreshes the form after an addition; delete and edit
     * notifications do nothing.
     */
    class PropertyUpdater
        implements tcChildTablePanelListener
    {

        public void onDelete()
        {
        }

        public void onAdd()
        {
            OnRefresh();
        }

        public void onEdit()
        {
        }

        PropertyUpdater()
        {
        }
    }

}

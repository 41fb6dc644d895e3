/*
 * Shows one organization record from the act table: organization and classification fields, a tab
 * of per-organization process default parameters, and a tab of user defined fields. jbInit
 * configures the inherited form with an empty starter query, grid columns, key and rowver names.
 * It then builds the layout and registers the form as a listener on its own dataset. At query time
 * the inner core class builds the real record query, limited to act_key values linked in aad to
 * the user's ugp_key values. On each dataset event the form recomputes the seat count and enables
 * or disables its editable controls by act_status. The tcOrderForm methods return package values
 * held in fields, or values read from the current row or a separate order query.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.tcChildTablePanelDualListAppPara;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.util.tcTotalUserCount;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcStateDependantTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.core.tcFormCore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class tcfrmActAsp extends tcfrmMain
  implements tcDataSetListener, tcOrderForm
{
  tcLabel lbUsers = new tcLabel("Seat Count");
  tcLabel lbActSalesChannel = new tcLabel();
  tcLabel lbActBtn = new tcLabel();
  tcLabel lbActName = new tcLabel();
  tcLabel lbActStatus = new tcLabel();

  tcLookupLabel lbActParent = new tcLookupLabel();
  tcLookupLabel lbActBizGroup = new tcLookupLabel();
  tcLookupLabel lbActDivision = new tcLookupLabel();
  tcLookupLabel lbActSalesCity = new tcLookupLabel();
  tcLookupLabel lbActCustType = new tcLookupLabel();

  tcGroupBox iopnlOrganizationInformation = new tcGroupBox();

  tcGroupBox iopnlClassifications = new tcGroupBox();

  tcPanel pnlTopPanel = new tcPanel();

  tcTextField dfsParentKey = new tcTextField();
  tcTextField dfsUPN = new tcTextField();

  tcDisplayOnlyField dfsActName = new tcDisplayOnlyField();
  tcDisplayOnlyField dfsActStatus = new tcDisplayOnlyField();
  tcTextField dfsActSalesChannel = new tcTextField();
  tcDisplayOnlyField dfsUsers = new tcDisplayOnlyField();


  tcDisplayOnlyLookup dfsActCustType = new tcDisplayOnlyLookup();

  /**
   * Overrides getLookupQuery so the parent list is rebuilt on every call from the current user's
   * admin list, so this method's result is not the fixed string set through setLookupQuery in
   * jbInit.
   */
  tcDisplayOnlyLookup dfsActParent = new tcDisplayOnlyLookup()
  {
    public String getLookupQuery()
    {
      // Stays null if getAdminOfListQuery throws, so the blank check below also covers a failed
      // call.
      String msAdminOf = null;
      try
      {
        msAdminOf = tcUSRClient.getAdminOfListQuery(tcfrmActAsp.this.getDatabase(), tcfrmActAsp.this.getDatabase().getUser());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The 1=2 condition keeps the same two columns but matches no row, so a user with no admin
      // list gets an empty parent list.
      if ((msAdminOf == null) || (msAdminOf.trim().equals("")))
        return "select act_name,act_key from act where act_upn is not null and 1=2";
      // msAdminOf becomes the body of the IN clause, so it must be a comma-separated act_key list
      // or a subquery that returns act_key values.
      return "select act_name,act_key from act where act_upn is not null and act_key in (" + msAdminOf + ")";
    }
  };

  XYLayout layout = new XYLayout();

  tcStateDependantTabbedPane childTablePanel = new tcStateDependantTabbedPane();

  XYLayout xYLayout1 = new XYLayout();

  XYLayout xYLayout2 = new XYLayout();

  tcPanel pnlApg = new tcPanel();
  tcChildTablePanelDualListAppPara pnlActParameter;
  /**
   * Same column set as the query built in tcActFormCore.getQueryString, ending in where 1=2, so
   * the dataset can open with the right columns before any query has run.
   */
  private String nullFormQuery = "select act.act_disabled, act.act_name, act.act_key, act.act_key as parent, act.act_division, act.act_biz_group, act.act_status, act.act_cust_type, act.act_sales_city,act.act_ownership, act.act_sic, act.act_fed_tax_id, act.act_cust_acct_no, act.act_cust_code_1, act.act_cust_code_2, act.act_cust_code_3, act.act_contract_id, act.act_bill_id, act.act_carrier_code_1, act.act_carrier_code_2, act.act_carrier_code_3, act.act_note, act.act_sales_channel, act.act_rowver, act.act_upn, act.parent_key, paract.act_name as act_parent from act act LEFT OUTER JOIN act paract on paract.act_key=act.parent_key where 1=2";

  /**
   * Joins each order to its orc rows, package and status bucket, keeping only top-level orc rows
   * (orc_parent_key is null).
   */
  protected String ordQueryBase = 
    "select ord.ord_key, orc.orc_tos_instance_key, pkg.pkg_name, orc.orc_status, sta.sta_bucket, orc.orc_update, ord.ord_batch, orc.act_key, orc.orc_key FROM pkg pkg, orc orc, ord ord, sta sta WHERE ord.ord_key = orc.ord_key and pkg.pkg_key = orc.pkg_key and orc.orc_parent_key is null and sta.sta_status = orc.orc_status";

  /**
   * Joins server assignments in acs to their svr rows; callers append further conditions after the
   * trailing space.
   */
  protected String svrQueryBase = "select acs.acs_role,acs.acs_default, acs.svr_key, acs.act_key, svr.svr_name, svr.svr_dns_name, svr.svr_dedicated, svr.svr_type, svr.svr_user_name, svr.svr_password, acs.acs_role, acs.acs_rowver, svr.svr_rowver from svr svr, acs acs where acs.svr_key = svr.svr_key ";
  /**
   * Start null and change only through setPackageKey and setPackageName.
   */
  String isPkgKey = null;
  String isPkgName = null;

  /**
   * Created by addUserDefinedFields; dataSetEvent also calls it for rows without a key, so it must
   * exist before the listener is registered.
   */
  tcpnlProperties pnlUDF;

  /**
   * Unlike the constructor that takes a form, this one never calls setInitComplete(true).
   */
  public tcfrmActAsp()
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

  public tcfrmActAsp(tcBaseForm poForm)
  {
    super(poForm);
    try
    {
      jbInit();
      // Reached only if jbInit finished without throwing, because any exception jumps straight to
      // the catch.
      setInitComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Passes the current row's act_key as SQL text, together with the flag 'n', to
   * tcTotalUserCount.getUserCount, and shows the returned int as text in dfsUsers. Exceptions go
   * to the caller, and each caller prints them.
   */
  private void setUserCountField() throws Exception
  {
    tcTotalUserCount TUC = new tcTotalUserCount(this.getDatabase());

    int nTotal = TUC.getUserCount(this.getDataSet().getSqlText("act_key"), 'n');

    Integer n = new Integer(nTotal);
    this.dfsUsers.setTextValue(n.toString());
  }

  public void jbInit()
    throws Exception
  {
    // Installed before anything else so that later queries take their SQL from
    // tcActFormCore.getQueryString.
    tcActFormCore moCore = new tcActFormCore(this);
    setFormCore(moCore);

    setTableName("act");

    setKeyName("act_key");

    setLayout(new BorderLayout());

    // Opens the form on the 1=2 query, so it starts with columns but no rows until OnQuery runs.
    setQueryString(this.nullFormQuery);

    setColumnNames(new String[] { "act_name", "act_parent", "act_cust_type", "act_status" });

    setColumnCaptions(new String[] { "Organization Name", "Parent Organization", "Type", "Status" });

    setColumnWidths(new int[] { 100, 150, 100, 100, 70 });

    setKeyNames(new String[] { "act_key" });

    setDataObjName("com.selmedor.xl.client.dataobj.tcACTClient");

    setRowverNames(new String[] { "act_rowver" });

    setNotesColumnName("act_note");

    // Stored parameter values: each aap row joined to its object, its sdk and the sdc definition
    // of the sdk's active version.
    String parQueryBase = "select sdk_name,aap.obj_key,obj_name,aap.sdk_key,aap_key,aap_columnname,aap_value,aap.act_key,aap_rowver from aap aap,obj obj,sdc sdc,sdk sdk where aap.obj_key = obj.obj_key and sdc.sdc_name = aap.aap_columnname and sdk.sdk_key = aap.sdk_key and sdk.sdk_key = sdc.sdk_key and sdc.sdc_version = sdk.sdk_active_version";
    // Same rows as parQueryBase, but aap_value is replaced by the sdc default value.
    String parAssQueryBase = "select sdk_name,aap.obj_key,obj_name,aap.sdk_key,aap_key,aap_columnname,sdc.sdc_default_value as aap_value,aap.act_key,aap_rowver from aap aap,obj obj,sdc sdc,sdk sdk where aap.obj_key = obj.obj_key and sdc.sdc_name = aap.aap_columnname and sdk.sdk_key = aap.sdk_key and sdk.sdk_key = sdc.sdk_key and sdc.sdc_version = sdk.sdk_active_version";
    // Candidate parameters: distinct sdc entries reached through tos, pkg and acp for an
    // organization, skipping entries whose default value is a single space.
    String parUnAssQueryBase = "select distinct tos.tos_key,sdc.sdc_key,sdc.sdk_key,sdc.sdc_label,sdc.sdc_default_value,pkg.pkg_name,sdc.sdc_label,acp.act_key from acp acp,act act,pkg pkg,sdc sdc,tos tos where sdc.sdk_key=tos.sdk_key and pkg.obj_key=acp.obj_key and sdc_default_value !=' ' and sdc.sdk_key=tos.sdk_key and acp.act_key=act.act_key and pkg.pkg_key=tos.pkg_key";

    this.pnlActParameter = new tcChildTablePanelDualListAppPara();
    this.pnlActParameter.setQueryString(parQueryBase);
    this.pnlActParameter.setAssignedQuery(parAssQueryBase);
    this.pnlActParameter.setUnassignedQuery(parUnAssQueryBase);
    this.pnlActParameter.setColumnNamesAssigned(new String[] { "obj_name", "sdk_name", "aap_columnname" });
    this.pnlActParameter.setColumnCaptionsAssigned(new String[] { "Object", "Form", "Parameter" });
    this.pnlActParameter.setColumnWidthsAssigned(new int[] { 200, 200, 200 });
    this.pnlActParameter.setColumnNamesUnassigned(new String[] { "obj_name", "sdk_name", "aap_columnname" });
    this.pnlActParameter.setColumnCaptionsUnassigned(new String[] { "Object", "Form", "Parameter" });
    this.pnlActParameter.setColumnWidthsUnassigned(new int[] { 200, 200, 200 });
    this.pnlActParameter.setColumnNames(new String[] { "obj_name", "sdk_name", "aap_columnname", "aap_value" });
    this.pnlActParameter.setColumnCaptions(new String[] { "Object", "Form", "Parameter", "Value" });
    this.pnlActParameter.setColumnWidths(new int[] { 200, 200, 150, 100 });
    // Only the fourth column, aap_value, gets an editor; the null entries give the other three
    // columns none.
    this.pnlActParameter.setColumnEditors(new tcDataAware[] { null, null, null, new tcTextField() });
    this.pnlActParameter.setColumnName("act_key");
    this.pnlActParameter.setKeyNames(new String[] { "aap_key", "obj_key", "sdk_key", "act_key" });
    this.pnlActParameter.setRowverNames(new String[] { "aap_rowver" });
    this.pnlActParameter.setDataObjName("com.selmedor.xl.client.dataobj.tcAAPClient");
    this.pnlActParameter.setTitle("Assign Process Defaults");

    this.iopnlOrganizationInformation.setTitle("Organization Information");
    this.lbActBtn.setText("BAN:");
    this.lbActName.setText("Organization Name");
    this.dfsActName.setColumnName("act_name");
    this.lbActParent.setText("Parent Organization:");

    // Holds parent_key; it is hidden and is filled by the parent lookup through addDataField
    // below.
    this.dfsParentKey.setColumnName("parent_key");
    this.dfsParentKey.setVisible(false);

    this.dfsUPN.setColumnName("act_upn");

    this.iopnlClassifications.setTitle("Classifications");
    this.lbActDivision.setText("Division:");
    this.lbActStatus.setText("Status:");
    this.lbActCustType.setText("Type:");
    this.dfsActStatus.setColumnName("act_status");

    this.dfsActCustType.setParentWindow(this);
    this.dfsActCustType.setCode("Organizations.Type");

    this.dfsActParent.setColumnName("act_parent");
    // When a parent is chosen, that row's act_key is copied into dfsParentKey, which saves it as
    // parent_key.
    this.dfsActParent.addDataField(this.dfsParentKey, "act_key");
    this.dfsActParent.setLookupQuery("select act_name,act_key from act where act_upn is not null ");
    this.dfsActParent.setLookupColumnName("act_name");
    this.dfsActParent.setColumnNames(new String[] { "act_name" });
    this.dfsActParent.setColumnCaptions(new String[] { "Organization" });
    this.dfsActParent.setColumnWidths(new int[] { 150 });

    this.iopnlClassifications.setLayout(this.xYLayout2);
    this.iopnlOrganizationInformation.setLayout(this.xYLayout1);

    // act_upn is bound but hidden; the queries in this form keep only rows where act_upn is not
    // null.
    this.dfsUPN.setVisible(false);
    this.dfsUPN.setCaption("'Object Name'");

    this.childTablePanel.add(this.pnlActParameter, "Organizational Defaults");

    this.pnlTopPanel.setPreferredSize(new Dimension(100, 120));
    this.pnlTopPanel.setMaximumSize(new Dimension(32767, 32767));
    this.pnlTopPanel.setLayout(new GridLayout(1, 2));
    this.iopnlOrganizationInformation.setPreferredSize(new Dimension(32767, 120));
    this.iopnlOrganizationInformation.setMinimumSize(new Dimension(32767, 120));
    this.pnlTopPanel.add(this.iopnlOrganizationInformation);

    // Two columns of label and field pairs. lm2 becomes 108, so the name field sits at (108,5) and
    // the parent lookup at (108,30).
    int lm1 = 5;

    int lm2 = 78;

    int tm1 = 5;

    this.lbActName.setHorizontalAlignment(4);
    this.lbActParent.setHorizontalAlignment(4);
    this.lbActCustType.setHorizontalAlignment(4);
    this.lbActStatus.setHorizontalAlignment(4);
    this.iopnlOrganizationInformation.add(this.lbActName, new XYConstraints(lm1, tm1, 100, -1));
    this.iopnlOrganizationInformation.add(this.dfsActName, new XYConstraints(lm2 += 30, tm1, 150, -1));
    this.iopnlOrganizationInformation.add(this.lbActParent, new XYConstraints(lm1, tm1 += 25, 100, -1));
    this.iopnlOrganizationInformation.add(this.dfsActParent, new XYConstraints(lm2, tm1, 150, -1));
    this.iopnlOrganizationInformation.add(this.dfsUPN, new XYConstraints(72, 50, 150, -1));

    // Second column: lm1 becomes 260 and lm2 300. The += and -= steps then place the type label at
    // (285,5) and its field at (325,5), then status at (285,30) and (325,30), in line with the
    // rows of the first column.
    lm1 += 255;
    lm2 = lm1 + 40;
    this.iopnlOrganizationInformation.add(this.lbActCustType, new XYConstraints(lm1 += 25, tm1 -= 25, 35, -1));
    this.iopnlOrganizationInformation.add(this.dfsActCustType, new XYConstraints(lm2 += 25, tm1, 90, -1));
    this.iopnlOrganizationInformation.add(this.lbActStatus, new XYConstraints(lm1, tm1 += 25, 35, -1));
    this.iopnlOrganizationInformation.add(this.dfsActStatus, new XYConstraints(lm2, tm1, 90, -1));
    // Status is always shown disabled; setFormComponentsEnabled never turns it back on.
    this.dfsActStatus.setEnabled(false);

    this.iopnlOrganizationInformation.add(this.dfsParentKey);

    add(this.pnlTopPanel, "North");
    add(this.childTablePanel, "Center");

    this.dfsActName.setRequired(true);
    this.dfsActName.setCaption("Organization Name");
    addUserDefinedFields();
    // Registered only after addUserDefinedFields, so pnlUDF is already set when the first event
    // arrives.
    getDataSet().addDataSetListener(this);
    setCheckChildTableEntries(false);
    // OnQuery later calls enableSave with 1.
    enableNew(0);
    enableSave(0);
    enableDelete(0);
    enableNotes(0);
  }

  /**
   * Adds the user defined fields panel for "ACT" in a borderless scroll pane as its own tab.
   * Dataset listeners are switched off while defaults are written, so those writes raise no
   * dataset events.
   */
  private void addUserDefinedFields()
  {
    this.pnlUDF = new tcpnlProperties(this, "ACT");
    tcScrollPane moScroll = new tcScrollPane(this.pnlUDF);

    getDataSet().setListenersEnabled(false);
    this.pnlUDF.setDefaultValues();
    getDataSet().setListenersEnabled(true);

    moScroll.setBorder(null);

    this.childTablePanel.add(moScroll, "User Defined Fields");
  }

  /**
   * Builds three lookups on svr that fill one another: picking a row by name, DNS name or type
   * fills the other two fields and the dedicated checkbox. The editors come back in the order
   * name, DNS name, dedicated, type, then a plain text field.
   */
  private tcDataAware[] getServerColumnEditors()
  {
    tcLookupField dfsServerName = new tcLookupField();
    tcLookupField dfsDNSName = new tcLookupField();
    tcLookupField dfsServerType = new tcLookupField();
    tcDisplayOnlyCheckBox cbDedicated = new tcDisplayOnlyCheckBox();

    dfsServerName.setLookupQuery("select svr_key, svr_name, svr_dns_name, svr_dedicated, svr_type, svr_rowver from svr");
    dfsServerName.setColumnNames(new String[] { "svr_name", "svr_dns_name", "svr_dedicated", "svr_type" });
    dfsServerName.setColumnCaptions(new String[] { "Name", "DNS Name/IP Address", "Dedicated", "Type" });
    dfsServerName.setColumnWidths(new int[] { 100, 100, 75, 100 });
    dfsServerName.setLookupColumnName("svr_name");

    dfsServerName.addDataField(dfsDNSName, "svr_dns_name");
    dfsServerName.addDataField(dfsServerType, "svr_type");
    dfsServerName.addDataField(cbDedicated, "svr_dedicated");

    dfsDNSName.setLookupQuery("select svr_key, svr_name, svr_dns_name, svr_dedicated, svr_type, svr_rowver from svr");
    dfsDNSName.setColumnNames(new String[] { "svr_name", "svr_dns_name", "svr_dedicated", "svr_type" });
    dfsDNSName.setColumnCaptions(new String[] { "Name", "DNS Name/IP Address", "Dedicated", "Type" });
    dfsDNSName.setColumnWidths(new int[] { 100, 100, 75, 100 });
    dfsDNSName.setLookupColumnName("svr_dns_name");

    dfsDNSName.addDataField(dfsServerName, "svr_name");
    dfsDNSName.addDataField(dfsServerType, "svr_type");
    dfsDNSName.addDataField(cbDedicated, "svr_dedicated");

    dfsServerType.setLookupQuery("select svr_key, svr_name, svr_dns_name, svr_dedicated, svr_type, svr_rowver from svr");
    dfsServerType.setColumnNames(new String[] { "svr_name", "svr_dns_name", "svr_dedicated", "svr_type" });
    dfsServerType.setColumnCaptions(new String[] { "Name", "DNS Name/IP Address", "Dedicated", "Type" });
    dfsServerType.setColumnWidths(new int[] { 100, 100, 75, 100 });
    dfsServerType.setLookupColumnName("svr_type");

    dfsServerType.addDataField(dfsDNSName, "svr_dns_name");
    dfsServerType.addDataField(dfsServerName, "svr_name");
    dfsServerType.addDataField(cbDedicated, "svr_dedicated");

    return new tcDataAware[] { dfsServerName, dfsDNSName, cbDedicated, dfsServerType, new tcTextField() };
  }

  /**
   * psActKey is not read; loading just runs OnQuery, which reloads through the core's query.
   */
  public void loadFor(String psActKey)
  {
    OnQuery();
  }

  /**
   * Sets the parent key, then looks up and shows the parent's name. Long.parseLong rejects any
   * value that isn't a whole number before it goes into the SQL; a null key makes trim throw after
   * the key field is already set. On any failure the name stays unset, but query and refresh are
   * still switched off.
   */
  public void loadFor2(String psOrganizationKey)
  {
    this.dfsParentKey.setTextValue(psOrganizationKey);
    try
    {
      tcDataSet qds = new tcDataSet();
      long mlOrganizationKey = Long.parseLong(psOrganizationKey.trim());
      qds.setQuery(getDatabase(), "select act_name from act where act_key=" + mlOrganizationKey);
      qds.executeQuery();

      String msActName = qds.getString("act_name");
      this.dfsActParent.setTextValue(msActName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    enableQuery(0);
    enableRefresh(0);
  }

  public void OnNew()
  {
    super.OnNew();
    // A new row has no act_key, so the seat count is blanked instead of being recomputed.
    this.dfsUsers.setTextValue("");
    setFormComponentsEnabled(true);
  }

  public void OnRefresh()
  {
    super.OnRefresh();
    try
    {
      // Recomputes the seat count after the base refresh has reloaded the row.
      setUserCountField();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnQuery()
  {
    super.OnQuery();
    try
    {
      enableSave(1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Ignores events while the dataset is closed. Otherwise it recomputes the seat count, then
   * chooses the control state. A row with a blank act_key (a new row) gets fresh user defined
   * defaults with listeners off and is enabled. A keyed row is enabled only when act_status is
   * exactly "Active"; "Disabled" or any other value disables it. Each change is queued with
   * invokeLater so it runs on the Swing event thread after the current event has been handled.
   */
  public void dataSetEvent(tcDataSetEvent poDataSetEvent)
  {
    try
    {
      if (!getDataSet().isOpen())
        return;
      setUserCountField();

      String msActKey = getDataSet().getString("act_key");
      String msActStat = getDataSet().getString("act_status");
      if (!msActKey.equals(""))
      {
        if (msActStat.equals("Disabled"))
        {
          SwingUtilities.invokeLater(new Runnable() {
             public void run() {
               tcfrmActAsp.this.setFormComponentsEnabled(false);
             }
          });
        }
        else if (!msActStat.equals("Active"))
        {
          SwingUtilities.invokeLater(new Runnable() {
             public void run() {
               tcfrmActAsp.this.setFormComponentsEnabled(false);
             }
          });
        }
        else
        {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              tcfrmActAsp.this.setFormComponentsEnabled(true);
            }
          });
        }
      }
      else
      {
        // Listeners are off while defaults are written, so these writes can't raise another event
        // back into this method.
        getDataSet().setListenersEnabled(false);
        this.pnlUDF.setDefaultValues();
        getDataSet().setListenersEnabled(true);
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
             tcfrmActAsp.this.setFormComponentsEnabled(true);
           }
         });
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Turns on or off only the parameter panel's buttons, the name field and the type lookup; other
   * fields keep their own state.
   */
  private void setFormComponentsEnabled(boolean pbEnabled)
  {
    this.pnlActParameter.setButtonsEnabled(pbEnabled);
    this.dfsActName.setEnabled(pbEnabled);
    this.dfsActCustType.setEnabled(pbEnabled);
  }

  /**
   * Finds tabs by title; indexOfTab gives -1 for a title not in the pane, and the checks skip
   * those titles. Of these titles, jbInit adds only "User Defined Fields".
   */
  private void enablePanels(boolean pbEnabled)
  {
    try
    {
      int idxLoc = this.childTablePanel.indexOfTab("Locations");
      int idxCon = this.childTablePanel.indexOfTab("Contacts");
      int idxDec = this.childTablePanel.indexOfTab("Sub Organizations");
      int idxPar = this.childTablePanel.indexOfTab("Process Defaults");
      int idxPro = this.childTablePanel.indexOfTab("Objects Allowed");
      int idxUDF = this.childTablePanel.indexOfTab("User Defined Fields");
      int idxPcon = this.childTablePanel.indexOfTab("Process Console");

      if (idxPcon != -1) {
        this.childTablePanel.setEnabledAt(idxPcon, (pbEnabled == true) && (1 == 1));
      }
      if (idxCon != -1) {
        this.childTablePanel.setEnabledAt(idxCon, (pbEnabled == true) && (1 == 1));
      }
      if (idxDec != -1) {
        this.childTablePanel.setEnabledAt(idxDec, (pbEnabled == true) && (1 == 1));
      }
      if (idxLoc != -1) {
        this.childTablePanel.setEnabledAt(idxLoc, (pbEnabled == true) && (1 == 1));
      }
      if (idxPar != -1) {
        this.childTablePanel.setEnabledAt(idxPar, (pbEnabled == true) && (1 == 1));
      }
      if (idxPro != -1) {
        this.childTablePanel.setEnabledAt(idxPro, (pbEnabled == true) && (1 == 1));
      }
      if (idxUDF != -1)
        this.childTablePanel.setEnabledAt(idxUDF, (pbEnabled == true) && (1 == 1));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getPackageName()
  {
    return this.isPkgName;
  }

  /**
   * Runs a new order query on each call and returns ord_key from the result's current row. The
   * query sorts by ord_key ascending. An empty result, or any exception, returns "".
   */
  public String getOrderKey()
  {
    tcDataSet moOrderDS = getOrderDataset();
    try
    {
      if (moOrderDS.isEmpty())
      {
        return "";
      }
      return moOrderDS.getSqlText("ord_key");
    }
    catch (Exception e) {
      e.printStackTrace();
    }return "";
  }

  /**
   * The current row's act_key as SQL text, or "" if reading it fails.
   */
  public String getPrimaryKey()
  {
    try
    {
      return getDataSet().getSqlText("act_key"); } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public String getStatus() {
    try {
      return getDataSet().getString("act_status");
    }
    catch (Exception e) {
      e.printStackTrace(); }
    return "";
  }

  public void setPackageName(String psPkgName)
  {
    this.isPkgName = psPkgName;
  }

  public String getPackageKey()
  {
    return this.isPkgKey;
  }

  /**
   * Returns null, while the other getters here fall back to "".
   */
  public String getUserOrcKey()
  {
    return null;
  }

  public String getRootEntityName()
  {
    try

    {
      return getDataSet().getString("act_name");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public void setPackageKey(String psKey)
  {
    this.isPkgKey = psKey;
  }

  /**
   * A new dataset for each call, holding the ord_key values of the current organization. If
   * building or running the query throws, the dataset is still returned as it stands.
   */
  private tcDataSet getOrderDataset() {
    tcDataSet dsOrder = new tcDataSet();
    try {
      dsOrder.setQuery(getDatabase(), "select ord.ord_key from ord ord, act act where act.act_key = ord.act_key and act.act_key = " + getDataSet().getSqlText("act_key") + " order by ord_key");

      dsOrder.executeQuery(); } catch (Exception e) {
      e.printStackTrace();
    }
    return dsOrder;
  }

  public void onPanelUpdate()
  {
  }

  public void OnDelete()
  {
    setWaitCursor(true);
    // With JOptionPane option type 2 (OK_CANCEL_OPTION), a result of 0 (OK_OPTION) means the user
    // confirmed. The wait cursor is cleared whatever the answer.
    if (JOptionPane.showConfirmDialog(getFrame(), "You are about to delete the organization, this will delete the users and sub-organizations. Do you wish to continue?", "Warning", 2) == 0)
      super.OnDelete();
    setWaitCursor(false);
  }

  public void OnSave()
  {
    try {
      // An exception from the base save is printed, not passed on to the caller.
      super.OnSave();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the form's record query each time the base form asks for it, adding a filter taken from
   * the user's ugp_key values.
   */
  protected class tcActFormCore extends tcFormCore
  {
    public tcActFormCore(tcForm poForm)
    {
      super(poForm);
      // Uses the same parent window as the form it serves.
      setParentWindow(poForm.getParentWindow());
    }
    public String getQueryString() {
      // Default filter that matches nothing; it stays in place if the membership lookup throws.
      String qryAAD = "and 1=2 ";
      try {
        tcDataSet msMemberOf = tcUSRClient.getMemberOf(getPane().getDatabase(), getPane().getDatabase().getUser());
        ArrayList msMemberOfList = APIUtils.dataSetToArrayList(msMemberOf, "ugp_key");
        if (msMemberOf != null)
          qryAAD = "and act.act_key in (select distinct act_key from aad where " + APIUtils.getInClause(msMemberOfList, "ugp_key", false) + ")";
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Every fragment ends with a space so the appended pieces stay separate SQL tokens. qryAAD
      // starts with "and" and ends with a space, so it fits between the act_upn condition and the
      // order by.
      StringBuffer msbFormQuery = new StringBuffer();
      msbFormQuery.append("select act.act_key, act.act_disabled, ");
      msbFormQuery.append("act.act_name, act.act_key as parent, ");
      msbFormQuery.append("act.act_division, act.act_biz_group, act.act_status, ");
      msbFormQuery.append("act.act_cust_type, act.act_sales_city, ");
      msbFormQuery.append(" act.act_ownership, ");
      msbFormQuery.append("act.act_sic, act.act_fed_tax_id, act.act_cust_acct_no, ");
      msbFormQuery.append("act.act_cust_code_1, act.act_cust_code_2, act.act_cust_code_3, ");
      msbFormQuery.append("act.act_contract_id, act.act_bill_id, act.act_carrier_code_1, ");
      msbFormQuery.append("act.act_carrier_code_2, act.act_carrier_code_3, act.act_note, ");
      msbFormQuery.append("act.act_sales_channel, act.act_rowver, act.act_upn, ");
      msbFormQuery.append("act.parent_key, paract.act_name as act_parent ");
      msbFormQuery.append("from act act LEFT OUTER JOIN act paract ");
      msbFormQuery.append("on paract.act_key=act.parent_key ");
      msbFormQuery.append("where act.act_upn is not null ");
      msbFormQuery.append(qryAAD);
      msbFormQuery.append("order by act.act_name");
      setUserDefined("ACT");
      // The SQL is handed to getUserDefinedQuery under the "ACT" tag set just above, and its
      // result is the query the form runs.
      return getUserDefinedQuery(msbFormQuery.toString());
    }
  }
}

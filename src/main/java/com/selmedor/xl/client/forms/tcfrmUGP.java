/*
 * Builds a maintenance form for user groups on top of tcfrmMain. jbInit sets the record query, the
 * columns bound to the ugp table and the layout: the group name sits in a header box, and a tabbed
 * pane holds a tree panel listing the windows assigned to the group through the uwp table and
 * those still unassigned. The record query is limited by a where clause computed from the
 * logged-in user and the authorization service. Before a save, okayToSave runs a count query so
 * that two groups cannot share a name. Each navigation or query handler calls the base handler
 * first and then setUnassignedChildQueries.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.base.tcChildTablePanelTree;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.util.GPPReplacementUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;

import oracle.iam.platformservice.api.AuthorizationOPSSService;

public class tcfrmUGP extends tcfrmMain {
   /**
    * Tab type codes passed to getColumnEditors; only GROUP_ADMINISTRATION is tested there.
    */
   private final int USERS = 1;
   private final int SUBGROUPS = 2;
   private final int GROUP_ADMINISTRATION = 3;
   private tcLabel lbUgpName = new tcLabel();
   private tcDisplayOnlyField dfsUgpName = new tcDisplayOnlyField();
   private tcGroupBox pnlUgp = new tcGroupBox();
   private tcTabbedPane pnlAssignments = new tcTabbedPane();
   private tcChildTablePanelTree pnlUwp = new tcChildTablePanelTree();
   /**
    * Created only by jbSetUserDefinedTab and null until then.
    */
   private tcpnlProperties pnlProperties;

   public tcfrmUGP(tcBaseForm poForm) {
      super(poForm);

      // If jbInit throws, the stack trace is printed and setInitComplete(true) is skipped.
      try {
         jbInit();
         setInitComplete(true);
      }
      catch(Exception moException) {
         moException.printStackTrace();
      }
   }


   public void jbInit() throws Exception {
      setUserDefined("UGP");
      // setFormQuery needs the database user and may throw; the exception passes out of jbInit to
      // the constructor.
      setFormQuery();
      XYLayout moLayout = new XYLayout();
      // A layout height of 60 sets the header box's size, so the assignment tabs in the CENTER
      // region take the rest of the window.
      moLayout.setHeight(60);
      pnlUgp.setLayout(moLayout);

      pnlUgp.setTitle("User Group Information");
      setLayout(new BorderLayout());

      lbUgpName.setText("Group Name:");
      dfsUgpName.setColumnName("ugp_name");
      setNotesColumnName("ugp_note");
      // The caption, name and width arrays are parallel: entry 0 of each describes the ugp_name
      // column.
      setColumnCaptions(new String[]{"Group Name"});
      setColumnNames(new String[]{"ugp_name"});
      setColumnWidths(new int[]{180});
      // lm1 is the x position of the label and lm2 that of the field, which leaves 75 pixels for
      // the caption text.
      int lm2 = 85;
      int lm1 = 10;
      pnlUgp.add(lbUgpName, new XYConstraints(lm1, 10, -1, -1));
      pnlUgp.add(dfsUgpName, new XYConstraints(lm2, 10, 150, -1));

      // The tree panel ties its rows to the current group through ugp_key.
      pnlUwp.setColumnName("ugp_key");
      // Joins windows to their uwp assignment rows, leaving out menu items and tabs.
      pnlUwp.setQueryString("select win.win_window_desc, win.win_type, uwp.ugp_key, win.win_key, uwp.uwp_rowver from win win, uwp uwp where win.win_key=uwp.win_key and win.win_type<>'menuitem' and win.win_type<>'tab'");
      pnlUwp.setColumnNames(new String[]{"win_window_desc", "win_type"});
      pnlUwp.setColumnCaptions(new String[]{"Name", "Type"});
      pnlUwp.setColumnWidths(new int[]{270, 90});
      pnlUwp.setColumnNamesUnassigned(new String[]{"win_window_desc", "win_type"});
      pnlUwp.setColumnCaptionsUnassigned(new String[]{"Name", "Type"});
      pnlUwp.setColumnWidthsUnassigned(new int[]{250, 90});
      pnlUwp.setColumnNamesAssigned(new String[]{"win_window_desc", "win_type"});
      pnlUwp.setColumnCaptionsAssigned(new String[]{"Name", "Type"});
      pnlUwp.setColumnWidthsAssigned(new int[]{250, 90});
      // Candidate windows exclude child forms, process forms, menu items, tabs and deprecated
      // ones; win_key is also returned under the alias ugp_key.
      pnlUwp.setUnassignedQuery("select win.win_key, win.win_key as ugp_key, win.win_window_name,  win.win_graphic_filename, win.win_window_desc, win.win_type from win win where win_type not in ('childform', 'processform', 'menuitem', 'tab', 'deprecated')");
      // Rows are ordered by nest level first, then by parent, sequence and window key, so lower
      // nest levels come out ahead of deeper ones.
      pnlUwp.setAssignedQuery("select distinct win.win_key, win.win_window_name,  win.win_graphic_filename, win.win_window_desc, uwp.uwp_sequence, uwp.uwp_nest_level,  uwp.uwp_parent_key, uwp.ugp_key, uwp.uwp_rowver, win.win_type from win win,  uwp uwp where win.win_key=uwp.win_key and win_type not in ('childform', 'processform', 'menuitem', 'tab', 'deprecated')  order by uwp.uwp_nest_level, uwp.uwp_parent_key, uwp.uwp_sequence, win.win_key");
      pnlUwp.setEditorClassName("com.selmedor.xl.client.editors.tcedtUgpUwp");
      pnlUwp.setTitle("User Form Assignment");
      pnlAssignments.add(pnlUwp, "Group Entitlements");

      add(pnlUgp, BorderLayout.NORTH);
      add(pnlAssignments, BorderLayout.CENTER);
      Dimension moPrefSize;
      // Reads the tabbed pane's preferred size after its tab is added and pins it with
      // setPreferredSize, so later layout changes no longer recompute it.
      moPrefSize = pnlAssignments.getPreferredSize();
      pnlAssignments.setPreferredSize(moPrefSize);

      setDataObjName("com.selmedor.xl.client.dataobj.tcUGPClient");
      // ugp_key identifies the record and ugp_rowver carries its row version; both are selected by
      // the form query.
      setKeyNames(new String[]{"ugp_key"});
      setRowverNames(new String[]{"ugp_rowver"});
      dfsUgpName.setRequired(true);
      dfsUgpName.setCaption("Group Name");

      setUnassignedChildQueries();

      enableNew(0);
      enableSave(0);
      enableDelete(0);
      enableNotes(0);
   }

   /**
    * isUniqueGroup also returns false when its query fails, so a database error blocks the save
    * with the same dialog.
    */
   public boolean okayToSave() {
      if (!isUniqueGroup()) {
         JOptionPane.showMessageDialog(null,
                                       "There is already a group named " + dfsUgpName.getTextValue().trim() + ".  " +
                                       "Please select a different group name.",
                                       "Save aborted",
                                       JOptionPane.ERROR_MESSAGE);

         return false;
      }

      return true;
   }

   public void OnDelete() {
      // The flag is set before super.OnDelete so the base delete runs with child table entry
      // checking switched off.
      setCheckChildTableEntries(false);
      super.OnDelete();
   }

   public boolean isUniqueGroup() {
      try {
         tcDataSet moQds = new tcDataSet();
         // Counts groups with the same trimmed name. The formatter turns the name into a literal
         // of the column's SQL type. For example, a new group named Sales gives a query ending in
         // ugp_name = followed by the formatted Sales.
         String msQuery = "select count(*) as groupExist from ugp where ugp_name = ";
         msQuery += getDataSet().getDbFormatter().format(dfsUgpName.getTextValue().trim(),
               getDataSet().getSqlType("ugp_name"));

         // an existing group must not count itself as a duplicate
         if ((!getDataSet().isNull("ugp_key")) && (!getDataSet().getString("ugp_key").trim().equals(""))) {
            // For an existing group with key 5, this appends ugp_key != 5 in formatted form, so
            // saving under its own unchanged name counts 0.
            msQuery += " and ugp_key != " + getDataSet().getDbFormatter().format(getDataSet().getString("ugp_key"),
                  getDataSet().getSqlType("ugp_key"));
         }

         moQds.setQuery(getDatabase(), msQuery);
         moQds.executeQuery();

         // A count above zero means another group already holds the name.
         if (moQds.getInt("groupExist") > 0) {
            return false;
         }

         return true;
      } catch (Exception e) {
         e.printStackTrace();

         // On any exception the name is treated as not unique, which blocks saving.
         return false;
      }
   }

   /**
    * For GROUP_ADMINISTRATION this returns three per-column editors: null for the first column and
    * new check boxes for the other two. Any other type gets null.
    */
   private tcDataAware[] getColumnEditors(int pnType) {
      tcCheckBox cbReadWrite = new tcCheckBox();
      tcCheckBox cbDelete = new tcCheckBox();
      int mnType = pnType;

      if (pnType == GROUP_ADMINISTRATION) {
         return new tcDataAware[]{null, cbReadWrite, cbDelete};
      }

      return null;
   }

   /**
    * Reads the database user, asks the client security handle for the authorization service and
    * builds the where clause from both. The clause is inserted as returned, and rows are ordered
    * by name.
    */
   private void setFormQuery() throws Exception {
      String msUsrKey = getDatabase().getUser();
      AuthorizationOPSSService authopssService = XLClientSecurityAssociation.getClientHandle().getService(AuthorizationOPSSService.class);
      String whereClause = GPPReplacementUtil.getVisibleRolesWhereClause(msUsrKey, authopssService);
      StringBuffer msbFormQuery = new StringBuffer();
      msbFormQuery.append("SELECT ugp_email, ugp_key, ugp_name, ugp_note, ugp_rowver ");
      msbFormQuery.append("FROM ugp WHERE " + whereClause);
      msbFormQuery.append(" ORDER BY ugp_name");
      setQueryString(msbFormQuery.toString());
   }

   /**
    * Adds a scrolled properties panel for UGP fields as a further tab, filled with default values
    * when built.
    */
   private void jbSetUserDefinedTab() {
      pnlProperties = new tcpnlProperties(this, "UGP");
      pnlProperties.setDefaultValues();

      tcScrollPane moScroll = new tcScrollPane(pnlProperties);
      moScroll.setBorder(null);

      pnlAssignments.add(moScroll, "User Defined Fields");
   }

   public void OnNew() {
      super.OnNew();
      // the user defined tab is not built, so the panel may be missing
      if (pnlProperties != null) {
         pnlProperties.setDefaultValues();
      }
   }

   /**
    * Builds a query of status, milestone and package combinations that have no msg row for the
    * group. The not exists subquery matches tos, milestone and status, and appends the member-of
    * text from tcUSRClient directly after msg.ugp_key=.
    */
   private String setUnAssignedTaskStatusesQuery() throws Exception {
      String msUsrKey = getDatabase().getUser();
      String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msUsrKey);
      StringBuffer msbFormQuery = new StringBuffer();
      msbFormQuery.append(
            "select sta.sta_key, sta.sta_status, sta.sta_bucket, mil.mil_key, mil.mil_name, pkg.pkg_name ");
      msbFormQuery.append("from sta sta, mil mil, tos tos, pkg pkg ");
      msbFormQuery.append("where mil.tos_key=tos.tos_key and pkg.pkg_key=tos.pkg_key and not exists(");
      msbFormQuery.append(
            "select mil.mil_key from msg msg where msg.tos_key=tos.tos_key and ");
      msbFormQuery.append("msg.mil_key=mil.mil_key and msg.sta_key=sta.sta_key and pkg.pkg_key=");
      msbFormQuery.append("tos.pkg_key and msg.ugp_key=");
      msbFormQuery.append(msMemberOf);
      msbFormQuery.append(")");

      return msbFormQuery.toString();
   }

   /**
    * Reads the current group's key as SQL text and the user's member-of list. Any exception is
    * printed and not rethrown, so the calling handler completes normally.
    */
   private void setUnassignedChildQueries() {
      try {
         String msCurrentGroup = getDataSet().getSqlText("ugp_key");
         String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), getDatabase().getUser());
      }

      catch (Exception moEx) {
         moEx.printStackTrace();
      }
   }

   public void OnFirst() {
      // Each navigation and query handler lets the base class move or reload first, so
      // setUnassignedChildQueries reads the new current row.
      super.OnFirst();
      setUnassignedChildQueries();
   }

   public void OnNext() {
      super.OnNext();
      setUnassignedChildQueries();
   }

   public void OnPrevious() {
      super.OnPrevious();
      setUnassignedChildQueries();
   }

   public void OnLast() {
      super.OnLast();
      setUnassignedChildQueries();
   }

   public void OnRefresh() {
      super.OnRefresh();
      setUnassignedChildQueries();
   }

   public void OnQuery() {
      super.OnQuery();
      setUnassignedChildQueries();
   }
}

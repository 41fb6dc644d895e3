/*
 * Maintains access policies in the pol table through a grid and detail panel for key, name,
 * description and the request flag. Two tabbed child panels assign objects (through pop) and roles
 * (through pog) to the selected policy. Both constructors run jbInit, which sets the main query
 * and grid, binds the detail fields, then builds the view. setUpView configures both child panels
 * before adding them as tabs. Each child panel links to the parent through pol_key and saves with
 * its own key and rowver columns.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

public class tcfrmUsrPolicy extends tcfrmMain {
   private XYLayout xYLayout = new XYLayout();
   private tcGroupBox mainBox = new tcGroupBox();
   private tcPanel userInfo = new tcPanel();
   private tcTabbedPane childTablePanel = new tcTabbedPane();
   private tcChildTablePanelDualList ioPops = new tcChildTablePanelDualList();
   private tcChildTablePanelDualList ioPog = new tcChildTablePanelDualList();
   private tcDisplayOnlyField dfsPolKey = new tcDisplayOnlyField();
   private tcLabel lbPolKey = new tcLabel("Policy Key", 4);
   private tcLookupField dfsPolName = new tcLookupField();
   private tcLookupLabel lbPolName = new tcLookupLabel("Policy Name", 4);
   private tcTextField dfsDesc = new tcTextField();
   private tcLabel lbDesc = new tcLabel("Policy Description", 4);
   private tcLookupField dfsPofValue = new tcLookupField();
   private tcTextField dfsQuery = new tcTextField();
   private tcCheckBox cbRequest = new tcCheckBox();
   private tcLabel lbRequest = new tcLabel("Provision using Request", 4);

   /**
    * Unlike the other constructor, this one never calls setInitComplete, whether or not jbInit
    * succeeds.
    */
   public tcfrmUsrPolicy() {
      try {
         this.jbInit();
      }
      catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Marks initialization complete only after jbInit returns, and sets it false explicitly when
    * jbInit throws.
    */
   public tcfrmUsrPolicy(tcBaseForm poBaseForm) {
      super(poBaseForm);
      try {
         this.jbInit();
         this.setInitComplete(true);
      }
      catch (Exception e) {
         e.printStackTrace();
         this.setInitComplete(false);
      }

   }

   private void jbInit() throws Exception {
      this.setQueryString(
            "select pol_key, pol_description, pol_name, pol_request"
            + ", pol_note, pol_rowver from pol ");
      // Widths, captions and names are parallel: 70 for pol_key, 150 each for pol_name and
      // pol_description; pol_request and pol_note are selected but not shown in the grid.
      this.setColumnWidths(new int[] {70, 150, 150});
      this.setColumnCaptions(new String[] {"Policy Key", "Policy Name",
                             "Policy Description"});
      this.setColumnNames(new String[] {"pol_key", "pol_name",
                          "pol_description"});
      // pol_key identifies the row and pol_rowver, also selected above, is passed as the rowver
      // column for saves through the data object named next.
      this.setKeyNames(new String[] {"pol_key"});
      this.setRowverNames(new String[] {"pol_rowver"});
      this.setDataObjName("com.selmedor.xl.client.dataobj.tcPOLClient");
      this.setUpFields();
      this.setUpView();
   }

   private void setUpFields() {
      this.dfsPolKey.setColumnName("pol_key");
      this.dfsDesc.setColumnName("pol_description");
      this.dfsDesc.setCaption("Description");
      this.dfsDesc.setRequired(true);
      this.dfsPolName.setColumnName("pol_name");
      this.dfsPolName.setCaption("Policy Name");
      // The lookup lists each existing policy name once; setExistingOnly(false) configures the
      // field not to be limited to those names.
      this.dfsPolName.setLookupQuery("select distinct pol_name from pol");
      this.dfsPolName.setColumnNames(new String[] {"pol_name"});
      this.dfsPolName.setColumnWidths(new int[] {200});
      this.dfsPolName.setColumnCaptions(new String[] {"Policy  Name"});
      this.dfsPolName.setRequired(true);
      this.dfsPolName.setLookupColumnName("pol_name");
      this.dfsPolName.setExistingOnly(false);
      this.cbRequest.setColumnName("pol_request");
      this.cbRequest.setSelectedValue("1");
   }

   private void setUpView() {
      this.mainBox.setTitle("Access Policies");
      this.userInfo.setLayout(this.xYLayout);
      this.userInfo.add(this.lbPolKey, new XYConstraints(43, 5, 90, -1));
      this.userInfo.add(this.dfsPolKey, new XYConstraints(150, 3, 70, -1));
      this.userInfo.add(this.lbPolName, new XYConstraints(43, 32, 90, -1));
      this.userInfo.add(this.dfsPolName, new XYConstraints(150, 30, 130, -1));
      this.userInfo.add(this.lbDesc, new XYConstraints(43, 59, 90, -1));
      this.userInfo.add(this.dfsDesc, new XYConstraints(150, 57, 250, -1));
      this.userInfo.add(this.lbRequest, new XYConstraints(13, 90, 120, -1));
      this.userInfo.add(this.cbRequest, new XYConstraints(150, 90, 30, -1));
      // Both child panels are fully configured before they are placed in the tabs.
      this.setPopPanel();
      this.setPogPanel();
      this.childTablePanel.add("Assigned Objects", this.ioPops);
      this.childTablePanel.add("Assigned Roles", this.ioPog);
      this.setLayout(new BorderLayout());
      // "North" and "Center" are the values of the BorderLayout constants, so the details sit on
      // top and the tabs fill the rest.
      this.mainBox.add(this.userInfo);
      this.add(this.mainBox, "North");
      this.add(this.childTablePanel, "Center");
   }

   /**
    * Object assignments join obj to pop and are keyed by object plus policy. The editors array is
    * parallel to the column names, so obj_name has no editor while pop_denial and
    * pop_revoke_object get check boxes.
    */
   private void setPopPanel() {
      this.ioPops.setQueryString(
            "select pol_key,obj_name,pop.obj_key,pop_denial,pop_revoke_object"
            + ",pop_rowver from obj obj,pop pop where obj.obj_key = pop.obj_key");
      this.ioPops.setColumnNames(new String[] {"obj_name", "pop_denial",
                                 "pop_revoke_object"});
      this.ioPops.setColumnCaptions(new String[] {"Object", "Deny",
                                    "Revoke if no longer applies"});
      this.ioPops.setColumnEditors(new tcDataAware[] {null, new tcCheckBox(),
                                   new tcCheckBox()});
      this.ioPops.setColumnWidths(new int[] {175, 140, 140});
      this.ioPops.setTitle("Processes");
      this.ioPops.setKeyNames(new String[] {"obj_key", "pol_key"});
      this.ioPops.setRowverNames(new String[] {"pop_rowver"});
      this.ioPops.setDataObjName("com.selmedor.xl.client.dataobj.tcPOPClient");
      this.ioPops.setColumnName("pol_key");
      // The picker of unassigned objects skips objects whose obj_type is 'System'; the assigned
      // query repeats the main query string.
      this.ioPops.setUnassignedQuery("select obj_key,obj_name from obj where obj_type!='System'");
      this.ioPops.setAssignedQuery(
            "select pol_key,obj_name,pop.obj_key,pop_denial,pop_revoke_object"
            + ",pop_rowver from obj obj,pop pop where obj.obj_key = pop.obj_key");
      this.ioPops.setColumnNamesAssigned(new String[] {"obj_name"});
      this.ioPops.setColumnNamesUnassigned(new String[] {"obj_name"});
      this.ioPops.setColumnCaptionsAssigned(new String[] {"Assigned Objects"});
      this.ioPops.setColumnCaptionsUnassigned(new String[] {
            "Unassigned Objects"});
      this.ioPops.setColumnWidthsAssigned(new int[] {200});
      this.ioPops.setColumnWidthsUnassigned(new int[] {200});
   }

   /**
    * Role assignments join ugp to pog and are keyed by pol_key plus ugp_key, with edits going
    * through the editor class named below. The assigned query selects the same columns as the main
    * query in a different order, and the unassigned list holds every role.
    */
   private void setPogPanel() {
      this.ioPog.setColumnNames(new String[] {"ugp_name"});
      this.ioPog.setColumnCaptions(new String[] {"Role Name"});
      this.ioPog.setColumnWidths(new int[] {150});
      this.ioPog.setQueryString(
            "select ugp.ugp_key, pog.pol_key, ugp.ugp_name, pog.pog_rowver from ugp ugp"
            + ", pog pog where ugp.ugp_key = pog.ugp_key");
      this.ioPog.setColumnName("pol_key");
      this.ioPog.setColumnNamesAssigned(new String[] {"ugp_name"});
      this.ioPog.setColumnCaptionsAssigned(new String[] {"Role Name"});
      this.ioPog.setColumnWidthsAssigned(new int[] {150});
      this.ioPog.setAssignedQuery(
            "select ugp.ugp_key, ugp.ugp_name, pog.pol_key, pog.pog_rowver from ugp ugp, pog pog "
            + "where ugp.ugp_key = pog.ugp_key");
      this.ioPog.setColumnNamesUnassigned(new String[] {"ugp_name"});
      this.ioPog.setColumnCaptionsUnassigned(new String[] {"Role Name"});
      this.ioPog.setColumnWidthsUnassigned(new int[] {150});
      this.ioPog.setUnassignedQuery("select ugp_key, ugp_name from ugp");
      this.ioPog.setEditorClassName("com.selmedor.xl.client.editors.tcedtPolUgp");
      this.ioPog.setKeyNames(new String[] {"pol_key", "ugp_key"});
      this.ioPog.setRowverNames(new String[] {"pog_rowver"});
      this.ioPog.setTitle("Roles");
   }
}

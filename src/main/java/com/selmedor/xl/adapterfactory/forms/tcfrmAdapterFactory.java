/*
 * Swing form for editing adapter records in the adp table. It binds header fields to the form's
 * data set and shows child tabs for tasks, execution schedule, resources, variables, usage and
 * responses, while keeping a linked evt event row in step with the adapter. The navigation
 * handlers (OnQuery, OnFirst, OnNext and the rest), OnRefresh and dataSetEvent share one refresh
 * sequence: recompute the edit flag and notes state, rebuild the Usage Lookup query for the
 * adapter type, enable the execution checkboxes that type allows, then reload their values from
 * evt. The type code held in the hidden encodedAdapterType field drives most branches, and the
 * codes E, R, T, A and P each select different checkbox rules, usage queries and event packages.
 * Saving stores the adapter row through the superclass first, then adds its return-value variables
 * and finally creates or updates the event row.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.adapterfactory.guibase.tcAdapterTaskTree;
import com.selmedor.xl.client.dataobj.tcADPClient;
import com.selmedor.xl.client.dataobj.tcADVClient;
import com.selmedor.xl.client.dataobj.tcEVTClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAdpUtils;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.dialogs.tcdlgNotes;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class tcfrmAdapterFactory extends tcfrmMain implements tcDataSetListener {
   /**
    * Task rows handed to the task tree. queryForTaskTree loads the top-level tasks into it, and
    * retrieveChildTasks then appends every descendant row after them, depth first.
    */
   private tcDataSet iqTreeTasks = new tcDataSet();
   /**
    * True once the form shows a saved adapter, meaning a non-empty adp_key; setEditFlag and
    * loadForEdit set it. It enables notes, and it lets a checkbox click rewrite the event row at
    * once.
    */
   private boolean ibEditing;
   /**
    * Lookup over the adapter-type values. It shows the decoded text and copies the chosen
    * lkv_encoded value into encodedAdapterType, as wired in jbInit.
    */
   private tcLookupField dfsAdapterType = new tcLookupField();
   private tcLookupLabel lbAdapterType = new tcLookupLabel("Adapter Type");
   /**
    * Bound to adp_key but hidden. loadForEdit writes the key here before it queries.
    */
   private tcDisplayOnlyField dfsAdapterKey = new tcDisplayOnlyField();
   private tcTextField dfsAdapterName = new tcTextField();
   private tcDisplayOnlyField dfsStatus = new tcDisplayOnlyField();
   /**
    * Last Edit and Compile Status are display-only and disabled. Each disabled text colour is set
    * so the text stays readable.
    */
   private tcDisplayOnlyField dfsLastEdit = new tcDisplayOnlyField();
   private tcJTextArea dfsDesc = new tcJTextArea();
   private tcLabel lbAdapterName = new tcLabel("Adapter Name");
   private tcLabel lbStatus = new tcLabel("Compile Status");
   private tcLabel lbLastEdit = new tcLabel("Last Edit");
   private tcLabel lbDesc = new tcLabel("Description");
   /**
    * Build button. When the header fields differ from the stored row it asks for confirmation,
    * then calls createAdapter.
    */
   private tcButton pbCreateAdapter = new tcStateDependentButton("Build",
         tcImageLoader.getIcon("adapter_factory.gif"));
   /**
    * Bound to ADP_DISABLED. Unlike the timing boxes below, it has a column binding.
    */
   private tcCheckBox cbDisabled = new tcCheckBox();
   /**
    * One box per event timing. saveEvtEntry writes their text values into the EVT_PRE_/EVT_POST_
    * columns, loadExecTabFromDB ticks them from those columns, and okayExecutionTabChanged
    * compares them against those columns.
    */
   private tcCheckBox cbPreInsert = new tcCheckBox();
   private tcCheckBox cbPostInsert = new tcCheckBox();
   private tcCheckBox cbPreUpdate = new tcCheckBox();
   private tcCheckBox cbPostUpdate = new tcCheckBox();
   private tcCheckBox cbPreDelete = new tcCheckBox();
   private tcCheckBox cbPostDelete = new tcCheckBox();
   private tcGroupBox gbCheckGroupBox = new tcGroupBox();
   private tcGroupBox mainGroupBox = new tcGroupBox();
   private tcScrollPane ioDescScrollPane = new tcScrollPane();
   private tcPanel panel1 = new tcPanel();
   private tcPanel panel2 = new tcPanel();
   private tcPanel executionPanel = new tcPanel();
   /**
    * Nested tabs under Resources. Java APIs is read-only and Other can be edited.
    */
   tcTabbedPane ioResourceTabs = new tcTabbedPane();
   private tcTabbedPane childTabbedPane = new tcTabbedPane();
   /**
    * Each child table links to the adapter through its adp_key column.
    */
   private tcChildTablePanel tblAdapterVariables = new tcChildTablePanel();
   private tcChildTablePanel tblAdapterUsage = new tcChildTablePanel();
   private tcChildTablePanel tblAdapterSysResources = new tcChildTablePanel();
   private tcChildTablePanel tblAdapterUserResources = new tcChildTablePanel();
   private tcChildTablePanel tblAdapterResponses = new tcChildTablePanel();
   /**
    * Created in the constructor from the parent form, before jbInit places it in the Adapter Tasks
    * tab.
    */
   private tcAdapterTaskTree ioAdapterTaskTree;
   /**
    * Renderers for the six DVT_*_SEQUENCE columns of the Usage Lookup table when the type is not
    * T, A or P.
    */
   private adpCheckBox icbBox1 = new adpCheckBox();
   private adpCheckBox icbBox2 = new adpCheckBox();
   private adpCheckBox icbBox3 = new adpCheckBox();
   private adpCheckBox icbBox4 = new adpCheckBox();
   private adpCheckBox icbBox5 = new adpCheckBox();
   private adpCheckBox icbBox6 = new adpCheckBox();

   public tcfrmAdapterFactory(tcBaseForm poForm) {
      super(poForm);

      try {
         // With ibEditing false, the setNotes call below disables notes until a saved adapter is
         // shown.
         ibEditing = false;
         this.setNotes();
         // The tree must exist before jbInit adds it to the tabbed pane. If any step throws, the
         // exception is printed and setInitComplete(true) is never reached.
         this.ioAdapterTaskTree = new tcAdapterTaskTree(poForm);
         this.jbInit();
         this.setInitComplete(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void OnNotes() {
      try {
         // Reads adp_note for the current row's adp_key, which is placed unquoted into the SQL,
         // and opens the notes dialog with that text.
         tcDataSet moADP = new tcDataSet();
         moADP.setQuery(this.getDatabase(),
               "select adp_note from adp where adp_key = "
                     + this.getDataSet().getString("adp_key"));
         moADP.executeQuery();
         tcdlgNotes dlgNotes = new tcdlgNotes(this.getFormHolder(),
               this.getDatabase(), moADP.getString("adp_note"));
         dlgNotes.isChanged();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void jbInit() throws Exception {
      this.setLayout(new BorderLayout());
      // The table, key, rowver and data-object settings tell the base form how to load and save
      // adp rows. The list query joins lkv and lku on the adapter-type lookup, so each listed row
      // carries its decoded type in LKV_DECODED.
      this.setTableName("adp");
      this.setKeyNames(new String[]{"adp_key"});
      this.setRowverNames(new String[]{"adp_rowver"});
      this.setDataObjName("com.selmedor.xl.client.dataobj.tcADPClient");
      // Registering the form as a data-set listener routes events to dataSetEvent, which refreshes
      // the type-dependent tabs and the task tree.
      this.getDataSet().addDataSetListener(this);
      this.getDataSet().setListenersEnabled(true);
      String qr = "SELECT ADP_KEY, EVT_KEY,ADP_DESCRIPTION, ADP_NAME, LKV_DECODED, ADP_TYPE, ADP_ROWVER,   ADP_DISABLED, ADP_STATUS, ADP_UPDATE, ADP_UPDATEBY FROM ADP, LKV , LKU WHERE LKV.lkv_encoded = adp_type AND LKV.lku_key=LKU.lku_key AND LKU.lku_type_string_key=\'Lookup.Adapter Factory.Adapter Type\'";
      this.setQueryString(qr);
      // Record-list grid columns. The raw ADP_TYPE column is included under the caption Encoded
      // Adapter Type.
      this.setColumnNames(new String[]{"ADP_NAME", "lkv_decoded", "ADP_STATUS",
            "ADP_DISABLED", "ADP_DESCRIPTION", "adp_update", "ADP_TYPE"});
      this.setColumnCaptions(new String[]{"Adapter Name", "Adapter Type",
            "Compile Status", "Disable Adapter", "Description", "Last Edit",
            "Encoded Adapter Type"});
      this.setColumnWidths(new int[]{150, 100, 150, 100, 100, 180, 60, 110,
            100, 0});
      this.cbPreInsert.setText("Pre-Insert");
      this.cbPostInsert.setText("Post-Insert");
      this.cbPreUpdate.setText("Pre-Update");
      this.cbPostUpdate.setText("Post-Update");
      this.cbPreDelete.setText("Pre-Delete");
      this.cbPostDelete.setText("Post-Delete");
      // The name is required here, and it is also checked for uniqueness by isValidAdp and for
      // allowed characters by validateAllASCIIFields.
      this.dfsAdapterName.setColumnName("adp_name");
      this.dfsAdapterName.setRequired(true);
      this.dfsAdapterName.setCaption("Adapter Name");
      this.dfsLastEdit.setColumnName("adp_update");
      this.dfsLastEdit.setEnabled(false);
      this.dfsLastEdit.setDisabledTextColor(Color.black);
      this.dfsAdapterType.setActionCommand("doubleClick");
      this.dfsAdapterType.setFocusListenerEnabled(true);
      this.panel2.setLayout(new BorderLayout());
      this.mainGroupBox.setTitle("Adapter Factory");
      this.mainGroupBox.setLayout(new BorderLayout());
      this.mainGroupBox.add(this.panel1, "North");
      this.mainGroupBox.add(this.panel2, "Center");
      this.add(this.mainGroupBox);
      this.cbDisabled.setText("Disable Adapter");
      this.cbDisabled.setColumnName("ADP_DISABLED");
      this.dfsAdapterKey.setColumnName("adp_key");
      this.dfsStatus.setColumnName("ADP_STATUS");
      this.dfsStatus.setEnabled(false);
      this.dfsStatus.setDisabledTextColor(Color.red);
      this.dfsAdapterKey.setVisible(false);
      // The visible lookup is bound to lkv_decoded and is not the stored type column. The stored
      // code lives in encodedAdapterType.
      this.dfsAdapterType.setColumnName("lkv_decoded");
      this.dfsAdapterType.setColumnWidths(new int[]{350});
      this.dfsAdapterType.setLookupColumnName("lkv_decoded");
      this.dfsAdapterType.setColumnNames(new String[]{"LKV_DECODED"});
      this.dfsAdapterType.setColumnCaptions(new String[]{"Description"});
      // When a lookup row is chosen, its lkv_encoded value is copied into the hidden field bound
      // to ADP_TYPE. The rest of the form reads the type code from that field.
      this.dfsAdapterType.addDataField(this.encodedAdapterType, "lkv_encoded");
      this.encodedAdapterType.setVisible(false);
      this.encodedAdapterType.setColumnName("ADP_TYPE");
      // Lookup rows are the values of the Adapter Type lookup, sorted by their decoded text.
      this.dfsAdapterType
            .setLookupQuery("select lkv_encoded, LKV_DECODED from lku lku, lkv lkv where lkv.lku_key=lku.lku_key and lku.lku_type_string_key=\'Lookup.Adapter Factory.Adapter Type\' order by LKV_DECODED");
      this.dfsAdapterType.setCaption("'Adapter Type'");
      this.dfsAdapterType.setRequired(true);
      this.panel1.add(this.cbDisabled, new XYConstraints(80, 2, -1, -1));
      this.panel1.add(this.pbCreateAdapter, new XYConstraints(400, 0, -1, -1));
      this.pbCreateAdapter.setMnemonic('B');
      this.pbCreateAdapter.setToolTipText("Compile Adapter");
      this.panel1.add(this.lbAdapterName, new XYConstraints(5, 30, 100, -1));
      // 2 is SwingConstants.LEFT, and the same value is used for every label here.
      this.lbAdapterName.setHorizontalAlignment(2);
      this.panel1.add(this.dfsAdapterName, new XYConstraints(80, 30, 150, -1));
      this.panel1.add(this.lbAdapterType, new XYConstraints(5, 55, 100, -1));
      this.lbAdapterType.setHorizontalAlignment(2);
      this.panel1.add(this.dfsAdapterType, new XYConstraints(80, 55, 150, -1));
      this.panel1.add(this.encodedAdapterType, null);
      this.panel1.add(this.lbStatus, new XYConstraints(245, 30, 100, -1));
      this.lbStatus.setHorizontalAlignment(2);
      this.panel1.add(this.dfsStatus, new XYConstraints(325, 30, 153, -1));
      this.panel1.add(this.lbLastEdit, new XYConstraints(245, 55, 100, -1));
      this.lbLastEdit.setHorizontalAlignment(2);
      this.panel1.add(this.dfsLastEdit, new XYConstraints(325, 55, 153, -1));
      this.dfsDesc.setColumnName("ADP_DESCRIPTION");
      this.dfsDesc.setRequired(true);
      this.dfsDesc.setCaption("Description");
      // The description area sits inside the scroll pane, which is placed 400 wide by 40 high.
      this.ioDescScrollPane.add(this.dfsDesc);
      this.panel1.add(this.lbDesc, new XYConstraints(5, 80, 100, -1));
      this.lbDesc.setHorizontalAlignment(2);
      this.panel1.add(this.ioDescScrollPane, new XYConstraints(80, 80, 400, 40));
      // Fixes the group box's preferred size at the value computed from the components added so
      // far.
      Dimension preferredSize = this.mainGroupBox.getPreferredSize();
      this.mainGroupBox.setPreferredSize(preferredSize);
      // The Variables tab edits adv rows through a separate editor class. Its query hides the
      // plain return-value variable and loop variables, but the two key return-value variables
      // created for type A still appear.
      this.tblAdapterVariables
            .setEditorClassName("com.selmedor.xl.adapterfactory.editors.tcedtAdpAdv");
      this.tblAdapterVariables.setColumnName("adp_key");
      this.tblAdapterVariables.setColumnNames(new String[]{"ADV_NAME",
            "ADV_DATA_TYPE", "ADV_MAP_TO", "ADV_DESC"});
      this.tblAdapterVariables
            .setColumnCaptions(new String[]{"Name", "Type", "Mapped As",
                  "Description"});
      this.tblAdapterVariables.setColumnWidths(new int[]{120, 75, 120, 120});
      this.tblAdapterVariables
            .setQueryString("SELECT ADV.ADV_FINAL,ADV.ADV_FIELD_LENGTH,ADV.ADV_KEY, ADV.ADP_KEY, ADV.SVD_KEY, ADV.ADV_NAME, ADV_MAP_TO,ADV_MAP_QUALIFIER,ADV_MAP_VALUE,ADV_MAP_TO,ADV_MAP_QUALIFIER,ADP.ADP_TYPE, ADV.ADV_DATA_TYPE, ADV.ADV_DESC, ADV.ADV_UPDATE, ADV.ADV_UPDATEBY, ADV.ADV_ROWVER, ADV.ADV_NOTE FROM adv adv, adp adp WHERE adv.adp_key=adp.adp_key and adv.adv_name !=\'Adapter return value\' and ( adv.adv_map_to != \'Loop Variable\' or adv.adv_map_to is null)");
      // Clicking either key return-value row clears the selection, so those generated variables
      // are not left selected in the table.
      this.tblAdapterVariables.getTable().addRowSelectionListener(
            new tcRowSelectionListener() {
               public void rowSelected(int pnRow) {
               }

               public void rowClicked(int pnRow) {
                  try {
                     if (tcfrmAdapterFactory.this.tblAdapterVariables
                           .getTableDataSet().getString("adv_name")
                           .equals("Adapter return value for key type")
                           || tcfrmAdapterFactory.this.tblAdapterVariables
                           .getTableDataSet().getString("adv_name")
                           .equals("Adapter return value for key"))
                        tcfrmAdapterFactory.this.tblAdapterVariables.getTable()
                              .clearSelection();
                  } catch (Exception e) {
                     // A failure to read the clicked row's name is only printed, and the selection
                     // stays.
                     e.printStackTrace();
                  }

               }
            });
      // The Execution Schedule tab holds the six timing boxes in a two-column grid: pre on the
      // left, post on the right, with rows for insert, update and delete.
      this.executionPanel.setLayout(new BorderLayout());
      this.gbCheckGroupBox.setTitle("Allowable Execution Time");
      this.executionPanel.add(this.gbCheckGroupBox);
      this.gbCheckGroupBox.add(this.cbPreInsert, new XYConstraints(10, 5, 100,
            -1));
      this.gbCheckGroupBox.add(this.cbPostInsert, new XYConstraints(130, 5,
            100, -1));
      this.gbCheckGroupBox.add(this.cbPreUpdate, new XYConstraints(10, 45, 100,
            -1));
      this.gbCheckGroupBox.add(this.cbPostUpdate, new XYConstraints(130, 45,
            100, -1));
      this.gbCheckGroupBox.add(this.cbPreDelete, new XYConstraints(10, 85, 100,
            -1));
      this.gbCheckGroupBox.add(this.cbPostDelete, new XYConstraints(130, 85,
            100, -1));
      // Usage Lookup is read-only. setUsageLookupQuery sets its query and columns per adapter
      // type.
      this.tblAdapterUsage.setAdditionAllowed(false);
      this.tblAdapterUsage.setDeletionAllowed(false);
      this.tblAdapterUsage.setColumnName("adp_key");
      // Responses edit ars rows joined to sta for the status text, using a composite key of
      // ars_key and adp_key. The tab starts disabled, and dataSetEvent enables it only for type T.
      this.tblAdapterResponses.setColumnName("adp_key");
      this.tblAdapterResponses
            .setQueryString("select adp_key, ars_key, ars_code_name, ars_desc, ars.sta_key, sta_status, ars_rowver FROM ars ars, sta sta where ars.sta_key = sta.sta_key");
      this.tblAdapterResponses.setColumnNames(new String[]{"ars_code_name",
            "ars_desc", "sta_status"});
      this.tblAdapterResponses.setColumnCaptions(new String[]{"Code Name",
            "Description", "Status"});
      this.tblAdapterResponses.setColumnWidths(new int[]{100, 200, 80});
      this.tblAdapterResponses
            .setColumnEditors(this.getArsColumnEditors());
      this.tblAdapterResponses
            .setDataObjName("com.selmedor.xl.client.dataobj.tcARSClient");
      this.tblAdapterResponses
            .setKeyNames(new String[]{"ars_key", "adp_key"});
      this.tblAdapterResponses.setRowverNames(new String[]{"ars_rowver"});
      // Java APIs lists, read-only, the distinct class and jar names found through the adapter's
      // tasks (adt joined to adj).
      this.tblAdapterSysResources.setAdditionAllowed(false);
      this.tblAdapterSysResources.setDeletionAllowed(false);
      this.tblAdapterSysResources.setColumnName("adp_key");
      String sQuery = "select distinct adp.adp_key, adj_api_name, adj_jar_file from adp adp, adt adt, adj adj where adj.adt_key = adt.adt_key and adt.adp_key = adp.adp_key";
      this.tblAdapterSysResources.setQueryString(sQuery);
      this.tblAdapterSysResources.setColumnNames(new String[]{"adj_api_name",
            "adj_jar_file"});
      this.tblAdapterSysResources.setColumnCaptions(new String[]{"Class Name",
            "Jar File"});
      this.tblAdapterSysResources.setColumnWidths(new int[]{200, 150, 100});
      // Other lists the adapter's res rows and allows additions and deletions through its own
      // editor class.
      this.tblAdapterUserResources
            .setEditorClassName("com.selmedor.xl.adapterfactory.editors.tcedtAdpRes");
      this.tblAdapterUserResources.setAdditionAllowed(true);
      this.tblAdapterUserResources.setDeletionAllowed(true);
      this.tblAdapterUserResources.setColumnName("adp_key");
      sQuery = "select  adp.adp_key, res.res_key, res.res_file, res.res_dir, res.res_desc, res.res_rowver from res res, adp adp where res.adp_key = adp.adp_key";
      this.tblAdapterUserResources.setQueryString(sQuery);
      this.tblAdapterUserResources.setColumnNames(new String[]{"res_file",
            "res_dir", "res_desc"});
      this.tblAdapterUserResources.setColumnCaptions(new String[]{"File Name",
            "Directory", "Description"});
      this.tblAdapterUserResources.setColumnWidths(new int[]{200, 150, 100});
      this.pbCreateAdapter.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (tcfrmAdapterFactory.this.areUnsavedChanges()) {
               String sMsg = "This form contains unsaved changes. Continue with build ?";
               // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. A result
               // of 1 (No) cancels the build, while Yes or closing the dialog goes ahead.
               if (JOptionPane.showOptionDialog(
                     tcfrmAdapterFactory.this.getFrame(), sMsg, "Message", 0,
                     3, null, null, null) == 1)
                  return;
            }

            // The wait cursor is reset after createAdapter returns. createAdapter catches its own
            // exceptions, so the reset is reached on failure too.
            tcfrmAdapterFactory.this.setWaitCursor(true);
            tcfrmAdapterFactory.this.createAdapter();
            tcfrmAdapterFactory.this.setWaitCursor(false);
         }
      });
      // Each timing box passes its state token to updateExecuteTime. The token names the timing
      // that validateExecutionTab checks against existing dvt mappings.
      this.cbPreInsert.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPreInsert, "PREINSERT");
         }
      });
      this.cbPostInsert.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPostInsert, "POSTINSERT");
         }
      });
      this.cbPreUpdate.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPreUpdate, "PREUPDATE");
         }
      });
      this.cbPostUpdate.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPostUpdate, "POSTUPDATE");
         }
      });
      this.cbPreDelete.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPreDelete, "PREDELETE");
         }
      });
      this.cbPostDelete.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            tcfrmAdapterFactory.this.updateExecuteTime(
                  tcfrmAdapterFactory.this.cbPostDelete, "POSTDELETE");
         }
      });
      // Leaving the type lookup runs adpTypeFocusLost, which checks for usage conflicts and
      // re-enables checkboxes for the new type.
      FocusAdapter focus = new FocusAdapter() {
         public void focusLost(FocusEvent e) {
            tcfrmAdapterFactory.this.adpTypeFocusLost(e);
         }
      };
      this.dfsAdapterType.addFocusListener(focus);
      this.panel2.add(this.childTabbedPane);
      // Tab order is Adapter Tasks, Execution Schedule, Resources, Variable List, Usage Lookup and
      // Responses. Lookups elsewhere go by tab title, not index.
      this.childTabbedPane.add(this.ioAdapterTaskTree, "Adapter Tasks");
      this.childTabbedPane.add(this.executionPanel, "Execution Schedule");
      this.childTabbedPane.add(this.ioResourceTabs, "Resources");
      this.childTabbedPane.add(this.tblAdapterVariables, "Variable List");
      this.childTabbedPane.add(this.tblAdapterUsage, "Usage Lookup");
      this.ioResourceTabs.add(this.tblAdapterSysResources, "Java APIs");
      this.ioResourceTabs.add(this.tblAdapterUserResources, "Other");
      this.childTabbedPane.add(this.tblAdapterResponses, "Responses");
      // Responses starts disabled, and dataSetEvent turns it on only for type T.
      int resInx = this.childTabbedPane.indexOfTab("Responses");
      this.childTabbedPane.setEnabledAt(resInx, false);
   }

   private tcDataAware[] getArsColumnEditors() {
      tcTextField dfsArsCode = new tcTextField();
      tcLookupField dfsArsStatus = new tcLookupField();
      tcTextField dfsArsDesc = new tcTextField();
      tcTextField dfhsArsStaKey = new tcTextField();
      dfsArsCode.setColumnName("ars_code_name");
      dfsArsCode.setCaption("Response Code");
      dfsArsCode.setRequired(true);
      // The status lookup copies the chosen row's sta_key into dfhsArsStaKey, so the ars row
      // stores the key while the grid shows sta_status.
      dfhsArsStaKey.setColumnName("sta_key");
      dfsArsDesc.setColumnName("ars_desc");
      dfsArsStatus.setLookupQuery("SELECT sta_status, sta_bucket, sta_key FROM sta");
      dfsArsStatus.setLookupColumnName("sta_status");
      dfsArsStatus.setColumnNames(new String[]{"sta_status", "sta_bucket"});
      dfsArsStatus.setColumnCaptions(new String[]{"Status", "Bucket"});
      dfsArsStatus.setColumnWidths(new int[]{50, 80});
      dfsArsStatus.setColumnName("sta_status");
      dfsArsStatus.addDataField(dfhsArsStaKey, "sta_key");
      dfsArsStatus.setRequired(true);
      dfsArsStatus.setCaption("Status");
      // The three displayed column editors come first, in column order, followed by the sta_key
      // field.
      return new tcDataAware[]{dfsArsCode, dfsArsDesc, dfsArsStatus, dfhsArsStaKey};
   }

   public void loadForEdit(String psAdpKey, String psAdpName) {
      // Seeds the key and name into their bound fields and marks the form as editing, then runs
      // OnQuery. Its setEditFlag recomputes ibEditing from the queried row.
      this.dfsAdapterKey.setTextValue(psAdpKey);
      this.dfsAdapterName.setTextValue(psAdpName);
      this.ibEditing = true;
      this.OnQuery();
   }

   private void adpTypeFocusLost(FocusEvent e) {
      try {
         // Temporary focus loss, as when another window takes focus, is ignored, so only a real
         // move out of the field checks the type.
         if (e.isTemporary()) {
            return;
         }

         // The data set still holds the stored (old) type, while the hidden field holds the type
         // just picked.
         String sCurrentType = this.getDataSet().getString("adp_type");
         String sNewType = this.encodedAdapterType.getText();
         // On a conflict the pick is undone. The lookup text is reset to Task Assignment when the
         // stored code ends with A, or else to the stored decoded text; the hidden code is
         // restored, and focus returns to the field.
         if (this.isUsageConflict(sCurrentType, sNewType)) {
            String sErrMsg = "Adapter Type cannot be changed because this adapter is already in use. \nSee the Usage Tab to determine source of conflict.\n";
            new tcErrorDialog(this.getFrame(), sErrMsg);
            if (sCurrentType.endsWith("A")) {
               this.dfsAdapterType.setTextValue("Task Assignment");
            } else {
               this.dfsAdapterType.setTextValue(this.getDataSet().getString("lkv_decoded"));
            }
            this.encodedAdapterType.setTextValue(sCurrentType);

            this.dfsAdapterType.requestFocus();
            return;
         }

         // With no conflict, checkbox enablement follows the new code at once, before the record
         // is saved.
         this.setExecTabAndCheckBoxes(this.encodedAdapterType.getText());
      } catch (Exception e1) {
      }

   }

   public void createAdapter() {
      try {
         // An empty adp_key means the row was never saved, so there is nothing to build.
         if (this.getDataSet().getString("adp_key").equals("")) {
            return;
         }

         // Builds an adp data object for the current key and row version, sets adp_build to 1 and
         // saves it through tcDataObjectHandler. OnRefresh then reloads the row and the
         // type-dependent tabs.
         tcADPClient moADP = new tcADPClient(this.getDataSet(), this
               .getDataSet().getString("adp_key"), this.getDataSet()
               .getByteArray("adp_rowver"));
         moADP.setString("adp_build", "1");
         tcDataObjectHandler.save(this.getFormHolder(), moADP);
         this.OnRefresh();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public boolean isValidAdp() {
      if (!this.validateAdapter()) {
         return false;
      } else {
         try {
            // Rejects a name used by another adapter: any adp row with the same trimmed name but a
            // different adp_key fails. For an unsaved adapter with an empty key, any match fails.
            // Quotes in the name are doubled for the SQL literal.
            tcDataSet qds = new tcDataSet();
            qds.setQuery(this.getDatabase(),
                  "SELECT adp_key FROM adp WHERE adp_name=\'"
                        + this.dfsAdapterName.getTextValue().trim().replace("'", "''") + "\'");
            qds.executeQuery();

            String sName;
            for (int i = 0; i < qds.getRowCount(); ++i) {
               qds.goToRow(i);
               sName = qds.getString("adp_key").trim();
               if (!sName.equals(this.getDataSet().getString("adp_key").trim())) {
                  new tcErrorDialog(
                        this.getFrame(),
                        "Adapter name conflicts with an existing adapter. Please rename.");
                  return false;
               }
            }

            // Also checks the event name derived by tcAdpUtils.getName against evt. An event with
            // that name but a different evt_key from this adapter's is a conflict.
            sName = tcAdpUtils.getName("adp", this.dfsAdapterName
                  .getTextValue().trim());
            qds.setQuery(this.getDatabase(),
                  "SELECT evt_key FROM evt WHERE evt_name=\'" + sName.replace("'", "''") + "\'");
            qds.executeQuery();

            for (int i = 0; i < qds.getRowCount(); ++i) {
               qds.goToRow(i);
               String sEvtKey = qds.getString("evt_key").trim();
               if (!sEvtKey.equals(this.getDataSet().getString("evt_key").trim())) {
                  new tcErrorDialog(
                        this.getFrame(),
                        "Adapter name conflicts with an existing adapter. Please rename.");
                  return false;
               }
            }

            return true;
         } catch (Exception e) {
            e.printStackTrace();
            return true;
         }
      }
   }

   private void saveEvtEntry() {
      try {
         boolean bEventKeyExists = false;
         tcEVTClient ioEvt = null;
         // The type comes from the data set's ADP_TYPE, and the event name comes from the name
         // field's current text.
         String isType = this.getDataSet().getString("ADP_TYPE");
         String isAdapterName = this.dfsAdapterName.getTextValue().toUpperCase();
         String isName = "adp";

         // The event name is "adp" followed by the upper-cased adapter name without spaces.
         StringTokenizer st;
         // The loop body is empty because the update clause appends each token. Example: the name
         // "my adapter" becomes MY ADAPTER, which yields the event name adpMYADAPTER.
         for (st = new StringTokenizer(isAdapterName, " "); st.hasMoreTokens(); isName = isName
               .concat(st.nextToken())) {
            ;
         }

         // Without an evt_key a new event object is built with an empty key and an empty row
         // version. Otherwise the stored evt_rowver is fetched first, so the object carries the
         // current version.
         if (this.getDataSet().getString("evt_key") == null
               || this.getDataSet().getString("evt_key").equals("")) {
            bEventKeyExists = false;
            ioEvt = new tcEVTClient(this.getDataSet(), "", new byte[0]);
         } else {
            bEventKeyExists = true;
            tcDataSet qds = new tcDataSet();
            qds.setQuery(this.getDatabase(),
                  "SELECT evt_rowver FROM evt WHERE evt_key="
                        + this.getDataSet().getSqlText("evt_key"));
            qds.executeQuery();
            ioEvt = new tcEVTClient(this.getDataSet(), this.getDataSet()
                  .getString("evt_key"), qds.getByteArray("evt_rowver"));
         }

         ioEvt.setString("evt_name", isName);
         // Type E takes all six flags from the checkboxes. R keeps only pre-insert and pre-update
         // from them and writes 0 for the rest. T and A always write post-insert and post-update
         // only. P sets the package and no flags.
         if (isType.equalsIgnoreCase("E")) {
            ioEvt.setString("evt_package",
                  "com.selmedor.xl.adapterGlue");
            ioEvt.setString("EVT_PRE_INSERT", this.cbPreInsert.getTextValue());
            ioEvt.setString("EVT_POST_INSERT", this.cbPostInsert.getTextValue());
            ioEvt.setString("EVT_PRE_UPDATE", this.cbPreUpdate.getTextValue());
            ioEvt.setString("EVT_POST_UPDATE", this.cbPostUpdate.getTextValue());
            ioEvt.setString("EVT_PRE_DELETE", this.cbPreDelete.getTextValue());
            ioEvt.setString("EVT_POST_DELETE", this.cbPostDelete.getTextValue());
         } else if (isType.equalsIgnoreCase("R")) {
            ioEvt.setString("evt_package",
                  "com.selmedor.xl.adapterGlue");
            ioEvt.setString("EVT_PRE_INSERT", this.cbPreInsert.getTextValue());
            ioEvt.setString("EVT_POST_INSERT", "0");
            ioEvt.setString("EVT_PRE_UPDATE", this.cbPreUpdate.getTextValue());
            ioEvt.setString("EVT_POST_UPDATE", "0");
            ioEvt.setString("EVT_PRE_DELETE", "0");
            ioEvt.setString("EVT_POST_DELETE", "0");
         } else if (isType.equalsIgnoreCase("T") || isType.equalsIgnoreCase("A")) {
            ioEvt.setString("evt_package",
                  "com.selmedor.xl.adapterGlue.ScheduleItemEvents");
            ioEvt.setString("EVT_PRE_INSERT", "0");
            ioEvt.setString("EVT_POST_INSERT", "1");
            ioEvt.setString("EVT_PRE_UPDATE", "0");
            ioEvt.setString("EVT_POST_UPDATE", "1");
            ioEvt.setString("EVT_PRE_DELETE", "0");
            ioEvt.setString("EVT_POST_DELETE", "0");
         } else if (isType.equalsIgnoreCase("P")) {
            ioEvt.setString("evt_package",
                  "com.selmedor.xl.dataobj.rulegenerators");
         }

         // Only a newly created event is linked back to the adapter. The adp object, built over an
         // empty result set (WHERE 1=2), gets the new evt_key, or gets a System Error status when
         // the event save failed. The fresh adp_rowver is then copied into the form's data set for
         // later saves.
         boolean bEvtSaveOk = ioEvt.save();
         if (!bEventKeyExists) {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(this.getDatabase(), "SELECT * FROM act WHERE 1=2");
            qds.executeQuery();
            tcADPClient ioAdp = new tcADPClient(qds, this.getDataSet()
                  .getString("adp_key"), this.getDataSet().getByteArray(
                  "adp_rowver"));
            if (!bEvtSaveOk) {
               ioAdp.setString("adp_status", "System Error. See Notes");
            } else {
               ioAdp.setString("evt_key", ioEvt.getString("evt_key"));
            }

            ioAdp.save();
            this.getDataSet().setByteArray("adp_rowver",
                  ioAdp.getByteArray("adp_rowver"));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void saveAdvKeyValueEntry() {
      try {
         tcDataSet qds = new tcDataSet();
         // Runs only when neither key return-value variable exists yet for this adapter. If either
         // one is present nothing is added, so repeated saves add no duplicates.
         String query = "SELECT * FROM adv WHERE adp_key="
               + this.getDataSet().getSqlText("adp_key")
               + " and ( adv_name = \'Adapter return value for key\' or adv_name = \'Adapter return value for key type\' )";
         qds.setQuery(this.getDatabase(), query);
         qds.executeQuery();
         if (qds.getRowCount() > 0) {
            return;
         }

         // Two adv rows, key type first and then key, are each created with an empty key and row
         // version, typed Object and mapped as Set at runtime.
         tcADVClient ioAdv = new tcADVClient(qds, "",
               this.getDataSet().getString("adp_key"), new byte[0]);
         ioAdv.setString("ADV_NAME", "Adapter return value for key type");
         ioAdv.setString("ADV_DATA_TYPE", "Object");
         ioAdv.setString("ADV_DESC", "Return variable for key type");
         ioAdv.setString("ADV_DISPLAY_VALUE",
               "Return variable for Key type");
         ioAdv.setString("ADV_MAP_TO", "Set at runtime");
         ioAdv.save();
         ioAdv = new tcADVClient(qds, "", this.getDataSet().getString(
               "adp_key"), new byte[0]);
         ioAdv.setString("ADV_NAME", "Adapter return value for key");
         ioAdv.setString("ADV_DATA_TYPE", "Object");
         ioAdv.setString("ADV_DESC", "Return variable for key");
         ioAdv.setString("ADV_DISPLAY_VALUE", "Return variable for Key");
         ioAdv.setString("ADV_MAP_TO", "Set at runtime");
         ioAdv.save();
      } catch (Exception e) {
      }

   }

   private void saveAdvReturnVariableEntry() {
      try {
         // Adds the plain Adapter return value variable once per adapter. When it already exists,
         // diagnostics are printed to standard error and nothing is saved.
         tcDataSet qds = new tcDataSet();
         qds.setQuery(this.getDatabase(), "SELECT * FROM adv WHERE adp_key="
               + this.getDataSet().getSqlText("adp_key")
               + " and adv_name = \'Adapter return value\'");
         qds.executeQuery();
         if (qds.getRowCount() > 0) {
            System.err.println("Count > 0");

            for (int i = 0; i < qds.getRowCount(); ++i) {
               System.err.println("adv_key="
                     + qds.getSqlText("adv_key"));
            }

            return;
         }

         System.err.println("Saving Adapter Return Value entry");
         // This variable sets no ADV_MAP_TO, and the Variables tab query leaves it out by name.
         qds = new tcDataSet();
         qds.setQuery(this.getDatabase(), "SELECT * FROM act WHERE 1=2");
         qds.executeQuery();
         tcADVClient ioAdv = new tcADVClient(qds, "", this.getDataSet()
               .getString("adp_key"), new byte[0]);
         ioAdv.setString("ADV_NAME", "Adapter return value");
         ioAdv.setString("ADV_DATA_TYPE", "Object");
         ioAdv.setString("ADV_DESC", "Return variable");
         ioAdv.setString("ADV_DISPLAY_VALUE", "Return variable");
         ioAdv.save();
      } catch (Exception e) {
         System.err.println("Exception");
         e.printStackTrace();
      }

   }

   public void OnSave() {
      // Name uniqueness is checked first and then the character rules. The usage query is
      // refreshed for the current type even when the character rules fail.
      if (this.isValidAdp()) {
         boolean mbSave = true;
         mbSave = this.validateAllASCIIFields();
         this.setUsageLookupQuery(this.encodedAdapterType.getText());
         if (mbSave) {
            try {
               // After the base save a non-empty adp_key is required, and without it the follow-up
               // writes are skipped.
               super.OnSave();
               if (this.getDataSet().getString("adp_key").equals("")
                     || this.getDataSet().getString("adp_key") == null) {
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Only type A gets the two key return-value variables. Every adapter that reaches this
            // point gets the plain return variable and its event row, and the checkboxes are then
            // reloaded from evt.
            if (this.encodedAdapterType.getText().equalsIgnoreCase("A")) {
               this.saveAdvKeyValueEntry();
            }

            this.saveAdvReturnVariableEntry();
            this.saveEvtEntry();
            this.loadExecTabFromDB(this.encodedAdapterType.getText());
         }
      }
   }

   private boolean validateAllASCIIFields() {
      // The name must pass the Java file-name check and the type text the ASCII check. Each
      // failure shows its own dialog (message type 0 is ERROR_MESSAGE) and returns false.
      boolean bVerifyName = tcValidateString.validateJavaFileName(this.dfsAdapterName
            .getText());
      boolean bVerifyType = tcValidateString
            .validateASCIIString(this.dfsAdapterType.getText());
      // A blank name is reported on its own and fails.
      if (this.dfsAdapterName.getText().trim().length() > 0
            && this.dfsAdapterName.getText() != null) {
         if (!bVerifyName) {
            JOptionPane.showMessageDialog(this,
                  "Only English Characters/Numbers/WhiteSpaces/Underscore" +
                  " is allowed for Adapter Name", "Message", 0);
            return bVerifyName && bVerifyType;
         }

         if (!bVerifyType) {
            JOptionPane.showMessageDialog(this,
                  "Only English Characters are allowed for Type and Compile" +
                  " Status Field", "Message", 0);
            return bVerifyName && bVerifyType;
         }

         boolean bVerifyResponse = true;

         // Every response row's code and status must be ASCII, and the scan stops at the first bad
         // row. Listeners on the response data set are switched off while its cursor moves and
         // switched back on afterwards.
         try {
            tcDataSet dataSet = this.tblAdapterResponses.getTableDataSet();
            dataSet.setListenersEnabled(false);
            dataSet.goToRow(0);
            int iRow = 0;

            while (iRow < dataSet.getRowCount()) {
               synchronized (this) {
                  dataSet.goToRow(iRow);
                  bVerifyResponse = this.validateResponse(dataSet.getString("ars_code_name"),
                        dataSet.getString("sta_status"));
                  if (!bVerifyResponse) {
                     JOptionPane.showMessageDialog(this,
                        "Only English Characters are allowed for Code and Status Fields",
                        "Message", 0);
                     break;
                  }
               }

               ++iRow;
            }

            dataSet.setListenersEnabled(true);
         } catch (tcDataSetException e) {
            e.printStackTrace();
         }

         return bVerifyName && bVerifyType && bVerifyResponse;
      } else {
         JOptionPane.showMessageDialog(this, "Provide a value for Adapter Name",
               "Message", 0);
         return false;
      }
   }

   private boolean validateResponse(String psCode, String psStatus) {
      // Both the code and the status must pass the ASCII check.
      boolean bVerifyCode = tcValidateString.validateASCIIString(psCode);
      boolean bVerifyStatus = tcValidateString.validateASCIIString(psStatus);
      return bVerifyCode && bVerifyStatus;
   }

   public void OnNew() {
      super.OnNew();
      this.setEditFlag();
      this.setNotes();

      try {
         // The token New disables the Execution Schedule tab and every box, giving a fresh record
         // all timings off.
         this.setExecTabAndCheckBoxes("New");
         // The task tree is detached from any adapter and emptied.
         this.ioAdapterTaskTree.setAdapterKey((String) null);
         this.ioAdapterTaskTree.clearAll();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void OnQuery() {
      super.OnQuery();
      this.setEditFlag();
      this.setNotes();
      // The task tree is rebuilt from the queried row before the type-dependent refresh.
      this.queryForTaskTree();

      try {
         // The usage query uses the stored adp_type, while checkbox state uses the hidden field's
         // code.
         this.setUsageLookupQuery(this.getDataSet().getString("adp_type"));
         this.setExecTabAndCheckBoxes(this.encodedAdapterType.getText());
         this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
      } catch (Exception e) {
      }

   }

   public void OnDelete() {
      // After the base delete, OnRefresh reloads the data and resets the type-dependent controls.
      super.OnDelete();
      this.OnRefresh();
   }

   public void OnRefresh() {
      // Type-dependent controls are set from the hidden field before the base refresh reloads the
      // data. The edit flag and notes follow the reload.
      this.setUsageLookupQuery(this.encodedAdapterType.getText());
      this.setExecTabAndCheckBoxes(this.encodedAdapterType.getText());
      this.loadExecTabFromDB(this.encodedAdapterType.getText());
      super.OnRefresh();
      this.setEditFlag();
      this.setNotes();
   }

   public void OnFirst() {
      super.OnFirst();
      this.setEditFlag();
      this.setNotes();
      // OnNext, OnPrevious and OnLast repeat this sequence: edit flag and notes from the new row,
      // then usage query, checkbox enablement and stored checkbox values.
      this.setUsageLookupQuery(this.encodedAdapterType.getText());
      // setExecTabAndCheckBoxes clears every box first, so loadExecTabFromDB must run after it to
      // show the stored timings.
      this.setExecTabAndCheckBoxes(this.encodedAdapterType.getTextValue());
      this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
   }

   public void OnNext() {
      super.OnNext();
      this.setEditFlag();
      this.setNotes();
      this.setUsageLookupQuery(this.encodedAdapterType.getText());
      this.setExecTabAndCheckBoxes(this.encodedAdapterType.getTextValue());
      this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
   }

   public void OnPrevious() {
      super.OnPrevious();
      this.setEditFlag();
      this.setNotes();
      this.setUsageLookupQuery(this.encodedAdapterType.getText());
      this.setExecTabAndCheckBoxes(this.encodedAdapterType.getTextValue());
      this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
   }

   public void OnLast() {
      super.OnLast();
      this.setEditFlag();
      this.setNotes();
      this.setUsageLookupQuery(this.encodedAdapterType.getText());
      this.setExecTabAndCheckBoxes(this.encodedAdapterType.getTextValue());
      this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
   }

   public boolean okayToClose() {
      return true;
   }

   public boolean okayToDelete() {
      // Deletion is refused while the adapter is mapped, and isAdapterMapped shows the reason.
      // Otherwise child-table entry checking is switched off before deletion is allowed.
      if (this.isAdapterMapped()) {
         return false;
      } else {
         this.setCheckChildTableEntries(false);
         return true;
      }
   }

   private int getChildCount(String psParentKey) throws Exception {
      tcDataSet moChildTaskCount = new tcDataSet();
      // Counts adt rows whose adt_parent_key equals the given key. The key is placed into the SQL
      // unquoted.
      moChildTaskCount.setQuery(this.getDatabase(),
            "SELECT COUNT(*) as ChildTaskTotal FROM adt WHERE adt_parent_key="
                  + psParentKey);
      moChildTaskCount.executeQuery();
      return moChildTaskCount.getInt("ChildTaskTotal");
   }

   private void retrieveChildTasks(String psParentKey) {
      try {
         tcDataSet qChildTasks = new tcDataSet();
         qChildTasks.setQuery(this.getDatabase(),
               "SELECT adp_type,adt.adp_key,adt_key,adt_parent_key, adt_sequence, adt_name, ADT_TYPE, ADT_ROWVER,ADT_UPDATE,ADT_UPDATEBY  FROM adt adt, adp adp WHERE adt.adp_key=adp.adp_key AND adt_parent_key="
                     + psParentKey + " order by adt_sequence");
         qChildTasks.executeQuery();

         // Each child row is appended at the end of iqTreeTasks with its columns copied by
         // position. The select list here must keep the same column order as the one in
         // queryForTaskTree.
         for (int x = 0; x < qChildTasks.getRowCount(); ++x) {
            qChildTasks.goToRow(x);
            int nTaskCount = this.iqTreeTasks.getRowCount();
            this.iqTreeTasks.insertRow(nTaskCount++);

            for (int colIndex = 0; colIndex < this.iqTreeTasks
                  .getColumnCount(); colIndex++) {
               this.iqTreeTasks.setString(colIndex,
                     qChildTasks.getString(colIndex));
            }

            // Recursion goes depth first. Example: top tasks 1 and 2, with 3 a child of 1 and 4 a
            // child of 3, give rows 1, 2, 3, 4, because both top rows are loaded before any
            // children are appended.
            if (this.getChildCount(qChildTasks.getString("adt_key")) > 0) {
               this.retrieveChildTasks(qChildTasks.getString("adt_key"));
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void queryForTaskTree() {
      try {
         this.iqTreeTasks
               .setQuery(
                     this.getDatabase(),
                     "select adp_type,adt.adp_key,adt_key, adt_parent_key, adt_sequence, adt_name, ADT_TYPE, ADT_ROWVER,ADT_UPDATE,ADT_UPDATEBY from adt adt, adp adp where adt.adp_key=adp.adp_key AND adt.adp_key="
                           + this.getDataSet().getSqlText("adp_key")
                           + " AND ADT_PARENT_KEY IS NULL ORDER BY adt.adt_sequence");
         this.iqTreeTasks.executeQuery();
         // The row count is taken before children are appended, so the loop visits only the
         // top-level tasks.
         int nRowCount = this.iqTreeTasks.getRowCount();

         for (int x = 0; x < nRowCount; ++x) {
            this.iqTreeTasks.goToRow(x);
            this.retrieveChildTasks(this.iqTreeTasks.getString("adt_key"));
         }

         // The tree receives the adapter key, the flattened rows and the adapter name as its root
         // label, then redraws.
         this.ioAdapterTaskTree.setAdapterKey(this.getDataSet().getString(
               "adp_key"));
         this.ioAdapterTaskTree.setDataSet(this.iqTreeTasks);
         this.ioAdapterTaskTree.setRoot(this.getDataSet()
               .getString("adp_name"));
         this.ioAdapterTaskTree.displayTree();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void setUsageLookupQuery(String psAdpType) {
      try {
         String msQuery;
         // There are three layouts. P lists rules (sre, rul, sdk) that use the adapter's event.
         // Types other than T, A and P list data objects mapped through dvt, showing their six
         // sequence columns with the adpCheckBox renderers. T and A list process tasks.
         if (!psAdpType.equalsIgnoreCase("T")
               && !psAdpType.equalsIgnoreCase("A")) {
            if (psAdpType.equalsIgnoreCase("P")) {
               this.tblAdapterUsage.setColumnName("adp_key");
               msQuery = "SELECT adp.adp_key, sdk.sdk_name, sre.sre_sdc_name, rul.rul_name FROM adp adp, sre sre, sdk sdk, rul rul, evt evt WHERE adp.evt_key=evt.evt_key and sre.evt_key = evt.evt_key and sre.rul_key = rul.rul_key and sre.sdk_key = sdk.sdk_key order by sdk.sdk_key";
               this.tblAdapterUsage.setQueryString(msQuery);
               this.tblAdapterUsage.setColumnNames(new String[]{
                     "sdk_name", "sre_sdc_name", "rul_name"});
               this.tblAdapterUsage.setColumnCaptions(new String[]{"SDK Name",
                     "Field Name", "Rule Name"});
               this.tblAdapterUsage.setColumnWidths(new int[]{150, 150, 150});
               // The renderer array has one entry per displayed column.
               this.tblAdapterUsage.setColumnRenderers(new tcDataAware[]{
                     null, null, null});
            } else {
               this.tblAdapterUsage.setColumnName("adp_key");
               this.tblAdapterUsage
                     .setQueryString("select WIN_WINDOW_DESC,adp_key,DOB.DOB_NAME,DVT_PRE_INSERT_SEQUENCE, DVT_POST_INSERT_SEQUENCE, DVT_PRE_UPDATE_SEQUENCE, DVT_POST_UPDATE_SEQUENCE,DVT_PRE_DELETE_SEQUENCE, DVT_POST_DELETE_SEQUENCE FROM dvt dvt, adp adp, dob dob, win win WHERE  dvt.dob_key=dob.dob_key AND dvt.evt_key=adp.evt_key AND win.dob_key=dob.dob_key ORDER BY dob.dob_name");
               this.tblAdapterUsage.setColumnNames(new String[]{
                     "WIN_WINDOW_DESC", "dob_name", "DVT_PRE_INSERT_SEQUENCE",
                     "DVT_POST_INSERT_SEQUENCE", "DVT_PRE_UPDATE_SEQUENCE",
                     "DVT_POST_UPDATE_SEQUENCE", "DVT_PRE_DELETE_SEQUENCE",
                     "DVT_POST_DELETE_SEQUENCE"});
               this.tblAdapterUsage.setColumnCaptions(new String[]{
                     "Form Description", "Data Object", "Pre Insert Seq",
                     "Post Insert Seq", "Pre Update Seq", "Post Update Seq",
                     "Pre Delete Seq", "Post Delete Seq"});
               this.tblAdapterUsage.setColumnWidths(new int[]{175, 150, 100,
                     100, 100, 100, 100, 100});
               this.tblAdapterUsage.setColumnRenderers(new tcDataAware[]{null,
                     null, this.icbBox1, this.icbBox2, this.icbBox3,
                     this.icbBox4, this.icbBox5, this.icbBox6});
            }
         } else {
            this.tblAdapterUsage.setColumnName("adp_key");
            // A reaches mil through rml, while T joins mil on evt_key directly. Both queries pad
            // the six DVT sequence columns with empty strings, but only the process and task names
            // are shown.
            if (psAdpType.equalsIgnoreCase("A")) {
               msQuery = "SELECT adp.adp_key,mil.mil_name, pkg.pkg_name, \'\' as DVT_PRE_INSERT_SEQUENCE,\'\' as DVT_POST_INSERT_SEQUENCE, \'\' as DVT_PRE_UPDATE_SEQUENCE, \'\' as DVT_POST_UPDATE_SEQUENCE, \'\' as DVT_PRE_DELETE_SEQUENCE, \'\' as DVT_POST_DELETE_SEQUENCE FROM TOS TOS, RML RML, MIL MIL, ADP ADP, PKG PKG WHERE ADP.evt_key=RML.evt_KEY AND RML.MIL_KEY=MIL.MIL_KEY AND tos.tos_key=mil.tos_key AND tos.pkg_key=pkg.pkg_key ORDER BY pkg.pkg_name";
            } else {
               msQuery = "SELECT adp.adp_key,mil.mil_name, pkg.pkg_name, \'\' as DVT_PRE_INSERT_SEQUENCE,\'\' as DVT_POST_INSERT_SEQUENCE, \'\' as DVT_PRE_UPDATE_SEQUENCE, \'\' as DVT_POST_UPDATE_SEQUENCE, \'\' as DVT_PRE_DELETE_SEQUENCE, \'\' as DVT_POST_DELETE_SEQUENCE FROM tos tos, mil mil, adp adp, pkg pkg WHERE adp.evt_key=mil.evt_key AND tos.tos_key=mil.tos_key AND tos.pkg_key=pkg.pkg_key ORDER BY pkg.pkg_name";
            }

            this.tblAdapterUsage.setQueryString(msQuery);
            this.tblAdapterUsage.setColumnName("adp_key");
            this.tblAdapterUsage.setColumnNames(new String[]{"pkg_name",
                  "mil_name"});
            this.tblAdapterUsage.setColumnCaptions(new String[]{"Process",
                  "Process Task"});
            this.tblAdapterUsage.setColumnWidths(new int[]{150, 300});
            this.tblAdapterUsage.setColumnRenderers(new tcDataAware[]{null,
                  null});
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void deselectExecutionOptions() {
      // Called before each type is applied, so no box keeps a value from the previous record.
      this.cbPreInsert.deSelect();
      this.cbPostInsert.deSelect();
      this.cbPreUpdate.deSelect();
      this.cbPostUpdate.deSelect();
      this.cbPreDelete.deSelect();
      this.cbPostDelete.deSelect();
   }

   private void loadExecTabFromDB(String psAdpType) {
      try {
         // Reads the evt row linked to the adapter. Each box whose column is exactly "1" is
         // ticked, and any other value, such as "0", unticks it.
         tcDataSet qds = new tcDataSet();
         qds.setQuery(this.getDatabase(), "SELECT * FROM evt WHERE evt_key="
               + this.getDataSet().getSqlText("evt_key"));
         qds.executeQuery();
         if (qds.getString("EVT_PRE_INSERT").equals("1")) {
            this.cbPreInsert.select();
         } else {
            this.cbPreInsert.deSelect();
         }

         if (qds.getString("EVT_POST_INSERT").equals("1")) {
            this.cbPostInsert.select();
         } else {
            this.cbPostInsert.deSelect();
         }

         if (qds.getString("EVT_PRE_UPDATE").equals("1")) {
            this.cbPreUpdate.select();
         } else {
            this.cbPreUpdate.deSelect();
         }

         if (qds.getString("EVT_POST_UPDATE").equals("1")) {
            this.cbPostUpdate.select();
         } else {
            this.cbPostUpdate.deSelect();
         }

         if (qds.getString("EVT_PRE_DELETE").equals("1")) {
            this.cbPreDelete.select();
         } else {
            this.cbPreDelete.deSelect();
         }

         if (qds.getString("EVT_POST_DELETE").equals("1")) {
            this.cbPostDelete.select();
         } else {
            this.cbPostDelete.deSelect();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void setExecTabAndCheckBoxes(String psAdpType) {
      try {
         // All boxes are cleared first, and then the type decides which ones the user may change.
         // Example: R leaves pre-insert and pre-update editable and disables the other four, while
         // E enables all six.
         this.deselectExecutionOptions();
         int inxExeSch = this.childTabbedPane.indexOfTab("Execution Schedule");
         if (psAdpType.equals("R")) {
            this.childTabbedPane.setEnabledAt(inxExeSch, true);
            this.cbPreInsert.setEnabled(true);
            this.cbPostInsert.setEnabled(false);
            this.cbPreUpdate.setEnabled(true);
            this.cbPostUpdate.setEnabled(false);
            this.cbPreDelete.setEnabled(false);
            this.cbPostDelete.setEnabled(false);
         } else if (psAdpType.equals("E")) {
            this.childTabbedPane.setEnabledAt(inxExeSch, true);
            this.cbPreInsert.setEnabled(true);
            this.cbPostInsert.setEnabled(true);
            this.cbPreUpdate.setEnabled(true);
            this.cbPostUpdate.setEnabled(true);
            this.cbPreDelete.setEnabled(true);
            this.cbPostDelete.setEnabled(true);
         } else if (!psAdpType.equals("T") && !psAdpType.equals("P")
               && !psAdpType.equals("A")) {
            if (psAdpType.equals("New")) {
               this.childTabbedPane.setEnabledAt(inxExeSch, false);
               this.cbPreInsert.setEnabled(false);
               this.cbPostInsert.setEnabled(false);
               this.cbPreUpdate.setEnabled(false);
               this.cbPostUpdate.setEnabled(false);
               this.cbPreDelete.setEnabled(false);
               this.cbPostDelete.setEnabled(false);
               this.cbPostInsert.setSelected(false);
               this.cbPostUpdate.setSelected(false);
            }
         } else {
            // T, P and A lock all boxes and the tab, but tick post-insert and post-update to match
            // the fixed flags saveEvtEntry writes for T and A.
            this.childTabbedPane.setEnabledAt(inxExeSch, false);
            this.cbPreInsert.setEnabled(false);
            this.cbPostInsert.setEnabled(false);
            this.cbPreUpdate.setEnabled(false);
            this.cbPostUpdate.setEnabled(false);
            this.cbPreDelete.setEnabled(false);
            this.cbPostDelete.setEnabled(false);
            this.cbPostInsert.setSelected(true);
            this.cbPostUpdate.setSelected(true);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public boolean validateExecutionTab(String psState) {
      try {
         tcDataSet moDvt = new tcDataSet();
         // Looks at every dvt mapping of this adapter's event. psState names the one timing being
         // turned off, or ALL checks every timing.
         String sQuery = "select DVT_PRE_INSERT_SEQUENCE, DVT_POST_INSERT_SEQUENCE, DVT_PRE_UPDATE_SEQUENCE, DVT_POST_UPDATE_SEQUENCE, DVT_PRE_DELETE_SEQUENCE, DVT_POST_DELETE_SEQUENCE from dvt where evt_key="
               + this.getDataSet().getSqlText("evt_key");
         moDvt.setQuery(this.getDatabase(), sQuery);
         moDvt.executeQuery();
         boolean bError = false;
         String sErrMsg = "";

         for (int i = 0; i < moDvt.getRowCount(); ++i) {
            moDvt.goToRow(i);
            // A timing fails when a mapping has a positive sequence for it while its box is now
            // clear, and the loop stops at the first failure. Example: PREUPDATE with
            // DVT_PRE_UPDATE_SEQUENCE 3 and Pre-Update unticked gives "Pre-Update cannot be
            // deselected...".
            if (moDvt.getInt("DVT_PRE_INSERT_SEQUENCE") > 0
                  && !this.cbPreInsert.isSelected()
                  && (psState.equals("PREINSERT") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Pre-Insert";
               break;
            }

            if (moDvt.getInt("DVT_POST_INSERT_SEQUENCE") > 0
                  && !this.cbPostInsert.isSelected()
                  && (psState.equals("POSTINSERT") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Post-Insert";
               break;
            }

            if (moDvt.getInt("DVT_PRE_UPDATE_SEQUENCE") > 0
                  && !this.cbPreUpdate.isSelected()
                  && (psState.equals("PREUPDATE") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Pre-Update";
               break;
            }

            if (moDvt.getInt("DVT_POST_UPDATE_SEQUENCE") > 0
                  && !this.cbPostUpdate.isSelected()
                  && (psState.equals("POSTUPDATE") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Post-Update";
               break;
            }

            if (moDvt.getInt("DVT_PRE_DELETE_SEQUENCE") > 0
                  && !this.cbPreDelete.isSelected()
                  && (psState.equals("PREDELETE") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Pre-Delete";
               break;
            }

            if (moDvt.getInt("DVT_POST_DELETE_SEQUENCE") > 0
                  && !this.cbPostDelete.isSelected()
                  && (psState.equals("POSTDELETE") || psState.equals("ALL"))) {
               bError = true;
               sErrMsg = "Post-Delete";
               break;
            }
         }

         if (bError) {
            sErrMsg = sErrMsg
                  + " cannot be deselected because this adapter is already in use. \n"
                  + "See the Usage Tab for more information.\n";
            JOptionPane.showMessageDialog(this.getFrame(), sErrMsg);
            return false;
         } else {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         // A query error also returns false, so updateExecuteTime ticks the box again.
         return false;
      }
   }

   public void dataSetEvent(tcDataSetEvent poDSE) {
      try {
         // Events that arrive while the data set is closed are ignored.
         if (!this.getDataSet().isOpen()) {
            return;
         }

         // Code 64 runs the full refresh, including the task tree, and code 16 only rebuilds the
         // tree. The tab enablement below runs for every event.
         if (poDSE.getEventCode() == 64) {
            this.setEditFlag();
            this.setNotes();
            this.setUsageLookupQuery(this.encodedAdapterType.getText());
            this.setExecTabAndCheckBoxes(this.encodedAdapterType
                  .getTextValue());
            this.loadExecTabFromDB(this.encodedAdapterType.getTextValue());
            this.queryForTaskTree();
         }

         if (poDSE.getEventCode() == 16) {
            this.queryForTaskTree();
         }

         int resInx = this.childTabbedPane.indexOfTab("Responses");
         int inxExeSch = this.childTabbedPane.indexOfTab("Execution Schedule");
         // With a type set, T enables Responses and disables Execution Schedule, and any other
         // code does the reverse. For A and P this re-enables the schedule tab while its boxes
         // stay disabled. An empty code leaves both tabs unchanged.
         if (!this.encodedAdapterType.getTextValue().equals("")) {
            if (this.encodedAdapterType.getTextValue().equalsIgnoreCase("t")) {
               this.childTabbedPane.setEnabledAt(resInx, true);
               this.childTabbedPane.setEnabledAt(inxExeSch, false);
            } else {
               this.childTabbedPane.setEnabledAt(resInx, false);
               this.childTabbedPane.setEnabledAt(inxExeSch, true);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public boolean okayExecutionTabChanged() {
      // T and A get fixed timings from saveEvtEntry, so there is nothing to compare.
      if (!this.encodedAdapterType.getTextValue().trim().equals("T")
            && !this.encodedAdapterType.getTextValue().trim().equals("A")) {
         try {
            tcDataSet qds = new tcDataSet();
            qds.setQuery(this.getDatabase(), "SELECT * FROM evt WHERE evt_key="
                  + this.getDataSet().getSqlText("evt_key"));
            qds.executeQuery();
            // No prompt appears when each trimmed box value equals its stored evt column.
            // Otherwise the user must answer Yes (result 0) to proceed, and a query error returns
            // false.
            if (qds.getString("EVT_PRE_INSERT").trim().equals(
                        this.cbPreInsert.getTextValue().trim())
                  && qds.getString("EVT_POST_INSERT").trim().equals(
                        this.cbPostInsert.getTextValue().trim())
                  && qds.getString("EVT_PRE_UPDATE").trim().equals(
                        this.cbPreUpdate.getTextValue().trim())
                  && qds.getString("EVT_POST_UPDATE").trim().equals(
                        this.cbPostUpdate.getTextValue().trim())
                  && qds.getString("EVT_PRE_DELETE").trim().equals(
                        this.cbPreDelete.getTextValue().trim())
                  && qds.getString("EVT_POST_DELETE").trim().equals(
                        this.cbPostDelete.getTextValue().trim())) {
               return true;
            }

            return JOptionPane.showOptionDialog(this.getFrame(),
                  "Are you sure that you want to proceed without saving Execution Schedule?",
                  "Warning", 0, 3, null, null, null) == 0;
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      } else {
         return true;
      }
   }

   public boolean validateAdapter() {
      try {
         // Passes only when ADP_TYPE can be read and trimmed. A null value or a read error makes
         // it return false.
         this.getDataSet().getString("ADP_TYPE").trim();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   private boolean areUnsavedChanges() {
      try {
         // Compares the trimmed name, type code and description in the fields with the stored row.
         // Checkboxes and child tables are not compared, and a read error reports no changes.
         if (!this.getDataSet().getString("adp_name").trim()
               .equals(this.dfsAdapterName.getTextValue().trim()))
            return true;

         if (!this.getDataSet().getString("adp_type").trim()
               .equals(this.encodedAdapterType.getTextValue().trim()))
            return true;

         if (!this.getDataSet().getString("adp_description").trim()
               .equals(this.dfsDesc.getTextValue().trim()))
            return true;

         return false;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * The check depends on type. Non-T/A adapters count data object mappings in dvt. T and A count
    * process tasks in mil that are not soft-deleted, and A also counts its rml rows. Errors return
    * true, so deletion is refused.
    */
   private boolean isAdapterMapped() {
      try {
         String sQuery;
         if (!this.encodedAdapterType.getTextValue().trim().equals("T")
               && !this.encodedAdapterType.getTextValue().trim().equals("A")) {
            sQuery = "select count(*) as counter from dvt dvt where dvt.evt_key="
                  + this.getDataSet().getSqlText("evt_key");
            tcDataSet moDS = new tcDataSet();
            moDS.setQuery(this.getDatabase(), sQuery);
            moDS.executeQuery();
            // The error dialog is shown here, so okayToDelete needs only the boolean.
            if (moDS.getInt("counter") > 0) {
               new tcErrorDialog(
                     this.getFrame(),
                     "This adapter is mapped to one or more data objects. \nThese must be unmapped before the adapter can be deleted. \nUsage Lookup tab can be used to determine where the adapter has been mapped.");
               return true;
            } else {
               return false;
            }
         }

         sQuery = "select count(*) as counter from mil mil where mil_is_soft_delete is null and mil.evt_key="
               + this.getDataSet().getSqlText("evt_key");
         tcDataSet moDS = new tcDataSet();
         moDS.setQuery(this.getDatabase(), sQuery);
         moDS.executeQuery();
         if (moDS.getInt("counter") > 0
               || (this.encodedAdapterType.getTextValue().trim().equals("A") && this.isMilAssigned("A"))) {
            new tcErrorDialog(
                  this.getFrame(),
                  "This adapter is mapped to one or more process tasks. \nThese must be unmapped before the adapter can be deleted. \nUsage Lookup tab can be used to determine where the adapter has been mapped.");
            return true;
         } else {
            return false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   private void updateExecuteTime(tcCheckBox poCheckBox, String psState) {
      // While the picked type differs from the stored one, clicks change only the box and not evt.
      if (this.isTypeChangePending()) {
         return;
      }
      // For a saved adapter the event row is rewritten at once when no dvt mapping needs this
      // timing, and otherwise the box is ticked again. An unsaved adapter keeps the change until
      // OnSave writes the event.
      if (this.ibEditing) {
         if (this.validateExecutionTab(psState)) {
            this.saveEvtEntry();
         } else {
            poCheckBox.setSelected(true);
         }
      }

   }

   public boolean isTypeChangePending() {
      try {
         // True when the hidden type code differs from the stored adp_type. A read error counts as
         // no pending change.
         String sCurValue = this.getDataSet().getString("adp_type");
         if (sCurValue.equals(this.encodedAdapterType.getTextValue())) {
            return false;
         } else {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   private boolean isUsageConflict(String psOldAdpType, String psNewAdpType) {
      try {
         // R to E never conflicts, since E enables every timing R does. E to R conflicts on
         // timings R lacks (NOTR), and R or E to T or A conflicts on any dvt use. Leaving T or A
         // conflicts while tasks still use it. Other moves pass, and errors count as a conflict.
         if (psOldAdpType.equals("R") && psNewAdpType.equals("E")) {
            return false;
         } else if (psOldAdpType.equals("R")
               && (psNewAdpType.equals("T") || psNewAdpType.equals("A"))) {
            return this.isDVTAssigned("ALL");
         } else if (psOldAdpType.equals("E") && psNewAdpType.equals("R")) {
            return this.isDVTAssigned("NOTR");
         } else if (psOldAdpType.equals("E")
               && (psNewAdpType.equals("T") || psNewAdpType.equals("A"))) {
            return this.isDVTAssigned("ALL");
         } else if (psOldAdpType.equals("R")
               && (psNewAdpType.equals("T") || psNewAdpType.equals("A"))) {
            return this.isDVTAssigned("ALL");
         } else if (psOldAdpType.equals("T") && !psNewAdpType.equals("T")) {
            return this.isMilAssigned(psOldAdpType);
         } else if (psOldAdpType.equals("A") && !psNewAdpType.equals("A")) {
            return this.isMilAssigned(psOldAdpType);
         } else {
            return false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   private boolean isDVTAssigned(String psCheckType) {
      try {
         boolean bPreInsert = false;
         boolean bPostInsert = false;
         boolean bPreUpdate = false;
         boolean bPostUpdate = false;
         boolean bPreDelete = false;
         boolean bPostDelete = false;
         tcDataSet moDvt = new tcDataSet();
         String sQuery = "select DVT_PRE_INSERT_SEQUENCE, DVT_POST_INSERT_SEQUENCE, DVT_PRE_UPDATE_SEQUENCE, DVT_POST_UPDATE_SEQUENCE, DVT_PRE_DELETE_SEQUENCE, DVT_POST_DELETE_SEQUENCE from dvt where evt_key="
               + this.getDataSet().getSqlText("evt_key");
         moDvt.setQuery(this.getDatabase(), sQuery);
         moDvt.executeQuery();

         // Records which timings any mapping uses with a positive sequence.
         for (int i = 0; i < moDvt.getRowCount(); ++i) {
            moDvt.goToRow(i);
            if (moDvt.getInt("DVT_PRE_INSERT_SEQUENCE") > 0) {
               bPreInsert = true;
            }

            if (moDvt.getInt("DVT_POST_INSERT_SEQUENCE") > 0) {
               bPostInsert = true;
            }

            if (moDvt.getInt("DVT_PRE_UPDATE_SEQUENCE") > 0) {
               bPreUpdate = true;
            }

            if (moDvt.getInt("DVT_POST_UPDATE_SEQUENCE") > 0) {
               bPostUpdate = true;
            }

            if (moDvt.getInt("DVT_PRE_DELETE_SEQUENCE") > 0) {
               bPreDelete = true;
            }

            if (moDvt.getInt("DVT_POST_DELETE_SEQUENCE") > 0) {
               bPostDelete = true;
            }
         }

         // ALL reports any used timing, while NOTR reports only post-insert, post-update,
         // pre-delete and post-delete. Example: one mapping with only DVT_PRE_UPDATE_SEQUENCE 2
         // gives true for ALL and false for NOTR. Errors return true.
         if (psCheckType.equals("ALL")
               && (bPreInsert || bPostInsert || bPreUpdate || bPostUpdate || bPreDelete || bPostDelete)) {
            return true;
         } else if (psCheckType.equals("NOTR") && (bPostInsert || bPostUpdate || bPreDelete || bPostDelete)) {
            return true;
         } else {
            return false;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   private void setNotes() {
      // Notes follow ibEditing, so callers run setEditFlag first. enableNotes gets 1 when editing
      // and 0 otherwise.
      this.getFormHolder().setNoteExists(this.ibEditing);
      if (this.ibEditing) {
         this.enableNotes(1);
      } else {
         this.enableNotes(0);
      }

   }

   private void setEditFlag() {
      try {
         // ibEditing follows whether the current row has a non-empty adp_key. On a read error it
         // keeps its previous value.
         if (this.getDataSet().getString("adp_key") != null
               && !this.getDataSet().getString("adp_key").equals("")) {
            this.ibEditing = true;
         } else {
            this.ibEditing = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Type A counts rml rows of this event. Any other type counts mil rows
    * that are not soft-deleted. Errors return true, which blocks the type change.
    */
   private boolean isMilAssigned(String type) {
      try {
         tcDataSet moMIL = new tcDataSet();
         // evt_key is read as an int, so it goes into the SQL unquoted.
         if (type.equals("A")) {
            moMIL
                  .setQuery(
                        this.getDatabase(),
                        "select count(*) as counter from rml where evt_key="
                              + this.getDataSet().getInt("evt_key"));
         } else {
            moMIL
                  .setQuery(
                        this.getDatabase(),
                        "select count(*) as counter from mil where mil_is_soft_delete is null and evt_key = "
                              + this.getDataSet().getInt("evt_key"));
         }

         moMIL.executeQuery();
         int nCount = moMIL.getInt("counter");
         // Any positive count means the adapter is assigned.
         if (nCount <= 0) {
            return false;
         } else {
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return true;
      }
   }

   /**
    * Empty subclass used as the six sequence-column renderers of the Usage Lookup table.
    */
   public class adpCheckBox extends tcCheckBox {
   }

   /**
    * Hidden field bound to ADP_TYPE that holds the type code. Although declared last, it is
    * initialised before the constructor body runs, so jbInit can configure it.
    */
   private tcTextField encodedAdapterType = new tcTextField();
}

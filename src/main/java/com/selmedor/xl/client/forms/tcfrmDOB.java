/*
 * Builds a maintenance form for dob records, each listed with its win_window_desc, where event
 * handlers are attached per phase and adapter variables are mapped. jbInit lays out six tabbed
 * panes, one each for pre and post insert, update and delete. Each pane pairs a sequenced handler
 * list with a per-user-group permission table, and a separate Map Adapters tab sits beside them.
 * Every record action (query, first, last, next, previous, new, save, delete, refresh) runs the
 * inherited handler first and then updateMapTab and updateAssignButtonForUSR, so both read the
 * dob_key of the row that is now current. updateMapTab fills the adapter combo, which drives
 * updateAdpSummary. Selecting a variable row or pressing Map calls editAdpTable to open a popup
 * and then rebuilds the summary.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.base.tcChildTablePanelDualListSeq;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.orb.dataaccess.tcColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * actionPerformed compares only against MAP, so the Map button is the one source of commands it
 * acts on.
 */
public class tcfrmDOB extends tcfrmMain
   implements ActionListener
{
    /**
     * Title of the adapter-mapping tab, also passed to every indexOfTab lookup, so adding the tab
     * and enabling or disabling it all depend on this one string.
     */
    private static final String ADP_MAP = "Map Adapters";
    /**
     * Action command compared in actionPerformed; jbInit gives the Map button the same text as a
     * literal, so the two must stay equal.
     */
    private static final String MAP = "MapVar";
    /**
     * Quoted form of the adv_map_to value that the variables query in updateAdpSummary writes
     * inline.
     */
    private static final String SQL_RESOLVE = "'Resolve at runtime'";

    /**
     * Operation tags passed to ObjPermChildTablePanel; its constructor compares against INS and
     * UPD and treats any other value as delete.
     */
    private static final String INS = "insert'";
    private static final String UPD = "update'";
    private static final String DEL = "delete'";

    tcPanel pnlHandlerDefTab = new tcPanel();
    tcPanel pnlHandler = new tcPanel();
    tcPanel pnlAdapterVars = new tcPanel();
    tcGroupBox pnlHandlerGrp = new tcGroupBox("Adapter Summary");
    tcGroupBox pnlAdapterVarGrp = new tcGroupBox("Adapter Variables");

    tcChildTablePanel chtADVMapped = new tcChildTablePanel();

    tcLabel lbHandlerName = new tcLabel("Name");
    /**
     * Lists the adapters attached to the current record; updateMapTab sets its lookup query, and
     * updateAdpSummary reads the selected adapter from its lookup data set.
     */
    tcDataComboBox cmbAdpName = new tcDataComboBox();
    tcLabel lbHandlerStatus = new tcLabel("Status");
    /**
     * Display-only status filled by updateAdpSummary with Adapter Unavailable, Invalid Adapter
     * Type, Mapping Incomplete or Ready, or blank when no adapter is chosen.
     */
    tcTextField dfsAdapterStatus = new tcTextField();
    tcButton pbAddHandler = new tcButton();
    tcButton pbRemoveHandler = new tcButton();
    tcPanel pnlHandlerButtons = new tcPanel();
    tcDataSet ioAdpDavDataSet;
    /**
     * Grid of the selected adapter's variables; its data set is built in updateAdpSummary with an
     * added mapped column, and editAdpTable reads adv_key from its selected row.
     */
    tcTable tblAdpVars = new tcTable();
    /**
     * Opens the mapping popup for the selected variable; it is enabled only while the variables
     * grid has rows.
     */
    tcButton pbMap = new tcButton();

   tcLabel lbAdpDesc = new tcLabel("Description");
   tcJTextArea dfsAdapterDesc = new tcJTextArea();
   tcPanel pnlMapButton = new tcPanel();

   /**
    * Hidden field bound to dob_key; the description lookup pairs its dob_key column with this
    * field.
    */
   tcTextField dfhsDobKey = new tcTextField();

   tcPanel ioPnlChildPanels = new tcPanel();
   tcPanel ioPnlMapAdpVars = new tcPanel();

   GridLayout gridLayout1 = new GridLayout();
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   BorderLayout borderLayout3 = new BorderLayout();
   BorderLayout borderLayout4 = new BorderLayout();
   BorderLayout borderLayout5 = new BorderLayout();
   BorderLayout borderLayout6 = new BorderLayout();

   tcTabbedPane ioGrpPreIns = new tcTabbedPane();
   tcTabbedPane ioGrpPostIns = new tcTabbedPane();
   tcTabbedPane ioGrpPreUpd = new tcTabbedPane();
   tcTabbedPane ioGrpPostUpd = new tcTabbedPane();
   tcTabbedPane ioGrpPreDel = new tcTabbedPane();
   tcTabbedPane ioGrpPostDel = new tcTabbedPane();

   /**
    * Permission tables, one per phase; the pre and post panes of one operation each get their own
    * panel for the same allow column.
    */
   ObjPermChildTablePanel pnlPreInsertSel = new ObjPermChildTablePanel(INS);
   ObjPermChildTablePanel pnlPostInsertSel = new ObjPermChildTablePanel(INS);
   ObjPermChildTablePanel pnlPreUpdateSel = new ObjPermChildTablePanel(UPD);
   ObjPermChildTablePanel pnlPostUpdateSel = new ObjPermChildTablePanel(UPD);
   ObjPermChildTablePanel pnlPreDeleteSel = new ObjPermChildTablePanel(DEL);
   ObjPermChildTablePanel pnlPostDeleteSel = new ObjPermChildTablePanel(DEL);

   /**
    * Sequenced handler lists for the six phases, configured in jbInit; each one rebuilds the
    * adapter tab after an add or delete.
    */
   EvtTypeChildTablePanelDualListSeq ioPnlPreInsert = new EvtTypeChildTablePanelDualListSeq();
   EvtTypeChildTablePanelDualListSeq ioPnlPostInsert = new EvtTypeChildTablePanelDualListSeq();
   EvtTypeChildTablePanelDualListSeq ioPnlPreUpdate = new EvtTypeChildTablePanelDualListSeq();
   EvtTypeChildTablePanelDualListSeq ioPnlPostUpdate = new EvtTypeChildTablePanelDualListSeq();
   EvtTypeChildTablePanelDualListSeq ioPnlPreDelete = new EvtTypeChildTablePanelDualListSeq();
   EvtTypeChildTablePanelDualListSeq ioPnlPostDelete = new EvtTypeChildTablePanelDualListSeq();

   /**
    * A second key field, separate from dfhsDobKey; in the shown code its only writer is
    * ioListener.
    */
   tcTextField dhfsDobKey = new tcTextField();
   tcGroupBox ioGrpTop = new tcGroupBox();
   tcTextField dfsDobName = new tcTextField();
   /**
    * Lookup over existing form descriptions; picking one pairs the lookup's dob_key and dob_name
    * columns with the hidden key field and the name field.
    */
   tcLookupField dfsDobDesc = new tcLookupField();
   tcLabel lbNote = new tcLabel();
   tcLookupLabel lbDobDobName = new tcLookupLabel();
   tcLookupLabel lbDobDobDesc = new tcLookupLabel();
   XYLayout xYLayout2 = new XYLayout();
   BorderLayout borderLayout7 = new BorderLayout();
   /**
    * Holds two tabs, handler attachment and adapter mapping; the mapping tab starts disabled and
    * updateMapTab toggles it.
    */
   tcTabbedPane ioPnlHandlers = new tcTabbedPane();

   /**
    * Runs no jbInit, so an instance made this way has its fields but no layout or queries set.
    */
   public tcfrmDOB()
   {
   }
   /**
    * Passes the owning form to the base class, then builds the layout. If jbInit throws,
    * setInitComplete is skipped and the error is only printed.
    */
   public tcfrmDOB(tcBaseForm poForm)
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
    * Configures the base form's listing first, then each handler and permission panel, then
    * assembles the component tree; the key, data object class and rowver names are set last.
    */
   public void jbInit() throws Exception
   {
      this.setLayout(borderLayout7);
      // The listing joins dob to win on dob_key, so a dob with no win row does not appear; the
      // grid shows only the description and name columns.
      this.setQueryString("select dob.dob_key, dob_name, win_window_desc, " +
            "dob_note,dob_rowver from dob dob, win win where dob.dob_key = " +
            "win.dob_key");
      this.setColumnNames(new String[]
            {"win_window_desc", "dob_name"});
      this.setColumnCaptions(new String[]
            {"Form Description", "Data Object"});
      this.setColumnWidths(new int[]
            {250, 250});
      this.setNotesColumnName("dob_note");

      // Keeps the current dob_key on the form without showing it.
      dfhsDobKey.setColumnName("dob_key");
      dfhsDobKey.setVisible(false);
      // Three rows by two columns. The six phase panes added later fill it row by row, giving
      // insert, update and delete rows with pre on the left and post on the right.
      gridLayout1.setColumns(2);
      gridLayout1.setVgap(5);
      gridLayout1.setRows(3);
      gridLayout1.setHgap(5);
      // Every phase panel repeats one pattern with its own sequence column. The listing and
      // assigned queries join dob, dvt and evt and drop rows whose sequence is -1, so -1 keeps a
      // dvt row out of that phase. The listing is ordered by that sequence.
      ioPnlPreInsert.setColumnNames(new String[]
            {"evt_name", "dvt_pre_insert_sequence"});
      ioPnlPreInsert.setColumnCaptions(new String[]
            {"Event Handler Name", "Pre-Insert Seq"});
      ioPnlPreInsert.setColumnWidths(new int[]
            {150, 88});
      ioPnlPreInsert.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_insert_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_insert_sequence!=-1 " +
            "order by dvt.dvt_pre_insert_sequence");
      ioPnlPreInsert.setColumnName("dob_key");
      // Candidates are evt rows flagged '1' for this phase, minus packages ending in
      // ScheduleItemEvents. evt and dvt are listed with no join condition, so each evt pairs with
      // every dvt row, and max() gives the highest sequence across the whole dvt table. An empty
      // dvt yields no candidates.
      ioPnlPreInsert.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_pre_insert_sequence) as dvt_pre_insert_sequence " +
            "from evt evt, dvt dvt where evt.evt_pre_insert='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPreInsert.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_insert_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_insert_sequence!=-1 ");
      ioPnlPreInsert.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPreInsert.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_pre_insert_sequence"});
      ioPnlPreInsert.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPreInsert.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Pre-Insert Seq"});
      ioPnlPreInsert.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPreInsert.setColumnWidthsAssigned(new int[]
            {150, 88});
      // Each phase names its own editor class by string; the class is looked up only by this name.
      ioPnlPreInsert.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPreIns");
      // Must name the same sequence column that this phase's queries select and filter on.
      ioPnlPreInsert.setSeqColumnName("dvt_pre_insert_sequence");
      ioPnlPreInsert.setTitle("Pre-Insert Event Handlers");
      // Post-insert mirrors pre-insert, using the post_insert sequence column, the evt_post_insert
      // flag and its own editor.
      ioPnlPostInsert.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_insert_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_insert_sequence!=-1 " +
            "order by dvt.dvt_post_insert_sequence");
      ioPnlPostInsert.setSeqColumnName("dvt_post_insert_sequence");
      ioPnlPostInsert.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPostIns");
      ioPnlPostInsert.setColumnWidthsAssigned(new int[]
            {150, 88});
      ioPnlPostInsert.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPostInsert.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Post-Insert Seq"});
      ioPnlPostInsert.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPostInsert.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_post_insert_sequence"});
      ioPnlPostInsert.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPostInsert.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_post_insert_sequence) as dvt_post_insert_sequence " +
            "from evt evt, dvt dvt where evt.evt_post_insert='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPostInsert.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_insert_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_insert_sequence!=-1 ");
      ioPnlPostInsert.setColumnName("dob_key");
      ioPnlPostInsert.setColumnWidths(new int[]
            {150, 88});
      ioPnlPostInsert.setColumnCaptions(new String[]
            {"Event Handler Name", "Post-Insert Seq"});
      ioPnlPostInsert.setColumnNames(new String[]
            {"evt_name", "dvt_post_insert_sequence"});
      ioPnlPostInsert.setTitle("Post-Insert Event Handlers");
      // Pre-update repeats the pattern with the pre_update sequence column and the evt_pre_update
      // flag.
      ioPnlPreUpdate.setColumnNames(new String[]
            {"evt_name", "dvt_pre_update_sequence"});
      ioPnlPreUpdate.setColumnCaptions(new String[]
            {"Event Handler Name", "Pre-Update Seq"});
      ioPnlPreUpdate.setColumnWidths(new int[]
            {150, 88});
      ioPnlPreUpdate.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_update_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_update_sequence!=-1 " +
            "order by dvt.dvt_pre_update_sequence");
      ioPnlPreUpdate.setColumnName("dob_key");
      ioPnlPreUpdate.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_pre_update_sequence) as dvt_pre_update_sequence from " +
            "evt evt, dvt dvt where evt.evt_pre_update='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPreUpdate.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_update_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_update_sequence!=-1 ");
      ioPnlPreUpdate.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPreUpdate.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_pre_update_sequence"});
      ioPnlPreUpdate.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPreUpdate.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Pre-Update Seq"});
      ioPnlPreUpdate.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPreUpdate.setColumnWidthsAssigned(new int[]
            {150, 88});
      ioPnlPreUpdate.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPreUpd");
      ioPnlPreUpdate.setSeqColumnName("dvt_pre_update_sequence");
      ioPnlPreUpdate.setTitle("Pre-Update Event Handlers");
      // Post-update uses widths 150 and 92 in the listing and 150 and 95 in the assigned list,
      // where the insert panels use 88.
      ioPnlPostUpdate.setColumnNames(new String[]
            {"evt_name", "dvt_post_update_sequence"});
      ioPnlPostUpdate.setColumnCaptions(new String[]
            {"Event Handler Name", "Post-Update Seq"});
      ioPnlPostUpdate.setColumnWidths(new int[]
            {150, 92});
      ioPnlPostUpdate.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_update_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_update_sequence!=-1 " +
            "order by dvt.dvt_post_update_sequence");
      ioPnlPostUpdate.setColumnName("dob_key");
      ioPnlPostUpdate.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_post_update_sequence) as dvt_post_update_sequence " +
            "from evt evt, dvt dvt where evt.evt_post_update='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPostUpdate.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_update_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_update_sequence!=-1 ");
      ioPnlPostUpdate.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPostUpdate.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_post_update_sequence"});
      ioPnlPostUpdate.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPostUpdate.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Post-Update Seq"});
      ioPnlPostUpdate.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPostUpdate.setColumnWidthsAssigned(new int[]
            {150, 95});
      ioPnlPostUpdate.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPostUpd");
      ioPnlPostUpdate.setSeqColumnName("dvt_post_update_sequence");
      ioPnlPostUpdate.setTitle("Post-Update Event Handlers");
      // Pre-delete repeats the pattern with the pre_delete sequence column and the evt_pre_delete
      // flag.
      ioPnlPreDelete.setColumnNames(new String[]
            {"evt_name", "dvt_pre_delete_sequence"});
      ioPnlPreDelete.setColumnCaptions(new String[]
            {"Event Handler Name", "Pre-Delete Seq"});
      ioPnlPreDelete.setColumnWidths(new int[]
            {150, 88});
      ioPnlPreDelete.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_delete_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_delete_sequence!=-1 " +
            "order by dvt.dvt_pre_delete_sequence");
      ioPnlPreDelete.setColumnName("dob_key");
      ioPnlPreDelete.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_pre_delete_sequence) as dvt_pre_delete_sequence from " +
            "evt evt, dvt dvt where evt.evt_pre_delete='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPreDelete.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_pre_delete_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_pre_delete_sequence!=-1 ");
      ioPnlPreDelete.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPreDelete.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_pre_delete_sequence"});
      ioPnlPreDelete.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPreDelete.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Pre-Delete Seq"});
      ioPnlPreDelete.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPreDelete.setColumnWidthsAssigned(new int[]
            {150, 88});
      ioPnlPreDelete.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPreDel");
      ioPnlPreDelete.setSeqColumnName("dvt_pre_delete_sequence");
      ioPnlPreDelete.setTitle("Pre-Delete Event Handlers");
      // Post-delete uses 90 for its sequence column width in both the listing and the assigned
      // list.
      ioPnlPostDelete.setColumnNames(new String[]
            {"evt_name", "dvt_post_delete_sequence"});
      ioPnlPostDelete.setColumnCaptions(new String[]
            {"Event Handler Name", "Post-Delete Seq"});
      ioPnlPostDelete.setColumnWidths(new int[]
            {150, 90});
      ioPnlPostDelete.setQueryString("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_delete_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_delete_sequence!=-1 " +
            "order by dvt.dvt_post_delete_sequence");
      ioPnlPostDelete.setColumnName("dob_key");
      ioPnlPostDelete.setUnassignedQuery("select evt.evt_key, evt.evt_name, " +
            "max(dvt.dvt_post_delete_sequence) as dvt_post_delete_sequence from " +
            "evt evt, dvt dvt where evt.evt_post_delete='1' and " +
            "evt.evt_package not like '%ScheduleItemEvents' " +
            "group by evt.evt_key, evt.evt_name");
      ioPnlPostDelete.setAssignedQuery("select dob.dob_key, evt.evt_key, " +
            "evt.evt_name, dvt.dvt_post_delete_sequence, dvt.dvt_rowver from " +
            "dob dob, evt evt, dvt dvt where dob.dob_key=dvt.dob_key and " +
            "evt.evt_key=dvt.evt_key and dvt.dvt_post_delete_sequence!=-1 ");
      ioPnlPostDelete.setColumnNamesUnassigned(new String[]
            {"evt_name"});
      ioPnlPostDelete.setColumnNamesAssigned(new String[]
            {"evt_name", "dvt_post_delete_sequence"});
      ioPnlPostDelete.setColumnCaptionsUnassigned(new String[]
            {"Event Handler Name"});
      ioPnlPostDelete.setColumnCaptionsAssigned(new String[]
            {"Event Handler Name", "Post-Delete Seq"});
      ioPnlPostDelete.setColumnWidthsUnassigned(new int[]
            {200});
      ioPnlPostDelete.setColumnWidthsAssigned(new int[]
            {150, 90});
      ioPnlPostDelete.setEditorClassName(
            "com.selmedor.xl.client.editors.tcedtEvtPostDel");
      ioPnlPostDelete.setSeqColumnName("dvt_post_delete_sequence");
      ioPnlPostDelete.setTitle("Post-Delete Event Handlers");
      // Top group uses absolute placement; its children are added with XYConstraints near the end
      // of jbInit.
      ioGrpTop.setLayout(xYLayout2);
      ioGrpTop.setTitle("Data Object Information");
      lbNote.setText("Enter the full class path with the class name for the " +
            "data object.");
      lbDobDobName.setText("Data Object");
      lbDobDobDesc.setText("Form Description");
      dfsDobName.setToolTipText(
            "Select one from the lookup or enter a new one");
      dfsDobDesc.setToolTipText(
            "Select one from the lookup or enter a new one");
      // Required but not editable, so the value cannot be typed. It comes from the bound record or
      // from a pick in the description lookup.
      dfsDobName.setColumnName("dob_name");
      dfsDobName.setRequired(true);
      dfsDobName.setEditable(false);
      // Lists descriptions ordered by win_window_desc. Existing-only limits input to listed rows,
      // and the caption is copied from its label so both show the same text.
      dfsDobDesc.setLookupQuery("select dob_name, win_window_desc, " +
            "dob.dob_key from dob dob, win win where dob.dob_key = " +
            "win.dob_key order by win_window_desc ");
      dfsDobDesc.setColumnCaptions(new String[]
            {"Data Object Description", "Data Object"});
      dfsDobDesc.setColumnNames(new String[]
            {"win_window_desc", "dob_name"});
      dfsDobDesc.setColumnName("win_window_desc");
      dfsDobDesc.setLookupColumnName("win_window_desc");
      dfsDobDesc.setColumnWidths(new int[]
            {300, 200});
      dfsDobDesc.setExistingOnly(true);
      dfsDobDesc.setAutoComplete(true);
      dfsDobDesc.setCaption(lbDobDobDesc.getText());
      dfsDobDesc.setRequired(true);

      borderLayout7.setVgap(5);
      // The six phase panes go into this grid panel.
      ioPnlChildPanels.setLayout(gridLayout1);

      // The hidden key field is added to NORTH first and ioGrpTop is added to NORTH later;
      // BorderLayout then lays out only ioGrpTop in that region.
      this.add(dfhsDobKey, BorderLayout.NORTH);
      pnlHandlerGrp.setLayout(new java.awt.BorderLayout(10, 10));
      pnlHandler.setLayout(new XYLayout());
      pnlHandlerButtons.setLayout(new XYLayout());

      // Only SELECTED events refresh the summary. The DESELECTED event that accompanies a change
      // is ignored, so one change gives one refresh.
      cmbAdpName.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent poEvent)
         {
            try
            {
               if (poEvent.getStateChange() == ItemEvent.SELECTED)
                  updateAdpSummary();
            }
            catch (Exception poException)
            {
               poException.printStackTrace();
            }
         }
      });

      // Labels sit at x 70 and fields at x 130, with rows 30 pixels apart at y 0, 30 and 60.
      int x1 = 70;
      int x2 = x1 + 60;
      int y1 = 0;
      int y2 = y1 + 30;
      int y3 = y2 + 30;

      pnlHandler.add(lbHandlerName, new XYConstraints(x1,y1,-1,-1));
      pnlHandler.add(cmbAdpName, new XYConstraints(x2,y1,250,-1));
      pnlHandler.add(lbHandlerStatus, new XYConstraints(x1,y2,-1,-1));
      pnlHandler.add(dfsAdapterStatus, new XYConstraints(x2,y2,250,-1));
      pnlHandler.add(lbAdpDesc, new XYConstraints(x1,y3,-1,-1));
      // The description area gets a scroll pane 250 by 50 in the third row.
      pnlHandler.add(new tcScrollPane(dfsAdapterDesc), new XYConstraints(
            x2,y3,250,50));

      // Description and status are display-only; updateAdpSummary writes both.
      dfsAdapterDesc.setEditable(false);
      dfsAdapterStatus.setEnabled(false);
      pnlHandlerGrp.add(pnlHandler, java.awt.BorderLayout.CENTER);

      pnlAdapterVarGrp.setLayout(new java.awt.BorderLayout(10, 10));

      pbMap.setText("Map");
      // This literal must equal MAP, or actionPerformed ignores the button.
      pbMap.setActionCommand("MapVar");
      pbMap.addActionListener(this);
      pbMap.setMnemonic('m');
      // Starts disabled until updateAdpSummary finds variables for an adapter.
      pbMap.setEnabled(false);

      // The mapped column comes from no query; updateAdpSummary adds it to the data set before
      // giving it to this grid.
      tblAdpVars.setColumnWidths(new int[]{100, 50, 300});
      tblAdpVars.setColumnCaptions(new String[]
                                   {"Name", "Mapped", "Description"});
      tblAdpVars.setColumnNames(new String[]{"adv_name", "mapped", "adv_desc"});
      tblAdpVars.setRowSelectionAllowed(false);
      tblAdpVars.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // rowSelected opens the mapping popup for the row and then rebuilds the grid and status;
      // rowClicked only moves the selection.
      tblAdpVars.addRowSelectionListener(new tcRowSelectionListener()
      {
         public void rowSelected(int row)
         {
            try
            {
               tblAdpVars.selectRow(row);
               editAdpTable();
               updateAdpSummary();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }

         public void rowClicked(int row)
         {
            tblAdpVars.selectRow(row);
         }
      });

      pnlMapButton.setLayout(new java.awt.BorderLayout());
      pnlMapButton.add(pbMap, java.awt.BorderLayout.NORTH);
      pnlAdapterVarGrp.add(pnlMapButton, java.awt.BorderLayout.WEST);
      pnlAdapterVarGrp.add(new tcScrollPane(tblAdpVars),
                           java.awt.BorderLayout.CENTER);

      ioPnlMapAdpVars.setLayout(new java.awt.BorderLayout());
      ioPnlMapAdpVars.add(pnlHandlerGrp, java.awt.BorderLayout.NORTH);
      ioPnlMapAdpVars.add(pnlAdapterVarGrp, java.awt.BorderLayout.CENTER);

      // Both the grid of phase panes and the tab container ask for 450 by 200.
      ioPnlChildPanels.setPreferredSize(new Dimension(450, 200));
      ioGrpPreIns.add(ioPnlPreInsert, "Pre-Insert");
      ioGrpPreIns.add(pnlPreInsertSel, "Insert Permissions");
      ioGrpPostIns.add(ioPnlPostInsert, "Post-Insert");
      ioGrpPostIns.add(pnlPostInsertSel, "Insert Permissions");
      ioGrpPreUpd.add(ioPnlPreUpdate, "Pre-Update");
      ioGrpPreUpd.add(pnlPreUpdateSel, "Update Permissions");
      ioGrpPostUpd.add(ioPnlPostUpdate, "Post-Update");
      ioGrpPostUpd.add(pnlPostUpdateSel, "Update Permissions");
      ioGrpPreDel.add(ioPnlPreDelete, "Pre-Delete");
      ioGrpPreDel.add(pnlPreDeleteSel, "Delete Permissions");
      ioGrpPostDel.add(ioPnlPostDelete, "Post-Delete");
      ioGrpPostDel.add(pnlPostDeleteSel, "Delete Permissions");
      // The order of these six adds sets each pane's cell in the 3 by 2 grid.
      ioPnlChildPanels.add(ioGrpPreIns, null);
      ioPnlChildPanels.add(ioGrpPostIns, null);
      ioPnlChildPanels.add(ioGrpPreUpd, null);
      ioPnlChildPanels.add(ioGrpPostUpd, null);
      ioPnlChildPanels.add(ioGrpPreDel, null);
      ioPnlChildPanels.add(ioGrpPostDel, null);
      ioPnlHandlers.add(ioPnlChildPanels, "Attach Handlers");
      // The title must be ADP_MAP so that the indexOfTab calls find this tab.
      ioPnlHandlers.add(ioPnlMapAdpVars, ADP_MAP);
      ioPnlHandlers.setPreferredSize(new Dimension(450, 200));
      // Stays disabled until updateMapTab finds at least one adapter for the current record.
      ioPnlHandlers.setEnabledAt(ioPnlHandlers.indexOfTab(ADP_MAP),false);
      this.add(ioPnlHandlers, BorderLayout.CENTER);
      this.add(ioGrpTop, BorderLayout.NORTH);
      ioGrpTop.add(lbDobDobDesc, new XYConstraints(5, 2, -1, -1));
      ioGrpTop.add(dfsDobDesc, new XYConstraints(100, 0, 340, -1));

      ioGrpTop.add(dfsDobName, new XYConstraints(100, 25, 340, -1));
      ioGrpTop.add(lbDobDobName, new XYConstraints(5, 27, -1, -1));
     // Pairs the lookup's dob_key and dob_name columns with the hidden key field and the name
     // field.
     dfsDobDesc.addDataField(dfhsDobKey, "dob_key");
      dfsDobDesc.addDataField(dfsDobName, "dob_name");
      // Key, data object class and rowver column for the base form; dob_rowver is also in the
      // listing query's select list.
      this.setKeyNames(new String[]
            {"dob_key"});
      this.setDataObjName("com.selmedor.xl.client.dataobj.tcDOBClient");
      this.setRowverNames(new String[]
            {"dob_rowver"});
   }

   /**
    * Returns the same provider that this form's own queries run against.
    */
   public tcDataProvider getFormDatabase()
   {
      return this.getDatabase();
   }

   /**
    * The base action runs first so the two refreshes read the new current row. If it throws,
    * neither refresh runs and the error is only printed. The overrides below follow the same
    * order.
    */
   public void OnQuery()
   {
      try
      {
         super.OnQuery();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   /**
    * After a delete, the refreshes read whichever row the base class leaves current.
    */
   public void OnDelete()
   {
      try
      {
         super.OnDelete();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   public void OnFirst()
   {
      try
      {
         super.OnFirst();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   public void OnLast()
   {
      try
      {
         super.OnLast();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   /**
    * Same order as OnQuery; the refreshes query with the dob_key that the new row holds.
    */
   public void OnNew()
   {
      try
      {
         super.OnNew();
         updateMapTab();
         updateAssignButtonForUSR();

      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   public void OnNext()
   {
      try
      {
         super.OnNext();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   public void OnPrevious()
   {
      try
      {
         super.OnPrevious();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   public void OnRefresh()
   {
      try
      {
         super.OnRefresh();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   /**
    * Refreshing after the save shows the adapters reached through the saved record's dob_key.
    */
   public void OnSave()
   {
      try
      {
         super.OnSave();
         updateMapTab();
         updateAssignButtonForUSR();
      }
      catch (tcDataSetException poException)
      {
         poException.printStackTrace();
      }
   }

   /**
    * Finds adapters reached from the current dob through dvt rows and their evt. The same SQL then
    * becomes the combo's lookup query, so combo rows and query rows line up. Finally
    * updateAdpSummary shows the chosen adapter or clears everything.
    */
   private void updateMapTab() throws tcDataSetException
   {
      // Example: one dvt row for the current dob whose evt has one adp row gives one result row,
      // so the tab is enabled and the combo shows that evt_name.
      String msQuery = "select adp_name, adp_key, adp_type, adp_status, " +
         "evt_name, adp_description from dvt dvt,adp adp,evt evt where " +
         "dvt.evt_key=adp.evt_key and dvt.evt_key=evt.evt_key and " +
         "dvt.dob_key=" + getDataSet().getSqlText("dob_key");
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDatabase(), msQuery);
      moDs.executeQuery();

      // With no adapters the tab is disabled and the combo is emptied, which sends
      // updateAdpSummary into its clearing branch.
      if (moDs.getRowCount() > 0)
      {
         ioPnlHandlers.setEnabledAt(ioPnlHandlers.
                                       indexOfTab(ADP_MAP), true);
         cmbAdpName.setLookupQuery(msQuery);
         cmbAdpName.setLookupColumnName("evt_name");
         // Selects the first result's evt_name. The combo displays evt_name, not adp_name.
         cmbAdpName.setTextValue(moDs.getString("evt_name"));
         // Clears any description left from the previous record before the summary runs.
         dfsAdapterDesc.setTextValue("");
      }
      else
      {
         ioPnlHandlers.setEnabledAt(ioPnlHandlers.
                                       indexOfTab(ADP_MAP), false);
         cmbAdpName.removeAllItems();
      }

      updateAdpSummary();
   }

  /**
   * Turns off adding handlers in all six phases when the current data object is
   * com.selmedor.xl.dataobj.tcUSR and has adapters attached.
   */
  public void updateAssignButtonForUSR()
  {
      try
      {
         // Same join as updateMapTab plus dob for its name. All rows share the current dob_key, so
         // the first row's dob_name decides.
         String msQuery = "select adp_name, adp_key, adp_type, adp_status, "
                         + "evt_name, adp_description, dob_name from dvt dvt,"
                         + "adp adp,evt evt, dob dob where "
                         + "dvt.evt_key=adp.evt_key and dvt.evt_key=evt.evt_key "
                         + "and dvt.dob_key="
                         + getDataSet().getSqlText("dob_key")
                         + " and dob.dob_key=dvt.dob_key";

         tcDataSet moDs = new tcDataSet();
         moDs.setQuery(getDatabase(), msQuery);
         moDs.executeQuery();

         // Any case other than tcUSR with adapters turns the addition flags back on.
         if (moDs.getRowCount() > 0)
         {
            // Compared ignoring case, so any casing of that class name counts.
            if (moDs.getString("dob_name").equalsIgnoreCase("com.selmedor.xl.dataobj.tcUSR"))
            {
               ioPnlPreInsert.setAdditionAllowed(false);
               ioPnlPostInsert.setAdditionAllowed(false);
               ioPnlPreDelete.setAdditionAllowed(false);
               ioPnlPostDelete.setAdditionAllowed(false);
               ioPnlPreUpdate.setAdditionAllowed(false);
               ioPnlPostUpdate.setAdditionAllowed(false);
            }
            else
            {
               ioPnlPreInsert.setAdditionAllowed(true);
               ioPnlPostInsert.setAdditionAllowed(true);
               ioPnlPreDelete.setAdditionAllowed(true);
               ioPnlPostDelete.setAdditionAllowed(true);
               ioPnlPreUpdate.setAdditionAllowed(true);
               ioPnlPostUpdate.setAdditionAllowed(true);
            }
         }
         else
         {
            ioPnlPreInsert.setAdditionAllowed(true);
            ioPnlPostInsert.setAdditionAllowed(true);
            ioPnlPreDelete.setAdditionAllowed(true);
            ioPnlPostDelete.setAdditionAllowed(true);
            ioPnlPreUpdate.setAdditionAllowed(true);
            ioPnlPostUpdate.setAdditionAllowed(true);
         }
      }
      catch (tcDataSetException e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Rebuilds the description, status and variables grid for the adapter selected in the combo. It
    * clears all three and returns early when the combo is empty or blank.
    */
   private void updateAdpSummary() throws tcDataSetException
   {
      int nItemCount = cmbAdpName.getItemCount();
      // && binds tighter than ||, so this reads as count zero, or count above zero with blank
      // text.
      if (nItemCount == 0 || nItemCount > 0 &&
          cmbAdpName.getTextValue().trim().equals(""))
      {
        dfsAdapterDesc.setTextValue("");
        dfsAdapterStatus.setTextValue("");
        // an always-empty result set clears the variables table
        tcDataSet moDs = new tcDataSet();
        moDs.setQuery(getDatabase(), "select * from act where 1 = 2");
        moDs.executeQuery();
        tblAdpVars.setGridDataSet(moDs);
        tblAdpVars.removeAll();
        return;
      }
      tcDataSet moAdpDs = cmbAdpName.getLookupDataSet();
      // Shifts the combo index down by one to address lookup rows, so selected index 3 reads
      // lookup row 2. A failed goToRow returns and leaves the previous description, status and
      // grid in place.
      int mnSelIndex = cmbAdpName.getSelectedIndex() -1;
      tcDataSet moDs = new tcDataSet();
      boolean bGoToOk = moAdpDs.goToRow(mnSelIndex);
      if (bGoToOk == false)
            return;
      // An empty or missing description clears the field instead of showing a stale or null value.
      if (cmbAdpName.getTextValue().equals("") ||
          cmbAdpName.getTextValue() == null || moAdpDs
          .getString("adp_description") == null || moAdpDs
          .getString("adp_description").equals(""))
         dfsAdapterDesc.setTextValue("");
      else
         dfsAdapterDesc.setTextValue(moAdpDs.getString("adp_description"));

      // Status and type are trimmed before the comparisons at the end, so a padded value such as
      // 'OK ' still counts as OK.
      String sAdpKey = moAdpDs.getString("adp_key").trim();
      String sAdpStatus = moAdpDs.getString("adp_status").trim();
      String sAdpType = moAdpDs.getString("adp_type").trim();

      // mapped variables of this data object plus the ones still waiting to be mapped
      String isQuery = "select adv.adv_key , dav.dob_key, adv.adv_name, "
                        + "adv.adv_desc, adv.adv_data_type from dav dav, "
                        + "adv adv where adv.adp_key ="
                        + sAdpKey + " and adv.adv_key = dav.adv_key "
                        + "and dav.dob_key = "
                        + getDataSet().getSqlText("dob_key")
                        + "union "
                        + "select adv.adv_key, 0, adv.adv_name, adv.adv_desc, "
                        + "adv.adv_data_type from adv adv "
                        + "where adv.adp_key = "
                        + sAdpKey
                        + " and (adv.adv_map_to = 'USED' or "
                        + "adv.adv_map_to = 'Resolve at runtime') and "
                        + "adv.adv_key not in ("
                        + "select adv.adv_key from dav dav, adv adv "
                        + "where adv.adp_key = "
                        + sAdpKey
                        + " and adv.adv_key = dav.adv_key "
                        + "and dav.dob_key = "
                        + getDataSet().getSqlText("dob_key")
                        + ")";

      // The second branch supplies 0 as dob_key, which the loop below turns into mapped N. A
      // variable whose adv_map_to is neither USED nor Resolve at runtime and that has no dav row
      // does not appear.
      moDs.setQuery(getDatabase(), isQuery);
      moDs.executeQuery();

      // Set when any listed variable has no dav row for this dob.
      boolean bUnMapped = false;

      int nRowCount = moDs.getRowCount();
      if (nRowCount > 0)
      {
         // The mapped column exists only in this in-memory data set, for the grid to show.
         moDs.addColumn(new tcColumn("mapped", "mapped", 10, 0, 0, 0, false));

         // Example: rows with dob_key 42, 42 and 0 become Y, Y and N, and bUnMapped is set.
         for (int i = 0; i < nRowCount; ++i)
         {
            moDs.goToRow(i);
            if (moDs.getInt("dob_key") == 0)
            {
               moDs.setString("mapped", "N");
               bUnMapped = true;
            }
            else
               moDs.setString("mapped", "Y");
         }
         pbMap.setEnabled(true);
      }
      else
         pbMap.setEnabled(false);

      // Also runs with zero rows, so an adapter without variables shows an empty grid.
      tblAdpVars.setGridDataSet(moDs);

      // Checks run in priority order: a status other than OK wins, then a type other than E or R,
      // then unmapped variables. Example: status OK with type X gives Invalid Adapter Type: X even
      // when variables are unmapped.
      if (!sAdpStatus.equals("OK"))
         dfsAdapterStatus.setTextValue("Adapter Unavailable");
      else if (!sAdpType.equals("E") && !sAdpType.equals("R"))
         dfsAdapterStatus.setTextValue("Invalid Adapter Type: " + sAdpType);
      else if (bUnMapped)
         dfsAdapterStatus.setTextValue("Mapping Incomplete");
      else
         dfsAdapterStatus.setTextValue("Ready");
   }

   /**
    * Sets up the popup for the selected variable and then rebuilds the summary; any exception is
    * printed and swallowed.
    */
   public void actionPerformed(ActionEvent poActEvent)
   {
         if (poActEvent.getActionCommand().equals(MAP))
         {
            try
            {
            editAdpTable();
            updateAdpSummary();
         }
         catch (Exception poException)
         {
            poException.printStackTrace();
         }
      }
   }

   /**
    * Opens a mapping popup for the selected grid row: edit mode when a dav row already pairs this
    * dob with the variable, add mode otherwise. Nothing happens when no row is selected.
    */
   private void editAdpTable() throws Exception
   {
      int inRow = tblAdpVars.getSelectedRow();

      if( inRow == -1)
         return;

      tcDataSet qDS = tblAdpVars.getGridDataSet();
      // The grid's selected index is used directly as the data set row, so adv_key is read from
      // that row.
      qDS.goToRow(inRow);
      tcDataSet qds = new tcDataSet();
      // Counts dav rows pairing the current dob_key with the variable; a total above zero picks
      // the edit branch.
      qds.setQuery(getDatabase(), "SELECT COUNT(*) as total FROM dav WHERE " +
            "dob_key=\'" + getDataSet().getString("dob_key") + "\' AND " +
            "adv_key=\'" + qDS.getString("adv_key") + "\'");
      qds.executeQuery();

      if (qds.getInt("total") > 0)
      {
         tcDataSet qds0 = new tcDataSet();
         // Loads the joined adv and dav row, with the map fields and rowver, for the edit form.
         qds0.setQuery(getDatabase(), "SELECT ADV.ADV_KEY,DAV.DOB_KEY," +
               "DAV_ROWVER,DAV_MAP_TO, " + "DAV_FIELD_LENGTH," +
               "DAV_MAP_QUALIFIER, DAV_MAP_VALUE,ADP_KEY, ADV_NAME, " +
               "ADV_DATA_TYPE FROM adv adv, DAV DAV WHERE adv.adv_key="
               + qDS.getSqlText("adv_key") + " and adv.adv_key=dav.adv_key " +
               "and dav.dob_key=" + getDataSet().getSqlText("dob_key"));
         qds0.executeQuery();

         tcfrmPopup PopUpWindow = new tcfrmPopup(this,
                                                 "Edit Data Mapping For Variable",
                                                 true);
         tcfrmMapDobVariable frmVar = new tcfrmMapDobVariable(false);
         // The form is loaded with its data before it is added to the popup.
         frmVar.loadForEditMapping(PopUpWindow, qds0, getDataSet().getString("dob_key"));
         PopUpWindow.addForm(frmVar);
      }
      else
      {
         tcDataSet qds0 = new tcDataSet();
         qds0.setQuery(getDatabase(), "SELECT ADV_KEY,  " +
                       "ADV_NAME, ADV_DATA_TYPE FROM adv " +
                       "WHERE adv.adv_key=" + qDS.getSqlText("adv_key"));
         qds0.executeQuery();

         tcfrmPopup PopUpWindow = new tcfrmPopup(this,
                                                 "Data Mapping For Variable",
                                                 true);
         tcfrmMapDobVariable frmVar = new tcfrmMapDobVariable(false);
         // The add form receives the grid data set, already on the selected row, together with the
         // current dob_key.
         frmVar.loadForAddMapping(PopUpWindow, qDS, getDataSet().getString("dob_key"));
         PopUpWindow.addForm(frmVar);
      }
   }

   /**
    * Writes a marked line to standard error.
    */
   private void dbg(String s)
   {
      System.err.println("------> " + s);
   }
   /**
    * Table of per-user-group allow flags for one operation on the current dob. Rows can be edited
    * here but not added or deleted.
    */
   class ObjPermChildTablePanel extends tcChildTablePanel
   {
      public ObjPermChildTablePanel(String psOp)
      {
         String msSelAllow = "";
         String msAllowCaption = "";
         // INS and UPD select their columns; any other value, not only DEL, falls through to the
         // delete column. Example: UPD gives sel_update_allow with the caption Allow Update.
         if (psOp.equals(INS))
         {
            msSelAllow = "sel_insert_allow";
            msAllowCaption = "Allow Insert";
         }
         else if (psOp.equals(UPD))
         {
            msSelAllow = "sel_update_allow";
            msAllowCaption = "Allow Update";
         }
         else
         {
            msSelAllow = "sel_delete_allow";
            msAllowCaption = "Allow Delete";
         }
         // Joins sel to dob and ugp; the chosen allow column name is spliced into the select list.
         setQueryString("select sel.sel_key, ugp.ugp_key, dob.dob_key, sel."
                        + msSelAllow + ", ugp.ugp_name, sel.sel_rowver  "
                        + "from sel sel, dob dob, ugp ugp "
                        +"where sel.dob_key=dob.dob_key and ugp.ugp_key=sel.ugp_key");
         setColumnNames(new String[] {"ugp_name", msSelAllow});
         setColumnCaptions(new String[] {"User Group", msAllowCaption});
         setKeyNames(new String[] {"sel_key", "ugp_key", "dob_key"});
         setColumnWidths(new int[] {195, 100, 70});
         setAdditionAllowed(false);
         setDeletionAllowed(false);
         setColumnName("dob_key");
         setRowverNames(new String[] {"sel_rowver"});
         setDataObjName("com.selmedor.xl.client.dataobj.tcSELClient");
         // Only the third editor slot is filled, with a checkbox bound to the same allow column.
         setColumnEditors(getSelColumnEditors(msSelAllow));
      }
      /**
       * Builds a fresh checkbox on each call, so each panel gets its own editor instance.
       */
      protected tcDataAware[] getSelColumnEditors(String psSelAllow)
      {
         tcCheckBox cbSelAllowOp = new tcCheckBox();
         cbSelAllowOp.setColumnName(psSelAllow);
         return new tcDataAware[] {null, null, cbSelAllowOp};
      }
   }

   /**
    * As an inner class it can call the outer form's updateMapTab. Adapters are found through the
    * dvt rows these lists change, so each add or delete must rebuild the adapter tab.
    */
   class EvtTypeChildTablePanelDualListSeq
         extends tcChildTablePanelDualListSeq
   {
      public EvtTypeChildTablePanelDualListSeq()
      {
      }

      /**
       * The base add runs first, then the refresh; an exception from either is printed and ends
       * the method.
       */
      public void OnAdd()
      {
         try
         {
            super.OnAdd();
            updateMapTab();
         }
         catch (tcDataSetException poException)
         {
            poException.printStackTrace();
         }

      }

      /**
       * The base delete runs first, so the refresh sees the dvt rows that remain.
       */
      public void OnDelete()
      {
         try
         {
            super.OnDelete();
            updateMapTab();
         }
         catch (tcDataSetException poException)
         {
            poException.printStackTrace();
         }
      }

   }
   /**
    * Copies the current dob_key into dhfsDobKey when the state code is 2 or 8, unless the event
    * code is 32 or 256.
    */
   tcDataSetListener ioListener = new tcDataSetListener()
   {
      public void dataSetEvent(tcDataSetEvent poDataSetEvent)
      {
         if (poDataSetEvent.getStateCode() == 2 ||
             poDataSetEvent.getStateCode() == 8)
         {
            if (poDataSetEvent.getEventCode() != 32 &&
                poDataSetEvent.getEventCode() != 256)
            {
               try
               {
                  // A read failure is printed and leaves the field unchanged.
                  dhfsDobKey.setValue(getDataSet().getString("dob_key"));
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }
   };
}

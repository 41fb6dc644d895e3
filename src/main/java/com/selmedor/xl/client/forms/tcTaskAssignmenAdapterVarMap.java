/*
 * Shows, in its own popup, the adapter attached to one event handler on a process task's
 * assignment rule, that adapter's status and its variables with a Y/N "mapped" flag for each. The
 * constructor stores the event, rule and task context and builds the layout in jbInit, then opens
 * the popup. updateAdpSummary loads the event and adapter rows and lets checkMapping fill the
 * variable grid and report whether any variable is unmapped. It then derives a status string,
 * stores it in adp_status and saves it to the rml record. Selecting a row or pressing Map opens
 * the mapping editor, recomputes the status, copies it into the parent form's assignment-rules
 * dataset and saves that form. Remove nulls the adapter fields there, deletes the task's mav rows
 * for the rule and clears the panel.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcRMLClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.orb.dataaccess.tcColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * A tcfrmMain form hosted in HandlerPopup; it registers itself as listener for its own dataset and
 * for both buttons.
 */
public class tcTaskAssignmenAdapterVarMap
  extends tcfrmMain
  implements tcDataSetListener, ActionListener
{
  /**
   * Event key whose adapter is shown; clearAdp blanks it through setHandlerKey, so a later refresh
   * clears the panel again.
   */
  private String isEvtKey;
  private String isHandlerName = "";
  private HandlerPopup ioPopup;
  /**
   * Rule key added to every mav query and passed to the mapping editor, so mappings are read and
   * written per rule.
   */
  private String isRmlKey;
  tcPanel pnlMapButton = new tcPanel();
  tcButton pbMap = new tcButton();
  tcGroupBox pnlHandlerGrp = new tcGroupBox("Adapter");
  tcPanel pnlHandler = new tcPanel();
  tcPanel pnlAdapterVars = new tcPanel();
  tcGroupBox pnlAdapterVarGrp = new tcGroupBox("Adapter Variables");
  tcPanel pnlHandlerDefTab = new tcPanel();
  tcPanel pnlHandlerButtons = new tcPanel();
  tcLabel lbHandlerName = new tcLabel("Name: ");
  tcTextField dlsHandlerName = new tcTextField();
  tcLabel lbHandlerStatus = new tcLabel("Status: ");
  tcTextField dfsAdapterStatus = new tcTextField();
  tcTable tblAdpVars = new tcTable();
  tcButton pbRemoveHandler = new tcButton();
  /**
   * Parent form; its pnlAssignmentRulesChild dataset receives the adapter status and nulls, and
   * its OnSave persists them.
   */
  tcfrmMIL frmMil;
  /**
   * Last status computed by updateAdpSummary; empty until the first refresh with a usable event
   * and task key.
   */
  String adp_status = "";


  /**
   * The dataset must be set before jbInit, which registers a listener on it and reads mil_key
   * through updateAdpSummary.
   */
  public tcTaskAssignmenAdapterVarMap (tcfrmMIL poForm, String evtKey, String adpName, String rmlKey, tcDataSet tc) {
    super(poForm);
    frmMil = poForm;
    setDataSet (tc);
    isHandlerName = adpName;
    isEvtKey = evtKey;
    isRmlKey = rmlKey;
    // If jbInit throws, the stack trace is printed and the popup is never created or shown.
    try {
      jbInit();
      setInitComplete(true);
      // pbToShow is false, so the popup stays hidden until its toolbar is configured and show is
      // called at the end.
      ioPopup = new HandlerPopup (getParentWindow(), "Adapter variables",this, false, true);
      ioPopup.setSize (new Dimension(400, 450));
      ioPopup.setResizable(false);
      ioPopup.getToolBar().setFormHolder(ioPopup);
      ioPopup.enableSave(true);
      ioPopup.enableClose(true);
      ioPopup.enableDelete(false);
      ioPopup.enableNew(false);
      ioPopup.enableNotes(false);
      ioPopup.enableProperties(false);
      ioPopup.enableQuery(false);
      ioPopup.enableRefresh(false);
      ioPopup.enableVCRFirstPrev(false);
      ioPopup.enableVCRNextLast(false);
      ioPopup.show();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Its OnSave is empty, so the toolbar Save button changes nothing; saving happens through
   * frmMil.OnSave in the handlers below.
   */
  class HandlerPopup extends tcfrmPopup {
    public HandlerPopup (tcBaseForm poParentForm, String psTitle, tcfrmMain poForm, boolean pbToShow, boolean pbHasToolbar) {
      super (poParentForm, psTitle, poForm, pbToShow, pbHasToolbar);
    }

    public void OnSave() {}
  }

  /**
   * Registered in jbInit, but dataset events get no handling.
   */
  public void dataSetEvent (tcDataSetEvent poDataSetEvent) {}

  public void jbInit() throws Exception {
    getDataSet().addDataSetListener (this);
    // Labels sit at x 70 and text fields at x 120, with the two rows 25 pixels apart.
    int x1 = 70;
    int x2 = x1 + 50;
    int y1 = 0;
    int x3 = 0;
    pbRemoveHandler.setText ("Remove");
    pbRemoveHandler.setActionCommand("Remove Handler");
    pbRemoveHandler.addActionListener(this);
    pbRemoveHandler.setMnemonic('r');
    pbMap.setText ("Map");
    pbMap.setActionCommand ("Map");
    pbMap.addActionListener (this);
    pbMap.setMnemonic ('m');
    pbMap.setEnabled(false);
    // The captions and widths line up with the column names; "mapped" has no database column and
    // is added by checkMapping.
    tblAdpVars.setColumnWidths (new int[] {100, 100, 250});
    tblAdpVars.setColumnCaptions (new String[] {"Mapped (Y/ N)", "Name", "Description" });
    tblAdpVars.setColumnNames (new String[] {"mapped", "adv_name", "adv_desc" });
    tblAdpVars.setSelectionMode (javax.swing.ListSelectionModel.SINGLE_SELECTION);
    this.setLayout (new BorderLayout());
    pnlAdapterVarGrp.setLayout (new BorderLayout());
    pnlHandlerGrp.setLayout (new BorderLayout (10, 10));
    pnlHandler.setLayout (new XYLayout());
    pnlMapButton.setLayout (new BorderLayout (10, 10));
    pnlHandlerButtons.setLayout (new XYLayout());
    pnlHandlerDefTab.setLayout (new BorderLayout());
    dlsHandlerName.setEnabled (false);
    dfsAdapterStatus.setEnabled (false);
    pnlHandlerButtons.add (pbRemoveHandler,      new XYConstraints (x3, y1 + 25, 80, 20));
    pnlHandler.add (lbHandlerName,            new XYConstraints (x1, y1, -1, -1));
    pnlHandler.add (dlsHandlerName,           new XYConstraints (x2, y1, 250, -1));
    pnlHandler.add (lbHandlerStatus,          new XYConstraints (x1, y1 + 25, -1, -1));
    pnlHandler.add (dfsAdapterStatus,          new XYConstraints (x2, y1 + 25, 250, -1));
    pnlHandlerGrp.add (pnlHandler, BorderLayout.CENTER);
    pnlHandlerDefTab.add (pnlHandlerGrp, BorderLayout.NORTH);
    pnlHandlerGrp.add (pnlHandlerButtons, BorderLayout.EAST);
    pnlMapButton.add (pbMap, BorderLayout.NORTH);
    pnlAdapterVarGrp.add (pnlMapButton, BorderLayout.WEST);
    pnlAdapterVarGrp.add (new tcScrollPane(tblAdpVars), BorderLayout.CENTER);
    pnlHandlerDefTab.add (pnlAdapterVarGrp, BorderLayout.CENTER);
    // Row selection runs the same sequence as the Map button: open the editor, refresh the status,
    // copy it to the parent rule row and save the parent form.
    tblAdpVars.addRowSelectionListener (new tcRowSelectionListener() {
      public void rowSelected (int pnRow) {
        try {
          editAdpTable();
           updateAdpSummary( isEvtKey);
           tcDataSet tc = frmMil.pnlAssignmentRulesChild.getTableDataSet();
					// The status is copied only when the parent row still has an adapter name, so
					// a removed adapter does not get its status back.
					if (!tc.getString("adp_name").equals("")) {
						  tc.setString("adp_status", adp_status);
					}
          frmMil.OnSave();
        }
        catch (Exception poException) {
          poException.printStackTrace();
        }
      }
      public void rowClicked (int pnRow) {}
    });
    add (pnlHandlerDefTab);
    dlsHandlerName.setTextValue (isHandlerName);
    pbRemoveHandler.setEnabled(true);
    pbMap.setEnabled(true);
    // The final state of pbMap is set here: clearAdp disables it when the event key or mil_key is
    // empty.
    updateAdpSummary( isEvtKey);

    enableSave(1);

  }

  public void actionPerformed (ActionEvent poActEvent) {
    if (poActEvent.getActionCommand().equals("Map")) {
      try {
        editAdpTable();
        updateAdpSummary (isEvtKey);
        tcDataSet tc = frmMil.pnlAssignmentRulesChild.getTableDataSet();
				if (!tc.getString("adp_name").equals("")) {
					  tc.setString("adp_status", adp_status);
				}
        frmMil.OnSave();
      }
      catch (Exception poException) {
        poException.printStackTrace();
      }
    }
    else if (poActEvent.getActionCommand().equals("Remove Handler")) {
      try {
        // Only an OK answer continues; the task name in the prompt comes from this form's own
        // dataset.
        boolean mbContinue = (JOptionPane.showConfirmDialog(getFrame(), "Are you sure you would like to remove the Event Handler/Adapter: " + dlsHandlerName.getTextValue() + " from  process task: " + getDataSet().getString("mil_name") + "?", "WARNING", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION);
        if (mbContinue) {
          // Disabled while the removal runs and enabled again only if the delete statement fails.
          pbRemoveHandler.setEnabled(false);
          tcDataSet tc = frmMil.pnlAssignmentRulesChild.getTableDataSet();
          // Nulls the adapter key, name and status in the parent rule row; frmMil.OnSave below
          // persists them.
          tc.setNull ("adp_key", true);
          tc.setNull ("adp_name", true);
          tc.setNull ("adp_status", true);
          try{
           // Deletes every mapping of this task for the rule; if it fails, the save, message and
           // clear still run.
           getDatabase().writeStatement("delete from mav where mil_key = " +
                                        getDataSet().getString("mil_key") +
                                        " and rml_key = " +
                                        tc.getString("rml_key") );
          } catch(Exception e){
             pbRemoveHandler.setEnabled(true);
                  e.printStackTrace();
          }
          frmMil.OnSave();
          JOptionPane.showMessageDialog (getFrame(), "Event Handler/Adapter: " + dlsHandlerName.getTextValue() + " was removed from this process task.", "INFORMATION", JOptionPane.INFORMATION_MESSAGE);
          clearAdp();
          }
      }
      catch (tcDataSetException poException) {
        poException.printStackTrace();
      }
    }
  }

  /**
   * Opens the modal mapping editor for the selected variable; with no selected row (-1) it returns
   * and nothing opens.
   */
  private void editAdpTable () throws Exception
  {
    int inRow = tblAdpVars.getSelectedRow();
    if(inRow == -1)
      return;
    tcDataSet qDS = tblAdpVars.getGridDataSet();
    // Moves the grid dataset to the selected row so adv_key is read for that variable.
    qDS.goToRow(inRow);
    qDS.getString("adv_data_type").trim();
    tcDataSet qds = new tcDataSet();
    // Counts the mav rows for this task, variable and rule; a total above 0 means a mapping exists
    // and is opened for edit.
    qds.setQuery(getDatabase(), "SELECT COUNT(*) as total FROM mav WHERE mil_key='" + getDataSet().getString("mil_key") + "' AND adv_key='" + qDS.getString("adv_key") + "' AND rml_key = '"+isRmlKey+"'" );
    qds.executeQuery();
    // An existing mapping is edited, otherwise a new one is added
    if (qds.getInt("total") > 0)
    {
      tcDataSet qds0 = new tcDataSet();
      // Joins adv and mav so the editor gets both the variable definition and its current map
      // target, qualifier and value.
      qds0.setQuery(getDatabase(), "SELECT ADV.SVD_KEY as ADV_SVD_KEY, MAV.SVR_KEY, MAV.SPD_KEY, MAV.SVD_KEY as MAV_SVD_KEY, ADV.ADV_KEY," +
        "MAV.MIL_KEY,MAV_ROWVER,MAV_MAP_TO, MAV_FIELD_LENGTH," +
        "MAV_MAP_QUALIFIER, MAV_MAP_VALUE, ADP_KEY, ADV_NAME, ADV_DATA_TYPE FROM MAV MAV, adv adv " +
        "WHERE adv.adv_key='" + qDS.getString("adv_key") + "' and adv.adv_key=mav.adv_key and " +
        "mav.mil_key='" + getDataSet().getString("mil_key") + "' AND rml_key = '"+isRmlKey+"'" );
      qds0.executeQuery();
      tcfrmPopup PopUpWindow = new tcfrmPopup(this, "Edit Data Mapping For Variable", true);
      tcfrmMapMilVariable frmVar = new tcfrmMapMilVariable(isRmlKey);
      frmVar.loadForEditMapping(PopUpWindow, qds0,getDataSet().getString("mil_key"));
      PopUpWindow.addForm(frmVar);

    } else {
      tcDataSet qds0 = new tcDataSet();
      // Without a mapping, only the variable's own adv columns are loaded for loadForAddMapping.
      qds0.setQuery(getDatabase(), "SELECT ADV_KEY, ADV_NAME, ADV_DATA_TYPE, ADV.SVD_KEY as ADV_SVD_KEY FROM adv adv " +
        "WHERE adv.adv_key='" + qDS.getString("adv_key") + "'" );
      qds0.executeQuery();
      tcfrmPopup PopUpWindow = new tcfrmPopup(this, "Edit Data Mapping For Variable", true);
      tcfrmMapMilVariable frmVar = new tcfrmMapMilVariable(isRmlKey);
      frmVar.loadForAddMapping(PopUpWindow, qds0,getDataSet().getString("mil_key"));
      PopUpWindow.addForm(frmVar);
    }
  }

  /**
   * Refreshes the handler name, grid and status for an event key; an empty event key or empty
   * mil_key clears the panel instead.
   */
  private void updateAdpSummary (String psEvtKey) throws tcDataSetException {
    String sAdpKey;
    String sAdpStatus;
    String sAdpType;
    tcDataSet moDs = getDataSet();
    if (psEvtKey == null || psEvtKey.equals("") || getDataSet().getString("mil_key").equals("") || getDataSet().getString("mil_key") == null) {
      this.clearAdp();
    } else {
      moDs = new tcDataSet();
      moDs.setQuery (getDatabase(), "select evt_name,evt_package from evt where evt_key='" + psEvtKey + "'");
      moDs.executeQuery();
      moDs.goToRow(0);
      dlsHandlerName.setTextValue(moDs.getString("evt_name"));
      // Events from this package stop after the name is shown: grid, status and rml record are
      // left as they were.
      if(moDs.getString("evt_package").equals("com.selmedor.xl.client.events.ScheduleItemEvents"))
      	return;
      pbMap.setEnabled(true);
      moDs = new tcDataSet();
      // Reads the adapter registered for the event; the key, status and type are taken from the
      // current row before moDs is reused.
      moDs.setQuery (getDatabase(), "SELECT adp_key, adp_type, adp_name, adp_status FROM adp WHERE evt_key='" + psEvtKey + "'");
      moDs.executeQuery();
      sAdpKey = moDs.getString("adp_key").trim();
      sAdpStatus = moDs.getString("adp_status").trim();
      sAdpType = moDs.getString("adp_type").trim();
      // checkMapping re-queries moDs, so afterwards it holds the variable list with its mapped
      // column, and that list is what the grid shows.
      boolean bUnMapped = checkMapping(moDs, sAdpKey);
      tblAdpVars.setGridDataSet(moDs);
      // The first matching check wins: a status other than OK, then a type other than T or A, then
      // unmapped variables. Example: status OK, type A and one variable with no mav row gives
      // "Mapping Incomplete".
      if (!sAdpStatus.equals ("OK")) {
        adp_status = "Adapter Unavailable";
        dfsAdapterStatus.setTextValue ( "Adapter Unavailable");
      } else if (!sAdpType.equals ("T") && !sAdpType.equals ("A")) {
        adp_status = "Incorrect Adapter Type: " + sAdpType;
        dfsAdapterStatus.setTextValue ( "Incorrect Adapter Type: " + sAdpType);
      } else if (bUnMapped) {
        adp_status = "Mapping Incomplete";
        dfsAdapterStatus.setTextValue ( "Mapping Incomplete");
      } else {
        adp_status = "Ready";
        dfsAdapterStatus.setTextValue ( "Ready");
      }

      tcDataSet tcData=new tcDataSet();
      // Loads the rml row's task key, rule key and row version so tcRMLClient can save the new
      // adp_status onto that record.
      tcData.setQuery(getDatabase(),"SELECT mil_key,rul_key, rml_rowver from rml where rml_key = "+isRmlKey);
      tcData.executeQuery();
      tcRMLClient moRML  = new tcRMLClient (tcData, tcData.getString("rul_key"), tcData.getString("mil_key"),tcData.getByteArray("rml_rowver"));
	  moRML.setString("adp_status", adp_status);
      moRML.save();
    }
  }

   /**
    * Returns true when at least one listed variable lacks a valid mapping, and also when any query
    * fails. It fills moDs with the variables, each flagged Y or N.
    */
   boolean checkMapping (tcDataSet moDs, String sAdpKey) {
    boolean bUnMapped = false;
    try {
      // The first query collects the ADM variable keys linked to the adapter's Output parameters.
      String isQuery="SELECT ADM.adm_adv_key FROM ADP , ADT, ATP, ADM WHERE ADP.ADP_KEY = ";
      isQuery +=sAdpKey;
      isQuery += " AND ADP.ADP_KEY = ADT.ADP_KEY" ;
      isQuery +=" AND ADT.ADT_KEY = ATP.ADT_KEY" ;
      isQuery +=" AND ATP.ATP_IN_OUT_FLAG = 'Output'" ;
      isQuery +=" AND ATP.ATP_KEY = ADM.ATP_KEY" ;
      moDs.setQuery(getDatabase(), isQuery);
      moDs.executeQuery();
      int mnRowCnt=0;
      // Lists variables marked 'Resolve at runtime' plus those ADM keys. Example: keys 5 and 7
      // give "( adv.adv_map_to = 'Resolve at runtime' or adv.adv_key = 5 or adv.adv_key = 7 )".
      isQuery="select adv_key, adv_name, adv_data_type,adv_desc from adv where adp_key = '" +
           sAdpKey + "' and ( adv.adv_map_to = 'Resolve at runtime' ";
      for (; mnRowCnt < moDs.getRowCount(); mnRowCnt++) {
        moDs.goToRow(mnRowCnt);
        isQuery += " or adv.adv_key = " + moDs.getString("adm_adv_key");
      }
      isQuery+=" )";

      moDs.setQuery(getDatabase(), isQuery);
      moDs.executeQuery();
      // Computed Y/N column, filled row by row in the loop below.
      moDs.addColumn(new tcColumn("mapped", "mapped", 10, 0, 0, 0, false));
      mnRowCnt=0;
      tcDataSet moDs1 = new tcDataSet();
      // For each variable the mav row for this rule and task is looked up: none gives N, a row
      // failing isValidMapping gives N, otherwise Y; the values are read from the first mav row
      // found.
      for (; mnRowCnt < moDs.getRowCount(); mnRowCnt++) {
        moDs.goToRow(mnRowCnt);
        moDs1.setQuery(getDatabase(), "SELECT spd_key,mav_map_to,mav_map_qualifier from mav where rml_key = '" + isRmlKey +
                                     "' and adv_key = '" + moDs.getString("adv_key") + "'" +
                                     " and mil_key = '" + getDataSet().getString("mil_key") + "'");
      moDs1.executeQuery();
      if (moDs1.getRowCount() == 0) {
        moDs.setString("mapped", "N");
        bUnMapped = true;
      }
      else if (isValidMapping(moDs1.getString("mav_map_to"), moDs1.getString("mav_map_qualifier"),moDs1.getString("spd_key"))) {
        moDs.setString("mapped", "Y");
      }
      else {
        moDs.setString("mapped", "N");
        bUnMapped = true;
      }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      bUnMapped = true;
    }
    return bUnMapped;
  }

  /**
   * Blanks the name, status and event key and disables Map. The condition 1=2 is always false, so
   * the grid gets the adv columns with no rows.
   */
  public void clearAdp() {
    dlsHandlerName.setTextValue("");
    setHandlerKey("");
    dfsAdapterStatus.setTextValue("");
    pbMap.setEnabled(false);
    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery (getDatabase(), "select * from adv where 1=2");
      moDs.executeQuery();
      tblAdpVars.setGridDataSet (moDs);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only an "IT Resources" target without an spd_key is rejected; ("IT Resources", q, "") gives
   * false, and any other target gives true.
   */
  private boolean isValidMapping(String psMapTo, String psQualifier,String psSpdKey) {
    if (psMapTo.equals("IT Resources") && (psSpdKey==null || psSpdKey.equals("") ))
      return false;
    return true;
  }

  /**
   * Called only by clearAdp, with an empty key.
   */
  private void setHandlerKey(String psHandlerKey) {
    isEvtKey = psHandlerKey;
  }
}

/*
 * Defines a maintenance form whose main list shows each tos row with the pkg_name it joins to. Its
 * lower group box holds a dual-list child panel that links evt/dob pairs to the selected tos
 * through tdv rows. The no-argument constructor builds nothing. The one taking a parent form runs
 * jbInit and marks initialisation complete only if jbInit does not throw. jbInit sets the list
 * query, the process lookup and the child panel's assigned and unassigned queries, then places the
 * process box above the child panel.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDisplayOnlyLookup;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

public class tcfrmTDV extends tcfrmMain
{
  tcGroupBox pnlTDV = new tcGroupBox();
  XYLayout xYLayout1 = new XYLayout();
  tcLookupLabel lbTosName = new tcLookupLabel();
  tcDisplayOnlyLookup dfsTosName = new tcDisplayOnlyLookup();
  /**
   * Hidden field bound to tos_key, so the current row's key is held on the form without being
   * shown.
   */
  tcTextField dfhsTosKey = new tcTextField();
  tcGroupBox tcGroupBox1 = new tcGroupBox();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  tcChildTablePanelDualList ioPnlEvt = new tcChildTablePanelDualList();

  public tcfrmTDV()
  {
  }

  public tcfrmTDV(tcBaseForm poForm)
  {
    super(poForm);

    try
    {
      jbInit();
      // Reached only when jbInit returns normally; on an exception the trace is printed and the
      // init-complete flag is never set.
      this.setInitComplete(true);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception
  {
    this.setLayout(borderLayout2);
    // tos_key is selected but only pkg_name is listed as a visible column.
    this.setQueryString("select tos.tos_key, pkg.pkg_name from tos tos, pkg pkg where pkg.pkg_key=tos.pkg_key ");
    this.setColumnNames(new String[] {"pkg_name"});
    this.setColumnCaptions(new String[] {"Process"});
    this.setColumnWidths(new int[] {500});
    lbTosName.setText("Process");
    // Lookup over every pkg row in name order; it is bound to pkg_name and matches on pkg_name.
    dfsTosName.setLookupQuery("select pkg_name, pkg_key from pkg order by pkg_name");
    dfsTosName.setColumnCaptions(new String[] {"Process"});
    dfsTosName.setColumnNames(new String[] {"pkg_name"});
    dfsTosName.setColumnWidths(new int[] {300});
    dfsTosName.setColumnName("pkg_name");
    dfsTosName.setLookupColumnName("pkg_name");
    dfsTosName.setCaption(lbTosName.getText());
    dfhsTosKey.setColumnName("tos_key");
    dfhsTosKey.setVisible(false);
    tcGroupBox1.setTitle("Event Handlers");
    pnlTDV.setTitle("Data Object - Process");
    ioPnlEvt.setColumnNames(new String[] {"evt_name" ,"WIN_WINDOW_DESC"});
    ioPnlEvt.setColumnCaptions(new String[] {"Event Handler Name", "Form Information"});
    ioPnlEvt.setColumnWidths(new int[] {200, 250});
    // Same text as the assigned query below: a tdv row shows only when its dob/evt pair is also in
    // dvt and its dob has a win row, whose WIN_WINDOW_DESC fills Form Information.
    ioPnlEvt.setQueryString("select dob.dob_key, evt.evt_key, tos.tos_key, evt.evt_name, dob.dob_name, tdv.tdv_rowver, WIN_WINDOW_DESC from dob dob, evt evt, tos tos, dvt dvt, tdv tdv, win win where dob.dob_key=tdv.dob_key and evt.evt_key=tdv.evt_key and tos.tos_key=tdv.tos_key and dob.dob_key=dvt.dob_key and evt.evt_key=dvt.evt_key and win.dob_key = dob.dob_key");
    // Ties the child panel to the master row through tos_key, which the master query and the
    // assigned query both select.
    ioPnlEvt.setColumnName("tos_key");
    // Candidates are evt rows whose package ends in OrderContentItemEvents or equals
    // com.selmedor.xl.adapterGlue, paired with each dob that dvt links to them; a dob with two win
    // rows yields the pair twice.
    ioPnlEvt.setUnassignedQuery("select evt.evt_key, dob.dob_key, evt.evt_name, dob.dob_name, WIN_WINDOW_DESC from evt evt, dob dob, dvt dvt, win win where (evt.evt_package like '%OrderContentItemEvents' or  evt.evt_package = 'com.selmedor.xl.adapterGlue' ) and dob.dob_key=dvt.dob_key and evt.evt_key=dvt.evt_key and win.dob_key = dob.dob_key");
    ioPnlEvt.setAssignedQuery("select dob.dob_key, evt.evt_key, tos.tos_key, evt.evt_name, dob.dob_name, tdv.tdv_rowver, WIN_WINDOW_DESC from dob dob, evt evt, tos tos, dvt dvt, tdv tdv, win win where dob.dob_key=tdv.dob_key and evt.evt_key=tdv.evt_key and tos.tos_key=tdv.tos_key and dob.dob_key=dvt.dob_key and evt.evt_key=dvt.evt_key and win.dob_key = dob.dob_key");
    ioPnlEvt.setColumnNamesUnassigned(new String[] {"evt_name" ,"WIN_WINDOW_DESC"});
    ioPnlEvt.setColumnNamesAssigned(new String[] {"evt_name" ,"WIN_WINDOW_DESC"});
    ioPnlEvt.setColumnCaptionsUnassigned(new String[] {"Event Handler Name", "Form Information"});
    ioPnlEvt.setColumnCaptionsAssigned(new String[] {"Event Handler Name", "Form Information"});
    ioPnlEvt.setColumnWidthsUnassigned(new int[] {150, 250});
    ioPnlEvt.setColumnWidthsAssigned(new int[] {150, 250});
    // Given as a string, so the compiler does not check that this class exists.
    ioPnlEvt.setEditorClassName("com.selmedor.xl.client.editors.tcedtTdv");
    ioPnlEvt.setTitle("Choose the data object/event handlers to associate with this process");
    tcGroupBox1.setLayout(borderLayout1);
    pnlTDV.setLayout(xYLayout1);
    pnlTDV.add(lbTosName, new XYConstraints(41, 2, -1, -1));
    pnlTDV.add(dfsTosName, new XYConstraints(125, 0, 250, -1));
    pnlTDV.add(dfhsTosKey, new XYConstraints(16, 50, -1, -1));
    // Leaves 10 pixels between the process box in NORTH and the event handler box in CENTER.
    borderLayout2.setVgap(10);
    this.add(pnlTDV, BorderLayout.NORTH);
    this.add(tcGroupBox1, BorderLayout.CENTER);
    tcGroupBox1.add(ioPnlEvt, BorderLayout.CENTER);
    enableSave(0);
    enableDelete(0);
  }

}

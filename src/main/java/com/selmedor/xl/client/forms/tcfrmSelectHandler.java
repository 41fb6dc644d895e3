/*
 * Lets the user pick either a system event handler or an enabled adapter and attach it to a
 * process task record. Choosing a radio button runs a database query and loads the result into a
 * single-column table. In adapter mode, clicking a row shows that adapter's description, and
 * selecting a row or pressing Save runs the popup's save path. That save reads evt_key and
 * evt_name from the chosen row and stores them in this form's fields. It then writes them through
 * a tcMILClient built from the keys and row version given to the constructor, and records whether
 * the save succeeded so callers can read it back through isAdded, getHandlerName and
 * getHandlerKey.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcMILClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class tcfrmSelectHandler extends tcfrmMain
    implements tcRowSelectionListener
{
  public static final String ADP_UNAVAILABLE = "Adapter Unavailable";
  public static final String MAP_INCOMP = "Mapping Incomplete";
  public static final String READY = "Ready";
  public static final String ADP_COMP_OK = "OK";
  /**
   * The keys and row version are kept unchanged and passed to tcMILClient when a handler is saved.
   */
  private String isMilKey = "";
  private byte[] iaMilRowver;
  private String isTosKey = "";

  private tcGroupBox pnlHandlerTypeGrp = new tcGroupBox("Handler Type");
  private tcGroupBox pnlAdapterDescGrp = new tcGroupBox("Description");

  private tcPanel pnlTypeButtons = new tcPanel();
  private tcRadioButton rbEvtHandler = new tcRadioButton();
  private tcRadioButton rbAdapter = new tcRadioButton();
  private ButtonGroup ioRadioButtonGrp = new ButtonGroup();

  private tcPanel pnlAdapterDesc = new tcPanel();
  private tcJTextArea dfsAdapterDesc = new tcJTextArea();

  private tcPanel pnlHandlers = new tcPanel();
  private tcTable tblHandlers = new tcTable();

  private tcPanel pnlOpButtons = new tcPanel();
  private tcButton pbAdd = new tcButton();
  private tcButton pbCancel = new tcButton();

  /**
   * Filled from the chosen row only when OnSave reaches a selected row; until then they stay empty
   * strings, so the getters return "" rather than null.
   */
  private String isHandlerKey = "";
  private String isHandlerName = "";
  /**
   * Result of the most recent save: false until a save succeeds, and false again if a later save
   * fails.
   */
  private boolean ibHandlerAdded = false;

  private HandlerPopup ioPopup;
  private tcfrmTabPanelMain ioMilForm;

  public tcfrmSelectHandler(tcfrmTabPanelMain poForm, String psMilKey, String psTosKey, byte[] paMilRowver)
  {
    super(poForm);
    ioMilForm = poForm;
    try
    {
      this.isMilKey = psMilKey;
      this.isTosKey = psTosKey;
      this.iaMilRowver = paMilRowver;
      jbInit();
      setInitComplete(true);
      // The popup is built only after jbInit and setInitComplete because it wraps this already
      // laid-out form. It is created hidden (pbToShow false) so its toolbar can be configured
      // before the show() call below, and only Save and Close are left enabled.
      ioPopup = new HandlerPopup(getParentWindow(), "Handler Selection", this, false, true);
      ioPopup.setSize(new Dimension(400, 450));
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
    catch (Exception exception)
    {
      // Failures are only printed, not rethrown, so the caller still receives a constructed form.
      exception.printStackTrace();
    }
  }

  public void jbInit()
    throws Exception
  {
    setLayout(new BorderLayout());

    this.tblHandlers.setColumnWidths(new int[] { 360 });
    this.tblHandlers.setColumnCaptions(new String[] { "Handler Name" });
    // Mode 0 is single selection, so only one handler can be chosen at a time.
    this.tblHandlers.getSelectionModel().setSelectionMode(0);
    this.tblHandlers.addRowSelectionListener(this);
    // This column name matches the evt_name field that both queries return, so the same table can
    // show either list.
    this.tblHandlers.setColumnNames(new String[] { "evt_name" });

    this.rbEvtHandler.setText("System");
    this.rbEvtHandler.setMnemonic('s');
    this.rbEvtHandler.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent poActEvent) {
        try {
          tcDataSet moDs = new tcDataSet();
          // System handlers are the events registered under the schedule-item events package; the
          // query yields evt_key and evt_name, the two fields OnSave reads.
          moDs.setQuery(tcfrmSelectHandler.this.getDatabase(), "select evt_key,evt_name from evt where evt_package='com.selmedor.xl.client.events.ScheduleItemEvents'");
          moDs.executeQuery();
          tcfrmSelectHandler.this.tblHandlers.setGridDataSet(moDs);
          // System events carry no description, so any text left over from adapter mode is
          // cleared.
          tcfrmSelectHandler.this.dfsAdapterDesc.setTextValue("");
        }
        catch (Exception poException) {
          poException.printStackTrace();
        }
      }
    });
    this.rbAdapter.setText("Adapter");
    this.rbAdapter.setMnemonic('c');
    this.rbAdapter.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent poActEvent) {
        try {
          tcDataSet moDs = new tcDataSet();
          // Lists only adapters of type 'T' that are enabled and whose status starts with OK. The
          // join with evt supplies the evt_key and evt_name columns that OnSave reads, so both
          // modes feed the same save path.
          moDs.setQuery(tcfrmSelectHandler.this.getDatabase(), "select adp_key,adp_disabled,adp_description,adp_status,adp.evt_key, evt.evt_name from adp adp,evt evt where adp_type='T' and adp_status like 'OK%' and adp_disabled='0' and evt.evt_key=adp.evt_key");
          moDs.executeQuery();
          tcfrmSelectHandler.this.tblHandlers.setGridDataSet(moDs);
        } catch (Exception poException) {
          poException.printStackTrace();
        }
      }
    });
    // Grouping makes the two radio buttons mutually exclusive; until one is chosen, OnSave does
    // nothing.
    this.ioRadioButtonGrp.add(this.rbEvtHandler);
    this.ioRadioButtonGrp.add(this.rbAdapter);

    this.pnlHandlerTypeGrp.setLayout(new BorderLayout());
    // Blank panels fill the first, third and fifth cells, so the two radio buttons sit spaced
    // apart in the second and fourth.
    this.pnlTypeButtons.setLayout(new GridLayout(1, 5, 10, 10));
    this.pnlTypeButtons.add(new JPanel());
    this.pnlTypeButtons.add(this.rbEvtHandler);
    this.pnlTypeButtons.add(new JPanel());
    this.pnlTypeButtons.add(this.rbAdapter);
    this.pnlTypeButtons.add(new JPanel());
    this.pnlHandlerTypeGrp.add(this.pnlTypeButtons, "Center");

    int mnX1 = 0; int mnY1 = 0;
    int mnWidth = 380; int mnTabHeight = 150; int mnDescHeight = 60;
    // With the values above, the description starts at y = 0 + 150 + 5 = 155, just below the
    // table.
    int mnY2 = mnY1 + mnTabHeight + 5;
    this.pnlHandlers.setLayout(new XYLayout());
    this.pnlHandlers.setLayout(new GridLayout(2, 1));
    this.pnlHandlers.add(new tcScrollPane(this.tblHandlers), new XYConstraints(mnX1, mnY1, mnWidth, mnTabHeight));

    this.pnlAdapterDescGrp.setLayout(new BorderLayout());
    this.pnlAdapterDesc.setLayout(new BorderLayout());
    // Read-only because the area only displays the description that rowClicked fills in.
    this.dfsAdapterDesc.setEditable(false);
    this.pnlAdapterDescGrp.add(new tcScrollPane(this.dfsAdapterDesc), "Center");
    this.pnlHandlers.add(this.pnlAdapterDescGrp, new XYConstraints(mnX1, mnY2, mnWidth, mnDescHeight));

    this.pnlOpButtons.setLayout(new XYLayout());
    mnX1 = 120;
    int mnButtonLen = 80;
    int mnX2 = mnX1 + mnButtonLen + 20;

    add(this.pnlHandlerTypeGrp, "North");
    add(this.pnlHandlers, "Center");
  }

  public boolean isAdded() {
    return this.ibHandlerAdded;
  }
  public void setHandlerAdded(boolean pbAdded) {
    this.ibHandlerAdded = pbAdded;
  }
  public boolean isEvtHandler() {
    return this.rbEvtHandler.isSelected();
  }
  public boolean isAdapter() {
    return this.rbAdapter.isSelected();
  }
  public String getHandlerName() {
    return this.isHandlerName;
  }
  public String getHandlerKey() {
    return this.isHandlerKey;
  }
  /**
   * Only adapter rows carry adp_description, so clicks in system mode leave the description
   * untouched. A false result from goToRow also leaves it unchanged.
   */
  public void rowClicked(int pnRow) {
    try {
      if (this.rbAdapter.isSelected()) {
        tcDataSet moDs = this.tblHandlers.getGridDataSet();
        if (moDs.goToRow(pnRow))
          this.dfsAdapterDesc.setTextValue(moDs.getString("adp_description"));
      }
    }
    catch (Exception poException) {
      poException.printStackTrace();
    }
  }

  /**
   * Selecting a row acts as a shortcut for pressing Save in the popup.
   */
  public void rowSelected(int pnRow) {
    this.ioPopup.OnSave();
  }

  class HandlerPopup extends tcfrmPopup
  {
    public HandlerPopup(tcBaseForm poParentForm, String psTitle, tcfrmMain poForm, boolean pbToShow, boolean pbHasToolbar)
    {
      super(poParentForm, psTitle, poForm, pbToShow, pbHasToolbar);
    }
    public void OnSave() {
      try {
        // Needs a handler type chosen and a table row selected. getSelectedRow returns -1 when no
        // row is selected, and then nothing is saved or shown.
        if ((tcfrmSelectHandler.this.rbAdapter.isSelected() || tcfrmSelectHandler.this.rbEvtHandler.isSelected()) && 
          tcfrmSelectHandler.this.tblHandlers.getSelectedRow() != -1)
        {
          tcDataSet moHandlerDs = tcfrmSelectHandler.this.tblHandlers.getGridDataSet();
          // The dataset cursor must be moved to the selected row first, because the getString
          // calls read from the current row.
          moHandlerDs.goToRow(tcfrmSelectHandler.this.tblHandlers.getSelectedRow());
          tcfrmSelectHandler.this.isHandlerName = moHandlerDs.getString("evt_name");
          tcfrmSelectHandler.this.isHandlerKey = moHandlerDs.getString("evt_key");

          // The record is built from the chosen row plus the constructor's keys and row version.
          // evt_key is then set explicitly to the chosen handler's key.
          tcMILClient moMil = new tcMILClient(moHandlerDs, tcfrmSelectHandler.this.isMilKey, tcfrmSelectHandler.this.isTosKey, tcfrmSelectHandler.this.iaMilRowver);

          moMil.setString("evt_key", moHandlerDs.getString("evt_key"));
          // The result is stored so callers can check isAdded after the popup closes. On failure
          // the flag becomes false and the popup stays open for another choice.
          tcfrmSelectHandler.this.setHandlerAdded(tcDataObjectHandler.save(this, moMil));
          if (tcfrmSelectHandler.this.isAdded()) {
            // Uses an Information title and message type 1; the handler name is upper-cased only
            // for display.
            tcErrorDialog.createErrorDialog(tcfrmSelectHandler.this.ioMilForm.getFrame(), "Information", "The Event Handler/Adapter: " + tcfrmSelectHandler.this.getHandlerName().toUpperCase() + "\nwas successfully added to this process task.", 1);

            OnClose();
          }
        }
      }
      catch (Exception poException)
      {
        // Errors are only printed; if the failure came before the save, ibHandlerAdded keeps its
        // previous value.
        poException.printStackTrace();
      }
    }
  }
}

/*
 * Lists every adapter row from the adp table in a grid and rebuilds a chosen subset of them in the
 * background, with a progress monitor showing how far the run has got. Pressing Start turns the
 * grid rows into a list of adapter keys according to the selected radio button, opens the monitor,
 * starts a polling timer and hands compileAll to a background worker. compileAll walks that key
 * list with the shared cursor iListCursor, and the timer reads it every 200 ms to move the monitor
 * and to detect the end of the run. Selecting a row, or choosing the row popup item, opens that
 * adapter in an Adapter Factory tab.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.client.dataobj.tcADPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcRowSelectionListener;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.util.SwingWorker;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class tcfrmAdpCompileAll extends tcfrmMain {
    /**
     * Polling period of ioTimer in milliseconds.
     */
    private static final int TIME_INTERVAL = 200;
    /**
     * Created anew on each Start press; the timer callback and compileAll both read it, so neither
     * may run before Start has set it.
     */
    private ProgressMonitor progressMonitor;
    
    private tcGroupBox ioGroupBox = new tcGroupBox("Compile All Adapters");
    private tcButton ioButtonStart = new tcButton("Start");
    private Timer ioTimer;
    private tcTable ioTable = new tcTable();
    /**
     * Grid data set; compileAll replaces it with a fresh query for each adapter and once more at
     * the end, so the object behind the table changes during a run.
     */
    private tcDataSet ioTableDS;
    /**
     * Row index, within the freshly queried data set, of the row whose key matches the adapter
     * being compiled; go() resets it to 0.
     */
    private int inCurrentAdapter = 0;
    private int inAdapterCount = 0;
    tcGroupPanel ioSelectionPanel = new tcGroupPanel();
    private tcRadioButton rbCompileAll = new tcRadioButton();
    private tcRadioButton rbCompileSelected = new tcRadioButton();
    private tcRadioButton rbCompileBad = new tcRadioButton();
    private tcGroupBox ioSelectionBox = new tcGroupBox();
    /**
     * adp_key strings picked by getAdapterList for the current run, in grid order.
     */
    private Vector ivAdapterList = new Vector();
    /**
     * Index into ivAdapterList of the adapter being compiled; the worker writes it and the timer
     * reads it through getCurrent and done.
     */
    private int iListCursor = 0;
    
    public tcfrmAdpCompileAll(tcBaseForm poForm) {
        super(poForm);
        try {
            jbInit();
            setInitComplete(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        setLayout(new BorderLayout());
        ioGroupBox.setLayout(new XYLayout());
        add(ioGroupBox, BorderLayout.CENTER);
        ioTableDS = new tcDataSet();
        ioTableDS.setQuery(getDatabase(), "select adp_key, adp_name, adp_status, adp_type, adp_rowver from adp");
        ioTableDS.executeQuery();
        inAdapterCount = ioTableDS.getRowCount();
        // Widths, captions and column names pair up by position, giving three visible columns;
        // adp_key and adp_rowver are fetched but not shown.
        ioTable.setColumnWidths(new int [] {217, 182, 50});
        ioTable.setColumnCaptions(new String [] {"Adapter Name", "Status", "Type"});
        ioTable.setColumnNames(new String [] {"adp_name", "adp_status", "adp_type"});
        ioTable.setGridDataSet(ioTableDS);
        // Its rowSelected opens the adapter form, the same action as the popup command.
        ioTable.addRowSelectionListener(RowListener);
        ioTable.addRowPopupMenuItem("Launch Adapter", "launch_adp");
        ioTable.addPopupMenuListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent poEvent) {
                String msCommand = poEvent.getActionCommand();
                if(msCommand.equals("launch_adp"))
                    launchAdpForm();
            }
        });
        ioGroupBox.add(new tcScrollPane(ioTable), new XYConstraints(5, 5, 500, 340));
        ioGroupBox.add(ioSelectionBox, new XYConstraints(5, 355, 500, 90));
        ioSelectionBox.add(ioSelectionPanel, new XYConstraints(5, 0, 200, 80));
        ioSelectionPanel.add(rbCompileAll, new XYConstraints(10, 0, 30, -1));
        ioSelectionPanel.add(rbCompileSelected, new XYConstraints(10, 30, 30, -1));
        ioSelectionPanel.add(rbCompileBad, new XYConstraints(10, 60, 30, -1));
        ioSelectionBox.add(ioButtonStart, new XYConstraints(390, 10, 75, -1));
        rbCompileAll.setText("Compile All");
        rbCompileSelected.setText("Compile Selected");
        rbCompileBad.setText("Compile Previously Failed");
        rbCompileSelected.setEnabled(true);
        rbCompileBad.setEnabled(true);
        // Runs on the Swing event thread: copies the cursor into the monitor, stops polling once
        // the user cancels, and after the cursor has passed the last key closes the monitor and
        // re-enables Start.
        ioTimer = new Timer(TIME_INTERVAL, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                progressMonitor.setProgress(getCurrent());
                if(progressMonitor.isCanceled())
                    ioTimer.stop();
                if(done()) {
                    progressMonitor.close();
                    ioButtonStart.setEnabled(true);
                }
            }
        });
        ioButtonStart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                ivAdapterList = getAdapterList();
                // The maximum is the count minus one because the cursor is a zero-based index,
                // e.g. with 5 keys the range is 0 to 4.
                progressMonitor = new ProgressMonitor(tcfrmAdpCompileAll.this, "", "", 0, getAdapterCount() - 1);
                ioTimer.start();
                ioButtonStart.setEnabled(false);
                go();
            }
        });
    }
    
    /**
     * The worker's construct builds a CompileTask, whose constructor runs compileAll, so the whole
     * compile happens off the event thread.
     */
    private void go() {
        inCurrentAdapter = 0;
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return new CompileTask();
            }
        };
        worker.start();
    }
    
    private int getAdapterCount() {
        return ivAdapterList.size();
    }
    public int getCurrent() {
        return iListCursor;
    }
    /**
     * Returns at once when the cursor has passed the end of the list; otherwise re-enables Start,
     * stops polling and closes the monitor unless the user has already cancelled it.
     */
    private void stop() {
        if(iListCursor >= getAdapterCount()) {
            return;
        }
        ioButtonStart.setEnabled(true);        
        ioTimer.stop();
        if(!progressMonitor.isCanceled())
            progressMonitor.close();
    }
    /**
     * For each key in ivAdapterList, re-reads the adp table so the row version is current, finds
     * the row with that adp_key, and saves it through tcADPClient with adp_build set to 1, copying
     * the returned status into the row. Keys not found are skipped. After the loop the grid is
     * rebound to a fresh query so it shows the new statuses, and any exception is printed and ends
     * the run through stop.
     */
    private void compileAll() {
        try {
        for (iListCursor = 0; iListCursor < getAdapterCount(); iListCursor++) {
                String adpKeyTemp = (String)ivAdapterList.elementAt(iListCursor);                
                // Checked before each adapter, so a cancel takes effect only between saves.
                if(progressMonitor.isCanceled()) {
                    stop();
                    break;
                }
                ioTableDS = new tcDataSet();
                ioTableDS.setQuery(getDatabase(), "select adp_key, adp_name, adp_status, adp_type, adp_rowver from adp");
                ioTableDS.executeQuery();
                tcDataSetData tst = ioTableDS.getDataSetData();
                tcRow tcrow[] = tst.ioData;
                int tcrowsize = tst.ioData.length;
                boolean adpKeyAvaiable = false;
            // The scan does not stop at a match, so if a key appeared in two rows, e.g. rows 2 and
            // 7, inCurrentAdapter ends as 7.
            for(int count=0; count<tcrowsize; count++) {
                    tcRow temprow = tcrow[count];
                    Object tempobj[] = temprow.ioValues;
                    int sizeoftempobj = tempobj.length;
                    // Value 0 of each row is adp_key, the first column of the query.
                    String tempAdpKeyValue = String.valueOf(tempobj[0]);
                if(tempAdpKeyValue.equals(adpKeyTemp)) {
                inCurrentAdapter = count;
                adpKeyAvaiable = true;
                    }
                }
                if(adpKeyAvaiable ) {
                ioTableDS.goToRow(inCurrentAdapter);
                String msAdpKey;
                msAdpKey = ioTableDS.getString("adp_key");
                String msAdpStatus = ioTableDS.getString("adp_status");
                String msAdpName = ioTableDS.getString("adp_name");
                String msAdpType = ioTableDS.getString("adp_type");
                // The client is built from the matched row's key and row version, and adp_rowver
                // is set on it again just before saveOnly.
                tcADPClient ADP = new tcADPClient(ioTableDS, msAdpKey, ioTableDS.getByteArray("adp_rowver"));
                ADP.setString("adp_build", "1");
                ADP.setString("adp_key", msAdpKey);
                ADP.setByteArray("adp_rowver", ioTableDS.getByteArray("adp_rowver"));    
                ADP.saveOnly();
                ioTableDS.setString("adp_status", ADP.getStatus());
                }
            }
        // After the loop iListCursor equals the list size, which done() reports to the timer as
        // finished.
        ioTableDS = new tcDataSet();
        ioTableDS.setQuery(getDatabase(), "select adp_key, adp_name, adp_status, adp_type, adp_rowver from adp");
        ioTableDS.executeQuery();
        ioTable.setGridDataSet(ioTableDS);
        } catch (Exception e) {
          e.printStackTrace();
          stop();
        }
        return;
    }
    private boolean done() {
        if(iListCursor >= getAdapterCount()) {
            return true;
        }
        return false;
    }
    /**
     * Ends polling and closes the monitor when a run is still short of the last key.
     */
    public void OnClose() {
        stop();
    }
    public void OnNotes() {
    }
    /**
     * Moves the grid data set to the selected row and opens that adapter's key and name in a new
     * Adapter Factory tab, showing the wait cursor meanwhile.
     */
    private void launchAdpForm() {
        try {
            tcDataSet moTableSet = ioTable.getGridDataSet();
            moTableSet.goToRow(ioTable.getSelectedRow());
            getFormHolder().setWaitCursor(true);
            tcfrmAdapterFactory moAdpForm = new tcfrmAdapterFactory(getParentWindow());
            moAdpForm.loadForEdit(moTableSet.getString("adp_key"), moTableSet.getString("adp_name"));
            getFormHolder().addTab(moAdpForm, "Adapter Factory");            
            getFormHolder().setWaitCursor(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Compile All accepts every row, Compile Selected only rows selected in the grid, and Compile
     * Previously Failed any row whose trimmed status is not OK, so " OK " is skipped. With no
     * button selected, no row is accepted.
     */
    private boolean okToCompile(String psAdpStatus, boolean pbRowSelected) {
        if(rbCompileAll.isSelected())
            return true;
        if(rbCompileSelected.isSelected()) {
            if(pbRowSelected)
                return true;
            else
                return false;
        }
        if(rbCompileBad.isSelected()) {
            if(psAdpStatus.trim().equals("OK")) {
                return false;
            }
            else
                return true;
        }
        return false;
    }
    private tcRowSelectionListener RowListener = new tcRowSelectionListener() {
        public void rowSelected(int row) {
            try {
                launchAdpForm();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        public void rowClicked(int row) {
        }
    };
    /**
     * Walks the grid data set row by row and collects the adp_key of each row okToCompile accepts;
     * an exception ends the walk and returns the keys gathered so far.
     */
    private Vector getAdapterList() {
        Vector vAdapterList = new Vector();
        try {
            for (int i = 0; i < ioTableDS.getRowCount(); i++) {
                ioTableDS.goToRow(i);
                String msAdpStatus = ioTableDS.getString("adp_status");
                String msAdpKey = ioTableDS.getString("adp_key");
                String msAdpName = ioTableDS.getString("adp_name");
                String msAdpType = ioTableDS.getString("adp_type");
                boolean mbRowSelected = ioTable.isRowSelected(i);
                if(okToCompile(msAdpStatus, mbRowSelected)) {
                    vAdapterList.addElement(msAdpKey);
                }
            }
        } catch (Exception e) {
              e.printStackTrace();
        }
        return vAdapterList;
    }   
    /**
     * Exists so the worker's construct has an object to return; creating one runs the whole
     * compile.
     */
    class CompileTask {
        CompileTask() {
            compileAll();
        }
    }
}

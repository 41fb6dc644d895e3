/*
 * Shows one schedule item of an order as a five-tab form: General, Group Permissions, Note, Error
 * Detail and Task History. jbInit sets up the tabs and the bound query, and registers the form as
 * a listener on its own data set. On each qualifying data set event, dataSetEvent rebuilds the
 * Group Permissions table for the current milestone. loadFor swaps in a sorted query, fills the
 * info panel, runs the query and moves the cursor to the requested item, then limits the status
 * fields by the logged-in user's assignment. OnStart and OnStop stamp server time and set the
 * status, and OnSave merges a newly written note into the note history and can stop completion of
 * certain approval milestones before the save goes ahead.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcMilestoneToolBarUser;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSplitPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 *
 * Tab form for a schedule item (task) of an order: general information,
 * group permissions, notes, error detail and task history.
 *
 */

public class tcfrmSch extends tcfrmTabPanelMain implements tcMilestoneToolBarUser,
      tcDataSetListener {

     /**
      * General tab panel. loadFor passes the keys to it and then reads and enables or disables its
      * date and status fields directly.
      */
     tcpnlMilInfo ioPnlMilInfo = new tcpnlMilInfo();
     tcPanel ioPnlReason = new tcPanel();
     tcSplitPane ioPnlNote = new tcSplitPane();
     tcPanel ioPnlGroups = new tcPanel();
     /**
      * Task History child table, linked to the parent row through the sch_key column set in
      * jbInit.
      */
     tcChildTablePanel ioPnlAssignmentHistory = new tcChildTablePanel();
     tcJTextArea dftReason = new tcJTextArea();
     tcJTextArea dftNote = new tcJTextArea();
     /**
      * Entry area for a new note, bound to sch_note_write. Both form queries select that column as
      * null, so it starts empty after every query. OnSave moves its text into dftNote.
      */
     tcJTextArea dftNoteWrite = new tcJTextArea();
     tcScrollPane tcJScrollPane1 = new tcScrollPane();
     tcScrollPane tcJScrollPane2 = new tcScrollPane();
     BorderLayout borderLayout1 = new BorderLayout();
     BorderLayout borderLayout2 = new BorderLayout();
     BorderLayout borderLayout3 = new BorderLayout();

     /**
      * Keys of the shown item. isMilKey is refreshed by dataSetEvent and by the three-argument
      * loadFor. isSchKey is only set by loadFor when a non-null key is passed.
      */
     String isSchKey;
     String isOrcKey;
     String isMilKey;


/**
 * Creates a 'tcfrmSch' object and loads the fields.
 *
 * @param poBaseForm  An object of the 'tcBaseForm' object
 */

    public tcfrmSch(tcBaseForm poBaseForm) {
        super(poBaseForm);
        try {
            jbInit();
            // Reached only if jbInit throws nothing. On an exception the trace is printed and the
            // form stays without the init-complete flag.
            setInitComplete(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

/**
 * Creates the fields and tabs in this form.
 */

    public void jbInit() throws Exception {
        setTableWindowEnabled(false);
        // Default query. loadFor replaces it before querying. The key and rowver names set at the
        // end of jbInit must all be columns that this query selects.
        setQueryString(
              "SELECT mil.mil_name, mil.mil_key, osi.rsc_key, sch_rowver, osi_rowver, sch.sch_action, mil.mil_day, mil.mil_description, rsc.rsc_desc, mil.mil_hour, mil.mil_minute, sch.sch_status, sch.sch_data, sta.sta_bucket, mil.mil_datalabel, mil.mil_disable_manual_insert, sch.sch_proj_start, sch.sch_proj_end, sch.sch_actual_start, sch.sch_actual_end, sch.sch_update, sch.sch_updateby, sch.sch_reason, sch.sch_note, osi.orc_key, sch.sch_key, osi.mil_key, usr.usr_login as sch_updateby_usr,null as sch_note_write FROM sch sch, mil mil, osi osi left outer join rsc rsc on osi.rsc_key=rsc.rsc_key, usr usr, sta WHERE osi.mil_key=mil.mil_key AND sch.sch_key=osi.sch_key AND sch.sch_updateby=usr.usr_key AND sch.sch_status=sta.sta_status");

        enableDelete(0);
        enableNotes(0);
        enableNew(0);
        enableQuery(0);

        ioPnlMilInfo.setSize(new Dimension(599, 261));

        ioPnlReason.setSize(new Dimension(579, 258));
        ioPnlReason.setLayout(borderLayout1);
        ioPnlGroups.setLayout(new BorderLayout());
        // From here on every event of the form's data set reaches dataSetEvent, which rebuilds the
        // Group Permissions tab.
        getDataSet().addDataSetListener(this);
        dftReason.setColumnName("sch_reason");
        dftNote.setColumnName("sch_note");
        ioPnlReason.add(tcJScrollPane1, BorderLayout.CENTER);
        tcJScrollPane1.add(dftReason);
        // The Note tab is a split pane. The read-only, grey history area goes first and the write
        // area second, with the divider at 130 pixels.
        ioPnlNote.add(tcJScrollPane2);
        dftNote.setEditable(false);
        dftNote.setBackground(Color.lightGray);
        tcScrollPane tcJScrollPane3 = new tcScrollPane();
        tcJTextArea dftNoteAppend = new tcJTextArea();
        tcJScrollPane3.add(dftNoteWrite);
        ioPnlNote.add(tcJScrollPane3);
        tcJScrollPane2.setSize(new Dimension(599, 261));
        tcJScrollPane2.add(dftNote);
        ioPnlNote.setDividerLocation(130);
        dftNoteWrite.setColumnName("sch_note_write");
        // Each history row left-joins the assigned-to user, the assigned-to group and the
        // assigning user, so missing ones show blank. Rows come oldest first by assign date.
        ioPnlAssignmentHistory.setQueryString(
              "select sch_key,sta_status,osh_action,osh_assign_type,to_usr.usr_login as to_usr_login,ugp_name,by_usr.usr_login as by_usr_login,osh_assign_date from osh osh left outer join usr to_usr on osh.osh_assigned_to_usr_key = to_usr.usr_key left outer join ugp ugp on osh.osh_assigned_to_ugp_key = ugp.ugp_key left outer join usr by_usr on osh_assigned_by_usr_key = by_usr.usr_key, sta sta where osh.sta_key = sta.sta_key order by osh_assign_date");
        // Names, captions and widths are parallel arrays of seven entries in the same order.
        // Changing one means changing all three.
        ioPnlAssignmentHistory.setColumnNames(new String[] {
              "sta_status", "osh_action", "osh_assign_type", "to_usr_login",
              "ugp_name", "by_usr_login", "osh_assign_date"});
        ioPnlAssignmentHistory.setColumnCaptions(new String[] {
              "Status", "Action", "Type", "Assigned To", "Assigned To Group",
              "Assigned By", "Date"});
        ioPnlAssignmentHistory.setColumnWidths(new int[] {
              45, 53, 180, 70, 100, 70, 100});
        ioPnlAssignmentHistory.setAdditionAllowed(false);
        ioPnlAssignmentHistory.setDeletionAllowed(false);
        // Column used to link history rows to the current parent row.
        ioPnlAssignmentHistory.setColumnName("sch_key");
        add(ioPnlMilInfo, "General");
        add(ioPnlGroups, "Group Permissions");
        add(ioPnlNote, "Note");
        add(ioPnlReason, "Error Detail");
        add(ioPnlAssignmentHistory, "Task History");

        // Order of the key names matches the keys the form tracks: item, order, milestone.
        setKeyNames(new String[] {
              "sch_key", "orc_key", "mil_key"});
        setDataObjName(
              "com.selmedor.xl.client.dataobj.tcScheduleItemClient");
        setRowverNames(new String[] {
              "sch_rowver", "osi_rowver"});
    }

/**
 * Returns the panel for group permissions.
 */
    public JComponent getGroupsTable() throws tcDataSetException {
        // Builds a new, separately queried table on every call, listing each group and status pair
        // from msg for isMilKey. It needs isMilKey to be set, and the query runs at once, so
        // failures surface as tcDataSetException.
        tcTable moTable = new tcTable();
        tcPanel moPanel = new tcPanel();
        tcDataSet moData = new tcDataSet();
        moPanel.setLayout(new BorderLayout());
        // The key is appended unquoted. For example, a key of 42 gives "... and msg.mil_key=42".
        moData.setQuery(getDatabase(),
                        "select ugp.ugp_name, sta.sta_status "+
                        "from ugp ugp,  msg msg, sta sta "+
                        "where ugp.ugp_key=msg.ugp_key and "+
                        "msg.sta_key=sta.sta_key "+
                        " and msg.mil_key=" + isMilKey);
        moData.executeQuery();
        moTable.setGridDataSet(moData);
        moTable.setColumnNames(new String[] {
              "ugp_name", "sta_status"
        });
        moTable.setColumnCaptions(new String[] {
              "Group Name", "Status Code"
        });
        moTable.setColumnWidths(new int[] {
              325, 150
        });
        moPanel.add(new JScrollPane(moTable), BorderLayout.CENTER);
        return moPanel;
    }

/**
 * Implements data set listener method; rebuilds the group permissions tab
 * for the current milestone.
 */
    public void dataSetEvent(tcDataSetEvent e) {
        // Only state codes 2 or 8 with an event code other than 32 trigger a rebuild. Any other
        // event leaves the tab as it is.
        if ( (e.getStateCode() == 2 ||
              e.getStateCode() == 8) &&
            e.getEventCode() != 32) {
            try {
                // If mil_key is empty the previous table stays in place.
                isMilKey = getDataSet().getString("mil_key");
                if (!isMilKey.equals("")) {
                    // removeAll comes before add so repeated events do not stack tables.
                    // revalidate then lays out the new one.
                    ioPnlGroups.removeAll();
                    ioPnlGroups.add(getGroupsTable(), BorderLayout.CENTER);
                    revalidate();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * The form always refuses deletion.
     */
    public boolean okayToDelete() {
      return false;
    }

/**
 * Loads the form for the given order with this schedule item.
 *
 * @param psOrcKey  Order Key
 * @param psSchKey  Schedule Item Key
 */
    public void loadFor(String psOrcKey, String psSchKey) {
        isOrcKey = psOrcKey;
        if (psSchKey != null) {
            isSchKey = psSchKey;
            // The result can hold several rows, ordered by status bucket order, projected start
            // and milestone key. That is why the loop below searches for the requested item.
            setQueryString(
                  "select mil.mil_name, osi_rowver, sch_rowver, mil.mil_key, osi.rsc_key, sch.sch_action, mil.mil_day, mil.mil_description, rsc.rsc_desc, mil.mil_hour, mil.mil_minute, sch.sch_status, sch.sch_data,mil.mil_datalabel, mil.mil_disable_manual_insert, sch.sch_proj_start, sch.sch_proj_end, sch.sch_actual_start, sch.sch_actual_end, sch.sch_update, sch.sch_updateby, sch.sch_reason, sch.sch_note, sta.sta_bucket, osi.osi_assigned_to, usr.usr_login as sch_updateby_usr, osi.orc_key, sch.sch_key, osi.mil_key,null as sch_note_write from sch sch, mil mil, osi osi left outer join rsc rsc on osi.rsc_key=rsc.rsc_key, sta sta, usr usr where sta.sta_status=sch.sch_status and osi.mil_key=mil.mil_key and sch.sch_key=osi.sch_key and sch.sch_updateby=usr.usr_key order by sta.sta_bucket_order, sch.sch_proj_start, mil.mil_key");
            // The info panel is loaded before OnQuery runs. After the query, both actual dates are
            // locked, and each projected date is locked once its actual date has a value.
            ioPnlMilInfo.loadFor(isOrcKey, isSchKey);
            OnQuery();
            ioPnlMilInfo.dfdSchActualEnd.setEnabled(false);
            ioPnlMilInfo.dfdSchActualStart.setEnabled(false);
            if (!ioPnlMilInfo.dfdSchActualStart.getTextValue().equals("")) {
                ioPnlMilInfo.dfdSchProjStart.setEnabled(false);
            }
            if (!ioPnlMilInfo.dfdSchActualEnd.getTextValue().equals("")) {
                ioPnlMilInfo.dfdSchProjEnd.setEnabled(false);
            }
            try {
                // Linear scan from row 0 that stops at the matching sch_key or at the last row. If
                // nothing matches, the cursor is left on the last row.
                int i = 0;
                getDataSet().goToRow(i);
                while( !getDataSet().getString("sch_key").equals(isSchKey) && !getDataSet().atLast()){
                   i++;
                   getDataSet().goToRow(i);
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {

            // A null item key takes the new-item path: no query and no row search.
            ioPnlMilInfo.loadForNew(isOrcKey);
        }
        // Runs on both branches using whatever isSchKey currently holds.
        enableDisableTaskStatusResponse();
    }

/**
 * Loads the form for the given order and milestone.
 *
 * @param psOrcKey  Order Key
 * @param psSchKey  Schedule Item Key
 * @param psMilKey  Milestone Key
 */
    public void loadFor(String psOrcKey, String psSchKey, String psMilKey) {
        isOrcKey = psOrcKey;
        isMilKey = psMilKey;
        // Only records the keys and hands off to the panel. No query runs and no permission check
        // is made.
        ioPnlMilInfo.loadForSuspend(isOrcKey, isMilKey);
    }

    public void OnStart() {
        try {
            // Uses the database server's time, not the local clock. If that call fails the start
            // field is unchanged, but the status logic below still runs.
            ioPnlMilInfo.getSchActualStart().setDate(
                  new java.util.Date(getDatabase().getServerTime()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // With a valid start date the status becomes "P". Otherwise only a "C" status is moved
        // back to "P", and any other status stays.
        if (ioPnlMilInfo.isValidStartDate()) {
            ioPnlMilInfo.getSchStatus().setText("P");
        }
        else {
            if (ioPnlMilInfo.getSchStatus().getText().equals("C")) {
                ioPnlMilInfo.getSchStatus().setText("P");
            }
        }
    }

    public void OnStop() {
        try {
            // Same as OnStart, but stamps the actual end with server time.
            ioPnlMilInfo.getSchActualEnd().setDate(
                  new java.util.Date(getDatabase().getServerTime()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (ioPnlMilInfo.isValidEndDate()) {
            // A blank start is filled with a time 1000 ms before the end. For example, an end of
            // 10:00:05 gives a start of 10:00:04, so the start always precedes the end.
            if (ioPnlMilInfo.getSchActualStart().getText().trim().equals("")) {
                ioPnlMilInfo.getSchActualStart().setDate(new java.util.Date( (ioPnlMilInfo.getSchActualEnd().getDate()).getTime() - 1000));
            }
            // The status is set to "C" only when the end date is valid.
            ioPnlMilInfo.getSchStatus().setText("C");
        }
    }

    /**
     * Exposes the read-only note history area.
     */
    public JTextComponent getNotesField(){
    	return dftNote;
    }
    
    public void OnSave() {
    	
		// Prepend the newly written note, with a timestamp, to the existing notes
		if (!dftNoteWrite.getText().trim().equals("")){
			String msNote="";
    		msNote += tcDateFormatter.getTimestamp(getDatabase());
    		msNote += dftNoteWrite.getText();
    		// The new note (timestamp plus text) goes first, then a line separator, then the older
    		// notes, so the newest entry is always on top.
    		msNote += System.getProperty("line.separator") + dftNote.getText()+
    		"";

    		// Cleared so that saving again does not prepend the same note twice.
    		dftNoteWrite.setText("");
    		dftNote.setText(msNote);
    		
    	}
    	
        try {
            tcDataSet moData = new tcDataSet();
            // Finds whether this item's milestone is one of the two named data-awaiting milestones
            // in an Approval-type package.
            moData.setQuery(getDatabase(),
            	"select mil_name from osi osi,sch sch,pkg pkg,tos tos,mil mil where osi.sch_key = sch.sch_key and osi.pkg_key=pkg.pkg_key and pkg.pkg_key = tos.pkg_key and tos.tos_key = mil.tos_key and pkg_type='Approval' and mil_name in ('Awaiting Object Data', 'Awaiting Approval Data' ) and osi.mil_key = mil.mil_key and osi.sch_key="+getDataSet().getSqlText("sch_key"));
            moData.executeQuery();
            // When such a milestone matches, the stored status is "P" and the user set the status
            // to "C", an error is shown and the method returns before super.OnSave. Nothing is
            // saved, although the note text has already been moved into dftNote.
            if (!moData.isEmpty()&& getDataSet().getString("sch_status").equalsIgnoreCase("P") &&  ioPnlMilInfo.getSchStatus().getText().equals("C")){
            	tcErrorDialog.createErrorDialog(getFrame(),moData.getString("mil_name")+" task cannot be completed manually.\nPlease provide the required data for task completion" );
	        	return;
            }
        }
        catch (Exception e) {
            // If the check itself fails, the trace is printed and the save still proceeds.
            e.printStackTrace();
        }
        // The actual save, reached when the completion check does not block it.
        super.OnSave();
    }
    
    /*
     Disables the Status/SchData fields unless the logged in user
     1. belongs to the System Administrators group, or
     2. is the assignee of the task, or belongs to a group the task is assigned to.
     */
    private void enableDisableTaskStatusResponse(){
    	
    	// All three flags start false. Disabling happens only at the end of the try, so any
    	// exception leaves both fields enabled.
    	boolean usrBelongsToSysAdminGroup = false;
    	boolean taskAssignedToMe = false;
    	boolean taskAssignedToMyGroup = false;
    	
    	try{
    		//Get user Key of the logged in user
        	String msLoggedInUsrKey =  getDatabase().getUser();
        	//Check if user belongs to the System Administrators group
        	tcDataSet moDS = new tcDataSet();
            // Membership is tested by group name through usg, and any row at all counts.
            String msQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_name='SYSTEM ADMINISTRATORS' and ugp.ugp_key=usg.ugp_key and usg.usr_key="+msLoggedInUsrKey;
            moDS.setQuery(getDatabase(),msQuery);
            moDS.executeQuery();
            if (moDS.getRowCount() > 0)
            	usrBelongsToSysAdminGroup = true;
            
            //Check if task is assigned to me
            msQuery = "select osi_assigned_to_usr_key, osi_assigned_to_ugp_key from osi where osi.sch_key="+ isSchKey +" and osi.osi_assigned_to_usr_key="+msLoggedInUsrKey;
            moDS.setQuery(getDatabase(),msQuery);
            moDS.executeQuery();
            // Reads only the first row's value. The query already filters on the logged-in user
            // key.
            if (moDS.getLong("osi_assigned_to_usr_key") != 0)
            	taskAssignedToMe = true;
            
            else{
            	//Check if task is assigned to my group
            	String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msLoggedInUsrKey);
            	// msMemberOf is placed inside IN (...), so it has to be a comma-separated list of
            	// group keys.
            	msQuery = "select osi_assigned_to_usr_key, osi_assigned_to_ugp_key from osi where osi.sch_key="+ isSchKey +" and osi.osi_assigned_to_ugp_key in ("+msMemberOf+")";
            	moDS.setQuery(getDatabase(),msQuery);
            	moDS.executeQuery();
            	if (moDS.getLong("osi_assigned_to_ugp_key") != 0)
            		taskAssignedToMyGroup = true;
            }
              
            //If usr is not part of SysAdmGroup, not assigned to me and not assigned to my grp, then disable Status/SchData fields
            if (!usrBelongsToSysAdminGroup && !taskAssignedToMe && !taskAssignedToMyGroup){
    	    	// Only these two fields are disabled, and this method never re-enables them.
    	    	ioPnlMilInfo.dfsSchStatus.setEnabled(false);
    	    	ioPnlMilInfo.dfsSchData.setEnabled(false);
    	    }
    	    
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	    	
    }
}

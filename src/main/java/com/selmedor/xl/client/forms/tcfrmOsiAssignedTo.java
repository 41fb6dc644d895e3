/*
 * Lets the user pick which active user one or more schedule items are assigned to, binding the
 * chosen usr_key to osi_assigned_to_usr_key through a hidden field. loadFor must run first: it
 * records the keys, sets the parent window, then runs jbInit, marks init complete and queries.
 * Whether saSchKeys is null picks both the setup in jbInit and the save path: the base form's own
 * dataset for one schedule, or a separate query and save for each key.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

/**
 * Edits the user a scheduled item is assigned to. The loadFor method takes an
 * array of sch_keys; when more than one key is given, the chosen user is saved
 * for each of the schedules in turn.
 */
public class tcfrmOsiAssignedTo
        extends tcfrmMain {
    tcLabel lbAssignedTo = new tcLabel();
    tcDataList dlOsiAssignedTo = new tcDataList();
    tcScrollPane spOsiAssignedToPane = new tcScrollPane(dlOsiAssignedTo);
    tcTextField hfsSchKey = new tcTextField();
    /**
     * First key passed to loadFor; jbInit copies it into the hidden sch_key field.
     */
    String isSchKey;
    /**
     * Stays null when a single key is loaded, and that null is what selects the single-schedule
     * paths.
     */
    String[] saSchKeys = null;
    tcTextField dfsUsrKey = new tcTextField();

    public void jbInit() {
        hfsSchKey.setColumnName("sch_key");
        hfsSchKey.setVisible(false);
        lbAssignedTo.setText("Assigned To:");

        dfsUsrKey.setColumnName("osi_assigned_to_usr_key");
        dfsUsrKey.setVisible(false);

        dlOsiAssignedTo.setLookupColumnName("usr_login");
        dlOsiAssignedTo.addDataField(dfsUsrKey, "usr_key");

        // A base form query is only needed when a single schedule is edited
        if(saSchKeys == null){
            setQueryString(
                "select osi.osi_assigned_to_usr_key, sch.sch_key, sch.sch_rowver, osi.osi_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key");
        }

        // Check for Administrative Role and load correct Contents
        // into the Data List
        try{
            String msQuery =
                    "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_name='SYSTEM ADMINISTRATORS' and ugp.ugp_key=usg.ugp_key and usg.usr_key="+getDatabase().getUser();
            tcDataSet moDS = new tcDataSet();
            moDS.setQuery(getDatabase(),msQuery);
            moDS.executeQuery();
            // Any row returned means the current user belongs to that group; if the check throws,
            // no lookup query is set and the list has no query.
            if(moDS.getRowCount() > 0){
                dlOsiAssignedTo.setLookupQuery("select distinct usr_key, usr_login from usr usr where " +
                        "usr.usr_status='Active' Order by usr.usr_login");
            }else{

                // Non-System Admins only see the active users they manage
                dlOsiAssignedTo.setLookupQuery("select distinct usr_key, usr_login from usr where " +
                       "usr.usr_status='Active' and usr.usr_manager_key="+getDatabase().getUser()+" Order by usr.usr_login");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        add(hfsSchKey, new XYConstraints(0, 0, -1, -1));
        add(lbAssignedTo, new XYConstraints(2, 10, -1, -1));
        add(spOsiAssignedToPane, new XYConstraints(90, 10, 100, 100));
        add(dfsUsrKey, new XYConstraints(0, 0, -1, -1));
        // Done last, after the fields are added; isSchKey is null unless loadFor ran first.
        hfsSchKey.setTextValue(isSchKey);
        setKeyNames(new String[]{"sch_key"});
    }


    /**
     * Example: {"7"} leaves saSchKeys null and edits schedule 7 alone, while {"7","9"} stores both
     * keys and sets isSchKey to "7". An empty array fails at paSchKeys[0].
     */
    public void loadFor(tcBaseForm poFormHolder,
                        String[] paSchKeys) {
        if (paSchKeys.length > 1) {
            saSchKeys = paSchKeys;
        }
        setParentWindow(poFormHolder);
        isSchKey = paSchKeys[0];

        jbInit();
        setInitComplete(true);
        OnQuery();
    }

    public void saveImplementation() {
        if (saSchKeys == null) {
            try {
                // Builds the save from the base form's current row, with both rowver values read
                // from it.
                tcScheduleItemClient scheduleClient = new tcScheduleItemClient(getDataSet(),
                        isSchKey, "", "", getDataSet().getByteArray(
                                "sch_rowver"),
                        getDataSet().getByteArray("osi_rowver"));

                tcDataObjectHandler.save(this, scheduleClient);
            } catch (Exception e) {
                e.printStackTrace();
                new tcErrorDialog(getFrame(), "The assignment could not be saved: " + e.getMessage());
            }
        } else {
            // One dataset is reused, and each key is queried again, so each save uses that
            // schedule's own rowvers.
            tcDataSet ds = new tcDataSet();
            String failedKeys = "";
            for (int i = 0; i < saSchKeys.length; i++) {
                ds.setQuery(getDatabase(),
                            "select osi.osi_assigned_to_usr_key, sch.sch_key, sch.sch_rowver,osi.osi_rowver from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key = " +
                            saSchKeys[i]);
                try {
                    ds.executeQuery();
                    int rCount = ds.getRowCount();
                    // Only a result of exactly one row is saved; zero or several rows are skipped
                    // silently and not counted as failed.
                    if (rCount == 1) {
                        // Get the Usr Key and set it
                        ds.setDisplayText("osi_assigned_to_usr_key",
                                            dfsUsrKey.getTextValue());
                        tcScheduleItemClient scheduleClient = new tcScheduleItemClient(ds,
                                saSchKeys[i], "", "", ds.getByteArray("sch_rowver"),
                                ds.getByteArray("osi_rowver"));
                        tcDataObjectHandler.save(this, scheduleClient);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Keys are collected with a trailing space that trim removes; for example, if
                    // only key 9 fails, the message ends "schedules: 9".
                    failedKeys += saSchKeys[i] + " ";
                }
            }
            if (failedKeys.length() > 0) {
                new tcErrorDialog(getFrame(), "Could not save schedules: " + failedKeys.trim());
            }
        }
    }
}

/*
 * Extends the shared process-triggering event with user-specific handling. Disabling, enabling or
 * deleting a user calls the matching base trigger methods, and lookup-driven milestones run
 * afterwards. initUsrKey must run first, because both query builders splice isUsrKey into their
 * SQL. initOrcTosMap fills the inherited ioOrcTosMap with non-service-account instances plus those
 * of the Xellerate User package. A separate service-account map feeds
 * insertServiceAccountAlertTask, which schedules Service Account Alert tasks after a disable or
 * delete.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class tcUSRTriggerUserProcesses extends tcTriggerUserProcesses {
	/**
	 * Event codes passed to insertServiceAccountAlertTask to choose the schedule note; they are
	 * compared with ==.
	 */
	private static int Disabled = 0;
	private static int Deleted = 1;

	private String isUsrKey = "";
    /**
     * Never reassigned in this class, so every trigger call in implementation passes true.
     */
    private boolean ibCheckCancelled = true;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

    public tcUSRTriggerUserProcesses() {
        setEventName("Triggering Processes related to User.");
    }

    protected void implementation()
        throws Exception {
        // Must come before the triggers below, whose queries are built from isUsrKey.
        initUsrKey();
        /*****
        * Disabling, enabling or deleting a user triggers the corresponding
        * processes; disabling or deleting also schedules a service account
        * alert task
        *****/
        if (isValueChange("USR_DISABLED", "1")) {
            // The alert task is scheduled after the disable trigger has run. A delete in the same
            // save is checked separately and runs its own cancel and alert.
            triggerDisable(ibCheckCancelled);
            insertServiceAccountAlertTask(Disabled);
        }
        if (isValueChange("USR_DISABLED", "0")) {
            triggerEnable(ibCheckCancelled);
        }
        if (isValueChange("USR_STATUS", "Deleted")) {
            triggerCancel(ibCheckCancelled);
            insertServiceAccountAlertTask(Deleted);
        }
        /*****
        * for the field values mentioned in lookup 'Lookup.USR_PROCESS_TRIGGERS'
        * get the corresponding mils and trigger them
        *****/
        Vector<String> milToTrigger = getMilNamesNeedTrigger("Lookup.USR_PROCESS_TRIGGERS");
        // Each milestone name from the lookup is triggered in the returned order, after the
        // status-driven triggers above.
        for (int i = 0; i < milToTrigger.size(); i++) {
            trigger((String) milToTrigger.elementAt(i), ibCheckCancelled, "Lookup.USR_PROCESS_TRIGGERS");
        }    
    }

    /**
     * Get usr_key from usr dataobject
     */
    private void initUsrKey() {
		isUsrKey = getDataObject().getString("usr_key");
	}
    
    /**
     * If ibCheckOrcStatus is true, excludes orcs whose status is 'X' or 'PX'
     * @param ibCheckOrcStatus whether to exclude orcs by status
     */
    protected void initOrcTosMap(boolean ibCheckOrcStatus) {
    	// A new map replaces the inherited field on each call, so entries from an earlier call
    	// never carry over.
    	ioOrcTosMap = new HashMap<String, String>();
    	String sQuery = null;
    	// The flag only changes the half of the UNION joined through oiu; the Xellerate User half
    	// keeps the X and PX status filter in both branches.
    	if (ibCheckOrcStatus) {
    		sQuery = new StringBuffer()
	            .append("select orc.orc_key,tos.tos_key from orc orc,tos tos, oiu oiu where orc.usr_key=")
	            .append(isUsrKey)
	            .append(" and tos.tos_key=orc.tos_key and orc.orc_status not in ('X', 'PX') and oiu.orc_key=orc.orc_key" +
	            		" and oiu.oiu_serviceaccount != '1'")
	            .append(" UNION ").append("select orc.orc_key,tos.tos_key from orc orc,tos tos, pkg pkg where orc.usr_key=")
	            .append(isUsrKey).append(" and tos.tos_key=orc.tos_key and orc.orc_status not in ('X', 'PX') and tos.pkg_key=pkg.pkg_key " +
	            		" and pkg.pkg_name = 'Xellerate User'")
	            .toString();
    	} else {
	        sQuery = new StringBuffer()
	            .append("select orc.orc_key,tos.tos_key from orc orc, tos tos, oiu oiu where orc.usr_key=")
	            .append(isUsrKey)
	            .append(" and tos.tos_key=orc.tos_key and oiu.orc_key=orc.orc_key" +
	            		" and oiu.oiu_serviceaccount != '1'")
	            .append(" UNION ").append("select orc.orc_key,tos.tos_key from orc orc,tos tos, pkg pkg where orc.usr_key=")
	            .append(isUsrKey).append(" and tos.tos_key=orc.tos_key and orc.orc_status not in ('X', 'PX') and tos.pkg_key=pkg.pkg_key " +
	            		" and pkg.pkg_name = 'Xellerate User'")
	            .toString();
    	}

        tcDataSet tempSet = new tcDataSet();
        tempSet.setQuery(getDataBase(), sQuery);

        try {
            tempSet.executeQuery();

            for (int i = 0; i < tempSet.getRowCount(); i++) {
                tempSet.goToRow(i);
                String orc_key = tempSet.getString("orc_key");
                String tos_key = tempSet.getString("tos_key");

                // UNION drops repeated rows, and put keeps the last tos_key if an orc_key still
                // repeats.
                ioOrcTosMap.put(orc_key, tos_key);
            }
        } catch (tcDataSetException ex) {
        	// A failed query is only logged, leaving the map empty or partly filled.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRTriggerUserProcesses/initOrcTosMap", ex.getMessage()), ex);
        }
    }

    /**
     * If ibCheckOrcStatus is true, excludes orcs whose status is 'X' or 'PX'
     * @param ibCheckOrcStatus whether to exclude orcs by status
     * @return map of service account orc keys to tos keys
     */
    private HashMap initOrcTosMapForServiceAccount(boolean ibCheckOrcStatus) {
    	// This local map shadows the inherited ioOrcTosMap, so the field is not touched.
    	HashMap ioOrcTosMap = new HashMap<String, String>();
    	String sQuery = null;
    	// Same shape as initOrcTosMap, but it keeps only instances whose oiu row is marked as a
    	// service account and has no package branch.
    	if (ibCheckOrcStatus) {
    		sQuery = new StringBuffer()
	            .append("select orc.orc_key,tos.tos_key from orc orc,tos tos, oiu oiu where orc.usr_key=")
	            .append(isUsrKey)
	            .append(" and tos.tos_key=orc.tos_key and orc.orc_status not in ('X', 'PX') and oiu.orc_key=orc.orc_key" +
	            		" and oiu.oiu_serviceaccount = '1'")
	            .toString();
    	} else {
	        sQuery = new StringBuffer()
	            .append("select orc.orc_key,tos.tos_key from orc orc, tos tos, oiu oiu where orc.usr_key=")
	            .append(isUsrKey)
	            .append(" and tos.tos_key=orc.tos_key and oiu.orc_key=orc.orc_key" +
	            		" and oiu.oiu_serviceaccount = '1'")
	            .toString();
    	}

        tcDataSet tempSet = new tcDataSet();
        tempSet.setQuery(getDataBase(), sQuery);

        try {
            tempSet.executeQuery();

            for (int i = 0; i < tempSet.getRowCount(); i++) {
                tempSet.goToRow(i);
                String orc_key = tempSet.getString("orc_key");
                String tos_key = tempSet.getString("tos_key");

                ioOrcTosMap.put(orc_key, tos_key);
            }
        } catch (tcDataSetException ex) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRTriggerUserProcesses/initOrcTosMapForServiceAccount", ex.getMessage()), ex);
        }
        
        return ioOrcTosMap;
    }
    
    /**
     * Insert a task as "Service Account Alert" into the task schedule
     * if the profile has been deleted or disabled.
     * @param iSAEvent Which event: Deleted or Disabled
     */
    private void insertServiceAccountAlertTask(int iSAEvent) {
    	tcDataSet staSet = new tcDataSet();
    	tcDataSet milSet = new tcDataSet();
    	// Passing true leaves out instances in status X or PX.
    	HashMap ioOrcTosMap = initOrcTosMapForServiceAccount(true);
        try {
        	Iterator orcIter = ioOrcTosMap.keySet().iterator();
        	while (orcIter.hasNext()) {
        		String orc = (String)orcIter.next();

        		String staSQLQuery = new StringBuffer()
        		.append("select sta_bucket, orc_package_instance_key, orc.tos_key from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=")
        		.append(orc)
        		.toString();
                // The two datasets are reused for each orc by resetting their query.
                staSet.setQuery(getDataBase(), staSQLQuery);
                staSet.executeQuery();
                String bucketName = staSet.getString("sta_bucket");
                
                // Instances whose status bucket is CANCELLED, SUSPENDED or WAITING, in any letter
                // case, get no task.
                if (!bucketName.equalsIgnoreCase("CANCELLED") && !bucketName.equalsIgnoreCase("SUSPENDED")
                		&& !bucketName.equalsIgnoreCase("WAITING")) {
                        String milSQLQuery = new StringBuffer()
                                .append("select mil_key from mil mil, tos tos, orc orc where tos.tos_key=orc.tos_key and mil.tos_key=tos.tos_key and mil.mil_name='Service Account Alert' and orc.orc_key=")
                                .append(orc)
                                .toString();
                	milSet.setQuery(getDataBase(), milSQLQuery);
                	milSet.executeQuery();
                	String milKey = milSet.getString("mil_key");
                	// The schedule item points at this orc and at its process's Service Account
                	// Alert milestone; the note set next records which event caused it.
                	tcScheduleItem item = new tcScheduleItem(getDataObject(), "", orc, milKey, new byte[0], new byte[0]);
                	if (iSAEvent == Deleted)
                		item.setString("sch_note", "User Deleted");
                	else if (iSAEvent == Disabled)
                		item.setString("sch_note", "User Disabled");
                	
                	AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
                	// The audit reason uses 0 as its key, since no rule or event key is looked up
                	// here.
                	ae.pushReason("Event Handler", 0L);
                	item.save();
                	ae.popReason();
                }
        	}
        } catch (Exception e) {
			// An exception for one instance ends the loop, so later service accounts get no task.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRTriggerUserProcesses/insertServiceAccountAlertTask", e.getMessage()), e);
        }        
    }
}

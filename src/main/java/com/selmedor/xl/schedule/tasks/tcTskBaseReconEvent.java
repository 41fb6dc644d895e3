/*
 * Gives reconciliation scheduled tasks three helpers over IT Resource data: a reconciliation API
 * fetched on first use, a reader that turns a server's stored parameters into a name-to-value
 * table, and a writer for one stored parameter. The reader caches each server's table in
 * ioSvrProps, keyed by server name, so later calls on the same task instance skip the query. The
 * writer changes the stored value through the schedule task API and leaves that cache alone, so a
 * table read earlier still shows the old value.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

public abstract class tcTskBaseReconEvent extends SchedulerBaseTask {

    /**
     * Logger instance to log the log message
     */
    private static Logger logger = Logger
            .getLogger("Xellerate.Scheduler.Task");
    
    /**
     * Reconciliation API, obtained on first use
     */
    tcReconciliationOperationsIntf reconUtil;

    /**
     * Holds the ObjectName for the ITResource definition
     */
    private String isObjectName;

    /**
     * The mapping of the IT Resource names and their values
     */
    Hashtable ioSvrProps;

    /**
     * Constructor
     * 
     * @param isObjectName
     *            Name of the schedule task
     */
    public tcTskBaseReconEvent(String isObjectName) {
    }
     
    /**
     * Fetches the API once and reuses it afterwards. If getUtility throws tcAPIException, the
     * error is logged and null is returned; because reconUtil stays null, the next call tries
     * again.
     */
    protected tcReconciliationOperationsIntf getReconciliationAPI(){
        logger
                .debug(LoggerMessages.getMessage(
                        "EnteredMethodDebug",
                        "tcTskBaseReconEvent/getReconciliationAPI"));

        try {
            if (reconUtil == null) {
                reconUtil = (tcReconciliationOperationsIntf) getUtility("Thor.API.Operations.tcReconciliationOperationsIntf");    
            }
        } catch (tcAPIException e) {
            logger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcTskBaseReconEvent/getReconciliationAPI", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage(
                "LeftMethodDebug",
                "tcTskBaseReconEvent/getReconciliationAPI"));

        return reconUtil;               
    }
    
    /**
     * Updates IT Resource parameter
     */
    protected boolean updateSvrProperty(String serverName, String paramName, String paramValue)
                    throws Exception {
        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcTskBaseReconEvent/updateSvrProperty"));

        // Both names are quoted with any single quote doubled, so a'b becomes a''b. A null name is
        // written as the text null inside the quotes.
        String isQuery = "select svp.svr_key, svp.svp_field_value, "
                + "svp.svp_key, svp.spd_key, svp_updateby, svp_update, svp_note, "
                + "svp_rowver, svp_data_level, svp_create, svp_createby from svp svp, "
                + "svr svr, spd spd where spd.spd_key=svp.spd_key and "
                + "svp.svr_key=svr.svr_key "
                + "and svr.svr_name='"                        
                + (serverName == null ? null : serverName.replace("'", "''"))
                + "' and spd_field_name = '"
                + (paramName == null ? null : paramName.replace("'", "''")) + "'";

        tcDataSet ldSpdDetailDataSet = new tcDataSet();

        ldSpdDetailDataSet.setQuery(getDataBase(), isQuery);

        ldSpdDetailDataSet.executeQuery();

        // A missing server or parameter throws. A failure of the update API returns false instead,
        // so callers must handle both outcomes.
        if (ldSpdDetailDataSet.getRowCount() == 0) {
            throw new Exception("Server Name or Properties Not Found");
        }
        tcScheduleTaskOperationsIntf schedTask;
        try {
            schedTask = (tcScheduleTaskOperationsIntf) getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
            // The stored row is addressed by its svp_key taken from the query, not by the server
            // and parameter names.
            schedTask.updateITResourceParameter(ldSpdDetailDataSet.getString("svp_key"),paramValue);
        } catch (tcAPIException e) {
            logger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcTskBaseReconEvent/updateSvrProperty", e.getMessage()), e);
            return false;            
        }

        logger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                        "tcTskBaseReconEvent/updateSvrProperty"));

        return true;
    }

    /**
     * Gets IT Resource properties
     */
    protected Hashtable getSvrProperties(String isServerName) throws Exception {
        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcTskBaseReconEvent/getSvrProperties"));

        // A null server name makes the Hashtable lookup or the put below throw
        // NullPointerException, since Hashtable rejects null keys.
        if (ioSvrProps == null) {
            ioSvrProps = new Hashtable();
        } else {
            if (ioSvrProps.containsKey(isServerName)) {
                return (Hashtable) ioSvrProps.get(isServerName);
            }
        }

        String isQuery = "select svp.svr_key, spd.spd_field_name, svp_field_value from "
                + "svp svp, svr svr, spd spd where spd.spd_key=svp.spd_key and svp.svr_key=svr.svr_key "
                + "and svr.svr_name='" + (isServerName == null ? null : isServerName.replace("'", "''")) + "'";

        tcDataSet ldSpdDetailDataSet = new tcDataSet();

        ldSpdDetailDataSet.setQuery(getDataBase(), isQuery);

        ldSpdDetailDataSet.executeQuery();

        if (ldSpdDetailDataSet.getRowCount() == 0) {
            throw new Exception("Server Name or Properties Not Found");
        }
        Hashtable loSvrProp = new Hashtable();

        // svr_key sits in the same table as the parameter names, so a parameter with the field
        // name svr_key would replace it in the loop below.
        loSvrProp.put("svr_key", ldSpdDetailDataSet.getString("svr_key"));

        for (int i = 0; i < ldSpdDetailDataSet.getRowCount(); i++) {
            ldSpdDetailDataSet.goToRow(i);

            loSvrProp.put(ldSpdDetailDataSet.getString("spd_field_name"),
                    ldSpdDetailDataSet.getString("svp_field_value"));
        }
        // The cache and the caller hold the same Hashtable object. Changes a caller makes to the
        // returned table show up in later calls for that server.
        ioSvrProps.put(isServerName, loSvrProp);

        logger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                        "tcTskBaseReconEvent/getSvrProperties"));

        return loSvrProp;

    }
    
}

/*
 * Polls a directory server for changes since the last recorded check, then stores a new check
 * time. init reads the "Server" task attribute. execute loads that server's properties from the
 * svp, svr and spd tables into a map keyed by field name, passes the connection values and the
 * stored "Last Check Time" to ldapCntrl.processChange, and then writes the current GMT time back
 * into that property. Any exception is logged and ends the run without writing the new time, so
 * the next run covers the same window again.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcIPlanetLB;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

public class tcLDAPOperations
    extends SchedulerBaseTask {
    /**
     * Set by init and used by both queries, so execute depends on init having run first.
     */
    String isServerName;
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPOperations/init"));
        isServerName = getAttribute("Server");
        logger.debug("***tcLDAPOperations:init: Server Name is : " + isServerName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPOperations/init"));
    }

    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPOperations/execute"));

        try {
            Hashtable hPropertyTable = getSvrProperties(isServerName);
            String svrKey = (String) hPropertyTable.get("svr_key");
            String Host = (String) hPropertyTable.get("Server Address");
            String root_context = (String) hPropertyTable.get("Root Context");
            String PrincipalX = (String) hPropertyTable.get("PrincipalDN");
            String paseX = (String) hPropertyTable.get("Admin Password");
            String oldtime = (String) hPropertyTable.get("Last Check Time");
            // Taken before processing starts, so changes made while processChange runs still fall
            // inside the next run's window.
            String currenttime = parseTime();

            logger.debug("***tcLDAPOperations: currentTime: " + currenttime);

            tcIPlanetLB ldapCntrl = new tcIPlanetLB(Host, root_context, PrincipalX, paseX, svrKey, getDataBase());

            ldapCntrl.processChange(oldtime);
            // Runs only if processChange returned normally, so the stored time moves forward only
            // after a completed pass.
            updateSvrProperty(currenttime);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLDAPOperations/execute", ex.getMessage()), ex);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPOperations/execute"));
    }

    /**
     * Formats the current instant as four-digit year, month, day, 24-hour hour, minute and second,
     * followed by a literal Z. It always uses GMT whatever the server's zone, and this is the form
     * in which the check time is stored.
     */
    public static String parseTime() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPOperations/parseTime"));

        Date nowDate = new Date(System.currentTimeMillis());
        DateFormat dateF = new SimpleDateFormat("yyyyMMddHHmmss'Z'");

        dateF.setTimeZone(TimeZone.getTimeZone("GMT"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPOperations/parseTime"));

        return dateF.format(nowDate);
    }

    /**
     * Finds this server's svp row whose field is 'Last Check Time' and updates its value through
     * the schedule-task API, using that row's svp_key. With no matching row it throws instead of
     * updating.
     */
    private void updateSvrProperty(String servertime) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPOperations/updateSvrProperty"));

        String sSqlString = "select svp.svr_key, " + "svp.svp_field_value, svp.svp_key, " +
                            "svp.spd_key, svp_updateby, svp_update, svp_note, svp_rowver, " +
                            "svp_data_level, svp_create, svp_createby " + "from svp svp, svr svr, spd spd " +
                            "where spd.spd_key=svp.spd_key " + "and svp.svr_key=svr.svr_key " + "and svr.svr_name='" +
                            (isServerName == null ? null : isServerName.replace("'", "''")) + "' " +
                            "and spd_field_name = 'Last Check Time'";

        tcDataSet svContainer = new tcDataSet();

        svContainer.setQuery(getDataBase(), sSqlString);
        svContainer.executeQuery();

        if (svContainer.getRowCount() == 0) {
            throw (new Exception("Server Name or Properties Not Found"));
        }

        tcScheduleTaskOperationsIntf scheduleTaskOperationsIntf = (Thor.API.Operations.tcScheduleTaskOperationsIntf) getUtility(
                                                                          "Thor.API.Operations.tcScheduleTaskOperationsIntf");
        scheduleTaskOperationsIntf.updateITResourceParameter(svContainer.getString("svp_key"), servertime);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPOperations/updateSvrProperty"));
    }

    /**
     * Builds a map from the server's rows, one per property. svr_key is taken from the current row
     * before the loop; then each spd_field_name maps to its svp_field_value, and a later duplicate
     * name overwrites the earlier one. No rows means the server name matched nothing, and an
     * exception is thrown.
     */
    private Hashtable getSvrProperties(String ServerName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPOperations/getSvrProperties"));

        String sSqlString = "select svp.svr_key, spd.spd_field_name, " + "svp_field_value " +
                            "from svp svp, svr svr, spd spd " + "where spd.spd_key=svp.spd_key " +
                            "and svp.svr_key=svr.svr_key " + "and svr.svr_name='" +
                            (ServerName == null ? null : ServerName.replace("'", "''")) + "'";
        tcDataSet svContainer = new tcDataSet();

        svContainer.setQuery(getDataBase(), sSqlString);
        svContainer.executeQuery();

        if (svContainer.getRowCount() == 0) {
            throw (new Exception("Server Name or Properties Not Found"));
        }

        Hashtable distInfo = new Hashtable();

        distInfo.put("svr_key", svContainer.getString("svr_key"));

        for (int i = 0; i < svContainer.getRowCount(); i++) {
            svContainer.goToRow(i);
            distInfo.put(svContainer.getString("spd_field_name"), svContainer.getString("svp_field_value"));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPOperations/getSvrProperties"));

        return distInfo;
    }

    /**
     * Returns true without setting anything. Nothing in this class reads a stop flag, so a pass in
     * progress is not cut short.
     */
    public boolean stop() {
        return true;
    }
}

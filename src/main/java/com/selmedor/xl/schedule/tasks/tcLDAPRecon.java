/*
 * Reconciles directory users into the system: it finds person entries modified since the server's
 * recorded "Last Check Time", turns each into a reconciliation event, then records the current GMT
 * time as the new check time. init reads the "Server" attribute. execute loads that server's
 * properties from the svp, svr and spd tables, opens ioLDAPCntrl with the connection values, runs
 * processChange, and only then calls updateSvrProperty. Any exception is logged and ends the run
 * before the time is written, so the next run searches the same window again.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Operations.tcReconciliationOperationsIntf;
import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.adapters.tcUtilLDAPController;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchResult;

public class tcLDAPRecon
    extends SchedulerBaseTask {
    String isServerName;
    /**
     * Created anew by each execute call. processChange searches through it, so it must be set
     * before processChange is called.
     */
    tcUtilLDAPController ioLDAPCntrl;
    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/init"));
        isServerName = getAttribute("Server");
        logger.debug("***tcLDAPOperations:init: Server Name is : " + isServerName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/init"));
    }

    public void execute() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/execute"));

        try {
            Hashtable hPropertyTable = getSvrProperties(isServerName);
            String svrKey = (String) hPropertyTable.get("svr_key");
            String Host = (String) hPropertyTable.get("Server Address");
            String root_context = (String) hPropertyTable.get("Root Context");
            String PrincipalX = (String) hPropertyTable.get("PrincipalDN");
            String paseX = (String) hPropertyTable.get("Admin Password");
            String oldtime = (String) hPropertyTable.get("Last Check Time");
            // Captured before the search, so entries modified while the events are being created
            // are picked up by the next run.
            String currenttime = parseTime();

            logger.debug("tcLDAPOperations: currentTime: " + currenttime);

            ioLDAPCntrl = new tcUtilLDAPController(Host, root_context, PrincipalX, paseX);

            tcReconciliationOperationsIntf reconciliatinoOperations = (Thor.API.Operations.tcReconciliationOperationsIntf) getUtility(
                                                                              "Thor.API.Operations.tcReconciliationOperationsIntf");

            this.processChange(oldtime, reconciliatinoOperations);
            // Reached only when processChange finished without throwing, so the window advances
            // only after every event in it has been created.
            updateSvrProperty(currenttime);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLDAPRecon/execute", ex.getMessage()), ex);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/execute"));
    }

    /**
     * The time string is inserted verbatim into the search filter, so it must be in the form
     * parseTime produces; for a stored time T the filter is
     * (&(modifytimestamp>=T)(objectclass=inetorgperson)). A null result vector creates no events;
     * otherwise each entry in it becomes one event.
     */
    public void processChange(String time, tcReconciliationOperationsIntf reconSp)
                       throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/processChange"));
        logger.debug("Get into polling change...");

        Vector resultVec = ioLDAPCntrl.searchResult("",
                                                    "(&(modifytimestamp>=" + time + ")(objectclass=inetorgperson))");

        if (resultVec == null) {
            logger.debug("no change made");

            return;
        }

        int total = resultVec.size();

        logger.debug("******change number " + total);

        String action = "";

        for (int i = 0; i < total; i++) {
            SearchResult sr = (SearchResult) resultVec.elementAt(i);
            String real_name = sr.getName();

            logger.debug("***tcIPlanetLB:execute: " + real_name);

            Attributes attrs = sr.getAttributes();

            // Dropped from the entry's attribute set before conversion, so neither value reaches
            // the event data.
            attrs.remove("objectclass");
            attrs.remove("userPassword");

            Hashtable table = ioLDAPCntrl.getHashtableFromAttributes(attrs);
            int length = real_name.length();

            // Takes everything after the first "ou=", e.g. "uid=a,ou=Sales,o=x" gives "Sales,o=x";
            // with no "ou=" no organization name is set.
            int ouIndex = real_name.indexOf("ou=");
            if (ouIndex >= 0) {
                table.put("Organization Name", real_name.substring(ouIndex + 3, length));
            }
            // Put after the entry's own attributes, so these fixed values replace any same-named
            // key that came from the directory.
            table.put("Xellerate Type", "End-User Administrator");
            table.put("Role", "Full-Time");
            reconSp.createReconciliationEvent("Xellerate User", table, true);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/processChange"));
    }

    /**
     * Produces the same form as the stored check time: year, month, day, hour, minute and second,
     * then a literal Z, always in GMT.
     */
    public static String parseTime() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/parseTime"));

        Date nowDate = new Date(System.currentTimeMillis());
        DateFormat dateF = new SimpleDateFormat("yyyyMMddHHmmss'Z'");

        dateF.setTimeZone(TimeZone.getTimeZone("GMT"));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/parseTime"));

        return dateF.format(nowDate);
    }

    /**
     * Looks up the svp row for this server's 'Last Check Time' field and writes the new value
     * through the schedule-task API by that row's svp_key. With no such row it throws, leaving the
     * stored time unchanged.
     */
    private void updateSvrProperty(String servertime) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/updateSvrProperty"));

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
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/updateSvrProperty"));
    }

    /**
     * Returns a map holding svr_key from the current row, plus one entry per row mapping
     * spd_field_name to svp_field_value; a repeated field name keeps the last row's value. If no
     * rows match the name, it throws.
     */
    private Hashtable getSvrProperties(String ServerName)
                                throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLDAPRecon/getSvrProperties"));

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

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLDAPRecon/getSvrProperties"));

        return distInfo;
    }

    /**
     * Returns true and sets no state. Nothing here checks for a stop request, so the event loop is
     * not cut short by it.
     */
    public boolean stop() {
        return true;
    }
}

package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

/**
 * Scheduler task that reads the properties of the server named by the
 * "Server" attribute and passes them to ProcessData.
 */
public class tcRSAImport extends SchedulerBaseTask
{
    static private Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");

    /**
     * Defines the successful ending state.
     */
    static final String done = "Done";
    static final String fail = "fail";

    String isServerName;

    /**
     * Saves Server Name from task attribute.
     *
     * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask#init()
     */
    public void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSAImport/init"));
        // init reads the attribute once, and execute uses it. A null name becomes the SQL text
        // 'null'.
        isServerName = getAttribute("Server");
        logger.debug("***tcRSAImport:init: Server Name is : " + isServerName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSAImport/init"));
    }

    /**
     * Reads the server properties and hands them to ProcessData.
     *
     * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask#execute()
     */
    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSAImport/execute"));

        try {
            Hashtable moSvrProps = getSvrProperties(isServerName);
            // If the server has no field named "Server" or "Password", these values are null and
            // are passed on as they are.
            String msSvrKey = (String) moSvrProps.get("svr_key");
            String msServer = (String) moSvrProps.get("Server");
            String msSecret = (String) moSvrProps.get("Password");
            // ProcessData has an empty body here. A subclass supplies the actual processing.
            ProcessData(msServer, msSvrKey  , msSecret);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRSAImport/execute", e.getMessage()), e);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSAImport/execute"));
    }


    /**
     * This method process the data.
     * @param server Name of the server.
     * @param svrkey Key of the server.
     * @param secret Password of the server.
     */
    public void ProcessData(String server, String svrkey, String secret) {
    }

    /**
     * This method retrieve server properties from svr and svp tables.
     * @param psServerName server name
     * @return Hashtable with Name/Value pairs
     */
    private Hashtable getSvrProperties(String psServerName) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRSAImport/getSvrProperties"));
        // escape quotes so the name cannot end the SQL literal
        String msEscapedName = psServerName == null ? null : psServerName.replace("'", "''");
        String msQuery = "select svp.svr_key, spd.spd_field_name, svp_field_value from svp svp, " +
                "svr svr, spd spd where spd.spd_key=svp.spd_key and svp.svr_key=svr.svr_key and " +
                "svr.svr_name='" + msEscapedName + "'";
        tcDataSet moSvrDs = new tcDataSet();
        moSvrDs.setQuery(getDataBase(), msQuery);
        moSvrDs.executeQuery();
        if(moSvrDs.getRowCount() == 0)
            throw new Exception("Server Name or Properties Not Found");
        Hashtable moProps = new Hashtable();
        // Read before any goToRow, so it comes from the first row. Every row shares the one
        // svr_key because they are joined by server name.
        String msSvrKey = moSvrDs.getString("svr_key");
        moProps.put("svr_key", msSvrKey);
        for(int i = 0; i < moSvrDs.getRowCount(); i++) {
            moSvrDs.goToRow(i);
            String msPropName = moSvrDs.getString("spd_field_name");
            String msPropValue = moSvrDs.getString("svp_field_value");
            // Field names become the map keys. A field named svr_key would overwrite the key
            // stored above.
            moProps.put(msPropName, msPropValue);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRSAImport/getSvrProperties"));
        return moProps;
    }

    /**
     * Task can be stopped.
     *
     * @see com.selmedor.xl.scheduler.tasks.SchedulerBaseTask#stop()
     */
    public boolean stop()
    {
        return true;
    }


    public static void main (String args[])
    {
    }
}

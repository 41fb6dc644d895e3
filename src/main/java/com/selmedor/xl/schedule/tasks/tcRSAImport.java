package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

/**
 * Loads the "Server" IT resource properties and passes the "Server" and "Password" values to
 * ProcessData.
 */
public class tcRSAImport extends SchedulerBaseTask {
	/** Logger instance to log the log message */
	private static Logger logger = Logger
			.getLogger("Xellerate.Scheduler.Task");

	/* Status mesages */
	static final String done = "Done";

	static final String fail = "fail";

	String isServerName;

	/**
	 * Init method
	 * 
	 * This method will have the initialization code for the scheduler task.
	 * It should initialize any member variables. The configuration parameters
	 * can be obtained using the getAttribute() method.
	 */
	public void init() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRSAImport/init"));

		isServerName = getAttribute("Server");

		logger.debug("***tcRSAImport:init: Server Name is : " + isServerName);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRSAImport/init"));

	}

	/**
	 * Execute method
	 * 
	 * This method will be called to actually execute the task
	 */
	public void execute() {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRSAImport/execute"));

		try {

			Hashtable ioSvrProps = getSvrProperties(isServerName);
			String svrKey = (String) ioSvrProps.get("svr_key");

			String dbPwd = (String) ioSvrProps.get("Password");
			String dbServer = (String) ioSvrProps.get("Server");

			// ProcessData has an empty body, so a run only reads and logs the server properties.
			ProcessData(dbServer, svrKey, dbPwd);

		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug", "tcRSAImport/execute", e
							.getMessage()), e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRSAImport/execute"));
	}

	public void ProcessData(String connectString, String svrKey, String dbPwd) {

	}

	/**
	 * Same contract as in the other tasks: field name to value plus "svr_key". Throws on zero
	 * rows.
	 */
	private Hashtable getSvrProperties(String isServerName) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRSAImport/getSvrProperties"));

		// Doubling single quotes keeps names with an apostrophe inside the SQL literal.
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

		// Taken from the dataset's initial row. All rows share one svr_key for a given server
		// name.
		loSvrProp.put("svr_key", ldSpdDetailDataSet.getString("svr_key"));

		for (int i = 0; i < ldSpdDetailDataSet.getRowCount(); i++) {
			ldSpdDetailDataSet.goToRow(i);

			// A Hashtable throws on a null key or value, so a null field value aborts the load.
			loSvrProp.put(ldSpdDetailDataSet.getString("spd_field_name"),
					ldSpdDetailDataSet.getString("svp_field_value"));
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRSAImport/getSvrProperties"));

		return loSvrProp;
	}

	/**
	 * Stop method This method will be used to stop the schedule task if it is
	 * executing.
	 * 
	 * @return Indicates if the response from the task to stop.
	 */
	public boolean stop() {
		return true;
	}

	public static void main(String args[]) {
	}
}

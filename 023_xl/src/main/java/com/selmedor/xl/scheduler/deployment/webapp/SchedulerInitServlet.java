/*
 * Runs a scheduler engine inside a web application and serves a small HTML page that shows its
 * state and lets a user start, stop or re-initialize it. When the servlet initializes, it reads a
 * start-on-deployment flag and may start the engine; destroy stops it. Starting builds the engine
 * from the scheduler properties, loads every row of the TSK table into it inside a user
 * transaction, then starts the cluster service and the engine. The engine, the state code and the
 * last start/stop error are static, so every instance of the servlet and every request share them.
 * Actions other than status need a username and password that pass the login handler and appear in
 * the designated user list.
 */
package com.selmedor.xl.scheduler.deployment.webapp;

import Thor.API.Security.LoginHandler.LoginHandler;
import Thor.API.Security.LoginHandler.LoginHandlerFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.scheduler.cluster.SchedulerClusterService;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.core.SchedulerFactory;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

public class SchedulerInitServlet extends HttpServlet {
	/**
	 * Defaults to true, but init always replaces it with the configured value before deciding
	 * whether to start.
	 */
	private static boolean startOnDeployment = true;
	private static Logger schLogger = Logger
			.getLogger("SCHEDULER.WEBSTARTUP");
	/**
	 * Assigned by each successful or partly successful start. It is set back to null only when a
	 * start fails and the shutdown succeeds; stopScheduler shuts the engine down but keeps the
	 * reference.
	 */
	private static Scheduler xlScheduler;
	/**
	 * The default is replaced in init; only rebind reads it.
	 */
	private String jndiName = "xellerate/Scheduler";
	/**
	 * Holds the last failure from a start, stop, re-init, login check or unknown action. START,
	 * STOP and REINIT requests clear it first, so the status page reports the outcome of the
	 * latest action.
	 */
	private static Throwable startStopError;
	/**
	 * Each state code is also an index into stateString, so code 2 prints "STARTED". Any new code
	 * needs an entry at the same position in that array.
	 */
	private static Integer STOPPED = new Integer(0);
	private static Integer STOPERROR = new Integer(1);
	private static Integer STARTED = new Integer(2);
	private static Integer STARTERROR = new Integer(3);
	/**
	 * startScheduler sets this to STARTED only after every start step succeeds, and stopScheduler
	 * sets it to STOPPED only when shutdown throws nothing.
	 */
	private static Integer state = STOPPED;
	private static String[] stateString = { "STOPPED", "STOP ERROR", "STARTED",
			"START ERROR" };

	/**
	 * Starts the engine at deployment only when the flag is on and the state is STOPPED or
	 * STOPERROR. startScheduler re-checks the state under a class lock, so a second servlet
	 * instance does not build a second engine.
	 */
	public void init(ServletConfig config) throws ServletException {

		schLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug", "SchedulerInitServlet/init"));
		// Stores the config so the inherited servlet accessors work in later calls.
		super.init(config);

		// get startOnDeployment property if true start the scheduler
		startOnDeployment = SchedulerUtil.getStartOnDeployment();

		schLogger
				.info("Start the Scheduler on server startup : "
						+ startOnDeployment);
		// The JNDI name is read before any start, so rebind always sees the configured name.
		jndiName = SchedulerUtil.getJndiName();
		if ((state.equals(STOPPED) || state.equals(STOPERROR))
				&& startOnDeployment) {
			startScheduler();
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/init"));
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/service"));

		boolean showLoginCredentials = false;
		// A servlet path containing "admin" anywhere switches the page to the login form and hides
		// the task table.
		if (request.getServletPath().indexOf("admin") > -1) {
			showLoginCredentials = true;
		}

		// A missing ACTION shows the status page. STATUS is matched ignoring case, but START, STOP
		// and REINIT must be upper case, so "start" lands in the unknown-action branch.
		String action = request.getParameter("ACTION");
		if (action == null) {
			action = "STATUS";
		}

		if (action.equalsIgnoreCase("STATUS")) {
			showStatus(request, response, showLoginCredentials);
		} else if (action.equals("START")) {
			// When verifyUser fails it records why, the action is skipped, and the browser is
			// still redirected to the status page that shows the error.
			startStopError = null;
			if (verifyUser(request, response))
				startScheduler();
			redirectToStatus(request, response);
		} else if (action.equals("STOP")) {
			startStopError = null;
			if (verifyUser(request, response))
				stopScheduler();
			redirectToStatus(request, response);
		} else if (action.equals("REINIT")) {
			startStopError = null;
			if (verifyUser(request, response))
				reInitScheduler(xlScheduler);
			// Passes the shared static engine; re-init works on whatever engine the last start
			// built.
			redirectToStatus(request, response);
		} else {
			// An unknown action is reported through the error slot rather than an HTTP error code.
			startStopError = new Exception("Unknown ACTION command: " + action);
			redirectToStatus(request, response);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/service"));
	}// service

	/*
	 * Re Intialize Scheduler
	 */
	private void reInitScheduler(Scheduler xlScheduler) {
		// Rebuilds the engine's job list from the TSK table: it deletes every scheduled task,
		// reloads all rows and starts the engine again. It does nothing when the engine reports
		// itself stopped.
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/reInitScheduler"));
		UserTransaction utxn = null;
		boolean committed = false;
		try {
			// re-initialize only when Scheduler is already running
			if (xlScheduler.isSchedulerStopped()) {
				schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"SchedulerInitServlet/reInitScheduler"));
				return;
			}

			// get user transaction
			utxn = SchedulerUtil.getUserTrasaction();
			// This transaction covers only the deletions. It is committed before
			// initializeScheduler runs, because that method begins its own user transaction.
			utxn.begin();

			// The task list is read before the cluster service stops and the engine pauses, so it
			// reflects the jobs present at that moment.
			schLogger.info("Cleaning scheduled tasks.");
			// get all scheduled list from scheduler engine
			List tskList = xlScheduler.getAllScheduledTask();

			// stop the cluster service
			SchedulerClusterService.stopService();

			// pause the scheduler
			xlScheduler.pauseScheduler();

			// delete all the entries
			Iterator itr = tskList.iterator();
			// Each task is deleted by name; the reload then re-adds every TSK row, because none
			// are present any more.
			while (itr.hasNext()) {
				TaskDetail td = (TaskDetail) itr.next();
				xlScheduler.deleteScheduledTask(td.getName());
			}
			utxn.commit();
			// The flag tells the catch block whether a rollback still applies. Once the deletions
			// are committed, a later failure is only logged and stored, and the deletions stay.
			committed = true;

			// now load the entries again
			initializeScheduler(xlScheduler);

			// start cluster service
			SchedulerClusterService.startService();

			// start the scheduler again
			xlScheduler.startup();

			schLogger.info("Scheduler re-initialized");

		} catch (Throwable ex) {
			schLogger.fatal("Unable to initialize scheduler : "
					+ ex.getMessage());
			schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"SchedulerInitServlet/reInitScheduler", ex.getMessage()),
					ex);
			startStopError = ex;
			if (null != utxn && !committed) {
				try {
					// A failed rollback is logged at debug level only, so startStopError keeps the
					// original failure.
					utxn.rollback();
				} catch (Exception e) {
					schLogger.debug(LoggerMessages.getMessage(
							"LeftMethodDebug",
							"SchedulerInitServlet/reInitScheduler", e
									.getMessage()), e);
				}
			}
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/reInitScheduler"));
	}

	private void redirectToStatus(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// Redirects to a fixed absolute path rather than one built from the request's context
		// path.
		response.sendRedirect("/xlScheduler/");
	}

	/**
	 * Checks three things in order: both fields are non-empty, the login handler accepts the
	 * credentials, and the name is in the designated user list. The first failure sets
	 * startStopError and returns false.
	 */
	private boolean verifyUser(HttpServletRequest request,
			HttpServletResponse response) {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/verifyUser"));

		String username = request.getParameter("USERNAME");
		String password = request.getParameter("PASSWORD");

		if (username == null || username.length() == 0) {
			startStopError = new Exception(
					"Username required to start/stop Scheduler");
			return false;
		} else if (password == null || password.length() == 0) {
			startStopError = new Exception(
					"Password required to start/stop Scheduler");
			return false;
		}

		try {
			LoginHandler lh = LoginHandlerFactory.getLoginHandler();
			// A LoginException becomes the reported error.
			lh.login(null, username, password);
		} catch (LoginException ex) {
			startStopError = ex;
			return false;
		}
		String[] users = SchedulerUtil.getSchedulerUsers();
		// Names are compared ignoring case, so "Admin" matches a list entry "admin". An empty list
		// rejects every user.
		for (int i = 0; i < users.length; i++) {
			String user = users[i];
			if (user.equalsIgnoreCase(username)) {
				return true; // user is in the list of allowed and valid
			}

		}

		startStopError = new Exception("User [" + username
				+ "] is not designated to stop/start Scheduler.");
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/verifyUser"));
		return false;
	}

	private void showStatus(HttpServletRequest request,
			HttpServletResponse response, boolean showLoginCredentials)
			throws IOException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/showStatus"));
		// Get a Writer
		PrintWriter out = new PrintWriter(response.getOutputStream());

		// Output the welcome message
		out.println("<HTML><HEAD><TITLE>Scheduler Status Page</TITLE></HEAD>");
		out.println("<BODY>");
		// state indexes stateString directly; see the state codes above.
		out.println("<h1>Scheduler Current Status: " + stateString[state.intValue()] + "</h1><hr>");
		
		// The task table appears only on the non-admin path, which has no form.
		if (!showLoginCredentials)
			out.println(getTaskListView());
		
		// Provide error message
		out.println("Last Error: ");
		if (startStopError == null) {
			out.println("<B>NONE</B>");
		} else {
			out.println("<B>");
			// The message can contain request text, such as an unknown ACTION value, so it is
			// escaped. A null message comes back null and prints as "null".
			out.println(escapeHtml(startStopError.getMessage()));
			out.println("</B><p>");
		}
		if (showLoginCredentials) {
			out.println("<FORM method=POST>");
			out.println("Username: <INPUT TYPE=TEXT NAME=USERNAME LENGTH=15><br>");
			out.println("password: <INPUT TYPE=PASSWORD NAME=PASSWORD LENGTH=15><p>");
			// START is offered in every state but STARTED, including both error states.
			if (!state.equals(STARTED))
				out.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"START\">   ");
			if (!state.equals(STOPPED)) {
				// option to stop or rescheduler should be given when scheduler
				// is not stopped.
				out.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"STOP\">");
				out
						.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"REINIT\">");
			}
			out.println("</FORM>");
		}
		out.println("</BODY></HTML>");
		// Flush the output
		out.flush();
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/showStatus"));
	}

	// escape text so that it is shown literally inside the HTML page
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The buffer starts at the input length and grows as entities are added; for example,
		// "a<b" becomes "a&lt;b".
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Get tasklist table
	 */
	private String getTaskListView() {
		// Builds an HTML table with one row per scheduled task, showing its last and next start
		// times from the task's trigger.
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/getTaskList"));
		// The header row is always written, and the finally block always closes the table, so the
		// page gets a complete table even when listing fails partway through.
		StringBuffer tskList = new StringBuffer(0);
		tskList
				.append("<table border='1'><tr><td>Task Name</td><td>Last Start Time</td><td>Next Start Time</td></tr>");
		try {
			// A null or stopped engine yields a table with only the header row.
			if (xlScheduler != null && !xlScheduler.isSchedulerStopped()) {
				List list = xlScheduler.getAllScheduledTask();
				Iterator itr = list.iterator();
				while (itr.hasNext()) {
					TaskDetail td = (TaskDetail) itr.next();
					TriggerDetail tgd = xlScheduler.getTriggerDetail(td
							.getName());
					tskList.append("<tr>");
					tskList.append("<td>").append(td.getName()).append("</td>");
					// A non-breaking space keeps the cell visible when the trigger or its time is
					// missing.
					String strLSTime = "&nbsp;";
					String strNSTime = "&nbsp;";
					if (null != tgd){
						Date lsTime = tgd.getLastStartTime();
						Date nsTime = tgd.getNextStartTime();
						if(null != lsTime){
							// Formatted with the server's default locale and time zone.
							strLSTime = lsTime.toLocaleString();
						}
						if(null != nsTime){
							strNSTime = nsTime.toLocaleString();
						}
					}
					tskList.append("<td>").append(strLSTime).append("</td>");
					tskList.append("<td>").append(strNSTime).append("</td>");
					tskList.append("</tr>");
				}
			}
		} catch (SchedulerGenericException e) {
			// Rows added before the failure stay in the table.
			schLogger.error("Error while generating the task list table : "
					+ e.getMessage());
			schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"SchedulerInitServlet/getTaskList", e.getMessage()), e);
		} finally {
			tskList.append("</table>");
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/getTaskList"));
		return tskList.toString();
	}

	public void destroy() {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/destroy"));
		super.destroy();
		// Stops the cluster service and the engine when the container takes the servlet out of
		// service.
		stopScheduler();
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/destroy"));
	}// destroy

	public void stopScheduler() {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/stopScheduler"));
		try {
			schLogger.info("Stopping Scheduler Cluster Service");
			// The cluster service is stopped before the engine. If the engine shutdown throws,
			// state keeps its previous value and the error is stored.
			SchedulerClusterService.stopService();

			schLogger.info("Stopping Scheduler Engine");
			// The engine is null when no start has happened yet or the last start failed and was
			// shut down.
			if (xlScheduler != null){
				xlScheduler.shutdown();
			}

			state = STOPPED;

			schLogger.info("Scheduler Stopped");
		} catch (SchedulerGenericException ex) {
			schLogger.error("Error while stopping scheduler : "
					+ ex.getMessage());
			schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"SchedulerInitServlet/stopScheduler", ex.getMessage()), ex);
			startStopError = ex;
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/stopScheduler"));
	}

	public void startScheduler() {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/startScheduler"));
		try {
			// The state check and the engine assignment share a class-wide lock, because both
			// fields are static and several requests or instances can call this at once. An early
			// return here also skips the exit debug log.
			synchronized (SchedulerInitServlet.class) {
				if (state.equals(STARTED)) {
					return;
				}

				// read the scheduler properties
				Properties schedulerProps = SchedulerUtil
						.getSchedulerProperties();
				// Each start builds a new engine and replaces the shared reference.
				xlScheduler = SchedulerFactory.getScheduler(schedulerProps);
				// Tasks are loaded before the cluster service and the engine start, so the engine
				// starts with its jobs in place.
				initializeScheduler(xlScheduler);
				schLogger.info("Going to start Scheduler Cluster service");
				SchedulerClusterService.startService();
				schLogger.info("Going to start Scheduler Engine");
				xlScheduler.startup();
				schLogger.info("Scheduler started");
				state = STARTED;
			}
		} catch (Throwable ex) {
			schLogger.fatal("Unable to start scheduler : " + ex.getMessage());
			schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"SchedulerInitServlet/startScheduler", ex.getMessage()), ex);
			startStopError = ex;
			if (xlScheduler != null) {
				try {
					schLogger.info("Shutting Down Scheduler");
					xlScheduler.shutdown();
					xlScheduler = null;
					schLogger.info("Scheduler ShutDown Complete");
				} catch (Throwable ex1) {
					schLogger.debug(LoggerMessages.getMessage(
							"LeftMethodDebug",
							"SchedulerInitServlet/startScheduler", ex
									.getMessage()), ex);
				}
			}
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/startScheduler"));
	}// startScheduler

	private void rebind() throws NamingException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"SchedulerInitServlet/rebind"));
		// The parsed name is used only for the debug log. rebind binds the shared engine under
		// jndiName and replaces any existing binding.
		InitialContext rootCtx = new InitialContext();
		Name fullName = rootCtx.getNameParser("").parse(jndiName);
		schLogger.debug("fullName=" + fullName);
		rootCtx.rebind(jndiName, xlScheduler);
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/rebind"));
	}// rebind

	/**
	 * Initialize scheduler with tasks and triggers read from the TSK table
	 * and schedule each task that is not already present.
	 */
	private void initializeScheduler(Scheduler xlScheduler) throws Exception {
		// Reads all TSK rows in one query. Each row becomes a task in group "DEFAULT" plus a
		// trigger built from its times, frequency type and interval, and the task is scheduled
		// only if the engine has no task of that name.
		schLogger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug",
						"SchedulerInitServlet/initializeScheduler"));
		schLogger
				.info("SchedulerInitServlet/initializeScheduler method reads data from TSK/TSA tables and initialize Quartz scheduler with the task and trigger details");

		// get user transaction
		UserTransaction utxn = null;
		boolean commited = false;
		try {
			// The read runs inside a user transaction obtained from SchedulerUtil; callers must
			// not already have one open on this thread.
			utxn = SchedulerUtil.getUserTrasaction();
			utxn.begin();
			Connection conn = null;
			int taskKey = -1;
			String taskName = null;
			String className = null;
			int maxRetries = -1;
			String disable = null;
			int retryCount = -1;
			int interval = -1;
			String frequency = null;
			String status = null;
			Date startTime = null;
			Date lastStartTime = null;
			Date lastStopTime = null;
			Date nextStartTime = null;
			Statement stmt = null;
			ResultSet rs = null;
			try {
				conn = SchedulerUtil.getManagedConnection();
				stmt = conn.createStatement();
				// Retrieve the list of tasks to be scheduled.
				rs = stmt
						.executeQuery("select TSK_KEY, TSK_NAME, TSK_CLASSNAME, TSK_DISABLE, TSK_START_TIME, TSK_LAST_START_TIME, TSK_LAST_STOP_TIME, TSK_NEXT_START_TIME, TSK_INTERVAL, TSK_FREQTYPE, TSK_STATUS, TSK_MAX_RETRIES, TSK_RETRY_COUNT,  TSK_STOP from TSK");
				while (rs.next()) {
					taskKey = rs.getInt("TSK_KEY");
					taskName = rs.getString("TSK_NAME");
					className = rs.getString("TSK_CLASSNAME");
					disable = rs.getString("TSK_DISABLE");
					startTime = rs.getTimestamp("TSK_START_TIME");
					lastStartTime = rs.getTimestamp("TSK_LAST_START_TIME");
					lastStopTime = rs.getTimestamp("TSK_LAST_STOP_TIME");
					nextStartTime = rs.getTimestamp("TSK_NEXT_START_TIME");
					// The JDBC getInt calls return 0 for SQL NULL, so a null interval or retry
					// count reaches the task as 0.
					interval = rs.getInt("TSK_INTERVAL");
					frequency = rs.getString("TSK_FREQTYPE");
					status = rs.getString("TSK_STATUS");
					maxRetries = rs.getInt("TSK_MAX_RETRIES");
					retryCount = rs.getInt("TSK_RETRY_COUNT");
					String deleteOnComplete = rs.getString("TSK_STOP");

					schLogger.debug("class name : " + className);
					// A next start time at or before the epoch counts as none; for example, a
					// stored epoch timestamp becomes null.
					if (nextStartTime != null && nextStartTime.getTime() <= 0) {
						nextStartTime = null;
					}
					TaskDetail taskDetail = new TaskDetail(taskKey, taskName,
							"DEFAULT", className, maxRetries);
					// disable logic
					if (disable.equals("0")) {
						taskDetail.setDisable(false); // enable the task
					} else {
						taskDetail.setDisable(true);
					}
					taskDetail.setRetryCount(retryCount);
					TriggerDetail triggerDetails = new TriggerDetail(
							startTime, lastStartTime, lastStopTime,
							nextStartTime, frequency, interval);
					// A failure while scheduling one row is logged at debug level and the loop
					// moves on, so one bad row does not stop the others.
					try {
						// The name check lets this run against an engine that already holds jobs
						// without duplicating them.
						boolean exists = xlScheduler
								.isTaskAlreadyPresent(taskDetail.getName());
						if (!exists) {
							schLogger.info("Scheduling "
									+ taskDetail.getName()
									+ "task, class is "
									+ taskDetail.getClassname());
							xlScheduler.scheduleJob(taskDetail, triggerDetails);

						}
					} catch (SchedulerGenericException e) {
						schLogger.debug("SchedulerGenericException : "
								+ e.getMessage());
					} catch (Exception e) {
						schLogger.debug("Exception : " + e.getMessage());
					}
				}
			} catch (SQLException e) {
				schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"Scheduler/initializeScheduler", e.getMessage()), e);
				// SQL errors are rethrown after logging, so the transaction is not committed.
				throw e;
			} finally {
				// The nested finally blocks close the result set, then the statement, then the
				// connection. Each close failure is logged and does not stop the next close.
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
					schLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"Scheduler/initializeScheduler", e.getMessage()), e);
				} finally {
					try {
						if (stmt != null) {
							stmt.close();
						}
					} catch (SQLException e) {
						schLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"Scheduler/initializeScheduler", e
										.getMessage()), e);
					} finally {
						try {
							if (conn != null) {
								conn.close();
							}
						} catch (SQLException e) {
							schLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"Scheduler/initializeScheduler", e
											.getMessage()), e);
						}
					}
				}
			}
			// The flag is set before commit, so if commit throws, the finally block does not also
			// roll back.
			commited = true;
			utxn.commit();
		} catch (Exception e) {
			schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"Scheduler/initializeScheduler", e.getMessage()), e);
			// Rethrown so startScheduler or reInitScheduler records the failure and runs its own
			// cleanup.
			throw e;
		} finally {
			if (utxn != null && !commited){
				utxn.rollback();
			}
		}

		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"SchedulerInitServlet/initializeScheduler"));
	}

	// get detail errors
	public static String getErrorDetails() {
		// Returns the full stack trace of the last error, or an empty string when there is none.
		StringWriter detailsBuffer = new StringWriter();
		if (startStopError != null) {
			startStopError.printStackTrace(new PrintWriter(detailsBuffer));
		}
		return detailsBuffer.toString();
	}

	// get scheduler status
	public static String getStatus() {
		// Returns the label for the current state code, for example "STOPPED" for code 0.
		return stateString[state.intValue()];
	}

}

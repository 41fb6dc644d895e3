/*
 * Runs the scheduler's lifecycle inside a web container and serves a small HTML control page. init
 * starts the engine when configured to, destroy stops it, and service dispatches on the ACTION
 * parameter to show status, start, stop or reinitialize, with the last three only after verifyUser
 * passes. Starting builds the engine from SchedulerFactory, loads every row of the TSK table into
 * it through initializeScheduler, then starts the cluster service and the engine. The engine, the
 * state code and the last error are static, so every servlet instance and the static getStatus and
 * getErrorDetails see the same values, and failures are recorded in startStopError rather than
 * thrown.
 */
package com.selmedor.xl.scheduler.deployment.webapp;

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

/**
 * This servlet starts the Xellerate Scheduler inside the Servlet container.
 * The scheduler is started when the servlet gets initialized, if the
 * start-on-deployment setting is enabled, and shut down when the servlet
 * is destroyed.
 * If the servlet is accessed without the ACTION parameter, or with ACTION
 * set to STATUS, a simple status page is displayed. The ACTION values START,
 * STOP and REINIT start, stop or reinitialize the scheduler after the
 * supplied USERNAME and PASSWORD have been verified.
 * When the servlet path contains the word "admin", the status page shows
 * the start/stop form instead of the task list.
 */

public class SchedulerInitServlet extends HttpServlet {
    /**
     * Defaults to true, but init replaces it with the configured value before deciding whether to
     * start.
     */
    private static boolean startOnDeployment = true;
    private static Logger schLogger = Logger.getLogger("SCHEDULER.WEBSTARTUP");
    /**
     * Shared engine instance, set by startScheduler and reset there to null if starting fails; the
     * task list view and REINIT read it.
     */
    private static Scheduler xlScheduler ;
    private String jndiName = "xellerate/Scheduler";
	/**
	 * Holds the last failure from a start, stop, reinit, login check or unknown action. It is
	 * cleared at the beginning of each START, STOP or REINIT request and shown, escaped, on the
	 * status page.
	 */
	private static Throwable startStopError;
	/**
	 * Each state code's int value indexes stateString, so STARTED is 2 and displays as STARTED;
	 * state is compared against these constants with equals.
	 */
	private static Integer STOPPED = new Integer(0);
	private static Integer STOPERROR = new Integer(1);
	private static Integer STARTED = new Integer(2);
	private static Integer STARTERROR = new Integer(3);
	/**
	 * Starts as STOPPED; startScheduler sets STARTED, stopScheduler sets STOPPED and
	 * reInitScheduler sets STARTERROR.
	 */
	private static Integer state = STOPPED;
	private static String[] stateString = {"STOPPED", "STOP ERROR", "STARTED","START ERROR"};


    /**
     * Starts the Xellerate scheduler if it is configured to start on deployment.
	 * @param config The web.xml configuration
     */
    public void init(ServletConfig config) throws ServletException {   
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/init"));
	    super.init(config);
        startOnDeployment = com.selmedor.xl.scheduler.common.SchedulerUtil.getStartOnDeployment();
        schLogger.info("Start the Scheduler on server startup : "+startOnDeployment);
        jndiName = com.selmedor.xl.scheduler.common.SchedulerUtil.getJndiName();
		// Startup runs only from STOPPED or STOPERROR and only when configured; startScheduler
		// also returns early on STARTED under its own lock.
		if ((state.equals(STOPPED) || state.equals(STOPERROR )) && startOnDeployment ) {
	        startScheduler();
		}	
    	schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/init"));
	}

    /*
     * Will shutdown the Scheduler if the servlet is destroyed.
     */

    public void destroy() {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/destroy"));
    	super.destroy();
	 	// Runs after super.destroy so that the cluster service and engine are stopped whenever the
	 	// container takes the servlet out of service.
	 	stopScheduler();
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/destroy"));
	}


    /**
     * The service request handler ( entry point for get/post )
     */
	public void service(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException,
               java.io.IOException {
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/service"));
     	boolean isadmin = false ;
		// indexOf is case-sensitive, so a path like /admin/scheduler gets the control form while
		// /Admin does not.
		if ( req.getServletPath().indexOf("admin") > -1) isadmin=true;
		String action = req.getParameter("ACTION");
		// A missing ACTION shows the status page. STATUS matches in any case, but START, STOP and
		// REINIT must be upper case, so start falls through to the unknown-action branch.
		if ( action == null) action="STATUS";
		if (action.equalsIgnoreCase("STATUS"))	{
			showStatus(req, resp, isadmin);						
		}
		else if (action.equals("START"))	{
			// Cleared first so the page shows only this request's outcome; verifyUser or the
			// action refills it on failure.
			startStopError = null;
			if ( verifyUser(req,resp) ){
				startScheduler(); 
			}
			// getRequestURI excludes the query string, so the redirected request carries no ACTION
			// and lands on the status page, which then shows any error stored above.
			redirectToStatus(req,resp);
		}
		else if (action.equals("STOP"))	{
			startStopError = null;
			if ( verifyUser(req,resp) ){
				stopScheduler();
			}
			redirectToStatus(req,resp);
		}
		else if (action.equals("REINIT"))	{
			startStopError = null;
			if ( verifyUser(req,resp) ){
				// Passes the shared engine field as it stands; it is null until a start succeeds.
				reInitScheduler(xlScheduler);
			}
			redirectToStatus(req,resp);
		}		
		else {
			// An unknown action is reported through the error slot and the redirect, not through
			// an HTTP error code.
			startStopError = new Exception("Unknown ACTION command: " + action);
			redirectToStatus(req,resp);
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/service"));
	}

	/**
	 * This method reloads scheduler tasks to scheduler using DB scheduler tables data
	 */
	private void reInitScheduler(Scheduler scheduler) {
		// Empties the running scheduler of its tasks and reloads them from TSK, stopping the
		// cluster service and pausing the engine meanwhile; it does nothing when the engine is
		// already stopped.
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/reInitScheduler"));
	    UserTransaction tr = null;
	    boolean b = false;
		try {
		    if (scheduler.isSchedulerStopped()) {
		        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/reInitScheduler"));
		        return;
		    }
		    // This transaction covers only the deletion of existing tasks; initializeScheduler
		    // begins its own transaction afterwards.
		    tr = com.selmedor.xl.scheduler.common.SchedulerUtil.getUserTrasaction();
		    tr.begin();

		    schLogger.info("Cleaning scheduled tasks.");
		    // Tasks are deleted by name, the same key that isTaskAlreadyPresent checks when
		    // initializeScheduler reloads them.
		    List taskList =scheduler.getAllScheduledTask();
			// The cluster service and engine are halted before the deletions, and both restart
			// only after the reload.
			SchedulerClusterService.stopService();
		    scheduler.pauseScheduler();
		    for (Iterator iter = taskList.iterator(); iter.hasNext();) {
		        TaskDetail taskDetail = (TaskDetail) iter.next();
		        scheduler.deleteScheduledTask(taskDetail.getName());
		    }
		    tr.commit();
		    // b marks that the deletions are committed. After this point the rollback is skipped,
		    // and a later failure leaves the scheduler without its tasks, which is why the catch
		    // sets STARTERROR.
		    b = true;


		    // Reloads every TSK row into the now-empty scheduler, then restarts the cluster
		    // service and resumes the engine.
		    initializeScheduler(scheduler);
			SchedulerClusterService.startService();			
		    //resume scheduler to start task execution
		    scheduler.startup();

		    schLogger.info("Scheduler re-initialized");
		} catch (Throwable e) {
			schLogger.fatal( "Unable to initialize scheduler : " + e.getMessage());
	        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/reInitScheduler", e.getMessage()), e);
			startStopError=e;
			// A failure before the commit rolls the deletions back and leaves state as it was.
			if (b) {
			    state = STARTERROR;
			}
		    try {
		        if (null != tr && b == false) {
		            tr.rollback();
		        }
		    } catch (Exception e1) {
		        // A rollback failure is logged at debug only; the original error stays in
		        // startStopError.
		        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/reInitScheduler", e1.getMessage()), e1);
		    }
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/reInitScheduler"));
	}

	private void redirectToStatus(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException
	{
		resp.sendRedirect(req.getRequestURI());
	}

	/**
	 * Checks in order a non-empty USERNAME, a non-empty PASSWORD, a login through the login
	 * handler, and then membership in the configured scheduler user list. The first failing check
	 * stores its reason in startStopError and returns false.
	 */
	private boolean verifyUser(HttpServletRequest req, HttpServletResponse resp)	{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/verifyUser"));		
		String user = req.getParameter("USERNAME");
		String pass = req.getParameter("PASSWORD");
		if ( user == null || user.length( ) == 0)	{
			startStopError = new Exception("Username required to start/stop Scheduler");
			return false;
		}
		else if ( pass == null || pass.length( ) == 0)	{
			startStopError = new Exception("Password required to start/stop Scheduler");
			return false;
		}
		else {
			try {
				// Only LoginException is caught here; other exceptions from the login handler
				// propagate out of service.
				LoginHandlerFactory.getLoginHandler().login(null,user,pass);
			} 			
			catch (LoginException e)	{
				startStopError = e;
				return false;
			}			
		}
		String[] schlist = com.selmedor.xl.scheduler.common.SchedulerUtil.getSchedulerUsers();
		// The name match ignores case, so a login as ADMIN passes when the list holds admin.
		for (int i=0; i < schlist.length ;i++)	{
			if ( schlist[i].equalsIgnoreCase(user))	{
				return true;
			}		
		}
		startStopError = new Exception("User [" + user + "] is not designated to stop/start Scheduler.");
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/verifyUser"));				
		return false;

	}
	
	/**
	 * Writes the page straight to the response stream. The state text and last error appear on
	 * every path, the task table only on non-admin paths, and the start/stop form only on admin
	 * paths.
	 */
	private void showStatus(HttpServletRequest req, HttpServletResponse resp,boolean isadmin) throws java.io.IOException 	{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/showStatus"));
		java.io.PrintWriter out = new java.io.PrintWriter(resp.getOutputStream());
		out.println("<HTML><HEAD><TITLE>Scheduler Status Page</TITLE></HEAD>");
		out.println("<BODY>");		
		out.println("<h1>Scheduler Current Status: " + stateString[state.intValue()] +"</h1><hr>");
		if  (!isadmin ) {
		    out.println(getTaskListView());
		}	
		out.println("Last Error: ");
		if ( startStopError == null )	{
			out.println("<B>NONE</B>");
		}
		else {
			out.println("<B>");
			out.println( escapeHtml( startStopError.getMessage( ) ) );
			out.println("</B><p>");
		}
		if (isadmin )  {
			out.println("<FORM method=POST>");
			out.println("Username: <INPUT TYPE=TEXT NAME=USERNAME LENGTH=15><br>");
			out.println("password: <INPUT TYPE=PASSWORD NAME=PASSWORD LENGTH=15><p>");
			// The buttons follow the state: START shows unless STARTED, STOP and REINIT show
			// unless STOPPED, so STARTERROR or STOPERROR shows all three.
			if (!state.equals(STARTED))	out.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"START\">   ");
			if (!state.equals(STOPPED))	{
				out.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"STOP\">");
				out.println("<INPUT TYPE=SUBMIT NAME=ACTION VALUE=\"REINIT\">");
			}
			out.println( "</FORM>");
		}
		if (startStopError != null )	{
			out.println("Detaild Stack Trace follows: <hr>");
			out.println("<PRE>");
			StringWriter trace = new StringWriter();
			// The stack trace is rendered into a string first so that it can be escaped before
			// being written inside PRE.
			startStopError.printStackTrace( new java.io.PrintWriter(trace) );
			out.println( escapeHtml( trace.toString() ) );
			out.println("</PRE>");
		}
		out.println("</BODY></HTML>");
		// The flush is needed because the PrintWriter buffers output and is not closed here.
		out.flush();		
	    schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/showStatus"));
	}

	// Error messages may contain request parameters, so they are escaped before being written as HTML
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The ampersand is replaced first so that entities made by the later replacements are not
		// escaped again; otherwise < would end up as &amp;lt;. A null message returns null, which
		// println prints as the word null.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Builds the table as a string. Rows appear only while the engine exists and is running;
	 * otherwise only the header row is returned.
	 */
	private String getTaskListView()	{
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/getTaskList"));
		StringBuffer taskListView = new StringBuffer(0);
    	taskListView.append("<table border='1'><tr><td>Task Name</td><td>Last Start Time</td><td>Next Start Time</td></tr>");
	    try {
	        if (xlScheduler != null && !xlScheduler.isSchedulerStopped()) {
			    List taskList =xlScheduler.getAllScheduledTask();
			    for (Iterator iter = taskList.iterator(); iter.hasNext();) {			        
			        TaskDetail taskDetail = (TaskDetail) iter.next();
					// Trigger details are looked up by task name, and a null result still yields a
					// row with blank time cells.
					TriggerDetail triggerDetail = xlScheduler.getTriggerDetail(taskDetail.getName());
					
					// display all details.. eventhough lastStartTime might be null.
					taskListView.append("<tr>");
	            	taskListView.append("<td>").append(taskDetail.getName()).append("</td>");
					
					// &nbsp; keeps empty cells visible in the bordered table; toLocaleString
					// formats in the server's default locale and time zone.
					String strLastStartTime = "&nbsp;";
					String strNextStartTime = "&nbsp;";
	                if (null != triggerDetail) {
	                    Date lastStartTime = triggerDetail.getLastStartTime();
					    Date nextStateTime = triggerDetail.getNextStartTime();
                        if (null != lastStartTime){
                            strLastStartTime = lastStartTime.toLocaleString();
                        }
						if (null != nextStateTime){
	                        strNextStartTime = nextStateTime.toLocaleString();
	                    }						
	                }
					taskListView.append("<td>").append(strLastStartTime).append("</td>");
	            	taskListView.append("<td>").append(strNextStartTime).append("</td>");
					taskListView.append("</tr>");
			    }
	        }

	    }
		catch (SchedulerGenericException e)  {
			// Only SchedulerGenericException is caught, and any rows built before the failure stay
			// in the output.
			schLogger.error( "Error while generating the task list table : "+e.getMessage() );
		    schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/getTaskList",e.getMessage()),e);
	    
        } 
		finally {
	        // Closing the table in finally keeps the markup balanced even when building the rows
	        // fails partway.
	        taskListView.append("</table>");
	    }
	    schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/getTaskList"));
		return taskListView.toString();
	}

	/**
	 * This method will stop scheduler
	 */
	public void stopScheduler(){
		schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/stopScheduler"));
		try {
			schLogger.info( "Stopping Scheduler Cluster Service");
			// The cluster service is stopped before the engine, the reverse of the order in which
			// startScheduler starts them.
			SchedulerClusterService.stopService();			
			schLogger.info( "Stopping Scheduler Engine");
			if (xlScheduler!= null ) xlScheduler.shutdown();			
			// state becomes STOPPED only if both calls succeed; on SchedulerGenericException it
			// keeps its previous value and the error is recorded.
			state = STOPPED;
			schLogger.info( "Scheduler Stopped");		
		} catch (SchedulerGenericException e) {
			schLogger.error( "Error while stopping scheduler : "+e.getMessage() );
		    schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/stopScheduler",e.getMessage()),e);
			startStopError=e;
		}
		schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/stopScheduler"));
	}



    /**
     * This method creates, initializes and starts the scheduler
     */
    public void startScheduler() {
    	schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "SchedulerInitServlet/startScheduler"));
        try {
			// Resolves this servlet's Class object once, caches it in schedulerInitServletClass
			// and locks on it. Concurrent starts, such as init and a START request, then run one
			// at a time across all instances.
			synchronized(schedulerInitServletClass != null ? schedulerInitServletClass : (schedulerInitServletClass = classForName("com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet"))) {
		        // Checked inside the lock so that a caller who waited sees STARTED and returns
		        // without building another engine.
		        if (state.equals(STARTED)) 
				{ // got started,bailout
		            return;
		        }
		        // Each start attempt creates a new engine from the current scheduler properties,
		        // replacing any previous reference.
		        xlScheduler = com.selmedor.xl.scheduler.core.SchedulerFactory.getScheduler(
		                    com.selmedor.xl.scheduler.common.SchedulerUtil.getSchedulerProperties());

        	    // Tasks are loaded before the cluster service and engine start, so the engine
        	    // begins with the full task set.
        	    initializeScheduler(xlScheduler);				
				schLogger.info("Going to start Scheduler Cluster service");
				SchedulerClusterService.startService();

				schLogger.info("Going to start Scheduler Engine");	
				xlScheduler.startup();
            	schLogger.info("Scheduler started");
				// STARTED is set only after every step has succeeded.
				state = STARTED;
			}
		}
		catch (Throwable e) {
		    // On any failure the error is kept and the partly built engine is shut down and
		    // dropped. state is not changed, so a later START can try again.
		    schLogger.fatal("Unable to start scheduler : " + e.getMessage());
	        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/startScheduler", e.getMessage()), e);
			startStopError = e;
        if (xlScheduler != null) {
            try {
                schLogger.info("Shutting Down Scheduler");
                xlScheduler.shutdown();
                xlScheduler = null;
                schLogger.info("Scheduler ShutDown Complete");
            } catch (Throwable e1) {
                // A shutdown failure is logged at debug, and the start error remains in
                // startStopError.
                schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/startScheduler", e.getMessage()), e);
            }
            }
        }
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/startScheduler"));
    }
	

	// this method binds the scheduler to JNDI
    private void rebind() throws NamingException {
        schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","SchedulerInitServlet/rebind"));
		InitialContext jndiContext = new InitialContext();
        Name fullName = jndiContext.getNameParser("").parse(jndiName);
        schLogger.debug("fullName="+fullName);
		jndiContext.rebind(jndiName, xlScheduler);
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","SchedulerInitServlet/rebind"));
    }


    /**
     * This method reads data from TSK/TSA tables and initialize Quartz scheduler
     * with the task and trigger details
     * @throws Exception
     */
    private void initializeScheduler(Scheduler scheduler) throws Exception {
	    schLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                    "SchedulerInitServlet/initializeScheduler"));
	    schLogger.info( "SchedulerInitServlet/initializeScheduler method reads data from TSK/TSA tables and initialize Quartz scheduler with the task and trigger details");

        // The whole TSK load runs in one user transaction; b records that the end was reached, so
        // finally skips the rollback.
        UserTransaction tr = null;
        boolean b = false;
        try {           
            tr = com.selmedor.xl.scheduler.common.SchedulerUtil.getUserTrasaction();
            tr.begin();

            // The -1 and null defaults are overwritten from each row before use.
            int taskKey = -1;
            String taskName = null;
            String className = null;
            java.sql.Date lastStartTime = null;
            int maxRetries = -1;
            int retryCount = -1;
            String status = null, disable =null;
            java.sql.Date startTime = null, lastStopTime= null;
            Date nextStartTime = null;
            String frequency = null;
            int interval = -1;

            try {
                // Reads every row of TSK with no filter, so disabled tasks are loaded too and
                // carry the disable flag.
                Connection conn = com.selmedor.xl.scheduler.common.SchedulerUtil.getManagedConnection();
                String query = "select TSK_KEY, TSK_NAME, TSK_CLASSNAME, TSK_DISABLE, TSK_START_TIME," +
                        " TSK_LAST_START_TIME, TSK_LAST_STOP_TIME, TSK_NEXT_START_TIME, TSK_INTERVAL," +
                        " TSK_FREQTYPE, TSK_STATUS, TSK_MAX_RETRIES, TSK_RETRY_COUNT, " +
                        " TSK_STOP from TSK";
            
                Statement stmt = conn.createStatement();
                ResultSet res = stmt.executeQuery(query);
                while (res.next()) {
                    // Fetch details from the database
                    taskKey = res.getInt("TSK_KEY");
                    taskName = res.getString("TSK_NAME");
                    className = res.getString("TSK_CLASSNAME");
                    disable = res.getString("TSK_DISABLE");
                    startTime = res.getDate("TSK_START_TIME");
                    lastStartTime = res.getDate("TSK_LAST_START_TIME");
                    lastStopTime = res.getDate("TSK_LAST_STOP_TIME");
                    nextStartTime = res.getDate("TSK_NEXT_START_TIME");
                    interval = res.getInt("TSK_INTERVAL");
                    frequency = res.getString("TSK_FREQTYPE");
                    status = res.getString("TSK_STATUS");
                    maxRetries = res.getInt("TSK_MAX_RETRIES");
                    retryCount = res.getInt("TSK_RETRY_COUNT");
                    res.getString("TSK_STOP");

                    schLogger.debug("class name : " + className);
                    // A stored next start at or before the epoch, for example 0 ms, is treated as
                    // having no next start and passed on as null.
                    if (nextStartTime != null){
                        if (nextStartTime.getTime() <= 0){
                            nextStartTime = null;
                        }        
                    }
                    // Create taskDetail and triggerDetail objects
                    TaskDetail taskDetail = new TaskDetail(taskKey, taskName, TaskDetail.DEFAULT_GROUP, className, maxRetries);                    
                    // A TSK_DISABLE value of "0" means enabled; any other value marks the task
                    // disabled.
                    if(disable.equals("0"))
                    	taskDetail.setDisable(false);
                    else
                    	taskDetail.setDisable(true);
                    taskDetail.setRetryCount(retryCount);
                    

                    TriggerDetail triggerDetail = new TriggerDetail(startTime, lastStartTime,
                                    lastStopTime, nextStartTime, frequency, interval);
                    try {
                        // Names that are already scheduled are skipped, so a call on a populated
                        // engine adds only new names and leaves existing ones unchanged.
                        if (!scheduler.isTaskAlreadyPresent(taskDetail.getName())) {

                            schLogger.info( "Scheduling " + taskDetail.getName()
                                                    + "task, class is "
                                                    + taskDetail.getClassname());

                            scheduler.scheduleJob(taskDetail, triggerDetail);
                        }                               
                    } catch (SchedulerGenericException e1) {
                        // A scheduling failure for one row is logged at debug, and the loop goes
                        // on with the next row.
                        schLogger.debug("SchedulerGenericException : "+e1.getMessage());
                    } catch (Exception e1) {
                        schLogger.debug("Exception : "+e1.getMessage());
                    }
                }
                conn.close();
            } catch (SQLException e) {
                // SQL errors are logged but not rethrown, so the method still commits and returns
                // normally, and callers go on to start the engine with whatever rows were
                // scheduled.
                schLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug", "Scheduler/initializeScheduler", e
                                                .getMessage()), e);
            }
            b = true;
            tr.commit();
        } catch (Exception e) {
            schLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "Scheduler/initializeScheduler", e.getMessage()), e);

            // Other failures are rethrown after logging, so startScheduler and reInitScheduler
            // record them and skip starting the engine.
            throw e;
        } finally {
	        if (null != tr && b == false){
                tr.rollback();
			}
		}
        schLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "SchedulerInitServlet/initializeScheduler"));
    }

	/**
	 * Returns the last error's stack trace as text, or an empty string when there is none.
	 */
	public static String getErrorDetails( ) {
		java.io.StringWriter writer = new StringWriter();
		if ( startStopError != null)
			startStopError.printStackTrace(new java.io.PrintWriter(writer));
		return writer.toString();	
	}
	
	/**
	 * Returns the display name of the shared state, for example STOPPED for code 0.
	 */
	public static String getStatus() {
		return stateString[ state.intValue( ) ];
	}
	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError so that the lookup can sit
	 * inside the synchronized expression in startScheduler.
	 */
	static Class classForName(String className) {
	    try {
	        return Class.forName( className);
	    } 
	    catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

    /**
     * Lock object for startScheduler; it stays null until the first start attempt resolves it.
     */
    static Class schedulerInitServletClass = null;
}

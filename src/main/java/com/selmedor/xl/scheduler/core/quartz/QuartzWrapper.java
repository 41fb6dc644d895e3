/*
 * Runs one scheduled task each time Quartz fires its job, and records the run in the TSK and TSH
 * tables. execute builds a utility factory and runs TaskExecutionAction under that factory's login
 * session. The action checks TSK_DISABLE, loads the task class and its TSA attributes, marks TSK
 * as RUNNING, inserts a TSH row and runs the task. It then writes INACTIVE or an error status to
 * TSK and completes the TSH row. Every database helper takes a connection from
 * SchedulerUtil.getNonManagedConnection and ends with SchedulerUtil.commitAndReturnConnection, so
 * each step commits separately. Being a StatefulJob, the same job is not run concurrently by
 * Quartz.
 */
package com.selmedor.xl.scheduler.core.quartz;

import Thor.API.Security.XLClientSecurityAssociation;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.client.dataobj.tcDataBaseClient;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataobj.tcADPClassLoader;
import com.selmedor.xl.scheduler.cluster.SchedulerTaskLocater;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.tcUtilityFactoryInternal;

import java.security.PrivilegedAction;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.vo.JobParameter;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.TaskSupport;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class QuartzWrapper implements StatefulJob
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public QuartzWrapper()
    {
    }

    /**
     * Reads the disable flag of one TSK row; the key must match a row, since the single row is
     * read without checking what next returns.
     */
    private boolean isTaskDisabled(long tskKey)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/isTaskDisabled"));
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt = null;

        try{
            java.sql.Connection con =   SchedulerUtil.getNonManagedConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery("select TSK_DISABLE from tsk where tsk_key = " + tskKey);
            rs.next();
            int disabled = rs.getInt("TSK_DISABLE");
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/isTaskDisabled"));

            // Only the value 1 counts as disabled; 0 or any other number lets the task run.
            return disabled == 1;
        }
        finally{
            if(rs   != null)
                rs.close();
            if(stmt != null)
                stmt.close();
            // Commits and hands the connection back even when the query throws, so the next helper
            // gets its own connection.
            SchedulerUtil.commitAndReturnConnection();
        }

    }

    /**
     * Loads every TSA row of the task as name/value text; a later row with the same name replaces
     * an earlier one in the Properties.
     */
    private Properties getTaskAttributes(long tskKey)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/getTaskAttributes"));
        Properties ret = new Properties();
        java.sql.ResultSet rs = null;
        java.sql.Statement stmt = null;
        try{
            java.sql.Connection con = SchedulerUtil.getNonManagedConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery("select tsa_name, tsa_value from tsa where tsk_key = " + tskKey);
            String value = "";
            while(rs.next()){
                value = rs.getString("tsa_value");
                // A NULL column becomes an empty string, because Properties rejects null values.
                if(value == null)
                    value = "";
                ret.put(rs.getString("tsa_name"), value);
            }
        }
        finally{
            if(rs != null)
                rs.close();
            if(stmt != null)
                stmt.close();
            SchedulerUtil.commitAndReturnConnection();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/getTaskAttributes"));
        return ret;
    }

    /**
     * Records a failed run: it bumps the retry counter, stores the stack trace of result in
     * TSK_NOTE and may switch the task to ERROR and disable it.
     */
    private void updateStatusToError(JobExecutionContext context, long tsk_key, String status, Exception result)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/updateStatusToError"));
        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;

        // A null status or the default INACTIVE (a failure that set no status of its own) is
        // written as FAILED, so a failed run never looks idle.
        if(status == null || status.equals("INACTIVE"))
            status = "FAILED";
        // Status is cut to its first 10 characters before it is stored.
        if(status.length() > 10)
            status = status.substring(0, 10);
        if(result == null)
            result = new Exception("No Failure information available");
        try        
        {
            con =   SchedulerUtil.getNonManagedConnection();
            java.sql.Timestamp timenow = new java.sql.Timestamp(System.currentTimeMillis());
            // The trigger's next fire time is stored so TSK shows when Quartz will run the task
            // again; null means there is no further firing.
            java.util.Date nextStartTime = context.getTrigger().getNextFireTime();
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("select tsk_retry_count, tsk_max_retries from tsk where tsk_key=" +tsk_key);
            rs.next();
            int retry_count= rs.getInt("TSK_RETRY_COUNT");
            int max_retries = rs.getInt("TSK_MAX_RETRIES");
            int disable = 0;
            rs.close();
            stmt.close();	
            // Counts this failure. For example, with max_retries 3 and a stored count of 2 the
            // count becomes 3, which reaches the limit, so the status is ERROR and TSK_DISABLE
            // becomes 1. With max_retries 0 the task is never disabled here.
            retry_count++;
            if((retry_count >= max_retries)&& max_retries > 0)
            {
                status = "ERROR";
                disable = 1;
            }

            // the stack trace is stored as a binary stream
            java.io.ByteArrayOutputStream byteout = new java.io.ByteArrayOutputStream();
            // The printed stack trace bytes become the stream that fills TSK_NOTE.
            result.printStackTrace(new java.io.PrintStream(byteout));
            byte bytes[] = byteout.toByteArray();
            java.io.ByteArrayInputStream errorstream = new java.io.ByteArrayInputStream(bytes);

            pstmt = con.prepareStatement("UPDATE TSK SET TSK_LAST_STOP_TIME = ?, TSK_STATUS = ?, TSK_NEXT_START_TIME = ?, TSK_NOTE = ?, TSK_RETRY_COUNT = ?, TSK_DISABLE = ?  WHERE TSK_KEY = ? ");
            pstmt.setTimestamp(1, timenow);
            pstmt.setString(2, status);
            if(nextStartTime != null)
                pstmt.setTimestamp(3, new java.sql.Timestamp(nextStartTime.getTime()));
            else
                pstmt.setNull(3, java.sql.Types.DATE);

            // The byte length is passed so the driver reads exactly the trace that was printed.
            pstmt.setBinaryStream(4, errorstream, bytes.length);

            pstmt.setInt(5, retry_count);
            pstmt.setInt(6, disable);
            pstmt.setLong(7, tsk_key);
            pstmt.executeUpdate();
        }
        finally {
            if(pstmt != null)
                pstmt.close();
            SchedulerUtil.commitAndReturnConnection();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/updateStatusToError"));
    }

    /**
     * Marks a successful run: INACTIVE status, next start time, an empty note and a retry counter
     * reset to 0, so later failures count from zero again.
     */
    private void updateStatusToInactive(JobExecutionContext context, long tsk_key)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/updateStatusToInactive"));
        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        try{
            con =   SchedulerUtil.getNonManagedConnection();
            java.sql.Timestamp timenow = new java.sql.Timestamp(System.currentTimeMillis());
            java.util.Date nextStartTime = context.getTrigger().getNextFireTime();
            pstmt = con.prepareStatement("UPDATE TSK SET TSK_LAST_STOP_TIME = ?, TSK_STATUS =?, TSK_NEXT_START_TIME = ?, TSK_NOTE = ?, TSK_RETRY_COUNT = ? where TSK_KEY = ?");
            pstmt.setTimestamp(1, timenow);
            pstmt.setString(2, "INACTIVE");
            if(nextStartTime != null)
                pstmt.setTimestamp(3, new java.sql.Timestamp(nextStartTime.getTime()));
            else
                pstmt.setNull(3, java.sql.Types.DATE);
            pstmt.setString(4, null);
            pstmt.setInt(5, 0);
            pstmt.setLong(6, tsk_key);
            pstmt.executeUpdate();
        }
        finally {
            if(pstmt != null)
                pstmt.close();
            SchedulerUtil.commitAndReturnConnection();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/updateStatusToInactive"));
    }

    /**
     * Stamps the start time and RUNNING status before the task body runs.
     */
    private void updateStatusToRunning(JobExecutionContext context, long tsk_key)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/updateStatusToRunning"));
        java.sql.Connection con = null;
        java.sql.PreparedStatement pst = null;
        try{
            con =   SchedulerUtil.getNonManagedConnection();
            java.sql.Timestamp timenow = new java.sql.Timestamp(System.currentTimeMillis());
            pst = con.prepareStatement("UPDATE TSK SET TSK_LAST_START_TIME=?, TSK_STATUS=? where tsk_key = ?");
            pst.setTimestamp(1, timenow);
            pst.setString(2, "RUNNING");
            pst.setLong(3, tsk_key);
            pst.executeUpdate();
        }
        finally {
            if(pst != null)
                pst.close();
            SchedulerUtil.commitAndReturnConnection();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/updateStatusToRunning"));

    }

    /**
     * Called by Quartz for each firing. Any failure reaches Quartz as a JobExecutionException,
     * with other exceptions wrapped.
     */
    public void execute(JobExecutionContext context)
    throws JobExecutionException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/execute"));
        try
        {
            logger.info("Quartz Executing Scheduled task : " + context.getJobDetail().getName());
            // The factory logs in with the scheduler's JNDI environment and JAAS user; its login
            // session is what the task runs as.
            tcUtilityFactory m_utilFactory = new tcUtilityFactoryInternal(SchedulerUtil.getXLJNDIEnvironment(), SchedulerUtil.getJAASUserName());

            // PrivilegedAction.run cannot throw checked exceptions, so the action returns a
            // JobExecutionException instead, and it is rethrown here when it is non-null.
            JobExecutionException ex = (JobExecutionException)(m_utilFactory.getLoginSession().runAs(new TaskExecutionAction(context, m_utilFactory)));
            if(ex != null)
                throw ex;
        }
        catch(JobExecutionException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/execute",ex.getMessage()),ex);
            throw ex;
        }

        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/execute",ex.getMessage()),ex);
            throw new JobExecutionException(ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/execute"));
    }

    /**
     * The job's attributes for a TaskSupport task, each in the data type (Number, Boolean) of the
     * parameter of that name in the definitions of the task's class; text where none types it.
     */
    private static HashMap typedParameters(String className, Properties attrs) throws Exception
    {
        // Starts from a copy of every attribute as text, so attributes that no definition types
        // stay strings.
        HashMap params = new HashMap(attrs);
        // The scheduler service can return several task definitions for the same class, and all of
        // them are examined.
        ScheduledTask[] definitions = Platform.getService(SchedulerService.class).lookupScheduledTaskbyClass(className);
        for(int i = 0; i < definitions.length; i++)
        {
            if(definitions[i].getParameters() == null)
                continue;
            for(Iterator j = definitions[i].getParameters().values().iterator(); j.hasNext();)
            {
                JobParameter parameter = (JobParameter)j.next();
                String text = attrs.getProperty(parameter.getName());
                // The reference check skips a parameter already converted by an earlier
                // definition, so each attribute is typed at most once.
                if(text == null || params.get(parameter.getName()) != text)
                    continue;
                // Blank Number text stays a string. Non-numeric text makes Long.valueOf throw
                // NumberFormatException, and the run is then recorded as FAILED.
                if("Number".equals(parameter.getDataType()) && text.trim().length() > 0)
                    params.put(parameter.getName(), Long.valueOf(text.trim()));
                else if("Boolean".equals(parameter.getDataType()))
                    params.put(parameter.getName(), Boolean.valueOf(text.trim()));
            }
        }
        return params;
    }

    /**
     * Runs one firing of the task inside the login session. It returns null when the run's outcome
     * was recorded, and a JobExecutionException when recording it failed.
     */
    private class TaskExecutionAction implements PrivilegedAction
    {
        private tcUtilityFactory utilfactory;
        JobExecutionContext context;

        public TaskExecutionAction(JobExecutionContext ctx, tcUtilityFactory factory)
        {
            this.context = ctx;
            this.utilfactory = factory;
        }

        public Object run()
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/run"));
            JobDataMap jdm = context.getJobDetail().getJobDataMap();
            // The job data holds the TSK key as an int, which is widened to long for the SQL
            // helpers.
            long tskKey  = jdm.getInt("tsk_key");
            String taskClassName  = jdm.getString("task_class_name");
            SchedulerBaseTask task = null;
            boolean success = false;
            Exception result = null;
            // Stays INACTIVE unless a failing task or the catch below sets it; updateStatusToError
            // turns INACTIVE into FAILED.
            String status = "INACTIVE";

            logger.debug("Associating Security Associations with thread executing Scheduled task");
            // Binds the login session to this thread for the task's calls; it is cleared in both
            // exit paths below.
            XLClientSecurityAssociation.setThreadLoginSession(utilfactory.getLoginSession());
            tcDataBaseClient db = new tcDataBaseClient();

            long histId=0;

            try {


                // A disabled task is skipped. No history row is written and no status changes;
                // only TSK_NEXT_START_TIME moves on.
                if(isTaskDisabled(tskKey))
                {
                    logger.debug("Task " + context.getJobDetail().getName() + " is disabled.");
                    updateNextStartTime(context, tskKey);
                    try{
                        db.close();
                    }
                    catch(Exception ex1){}
                    XLClientSecurityAssociation.clearThreadLoginSession();
                    utilfactory.close();
                    utilfactory = null;
                    // This early return goes past the finally blocks further down, so the
                    // resources they release are released here first.
                    return null;
                }
                else
                {
                    long currTime;

                    Properties attrs = getTaskAttributes(tskKey);
                    // The task class loads through tcADPClassLoader and must extend SchedulerBaseTask
                    // or TaskSupport. Otherwise the cast fails and the catch records FAILED.
                    Object instance = Class.forName(taskClassName, true, tcADPClassLoader.getClassLoader()).newInstance();
                    // A SchedulerBaseTask receives the factory, the attributes and the database
                    // client before it runs; any other class is treated as a TaskSupport below.
                    if(instance instanceof SchedulerBaseTask)
                    {
                        task = (SchedulerBaseTask)instance;
                        task.setUtilityFactory(utilfactory);
                        task.setTaskAttributeMap(attrs);
                        task.setDataBase(db);
                    }
                    // RUNNING is written only after the class has loaded, so a class that fails to
                    // load goes straight to the failure record.
                    updateStatusToRunning(context, tskKey);

                    // Registers the running task under the job name while it runs; the finally
                    // block below removes it again whatever the outcome.
                    if(task != null)
                        SchedulerTaskLocater.addLocalTask(context.getJobDetail().getName(), task);

                    // update TSH table
                    currTime = System.currentTimeMillis();
                    // The history row starts out as failed, with start and end both set to now;
                    // updateTaskHistory overwrites result, error and end time once the run is
                    // over.
                    histId=insertTaskHistory(tskKey, success, "", new Timestamp(currTime), new Timestamp(currTime), db);
                    if(task == null)
                    {
                        // A task of the newer platform runs through execute with the job's
                        // parameters in their types; what it throws the catch records FAILED.
                        ((TaskSupport)instance).execute(typedParameters(taskClassName, attrs));
                        success = true;
                    }
                    else
                    {
                    // The history key is known only after insertTaskHistory, so it is added to the
                    // attributes after the task was wired.
                    attrs.put("JOB_HISTORY_ID", new Long(histId));
                    task.run();
                    success = task.isSuccess();
                    if(!success)
                    {
                        // A failing SchedulerBaseTask supplies its own status and exception for
                        // updateStatusToError.
                        status = task.getStatus();
                        result = task.getResult();
                    }
                    }
                }

            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/run",ex.getMessage()),ex);
                status = "FAILED";
                result = ex;
            }
            finally {
                // Runs even when the task throws, so a task never stays registered as running.
                SchedulerTaskLocater.removeLocalTask(context.getJobDetail().getName());
            }

            // record the outcome after the task has run
            try{
                // Both status writes read the trigger's next fire time, so TSK_NEXT_START_TIME is
                // refreshed whichever way the run ended.
                if(success){
                    updateStatusToInactive(context, tskKey);
                }
                else{
                    updateStatusToError(context, tskKey, status, result);
                }

                // A successful run stores an empty error text in TSH; a failure stores the
                // exception's message.
                String resultMsg = (null==result)?"":result.getMessage();

                // update TSH table
                updateTaskHistory(histId, success, resultMsg, new Timestamp(System.currentTimeMillis()));
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/run",ex.getMessage()),ex);
                // Returned instead of thrown; execute rethrows it to Quartz.
                return new JobExecutionException(ex);
            }
            finally {
                try{
                    // Failures while closing the database client are ignored, so the login session
                    // is still cleared and the factory closed.
                    db.close();
                }
                catch(Exception ex1){}

                logger.debug("Clearing Security Associations with thread executing Scheduled task");
                XLClientSecurityAssociation.clearThreadLoginSession();
                utilfactory.close();
                utilfactory = null;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/run"));
            return null;
        }

        /**
         * This method handles temporary Connections in an Oracle and SQL Server
         * specific way
         * @throws SQLException
         */
        private long insertTaskHistory(long tskKey, boolean success, String errorMsg,
                           Timestamp start, Timestamp end,tcDataBaseClient db) throws SQLException, tcClientDataAccessException
        {

            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/insertTaskHistory"));
            // The TSH result column holds 0 for success and 1 for failure, the reverse of the
            // boolean.
            int iSuccess=0;
            if (!success)
                iSuccess = 1;
            Connection con=null;
            PreparedStatement stmt = null;
            ResultSet rs = null;
            // Returned unchanged when the database is neither Oracle nor SQL Server, or when the
            // key could not be read; errors are logged, not thrown.
            long histId=-1;
            // check database type
            if (db.getDatabaseProductName().compareTo("Oracle")==0){
                String seqSql = "select tsh_seq.nextval as tshid from dual";
                String insertSql = "Insert into TSH (TSH_KEY, TSK_KEY, result, error, start_time, end_time) values(?,?,?,?,?,?)";

                // first fetch the sequence
                try{
                    con =  SchedulerUtil.getNonManagedConnection();
                    stmt = con.prepareStatement(seqSql);
                    rs = stmt.executeQuery();
                    rs.next();
                    // Oracle takes the key from the tsh_seq sequence before the insert, and the
                    // same connection is reused for the insert.
                    histId = rs.getInt("tshid");

                }
                catch(Exception ex)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/insertTaskHistory",ex.getMessage()),ex);
                }
                finally{
                    try{
                        if(null!=rs)
                            rs.close();
                    }finally {
                        rs=null;
                    }
                    try{
                        if(null!=stmt)
                            stmt.close();
                    }finally {
                        stmt = null;
                    }
                }
                // now perform insert
                try{

                    // The sequence statement and result set were closed above, but the connection
                    // is still open and is reused here.
                    stmt = con.prepareStatement(insertSql);
                    stmt.setLong(1, histId );
                    stmt.setLong(2, tskKey);
                    stmt.setInt(3, iSuccess);
                    stmt.setString(4, errorMsg);
                    stmt.setTimestamp(5, start);
                    stmt.setTimestamp(6, end);
                    stmt.executeUpdate();
                }
                catch(Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/insertTaskHistory",e.getMessage()),e);
                }
                finally{
                    try{
                        if(null!=stmt)
                            stmt.close();
                    }finally {
                        stmt = null;
                    }
                    try{
                        SchedulerUtil.commitAndReturnConnection();
                    }finally{
                        con = null;
                    }
                }
            }
            else if (db.getDatabaseProductName().compareTo("Microsoft SQL Server")==0){
                // code for SQL Server
                String insertSql = "Insert into TSH (TSK_KEY, result, error, start_time, end_time) values(?,?,?,?,?)";
                // On SQL Server TSH_KEY is generated by the database, and the key is read back
                // from the generated keys of the insert statement.
                String maxSql = " select max(TSH_KEY) as tshid from TSH";

                try{ // perform insert
                    con =  SchedulerUtil.getNonManagedConnection();
                    stmt = con.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
                    stmt.setLong(1, tskKey);
                    stmt.setInt(2, iSuccess);
                    stmt.setString(3, errorMsg);
                    stmt.setTimestamp(4, start);
                    stmt.setTimestamp(5, end);
                    stmt.executeUpdate();
                    
                    // fetch the generated key
                    rs = stmt.getGeneratedKeys();
                    rs.next();
                    // Reads the first generated key column as the TSH key.
                    histId = rs.getLong(1);
                } 
                catch (Exception e){
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/insertTaskHistory",e.getMessage()),e);
                }
                finally{
                    try{
                        if(null!=rs)
                            rs.close();
                    }finally {
                        rs=null;
                    }
                    try{
                        if(null!=stmt)
                            stmt.close();
                    }finally {
                        stmt = null;
                    }
                    try{
                        SchedulerUtil.commitAndReturnConnection();
                    }finally{
                        con = null;
                    }
                }
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/insertTaskHistory"));
            // run keeps this key to update the same TSH row after the task finishes.
            return histId;

        }

        /**
         * Completes the TSH row created at the start of the run. Errors are logged and not thrown,
         * so run continues to its cleanup.
         */
        private void updateTaskHistory(long histId, boolean success, String errorMsg,Timestamp end) throws SQLException
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/updateTaskHistory"));
            String sql="Update TSH set result=?, error=?, end_time=? where TSH_KEY=? ";
            int iSuccess=0;
            // Same inversion as insertTaskHistory: 1 records a failure.
            if (!success)
                iSuccess = 1;
            Connection con=null;
            PreparedStatement pstmt=null;

            try{
                con = SchedulerUtil.getNonManagedConnection();
                pstmt = con.prepareStatement(sql);
                pstmt.setInt(1, iSuccess);
                pstmt.setString(2, errorMsg);
                pstmt.setTimestamp(3, end);
                pstmt.setLong(4, histId);
                pstmt.executeUpdate();
            }
            catch(Exception ex)
            {
                // A failed update leaves the row as inserted, marked failed, with its start time
                // as the end time.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/updateTaskHistory",ex.getMessage()),ex);
            }
            finally {
                try{
                    pstmt.close();
                }
                catch (Exception e1)
                {
                    
                }
                SchedulerUtil.commitAndReturnConnection();
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/updateTaskHistory"));
        }

    } // end of private inner class

    /**
     * Used only for disabled tasks. It moves TSK_NEXT_START_TIME to the trigger's next firing
     * without touching status or retry count.
     */
    private void updateNextStartTime(JobExecutionContext context, long tsk_key)
        throws SQLException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","QuartzWrapper/updateNextStartTime"));
        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        try
        {

            con =   SchedulerUtil.getNonManagedConnection();
            Timestamp timenow = new java.sql.Timestamp(System.currentTimeMillis());
            java.util.Date nextStartTime = context.getTrigger().getNextFireTime();
            // With no further firing the column is left as it is; the finally block still commits
            // and returns the connection.
            if(nextStartTime == null)
                return;
            pstmt = con.prepareStatement("UPDATE TSK SET TSK_NEXT_START_TIME = ? where tsk_key = ?");
            pstmt.setTimestamp(1, new java.sql.Timestamp(nextStartTime.getTime()));
            pstmt.setLong(2, tsk_key);
            pstmt.executeUpdate();
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","QuartzWrapper/updateNextStartTime",ex.getMessage()),ex);
        }
        finally {
            if(pstmt != null)
                pstmt.close();
            SchedulerUtil.commitAndReturnConnection();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug","QuartzWrapper/updateNextStartTime"));
    }
}

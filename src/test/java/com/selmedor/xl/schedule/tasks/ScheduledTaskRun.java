/*
 * Shared harness for the scheduled-task tests. define writes a task's TSK row and its TSA
 * attribute rows. start builds a signing keystore and boots the scheduler through its start-up
 * servlet. run and runTogether reset a task's stop time and history, have the engine execute it at
 * once, and then poll through ended until the run finishes. Only the servlet is instance state.
 * run, runTogether and ended are static and use SchedulerUtil's scheduler instance, so they need a
 * started scheduler, and define must come before start for a task to be scheduled.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

/**
 * What the task tests share: a task defined as an administrator defines it (a TSK row, starting
 * tomorrow, and its TSA attribute rows), the scheduler started as the server starts it (with the
 * signing key its user signs in with), and a run of a task started now, waited for to its end.
 */
public class ScheduledTaskRun
{
    /**
     * Set by start and destroyed by stop; it stays null when start was never called.
     */
    private SchedulerInitServlet servlet;

    /**
     * Defines the task anew; attributes are name, value pairs. A task already defined keeps its key,
     * which the scheduler's stored job of that name carries from an earlier run.
     */
    public static void define(String name, String className, String... attributes) throws Exception
    {
        // The key is read before the delete so that the new row keeps it; when no task of that
        // name exists the key is null and the sequence supplies one.
        String key = XLTestDB.query("select tsk_key from tsk where tsk_name = ?", name);
        // History and attribute rows are deleted before the TSK row they belong to.
        XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
        XLTestDB.update("delete from tsa where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
        XLTestDB.update("delete from tsk where tsk_name = ?", name);
        // The start time is 24 hours ahead (24 × 3600 × 1000 ms), so a test's runs come from
        // executeNow and not from the daily schedule.
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count, tsk_stop, tsk_data_level, tsk_rowver)"
                + " values (" + (key == null ? "tsk_seq.nextval" : key) + ", ?, ?, '0', ?, 'DAILY', '0', 'INACTIVE', '3', 0, '0', 0,"
                + " hextoraw('0000000000000000'))", name, className,
                new Timestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
        // Attributes are read in pairs, so ("Max Priority Gap", "10") makes one TSA row. An odd
        // count fails with an index error on the last value.
        for (int i = 0; i < attributes.length; i += 2)
            XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value, tsa_data_level, tsa_rowver)"
                    + " select tsa_seq.nextval, tsk_key, ?, ?, 0, hextoraw('0000000000000000') from tsk where tsk_name = ?",
                    attributes[i], attributes[i + 1], name);
    }

    /** Starts the scheduler, which schedules the tasks defined. */
    public void start() throws Exception
    {
        // the tasks read the user table, whose password column is encrypted with the database key
        com.selmedor.xl.util.XLTestAPI.makeKey();
        // The keystore is created in a new temporary directory each time; if createKeyStore
        // reports failure, start stops with an exception.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        if (!KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=ScheduledTaskRun", new BigInteger("93001"), System.getProperty("java.home")))
            throw new IllegalStateException("no signing key");
        // The keystore's location must be set before the servlet's init.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        if (!"STARTED".equals(SchedulerInitServlet.getStatus()))
            throw new IllegalStateException("scheduler " + SchedulerInitServlet.getStatus());
    }

    /**
     * Has the engine run the task now and waits for its end; gives the task's status and its
     * history row's result ("INACTIVE 0" for a run with no failure). A run marks the task RUNNING
     * and writes its history row with result 1; at its end the engine sets the stop time with the
     * status the run ended in (INACTIVE, FAILED or ERROR), then turns a good run's result to 0. So
     * the wait goes on while the task is RUNNING (a run, perhaps a second one, is going) and while
     * an INACTIVE task's newest history row has result 1.
     */
    public static String run(String name) throws Exception
    {
        // Clearing the last stop time and the history means that ended only accepts a row written
        // by this run, because its query needs a stop time and a history row.
        XLTestDB.update("update tsk set tsk_last_stop_time = null where tsk_name = ?", name);
        XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
        SchedulerUtil.getSchedulerInstance().executeNow(name);
        return ended(name);
    }

    /** Has the engine run the tasks now, all at once, as it runs tasks with one start time; gives their outcomes as run does. */
    public static String runTogether(String... names) throws Exception
    {
        // All tasks are reset before any is started, and the waits only begin after every task has
        // been started. The outcomes are joined with ", " in the order the names were given.
        for (String name : names)
        {
            XLTestDB.update("update tsk set tsk_last_stop_time = null where tsk_name = ?", name);
            XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
        }
        for (String name : names)
            SchedulerUtil.getSchedulerInstance().executeNow(name);
        StringBuilder outcomes = new StringBuilder();
        for (String name : names)
            outcomes.append(outcomes.length() == 0 ? "" : ", ").append(ended(name));
        return outcomes.toString();
    }

    /**
     * Waits for the end of a run of the task (one not stopped before), as run does; gives its outcome.
     * It reads through a connection of its own: the program's pool is the running engine's, which
     * its runs may use up for a while.
     */
    public static String ended(String name) throws Exception
    {
        String outcome = null;
        // Opens a connection from XLTestDB's url, username and password settings and closes it in
        // the finally block.
        Connection con = DriverManager.getConnection(XLTestDB.setting("url"), XLTestDB.setting("username"),
                XLTestDB.setting("password"));
        try
        {
            // The query returns no row until a stop time is set; newest history row first.
            PreparedStatement ps = con.prepareStatement("select t.tsk_status || ' ' || h.result from tsk t, tsh h"
                    + " where t.tsk_name = ? and h.tsk_key = t.tsk_key and t.tsk_last_stop_time is not null"
                    + " order by h.tsh_key desc");
            ps.setString(1, name);
            // Polls at most 300 times, 200 ms apart, which is about one minute. After that it
            // returns the last outcome it read, which can be null or a status still running.
            for (int i = 0; i < 300; i++)
            {
                ResultSet rs = ps.executeQuery();
                outcome = rs.next() ? rs.getString(1) : null;
                rs.close();
                // The loop ends on INACTIVE 0, or on any status that is neither INACTIVE nor
                // RUNNING, such as FAILED 1. INACTIVE 1 keeps it waiting, because a good run's
                // result is turned to 0 only after its stop time is written.
                if ("INACTIVE 0".equals(outcome) || outcome != null && !outcome.startsWith("INACTIVE") && !outcome.startsWith("RUNNING"))
                    break;
                Thread.sleep(200);
            }
        } finally
        {
            con.close();
        }
        System.out.println("task " + name + " ran: " + outcome);
        return outcome;
    }

    /**
     * Does nothing when start never created the servlet.
     */
    public void stop()
    {
        if (servlet != null)
            servlet.destroy();
    }

    /** The web container's configuration of the scheduler's start-up servlet: no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            // The name under which the servlet is started.
            return "SchedulerInitServlet";
        }

        public ServletContext getServletContext()
        {
            return null;
        }

        public String getInitParameter(String name)
        {
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

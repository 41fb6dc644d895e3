/*
 * Builds everything the servlet's start needs: an enabled daily task 92001 in tsk, a user waiting
 * for a start date that has passed, a signing key, and a keystore whose path goes into a system
 * property. It then calls init on a new SchedulerInitServlet and checks the task's Quartz rows
 * against the engine's own view. It checks that a task of an unknown class is refused and not
 * stored. It runs the task and expects the user enabled. The finally destroys the servlet and
 * disables task 92001.
 */
package com.selmedor.xl.scheduler.deployment.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.Test;

/**
 * The scheduler as the server starts it: the servlet's init starts Quartz over the database (its
 * JDBC job store, QRTZ_ tables) and schedules the tasks stored in TSK; a task whose class is no
 * scheduled task is refused. Started now, the stored task runs as the scheduler runs it: signed in
 * as the scheduler's user with the signing key the project's keystore tool makes, it enables the
 * user whose start date has come.
 */
public class SchedulerInitServletTest
{
    private static final String TASK = "SchedulerInitServletTest Enable Users";

    @Test
    public void theStartedSchedulerSchedulesAndRunsAStoredTaskAndRefusesAnUnknownTaskClass() throws Exception
    {
        // Makes the key the scheduler's user signs in with.
        XLTestAPI.makeKey();
        XLTestDB.update("delete from tsk where tsk_key = 92001");
        // Enabled (tsk_disable '0'), daily, starting now, INACTIVE, with 0 of 3 retries used.
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", Long.valueOf(92001), TASK, "com.selmedor.xl.schedule.tasks.tcTskUsrEnable",
                new Timestamp(System.currentTimeMillis()));

        // Clears the task's history rows from earlier runs.
        XLTestDB.update("delete from tsh where tsk_key = 92001");
        XLTestDB.update("delete from usr where usr_key = 92001");
        // The user is disabled ('1') until a start date that was a day ago, so the enable task
        // should make it "Active 0".
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_start_date,"
                + " usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby) values (92001,"
                + " 'SCHEDTEST.LATER', 'Later', 'Starter', 'Disabled Until Start Date', 'End-User', 'Full-Time', '1', '0', 0,"
                + " 0, 1, ?, HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1)",
                new Timestamp(System.currentTimeMillis() - 24L * 3600 * 1000));
        // A fresh temporary directory holds the keystore, certificate and request files.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        // Creates the keystore, certificate and request at these paths with subject
        // CN=SchedulerInitServletTest; the true result is asserted.
        assertTrue(KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=SchedulerInitServletTest", new BigInteger("92001"), System.getProperty("java.home")));
        // Points the security provider at the new keystore; it must be set before init starts the
        // scheduler.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());

        SchedulerInitServlet servlet = new SchedulerInitServlet();
        // The configuration has no context and no init parameters.
        servlet.init(new Config());
        try
        {
            System.out.println("scheduler " + SchedulerInitServlet.getStatus());
            assertEquals("STARTED", SchedulerInitServlet.getStatus());

            Scheduler scheduler = SchedulerUtil.getSchedulerInstance();
            TriggerDetail trigger = scheduler.getTriggerDetail(TASK);
            // Read straight from the Quartz tables, to compare with what the engine reports.
            String jobClass = XLTestDB.query("select job_class_name from qrtz_job_details where job_name = ?", TASK);
            String nextFire = XLTestDB.query("select next_fire_time from qrtz_triggers where trigger_name = ?", TASK);
            System.out.println("task " + TASK + ": present " + scheduler.isTaskAlreadyPresent(TASK) + ", job class "
                    + jobClass + ", next start " + (trigger == null ? null : trigger.getNextStartTime())
                    + " (stored " + nextFire + ")");
            assertTrue(scheduler.isTaskAlreadyPresent(TASK));
            // The stored job class is the wrapper class, not the task's own class.
            assertEquals("com.selmedor.xl.scheduler.core.quartz.QuartzWrapper", jobClass);
            assertNotNull(trigger.getNextStartTime());
            // The stored next fire time is the trigger's next start in epoch milliseconds.
            assertEquals(String.valueOf(trigger.getNextStartTime().getTime()), nextFire);

            // A task whose class does not exist, in the default group.
            TaskDetail unknown = new TaskDetail(92002, "SchedulerInitServletTest Unknown", TaskDetail.DEFAULT_GROUP,
                    "com.selmedor.xl.schedule.tasks.NoSuchTask", 1);
            try
            {
                scheduler.scheduleJob(unknown, new TriggerDetail(new Date(), null, null, null, "DAILY", 0));
                fail("a task of an unknown class was scheduled");
            } catch (SchedulerGenericException e)
            {
                System.out.println("refused: " + e.getMessage());
                // The refusal names the missing class.
                assertTrue(e.getMessage().indexOf("NoSuchTask") >= 0);
            }
            // A refused task must not be left half stored.
            assertTrue(!scheduler.isTaskAlreadyPresent("SchedulerInitServletTest Unknown"));

            // the run ends with the task INACTIVE and its history row's result 0 (no failure)
            String outcome = ScheduledTaskRun.run(TASK);
            // The run should have turned the waiting user to status Active with disabled '0'.
            String userStatus = XLTestDB.query("select usr_status || ' ' || usr_disabled from usr where usr_login = 'SCHEDTEST.LATER'");
            System.out.println("run: task status and history result " + outcome + ", user SCHEDTEST.LATER " + userStatus);
            assertEquals("INACTIVE 0", outcome);
            assertEquals("Active 0", userStatus);
        } finally
        {
            // Stops the scheduler even when an assertion failed; the status is printed afterwards.
            servlet.destroy();
            System.out.println("scheduler " + SchedulerInitServlet.getStatus());
            // its daily run is left to no later test's scheduler
            XLTestDB.update("update tsk set tsk_disable = '1' where tsk_key = 92001");
        }
    }

    /** The web container's configuration of the servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            // The name the container would give the servlet.
            return "SchedulerInitServlet";
        }

        public ServletContext getServletContext()
        {
            // init gets no context, so it can pass here only if it needs none.
            return null;
        }

        public String getInitParameter(String name)
        {
            // Every init parameter lookup finds nothing.
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            // An empty enumeration rather than null, for code that walks the parameter names.
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

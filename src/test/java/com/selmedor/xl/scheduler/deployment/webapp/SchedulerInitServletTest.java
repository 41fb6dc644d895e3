package com.selmedor.xl.scheduler.deployment.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * The scheduler as the server starts it: the servlet's init starts Quartz over the database (its
 * JDBC job store, QRTZ_ tables) and schedules the tasks stored in TSK; a task whose class is no
 * scheduled task is refused.
 */
public class SchedulerInitServletTest
{
    private static final String TASK = "SchedulerInitServletTest Delete Open Tasks";

    @Test
    public void theStartedSchedulerSchedulesAStoredTaskAndRefusesAnUnknownTaskClass() throws Exception
    {
        XLTestDB.update("delete from tsk where tsk_key = 92001");
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", Long.valueOf(92001), TASK, "com.selmedor.xl.schedule.tasks.tcTskDeleteOpenTasks",
                new Timestamp(System.currentTimeMillis()));

        SchedulerInitServlet servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        try
        {
            System.out.println("scheduler " + SchedulerInitServlet.getStatus());
            assertEquals("STARTED", SchedulerInitServlet.getStatus());

            Scheduler scheduler = SchedulerUtil.getSchedulerInstance();
            TriggerDetail trigger = scheduler.getTriggerDetail(TASK);
            String jobClass = XLTestDB.query("select job_class_name from qrtz_job_details where job_name = ?", TASK);
            String nextFire = XLTestDB.query("select next_fire_time from qrtz_triggers where trigger_name = ?", TASK);
            System.out.println("task " + TASK + ": present " + scheduler.isTaskAlreadyPresent(TASK) + ", job class "
                    + jobClass + ", next start " + (trigger == null ? null : trigger.getNextStartTime())
                    + " (stored " + nextFire + ")");
            assertTrue(scheduler.isTaskAlreadyPresent(TASK));
            assertEquals("com.selmedor.xl.scheduler.core.quartz.QuartzWrapper", jobClass);
            assertNotNull(trigger.getNextStartTime());
            assertEquals(String.valueOf(trigger.getNextStartTime().getTime()), nextFire);

            TaskDetail unknown = new TaskDetail(92002, "SchedulerInitServletTest Unknown", TaskDetail.DEFAULT_GROUP,
                    "com.selmedor.xl.schedule.tasks.NoSuchTask", 1);
            try
            {
                scheduler.scheduleJob(unknown, new TriggerDetail(new Date(), null, null, null, "DAILY", 0));
                fail("a task of an unknown class was scheduled");
            } catch (SchedulerGenericException e)
            {
                System.out.println("refused: " + e.getMessage());
                assertTrue(e.getMessage().indexOf("NoSuchTask") >= 0);
            }
            assertTrue(!scheduler.isTaskAlreadyPresent("SchedulerInitServletTest Unknown"));
        } finally
        {
            servlet.destroy();
            System.out.println("scheduler " + SchedulerInitServlet.getStatus());
        }
    }

    /** The web container's configuration of the servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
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

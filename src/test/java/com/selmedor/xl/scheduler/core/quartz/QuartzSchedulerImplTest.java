/*
 * Tests the engine's start and its storage of jobs. The first test asks for the engine before
 * anything deployed the scheduler and expects SchedulerGenericException. It then starts the
 * scheduler through ScheduledTaskRun on the same thread and expects STARTED, with the stored job
 * of tsk 34002 present. The second test schedules a task with a ONCE_ON_STARTUP trigger on a
 * started engine, expects it to be stored, and deletes it again.
 */
package com.selmedor.xl.scheduler.core.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TaskDetail;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.XLTestDB;

import java.util.Date;

import org.junit.Test;

/**
 * A start of the engine that fails (asked for before anything deployed the scheduler, so with no
 * properties) leaves no transaction open on its thread: the scheduler's start-up servlet, started
 * next on the same thread, starts the scheduler with the stored jobs.
 */
public class QuartzSchedulerImplTest
{
    @Test
    public void aFailedStartLeavesNoTransactionOpenForTheNextStart() throws Exception
    {
        // The stored job's name is read first, to check for it after the start.
        String job = XLTestDB.query("select tsk_name from tsk where tsk_key = 34002");
        try
        {
            // Reached only if the engine starts with no properties, which the test forbids.
            SchedulerUtil.getSchedulerInstance();
            fail("the engine started with no properties");
        } catch (SchedulerGenericException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        // Same thread as the failed attempt, so a transaction it left open would be met by this
        // start.
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        try
        {
            scheduler.start();
            System.out.println("scheduler " + SchedulerInitServlet.getStatus() + ", holds " + job + " "
                    + SchedulerUtil.getSchedulerInstance().isTaskAlreadyPresent(job));
            assertEquals("STARTED", SchedulerInitServlet.getStatus());
            // The stored job was loaded, so the start ran through to scheduling the stored tasks.
            assertTrue(SchedulerUtil.getSchedulerInstance().isTaskAlreadyPresent(job));
        } finally
        {
            scheduler.stop();
        }
    }

    @Test
    public void anEnabledTaskToRunOnceOnStartupIsStoredWithNoTrigger() throws Exception
    {
        String job = "QuartzSchedulerImplTest Once On Startup";
        // Removes the Quartz job row a previous run may have left, so presence below comes from
        // this run.
        XLTestDB.update("delete from qrtz_job_details where job_name = ?", job);
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        try
        {
            scheduler.start();
            Scheduler engine = SchedulerUtil.getSchedulerInstance();
            // Scheduled directly on the engine with the frequency type "ONCE_ON_STARTUP".
            engine.scheduleJob(new TaskDetail(92101, job, "com.selmedor.xl.schedule.tasks.tcTskUsrEnable", 1),
                    new TriggerDetail(new Date(), null, null, null, "ONCE_ON_STARTUP", 0));
            System.out.println("holds " + job + " " + engine.isTaskAlreadyPresent(job));
            assertTrue(engine.isTaskAlreadyPresent(job));
            // Removes the job so it is not left for the next start.
            engine.deleteScheduledTask(job);
        } finally
        {
            scheduler.stop();
        }
    }
}

package com.selmedor.xl.scheduler.core.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.scheduler.exception.SchedulerGenericException;
import com.selmedor.xl.util.XLTestDB;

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
        String job = XLTestDB.query("select tsk_name from tsk where tsk_key = 34002");
        try
        {
            SchedulerUtil.getSchedulerInstance();
            fail("the engine started with no properties");
        } catch (SchedulerGenericException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        try
        {
            scheduler.start();
            System.out.println("scheduler " + SchedulerInitServlet.getStatus() + ", holds " + job + " "
                    + SchedulerUtil.getSchedulerInstance().isTaskAlreadyPresent(job));
            assertEquals("STARTED", SchedulerInitServlet.getStatus());
            assertTrue(SchedulerUtil.getSchedulerInstance().isTaskAlreadyPresent(job));
        } finally
        {
            scheduler.stop();
        }
    }
}

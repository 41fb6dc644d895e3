/*
 * Adds role row 59301 and clears the catalog job's last stop time and history. It then asks the
 * platform's SchedulerService to trigger the catalog synchronization job now, waits for the job to
 * end, and checks that the catalog holds lower-cased tags made from the role's name and display
 * name. Whether the checks pass or fail, the finally block destroys the scheduler servlet and
 * deletes the role and its catalog row.
 */
package oracle.iam.scheduler.impl;

import static org.junit.Assert.assertEquals;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import oracle.iam.platform.Platform;
import oracle.iam.scheduler.api.SchedulerService;

import org.junit.Test;

/**
 * The scheduler service as an API caller uses it in a JVM (this test class's own) where nothing has
 * deployed the scheduler yet: after a login, a job triggered now runs on the scheduler the host
 * deploys for it, and the scheduler then runs.
 */
public class SchedulerServiceImplTest
{
    private static final String JOB = "Catalog Synchronization Job";

    @Test
    public void theSeededCatalogJobTriggeredNowRunsOnTheSchedulerDeployedForIt() throws Exception
    {
        XLTestDB.update("delete from catalog where entity_type = 'Role' and entity_key = '59301'");
        XLTestDB.update("delete from ugp where ugp_key = 59301");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
                + " (59301, 'SCHEDSVC_ROLE', 'Scheduler Service Role', hextoraw('0000000000000000'), 0, SYSDATE)");
        // Clearing the last stop time and the history means the job end read below can only come
        // from this trigger.
        XLTestDB.update("update tsk set tsk_last_stop_time = null where tsk_name = ?", JOB);
        XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = ?)", JOB);
        // The factory opened here is the login that the service call runs under; it is closed in
        // finally.
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            SchedulerService scheduler = Platform.getService(SchedulerService.class);
            scheduler.triggerNow(JOB);
            // ended waits for the job to finish and returns its status and retry count. "INACTIVE
            // 0" is a run that ended idle with no retry.
            String outcome = ScheduledTaskRun.ended(JOB);
            String tags = XLTestDB.query("select tags from catalog where entity_type = 'Role' and entity_key = '59301'");
            System.out.println("job " + JOB + ": " + outcome + ", role tags " + tags + ", scheduler status " + scheduler.getStatus());
            assertEquals("INACTIVE 0", outcome);
            // Name SCHEDSVC_ROLE and display name "Scheduler Service Role" give "schedsvc role
            // scheduler service": split at the underscore and the spaces, lower-cased, and the
            // repeated word role kept once.
            assertEquals("schedsvc role scheduler service", tags);
            assertEquals(1, scheduler.getStatus());
        } finally
        {
            factory.close();
            new SchedulerInitServlet().destroy();
            XLTestDB.update("delete from catalog where entity_type = 'Role' and entity_key = '59301'");
            XLTestDB.update("delete from ugp where ugp_key = 59301");
        }
    }
}

/*
 * Creates two fresh groups through the group API, each with user 1 as a member, so that the group
 * change queues audit messages for both. It backdates the first group's messages by 40 days. It
 * then runs, in order, the old-message task with no auditor named, the same task for GroupProfile
 * with a 30-day limit, and the reissue task. The checks expect the first task to change nothing.
 * The second should replace only the old group's messages with a current snapshot. The reissue
 * should do the same for the new group.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The audit message tasks run by the scheduler, on the messages a group change queues: the old
 * message task makes a fresh snapshot of the groups whose messages are older than its days and
 * drops their messages (and, for an auditor that is not named, touches none); the reissue task
 * issues the queued messages, which writes the groups' snapshots.
 */
public class AuditMessageTasksTest
{
    @Test
    public void queuedGroupMessagesBecomeSnapshots() throws Exception
    {
        ScheduledTaskRun.define("AuditMessageTasksTest Old Default", "com.selmedor.xl.schedule.tasks.ProcessOldAuditMessages");
        ScheduledTaskRun.define("AuditMessageTasksTest Old Groups", "com.selmedor.xl.schedule.tasks.ProcessOldAuditMessages",
                "Auditor", "GroupProfile", "TimeInDays", "30");
        ScheduledTaskRun.define("AuditMessageTasksTest Reissue", "com.selmedor.xl.schedule.tasks.ReIssueAuditMessage",
                "Max Records", "100000");
        // The time stamp in the group names keeps each run's groups apart from those of earlier
        // runs.
        String stamp = String.valueOf(System.currentTimeMillis());
        String oldGroup = group("AuditMessageTasksTest.Old." + stamp);
        String newGroup = group("AuditMessageTasksTest.New." + stamp);
        // Forty days back is past the 30-day limit of the Old Groups task, so only this group's
        // messages count as old.
        XLTestDB.update("update aud_jms set create_date = SYSDATE - 40 where aud_class = 'GroupProfile' and identifier = ?", oldGroup);
        System.out.println("queued: old group " + messages(oldGroup) + ", new group " + messages(newGroup));
        assertNotNull(messages(oldGroup));
        assertNotNull(messages(newGroup));

        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            // This task has no auditor or day parameters, and the old group's messages must still
            // be queued after it runs.
            assertEquals("INACTIVE 0", scheduler.run("AuditMessageTasksTest Old Default"));
            assertNotNull(messages(oldGroup));

            // After this run, the old group's messages must be gone and a current snapshot
            // present, while the new group must still have messages and no snapshot.
            assertEquals("INACTIVE 0", scheduler.run("AuditMessageTasksTest Old Groups"));
            System.out.println("after the old messages: old group queued " + messages(oldGroup) + ", snapshot " + snapshot(oldGroup)
                    + "; new group queued " + messages(newGroup) + ", snapshot " + snapshot(newGroup));
            assertNull(messages(oldGroup));
            assertNotNull(snapshot(oldGroup));
            assertNotNull(messages(newGroup));
            assertNull(snapshot(newGroup));

            // The reissue task is given a 100000-record limit and must clear the new group's queue
            // and leave a snapshot for it.
            assertEquals("INACTIVE 0", scheduler.run("AuditMessageTasksTest Reissue"));
            System.out.println("after the reissue: new group queued " + messages(newGroup) + ", snapshot " + snapshot(newGroup));
            assertNull(messages(newGroup));
            assertNotNull(snapshot(newGroup));
        } finally
        {
            scheduler.stop();
        }
    }

    /** A group made through the group API, with XELSYSADM as member; its key. */
    private static String group(String name) throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            // The factory is closed in the finally block even when creating the group fails.
            tcGroupOperationsIntf groups = (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("ugp_name", name);
            long key = groups.createGroup(attributes);
            groups.addMemberUser(key, 1);
            return String.valueOf(key);
        } finally
        {
            factory.close();
        }
    }

    /**
     * The HAVING clause makes the query return no row when a group has no queued messages, so the
     * result is null rather than "0"; the null checks depend on this.
     */
    private static String messages(String group) throws Exception
    {
        return XLTestDB.query("select count(*) from aud_jms where aud_class = 'GroupProfile' and identifier = ? having count(*) > 0",
                group);
    }

    /**
     * A snapshot counts only while its end date is empty, which is the current one.
     */
    private static String snapshot(String group) throws Exception
    {
        return XLTestDB.query("select gpa_key from gpa where ugp_key = ? and eff_to_date is null", Long.valueOf(group));
    }
}

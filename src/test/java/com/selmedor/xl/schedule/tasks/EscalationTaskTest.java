/*
 * Builds one provisioning order for a three-user group and gives it two pending tasks, both
 * assigned to the priority-1 member. One task is overdue by an hour and the other is due a day
 * later. The escalation task then runs once through a started scheduler, and the osi rows are read
 * back: only the overdue task should have moved, to the priority-2 member. Rows left under the
 * same keys by an earlier run are deleted before anything is inserted, so the test can be repeated
 * on one database.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The escalation task run by the scheduler: a pending provisioning task assigned to the group
 * member with the highest priority, whose escalation time has passed, goes to the next member of
 * the group; one whose escalation time has not come stays with its assignee.
 */
public class EscalationTaskTest
{
    /**
     * Row version value written into the rowver column of every row this test inserts.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    @Test
    public void anOverdueTaskGoesToTheNextGroupMember() throws Exception
    {
        Long key = Long.valueOf(93900);
        // Rows under the test's keys are deleted before the inserts, so they do not clash with
        // rows from an earlier run. Rows that refer to others go before the rows they refer to,
        // for example osi before sch and orc, and usr last.
        for (String table : new String[] {"osi where orc_key = 93900", "sch where sch_key in (93900, 93901)", "orc where orc_key = 93900",
            "mil where mil_key = 93900", "pkg where pkg_key = 93900", "tos where tos_key = 93900", "obj where obj_key = 93900",
            "usg where ugp_key = 93900", "ugp where ugp_key = 93900", "usr where usr_key in (93900, 93901, 93902)"})
            XLTestDB.update("delete from " + table);
        // Inserts three users, 93900 to 93902, with logins ESCTEST.USER0 to ESCTEST.USER2. User
        // 93900 becomes the order's user; the other two become the group's members.
        for (int i = 0; i < 3; i++)
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                    + " values (?, ?, 'Escalation', 'Test', 'Active', 1, " + RV + ")", Long.valueOf(93900 + i), "ESCTEST.USER" + i);
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (?, 'EscalationTaskTest Approvers', " + RV + ")", key);
        // Member 93901 has priority 1 and member 93902 has priority 2, so the overdue task is
        // expected to move from ESCTEST.USER1 to ESCTEST.USER2.
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_rowver) values (93901, ?, 1, " + RV + ")", key);
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_rowver) values (93902, ?, 2, " + RV + ")", key);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'EscalationTaskTest Resource', " + RV + ")", key);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + RV + ")", key, key);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (?, ?, 'EscalationTaskTest Process', 'Provisioning', " + RV + ")", key, key);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, 'EscalationTaskTest Approve', " + RV
                + ")", key, key);
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                + " values (?, ?, ?, 93900, 'P', " + RV + ")", key, key, key);
        long now = System.currentTimeMillis();
        // One hour (3,600,000 ms) before now, so task 93900 is already overdue when the scheduler
        // runs. Task 93901 escalates a day later and must keep its assignee.
        task(93900, new Timestamp(now - 3600 * 1000));
        task(93901, new Timestamp(now + 24L * 3600 * 1000));

        ScheduledTaskRun.define("EscalationTaskTest Escalate", "com.selmedor.xl.schedule.tasks.tcTskEscalation");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        // The scheduler is stopped in finally, so a failing assertion does not leave it running.
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("EscalationTaskTest Escalate"));
        } finally
        {
            scheduler.stop();
        }
        // Pairs each task key of order 93900 with its assignee's login, ordered by key, so the
        // whole result is checked in one string comparison.
        String assignees = XLTestDB.query("select listagg(o.sch_key || ':' || u.usr_login, ' ') within group (order by o.sch_key)"
                + " from osi o, usr u where o.orc_key = 93900 and o.osi_assigned_to_usr_key = u.usr_key");
        System.out.println("assignees: " + assignees);
        assertEquals("93900:ESCTEST.USER2 93901:ESCTEST.USER1", assignees);
    }

    /**
     * Inserts a pending sch row and the osi row that ties it to order 93900 and milestone 93900.
     * The task is assigned to user 93901 of group 93900 under highest-priority group assignment
     * and escalates at the given time.
     */
    private static void task(long key, Timestamp escalateOn) throws Exception
    {
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'P', SYSDATE, " + RV + ")",
                Long.valueOf(key));
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_ugp_key, osi_assigned_to_usr_key,"
                + " osi_escalate_on, osi_rowver) values (?, 93900, 93900, 'Group User With Highest Priority', 93900, 93901, ?, " + RV
                + ")", Long.valueOf(key), escalateOn);
    }
}

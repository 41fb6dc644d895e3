/*
 * Runs four scheduled request tasks through one scheduler started for the class and checks their
 * effect on the test database. Each test seeds req, usr and obj rows under fixed keys, runs a task
 * by name, and compares one listagg string read back with the expected text. Resubmit is defined
 * with a 2-hour buffer and the disable and enable tasks with a 3-day window. Helpers insert
 * initialized requests with their rqh history and users with last working day and tracking fields.
 * clearRequests and clearUsers remove those rows again, children before parents.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request tasks run by the scheduler. The request approval task moves a received request on to
 * its approval stage; a request in another stage is left as it is. The resubmit task completes the
 * requests left initialized past its buffer (the standard approval process approves them); one that
 * names no user is refused and stays. The disable and enable request tasks raise a request for the
 * customer's 'Disable User' / 'Enable User' resource for each user whose last working day (the
 * user-defined fields an administrator adds) comes within the days given, and note its request ID
 * on the user (the standard approval process approves it and its resources need no approval).
 */
public class RequestApprovalTasksTest
{
    /**
     * Row version literal spliced into every insert of this class.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        ScheduledTaskRun.define("RequestApprovalTasksTest Initiate", "com.selmedor.xl.schedule.tasks.InitiateRequestApprovalTask");
        // The parameter name and value reach the task as given: a request created a day ago is
        // past the 2-hour buffer, while one created at SYSDATE is not.
        ScheduledTaskRun.define("RequestApprovalTasksTest Resubmit", "com.selmedor.xl.schedule.tasks.ReSubmitTask",
                "Resubmit requests older than (hours)", "2");
        // "Day" = "3" sets the window: a last working day at SYSDATE + 1 falls inside it, and one
        // at SYSDATE + 30 does not.
        ScheduledTaskRun.define("RequestApprovalTasksTest Disable", "com.selmedor.xl.schedule.tasks.tcTskDisableRequest", "Day", "3");
        ScheduledTaskRun.define("RequestApprovalTasksTest Enable", "com.selmedor.xl.schedule.tasks.tcTskEnableRequest", "Day", "3");
        scheduler = new ScheduledTaskRun();
        scheduler.start();
    }

    @AfterClass
    public static void stopTheScheduler()
    {
        scheduler.stop();
    }

    @Test
    public void aReceivedRequestIsMovedOnToApproval() throws Exception
    {
        // Child rqc rows go before their req rows.
        XLTestDB.update("delete from rqc where req_key in (94101, 94102)");
        XLTestDB.update("delete from req where req_key in (94101, 94102)");
        // Request 94101 starts at stage '1' and must be moved on to '2'; 94102 at stage '6' must
        // stay as it is. Neither may gain rqc rows.
        XLTestDB.update("insert into req (req_key, req_number, req_stage_flag, ost_key, req_rowver) values (94101, '94101', '1', 20, "
                + RV + ")");
        XLTestDB.update("insert into req (req_key, req_number, req_stage_flag, ost_key, req_rowver) values (94102, '94102', '6', 20, "
                + RV + ")");
        assertEquals("INACTIVE 0", scheduler.run("RequestApprovalTasksTest Initiate"));
        // Each request appears as "key: stage rqc-count", in key order.
        String stages = XLTestDB.query("select listagg(req_key || ': ' || req_stage_flag || ' ' || (select count(*) from rqc c"
                + " where c.req_key = r.req_key), '; ') within group (order by req_key) from req r where req_key in (94101, 94102)");
        System.out.println("requests: " + stages);
        assertEquals("94101: 2 0; 94102: 6 0", stages);
    }

    @Test
    public void theInitializedRequestsPastTheBufferAreResubmittedAndApproved() throws Exception
    {
        // Cleared up front as well as in finally, so a run that failed before cleanup cannot leave
        // colliding rows.
        clearRequests("94111, 94112, 94113");
        // 94111 and 94112 were created a day ago, past the 2-hour buffer; 94113 is created now and
        // stays inside it.
        initialized(94111, "SYSDATE - 1");
        initialized(94112, "SYSDATE - 1");
        initialized(94113, "SYSDATE");
        // Only 94112 and 94113 get a user (key 1) and an object. 94111 names no user, so it is
        // expected to be refused and stay initialized.
        for (long key = 94112; key <= 94113; key++)
        {
            XLTestDB.update("insert into rqu (req_key, usr_key, rqu_rowver) values (?, 1, " + RV + ")", key);
            XLTestDB.update("insert into rqo (req_key, obj_key, rqo_rowver) values (?, 300, " + RV + ")", key);
        }
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("RequestApprovalTasksTest Resubmit"));
            // Shows each request's status and the package of its linked orc, or '-' when it has no
            // orc.
            String requests = XLTestDB.query("select listagg(r.req_key || ': ' || o.ost_status || ' ' || nvl(p.pkg_name, '-'), '; ')"
                    + " within group (order by r.req_key) from req r join ost o on o.ost_key = r.ost_key left join orc c"
                    + " on c.orc_key = r.orc_key left join pkg p on p.pkg_key = c.pkg_key where r.req_key in (94111, 94112, 94113)");
            System.out.println("requests: " + requests);
            // the one that names no user is refused; the one inside the buffer waits
            assertEquals("94111: Request Initialized -; 94112: Approved Standard Approval; 94113: Request Initialized -", requests);
        } finally
        {
            clearRequests("94111, 94112, 94113");
        }
    }

    @Test
    public void theDisableAndEnableRequestTasksRequestTheCustomersResourcesForTheUsersLastWorkingDay() throws Exception
    {
        // the user-defined fields, added as an administrator adds them
        for (String udf : new String[] {"LBLDW", "TRACKINGDATE", "TRACKINGNUMBER"})
        {
            // TRACKINGNUMBER is a text field; LBLDW and TRACKINGDATE are dates.
            boolean date = !udf.equals("TRACKINGNUMBER");
            // The field metadata is inserted only when absent, and the column is added with "if
            // not exists", so repeated runs do not fail on duplicates.
            if (XLTestDB.query("select count(*) from sdc where sdk_key = 3 and sdc_name = ?", "USR_UDF_" + udf).equals("0"))
                XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                        + " sdc_rowver) values (sdc_seq.nextval, 3, ?, ?, ?, ?, 0, " + RV + ")", "USR_UDF_" + udf, udf,
                        date ? "DateFieldDlg" : "TextField", date ? "Date" : "String");
            XLTestDB.update("alter table usr add column if not exists usr_udf_" + udf + (date ? " date" : " varchar2(4000)"));
        }
        // Request field the expected text reads back as 8 or 9 for the disable and enable
        // requests.
        XLTestDB.update("alter table req add column if not exists req_udf_lbrequesttype varchar2(4000)");
        // Runs before the obj inserts because clearUsers also deletes objects 94121 and 94122, so
        // these inserts cannot collide with rows left by an earlier run.
        clearUsers();
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_rowver) values (94121, 'Disable User',"
                + " 'Application', 'U', '1', " + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_rowver) values (94122, 'Enable User',"
                + " 'Application', 'U', '1', " + RV + ")");
        try
        {
            // leaving tomorrow; leaving in a month; back in ten days from a leave ending in twenty
            user(94121, "REQTASK.LEAVING", "SYSDATE + 1", "SYSDATE + 40", null, null);
            // A last working day 30 days away is outside the 3-day window: no request is expected
            // and no tracking date is set.
            user(94122, "REQTASK.LATER", "SYSDATE + 30", "SYSDATE + 40", null, null);
            // Starts with a tracking date five days back and the number OLD-1, which matches no
            // request.
            user(94123, "REQTASK.RETURNING", "SYSDATE + 10", "SYSDATE + 20", "SYSDATE - 5", "OLD-1");

            assertEquals("INACTIVE 0", scheduler.run("RequestApprovalTasksTest Disable"));
            assertEquals("INACTIVE 0", scheduler.run("RequestApprovalTasksTest Enable"));
            // The request is found through the user's usr_udf_trackingnumber, so the expected text
            // shows that the task wrote the new request's number there. nvl2 prints '-' for no
            // request and on or off for whether a tracking date is set.
            String users = XLTestDB.query("select listagg(u.usr_login || ': ' || nvl2(r.req_key, o.obj_name || ' ' || r.req_udf_lbrequesttype"
                    + " || ' ' || s.ost_status, '-') || ' tracked ' || nvl2(u.usr_udf_trackingdate, 'on', 'off'), '; ') within group (order by"
                    + " u.usr_key) from usr u left join req r on r.req_number = u.usr_udf_trackingnumber left join rqo q on q.req_key ="
                    + " r.req_key left join obj o on o.obj_key = q.obj_key left join ost s on s.ost_key = r.ost_key"
                    + " where u.usr_key in (94121, 94122, 94123)");
            System.out.println("users: " + users);
            // The leaving user gets a completed Disable User request and a tracking date. The
            // returning user gets a completed Enable User request, and its tracking date is
            // cleared.
            assertEquals("REQTASK.LEAVING: Disable User 8 Object Approval Complete tracked on; REQTASK.LATER: - tracked off;"
                    + " REQTASK.RETURNING: Enable User 9 Object Approval Complete tracked off", users);
        } finally
        {
            clearUsers();
        }
    }

    /** A request for a user, left initialized (its creation not completed) at the time given. */
    private static void initialized(long key, String created) throws Exception
    {
        // The created time is a spliced SQL expression such as "SYSDATE - 1". The req_number is
        // the key as text, and a matching 'Request Initialized' history row takes the same key.
        XLTestDB.update("insert into req (req_key, req_number, req_stage_flag, ost_key, req_target_type, req_obj_action, req_type,"
                + " req_createby, req_create, req_rowver) values (?, ?, '0', 20, 'U', 'Add', 'U', 1, " + created + ", " + RV + ")",
                key, String.valueOf(key));
        XLTestDB.update("insert into rqh (rqh_key, req_key, rqh_status, obj_key, rqh_create, rqh_rowver) values (?, ?,"
                + " 'Request Initialized', 20, " + created + ", " + RV + ")", key, key);
    }

    /**
     * The date arguments are SQL expressions spliced into the text, and a null trackingDate
     * becomes the literal null. The tracking number is bound as a parameter.
     */
    private static void user(long key, String login, String lastWorkingDay, String endDate, String trackingDate,
            String trackingNumber) throws Exception
    {
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, act_key, usr_udf_lbldw, usr_end_date, usr_udf_trackingdate, usr_udf_trackingnumber, usr_rowver, usr_data_level,"
                + " usr_create, usr_createby, usr_update, usr_updateby) values (?, ?, 'Request', 'Task', 'Active', 'End-User',"
                + " 'Full-Time', '0', 1, "
                + lastWorkingDay + ", " + endDate + ", " + (trackingDate == null ? "null" : trackingDate) + ", ?, " + RV
                + ", 0, SYSDATE, 1, SYSDATE, 1)", key, login, trackingNumber);
    }

    /**
     * keys is a comma-separated list spliced into IN. Child tables go first, then osi and orc rows
     * reached through req.orc_key or orc.req_key. req is deleted last, because those subqueries
     * still need its rows.
     */
    private static void clearRequests(String keys) throws Exception
    {
        for (String table : new String[] {"rqh", "rqu", "rqo", "obi", "rug", "rqc"})
            XLTestDB.update("delete from " + table + " where req_key in (" + keys + ")");
        XLTestDB.update("delete from osi where orc_key in (select orc_key from orc where req_key in (" + keys + ")"
                + " or orc_key in (select orc_key from req where req_key in (" + keys + ")))");
        XLTestDB.update("delete from orc where req_key in (" + keys + ") or orc_key in (select orc_key from req where req_key in ("
                + keys + "))");
        XLTestDB.update("delete from req where req_key in (" + keys + ")");
    }

    private static void clearUsers() throws Exception
    {
        // Finds the requests linked to the test users through rqu. clearRequests is skipped when
        // there are none, since an empty IN list would not be valid SQL.
        String requests = XLTestDB.query("select listagg(req_key, ', ') from rqu where usr_key in (94121, 94122, 94123)");
        if (requests != null && requests.length() > 0)
            clearRequests(requests);
        XLTestDB.update("delete from usr where usr_key in (94121, 94122, 94123)");
        XLTestDB.update("delete from obj where obj_key in (94121, 94122)");
    }
}

/*
 * Sets up, with keys around 93300, a recently changed user and one changed ten days ago. The
 * recent user has a group membership and a provisioned account. The test also adds a data
 * collection session marked INITIATED with three entities, User, RoleMembership and the
 * application. System properties point the task at this session with status INITIATED. One
 * scheduler run must stage only the recent user, the membership and the account, and must mark
 * every entity, the session and the status COMPLETED. A second run, after one staged row is
 * deleted, must not stage that row again.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The data collection task run by the scheduler: with the session of XL.DataCollectionSessionID
 * INITIATED, the data collection API collects each entity of the session into its staging table
 * through the database procedures (users changed since the entity's date, role grants, the
 * accounts of a resource), and ends the session and the status COMPLETED; run again, with the
 * status no longer INITIATED, it collects nothing.
 */
public class DataCollectionTaskTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    private static final String SESSION = "DataCollectionTaskTest Session";

    @Test
    public void anInitiatedSessionIsCollectedIntoTheStagingTablesOnce() throws Exception
    {
        long now = System.currentTimeMillis();
        // Entity and session rows are deleted first, and then the staging and account rows of both
        // users, so that a rerun starts from nothing.
        XLTestDB.update("delete from oia_dc_entity_details where id = 93300");
        XLTestDB.update("delete from oia_dc_session_details where id = 93300");
        for (String table : new String[] {"oia_staging_users", "oia_staging_rolegrants", "oia_staging_accounts", "oiu", "obi", "usg"})
            XLTestDB.update("delete from " + table + " where usr_key in (93301, 93302)");
        // Each entry ends in a column, and the loop appends "= 93300"; the last entry therefore
        // deletes both test users and key 93300.
        for (String table : new String[] {"ost where obj_key", "obj where obj_key", "ugp where ugp_key", "usr where usr_key in (93301, 93302) or usr_key"})
            XLTestDB.update("delete from " + table + " = 93300");
        // One user was updated now and the other ten days ago; the User entity below collects
        // changes since one hour ago, so only the first user qualifies.
        user(93301, "DCTEST.RECENT", new Timestamp(now));
        user(93302, "DCTEST.OLD", new Timestamp(now - 10L * 24 * 3600 * 1000));
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (93300, 'DataCollectionTaskTest Group', " + RV + ")");
        // The membership of the recent user in the test group is what the RoleMembership entity
        // should stage.
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_priority, usg_update, usg_rowver) values (93301, 93300, 1, SYSDATE, "
                + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (93300, 'DataCollectionTaskTest App',"
                + " 'Application', " + RV + ")");
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (93300, 93300, 'Provisioned', " + RV + ")");
        // Adds a provisioned account of the test application for the recent user, which the entity
        // named after the application should stage.
        XLTestDB.update("insert into obi (obi_key, obj_key, usr_key, obi_rowver) values (93301, 93300, 93301, " + RV + ")");
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_update, oiu_rowver) values (93301, 93301, 93301, 93300,"
                + " SYSDATE, " + RV + ")");

        // The session starts as INITIATED; the task is expected to end it as COMPLETED.
        XLTestDB.update("insert into oia_dc_session_details (id, session_name, session_status) values (93300, ?, 'INITIATED')", SESSION);
        entity("User", new Timestamp(now - 3600 * 1000));
        entity("RoleMembership", null);
        entity("DataCollectionTaskTest App", null);
        // The task reads the session name and status from these two system properties, so both
        // must be set before the run.
        XLTestDB.update("update pty set pty_value = ? where pty_keyword = 'XL.DataCollectionSessionID'", SESSION);
        XLTestDB.update("update pty set pty_value = 'INITIATED' where pty_keyword = 'XL.DataCollectionStatus'");

        ScheduledTaskRun.define("DataCollectionTaskTest Collect", "com.selmedor.xl.schedule.tasks.DataCollectionTask");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("DataCollectionTaskTest Collect"));
            String staged = staged();
            String entities = XLTestDB.query("select listagg(entity_name || ' ' || entity_status, ', ') within group (order by"
                    + " entity_name) from oia_dc_entity_details where id = 93300");
            String session = XLTestDB.query("select s.session_status || ' ' || p.pty_value from oia_dc_session_details s, pty p"
                    + " where s.id = 93300 and p.pty_keyword = 'XL.DataCollectionStatus'");
            System.out.println("staged " + staged + "; entities " + entities + "; session and status " + session);
            // Only the recent user is staged; the old user, changed ten days ago, falls before the
            // entity's one-hour limit.
            assertEquals("users DCTEST.RECENT; grants 93301:DataCollectionTaskTest Group; accounts 93301:DataCollectionTaskTest App"
                    + " Provisioned", staged);
            assertEquals("DataCollectionTaskTest App COMPLETED, RoleMembership COMPLETED, User COMPLETED", entities);
            assertEquals("COMPLETED COMPLETED", session);

            // Deleting the staged row lets the second run show whether it collects again; the
            // status is now COMPLETED, so the row must stay absent.
            XLTestDB.update("delete from oia_staging_users where usr_key = 93301");
            assertEquals("INACTIVE 0", scheduler.run("DataCollectionTaskTest Collect"));
            assertEquals(null, XLTestDB.query("select usr_login from oia_staging_users where usr_key = 93301"));
        } finally
        {
            scheduler.stop();
        }
    }

    /**
     * Joins the staged users, grants and accounts of both test users into one line, with a null in
     * place of any list that is empty.
     */
    private static String staged() throws Exception
    {
        return "users " + XLTestDB.query("select listagg(usr_login, ',') within group (order by usr_key) from oia_staging_users"
                + " where usr_key in (93301, 93302)") + "; grants " + XLTestDB.query("select listagg(usr_key || ':' || ugp_name, ',')"
                + " within group (order by usr_key) from oia_staging_rolegrants where usr_key in (93301, 93302)") + "; accounts "
                + XLTestDB.query("select listagg(usr_key || ':' || obj_name || ' ' || ost_status, ',') within group (order by"
                + " usr_key) from oia_staging_accounts where usr_key in (93301, 93302)");
    }

    /**
     * Each entity starts as NOT STARTED with a row count of 0; a null date means the entity has no
     * start point.
     */
    private static void entity(String name, Timestamp since) throws Exception
    {
        XLTestDB.update("insert into oia_dc_entity_details (id, entity_name, entity_status, since_date, row_count) values (93300, ?,"
                + " 'NOT STARTED', ?, 0)", name, since);
    }

    /**
     * The update time is the value the User entity's date is compared with.
     */
    private static void user(long key, String login, Timestamp updated) throws Exception
    {
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_update,"
                + " usr_rowver) values (?, ?, 'Data', 'Collection', 'Active', 1, ?, " + RV + ")", Long.valueOf(key), login, updated);
    }
}

package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The request approval task run by the scheduler: a received request is moved on to its approval
 * stage; a request in another stage is left as it is.
 */
public class RequestApprovalTasksTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    private static ScheduledTaskRun scheduler;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        ScheduledTaskRun.define("RequestApprovalTasksTest Initiate", "com.selmedor.xl.schedule.tasks.InitiateRequestApprovalTask");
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
        XLTestDB.update("delete from rqc where req_key in (94101, 94102)");
        XLTestDB.update("delete from req where req_key in (94101, 94102)");
        XLTestDB.update("insert into req (req_key, req_number, req_stage_flag, ost_key, req_rowver) values (94101, '94101', '1', 20, "
                + RV + ")");
        XLTestDB.update("insert into req (req_key, req_number, req_stage_flag, ost_key, req_rowver) values (94102, '94102', '6', 20, "
                + RV + ")");
        assertEquals("INACTIVE 0", scheduler.run("RequestApprovalTasksTest Initiate"));
        String stages = XLTestDB.query("select listagg(req_key || ': ' || req_stage_flag || ' ' || (select count(*) from rqc c"
                + " where c.req_key = r.req_key), '; ') within group (order by req_key) from req r where req_key in (94101, 94102)");
        System.out.println("requests: " + stages);
        assertEquals("94101: 2 0; 94102: 6 0", stages);
    }
}

/*
 * Builds a provisioning process by hand in the database: the process, its task list, a task named
 * Print Badge and one instance of the process. It then schedules that task for the instance
 * through the schedule item API. It reads the new item back by joining osi, sch and mil, and
 * checks that the item carries the task's name. A task key that matches no task must be refused
 * with tcTaskNotFoundException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;

import org.junit.Test;

/**
 * A schedule item (a task of a process instance) as a caller adds it: tcScheduleTaskOperationsIntf
 * from a logged-in tcUtilityFactory, on a process, its task and an instance made here.
 */
public class tcScheduleTaskOperationsClientTest
{
    private static final String PROCESS = "tcScheduleTaskOperationsClientTest.Badge";

    @Test
    public void aTaskIsScheduledForAnInstanceButNotAnUnknownTask() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_data_level, pkg_rowver)"
                + " values (pkg_seq.nextval, ?, 'Provisioning', 0, hextoraw('0000000000000000'))", PROCESS);
        // Each insert selects its parent key by the process name, so tos, mil and orc all hang off
        // the pkg row inserted just above.
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_data_level, tos_rowver) select tos_seq.nextval, pkg_key, 0,"
                + " hextoraw('0000000000000000') from pkg where pkg_name = ?", PROCESS);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_create_multiple, mil_required_complete, mil_data_level,"
                + " mil_rowver) select mil_seq.nextval, tos.tos_key, 'Print Badge', '1', '1', 0, hextoraw('0000000000000000') from tos, pkg"
                + " where tos.pkg_key = pkg.pkg_key and pkg_name = ?", PROCESS);
        XLTestDB.update("insert into orc (orc_key, pkg_key, orc_status, orc_data_level, orc_rowver) select orc_seq.nextval,"
                + " pkg_key, 'P', 0, hextoraw('0000000000000000') from pkg where pkg_name = ?", PROCESS);
        // Both keys are kept as strings, because createScheduleItem takes the instance and the
        // task as strings.
        String instance = XLTestDB.query("select orc_key from orc, pkg where orc.pkg_key = pkg.pkg_key and pkg_name = ?", PROCESS);
        String task = XLTestDB.query("select mil_key from mil, tos, pkg where mil.tos_key = tos.tos_key"
                + " and tos.pkg_key = pkg.pkg_key and pkg_name = ?", PROCESS);

        tcScheduleTaskOperationsIntf schedule =
                (tcScheduleTaskOperationsIntf) factory.getUtility("Thor.API.Operations.tcScheduleTaskOperationsIntf");
        try
        {
            schedule.createScheduleItem(instance, task, new HashMap(), 0L);
            String item = XLTestDB.query("select sch.sch_status || ' ' || mil_name from osi, sch, mil where osi.sch_key = sch.sch_key"
                    + " and osi.mil_key = mil.mil_key and osi.orc_key = ?", Long.valueOf(instance));
            System.out.println("instance " + instance + " got: " + item);
            // The query yields the status, a space, then the task name. Only the text after the
            // first space is compared, so the status is not checked, and it must be one word for
            // the name to come out whole.
            assertEquals("Print Badge", item.substring(item.indexOf(' ') + 1));

            try
            {
                // -1 matches no task while the instance is the valid one from above, so the
                // refusal concerns the task alone.
                schedule.createScheduleItem(instance, "-1", new HashMap(), 0L);
                fail("a task that does not exist was scheduled");
            } catch (tcTaskNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }
}

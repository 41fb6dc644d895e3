package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Scheduled task definitions as a caller keeps them: tcSchedulerOperationsIntf from a logged-in
 * tcUtilityFactory. The task and its attribute rows are made here: createScheduleTask and
 * addScheduleTaskAttribute hand a new row on to the scheduler, which does not run here.
 */
public class tcSchedulerOperationsClientTest
{
    @Test
    public void aScheduledTaskIsFoundWithItsAttributeAndGetsNoSecondOfTheSameName() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_freqtype, tsk_interval,"
                + " tsk_max_retries, tsk_stop, tsk_retry_count, tsk_status, tsk_data_level, tsk_rowver)"
                + " values (tsk_seq.nextval, ?, ?, '0', 'Daily', '1', '5', '0', 0, 'INACTIVE', 0, hextoraw('0000000000000000'))",
                "tcSchedulerOperationsClientTest.Nightly", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value, tsa_data_level, tsa_rowver) select tsa_seq.nextval,"
                + " tsk_key, 'Batch Size', '50', 0, hextoraw('0000000000000000') from tsk where tsk_name = ?",
                "tcSchedulerOperationsClientTest.Nightly");
        tcSchedulerOperationsIntf scheduler =
                (tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
        try
        {
            Map criteria = new HashMap();
            criteria.put("TSK_NAME", "tcSchedulerOperationsClientTest.Nightly");
            tcResultSet tasks = scheduler.findScheduleTasks(criteria);
            tasks.goToRow(0);
            long taskKey = tasks.getLongValue("TSK_KEY");
            System.out.println(tasks.getRowCount() + " task: key " + taskKey + " " + tasks.getStringValue("TSK_NAME")
                    + " " + tasks.getStringValue("TSK_FREQTYPE") + " class " + tasks.getStringValue("TSK_CLASSNAME"));
            assertEquals(1, tasks.getRowCount());

            tcResultSet attributes = scheduler.getScheduleTaskAttributes(taskKey);
            attributes.goToRow(0);
            System.out.println(attributes.getRowCount() + " attribute: key " + attributes.getLongValue("TSA_KEY") + " "
                    + attributes.getStringValue("TSA_NAME") + " = " + attributes.getStringValue("TSA_VALUE"));
            assertEquals(1, attributes.getRowCount());
            assertEquals("Batch Size", attributes.getStringValue("TSA_NAME"));
            assertEquals("50", attributes.getStringValue("TSA_VALUE"));

            Map attribute = new HashMap();
            attribute.put("TSA_NAME", "Batch Size");
            attribute.put("TSA_VALUE", "100");
            try
            {
                scheduler.addScheduleTaskAttribute(taskKey, attribute);
                fail("the task got a second attribute of the same name");
            } catch (DuplicateScheduleTaskAttributeException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + " " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}

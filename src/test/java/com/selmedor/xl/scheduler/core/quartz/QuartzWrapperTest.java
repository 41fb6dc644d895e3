/*
 * Defines a DeleteOfflineMessages task whose day count is "a week", starts the engine and asks it
 * to run the task now. It then polls the task's status and retry count until "FAILED 1" and checks
 * that the stored note begins with the NumberFormatException trace.
 */
package com.selmedor.xl.scheduler.core.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.util.XLTestDB;

import org.junit.Test;

/**
 * A task whose run fails, run by the engine: the failure is recorded on the task (its status, retry
 * count and the failure's trace in its note).
 */
public class QuartzWrapperTest
{
    private static final String TASK = "QuartzWrapperTest Delete Offline Messages";

    @Test
    public void aFailedRunIsRecordedWithItsFailure() throws Exception
    {
        // a day count that is no number: the task's run fails
        ScheduledTaskRun.define(TASK, "com.selmedor.xl.schedule.tasks.DeleteOfflineMessages",
                "Remove Failed Messages Older Than (days)", "a week");
        ScheduledTaskRun engine = new ScheduledTaskRun();
        engine.start();
        try
        {
            // The run happens off this thread, so its outcome is polled below.
            SchedulerUtil.getSchedulerInstance().executeNow(TASK);
            String outcome = null;
            // At most 300 reads 200 ms apart, about 60 s. The loop stops at the first "FAILED 1",
            // and outcome keeps the last read for the assertion.
            for (int i = 0; i < 300 && !"FAILED 1".equals(outcome = XLTestDB.query("select tsk_status || ' ' || tsk_retry_count"
                    + " from tsk where tsk_name = ?", TASK)); i++)
                Thread.sleep(200);
            assertEquals("FAILED 1", outcome);
            // tsk_note is read as bytes and turned into text. The note is the assertion's message,
            // so a mismatch shows it.
            String note = XLTestDB.query("select utf8tostring(cast(tsk_note as varbinary)) from tsk where tsk_name = ?", TASK);
            assertTrue(note, note.startsWith("java.lang.NumberFormatException"));
        } finally
        {
            engine.stop();
        }
    }
}

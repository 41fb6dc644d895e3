/*
 * Checks scheduled task definitions through the scheduler API in three tests. The first inserts a
 * task and its Batch Size attribute directly and finds both through the API. It then shows that a
 * second attribute of the same name is refused and that the class search of the ScheduleTask
 * folder returns nothing. The second starts the scheduler's start-up servlet itself, creates a
 * task and follows it into the engine: the trigger's next start, the repeat interval after a
 * change to a custom frequency, the trigger dropped on disable, and a refused task whose class is
 * no scheduled task. The third starts nothing and expects its task to be saved and held by a
 * scheduler reported as STARTED.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.scheduler.common.SchedulerUtil;
import com.selmedor.xl.scheduler.core.Scheduler;
import com.selmedor.xl.scheduler.data.TriggerDetail;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;

/**
 * Scheduled task definitions as a caller keeps them: tcSchedulerOperationsIntf from a logged-in
 * tcUtilityFactory. The first test makes its task and attribute rows itself; the second creates
 * and changes a task through the interface, which hands it on to the scheduler the server started
 * (the scheduler controller bean, the scheduler service, the Quartz engine). A caller that starts
 * nothing but its login (as the README's client and API callers) finds the scheduler that the server
 * deploys running: a new task is saved, read back and held by the engine.
 */
public class tcSchedulerOperationsClientTest
{
    @Test
    public void aScheduledTaskIsFoundWithItsAttributeAndGetsNoSecondOfTheSameName() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // The task row is made by hand with a Daily frequency and status INACTIVE. Its name is
        // what the attribute insert and the search below use to find it.
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_freqtype, tsk_interval,"
                + " tsk_max_retries, tsk_stop, tsk_retry_count, tsk_status, tsk_data_level, tsk_rowver)"
                + " values (tsk_seq.nextval, ?, ?, '0', 'Daily', '1', '5', '0', 0, 'INACTIVE', 0, hextoraw('0000000000000000'))",
                "tcSchedulerOperationsClientTest.Nightly", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        // The attribute's tsk_key is selected by the task's name, which ties it to the row
        // inserted just above.
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value, tsa_data_level, tsa_rowver) select tsa_seq.nextval,"
                + " tsk_key, 'Batch Size', '50', 0, hextoraw('0000000000000000') from tsk where tsk_name = ?",
                "tcSchedulerOperationsClientTest.Nightly");
        tcSchedulerOperationsIntf scheduler =
                (tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
        try
        {
            Map criteria = new HashMap();
            // Criteria are keyed by the column TSK_NAME, while the result is read under Task
            // Scheduler labels.
            criteria.put("TSK_NAME", "tcSchedulerOperationsClientTest.Nightly");
            tcResultSet tasks = scheduler.findScheduleTasks(criteria);
            tasks.goToRow(0);
            // The key comes from the search result, so the attribute calls below depend on
            // findScheduleTasks returning the row made above.
            long taskKey = tasks.getLongValue("Task Scheduler.Key");
            System.out.println(tasks.getRowCount() + " task: key " + taskKey + " " + tasks.getStringValue("Task Scheduler.Name")
                    + " " + tasks.getStringValue("Task Scheduler.Frequency Type") + " class " + tasks.getStringValue("Task Scheduler.ClassName"));
            assertEquals(1, tasks.getRowCount());

            // The attribute rows are read under Task Scheduler.Task Attributes labels and should
            // hold just the one inserted row, Batch Size = 50.
            tcResultSet attributes = scheduler.getScheduleTaskAttributes(taskKey);
            attributes.goToRow(0);
            System.out.println(attributes.getRowCount() + " attribute: key " + attributes.getLongValue("Task Scheduler.Task Attributes.Key") + " "
                    + attributes.getStringValue("Task Scheduler.Task Attributes.Name") + " = " + attributes.getStringValue("Task Scheduler.Task Attributes.Value"));
            assertEquals(1, attributes.getRowCount());
            assertEquals("Batch Size", attributes.getStringValue("Task Scheduler.Task Attributes.Name"));
            assertEquals("50", attributes.getStringValue("Task Scheduler.Task Attributes.Value"));

            Map attribute = new HashMap();
            attribute.put("TSA_NAME", "Batch Size");
            // The value differs from the stored 50, so the refusal turns on the attribute name
            // alone.
            attribute.put("TSA_VALUE", "100");
            try
            {
                scheduler.addScheduleTaskAttribute(taskKey, attribute);
                fail("the task got a second attribute of the same name");
            } catch (DuplicateScheduleTaskAttributeException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }

            // the task classes of the jars in XL.HomeDir's ScheduleTask folder (none ship)
            Map classFilter = new HashMap();
            classFilter.put("Task Scheduler.ClassName", "com.selmedor.*");
            // The filter matches class names by a package pattern with a trailing wildcard; the
            // second argument is null.
            tcResultSet classes = scheduler.findScheduleTaskClassesFiltered(classFilter, null);
            System.out.println("task classes in the ScheduleTask folder: " + classes.getRowCount());
            assertEquals(0, classes.getRowCount());
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aCreatedTaskReachesTheSchedulerWhichTakesItsChangesButATaskOfNoTaskClassIsRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // The servlet is started here as a web container would start it, with the Config class
        // below. The finally ends its lifecycle with destroy.
        SchedulerInitServlet servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        try
        {
            tcSchedulerOperationsIntf scheduler =
                    (tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
            // The current time in the name keeps each run's task distinct, which matters because
            // the engine is asked by task name below.
            String name = "tcSchedulerOperationsClientTest.Hourly " + System.currentTimeMillis();
            // The milliseconds are cut off and one day is added. For example, 1700000000123 ms
            // becomes 1700000000000, plus 86400000 gives 1700086400000. The start is written below
            // only to the second, so only a whole-second value can equal the trigger's next start
            // time asserted later.
            Date start = new Date(System.currentTimeMillis() / 1000 * 1000 + 24L * 3600 * 1000);
            Map task = new HashMap();
            task.put("TSK_NAME", name);
            task.put("TSK_CLASSNAME", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
            task.put("TSK_DISABLE", "0");
            task.put("TSK_FREQTYPE", "DAILY");
            task.put("TSK_START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start));
            task.put("TSK_MAX_RETRIES", "5");
            // The returned key is compared below with the key the search finds, tying the saved
            // row to what createScheduleTask reports.
            long key = scheduler.createScheduleTask(task);

            Map criteria = new HashMap();
            criteria.put("TSK_NAME", name);
            tcResultSet found = scheduler.findScheduleTasks(criteria);
            found.goToRow(0);
            // The engine comes from a static lookup, and both engine calls take the task name as
            // their key.
            Scheduler engine = SchedulerUtil.getSchedulerInstance();
            TriggerDetail trigger = engine.getTriggerDetail(name);
            System.out.println("created: key " + key + " (found " + found.getLongValue("Task Scheduler.Key") + " "
                    + found.getStringValue("Task Scheduler.Frequency Type") + "), scheduler holds it " + engine.isTaskAlreadyPresent(name)
                    + ", next start " + trigger.getNextStartTime() + ", definition " + XLTestDB.query(
                    "select name || ' ' || class_name from sch_task where class_name = ?", task.get("TSK_CLASSNAME")));
            assertEquals(key, found.getLongValue("Task Scheduler.Key"));
            assertTrue(engine.isTaskAlreadyPresent(name));
            // The whole-second cut above is what lets this equality hold against the formatted
            // start time.
            assertEquals(start, trigger.getNextStartTime());

            Map change = new HashMap();
            change.put("TSK_FREQTYPE", "CUSTOM");
            // TSK_INTERVAL is taken in minutes: 30 * 60 * 1000 = 1800000 ms, which is the repeat
            // interval asserted below from the engine's trigger table.
            change.put("TSK_INTERVAL", "30");
            scheduler.updateScheduleTask(key, change);
            // The interval is read by trigger name from the engine's own table, so the change is
            // checked where the engine keeps it and not only in tsk.
            String interval = XLTestDB.query("select repeat_interval from qrtz_simple_triggers where trigger_name = ?", name);
            String stored = XLTestDB.query("select tsk_freqtype || ' ' || tsk_interval from tsk where tsk_key = ?", key);
            System.out.println("every 30 minutes: stored " + stored + ", scheduler's repeat interval " + interval + " ms");
            assertEquals("CUSTOM 30", stored);
            assertEquals("1800000", interval);

            change = new HashMap();
            // A fresh map carries only the disable flag, so this update sends no frequency or
            // interval.
            change.put("TSK_DISABLE", "1");
            scheduler.updateScheduleTask(key, change);
            String disabled = XLTestDB.query("select tsk_disable from tsk where tsk_key = ?", key);
            System.out.println("disabled: stored " + disabled + ", scheduler holds it " + engine.isTaskAlreadyPresent(name)
                    + " with trigger " + engine.getTriggerDetail(name));
            assertEquals("1", disabled);
            assertTrue(engine.isTaskAlreadyPresent(name));
            // Disabling keeps the task in the engine but leaves it without a trigger, which is why
            // presence stays true while getTriggerDetail returns null.
            assertNull(engine.getTriggerDetail(name));

            // The created task's map is reused under a new name, so the class is the only thing
            // that can cause the refusal, not a repeated name.
            task.put("TSK_NAME", name + " of no task class");
            task.put("TSK_CLASSNAME", "com.selmedor.xl.dataobj.tcTSK");
            try
            {
                scheduler.createScheduleTask(task);
                fail("a task of a class that is no scheduled task was created");
            } catch (tcAPIException e)
            {
                String rows = XLTestDB.query("select count(*) from tsk where tsk_name = ?", task.get("TSK_NAME"));
                System.out.println("refused: " + e.getMessage() + " (rows " + rows + ", scheduler holds it "
                        + engine.isTaskAlreadyPresent((String) task.get("TSK_NAME")) + ")");
                // A count of 0 shows that the refused task left no tsk row behind.
                assertEquals("0", rows);
            }
        } finally
        {
            // The servlet is destroyed before the factory is closed, the reverse of the order in
            // which they were set up.
            servlet.destroy();
            factory.close();
        }
    }

    @Test
    public void aTaskCreatedWithNoSchedulerStartedByTheCallerIsSavedAndHeldByTheSchedulerTheServerStarted() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcSchedulerOperationsIntf scheduler =
                (tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
        String name = "tcSchedulerOperationsClientTest.Server " + System.currentTimeMillis();
        Map task = new HashMap();
        task.put("TSK_NAME", name);
        task.put("TSK_CLASSNAME", "com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        task.put("TSK_DISABLE", "0");
        task.put("TSK_FREQTYPE", "DAILY");
        // This start time is not cut to whole seconds, because nothing below compares it.
        task.put("TSK_START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()
                + 24L * 3600 * 1000)));
        task.put("TSK_MAX_RETRIES", "5");
        // The task is created before the try, so the finally always has a key to delete.
        long key = scheduler.createScheduleTask(task);
        try
        {
            Map criteria = new HashMap();
            criteria.put("TSK_NAME", name);
            tcResultSet found = scheduler.findScheduleTasks(criteria);
            found.goToRow(0);
            // Nothing in this test starts the servlet, so the STARTED status and the held task
            // come from a scheduler that was already running.
            boolean held = SchedulerUtil.getSchedulerInstance().isTaskAlreadyPresent(name);
            System.out.println("saved: key " + key + ", found " + found.getLongValue("Task Scheduler.Key") + " "
                    + found.getStringValue("Task Scheduler.Name") + ", scheduler " + SchedulerInitServlet.getStatus()
                    + " holds it " + held);
            assertEquals(key, found.getLongValue("Task Scheduler.Key"));
            assertEquals("STARTED", SchedulerInitServlet.getStatus());
            assertTrue(held);
        } finally
        {
            // The task is deleted through the API even when an assertion fails, before the login
            // ends.
            scheduler.deleteScheduleTask(key);
            factory.close();
        }
    }

    /** The web container's configuration of the scheduler's start-up servlet: no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            // The name is the start-up servlet's class name; the rest of the configuration is
            // empty.
            return "SchedulerInitServlet";
        }

        public ServletContext getServletContext()
        {
            // No servlet context is supplied; init in the second test runs with this null.
            return null;
        }

        public String getInitParameter(String name)
        {
            // Every parameter lookup answers null, matching the empty name enumeration below.
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

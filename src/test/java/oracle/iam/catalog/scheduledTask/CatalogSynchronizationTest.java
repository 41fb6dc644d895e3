/*
 * Runs the catalog synchronization task directly through TaskSupport.execute, with a parameter map
 * shaped like a job's, against role, application instance and entitlement rows that each test
 * inserts under fixed keys, then reads the catalog table back with SQL. The first test chains a
 * Full run and an Incremental run on the same rows, so the second run's expectations depend on the
 * first run's entries and on the edits made between the runs. Every test deletes its rows by key
 * before inserting them, so leftovers from an earlier failed run do not change the outcome. The
 * last test instead starts a scheduler and lets it run a job created through the scheduler API.
 */
package oracle.iam.catalog.scheduledTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Operations.tcSchedulerOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.scheduler.vo.TaskSupport;

import org.junit.Test;

/**
 * The catalog synchronization task run as the scheduler runs a task of its kind (made, then
 * execute with the job's parameters by name): it harvests catalog entries from the roles,
 * application instances and entitlements the test makes, marks the entry of a removed role
 * deleted, and sets the job's Updated Date to the run's start.
 */
public class CatalogSynchronizationTest {

    /**
     * SQL expression spliced into each insert below as the rowver value of the row it makes.
     */
    private static final String ZERO = "hextoraw('0000000000000000')";

    /**
     * Builds the map that execute takes. All three Process flags are on as Boolean.TRUE and Mode
     * is put as given, so a null mode is stored as a key with a null value rather than left out.
     * Updated Date is put only when updatedDate is non-null: params("Full", "") passes an empty
     * date, while params(x, null) passes no date at all.
     */
    private static HashMap<String, Object> params(String mode, String updatedDate) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Mode", mode);
        params.put("Process Roles", Boolean.TRUE);
        params.put("Process Entitlements", Boolean.TRUE);
        params.put("Process Application Instances", Boolean.TRUE);
        if (updatedDate != null) {
            params.put("Updated Date", updatedDate);
        }
        return params;
    }

    /**
     * Role 97002 was last updated 400 days ago. The Full run must still harvest it, and its later
     * deletion from UGP must flag its catalog entry rather than remove it.
     */
    @Test
    public void harvestsRolesApplicationInstancesAndEntitlementsIntoTheCatalog() throws Exception {
        // Catalog rows go first, then the source rows, then the job's TSA child before its TSK
        // parent, so every rerun starts from the same rows.
        XLTestDB.update("delete from catalog where entity_key in ('97001', '97002')");
        XLTestDB.update("delete from ugp where ugp_key in (97001, 97002)");
        XLTestDB.update("delete from app_instance where app_instance_key = 97001");
        XLTestDB.update("delete from ent_list where ent_list_key = 97001");
        XLTestDB.update("delete from tsa where tsk_key = 97001");
        XLTestDB.update("delete from tsk where tsk_key = 97001");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
            + " (97001, 'CATSYNC_AUDITORS', 'Catalog Sync Auditors', " + ZERO + ", 0, SYSDATE)");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
            + " (97002, 'CATSYNC_OLD', 'Old Role', " + ZERO + ", 0, SYSDATE - 400)");
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, app_instance_update)"
            + " values (97001, 'CatSyncLDAP', 'Corporate Directory', SYSDATE)");
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, ent_list_update) values"
            + " (97001, 'GRP', '1~Payroll', 'Payroll Admins', SYSDATE)");
        // Job row of the task's class, with an empty Updated Date parameter in TSA that the run is
        // expected to fill; the check after the first run reads that value back.
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable) values (97001, 'CatalogSynchronizationTest Job', ?,"
            + " '1')",
            CatalogSynchronization.class.getName());
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (97001, 97001, 'Updated Date', '')");

        TaskSupport task = new CatalogSynchronization();
        // Full mode with an empty Updated Date. The expected tags are the lowercased name parts
        // followed by the display-name words not already present: CATSYNC_AUDITORS with 'Catalog
        // Sync Auditors' gives "catsync auditors catalog sync", then a space and is_deleted 0.
        task.execute(params("Full", ""));
        // Prints every catalog entry of both keys on one line, so the actual rows can be read when
        // an assertion below fails.
        System.out.println("catalog: " + XLTestDB.query("select listagg(entity_type || ' ' || entity_key || ' ' || tags || ' '"
            + " || is_deleted, '; ') within group (order by entity_type) from catalog where entity_key in ('97001', '97002')"));
        assertEquals("catsync auditors catalog sync 0", XLTestDB.query("select tags || ' ' || is_deleted from catalog"
            + " where entity_type = 'Role' and entity_key = '97001'"));
        assertEquals("catsync old role", XLTestDB.query("select tags from catalog where entity_type = 'Role' and entity_key = '97002'"));
        assertEquals("catsyncldap corporate directory", XLTestDB.query("select tags from catalog"
            + " where entity_type = 'ApplicationInstance' and entity_key = '97001'"));
        assertEquals("Payroll Admins", XLTestDB.query("select entity_display_name from catalog"
            + " where entity_type = 'Entitlement' and entity_key = '97001'"));
        String updated = XLTestDB.query("select tsa_value from tsa where tsa_key = 97001");
        // parse throws ParseException when the stored value does not match the pattern, so a wrong
        // format fails the test at this point.
        assertNotNull(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(updated));

        // Renames role 97001 with a fresh update time and removes role 97002 from UGP; these are
        // the two changes the Incremental run must pick up.
        XLTestDB.update("update ugp set ugp_display_name = 'Audit Team', ugp_update = SYSDATE where ugp_key = 97001");
        XLTestDB.update("delete from ugp where ugp_key = 97002");
        // Updated Date is yesterday (now minus 86400000 ms, one day) in the "MMM dd, yyyy" form,
        // so role 97001's change, made just now, falls after it.
        task.execute(params("Incremental", new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() - 86400000L))));
        // The tags now take the new display name ("Audit Team" becomes "audit team"), and the
        // entry stays not deleted.
        assertEquals("catsync auditors audit team 0", XLTestDB.query("select tags || ' ' || is_deleted from catalog"
            + " where entity_type = 'Role' and entity_key = '97001'"));
        // The entry of the role removed from UGP is still there, now with is_deleted 1.
        assertEquals("1", XLTestDB.query("select is_deleted from catalog where entity_type = 'Role' and entity_key = '97002'"));
        // the job row goes again: a scheduler started later reads every job of TSK
        XLTestDB.update("delete from tsa where tsk_key = 97001");
        XLTestDB.update("delete from tsk where tsk_key = 97001");
    }

    /** A full run harvests every role, also one not changed since the Updated Date given. */
    @Test
    public void aFullRunHarvestsAlsoWhatDidNotChangeSinceTheDateGiven() throws Exception {
        XLTestDB.update("delete from catalog where entity_key = '97003'");
        XLTestDB.update("delete from ugp where ugp_key = 97003");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
            + " (97003, 'CATSYNC_UNCHANGED', 'Unchanged Role', " + ZERO + ", 0, SYSDATE - 400)");
        // Updated Date is yesterday, while the role was last updated 400 days ago, so the entry
        // exists only if a Full run disregards the date.
        new CatalogSynchronization().execute(params("Full",
            new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals("catsync unchanged role", XLTestDB.query("select tags from catalog"
            + " where entity_type = 'Role' and entity_key = '97003'"));
    }

    /**
     * Each of three maps must make execute throw an Exception that carries a message. One has no
     * Mode key, one has a date in yyyy-MM-dd form where the other tests use "MMM dd, yyyy", and
     * one has the unknown mode "Sometimes".
     */
    @Test
    public void aRunWithoutModeOrWithABadDateIsRefused() throws Exception {
        TaskSupport task = new CatalogSynchronization();
        for (HashMap<String, Object> bad : new HashMap[] { params(null, null), params("Full", "2020-01-01"), params("Sometimes", null) }) {
            // params stores a null mode as a key with a null value; removing that key tests a map
            // in which Mode is absent altogether.
            if (bad.get("Mode") == null) {
                bad.remove("Mode");
            }
            try {
                task.execute(bad);
                // fail throws AssertionError, an Error rather than an Exception, so the catch
                // below does not swallow it, and a run that is not refused fails the test.
                fail("the task ran with " + bad);
            } catch (Exception e) {
                System.out.println("refused " + bad.get("Mode") + ": " + e.getMessage());
                assertTrue(e.getMessage() != null);
            }
        }
    }

    /**
     * A job of the task created through tcSchedulerOperationsIntf, with the parameters of the task's
     * shipped definition, set there as text, runs on the scheduler: its flags reach the task as
     * Booleans, and it harvests the role the test makes.
     */
    @Test
    public void aJobOfTheTaskCreatedThroughTheAPIRunsOnTheScheduler() throws Exception {
        // Role 36001 is inserted with a current update time before the job exists, so the Full run
        // that the scheduler starts harvests it.
        XLTestDB.update("delete from catalog where entity_key = '36001'");
        XLTestDB.update("delete from ugp where ugp_key = 36001");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
            + " (36001, 'CATSYNC_SCHEDULED', 'Scheduled Role', " + ZERO + ", 0, SYSDATE)");
        // The time-stamped name keeps the jobs of repeated runs apart, and the cleanup in finally
        // deletes by this name.
        String name = "CatalogSynchronizationTest Scheduled " + System.currentTimeMillis();
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        tcUtilityFactory factory = XLTestAPI.factory();
        try {
            tcSchedulerOperationsIntf tasks = (tcSchedulerOperationsIntf) factory.getUtility("Thor.API.Operations.tcSchedulerOperationsIntf");
            Map<String, String> task = new HashMap<String, String>();
            task.put("TSK_NAME", name);
            task.put("TSK_CLASSNAME", CatalogSynchronization.class.getName());
            task.put("TSK_DISABLE", "0");
            task.put("TSK_FREQTYPE", "DAILY");
            // The start time is a day ahead, in yyyy-MM-dd HH:mm:ss form; the run checked here is
            // the one that scheduler.run starts by name.
            task.put("TSK_START_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
            task.put("TSK_MAX_RETRIES", "1");
            long key = tasks.createScheduleTask(task);
            // the job has the required parameters of the task's definition; the caller sets them
            tcResultSet parameters = tasks.getScheduleTaskAttributes(key);
            Map<String, String> values = new HashMap<String, String>();
            values.put("Mode", "Full");
            values.put("Process Roles", "true");
            // Walks the job's parameter rows, matching each by its Name column and updating it by
            // its Key column. Only Mode and Process Roles get a value, as text ("Full", "true");
            // every other parameter keeps what the job was created with.
            for (int i = 0; i < parameters.getRowCount(); i++) {
                parameters.goToRow(i);
                String parameter = parameters.getStringValue("Task Scheduler.Task Attributes.Name");
                if (values.containsKey(parameter)) {
                    Map<String, String> value = new HashMap<String, String>();
                    value.put("TSA_VALUE", values.get(parameter));
                    tasks.updateScheduleTaskAttribute(key, parameters.getLongValue("Task Scheduler.Task Attributes.Key"), value);
                }
            }
            // Prints the job's parameters as they are stored in TSA after the updates.
            System.out.println("job parameters: " + XLTestDB.query("select listagg(tsa_name || '=' || tsa_value, ', ')"
                + " within group (order by tsa_name) from tsa where tsk_key = ?", key));
            String outcome = scheduler.run(name);
            String harvested = XLTestDB.query("select tags from catalog where entity_type = 'Role' and entity_key = '36001'");
            System.out.println("job " + key + " of " + CatalogSynchronization.class.getSimpleName() + ": " + outcome + ", harvested "
                + harvested);
            // The scheduler's outcome must read "INACTIVE 0", and the role must be harvested, with
            // tags "catsync scheduled role".
            assertEquals("INACTIVE 0", outcome);
            assertEquals("catsync scheduled role", harvested);
        } finally {
            // Cleanup goes by name rather than key, so it still runs when createScheduleTask
            // failed before any key existed. TSA and TSH rows go before their TSK row; then the
            // API factory is closed and the scheduler stopped.
            XLTestDB.update("delete from tsa where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
            XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = ?)", name);
            XLTestDB.update("delete from tsk where tsk_name = ?", name);
            factory.close();
            scheduler.stop();
        }
    }
}

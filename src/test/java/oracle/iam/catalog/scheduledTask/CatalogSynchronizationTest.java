package oracle.iam.catalog.scheduledTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oracle.iam.scheduler.vo.TaskSupport;

import org.junit.Test;

/**
 * The catalog synchronization task run as the scheduler runs a task of its kind (made, then
 * execute with the job's parameters by name): it harvests catalog entries from the roles,
 * application instances and entitlements the test makes, marks the entry of a removed role
 * deleted, and sets the job's Updated Date to the run's start.
 */
public class CatalogSynchronizationTest {

    private static final String ZERO = "hextoraw('0000000000000000')";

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

    @Test
    public void harvestsRolesApplicationInstancesAndEntitlementsIntoTheCatalog() throws Exception {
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
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable) values (97001, 'CatalogSynchronizationTest Job', ?,"
            + " '1')",
            CatalogSynchronization.class.getName());
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (97001, 97001, 'Updated Date', '')");

        TaskSupport task = new CatalogSynchronization();
        task.execute(params("Full", ""));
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
        assertNotNull(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(updated));

        XLTestDB.update("update ugp set ugp_display_name = 'Audit Team', ugp_update = SYSDATE where ugp_key = 97001");
        XLTestDB.update("delete from ugp where ugp_key = 97002");
        task.execute(params("Incremental", new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() - 86400000L))));
        assertEquals("catsync auditors audit team 0", XLTestDB.query("select tags || ' ' || is_deleted from catalog"
            + " where entity_type = 'Role' and entity_key = '97001'"));
        assertEquals("1", XLTestDB.query("select is_deleted from catalog where entity_type = 'Role' and entity_key = '97002'"));
        // the job row goes again: a scheduler started later reads every job of TSK
        XLTestDB.update("delete from tsa where tsk_key = 97001");
        XLTestDB.update("delete from tsk where tsk_key = 97001");
    }

    @Test
    public void aRunWithoutModeOrWithABadDateIsRefused() throws Exception {
        TaskSupport task = new CatalogSynchronization();
        for (HashMap<String, Object> bad : new HashMap[] { params(null, null), params("Full", "2020-01-01"), params("Sometimes", null) }) {
            if (bad.get("Mode") == null) {
                bad.remove("Mode");
            }
            try {
                task.execute(bad);
                fail("the task ran with " + bad);
            } catch (Exception e) {
                System.out.println("refused " + bad.get("Mode") + ": " + e.getMessage());
                assertTrue(e.getMessage() != null);
            }
        }
    }
}

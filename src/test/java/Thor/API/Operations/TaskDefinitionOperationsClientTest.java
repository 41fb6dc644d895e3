/*
 * Seeds a provisioning process (PKG), its task set (TOS), two task definitions (MIL) and one
 * pending process instance (ORC) directly into the database, then records with an OSI row that the
 * single-run task has already been scheduled for that instance. It then asks
 * TaskDefinitionOperationsIntf which tasks the instance can still get. The inserts must run in
 * this order, because each one selects the keys of the previous rows by the process name: TOS
 * needs PKG, MIL needs TOS, and ORC and OSI need both. Finally a key of -1 is expected to be
 * refused with tcAPIException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;

import org.junit.Test;

/**
 * The tasks a process instance may still get, as a caller reads them: TaskDefinitionOperationsIntf
 * from a logged-in tcUtilityFactory.
 */
public class TaskDefinitionOperationsClientTest
{
    /**
     * Every seeding insert finds its PKG row by this name, so a second PKG row with the same name
     * would make each insert-select add its TOS, MIL and ORC rows twice.
     */
    private static final String PROCESS = "TaskDefinitionOperationsClientTest.Mailbox";

    @Test
    public void aSingleTaskAlreadyRunIsLeftOutAndAnUnknownInstanceRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_data_level, pkg_rowver)"
                + " values (pkg_seq.nextval, ?, 'Provisioning', 0, hextoraw('0000000000000000'))", PROCESS);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_data_level, tos_rowver) select tos_seq.nextval, pkg_key, 0,"
                + " hextoraw('0000000000000000') from pkg where pkg_name = ?", PROCESS);
        // Create Mailbox gets mil_create_multiple 0 and Add Alias gets 1; only Create Mailbox is
        // given an OSI row below.
        for (String[] task : new String[][] { { "Create Mailbox", "0" }, { "Add Alias", "1" } })
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_create_multiple, mil_data_level, mil_rowver)"
                    + " select mil_seq.nextval, tos.tos_key, ?, ?, 0, hextoraw('0000000000000000') from tos, pkg"
                    + " where tos.pkg_key = pkg.pkg_key and pkg_name = ?", task[0], task[1], PROCESS);
        XLTestDB.update("insert into orc (orc_key, pkg_key, orc_status, orc_data_level, orc_rowver) select orc_seq.nextval,"
                + " pkg_key, 'P', 0, hextoraw('0000000000000000') from pkg where pkg_name = ?", PROCESS);
        long instance = Long.parseLong(XLTestDB.query("select orc_key from orc, pkg where orc.pkg_key = pkg.pkg_key"
                + " and pkg_name = ?", PROCESS));
        // the instance has run its mailbox task once already
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_data_level, osi_rowver) select sch_seq.nextval, ?,"
                + " mil_key, 0, hextoraw('0000000000000000') from mil where mil_name = 'Create Mailbox' and tos_key in"
                + " (select tos.tos_key from tos, pkg where tos.pkg_key = pkg.pkg_key and pkg_name = ?)", Long.valueOf(instance), PROCESS);

        TaskDefinitionOperationsIntf tasks =
                (TaskDefinitionOperationsIntf) factory.getUtility("Thor.API.Operations.TaskDefinitionOperationsIntf");
        try
        {
            // Of the two tasks, Create Mailbox is single-run and already scheduled, so the
            // assertions expect one row and that it is Add Alias.
            tcResultSet open = tasks.getTaskDetail(instance, new HashMap());
            // Moves to the first row before any value is read, so the printed and asserted task
            // name are that row's.
            open.goToRow(0);
            System.out.println(open.getRowCount() + " task(s) instance " + instance + " may still get: "
                    + open.getStringValue("Process Definition.Tasks.Task Name") + " (many: " + open.getStringValue("MIL_CREATE_MULTIPLE") + ")");
            assertEquals(1, open.getRowCount());
            assertEquals("Add Alias", open.getStringValue("Process Definition.Tasks.Task Name"));

            try
            {
                // A negative key matches no seeded instance, so the call must throw
                // tcAPIException; reaching fail means it returned normally.
                tasks.getTaskDetail(-1L, new HashMap());
                fail("tasks were read for a process instance that does not exist");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            // Runs on success and on failure alike, but only closes the factory; the seeded rows
            // stay in the database.
            factory.close();
        }
    }
}

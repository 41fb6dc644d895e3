/*
 * Builds one user's provisioning state by hand, with every row keyed by the same KEY, then reads
 * and changes it through the provisioning utility. The user's process information gives the
 * process instance key, which in turn gives the task details. updateTask moves the task's status
 * from P to C, and a second read confirms the change. Last, a user with no provisioned resource
 * must raise tcNotProvisionedException.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcNotProvisionedException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The provisioning API as a caller uses it: a user with one provisioned resource, its process
 * instance and one pending task; the task is read, completed through updateTask and read again.
 */
public class tcProvisioningOperationsClientTest
{
    /**
     * A single key shared by every inserted row, so each linking column can repeat it and all the
     * rows point at one another.
     */
    private static final long KEY = 58001;

    @Test
    public void aUsersTaskIsReadAndCompleted() throws Exception
    {
        // Written into the SQL text rather than bound as a parameter, since it is an SQL
        // expression and not a value.
        String rowver = "HEXTORAW('0000000000000000')";
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'PROVTEST.USER', 'Prov', 'Test', 'Active', 1, " + rowver + ")", KEY);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'ProvTest Resource', " + rowver + ")", KEY);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (?, ?, 'ProvTest Process', 'Provisioning', " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, 'ProvTest Create Account', "
                + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, 'Provisioning', " + rowver + ")",
                KEY, KEY);
        // The process instance ties the process, task set and user together with status P; the obi
        // and oiu rows then tie the object, the user, this instance and the ost status.
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                + " values (?, ?, ?, ?, 'P', " + rowver + ")", KEY, KEY, KEY, KEY);
        XLTestDB.update("insert into obi (obi_key, obj_key, usr_key, orc_key, obi_rowver) values (?, ?, ?, ?, " + rowver + ")",
                KEY, KEY, KEY, KEY);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, orc_key, ost_key, oiu_rowver)"
                + " values (?, ?, ?, ?, ?, " + rowver + ")", KEY, KEY, KEY, KEY, KEY);
        // The task is the sch row with status P; osi links it to the process instance and to the
        // mil row named ProvTest Create Account, and assigns it to user key 1.
        XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'P', SYSDATE, " + rowver + ")", KEY);
        XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_rowver)"
                + " values (?, ?, ?, 'User', 1, " + rowver + ")", KEY, KEY, KEY);

        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcProvisioningOperationsIntf provisioning = (tcProvisioningOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcProvisioningOperationsIntf");

            // One row is expected, built from the obi and orc rows made above; its Objects.Name is
            // the inserted obj name.
            tcResultSet processes = provisioning.getUserProvisioningProcessInformation(KEY);
            processes.goToRow(0);
            System.out.println(processes.getRowCount() + " process(es) of PROVTEST.USER: "
                    + processes.getStringValue("Objects.Name") + " / " + processes.getStringValue("PKG_NAME")
                    + ", process instance " + processes.getLongValue("Process Instance.Key"));
            assertEquals(1, processes.getRowCount());
            assertEquals("ProvTest Resource", processes.getStringValue("Objects.Name"));

            // The process instance key from the row above selects the task list, whose one task is
            // still P.
            tcResultSet tasks = provisioning.getProvisioningTaskDetails(processes.getLongValue("Process Instance.Key"));
            tasks.goToRow(0);
            System.out.println("task " + tasks.getLongValue("Process Instance.Task Details.Key") + " " + tasks.getStringValue("Process Definition.Tasks.Task Name") + ": "
                    + tasks.getStringValue("Process Instance.Task Details.Status") + " (" + tasks.getStringValue("Status.Category") + ")");
            assertEquals("P", tasks.getStringValue("Process Instance.Task Details.Status"));

            Map status = new HashMap();
            status.put("sch_status", "C");
            // Only sch_status is passed, which moves the task from P to C.
            provisioning.updateTask(tasks.getLongValue("Process Instance.Task Details.Key"), status);

            // Reads by KEY, the key the orc row was given, so it lists the same task as before.
            tasks = provisioning.getProvisioningTaskDetails(KEY);
            tasks.goToRow(0);
            System.out.println("after updateTask: " + tasks.getStringValue("Process Instance.Task Details.Status") + " ("
                    + tasks.getStringValue("Status.Category") + "); open tasks assigned to XELSYSADM: "
                    + provisioning.getNumberOfOpenProvisioningTasksAssignedToUser(1));
            assertEquals("C", tasks.getStringValue("Process Instance.Task Details.Status"));

            try
            {
                // User key 1 gets no rows from this test and is expected to have no provisioned
                // process at all.
                provisioning.getUserProvisioningProcessInformation(1);
                fail("processes were found for a user with no resource");
            } catch (tcNotProvisionedException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}

/*
 * Plants a resource, its process and two open tasks for user key 1 straight into the database,
 * then drives them through the CommonAM module the way the self-provisioning screen does. The
 * module's task view lists and filters the tasks. The module's methods then complete one task,
 * reassign the other, and refuse a retry of a task key that has no row. The finally block removes
 * every planted row in dependency order, whatever the outcome. A second module supplies the list
 * of open-task statuses.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.common.model.am.CommonAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The signed-in user's open provisioning tasks through the common module (CommonAM) as the
 * self-provisioning screen runs it: the tasks assigned to the user are listed and searched by task
 * name; one is completed by hand and one reassigned to another user through the module's methods,
 * and both leave the list; retrying a task that does not exist is refused. The open task statuses
 * view lists the statuses the screen filters by.
 */
public class SelfProvUserModelTest
{
    /**
     * Every planted row uses this key. The obj, tos, pkg and orc rows take it once, and the two
     * tasks use KEY and KEY + 1 as their mil, sch and osi keys.
     */
    private static final long KEY = 47101;

    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Lists task names in view order, keeping only names that start with "SelfProv", so other open
     * tasks of the signed-in user do not affect the assertions. String.valueOf turns a missing
     * name into "null", which the filter then drops.
     */
    private static String taskNames(OIMProgrammaticVO vo)
    {
        StringBuilder names = new StringBuilder();
        for (Row row = vo.first(); row != null; row = vo.next())
            if (String.valueOf(row.getAttribute("processDefinitionTasksTaskName")).startsWith("SelfProv"))
                names.append(row.getAttribute("processDefinitionTasksTaskName")).append(';');
        return names.toString();
    }

    @Test
    public void theUsersOpenTasksAreListedCompletedAndReassigned() throws Exception
    {
        // This text is spliced into each statement as SQL text rather than bound as a parameter.
        String rowver = "HEXTORAW('0000000000000000')";
        long otherUser = WebUsers.makeUsers("SELFPROV.OTHER." + System.currentTimeMillis() % 100000);
        // The rows are built top-down: a resource object, then a process pointing at it, then a
        // tos row naming the process. Last comes one provisioned instance in orc, owned by the
        // other user, with status 'P'.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'SelfProv Resource', " + rowver + ")", KEY);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (?, ?, " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (?, ?, 'SelfProv Process', 'Provisioning', " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver)"
                + " values (?, ?, ?, ?, 'P', " + rowver + ")", KEY, KEY, KEY, otherUser);
        // The loop runs twice. Task 47101 becomes "SelfProv Create Account" and 47102 becomes
        // "SelfProv Enable Account", each with a pending sch row and an osi row that assigns it to
        // user key 1 under the one orc instance.
        for (long task = KEY; task <= KEY + 1; task++)
        {
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (?, ?, ?, " + rowver + ")",
                    task, KEY, task == KEY ? "SelfProv Create Account" : "SelfProv Enable Account");
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_create, sch_rowver) values (?, 'P', SYSDATE, " + rowver + ")",
                    task);
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, osi_assign_type, osi_assigned_to_usr_key, osi_rowver)"
                    + " values (?, ?, ?, 'User', 1, " + rowver + ")", task, KEY, task);
        }
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        try
        {
            CommonAMImpl am = (CommonAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.common.model.am.CommonAM");
            OIMProgrammaticVO tasks = am.getSelfProvUserVO1();
            tasks.executeQuery();
            System.out.println("open tasks of XELSYSADM: " + taskNames(tasks));
            assertEquals("SelfProv Create Account;SelfProv Enable Account;", taskNames(tasks));
            // The trailing star matches by prefix, so only the Enable task remains.
            tasks.setViewCriteria(new FilterCriteriaItem("processDefinitionTasksTaskName", "SelfProv Enable*"));
            tasks.executeQuery();
            assertEquals("SelfProv Enable Account;", taskNames(tasks));
            System.out.println("found: " + tasks.first().getAttribute("processDefinitionTasksTaskName") + " of "
                    + tasks.first().getAttribute("objectsName") + ", status " + tasks.first().getAttribute("statusCategory"));

            // The first task is completed and the second reassigned to the other user. Either way,
            // neither should still be open for the signed-in user.
            am.manuallyCompleteTasks(new long[] {KEY});
            am.reassingTasksTo(new long[] {KEY + 1}, otherUser);
            // Called with no arguments, this clears the Enable filter. An empty result therefore
            // means both tasks left the list, not that a filter hid them.
            tasks.setViewCriteria();
            tasks.executeQuery();
            System.out.println("after completing one and reassigning the other: " + taskNames(tasks));
            assertEquals("", taskNames(tasks));
            assertEquals(String.valueOf(otherUser),
                    XLTestDB.query("select osi_assigned_to_usr_key from osi where sch_key = ?", KEY + 1));

            try
            {
                // KEY + 99 has no planted task. The refusal arrives as a RuntimeException whose
                // cause is printed.
                am.retryTasks(new long[] {KEY + 99});
                fail("a task that does not exist was retried");
            } catch (RuntimeException e)
            {
                System.out.println("refused: " + e.getCause());
            }

            OIMProgrammaticVO statuses = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.common.model.RoleAM").findViewObject("OpenTaskStatus");
            statuses.executeQuery();
            // The statuses come back in a fixed order, with Pending first and Rejected second.
            assertEquals("Pending", statuses.first().getAttribute("statusValue"));
            assertEquals("Rejected", statuses.next().getAttribute("statusValue"));
        } finally
        {
            // Cleanup runs even when an assertion fails. The osi rows, which point at sch, orc and
            // mil, go first, and the resource object goes last.
            XLTestDB.update("delete from osi where orc_key = ?", KEY);
            XLTestDB.update("delete from sch where sch_key in (?, ?)", KEY, KEY + 1);
            XLTestDB.update("delete from mil where tos_key = ?", KEY);
            XLTestDB.update("delete from orc where orc_key = ?", KEY);
            XLTestDB.update("delete from pkg where pkg_key = ?", KEY);
            XLTestDB.update("delete from tos where tos_key = ?", KEY);
            XLTestDB.update("delete from obj where obj_key = ?", KEY);
        }
    }
}

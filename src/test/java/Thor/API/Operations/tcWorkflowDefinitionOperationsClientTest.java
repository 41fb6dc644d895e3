package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import org.junit.Test;

/**
 * A process definition as a caller reads it: tcWorkflowDefinitionOperationsIntf from a logged-in
 * tcUtilityFactory, on a resource, its process and two tasks made here.
 */
public class tcWorkflowDefinitionOperationsClientTest
{
    private static final String RESOURCE = "tcWorkflowDefinitionOperationsClientTest.Mail";
    private static final String PROCESS = "tcWorkflowDefinitionOperationsClientTest.Mail Provisioning";

    @Test
    public void aProcessIsReadWithItsTasksAndAnUnknownOneRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver)"
                + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'))", RESOURCE);
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, pkg_obj_default, obj_key, pkg_data_level, pkg_rowver)"
                + " select pkg_seq.nextval, ?, 'Provisioning', '1', obj_key, 0, hextoraw('0000000000000000') from obj"
                + " where obj_name = ?", PROCESS, RESOURCE);
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_autosave, tos_auto_prepop, tos_data_level, tos_rowver)"
                + " select tos_seq.nextval, pkg_key, '0', '0', 0, hextoraw('0000000000000000') from pkg where pkg_name = ?", PROCESS);
        for (String task : new String[] { "Create Mailbox", "Delete Mailbox" })
            XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_description, mil_create_multiple, mil_data_level,"
                    + " mil_rowver) select mil_seq.nextval, tos.tos_key, ?, ?, '0', 0, hextoraw('0000000000000000') from tos, pkg"
                    + " where tos.pkg_key = pkg.pkg_key and pkg_name = ?", task, task + " on the mail server", PROCESS);

        tcWorkflowDefinitionOperationsIntf workflows = (tcWorkflowDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcWorkflowDefinitionOperationsIntf");
        try
        {
            WorkflowDefinition process = workflows.getWorkflowDefinition(PROCESS);
            System.out.println("process " + process.getName() + " (" + process.getType() + ") for " + process.getResource()
                    + ", tasks " + new java.util.TreeSet(process.getTasks().keySet()) + ": "
                    + process.getTask("Create Mailbox").getDescription());
            assertEquals(RESOURCE, process.getResource());
            assertEquals(2, process.getTasks().size());
            assertEquals("Create Mailbox on the mail server", process.getTask("Create Mailbox").getDescription());

            try
            {
                workflows.getWorkflowDefinition("tcWorkflowDefinitionOperationsClientTest.No Such Process");
                fail("a process that does not exist was read");
            } catch (tcAPIException e)
            {
                System.out.println("refused: " + e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }
}

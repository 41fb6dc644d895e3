/*
 * Drives the queue API through the interface a client gets after login. The first test creates a
 * queue, makes an existing group a member with write but not delete rights, reads both back
 * through findQueues and getMembers, and expects a second create under the same name to be
 * refused. The second test edits a queue's description by its field label, then reads the stored
 * column straight from the database. Each test closes its factory in a finally block, so the login
 * ends even when an assertion fails.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateQueueException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Queues as a caller keeps them: tcQueueOperationsIntf from a logged-in tcUtilityFactory. */
public class tcQueueOperationsClientTest
{
    @Test
    public void aQueueGetsAMemberGroupAndItsNameIsNotTakenTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        // The utility is looked up by the interface's fully qualified name and cast; it is used
        // only inside the try, before the finally closes the factory.
        tcQueueOperationsIntf queues = (tcQueueOperationsIntf) factory.getUtility("Thor.API.Operations.tcQueueOperationsIntf");
        // The member group is an existing one whose key is read from the ugp table as a string and
        // parsed, not a group made here.
        long groupKey = Long.parseLong(XLTestDB.query("select ugp_key from ugp where ugp_name = 'SYSTEM ADMINISTRATORS'"));
        try
        {
            long queueKey = queues.createQueue("tcQueueOperationsClientTest.Helpdesk", "first-line support", 0L);
            // The two flags come back as QUM_WRITE "1" and QUM_DELETE "0", as the member
            // assertions below check.
            queues.addMember(queueKey, groupKey, true, false);

            Map criteria = new HashMap();
            // Search criteria are keyed by the lower-case column name, while the result is read
            // under upper-case column names and field labels such as Queues.Description.
            criteria.put("que_name", "tcQueueOperationsClientTest.Helpdesk");
            tcResultSet found = queues.findQueues(criteria);
            found.goToRow(0);
            // Values are printed before they are asserted, so the output shows what came back even
            // when an assertion then fails.
            System.out.println(found.getRowCount() + " queue: key " + found.getLongValue("QUE_KEY") + " "
                    + found.getStringValue("QUE_NAME") + " (" + found.getStringValue("Queues.Description") + ")");
            assertEquals(1, found.getRowCount());
            assertEquals(queueKey, found.getLongValue("QUE_KEY"));

            tcResultSet members = queues.getMembers(queueKey);
            members.goToRow(0);
            System.out.println(members.getRowCount() + " member: " + members.getStringValue("Groups.Group Name")
                    + " write=" + members.getStringValue("QUM_WRITE") + " delete=" + members.getStringValue("QUM_DELETE"));
            assertEquals(1, members.getRowCount());
            assertEquals("SYSTEM ADMINISTRATORS", members.getStringValue("Groups.Group Name"));
            assertEquals("1", members.getStringValue("QUM_WRITE"));
            assertEquals("0", members.getStringValue("QUM_DELETE"));

            try
            {
                // Only the name repeats; the description differs from the first call, so the
                // refusal rests on the name alone.
                queues.createQueue("tcQueueOperationsClientTest.Helpdesk", "again", 0L);
                fail("a second queue got the same name");
            } catch (tcDuplicateQueueException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aQueuesDescriptionIsEditedUnderItsFieldLabel() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcQueueOperationsIntf queues = (tcQueueOperationsIntf) factory.getUtility("Thor.API.Operations.tcQueueOperationsIntf");
        try
        {
            long queueKey = queues.createQueue("tcQueueOperationsClientTest.Desk", "first", 0L);
            Map edit = new HashMap();
            // The edit map is keyed by the field label, not by the que_description column that the
            // query below reads to confirm the change.
            edit.put("Queues.Description", "second-line support");
            queues.editQueue(queueKey, edit);
            String description = XLTestDB.query("select que_description from que where que_key = ?", queueKey);
            System.out.println("edited description: " + description);
            assertEquals("second-line support", description);
        } finally
        {
            factory.close();
        }
    }
}

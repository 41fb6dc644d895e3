/*
 * Drives the message-driven bean from end to end: MessageHandlerBean is deployed on the incoming
 * queue with HostMessaging.deploy, events are marshalled to XML text messages and sent to that
 * queue, and the test polls the group tables until each message has taken effect. The bean handles
 * messages asynchronously, so every check waits through await or a polling loop before it asserts.
 * The steps build on each other: the group key found after the first role message is reused by the
 * user-roles, replacement and deletion steps. The API factory and the bean's connection are closed
 * in finally, whatever fails.
 */
package oracle.iam.rm.imframework.messageHandlers.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.ejb.HostMessaging;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;

import oracle.iam.rm.imframework.IntegrationSetup;
import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Payload;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.DeleteObjectEvent;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.Role;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.RoleUser;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.RoleUsersAssignmentEvent;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.UserRolesAssignmentEvent;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;
import oracle.iam.rm.imframework.util.xml.XMLMapped;

import org.junit.Test;

/**
 * The role manager's messages as the server receives them: the message-driven bean, registered on
 * its queue as the server registers it, hands each event to the plug-in its type names. A role's
 * users make (or keep) the group that shadows the role and set its members (adding and removing);
 * a user's roles add the user to their groups; a role's deletion deletes its group; an event type no plug-in handles
 * changes nothing.
 */
public class MessageHandlerBeanTest
{
    /**
     * send writes to this name and the bean is deployed on it, so both use the same queue.
     */
    private static final String QUEUE = "external/srqueues/oim/IncomingEventQueue";

    @Test
    public void roleAndUserMessagesChangeTheShadowGroupsAndAnUnknownTypeChangesNothing() throws Exception
    {
        IntegrationSetup.install();
        IntegrationSetup.signingKeys();
        IntegrationSetup.groupColumns();
        long ann = IntegrationSetup.user(93101, "MHBTEST.ANN");
        long bob = IntegrationSetup.user(93102, "MHBTEST.BOB");
        long cid = IntegrationSetup.user(93103, "MHBTEST.CID");
        // Leftover groups from an earlier run are removed so the group found below is the one this
        // run makes. The member and gpp rows go first, because their subqueries find the keys
        // through ugp rows that the last statement deletes.
        XLTestDB.update("delete from usg where ugp_key in (select ugp_key from ugp where ugp_udf_ormid in ('93101', '93102'))");
        XLTestDB.update("delete from gpp where ugp_key in (select ugp_key from ugp where ugp_udf_ormid in ('93101', '93102'))");
        XLTestDB.update("delete from ugp where ugp_udf_ormid in ('93101', '93102')");

        // The returned connection is what keeps the bean listening; it is closed in finally.
        QueueConnection mdb = HostMessaging.deploy(QUEUE, new MessageHandlerBean());
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcGroupOperationsIntf groups = (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");

            send("NoSuchEventType", roleUsers(93102, "Unhandled", new long[] { ann }));
            send("RoleUsersAssignment", roleUsers(93101, "Auditors", new long[] { ann, bob }));
            String group = await("select ugp_name from ugp where ugp_udf_ormid = '93101'");
            long groupKey = Long.parseLong(XLTestDB.query("select ugp_key from ugp where ugp_udf_ormid = '93101'"));
            await("select usr_key from usg where usr_key = " + bob + " and ugp_key = " + groupKey);
            System.out.println("role 93101 shadowed by group " + groupKey + " " + group + ", members " + members(groups, groupKey));
            assertEquals(keys(new long[] { ann, bob }), members(groups, groupKey));
            // The group name is the role name with an ORM_ prefix: Auditors becomes ORM_Auditors.
            assertEquals("ORM_Auditors", group);
            assertEquals("businessRole", XLTestDB.query("select ugp_udf_roletype from ugp where ugp_key = ?", Long.valueOf(groupKey)));
            assertNull("an event type no plug-in handles made a group",
                    XLTestDB.query("select ugp_name from ugp where ugp_udf_ormid = '93102'"));

            UserRolesAssignmentEvent userRoles = new UserRolesAssignmentEvent();
            userRoles.setOim_userKey(cid);
            Role role = new Role();
            role.setOrm_roleKey(Long.valueOf(93101));
            role.setOrm_roleName("ORM_Auditors");
            role.setRoleType("businessRole");
            userRoles.setRoles(new Role[] { role });
            send("UserRolesAssignment", userRoles);
            // The user-roles message only adds cid; ann and bob must stay members.
            await("select usr_key from usg where usr_key = " + cid + " and ugp_key = " + groupKey);
            System.out.println("after the user-roles message, members " + members(groups, groupKey));
            assertEquals(keys(new long[] { ann, bob, cid }), members(groups, groupKey));

            // A role-users message sets the members outright: ann and bob are removed and only cid
            // is kept.
            send("RoleUsersAssignment", roleUsers(93101, "Auditors", new long[] { cid }));
            // The dual query returns a row only once no member other than cid remains, which turns
            // waiting for the removals into waiting for a value.
            await("select 1 from dual where not exists (select 1 from usg where ugp_key = " + groupKey + " and usr_key <> " + cid + ")");
            System.out.println("after the role's users are set to one, members " + members(groups, groupKey));
            assertEquals(keys(new long[] { cid }), members(groups, groupKey));

            DeleteObjectEvent deletion = new DeleteObjectEvent();
            deletion.setType("businessRole");
            deletion.setId(93101);
            send("SimpleRoleDeletion", deletion);
            // Waits for the group row to disappear, which await cannot do since it waits for a
            // value; up to 100 tries of 200 ms, 20 seconds in all.
            for (int i = 0; i < 100 && XLTestDB.query("select ugp_key from ugp where ugp_key = ?", Long.valueOf(groupKey)) != null; i++)
                Thread.sleep(200);
            System.out.println("after the deletion message, group " + groupKey + ": "
                    + XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(groupKey)));
            assertNull(XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(groupKey)));
        } finally
        {
            factory.close();
            mdb.close();
        }
    }

    private static RoleUsersAssignmentEvent roleUsers(long roleKey, String roleName, long[] userKeys)
    {
        RoleUsersAssignmentEvent event = new RoleUsersAssignmentEvent();
        event.setOrmRoleKey(roleKey);
        event.setOrmRoleName(roleName);
        event.setRoleType("businessRole");
        RoleUser[] users = new RoleUser[userKeys.length];
        for (int i = 0; i < userKeys.length; i++)
        {
            users[i] = new RoleUser();
            users[i].setOimKey(userKeys[i]);
        }
        event.setUsers(users);
        return event;
    }

    /** Sends the event of the given type carrying the payload, as the role manager sends it. */
    private static void send(String type, XMLMapped payloadBean) throws Exception
    {
        // The payload bean is marshalled first and its XML becomes the contents of a version 1_0
        // payload; that payload is then wrapped in an event whose id is the type, and the event is
        // marshalled again as the message text.
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        BeanMarshaller.marshal(contents, payloadBean);
        Payload payload = new Payload();
        payload.setVersion("1_0");
        payload.setContents(contents.toString("UTF-8"));
        Event event = new Event();
        event.setEventId(type);
        event.setPayload(payload);
        event.setTimestamp(System.currentTimeMillis());
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        BeanMarshaller.marshal(text, event);

        // Each send opens its own connection and closes it in finally; the session is not
        // transacted and acknowledges on its own, so the message is sent without a commit.
        InitialContext jndi = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("external/srqueues/QueueConnectionFactory"))
                .createQueueConnection();
        try
        {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createSender((Queue) jndi.lookup(QUEUE)).send(session.createTextMessage(text.toString("UTF-8")));
        } finally
        {
            connection.close();
        }
    }

    /**
     * Polls the query every 200 ms, up to 150 times (30 seconds), and returns the first non-null
     * value. When it runs out it returns null, so the caller's assert fails instead of hanging.
     */
    private static String await(String sql) throws Exception
    {
        String value = null;
        for (int i = 0; i < 150 && (value = XLTestDB.query(sql)) == null; i++)
            Thread.sleep(200);
        return value;
    }

    /**
     * Boxes the keys as Longs so the set compares equal to the one members builds, whatever the
     * order.
     */
    private static Set keys(long[] userKeys)
    {
        Set keys = new HashSet();
        for (int i = 0; i < userKeys.length; i++)
            keys.add(Long.valueOf(userKeys[i]));
        return keys;
    }

    /**
     * Walks the group's members row by row with goToRow and collects each Users.Key as a Long.
     */
    private static Set members(tcGroupOperationsIntf groups, long groupKey) throws Exception
    {
        tcResultSet members = groups.getAllMemberUsers(groupKey);
        Set keys = new HashSet();
        for (int i = 0; i < members.getRowCount(); i++)
        {
            members.goToRow(i);
            keys.add(Long.valueOf(members.getLongValue("Users.Key")));
        }
        return keys;
    }
}

/*
 * Prepares the host, an IT resource aimed at the role-manager server and one user here. It fills
 * the server with a person for that user, a person whose user key 93299 matches no user, and two
 * roles, then creates two groups tagged with role keys 93211 (on the server) and 93219 (not on
 * it). Three scheduled tasks are stored, the scheduler servlet is started, and each task is run in
 * turn. After each run the test reads the events that run put on the role manager's incoming JMS
 * queue, or checks the group table. The finally block destroys the servlet before closing the
 * queue connection.
 */
package oracle.iam.rm.imframework.scheduledTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.orm.RoleManagerServer;

import java.io.File;
import java.io.StringReader;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.rm.imframework.IntegrationSetup;
import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Parameter;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;

import org.junit.Test;

/**
 * The three reconciliations, stored as scheduled tasks with the attribute ORM_ITResource and run by
 * the started scheduler against the role-manager server stand-in the IT resource names: the user
 * reconciliation sends the identity manager's users to the role manager; the full one also tells
 * it of its persons whose user no longer exists here; the role reconciliation deletes the groups
 * whose role the role manager no longer has.
 */
public class ScheduledReconciliationTest
{
    /**
     * One name serves both as the IT resource created in setup and as every stored task's
     * ORM_ITResource value, so all three tasks connect with the same parameters.
     */
    private static final String IT_RESOURCE = "ScheduledReconciliationTest ORM";

    @Test
    public void theReconciliationsSendUsersAndRemoveGroupsOfRolesGoneFromTheRoleManager() throws Exception
    {
        File root = IntegrationSetup.install();
        IntegrationSetup.signingKeys();
        IntegrationSetup.groupColumns();
        Map parameters = new HashMap();
        parameters.put("ormAdmin", "ormadmin");
        parameters.put("ormPassword", "orm-secret");
        parameters.put("ormServerJNDI", "ormServer");
        parameters.put("initialContextFactory", "host.orm.RoleManagerContextFactory");
        IntegrationSetup.itResource(IT_RESOURCE, parameters);
        // The new user's key is kept so that role-manager person 601 can be tied to it.
        long kept = IntegrationSetup.user(93201, "SRTEST.KEPT");

        RoleManagerServer.clear();
        RoleManagerServer.systemUser("ormadmin", "orm-secret");
        RoleManagerServer.person(601, Long.valueOf(kept), "Kept Person");
        // 93299 matches no user here, so the full reconciliation has to report this person as
        // deleted.
        RoleManagerServer.person(602, Long.valueOf(93299), "Gone Person");
        // The server holds only role keys 93211 and 93212, so a group tagged 93219 has no role
        // behind it.
        RoleManagerServer.role("businessRole", 93211, "Still There", new long[] { 601 });
        RoleManagerServer.role("itRole", 93212, "Still There Too", new long[0]);

        // Groups left by an earlier run with these role keys are removed first: their usg and gpp
        // rows go before the ugp rows themselves.
        XLTestDB.update("delete from usg where ugp_key in (select ugp_key from ugp where ugp_udf_ormid in ('93211', '93219'))");
        XLTestDB.update("delete from gpp where ugp_key in (select ugp_key from ugp where ugp_udf_ormid in ('93211', '93219'))");
        XLTestDB.update("delete from ugp where ugp_udf_ormid in ('93211', '93219')");
        tcUtilityFactory factory = XLTestAPI.factory();
        long stays;
        long goes;
        try
        {
            tcGroupOperationsIntf groups = (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
            stays = groups.createGroup(group("ORM_Still There", "93211"));
            goes = groups.createGroup(group("ORM_Gone Away", "93219"));
        } finally
        {
            // The factory is closed even when creating a group throws.
            factory.close();
        }

        InitialContext jndi = new InitialContext();
        // The connection factory and the queue are both looked up under external/srqueues; the
        // receiver gets nothing until the connection is started.
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("external/srqueues/QueueConnectionFactory"))
                .createQueueConnection();
        SchedulerInitServlet servlet = new SchedulerInitServlet();
        try
        {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            QueueReceiver orm = session.createReceiver((Queue) jndi.lookup("external/srqueues/orm/IncomingEventQueue"));
            // After start, the empty loop discards every message already waiting, because
            // receiveNoWait returns null as soon as the queue is empty. This way received() sees
            // only what the runs below send.
            connection.start();
            while (orm.receiveNoWait() != null)
                ;
            // All three task rows are in place before init starts the scheduler.
            store(93201, "ORM User Reconciliation", ScheduledUserReconciliation.class);
            store(93202, "ORM Full User Reconciliation", ScheduledFullUserReconciliation.class);
            store(93203, "ORM Role Reconciliation", ScheduledRoleReconciliation.class);
            servlet.init(new Config());
            // The scheduler has to report STARTED before any task is run through it.
            assertEquals("STARTED", SchedulerInitServlet.getStatus());

            run("ORM User Reconciliation");
            List sent = received(orm, root);
            // find matches on the parameter "Users.User ID", so keptUser is the event for the
            // seeded user, and its deleted parameter must read "false".
            Map keptUser = find(sent, "Users.User ID", "SRTEST.KEPT");
            System.out.println("user reconciliation: " + sent.size() + " user(s) sent, SRTEST.KEPT " + keptUser);
            assertNotNull(keptUser);
            assertEquals("false", keptUser.get("deleted"));

            run("ORM Full User Reconciliation");
            sent = received(orm, root);
            // The full run names persons by USR_KEY. The person with 93299 comes back with deleted
            // "true", while the kept user's key is in no message of this run.
            Map gone = find(sent, "USR_KEY", "93299");
            System.out.println("full user reconciliation: " + sent.size() + " message(s), person gone from here " + gone);
            assertNotNull(gone);
            assertEquals("true", gone.get("deleted"));
            assertNull(find(sent, "USR_KEY", String.valueOf(kept)));

            run("ORM Role Reconciliation");
            // A group that was deleted has no row, so the query gives null for it, while the group
            // whose role still exists keeps its name.
            String stayed = XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(stays));
            String went = XLTestDB.query("select ugp_name from ugp where ugp_key = ?", Long.valueOf(goes));
            System.out.println("role reconciliation: group of role 93211 " + stayed + ", group of role 93219 " + went);
            assertEquals("ORM_Still There", stayed);
            assertNull(went);
        } finally
        {
            servlet.destroy();
            connection.close();
        }
    }

    /**
     * Attribute map for createGroup: the group's name, the role-manager key in UGP_UDF_ORMID that
     * ties it to a role, and businessRole as its role type.
     */
    private static Map group(String name, String ormKey)
    {
        Map attributes = new HashMap();
        attributes.put("Groups.Group Name", name);
        attributes.put("UGP_UDF_ORMID", ormKey);
        attributes.put("UGP_UDF_ROLETYPE", "businessRole");
        return attributes;
    }

    /** Stores the task (its TSK row, not due for an hour) with its ORM_ITResource attribute (TSA). */
    private static void store(long key, String name, Class task) throws Exception
    {
        // The task's attribute and history rows are deleted before its tsk row, so inserting the
        // same key again starts from nothing.
        XLTestDB.update("delete from tsa where tsk_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from tsh where tsk_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from tsk where tsk_key = ?", Long.valueOf(key));
        // The start time is now plus 3600 * 1000 ms, one hour ahead, so the started scheduler
        // won't fire the task on its own before run() asks for it. INACTIVE with retry count 0 is
        // also the idle state that run() expects to see again at the end.
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", Long.valueOf(key), name, task.getName(),
                new Timestamp(System.currentTimeMillis() + 3600 * 1000L));
        // tsa_key comes from the sequence. The attribute ORM_ITResource, holding the IT resource's
        // name, is how the task finds its connection.
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value, tsa_rowver) values (tsa_seq.nextval, ?,"
                + " 'ORM_ITResource', ?, hextoraw('0000000000000000'))", Long.valueOf(key), IT_RESOURCE);
    }

    /** Runs the stored task now, as the scheduler runs it, and waits for its end. */
    private static void run(String name) throws Exception
    {
        // The answer is the task's status and retry count after it ends. "INACTIVE 0" means it
        // went back to idle with no retry.
        assertEquals("INACTIVE 0", ScheduledTaskRun.run(name));
    }

    /** The events the run sent to the role manager, each as its parameters by id. */
    private static List received(QueueReceiver orm, File root) throws Exception
    {
        List events = new ArrayList();
        // receive(2000) waits up to two seconds for each message. The loop stops at the first wait
        // that gets nothing, so a run's events count only if no gap between them reaches two
        // seconds.
        for (TextMessage message; (message = (TextMessage) orm.receive(2000)) != null;)
        {
            // Each message text is unmarshalled as an Event, with the event schema from the
            // install root's schema folder.
            Event event = (Event) BeanMarshaller.unmarshal(Event.class, new StringReader(message.getText()),
                    new URL("file:" + root.getAbsolutePath() + "/schema/oracle.iam.rm.event.event_1_0.xsd"));
            Map values = new HashMap();
            // Only the first action set's parameters are kept, mapped from id to value; if an id
            // repeats, the later value overwrites the earlier one.
            Parameter[] parameters = event.getActionSet()[0].getParameters();
            for (int i = 0; i < parameters.length; i++)
                values.put(parameters[i].getId(), parameters[i].getValue());
            events.add(values);
        }
        return events;
    }

    /**
     * Returns the first event whose parameter under id equals value, or null if none does. value
     * is on the left of equals, so an event that lacks the parameter simply doesn't match.
     */
    private static Map find(List events, String id, String value)
    {
        for (int i = 0; i < events.size(); i++)
            if (value.equals(((Map) events.get(i)).get(id)))
                return (Map) events.get(i);
        return null;
    }

    /** The web container's configuration of the scheduler's servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            return "SchedulerInitServlet";
        }

        /**
         * The servlet gets no context and no init parameters, and it still has to reach STARTED
         * with them.
         */
        public ServletContext getServletContext()
        {
            return null;
        }

        public String getInitParameter(String name)
        {
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

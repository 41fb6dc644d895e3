/*
 * Checks that user changes made through the user API reach the role manager's incoming queue. Each
 * test installs the integration, sets the ormEncrypt policy, registers the handlers by inserting
 * evt and dvt rows with hook, and drains the queue. It then makes one change and reads the result
 * with parameters, which waits for the last message and maps the event's parameters by id. unhook
 * in finally removes the handler rows again; the second test also puts back the IMConfig.xml it
 * edited. The signing test sets up a key store under the install root's bin folder and verifies
 * the message's signature property against a separate store that holds the admin's certificate.
 */
package oracle.iam.rm.imframework.oimeventHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.StringReader;
import java.net.URL;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

import oracle.iam.rm.imframework.IntegrationSetup;
import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Parameter;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;
import oracle.iam.rm.util.encryption.CreateKeyPairTool;
import oracle.iam.rm.util.encryption.CreateKeyStoreTool;
import oracle.iam.rm.util.encryption.EncryptionTool;

import org.junit.Test;

/**
 * The user data object's handlers, hooked through their EVT/DVT rows: creating, changing and
 * deleting a user through the user API sends the user to the role manager's incoming queue as a
 * reconcile-user event carrying the user's fields.
 */
public class UserEventHandlersTest
{
    /**
     * The role manager's incoming queue, which the handlers send to; the bean test's queue is
     * another one.
     */
    private static final String QUEUE = "external/srqueues/orm/IncomingEventQueue";

    @Test
    public void creatingChangingAndDeletingAUserSendsItToTheRoleManager() throws Exception
    {
        java.io.File root = IntegrationSetup.install();
        // ormEncrypt is off here; the signing test turns it on to get a signed message.
        IntegrationSetup.policy(root, "ormEncrypt", false);
        // Key 12101 hooks the create-or-update handler on both the post-insert and post-update
        // points, one value per column; the delete handler takes 12102. These are the two keys
        // unhook deletes.
        hook(12101, "CreateOrUpdateUserEventHandler", "dvt_post_insert_sequence, dvt_post_update_sequence", "1, 1");
        hook(12102, "DeleteUserEventHandler", "dvt_pre_delete_sequence", "1");
        // A user left by an earlier run would make createUser fail on the same login.
        XLTestDB.update("delete from usr where usr_login = 'UEHTEST.ADA'");

        InitialContext jndi = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("external/srqueues/QueueConnectionFactory"))
                .createQueueConnection();
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            QueueReceiver orm = session.createReceiver((Queue) jndi.lookup(QUEUE));
            // The connection must be started before receive delivers anything; the loop then
            // throws away older messages, so parameters only sees what this test's changes send.
            connection.start();
            while (orm.receiveNoWait() != null)
                ;
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");

            Map attributes = new HashMap();
            attributes.put("Users.User ID", "UEHTEST.ADA");
            attributes.put("Users.First Name", "Ada");
            attributes.put("Users.Last Name", "Lovelace");
            attributes.put("Organizations.Key", "1");
            attributes.put("Users.Xellerate Type", "End-User");
            attributes.put("Users.Role", "Full-Time");
            attributes.put("Users.Password", "Ueh-Test-77");
            long userKey = users.createUser(attributes);
            Map created = parameters(orm, root);
            System.out.println("on create: " + created);
            assertEquals("UEHTEST.ADA", created.get("Users.User ID"));
            // displayName is the first and last name joined by a space.
            assertEquals("Ada Lovelace", created.get("displayName"));
            assertEquals(String.valueOf(userKey), created.get("Users.Key"));
            assertEquals("false", created.get("deleted"));
            // A count of 1 means the create sent exactly one message, even though the same handler
            // is also hooked on update.
            assertEquals("messages on create", "1", created.get("messages"));

            Map query = new HashMap();
            query.put("Users.Key", String.valueOf(userKey));
            tcResultSet found = users.findUsers(query);
            Map changes = new HashMap();
            changes.put("Users.Last Name", "King");
            // updateUser changes the rows of a found result set, so the new user is first found by
            // key.
            users.updateUser(found, changes);
            Map changed = parameters(orm, root);
            System.out.println("on change: " + changed);
            assertEquals("Ada King", changed.get("displayName"));
            assertEquals("messages on change", "1", changed.get("messages"));

            // The delete handler runs before the delete, so it can still send the user's login,
            // now with deleted set to true.
            users.deleteUser(userKey);
            Map deleted = parameters(orm, root);
            System.out.println("on delete: " + deleted);
            assertEquals("UEHTEST.ADA", deleted.get("Users.User ID"));
            assertEquals("true", deleted.get("deleted"));
        } finally
        {
            factory.close();
            connection.close();
            // Runs even when an assert fails, so the handlers never stay hooked for later tests.
            unhook();
        }
    }

    /** A configuration without the forceSynchronizationError policy still sends the user's creation and deletion. */
    @Test
    public void withoutTheForceSynchronizationErrorPolicyTheUserIsStillSent() throws Exception
    {
        java.io.File root = IntegrationSetup.install();
        IntegrationSetup.policy(root, "ormEncrypt", false);
        java.nio.file.Path config = new java.io.File(root, "config/IMConfig.xml").toPath();
        byte[] given = java.nio.file.Files.readAllBytes(config);
        // The regex drops the forceSynchronizationError parameter element; .*? stops at the first
        // closing tag, and since . does not match line breaks, the element is removed only if it
        // sits on one line.
        java.nio.file.Files.write(config, new String(given, "UTF-8")
                .replaceAll("<parameter><id>forceSynchronizationError</id>.*?</parameter>", "").getBytes("UTF-8"));
        hook(12101, "CreateOrUpdateUserEventHandler", "dvt_post_insert_sequence, dvt_post_update_sequence", "1, 1");
        hook(12102, "DeleteUserEventHandler", "dvt_pre_delete_sequence", "1");
        XLTestDB.update("delete from usr where usr_login = 'UEHTEST.NOPOLICY'");

        InitialContext jndi = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("external/srqueues/QueueConnectionFactory"))
                .createQueueConnection();
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            QueueReceiver orm = session.createReceiver((Queue) jndi.lookup(QUEUE));
            connection.start();
            while (orm.receiveNoWait() != null)
                ;
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("Users.User ID", "UEHTEST.NOPOLICY");
            attributes.put("Users.First Name", "No");
            attributes.put("Users.Last Name", "Policy");
            attributes.put("Organizations.Key", "1");
            attributes.put("Users.Xellerate Type", "End-User");
            attributes.put("Users.Role", "Full-Time");
            attributes.put("Users.Password", "Ueh-Test-77");
            long userKey = users.createUser(attributes);
            assertEquals("false", parameters(orm, root).get("deleted"));
            users.deleteUser(userKey);
            Map deleted = parameters(orm, root);
            System.out.println("on delete without the policy: " + deleted);
            assertEquals("UEHTEST.NOPOLICY", deleted.get("Users.User ID"));
            assertEquals("true", deleted.get("deleted"));
        } finally
        {
            // The original bytes are written back before the handlers are unhooked, so later tests
            // read the configuration as installed.
            java.nio.file.Files.write(config, given);
            factory.close();
            connection.close();
            unhook();
        }
    }

    /**
     * With ormEncrypt on, the message goes out signed with the key of the role manager's admin (the
     * IT resource's ormAdmin) from the integration's key store (bin under its root), and without the
     * password; the signature verifies with the admin's certificate in the role manager's key store.
     */
    @Test
    public void withOrmEncryptOnTheUserMessageIsSignedByTheRoleManagerAdminsKey() throws Exception
    {
        java.io.File root = IntegrationSetup.install();
        IntegrationSetup.policy(root, "ormEncrypt", true);
        java.io.File bin = new java.io.File(root, "bin");
        bin.mkdirs();
        // A store already in bin is reused, so one made by an earlier run must have the same
        // password and alias as the one made here.
        if (!new java.io.File(bin, EncryptionTool.STANDARD_STORE_FILENAME).exists())
        {
            IntegrationSetup.tool(bin, "", CreateKeyStoreTool.class, "-keystoreDir=" + bin, "-storePassword=store-secret");
            IntegrationSetup.tool(bin, "", CreateKeyPairTool.class, "-keystoreDir=" + bin, "-storePassword=store-secret",
                    "-alias=ormadmin", "-keyPassword=key-secret", "-certificateFile=" + new java.io.File(bin, "ormadmin.cer"));
        }
        Map parameters = new HashMap();
        parameters.put("ormAdmin", "ormadmin");
        parameters.put("ormPassword", "orm-secret");
        IntegrationSetup.itResource("UserEventHandlersTest ORM", parameters);
        hook(12101, "CreateOrUpdateUserEventHandler", "dvt_post_insert_sequence, dvt_post_update_sequence", "1, 1");
        XLTestDB.update("delete from usr where usr_login = 'UEHTEST.SIGNED'");

        InitialContext jndi = new InitialContext();
        QueueConnection connection = ((QueueConnectionFactory) jndi.lookup("external/srqueues/QueueConnectionFactory"))
                .createQueueConnection();
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            QueueReceiver orm = session.createReceiver((Queue) jndi.lookup(QUEUE));
            connection.start();
            while (orm.receiveNoWait() != null)
                ;
            Map attributes = new HashMap();
            attributes.put("Users.User ID", "UEHTEST.SIGNED");
            attributes.put("Users.First Name", "Sig");
            attributes.put("Users.Last Name", "Ned");
            attributes.put("Organizations.Key", "1");
            attributes.put("Users.Xellerate Type", "End-User");
            attributes.put("Users.Role", "Full-Time");
            attributes.put("Users.Password", "Ueh-Test-77");
            ((tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf")).createUser(attributes);

            // Waits up to 20 seconds for the first message, then keeps whatever arrives within
            // one-second gaps and checks the last one.
            TextMessage message = (TextMessage) orm.receive(20000);
            assertNotNull("nothing was sent to the role manager", message);
            for (TextMessage next; (next = (TextMessage) orm.receive(1000)) != null;)
                message = next;
            String signature = message.getStringProperty("ormsignature");
            Event event = (Event) BeanMarshaller.unmarshal(Event.class, new StringReader(message.getText()),
                    new URL("file:" + root.getAbsolutePath() + "/schema/oracle.iam.rm.event.event_1_0.xsd"));
            System.out.println("signed by " + event.getIdentifier() + ", password " + event.getPassword() + ", signature "
                    + (signature == null ? null : signature.length() + " characters"));
            assertEquals("ormadmin", event.getIdentifier());
            assertEquals(null, event.getPassword());
            assertNotNull(signature);
            // the role manager's side: a key store holding the admin's certificate
            java.io.File ormKeys = java.nio.file.Files.createTempDirectory("ormkeys").toFile();
            // The role manager's side starts from a fresh store in its own folder, so the only
            // thing it shares with the sender is the imported certificate.
            EncryptionTool.createKeyStore("orm-store", ormKeys);
            EncryptionTool.importCertificate(new java.io.File(ormKeys, EncryptionTool.STANDARD_STORE_FILENAME), "orm-store", "ormadmin", new java.io.File(bin, "ormadmin.cer"));
            EncryptionTool keys = new EncryptionTool(ormKeys);
            // The MIME decoder accepts line breaks inside the Base64 text of the property.
            byte[] signed = Base64.getMimeDecoder().decode(signature);
            // The signature must verify over the message text as received, and fail over other
            // text.
            assertTrue(keys.verify(message.getText().getBytes(), "ormadmin", signed));
            assertTrue(!keys.verify("another text".getBytes(), "ormadmin", signed));
        } finally
        {
            factory.close();
            connection.close();
            unhook();
        }
    }

    /** Hooks the handler on the user data object (DOB 5, tcUSR) at the given points. */
    static void hook(long key, String handler, String sequences, String values) throws Exception
    {
        // The dvt row is deleted before the evt row it points to; clearing both first lets hook
        // run again on the same key.
        XLTestDB.update("delete from dvt where evt_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from evt where evt_key = ?", Long.valueOf(key));
        XLTestDB.update("insert into evt (evt_key, evt_name, evt_package, evt_rowver, evt_data_level, evt_create,"
                + " evt_createby, evt_update, evt_updateby) values (?, ?, 'oracle.iam.rm.imframework.oimeventHandlers',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", Long.valueOf(key), handler);
        // The sequence column names and their values are pasted into the SQL, so both lists need
        // the same number of entries, such as two columns with "1, 1". dob_key 5 is the user data
        // object.
        XLTestDB.update("insert into dvt (dvt_key, dob_key, evt_key, " + sequences + ", dvt_rowver, dvt_data_level,"
                + " dvt_create, dvt_createby, dvt_update, dvt_updateby) values (?, 5, ?, " + values
                + ", hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", Long.valueOf(key), Long.valueOf(key));
    }

    /**
     * Takes the handlers off the user data object again: left on, they would run on every user
     * change of the test classes that follow in the same database.
     */
    static void unhook() throws Exception
    {
        // Deletes only the two keys this class uses, 12101 and 12102.
        XLTestDB.update("delete from dvt where evt_key in (12101, 12102)");
        XLTestDB.update("delete from evt where evt_key in (12101, 12102)");
    }

    /** The last message the change sent to the role manager's queue, read as an event: its parameters by id. */
    static Map parameters(QueueReceiver orm, java.io.File root) throws Exception
    {
        // Waits up to 20 seconds for a first message, then keeps taking messages that arrive
        // within one second of each other. It counts every message into "messages", asserts that
        // the last one is a reconcile-user event, and maps only the parameters of its first action
        // set, adding the ormsignature property under "signature".
        TextMessage message = (TextMessage) orm.receive(20000);
        assertNotNull("nothing was sent to the role manager", message);
        int messages = 1;
        for (TextMessage next; (next = (TextMessage) orm.receive(1000)) != null; messages++)
            message = next;
        Event event = (Event) BeanMarshaller.unmarshal(Event.class, new StringReader(message.getText()),
                new URL("file:" + root.getAbsolutePath() + "/schema/oracle.iam.rm.event.event_1_0.xsd"));
        assertEquals("OIM_reconcile_user", event.getEventId());
        Map values = new HashMap();
        values.put("messages", String.valueOf(messages));
        Parameter[] parameters = event.getActionSet()[0].getParameters();
        for (int i = 0; i < parameters.length; i++)
            values.put(parameters[i].getId(), parameters[i].getValue());
        values.put("signature", message.getStringProperty("ormsignature"));
        return values;
    }
}

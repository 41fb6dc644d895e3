/*
 * Prepares everything the reconciliation jobs need, once and in this order: the connector bundle
 * jar, the configuration lookups, an IT resource holding the directory's users, a resource object
 * with its reconciliation fields, the job rows in TSK and TSA, and a key store. Only then does it
 * start the scheduler through its servlet, so the scheduler reads the finished job rows. Each test
 * runs one job by name through ScheduledTaskRun and checks the result with SQL or the lookup API.
 * Static fields carry the bundle file, the IT resource key and the servlet from setup to the tests
 * and to the class cleanup.
 */
package oracle.iam.connectors.icfcommon.recon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.connectors.icfcommon.recon.directory.DirectoryConfiguration;
import oracle.iam.connectors.icfcommon.recon.directory.DirectoryConnector;
import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connector reconciliation tasks run by the running scheduler from their TSK and TSA rows,
 * against a directory connector given to the connector framework's local manager as a bundle in
 * the connector bundle folder, configured by an IT resource and lookups made here: the search
 * reconciliation makes a reconciliation event of each account (but the one its exclusion list
 * names), the lookup reconciliation fills a lookup with the groups and starts the entitlement job.
 */
public class ReconTasksTest {

    /**
     * Names shared by setup and assertions: the IT resource, the resource object that the search
     * reconciliation targets, and the two job names the tests run by.
     */
    private static final String IT_RESOURCE = "ICFTest Directory";
    private static final String RESOURCE = "ICFTest Directory User";
    private static final String SEARCH = "ICFTest Directory User Recon";
    private static final String LOOKUP = "ICFTest Directory Group Lookup Recon";
    /**
     * SQL expression used as the rowver value of each row inserted directly.
     */
    private static final String ZERO = "hextoraw('0000000000000000')";

    /**
     * Jar written at setup under the connector bundle folder and deleted at class cleanup.
     */
    private static File bundle;
    /**
     * Key of the created IT resource, as text. It prefixes the code keys of the group lookup and
     * is the IT Resource value in each reconciliation event.
     */
    private static String itResourceKey;
    /**
     * Stays null when setup fails before the servlet is made, which is why cleanup checks it.
     */
    private static SchedulerInitServlet servlet;

    @BeforeClass
    public static void connectorConfigurationAndScheduler() throws Exception {
        // The jar lies in ConnectorBundle under the folder named by the XL.HomeDir system
        // property; mkdirs creates that folder when it is missing.
        bundle = new File(System.getProperty("XL.HomeDir"), "ConnectorBundle/icftest-directory.jar");
        bundle.getParentFile().mkdirs();
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The bundle name and version here must match the Bundle Name and Bundle Version values
        // put into Lookup.ICFTest.Configuration below.
        manifest.getMainAttributes().putValue("ConnectorBundle-FrameworkVersion", "1.0");
        manifest.getMainAttributes().putValue("ConnectorBundle-Name", "icftest.directory");
        manifest.getMainAttributes().putValue("ConnectorBundle-Version", "1.0");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(bundle), manifest);
        // DirectoryConnector$1 is the anonymous filter translator created in DirectoryConnector;
        // it goes into the jar alongside the connector and its configuration, so every class the
        // bundle uses is in it.
        for (Class<?> c : new Class<?>[] { DirectoryConnector.class, DirectoryConnector.class.getClassLoader()
            .loadClass(DirectoryConnector.class.getName() + "$1"), DirectoryConfiguration.class }) {
            // Each class is copied from the test class path under its resource name; for example,
            // DirectoryConnector becomes
            // oracle/iam/connectors/icfcommon/recon/directory/DirectoryConnector.class.
            String name = c.getName().replace('.', '/') + ".class";
            jar.putNextEntry(new JarEntry(name));
            InputStream in = c.getClassLoader().getResourceAsStream(name);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the copy; with a non-empty
            // buffer it does not return 0 before then.
            for (int n; (n = in.read(buffer)) > 0;) {
                jar.write(buffer, 0, n);
            }
            in.close();
            jar.closeEntry();
        }
        jar.close();

        tcUtilityFactory factory = XLTestAPI.factory();
        try {
            tcLookupOperationsIntf lookups = (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");
            // The configuration lookups chain by name. The main one names the bundle, the
            // connector class and the user configuration lookup, which in turn names the attribute
            // map and the exclusion list.
            lookup(lookups, "Lookup.ICFTest.Configuration", "Bundle Name", "icftest.directory", "Bundle Version", "1.0",
                "Connector Name", DirectoryConnector.class.getName(), "User Configuration Lookup", "Lookup.ICFTest.UM.Configuration");
            lookup(lookups, "Lookup.ICFTest.UM.Configuration", "Recon Attribute Map", "Lookup.ICFTest.UM.ReconAttrMap",
                "Recon Exclusion List", "Lookup.ICFTest.UM.ReconExclusion");
            // Maps each resource object field to a connector attribute: User ID to the account
            // name, Full Name to fullName, and Status to the enable flag.
            lookup(lookups, "Lookup.ICFTest.UM.ReconAttrMap", "User ID", "__NAME__", "Full Name", "fullName", "Status", "__ENABLE__");
            // User IDs matching svc_.* are excluded from reconciliation, so svc_backup gets no
            // event.
            lookup(lookups, "Lookup.ICFTest.UM.ReconExclusion", "User ID", "svc_.*");

            XLTestDB.update("delete from svr where svr_name = ?", IT_RESOURCE);
            // The definition key comes from svd_seq and is also put into the type name, so every
            // run makes a definition with a name of its own.
            long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
            XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', " + ZERO + ")",
                definitionKey, "ICFTest Directory Type " + definitionKey);
            // The IT resource's two parameters: the name of the configuration lookup, and users,
            // named like DirectoryConfiguration's users property.
            for (String parameter : new String[] { "Configuration Lookup", "users" }) {
                XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values"
                    + " (spd_seq.nextval, ?, ?, '0', " + ZERO + ")", definitionKey, parameter);
            }
            tcITResourceInstanceOperationsIntf itResources = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
            Map<String, String> instance = new HashMap<String, String>();
            instance.put("IT Resources.Name", IT_RESOURCE);
            instance.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
            long key = itResources.createITResourceInstance(instance);
            itResourceKey = String.valueOf(key);
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("Configuration Lookup", "Lookup.ICFTest.Configuration");
            // users starts empty through the API and is overwritten directly in SVP right after.
            // The stored users are jdoe (enabled, in Traders and Auditors), asmith (disabled, in
            // Traders) and svc_backup (enabled), whose trailing colon leaves its group field
            // empty.
            parameters.put("users", "");
            itResources.updateITResourceInstanceParameters(key, parameters);
            // the directory's users as the connector's array property takes them (quoted, comma
            // separated), set in the parameter's row as a form would store them
            XLTestDB.update("update svp set svp_field_value = ? where svr_key = ? and spd_key = (select spd_key from spd where"
                + " svd_key = ? and spd_field_name = 'users')", "\"jdoe:John Doe:true:Traders;Auditors\",\"asmith:Ann Smith:false:"
                + "Traders\",\"svc_backup:Backup Service:true:\"", Long.valueOf(key), Long.valueOf(definitionKey));

            // The group lookup before the run holds one entry of this IT resource for a group the
            // directory lacks (cn=Gone) and one entry under another key (99999). A code key is
            // "<IT resource key>~<uid>" and a decode is "<IT resource name>~<name>".
            lookup(lookups, "Lookup.ICFTest.Groups", itResourceKey + "~cn=Gone", IT_RESOURCE + "~Gone", "99999~cn=Other",
                "Elsewhere~Other");
        } finally {
            factory.close();
        }

        // Rebuilds the resource object. Its events, fields and the object itself are deleted in
        // that order, child rows first; then the object and the four fields that events are
        // matched on are inserted again.
        XLTestDB.update("delete from rce where obj_key in (select obj_key from obj where obj_name = ?)", RESOURCE);
        XLTestDB.update("delete from orf where obj_key in (select obj_key from obj where obj_name = ?)", RESOURCE);
        XLTestDB.update("delete from obj where obj_name = ?", RESOURCE);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver) values (obj_seq.nextval, ?,"
            + " 'Application', 0, " + ZERO + ")", RESOURCE);
        for (String field : new String[] { "User ID", "Full Name", "Status", "IT Resource" }) {
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level, orf_rowver)"
                + " select orf_seq.nextval, obj_key, ?, 'String', '0', 0, " + ZERO + " from obj where obj_name = ?", field, RESOURCE);
        }

        // The search job targets the User object type of RESOURCE through IT_RESOURCE. It has an
        // empty filter, token and incremental attribute, and its own name as Scheduled Task Name.
        task(98001, SEARCH, SearchReconTask.class.getName(), "IT Resource Name", IT_RESOURCE, "Object Type", "User",
            "Resource Object Name", RESOURCE, "Scheduled Task Name", SEARCH, "Filter", "", "Latest Token", "",
            "Incremental Recon Attribute", "");
        // The lookup job reads groups, taking __UID__ as the code key attribute and __NAME__ as
        // the decode, and writes them into Lookup.ICFTest.Groups.
        task(98002, LOOKUP, LookupReconTask.class.getName(), "IT Resource Name", IT_RESOURCE, "Object Type", "Group",
            "Lookup Name", "Lookup.ICFTest.Groups", "Code Key Attribute", "__UID__", "Decode Attribute", "__NAME__",
            "Scheduled Task Name", LOOKUP);
        // Every job named Entitlement List is deleted whatever its key, so the one made next is
        // the only job of that name that ended can read.
        XLTestDB.update("delete from tsa where tsk_key in (select tsk_key from tsk where tsk_name = 'Entitlement List')");
        XLTestDB.update("delete from tsh where tsk_key in (select tsk_key from tsk where tsk_name = 'Entitlement List')");
        XLTestDB.update("delete from tsk where tsk_name = 'Entitlement List'");
        task(98003, "Entitlement List", "oracle.iam.connectors.icfcommon.recon.directory.EntitlementListProbe");

        // The key store goes into a new temporary folder, and its location is set as a system
        // property before the servlet starts the scheduler.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        assertTrue(KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
            new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(), "CN=ReconTasksTest",
            new BigInteger("98001"), System.getProperty("java.home")));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        servlet = new SchedulerInitServlet();
        // init comes last, after every row the jobs read has been written.
        servlet.init(new Config());
    }

    @AfterClass
    public static void stop() throws Exception {
        // destroy stops the scheduler before the jar and the job rows it uses are removed.
        if (servlet != null) {
            servlet.destroy();
        }
        bundle.delete();
        // the job rows go again: a scheduler started later reads every job of TSK
        for (long key : new long[] { 98001, 98002, 98003 }) {
            XLTestDB.update("delete from tsa where tsk_key = ?", Long.valueOf(key));
            XLTestDB.update("delete from tsh where tsk_key = ?", Long.valueOf(key));
            XLTestDB.update("delete from tsk where tsk_key = ?", Long.valueOf(key));
        }
    }

    /**
     * Replaces a lookup: its value and code rows are deleted, the code is added again, and the
     * values are read as code-key and decode pairs. For example, ("User ID", "svc_.*") adds one
     * entry, while an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    private static void lookup(tcLookupOperationsIntf lookups, String code, String... values) throws Exception {
        XLTestDB.update("delete from lkv where lku_key in (select lku_key from lku where lku_type_string_key = ?)", code);
        XLTestDB.update("delete from lku where lku_type_string_key = ?", code);
        lookups.addLookupCode(code);
        for (int i = 0; i < values.length; i += 2) {
            lookups.addLookupValue(code, values[i], values[i + 1], "en", "US");
        }
    }

    /**
     * Replaces a job row by key. TSA, TSH and then TSK rows are deleted; the job is inserted with
     * tsk_disable '0', status INACTIVE, a daily start a day ahead and three retries; each name and
     * value pair of attributes becomes one TSA row.
     */
    private static void task(long key, String name, String className, String... attributes) throws Exception {
        XLTestDB.update("delete from tsa where tsk_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from tsh where tsk_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from tsk where tsk_key = ?", Long.valueOf(key));
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype, tsk_interval,"
            + " tsk_status, tsk_max_retries, tsk_retry_count, tsk_rowver) values (?, ?, ?, '0', ?, 'DAILY', '0', 'INACTIVE', '3', 0, "
            + ZERO + ")", Long.valueOf(key), name, className, new Timestamp(System.currentTimeMillis() + 86400000L));
        for (int i = 0; i < attributes.length; i += 2) {
            XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value, tsa_rowver) values (tsa_seq.nextval, ?, ?, ?, "
                + ZERO + ")", Long.valueOf(key), attributes[i], attributes[i + 1]);
        }
    }

    @Test
    public void theSearchReconciliationMakesAnEventOfEachAccountNotExcluded() throws Exception {
        // Runs the job by name and expects "INACTIVE 0" back.
        assertEquals("INACTIVE 0", ScheduledTaskRun.run(SEARCH));
        Map<String, String> events = new TreeMap<String, String>();
        for (String login : new String[] { "jdoe", "asmith", "svc_backup" }) {
            // Finds the event whose User ID field holds the login, looking only at the fields of
            // RESOURCE. It then joins all of that event's fields into one "field=value" line
            // sorted by field name; a login with no event stays null.
            String rce = XLTestDB.query("select rcd.rce_key from rcd, orf, rce where rcd.orf_key = orf.orf_key and rcd.rce_key ="
                + " rce.rce_key and orf.orf_fieldname = 'User ID' and rcd.rcd_value = ? and rce.obj_key = orf.obj_key and"
                + " orf.obj_key = (select obj_key from obj where obj_name = ?)", login, RESOURCE);
            events.put(login, rce == null ? null : XLTestDB.query("select listagg(orf_fieldname || '=' || rcd_value, ', ') within"
                + " group (order by orf_fieldname) from rcd, orf where rcd.orf_key = orf.orf_key and rcd.rce_key = ?", Long.valueOf(rce)));
        }
        System.out.println("events: " + events);
        // __ENABLE__ true becomes Status Enabled and false becomes Disabled, and IT Resource holds
        // the IT resource's key.
        assertEquals("Full Name=John Doe, IT Resource=" + itResourceKey + ", Status=Enabled, User ID=jdoe", events.get("jdoe"));
        assertEquals("Full Name=Ann Smith, IT Resource=" + itResourceKey + ", Status=Disabled, User ID=asmith", events.get("asmith"));
        assertNull(events.get("svc_backup"));
    }

    @Test
    public void theLookupReconciliationFillsTheLookupWithTheGroupsAndStartsTheEntitlementJob() throws Exception {
        assertEquals("INACTIVE 0", ScheduledTaskRun.run(LOOKUP));
        tcUtilityFactory factory = XLTestAPI.factory();
        // After the run, the lookup is read back through the API into a sorted map from code key
        // to decode.
        Map<String, String> values = new TreeMap<String, String>();
        try {
            tcResultSet rs = ((tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf"))
                .getLookupValues("Lookup.ICFTest.Groups");
            for (int i = 0; i < rs.getRowCount(); i++) {
                rs.goToRow(i);
                values.put(rs.getStringValue("Lookup Definition.Lookup Code Information.Code Key"),
                    rs.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
            }
        } finally {
            factory.close();
        }
        System.out.println("Lookup.ICFTest.Groups: " + values);
        // The groups come from jdoe and asmith: Traders and Auditors are added under this IT
        // resource, cn=Gone is removed, and the entry under key 99999 is left as it was.
        Map<String, String> expected = new TreeMap<String, String>();
        expected.put(itResourceKey + "~cn=Traders", IT_RESOURCE + "~Traders");
        expected.put(itResourceKey + "~cn=Auditors", IT_RESOURCE + "~Auditors");
        expected.put("99999~cn=Other", "Elsewhere~Other");
        assertEquals(expected, values);
        // The lookup run must also have started the Entitlement List job, which ended with
        // "INACTIVE 0".
        assertEquals("INACTIVE 0", ScheduledTaskRun.ended("Entitlement List"));
    }

    /** The web container's configuration of the scheduler's start-up servlet. */
    private static class Config implements ServletConfig {
        public String getServletName() {
            return "SchedulerInitServlet";
        }

        /**
         * No context and no init parameters are given, so init gets only the servlet name.
         */
        public ServletContext getServletContext() {
            return null;
        }

        public String getInitParameter(String name) {
            return null;
        }

        public Enumeration<String> getInitParameterNames() {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

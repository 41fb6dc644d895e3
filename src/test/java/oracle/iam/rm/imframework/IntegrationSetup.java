/*
 * Static helpers that prepare files, database rows and system properties before integration code
 * runs. makePackage builds the zip and defaults.txt. install passes both to the installer once per
 * JVM and points ORMINT_ROOT_DIR at the result. policy then edits that installation's config in
 * place, so it needs install to have run. The database helpers delete the rows they are about to
 * insert, so reruns do not collide. tool starts a separate JVM and checks its exit status and
 * output.
 */
package oracle.iam.rm.imframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import oracle.iam.rm.imframework.installer.CLInstaller;
import oracle.iam.remote.config.util.KeyStoreUtility;

/**
 * What the integration's tests share: the integration package (a zip of the files under
 * oimIntegration/ that ship with the build, as the README says), the installer's defaults.txt
 * naming a folder for each of its twelve keys, the server's signing key store (the integration
 * logs in to the server as its OIM user by signature) and the two user-defined group columns that
 * hold a shadow group's role key and role type; and the run of a key tool's main.
 */
public class IntegrationSetup
{
    /**
     * Class-path resource names, copied into the zip under the same entry names; each must be on
     * the test class path.
     */
    public static final String[] PACKAGE = { "oimIntegration/config/IMConfig.xml",
            "oimIntegration/schema/oracle.iam.rm.imframework.imconfig_1_0.xsd",
            "oimIntegration/schema/oracle.iam.rm.event.event_1_0.xsd",
            "oimIntegration/schema/oracle.iam.rm.imframework.pluginconfig_1_0.xsd",
            "oimIntegration/pluginConfigDir/RoleUsersAssignment.xml",
            "oimIntegration/pluginConfigDir/UserRolesAssignment.xml",
            "oimIntegration/pluginConfigDir/SimpleRoleDeletion.xml",
            "oimIntegration/pluginSchema/roleusersassignment_1_0.xsd",
            "oimIntegration/pluginSchema/userrolesassignment_1_0.xsd",
            "oimIntegration/pluginSchema/objectdeletion_1_0.xsd" };

    /**
     * Pairs of installer key and folder below the integration root; makePackage writes one
     * defaults.txt line for each.
     */
    public static final String[][] DEFAULTS = { { "OIMJAVATASKDIR", "oim/JavaTasks" },
            { "OIMSCHEDULETASKDIR", "oim/ScheduleTask" }, { "OIMEVENTHANDLERSDIR", "oim/EventHandlers" },
            { "CONFIGDIR", "config" }, { "PLUGINCONFIGDIR", "pluginConfigDir" }, { "PLUGINDIR", "plugins" },
            { "PLUGINSCHEMADIR", "pluginSchema" }, { "SCHEMADIR", "schema" }, { "APPSERVERDEPLOY", "serverDeploy" },
            { "APPSERVERCONFIG", "serverConfig" }, { "ORMAPPSERVERCONFIG", "ormServerConfig" },
            { "APPSERVERLIB", "serverLib" } };

    /** Writes the package zip and defaults.txt into the folder; returns the integration root they name. */
    public static File makePackage(File folder) throws Exception
    {
        // The root is only named here, not created; the defaults.txt paths point below it.
        File root = new File(folder, "ORMINT_HOME");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "ORMIntegration_OIM.jar")));
        // An entry for the top directory precedes the file entries.
        zip.putNextEntry(new ZipEntry("oimIntegration/"));
        for (String name : PACKAGE)
        {
            zip.putNextEntry(new ZipEntry(name));
            InputStream in = IntegrationSetup.class.getClassLoader().getResourceAsStream(name);
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk is copied
            // as far as it was filled.
            for (int n; (n = in.read(buffer)) > 0;)
                zip.write(buffer, 0, n);
            in.close();
        }
        zip.close();
        FileWriter defaults = new FileWriter(new File(folder, "defaults.txt"));
        for (String[] entry : DEFAULTS)
            defaults.write(entry[0] + ",folder for " + entry[1] + "," + new File(root, entry[1]).getPath() + "\n");
        defaults.close();
        return root;
    }

    /**
     * Root of the one installation made in this JVM; null until install first succeeds.
     */
    private static File installed;

    /** Installs the package with the project's installer (once a JVM); sets ORMINT_ROOT_DIR to its root. */
    public static synchronized File install() throws Exception
    {
        // Later calls return the first root without reinstalling, so edits made through policy
        // remain for the rest of the JVM. synchronized keeps two threads from installing at once.
        if (installed != null)
            return installed;
        File folder = Files.createTempDirectory("ormint").toFile();
        File root = makePackage(folder);
        new CLInstaller(false).install(new File(folder, "defaults.txt").getPath(),
                new File(folder, "ORMIntegration_OIM.jar").getPath());
        // Set only after the installer returns, so a failed install leaves installed null and the
        // next call tries again.
        System.setProperty("ORMINT_ROOT_DIR", root.getAbsolutePath());
        return installed = root;
    }

    /** Sets a boolean policy of the installed IMConfig.xml, as an administrator edits it. */
    public static void policy(File root, String id, boolean value) throws Exception
    {
        // The edit is a regex text replacement, so the id and boolean-value elements must be
        // adjacent with no whitespace between them. With id X and value true,
        // <id>X</id><boolean-value>false</boolean-value> becomes
        // ...<boolean-value>true</boolean-value>. Without such text the file is written back
        // unchanged.
        File config = new File(root, "config/IMConfig.xml");
        String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
        text = text.replaceAll("<id>" + id + "</id><boolean-value>[a-z]*</boolean-value>",
                "<id>" + id + "</id><boolean-value>" + value + "</boolean-value>");
        Files.write(config.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * The role manager's IT resource (its type with the given parameters, an instance of the given
     * name made through the API with their values), named by the XL.ORMITResourceName property.
     */
    public static long itResource(String name, Map values) throws Exception
    {
        // Points the XL.ORMITResourceName property at this name, replacing any earlier row.
        XLTestDB.update("delete from pty where pty_keyword = 'XL.ORMITResourceName'");
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_run_on, pty_system, pty_rowver,"
                + " pty_data_level, pty_create, pty_createby, pty_update, pty_updateby) values (pty_seq.nextval,"
                + " 'XL.ORMITResourceName', 'Role manager IT resource', ?, 'S', '0', hextoraw('0000000000000000'), 0,"
                + " sysdate, 1, sysdate, 1)", name);
        // An instance of the same name from an earlier run is dropped, its parameter rows first;
        // query returns null when no row matches.
        String existing = XLTestDB.query("select svr_key from svr where svr_name = ?", name);
        if (existing != null)
        {
            XLTestDB.update("delete from svp where svr_key = ?", Long.valueOf(existing));
            XLTestDB.update("delete from svr where svr_key = ?", Long.valueOf(existing));
        }
        // Each call makes a new type definition named after the given name plus its new key, so R
        // with key 42 gives R 42, and each call's type name differs.
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1',"
                + " hextoraw('0000000000000000'))", Long.valueOf(definitionKey), name + " " + definitionKey);
        // One unencrypted parameter definition per key of values; the same keys receive their
        // values through the API below.
        for (Object parameter : values.keySet())
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values"
                    + " (spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'))", Long.valueOf(definitionKey), parameter);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("IT Resources.Name", name);
            attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
            // The instance is created first, then its parameters are set from values. The factory
            // is closed in finally whether or not these calls throw.
            long instanceKey = instances.createITResourceInstance(attributes);
            instances.updateITResourceInstanceParameters(instanceKey, values);
            return instanceKey;
        } finally
        {
            factory.close();
        }
    }

    /** The server's signing key store, as the scheduler's test makes it. */
    public static void signingKeys() throws Exception
    {
        // Each call makes a new key store in a new temporary folder, unlike install, which is
        // cached. The property keeps the last call's location.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=IntegrationSetup", new BigInteger("93001"), System.getProperty("java.home"));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
    }

    /** The user-defined group columns the integration reads and writes, as an administrator adds them. */
    public static void groupColumns() throws Exception
    {
        // Index i+1 becomes sdc_order: 1 for the role key column, 2 for the role type column.
        String[] columns = { "UGP_UDF_ORMID", "UGP_UDF_ROLETYPE" };
        for (int i = 0; i < columns.length; i++)
        {
            // The column is added only if missing and the sdc row inserted only if absent, so
            // repeated calls add nothing.
            XLTestDB.update("alter table ugp add column if not exists " + columns[i] + " varchar2(4000)");
            if (XLTestDB.query("select sdc_key from sdc where sdc_name = ?", columns[i]) == null)
                XLTestDB.update("insert into sdc (sdc_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type,"
                        + " sdc_sql_length, sdc_order, sdc_version, sdc_rowver, sdc_data_level, sdc_create, sdc_createby,"
                        + " sdc_update, sdc_updateby) values (sdc_seq.nextval, ?, ?, 'TextField', 'String', 4000, ?, 1,"
                        + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)", columns[i], columns[i],
                        Integer.valueOf(i + 1));
        }
    }

    /** A user row with the given key and login; returns the key. */
    public static long user(long key, String login) throws Exception
    {
        // The user's grants go before the user; the new row is an active user of organization 1.
        XLTestDB.update("delete from usg where usr_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(key));
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (?, ?, 'Role', 'Member', 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                + " sysdate, 1, sysdate, 1)", Long.valueOf(key), login);
        return key;
    }

    /** Runs a key tool's main in its own JVM with the given standard input; it must end with status 0. */
    public static String tool(File dir, String input, Class tool, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        // The child uses the test's Java home and class path. The two --add-exports let class-path
        // code reach the JDK's internal keytool and X.509 packages.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.addAll(Arrays.asList("--add-exports", "java.base/sun.security.tools.keytool=ALL-UNNAMED",
                "--add-exports", "java.base/sun.security.x509=ALL-UNNAMED"));
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(tool.getName());
        command.addAll(Arrays.asList(args));
        // Standard input comes from a file holding input. Output and errors share one file in dir,
        // and both files stay there after the run.
        File in = File.createTempFile("input", ".txt", dir);
        Files.write(in.toPath(), input.getBytes("UTF-8"));
        File out = File.createTempFile("output", ".txt", dir);
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectInput(in)
                .redirectOutput(out).start();
        // A tool still running after 60 seconds is killed. ended is asserted before exitValue is
        // read, since exitValue throws IllegalThreadStateException for a process that has not
        // terminated.
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        if (!ended)
            process.destroyForcibly();
        // The output is read even after a timeout, so the failure message can say how many
        // characters the tool wrote.
        String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        assertTrue(tool.getSimpleName() + " did not end: " + output.length() + " characters of output", ended);
        assertEquals(tool.getSimpleName() + ": " + output, 0, process.exitValue());
        return output;
    }
}

/*
 * Runs the upgrade tool's main against homes built in a new temporary folder and checks what it
 * leaves behind. Each test builds the homes and the module list, saves the database's build
 * number, resets the features of source version 11.1.1.5.0 to not upgraded, and sets the build
 * number to match that version. In finally it puts the build number back and deletes the module
 * list. run swaps standard input and output around main, so the tool reads its passwords from text
 * given here and its printout can be searched. states reads the feature table back as one string
 * for exact comparison.
 */
package oracle.iam.oimupgrade.standalone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The mid-tier upgrade tool run from its main, with its homes as folders made here (the server's
 * home with its upgrade build file and features archive, a domain whose admin server is the
 * deployment stand-in), its JDBC URLs at the H2 database and its passwords on standard input: it
 * runs each feature of the feature table for the database's version (JRF upgrade, class path
 * patch, application deployment) and records each feature's state; a wrong schema password is
 * refused before any feature runs.
 */
public class OIMUpgradeTest {

    /**
     * H2 in Oracle mode on a file under the working directory. AUTO_SERVER lets the tool's
     * connections and XLTestDB's open the same file at once. NON_KEYWORDS lets VALUE be used as a
     * plain column name. The same URL is passed as both database arguments.
     */
    private static final String DB = "jdbc:h2:./xldb/xl;MODE=Oracle;AUTO_SERVER=TRUE;NON_KEYWORDS=VALUE";

    /**
     * Creates any missing parent folders first, so deep paths such as server/upgrade/... can be
     * written into an empty temporary folder. An existing file is overwritten.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String run(File root, String schemaPassword) throws Exception {
        // The sixteen arguments are positional, so their order must match what main expects. The
        // two schema users are both xlUser on the same database, and both server logins go to
        // localhost:7001 as weblogic.
        String[] args = { new File(root, "wlserver").getPath(), new File(root, "mw").getPath(), new File(root, "logs").getPath(),
            new File(root, "soa").getPath(), new File(root, "oim").getPath(), DB, "xlUser", DB, "xlUser", "localhost", "7001",
            "weblogic", "localhost", "7001", "weblogic", new File(root, "domain").getPath() };
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // One answer per line, in the order the tool prompts. Only the first line varies between
        // calls. The welcome1 answers match the password in the domain's boot.properties.
        System.setIn(new ByteArrayInputStream((schemaPassword + "\nxlPassword\nwelcome1\nwelcome1\n").getBytes(StandardCharsets.UTF_8)));
        // Autoflush pushes each println straight into the buffer, so nothing the tool printed is
        // still held back when the buffer is read.
        System.setOut(new PrintStream(printed, true));
        try {
            // The originals are restored in finally, so a main that throws still leaves the rest
            // of the test run with a working console and input.
            OIMUpgrade.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The captured text is echoed to the real console, so the tool's output still shows in the
        // test log, then returned for assertions.
        System.out.println(text);
        return text;
    }

    private static String states() throws Exception {
        // Makes one space-separated string ordered by feature id, each part being id=flag/state. A
        // null state adds nothing, so a reset feature reads EAR_DEPLOYMENT=N/ and a finished one
        // EAR_DEPLOYMENT=Y/UPGRADED.
        return XLTestDB.query("select listagg(feature_id || '=' || is_feature_upgraded || '/' || feature_state, ' ') within group"
            + " (order by feature_id) from upgrade_feature_state where oim_source_version = '11.1.1.5.0'");
    }

    /** The tool's homes, made in a new folder, and its list of modules to deploy (oimupgrade.properties) as given. */
    private static File homes(String modules) throws Exception {
        File root = Files.createTempDirectory("oimupgrade").toFile();
        File oim = new File(root, "oim");
        File domain = new File(root, "domain");
        // Both targets echo the FEATURE and sourceVersion properties into jrf-upgraded.txt in the
        // domain. The file's content is how the test sees that the JRF step ran, and with which
        // version.
        write(new File(oim, "server/upgrade/oim-upgrade-plugin.xml"), "<project name=\"oim-upgrade\">\n"
            + "  <target name=\"upgradeJRF-unix\"><echo file=\"${DOMAINLOC}/jrf-upgraded.txt\" message=\"${FEATURE} ${sourceVersion}\"/></target>\n"
            + "  <target name=\"upgradeJRF-win\"><echo file=\"${DOMAINLOC}/jrf-upgraded.txt\" message=\"${FEATURE} ${sourceVersion}\"/></target>\n"
            + "</project>\n");
        new File(oim, "server/features").mkdirs();
        // The features archive carries an UpgradeVersionInfo.xml with an empty sourceVersion.
        // After a run, the database copy under mds_paths is expected to hold the filled-in source
        // version.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(oim, "server/features/iam-features-oimupgrade.zip")));
        zip.putNextEntry(new ZipEntry("schema/UpgradeVersionInfo.xml"));
        zip.write("<upgradeVersionInfo><sourceVersion/><targetVersion>11.1.2.0.0</targetVersion></upgradeVersionInfo>".getBytes("UTF-8"));
        zip.close();
        write(new File(oim, "apps/oim-extra.ear"), "an application archive");
        // A domain with an admin server on port 7001 and one managed server that already has a
        // deployment. New modules are expected to be added with the same target, oim_server1.
        write(new File(domain, "config/config.xml"), "<domain><name>oimdomain</name><admin-server-name>AdminServer</admin-server-name>"
            + "<server><name>AdminServer</name><listen-port>7001</listen-port></server><server><name>oim_server1</name></server>"
            + "<app-deployment><name>oim#11.1.1</name><target>oim_server1</target><module-type>ear</module-type>"
            + "<source-path>/apps/oim.ear</source-path></app-deployment></domain>");
        write(new File(domain, "servers/AdminServer/security/boot.properties"), "username=weblogic\npassword=welcome1\n");
        System.setProperty("weblogic.RootDirectory", domain.getAbsolutePath());
        // The module list must sit in the working directory, not in the temporary folder. Callers
        // delete it in finally so a later test does not pick it up.
        write(new File("oimupgrade.properties").getAbsoluteFile(), modules);
        return root;
    }

    @Test
    public void runsEachFeatureOfTheFeatureTableAndRecordsItsState() throws Exception {
        // Builds the same homes that homes() makes, inline, with an EAR module line.
        File root = Files.createTempDirectory("oimupgrade").toFile();
        File oim = new File(root, "oim");
        File domain = new File(root, "domain");
        write(new File(oim, "server/upgrade/oim-upgrade-plugin.xml"), "<project name=\"oim-upgrade\">\n"
            + "  <target name=\"upgradeJRF-unix\"><echo file=\"${DOMAINLOC}/jrf-upgraded.txt\" message=\"${FEATURE} ${sourceVersion}\"/></target>\n"
            + "  <target name=\"upgradeJRF-win\"><echo file=\"${DOMAINLOC}/jrf-upgraded.txt\" message=\"${FEATURE} ${sourceVersion}\"/></target>\n"
            + "</project>\n");
        new File(oim, "server/features").mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(oim, "server/features/iam-features-oimupgrade.zip")));
        zip.putNextEntry(new ZipEntry("schema/UpgradeVersionInfo.xml"));
        zip.write("<upgradeVersionInfo><sourceVersion/><targetVersion>11.1.2.0.0</targetVersion></upgradeVersionInfo>".getBytes("UTF-8"));
        zip.close();
        write(new File(oim, "apps/oim-extra.ear"), "an application archive");
        write(new File(domain, "config/config.xml"), "<domain><name>oimdomain</name><admin-server-name>AdminServer</admin-server-name>"
            + "<server><name>AdminServer</name><listen-port>7001</listen-port></server><server><name>oim_server1</name></server>"
            + "<app-deployment><name>oim#11.1.1</name><target>oim_server1</target><module-type>ear</module-type>"
            + "<source-path>/apps/oim.ear</source-path></app-deployment></domain>");
        write(new File(domain, "servers/AdminServer/security/boot.properties"), "username=weblogic\npassword=welcome1\n");
        System.setProperty("weblogic.RootDirectory", domain.getAbsolutePath());
        File properties = new File("oimupgrade.properties");
        // The fields are name, OIM, type, two empty fields, deployment order 5, the archive's path
        // under the oim home, the target version and the action. The assertion on config.xml below
        // expects name oim-extra, module type ear, source path oim + /apps/oim-extra.ear made
        // absolute, and deployment order 5.
        write(properties.getAbsoluteFile(), "patch~domain.extra=oim-extra,OIM,EAR,,,5,/apps/oim-extra.ear,11.1.2.0.0,deploy\n");

        // Saved so finally can restore the value every other test expects.
        String build = XLTestDB.query("select xsd_value from xsd where xsd_code = 'XL_BUILD_NUMBER'");
        // Resets every feature of 11.1.1.5.0 to not upgraded with no state, so a feature left done
        // by an earlier run cannot be skipped.
        XLTestDB.update("update upgrade_feature_state set is_feature_upgraded = 'N', feature_state = null where oim_source_version = '11.1.1.5.0'");
        // The build number is what the tool takes as the database's version. With 11.1.1.5.0.0 it
        // picks the 11.1.1.5.0 rows that states() reads.
        XLTestDB.update("update xsd set xsd_value = '11.1.1.5.0.0' where xsd_code = 'XL_BUILD_NUMBER'");
        try {
            String refused = run(root, "wrongPassword");
            assertTrue(refused.contains("Not able to connect to the schema xlUser"));
            // All three features are still N with no state after the refusal, which shows the
            // password check comes before any feature.
            assertEquals("EAR_DEPLOYMENT=N/ JRF_UPGRADE=N/ PATCH_CLASSPATH=N/", states());

            // Runs again on the same homes. The refused run must have left nothing that blocks
            // this one.
            String done = run(root, "xlPassword");
            assertTrue(done.contains("OIMUpgrade utility successful"));
            assertEquals("EAR_DEPLOYMENT=Y/UPGRADED JRF_UPGRADE=Y/UPGRADED PATCH_CLASSPATH=Y/UPGRADED", states());
            // The build file's echo wrote FEATURE and sourceVersion, so this shows the JRF target
            // ran with feature JRF and source version 11.1.1.5.0.
            assertEquals("JRF 11.1.1.5.0", new String(Files.readAllBytes(new File(domain, "jrf-upgraded.txt").toPath()), "UTF-8").trim());
            String config = new String(Files.readAllBytes(new File(domain, "config/config.xml").toPath()), "UTF-8");
            System.out.println("domain configuration: " + config);
            assertTrue(config.contains("<name>oim-extra</name><target>oim_server1</target><module-type>ear</module-type><source-path>"
                + new File(oim, "apps/oim-extra.ear").getAbsolutePath() + "</source-path><deployment-order>5</deployment-order>"));
            assertTrue(XLTestDB.query("select path_contents from mds_paths where path_name = '/metadata/UpgradeVersionInfo.xml'")
                .contains("<sourceVersion>11.1.1.5.0</sourceVersion>"));
            // The tool writes its report under logs/logs/MT and leaves no mds_import folder there.
            assertTrue(new File(root, "logs/logs/MT/oimUpgradeReportDir/index.html").isFile());
            assertTrue(!new File(root, "logs/logs/MT/mds_import").exists());
        } finally {
            // Runs even when an assertion fails, so the build number and the module list do not
            // leak into later tests.
            XLTestDB.update("update xsd set xsd_value = ? where xsd_code = 'XL_BUILD_NUMBER'", build);
            properties.delete();
        }
    }

    /** A web module of the upgrade is deployed as an application, with its deployment order. */
    @Test
    public void aWebModuleIsDeployedWithItsDeploymentOrder() throws Exception {
        // A WAR line with deployment order 7. homes() only writes oim-extra.ear, so the web
        // archive is written next.
        File root = homes("patch~domain.web=oim-web,OIM,WAR,,,7,/apps/oim-web.war,11.1.2.0.0,deploy\n");
        write(new File(root, "oim/apps/oim-web.war"), "a web archive");
        String build = XLTestDB.query("select xsd_value from xsd where xsd_code = 'XL_BUILD_NUMBER'");
        XLTestDB.update("update upgrade_feature_state set is_feature_upgraded = 'N', feature_state = null where oim_source_version = '11.1.1.5.0'");
        XLTestDB.update("update xsd set xsd_value = '11.1.1.5.0.0' where xsd_code = 'XL_BUILD_NUMBER'");
        try {
            run(root, "xlPassword");
            String config = new String(Files.readAllBytes(new File(root, "domain/config/config.xml").toPath()), "UTF-8");
            // The config text is the assertion's message, so a failure shows the whole domain
            // file. The WAR type is expected in lower case as war.
            assertTrue(config, config.contains("<app-deployment><name>oim-web</name><target>oim_server1</target><module-type>war</module-type>"
                + "<source-path>" + new File(root, "oim/apps/oim-web.war").getAbsolutePath() + "</source-path><deployment-order>7"
                + "</deployment-order>"));
        } finally {
            XLTestDB.update("update xsd set xsd_value = ? where xsd_code = 'XL_BUILD_NUMBER'", build);
            // The module list lives in the working directory, so it must be removed here.
            new File("oimupgrade.properties").delete();
        }
    }
}

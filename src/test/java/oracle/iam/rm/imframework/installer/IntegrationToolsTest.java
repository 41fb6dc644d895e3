/*
 * Runs the integration's command-line tools through their main classes, each in a fresh temporary
 * folder, and checks the exit status, the printed output and the files left behind. The installer
 * tests build the package with IntegrationSetup.makePackage, which returns the root folder the
 * asserts then inspect. The key-tool tests chain the tools in a set order: a store must exist
 * before a key pair goes into it, and the certificate file the key-pair tool writes is the one the
 * import tool reads. The last step signs with the sender's store and verifies with the receiver's.
 */
package oracle.iam.rm.imframework.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestTool;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import oracle.iam.rm.imframework.IntegrationSetup;
import oracle.iam.rm.util.encryption.CreateKeyPairTool;
import oracle.iam.rm.util.encryption.CreateKeyStoreTool;
import oracle.iam.rm.util.encryption.EncryptionTool;
import oracle.iam.rm.util.encryption.ImportCertificateTool;

import org.junit.Test;

/**
 * The integration's tools from their mains, as an administrator runs them: the installer unpacks
 * the integration package into the folders defaults.txt names (and stops on a missing
 * configuration file), the configuration reader lists defaults.txt, the info tool reports the
 * manifest section the build writes, and the key tools make a key store (asking for its password),
 * a key pair with its certificate and a second store that imports the certificate, so that what
 * EncryptionTool.sign signs with the first verifies with the second.
 */
public class IntegrationToolsTest
{
    @Test
    public void theInstallerUnpacksThePackageIntoTheConfiguredFolders() throws Exception
    {
        // Every test makes its own folder, so a package, defaults.txt or unpacked root left by
        // another test or an earlier run is never seen here.
        File dir = Files.createTempDirectory("clinstaller").toFile();
        File root = IntegrationSetup.makePackage(dir);
        XLTestTool.Run missing = XLTestTool.run(dir, Collections.<String>emptyList(), CLInstaller.class,
                "-j", "ORMIntegration_OIM.jar", "-c", "nosuch.txt");
        System.out.println("with a missing configuration file: " + missing.output.trim());
        assertTrue(missing.output.indexOf("nosuch.txt does not exist or is not readable") >= 0);
        assertTrue(!root.exists());

        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), CLInstaller.class,
                "-j", "ORMIntegration_OIM.jar", "-c", "defaults.txt");
        System.out.println("installed: " + Arrays.asList(new File(root, "config").list()) + " "
                + Arrays.asList(new File(root, "pluginConfigDir").list()));
        assertEquals(0, run.status);
        assertTrue(new File(root, "config/IMConfig.xml").isFile());
        assertTrue(new File(root, "schema/oracle.iam.rm.event.event_1_0.xsd").isFile());
        assertTrue(new File(root, "pluginConfigDir/RoleUsersAssignment.xml").isFile());
        assertTrue(new File(root, "pluginSchema/objectdeletion_1_0.xsd").isFile());
        assertTrue(new File(root, "plugins").isDirectory());
        // The unpacked IMConfig.xml must match the classpath resource exactly, compared as UTF-8
        // text, so the installer copies the file unchanged.
        assertEquals(new String(Files.readAllBytes(new File(root, "config/IMConfig.xml").toPath()), "UTF-8"),
                new String(readResource("oimIntegration/config/IMConfig.xml"), "UTF-8"));

        // Run after the install in the same folder, so the reader lists the defaults.txt the
        // installer used and reports the folders it filled.
        XLTestTool.Run read = XLTestTool.run(dir, Collections.<String>emptyList(), ConfigurationReader.class);
        System.out.println("configuration reader: " + read.output.trim().split("\n").length + " line(s)");
        assertEquals(0, read.status);
        assertTrue(read.output.indexOf("Name = CONFIGDIR Value = " + new File(root, "config").getPath()) >= 0);
        // The count of 12 is tied to the lines the reader prints for the packaged defaults.txt, so
        // adding or removing an entry there changes it.
        assertEquals(12, read.output.trim().split("\n").length);
    }

    @Test
    public void theInstallerToldToOverwriteUnpacksThePackageToo() throws Exception
    {
        File dir = Files.createTempDirectory("clinstaller").toFile();
        File root = IntegrationSetup.makePackage(dir);
        // With -o on a fresh folder there is nothing to overwrite, so the result must be the same
        // as a plain install.
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), CLInstaller.class,
                "-j", "ORMIntegration_OIM.jar", "-c", "defaults.txt", "-o");
        assertEquals(0, run.status);
        assertTrue(new File(root, "config/IMConfig.xml").isFile());
        assertTrue(new File(root, "pluginConfigDir/RoleUsersAssignment.xml").isFile());
    }

    @Test
    public void theInstallerEndsWithAnErrorStatusWhenAnEntryCannotBeUnpacked() throws Exception
    {
        File dir = Files.createTempDirectory("clinstaller").toFile();
        File root = IntegrationSetup.makePackage(dir);
        // the configured config folder's place is taken by a file
        root.mkdirs();
        // An empty file named config sits where the installer must create the config folder, so
        // unpacking that entry fails.
        Files.write(new File(root, "config").toPath(), new byte[0]);
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), CLInstaller.class,
                "-j", "ORMIntegration_OIM.jar", "-c", "defaults.txt");
        System.out.println("with the config folder taken: " + run.output.trim());
        // The failure shows up as exit status 1, not as a thrown exception or status 0.
        assertEquals(1, run.status);
    }

    @Test
    public void theInfoToolReportsTheManifestSectionTheBuildWrites() throws Exception
    {
        File dir = Files.createTempDirectory("infotool").toFile();
        XLTestTool.Run run = XLTestTool.run(dir, Collections.<String>emptyList(), InfoTool.class);
        System.out.println(run.output.trim());
        assertEquals(0, run.status);
        assertTrue(run.output.indexOf("Product name: Security role-manager integration") >= 0);
        assertTrue(run.output.indexOf("Product version: 1.0-SNAPSHOT") >= 0);
        // No field of the report may come out as [unknown].
        assertTrue(run.output.indexOf("[unknown]") < 0);
    }

    @Test
    public void theKeyToolsMakeStoresWhoseSignatureVerifies() throws Exception
    {
        File dir = Files.createTempDirectory("keytools").toFile();
        File sender = new File(dir, "sender");
        File receiver = new File(dir, "receiver");
        sender.mkdirs();
        receiver.mkdirs();
        File certificate = new File(dir, "ormadmin.cer");

        // No -storePassword is given, so the tool prompts; the input answers with the same
        // password on two lines.
        String prompted = IntegrationSetup.tool(dir, "store-secret\nstore-secret\n", CreateKeyStoreTool.class, "-keystoreDir=" + sender);
        System.out.println("key store made after the prompt: " + prompted.trim());
        assertTrue(new File(sender, EncryptionTool.STANDARD_STORE_FILENAME).isFile());
        // Needs the store made above and its password; the -certificateFile path is the file the
        // import below reads.
        IntegrationSetup.tool(dir, "", CreateKeyPairTool.class, "-keystoreDir=" + sender, "-storePassword=store-secret",
                "-alias=ormadmin", "-keyPassword=key-secret", "-certificateFile=" + certificate);
        assertTrue(certificate.isFile());
        // The receiver's store gets a different password from the sender's, so the two stores
        // share nothing but the imported certificate.
        IntegrationSetup.tool(dir, "", CreateKeyStoreTool.class, "-keystoreDir=" + receiver, "-storePassword=other-secret");
        // The certificate is imported under the same alias, ormadmin, that sign and verify look up
        // below.
        IntegrationSetup.tool(dir, "", ImportCertificateTool.class, "-keystoreDir=" + receiver, "-storePassword=other-secret",
                "-alias=ormadmin", "-certificateFile=" + certificate);

        byte[] message = "<event/>".getBytes("UTF-8");
        byte[] signature = new EncryptionTool(sender).sign(message, "ormadmin");
        EncryptionTool verifier = new EncryptionTool(receiver);
        assertTrue(verifier.verify(message, "ormadmin", signature));
        // The same signature over different bytes must fail, so a verify that always succeeds
        // cannot pass.
        assertTrue(!verifier.verify("<other/>".getBytes("UTF-8"), "ormadmin", signature));
    }

    @Test
    public void theKeyPairsCertificateIsValidNow() throws Exception
    {
        File dir = Files.createTempDirectory("keypair").toFile();
        File certificate = new File(dir, "ormadmin.cer");
        IntegrationSetup.tool(dir, "", CreateKeyStoreTool.class, "-keystoreDir=" + dir, "-storePassword=store-secret");
        IntegrationSetup.tool(dir, "", CreateKeyPairTool.class, "-keystoreDir=" + dir, "-storePassword=store-secret",
                "-alias=ormadmin", "-keyPassword=key-secret", "-certificateFile=" + certificate);
        // Parsed with the standard X.509 certificate factory; checkValidity throws, and so fails
        // the test, when the current time lies outside notBefore to notAfter.
        java.security.cert.X509Certificate made = (java.security.cert.X509Certificate)
                java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new java.io.FileInputStream(certificate));
        System.out.println("certificate valid from " + made.getNotBefore() + " to " + made.getNotAfter());
        made.checkValidity();
    }

    /**
     * The resource has to be a plain file on disk, because its URL is turned into a File; a name
     * not on the classpath makes getResource return null and the call fail.
     */
    private static byte[] readResource(String name) throws Exception
    {
        return Files.readAllBytes(new File(IntegrationToolsTest.class.getClassLoader().getResource(name).toURI()).toPath());
    }
}

/*
 * Runs the remote manager configuration tool in a separate JVM, because the tool ends its JVM with
 * System.exit. The test builds a home folder with a template config and a launcher script, then
 * starts the nested Configure class through XLTestTool.run. Configure starts the tool's main,
 * fills its dialog with a confirmation that does not match, and then with a matching one. The
 * parent JVM then checks the exit status, the captured output and the files the tool rewrote or
 * created.
 */
package com.selmedor.xl.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestTool;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote manager configuration, run from its main in a JVM of its own (it ends with
 * System.exit), in a remote manager home the test makes (config/xlconfig.xml and the launcher with
 * the placeholders the tool fills): a keystore password and a confirmation that differs are refused;
 * with the same password twice the tool fills the placeholders, makes the keystores and encrypts the
 * configuration's password.
 */
public class tcRemoteManagerConfigWindowTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configuresTheRemoteManagerHome() throws Exception
    {
        // The tool shows a Swing dialog, so without a display the test is skipped instead of
        // failing.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // The home lives under the TemporaryFolder rule, so it is removed after the test.
        File home = folder.newFolder("rmhome");
        File config = new File(home, "config");
        config.mkdirs();
        new File(home, "log").mkdirs();
        // Every @ token here must be one the tool replaces, because the test later asserts that no
        // '@' is left anywhere in the file.
        Files.write(new File(config, "xlconfig.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xl-configuration>\n<RMSecurity>\n"
                + "<ServiceName>@rmname</ServiceName>\n<RMIRegistryPort>@RMIRegistryPort</RMIRegistryPort>\n"
                + "<ListenPort>@RMListenPort</ListenPort>\n<InstallLocation>@RMInstallLocation</InstallLocation>\n"
                + "<PKIProvider>@XLPKIProvider</PKIProvider>\n<Provider>@provider</Provider>\n"
                + "<KeyManagerFactory>@keymgrfactory</KeyManagerFactory>\n<AppServerType>@appserver_type</AppServerType>\n"
                + "<IsServer>@is_server</IsServer>\n"
                + "<KeyStore><Password encrypted=\"false\">@password</Password></KeyStore>\n"
                + "</RMSecurity>\n</xl-configuration>\n").getBytes("UTF-8"));
        // The launcher has one placeholder; the expected "-DRMName=RMTest " with its trailing
        // space checks that the placeholder was replaced as a whole.
        Files.write(new File(home, "remotemanager.sh").toPath(),
                "#!/bin/sh\njava -DRMName=@rmname com.example.RemoteManager\n".getBytes("UTF-8"));

        // The child JVM gets XL.HomeDir pointing at the new home and runs Configure.main; the
        // result carries its exit status and captured output.
        XLTestTool.Run run = XLTestTool.run(home,
                // on JDK 17: the security manager the tool sets, and the JDK's PKI provider it makes by name
                Arrays.asList("-DXL.HomeDir=" + home.getAbsolutePath(), "-Djava.security.manager=allow",
                        "--add-exports", "java.base/sun.security.provider=ALL-UNNAMED"),
                Configure.class);
        System.out.println("status " + run.status + ", output:\n" + run.output);
        // Status 0 shows that the tool ended the JVM itself; Configure's own fallback exits with
        // 1.
        assertEquals(0, run.status);
        // This line comes from the first click, where the two passwords differ.
        assertTrue(run.output.contains("DIALOG Alert: Password does not match"));

        String xlconfig = new String(Files.readAllBytes(new File(config, "xlconfig.xml").toPath()), "UTF-8");
        System.out.println(xlconfig);
        assertFalse(xlconfig.contains("@"));
        assertTrue(xlconfig.contains("<ServiceName>RMTest</ServiceName>"));
        assertTrue(xlconfig.contains("<RMIRegistryPort>12399</RMIRegistryPort>"));
        assertTrue(xlconfig.contains("<ListenPort>12398</ListenPort>"));
        assertTrue(xlconfig.contains("encrypted=\"true\""));
        // The plain password must be gone from the file once it is encrypted.
        assertFalse(xlconfig.contains("Rmkey123"));
        assertTrue(new String(Files.readAllBytes(new File(home, "remotemanager.sh").toPath()), "UTF-8").contains("-DRMName=RMTest "));
        assertTrue(new File(config, "default-keystore.jks").isFile());
        assertTrue(new File(config, "configkey.key").isFile());
    }

    /** Runs in the tool's JVM: its main, then the form filled in and Configure pressed. */
    public static class Configure
    {
        public static void main(String[] args) throws Exception
        {
            // Dialog answering is set up before the tool starts, so the alert raised by the
            // password mismatch does not block the event thread.
            XLTestTool.answerDialogs();
            // The tool's main runs on a thread of its own so that this thread can go on to find
            // its dialog and drive it.
            Thread tool = new Thread(new Runnable() {
                public void run()
                {
                    try
                    {
                        tcRemoteManagerConfigWindow.main(new String[0]);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            tool.start();
            final dlgRemoteManager form = XLTestTool.window(dlgRemoteManager.class);
            // doClick runs the button's listeners at once on the event thread, so when
            // invokeAndWait returns the first Configure press has been fully handled.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    form.dfsRManagerServiceName.setText("RMTest");
                    form.dfsRMIRegistryPort.setText("12399");
                    form.dfsListenPort.setText("12398");
                    form.dfsPassword.setText("Rmkey123");
                    // The confirmation differs from the password, so this first press must be
                    // refused.
                    form.dfsConfirmPassword.setText("Rmkey124");
                    form.pbConfigure.doClick();
                }
            });
            // Only the confirmation changes; the other fields keep the values set by the first
            // pass.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    form.dfsConfirmPassword.setText("Rmkey123");
                    form.pbConfigure.doClick();
                }
            });
            // the tool ends its JVM once the configuration is done
            tool.join();
            // Reached only if the tool's thread ends without exiting, and exit status 1 then fails
            // the parent's check for status 0.
            System.out.println("the tool did not end the JVM");
            System.exit(1);
        }
    }
}

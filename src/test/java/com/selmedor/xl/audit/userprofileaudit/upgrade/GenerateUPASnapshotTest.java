package com.selmedor.xl.audit.userprofileaudit.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The user profile snapshot tool as an administrator runs it: its main, in a JVM of its own on a
 * terminal (it reads the password from the console), with the arguments that skip its prompts. A
 * wrong administrator password is refused at the login, which ends the tool before it asks for any
 * snapshot, with its status for an invalid account (-8).
 */
public class GenerateUPASnapshotTest
{
    @Test
    public void aWrongAdministratorPasswordIsRefused() throws Exception
    {
        XLTestAPI.factory().close();
        File dir = Files.createTempDirectory(new File("target").toPath(), "upa").toFile();
        // the tool opens the database ./xldb of its working folder: this test's database
        Files.createSymbolicLink(new File(dir, "xldb").toPath(), new File("xldb").getAbsoluteFile().toPath());
        File keys = new File(dir, "keys.txt");
        Files.write(keys.toPath(), "1\n".getBytes("UTF-8"));

        String output = runOnTerminal(dir, "Not-The-Password\n", GenerateUPASnapshot.class, "-username", "XELSYSADM",
                "-numOfThreads", "1", "-serverURL", "local", "-ctxFactory", "host.ejb.HostInitialContextFactory",
                "-inputFile", keys.getPath());
        System.out.println("tool said: " + output.trim());
        assertTrue(output.contains("Error occured during login.User account XELSYSADM is invalid."));
        assertTrue(output.contains("status 248"));
        assertTrue(!output.contains("Sent request"));
        assertEquals(0, new File(dir, "updateScriptLogMissingUser.txt").length());
    }

    /**
     * Runs mainClass.main(args) in a new JVM (this JVM's class path and key settings) under script(1),
     * which gives it a terminal, typing input on it; returns what the terminal showed and "status N".
     */
    private static String runOnTerminal(File dir, String input, Class mainClass, String... args) throws Exception
    {
        List<String> java = new ArrayList<String>();
        java.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        java.add("-cp");
        java.add(System.getProperty("java.class.path"));
        java.add("--add-exports");
        java.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
        for (String name : new String[] {"XL.HomeDir", "XL.Security.XLSymmetricProvider.KeyStore.Location",
                "XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias"})
        {
            if (System.getProperty(name) != null)
                java.add("-D" + name + "=" + System.getProperty(name));
        }
        java.add(mainClass.getName());
        for (String arg : args)
            java.add(arg);
        StringBuilder command = new StringBuilder();
        for (String word : java)
            command.append(" '").append(word.replace("'", "'\\''")).append('\'');
        command.append("; echo status $?");

        File out = new File(dir, "terminal.out");
        Process tool = new ProcessBuilder("script", "-qec", command.toString(), "/dev/null").directory(dir)
                .redirectErrorStream(true).redirectOutput(out).start();
        OutputStream typed = tool.getOutputStream();
        Thread.sleep(3000);
        typed.write(input.getBytes("UTF-8"));
        typed.flush();
        if (!tool.waitFor(180, TimeUnit.SECONDS))
        {
            tool.destroyForcibly();
            throw new AssertionError("the tool did not end: " + new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        }
        typed.close();
        return new String(Files.readAllBytes(out.toPath()), "UTF-8").replace("\r", "");
    }
}

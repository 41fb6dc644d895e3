/*
 * Runs the user snapshot tool's main in a separate JVM under script(1), so that its console read
 * finds a terminal. It checks the tool's output, its log file, and the UPA row that its queued
 * request produces once the audit API processes it. The second test types a wrong password and
 * expects the tool to stop at login. toolFolder and runOnTerminal are shared with the group
 * snapshot test: each run gets a fresh folder under target linked to this test's database, and the
 * child's output comes back as one string ending in its exit status.
 */
package com.selmedor.xl.audit.userprofileaudit.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcAuditOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The user profile snapshot tool as an administrator runs it: its main, in a JVM of its own on a
 * terminal (it reads the password from the console), with the arguments that skip its prompts. With
 * the administrator's password it logs in, reads the audit level (system property
 * XL.UserProfileAuditDataCollection), finds the users through the user service and has the audit
 * API ask for each one's snapshot: the request for the user made here, run by the audit API, writes
 * the user's snapshot (UPA). A wrong administrator password is refused at the login, which ends the
 * tool before it asks for any snapshot, with its status for an invalid account (-8).
 */
public class GenerateUPASnapshotTest
{
    @Test
    public void theToolWritesTheSnapshotOfEachUser() throws Exception
    {
        XLTestAPI.factory().close();
        // The user is inserted with SQL as an active end user; its key comes from usr_seq and is
        // read back by login.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, 'GENERATEUPASNAPSHOTTEST.USER', 'Snapshot', 'Tool', 'Active', 'End-User', 'Full-Time',"
                + " '0', '0', 1, hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String userKey = XLTestDB.query("select usr_key from usr where usr_login = 'GENERATEUPASNAPSHOTTEST.USER'");
        File dir = toolFolder();

        String output = runOnTerminal(dir, XLTestAPI.PASSWORD + "\n", GenerateUPASnapshot.class, "-username", "XELSYSADM",
                "-numOfThreads", "2", "-serverURL", "local", "-ctxFactory", "host.ejb.HostInitialContextFactory");
        System.out.println("tool said: " + output.trim());
        String log = new String(Files.readAllBytes(new File(dir, "updateScriptLog.txt").toPath()), "UTF-8");
        System.out.println("tool log: " + log.trim().replace("\n", "; "));
        assertTrue(output.contains("Sent request to generate snapshot for User Key : " + userKey));
        assertTrue(output.contains("Done..."));
        assertTrue(output.contains("status 0"));
        // The log must open with the audit level line, here Resource Form, and list the new user's
        // key on a line of its own.
        assertTrue(log.startsWith("AuditLevel : Resource Form\n"));
        assertTrue(log.contains("User Key : " + userKey + "\n"));

        // the requests wait in AUD_JMS for the audit message processing; the audit API runs the user's
        String message = XLTestDB.query("select aud_jms_key from aud_jms where aud_class = 'UserProfile' and identifier = ?", userKey);
        // A missing row means the tool sent no request for the user, and the failure message names
        // the key.
        assertNotNull("the tool queued no snapshot request for " + userKey, message);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcAuditOperationsIntf audit = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
            assertTrue(audit.processAuditMessageOnline(Integer.parseInt(message)));
        } finally
        {
            factory.close();
        }
        // The current UPA row is the user's row with no eff_to_date, and it must carry the login.
        String snapshot = XLTestDB.query("select snapshot from upa where usr_key = ? and eff_to_date is null", userKey);
        System.out.println("UPA of user " + userKey + " from request " + message + ": " + snapshot);
        assertTrue(snapshot.contains("GENERATEUPASNAPSHOTTEST.USER"));
    }

    @Test
    public void aWrongAdministratorPasswordIsRefused() throws Exception
    {
        XLTestAPI.factory().close();
        File dir = toolFolder();
        File keys = new File(dir, "keys.txt");
        // The input file lists user key 1 as the keys to work on.
        Files.write(keys.toPath(), "1\n".getBytes("UTF-8"));

        String output = runOnTerminal(dir, "Not-The-Password\n", GenerateUPASnapshot.class, "-username", "XELSYSADM",
                "-numOfThreads", "1", "-serverURL", "local", "-ctxFactory", "host.ejb.HostInitialContextFactory",
                "-inputFile", keys.getPath());
        System.out.println("tool said: " + output.trim());
        assertTrue(output.contains("Error occured during login.User account XELSYSADM is invalid."));
        // The exit status -8 shows as 248 because the shell reports only the low eight bits: -8 +
        // 256 = 248.
        assertTrue(output.contains("status 248"));
        assertTrue(!output.contains("Sent request"));
        // File.length returns 0 both for an empty file and for a file that does not exist, so this
        // holds whether the tool left an empty log of missing users or none at all.
        assertEquals(0, new File(dir, "updateScriptLogMissingUser.txt").length());
    }

    /** A new working folder for the tool, where it opens the database ./xldb: this test's database. */
    public static File toolFolder() throws Exception
    {
        // The folder is created under target, relative to the test's working directory, and
        // createTempDirectory adds a unique suffix to the "upa" prefix, so each run starts empty.
        File dir = Files.createTempDirectory(new File("target").toPath(), "upa").toFile();
        // The link points at the absolute path of ./xldb in the test's working directory, so the
        // tool, started in dir, opens the same database; the platform must allow symbolic links.
        Files.createSymbolicLink(new File(dir, "xldb").toPath(), new File("xldb").getAbsoluteFile().toPath());
        return dir;
    }

    /**
     * Runs mainClass.main(args) in a new JVM (this JVM's class path and key settings) under script(1),
     * which gives it a terminal, typing input on it; returns what the terminal showed and "status N".
     */
    public static String runOnTerminal(File dir, String input, Class mainClass, String... args) throws Exception
    {
        List<String> java = new ArrayList<String>();
        // The child uses this JVM's java binary and class path, so it runs the same classes under
        // test.
        java.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        java.add("-cp");
        java.add(System.getProperty("java.class.path"));
        // Opens the JDK-internal com.sun.crypto.provider package to class-path code in the child.
        java.add("--add-exports");
        java.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
        // These three properties are copied only when they are set here; no other system property
        // reaches the child.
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
        // The shell runs the echo after the tool, whatever its exit status, so the output ends
        // with "status N" once the tool ends.
        command.append("; echo status $?");

        File out = new File(dir, "terminal.out");
        // script with -q, -e and -c runs the command quietly on a new pseudo-terminal, passes on
        // its exit status, and sends its typescript to /dev/null. Its stderr is merged into the
        // same out file as what the terminal showed.
        Process tool = new ProcessBuilder("script", "-qec", command.toString(), "/dev/null").directory(dir)
                .redirectErrorStream(true).redirectOutput(out).start();
        OutputStream typed = tool.getOutputStream();
        // The input is typed after a fixed three-second pause, not on seeing a prompt, and the
        // bytes pass through script to the terminal the tool reads.
        Thread.sleep(3000);
        typed.write(input.getBytes("UTF-8"));
        typed.flush();
        // Waits at most 180 seconds; a tool still running then is killed, and the failure carries
        // what the terminal showed so far.
        if (!tool.waitFor(180, TimeUnit.SECONDS))
        {
            tool.destroyForcibly();
            throw new AssertionError("the tool did not end: " + new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        }
        typed.close();
        // The carriage returns that the terminal puts before each newline are removed, leaving
        // plain \n line ends.
        return new String(Files.readAllBytes(out.toPath()), "UTF-8").replace("\r", "");
    }
}

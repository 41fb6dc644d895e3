/*
 * Runs the group snapshot tool's main in a separate JVM on a terminal, after inserting a group
 * straight into ugp. It reuses the folder and terminal helpers of GenerateUPASnapshotTest. It
 * checks the tool's output and its log file for that group. It then takes the snapshot request the
 * tool queued in aud_jms, runs it through the audit API's processAuditMessageOnline, and looks for
 * the group name in the current GPA row.
 */
package com.selmedor.xl.audit.groupaudit.upgrade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcAuditOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.audit.userprofileaudit.upgrade.GenerateUPASnapshotTest;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The group profile snapshot tool as an administrator runs it: its main, in a JVM of its own on a
 * terminal, with the administrator's password. It reads the role audit level (system property
 * XL.RoleAuditLevel; none is set, so the level is None), finds the groups through the role service
 * and has the audit API ask for each one's snapshot: the request for the group made here, run by
 * the audit API, writes the group's snapshot (GPA).
 */
public class GenerateGPASnapshotTest
{
    @Test
    public void theToolWritesTheSnapshotOfEachGroup() throws Exception
    {
        XLTestAPI.factory().close();
        // The group row is written with SQL rather than through the group API; its key comes from
        // ugp_seq and is read back by name.
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_create, ugp_createby,"
                + " ugp_update, ugp_updateby) values (ugp_seq.nextval, 'GenerateGPASnapshotTest.Group', 'GenerateGPASnapshotTest.Group',"
                + " hextoraw('0000000000000000'), 0, sysdate, 1, sysdate, 1)");
        String groupKey = XLTestDB.query("select ugp_key from ugp where ugp_name = 'GenerateGPASnapshotTest.Group'");
        File dir = GenerateUPASnapshotTest.toolFolder();

        // Only the password and a newline are typed; the arguments supply the user, thread count,
        // server URL and context factory, so the tool asks for nothing else.
        String output = GenerateUPASnapshotTest.runOnTerminal(dir, XLTestAPI.PASSWORD + "\n", GenerateGPASnapshot.class,
                "-username", "XELSYSADM", "-numOfThreads", "2", "-serverURL", "local", "-ctxFactory",
                "host.ejb.HostInitialContextFactory");
        System.out.println("tool said: " + output.trim());
        String log = new String(Files.readAllBytes(new File(dir, "updateScriptGPALog.txt").toPath()), "UTF-8");
        System.out.println("tool log: " + log.trim().replace("\n", "; "));
        // No XL.RoleAuditLevel is passed to the child JVM, so the tool reports it as undefined and
        // logs the level as None.
        assertTrue(output.contains("Property XL.RoleAuditLevel is not defined"));
        assertTrue(output.contains("Sent request to generate snapshot for Group Key : " + groupKey));
        // "status 0" comes from the echo that runOnTerminal appends, so it means the tool exited
        // with status 0.
        assertTrue(output.contains("status 0"));
        assertTrue(log.startsWith("AuditLevel : None\n"));
        assertTrue(log.contains("Group Key : " + groupKey + "\n"));

        // The tool's request waits in aud_jms, and the key of that row is what the audit API is
        // asked to process.
        String message = XLTestDB.query("select aud_jms_key from aud_jms where aud_class = 'GroupProfile' and identifier = ?", groupKey);
        assertNotNull("the tool queued no snapshot request for " + groupKey, message);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcAuditOperationsIntf audit = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
            assertTrue(audit.processAuditMessageOnline(Integer.parseInt(message)));
        } finally
        {
            factory.close();
        }
        // Read after the factory is closed; the current GPA row is the one with no eff_to_date.
        String snapshot = XLTestDB.query("select snapshot from gpa where ugp_key = ? and eff_to_date is null", groupKey);
        System.out.println("GPA of group " + groupKey + " from request " + message + ": " + snapshot);
        assertTrue(snapshot.contains("GenerateGPASnapshotTest.Group"));
    }
}

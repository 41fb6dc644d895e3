/*
 * Seeds one attestation definition, one run of it and three tasks straight into the database, then
 * signs in as a new reviewer and reads PendingAttestations through a fresh module. Of the tasks,
 * only the reviewer's pending one should be listed: the completed task and the task of reviewer 1
 * are left out. Three detail records attached to the pending task should give its record count.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The pending attestation tasks of the signed-in reviewer through the view object: each with its
 * process, request and the number of records to attest; tasks of another reviewer and attested ones
 * are left out.
 */
public class PendingAttestationModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void theReviewersPendingTasksAreListed() throws Exception
    {
        // The stamp lies in 0..99999 and each run uses four keys from key upward; for a stamp of
        // 12345, key is 600000 + 49380 = 649380.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "REVIEWER." + stamp;
        long me = WebUsers.makeUsers(login);
        long key = 600000 + stamp * 4;
        XLTestDB.update("insert into apd (apd_key, apd_name, apd_code) values (?, ?, ?)", key, "Quarterly " + stamp,
                "Q" + stamp);
        // The run reuses key as both its own key and its definition's key, which ties the tasks
        // below to that definition.
        XLTestDB.update("insert into atr (atr_key, apd_key, atr_scope_type, atr_execution_time) values (?, ?, 'User', sysdate)",
                key, key);
        // The reviewer column holds the user key as a string.
        XLTestDB.update("insert into apt (apt_key, atr_key, apt_reviewer, apt_status) values (?, ?, ?, 'Pending')", key, key,
                String.valueOf(me));
        XLTestDB.update("insert into apt (apt_key, atr_key, apt_reviewer, apt_status) values (?, ?, ?, 'Complete')", key + 1,
                key, String.valueOf(me));
        // Pending but for reviewer '1', so this task must not appear for the signed-in reviewer.
        XLTestDB.update("insert into apt (apt_key, atr_key, apt_reviewer, apt_status) values (?, ?, '1', 'Pending')", key + 2,
                key);
        // All three detail rows point at the pending task key; their own keys key..key+2 are in
        // another table, so they do not clash with the task keys.
        for (int i = 0; i < 3; i++)
            XLTestDB.update("insert into atd (atd_key, apt_key, atd_status) values (?, ?, 'Pending')", key + i, key);
        // Signs in only after seeding, because the view lists tasks for whoever is signed in.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("PendingAttestations");
        vo.executeQuery();
        // One row: the completed task and the other reviewer's task are filtered out.
        assertEquals(1, vo.getRowCount());
        Row row = vo.first();
        System.out.println("attestation: " + row.getAttribute("taskName") + " (" + row.getAttribute("processCode") + ") task "
                + row.getAttribute("taskKey") + ", " + row.getAttribute("noOfRecords") + " records");
        assertEquals("Quarterly " + stamp, row.getAttribute("taskName"));
        // taskKey comes back as a string, so the key is compared in that form.
        assertEquals(String.valueOf(key), row.getAttribute("taskKey"));
        assertEquals("3", row.getAttribute("noOfRecords"));
    }
}

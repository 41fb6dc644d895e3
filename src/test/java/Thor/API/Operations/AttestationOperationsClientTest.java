/*
 * Integration tests that drive the attestation API against a live server and database. Each test
 * seeds rows straight into tables with XLTestDB, obtains API interfaces from a tcUtilityFactory,
 * acts through them, and checks the outcome by querying the tables again. Every test uses its own
 * fixed block of keys, and inserted rows are left in place; only the first test restores a value
 * it changed. Each factory is closed in a finally block whatever the outcome.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.AttestationProcessNotFoundException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.vo.AttestationItemResponse;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;
import com.selmedor.xl.vo.AttestationUserScopeVO;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The attestation API as a caller uses it: an attestation process whose user scope takes one user
 * with one provisioned resource, reviewed by XELSYSADM. Started, it makes a request with a pending
 * task for the reviewer, and the process owner's notice of the reviewer without an e-mail address
 * is made from its template without an error.
 */
public class AttestationOperationsClientTest
{
    /**
     * One key for every row the first test inserts (user, resource, instance, status, account and
     * process definition), so the foreign keys between them line up.
     */
    private static final long KEY = 7011;

    @Test
    public void aProcessIsStartedAndItsTaskWaitsForTheReviewer() throws Exception
    {
        // SQL expression spliced into each insert as the row version text rather than bound as a
        // parameter.
        String rowver = "HEXTORAW('0000000000000000')";
        // the reviewer has no e-mail address (the seed gives XELSYSADM one, put back afterwards)
        String email = XLTestDB.query("select usr_email from usr where usr_key = 1");
        // Cleared only after the old address is saved, so the finally block can put it back.
        XLTestDB.update("update usr set usr_email = null where usr_key = 1");
        // The user the scope rule below selects by login.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'ATTESTTEST.USER', 'Attest', 'Test', 'Active', 1, " + rowver + ")", KEY);
        // Resource, instance, Provisioned status and the oiu account tie the user to one
        // provisioned resource for the scope to find.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'AttestTest Resource', " + rowver + ")", KEY);
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (?, ?, " + rowver + ")", KEY, KEY);
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, 'Provisioned', " + rowver + ")",
                KEY, KEY);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_rowver) values (?, ?, ?, ?, " + rowver + ")",
                KEY, KEY, KEY, KEY);

        // Built here only to be serialized by convertToXML into the apd row inserted below; it is
        // not created through the API in this test.
        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName("AttestTest Process");
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTESTTEST.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);
        // The process row gets the stored XML definition and the same specific reviewer as the
        // definition, under the shared key.
        XLTestDB.update("insert into apd (apd_key, apd_name, apd_code, apd_attestation_definition, apd_reviewer_type, apd_reviewer,"
                + " apd_status, apd_rowver) values (?, 'AttestTest Process', 'ATTESTTEST', ?, 'SPECIFIC.REVIEWER', 'XELSYSADM',"
                + " 'Active', " + rowver + ")", KEY, AttestationScopeUtil.convertToXML(definition));
        // SYSTEM ADMINISTRATORS may change the process (its last start time is written when it starts)
        XLTestDB.update("insert into apa (apd_key, ugp_key, apa_write, apa_delete, apa_rowver) values (?, 1, '1', '1', " + rowver + ")",
                KEY);

        tcUtilityFactory factory = XLTestAPI.factory();
        // Utilities are looked up by interface name and cast to that interface.
        AttestationOperationsIntf attestation =
                (AttestationOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationOperationsIntf");
        try
        {
            StringWriter errors = new StringWriter();
            // An ERROR-threshold appender on the root logger captures every error logged while the
            // process starts, so the empty-string assertion fails if starting logs any error, such
            // as one from the owner's notice for a reviewer without an address.
            WriterAppender appender = new WriterAppender(new SimpleLayout(), errors);
            appender.setThreshold(Level.ERROR);
            Logger.getRootLogger().addAppender(appender);
            attestation.initiateAttestationProcess("AttestTest Process");
            // Removed right after the start, so errors from later calls are not captured.
            Logger.getRootLogger().removeAppender(appender);
            System.out.println("errors logged while it started: [" + errors + "]");
            assertEquals("", errors.toString());

            // History is read by process key, which is KEY because the apd row was inserted under
            // it.
            tcResultSet history = attestation.getAttestationProcessExecutionHistory(KEY);
            // Pending tasks are read for user key 1, the reviewer whose address was cleared.
            tcResultSet tasks = attestation.getPendingAttestationTasks(1);
            System.out.println(history.getRowCount() + " request(s) of the process, " + tasks.getRowCount()
                    + " pending task(s) of XELSYSADM");
            // One start yields one request and one pending task for the single reviewer.
            assertEquals(1, history.getRowCount());
            assertEquals(1, tasks.getRowCount());
            // Values are read only after goToRow positions the result set; columns are named by
            // their display keys.
            tasks.goToRow(0);
            System.out.println("task " + tasks.getStringValue("Attestation Tasks.Key") + " of "
                    + tasks.getStringValue("Attestation Definition.Process Name"));
            assertEquals("AttestTest Process", tasks.getStringValue("Attestation Definition.Process Name"));

            try
            {
                // A name with no stored process must raise AttestationProcessNotFoundException;
                // reaching fail means the call returned normally.
                attestation.initiateAttestationProcess("AttestTest No Such Process");
                fail("a process that is not defined was started");
            } catch (AttestationProcessNotFoundException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }
        } finally
        {
            factory.close();
            // Restores the saved address whatever the outcome; the other inserted rows stay.
            XLTestDB.update("update usr set usr_email = ? where usr_key = 1", email);
        }
    }

    /**
     * A definition made through the API over two users of its own, each with one account; the
     * process started, the reviewer's task listed, one record certified and one rejected through
     * submitReponses, the task attested: both accounts carry the last-attested stamp.
     */
    @Test
    public void aDefinitionMadeThroughTheApiIsReviewedAndItsAccountsStamped() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        // Keys from 34100 upward keep this test's rows apart from the other tests' blocks.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (34100, 'Attest28 Resource', " + rowver + ")");
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (34100, 34100, " + rowver + ")");
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (34100, 34100, 'Provisioned', " + rowver + ")");
        // the resource's process, with the task a reviewer's answer raises
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (34100, 34100, " + rowver + ")");
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (34100, 34100, 'Attest28 Process', 'Provisioning', " + rowver + ")");
        // The milestone the accounts' process carries, under the name given here; the rsc row that
        // follows gives it a response.
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (34100, 34100, 'User Attestation Event Occurred', "
                + rowver + ")");
        XLTestDB.update("insert into rsc (rsc_key, mil_key, rsc_data, rsc_desc, sta_key, rsc_rowver) values (34100, 34100, 'UNKNOWN',"
                + " 'An unknown response was received', 2, " + rowver + ")");
        // Two users, 34101 and 34102, each with an orc process instance of status C and an oiu
        // account linking user, resource instance and that process instance.
        for (int i = 1; i <= 2; i++)
        {
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                    + " values (?, ?, 'Attest', 'Twenty', 'Active', 1, " + rowver + ")", 34100 + i, "ATTEST28.USER" + i);
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (?, 34100, 34100, ?, 'C', "
                    + rowver + ")", 34100 + i, 34100 + i);
            XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, orc_key, oiu_rowver) values (?, ?, 34100, 34100, ?, "
                    + rowver + ")", 34100 + i, 34100 + i, 34100 + i);
        }

        // This time the definition is made through createAttestationDefinition, with code, owner
        // group and start time set.
        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName("Attest28 Process");
        definition.setProcessCode("ATTEST28");
        definition.setProcessOwner("SYSTEM ADMINISTRATORS");
        // 86400000 ms is one day, so the start time is the date two days from now, formatted as
        // yyyy-MM-dd.
        definition.setProcessStartTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L * 2)));
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTEST28.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);

        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            AttestationDefinitionOperationsIntf definitions = (AttestationDefinitionOperationsIntf) factory
                    .getUtility("Thor.API.Operations.AttestationDefinitionOperationsIntf");
            AttestationOperationsIntf attestation =
                    (AttestationOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationOperationsIntf");
            // The returned key is the apd key, used at the end to find the run's atr row.
            long processKey = definitions.createAttestationDefinition(definition);
            System.out.println("definition " + processKey + " made");
            attestation.initiateAttestationProcess("Attest28 Process");

            // Scans all pending tasks of user 1 and keeps the key of the row for this process. The
            // last match wins, and 0 remains if none matches.
            tcResultSet tasks = attestation.getPendingAttestationTasks(1);
            long taskKey = 0;
            for (int i = 0; i < tasks.getRowCount(); i++)
            {
                tasks.goToRow(i);
                if (tasks.getStringValue("Attestation Definition.Process Name").equals("Attest28 Process"))
                    taskKey = tasks.getLongValue("Attestation Tasks.Key");
            }
            System.out.println("reviewer's task " + taskKey);
            // One response per account, each pointing at that account's atd record of the task:
            // the first is certified, the second rejected.
            AttestationItemResponse[] responses = new AttestationItemResponse[2];
            for (int i = 0; i < 2; i++)
            {
                responses[i] = new AttestationItemResponse();
                // i = 0 looks up account 34101 and i = 1 looks up 34102.
                responses[i].setRecordKey(Long.parseLong(XLTestDB.query("select atd_key from atd where apt_key = ? and oiu_key = ?",
                        taskKey, 34101 + i)));
                responses[i].setResponse(i == 0 ? "Certify" : "Reject");
                responses[i].setComment("reviewed");
            }
            // Responses are submitted first and attestTask then completes the task; the stamps are
            // checked only after both.
            attestation.submitReponses(taskKey, responses, "", "");
            attestation.attestTask(taskKey);

            for (int i = 1; i <= 2; i++)
            {
                // Both accounts, certified or rejected alike, must carry user key 1 as last
                // attester and a last-attested time.
                String by = XLTestDB.query("select oiu_last_attested_by from oiu where oiu_key = ?", 34100 + i);
                String on = XLTestDB.query("select oiu_last_attested_on from oiu where oiu_key = ?", 34100 + i);
                String response = XLTestDB.query("select atd_response from atd where apt_key = ? and oiu_key = ?", taskKey, 34100 + i);
                System.out.println("account " + (34100 + i) + ": " + response + ", last attested by " + by + " on " + on);
                assertEquals("1", by);
                assertNotNull(on);
            }
            // The run's atr row must count one certified and one rejected record, matching the two
            // responses.
            assertEquals("1", XLTestDB.query("select atr_certified_records from atr where apd_key = ?", processKey));
            assertEquals("1", XLTestDB.query("select atr_rejected_records from atr where apd_key = ?", processKey));
        } finally
        {
            factory.close();
        }
    }

    /** A reviewer who is no administrator attests the task of a process made through the API: the account is stamped. */
    @Test
    public void aPlainReviewerAttestsATask() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        // Keys from 45100 upward: the same resource setup as the previous test, with a single user
        // and account.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (45100, 'Attest36 Resource', " + rowver + ")");
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (45100, 45100, " + rowver + ")");
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (45100, 45100, 'Provisioned', " + rowver + ")");
        XLTestDB.update("insert into tos (tos_key, pkg_key, tos_rowver) values (45100, 45100, " + rowver + ")");
        XLTestDB.update("insert into pkg (pkg_key, obj_key, pkg_name, pkg_type, pkg_rowver)"
                + " values (45100, 45100, 'Attest36 Process', 'Provisioning', " + rowver + ")");
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_rowver) values (45100, 45100, 'User Attestation Event Occurred', "
                + rowver + ")");
        XLTestDB.update("insert into rsc (rsc_key, mil_key, rsc_data, rsc_desc, sta_key, rsc_rowver) values (45100, 45100, 'UNKNOWN',"
                + " 'An unknown response was received', 2, " + rowver + ")");
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (45101, 'ATTEST36.USER', 'Attest', 'Plain', 'Active', 1, " + rowver + ")");
        XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (45101, 45100, 45100, 45101,"
                + " 'C', " + rowver + ")");
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, orc_key, oiu_rowver) values (45101, 45101, 45100, 45100,"
                + " 45101, " + rowver + ")");

        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName("Attest36 Process");
        definition.setProcessCode("ATTEST36");
        definition.setProcessOwner("SYSTEM ADMINISTRATORS");
        definition.setProcessStartTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L * 2)));
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        // The reviewer named here does not exist yet; it is created through the API before the
        // definition is made.
        definition.setReviewerParameter("ATTEST36.REVIEWER");
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTEST36.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);

        tcUtilityFactory factory = XLTestAPI.factory();
        tcUtilityFactory reviewer = null;
        try
        {
            // The reviewer is created first, from tcUserOperationsClientTest.user, so the
            // definition's specific reviewer resolves; its key is kept for the checks.
            long reviewerKey = ((tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf"))
                    .createUser(tcUserOperationsClientTest.user("ATTEST36.REVIEWER"));
            ((AttestationDefinitionOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationDefinitionOperationsIntf"))
                    .createAttestationDefinition(definition);
            ((AttestationOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationOperationsIntf"))
                    .initiateAttestationProcess("Attest36 Process");
            // The task is found by the reviewer's key in apt, so exactly one row is expected for
            // this reviewer.
            long taskKey = Long.parseLong(XLTestDB.query("select apt_key from apt where apt_reviewer = ?", reviewerKey));

            // A second factory logs in as the reviewer with the core server's discovery settings,
            // so the responses and the attestation run as that user rather than the administrator.
            reviewer = new tcUtilityFactory(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings(),
                    "ATTEST36.REVIEWER", "Usr-Test-77");
            AttestationOperationsIntf attestation =
                    (AttestationOperationsIntf) reviewer.getUtility("Thor.API.Operations.AttestationOperationsIntf");
            AttestationItemResponse response = new AttestationItemResponse();
            // The task's only atd record, the single account in scope.
            response.setRecordKey(Long.parseLong(XLTestDB.query("select atd_key from atd where apt_key = ?", taskKey)));
            response.setResponse("Certify");
            response.setComment("reviewed");
            attestation.submitReponses(taskKey, new AttestationItemResponse[] {response}, "", "");
            attestation.attestTask(taskKey);
            String by = XLTestDB.query("select oiu_last_attested_by from oiu where oiu_key = 45101");
            System.out.println("attested by the plain reviewer " + reviewerKey + ": last attested by " + by);
            // The stamp must name the reviewer's own key, not user 1.
            assertEquals(String.valueOf(reviewerKey), by);
        } finally
        {
            // The reviewer's factory stays null when setup failed before it was made, so it is
            // closed only when present; the administrator's factory is always closed.
            if (reviewer != null)
                reviewer.close();
            factory.close();
        }
    }

    /** The process's stored definition can no longer be read: the offline run of the attestation fails, and attestTask throws. */
    @Test
    public void anAttestationWhoseOfflineRunFailsReachesTheCaller() throws Exception
    {
        String rowver = "HEXTORAW('0000000000000000')";
        // Keys from 46500 upward: user, resource and an account without a process instance, as in
        // the first test.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (46500, 'ATTEST46.USER', 'Attest', 'Failed', 'Active', 1, " + rowver + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (46500, 'Attest46 Resource', " + rowver + ")");
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (46500, 46500, " + rowver + ")");
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (46500, 46500, 'Provisioned', " + rowver + ")");
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_rowver) values (46500, 46500, 46500, 46500, "
                + rowver + ")");
        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName("Attest46 Process");
        definition.setProcessCode("ATTEST46");
        definition.setProcessOwner("SYSTEM ADMINISTRATORS");
        definition.setProcessStartTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L * 2)));
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTEST46.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);

        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            long processKey = ((AttestationDefinitionOperationsIntf) factory
                    .getUtility("Thor.API.Operations.AttestationDefinitionOperationsIntf")).createAttestationDefinition(definition);
            AttestationOperationsIntf attestation =
                    (AttestationOperationsIntf) factory.getUtility("Thor.API.Operations.AttestationOperationsIntf");
            attestation.initiateAttestationProcess("Attest46 Process");
            // The task is reached through the run: the atr row of the process key, then its apt
            // row.
            long taskKey = Long.parseLong(XLTestDB.query("select apt_key from apt where atr_key = (select atr_key from atr where apd_key = ?)",
                    processKey));
            AttestationItemResponse response = new AttestationItemResponse();
            response.setRecordKey(Long.parseLong(XLTestDB.query("select atd_key from atd where apt_key = ?", taskKey)));
            response.setResponse("Certify");
            attestation.submitReponses(taskKey, new AttestationItemResponse[] {response}, "", "");
            // The stored definition is replaced only after the start and the response, so
            // attestTask is the first step to meet it.
            XLTestDB.update("update apd set apd_attestation_definition = '<apd>not a stored definition</apd>' where apd_key = ?", processKey);
            try
            {
                // attestTask must throw tcAPIException; returning normally reaches fail, whose
                // AssertionError the catch below does not take.
                attestation.attestTask(taskKey);
                fail("an attestation whose offline run failed was reported done");
            } catch (tcAPIException e)
            {
                System.out.println("attesting refused: " + e.isMessage);
            }
        } finally
        {
            factory.close();
        }
    }
}

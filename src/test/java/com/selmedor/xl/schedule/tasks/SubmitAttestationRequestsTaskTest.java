/*
 * Seeds a user with a provisioned resource and four attestation processes whose grace periods
 * differ, and starts the mail server shared with PasswordNotificationTasksTest. The Attest task
 * runs first and creates the requests and pending reviews. The test then backdates the requests'
 * execution times, runs the Submit task, counts the messages by subject, and finally reads the
 * review rows of three processes.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;

import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;
import com.selmedor.xl.vo.AttestationUserScopeVO;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The attestation requests task run by the scheduler: the pending review of a process whose grace
 * period has run out is completed and handed to a delegate as a new pending review, and its
 * request's execution time started anew, and its reviewer is mailed the seeded "Auto Delegation
 * Email"; each such process is handled (the mail of one doesn't end the loop); a process with no
 * grace period (0) is left as it is; the reviewer of a review due in one to three days is warned.
 */
public class SubmitAttestationRequestsTaskTest
{
    /**
     * SQL text that is spliced into each insert as the rowver value.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * One day in milliseconds (86,400,000).
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void theReviewsOfAProcessPastItsGracePeriodAreDelegated() throws Exception
    {
        // One key, 93900, serves for the user, the resource, its instance, its status and the link
        // between them.
        Long key = Long.valueOf(93900);
        // Earlier rows are deleted children before parents: atd, apt, atr, then apa and apd, and
        // then the resource rows before the user.
        for (String table : new String[] {
            "atd where apt_key in (select apt_key from apt where atr_key in (select atr_key from atr where apd_key in"
                + " (93901, 93902, 93903, 93904)))",
            "apt where atr_key in (select atr_key from atr where apd_key in (93901, 93902, 93903, 93904))",
            "atr where apd_key in (93901, 93902, 93903, 93904)", "apa where apd_key in (93901, 93902, 93903, 93904)",
            "apd where apd_key in (93901, 93902, 93903, 93904)",
            "oiu where oiu_key = 93900", "ost where ost_key = 93900", "obi where obi_key = 93900", "obj where obj_key = 93900",
            "usr where usr_key = 93900"})
            XLTestDB.update("delete from " + table);
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'SUBMITATTEST.USER', 'Submit', 'Attest', 'Active', 1, " + RV + ")", key);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'SubmitAttestationRequestsTaskTest Resource', "
                + RV + ")", key);
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (?, ?, " + RV + ")", key, key);
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, 'Provisioned', " + RV + ")", key, key);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_rowver) values (?, ?, ?, ?, " + RV + ")",
                key, key, key, key);
        // Grace periods: 93901 has 5 days, 93902 has 0, 93903 has 3, and 93904 has 5.
        process(93901, "SubmitAttestationRequestsTaskTest Grace", 5);
        process(93902, "SubmitAttestationRequestsTaskTest No Grace", 0);
        process(93903, "SubmitAttestationRequestsTaskTest Grace Too", 3);
        process(93904, "SubmitAttestationRequestsTaskTest Warn", 5);
        // The mail server is set up before the scheduler starts, and the GreenMail instance
        // collects every message the tasks send.
        PasswordNotificationTasksTest.mailServer();
        GreenMail smtp = PasswordNotificationTasksTest.smtp();

        ScheduledTaskRun.define("SubmitAttestationRequestsTaskTest Attest", "com.selmedor.xl.schedule.tasks.tcTskAttestation");
        ScheduledTaskRun.define("SubmitAttestationRequestsTaskTest Submit",
                "com.selmedor.xl.schedule.tasks.tcTskSubmitAttestationRequets");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            assertEquals("INACTIVE 0", scheduler.run("SubmitAttestationRequestsTaskTest Attest"));
            // Executions set 10 days back are past the 5-day and 3-day grace periods of 93901 and
            // 93903, while 93902 has none. 93904 is set only 3 days back, inside its 5 days, and
            // is expected to draw the warning.
            XLTestDB.update("update atr set atr_execution_time = ? where apd_key in (93901, 93902, 93903)",
                    new Timestamp(System.currentTimeMillis() - 10 * DAY));
            XLTestDB.update("update atr set atr_execution_time = ? where apd_key = 93904", new Timestamp(System.currentTimeMillis() - 3 * DAY));
            assertEquals("INACTIVE 0", scheduler.run("SubmitAttestationRequestsTaskTest Submit"));
            int mailed = 0, warned = 0;
            for (javax.mail.internet.MimeMessage message : smtp.getReceivedMessages())
            {
                System.out.println("mailed to " + message.getAllRecipients()[0] + ": " + message.getSubject());
                if (message.getSubject().equals("Attestation review delegated to you"))
                    mailed++;
                if (message.getSubject().equals("Attestation review of SubmitAttestationRequestsTaskTest Warn due"))
                    warned++;
            }
            // Two delegation mails are expected, for 93901 and 93903, and one warning, for 93904.
            assertEquals(2, mailed);
            assertEquals(1, warned);
        } finally
        {
            // The scheduler and the mail server are stopped even when an assertion fails.
            scheduler.stop();
            smtp.stop();
        }
        // For each review the query gives the process key and the review's status, adds "
        // delegated" when apt_delegated_by is set, and ends with " restarted" when the request's
        // execution time falls within the last day, or " waiting" otherwise. So 93901's old review
        // reads Complete restarted and its new one Pending delegated restarted.
        String reviews = XLTestDB.query("select listagg(r.apd_key || ': ' || t.apt_status || nvl2(t.apt_delegated_by, ' delegated', '')"
                + " || case when r.atr_execution_time > sysdate - 1 then ' restarted' else ' waiting' end, '; ')"
                + " within group (order by r.apd_key, t.apt_key) from atr r, apt t where r.apd_key in (93901, 93902, 93903)"
                + " and t.atr_key = r.atr_key");
        System.out.println("reviews: " + reviews);
        assertEquals("93901: Complete restarted; 93901: Pending delegated restarted; 93902: Pending waiting; 93903: Complete restarted;"
                + " 93903: Pending delegated restarted", reviews);
    }

    /**
     * The definition names XELSYSADM as a specific reviewer, runs every 7 days, and scopes in only
     * users whose login contains SUBMITATTEST.USER. It is stored as XML with a next start time a
     * day in the past, so the process is already due when Attest runs, and the apa row gives group
     * 1 write and delete rights on it.
     */
    private static void process(long key, String name, int gracePeriod) throws Exception
    {
        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName(name);
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        definition.setProcessScheduleType("DefinedDays");
        definition.setProcessScheduleFrequency(7);
        definition.setProcessGracePeriod(gracePeriod);
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("SUBMITATTEST.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);
        XLTestDB.update("insert into apd (apd_key, apd_name, apd_code, apd_attestation_definition, apd_reviewer_type, apd_reviewer,"
                + " apd_status, apd_grace_period, apd_next_start_time, apd_rowver) values (?, ?, ?, ?, 'SPECIFIC.REVIEWER',"
                + " 'XELSYSADM', 'Active', ?, ?, " + RV + ")", Long.valueOf(key), name, "SUBMITATTEST" + key,
                AttestationScopeUtil.convertToXML(definition), String.valueOf(gracePeriod), new Timestamp(System.currentTimeMillis() - DAY));
        XLTestDB.update("insert into apa (apd_key, ugp_key, apa_write, apa_delete, apa_rowver) values (?, 1, '1', '1', " + RV + ")",
                Long.valueOf(key));
    }
}

/*
 * Sets up, with fixed keys from 93800 up, one active user with a provisioned resource instance and
 * two attestation process definitions, both due since yesterday. The definitions are stored as
 * XML, with the user in scope through a login rule and a specific user as reviewer. It then runs
 * the attestation task once through the scheduler. It checks that only the weekly process gets a
 * request with a pending task and a next start pushed about a week ahead. It also checks that the
 * once-only process, which already has a last start, gets nothing.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.attestation.AttestationScopeUtil;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.vo.AttestationProcessDefinitionVO;
import com.selmedor.xl.vo.AttestationUserScopeVO;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The attestation task run by the scheduler: an attestation process whose next start time has come
 * is started (a request with the reviewer's task) and its next start moved on by its schedule; a
 * process to run once that has already run is not started again.
 */
public class AttestationTaskTest
{
    private static final String RV = "hextoraw('0000000000000000')";

    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void aDueProcessIsStartedAndRescheduledAndAOnceProcessThatRanIsNot() throws Exception
    {
        // The cleanup loop deletes child rows before their parents (tasks, requests, permissions,
        // definitions, then the account chain and the user), so leftovers from an earlier run are
        // removed first.
        Long key = Long.valueOf(93800);
        for (String table : new String[] {"apt where atr_key in (select atr_key from atr where apd_key in (93801, 93802))",
            "atr where apd_key in (93801, 93802)", "apa where apd_key in (93801, 93802)", "apd where apd_key in (93801, 93802)",
            "oiu where oiu_key = 93800", "ost where ost_key = 93800", "obi where obi_key = 93800", "obj where obj_key = 93800",
            "usr where usr_key = 93800"})
            XLTestDB.update("delete from " + table);
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, act_key, usr_rowver)"
                + " values (?, 'ATTESTTASK.USER', 'Attest', 'Task', 'Active', 1, " + RV + ")", key);
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, 'AttestationTaskTest Resource', " + RV + ")", key);
        XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (?, ?, " + RV + ")", key, key);
        XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, 'Provisioned', " + RV + ")", key, key);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, oiu_rowver) values (?, ?, ?, ?, " + RV + ")",
                key, key, key, key);
        long now = System.currentTimeMillis();
        // The weekly process has no last start; the once-only process records a start two days
        // ago, which is what marks it as already run.
        process(93801, "AttestationTaskTest Weekly", "DefinedDays", 7, null);
        process(93802, "AttestationTaskTest Once", "Once", 0, new Timestamp(now - 2 * DAY));

        ScheduledTaskRun.define("AttestationTaskTest Attest", "com.selmedor.xl.schedule.tasks.tcTskAttestation");
        ScheduledTaskRun scheduler = new ScheduledTaskRun();
        scheduler.start();
        try
        {
            // The task must finish with the scheduler's "INACTIVE 0" result; the scheduler is
            // stopped in the finally block even if it does not.
            assertEquals("INACTIVE 0", scheduler.run("AttestationTaskTest Attest"));
        } finally
        {
            scheduler.stop();
        }
        // The query builds one line per process, in key order, giving the process name, its
        // request count and its count of pending tasks, with the lines joined by a semicolon.
        String requests = XLTestDB.query("select listagg(d.apd_name || ' ' || (select count(*) from atr r where r.apd_key = d.apd_key)"
                + " || ' request(s), ' || (select count(*) from apt t, atr r where t.atr_key = r.atr_key and r.apd_key = d.apd_key"
                + " and t.apt_status = 'Pending') || ' pending task(s)', '; ') within group (order by d.apd_key) from apd d where"
                + " d.apd_key in (93801, 93802)");
        String next = XLTestDB.query("select apd_next_start_time from apd where apd_key = 93801");
        System.out.println(requests + "; next start of the weekly process " + next);
        assertEquals("AttestationTaskTest Weekly 1 request(s), 1 pending task(s); AttestationTaskTest Once 0 request(s), 0 pending"
                + " task(s)", requests);
        // The next start must lie more than six days after the test began. The process was due at
        // about a day before then, so one step of seven days from that due time lands just past
        // the bound.
        assertTrue(Timestamp.valueOf(next).getTime() > now + 6 * DAY);
    }

    /**
     * Inserts a definition that is due since a day ago, with the given schedule type, frequency
     * and last start. Its user scope is a single login rule matching the test user. It then grants
     * group 1 write and delete on the definition.
     */
    private static void process(long key, String name, String schedule, int frequency, Timestamp lastStart) throws Exception
    {
        AttestationProcessDefinitionVO definition = new AttestationProcessDefinitionVO();
        definition.setProcessName(name);
        definition.setReviewerType(AttestationProcessDefinitionVO.reviewerSpecificUser);
        definition.setReviewerParameter("XELSYSADM");
        definition.setProcessScheduleType(schedule);
        definition.setProcessScheduleFrequency(frequency);
        AttestationUserScopeVO rule = new AttestationUserScopeVO();
        rule.setAttributeName("USR_LOGIN");
        rule.setCondition("Contains");
        rule.setValueList("ATTESTTASK.USER");
        ArrayList userScope = new ArrayList();
        userScope.add(rule);
        definition.setUserScope(userScope);
        // The definition is stored as the XML the scope utility produces, and its code is built
        // from the key; for example, 93801 gives ATTESTTASK93801.
        XLTestDB.update("insert into apd (apd_key, apd_name, apd_code, apd_attestation_definition, apd_reviewer_type, apd_reviewer,"
                + " apd_status, apd_next_start_time, apd_last_start_time, apd_rowver) values (?, ?, ?, ?, 'SPECIFIC.REVIEWER',"
                + " 'XELSYSADM', 'Active', ?, ?, " + RV + ")", Long.valueOf(key), name, "ATTESTTASK" + key,
                AttestationScopeUtil.convertToXML(definition), new Timestamp(System.currentTimeMillis() - DAY), lastStart);
        XLTestDB.update("insert into apa (apd_key, ugp_key, apa_write, apa_delete, apa_rowver) values (?, 1, '1', '1', " + RV + ")",
                Long.valueOf(key));
    }
}

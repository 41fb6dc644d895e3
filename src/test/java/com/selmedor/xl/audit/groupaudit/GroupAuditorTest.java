/*
 * Drives the group profile audit end to end against the test server. A group is created and given
 * user 1 through the group API, and its queued GroupProfile messages are re-issued through the
 * audit API. The current GPA row is then read and searched for the group name and the member.
 * Asking for a snapshot and re-issuing again must close that first GPA row and leave exactly one
 * current row.
 */
package com.selmedor.xl.audit.groupaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcAuditOperationsIntf;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The group profile audit: a group made and given a member through the group API leaves messages
 * for the GroupProfile auditor; the audit API re-issues them through the audit message producer,
 * and the auditor writes the group's snapshot (GPA). A snapshot asked for through the audit API is
 * rebuilt from the database and replaces it.
 */
public class GroupAuditorTest
{
    @Test
    public void aGroupAndItsMemberMakeItsSnapshotWhichARebuildReplaces() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcGroupOperationsIntf groups = (tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf");
        tcAuditOperationsIntf audit = (tcAuditOperationsIntf) factory.getUtility("Thor.API.Operations.tcAuditOperationsIntf");
        try
        {
            Map attributes = new HashMap();
            attributes.put("ugp_name", "GroupAuditorTest.Auditors");
            long groupKey = groups.createGroup(attributes);
            // User 1 becomes the member; the snapshot is expected to hold a User element with key
            // 1 and an attribute whose value is XELSYSADM.
            groups.addMemberUser(groupKey, 1);
            String group = String.valueOf(groupKey);
            audit.reIssueAuditMessageByIdentifier("GroupProfile", group);
            // After the re-issue, no GroupProfile message for this group may remain queued in
            // aud_jms.
            assertNull(XLTestDB.query("select aud_jms_key from aud_jms where aud_class = 'GroupProfile' and identifier = ?", group));
            // The current snapshot is the group's GPA row whose eff_to_date is still null.
            String first = XLTestDB.query("select gpa_key from gpa where ugp_key = ? and eff_to_date is null", groupKey);
            String snapshot = XLTestDB.query("select snapshot from gpa where gpa_key = ?", first);
            System.out.println("group " + groupKey + ", snapshot GPA " + first + ": " + snapshot);
            assertTrue(snapshot.contains("<Attribute name=\"Groups.Group Name\">GroupAuditorTest.Auditors</Attribute>"));
            assertTrue(snapshot.contains("<User key=\"1\">"));
            assertTrue(snapshot.contains(">XELSYSADM</Attribute>"));

            // The re-issue after it runs whatever GroupProfile messages this request left queued,
            // as the first re-issue did.
            audit.generateGPASnapshot(groupKey);
            audit.reIssueAuditMessageByIdentifier("GroupProfile", group);
            String rebuilt = XLTestDB.query("select gpa_key from gpa where ugp_key = ? and eff_to_date is null", groupKey);
            String again = XLTestDB.query("select snapshot from gpa where gpa_key = ?", rebuilt);
            System.out.println("rebuilt, snapshot GPA " + rebuilt + ": " + again);
            // The first row stays in gpa but gets an end date, and the count below asks for
            // exactly one row without one, so a replaced snapshot is closed rather than deleted.
            assertNotNull(XLTestDB.query("select eff_to_date from gpa where gpa_key = ?", first));
            assertTrue(again.contains("<Attribute name=\"Groups.Group Name\">GroupAuditorTest.Auditors</Attribute>"));
            assertTrue(again.contains(">XELSYSADM</Attribute>"));
            System.out.println(XLTestDB.query("select count(*) from gpa where ugp_key = ?", groupKey) + " snapshots of the group, "
                    + XLTestDB.query("select count(*) from gpa where ugp_key = ? and eff_to_date is null", groupKey) + " current");
            assertEquals("1", XLTestDB.query("select count(*) from gpa where ugp_key = ? and eff_to_date is null", groupKey));
        } finally
        {
            // The factory is closed even when a call or an assertion fails.
            factory.close();
        }
    }
}

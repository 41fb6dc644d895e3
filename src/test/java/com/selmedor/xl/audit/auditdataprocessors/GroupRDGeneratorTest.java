/*
 * Builds small group hierarchies and report memberships directly in the test database, feeds the
 * group report processor one hand-built group change log, and then reads back which open Active
 * memberships the user holds. The helpers group, subgroup, user and membership write the starting
 * rows. process turns a group key, an action and a subgroup key into the change document, wraps it
 * in AuditData and runs the processor through a direct-database data provider. open reads the
 * result. The report tables are created once per class and never emptied, so each test keeps apart
 * from the others by drawing fresh keys.
 */
package com.selmedor.xl.audit.auditdataprocessors;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.audit.engine.AuditData;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The group report data processor as the group auditor runs it (made by class name, given the
 * audit data of a message): a subgroup added to or removed from a group changes the members of
 * the subgroup's memberships (UPA_GRP_MEMBERSHIP) in that group and in every group above it, as
 * the group hierarchy (GPG) has them.
 */
public class GroupRDGeneratorTest
{
    @BeforeClass
    public static void reportTables() throws Exception
    {
        // The "if not exists" form lets the class run against a database that already holds these
        // tables; each UPA_USR row ties a report user key to a USR key.
        XLTestDB.update("create table if not exists UPA_USR (UPA_USR_KEY NUMBER(19) PRIMARY KEY, USR_KEY NUMBER(19), UPA_USR_EFF_FROM_DATE DATE, UPA_USR_EFF_TO_DATE DATE)");
        XLTestDB.update("create sequence if not exists UPA_GRP_MEMBERSHIP_SEQ start with 1000");
        // The key column defaults to the sequence's next value, so membership() can insert rows
        // without giving a key.
        XLTestDB.update("create table if not exists UPA_GRP_MEMBERSHIP (UPA_GRP_MEMBERSHIP_KEY NUMBER(19) DEFAULT UPA_GRP_MEMBERSHIP_SEQ.NEXTVAL PRIMARY KEY, UPA_USR_KEY NUMBER(19), UGP_KEY NUMBER(19), UGP_NAME VARCHAR2(4000), UPA_GRP_EFF_FROM_DATE DATE, UPA_GRP_EFF_TO_DATE DATE, STATUS VARCHAR2(4000), MEMBERSHIP_TYPE VARCHAR2(4000), CREATE_DATE DATE, UPDATE_DATE DATE)");
    }

    @Test
    public void aSubgroupAddedMakesItsMembersIndirectMembersOfTheGroupAndItsAncestors() throws Exception
    {
        long top = group("Top"), middle = group("Middle"), sub = group("Sub");
        // Top holds Middle, and Middle holds Sub, while the user is a direct member of Sub only.
        subgroup(top, middle);
        subgroup(middle, sub);
        long user = user();
        membership(user, sub, "Active", "Direct");

        // GPG already holds the Middle–Sub link before processing, as it would after the change
        // that the log records.
        process(middle, "Insert", sub);

        assertEquals("Indirect", open(user, middle));
        assertEquals("Indirect", open(user, top));
    }

    @Test
    public void aSubgroupRemovedKeepsTheMembersTheGroupAndItsAncestorsStillHaveThroughAnotherSubgroup() throws Exception
    {
        long top = group("Top"), middle = group("Middle"), sub = group("Sub"), other = group("Other");
        // Sub is not linked to Middle in GPG, as after its removal, but Other still is, and the
        // user belongs to Other directly.
        subgroup(top, middle);
        subgroup(middle, other);
        long user = user();
        membership(user, sub, "Active", "Direct");
        membership(user, other, "Active", "Direct");
        membership(user, middle, "Active", "Indirect");
        membership(user, top, "Active", "Indirect");

        // Removing Sub must leave the Indirect rows open, because Other still carries the user
        // into Middle and, through it, into Top.
        process(middle, "Delete", sub);

        assertEquals("Indirect", open(user, middle));
        assertEquals("Indirect", open(user, top));
    }

    /** The subgroup change as the group's change log has it: the new side for an insert, the old for a delete. */
    private static void process(long group, String action, long subgroup) throws Exception
    {
        // A delete carries the subgroup in an OldValue element and an insert in a NewValue
        // element.
        String side = action.equals("Delete") ? "OldValue" : "NewValue";
        // The where path and the value's key attribute both name the subgroup by its key; the text
        // "Sub" is a fixed label that does not depend on which group is passed.
        String changes = "<Changes><Change action=\"" + action + "\" where=\"/GroupSnapshot/Subgroups/Group[@key='" + subgroup
                + "']\"><Attribute name=\"Groups.Group Name\"><" + side + " key=\"" + subgroup + "\">Sub</" + side + "></Attribute>"
                + "</Change></Changes>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(changes.getBytes(StandardCharsets.UTF_8)));
        List auditData = new ArrayList();
        auditData.add(new AuditData(String.valueOf(group), null, doc));
        AuditDataProcessor processor = AuditDataProcessor.getNewInstance(GroupRDGenerator.class.getName());
        DirectDB.useDirectDB();
        try
        {
            tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));
            processor.processAuditData(db, auditData, new Timestamp(System.currentTimeMillis()), false);
        } finally
        {
            // Cleared in finally, so a failing run still switches the direct mode off for later
            // tests.
            DirectDB.clear();
        }
    }

    private static long group(String name) throws Exception
    {
        // The name gets the key appended (for example "GroupRDGeneratorTest.Top.1234"), so
        // repeated runs against the same database never reuse a group name.
        long key = Long.parseLong(XLTestDB.query("select ugp_seq.nextval from dual"));
        XLTestDB.update("insert into ugp (ugp_key, ugp_name) values (?, ?)", key, "GroupRDGeneratorTest." + name + "." + key);
        return key;
    }

    private static void subgroup(long parent, long child) throws Exception
    {
        XLTestDB.update("insert into gpg (ugp_key, gpg_ugp_key) values (?, ?)", parent, child);
    }

    private static long user() throws Exception
    {
        // The next report key is the current maximum plus one, or 1 on an empty table; the USR key
        // is that number plus 700000, so the first user gets 700001, and that USR key is what the
        // method returns.
        long key = Long.parseLong(XLTestDB.query("select coalesce(max(upa_usr_key), 0) + 1 from upa_usr"));
        XLTestDB.update("insert into upa_usr (upa_usr_key, usr_key, upa_usr_eff_from_date) values (?, ?, SYSDATE)", key, 700000 + key);
        return 700000 + key;
    }

    private static void membership(long user, long group, String status, String type) throws Exception
    {
        // The insert-select maps the USR key back to its report key; with no end date the row
        // counts as open for open().
        XLTestDB.update("insert into upa_grp_membership (upa_usr_key, ugp_key, ugp_name, upa_grp_eff_from_date, status, membership_type, create_date, update_date)"
                + " select upa_usr_key, ?, 'g', SYSDATE, ?, ?, SYSDATE, SYSDATE from upa_usr where usr_key = ?", group, status, type, user);
    }

    /** The type of the user's open Active membership in the group; null when there is none. */
    private static String open(long user, long group) throws Exception
    {
        return XLTestDB.query("select m.membership_type from upa_grp_membership m, upa_usr u where m.upa_usr_key = u.upa_usr_key"
                + " and u.usr_key = ? and m.ugp_key = ? and m.upa_grp_eff_to_date is null and m.status = 'Active'", user, group);
    }
}

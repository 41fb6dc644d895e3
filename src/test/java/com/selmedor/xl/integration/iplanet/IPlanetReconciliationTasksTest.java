/*
 * Runs the directory connector's lookup, trusted user, trusted delete and group reconciliation
 * tasks end to end, against in-memory LDAP directories and the test database. The class setup
 * builds everything once: directory entries, lookups, resource objects with their fields, and one
 * task definition per scenario through define. It then creates a key store, points a system
 * property at it and starts the scheduler through its servlet. Each test runs a task by name and
 * reads back the reconciliation events, lookup values or IT resource parameters the task wrote.
 * All tests share the static directories and objects, and stop releases the servlet, both
 * directories and the factory once they are done.
 */
package com.selmedor.xl.integration.iplanet;

import static org.junit.Assert.assertEquals;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory connector's reconciliation tasks as an administrator runs them: each is defined
 * (a TSK row with its TSA attributes naming the connector's configuration lookup and the IT
 * resource of the served directory), the scheduler is started as the server starts it, and the
 * running engine executes the task now; the test then reads what the task made from the
 * directory's entries.
 */
public class IPlanetReconciliationTasksTest
{
    /**
     * Package prefix of the task classes; each define call appends a simple class name, and the
     * result is stored as tsk_classname.
     */
    private static final String TASKS = "com.selmedor.xl.integration.iplanet.recon.schedule.tasks.";

    private static tcUtilityFactory factory;
    private static IPlanetTestDirectory dir;
    /**
     * A second directory whose IT resource has its trusted time stamp value removed, used for a
     * first run and for a delete run that finds nothing.
     */
    private static IPlanetTestDirectory other;
    /**
     * Name of the trusted resource object for the second directory; it carries the same fields as
     * trustedObject.
     */
    private static String otherObject;
    private static SchedulerInitServlet servlet;

    /**
     * Set during setup and read by the lookup test; it carries the directory's prefix, so each run
     * of the class names a lookup of its own.
     */
    private static String lookupName;
    private static String trustedObject;
    private static String groupObject;
    /**
     * Login of a user that exists only in the usr table; the changelog's delete entry names it as
     * a uid.
     */
    private static String deletedLogin;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        factory = XLTestAPI.factory();
        dir = new IPlanetTestDirectory(factory, "RECON");
        String root = IPlanetTestDirectory.ROOT;
        // The eng group has a description and ops has none, and the lookup test depends on that
        // difference.
        dir.server.add("dn: ou=Departments," + root, "objectClass: organizationalUnit", "ou: Departments");
        dir.server.add("dn: cn=eng,ou=Departments," + root, "objectClass: groupOfUniqueNames", "cn: eng", "description: Engineering");
        dir.server.add("dn: cn=ops,ou=Departments," + root, "objectClass: groupOfUniqueNames", "cn: ops");

        lookupName = "Lookup." + dir.prefix + ".Departments";
        Map<String, String> lookupTask = new LinkedHashMap<String, String>();
        lookupTask.put("ConfigurationLookup", dir.configLookup);
        lookupTask.put("ITResourceName", dir.itResourceName);
        lookupTask.put("LookupCodeName", lookupName);
        lookupTask.put("SearchContext", "ou=Departments," + root);
        lookupTask.put("Lookup Search Filter", "(objectClass=groupOfUniqueNames)");
        lookupTask.put("AttrName for Code Value in Lookup", "cn");
        lookupTask.put("AttrName for Decode Value in Lookup", "description");
        lookupTask.put("ReconMode", "REFRESH");
        define(dir.prefix + " Department Lookup Reconciliation", TASKS + "tcTskIPlanetLookupReconciliation", lookupTask);
        // The copy differs in only two ways: its own lookup name and no search filter. The lookup
        // test expects its run to fail and to create no lookup under that name.
        Map<String, String> incomplete = new LinkedHashMap<String, String>(lookupTask);
        incomplete.put("LookupCodeName", lookupName + ".Incomplete");
        incomplete.remove("Lookup Search Filter");
        define(dir.prefix + " Incomplete Lookup Reconciliation", TASKS + "tcTskIPlanetLookupReconciliation", incomplete);

        dir.server.add("dn: uid=alice,ou=People," + root, "objectClass: inetOrgPerson", "uid: alice", "givenName: Alice",
                "sn: Archer", "cn: Alice Archer");
        dir.server.add("dn: uid=bob,ou=People," + root, "objectClass: inetOrgPerson", "uid: bob", "givenName: Bob",
                "sn: Baker", "cn: Bob Baker");
        // Maps reconciliation field names to LDAP attributes; the same map is reused for the
        // second directory's lookup.
        Map<String, String> reconFields = new LinkedHashMap<String, String>();
        reconFields.put("User ID", "uid");
        reconFields.put("First Name", "givenName");
        reconFields.put("Last Name", "sn");
        reconFields.put("TimeStampAttrOfLDAP", "modifyTimestamp");
        dir.lookup("Lookup." + dir.prefix + ".UserReconciliation", reconFields);
        trustedObject = dir.prefix + " Trusted Users";
        // Creates the object and then sets its trusted flag in a separate update; the second
        // directory's object sets the flag in the insert itself.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver)"
                + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'))", trustedObject);
        XLTestDB.update("update obj set obj_trusted_source = '1' where obj_name = ?", trustedObject);
        // Adds one string field per name; the user test reads back only User ID, Last Name and
        // status from these.
        for (String field : new String[] { "User ID", "First Name", "Last Name", "Organization", "Xellerate Type", "Role", "status", "IT Resource" })
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level,"
                    + " orf_rowver) select orf_seq.nextval, obj_key, ?, 'String', '0', 0, hextoraw('0000000000000000') from obj"
                    + " where obj_name = ?", field, trustedObject);
        Map<String, String> userTask = new LinkedHashMap<String, String>();
        userTask.put("ConfigurationLookup", dir.configLookup);
        userTask.put("ITResourceName", dir.itResourceName);
        userTask.put("SearchBase", "ou=People," + root);
        userTask.put("SearchFilter", "(objectClass=inetOrgPerson)");
        userTask.put("SearchScope", "subtree");
        userTask.put("BatchSize", "10");
        userTask.put("TrustedResourceObjectName", trustedObject);
        userTask.put("Organization", "Xellerate Users");
        userTask.put("Xellerate Type", "End-User");
        userTask.put("Role", "Full-Time");
        define(dir.prefix + " Trusted User Reconciliation", TASKS + "tcTskIPlanetUserReconciliation", userTask);

        // a user the directory deleted: its entry is gone and the directory's retro changelog tells of it
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver,"
                + " usr_data_level, usr_create, usr_createby, usr_update, usr_updateby) values (usr_seq.nextval, ?, 'Carol',"
                + " 'Cooper', 'Active', 'End-User', 'Full-Time', '0', '0', 0, 0, 1, HEXTORAW('0000000000000000'), 0, SYSDATE,"
                + " 1, SYSDATE, 1)", deletedLogin = dir.prefix + ".CAROL");
        // The changelog container must exist before its child entry can be added below it.
        dir.server.add("dn: cn=changelog," + root, "objectClass: top", "objectClass: extensibleObject", "cn: changelog");
        // The delete test expects a User ID equal to deletedLogin, which appears here only as the
        // uid inside targetDn, and expects the stored delete time stamp to become this entry's
        // changeTime.
        dir.server.add("dn: changeNumber=1,cn=changelog," + root, "objectClass: top", "objectClass: changeLogEntry", "changeNumber: 1",
                "changeTime: 20261212100000Z", "changeType: delete", "targetDn: uid=" + deletedLogin + ",ou=People," + root,
                "targetUniqueId: 5a7c0d2e-0000-4000-8000-000000000001");
        Map<String, String> deleteTask = new LinkedHashMap<String, String>();
        deleteTask.put("ConfigurationLookup", dir.configLookup);
        deleteTask.put("ITResourceName", dir.itResourceName);
        deleteTask.put("SearchBase", "cn=changelog," + root);
        deleteTask.put("SearchFilter", "(changeType=delete)");
        // Searches only the direct children of cn=changelog, which are its change entries.
        deleteTask.put("SearchScope", "onelevel");
        deleteTask.put("BatchSize", "10");
        deleteTask.put("TrustedResourceObjectName", trustedObject);
        define(dir.prefix + " Trusted User Delete Reconciliation", TASKS + "tcTskIPlanetDeleteUserReconciliation", deleteTask);
        // a directory of its own, not yet reconciled (its IT resource has no stored time stamp) and whose
        // retro changelog tells of no delete
        other = new IPlanetTestDirectory(factory, "OTHER");
        // Only the stored value row is deleted; the parameter's definition row in spd stays in
        // place.
        XLTestDB.update("delete from svp where svr_key = ? and spd_key in (select spd_key from spd"
                + " where spd_field_name = 'Trusted Source Reconciliation Time Stamp')", other.itResourceKey);
        other.server.add("dn: uid=dora,ou=People," + root, "objectClass: inetOrgPerson", "uid: dora", "givenName: Dora",
                "sn: Dunn", "cn: Dora Dunn");
        other.lookup("Lookup." + other.prefix + ".UserReconciliation", reconFields);
        otherObject = other.prefix + " Trusted Users";
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver, obj_trusted_source)"
                + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'), '1')", otherObject);
        // Copies the field names of trustedObject onto otherObject by joining orf rows through the
        // first object. It must run after the field loop above, or nothing is copied.
        XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level, orf_rowver)"
                + " select orf_seq.nextval, o.obj_key, f.orf_fieldname, 'String', '0', 0, hextoraw('0000000000000000') from obj o,"
                + " orf f, obj t where o.obj_name = ? and f.obj_key = t.obj_key and t.obj_name = ?", otherObject, trustedObject);
        // The copy keeps userTask's search base, filter, scope, batch size and defaults, and
        // replaces only the three names that point at the second directory.
        Map<String, String> otherTask = new LinkedHashMap<String, String>(userTask);
        otherTask.put("ConfigurationLookup", other.configLookup);
        otherTask.put("ITResourceName", other.itResourceName);
        otherTask.put("TrustedResourceObjectName", otherObject);
        define(other.prefix + " Trusted User Reconciliation", TASKS + "tcTskIPlanetUserReconciliation", otherTask);
        // An empty changelog container, so the second directory's delete run finds no change
        // entry.
        other.server.add("dn: cn=changelog," + root, "objectClass: top", "objectClass: extensibleObject", "cn: changelog");
        // Copies deleteTask and replaces only the configuration lookup and IT resource;
        // TrustedResourceObjectName stays as it was in deleteTask.
        otherTask = new LinkedHashMap<String, String>(deleteTask);
        otherTask.put("ConfigurationLookup", other.configLookup);
        otherTask.put("ITResourceName", other.itResourceName);
        define(other.prefix + " Trusted User Delete Reconciliation", TASKS + "tcTskIPlanetDeleteUserReconciliation", otherTask);

        groupObject = dir.prefix + " Groups";
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_data_level, obj_rowver)"
                + " values (obj_seq.nextval, ?, 'Application', 0, hextoraw('0000000000000000'))", groupObject);
        // The modifytimestamp field matches the decode given to the same attribute in the group
        // lookup below.
        for (String field : new String[] { "Group Name", "Description", "IT Resource", "modifytimestamp" })
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level,"
                    + " orf_rowver) select orf_seq.nextval, obj_key, ?, 'String', '0', 0, hextoraw('0000000000000000') from obj"
                    + " where obj_name = ?", field, groupObject);
        // Unlike reconFields, the codes here are LDAP attributes and the decodes are field names.
        Map<String, String> groupFields = new LinkedHashMap<String, String>();
        groupFields.put("cn", "Group Name");
        groupFields.put("description", "Description");
        groupFields.put("modifytimestamp", "modifytimestamp");
        dir.lookup("Lookup." + dir.prefix + ".GroupReconciliation", groupFields);
        Map<String, String> groupTask = new LinkedHashMap<String, String>();
        groupTask.put("ConfigurationLookup", dir.configLookup);
        groupTask.put("ITResourceName", dir.itResourceName);
        groupTask.put("SearchBase", "ou=Departments," + root);
        groupTask.put("SearchFilter", "(objectClass=groupOfUniqueNames)");
        groupTask.put("ResourceObjectName", groupObject);
        groupTask.put("Field Lookup Code", "Lookup." + dir.prefix + ".GroupReconciliation");
        groupTask.put("isRoleRecon", "no");
        define(dir.prefix + " Group Reconciliation", TASKS + "tcTskIPlanetGroupReconTask", groupTask);

        // The key store files go into a new temporary directory, and the system property is set
        // before init, so it is already in place when the scheduler starts.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=IPlanetReconciliationTasksTest", new BigInteger("93001"), System.getProperty("java.home"));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        // If the scheduler did not reach STARTED, setup fails and no test runs.
        assertEquals("STARTED", SchedulerInitServlet.getStatus());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Each reference is checked for null because setup may fail partway, leaving the later
        // fields unassigned.
        if (servlet != null)
            servlet.destroy();
        if (dir != null)
            dir.stop();
        if (other != null)
            other.stop();
        if (factory != null)
            factory.close();
    }

    @Test
    public void theLookupReconciliationFillsTheLookupFromTheDirectory() throws Exception
    {
        run(dir.prefix + " Department Lookup Reconciliation");
        // Gives one string of code=decode pairs sorted by code, so the assertion below does not
        // depend on row order.
        String values = XLTestDB.query("select listagg(lkv_encoded || '=' || lkv_decoded, ',') within group (order by lkv_encoded)"
                + " from lkv where lku_key = (select lku_key from lku where lku_type_string_key = ?)", lookupName);
        System.out.println(lookupName + ": " + values);
        // an entry without the decode attribute gives its code as the decode
        assertEquals("eng=Engineering,ops=ops", values);

        // defined without its search filter, the task reads nothing, its run is recorded as failed and
        // no lookup is made
        assertEquals("FAILED 1", ScheduledTaskRun.run(dir.prefix + " Incomplete Lookup Reconciliation"));
        // The query is expected to return null when no lookup row exists under that name.
        assertEquals(null, XLTestDB.query("select lku_key from lku where lku_type_string_key = ?", lookupName + ".Incomplete"));
    }

    @Test
    public void theTrustedUserReconciliationReportsEachDirectoryUser() throws Exception
    {
        run(dir.prefix + " Trusted User Reconciliation");
        // The inner query makes one string per event, with its three fields sorted by name, and
        // the outer query joins those strings in sorted order. Delete events are left out.
        String events = XLTestDB.query("select listagg(v, ';') within group (order by v) from (select listagg(orf.orf_fieldname"
                + " || '=' || rcd.rcd_value, ',') within group (order by orf.orf_fieldname) v from rce, rcd, orf, obj"
                + " where rce.obj_key = obj.obj_key and obj.obj_name = ? and rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and orf.orf_fieldname in ('User ID', 'Last Name', 'status') and nvl(rce.rce_delete_event, '0') <> '1'"
                + " group by rce.rce_key)", trustedObject);
        System.out.println(trustedObject + " events: " + events);
        // status=Active appears although reconFields maps no attribute to status.
        assertEquals("Last Name=Archer,User ID=alice,status=Active;Last Name=Baker,User ID=bob,status=Active", events);

        // a change after the run (the last time stamp plus a second) is found by the next run
        Thread.sleep(1100);
        dir.server.modify("dn: uid=bob,ou=People," + IPlanetTestDirectory.ROOT, "changetype: modify", "replace: sn", "sn: Brown");
        run(dir.prefix + " Trusted User Reconciliation");
        events = XLTestDB.query("select listagg(rcd.rcd_value, ',') within group (order by rce.rce_key) from rce, rcd, orf, obj"
                + " where rce.obj_key = obj.obj_key and obj.obj_name = ? and rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and orf.orf_fieldname = 'Last Name' and nvl(rce.rce_delete_event, '0') <> '1'", trustedObject);
        System.out.println(trustedObject + " last names after a second run: " + events);
        // Events are ordered by key: Archer and Baker come from the first run, and Brown is the
        // only event the second run adds. Alice, unchanged, is not reported again.
        assertEquals("Archer,Baker,Brown", events);
    }

    @Test
    public void theTrustedDeleteReconciliationReportsAUserTheDirectoryDeleted() throws Exception
    {
        run(dir.prefix + " Trusted User Delete Reconciliation");
        String events = XLTestDB.query("select listagg(rce.rce_delete_event || ':' || rcd.rcd_value, ',') within group (order by"
                + " rcd.rcd_value) from rce, rcd, orf, obj where rce.obj_key = obj.obj_key and obj.obj_name = ?"
                + " and rce.rce_delete_event = '1' and rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and orf.orf_fieldname = 'User ID'", trustedObject);
        // Reads the value the delete task stored in the IT resource's delete time stamp parameter.
        String stamp = XLTestDB.query("select svp.svp_field_value from svp, spd where svp.spd_key = spd.spd_key and svp.svr_key = ?"
                + " and spd.spd_field_name = 'Last Trusted Delete Recon TimeStamp'", dir.itResourceKey);
        System.out.println(trustedObject + " delete events: " + events + "; delete reconciled up to " + stamp);
        assertEquals("1:" + deletedLogin, events);
        // Matches the changeTime of the single changelog entry added during setup.
        assertEquals("20261212100000Z", stamp);
    }

    @Test
    public void aTrustedDeleteReconciliationThatFindsNoDeleteKeepsItsTimeStamp() throws Exception
    {
        // The second directory's changelog holds no entries, so the time stamp is expected to keep
        // the starting value IPlanetTestDirectory gave it.
        run(other.prefix + " Trusted User Delete Reconciliation");
        assertEquals("19700101000000Z", XLTestDB.query("select svp.svp_field_value from svp, spd where svp.spd_key = spd.spd_key"
                + " and svp.svr_key = ? and spd.spd_field_name = 'Last Trusted Delete Recon TimeStamp'", other.itResourceKey));
    }

    @Test
    public void theFirstTrustedUserReconciliationReportsTheDirectoryUser() throws Exception
    {
        // Although the trusted time stamp value was deleted during setup, this first run is
        // expected to report the directory's only user.
        run(other.prefix + " Trusted User Reconciliation");
        assertEquals("Dunn", XLTestDB.query("select listagg(rcd.rcd_value, ',') within group (order by rce.rce_key) from rce, rcd,"
                + " orf, obj where rce.obj_key = obj.obj_key and obj.obj_name = ? and rcd.rce_key = rce.rce_key"
                + " and rcd.orf_key = orf.orf_key and orf.orf_fieldname = 'Last Name'", otherObject));
    }

    @Test
    public void theGroupReconciliationReportsEachDirectoryGroup() throws Exception
    {
        run(dir.prefix + " Group Reconciliation");
        String events = XLTestDB.query("select listagg(v, ';') within group (order by v) from (select listagg(orf.orf_fieldname"
                + " || '=' || rcd.rcd_value, ',') within group (order by orf.orf_fieldname) v from rce, rcd, orf, obj"
                + " where rce.obj_key = obj.obj_key and obj.obj_name = ? and rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and orf.orf_fieldname in ('Group Name', 'Description', 'IT Resource') group by rce.rce_key)", groupObject);
        System.out.println(groupObject + " events: " + events);
        // The ops event has no Description pair because the ops entry has no description
        // attribute.
        assertEquals("Description=Engineering,Group Name=eng,IT Resource=" + dir.itResourceName + ";Group Name=ops,IT Resource="
                + dir.itResourceName, events);
    }

    /** Defines a task as an administrator does: its TSK row and one TSA row an attribute. */
    private static void define(String name, String className, Map<String, String> attributes) throws Exception
    {
        long key = Long.parseLong(XLTestDB.query("select tsk_seq.nextval from dual"));
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", key, name, className, new Timestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
        for (Map.Entry<String, String> attribute : attributes.entrySet())
            XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (tsa_seq.nextval, ?, ?, ?)",
                    key, attribute.getKey(), attribute.getValue());
    }

    /** Has the running engine execute the task now and waits until its run has ended. */
    private static void run(String name) throws Exception
    {
        // Expects the same words as the INACTIVE status and 0 retry count that define stores; a
        // failed run gives FAILED 1 instead, as the lookup test shows.
        assertEquals("INACTIVE 0", ScheduledTaskRun.run(name));
    }

    /** The web container's configuration of the servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            return "SchedulerInitServlet";
        }

        /**
         * The servlet gets no context, and the STARTED assertion in setup shows that init succeeds
         * without one.
         */
        public ServletContext getServletContext()
        {
            return null;
        }

        public String getInitParameter(String name)
        {
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

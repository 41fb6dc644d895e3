/*
 * Prepares, once per class, an in-process directory holding people of several types. In the
 * database it creates an IT resource describing that directory, three directory tasks naming the
 * resource, and users matching the people by employee number. It also adds an organization, lookup
 * values, user fields and an account resource, then starts the scheduler through its init servlet.
 * Each test runs one task through the engine and checks the database: recon events, users updated
 * or created with their managers and account, and the resource's last-check time moved on. The
 * tests share this state, so the test that depends on the last-check time resets it first.
 */
package com.selmedor.xl.schedule.tasks;

import static org.junit.Assert.assertEquals;

import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.integration.iplanet.IPlanetTestDirectory;
import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The older directory tasks as an administrator runs them: an IT resource of the served directory
 * (its address, root context, principal, password and the time of the last check), a task naming
 * it (TSK with its Server attribute), the scheduler started as the server starts it, and the task
 * run now by the engine; each reads the directory's entries changed since the last check.
 */
public class LDAPTasksTest
{
    /**
     * API factory used by setup and teardown; stop closes it.
     */
    private static tcUtilityFactory factory;
    /**
     * In-process directory shared by all tests. Its prefix makes the logins, employee numbers,
     * organization and task names created here distinct from other data.
     */
    private static IPlanetTestDirectory dir;
    private static SchedulerInitServlet servlet;
    /**
     * Name of the IT resource. The tasks name it in their Server attribute, and lastCheck finds
     * the resource's parameters by it.
     */
    private static String serverName;

    @BeforeClass
    public static void defineTasksAndStartTheScheduler() throws Exception
    {
        factory = XLTestAPI.factory();
        // Starts the directory with prefix "LDAPT"; dir.prefix below is built on it.
        dir = new IPlanetTestDirectory(factory, "LDAPT");
        String root = IPlanetTestDirectory.ROOT;
        // A plain inetOrgPerson entry, which the recon test finds by its uid.
        dir.server.add("dn: uid=dana,ou=People," + root, "objectClass: inetOrgPerson", "uid: dana", "givenName: Dana",
                "sn: Drake", "cn: Dana Drake");

        serverName = dir.prefix + " Directory Server";
        // The resource type takes its key from svd_seq and gets one spd row per parameter. These
        // rows are inserted directly, before an instance of the type is created through the API.
        long definitionKey = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))",
                definitionKey, dir.prefix + " LDAP Server");
        // The LinkedHashMap keeps the parameters in insertion order, which is the order their spd
        // rows are created.
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        parameters.put("Server Address", "localhost:" + dir.server.getListenPort());
        parameters.put("Root Context", root);
        parameters.put("PrincipalDN", IPlanetTestDirectory.ADMIN);
        parameters.put("Admin Password", IPlanetTestDirectory.ADMIN_PASSWORD);
        // Generalized time at the start of the epoch, so every directory entry counts as changed
        // since the last check.
        parameters.put("Last Check Time", "19700101000000Z");
        for (String parameter : parameters.keySet())
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver) values (spd_seq.nextval, ?, ?, '0', hextoraw('0000000000000000'))",
                    definitionKey, parameter);
        tcITResourceInstanceOperationsIntf instances = (tcITResourceInstanceOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf");
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("IT Resources.Name", serverName);
        attributes.put("IT Resources Type Definition.Key", String.valueOf(definitionKey));
        // Creates the instance with its name and type key, then sets its values for the parameters
        // defined above.
        instances.updateITResourceInstanceParameters(instances.createITResourceInstance(attributes), parameters);
        // Adds uid, sn and Organization Name as fields of the Xellerate User object, but only
        // where they are missing, so a rerun adds no duplicates. The recon test reads event values
        // through these fields.
        for (String field : new String[] { "uid", "sn", "Organization Name" })
            XLTestDB.update("insert into orf (orf_key, obj_key, orf_fieldname, orf_fieldtype, orf_required, orf_data_level, orf_rowver)"
                    + " select orf_seq.nextval, obj_key, ?, 'String', '0', 0, hextoraw('0000000000000000') from obj"
                    + " where obj_name = 'Xellerate User' and not exists (select 1 from orf where orf.obj_key = obj.obj_key"
                    + " and orf_fieldname = ?)", field, field);
        // Each task gets a TSK row and a Server attribute that names the IT resource.
        define(dir.prefix + " LDAP Recon", "com.selmedor.xl.schedule.tasks.tcLDAPRecon");
        define(dir.prefix + " LDAP Operations", "com.selmedor.xl.schedule.tasks.tcLDAPOperations");
        define(dir.prefix + " LDAP Update", "com.selmedor.xl.schedule.tasks.tcLDAPUpdate");

        // the user-defined fields the directory's people fill, added as an administrator adds them
        for (String udf : ("LBADDN LBADDRESS1 LBADDRESS2 LBADDRESS3 LBADDRESS4 LBAPPLICANTNUMBER LBCITY LBCOUNTRY LBDEPARTMENT"
                + " LBDESKNUMBER LBDISPLAYNAME LBDIVISION LBDOMAIN LBEMAIL LBEMPLOYEESTATUS LBENDDATE LBFLOOR LBLDAPMANAGER LBLDW"
                + " LBLIVELOGIN LBLIVENTID LBLOCATIONCODE LBNTID LBNTUSERID LBPREFEREDFIRSTNAME LBPRODUCTCODE LBREGION LBSTARTDATE"
                + " LBTITLE PL ST STREET TELEPHONE ZIP_POSTAL").split(" "))
        {
            // Names ending in DATE, and LBLDW, become date form fields and date columns; all other
            // names become text.
            boolean date = udf.endsWith("DATE") || udf.equals("LBLDW");
            // The form field is registered only if it is absent and the column is added only if it
            // does not exist, so setup can run again on the same database.
            if (XLTestDB.query("select count(*) from sdc where sdk_key = 3 and sdc_name = ?", "USR_UDF_" + udf).equals("0"))
                XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_version,"
                        + " sdc_rowver) values (sdc_seq.nextval, 3, ?, ?, ?, ?, 0, hextoraw('0000000000000000'))", "USR_UDF_" + udf,
                        udf, date ? "DateFieldDlg" : "TextField", date ? "Date" : "String");
            XLTestDB.update("alter table usr add column if not exists usr_udf_" + udf + (date ? " date" : " varchar2(4000)"));
        }
        String p = dir.prefix;
        // Creates the organization named AM plus the prefix. user() finds its act_key by that
        // name, so the organization must exist before any user is inserted.
        Map<String, String> organization = new HashMap<String, String>();
        organization.put("act_name", "AM" + p);
        organization.put("act_cust_type", "Company");
        ((tcOrganizationOperationsIntf) factory.getUtility("Thor.API.Operations.tcOrganizationOperationsIntf"))
                .createOrganization(organization);
        // Adds employee types E and OC to the Lookup.Users.Role lookup only if they are missing.
        for (String role : new String[] { "E", "OC" })
            if (XLTestDB.query("select count(*) from lkv, lku where lkv.lku_key = lku.lku_key and lku_type_string_key ="
                    + " 'Lookup.Users.Role' and lkv_encoded = ?", role).equals("0"))
                dir.value("Lookup.Users.Role", role, role);
        // The people are of types E, X, E and E; the type-X person is the one the operations test
        // expects to be left unchanged.
        person("olga", "E", p + "E1", "Olga", "Orr", "employeeNumber=" + p + "M,ou=People," + root);
        person("xena", "X", p + "E2", "Xena", "Changed", "employeeNumber=" + p + "M,ou=People," + root);
        person("pete", "E", p + "E3", "Pete", "Pratt", "employeeNumber=" + p + "M,ou=People," + root);
        // This manager DN names an employee number that no user holds; the update test relies on
        // it.
        person("quin", "E", p + "E4", "Quin", "Quill", "employeeNumber=" + p + "NOBODY,ou=People," + root);
        // the people come with no password: the users' password policy allows a blank one
        XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_allow_blank, pwr_rowver) values (96001, ?, '1',"
                + " hextoraw('0000000000000000'))", p + " Blank Allowed");
        XLTestDB.update("insert into rpw (obj_key, pwr_key, rpw_priority, rpw_rowver) select obj_key, 96001, 1,"
                + " hextoraw('0000000000000000') from obj where obj_name = 'Xellerate User'");
        // Added after the blank-password policy. This is the only person without a matching user,
        // so the operations task has to create one.
        person("nina", "OC", p + "E5", "Nina", "New", "employeeNumber=" + p + "M,ou=People," + root);
        // The account resource must exist before the operations task runs, because the new user is
        // given an account of it.
        defineIPlanetUser();
        // Users keyed by employee number in usr_fss: the manager M and people E1 to E4. Their last
        // names are the ones the tasks are expected to change or keep.
        user(p + "M", p + "MGR", "Max");
        user(p + "E1", p + "OLGA", "Old");
        user(p + "E2", p + "XENA", "Keep");
        user(p + "E3", p + "PETE", "Pratt");
        user(p + "E4", p + "QUIN", "Quill");

        // Creates a key store in a fresh temporary directory. The system property points the
        // scheduler's PKI provider at it before the servlet starts.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=LDAPTasksTest", new BigInteger("94001"), System.getProperty("java.home"));
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        // Starts the scheduler as the web container would, with the configuration below, and
        // requires it to report STARTED.
        servlet = new SchedulerInitServlet();
        servlet.init(new Config());
        assertEquals("STARTED", SchedulerInitServlet.getStatus());
    }

    /**
     * Undoes setup. The rpw row goes before pwr, which it refers to, and the account resource is
     * removed between them. The null checks let teardown continue when setup failed partway.
     */
    @AfterClass
    public static void stop() throws Exception
    {
        XLTestDB.update("delete from rpw where pwr_key = 96001");
        removeIPlanetUser();
        XLTestDB.update("delete from pwr where pwr_key = 96001");
        if (servlet != null)
            servlet.destroy();
        if (dir != null)
            dir.stop();
        if (factory != null)
            factory.close();
    }

    @Test
    public void theLDAPReconReportsTheDirectoryUsersChangedSinceTheLastCheck() throws Exception
    {
        // The recon event for the entry added at the start of setup is the latest rce that holds a
        // uid value with that name. Its field values are listed in field-name order.
        run(dir.prefix + " LDAP Recon");
        String events = XLTestDB.query("select listagg(orf.orf_fieldname || '=' || rcd.rcd_value, ',') within group (order by"
                + " orf.orf_fieldname) from rce, rcd, orf where rcd.rce_key = rce.rce_key and rcd.orf_key = orf.orf_key"
                + " and rce.rce_key = (select max(rce_key) from rce where rce_key in (select rce_key from rcd, orf"
                + " where rcd.orf_key = orf.orf_key and orf.orf_fieldname = 'uid' and rcd.rcd_value like '%dana%'))");
        String lastCheck = XLTestDB.query("select svp.svp_field_value from svp, spd, svr where svp.spd_key = spd.spd_key"
                + " and svp.svr_key = svr.svr_key and svr.svr_name = ? and spd.spd_field_name = 'Last Check Time'", serverName);
        System.out.println("event for dana: " + events + "; last check " + lastCheck);
        // Organization Name is expected to be People, the ou in the entry's DN.
        assertEquals("Organization Name=People,sn=Drake,uid=dana", events);
        // The task must have moved the IT resource's last-check time off its starting value.
        assertEquals(false, "19700101000000Z".equals(lastCheck));
    }

    @Test
    public void theLDAPOperationsBringTheChangedPeopleIntoTheirUsers() throws Exception
    {
        // Resets the last check to the epoch, because the recon test may have run first and moved
        // it on. Otherwise people changed before that time would not be read.
        lastCheck("19700101000000Z");
        run(dir.prefix + " LDAP Operations");
        // Reads the time this run wrote and resets it to the epoch again for any later test.
        String p = dir.prefix, checked = lastCheck("19700101000000Z");
        assertEquals(false, "19700101000000Z".equals(checked));
        // For E1 the directory's values override the stored last name "Old". The region comes from
        // l, the organization from ou, the manager from the employee number in the manager DN, and
        // an EMAIL phone row is added.
        assertEquals("Orr Americas AM" + p + " " + p + "MGR " + p + "MGR olga@example.com",
                XLTestDB.query("select u.usr_last_name || ' ' || u.usr_udf_lbregion || ' ' || a.act_name || ' ' || m.usr_login || ' '"
                        + " || u.usr_udf_lbldapmanager || ' ' || h.pho_address from usr u, act a, usr m, pho h where u.usr_fss = ?"
                        + " and a.act_key = u.act_key and m.usr_key = u.usr_manager_key and h.usr_key = u.usr_key"
                        + " and h.pho_label = 'EMAIL'", p + "E1"));
        // a person with no user yet becomes one
        assertEquals(p + "NINA Nina New AM" + p + " " + p + "MGR", XLTestDB.query("select u.usr_login || ' ' || u.usr_first_name"
                + " || ' ' || u.usr_last_name || ' ' || a.act_name || ' ' || m.usr_login from usr u, act a, usr m where u.usr_fss = ?"
                + " and a.act_key = u.act_key and m.usr_key = u.usr_manager_key", p + "E5"));
        // and is given the IPlanet User account of the directory entry
        assertEquals("Provisioned uid=nina,ou=People," + IPlanetTestDirectory.ROOT + " " + p + "NINA "
                + XLTestDB.query("select svr_key from svr where svr_name = ?", serverName),
                XLTestDB.query("select s.ost_status || ' ' || f.ud_ipluser_dn || ' ' || f.ud_ipluser_uid || ' ' || f.ud_ipluser_ipserver"
                + " from usr u, oiu o, ost s, ud_ipluser f where u.usr_fss = ? and o.usr_key = u.usr_key and s.ost_key = o.ost_key"
                + " and f.orc_key = o.orc_key", p + "E5"));
        // a person of a type the task does not take (not E, C or OC) is left as it is
        assertEquals("Keep", XLTestDB.query("select usr_last_name from usr where usr_fss = ?", p + "E2"));
    }

    @Test
    public void theLDAPUpdateGivesTheActivePeopleTheirManagers() throws Exception
    {
        String p = dir.prefix;
        // Both managers are cleared first, so only the update task can set them again.
        XLTestDB.update("update usr set usr_manager_key = null, usr_udf_lbldapmanager = null where usr_fss in (?, ?)", p + "E3", p + "E4");
        // Both users' entries point their manager DN at an employee number: E3's at the manager M,
        // E4's at one no user holds.
        run(p + " LDAP Update");
        assertEquals(p + "MGR " + p + "MGR", XLTestDB.query("select m.usr_login || ' ' || u.usr_udf_lbldapmanager from usr u, usr m"
                + " where u.usr_fss = ? and m.usr_key = u.usr_manager_key", p + "E3"));
        // a manager the users do not hold is no manager
        assertEquals("0", XLTestDB.query("select count(usr_manager_key) from usr where usr_fss = ?", p + "E4"));
    }

    /**
     * Row version value written into the account resource's rows.
     */
    private static final String RV = "hextoraw('0000000000000000')";

    /**
     * The IPlanet User resource that an administrator defines for the people the directory brings
     * in: the resource object with its statuses, its provisioning process (the default one of the
     * object, with its System Validation task, whose completion marks the account provisioned) and
     * the process form UD_IPLUSER (the person's DN, user ID, password and the IT resource of the
     * directory), its table and its data object.
     */
    private static void defineIPlanetUser() throws Exception
    {
        // Removes any earlier definition first, so the create statements do not fail on objects
        // left by an earlier run.
        removeIPlanetUser();
        String[] fields = { "DN", "UID", "PASSWORD", "IPSERVER", "LOADED" };
        StringBuilder columns = new StringBuilder();
        for (String field : fields)
            columns.append("UD_IPLUSER_").append(field).append(" VARCHAR2(4000), ");
        // The key, order and policy columns come first, then one text column per form field, then
        // the version, row-version and audit columns.
        XLTestDB.update("create table UD_IPLUSER (UD_IPLUSER_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                + columns + "UD_IPLUSER_VERSION NUMBER(19), UD_IPLUSER_ROWVER RAW(8), UD_IPLUSER_DATA_LEVEL NUMBER(19), UD_IPLUSER_CREATE DATE,"
                + " UD_IPLUSER_CREATEBY NUMBER(19), UD_IPLUSER_UPDATE DATE, UD_IPLUSER_UPDATEBY NUMBER(19))");
        XLTestDB.update("create sequence UD_IPLUSER_SEQ start with 1000");
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver) values (96010,"
                + " 'UD_IPLUSER', 'P', '0', '0', " + RV + ")");
        // Field keys are 96010 plus the index and display order is the index plus one, so DN gets
        // key 96010 at order 1 and LOADED key 96014 at order 5.
        for (int i = 0; i < fields.length; i++)
            XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length,"
                    + " sdc_version, sdc_order, sdc_rowver) values (?, 96010, ?, ?, 'TextField', 'String', 4000, 0, ?, " + RV + ")",
                    96010 + i, "UD_IPLUSER_" + fields[i], fields[i], i + 1);
        XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (96010, 'com.selmedor.xl.dataobj.tcUD_IPLUSER', " + RV + ")");
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                + " values (96010, 96010, 1, '1', '1', '1', " + RV + ")");
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_allow_multiple, obj_rowver) values"
                + " (96010, 'IPlanet User', 'Application', 'U', '1', '0', " + RV + ")");
        // Status keys are 96010 plus the index, so Provisioned, at index 3, gets 96013, the key
        // the mst row below uses.
        String[] statuses = { "Ready", "Waiting", "Provisioning", "Provisioned", "Revoked", "Enabled", "Disabled" };
        for (int i = 0; i < statuses.length; i++)
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, 96010, ?, " + RV + ")", 96010 + i,
                    statuses[i]);
        // pkg_obj_default '1' makes this the object's default provisioning process.
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_obj_default, pkg_rowver) values (96010,"
                + " 'IPlanet User', 'Provisioning', 96010, '1', " + RV + ")");
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_autosave, tos_rowver) values (96010, 96010,"
                + " 96010, '0', '0', " + RV + ")");
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, mil_rowver)"
                + " values (96010, 96010, 'System Validation', '0', '1', 0, " + RV + ")");
        // the task's completion marks the account provisioned
        XLTestDB.update("insert into mst (mil_key, sta_key, ost_key, mst_rowver) values (96010, 3, 96013, " + RV + ")");
    }

    /**
     * Drops the form's table and sequence, then deletes the instance rows, with task and user
     * links before orders. Definitions follow, each before the rows it refers to, so it can run
     * whether or not an earlier definition exists.
     */
    private static void removeIPlanetUser() throws Exception
    {
        XLTestDB.update("drop table if exists UD_IPLUSER");
        XLTestDB.update("drop sequence if exists UD_IPLUSER_SEQ");
        XLTestDB.update("delete from osi where orc_key in (select orc_key from orc where pkg_key = 96010)");
        XLTestDB.update("delete from oiu where orc_key in (select orc_key from orc where pkg_key = 96010)");
        XLTestDB.update("delete from obi where obj_key = 96010");
        XLTestDB.update("delete from orc where pkg_key = 96010");
        for (String row : new String[] { "mst where mil_key = 96010", "mil where tos_key = 96010", "tos where tos_key = 96010", "pkg where pkg_key = 96010",
                "ost where obj_key = 96010", "obj where obj_key = 96010", "sel where sel_key = 96010", "dob where dob_key = 96010",
                "sdc where sdk_key = 96010", "sdk where sdk_key = 96010" })
            XLTestDB.update("delete from " + row);
    }

    /** Sets the IT resource's time of the last check; gives the one it held. */
    private static String lastCheck(String value) throws Exception
    {
        // The same join both picks the value to read and selects the row to update: the svp row of
        // this IT resource's Last Check Time parameter.
        String where = " svp.spd_key = spd.spd_key and svp.svr_key = svr.svr_key and svr.svr_name = ? and spd.spd_field_name = 'Last Check Time'";
        // Read before the update, so the caller gets the value that the last task run left.
        String held = XLTestDB.query("select svp.svp_field_value from svp, spd, svr where" + where, serverName);
        XLTestDB.update("update svp set svp_field_value = ? where svp_key = (select svp.svp_key from svp, spd, svr where" + where + ")",
                value, serverName);
        return held;
    }

    /** A person of the directory: an active lborgperson of ou=People. */
    private static void person(String uid, String type, String number, String given, String sn, String manager) throws Exception
    {
        // Type, employee number and manager DN are the inputs the tasks act on. l supplies the
        // region, and lblivelogin supplies the login a new user gets, which is the prefix plus the
        // uid in upper case.
        dir.server.add("dn: uid=" + uid + ",ou=People," + IPlanetTestDirectory.ROOT, "objectClass: lborgperson", "uid: " + uid,
                "employeeType: " + type, "employeeNumber: " + number, "lbEmployeeStatus: A", "l: Americas", "ou: " + dir.prefix,
                "givenName: " + given, "sn: " + sn, "mail: " + uid + "@example.com", "lblivelogin: " + dir.prefix + uid.toUpperCase(),
                "manager: " + manager);
    }

    /** A user of the database, known by the employee number the directory gives. */
    private static void user(String number, String login, String lastName) throws Exception
    {
        // usr_fss holds the employee number the directory gives, which is how entries are matched
        // to users. The organization is found by its name, AM plus the prefix.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_fss, usr_first_name, usr_last_name, usr_status, usr_type, usr_emp_type,"
                + " usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, act_key, usr_rowver, usr_data_level,"
                + " usr_create, usr_createby, usr_update, usr_updateby) values (usr_seq.nextval, ?, ?, 'First', ?, 'Active', 'End-User',"
                + " 'E', '0', '0', 0, 0, (select act_key from act where act_name = ?), hextoraw('0000000000000000'), 0, SYSDATE, 1,"
                + " SYSDATE, 1)", login, number, lastName, "AM" + dir.prefix);
    }

    /** Defines a task as an administrator does: its TSK row and its Server attribute. */
    private static void define(String name, String className) throws Exception
    {
        // Takes the key from tsk_seq. The task is daily, inactive, with retry count 0, and its
        // first start lies a day ahead; the tests start it through run.
        long key = Long.parseLong(XLTestDB.query("select tsk_seq.nextval from dual"));
        XLTestDB.update("insert into tsk (tsk_key, tsk_name, tsk_classname, tsk_disable, tsk_start_time, tsk_freqtype,"
                + " tsk_interval, tsk_status, tsk_max_retries, tsk_retry_count) values (?, ?, ?, '0', ?, 'DAILY', '0',"
                + " 'INACTIVE', '3', 0)", key, name, className, new Timestamp(System.currentTimeMillis() + 24L * 3600 * 1000));
        // The Server attribute names the IT resource whose parameters the task reads and updates.
        XLTestDB.update("insert into tsa (tsa_key, tsk_key, tsa_name, tsa_value) values (tsa_seq.nextval, ?, 'Server', ?)",
                key, serverName);
    }

    /** Has the running engine execute the task now and waits until its run has ended. */
    private static void run(String name) throws Exception
    {
        // The engine is expected to report "INACTIVE 0" once the task's run has ended.
        assertEquals("INACTIVE 0", ScheduledTaskRun.run(name));
    }

    /** The web container's configuration of the servlet: its name, no init parameters. */
    private static class Config implements ServletConfig
    {
        public String getServletName()
        {
            return "SchedulerInitServlet";
        }

        public ServletContext getServletContext()
        {
            // No servlet context is given, so init is expected to start the scheduler without one.
            return null;
        }

        public String getInitParameter(String name)
        {
            return null;
        }

        public Enumeration<String> getInitParameterNames()
        {
            // An empty enumeration rather than null, so a caller that walks the parameter names
            // finds none.
            return Collections.enumeration(Collections.<String>emptyList());
        }
    }
}

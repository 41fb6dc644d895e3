/*
 * makeForm builds, through the API and direct SQL, a process form with two versions, a resource
 * object and a provisioning process that use it. For each status given it adds a user with a
 * process instance and a form row on version 0, and it keeps the form name and the instance keys
 * in fields. runTool writes the properties file from that form name, starts the tool under script
 * in a child JVM, types the answers on its console and returns everything the tool printed. Each
 * test reads the form rows back by instance key after the run, so makeForm must run before
 * runTool.
 */
package com.selmedor.xl.util.fvcutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The form version tool run as an administrator runs it: FVCUtil's main in a JVM of its own on a
 * terminal (the util-linux script command gives it one), with the properties file named by
 * -DXL.FvcProps, fed the user, password, log level, log file and thread count on its console. The
 * test makes a process form with a first and a second (active) version, a resource object whose
 * process uses it, and instances for three users: the provisioned ones are moved to the second
 * version with a constant and a copied field, the revoked one is left alone; read back through
 * tcFormInstanceOperationsIntf. A child field copied to the parent reaches only the parent of a user
 * with one child record. A log location that cannot be opened still lets the run go on. With a
 * wrong password nothing is moved.
 */
public class FVCUtilTest
{
    /**
     * The form's table name, UD_ followed by the generated name; runTool and the checks use it as
     * the prefix of every column name.
     */
    private String form;
    /**
     * The process instance (ORC) key of each user, in the order of the statuses passed to
     * makeForm; getProcessFormData reads a form row by this key.
     */
    private long[] instances;
    /** The log location typed on the console, in the run's folder ("" types the folder itself). */
    private String logName = "fvc.log";

    /** The form, its two versions, the resource object, and an instance for each status given. */
    private tcUtilityFactory makeForm(String... statuses) throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormDefinitionOperationsIntf forms = (tcFormDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
        // 36 to the power 7 is 78364164096, so the base-36 text has at most seven characters. For
        // example, a remainder of 35 gives Z and the name VZ.
        String name = "V" + Long.toString(System.nanoTime() % 78364164096L, 36).toUpperCase();
        // createForm is given the name alone, and the form's table is then found as UD_ plus that
        // name, the name every later statement uses.
        form = "UD_" + name;
        Map attributes = new HashMap();
        attributes.put("Structure Utility.Table Name", name);
        attributes.put("Structure Utility.Form Type", "Process");
        forms.createForm(attributes);
        Map filter = new HashMap();
        filter.put("Structure Utility.Table Name", form);
        tcResultSet found = forms.findForms(filter);
        found.goToRow(0);
        long formKey = found.getLongValue("Structure Utility.Key");
        // Version 0 gets the field Badge and is activated. createNewVersion then makes version 1,
        // named Second, which adds Region and Code and is activated in turn.
        forms.addFormField(formKey, 0, "Badge", "TextField", "String", 40, 1, "", "0", false);
        forms.activateFormVersion(formKey, 0);
        forms.createNewVersion(formKey, 0, "Second");
        forms.addFormField(formKey, 1, "Region", "TextField", "String", 40, 2, "", "0", false);
        forms.addFormField(formKey, 1, "Code", "TextField", "String", 40, 3, "", "0", false);
        forms.activateFormVersion(formKey, 1);

        // the form's table, its sequence and its system columns are made by the form's handlers
        long dobKey = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
        // A data object row named after the form's data object class, and a SEL row that lets the
        // group with key 1 insert, update and delete through it.
        XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, hextoraw('0000000000000000'))",
                dobKey, "com.selmedor.xl.dataobj.tc" + form);
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                + " values (sel_seq.nextval, ?, 1, '1', '1', '1', hextoraw('0000000000000000'))", dobKey);

        // the resource object and its provisioning process, which uses the form
        long objectKey = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                objectKey, form + " Resource");
        XLTestDB.update("insert into oug (obj_key, ugp_key, oug_write, oug_delete, oug_rowver) values (?, 1, '1', '1', hextoraw('0000000000000000'))",
                objectKey);
        long processKey = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_rowver) values (?, ?, 'Provisioning', ?, hextoraw('0000000000000000'))",
                processKey, form, objectKey);
        long tosKey = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        // TOS ties the provisioning process to the form by the form's key, and the System
        // Validation task below hangs off this TOS row.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_rowver) values (?, ?, ?, '0', hextoraw('0000000000000000'))",
                tosKey, processKey, formKey);
        long taskKey = Long.parseLong(XLTestDB.query("select mil_seq.nextval from dual"));
        XLTestDB.update("insert into mil (mil_key, mil_name, tos_key, mil_rowver) values (?, 'System Validation', ?, hextoraw('0000000000000000'))",
                taskKey, tosKey);

        // a user, the object's instance, its process instance and the form's row on version 0 for each status
        instances = new long[statuses.length];
        // Each user's login is the form name plus the index, so logins differ within a run and
        // across runs.
        for (int i = 0; i < statuses.length; i++)
        {
            long userKey = Long.parseLong(XLTestDB.query("select usr_seq.nextval from dual"));
            XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_rowver)"
                    + " values (?, ?, 'Form', 'User', 'Active', hextoraw('0000000000000000'))", userKey, form + "." + i);
            long objectInstanceKey = Long.parseLong(XLTestDB.query("select obi_seq.nextval from dual"));
            XLTestDB.update("insert into obi (obi_key, obj_key, obi_rowver) values (?, ?, hextoraw('0000000000000000'))",
                    objectInstanceKey, objectKey);
            long instanceKey = Long.parseLong(XLTestDB.query("select orc_seq.nextval from dual"));
            XLTestDB.update("insert into orc (orc_key, pkg_key, tos_key, usr_key, orc_status, orc_rowver) values (?, ?, ?, ?, 'C', hextoraw('0000000000000000'))",
                    instanceKey, processKey, tosKey, userKey);
            long scheduleKey = Long.parseLong(XLTestDB.query("select sch_seq.nextval from dual"));
            XLTestDB.update("insert into sch (sch_key, sch_status, sch_rowver) values (?, 'C', hextoraw('0000000000000000'))", scheduleKey);
            XLTestDB.update("insert into osi (sch_key, orc_key, mil_key, tos_key, pkg_key, osi_rowver) values (?, ?, ?, ?, ?, hextoraw('0000000000000000'))",
                    scheduleKey, instanceKey, taskKey, tosKey, processKey);
            long statusKey = Long.parseLong(XLTestDB.query("select ost_seq.nextval from dual"));
            // An OST row with the given status, which OIU then ties to this user's object instance
            // and process instance; the tests expect only the Provisioned instances to move.
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (?, ?, ?, hextoraw('0000000000000000'))",
                    statusKey, objectKey, statuses[i]);
            XLTestDB.update("insert into oiu (oiu_key, usr_key, obi_key, ost_key, orc_key, oiu_rowver) values (oiu_seq.nextval, ?, ?, ?, ?, hextoraw('0000000000000000'))",
                    userKey, objectInstanceKey, statusKey, instanceKey);
            // The form row on version 0, whose Badge is B- plus the index, for example B-1 for the
            // second user; the ParentParent mapping later copies it into Code.
            XLTestDB.update("insert into " + form + " (" + form + "_KEY, ORC_KEY, " + form + "_VERSION, " + form + "_BADGE, "
                    + form + "_ROWVER, " + form + "_UPDATE) values (" + form + "_SEQ.nextval, ?, 0, ?, hextoraw('0000000000000000'), sysdate)",
                    instanceKey, "B-" + i);
            // Kept by index, so the tests can tell each user's row apart.
            instances[i] = instanceKey;
        }
        return factory;
    }

    /** Runs FVCUtil's main on a terminal with the properties file, more mapping lines and the console input; its output. */
    private String runTool(String password, String... mappings) throws Exception
    {
        File folder = Files.createTempDirectory("fvc").toFile();
        File properties = new File(folder, "fvc.properties");
        // Semicolon-separated lines. ResourceObject and FormName name what makeForm built,
        // FromVersion and ToVersion the two version labels, the Parent line sets Region to the
        // constant EU, and the ParentParent line copies Badge into Code. The caller's mapping
        // lines are appended, each ending in its own newline.
        Files.write(properties.toPath(), ("ResourceObject;" + form + " Resource\n"
                + "FormName;" + form + "\n"
                + "FromVersion;Initial Version\n"
                + "ToVersion;Second\n"
                + "Parent;" + form + "_REGION;EU\n"
                + "ParentParent;" + form + "_BADGE;" + form + "_CODE\n" + String.join("", mappings)).getBytes(StandardCharsets.UTF_8));
        // Uses Surefire's test class path when it is set, and this JVM's class path otherwise.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> java = new ArrayList<String>();
        java.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        java.add("--add-exports");
        java.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
        // These three settings are copied from this JVM, so the child reads the same home and the
        // same key store and key alias.
        for (String setting : new String[] {"XL.HomeDir", "XL.Security.XLSymmetricProvider.KeyStore.Location",
                "XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias"})
            java.add("-D" + setting + "=" + System.getProperty(setting));
        java.add("-DXL.FvcProps=" + properties.getPath());
        java.add("-cp");
        java.add(classPath);
        java.add(FVCUtil.class.getName());
        StringBuilder command = new StringBuilder();
        // script takes the command as a single shell string, so each word is wrapped in single
        // quotes and each quote inside a word becomes '\''; for example, it's becomes 'it'\''s'.
        for (String word : java)
            command.append(command.length() == 0 ? "" : " ").append("'").append(word.replace("'", "'\\''")).append("'");

        // script -q -e -c runs the command quietly on a new pseudo-terminal, returns the command's
        // exit status and writes its typescript to /dev/null. The tool's console reads come from
        // that terminal, which the test feeds through the process input.
        Process tool = new ProcessBuilder("script", "-qec", command.toString(), "/dev/null").redirectErrorStream(true).start();
        OutputStream console = tool.getOutputStream();
        // The answers in the order the tool asks for them: user, password, log level DEBUG, log
        // file path, and 1 thread. All of it is written at once, before any output is read.
        console.write(("XELSYSADM\n" + password + "\nDEBUG\n" + new File(folder, logName).getPath() + "\n1\n").getBytes(StandardCharsets.UTF_8));
        console.flush();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = tool.getInputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream ends, which happens when the terminal closes at the child's exit.
        // Draining the output before waitFor also keeps a full pipe from stalling the child.
        for (int n; (n = in.read(buffer)) > 0;)
            output.write(buffer, 0, n);
        // Only checks that the tool ended within two minutes; the exit status is not used, and
        // callers judge the run by the output and the database.
        assertTrue("the tool ended", tool.waitFor(120, TimeUnit.SECONDS));
        console.close();
        String printed = output.toString("UTF-8");
        System.out.println(printed);
        // With logName empty this is the folder itself, which is not a file, so nothing is
        // printed.
        File log = new File(folder, logName);
        if (log.isFile())
            System.out.println(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        return printed;
    }

    @Test
    public void theProvisionedInstancesMoveToTheNewVersion() throws Exception
    {
        // Two provisioned users and one revoked user.
        tcUtilityFactory factory = makeForm("Provisioned", "Provisioned", "Revoked");
        try
        {
            String printed = runTool(XLTestAPI.PASSWORD);
            assertTrue(printed.contains("Login succeeded"));

            tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
            for (int i = 0; i < instances.length; i++)
            {
                tcResultSet read = formData.getProcessFormData(instances[i]);
                read.goToRow(0);
                System.out.println("instance " + instances[i] + ": version " + read.getStringValue(form + "_VERSION")
                        + ", badge " + read.getStringValue(form + "_BADGE"));
                // The first two instances are provisioned: they end on version 1, with Region set
                // to the constant EU and Code copied from their Badge, B-0 or B-1. The revoked
                // third instance stays on version 0.
                if (i < 2)
                {
                    System.out.println("  region " + read.getStringValue(form + "_REGION") + ", code " + read.getStringValue(form + "_CODE"));
                    assertEquals(1, read.getIntValue(form + "_VERSION"));
                    assertEquals("EU", read.getStringValue(form + "_REGION"));
                    assertEquals("B-" + i, read.getStringValue(form + "_CODE"));
                } else
                    assertEquals(0, read.getIntValue(form + "_VERSION"));
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aChildFieldGoesOnlyToTheParentOfItsOwnUser() throws Exception
    {
        tcUtilityFactory factory = makeForm("Provisioned", "Provisioned");
        try
        {
            // a child form of the first version: one phone for the first user, two for the second
            tcFormDefinitionOperationsIntf forms = (tcFormDefinitionOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
            // Named by the same rule as the parent but with the prefix P; createForm again gets
            // the name without UD_.
            String child = "UD_P" + Long.toString(System.nanoTime() % 78364164096L, 36).toUpperCase();
            Map attributes = new HashMap();
            attributes.put("Structure Utility.Table Name", child.substring(3));
            attributes.put("Structure Utility.Form Type", "Process");
            forms.createForm(attributes);
            Map filter = new HashMap();
            filter.put("Structure Utility.Table Name", child);
            tcResultSet found = forms.findForms(filter);
            found.goToRow(0);
            long childKey = found.getLongValue("Structure Utility.Key");
            forms.addFormField(childKey, 0, "Phone", "TextField", "String", 40, 1, "", "0", false);
            forms.activateFormVersion(childKey, 0);
            filter.put("Structure Utility.Table Name", form);
            found = forms.findForms(filter);
            found.goToRow(0);
            // SDH links version 0 of the parent form to version 0 of the child, which makes the
            // child a child form of the first version.
            XLTestDB.update("insert into sdh (sdh_parent_key, sdh_parent_version, sdh_child_key, sdh_child_version, sdh_rowver)"
                    + " values (?, 0, ?, 0, hextoraw('0000000000000000'))", found.getLongValue("Structure Utility.Key"), childKey);
            // Phone 555-0 goes to the first instance, and 555-1 and 555-2 both go to the second,
            // because i of 0 picks index 0 and every other i picks index 1.
            String[] phones = {"555-0", "555-1", "555-2"};
            for (int i = 0; i < phones.length; i++)
                XLTestDB.update("insert into " + child + " (" + child + "_KEY, ORC_KEY, " + child + "_VERSION, " + child + "_PHONE, "
                        + child + "_ROWVER) values (" + child + "_SEQ.nextval, ?, 0, ?, hextoraw('0000000000000000'))",
                        instances[i == 0 ? 0 : 1], phones[i]);

            // The ChildParent line copies the child's Phone into the parent's Region, alongside
            // the Parent line's constant EU.
            runTool(XLTestAPI.PASSWORD, "ChildParent;" + child + "_PHONE;" + form + "_REGION\n");

            tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
            for (int i = 0; i < 2; i++)
            {
                tcResultSet read = formData.getProcessFormData(instances[i]);
                read.goToRow(0);
                System.out.println("instance " + instances[i] + ": version " + read.getStringValue(form + "_VERSION")
                        + ", region " + read.getStringValue(form + "_REGION"));
                assertEquals(1, read.getIntValue(form + "_VERSION"));
                // The first user, who has one child row, gets 555-0; the second user, who has two,
                // keeps EU from the Parent line.
                assertEquals(i == 0 ? "555-0" : "EU", read.getStringValue(form + "_REGION"));
            }
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aLogLocationThatCannotBeOpenedStillMovesTheInstances() throws Exception
    {
        tcUtilityFactory factory = makeForm("Provisioned");
        try
        {
            // An empty name makes the log path the run's folder, which cannot be opened as a log
            // file. JUnit creates a new instance for each test, so this change does not reach the
            // other tests.
            logName = "";
            assertTrue(runTool(XLTestAPI.PASSWORD).contains("Login succeeded"));

            tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
            tcResultSet read = formData.getProcessFormData(instances[0]);
            read.goToRow(0);
            assertEquals(1, read.getIntValue(form + "_VERSION"));
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void aWrongPasswordMovesNothing() throws Exception
    {
        tcUtilityFactory factory = makeForm("Provisioned");
        try
        {
            // A password other than XLTestAPI.PASSWORD.
            String printed = runTool("Xel-Admin-41");
            // A refused login prints no Login succeeded line.
            assertFalse(printed.contains("Login succeeded"));

            tcFormInstanceOperationsIntf formData = (tcFormInstanceOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf");
            tcResultSet read = formData.getProcessFormData(instances[0]);
            read.goToRow(0);
            // The row stays on version 0.
            assertEquals(0, read.getIntValue(form + "_VERSION"));
        } finally
        {
            factory.close();
        }
    }
}

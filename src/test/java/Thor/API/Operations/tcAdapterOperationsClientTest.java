/*
 * Runs adapters from their definition rows through compilation to execution. The helpers adapter
 * and utilityAdapter write an adapter's rows the way the Adapter Factory would: event handler
 * (EVT), adapter (ADP), variables (ADV), tasks (ADT) with their operands (ADL), and for a utility
 * task its method (ADJ), parameters (ATP) and parameter mappings (ADM). Each test attaches the
 * adapter to a process task, a form field rule or a data object event, calls compileAdapter
 * through the API, then triggers the adapter by creating or provisioning a user. Compilation must
 * come before the triggering call, because the adapter runs from the class its build stored.
 * Resources, forms and users come from static helpers in tcUserOperationsClientTest, and results
 * are read straight from the tables with XLTestDB. One test instead calls the adapter utility
 * class directly on a database opened in direct mode.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcNoAdapterException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.vo.workflow.AdapterMapping;
import com.selmedor.xl.vo.workflow.TaskDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;
import com.selmedor.xl.util.XLTestDB;

import java.util.Iterator;

import org.junit.Test;

/**
 * The adapter API as a caller uses it: compileAdapter on an adapter defined in ADP with its return
 * variable (ADV) and one task setting it (ADT, its operands in ADL) saves the adapter with its build
 * flag set; the save generates the Java source into the adapter directory, compiles it with javac
 * in a separate process and stores the class in ADP.
 */
public class tcAdapterOperationsClientTest
{
    /**
     * compileAdapter looks up the adapter by this name; the ADP, ADV, ADT and ADL rows below all
     * use the fixed key 7601 and refer to one another through it.
     */
    private static final String ADAPTER = "tcAdapterOperationsClientTest Greeter";

    @Test
    public void anAdapterIsCompiledAndAnUnknownOneIsRefused() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_status,"
                + " adp_disabled, adp_data_level, adp_rowver) values (7601, ?, 'T', '0', '0', 'Uncompiled', '0', 0,"
                + " hextoraw('0000000000000000'))", ADAPTER);
        // The return variable 7601 is the left operand of the task's single ADL row, and the
        // literal String hello is the right one.
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_final, adv_map_to, adv_data_level,"
                + " adv_rowver) values (7601, 7601, 'Adapter return value', 'String', '0', 'USED', 0, hextoraw('0000000000000000'))");
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level,"
                + " adt_rowver) values (7601, 7601, 'Set return value', 'SETVAR_TASK', 1, 0, hextoraw('0000000000000000'))");
        XLTestDB.update("insert into adl (adl_key, adt_key, adl_left_type, adl_left_adv_key, adl_right_type,"
                + " adl_right_qualifier, adl_right_value, adl_data_level, adl_rowver) values (7601, 7601, 'Variable',"
                + " 7601, 'Literal', 'String', 'hello', 0, hextoraw('0000000000000000'))");
        tcAdapterOperationsIntf adapters =
                (tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf");
        try
        {
            // Compiles by name; after this the ADP row is expected to show status OK and a stored
            // adp_class.
            adapters.compileAdapter(ADAPTER);
            String status = XLTestDB.query("select adp_status from adp where adp_key = 7601");
            // In SQL, length() of a NULL adp_class is NULL, so the assertNotNull below depends on
            // a class having been stored.
            String classBytes = XLTestDB.query("select length(adp_class) from adp where adp_key = 7601");
            System.out.println("status: " + status + ", build flag: "
                    + XLTestDB.query("select adp_build from adp where adp_key = 7601")
                    + ", compiled class stored: " + classBytes + " bytes");
            assertEquals("OK", status);
            assertNotNull(classBytes);

            try
            {
                // No ADP row has this name, so tcNoAdapterException must be thrown and nothing is
                // compiled.
                adapters.compileAdapter("tcAdapterOperationsClientTest Nobody");
                fail("an adapter that does not exist was compiled");
            } catch (tcNoAdapterException e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName());
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * An SQL fragment placed into each insert's text for the rowver column, rather than passed as
     * a bind parameter.
     */
    private static final String ROWVER = "hextoraw('0000000000000000')";

    /**
     * A process-task adapter whose return value is set from its variable Badge is compiled by the
     * server and attached to a task of a resource's process, its variables mapped through the process
     * definition API, Badge read from the process form's BADGE and the return value written to its
     * HOLDER: the resource provisioned to a user through the API
     * runs the adapter from the class its build stored, so HOLDER gets the badge and the task completes.
     */
    @Test
    public void aCompiledProcessTaskAdapterRunsWhenItsResourceIsProvisioned() throws Exception
    {
        String name = "AdpTest Copy Badge";
        // Type T with the schedule item handler package makes a process-task adapter; the helper
        // gives it the variables Badge and Adapter return value.
        long adapter = adapter(name, "T", "com.selmedor.xl.adapterGlue.ScheduleItemEvents");
        // The helper draws ADV keys from adv_seq and returns only the adapter key, so the
        // variables are found again by name. badge then selects which mapping reads the BADGE
        // column.
        long badge = Long.parseLong(XLTestDB.query("select adv_key from adv where adp_key = ? and adv_name = 'Badge'", adapter));
        long returned = Long.parseLong(XLTestDB.query("select adv_key from adv where adp_key = ? and adv_name = 'Adapter return value'", adapter));
        // The form name that is returned also prefixes its column names, as in form + _HOLDER and
        // the select of form_holder below.
        String form = tcUserOperationsClientTest.form("UD_A");
        long objectKey = tcUserOperationsClientTest.resource("ADPTEST Badge Resource", form);
        // The task key is drawn first so that its schedule item can be found by mil_key after
        // provisioning.
        long task = Long.parseLong(XLTestDB.query("select mil_seq.nextval from dual"));
        // The task is joined to the resource's process through PKG.obj_key and takes the adapter's
        // evt_key, which attaches the adapter to this task.
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, evt_key,"
                + " mil_rowver) select ?, tos.tos_key, 'Copy Badge', '0', '1', 1, adp.evt_key, " + ROWVER + " from tos, pkg, adp"
                + " where tos.pkg_key = pkg.pkg_key and pkg.obj_key = ? and adp.adp_key = ?", task, objectKey, adapter);
        // Grants group key 1 write and delete rights on the resource's process through PUG, before
        // that process definition is changed through the API.
        XLTestDB.update("insert into pug (pkg_key, ugp_key, pug_write, pug_delete, pug_data_level, pug_rowver) select pkg_key, 1, '1',"
                + " '1', 0, " + ROWVER + " from pkg where obj_key = ?", objectKey);

        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcWorkflowDefinitionOperationsIntf workflows = (tcWorkflowDefinitionOperationsIntf)
                    factory.getUtility("Thor.API.Operations.tcWorkflowDefinitionOperationsIntf");
            // The process definition is requested with the same name that was passed to the
            // resource helper.
            WorkflowDefinition process = workflows.getWorkflowDefinition("ADPTEST Badge Resource");
            TaskDefinition copy = process.getTask("Copy Badge");
            // Every adapter variable mapping of Copy Badge is mapped to Process Data. The one
            // whose key equals Badge's reads the BADGE column; every other one, here only the
            // return value, writes HOLDER.
            for (Iterator i = copy.getTaskAdapterMappings().iterator(); i.hasNext();)
            {
                AdapterMapping mapping = (AdapterMapping) i.next();
                mapping.setMapTo("Process Data");
                mapping.setValue(form + (mapping.getAdapterVariableKey().equals(String.valueOf(badge)) ? "_BADGE" : "_HOLDER"));
                mapping.setMapped(true);
            }
            copy.setUpdateAction(1);
            workflows.updateWorkflow(process);
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // The new user's key drives both the provisioning and every lookup that follows.
            long userKey = users.createUser(tcUserOperationsClientTest.user("ADPTEST.BADGE"));
            users.provisionObject(userKey, objectKey);

            // OIU links the user to the provisioned instance, and its ORC key then finds both the
            // form row and the schedule item of Copy Badge.
            String orc = XLTestDB.query("select orc_key from oiu where usr_key = ?", userKey);
            String holder = XLTestDB.query("select " + form + "_holder from " + form + " where orc_key = ?", orc);
            // The schedule item is found through OSI by instance and task key; the assertion below
            // expects status C on it.
            String status = XLTestDB.query("select sch_status from sch, osi where sch.sch_key = osi.sch_key and osi.orc_key = ?"
                    + " and osi.mil_key = ?", orc, task);
            System.out.println("adapter " + name + " (" + XLTestDB.query("select adp_status from adp where adp_key = ?", adapter)
                    + ") on provisioning: " + form + "_HOLDER = " + holder + ", task Copy Badge " + status);
            // HOLDER is expected to hold the BADGE value of the form row, B-0001, which the
            // adapter's set task copies from Badge to its return value.
            assertEquals("B-0001", holder);
            assertEquals("C", status);
        } finally
        {
            factory.close();
        }
    }

    /**
     * The same adapter attached to a task with its variables left unmapped: provisioning its resource
     * reports the adapter's incomplete mapping in the seeded text and is refused.
     */
    @Test
    public void anUnmappedAdapterVariableIsReportedWhenItsResourceIsProvisioned() throws Exception
    {
        String name = "AdpTest Unmapped Badge";
        // Same helper, type and handler package as in the mapped test.
        long adapter = adapter(name, "T", "com.selmedor.xl.adapterGlue.ScheduleItemEvents");
        long objectKey = tcUserOperationsClientTest.resource("ADPTEST Unmapped Resource", tcUserOperationsClientTest.form("UD_M"));
        // Same task insert as in the mapped test, but the workflow is never updated here, so the
        // task's adapter variables stay unmapped.
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, evt_key,"
                + " mil_rowver) select mil_seq.nextval, tos.tos_key, 'Copy Badge', '0', '1', 1, adp.evt_key, " + ROWVER
                + " from tos, pkg, adp where tos.pkg_key = pkg.pkg_key and pkg.obj_key = ? and adp.adp_key = ?", objectKey, adapter);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            long userKey = users.createUser(tcUserOperationsClientTest.user("ADPTEST.UNMAPPED"));
            try
            {
                // Any exception type is accepted; only the message, which names the adapter and
                // the task, is asserted.
                users.provisionObject(userKey, objectKey);
                fail("a resource whose task's adapter has unmapped variables was provisioned");
            } catch (Exception e)
            {
                System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                assertEquals("The adapter " + name + " of the provisioning task Copy Badge has variables that are not mapped.",
                        e.getMessage());
            }
        } finally
        {
            factory.close();
        }
    }

    /**
     * A pre-populate adapter compiled by the server (a rule generator), attached to the process form's HOLDER under the
     * rule Default with its variable Badge a literal: the resource provisioned to a user through the API makes its form
     * row with HOLDER filled from the class the adapter's build stored.
     */
    @Test
    public void aCompiledPrePopulateAdapterFillsItsFieldWhenTheFormRowIsMade() throws Exception
    {
        String name = "AdpTest Prepop Holder";
        // Type P with the rule generator package makes a pre-populate adapter.
        long adapter = adapter(name, "P", "com.selmedor.xl.dataobj.rulegenerators");
        String form = tcUserOperationsClientTest.form("UD_P");
        long objectKey = tcUserOperationsClientTest.resource("ADPTEST Prepop Resource", form);
        // The SRE row attaches the adapter's handler to the HOLDER column of the form whose
        // sdk_name matches, with rul_key 1 and order 1.
        long rule = Long.parseLong(XLTestDB.query("select sre_seq.nextval from dual"));
        XLTestDB.update("insert into sre (sre_key, sdk_key, sre_sdc_name, evt_key, rul_key, sre_order, sre_rowver) select ?, sdk.sdk_key,"
                + " ?, adp.evt_key, 1, 1, " + ROWVER + " from sdk, adp where sdk.sdk_name = ? and adp.adp_key = ?", rule, form + "_HOLDER",
                form, adapter);
        // RAV gives Badge the literal P-0042. The adapter copies Badge into its return value,
        // which fills HOLDER, so that is the value asserted below.
        XLTestDB.update("insert into rav (sre_key, adv_key, rav_map_to, rav_map_qualifier, rav_map_value, rav_rowver) select ?, adv_key,"
                + " 'Literal', 'String', 'P-0042', " + ROWVER + " from adv where adp_key = ? and adv_name = 'Badge'", rule, adapter);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            long userKey = users.createUser(tcUserOperationsClientTest.user("ADPTEST.PREPOP"));
            users.provisionObject(userKey, objectKey);
            // The scalar subquery finds the user's instance; it only works while the user holds a
            // single instance.
            String holder = XLTestDB.query("select " + form + "_holder from " + form + " where orc_key = (select orc_key from oiu"
                    + " where usr_key = ?)", userKey);
            System.out.println("pre-populate adapter " + name + " (" + XLTestDB.query("select adp_status from adp where adp_key = ?",
                    adapter) + ") on provisioning: " + form + "_HOLDER = " + holder);
            assertEquals("P-0042", holder);
        } finally
        {
            factory.close();
        }
    }

    /**
     * An entity adapter compiled by the server and attached to the user data object before insert, its
     * variable Badge a literal and its return value mapped to the user's middle name: a user created
     * through the API gets the middle name from the class the adapter's build stored.
     */
    @Test
    public void aCompiledEntityAdapterRunsWhenAUserIsCreated() throws Exception
    {
        String name = "AdpTest Middle Name";
        // Type E with the adapterGlue package makes an entity adapter.
        long adapter = adapter(name, "E", "com.selmedor.xl.adapterGlue");
        // The helper made the handler fire on post insert and post update; this update leaves only
        // pre insert switched on.
        XLTestDB.update("update evt set evt_pre_insert = '1', evt_post_insert = '0', evt_post_update = '0'"
                + " where evt_key = (select evt_key from adp where adp_key = ?)", adapter);
        // DVT attaches the handler to the user data object (tcUSR) with pre-insert sequence 99.
        XLTestDB.update("insert into dvt (dvt_key, dob_key, evt_key, dvt_pre_insert_sequence, dvt_rowver) select dvt_seq.nextval,"
                + " dob.dob_key, adp.evt_key, 99, " + ROWVER + " from dob, adp where dob.dob_name = 'com.selmedor.xl.dataobj.tcUSR'"
                + " and adp.adp_key = ?", adapter);
        // Badge gets the literal Q., and the next insert maps the return value to the
        // usr_middle_name entity field, so the new user is expected to have the middle name Q.
        XLTestDB.update("insert into dav (dob_key, adv_key, dav_map_to, dav_map_qualifier, dav_map_value, dav_rowver) select dob.dob_key,"
                + " adv.adv_key, 'Literal', 'String', 'Q.', " + ROWVER + " from dob, adv where dob.dob_name = 'com.selmedor.xl.dataobj.tcUSR'"
                + " and adv.adp_key = ? and adv.adv_name = 'Badge'", adapter);
        XLTestDB.update("insert into dav (dob_key, adv_key, dav_map_to, dav_map_qualifier, dav_rowver) select dob.dob_key, adv.adv_key,"
                + " 'Entity Field', 'usr_middle_name', " + ROWVER + " from dob, adv where dob.dob_name = 'com.selmedor.xl.dataobj.tcUSR'"
                + " and adv.adp_key = ? and adv.adv_name = 'Adapter return value'", adapter);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            long userKey = ((tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf"))
                    .createUser(tcUserOperationsClientTest.user("ADPTEST.MIDDLE"));
            String middle = XLTestDB.query("select usr_middle_name from usr where usr_key = ?", userKey);
            System.out.println("entity adapter " + name + " on user creation: middle name " + middle);
            assertEquals("Q.", middle);
        } finally
        {
            // The DVT row is deleted before closing, so the handler is no longer attached to user
            // creation for later tests; the ADP, EVT and DAV rows stay.
            XLTestDB.update("delete from dvt where evt_key = (select evt_key from adp where adp_key = ?)", adapter);
            factory.close();
        }
    }

    /**
     * A process-task adapter whose utility task calls tcUtilXellerateOperations.updateITAssetProperty
     * (its data object and database references, the IT resource, its parameter and the new value) runs
     * on provisioning, inside the server call with no client session: the IT resource parameter (of an
     * IT resource its administrators, SYSTEM ADMINISTRATORS, may change) gets the new value.
     */
    @Test
    public void anAdapterUtilityTaskUpdatesAnITResourceParameterOnProvisioning() throws Exception
    {
        String name = "AdpTest Move Container";
        // Seeds an IT resource type (SVD) with one parameter, Container (SPD), a resource
        // adptest-dir of that type (SVR), and its Container value East (SVP); the SVP key is kept
        // so the value can be read back.
        long type = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_rowver) values (?, 'ADPTEST Directory', " + ROWVER + ")", type);
        long field = Long.parseLong(XLTestDB.query("select spd_seq.nextval from dual"));
        XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_rowver) values (?, ?, 'Container', " + ROWVER + ")",
                field, type);
        long server = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svd_key, svr_name, svr_rowver) values (?, ?, 'adptest-dir', " + ROWVER + ")",
                server, type);
        // SUG grants group key 1 write and delete rights on adptest-dir.
        XLTestDB.update("insert into sug (svr_key, ugp_key, sug_write, sug_delete, sug_rowver) values (?, 1, '1', '1', " + ROWVER + ")",
                server);
        long value = Long.parseLong(XLTestDB.query("select svp_seq.nextval from dual"));
        XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_rowver) values (?, ?, ?, 'East', "
                + ROWVER + ")", value, server, field);
        // Each row is one input parameter in the order the method takes it: Java type, map to,
        // qualifier, value. The two Adapter References rows have no value because their qualifier
        // names the reference; the three literals give the resource, the parameter and the new
        // value West.
        String[][] parameters = {
            { "com.selmedor.xl.server.tcOrbServerObject", "Adapter References", "Data Object Reference", null },
            { "com.selmedor.xl.dataaccess.tcDataProvider", "Adapter References", "Database Reference", null },
            { "String", "Literal", "String", "adptest-dir" },
            { "String", "Literal", "String", "Container" },
            { "String", "Literal", "String", "West" } };
        // Writes the adapter, attaches it to a task named updateITAssetProperty on a new resource,
        // and returns that resource's key.
        long objectKey = utilityAdapter(name, "updateITAssetProperty", parameters, "ADPTEST Container Resource");
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            System.out.println("adapter " + name + ": " + XLTestDB.query("select adp_status from adp where adp_name = ?", name));
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // Provisioning a new user to the resource runs the task and with it the adapter; the
            // user's key is not needed afterwards.
            users.provisionObject(users.createUser(tcUserOperationsClientTest.user("ADPTEST.CONTAINER")), objectKey);
            String container = XLTestDB.query("select svp_field_value from svp where svp_key = ?", value);
            System.out.println("IT resource adptest-dir after provisioning: Container = " + container);
            // The same SVP row that held East must now hold West.
            assertEquals("West", container);
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void anITResourceWhoseNameHasAnApostropheIsFound() throws Exception
    {
        long type = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_rowver) values (?, 'ADPTEST Share', " + ROWVER + ")", type);
        long field = Long.parseLong(XLTestDB.query("select spd_seq.nextval from dual"));
        XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_rowver) values (?, ?, 'Host', " + ROWVER + ")",
                field, type);
        long server = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        // SQL writes an apostrophe inside a literal as two, so the stored name has one apostrophe,
        // exactly as the Java calls below pass it.
        XLTestDB.update("insert into svr (svr_key, svd_key, svr_name, svr_rowver) values (?, ?, 'Dana''s files', " + ROWVER + ")",
                server, type);
        XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_rowver) values (svp_seq.nextval, ?, ?,"
                + " 'files.example.com', " + ROWVER + ")", server, field);
        // The utility calls below run in this JVM with no API factory; this call is paired with
        // DirectDB.clear() in finally so it is undone even when an assertion fails.
        com.selmedor.xl.util.DirectDB.useDirectDB();
        try
        {
            // The static utility methods take this database object, built on a context for the
            // administrator login.
            com.selmedor.xl.dataobj.tcDataBase db = new com.selmedor.xl.dataobj.tcDataBase(
                    new com.selmedor.xl.dataobj.util.XLEJBContext("XELSYSADM"));
            // Looked up by type name and resource name; the key comes back as a String, hence the
            // comparison with String.valueOf(server).
            String key = com.selmedor.xl.util.adapters.tcUtilXellerateOperations.getITAssetKey(db, "ADPTEST Share", "Dana's files");
            // The properties are keyed by parameter field name, so Host gives the value seeded
            // above.
            java.util.Hashtable properties = com.selmedor.xl.util.adapters.tcUtilXellerateOperations.getITAssetProperties(db,
                    "Dana's files");
            System.out.println("IT resource Dana's files: key " + key + ", properties " + properties);
            assertEquals(String.valueOf(server), key);
            assertEquals("files.example.com", properties.get("Host"));
        } finally
        {
            com.selmedor.xl.util.DirectDB.clear();
        }
    }

    /**
     * A process-task adapter whose utility task calls tcUtilXellerateOperations.orderProcessForUser (its database
     * reference, the process of a resource the user holds, whose form saves itself, and the user's key) runs on
     * provisioning: the process ordered again for the user gets its form row with its default, and the user's
     * instance of that resource its new process.
     */
    @Test
    public void anAdapterUtilityTaskOrdersAProcessWithAFormForAUser() throws Exception
    {
        // The resource the adapter will order again, together with its form.
        String form = tcUserOperationsClientTest.form("UD_O");
        long ordered = tcUserOperationsClientTest.resource("ADPTEST Ordered Resource", form);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            long userKey = users.createUser(tcUserOperationsClientTest.user("ADPTEST.ORDER"));
            // The user is provisioned once before the adapter exists, so they already hold this
            // resource when orderProcessForUser runs, and its form gets its first row.
            users.provisionObject(userKey, ordered);
            String name = "AdpTest Order Process";
            // The parameters are the database reference, the resource name and the user's key as a
            // String literal. The key is only known after createUser, which is why the adapter is
            // built here.
            long objectKey = utilityAdapter(name, "orderProcessForUser", new String[][] {
                { "com.selmedor.xl.dataaccess.tcDataProvider", "Adapter References", "Database Reference", null },
                { "String", "Literal", "String", "ADPTEST Ordered Resource" },
                { "String", "Literal", "String", String.valueOf(userKey) } }, "ADPTEST Ordering Resource");
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            users.provisionObject(userKey, objectKey);
            // The user's single instance of the ordered resource, found through OBI; once the new
            // process is ordered it points at that process, so the form row read below is the new
            // one.
            String orc = XLTestDB.query("select oiu.orc_key from oiu, obi where oiu.obi_key = obi.obi_key and obi.obj_key = ?"
                    + " and oiu.usr_key = ?", ordered, userKey);
            String badge = XLTestDB.query("select " + form + "_badge from " + form + " where orc_key = ?", orc);
            System.out.println("process ordered by the adapter: ORC " + orc + ", form rows " + XLTestDB.query("select count(*) from "
                    + form) + ", its " + form + "_BADGE = " + badge);
            // Two form rows are expected, one from the first provisioning and one for the process
            // the adapter ordered; the new row must carry the default B-0001.
            assertEquals("2", XLTestDB.query("select count(*) from " + form));
            assertEquals("B-0001", badge);
        } finally
        {
            factory.close();
        }
    }

    @Test
    public void anAdapterUtilityTaskOrdersAProcessForAUserWhoHoldsNoneOfItsResource() throws Exception
    {
        // The resource is created but never provisioned, so the user holds none of it when the
        // adapter orders its process.
        String form = tcUserOperationsClientTest.form("UD_N");
        tcUserOperationsClientTest.resource("ADPTEST Unheld Resource", form);
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users = (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            long userKey = users.createUser(tcUserOperationsClientTest.user("ADPTEST.UNHELD"));
            String name = "AdpTest Order Unheld Process";
            long objectKey = utilityAdapter(name, "orderProcessForUser", new String[][] {
                { "com.selmedor.xl.dataaccess.tcDataProvider", "Adapter References", "Database Reference", null },
                { "String", "Literal", "String", "ADPTEST Unheld Resource" },
                { "String", "Literal", "String", String.valueOf(userKey) } }, "ADPTEST Ordering Unheld");
            ((tcAdapterOperationsIntf) factory.getUtility("Thor.API.Operations.tcAdapterOperationsIntf")).compileAdapter(name);
            users.provisionObject(userKey, objectKey);
            // With no OIU row to follow, the form row is found through ORC and PKG by the process
            // name and the user's key.
            String badge = XLTestDB.query("select f." + form + "_badge from " + form + " f, orc, pkg where f.orc_key = orc.orc_key"
                    + " and orc.pkg_key = pkg.pkg_key and pkg.pkg_name = 'ADPTEST Unheld Resource' and orc.usr_key = ?", userKey);
            System.out.println("process ordered by the adapter for a user holding none of its resource: " + form + "_BADGE = " + badge);
            assertEquals("B-0001", badge);
        } finally
        {
            factory.close();
        }
    }

    /**
     * A process-task adapter, as the Adapter Factory saves it, whose utility task calls the method of
     * tcUtilXellerateOperations given with the parameters given (type, map to, qualifier, value) and then sets its
     * return value, attached to the task of that method's name of a new resource of the name given, its response
     * completing the task; gives the resource's key.
     */
    static long utilityAdapter(String name, String method, String[][] parameters, String resource) throws Exception
    {
        // Keys are drawn from the sequences first so that the rows inserted later can refer to
        // them.
        long adapter = Long.parseLong(XLTestDB.query("select adp_seq.nextval from dual"));
        long handler = Long.parseLong(XLTestDB.query("select evt_seq.nextval from dual"));
        // The handler is named adp followed by the name in upper case without spaces; AdpTest
        // Order Process, for example, gives adpADPTESTORDERPROCESS. It fires on post insert and
        // post update.
        XLTestDB.update("insert into evt (evt_key, evt_name, evt_package, evt_post_insert, evt_post_update, evt_rowver) values"
                + " (?, ?, 'com.selmedor.xl.adapterGlue.ScheduleItemEvents', '1', '1', " + ROWVER + ")", handler,
                "adp" + name.toUpperCase().replace(" ", ""));
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_status, adp_disabled,"
                + " adp_data_level, evt_key, adp_rowver) values (?, ?, 'T', '0', '0', 'Uncompiled', '0', 0, ?, " + ROWVER + ")",
                adapter, name, handler);
        long returned = Long.parseLong(XLTestDB.query("select adv_seq.nextval from dual"));
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_final, adv_map_to, adv_data_level, adv_rowver)"
                + " values (?, ?, 'Adapter return value', 'String', '0', 'USED', 0, " + ROWVER + ")", returned, adapter);
        long utility = Long.parseLong(XLTestDB.query("select adt_seq.nextval from dual"));
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level, adt_rowver)"
                + " values (?, ?, ?, 'UTILITY', 1, 0, " + ROWVER + ")", utility, adapter, method);
        // ADJ names the class and method that the UTILITY task calls; the method name is used as
        // its display name too.
        XLTestDB.update("insert into adj (adj_key, adt_key, adj_api_name, adj_method, adj_method_display, adj_persist, adj_inst_name,"
                + " adj_jar_file, adj_rowver) values (adj_seq.nextval, ?, 'com.selmedor.xl.util.adapters.tcUtilXellerateOperations',"
                + " ?, ?, '0', ' ', ' ', " + ROWVER + ")", utility, method, method);
        // Adds one ATP input per row of parameters, numbered from 1 in array order, each with one
        // ADM mapping; a null value in the fourth column is inserted as is.
        for (int i = 0; i < parameters.length; i++)
        {
            long parameter = Long.parseLong(XLTestDB.query("select atp_seq.nextval from dual"));
            XLTestDB.update("insert into atp (atp_key, adt_key, atp_java_method_type, atp_in_out_flag, atp_sequence, atp_type, atp_rowver)"
                    + " values (?, ?, 'method', 'Input', ?, ?, " + ROWVER + ")", parameter, utility, i + 1, parameters[i][0]);
            XLTestDB.update("insert into adm (adm_key, atp_key, adm_map_to, adm_map_qualifier, adm_map_value, adm_rowver) values"
                    + " (adm_seq.nextval, ?, ?, ?, ?, " + ROWVER + ")", parameter, parameters[i][1], parameters[i][2], parameters[i][3]);
        }
        // A second task, at sequence 2, sets the return value to the literal moved once the
        // utility call has run.
        long setReturn = Long.parseLong(XLTestDB.query("select adt_seq.nextval from dual"));
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level, adt_rowver)"
                + " values (?, ?, 'Set return value', 'SETVAR_TASK', 2, 0, " + ROWVER + ")", setReturn, adapter);
        XLTestDB.update("insert into adl (adl_key, adt_key, adl_left_type, adl_left_adv_key, adl_right_type, adl_right_qualifier,"
                + " adl_right_value, adl_data_level, adl_rowver) values (adl_seq.nextval, ?, 'Variable', ?, 'Literal', 'String', 'moved',"
                + " 0, " + ROWVER + ")", setReturn, returned);
        // This overload of the resource helper takes only a name, so this resource is made without
        // a form.
        long objectKey = tcUserOperationsClientTest.resource(resource);
        long task = Long.parseLong(XLTestDB.query("select mil_seq.nextval from dual"));
        // The task is named after the method and fires the adapter's handler.
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, evt_key,"
                + " mil_rowver) select ?, tos.tos_key, ?, '0', '1', 1, ?, " + ROWVER + " from tos, pkg"
                + " where tos.pkg_key = pkg.pkg_key and pkg.obj_key = ?", task, method, handler, objectKey);
        // The return value is mapped to Response Code, so the adapter's result, moved, becomes the
        // task's response.
        XLTestDB.update("insert into mav (mav_key, mil_key, adv_key, mav_map_to, mav_rowver) values (mav_seq.nextval, ?, ?,"
                + " 'Response Code', " + ROWVER + ")", task, returned);
        // RSC maps the response moved to the status whose sta_status is C, the status that the
        // task-completion assertion elsewhere in this class checks for.
        XLTestDB.update("insert into rsc (rsc_key, mil_key, rsc_data, rsc_desc, sta_key, rsc_rowver) select rsc_seq.nextval, ?, 'moved',"
                + " 'Done', sta_key, " + ROWVER + " from sta where sta_status = 'C'", task);
        return objectKey;
    }

    /**
     * An adapter of the type given, as the Adapter Factory saves it: its event handler in the package
     * given, its variables Badge (resolved at run time) and the return value, and one task setting the
     * return value to Badge; gives its key.
     */
    static long adapter(String name, String type, String handlerPackage) throws Exception
    {
        long key = Long.parseLong(XLTestDB.query("select adp_seq.nextval from dual"));
        long handler = Long.parseLong(XLTestDB.query("select evt_seq.nextval from dual"));
        // Unlike the handler in utilityAdapter, this one sets all six event flags, with only post
        // insert and post update switched on.
        XLTestDB.update("insert into evt (evt_key, evt_name, evt_package, evt_pre_insert, evt_post_insert, evt_pre_update,"
                + " evt_post_update, evt_pre_delete, evt_post_delete, evt_rowver) values (?, ?, ?, '0', '1', '0', '1', '0', '0', "
                + ROWVER + ")", handler, "adp" + name.toUpperCase().replace(" ", ""), handlerPackage);
        XLTestDB.update("insert into adp (adp_key, adp_name, adp_type, adp_standalone, adp_build, adp_status, adp_disabled,"
                + " adp_data_level, evt_key, adp_rowver) values (?, ?, ?, '0', '0', 'Uncompiled', '0', 0, ?, " + ROWVER + ")",
                key, name, type, handler);
        // Adds the return value first, then Badge with map-to Resolve at runtime; both keys come
        // from adv_seq and are found again by name.
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_final, adv_map_to, adv_data_level, adv_rowver)"
                + " values (adv_seq.nextval, ?, 'Adapter return value', 'String', '0', 'USED', 0, " + ROWVER + ")", key);
        XLTestDB.update("insert into adv (adv_key, adp_key, adv_name, adv_data_type, adv_final, adv_map_to, adv_data_level, adv_rowver)"
                + " values (adv_seq.nextval, ?, 'Badge', 'String', '0', 'Resolve at runtime', 0, " + ROWVER + ")", key);
        long task = Long.parseLong(XLTestDB.query("select adt_seq.nextval from dual"));
        XLTestDB.update("insert into adt (adt_key, adp_key, adt_name, adt_type, adt_sequence, adt_data_level, adt_rowver)"
                + " values (?, ?, 'Set return value', 'SETVAR_TASK', 1, 0, " + ROWVER + ")", task, key);
        // The single ADL row joins the two ADV rows by name to set the return value from Badge,
        // one variable to another.
        XLTestDB.update("insert into adl (adl_key, adt_key, adl_left_type, adl_left_adv_key, adl_right_type, adl_right_adv_key,"
                + " adl_data_level, adl_rowver) select adl_seq.nextval, ?, 'Variable', ret.adv_key, 'Variable', var.adv_key, 0, "
                + ROWVER + " from adv ret, adv var where ret.adp_key = ? and ret.adv_name = 'Adapter return value'"
                + " and var.adp_key = ? and var.adv_name = 'Badge'", task, key, key);
        return key;
    }
}

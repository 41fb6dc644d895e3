/*
 * Five JUnit tests drive the user, password, group and access policy APIs through a
 * tcUtilityFactory that XLTestAPI.factory() gives. Each result is checked twice: through the
 * tcResultSet the API returns, and through plain SQL run with XLTestDB. The static helpers build
 * fixtures straight in the database. resource() inserts a resource object with its statuses,
 * default process, task definition and one task; form() creates a process form's table, sequence
 * and definition rows; user() gives a ready attribute map. Tests that log in as a created user
 * open a factory of their own through login() and close it apart from the administrator's.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The user API as a caller uses it: a tcUtilityFactory logged in as XELSYSADM hands out
 * tcUserOperationsIntf; two users are created and found, one is changed (not with a row read before
 * its change) and disabled, and its login is not taken twice. A user made through it logs in with its password; a resource is provisioned
 * to a user; a user's access policies are evaluated twice.
 */
public class tcUserOperationsClientTest
{
    /**
     * The steps run in order on one user: the stale-row check needs the row read before the first
     * change, and the duplicate check reuses the first attribute map with its login.
     */
    @Test
    public void aUserIsCreatedFoundChangedAndDisabledAndItsLoginIsNotTakenTwice() throws Exception
    {
        // This factory is closed in the finally of the last try below, after the duplicate check.
        tcUtilityFactory factory = XLTestAPI.factory();
        // getUtility takes the interface's full name and returns an Object, hence the cast; every
        // test gets its operations this way.
        tcUserOperationsIntf users =
                (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");

        // Keys are the API's column codes, not table columns; Organizations.Key "1" places the
        // user in the organization of key 1.
        Map attributes = new HashMap();
        attributes.put("Users.User ID", "USRTEST.ADA");
        attributes.put("Users.First Name", "Ada");
        attributes.put("Users.Last Name", "Lovelace");
        attributes.put("Organizations.Key", "1");
        attributes.put("Users.Xellerate Type", "End-User");
        attributes.put("Users.Role", "Full-Time");
        attributes.put("Users.Password", "Usr-Test-77");
        // createUser returns the new user's key, which the searches below compare with Users.Key.
        long userKey = users.createUser(attributes);
        System.out.println("created user key " + userKey);
        // A copy of the first map with only the login and first name replaced, so both users share
        // last name, organization, type, role and password; without a new login this createUser
        // would meet the duplicate check.
        Map second = new HashMap(attributes);
        second.put("Users.User ID", "USRTEST.GRACE");
        second.put("Users.First Name", "Grace");
        long secondKey = users.createUser(second);
        Map secondQuery = new HashMap();
        secondQuery.put("Users.User ID", "USRTEST.GRACE");
        // findUsers matches on the codes in the map; goToRow(0) must come before getStringValue or
        // getLongValue, which read the current row.
        tcResultSet secondFound = users.findUsers(secondQuery);
        secondFound.goToRow(0);
        System.out.println("created second user key " + secondKey + ", " + secondFound.getRowCount() + " found: "
                + secondFound.getStringValue("Users.User ID") + " " + secondFound.getStringValue("Users.First Name"));
        assertEquals(secondKey, secondFound.getLongValue("Users.Key"));

        Map query = new HashMap();
        query.put("Users.User ID", "USRTEST.ADA");
        tcResultSet found = users.findUsers(query);
        found.goToRow(0);
        System.out.println(found.getRowCount() + " found: " + found.getStringValue("Users.User ID") + " "
                + found.getStringValue("Users.First Name") + " " + found.getStringValue("Users.Last Name") + ", "
                + found.getStringValue("Users.Status"));
        // Exactly one user carries USRTEST.ADA, so the search did not also match USRTEST.GRACE.
        assertEquals(1, found.getRowCount());
        assertEquals(userKey, found.getLongValue("Users.Key"));

        Map changes = new HashMap();
        changes.put("Users.Last Name", "King");
        // updateUser takes the found result set, positioned on row 0, as the row to change; this
        // first call succeeds and leaves that row out of date.
        users.updateUser(found, changes);
        // the row read before that change is old now: a change handed with it is refused
        changes.put("Users.Last Name", "Byron");
        try
        {
            users.updateUser(found, changes);
            fail("a change handed with an old row was carried out");
        } catch (tcStaleDataUpdateException e)
        {
            // isMessage is the exception's field with the refusal text; it is only printed.
            System.out.println("refused: " + e.isMessage);
        }

        // Disables by key, with no row handed in, so the out-of-date row in found plays no part
        // here.
        users.disableUser(userKey);

        Map byKey = new HashMap();
        // The key goes into the query as a string, e.g. key 1234 as "1234".
        byKey.put("Users.Key", String.valueOf(userKey));
        // Users.Status is asserted below as Disabled, so this search returns the user after it was
        // disabled.
        tcResultSet after = users.findAllUsers(byKey);
        after.goToRow(0);
        System.out.println("after update and disable: " + after.getStringValue("Users.Last Name") + ", "
                + after.getStringValue("Users.Status"));
        // King, not Byron: the first update stands and the refused second one left no trace.
        assertEquals("King", after.getStringValue("Users.Last Name"));
        assertEquals("Disabled", after.getStringValue("Users.Status"));

        try
        {
            // attributes still holds the login USRTEST.ADA; only the first name differs, so
            // createUser must throw tcDuplicateUserException instead of making a second user.
            attributes.put("Users.First Name", "Augusta");
            users.createUser(attributes);
            fail("the same login was given to two users");
        } catch (tcDuplicateUserException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
        } finally
        {
            factory.close();
        }
    }

    /**
     * A user made through createUser logs in with its password and not with another; it changes its
     * password itself, the administrator changes it through updateUser and resets it: each time the new one logs in.
     */
    @Test
    public void aUserMadeThroughTheApiLogsInWithItsPasswordAndChangesIt() throws Exception
    {
        // The administrator's factory; each login below opens a separate factory as USRTEST.LOGIN.
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("Users.User ID", "USRTEST.LOGIN");
            attributes.put("Users.First Name", "Login");
            attributes.put("Users.Last Name", "Test");
            attributes.put("Organizations.Key", "1");
            attributes.put("Users.Xellerate Type", "End-User");
            attributes.put("Users.Role", "Full-Time");
            attributes.put("Users.Password", "Usr-Login-11");
            long userKey = users.createUser(attributes);
            // Prints the usr_password column of the new row as stored, read by key with plain SQL;
            // nothing asserts on it.
            System.out.println("stored password: " + XLTestDB.query("select usr_password from usr where usr_key = ?", userKey));

            // login throws on bad credentials, so reaching the next line shows the password from
            // the attribute map was accepted; own stays open for the self-service change below.
            tcUtilityFactory own = login("USRTEST.LOGIN", "Usr-Login-11");
            System.out.println("USRTEST.LOGIN logged in with its password");
            try
            {
                // The wrong password makes login throw tcUserAccountInvalidException, so close is
                // not reached then; had the login succeeded, close would run before fail.
                login("USRTEST.LOGIN", "Usr-Login-12").close();
                fail("a wrong password logged in");
            } catch (tcUserAccountInvalidException e)
            {
                System.out.println("wrong password refused: " + e.getClass().getSimpleName() + ": " + e.isMessage);
            }

            ((tcUserOperationsIntf) own.getUtility("Thor.API.Operations.tcUserOperationsIntf"))
                    .changePasswordForSelf("Usr-Login-11", "Usr-Login-22", "Usr-Login-22");
            // The changePasswordForSelf call above passes the current password, then the new one
            // twice; own is closed only after it, and the fresh login below shows the new password
            // took.
            own.close();
            login("USRTEST.LOGIN", "Usr-Login-22").close();
            System.out.println("logged in with the password it changed itself");

            Map query = new HashMap();
            query.put("Users.User ID", "USRTEST.LOGIN");
            Map reset = new HashMap();
            reset.put("Users.Password", "Usr-Login-33");
            // The administrator's change: the findUsers result goes to updateUser as returned,
            // without goToRow, with only Users.Password among the changes.
            users.updateUser(users.findUsers(query), reset);
            login("USRTEST.LOGIN", "Usr-Login-33").close();
            System.out.println("logged in with the password the administrator changed");

            ((tcPasswordOperationsIntf) factory.getUtility("Thor.API.Operations.tcPasswordOperationsIntf"))
                    .setXelleratePassword(userKey, "Usr-Login-44");
            // setXelleratePassword above sets the password by user key through
            // tcPasswordOperationsIntf from the administrator's factory; logging in with its value
            // checks it.
            login("USRTEST.LOGIN", "Usr-Login-44").close();
            System.out.println("logged in with the password the administrator reset");
        } finally
        {
            factory.close();
        }
    }

    /**
     * A resource object the test defines (its statuses and its default provisioning process) is
     * provisioned to a user made through createUser, and read back among the user's objects; its task's
     * assignment is in the task history.
     */
    @Test
    public void aResourceIsProvisionedToAUser() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // resource(name) gives an object whose default process has no form, so provisioning
            // needs no form data.
            long objectKey = resource("USRTEST Provisioned Resource");
            long userKey = users.createUser(user("USRTEST.PROV"));
            // The instance key provisionObject returns is only printed; the checks go through
            // getObjects and the database.
            long instanceKey = users.provisionObject(userKey, objectKey);

            tcResultSet objects = users.getObjects(userKey);
            objects.goToRow(0);
            System.out.println("provisioned instance " + instanceKey + "; " + objects.getRowCount() + " object(s) of USRTEST.PROV: "
                    + objects.getStringValue("Objects.Name") + ", " + objects.getStringValue("Objects.Object Status.Status"));
            // One row, since only this object was provisioned, and its Objects.Key is the key
            // resource() inserted.
            assertEquals(1, objects.getRowCount());
            assertEquals(objectKey, objects.getLongValue("Objects.Key"));

            // Counts osh rows of the tasks (osi) in the process instance whose orc_key oiu holds
            // for this user; the = subquery needs exactly one oiu row, which the single
            // provisioned object gives.
            String history = XLTestDB.query("select count(*) from osh, osi where osh.sch_key = osi.sch_key and osi.orc_key ="
                    + " (select orc_key from oiu where usr_key = ?)", userKey);
            System.out.println("assignment history rows of its tasks: " + history);
            // "1" because resource() defines one task, System Validation, with one assignment;
            // XLTestDB.query returns the count as a string.
            assertEquals("1", history);
        } finally
        {
            factory.close();
        }
    }

    /**
     * A resource whose provisioning process has a form that saves itself is provisioned to a user:
     * the form's row is made, holding its field's default value.
     */
    @Test
    public void aResourceWhoseProcessFormSavesItselfIsProvisionedWithTheFormsDefault() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // form("UD_U") creates the form's table and definition and returns its name, the
            // prefix plus a time-based suffix, which every column is named after.
            String form = form("UD_U");
            // Passing the form makes resource() link it to the process's task definition and set
            // tos_autosave to 1.
            long objectKey = resource("USRTEST Form Resource", form);
            long userKey = users.createUser(user("USRTEST.FORM"));
            // No form values are handed in, so any row in the form table comes from the process
            // saving the form itself.
            users.provisionObject(userKey, objectKey);

            // Reads the BADGE column of the form row tied to the user's process instance through
            // oiu's orc_key; Oracle folds these unquoted lower-case names to the upper-case ones
            // the table was created with.
            String badge = XLTestDB.query("select " + form + "_badge from " + form
                    + " where orc_key = (select orc_key from oiu where usr_key = ?)", userKey);
            System.out.println("form " + form + " of USRTEST.FORM's process: badge " + badge);
            // B-0001 is the sdc_default_value form() gave the BADGE field, so the saved row took
            // the field's default.
            assertEquals("B-0001", badge);
        } finally
        {
            factory.close();
        }
    }

    /**
     * An access policy gives a resource object the test defines to a group of its own; the policies
     * of a member are evaluated twice through the API: the second evaluation keeps the first one's
     * profile in the history and writes it again, and the member holds the object once, marked as the
     * policy's, to be revoked with it.
     */
    @Test
    public void thePoliciesOfAUserAreEvaluatedTwice() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            long objectKey = resource("USRTEST Policy Resource");
            long userKey = users.createUser(user("USRTEST.POLICY"));
            // createGroup is keyed here by the table column name ugp_name, unlike the Users.*
            // codes of the user maps.
            Map group = new HashMap();
            group.put("ugp_name", "USRTEST Policy Group");
            long groupKey = ((tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf")).createGroup(group);
            Map policy = new HashMap();
            policy.put("Access Policies.Name", "USRTEST Policy");
            policy.put("Access Policies.Priority", "1");
            ((tcAccessPolicyOperationsIntf) factory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf"))
                    .createAccessPolicy(policy, new long[] {objectKey}, new boolean[] {true}, new long[0], new long[] {groupKey});
            ((tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf")).addMemberUser(groupKey, userKey);

            // The user joins the group only after the policy exists, so these evaluations are what
            // apply it; the second call checks that a rerun neither drops nor doubles what the
            // first one gave.
            users.evalutePoliciesForUser(userKey);
            users.evalutePoliciesForUser(userKey);

            // upp holds the user's current profile; its allow list reads the resource name, then
            // the policy in brackets, as the assertion below spells out.
            String profile = XLTestDB.query("select upp_allow_list from upp where usr_key = ?", userKey);
            // max() folds the history rows into one value; equal to the profile, it shows the
            // first evaluation's list was kept when the second wrote upp again.
            String history = XLTestDB.query("select max(uph_allow_list) from uph where usr_key = ?", userKey);
            // || joins the two one-character flags of the user's single oiu row, so "11" means
            // both oiu_policy_based and oiu_policy_revoke are 1.
            String flags = XLTestDB.query("select oiu_policy_based || oiu_policy_revoke from oiu where usr_key = ?", userKey);
            tcResultSet objects = users.getObjects(userKey);
            objects.goToRow(0);
            System.out.println("profile: " + profile + "; history: " + history + "; " + objects.getRowCount() + " object(s): "
                    + objects.getStringValue("Objects.Name") + ", policy based and revoked with it: " + flags);
            assertEquals("USRTEST Policy Resource [USRTEST Policy]", profile);
            assertEquals(profile, history);
            // One object row although the policies were evaluated twice: the second run
            // provisioned nothing new.
            assertEquals(1, objects.getRowCount());
            assertEquals(objectKey, objects.getLongValue("Objects.Key"));
            assertEquals("11", flags);
        } finally
        {
            factory.close();
        }
    }

    /**
     * Every fixture insert in these helpers puts this SQL expression into the row's version
     * column.
     */
    private static final String ROWVER = "hextoraw('0000000000000000')";

    /** A resource object ordered for users, with its statuses and its default provisioning process with its first task; gives its key. */
    public static long resource(String name) throws Exception
    {
        // null means no form: the tos row then gets a null sdk_key and tos_autosave 0.
        return resource(name, null);
    }

    /** The same, its process with the process form given (null for none), which then saves itself. */
    static long resource(String name, String form) throws Exception
    {
        // Keys are drawn from the sequences first because later rows point back to them: ost and
        // pkg to obj, tos to pkg, mil to tos.
        long key = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_order_for, obj_allowall, obj_allow_multiple, obj_rowver)"
                + " values (?, ?, 'Application', 'U', '1', '0', " + ROWVER + ")", key, name);
        // One ost row per name, each keyed by ost_seq.nextval, all under the new object.
        for (String status : new String[] {"Ready", "Waiting", "Provisioning", "Provisioned", "Revoked", "Enabled", "Disabled"})
            XLTestDB.update("insert into ost (ost_key, obj_key, ost_status, ost_rowver) values (ost_seq.nextval, ?, ?, " + ROWVER + ")",
                    key, status);
        long processKey = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        long tosKey = Long.parseLong(XLTestDB.query("select tos_seq.nextval from dual"));
        // The process takes the object's name and points at its key, with pkg_obj_default 1.
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_obj_default, pkg_rowver)"
                + " values (?, ?, 'Provisioning', ?, '1', " + ROWVER + ")", processKey, name, key);
        // sdk_key comes from the form's name; with form null, sdk_name = null is never true in
        // SQL, the scalar subquery finds no row and sdk_key is null. tos_autosave is 1 only when a
        // form is given.
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_auto_prepop, tos_autosave, tos_rowver) values (?, ?,"
                + " (select sdk_key from sdk where sdk_name = ?), '0', ?, " + ROWVER + ")", tosKey, processKey, form,
                form == null ? "0" : "1");
        // The single task, System Validation, at sequence 0 and required to complete; its
        // assignment is what aResourceIsProvisionedToAUser counts in osh.
        XLTestDB.update("insert into mil (mil_key, tos_key, mil_name, mil_conditional, mil_required_complete, mil_sequence, mil_rowver)"
                + " values (mil_seq.nextval, ?, 'System Validation', '0', '1', 0, " + ROWVER + ")", tosKey);
        return key;
    }

    /**
     * A process form of a name made from the prefix given, as the form designer leaves it: its table, its
     * definition (active version 0) with two fields, BADGE, required, defaulting to B-0001, and HOLDER, its data object and
     * its window; gives its name.
     */
    static String form(String prefix) throws Exception
    {
        // 78364164096 is 36^7, so the nanoTime remainder prints as at most seven base-36
        // characters; with UD_U the name is at most eleven, and each call makes a new one so
        // tables and sdc names do not clash.
        String form = prefix + Long.toString(System.nanoTime() % 78364164096L, 36).toUpperCase();
        // Every column carries the form name as prefix; ORC_KEY ties a row to a process instance,
        // which the form test's badge query joins on.
        XLTestDB.update("create table " + form + " (" + form + "_KEY NUMBER(19) PRIMARY KEY, ORC_KEY NUMBER(19), POL_KEY NUMBER(19), "
                + form + "_VERSION NUMBER(19), " + form + "_ROWVER RAW(8), " + form + "_BADGE VARCHAR2(40), " + form + "_HOLDER VARCHAR2(40), "
                + form + "_DATA_LEVEL NUMBER(19), " + form + "_NOTE VARCHAR2(4000), " + form + "_CREATE DATE, " + form + "_CREATEBY NUMBER(19), "
                + form + "_UPDATE DATE, " + form + "_UPDATEBY NUMBER(19))");
        // Each form gets a sequence of its own, named after the table, starting at 1000.
        XLTestDB.update("create sequence " + form + "_SEQ start with 1000");
        long formKey = Long.parseLong(XLTestDB.query("select sdk_seq.nextval from dual"));
        // sdk_type P; active and latest version 0 match the sdc_version 0 of both fields below.
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_type, sdk_active_version, sdk_latest_version, sdk_rowver)"
                + " values (?, ?, 'P', 0, 0, " + ROWVER + ")", formKey, form);
        // BADGE: a 40-character text field at order 1 whose sdc_default_value B-0001 is what the
        // form test expects in the saved row.
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length,"
                + " sdc_default, sdc_default_value, sdc_order, sdc_version, sdc_rowver) values (sdc_seq.nextval, ?, ?, 'Badge',"
                + " 'TextField', 'String', 40, '0', 'B-0001', 1, 0, " + ROWVER + ")", formKey, form + "_BADGE");
        // The insert-select finds the BADGE field by its name, unique through the time-based form
        // name, and gives it the property Required = true.
        XLTestDB.update("insert into sdp (sdp_key, sdc_key, sdp_property_name, sdp_property_value, sdp_rowver) select sdp_seq.nextval,"
                + " sdc_key, 'Required', 'true', " + ROWVER + " from sdc where sdc_name = ?", form + "_BADGE");
        // HOLDER, at order 2, gets no sdc_default_value.
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_label, sdc_field_type, sdc_variant_type, sdc_sql_length,"
                + " sdc_default, sdc_order, sdc_version, sdc_rowver) values (sdc_seq.nextval, ?, ?, 'Holder', 'TextField', 'String', 40,"
                + " '0', 2, 0, " + ROWVER + ")", formKey, form + "_HOLDER");
        // The data object takes the form's name behind the fixed package prefix.
        long dobKey = Long.parseLong(XLTestDB.query("select dob_seq.nextval from dual"));
        XLTestDB.update("insert into dob (dob_key, dob_name, dob_rowver) values (?, ?, " + ROWVER + ")",
                dobKey, "com.selmedor.xl.dataobj.tc" + form);
        // Group 1 may insert, update and delete through this data object.
        XLTestDB.update("insert into sel (sel_key, dob_key, ugp_key, sel_insert_allow, sel_update_allow, sel_delete_allow, sel_rowver)"
                + " values (sel_seq.nextval, ?, 1, '1', '1', '1', " + ROWVER + ")", dobKey);
        long windowKey = Long.parseLong(XLTestDB.query("select win_seq.nextval from dual"));
        // The window carries the form's name and type processform, and points at the data object.
        XLTestDB.update("insert into win (win_key, win_window_name, win_type, dob_key, win_rowver) values (?, ?, 'processform', ?, "
                + ROWVER + ")", windowKey, form, dobKey);
        // sdk can point at the window only now: the window needed the data object's key, and sdk
        // was inserted before both.
        XLTestDB.update("update sdk set win_key = ? where sdk_key = ?", windowKey, formKey);
        return form;
    }

    /** The attributes of an end user of the top organization, with the login given. */
    /** A new user that a membership rule with two groups matches is made a member of both. */
    @Test
    public void aNewUserJoinsEveryGroupOfAMembershipRuleItMatches() throws Exception
    {
        // The same literal as ROWVER, kept local to this test.
        String rv = "hextoraw('0000000000000000')";
        // Keys come back from XLTestDB.query as strings and are turned into Long wherever they are
        // bound.
        String rule = XLTestDB.query("select rul_seq.nextval from dual");
        String group1 = XLTestDB.query("select ugp_seq.nextval from dual");
        String group2 = XLTestDB.query("select ugp_seq.nextval from dual");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (?, ?, " + rv + ")", Long.valueOf(group1), "USRTEST.RULE1");
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_rowver) values (?, ?, " + rv + ")", Long.valueOf(group2), "USRTEST.RULE2");
        // SYSTEM ADMINISTRATORS (1) administer both groups
        XLTestDB.update("insert into gpp (ugp_key, gpp_ugp_key, gpp_write, gpp_delete, gpp_rowver) values (?, 1, '1', '1', " + rv + ")", Long.valueOf(group1));
        XLTestDB.update("insert into gpp (ugp_key, gpp_ugp_key, gpp_write, gpp_delete, gpp_rowver) values (?, 1, '1', '1', " + rv + ")", Long.valueOf(group2));
        // One rule, operator AND, with the single element below.
        XLTestDB.update("insert into rul (rul_key, rul_name, rul_type, rul_operator, rul_rowver) values (?, 'USRTEST.RULE', 'General', 'AND', "
                + rv + ")", Long.valueOf(rule));
        // Matches usr_login against USRTEST.RULED, the login createUser gets below; the operation
        // code '0' is kept as given.
        XLTestDB.update("insert into rue (rue_key, rul_key, rue_attribute, rue_operation, rue_value, rue_attribute_source, rue_sequence, rue_rowver)"
                + " values (rue_seq.nextval, ?, 'usr_login', '0', 'USRTEST.RULED', 'User Profile Data', 1, " + rv + ")", Long.valueOf(rule));
        // rgp ties the rule to both groups, so one match should add two memberships.
        XLTestDB.update("insert into rgp (rul_key, ugp_key, rgp_rowver) values (?, ?, " + rv + ")", Long.valueOf(rule), Long.valueOf(group1));
        XLTestDB.update("insert into rgp (rul_key, ugp_key, rgp_rowver) values (?, ?, " + rv + ")", Long.valueOf(rule), Long.valueOf(group2));
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) XLTestAPI.factory().getUtility("Thor.API.Operations.tcUserOperationsIntf");
            // Creating the user is what applies the rule; no call here adds memberships.
            long userKey = users.createUser(user("USRTEST.RULED"));
            // "2" only when both groups got a membership marked usg_rule_based 1.
            assertEquals("2", XLTestDB.query("select count(*) from usg where usr_key = ? and ugp_key in (?, ?) and usg_rule_based = '1'",
                    Long.valueOf(userKey), Long.valueOf(group1), Long.valueOf(group2)));
        } finally
        {
            // Rule rows are removed in reverse order of their inserts; the groups, their gpp rows
            // and the user stay.
            XLTestDB.update("delete from rgp where rul_key = ?", Long.valueOf(rule));
            XLTestDB.update("delete from rue where rul_key = ?", Long.valueOf(rule));
            XLTestDB.update("delete from rul where rul_key = ?", Long.valueOf(rule));
        }
    }

    /**
     * Every user made this way shares the password Usr-Test-77 and differs only in login; the map
     * is new on each call, so callers may change it.
     */
    static Map user(String login)
    {
        Map attributes = new HashMap();
        attributes.put("Users.User ID", login);
        attributes.put("Users.First Name", "First");
        attributes.put("Users.Last Name", "Last");
        attributes.put("Organizations.Key", "1");
        attributes.put("Users.Xellerate Type", "End-User");
        attributes.put("Users.Role", "Full-Time");
        attributes.put("Users.Password", "Usr-Test-77");
        return attributes;
    }

    /** The project's own login of a caller, with an environment of its own (a login adds its user to it). */
    private static tcUtilityFactory login(String user, String password) throws Exception
    {
        // Builds a new factory from the settings under Discovery.CoreServer and the given
        // credentials; the constructor itself logs in, which is why a wrong password throws here
        // and the caller must close what it gets.
        return new tcUtilityFactory(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings(),
                user, password);
    }
}

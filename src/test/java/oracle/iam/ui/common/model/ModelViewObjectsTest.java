/*
 * Runs the model's view objects through freshly created root application modules against a live
 * database and checks the rows each one produces. Tests that read service data log in first, then
 * create their data with SQL. That data is keyed from sequences and named with the clock, so runs
 * do not collide. Each test sets bind parameters or view criteria, executes, and reads one
 * attribute of every row through column. Lookup rows made by lookupValue are recorded in two lists
 * and deleted by remove in a finally block, and the list-of-values views come from a new module on
 * each call.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcInvalidLookupException;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import oracle.iam.platform.OIMClient;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;

import org.junit.Test;

import weblogic.security.principal.WLSUserImpl;

/**
 * The model's view objects as the framework runs them, each over its data provider: the tester rows,
 * the script engines of the run time, the values of a lookup made by the test (all of them, then
 * those whose meaning begins with the text searched), the IT resource types, and the password policy
 * rules of an account in an application instance (none for a login nobody has). The lists of values
 * over lookups: a lookup's values by its code (sorted by meaning, those beginning with a text, an
 * unknown lookup refused), the user types, the users' preference lists (each view its own lookup),
 * the notification languages as locales, the time zones, the lookup query's empty list. The
 * multi-language and multi-represented views start empty, the multi-language view's rows are the
 * languages of the data it is given; the multi-valued view's rows are the
 * comma-separated parts of its master row's attribute.
 */
public class ModelViewObjectsTest
{
    private static ApplicationModuleImpl am()
    {
        // Each call creates a new root module, so its view objects hold no criteria or bind values
        // from earlier calls.
        return ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.ModelViewsAM");
    }

    /** XELSYSADM logs in through the project's own login and becomes the caller of the services. */
    public static void login() throws Exception
    {
        // Sets the password, logs in to the core server found in the discovery settings, and then
        // names the same account as the caller in the context manager.
        XLTestAPI.setPassword();
        new OIMClient(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings())
                .login("XELSYSADM", XLTestAPI.PASSWORD);
        ContextManager.CALLER.set(new WLSUserImpl("XELSYSADM"));
    }

    private static List<Object> column(ViewObject vo, String attr)
    {
        List<Object> values = new ArrayList<Object>();
        // Walks the rows from first to last, which moves the view's current row; an empty result
        // gives an empty list.
        for (Row r = vo.first(); r != null; r = vo.next())
            values.add(r.getAttribute(attr));
        return values;
    }

    @Test
    public void testerAndScriptEngineRows()
    {
        ApplicationModuleImpl am = am();
        ViewObject tester = am.findViewObject("TesterVO");
        tester.executeQuery();
        Row first = tester.first();
        System.out.println("tester rows: " + tester.getRowCount() + ", first " + first.getAttribute("idAttr"));
        // The first tester row is expected to hold 100 in its long attribute and true in its
        // boolean attribute.
        assertEquals(Long.valueOf(100), first.getAttribute("longAttr"));
        assertEquals(Boolean.TRUE, first.getAttribute("booleanAttr"));

        ViewObject engines = am.findViewObject("ScriptEngineVO");
        engines.executeQuery();
        List<Object> names = column(engines, "name");
        System.out.println("script engines: " + names);
        // JavaScript is expected to be the first script engine listed.
        assertEquals("JavaScript", names.get(0));
    }

    @Test
    public void lookupValuesAndITResourceTypes() throws Exception
    {
        login();
        String code = "Lookup.ModelViewObjectsTest." + System.currentTimeMillis();
        // The lookup's key comes from its sequence and its code carries the clock, so the three
        // values inserted next are the only ones under this code.
        long lku = Long.parseLong(XLTestDB.query("select lku_seq.nextval from dual"));
        XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (?, ?, 'l', hextoraw('0000000000000000'))",
                lku, code);
        String[][] values = {{"SAL", "Sales"}, {"SUP", "Support"}, {"ENG", "Engineering"}};
        for (String[] v : values)
            XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_rowver) values (lkv_seq.nextval, ?, ?, ?, hextoraw('0000000000000000'))",
                    lku, v[0], v[1]);

        ApplicationModuleImpl am = am();
        OIMProgrammaticVO lookups = (OIMProgrammaticVO) am.findViewObject("Lookups");
        lookups.setNamedWhereClauseParam("Bind_LookupType", code);
        lookups.executeQuery();
        System.out.println("lookup " + code + ": " + column(lookups, "LookupCode") + " " + column(lookups, "Meaning"));
        assertEquals(3, lookups.getRowCount());
        assertEquals(code, lookups.first().getAttribute("LookupType"));

        // With the Meaning criterion Su, only Support begins with it among Sales, Support and
        // Engineering, so one row remains, SUP.
        lookups.setViewCriteria(new FilterCriteriaItem("Meaning", "Su"));
        lookups.executeQuery();
        assertEquals(1, lookups.getRowCount());
        assertEquals("SUP", lookups.first().getAttribute("LookupCode"));

        String type = "ModelViewObjectsTest.Type." + System.currentTimeMillis();
        // A new IT resource type with a clock-stamped name must appear among the types the view
        // lists.
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (svd_seq.nextval, ?, '1', hextoraw('0000000000000000'))",
                type);
        ViewObject types = am.findViewObject("ITResourceTypeVO");
        types.executeQuery();
        List<Object> typeNames = column(types, "iTResourcesTypeDefinitionServerType");
        System.out.println("IT resource types: " + typeNames);
        assertTrue(typeNames.contains(type));
    }

    @Test
    public void passwordPolicyRulesOfAnAccount() throws Exception
    {
        login();
        String name = "ModelViewObjectsTest.Policy." + System.currentTimeMillis();
        long policy = Long.parseLong(XLTestDB.query("select pwr_seq.nextval from dual"));
        // The policy sets a minimum length of 9 and disallows the user id, which makes two rules;
        // that is why two rows are expected below.
        XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_min_length, pwr_disallow_userid, pwr_rowver)"
                + " values (?, ?, 9, '1', hextoraw('0000000000000000'))", policy, name);
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                obj, name);
        // Links the policy to the resource. The application instance made next names that
        // resource, and its name is the account type the view is asked about.
        XLTestDB.update("insert into rpw (rul_key, obj_key, pwr_key, rpw_priority, rpw_rowver) values (1, ?, ?, 1, hextoraw('0000000000000000'))",
                obj, policy);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, object_key) values (app_instance_seq.nextval, ?, ?)",
                name, obj);

        OIMProgrammaticVO rules = (OIMProgrammaticVO) am().findViewObject("LookupPasswordPolicyVO");
        rules.setViewCriteria(new FilterCriteriaItem("userLogin", "XELSYSADM"), new FilterCriteriaItem("accountType", name));
        rules.executeQuery();
        System.out.println("rules of " + name + ": " + column(rules, "rule") + " " + column(rules, "placeHolderValue"));
        assertEquals(2, rules.getRowCount());
        assertTrue(column(rules, "rule").contains("At least 9 characters"));
        assertTrue(column(rules, "resourceBundleKey").contains("passwordPolicy.message.disAllowUserId"));

        // the rules of a login nobody has are not given
        rules.setViewCriteria(new FilterCriteriaItem("userLogin", "NO-SUCH-USER"), new FilterCriteriaItem("accountType", name));
        rules.executeQuery();
        assertEquals(0, rules.getRowCount());
    }

    private static OIMProgrammaticVO catalogView(String usage)
    {
        // A new module per call, so each view returned starts without bind values set on an
        // earlier one; this is why a view is fetched again before a new search.
        return (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.SystemCatalogTestAM").findViewObject(usage);
    }

    /**
     * Gives the lookup of that code a value, making the lookup when there is none; the keys of what
     * was made are added to the lists, for removal.
     */
    private static void lookupValue(String type, String encoded, String decoded, List<String> lookups, List<String> values) throws Exception
    {
        // The query gives null when no lookup has this code, and only then is one made and its key
        // recorded. A lookup that already existed is never recorded, so remove leaves it in place.
        String lku = XLTestDB.query("select lku_key from lku where lku_type_string_key = ?", type);
        if (lku == null)
        {
            lku = XLTestDB.query("select lku_seq.nextval from dual");
            XLTestDB.update("insert into lku (lku_key, lku_type_string_key, lku_type, lku_rowver) values (?, ?, 'l', hextoraw('0000000000000000'))",
                    Long.valueOf(lku), type);
            lookups.add(lku);
        }
        // A value is always made, and its key is always recorded for removal.
        String lkv = XLTestDB.query("select lkv_seq.nextval from dual");
        XLTestDB.update("insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_rowver) values (?, ?, ?, ?, hextoraw('0000000000000000'))",
                Long.valueOf(lkv), Long.valueOf(lku), encoded, decoded);
        values.add(lkv);
    }

    private static void remove(List<String> lookups, List<String> values) throws Exception
    {
        // Values are deleted before lookups, so no value row is left pointing at a lookup already
        // removed.
        for (String lkv : values)
            XLTestDB.update("delete from lkv where lkv_key = ?", Long.valueOf(lkv));
        for (String lku : lookups)
            XLTestDB.update("delete from lku where lku_key = ?", Long.valueOf(lku));
    }

    @Test
    public void listsOfValuesOverLookups() throws Exception
    {
        login();
        String stamp = String.valueOf(System.currentTimeMillis());
        String code = "Lookup.ModelViewObjectsTest.Codes." + stamp;
        List<String> lookups = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        try
        {
            String[][] departments = {{"SAL", "Sales"}, {"SUP", "Support"}, {"ENG", "Engineering"}};
            for (String[] v : departments)
                lookupValue(code, v[0], v[1], lookups, values);
            OIMProgrammaticVO codes = catalogView("LookupCode");
            codes.setNamedWhereClauseParam("lookupCode", code);
            codes.executeQuery();
            System.out.println("lookup " + code + ": " + column(codes, "value") + " " + column(codes, "name"));
            // Sorted by meaning (Engineering, Sales, Support), the codes come out as ENG, SAL,
            // SUP.
            assertEquals("[ENG, SAL, SUP]", column(codes, "value").toString());
            // The name parameter narrows the list to meanings that begin with Su, leaving SUP.
            codes.setNamedWhereClauseParam("name", "Su");
            codes.executeQuery();
            assertEquals("[SUP]", column(codes, "value").toString());

            // A fresh view, so the name Su set above no longer applies to it.
            codes = catalogView("LookupCode");
            codes.setNamedWhereClauseParam("lookupCode", "Lookup.ModelViewObjectsTest.None." + stamp);
            try
            {
                codes.executeQuery();
                fail("the values of a lookup nobody made were listed");
            } catch (OIMRuntimeException e)
            {
                // The refusal arrives wrapped, so the chain is walked to its innermost cause,
                // which must be the invalid lookup exception.
                Throwable cause = e;
                while (cause.getCause() != null)
                    cause = cause.getCause();
                System.out.println("refused: " + cause);
                assertTrue(cause instanceof tcInvalidLookupException);
            }

            OIMProgrammaticVO userTypes = catalogView("UserAccess");
            userTypes.executeQuery();
            System.out.println("user types: " + column(userTypes, "name"));
            assertTrue(column(userTypes, "value").contains("End-User Administrator"));

            String[] preferences = {"AccessibilityMode", "ColorContrast", "Currency", "DateFormat", "EmbeddedHelp", "FontSize",
                    "NumberFormat", "TimeFormat"};
            // Each preference lookup gets one clock-stamped value; Currency, for example, gets
            // Currency followed by the stamp. The view named after each preference must list that
            // value, and the preference name serves as the failure message.
            for (String preference : preferences)
                lookupValue("Lookup.Users." + preference, preference + stamp, preference + " " + stamp, lookups, values);
            for (String preference : preferences)
            {
                OIMProgrammaticVO list = catalogView(preference);
                list.executeQuery();
                assertTrue(preference, column(list, "value").contains(preference + stamp));
            }

            // The decoded fr_CA is expected back with the value fr-CA and the name French
            // (Canada).
            lookupValue("Notification.Languages", "fr_CA" + stamp, "fr_CA", lookups, values);
            OIMProgrammaticVO locales = catalogView("Locales");
            locales.setNamedWhereClauseParam("name", "en");
            locales.executeQuery();
            System.out.println("notification languages: " + column(locales, "value") + " " + column(locales, "name"));
            assertTrue(column(locales, "value").contains("fr-CA"));
            assertTrue(column(locales, "name").contains("French (Canada)"));
        } finally
        {
            remove(lookups, values);
        }

        // These views read no rows made here, so they are checked after the made rows are removed.
        OIMProgrammaticVO zones = catalogView("Timezones");
        zones.executeQuery();
        // One row is expected for each time zone id the Java runtime knows.
        assertEquals(TimeZone.getAvailableIDs().length, zones.getRowCount());
        assertTrue(column(zones, "value").contains("America/New_York"));

        OIMProgrammaticVO query = catalogView("LookupQuery");
        query.executeQuery();
        assertEquals(0, query.getRowCount());
    }

    @Test
    public void multiLanguageRepresentedAndValuedViews() throws Exception
    {
        login();
        OIMProgrammaticVO languages = catalogView("MultiLanguage");
        languages.setNamedWhereClauseParam("attributeName", "Display Name");
        languages.executeQuery();
        // Without data, the multi-language view is empty even when an attribute name is set; a
        // fresh view is taken for the next query.
        assertEquals(0, languages.getRowCount());
        languages = catalogView("MultiLanguage");
        languages.setNamedWhereClauseParam("attributeName", "Display Name");
        languages.setNamedWhereClauseParam("mlsData", "{\"base\":\"Sales\",\"fr\":\"Ventes\"}");
        languages.executeQuery();
        // The JSON keys base and fr become the languages and their texts the values, and each row
        // names the attribute it was given.
        assertEquals("[base, fr] [Sales, Ventes]", column(languages, "language") + " " + column(languages, "value"));
        assertEquals("Display Name", languages.first().getAttribute("attribute"));
        OIMProgrammaticVO represented = catalogView("MultiRepresented");
        represented.executeQuery();
        assertEquals(0, represented.getRowCount());

        String code = "Lookup.ModelViewObjectsTest.Phones." + System.currentTimeMillis();
        List<String> lookups = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        try
        {
            // The decoded value has four comma-separated parts, one of them empty; the view is
            // expected to give three rows, leaving the empty part out.
            lookupValue(code, "DESK", "555-0100,555-0101,,555-0102", lookups, values);
            // The master and the multi-valued view come from the same module, and first() makes
            // the lookup value the master's current row, whose Meaning the multi-valued view
            // splits.
            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.SystemCatalogTestAM");
            OIMProgrammaticVO master = (OIMProgrammaticVO) am.findViewObject("Lookups");
            master.setNamedWhereClauseParam("Bind_LookupType", code);
            master.executeQuery();
            master.first();
            ViewObject phones = am.findViewObject("MultiValued");
            phones.executeQuery();
            System.out.println("values of " + master.getCurrentRow().getAttribute("Meaning") + ": " + column(phones, "value")
                    + " " + column(phones, "attribute"));
            assertEquals("[555-0100, 555-0101, 555-0102]", column(phones, "value").toString());
            assertEquals("Meaning", phones.first().getAttribute("attribute"));
        } finally
        {
            remove(lookups, values);
        }
    }

    /**
     * Editing one value of a multi-valued attribute changes that entry of the master's comma-joined
     * value alone, though another entry begins with the same text.
     */
    @Test
    public void editingOneOfTheValuesLeavesTheOthers() throws Exception
    {
        login();
        String code = "Lookup.ModelViewObjectsTest.Extensions." + System.currentTimeMillis();
        List<String> lookups = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        try
        {
            // The second entry, 555-0100 x2, begins with the first entry's text, 555-0100. Setting
            // the first row to 555-0199 must give 555-0199,555-0100 x2, with the second entry
            // unchanged.
            lookupValue(code, "DESK", "555-0100,555-0100 x2", lookups, values);
            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.SystemCatalogTestAM");
            OIMProgrammaticVO master = (OIMProgrammaticVO) am.findViewObject("Lookups");
            master.setNamedWhereClauseParam("Bind_LookupType", code);
            master.executeQuery();
            master.first();
            ViewObject phones = am.findViewObject("MultiValued");
            phones.executeQuery();
            phones.first().setAttribute("value", "555-0199");
            assertEquals("555-0199,555-0100 x2", master.getCurrentRow().getAttribute("Meaning"));
        } finally
        {
            remove(lookups, values);
        }
    }
}

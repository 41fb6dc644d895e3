package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.OIMClient;
import oracle.iam.platform.context.ContextManager;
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
 * rules of an account in an application instance (none for a login nobody has).
 */
public class ModelViewObjectsTest
{
    private static ApplicationModuleImpl am()
    {
        return ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.ModelViewsAM");
    }

    /** XELSYSADM logs in through the project's own login and becomes the caller of the services. */
    public static void login() throws Exception
    {
        XLTestAPI.setPassword();
        new OIMClient(ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings())
                .login("XELSYSADM", XLTestAPI.PASSWORD);
        ContextManager.CALLER.set(new WLSUserImpl("XELSYSADM"));
    }

    private static List<Object> column(ViewObject vo, String attr)
    {
        List<Object> values = new ArrayList<Object>();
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
        assertEquals(Long.valueOf(100), first.getAttribute("longAttr"));
        assertEquals(Boolean.TRUE, first.getAttribute("booleanAttr"));

        ViewObject engines = am.findViewObject("ScriptEngineVO");
        engines.executeQuery();
        List<Object> names = column(engines, "name");
        System.out.println("script engines: " + names);
        assertEquals("JavaScript", names.get(0));
    }

    @Test
    public void lookupValuesAndITResourceTypes() throws Exception
    {
        login();
        String code = "Lookup.ModelViewObjectsTest." + System.currentTimeMillis();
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

        lookups.setViewCriteria(new FilterCriteriaItem("Meaning", "Su"));
        lookups.executeQuery();
        assertEquals(1, lookups.getRowCount());
        assertEquals("SUP", lookups.first().getAttribute("LookupCode"));

        String type = "ModelViewObjectsTest.Type." + System.currentTimeMillis();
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
        XLTestDB.update("insert into pwr (pwr_key, pwr_name, pwr_min_length, pwr_disallow_userid, pwr_rowver)"
                + " values (?, ?, 9, '1', hextoraw('0000000000000000'))", policy, name);
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                obj, name);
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
}

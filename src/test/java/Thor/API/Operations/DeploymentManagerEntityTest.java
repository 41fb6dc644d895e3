/*
 * Integration tests of the deployment manager's export and import. Each test makes objects, either
 * by SQL inserts through XLTestDB or through platform services, then finds them with the export
 * operations, turns them into one XML string, deletes their rows and imports the XML back before
 * checking what was rebuilt. logIn sets up the factory and both operation objects once, logOut
 * closes the factory, and the tests share all three. roundTrip and importBack carry the common
 * path, and importBack also fails on any ERROR line logged during the import. Other tests import
 * hand-written XML, including older-version and broken documents, and check that refused imports
 * leave no rows.
 */
package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.tcUtilityFactory;

import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.handler.CertificationConfigurationHandler;
import com.selmedor.xl.ddm.repositories.api.intf.ApiAttributesMetaDataIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.schedule.tasks.ScheduledTaskRun;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.io.File;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.certification.api.CertificationAdministrationService;
import oracle.iam.certification.vo.CertificationDefinition;
import oracle.iam.certification.vo.EventListener;
import oracle.iam.certification.vo.IDCConfiguration;
import oracle.iam.certification.vo.RiskConfiguration;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.configservice.vo.CategoryDefinition;
import oracle.iam.ida.api.IDAConfigurationManager;
import oracle.iam.ida.api.ScanDefinitionManager;
import oracle.iam.ida.vo.IDAConfiguration;
import oracle.iam.ida.vo.ScanDefinition;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authopss.api.AdminRoleService;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleRuleScope;
import oracle.iam.platform.authopss.vo.AdminRoleVO;
import oracle.iam.platform.authopss.vo.Capability;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.policyengine.internal.api.PolicyManagerInternal;
import oracle.iam.policyengine.internal.api.RuleManagerInternal;
import oracle.iam.policyengine.vo.Condition;
import oracle.iam.policyengine.vo.Policy;
import oracle.iam.policyengine.vo.ReturnValue;
import oracle.iam.policyengine.vo.Rule;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.remote.config.util.KeyStoreUtility;
import oracle.iam.scheduler.api.SchedulerService;
import oracle.iam.scheduler.vo.JobDetails;
import oracle.iam.scheduler.vo.ScheduledTask;
import oracle.iam.scheduler.vo.Trigger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The deployment manager's entity types of ddm-map.xml as a caller uses them: rows (or, for the
 * types its handlers serve, objects of their services) the test makes are exported to XML through
 * tcExportOperationsIntf, removed, imported back from that XML through tcImportOperationsIntf and
 * read again; a document that is no XML is refused, and a file of an older version goes through the
 * map's transformers.
 */
public class DeploymentManagerEntityTest
{
    /**
     * Fills the last six values of every insert, matching the row version, data level, create,
     * create-by, update and update-by columns that each column list ends with, so a table's insert
     * only spells out its own columns.
     */
    private static final String ROW = "HEXTORAW('0000000000000000'), 0, SYSDATE, 1, SYSDATE, 1";

    /**
     * Set once in logIn and shared by all tests. Every import in this class calls
     * acquireLock(true) before addXMLFile and performImport, and a new import path should keep
     * that order.
     */
    private static tcUtilityFactory factory;
    private static tcExportOperationsIntf export;
    private static tcImportOperationsIntf imports;

    @BeforeClass
    public static void logIn() throws Exception
    {
        // A new temporary directory on each run holds the keystore, certificate and request files
        // that createKeyStore writes. The assertTrue stops setup, and so every test, when it
        // returns false.
        File keys = Files.createTempDirectory("xlpki").toFile();
        File keyStore = new File(keys, "default-keystore.jks");
        assertTrue(KeyStoreUtility.createKeyStore("xellerate", "xellerate", "xell", "xeltrusted", keyStore.getPath(),
                new File(keys, "xlserver.cert").getPath(), new File(keys, "xell.csr").getPath(),
                "CN=DeploymentManagerEntityTest", new BigInteger("92102"), System.getProperty("java.home")));
        // The keystore location goes into a system property before the factory is obtained. The
        // job test saves and restores this same property around starting a scheduler run.
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore.getAbsolutePath());
        factory = XLTestAPI.factory();
        // The utilities are looked up by interface name and cast. A cast to the wrong type throws
        // ClassCastException in setup and fails the whole class.
        export = (tcExportOperationsIntf) factory.getUtility("Thor.API.Operations.tcExportOperationsIntf");
        imports = (tcImportOperationsIntf) factory.getUtility("Thor.API.Operations.tcImportOperationsIntf");
    }

    @AfterClass
    public static void logOut()
    {
        // Runs once after all tests, so the factory and the operations taken from it stay open
        // across every test.
        factory.close();
    }

    /**
     * Exports the named roots (type, name pairs) with their children and the roots they need,
     * runs the deletes, checks the first root is gone, and imports the XML back; the import logs no
     * error.
     */
    private static void roundTrip(String[][] roots, String check, String[] deletes) throws Exception
    {
        // Each root must match exactly one object. The message joins type and name, for example
        // "Organization DDM Test Org", so a missing or doubled root is named in the failure. The
        // found objects keep the order of the roots array, and the IT resource test relies on this
        // when it swaps that order.
        Collection found = new ArrayList();
        for (String[] root : roots)
        {
            Collection objects = export.findObjects(root[0], root[1]);
            assertEquals(root[0] + " " + root[1], 1, objects.size());
            found.addAll(objects);
        }
        roundTrip(found, check, deletes);
    }

    /** As above, for the root objects found (and the dependencies the caller added). */
    private static void roundTrip(Collection found, String check, String[] deletes) throws Exception
    {
        // All objects passed go into one XML string, which is printed so a failing test shows what
        // was exported.
        String xml = export.getExportXML(found, "entity test");
        System.out.println("exported: " + xml);
        // Deletes run in the order given. Callers list rows that point at other rows first, such
        // as values before their server or role links before the role, so each delete finds
        // nothing still referring to it.
        for (String delete : deletes)
            XLTestDB.update(delete);
        // check must return no row once the deletes ran. This proves the import rebuilt the first
        // root rather than finding the old row. In the comma-policy test the "delete" is an
        // update, and the check is written to miss the changed row.
        assertNull(XLTestDB.query(check));
        importBack(xml);
    }

    /** Imports the XML; the import logs no error. */
    private static void importBack(String xml) throws Exception
    {
        // The lock is taken before the file is added. addXMLFile turns the XML into the collection
        // of objects that performImport then writes.
        imports.acquireLock(true);
        Collection objects = imports.addXMLFile("entities.xml", xml);
        // An appender at ERROR threshold on the root logger collects what the import logs as
        // errors. Errors logged during performImport therefore fail the test even when the call
        // returns normally.
        StringWriter errors = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), errors);
        appender.setThreshold(Level.ERROR);
        Logger.getRootLogger().addAppender(appender);
        try
        {
            imports.performImport(objects);
        } finally
        {
            // Removed in finally, so an import that throws does not leave the appender on the root
            // logger for later tests. The collected text is printed either way.
            Logger.getRootLogger().removeAppender(appender);
            System.out.println("errors logged by the import: [" + errors + "]");
        }
        // Any line the appender wrote makes this assertion fail, after the text was already
        // printed above.
        assertEquals("", errors.toString());
    }

    @Test
    public void aRoleComesBackWithItsCategoryCatalogItemAndMemberRole() throws Exception
    {
        // The category is made first through RoleCategoryManager, because the role below stores
        // its key.
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_CATEGORY_NAME, "DDM Test Category");
        attributes.put(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION, "the roles of the test");
        RoleCategoryManager categories = Platform.getService(RoleCategoryManager.class);
        String categoryKey = categories.create(new RoleCategory(attributes)).getEntityId();
        attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, "DDM Test Role");
        attributes.put(RoleManagerConstants.ROLE_DISPLAY_NAME, "DDM test role");
        // The category's entity id comes back as a String and is stored on the role as a Long.
        attributes.put(RoleManagerConstants.ROLE_CATEGORY_KEY, Long.valueOf(categoryKey));
        Catalog item = new Catalog();
        item.setRequestable(true);
        item.setCategoryName("Test Roles");
        item.setItemRisk(Integer.valueOf(3));
        item.setAuditObjectives("SOX");
        // The catalog item travels inside the role's attributes under "Catalog Attributes". After
        // the import, CatalogService reads back its requestable flag, category, risk 3 and audit
        // objectives.
        attributes.put("Catalog Attributes", item);
        RoleManager roles = Platform.getService(RoleManager.class);
        String roleKey = roles.create(new Role(attributes)).getEntityId();
        attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, "DDM Test Member Role");
        String memberKey = roles.create(new Role(attributes)).getEntityId();
        // The member role is linked beneath the test role, so the role's export has a relationship
        // whose target must exist when it is imported.
        roles.addRoleRelationship(roleKey, memberKey);

        // Roles are exported under the type "UserGroup". Exactly one must match the name.
        Collection role = export.findObjects("UserGroup", "DDM Test Role");
        assertEquals(1, role.size());
        Collection found = new ArrayList(export.getDependencies(role)); // what the role needs first
        found.addAll(role);
        // The rows go by the keys they got at creation, in this order: catalog row, role link,
        // member role, role, then category. The check then confirms the role's UGP row is gone.
        roundTrip(found, "SELECT UGP_KEY FROM UGP WHERE UGP_NAME = 'DDM Test Role'",
                new String[] {"DELETE FROM CATALOG WHERE ENTITY_TYPE = 'Role' AND ENTITY_KEY = '" + roleKey + "'",
                        "DELETE FROM GPG WHERE UGP_KEY = " + roleKey, "DELETE FROM UGP WHERE UGP_KEY = " + memberKey,
                        "DELETE FROM UGP WHERE UGP_KEY = " + roleKey,
                        "DELETE FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_KEY = " + categoryKey});

        // The imported role is found by name rather than by roleKey, and the cleanup below uses
        // its own entity id and names. This keeps the checks and cleanup correct if the import
        // gave it a new key.
        Role back = roles.getDetails(RoleManagerConstants.ROLE_NAME, "DDM Test Role", null);
        try
        {
            assertEquals("DDM test role", back.getAttribute(RoleManagerConstants.ROLE_DISPLAY_NAME));
            RoleCategory category = categories.getDetails(
                    back.getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY).toString(), null);
            assertEquals("DDM Test Category", category.getName());
            assertEquals("the roles of the test", category.getDescription());
            item = Platform.getService(CatalogService.class).getCatalogItemDetails(null, back.getEntityId(), OIMType.Role,
                    null);
            assertTrue(item.isRequestable());
            assertEquals("Test Roles", item.getCategoryName());
            assertEquals(Integer.valueOf(3), item.getItemRisk());
            assertEquals("SOX", item.getAuditObjectives());
            // Exactly one child, named as the member role, shows that the relationship and the
            // member were both rebuilt.
            List<Role> members = roles.getRoleChildren(back.getEntityId(), false);
            assertEquals(1, members.size());
            assertEquals("DDM Test Member Role", members.get(0).getName());
        } finally
        {
            // Runs whether or not the asserts pass: the link and catalog rows first, then the
            // member and the role, then the category by name, since its key may differ from
            // categoryKey.
            XLTestDB.update("DELETE FROM GPG WHERE UGP_KEY = " + back.getEntityId());
            XLTestDB.update("DELETE FROM UGP WHERE UGP_NAME = 'DDM Test Member Role'");
            XLTestDB.update("DELETE FROM CATALOG WHERE ENTITY_TYPE = 'Role' AND ENTITY_KEY = '" + back.getEntityId() + "'");
            XLTestDB.update("DELETE FROM UGP WHERE UGP_KEY = " + back.getEntityId());
            XLTestDB.update("DELETE FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_NAME = 'DDM Test Category'");
        }
    }

    @Test
    public void aRoleCategoryComesBackOnItsOwn() throws Exception
    {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_CATEGORY_NAME, "DDM Lone Category");
        attributes.put(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION, "a category with no roles");
        RoleCategoryManager categories = Platform.getService(RoleCategoryManager.class);
        // A category with no roles goes out alone. The description read after the import shows its
        // fields travel with it, not just its name.
        String categoryKey = categories.create(new RoleCategory(attributes)).getEntityId();
        roundTrip(new String[][] {{"RoleCategory", "DDM Lone Category"}},
                "SELECT ROLE_CATEGORY_KEY FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_NAME = 'DDM Lone Category'",
                new String[] {"DELETE FROM ROLE_CATEGORY WHERE ROLE_CATEGORY_KEY = " + categoryKey});
        assertEquals("a category with no roles", XLTestDB.query("SELECT ROLE_CATEGORY_DESCRIPTION FROM ROLE_CATEGORY "
                + "WHERE ROLE_CATEGORY_NAME = 'DDM Lone Category'"));
    }

    @Test
    public void anOrganizationComesBackUnderItsParent() throws Exception
    {
        // Inserted by SQL with the fixed key 9101 under PARENT_KEY 1. After the import, PARENT_KEY
        // reads "1" again, which shows the parent link was resolved back to that organization.
        XLTestDB.update("INSERT INTO ACT (ACT_KEY, ACT_NAME, ACT_STATUS, ACT_CUST_TYPE, PARENT_KEY, ACT_ROWVER, "
                + "ACT_DATA_LEVEL, ACT_CREATE, ACT_CREATEBY, ACT_UPDATE, ACT_UPDATEBY) VALUES (9101, 'DDM Test Org', "
                + "'Active', 'Department', 1, " + ROW + ")");
        roundTrip(new String[][] {{"Organization", "DDM Test Org"}},
                "SELECT ACT_KEY FROM ACT WHERE ACT_NAME = 'DDM Test Org'",
                new String[] {"DELETE FROM ACT WHERE ACT_KEY = 9101"});
        assertEquals("Department", XLTestDB.query("SELECT ACT_CUST_TYPE FROM ACT WHERE ACT_NAME = 'DDM Test Org'"));
        assertEquals("1", XLTestDB.query("SELECT PARENT_KEY FROM ACT WHERE ACT_NAME = 'DDM Test Org'"));
    }

    @Test
    public void anITResourceComesBackWithItsTypeAndParameters() throws Exception
    {
        // Builds an IT resource type, a server of that type, one parameter definition "Server
        // Address" on the type and one value for the server. Each row has key 9101 and is linked
        // by that key.
        XLTestDB.update("INSERT INTO SVD (SVD_KEY, SVD_SVR_TYPE, SVD_INSERT_MULTIPLE, SVD_ROWVER, SVD_DATA_LEVEL, "
                + "SVD_CREATE, SVD_CREATEBY, SVD_UPDATE, SVD_UPDATEBY) VALUES (9101, 'DDM Test Type', '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO SVR (SVR_KEY, SVR_NAME, SVD_KEY, SVR_ROWVER, SVR_DATA_LEVEL, SVR_CREATE, "
                + "SVR_CREATEBY, SVR_UPDATE, SVR_UPDATEBY) VALUES (9101, 'DDM Test Server', 9101, " + ROW + ")");
        XLTestDB.update("INSERT INTO SPD (SPD_KEY, SVD_KEY, SPD_FIELD_NAME, SPD_FIELD_DEFAULT, SPD_FIELD_ENCRYPTED, "
                + "SPD_ROWVER, SPD_DATA_LEVEL, SPD_CREATE, SPD_CREATEBY, SPD_UPDATE, SPD_UPDATEBY) VALUES (9101, 9101, "
                + "'Server Address', 'localhost', '0', " + ROW + ")");
        XLTestDB.update("INSERT INTO SVP (SVP_KEY, SVR_KEY, SPD_KEY, SVP_FIELD_VALUE, SVP_ROWVER, SVP_DATA_LEVEL, "
                + "SVP_CREATE, SVP_CREATEBY, SVP_UPDATE, SVP_UPDATEBY) VALUES (9101, 9101, 9101, 'ldap.example.com', "
                + ROW + ")");
        // in either order of the file, the parameter the IT resource got from its type on creation is the one imported
        String[][][] orders = {{{"ITResourceDef", "DDM Test Type"}, {"ITResource", "DDM Test Server"}},
                {{"ITResource", "DDM Test Server"}, {"ITResourceDef", "DDM Test Type"}}};
        // Two passes, one per order of the roots. Each pass deletes everything and imports again,
        // so the second pass exports what the first pass imported, not the rows inserted above.
        for (String[][] order : orders)
        {
            // Deletes go values, definitions, server, type, so no row is removed while another
            // still points at it. The check is on the type's row.
            roundTrip(order, "SELECT SVD_KEY FROM SVD WHERE SVD_SVR_TYPE = 'DDM Test Type'", new String[] {
                    "DELETE FROM SVP WHERE SVR_KEY IN (SELECT SVR_KEY FROM SVR WHERE SVR_NAME = 'DDM Test Server')",
                    "DELETE FROM SPD WHERE SVD_KEY IN (SELECT SVD_KEY FROM SVD WHERE SVD_SVR_TYPE = 'DDM Test Type')",
                    "DELETE FROM SVR WHERE SVR_NAME = 'DDM Test Server'",
                    "DELETE FROM SVD WHERE SVD_SVR_TYPE = 'DDM Test Type'"});
            // Counts the server's values per parameter definition and takes the largest count. "1"
            // means no definition holds two values for the server. For example, two rows for
            // "Server Address" would give 2 and fail with the message "ITResource first" or
            // "ITResourceDef first", naming the order that failed.
            assertEquals(order[0][0] + " first", "1", XLTestDB.query("SELECT MAX(N) FROM (SELECT COUNT(*) N FROM SVP "
                    + "JOIN SVR ON SVP.SVR_KEY = SVR.SVR_KEY WHERE SVR_NAME = 'DDM Test Server' GROUP BY SPD_KEY)"));
            // The value that came back is the one the file carried for that parameter, in both
            // orders.
            assertEquals("ldap.example.com", XLTestDB.query("SELECT SVP_FIELD_VALUE FROM SVP JOIN SVR ON SVP.SVR_KEY = "
                    + "SVR.SVR_KEY JOIN SPD ON SVP.SPD_KEY = SPD.SPD_KEY WHERE SVR_NAME = 'DDM Test Server' "
                    + "AND SPD_FIELD_NAME = 'Server Address'"));
        }
        // After both passes the server still belongs to the test type, so the reference from
        // resource to type survives either order.
        assertEquals("DDM Test Type", XLTestDB.query("SELECT SVD_SVR_TYPE FROM SVR JOIN SVD ON SVR.SVD_KEY = SVD.SVD_KEY "
                + "WHERE SVR_NAME = 'DDM Test Server'"));
    }

    @Test
    public void aProcessComesBackWithItsTasksResourceAndForm() throws Exception
    {
        // A process form at version 1, which is both its latest and active version, in the schema
        // DirectDB reports. The form's fields reference its key, 9101.
        XLTestDB.update("INSERT INTO SDK (SDK_KEY, SDK_NAME, SDK_DESCRIPTION, SDK_TYPE, SDK_LATEST_VERSION, "
                + "SDK_ACTIVE_VERSION, SDK_SCHEMA, SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, "
                + "SDK_UPDATEBY) VALUES (9101, 'UD_DDMTEST', 'DDM test form', 'P', '1', '1', '" + DirectDB.getSchemaName()
                + "', " + ROW + ")");
        // The first field is the key field, marked SDC_DEFAULT '1' and 19 long. The second is a
        // String field 40 long. The width check after the import reads that 40 from the rebuilt
        // table.
        XLTestDB.update("INSERT INTO SDC (SDC_KEY, SDK_KEY, SDC_NAME, SDC_LABEL, SDC_FIELD_TYPE, SDC_VARIANT_TYPE, "
                + "SDC_SQL_LENGTH, SDC_ORDER, SDC_VERSION, SDC_DEFAULT, SDC_ROWVER, SDC_DATA_LEVEL, SDC_CREATE, "
                + "SDC_CREATEBY, SDC_UPDATE, SDC_UPDATEBY) VALUES (9101, 9101, 'UD_DDMTEST_KEY', 'Key', 'TextField', "
                + "'long', 19, 1, 1, '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO SDC (SDC_KEY, SDK_KEY, SDC_NAME, SDC_LABEL, SDC_FIELD_TYPE, SDC_VARIANT_TYPE, "
                + "SDC_SQL_LENGTH, SDC_ORDER, SDC_VERSION, SDC_DEFAULT, SDC_ROWVER, SDC_DATA_LEVEL, SDC_CREATE, "
                + "SDC_CREATEBY, SDC_UPDATE, SDC_UPDATEBY) VALUES (9102, 9101, 'UD_DDMTEST_SERVER', 'Server', 'TextField', "
                + "'String', 40, 2, 1, '0', " + ROW + ")");
        // A resource whose form is the row above, a process on that resource, a row tying process
        // and form together, and one task of the process, all with key 9101.
        XLTestDB.update("INSERT INTO OBJ (OBJ_KEY, OBJ_NAME, OBJ_TYPE, OBJ_ORDER_FOR, OBJ_ALLOW_MULTIPLE, SDK_KEY, "
                + "OBJ_ROWVER, OBJ_DATA_LEVEL, OBJ_CREATE, OBJ_CREATEBY, OBJ_UPDATE, OBJ_UPDATEBY) VALUES (9101, "
                + "'DDM Test Resource', 'Application', 'User', '0', 9101, " + ROW + ")");
        XLTestDB.update("INSERT INTO PKG (PKG_KEY, PKG_NAME, PKG_TYPE, PKG_OBJ_DEFAULT, OBJ_KEY, PKG_ROWVER, "
                + "PKG_DATA_LEVEL, PKG_CREATE, PKG_CREATEBY, PKG_UPDATE, PKG_UPDATEBY) VALUES (9101, 'DDM Test Process', "
                + "'Provisioning', '1', 9101, " + ROW + ")");
        XLTestDB.update("INSERT INTO TOS (TOS_KEY, PKG_KEY, SDK_KEY, TOS_ROWVER, TOS_DATA_LEVEL, TOS_CREATE, TOS_CREATEBY, "
                + "TOS_UPDATE, TOS_UPDATEBY) VALUES (9101, 9101, 9101, " + ROW + ")");
        XLTestDB.update("INSERT INTO MIL (MIL_KEY, TOS_KEY, MIL_NAME, MIL_DESCRIPTION, MIL_SEQUENCE, MIL_CONDITIONAL, "
                + "MIL_REQUIRED_COMPLETE, MIL_ROWVER, MIL_DATA_LEVEL, MIL_CREATE, MIL_CREATEBY, MIL_UPDATE, MIL_UPDATEBY) "
                + "VALUES (9101, 9101, 'DDM Test Task', 'Creates the account', 1, '0', '1', " + ROW + ")");
        // An event handler (key 9102), a data object named after the form's generated class, and a
        // link that runs the handler at post-insert sequence 10. Together they let the test check
        // what the form's dependencies include.
        XLTestDB.update("INSERT INTO EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_POST_INSERT, EVT_ROWVER, EVT_DATA_LEVEL, "
                + "EVT_CREATE, EVT_CREATEBY, EVT_UPDATE, EVT_UPDATEBY) VALUES (9102, 'adpDDMFORM', "
                + "'com.selmedor.xl.adapterGenerated', '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO DOB (DOB_KEY, DOB_NAME, DOB_ROWVER, DOB_DATA_LEVEL, DOB_CREATE, DOB_CREATEBY, "
                + "DOB_UPDATE, DOB_UPDATEBY) VALUES (9101, 'com.selmedor.xl.dataobj.tcUD_DDMTEST', " + ROW + ")");
        XLTestDB.update("INSERT INTO DVT (DOB_KEY, EVT_KEY, DVT_POST_INSERT_SEQUENCE, DVT_ROWVER, DVT_DATA_LEVEL, "
                + "DVT_CREATE, DVT_CREATEBY, DVT_UPDATE, DVT_UPDATEBY) VALUES (9101, "
                + "9102, 10, " + ROW + ")");
        // what the form's data object needs is named with the form's dependencies
        Collection formNeeds = export.getDependencies(export.findObjects("Form", "UD_DDMTEST"));
        // Printed so a failing check shows which dependencies the export named for the form.
        System.out.println("the form needs: " + formNeeds);
        assertTrue(formNeeds.contains(new com.selmedor.xl.vo.ddm.RootObject("EventHandler", "adpDDMFORM")));
        // Three roots go into one file. The deletes clear the task, the process-form link,
        // process, resource, fields, form, handler link and data object, but leave the handler's
        // EVT row, so the handler named by the data object's link is still in the target.
        roundTrip(new String[][] {{"Process", "DDM Test Process"}, {"Resource", "DDM Test Resource"},
                {"Form", "UD_DDMTEST"}},
                "SELECT PKG_KEY FROM PKG WHERE PKG_NAME = 'DDM Test Process'",
                new String[] {"DELETE FROM MIL WHERE MIL_KEY = 9101", "DELETE FROM TOS WHERE TOS_KEY = 9101",
                        "DELETE FROM PKG WHERE PKG_KEY = 9101", "DELETE FROM OBJ WHERE OBJ_KEY = 9101",
                        "DELETE FROM SDC WHERE SDK_KEY = 9101", "DELETE FROM SDK WHERE SDK_KEY = 9101",
                        "DELETE FROM DVT WHERE DOB_KEY = 9101", "DELETE FROM DOB WHERE DOB_KEY = 9101"});
        // Each join checks that a reference was rebuilt: process to resource here, resource to
        // form next, and form to its key field after that.
        assertEquals("DDM Test Resource", XLTestDB.query("SELECT OBJ_NAME FROM PKG JOIN OBJ ON PKG.OBJ_KEY = OBJ.OBJ_KEY "
                + "WHERE PKG_NAME = 'DDM Test Process'"));
        assertEquals("UD_DDMTEST", XLTestDB.query("SELECT SDK_NAME FROM OBJ JOIN SDK ON OBJ.SDK_KEY = SDK.SDK_KEY "
                + "WHERE OBJ_NAME = 'DDM Test Resource'"));
        // Only the key field was inserted with SDC_DEFAULT '1', so this query finds it only if
        // that flag and label came back.
        assertEquals("Key", XLTestDB.query("SELECT SDC_LABEL FROM SDC JOIN SDK ON SDC.SDK_KEY = SDK.SDK_KEY "
                + "WHERE SDK_NAME = 'UD_DDMTEST' AND SDC_NAME = 'UD_DDMTEST_KEY' AND SDC_DEFAULT = '1'"));
        // the fields are in the form's active version
        assertEquals("2", XLTestDB.query("SELECT COUNT(*) FROM SDC JOIN SDK ON SDC.SDK_KEY = SDK.SDK_KEY "
                + "WHERE SDK_NAME = 'UD_DDMTEST' AND SDC_VERSION = SDK_ACTIVE_VERSION"));
        assertEquals("Creates the account", XLTestDB.query("SELECT MIL_DESCRIPTION FROM MIL JOIN TOS ON MIL.TOS_KEY = "
                + "TOS.TOS_KEY JOIN PKG ON TOS.PKG_KEY = PKG.PKG_KEY WHERE PKG_NAME = 'DDM Test Process' "
                + "AND MIL_NAME = 'DDM Test Task'"));
        // The inserts made only rows and no table, so a UD_DDMTEST table with the Server column 40
        // wide shows the import created the table from the field definitions.
        assertEquals("40", XLTestDB.query("SELECT CHARACTER_MAXIMUM_LENGTH FROM INFORMATION_SCHEMA.COLUMNS "
                + "WHERE TABLE_NAME = 'UD_DDMTEST' AND COLUMN_NAME = 'UD_DDMTEST_SERVER'"));
        // The table made by the import is dropped here, and the sequence only if it exists, since
        // the test does not know whether one was made.
        XLTestDB.update("DROP TABLE UD_DDMTEST");
        XLTestDB.update("DROP SEQUENCE IF EXISTS UD_DDMTEST_SEQ");
        // The handler link came back with its post-insert sequence 10 on the data object of the
        // generated class name.
        assertEquals("10", XLTestDB.query("SELECT DVT_POST_INSERT_SEQUENCE FROM DVT JOIN DOB ON DVT.DOB_KEY = DOB.DOB_KEY "
                + "WHERE DOB_NAME = 'com.selmedor.xl.dataobj.tcUD_DDMTEST'"));
    }

    @Test
    public void aFormComesBackWithItsTableWhereNoneIs() throws Exception
    {
        // The form is made through the form designer utility, not SQL, so the table and columns it
        // makes can be compared with those the import makes.
        tcFormDefinitionOperationsIntf forms = (tcFormDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
        // The table name DDMTBL yields a form named UD_DDMTBL, the name the next query uses to
        // find its key.
        HashMap attributes = new HashMap();
        attributes.put("Structure Utility.Table Name", "DDMTBL");
        attributes.put("Structure Utility.Description", "DDM form with its table");
        attributes.put("Structure Utility.Form Type", "Process");
        forms.createForm(attributes);
        String sdk = XLTestDB.query("SELECT SDK_KEY FROM SDK WHERE SDK_NAME = 'UD_DDMTBL'");
        // The fields go into version 0, Badge Number 20 long and Room 10 long, and version 0 is
        // then made active. The export's length tags, and the widening further down, depend on
        // Room being 10.
        forms.addFormField(Long.parseLong(sdk), 0, "Badge Number", "TextField", "String", 20, 1, "", "0", false);
        forms.addFormField(Long.parseLong(sdk), 0, "Room", "TextField", "String", 10, 2, "", "0", false);
        forms.activateFormVersion(Long.parseLong(sdk), 0);
        // Column names sorted and joined with commas. Comparing this string before and after the
        // import shows the import rebuilt the same column set in a database that had neither rows
        // nor table.
        String columns = "SELECT LISTAGG(COLUMN_NAME, ',') WITHIN GROUP (ORDER BY COLUMN_NAME) FROM "
                + "INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'UD_DDMTBL'";
        String made = XLTestDB.query(columns);
        System.out.println("columns the form designer made: " + made);
        // the target has neither the form's rows nor its table
        roundTrip(new String[][] {{"Form", "UD_DDMTBL"}}, "SELECT SDK_KEY FROM SDK WHERE SDK_NAME = 'UD_DDMTBL'",
                new String[] {"DELETE FROM SDC WHERE SDK_KEY = " + sdk, "DELETE FROM SDL WHERE SDK_KEY = " + sdk,
                        "DELETE FROM FUG WHERE SDK_KEY = " + sdk, "DELETE FROM SDK WHERE SDK_KEY = " + sdk,
                        "DROP TABLE UD_DDMTBL", "DROP SEQUENCE IF EXISTS UD_DDMTBL_SEQ"});
        System.out.println("columns after the import: " + XLTestDB.query(columns));
        assertEquals(made, XLTestDB.query(columns));
        // The trailing comma makes each match end at a whole column name, so a longer name that
        // only starts with one of these would not count.
        assertTrue(made.contains("UD_DDMTBL_BADGE_NUMBER,") && made.contains("UD_DDMTBL_ROOM,"));
        // its fields are in its active version (it had them in its version 0)
        assertEquals("2", XLTestDB.query("SELECT COUNT(*) FROM SDC JOIN SDK ON SDC.SDK_KEY = SDK.SDK_KEY "
                + "WHERE SDK_NAME = 'UD_DDMTBL' AND SDC_VERSION = SDK_ACTIVE_VERSION"));
        // imported again, with a field widened: a new version of the form holds its fields once, the column is widened
        String xml = export.getExportXML(export.findObjects("Form", "UD_DDMTBL"), "entity test");
        // Every length tag of 10 becomes 30, which widens Room, the field made at length 10. The
        // same form is imported over itself.
        importBack(xml.replace("<SDC_SQL_LENGTH>10</SDC_SQL_LENGTH>", "<SDC_SQL_LENGTH>30</SDC_SQL_LENGTH>"));
        // Printed so a failure of the count below shows each non-key field with its version.
        System.out.println("fields by version: " + XLTestDB.query("SELECT LISTAGG(SDC_NAME || '/' || SDC_VERSION, ',') "
                + "FROM SDC JOIN SDK ON SDC.SDK_KEY = SDK.SDK_KEY WHERE SDK_NAME = 'UD_DDMTBL' AND SDC_DEFAULT = '0'"));
        // Still two fields in the active version after the second import, so the new version holds
        // each field once instead of adding copies.
        assertEquals("2", XLTestDB.query("SELECT COUNT(*) FROM SDC JOIN SDK ON SDC.SDK_KEY = SDK.SDK_KEY "
                + "WHERE SDK_NAME = 'UD_DDMTBL' AND SDC_VERSION = SDK_ACTIVE_VERSION"));
        // Room's column went from 10 to 30, so the import widened the existing table rather than
        // only updating the field row.
        assertEquals("30", XLTestDB.query("SELECT CHARACTER_MAXIMUM_LENGTH FROM INFORMATION_SCHEMA.COLUMNS "
                + "WHERE TABLE_NAME = 'UD_DDMTBL' AND COLUMN_NAME = 'UD_DDMTBL_ROOM'"));
    }

    @Test
    public void aFormWithoutAVersionInItsFileHoldsItsFieldsOnceAfterTwoImports() throws Exception
    {
        String xml = "<xl-ddm-data version=\"9.1.0.1\" user=\"XELSYSADM\" description=\"no version\" exported-date=\"0\">"
                + "<Form name=\"UD_DDMNOV\" repo-type=\"RDBMS\"><SDK_DESCRIPTION>DDM form without version</SDK_DESCRIPTION>"
                + "<SDK_TYPE>P</SDK_TYPE><SDK_UPDATE>0</SDK_UPDATE><SDK_LATEST_VERSION>0</SDK_LATEST_VERSION><SDK_ACTIVE_VERSION>0</SDK_ACTIVE_VERSION>"
                + "<FormField name=\"UD_DDMNOV_BADGE\" repo-type=\"RDBMS\"><SDC_LABEL>Badge</SDC_LABEL><SDC_FIELD_TYPE>TextField"
                + "</SDC_FIELD_TYPE><SDC_VARIANT_TYPE>String</SDC_VARIANT_TYPE><SDC_SQL_LENGTH>20</SDC_SQL_LENGTH><SDC_ORDER>1"
                + "</SDC_ORDER><SDC_VERSION>0</SDC_VERSION><SDC_DEFAULT>0</SDC_DEFAULT><SDC_UPDATE>0</SDC_UPDATE></FormField></Form></xl-ddm-data>";
        // Imported twice, so the second import meets the form the first one made. The single name
        // in LISTAGG shows the active version still holds one field.
        importBack(xml);
        importBack(xml);
        assertEquals("UD_DDMNOV_BADGE", XLTestDB.query("SELECT LISTAGG(SDC_NAME, ',') FROM SDC JOIN SDK ON SDC.SDK_KEY = "
                + "SDK.SDK_KEY WHERE SDK_NAME = 'UD_DDMNOV' AND SDC_VERSION = SDK_ACTIVE_VERSION"));
        // its version is the one a new form gets, at the version its fields are in
        assertEquals("Initial Version", XLTestDB.query("SELECT SDL_LABEL FROM SDL JOIN SDK ON SDL.SDK_KEY = SDK.SDK_KEY "
                + "WHERE SDK_NAME = 'UD_DDMNOV' AND SDL_CURRENT_VERSION = SDK_ACTIVE_VERSION"));
    }

    @Test
    public void aFormImportedTwiceWithItsDataObjectHoldsOneDataObjectRow() throws Exception
    {
        // A form, an event handler and a data object definition. The mapping names the handler by
        // its name in the EVT_KEY attribute, and the handler comes in the same file.
        String xml = "<xl-ddm-data version=\"9.1.0.1\" user=\"XELSYSADM\" description=\"with handler\" exported-date=\"0\">"
                + "<Form name=\"UD_DDMDOB\" repo-type=\"RDBMS\"><SDK_DESCRIPTION>DDM form with its data object</SDK_DESCRIPTION>"
                + "<SDK_TYPE>P</SDK_TYPE><SDK_UPDATE>0</SDK_UPDATE></Form>"
                + "<EventHandler name=\"adpDDMDOB\" repo-type=\"RDBMS\"><EVT_PACKAGE>com.selmedor.xl.adapterGenerated"
                + "</EVT_PACKAGE><EVT_POST_INSERT>1</EVT_POST_INSERT><EVT_UPDATE>0</EVT_UPDATE></EventHandler>"
                + "<DataObjectDef name=\"com.selmedor.xl.dataobj.tcUD_DDMDOB\" repo-type=\"RDBMS\"><DOB_UPDATE>0</DOB_UPDATE>"
                + "<EventHandlerMapping repo-type=\"RDBMS\"><EVT_KEY EventHandler=\"adpDDMDOB\"/><DVT_POST_INSERT_SEQUENCE>10"
                + "</DVT_POST_INSERT_SEQUENCE><DVT_UPDATE>0</DVT_UPDATE></EventHandlerMapping></DataObjectDef></xl-ddm-data>";
        // Imported twice, so the second import meets the data object row made by the first import
        // or by the form.
        importBack(xml);
        importBack(xml);
        // One query is reused through replace, which swaps "FROM DOB" for a join, so each count is
        // of joined rows for that one data object name. For example, a second DOB row would make
        // the first check return 2, and a second handler link would make the last one return 2.
        String rows = "SELECT COUNT(*) FROM DOB WHERE DOB_NAME = 'com.selmedor.xl.dataobj.tcUD_DDMDOB'";
        assertEquals("1", XLTestDB.query(rows));
        // the one row has the form's window, its permissions and the file's handler link: the handler runs once
        assertEquals("1", XLTestDB.query(rows.replace("FROM DOB", "FROM DOB JOIN WIN ON WIN.DOB_KEY = DOB.DOB_KEY")));
        assertTrue(Integer.parseInt(XLTestDB.query(rows.replace("FROM DOB", "FROM DOB JOIN SEL ON SEL.DOB_KEY = DOB.DOB_KEY"))) > 0);
        assertEquals("1", XLTestDB.query(rows.replace("FROM DOB", "FROM DOB JOIN DVT ON DVT.DOB_KEY = DOB.DOB_KEY")));
    }

    @Test
    public void twoExportsOfOneSessionEachCarryTheirFormsHandlers() throws Exception
    {
        // UD_DDMTWOA's data object runs adpDDMTWOA, UD_DDMTWOB's runs that one and adpDDMTWOB
        for (int i = 1; i <= 2; i++)
        {
            // "AB".charAt(i - 1) gives DDMTWOA for i = 1 and DDMTWOB for i = 2, with keys 9121 and
            // 9122 for the form, handler and data object of each.
            String name = "DDMTWO" + "AB".charAt(i - 1);
            XLTestDB.update("INSERT INTO SDK (SDK_KEY, SDK_NAME, SDK_DESCRIPTION, SDK_TYPE, SDK_LATEST_VERSION, "
                    + "SDK_ACTIVE_VERSION, SDK_SCHEMA, SDK_ROWVER, SDK_DATA_LEVEL, SDK_CREATE, SDK_CREATEBY, SDK_UPDATE, "
                    + "SDK_UPDATEBY) VALUES (912" + i + ", 'UD_" + name + "', 'DDM form', 'P', '1', '1', '"
                    + DirectDB.getSchemaName() + "', " + ROW + ")");
            XLTestDB.update("INSERT INTO EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_POST_INSERT, EVT_ROWVER, EVT_DATA_LEVEL, "
                    + "EVT_CREATE, EVT_CREATEBY, EVT_UPDATE, EVT_UPDATEBY) VALUES (912" + i + ", 'adp" + name + "', "
                    + "'com.selmedor.xl.adapterGenerated', '1', " + ROW + ")");
            XLTestDB.update("INSERT INTO DOB (DOB_KEY, DOB_NAME, DOB_ROWVER, DOB_DATA_LEVEL, DOB_CREATE, DOB_CREATEBY, "
                    + "DOB_UPDATE, DOB_UPDATEBY) VALUES (912" + i + ", 'com.selmedor.xl.dataobj.tcUD_" + name + "', " + ROW + ")");
        }
        // Each string is a data object key, then a handler key. B's data object gets two links,
        // one of them to A's handler.
        for (String mapping : new String[] {"9121, 9121", "9122, 9121", "9122, 9122"})
            XLTestDB.update("INSERT INTO DVT (DOB_KEY, EVT_KEY, DVT_POST_INSERT_SEQUENCE, DVT_ROWVER, DVT_DATA_LEVEL, "
                    + "DVT_CREATE, DVT_CREATEBY, DVT_UPDATE, DVT_UPDATEBY) VALUES (" + mapping + ", 10, " + ROW + ")");
        // both forms found first; each export takes what its form needs, the second after the first export
        Collection first = new ArrayList(export.findObjects("Form", "UD_DDMTWOA"));
        Collection second = new ArrayList(export.findObjects("Form", "UD_DDMTWOB"));
        // The second form's dependencies are taken only after the first export. This is the order
        // under test, and the second file must still carry A's handler, which the first export
        // also used.
        first.addAll(export.getDependencies(first));
        String firstFile = export.getExportXML(first, "entity test");
        second.addAll(export.getDependencies(second));
        // files[0] and handlers[0] belong to form A, files[1] and handlers[1] to form B.
        String[] files = {firstFile, export.getExportXML(second, "entity test")};
        String[] handlers = {"adpDDMTWOA", "adpDDMTWOA,adpDDMTWOB"};
        // Subqueries matching both forms' data objects and forms by name prefix. The deletes and
        // the form check use them to cover A and B at once.
        String dobs = "(SELECT DOB_KEY FROM DOB WHERE DOB_NAME LIKE 'com.selmedor.xl.dataobj.tcUD_DDMTWO%')";
        String sdks = "(SELECT SDK_KEY FROM SDK WHERE SDK_NAME LIKE 'UD_DDMTWO%')";
        for (int i = 0; i < 2; i++)
        {
            // each file goes to a database without the forms, their data objects and handlers
            for (String delete : new String[] {"DELETE FROM DVT WHERE DOB_KEY IN " + dobs, "DELETE FROM WIN WHERE DOB_KEY IN "
                    + dobs, "DELETE FROM SEL WHERE DOB_KEY IN " + dobs, "DELETE FROM DOB WHERE DOB_KEY IN " + dobs,
                    "DELETE FROM SDL WHERE SDK_KEY IN " + sdks, "DELETE FROM FUG WHERE SDK_KEY IN " + sdks,
                    "DELETE FROM SDK WHERE SDK_KEY IN " + sdks, "DELETE FROM EVT WHERE EVT_NAME LIKE 'adpDDMTWO%'",
                    "DROP TABLE IF EXISTS UD_DDMTWOA", "DROP TABLE IF EXISTS UD_DDMTWOB",
                    "DROP SEQUENCE IF EXISTS UD_DDMTWOA_SEQ", "DROP SEQUENCE IF EXISTS UD_DDMTWOB_SEQ"})
                XLTestDB.update(delete);
            // Each file goes to a database cleared by the deletes above, so the assertions show
            // what that one file alone rebuilds.
            importBack(files[i]);
            String name = "DDMTWO" + "AB".charAt(i);
            // LISTAGG over both forms returns only the form the file carried. For example, for
            // files[0] it is "UD_DDMTWOA", and B's form must not appear.
            assertEquals("UD_" + name, XLTestDB.query("SELECT LISTAGG(SDK_NAME, ',') FROM SDK WHERE SDK_KEY IN " + sdks));
            // The data object's name is passed as a bind value. Handler names are sorted, so B's
            // expected list reads "adpDDMTWOA,adpDDMTWOB".
            assertEquals(handlers[i], XLTestDB.query("SELECT LISTAGG(EVT_NAME, ',') WITHIN GROUP (ORDER BY EVT_NAME) FROM DVT "
                    + "JOIN DOB ON DVT.DOB_KEY = DOB.DOB_KEY JOIN EVT ON DVT.EVT_KEY = EVT.EVT_KEY WHERE DOB_NAME = ?",
                    "com.selmedor.xl.dataobj.tcUD_" + name));
        }
    }

    @Test
    public void aFailedImportLeavesNoRows() throws Exception
    {
        // a lookup, written first, and a data object definition whose event handler the target lacks (not a form's
        // companion: a new form makes its table first, and that DDL ends the transaction)
        XLTestDB.update("INSERT INTO LKU (LKU_KEY, LKU_TYPE, LKU_FIELD, LKU_TYPE_STRING_KEY, LKU_ROWVER, LKU_DATA_LEVEL, "
                + "LKU_CREATE, LKU_CREATEBY, LKU_UPDATE, LKU_UPDATEBY) VALUES (9111, 'l', 'Lookup', 'Lookup.DDM.Fail', "
                + ROW + ")");
        XLTestDB.update("INSERT INTO LKV (LKV_KEY, LKU_KEY, LKV_ENCODED, LKV_DECODED, LKV_ROWVER, LKV_DATA_LEVEL, "
                + "LKV_CREATE, LKV_CREATEBY, LKV_UPDATE, LKV_UPDATEBY) VALUES (9111, 9111, 'F', 'Fail', " + ROW + ")");
        XLTestDB.update("INSERT INTO EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_POST_INSERT, EVT_ROWVER, EVT_DATA_LEVEL, "
                + "EVT_CREATE, EVT_CREATEBY, EVT_UPDATE, EVT_UPDATEBY) VALUES (9111, 'adpDDMFAIL', "
                + "'com.selmedor.xl.adapterGenerated', '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO DOB (DOB_KEY, DOB_NAME, DOB_ROWVER, DOB_DATA_LEVEL, DOB_CREATE, DOB_CREATEBY, "
                + "DOB_UPDATE, DOB_UPDATEBY) VALUES (9111, 'com.selmedor.xl.dataobj.tcDDMFAIL', " + ROW + ")");
        XLTestDB.update("INSERT INTO DVT (DOB_KEY, EVT_KEY, DVT_POST_INSERT_SEQUENCE, DVT_ROWVER, DVT_DATA_LEVEL, "
                + "DVT_CREATE, DVT_CREATEBY, DVT_UPDATE, DVT_UPDATEBY) VALUES (9111, 9111, 10, " + ROW + ")");
        // The lookup and the data object go into one file in this order. The deletes then remove
        // the handler's EVT row too, so the link in the file cannot be resolved.
        Collection found = new ArrayList(export.findObjects("Lookup", "Lookup.DDM.Fail"));
        found.addAll(export.findObjects("DataObjectDef", "com.selmedor.xl.dataobj.tcDDMFAIL"));
        String xml = export.getExportXML(found, "entity test");
        System.out.println("exported: " + xml);
        // Links and values go before the rows they reference. Removing EVT 9111 is what leaves the
        // target without the handler.
        for (String delete : new String[] {"DELETE FROM DVT WHERE DOB_KEY = 9111", "DELETE FROM DOB WHERE DOB_KEY = 9111",
                "DELETE FROM EVT WHERE EVT_KEY = 9111", "DELETE FROM LKV WHERE LKU_KEY = 9111",
                "DELETE FROM LKU WHERE LKU_KEY = 9111"})
            XLTestDB.update(delete);
        imports.acquireLock(true);
        try
        {
            // fail throws AssertionError, which catch (Exception) does not catch, so an import
            // that succeeds still fails the test.
            imports.performImport(imports.addXMLFile("failing.xml", xml));
            fail("a data object whose event handler is missing was imported");
        } catch (Exception e)
        {
            System.out.println("refused: " + e);
        }
        // None of the three is left, so the lookup the import had already written was undone along
        // with the rest.
        assertNull(XLTestDB.query("SELECT LKU_KEY FROM LKU WHERE LKU_TYPE_STRING_KEY = 'Lookup.DDM.Fail'"));
        assertNull(XLTestDB.query("SELECT LKV_KEY FROM LKV WHERE LKV_DECODED = 'Fail'"));
        assertNull(XLTestDB.query("SELECT DOB_KEY FROM DOB WHERE DOB_NAME = 'com.selmedor.xl.dataobj.tcDDMFAIL'"));
    }

    @Test
    public void aFormWhoseDataObjectNeedsAMissingHandlerIsRefusedBeforeAnythingIsWritten() throws Exception
    {
        // The handler adpDDMNOWHERE is named only by the mapping. Nothing in the file supplies it,
        // and this test inserts no such handler.
        String xml = "<xl-ddm-data version=\"9.1.0.1\" user=\"XELSYSADM\" description=\"missing\" exported-date=\"0\">"
                + "<Form name=\"UD_DDMNEED\" repo-type=\"RDBMS\"><SDK_DESCRIPTION>DDM form needing a handler</SDK_DESCRIPTION>"
                + "<SDK_TYPE>P</SDK_TYPE><SDK_UPDATE>0</SDK_UPDATE></Form>"
                + "<DataObjectDef name=\"com.selmedor.xl.dataobj.tcUD_DDMNEED\" repo-type=\"RDBMS\"><DOB_UPDATE>0</DOB_UPDATE>"
                + "<EventHandlerMapping repo-type=\"RDBMS\"><EVT_KEY EventHandler=\"adpDDMNOWHERE\"/><DVT_POST_INSERT_SEQUENCE>10"
                + "</DVT_POST_INSERT_SEQUENCE><DVT_UPDATE>0</DVT_UPDATE></EventHandlerMapping></DataObjectDef></xl-ddm-data>";
        imports.acquireLock(true);
        try
        {
            // As above, fail's AssertionError escapes catch (Exception), so only a thrown refusal
            // passes.
            imports.performImport(imports.addXMLFile("needs.xml", xml));
            fail("a form whose data object needs a missing event handler was imported");
        } catch (Exception e)
        {
            System.out.println("refused: " + e);
        }
        // No form row, no data object and no table. The refusal came before the form's table was
        // made, and the DDL that makes it would otherwise have stayed.
        assertNull(XLTestDB.query("SELECT SDK_KEY FROM SDK WHERE SDK_NAME = 'UD_DDMNEED'"));
        assertNull(XLTestDB.query("SELECT DOB_KEY FROM DOB WHERE DOB_NAME = 'com.selmedor.xl.dataobj.tcUD_DDMNEED'"));
        assertNull(XLTestDB.query("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'UD_DDMNEED'"));
    }

    @Test
    public void anAdapterComesBackWithItsEventHandler() throws Exception
    {
        // The adapter points at the handler by key 9101. Both are roots in the file, and the join
        // after import shows the link was rebuilt to the handler's new row.
        XLTestDB.update("INSERT INTO EVT (EVT_KEY, EVT_NAME, EVT_PACKAGE, EVT_POST_INSERT, EVT_ROWVER, EVT_DATA_LEVEL, "
                + "EVT_CREATE, EVT_CREATEBY, EVT_UPDATE, EVT_UPDATEBY) VALUES (9101, 'adpDDMTEST', "
                + "'com.selmedor.xl.adapterGenerated', '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO ADP (ADP_KEY, ADP_NAME, ADP_TYPE, ADP_DESCRIPTION, ADP_DISABLED, EVT_KEY, "
                + "ADP_ROWVER, ADP_DATA_LEVEL, ADP_CREATE, ADP_CREATEBY, ADP_UPDATE, ADP_UPDATEBY) VALUES (9101, "
                + "'DDM Test Adapter', 'T', 'DDM test adapter', '0', 9101, " + ROW + ")");
        roundTrip(new String[][] {{"Adapter", "DDM Test Adapter"}, {"EventHandler", "adpDDMTEST"}},
                "SELECT ADP_KEY FROM ADP WHERE ADP_NAME = 'DDM Test Adapter'",
                new String[] {"DELETE FROM ADP WHERE ADP_KEY = 9101", "DELETE FROM EVT WHERE EVT_KEY = 9101"});
        assertEquals("adpDDMTEST", XLTestDB.query("SELECT EVT_NAME FROM ADP JOIN EVT ON ADP.EVT_KEY = EVT.EVT_KEY "
                + "WHERE ADP_NAME = 'DDM Test Adapter'"));
    }

    @Test
    public void aRuleComesBackWithItsElements() throws Exception
    {
        // A rule with one element testing a user attribute for "Full-Time". The element's value
        // read after the import shows the children came back with the rule.
        XLTestDB.update("INSERT INTO RUL (RUL_KEY, RUL_NAME, RUL_TYPE, RUL_SUBTYPE, RUL_OPERATOR, RUL_ALL_OBJECTS, "
                + "RUL_ALL_PROCESSES, RUL_ROWVER, RUL_DATA_LEVEL, RUL_CREATE, RUL_CREATEBY, RUL_UPDATE, RUL_UPDATEBY) "
                + "VALUES (9101, 'DDM Test Rule', 'General', 'None', 'AND', '1', '1', " + ROW + ")");
        XLTestDB.update("INSERT INTO RUE (RUE_KEY, RUL_KEY, RUE_ATTRIBUTE, RUE_ATTRIBUTE_SOURCE, RUE_OPERATION, "
                + "RUE_VALUE, RUE_SEQUENCE, RUE_ROWVER, RUE_DATA_LEVEL, RUE_CREATE, RUE_CREATEBY, RUE_UPDATE, "
                + "RUE_UPDATEBY) VALUES (9101, 9101, 'Users.Role', 'User Profile Data', '==', 'Full-Time', 1, " + ROW
                + ")");
        roundTrip(new String[][] {{"Rule", "DDM Test Rule"}},
                "SELECT RUL_KEY FROM RUL WHERE RUL_NAME = 'DDM Test Rule'",
                new String[] {"DELETE FROM RUE WHERE RUL_KEY = 9101", "DELETE FROM RUL WHERE RUL_KEY = 9101"});
        assertEquals("Full-Time", XLTestDB.query("SELECT RUE_VALUE FROM RUE JOIN RUL ON RUE.RUL_KEY = RUL.RUL_KEY "
                + "WHERE RUL_NAME = 'DDM Test Rule'"));
        // the Rule Designer's test lists every rule: this one goes
        XLTestDB.update("DELETE FROM RUE WHERE RUL_KEY IN (SELECT RUL_KEY FROM RUL WHERE RUL_NAME = 'DDM Test Rule')");
        XLTestDB.update("DELETE FROM RUL WHERE RUL_NAME = 'DDM Test Rule'");
    }

    @Test
    public void aPolicyAndAnEmailDefinitionComeBack() throws Exception
    {
        // A password policy with minimum length 8 and an email definition, both with key 9101 and
        // exported together in one file.
        XLTestDB.update("INSERT INTO PWR (PWR_KEY, PWR_NAME, PWR_DESC, PWR_MIN_LENGTH, PWR_MAX_LENGTH, PWR_ROWVER, "
                + "PWR_DATA_LEVEL, PWR_CREATE, PWR_CREATEBY, PWR_UPDATE, PWR_UPDATEBY) VALUES (9101, 'DDM Test Policy', "
                + "'DDM test policy', 8, 20, " + ROW + ")");
        XLTestDB.update("INSERT INTO EMD (EMD_KEY, EMD_NAME, EMD_TYPE, EMD_FROM_TYPE, EMD_SUBJECT, EMD_BODY, "
                + "EMD_LANGUAGE, EMD_COUNTRY, EMD_ROWVER, EMD_DATA_LEVEL, EMD_CREATE, EMD_CREATEBY, EMD_UPDATE, "
                + "EMD_UPDATEBY) VALUES (9101, 'DDM Test Mail', 'G', 'User', 'Hello', 'Hello there', 'en', 'US', "
                + ROW + ")");
        roundTrip(new String[][] {{"PasswordPolicy", "DDM Test Policy"}, {"EmailDefinition", "DDM Test Mail"}},
                "SELECT PWR_KEY FROM PWR WHERE PWR_NAME = 'DDM Test Policy'",
                new String[] {"DELETE FROM PWR WHERE PWR_KEY = 9101", "DELETE FROM EMD WHERE EMD_KEY = 9101"});
        assertEquals("8", XLTestDB.query("SELECT PWR_MIN_LENGTH FROM PWR WHERE PWR_NAME = 'DDM Test Policy'"));
        assertEquals("Hello there", XLTestDB.query("SELECT EMD_BODY FROM EMD WHERE EMD_NAME = 'DDM Test Mail'"));
    }

    @Test
    public void aPolicyWhoseNameHoldsACommaComesBack() throws Exception
    {
        // The name holds a comma, and the key is 9102 with minimum length 9. The "delete" before
        // import only lowers the length to 7, so the check for length 9 finds nothing.
        XLTestDB.update("INSERT INTO PWR (PWR_KEY, PWR_NAME, PWR_DESC, PWR_MIN_LENGTH, PWR_MAX_LENGTH, PWR_ROWVER, "
                + "PWR_DATA_LEVEL, PWR_CREATE, PWR_CREATEBY, PWR_UPDATE, PWR_UPDATEBY) VALUES (9102, 'DDM Test, Comma Policy', "
                + "'DDM test policy', 9, 20, " + ROW + ")");
        // imported over the policy that stands, found by its name
        roundTrip(new String[][] {{"PasswordPolicy", "DDM Test, Comma Policy"}},
                "SELECT PWR_KEY FROM PWR WHERE PWR_MIN_LENGTH = 9",
                new String[] {"UPDATE PWR SET PWR_MIN_LENGTH = 7 WHERE PWR_KEY = 9102"});
        // One key, 9102, under that name, with length 9 again. The import found the standing
        // policy by its whole name and overwrote it instead of adding a second row.
        assertEquals("9102", XLTestDB.query("SELECT LISTAGG(PWR_KEY, ',') FROM PWR WHERE PWR_NAME = 'DDM Test, Comma Policy'"));
        assertEquals("9", XLTestDB.query("SELECT PWR_MIN_LENGTH FROM PWR WHERE PWR_KEY = 9102"));
    }

    @Test
    public void aDocumentThatIsNoXmlIsRefused() throws Exception
    {
        // Only addXMLFile is called. The document's unclosed elements must be refused while it is
        // read, before any import. fail's AssertionError escapes catch (Exception).
        imports.acquireLock(true);
        try
        {
            imports.addXMLFile("broken.xml", "<xl-ddm-data version=\"9.1.0.1\"><Organization name=\"x\">");
            fail("a broken document was taken");
        } catch (Exception e)
        {
            System.out.println("refused: " + e);
        }
    }

    @Test
    public void certificationObjectsComeBackThroughTheirHandlers() throws Exception
    {
        // Four certification objects are made through the service: a listener, a definition, a
        // risk configuration and the global settings. All four are then exported together.
        CertificationAdministrationService certification = Platform.getService(CertificationAdministrationService.class);
        EventListener listener = new EventListener();
        listener.setListenerName("DDM Test Listener");
        listener.setListenerClass("com.example.DDMTestListener");
        certification.createEventListener(listener);
        CertificationDefinition definition = new CertificationDefinition();
        definition.setCertificationName("DDM Test Certification");
        // Reviewer 5 and selection id 11 are keys of this database. After the import the reviewer
        // reads null and the ids read [-1], as the asserts further down require.
        definition.setMainReviewerId(Long.valueOf(5));
        definition.setBasicSelectionCriteria(new CertificationDefinition.SelectionCriteria());
        definition.getBasicSelectionCriteria().getIds().add(Long.valueOf(11));
        certification.saveCertificationDefinition(definition);
        RiskConfiguration risk = new RiskConfiguration();
        risk.setHighRiskLevel(7);
        risk.setMediumRiskLevel(3);
        certification.saveRiskConfiguration(risk);
        IDCConfiguration settings = new IDCConfiguration(); // the options the map carries, all set
        settings.setCertifyOnlyAccountsFromCertifiableResourceTypes(true);
        settings.setAllowedCertificationStatuses(new int[] {1, 2, 4});
        settings.setCertificationStatusOptionLabels(new String[] {"Certified", "Revoked", "Open"});
        settings.setAllowedEmployeeVerificationOptions(new int[] {1});
        settings.setEmployeeVerificationOptionLabels(new String[] {"Verified"});
        settings.setAllowedCertificationRoleVerificationOptions(new Boolean[] {Boolean.TRUE, Boolean.FALSE});
        // The array options are given in matching lengths: three statuses with three labels, one
        // verification option with one label.
        certification.saveCertificationConfiguration(settings);

        // The risk and settings roots are found by the fixed names "Risk Configuration" and
        // "Certification Configuration". The deletes remove the listener, the definition and every
        // CERT_CONFIG row.
        roundTrip(new String[][] {{"CertificationEventListener", "DDM Test Listener"},
                {"CertificationDefinition", "DDM Test Certification"}, {"RiskConfiguration", "Risk Configuration"},
                {"CertificationConfiguration", "Certification Configuration"}},
                "SELECT LISTENER_NAME FROM CERT_EVENT_LISTENER WHERE LISTENER_NAME = 'DDM Test Listener'",
                new String[] {"DELETE FROM CERT_EVENT_LISTENER WHERE LISTENER_NAME = 'DDM Test Listener'",
                        "DELETE FROM CERT_DEFN WHERE CERT_DEFN_NAME = 'DDM Test Certification'",
                        "DELETE FROM CERT_CONFIG"});

        // Searched with a CONTAINS criterion on the name. Exactly one listener back means the
        // import added no duplicate.
        List<EventListener> listeners = certification.findAllEventListeners(
                new SearchCriteria("LISTENER_NAME", "DDM Test", SearchCriteria.Operator.CONTAINS), null, null);
        assertEquals(1, listeners.size());
        assertEquals("com.example.DDMTestListener", listeners.get(0).getListenerClass());
        definition = certification.loadCertificationDefinition("DDM Test Certification");
        assertNull(definition.getMainReviewerId());
        assertEquals("[-1]", definition.getBasicSelectionCriteria().getIds().toString());
        // The risk levels 7 and 3 are read back through the service after the import.
        assertEquals(7, certification.loadRiskConfiguration().getHighRiskLevel());
        assertEquals(3, certification.loadRiskConfiguration().getMediumRiskLevel());
        settings = certification.loadCertificationConfiguration();
        assertTrue(settings.iscertifyOnlyAccountsFromCertifiableResourceTypes());
        // Arrays.toString gives "[1, 2, 4]" only if all three statuses came back in the order
        // saved.
        assertEquals("[1, 2, 4]", Arrays.toString(settings.getAllowedCertificationStatuses()));
        assertEquals("[true, false]", Arrays.toString(settings.getAllowedCertificationRoleVerificationOptions()));
    }

    @Test
    public void certificationRoleAndResourceEntitlementStatusesStayApart() throws Exception
    {
        // The handler is called directly, without an import, to check that the two entitlement
        // status lists are read and written separately.
        CertificationConfigurationHandler handler = new CertificationConfigurationHandler();
        IDCConfiguration settings = new IDCConfiguration();
        settings.setAllowedRoleEntitlementCertificationStatuses(new int[] {1, 2});
        settings.setAllowedResourceEntitlementCertificationStatuses(new int[] {3});
        // getAttributeValue renders the int array as "[1, 2]", the same form the new values below
        // give to populateCertConfigObject.
        assertEquals("[1, 2]", handler.getAttributeValue("allowedRoleEntitlementCertificationStatuses", settings));

        // the configuration as an import hands it over, the role statuses last
        final Map<String, AttributeDataInstanceIntf> attributes = new LinkedHashMap<String, AttributeDataInstanceIntf>();
        // A LinkedHashMap keeps insertion order, so the resource statuses reach the handler before
        // the role statuses.
        for (final String[] given : new String[][] {{"allowedResourceEntitlementCertificationStatuses", "[3]"},
                {"allowedRoleEntitlementCertificationStatuses", "[1, 2]"}})
            attributes.put(given[0], new AttributeDataInstanceIntf() {
                public Object getAttributeElement() {
                    return new ApiAttributesMetaDataIntf() {
                        public String getName() { return given[0]; }
                        public boolean isOldValueType() { return false; }
                    };
                }
                public Object getValue() { return null; }
                public Object getNewValue() { return given[1]; }
            });
        // The schema instance stub answers only the display value and the attribute map. Its
        // subtype and parent list are null.
        settings = handler.populateCertConfigObject(new ApiSchemaInstanceIntf() {
            public String getDisplayValue() { return "Certification Configuration"; }
            public String getSubType() { return null; }
            public Map<String, AttributeDataInstanceIntf> getAttributeValueMap() { return attributes; }
            public List<SchemaInstanceIntf> getParentList() { return null; }
        });
        // Each list lands in its own field, role [1, 2] and resource [3], even though the role
        // statuses came last.
        assertEquals("[1, 2]", Arrays.toString(settings.getAllowedRoleEntitlementCertificationStatuses()));
        assertEquals("[3]", Arrays.toString(settings.getAllowedResourceEntitlementCertificationStatuses()));
    }

    @Test
    public void aCertificationConfigurationWithOptionsUnsetComesBack() throws Exception
    {
        CertificationAdministrationService certification = Platform.getService(CertificationAdministrationService.class);
        IDCConfiguration settings = new IDCConfiguration(); // the labels and other options left unset
        settings.setAllowedCertificationStatuses(new int[] {1, 2});
        // Only the statuses are set, so the export carries options with no value, which must come
        // back unset.
        certification.saveCertificationConfiguration(settings);

        // The check and the delete cover the whole CERT_CONFIG table, so the settings saved just
        // above are the only row that the import can restore.
        roundTrip(new String[][] {{"CertificationConfiguration", "Certification Configuration"}},
                "SELECT CONFIG_NAME FROM CERT_CONFIG", new String[] {"DELETE FROM CERT_CONFIG"});

        // The statuses come back as [1, 2], and the unset labels and role verification options
        // come back null rather than as empty arrays.
        settings = certification.loadCertificationConfiguration();
        assertEquals("[1, 2]", Arrays.toString(settings.getAllowedCertificationStatuses()));
        assertNull(settings.getCertificationStatusOptionLabels());
        assertNull(settings.getAllowedCertificationRoleVerificationOptions());
    }

    @Test
    public void eventListenersComeSortedByTheAttributeAsked() throws Exception
    {
        CertificationAdministrationService certification = Platform.getService(CertificationAdministrationService.class);
        // Names and classes are crossed: A has com.example.Second and B has com.example.First. A
        // list sorted by name would start with Second, and one sorted by listenerClass starts with
        // First.
        for (String[] made : new String[][] {{"DDM Sorted Listener A", "com.example.Second"}, {"DDM Sorted Listener B", "com.example.First"}})
        {
            EventListener listener = new EventListener();
            listener.setListenerName(made[0]);
            listener.setListenerClass(made[1]);
            certification.createEventListener(listener);
        }
        List<EventListener> listeners = certification.findAllEventListeners(
                new SearchCriteria("LISTENER_NAME", "DDM Sorted Listener", SearchCriteria.Operator.CONTAINS), "listenerClass", null);
        // The first entry's class is com.example.First only if the sort used the attribute passed,
        // listenerClass, and not the name.
        assertEquals("com.example.First", listeners.get(0).getListenerClass());
    }

    @Test
    public void certificationStatusLabelsComeBackAsTheyWere() throws Exception
    {
        CertificationAdministrationService certification = Platform.getService(CertificationAdministrationService.class);
        IDCConfiguration settings = new IDCConfiguration();
        settings.setAllowedCertificationStatuses(new int[] {1, 2});
        settings.setCertificationStatusOptionLabels(new String[] {"Certified", "Revoked"});
        settings.setAllowedEmployeeVerificationOptions(new int[] {1});
        settings.setEmployeeVerificationOptionLabels(new String[] {"Verified"});
        settings.setAllowedCertificationRoleVerificationOptions(new Boolean[] {Boolean.TRUE});
        // Two statuses with two labels, one verification option with one label, and one role
        // verification option.
        certification.saveCertificationConfiguration(settings);

        roundTrip(new String[][] {{"CertificationConfiguration", "Certification Configuration"}},
                "SELECT CONFIG_NAME FROM CERT_CONFIG", new String[] {"DELETE FROM CERT_CONFIG"});

        // The labels come back in the order saved: index 0 "Certified" and index 1 "Revoked".
        String[] labels = certification.loadCertificationConfiguration().getCertificationStatusOptionLabels();
        assertEquals("Certified", labels[0]);
        assertEquals("Revoked", labels[1]);
    }

    @Test
    public void identityAuditObjectsComeBackThroughTheirHandlers() throws Exception
    {
        // The alternate remediator is "-1" on the global configuration and "somebody" on the
        // scan's own configuration. The scan has owner id 7 and selection id 21.
        IDAConfiguration settings = new IDAConfiguration();
        settings.setAlternateRemediatorUserLogin("-1");
        Platform.getService(IDAConfigurationManager.class).saveIDAConfiguration(settings);
        ScanDefinitionManager scans = Platform.getService(ScanDefinitionManager.class);
        ScanDefinition scan = new ScanDefinition();
        scan.setName("DDM Test Scan");
        scan.setOwnerId("7");
        scan.setBaseSelectionCriteria(new ScanDefinition.BaseSelectionCriteria());
        scan.getBaseSelectionCriteria().getIds().add(Long.valueOf(21));
        scan.getConfiguration().setAlternateRemediatorUserLogin("somebody");
        scans.create(scan);

        // The scan and the global configuration go out together. The deletes remove the scan row
        // and every IDA_CONFIG row.
        roundTrip(new String[][] {{"IDAScanDefinition", "DDM Test Scan"},
                {"IDAConfiguration", "Identity Audit Configuration"}},
                "SELECT SCAN_DEFN_KEY FROM IDA_SCAN_DEFN WHERE SCAN_DEFN_NAME = 'DDM Test Scan'",
                new String[] {"DELETE FROM IDA_SCAN_DEFN WHERE SCAN_DEFN_NAME = 'DDM Test Scan'", "DELETE FROM IDA_CONFIG"});

        // Exactly one scan by that name means the import did not duplicate it.
        List<ScanDefinition> found = scans.search(
                new SearchCriteria("name", "DDM Test Scan", SearchCriteria.Operator.EQUAL), null, null);
        assertEquals(1, found.size());
        scan = found.get(0);
        // After the import the ids read [-1], the scan's own remediator reads null, and the owner
        // is the key the USR query returns rather than 7. The global setting keeps "-1".
        assertEquals("[-1]", scan.getBaseSelectionCriteria().getIds().toString());
        assertNull(scan.getConfiguration().getAlternateRemediatorUserLogin());
        assertEquals(XLTestDB.query("SELECT USR_KEY FROM USR WHERE USR_LOGIN = 'XELSYSADM'"), scan.getOwnerId());
        assertEquals("-1", Platform.getService(IDAConfigurationManager.class).loadIDAConfiguration()
                .getAlternateRemediatorUserLogin());
    }

    @Test
    public void aScanDefinitionImportedOverItsStoredSelfTakesTheImportedOne() throws Exception
    {
        ScanDefinitionManager scans = Platform.getService(ScanDefinitionManager.class);
        ScanDefinition scan = new ScanDefinition();
        scan.setName("DDM Test Scan Update");
        scan.setOwnerId("7");
        scan.setBaseSelectionCriteria(new ScanDefinition.BaseSelectionCriteria());
        scan.getBaseSelectionCriteria().getIds().add(Long.valueOf(21));
        scans.create(scan);
        // The scan is exported and imported without being deleted, so the import meets its stored
        // row.
        Collection found = export.findObjects("IDAScanDefinition", "DDM Test Scan Update");
        String xml = export.getExportXML(found, "entity test");
        try
        {
            importBack(xml); // the row stays: the import updates it

            scan = scans.search(new SearchCriteria("name", "DDM Test Scan Update", SearchCriteria.Operator.EQUAL),
                    null, null).get(0);
            assertEquals("[-1]", scan.getBaseSelectionCriteria().getIds().toString()); // as exported
            // Here the stored owner 7 stays, while in the test above, where the scan was deleted
            // before import, it came back with the key the USR query returns.
            assertEquals("7", scan.getOwnerId());
        } finally
        {
            // Runs whether or not the asserts pass, so later tests do not find this scan.
            XLTestDB.update("DELETE FROM IDA_SCAN_DEFN WHERE SCAN_DEFN_NAME = 'DDM Test Scan Update'");
        }
    }

    @Test
    public void identityAuditPoliciesAndRulesComeBackThroughTheirHandlers() throws Exception
    {
        // A rule of typeId "1" with a description and an empty Condition. The return value
        // risk=high is added once the rule exists, because addReturnValues takes its id.
        Rule rule = new Rule();
        rule.setName("DDM Test Rule Check");
        rule.setTypeId("1");
        rule.setAttribute("description", "checks the test users");
        rule.setAttribute("condition", new Condition());
        RuleManagerInternal rules = Platform.getService(RuleManagerInternal.class);
        String ruleId = rules.create(rule).getEntityId();
        ReturnValue value = new ReturnValue();
        value.setAttributeName("risk");
        value.setAttributeValue("high");
        rules.addReturnValues(ruleId, Collections.singleton(value));
        Policy policy = new Policy();
        policy.setName("DDM Test Policy Check");
        policy.setTypeId("1");
        policy.setAttribute("description", "the test policy");
        PolicyManagerInternal policies = Platform.getService(PolicyManagerInternal.class);
        String policyId = policies.create(policy).getEntityId();
        // The rule is linked to the policy, so the policy's export has the rule as a child.
        policies.assignRuleToPolicy(policyId, ruleId, Long.valueOf(1));

        // the policy's rules are its children in the export, as the export screen retrieves them
        Collection exported = new ArrayList();
        // retrieveChildren fills each found policy's children. The policy and its children go into
        // the export, and the count of 2 shows exactly one child, the rule.
        for (Object root : export.retrieveChildren(export.findObjects("IDAPolicies", "DDM Test Policy Check")))
        {
            exported.add(root);
            exported.addAll(((com.selmedor.xl.vo.ddm.RootObject) root).getChilds());
        }
        assertEquals(2, exported.size());
        // The deletes go link, return values, rule, then policy. The check is on the rule.
        roundTrip(exported, "SELECT RULE_KEY FROM PE_RULE WHERE RULE_NAME = 'DDM Test Rule Check'",
                new String[] {"DELETE FROM PE_POLICY_RULE WHERE POLICY_KEY = " + policyId,
                        "DELETE FROM PE_RULE_RETURN_VALUE WHERE RULE_KEY = " + ruleId,
                        "DELETE FROM PE_RULE WHERE RULE_KEY = " + ruleId,
                        "DELETE FROM PE_POLICY WHERE POLICY_KEY = " + policyId});

        List<Rule> found = rules.search(new SearchCriteria("name", "DDM Test Rule Check", SearchCriteria.Operator.EQUAL),
                null, null);
        assertEquals(1, found.size());
        rule = found.get(0);
        // typeId, description and the Condition are read back as rule attributes, so each of them
        // survived the import.
        assertEquals("1", rule.getAttribute("typeId"));
        assertEquals("checks the test users", rule.getAttribute("description"));
        assertTrue(rule.getAttribute("condition") instanceof Condition);
        List<ReturnValue> values = rules.getReturnValues(rule.getEntityId(),
                new SearchCriteria("attributeName", "*", SearchCriteria.Operator.EQUAL), null, null);
        // One return value with "high" shows the rule's return values came back with it.
        assertEquals(1, values.size());
        assertEquals("high", values.get(0).getAttributeValue());
        List<Policy> back = policies.search(
                new SearchCriteria("name", "DDM Test Policy Check", SearchCriteria.Operator.EQUAL), null, null);
        assertEquals(1, back.size());
        assertEquals("the test policy", back.get(0).getAttribute("description"));
        // The policy is found again by name, and its one assigned rule shows the link was rebuilt
        // to the imported rule.
        List<Rule> linked = policies.getRulesAssignedToPolicy(back.get(0).getEntityId());
        assertEquals(1, linked.size());
        assertEquals("DDM Test Rule Check", linked.get(0).getName());
    }

    @Test
    public void anApplicationInstanceComesBackOnItsResourceAndServer() throws Exception
    {
        // A resource and an IT resource with key 9103, so the instance's objectKey and
        // itResourceKey point at them.
        XLTestDB.update("INSERT INTO OBJ (OBJ_KEY, OBJ_NAME, OBJ_TYPE, OBJ_ROWVER, OBJ_DATA_LEVEL, OBJ_CREATE, "
                + "OBJ_CREATEBY, OBJ_UPDATE, OBJ_UPDATEBY) VALUES (9103, 'DDM App Resource', 'Application', " + ROW + ")");
        XLTestDB.update("INSERT INTO SVR (SVR_KEY, SVR_NAME, SVR_ROWVER, SVR_DATA_LEVEL, SVR_CREATE, SVR_CREATEBY, "
                + "SVR_UPDATE, SVR_UPDATEBY) VALUES (9103, 'DDM App Server', " + ROW + ")");
        ApplicationInstance instance = new ApplicationInstance();
        instance.setApplicationInstanceName("DDM Test App");
        instance.setDisplayName("DDM test application");
        instance.setObjectKey(9103);
        instance.setItResourceKey(9103);
        instance.setDataSetName("DDMTestDataSet");
        ApplicationInstanceService instances = Platform.getService(ApplicationInstanceService.class);
        instances.addApplicationInstance(instance);

        // Only the instance row is deleted. Its resource and server stay, and the names read after
        // the import show it was tied back to them.
        roundTrip(new String[][] {{"ApplicationInstance", "DDM Test App"}},
                "SELECT APP_INSTANCE_KEY FROM APP_INSTANCE WHERE APP_INSTANCE_NAME = 'DDM Test App'",
                new String[] {"DELETE FROM APP_INSTANCE WHERE APP_INSTANCE_NAME = 'DDM Test App'"});

        instance = instances.findApplicationInstanceByName("DDM Test App");
        assertEquals("DDM test application", instance.getDisplayName());
        assertEquals("DDM App Resource", instance.getObjectName());
        assertEquals("DDM App Server", instance.getItResourceName());
        assertEquals("DDMTestDataSet", instance.getDataSetName());
    }

    @Test
    public void anAttributeDefinitionComesBackForItsEntityWithItsCategory() throws Exception
    {
        ConfigManager config = Platform.getService(ConfigManager.class);
        // The category is added for the USER entity only. The assertions after import show it did
        // not spread to ROLE.
        config.addCategory(Constants.Entity.USER, new CategoryDefinition("DDM Test Attributes"));
        AttributeDefinition attribute = new AttributeDefinition();
        attribute.setName("DDM Test Badge");
        attribute.setDisplayName("Badge");
        attribute.setBackendName("USR_UDF_DDM_BADGE");
        attribute.setBackendType("string");
        attribute.setDisplayType("TEXT");
        attribute.setCategory("DDM Test Attributes");
        attribute.setCustomAttribute(true);
        attribute.setMaxSize(Integer.valueOf(20));
        config.addAttribute(Constants.Entity.USER, attribute);

        // "User Metadata" is the export type of user attributes. The dependencies, which include
        // the category, are added to the same collection before the round trip.
        Collection found = export.findObjects("User Metadata", "DDM Test Badge");
        assertEquals(1, found.size());
        found.addAll(export.getDependencies(found));
        // Both the attribute and its category are deleted, so the import must rebuild the category
        // before the attribute that names it.
        roundTrip(found, "SELECT ATTRIBUTE_NAME FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME = 'DDM Test Badge'",
                new String[] {"DELETE FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME = 'DDM Test Badge'",
                        "DELETE FROM CONFIG_CATEGORY WHERE CATEGORY_NAME = 'DDM Test Attributes'"});

        assertNotNull(config.getCategory(Constants.Entity.USER, "DDM Test Attributes"));
        // The category came back for USER only, and ROLE has none by that name.
        assertNull(config.getCategory(Constants.Entity.ROLE, "DDM Test Attributes"));
        // Only custom USER attributes are fetched. The backend name, category and maximum size 20
        // must all match what was set.
        attribute = config.getAttributes(Constants.Entity.USER, Constants.Properties.CUSTOM, Boolean.TRUE)
                .get("DDM Test Badge");
        assertEquals("USR_UDF_DDM_BADGE", attribute.getBackendName());
        assertEquals("DDM Test Attributes", attribute.getCategory());
        assertEquals(Integer.valueOf(20), attribute.getMaxSize());
        assertTrue(!config.getAttributes(Constants.Entity.ROLE).containsKey("DDM Test Badge"));
        // Removed by SQL at the end, since this test made no column for the attribute.
        XLTestDB.update("DELETE FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME = 'DDM Test Badge'");
        XLTestDB.update("DELETE FROM CONFIG_CATEGORY WHERE CATEGORY_NAME = 'DDM Test Attributes'");
    }

    @Test
    public void attributeDefinitionsOfTwoEntitiesExportTogether() throws Exception
    {
        ConfigManager config = Platform.getService(ConfigManager.class);
        // One category per entity, and an attribute in each: "DDM Test Desk" for USER and "DDM
        // Test Region" for ORGANIZATION.
        config.addCategory(Constants.Entity.USER, new CategoryDefinition("DDM User Extras"));
        config.addCategory(Constants.Entity.ORGANIZATION, new CategoryDefinition("DDM Org Extras"));
        String[][] attributes = {{"DDM Test Desk", "USR_UDF_DDM_DESK", "DDM User Extras"},
                {"DDM Test Region", "ACT_UDF_DDM_REGION", "DDM Org Extras"}};
        Constants.Entity[] entities = {Constants.Entity.USER, Constants.Entity.ORGANIZATION};
        // Index i picks the name, backend name and category from attributes[i] and the entity from
        // entities[i], so 0 is the user attribute and 1 the organization one.
        for (int i = 0; i < 2; i++)
        {
            AttributeDefinition attribute = new AttributeDefinition();
            attribute.setName(attributes[i][0]);
            attribute.setDisplayName(attributes[i][0]);
            attribute.setBackendName(attributes[i][1]);
            attribute.setBackendType("string");
            attribute.setDisplayType("TEXT");
            attribute.setCategory(attributes[i][2]);
            attribute.setCustomAttribute(true);
            config.addAttribute(entities[i], attribute);
        }

        Collection found = new ArrayList(export.findObjects("User Metadata", "DDM Test Desk"));
        // "Org Metadata" is the export type of organization attributes. Both attributes share one
        // collection, and so one file.
        found.addAll(export.findObjects("Org Metadata", "DDM Test Region"));
        assertEquals(2, found.size());
        found.addAll(export.getDependencies(found));
        // Both attributes and both categories are deleted, each pair through one IN list.
        roundTrip(found, "SELECT ATTRIBUTE_NAME FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME = 'DDM Test Desk'",
                new String[] {"DELETE FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME IN ('DDM Test Desk', 'DDM Test Region')",
                        "DELETE FROM CONFIG_CATEGORY WHERE CATEGORY_NAME IN ('DDM User Extras', 'DDM Org Extras')"});

        // Each attribute came back under its own entity, with the category made for that entity.
        assertEquals("DDM User Extras", config.getAttributes(Constants.Entity.USER).get("DDM Test Desk").getCategory());
        assertEquals("DDM Org Extras", config.getAttributes(Constants.Entity.ORGANIZATION).get("DDM Test Region").getCategory());
        assertNotNull(config.getCategory(Constants.Entity.ORGANIZATION, "DDM Org Extras"));
        // the attributes have no columns: the later tests' users and organizations are made without them
        XLTestDB.update("DELETE FROM CONFIG_ATTRIBUTE WHERE ATTRIBUTE_NAME IN ('DDM Test Desk', 'DDM Test Region')");
    }

    @Test
    public void anOlderFileLosesItsOesPoliciesAndWhatTheyScope() throws Exception
    {
        String xml = "<xl-ddm-data version=\"9.1.0.0\" user=\"XELSYSADM\" description=\"older\" exported-date=\"0\">"
                + "<OESPolicy name=\"DDM Old Policy\"/>"
                + "<Organization name=\"DDM Old Scoped Org\" repo-type=\"RDBMS\"><source-scope type=\"OESPolicy\" "
                + "name=\"DDM Old Policy\"/><ACT_STATUS>Active</ACT_STATUS><ACT_CUST_TYPE>Department</ACT_CUST_TYPE>"
                + "<PARENT_KEY Organization=\"Xellerate Users\"/></Organization>"
                + "<Organization name=\"DDM Old Org\" repo-type=\"RDBMS\"><ACT_STATUS>Active</ACT_STATUS>"
                + "<ACT_CUST_TYPE>Department</ACT_CUST_TYPE><PARENT_KEY Organization=\"Xellerate Users\"/></Organization>"
                + "</xl-ddm-data>";
        imports.acquireLock(true);
        // performImport is called directly, not through importBack, so errors logged by this
        // import are not checked.
        imports.performImport(imports.addXMLFile("older.xml", xml));
        assertEquals("Department", XLTestDB.query("SELECT ACT_CUST_TYPE FROM ACT WHERE ACT_NAME = 'DDM Old Org'"));
        // The plain organization was imported, while the one scoped to the policy did not come in.
        assertNull(XLTestDB.query("SELECT ACT_KEY FROM ACT WHERE ACT_NAME = 'DDM Old Scoped Org'"));

        // a second older file in the same run goes through the same transformer
        imports.acquireLock(true);
        // replace renames every "DDM Old" to "DDM Second Old", so the scope in the second file
        // still names the renamed policy.
        imports.performImport(imports.addXMLFile("older2.xml", xml.replace("DDM Old", "DDM Second Old")));
        assertEquals("Department", XLTestDB.query("SELECT ACT_CUST_TYPE FROM ACT WHERE ACT_NAME = 'DDM Second Old Org'"));
        assertNull(XLTestDB.query("SELECT ACT_KEY FROM ACT WHERE ACT_NAME = 'DDM Second Old Scoped Org'"));
    }

    @Test
    public void aRoleOfAnOlderFileComesWithItsBaseDisplayName() throws Exception
    {
        String xml = "<xl-ddm-data version=\"9.0.3.0\" user=\"XELSYSADM\" description=\"older\" exported-date=\"0\">"
                + "<UserGroup name=\"DDM Old Role\" repo-type=\"RDBMS\"><UGP_ROLENAME>DDM Old Role</UGP_ROLENAME>"
                + "<UGP_DISPLAY_NAME>DDM old role</UGP_DISPLAY_NAME><MlsUgp repo-type=\"RDBMS\"><MLS_LOCALE_CODE>fr</MLS_LOCALE_CODE>"
                + "<UGP_DISPLAY_NAME>DDM ancien role</UGP_DISPLAY_NAME></MlsUgp></UserGroup></xl-ddm-data>";
        importBack(xml);
        // The base display name, not the localized one, is the role's UGP_DISPLAY_NAME after the
        // import.
        assertEquals("DDM old role", XLTestDB.query("SELECT UGP_DISPLAY_NAME FROM UGP WHERE UGP_NAME = 'DDM Old Role'"));
    }

    @Test
    public void anAdminRoleComesBackWithItsCapabilitiesAndScopes() throws Exception
    {
        AdminRoleService roles = Platform.getService(AdminRoleService.class);
        AdminRole role = new AdminRole();
        role.setRoleName("DDMTestAdmin");
        role.setScoped(true);
        AdminRoleVO vo = new AdminRoleVO(role);
        // The stored ModifyUser capability is fetched, and Email and Manager are denied on it. The
        // asserts after the import check both the action and the denied list.
        Capability capability = roles.getCapability("User", "ModifyUser");
        capability.setDeniedAttributes(Arrays.asList("Email", "Manager"));
        vo.getAdminRoleCapabilities().add(capability);
        AdminRoleRuleScope scope = new AdminRoleRuleScope();
        // One scope, id 1 and hierarchical, on a role marked scoped.
        scope.setScopeId(Long.valueOf(1));
        scope.setHierarchicalScope(true);
        vo.getAdminRoleRuleScopes().add(scope);
        roles.createAdminRole(vo);
        // The id is read from the role after createAdminRole, and the deletes below use it.
        String roleId = role.getRoleId().toString();

        roundTrip(new String[][] {{"AdminRole", "DDMTestAdmin"}},
                "SELECT ADMIN_ROLE_ID FROM ADMIN_ROLE WHERE ADMIN_ROLE_NAME = 'DDMTestAdmin'",
                new String[] {"DELETE FROM ADMIN_ROLE_CAPABILITY WHERE ADMIN_ROLE_ID = " + roleId,
                        "DELETE FROM ADMIN_ROLE_SCOPE WHERE ADMIN_ROLE_ID = " + roleId,
                        "DELETE FROM ADMIN_ROLE WHERE ADMIN_ROLE_ID = " + roleId});

        // Looked up again by name, so the checks do not depend on the imported role keeping the
        // old id.
        vo = roles.getAdminRoleVO(roles.getAdminRole("DDMTestAdmin").getRoleId().toString());
        assertEquals(1, vo.getAdminRoleCapabilities().size());
        assertEquals("ModifyUser", vo.getAdminRoleCapabilities().get(0).getActionName());
        assertEquals("[Email, Manager]", vo.getAdminRoleCapabilities().get(0).getDeniedAttributes().toString());
        assertEquals(1, vo.getAdminRoleRuleScopes().size());
        assertEquals(Long.valueOf(1), vo.getAdminRoleRuleScopes().get(0).getScopeId());
        assertTrue(vo.getAdminRoleRuleScopes().get(0).isHierarchicalScope());
    }

    @Test
    public void aJobComesBackWithItsParametersAndTrigger() throws Exception
    {
        String name = "DDM Test Job";
        // Defines the job under name, with the task class and one parameter "DDM Batch Size" set
        // to "50". The later reads of that attribute expect "50".
        ScheduledTaskRun.define(name, "com.selmedor.xl.schedule.tasks.tcTskTimedRetry", "DDM Batch Size", "50");
        ScheduledTask definition = new ScheduledTask();
        definition.setName("DDM Test Task");
        definition.setClassName("com.selmedor.xl.schedule.tasks.tcTskTimedRetry");
        SchedulerService scheduler = Platform.getService(SchedulerService.class);
        // Deleted before it is created, so the create starts with no scheduled task of that name.
        scheduler.deleteScheduledTask(definition.getName());
        scheduler.createScheduledTask(definition);
        // Saved before the run starts and set back right after, so whatever the run sets, later
        // code sees the keystore made in logIn.
        String keyStore = System.getProperty("XL.Security.XLPKIProvider.KeyStore.Location");
        ScheduledTaskRun run = new ScheduledTaskRun();
        run.start();
        System.setProperty("XL.Security.XLPKIProvider.KeyStore.Location", keyStore);
        try
        {
            // The job's first trigger is kept so its start and next fire times can be compared
            // with the trigger rebuilt by the second import.
            Trigger trigger = scheduler.getTriggersOfJob(name)[0];
            Collection found = export.findObjects("Job", name);
            assertEquals(1, found.size());
            String xml = export.getExportXML(found, "entity test");
            System.out.println("exported: " + xml);
            // imported where the scheduler holds the job (its task row was there when it started): updated
            XLTestDB.update("UPDATE TSA SET TSA_VALUE = '20' WHERE TSA_NAME = 'DDM Batch Size'");
            importBack(xml);
            // The file's "50" replaced the "20" written just before, so the import updated the job
            // the scheduler already held.
            assertEquals("50", scheduler.getJobDetail(name).getAttributes().get("DDM Batch Size").getValue());
            // The job and its parameter rows are removed but its task row stays. The next import
            // must rebuild the job from that task row.
            scheduler.deleteJob(scheduler.getJobDetail(name));
            XLTestDB.update("DELETE FROM TSA WHERE TSK_KEY IN (SELECT TSK_KEY FROM TSK WHERE TSK_NAME = ?)", name);
            assertNull(scheduler.getJobDetail(name));

            importBack(xml);

            JobDetails job = scheduler.getJobDetail(name);
            // The rebuilt job runs the same task and has the parameter at "50".
            assertEquals("DDM Test Task", job.getTaskName());
            assertEquals("50", job.getAttributes().get("DDM Batch Size").getValue());
            Trigger[] triggers = scheduler.getTriggersOfJob(name);
            System.out.println("job " + job.getName() + " of " + job.getTaskName() + ", parameters " + job.getAttributes().keySet()
                    + ", trigger " + triggers[0].getFrequencyType() + " from " + triggers[0].getStartTime());
            assertEquals(1, triggers.length);
            // Start and next fire times equal the original trigger's, so the trigger was restored
            // from the file, not newly scheduled.
            assertEquals(trigger.getStartTime(), triggers[0].getStartTime());
            assertEquals(trigger.getNextFireTime(), triggers[0].getNextFireTime());

            scheduler.deleteJob(job); // a target without the job's task row: the job is refused
            XLTestDB.update("DELETE FROM TSA WHERE TSK_KEY IN (SELECT TSK_KEY FROM TSK WHERE TSK_NAME = ?)", name);
            XLTestDB.update("DELETE FROM TSK WHERE TSK_NAME = ?", name);
            imports.acquireLock(true);
            try
            {
                // fail's AssertionError escapes catch (Exception), so only a thrown refusal
                // passes. The job must then still be absent.
                imports.performImport(imports.addXMLFile("job.xml", xml));
                fail("a job without its task row was imported");
            } catch (Exception e)
            {
                System.out.println("refused: " + e);
            }
            assertNull(scheduler.getJobDetail(name));
        } finally
        {
            // Removes whatever is left, whether or not the asserts passed: the job if it exists,
            // the scheduler run, the parameter and task rows, and the scheduled task.
            JobDetails job = scheduler.getJobDetail(name);
            if (job != null)
                scheduler.deleteJob(job);
            run.stop();
            XLTestDB.update("DELETE FROM TSA WHERE TSK_KEY IN (SELECT TSK_KEY FROM TSK WHERE TSK_NAME = ?)", name);
            XLTestDB.update("DELETE FROM TSK WHERE TSK_NAME = ?", name);
            scheduler.deleteScheduledTask(definition.getName());
        }
    }
}

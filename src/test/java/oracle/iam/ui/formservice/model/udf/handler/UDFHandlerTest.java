/*
 * Drives the custom-field handler that OIMUDFHandlerFactory gives for each entity type against a
 * running server, and checks what it leaves behind both through the platform services and directly
 * in the database through XLTestDB. Each test signs in as the administrator, builds the field's
 * settings as a map (params gives the common ones) and calls createUDF. It then reads back the
 * attribute definition, table column, catalog row, data set or form version. All fields in one
 * test share the name field, and cleanUp removes everything that name could have left, while the
 * resource test builds and removes its own form, resource and data set.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import host.web.HostWeb;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.After;
import org.junit.Test;

/**
 * The form designer's custom-attribute handlers, as the designer calls them for the administrator:
 * a user field is added through the configuration service, with its USR column as a field of the user
 * form, and, made again, updated in place (its column takes a new width); an organization field also becomes a column of the
 * organization search results; a catalog field is a
 * catalog metadata definition, and a second of the same name is not added; a resource field is added to
 * a new version of the resource's process form, which is activated, and to the form's request data
 * set (a field of an unknown type is refused, the form left as it was); a role field is also put
 * in the role request data sets (DataSetUtils), made again it replaces its entry there, and a field of
 * a type the data sets do not know leaves them as they are. A field without a name is refused:
 * nothing is created.
 */
public class UDFHandlerTest
{
    /**
     * JUnit makes a new instance for each test, so each test gets its own name, e.g. a clock
     * ending in ...12345 gives "Desk12345", whose columns are USR_UDF_DESK12345 and
     * ACT_UDF_DESK12345; the last five digits of the clock keep the name short.
     */
    private final String name = "Desk" + System.currentTimeMillis() % 100000;

    /**
     * Runs after every test, whether or not it passed, and deletes by the shared name whatever any
     * handler may have made, so a test that failed halfway leaves no field behind to clash with a
     * later run.
     */
    @After
    public void cleanUp() throws Exception
    {
        HostWeb.signOut();
        // The upper-cased name matches the backend names asserted in the tests (USR_UDF_ plus the
        // name in capitals).
        XLTestDB.update("delete from config_attribute where attribute_name = ?", name);
        XLTestDB.update("delete from sdc where sdk_key = 3 and sdc_name = ?", "USR_UDF_" + name.toUpperCase());
        XLTestDB.update("alter table usr drop column if exists USR_UDF_" + name.toUpperCase());
        XLTestDB.update("delete from sdc where sdk_key = 2 and sdc_name = ?", "ACT_UDF_" + name.toUpperCase());
        XLTestDB.update("alter table act drop column if exists ACT_UDF_" + name.toUpperCase());
        XLTestDB.update("delete from catalog_metadata_definition where meta_data_name = ?", name);
        // The request_dataset row must still exist here, because the subquery finds the rds_key
        // through it; deleting the data set first would leave its attribute rows behind.
        XLTestDB.update("delete from request_dataset_attr where rds_key in (select rds_key from request_dataset where rds_name = ?)",
                        name + "Roles");
        XLTestDB.update("delete from request_dataset where rds_name = ?", name + "Roles");
    }

    /**
     * Settings every test starts from: a Checkbox with label "Desk" and the given width; with a
     * null name the "Name" key is left out entirely, which is how the refused-field test builds a
     * field without a name.
     */
    private static Map<String, Object> params(String name, String width)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        if (name != null)
            params.put("Name", name);
        params.put("DisplayWidth", width);
        params.put("Type", "Checkbox");
        params.put("DisplayLabel", "Desk");
        return params;
    }

    @Test
    public void userAndOrganizationFieldsAreCreatedThenUpdated() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        ConfigManager config = Platform.getService(ConfigManager.class);

        // A user field takes no form name, hence the two nulls; the DisplayWidth string "20" comes
        // back as the integer max size 20 and the type Checkbox as the display type CHECKBOX.
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.USER, null).createUDF(null, params(name, "20"));
        AttributeDefinition made = config.getAttribute(Constants.Entity.USER, name);
        assertEquals("USR_UDF_" + name.toUpperCase(), made.getBackendName());
        assertEquals("CHECKBOX", made.getDisplayType());
        assertEquals(Integer.valueOf(20), made.getMaxSize());
        assertTrue(made.isCustomAttribute());

        // params never sets "Required", so a new field starts optional.
        assertFalse(made.isRequired());

        // The same name again updates the existing definition instead of failing: Required
        // switches on and the max size moves from 20 to 30.
        Map<String, Object> again = params(name, "30");
        again.put("Required", "true");
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.USER, null).createUDF(null, again);
        assertTrue(config.getAttribute(Constants.Entity.USER, name).isRequired());
        assertEquals(Integer.valueOf(30), config.getAttribute(Constants.Entity.USER, name).getMaxSize());

        // The organization entity takes the same name as a separate field, with its column
        // prefixed ACT_UDF_ instead of USR_UDF_, and the field also joins the organization search
        // results columns.
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.ORGANIZATION, null).createUDF(null, params(name, "20"));
        assertEquals("ACT_UDF_" + name.toUpperCase(),
                     config.getAttribute(Constants.Entity.ORGANIZATION, name).getBackendName());
        assertTrue(config.getSearchResultsTableAttributes(Constants.Entity.ORGANIZATION).contains(name));
    }

    @Test
    public void aUserFieldGetsItsColumn() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.USER, null).createUDF(null, params(name, "20"));
        // The column's declared length is read from information_schema, so this checks the
        // physical USR column and not only the configuration row; the query returns the length as
        // a string.
        assertEquals("20", XLTestDB.query("select character_maximum_length from information_schema.columns"
                                          + " where table_name = 'USR' and column_name = ?", "USR_UDF_" + name.toUpperCase()));
        // made again with another width, the column takes it
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.USER, null).createUDF(null, params(name, "30"));
        assertEquals("30", XLTestDB.query("select character_maximum_length from information_schema.columns"
                                          + " where table_name = 'USR' and column_name = ?", "USR_UDF_" + name.toUpperCase()));
        // a user's attribute is changed by its name
        long user = WebUsers.makeUsers("UDF." + name);
        // The map is keyed by the field's name, not by its column; the query below proves the
        // value lands in USR_UDF_ plus the upper-cased name.
        Platform.getService(UserManager.class).modify(new User(String.valueOf(user), new HashMap<String, Object>(Collections.singletonMap(name, "B4"))));
        assertEquals("B4", XLTestDB.query("select USR_UDF_" + name.toUpperCase() + " from usr where usr_key = ?", user));
    }

    @Test
    public void aFieldWithoutANameIsRefused() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // No exception is expected: the call returns normally and the check is that nothing was
        // stored, neither a USR_UDF_NULL backend nor a nameless Checkbox of size 20.
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.USER, null).createUDF(null, params(null, "20"));
        assertNull(XLTestDB.query("select attribute_name from config_attribute where backend_name = ?",
                                  "USR_UDF_NULL"));
        assertEquals("0", XLTestDB.query("select count(*) from config_attribute where display_type = 'CHECKBOX'"
                                         + " and max_size = 20 and attribute_name is null"));
    }

    @Test
    public void aCatalogFieldIsAMetadataDefinitionAddedOnce() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // One handler instance serves both calls, so the second is a repeat on the same handler.
        OIMUDFHandler handler = OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.CATALOG, null);
        handler.createUDF(null, params(name, "20"));
        assertEquals("Desk", XLTestDB.query("select display_name from catalog_metadata_definition where meta_data_name = ?", name));

        Map<String, Object> again = params(name, "20");
        again.put("DisplayLabel", "Another desk");
        // Only the label differs; the first definition is kept with its label "Desk" and no second
        // row is added, so the count stays 1.
        handler.createUDF(null, again);
        assertEquals("Desk", XLTestDB.query("select display_name from catalog_metadata_definition where meta_data_name = ?", name));
        assertEquals("1", XLTestDB.query("select count(*) from catalog_metadata_definition where meta_data_name = ?", name));
    }

    @Test
    public void aRoleFieldIsPutInTheRoleDataSets() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        RequestDataSetService dataSets = Platform.getService(RequestDataSetService.class);
        // A role data set holding only "Role Name" at index 0, so the handler's new reference is
        // expected at index 1.
        RequestDataSet roles = new RequestDataSet(name + "Roles", OIMType.Role.getValue());
        roles.setOperation("CREATE");
        roles.getAttributeReferences().add(new AttributeReference("Role Name", "Role Name"));
        dataSets.createRequestDataSet(roles);

        Map<String, Object> field = params(name, "20");
        // Type Date becomes the display type DATE_ONLY in the configuration, while the data set
        // reference keeps the type "Date" and takes DisplayWidth 20 as its length.
        field.put("Type", "Date");
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.ROLE, null).createUDF(null, field);
        assertEquals("DATE_ONLY", Platform.getService(ConfigManager.class).getAttribute(Constants.Entity.ROLE, name).getDisplayType());
        List<AttributeReference> refs = roleDataSet(dataSets).getAttributeReferences();
        assertEquals(2, refs.size());
        assertEquals(name, refs.get(1).getAttrRef());
        assertEquals("Date", refs.get(1).getType());
        assertEquals(20, refs.get(1).getLength());

        // Running the handler again with width 30 replaces the entry: the list stays at two
        // references and the length becomes 30.
        field.put("DisplayWidth", "30");
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.ROLE, null).createUDF(null, field);
        refs = roleDataSet(dataSets).getAttributeReferences();
        assertEquals(2, refs.size());
        assertEquals(30, refs.get(1).getLength());

        // A type the data sets do not know raises nothing here; the reference keeps length 30
        // instead of taking 40.
        field.put("Type", "Bogus");
        field.put("DisplayWidth", "40");
        OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.ROLE, null).createUDF(null, field);
        assertEquals(30, roleDataSet(dataSets).getAttributeReferences().get(1).getLength());
    }

    /**
     * Lists the role data sets and picks the one this test created by name; an AssertionError
     * makes a missing set fail the test with its name instead of a null pointer.
     */
    private RequestDataSet roleDataSet(RequestDataSetService dataSets) throws Exception
    {
        for (RequestDataSet dataSet : dataSets.getRequestDataSets(OIMType.Role, null))
            if (dataSet.getName().equals(name + "Roles"))
                return dataSet;
        throw new AssertionError("no data set " + name + "Roles");
    }

    @Test
    public void aResourceFieldIsAddedToANewVersionOfItsProcessForm() throws Exception
    {
        // Builds a process form, a resource linked to it and an empty request data set, then adds
        // a field through the resource handler; the finally block removes what it inserted.
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormDefinitionOperationsIntf formDefinitions =
            (tcFormDefinitionOperationsIntf) factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
        String suffix = Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
        // The suffix is the clock in upper-case base 36, so resource, form table and form name are
        // new on each run.
        String resource = "UDFHandlerTest." + suffix;
        String form = "UD_U" + suffix;
        Map attributes = new HashMap();
        attributes.put("Structure Utility.Table Name", "U" + suffix);
        attributes.put("Structure Utility.Description", resource);
        attributes.put("Structure Utility.Form Type", "Process");
        formDefinitions.createForm(attributes);
        // the form's data table is made by the form's handlers
        Map filter = new HashMap();
        // The form was created with table name "U" plus the suffix but is looked up as "UD_U" plus
        // the suffix; goToRow(0) expects exactly that form to be found.
        filter.put("Structure Utility.Table Name", form);
        tcResultSet found = formDefinitions.findForms(filter);
        found.goToRow(0);
        long formKey = found.getLongValue("Structure Utility.Key");
        // Version 0 of the form gets one field and is activated, so the handler has an active
        // version to build the next one from.
        formDefinitions.addFormField(formKey, 0, "Badge Number", "TextField", "String", 20, 1, "", "0", false);
        formDefinitions.activateFormVersion(formKey, 0);
        factory.close();
        // Keys come from the sequences so the rows can be deleted by key in the finally block; the
        // tos row ties the resource's pkg to the form's key, which is how the resource finds its
        // process form.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_type, obj_rowver) values (?, ?, 'Application', hextoraw('0000000000000000'))",
                        obj, resource);
        long pkg = Long.parseLong(XLTestDB.query("select pkg_seq.nextval from dual"));
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, pkg_type, obj_key, pkg_rowver) values (?, ?, 'Provisioning', ?, hextoraw('0000000000000000'))",
                        pkg, resource, obj);
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_rowver) values (tos_seq.nextval, ?, ?, hextoraw('0000000000000000'))",
                        pkg, formKey);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        try
        {
            // The data set is named after the form and has no references, so after the call the
            // only reference should be the new field.
            Platform.getService(RequestDataSetService.class).createRequestDataSet(new RequestDataSet(form, resource));
            Map<String, Object> field = new HashMap<String, Object>();
            field.put("Name", "Room");
            field.put("DisplayLabel", "Room");
            // This handler reads the size from "Length" rather than DisplayWidth; the sdc row of
            // version 1 labelled Room must show 30.
            field.put("Length", "30");
            field.put("Type", "Text");
            OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.RESOURCE, resource).createUDF(form, field);

            // The active version moves from 0 to 1, showing the field went into a new, activated
            // version.
            assertEquals("1", XLTestDB.query("select sdk_active_version from sdk where sdk_key = ?", formKey));
            assertEquals("30", XLTestDB.query("select sdc_sql_length from sdc where sdk_key = ? and sdc_version = 1 and sdc_label = 'Room'",
                                              formKey));
            List<AttributeReference> refs = Platform.getService(RequestDataSetService.class)
                .getRequestDataSets(OIMType.ApplicationInstance, resource).get(0).getAttributeReferences();
            assertEquals(1, refs.size());
            assertEquals("Room", refs.get(0).getName());

            field.put("Name", "Door");
            field.put("Type", "Hologram");
            try
            {
                // An unknown type must raise OIMRuntimeException, and the active version must stay
                // at 1, so no further version is activated.
                OIMUDFHandlerFactory.newUDFHandlerInstance(EntityType.RESOURCE, resource).createUDF(form, field);
                fail("a field of an unknown type was added");
            } catch (OIMRuntimeException e)
            {
                assertEquals("1", XLTestDB.query("select sdk_active_version from sdk where sdk_key = ?", formKey));
            }
        } finally
        {
            // Child rows go before their parents: data set attributes before data sets, tos before
            // pkg, pkg before obj; the form's data table is dropped last.
            XLTestDB.update("delete from request_dataset_attr where rds_key in (select rds_key from request_dataset where rds_entity = ?)", resource);
            XLTestDB.update("delete from request_dataset where rds_entity = ?", resource);
            XLTestDB.update("delete from tos where pkg_key = ?", pkg);
            XLTestDB.update("delete from pkg where pkg_key = ?", pkg);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
            XLTestDB.update("drop table " + form);
        }
    }
}

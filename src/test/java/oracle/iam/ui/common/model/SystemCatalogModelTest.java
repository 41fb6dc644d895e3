/*
 * Checks the system catalog views against a live server in three tests. The first adds a custom
 * user attribute through the configuration service and expects the UserAttributes view to list it
 * and no system attribute. The second reads the Forms, CatalogItems and AdditionalMetadata views
 * of SystemCatalogTestAM, taking parameters through named bind values. The third builds a process
 * form with the tc API and plants its resource object, process and tos row by SQL, then makes a
 * data set and a child form through the Forms view and its data provider, checking the result
 * through other views and the request data set service. catalog() builds a new module each time,
 * so each step reads what earlier steps committed.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.ui.common.model.syscat.view.FormDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import org.junit.After;
import org.junit.Test;

/**
 * The system catalog's user attributes: the view object lists the custom attributes the
 * configuration service holds for users (the ones an administrator added), not the system ones, and
 * names the entity attribute that carries each, or none. The system catalog's forms and tree through
 * their view objects: the user form (the CreateUserDataSet data set), the role, organization and
 * catalog forms, the tree's roots and the user's data sets, the additional properties of a user
 * attribute; a resource object's forms need the resource object. On a resource object with a
 * process form the test makes, the form entity makes a data set on commit (a second of the same name
 * is refused), the resource's forms and its process form's attributes are listed, and a child form
 * is made (new versions of both forms, the child attached, the data set given the child's attribute).
 */
public class SystemCatalogModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void theCustomUserAttributesAreListed() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "Badge" + System.currentTimeMillis() % 100000;
        AttributeDefinition badge = new AttributeDefinition();
        badge.setName(name);
        badge.setDisplayName("Badge number");
        // The backend column is derived from the name; "Badge12345" gives "usr_udf_badge12345".
        badge.setBackendName("usr_udf_" + name.toLowerCase());
        badge.setBackendType("string");
        badge.setDisplayType("TEXT");
        badge.setCustomAttribute(true);
        badge.setVisible(true);
        // The attribute is stored through the service before the view is built, so the query below
        // should include it.
        Platform.getService(ConfigManager.class).addAttribute(Constants.Entity.USER, badge);

        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("UserAttributes");
        vo.executeQuery();
        Row found = null;
        // The loop checks hasNext() before each next() and stops after the last row, instead of
        // relying on next() to return null.
        for (Row row = vo.first(); row != null; row = vo.hasNext() ? vo.next() : null)
        {
            System.out.println("custom user attribute: " + row.getAttribute("name") + " (" + row.getAttribute("displayName") + ")");
            // "User Login" is a system attribute, so its absence shows that only custom attributes
            // are listed.
            assertTrue(!"User Login".equals(row.getAttribute("name")));
            if (name.equals(row.getAttribute("name")))
                found = row;
        }
        assertEquals("Badge number", found.getAttribute("displayName"));
        assertEquals(Boolean.TRUE, found.getAttribute("custom"));
    }

    /**
     * Every call builds a new root module, so views taken from separate calls share no transaction
     * and no pending rows.
     */
    private static ApplicationModuleImpl catalog()
    {
        return ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.SystemCatalogTestAM");
    }

    /**
     * Collects one attribute from every row in view order. Its toString gives the "[a, b]" form
     * that the assertions compare against.
     */
    private static List<Object> column(ViewObject vo, String attr)
    {
        List<Object> values = new ArrayList<Object>();
        for (Row r = vo.first(); r != null; r = vo.next())
            values.add(r.getAttribute(attr));
        return values;
    }

    @Test
    public void theFormsAndTreeOfTheSystemCatalog() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        ApplicationModuleImpl am = catalog();
        OIMProgrammaticVO forms = (OIMProgrammaticVO) am.findViewObject("Forms");
        // The "type" bind picks the form kind. "user" must give exactly one row, User, backed by
        // the named session view object.
        forms.setNamedWhereClauseParam("type", "user");
        forms.executeQuery();
        System.out.println("user forms: " + column(forms, "name") + " " + column(forms, "voName"));
        assertEquals(1, forms.getRowCount());
        assertEquals("User", forms.first().getAttribute("name"));
        assertEquals("sessiondef.oracle.iam.ui.runtime.form.model.user.view.userVO", forms.first().getAttribute("voName"));
        // The codes "1" to "3" select the role, organization and catalog forms, and each is
        // checked by the name on its first row.
        String[][] fixed = {{"1", "Role"}, {"2", "Organization"}, {"3", "Catalog"}};
        for (String[] form : fixed)
        {
            forms.setNamedWhereClauseParam("type", form[0]);
            forms.executeQuery();
            assertEquals(form[1], forms.first().getAttribute("name"));
        }

        // a resource object's forms need the resource object
        forms.setNamedWhereClauseParam("type", "resource");
        try
        {
            // The type stays "resource" with no subtype set, so the query itself, not the bind,
            // raises OIMRuntimeException.
            forms.executeQuery();
            fail("the forms of no resource object were listed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
            assertTrue(e.getMessage().contains("Select a resource object"));
        }

        OIMProgrammaticVO tree = (OIMProgrammaticVO) am.findViewObject("CatalogItems");
        tree.executeQuery();
        System.out.println("catalog roots: " + column(tree, "name") + " " + column(tree, "catItemType"));
        // The tree roots are expected in exactly this order, compared through their ids.
        assertEquals("[USER, ROLE, ORG, CATALOG, RESOURCES]", column(tree, "id").toString());
        // The two binds pick the USER root. Its children then include the user data set, and each
        // child names USER as its parent.
        tree.setNamedWhereClauseParam("Bind_id", "USER");
        tree.setNamedWhereClauseParam("Bind_catItemType", "USER");
        tree.executeQuery();
        assertTrue(column(tree, "name").contains("CreateUserDataSet"));
        assertEquals("USER", tree.first().getAttribute("parentId"));

        OIMProgrammaticVO properties = (OIMProgrammaticVO) am.findViewObject("AdditionalMetadata");
        // For a String attribute of a user, three property names come back in order, and the first
        // of them, oimEncrypted, holds "false".
        properties.setNamedWhereClauseParam("entityType", "user");
        properties.setNamedWhereClauseParam("Bind_attrName", "Badge");
        properties.setNamedWhereClauseParam("Bind_attrDataType", "java.lang.String");
        properties.executeQuery();
        System.out.println("properties of a user text attribute: " + column(properties, "name") + " " + column(properties, "value"));
        assertEquals("[oimEncrypted, oimBulkUpdate, ldapSyncAttrName]", column(properties, "name").toString());
        assertEquals("false", properties.first().getAttribute("value"));
    }

    @Test
    public void aResourceObjectsFormsAndAChildForm() throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        tcFormDefinitionOperationsIntf formDefinitions = (tcFormDefinitionOperationsIntf)
                factory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf");
        // The suffix is the clock reduced by a fixed modulus and written in base 36 in upper case.
        // It is reused in the resource, table and child names.
        String suffix = Long.toString(System.currentTimeMillis() % 78364164096L, 36).toUpperCase();
        String resource = "SystemCatalogModelTest." + suffix;
        // The table name is given as "S" + suffix, but the form is looked up as "UD_S" + suffix; a
        // suffix "K3Q" gives table "SK3Q" and form "UD_SK3Q".
        String form = "UD_S" + suffix;
        Map attributes = new HashMap();
        attributes.put("Structure Utility.Table Name", "S" + suffix);
        attributes.put("Structure Utility.Description", resource);
        attributes.put("Structure Utility.Form Type", "Process");
        formDefinitions.createForm(attributes);
        Map filter = new HashMap();
        filter.put("Structure Utility.Table Name", form);
        tcResultSet found = formDefinitions.findForms(filter);
        found.goToRow(0);
        long formKey = found.getLongValue("Structure Utility.Key");
        // Version 0 receives one text field, "Badge Number", of length 20, and is then activated.
        // The process form therefore has exactly the field that the attribute view is later
        // expected to list.
        formDefinitions.addFormField(formKey, 0, "Badge Number", "TextField", "String", 20, 1, "", "0", false);
        formDefinitions.activateFormVersion(formKey, 0);
        factory.close();
        // The keys come from the sequences. The tos row points the new process at the form through
        // sdk_key, which makes the form the resource's process form.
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
            OIMProgrammaticVO forms = (OIMProgrammaticVO) catalog().findViewObject("Forms");
            // On commit, a new Forms row of type "resource" that names the resource as subtype
            // makes the data set.
            Row row = forms.createRow();
            row.setAttribute("name", form);
            row.setAttribute("type", "resource");
            row.setAttribute("subtype", resource);
            forms.insertRow(row);
            ((ApplicationModuleImpl) forms.getApplicationModule()).getDBTransaction().commit();

            forms = (OIMProgrammaticVO) catalog().findViewObject("Forms");
            // Resource forms are listed with type code "4" plus the resource as subtype, whereas
            // the row above was made with type "resource".
            forms.setNamedWhereClauseParam("type", "4");
            forms.setNamedWhereClauseParam("subtype", resource);
            forms.executeQuery();
            System.out.println("forms of " + resource + ": " + column(forms, "name") + " " + column(forms, "voName"));
            assertEquals("[" + form + "]", column(forms, "name").toString());
            assertEquals("sessiondef.oracle.iam.ui.runtime.form.model." + form + ".view." + form + "VO", forms.first().getAttribute("voName"));

            // The duplicate is made in its own module, and its commit must fail with
            // OIMRuntimeException.
            OIMProgrammaticVO again = (OIMProgrammaticVO) catalog().findViewObject("Forms");
            Row twin = again.createRow();
            twin.setAttribute("name", form);
            twin.setAttribute("subtype", resource);
            again.insertRow(twin);
            try
            {
                ((ApplicationModuleImpl) again.getApplicationModule()).getDBTransaction().commit();
                fail("a second data set named " + form + " was made");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getMessage());
            }

            OIMProgrammaticVO fields = (OIMProgrammaticVO) catalog().findViewObject("ResourceFormAttrs");
            // The field name is the form name followed by "_BADGE_NUMBER", e.g.
            // "UD_SK3Q_BADGE_NUMBER", and it keeps the length of 20 given to addFormField.
            fields.setNamedWhereClauseParam("Bind_id", resource);
            fields.executeQuery();
            System.out.println("attributes of " + form + ": " + column(fields, "name") + " " + column(fields, "displayName"));
            assertEquals("[" + form + "_BADGE_NUMBER]", column(fields, "name").toString());
            assertEquals("Badge Number", fields.first().getAttribute("displayName"));
            assertEquals(Integer.valueOf(20), fields.first().getAttribute("length"));

            String child = "C" + suffix;
            // The child form is made through the data provider behind the Forms view. The returned
            // name is the form name, then "UD_", then the child, so "UD_SK3Q" and "CK3Q" give
            // "UD_SK3QUD_CK3Q".
            String made = ((FormDataProvider) forms.getDataProvider()).createChildForm(resource, form, child);
            System.out.println("child form made: " + made);
            assertEquals(form + "UD_" + child, made);

            OIMProgrammaticVO resourceForms = (OIMProgrammaticVO) catalog().findViewObject("ResourceForms");
            resourceForms.setNamedWhereClauseParam("name", resource);
            // With fetchChildForms set, the view lists only child forms: a single data set, "UD_"
            // + child, flagged as a child.
            resourceForms.setNamedWhereClauseParam("fetchChildForms", "true");
            resourceForms.executeQuery();
            System.out.println("child forms of " + resource + ": " + column(resourceForms, "dataSetName") + " " + column(resourceForms, "child"));
            assertEquals("[UD_" + child + "]", column(resourceForms, "dataSetName").toString());
            assertEquals(Boolean.TRUE, resourceForms.first().getAttribute("child"));

            List<AttributeReference> references = new ArrayList<AttributeReference>();
            // References are gathered across every data set of the resource. Exactly one must
            // exist, the child form's, shown as a textarea.
            for (RequestDataSet dataSet : Platform.getService(RequestDataSetService.class).getRequestDataSets(OIMType.Resource, resource))
                references.addAll(dataSet.getAttributeReferences());
            assertEquals(1, references.size());
            assertEquals("UD_" + child, references.get(0).getName());
            assertEquals("textarea", references.get(0).getWidget());
        } finally
        {
            // The data set attributes are removed before their data sets, and then tos, pkg and
            // obj are removed in that order.
            XLTestDB.update("delete from request_dataset_attr where rds_key in (select rds_key from request_dataset where rds_entity = ?)", resource);
            XLTestDB.update("delete from request_dataset where rds_entity = ?", resource);
            XLTestDB.update("delete from tos where pkg_key = ?", pkg);
            XLTestDB.update("delete from pkg where pkg_key = ?", pkg);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }
}

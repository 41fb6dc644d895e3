/*
 * Tests drive the form designer's generation service and the business editor's attribute handlers,
 * signed in as the administrator. Before each test, a root module for the designer is wrapped as a
 * data control in the current binding context, the context is put in the session scope under data,
 * and a new FormService is built from a config that names that data control, module and package.
 * Generated artifacts are read back from the metadata store as DOM documents and searched by tag
 * and attribute value in any namespace. The editor tests bypass the service: they build the
 * editor's own module, make a binding container over it current, and call the handlers with a map
 * of page values.
 */
package oracle.iam.ui.formservice.model.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.share.ADFContext;

import oracle.iam.platform.Platform;
import oracle.iam.ui.formservice.model.exception.DuplicateFormCreationException;
import oracle.iam.ui.platform.WebUsers;

import oracle.jbo.server.ApplicationModuleImpl;

import oracle.mds.core.MDSSession;

import com.selmedor.xl.util.XLTestAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The form designer's form service, as the designer runs it for the administrator: a form with a
 * child form is generated into the metadata store (the model's entity and view definitions with
 * their personalizations, the view link, the module's personalization; the create, modify and bulk
 * pages with their page definitions and the task flow); a second form of the same name is refused.
 * A child form added later gets its definitions and link; an attribute added to the form shows on
 * its pages once they are regenerated. A text attribute the business editor adds to the user form
 * (its type's handler) gets its defaults, the additional properties filled in on the page, and
 * joins the common user view's form; the editor offers only text and picklist attributes for the
 * catalog. A number attribute it adds is set to submit on change, as the other types are.
 */
public class FormServiceTest
{
    /**
     * Roots in the metadata store for generated model definitions, pages and page definitions.
     * Each form's artifacts sit below them under the form's name, e.g. MODEL + name + "/entity/" +
     * name + "EO.xml".
     */
    private static final String MODEL = "/sessiondef/oracle/iam/ui/runtime/form/model/";
    private static final String PAGES = "/oracle/iam/ui/runtime/form/view/pages/";
    private static final String PAGE_DEFS = "/pageDefs/oracle/iam/ui/runtime/form/view/pages/";

    /**
     * A clock-suffixed form name such as Desk12345. JUnit creates an instance per test, so each
     * test computes its own value.
     */
    private final String name = "Desk" + System.currentTimeMillis() % 100000;
    private FormService formService;

    /**
     * Runs before each test in order. The factory is closed and the administrator signed in before
     * any module exists. The module is then registered under FormDesignerTestAMDataControl, the
     * same name that setAmDataControlName hands the service along with the module's name and
     * package.
     */
    @Before
    public void openDesigner() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        ApplicationModuleImpl am =
            ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.formservice.FormDesignerTestAM");
        BindingContext context = BindingContext.getCurrent();
        context.put("FormDesignerTestAMDataControl", new DCJboDataControl(am));
        ADFContext.getCurrent().getSessionScope().put("data", context);
        FormServiceConfig config = new FormServiceConfig();
        config.setAmDataControlName("FormDesignerTestAMDataControl");
        config.setAmName("FormDesignerTestAM");
        config.setAmPackage("oracle.iam.ui.formservice");
        formService = FormService.newInstance(config);
    }

    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Every attribute built here uses its name as its display name and has length 40.
     */
    private static Attribute attribute(String name, Attribute.DataType type)
    {
        Attribute attr = new Attribute(name, type);
        attr.setDisplayName(name);
        attr.setLength(40);
        return attr;
    }

    private static Document read(String path) throws Exception
    {
        // Opens a new metadata session on each call, with null arguments to createSession, and
        // returns the stored object's DOM document.
        MDSSession session = Platform.getMDSInstance().createSession(null, null);
        return session.getMetadataObject(path).getDocument();
    }

    /** The element of that tag whose attribute has that value, or null. */
    private static Element find(Document doc, String tag, String attr, String value)
    {
        return find(doc.getDocumentElement(), tag, attr, value);
    }

    private static Element find(Element root, String tag, String attr, String value)
    {
        // Matches by local name in any namespace through the "*" URI, among the descendants of
        // root in document order. Root itself is never matched and the first match wins; value
        // must be non-null because equals is called on it.
        NodeList list = root.getElementsByTagNameNS("*", tag);
        for (int i = 0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            if (value.equals(e.getAttribute(attr)))
                return e;
        }
        return null;
    }

    private Form form()
    {
        // The parent form has a text attribute Room and a checkbox Window. Its one child, named
        // name + "Seat" (e.g. Desk12345Seat), has a text attribute Row. Each call builds new
        // objects, so a test may change the result freely.
        Form form = new Form();
        form.setName(name);
        List<Attribute> attrs = new ArrayList<Attribute>();
        attrs.add(attribute("Room", Attribute.DataType.TEXT));
        attrs.add(attribute("Window", Attribute.DataType.CHECKBOX));
        form.setAttrs(attrs);
        Form seat = new Form();
        seat.setName(name + "Seat");
        seat.setAttrs(new ArrayList<Attribute>(java.util.Collections.singletonList(attribute("Row", Attribute.DataType.TEXT))));
        List<Form> children = new ArrayList<Form>();
        children.add(seat);
        form.setChildForms(children);
        return form;
    }

    @Test
    public void aFormIsGeneratedAndASecondOfItsNameRefused() throws Exception
    {
        // One createForm call writes the model, personalization, page and task flow artifacts
        // checked below, all under paths built from the form's name.
        formService.createForm(form());

        Document entity = read(MODEL + name + "/entity/" + name + "EO.xml");
        assertNotNull(find(entity, "Attribute", "Name", "ID"));
        assertNotNull(find(entity, "AccessorAttribute", "Name", name + "SeatAccessor"));
        // Personalizations sit at the same path with /persdef in front. The Room attribute in the
        // entity's personalization must carry an ExtnCustom property.
        Document custom = read("/persdef" + MODEL + name + "/entity/" + name + "EO.xml");
        Element room = find(custom, "Attribute", "Name", "Room");
        assertNotNull(find(room, "Property", "Name", "ExtnCustom"));
        assertNotNull(read(MODEL + name + "/view/" + name + "SeatVO.xml"));
        assertNotNull(read(MODEL + name + "/link/" + name + "VOTo" + name + "SeatVOLink.xml"));
        // The designer module's personalization gains a view usage named after the form's view,
        // e.g. Desk12345VO.
        assertNotNull(find(read("/persdef/oracle/iam/ui/formservice/FormDesignerTestAM.xml"), "ViewUsage", "Name",
                           name + "VO"));
        // The first model artifact path is the form's model folder, including its trailing slash.
        assertEquals(formService.getAllModelArtifactsPaths(name).get(0), MODEL + name + "/");

        Document page = read(PAGES + name + "CreateForm.jsff");
        // The create page binds each attribute through its input value: a text field for Room and
        // a checkbox for Window. It also holds the child form's table under the id _xgtb_0.
        assertNotNull(find(page, "inputText", "value", "#{bindings.Room.inputValue}"));
        assertNotNull(find(page, "selectBooleanCheckbox", "value", "#{bindings.Window.inputValue}"));
        assertNotNull(find(page, "table", "id", "_xgtb_0"));
        Document pageDef = read(PAGE_DEFS + name + "CreateFormPageDef.xml");
        // In the create page definition, the Room binding iterates over the form's VO iterator,
        // and the child form appears as a tree binding named after its view.
        assertEquals(name + "VOIterator", find(pageDef, "attributeValues", "id", "Room").getAttribute("IterBinding"));
        assertNotNull(find(pageDef, "tree", "id", name + "SeatVO"));
        // the generated page builds over the catalog's module (its data control, CatalogAMDataControl): getUserLogin runs
        oracle.adf.model.binding.DCBindingContainer built = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
            "pageDefs.oracle.iam.ui.runtime.form.view.pages." + name + "CreateFormPageDef",
            ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM"));
        // The built container's getUserLogin operation returns the login of the administrator
        // signed in before each test.
        assertEquals(WebUsers.ADMIN, built.getOperationBinding("getUserLogin").execute());
        assertNotNull(read(PAGES + name + "BulkForm.jsff"));
        assertNotNull(read("/oracle/iam/ui/runtime/form/view/tfs/" + name + ".xml"));

        try
        {
            // The second create with the same name must throw DuplicateFormCreationException with
            // exactly this message; any other exception fails the test.
            formService.createForm(form());
            fail("a second form of the name was made");
        } catch (DuplicateFormCreationException e)
        {
            assertEquals("A form of that name exists.", e.getMessage());
        }
    }

    @Test
    public void aChildFormAndAnAttributeAreAddedLater() throws Exception
    {
        Form form = form();
        // The child forms are cleared so the form is made without any. createChildForm then takes
        // the parent's name and the new child's name, e.g. Desk12345Locker.
        form.setChildForms(null);
        formService.createForm(form);

        formService.createChildForm(name, name + "Locker");
        assertNotNull(read(MODEL + name + "/entity/" + name + "LockerEO.xml"));
        // The link's definition end must be owned by the child's full view name, which is the
        // sessiondef path written with dots.
        assertNotNull(find(read(MODEL + name + "/link/" + name + "VOTo" + name + "LockerVOLink.xml"), "ViewLinkDefEnd",
                           "Owner", "sessiondef.oracle.iam.ui.runtime.form.model." + name + ".view." + name + "LockerVO"));

        // addFormAttribute takes the form's full view definition name: the model path with dots in
        // place of slashes, then view, then the VO name.
        String voName = "sessiondef.oracle.iam.ui.runtime.form.model." + name + ".view." + name + "VO";
        formService.addFormAttribute(voName, java.util.Collections.singletonList(attribute("Phone", Attribute.DataType.TEXT)));
        // The new attribute appears at once among the form's names as a RESOURCE entity. The pages
        // are checked after regenerateFormView, through the modify page definition.
        assertTrue(formService.getFormAttributeNames(oracle.iam.ui.formservice.model.EntityType.RESOURCE, name).contains("Phone"));
        formService.regenerateFormView(name);
        assertNotNull(find(read(PAGE_DEFS + name + "ModifyFormPageDef.xml"), "attributeValues", "id", "Phone"));
    }

    @Test
    public void aTextAttributeAddedInTheBusinessEditorJoinsTheUserForm() throws Exception
    {
        ApplicationModuleImpl editor =
            ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.formservice.model.am.FormServiceAM");
        // the editor's page over the module: its data control is FormServiceAMDataControl
        BindingContext.getCurrent().setCurrentBindingsEntry(new oracle.adf.model.binding.DCBindingContainer("businessEditorPageDef", editor));
        editor.createViewObject("NewAttributeVO", "oracle.iam.ui.formservice.NewAttributeVO"); // the editor's new attribute
        // Stands for an additional property filled in on the page: oimBulkUpdate set to the text
        // "true" in the editor's metadata view. The entity's properties later report it as "Y".
        oracle.jbo.ViewObject metadata = editor.findViewObject("AdditionalMetadataVO1");
        oracle.jbo.Row bulk = metadata.createRow();
        bulk.setAttribute("name", "oimBulkUpdate");
        bulk.setAttribute("value", "true");
        metadata.insertRow(bulk);
        oracle.jbo.ViewObject attributes = editor.findViewObject("NewAttributeVO");
        oracle.jbo.Row attribute = attributes.createRow();
        attributes.insertRow(attribute);
        String attrName = "Badge" + name + "__c";

        oracle.iam.ui.formservice.view.TextCustomHandler text = new oracle.iam.ui.formservice.view.TextCustomHandler();
        // The editor logic is built over the user view's definition name, as EntityType.USER gives
        // it for a null argument.
        oracle.adf.businesseditor.model.BusinessEditorLogic logic =
            new oracle.adf.businesseditor.model.BusinessEditorLogic(oracle.iam.ui.formservice.model.EntityType.USER.toVOName(null));
        // The text handler's defaults are checked as one joined string: type Text, length 64,
        // searchable false.
        text.initializeNewAttributeDefaultProperties(logic, attribute);
        assertEquals("Text 64 false", attribute.getAttribute("Type") + " " + attribute.getAttribute("Length") + " " + attribute.getAttribute("Searchable"));
        java.util.Map<String, Object> input = new java.util.HashMap<String, Object>();
        input.put("Name", attrName);
        input.put("ApiName", attrName);
        input.put("Type", "Text");
        input.put("DisplayLabel", "Badge");
        input.put("Required", "true");
        // configureEntityAttribute returns true, copies the bulk-update property onto the entity
        // attribute as "Y", and puts the attribute's name into the request scope under
        // attributeName.
        assertTrue(text.configureEntityAttribute(logic, input, attribute, attrName));
        System.out.println("entity attribute properties: " + logic.getEntityObjectAttributeProperties(attribute));
        assertEquals("Y", logic.getEntityObjectAttributeProperties(attribute).get("oimBulkUpdate"));
        assertEquals(attrName, ADFContext.getCurrent().getRequestScope().get("attributeName"));
        // Configuring the view attribute sets AUTOSUBMIT to "true" and rewrites Required in the
        // caller's map from the text "true" to Boolean.FALSE.
        assertTrue(text.configureViewAttribute(logic, input, attribute, attrName));
        assertEquals("true", logic.getViewObjectAttributeProperties(attribute).get("AUTOSUBMIT"));
        assertEquals(Boolean.FALSE, input.get("Required")); // optional on the user form
        List<String> userForm = new ArrayList<String>();
        // The user view's definition is read after both handlers have run; its attribute names
        // must include the new one, e.g. BadgeDesk12345__c.
        for (oracle.jbo.server.ViewAttributeDefImpl def :
                oracle.jbo.server.PDefViewObject.findDefObject("oracle.iam.ui.common.model.user.view.UserVO").getAttributeDefs())
            userForm.add(def.getName());
        System.out.println("user form: " + userForm);
        assertTrue(userForm.contains(attrName));

        // a catalog attribute keeps its name as its reference name (the label is for resource forms)
        String catalog = "oracle.iam.ui.common.model.catalog.view.CatalogItemsVO";
        oracle.adf.businesseditor.model.BusinessEditorLogic catalogLogic =
            new oracle.adf.businesseditor.model.BusinessEditorLogic("oracle.iam.ui.common.model.catalog.view.CatalogItemsVO");
        // A second new row for the catalog view reuses the same input map, whose Required is
        // already Boolean.FALSE.
        oracle.jbo.Row catalogAttribute = attributes.createRow();
        attributes.insertRow(catalogAttribute);
        assertTrue(text.configureEntityAttribute(catalogLogic, input, catalogAttribute, attrName));
        assertEquals(attrName, catalogLogic.getEntityObjectAttributeProperties(catalogAttribute)
                .get(oracle.iam.ui.formservice.model.modeler.Attribute.Property.REF_ATTR_NAME.getName()));

        // a picklist attribute of the catalog lists the lookup it names
        oracle.iam.ui.formservice.view.OIMLookupCustomHandler picklist = new oracle.iam.ui.formservice.view.OIMLookupCustomHandler();
        oracle.jbo.Row catalogPicklist = attributes.createRow();
        attributes.insertRow(catalogPicklist);
        String pickName = "Region" + name + "__c";
        java.util.Map<String, Object> pick = new java.util.HashMap<String, Object>();
        pick.put("Name", pickName);
        pick.put("Type", "Picklist");
        // ListInfo names the lookup the picklist lists, e.g. Lookup.RegionDesk12345.
        pick.put("ListInfo", "Lookup.Region" + name);
        assertTrue(picklist.configureEntityAttribute(catalogLogic, pick, catalogPicklist, pickName));
        assertTrue(picklist.configureViewAttribute(catalogLogic, pick, catalogPicklist, pickName));
        assertEquals("true", catalogLogic.getViewObjectAttributeProperties(catalogPicklist).get("AUTOSUBMIT"));
        oracle.jbo.server.PDefViewObject catalogDef = oracle.jbo.server.PDefViewObject.findDefObject(catalog);
        // The list binding is named LOV_For_ plus the attribute's name. Its list view is a view
        // accessor whose first bound parameter carries the lookup name as a quoted literal
        // expression, e.g. 'Lookup.RegionDesk12345'.
        String accessor = catalogDef.findListBindingDef("LOV_For_" + pickName).getListVOName();
        assertEquals("'Lookup.Region" + name + "'", ((oracle.jbo.common.VariableImpl)
            catalogDef.findViewAccessorDef(accessor).getBoundParameterList().get(0)).getTransientExpression());

        oracle.iam.ui.formservice.view.BusinessEditorDataTypeFilter filter = new oracle.iam.ui.formservice.view.BusinessEditorDataTypeFilter();
        // The data type filter answers per view: the catalog is offered the text handler but not
        // the number handler, while the user view accepts the number handler.
        assertTrue(filter.isDataTypeSupported(editor, catalog, text));
        assertTrue(!filter.isDataTypeSupported(editor, catalog, new oracle.iam.ui.formservice.view.NumberCustomHandler()));
        assertTrue(filter.isDataTypeSupported(editor, oracle.iam.ui.formservice.model.EntityType.USER.toVOName(null),
                new oracle.iam.ui.formservice.view.NumberCustomHandler()));
    }

    @Test
    public void aNumberAttributeAddedInTheBusinessEditorSubmitsOnChange() throws Exception
    {
        ApplicationModuleImpl editor =
            ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.formservice.model.am.FormServiceAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(new oracle.adf.model.binding.DCBindingContainer("businessEditorPageDef", editor));
        editor.createViewObject("NewAttributeVO", "oracle.iam.ui.formservice.NewAttributeVO");
        oracle.jbo.ViewObject attributes = editor.findViewObject("NewAttributeVO");
        oracle.jbo.Row attribute = attributes.createRow();
        attributes.insertRow(attribute);
        String attrName = "Floor" + name + "__c";
        oracle.iam.ui.formservice.view.NumberCustomHandler number = new oracle.iam.ui.formservice.view.NumberCustomHandler();
        oracle.adf.businesseditor.model.BusinessEditorLogic logic =
            new oracle.adf.businesseditor.model.BusinessEditorLogic(oracle.iam.ui.formservice.model.EntityType.USER.toVOName(null));
        // Defaults are applied before the typed values, as in the text test, but they are not
        // checked here.
        number.initializeNewAttributeDefaultProperties(logic, attribute);
        java.util.Map<String, Object> input = new java.util.HashMap<String, Object>();
        input.put("Name", attrName);
        input.put("ApiName", attrName);
        input.put("Type", "Number");
        input.put("DisplayLabel", "Floor");
        assertTrue(number.configureEntityAttribute(logic, input, attribute, attrName));
        assertTrue(number.configureViewAttribute(logic, input, attribute, attrName));
        // The number handler's view attribute gets AUTOSUBMIT "true", the same value the text and
        // picklist handlers set.
        assertEquals("true", logic.getViewObjectAttributeProperties(attribute).get("AUTOSUBMIT"));
    }
}

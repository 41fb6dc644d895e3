/*
 * Exercises the catalog module, the catalog and cart page beans, and the cart's task-flow launches
 * against a live database and the request service. Most tests write catalog rows through item() or
 * role(), then sign in as a new user or the administrator and create a CatalogAM root module. Page
 * tests also start a faces context and make a page definition over that module the current binding
 * entry before constructing a bean. The field id carries the test's first catalog id to the @After
 * cleanup. The static helpers role, cart, userForm and submitOnCartPage are also used from other
 * test classes.
 */
package oracle.iam.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.iam.platform.Platform;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.vo.Request;
import oracle.iam.ui.catalog.model.am.CatalogAMImpl;
import oracle.iam.ui.catalog.model.request.Result;
import oracle.iam.ui.catalog.view.backing.CartReqBean;
import oracle.iam.ui.catalog.view.backing.CartStateBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.common.view.backing.UserPickerStateBean;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUEventBinding;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The catalog module as the catalog and cart pages run it: the catalog searched by a tag, giving the
 * number of items of each category found, then narrowed to one category (a deleted item is never found);
 * a catalog item put in the cart for a user (once) and the cart submitted as a request; an empty cart is
 * refused. The cart page does the same through its bean: a role's details page puts the role in the open
 * catalog's cart (its event), the cart is saved as a request profile, the submit
 * button submits it and opens the request's summary; submitting an empty cart gives "error". The cart item detail of a
 * user's modification loads the user's form. The cart page's Add targets opens the user picker, whose users picked
 * become its targets, its rows' details open, and an item's form's Ready to Submit makes the item ready.
 */
public class CatalogSearchTest
{
    private long id;

    /**
     * Runs after every test. request_data goes before request, since its rows are found through
     * the request table. The faces context is released only when a test started one, and the user
     * is signed out last.
     */
    @After
    public void end() throws Exception
    {
        XLTestDB.update("delete from catalog where catalog_id between ? and ?", id, id + 3);
        XLTestDB.update("delete from request_data where request_key in (select request_key from request where request_entity_key = ?)",
                String.valueOf(id));
        XLTestDB.update("delete from request where request_entity_key = ?", String.valueOf(id));
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * Writes one catalog row whose id and entity key are the same number, with the name used as
     * the display name too. Risk is fixed at 3 and the row is requestable; deleted is '0' or '1'
     * as given, and update_date is now.
     */
    private static void item(long id, String type, String name, String tags, String category, String deleted) throws Exception
    {
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, tags,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date) values (?, ?, ?, ?, ?, ?, ?, 3, '1', ?,"
                + " sysdate)", id, type, String.valueOf(id), name, name, tags, category, deleted);
    }

    /**
     * Four items share one tag: two in Finance, one in HR, and one deleted HR role.
     */
    @Test
    public void theCatalogIsSearchedByTagAndNarrowedByCategory() throws Exception
    {
        // Four ids per stamp: stamp 250 gives 871000–871003, the four ids @After deletes.
        id = 870000 + System.currentTimeMillis() % 100000 * 4;
        String tag = "amsearch" + id;
        item(id, "Role", "Auditor" + id, tag, "Finance", "0");
        item(id + 1, "ApplicationInstance", "Ledger" + id, tag, "Finance", "0");
        item(id + 2, "Entitlement", "Payroll" + id, tag, "HR", "0");
        item(id + 3, "Role", "Gone" + id, tag, "HR", "1");
        String login = "CATAM." + id;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        // searchCatalogByExpr returns a map of category name to item count and fills CartItemsVO1
        // with the items found. The deleted role is in neither, so Finance counts 2, HR counts 1,
        // and there are 3 rows.
        Map counts = am.searchCatalogByExpr(tag);
        System.out.println("categories: " + counts + ", items " + am.getCartItemsVO1().getRowCount());
        assertEquals(Integer.valueOf(2), counts.get("Finance"));
        assertEquals(Integer.valueOf(1), counts.get("HR"));
        assertEquals(3, am.getCartItemsVO1().getRowCount());

        // Narrowing to HR leaves only the entitlement, because the other HR item is deleted.
        am.searchCatalogByCategory("HR");
        assertEquals(1, am.getCartItemsVO1().getRowCount());
        Row payroll = am.getCartItemsVO1().first();
        assertEquals("Payroll" + id, payroll.getAttribute("entityName"));
    }

    /**
     * The catalog page (CatReqBean over its page definition): its search finds the items by tag, its category choice
     * narrows them, the items found go to the cart and the cart is emptied.
     */
    @Test
    public void theCatalogPageSearchesNarrowsAndFillsTheCart() throws Exception
    {
        // Same scheme, 880000 + stamp × 4; two of the four ids @After clears are used.
        id = 880000 + System.currentTimeMillis() % 100000 * 4;
        String tag = "pagesearch" + id;
        item(id, "Role", "Auditor" + id, tag, "Finance", "0");
        item(id + 1, "Role", "Payroll" + id, tag, "HR", "0");
        String login = "CATPAGESRCH." + id;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        // initialize("-1") opens a new cart before the catalog page definition binds the module.
        am.initialize("-1");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", am));
        oracle.iam.ui.catalog.view.backing.CatReqBean bean = new oracle.iam.ui.catalog.view.backing.CatReqBean();
        oracle.iam.ui.catalog.view.backing.CatStateBean state = new oracle.iam.ui.catalog.view.backing.CatStateBean();
        bean.setStateBean(state);
        state.setSearchExpr(tag);
        // The search reads its text from the state bean; the action event may be null.
        bean.searchCatalogActionListener(null);
        assertEquals(2, am.getCartItemsVO1().getRowCount());
        // categoriesChangeListener takes the chosen categories, as a list, from the event's new
        // value; any component serves as its source.
        bean.categoriesChangeListener(new javax.faces.event.ValueChangeEvent(new javax.faces.component.UIPanel(), null,
                Arrays.asList("HR")));
        assertEquals(1, am.getCartItemsVO1().getRowCount());
        // Add all puts every item currently listed, here the one HR item, in the cart. Removing
        // all brings the size back to zero.
        bean.addAlltoCartListener(null);
        System.out.println("cart: " + am.getCartSize() + " item");
        assertEquals(Integer.valueOf(1), am.getCartSize());
        bean.removeAllCartItems(null);
        assertEquals(Integer.valueOf(0), am.getCartSize());
    }

    /**
     * A tag that 32 items carry (more than a range of 25 and the 3 rows past it): the catalog page lists every one, the
     * item picked past the 28th is the one selected, all go to the cart (the one picked there past the 28th is that one),
     * and the page's sort by name lists them in name order.
     */
    @Test
    public void everyItemFoundIsListedPickedAndPutInTheCart() throws Exception
    {
        // id = 1919000000 + stamp × 40 leaves room for 32 items. The finally block deletes all of
        // them, since @After clears only four ids.
        id = 1919000000L + System.currentTimeMillis() % 100000 * 40;
        String tag = "l19bitem" + id;
        try
        {
            // Item i gets id + i and name number 99 − i: id + 0 is L19B99, id + 30 is L19B69 and
            // id + 31 is L19B68.
            for (int i = 0; i < 32; i++)
                item(id + i, "Role", "L19B" + (99 - i) + "." + id, tag, "Finance", "0"); // names falling as the ids rise
            String login = "L19BCAT." + id;
            WebUsers.makeUsers(login);
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
            CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.catalog.model.am.CatalogAM");
            am.initialize("-1");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", am);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            oracle.iam.ui.catalog.view.backing.CatReqBean bean = new oracle.iam.ui.catalog.view.backing.CatReqBean();
            oracle.iam.ui.catalog.view.backing.CatStateBean state = new oracle.iam.ui.catalog.view.backing.CatStateBean();
            bean.setStateBean(state);
            state.setSearchExpr(tag);
            bean.searchCatalogActionListener(null);
            oracle.adf.view.rich.component.rich.data.RichTable table = new oracle.adf.view.rich.component.rich.data.RichTable();
            // The table is bound to the collection model of the search-result iterator, as the
            // page would bind it.
            table.setValue(new oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding(page.findIteratorBinding(
                    "CartItemsVO1Iterator")).getCollectionModel());
            System.out.println(listed(table).size() + " items listed");
            // All 32 must be listed, and the 32nd must be id + 31 (L19B68), so the default listing
            // runs in id order.
            assertEquals(32, listed(table).size());
            assertEquals("L19B68." + id, listed(table).get(31));
            // The selection names the row by its key, catalog id id + 30, which lies past the 28th
            // row. The selection listener must resolve it to that item.
            org.apache.myfaces.trinidad.model.RowKeySetImpl picked = new org.apache.myfaces.trinidad.model.RowKeySetImpl();
            picked.add(Collections.singletonList(new oracle.jbo.Key(new Object[] {Long.valueOf(id + 30)})));
            table.setSelectedRowKeys(picked);
            bean.setCatalogSearchResultTable(table);
            bean.catalogSearchResultSelectionListener(new org.apache.myfaces.trinidad.event.SelectionEvent(table,
                    new org.apache.myfaces.trinidad.model.RowKeySetImpl(), picked));
            System.out.println("picked " + (id + 30) + ", selected " + bean.getSelectedCatalogItemId());
            assertEquals(Long.valueOf(id + 30), bean.getSelectedCatalogItemId());

            // All 32 go to the cart. The cart's iterator is then made current with the same
            // selection event, and the bean's selected cart item must be id + 30 as well.
            bean.addAlltoCartListener(null);
            System.out.println("cart: " + am.getCartSize() + " items");
            assertEquals(Integer.valueOf(32), am.getCartSize());
            new oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding(page.findIteratorBinding("CartItemsVOIterator"))
                    .getCollectionModel().makeCurrent(new org.apache.myfaces.trinidad.event.SelectionEvent(table,
                    new org.apache.myfaces.trinidad.model.RowKeySetImpl(), picked)); // the cart's table
            assertEquals(Long.valueOf(id + 30), bean.getSelectedCartItemId());

            // Sorting by ENTITY_NAME reverses the id order, because names fall as ids rise: L19B68
            // (id + 31) comes first and L19B99 (id + 0) last. The table is rebound to a new model
            // of the iterator.
            bean.sortChangeListener(new javax.faces.event.ValueChangeEvent(new javax.faces.component.UIPanel(), null, "ENTITY_NAME"));
            table.setValue(new oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding(page.findIteratorBinding(
                    "CartItemsVO1Iterator")).getCollectionModel());
            assertEquals("L19B68." + id, listed(table).get(0));
            assertEquals("L19B99." + id, listed(table).get(31));
        } finally
        {
            XLTestDB.update("delete from catalog where catalog_id between ? and ?", id, id + 31);
        }
    }

    /**
     * The catalog page's search field (CatReqBean.onSuggest over the page definition) offers the items whose name or tags
     * (or its owner's tags) begin with the text typed, none for a text nothing begins with; a "*" in the page's search is
     * any text.
     */
    @Test
    public void theSearchFieldSuggestsTheItemsBeginningWithTheTextTyped() throws Exception
    {
        // Four items probe the suggestions for 'S56ZEB': a name that begins with it, a later tag
        // word that begins with it, a name containing it only inside, and an owner's tag word that
        // begins with it.
        id = 1956000000L + System.currentTimeMillis() % 100000 * 4;
        item(id, "Role", "S56Zebra" + id, "s56zebra" + id, "Finance", "0");
        item(id + 1, "Role", "Gnu" + id, "gnu s56zebu" + id, "HR", "0"); // a later tag word begins with it
        item(id + 2, "Role", "XS56Zebra" + id, "xs56zebra" + id, "HR", "0"); // the text inside, not at the start
        item(id + 3, "Role", "Owl" + id, "owl", "HR", "0");
        // user_defined_tags holds the owner's tags. The item's own tag, 'owl', matches nothing.
        XLTestDB.update("update catalog set user_defined_tags = ? where catalog_id = ?", "night s56zebo" + id, id + 3); // the owner's
        String login = "S56SUGGEST." + id;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", am));
        oracle.iam.ui.catalog.view.backing.CatReqBean bean = new oracle.iam.ui.catalog.view.backing.CatReqBean();
        java.util.List<String> offered = new java.util.ArrayList<String>();
        // Only labels ending in this run's id are kept, so matching items from other runs are
        // ignored. The three expected come in label order, and the XS56Zebra item is excluded.
        for (Object item : bean.onSuggest("S56ZEB"))
            if (((javax.faces.model.SelectItem) item).getLabel().endsWith(String.valueOf(id)))
                offered.add(((javax.faces.model.SelectItem) item).getLabel());
        System.out.println("offered for S56ZEB: " + offered);
        assertEquals(Arrays.asList("Gnu" + id, "Owl" + id, "S56Zebra" + id), offered);
        // A text that no name or tag begins with gives an empty list.
        assertTrue(bean.onSuggest("s56zebx" + id).isEmpty());

        oracle.iam.ui.catalog.view.backing.CatStateBean state = new oracle.iam.ui.catalog.view.backing.CatStateBean();
        bean.setStateBean(state);
        // The page search expression with '*' in it must find three of the four items.
        state.setSearchExpr("s56*" + id);
        bean.searchCatalogActionListener(null);
        assertEquals(3, am.getCartItemsVO1().getRowCount());
    }

    /** The names of the items a catalog table lists. */
    private static java.util.List<Object> listed(oracle.adf.view.rich.component.rich.data.RichTable table)
    {
        // The table's value must be the FacesModel the tests bound. Each row's node gives its row,
        // and entityName is collected in listed order; an empty model gives an empty list.
        oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding.FacesModel model =
                (oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding.FacesModel) table.getValue();
        java.util.List<Object> names = new java.util.ArrayList<Object>();
        for (int i = 0; i < model.getRowCount(); i++)
            names.add(((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) model.getRowData(i)).getRow().getAttribute("entityName"));
        return names;
    }

    /**
     * A role made through the role service is in the catalog at once: found by its name and display
     * name, and by the tags its owner gives it (the catalog service's user-defined tags).
     */
    @Test
    public void aRoleMadeThroughTheAPIIsFoundByItsNamesAndTheTagsItsOwnerGives() throws Exception
    {
        // The role is made through RoleManager as the administrator. The entity id it returns is
        // the role key, used to read the catalog item and to clean up.
        id = 890000 + System.currentTimeMillis() % 100000 * 4;
        com.selmedor.xl.util.XLTestAPI.setPassword();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(oracle.iam.identity.rolemgmt.api.RoleManagerConstants.ROLE_NAME, "CATROLE" + id);
        attributes.put(oracle.iam.identity.rolemgmt.api.RoleManagerConstants.ROLE_DISPLAY_NAME, "Catalogued Clerk " + id);
        String role = Platform.getService(oracle.iam.identity.rolemgmt.api.RoleManager.class)
                .create(new oracle.iam.identity.rolemgmt.vo.Role(attributes)).getEntityId();
        try
        {
            CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.catalog.model.am.CatalogAM");
            // Lower-case 'catrole' + id finds the name CATROLE + id, and the display-name words
            // 'Clerk' + id find it too, one row each time.
            am.searchCatalogByExpr("catrole" + id);
            assertEquals(1, am.getCartItemsVO1().getRowCount());
            am.searchCatalogByExpr("Clerk " + id);
            assertEquals(1, am.getCartItemsVO1().getRowCount());

            oracle.iam.catalog.api.CatalogService catalog = Platform.getService(oracle.iam.catalog.api.CatalogService.class);
            // The catalog item is read back by role key and type, its user-defined tags are set,
            // and it is saved through the catalog service. A search by that tag must then return
            // the role first.
            oracle.iam.catalog.vo.Catalog item = catalog.getCatalogItemDetails(null, role, oracle.iam.platform.utils.vo.OIMType.Role, null);
            item.setUserDefinedTags("ownertag" + id);
            catalog.updateCatalogItems(item);
            am.searchCatalogByExpr("ownertag" + id);
            System.out.println("found by the owner's tag: " + am.getCartItemsVO1().first().getAttribute("entityName"));
            assertEquals("CATROLE" + id, am.getCartItemsVO1().first().getAttribute("entityName"));
        } finally
        {
            // The catalog item and the group row are deleted here; @After covers only catalog ids
            // id to id + 3.
            XLTestDB.update("delete from catalog where entity_type = 'Role' and entity_key = ?", role);
            XLTestDB.update("delete from ugp where ugp_key = ?", Long.valueOf(role));
        }
    }

    /** A role whose catalog attributes give no risk is found, with the risk the harvest gives. */
    @Test
    public void aRoleWithNoRiskIsFound() throws Exception
    {
        id = 910000 + System.currentTimeMillis() % 100000 * 4;
        com.selmedor.xl.util.XLTestAPI.setPassword();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(oracle.iam.identity.rolemgmt.api.RoleManagerConstants.ROLE_NAME, "NORISK" + id);
        // A Catalog object with only requestable set is passed as the role's catalog attributes,
        // so no risk is given; the item found must have risk '3'.
        oracle.iam.catalog.vo.Catalog item = new oracle.iam.catalog.vo.Catalog();
        item.setRequestable(true);
        attributes.put("Catalog Attributes", item);
        String role = Platform.getService(oracle.iam.identity.rolemgmt.api.RoleManager.class)
                .create(new oracle.iam.identity.rolemgmt.vo.Role(attributes)).getEntityId();
        try
        {
            CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.catalog.model.am.CatalogAM");
            am.searchCatalogByExpr("norisk" + id);
            System.out.println("no risk given: risk " + am.getCartItemsVO1().first().getAttribute("riskLevel"));
            assertEquals("3", am.getCartItemsVO1().first().getAttribute("riskLevel"));
        } finally
        {
            XLTestDB.update("delete from catalog where entity_type = 'Role' and entity_key = ?", role);
            XLTestDB.update("delete from ugp where ugp_key = ?", Long.valueOf(role));
        }
    }

    /** The catalog's user form of a new user, or of the user given (the cart's target). */
    public static CatalogAMImpl userForm(String user)
    {
        // Opens a new cart and loads the details of a User row into userVO. Without a user the
        // form is blank, for a new user. With one, the user is first added as target and passed as
        // ID, so the form holds that user.
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        Map<String, String> form = new HashMap<String, String>();
        form.put("voName", "userVO");
        form.put("rowType", "User");
        if (user != null)
        {
            am.addUserAsTarget(user);
            form.put("ID", user);
        }
        am.loadCartItemDetails(form);
        return am;
    }

    /**
     * A user's request of a new user holds what the catalog's user form was given (its e-mail too); the approver's start
     * date, saved on the task details page, is the new user's; the administrator's change of that user's last name through
     * the form is carried out at once.
     */
    @Test
    public void aUserIsRequestedAndModifiedFromTheCatalog() throws Exception
    {
        String login = "CATUSER." + System.currentTimeMillis() % 100000;
        long requester = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        CatalogAMImpl am = userForm(null);
        // userForm(null) gives the blank new-user form, whose first row is typed into as the page
        // would.
        Row form = am.findViewObject("userVO").first();
        form.setAttribute("FirstName__c", "Cat");
        form.setAttribute("LastName__c", "Made");
        form.setAttribute("UserLogin__c", "NEW" + login);
        form.setAttribute("act_key__c", "1");
        form.setAttribute("Email__c", "cat@example.com");
        form.setAttribute("usr_password__c", "Cat-Pass-77");
        form.setAttribute("usr_start_date__c", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-01"));
        // Submitting with 'create_user' and 'false' raises a request. Its id, parsed as a number,
        // is used below as the request key in request_data.
        String request = am.submitCatalog("create_user", "false").getRequestId();
        // Prints every attribute of the request as name=value pairs in name order, using the
        // database's listagg.
        System.out.println("requested user: " + XLTestDB.query("select listagg(attribute_name || '=' || attribute_value, ', ')"
                + " within group (order by attribute_name) from request_data where request_key = ?", Long.valueOf(request)));
        assertEquals("NEW" + login, XLTestDB.query("select attribute_value from request_data where request_key = ?"
                + " and attribute_name = 'User Login'", Long.valueOf(request)));
        assertEquals("cat@example.com", XLTestDB.query("select attribute_value from request_data where request_key = ?"
                + " and attribute_name = 'Email'", Long.valueOf(request)));

        // The start date is stored as timestamp text at midnight.
        assertEquals("2026-03-01 00:00:00.0", XLTestDB.query("select attribute_value from request_data where request_key = ?"
                + " and attribute_name = 'Start Date'", Long.valueOf(request)));

        // the approver's form on the task details page: the start date changed and saved, then the request approved
        com.selmedor.xl.util.XLTestAPI.setPassword();
        // As the administrator, the request's approval task is found by request id and opened.
        // approversForm returns the cart bean of the approver's form over a new catalog module.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String requestId = XLTestDB.query("select request_id from request where request_key = ?", Long.valueOf(request));
        oracle.iam.ui.taskdetails.ApprovalTaskTest.open(oracle.iam.ui.taskdetails.ApprovalTaskTest.found(requestId));
        CatalogAMImpl approver = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        CartReqBean approving = oracle.iam.ui.taskdetails.ApprovalTaskTest.approversForm(approver, requestId);
        // The approver changes the start date, and updateActionListener saves it. The task is then
        // opened again, so APPROVE acts on the saved form.
        approver.findViewObject("userVO").getCurrentRow().setAttribute("usr_start_date__c",
                new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-02"));
        approving.updateActionListener(null);
        oracle.iam.ui.taskdetails.ApprovalTaskTest.open(oracle.iam.ui.taskdetails.ApprovalTaskTest.found(requestId));
        // act returns 'done' once the approval goes through. The user is then created with the
        // approver's start date, not the requester's.
        assertEquals("done", oracle.iam.ui.taskdetails.ApprovalTaskTest.act("APPROVE"));
        String made = "select to_char(usr_start_date, 'YYYY-MM-DD') from usr where usr_login = ?";
        assertEquals("2026-03-02", XLTestDB.query(made, "NEW" + login)); // the user made has the approver's start date
        // Still as the administrator, the requester's own form is loaded and changed.
        // 'modify_user' must take effect without approval, as the usr table shows at once.
        am = userForm(String.valueOf(requester));
        am.findViewObject("userVO").first().setAttribute("LastName__c", "Changed");
        am.findViewObject("userVO").first().setAttribute("usr_start_date__c", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-04-01"));
        am.submitCatalog("modify_user", "false");
        assertEquals("Changed", XLTestDB.query("select usr_last_name from usr where usr_key = ?", requester));
        assertEquals("2026-04-01", XLTestDB.query(made, login));
        // This test sets no id, so its request is removed here rather than by @After.
        XLTestDB.update("delete from request_data where request_key = ?", Long.valueOf(request));
        XLTestDB.update("delete from request where request_key = ?", Long.valueOf(request));
    }

    /** A role the catalog synchronization harvested is found by the catalog screen's search, with its risk. */
    @Test
    public void aHarvestedRoleIsFound() throws Exception
    {
        // A role written straight into ugp has no catalog item until the harvest adds one; the
        // harvest runs in Incremental mode, for roles, over the last minute.
        id = 900000 + System.currentTimeMillis() % 100000 * 4;
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level, ugp_update) values"
                + " (?, ?, 'Harvested Role', hextoraw('0000000000000000'), 0, sysdate)", id, "HARVESTED" + id);
        try
        {
            Platform.getService(oracle.iam.catalog.harvest.api.HarvestCatalog.class).harvestCatalogData(
                    oracle.iam.catalog.vo.Mode.Incremental, new java.util.Date(System.currentTimeMillis() - 60000),
                    oracle.iam.platform.utils.vo.OIMType.Role);
            String login = "CATHARV." + id;
            WebUsers.makeUsers(login);
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.catalog.model.am.CatalogAM");
            // The search by the lower-case name must find exactly that one item; its risk is
            // printed, not asserted.
            am.searchCatalogByExpr("harvested" + id);
            System.out.println("harvested: " + am.getCartItemsVO1().first().getAttribute("entityName") + ", risk "
                    + am.getCartItemsVO1().first().getAttribute("riskLevel"));
            assertEquals(1, am.getCartItemsVO1().getRowCount());
        } finally
        {
            XLTestDB.update("delete from catalog where entity_type = 'Role' and entity_key = ?", String.valueOf(id));
            XLTestDB.update("delete from ugp where ugp_key = ?", id);
        }
    }

    /**
     * A role found in the catalog goes to the cart of a new request, with a user as its target; the
     * cart is submitted as a request for that user, read back through the request service. A
     * catalog item already in the cart is not added again.
     */
    @Test
    public void aRoleIsRequestedForAUserThroughTheCart() throws Exception
    {
        // id is the role key, which role() also made the catalog id, so @After removes the item
        // and the requests for the role.
        id = role("Auditor" + System.currentTimeMillis());
        String login = "CATSUB." + id;
        long target = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        // addCartItem returns true when the item joins the cart and false for a catalog id already
        // in it, so the cart still holds one item.
        assertTrue(am.addCartItem("-1", Long.valueOf(id), String.valueOf(id), "Role"));
        assertFalse(am.addCartItem("-1", Long.valueOf(id), String.valueOf(id), "Role"));
        am.addUserAsTarget(String.valueOf(target));
        assertEquals(Integer.valueOf(1), am.getCartSize());
        assertEquals(Integer.valueOf(1), am.getTargetUserSize());

        // The signed-in user requests the role for their own account: the requester key, the
        // target entity and the Beneficiary attribute must all match, and the request must await
        // approval.
        Result result = am.submitCatalog();
        Request request = Platform.getService(RequestService.class).getBasicRequestData(result.getRequestId());
        System.out.println("submitted " + result.getRequestId() + ": " + request.getRequestModelName() + " "
                + request.getRequestStatus() + " " + request.getTargetEntities().get(0).getEntityType() + " "
                + request.getTargetEntities().get(0).getEntityKey() + " by " + request.getRequesterKey());
        assertEquals("Request Awaiting Approval", request.getRequestStatus());
        assertEquals("Role", request.getTargetEntities().get(0).getEntityType());
        assertEquals(String.valueOf(id), request.getTargetEntities().get(0).getEntityKey());
        assertEquals(String.valueOf(target), request.getRequesterKey());
        assertEquals(String.valueOf(target), XLTestDB.query(
                "select attribute_value from request_data where request_key = ? and attribute_name = 'Beneficiary'",
                request.getRequestKey()));

        // an empty cart is no request
        CatalogAMImpl empty = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        // A second new cart with no items and no target must make submitCatalog throw a
        // RuntimeException.
        empty.initialize("-1");
        try
        {
            empty.submitCatalog();
            fail("an empty cart was submitted");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
    }

    /** A role made through the group API, with its catalog item (the item's id is the role's key). */
    public static long role(String name) throws Exception
    {
        // createGroup returns the new group's key, which becomes the catalog id of the item; the
        // name serves as both name and tag. The factory is closed even when creation throws.
        Thor.API.tcUtilityFactory factory = com.selmedor.xl.util.XLTestAPI.factory();
        try
        {
            Map attributes = new HashMap();
            attributes.put("Groups.Group Name", name);
            long key = ((Thor.API.Operations.tcGroupOperationsIntf) factory.getUtility("Thor.API.Operations.tcGroupOperationsIntf"))
                    .createGroup(attributes);
            // an item that the catalog's own sequence numbered may hold that id: it takes another
            XLTestDB.update("update catalog set catalog_id = catalog_seq.nextval where catalog_id = ?", key);
            // Written after the move, so catalog_id = key is free.
            item(key, "Role", name, name, "Finance", "0");
            return key;
        } finally
        {
            factory.close();
        }
    }

    /** The cart of a new request on the catalog module: the role for the user. */
    public static CatalogAMImpl cart(long role, long user)
    {
        // A new cart holding one role with one target user; the caller submits it or adds more.
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        am.addCartItem("-1", Long.valueOf(role), String.valueOf(role), "Role");
        am.addUserAsTarget(String.valueOf(user));
        return am;
    }

    /**
     * The system administrator's request of a role for a user is carried out at once: no request, the user
     * holds the role; the user's own request of it is refused by the role request's validator (the user holds
     * it), and no request is left.
     */
    @Test
    public void anAdministratorsRoleRequestIsCarriedOutAtOnce() throws Exception
    {
        // The role key is also id, so @After removes its catalog item and any request for it.
        long role = role("CATADMIN.ROLE." + System.currentTimeMillis());
        id = role;
        long user = WebUsers.makeUsers("CATADMIN." + role);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        CatalogAMImpl am = cart(role, user);
        Result result = am.submitCatalog();
        System.out.println("submitted: request " + result.getRequestId() + "; grants of the role: "
                + XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
        // Submitted by the administrator, the request id comes back as '-1'. The grant exists at
        // once, and no request row names the role.
        assertEquals("-1", result.getRequestId());
        assertEquals("1", XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
        assertEquals("0", XLTestDB.query("select count(*) from request where request_entity_key = ?", String.valueOf(role)));

        // The user, who now holds the role, requests it again. The validator must refuse with a
        // RuntimeException, and no request may be left.
        HostWeb.signIn("CATADMIN." + role, WebUsers.PLAIN_PASSWORD);
        try
        {
            cart(role, user).submitCatalog();
            fail("a role the user holds was requested");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        assertEquals("0", XLTestDB.query("select count(*) from request where request_entity_key = ?", String.valueOf(role)));
    }

    /**
     * The administrator's cart of a role and an account of an instance for a user: each request model's validator checks
     * its own items, and both are carried out (the user holds the role and has the account).
     */
    @Test
    public void aCartOfARoleAndAnAccountIsCarriedOut() throws Exception
    {
        long role = role("CATMIXED.ROLE." + System.currentTimeMillis());
        id = role;
        long user = WebUsers.makeUsers("CATMIXED." + role);
        // The instance takes key 33000000 + stamp, and its catalog item takes id role + 1, inside
        // the four ids @After deletes.
        long instance = 33000000 + System.currentTimeMillis() % 100000; // a key no role has
        // tcUserOperationsClientTest.resource supplies the instance's object key, for a resource
        // of that name.
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", instance, "mixed" + role, "Mixed" + role,
                Thor.API.Operations.tcUserOperationsClientTest.resource("Mixed" + role + " Resource"));
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, category_name,"
                + " item_risk, is_requestable, is_deleted, update_date) values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1',"
                + " '0', sysdate)", role + 1, String.valueOf(instance), "mixed" + role, "Mixed" + role);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        CatalogAMImpl am = cart(role, user);
        am.addCartItem("-1", Long.valueOf(role + 1), String.valueOf(instance), "ApplicationInstance");
        // One submission with a role and an account must grant the role (usg) and create the
        // account (oiu) for the user.
        am.submitCatalog();
        System.out.println("carried out: grants of the role " + XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?",
                role, user) + ", accounts " + XLTestDB.query("select count(*) from oiu where app_instance_key = ? and usr_key = ?", instance, user));
        assertEquals("1", XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
        assertEquals("1", XLTestDB.query("select count(*) from oiu where app_instance_key = ? and usr_key = ?", instance, user));
    }

    /** The administrator's cart of 31 roles (more than a range of 25) for a user is submitted: the user holds each. */
    @Test
    public void aCartOfMoreThanARangeIsSubmitted() throws Exception
    {
        // 31 roles, each with its own catalog item. The finally block removes those items, because
        // this test sets no id.
        long[] roles = new long[31];
        for (int i = 0; i < roles.length; i++)
            roles[i] = role("CATMANY.ROLE." + i + "." + System.currentTimeMillis());
        long user = WebUsers.makeUsers("CATMANY." + roles[0]);
        try
        {
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            CatalogAMImpl am = cart(roles[0], user);
            for (int i = 1; i < roles.length; i++)
                am.addCartItem("-1", Long.valueOf(roles[i]), String.valueOf(roles[i]), "Role");
            am.submitCatalog();
            // Counts the user's grants whose group key lies between the first role's key and the
            // last's; all 31 must be there.
            assertEquals("31", XLTestDB.query("select count(*) from usg where usr_key = ? and ugp_key between ? and ?", user,
                    roles[0], roles[30]));
        } finally
        {
            for (long role : roles)
                XLTestDB.update("delete from catalog where catalog_id = ?", role);
        }
    }

    /**
     * A role removal as My Access's roles page submits it (remove_role): the user's removal of a role the user
     * does not hold is refused by its validator and leaves no request; the administrator's removal of a role the
     * user holds is carried out at once and the user no longer holds it.
     */
    @Test
    public void aRoleRemovalIsValidatedAndCarriedOut() throws Exception
    {
        long role = role("CATREMOVE.ROLE." + System.currentTimeMillis());
        id = role;
        long user = WebUsers.makeUsers("CATREMOVE." + role);
        HostWeb.signIn("CATREMOVE." + role, WebUsers.PLAIN_PASSWORD);
        try
        {
            // Submitted by the user with 'true', the remove_role cart must be refused by its
            // validator, because the user does not hold the role. The message must contain
            // IAM-2040033.
            removal(role, user).submitCatalog("remove_role", "true");
            fail("a role the user does not hold was removed");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
            assertTrue(e.getMessage(), e.getMessage().contains("IAM-2040033"));
        }
        assertEquals("0", XLTestDB.query("select count(*) from request where request_entity_key = ?", String.valueOf(role)));

        // As the administrator, the role is first granted through an ordinary cart, then removed
        // with 'false'; afterwards no grant remains.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        cart(role, user).submitCatalog();
        Result result = removal(role, user).submitCatalog("remove_role", "false");
        System.out.println("removed: request " + result.getRequestId() + "; grants of the role: "
                + XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
        assertEquals("0", XLTestDB.query("select count(*) from usg where ugp_key = ? and usr_key = ?", role, user));
    }

    /**
     * The cart page of the catalog task flow opened with the parameters (its page flow) over the module, in the
     * request's page (a new one where none is) and the cart's tab: its submit pressed; the page's bean.
     */
    public static CartReqBean submitOnCartPage(CatalogAMImpl am, Map params)
    {
        // A faces context and a current task flow are created only when missing, so a caller's own
        // page or tab is kept. Otherwise the cart opens as cart_check_out.
        if (HostFacesContext.getCurrentInstance() == null)
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home", Collections.<String, String>emptyMap(),
                    HostWeb.newSession()), HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        if (Shell.getCurrentInstance().getCurrentTaskFlow() == null)
        {
            TaskFlow cart = new TaskFlow();
            cart.setId("cart_check_out");
            Shell.getCurrentInstance().launchTaskFlow(cart);
        }
        // The current binding entry is saved before the cart page definition replaces it, and it
        // is restored after the submit.
        oracle.binding.BindingContainer page = BindingContext.getCurrent().getCurrentBindingsEntry();
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am));
        // The parameters go into page flow scope before the bean is made, as the task flow's
        // launch would put them.
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().putAll(params);
        CartReqBean bean = new CartReqBean();
        bean.setStateBean(new CartStateBean());
        // submitActionListener runs the submit; the caller reads the outcome from the returned
        // bean.
        bean.submitActionListener(null);
        BindingContext.getCurrent().setCurrentBindingsEntry(page); // the page that opened the cart is current again
        return bean;
    }

    /**
     * The cart page's item detail of a user's modification (CartStateBean over the page's definition) loads the target
     * user's form, where the start date typed bounds the end date typed (CartDetailStateBean).
     */
    @Test
    public void theCartItemDetailLoadsTheTargetUsersForm() throws Exception
    {
        String login = "CATDETAIL." + System.currentTimeMillis() % 100000;
        long user = WebUsers.makeUsers(login);
        com.selmedor.xl.util.XLTestAPI.setPassword();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        // The user becomes the cart's target, and 'modify_user' is put in page flow scope. Asking
        // CartStateBean for the detail form's parameters loads the target's form, which must hold
        // the user's stored last name.
        am.addUserAsTarget(String.valueOf(user));
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am));
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("requestType", "modify_user");
        CartStateBean state = new CartStateBean();
        System.out.println("cart item detail: " + state.getCartItemDetailFormTaskflowId() + " " + state.getCartItemDetailFormTaskFlowParams());
        assertEquals("MODIFY", state.getCartItemDetailFormTaskFlowParams().get("operation"));
        Row form = am.findViewObject("userVO").first();
        assertEquals(XLTestDB.query("select usr_last_name from usr where usr_key = ?", user), form.getAttribute("LastName__c"));
        form.setAttribute("usr_start_date__c", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-01")); // the start date typed in the form
        oracle.iam.ui.catalog.view.backing.CartDetailStateBean detail = new oracle.iam.ui.catalog.view.backing.CartDetailStateBean();
        // Once a start date is typed into the form, CartDetailStateBean accepts an end date after
        // it. An end date before it throws ValidatorException. The context and component arguments
        // may be null.
        detail.validateEnddateWithStartdate(null, null, new oracle.jbo.domain.Date(java.sql.Timestamp.valueOf("2026-04-01 00:00:00")));
        try
        {
            detail.validateEnddateWithStartdate(null, null, new oracle.jbo.domain.Date(java.sql.Timestamp.valueOf("2026-02-01 00:00:00")));
            fail("an end date before the user's start date was taken");
        } catch (javax.faces.validator.ValidatorException e)
        {
            System.out.println("refused: " + e.getFacesMessage().getDetail());
        }
    }

    /** The cart of a role removal, as My Access's roles page opens the catalog with it: the role of the user. */
    private static CatalogAMImpl removal(long role, long user)
    {
        // addCartItems adds the role with request type remove_role, as the roles page opens the
        // cart; the user is then added as target.
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        am.addCartItems(String.valueOf(role), "Role", null, "remove_role");
        am.addUserAsTarget(String.valueOf(user));
        return am;
    }

    /** With the catalog's tab on its search page, a role requested on its details page (a tab of its own) joins the cart. */
    @Test
    public void aRoleRequestedOnItsPageJoinsTheCartOfTheCatalogOnItsSearchPage() throws Exception
    {
        id = role("Clerk" + System.currentTimeMillis());
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        TaskFlow catalog = new TaskFlow();
        catalog.setId("catalog_home");
        Shell.getCurrentInstance().launchTaskFlow(catalog);
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        DCBindingContainer search = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(search);
        CartReqBean bean = new CartReqBean();
        bean.setStateBean(new CartStateBean());
        // The bean is registered in backingBeanScope under cartReqBean, where the role page's
        // Request looks it up.
        HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                new HashMap<String, Object>(Collections.singletonMap("cartReqBean", bean)));
        // The role's details open as a tab of their own over a RoleAM. launchRequestRole, with the
        // role key in page flow scope, must put the role in the open catalog's cart.
        TaskFlow roleTab = new TaskFlow();
        roleTab.setId("role" + id);
        Shell.getCurrentInstance().launchTaskFlow(roleTab);
        DCBindingContainer details = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.role.RoleDetailsPageDef", ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(details);
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("roleKey", String.valueOf(id));
        new oracle.iam.ui.role.view.backing.RoleMembersRequestBean().launchRequestRole(null);
        System.out.println("requested on the search page: cart " + am.getCartSize() + "; " + details.getExceptionsList());
        assertEquals(Integer.valueOf(1), am.getCartSize());

        // back on the catalog's page, then Direct Reports: the catalog's tab restarted, where the next Request goes
        BindingContext.getCurrent().setCurrentBindingsEntry(search);
        // navigateDirectReports restarts the catalog's tab. A new module is initialized and bound
        // as the restarted catalog, then another role is requested from the details page.
        new oracle.iam.ui.platform.view.backing.LeftNavigation().navigateDirectReports(null);
        CatalogAMImpl again = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        again.initialize("-1");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", again));
        BindingContext.getCurrent().setCurrentBindingsEntry(details); // another role shown, requested
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("roleKey", String.valueOf(role("Clerk" + System.nanoTime())));
        new oracle.iam.ui.role.view.backing.RoleMembersRequestBean().launchRequestRole(null);
        // The second request must reach only the restarted catalog, so each cart holds exactly one
        // role.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(am.getCartSize(), again.getCartSize()));
    }

    /**
     * Drives the cart page through its bean from an empty cart to a submitted request, then checks
     * that a new catalog launch gets its own scope and cart.
     */
    @Test
    public void theCartPageSubmitsWhatItsEventsPutInTheCart() throws Exception
    {
        // id is the role key, so @After removes its catalog item and the request for it.
        id = role("Clerk" + System.currentTimeMillis());
        String login = "CATPAGE." + id;
        long target = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        TaskFlow cart = new TaskFlow();
        cart.setId("catalog_home"); // the catalog's tab, which holds the cart
        Shell.getCurrentInstance().launchTaskFlow(cart);
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am));
        CartReqBean bean = new CartReqBean();
        bean.setStateBean(new CartStateBean());
        // the page's backing-bean scope holds its bean, which the catalog's events look up
        HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                new HashMap<String, Object>(Collections.singletonMap("cartReqBean", bean)));

        // Submitting while the cart is still empty: submitRequest must report 'error'.
        bean.submitActionListener(null);
        assertEquals("error", bean.submitRequest());
        // the next request's page, the catalog opened for the user
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am);
        am.addUserAsTarget(String.valueOf(target));

        // the role's details page, a tab of its own (RoleMembersRequestBean over its page definition): its Request, the
        // catalog open
        TaskFlow roleTab = new TaskFlow();
        roleTab.setId("role" + id);
        Shell.getCurrentInstance().launchTaskFlow(roleTab);
        DCBindingContainer details = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.role.RoleDetailsPageDef", ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.role.model.RoleAM"));
        BindingContext.getCurrent().setCurrentBindingsEntry(details);
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("roleKey", String.valueOf(id));
        new oracle.iam.ui.role.view.backing.RoleMembersRequestBean().launchRequestRole(null);
        // navigateTrackRequests moves the shell elsewhere. The cart page definition is made
        // current again before the checks, and the cart must hold the role and the target, so
        // submit is enabled.
        new oracle.iam.ui.platform.view.backing.LeftNavigation().navigateTrackRequests(null);
        BindingContext.getCurrent().setCurrentBindingsEntry(page); // back on the catalog's tab
        System.out.println("role details' Request: cart " + am.getCartSize() + " item, tab " + Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        assertEquals(Integer.valueOf(1), am.getCartSize());
        assertEquals(Integer.valueOf(1), am.getTargetUserSize());
        assertTrue(bean.isSubmitEnbled());

        // the cart saved as a request profile under the name typed
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("saveProfileName", "CARTPROFILE" + id);
        // createRequestProfile saves the cart under the name in page flow scope. Its rows are
        // removed at once, entities before the profile.
        bean.createRequestProfile(null);
        String profile = XLTestDB.query("select profile_key from request_profile where profile_name = ?", "CARTPROFILE" + id);
        XLTestDB.update("delete from request_profile_entity where profile_key = ?", Long.valueOf(profile));
        XLTestDB.update("delete from request_profile where profile_key = ?", Long.valueOf(profile));

        // The submit now succeeds. The request id comes from the state bean, and the shell must
        // show the summary tab 'reqSummary' + id with the track-requests tab still open.
        bean.submitActionListener(null);
        assertEquals("success", bean.submitRequest());
        String requestId = bean.getStateBean().getRequestId();
        Request request = Platform.getService(RequestService.class).getBasicRequestData(requestId);
        System.out.println("cart page submitted " + requestId + ": " + request.getRequestStatus() + ", tab "
                + Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        assertEquals(String.valueOf(id), request.getTargetEntities().get(0).getEntityKey());
        assertEquals(String.valueOf(target), XLTestDB.query(
                "select attribute_value from request_data where request_key = ? and attribute_name = 'Beneficiary'",
                request.getRequestKey()));
        assertEquals("reqSummary" + requestId, Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        TaskFlow track = new TaskFlow();
        track.setId("my_track_requests");
        assertTrue(Shell.getCurrentInstance().isTaskFlowOpen(track));

        // the catalog launched again: a tab of its own, with the launch's parameters only; the summary keeps its scope
        TaskFlow again = new TaskFlow();
        again.setId("catalog_home");
        again.setParamMap(new HashMap<String, java.io.Serializable>(Collections.singletonMap("requestId", "-1")));
        // Launching catalog_home again with requestId '-1' opens a new tab whose page flow scope
        // holds only that parameter.
        Shell.getCurrentInstance().launchTaskFlow(again);
        CatalogAMImpl next = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        next.initialize("-1");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CatalogPageDef", next));
        assertEquals(Collections.singletonMap("requestId", "-1"), oracle.adf.share.ADFContext.getCurrent().getPageFlowScope());
        // a role's Request reaches the new catalog only
        Integer submitted = am.getCartSize();
        BindingContext.getCurrent().setCurrentBindingsEntry(details); // another role shown, requested
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().put("roleKey", String.valueOf(role("Clerk" + System.nanoTime())));
        new oracle.iam.ui.role.view.backing.RoleMembersRequestBean().launchRequestRole(null);
        // The submitted cart keeps its size, while the new catalog's cart gets the one role
        // requested.
        assertEquals(Arrays.asList(submitted, 1), Arrays.asList(am.getCartSize(), next.getCartSize()));
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // Back on the first cart page, its page flow scope still holds the profile name.
        assertEquals("CARTPROFILE" + id, oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().get("saveProfileName"));
    }

    /** The task flow the page launched last: the payload of its last event, produced by its launch event binding. */
    private static Map launched(DCBindingContainer page) throws Exception
    {
        // getDeliveredEvents gives each event as a pair: its event binding and its payload. The
        // last must come from raiseTaskFlowLaunchEvent. Its payload text is JSON, parsed into a
        // map whose 'params' entry is returned. An empty list makes get throw
        // IndexOutOfBoundsException.
        java.util.List<Object[]> events = page.getEventDispatcher().getDeliveredEvents();
        Object[] last = events.get(events.size() - 1);
        assertEquals("raiseTaskFlowLaunchEvent", last[0] == null ? null : ((JUEventBinding) last[0]).getName());
        return (Map) new org.codehaus.jackson.map.ObjectMapper().readValue(String.valueOf(last[1]), Map.class).get("params");
    }

    /**
     * The cart page's launches (CartReqBean over its page definition, no listener added): Add targets opens the
     * user picker in a dialog, whose users picked are handed back to the cart as its targets; the target's details open
     * in a tab, the item's details and its SoD check in dialogs, each with the row's values. An account whose form is to be
     * filled is not ready until its form's Ready to Submit (CartDetailStateBean over the page) is pressed.
     */
    @Test
    public void theCartPageOpensThePickerAndTheDetailsOfItsRows() throws Exception
    {
        id = role("Picked" + System.currentTimeMillis());
        String login = "CARTPICK." + id;
        long target = WebUsers.makeUsers(login);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        CatalogAMImpl am = (CatalogAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.catalog.model.am.CatalogAM");
        am.initialize("-1");
        am.addCartItem("-1", Long.valueOf(id), String.valueOf(id), "Role");
        DCBindingContainer cart = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(cart);
        CartReqBean bean = new CartReqBean();
        bean.setStateBean(new CartStateBean());
        HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                new HashMap<String, Object>(Collections.singletonMap("cartReqBean", bean)));

        // Add targets raises the picker's launch event on the cart page; its params become the
        // picker's page flow scope below.
        bean.addCartTargets(null);
        // the picker's page, opened with the launch's parameters, the user found and all found picked
        oracle.iam.ui.common.model.am.CommonAMImpl common = (oracle.iam.ui.common.model.am.CommonAMImpl)
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        ((OIMProgrammaticVO) common.findViewObject("UserVO")).setViewCriteria(new FilterCriteriaItem("userLogin", login));
        // The picker's user view object is filtered to this login and queried, so 'all found' is
        // this one user.
        common.findViewObject("UserVO").executeQuery();
        DCBindingContainer picker = DCBindingContainer.createBindingContainer("oracle.iam.ui.common.pageDefs.UserPickerPageDef", common);
        BindingContext.getCurrent().setCurrentBindingsEntry(picker);
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().putAll(launched(cart));
        UserPickerStateBean users = new UserPickerStateBean();
        // addAllActionListener picks every user found, and addSelectedRows hands them back to the
        // cart, returning 'success'.
        users.addAllActionListener(null);
        assertEquals("success", users.addSelectedRows());
        BindingContext.getCurrent().setCurrentBindingsEntry(cart); // the dialog closed
        System.out.println("picked: " + am.getTargetUserSize() + " target");
        assertEquals(Integer.valueOf(1), am.getTargetUserSize());

        // showUserDetails opens a tab, read from the shell. The item and SoD details raise launch
        // events instead, read through launched.
        bean.showUserDetails(null);
        TaskFlow details = Shell.getCurrentInstance().getCurrentTaskFlow();
        bean.showCartItemDetails(null);
        Map item = launched(cart);
        bean.showSodDetails(null);
        Map sod = launched(cart);
        System.out.println("target " + details.getId() + " " + details.getParamMap() + ", item " + item + ", SoD " + sod);
        assertEquals("user_detail" + login, details.getId());
        assertEquals(String.valueOf(target), details.getParamMap().get("usr_key"));
        assertEquals(String.valueOf(id), String.valueOf(item.get("catalogId")));
        assertEquals(String.valueOf(id), sod.get("entityKey"));

        // An instance with a dataset name has a form to fill. Its catalog item, whose id is the
        // instance key, is not ready, so submit stays disabled until Ready to Submit is pressed.
        long instance = 34000000 + System.currentTimeMillis() % 100000; // a key no role has
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, dataset_name)"
                + " values (?, ?, ?, ?)", instance, "form" + id, "Form" + id, "FormSet" + id);
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, category_name,"
                + " item_risk, is_requestable, is_deleted, update_date) values (?, 'ApplicationInstance', ?, ?, ?, 'Finance', 1, '1',"
                + " '0', sysdate)", instance, String.valueOf(instance), "form" + id, "Form" + id);
        am.addCartItem("-1", Long.valueOf(instance), String.valueOf(instance), "ApplicationInstance");
        assertFalse(bean.isSubmitEnbled());
        new oracle.iam.ui.catalog.view.backing.CartDetailStateBean().readyToSubmit(null);
        System.out.println("Ready to Submit: all ready " + am.isAllCartItemsReadyToSubmit() + ", submit " + bean.isSubmitEnbled());
        assertTrue(bean.isSubmitEnbled());
        // The form instance and its item are deleted here; the role, id, is cleared by @After.
        XLTestDB.update("delete from catalog where catalog_id = ?", instance);
        XLTestDB.update("delete from app_instance where app_instance_key = ?", instance);
    }
}

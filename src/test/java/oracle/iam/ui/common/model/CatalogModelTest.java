/*
 * Inserts catalog rows straight into the database with item(), signs in a new user, and reads the
 * rows back through view objects of RequestModelTestAM. search() creates a new root module per
 * call, finds the named view, sets tag and category criteria only when tags is given, and runs the
 * query. The cart test shares one module instead: it creates the cart row, queries the catalog,
 * and copies each found catalog bean into a new row of the view linked to the cart. It then
 * removes one row and commits. Ids come from the clock, so each run's rows carry a tag of their
 * own.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.common.model.catalog.CartItemsAdapterBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The catalog as the request screens search it: items by tag, narrowed by category, never a deleted
 * one; with the category "none" the catalog is not searched; the request profiles listed by name.
 * The cart: items found in the catalog are added to the cart of a request, listed and removed.
 */
public class CatalogModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Inserts a requestable row with risk 3, the id as text for entity_key, and the name plus "
     * (shown)" as display name; deleted is '0' or '1'.
     */
    private static void item(long id, String type, String name, String tags, String category, String deleted)
            throws Exception
    {
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, tags,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date) values (?, ?, ?, ?, ?, ?, ?, 3, '1', ?,"
                + " sysdate)", id, type, String.valueOf(id), name, name + " (shown)", tags, category, deleted);
    }

    private static OIMProgrammaticVO search(String view, String tags, String category)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject(view);
        // With null tags no criteria are set and the view lists all its rows, as the profile
        // lookup needs.
        if (tags != null)
            vo.setViewCriteria(new FilterCriteriaItem("tags", tags), new FilterCriteriaItem("catagory", category));
        vo.executeQuery();
        return vo;
    }

    @Test
    public void catalogItemsAreFoundByTagAndCategory() throws Exception
    {
        // Milliseconds modulo 100000, times 4, plus 800000 leave room for id to id+3; at 12345 the
        // id is 849380.
        long id = 800000 + System.currentTimeMillis() % 100000 * 4;
        String tag = "cattest" + id;
        // All four items share the tag: two live Finance items, one HR item and one deleted
        // Finance item.
        item(id, "Role", "Auditor" + id, tag + " finance", "Finance", "0");
        item(id + 1, "ApplicationInstance", "Ledger" + id, tag + " ledger", "Finance", "0");
        item(id + 2, "Entitlement", "Payroll" + id, tag, "HR", "0");
        item(id + 3, "Role", "Gone" + id, tag, "Finance", "1");
        XLTestDB.update("insert into request_profile (profile_key, profile_name, description) values (?, ?, 'Starter kit')",
                id, "Profile " + id);
        String login = "CATALOG." + id;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        // Tag plus Finance matches Auditor and Ledger; Gone is deleted and Payroll is HR.
        OIMProgrammaticVO items = search("CatalogItems", tag, "Finance");
        assertEquals(2, items.getRowCount());
        Row first = items.first();
        System.out.println("catalog: " + first.getAttribute("entityType") + " " + first.getAttribute("entityName") + " risk "
                + first.getAttribute("riskLevel"));
        // The first row is the Ledger application instance, in the order the view returns.
        assertEquals("ApplicationInstance", first.getAttribute("entityType"));
        // Category "null" drops the category filter, giving the three undeleted items across
        // Finance and HR.
        assertEquals(3, search("CatalogItems", tag, "null").getRowCount());
        // Category "none" returns no rows even though the tag matches.
        assertEquals(0, search("CatalogItems", tag, "none").getRowCount());

        // Profiles are not filtered, so the loop scans every row for this run's profile name.
        OIMProgrammaticVO profiles = search("RequestProfiles", null, null);
        boolean found = false;
        for (Row row = profiles.first(); row != null; row = profiles.next())
            found |= ("Profile " + id).equals(row.getAttribute("profileName"));
        assertEquals(true, found);
    }

    @Test
    public void catalogItemsAreAddedToTheCartListedAndRemoved() throws Exception
    {
        // Doubled instead of quadrupled, for the two ids this test uses; at 12345 the id is
        // 874690.
        long id = 850000 + System.currentTimeMillis() % 100000 * 2;
        String tag = "carttest" + id;
        item(id, "Role", "Clerk" + id, tag, "Finance", "0");
        item(id + 1, "ApplicationInstance", "Books" + id, tag, "Finance", "0");
        String login = "CART." + id;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        // as the catalog module does it: the cart row of the request, then a cart item for each catalog item
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM");
        ViewObject cart = am.findViewObject("Cart");
        Row cartRow = cart.createRow();
        cart.insertRow(cartRow);
        // The request id is set after the row is inserted into the cart view.
        cartRow.setAttribute("request_id", "-1");
        OIMProgrammaticVO catalog = (OIMProgrammaticVO) am.findViewObject("CatalogItems");
        catalog.setViewCriteria(new FilterCriteriaItem("tags", tag), new FilterCriteriaItem("catagory", "Finance"));
        catalog.executeQuery();
        // Cart items are reached as the destination of the view link from the cart.
        ViewObject items = ((ViewLinkImpl) am.findViewLink("CartVOToCartItemsVO")).getDestination();
        for (Object found : catalog.getResultSet())
        {
            // Each catalog result becomes a new cart item row, filled by the bean's toRow.
            Row row = items.createRow();
            items.insertRow(row);
            ((CartItemsAdapterBean) found).toRow(row, true);
        }
        assertEquals(2, items.getRowCount());
        Row books = null;
        for (Row row = items.first(); row != null; row = items.next())
        {
            System.out.println("in the cart of " + cart.getCurrentRow().getAttribute("request_id") + ": "
                    + row.getAttribute("entityType") + " " + row.getAttribute("entityName"));
            // The Books row is picked by name so exactly that item is removed.
            if (("Books" + id).equals(row.getAttribute("entityName")))
                books = row;
        }
        items.setCurrentRow(books);
        items.removeCurrentRow();
        // After removal and commit, only the Clerk item is left.
        am.getDBTransaction().commit();
        assertEquals(1, items.getRowCount());
        assertEquals("Clerk" + id, items.first().getAttribute("entityName"));
    }
}

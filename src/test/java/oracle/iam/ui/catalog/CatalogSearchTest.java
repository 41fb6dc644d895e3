package oracle.iam.ui.catalog;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.Map;

import oracle.iam.ui.catalog.model.am.CatalogAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The catalog module searches the catalog as the catalog page does: by a tag, giving the number of items
 * of each category found, then narrowed to one category; a deleted item is never found.
 */
public class CatalogSearchTest
{
    private long id;

    @After
    public void end() throws Exception
    {
        XLTestDB.update("delete from catalog where catalog_id between ? and ?", id, id + 3);
        HostWeb.signOut();
    }

    private static void item(long id, String type, String name, String tags, String category, String deleted) throws Exception
    {
        XLTestDB.update("insert into catalog (catalog_id, entity_type, entity_key, entity_name, entity_display_name, tags,"
                + " category_name, item_risk, is_requestable, is_deleted, update_date) values (?, ?, ?, ?, ?, ?, ?, 3, '1', ?,"
                + " sysdate)", id, type, String.valueOf(id), name, name, tags, category, deleted);
    }

    @Test
    public void theCatalogIsSearchedByTagAndNarrowedByCategory() throws Exception
    {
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
        Map counts = am.searchCatalogByExpr(tag);
        System.out.println("categories: " + counts + ", items " + am.getCartItemsVO1().getRowCount());
        assertEquals(Long.valueOf(2), counts.get("Finance"));
        assertEquals(Long.valueOf(1), counts.get("HR"));
        assertEquals(3, am.getCartItemsVO1().getRowCount());

        am.searchCatalogByCategory("HR");
        assertEquals(1, am.getCartItemsVO1().getRowCount());
        Row payroll = am.getCartItemsVO1().first();
        assertEquals("Payroll" + id, payroll.getAttribute("entityName"));
    }
}

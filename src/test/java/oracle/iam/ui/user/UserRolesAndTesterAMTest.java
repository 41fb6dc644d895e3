/*
 * Checks two view objects as the administrator sees them. A throwaway role is inserted and granted
 * to the user with key 1 straight in the tables. The roles view must list it, and must stop
 * listing it once the grant row is deleted and the query is rerun. Then the tester view's first
 * row is read. names() reruns the query on each call, which is how the same module sees the grant
 * disappear. The role rows are removed in finally whatever the outcome.
 */
package oracle.iam.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.attrtester.model.am.AttrTesterAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.user.model.am.UserRolesAMImpl;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The view objects of the user roles screen (UserRolesAM) and the attribute tester (AttrTesterAM)
 * as their screens list them, signed in as the administrator: the user's roles (a role granted
 * shows, and no longer once the grant is gone) and the tester's rows.
 */
public class UserRolesAndTesterAMTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Joins every roleName with a trailing ';', for example "SYSTEM
     * ADMINISTRATORS;USERROLES.123456;", so contains(name + ";") can't match a longer name that
     * only starts with name.
     */
    private static String names(ViewObject vo)
    {
        vo.executeQuery();
        StringBuilder names = new StringBuilder();
        for (Row row = vo.first(); row != null; row = vo.next())
            names.append(row.getAttribute("roleName")).append(';');
        return names.toString();
    }

    @Test
    public void userRolesAndTesterRowsListed() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "USERROLES." + System.currentTimeMillis() % 1000000;
        // Draws the key from ugp_seq first, so the insert, the grant and the deletes all use the
        // same one.
        long role = Long.parseLong(XLTestDB.query("select ugp_seq.nextval from dual"));
        XLTestDB.update("insert into ugp (ugp_key, ugp_name, ugp_display_name, ugp_rowver, ugp_data_level) values (?, ?, ?, hextoraw('0000000000000000'), 0)",
                role, name, name);
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)", role);
        try
        {
            UserRolesAMImpl am = (UserRolesAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.user.model.am.UserRolesAM");
            String held = names(am.getUserRoleMembershipVO());
            System.out.println("roles of XELSYSADM: " + held);
            assertTrue(held.contains("SYSTEM ADMINISTRATORS;"));
            assertTrue(held.contains(name + ";"));
            XLTestDB.update("delete from usg where ugp_key = ?", role);
            assertFalse(names(am.getUserRoleMembershipVO()).contains(name + ";"));
        } finally
        {
            // Deletes the grant again in case an assertion failed before the delete above, then
            // deletes the role itself.
            XLTestDB.update("delete from usg where ugp_key = ?", role);
            XLTestDB.update("delete from ugp where ugp_key = ?", role);
        }

        AttrTesterAMImpl tester = (AttrTesterAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.attrtester.model.am.AttrTesterAM");
        ViewObject rows = tester.getTesterVO();
        rows.executeQuery();
        Row first = rows.first();
        System.out.println("tester rows: " + rows.getRowCount() + ", first " + first.getAttribute("idAttr") + " "
                + first.getAttribute("longAttr") + " " + first.getAttribute("booleanAttr"));
        // The first tester row must hold true and 100. An empty result would already fail on
        // first.getAttribute above.
        assertEquals(Boolean.TRUE, first.getAttribute("booleanAttr"));
        assertEquals(Long.valueOf(100), first.getAttribute("longAttr"));
    }
}

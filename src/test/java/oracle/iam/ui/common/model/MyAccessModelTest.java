/*
 * Checks the my-access view, which lists a user's accounts: with no criteria it shows the
 * signed-in user's, with a userKey criteria another user's. The test builds a resource object, an
 * application instance, a status and two account rows straight in the store, one account per user,
 * then signs in and reads the view through accounts. An unknown key must make the query throw, and
 * @After signs out.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The accounts of a user through the my-access view object: the signed-in user's own (the account,
 * its application instance, resource and status), another user's by key; a key that names no user
 * is refused.
 */
public class MyAccessModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * A null key leaves the view without criteria, so it falls back to the signed-in user; each
     * call uses a new root module.
     */
    private static OIMProgrammaticVO accounts(String userKey)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("MyAccounts");
        if (userKey != null)
            vo.setViewCriteria(new FilterCriteriaItem("userKey", userKey));
        vo.executeQuery();
        return vo;
    }

    @Test
    public void theAccountsOfAUserAreListed() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCESS." + stamp;
        long me = WebUsers.makeUsers(login);
        long other = WebUsers.makeUsers("MYACCESS2." + stamp);
        // All seeded rows share one even key and the second account uses key plus one: a stamp of
        // 12345 gives 924690 and 924691.
        long key = 900000 + stamp * 2;
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", key, "Ledger Resource " + stamp);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, "ledger" + stamp, "Ledger " + stamp, key);
        // One status row marked Provisioned serves both accounts.
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key) values (?, 'Provisioned', ?)", key, key);
        // The signed-in user's account carries a request key; the other user's is flagged a
        // service account.
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, orc_key, oiu_create, request_key)"
                + " values (?, ?, ?, ?, ?, sysdate, 'R1')", key, me, key, key, key);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, orc_key, oiu_create, oiu_serviceaccount)"
                + " values (?, ?, ?, ?, ?, sysdate, '1')", key + 1, other, key, key, key + 1);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO mine = accounts(null);
        assertEquals(1, mine.getRowCount());
        Row row = mine.first();
        System.out.println("account: " + row.getAttribute("accountID") + " " + row.getAttribute("applicationInstancename")
                + " " + row.getAttribute("resourceName") + " " + row.getAttribute("accountStatus") + " "
                + row.getAttribute("accountType"));
        // The account ID is the account row's key in string form.
        assertEquals(String.valueOf(key), row.getAttribute("accountID"));
        assertEquals("Ledger " + stamp, row.getAttribute("applicationInstancename"));
        assertEquals("Ledger Resource " + stamp, row.getAttribute("resourceName"));

        OIMProgrammaticVO theirs = accounts(String.valueOf(other));
        assertEquals(1, theirs.getRowCount());
        assertEquals(String.valueOf(key + 1), theirs.first().getAttribute("accountID"));

        try
        {
            // A key that names no user must throw; fail's AssertionError passes through the
            // RuntimeException catch.
            accounts("no-such-user");
            fail("accounts of a key that names no user");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
    }
}

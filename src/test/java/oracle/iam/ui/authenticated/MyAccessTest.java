package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * My Access, accounts (MyAccessAccountsAM): the accounts of the user listed, a service account made the
 * user's own (primary), the user's disabled state read; an unknown account is refused.
 */
public class MyAccessTest
{
    private long key;

    @After
    public void end() throws Exception
    {
        HostWeb.signOut();
        XLTestDB.update("delete from oiu where oiu_key = ?", key);
        XLTestDB.update("delete from ost where ost_key = ?", key);
        XLTestDB.update("delete from app_instance where app_instance_key = ?", key);
        XLTestDB.update("delete from obj where obj_key = ?", key);
    }

    @Test
    public void theAccountsAreListedAndOneMadePrimary() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "MYACCAM." + stamp;
        long me = WebUsers.makeUsers(login);
        key = 950000 + stamp;
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", key, "Payroll Resource " + stamp);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", key, "payroll" + stamp, "Payroll " + stamp, key);
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key) values (?, 'Provisioned', ?)", key, key);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, orc_key, oiu_create, oiu_serviceaccount)"
                + " values (?, ?, ?, ?, ?, sysdate, '1')", key, me, key, key, key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        MyAccessAccountsAMImpl am = (MyAccessAccountsAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.myaccess.accounts.model.am.MyAccessAccountsAM");

        am.setInitialInfo(String.valueOf(me));
        assertEquals(1, am.getMyAccessAccountsVO1().getRowCount());
        System.out.println("account " + am.getMyAccessAccountsVO1().first().getAttribute("accountID") + " "
                + am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));
        assertEquals("Payroll " + stamp, am.getMyAccessAccountsVO1().first().getAttribute("applicationInstancename"));

        am.changeAccountType(" " + key + " ");
        assertEquals("0", XLTestDB.query("select oiu_serviceaccount from oiu where oiu_key = ?", key));
        try
        {
            am.changeAccountType(String.valueOf(key + 7000000));
            fail("an unknown account was changed");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        assertFalse(am.isCurrentUsersStatus());
        XLTestDB.update("update usr set usr_status = 'Disabled' where usr_key = ?", me);
        assertTrue(am.isUserDisabled(String.valueOf(me)));
        XLTestDB.update("update usr set usr_status = 'Active' where usr_key = ?", me);
    }
}

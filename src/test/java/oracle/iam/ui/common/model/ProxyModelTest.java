/*
 * Builds a user with a manager and one other user, records two proxies for the first user directly
 * in the database, one whose dates cover today for the manager and one that ended weeks ago for
 * the other user, then signs in as the first user. It queries the Proxies view through proxies()
 * three times: pastProxy "false" should give only the manager, "true" only the other user, and no
 * criteria at all no rows.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;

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
 * The proxies of the signed-in user through the proxy view object: the current ones (here the
 * user's manager, under way) or, asked for, the past ones (another user's, ended); without saying
 * which, the view lists none.
 */
public class ProxyModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * pastProxy is passed as the text "true" or "false"; null skips the criteria entirely, which
     * the last assertion checks.
     */
    private static OIMProgrammaticVO proxies(String pastProxy)
    {
        // Each call opens a fresh module, so the three queries share no cached rows or criteria.
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.RequestModelTestAM").findViewObject("Proxies");
        if (pastProxy != null)
            vo.setViewCriteria(new FilterCriteriaItem("pastProxy", pastProxy));
        vo.executeQuery();
        return vo;
    }

    @Test
    public void currentAndPastProxiesAreListed() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "PROXIED." + stamp;
        long me = WebUsers.makeUsers(login);
        long manager = WebUsers.makeUsers("PXMGR." + stamp);
        long other = WebUsers.makeUsers("PXOTHER." + stamp);
        // Makes the second user the first user's manager, so the current proxy is the user's own
        // manager.
        XLTestDB.update("update usr set usr_manager_key = ? where usr_key = ?", manager, me);
        // The dates run from two days ago to five days ahead, a window that contains now, so this
        // proxy counts as current.
        XLTestDB.update("insert into pxd (pxd_key, pxd_orig_usr_key, pxd_proxy_key, pxd_start_date, pxd_end_date, pxd_update,"
                + " pxd_rowver, pxd_data_level) values (pxd_seq.nextval, ?, ?, sysdate - 2, sysdate + 5, sysdate - 2,"
                + " hextoraw('0000000000000000'), 0)", me, manager);
        // Ended twenty days ago, so this proxy counts only as a past one.
        XLTestDB.update("insert into pxd (pxd_key, pxd_orig_usr_key, pxd_proxy_key, pxd_start_date, pxd_end_date, pxd_update,"
                + " pxd_rowver, pxd_data_level) values (pxd_seq.nextval, ?, ?, sysdate - 30, sysdate - 20, sysdate - 30,"
                + " hextoraw('0000000000000000'), 0)", me, other);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);

        OIMProgrammaticVO current = proxies("false");
        assertEquals(1, current.getRowCount());
        Row row = current.first();
        System.out.println("current: " + row.getAttribute("proxyName") + " " + row.getAttribute("relationShip") + " "
                + row.getAttribute("status") + " until " + row.getAttribute("endDate"));
        assertEquals("PXMGR." + stamp, row.getAttribute("proxyName"));

        OIMProgrammaticVO past = proxies("true");
        assertEquals(1, past.getRowCount());
        row = past.first();
        System.out.println("past: " + row.getAttribute("proxyName") + " " + row.getAttribute("relationShip") + " "
                + row.getAttribute("status"));
        assertEquals("PXOTHER." + stamp, row.getAttribute("proxyName"));

        // With no criteria the view lists nothing, even though two proxy records exist for this
        // user.
        assertEquals(0, proxies(null).getRowCount());
    }
}

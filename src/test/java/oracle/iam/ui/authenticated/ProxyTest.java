package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.Date;

import oracle.iam.ui.authenticated.proxy.model.am.ProxyAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The signed-in user's proxies (ProxyAM): a proxy added from the add-proxy form for a period, one
 * deleted, all removed; a proxy whose user is unknown is refused.
 */
public class ProxyTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    private static void add(ProxyAMImpl am, String login, Date start, Date end)
    {
        am.getUserProxyVO1().executeQuery();
        Row form = am.getUserProxyVO1().first();
        form.setAttribute("userLogin", login);
        form.setAttribute("startDate", start);
        form.setAttribute("endDate", end);
        am.addProxy(null);
    }

    private static String proxies(long user) throws Exception
    {
        return XLTestDB.query("select count(*) from pxd where pxd_orig_usr_key = ?", user);
    }

    @Test
    public void proxiesAreAddedDeletedAndRemoved() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "PXSELF." + stamp;
        long me = WebUsers.makeUsers(login);
        long first = WebUsers.makeUsers("PXONE." + stamp);
        WebUsers.makeUsers("PXTWO." + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        ProxyAMImpl am = (ProxyAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.proxy.model.am.ProxyAM");

        long day = 24L * 3600 * 1000;
        Date start = new Date(System.currentTimeMillis() + day);
        add(am, "PXONE." + stamp, start, new Date(start.getTime() + 7 * day));
        add(am, "PXTWO." + stamp, start, new Date(start.getTime() + 3 * day));
        assertEquals("2", proxies(me));
        String key = XLTestDB.query("select pxd_key from pxd where pxd_orig_usr_key = ? and pxd_proxy_key = ?", me, first);
        System.out.println("proxy " + key + " from " + XLTestDB.query("select pxd_start_date from pxd where pxd_key = ?",
                Long.valueOf(key)) + " to " + XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)));
        assertEquals(String.valueOf(start.getTime() / 1000 + 7 * 24 * 3600), String.valueOf(
                java.sql.Timestamp.valueOf(XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)))
                        .getTime() / 1000));

        // the proxy page's bean reports the addition in its own bundle's words
        host.web.HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                java.util.Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", java.util.Collections.<String, String>emptyMap());
        try
        {
            oracle.adf.model.binding.DCBindingContainer page = new oracle.adf.model.binding.DCBindingContainer("proxyPageDef", am);
            page.addBinding(new oracle.jbo.uicli.binding.JUEventBinding("raiseTaskFlowFeedbackEvent"));
            oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(page);
            new oracle.iam.ui.authenticated.proxy.bean.ProxyBackingBean().launchSuccessMsg();
            Object feedback = page.getEventDispatcher().getDeliveredEvents().get(0)[1];
            System.out.println("feedback: " + feedback);
            assertEquals("The proxy has been added.", feedback);
        } finally
        {
            host.web.HostFacesContext.getCurrentInstance().release();
        }

        try
        {
            add(am, "PXNOBODY." + stamp, start, new Date(start.getTime() + day));
            fail("a proxy of an unknown user was added");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        am.doDelete(key);
        assertEquals("1", proxies(me));
        am.removeAllProxy();
        assertEquals("0", proxies(me));
    }
}

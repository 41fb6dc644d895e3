/*
 * Both tests make a plain user, initialise the filter from a HostWeb filter configuration built
 * from four path parameters, and call doFilter directly. A PageChain records each request let
 * through, and a ResponseRecord keeps any redirect. The second test sets the sign-in path to
 * /sysadmin, a prefix of the console's path, to show that such a prefix does not exempt the
 * console page. The @After sign-out keeps a later test from starting as the last user.
 */
package oracle.iam.ui.platform.view.authz.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.web.HostWeb;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import oracle.iam.ui.platform.WebUsers;

import org.junit.After;
import org.junit.Test;

/**
 * The advanced console's filter as the web container runs it: configured from web.xml's init
 * parameters, it lets a system administrator's request through to the page and sends a plain user
 * to the no-access page (keeping the sign-in path in the session); the no-access page itself passes.
 */
public class AdvancedConsoleAccessFilterTest
{
    /**
     * The guarded page; its path begins with /sysadmin, which the second test uses as its sign-in
     * path.
     */
    private static final String CONSOLE = "http://localhost:7001/sysadmin/faces/pages/sysadmin.jspx";

    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void anAdministratorReachesTheConsoleAndAPlainUserIsSentToTheNoAccessPage() throws Exception
    {
        WebUsers.makeUsers("WEBFILTER.PLAIN");
        Map<String, String> params = new HashMap<String, String>();
        params.put("ADVUI_NO_ACCESS_RELATIVE_PATH", "/sysadmin/noaccess.html");
        params.put("ADVUI_NO_ACCESS_ABSOLUTE_PATH", "/sysadmin/faces/pages/noaccess.jspx");
        params.put("ADVUI_SIGNIN_RELATIVE_PATH", "/sysadmin/signin.html");
        params.put("ADVUI_SIGNIN_ABSOLUTE_PATH", "/sysadmin/faces/pages/signin.jspx");
        AdvancedConsoleAccessFilter filter = new AdvancedConsoleAccessFilter();
        // init reads the four parameters; only the relative paths appear in the redirect and the
        // session checks below.
        filter.init(HostWeb.filterConfig("AdvancedConsoleAccessFilter", params));

        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // One chain is kept for all three requests, so the served count adds up: 1 after the
        // admin, still 1 after the refused user, 2 after the no-access page.
        HostWeb.PageChain chain = new HostWeb.PageChain();
        HostWeb.ResponseRecord adminResponse = new HostWeb.ResponseRecord();
        filter.doFilter(HostWeb.request(CONSOLE, new HashMap<String, String>(), HostWeb.newSession()),
                HostWeb.response(adminResponse), chain);
        System.out.println("XELSYSADM: served " + chain.served.size() + ", redirect " + adminResponse.redirect);
        assertEquals(1, chain.served.size());
        assertNull(adminResponse.redirect);

        HostWeb.signIn("WEBFILTER.PLAIN", WebUsers.PLAIN_PASSWORD);
        // The plain user's session is kept so the attribute the filter sets can be read, and so
        // the no-access request reuses it.
        HttpSession session = HostWeb.newSession();
        HostWeb.ResponseRecord plainResponse = new HostWeb.ResponseRecord();
        filter.doFilter(HostWeb.request(CONSOLE, new HashMap<String, String>(), session),
                HostWeb.response(plainResponse), chain);
        System.out.println("WEBFILTER.PLAIN: served " + chain.served.size() + ", redirect " + plainResponse.redirect
                + ", sign-in path " + session.getAttribute("ADV_UI_SIGNIN_PATH_ATTR_NAME"));
        assertEquals(1, chain.served.size());
        assertEquals("/sysadmin/noaccess.html", plainResponse.redirect);
        // The session attribute ADV_UI_SIGNIN_PATH_ATTR_NAME holds the relative sign-in path.
        assertEquals("/sysadmin/signin.html", session.getAttribute("ADV_UI_SIGNIN_PATH_ATTR_NAME"));

        HostWeb.ResponseRecord noAccessResponse = new HostWeb.ResponseRecord();
        // The plain user's request for the no-access page itself is passed on with no redirect, so
        // a refused user is not redirected again from that page.
        filter.doFilter(HostWeb.request("http://localhost:7001/sysadmin/noaccess.html",
                new HashMap<String, String>(), session), HostWeb.response(noAccessResponse), chain);
        assertEquals(2, chain.served.size());
        assertNull(noAccessResponse.redirect);
        // Called once the test is done with the filter.
        filter.destroy();
    }

    /** The sign-in path may be the console's root; a console page under it is still checked, not passed as exempt. */
    @Test
    public void aPageUnderAnExemptPathIsStillChecked() throws Exception
    {
        WebUsers.makeUsers("WEBFILTER.ROOT");
        Map<String, String> params = new HashMap<String, String>();
        params.put("ADVUI_NO_ACCESS_RELATIVE_PATH", "/sysadmin/noaccess.html");
        params.put("ADVUI_NO_ACCESS_ABSOLUTE_PATH", "/sysadmin/faces/pages/noaccess.jspx");
        // /sysadmin is also the start of the console's path.
        params.put("ADVUI_SIGNIN_RELATIVE_PATH", "/sysadmin");
        params.put("ADVUI_SIGNIN_ABSOLUTE_PATH", "/sysadmin/faces/pages/signin.jspx");
        AdvancedConsoleAccessFilter filter = new AdvancedConsoleAccessFilter();
        filter.init(HostWeb.filterConfig("AdvancedConsoleAccessFilter", params));

        HostWeb.signIn("WEBFILTER.ROOT", WebUsers.PLAIN_PASSWORD);
        HostWeb.PageChain chain = new HostWeb.PageChain();
        HostWeb.ResponseRecord plainResponse = new HostWeb.ResponseRecord();
        filter.doFilter(HostWeb.request(CONSOLE, new HashMap<String, String>(), HostWeb.newSession()),
                HostWeb.response(plainResponse), chain);
        // Nothing served and a redirect to no-access show the console page was checked and
        // refused; the message gives the count if the check fails.
        assertEquals("served " + chain.served.size(), 0, chain.served.size());
        assertEquals("/sysadmin/noaccess.html", plainResponse.redirect);
        filter.destroy();
    }
}

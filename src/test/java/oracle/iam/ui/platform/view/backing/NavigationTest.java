/*
 * Drives the console's navigation beans against a simulated web host and reads back what the Shell
 * and the render kit recorded. The test signs in, starts a faces request for the home page with a
 * property map, and makes a binding container holding raiseTaskFlowLaunchEvent the current
 * bindings entry. LeftNavigation, AdvancedLeftNavigation and MainStateBean then all work from that
 * shared faces context, binding context, session and Shell, so this setup must come before any
 * navigate call. The end method runs after each test and undoes the faces context and the sign-in.
 */
package oracle.iam.ui.platform.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostRenderKit;
import host.web.HostWeb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.uicli.binding.JUCtrlActionBinding;

import org.junit.After;
import org.junit.Test;

/**
 * The console's navigation as a click on the home page runs it: a faces request for the page, whose
 * page definition has the action binding raiseTaskFlowLaunchEvent, whose events the shell consumes; the navigation
 * beans launch their task flows (the shell opens them in tabs) or open admin pages in popups, and the
 * main state bean lays out the page from the system properties.
 */
public class NavigationTest
{
    /**
     * Runs after every test so that a faces context or sign-in left by a failing test does not
     * carry into the next one. The null check covers a test that fails before any context starts.
     */
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    @Test
    public void navigatingLaunchesTheNamedTaskFlowInTheShell() throws Exception
    {
        // Makes sure the login WEBNAV.PLAIN exists, because the bookmark step below opens that
        // login's details.
        WebUsers.makeUsers("WEBNAV.PLAIN");
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HttpSession session = HostWeb.newSession();
        Map<String, String> headers = Collections.singletonMap("Accept-Language", "en-US");
        // The faces context gets the request, a recording response, the view id and a property
        // map; MainStateBean reads its layout from that map at the end of the test.
        HostFacesContext fc = HostFacesContext.start(
                HostWeb.request("http://localhost:7001/identity/faces/home", headers, session),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx",
                Collections.singletonMap("oracle.iam.ui.console.identity.ALTERNATE_NAV_ENABLED", "true"));
        // The navigation beans raise their launches through this page definition's action binding,
        // so it has to be the current bindings entry before the first navigate call.
        DCBindingContainer page = new DCBindingContainer("homePageDef", null);
        JUCtrlActionBinding launch = new JUCtrlActionBinding("raiseTaskFlowLaunchEvent");
        page.addBinding(launch);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);

        LeftNavigation nav = new LeftNavigation();
        // A null action event is enough here. The bean navigates from its own settings, and the
        // launched users search becomes the Shell's current task flow.
        nav.navigateUserAdministration(null);
        TaskFlow users = Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("opened " + users.getId() + " '" + users.getName() + "' " + users.getTaskFlowId());
        assertEquals("manage_user", users.getId());
        assertEquals("Users", users.getName());
        assertEquals("/WEB-INF/oracle/iam/ui/manageusers/tfs/search-users-tf.xml#search-users-tf", users.getTaskFlowId());

        // One bookmark entry, registered under the key "user": the task flow's id, path and title,
        // and the name of the input parameter that receives the bookmark value held in the
        // session.
        Map<String, String> bookmark = new HashMap<String, String>();
        bookmark.put(LeftNavigation.TASKFLOW_ID, "user_details");
        bookmark.put(LeftNavigation.TASKFLOW_PATH, "/WEB-INF/oracle/iam/ui/manageusers/tfs/user-details-tf.xml#user-details-tf");
        bookmark.put(LeftNavigation.TASKFLOW_TITLE, "User Details");
        bookmark.put(LeftNavigation.TASKFLOW_INPUT_PARAMETER_NAME, "userLogin");
        nav.setBookmarkMap(Collections.singletonMap("user", bookmark));
        session.setAttribute(LeftNavigation.BOOKMARK_KEY, "user");
        session.setAttribute(LeftNavigation.BOOKMARK_VALUE, "WEBNAV.PLAIN");
        // navigateBookmark reads the bookmark key and value from the session. The checks below
        // show that it passes the value as userLogin and then clears the key from the session.
        nav.navigateBookmark(null);
        TaskFlow details = Shell.getCurrentInstance().getCurrentTaskFlow();
        assertEquals("user_details", details.getId());
        assertEquals("WEBNAV.PLAIN", details.getParamMap().get("userLogin"));
        assertNull(session.getAttribute(LeftNavigation.BOOKMARK_KEY));
        // With the key already cleared, a second call opens nothing new. Two task flows stay open:
        // the users search and the user details.
        nav.navigateBookmark(null);
        assertEquals(2, Shell.getCurrentInstance().getOpenTaskFlows().size());

        // Navigating to a task flow that is already open makes it current again without adding a
        // tab, so the count stays at two.
        nav.navigateUserAdministration(null);
        assertEquals("manage_user", Shell.getCurrentInstance().getCurrentTaskFlow().getId());
        assertEquals(2, Shell.getCurrentInstance().getOpenTaskFlows().size());

        AdvancedLeftNavigation adv = new AdvancedLeftNavigation();
        adv.navigatePasswordPolicies(null);
        assertEquals("Password Policies", Shell.getCurrentInstance().getCurrentTaskFlow().getName());
        // Reconciliation opens in a popup rather than a tab. The bean adds a launch script to the
        // render kit, which the test reads back as the first recorded script.
        adv.navigateReconciliation(null);
        String script = ((HostRenderKit) fc.getRenderKit()).getScripts().get(0);
        System.out.println("script: " + script);
        assertEquals("PlatformUtils.launchPopupWindow('http://localhost:7001/oim/faces/pages/Admin.jspx"
                + "?E_TYPE=RECON_EVENT&OP_TYPE=FILTER','Reconciliation')", script);

        // MainStateBean lays out the page from the context's properties. No default task flow is
        // set, and after all these navigations the Shell must not be marked dirty.
        MainStateBean main = new MainStateBean();
        assertEquals("_lhs", main.getLeftHandSideTaskFlow());
        assertEquals("30", main.getToolBarTaskFlowHeight());
        assertNull(main.getDefaultTaskFlow());
        assertFalse(Shell.getCurrentInstance().isDirty());
    }
}

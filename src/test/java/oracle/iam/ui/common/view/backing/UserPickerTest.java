package oracle.iam.ui.common.view.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.uicli.binding.JUEventBinding;

import org.junit.After;
import org.junit.Test;

/**
 * The user picker as the request pages open it: the users the search lists are all added to the chosen
 * ones (each once) and handed back to the calling page in a selection event; with none chosen nothing is
 * handed back.
 */
public class UserPickerTest
{
    @After
    public void end()
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    @Test
    public void theListedUsersAreChosenAndHandedBack() throws Exception
    {
        String login = "PICKED." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/userpicker",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/userpicker.jspx", Collections.<String, String>emptyMap());
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        am.findViewObject("UserVO").executeQuery();
        DCBindingContainer page = new DCBindingContainer("userPickerPageDef", am);
        page.addBinding(new DCIteratorBinding("UserVOIterator", am, "UserVO"));
        JUEventBinding handBack = new JUEventBinding("return");
        page.addBinding(handBack);
        final List<Object> received = new ArrayList<Object>();
        page.getEventDispatcher().addListener(handBack, new EventDispatcher.Listener()
        {
            public void handleEvent(Object producer, Object payload)
            {
                received.add(payload);
            }
        });
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        ADFContext.getCurrent().getPageFlowScope().put("eventDistinguisher", "requestTargets");

        UserPickerStateBean picker = new UserPickerStateBean();
        assertEquals("error", picker.addSelectedRows());
        assertTrue(received.isEmpty());

        picker.addAllActionListener(null);
        int chosen = picker.getSelectedTargets().size();
        picker.addAllActionListener(null);
        assertEquals(chosen, picker.getSelectedTargets().size());
        assertEquals("success", picker.addSelectedRows());
        TargetSelectionEvent event = (TargetSelectionEvent) received.get(0);
        List<String> logins = new ArrayList<String>();
        for (Serializable target : event.getSelectedTargets())
            logins.add((String) ((UserAdapterBean) target).getIdentity().getAttribute("User Login"));
        System.out.println("handed back " + logins.size() + " users to " + event.getEventDistinguisher());
        // the users the view lists (the shared test database may hold more than one fetch), each once
        List<String> listed = new ArrayList<String>();
        oracle.jbo.ViewObject users = am.findViewObject("UserVO");
        for (oracle.jbo.Row row = users.first(); row != null; row = users.hasNext() ? users.next() : null)
            listed.add((String) row.getAttribute("userLogin"));
        assertEquals(new java.util.HashSet<String>(listed), new java.util.HashSet<String>(logins));
        assertEquals(logins.size(), new java.util.HashSet<String>(logins).size());
        assertTrue(logins.contains(WebUsers.ADMIN));
    }
}

/*
 * Drives the proxy page and its add-proxy popup through their backing beans against a live
 * application module, and checks the results both through the view object's row count and directly
 * in the pxd table. Each test makes fresh users whose logins end in a numeric stamp, signs one in,
 * and starts a faces context before creating the root application module. The add helper builds a
 * new popup binding container on every call and feeds it the launch parameters captured once from
 * the page's Add Proxy action, so both additions reuse one launch. The second test bypasses the UI
 * and calls the self-service API directly.
 */
package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.Date;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.authenticated.proxy.bean.AddProxyBackingBean;
import oracle.iam.ui.authenticated.proxy.bean.AddProxyStateBean;
import oracle.iam.ui.authenticated.proxy.bean.ProxyBackingBean;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.binding.AttributeBinding;
import oracle.iam.ui.authenticated.proxy.model.am.ProxyAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.junit.After;
import org.junit.Test;

/**
 * The signed-in user's proxies (ProxyAM): a proxy added from the add-proxy form for a period (the proxy page's list
 * refreshed by its return), one
 * deleted and all removed on the proxy page; a proxy whose user is unknown is refused.
 */
public class ProxyTest
{
    /**
     * Runs after every test, including a failed one, so the next test starts with no faces context
     * and no signed-in user.
     */
    @After
    public void signOut()
    {
        // A context exists only if the test started one; anotherUsersProxyIsNotChanged never does,
        // so this null check is required.
        if (host.web.HostFacesContext.getCurrentInstance() != null)
            host.web.HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * The add-proxy popup (AddProxyBackingBean over its page definition, opened with the launch's parameters) filled in,
     * applied and sent: its outcome.
     */
    private static String add(ProxyAMImpl am, java.util.Map<String, java.io.Serializable> launch, String login, Date start, Date end)
    {
        am.getUserProxyVO1().executeQuery();
        // A new container per call, so values set by one addition never carry into the next.
        oracle.adf.model.binding.DCBindingContainer popup = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.AddProxyPageDef", am);
        // Made current because the bean works through the current binding context; without this it
        // would act on the proxy page instead of the popup.
        oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(popup);
        // The popup receives the page's launch parameters in page flow scope, as it would when
        // opened as a dialog.
        oracle.adf.share.ADFContext.getCurrent().getPageFlowScope().putAll(launch);
        AddProxyBackingBean bean = new AddProxyBackingBean();
        bean.setAddProxyStateBean(new AddProxyStateBean());
        bean.setUserLoginName(new RichInputListOfValues());
        bean.setStartDate(new RichInputDate());
        // The login and dates are set twice: on the page definition's attribute bindings and on
        // the bean's components. Both therefore carry the same values.
        bean.setEndDate(new RichInputDate());
        ((AttributeBinding) popup.get("userLogin")).setInputValue(login);
        ((AttributeBinding) popup.get("startDate")).setInputValue(start);
        ((AttributeBinding) popup.get("endDate")).setInputValue(end);
        bean.getUserLoginName().setValue(login);
        bean.getStartDate().setValue(start);
        bean.getEndDate().setValue(end);
        // Fails early if the popup resolved no manager login from its setup, before applying is
        // attempted.
        assertTrue(bean.getManagerLogin() != null);
        // applyProxy takes a null event. sendAction then yields the navigation outcome: "success"
        // for a valid proxy and null when the proxy is refused.
        bean.applyProxy(null);
        return bean.sendAction();
    }

    /** The last feedback or launch the page raised. */
    private static Object lastEvent(oracle.adf.model.binding.DCBindingContainer page)
    {
        // Each delivered event is an array whose second element is the payload, so the last entry
        // is the page's most recent feedback or launch. An empty list makes the index -1 and
        // throws.
        java.util.List<Object[]> events = page.getEventDispatcher().getDeliveredEvents();
        return events.get(events.size() - 1)[1];
    }

    /**
     * The count comes back as text, so callers compare it with strings such as "2".
     */
    private static String proxies(long user) throws Exception
    {
        return XLTestDB.query("select count(*) from pxd where pxd_orig_usr_key = ?", user);
    }

    @Test
    public void proxiesAreAddedDeletedAndRemoved() throws Exception
    {
        // Keeps logins distinct between runs: a clock of 1712345678901 ms gives 78901, and the
        // login PXSELF.78901.
        long stamp = System.currentTimeMillis() % 100000;
        String login = "PXSELF." + stamp;
        // The keys of the signed-in user and of the first proxy are kept for the pxd queries. The
        // second proxy is reached only by its login.
        long me = WebUsers.makeUsers(login);
        long first = WebUsers.makeUsers("PXONE." + stamp);
        WebUsers.makeUsers("PXTWO." + stamp);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // The faces context must exist before the application module and binding containers are
        // created below.
        host.web.HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                java.util.Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", java.util.Collections.<String, String>emptyMap());
        ProxyAMImpl am = (ProxyAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.proxy.model.am.ProxyAM");

        // the proxy page (ProxyBackingBean over its page definition) lists my current proxies: none; its Add Proxy opens
        // the add-proxy popup, whose return (ProxyEventHandler, as the page declares) refreshes the list and reports the
        // addition in the bundle's words
        oracle.adf.model.binding.DCBindingContainer page = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.ProxyPageDef", am);
        oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(page);
        ProxyBackingBean bean = new ProxyBackingBean();
        // The page resolves its bean through backingBeanScope in the request map, so the bean is
        // registered there under the page's name for it.
        host.web.HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                new java.util.HashMap<String, Object>(java.util.Collections.singletonMap("ProxyBackingBean", bean)));
        am.getCurrentProxies(); // the page's list
        assertEquals(0, am.getProxyVO1().getRowCount());
        // A null event is enough to launch the popup. MyAccessTest.launched then reads that launch
        // back from the page's delivered events.
        bean.addProxy(null);
        java.util.Map<String, java.io.Serializable> launch = MyAccessTest.launched(page).getParamMap(); // a dialog

        // One day is 86,400,000 ms. start lies one day ahead, so every period requested begins in
        // the future.
        long day = 24L * 3600 * 1000;
        Date start = new Date(System.currentTimeMillis() + day);
        assertEquals("success", add(am, launch, "PXONE." + stamp, start, new Date(start.getTime() + 7 * day)));
        System.out.println("listed " + am.getProxyVO1().getRowCount() + ", feedback: " + lastEvent(page)
                + ", errors " + page.getExceptionsList());
        assertEquals(1, am.getProxyVO1().getRowCount());
        assertEquals("The proxy has been added.", lastEvent(page));
        assertEquals("success", add(am, launch, "PXTWO." + stamp, start, new Date(start.getTime() + 3 * day)));
        assertEquals(2, am.getProxyVO1().getRowCount());
        // The pxd table itself must hold both rows, not only the page's list.
        assertEquals("2", proxies(me));
        String key = XLTestDB.query("select pxd_key from pxd where pxd_orig_usr_key = ? and pxd_proxy_key = ?", me, first);
        System.out.println("proxy " + key + " from " + XLTestDB.query("select pxd_start_date from pxd where pxd_key = ?",
                Long.valueOf(key)) + " to " + XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)));
        // Compared in whole seconds. The stored end must equal start plus 7 × 86,400 = 604,800
        // seconds; for example, a start of S seconds expects S + 604800.
        assertEquals(String.valueOf(start.getTime() / 1000 + 7 * 24 * 3600), String.valueOf(
                java.sql.Timestamp.valueOf(XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)))
                        .getTime() / 1000));

        // An unknown login makes sendAction return null, and the pxd count stays at 2.
        assertNull(add(am, launch, "PXNOBODY." + stamp, start, new Date(start.getTime() + day)));
        assertEquals("2", proxies(me));

        // the proxy selected in the page's table removed through its confirmation, then all removed
        {
            // The popup calls left the popup container current, so the page is made current again
            // before its bean acts.
            oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(page);
            RichTable table = new RichTable();
            // The table's model comes from the page's own hierarchy binding, so selected row keys
            // match the page's rows.
            table.setValue(((FacesCtrlHierBinding) page.get("ProxyVO14")).getCollectionModel());
            bean.setProxyTable(table);
            bean.setProxyDetailsToolButton(new oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton());
            bean.setProxyDetailsMenuButton(new oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem());
            am.getCurrentProxies(); // the page's list
            // Walks to the pxd row found above. If that row were absent, next() would return null
            // past the end and getAttribute would throw.
            Row row = am.getProxyVO1().first();
            while (!key.equals(row.getAttribute("proxyKey")))
                row = am.getProxyVO1().next();
            // Moves the current row back to the first, so the removal is driven by the selected
            // key set below and not by the position the search left.
            am.getProxyVO1().first();
            RowKeySetImpl selected = new RowKeySetImpl();
            // A table row key is a list of keys, so the row's key is wrapped in a singleton list.
            selected.add(java.util.Collections.singletonList(row.getKey()));
            table.setSelectedRowKeys(selected);
            bean.rowSelectionListener(new SelectionEvent(table, new RowKeySetImpl(), selected));
            // A yes outcome confirms removal of the selected proxy only: the count drops from 2 to
            // 1.
            bean.handleDialogAction(new DialogEvent(table, DialogEvent.Outcome.yes));
            assertEquals("1", proxies(me));
            // Remove All is enabled while a proxy remains. Once it has run and the count is 0, it
            // is disabled.
            assertFalse(bean.isRemoveAllDisabled());
            bean.removeallDialoghandler(new DialogEvent(table, DialogEvent.Outcome.yes));
            assertEquals("0", proxies(me));
            assertTrue(bean.isRemoveAllDisabled());
        }
    }

    /** A proxy of another user is not the signed-in user's to change: the change is refused and the proxy stays. */
    @Test
    public void anotherUsersProxyIsNotChanged() throws Exception
    {
        long stamp = System.currentTimeMillis() % 100000;
        String login = "PXCHANGER." + stamp;
        WebUsers.makeUsers(login);
        long owner = WebUsers.makeUsers("PXOWNER." + stamp);
        long proxy = WebUsers.makeUsers("PXPROXY." + stamp);
        // Seeds an active proxy straight into pxd, from owner to proxy, running from two days ago
        // to five days ahead; the signed-in user has no part in it.
        XLTestDB.update("insert into pxd (pxd_key, pxd_orig_usr_key, pxd_proxy_key, pxd_start_date, pxd_end_date, pxd_update,"
                + " pxd_rowver, pxd_data_level) values (pxd_seq.nextval, ?, ?, sysdate - 2, sysdate + 5, sysdate - 2,"
                + " hextoraw('0000000000000000'), 0)", owner, proxy);
        // The owner has only this one proxy, so looking it up by owner finds its key.
        String key = XLTestDB.query("select pxd_key from pxd where pxd_orig_usr_key = ?", owner);
        // The end date is read before the attempt so that it can be compared after the attempt.
        String end = XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key));
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        java.util.HashMap<String, Object> attributes = new java.util.HashMap<String, Object>();
        attributes.put("proxyenddate", new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        try
        {
            // The call must throw UserManagerException. The AssertionError from fail is not caught
            // by that catch clause, so a change that succeeds fails the test.
            oracle.iam.platform.Platform.getService(oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService.class)
                    .updateProxyForUser(key, attributes);
            org.junit.Assert.fail("another user's proxy was changed");
        } catch (oracle.iam.identity.exception.UserManagerException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        // The stored end date must be unchanged even though the call was refused.
        assertEquals(end, XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)));
    }
}

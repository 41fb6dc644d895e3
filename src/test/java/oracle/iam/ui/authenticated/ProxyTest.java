package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The signed-in user's proxies (ProxyAM): a proxy added from the add-proxy form for a period, one
 * deleted and all removed on the proxy page; a proxy whose user is unknown is refused.
 */
public class ProxyTest
{
    @After
    public void signOut()
    {
        if (host.web.HostFacesContext.getCurrentInstance() != null)
            host.web.HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /** The add-proxy popup (AddProxyBackingBean over its page definition) filled in and applied: whether it was added. */
    private static boolean add(ProxyAMImpl am, String login, Date start, Date end)
    {
        am.getUserProxyVO1().executeQuery();
        oracle.adf.model.binding.DCBindingContainer popup = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.AddProxyPageDef", am);
        oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(popup);
        AddProxyBackingBean bean = new AddProxyBackingBean();
        bean.setAddProxyStateBean(new AddProxyStateBean());
        bean.setUserLoginName(new RichInputListOfValues());
        bean.setStartDate(new RichInputDate());
        bean.setEndDate(new RichInputDate());
        ((AttributeBinding) popup.get("userLogin")).setInputValue(login);
        ((AttributeBinding) popup.get("startDate")).setInputValue(start);
        ((AttributeBinding) popup.get("endDate")).setInputValue(end);
        bean.getUserLoginName().setValue(login);
        bean.getStartDate().setValue(start);
        bean.getEndDate().setValue(end);
        assertTrue(bean.getManagerLogin() != null);
        bean.applyProxy(null);
        return bean.getAddProxyStateBean().isAddProxySucceeded();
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
        host.web.HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                java.util.Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", java.util.Collections.<String, String>emptyMap());
        ProxyAMImpl am = (ProxyAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.proxy.model.am.ProxyAM");

        long day = 24L * 3600 * 1000;
        Date start = new Date(System.currentTimeMillis() + day);
        assertTrue(add(am, "PXONE." + stamp, start, new Date(start.getTime() + 7 * day)));
        assertTrue(add(am, "PXTWO." + stamp, start, new Date(start.getTime() + 3 * day)));
        assertEquals("2", proxies(me));
        String key = XLTestDB.query("select pxd_key from pxd where pxd_orig_usr_key = ? and pxd_proxy_key = ?", me, first);
        System.out.println("proxy " + key + " from " + XLTestDB.query("select pxd_start_date from pxd where pxd_key = ?",
                Long.valueOf(key)) + " to " + XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)));
        assertEquals(String.valueOf(start.getTime() / 1000 + 7 * 24 * 3600), String.valueOf(
                java.sql.Timestamp.valueOf(XLTestDB.query("select pxd_end_date from pxd where pxd_key = ?", Long.valueOf(key)))
                        .getTime() / 1000));

        assertFalse(add(am, "PXNOBODY." + stamp, start, new Date(start.getTime() + day)));
        assertEquals("2", proxies(me));

        // the proxy page (ProxyBackingBean over its page definition): the addition reported in its bundle's words; the
        // proxy selected in its table removed through its confirmation, then all removed
        {
            oracle.adf.model.binding.DCBindingContainer page = oracle.adf.model.binding.DCBindingContainer.createBindingContainer(
                    "oracle.iam.ui.authenticated.ProxyPageDef", am);
            oracle.adf.model.BindingContext.getCurrent().setCurrentBindingsEntry(page);
            ProxyBackingBean bean = new ProxyBackingBean();
            // the add-proxy flow's return (ProxyEventHandler): the list refreshed, the addition reported
            host.web.HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                    new java.util.HashMap<String, Object>(java.util.Collections.singletonMap("ProxyBackingBean", bean)));
            new oracle.iam.ui.authenticated.event.ProxyEventHandler().handleAddProxyEvent(new oracle.iam.ui.platform.view.event
                    .TargetSelectionEvent("add_proxy", java.util.Collections.<java.io.Serializable>emptyList()));
            Object feedback = page.getEventDispatcher().getDeliveredEvents().get(0)[1];
            System.out.println("feedback: " + feedback);
            assertEquals("The proxy has been added.", feedback);

            RichTable table = new RichTable();
            table.setValue(((FacesCtrlHierBinding) page.get("ProxyVO14")).getCollectionModel());
            bean.setProxyTable(table);
            bean.setProxyDetailsToolButton(new oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton());
            bean.setProxyDetailsMenuButton(new oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem());
            am.getCurrentProxies(); // the page's list
            Row row = am.getProxyVO1().first();
            while (!key.equals(row.getAttribute("proxyKey")))
                row = am.getProxyVO1().next();
            am.getProxyVO1().first();
            RowKeySetImpl selected = new RowKeySetImpl();
            selected.add(java.util.Collections.singletonList(row.getKey()));
            table.setSelectedRowKeys(selected);
            bean.rowSelectionListener(new SelectionEvent(table, new RowKeySetImpl(), selected));
            bean.handleDialogAction(new DialogEvent(table, DialogEvent.Outcome.yes));
            assertEquals("1", proxies(me));
            assertFalse(bean.isRemoveAllDisabled());
            bean.removeallDialoghandler(new DialogEvent(table, DialogEvent.Outcome.yes));
            assertEquals("0", proxies(me));
            assertTrue(bean.isRemoveAllDisabled());
        }
    }
}

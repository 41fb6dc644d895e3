/*
 * Exercises the user-administration modules, beans and pages as the administrator's screens run
 * them, against a live database, web sign-in and a mail server. Tests sign in, start a faces
 * context, create root application modules and make a page definition's binding container current
 * before each bean call, since beans read rows, selections and parameters through those bindings
 * and page-flow scope. Launched task flows are read from the shell or the page's dialog; catalog
 * flows are carried through their cart page to a submit. The field key names the test user so
 * end() can remove it.
 */
package oracle.iam.ui.manageusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import host.web.HostFacesContext;

import java.util.Collections;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.idm.shell.context.Shell;
import oracle.idm.shell.model.TaskFlow;
import oracle.iam.ui.manageusers.bean.ManageUsersBean;
import oracle.iam.ui.manageusers.model.am.ManageUsersAMImpl;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import oracle.iam.ui.manageusers.resetpassword.am.ResetPasswordAMImpl;
import oracle.iam.ui.resetpassword.bean.ResetPasswordUIBean;
import oracle.adf.share.ADFContext;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import javax.faces.validator.ValidatorException;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The manage-users screens' modules as their pages run them: an administrator locks and unlocks a
 * user (locking a locked one is refused), reads a user's details into the user view, and resets the
 * user's password by hand and automatically (the generated one is mailed to the user through the
 * mail server); each new password signs the user in; a password the user's policy refuses is not
 * set (the policy's rule is the message) and resetting the password of no user is refused. The
 * reset-password page's bean sets the password typed twice (it signs the user in); a confirmation
 * that differs is refused before anything is reset. The users' search lists all of 40 matches, in the order sorted by.
 * The administrator's Create makes the user and opens its details; a taken login is refused with the user API's text.
 */
public class ManageUsersTest
{
    /**
     * Login shared by most tests; each first deletes any user left with it, so a user from an
     * earlier run cannot clash with the new one.
     */
    private static final String LOGIN = "MANAGEUSERS.PLAIN";

    /**
     * Key of the user a test created under LOGIN; end() deletes that user after every test.
     */
    private long key;

    /**
     * Runs after each test: releases a faces context a test left open, signs out, then deletes the
     * user's usg rows before the usr row they refer to.
     */
    @After
    public void end() throws Exception
    {
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        XLTestDB.update("delete from usg where usr_key = ?", Long.valueOf(key));
        XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(key));
    }

    /**
     * Returns the usr_locked column as text: "1" for a locked user, "0" for an unlocked one.
     */
    private static String locked(long key) throws Exception
    {
        return XLTestDB.query("select usr_locked from usr where usr_key = ?", Long.valueOf(key));
    }

    @Test
    public void usersAreLockedUnlockedShownAndTheirPasswordsReset() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        // The mailbox the automatic reset's mail must reach; checked against the mail's recipient
        // below.
        XLTestDB.update("update usr set usr_email = 'manageusers.plain@localhost' where usr_key = ?", Long.valueOf(key));
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);

        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        List<String> logins = new ArrayList<String>();
        logins.add(LOGIN);
        // Locks by a list of logins; the user's usr_locked becomes "1".
        users.usersLockAccount(logins);
        assertEquals("1", locked(key));
        try
        {
            // Locking an already locked user is refused with OIMRuntimeException, whose cause is
            // logged.
            users.usersLockAccount(logins);
            fail("a locked user was locked again");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getCause());
        }
        // Unlocking the same list sets usr_locked back to "0".
        users.usersUnLockAccount(logins);
        assertEquals("0", locked(key));

        // The user key goes in as a string; the call makes that user the current row of the user
        // view.
        users.getUserDetails(String.valueOf(key));
        Row details = users.getUserVO1().getCurrentRow();
        System.out.println("details: " + details.getAttribute("userLogin") + " " + details.getAttribute("firstName")
               );
        assertEquals(LOGIN, details.getAttribute("userLogin"));
        assertEquals("Plain", details.getAttribute("firstName"));
        // the user's details page: Unlock is disabled for an unlocked user, Lock is not
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The details page's binding container over the same module, so the beans read the
        // unlocked user just loaded.
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.UserDetailsPageDef", users));
        // With usr_locked "0", Unlock is disabled and Lock enabled; each bean is new and reads its
        // state only from the bindings.
        assertTrue(new ManageUsersBean().isUnLockButtonDisabled_detail());
        assertEquals(false, new ManageUsersBean().isLockButtonDisabled_detail());

        ResetPasswordAMImpl reset = (ResetPasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.resetpassword.am.ResetPasswordAM");
        // A typed password with the flags false, true sets exactly that password and answers
        // "success".
        assertEquals("success", reset.resetPassword("Manual-Reset-7", LOGIN, false, true));
        // The new password signs the user in, and the old one then fails with a LoginException.
        HostWeb.signIn(LOGIN, "Manual-Reset-7");
        try
        {
            HostWeb.signIn(LOGIN, WebUsers.PLAIN_PASSWORD);
            fail("the old password still signs in");
        } catch (javax.security.auth.login.LoginException e)
        {
            System.out.println("old password refused: " + e.getMessage());
        }
        // Back as administrator before the next reset.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);

        String generated;
        // The mail server comes from another test class's helper; stopping it in finally keeps it
        // from outliving this block even when an assertion fails.
        GreenMail smtp = com.selmedor.xl.schedule.tasks.PasswordNotificationTasksTest.smtp();
        try
        {
            // No password with the flags true, false has one generated and mailed: exactly one
            // mail, to the address set above.
            assertEquals("success", reset.resetPassword(null, LOGIN, true, false));
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("manageusers.plain@localhost", mails[0].getAllRecipients()[0].toString());
            String body = GreenMailUtil.getBody(mails[0]).trim();
            System.out.println("mailed: " + mails[0].getSubject() + ": " + body);
            // The password is the body's last word: a body ending "your password is Xy7-abcd"
            // gives "Xy7-abcd", which must be at least 8 characters and sign the user in.
            generated = body.substring(body.lastIndexOf(' ') + 1);
            assertTrue(generated.length() >= 8);
            HostWeb.signIn(LOGIN, generated);
        } finally
        {
            smtp.stop();
        }

        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // A non-complex policy requiring at least 20 characters; a policy left under this name by
        // an earlier run is deleted before it is created.
        oracle.iam.passwordmgmt.vo.PasswordPolicyInfo policy = new oracle.iam.passwordmgmt.vo.PasswordPolicyInfo();
        policy.setName("MANAGEUSERS.LONG");
        policy.setComplexPolicy(Boolean.FALSE);
        policy.setMinLength(Integer.valueOf(20));
        XLTestDB.update("delete from pwr where pwr_name = 'MANAGEUSERS.LONG'");
        String policyKey = oracle.iam.platform.Platform.getService(oracle.iam.passwordmgmt.api.PasswordMgmtService.class)
                .create(policy).getId();
        // Binds the new policy to the users' object in rpw at priority 1, so resets of this user
        // are checked against it.
        XLTestDB.update("insert into rpw (obj_key, pwr_key, rul_key, rpw_priority, rpw_data_level, rpw_rowver) values"
                + " ((select obj_key from obj where obj_name = 'Xellerate User'), ?, 1, 1, 0, hextoraw('0000000000000000'))",
                Long.valueOf(policyKey));
        try
        {
            // "Short-Reset-8" has 13 characters, fewer than 20, so the reset throws
            // OIMRuntimeException and its message states the policy's rule.
            reset.resetPassword("Short-Reset-8", LOGIN, false, true);
            fail("a password shorter than the policy's minimum was set");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused by the policy: " + e.getMessage());
            // the reset page's policy popup shows the user's policy
            BindingContext.getCurrent().setCurrentBindingsEntry(
                    DCBindingContainer.createBindingContainer("oracle.iam.ui.resetpassword.ResetPasswordPageDef", reset));
            // The reset page's policy popup: popupPreFetch works from the login in page-flow scope
            // and fills LookupPasswordPolicyVO1 with the user's policy rows.
            ADFContext.getCurrent().getPageFlowScope().put("userLogin", LOGIN);
            new ResetPasswordUIBean().popupPreFetch(null);
            System.out.println("the popup's policy: " + reset.getLookupPasswordPolicyVO1().first().getAttribute("rule"));
            assertTrue(reset.getLookupPasswordPolicyVO1().getRowCount() > 0);
            // The generated password still signs in, so the refused reset changed nothing.
            HostWeb.signIn(LOGIN, generated);
        } finally
        {
            // The rpw row goes before the pwr row it refers to, whether the test passed or not.
            XLTestDB.update("delete from rpw where pwr_key = ?", Long.valueOf(policyKey));
            XLTestDB.update("delete from pwr where pwr_key = ?", Long.valueOf(policyKey));
        }
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        try
        {
            // A login no user has is refused with OIMRuntimeException rather than answered
            // "success".
            reset.resetPassword("Manual-Reset-7", "MANAGEUSERS.NOBODY", false, true);
            fail("the password of no user was reset");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    /**
     * The users' search page: with the user selected in its table, the bean's lock action opens the
     * lock task flow for the user's login, whose page locks it through the module and returns: the
     * page's list shows the user locked and the lock is reported; the disable action opens the
     * catalog task flow of a disable request for the user's key.
     */
    @Test
    public void theSearchPageLocksAndLaunchesTheDisableRequestOfTheSelectedUser() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users);
        DCIteratorBinding iterator = page.findIteratorBinding("UserVO1Iterator");
        BindingContext.getCurrent().setCurrentBindingsEntry(page);

        // the page's search (its query binding) for the user's login
        RichTable table = new RichTable();
        ManageUsersBean bean = new ManageUsersBean();
        bean.setSearchTable(table);
        // The view is queried once unfiltered, then filtered by login; the query listener runs the
        // page's search, which leaves one row.
        users.getUserVO1().executeQuery();
        users.getUserVO1().setViewCriteria(new FilterCriteriaItem("userLogin", LOGIN));
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
        assertEquals(1, users.getUserVO1().getRowCount());
        // The table's value is the iterator's collection model, so its selected row keys resolve
        // to rows of the user view.
        table.setValue(new FacesCtrlHierBinding(iterator).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // A table row key is the row's Key wrapped in a list.
        selected.add(Collections.singletonList(users.getUserVO1().first().getKey()));
        table.setSelectedRowKeys(selected);

        // Lock only opens the lock dialog over the page; the user stays unlocked until the dialog
        // acts.
        bean.lockAccount(null);
        TaskFlow lock = oracle.iam.ui.authenticated.MyAccessTest.launched(page); // a dialog over the page
        System.out.println("opened " + lock.getTaskFlowId() + " " + lock.getParamMap());
        assertEquals("/WEB-INF/oracle/iam/ui/manageusers/tfs/users-lock-account-tf.xml#users-lock-account-tf",
                lock.getTaskFlowId());
        // The dialog receives the selected user's login as userIds, not its key.
        assertEquals(LOGIN, lock.getParamMap().get("userIds"));
        assertEquals("Unlocked", users.getUserVO1().first().getAttribute("accountStatus"));
        // the lock dialog (its flow's parameters and the page's bean in page-flow scope, its page definition current)
        // locks the user through the module, and its bean's action returns to the page
        ADFContext.getCurrent().getPageFlowScope().put("ManageUsersBean", bean); // the page's task flow's bean
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.UsersLockAccountPageDef", users));
        // Page-flow scope now holds the dialog's parameters, userIds among them; lockunlockString
        // "LOCK" makes the bean's action report a lock.
        java.util.Map<String, Object> flow = ADFContext.getCurrent().getPageFlowScope(); // the dialog's: its parameters
        flow.put("lockunlockString", "LOCK");
        // convertCSVToList splits the comma-separated userIds, so "A,B" gives [A, B]; here it
        // yields the single login.
        users.usersLockAccount(bean.convertCSVToList((String) flow.get("userIds")));
        // The action answers "return", which closes the dialog; the database shows the user
        // locked.
        assertEquals("return", bean.lockUnLockAction());
        assertEquals("1", locked(key));
        // the page: its list shows the user locked, its selection cleared, the lock reported
        assertEquals("Locked", users.getUserVO1().first().getAttribute("accountStatus"));
        assertEquals(0, table.getSelectedRowKeys().size());
        // Each delivered event is a pair of the event binding and its payload; the last one is the
        // feedback carrying the lock message.
        Object[] message = page.getEventDispatcher().getDeliveredEvents().get(page.getEventDispatcher().getDeliveredEvents().size() - 1);
        System.out.println("message: " + message[1]);
        assertEquals("raiseTaskFlowFeedbackEvent", ((oracle.jbo.uicli.binding.JUEventBinding) message[0]).getName());
        assertEquals("The selected user accounts were locked.", message[1]);
        // The search page's bindings are current again and the user is reselected, since the
        // action cleared the selection.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        selected = new RowKeySetImpl();
        selected.add(Collections.singletonList(users.getUserVO1().first().getKey()));
        table.setSelectedRowKeys(selected);

        // Disable opens a catalog task flow with requestType disable_user and userIds holding the
        // user's key as a string.
        bean.launchDisable(null);
        TaskFlow disable = Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("opened " + disable.getTaskFlowId() + " " + disable.getParamMap());
        assertEquals("disable_user", disable.getParamMap().get("requestType"));
        assertEquals(String.valueOf(key), disable.getParamMap().get("userIds"));
        // submitted carries each request out in turn; the order disable, enable, delete leaves the
        // status Disabled, then Active, then Deleted.
        assertEquals("Disabled", submitted(disable.getParamMap()));
        bean.launchEnable(null);
        assertEquals("Active", submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap()));
        bean.launchDelete(null);
        assertEquals("Deleted", submitted(Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap()));
    }

    /**
     * Modify on the users' search page opens the catalog task flow of the user's modification; on its cart page the
     * user's form (the cart item's region) changes the last name: Submit becomes enabled and carries the change out, each
     * time the user is modified; an emptied last name is refused with the user API's text, the user unchanged.
     */
    @Test
    public void theModifyFormsChangeEnablesSubmitWhichChangesTheUser() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        RichTable table = new RichTable();
        ManageUsersBean bean = new ManageUsersBean();
        bean.setSearchTable(table);
        users.getUserVO1().setViewCriteria(new FilterCriteriaItem("userLogin", LOGIN));
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("UserVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        selected.add(Collections.singletonList(users.getUserVO1().first().getKey()));
        table.setSelectedRowKeys(selected);

        // Modify three times in the session: the task flow launched again starts with its launch's parameters only
        for (String lastName : new String[] { "Modified", "Again", "" })
        {
            // The cart page's bindings replace the search page's below, so the search page's are
            // made current again before each Modify.
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            bean.launchEditUsers(null);
            // The launched flow's parameters: requestId and userIds seed the catalog module as the
            // flow's first page would.
            java.util.Map params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
            // the catalog task flow's cart page, opened with them, its bean in the page's backing-bean scope
            oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                    ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
            catalog.initialize((String) params.get("requestId"));
            catalog.addUserAsTarget((String) params.get("userIds"));
            // The same parameters also go into page-flow scope, where the cart page's beans read
            // them.
            ADFContext.getCurrent().getPageFlowScope().putAll(params);
            DCBindingContainer cartPage = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", catalog);
            BindingContext.getCurrent().setCurrentBindingsEntry(cartPage);
            oracle.iam.ui.catalog.view.backing.CartReqBean cart = new oracle.iam.ui.catalog.view.backing.CartReqBean();
            cart.setStateBean(new oracle.iam.ui.catalog.view.backing.CartStateBean());
            // The request map's backing-bean scope names the cart bean cartReqBean; the form's
            // listener, created fresh below, reaches the cart through it.
            HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                    new java.util.HashMap<String, Object>(Collections.singletonMap("cartReqBean", cart)));
            // the item's form (a region of the page, its parameters the state bean's): the last name typed, its listener
            cart.getStateBean().getCartItemDetailFormTaskflowId();
            // The form region's parameters, taken from the state bean, join page-flow scope as the
            // region would receive them.
            ADFContext.getCurrent().getPageFlowScope().putAll(cart.getStateBean().getCartItemDetailFormTaskFlowParams());
            // Submit starts disabled, since nothing has changed yet.
            assertFalse(cart.isSubmitEnbled());
            // The cart item's form row; its last name is set, then the listener receives the old
            // and new values as a value-change event, which enables Submit.
            Row form = catalog.findViewObject("userVO").first();
            Object old = form.getAttribute("LastName__c");
            form.setAttribute("LastName__c", lastName);
            new oracle.iam.ui.catalog.view.backing.CartDetailStateBean().attributeValueChangedListener(
                    new javax.faces.event.ValueChangeEvent(new RichInputText(), old, lastName));
            System.out.println("modify form changed: submit " + cart.isSubmitEnbled());
            assertTrue(cart.isSubmitEnbled());

            // The action listener prepares the submit; submitRequest then gives "end" when the
            // change is carried out and "error" for an empty last name.
            cart.submitActionListener(null);
            assertEquals(lastName.isEmpty() ? "error" : "end", cart.submitRequest());
            // After the empty last name the user keeps "Again" from the pass before, and the cart
            // page's exceptions name the blank mandatory fields.
            assertEquals(lastName.isEmpty() ? "Again" : lastName, XLTestDB.query("select usr_last_name from usr where usr_key = ?", key));
            System.out.println("modify to '" + lastName + "': errors " + cartPage.getExceptionsList());
            assertEquals(lastName.isEmpty(), String.valueOf(cartPage.getExceptionsList()).contains("Mandatory user fields are blank."));
        }
    }

    /**
     * Create on the users' search page opens the catalog task flow of a new user; its form's Submit makes the user, says
     * so and opens the new user's details in that tab (twice in the session); a login another user has is refused with
     * the user API's own text.
     */
    @Test
    public void theCreateFormMakesTheUserAndOpensItsDetails() throws Exception
    {
        // A fresh login per run, from the last five digits of the clock's milliseconds.
        String login = LOGIN + "C" + System.currentTimeMillis() % 100000;
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users);
        ManageUsersBean bean = new ManageUsersBean();
        // The third entry repeats the first, so its Create must be refused as a taken login.
        String[] made = { login, login + "2", login };
        for (int i = 0; i < made.length; i++)
        {
            // As in Modify, the search page's bindings are made current before each Create because
            // the cart page's replace them.
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            bean.launchCreateUser(null);
            java.util.Map params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
            oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                    ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
            catalog.initialize((String) params.get("requestId"));
            ADFContext.getCurrent().getPageFlowScope().putAll(params);
            DCBindingContainer cartPage = DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", catalog);
            BindingContext.getCurrent().setCurrentBindingsEntry(cartPage);
            oracle.iam.ui.catalog.view.backing.CartReqBean cart = new oracle.iam.ui.catalog.view.backing.CartReqBean();
            cart.setStateBean(new oracle.iam.ui.catalog.view.backing.CartStateBean());
            cart.getStateBean().getCartItemDetailFormTaskflowId();
            ADFContext.getCurrent().getPageFlowScope().putAll(cart.getStateBean().getCartItemDetailFormTaskFlowParams());
            // The form's details load from a copy of its parameters; the form row then gets the
            // new user's names, login, act_key "1" and password.
            catalog.loadCartItemDetails(new java.util.HashMap<String, Object>(cart.getStateBean().getCartItemDetailFormTaskFlowParams()));
            Row form = catalog.findViewObject("userVO").first();
            form.setAttribute("FirstName__c", "Made");
            form.setAttribute("LastName__c", "Here");
            form.setAttribute("UserLogin__c", made[i]);
            form.setAttribute("act_key__c", "1");
            form.setAttribute("usr_password__c", "Made-Pass-83");

            // submitRequest answers "createUser" and the shell's tab becomes "user_detail" plus
            // the new user's key, so key 5012 gives "user_detail5012"; a taken login answers
            // "error".
            cart.submitActionListener(null);
            String outcome = cart.submitRequest();
            java.util.List<Object[]> events = cartPage.getEventDispatcher().getDeliveredEvents();
            // The first delivered event, or "no event", is printed for the log alongside the
            // outcome and errors.
            System.out.println("create " + made[i] + ": " + outcome + ", tab " + Shell.getCurrentInstance().getCurrentTaskFlow().getId()
                    + ", " + (events.isEmpty() ? "no event" : events.get(0)[1]) + ", errors " + cartPage.getExceptionsList());
            if (i == 2)
            {
                assertEquals("error", outcome);
                // The first exception carries the user API's own text naming the taken login.
                assertTrue(cartPage.getExceptionsList().get(0).toString().contains("User with login '" + login + "'"));
            } else
            {
                assertEquals("createUser", outcome);
                assertEquals("user_detail" + XLTestDB.query("select usr_key from usr where usr_login = ?", made[i]),
                        Shell.getCurrentInstance().getCurrentTaskFlow().getId());
                assertEquals("raiseTaskFlowFeedbackEvent", ((oracle.jbo.uicli.binding.JUEventBinding) events.get(0)[0]).getName());
                assertEquals("The user was created.", events.get(0)[1]);
            }
        }
        // Only the two created logins are removed; the third attempt made no user.
        XLTestDB.update("delete from usr where usr_login in (?, ?)", login, login + "2");
    }

    /**
     * Modify with two users selected opens the one bulk form: the organization set there moves both users (three times),
     * the email typed there is not sent (one email is no value for many users).
     */
    @Test
    public void theBulkModifyFormMovesTheSelectedUsersToTheOrganizationSet() throws Exception
    {
        // Both logins are freed first; other is deleted in finally, key in end().
        XLTestDB.update("delete from usr where usr_login in (?, ?)", LOGIN, LOGIN + "2");
        key = WebUsers.makeUsers(LOGIN);
        long other = WebUsers.makeUsers(LOGIN + "2");
        try
        {
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
            ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            RichTable table = new RichTable();
            ManageUsersBean bean = new ManageUsersBean();
            bean.setSearchTable(table);
            // STARTSWITH on LOGIN matches LOGIN and LOGIN + "2", hence two rows.
            users.getUserVO1().setViewCriteria(new FilterCriteriaItem("userLogin", LOGIN, "STARTSWITH"));
            bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
            assertEquals(2, users.getUserVO1().getRowCount());
            table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("UserVO1Iterator")).getCollectionModel());
            RowKeySetImpl selected = new RowKeySetImpl();
            // Both rows of the range are selected, so Modify opens one bulk form for two users.
            for (Row row : users.getUserVO1().getAllRowsInRange())
                selected.add(Collections.singletonList(row.getKey()));
            table.setSelectedRowKeys(selected);

            // The organization keys alternate 2, 1, 2 so that every submit actually changes both
            // users.
            for (String to : new String[] { "2", "1", "2" }) // moved each time
            {
                BindingContext.getCurrent().setCurrentBindingsEntry(page);
                bean.launchEditUsers(null);
                java.util.Map params = Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap();
                oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                        ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
                catalog.initialize((String) params.get("requestId"));
                catalog.addUserAsTarget((String) params.get("userIds"));
                ADFContext.getCurrent().getPageFlowScope().putAll(params);
                BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer("oracle.iam.ui.catalog.CartPageDef", catalog));
                oracle.iam.ui.catalog.view.backing.CartReqBean cart = new oracle.iam.ui.catalog.view.backing.CartReqBean();
                cart.setStateBean(new oracle.iam.ui.catalog.view.backing.CartStateBean());
                HostFacesContext.getCurrentInstance().getExternalContext().getRequestMap().put("backingBeanScope",
                        new java.util.HashMap<String, Object>(Collections.singletonMap("cartReqBean", cart)));
                cart.getStateBean().getCartItemDetailFormTaskflowId();
                ADFContext.getCurrent().getPageFlowScope().putAll(cart.getStateBean().getCartItemDetailFormTaskFlowParams());
                Row form = catalog.findViewObject("userVO").first();
                form.setAttribute("act_key__c", to);
                // An email and a start date are typed as well; the email must be dropped for many
                // users while the start date is applied.
                form.setAttribute("Email__c", "bulk@localhost");
                form.setAttribute("usr_start_date__c", new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-03-01"));

                cart.submitActionListener(null);
                assertEquals("end", cart.submitRequest());
                // Joins organization key, email or "-" when none, and start date, so organization
                // 2 with no email reads "2 - " followed by the date; both users must read the
                // same.
                String sql = "select act_key || ' ' || coalesce(usr_email, '-') || ' ' || to_char(usr_start_date, 'YYYY-MM-DD') from usr where usr_key = ?";
                System.out.println("bulk modify to " + to + ": " + XLTestDB.query(sql, key) + ", " + XLTestDB.query(sql, other));
                assertEquals(to + " - 2026-03-01", XLTestDB.query(sql, key));
                assertEquals(to + " - 2026-03-01", XLTestDB.query(sql, other));
            }
        } finally
        {
            XLTestDB.update("delete from usr where usr_key = ?", Long.valueOf(other));
        }
    }

    /** The users' search page: "starts with" a user's last name and login finds the user. */
    @Test
    public void theSearchPageFindsByLastNameAndLoginStartingWith() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        // The last name becomes "Starts", the clock digits and "Name", so a STARTSWITH on "Starts"
        // plus the digits matches only this user.
        String last = "Starts" + System.currentTimeMillis() % 100000;
        XLTestDB.update("update usr set usr_last_name = ? where usr_key = ?", last + "Name", Long.valueOf(key));
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users));
        ManageUsersBean bean = new ManageUsersBean();
        bean.setSearchTable(new RichTable());
        users.getUserVO1().setViewCriteria(new FilterCriteriaItem("lastName", last, "STARTSWITH"));
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(bean.getSearchTable()));
        assertEquals(1, users.getUserVO1().getRowCount());
        // A login prefix also finds the user; only the first row is checked, since other logins
        // may share the prefix.
        users.getUserVO1().setViewCriteria(new FilterCriteriaItem("userLogin", "MANAGEUSERS.PLA", "STARTSWITH"));
        bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(bean.getSearchTable()));
        assertEquals(LOGIN, users.getUserVO1().first().getAttribute("userLogin"));
    }

    /** "=" with a "*" (the field's "Lit_9%*") takes the value's "_" and "%" as themselves: LitX9Y users are not listed. */
    @Test
    public void theSearchPageTakesUnderscoreAndPercentBeforeAStarAsThemselves() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        // The value holds "_" and "%", which as SQL LIKE wildcards would also match any one
        // character and any run of characters.
        String last = "Lit_9%" + System.currentTimeMillis() % 100000;
        XLTestDB.update("update usr set usr_last_name = ? where usr_key = ?", last + "Name", Long.valueOf(key));
        // A second user whose last name has "X" for "_" and "Y" for "%": "Lit_9%12345Name" becomes
        // "LitX9Y12345Name", matched only if the wildcards were applied.
        XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                + " values (usr_seq.nextval, ?, 'Wild', ?, 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                + " sysdate, 1, sysdate, 1)", LOGIN + ".WILD", last.replace('_', 'X').replace("%", "Y") + "Name");
        try
        {
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
            ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
            BindingContext.getCurrent().setCurrentBindingsEntry(
                    DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users));
            ManageUsersBean bean = new ManageUsersBean();
            bean.setSearchTable(new RichTable());
            // No operator and a trailing "*"; only LOGIN's row must come back.
            users.getUserVO1().setViewCriteria(new FilterCriteriaItem("lastName", last + "*"));
            bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(bean.getSearchTable()));
            assertEquals(1, users.getUserVO1().getRowCount());
            assertEquals(LOGIN, users.getUserVO1().first().getAttribute("userLogin"));
        } finally
        {
            // The extra user is removed even when an assertion fails.
            XLTestDB.update("delete from usr where usr_login = ?", LOGIN + ".WILD");
        }
    }

    /**
     * The user details page: Lock and Unlock open the lock task flow for the user's login and display
     * name (the unlock's flow unlocks the user and returns: the page's lock links redrawn, the unlock
     * reported), Reset Password opens the reset flow for the login.
     */
    @Test
    public void theDetailsPageLaunchesUnlockAndResetPasswordOfTheUserShown() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
        // Locked first, so the page's Unlock has a lock to undo.
        users.usersLockAccount(new ArrayList<String>(Collections.singletonList(LOGIN)));
        users.getUserDetails(String.valueOf(key));
        // The display name the details page shows; both dialogs must receive it.
        Object shown = users.getUserVO1().getCurrentRow().getAttribute("displayName");
        DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.UserDetailsPageDef", users);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // The details page's flow keeps the user's login in page-flow scope, where the bean's lock
        // actions take it from.
        ADFContext.getCurrent().getPageFlowScope().put("userLogin", LOGIN);
        ManageUsersBean bean = new ManageUsersBean();

        bean.lockAccountFromUserDetails(null); // each a dialog over the page
        assertEquals(shown, oracle.iam.ui.authenticated.MyAccessTest.launched(page).getParamMap().get("usersDisplayName"));
        bean.unLockAccountFromUserDetails(null);
        java.util.Map unlock = oracle.iam.ui.authenticated.MyAccessTest.launched(page).getParamMap();
        System.out.println("unlock opened with " + unlock);
        assertEquals(LOGIN, unlock.get("userIds"));
        assertEquals(shown, unlock.get("usersDisplayName"));
        // Non-null, so the equalities above compared a real name.
        assertTrue(shown != null);
        // the unlock dialog (as on the users' search page) unlocks the user and returns: the page's lock and unlock
        // links are redrawn and the unlock reported
        bean.setUserDetailLockLink(new oracle.adf.view.rich.component.rich.nav.RichCommandImageLink());
        bean.setUserDetailUnLockLink(new oracle.adf.view.rich.component.rich.nav.RichCommandImageLink());
        ADFContext.getCurrent().getPageFlowScope().put("ManageUsersBean", bean); // the page's task flow's bean
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.UsersLockAccountPageDef", users));
        java.util.Map<String, Object> flow = ADFContext.getCurrent().getPageFlowScope(); // the dialog's: its parameters
        // UNLOCK this time, so the feedback reports an unlock.
        flow.put("lockunlockString", "UNLOCK");
        users.usersUnLockAccount(bean.convertCSVToList((String) flow.get("userIds")));
        assertEquals("return", bean.lockUnLockAction());
        // Back on the details page's bindings, whose event dispatcher received the feedback.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        assertEquals("0", locked(key));
        assertTrue(oracle.adf.view.rich.context.AdfFacesContext.getCurrentInstance().getPartialTargets()
                .contains(bean.getUserDetailUnLockLink()));
        java.util.List<Object[]> events = page.getEventDispatcher().getDeliveredEvents();
        System.out.println("message: " + events.get(events.size() - 1)[1]);
        assertEquals("raiseTaskFlowFeedbackEvent", ((oracle.jbo.uicli.binding.JUEventBinding) events.get(events.size() - 1)[0]).getName());
        assertEquals("The selected user accounts were unlocked.", events.get(events.size() - 1)[1]);
        // Reset Password opens the reset flow's dialog with the login as userLogin.
        bean.callResetPassword(null);
        TaskFlow reset = oracle.iam.ui.authenticated.MyAccessTest.launched(page);
        assertEquals("/WEB-INF/oracle/iam/ui/resetpassword/tfs/reset-password-tf.xml#reset-password-tf", reset.getTaskFlowId());
        assertEquals(LOGIN, reset.getParamMap().get("userLogin"));
    }

    /**
     * The catalog task flow the bean opened, run as its page runs it (the cart page's submit): the
     * administrator's request (of its request model) is carried out at once and the flow ends; gives the
     * user's status afterwards.
     */
    private String submitted(java.util.Map params) throws Exception
    {
        oracle.iam.ui.catalog.model.am.CatalogAMImpl catalog = (oracle.iam.ui.catalog.model.am.CatalogAMImpl)
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.catalog.model.am.CatalogAM");
        // The catalog module starts from the flow's requestId and targets its userIds, as the
        // flow's start does.
        catalog.initialize((String) params.get("requestId"));
        catalog.addUserAsTarget((String) params.get("userIds"));
        // Another test class's helper runs the cart page's submit; the returned bean's
        // submitRequest gives the outcome.
        String outcome = oracle.iam.ui.catalog.CatalogSearchTest.submitOnCartPage(catalog, params).submitRequest();
        // The status of the user in key, read from the table after the request ran.
        String status = XLTestDB.query("select usr_status from usr where usr_key = ?", key);
        System.out.println(params.get("requestType") + ": the cart page's outcome " + outcome + ", the user " + status);
        assertEquals("end", outcome);
        return status;
    }

    /** The reset-password page with its fields filled in; its submit button pressed. */
    private static ResetPasswordUIBean submit(String password, String confirmation)
    {
        ResetPasswordAMImpl reset = (ResetPasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.manageusers.resetpassword.am.ResetPasswordAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(
                DCBindingContainer.createBindingContainer("oracle.iam.ui.resetpassword.ResetPasswordPageDef", reset));
        // The page-flow values the reset page reads: the login, no email, manual entry.
        ADFContext.getCurrent().getPageFlowScope().put("userLogin", LOGIN);
        ADFContext.getCurrent().getPageFlowScope().put("isEmailChecked", Boolean.FALSE);
        ADFContext.getCurrent().getPageFlowScope().put("isManual", Boolean.TRUE);
        ResetPasswordUIBean bean = new ResetPasswordUIBean();
        // The radios and checkbox carry those choices as the page's components; the two text
        // fields hold the password and its confirmation.
        RichSelectBooleanRadio manual = new RichSelectBooleanRadio();
        manual.setValue(Boolean.TRUE);
        RichSelectBooleanRadio auto = new RichSelectBooleanRadio();
        auto.setValue(Boolean.FALSE);
        RichSelectBooleanCheckbox email = new RichSelectBooleanCheckbox();
        email.setValue(Boolean.FALSE);
        RichInputText typed = new RichInputText();
        typed.setValue(password);
        RichInputText again = new RichInputText();
        again.setValue(confirmation);
        bean.setIsManualSelected(manual);
        bean.setIsAutoSelected(auto);
        bean.setIsEmailChecked(email);
        bean.setNewPassword(typed);
        bean.setCnfNewPassword(again);
        // The validator compares both fields: a difference throws ValidatorException before
        // anything is reset, equal values reset the password.
        bean.submitValidator(null);
        return bean;
    }

    @Test
    public void theResetPasswordPageSetsThePasswordTypedTwice() throws Exception
    {
        XLTestDB.update("delete from usr where usr_login = ?", LOGIN);
        key = WebUsers.makeUsers(LOGIN);
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        // The stored password column, kept to prove a refused submit leaves it untouched.
        String stored = XLTestDB.query("select usr_password from usr where usr_key = ?", Long.valueOf(key));
        try
        {
            submit("Page-Reset-9", "Page-Reset-8");
            fail("a confirmation that differs was taken");
        } catch (ValidatorException e)
        {
            System.out.println("refused: " + e.getFacesMessage().getSummary());
        }
        assertEquals(stored, XLTestDB.query("select usr_password from usr where usr_key = ?", Long.valueOf(key)));
        submit("Page-Reset-9", "Page-Reset-9");
        // submit made its own binding container current; exactly one event, the feedback, reached
        // it.
        DCBindingContainer page = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        assertEquals(1, page.getEventDispatcher().getDeliveredEvents().size());
        // Released before the new password signs the user in.
        HostFacesContext.getCurrentInstance().release();
        HostWeb.signIn(LOGIN, "Page-Reset-9");
    }

    /**
     * The users' search page over 40 new users of one last name (their logins falling as their keys rise), its table
     * sorted by login when sorted: the logins the table lists.
     */
    private static List<String> searchForFortyUsers(String last, boolean sorted) throws Exception
    {
        try
        {
            // Logins end in 99 - i while keys come from usr_seq in order, so i = 0 gives ".99" at
            // the lowest key and i = 39 gives ".60" at the highest.
            for (int i = 0; i < 40; i++)
                XLTestDB.update("insert into usr (usr_key, usr_login, usr_first_name, usr_last_name, usr_status, usr_disabled,"
                        + " usr_locked, act_key, usr_rowver, usr_data_level, usr_create, usr_createby, usr_update, usr_updateby)"
                        + " values (usr_seq.nextval, ?, 'Paged', ?, 'Active', '0', '0', 1, hextoraw('0000000000000000'), 0,"
                        + " sysdate, 1, sysdate, 1)", last + "." + (99 - i), last);
            XLTestAPI.factory().close();
            HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
            HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/users",
                    Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                    HostWeb.response(new HostWeb.ResponseRecord()), "/searchUsers.jspx", Collections.<String, String>emptyMap());
            ManageUsersAMImpl users = (ManageUsersAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.manageusers.model.am.ManageUsersAM");
            DCBindingContainer page = DCBindingContainer.createBindingContainer("oracle.iam.ui.manageusers.pageDefs.SearchUsersPageDef", users);
            BindingContext.getCurrent().setCurrentBindingsEntry(page);
            RichTable table = new RichTable();
            ManageUsersBean bean = new ManageUsersBean();
            bean.setSearchTable(table);
            // Sorting by login is set before the search runs, so the query itself returns that
            // order.
            if (sorted)
                users.getUserVO1().setSortBy("userLogin");
            // An exact criterion on the shared last name, which only these 40 users have.
            users.getUserVO1().setViewCriteria(new FilterCriteriaItem("lastName", last));
            bean.searchQueryListener(new oracle.adf.view.rich.event.QueryEvent(table));
            // Reads every row through the collection model, past the range of 25 and the 3 rows
            // after it.
            FacesCtrlHierBinding.FacesModel listed = new FacesCtrlHierBinding(page.findIteratorBinding("UserVO1Iterator")).getCollectionModel();
            List<String> logins = new ArrayList<String>();
            for (int i = 0; i < listed.getRowCount(); i++)
                logins.add((String) ((oracle.jbo.uicli.binding.JUCtrlHierNodeBinding) listed.getRowData(i)).getRow().getAttribute("userLogin"));
            System.out.println("listed " + logins.size() + ": " + logins);
            return logins;
        } finally
        {
            // All 40 users are removed by their shared last name, on success or failure.
            XLTestDB.update("delete from usr where usr_last_name = ?", last);
        }
    }

    /** A search that 40 users match (more than a range of 25 and the 3 rows past it) lists all 40. */
    @Test
    public void theSearchListsEveryMatch() throws Exception
    {
        // A unique last name per run; only the count matters, since this search is unsorted.
        assertEquals(40, searchForFortyUsers("PAGEDLAST" + System.currentTimeMillis() % 100000, false).size());
    }

    /** The user list sorted by a column (the login) is in that order across the range boundary. */
    @Test
    public void theSearchListsItsMatchesInTheOrderSorted() throws Exception
    {
        String last = "SORTEDLAST" + System.currentTimeMillis() % 100000;
        List<String> logins = searchForFortyUsers(last, true);
        // Sorted ascending by login, entry i ends in 60 + i: i = 0 gives ".60" and i = 39 gives
        // ".99", the reverse of the key order.
        for (int i = 0; i < 40; i++)
            assertEquals(last + "." + (60 + i), logins.get(i));
    }
}

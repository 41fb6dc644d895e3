/*
 * Drives the password policies screen against a running server and its database by signing in as
 * the administrator, starting a faces context on the policies page, and calling the page bean as
 * its buttons would. Each step builds a fresh root application module and makes a details page
 * definition over it current. The page helper copies the page's feedback events into a list, and
 * results are checked through the bean's outcome, that list and direct queries on the pwr table.
 * The after-method releases the context, signs out and removes the rows kept under the test's
 * policy name.
 */
package oracle.iam.ui.passwordpolicies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.iam.ui.passwordpolicies.bean.PasswordPoliciesBean;
import oracle.iam.ui.passwordpolicies.model.am.PasswordPoliciesAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.apache.myfaces.trinidad.model.RowKeySetImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The password policies screen as its pages run it: the create page's Save commits a new policy and goes on
 * in edit, the edit page finds it by name (setupEditScreen) and its Save commits a change, a second policy
 * of the same name is refused, and the bean deletes it when the
 * confirmation dialog is answered OK, reporting the deletion; a policy a resource object's rule
 * still uses is not deleted and no deletion is reported.
 */
public class PasswordPoliciesTest
{
    /**
     * The timestamp suffix gives each test instance its own policy name; one test reuses it to
     * create, edit, duplicate and delete, and the cleanup keys on it.
     */
    private final String name = "PWPOLICIES." + System.currentTimeMillis();

    @After
    public void end() throws Exception
    {
        // Guarded because a test can fail before any faces context is started.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        // The rpw rows go first because they are found through a subquery on pwr; once the pwr row
        // is deleted, that subquery matches nothing and the links would stay.
        XLTestDB.update("delete from rpw where pwr_key in (select pwr_key from pwr where pwr_name = ?)", name);
        XLTestDB.update("delete from pwr where pwr_name = ?", name);
    }

    /**
     * A new root module per step gives each step its own transaction and row sets, like a fresh
     * request.
     */
    private static PasswordPoliciesAMImpl module()
    {
        return (PasswordPoliciesAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.passwordpolicies.model.am.PasswordPoliciesAM");
    }

    @Test
    public void policiesAreMadeChangedAndDeletedUnlessInUse() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/passwordPolicies",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/passwordPolicies.jspx",
                Collections.<String, String>emptyMap());
        // One map serves the whole test, so flow has to be put back to create before the
        // duplicate-name attempt, since the first save leaves the screen in edit.
        Map<String, Object> pageFlow = AdfFacesContext.getCurrentInstance().getPageFlowScope();

        pageFlow.put("flow", "create");
        PasswordPoliciesAMImpl create = module();
        List<Object> feedback = new ArrayList<Object>();
        // The page is made current before the save, and the bean is given neither the module nor
        // the page.
        DCBindingContainer page = page(create, feedback);
        Row row = create.getPasswordPoliciesVO1().createRow();
        row.setAttribute("pwr_name", name);
        row.setAttribute("policyDescription", "six or more");
        row.setAttribute("complexPolicy", Boolean.FALSE);
        // The length is set as text, and the direct query below reads the stored column back as
        // the same text "6".
        row.setAttribute("minLength", "6");
        create.getPasswordPoliciesVO1().insertRow(row);
        PasswordPoliciesBean save = new PasswordPoliciesBean();
        // The action event is null; the navigation outcome is read afterwards from submitAction,
        // which is "submitEditScreen" on success and "error" when refused.
        save.doCommit(null);
        System.out.println("created: " + save.submitAction() + ", feedback " + feedback + ", errors " + page.getExceptionsList());
        assertEquals("submitEditScreen", save.submitAction());
        assertEquals(Collections.singletonList("The password policy was created."), feedback);
        assertEquals("edit", oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow().getParamMap().get("flow"));
        assertEquals("6", XLTestDB.query("select pwr_min_length from pwr where pwr_name = ?", name));

        PasswordPoliciesAMImpl edit = module();
        feedback = new ArrayList<Object>();
        page(edit, feedback);
        // Loads the policy by name; first() then makes the found row current so the changes below
        // land on it.
        edit.setupEditScreen(name);
        Row found = edit.getPasswordPoliciesVO1().first();
        found.setAttribute("requiredChars", "#");
        found.setAttribute("disallowedSubstrings", "abc,xyz");
        save = new PasswordPoliciesBean();
        save.doCommit(null);
        assertEquals("submitEditScreen", save.submitAction());
        assertEquals(Collections.singletonList("The password policy was changed."), feedback);
        // A separate module reads back from the database, so the checks prove the edit was
        // committed and was not just held in the edit module's rows.
        PasswordPoliciesAMImpl reopened = module();
        reopened.setupEditScreen(name);
        Row shown = reopened.getPasswordPoliciesVO1().first();
        System.out.println("reopened: " + shown.getAttribute("requiredChars") + " " + shown.getAttribute("disallowedSubstrings"));
        assertEquals("#", shown.getAttribute("requiredChars"));
        assertEquals("abc,xyz", shown.getAttribute("disallowedSubstrings"));

        pageFlow.put("flow", "create");
        PasswordPoliciesAMImpl taken = module();
        // The feedback list is replaced inline, so the new listener writes into the list checked
        // below; an empty list shows the refusal raised no feedback.
        page = page(taken, feedback = new ArrayList<Object>());
        row = taken.getPasswordPoliciesVO1().createRow();
        row.setAttribute("pwr_name", name);
        row.setAttribute("complexPolicy", Boolean.FALSE);
        taken.getPasswordPoliciesVO1().insertRow(row);
        save = new PasswordPoliciesBean();
        save.doCommit(null);
        System.out.println("taken: " + save.submitAction() + ", errors " + page.getExceptionsList());
        assertEquals("error", save.submitAction());
        assertTrue(feedback.isEmpty());
        // The refusal is reported as the first entry in the page's exception list, with the policy
        // name in its message.
        assertTrue(page.getExceptionsList().get(0).toString().contains("A password policy named " + name + " exists"));

        String key = XLTestDB.query("select pwr_key from pwr where pwr_name = ?", name);
        // Links the policy to the Xellerate User resource object under rule key 1 at priority 99,
        // so the policy is in use. The key is converted to Long because the query helper returns
        // text.
        XLTestDB.update("insert into rpw (obj_key, pwr_key, rul_key, rpw_priority, rpw_data_level, rpw_rowver) values"
                + " ((select obj_key from obj where obj_name = 'Xellerate User'), ?, 1, 99, 0, hextoraw('0000000000000000'))",
                Long.valueOf(key));
        feedback = confirmDelete(name);
        System.out.println("in use: feedback " + feedback + ", policy " + XLTestDB.query("select count(*) from pwr where pwr_name = ?", name));
        assertTrue(feedback.isEmpty());
        // The row count is still 1 and the list is empty, so the refused delete left the policy in
        // place and reported nothing.
        assertEquals("1", XLTestDB.query("select count(*) from pwr where pwr_name = ?", name));

        // Removing the link makes the same confirmation succeed on the second try.
        XLTestDB.update("delete from rpw where pwr_key = ?", Long.valueOf(key));
        feedback = confirmDelete(name);
        System.out.println("deleted: feedback " + feedback);
        assertEquals(Collections.singletonList("The password policy was deleted."), feedback);
        assertEquals("0", XLTestDB.query("select count(*) from pwr where pwr_name = ?", name));
    }

    /**
     * Edit of the policy selected in the table (PasswordPoliciesBean.executeEditPasswordPolicyTF over the shipped page
     * definition) opens the policy's edit tab with its name.
     */
    @Test
    public void editOpensThePolicyInItsTab() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/passwordPolicies",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/passwordPolicies.jspx",
                Collections.<String, String>emptyMap());
        PasswordPoliciesAMImpl am = module();
        Row row = am.getPasswordPoliciesVO1().createRow();
        row.setAttribute("pwr_name", name);
        row.setAttribute("complexPolicy", Boolean.FALSE);
        am.getPasswordPoliciesVO1().insertRow(row);
        // Commits through the module's own transaction, without the bean, so no feedback listener
        // is attached here.
        am.getDBTransaction().commit();

        am = module();
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.passwordpolicies.pageDefs.passwordPolicyDetailsPageDef", am);
        // Made current so the bean's edit action runs against this page.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        am.setupEditScreen(name);
        RichTable table = new RichTable();
        // The table shows the collection model of a hierarchy binding over the page's policies
        // iterator.
        table.setValue(new FacesCtrlHierBinding(page.findIteratorBinding("PasswordPoliciesVO1Iterator")).getCollectionModel());
        RowKeySetImpl selected = new RowKeySetImpl();
        // Each entry in a row key set is a list of keys; this one holds only the found policy's
        // key, so only that policy is selected.
        selected.add(Collections.singletonList(am.getPasswordPoliciesVO1().first().getKey()));
        table.setSelectedRowKeys(selected);
        PasswordPoliciesBean bean = new PasswordPoliciesBean();
        // The bean reads the selection from this table.
        bean.setSearchTable(table);
        bean.executeEditPasswordPolicyTF(null);
        oracle.idm.shell.model.TaskFlow tab = oracle.idm.shell.context.Shell.getCurrentInstance().getCurrentTaskFlow();
        System.out.println("edit: tab " + (tab == null ? null : tab.getId() + " " + tab.getName() + " " + tab.getParamMap()));
        assertEquals("passwordPolicy", tab.getId());
        assertEquals(name, tab.getName());
        assertEquals(name, tab.getParamMap().get("pwr_name"));
        assertEquals("edit", tab.getParamMap().get("flow"));
    }

    /** The details page over the module, current in the binding context; the feedback it raises goes to the list. */
    private static DCBindingContainer page(PasswordPoliciesAMImpl am, final List<Object> feedback)
    {
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.passwordpolicies.pageDefs.passwordPolicyDetailsPageDef", am);
        // Every event the raiseTaskFlowFeedbackEvent binding dispatches appends its payload in
        // order, so a one-element list means exactly one feedback message was raised.
        page.getEventDispatcher().addListener(page.findCtrlBinding("raiseTaskFlowFeedbackEvent"), new EventDispatcher.Listener()
        {
            public void handleEvent(Object producer, Object payload)
            {
                feedback.add(payload);
            }
        });
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        return page;
    }

    /** The details page of the policy, whose delete dialog is answered OK; the feedback it raises. */
    private static List<Object> confirmDelete(String name)
    {
        PasswordPoliciesAMImpl am = module();
        List<Object> feedback = new ArrayList<Object>();
        page(am, feedback);
        am.setupEditScreen(name);
        // Positions the current row on the policy that the confirmed delete works on.
        am.getPasswordPoliciesVO1().first();
        PasswordPoliciesBean bean = new PasswordPoliciesBean();
        // The table has no rows, so the policy is identified only through the module's current row
        // set above.
        bean.setSearchTable(new RichTable());
        // An OK outcome stands for the user confirming the delete dialog.
        bean.handleDialogAction(new DialogEvent(new RichPopup(), DialogEvent.Outcome.ok));
        return feedback;
    }
}

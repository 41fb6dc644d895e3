/*
 * Drives the home page's change-password bean and application module directly, with no browser:
 * each test signs in, starts a faces context for the home page, creates the module and makes the
 * page definition's binding container current, so the bean finds its bindings. Bean calls get the
 * form through components and page-flow values, which form() fills alike. The first test walks the
 * refusals, the Cancel action and a successful change. The second builds an account of the user in
 * the database under its own password policy and checks that the popup lists that policy's rule.
 */
package oracle.iam.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.Map;

import javax.faces.validator.ValidatorException;
import javax.security.auth.login.LoginException;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.homepage.changepassword.bean.ChangePasswordUIBean;
import oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.server.ApplicationModuleImpl;

import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.binding.AttributeBinding;
import org.junit.After;
import org.junit.Test;

/**
 * The home page's change password: the page's bean checks the form and runs the module's method
 * through the "changePassword" binding; the new password logs in and the old one is refused. A
 * mismatched confirmation is refused by the bean before the binding runs, a wrong current password by
 * the server.
 */
public class ChangePasswordTest
{
    private static final String NEW_PASSWORD = "Changed-Pwd-8";

    /**
     * The faces context is released before signing out, so each test starts its own context.
     */
    @After
    public void end()
    {
        HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

    /**
     * An input component holding the typed value, as the bean reads it.
     */
    private static RichInputText field(String value)
    {
        RichInputText field = new RichInputText();
        field.setValue(value);
        return field;
    }

    /** The bean of the page with the form as the user filled it in (the page-flow scope holds the same values). */
    private static ChangePasswordUIBean form(String oldPassword, String newPassword, String confirmation)
    {
        ChangePasswordUIBean bean = new ChangePasswordUIBean();
        RichSelectOneChoice account = new RichSelectOneChoice();
        account.setValue("0");
        bean.setRichAccountPassword(account);
        bean.setRichOldPassword(field(oldPassword));
        bean.setRichNewPassword(field(newPassword));
        bean.setRichCnfNewPassword(field(confirmation));
        Map<String, Object> pageFlow = AdfFacesContext.getCurrentInstance().getPageFlowScope();
        pageFlow.put("accountId", "0");
        pageFlow.put("oldPassword", oldPassword);
        pageFlow.put("newPassword", newPassword);
        pageFlow.put("confirmNewPassword", confirmation);
        return bean;
    }

    @Test
    public void theNewPasswordLogsInAndTheOldIsRefused() throws Exception
    {
        // A new user with the plain test password per run, so the password change does not affect
        // other tests' users.
        String login = "SELFPWD." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // A request for the home page with a new session and no parameters, rendering /home.jspx,
        // gives the bean the faces and page-flow context it reads from.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        ChangePasswordAMImpl am = (ChangePasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.changepassword.pageDefs.ChangePasswordPageDef", am);
        // With this container current the bean's "changePassword" binding and the attribute
        // bindings read and changed below resolve against the module created above.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);

        try
        {
            // The confirmation differs from the new password, so the bean throws
            // ValidatorException before the binding runs and the password stays the plain one.
            form(WebUsers.PLAIN_PASSWORD, NEW_PASSWORD, "Changed-Pwd-9").submitActionValidator(null);
            fail("a mismatched confirmation was taken");
        } catch (ValidatorException e)
        {
            // each message the page shows has its text
            for (java.util.Iterator<javax.faces.application.FacesMessage> shown = javax.faces.context.FacesContext
                    .getCurrentInstance().getMessages(); shown.hasNext();)
            {
                String text = shown.next().getDetail();
                System.out.println("mismatch refused: " + text);
                assertTrue(text != null && text.length() > 0);
            }
        }
        try
        {
            // Called on the module directly: the server refuses the wrong current password and the
            // message must contain "incorrect".
            am.changePassword("0", "Wrong-Pwd-1", NEW_PASSWORD, NEW_PASSWORD);
            fail("a wrong current password was taken");
        } catch (OIMRuntimeException e)
        {
            System.out.println("wrong current password refused: " + e.getMessage());
            assertTrue(e.getMessage(), e.getMessage() != null && e.getMessage().contains("incorrect"));
        }

        // the page's Cancel clears the form's fields (its attribute bindings) and disables its buttons
        ((AttributeBinding) page.get("newPassword")).setInputValue("Typed-Pwd-3");
        ((AttributeBinding) page.get("accountId")).setInputValue("5");
        ChangePasswordUIBean cancelled = form(WebUsers.PLAIN_PASSWORD, "Typed-Pwd-3", "");
        // Cancel works on all four buttons, so each is set; only the save button's disabled state
        // is checked.
        RichCommandButton save = new RichCommandButton();
        cancelled.setSaveButton1(save);
        cancelled.setCancelButton1(new RichCommandButton());
        cancelled.setApplyButton1(new RichCommandButton());
        cancelled.setCancelButton2(new RichCommandButton());
        cancelled.performCancel(null);
        assertEquals("", ((AttributeBinding) page.get("newPassword")).getInputValue());
        assertEquals("0", ((AttributeBinding) page.get("accountId")).getInputValue());
        assertTrue(save.isDisabled());

        // Matching passwords pass validation, and the page-flow value returnBool set to TRUE marks
        // the change as done.
        form(WebUsers.PLAIN_PASSWORD, NEW_PASSWORD, NEW_PASSWORD).submitActionValidator(null);
        assertEquals(Boolean.TRUE, AdfFacesContext.getCurrentInstance().getPageFlowScope().get("returnBool"));
        // Signing in with the new password must succeed, and the old one must now fail with the
        // message INVALID_USER_PASSWORD.
        HostWeb.signIn(login, NEW_PASSWORD);
        try
        {
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            fail("the old password logged in");
        } catch (LoginException e)
        {
            System.out.println("old password refused: " + e.getMessage());
            assertEquals("INVALID_USER_PASSWORD", e.getMessage());
        }
    }
    /**
     * The password popup of an account chosen in the page's account list lists the policy of the account's
     * application instance (its resource's policy), not the user's own.
     */
    @Test
    public void theAccountsPasswordPopupListsItsInstancesPolicy() throws Exception
    {
        String login = "ACCTPWD." + System.currentTimeMillis() % 100000;
        long me = WebUsers.makeUsers(login);
        // k[i] holds the next key from the sequence in seqs[i], so each key lines up with its
        // table by index, and the delete loop can use the table name and its _key column.
        long[] k = new long[7];
        String[] seqs = {"obj", "ost", "pkg", "sdk", "tos", "app_instance", "oiu"};
        for (int i = 0; i < k.length; i++)
            k[i] = Long.parseLong(XLTestDB.query("select " + seqs[i] + "_seq.nextval from dual"));
        String zero = "hextoraw('0000000000000000')";
        // The rows chain together: obj is the resource, ost a Provisioned status, pkg and tos tie
        // the resource to form sdk (which has a PasswordField), app_instance points at obj, and
        // oiu gives the user an account on that instance.
        XLTestDB.update("insert into obj (obj_key, obj_name) values (?, ?)", k[0], login + " Resource");
        XLTestDB.update("insert into ost (ost_key, ost_status, obj_key) values (?, 'Provisioned', ?)", k[1], k[0]);
        XLTestDB.update("insert into pkg (pkg_key, pkg_name, obj_key, pkg_rowver) values (?, ?, ?, " + zero + ")", k[2], login, k[0]);
        XLTestDB.update("insert into sdk (sdk_key, sdk_name, sdk_rowver) values (?, ?, " + zero + ")", k[3], "UD_" + k[3]);
        XLTestDB.update("insert into sdc (sdc_key, sdk_key, sdc_name, sdc_field_type, sdc_rowver) values (sdc_seq.nextval, ?, ?,"
                + " 'PasswordField', " + zero + ")", k[3], "UD_" + k[3] + "_PASSWORD");
        XLTestDB.update("insert into tos (tos_key, pkg_key, sdk_key, tos_rowver) values (?, ?, ?, " + zero + ")", k[4], k[2], k[3]);
        XLTestDB.update("insert into app_instance (app_instance_key, app_instance_name, app_instance_display_name, object_key)"
                + " values (?, ?, ?, ?)", k[5], login.toLowerCase(), login, k[0]);
        XLTestDB.update("insert into oiu (oiu_key, usr_key, app_instance_key, ost_key, oiu_create) values (?, ?, ?, ?, sysdate)",
                k[6], me, k[5], k[1]);
        // A simple policy whose minimum length, 23, is the value looked for in the popup's rules.
        oracle.iam.passwordmgmt.vo.PasswordPolicyInfo policy = new oracle.iam.passwordmgmt.vo.PasswordPolicyInfo();
        policy.setName(login);
        policy.setComplexPolicy(Boolean.FALSE);
        policy.setMinLength(Integer.valueOf(23));
        XLTestAPI.factory().close();
        String policyKey = oracle.iam.platform.Platform.getService(oracle.iam.passwordmgmt.api.PasswordMgmtService.class)
                .create(policy).getId();
        // rpw attaches the new policy to the resource, the same obj the account's instance points
        // at.
        XLTestDB.update("insert into rpw (obj_key, pwr_key, rul_key, rpw_priority, rpw_data_level, rpw_rowver) values (?, ?, 1, 1, 0, "
                + zero + ")", k[0], Long.valueOf(policyKey));
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        ChangePasswordAMImpl am = (ChangePasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAM");
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.changepassword.pageDefs.ChangePasswordPageDef", am));
        // The account lookup is run and its current row set by the oiu key passed as a string,
        // just as choosing the account in the page's list would set it.
        am.getLookupAccountVO1().executeQuery();
        // the account chosen in the page's account list
        am.getLookupAccountVO1().setCurrentRow(am.getLookupAccountVO1().findByKey(new oracle.jbo.Key(new Object[] {
                String.valueOf(k[6])}), 1)[0]);
        // popupPreFetch fills the policy lookup from the current account; reading it with first()
        // and then next() while hasNext() collects each row's "rule".
        new ChangePasswordUIBean().popupPreFetch(null);
        java.util.List<Object> rules = new java.util.ArrayList<Object>();
        for (oracle.jbo.Row row = am.getLookupPasswordPolicyVO1().first(); row != null;
                row = am.getLookupPasswordPolicyVO1().hasNext() ? am.getLookupPasswordPolicyVO1().next() : null)
            rules.add(row.getAttribute("rule"));
        System.out.println("the account's policy: " + rules);
        // The rows are removed before the assertion so they go even when the rule is missing; sdc
        // goes before sdk and the loop runs backwards, so oiu and app_instance are deleted before
        // the rows they refer to.
        XLTestDB.update("delete from rpw where pwr_key = ?", Long.valueOf(policyKey));
        XLTestDB.update("delete from pwr where pwr_key = ?", Long.valueOf(policyKey));
        XLTestDB.update("delete from sdc where sdk_key = ?", k[3]);
        for (int i = k.length - 1; i >= 0; i--)
            XLTestDB.update("delete from " + seqs[i] + " where " + seqs[i] + "_key = ?", k[i]);
        // The rules must mention 23, the instance policy's minimum length, rather than the user's
        // own policy.
        assertTrue(rules.toString(), rules.toString().contains("23"));
    }
}

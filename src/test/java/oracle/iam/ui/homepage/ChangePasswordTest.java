package oracle.iam.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

    @After
    public void end()
    {
        HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
    }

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
        String login = "SELFPWD." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/home",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/home.jspx", Collections.<String, String>emptyMap());
        ChangePasswordAMImpl am = (ChangePasswordAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.homepage.changepassword.model.am.ChangePasswordAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.homepage.changepassword.pageDefs.ChangePasswordPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);

        try
        {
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
        RichCommandButton save = new RichCommandButton();
        cancelled.setSaveButton1(save);
        cancelled.setCancelButton1(new RichCommandButton());
        cancelled.setApplyButton1(new RichCommandButton());
        cancelled.setCancelButton2(new RichCommandButton());
        cancelled.performCancel(null);
        assertEquals("", ((AttributeBinding) page.get("newPassword")).getInputValue());
        assertEquals("0", ((AttributeBinding) page.get("accountId")).getInputValue());
        assertTrue(save.isDisabled());

        form(WebUsers.PLAIN_PASSWORD, NEW_PASSWORD, NEW_PASSWORD).submitActionValidator(null);
        assertEquals(Boolean.TRUE, AdfFacesContext.getCurrentInstance().getPageFlowScope().get("returnBool"));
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
}

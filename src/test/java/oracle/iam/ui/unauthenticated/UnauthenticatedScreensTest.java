/*
 * Drives the unauthenticated application modules directly, as their pages would, and checks each
 * outcome by what the module or bean returns and by querying the tables. module() makes the
 * modules; page() starts a faces context and binds a page definition to a module, which must come
 * before the bindings are read or the validator bean is called, since both use the current
 * contexts. Test data is written straight into the tables and deleted afterwards. The registration
 * tests switch to XELSYSADM to act on the approval task through ApprovalTaskTest. end() then
 * clears the sign-in and faces context before the next test.
 */
package oracle.iam.ui.unauthenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;
import javax.mail.internet.MimeMessage;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.binding.AttributeBinding;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.unauthenticated.forgotpassword.model.am.ForgotPasswordAMImpl;
import oracle.iam.ui.unauthenticated.forgotuserlogin.model.am.ForgotUserLoginAMImpl;
import oracle.iam.ui.unauthenticated.selfregistration.bean.SelfRegistrationValidatorBean;
import oracle.iam.ui.unauthenticated.selfregistration.model.am.UserSelfRegistrationAMImpl;
import oracle.iam.ui.unauthenticated.trackregistration.model.am.TrackRegistrationAMImpl;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import com.selmedor.xl.util.XLTestAPI;

import oracle.iam.ui.taskdetails.ApprovalTaskTest;

import org.junit.After;
import org.junit.Test;

/**
 * The screens before login, each run as its page runs it with no one signed in: forgotten password
 * (the challenge questions of the login entered; the right answers reset the password, a wrong
 * answer or a mismatched confirmation is refused), forgotten login (the login mailed to the address
 * entered, an unknown address refused) and self-registration (the form checked by its bean, the
 * request submitted and tracked by its id; a malformed address and an unknown id refused).
 */
public class UnauthenticatedScreensTest
{
    /**
     * Question texts in the order their answers are paired: the password test stores answers[i]
     * with QUESTIONS[i], and answer() writes answers[q] wherever a row shows QUESTIONS[q], so
     * reordering either array alone breaks the match.
     */
    private static final String[] QUESTIONS = {"What is the name of your first pet?", "What is the city of your birth?",
        "What is your favorite color?"};

    /**
     * Signs out, then releases the faces context only when one exists: the forgotten password and
     * forgotten login tests never call page(), so they leave none.
     */
    @After
    public void end()
    {
        HostWeb.signOut();
        if (FacesContext.getCurrentInstance() != null)
            FacesContext.getCurrentInstance().release();
    }

    /**
     * Prefixes the package to the short name, so "forgotpassword.model.am.ForgotPasswordAM"
     * becomes "oracle.iam.ui.unauthenticated.forgotpassword.model.am.ForgotPasswordAM". Every call
     * makes a new root module, so each attempt in answer() starts afresh.
     */
    private static ApplicationModuleImpl module(String name)
    {
        return ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.unauthenticated." + name);
    }

    private static void page(String pageDef, Object am)
    {
        // Starts a faces context for a request to the registration page, with no parameters and a
        // new session on every call.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/register",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/register.jspx", Collections.<String, String>emptyMap());
        BindingContext.getCurrent().setCurrentBindingsEntry(DCBindingContainer.createBindingContainer(pageDef, am));
    }

    /**
     * Answers the questions the row shows, the third as given, and commits with the passwords given,
     * on a page of its own (its own module).
     */
    private static void answer(String login, String third, String password, String retyped)
    {
        ForgotPasswordAMImpl am = (ForgotPasswordAMImpl) module("forgotpassword.model.am.ForgotPasswordAM");
        am.searchQuestionByUserLogin(login, null);
        // Takes the first row only, which holds all three questions as question1 to question3 and
        // their answers as answer1 to answer3.
        Row row = am.getForgotPasswordVO1().first();
        // The first two answers are always the right ones the test stored. Only the third varies,
        // so any value other than "Blue" makes a wrong answer.
        String[] answers = {"Rex", "Oslo", third};
        // The row may show the questions in any order, so each questionN is looked up in QUESTIONS
        // and answerN gets the answer at the same index. If question1 shows the colour question, q
        // is 2 and answer1 gets third. A question not in QUESTIONS leaves its answer unset.
        for (int i = 1; i <= 3; i++)
        {
            for (int q = 0; q < 3; q++)
                if (QUESTIONS[q].equals(row.getAttribute("question" + i)))
                    row.setAttribute("answer" + i, answers[q]);
        }
        // The new password goes into the row and, with the retyped copy, into doCommit; the
        // mismatch case differs only in retyped.
        row.setAttribute("password", password);
        am.doCommit(password, retyped);
    }

    @Test
    public void aForgottenPasswordIsResetByTheAnswers() throws Exception
    {
        // The clock's milliseconds modulo 100000 keep the last five digits, so a reading ending in
        // ...34567 gives "FGTAM.34567", a login that is new from run to run.
        String login = "FGTAM." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        String[] answers = {"Rex", "Oslo", "Blue"};
        try
        {
            // Stores the three questions with their right answers, QUESTIONS[i] paired with
            // answers[i], under new keys from pcq_seq.
            for (int i = 0; i < 3; i++)
                XLTestDB.update("insert into pcq (pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver, pcq_data_level)"
                        + " values (pcq_seq.nextval, ?, ?, ?, hextoraw('0000000000000000'), 0)", key, QUESTIONS[i], answers[i]);
            // The stored password before any attempt, compared below: it must be unchanged after
            // the refusals and changed after the right answers.
            String before = XLTestDB.query("select usr_password from usr where usr_key = ?", key);
            try
            {
                // Right answers but a confirmation that differs. Only an OIMRuntimeException
                // counts as the refusal; any other exception fails the test.
                answer(login, "Blue", "Forgot-Am-2", "Forgot-Am-3");
                fail("a mismatched confirmation was taken");
            } catch (OIMRuntimeException e)
            {
                System.out.println("mismatch refused");
            }
            try
            {
                // Wrong third answer with matching passwords. Here any RuntimeException counts as
                // the refusal.
                answer(login, "Green", "Forgot-Am-2", "Forgot-Am-2");
                fail("a wrong answer reset the password");
            } catch (RuntimeException e)
            {
                System.out.println("wrong answer refused: " + e.getMessage());
                // The refusal must carry a message, and one that doesn't end in "null", meaning it
                // is not text joined to a missing value.
                assertTrue(e.getMessage(), e.getMessage() != null && !e.getMessage().endsWith("null"));
            }
            assertEquals(before, XLTestDB.query("select usr_password from usr where usr_key = ?", key));

            answer(login, "Blue", "Forgot-Am-2", "Forgot-Am-2");
            assertNotEquals(before, XLTestDB.query("select usr_password from usr where usr_key = ?", key));
            System.out.println("password reset");
        } finally
        {
            // Removes the question rows whether the test passed or failed.
            XLTestDB.update("delete from pcq where usr_key = ?", key);
        }
    }

    @Test
    public void aForgottenLoginIsMailedToTheAddressEntered() throws Exception
    {
        String login = "FGTLOGIN." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        // The address is the login in lower case at localhost, for example
        // "fgtlogin.34567@localhost", stored as the new user's email.
        String address = login.toLowerCase() + "@localhost";
        XLTestDB.update("update usr set usr_email = ? where usr_key = ?", address, key);
        // The email of the user with key 1 is saved here and written back in finally.
        String adminAddress = XLTestDB.query("select usr_email from usr where usr_key = 1");
        GreenMail smtp = com.selmedor.xl.schedule.tasks.PasswordNotificationTasksTest.smtp();
        try
        {
            ForgotUserLoginAMImpl am = (ForgotUserLoginAMImpl) module("forgotuserlogin.model.am.ForgotUserLoginAM");
            // The address is entered in upper case. The outcome is still "success", and the mail
            // goes to the lower-case stored address, so the lookup must ignore case.
            assertEquals("success", am.doCommit(address.toUpperCase(), null));
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            System.out.println("mailed to " + mails[0].getAllRecipients()[0] + ": " + GreenMailUtil.getBody(mails[0]));
            assertEquals(address, mails[0].getAllRecipients()[0].toString());
            assertTrue(GreenMailUtil.getBody(mails[0]).contains(login));

            // An address that no user has gives "unauthexc", and the count stays at one, so no
            // mail is sent for it.
            assertEquals("unauthexc", am.doCommit("nobody." + login.toLowerCase() + "@localhost", null));
            assertEquals(1, smtp.getReceivedMessages().length);
        } finally
        {
            smtp.stop();
            XLTestDB.update("update usr set usr_email = ? where usr_key = 1", adminAddress);
        }
    }

    @Test
    public void aRegistrationIsCheckedSubmittedAndTracked() throws Exception
    {
        String login = "SELFREGAM." + System.currentTimeMillis() % 100000;
        XLTestAPI.factory().close(); // the server's database key, XELSYSADM's password
        // No request_data row carries this login yet, so the lookups after submitting can only
        // find this run's request.
        assertNull(XLTestDB.query("select request_key from request_data where attribute_value = ?", login));
        UserSelfRegistrationAMImpl am = (UserSelfRegistrationAMImpl) module("selfregistration.model.am.UserSelfRegistrationAM");
        // Binds the registration page definition to am, so the values set below through the
        // bindings go into am.
        page("oracle.iam.ui.unauthenticated.selfregistration.pageDefs.SelfRegistrationPageDef", am);
        DCBindingContainer bindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        ((AttributeBinding) bindings.get("firstName")).setInputValue("Sam");
        ((AttributeBinding) bindings.get("lastName")).setInputValue("Self");
        ((AttributeBinding) bindings.get("userLogin")).setInputValue(login);
        ((AttributeBinding) bindings.get("email")).setInputValue("sam.self@example.com");
        ((AttributeBinding) bindings.get("password")).setInputValue("Self-Reg-55");

        SelfRegistrationValidatorBean bean = new SelfRegistrationValidatorBean();
        // The confirm-password input given to the bean is empty and confirmPassword is never set
        // here, yet the registration goes through. The next test sets it to a different value and
        // is refused.
        bean.setConfirmPasswordInput(new RichInputText());
        try
        {
            // An address with no dot after the @ is refused with a ValidatorException. The same
            // address with ".com" passes below.
            bean.validateEmail(FacesContext.getCurrentInstance(), new RichInputText(), "sam.self@example");
            fail("a malformed address was taken");
        } catch (ValidatorException e)
        {
            System.out.println("malformed address refused: " + e.getFacesMessage().getDetail());
        }
        bean.validateEmail(FacesContext.getCurrentInstance(), new RichInputText(), "sam.self@example.com");

        bean.doSelfRegistration(null);
        // The new request's id is read from the page flow scope.
        String requestId = (String) AdfFacesContext.getCurrentInstance().getPageFlowScope().get("requestId");
        System.out.println("registration request " + requestId + ", outcome " + bean.selfRegistrationAction());
        assertEquals("register", bean.selfRegistrationAction());

        // Tracking runs in a module of its own, as on its own page, using the id from the page
        // flow scope. A new request shows as awaiting approval.
        TrackRegistrationAMImpl track = (TrackRegistrationAMImpl) module("trackregistration.model.am.TrackRegistrationAM");
        track.searchByRequestID(requestId);
        Row row = track.getTrackRegistrationVO1().first();
        System.out.println("tracked: " + row.getAttribute("requestId") + " " + row.getAttribute("requestStatus"));
        assertEquals("Request Awaiting Approval", row.getAttribute("requestStatus"));
        // Each query filters on both the request key and the value, so getting the value back
        // shows it was stored for this request. The tracked id parses as that numeric key.
        assertEquals(login, XLTestDB.query("select attribute_value from request_data where request_key = ? and attribute_value = ?",
                Long.valueOf(requestId), login));
        assertEquals("sam.self@example.com", XLTestDB.query("select attribute_value from request_data where request_key = ?"
                + " and attribute_value = ?", Long.valueOf(requestId), "sam.self@example.com"));

        // approved by the system administrator on the task details page, the user is made and logs in
        HostWeb.signIn("XELSYSADM", XLTestAPI.PASSWORD);
        // As XELSYSADM, finds this request's approval task, opens it and approves it; "done" is
        // the action's outcome.
        ApprovalTaskTest.open(ApprovalTaskTest.found(requestId));
        assertEquals("done", ApprovalTaskTest.act("APPROVE"));
        HostWeb.signOut();
        System.out.println("approved: " + XLTestDB.query("select request_status from request where request_id = ?", requestId)
                + "; user " + XLTestDB.query("select usr_first_name || ' ' || usr_last_name from usr where usr_login = ?", login));
        assertEquals("Request Completed", XLTestDB.query("select request_status from request where request_id = ?", requestId));
        HostWeb.signIn(login, "Self-Reg-55");
        HostWeb.signOut();
        // Sets up a new faces context and binding after the approval pages, before the last
        // tracking check.
        page("oracle.iam.ui.unauthenticated.selfregistration.pageDefs.SelfRegistrationPageDef", am);

        try
        {
            // An id that matches no request is refused with an OIMRuntimeException.
            track.searchByRequestID("no-such-request");
            fail("an unknown request was tracked");
        } catch (OIMRuntimeException e)
        {
            System.out.println("unknown id refused: " + e.getMessage());
        }
        // Deletes the request_data rows first, then the request row they belong to.
        XLTestDB.update("delete from request_data where request_key = ?", Long.valueOf(requestId));
        XLTestDB.update("delete from request where request_key = ?", Long.valueOf(requestId));
    }

    /** A confirmation that differs from the password is refused on the registration page: no request is made. */
    @Test
    public void aRegistrationWhosePasswordsDifferIsRefused() throws Exception
    {
        String login = "SELFMIS." + System.currentTimeMillis() % 100000;
        XLTestAPI.factory().close();
        page("oracle.iam.ui.unauthenticated.selfregistration.pageDefs.SelfRegistrationPageDef",
                module("selfregistration.model.am.UserSelfRegistrationAM"));
        DCBindingContainer bindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        // Pairs of binding name and value, set two at a time below. At i = 10, confirmPassword
        // gets "Self-Reg-58" while password holds "Self-Reg-57".
        String[] fields = {"firstName", "Mia", "lastName", "Mismatch", "userLogin", login, "email", "mia@example.com",
            "password", "Self-Reg-57", "confirmPassword", "Self-Reg-58"};
        for (int i = 0; i < fields.length; i += 2)
            ((AttributeBinding) bindings.get(fields[i])).setInputValue(fields[i + 1]);
        SelfRegistrationValidatorBean bean = new SelfRegistrationValidatorBean();
        bean.setConfirmPasswordInput(new RichInputText());
        // The refusal doesn't throw. It is queued as a faces message, and the first message is
        // read next; an empty queue would make next() throw.
        bean.doSelfRegistration(null);
        String shown = FacesContext.getCurrentInstance().getMessages().next().getDetail();
        System.out.println("refused: " + shown);
        assertEquals("The new password and its confirmation do not match.", shown);
        // Nothing was submitted: there is no request id in the page flow scope and no request_data
        // row with this login.
        assertNull(AdfFacesContext.getCurrentInstance().getPageFlowScope().get("requestId"));
        assertNull(XLTestDB.query("select request_key from request_data where attribute_value = ?", login));
    }

    @Test
    public void aRejectedRegistrationIsTracked() throws Exception
    {
        XLTestAPI.factory().close();
        UserSelfRegistrationAMImpl am = (UserSelfRegistrationAMImpl) module("selfregistration.model.am.UserSelfRegistrationAM");
        page("oracle.iam.ui.unauthenticated.selfregistration.pageDefs.SelfRegistrationPageDef", am);
        DCBindingContainer bindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        String[] fields = {"firstName", "Rita", "lastName", "Refused", "userLogin", "SELFREJ." + System.currentTimeMillis() % 100000,
            "email", "rita@example.com", "password", "Self-Reg-56"};
        for (int i = 0; i < fields.length; i += 2)
            ((AttributeBinding) bindings.get(fields[i])).setInputValue(fields[i + 1]);
        // Submits straight through the module, skipping the bean and its checks. The returned id
        // is used to find the task.
        String requestId = am.createRegistrationRequest();
        HostWeb.signIn("XELSYSADM", XLTestAPI.PASSWORD);
        ApprovalTaskTest.open(ApprovalTaskTest.found(requestId));
        ApprovalTaskTest.act("REJECT");
        HostWeb.signOut();
        TrackRegistrationAMImpl track = (TrackRegistrationAMImpl) module("trackregistration.model.am.TrackRegistrationAM");
        track.searchByRequestID(requestId);
        Row row = track.getTrackRegistrationVO1().first();
        System.out.println("tracked: " + row.getAttribute("requestStatus") + " / " + row.getAttribute("requestStage"));
        assertEquals("Request Approval Rejected", row.getAttribute("requestStatus"));
    }
}

/*
 * Exercises the self-service profile screens against the database. Each test signs in a freshly
 * created user, starts a faces context, and builds a binding container over an application module
 * before touching any bean. page() must therefore run first, because the beans and UserMgrUtil
 * read the current faces context and the bindings entry it installs. bean() then gives the backing
 * bean blank components for its handlers to read and write. Results are checked through the
 * bindings and by querying the user and challenge-answer tables directly, and end() tears the
 * session down after every test.
 */
package oracle.iam.ui.myinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;

import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.binding.AttributeBinding;
import oracle.iam.ui.myinformation.bean.MyInformationUIBean;
import oracle.iam.ui.myinformation.model.am.MyInformationAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.userprofile.view.backing.UserProfileEvents;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * My Information, run as its page runs it for the signed-in user: the basic-information panel's
 * apply changes the user's own profile (MyInformationAM.update through its binding), an apply with
 * an empty last name is refused; a malformed e-mail address is refused by the field's validator;
 * the challenge answers are stored from the question panel's apply (its question and answer bindings),
 * too few refused (setQuestionAnswer), and the panel's apply refuses unanswered questions. The user-profile page's apply commits its form
 * through the user data object's checks: an empty last name is refused with the user API's text.
 */
public class MyInformationTest
{
    /**
     * Order matters: the list test expects the first text as the first lookup row, and the answer
     * test binds them to question1..question3 in this order.
     */
    private static final String[] QUESTIONS = {"What is the name of your first pet?", "What is the city of your birth?",
        "What is your favorite color?"};

    @After
    public void end()
    {
        // Releasing happens only when a context exists, since a test that fails before page()
        // never starts one and getCurrentInstance returns null.
        HostWeb.signOut();
        if (FacesContext.getCurrentInstance() != null)
            FacesContext.getCurrentInstance().release();
    }

    /** Signs a new user in and opens the page of the page definition over the module. */
    private static DCBindingContainer page(String login, String module, String pageDef) throws Exception
    {
        // Signing in comes before the faces context is started on a new session, so the request it
        // serves belongs to the new user.
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/myinformation",
                Collections.<String, String>emptyMap(), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/myinformation.jspx", Collections.<String, String>emptyMap());
        // A new root application module is made on every call, so a second page() call starts from
        // the stored row rather than from the first container's edits.
        DCBindingContainer bindings = DCBindingContainer.createBindingContainer(pageDef,
                ApplicationModuleImpl.createRootApplicationModule(module));
        // Registering the container as current lets code that asks BindingContext for the current
        // bindings find this page's bindings.
        BindingContext.getCurrent().setCurrentBindingsEntry(bindings);
        return bindings;
    }

    private static MyInformationUIBean bean()
    {
        // Every button, label and input the bean's handlers may use is given a blank component so
        // none of them is null when a validator runs.
        MyInformationUIBean bean = new MyInformationUIBean();
        bean.setApplyButton(new RichCommandToolbarButton());
        bean.setApplyButton1(new RichCommandToolbarButton());
        bean.setCancelButton1(new RichCommandToolbarButton());
        bean.setCancelButton2(new RichCommandToolbarButton());
        bean.setSuccessMsg(new RichOutputLabel());
        bean.setSuccessMsg1(new RichOutputLabel());
        bean.setLastName(new RichInputText());
        bean.setquestion1(new RichSelectOneChoice());
        bean.setquestion2(new RichSelectOneChoice());
        bean.setquestion3(new RichSelectOneChoice());
        bean.setAnswer1(new RichInputText());
        bean.setAnswer2(new RichInputText());
        bean.setAnswer3(new RichInputText());
        return bean;
    }

    @Test
    public void theUserChangesTheirOwnProfileAndAMalformedAddressIsRefused() throws Exception
    {
        // The suffix is the last five digits of the clock, e.g. 1700000012345 % 100000 = 12345
        // gives "MYINFO.12345", so each run makes a new user.
        String login = "MYINFO." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        DCBindingContainer bindings = page(login, "oracle.iam.ui.myinformation.model.am.MyInformationAM",
                "oracle.iam.ui.myinformation.pageDefs.MyInformationPageDef");
        MyInformationUIBean bean = bean();

        AttributeBinding lastName = (AttributeBinding) bindings.get("lastName");
        // The last name a created user starts with is "User", checked before any edit.
        assertEquals("User", lastName.getInputValue());
        // The value goes both into the binding and, after the change event, into the bean's
        // component, mirroring what the page does before its apply.
        lastName.setInputValue("");
        bean.valueChanged(null);
        bean.getLastName().setValue("");
        try
        {
            // An empty last name must throw ValidatorException with a non-empty summary instead of
            // committing.
            bean.checkBasicInfoValidation(null);
            fail("an empty last name was applied");
        } catch (ValidatorException e)
        {
            System.out.println("empty last name refused: " + e.getFacesMessage().getSummary());
            assertTrue(e.getFacesMessage().getSummary().length() > 0);
        }
        lastName.setInputValue("Informed");
        bean.valueChanged(null);
        bean.getLastName().setValue("Informed");
        // With a non-empty value the apply commits, which the usr table query confirms.
        bean.checkBasicInfoValidation(null);
        System.out.println("last name now " + XLTestDB.query("select usr_last_name from usr where usr_key = ?", key));
        assertEquals("Informed", XLTestDB.query("select usr_last_name from usr where usr_key = ?", key));

        // The component argument is only a target; the address is the third argument. A
        // well-formed address returns quietly, while one lacking a domain suffix must throw.
        bean.validateEmail(FacesContext.getCurrentInstance(), bean.getLastName(), "my.info@example.com");
        try
        {
            bean.validateEmail(FacesContext.getCurrentInstance(), bean.getLastName(), "my.info@example");
            fail("a malformed address was taken");
        } catch (ValidatorException e)
        {
            System.out.println("malformed address refused");
        }
    }

    @Test
    public void anAddressWithALongTopLevelDomainIsTaken() throws Exception
    {
        String login = "MYMAIL." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        page(login, "oracle.iam.ui.myinformation.model.am.MyInformationAM",
                "oracle.iam.ui.myinformation.pageDefs.MyInformationPageDef");
        MyInformationUIBean bean = bean();
        // There is no assertion: the test passes when no ValidatorException is thrown for a
        // six-letter top-level domain.
        bean.validateEmail(FacesContext.getCurrentInstance(), bean.getLastName(), "my.info@example.museum");
    }

    @Test
    public void theChallengeAnswersAreStoredAndIncompleteOnesRefused() throws Exception
    {
        String login = "MYQUES." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        DCBindingContainer bindings = page(login, "oracle.iam.ui.myinformation.model.am.MyInformationAM",
                "oracle.iam.ui.myinformation.pageDefs.MyInformationPageDef");
        try
        {
            try
            {
                // A new bean with empty question and answer components must be refused before any
                // answers are stored.
                bean().submitActionValidator(null);
                fail("unanswered questions were applied");
            } catch (ValidatorException e)
            {
                System.out.println("unanswered questions refused");
            }
            // The container's data control is the application module page() created, cast to reach
            // its view objects.
            MyInformationAMImpl am = (MyInformationAMImpl) bindings.getDataControl();
            am.getMyInformationChallengeQuestionsVO().executeQuery();
            // The challenge-question row must belong to the signed-in user, proving the module
            // reads the session's user.
            assertEquals(login, am.getMyInformationChallengeQuestionsVO().first().getAttribute("userLogin"));
            try
            {
                // The method takes ten questions and then ten answers. One question given three
                // times, with the rest null, must be refused with OIMRuntimeException.
                am.setQuestionAnswer(QUESTIONS[0], QUESTIONS[0], QUESTIONS[0], null, null, null, null, null, null, null,
                        "Rex", "Rex", "Rex", null, null, null, null, null, null, null);
                fail("one question answered three times was stored");
            } catch (OIMRuntimeException e)
            {
                System.out.println("too few answers refused: " + e.getMessage());
            }
            // The count comes back as a string; "0" shows the refused call stored nothing.
            assertEquals("0", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));

            String[] answers = {"Rex", "Oslo", "Blue"};
            // Question i and answer i go into question(i+1) and answer(i+1), so QUESTIONS[1] pairs
            // with "Oslo", as checked below.
            for (int i = 0; i < 3; i++)
            {
                ((AttributeBinding) bindings.get("question" + (i + 1))).setInputValue(QUESTIONS[i]);
                ((AttributeBinding) bindings.get("answer" + (i + 1))).setInputValue(answers[i]);
            }
            // A new bean is used, so the three stored rows can only come from the bindings set
            // above.
            bean().submitActionValidator(null);
            System.out.println("answers stored: " + XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
            assertEquals("3", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
            assertEquals(QUESTIONS[1], XLTestDB.query("select pcq_question from pcq where usr_key = ? and pcq_answer = 'Oslo'",
                    key));
        } finally
        {
            // Stored answers are deleted even when an assertion fails, so no pcq rows are left for
            // the user.
            XLTestDB.update("delete from pcq where usr_key = ?", key);
        }
    }

    @Test
    public void theQuestionListShowsTheSystemQuestions() throws Exception
    {
        String login = "MYLIST." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        DCBindingContainer bindings = page(login, "oracle.iam.ui.myinformation.model.am.MyInformationAM",
                "oracle.iam.ui.myinformation.pageDefs.MyInformationPageDef");
        oracle.jbo.ViewObject questions = ((MyInformationAMImpl) bindings.getDataControl()).getLookupQuestionsVO1();
        questions.executeQuery();
        System.out.println("questions: " + questions.getEstimatedRowCount());
        // The first lookup row must be the first system question text.
        assertEquals(QUESTIONS[0], questions.first().getAttribute("question"));
    }

    @Test
    public void theProfilePageAppliesItsForm() throws Exception
    {
        String login = "MYPROF." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        // This page uses the user-profile module and page definition, not My Information.
        DCBindingContainer bindings = page(login, "oracle.iam.ui.userprofile.model.am.UserProfileAM",
                "oracle.iam.ui.userprofile.pageDefs.UserProfilePageDef");
        ((AttributeBinding) bindings.get("lastName")).setInputValue("");
        // This apply does not throw on refusal; it leaves the exception on the container's list.
        // The first entry must carry the user API's text, and the table must still hold "User".
        new UserProfileEvents().applyAction();
        assertNotNull("an empty last name was stored", bindings.getExceptionsList());
        Exception refused = (Exception) bindings.getExceptionsList().get(0);
        System.out.println("empty last name refused: " + refused.getMessage());
        assertTrue(refused.getMessage(), refused.getMessage().contains("Mandatory user fields are blank."));
        assertEquals("User", XLTestDB.query("select usr_last_name from usr where usr_key = ?", key));
        // Reopening gives a fresh module, so the second apply does not carry the refused empty
        // value.
        bindings = page(login, "oracle.iam.ui.userprofile.model.am.UserProfileAM",
                "oracle.iam.ui.userprofile.pageDefs.UserProfilePageDef");
        ((AttributeBinding) bindings.get("lastName")).setInputValue("Profiled");
        // The apply returns "success" and leaves the exceptions list null.
        assertEquals("success", new UserProfileEvents().applyAction());
        assertNull(bindings.getExceptionsList());
        assertEquals("Profiled", XLTestDB.query("select usr_last_name from usr where usr_key = ?", key));
    }

    /** A refused profile change made in the caller's own transaction marks it for rollback. */
    @Test
    public void aRefusedProfileChangeRollsBackTheCallersTransaction() throws Exception
    {
        String login = "MYROLL." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // The JTA transaction is begun before the self-service call so the call runs inside it.
        javax.transaction.UserTransaction transaction = (javax.transaction.UserTransaction)
                new javax.naming.InitialContext().lookup("java:comp/UserTransaction");
        transaction.begin();
        try
        {
            java.util.HashMap<String, Object> change = new java.util.HashMap<String, Object>();
            change.put("Last Name", "");
            oracle.iam.ui.platform.model.common.OIMClientFactory.getAuthenticatedSelfService().modifyProfileDetails(change);
            fail("an empty last name was stored");
        } catch (oracle.iam.selfservice.exception.AuthSelfServiceException e)
        {
            System.out.println("refused: " + e.getMessage() + "; transaction " + transaction.getStatus());
            // The refusal must leave the transaction marked for rollback rather than still active.
            assertEquals(javax.transaction.Status.STATUS_MARKED_ROLLBACK, transaction.getStatus());
        } finally
        {
            // The rollback always ends the transaction, also undoing the change if it was wrongly
            // stored and fail() threw.
            transaction.rollback();
        }
    }

    /** The signed-in user as the screens read them (UserMgrUtil): the attributes of their self profile's data set. */
    @Test
    public void theSignedInUserIsReadWithTheAttributesOfTheirSelfProfile() throws Exception
    {
        String login = "MYSELF." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        page(login, "oracle.iam.ui.myinformation.model.am.MyInformationAM",
                "oracle.iam.ui.myinformation.pageDefs.MyInformationPageDef");
        // getCurrentUser relies on the sign-in and faces context page() set up.
        oracle.iam.identity.usermgmt.vo.User me = oracle.iam.ui.platform.utils.UserMgrUtil.getCurrentUser();
        System.out.println("current user " + me.getId() + ": " + me.getAttributes());
        // The returned id is the user key as text, e.g. key 42 gives "42".
        assertEquals(String.valueOf(key), me.getId());
        assertEquals("User", me.getAttribute("Last Name"));
    }
}

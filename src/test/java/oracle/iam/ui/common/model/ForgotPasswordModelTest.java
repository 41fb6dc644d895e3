/*
 * Drives the password-related view objects against a live store. The forgotten-password view, read
 * by login, returns a row of challenge questions. The answers and a new password are written back
 * and committed through the row's own module, and the stored password is compared before and
 * after. Challenge answers are seeded with direct SQL for a freshly made user. The other tests
 * sign in and use a separate password test module for the change-password, first-login and
 * forgotten-login views, and every test ends signed out through the @After hook.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.common.model.changepassword.entity.ChangePasswordEOImpl;
import oracle.iam.ui.common.model.firstlogin.FirstLoginDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewRowImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The forgotten-password model: the view object gives the challenge questions of the login entered;
 * answering them with a new password on commit resets the user's password;
 * a wrong answer is refused. The other password models: the change-password row of the signed-in
 * user, the first-login and forgotten-login forms.
 */
public class ForgotPasswordModelTest
{
    /**
     * Question texts shared by the seeding SQL and by answer, which looks answers up by these
     * exact strings.
     */
    private static final String[] QUESTIONS = {"What is the name of your first pet?", "What is the city of your birth?",
        "What is your favorite color?"};

    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Reads the stored password column, so a reset shows as a change between two reads.
     */
    private static String password(long userKey) throws Exception
    {
        return XLTestDB.query("select usr_password from usr where usr_key = ?", userKey);
    }

    /**
     * A new root module on each call, so a second read after a commit queries the questions again
     * rather than reusing the committed row.
     */
    private static Row questionsOf(String login)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("ForgotPassword");
        vo.setViewCriteria(new FilterCriteriaItem("userLoginParameter", login));
        vo.executeQuery();
        return vo.first();
    }

    /** Answers each question the row shows, the third as given. */
    private static void answer(Row row, String third, String password)
    {
        // Answers are keyed by question text because the view may show the questions in any order;
        // each answerN is filled from whatever questionN holds, so if question1 is the city
        // question it gets Oslo. A question text missing from the map would set a null answer.
        Map<String, String> answers = new HashMap<String, String>();
        answers.put(QUESTIONS[0], "Rex");
        answers.put(QUESTIONS[1], "Oslo");
        answers.put(QUESTIONS[2], third);
        for (int i = 1; i <= 3; i++)
            row.setAttribute("answer" + i, answers.get(row.getAttribute("question" + i)));
        // The password is set last, then the module owning the row's view commits, which is where
        // the reset is checked and applied; a refusal surfaces as a RuntimeException from this
        // method.
        row.setAttribute("password", password);
        ((ApplicationModuleImpl) ((OIMProgrammaticVO) ((oracle.jbo.server.ViewRowImpl) row).getViewObject())
                .getApplicationModule()).getDBTransaction().commit();
    }

    @Test
    public void theAnswersResetThePasswordAndAWrongOneIsRefused() throws Exception
    {
        String login = "FGTPWD." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        String[] answers = {"Rex", "Oslo", "Blue"};
        // Seeds the stored answers Rex, Oslo and Blue against the three questions in the same
        // order.
        for (int i = 0; i < 3; i++)
            XLTestDB.update("insert into pcq (pcq_key, usr_key, pcq_question, pcq_answer, pcq_rowver, pcq_data_level) values"
                    + " (pcq_seq.nextval, ?, ?, ?, hextoraw('0000000000000000'), 0)", key, QUESTIONS[i], answers[i]);

        Row row = questionsOf(login);
        System.out.println("questions: " + row.getAttribute("question1") + " / " + row.getAttribute("question2") + " / "
                + row.getAttribute("question3"));
        assertEquals(login, row.getAttribute("userLogin"));

        String before = password(key);
        answer(row, "Blue", "Forgot-Pwd-2");
        String reset = password(key);
        assertNotEquals(before, reset);

        try
        {
            // Green differs from the stored Blue, so the commit must throw; fail's AssertionError
            // is not a RuntimeException and passes through the catch.
            answer(questionsOf(login), "Green", "Forgot-Pwd-3");
            fail("a wrong answer reset the password");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        // The refused attempt must leave the password exactly as the first reset set it.
        assertEquals(reset, password(key));
    }

    private static OIMProgrammaticVO passwordView(String name)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.PasswordModelTestAM").findViewObject(name);
        vo.executeQuery();
        return vo;
    }

    /**
     * The change-password model gives the signed-in user's row (the key of the user whose password
     * the page changes); its entity refuses a new password of the user's own account equal to the
     * old one, and takes a different one.
     */
    @Test
    public void theChangePasswordRowRefusesTheOldPasswordAsTheNewOne() throws Exception
    {
        String login = "CHGPWD." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        Row row = passwordView("ChangePassword").first();
        System.out.println("change password of user " + row.getAttribute("userKey"));
        // The view gives userKey as a string, so the made user's numeric key is compared in string
        // form.
        assertEquals(String.valueOf(key), row.getAttribute("userKey"));
        row.setAttribute("accountId", "Oracle Identity Manager");
        row.setAttribute("oldPassword", WebUsers.PLAIN_PASSWORD);
        row.setAttribute("newPassword", WebUsers.PLAIN_PASSWORD);
        // The row's first entity holds the old and new password; calling validateOldAndNewPassword
        // directly shows equal passwords rejected and a different one accepted.
        ChangePasswordEOImpl entity = (ChangePasswordEOImpl) ((ViewRowImpl) row).getEntity(0);
        assertFalse(entity.validateOldAndNewPassword());
        row.setAttribute("newPassword", "Changed-Pwd-7");
        assertEquals(true, entity.validateOldAndNewPassword());
    }

    /**
     * The first-login model: its provider gives the signed-in user's key (as the first-login module
     * reads it) and takes the row the user fills in (the action, the challenge answers) on commit; a
     * row without an action is refused. The forgotten-login form is one empty row, whatever is asked,
     * for the user to enter an e-mail address into.
     */
    @Test
    public void theFirstLoginAndForgottenLoginForms() throws Exception
    {
        String login = "FIRSTLOGIN." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        OIMProgrammaticVO firstLogin = passwordView("FirstLogin");
        // The provider's key, read while signed in, must name the user just made.
        String userKey = ((FirstLoginDataProvider) firstLogin.getDataProvider()).getUserKey();
        assertEquals(String.valueOf(key), userKey);
        // The row is inserted before its attributes are set, and the commit hands it to the
        // provider; the action setchallenges with one question and answer is accepted.
        Row row = firstLogin.createRow();
        firstLogin.insertRow(row);
        row.setAttribute("userKey", userKey);
        row.setAttribute("action", "setchallenges");
        row.setAttribute("question1", QUESTIONS[0]);
        row.setAttribute("answer1", "Rex");
        ((ApplicationModuleImpl) firstLogin.getApplicationModule()).getDBTransaction().commit();

        // A second row with only a user key and no action must make the commit throw.
        row = firstLogin.createRow();
        firstLogin.insertRow(row);
        row.setAttribute("userKey", userKey);
        try
        {
            ((ApplicationModuleImpl) firstLogin.getApplicationModule()).getDBTransaction().commit();
            fail("a first login without an action was taken");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }

        // Even signed out, the forgotten-login view returns exactly one row with no e-mail.
        HostWeb.signOut();
        OIMProgrammaticVO forgotLogin = passwordView("ForgotUserLogin");
        assertEquals(1, forgotLogin.getRowCount());
        assertEquals(null, forgotLogin.first().getAttribute("email"));
    }
}

/*
 * Drives the first-login flow as a user whom a system property and the user row force to change
 * the password. The change is made either directly on the application module or through the
 * validator bean and the page bindings. Results are checked in the user and challenge-answer
 * tables, and by signing in again. The page tests start a Faces context, turn single sign-on on,
 * bind the page definition to the module and fill its attributes before the bean runs. The cleanup
 * after each test releases that context, signs out and removes the property row.
 */
package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostFacesContext;
import host.web.HostWeb;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.validator.ValidatorException;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.binding.AttributeBinding;
import oracle.iam.ui.authenticated.firstlogin.bean.FirstLoginValidatorBean;
import oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.sso.oam.impl.OAMConfigUtil;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The first login (FirstLoginAM, as its page's "changePassword" binding calls it): a user the system
 * forces to change the password at first login changes it and answers the challenge questions in one
 * step; the new password logs in and the questions are no longer shown. A mismatched confirmation and a
 * wrong current password are refused.
 */
public class FirstLoginTest
{
    /**
     * System property keyword inserted by forced and deleted in end, so it only stays set while
     * one test runs.
     */
    private static final String FORCE = "XL.ForcePasswordChangeAtFirstLogin";

    @After
    public void end() throws Exception
    {
        // Only the page tests start a Faces context, so there may be none to release.
        if (HostFacesContext.getCurrentInstance() != null)
            HostFacesContext.getCurrentInstance().release();
        HostWeb.signOut();
        // Removing the row stops the forced change from carrying over into later tests; the rule
        // test never inserts it, and the delete then affects no rows.
        XLTestDB.update("delete from pty where pty_keyword = ?", FORCE);
    }

    /**
     * Null answers with the "changepwd" action ask for a password change alone. The AssertionError
     * from fail is not an OIMRuntimeException, so an accepted change still fails the test.
     */
    private static void refused(FirstLoginAMImpl am, String oldPassword, String newPassword, String confirmation)
    {
        try
        {
            am.changePassword(oldPassword, newPassword, confirmation, null, "changepwd");
            fail("the first login took " + oldPassword + " / " + newPassword + " / " + confirmation);
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
    }

    private static void forced() throws Exception
    {
        // Inserts the property with the value 'true' under the keyword passed as the parameter,
        // taking its key from the sequence.
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_run_on, pty_system, pty_rowver,"
                + " pty_data_level, pty_create, pty_createby, pty_update, pty_updateby) values (pty_seq.nextval, ?,"
                + " 'Force password change at first login', 'true', 'S', '1', hextoraw('0000000000000000'), 0, SYSDATE, 1,"
                + " SYSDATE, 1)", FORCE);
    }

    @Test
    public void theForcedChangeWithChallengeAnswers() throws Exception
    {
        forced();
        // The suffix is the clock's milliseconds mod 100000, so it lies in 0 to 99999. For
        // example, a clock ending in ...412345 gives FIRSTPWD.12345, which keeps logins distinct
        // across runs.
        String login = "FIRSTPWD." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        // Setting the user's flag directly, together with the property, is what makes
        // isForceChangePassword true below.
        XLTestDB.update("update usr set usr_change_pwd_at_next_logon = '1' where usr_key = ?", key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        FirstLoginAMImpl am = (FirstLoginAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAM");
        assertTrue(am.isForceChangePassword());
        assertFalse(am.isForceSetChallengeQustions());
        assertFalse(am.isOAAMIntegrated());
        assertTrue(am.showChallengeQuestions());

        // Both refusals come before the real change, while PLAIN_PASSWORD is still the current
        // password. The first fails only on the mismatched confirmation, and the second only on
        // the wrong current password.
        refused(am, WebUsers.PLAIN_PASSWORD, "First-Pwd-5", "First-Pwd-6");
        refused(am, "Wrong-Pwd-1", "First-Pwd-5", "First-Pwd-5");

        Map<String, String> answers = new HashMap<String, String>();
        answers.put("What is the name of your first pet?", "Rex");
        answers.put("What is the city of your birth?", "Oslo");
        answers.put("What is your favorite color?", "Blue");
        // The combined action stores the three answers together with the password change.
        am.changePassword(WebUsers.PLAIN_PASSWORD, "First-Pwd-5", "First-Pwd-5", answers, "changepwdandsetchallenges");
        System.out.println("answers stored: " + XLTestDB.query("select count(*) from pcq where usr_key = ?", key)
                + ", change at next logon: " + XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));
        // One pcq row per answer, hence 3, and the user's flag is cleared to "0" by the change.
        assertEquals("3", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
        assertEquals("0", XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));

        // Signing in with the new password proves it was set; with the answers now stored, the
        // questions are no longer shown.
        HostWeb.signIn(login, "First-Pwd-5");
        assertFalse(am.showChallengeQuestions());
    }

    private static void fill(DCBindingContainer page, String... namesAndValues)
    {
        // Arguments alternate attribute name and value, so an odd count would read past the end at
        // i + 1.
        for (int i = 0; i < namesAndValues.length; i += 2)
            ((AttributeBinding) page.get(namesAndValues[i])).setInputValue(namesAndValues[i + 1]);
    }

    /**
     * The first-login page (FirstLoginValidatorBean) with single sign-on on (set by the test; the shipped settings have it off): a user forced
     * to change the password and who has no challenge answers gets both asked; the page's "changePassword" binding
     * changes the password and stores the answers, the new password logs in. A confirmation that does not match the
     * new password is refused on the page, before the binding runs.
     */
    @Test
    public void theForcedChangeThroughThePage() throws Exception
    {
        forced();
        String login = "FIRSTPAGE." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        XLTestDB.update("update usr set usr_change_pwd_at_next_logon = '1' where usr_key = ?", key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        // The en-US Accept-Language header is what makes the mismatch message read in English at
        // the assertion below.
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/firstlogin",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/firstlogin.jspx", Collections.<String, String>emptyMap());
        OAMConfigUtil.getSSOConfig().put(OAMConfigUtil.SSO_ENABLED_FLAG, "true"); // sign-on on (the shipped settings have it off)
        FirstLoginAMImpl am = (FirstLoginAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.firstlogin.pageDefs.FirstLoginPageDef", am);
        // Making this container current is how the bean finds the filled attributes and the
        // changePassword binding.
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        fill(page, "question1", "What is the name of your first pet?", "answer1", "Rex", "question2",
                "What is the city of your birth?", "answer2", "Oslo", "question3", "What is your favorite color?", "answer3", "Blue");
        // The confirmation differs from the new password by one digit, so the first submit must
        // fail.
        fill(page, "oldPassword", WebUsers.PLAIN_PASSWORD, "newPassword", "First-Page-5", "confirmPassword", "First-Page-6");

        FirstLoginValidatorBean bean = new FirstLoginValidatorBean();
        // This is the component overload of setPassword; the cast to ActionEvent below selects the
        // action overload, which does the submit.
        bean.setPassword(new RichInputText());
        assertTrue(bean.isSSOEnabled());
        assertTrue(bean.isChallengeResponsesRequired());
        try
        {
            bean.setPassword((ActionEvent) null);
            fail("a mismatched confirmation was taken");
        } catch (ValidatorException e)
        {
            // The bean reports the refusal as a Faces message as well as by throwing, so the
            // detail is read from the context.
            String message = FacesContext.getCurrentInstance().getMessages().next().getDetail();
            System.out.println("mismatch refused: " + message);
            assertEquals("The new password and its confirmation do not match.", message);
        }
        // No answers were stored, which shows the page refused the submit before the binding ran.
        assertEquals("0", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));

        fill(page, "confirmPassword", "First-Page-5");
        bean.setPassword((ActionEvent) null);
        System.out.println("answers stored: " + XLTestDB.query("select count(*) from pcq where usr_key = ?", key)
                + ", change at next logon: " + XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));
        assertEquals("3", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
        assertEquals("0", XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));
        HostWeb.signIn(login, "First-Page-5");
    }

    /** The page with the first question left blank and three later ones answered: the answers given are stored. */
    @Test
    public void theFirstQuestionLeftBlank() throws Exception
    {
        forced();
        String login = "FIRSTBLANK." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        XLTestDB.update("update usr set usr_change_pwd_at_next_logon = '1' where usr_key = ?", key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        HostFacesContext.start(HostWeb.request("http://localhost:7001/identity/faces/firstlogin",
                Collections.singletonMap("Accept-Language", "en-US"), HostWeb.newSession()),
                HostWeb.response(new HostWeb.ResponseRecord()), "/firstlogin.jspx", Collections.<String, String>emptyMap());
        OAMConfigUtil.getSSOConfig().put(OAMConfigUtil.SSO_ENABLED_FLAG, "true");
        FirstLoginAMImpl am = (FirstLoginAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAM");
        DCBindingContainer page = DCBindingContainer.createBindingContainer(
                "oracle.iam.ui.authenticated.firstlogin.pageDefs.FirstLoginPageDef", am);
        BindingContext.getCurrent().setCurrentBindingsEntry(page);
        // Question and answer slot 1 is left empty, and slots 2 to 4 are filled, so the stored
        // count shows the answers are found wherever they sit.
        fill(page, "question2", "What is the name of your first pet?", "answer2", "Rex", "question3",
                "What is the city of your birth?", "answer3", "Oslo", "question4", "What is your favorite color?", "answer4", "Blue");
        fill(page, "oldPassword", WebUsers.PLAIN_PASSWORD, "newPassword", "First-Blank-5", "confirmPassword", "First-Blank-5");
        FirstLoginValidatorBean bean = new FirstLoginValidatorBean();
        bean.setPassword(new RichInputText());
        bean.setPassword((ActionEvent) null);
        assertEquals("3", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
        HostWeb.signIn(login, "First-Blank-5");
    }

    /**
     * The first-login page's check of the new password (validatePassword) against the user's policy: a password
     * too short, without the character the policy requires and with a substring it disallows breaks the three
     * rules, each named by its text with its value; one that keeps them passes.
     */
    @Test
    public void aPasswordBreakingThePolicysRulesNamesThem() throws Exception
    {
        String login = "FIRSTRULE." + System.currentTimeMillis() % 100000;
        WebUsers.makeUsers(login);
        // The policy is created as the administrator, and the test user signs in only once the
        // policy is linked.
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        oracle.iam.passwordmgmt.vo.PasswordPolicyInfo policy = new oracle.iam.passwordmgmt.vo.PasswordPolicyInfo();
        policy.setName(login);
        policy.setComplexPolicy(Boolean.FALSE);
        policy.setRequiredChars(new java.util.LinkedHashSet<Character>(Collections.singleton(Character.valueOf('#'))));
        policy.setDisallowedSubstrings(Collections.singleton("abc"));
        policy.setMinLength(Integer.valueOf(6));
        String policyKey = oracle.iam.platform.Platform.getService(oracle.iam.passwordmgmt.api.PasswordMgmtService.class)
                .create(policy).getId();
        // The rpw row ties the new policy to the Xellerate User object, which makes it the policy
        // that validatePassword applies to the test user.
        XLTestDB.update("insert into rpw (obj_key, pwr_key, rul_key, rpw_priority, rpw_data_level, rpw_rowver) values"
                + " ((select obj_key from obj where obj_name = 'Xellerate User'), ?, 1, 1, 0, hextoraw('0000000000000000'))",
                Long.valueOf(policyKey));
        // The link row is deleted before the policy row it names, whether the assertions pass or
        // not.
        try
        {
            HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
            FirstLoginAMImpl am = (FirstLoginAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAM");
            // abc1 has 4 characters, below the minimum of 6, lacks '#' and contains "abc", so all
            // three rules appear in this order.
            Map<String, Object> result = am.validatePassword("abc1", login);
            System.out.println("breaking three rules: " + result);
            assertEquals("false", result.get("isPasswordValid"));
            assertEquals(java.util.Arrays.asList("At least 6 characters", "Must contain the characters #", "Must not contain abc"),
                    result.get("violations"));
            // First#Pwd-5 has 11 characters, includes '#' and does not contain "abc". The map
            // holds validity as the string "true" and an empty violations list.
            result = am.validatePassword("First#Pwd-5", login);
            assertEquals("true", result.get("isPasswordValid"));
            assertEquals(Collections.emptyList(), result.get("violations"));
        } finally
        {
            XLTestDB.update("delete from rpw where pwr_key = ?", Long.valueOf(policyKey));
            XLTestDB.update("delete from pwr where pwr_key = ?", Long.valueOf(policyKey));
        }
    }
}

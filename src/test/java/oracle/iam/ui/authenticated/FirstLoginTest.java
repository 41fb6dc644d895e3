package oracle.iam.ui.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAMImpl;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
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
    private static final String FORCE = "XL.ForcePasswordChangeAtFirstLogin";

    @After
    public void end() throws Exception
    {
        HostWeb.signOut();
        XLTestDB.update("delete from pty where pty_keyword = ?", FORCE);
    }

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

    @Test
    public void theForcedChangeWithChallengeAnswers() throws Exception
    {
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_name, pty_value, pty_run_on, pty_system, pty_rowver,"
                + " pty_data_level, pty_create, pty_createby, pty_update, pty_updateby) values (pty_seq.nextval, ?,"
                + " 'Force password change at first login', 'true', 'S', '1', hextoraw('0000000000000000'), 0, SYSDATE, 1,"
                + " SYSDATE, 1)", FORCE);
        String login = "FIRSTPWD." + System.currentTimeMillis() % 100000;
        long key = WebUsers.makeUsers(login);
        XLTestDB.update("update usr set usr_change_pwd_at_next_logon = '1' where usr_key = ?", key);
        HostWeb.signIn(login, WebUsers.PLAIN_PASSWORD);
        FirstLoginAMImpl am = (FirstLoginAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.authenticated.firstlogin.model.am.FirstLoginAM");
        assertTrue(am.isForceChangePassword());
        assertFalse(am.isForceSetChallengeQustions());
        assertFalse(am.isOAAMIntegrated());
        assertTrue(am.showChallengeQuestions());

        refused(am, WebUsers.PLAIN_PASSWORD, "First-Pwd-5", "First-Pwd-6");
        refused(am, "Wrong-Pwd-1", "First-Pwd-5", "First-Pwd-5");

        Map<String, String> answers = new HashMap<String, String>();
        answers.put("What is the name of your first pet?", "Rex");
        answers.put("What is the city of your birth?", "Oslo");
        answers.put("What is your favorite color?", "Blue");
        am.changePassword(WebUsers.PLAIN_PASSWORD, "First-Pwd-5", "First-Pwd-5", answers, "changepwdandsetchallenges");
        System.out.println("answers stored: " + XLTestDB.query("select count(*) from pcq where usr_key = ?", key)
                + ", change at next logon: " + XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));
        assertEquals("3", XLTestDB.query("select count(*) from pcq where usr_key = ?", key));
        assertEquals("0", XLTestDB.query("select usr_change_pwd_at_next_logon from usr where usr_key = ?", key));

        HostWeb.signIn(login, "First-Pwd-5");
        assertFalse(am.showChallengeQuestions());
    }
}

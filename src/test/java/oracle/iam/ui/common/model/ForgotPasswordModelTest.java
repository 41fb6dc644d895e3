package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The forgotten-password model: the view object gives the challenge questions of the login entered;
 * answering them with a new password on commit resets the user's password;
 * a wrong answer is refused.
 */
public class ForgotPasswordModelTest
{
    private static final String[] QUESTIONS = {"What is the name of your first pet?", "What is the city of your birth?",
        "What is your favorite color?"};

    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    private static String password(long userKey) throws Exception
    {
        return XLTestDB.query("select usr_password from usr where usr_key = ?", userKey);
    }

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
        Map<String, String> answers = new HashMap<String, String>();
        answers.put(QUESTIONS[0], "Rex");
        answers.put(QUESTIONS[1], "Oslo");
        answers.put(QUESTIONS[2], third);
        for (int i = 1; i <= 3; i++)
            row.setAttribute("answer" + i, answers.get(row.getAttribute("question" + i)));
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
            answer(questionsOf(login), "Green", "Forgot-Pwd-3");
            fail("a wrong answer reset the password");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        assertEquals(reset, password(key));
    }
}

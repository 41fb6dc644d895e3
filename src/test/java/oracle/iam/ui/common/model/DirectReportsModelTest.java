/*
 * Checks that a signed-in manager's direct-reports view lists the users whose manager key points
 * at that manager, narrows them by display name, and shows each account's lock state. The test
 * makes three users, links two of them to the manager with direct SQL, and signs in as the
 * manager. It then reads the view repeatedly through directs, so each reading reflects the latest
 * lock or unlock made through the manage-users data provider. The @After hook signs out so the
 * next test starts without a session.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The users' models: the direct reports view object (DirectReportsVOImpl) lists the users the
 * signed-in manager manages (through the self service and user service), narrowed by display name;
 * the manage-users module's user view's provider locks and unlocks accounts, and the lock shows in
 * the list; locking a locked account is refused.
 */
public class DirectReportsModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Each call makes a new root application module, so the returned view carries no criteria or
     * rows from an earlier call; a null name leaves the view unfiltered.
     */
    private static OIMProgrammaticVO directs(String displayName)
    {
        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("DirectReports");
        if (displayName != null)
            vo.setViewCriteria(new FilterCriteriaItem("displayName", displayName));
        vo.executeQuery();
        return vo;
    }

    @Test
    public void aManagerSeesTheDirectReportsAndTheirLocks() throws Exception
    {
        // The suffix keeps logins apart across runs: a clock of 1700000012345 gives 12345 and the
        // login DR.MGR.12345.
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String manager = "DR.MGR." + suffix;
        long managerKey = WebUsers.makeUsers(manager);
        long annKey = WebUsers.makeUsers("DR.ANN." + suffix);
        long bobKey = WebUsers.makeUsers("DR.BOB." + suffix);
        // Direct SQL sets the first names the display-name filter matches and points both users at
        // the manager's key, which is what makes them direct reports.
        XLTestDB.update("update usr set usr_first_name = ?, usr_manager_key = ? where usr_key = ?", "Ann", managerKey, annKey);
        XLTestDB.update("update usr set usr_first_name = ?, usr_manager_key = ? where usr_key = ?", "Bob", managerKey, bobKey);

        HostWeb.signIn(manager, WebUsers.PLAIN_PASSWORD);
        OIMProgrammaticVO vo = directs(null);
        assertEquals(2, vo.getRowCount());
        Row first = vo.first();
        System.out.println("direct: " + first.getAttribute("userLogin") + " " + first.getAttribute("displayName") + " "
                + first.getAttribute("accountStatus"));
        assertEquals("Ann User", first.getAttribute("displayName"));
        assertEquals("Unlocked", first.getAttribute("accountStatus"));

        // Both the wildcard form and the bare name must match Bob alone, leaving Ann's row out
        // either way.
        vo = directs("*Bob*");
        assertEquals(1, vo.getRowCount());
        assertEquals("DR.BOB." + suffix, vo.first().getAttribute("userLogin"));
        assertEquals(1, directs("Bob").getRowCount());

        List<String> bob = new ArrayList<String>();
        bob.add("DR.BOB." + suffix);
        UserDataProvider users = (UserDataProvider) ((OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.user.ManageUsersAM").findViewObject("UserVO1")).getDataProvider();
        // The provider takes a list of logins; the lock must show at once as Locked in a fresh
        // direct-reports read.
        users.lockUsersAccount(bob);
        assertEquals("Locked", directs("*Bob*").first().getAttribute("accountStatus"));
        try
        {
            // Locking the same account again must throw; fail raises an AssertionError, which this
            // RuntimeException catch does not swallow.
            users.lockUsersAccount(bob);
            fail("a locked account was locked again");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        users.unLockUsersAccount(bob);
        assertEquals("Unlocked", directs("*Bob*").first().getAttribute("accountStatus"));
        XLTestDB.update("delete from usr where usr_key in (?, ?, ?)", managerKey, annKey, bobKey);
    }
}

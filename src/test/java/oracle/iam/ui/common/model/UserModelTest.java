/*
 * Checks the user views of several modules against live users that the test makes and deletes
 * again in @After. As the administrator, it searches users and the two pickers through
 * ManageUsersAM, then previews the users chosen by a membership rule through CommonAM. The rule is
 * built by rule() as a serialized, string-encoded expression, and a rule that is not such a string
 * is refused. Signed in as the new user, it reads that user's own record through MyInformationAM,
 * changes it by committing the module's transaction, and checks the change in the database.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import oracle.adf.share.common.RepConversion;
import oracle.iam.ui.common.model.exprbuilder.Attribute;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The users' models through UserVOImpl as each module uses it: the manage-users module's users
 * searched by login (the user service), and the manager and role-owner pickers' views; the signed-in user's own profile read and changed through
 * the user entity on commit (the self service), with the my-information and reset-password views
 * naming that user; the users a membership rule selects, previewed through the common module's
 * view, and a rule that is no expression refused.
 */
public class UserModelTest
{
    private long annKey;
    private long bobKey;

    @After
    public void signOut() throws Exception
    {
        HostWeb.signOut();
        // The rows are deleted only after signing out.
        XLTestDB.update("delete from usr where usr_key in (?, ?)", annKey, bobKey);
    }

    /**
     * Maps a module name under the user package; view("ManageUsersAM", "UserVO1") builds
     * oracle.iam.ui.common.model.user.ManageUsersAM and returns its UserVO1 usage.
     */
    private static OIMProgrammaticVO view(String module, String usage)
    {
        return (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.user." + module).findViewObject(usage);
    }

    /**
     * Builds an "attribute equals value" expression and writes it with Java serialization. It then
     * turns the bytes into a string with RepConversion, which is the form of rule that
     * findDynamicMembers accepts.
     */
    private static String rule(String attribute, String value) throws Exception
    {
        OperandFactory f = new OperandFactory(1);
        Attribute operand = f.newAttribute(new AttributeEntryImpl<Object>(attribute, attribute, attribute, attribute,
                String.class, "Basic", true, true));
        Expression e = f.newExpression(Operator.EQUAL, operand, f.newStringLiteral(value));
        // The operator's function name is chosen from the operand's data type, which here is
        // String.
        e.setOperatorName(Operator.EQUAL.getOpssFunctionName(operand.getDataType()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(e);
        out.close();
        return RepConversion.bArray2String(bytes.toByteArray());
    }

    /**
     * A new CommonAM runs the rule for role "1", and the preview view is then taken from that same
     * module, so it holds that rule's result.
     */
    private static OIMProgrammaticVO preview(String rule)
    {
        oracle.iam.ui.common.model.am.CommonAMImpl am = (oracle.iam.ui.common.model.am.CommonAMImpl)
                ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
        am.findDynamicMembers("1", "ROLE", rule);
        return am.getUserPreviewByRuleVO();
    }

    @Test
    public void usersAreSearchedAndTheSignedInUserReadsAndChangesTheOwnProfile() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        String ann = "UM.ANN." + suffix;
        annKey = WebUsers.makeUsers(ann);
        bobKey = WebUsers.makeUsers("UM.BOB." + suffix);
        // Only Ann is given this first name, so a rule on First Name must select her alone.
        XLTestDB.update("update usr set usr_first_name = ? where usr_key = ?", "Ann" + suffix, annKey);

        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        OIMProgrammaticVO users = view("ManageUsersAM", "UserVO1");
        // The login wildcard matches both new users, and Ann is expected as the first row.
        users.setViewCriteria(new FilterCriteriaItem("userLogin", "UM.*." + suffix));
        users.executeQuery();
        assertEquals(2, users.getRowCount());
        Row first = users.first();
        System.out.println("user: " + first.getAttribute("userLogin") + " " + first.getAttribute("displayName") + " "
                + first.getAttribute("organizationName") + " " + first.getAttribute("status"));
        assertEquals(ann, first.getAttribute("userLogin"));
        assertEquals("Ann" + suffix + " User", first.getAttribute("displayName"));
        assertEquals("Xellerate Users", first.getAttribute("organizationName"));
        // Both pickers must find Ann by login and return her key as the string attribute usr_key.
        for (String picker : new String[] { "UserManagerListVO", "RoleOwnerVO" })
        {
            OIMProgrammaticVO pick = view("ManageUsersAM", picker);
            pick.setViewCriteria(new FilterCriteriaItem("userLogin", ann));
            pick.executeQuery();
            assertEquals(picker, 1, pick.getRowCount());
            assertEquals(picker, String.valueOf(annKey), pick.first().getAttribute("usr_key"));
        }

        OIMProgrammaticVO selected = preview(rule("First Name", "Ann" + suffix));
        assertEquals(1, selected.getRowCount());
        assertEquals(ann, selected.first().getAttribute("userLogin"));
        try
        {
            // "ABCDEF" is not an encoded expression, so the preview must throw a RuntimeException.
            preview("ABCDEF");
            fail("a rule that is no expression was previewed");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }
        // The administrator signs out so that the reads below run as Ann, with her plain password.
        HostWeb.signOut();

        HostWeb.signIn(ann, WebUsers.PLAIN_PASSWORD);
        // This usage yields only the signed-in user's own row, hence a count of 1.
        OIMProgrammaticVO mine = view("MyInformationAM", "UserVO1");
        mine.executeQuery();
        assertEquals(1, mine.getRowCount());
        Row me = mine.first();
        assertEquals(ann, me.getAttribute("userLogin"));
        assertEquals("Unlocked", me.getAttribute("accountStatus"));
        // The change is written by committing the module's transaction and then verified straight
        // from the usr table.
        me.setAttribute("lastName", "Changed");
        ((ApplicationModuleImpl) mine.getApplicationModule()).getDBTransaction().commit();
        assertEquals("Changed", XLTestDB.query("select usr_last_name from usr where usr_key = ?", annKey));

        // These views are read without calling executeQuery, and first() alone returns the
        // signed-in user's row.
        OIMProgrammaticVO info = view("MyInformationAM", "MyInformationVO");
        assertEquals(ann, info.first().getAttribute("userLogin"));
        OIMProgrammaticVO reset = view("MyInformationAM", "ResetPasswordVO");
        assertEquals(String.valueOf(annKey), reset.first().getAttribute("userKey"));
    }
}

/*
 * Runs the password policies view object against a live server as the administrator: it creates a
 * policy under a name unique to this run, reads it back, changes its minimum length, tries a
 * second policy of the same name, then deletes the first and checks it is gone. Every step takes a
 * new view object from policies(), each in its own root application module and so in its own
 * transaction. find() puts a single name filter on a view object and returns its first row, or
 * null when none match. The @After sign-out closes the session the test opened.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The password policies screen's model: the view object lists the policies of a name through the
 * password management service, and its entity makes, changes and deletes them on commit; a second
 * policy of a taken name is refused.
 */
public class PasswordPoliciesModelTest
{
    @After
    public void signOut()
    {
        // JUnit runs this after every test, failed ones included, so a failed test does not leave
        // the next one signed in.
        HostWeb.signOut();
    }

    private static OIMProgrammaticVO policies()
    {
        // A new root application module on every call means a commit made through one view object
        // never commits rows that are pending in another.
        return (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("PasswordPolicies");
    }

    private static Row find(OIMProgrammaticVO vo, String name)
    {
        // Replaces any earlier criteria with one filter on pwr_name, so the query only returns
        // rows that match the name.
        vo.setViewCriteria(new FilterCriteriaItem("pwr_name", name));
        vo.executeQuery();
        // Returns null for zero rows instead of calling first(); the final assertion relies on
        // that null.
        return vo.getRowCount() == 0 ? null : vo.first();
    }

    @Test
    public void policiesAreMadeFoundChangedAndDeleted() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Millisecond time keeps the name unique per run, so a policy left over from an earlier
        // run cannot set off the duplicate refusal early.
        String name = "PWPOLICY." + System.currentTimeMillis();

        OIMProgrammaticVO vo = policies();
        Row row = vo.createRow();
        row.setAttribute("pwr_name", name);
        row.setAttribute("policyDescription", "eight or more");
        row.setAttribute("complexPolicy", Boolean.FALSE);
        // The numeric settings are set as strings, and the assertions below compare them as
        // strings.
        row.setAttribute("minLength", "8");
        row.setAttribute("minNumerals", "1");
        row.setAttribute("disallowedChars", "#%");
        // insertRow only adds the row to this view object; nothing is written until the commit
        // that follows.
        vo.insertRow(row);
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();

        // Reads through a fresh module, so the row found comes from a new query and not from the
        // one just inserted.
        vo = policies();
        Row found = find(vo, name);
        System.out.println("made: " + found.getAttribute("pwr_key") + " " + found.getAttribute("pwr_name") + " min "
                + found.getAttribute("minLength") + " disallowed " + found.getAttribute("disallowedChars"));
        assertEquals("8", found.getAttribute("minLength"));
        assertEquals("1", found.getAttribute("minNumerals"));
        assertEquals("#%", found.getAttribute("disallowedChars"));

        // The row belongs to vo's module, so committing that module's transaction writes the
        // change.
        found.setAttribute("minLength", "10");
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
        assertEquals("10", find(policies(), name).getAttribute("minLength"));

        // The duplicate goes into its own module, so its refused commit leaves no pending row
        // behind in the transactions used later.
        OIMProgrammaticVO again = policies();
        Row twin = again.createRow();
        twin.setAttribute("pwr_name", name);
        twin.setAttribute("complexPolicy", Boolean.FALSE);
        again.insertRow(twin);
        // Only RuntimeException is caught; the AssertionError thrown by fail is an Error, so it
        // still fails the test when the commit succeeds.
        try
        {
            ((ApplicationModuleImpl) again.getApplicationModule()).getDBTransaction().commit();
            fail("a second policy named " + name + " was made");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e);
        }

        vo = policies();
        // Called for its side effect: first() makes the found policy the current row, which
        // removeCurrentRow then deletes.
        find(vo, name);
        vo.removeCurrentRow();
        ((ApplicationModuleImpl) vo.getApplicationModule()).getDBTransaction().commit();
        assertEquals(null, find(policies(), name));
    }
}

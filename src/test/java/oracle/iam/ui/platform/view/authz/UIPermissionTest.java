/*
 * The test makes a plain user and signs in as the administrator, then reads decisions from the
 * authz beans, whose getters return maps keyed by UIPermission constants or, for getDelete, by a
 * user key. AuthorizationContext's authorize map takes a JSON query instead. It then signs in as
 * the plain user and checks denials, and after sign-out checks that the same JSON query is
 * refused. New beans are made after each sign-in.
 */
package oracle.iam.ui.platform.view.authz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import host.web.HostWeb;

import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.json.JsonFactory;

import org.junit.After;
import org.junit.Test;

/**
 * The permission beans the pages bind to (#{userAuthz.modify.allowed} ...) for a signed-in user: what
 * XELSYSADM and a plain user may do, the JSON query form and the JSON form of a decision.
 */
public class UIPermissionTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void anAdministratorMayAndAPlainUserMayNot() throws Exception
    {
        long plainKey = WebUsers.makeUsers("WEBAUTHZ.PLAIN");

        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        UserAuthz userAuthz = new UserAuthz();
        assertEquals(Boolean.TRUE, userAuthz.getModify().get(UIPermission.ALLOWED));
        assertEquals(Boolean.FALSE, userAuthz.getModify().get(UIPermission.APPROVAL_REQUIRED));
        assertEquals(Boolean.TRUE, new RoleAuthz().getCreate().get(UIPermission.ALLOWED));
        assertEquals(Boolean.TRUE, new OIMUIAuthz().getAccessAdvancedUI().get(UIPermission.ALLOWED));
        // The delete map is keyed by the target user's key as a string and returns an ActionInfo
        // for that user.
        ActionInfo onPlainUser = (ActionInfo) userAuthz.getDelete().get(String.valueOf(plainKey));
        assertTrue(onPlainUser.isAllowed());

        AuthorizationInfo authorize = AuthorizationContext.getCurrentInstance().getAuthorize();
        // A JSON query names a resourceType and an action.
        ActionInfo byJson = authorize.get("{\"resourceType\":\"User\",\"action\":\"Modify\"}");
        assertTrue(byJson.isAllowed());
        String json = JsonFactory.getInstance().getSerializer().serialize(byJson);
        System.out.println("XELSYSADM, modify user: " + json);
        assertTrue(json.contains("\"allowed\":true"));
        assertTrue(json.contains("\"approvalRequired\":false"));
        // A query with no action is answered with the shared DENY_ACTION instance, compared by
        // identity.
        assertSame(ActionInfo.DENY_ACTION, authorize.get("{\"resourceType\":\"User\"}"));
        try
        {
            // An unknown action name throws IllegalArgumentException instead of returning a
            // denial; the catch lets the test go on.
            authorize.getActionInfo("User", null, "Fly");
            fail("an unknown action was answered");
        } catch (IllegalArgumentException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        HostWeb.signIn("WEBAUTHZ.PLAIN", WebUsers.PLAIN_PASSWORD);
        assertEquals(Boolean.FALSE, new UserAuthz().getModify().get(UIPermission.ALLOWED));
        assertEquals(Boolean.FALSE, new OrganizationAuthz().getCreate().get(UIPermission.ALLOWED));
        assertEquals(Boolean.FALSE, new OIMUIAuthz().getAccessAdvancedUI().get(UIPermission.ALLOWED));
        String plainJson = JsonFactory.getInstance().getSerializer().serialize(
                AuthorizationContext.getCurrentInstance().getAuthorize()
                        .get("{\"resourceType\":\"User\",\"action\":\"Modify\"}"));
        System.out.println("WEBAUTHZ.PLAIN, modify user: " + plainJson);
        assertTrue(plainJson.contains("\"allowed\":false"));

        HostWeb.signOut();
        // With nobody signed in, the same query is not allowed.
        assertFalse(((ActionInfo) AuthorizationContext.getCurrentInstance().getAuthorize()
                .get("{\"resourceType\":\"User\",\"action\":\"Modify\"}")).isAllowed());
    }
}

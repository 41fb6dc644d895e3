package oracle.iam.ui.common.model;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.HashMap;
import java.util.List;

import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.platform.Platform;
import oracle.iam.ui.common.model.role.RoleCategoryAdapterBean;
import oracle.iam.ui.common.model.role.RoleCategoryDataProvider;
import oracle.iam.ui.common.model.role.RoleMembershipAdapterBean;
import oracle.iam.ui.common.model.role.UserRoleMembershipDataProvider;
import oracle.iam.ui.platform.WebUsers;

import org.junit.After;
import org.junit.Test;

/**
 * The roles' models: a role category made through the role category provider is listed, one of a
 * taken name is refused; the user role membership provider lists the user's roles, a role newly
 * granted among them; a role held by a user is not deleted until the grant is gone.
 */
public class RoleModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    private static boolean hasCategory(List<RoleCategoryAdapterBean> categories, String name)
    {
        for (RoleCategoryAdapterBean category : categories)
            if (name.equals(category.getIdentity().getAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME)))
                return true;
        return false;
    }

    @Test
    public void categoriesMembershipsAndDeletingAHeldRole() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);

        RoleCategoryDataProvider categories = new RoleCategoryDataProvider();
        RoleCategoryAdapterBean category = new RoleCategoryAdapterBean();
        category.getIdentity().setAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME, "Finance " + suffix);
        category.getIdentity().setAttribute(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION, "roles of finance");
        categories.create(category);
        System.out.println("category key: " + category.getIdentifier());
        assertTrue(hasCategory(categories.search(null, null, new HashMap<String, Object>()), "Finance " + suffix));
        RoleCategoryAdapterBean twin = new RoleCategoryAdapterBean();
        twin.getIdentity().setAttribute(RoleManagerConstants.ROLE_CATEGORY_NAME, "Finance " + suffix);
        try
        {
            categories.create(twin);
            fail("a second category of the name was made");
        } catch (RuntimeException e)
        {
            System.out.println("refused: " + e.getMessage());
        }

        RoleManager roles = Platform.getService(RoleManager.class);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(RoleManagerConstants.ROLE_NAME, "AUDITORS." + suffix);
        String roleKey = roles.create(new Role(attributes)).getEntityId();
        XLTestDB.update("insert into usg (usr_key, ugp_key, usg_rowver, usg_data_level) values (1, ?, hextoraw('0000000000000000'), 0)",
                Long.valueOf(roleKey));
        StringBuilder held = new StringBuilder();
        for (RoleMembershipAdapterBean membership : new UserRoleMembershipDataProvider().search(null, null, null))
            held.append(membership.getIdentity().getAttribute(RoleManagerConstants.ROLE_NAME)).append(';');
        System.out.println("roles of user 1: " + held);
        assertTrue(held.indexOf("SYSTEM ADMINISTRATORS;") >= 0);
        assertTrue(held.indexOf("AUDITORS." + suffix + ";") >= 0);

        try
        {
            roles.delete(roleKey);
            fail("a role held by a user was deleted");
        } catch (oracle.iam.identity.exception.ValidationFailedException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        XLTestDB.update("delete from usg where ugp_key = ?", Long.valueOf(roleKey));
        roles.delete(roleKey);
        assertTrue(XLTestDB.query("select ugp_key from ugp where ugp_key = ?", Long.valueOf(roleKey)) == null);
    }
}

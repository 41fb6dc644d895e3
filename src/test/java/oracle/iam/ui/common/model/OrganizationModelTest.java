package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult;
import oracle.iam.platform.Platform;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The organizations' models: the organization provider makes an organization through the
 * organization service; the organization's users view object lists its members; deleting an
 * organization that has users is refused, one by one and in bulk, and allowed once it has none.
 */
public class OrganizationModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void anOrganizationIsMadeListsItsUsersAndIsDeletedOnlyEmpty() throws Exception
    {
        String suffix = String.valueOf(System.currentTimeMillis() % 100000);
        long userKey = WebUsers.makeUsers("ORGM.USER." + suffix);
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "ORGM." + suffix;

        OrganizationDataProvider provider = new OrganizationDataProvider();
        OrganizationAdapterBean bean = new OrganizationAdapterBean();
        bean.getIdentity().setAttribute("Organization Name", name);
        bean.getIdentity().setAttribute("Organization Customer Type", "Company");
        bean.getIdentity().setAttribute("parent_key", Long.valueOf(1));
        provider.create(bean);
        String orgKey = (String) bean.getIdentifier().get("act_key");
        System.out.println("organization " + name + ": " + orgKey);
        OrganizationManager organizations = Platform.getService(OrganizationManager.class);
        Organization made = organizations.getDetails(orgKey, null, false);
        assertEquals("Active", made.getAttribute("Organization Status"));
        assertEquals("Xellerate Users", made.getAttribute("Parent Organization Name"));

        XLTestDB.update("update usr set act_key = ? where usr_key = ?", Long.valueOf(orgKey), userKey);
        OIMProgrammaticVO members = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("OrgUsers");
        members.setNamedWhereClauseParam("Bind_act_key", orgKey);
        members.executeQuery();
        assertEquals(1, members.getRowCount());
        assertEquals("ORGM.USER." + suffix, members.first().getAttribute("userLogin"));

        try
        {
            organizations.delete(orgKey, false);
            fail("an organization with users was deleted");
        } catch (oracle.iam.identity.exception.ValidationFailedException e)
        {
            System.out.println("refused: " + e.getMessage());
        }
        OrganizationManagerBulkResult bulk = organizations.delete(java.util.Collections.singleton(orgKey), false);
        assertEquals("FAILURE", bulk.getStatus());

        XLTestDB.update("update usr set act_key = 1 where usr_key = ?", userKey);
        assertEquals("SUCCESS", organizations.delete(java.util.Collections.singleton(orgKey), false).getStatus());
        assertEquals("Deleted", organizations.getDetails(orgKey, null, false).getAttribute("Organization Status"));
    }
}

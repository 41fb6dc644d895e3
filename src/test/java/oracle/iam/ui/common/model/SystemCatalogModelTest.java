package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.web.HostWeb;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.Platform;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import com.selmedor.xl.util.XLTestAPI;

import org.junit.After;
import org.junit.Test;

/**
 * The system catalog's user attributes: the view object lists the custom attributes the
 * configuration service holds for users (the ones an administrator added), not the system ones, and
 * names the entity attribute that carries each, or none.
 */
public class SystemCatalogModelTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void theCustomUserAttributesAreListed() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "Badge" + System.currentTimeMillis() % 100000;
        AttributeDefinition badge = new AttributeDefinition();
        badge.setName(name);
        badge.setDisplayName("Badge number");
        badge.setBackendName("usr_udf_" + name.toLowerCase());
        badge.setBackendType("string");
        badge.setDisplayType("TEXT");
        badge.setCustomAttribute(true);
        badge.setVisible(true);
        Platform.getService(ConfigManager.class).addAttribute(Constants.Entity.USER, badge);

        OIMProgrammaticVO vo = (OIMProgrammaticVO) ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.CommonModelTestAM").findViewObject("UserAttributes");
        vo.executeQuery();
        Row found = null;
        for (Row row = vo.first(); row != null; row = vo.hasNext() ? vo.next() : null)
        {
            System.out.println("custom user attribute: " + row.getAttribute("name") + " (" + row.getAttribute("displayName") + ")");
            assertTrue(!"User Login".equals(row.getAttribute("name")));
            if (name.equals(row.getAttribute("name")))
                found = row;
        }
        assertEquals("Badge number", found.getAttribute("displayName"));
        assertEquals(Boolean.TRUE, found.getAttribute("custom"));
    }
}

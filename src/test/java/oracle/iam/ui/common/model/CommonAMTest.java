/*
 * Checks two CommonAM methods as an administrator: the attributes offered to the expression
 * builder and the mapping of backend names to display labels. Attributes are collected into a
 * TreeMap keyed by name, so lookups and printed output do not depend on the module's order. Each
 * test first closes the XLTestAPI factory and then signs in. The second test inserts a user
 * config_attribute row and deletes it in finally, so other tests see the usual attribute set.
 */
package oracle.iam.ui.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import oracle.iam.ui.common.model.am.common.CommonAM;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.platform.WebUsers;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The expression builder's side of the common module (CommonAM) as its screens call it: the user
 * attributes a membership rule may name (searchable ones, an attribute referring to another entity
 * by the attributes of it its summary shows) with their types, and the display labels of backend
 * attribute names (a custom attribute's name without its usr_udf_ prefix).
 */
public class CommonAMTest
{
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    @Test
    public void theExpressionBuildersAttributesAndTheirLabels() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        CommonAM am = (CommonAM) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");

        // Values join display name and simple type name, e.g. "User Login:String".
        Map<String, String> types = new TreeMap<String, String>();
        for (AttributeEntry attribute : am.getExpBuilderAttributes())
            types.put(attribute.getName(), attribute.getDisplayName() + ":" + attribute.getAttributeType().getSimpleName());
        System.out.println("expression builder attributes: " + types);
        assertEquals("User Login:String", types.get("User Login"));
        assertEquals("Organization Name:String", types.get("Organization Name"));
        // usr_manager_key is offered while act_key is not.
        assertTrue(types.containsKey("usr_manager_key"));
        assertTrue(!types.containsKey("act_key"));

        // A plain name maps to itself, while usr_udf_Badge maps to Badge.
        Map<String, String> labels = am.getDisplayLabelFromBackendName(new HashSet<String>(Arrays.asList("First Name", "usr_udf_Badge")));
        System.out.println("labels: " + labels);
        assertEquals("First Name", labels.get("First Name"));
        assertEquals("Badge", labels.get("usr_udf_Badge"));
        // A null set yields an empty map rather than an exception.
        assertEquals(0, am.getDisplayLabelFromBackendName(null).size());
    }

    /**
     * A user attribute referring to another entity with no summary attributes configured is left
     * out of the expression builder; the other attributes stay.
     */
    @Test
    public void anEntityAttributeWithoutSummaryAttributesIsLeftOut() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        // Sponsor is a visible custom attribute of display type ENTITY, with no summary attributes
        // configured for it.
        XLTestDB.update("insert into config_attribute (entity, attribute_name, display_name, backend_name, backend_type, display_type,"
                + " category, custom, required, read_only, visible) values ('USER', 'Sponsor', 'Sponsor', 'usr_sponsor_key', 'number',"
                + " 'ENTITY', 'Basic Information', '1', '0', '0', '1')");
        // The finally deletes the row even when an assertion fails.
        try
        {
            CommonAM am = (CommonAM) ApplicationModuleImpl.createRootApplicationModule("oracle.iam.ui.common.model.am.CommonAM");
            Map<String, String> types = new TreeMap<String, String>();
            for (AttributeEntry attribute : am.getExpBuilderAttributes())
                types.put(attribute.getName(), attribute.getDisplayName());
            assertEquals("User Login", types.get("User Login"));
            // Sponsor is left out while User Login stays.
            assertTrue(!types.containsKey("Sponsor"));
        } finally
        {
            XLTestDB.update("delete from config_attribute where entity = 'USER' and attribute_name = 'Sponsor'");
        }
    }
}

/*
 * Creates a resource object, an IT resource and one entitlement of both directly in the database,
 * then drives AppInstanceAMImpl through two root application modules. One module creates, opens,
 * edits, publishes, revokes and deletes an instance; the other tries a second instance with the
 * same name and must get OIMRuntimeException. Each step is checked against the tables the module
 * writes. Keys come from the tables' sequences and the name from the clock. The finally block
 * removes publications, entitlement, instance, IT resource and object in that order, so no row is
 * left that points at one already deleted.
 */
package oracle.iam.ui.appinstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import host.web.HostWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.ui.appinstance.model.am.AppInstanceAMImpl;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.platform.WebUsers;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.After;
import org.junit.Test;

/**
 * The application instance screens' module (AppInstanceAM) as the pages run it, signed in as the
 * administrator: an instance is created on the edit view and committed, opened by key with its
 * entitlements, changed, published to an organization (itself and its entitlements) and revoked,
 * one entitlement published and revoked, and the instance deleted; a second instance of a taken
 * name and a revoke of a publication that is gone are refused.
 */
public class AppInstanceAMTest
{
    /**
     * Runs after every test, whether it passed or failed, so the administrator's session doesn't
     * carry into the next test.
     */
    @After
    public void signOut()
    {
        HostWeb.signOut();
    }

    /**
     * Builds the organization value that the publish calls take: the organization key in act_key,
     * and whether its child organizations are included, as the string true or false, in
     * act_hierarchy.
     */
    private static OrganizationAdapterBean organization(String key, boolean hierarchy)
    {
        Organization org = new Organization();
        org.setAttribute("act_key", key);
        org.setAttribute("act_hierarchy", String.valueOf(hierarchy));
        OrganizationAdapterBean bean = new OrganizationAdapterBean();
        bean.setIdentity(org);
        return bean;
    }

    /**
     * Counts publication rows for the type and entity. The id is passed as text, so this works for
     * the String instance key and the long entitlement key alike.
     */
    private static String published(String type, Object id) throws Exception
    {
        return XLTestDB.query("select count(*) from entity_publication where entity_type = ? and entity_id = ?", type, id.toString());
    }

    @Test
    public void instanceMadeOpenedPublishedRevokedAndDeleted() throws Exception
    {
        XLTestAPI.factory().close();
        HostWeb.signIn(WebUsers.ADMIN, WebUsers.ADMIN_PASSWORD);
        String name = "AppInstanceAMTest" + System.currentTimeMillis();
        // Each key is taken from its sequence before the insert, so the test still holds it for
        // the deletes in finally.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        long ent = Long.parseLong(XLTestDB.query("select ent_list_seq.nextval from dual"));
        // ent_value is the IT resource key, a tilde and the group; for IT resource 57 it would be
        // 57~Admins. The entitlement carries the same object and IT resource keys as the instance
        // created below.
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, obj_key, svr_key, ent_valid) values (?, ?, ?, ?, ?, ?, 1)",
                ent, "grp", svr + "~Admins", "Admins", obj, svr);
        try
        {
            AppInstanceAMImpl am = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            // the create page: a new row of the edit view, committed
            ViewObject edit = am.getEditAppInstanceVO();
            Row created = edit.createRow();
            created.setAttribute("name", name);
            created.setAttribute("displayName", "AM Test");
            created.setAttribute("objectKey", obj);
            created.setAttribute("itResourceKey", svr);
            created.setAttribute("type", "false");
            edit.insertRow(created);
            // Inserting the row writes nothing; only the commit does. Afterwards the key is looked
            // up through the module by name and compared with the app_instance row.
            am.getDBTransaction().commit();
            String key = am.getAppInstanceKeyByName(name);
            System.out.println("created " + name + " key " + key);
            assertEquals(key, XLTestDB.query("select app_instance_key from app_instance where app_instance_name = ?", name));

            // a second instance of that name
            AppInstanceAMImpl other = (AppInstanceAMImpl) ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.appinstance.model.am.AppInstanceAM");
            // The twin is made on a second root module, with its own transaction. The refusal is
            // expected at that module's commit, not at the row insert.
            Row twin = other.getEditAppInstanceVO().createRow();
            twin.setAttribute("name", name);
            twin.setAttribute("objectKey", obj);
            twin.setAttribute("itResourceKey", svr);
            twin.setAttribute("type", "false");
            other.getEditAppInstanceVO().insertRow(twin);
            try
            {
                other.getDBTransaction().commit();
                fail("a second instance named " + name + " was made");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getCause());
            }

            // the edit page opens the instance by key, with its entitlements
            am.executeEditAppInstanceVOIterByKey(key);
            // Opening by key fills the edit view, and the entitlements view then lists the one
            // entitlement seeded for the same object and IT resource.
            assertEquals(name, am.getEditAppInstanceVO().first().getAttribute("name"));
            ViewObject entitlements = am.getEntitlementVO1();
            assertEquals(1, entitlements.getRowCount());
            assertEquals("Admins", entitlements.first().getAttribute("displayName"));
            // Setting range index 0 makes the instance the current row; the change and the commit
            // below act on that row.
            am.getEditAppInstanceVO().setCurrentRowAtRangeIndex(0);
            am.getEditAppInstanceVO().getCurrentRow().setAttribute("description", "changed on the edit page");
            am.getDBTransaction().commit();
            assertEquals("changed on the edit page",
                    XLTestDB.query("select app_instance_description from app_instance where app_instance_key = ?", Long.valueOf(key)));

            // publish to the organization (and its entitlements), then revoke
            am.getEditAppInstanceVO().setCurrentRowAtRangeIndex(0);
            List<OrganizationAdapterBean> targets = new ArrayList<OrganizationAdapterBean>();
            targets.add(organization("1", true));
            // Publishes to organization 1 with its hierarchy included. Exactly one publication row
            // of the instance's type has to result.
            am.publishAppInstanceToOrgs(targets, Boolean.TRUE);
            String appType = PolicyConstants.Resources.APPLICATION_INSTANCE.name();
            System.out.println("published: " + published(appType, key));
            assertEquals("1", published(appType, key));
            Map<String, Map<String, String>> change = new HashMap<String, Map<String, String>>();
            Map<String, String> info = new HashMap<String, String>();
            // The change map is keyed by organization key "1". Its entry names the publication id
            // read from the table and the new hierarchy flag, and false is expected to be stored
            // as 0 in hierarchical.
            info.put("publicationId", XLTestDB.query("select entity_publication_id from entity_publication where entity_type = ? and entity_id = ?", appType, key));
            info.put("organizationHierarchy", "false");
            change.put("1", info);
            am.updatePublications("Application Instance", key, change);
            assertEquals("0", XLTestDB.query("select hierarchical from entity_publication where entity_type = ? and entity_id = ?", appType, key));
            EntityPublication publication = new EntityPublication();
            publication.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE);
            publication.setEntityId(key);
            publication.setScopeId("1");
            // This revoke names the publication by entity type, entity id and scope 1, without any
            // publication id.
            am.revokeOrgsFromAppInstance(Collections.singletonList(publication));
            assertEquals("0", published(appType, key));

            String entType = PolicyConstants.Resources.IT_RESOURCE_ENTITLEMENT.name();
            // The entitlement is published by its key as a string, but the revoke below takes the
            // publication id instead.
            am.publishEntitlementToOrgs(targets, String.valueOf(ent));
            assertEquals("1", published(entType, ent));
            String publicationId = XLTestDB.query("select entity_publication_id from entity_publication where entity_type = ? and entity_id = ?",
                    entType, String.valueOf(ent));
            am.revokeOrgsFromEntitlement(Collections.singletonList(publicationId));
            assertEquals("0", published(entType, ent));
            try
            {
                // Revoking the same id a second time must throw, because its row is already gone.
                am.revokeOrgsFromEntitlement(Collections.singletonList(publicationId));
                fail("a publication that is gone was revoked");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: revoke of the gone publication " + publicationId);
            }

            // the search page deletes the instance
            HashSet<String> keys = new HashSet<String>();
            keys.add(key);
            // deleteAppInstances answers TRUE, and the name then maps to no key.
            assertEquals(Boolean.TRUE, am.deleteAppInstances(keys));
            assertNull(am.getAppInstanceKeyByName(name));
        } finally
        {
            // The deletes run in finally, so rows stay behind neither after a failed assertion nor
            // after an exception.
            XLTestDB.update("delete from entity_publication where entity_id = ?", String.valueOf(ent));
            XLTestDB.update("delete from ent_list where ent_list_key = ?", ent);
            XLTestDB.update("delete from app_instance where app_instance_name = ?", name);
            XLTestDB.update("delete from svr where svr_key = ?", svr);
            XLTestDB.update("delete from obj where obj_key = ?", obj);
        }
    }
}

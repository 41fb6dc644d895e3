/*
 * Exercises application instances, entitlements, parent instances, data sets and organization
 * publications against a live database. Each test seeds rows directly with XLTestDB and reads and
 * writes them through view objects found in a root application module of AppInstanceTestAM. It
 * then checks the result again with SQL. Changes reach the tables only when the module's DB
 * transaction is committed, so each SQL check follows a commit. Every test logs in first and
 * builds its names from the current time, so one run does not meet another's rows. Cleanup is by
 * direct deletes, with rows that refer to others removed before the rows they refer to.
 */
package oracle.iam.ui.common.model.appinstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.util.ArrayList;
import java.util.Arrays;

import oracle.iam.identity.orgmgmt.vo.Organization;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;

import oracle.iam.ui.common.model.ModelViewObjectsTest;
import oracle.iam.ui.common.model.appinstance.view.AppInstanceOrgsVOImpl;
import oracle.iam.ui.common.model.appinstance.view.AppInstanceVOImpl;
import oracle.iam.ui.common.model.appinstance.view.DatasetVOImpl;
import oracle.iam.ui.common.model.appinstance.view.EntitlementVOImpl;
import oracle.iam.ui.common.model.appinstance.view.ParentAppInstanceVOImpl;
import oracle.iam.ui.common.model.org.OrganizationAdapterBean;
import oracle.iam.ui.common.model.publish.PublicationDataProvider;
import oracle.iam.ui.common.model.publish.view.PublicationVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.Test;

/**
 * Application instances and entitlements through their view objects and entities as the framework
 * runs them, over APP_INSTANCE and ENT_LIST: an instance of an object and IT resource the test makes
 * is created, found by name (and as the possible parent of an instance of an object that depends on
 * its object), changed and deleted (a second one of the same name is refused); an entitlement of it is found and renamed, and a
 * change to an entitlement that is gone is refused. The views and entities are AppInstanceVOImpl/EOImpl
 * and EntitlementVOImpl/EOImpl, each with the data provider DataProviderFactory gives it.
 */
public class AppInstanceModelTest
{
    @Test
    public void instancesAndEntitlementsThroughTheirViews() throws Exception
    {
        ModelViewObjectsTest.login();
        // The millisecond suffix keeps the name unique across runs, which matters because a second
        // instance of the same name is refused further down.
        String name = "AppInstanceModelTest" + System.currentTimeMillis();
        // The resource object and IT resource are inserted by SQL with keys taken from their
        // sequences, so those keys are at hand for objectKey and itResourceKey below.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");

        // Every view found in this one root module shares its single transaction, so each commit
        // below posts whatever any of those views changed.
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.appinstance.AppInstanceTestAM");
        AppInstanceVOImpl instances = (AppInstanceVOImpl) am.findViewObject("AppInstances");
        Row created = instances.createRow();
        created.setAttribute("name", name);
        created.setAttribute("displayName", "Model Test");
        created.setAttribute("description", "made by the test");
        created.setAttribute("objectKey", obj);
        created.setAttribute("itResourceKey", svr);
        // type is given as the string "false"; the found row reports its typeDisplay as
        // "Connected" below, so this value makes a connected instance.
        created.setAttribute("type", "false");
        instances.insertRow(created);
        // The commit posts the new row through the instance entity to APP_INSTANCE; without it the
        // query below would not find the row in the table.
        am.getDBTransaction().commit();

        // Filtering on the exact, time-stamped name is what lets the test expect exactly one row.
        instances.setViewCriteria(new FilterCriteriaItem("name", name));
        instances.executeQuery();
        assertEquals(1, instances.getRowCount());
        Row found = instances.first();
        System.out.println("found " + found.getAttribute("name") + " key " + found.getAttribute("appInstanceKey") + " of "
                + found.getAttribute("resourceObjectName") + " on " + found.getAttribute("itResourceInstance"));
        // resourceObjectName and itResourceInstance are looked up from the keys set above and come
        // back as the names given to the OBJ and SVR rows.
        assertEquals(name + ".RO", found.getAttribute("resourceObjectName"));
        assertEquals(name + ".IT", found.getAttribute("itResourceInstance"));
        assertEquals("Connected", found.getAttribute("typeDisplay"));

        // a second instance of that name, from another session of the screen
        ApplicationModuleImpl other = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.appinstance.AppInstanceTestAM");
        // A second root module has its own transaction and cache, so the twin is not checked
        // against rows pending in am; the refusal must come when this module commits.
        AppInstanceVOImpl otherInstances = (AppInstanceVOImpl) other.findViewObject("AppInstances");
        Row twin = otherInstances.createRow();
        twin.setAttribute("name", name);
        twin.setAttribute("displayName", "Twin");
        twin.setAttribute("objectKey", obj);
        twin.setAttribute("itResourceKey", svr);
        twin.setAttribute("type", "false");
        otherInstances.insertRow(twin);
        try
        {
            other.getDBTransaction().commit();
            fail("a second instance of the same name was added");
        } catch (OIMRuntimeException e)
        {
            // Any OIMRuntimeException counts as the refusal; the cause two levels down is only
            // printed.
            System.out.println("refused: " + e.getCause().getCause());
        }

        // found is still am's row from the query, so changing it and committing am updates the
        // same APP_INSTANCE record, which the SQL then reads back by name.
        found.setAttribute("description", "changed");
        am.getDBTransaction().commit();
        assertEquals("changed", XLTestDB.query("select app_instance_description from app_instance where app_instance_name = ?", name));

        // ent_value joins the IT resource key and the group name with a tilde; for an svr of 42 it
        // is "42~Admins", and the view returns it unchanged as entitlementValue.
        long ent = Long.parseLong(XLTestDB.query("select ent_list_seq.nextval from dual"));
        XLTestDB.update("insert into ent_list (ent_list_key, ent_code, ent_value, ent_display_name, obj_key, svr_key, ent_valid) values (?, ?, ?, ?, ?, ?, 1)",
                ent, "grp", svr + "~Admins", "Admins", obj, svr);
        EntitlementVOImpl entitlements = (EntitlementVOImpl) am.findViewObject("Entitlements");
        // Filtering on objectKey returns only the one entitlement made for this test's resource
        // object.
        entitlements.setViewCriteria(new FilterCriteriaItem("objectKey", obj));
        entitlements.executeQuery();
        assertEquals(1, entitlements.getRowCount());
        Row admins = entitlements.first();
        assertEquals(svr + "~Admins", admins.getAttribute("entitlementValue"));
        admins.setAttribute("displayName", "Administrators");
        // The rename is committed through the entitlement entity, and the SQL read confirms that
        // ENT_LIST itself changed.
        am.getDBTransaction().commit();
        assertEquals("Administrators", XLTestDB.query("select ent_display_name from ent_list where ent_list_key = ?", ent));

        // The row is deleted behind the view while admins still holds it, so the next commit tries
        // to update a record that no longer exists.
        XLTestDB.update("delete from ent_list where ent_list_key = ?", ent);
        admins.setAttribute("displayName", "Gone");
        try
        {
            am.getDBTransaction().commit();
            fail("a change to an entitlement that is gone was taken");
        } catch (OIMRuntimeException e)
        {
            System.out.println("refused: " + e.getCause());
            // Rolling back drops the failed change; otherwise it would stay pending and be posted
            // again by the later commit that deletes the instance.
            am.getDBTransaction().rollback();
        }

        // the instances that may be the parent of one of an object that depends on this one
        long child = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        // The OBD row links the child object to this instance's object as its parent; that link is
        // what makes this instance a possible parent.
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", child, name + ".Child");
        XLTestDB.update("insert into obd (obd_child_key, obd_parent_key, obd_rowver) values (?, ?, hextoraw('0000000000000000'))", child, obj);
        ParentAppInstanceVOImpl parents = (ParentAppInstanceVOImpl) am.findViewObject("ParentAppInstances");
        // The view is bound by the child object's name, not its key, and lists the instances of
        // the object that the child depends on.
        parents.setchildObjName(name + ".Child");
        parents.executeQuery();
        assertEquals(1, parents.getRowCount());
        assertEquals(name, parents.first().getAttribute("name"));
        // The link and the child object are removed at once, so the instance delete below needs
        // only the test's own object and IT resource.
        XLTestDB.update("delete from obd where obd_child_key = ?", child);
        XLTestDB.update("delete from obj where obj_key = ?", child);

        // The instances view's current row is still the one first() returned, so this removes the
        // instance the test made.
        instances.removeCurrentRow();
        am.getDBTransaction().commit();
        // XLTestDB returns the count as a string, hence the expected value "0".
        assertEquals("0", XLTestDB.query("select count(*) from app_instance where app_instance_name = ?", name));
        // The object and IT resource go last, after the instance that pointed at them.
        XLTestDB.update("delete from obj where obj_key = ?", obj);
        XLTestDB.update("delete from svr where svr_key = ?", svr);
    }

    @Test
    public void dataSetsOfAResourceObject() throws Exception
    {
        ModelViewObjectsTest.login();
        // The name is used only as rds_entity, the resource object the data sets belong to, so no
        // OBJ row is needed for this test.
        String name = "AppInstanceModelTest" + System.currentTimeMillis() + ".RO";
        // There are two data sets for the same entity, one for each operation, so the view must
        // return both.
        XLTestDB.update("insert into request_dataset (rds_key, rds_name, rds_entity, rds_operation)"
                + " values (request_dataset_seq.nextval, ?, ?, 'CREATE')", name + ".Create", name);
        XLTestDB.update("insert into request_dataset (rds_key, rds_name, rds_entity, rds_operation)"
                + " values (request_dataset_seq.nextval, ?, ?, 'MODIFY')", name + ".Modify", name);
        try
        {
            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.common.model.appinstance.AppInstanceTestAM");
            DatasetVOImpl datasets = (DatasetVOImpl) am.findViewObject("Datasets");
            datasets.executeQuery();
            // With no resource object name bound, the view returns nothing rather than every data
            // set.
            assertEquals("no resource object chosen yet", 0, datasets.getRowCount());

            // The bound name takes effect only when executeQuery runs again.
            datasets.setresourceObjectName(name);
            datasets.executeQuery();
            assertEquals(2, datasets.getRowCount());
            // The Create row must come before the Modify row, so the order in which the view
            // returns them is checked as well.
            assertEquals(name + ".Create", datasets.first().getAttribute("datasetName"));
            assertEquals(name + ".Modify", datasets.next().getAttribute("datasetName"));

            // A name with no data sets gives an empty result, not the rows of the previous query.
            datasets.setresourceObjectName(name + ".None");
            datasets.executeQuery();
            assertEquals(0, datasets.getRowCount());
        } finally
        {
            // Deleting by rds_entity in finally removes both data sets even when an assertion
            // fails.
            XLTestDB.update("delete from request_dataset where rds_entity = ?", name);
        }
    }

    /**
     * An instance published to an organization (as its page does, through the instance view's data
     * provider) is listed by the organizations view and the publications view, and the publication
     * revoked; an organization that carries no key is refused before anything is published.
     */
    @Test
    public void instancePublishedToAnOrganizationAndRevoked() throws Exception
    {
        ModelViewObjectsTest.login();
        String name = "AppInstanceModelTest" + System.currentTimeMillis();
        // The setup is the same as in the first test: an object and an IT resource by SQL, then an
        // instance committed through the view.
        long obj = Long.parseLong(XLTestDB.query("select obj_seq.nextval from dual"));
        XLTestDB.update("insert into obj (obj_key, obj_name, obj_rowver) values (?, ?, hextoraw('0000000000000000'))", obj, name + ".RO");
        long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
        XLTestDB.update("insert into svr (svr_key, svr_name, svr_rowver) values (?, ?, hextoraw('0000000000000000'))", svr, name + ".IT");
        ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                "oracle.iam.ui.common.model.appinstance.AppInstanceTestAM");
        AppInstanceVOImpl instances = (AppInstanceVOImpl) am.findViewObject("AppInstances");
        Row created = instances.createRow();
        created.setAttribute("name", name);
        created.setAttribute("displayName", "Published");
        created.setAttribute("objectKey", obj);
        created.setAttribute("itResourceKey", svr);
        created.setAttribute("type", "false");
        instances.insertRow(created);
        am.getDBTransaction().commit();
        // The instance key is read back by SQL as a string; it is the publication's entity id and
        // the bind value of both views.
        String key = XLTestDB.query("select app_instance_key from app_instance where app_instance_name = ?", name);
        try
        {
            EntityPublication publication = new EntityPublication();
            publication.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
            publication.setEntityId(key);
            publication.setScopeId("1");
            // Scope "1" is the organization key that is later read back as act_key, and the
            // hierarchical flag comes back as acthierarchytrans "true". The list is then handed to
            // publishToOrganizations through the instance view's data provider.
            publication.setHierarchicalScope(true);
            ((AppInstanceDataProvider) instances.getDataProvider())
                    .publishToOrganizations(new ArrayList<EntityPublication>(Arrays.asList(publication)), false);

            // AppInstanceOrgs lists the organizations an entity is published to and is bound by
            // entity type and entity id.
            AppInstanceOrgsVOImpl orgs = (AppInstanceOrgsVOImpl) am.findViewObject("AppInstanceOrgs");
            orgs.setbindEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
            orgs.setbindEntityId(key);
            orgs.executeQuery();
            assertEquals(1, orgs.getRowCount());
            Row org = orgs.first();
            assertEquals("Xellerate Users", org.getAttribute("organizationName"));
            // act_key and acthierarchytrans come back as strings, so the scope and flag are
            // compared as "1" and "true".
            assertEquals("1", org.getAttribute("act_key"));
            assertEquals("true", org.getAttribute("acthierarchytrans"));

            // Publications is bound through named where-clause parameters rather than setters,
            // with the same key and type.
            PublicationVOImpl publications = (PublicationVOImpl) am.findViewObject("Publications");
            publications.setNamedWhereClauseParam("entityId", key);
            publications.setNamedWhereClauseParam("entityType", PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
            publications.executeQuery();
            assertEquals(1, publications.getRowCount());
            assertEquals("Xellerate Users", publications.first().getAttribute("scopeName"));

            // An OrganizationAdapterBean wrapping a new, empty Organization carries no
            // organization key.
            OrganizationAdapterBean keyless = new OrganizationAdapterBean();
            keyless.setIdentity(new Organization());
            try
            {
                ((PublicationDataProvider) publications.getDataProvider()).publishEntity(key,
                        PolicyConstants.Resources.APPLICATION_INSTANCE.getId(), Arrays.asList(keyless));
                fail("an organization without its key was published to");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getMessage());
            }

            EntityPublication revoked = new EntityPublication();
            // The revoke is addressed by the publication id and scope read from the orgs row, not
            // by the object sent when publishing.
            revoked.setEntityPublicationId(Long.valueOf(org.getAttribute("publicationid").toString()));
            revoked.setEntityType(PolicyConstants.Resources.APPLICATION_INSTANCE.getId());
            revoked.setScopeId(org.getAttribute("act_key").toString());
            revoked.setEntityId(key);
            assertTrue(((AppInstanceDataProvider) instances.getDataProvider())
                    .revokeFromOrganizations(new ArrayList<EntityPublication>(Arrays.asList(revoked))));
            // Running the query again shows the revoke took effect, since no organization is left.
            orgs.executeQuery();
            assertEquals(0, orgs.getRowCount());
        } finally
        {
            // Publications are deleted first, then the instance by its key turned into a Long,
            // then the object and IT resource. This runs in finally, so it happens even when the
            // test fails.
            XLTestDB.update("delete from entity_publication where entity_id = ?", key);
            XLTestDB.update("delete from app_instance where app_instance_key = ?", Long.valueOf(key));
            XLTestDB.update("delete from obj where obj_key = ?", obj);
            XLTestDB.update("delete from svr where svr_key = ?", svr);
        }
    }
}

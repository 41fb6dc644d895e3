/*
 * Seeds a full IT resource straight into the database and then finds and deletes it through the
 * ITResources view of AppInstanceTestAM and its data provider. The seeded rows are a type
 * definition, the resource, one field of the type with a value on the resource, and an access row.
 * Both view filters are checked, the deletion is confirmed by SQL and by running the query again,
 * and a second delete of the same key is expected to fail. Every seeded row hangs off the type key
 * svd, so the finally block can remove whatever is left by that key.
 */
package oracle.iam.ui.common.model.itresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selmedor.xl.util.XLTestDB;

import java.util.Arrays;
import java.util.HashSet;

import oracle.iam.ui.common.model.ModelViewObjectsTest;
import oracle.iam.ui.common.model.itresource.view.ITResourceVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.filter.FilterCriteriaItem;
import oracle.jbo.Row;
import oracle.jbo.server.ApplicationModuleImpl;

import org.junit.Test;

/**
 * IT resources through ITResourceVOImpl as the framework runs it, over the IT resource API: one the
 * test makes is found by its name and by its type, and deleted by its key as the screen deletes the
 * ones chosen in its table; deleting it again is refused.
 */
public class ITResourceModelTest
{
    @Test
    public void itResourcesFoundAndDeleted() throws Exception
    {
        ModelViewObjectsTest.login();
        // The time-stamped type name makes the type filter below match only this test's resource.
        String type = "ITResourceModelTest.Type." + System.currentTimeMillis();
        long svd = Long.parseLong(XLTestDB.query("select svd_seq.nextval from dual"));
        XLTestDB.update("insert into svd (svd_key, svd_svr_type, svd_insert_multiple, svd_rowver) values (?, ?, '1', hextoraw('0000000000000000'))", svd, type);
        try
        {
            long svr = Long.parseLong(XLTestDB.query("select svr_seq.nextval from dual"));
            XLTestDB.update("insert into svr (svr_key, svr_name, svd_key, svr_rowver) values (?, ?, ?, hextoraw('0000000000000000'))",
                    svr, type + ".IT", svd);
            // One field of the type, named Host, gets a value on the resource through the SVP row.
            long spd = Long.parseLong(XLTestDB.query("select spd_seq.nextval from dual"));
            XLTestDB.update("insert into spd (spd_key, svd_key, spd_field_name, spd_field_encrypted, spd_rowver)"
                    + " values (?, ?, 'Host', '0', hextoraw('0000000000000000'))", spd, svd);
            XLTestDB.update("insert into svp (svp_key, svr_key, spd_key, svp_field_value, svp_rowver)"
                    + " values (svp_seq.nextval, ?, ?, 'localhost', hextoraw('0000000000000000'))", svr, spd);
            // Gives group key 1 the read, write and delete flags on the resource.
            XLTestDB.update("insert into sug (svr_key, ugp_key, sug_read, sug_write, sug_delete, sug_rowver)"
                    + " values (?, 1, '1', '1', '1', hextoraw('0000000000000000'))", svr);

            ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
                    "oracle.iam.ui.common.model.appinstance.AppInstanceTestAM");
            ITResourceVOImpl resources = (ITResourceVOImpl) am.findViewObject("ITResources");
            // The view returns iTResourceKey as a string, hence the comparison with
            // String.valueOf(svr).
            resources.setViewCriteria(new FilterCriteriaItem("iTResourceName", type + ".IT"));
            resources.executeQuery();
            assertEquals(1, resources.getRowCount());
            Row found = resources.first();
            System.out.println("found " + found.getAttribute("iTResourceName") + " key " + found.getAttribute("iTResourceKey")
                    + " of type " + found.getAttribute("iTResourcesTypeDefinitionServerType"));
            assertEquals(String.valueOf(svr), found.getAttribute("iTResourceKey"));
            assertEquals(type, found.getAttribute("iTResourcesTypeDefinitionServerType"));

            // Filtering the same view by type also gives exactly one row, since the type exists
            // only for this test.
            resources.setViewCriteria(new FilterCriteriaItem("iTResourceTypeDefinitionServerType", type));
            resources.executeQuery();
            assertEquals(1, resources.getRowCount());
            Object key = resources.first().getAttribute("iTResourceKey");

            // the screen deletes the IT resources chosen in its table by their keys
            ITResourceDataProvider provider = (ITResourceDataProvider) resources.getDataProvider();
            // delete takes a set of keys, the form in which the table's selection arrives, and
            // returns Boolean.TRUE. The SQL count then proves the SVR row is gone.
            assertEquals(Boolean.TRUE, provider.delete(new HashSet<Object>(Arrays.asList(key))));
            assertEquals("0", XLTestDB.query("select count(*) from svr where svr_key = ?", svr));
            resources.executeQuery();
            assertEquals(0, resources.getRowCount());

            try
            {
                // The key now names nothing, and deleting it again is refused with
                // OIMRuntimeException.
                provider.delete(new HashSet<Object>(Arrays.asList(key)));
                fail("an IT resource that is gone was deleted");
            } catch (OIMRuntimeException e)
            {
                System.out.println("refused: " + e.getCause());
            }
        } finally
        {
            // Rows are deleted before the rows they refer to. The subqueries go through svd, so
            // they still find the rows that are left even after the resource itself is gone.
            XLTestDB.update("delete from sug where svr_key in (select svr_key from svr where svd_key = ?)", svd);
            XLTestDB.update("delete from svp where spd_key in (select spd_key from spd where svd_key = ?)", svd);
            XLTestDB.update("delete from spd where svd_key = ?", svd);
            XLTestDB.update("delete from svr where svd_key = ?", svd);
            XLTestDB.update("delete from svd where svd_key = ?", svd);
        }
    }
}

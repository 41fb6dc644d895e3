/*
 * Checks that the cache keeps server properties and query results until they are purged or
 * removed. Each test switches caching on through a system property, reads a value once, changes
 * the row underneath and reads again. The first test uses its own in-memory H2 database with just
 * the tables it creates; the other two go through the shared test database and a direct-database
 * data provider. Cached entries outlive a single test, so the test that expects a failed load
 * purges the category both before and after its checks.
 */
package com.selmedor.xl.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.XLEJBContext;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.XLTestDB;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class CacheUtilTest {

    @Test
    public void serverPropertiesAreServedFromTheCacheUntilTheirCategoryIsPurged() throws Exception {
        // The Cache block of xlconfig.xml, as a system property, before the cache reads it.
        System.setProperty("XL.Cache.Enabled", "true");
        // A separate in-memory database in Oracle mode, so this test's tables and rows do not
        // touch the shared test database.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:cacheutil;MODE=Oracle");
        Statement st = con.createStatement();
        st.execute("create table pty (pty_keyword varchar2(80), pty_value varchar2(4000), pty_run_on varchar2(4))");
        st.execute("create table sdc (sdc_name varchar2(80), sdc_encrypted varchar2(1), sdc_sql_length number(19))");
        st.execute("create table esd (esd_column_name varchar2(80))");
        // 'S' is the Run On value that the screen tests pair with Server.
        st.execute("insert into pty values ('XL.CacheTest', 'first', 'S')");

        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        st.execute("update pty set pty_value = 'second' where pty_keyword = 'XL.CacheTest'");
        // The row already says 'second', so getting 'first' shows the value came from the cache.
        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));

        // What the PTY data object does after a property changes.
        CacheUtil.purgeCategory("ServerProperties");
        assertEquals("second", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        con.close();
    }

    @Test
    public void serverPropertiesWhoseEncryptedColumnsFailedToLoadAreNotCached() throws Exception {
        System.setProperty("XL.Cache.Enabled", "true");
        // Purged first, so properties cached by an earlier test cannot stand in for the load this
        // test makes fail.
        CacheUtil.purgeCategory("ServerProperties");
        DirectDB.useDirectDB();
        try {
            // a data provider whose read of the encrypted columns fails
            tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM")) {
                // Only SQL containing " from esd" fails; every other read goes to the real
                // provider.
                public tcDataSetData readPartialStatement(String sql, int start, int end) throws tcDataAccessException {
                    if (sql.contains(" from esd"))
                        throw new tcDataAccessException("esd could not be read");
                    return super.readPartialStatement(sql, start, end);
                }
            };
            assertTrue(tcServerProperties.getServerProperties(db).getEncColumns().isEmpty());
            // the next caller loads them again: ESD lists the user password
            assertTrue(tcServerProperties.isEncrypted("usr_password"));
        } finally {
            // Purged again, so the empty encrypted-column set is not left for later callers.
            CacheUtil.purgeCategory("ServerProperties");
            DirectDB.clear();
        }
    }

    @Test
    public void aQueryResultIsRemovedByTheKeyItWasCachedUnder() throws Exception {
        System.setProperty("XL.Cache.Enabled", "true");
        // The nanoTime suffix makes the keyword, and with it the query text that serves as the
        // cache key, new on each run.
        String keyword = "CacheUtilTest." + System.nanoTime();
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_value) values (pty_seq.nextval, ?, 'first')", keyword);
        String query = "select pty_value from pty where pty_keyword = '" + keyword + "'";

        DirectDB.useDirectDB();
        try {
            tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));
            // The same string is passed both as the cache key and as the SQL text.
            assertEquals("first", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));
            XLTestDB.update("update pty set pty_value = 'second' where pty_keyword = ?", keyword);
            DirectDB.useDirectDB();
            assertEquals("first", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));

            // Removal uses the same key and category as the lookups, so the next call reads the
            // table again and sees 'second'.
            CacheUtil.removeQueryFromCache(db, query, CacheUtil.SYSTEM_PROPERTIES);
            assertEquals("second", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));
        } finally {
            DirectDB.clear();
        }
    }
}

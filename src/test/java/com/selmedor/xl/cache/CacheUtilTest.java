package com.selmedor.xl.cache;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.XLEJBContext;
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
        Connection con = DriverManager.getConnection("jdbc:h2:mem:cacheutil;MODE=Oracle");
        Statement st = con.createStatement();
        st.execute("create table pty (pty_keyword varchar2(80), pty_value varchar2(4000), pty_run_on varchar2(4))");
        st.execute("create table sdc (sdc_name varchar2(80), sdc_encrypted varchar2(1), sdc_sql_length number(19))");
        st.execute("create table esd (esd_column_name varchar2(80))");
        st.execute("insert into pty values ('XL.CacheTest', 'first', 'S')");

        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        st.execute("update pty set pty_value = 'second' where pty_keyword = 'XL.CacheTest'");
        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));

        // What the PTY data object does after a property changes.
        CacheUtil.purgeCategory("ServerProperties");
        assertEquals("second", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        con.close();
    }

    @Test
    public void aQueryResultIsRemovedByTheKeyItWasCachedUnder() throws Exception {
        System.setProperty("XL.Cache.Enabled", "true");
        String keyword = "CacheUtilTest." + System.nanoTime();
        XLTestDB.update("insert into pty (pty_key, pty_keyword, pty_value) values (pty_seq.nextval, ?, 'first')", keyword);
        String query = "select pty_value from pty where pty_keyword = '" + keyword + "'";

        DirectDB.useDirectDB();
        try {
            tcDataProvider db = new com.selmedor.xl.dataobj.tcDataBase(new XLEJBContext("XELSYSADM"));
            assertEquals("first", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));
            XLTestDB.update("update pty set pty_value = 'second' where pty_keyword = ?", keyword);
            DirectDB.useDirectDB();
            assertEquals("first", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));

            CacheUtil.removeQueryFromCache(db, query, CacheUtil.SYSTEM_PROPERTIES);
            assertEquals("second", CacheUtil.getSetCachedQuery(db, query, query, CacheUtil.SYSTEM_PROPERTIES).getString(0));
        } finally {
            DirectDB.clear();
        }
    }
}

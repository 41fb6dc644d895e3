/*
 * Shows that tcServerProperties serves pty values from the cache. After the row changes in the
 * database, the old value is still returned until CacheUtil.purgeCategory drops the
 * ServerProperties category; the next read then loads the new value.
 */
package com.selmedor.xl.cache;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.dataaccess.util.tcServerProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class CacheUtilTest {

    @Test
    public void serverPropertiesAreServedFromTheCacheUntilTheirCategoryIsPurged() throws Exception {
        // The Cache block of xlconfig.xml, as a system property, before the cache reads it.
        System.setProperty("XL.Cache.Enabled", "true");
        // A private H2 in-memory database named cacheutil, in a compatibility mode, holding only
        // the tables created below.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:cacheutil;MODE=Oracle");
        Statement st = con.createStatement();
        st.execute("create table pty (pty_keyword varchar2(80), pty_value varchar2(4000), pty_run_on varchar2(4))");
        // sdc and esd are created but left empty; only pty gets a row.
        st.execute("create table sdc (sdc_name varchar2(80), sdc_encrypted varchar2(1), sdc_sql_length number(19))");
        st.execute("create table esd (esd_column_name varchar2(80))");
        st.execute("insert into pty values ('XL.CacheTest', 'first', 'S')");

        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        st.execute("update pty set pty_value = 'second' where pty_keyword = 'XL.CacheTest'");
        // Still "first": the second read is served from the cache, not from the updated row.
        assertEquals("first", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));

        // What the PTY data object does after a property changes.
        CacheUtil.purgeCategory("ServerProperties");
        assertEquals("second", tcServerProperties.getServerProperties(con).getPtyProperties().get("XL.CacheTest"));
        // Once its only connection is closed, the in-memory database is dropped.
        con.close();
    }
}

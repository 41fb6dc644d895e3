/*
 * Loads three server-wide lookups from the database and shares one instance of them through
 * CacheUtil under the key ServerCachedProperties in the ServerProperties region. The lookups are
 * property keyword/value pairs from pty, the set of encrypted column names, and the SQL lengths of
 * those columns. An instance is filled either through a tcDataProvider with tcDataSet queries or
 * through a plain JDBC Connection; both paths fill the same three maps and set loadFailed when a
 * query fails. The static helpers getValue, isEncrypted and getEncryptedColumnLength all go
 * through getServerProperties(), which reads the cache and, on a miss, builds an instance from a
 * DirectDB connection. Column names are stored upper-cased so their lookups ignore case, while
 * property keywords are stored as returned, so getValue is case-sensitive.
 */
package com.selmedor.xl.dataaccess.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.JDBCUtils;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class tcServerProperties
{

    /**
     * Each loader catches its own failure, so a failed query leaves its map empty rather than
     * stopping the other two; such an instance is not cached, so a later call loads again.
     */
    private tcServerProperties(tcDataProvider dataprovider)
    {
        getPtyProperties(dataprovider);
        getEncryptedColumns(dataprovider);
        getEncryptedColumnLengths(dataprovider);
        // Caching inside the constructor is what lets initServerProperties(tcDataProvider) fill
        // the cache while discarding the new object, but only when the ServerProperties region
        // reports caching enabled.
        if(!loadFailed && CacheUtil.getCacheInfo("ServerProperties").cacheEnabled)
            CacheUtil.putObjectIntoCache("ServerCachedProperties", this, "ServerProperties");
    }

    private tcServerProperties(Connection con)
    {
        Statement statement = null;
        try
        {
            statement = con.createStatement();
            // All three queries share one Statement, and JDBC closes a Statement's current
            // ResultSet when it runs the next query, so each result set is read fully before the
            // next executeQuery.
            ResultSet rset = JDBCUtils.executeQuery(statement, "select pty_keyword, pty_value from pty where (pty_run_on='CS' or pty_run_on='S')");
            loadPropertiesFromResultSet(rset);
            rset = JDBCUtils.executeQuery(statement, "select sdc_name as enc_column from sdc where sdc_encrypted='1' union select esd_column_name as enc_column from esd");
            loadEncryptedColumnsFromResultSet(rset);
            rset = JDBCUtils.executeQuery(statement, "select sdc_name, sdc_sql_length from sdc where sdc_encrypted='1'");
            loadEncryptedColumnLengthsFromResultSet(rset);
            // Reached only after all three loads have finished without a SQLException.
            if(CacheUtil.getCacheInfo("ServerProperties").cacheEnabled)
                CacheUtil.putObjectIntoCache("ServerCachedProperties", this, "ServerProperties");
        }
        catch(SQLException sqle)
        {
            // A SQLException leaves the maps partly filled; the instance is still returned but is
            // not cached, so a later call loads again.
            loadFailed = true;
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServerProperties/tcServerProperties", sqle.getMessage()), sqle);
        }
        finally
        {
            // A failure while closing is swallowed, so it cannot replace the load result or the
            // error already logged.
            if(statement != null)
                try
                {
                    statement.close();
                }
                catch(SQLException sqle) { }
        }
    }

    /**
     * With distributed set to true the cache is bypassed and always reloaded and overwritten;
     * otherwise a cached instance is reused. An instance whose load failed is not cached.
     */
    public static tcServerProperties getServerProperties(tcDataProvider dataprovider, boolean distributed)
    {
        tcServerProperties cachedProps = null;
        if(!distributed)
        {
            cachedProps = (tcServerProperties)CacheUtil.getCachedObject(SERVER_PROPERTY_CACHE_KEY, "ServerProperties");
            if(cachedProps == null)
            {
                cachedProps = new tcServerProperties(dataprovider);
                // When caching is enabled, the constructor has already stored this instance; this
                // put stores it again without checking that flag.
                if(!cachedProps.loadFailed)
                    CacheUtil.putObjectIntoCache(SERVER_PROPERTY_CACHE_KEY, cachedProps, "ServerProperties");
            }
        } else
        {
            cachedProps = new tcServerProperties(dataprovider);
            if(!cachedProps.loadFailed)
                CacheUtil.putObjectIntoCache(SERVER_PROPERTY_CACHE_KEY, cachedProps, "ServerProperties");
        }
        return cachedProps;
    }

    private void loadEncryptedColumnLengthsFromResultSet(ResultSet rset)
        throws SQLException
    {
        // Upper-cased keys let lookups match any case, so Usr_Login is stored as USR_LOGIN; a
        // repeated name keeps the last row's length, and JDBC getInt gives 0 for a SQL NULL
        // length.
        for(; rset.next(); encColumnLengths.put(rset.getString("sdc_name").toUpperCase(), new Integer(rset.getInt("sdc_sql_length"))));
    }

    private void loadEncryptedColumnsFromResultSet(ResultSet rset)
        throws SQLException
    {
        // The value is always TRUE, so only the presence of a key matters; the union draws names
        // from both sdc and esd, and names that differ only in case collapse into one key.
        for(; rset.next(); encColumns.put(rset.getString("enc_column").toUpperCase(), new Boolean(true)));
    }

    private void loadPropertiesFromResultSet(ResultSet rset)
        throws SQLException
    {
        // Keywords keep their database case, and when a keyword repeats, the last row read wins.
        for(; rset.next(); ptyProperties.put(rset.getString("pty_keyword"), rset.getString("pty_value")));
    }

    private void getPtyProperties(tcDataProvider dataprovider)
    {
        tcDataSet cacheDataSet = null;
        try
        {
            cacheDataSet = new tcDataSet();
            cacheDataSet.setQuery(dataprovider, "select pty_keyword, pty_value from pty where (pty_run_on='CS' or pty_run_on='S')");
            cacheDataSet.executeQuery();
            loadPtyPropertiesFromDataSet(cacheDataSet);
        }
        catch(Exception ep)
        {
            // Catching Exception also covers runtime errors; only a fixed message is logged,
            // without the exception, so no stack trace is recorded.
            loadFailed = true;
            logger.error("Error occured while caching PTY Properties");
        }
    }

    private void loadPtyPropertiesFromDataSet(tcDataSet dataset)
        throws tcDataSetException
    {
        // goToRow moves the data set's cursor, and getString then reads from that current row, so
        // the two calls must stay in this order.
        for(int index = 0; index < dataset.getRowCount(); index++)
        {
            dataset.goToRow(index);
            ptyProperties.put(dataset.getString("pty_keyword"), dataset.getString("pty_value"));
        }

    }

    private void getEncryptedColumns(tcDataProvider dataprovider)
    {
        tcDataSet cacheDataSet = null;
        try
        {
            cacheDataSet = new tcDataSet();
            cacheDataSet.setQuery(dataprovider, "select sdc_name as enc_column from sdc where sdc_encrypted='1' union select esd_column_name as enc_column from esd");
            cacheDataSet.executeQuery();
            loadEncryptedColumnsFromDataSet(cacheDataSet);
        }
        catch(Exception ep)
        {
            loadFailed = true;
            logger.error("Error occured while caching encrypted columns");
        }
    }

    private void loadEncryptedColumnsFromDataSet(tcDataSet dataset)
        throws tcDataSetException
    {
        for(int index = 0; index < dataset.getRowCount(); index++)
        {
            dataset.goToRow(index);
            encColumns.put(dataset.getString("enc_column").toUpperCase(), new Boolean(true));
        }

    }

    private void getEncryptedColumnLengths(tcDataProvider dataprovider)
    {
        tcDataSet cacheDataSet = null;
        try
        {
            cacheDataSet = new tcDataSet();
            cacheDataSet.setQuery(dataprovider, "select sdc_name, sdc_sql_length from sdc where sdc_encrypted='1'");
            cacheDataSet.executeQuery();
            loadEncryptedColumnLengthssFromDataSet(cacheDataSet);
        }
        catch(Exception ep)
        {
            loadFailed = true;
            logger.error("Error occured while caching encrypted column lengths");
        }
    }

    private void loadEncryptedColumnLengthssFromDataSet(tcDataSet dataset)
        throws tcDataSetException
    {
        for(int index = 0; index < dataset.getRowCount(); index++)
        {
            dataset.goToRow(index);
            encColumnLengths.put(dataset.getString("sdc_name").toUpperCase(), new Integer(dataset.getInt("sdc_sql_length")));
        }

    }

    /**
     * Returns the live map, not a copy, so a caller that changes it changes the shared cached
     * instance.
     */
    public HashMap getEncColumnLengths()
    {
        return encColumnLengths;
    }

    public HashMap getEncColumns()
    {
        return encColumns;
    }

    public HashMap getPtyProperties()
    {
        return ptyProperties;
    }

    public static tcServerProperties getServerProperties(tcDataProvider dataprovider)
    {
        return getServerProperties(dataprovider, false);
    }

    public static tcServerProperties getServerProperties(Connection con)
    {
        tcServerProperties cachedProps = null;
        // Unlike the provider path, this path never forces a reload; a cached instance is always
        // reused.
        cachedProps = (tcServerProperties)CacheUtil.getCachedObject(SERVER_PROPERTY_CACHE_KEY, "ServerProperties");
        if(cachedProps == null)
        {
            cachedProps = new tcServerProperties(con);
            if(!cachedProps.loadFailed)
                CacheUtil.putObjectIntoCache(SERVER_PROPERTY_CACHE_KEY, cachedProps, "ServerProperties");
        }
        return cachedProps;
    }

    public static tcServerProperties getServerProperties()
    {
        tcServerProperties props = (tcServerProperties)CacheUtil.getCachedObject(SERVER_PROPERTY_CACHE_KEY, "ServerProperties");
        if(props == null)
            props = initServerProperties();
        return props;
    }

    private static HashMap getEncryptedCachedProperties()
    {
        return getServerProperties().getEncColumns();
    }

    /**
     * The class lock lets only one thread build from DirectDB at a time, but callers check the
     * cache outside the lock, so two that both miss will load one after the other. cachedProps
     * stays null when getting the connection throws.
     */
    private static synchronized tcServerProperties initServerProperties()
    {
        Connection con = null;
        tcServerProperties cachedProps = null;
        try
        {
            con = DirectDB.getConnection();
            cachedProps = new tcServerProperties(con);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcServerProperties/initServerProperties", e.getMessage()), e);
        }
        finally
        {
            // Runs on every path, including when getConnection threw and con is still null.
            DirectDB.returnConnection(con);
        }
        return cachedProps;
    }

    public static synchronized void initServerProperties(tcDataProvider dataProv)
    {
        // The new instance is dropped; it reaches the cache only through its constructor, which
        // requires caching to be enabled and every load to have succeeded.
        new tcServerProperties(dataProv);
    }

    public static String getValue(String property)
    {
        return getValue(property, null);
    }

    public static String getValue(String property, String defaultVal)
    {
        // Every call does a cache lookup; for example, getValue("X", "d") returns "d" both when no
        // row had keyword X and when X's pty_value was NULL, since either way get returns null.
        tcServerProperties props = getServerProperties();
        String value = defaultVal;
        HashMap allProps = props.getPtyProperties();
        if(allProps != null)
        {
            value = (String)allProps.get(property);
            if(value == null)
                value = defaultVal;
        }
        return value;
    }

    public static boolean isEncrypted(String column)
    {
        tcServerProperties props = getServerProperties();
        boolean isEnc = false;
        HashMap allEncColumns = props.getEncColumns();
        if(allEncColumns == null)
        {
            isEnc = false;
        } else
        {
            // The key is upper-cased to match how the loaders stored it.
            Boolean value = (Boolean)allEncColumns.get(column.toUpperCase());
            isEnc = value != null ? value.booleanValue() : false;
        }
        return isEnc;
    }

    public static int getEncryptedColumnLength(String column)
    {
        // Returns -1 for a column that is not encrypted or that has no length row; a column listed
        // only in esd counts as encrypted but gets -1, because the length query reads only sdc.
        if(!isEncrypted(column))
            return -1;
        HashMap allEncColumnSize = getServerProperties().getEncColumnLengths();
        if(allEncColumnSize == null)
            return -1;
        Integer value = (Integer)allEncColumnSize.get(column.toUpperCase());
        if(value == null)
            return -1;
        else
            return value.intValue();
    }

    public static void distributedExecution(tcDataProvider provider, String args[])
    {
        // Always reloads and replaces the cached instance; args is not read.
        getServerProperties(provider, true);
    }

    private HashMap ptyProperties = new HashMap();
    private HashMap encColumns = new HashMap();
    private HashMap encColumnLengths = new HashMap();
    /**
     * Set by any failed loader so that a partly filled instance stays out of the cache.
     */
    private boolean loadFailed = false;
    private static Logger logger;
    private static final String SERVER_PROPERTY_CACHE_KEY = "ServerCachedProperties";
    private static final String PTY_QUERY = "select pty_keyword, pty_value from pty where (pty_run_on='CS' or pty_run_on='S')";
    private static final String SDC_QUERY_1 = "select sdc_name as enc_column from sdc where sdc_encrypted='1' union select esd_column_name as enc_column from esd";
    private static final String SDC_QUERY_2 = "select sdc_name, sdc_sql_length from sdc where sdc_encrypted='1'";

    static 
    {
        logger = Logger.getLogger("Xellerate.Database");
    }
}

/*
 * Maps one table row, picked by table name, key column and key value, onto an in-memory working
 * data set and writes it back with insert, update or delete statements. runInitialSelect loads the
 * row, from a per-thread cache when an entry exists or else by query. It marks the object as
 * inserting or updating and keeps a second snapshot copy, so the getCurrent getters return the
 * values as first read. preWrite stamps the housekeeping, row-version and key columns before every
 * write. The insert and update paths then build either literal SQL for the active database product
 * or a parameterized statement, chosen by the DirectDB usePrepStmtInIUD setting. Successful writes
 * refresh or drop the thread-local cache entry kept under table.keyvalue, and data-level checks
 * gate updates and deletes.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.engine.ChangeInformation;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcTableDataObjIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * All typed getters and setters read or write the working set ioDataSet. They log data-set errors
 * and return a fallback value instead, so a caller cannot tell a failed read from a stored
 * default.
 */
public class tcTableDataObj extends tcDataObj
    implements _tcTableDataObjIntfOperations
{

    /**
     * Flag set to true by saveDDM; in this class it is otherwise only stored and returned here.
     */
    public boolean isDDM()
    {
        return ibDDM;
    }

    public void setDDM(boolean bvalue)
    {
        ibDDM = bvalue;
    }

    /**
     * Starts with no table or key name, so runInitialSelect does nothing until both are set. The
     * blank key value means a new row, and system keys are generated by default.
     */
    public tcTableDataObj()
    {
        this.ibDDM = false;
        isKeyName = null;
        isKeyValue = "";
        isTableName = null;
        ioDataSet = new tcDataSet();
        ioCurrentDataSet = null;
        ibGenerateSystemKey = true;
        isRowverValue = null;
        isRowverName = null;
        ioRowverValue = null;
        ibIsAutoSave = false;
        cacheKey = null;
    }

    /**
     * Same defaults as the no-argument constructor, with the server object handed to the
     * superclass.
     */
    protected tcTableDataObj(tcOrbServerObject _pO)
    {
        super(_pO);
        ibDDM = false;
        isKeyName = null;
        isKeyValue = "";
        isTableName = null;
        ioDataSet = new tcDataSet();
        ioCurrentDataSet = null;
        ibGenerateSystemKey = true;
        ioRowverValue = null;
        ibIsAutoSave = false;
        cacheKey = null;
        isRowverValue = null;
        isRowverName = null;
    }

    /**
     * Same defaults, but the given provider is stored straight into ioDataBase rather than passed
     * to a superclass constructor.
     */
    protected tcTableDataObj(tcDataProvider pDb)
    {
        ibDDM = false;
        isKeyName = null;
        isKeyValue = "";
        isTableName = null;
        ioDataSet = new tcDataSet();
        ioCurrentDataSet = null;
        ibGenerateSystemKey = true;
        ioRowverValue = null;
        ibIsAutoSave = false;
        cacheKey = null;
        isRowverValue = null;
        isRowverName = null;
        ioDataBase = pDb;
    }

    /**
     * Builds the snapshot of the row as read: a new data set with the same query and a copy of the
     * working set's data, so later edits to ioDataSet do not reach it. It is built only while the
     * field is null, so a second select on the same object keeps the first snapshot. Errors are
     * only logged.
     */
    protected void initCurrentDataSet()
    {
        try
        {
            if(ioCurrentDataSet == null)
            {
                ioCurrentDataSet = new tcDataSet();
                // The query is copied as well as the data, so the snapshot answers column lookups
                // the same way the working set does.
                ioCurrentDataSet.setQuery(getDataBase(), getDataSet().getQuery());
                ioCurrentDataSet.setDataSetData(getDataSet().copyData());
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/initCurrentDataSet", e.getMessage()), e);
        }
    }

    /**
     * Returns the snapshot and builds it on first use; the getCurrent getters and DELETE auditing
     * depend on it.
     */
    protected tcDataSet getCurrentDataSet()
    {
        try
        {
            if(ioCurrentDataSet == null)
                initCurrentDataSet();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentDataSet", e.getMessage()), e);
        }
        return ioCurrentDataSet;
    }

    /**
     * Stores the name and reselects. The select returns at once while the key name is still null,
     * so setting the table and then the key loads the row only once.
     */
    public void setTableName(String psTableName)
    {
        isTableName = psTableName;
        runInitialSelect();
    }

    public String getTableName()
    {
        return isTableName;
    }

    /**
     * Stores the name and reselects; with the table already set, this is the call that triggers
     * loading the row.
     */
    public void setKeyName(String psKeyName)
    {
        isKeyName = psKeyName;
        runInitialSelect();
    }

    public String getKeyName()
    {
        return isKeyName;
    }

    protected void setGenerateSystemKey(boolean pbGenerateSystemKey)
    {
        ibGenerateSystemKey = pbGenerateSystemKey;
    }

    protected boolean isGenerateSystemKey()
    {
        return ibGenerateSystemKey;
    }

    /**
     * Unlike the two setters, runs no select; the row is only loaded by a later initialize or
     * setter call.
     */
    protected void setTableAndKeyNames(String psTableName, String psKeyName)
    {
        isTableName = psTableName;
        isKeyName = psKeyName;
    }

    protected tcDataSet getDataSet()
    {
        return ioDataSet;
    }

    /**
     * Loads the row for the given key value and keeps the passed row-version bytes. A key that
     * parses as integer 0 becomes null, so initialize("0", ...) starts a new row through the empty
     * select. A non-integer key fails parseInt, is kept as given, and is later rejected by
     * numericKeyValue inside runInitialSelect.
     */
    public void initialize(String psKeyValue, byte pbRowver[])
    {
        isKeyValue = psKeyValue;
        ioRowverValue = pbRowver;
        try
        {
            if(Integer.parseInt(psKeyValue) == 0)
                isKeyValue = null;
        }
        catch(Exception ex) { }
        runInitialSelect();
    }

    /**
     * Copies the values of columns present in both sets from the caller's data set into the
     * working set; a failure is reported through handleError as DOBJ.LOAD_DATASET_FAILED.
     */
    public void loadDataSet(tcDataSet poDataSet)
    {
        try
        {
            ioDataSet.copyCommonColumns(poDataSet);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/loadDataSet", ex.getMessage()), ex);
            handleError("DOBJ.LOAD_DATASET_FAILED", ex);
        }
    }

    /**
     * Fills the caller's data set from the working set. addMissingColumns is called on the working
     * set with the target first, and then copyCommonColumns copies the shared columns into the
     * target. Errors are only logged.
     */
    public void extractDataSet(tcDataSet dataSet)
    {
        try
        {
            ioDataSet.addMissingColumns(dataSet);
            dataSet.copyCommonColumns(ioDataSet);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/extractDataSet", ex.getMessage()), ex);
        }
    }

    /**
     * Writes the working set as a new row and returns true on success. On any exception it reports
     * DOBJ.INSERT_FAILED through handleError and returns false. The write mode comes from the
     * DirectDB setting usePrepStmtInIUD, which defaults to true when absent.
     */
    protected boolean insertImplementation()
    {
        boolean status = false;
        String methodName = "tcTableDataObj:insertImplementation";
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        boolean usePrepapredStatementsForIUD = ConfigurationClient.getComplexSettingByPath("DirectDB").getBoolean("usePrepStmtInIUD", true);
        if(!usePrepapredStatementsForIUD)
        {
            String sQuery = "";
            try
            {
                XelServerLogger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug", methodName, "preWrte()"));
                // preWrite must run before the statement is built, because it fills the create and
                // update stamps and registers the primary key that the builders read.
                preWrite();
                XelServerLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug", methodName, "preWrte()"));
                // In literal mode the key is generated here unless the formatter reports that the
                // primary key is ignored. With generation off, a blank key column takes
                // isKeyValue, so a key held from the initial select is still written.
                if(ibGenerateSystemKey)
                {
                    if(!getDataSet().getDbFormatter().ignorePrimaryKey())
                        setString(isKeyName, generateSystemKey(isKeyName));
                } else
                if(isKeyName != null && getString(isKeyName).trim().equals(""))
                    setString(isKeyName, isKeyValue);
                XelServerLogger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug", methodName, "getInsertStatement()"));
                String asQuery[] = getInsertStatement();
                XelServerLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug", methodName, "getInsertStatement()"));
                // getInsertStatement fills only the slot for the active product: slot 0 for the
                // first two product names and slot 1 for the third. For any other product sQuery
                // stays empty.
                if(getDataBase().getDatabaseProductName().equals("Microsoft SQL Server") || getDataBase().getDatabaseProductName().equals("Adaptive Server Anywhere"))
                    sQuery = asQuery[0];
                else
                if(getDataBase().getDatabaseProductName().equals("Oracle"))
                    sQuery = asQuery[1];
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "wuery", sQuery));
                getDataBase().writeStatement(sQuery);
                // After a successful write the cache is refreshed. isKeyValue is reread from the
                // key column so the cache key names the new row; table USR with key 42 gives
                // USR.42.
                ThreadLocalCache tc = ThreadLocalCache.getInstance();
                if(tc != null)
                {
                    if(isKeyName != null)
                        isKeyValue = getString(isKeyName);
                    String key = getCacheKey();
                    if(key != null)
                    {
                        tcDataSetData dsc = ioDataSet.copyData();
                        // The copy is flagged non-empty so that it reads as holding a row, even
                        // though the working set began from the where 1=2 select.
                        dsc.ibEmpty = false;
                        tc.put(key, dsc);
                    }
                }
                // Lets the formatter run its post-insert step with the provider and working set;
                // only the literal path does this.
                getDataSet().getDbFormatter().postInsert(getDataBase(), getDataSet());
                status = true;
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "return", "true"));
                XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return status;
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/insertImplementation", ex.getMessage()), ex);
                handleError("DOBJ.INSERT_FAILED", ex);
            }
        } else
        {
            PreparedStatementUtil preparedStatementUtil = null;
            try
            {
                XelServerLogger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug", methodName, "preWrte()"));
                preWrite();
                XelServerLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug", methodName, "preWrte()"));
                // No system key is generated on this path. The key is either copied from
                // isKeyValue when the column is blank or read back from the database after the
                // insert.
                if(!ibGenerateSystemKey && isKeyName != null && getString(isKeyName).trim().equals(""))
                    setString(isKeyName, isKeyValue);
                XelServerLogger.debug(LoggerMessages.getMessage("BeforeMethodCallDebug", methodName, "getPreparedStatementForInsert()"));
                PreparedStatementUtil psSql = getPreparedStatementForInsert();
                XelServerLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug", methodName, "getPreparedStatementForInsert()"));
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "Parameterized Prepared Statement", psSql.getStatement()));
                // After executing, any generated key other than -1 is written into the key column,
                // so the cache key built below and later callers see the new row's key.
                psSql.executeUpdate(1);
                int primarykey = psSql.getGeneratedPrimaryKey();
                if(primarykey != -1)
                    setInt(isKeyName, primarykey);
                ThreadLocalCache tc = ThreadLocalCache.getInstance();
                if(tc != null)
                {
                    if(isKeyName != null)
                        isKeyValue = getString(isKeyName);
                    String key = getCacheKey();
                    if(key != null)
                    {
                        tcDataSetData dsc = ioDataSet.copyData();
                        dsc.ibEmpty = false;
                        tc.put(key, dsc);
                    }
                }
                status = true;
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "return", "true"));
                XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
                return status;
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/insertImplementation", ex.getMessage()), ex);
                handleError("DOBJ.INSERT_FAILED", ex);
            }
        }
        // Reached only after an exception was handled, so status is still false here.
        XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "return", "false"));
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return status;
    }

    /**
     * Writes the changed columns of the current row back with an update. When nothing has changed
     * it returns true without touching the database. The data level must be ALLOW_ROW_MODIFICATION
     * (0) or ALLOW_ROW_UPDATE (2). Any other level, including the 1 returned when the level cannot
     * be read, raises DOBJ.INVALID_UPDATE and returns false.
     */
    protected boolean updateImplementation()
    {
        boolean status = false;
        boolean usePrepapredStatementsForIUD = ConfigurationClient.getComplexSettingByPath("DirectDB").getBoolean("usePrepStmtInIUD", true);
        if(!usePrepapredStatementsForIUD)
        {
            String sQuery = "";
            try
            {
                if(!getDataSet().hasUpdatedColumns())
                {
                    status = true;
                    return status;
                }
                int level = getAllowedOperation();
                if(level == 0 || level == 2)
                {
                    // preWrite runs only after the level check, so a refused update leaves the
                    // stamps in the working set unchanged.
                    preWrite();
                    String asQuery[] = getUpdateStatement();
                    if(getDataBase().getDatabaseProductName().equals("Microsoft SQL Server") || getDataBase().getDatabaseProductName().equals("Adaptive Server Anywhere"))
                        sQuery = asQuery[0];
                    else
                    if(getDataBase().getDatabaseProductName().equals("Oracle"))
                        sQuery = asQuery[1];
                    getDataBase().writeStatement(sQuery);
                    // The cache entry is replaced with a copy of the updated set, so later loads
                    // in this thread see the new values without a query.
                    ThreadLocalCache tc = ThreadLocalCache.getInstance();
                    if(tc != null)
                    {
                        String key = getCacheKey();
                        if(key != null)
                            tc.put(key, ioDataSet.copyData());
                    }
                    // Only the literal path runs the formatter's post-update step.
                    getDataSet().getDbFormatter().postUpdate(getDataBase(), getDataSet());
                    status = true;
                } else
                {
                    logger.error(LoggerMessages.getMessage("InvalidUpdate", "tcTableDataObj/updateImplementation"));
                    handleError("DOBJ.INVALID_UPDATE");
                }
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/updateImplementation", ex.getMessage()), ex);
                handleError("DOBJ.UPDATE_FAILED", ex);
            }
        } else
        {
            PreparedStatementUtil preparedStatementUtil = null;
            try
            {
                if(!getDataSet().hasUpdatedColumns())
                {
                    status = true;
                    return status;
                }
                int level = getAllowedOperation();
                // Same level rule as the literal path: only levels 0 and 2 proceed to the write.
                if(level == 0 || level == 2)
                {
                    preWrite();
                    PreparedStatementUtil psSql = getPreparedStatementForUpdate();
                    psSql.executeUpdate(1);
                    ThreadLocalCache tc = ThreadLocalCache.getInstance();
                    if(tc != null)
                    {
                        String key = getCacheKey();
                        if(key != null)
                            tc.put(key, ioDataSet.copyData());
                    }
                    status = true;
                } else
                {
                    logger.error(LoggerMessages.getMessage("InvalidUpdate", "tcTableDataObj/updateImplementation"));
                    handleError("DOBJ.INVALID_UPDATE");
                }
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/updateImplementation", ex.getMessage()), ex);
                handleError("DOBJ.UPDATE_FAILED", ex);
            }
        }
        return status;
    }

    /**
     * Builds the thread-local cache key as the table name, a dot and the key value, so USR and 42
     * give USR.42. It returns null, and caching is then skipped, for link objects or when the
     * table, key name or key value is missing or blank. Once built, the key is kept in cacheKey
     * and returned unchanged on later calls, even if isKeyValue changes afterwards.
     */
    private String getCacheKey()
    {
        if(cacheKey != null)
            return cacheKey;
        // tcLinkDataObj instances never get a cache key, so their rows are always read by query.
        if(this instanceof tcLinkDataObj)
            return null;
        if(isTableName == null)
            return null;
        if(isKeyName == null)
            return null;
        if(isKeyValue == null)
            return null;
        if(isKeyValue.trim().equals(""))
        {
            return null;
        } else
        {
            cacheKey = (new StringBuffer()).append(isTableName).append(".").append(isKeyValue).toString();
            return cacheKey;
        }
    }

    /**
     * Deletes the row and drops its cache entry. The data level must be ALLOW_ROW_MODIFICATION (0)
     * or ALLOW_ROW_DELETE (3); otherwise DOBJ.INVALID_DELETE is raised and false returned.
     * Exceptions are reported as DOBJ.DELETE_FAILED and also give false.
     */
    protected boolean deleteImplementation()
    {
        boolean status = false;
        String methodName = "tcTableDataObj:deleteImplementation";
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        String sQuery = "";
        try
        {
            // getWhere gives key=value text such as usr_key=42; the guard below returns true, with
            // no delete issued, when that text is empty or equals one of the listed placeholder
            // strings.
            String k = getWhere();
            XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msKeyName", k));
            if(k == null || k.equals("") || k.equals("null") || k.equals("0"))
                return true;
            int mnAllowDelete = getAllowedOperation();
            XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "mnAllowDelete", Integer.toString(mnAllowDelete)));
            if(mnAllowDelete == 0 || mnAllowDelete == 3)
            {
                XelServerLogger.debug("inside if mnallow");
                preWrite();
                // getDeleteStatement fills both slots. The one for the active product is picked
                // below, and sQuery stays empty for any other product.
                String masQuery[] = getDeleteStatement();
                for(int i2 = 0; i2 < masQuery.length; i2++)
                    XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, (new StringBuffer()).append("masQuery[").append(i2).append("]").toString(), masQuery[i2]));

                if(getDataBase().getDatabaseProductName().equals("Microsoft SQL Server"))
                {
                    XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "getDatabaseProductName()", "Microsoft SQL Server"));
                    sQuery = masQuery[0];
                } else
                if(getDataBase().getDatabaseProductName().equals("Oracle"))
                {
                    XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "getDatabaseProductName()", "Oracle"));
                    sQuery = masQuery[1];
                } else
                if(getDataBase().getDatabaseProductName().equals("Adaptive Server Anywhere"))
                {
                    XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "getDatabaseProductName()", "Adaptive Server Anywhere"));
                    sQuery = masQuery[0];
                }
                // Runs through executeStatement, so a subclass overriding that method changes how
                // the delete is executed.
                executeStatement(sQuery);
                // The row no longer exists, so its cache entry is removed rather than refreshed.
                ThreadLocalCache tc = ThreadLocalCache.getInstance();
                if(tc != null)
                {
                    String key = getCacheKey();
                    if(key != null)
                        tc.remove(key);
                }
                status = true;
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcTableDataObj:deleteImplementation", "Query", sQuery));
            } else
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:deleteImplementation:else mnallow"));
                handleError("DOBJ.INVALID_DELETE");
            }
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/deleteImplementation", ex.getMessage()), ex);
            handleError("DOBJ.DELETE_FAILED", ex);
            XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        }
        return status;
    }

    /**
     * Runs one literal statement through the provider and returns writeStatement's int result.
     */
    protected int executeStatement(String psStatement)
        throws Exception
    {
        return getDataBase().writeStatement(psStatement);
    }

    /**
     * Stamps housekeeping columns named after the table without its owner prefix. For OWNER.USR it
     * looks for USR_create, USR_createby, USR_update, USR_updateby, USR_rowver and
     * USR_trigger_flag, and touches only those the data set has. The create columns are set only
     * while inserting; the update columns are set on every write.
     */
    protected void preWrite()
        throws Exception
    {
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:preWrite"));
        long liCurrentTime = 0L;
        String lTableName = getUnownedTableName(isTableName);
        String ljRowver = (new StringBuffer()).append(lTableName).append("_rowver").toString();
        String ljTriggerFlag = (new StringBuffer()).append(lTableName).append("_trigger_flag").toString();
        String ljUpdate = (new StringBuffer()).append(lTableName).append("_update").toString();
        String ljUpdateBy = (new StringBuffer()).append(lTableName).append("_updateby").toString();
        String ljCreate = (new StringBuffer()).append(lTableName).append("_create").toString();
        String ljCreateBy = (new StringBuffer()).append(lTableName).append("_createby").toString();
        // One clock reading serves both the create and update stamps, so on an insert they hold
        // the same instant.
        liCurrentTime = System.currentTimeMillis();
        if(isInserting())
        {
            if(hasColumn(ljCreate))
                setLong(ljCreate, liCurrentTime);
            if(hasColumn(ljCreateBy))
            {
                // A user name longer than the column precision is cut to fit: with precision 5,
                // administrator becomes admin. When the provider has no user, the column keeps its
                // value.
                int length = ioDataSet.getPrecision(ljCreateBy);
                if(getDataBase().getUser() != null)
                    if(getDataBase().getUser().length() > length)
                        setString(ljCreateBy, getDataBase().getUser().substring(0, length));
                    else
                        setString(ljCreateBy, getDataBase().getUser());
            }
        }
        // Remembers the row version as read, in SQL text form, so update and delete statements can
        // add it to their where clause; the data set is also told which column holds it.
        if(hasColumn(ljRowver))
        {
            isRowverValue = ioDataSet.getSqlText(ljRowver);
            isRowverName = ljRowver;
            ioDataSet.setRowverName(ljRowver);
        }
        // Tells the data set which column is the trigger flag.
        if(hasColumn(ljTriggerFlag))
            ioDataSet.setTriggerFlagName(ljTriggerFlag);
        // The update stamp is a Timestamp, while the create stamp above is set through setLong
        // with the same millisecond value.
        if(hasColumn(ljUpdate))
            setTimestamp(ljUpdate, new Timestamp(liCurrentTime));
        if(hasColumn(ljUpdateBy))
        {
            // Same truncation rule as the creator column, applied to the updater column on every
            // write.
            int length = ioDataSet.getPrecision(ljUpdateBy);
            if(getDataBase().getUser() != null)
                if(getDataBase().getUser().length() > length)
                    setString(ljUpdateBy, getDataBase().getUser().substring(0, length));
                else
                    setString(ljUpdateBy, getDataBase().getUser());
        }
        // With system keys on, the key column is registered as primary key. The parameterized
        // insert uses this to bind the key through setPrimaryKey instead of a value.
        if(ibGenerateSystemKey)
            getDataSet().setPrimaryKey(isKeyName);
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj:preWrite"));
    }

    /**
     * Trims the key value and checks that it parses as a long, so only an optionally signed digit
     * string is placed into the select, count and data-level queries. For example, " 42 " becomes
     * 42, while ab throws NumberFormatException. Null passes through as null.
     */
    private static String numericKeyValue(String value)
    {
        if(value == null)
            return null;
        String trimmed = value.trim();
        Long.parseLong(trimmed);
        return trimmed;
    }

    /**
     * Drops an owner prefix up to the first dot: OWNER.USR gives USR, and USR stays USR. A null
     * name throws NullPointerException.
     */
    public static String getUnownedTableName(String tableName)
    {
        int iDot = tableName.indexOf('.');
        if(iDot == -1)
            return tableName;
        else
            return tableName.substring(iDot + 1).trim();
    }

    /**
     * Registers the key column as primary key and asks the data set's formatter for a new key
     * value through the provider. On failure it reports DOBJ.SYSTEM_KEY_FAILED with the class name
     * and returns an empty string, which insertImplementation then writes into the key column.
     */
    protected String generateSystemKey(String psKeyName)
    {
        new tcDataSet();
        String asQuery[] = new String[2];
        try
        {
            getDataSet().setPrimaryKey(psKeyName);
            return getDataSet().getDbFormatter().generateSystemKey(getDataBase(), psKeyName);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/generateSystemKey", ex.getMessage()), ex);
            handleError("DOBJ.SYSTEM_KEY_FAILED", new String[] {
                getClass().getName()
            }, new String[0], ex);
        }
        return "";
    }

    /**
     * Loads the row for the current table, key name and key value, and sets the object's mode.
     * With no key value it runs select * from T where 1=2, which matches no row, and the object is
     * marked inserting. With a key it selects where key=value, but uses a cached copy under the
     * cache key instead of the query when one exists. A found row is cached and marks the object
     * updating, and outside insert mode the snapshot is then built.
     */
    protected void runInitialSelect()
    {
        // Both names are needed to build the query, so the call is a no-op until the second one is
        // set.
        if(isTableName == null || isKeyName == null)
            return;
        String sQuery = "";
        boolean empty = false;
        try
        {
            if(isKeyValue == null || isKeyValue.trim().equals(""))
            {
                sQuery = (new StringBuffer()).append("select * from ").append(isTableName).append(" where 1=2").toString();
                empty = true;
            } else
            {
                sQuery = (new StringBuffer()).append("select * from ").append(isTableName).append(" where ").append(isKeyName).append("=").append(numericKeyValue(isKeyValue)).toString();
            }
            ThreadLocalCache tc = ThreadLocalCache.getInstance();
            // The query is set even when the cache supplies the data, so the data set keeps the
            // statement that matches its row.
            ioDataSet.setQuery(getDataBase(), sQuery);
            tcDataSetData dsc = null;
            String key = null;
            if(tc != null)
                key = getCacheKey();
            if(key != null)
            {
                dsc = (tcDataSetData)tc.get(key);
                if(dsc != null)
                    dsc = tcDataSet.copyData(dsc);
            }
            if(dsc != null)
            {
                ioDataSet.setDataSetData(dsc);
                updating();
            } else
            {
                ioDataSet.executeQuery();
                // A missing row switches to insert mode but keeps the key value, so an insert with
                // system keys off writes that same key.
                if(empty || ioDataSet.getRowCount() == 0)
                {
                    inserting();
                } else
                {
                    // Only rows read from the database are put into the cache here; the empty
                    // select never is.
                    if(key != null)
                        tc.put(key, ioDataSet.copyData());
                    updating();
                }
            }
            // The snapshot is built only for a loaded row, because the getCurrent getters return
            // defaults while inserting.
            if(!isInserting())
                initCurrentDataSet();
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/runInitialSelect", ex.getMessage()), ex);
            // The reported error carries the class name and the key value that failed.
            handleError("DOBJ.INITIAL_SELECT_FAILED", new String[] {
                getClass().getName(), isKeyValue
            }, new String[0], ex);
        }
    }

    /**
     * Counts rows with the current key via select count(*) as RecordExists and returns true when
     * there is at least one. A null or blank key gives false with no query. A failed query or
     * non-numeric key reports DOBJ.CHECK_RECORD_FAILED and also gives false.
     */
    protected boolean recordExists()
    {
        if(isKeyValue == null)
            return false;
        if(isKeyValue.trim().equals(""))
            return false;
        tcDataSet checkExists = new tcDataSet();
        try
        {
            checkExists.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as RecordExists from ").append(isTableName).append(" where ").append(isKeyName).append("=").append(numericKeyValue(isKeyValue)).toString());
            checkExists.executeQuery();
            int rc = checkExists.getInt("RecordExists");
            if(rc > 0)
                return true;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/recordExists", e.getMessage()), e);
            handleError("DOBJ.CHECK_RECORD_FAILED", new String[] {
                getClass().getName(), isKeyValue
            }, new String[0], e);
        }
        return false;
    }

    /**
     * Reads from the working set, which includes edits made since the load; false if the read
     * fails.
     */
    public boolean getBoolean(String psColumnName)
    {
        boolean value = false;
        try
        {
            value = ioDataSet.getBoolean(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getBoolean", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Reads the value as first loaded, from the snapshot. While inserting there is no stored row,
     * so the data set's default boolean is returned instead.
     */
    public boolean getCurrentBoolean(String psColumnName)
    {
        boolean value = false;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultBooleanValue();
            else
                value = getCurrentDataSet().getBoolean(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentBoolean", e.getMessage()), e);
        }
        return value;
    }

    public void setBoolean(String psColumnName, boolean pbValue)
    {
        try
        {
            ioDataSet.setBoolean(psColumnName, pbValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setBoolean", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0 as the fallback on failure.
     */
    public byte getByte(String psColumnName)
    {
        byte value = 0;
        try
        {
            value = ioDataSet.getByte(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getByte", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read as loaded; the default byte while inserting.
     */
    public byte getCurrentByte(String psColumnName)
    {
        byte value = 0;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultByteValue();
            else
                value = getCurrentDataSet().getByte(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentByte", e.getMessage()), e);
        }
        return value;
    }

    public void setByte(String psColumnName, byte pbValue)
    {
        try
        {
            ioDataSet.setByte(psColumnName, pbValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setByte", e.getMessage()), e);
        }
    }

    /**
     * Falls back to an empty array, not null, when the read fails.
     */
    public byte[] getByteArray(String psColumnName)
    {
        byte value[] = new byte[0];
        try
        {
            value = ioDataSet.getByteArray(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getByteArray", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default byte array while inserting, and an empty array on failure.
     */
    public byte[] getCurrentByteArray(String psColumnName)
    {
        byte value[] = new byte[0];
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultByteArrayValue();
            else
                value = getCurrentDataSet().getByteArray(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentByteArray", e.getMessage()), e);
        }
        return value;
    }

    public void setByteArray(String psColumnName, byte pbValue[])
    {
        try
        {
            ioDataSet.setByteArray(psColumnName, pbValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setByteArray", e.getMessage()), e);
        }
    }

    /**
     * Falls back to the epoch date, new Date(0), when the read fails.
     */
    public Date getDate(String psColumnName)
    {
        Date value = new Date(0L);
        try
        {
            value = ioDataSet.getDate(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getDate", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default date while inserting, and the epoch date on failure.
     */
    public Date getCurrentDate(String psColumnName)
    {
        Date value = new Date(0L);
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultDateValue();
            else
                value = getCurrentDataSet().getDate(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentDate", e.getMessage()), e);
        }
        return value;
    }

    public void setDate(String psColumnName, Date pdtValue)
    {
        try
        {
            ioDataSet.setDate(psColumnName, pdtValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setDate", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0.0 as the fallback on failure.
     */
    public double getDouble(String psColumnName)
    {
        double value = 0.0D;
        try
        {
            value = ioDataSet.getDouble(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getDouble", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default double while inserting.
     */
    public double getCurrentDouble(String psColumnName)
    {
        double value = 0.0D;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultDoubleValue();
            else
                value = getCurrentDataSet().getDouble(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentDouble", e.getMessage()), e);
        }
        return value;
    }

    public void setDouble(String psColumnName, double pdValue)
    {
        try
        {
            ioDataSet.setDouble(psColumnName, pdValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setDouble", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0.0 as the fallback on failure.
     */
    public float getFloat(String psColumnName)
    {
        float value = 0.0F;
        try
        {
            value = ioDataSet.getFloat(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getFloat", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default float while inserting.
     */
    public float getCurrentFloat(String psColumnName)
    {
        float value = 0.0F;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultFloatValue();
            else
                value = getCurrentDataSet().getFloat(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentFloat", e.getMessage()), e);
        }
        return value;
    }

    public void setFloat(String psColumnName, float pfValue)
    {
        try
        {
            ioDataSet.setFloat(psColumnName, pfValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setFloat", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0 as the fallback on failure.
     */
    public int getInt(String psColumnName)
    {
        int value = 0;
        try
        {
            value = ioDataSet.getInt(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getInt", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default int while inserting.
     */
    public int getCurrentInt(String psColumnName)
    {
        int value = 0;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultIntValue();
            else
                value = getCurrentDataSet().getInt(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentInt", e.getMessage()), e);
        }
        return value;
    }

    public void setInt(String psColumnName, int pnValue)
    {
        try
        {
            ioDataSet.setInt(psColumnName, pnValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setInt", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0 as the fallback on failure.
     */
    public long getLong(String psColumnName)
    {
        long value = 0L;
        try
        {
            value = ioDataSet.getLong(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getLong", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default long while inserting.
     */
    public long getCurrentLong(String psColumnName)
    {
        long value = 0L;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultLongValue();
            else
                value = getCurrentDataSet().getLong(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentLong", e.getMessage()), e);
        }
        return value;
    }

    public void setLong(String psColumnName, long plValue)
    {
        try
        {
            ioDataSet.setLong(psColumnName, plValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setLong", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with 0 as the fallback on failure.
     */
    public short getShort(String psColumnName)
    {
        short value = 0;
        try
        {
            value = ioDataSet.getShort(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getShort", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default short while inserting.
     */
    public short getCurrentShort(String psColumnName)
    {
        short value = 0;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultShortValue();
            else
                value = getCurrentDataSet().getShort(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentShort", e.getMessage()), e);
        }
        return value;
    }

    public void setShort(String psColumnName, short pnValue)
    {
        try
        {
            ioDataSet.setShort(psColumnName, pnValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setShort", e.getMessage()), e);
        }
    }

    /**
     * Working-set read with an empty string as the fallback on failure; a null returned by the
     * data set is passed through unchanged.
     */
    public String getString(String psColumnName)
    {
        String value = "";
        try
        {
            value = ioDataSet.getString(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getString", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot read; the default string while inserting.
     */
    public String getCurrentString(String psColumnName)
    {
        String value = "";
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultStringValue();
            else
                value = getCurrentDataSet().getString(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentString", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Unlike the other setters, a failure here is dropped without logging, so writing to an
     * unknown column has no visible effect. insertImplementation relies on this setter for key
     * values.
     */
    public void setString(String psColumnName, String psValue)
    {
        try
        {
            ioDataSet.setString(psColumnName, psValue);
        }
        catch(Exception ex) { }
    }

    /**
     * Returns the column in the data set's SQL text form, or an empty string on failure; the
     * message is logged without the stack trace.
     */
    public String getSqlText(String psColumnName)
    {
        try
        {
            return ioDataSet.getSqlText(psColumnName);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getSqlText", ex.getMessage()));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj/getSqlText"));
        }
        return "";
    }

    /**
     * Snapshot SQL text; the default string while inserting.
     */
    public String getCurrentSqlText(String psColumnName)
    {
        String snum = "";
        try
        {
            if(isInserting())
                snum = tcDataSet.getDefaultStringValue();
            else
                snum = getCurrentDataSet().getSqlText(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentSqlText", e.getMessage()), e);
        }
        return snum;
    }

    /**
     * Returns Time(0) only when an exception occurs; a null from the data set is passed through.
     */
    public Time getTime(String psColumnName)
    {
        Time value = null;
        try
        {
            value = ioDataSet.getTime(psColumnName);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getTime", ex.getMessage()), ex);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj/getTime"));
            value = new Time(0L);
        }
        return value;
    }

    /**
     * Snapshot read; the default time while inserting, and Time(0) on failure.
     */
    public Time getCurrentTime(String psColumnName)
    {
        Time value = null;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultTimeValue();
            else
                value = getCurrentDataSet().getTime(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentTime", e.getMessage()), e);
            value = new Time(0L);
        }
        return value;
    }

    public void setTime(String psColumnName, Time ptValue)
    {
        try
        {
            ioDataSet.setTime(psColumnName, ptValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setTime", e.getMessage()), e);
        }
    }

    /**
     * Returns Timestamp(0) only on an exception; otherwise whatever the data set holds, including
     * null.
     */
    public Timestamp getTimestamp(String psColumnName)
    {
        Timestamp value = null;
        try
        {
            value = ioDataSet.getTimestamp(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getTimestamp", e.getMessage()), e);
            value = new Timestamp(0L);
        }
        return value;
    }

    /**
     * Snapshot read; the default timestamp while inserting, and Timestamp(0) on failure.
     */
    public Timestamp getCurrentTimestamp(String psColumnName)
    {
        Timestamp value = null;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultTimestampValue();
            else
                value = getCurrentDataSet().getTimestamp(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getCurrentTimestamp", e.getMessage()), e);
            value = new Timestamp(0L);
        }
        return value;
    }

    public void setTimestamp(String psColumnName, Timestamp ptValue)
    {
        try
        {
            ioDataSet.setTimestamp(psColumnName, ptValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setTimestamp", e.getMessage()), e);
        }
    }

    public boolean isNull(String psColumnName)
    {
        boolean value = false;
        try
        {
            value = ioDataSet.isNull(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/isNull", e.getMessage()), e);
        }
        return value;
    }

    /**
     * Snapshot null check; while inserting it returns the data set's default null flag.
     */
    public boolean isCurrentlyNull(String psColumnName)
    {
        boolean value = false;
        try
        {
            if(isInserting())
                value = tcDataSet.getDefaultIsNullValue();
            else
                value = getCurrentDataSet().isNull(psColumnName);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/isCurrentlyNull", e.getMessage()), e);
        }
        return value;
    }

    public void setNull(String psColumnName, boolean pbValue)
    {
        try
        {
            ioDataSet.setNull(psColumnName, pbValue);
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/setNull", e.getMessage()), e);
        }
    }

    /**
     * Returns 0 on failure with nothing logged.
     */
    public int getDataType(String psColumnName)
    {
        int value = 0;
        try
        {
            value = ioDataSet.getDataType(psColumnName);
        }
        catch(Exception ex) { }
        return value;
    }

    /**
     * Only tcDataSetException is caught; a runtime exception from the data set propagates to the
     * caller.
     */
    public boolean hasColumn(String psColumnName)
    {
        boolean value = false;
        try
        {
            value = ioDataSet.hasColumn(psColumnName);
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/hasColumn", e.getMessage()), e);
            value = false;
        }
        return value;
    }

    /**
     * Uses the working set and the object's own key name.
     */
    protected String getWhere()
    {
        return getWhere(getDataSet(), isKeyName);
    }

    /**
     * Returns key=value using the data set's SQL text for the key column, such as usr_key=42. If
     * reading the value fails, the text is the key name and an equals sign with nothing after it.
     */
    protected String getWhere(tcDataSet props, String psKeyName)
    {
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getWhere"));
        XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcTableDataObj:getWhere", "psKeyName", psKeyName));
        String msKeyValue = "";
        try
        {
            msKeyValue = props.getSqlText(psKeyName);
            XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcTableDataObj:getWhere", "msKeyValue", msKeyValue));
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getWhere", e.getMessage()), e);
        }
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj:getWhere"));
        return (new StringBuffer()).append(psKeyName).append("=").append(msKeyValue).toString();
    }

    /**
     * Delegates with the row-version name and value remembered by preWrite.
     */
    protected String getRowverStatement()
    {
        return getRowverStatement(isRowverName, isRowverValue);
    }

    /**
     * Builds the row-version condition from a given formatter's rendering of the rowver column, so
     * getDeleteStatement can write the other product's statement. It is empty when either the name
     * or the value from preWrite is missing.
     */
    protected String getRowverStatement(tcGenericDbFormatter foDateConvert)
        throws Exception
    {
        String sub = "";
        if(isRowverName != null && isRowverValue != null)
            sub = (new StringBuffer()).append(" and ").append(isRowverName).append("=").append(foDateConvert.format(getDataSet(), getDataSet().getRowverName())).toString();
        return sub;
    }

    /**
     * Returns " and name=value", such as " and USR_rowver=5". With a name but a null value,
     * appending null yields " and USR_rowver is null". With no name, it returns an empty string.
     */
    protected String getRowverStatement(String rowverName, String rowverVal)
    {
        String sub = "";
        if(rowverName != null && rowverVal != null)
            sub = (new StringBuffer()).append(" and ").append(rowverName).append("=").append(rowverVal).toString();
        else
        if(rowverName != null && rowverVal == null)
            sub = (new StringBuffer()).append(" and ").append(rowverName).append(" is ").append(rowverVal).toString();
        return sub;
    }

    protected String[] getInsertStatement()
        throws Exception
    {
        return getInsertStatement(getDataSet(), isTableName);
    }

    /**
     * Returns a two-slot array in which only the active product's slot holds the insert text and
     * the other is empty. The set is encrypted while column names and values are read, so the
     * statement carries the encrypted form. It is decrypted afterwards to restore the working
     * values.
     */
    protected String[] getInsertStatement(tcDataSet props, String psTableName)
        throws Exception
    {
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getInsertStatement"));
        StringBuffer query[] = new StringBuffer[2];
        String aquery[] = new String[2];
        query[0] = new StringBuffer();
        query[1] = new StringBuffer();
        String productName = getDataBase().getDatabaseProductName();
        props.encryptDataSet(true);
        String columnNames = props.getColumnNames();
        String columnValues = props.getColumnValues();
        if(productName.equals("Microsoft SQL Server") || productName.equals("Adaptive Server Anywhere"))
        {
            XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getInsertStatement:Microsoft SQL Server"));
            query[0].append("insert into ");
            query[0].append(psTableName);
            query[0].append(" (");
            query[0].append(columnNames);
            query[0].append(") values (");
            query[0].append(columnValues);
            query[0].append(")");
        } else
        if(productName.equals("Oracle"))
        {
            XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getInsertStatement:Oracle"));
            query[1].append("insert into ");
            query[1].append(psTableName);
            query[1].append(" (");
            query[1].append(columnNames);
            query[1].append(") values (");
            query[1].append(columnValues);
            query[1].append(")");
        }
        aquery[0] = query[0].toString();
        aquery[1] = query[1].toString();
        props.decryptDataSet(true);
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj:getInsertStatement"));
        return aquery;
    }

    /**
     * Builds the parameterized insert and binds its values, with the set encrypted for the whole
     * build and restored at the end.
     */
    protected PreparedStatementUtil getPreparedStatementForInsert()
        throws Exception
    {
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getPreparedStatementForInsert"));
        tcDataSet props = getDataSet();
        String psTableName = isTableName;
        PreparedStatementUtil ppsParameterizedStmt = new PreparedStatementUtil();
        props.encryptDataSet(true);
        String paramterizedInsertStatement = getParameterizedInsertStatement(props, psTableName);
        // A set with no columns to write yields an empty statement, which is turned into an
        // exception here rather than sent to the database.
        if(paramterizedInsertStatement.trim().equals(""))
            throw new Exception("Dataset doesn't contain any data to insert");
        ppsParameterizedStmt.setStatement(getDataBase(), paramterizedInsertStatement);
        setParameterValuesForInsert(props, ppsParameterizedStmt);
        props.decryptDataSet(true);
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj:getPreparedStatementForInsert"));
        return ppsParameterizedStmt;
    }

    /**
     * Lists the key column whenever it is not ignored, null or not, and every other column that is
     * neither ignored nor null, with one ? per listed column. For key K and columns A, B (null)
     * and C on table T, this gives insert into T (K, A, C) values (?, ?, ?).
     * setParameterValuesForInsert walks the columns with the same rules, so the names and
     * parameters must stay in step.
     */
    private String getParameterizedInsertStatement(tcDataSet props, String psTableName)
        throws tcDataSetException
    {
        String paramterizedInsertStatement = "";
        StringBuffer columnNames = new StringBuffer();
        StringBuffer columnValues = new StringBuffer();
        int columnCount = 0;
        int index = 0;
        String keyName = props.getPrimaryKey();
        for(index = 0; index < props.getColumnCount(); index++)
        {
            if(keyName != null && props.getColumnName(index).equalsIgnoreCase(keyName))
            {
                if(!props.ignoreColumn(index))
                {
                    columnNames.append((new StringBuffer()).append(props.getColumnName(index)).append(", ").toString());
                    columnCount++;
                }
                continue;
            }
            if(!props.ignoreColumn(index) && !props.isNull(index))
            {
                columnNames.append((new StringBuffer()).append(props.getColumnName(index)).append(", ").toString());
                columnCount++;
            }
        }

        // With no columns listed the statement stays empty, which the caller turns into an
        // exception.
        if(columnCount > 0)
        {
            // When the set needs a new row version, it is incremented now and the rowver column is
            // appended last, matching the extra parameter bound at the end.
            if(props.needsRowVersionSet())
            {
                props.incrementRowver();
                columnNames.append((new StringBuffer()).append(isRowverName).append(", ").toString());
                columnCount++;
            }
            // Removes the trailing comma and space left by the loop; the same is done for the
            // placeholders below.
            columnNames.delete(columnNames.length() - 2, columnNames.length());
            for(index = 0; index < columnCount; index++)
                columnValues.append("?, ");

            columnValues.delete(columnValues.length() - 2, columnValues.length());
            paramterizedInsertStatement = (new StringBuffer()).append("insert into ").append(psTableName).append(" ").append("(").append(columnNames.toString()).append(") ").append("values ").append("(").append(columnValues.toString()).append(")").toString();
        }
        return paramterizedInsertStatement;
    }

    /**
     * Binds parameters in the order the statement listed them, numbering from 1. The key column
     * gets setPrimaryKey with its name instead of a value, and the already incremented rowver
     * value is bound last.
     */
    private void setParameterValuesForInsert(tcDataSet props, PreparedStatementUtil pps)
        throws tcDataSetException
    {
        int columnCount = 0;
        String keyName = props.getPrimaryKey();
        for(int index = 0; index < props.getColumnCount(); index++)
        {
            if(keyName != null && props.getColumnName(index).equalsIgnoreCase(keyName))
            {
                if(!props.ignoreColumn(index))
                {
                    columnCount++;
                    pps.setPrimaryKey(columnCount, props.getColumnName(index));
                }
                continue;
            }
            if(props.ignoreColumn(index) || props.isNull(index))
                continue;
            columnCount++;
            setPreparedStmtParameterValue(props, index, columnCount, pps);
        }

        if(columnCount > 0 && props.needsRowVersionSet())
        {
            columnCount++;
            // The rowver column is looked up by the name remembered in preWrite.
            int datacolumnrowver = props.getColumnIndex(isRowverName);
            setPreparedStmtParameterValue(props, datacolumnrowver, columnCount, pps);
        }
    }

    /**
     * Binds one data-set column to one parameter index according to the data set's type code. A
     * null column is bound as SQL null with the column's SQL type. Codes 4 and 12 both bind a
     * timestamp, and a code outside 1 to 12 leaves the parameter unbound.
     */
    private void setPreparedStmtParameterValue(tcDataSet props, int dataSetColumnindex, int parameterindex, PreparedStatementUtil pps)
        throws tcDataSetException
    {
        if(props.isNull(dataSetColumnindex))
        {
            pps.setNull(parameterindex, props.getSqlType(dataSetColumnindex));
            return;
        }
        switch(props.getDataType(dataSetColumnindex))
        {
        case 1:
            pps.setBoolean(parameterindex, props.getBoolean(dataSetColumnindex));
            break;

        case 2:
            pps.setByte(parameterindex, props.getByte(dataSetColumnindex));
            break;

        case 3:
            pps.setByteArray(parameterindex, props.getByteArray(dataSetColumnindex));
            break;

        case 4:
            pps.setTimeStamp(parameterindex, props.getTimestamp(dataSetColumnindex));
            break;

        case 5:
            pps.setDouble(parameterindex, props.getDouble(dataSetColumnindex));
            break;

        case 6:
            pps.setFloat(parameterindex, props.getFloat(dataSetColumnindex));
            break;

        case 7:
            pps.setInt(parameterindex, props.getInt(dataSetColumnindex));
            break;

        case 8:
            pps.setLong(parameterindex, props.getLong(dataSetColumnindex));
            break;

        case 9:
            pps.setShort(parameterindex, props.getShort(dataSetColumnindex));
            break;

        case 10:
            pps.setString(parameterindex, props.getString(dataSetColumnindex));
            break;

        case 11:
            pps.setTime(parameterindex, props.getTime(dataSetColumnindex));
            break;

        case 12:
            pps.setTimeStamp(parameterindex, props.getTimestamp(dataSetColumnindex));
            break;
        }
    }

    /**
     * Literal update for the object's own table, key, row version and working set.
     */
    protected String[] getUpdateStatement()
        throws Exception
    {
        return getUpdateStatement(getDataSet(), isTableName, isKeyName, isRowverName, isRowverValue, false);
    }

    /**
     * Fills only the active product's slot with update T set <clause> where key=value, followed by
     * the row-version condition. The where text is read before encryption, while the set clause is
     * read with the set encrypted. useKeyName takes the where from props and psKeyName instead of
     * the object's own set and key.
     */
    protected String[] getUpdateStatement(tcDataSet props, String psTableName, String psKeyName, String psRowverName, String psRowverValue, boolean useKeyName)
        throws Exception
    {
        String asQuery[] = new String[2];
        StringBuffer query[] = new StringBuffer[2];
        query[0] = new StringBuffer();
        query[1] = new StringBuffer();
        String where;
        if(useKeyName)
            where = getWhere(props, psKeyName);
        else
            where = getWhere();
        props.encryptDataSet(true);
        String productName = getDataBase().getDatabaseProductName();
        if(productName.equals("Microsoft SQL Server") || productName.equals("Adaptive Server Anywhere"))
        {
            query[0].append("update ");
            query[0].append(psTableName);
            query[0].append(" set ");
            query[0].append(props.getSetClause());
            query[0].append(" where ");
            query[0].append(where);
            query[0].append(getRowverStatement(psRowverName, psRowverValue));
        } else
        if(productName.equals("Oracle"))
        {
            query[1].append("update ");
            query[1].append(psTableName);
            query[1].append(" set ");
            query[1].append(props.getSetClause());
            query[1].append(" where ");
            query[1].append(where);
            query[1].append(getRowverStatement(psRowverName, psRowverValue));
        }
        asQuery[0] = query[0].toString();
        asQuery[1] = query[1].toString();
        props.decryptDataSet(true);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj/getUpdateStatement"));
        return asQuery;
    }

    /**
     * Same pattern as the insert builder: encrypt, build, bind, decrypt. The set-clause builder
     * throws when no column has been updated.
     */
    protected PreparedStatementUtil getPreparedStatementForUpdate()
        throws Exception
    {
        XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getPreparedStatementForUpdate"));
        tcDataSet props = getDataSet();
        String psTableName = isTableName;
        PreparedStatementUtil ppsParameterizedStmt = new PreparedStatementUtil();
        props.encryptDataSet(true);
        String paramterizedInsertStatement = getParameterizedUpdateStatement(props, psTableName);
        if(paramterizedInsertStatement.trim().equals(""))
            throw new Exception("Dataset doesn't contain any data that needs to be updated");
        ppsParameterizedStmt.setStatement(getDataBase(), paramterizedInsertStatement);
        setParameterValuesForUpdate(props, ppsParameterizedStmt);
        props.decryptDataSet(true);
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTableDataObj:getPreparedStatementForUpdate"));
        return ppsParameterizedStmt;
    }

    /**
     * Joins the parameterized set clause with the literal key and row-version conditions, as in
     * update T set A=?, USR_rowver=? where usr_key=42 and USR_rowver=5. The set clause is built
     * first and increments the row version, but the where clause uses the value remembered in
     * preWrite, so the row is matched by its version as read.
     */
    private String getParameterizedUpdateStatement(tcDataSet props, String psTableName)
        throws tcDataSetException
    {
        String paramterizedUpdateStatement = "";
        String setClause = getParametrizedSetClauseForUpdate();
        String whereClause = (new StringBuffer()).append(getWhere()).append(getRowverStatement()).toString();
        if(!setClause.trim().equals(""))
            paramterizedUpdateStatement = (new StringBuffer()).append("update ").append(psTableName).append(" ").append("set ").append(setClause).append(" ").append("where ").append(whereClause).toString();
        return paramterizedUpdateStatement;
    }

    /**
     * Names of the columns set since the current row of this object's data set was read; none
     * when the data set is not open.
     */
    public List getUpdatedColumnsList()
    {
        tcDataSet props = getDataSet();
        try
        {
            return props.getUpdatedColumns(props.getRow());
        }
        catch(tcDataSetException e)
        {
            return new ArrayList();
        }
    }

    /**
     * Lists the updated columns of the current row as col=?, skipping ignored ones; an empty
     * update list throws. When a new row version is needed, it is incremented and rowver=? is
     * appended last. Updated A and ignored B give A=?, and with a row version they give A=?,
     * USR_rowver=?.
     */
    private String getParametrizedSetClauseForUpdate()
        throws tcDataSetException
    {
        String setClause = "";
        int columnCount = 0;
        tcDataSet props = getDataSet();
        List updatedColumnsList = props.getUpdatedColumns(props.getRow());
        if(updatedColumnsList.isEmpty())
            throw new tcDataSetException("Dataset doesn't contain any data that has been updated");
        for(Iterator iUpdateCols = updatedColumnsList.iterator(); iUpdateCols.hasNext();)
        {
            String updatedColumn = (String)iUpdateCols.next();
            if(props.ignoreColumn(updatedColumn))
                continue;
            columnCount++;
            setClause = (new StringBuffer()).append(setClause).append(updatedColumn).append("=?, ").toString();
        }

        if(columnCount > 0)
        {
            if(props.needsRowVersionSet())
            {
                props.incrementRowver();
                setClause = (new StringBuffer()).append(setClause).append(isRowverName).append("=?, ").toString();
            }
            // Drops the trailing comma and space.
            setClause = setClause.substring(0, setClause.length() - 2);
        }
        return setClause;
    }

    /**
     * Binds the updated columns in the same order and with the same skips as the set clause,
     * numbering from 1. The rowver value is bound only when the rowver column itself appears in
     * the updated list.
     */
    private void setParameterValuesForUpdate(tcDataSet props, PreparedStatementUtil pps)
        throws tcDataSetException
    {
        int columnCount = 0;
        List updatedColumnsList = props.getUpdatedColumns(props.getRow());
        if(updatedColumnsList.isEmpty())
            throw new tcDataSetException("Dataset doesn't contain any data that has been updated");
        Iterator iUpdateCols = updatedColumnsList.iterator();
        while(iUpdateCols.hasNext())
        {
            String updatedColumn = (String)iUpdateCols.next();
            if(props.ignoreColumn(updatedColumn))
                continue;
            columnCount++;
            setPreparedStmtParameterValue(props, props.getColumnIndex(updatedColumn), columnCount, pps);
        }

        if(columnCount > 0 && props.needsRowVersionSet())
        {
            String columnsToUpdate[] = (String[])updatedColumnsList.toArray(new String[0]);
            for(int index = 0; index < columnsToUpdate.length; index++)
                if(columnsToUpdate[index].equalsIgnoreCase(isRowverName))
                {
                    columnCount++;
                    setPreparedStmtParameterValue(props, props.getColumnIndex(isRowverName), columnCount, pps);
                }

        }
    }

    /**
     * Builds delete text for both slots. The active product's slot uses the row version remembered
     * in preWrite, and the other slot uses that product's formatter on the rowver column. The
     * where text is read while the set is encrypted, and the set is decrypted before returning.
     */
    protected String[] getDeleteStatement()
        throws Exception
    {
        String asQuery[] = new String[2];
        getDataSet().encryptDataSet(true);
        if(getDataBase().getDatabaseProductName().equals("Microsoft SQL Server") || getDataBase().getDatabaseProductName().equals("Adaptive Server Anywhere"))
        {
            asQuery[0] = (new StringBuffer()).append("delete from ").append(isTableName).append(" where ").append(getWhere()).append(getRowverStatement()).toString();
            asQuery[1] = (new StringBuffer()).append("delete from ").append(isTableName).append(" where ").append(getWhere()).append(getRowverStatement(tcGenericDbFormatter.getFormatter("Oracle", ""))).toString();
        } else
        if(getDataBase().getDatabaseProductName().equals("Oracle"))
        {
            asQuery[1] = (new StringBuffer()).append("delete from ").append(isTableName).append(" where ").append(getWhere()).append(getRowverStatement()).toString();
            asQuery[0] = (new StringBuffer()).append("delete from ").append(isTableName).append(" where ").append(getWhere()).append(getRowverStatement(tcGenericDbFormatter.getFormatter("Microsoft SQL Server", ""))).toString();
        }
        getDataSet().decryptDataSet(true);
        return asQuery;
    }

    /**
     * Returns the row's data level, which update and delete compare against the four constants
     * below. The table_data_level column is read from the working set when present, else by a
     * select on the stored key. For OWNER.USR that query is select USR_data_level from OWNER.USR
     * where usr_key=42. A null level counts as ALLOW_ROW_MODIFICATION (0). Any failure, including
     * a non-numeric key, reports DOBJ.INDETERMINABLE_DATA_LEVEL and returns
     * DISALLOW_ROW_MODIFICATION (1).
     */
    protected int getAllowedOperation()
    {
        String methodName = "tcTableDataObj:getAllowedOperation";
        try
        {
            XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
            int level = 1;
            tcDataSet props = null;
            String mstableName = getUnownedTableName(getTableName());
            XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "mstableName", mstableName));
            if(!getDataSet().hasColumn((new StringBuffer()).append(mstableName).append("_data_level").toString()))
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", (new StringBuffer()).append(methodName).append(":if").toString()));
                String msQuery = (new StringBuffer()).append("select ").append(mstableName).append("_data_level from ").append(getTableName()).append(" where ").append(getKeyName()).append("=").append(numericKeyValue(isKeyValue)).toString();
                XelServerLogger.debug(LoggerMessages.getMessage("DataMethodDebug", methodName, "msQuery", msQuery));
                props = new tcDataSet();
                props.setQuery(getDataBase(), msQuery);
                props.executeQuery();
                XelServerLogger.debug(LoggerMessages.getMessage("AfterMethodCallDebug", methodName, "executeQuery"));
            } else
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getAllowedOperation:else"));
                props = getDataSet();
            }
            // Both branches read the first row of props, so the answer for a fresh query is the
            // stored level of the keyed row.
            if(props.isNull((new StringBuffer()).append(mstableName).append("_data_level").toString()))
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:getAllowedOperation:if moData.isNull"));
                level = 0;
            } else
            {
                level = props.getInt((new StringBuffer()).append(mstableName).append("_data_level").toString());
            }
            return level;
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/getAllowedOperation", e.getMessage()), e);
            handleError("DOBJ.INDETERMINABLE_DATA_LEVEL", e);
        }
        XelServerLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return 1;
    }

    /**
     * The base list is null, so checkRequiredColumns checks nothing unless a subclass returns
     * names.
     */
    protected String[] getRequiredColumns()
    {
        return null;
    }

    /**
     * Returns the first required column, in data-set column order, whose display text is empty,
     * matching names case-insensitively. It returns null when all have text or no list is given. A
     * read failure reports DOBJ.RETRIEVE_REQ_COL_FAILED and also returns null.
     */
    protected String checkRequiredColumns()
    {
        String requiredColumn = null;
        try
        {
            boolean check = false;
            String masRequiredColumns[] = getRequiredColumns();
            if(masRequiredColumns == null)
                check = true;
            if(!check)
            {
                int nColumnIndex = 0;
                for(nColumnIndex = 0; nColumnIndex < getDataSet().getColumnCount(); nColumnIndex++)
                {
                    for(int i = 0; i < masRequiredColumns.length; i++)
                    {
                        if(getDataSet().getColumnName(nColumnIndex).toLowerCase().equals(masRequiredColumns[i].toLowerCase()) && getDataSet().getDisplayText(nColumnIndex).equals(""))
                        {
                            return masRequiredColumns[i];
                        }
                    }

                }

            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/checkRequiredColumns", ex.getMessage()), ex);
            handleError("DOBJ.RETRIEVE_REQ_COL_FAILED", ex);
        }
        return requiredColumn;
    }

    /**
     * The autosave flag is only stored and returned in this class.
     */
    protected boolean isAutoSave()
    {
        return ibIsAutoSave;
    }

    public void enableAutoSave(boolean pbValue)
    {
        ibIsAutoSave = pbValue;
    }

    /**
     * Finds the fields marked Required with value true for the given definition key and returns a
     * message naming the labels of those left blank, or null when none are. The definition query
     * is cached through CacheUtil under SDK.RequiredFields.<key> in the FormDefinition group, so
     * repeat calls for one key reuse the rows. psKey is concatenated into the SQL as given.
     */
    protected String checkRequiredFields(String psKey)
        throws Exception
    {
        String squery = (new StringBuffer()).append("select sdc_name, sdc_label from sdc sdc, sdk sdk,sdp sdp where sdc.sdc_key=sdp.sdc_key and sdk.sdk_key=sdc.sdk_key and sdc.sdk_key=").append(psKey).append(" and sdk.sdk_active_version = sdc.sdc_version").toString();
        String sPropertyType = "Required";
        String sPropertyValue = "true";
        squery = (new StringBuffer()).append(squery).append(" and sdp.sdp_property_name='").append(sPropertyType).append("'").toString();
        squery = (new StringBuffer()).append(squery).append(" and UPPER(sdp.sdp_property_value)='").append(sPropertyValue.toUpperCase()).append("'").toString();
        tcDataSet columnsSet = CacheUtil.getSetCachedQuery(getDataBase(), squery, (new StringBuffer()).append("SDK.RequiredFields.").append(psKey).toString(), "FormDefinition");
        // A definition with no required fields returns null without checking any values.
        if(columnsSet.isEmpty())
            return null;
        // Labels go into a HashSet, so duplicates collapse and their order in the message is not
        // fixed; a result reads like "The following required fields have not been given values:
        // First Name, Email".
        HashSet hsFieldsSet = new HashSet();
        String sName = "";
        String sRequiredFieldName = "";
        String sLabel = "";
        for(int i = 0; i < columnsSet.getRowCount(); i++)
        {
            columnsSet.goToRow(i);
            sName = columnsSet.getString("sdc_name");
            sLabel = columnsSet.getString("sdc_label");
            // A field counts as missing when its column is null or its string value is blank.
            if(!isNull(sName))
            {
                String sValue = getString(sName);
                if(sValue == null || sValue.trim().equals(""))
                    hsFieldsSet.add(sLabel);
            } else
            {
                hsFieldsSet.add(sLabel);
            }
        }

        if(!hsFieldsSet.isEmpty())
        {
            StringBuffer buf = new StringBuffer();
            Object ao[] = null;
            buf.append("The following required fields have not been given values:");
            ao = hsFieldsSet.toArray();
            for(int i = 0; i < ao.length; i++)
            {
                if(i > 0)
                    buf.append(", ");
                buf.append(ao[i]);
            }

            sRequiredFieldName = buf.toString();
            return sRequiredFieldName;
        } else
        {
            return null;
        }
    }

    /**
     * Copies common columns from poData and inserts directly, skipping the save hooks; returns
     * false on failure.
     */
    public boolean insertDeploymentImpl(tcDataSet poData)
    {
        try
        {
            getDataSet().copyCommonColumns(poData);
            return insertImplementation();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcTableDataObj:insertDeploymentImpl"), e);
        }
        return false;
    }

    /**
     * Copies poData into the working set, then inserts or updates with the DU hooks around the
     * write. An update runs only when okayToUpdate agrees. If the object is neither inserting nor
     * updating, nothing is written and false is returned.
     */
    public boolean saveDeploymentImpl(tcDataSet poData)
    {
        boolean status = false;
        try
        {
            getDataSet().copyCommonColumns(poData);
            if(isInserting())
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:saveDeploymentImpl:isInserting"));
                preInsertDU();
                status = insertImplementation();
                postInsertDU();
            } else
            if(isUpdating())
            {
                XelServerLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTableDataObj:saveDeploymentImpl:isUpdating"));
                preUpdateDU();
                if(okayToUpdate())
                {
                    status = updateImplementation();
                    postUpdateDU();
                }
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcTableDataObj:saveDeploymentImpl"), e);
        }
        return status;
    }

    /**
     * With pnCallSaveMethod true, loads poData and runs the superclass save. For classes whose
     * name contains tcSDC and whose SDC_DEFAULT is not 1, it then loads tcSDCInsertDeployColumns
     * by reflection, sets the status to its event name and runs it with this object. An event
     * failure reports DOBJ.EVT_NOT_FOUND, but the save result is still returned.
     */
    public boolean saveDeploymentImpl(tcDataSet poData, boolean pnCallSaveMethod)
    {
        String methodName = "tcTableDataObj:saveDeploymentImpl";
        try
        {
            if(pnCallSaveMethod)
            {
                int sdc_deployed_interfield_event = 0;
                loadDataSet(poData);
                boolean pReturnValue = super.save();
                if(getClass().getName().indexOf("tcSDC") >= 0)
                {
                    String strCreatingNewSdk = poData.getString("SDC_DEFAULT");
                    // A null SDC_DEFAULT also skips the event.
                    if(strCreatingNewSdk != null && !strCreatingNewSdk.equals("1"))
                        try
                        {
                            tcEvent Evt = (tcEvent)Class.forName("com.selmedor.xl.client.events.tcSDCInsertDeployColumns").newInstance();
                            setStatus(Evt.getEventName());
                            Evt.run(ioDataBase, this);
                        }
                        catch(Exception ex)
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTableDataObj/saveDeploymentImpl", ex.getMessage()), ex);
                            handleError("DOBJ.EVT_NOT_FOUND", ex);
                        }
                }
                return pReturnValue;
            } else
            {
                // With the flag false, the single-argument form does the write with the DU hooks.
                return saveDeploymentImpl(poData);
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcTableDataObj:saveDeploymentImpl"), e);
        }
        // Any other exception also falls back to the single-argument form, which copies poData
        // again and writes it.
        return saveDeploymentImpl(poData);
    }

    /**
     * Runs the inherited delete, returning false if it throws.
     */
    public boolean deleteDeploymentImpl()
    {
        try
        {
            return delete();
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcTableDataObj:deleteDeploymentImpl"), e);
        }
        return false;
    }

    public String getRowverName()
    {
        return isRowverName;
    }

    /**
     * Empty hooks run around deployment and saveDDM writes; subclasses override them to add steps.
     */
    public void postInsertDU()
    {
    }

    public void preInsertDU()
    {
    }

    public void postUpdateDU()
    {
    }

    public void preUpdateDU()
    {
    }

    public void preDUSave()
    {
    }

    /**
     * Marks the object as DDM, then either runs the full save after preDUSave, or calls
     * insertImplementation or updateImplementation directly with the DU hooks around them. Unlike
     * saveDeploymentImpl, the direct update does not consult okayToUpdate. An object in neither
     * mode reports DOBJ.UNKNOWN_OPERATION and returns false.
     */
    public boolean saveDDM(boolean pSave)
    {
        boolean result = false;
        setDDM(true);
        if(pSave)
        {
            preDUSave();
            result = save();
        } else
        if(isInserting())
        {
            preInsertDU();
            result = insertImplementation();
            postInsertDU();
        } else
        if(isUpdating())
        {
            preUpdateDU();
            result = updateImplementation();
            postUpdateDU();
        } else
        {
            handleError("DOBJ.UNKNOWN_OPERATION");
        }
        return result;
    }

    /**
     * Delegates to the superclass unchanged.
     */
    public boolean save()
    {
        return super.save();
    }

    /**
     * Reports a change to the audit engine with the set of column names involved. For UPDATE with
     * an update list, the names come from that list's column list at index 0. For INSERT they are
     * the non-null columns of the working set, and for DELETE the non-null columns of the
     * snapshot, that is, the row as read. Any other operation, or UPDATE without an update list,
     * sends an empty set.
     */
    public void notifyAuditor(String psOperation)
    {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        HashSet hsColumnName = new HashSet();
        if(ioDataSet.updateList != null && psOperation.equals("UPDATE"))
        {
            hsColumnName.addAll(ioDataSet.updateList.getColumnList(0));
        } else
        {
            try
            {
                if(psOperation.equals("INSERT"))
                {
                    for(int i = 0; i < ioDataSet.getColumnCount(); i++)
                        if(!ioDataSet.isNull(i))
                            hsColumnName.add(ioDataSet.getColumnName(i));

                } else
                if(psOperation.equals("DELETE"))
                {
                    // DELETE reads the snapshot, so the audited columns are those the row held
                    // when loaded, not later edits.
                    tcDataSet Data = getCurrentDataSet();
                    for(int j = 0; j < Data.getColumnCount(); j++)
                        if(!Data.isNull(j))
                            hsColumnName.add(Data.getColumnName(j));

                }
            }
            catch(tcDataSetException e)
            {
                logger.error(LoggerMessages.getMessage("DataErrorIn", e.getMessage(), "tcTableDataObj:notifyAuditor"), e);
            }
        }
        auditEngine.dataObjectChanged(new ChangeInformation(hsColumnName, this, psOperation));
    }

    /**
     * Both loggers are obtained under the same logger name.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Data-level codes from getAllowedOperation: 0 allows update and delete, 1 allows neither, 2
     * allows only update, and 3 allows only delete.
     */
    public static final int ALLOW_ROW_MODIFICATION = 0;
    public static final int DISALLOW_ROW_MODIFICATION = 1;
    public static final int ALLOW_ROW_UPDATE = 2;
    public static final int ALLOW_ROW_DELETE = 3;
    private static Logger XelServerLogger = Logger.getLogger("Xellerate.Server");
    /**
     * Key column name; while it or isTableName is null, runInitialSelect does nothing.
     */
    protected String isKeyName;
    /**
     * Key value as text. Null or blank means a new row, and after inserts it is refreshed from the
     * key column.
     */
    protected String isKeyValue;
    protected String isTableName;
    /**
     * Working set holding the row together with unsaved edits; every setter and most getters go
     * through it.
     */
    protected tcDataSet ioDataSet;
    /**
     * Snapshot of the row as read, built lazily and used by the getCurrent getters and DELETE
     * auditing.
     */
    protected tcDataSet ioCurrentDataSet;
    protected boolean ibDDM;
    protected boolean ibGenerateSystemKey;
    /**
     * Row version in SQL text form, set in preWrite and placed in update and delete where clauses.
     */
    protected String isRowverValue;
    /**
     * Name of the rowver column, set in preWrite; null when the table has none, which leaves the
     * where clauses without a version condition.
     */
    protected String isRowverName;
    /**
     * Row-version bytes passed to initialize; in this class they are only stored.
     */
    protected byte ioRowverValue[];
    protected boolean ibIsAutoSave;
    /**
     * Memoized cache key from getCacheKey, with package-private access.
     */
    String cacheKey;

}

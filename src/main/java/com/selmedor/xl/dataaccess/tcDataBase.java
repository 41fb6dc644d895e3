/*
 * Implements the data-access operations over JDBC. Each public read or write method takes a pooled
 * connection from DirectDB, runs plain, prepared or callable SQL, and turns the results into
 * tcDataSetData built from tcColumn descriptions and tcRow values. The connection goes back
 * through returnConnection in a finally block. Parameters arrive as HashMaps from 1-based
 * positions to StatementTypeValue, and a switch on the java.sql.Types code picks the typed setter.
 * getVariant normalizes row values, so integer, boolean and time values come back as Long and
 * floating values as Double. Database-specific branches depend on the statically cached
 * getDatabaseProductName and on the appServerName configuration value.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.MetaDataColumnCache;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.StatementTypeValue;
import com.selmedor.xl.orb.dataaccess._tcDataBaseIntfOperations;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataaccess.tcRow;
import com.selmedor.xl.orb.server.tcDataBaseIntfHelper;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.JDBCUtils;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.naming.NamingException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public abstract class tcDataBase
    implements _tcDataBaseIntfOperations, tcDataProvider, Serializable
{
    private String connPoolIdentifier;
    private String isURL;
    private String isUser;
    private String isGroupMembershipList;
    private String isUserLogin;
    protected String isInstanceId;
    private boolean ibSqlServerTime;
    /**
     * Becomes true in connect or setDBRelatedFlags when the product name is exactly "Microsoft SQL
     * Server". Only the constructor sets it to false, so once set it stays true for the life of
     * the instance.
     */
    private boolean ibTimeZoneFix;
    /**
     * This is per instance, while productName is static. A second instance therefore still runs
     * setDBRelatedFlags once, but that call is served from the cached name.
     */
    private boolean flagsSet;
    /**
     * Holds the commands queued by addToBuffer as one ';'-separated string until commitBuffer runs
     * them and empties it. It is created in the constructor, so it starts as an empty buffer
     * rather than null.
     */
    private StringBuffer ioSqlBuffer;
    /**
     * Every connection taken in the methods below must go back through returnConnection in a
     * finally block.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Database");

    /**
     * A separate logger for the SQL text and for each bound parameter in writePreparedStatement.
     * Every call is guarded by isDebugEnabled, so the message strings are built only when debug
     * output is on.
     */
    private static Logger prepLogger = Logger.getLogger("Xellerate.PreparedStatement");

    private static final TimeZone ioTimeZone = TimeZone.getDefault();

    /**
     * This declaration must stay above cbDbPerfDebug. Static initializers run in text order, so
     * determinePerfDebug assigns this field after its null initializer. If the field were moved
     * below, the null would overwrite the logger and perfDebug would fail.
     */
    private static Logger performanceLogger = null;

    /**
     * Set once at class load from whether the Xellerate.Performance logger is at info level.
     * Changing the level later has no effect.
     */
    private static final boolean cbDbPerfDebug = determinePerfDebug();
    /**
     * Written only by setApplicationMode and read only by isConsoleAppication. No other method in
     * this class reads it.
     */
    private boolean ibIsCommandLineApp;
    /**
     * close and finalize act on this connection, while every query method uses the pool through
     * getConnection instead.
     */
    private Connection conn;
    /**
     * rollbackTransaction calls setRollbackOnly on this context whenever DirectDB mode is off, so
     * it must be non-null in that mode.
     */
    private EJBContext ejbcontext;
    /**
     * These static caches are filled on the first successful metadata lookup and are then shared
     * by every instance in the JVM. productName is stored after H2 has been mapped to "Oracle".
     */
    static String productName;
    static String productVersion;
    /**
     * Sets the range of boxed Long values that getVariant shares instead of allocating. Its range
     * checks compare against this size, so changing it also changes which values are reused.
     */
    static final int LONG_VALUES_CACHE_SIZE = 1000;
    static Long[] longValueCache = new Long[LONG_VALUES_CACHE_SIZE];

    static {
        // This fills index i with a Long equal to i, so longValueCache[42] holds 42. getVariant
        // depends on that identity when it indexes by the value itself.
        for (int i=0;i<LONG_VALUES_CACHE_SIZE;i++) {
            longValueCache[i] = new Long(i);
        }
    }

    /**
     * All string fields start empty instead of null, except isGroupMembershipList, which stays
     * null until setMemberOfList is called. flagsSet starts false, so the first getConnection
     * triggers setDBRelatedFlags.
     */
    protected tcDataBase(EJBContext ejbc)
    {
        ibSqlServerTime = false;
        ibTimeZoneFix = false;
        flagsSet = false;
        ioSqlBuffer = new StringBuffer();

        ibIsCommandLineApp = false;
        conn = null;

        connPoolIdentifier = "";
        isURL = "";
        isUser = "";
        isInstanceId = "";
        isUserLogin = "";
        ejbcontext = ejbc;
    }

    public void registerInstance(String pisInstanceId)
    {
        isInstanceId = pisInstanceId;
    }

    public String getInstanceId()
    {
        return isInstanceId;
    }

    public String getRepositoryId()
    {
        return tcDataBaseIntfHelper.id();
    }

    /**
     * Null arguments raise errors. An empty string passes this check, and apart from the SQL
     * Server time-zone flag, the method opens nothing.
     */
    public void connect(String pisURL, String pisUser, String pisPassword) throws tcDataAccessException
    {
        // The three arguments are only checked for null. None of them is stored, so isURL and
        // isUser keep their constructor values. The checks run in order URL, user, password, and
        // each reports through createException with its own code.
        if(pisURL == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/connect", "Database URL can not be null/empty"));
            createException(1018);
        }
        if(pisUser == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/connect", "Database User Name can not be null/empty"));
            createException(1028);
        }
        if(pisPassword == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/connect", "User Password can not be null/empty"));
            createException(1023);
        }
        // On the very first lookup this nests. getConnection runs setDBRelatedFlags, which fetches
        // and caches the name through a second getConnection call, and then the outer call fetches
        // it again. A failure is only logged, and connect returns normally.
        try
        {
            // The comparison is exact and case-sensitive, so this matches only the string the JDBC
            // driver reports. "H2" has already been turned into "Oracle" by the lookup.
            if(getDatabaseProductName().equals("Microsoft SQL Server"))
                ibTimeZoneFix = true;
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/connect", exception.getMessage()), exception);
        }
    }

    /**
     * This turns ibTimeZoneFix on when the database reports itself as "Microsoft SQL Server". A
     * failed lookup is only logged and leaves the flag false.
     */
    public void setDBRelatedFlags()
    {
        try
        {
            if(getDatabaseProductName().equals("Microsoft SQL Server"))
                ibTimeZoneFix = true;
        }
        catch(Exception exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/setDBRelatedFlags", exception.getMessage()), exception);
        }
    }

    /**
     * The user is stored upper-cased. A null argument throws NullPointerException here, unlike
     * setUserLogin, which substitutes a default first.
     */
    protected void setUser(String pisUser)
    {
        isUser = pisUser.toUpperCase();
    }

    protected void setMemberOfList(String pisUserMemberOfList)
    {
        isGroupMembershipList = pisUserMemberOfList;
    }

    public String getMemberOfList()
    {
        return isGroupMembershipList;
    }

    public String getURL()
    {
        return isURL;
    }

    public abstract String getUser() throws tcDataAccessException, tcDataSetException;

    public String getUserLogin()
    {
        return isUserLogin;
    }

    protected void setUserLogin(String pisUserLogin)
    {
        // A null login becomes "Unauthenticated" and is then upper-cased, so the stored value is
        // "UNAUTHENTICATED". A login of "jsmith" is stored as "JSMITH".
        if(pisUserLogin == null)
        {
            pisUserLogin = "Unauthenticated";
        }
        isUserLogin = pisUserLogin.toUpperCase();
    }

    /**
     * Loading the class by name is enough to make the driver available, because JDBC drivers
     * register themselves with DriverManager in their static initializer.
     */
    public void addDriver(String pisClassName) throws tcDataAccessException
    {
        if(pisClassName == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/addDriver", "Driver Class Name can not be null"));
            createException(1019);
        }
        // A name made only of spaces, such as "   ", is rejected with the same code as a null
        // name, because it is trimmed before the test.
        if(pisClassName.trim().equals(""))
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/addDriver", "Driver Class Name can not be empty"));
            createException(1019);
        }
        try
        {
            Class.forName(pisClassName);
        }
        catch(ClassNotFoundException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/addDriver", e.getMessage()), e);
            // The message names the requested class and includes the loader's text, for example
            // "Driver: 'x.y.Z', x.y.Z".
            createException(1002, (new StringBuffer()).append("Driver: '").append(pisClassName).append("', ").append(e.getMessage()).toString());
        }
        return;
    }

    /**
     * This returns true unconditionally. The isOpen guards in the read and write methods can only
     * fail in a subclass that overrides it.
     */
    public boolean isOpen()
        throws tcDataAccessException
    {
        return true;
    }

    public int writeStatement(String pisSQL)
        throws tcDataAccessException
    {
        // This runs one plain SQL statement on a pooled connection and returns the row count that
        // JDBCUtils.executeUpdate reports. It returns 0 when the statement changes nothing.
        int updatedCount = 0;
        Statement statement = null;
        Connection connection = null;
        if(!isOpen())
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", "Database connection is not open"));
            createException(1016);
        }
        try
        {
            connection = getConnection("writeStatement");
            // The timed branch measures only the execute call and leaves out statement creation.
            // It logs the result through perfDebug, so a 12 ms update is written as "Query: DB:
            // 12".
            if(cbDbPerfDebug)
            {
                statement = connection.createStatement();
                long startTime = System.currentTimeMillis();
                updatedCount = JDBCUtils.executeUpdate(statement, pisSQL);
                long endTime = System.currentTimeMillis();
                statement.close();
                perfDebug((new StringBuffer()).append("DB: ").append(endTime - startTime).toString());
            } else
            {
                statement = connection.createStatement();
                updatedCount = JDBCUtils.executeUpdate(statement, pisSQL);
                statement.close();
            }
            return updatedCount;
        }
        catch(SQLException exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", exception.getMessage()), exception);
            createException(1005, exception, (new StringBuffer()).append("SQL: ").append(pisSQL).toString());
        }
        finally
        {
            // The statement is closed again here because the try block closes it only on success.
            // Closing a statement that is already closed has no effect under JDBC, so this second
            // close is harmless on the normal path.
            if(statement != null)
            {
                try
                {
                    statement.close();
                }
                catch(Exception e)
                {
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", e.getMessage()), e);
                }
                statement = null;
            }
            // This runs on success and on failure alike. returnConnection ignores its broken flag,
            // so a connection that raised an error goes back to DirectDB the same way as a healthy
            // one.
            returnConnection(false, connection, "writeStatement");
        }
        // This return is reached only when the SQLException handler returns from createException
        // instead of leaving the method. updatedCount is then still 0.
        return updatedCount;
    }

    /**
     * Does nothing in this class. Among the transaction methods here, only rollbackTransaction
     * acts, and it only marks the enclosing transaction.
     */
    public void startTransaction(boolean pibNewTransaction)
        throws tcDataAccessException
    {
    }

    public void commitTransaction()
        throws tcDataAccessException
    {
    }

    /**
     * Marks the container transaction, or the DirectDB one, for rollback instead of rolling back
     * at once. It logs a stack trace at error level to record the caller.
     */
    public void rollbackTransaction()
        throws tcDataAccessException
    {
        // isTransaction always returns true in this class, so this early return takes effect only
        // in a subclass that overrides it.
        if(!isTransaction())
            return;
        try
        {
            // In DirectDB mode there is no EJB context to mark, so the rollback-only mark goes
            // through DirectDB instead.
            if (DirectDB.isDirectDB()) {
                DirectDB.setRollBackOnly();
            }
            else {
                ejbcontext.setRollbackOnly();
            }
        	// The exception is created only to capture the current stack trace in the log, and it
        	// is never thrown. Every rollback is therefore logged at error level, even when it
        	// succeeds.
        	Exception ex=new Exception("Rollback Executed From");
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/rollbackTransaction", ex.getMessage()),ex);
        }
        catch(IllegalStateException e)
        {
            // EJBContext.setRollbackOnly throws IllegalStateException when no transaction is
            // active. Here that is logged and reported through createException with the text
            // "Rollback failed".
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/rollbackTransaction", e.getMessage()), e);
            createException(1041, "Rollback failed");
        }
        finally
        {
            // setTransaction only writes an info log in this class, so this finally block changes
            // no state, whether or not marking succeeded.
            setTransaction(false);
        }
    }

    /**
     * This is a constant answer in this class: a transaction is always assumed to be present, and
     * isUserTransaction always says false.
     */
    public boolean isTransaction()
    {
        return true;
    }

    public boolean isUserTransaction()
    {
        return false;
    }

    /**
     * The flag argument is ignored. The body only logs that the method was called, and only when
     * info logging is enabled.
     */
    protected void setTransaction(boolean pibTransaction) throws tcDataAccessException
    {
        if(logger.isInfoEnabled()) {
            logger.info(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/setTransaction", "##########setTransaction getting called from: #######"));
        }
    }

    public tcDataSetData readStatement(String pisSQL)
        throws tcDataAccessException
    {
        // 0x7fffffff is Integer.MAX_VALUE. With a start row of 0, the paging bound is never
        // reached, so every row of the result is loaded.
        return readPartialStatement(pisSQL, 0, 0x7fffffff);
    }

    /**
     * Returns at most the rows from index pinStartRow to below pinMaxRows. An empty result gives
     * an empty set.
     */
    public tcDataSetData readPartialStatement(String pisSQL, int pinStartRow, int pinMaxRows)
        throws tcDataAccessException
    {
        // dataSetData is assigned only by a successful load. The inTotalRows line after the
        // finally block reads it, so any path that reaches that line must have loaded data.
        ResultSet resultSet = null;
        Statement statement = null;
        tcDataSetData dataSetData = null;
        Connection connection = null;
        if(!isOpen())
            createException(1016);
        try
        {
            connection = getConnection("readPartialStatement");
            // getConnection only logs its own failures and returns null. This turns that null into
            // an SQLException, so the failure reaches the SQLException handler below with the SQL
            // text attached.
            if(connection == null) {
                throw new SQLException("Got a null connection");
            }
            // The timed branch logs three figures. With 40 ms to execute and 15 ms to load, the
            // line reads "Query: DB: 40, LOAD: 15, TOTAL: 55".
            if(cbDbPerfDebug)
            {
                statement = connection.createStatement();
                long startTime = System.currentTimeMillis();
                resultSet = JDBCUtils.executeQuery(statement, pisSQL);
                long executedTime = System.currentTimeMillis();
                dataSetData = loadResultSet(resultSet, pinStartRow, pinMaxRows, pisSQL);
                long loadedTime = System.currentTimeMillis();
                perfDebug((new StringBuffer()).append("DB: ").append(executedTime - startTime).append(", LOAD: ").append(loadedTime - executedTime).append(", TOTAL: ").append(loadedTime - startTime).toString());
            } else
            {
                statement = connection.createStatement();
                resultSet = JDBCUtils.executeQuery(statement, pisSQL);
                dataSetData = loadResultSet(resultSet, pinStartRow, pinMaxRows, pisSQL);
            }
        }
        catch(OutOfMemoryError e)
        {
            // Catching OutOfMemoryError lets a result too large for memory come out as a
            // data-access error instead of an Error escaping to the caller.
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStatement", e.getMessage()), e);
            createException(1022);
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStatement", e.getMessage()), e);
            createException(1006, e, (new StringBuffer()).append("SQL: ").append(pisSQL).toString());
        }
        finally
        {
            // The statement is closed before its result set. Under JDBC, closing a statement also
            // closes its current result set, so the later close on resultSet has no effect.
            if(statement != null)
            {
                try
                {
                    statement.close();
                }
                catch(Exception ignore)
                {
                }
                statement = null;
            }
            if(resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch(Exception ignore)
                {
                }
                resultSet = null;
            }
            returnConnection(false, connection, "readPartialStatement");
        }
        // The total is only the number of rows loaded, not the full size of the query.
        dataSetData.inTotalRows = dataSetData.ioData.length;
        return dataSetData;
    }

    /**
     * Reads every row from connection pool 1 by passing a start of 0 and Integer.MAX_VALUE to the
     * paging overload.
     */
    public tcDataSetData readStoredProcedure(String pisName, HashMap phmInParams, HashMap phmOutTypes, HashMap phmOutValues)
        throws tcDataAccessException
    {
        return readPartialStoredProcedure(pisName, phmInParams, phmOutTypes, 0, 0x7fffffff, phmOutValues);
    }

    /**
     * Same as above, but the caller chooses the connection pool. The out values are written into
     * phmOutValues.
     */
    public tcDataSetData readStoredProcedure(int pinConnectionPoolId, String pisName, HashMap phmInParams, HashMap phmOutTypes, HashMap phmOutValues)
        throws tcDataAccessException
    {
        return readPartialStoredProcedure(pinConnectionPoolId, pisName, phmInParams, phmOutTypes, 0, 0x7fffffff, phmOutValues);
    }

    /**
     * Pool 1 is the default for every overload in this class that takes no pool id.
     */
    public tcDataSetData readPartialStoredProcedure(String pisName, HashMap phmInParams, HashMap phmOutTypes, int pinStartRow, int pinMaxRows, HashMap phmOutValues)
        throws tcDataAccessException
    {
        return readPartialStoredProcedure(1, pisName, phmInParams, phmOutTypes, pinStartRow, pinMaxRows, phmOutValues);
    }

    /**
     * Out parameters are registered before the in-parameters are bound and the call runs. Out
     * values are read only after every result set has been drained.
     */
    public tcDataSetData readPartialStoredProcedure(int pinConnectionPoolId, String pisName, HashMap phmInParams, HashMap phmOutTypes, int pinStartRow, int pinMaxRows, HashMap phmOutValues)
        throws tcDataAccessException
    {
        ResultSet resultSet = null;
        CallableStatement callableStatement = null;
        tcDataSetData dataSetData = null;
        Connection connection = null;
        int k;
        // Collects the kept rows from every result set the procedure produces, in the order the
        // driver returns them. The initial capacity of 50 is only a sizing hint.
        Vector rowVector = new Vector(50);
        if(!isOpen())
            createException(1016);
        try
        {
            // The connection may be null if getConnection failed. In that case the prepareCall
            // below fails, and the generic Exception handler reports it with the procedure name.
            connection = getConnection(pinConnectionPoolId, "readPartialStoredProcedure");
            callableStatement = JDBCUtils.prepareCall(connection, pisName);
            // A null phmOutTypes is treated as a procedure without out parameters.
            if(phmOutTypes == null)
                phmOutTypes = new HashMap();
            // Out parameters are keyed by their 1-based position. HashMap key order is undefined,
            // but each registration names its own index, so the order does not matter.
            Integer outParamKeys[] = (Integer[])phmOutTypes.keySet().toArray(new Integer[0]);
            for(k = 0; k < outParamKeys.length; k++)
                callableStatement.registerOutParameter(outParamKeys[k].intValue(), ((Integer)phmOutTypes.get(outParamKeys[k])).intValue());

            // Unlike phmOutTypes, phmInParams has no fallback, so it must be non-null, even if
            // empty. Each value must be a StatementTypeValue, or the cast fails.
            Integer[] inParamKeys = (Integer[])phmInParams.keySet().toArray(new Integer[0]);
            for(k = 0; k < inParamKeys.length; k++)
            {
                int paramIndex = inParamKeys[k].intValue();
                StatementTypeValue statementTypeValue = (StatementTypeValue)phmInParams.get(inParamKeys[k]);
                // A null value is bound as SQL NULL of the declared type. Otherwise the type code
                // picks a typed setter, and the value must be of the matching wrapper class or the
                // cast fails.
                if(statementTypeValue.getValue() == null)
                {
                    callableStatement.setNull(paramIndex, statementTypeValue.getType());
                } else
                {
                    // The cases follow java.sql.Types: -5 BIGINT, 4 INTEGER, 5 SMALLINT, 6 FLOAT,
                    // 8 DOUBLE, 12 VARCHAR, 2005 CLOB bound as a plain string, 16 BOOLEAN, 91
                    // DATE, 92 TIME and 93 TIMESTAMP. FLOAT expects a Float value, not a Double.
                    switch(statementTypeValue.getType())
                    {
                    case -5:
                        callableStatement.setLong(paramIndex, ((Long)statementTypeValue.getValue()).longValue());
                        break;
                    case 4:
                        callableStatement.setInt(paramIndex, ((Integer)statementTypeValue.getValue()).intValue());
                        break;
                    case 5:
                        callableStatement.setShort(paramIndex, ((Short)statementTypeValue.getValue()).shortValue());
                        break;
                    case 6:
                        callableStatement.setFloat(paramIndex, ((Float)statementTypeValue.getValue()).floatValue());
                        break;
                    case 8:
                        callableStatement.setDouble(paramIndex, ((Double)statementTypeValue.getValue()).doubleValue());
                        break;
                    case 12:
                    case 2005:
                        callableStatement.setString(paramIndex, (String)statementTypeValue.getValue());
                        break;
                    case 16:
                        callableStatement.setBoolean(paramIndex, ((Boolean)statementTypeValue.getValue()).booleanValue());
                        break;
                    case 91:
                        callableStatement.setDate(paramIndex, (Date)statementTypeValue.getValue());
                        break;
                    case 92:
                        callableStatement.setTime(paramIndex, (Time)statementTypeValue.getValue());
                        break;
                    case 93:
                        callableStatement.setTimestamp(paramIndex, (Timestamp)statementTypeValue.getValue());
                        break;
                    default:
                        // Any other code, including -6 TINYINT and 2004 BLOB, is passed to
                        // setObject and left to the driver to convert from the value's Java class.
                        callableStatement.setObject(paramIndex, statementTypeValue.getValue());
                        break;
                    }
                }
            }

            // Both branches walk the results the same way. The first also records execute and load
            // times for perfDebug.
            if(cbDbPerfDebug)
            {
                long startTime = System.currentTimeMillis();
                callableStatement.execute();
                long executedTime = System.currentTimeMillis();
                int rowIndex = 0;
                tcColumn[] columns = null;
                do
                {
                    // getResultSet and getUpdateCount describe the current result. A result that
                    // is only an update count has no result set, so it adds no rows and the loop
                    // moves on.
                    resultSet = callableStatement.getResultSet();
                    int updateCount = callableStatement.getUpdateCount();
                    // Under JDBC, a null result set together with an update count of -1 means no
                    // more results.
                    if(resultSet == null && updateCount == -1)
                    {
                        if(resultSet != null)
                            resultSet.close();
                        tcRow[] rows = (tcRow[])rowVector.toArray(new tcRow[rowVector.size()]);
                        // isEmpty is true when no result set contributed a row. The recorded end
                        // row is the start plus the rows kept, so a start of 10 with 15 rows kept
                        // records 25.
                        dataSetData = new tcDataSetData(rowVector.isEmpty(), rows, columns, pinStartRow, pinStartRow + rows.length);
                        break;
                    }
                    if(resultSet != null)
                    {
                        columns = loadColumns(resultSet.getMetaData());
                        // the row counter continues from the skipped rows
                        for(rowIndex = 0; rowIndex < pinStartRow; rowIndex++)
                            resultSet.next();

                        // With start row 10 and max rows 25, rows 10 to 24 of each result set are
                        // kept, which is 15 rows. A start row at or above max rows keeps none.
                        for(; resultSet.next() && rowIndex < pinMaxRows; rowIndex++)
                            rowVector.addElement(loadRow(resultSet, columns));

                        // Each result set is closed once its page is read, before moving on to the
                        // next result.
                        resultSet.close();
                    }
                    // This moves to the next result. getMoreResults closes the current result set.
                    callableStatement.getMoreResults();
                } while(true);
                long endTime = System.currentTimeMillis();
                perfDebug((new StringBuffer()).append("DB: ").append(executedTime - startTime).append(", LOAD: ").append(endTime - executedTime).append(", TOTAL: ").append(endTime - startTime).toString());
            } else
            {
                callableStatement.execute();
                int rowIndex = 0;
                tcColumn[] columns = null;
                do
                {
                    resultSet = callableStatement.getResultSet();
                    int updateCount = callableStatement.getUpdateCount();
                    // This is the same end-of-results test as in the timed branch: no result set
                    // and an update count of -1.
                    if(resultSet == null && updateCount == -1)
                        break;
                    if(resultSet != null)
                    {
                        columns = loadColumns(resultSet.getMetaData());
                        // the row counter continues from the skipped rows
                        for(rowIndex = 0; rowIndex < pinStartRow; rowIndex++)
                            resultSet.next();

                        for(; resultSet.next() && rowIndex < pinMaxRows; rowIndex++)
                            rowVector.addElement(loadRow(resultSet, columns));

                        resultSet.close();
                    }
                    callableStatement.getMoreResults();
                } while(true);
                if(resultSet != null)
                    resultSet.close();
                // Rows from all result sets go into one list, but the columns describe only the
                // last result set.
                tcRow[] rows = (tcRow[])rowVector.toArray(new tcRow[rowVector.size()]);
                dataSetData = new tcDataSetData(rowVector.isEmpty(), rows, columns, pinStartRow, pinStartRow + rows.length);
            }
            if(phmOutTypes == null)
                phmOutTypes = new HashMap();
            // Out values are read only after every result has been consumed. phmOutValues must be
            // non-null whenever out types are given, because each value is stored under its
            // parameter position.
            for(k = 0; k < outParamKeys.length; k++)
            {
                int paramIndex = outParamKeys[k].intValue();
                // -7 is java.sql.Types.BIT and is read as a Boolean. The other codes match the
                // in-parameter codes, and each value is boxed into its wrapper class. Unknown
                // codes fall back to getObject.
                switch(((Integer)phmOutTypes.get(outParamKeys[k])).intValue())
                {
                // Type -10 is a cursor out-parameter. Its rows replace dataSetData, so the
                // value returned is the last such cursor, not the merged rows.
                case -10:
                    resultSet = (ResultSet)callableStatement.getObject(paramIndex);
                    // The cursor is loaded through the metadata-based loadResultSet with the same
                    // paging as the other results, and the data set is also stored as that
                    // parameter's out value.
                    dataSetData = loadResultSet(resultSet, pinStartRow, pinMaxRows);
                    phmOutValues.put(outParamKeys[k], dataSetData);
                    break;
                case -7:
                    phmOutValues.put(outParamKeys[k], new Boolean(callableStatement.getBoolean(paramIndex)));
                    break;
                case -5:
                    phmOutValues.put(outParamKeys[k], new Long(callableStatement.getLong(paramIndex)));
                    break;
                case 4:
                    phmOutValues.put(outParamKeys[k], new Integer(callableStatement.getInt(paramIndex)));
                    break;
                case 5:
                    phmOutValues.put(outParamKeys[k], new Short(callableStatement.getShort(paramIndex)));
                    break;
                case 6:
                    phmOutValues.put(outParamKeys[k], new Float(callableStatement.getFloat(paramIndex)));
                    break;
                case 8:
                    phmOutValues.put(outParamKeys[k], new Double(callableStatement.getDouble(paramIndex)));
                    break;
                case 12:
                    phmOutValues.put(outParamKeys[k], callableStatement.getString(paramIndex));
                    break;
                case 91:
                    phmOutValues.put(outParamKeys[k], callableStatement.getDate(paramIndex));
                    break;
                case 92:
                    phmOutValues.put(outParamKeys[k], callableStatement.getTime(paramIndex));
                    break;
                case 93:
                    phmOutValues.put(outParamKeys[k], callableStatement.getTimestamp(paramIndex));
                    break;
                case 2005:
                    // An Oracle CLOB out-value is read line by line, with '\n' after every line,
                    // so the value always ends in a newline and any "\r\n" becomes "\n".
                    if (getDatabaseProductName().equals("Oracle")) {
                        Clob clob = callableStatement.getClob(paramIndex);
                        // InputStreamReader without a charset decodes the ASCII stream with the
                        // platform default charset, and readLine splits on "\n", "\r" or "\r\n".
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(clob.getAsciiStream()));
                        String line = null;
                        StringBuffer buffer = new StringBuffer();
                        while ((line = reader.readLine()) != null) {
                          buffer.append(line);
                          buffer.append('\n');
                        }
                        phmOutValues.put(outParamKeys[k], buffer.toString());
                    }
                    else {
                        // On other databases, the CLOB out-value comes back from getString
                        // unchanged, with no newline added.
                        phmOutValues.put(outParamKeys[k], callableStatement.getString(paramIndex));
                    }
                    break;
                default:
                    phmOutValues.put(outParamKeys[k], callableStatement.getObject(paramIndex));
                    break;
                }
            }

            // Encrypted columns are decrypted only when the set has rows.
            com.selmedor.xl.dataobj.tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet(dataSetData);
            if(!dataSet.isEmpty())
            {
                // Wrapping the data in tcDataSet lets its decryptDataSet process the encrypted
                // columns. The set's data then replaces dataSetData as the returned value.
                dataSet.decryptDataSet(false);
                dataSetData = dataSet.getDataSetData();
            }
        }
        catch(OutOfMemoryError e)
        {
            createException(1022);
        }
        catch(SQLException e)
        {
            createException(1006, e, (new StringBuffer()).append("Stored Procedure: ").append(pisName).toString());
        }
        catch(tcCryptoException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStoredProcedure", e.getMessage()), e);
            createException(1036);
        }
        catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStoredProcedure", e.getMessage()), e);
            // A tcDataAccessException raised inside the try, for example by createException in a
            // nested call, is rethrown as it is, so its code is kept. Any other exception becomes
            // a generic error that names the procedure.
            if(e instanceof tcDataAccessException)
                throw (tcDataAccessException)e;
            createException(1006, "Stored Procedure: " + pisName + ", exception " + e.getMessage());
        }
        finally
        {
            if(callableStatement != null)
            {
                try
                {
                    callableStatement.close();
                }
                catch(Exception ignore)
                {
                }
                callableStatement = null;
            }
            // resultSet can still hold the cursor read from a -10 out-parameter at this point, and
            // it is closed here.
            if(resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch(Exception ignore)
                {
                }
                resultSet = null;
            }
            returnConnection(false, connection, "readPartialStoredProcedure");
        }
        return dataSetData;
    }

    /**
     * Reads every row through pool 1. mapping gives the 1-based placeholder positions and their
     * typed values.
     */
    public tcDataSetData readPreparedStatement(String pisSQL, HashMap mapping)
        throws tcDataAccessException
    {
        return readPartialPreparedStatement(1, pisSQL, mapping, 0, 0x7fffffff);
    }

    public tcDataSetData readPreparedStatement(int pnConnPoolId, String pisSQL, HashMap mapping)
        throws tcDataAccessException
    {
        return readPartialPreparedStatement(pnConnPoolId, pisSQL, mapping, 0, 0x7fffffff);
    }

    /**
     * Pages through pool 1. The start and max rows are absolute indexes into the result, as in the
     * stored-procedure path.
     */
    public tcDataSetData readPartialPreparedStatement(String pisSQL, HashMap mapping, int pinStartRow, int pinMaxRows)
        throws tcDataAccessException
    {
        return readPartialPreparedStatement(1, pisSQL, mapping, pinStartRow, pinMaxRows);
    }

    /**
     * Binds and pages the same way as the stored-procedure path, but with a single result set.
     * Type 2004 expects a ByteArrayInputStream and its declared size.
     */
    public tcDataSetData readPartialPreparedStatement(int pnConnPoolId, String pisSQL, HashMap mapping, int pinStartRow, int pinMaxRows)
        throws tcDataAccessException
    {
        ResultSet resultSet = null;
        PreparedStatement preparedStatement = null;
        tcDataSetData dataSetData = null;
        Connection connection = null;
        Vector rowVector = new Vector(50);
        if(!isOpen())
            createException(1016);
        try
        {
            // getConnection ignores its method-name argument, so only the pool id affects which
            // connection is returned.
            connection = getConnection(pnConnPoolId, "readPartialStoredProcedure");
            preparedStatement = JDBCUtils.prepareStatement(connection, pisSQL);
            // mapping must be non-null. Its keys are 1-based placeholder positions, and each
            // StatementTypeValue carries a type code, a value and, for type 2004, a size.
            Integer paramKeys[] = (Integer[])mapping.keySet().toArray(new Integer[0]);
            for(int i = 0; i < paramKeys.length; i++)
            {
                int paramIndex = paramKeys[i].intValue();
                StatementTypeValue statementTypeValue = (StatementTypeValue)mapping.get(paramKeys[i]);
                if(statementTypeValue.getValue() == null)
                {
                    preparedStatement.setNull(paramIndex, statementTypeValue.getType());
                    continue;
                }
                switch(statementTypeValue.getType())
                {
                case -5:
                    preparedStatement.setLong(paramIndex, ((Long)statementTypeValue.getValue()).longValue());
                    break;
                case 4:
                    preparedStatement.setInt(paramIndex, ((Integer)statementTypeValue.getValue()).intValue());
                    break;
                case 5:
                    preparedStatement.setShort(paramIndex, ((Short)statementTypeValue.getValue()).shortValue());
                    break;
                case 6:
                    preparedStatement.setFloat(paramIndex, ((Float)statementTypeValue.getValue()).floatValue());
                    break;
                case 8:
                    preparedStatement.setDouble(paramIndex, ((Double)statementTypeValue.getValue()).doubleValue());
                    break;
                case 12:
                case 2005:
                    preparedStatement.setString(paramIndex, (String)statementTypeValue.getValue());
                    break;
                case 16:
                    preparedStatement.setBoolean(paramIndex, ((Boolean)statementTypeValue.getValue()).booleanValue());
                    break;
                case 91:
                    preparedStatement.setDate(paramIndex, (Date)statementTypeValue.getValue());
                    break;
                case 92:
                    preparedStatement.setTime(paramIndex, (Time)statementTypeValue.getValue());
                    break;
                case 93:
                    preparedStatement.setTimestamp(paramIndex, (Timestamp)statementTypeValue.getValue());
                    break;
                case 2004:
                    // 2004 is java.sql.Types.BLOB. The stream must be a ByteArrayInputStream or
                    // the cast fails. The declared size is passed as the stream length, so it must
                    // match the bytes the stream holds.
                    ByteArrayInputStream inp = (ByteArrayInputStream) statementTypeValue.getValue();
                    preparedStatement.setBinaryStream(paramIndex, inp, statementTypeValue.getSize());
                    break;
                default:
                    preparedStatement.setObject(paramIndex, statementTypeValue.getValue());
                    break;
                }
            }

            // executeQuery returns exactly one result set, so unlike the stored-procedure path,
            // there is no loop over further results.
            if(cbDbPerfDebug)
            {
                long startTime = System.currentTimeMillis();
                resultSet = preparedStatement.executeQuery();
                long executedTime = System.currentTimeMillis();
                int rowIndex = 0;
                tcColumn[] columns = null;
                if(resultSet != null)
                {
                    columns = loadColumns(resultSet.getMetaData());
                    // the row counter continues from the skipped rows
                    for(rowIndex = 0; rowIndex < pinStartRow; rowIndex++)
                        resultSet.next();

                    // The next() call runs before the limit test, so the row that reaches the
                    // limit is fetched but not kept. With start 2 and max 5, the rows at indexes
                    // 2, 3 and 4 are kept, which is three rows.
                    for(; resultSet.next() && rowIndex < pinMaxRows; rowIndex++)
                        rowVector.addElement(loadRow(resultSet, columns));

                    resultSet.close();
                }
                if(resultSet != null)
                    resultSet.close();
                tcRow[] rows = (tcRow[])rowVector.toArray(new tcRow[rowVector.size()]);
                dataSetData = new tcDataSetData(rowVector.isEmpty(), rows, columns, pinStartRow, pinStartRow + rows.length);
                long endTime = System.currentTimeMillis();
                perfDebug((new StringBuffer()).append("DB: ").append(executedTime - startTime).append(", LOAD: ").append(endTime - executedTime).append(", TOTAL: ").append(endTime - startTime).toString());
            } else
            {
                resultSet = preparedStatement.executeQuery();
                int rowIndex = 0;
                tcColumn[] columns = null;
                if(resultSet != null)
                {
                    columns = loadColumns(resultSet.getMetaData());
                    // the row counter continues from the skipped rows
                    for(rowIndex = 0; rowIndex < pinStartRow; rowIndex++)
                        resultSet.next();

                    for(; resultSet.next() && rowIndex < pinMaxRows; rowIndex++)
                        rowVector.addElement(loadRow(resultSet, columns));

                    resultSet.close();
                }
                if(resultSet != null)
                    resultSet.close();
                tcRow[] rows = (tcRow[])rowVector.toArray(new tcRow[rowVector.size()]);
                dataSetData = new tcDataSetData(rowVector.isEmpty(), rows, columns, pinStartRow, pinStartRow + rows.length);
            }
            // The result goes through the same decryption step as the stored-procedure path. It
            // runs only when the set has rows.
            com.selmedor.xl.dataobj.tcDataSet dataSet = new com.selmedor.xl.dataobj.tcDataSet(dataSetData);
            if(!dataSet.isEmpty())
            {
                dataSet.decryptDataSet(false);
                dataSetData = dataSet.getDataSetData();
            }
        }
        catch(OutOfMemoryError e)
        {
            createException(1022);
        }
        catch(SQLException e)
        {
            createException(1006, e, (new StringBuffer()).append("SQL Statement: ").append(pisSQL).toString());
        }
        catch(tcCryptoException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialPreparedStatement", e.getMessage()), e);
            createException(1036);
        }
        catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialPreparedStatement", e.getMessage()), e);
            // tcDataAccessExceptions pass through with their own codes. Other failures are
            // reported with the SQL text and the exception message.
            if(e instanceof tcDataAccessException)
                throw (tcDataAccessException)e;
            createException(1006, "SQL Statement: " + pisSQL + ", exception " + e.getMessage());
        }
        finally
        {
            if(preparedStatement != null)
            {
                try
                {
                    preparedStatement.close();
                }
                catch(Exception ignore)
                {
                }
                preparedStatement = null;
            }
            if(resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch(Exception ignore)
                {
                }
                resultSet = null;
            }
            returnConnection(false, connection, "readPartialPreparedStatement");
        }
        return dataSetData;
    }

    /**
     * Writes through pool 1. generatedKeys receives a key only when the mapping has a parameter of
     * type -98765.
     */
    public int writePreparedStatement(String pisSQL, HashMap mapping, int[] generatedKeys)
        throws tcDataAccessException
    {
        return writePreparedStatement(1, pisSQL, mapping, generatedKeys);
    }

    /**
     * The SQL text is upper-cased and trimmed only to detect an INSERT. It is then rewritten when
     * SQL Server has a pseudo key, and bound from mapping, whose keys are 1-based parameter
     * positions.
     */
    public int writePreparedStatement(int pnConnPoolId, String pisSQL, HashMap mapping, int[] generatedKeys)
        throws tcDataAccessException
    {
        int updatedCount = 0;
        // origSQL is used only for the INSERT test, the SQL Server rewrite and the Oracle table
        // name. The statement actually prepared is pisSQL, which keeps its original case unless
        // the rewrite replaces it.
        String origSQL = pisSQL.toUpperCase().trim();
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean isInsert = false;
        boolean hasPseudoPk = false;
        boolean isSqlServerInsert = false;
        // This stays 0 unless a -98765 parameter is found on SQL Server. A value of 0 means no key
        // is read back after the insert.
        int pseudoPkIndex = 0;
        if(!isOpen())
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", "Database connection is not open"));
            createException(1016);
        }
        // Leading spaces and case do not matter, because origSQL is trimmed and upper-cased. "
        // insert into USR ..." therefore counts as an insert.
        if(origSQL.startsWith("INSERT"))
            isInsert = true;
        int k;
        try
        {
            connection = getConnection(pnConnPoolId, "writePreparedStatement");
            Integer paramKeys[] = (Integer[])mapping.keySet().toArray(new Integer[0]);
            // SQL Server has no sequence to draw the key from. So the pseudo primary key column
            // and its placeholder are removed from the INSERT, the database generates the key, and
            // the key is read back afterwards with @@IDENTITY.
            if (isInsert && getDatabaseProductName().equals("Microsoft SQL Server")) {
                String newSQL = null;
                // Only the first -98765 parameter found in the key order is handled, and the break
                // below stops the search.
                for (k = 0;k<paramKeys.length;k++) {
                    StatementTypeValue statementTypeValue = (StatementTypeValue)mapping.get(paramKeys[k]);
                    if (statementTypeValue.getType()==-98765) {
                        pseudoPkIndex = paramKeys[k].intValue();
                        hasPseudoPk = true;
                        String pseudoPkColumn = (String)statementTypeValue.getValue();
                        pseudoPkColumn = pseudoPkColumn.toUpperCase();
                        StringBuffer newSqlBuffer = new StringBuffer();
                        // This works on the upper-cased statement and splits it at commas. Column
                        // and value lists therefore come back upper-cased, and a comma inside a
                        // literal would split a token. Only the first match of the column is
                        // removed.
                        StringTokenizer sqlTokenizer = new StringTokenizer(origSQL,",");
                        boolean removedPseudoPkColumn = false;
                        boolean replacedQuestionMark = false;
                        while (sqlTokenizer.hasMoreTokens()) {
                            // Example with pseudo key USR_KEY. "INSERT INTO USR (USR_KEY,
                            // USR_LOGIN) VALUES (?, ?)" splits into "INSERT INTO USR (USR_KEY",
                            // "USR_LOGIN) VALUES (?" and "?)". The first token ends with the
                            // column, so it keeps "INSERT INTO USR (". The second loses its '?'.
                            // The third is kept as it is. The result is "INSERT INTO USR
                            // (USR_LOGIN) VALUES ( ?)", and parameter 2 then binds as 1.
                            String split = sqlTokenizer.nextToken().trim();
                            if (split.equalsIgnoreCase(pseudoPkColumn)&& ! removedPseudoPkColumn) {
                                removedPseudoPkColumn = true;
                                continue;
                            }
                            //the column name to replace might be like "," USR_KEY
                            if (split.endsWith(pseudoPkColumn)&& ! removedPseudoPkColumn) {
                                removedPseudoPkColumn = true;
                                newSqlBuffer.append(split.subSequence(0, split.lastIndexOf(pseudoPkColumn)));
                                continue;
                            }
                            //the column name to replace might be like USR_KEY "," or USR_KEY
                            if (split.startsWith(pseudoPkColumn) && ! removedPseudoPkColumn) {
                                removedPseudoPkColumn = true;
                                newSqlBuffer.deleteCharAt(newSqlBuffer.length()-1);
                                newSqlBuffer.append(split.substring(0+pseudoPkColumn.length()));
                                newSqlBuffer.append(',');
                                continue;
                            }
                            // After the column is gone, the first token holding a '?' loses that
                            // placeholder, so the value count matches the column count again.
                            if(split.indexOf("?")!=-1 && removedPseudoPkColumn && !replacedQuestionMark) {
                                // The placeholder becomes a space rather than being deleted, so
                                // the text around it keeps its spacing.
                                String splitWithoutPlaceholder = split.replace('?',' ');
                                replacedQuestionMark = true;
                                newSqlBuffer.append(splitWithoutPlaceholder);
                                continue;
                            }                                
                            newSqlBuffer.append(split);
                            newSqlBuffer.append(',');
                        }
                        // This strips the trailing comma added after the last token.
                        newSQL = newSqlBuffer.substring(0,newSqlBuffer.length()-1);
                        
                        break;
                    }
                }
                // When no -98765 parameter exists, newSQL stays null and the original text is
                // prepared. isSqlServerInsert is still set, but with pseudoPkIndex at 0 no key is
                // read back.
                if (newSQL!=null) {
                    pisSQL = newSQL;
                }
                isSqlServerInsert = true;
            }
            // The upper-cased rewrite is used only on SQL Server with a pseudo key. Otherwise the
            // caller's text is prepared unchanged.
            preparedStatement = JDBCUtils.prepareStatement(connection, pisSQL);
            if(prepLogger.isDebugEnabled())
                prepLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase/writeStatement", "psSql", pisSQL));
            for(k = 0; k < paramKeys.length; k++)
            {
                int paramIndex = paramKeys[k].intValue();
                // the pseudo pk column was removed from the SQL, so later parameters shift down
                if(isSqlServerInsert && hasPseudoPk && paramIndex>pseudoPkIndex) {
                    paramIndex--;
                }

                StatementTypeValue statementTypeValue = (StatementTypeValue)mapping.get(paramKeys[k]);
                // A null value is bound as SQL NULL of its declared type and skips the switch. The
                // pseudo-key parameter carries the column name, so it is normally non-null.
                if(statementTypeValue.getValue() == null)
                {
                    preparedStatement.setNull(paramIndex, statementTypeValue.getType());
                    if(prepLogger.isDebugEnabled())
                        prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param: ".concat(String.valueOf(paramIndex)).concat(" is set to null")));
                    continue;
                }
                switch(statementTypeValue.getType())
                {
                    // On Oracle, the key is drawn from a sequence named after the table plus
                    // "_seq". It is bound in place of the placeholder and also returned through
                    // generatedKeys[0], so the caller must pass an array of at least one element.
                    case -98765://used only to identify a pseudo pk field (won't appear in the sql statement)
                        // On SQL Server this case binds nothing, because the placeholder was
                        // removed from the SQL. On other products that are not Oracle, the
                        // placeholder is left unbound.
                        if (isInsert && getDatabaseProductName().equals("Oracle")) {
                            // The +5 skips "INTO" and one character. indexOf gives -1 when "INTO"
                            // is absent, so a start of 4 or less means no table was found.
                            int tableStartPos = origSQL.indexOf("INTO") + 5;
                            String table = null;
                            if (tableStartPos > 4) {
                                // Extra spaces after INTO are skipped, so "INSERT INTO   USR ("
                                // still finds USR.
                                while (origSQL.charAt(tableStartPos) == ' ') {
                                    tableStartPos++;
                                }

                                // The table name ends at the next space after it. For "INSERT INTO
                                // USR (..." this gives "USR", so the sequence queried is USR_seq.
                                int tableEndPos = origSQL.indexOf(" ", tableStartPos + 1);
                                table = origSQL.substring(tableStartPos, tableEndPos);

                            }

                            if (table.length() > 0) {
                                PreparedStatement ps = null;
                                ResultSet rs = null;
                                int key = -1;

                                try {
                                    // The table name is placed directly into the sequence query
                                    // and is upper-cased, because it comes from origSQL.
                                    ps = JDBCUtils.prepareStatement(connection, "select " + table + "_seq.nextval from dual");

                                    rs = ps.executeQuery();
                                    // The loop keeps the last row's value. Selecting nextval from
                                    // dual returns one row, so the key is that single value.
                                    while (rs.next()) {
                                        key = rs.getInt(1);
                                    }
                                }
                                finally {
                                    // This finally block closes only the sequence query's objects.
                                    // The main prepared statement and the connection stay open for
                                    // the insert.
                                    if (rs != null) {
                                        rs.close();
                                    }

                                    if (ps != null) {
                                        ps.close();
                                    }
                                }

                                // If the sequence query returned no row, -1 is stored and bound.
                                generatedKeys[0] = key;
                                preparedStatement.setInt(paramIndex, key);
                                if (prepLogger.isDebugEnabled())
                                    prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Primary Key): " + paramIndex + " is set to " + key));
                            }
                        }
                        break;

                    // -6 is java.sql.Types.TINYINT and is bound from a Byte. The read paths have
                    // no TINYINT case, so there it goes through setObject.
                    case -6:
                        preparedStatement.setByte(paramIndex, ((Byte)statementTypeValue.getValue()).byteValue());
                        if (prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Byte): "+paramIndex+" is set to "+(((Byte)statementTypeValue.getValue()).toString())));
                        break;
                    case -5:
                        preparedStatement.setLong(paramIndex, ((Long)statementTypeValue.getValue()).longValue());
                        if(prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Long): "+paramIndex+" is set to "+(((Long)statementTypeValue.getValue()).toString())));
                        break;

                    // The numeric cases cast the value to the wrapper matching the code, so an
                    // Integer given for -5 fails with ClassCastException.
                    case 4:
                        preparedStatement.setInt(paramIndex, ((Integer)statementTypeValue.getValue()).intValue());
                        if (prepLogger.isDebugEnabled()) {
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", 
                                                                       "tcDataBase/writeStatement", 
                                                                       "Param (Integer): " + paramIndex + 
                                                                       " is set to " + 
                                                                       (((Integer)statementTypeValue.getValue()).toString())));
                        }
                        break;

                    case 5:
                        preparedStatement.setShort(paramIndex, ((Short)statementTypeValue.getValue()).shortValue());
                        if (prepLogger.isDebugEnabled()) {
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", 
                                                                       "tcDataBase/writeStatement", 
                                                                       "Param (Short): " + paramIndex + 
                                                                       " is set to " + 
                                                                       (((Short)statementTypeValue.getValue()).toString())));
                        }
                        break;

                    case 6:
                        preparedStatement.setFloat(paramIndex, ((Float)statementTypeValue.getValue()).floatValue());
                        if (prepLogger.isDebugEnabled()) {
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", 
                                                                       "tcDataBase/writeStatement", 
                                                                       "Param (Float): " + paramIndex + 
                                                                       " is set to " + 
                                                                       (((Float)statementTypeValue.getValue()).toString())));
                        }
                        break;

                    case 8:
                        preparedStatement.setDouble(paramIndex, ((Double)statementTypeValue.getValue()).doubleValue());
                        if (prepLogger.isDebugEnabled()) {
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", 
                                                                       "tcDataBase/writeStatement", 
                                                                       "Param (Double): " + paramIndex + 
                                                                       " is set to " + 
                                                                       (((Double)statementTypeValue.getValue()).toString())));
                        }
                        break;

                    case 12:
                    case 2005:
                        boolean runningOnOracle = false;
                        try {
                            // The configuration is read on every string parameter, so the check
                            // costs one lookup per string bound.
                            String server = ConfigurationClient.getConfigurationClient().getString("appServerName", "");
                            if (server.equals("oracle")) {
                                // Only strings of 32766 characters or more go through
                                // setStringForClob. This applies only when the configured app
                                // server is "oracle" and the statement is Oracle's own class.
                                // Shorter values use plain setString.
                                if ( ((String) statementTypeValue.getValue()).length() >= 32766
                                        && (preparedStatement instanceof OraclePreparedStatement)) {
                                    runningOnOracle = true;
                                }
                            }
                        }
                        catch (Exception ex) {
                            // If the configuration cannot be read, the code falls back to
                            // setString, and only debug logging records it.
                            logger.debug("tcDataBase/writeStatement", ex);
                        }
                        // setStringForClob is the Oracle driver's call for binding string data to
                        // a CLOB parameter. It is used here only for the long values that the
                        // check above selects.
                        if (runningOnOracle) {
                            ((OraclePreparedStatement) preparedStatement).
                                setStringForClob(paramIndex, (String) statementTypeValue.getValue());
                        }

                        else {
                            preparedStatement.setString(paramIndex, (String) statementTypeValue.getValue());
                        }
                        if (prepLogger.isDebugEnabled()) {
                            // The debug message contains the whole string value, however long it
                            // is.
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (string/clob): "+paramIndex+" is set to "+(((String)statementTypeValue.getValue()).toString())));
                        }
                        break;                    

                    case 16:
                        preparedStatement.setBoolean(paramIndex, ((Boolean)statementTypeValue.getValue()).booleanValue());
                        if(prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Boolean): "+paramIndex+" is set to "+(((Boolean)statementTypeValue.getValue()).toString())));
                        break;

                    case 91:
                    	preparedStatement.setDate(paramIndex, (java.sql.Date)statementTypeValue.getValue());
                        if(prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Date): "+paramIndex+" is set to "+(((Date)statementTypeValue.getValue()).toString())));
                        break;

                    case 92:
                        preparedStatement.setTime(paramIndex, (Time)statementTypeValue.getValue());
                        if(prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Time): "+paramIndex+" is set to "+(((Time)statementTypeValue.getValue()).toString())));
                        break;

                    case 93:
                        preparedStatement.setTimestamp(paramIndex, (Timestamp)statementTypeValue.getValue());
                        if(prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Timestamp): "+paramIndex+" is set to "+(((Timestamp)statementTypeValue.getValue()).toString())));
                        break;
                        
                    case 2004:
                        // Only a ByteArrayInputStream is accepted here, and its declared size is
                        // the number of bytes read for the parameter.
                        ByteArrayInputStream inp = (ByteArrayInputStream)statementTypeValue.getValue();
                        preparedStatement.setBinaryStream(paramIndex, inp, statementTypeValue.getSize());
                        if (prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (ByteArray): "+paramIndex+" is set to "+inp.toString()));
                        break;

                    default:
                        // Any other code goes to setObject, and the debug log calls toString on
                        // the value.
                        preparedStatement.setObject(paramIndex, statementTypeValue.getValue());
                        if (prepLogger.isDebugEnabled())
                            prepLogger.debug(LoggerMessages.getMessage("DataInfoDebug", "tcDataBase/writeStatement", "Param (Object): "+paramIndex+" is set to "+(statementTypeValue.getValue().toString())));
                        break;
                }
            }

            // The statement is closed right after executing, before the key is read back. The
            // finally block closes it again, which has no effect under JDBC.
            if(cbDbPerfDebug)
            {
                long startTime = System.currentTimeMillis();
                updatedCount = preparedStatement.executeUpdate();
                long endTime = System.currentTimeMillis();
                preparedStatement.close();
                perfDebug((new StringBuffer()).append("DB: ").append(endTime - startTime).toString());
            } else
            {
                updatedCount = preparedStatement.executeUpdate();
                preparedStatement.close();
            }
            // The key read must come after executeUpdate on the same connection, because
            // @@IDENTITY reports the last insert made on that connection.
            if (isSqlServerInsert) {
                // generatedKeys must have at least one element whenever a pseudo-key parameter is
                // present, on SQL Server as on Oracle.
                if (pseudoPkIndex>0) {
                    generatedKeys[0]=getPrimaryKey(connection);
                }
            }
        }
        catch(SQLException exception)
        {
            // An SQLException from the Oracle sequence lookup or from the @@IDENTITY read also
            // lands here, and it is reported with the insert's SQL text.
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", exception.getMessage()), exception);
            createException(1005, exception, (new StringBuffer()).append("SQL: ").append(pisSQL).toString());
        }
        finally
        {
            if(preparedStatement != null)
            {
                try
                {
                    preparedStatement.close();
                }
                catch(Exception e)
                {
                    if(logger.isErrorEnabled())
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/writeStatement", e.getMessage()), e);
                }
                preparedStatement = null;
            }
            // The connection goes back only after the key has been read. The key read depends on
            // reusing this same connection.
            returnConnection(false, connection, "writeStatement");
        }
        return updatedCount;
    }
    
    /**
     * Reads the identity value SQL Server generated for the last insert on this connection. It
     * must run on the same connection and after executeUpdate, or it sees some other insert's
     * value. Returns -1 when no row comes back.
     */
    private int getPrimaryKey(Connection con) throws SQLException {
        int key = -1;
        Statement st = null;
        ResultSet rs = null;
        String sql = "SELECT @@IDENTITY";

        try {
            st = con.createStatement();

            rs = st.executeQuery(sql);

            // SELECT @@IDENTITY returns one row. If no identity insert has happened on the
            // connection, its value is NULL, and getInt reads that as 0, not -1.
            while (rs.next()) {
                key = rs.getInt(1);
            }

        }
        finally {
            if (rs!=null) {
                rs.close();
            }
            if (st!=null) {
                st.close();
            }
        }
        return key;
    }
    
    /**
     * Returns the characters the database accepts in unquoted identifiers beyond letters, digits
     * and underscore, as DatabaseMetaData.getExtraNameCharacters defines. The value is fetched on
     * every call and not cached.
     */
    public String getExtraNameCharacters()
        throws tcDataAccessException
    {
        String extraCharacters = null;
        Connection connection = null;
        try
        {
            connection = getConnection("getExtraNameCharacters");
            DatabaseMetaData dbMetaData = connection.getMetaData();
            extraCharacters = dbMetaData.getExtraNameCharacters();
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getExtraNameCharacters", e.getMessage()), e);
            createException(1010, e, "Extra Name character could not be retrieved.");
        }
        finally
        {
            returnConnection(false, connection, "getExtraNameCharacters");
        }
        return extraCharacters;
    }

    /**
     * The product name is cached in a static field, so the first connection that answers sets it
     * for every instance in the JVM. Product checks elsewhere compare this exact string.
     */
    public String getDatabaseProductName()
        throws tcDataAccessException
    {
        if(productName != null) {
            return productName;
        }
        Connection connection = null;
        try
        {
            connection = getConnection("getDatabaseProductName");
            // The metadata call is made only once per JVM when it succeeds. Later calls return the
            // cached name without taking a connection.
            DatabaseMetaData dbMetaData = connection.getMetaData();
            productName = dbMetaData.getDatabaseProductName();
            // H2, run in its Oracle mode, stands in for the Oracle database here.
            if(productName.equals("H2"))
                productName = "Oracle";
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getDatabaseProductName", e.getMessage()), e);
            createException(1010, e);
        }
        finally
        {
            // The connection is returned before the cached name is handed back, so checks on the
            // product name never hold a pool connection.
            returnConnection(false, connection, "getDatabaseProductName");
        }
        return productName;
    }

    /**
     * Cached statically, like the product name.
     */
    public String getDatabaseProductVersion()
        throws tcDataAccessException
    {
        // The version text is whatever the driver reports, stored unparsed and reused by every
        // instance.
        if(productVersion != null) {
            return productVersion;
        }
        Connection connection = null;
        try
        {
            connection = getConnection("getDatabaseProductVersion");
            DatabaseMetaData dbMetaData = connection.getMetaData();
            productVersion = dbMetaData.getDatabaseProductVersion();
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getDatabaseProductVersion", e.getMessage()), e);
            createException(1011, e);
        }
        finally
        {
            returnConnection(false, connection, "getDatabaseProductVersion()");
        }
        return productVersion;
    }

    /**
     * This only closes the conn field, which nothing shown here assigns. Pooled connections go
     * back through returnConnection instead.
     */
    public void close()
        throws tcDataAccessException
    {
        try
        {
            if(conn == null)
                return;
            if(!conn.isClosed())
            {
                System.out.println("ELIXIR:::::Closing COnnection Explicitly");
                conn.close();
            }
            return;
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/close", e.getMessage()), e);
            throw new tcDataAccessException();
        }
    }

    public tcDataSetData getTables(String pisCatalog, String pisSchemaPattern, String pisTableNamePattern, String pisTypes[])
        throws tcDataAccessException
    {
        ResultSet resultSet = null;
        Connection connection = null;
        try
        {
            connection = getConnection("getTables");
            resultSet = connection.getMetaData().getTables(pisCatalog, pisSchemaPattern, pisTableNamePattern, pisTypes);
            // The return inside the try still runs the finally block, and it does so after
            // loadResultSet has copied every row. Closing the result set there therefore loses
            // nothing.
            return loadResultSet(resultSet);
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getTables", e.getMessage()), e);
            createException(1012, e);
        }
        finally
        {
            if(resultSet != null) {
                try
                {
                    resultSet.close();
                }
                catch(SQLException e)
                {
                }
            }
            returnConnection(false, connection, "getTables");
        }
        // This return is reached only when the metadata call fails and createException returns
        // instead of leaving the method.
        return null;
    }

    /**
     * Each row describes one column of the table's primary key, in the layout that
     * DatabaseMetaData.getPrimaryKeys defines.
     */
    public tcDataSetData getPrimaryKeys(String catalog, String schema, String table)
        throws tcDataAccessException
    {
        ResultSet rs = null;
        Connection con = null;
        try
        {
            con = getConnection("getPrimaryKeys");
            rs = con.getMetaData().getPrimaryKeys(catalog, schema, table);
            return loadResultSet(rs);
        }
        catch(SQLException sql) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getPrimaryKeys", sql.getMessage()), sql);
            createException(1033, sql);
        }
        finally
        {
            if(rs != null) {
                try
                {
                    rs.close();
                }
                catch(SQLException sql)
                {
                }
            }
            returnConnection(false, con, "getPrimaryKeys");
        }
        return null;
    }

    /**
     * Rows describe foreign-key columns in other tables that refer to this table's primary key, as
     * DatabaseMetaData.getExportedKeys defines.
     */
    public tcDataSetData getExportedKeys(String catalog, String schema, String table)
        throws tcDataAccessException
    {
        ResultSet rs = null;
        Connection con = null;
        try
        {
            con = getConnection("getExportedKeys");
            rs = con.getMetaData().getExportedKeys(catalog, schema, table);
            return loadResultSet(rs);
        }
        catch(SQLException sql) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getExportedKeys", sql.getMessage()), sql);
            createException(1033, sql);
        }
        finally
        {
            if(rs != null) {
                try
                {
                    rs.close();
                }
                catch(SQLException sql)
                {
                }
            }
            returnConnection(false, con, "tcDataSetData");
        }
        return null;
    }

    /**
     * Rows describe the primary-key columns that this table's foreign keys refer to, as
     * DatabaseMetaData.getImportedKeys defines.
     */
    public tcDataSetData getImportedKeys(String catalog, String schema, String table)
        throws tcDataAccessException
    {
        ResultSet rs = null;
        Connection con = null;
        try
        {
            con = getConnection("getImportedKeys");
            rs = con.getMetaData().getImportedKeys(catalog, schema, table);
            return loadResultSet(rs);
        }
        catch(SQLException sql) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getImportedKeys", sql.getMessage()), sql);
            createException(1033, sql);
        }
        finally
        {
            if(rs != null) {
                try
                {
                    rs.close();
                }
                catch(SQLException ex)
                {
                }
            }
            returnConnection(false, con, "getImportedKeys");
        }
        return null;
    }

    /**
     * Under DatabaseMetaData.getTables, a null catalog means the catalog is not used to narrow the
     * search.
     */
    public tcDataSetData getTablesWithoutCatalog(String pisSchemaPattern, String pisTableNamePattern, String pisTypes[])
        throws tcDataAccessException
    {
        return getTables(null, pisSchemaPattern, pisTableNamePattern, pisTypes);
    }

    /**
     * A null types array returns tables of every type.
     */
    public tcDataSetData getTablesWithoutTypes(String pisCatalog, String pisSchemaPattern, String pisTableNamePattern)
        throws tcDataAccessException
    {
        return getTables(pisCatalog, pisSchemaPattern, pisTableNamePattern, null);
    }

    public tcDataSetData getTablesWithoutCatalogOrTypes(String pisSchemaPattern, String pisTableNamePattern)
        throws tcDataAccessException
    {
        return getTables(null, pisSchemaPattern, pisTableNamePattern, null);
    }

    public tcDataSetData getColumns(String pisCatalog, String pisSchemaPattern, String pisTableNamePattern, String pisColumnNamePattern)
        throws tcDataAccessException
    {
        ResultSet resultSet = null;
        Connection connection = null;
        try
        {
            connection = getConnection("getColumns");
            // The schema pattern argument is ignored, and the connection's user name is used as
            // the schema.
            resultSet = connection.getMetaData().getColumns(pisCatalog, connection.getMetaData().getUserName(), pisTableNamePattern, pisColumnNamePattern);
            return loadResultSet(resultSet);
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getColumns", e.getMessage()), e);
            createException(1008, e);
        }
        finally
        {
            if(resultSet != null)
                try
                {
                    resultSet.close();
                }
                catch(SQLException ignore)
                {
                }
            returnConnection(false, connection, "getColumns");
        }
        return null;
    }

    /**
     * The schema argument is passed on, but getColumns replaces it with the connection's user
     * name.
     */
    public tcDataSetData getColumnsWithoutCatalog(String pisSchemaPattern, String pisTableNamePattern, String pisColumnNamePattern)
        throws tcDataAccessException
    {
        return getColumns(null, pisSchemaPattern, pisTableNamePattern, pisColumnNamePattern);
    }

    /**
     * Returns this JVM's clock in epoch milliseconds, not the database server's time.
     */
    public long getServerTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * Finalization closes the connection held in conn, if any.
     */
    public void finalize()
        throws Throwable
    {
        close();
        super.finalize();
    }

    /**
     * The default zone is read on each call, so a later TimeZone.setDefault is reflected in the
     * result.
     */
    public TimeZone getTimeZone()
    {
        return TimeZone.getDefault();
    }

    public String getTimeZoneId()
    {
        return TimeZone.getDefault().getID();
    }

    /**
     * The shorter overloads pass empty parameter arrays and an empty default message to the full
     * form, which forwards everything to tcDataAccessExceptionCodes.
     */
    public tcError getError(String pisCode)
        throws tcDataAccessException
    {
        return getError(pisCode, new String[0], new String[0], "");
    }

    public tcError getError(String pisCode, String pisDefaultMessage)
        throws tcDataAccessException
    {
        return getError(pisCode, new String[0], new String[0], pisDefaultMessage);
    }

    public tcError getError(String pisCode, String pisParamNames[], String pisParamValues[])
        throws tcDataAccessException
    {
        return getError(pisCode, pisParamNames, pisParamValues, "");
    }

    public tcError getError(String pisCode, String pisParamNames[], String pisParamValues[], String pisDefaultMessage)
        throws tcDataAccessException
    {
        return tcDataAccessExceptionCodes.getError(pisCode, pisParamNames, pisParamValues, pisDefaultMessage);
    }

    /**
     * This only checks isOpen. The buffer is created in the constructor and is not reset here, so
     * commands queued earlier stay queued.
     */
    public void createBuffer()
        throws tcDataAccessException
    {
        if(!isOpen())
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/createBuffer", "Database connection is not open"));
            createException(1016);
        }
    }

    /**
     * Each command is stored with a trailing ';', which commitBuffer uses as the separator.
     */
    public void addToBuffer(String sqlCommand)
        throws tcDataAccessException
    {
        if(!isOpen())
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/addToBuffer", "Database connection is not open"));
            createException(1016);
        }
        if(ioSqlBuffer == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/addToBuffer", "SQL command buffer is null"));
            createException(1030);
        }
        // A command such as " delete from X " is stored as "delete from X;", and a command already
        // ending in ';' is kept as it is. A null command throws NullPointerException here.
        String trimmedCommand = sqlCommand.trim();
        if(!trimmedCommand.endsWith(";"))
            trimmedCommand = (new StringBuffer()).append(trimmedCommand).append(";").toString();
        ioSqlBuffer.append(trimmedCommand);
    }

    /**
     * The buffer is split on every ';', so a single statement must not contain one, for example
     * inside a string literal. The buffer is emptied only after every statement ran. If one fails,
     * the remaining text is still held.
     */
    public int commitBuffer()
        throws tcDataAccessException
    {
        int updatedCount = 0;
        if(!isOpen())
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/commitBuffer", "Database connection is not open"));
            createException(1016);
        }
        if(ioSqlBuffer == null)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/commitBuffer", "SQL command buffer is null"));
            createException(1030);
        }
        String sqlBuffer = ioSqlBuffer.toString();
        // A buffer holding only whitespace runs nothing, returns 0 and is still cleared below.
        if(sqlBuffer.trim().equals(""))
        {
            updatedCount = 0;
        } else
        {
            // StringTokenizer skips empty tokens, so ";;" produces no empty statement. The buffer
            // "a;b;" runs "a" and then "b" and returns the sum of their update counts.
            StringTokenizer stringTokenizer = new StringTokenizer(sqlBuffer, ";");
            // Each statement goes through writeStatement with its own pooled connection, so the
            // commands are not grouped into one unit by this class.
            for(; stringTokenizer.hasMoreTokens(); updatedCount += writeStatement(stringTokenizer.nextToken()));
        }
        ioSqlBuffer.delete(0, ioSqlBuffer.length());
        return updatedCount;
    }

    /**
     * The query must select the BLOB column for update. Only the first row is written, and Oracle
     * LOB classes are required unless the WebLogic handler is used.
     */
    public void updateBlob(String pisQuery, int parameterIndex, byte[] data)
        throws tcDataAccessException
    {
        OracleResultSet resultSet = null;
        Statement statement = null;
        Connection connection = null;
        OutputStream stream = null;
        if(!isOpen())
            createException(1016);
        try {
            connection = getConnection("updateBlob");
            // The path is chosen by the appServerName setting. Under "weblogic" outside DirectDB
            // mode, the whole update is handed to WLLOBHnadler.
            String appServerName = ConfigurationClient.getConfigurationClient().getString("appServerName", "");
            if (appServerName.equals("weblogic") && !DirectDB.isDirectDB()) {
                WLLOBHnadler.updateBlob(connection, pisQuery, parameterIndex, data);
            } else {
                statement = connection.createStatement();
                ResultSet rs = JDBCUtils.executeQuery(statement, pisQuery);
                if (rs instanceof OracleResultSet) {
                    resultSet = (OracleResultSet) rs;
                    resultSet.next();
                    // The column must already hold a LOB value, such as an empty one. A SQL NULL
                    // column gives null from getBLOB, so there is no stream to write to.
                    stream = resultSet.getBLOB(parameterIndex).getBinaryOutputStream();
                    stream.write(data);
                    stream.flush();
                } else {
                    // A plain ResultSet can still return an Oracle BLOB, which is then written the
                    // same way. Any other Blob class is rejected with an SQLException.
                    rs.next();
                    Blob b = rs.getBlob(parameterIndex);
                    if (b instanceof BLOB) {
                        stream = ((BLOB) b).getBinaryOutputStream();
                        stream.write(data);

                        stream.flush();
                        stream.close();
                    } else {
                        throw new SQLException("Don't know how to update BLOB");
                    }
                }
            }
        }
        catch(SQLException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/updateClob", e.getMessage()), e);
            createException(1005, e, "Update BLOB " + parameterIndex);
        }
        catch(IOException exception) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/updateClob", exception.getMessage()), exception);
            createException(1005, "Update BLOB " + parameterIndex + ", exception " + exception.getMessage());
        }
        finally
        {
            if(statement != null) {
                try
                {
                    statement.close();
                }
                catch(Exception exception) {
                }
            }
            if(resultSet != null) {
                try
                {
                    resultSet.close();
                }
                catch(Exception exception) {
                }
            }
            // The stream may already have been closed in the try block. Closing it again here is
            // inside its own try, so any error from the second close is ignored.
            if(stream != null) {
                try
                {
                    stream.close();
                }
                catch(Exception exception) {
                }
            }
            returnConnection(false, connection, "updateBolb");
        }
        return;
    }

    /**
     * Same as updateBlob but for CLOB columns, through a character stream.
     */
    public void updateClob(String pisQuery, int parameterIndex, String data)
        throws tcDataAccessException
    {
        OracleResultSet resultSet = null;
        Statement statement = null;
        Connection connection = null;
        Writer stream = null;
        if(!isOpen())
            createException(1016);
        try {
            connection = getConnection("updateClob");
            // The same appServerName and DirectDB test as for BLOBs picks between WLLOBHnadler and
            // the direct write.
            String appServerName = ConfigurationClient.getConfigurationClient().getString("appServerName", "");
            if (appServerName.equals("weblogic") && !DirectDB.isDirectDB()) {
                WLLOBHnadler.updateClob(connection, pisQuery, parameterIndex, data);
            } else {
                statement = connection.createStatement();
                ResultSet rs = JDBCUtils.executeQuery(statement, pisQuery);
                if (rs instanceof OracleResultSet) {
                    resultSet = (OracleResultSet) rs;
                    resultSet.next();
                    // As with BLOBs, the CLOB column must already hold a LOB value. The text is
                    // written through the driver's character stream rather than bound.
                    stream = resultSet.getCLOB(parameterIndex).getCharacterOutputStream();
                    stream.write(data);
                    stream.flush();
                } else {
                    rs.next();
                    // A non-Oracle result set is accepted only if the Clob it returns is an Oracle
                    // CLOB. Any other class is rejected.
                    Clob b = rs.getClob(parameterIndex);
                    if (b instanceof CLOB) {
                        stream = ((CLOB) b).getCharacterOutputStream();
                        stream.write(data);
                        stream.flush();
                    } else {
                        throw new SQLException("Don't know how to update clobs");
                    }
                }
            }
        }
        catch(SQLException e) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/updateClob", e.getMessage()), e);
            createException(1005, e, "Update CLOB " + parameterIndex);
        }
        catch(IOException exception) {
            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/updateClob", exception.getMessage()), exception);
            createException(1005, "Update CLOB " + parameterIndex + ", exception " + exception.getMessage());
        }
        finally
        {
            if(statement != null) {
                try
                {
                    statement.close();
                }
                catch(Exception exception) {
                }
            }
            if(resultSet != null) {
                try
                {
                    resultSet.close();
                }
                catch(Exception exception) {
                }
            }
            if(stream != null) {
                try
                {
                    stream.close();
                }
                catch(Exception exception) {
                }
            }
            returnConnection(false, connection, "updateClob");
        }
    }

    /**
     * The argument is ignored. This class never changes a connection's auto-commit mode.
     */
    public void setAutoCommit(boolean b)
        throws tcDataAccessException
    {
    }

    public tcDataSetData loadResultSet(ResultSet pResultSet)
        throws tcDataAccessException
    {
        // The caller keeps ownership of the ResultSet and must close it. This method reads every
        // row but never closes it.
        return loadResultSet(pResultSet, 0, 0x7fffffff);
    }

    /**
     * Rows are loaded from pnStartRow up to, but not including, pnMaxRows as an absolute index.
     * The columns come straight from the metadata.
     */
    protected tcDataSetData loadResultSet(ResultSet pResultSet, int pnStartRow, int pnMaxRows)
        throws tcDataAccessException
    {
        tcColumn[] ctcColumn = null;
        tcRow[] ctcRow = null;
        boolean isEmpty = false;
        try
        {
            ctcColumn = loadColumns(pResultSet.getMetaData());
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadResultSet", e.getMessage()), e);
            createException(1014, e);
        }
        try
        {
            ctcRow = loadRows(pResultSet, ctcColumn, pnStartRow, pnMaxRows);
            // isEmpty depends only on the rows kept, so a start row past the end of the data also
            // gives an empty set.
            if(ctcRow.length == 0)
                isEmpty = true;
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadResultSet", e.getMessage()), e);
            createException(1013, e);
        }
        // The recorded end row is the start plus the rows kept. A start of 5 with 3 rows kept
        // records 8.
        return new tcDataSetData(isEmpty, ctcRow, ctcColumn, pnStartRow, pnStartRow + ctcRow.length);
    }

    /**
     * Loads every row, with column descriptions taken from the cache for this SQL text.
     */
    private tcDataSetData loadResultSet(ResultSet pResultSet, String sql)
        throws tcDataAccessException
    {
        return loadResultSet(pResultSet, 0, 0x7fffffff, sql);
    }

    /**
     * Unlike the overload above, this gets column descriptions from MetaDataColumnCache, keyed by
     * the SQL text.
     */
    private tcDataSetData loadResultSet(ResultSet pResultSet, int pnStartRow, int pnMaxRows, String sql)
        throws tcDataAccessException
    {
        tcColumn[] ctcColumn = null;
        tcRow[] ctcRow = null;
        boolean isEmpty = false;
        try
        {
            ctcColumn = MetaDataColumnCache.loadColumns(this, pResultSet, sql);
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadResultSet", e.getMessage()), e);
            createException(1014, e);
        } catch (tcCryptoException e) {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadColumns", e.getMessage()), e);
            createException(1037);
        } catch (tcClientDataAccessException e) {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadResultSet", e.getMessage()), e);
            createException(1014);
        }            
        try
        {
            ctcRow = loadRows(pResultSet, ctcColumn, pnStartRow, pnMaxRows);
            if(ctcRow.length == 0)
                isEmpty = true;
        }
        catch(SQLException e)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadResultSet", e.getMessage()), e);
            createException(1013, e);
        }
        return new tcDataSetData(isEmpty, ctcRow, ctcColumn, pnStartRow, pnStartRow + ctcRow.length);
    }

    protected tcColumn[] loadColumns(ResultSetMetaData pMetaData)
        throws SQLException, tcDataAccessException
    {
        // Builds one tcColumn per result column. Each 1-based metadata position is read into the
        // 0-based array, so array slot 0 describes JDBC column 1.
        int nCols = pMetaData.getColumnCount();
        tcColumn[] ctcColumn = new tcColumn[nCols];
        for(int loop = 0; loop < nCols; loop++)
        {
            ctcColumn[loop] = new tcColumn();
            ctcColumn[loop].isName = pMetaData.getColumnName(loop + 1);
            // The label carries an SQL alias when one is given, while isName holds the underlying
            // column name.
            ctcColumn[loop].isDescription = pMetaData.getColumnLabel(loop + 1);
            ctcColumn[loop].inScale = pMetaData.getScale(loop + 1);
            ctcColumn[loop].inSqlType = pMetaData.getColumnType(loop + 1);
            // tcSqlTypes maps the JDBC type to the internal data type that getVariant switches on
            // for every value in this column.
            ctcColumn[loop].inDataType = tcSqlTypes.getDataTypeFromSqlType(ctcColumn[loop].inSqlType);
            // A numeric column with scale 0, or with Oracle's -127 for an unspecified scale, holds
            // whole numbers. Data type 8 makes getVariant read it as a long instead of a double.
            if(ctcColumn[loop].inDataType == 5 && (ctcColumn[loop].inScale == -127 || ctcColumn[loop].inScale == 0))
                ctcColumn[loop].inDataType = 8;
            // BLOB (2004) and CLOB (2005) columns report no useful precision, so they get
            // Integer.MAX_VALUE. Other columns fall back to the display size when the precision is
            // 0.
            if(ctcColumn[loop].inSqlType != 2004 && ctcColumn[loop].inSqlType != 2005) {
                ctcColumn[loop].inPrecision = pMetaData.getPrecision(loop + 1);
                if(ctcColumn[loop].inPrecision == 0) {
                    ctcColumn[loop].inPrecision = pMetaData.getColumnDisplaySize(loop + 1);
                }
            }
            else
                ctcColumn[loop].inPrecision = 0x7fffffff;
            // An encrypted column stores encoded ciphertext, so the precision the caller sees is
            // the plaintext limit, not the column width. A configured length takes priority over
            // the computed one.
            if(tcServerProperties.isEncrypted(ctcColumn[loop].isName))
            {
                ctcColumn[loop].ibEncrypted = true;
                if(tcServerProperties.getEncryptedColumnLength(ctcColumn[loop].isName) != -1)
                {
                    ctcColumn[loop].inPrecision = tcServerProperties.getEncryptedColumnLength(ctcColumn[loop].isName);
                } else
                {
                    int maxClobChars = ctcColumn[loop].inPrecision;
                    // This converts the character width to raw bytes, assuming 4 characters per 3
                    // bytes. For example, 100 characters gives (100-0)/4*3 = 75 bytes, and 102
                    // characters also gives 75, because the remainder is dropped.
                    int maxBytesToEncrypt = (maxClobChars - maxClobChars % 4) / 4 * 3;
                    try
                    {
                        // The encrypted size is measured under the same "DBSecretKey" alias that
                        // the encryption uses, so the computed limit matches the stored
                        // ciphertext.
                        int encryptedSize = tcCryptoUtil.getEncryptedSize(maxBytesToEncrypt, "DBSecretKey");
                        int bytesToEncrypt;
                        // The plaintext size shrinks one byte at a time until its encrypted size
                        // fits in the byte budget. A result of 0 means nothing fits, and it
                        // becomes -1.
                        for(bytesToEncrypt = maxBytesToEncrypt; encryptedSize > maxBytesToEncrypt && bytesToEncrypt > 0; encryptedSize = tcCryptoUtil.getEncryptedSize(bytesToEncrypt, "DBSecretKey"))
                            bytesToEncrypt--;

                        if(bytesToEncrypt == 0)
                            bytesToEncrypt = -1;
                        ctcColumn[loop].inPrecision = bytesToEncrypt;
                    }
                    catch(tcCryptoException e)
                    {
                        if(logger.isErrorEnabled())
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/loadColumns", e.getMessage()), e);
                        createException(1037);
                    }
                }

            } 
            else
            {
                ctcColumn[loop].ibEncrypted = false;
            }
        }
        return ctcColumn;
    }

    /**
     * Loads every row, starting from the first.
     */
    private tcRow[] loadRows(ResultSet pResultSet, tcColumn[] pColumns)
        throws SQLException
    {
        return loadRows(pResultSet, pColumns, 0, 0x7fffffff);
    }

    /**
     * The skip loop compares with != so a negative pnStartRow never ends the skip. Rows past the
     * end are skipped silently.
     */
    private tcRow[] loadRows(ResultSet pResultSet, tcColumn[] pColumns, int pnStartRow, int pnMaxRows)
        throws SQLException
    {
        Vector rows = new Vector();
        int loop = 0;
        // the row counter continues from the skipped rows
        for(loop = 0; loop != pnStartRow; loop++)
            pResultSet.next();

        // With start 3 and max 5, the skip loop advances three rows, and this loop keeps indexes 3
        // and 4, which is two rows. The limit is an absolute index, not a count.
        for(; pResultSet.next() && loop < pnMaxRows; loop++)
        {
            tcRow row = loadRow(pResultSet, pColumns);
            rows.addElement(row);
        }

        return (tcRow[])rows.toArray(new tcRow[rows.size()]);
    }

    /**
     * inRowFlags starts at 0 for every loaded row.
     */
    private tcRow loadRow(ResultSet resultSet, tcColumn[] columnDescriptions)
        throws SQLException
    {
        tcRow row = new tcRow();
        Object[] values = new Object[columnDescriptions.length];
        for(int loop = 0; loop < columnDescriptions.length; loop++) {
        	// Each value goes through getVariant with the column's internal data type and its JDBC
        	// type, read at the 1-based position.
        	values[loop] = getVariant(resultSet, loop + 1, columnDescriptions[loop].inDataType,
                                      columnDescriptions[loop].inSqlType);
        }

        row.ioValues = values;
        // The row is built fresh and not shared, so callers may change its values without
        // affecting other rows.
        row.inRowFlags = 0;
        return row;
    }

    private Object getVariant(ResultSet rs, int nColumnIndex, int nDataType, int SQLType)
        throws SQLException
    {
        Object value = null;
        // The internal data type picks the getter. The JDBC type matters only for the CLOB and
        // BLOB special cases.
        switch(nDataType)
        {
        // A CLOB is read in full as one String. The cast to int limits this to 2^31-1 characters.
        // A null CLOB yields null.
        case 10:
            if(SQLType != 2005)
            {
                // Text columns that are not CLOBs are read with getString, and SQL NULL gives
                // null.
                String sVal = rs.getString(nColumnIndex);
                return sVal;
            } else
            {
                Clob clob = rs.getClob(nColumnIndex);
                if(clob != null)
                    value = clob.getSubString(1L, (int)clob.length());
                return value;
            }

        // Whole numbers 0..999 reuse the shared Long instances from longValueCache, and other
        // values are boxed fresh. SQL NULL stays null, because wasNull must be checked right after
        // the getter.
        case 8:
            // For example, 42 returns the shared longValueCache[42], while 5000 or -1 gets a new
            // Long.
            long nVal = rs.getLong(nColumnIndex);
            if(!rs.wasNull())
                if(nVal >= 0L && nVal < (long)LONG_VALUES_CACHE_SIZE)
                    value = longValueCache[(int)nVal];
                else
                    value = new Long(nVal);
            return value;

        // Int and short columns are also returned as Long, so row values have one integer type.
        case 7:
            // The int is widened to a long before boxing, so callers see Long whether the column
            // was read as int or long.
            int nVal1 = rs.getInt(nColumnIndex);
            if(!rs.wasNull())
                if(nVal1 >= 0 && nVal1 < LONG_VALUES_CACHE_SIZE)
                    value = longValueCache[nVal1];
                else
                    value = new Long(nVal1);
            return value;

        case 9:
            short nVal2 = rs.getShort(nColumnIndex);
            if(!rs.wasNull())
                if(nVal2 >= 0 && nVal2 < LONG_VALUES_CACHE_SIZE)
                    value = longValueCache[nVal2];
                else
                    value = new Long(nVal2);
            return value;

        // Every non-negative byte is below 128, so it always falls inside the 1000-entry cache.
        case 2:
            byte nVal3 = rs.getByte(nColumnIndex);
            if(!rs.wasNull())
                if(nVal3 >= 0)
                    value = longValueCache[nVal3];
                else
                    value = new Long(nVal3);
            return value;

        // Booleans come back as Long 1 or 0, not as Boolean.
        case 1:
            boolean bVal = rs.getBoolean(nColumnIndex);
            if(!rs.wasNull())
                if(bVal == true)
                    value = longValueCache[1];
                else
                    value = longValueCache[0];
            return value;

        // Times and timestamps are returned as epoch milliseconds in a Long, or null.
        case 11:
            Time TimeVal = rs.getTime(nColumnIndex);
            if(TimeVal != null)
                value = new Long(TimeVal.getTime());
            return value;

        // Data types 4 and 12 are both read as timestamps. Timestamp.getTime includes the
        // milliseconds, so fractions below one millisecond are dropped.
        case 4:
            Timestamp TimestampVal = rs.getTimestamp(nColumnIndex);
            if(TimestampVal != null)
                value = new Long(TimestampVal.getTime());
            return value;

        case 12:
            Timestamp TimestampVal2 = rs.getTimestamp(nColumnIndex);
            if(TimestampVal2 != null)
                value = new Long(TimestampVal2.getTime());
            return value;

        case 5:
            // Doubles use no cache. SQL NULL is detected through wasNull and stays null instead of
            // 0.0.
            double dVal = rs.getDouble(nColumnIndex);
            if(!rs.wasNull())
                value = new Double(dVal);
            return value;

        // A float is widened to Double, which keeps the same type as double columns.
        case 6:
            float fVal = rs.getFloat(nColumnIndex);
            if(!rs.wasNull())
                value = new Double(fVal);
            return value;

        // Binary values are read with getBytes, except under the "oracle" app server with an
        // Oracle result set and a BLOB column. There the Blob is read in full, limited to 2^31-1
        // bytes by the int cast.
        case 3:
            boolean runningOnOracle = false;
            try {
                String server = ConfigurationClient.getConfigurationClient().getString("appServerName", "");
                if (server.equals("oracle")) {
                    if (SQLType == 2004 && (rs instanceof OracleResultSet)) {
                        runningOnOracle = true;
                    }
                }
            }
            catch (Exception ex) {
                // A configuration read failure leaves runningOnOracle false, so the value is read
                // with getBytes.
                logger.debug("tcDataBase/getVariant", ex);
            }
            if (runningOnOracle) {
                Blob blob = rs.getBlob(nColumnIndex);
                if (blob != null) {
                	value = blob.getBytes(1,(int)blob.length());
                }
            }
            else {
                value = rs.getBytes(nColumnIndex);
            }
            return value;
        }
        // Unknown data types yield null.
        return value;
    }

    /**
     * The four overloads forward the code and, where given, the SQLException and a detail text to
     * the matching tcDataAccessExceptionUtil.createException.
     */
    protected void createException(int exceptionCode)
        throws tcDataAccessException
    {
        tcDataAccessExceptionUtil.createException(exceptionCode);
    }

    protected void createException(int exceptionCode, SQLException sqlException)
        throws tcDataAccessException
    {
        tcDataAccessExceptionUtil.createException(exceptionCode, sqlException);
    }

    protected void createException(int exceptionCode, String pisParam)
        throws tcDataAccessException
    {
        tcDataAccessExceptionUtil.createException(exceptionCode, pisParam);
    }

    protected void createException(int pinException, SQLException sqlException, String pisParam)
        throws tcDataAccessException
    {
        tcDataAccessExceptionUtil.createException(pinException, sqlException, pisParam);
    }

    /**
     * Messages get the prefix "Query: ", so a write logs, for example, "Query: DB: 12". The flag
     * is checked again here, so callers outside the timed branches can call this safely.
     */
    protected static void perfDebug(String pMessage)
    {
        if(cbDbPerfDebug)
            performanceLogger.info((new StringBuffer()).append("Query: ").append(pMessage).toString());
    }

    /**
     * Besides deciding the flag, this stores the logger in performanceLogger, which perfDebug
     * writes to.
     */
    private static boolean determinePerfDebug()
    {
        Logger cat = Logger.getLogger("Xellerate.Performance");
        performanceLogger = cat;
        if(cat.isInfoEnabled())
            return true;
        else
            return false;
    }

    /**
     * Returns null when no connection can be had, after only logging the error, so every caller
     * must cope with null. flagsSet is set before setDBRelatedFlags runs. That call reaches
     * getDatabaseProductName, which calls back here, and the flag stops the loop from recursing.
     */
    private Connection getConnection(String methodName)
        throws tcDataAccessException
    {
        try {
            if (!flagsSet) {
                flagsSet = true;
                setDBRelatedFlags();
            }
            // Every connection in this class comes from DirectDB. The conn field is not used for
            // this.
            return DirectDB.getConnection();
        }

        catch (NamingException exception) {

            if (logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getConnection",
                                                       exception.getMessage()), exception);

        }
        catch (SQLException exception) {

            if (logger.isErrorEnabled()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getConnection",
                                                       exception.getMessage()), exception);
            }
        }
        return null;
    }

    /**
     * Same as above, but for a given pool id. The overloads that take no id use pool 1.
     */
    private Connection getConnection(int pnConnectionPoolId, String methodName) throws tcDataAccessException {
        // The same one-time flag setup as above runs here, so whichever getConnection overload is
        // called first triggers it.
        try {
            if(!flagsSet) {
                flagsSet = true;
                setDBRelatedFlags();
            }
            return DirectDB.getConnection(pnConnectionPoolId);
        }
        catch(NamingException exception)
        {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getConnection", exception.getMessage()), exception);
        }
        catch (SQLException exception) {
            if(logger.isErrorEnabled())
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getConnection", exception.getMessage()), exception);
        }
        return null;
    }

    /**
     * Both pbBroken and methodName are ignored. Every connection, including a null one from a
     * failed getConnection, is passed to DirectDB.returnConnection in the same way.
     */
    private void returnConnection(boolean pbBroken, Connection connection, String methodName)
    {
            DirectDB.returnConnection(connection);
    }

    /**
     * The mode is only stored, and it is reported back by isConsoleAppication.
     */
    public void setApplicationMode(boolean pibIsCommandLineApp)
    {
        ibIsCommandLineApp = pibIsCommandLineApp;
    }

    public boolean isConsoleAppication()
    {
        return ibIsCommandLineApp;
    }
    /**
     * Returns 0 for any query in this class.
     */
    public int getRowCount(String pisQuery,tcDataSetData pDataSetData) throws tcDataAccessException {
        return 0;
    }

    /**
     * Returns null for any input in this class.
     */
    public tcDataSetData readData(String pisQuery,tcDataSetData pDataSetData,int pinParam1,int pinParam2,int pinParam3) throws tcDataAccessException {
        return null;
    }
}

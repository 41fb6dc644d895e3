/*
 * Serves as the server-side data provider for data objects, adding SQL dialect conversion, caching
 * of metadata-only reads, decryption of read results and error lookup to the base database class.
 * Reads pass through readPartialStatement, which rewrites queries with the formatter chosen at
 * construction, and buildQuery turns a row of column values into conditions appended to a base
 * query. Error codes are resolved against the err table, and errors built by the base class are
 * appended to a log file when the configured action or severity level allows. The password and
 * challenge methods connect for a site, reselect the formatter and, where they change data, switch
 * the acting user with setUser before driving tcUSR or tcPCQ objects; self-registration does the
 * same as a fixed registration account.
 */
package com.selmedor.xl.dataobj;

import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.dataobj.util.tcPasswordUtilities;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcDataBaseIntfOperations;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.util.metadata.RegistrationMetaData;
import com.selmedor.xl.vo.User;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.EJBContext;
import javax.ejb.MessageDrivenContext;

/**
 * Failures in the account methods are reported through createException calls with numeric codes,
 * while canUserLogin returns such a code instead of raising it.
 */
public class tcDataBase extends com.selmedor.xl.server.tcDataBase implements _tcDataBaseIntfOperations
{

    private static Logger reqLogger = Logger.getLogger("Xellerate.Requests");
    private static Logger dbLogger = Logger.getLogger("Xellerate.Database");
    private static Logger amLogger = Logger.getLogger("Xellerate.AccountManagement");
    /**
     * Login of the account that self-registration acts as; the same literal appears inline in
     * getXelSelfRegUserKey's query and in createRegistrationRequest's setUserLogin call.
     */
    static final String XEL_SELF_REG_USER_ID = "XELSELFREG";
    /**
     * Static cache of that account's usr_key, shared by every instance; it is filled on first use
     * by getXelSelfRegUserKey and not refreshed afterward while the class stays loaded.
     */
    static String fgXelSelfRegUserKey = null;
    /**
     * Template name passed to sendEmailNotification; createRegistrationRequest passes the same
     * text as a literal.
     */
    static final String EMD_NAME_FOR_SELF_REGISTRATION = "Self Registration";
    /**
     * Property keyword for the sender address of registration mail; the query in
     * createRegistrationRequest uses the same text inline.
     */
    static final String SELF_REGISTRATION_FROM_ADDRESS_PROP = "XL.SelfRegistrationEmailFromAddress";
    /**
     * Value of req_obj_action for registration requests; the same text is written inline into the
     * request, duplicate-check and history queries.
     */
    private static final String CREATE_ENTITY = "Create Entity";
    /**
     * Declared before the three static fields below because static initializers run in textual
     * order, and getActionLoggingLevel and getSeverityLoggingLevel log through this logger; placed
     * after them, those calls would find it still null.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Read once at class load from configuration, so a changed path takes effect only when the
     * class is loaded again.
     */
    private static final String csLogFilePath = getLogFilePath();
    /**
     * Holds one of E, F, R or X, since getActionLoggingLevel replaces any other configured value
     * with E.
     */
    private static final String csActionLoggingLevel = getActionLoggingLevel();
    /**
     * Holds one of C, H, M, L, N or X, since getSeverityLoggingLevel replaces any other configured
     * value with C.
     */
    private static final String csSeverityLoggingLevel = getSeverityLoggingLevel();
    /**
     * JOIN_AND and JOIN_OR are the inWhereType values buildQuery understands: 0 joins conditions
     * with and, 1 with or, and any other value falls back to and.
     */
    public static final int JOIN_AND = 0;
    private static final String csAnd = " and ";
    public static final int JOIN_OR = 1;
    private static final String csOr = " or ";
    /**
     * Dialect formatter used to convert reads and writes; set in initialize and replaced by
     * methods that call subClassConnect, so it matches the product of the newly connected
     * database.
     */
    private tcGenericDbFormatter ioFormatter;
    /**
     * Set only through setApplicationMode and reported by isConsoleApplication.
     */
    private boolean ibIsCommandLineApp = false;

    /**
     * Uses the EJB caller principal's name as the name handed to the base constructor.
     */
    public tcDataBase(EJBContext ctx)
    {
        super(ctx, ctx.getCallerPrincipal().getName());
        initialize();
    }

    /**
     * Takes the name explicitly and logs it to the database logger before the formatter is chosen.
     */
    public tcDataBase(EJBContext ctx, String orbName)
    {
        super(ctx, orbName);
        dbLogger.info(LoggerMessages.getMessage("dbLogger", orbName));
        initialize();
    }

    /**
     * Returns this object, so helpers that take a tcDataProvider, such as PreparedStatementUtil
     * and tcPasswordUtilities, run on this same connection and acting user.
     */
    public tcDataProvider getDataBase()
    {
        return this;
    }

    /**
     * Picks the formatter from the connected product name and version; if that lookup throws, the
     * formatter for "Oracle" version "9" is used instead, so construction does not fail on this
     * step.
     */
    private void initialize()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/eventPreInsert"));
        try
        {
            ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
        }
        catch(Exception pe)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/initialize", pe.getMessage()), pe);
            ioFormatter = tcGenericDbFormatter.getFormatter("Oracle", "9");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/tcDataBase"));
    }

    /**
     * Reads every row by asking readPartialStatement for rows 0 through Integer.MAX_VALUE
     * (0x7fffffff).
     */
    public tcDataSetData readStatement(String psSql)
        throws tcDataAccessException
    {
        return readPartialStatement(psSql, 0, 0x7fffffff);
    }

    /**
     * Rewrites the query for the dialect, then takes one of two paths: queries whose where portion
     * holds 1=2 go through the metadata cache, all others are read, decrypted and stamped with the
     * requested row window.
     */
    public tcDataSetData readPartialStatement(String psSql, int startRow, int endRow)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/readPartialStatement"));
        try
        {
            // Parsed from the query before conversion, so the where-portion checks below look at
            // the caller's text, not the converted text.
            tcQueryParser qp = new tcQueryParser(psSql);
            if(ioFormatter != null)
                psSql = ioFormatter.convertQuery(qp, psSql);
            // Queries with an always-false condition only fetch metadata, so their results are cached
            if(qp.getWherePortion().equals("1=2") || qp.getWherePortion().indexOf(" 1=2") > -1)
            {
                // The cache key is the connection URL, a dot and the converted SQL, stored in the
                // MetaData region, so the same SQL on another database gets its own entry; for URL
                // U the key is "U.select * from usr where 1=2".
                tcDataSetData dataset = (tcDataSetData)CacheUtil.getCachedObject((new StringBuffer()).append(getURL()).append(".").append(psSql).toString(), "MetaData");
                if(dataset != null)
                {
                    dbLogger.info(LoggerMessages.getMessage("DBCacheReadInfo", psSql));
                    // A clone is returned so a caller changing its result does not alter the
                    // cached object.
                    return (tcDataSetData)dataset.clone();
                } else
                {
                    // On a cache miss the base read runs directly; this path returns without
                    // decryption or row-window stamping.
                    dataset = super.readPartialStatement(psSql, startRow, endRow);
                    // The cached object is a clone, kept apart from the data returned to the
                    // caller.
                    CacheUtil.putObjectIntoCache((new StringBuffer()).append(getURL()).append(".").append(psSql).toString(), dataset.clone(), "MetaData");
                    dbLogger.info(LoggerMessages.getMessage("DBReadCacheWriteInfo", psSql));
                    return dataset;
                }
            }
            dbLogger.info(LoggerMessages.getMessage("DBReadInfo", psSql));
            // Ordinary reads are wrapped in a tcDataSet so decryptDataSet can run over the rows
            // before they are returned.
            tcDataSet ds = new tcDataSet(super.readPartialStatement(psSql, startRow, endRow));
            try
            {
                // A crypto failure during decryption raises 1036 and a data set failure raises
                // 1006 with its message.
                ds.decryptDataSet(false);
            }
            catch(tcCryptoException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStatement", e.getMessage()), e);
                createException(1036);
            }
            catch(tcDataSetException dse)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStatement", dse.getMessage()), dse);
                createException(1006, dse.getMessage());
            }
            // Records the requested window on the returned data; readStatement passes 0 and
            // Integer.MAX_VALUE here.
            ds.getDataSetData().inStartRow = startRow;
            ds.getDataSetData().inEndRow = endRow;
            return ds.getDataSetData();
        }
        catch(IllegalArgumentException iae)
        {
            // An IllegalArgumentException from parsing, conversion or reading is logged and turned
            // into a null result, so callers of this method must handle null.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readPartialStatement", iae.getMessage()), iae);
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/readPartialStatement"));
            return null;
        }
    }

    /**
     * Delegates to readPartialStatement and returns the data of a tcDataSet built over that
     * result.
     */
    public tcDataSetData readEncryptedStatement(String psSql, int startRow, int endRow)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/readEncryptedStatement"));
        tcDataSet dataset = new tcDataSet(readPartialStatement(psSql, startRow, endRow));
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/readEncryptedStatement"));
        return dataset.getDataSetData();
    }

    /**
     * Shorthand that joins where-conditions with and, passing inWhereType 0.
     */
    public tcDataSetData readData(String psTableName, tcDataSetData poQueryData, int startRow, int endRow)
        throws tcDataAccessException
    {
        return readData(psTableName, poQueryData, startRow, endRow, 0);
    }

    /**
     * Builds the filtered query with buildQuery, passing the table-name argument as the base query
     * and lnRealyMeans as inWhereType, so JOIN_OR yields or-joined conditions; the result is read
     * for the requested window.
     */
    public tcDataSetData readData(String psTableName, tcDataSetData poQueryData, int startRow, int endRow, int lnRealyMeans)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/readData"));
        String lsQuery = "";
        try
        {
            new tcDataSet(poQueryData);
            lsQuery = buildQuery(psTableName, poQueryData, lnRealyMeans);
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/readData", dse.getMessage()), dse);
            // Data set errors while building become code 1006 with their message.
            createException(1006, dse.getMessage());
        }
        // An empty query string, left when building failed or when psTableName is empty and
        // poQueryData is null, yields null instead of a read.
        if(!lsQuery.equals(""))
            return readPartialStatement(lsQuery, startRow, endRow);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/readData"));
        return null;
    }

    /**
     * psSql is a full base query; its select, from, where, group by and order by portions are kept
     * and one condition is added for each non-empty column of the single row in psWhere.
     */
    protected String buildQuery(String psSql, tcDataSetData psWhere, int inWhereType)
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/buildQuery"));
        String failure = "tcDataBase:buildQuery";
        dbLogger.debug(LoggerMessages.getMessage("DataMethodDebug", failure, "psSql", psSql));
        // Null where data returns the base query unchanged.
        if(psWhere == null)
            return psSql;
        StringBuffer lsQuery = new StringBuffer();
        StringBuffer lsWhere = new StringBuffer();
        tcDataSet poDataSet = new tcDataSet();
        poDataSet.setQuery(this, "blahblahblah");
        String lsJoin = "";
        // 0 and unknown values join with and; 1 joins with or.
        switch(inWhereType)
        {
        default:
            lsJoin = " and ";
            break;

        case 0:
            lsJoin = " and ";
            break;

        case 1:
            lsJoin = " or ";
            break;
        }
        poDataSet.setDataSetData(psWhere);
        // Each column of the where row is one candidate condition, with the column name as the
        // field and its display text as the value.
        int colCnt = poDataSet.getColumnCount();
        for(int i = 0; i < colCnt; i++)
        {
            String lsColName = poDataSet.getColumnName(i);
            String lsValue = poDataSet.getDisplayText(i);
            // SQL type codes 91 and 93 are DATE and TIMESTAMP in java.sql.Types; a zero value in
            // such a column counts as unset and is skipped like an empty string.
            if((poDataSet.getSqlType(i) == 91 || poDataSet.getSqlType(i) == 93) && poDataSet.getLong(i) == 0L)
                lsValue = "";
            // Columns with a blank name or blank value add no condition.
            if(lsColName.trim().equals("") || lsValue.trim().equals(""))
                continue;
            // A separator goes before every condition after the first; with or-joins the first
            // condition opens a parenthesis, closed after the loop, so the group stays apart from
            // the base where clause it is and-ed to. Example: conditions A and B with or give "(A
            // or B)", then "base and (A or B)".
            if(!lsWhere.toString().equals(""))
                lsWhere.append(lsJoin);
            else
            if(lsJoin.equals(" or "))
                lsWhere.append("(");
            // For columns marked encrypted in server properties the value is encrypted before
            // comparison, so the match is made against the stored encrypted form; a value
            // containing % raises 1034 before encryption.
            if(tcServerProperties.isEncrypted(lsColName))
            {
                if(lsValue.indexOf("%") != -1)
                    createException(1034);
                try
                {
                    // Encryption failure raises 1035.
                    lsValue = tcCryptoUtil.encrypt(lsValue, "DBSecretKey", "UTF-8");
                }
                catch(tcCryptoException e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/buildQuery", e.getMessage()), e);
                    createException(1035);
                }
                // A clause built for an encrypted value that contains like raises 1034, so
                // encrypted columns are only matched on the whole value.
                String lsQueryClause = poDataSet.getQueryClause(psSql, lsColName, lsValue);
                if(lsQueryClause.toLowerCase().indexOf("like") != -1)
                    createException(1034);
                lsWhere.append(lsQueryClause);
                continue;
            }
            // Unencrypted columns take the clause tcDataSet builds from the base query, column
            // name and display text.
            lsWhere.append(poDataSet.getQueryClause(psSql, lsColName, lsValue));
        }

        // Closes the parenthesis opened for an or-joined group.
        if(lsWhere.length() > 0 && lsWhere.substring(0, 1).equals("("))
            lsWhere.append(")");
        // The base query is parsed into portions and rebuilt; existing where text comes first and
        // the new conditions follow after and. Example: base "select * from usr where
        // usr_status='A' order by usr_login" with condition C gives "select * from usr where
        // usr_status='A' and C order by usr_login".
        tcQueryParser qp = new tcQueryParser(psSql);
        lsQuery.append("select ");
        lsQuery.append(qp.getSelectPortion());
        lsQuery.append(" from ");
        lsQuery.append(qp.getFromPortion());
        dbLogger.debug(LoggerMessages.getMessage("DataMethodDebug", failure, "where", lsWhere.toString()));
        if(qp.getWherePortion().trim().equals(""))
        {
            if(!lsWhere.toString().equals(""))
            {
                lsQuery.append(" where ");
                lsQuery.append(lsWhere.toString());
            }
        } else
        {
            lsQuery.append(" where ");
            lsQuery.append(qp.getWherePortion());
            if(!lsWhere.toString().equals(""))
            {
                lsQuery.append(" and ");
                lsQuery.append(lsWhere.toString());
            }
        }
        if(!qp.getGroupByPortion().trim().equals(""))
        {
            lsQuery.append(" group by ");
            lsQuery.append(qp.getGroupByPortion());
        }
        if(!qp.getOrderByPortion().trim().equals(""))
        {
            lsQuery.append(" order by ");
            lsQuery.append(qp.getOrderByPortion());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/ buildQuery"));
        return lsQuery.toString();
    }

    /**
     * Counts the rows the and-joined filtered query would return: the built query is reparsed and
     * only its from and where portions go into a count(*) query, dropping the select list, group
     * by and order by. Example: "select a from t where x=1 order by a" becomes "select count(*) as
     * cnt from t where x=1".
     */
    public int getRowCount(String psTableName, tcDataSetData psWhere)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getRowCount"));
        int lnCount = 0;
        String lsQuery = "";
        try
        {
            lsQuery = buildQuery(psTableName, psWhere, 0);
            tcQueryParser qp = new tcQueryParser(lsQuery);
            lsQuery = (new StringBuffer()).append("select count(*) as cnt from ").append(qp.getFromPortion()).toString();
            if(!qp.getWherePortion().trim().equals(""))
                lsQuery = (new StringBuffer()).append(lsQuery).append(" where ").append(qp.getWherePortion()).toString();
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this, lsQuery);
            ds.executeQuery();
            // Reads the cnt alias set in the count query above.
            lnCount = ds.getInt("cnt");
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getRowCount", dse.getMessage()), dse);
            createException(1006, dse.getMessage());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getRowCount"));
        return lnCount;
    }

    /**
     * Converts the statement with the formatter before the base write and returns the base
     * method's result.
     */
    public int writeStatement(String stmt)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/writeStatemen"));
        int result = super.writeStatement(ioFormatter.convertWrite(stmt));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/writeStatemen"));
        return result;
    }

    /**
     * With format true this delegates to the converting overload; with false the statement is
     * logged and written exactly as given.
     */
    public int writeStatement(String stmt, boolean format)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/writeStatement"));
        if(format)
            return writeStatement(stmt);
        dbLogger.info(LoggerMessages.getMessage("DBWriteInfo", stmt));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/writeStatement"));
        return super.writeStatement(stmt);
    }

    /**
     * The count query text comes from the formatter for the table name and has to return a column
     * named count.
     */
    public int getObjectCount(String psTableName)
        throws tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getObjectCount"));
        tcDataSet ds = new tcDataSet();
        ds.setQuery(this, ioFormatter.getObjectCountQuery(psTableName));
        ds.executeQuery();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getObjectCount"));
        return ds.getInt("count");
    }

    /**
     * Builds a tcError for a code, with $ placeholders in the description and remedy filled from
     * psDesc and psRemedy; null arrays and a null detail are replaced by empty values first so
     * later steps need no null checks.
     */
    public tcError getError(String psCode, String psDesc[], String psRemedy[], String psDetail)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getError"));
        tcError error = null;
        if(psDesc == null)
            psDesc = new String[0];
        if(psRemedy == null)
            psRemedy = new String[0];
        if(psDetail == null)
            psDetail = "";
        // Null codes, blank codes and codes starting with DAE. skip the err lookup and use the
        // base class's error.
        if(psCode == null)
            error = super.getError(psCode, psDesc, psRemedy, psDetail);
        else
        if(psCode.trim().equals(""))
            error = super.getError(psCode, psDesc, psRemedy, psDetail);
        else
        if(!psCode.startsWith("DAE."))
        {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this, "blahblahblah");
            // The code is escaped for single quotes before it is embedded in the lookup query.
            ds.setDataSetData(readStatement((new StringBuffer()).append("select err_key, err_code, err_desc, err_rowver, err_remedy, err_count, err_last_occurance, err_action, err_help_url, err_severity from err where err_code='").append(StringUtil.escapeSingleQuoteForDBUse(psCode)).append("'").toString()));
            try
            {
                // A matching row returns from here, before the logging check at the end, so errors
                // found in err are not passed to logError by this method.
                if(ds.getRowCount() != 0)
                {
                    error = new tcError();
                    error.isCode = ds.getString("err_code");
                    error.isDescription = substitute(ds.getString("err_desc"), psDesc, 0);
                    error.isRemedy = substitute(ds.getString("err_remedy"), psRemedy, 0);
                    error.isAction = ds.getString("err_action");
                    error.isHelpUrl = ds.getString("err_help_url");
                    error.isSeverity = ds.getString("err_severity");
                    error.isDetail = psDetail;
                    // err_count is raised by one and err_last_occurance set to the current time in
                    // milliseconds on the data set.
                    ds.setInt("err_count", ds.getInt("err_count") + 1);
                    ds.setLong("err_last_occurance", System.currentTimeMillis());
                    return error;
                }
                // No matching row, or a data set error while reading it, yields the base class's
                // DAE.UNKNOWN_CODE error with the same arguments.
                error = super.getError("DAE.UNKNOWN_CODE", psDesc, psRemedy, psDetail);
            }
            catch(tcDataSetException ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getError", ex.getMessage()), ex);
                error = super.getError("DAE.UNKNOWN_CODE", psDesc, psRemedy, psDetail);
            }
        } else
        {
            error = super.getError(psCode, psDesc, psRemedy, psDetail);
        }
        // Only errors from the base-class paths reach this check; logError runs when either the
        // action or the severity level allows.
        if(isLoggableError(error))
            logError(error);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getError"));
        return error;
    }

    /**
     * True when either the action or the severity passes its configured level; false only when
     * both fail.
     */
    public static boolean isLoggableError(tcError errorMessage)
    {
        if(!isActionLoggable(errorMessage.isAction) && !isSeverityLoggable(errorMessage.isSeverity))
            return false;
        else
            return true;
    }

    /**
     * Level X logs no action, E only action E, F every action except R, and R every action.
     * Example: level F with action E returns true, with action R false.
     */
    public static boolean isActionLoggable(String action)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/isActionLoggable"));
        if(csActionLoggingLevel.equals("X"))
            return false;
        if(csActionLoggingLevel.equals("E"))
        {
            if(!action.equals("E"))
                return false;
        } else
        if(csActionLoggingLevel.equals("F"))
        {
            if(action.equals("R"))
                return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/isActionLoggable"));
        return true;
    }

    /**
     * Levels form a ladder: X logs nothing, C only C, H both C and H, M everything except L and N,
     * L everything except N, and N everything. Example: level H with severity M returns false.
     */
    public static boolean isSeverityLoggable(String severity)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/isSeverityLoggable"));
        if(csSeverityLoggingLevel.equals("X"))
            return false;
        if(csSeverityLoggingLevel.equals("C"))
        {
            if(!severity.equals("C"))
                return false;
        } else
        if(csSeverityLoggingLevel.equals("H"))
        {
            if(!severity.equals("C") && !severity.equals("H"))
                return false;
        } else
        if(csSeverityLoggingLevel.equals("M"))
        {
            if(severity.equals("L") || severity.equals("N"))
                return false;
        } else
        if(csSeverityLoggingLevel.equals("L"))
        {
            if(severity.equals("N"))
                return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/isSeverityLoggable"));
        return true;
    }

    /**
     * Writes the formatted error to the database logger and appends it to the file at
     * csLogFilePath; an IOException is logged and not rethrown.
     */
    public static void logError(tcError error)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/logError"));
        try
        {
            dbLogger.error(LoggerMessages.getMessage("DataError", errorToString(error)));
            // The file is opened in append mode for each error, so entries accumulate across
            // calls.
            FileWriter writer = new FileWriter(csLogFilePath, true);
            writer.write(errorToString(error));
            writer.close();
        }
        catch(IOException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/logError", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/logError"));
    }

    /**
     * Produces a multi-line block with one labelled line each for keyword, description, remedy,
     * action, severity and help URL, then Detail on its own line, the detail text, and a blank
     * line that separates entries in the log file.
     */
    public static String errorToString(tcError error)
    {
        return (new StringBuffer()).append("Error Keyword: ").append(error.isCode).append("\nDescription: ").append(error.isDescription).append("\nRemedy: ").append(error.isRemedy).append("\nAction: ").append(error.isAction).append("\nSeverity: ").append(error.isSeverity).append("\nHelp URL: ").append(error.isHelpUrl).append("\nDetail: \n").append(error.isDetail).append("\n\n").toString();
    }

    /**
     * Replaces each $...$ span in turn with the next word: text before the first $ is kept,
     * everything up to the next $ is dropped, the word is inserted and the rest is handled
     * recursively with index+1. Example: "User $name$ has $n$ roles" with ["BOB","3"] gives "User
     * BOB has 3 roles"; once the words run out the remaining text is returned as is.
     */
    private String substitute(String message, String words[], int index)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/substitute"));
        if(words.length <= index)
            return message;
        int first = message.indexOf("$");
        if(first < 0)
        {
            return message;
        } else
        {
            String prefix = message.substring(0, first);
            int second = message.indexOf("$", first + 1);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/substitute"));
            return (new StringBuffer()).append(prefix).append(words[index]).append(substitute(message.substring(second + 1), words, index + 1)).toString();
        }
    }

    /**
     * Configuration key LogFilePath, defaulting to xellerate.err when unset.
     */
    private static String getLogFilePath()
    {
        return ConfigurationClient.getConfigurationClient().getString("LogFilePath", "xellerate.err");
    }

    /**
     * Configuration key ActionLoggingLevel with default E; any value other than E, F, R or X also
     * becomes E.
     */
    private static String getActionLoggingLevel()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getActionLoggingLevel"));
        String failure = "tcDataBase:getActionLoggingLevel";
        String loggingLevel = ConfigurationClient.getConfigurationClient().getString("ActionLoggingLevel", "E");
        if(!loggingLevel.equals("E") && !loggingLevel.equals("F") && !loggingLevel.equals("R") && !loggingLevel.equals("X"))
            return "E";
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getActionLoggingLevel"));
        return loggingLevel;
    }

    /**
     * Configuration key SeverityLoggingLevel with default C; any value outside C, H, M, L, N and X
     * also becomes C.
     */
    private static String getSeverityLoggingLevel()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getSeverityLoggingLevel"));
        String loggingLevel = ConfigurationClient.getConfigurationClient().getString("SeverityLoggingLevel", "C");
        if(!loggingLevel.equals("C") && !loggingLevel.equals("H") && !loggingLevel.equals("M") && !loggingLevel.equals("L") && !loggingLevel.equals("N") && !loggingLevel.equals("X"))
            return "C";
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getSeverityLoggingLevel"));
        return loggingLevel;
    }

    /**
     * Passes the mode to the base class and keeps a copy for isConsoleApplication.
     */
    public void setApplicationMode(boolean cmdLine)
    {
        super.setApplicationMode(cmdLine);
        ibIsCommandLineApp = cmdLine;
    }

    public boolean isConsoleApplication()
    {
        return ibIsCommandLineApp;
    }

    /**
     * Returns the stored challenge questions for a login; the login is upper-cased first, so it
     * matches only usr_login values stored in upper case.
     */
    public String[] getChallengeValuesForUser(String site, String psUserLogin)
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getChallengeValuesForUser"));
        psUserLogin = psUserLogin.toUpperCase();
        PreparedStatementUtil psu = new PreparedStatementUtil();
        try
        {
            Object value[] = null;
            String userKey = null;
            String sql = null;
            Object tempListValue = null;
            tcDataSetData msQuesData = null;
            String msQues[] = null;
            int requiredChallenges = 0;
            // Connects for the site and reselects the formatter before any query runs, as the
            // other site-based account methods do.
            subClassConnect(this, site);
            ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
            // Deleted users are excluded; no row raises 1038 and usr_disabled equal to "1" raises
            // 1053.
            sql = "select usr_disabled, usr_key from usr where usr_login=? and usr_status!='Deleted'";
            psu.setStatement(getDataBase(), sql);
            psu.setString(1, psUserLogin);
            psu.execute(1);
            msQuesData = psu.getDataSetData();
            if(msQuesData.ioData.length == 0)
                tcDataAccessExceptionUtil.createException(1038);
            value = msQuesData.ioData[0].ioValues;
            if("1".equals((String)value[0]))
                tcDataAccessExceptionUtil.createException(1053);
            // usr_key is read as a Long and turned into its decimal string for the pcq query
            // below.
            userKey = Long.toString(((Long)value[1]).longValue());
            try
            {
                // The required number of correct answers comes from the PCQ.NO_OF_CORRECT_ANSWERS
                // property; a non-numeric value raises 1078.
                tempListValue = getPropertyValue(site, "PCQ.NO_OF_CORRECT_ANSWERS");
                requiredChallenges = Integer.parseInt((String)tempListValue);
            }
            catch(NumberFormatException nfe)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/getChallengeValuesForUser", nfe.getMessage()), nfe);
                tcDataAccessExceptionUtil.createException(1078);
                return null;
            }
            tempListValue = null;
            // No stored questions raises 1058, and fewer than the required number raises 1077, so
            // no question list shorter than the reset requirement is returned. Example: required 3
            // with 2 stored gives 1077.
            msQuesData = super.readStatement((new StringBuffer()).append("select pcq_question from pcq where usr_key='").append(userKey).append("'").toString());
            if(msQuesData.ioData.length == 0)
            {
                tcDataAccessExceptionUtil.createException(1058);
                return null;
            }
            if(msQuesData.ioData.length < requiredChallenges)
            {
                tcDataAccessExceptionUtil.createException(1077);
                return null;
            }
            msQues = new String[msQuesData.ioData.length];
            // Null questions are returned as empty strings, so the array has no null entries.
            for(int i = 0; i < msQuesData.ioData.length; i++)
            {
                String question = (String)msQuesData.ioData[i].ioValues[0];
                if(question == null)
                    question = "";
                msQues[i] = question;
            }

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getChallengeValuesForUser"));
            return msQues;
        }
        catch(Throwable e)
        {
            throw e;
        }
    }

    /**
     * Resets a password after checking challenge answers, counting failed attempts and locking the
     * account when the reset limit is reached; on success the lock flag and both attempt counters
     * are cleared.
     */
    public boolean resetForgottenPassword(String site, String psUserLogin, String psQuestions[], String psAnswers[], String pssNewPassword)
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/resetForgottenPassword"));
        PreparedStatementUtil psu = new PreparedStatementUtil();
        try
        {
            String upperLogin = psUserLogin.toUpperCase();
            // Arrays of different lengths raise 1059; answers are keyed by the lower-cased
            // question so matching below ignores question case, and a repeated question keeps its
            // last answer.
            Hashtable answers = new Hashtable();
            if(psQuestions.length != psAnswers.length)
            {
                amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdNoAnswersErr", psUserLogin));
                tcDataAccessExceptionUtil.createException(1059);
            }
            for(int i = 0; i < psQuestions.length; i++)
                answers.put(psQuestions[i].toLowerCase(), psAnswers[i]);

            String msUsrKey = null;
            byte msUsrRowVer[] = null;
            String sql = null;
            tcDataSetData pcqData = null;
            long loginAttempts = 0L;
            long passwordResetAttempts = 0L;
            long maxLoginAttempts = 0L;
            long maxPwdResetAttempts = 0L;
            int requiredChallenges = 0;
            subClassConnect(this, site);
            ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
            String propValue = null;
            // Both limits are parsed with Long.parseLong, so a non-numeric property value throws
            // NumberFormatException out of this method.
            maxLoginAttempts = Long.parseLong(getPropertyValue(site, "XL.MaxLoginAttempts"));
            maxPwdResetAttempts = Long.parseLong(getPropertyValue(site, "XL.MaxPasswordResetAttempts"));
            sql = "select usr_disabled, usr_key, usr_rowver, usr_password,usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr from usr where usr_login=? and usr_status!='Deleted'";
            psu = new PreparedStatementUtil();
            psu.setStatement(this, sql);
            psu.setString(1, upperLogin);
            psu.execute(1);
            tcDataSetData msUsrData = psu.getDataSetData();
            if(msUsrData.ioData.length == 0)
            {
                amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdUserInvalidErr", psUserLogin));
                tcDataAccessExceptionUtil.createException(1038);
            }
            // Columns are read by position in the select list: 0 disabled, 1 key, 2 row version, 3
            // password, 4 locked, 5 login attempts, 6 reset attempts; null counters read as 0
            // through getLongValue.
            loginAttempts = getLongValue(msUsrData.ioData[0].ioValues[5]);
            passwordResetAttempts = getLongValue(msUsrData.ioData[0].ioValues[6]);
            String temp = (String)msUsrData.ioData[0].ioValues[0];
            if(temp == null)
                temp = "";
            String locked = (String)msUsrData.ioData[0].ioValues[4];
            if(locked == null)
                locked = "";
            if(temp.equals("1"))
            {
                amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdUserDisableErr", psUserLogin));
                tcDataAccessExceptionUtil.createException(1053);
            }
            // A locked account is refused with 1070 only once reset attempts have reached the
            // limit; a lock below that limit still lets the reset proceed.
            if(locked.equals("1") && passwordResetAttempts >= maxPwdResetAttempts)
            {
                amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdUserLockErr", psUserLogin));
                tcDataAccessExceptionUtil.createException(1070);
            }
            msUsrKey = Long.toString(getLongValue(msUsrData.ioData[0].ioValues[1]));
            String oldPassword = (String)msUsrData.ioData[0].ioValues[3];
            if(oldPassword == null)
                oldPassword = "";
            // The row version is copied byte by byte into a new array, which both tcUSR objects
            // below are built with.
            msUsrRowVer = new byte[((byte[])msUsrData.ioData[0].ioValues[2]).length];
            for(int i = 0; i < msUsrRowVer.length; i++)
                msUsrRowVer[i] = ((byte[])msUsrData.ioData[0].ioValues[2])[i];

            // Later data object work runs as the user being reset, not as the caller.
            setUser(msUsrKey);
            setUserLogin(upperLogin);
            tcUSR poUsr = new tcUSR(this, msUsrKey, msUsrRowVer, true);
            propValue = getPropertyValue(site, "PCQ.NO_OF_CORRECT_ANSWERS");
            requiredChallenges = Integer.parseInt(propValue);
            int correctAnswers = 0;
            pcqData = super.readStatement((new StringBuffer()).append("select pcq_question, pcq_answer from pcq where usr_key=").append(msUsrKey).toString());
            if(pcqData.ioData.length == 0)
            {
                amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdNoChallengeErr", psUserLogin));
                tcDataAccessExceptionUtil.createException(1058);
                return false;
            }
            // Supplying fewer questions than required raises 1076 without checking answers;
            // otherwise each stored question is looked up by lower case and the answer compared
            // ignoring case, so "Blue" matches "blue".
            if(psQuestions.length >= requiredChallenges)
            {
                for(int i = 0; i < pcqData.ioData.length; i++)
                {
                    String question = (String)pcqData.ioData[i].ioValues[0];
                    String answer = (String)pcqData.ioData[i].ioValues[1];
                    if(question == null)
                        question = "";
                    if(answer == null)
                        answer = "";
                    String pureQuestion = question.toLowerCase();
                    String correctAnswer = (String)answers.get(pureQuestion);
                    if(correctAnswer != null && correctAnswer.equalsIgnoreCase(answer))
                        correctAnswers++;
                }

            } else
            {
                tcDataAccessExceptionUtil.createException(1076);
            }
            // Failure handling, traced with a limit of 3: with 1 prior attempt, 2 < 3 so the
            // counter is incremented and 1076 is raised; with 2 prior attempts, 3 >= 3 so the
            // account is locked and 1070 is raised. A failed increment or lock raises 1064.
            if(correctAnswers == 0 || correctAnswers < requiredChallenges)
            {
                if(passwordResetAttempts + 1L < maxPwdResetAttempts && !poUsr.incrementPasswordResetAttempt())
                {
                    amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdIncPwdErr", psUserLogin));
                    tcDataAccessExceptionUtil.createException(1064, "Error occured in incrementing password reset attempt count");
                }
                if(passwordResetAttempts + 1L >= maxPwdResetAttempts)
                {
                    if(!poUsr.lockUserAccount())
                        tcDataAccessExceptionUtil.createException(1064, "Error occured in incrementing password reset attempt count");
                    amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdExceedPwdResetErr", psUserLogin));
                    tcDataAccessExceptionUtil.createException(1070);
                    return false;
                } else
                {
                    amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdChallengeNoMatchErr", psUserLogin));
                    tcDataAccessExceptionUtil.createException(1076, "The Question and answer did not match.");
                    return false;
                }
            }
            // The stored usr_password is passed as the old password and the new one twice, as new
            // and re-entered value; the first error's code selects 1061, 1062 or 1063, and any
            // other failure returns false.
            if(!poUsr.changePasswordForSelf(oldPassword, pssNewPassword, pssNewPassword))
            {
                tcError errors[] = poUsr.getErrors();
                poUsr.getRejections();
                if(errors.length > 0)
                {
                    if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_MISMATCH_EXCEPTION"))
                    {
                        amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdPasswordNoMatchErr", psUserLogin));
                        tcDataAccessExceptionUtil.createException(1061, errors[0].isDescription);
                        return false;
                    }
                    if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_INVALID_PASSWORD_EXCEPTION"))
                    {
                        amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdPasswordInvalidErr", psUserLogin));
                        tcDataAccessExceptionUtil.createException(1062, errors[0].isDescription);
                        return false;
                    }
                    if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY"))
                    {
                        amLogger.info(LoggerMessages.getMessage("ResetForgottenPwdPasswordPolicyFailedErr", psUserLogin));
                        tcDataAccessExceptionUtil.createException(1063, errors[0].isDescription);
                        return false;
                    }
                }
                return false;
            }
            // A second tcUSR over the same key and row version clears the lock flag and both
            // counters through updateProfile, keyed by form attribute names.
            tcUSR p2coUsr = new tcUSR(this, msUsrKey, msUsrRowVer, false);
            Map liP2coAccounts = new HashMap();
            liP2coAccounts.put("Users.Lock User", "0");
            liP2coAccounts.put("Users.Password Reset Attempts Counter", "0");
            liP2coAccounts.put("Users.Login Attempts Counter", "0");
            p2coUsr.updateProfile(liP2coAccounts);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/resetForgottenPassword"));
        }
        catch(Throwable throwable)
        {
            throw throwable;
        }
        return true;
    }

    /**
     * Null counters read as 0; any other value has to be a Long.
     */
    private long getLongValue(Object o)
    {
        if(o == null)
            return 0L;
        else
            return ((Long)o).longValue();
    }

    /**
     * Returns the decoded and encoded pairs of every lookup value whose lookup has the given type
     * string key; name holds lkv_decoded and value lkv_encoded, with a null value turned into "".
     */
    public tcMapping[] getLookupData(String loginID, String psLookup)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getLookupData"));
        subClassConnect(this, loginID);
        Object liLookup = null;
        // Single quotes are escaped because the code is embedded in an SQL literal; a null code is
        // appended as the text null.
        String lsLookup = psLookup == null ? null : StringUtil.escapeSingleQuoteForDBUse(psLookup);
        tcDataSetData loLookup = super.readStatement((new StringBuffer()).append("select lkv_decoded, lkv_encoded from lkv where lku_key in (select lku_key from lku where lku_type_string_key = '").append(lsLookup).append("')").toString());
        int totalLength = loLookup.ioData.length;
        tcMapping loMapping[] = new tcMapping[totalLength];
        for(int i = 0; i < totalLength; i++)
        {
            tcMapping eachMapEntry = new tcMapping();
            Object temp[] = loLookup.ioData[i].ioValues;
            eachMapEntry.name = (String)temp[0];
            eachMapEntry.value = (String)temp[1];
            if(eachMapEntry.value == null)
                eachMapEntry.value = "";
            loMapping[i] = eachMapEntry;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getLookupData"));
        return loMapping;
    }

    /**
     * Returns the value of the single pty row with the given keyword: no row raises 1056, more
     * than one raises 1057, and a null value returns "". Example: keyword
     * PCQ.NO_OF_CORRECT_ANSWERS with value "2" returns "2".
     */
    public String getPropertyValue(String psServerLogin, String psPropName)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getPropertyValue"));
        subClassConnect(this, psServerLogin);
        Object loPty = null;
        String lsPropName = psPropName == null ? null : StringUtil.escapeSingleQuoteForDBUse(psPropName);
        tcDataSetData liPty = super.readStatement((new StringBuffer()).append("select pty_key , pty_value from pty where pty_keyword = '").append(lsPropName).append("'").toString());
        if(liPty.ioData.length == 0)
        {
            tcDataAccessExceptionUtil.createException(1056);
            return null;
        }
        if(liPty.ioData.length > 1)
        {
            tcDataAccessExceptionUtil.createException(1057);
            return null;
        }
        String pValue = (String)liPty.ioData[0].ioValues[1];
        if(pValue == null)
            pValue = "";
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getPropertyValue"));
        return pValue;
    }

    /**
     * The first call reads the key and fills the static cache, and later calls on any instance
     * skip the query; a missing account raises 1038 and a disabled one 1053.
     */
    private String getXelSelfRegUserKey()
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getXelSelfRegUserKey"));
        if(fgXelSelfRegUserKey == null)
        {
            tcDataSetData poData = super.readStatement("select usr_disabled, usr_key, usr_rowver, usr_password from usr where usr_login='XELSELFREG' and usr_status!='Deleted'");
            if(poData.ioData.length == 0)
                tcDataAccessExceptionUtil.createException(1038);
            if("1".equals(poData.ioData[0].ioValues[0]))
                tcDataAccessExceptionUtil.createException(1053);
            fgXelSelfRegUserKey = Long.toString(((Long)poData.ioData[0].ioValues[1]).longValue());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getXelSelfRegUserKey"));
        return fgXelSelfRegUserKey;
    }

    /**
     * Converts both maps with getMapping, so multi-valued entries arrive as semicolon-joined
     * strings.
     */
    public String createRegistrationRequest(String psServerLogin, Map userData, Map loChallengeQuesAndAns)
        throws tcDataAccessException
    {
        return createRegistrationRequest(psServerLogin, getMapping(userData), getMapping(loChallengeQuesAndAns));
    }

    /**
     * Steps run in a fixed order: act as the self-registration account, reject a taken login
     * (1074), validate attributes, check the password policy, reject duplicate registrations,
     * build request data rows, create the request, save the rows under its key, complete the
     * request and send mail. The request number is returned.
     */
    public String createRegistrationRequest(String site, tcMapping mlUserData[], tcMapping loChallengeQuesAndAns[])
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/createRegistrationRequest"));
        Object tempListValue = null;
        String sUserName = null;
        HashMap hmMapUserProfile = null;
        Map userData = getMap(mlUserData);
        RegistrationMetaData metaData = FormManagementMetaData.getInstance().getDefaultRegistrationMetaData();
        subClassConnect(this, site);
        ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
        // The acting user becomes the self-registration account, so the request and its rows are
        // created under that account rather than the caller.
        setUser(getXelSelfRegUserKey());
        setUserLogin("XELSELFREG");
        if(userData.containsKey("Users.User ID"))
            sUserName = (String)userData.get("Users.User ID");
        // Checked only when a Users.User ID entry is present; the error message shows the login
        // upper-cased.
        if(sUserName != null && !tcUSR.canCreateUserWithLoginID(this, sUserName))
        {
            amLogger.info(LoggerMessages.getMessage("RegReqUserAlreadyExistErr", sUserName));
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1074, (new StringBuffer()).append("A user with the login ").append(sUserName.toUpperCase()).append(" already exists").toString());
        }
        try
        {
            // hmMapUserProfile stays null when no user ID was supplied; organization and manager
            // lookups that fail raise 1072 and 1073 with the exception message.
            if(sUserName != null)
            {
                hmMapUserProfile = new HashMap();
                hmMapUserProfile.put("Users.User ID", sUserName);
            }
            tcRQD.validateAttributeValues(this, userData, hmMapUserProfile);
        }
        catch(tcOrganizationNotFoundException e)
        {
            amLogger.info(LoggerMessages.getMessage("RegReqOrgNotFoundErr", sUserName));
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1072, e.isMessage);
        }
        catch(tcInvalidManagerException e)
        {
            amLogger.info(LoggerMessages.getMessage("RegReqManagerNotFoundErr", sUserName));
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1073, e.isMessage);
        }
        tcPasswordUtilities puPasswordUtilities = new tcPasswordUtilities(getDataBase());
        String msPwrKey = puPasswordUtilities.getDefaultPolicyForXlObject();
        // A null policy key skips the check; "-1" raises 1064, and a non-blank description from
        // checkUserPassword raises 1063 with that text appended.
        if(msPwrKey != null)
        {
            if(msPwrKey.equals("-1"))
            {
                amLogger.error(LoggerMessages.getMessage("DataErrorIn", "msPwrKey=1", "tcDataBase/createRegistrationRequest"));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064, "Querying for the policies failed.");
            }
            String errorDesc = puPasswordUtilities.checkUserPassword(msPwrKey, (String)userData.get("Users.Password"), sUserName, (String)userData.get("Users.First Name"), (String)userData.get("Users.Last Name"));
            if(!errorDesc.trim().equals(""))
            {
                amLogger.info(LoggerMessages.getMessage("PasswordPolicyFailedForSelfReg", sUserName));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1063, (new StringBuffer()).append("Password Does Not Satisfy Policy: ").append(errorDesc).toString());
            }
        }
        try
        {
            // Data set failures while checking duplicates raise 1064.
            checkDuplicateRegistration(metaData, userData);
        }
        catch(tcDataSetException e)
        {
            amLogger.error(LoggerMessages.getMessage("DataError", "Unable to determine duplicity of registration"));
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064, "Unable to determine duplicity of registration");
        }
        // Row objects are built before the request exists, so req_key is set on each one only in
        // the save loop below.
        List rqdObjs = constructRQDObjects(metaData, userData, loChallengeQuesAndAns);
        tcREQ request = createRequestForCreateEntity(userData);
        long msRequestKey = request.getLong("req_key");
        String requestNumber = request.getString("req_number");
        int numberOfEntries = rqdObjs.size();
        // The numeric key is turned into a string once and written to every row; a row that fails
        // to save raises 1067 naming the key.
        String requestKey = (new StringBuffer()).append("").append(msRequestKey).toString();
        for(int i = 0; i < numberOfEntries; i++)
        {
            tcRQD rqd = (tcRQD)rqdObjs.get(i);
            rqd.setString("req_key", requestKey);
            if(!rqd.save())
            {
                String logMessage = (new StringBuffer()).append("Failed to save Request Data for request: ").append(requestKey).toString();
                amLogger.info(LoggerMessages.getMessage("RegReqSaveRequestFailedErr", sUserName, requestKey));
                reqLogger.error(LoggerMessages.getMessage("RegReqSaveRequestFailedErr", sUserName, requestKey));
                tcDataAccessExceptionUtil.createException(1067, logMessage);
            }
        }

        // A fresh tcREQ over the saved row version completes creation, after all request data rows
        // have been saved.
        tcREQ request2bFinal = new tcREQ(this, requestKey, request.getByteArray("req_rowver"));
        request2bFinal.completeRequestCreation();
        // Mail is sent only when the registration form has an email attribute; the sender comes
        // from the XL.SelfRegistrationEmailFromAddress property, with a missing row or empty value
        // passed as null, and any exception while sending is logged without failing the
        // registration.
        Attribute emailAttr = metaData.getUserForm().getEmailAttribute();
        if(emailAttr != null)
        {
            String emailFrom = null;
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this, "select pty_key, pty_value from pty  where pty_keyword = 'XL.SelfRegistrationEmailFromAddress'");
            try
            {
                ds.executeQuery();
                if(ds.getRowCount() != 0)
                {
                    emailFrom = ds.getString("pty_value");
                    if(emailFrom != null && emailFrom.length() == 0)
                        emailFrom = null;
                }
                tcEmailNotificationUtil.sendEmailNotification(this, (String)userData.get(emailAttr.getName()), emailFrom, "Self Registration", requestKey);
            }
            catch(Exception e)
            {
                amLogger.info(LoggerMessages.getMessage("RegReqEmailFailedErr", sUserName, e.getMessage()));
                reqLogger.error(LoggerMessages.getMessage("RegReqEmailFailedErr", sUserName, e.getMessage()));
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/createRegistrationRequest"));
        return requestNumber;
    }

    /**
     * Creates and saves a user-type Create Entity request with Low priority; its consolidated data
     * starts as an empty Users element and gets the login, first and last name through
     * RequestDataConsolidator.
     */
    private tcREQ createRequestForCreateEntity(Map userData)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/createRequestForCreateEntity"));
        // A null key and an empty row version make this a new request.
        tcREQ req = new tcREQ(this, null, new byte[0]);
        req.setString("req_obj_action", "Create Entity");
        req.setString("req_target_type", "U");
        req.setString("req_type", "U");
        User xUser = new User();
        String xData = "<Data><Users></Users></Data>";
        if(userData.containsKey("Users.User ID"))
            xUser.setUserLogin((String)userData.get("Users.User ID"));
        if(userData.containsKey("Users.First Name"))
            xUser.setFirstName((String)userData.get("Users.First Name"));
        if(userData.containsKey("Users.Last Name"))
            xUser.setLastName((String)userData.get("Users.Last Name"));
        try
        {
            // If building the consolidated data throws, the error is logged and the request is
            // still saved without req_consolidated_data_value.
            xData = RequestDataConsolidator.addUser(xUser, xData);
            req.setString("req_consolidated_data_value", xData);
        }
        catch(Exception e)
        {
            reqLogger.error(LoggerMessages.getMessage("DataNotSaveError", "REQ_CONSOLIDATED_DATA_VALUE", "Create Entity"), e);
        }
        req.setString("req_priority", "Low");
        // A failed save raises 1068.
        if(!req.save())
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1068, "Error occurred while creating new request");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/createRequestForCreateEntity"));
        return req;
    }

    /**
     * Rejects a registration whose unique attribute values all match rows of one Create Entity
     * request whose req_stage_flag is 0, 1, 2, 3, 6 or 7; with no unique constraints nothing is
     * checked.
     */
    private void checkDuplicateRegistration(RegistrationMetaData metaData, Map userData)
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/checkDuplicateRegistration"));
        List uniqueAttrRefList = metaData.getUniqueConstraints();
        if(uniqueAttrRefList != null && !uniqueAttrRefList.isEmpty())
        {
            int count = uniqueAttrRefList.size();
            String whereClause = " where ";
            String fromClause = "";
            String lsParameters = "";
            // Holds the bind values in query order: name, then value, for each attribute.
            Vector duplicityVector = new Vector(2 * count);
            // One self-joined rqd alias per unique attribute, all bound to the same request
            for(int i = 0; i < count; i++)
            {
                String attrName = ((AttributeReference)uniqueAttrRefList.get(i)).getAttribute().getName();
                String attrValue = (String)userData.get(attrName);
                // From the second attribute on, the previous alias is joined to this one by
                // req_key, chaining all aliases to one request. With two attributes the where text
                // is: where U0.rqd_attr_name=? and U0.rqd_attr_value=? and U0.req_key=U1.req_key
                // and U1.rqd_attr_name=? and U1.rqd_attr_value=?.
                if(i > 0)
                {
                    whereClause = (new StringBuffer()).append(whereClause).append(" and U").append(i - 1).append(".req_key=U").append(i).append(".req_key ").append(" and ").toString();
                    fromClause = (new StringBuffer()).append(fromClause).append(", ").toString();
                }
                fromClause = (new StringBuffer()).append(fromClause).append("rqd U").append(i).toString();
                whereClause = (new StringBuffer()).append(whereClause).append("U").append(i).append(".rqd_attr_name=?").append(" and U").append(i).append(".rqd_attr_value=?").toString();
                duplicityVector.add(attrName);
                duplicityVector.add(attrValue);
                lsParameters = (new StringBuffer()).append(lsParameters).append(attrName).append(" = ").append(attrValue).append("; ").toString();
            }

            // The last alias joins to req, which limits the match to Create Entity requests with
            // the listed stage flags.
            fromClause = (new StringBuffer()).append(fromClause).append(", req req ").toString();
            String whereClause2 = (new StringBuffer()).append(whereClause).append(" and U").append(count - 1).append(".req_key=req.req_key and ").append("req.req_obj_action='").append("Create Entity").append("' and req.req_stage_flag in (").append(0).append(",").append(1).append(",").append(2).append(",").append(3).append(",").append(6).append(",").append(7).append(")").toString();
            String sql = (new StringBuffer()).append("select count(*) from ").append(fromClause).append(whereClause2).toString();
            reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:checkDuplicateRegistration", "SQL", sql));
            PreparedStatementUtil psu = new PreparedStatementUtil();
            psu.setStatement(this, sql);
            String duplicityList[] = (String[])duplicityVector.toArray(new String[0]);
            // Placeholders are numbered from 1, so list entry i binds to parameter i+1.
            for(int i = 0; i < duplicityList.length; i++)
                psu.setString(i + 1, duplicityList[i]);

            psu.execute();
            tcDataSetData dsd = psu.getDataSetData();
            // The count is read as a Long from the first column; any nonzero count raises 1065
            // with the attribute list in the message, for example "Duplicate Registration:
            // Users.User ID = BOB; ".
            boolean duplicateRegistration = ((Long)dsd.ioData[0].ioValues[0]).longValue() != 0L;
            if(duplicateRegistration)
            {
                String logMessage = (new StringBuffer()).append("Duplicate Registration: ").append(" ").append(lsParameters).toString();
                reqLogger.error(LoggerMessages.getMessage("RegReqDuplicateRegistrationErr", lsParameters));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1065, logMessage);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/checkDuplicateRegistration"));
    }

    /**
     * Builds unsaved tcRQD rows: one for each form attribute with a non-null value, and one for
     * each challenge answer with its name prefixed by CQ:.
     */
    private List constructRQDObjects(RegistrationMetaData metaData, Map userData, tcMapping challengeData[])
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/constructRQDObjects"));
        List attrRefList = metaData.getUserForm().getAttributes();
        int numberOfAttrs = attrRefList.size();
        List rqdObjs = new ArrayList();
        boolean firstPass = true;
        try
        {
            for(int i = 0; i < numberOfAttrs; i++)
            {
                AttributeReference attrRef = (AttributeReference)attrRefList.get(i);
                Attribute eachAttr = attrRef.getAttribute();
                String attrName = eachAttr.getName();
                boolean isEncrypted = eachAttr.isEncrypted();
                String attrValue = (String)userData.get(attrName);
                // Because firstPass stays true, this test reduces to: value null or empty and
                // attribute not optional, which raises 1066 with the attribute's map.
                if((attrValue == null || attrValue.equals("")) && !attrRef.isOptional() && (firstPass || attrName.indexOf("assword") == 0))
                {
                    String logMessage = (new StringBuffer()).append("Attribute '").append(attrName).append("' value is missing in registration data").toString();
                    reqLogger.error(LoggerMessages.getMessage("DataMissingError", attrName));
                    tcDataAccessExceptionUtil.createException(1066, eachAttr.getMap());
                }
                // An optional attribute with an empty string still gets a row, since only null is
                // skipped.
                if(attrValue != null)
                {
                    // Attributes flagged encrypted are encrypted before storage and rqd_encrypted
                    // records "1"; rqd_display mirrors isDecryptedOnDisplay.
                    if(isEncrypted)
                        attrValue = tcCryptoUtil.encrypt(attrValue, "DBSecretKey", "UTF-8");
                    tcRQD rqd = new tcRQD(this, null, null, null);
                    rqd.setString("rqd_attr_name", attrName);
                    rqd.setString("rqd_attr_value", attrValue);
                    rqd.setString("rqd_encrypted", isEncrypted ? "1" : "0");
                    rqd.setString("rqd_display", eachAttr.isDecryptedOnDisplay() ? "1" : "0");
                    // Attribute values are logged as stored, so encrypted attributes show their
                    // encrypted form.
                    if(reqLogger.isDebugEnabled())
                    {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "RQD Name", attrName));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "RQD Value", attrValue));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "Encrypted", String.valueOf(isEncrypted)));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "Display", String.valueOf(eachAttr.isDecryptedOnDisplay())));
                    }
                    rqdObjs.add(rqd);
                }
            }

            for(tcMapping quesAndAns : challengeData)
            {
                // Each answer is always encrypted and stored with rqd_display "0"; a null or empty
                // answer raises 1069.
                if(quesAndAns.value != null && quesAndAns.value.length() != 0)
                {
                    tcRQD rqd = new tcRQD(this, null, null, null);
                    rqd.setString("rqd_attr_name", (new StringBuffer()).append("CQ:").append(quesAndAns.name).toString());
                    rqd.setString("rqd_attr_value", tcCryptoUtil.encrypt(quesAndAns.value, "DBSecretKey", "UTF-8"));
                    rqd.setString("rqd_encrypted", "1");
                    rqd.setString("rqd_display", "0");
                    if(reqLogger.isDebugEnabled())
                    {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "RQD Name", quesAndAns.name));
                        // The answer is masked in the log.
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcDataBase:constructRQDObjects", "RQD Value", "********"));
                    }
                    rqdObjs.add(rqd);
                } else
                {
                    String logMessage = "Challenge question without answer";
                    reqLogger.error(LoggerMessages.getMessage("ChallengeQuestionWithNoAnswersErr", ""));
                    tcDataAccessExceptionUtil.createException(1069, logMessage);
                }
            }

        }
        catch(tcCryptoException e)
        {
            // An encryption failure in either loop raises 1035.
            String logMessage = "Encryption of data failed during request data processing";
            reqLogger.error(LoggerMessages.getMessage("EncryptionFailedReqDataProcErr", ""), e);
            tcDataAccessExceptionUtil.createException(1035, logMessage);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/constructRQDObjects"));
        return rqdObjs;
    }

    /**
     * Returns FormManagementMetaData's metadata string.
     */
    public String getFormManagementMetaDataXML(String psServerLogin)
        throws tcDataAccessException
    {
        return FormManagementMetaData.getMetaDataAsString();
    }

    /**
     * Returns one row per status history entry of the Create Entity request with the given number,
     * oldest update first; each row holds the display text of number, creation time, priority,
     * status and update time, and data set errors raise 1006.
     */
    public String[][] getRegistrationRequestHistory(String loginId, String psReqNumber)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getRegistrationRequestHistory"));
        subClassConnect(this, loginId);
        Object loRawData = null;
        String psSql = "select req.req_number, req.req_create, req.req_priority, rqh.rqh_status, rqh.rqh_update from rqh rqh, req req where req.req_key=rqh.req_key and req.req_number = ? and req.req_obj_action='Create Entity' order by rqh.rqh_update";
        PreparedStatementUtil psu = new PreparedStatementUtil();
        psu.setStatement(this, psSql);
        psu.setString(1, psReqNumber);
        String retList[][] = (String[][])null;
        try
        {
            psu.execute(1);
            tcDataSet ds = psu.getDataSet();
            int rows = ds.getRowCount();
            retList = new String[rows][];
            for(int j = 0; j < rows; j++)
            {
                String message[] = new String[5];
                ds.goToRow(j);
                for(int i = 0; i < 5; i++)
                    message[i] = ds.getDisplayText(i);

                retList[j] = message;
            }

        }
        catch(tcDataSetException tex)
        {
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1006);
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/eventPreInsert"));
        return retList;
    }

    /**
     * Returns the encoded values of the lookup with key Lookup.WebClient.Questions and type l; a
     * missing lookup raises 1060 and null values become "".
     */
    public String[] getSystemChallenges(String psServerLogin)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/eventPreInsert"));
        subClassConnect(this, psServerLogin);
        Object loLookup = null;
        Object liLookup = null;
        tcDataSetData lkuData = super.readStatement("select lku_key from lku where lku_type_string_key = 'Lookup.WebClient.Questions' and lku_type = 'l'");
        if(lkuData.ioData.length == 0)
        {
            tcDataAccessExceptionUtil.createException(1060);
            return null;
        }
        // Only the first matching lookup row is used when several exist.
        String msLku = Long.toString(((Long)lkuData.ioData[0].ioValues[0]).longValue());
        tcDataSetData lkv = super.readStatement((new StringBuffer()).append("select lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, lkv_variant from lkv where lku_key = '").append(msLku).append("'").toString());
        String q[] = new String[lkv.ioData.length];
        for(int i = 0; i < lkv.ioData.length; i++)
        {
            // Position 2 in the select list is lkv_encoded.
            q[i] = (String)lkv.ioData[i].ioValues[2];
            if(q[i] == null)
                q[i] = "";
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getRegistrationRequestHistory"));
        return q;
    }

    /**
     * Changes a password for a login after the user checks, acting as that user; the old, new and
     * re-entered values go to changePasswordForSelf unchanged.
     */
    public void changePasswordForUser(String loginID, String psUserLogin, String loldPwd, String pssNewPassword, String loReEnteredNewPassword)
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/changePasswordForUser"));
        PreparedStatementUtil psu = new PreparedStatementUtil();
        String msUsrKey = null;
        byte msUsrRowVer[] = null;
        String lsSql = null;
        tcDataSetData lUsrData = null;
        Object value[] = null;
        String failure = "tcDataBase:changePasswordForUser";
        // Logins are matched upper-cased; a missing user raises 1038 and a disabled one 1053.
        psUserLogin = psUserLogin.toUpperCase();
        subClassConnect(this, loginID);
        ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
        lsSql = " select usr_disabled, usr_key, usr_rowver, usr_password  from usr where usr_login=? and usr_status!='Deleted' ";
        psu.setStatement(getDataBase(), lsSql);
        psu.setString(1, psUserLogin);
        psu.execute(1);
        lUsrData = psu.getDataSetData();
        if(lUsrData.ioData.length == 0)
            tcDataAccessExceptionUtil.createException(1038);
        String loUsrDisabled = (String)lUsrData.ioData[0].ioValues[0];
        if("1".equals(loUsrDisabled))
            tcDataAccessExceptionUtil.createException(1053);
        value = lUsrData.ioData[0].ioValues;
        msUsrKey = Long.toString(((Long)value[1]).longValue());
        amLogger.debug(LoggerMessages.getMessage("DataMethodDebug", failure, "msUsrKey", msUsrKey));
        // The row version is copied into a fresh array for the tcUSR below.
        msUsrRowVer = new byte[((byte[])value[2]).length];
        for(int i = 0; i < msUsrRowVer.length; i++)
            msUsrRowVer[i] = ((byte[])value[2])[i];

        setUser(msUsrKey);
        setUserLogin(psUserLogin);
        tcUSR poUsr = new tcUSR(this, msUsrKey, msUsrRowVer, true);
        if(!poUsr.changePasswordForSelf(loldPwd, pssNewPassword, loReEnteredNewPassword))
        {
            amLogger.error(LoggerMessages.getMessage("DataNotSaveError", "changePasswordForUser", psUserLogin));
            tcError errors[] = poUsr.getErrors();
            poUsr.getRejections();
            // The first error's code selects 1061, 1062 or 1063, with USR_PASSWORD_POLICY_FAILED
            // and USR_PASSWORD_DOES_NOT_MATCH_POLICY both mapping to 1063; an empty error list or
            // any other code leads to 1064.
            if(errors.length > 0)
                if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_MISMATCH_EXCEPTION"))
                {
                    logger.error(LoggerMessages.getMessage("UsrPwdMis", "tcDataBase/changePasswordForUser"));
                    tcDataAccessExceptionUtil.createException(1061, errors[0].isDescription);
                } else
                if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_INVALID_PASSWORD_EXCEPTION"))
                {
                    logger.error(LoggerMessages.getMessage("UsrPwdInv", "tcDataBase/changePasswordForUser"));
                    tcDataAccessExceptionUtil.createException(1062, errors[0].isDescription);
                } else
                if(errors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_POLICY_FAILED") || errors[0].isCode.equalsIgnoreCase("DOBJ.USR_PASSWORD_DOES_NOT_MATCH_POLICY"))
                    tcDataAccessExceptionUtil.createException(1063, errors[0].isDescription);
            tcDataAccessExceptionUtil.createException(1064, "Error occured in changing password");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/changePasswordForUser"));
    }

    /**
     * Converts the map with getMapping before calling the array overload.
     */
    public void setChallengeValuesForUser(String site, String psUserLogin, String psPassword, Map loChallengeQuesAndAns)
        throws tcDataAccessException, tcDataSetException
    {
        setChallengeValuesForUser(site, psUserLogin, psPassword, getMapping(loChallengeQuesAndAns));
    }

    /**
     * Replaces a user's stored challenge answers with the supplied ones after checking the account
     * and password: stored questions also supplied are updated, stored ones not supplied are
     * deleted, and supplied ones not stored are inserted. Example: stored Q1 and Q2, supplied Q1
     * and Q3 gives Q1 updated, Q2 deleted, Q3 added.
     */
    public void setChallengeValuesForUser(String site, String psUserLogin, String psPassword, tcMapping loChallengeQuesAndAns[])
        throws tcDataAccessException, tcDataSetException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/setChallengeValuesForUser"));
        String failure = "tcDataBase:setChallengeValuesForUser";
        amLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", failure));
        String upperLogin = psUserLogin.toUpperCase();
        subClassConnect(this, site);
        tcDataSet poDs = null;
        String msUsrKey = null;
        ioFormatter = tcGenericDbFormatter.getFormatter(getDatabaseProductName(), getDatabaseProductVersion());
        poDs = new tcDataSet();
        // Unlike the other user lookups, this one embeds the escaped login in the SQL text instead
        // of binding it.
        poDs.setQuery(this, (new StringBuffer()).append("select usr_disabled, usr_key, usr_rowver, usr_password, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr from usr where usr_login='").append(StringUtil.escapeSingleQuoteForDBUse(upperLogin)).append("' and usr_status!='Deleted'").toString());
        try
        {
            poDs.executeQuery();
            if(poDs.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("InvUsrName", "tcDataBase/setChallengeValuesForUser"));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1038);
            }
            if(poDs.getString("USR_DISABLED").equals("1"))
            {
                logger.error(LoggerMessages.getMessage("UsrAccDis", "tcDataBase/setChallengeValuesForUser"));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1053);
            }
            // For a locked account, reset attempts at or above XL.MaxPasswordResetAttempts raise
            // 1070, otherwise 1071.
            if(poDs.getString("USR_LOCKED").equals("1"))
            {
                long maxLoginAttempts = Long.parseLong(getPropertyValue(site, "XL.MaxLoginAttempts"));
                long maxPasswordAttempts = Long.parseLong(getPropertyValue(site, "XL.MaxPasswordResetAttempts"));
                long loginAttemptsCnt = poDs.getLong("usr_login_attempts_ctr");
                long passwdResetAttemptsCnt = poDs.getLong("usr_pwd_reset_attempts_ctr");
                if(passwdResetAttemptsCnt >= maxPasswordAttempts)
                {
                    amLogger.info(LoggerMessages.getMessage("SetChallengeExceedPasswordResetErr", psUserLogin));
                    com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1070);
                } else
                {
                    amLogger.info(LoggerMessages.getMessage("SetChallengeExceedPasswordResetErr", psUserLogin));
                    com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1071);
                }
            }
            // The supplied password has to equal usr_password exactly as stored; otherwise 1062 is
            // raised.
            if(!poDs.getString("USR_PASSWORD").equals(psPassword))
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1062);
            msUsrKey = Long.toString(poDs.getLong("USR_KEY"));
        }
        catch(tcDataSetException dse)
        {
            // Data set errors during these checks raise 1064.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/setChallengeValuesForUser", dse.getMessage()), dse);
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064, "Error occured in getting user information");
        }
        setUser(msUsrKey);
        setUserLogin(upperLogin);
        tcDataSetData pcqData = null;
        // Questions are matched against the map keys exactly, so case matters here, unlike in
        // resetForgottenPassword.
        Map provided = getMap(loChallengeQuesAndAns);
        pcqData = super.readStatement((new StringBuffer()).append("select pcq_key, pcq_question, pcq_answer, pcq_rowver from pcq where usr_key = '").append(msUsrKey).append("'").toString());
        if(pcqData.ioData.length > 0)
        {
            tcPCQ pcq = null;
            String msPcqKey = null;
            Long liPcqKey = null;
            String question = null;
            byte msPcqRowVer[] = null;
            Object liPcq = null;
            for(int i = 0; i < pcqData.ioData.length; i++)
            {
                // A null row version becomes an empty array, a null key becomes "0" and a null
                // question "".
                if(pcqData.ioData[i].ioValues[3] != null)
                    msPcqRowVer = (byte[])pcqData.ioData[i].ioValues[3];
                else
                    msPcqRowVer = new byte[0];
                liPcqKey = (Long)pcqData.ioData[i].ioValues[0];
                if(liPcqKey != null)
                    msPcqKey = Long.toString(liPcqKey.longValue());
                else
                    msPcqKey = "0";
                question = (String)pcqData.ioData[i].ioValues[1];
                if(question == null)
                    question = "";
                for(int j = 0; j < msPcqRowVer.length; j++)
                {
                    amLogger.debug(LoggerMessages.getMessage("DataMethodDebug", failure, (new StringBuffer()).append("moPcqData.ioData[i].ioValues[3].getByteArray()[").append(j).append("]").toString(), Byte.toString(msPcqRowVer[j])));
                    msPcqRowVer[j] = msPcqRowVer[j];
                }

                pcq = new tcPCQ(this, msPcqKey, msUsrKey, msPcqRowVer);
                // Matched questions get the new answer and are removed from provided, so the loop
                // below sees only new questions; a failed save raises 1064, and stored questions
                // not supplied are deleted.
                if(provided.containsKey(question))
                {
                    pcq.setString("pcq_answer", (String)provided.get(question));
                    if(!pcq.save())
                    {
                        logger.error(LoggerMessages.getMessage("ERRInUpdQuesandAns", "tcDataBase/setChallengeValuesForUser"));
                        com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064, "Error occured in updating Question and Answer");
                    }
                    provided.remove(question);
                } else
                {
                    pcq.delete();
                }
            }

        }
        // Each remaining question becomes a new tcPCQ with a null key; usr_key is set through
        // Integer.parseInt, so a key above Integer.MAX_VALUE throws NumberFormatException, and a
        // failed save raises 1064 naming the user key.
        for(String question : (Set<String>)provided.keySet())
        {
            tcPCQ pcq = new tcPCQ(this, null, msUsrKey, new byte[0]);
            pcq.setString("pcq_question", question);
            pcq.setString("pcq_answer", (String)provided.get(question));
            pcq.setInt("usr_key", Integer.parseInt(msUsrKey));
            if(!pcq.save())
            {
                logger.error(LoggerMessages.getMessage("ERRInUpdQuesandAnsmsUsr", "tcDataBase/setChallengeValuesForUser"));
                com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064, (new StringBuffer()).append("Error occurred while updating question and answers for '").append(msUsrKey).append("'").toString());
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/setChallengeValuesForUser"));
    }

    /**
     * Turns mappings into a HashMap; when names repeat, the later value wins.
     */
    static Map getMap(tcMapping mapping[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getMap"));
        Map retData = new HashMap();
        for(int i = 0; i < mapping.length; i++)
            retData.put(mapping[i].name, mapping[i].value);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getMap"));
        return retData;
    }

    /**
     * Returns null for a null map, otherwise one tcMapping per entry in the map's iteration order;
     * Vector and String[] values are joined with ";", and other values are cast to String, so a
     * value of another type throws ClassCastException.
     */
    static tcMapping[] getMapping(Map map)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getMapping"));
        tcMapping retData[] = null;
        int index = 0;
        if(map != null)
        {
            retData = new tcMapping[map.size()];
            String name = "";
            String value = "";
            Vector temp = null;
            // Multi-valued entries are flattened into a semicolon separated string
            for(String key : (Set<String>)map.keySet())
            {
                Object lObject = map.get(key);
                // A null or empty Vector gives ""; a Vector of "a" and "b" gives "a;b".
                if(lObject instanceof Vector)
                {
                    temp = (Vector)lObject;
                    value = "";
                    if(temp != null && !temp.isEmpty())
                    {
                        for(int j = 0; j < temp.size(); j++)
                        {
                            value = (new StringBuffer()).append(value).append((String)temp.elementAt(j)).toString();
                            if(j < temp.size() - 1)
                                value = (new StringBuffer()).append(value).append(";").toString();
                        }

                    }
                } else
                if(lObject instanceof String[])
                {
                    String temp2[] = (String[])lObject;
                    value = "";
                    // Null elements are skipped and the separator goes before each element past
                    // index 0, so {"a", null, "b"} gives "a;b".
                    for(int j = 0; j < temp2.length; j++)
                    {
                        if(temp2[j] == null)
                            continue;
                        if(j != 0)
                            value = (new StringBuffer()).append(value).append(";").toString();
                        value = (new StringBuffer()).append(value).append(temp2[j]).toString();
                    }

                } else
                {
                    value = (String)lObject;
                }
                retData[index++] = new tcMapping(key, value);
            }

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getMapping"));
        return retData;
    }

    /**
     * Returns the lku_type_string_key of the field-type lookup for the upper-cased column name, or
     * the name as given when none exists; for example "usr_type" with no lku row returns
     * "usr_type". Data set errors raise 1064.
     */
    public String getColumnCode(String psServerLogin, String psColName)
        throws tcDataAccessException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/getColumnCode"));
        tcDataSet poDataSet = null;
        Object loLku = null;
        String lsField = psColName;
        try
        {
            tcDataSet poDs = new tcDataSet();
            subClassConnect(this, psServerLogin);
            poDs.setQuery(this, (new StringBuffer()).append("select lku_type_string_key from lku where lku_field='").append(StringUtil.escapeSingleQuoteForDBUse(psColName.toUpperCase())).append("' and lku_type='f'").toString());
            poDs.executeQuery();
            if(poDs.getRowCount() != 0)
                lsField = poDs.getString("lku_type_string_key");
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/setChallengeValuesForUser", dse.getMessage()), dse);
            com.selmedor.xl.dataaccess.tcDataAccessExceptionUtil.createException(1064);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/getColumnCode"));
        return lsField;
    }


    /**
     * True only when running under a message-driven bean context.
     */
    public boolean needsReLogin()
    {
        if(getEJBContext() instanceof MessageDrivenContext)
            return true;
        else
            return false;
    }

    /**
     * Returns 0 when the login may proceed, otherwise a code: 1038 no user, 1053 disabled, 1071 or
     * 1070 locked, 1029 wrong password, 1075 expired password, and -1 for data set, data access or
     * crypto errors. Checks run in that order, so a locked account with a wrong password reports
     * the lock.
     */
    public int canUserLogin(String userId, String password)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDataBase/canUserLogin"));
        long loginAttemptsCnt = -1L;
        long passwdResetAttemptsCnt = -1L;
        long maxLoginAttempts = -1L;
        long maxPasswdResetAttempts = -1L;
        PreparedStatementUtil psu = new PreparedStatementUtil();
        int errorCode = 0;
        try
        {
            userId = userId.toUpperCase();
            // Both limits are read with a null site; a non-numeric value throws
            // NumberFormatException out of this method, since it is not among the caught
            // exceptions.
            maxLoginAttempts = Long.parseLong(getPropertyValue(null, "XL.MaxLoginAttempts"));
            maxPasswdResetAttempts = Long.parseLong(getPropertyValue(null, "XL.MaxPasswordResetAttempts"));
            String sql = "select usr_password, usr_key, usr_type, usr_disabled, usr_locked, usr_login_attempts_ctr, usr_pwd_reset_attempts_ctr, usr_pwd_expire_date from usr where usr_login=? and usr_status!='Deleted'";
            tcDataSet ds = new tcDataSet();
            psu.setStatement(getDataBase(), sql);
            psu.setString(1, userId);
            psu.execute(1);
            ds = psu.getDataSet();
            if(ds.getRowCount() <= 0)
            {
                amLogger.info(LoggerMessages.getMessage("UserAccountNotFoundInfo", userId));
                return 1038;
            }
            loginAttemptsCnt = ds.getLong("usr_login_attempts_ctr");
            passwdResetAttemptsCnt = ds.getLong("usr_pwd_reset_attempts_ctr");
            String accountIsLocked = ds.getString("usr_locked");
            String usrDisabled = ds.getString("usr_disabled");
            String dbPassword = ds.getString("usr_password");
            Date pwdExpireDate = ds.getDate("usr_pwd_expire_date");
            if(usrDisabled != null && usrDisabled.equals("1"))
            {
                amLogger.info(LoggerMessages.getMessage("UserAccountDisabledInfo", userId));
                return 1053;
            }
            // Locked accounts return 1071 while reset attempts are below
            // XL.MaxPasswordResetAttempts and 1070 once they reach it.
            if(accountIsLocked.equals("1"))
            {
                if(passwdResetAttemptsCnt < maxPasswdResetAttempts)
                {
                    amLogger.info(LoggerMessages.getMessage("UserAccountExceededLoginAndLockedInfo", userId));
                    return 1071;
                } else
                {
                    amLogger.info(LoggerMessages.getMessage("UserAccountExceededPasswordResetAndLockedInfo", userId));
                    return 1070;
                }
            }
            // The given password is encrypted with the two-argument tcCryptoUtil.encrypt and
            // compared with the stored usr_password, so a match requires the stored value to be in
            // that same encrypted form.
            if(!tcCryptoUtil.encrypt(password, "DBSecretKey").equals(dbPassword))
            {
                amLogger.info(LoggerMessages.getMessage("UserAccountIncorrectPasswordInfo", userId));
                return 1029;
            }
            Boolean passwordIsExpired = Boolean.valueOf(false);
            // An expire date at time 0 or earlier means no expiry; otherwise the password counts
            // as expired unless the current time is not after the expire date and that date
            // differs from today's date. Example: expiry tomorrow is allowed, expiry today or
            // yesterday returns 1075.
            if(pwdExpireDate.getTime() > 0L)
            {
                Date dbdate = new Date(System.currentTimeMillis());
                String pwdDate = pwdExpireDate.toString();
                String tempdate = new Date((new java.util.Date()).getTime()).toString();
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "Authenticate/isPasswordExpired"));
                if(dbdate.compareTo(pwdExpireDate) <= 0 && !pwdDate.equals(tempdate))
                    passwordIsExpired = Boolean.valueOf(false);
                else
                    passwordIsExpired = Boolean.valueOf(true);
            }
            if(passwordIsExpired.booleanValue())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/canUserLogin: Password Expired"));
                return 1075;
            }
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/canUserLogin", dse.getMessage()), dse);
            return -1;
        }
        catch(tcDataAccessException dae)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/canUserLogin", dae.getMessage()), dae);
            return -1;
        }
        catch(tcCryptoException ce)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/canUserLogin: Error encrypting password", ce.getMessage()), ce);
            return -1;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDataBase/canUserLogin"));
        return errorCode;
    }

    /**
     * Finds the password policy linked to the Xellerate User object through RPW and PWR and
     * returns true only when PWR_ALLOW_BLANK is 1; a missing row at either step or a data set
     * error returns false.
     */
    private boolean allowEmptyPassword()
    {
        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), "select PWR_KEY from RPW where OBJ_KEY=(select OBJ_KEY from OBJ where OBJ_NAME='Xellerate User')");
        try
        {
            ds.executeQuery();
            if(ds.getRowCount() == 0)
                return false;
            long lnPwrKey = ds.getLong("PWR_KEY");
            ds.setQuery(getDataBase(), (new StringBuffer()).append("select PWR_ALLOW_BLANK from PWR where PWR_KEY=").append(lnPwrKey).toString());
            ds.executeQuery();
            if(ds.getRowCount() == 0)
                return false;
            return ds.getLong("PWR_ALLOW_BLANK") == 1L;
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDataBase/allowEmptyPassword: Error getting allow blank password value"));
        }
        return false;
    }
}

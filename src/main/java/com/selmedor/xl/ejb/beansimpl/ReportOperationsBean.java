/*
 * Serves report data from the rep table and the stored procedure registered for each report.
 * Report lists come from joining rep with rpg and the user's group memberships in usg. Paged data
 * comes from one callable statement that takes twelve fixed parameters plus one per report
 * parameter. That statement may run twice: once in counting mode when no total row count is
 * cached, then once for the page. The count is checked against the report's maximum size before
 * the page run. Report metadata is parsed from XML held in the rep row, and the filtered search
 * builds its select list from the requested column names.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.ReportOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.CallableStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;
import com.selmedor.xl.vo.report.ReportInputParameter;
import com.selmedor.xl.vo.report.ReportUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.xml.sax.SAXException;

/**
 * Session bean holding no instance fields, only the static logger, so calls share no state except
 * the cache used by getPagedReportData; every query reaches the database through getDataBase()
 * from tcBaseUtility.
 */
public class ReportOperationsBean extends tcBaseUtility
   implements SessionBean, ReportOperationsIntf
{

    /**
     * Passes a descriptive label to the tcBaseUtility constructor; nothing else is set up here.
     */
    public ReportOperationsBean()
    {
        super("Report Management API Class");
    }

    /**
     * The container calls this on creation; nothing needs initialising because the bean keeps no
     * per-instance state.
     */
    public void ejbCreate()
        throws CreateException
    {
    }

    /**
     * Runs two queries in order: a usr lookup that fails fast with tcUserNotFoundException when
     * the key matches no row, then the report query. A failure of either query is logged and
     * rethrown as tcAPIException with code OperationalReportsError.
     */
    public tcResultSet getOperationalReports(long userKey)
        throws tcUserNotFoundException, tcAPIException
    {
        tcResultSet resultSet = null;
        tcDataSet dataSet = new tcDataSet();
        StringBuffer query = new StringBuffer();
        dataSet = null;
        try
        {
            // The same data set is reused for the report query below, whose setQuery replaces this
            // lookup.
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer("select usr_key from usr where usr_key=")).append(userKey).toString());
            dataSet.executeQuery();
            // Zero rows means no usr row has this key, so the report query never runs for an
            // unknown user.
            if(dataSet.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getOperationalReports", "User Not Found"));
                throw new tcUserNotFoundException();
            }
        }
        catch(tcDataSetException userLookupException)
        {
            // The lookup failure is logged twice, once as a summary and once with its cause, and
            // the caller gets only the generic code and message.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getOperationalReports", "Error occurred while getting Operational Reports"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getOperationalReports", userLookupException.getMessage()), userLookupException);
            throw new tcAPIException("OperationalReportsError", "Error occurred while getting Operational Reports");
        }
        // Picks 'Operational' rep rows linked through rpg to any group the user belongs to; for
        // userKey 5 the subquery ends in "usr.usr_key=5". DISTINCT keeps a report once even when
        // two of the user's groups are both linked to it.
        query.append("select distinct rep.rep_key, rep.rep_code, rep.rep_name, ");
        query.append("rep.rep_description, rep.rep_type, ");
        query.append("rep.rep_sp_name, rep.rep_rowver ");
        query.append("from rep rep, rpg rpg ");
        query.append("where rep.rep_type = 'Operational' and ");
        query.append("rep.rep_key = rpg.rep_key and rpg.UGP_KEY in (");
        query.append("select usg.UGP_KEY from usr usr, usg usg ");
        query.append("where usr.usr_key=usg.usr_key and usr.usr_key=");
        query.append(userKey);
        query.append(")");
        try
        {
            dataSet.setQuery(getDataBase(), query.toString());
            dataSet.executeQuery();
        }
        catch(tcDataSetException queryException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getOperationalReports", "Error occurred while getting Operational Reports"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getOperationalReports", queryException.getMessage()), queryException);
            throw new tcAPIException("OperationalReportsError", "Error occurred while getting Operational Reports");
        }
        // The rows are wrapped together with the database handle so the caller gets a tcResultSet.
        resultSet = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        return resultSet;
    }

    /**
     * Same two-step flow as getOperationalReports, but for 'Historical' reports, with two report
     * codes hidden unless a system property enables them; errors use code HistoricalReportsError.
     */
    public tcResultSet getHistoricalReports(long userKey)
        throws tcUserNotFoundException, tcAPIException
    {
        tcResultSet resultSet = null;
        tcDataSet dataSet = new tcDataSet();
        StringBuffer query = new StringBuffer();
        dataSet = null;
        try
        {
            dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer("select usr_key from usr where usr_key=")).append(userKey).toString());
            dataSet.executeQuery();
            if(dataSet.getRowCount() == 0)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getHistoricalReports", "User Not Found"));
                throw new tcUserNotFoundException();
            }
        }
        catch(tcDataSetException userLookupException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getHistoricalReports", "Error occurred while getting Historical Reports"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getHistoricalReports", userLookupException.getMessage()), userLookupException);
            throw new tcAPIException("HistoricalReportsError", "Error occurred while getting Historical Reports");
        }
        query.append("select distinct rep.rep_key, rep.rep_code, rep.rep_name, ");
        query.append("rep.rep_description, rep.rep_type, ");
        query.append("rep.rep_sp_name, rep.rep_rowver ");
        query.append("from rep rep, rpg rpg ");
        query.append("where rep.rep_type = 'Historical' and ");
        // The property defaults to "false" when absent, so both exclusions apply unless it equals
        // "true" in any case; "TRUE" shows the two reports, a missing property hides them. Each
        // clause ends in "and " so the join condition that follows stays valid.
        if(!APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", "false").equalsIgnoreCase("true"))
        {
            query.append("rep.rep_code != 'RogueAccountsByResource' and ");
            query.append("rep.rep_code != 'FineGrainedEntExcptByRes' and ");
        }
        query.append("rep.rep_key = rpg.rep_key and rpg.UGP_KEY in (");
        query.append("select usg.UGP_KEY from usr usr, usg usg ");
        query.append("where usr.usr_key=usg.usr_key and usr.usr_key=");
        query.append(userKey);
        query.append(")");
        try
        {
            dataSet.setQuery(getDataBase(), query.toString());
            dataSet.executeQuery();
        }
        catch(tcDataSetException queryException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getHistoricalReports", "Error occurred while getting Historical Reports"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getHistoricalReports", queryException.getMessage()), queryException);
            throw new tcAPIException("HistoricalReportsError", "Error occurred while getting Historical Reports");
        }
        resultSet = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        return resultSet;
    }

    /**
     * Reads the key and XML metadata column of one rep row and hands both to ReportUtils to build
     * a ReportMeta. Query failures map to QueryExecutionUnsuccessful, and SAX and IO errors from
     * parsing both map to XMLParseError.
     */
    public ReportMeta getReportMetadata(long reportKey)
        throws tcAPIException
    {
        tcDataSet dataSet = new tcDataSet();
        ReportMeta reportMeta = null;
        String query = (new StringBuffer("SELECT rep_key, rep.rep_xml_meta from rep rep where rep_key=")).append(reportKey).toString();
        try
        {
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            reportMeta = ReportUtils.getReportMetaObject(dataSet.getLong("rep_key"), dataSet.getString("rep_xml_meta"));
        }
        catch(tcDataSetException dataSetException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getReportMetadata", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("QueryExecutionUnsuccessful", "Query execution was unsuccessful");
        }
        catch(SAXException saxException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getReportMetadata", saxException.getMessage()), saxException);
            throw new tcAPIException("XMLParseError", "Error parsing XML Meta Data");
        }
        catch(IOException ioException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getReportMetadata", ioException.getMessage()), ioException);
            throw new tcAPIException("XMLParseError", "Error parsing XML Meta Data");
        }
        return reportMeta;
    }

    /**
     * Statement layout: 1 output cursor, 2 user key, 3 and 4 null, 5 start row, 6 page size, 7
     * mode flag, 8 output total count, 9 and 10 filter strings, 11 and 12 UDF strings, then each
     * report parameter at its order plus 12. Data-access, data-set and IO failures all become the
     * same tcAPIException.
     */
    public tcResultSet getPagedReportData(ReportInput reportInput)
        throws tcAPIException
    {
        CallableStatementUtil statementUtil = new CallableStatementUtil();
        tcResultSet resultSet = null;
        // The key appends reportInput's string form, so two inputs share a cached count only when
        // their string forms match.
        String cacheKey = (new StringBuffer("ReportOperationsGetPagedReportData")).append(reportInput).toString();
        try
        {
            // Validation runs before any database access; a string value holding any of the
            // rejected characters stops the call here.
            boolean inputValid = validateReportInput(reportInput);
            if(!inputValid)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "ReportOperationsBean/getPagedReportData", "Invalid Characters in Report Input"));
                throw new tcAPIException("ReportInputInvalidCharacters", "Invalid Characters in Report Input");
            }
            tcDataSet reportDataSet = new tcDataSet();
            // This one row supplies the procedure name, the size limit and the data source used
            // further down.
            String reportQuery = (new StringBuffer("select rep_sp_name, rep_max_rep_size, rep_datasource from rep where rep_key=")).append(reportInput.getReportKey()).toString();
            reportDataSet.setQuery(getDataBase(), reportQuery);
            reportDataSet.executeQuery();
            // The stored procedure is the one registered for the report
            String storedProcedureName = reportDataSet.getString("rep_sp_name");
            StringBuffer callString = new StringBuffer();
            callString.append("{ call ");
            callString.append(storedProcedureName);
            callString.append("( ");
            // Twelve fixed placeholders, matching indices 1 to 12 bound below.
            callString.append("?,?,?,?,?,?,?,?,?,?,?,?");
            ArrayList inputParameters = reportInput.getInputParameters();
            int parameterCount = inputParameters.size();
            // One extra placeholder per report parameter, so the order-plus-12 indices exist; with
            // 3 parameters the call has 15 placeholders and order 1 binds index 13.
            for(int index = 0; index < parameterCount; index++)
                callString.append(",?");

            callString.append(") }");
            statementUtil.setStatement(getDataBase(), callString.toString());
            // Index 1 returns the rows of the page; index 8, registered below, returns the count.
            statementUtil.setOutputCursor(1);
            statementUtil.setLong(2, reportInput.getUserKey());
            // Indices 3 and 4 are always sent as SQL null.
            statementUtil.setString(3, null);
            statementUtil.setString(4, null);
            statementUtil.setInt(5, reportInput.getStartRow());
            statementUtil.setInt(6, reportInput.getPageSize());
            boolean countRequired = false;
            int totalRows = 0;
            // A cache miss in region StoredProcAPI sets countRequired so an extra counting run
            // happens before the page run; a hit supplies totalRows directly and skips it.
            Integer cachedCount;
            // The total row count is cached per report input
            if((cachedCount = (Integer)CacheUtil.getCachedObject(cacheKey, "StoredProcAPI")) == null)
                countRequired = true;
            else
                totalRows = cachedCount.intValue();
            statementUtil.setOutputInt(8);
            // Elements 0 and 1 of the returned array go to indices 9 and 10 after single quotes
            // are escaped.
            String filterStrings[] = ReportUtils.getCommaSeparatedStrings(reportInput.getFilterParameters());
            statementUtil.setString(9, StringUtil.escapeSingleQuoteForDBUse(filterStrings[0]));
            statementUtil.setString(10, StringUtil.escapeSingleQuoteForDBUse(filterStrings[1]));
            // The UDF map is turned into strings the same way and bound to indices 11 and 12.
            String udfStrings[] = ReportUtils.getCommaSeparatedStrings(reportInput.getUdfInputParameters());
            statementUtil.setString(11, StringUtil.escapeSingleQuoteForDBUse(udfStrings[0]));
            statementUtil.setString(12, StringUtil.escapeSingleQuoteForDBUse(udfStrings[1]));
            Object value = null;
            int order = 0;
            String paramType = null;
            ReportInputParameter parameter;
            // Report-specific parameters follow the twelve fixed ones
            for(Iterator iterator = inputParameters.iterator(); iterator.hasNext();)
            {
                parameter = (ReportInputParameter)iterator.next();
                value = parameter.getValue();
                order = parameter.getOrder();
                paramType = parameter.getParamType();
                // Branches: a Date with type Date binds as java.sql.Date; a Date with type varchar
                // or varchar2 binds as formatted text; any other value is treated as a String.
                // Type names compare ignoring case.
                if((value instanceof Date) && paramType.equalsIgnoreCase("Date"))
                {
                    Date date = (Date)value;
                    java.sql.Date sqlDate = null;
                    if(date != null)
                        sqlDate = new java.sql.Date(date.getTime());
                    statementUtil.setDate(order + 12, sqlDate);
                    continue;
                }
                // The date pattern is read from the pty row Reports.InternalDateFormat each time a
                // parameter takes this branch, then applied with SimpleDateFormat.
                if((value instanceof Date) && (paramType.equalsIgnoreCase("varchar2") || paramType.equalsIgnoreCase("varchar")))
                {
                    Date date = (Date)value;
                    if(date != null)
                    {
                        tcDataSet formatDataSet = new tcDataSet();
                        formatDataSet.setQuery(getDataBase(), "select pty_value from pty where pty_keyword = 'Reports.InternalDateFormat'");
                        formatDataSet.executeQuery();
                        SimpleDateFormat dateFormat = new SimpleDateFormat(formatDataSet.getString("pty_value"));
                        String formattedDate = dateFormat.format(date);
                        statementUtil.setString(order + 12, formattedDate);
                        continue;
                    }
                    statementUtil.setString(order + 12, null);
                    continue;
                }
                // A value reaching this point must be a String or null, since any other type fails
                // the cast.
                String escapedValue = StringUtil.escapeSingleQuoteForDBUse((String)value);
                // An empty or null escaped value is bound as SQL null rather than an empty string.
                if(escapedValue != null && !escapedValue.equals(""))
                {
                    // '*' acts as the wildcard and becomes '%'; "Jo*" binds as "Jo%". A literal
                    // '%' never gets here because validation rejects it in string parameters.
                    statementUtil.setString(order + 12, escapedValue.replace('*', '%'));
                    continue;
                }
                statementUtil.setString(order + 12, null);
            }

            long maxReportSize = reportDataSet.getLong("rep_max_rep_size");
            String dataSource = reportDataSet.getString("rep_datasource");
            int executionMode = 0;
            // A data source of "Reporting" in any case selects execution mode 2; every other value
            // selects mode 1, and both runs use the same mode.
            if(dataSource.equalsIgnoreCase("Reporting"))
                executionMode = 2;
            else
                executionMode = 1;
            // Counting run: flag 2 at index 7, total read from index 8, then cached under cacheKey
            // so later pages of the same input skip this run.
            if(countRequired)
            {
                statementUtil.setInt(7, 2);
                statementUtil.execute(executionMode);
                totalRows = statementUtil.getInt(8);
                new Integer(totalRows);
                CacheUtil.putObjectIntoCache(cacheKey, new Integer(totalRows), "StoredProcAPI");
            }
            // A limit of zero or less rejects every report, and a cached count is checked too;
            // with limit 5000, a total of 5001 throws ReportTooLarge while 5000 passes.
            if(maxReportSize <= 0L || totalRows > maxReportSize)
            {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "ReportOperationsBean/getPagedReportData", "ReportTooLargeReport size is larger than the Maximum Report Size"));
                throw new tcAPIException("ReportTooLarge", "Report size is larger than the Maximum Report Size");
            }
            // Data run with flag 0 returns the page; the total is copied onto the data set so
            // callers get the full count next to one page of rows.
            statementUtil.setInt(7, 0);
            statementUtil.execute(executionMode);
            statementUtil.getDataSetData().inTotalRows = totalRows;
            resultSet = new tcMetaDataSet(statementUtil.getDataSetData(), getDataBase());
        }
        catch(tcDataAccessException dataAccessException)
        {
            // All three failure kinds end in the same message, so only the log tells them apart.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getPagedReportData", dataAccessException.getMessage()), dataAccessException);
            throw new tcAPIException("Error executing stored procedure");
        }
        catch(tcDataSetException dataSetException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getPagedReportData", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("Error executing stored procedure");
        }
        catch(IOException ioException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcReportOperationsBean/getPagedReportData", ioException.getMessage()), ioException);
            throw new tcAPIException("Error executing stored procedure");
        }
        return resultSet;
    }

    /**
     * Delegates entirely, so CSV export gets the same validation, paging, count caching and size
     * limit.
     */
    public tcResultSet getCSVReportData(ReportInput reportInput)
        throws tcAPIException
    {
        return getPagedReportData(reportInput);
    }

    /**
     * Always selects rep_key and rep_rowver, then adds the column that getColumnName returns for
     * each requested name, skipping the two names that map to those columns; criteria are passed
     * to setQuery with the flag true. Columns must be non-null.
     */
    public tcResultSet findReportsFiltered(Map criteria, String columns[])
        throws tcAPIException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReportOperationsBean/findReports"));
        tcResultSet resultSet = null;
        tcDataSet dataSet = new tcDataSet();
        StringBuffer query = new StringBuffer();
        query.append("select rep.rep_key, rep.rep_rowver");
        String columnName = null;
        for(int i = 0; i < columns.length; i++)
        {
            columnName = getColumnName(columns[i]);
            // With columns {"Reports.Report Key", "Reports.Row Version"} nothing is appended, so
            // the select holds just the two fixed columns.
            if(columns[i].equals("Reports.Report Key") || columns[i].equals("Reports.Row Version"))
                continue;
            query.append(", rep.");
            query.append(columnName);
        }

        query.append(" from rep rep ");
        try
        {
            // The criteria map goes to the data set together with the base query instead of being
            // added to the string here.
            dataSet.setQuery(getDataBase(), query.toString(), criteria, true);
            dataSet.executeQuery();
        }
        catch(tcDataSetException dataSetException)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "ReportOperationsBean/findReports", "Query execution was unsuccessful"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "ReportOperationsBean/findReports", dataSetException.getMessage()), dataSetException);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReportOperationsBean/findReports"));
        resultSet = new tcMetaDataSet(dataSet.getDataSetData(), getDataBase());
        return resultSet;
    }

    /**
     * Checks report parameters first, then the filter map, then the UDF map, returning false at
     * the first failure; list elements that are not ReportInputParameter are not checked. Both
     * maps must be non-null, since validateMap reads their key sets.
     */
    private boolean validateReportInput(ReportInput reportInput)
    {
        ArrayList inputParameters = reportInput.getInputParameters();
        for(int i = 0; i < inputParameters.size(); i++)
        {
            Object parameter = inputParameters.get(i);
            if((parameter instanceof ReportInputParameter) && !validateReportSPParameter((ReportInputParameter)parameter))
                return false;
        }

        HashMap filterParameters = reportInput.getFilterParameters();
        HashMap udfInputParameters = reportInput.getUdfInputParameters();
        if(!validateMap(filterParameters))
            return false;
        return validateMap(udfInputParameters);
    }

    /**
     * Scans for each of the twelve characters in the literal; "a/b" returns true, "abc" false.
     * Callers pass only values already known to be Strings, so text is never null here.
     */
    private boolean containsInvalidCharacters(String text)
    {
        char invalidChars[] = ";#/%=|+,\\\"<>".toCharArray();
        for(int i = 0; i < invalidChars.length; i++)
            if(text.indexOf(invalidChars[i]) >= 0)
                return true;

        return false;
    }

    /**
     * Only String values are checked; Dates and other types always pass.
     */
    private boolean validateReportSPParameter(ReportInputParameter parameter)
    {
        Object value = parameter.getValue();
        if(value instanceof String)
        {
            String stringValue = (String)value;
            if(containsInvalidCharacters(stringValue))
                return false;
        }
        return true;
    }

    /**
     * Only values are checked, not keys; a String value containing any rejected character makes
     * the whole map fail.
     */
    private boolean validateMap(Map map)
    {
        Map entries = map;
        for(String key : (Set<String>)entries.keySet())
        {
            Object value = entries.get(key);
            if(value instanceof String)
            {
                String stringValue = (String)value;
                if(containsInvalidCharacters(stringValue))
                    return false;
            }
        }

        return true;
    }

    /**
     * One logger shared by all instances; every error and debug message above goes through it.
     */
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");
    private static final String INVALID_CHARACTERS = ";#/%=|+,\\\"<>";

}

package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class tcDataSet extends com.selmedor.xl.dataaccess.tcDataSet implements Serializable
{

    protected tcRowUpdateList updateList = null;
    protected transient tcGenericDbFormatter dbFormatter = null;
    protected String queryString = null;
    protected String rowverName = null;
    protected String triggerFlagName = null;

    private boolean ibEncrypted;


    /**
     * Store the name of the column that contains the primary key as opposed
     * to just the implied primary key.  This data is currently required when
     * large object handling is being used with an Oracle database.
     */
    private String isPrimaryKey = null;

    /**
     * Variable to hold variable data to use as parameters for a refresh.
     * Needed in cases where we are doing a paging query that we still want
     * to refresh.
     */
    private tcDataSetData ioRefreshData;


    private static Logger logger = Logger.getLogger("Xellerate.Server");


    /**
     * Constructor for tcDataSet.
     */
    public tcDataSet()
    {
        super();
        ibEncrypted = false;
    }

    /**
     * @param pData
     */
    public tcDataSet(tcDataSetData pData)
    {
        super(pData);
        ibEncrypted = false;
    }


    /**
     * Sets the query being used to restrict the set of data being used.
     * Also stores the dataProvider to use when establishing a connection
     * for later updates to the database.
     *
     * @param dataProvider the connection that the data is being pulled from
     * @param pstrQuery    the query used to restrict the data
     */
    public void setQuery(tcDataProvider dataProvider, String pstrQuery)
    {
        super.setQuery(dataProvider, pstrQuery);
    }



    /**
     * Sets the query being used to restrict the set of data being used.
     * Also stores the dataProvider to use when establishing a connection
     * for later updates to the database.
     *
     * @param dataProvider the connection that the data is being pulled from
     * @param pstrQuery    the query used to restrict the data
     * @param stuff        used to reuse stuff already defined in the dataSet
     */
    public void setQuery(tcDataProvider dataProvider, String pstrQuery, tcDataSet stuff)
            throws tcDataSetException
    {
        if (stuff != null && stuff.isOpen())
        {
            // An open data set passes its current row data along as the parameter data for the new
            // query.
            setQuery(dataProvider, pstrQuery, stuff.getRowData());
        }
        else
        {
            // A closed or null data set means the query is set with no parameter data.
            setQuery(dataProvider, pstrQuery);

        }
    }

    /**
     * @param dataProvider
     * @param pstrQuery
     * @param restrictionList
     * @param doLookupCols
     */
    public void setQuery(tcDataProvider dataProvider, String pstrQuery,
            Map restrictionList, boolean doLookupCols)
            throws tcDataSetException
    {
        tcDataSet dataSet = new tcDataSet();
        tcDataSet restrHelp = new tcDataSet();

        String str = "";
        tcQueryParser qp = new tcQueryParser(pstrQuery);

        StringBuffer newQuery = new StringBuffer("select " + qp.getSelectPortion() + " from " +
                qp.getFromPortion());


        // Check if there are set restrictions
        if (qp.getWherePortion().trim().equals(""))
        {
            // The condition 1=2 makes the probe query return no rows while still describing every
            // selected column. This lets the restriction values be checked against the real column
            // types and precisions without reading any data.
            newQuery.append(" where 1=2");
        }
        else
        {
            // Any existing where clause is kept and combined with 1=2 using "and", so the probe
            // still selects the same columns.
            newQuery.append(" where " + qp.getWherePortion() + " and 1=2");
        }


        // Check if there are set group bys
        if (!qp.getGroupByPortion().trim().equals(""))
        {
            newQuery.append(" group by " + qp.getGroupByPortion());
        }


        // Check if there are set order bys
        if (!qp.getOrderByPortion().trim().equals(""))
        {
            // Group by is appended before order by, as SQL requires.
            newQuery.append(" order by " + qp.getOrderByPortion());
        }

        // The probe data set is only a holder for the restriction values. Its row data becomes the
        // parameter data for the real query at the end of this method.
        dataSet.setQuery(dataProvider, newQuery.toString());
        dataSet.executeQuery();

        // Used to restrict to columns in query only
        if (doLookupCols)
        {
            if (!restrictionList.isEmpty())
            {
                StringBuffer restrictions = new StringBuffer();

                for (Iterator keyIter = restrictionList.keySet().iterator();
                     keyIter.hasNext();)
                {
                    if (restrictions.length() != 0)
                    {
                        restrictions.append(", ");
                    }

                    str = keyIter.next().toString();
                    // Keys are placed in a quoted in-list with embedded apostrophes doubled. For
                    // example, O'Brien becomes 'O''Brien'.
                    restrictions.append("'" + str.replace("'", "''") + "'");
                }

                String lkuQuery = null;
                restrHelp = new tcDataSet();

                lkuQuery =
                        "select lku_field, lku_type_string_key from lku where lku_type='f' "
                                + "and lku_type_string_key in (" + restrictions + ")";

                // Look for the cache name
                String cacheName = null;
                try
                {
                    // The provider URL is part of the cache key so two databases never share a
                    // translation table. If the URL cannot be read, the key falls back to the
                    // query text alone.
                    cacheName =
                            "tcDataSet:setQuery|" + dataProvider.getURL() + "|" + lkuQuery;
                }
                catch (Exception e)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/setQuery",
                                                           e.getMessage()), e);
                    cacheName = "tcDataSet:setQuery|" + lkuQuery;
                }

                // The cached table maps each lookup key to its real column name. Keys with no
                // lookup row are absent and are used as column names unchanged.
                Hashtable translations = (Hashtable) CacheUtil.getCachedObject(cacheName, "ColumnMap");

                // If we did not find the translations in the cache, then proceed
                // with the look up all over again
                if (translations == null)
                {
                    translations = new Hashtable();
                    restrHelp.setQuery(dataProvider, lkuQuery);
                    restrHelp.executeQuery();

                    for (int i = 0; i < restrHelp.getRowCount(); i++)
                    {
                        restrHelp.goToRow(i);
                        translations.put(restrHelp.getString("lku_type_string_key"),
                                restrHelp.getString("lku_field"));
                    }

                    // Only the keys found in the lookup table are cached. A later call with the
                    // same set of keys reuses this table without querying the lookup table.
                    CacheUtil.putObjectIntoCache(cacheName, translations, "ColumnMap");
                }

                for (Iterator keyIter = restrictionList.keySet().iterator();
                     keyIter.hasNext();)
                {
                    String key = keyIter.next().toString();
                    String columnName = key;

                    // The lookup translation is only applied when the key has an entry. Otherwise
                    // the key must already be a column name of the query.
                    if (translations.containsKey(key))
                    {
                        columnName = (String) translations.get(key);
                    }

                    // Every restriction must name a column the query selects. A single unknown key
                    // aborts the whole call, and no query is set.
                    if (dataSet.hasColumn(columnName) == false)
                    {
                        throw new tcDataSetException(
                                "The specified column is not defined in the specified query");
                    }

                    boolean restrictByRow = false;

                    try
                    {
                        // The property is read again for each key. Any failure leaves row
                        // restriction off.
                        restrictByRow = Boolean.valueOf(tcServerProperties.getValue(
                                "XL.UseRowRestriction", "false")).booleanValue();
                    }
                    catch (Exception e)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/setQuery",
                                                               e.getMessage()), e);
                    }

                    // With row restriction on, an empty or null value for any key sets the probe
                    // query itself, which contains 1=2. The data set therefore returns no rows,
                    // and the remaining keys are not processed.
                    if (restrictByRow &&
                            (restrictionList.get(key) == null ||
                                    restrictionList.get(key).toString().length() == 0)
                            )
                    {
                        setQuery(dataProvider, newQuery.toString());

                        return;
                    }
                    else
                    {
                        // A false result means a string or binary value is longer than the column
                        // precision. The value has still been stored by setDisplayTextModified.
                        if (dataSet.setDisplayTextModified(columnName,
                                restrictionList.get(key).toString()) == false)
                        {
                            if (restrictByRow)
                            {
                                // An over-long value is only fatal when row restriction is on. In
                                // that case the query becomes the no-row probe query.
                                setQuery(dataProvider, newQuery.toString());

                                return;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Just set all restrictions to the dataset
            for (Iterator keyIter = restrictionList.keySet().iterator();
                 keyIter.hasNext();)
            {
                // Without lookup translation, the map keys are used directly as column names of
                // the probe data set.
                str = keyIter.next().toString();

                dataSet.setDisplayTextModified(str, restrictionList.get(str).toString());
            }
        }

        // The caller's query is used unchanged. The restriction values travel as refresh data and
        // are bound when the query is executed or refreshed.
        setQuery(dataProvider, pstrQuery, dataSet.getRowData());
    }


    /**
     * @param dataProvider
     * @param pstrQuery
     * @param restrictionList
     */
    public void setQuery(tcDataProvider dataProvider, String pstrQuery,
            Map restrictionList)
            throws tcDataSetException
    {
        // The two-argument form translates keys through the lookup table by default.
        setQuery(dataProvider, pstrQuery, restrictionList, true);
    }

    /**
     * Sets the query being used to restrict the set of data being used,
     * together with the parameter data used when the query is refreshed.
     *
     * @param dataProvider the connection that the data is being pulled from
     * @param pstrQuery    the query used to restrict the data
     * @param dataStuff    the parameter data to use for refreshes
     */
    protected void setQuery(tcDataProvider dataProvider, String pstrQuery,
            tcDataSetData dataStuff)
    {
        setQuery(dataProvider, pstrQuery);
        // This is set after the base setQuery so the parameter data survives it. A non-null value
        // routes executeQuery, refresh and paging through readData.
        ioRefreshData = dataStuff;
    }

    /**
     * Sets the name of the column that stores the rowver
     *
     * @param outString the string to use as the name of the column that stores
     *                  the rowversion
     */
    public void setRowverName(String outString)
    {
        // The name is stored uppercased, and ignoreColumn compares case-insensitively against it.
        rowverName = outString.toUpperCase();
    }

    /**
     * Retrieves the string that represents the name of the column that stores
     * the rowversion column
     *
     * @return the name of the rowversion column
     */
    public String getRowverName()
    {
        return rowverName;
    }


    /**
     * Sets a string that represents the column that contains the
     * trigger's flag that should be set on the commit of a description
     *
     * @param pstrTriggerFlagName column that has the trigger's flag
     */
    public void setTriggerFlagName(String pstrTriggerFlagName)
    {
        this.triggerFlagName = pstrTriggerFlagName;
    }


    /**
     * Retrieves the string that represents the column that contains the
     * trigger's flag
     *
     * @return the name of the trigger's flag column
     */
    public String getTriggerFlagName()
    {
        return triggerFlagName;
    }

    /**
     * Looks up the column name for the given key, first in the lookup
     * definitions and then in the user defined columns.
     *
     * @param dataProvider Description of the Parameter
     * @param key_query    Description of the Parameter
     * @return The columnName value
     * @exception tcDataSetException Description of the Exception
     */
    public String getColumnName(tcDataProvider dataProvider, String key_query)
            throws tcDataSetException
    {
        // If we find a columnMapping, then return it.  Otherwise, look up
        // the sdc's to see if the column is a valid UDF.
        String lkuFieldCheck = "select lku_field from lku where lower(lku_type_string_key)='"
                + key_query.toLowerCase().replace("'", "''") + "'";

        tcDataSet lkuSet = CacheUtil.getSetCachedQuery(getDataBase(), lkuFieldCheck,
                lkuFieldCheck, "ColumnMap");

        if (lkuSet.getRowCount() > 0)
        {
            // The cached lookup result wins over any column definition of the same name.
            return lkuSet.getString("lku_field");
        }
        else
        {
            String sdcFieldCheck = "select sdc_name from sdc where lower(sdc_name)='"
                    + key_query.toLowerCase().replace("'", "''") + "'";
            tcDataSet sdcSet = new tcDataSet();

            sdcSet.setQuery(dataProvider, sdcFieldCheck);
            sdcSet.executeQuery();

            // If no lookup row matches, the name is looked up among the column definitions, also
            // case-insensitively.
            return sdcSet.getString("sdc_name");
        }
    }


    /**
     * Turns the columns that take part of this data set into the appropriate
     * sql needed for an insert (i.e. "lastname, firstname, suffix")
     *
     * @return the containing string
     */
    public String getColumnNames() throws tcDataSetException
    {
        return getColumnNames(getDbFormatter());
    }


    /**
     * @param dataProvider
     * @param table
     * @return
     */
    public String getColumnNames(tcDataProvider dataProvider, String table)
            throws tcDataSetException
    {
        // Check the cache object, then query dataProvider
        tcDataSet udfs = null;
        String udfQuery = null;
        StringBuffer buf = null;
        String cacheName = null;

        // This matches every column definition whose name starts with the table name followed by
        // "_UDF".
        udfQuery =
                "select sdc_name from sdc" + " where UPPER(sdc_name) like '"
                        + table.toUpperCase().replace("'", "''") + "_UDF%'";

        buf = new StringBuffer();

        // Look for the cache name
        try
        {
            // The provider URL in the key keeps results from different databases apart.
            cacheName = "tcDataSet:getColumnNames|" + dataProvider.getURL() + "|" +
                    udfQuery;

            String returnString =
                    (String) CacheUtil.getCachedObject(cacheName, "UserDefinedColumns");

            if (returnString != null)
            {
                // A cache hit returns the stored string without querying.
                return new String(returnString);
            }
        }
        catch (tcDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getColumnNames",
                                                   e.getMessage()), e);
            //If there are any exceptions, just go get the result
            //and pull it right from the database.  It's less efficient,
            //but we're a whole lot safer.
            cacheName = udfQuery;
        }
        catch (tcClientDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getColumnNames",
                                                   e.getMessage()), e);
            cacheName = udfQuery;
        }

        udfs = new tcDataSet();
        udfs.setQuery(dataProvider, udfQuery);
        udfs.executeQuery();

        for (int i = 0; i < udfs.getRowCount(); i++)
        {
            udfs.goToRow(i);
            // Each entry carries its own leading comma and table qualifier so the result can be
            // appended straight after an existing select list. For example, two rows give
            // ",usr.usr_udf_a,usr.usr_udf_b", and no rows give "".
            buf.append("," + table + "." + udfs.getString("sdc_name").toLowerCase());
        }

        // The empty result is cached as well, so a table without such columns is not queried again
        // while the entry lasts.
        CacheUtil.putObjectIntoCache(cacheName, new String(buf.toString()),
                "UserDefinedColumns");

        return buf.toString();
    }

    /**
     * @param dataProvider
     * @param set_key
     * @return
     */
    public String getColumnDataType(tcDataProvider dataProvider, String set_key)
            throws tcDataSetException
    {
        // Check the cache object, then query dataProvider

        String returnString = null;
        tcDataSet dataType = null;
        String udfQuery = null;
        StringBuffer buf = null;
        String cacheName = null;

        // The match is case-insensitive on both sides, and apostrophes are doubled.
        udfQuery = "select sdc_variant_type from sdc where UPPER(sdc_name) = UPPER('" +
                set_key.replace("'", "''") + "')";

        buf = new StringBuffer();

        // Look for the cache name
        try
        {
            cacheName = "tcDataSet:getColumnDataType|" + dataProvider.getURL() + "|" +
                    udfQuery;

            returnString = (String) CacheUtil.getCachedObject(cacheName, "UserDefinedColumns");

            if (returnString != null)
            {
                return new String(returnString);
            }
        }
        catch (tcDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getColumnNames",
                                                   e.getMessage()), e);
            //If there are any exceptions, just go get the result
            //and pull it right from the database.  It's less efficient,
            //but we're a whole lot safer.
            cacheName = udfQuery;
        }
        catch (tcClientDataAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getColumnNames",
                                                   e.getMessage()), e);
            cacheName = udfQuery;
        }

        dataType = new tcDataSet();
        dataType.setQuery(dataProvider, udfQuery);
        dataType.executeQuery();

        // The type is returned and cached in lower case.
        buf.append(dataType.getString("sdc_variant_type").toLowerCase());

        CacheUtil.putObjectIntoCache(cacheName, new String(buf.toString()),
                "UserDefinedColumns");

        return buf.toString();
    }

    /**
     * Turns the columns that take part of this data set into the appropriate
     * sql needed for an insert (i.e. "lastname, firstname, suffix")
     * according to the type of database
     *
     * @param dbFormatter the formatter for the database we should
     *                    format for.
     * @return the containing string
     */
    public String getColumnNames(tcGenericDbFormatter dbFormatter)
            throws tcDataSetException
    {
        StringBuffer retVal;

        // When the formatter generates the key itself, column 0 is left out. The loop below then
        // starts every entry with ", ", which is removed at the end. Column 0 is treated as the
        // primary key position.
        if (dbFormatter.ignorePrimaryKey() && getPrimaryKey() != null)
        {
            retVal = new StringBuffer();
        }
        else
        {
            retVal = new StringBuffer(getColumnName(0));
        }

        int numColumns = getColumnCount();

        // This starts at 1 because column 0 was handled above, and column 0 is included even when
        // it is null.
        for (int i = 1; i < numColumns; i++)
        {
            /* If the column has data and it isn't a column we should be ignoring
             * then add it and the appropriate delimiter
             */
            if (ignoreColumn(i) || isNull(i))
            {
                continue;
            }

            retVal.append(", " + getColumnName(i));
        }

        // Add on the rowver if needed
        retVal.append(checkRowverName(dbFormatter));
        // Add the trigger flag which is used for determining if
        // a trigger was executed
        retVal.append(checkTriggerFlagName());

        if (dbFormatter.ignorePrimaryKey() && getPrimaryKey() != null)
        {
            //Get rid of extra ", "
            retVal.delete(0, 2);
        }

        return retVal.toString();
    }



    /**
     * Turns the columns that take part of this data set into the appropriate
     * sql needed for an insert (i.e. "value1, value2, value3")
     *
     * @return the containing string
     */
    public synchronized String getColumnValues()
            throws tcDataSetException
    {
        return getColumnValues(getDbFormatter());
    }



    /**
     * Turns the values that lie within this data set into the appropriate
     * sql needed for an insert (i.e. "'this is a string', 1, null")
     * according to the type of database.
     *
     * @return the containing string
     * @param dbFormatter the formatter for the database we should
     *                    format for.
     */
    public synchronized String getColumnValues(tcGenericDbFormatter dbFormatter)
            throws tcDataSetException
    {
        StringBuffer retVal;

        if (dbFormatter.ignorePrimaryKey() && getPrimaryKey() != null)
        {
            retVal = new StringBuffer();
        }
        else
        {
            retVal = new StringBuffer(getSqlText(0));
        }

        int numColumns = this.getColumnCount();

        for (int i = 1; i < numColumns; i++)
        {
            //If the column has data and it isn't a column we should be ignoring
            //add it and the appropriate delimiter

            if (ignoreColumn(i) || isNull(i))
            {
                continue;
            }

            retVal.append(", " + getSqlText(i));
        }

        //Add on the rowver if needed
        retVal.append(checkRowverValue(dbFormatter));
        // Add the trigger flag which will automatically be set
        retVal.append(checkTriggerFlagValue());

        if (dbFormatter.ignorePrimaryKey() && getPrimaryKey() != null)
        {
            // This removes the leading ", " left because column 0 was skipped.
            retVal.delete(0, 2);
        }

        return retVal.toString();
    }



    /**
     * Turns the modified values of the current row into the appropriate
     * sql set clause needed for an update (i.e. "col1='value', col2=1").
     *
     * @return the containing string
     */
    public synchronized String getSetClause()
            throws tcDataSetException
    {
        String retVal = "";
        int numColumns = getUpdateCount();
        String holder = null;

        int i = 0;

        // A count of -1 means the current row has no update list at all, and 0 means an empty
        // list. Both are rejected.
        if (numColumns < 1)
        {
            throw (new tcDataSetException("No columns have been modified"));
        }

        /*we need to make sure we add the first column, but we may not have
         *to - find the first column that would not have something added on
         *to it like the rowver column
         */
        while (holder == null && i < numColumns)
        {
            holder = getUpdateClause(i);

            if (holder != null)
            {
                retVal = holder;
            }

            i++;
        }

        while (i < numColumns)
        {
            holder = getUpdateClause(i);

            if (holder != null)
            {
                retVal = retVal + ", " + holder;
            }

            i++;
        }

        // If every updated column was ignored, there is nothing to set. This is rejected before
        // the rowver and trigger flag are added, so they are never the only assignments.
        if (retVal.trim().equals(""))
        {
            throw (new tcDataSetException("No columns have been modified"));
        }

        // The rowver is incremented and the trigger flag is set as part of building the clause.
        // Calling this twice increments the rowver twice.
        retVal += checkRowverClause();
        retVal += checkTriggerFlagClause();

        return retVal;
    }



    /**
     * Turns the modified values of the current row into the appropriate
     * sql set clause needed for an update (i.e. "col1='value', col2=1")
     * according to the type of database.
     *
     * @param formatter the formatter for the database we should
     *                  format for.
     * @return the containing string
     */
    public synchronized String getSetClause(tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        String retVal = "";
        int numColumns = getUpdateCount();
        String holder = null;

        int i = 0;

        if (numColumns < 1)
        {
            throw (new tcDataSetException("No columns have been modified"));
        }

        /*we need to make sure we add the first column, but we may not have
         *to - find the first column that would not have something added on
         *to it like the rowver column
         */
        while (holder == null && i < numColumns)
        {
            holder = getUpdateClause(i, formatter);

            if (holder != null)
            {
                retVal = holder;
            }

            i++;
        }

        while (i < numColumns)
        {
            holder = getUpdateClause(i, formatter);

            if (holder != null)
            {
                retVal = retVal + ", " + holder;
            }

            i++;
        }

        if (retVal.trim().equals(""))
        {
            throw (new tcDataSetException("No columns have been modified"));
        }

        // Same rules as getSetClause(), with every value rendered through the given formatter.
        retVal += checkRowverClause(formatter);
        retVal += checkTriggerFlagClause();

        return retVal;
    }


    /**
     * Returns a boolean indicating whether or not we have a rowversion column
     * and whether that rowversion column needs to be updated.
     *
     * @return true if and only if the data object contains a rowversion column
     */
    public boolean needsRowVersionSet() throws tcDataSetException
    {
        // This throws if no query or connection has been set, because a formatter is needed to
        // answer.
        return (getDbFormatter().needsRowVersionSet());
    }

    /**
     * Used to get the sql representation of a particular column value
     *
     * @param columnIndex the column that we are getting the data from
     * @return the containing string
     */
    public String getSqlText(int columnIndex) throws tcDataSetException
    {
        String columnName = getColumnName(columnIndex);

        return getSqlText(columnName);
    }

    /**
     * Used to get the string representation of a particular column value
     * in a form acceptable to a sql query.  Meaning, any quotes or apostrophies
     * that are values within the column return value must be escaped for the
     * sql query to work properly.
     *
     * @param columnName the column that we are getting the data from
     * @return the containing string
     */
    public String getSqlText(String columnName) throws tcDataSetException
    {
        return getDbFormatter().format(this, columnName);
    }

    protected String getSqlText(int columnIndex, tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        String columnName = getColumnName(columnIndex);

        return getSqlText(columnName, formatter);
    }

    protected String getSqlText(String columnName, tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        return formatter.format(this, columnName);
    }



    /**
     * Returns a string that represents the column value in a form that
     * can be used in a text field of a form or similar situation.
     * The value returned will be basically the same format the value
     * was retrieved from the database in.
     *
     * @param columnName the column that we are getting the data from
     * @return the containing string
     */
    public String getDisplayText(String columnName)
    {
        String displayText = "";

        try
        {
            //If the value is null, return an empty string
            if (isNull(columnName))
            {
                return displayText;
            }


            displayText = getString(columnName);
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getDisplayText",
                                                   e.getMessage()), e);
        }

        return displayText;
    }



    /**
     * Returns a string that represents the column value in a form that
     * can be used in a text field of a form or similar situation.
     * The value returned will be basically the same format the value
     * was retrieved from the database in.
     *
     * @param columnIndex the column that we are getting the data from
     * @return the containing string
     */
    public String getDisplayText(int columnIndex)
    {
        String displayText = "";

        try
        {
            //If the value is null, return an empty string
            if (isNull(columnIndex))
            {
                return displayText;
            }


            displayText = getString(columnIndex);
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getDisplayText",
                                                   e.getMessage()), e);
        }

        return displayText;
    }


    /**
     * Allows the client to define a string representing the value of the
     * given column.  The value should be in a form that can be converted
     * into the original data type ready to be used in the replace or
     * update data methods with no further conversion.
     * Implicitly the value of the column has been <i>modified</i>
     *
     * @param columnName the column that we are setting the data on
     * @param strData    the wanted display text
     * @return true if and only if the data was not over the precision amount
     */
    public boolean setDisplayTextModified(String columnName, String strData)
            throws tcDataSetException
    {
        // Null and whitespace-only text both turn the column into SQL NULL. The column is only
        // touched when it is not already null, so an unchanged null column is not marked updated.
        if (strData == null)
        {
            if (isNull(columnName) == false)
            {
                setString(columnName, "");
                setNull(columnName, true);
            }

            return true;
        }

        if (strData.trim().equals(""))
        {
            if (isNull(columnName) == false)
            {
                setString(columnName, "");
                setNull(columnName, true);
            }

            return true;
        }

        // The value is stored before the precision check. An over-long string or binary value
        // therefore stays in the column, and the false return only reports it.
        setString(columnName, strData);

        // 10 and 3 are the string and binary variant types
        if (((getDataType(columnName) == 10) ||
                (getDataType(columnName) == 3)) &&
                (strData.length() > getPrecision(columnName)) &&
                (getPrecision(columnName) > 0))
        {
            return false;
        }

        return true;
    }



    /**
     * Allows the client to define a string representing the value of the
     * given column.  The value should be in a form that can be converted
     * into the original data type ready to be used in the replace or
     * update data methods with no further conversion.
     *
     * @param columnName that stores the column name
     * @param strData    the wanted display text
     * @return true if and if only the data was successfully set
     */
    public boolean setDisplayText(String columnName, String strData)
    {
        try
        {
            if (strData == null)
            {

                if (isNull(columnName) == false)
                {
                    setString(columnName, "");
                    setNull(columnName, true);
                }

                return true;
            }

            if (strData.trim().equals(""))
            {

                if (isNull(columnName) == false)
                {
                    setString(columnName, "");
                    setNull(columnName, true);
                }

                return true;
            }

            // 10 and 3 are the string and binary variant types
            if (((getDataType(columnName) == 10) ||
                    (getDataType(columnName) == 3)) &&
                    (strData.length() > getPrecision(columnName)) &&
                    (getPrecision(columnName) > 0))
            {
                return false;
            }

            setString(columnName, strData);

            return true;
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/setDisplayText",
                                                   e.getMessage()), e);
            // A data set error is reported as false, the same as a precision failure.
            return false;
        }
    }


    /**
     * Allows the client to define a string representing the value of the
     * given column.  The value should be in a form that can be converted
     * into the original data type ready to be used in the replace or
     * update data methods with no further conversion.
     *
     * @param columnIndex the column that we will access
     * @param strData     the wanted display text
     * @return true if and if only the data was successfully set
     */
    public boolean setDisplayText(int columnIndex, String strData)
    {
        try
        {
            if (strData == null)
            {
                if (isNull(columnIndex) == false)
                {
                    setString(columnIndex, "");
                    setNull(columnIndex, true);
                }

                return true;
            }

            if (strData.trim().equals(""))
            {
                if (isNull(columnIndex) == false)
                {
                    setString(columnIndex, "");
                    setNull(columnIndex, true);
                }

                return true;
            }

            /* Not fully validating the data yet */
            if (((getDataType(columnIndex) == 10) ||
                    (getDataType(columnIndex) == 3)) &&
                    (strData.length() > getPrecision(columnIndex)) &&
                    (getPrecision(columnIndex) > 0))
            {
                return false;
            }

            setString(columnIndex, strData);
            return true;
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/setDisplayText",
                                                   e.getMessage()), e);
            return false;
        }
    }


    /**
     * @param newFlag
     */
    public void setBoolean(int columnIndex, boolean newFlag)
            throws tcDataSetException
    {
        // Each typed setter writes and marks the column updated only when the value differs or the
        // column was null. Setting an unchanged value therefore adds nothing to the update set
        // clause.
        if (newFlag != getBoolean(columnIndex) || isNull(columnIndex))
        {
            super.setBoolean(columnIndex, newFlag);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newByte
     */
    public void setByte(int columnIndex, byte newByte)
            throws tcDataSetException
    {
        if (newByte != getByte(columnIndex) || isNull(columnIndex))
        {
            super.setByte(columnIndex, newByte);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newArray
     */
    public void setByteArray(int columnIndex, byte[] newArray)
            throws tcDataSetException
    {
        // byteArrayEquals compares contents, so a new array with the same bytes counts as
        // unchanged.
        if (!byteArrayEquals(newArray, getByteArray(columnIndex)) || isNull(columnIndex))
        {
            super.setByteArray(columnIndex, newArray);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newDate
     */
    public void setDate(int columnIndex, Date newDate)
            throws tcDataSetException
    {
        if (!newDate.equals(getDate(columnIndex)) || isNull(columnIndex))
        {
            super.setDate(columnIndex, newDate);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newDouble
     */
    public void setDouble(int columnIndex, double newDouble)
            throws tcDataSetException
    {
        if (newDouble != getDouble(columnIndex) || isNull(columnIndex))
        {
            super.setDouble(columnIndex, newDouble);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newFloat
     */
    public void setFloat(int columnIndex, float newFloat)
            throws tcDataSetException
    {
        if (newFloat != getFloat(columnIndex) || isNull(columnIndex))
        {
            super.setFloat(columnIndex, newFloat);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newInt
     */
    public void setInt(int columnIndex, int newInt)
            throws tcDataSetException
    {
        if (newInt != getInt(columnIndex) || isNull(columnIndex))
        {
            super.setInt(columnIndex, newInt);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newLong
     */
    public void setLong(int columnIndex, long newLong)
            throws tcDataSetException
    {
        if (newLong != getLong(columnIndex) || isNull(columnIndex))
        {
            super.setLong(columnIndex, newLong);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newShort
     */
    public void setShort(int columnIndex, short newShort)
            throws tcDataSetException
    {
        if (newShort != getShort(columnIndex) || isNull(columnIndex))
        {
            super.setShort(columnIndex, newShort);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newString
     */
    public void setString(int columnIndex, String newString)
            throws tcDataSetException
    {
        // A null column still returns a string from getString here, and the isNull test forces the
        // write so the null flag is cleared.
        if (!getString(columnIndex).equals(newString) || isNull(columnIndex))
        {

            super.setString(columnIndex, newString);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newTime
     */
    public void setTime(int columnIndex, Time newTime)
            throws tcDataSetException
    {
        if (!newTime.equals(getTime(columnIndex)) || isNull(columnIndex))
        {
            super.setTime(columnIndex, newTime);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newStamp
     */
    public void setTimestamp(int columnIndex, Timestamp newStamp)
            throws tcDataSetException
    {
        if (!newStamp.equals(getTimestamp(columnIndex)) || isNull(columnIndex))
        {
            super.setTimestamp(columnIndex, newStamp);
            markUpdated(columnIndex);
        }
    }

    /**
     * @param newFlag
     */
    public void setNull(int columnIndex, boolean newFlag)
            throws tcDataSetException
    {
        // Only a real change of the null flag is recorded as an update.
        if (isNull(columnIndex) != newFlag)
        {
            super.setNull(columnIndex, newFlag);
            markUpdated(columnIndex);
        }
    }



    public tcGenericDbFormatter getDbFormatter() throws tcDataSetException
    {
        // The formatter is created on first use from the connection's product name and version.
        // The field is transient, so it is rebuilt after deserialization.
        if (dbFormatter == null)
        {
            /* In case the query was never even set and the correct connection can't
             * be found, let them know they fubared
             */
            if (ioDataBase == null)
            {
                // Without a connection, there is no way to choose a formatter.
                throw new tcDataSetException("Must specify a query prior to using formatter");
            }

            try
            {
                dbFormatter = tcGenericDbFormatter.getFormatter(ioDataBase.getDatabaseProductName(),
                        ioDataBase.getDatabaseProductVersion());
            }
            catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getDbFormatter",
                                                       e.getMessage()), e);

                //There isn't a specific formatter for the database connection, so
                //let them know that something bad happened
                throw new tcDataSetException("Could not retrieve formatter", e);
            }
            catch (tcClientDataAccessException e)
            {
                // A client-side access error leaves the formatter null and returns null to the
                // caller, who must then cope with the missing formatter.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getDbFormatter",
                                                       e.getMessage()), e);
                //Just return what we've got (which is null)
            }
        }

        return dbFormatter;
    }



    /**
     * Method getQueryClause
     *
     * @param query
     * @param set_key
     * @param set_string
     * @return String
     */
    public String getQueryClause(String query, String set_key,
            String set_string)
    {
        //if no set_key returns empty string
        String retVal = "";
        String relation = null;
        String setColumnName = null;

        tcQueryParser qp = new tcQueryParser(query);
        setColumnName = qp.getQualifiedName(set_key);

        //here we have to see is there any kind of relation operand is here
        if (containsWildCard(set_string))
        {
            relation = " like ";
        }
        else if (containsEqualityOp(set_string))
        {
            relation = getEqualityOp(set_string);
            set_string = stripEqualityOp(set_string);
        }
        else
        {
            relation = "=";
        }

        try
        {
            // Blank input nulls the column first. The setString below still stores the blank text
            // on the same column.
            if (set_string.trim().equals(""))
            {
                if (isNull(set_key) == false)
                {
                    setString(set_key, "");
                    setNull(set_key, true);
                }
            }

            setString(set_key, set_string);
            // The formatter renders the whole predicate from the column value just stored, for
            // example "U.USR_KEY=10".
            retVal = retVal + getDbFormatter().formatClause(this, set_key,
                    setColumnName, relation);
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/getQueryClause",
                                                   e.getMessage()), e);
            //it doesnt matter what went wrong return empty string
        }

        return retVal;
    }



    /**
     * Method formatDisplayText
     *
     * @param columnName
     * @param strData
     * @return String
     */
    public String formatDisplayText(String columnName, String strData)
    {
        return "";
    }



    public void encryptDataSet(boolean colFlag)
            throws
            tcDataSetException,
            tcCryptoException
    {
        boolean lbOldListener = getListenersEnabled();
        int lnOldRow = getRow();

        // Listeners are off while every cell is rewritten, so no per-cell events fire. The
        // previous setting is restored at the end.
        setListenersEnabled(false);

        for (int j = 0; j < ioDataSetData.ioMetaData.length; j++)
        {
            if (ioDataSetData.ioMetaData[j].ibEncrypted)
            {
                // With colFlag true, only the current row is encrypted. Otherwise every row is
                // visited and the cursor is put back afterwards.
                if (colFlag)// if true then get the only current row
                {
                    setString(j, tcCryptoUtil.encrypt(getString(j),
                            "DBSecretKey", "UTF-8"));
                }

                else //get the entire dataset values
                {
                    for (int i = 0; i < ioDataSetData.ioData.length; i++)
                    {
                        goToRow(i);
                        // Only columns whose metadata marks them encrypted are changed. Each
                        // rewrite goes through setString, so it is marked updated when the
                        // encrypted text differs.
                        setString(j, tcCryptoUtil.encrypt(getString(j),
                                "DBSecretKey", "UTF-8"));
                    }
                }
            }
        }

        goToRow(lnOldRow);

        // The flag is data-set wide even when only the current row was encrypted.
        ibEncrypted = true;
        setListenersEnabled(lbOldListener);
    }

    /**
     * Method decryptDataSet
     *
     * @param colFlag
     * @throws tcDataSetException
     * @throws tcCryptoException
     */
    public void decryptDataSet(boolean colFlag)
            throws
            tcDataSetException,
            tcCryptoException
    {
        String lsVal;
        boolean lbOldListener = getListenersEnabled();
        int lnOldRow = getRow();

        setListenersEnabled(false);

        for (int j = 0; j < ioDataSetData.ioMetaData.length; j++)
        {
            if (ioDataSetData.ioMetaData[j].ibEncrypted == true)
            {
                if (colFlag)// if true then get the only current row
                {
                    // In single-row mode, a decryption failure propagates to the caller instead of
                    // being logged.
                    setString(j, tcCryptoUtil.decrypt(getString(j),
                            "DBSecretKey", "UTF-8"));
                }

                else //get the entire dataset values
                {
                    for (int i = 0; i < ioDataSetData.ioData.length; i++)
                    {
                        goToRow(i);
                        lsVal = getString(j);

                        try
                        {
                            // A value that fails to decrypt is logged and kept as it was, so the
                            // rest of the rows are still processed.
                            lsVal = tcCryptoUtil.decrypt(lsVal, "DBSecretKey",
                                    "UTF-8");
                        }
                        catch (tcCryptoException e)
                        {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/decryptDataSet",
                                                                   e.getMessage()), e);
                        }

                        setString(j, lsVal);
                        // 2 is the row modified flag
                        removeRowFlag(2);
                    }
                }
            }
        }

        ibEncrypted = false;

        goToRow(lnOldRow);

        setListenersEnabled(lbOldListener);
    }

    /**
     * Method isDataSetEncrypted
     *
     * @return boolean
     */
    public boolean isDataSetEncrypted()
    {
        return ibEncrypted;
    }

    /**
     * Method isEncrypted
     *
     * @param ColumnName
     * @return boolean
     * @throws tcDataSetException
     */
    public boolean isEncrypted(String ColumnName)
            throws tcDataSetException
    {
        int liCell = this.getColumnIndex(ColumnName);

        // This throws from getColumnIndex when the name is unknown.
        return ioDataSetData.ioMetaData[liCell].ibEncrypted;
    }

    /*********** Methods for VO dataset paging integration **** */

    /**
     * Executes the query on the data server that was previously specified.
     * Will start at row 0 and finish at inEndRow.  After the data
     * has been retrieved from the data server, a data set event will be
     * generated and processed by any listeners.
     *
     * @throws tcDataSetException indicates that there is an error in the query
     */
    public void executeQuery()
            throws tcDataSetException
    {
        // Without parameter data, the base execution is used. With it, the whole result is read in
        // one range from 0 to Integer.MAX_VALUE.
        if (ioRefreshData == null)
        {
            super.executeQuery();
        }
        else
        {
            try
            {
                this.readData(this.getQuery(), ioRefreshData, 0, Integer.MAX_VALUE);
            }
            catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/executeQuery",
                                                       e.getMessage()), e);
                // The data is dropped on failure so the data set does not keep rows from an
                // earlier run.
                ioDataSetData = null;

                throw (new tcDataSetException(e));
            }
        }
    }



    /**
     * Executes the query on the data server that was previously specified.
     * Will start at inStartRow and finish at inEndRow.  After the data
     * has been retrieved from the data server, a data set event will be
     * generated and processed by any listeners.
     * <p>The pInStartRow and pInEndRow will be used by the
     * data object's implementation of readData to make any paging
     * calls to the data server
     *
     * @param pInStartRow the starting row for this execution
     * @param pInEndRow   the end row for this execution
     * @throws tcDataSetException  indicates that there is an error in the query
     * @throws tcDataAccessException Data access error
     */
    public void executeQuery(int pInStartRow, int pInEndRow)
            throws tcDataSetException, tcDataAccessException
    {
        if (ioRefreshData == null)
        {
            super.executeQuery(pInStartRow, pInEndRow);
        }
        else
        {
            this.readData(this.getQuery(), ioRefreshData, pInStartRow, pInEndRow);
        }
    }

    /**
     * Executes the query on the data server that was previously specified.
     * Will start at inStartRow and finish at inEndRow.  After the data
     * has been retrieved from the data server, a data set event will be
     * generated and processed by any listeners.
     * <p>The pInStartRow and pInEndRow will be used by the
     * data object's implementation of readData to make any paging
     * calls to the data server
     *
     * @param pInStartRow the starting row for this execution
     * @param pInEndRow   the end row for this execution
     * @param option      option to read data from remote database
     * @throws tcDataSetException  indicates that there is an error in the query
     * @throws tcDataAccessException Data access error
     */
    public void executeQuery(int pInStartRow, int pInEndRow, int option)
            throws tcDataSetException, tcDataAccessException
    {
        if (ioRefreshData == null)
        {
            super.executeQuery(pInStartRow, pInEndRow);
        }
        else
        {
            // The option value is handed through to the provider's readData unchanged.
            this.readData(this.getQuery(), ioRefreshData, pInStartRow, pInEndRow,
                    option);
        }
    }


    /**
     * Reads a set of data range from a database and stors the read data in memory
     *
     * @param pSQL         the query which is used for retrieving data
     * @param data         the structure which holds the parameter values
     * @param pInStartRow  the starting row for this execution
     * @param pInEndRow    the end row for this execution
     * @throws tcDataAccessException Data access error
     * @throws tcDataSetException    indicates that there is an error in the query
     */
    public void readData(String pSQL, tcDataSetData data, int pInStartRow,
            int pInEndRow)
            throws tcDataSetException, tcDataAccessException
    {
        // The default option is 0.
        readData(pSQL, data, pInStartRow, pInEndRow, 0);
    }


    /**
     * Method readData
     *
     * @param pSQL
     * @param data
     * @param pInStartRow
     * @param pInEndRow
     * @param option
     * @throws tcDataSetException
     * @throws tcDataAccessException
     */
    public void readData(String pSQL, tcDataSetData data, int pInStartRow,
            int pInEndRow, int option)
            throws tcDataSetException, tcDataAccessException
    {
        //Check if connection is OK
        checkExecute(pInStartRow, pInEndRow, false);

        //Save query
        this.isQuery = pSQL;

        // The requested range is written into the caller's parameter object before it is copied,
        // so the copy kept for refreshes and paging remembers this range.
        data.inStartRow = pInStartRow;
        data.inEndRow = pInEndRow;

        //Create a copy of the data
        ioRefreshData = com.selmedor.xl.dataaccess.tcDataSet.copyData(data);

        // Only a tcDataProvider connection can read data. Anything else is rejected after the
        // query and range have already been saved.
        if (ioDataBase instanceof tcDataProvider)
        {
            try
            {
                //get the data from database
                ioDataSetData = ioDataBase.readData(pSQL, data, pInStartRow, pInEndRow, option);
            }
            catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/readData",
                                                       e.getMessage()), e);
                ioDataSetData = null;
                throw (new tcDataSetException(e));
            }

            if (getRowCount() == 0)
            {
                // An empty result gets one blank row so the data set always has a current row. As
                // a result, getRowCount() is at least 1 after any read.
                this.insertRow();
            }

            this.fireDataSetEvent(2, 176);
        }
        else
        {
            throw (new tcDataSetException("Database is invalid"));
        }
    }


    /**
     * Checks if there is any next row in the data set this includes the next range.
     *
     * @return true if there is another row to go to
     * @throws tcDataSetException Data set error
     */
    public boolean hasNext() throws tcDataSetException, tcDataAccessException
    {
        /* If the current row +1 row, they can definitely go the next row */
        if ((getRow() + 1) < getRowCount())
        {
            return true;
        }

        return hasNextRange();
    }


    /**
     * Goes to the next row in the data set.  If this dataset has not been
     * opened yet, it will do the equivalent of  execute query for the first
     * range of data.
     *
     * @return true if there is another row to go to
     * @throws tcDataSetException Data set error
     */
    public boolean next() throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            // The first call on an unopened data set only loads the first range and returns true
            // without moving the cursor.
            executeQuery(0, getMaximumReadLimit());
            return true;
        }

        if (getRow() + 1 < getRowCount())
        {
            goToRow(getRow() + 1);
            return true;
        }
        else
        {
            /* If the last row of the range is less than the row count
            * from the database, then there is a next range to read
            */
            if (getDataSetData().inEndRow < getRowCount((tcDataBase) this.ioDataBase,
                    getQuery(), ioRefreshData))
            {
                int inStartRow = getDataSetData().inEndRow;
                int inEndRow = getDataSetData().inEndRow + getMaximumReadLimit();
                readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
                fireDataSetEvent(2, 64);
                // After a forward page, the cursor is placed on the first row of the new range.
                goToRow(0);
                return true;
            }
            return false;
        }
    }


    /**
     * Goes to the next range of rows.  This could potentially be a performance
     * issue if you are continually sorting or using this method, since you
     * don't know how much more information is left to be paged.
     *
     * @return true if there was a next range to be gone to
     * @throws tcDataSetException Data set error
     */
    public boolean nextRange()
            throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            executeQuery(0, getMaximumReadLimit());
            return true;
        }

        // IF the last row of the range is less than the row count
        // from the database, then we can now go to the next range
        if (getDataSetData().inEndRow < getRowCount((tcDataBase) this.ioDataBase,
                getQuery(), ioRefreshData))
        {
            int inStartRow = getDataSetData().inEndRow;
            int inEndRow = getDataSetData().inEndRow + getMaximumReadLimit();
            readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
            fireDataSetEvent(2, 64);
            goToRow(0);
            return true;
        }

        return false;
    }


    /**
     * Checks if there is any previous row or range by going to that row.  Assumed
     * that if we are at row 1 that there have been rows before it, even if they
     * haven't been retrieved or formally acknowledged yet
     *
     * @return true if there is another row to go to
     * @throws tcDataSetException Data set error
     */
    public boolean hasPrevious() throws tcDataSetException
    {
        /* If the current row isn't the first row of this range, then
         * definitely could go to the previous row
         */
        if (getRow() != 0)
        {
            return true;
        }

        //otherwise, we need to see if there are any rows up at the previous
        // range
        return hasPreviousRange();
    }


    /**
     * Goes to the previous row or range if necessary.
     *
     * @return true if there was a previous row to be gone to
     * @throws tcDataSetException Data set error
     */
    public boolean previous() throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            executeQuery(0, getMaximumReadLimit());
            return true;
        }

        if (getRow() - 1 >= 0)
        {
            goToRow(getRow() - 1);
            return true;
        }
        else
        {
            // In order to go to the previous row, we either just needed to
            // move down one, or we've actually moved up one range.
            // If we've moved up a range, just set the row to the bottom-most
            // element in the range.
            if (this.getDataSetData().inStartRow > 0)
            {
                // Go to the previous range
                int inStartRow = this.getDataSetData().inStartRow - getMaximumReadLimit();
                int inEndRow = this.getDataSetData().inStartRow;

                // Do not allow negative numbers to be submitted
                if (inStartRow < 0)
                {
                    inStartRow = 0;
                }

                readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
                fireDataSetEvent(2, 64);
                // After moving back, the cursor is placed on the last row of the earlier range,
                // which is the row just before the old first row.
                goToRow(getRowCount() - 1);
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Goes to the previous range of rows.
     *
     * @return true if there was a previous range to be gone to
     * @throws tcDataSetException exception
     */
    public boolean previousRange()
            throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            executeQuery(0, getMaximumReadLimit());
            return true;
        }

        //In case we need to retrieve a previous range before the current,
        //go back one excatly MAXIMUM_READ_LIMIT size previous range
        if (this.getDataSetData().inStartRow > 0)
        {
            int inStartRow = this.getDataSetData().inStartRow - getMaximumReadLimit();
            int inEndRow = this.getDataSetData().inStartRow;

            if (inStartRow < 0)
            {
                inStartRow = 0;
            }

            readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
            fireDataSetEvent(2, 64);
            // Unlike previous(), this lands on the first row of the earlier range.
            goToRow(0);
            return true;
        }

        return false;
    }


    /**
     * Executes the first range in the set to bring the data to the
     * begining of the set
     *
     * @return true if there is actually a first range to execute
     * @throws tcDataSetException indicates problem with dataset
     */
    public boolean first()
            throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            executeQuery(0, getMaximumReadLimit());
            return true;
        }

        // The first range is re-read only when the current range does not start at 0. The return
        // value reports whether the cursor moved, not whether data was read.
        if (getDataSetData().inStartRow != 0)
        {
            int inStartRow = 0;
            int inEndRow = this.getMaximumReadLimit();
            readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
            fireDataSetEvent(2, 64);
        }

        if (getRow() != 0)
        {
            goToRow(0);
            return true;
        }

        return false;
    }


    /**
     * Executes the last range in the set to bring the data to the
     * end of the set
     *
     * @return true if there is actually a last range to execute
     * @throws tcDataSetException indicates problem with dataset
     */
    public boolean last()
            throws tcDataSetException, tcDataAccessException
    {
        if (!isOpen())
        {
            // On an unopened data set, the last range runs from rowCount - limit to rowCount. For
            // example, 120 rows with a limit of 50 give 70..120.
            int rowCount = getRowCount((tcDataBase) this.ioDataBase, getQuery(), ioRefreshData);
            executeQuery(Math.max(0, rowCount - getMaximumReadLimit()), rowCount);
            return true;
        }

        int rowCount = getRowCount((tcDataBase) this.ioDataBase, getQuery(), ioRefreshData);

        // The current end is compared with rowCount - 1 while ranges end exclusively at rowCount.
        // As written, a range already ending at rowCount is re-read.
        if (this.getDataSetData().inEndRow != (rowCount - 1))
        {
            int inStartRow = rowCount - getMaximumReadLimit();
            int inEndRow = rowCount;

            if (inStartRow < 0)
            {
                // With fewer rows than the limit, the read starts at 0, so the whole result is one
                // range.
                inStartRow = 0;
            }

            readData(this.getQuery(), ioRefreshData, inStartRow, inEndRow);
            fireDataSetEvent(2, 64);
            goToRow(getRowCount() - 1);
            return true;
        }

        return false;
    }

    /**
     * Checks if there is any next range by comparing the end row of the current set
     * with the row count from the database.
     *
     * @return true if there exists a next range
     * @throws tcDataAccessException indicates that there is a problem reading the row count
     */
    public boolean hasNextRange() throws tcDataAccessException
    {
        int rowCount = getRowCount((tcDataBase) this.ioDataBase, getQuery(), ioRefreshData);

        // The database total is counted again on every call.
        if (this.getDataSetData().inEndRow < rowCount)
        {
            return true;
        }

        return false;
    }


    /**
     * Checks if there is a previous range
     *
     * @return true if there is a previous range, false if we are at the first
     */
    public boolean hasPreviousRange() {
        // Only a range starting at row 0 has nothing before it.
        if (this.getDataSetData().inStartRow == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Method getReadLimit
     *
     * @return int
     */
    public static int getMaximumReadLimit()
    {
        int zniMax = 50;
        int lniMax;

        try
        {
            // The limit is read from the server properties on every call. A missing or non-numeric
            // value falls back to 50.
            lniMax = Integer.parseInt(tcServerProperties.getValue("XL.READ_LIMIT", "50"));
        }
        catch (Exception e)
        {
            lniMax = zniMax;
        }

        return lniMax;
    }


    /**
     * Attempts to reexecute the query and bring the data set up to date.
     * Will only work on a query that has already been executed previously.
     *
     * @throws tcDataSetException the data access layer could not succesfully send
     *                            or receive data
     */
    public void refresh()
            throws tcDataSetException
    {
        if (!isOpen())
        {
            throw (new tcDataSetException("Cannot refresh a closed dataset.  Set a query and execute it instead"));
        }

        // A refresh needs both the saved query and the connection. An open data set without them
        // is rejected before any read.
        if (isQuery == null || ioDataBase == null)
        {
            throw (new tcDataSetException("Dataset is missing query properties, must set a query first."));
        }

        //use the default maximum number of reads
        if (ioRefreshData == null)
        {
            super.refresh();
        }
        else
        {
            try
            {
                // A refresh re-reads exactly the range of the last read, with option 0, and it
                // gets the same blank-row treatment for an empty result.
                ioDataSetData = ioDataBase.readData(isQuery, ioRefreshData, ioRefreshData.inStartRow,
                        ioRefreshData.inEndRow, 0);

                if (getRowCount() == 0)
                {
                    this.insertRow();
                }

                fireDataSetEvent(2, 48);
            }
            catch (tcDataAccessException e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/refresh",
                                                       e.getMessage()), e);
                throw (new tcDataSetException(e));
            }
        }
    }

    /*
     * Returns the total number of rows available.  Since part of the data
     * is probably in a cache, we need to go to the database to retrieve
     * exactly how many rows are really out there
     *
     * @param query the query based on which the row count will be calculated
     * @param dataStuff the data structure holding the parameter values
     * @throws tcDataAccessException Data access error
     */
    public static int getRowCount(tcDataProvider dataProvider,
            String query, tcDataSetData dataStuff)
            throws tcDataAccessException
    {
        // Counting is delegated to the provider, with the same parameter data as the read, so the
        // count matches the paged query.
        return dataProvider.getRowCount(query, dataStuff);
    }

    /*
     * Returns true if the string contains a sql wild card character
     */
    public static boolean containsWildCard(String string)
    {
        // Only '*' counts as a wildcard here.
        if (string.indexOf('*') > -1)
        {
            return true;
        }

        return false;
    }

    /*
     * Returns true if the string contains a equili sign at the begining
     */
    public static boolean containsEqualityOp(String string)
    {
        if (string.length() > 0)
        {
            char firstChar = string.charAt(0);

            // Only the first one or two characters are checked. "!" alone or "a<b" are not treated
            // as operators.
            if (firstChar == '=' || firstChar == '<' || firstChar == '>')
            {
                return true;
            }
            else if (string.length() > 1 && firstChar == '!' && string.charAt(1) == '=')
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @param set_string to retrieve operands from
     * @return operand >=,<=,=,<,>,!=
     */
    public static String getEqualityOp(String set_string)
    {
        if (set_string.length() == 0)
        {
            return null;
        }

        // The two-character forms are tested before the one-character forms, so ">=5" gives ">="
        // rather than ">".
        if (set_string.charAt(0) == '=')
        {
            return "=";
        }
        else if (set_string.charAt(0) == '>')
        {
            if (set_string.length() > 1 && set_string.charAt(1) == '=')
            {
                return ">=";
            }
            else
            {
                return ">";
            }
        }
        else if (set_string.charAt(0) == '<')
        {
            if (set_string.length() > 1 && set_string.charAt(1) == '=')
            {
                return "<=";
            }
            else
            {
                return "<";
            }
        }
        else if ((set_string.charAt(0) == '!') &&
                (set_string.length() > 1) &&
                (set_string.charAt(1) == '='))
        {
            return "!=";
        }

        return null;
    }


    /**
     * @param set_string to strip the operand from
     * @return string without any leading '=', '!', '<' or '>'
     */
    public static String stripEqualityOp(String set_string)
    {
        if (set_string.length() < 1)
        {
            return set_string;
        }

        // Every leading operator character is removed, not just the operator returned by
        // getEqualityOp. For example, ">=5" becomes "5", and "=<>x" becomes "x". A string made
        // only of operators becomes "".
        while (set_string.charAt(0) == '>' || set_string.charAt(0) == '<' ||
                set_string.charAt(0) == '=' || set_string.charAt(0) == '!')
        {
            set_string = set_string.substring(1);

            if (set_string.length() < 1)
            {
                return set_string;
            }
        }

        return set_string;
    }




    /**
     * @param query
     * @return <code>true</code>
     *         if<code>query</code> has a where clause following the from clause else return
     *         <code>false</code>.
     */
    public static boolean hasWhereClause(String query)
    {
        // Both keywords must be surrounded by single spaces. A where clause counts only when it
        // appears after the first " FROM ". A keyword preceded by a newline or tab is not found.
        int fromClausePos = query.toUpperCase().indexOf(" FROM ");
        int whereClausePos = query.toUpperCase().indexOf(" WHERE ");

        if (whereClausePos > fromClausePos && fromClausePos != -1)
        {
            return true;
        }

        return false;
    }

    /**
     * @param column
     * @return
     */
    public String getQualifiedName(String column)
    {
        return (getQualifiedName(column, queryString));
    }

    /**
     * @return
     */
    public String toString()
    {
        // Encrypted columns are shown as **** so their values never appear in the text.
        String toStringVal = "";
        boolean lbOldListener = true;
        int lnOldRow = -1;

        try
        {
            lbOldListener = getListenersEnabled();
            // Listeners are off while the cursor walks the rows. The old row is restored
            // afterwards, and the listener state is restored on both paths.
            setListenersEnabled(false);
            lnOldRow = getRow();

            int lnRowCount = this.getRowCount();
            int numColumns = this.getColumnCount();

            for (int i = 0; i < lnRowCount; i++)
            {
                goToRow(i);

                for (int j = 0; j < numColumns; j++)
                {
                    if (ioDataSetData.ioMetaData[j].ibEncrypted)
                    {
                        toStringVal += "Row" + " [" + i + "]" + " | " +
                                "Column" + " [" + this.getColumnName(j) + "]" + "=" +
                                "****" + " \n";
                    }
                    else
                    {
                        toStringVal += "Row" + " [" + i + "]" + " | " +
                                "Column" + " [" + this.getColumnName(j) + "]" + "=" +
                                this.getDisplayText(j) + "\n";
                    }
                }
            }

            goToRow(lnOldRow);

            setListenersEnabled(lbOldListener);
        }
        catch (Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/toString",
                                                   e.getMessage()), e);
            setListenersEnabled(lbOldListener);
            // Any failure yields "" rather than a partial listing.
            return "";
        }

        return toStringVal;

    }

    /**
     * @param column
     * @param query
     * @return
     */
    public static String getQualifiedName(String column, String query)
    {
        if (query == null || column == null)
        {
            throw (new IllegalArgumentException(
                    "Parameters of getQualifiedName cannot be null"));
        }

        // Both inputs are uppercased, so the result is uppercase. For example, column usr_key in
        // "select u.usr_key from usr u" gives "U.USR_KEY".
        query = query.toUpperCase();
        column = column.toUpperCase();

        int fromClausePos = query.indexOf(" FROM ");

        if (fromClausePos == -1)
        {
            logger.error("No from clause: " + query);

            return null;
        }

        int columnPos = -1;

        String selectClause = query.substring(0, fromClausePos);
        // Only the select list is searched, and the first textual match wins. A short name can
        // match inside a longer one, for example KEY inside USR_KEY.
        columnPos = selectClause.indexOf(column);

        if (columnPos == -1)
        {
            logger.error("Search string " + column + " not found in query " + query);

            return null;
        }

        if (selectClause.charAt(columnPos - 1) != '.')
        {
            // An unqualified match returns just the column as it appears in the uppercased query.
            return selectClause.substring(columnPos, columnPos + column.length());
        }

        int qualifiedNameStart;

        /*
        * Perhaps should check if selectClause.charAt(qualifiedNameStart) is a valid identifier character.
       */
        for (qualifiedNameStart = columnPos - 1; selectClause.charAt(qualifiedNameStart) != ' ' &&
                selectClause.charAt(qualifiedNameStart) != '\t' &&
                selectClause.charAt(qualifiedNameStart) != '\n' &&
                selectClause.charAt(qualifiedNameStart) != '\r' &&
                selectClause.charAt(qualifiedNameStart) != ',';)
        {
            if (--qualifiedNameStart < 0)
            {
                logger.error("getQualifiedName(" + column + ") went beyond range");

                return null;
            }
        }

        ++qualifiedNameStart;

        return selectClause.substring(qualifiedNameStart, columnPos + column.length());
    }

    /**
     * @param key
     */
    public void setPrimaryKey(String key)
    {
        isPrimaryKey = key;
    }

    /**
     * @return
     */
    public String getPrimaryKey()
    {
        return isPrimaryKey;
    }

    //##################################################
    //#  Methods related to Rowver                      #
    //##################################################

    /**
     * @param columnIndex
     */
    protected void markUpdated(int columnIndex) throws tcDataSetException
    {
        // The update list is created lazily, so it stays null until the first recorded change.
        if (updateList == null)
        {
            updateList = new tcRowUpdateList();
        }

        // Changes are recorded by column name per row, so each row keeps its own set of updated
        // columns.
        updateList.addColumn(getColumnName(columnIndex), getRow());
    }

    /**
     * @return
     */
    public boolean hasUpdatedColumns()
            throws tcDataSetException
    {
        //check if there is any update list is intialized then return
        if (updateList == null)
        {
            return false;
        }

        //if the row to be modified is not modified then return (2 is the row modified flag)
        if (!hasRowFlag(2))
        {
            return false;
        }

        //Get the columns that are modified
        tcColumnUpdateList colUpdateList = updateList.getColumnList(getRow());

        String name = "";
        if (hasColumn("OBJ_NAME"))
        {
            name = getString("OBJ_NAME");
        }

        // For the object named here, columns whose new values match what is stored are dropped
        // from the row's update list before it is counted. The removals change the list that later
        // builds the set clause.
        if (colUpdateList.contains("OBJ_INITIAL_RECON_DATE") && name.equalsIgnoreCase("Xellerate User"))
        {
            //Drop the columns of the Xellerate User object whose values are
            //the same as those already stored in the database

            tcDataSet errecon = null;
            String newreconValue = getString("OBJ_INITIAL_RECON_DATE");
            String sdkValue = "";
            String thenotesValue = "";
            if (colUpdateList.contains("SDK_KEY"))
            {
                sdkValue = getString("SDK_KEY");
            }
            if (colUpdateList.contains("OBJ_NOTE"))
            {
                thenotesValue = getString("OBJ_NOTE");
            }
            errecon = new tcDataSet();
            String thisquery =
                    "select obj_initial_recon_date,sdk_key,obj_note from obj where lower(obj_name)='" +
                            "xellerate user".toLowerCase() + "'";
            errecon.setQuery(getDataBase(), thisquery);
            errecon.executeQuery();

            //get the user defined columns that are associated with the OBJ dataset
            tcDataSet sdcSet = new tcDataSet();
            String thequery = "select sdc.sdc_name from sdc sdc, sdk sdk where sdc.sdk_key = sdk.sdk_key and lower(sdk.sdk_name) = 'obj'";
            sdcSet.setQuery(getDataBase(), thequery);
            sdcSet.executeQuery();

            //remove the user defined columns from the update list
            for (int i = 0; i < sdcSet.getRowCount(); i++)
            {
                sdcSet.goToRow(i);
                String udfname = sdcSet.getString("sdc_name");
                if (colUpdateList.contains(udfname))
                {
                    colUpdateList.remove(udfname);
                }
            }

            String reconValue = errecon.getString("OBJ_INITIAL_RECON_DATE");
            // Values are compared trimmed and case-insensitively against the stored row.
            if (newreconValue.trim().equalsIgnoreCase(reconValue.trim()))
            {
                colUpdateList.remove("OBJ_INITIAL_RECON_DATE");
            }
            if (sdkValue.trim().equalsIgnoreCase(errecon.getString("SDK_KEY").trim()) &&
                    colUpdateList.contains("SDK_KEY"))
            {
                colUpdateList.remove("SDK_KEY");
            }
            if (thenotesValue.trim().equalsIgnoreCase(errecon.getString("OBJ_NOTE").trim()) &&
                    colUpdateList.contains("OBJ_NOTE"))
            {
                colUpdateList.remove("OBJ_NOTE");
            }
        }

        if (colUpdateList != null && colUpdateList.getColumnCount() > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * @param columnName
     * @return
     */
    public boolean isColumnUpdated(String columnName)
            throws tcDataSetException
    {
        if (updateList == null)
        {
            return false;
        }

        tcColumnUpdateList columns = updateList.getColumnList(getRow());

        if (columns != null)
        {
            for (int i = 0; i < columns.getColumnCount(); i++)
            {
                // Names are matched case-insensitively, and only the current row is checked.
                if (columns.getColumn(i).equalsIgnoreCase(columnName))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return
     */
    protected int getUpdateCount()
            throws tcDataSetException
    {
        tcColumnUpdateList columns = updateList.getColumnList(getRow());

        //if there is no update of the columns then return
        if (columns == null)
        {
            // -1 distinguishes a row with no update list from a row whose list is empty.
            // getSetClause treats both as "nothing modified".
            return -1;
        }

        return columns.getColumnCount();
    }

    /**
     * @param rowIndex
     * @return
     */
    public List getUpdatedColumns(int rowIndex)
    {
        // Returns the recorded column names of the given row in the order they were first marked.
        List updCols = new ArrayList();

        tcColumnUpdateList columns = updateList.getColumnList(rowIndex);

        //convert the tcColumnUpdatelist to the list
        for (int i = 0; i < columns.getColumnCount(); i++)
        {
            updCols.add(columns.getColumn(i));
        }

        return updCols;
    }

    /**
     * @param index
     * @return
     */
    protected String getUpdateClause(int index)
            throws tcDataSetException
    {
        tcColumnUpdateList columns = updateList.getColumnList(getRow());
        String columnName = "";
        String retVal = "";

        //if there is no update of the columns then return
        if (columns == null)
        {
            throw (new tcDataSetException("No columns have been updated"));
        }

        columnName = columns.getColumn(index);

        // An ignored column yields null so the set clause builder can skip it without adding a
        // separator.
        if (ignoreColumn(columnName))
        {
            return null;
        }

        if (isNull(columnName))
        {
            // A null column is written as a literal NULL instead of being passed to the formatter.
            return columnName + "=NULL";
        }

        retVal = getSqlText(columnName);

        return columnName + "=" + retVal;
    }

    /**
     * @param index
     * @param formatter
     * @return
     */
    protected String getUpdateClause(int index, tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        tcColumnUpdateList columns = updateList.getColumnList(getRow());
        String columnName = "";
        String retVal = "";

        //if there is no update of the columns then return
        if (columns == null)
        {
            throw (new tcDataSetException("No columns have been updated"));
        }

        columnName = columns.getColumn(index);

        if (ignoreColumn(columnName))
        {
            return null;
        }

        if (isNull(columnName))
        {
            return columnName + "=NULL";
        }

        retVal = getSqlText(columnName, formatter);

        return columnName + "=" + retVal;
    }

    /**
     * Returns true if the columnName is null, the rowver name, the trigger
     * flag name or SCH_INT_KEY.
     *
     * @return true if the column should be ignored
     */
    protected boolean ignoreColumn(String columnName)
    {
        if (columnName == null)
        {
            return true;
        }

        // Matching trims and ignores case. The rowver column, the trigger flag column and
        // SCH_INT_KEY are never written from the regular column lists, and a null name is also
        // ignored.
        if (rowverName != null &&
                columnName.trim().toUpperCase().equals(rowverName.trim().toUpperCase()))
        {
            return true;
        }

        if (this.triggerFlagName != null &&
                columnName.trim().toUpperCase().equals(triggerFlagName.trim().toUpperCase()))
        {
            return true;
        }

        if (columnName.trim().toUpperCase().equals("SCH_INT_KEY"))
        {
            return true;
        }

        return false;
    }

    /**
     * Returns true if the column in question is a column that should be
     * ignored, such as the rowver column or the trigger flag column
     *
     * @param columnIndex the column that we are checking whether we should ignore or not
     * @return true if the given ccolumn should not be used in any updates
     */
    protected boolean ignoreColumn(int columnIndex)
    {
        try
        {
            String columnName = this.getColumnName(columnIndex);
            return this.ignoreColumn(columnName);
        }
        catch (tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcDataSet/ignoreColumn",
                                                   e.getMessage()), e);
            //Since we couldn't check, we should be as safe as we can and the
            //safest side is to include the column as opposed to ignoring it
        }

        // If the name cannot be read, the column is included instead of being ignored.
        return false;
    }

    /**
     * Based on whether the dataset actually uses a rowversion column, adds the
     * rowversion column in the correct format.
     */
    protected String checkRowverName()
            throws tcDataSetException
    {
        if (needsRowVersionSet())
        {
            // The leading ", " lets this be appended straight after the last regular column.
            return ", " + this.rowverName;
        }
        else
        {
            return "";
        }
    }

    /**
     * Based on whether the dataset actually uses a rowversion column, adds the
     * rowversion column in the correct format.
     */
    protected String checkRowverName(tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        if (formatter.needsRowVersionSet())
        {
            return ", " + this.rowverName;
        }
        else
        {
            return "";
        }
    }

    /**
     * Retrieves the last value for the rowversion column and increments it if possible
     * in a form that can be used to set the value of the column in a sql query
     */
    protected String checkRowverValue()
            throws tcDataSetException
    {
        String retVal = null;
        byte[] value = null;
        boolean makeZero = false;
        int index = 1;		//Start one in from the right

        //If the rowver value does not need to be set (which happens if there
        //is no rowversion column, return a blank string
        if (!needsRowVersionSet())
        {
            return "";
        }

        // The value is incremented in place in the array returned for the column before it is
        // stored back.
        value = getByteArray(rowverName);

        /* If the value is null or empty, reset the rowver column
        * and return it in string format
        */
        if (value == null)
        {
            // A missing or empty rowver is not incremented. It starts at eight zero bytes, so the
            // first insert writes all zeros and the next update writes ...01.
            value = new byte[8];      // Eight zero bytes
        }
        else if (value.length == 0)
        {
            value = new byte[8];      //Default to eight zero bytes
        }
        else
        {
            //Check if the first digit overflows
            makeZero = addOne(value, 0);

            //loop through values and keep going while overflow remains
            while (makeZero)
            {
                //If they all their way through the array and still can't
                //find a value for it, this means we have an overflow.
                //Reset everything and return it
                if (value.length == index)
                {
                    value = new byte[8];
                    setByteArray(rowverName, value);

                    return ", " + getSqlText(rowverName);
                }

                //Add one in and check if there is more overflow
                makeZero = addOne(value, index);

                index++;
            }
        }

        // Storing the incremented value through setByteArray also marks the rowver column as
        // updated on the current row, and the value is only rendered as SQL afterwards.
        setByteArray(rowverName, value);

        return ", " + getSqlText(rowverName);
    }

    /**
     * Retrieves the last value for the rowversion column and increments it if possible
     * in a form that can be used to set the value of the column in a sql query
     */
    protected String checkRowverValue(tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        String retVal = null;
        byte[] value = null;
        boolean makeZero = false;
        int index = 1;		//Start one in from the right

        //If the rowver value does not need to be set (which happens if there
        //is no rowversion column, return a blank string
        if (!formatter.needsRowVersionSet())
        {
            return "";
        }

        value = getByteArray(rowverName);

        if (value == null)
        {
            value = new byte[8];
        }
        else if (value.length == 0)
        {
            // This follows the same rules as checkRowverValue(), but every value is rendered with
            // the given formatter instead of the one derived from the connection.
            value = new byte[8];      //Default to eight zero bytes
        }
        else
        {
            //Check if the first digit overflows
            makeZero = addOne(value, 0);

            //loop through values and keep going while overflow remains
            while (makeZero)
            {
                //If they all their way through the array and still can't
                //find a value for it, this means we have an overflow.
                //Reset everything and return it
                if (value.length == index)
                {
                    value = new byte[8];
                    setByteArray(rowverName, value);

                    return ", " + getSqlText(rowverName, formatter);
                }

                //Add one in and check if there is more overflow
                makeZero = addOne(value, index);

                index++;
            }
        }

        setByteArray(rowverName, value);
        return ", " + getSqlText(rowverName, formatter);
    }

    /**
     * Adds one to the byte at the given index counted from the right end of
     * the array.
     *
     * @return true if the byte overflowed and was reset to zero
     */
    private boolean addOne(byte[] value, int index)
    {
        //Get the branch of the array that we are dealing with
        int position = ((value.length - index) - 1);

        //Check to see if this branch already has a 255 (max possible value
        //of the byte), and if so, set it to zero and signify
        //that overflow occurred on that branch
        if (value[position] == ((byte) 255))
        {
            // The counter is big-endian with the least significant byte last, so index 0 is the
            // rightmost byte. A byte holding 255 wraps to 0, and the true return tells the caller
            // to carry into the next byte to the left. For example, {0x00, 0xFF} at index 0
            // becomes {0x00, 0x00} and returns true; the carry at index 1 then gives {0x01, 0x00}.
            value[position] = ((byte) 0);

            return true;
        }

        //Add to the byte value and set it back into the array
        value[position] = ((byte) (value[position] + ((byte) 1)));

        return false;
    }


    /**
     * Retrieves the last value for the rowversion column and increments it if possible
     * in a form that can be used to set the value of the column in a sql query
     */
    protected String checkRowverClause()
            throws tcDataSetException
    {
        String retVal = null;
        byte[] value = null;
        boolean makeZero = false;
        int index = 1;		//Start one in from the right

        //If the rowver value does not need to be set (which happens if there
        //is no rowversion column, return a blank string
        if (needsRowVersionSet() == false)
        {
            return "";
        }

        value = getByteArray(rowverName);

        if (value == null)
        {
            value = new byte[8];
        }
        else if (value.length == 0)
        {
            value = new byte[8];      //Default to eight zero bytes
        }
        else
        {
            //Check if the first digit overflows
            makeZero = addOne(value, 0);

            //loop through values and keep going while overflow remains
            while (makeZero)
            {
                //If they all their way through the array and still can't
                //find a value for it, this means we have an overflow.
                //Reset everything and return it
                if (value.length == index)
                {
                    value = new byte[8];
                    setByteArray(rowverName, value);

                    // This form is "name=value" so it can be appended after the other assignments
                    // of an update set clause, for example ", ROWVER=<formatted bytes>".
                    return ", " + rowverName + "=" + getSqlText(rowverName);
                }

                //Add one in and check if there is more overflow
                makeZero = addOne(value, index);

                index++;
            }
        }

        setByteArray(rowverName, value);

        return ", " + rowverName + "=" + getSqlText(rowverName);
    }

    /**
     * Increments the value of the rowversion column, resetting it to zero on overflow.
     */
    public void incrementRowver()
            throws tcDataSetException
    {
        String retVal = null;
        byte[] value = null;
        boolean makeZero = false;
        int index = 1;		//Start one in from the right

        // Unlike the check methods, this always increments and does not consult the formatter.
        // rowverName must already be set.
        value = getByteArray(rowverName);

        if (value == null)
        {
            value = new byte[8];
        }
        else if (value.length == 0)
        {
            value = new byte[8];      //Default to eight zero bytes
        }
        else
        {
            //Check if the first digit overflows
            makeZero = addOne(value, 0);

            //loop through values and keep going while overflow remains
            while (makeZero)
            {
                //If they all their way through the array and still can't
                //find a value for it, this means we have an overflow.
                //Reset everything and return it
                if (value.length == index)
                {
                    value = new byte[8];
                    setByteArray(rowverName, value);

                    return;
                }

                //Add one in and check if there is more overflow
                makeZero = addOne(value, index);

                index++;
            }
        }

        setByteArray(rowverName, value);

        return;
    }

    /**
     * Retrieves the last value for the rowversion column and increments it if possible
     * in a form that can be used to set the value of the column in a sql query
     */
    protected String checkRowverClause(tcGenericDbFormatter formatter)
            throws tcDataSetException
    {
        String retVal = null;
        byte[] value = null;
        boolean makeZero = false;
        int index = 1;		//Start one in from the right

        //If the rowver value does not need to be set (which happens if there
        //is no rowversion column, return a blank string
        if (formatter.needsRowVersionSet())
        {
            // The rowver is only touched when the formatter reports that rows need a version.
            // Otherwise nothing is appended and the stored value stays unchanged.
            value = getByteArray(rowverName);

            if (value == null)
            {
                value = new byte[8];
            }
            else if (value.length == 0)
            {
                value = new byte[8];      //Default to eight zero bytes
            }
            else
            {
                //Check if the first digit overflows
                makeZero = addOne(value, 0);

                //loop through values and keep going while overflow remains
                while (makeZero)
                {
                    //If they all their way through the array and still can't
                    //find a value for it, this means we have an overflow.
                    //Reset everything and return it
                    if (value.length == index)
                    {
                        value = new byte[8];
                        setByteArray(rowverName, value);

                        return ", " + rowverName + "=" + getSqlText(rowverName);
                    }

                    //Add one in and check if there is more overflow
                    makeZero = addOne(value, index);

                    index++;
                }
            }

            setByteArray(rowverName, value);

            // The name is the uppercased form given to setRowverName.
            return ", " + rowverName + "=" + getSqlText(rowverName, formatter);
        }

        return "";
    }


    /**
     * Returns the trigger flag column name in a form that can be appended to
     * the column list of a sql insert
     */
    protected String checkTriggerFlagName()
    {
        if (this.triggerFlagName != null)
        {
            return ", " + triggerFlagName;
        }

        return "";
    }


    /**
     * Sets the trigger flag column to "1" and returns its value in a form
     * that can be appended to the value list of a sql insert
     */
    protected String checkTriggerFlagValue()
            throws tcDataSetException
    {
        if (this.triggerFlagName != null)
        {
            // Setting the flag to "1" goes through setString, so it is marked updated on the
            // current row when it changes.
            setString(triggerFlagName, "1");

            return ", " + getSqlText(triggerFlagName);
        }

        return "";
    }

    /**
     * Sets the trigger flag column to "1" and returns it in a form that can
     * be appended to the set clause of a sql update
     */
    protected String checkTriggerFlagClause()
            throws tcDataSetException
    {
        if (this.triggerFlagName != null)
        {
            setString(triggerFlagName, "1");

            return ", " + triggerFlagName + "=" + getSqlText(triggerFlagName);
        }

        return "";
    }

    /*
     * Returns true if the two byte arrays are of the same size and have
     * exactly the same values
     *
     */
    private boolean byteArrayEquals(byte[] first, byte[] second)
    {
        // Two null arrays count as equal, and one null array never equals a non-null one.
        if (first == null)
        {
            if (second == null)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if (second == null)
        {
            return false;
        }

        if (first.length != second.length)
        {
            return false;
        }

        for (int i = 0; i < first.length; i++)
        {
            if (first[i] != second[i])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Method sort
     *
     * @param set_key
     * @param setAscending
     * @throws tcDataSetException
     */
    public void sort(String set_key, boolean setAscending)
            throws tcDataSetException
    {
        int columnIndex = getColumnIndex(set_key);
        sort(columnIndex, setAscending);
    }

    /**
     * @param columName
     * @param isAscending
     * @param comparator
     * @throws tcDataSetException
     */
    public void sort(String columName, boolean isAscending, Comparator comparator)
            throws tcDataSetException
    {
        int inColumnIndex = getColumnIndex(columName);
        sort(inColumnIndex, isAscending, comparator);
    }


    /**
     * Method sort
     *
     * @param column
     * @param ascending
     * @throws tcDataSetException
     */
    public void sort(int column, boolean ascending)
            throws tcDataSetException
    {
        sort(column, ascending, null);
    }

    /**
     * Sub Method sort
     *
     * @param column
     * @param ascending
     * @param comparator
     * @throws tcDataSetException
     */
    public void sort(int column, boolean ascending, Comparator comparator)
            throws tcDataSetException
    {
        // This rejects an index outside the metadata so the comparator never reads past a row's
        // value array.
        if (column < 0 || column >= getDataSetData().ioMetaData.length)
        {
            throw (new tcDataSetException("Invalid column to sort on"));
        }

        // Rows are reordered in place in the stored data. Their update lists stay keyed by the old
        // row positions.
        Arrays.sort(getDataSetData().ioData,
                new tcRowComparison(getDataSetData().ioMetaData[column].inDataType, column,
                        ascending, comparator));
        // Listeners are told after the reorder is complete.
        this.fireDataSetEvent(2, 16);
    }

    /**
     * Deletes multiple columns and updates the rows in the datset to reflect the
     * colum deletions.  This incorporates knowledge of case style as well as
     * aliases.  Example, if specifying names, one could use cNaMeS, or
     * alias.cNaMeS and get the same result.
     *
     * @param arrayOfItemsToDelete the names of the columns that you wish to delete
     * @param isColumnNames        whether the strings in the array are column names, or
     *                             aliases (pass in true for lookups, and false for name)
     */
    public void deleteColumns(String[] arrayOfItemsToDelete, boolean isColumnNames)
            throws tcDataSetException
    {
        if (isColumnNames)
        {
            for (int i = 0; i < arrayOfItemsToDelete.length; i++)
            {
                // The caller's array is overwritten in place with the translated column names.
                arrayOfItemsToDelete[i] =
                        getColumnName(getDataBase(), arrayOfItemsToDelete[i]);
            }
        }

        deleteColumns(arrayOfItemsToDelete);
    }


    /**
     * Inner helper class written to compare rows and aid in the sorting of the tcDataSet
     */
    private class tcRowComparison implements Comparator
    {
        private int inVariantType;
        private int inColumn;
        private boolean ibAscending;
        private Comparator m_comparator;

        private Comparator getComparator()
        {
            return m_comparator;
        }

        /**
         * Constructor for tcRowComparison.
         */
        public tcRowComparison(int data_type, int column, boolean ascending, Comparator
                comparator)
        {
            super();
            inVariantType = 0;
            inColumn = 0;

            inVariantType = data_type;
            inColumn = column;
            ibAscending = ascending;

            //We allow the Setting of individual Comparators
            m_comparator =
                    comparator == null ? Collator.getInstance(Locale.US) : comparator;
        }

        /**
         * Method compare
         *
         * @param left
         * @param right
         * @return int
         */
        public int compare(Object left, Object right)
        {
            tcRow leftRow = (tcRow) left;
            tcRow rightRow = (tcRow) right;

            switch (inVariantType)
            {
                case 0:
                {
                    // Type 0 gives every row the same rank, so the order is left to the sort.
                    return 0;
                }
                case 3:
                {
                    // Check each byte to see if it's bigger
                    if (equals(leftRow, rightRow))
                    {
                        return 0;
                    }

                    byte[] leftArray = (byte[]) leftRow.ioValues[inColumn];
                    byte[] rightArray = (byte[]) rightRow.ioValues[inColumn];

                    if (leftArray == null)
                    {
                        leftArray = new byte[0];
                    }

                    if (rightArray == null)
                    {
                        rightArray = new byte[0];
                    }

                    //Sort each array so they are in the right order
                    Arrays.sort(leftArray);
                    Arrays.sort(rightArray);

                    //If the number of array elements is equal or smaller on the
                    //left, then the first few elements are the only ones of any concern
                    if (leftArray.length <= rightArray.length)
                    {
                        for (int i = 0; i < leftArray.length; i++)
                        {
                            if (new Byte(leftArray[i]).compareTo(new Byte(rightArray[i])) > 0)
                            {
                                if (ibAscending)
                                {
                                    return 1;
                                }
                                else
                                {
                                    return -1;
                                }
                            }
                            else if (new Byte(leftArray[i]).compareTo(new Byte(rightArray[i])) < 0)
                            {
                                if (ibAscending)
                                {
                                    return -1;
                                }
                                else
                                {
                                    return 1;
                                }
                            }
                        }

                        // When the shorter array's bytes all match a prefix of the other, the left
                        // row is ordered first in ascending order.
                        if (ibAscending)
                        {
                            return -1;
                        }
                        else
                        {
                            return 1;
                        }
                    }
                    else
                    {
                        //If however, the left has a whole lot more array elements,
                        //then the first (rightArray.length) are the only ones of any concern
                        for (int i = 0; i < rightArray.length; i++)
                        {
                            if (new Byte(leftArray[i]).compareTo(new Byte(rightArray[i])) > 0)
                            {
                                if (ibAscending)
                                {
                                    return 1;
                                }
                                else
                                {
                                    return -1;
                                }
                            }
                            else if (new Byte(leftArray[i]).compareTo(new Byte(rightArray[i])) < 0)
                            {
                                if (ibAscending)
                                {
                                    return -1;
                                }
                                else
                                {
                                    return 1;
                                }
                            }
                        }

                        if (ibAscending)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                }
                case 10:
                {
                    String leftValue = (String) leftRow.ioValues[inColumn];
                    String rightValue = (String) rightRow.ioValues[inColumn];

                    // A null string sorts as "", so null rows group with empty ones.
                    if (leftValue == null)
                    {
                        leftValue = "";
                    }


                    if (rightValue == null)
                    {
                        rightValue = "";
                    }


                    if (ibAscending)
                    {
                        return getComparator().compare(leftValue, rightValue);
                    }
                    else
                    {
                        // Descending order inverts the comparator's sign rather than negating its
                        // value, so the results stay in -1, 0, 1.
                        if (getComparator().compare(leftValue, rightValue) > 0)
                        {
                            return -1;
                        }
                        else if (getComparator().compare(leftValue, rightValue) < 0)
                        {
                            return 1;
                        }

                        return 0;
                    }
                }
                case 5:
                case 6:
                {
                    double leftValue = 0;
                    double rightValue = 0;


                    // Types 5 and 6 hold Double values. A null value counts as 0.
                    if (leftRow.ioValues[inColumn] != null)
                    {
                        leftValue = ((Double) leftRow.ioValues[inColumn]).doubleValue();
                    }


                    if (rightRow.ioValues[inColumn] != null)
                    {
                        rightValue = ((Double) rightRow.ioValues[inColumn]).doubleValue();
                    }


                    if (leftValue > rightValue)
                    {
                        if (ibAscending)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    else if (leftValue < rightValue)
                    {
                        if (ibAscending)
                        {
                            return -1;
                        }
                        else
                        {
                            return 1;
                        }
                    }

                    return 0;

                }
                default:
                {
                    long leftValue = 0;
                    long rightValue = 0;


                    // Every other type is read as a Long, with null counting as 0.
                    if (leftRow.ioValues[inColumn] != null)
                    {
                        leftValue = ((Long) leftRow.ioValues[inColumn]).longValue();
                    }


                    if (rightRow.ioValues[inColumn] != null)
                    {
                        rightValue = ((Long) rightRow.ioValues[inColumn]).longValue();
                    }


                    if (leftValue > rightValue)
                    {
                        if (ibAscending)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    else if (leftValue < rightValue)
                    {
                        if (ibAscending)
                        {
                            return -1;
                        }
                        else
                        {
                            return 1;
                        }
                    }

                    return 0;
                }
            }
        }


        /**
         * Method equals
         *
         * @param left
         * @param right
         * @return boolean
         */
        public boolean equals(Object left, Object right)
        {
            tcRow leftRow = (tcRow) left;
            tcRow rightRow = (tcRow) right;

            switch (inVariantType)
            {
                case 0:
                {
                    return true;
                }
                case 3:
                {
                    byte[] leftArray = (byte[]) leftRow.ioValues[inColumn];
                    byte[] rightArray = (byte[]) rightRow.ioValues[inColumn];

                    if (leftArray == null)
                    {
                        leftArray = new byte[0];
                    }

                    if (rightArray == null)
                    {
                        rightArray = new byte[0];
                    }

                    if (leftArray.length != rightArray.length)
                    {
                        return false;
                    }

                    //Sort each array so they are in the right order
                    Arrays.sort(leftArray);
                    Arrays.sort(rightArray);

                    for (int i = 0; i < rightArray.length; i++)
                    {
                        if (new Byte(leftArray[i]).compareTo(new Byte(rightArray[i])) != 0)
                        {
                            return false;
                        }
                    }

                    return true;
                }
                case 10:
                {
                    String leftValue = (String) leftRow.ioValues[inColumn];
                    String rightValue = (String) rightRow.ioValues[inColumn];

                    if (leftValue == null)
                    {
                        leftValue = "";
                    }


                    if (rightValue == null)
                    {
                        rightValue = "";
                    }


                    // String equality here ignores case, while the ordering in compare() uses the
                    // comparator.
                    return leftValue.equalsIgnoreCase(rightValue);
                }
                case 5:
                case 6:
                {
                    double leftValue = 0;
                    double rightValue = 0;


                    if (leftRow.ioValues[inColumn] != null)
                    {
                        leftValue = ((Double) leftRow.ioValues[inColumn]).doubleValue();
                    }


                    if (rightRow.ioValues[inColumn] != null)
                    {
                        rightValue =
                                ((Double) rightRow.ioValues[inColumn]).doubleValue();
                    }


                    // Nulls equal 0 here, matching compare().
                    return (leftValue == rightValue);
                }
                default:
                {
                    long leftValue = 0;
                    long rightValue = 0;


                    if (leftRow.ioValues[inColumn] != null)
                    {
                        leftValue = ((Long) leftRow.ioValues[inColumn]).longValue();
                    }


                    if (rightRow.ioValues[inColumn] != null)
                    {
                        rightValue = ((Long) rightRow.ioValues[inColumn]).longValue();
                    }

                    return (leftValue == rightValue);
                }
            }
        }
    }

}

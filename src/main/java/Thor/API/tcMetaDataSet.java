/*
 * Wraps a tcDataSet so callers can read columns by code names from the lku table instead of by raw
 * database column names, and exposes it through tcResultSet. Each constructor settles on one data
 * set, either by uppercasing its metadata or by appending the rows of several sets into the first.
 * Each then calls buildInternalVariables, which queries lku once and fills the shared maps
 * ioColumns, ioCodes and ioLookupColumns and the array iasColumnCodeNames. The typed getters,
 * isNull, getColumnType, sort and the private setter resolve a name through ioColumns, then read
 * or write whichever row goToRow last selected. updateLocalizedValues and getRow also move that
 * shared row pointer as a side effect.
 */
package Thor.API;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.LocalizationUtil;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class tcMetaDataSet
        implements tcResultSet, Serializable
{

    /**
     * Wraps the raw data in a new tcDataSet and hands it to the next constructor, so the same
     * uppercasing, provider check and map building apply.
     */
    public tcMetaDataSet(tcDataSetData ido, tcDataProvider idoProvider)
            throws tcAPIException
    {
        this(new tcDataSet(ido), idoProvider);
    }

    /**
     * A non-null provider replaces the data set's own. When the provider is null, the data set
     * must already carry one, or a tcAPIException is thrown before any lookup query runs.
     */
    public tcMetaDataSet(tcDataSet ido, tcDataProvider idoProvider)
            throws tcAPIException
    {
        useCache = false;
        tcColumn aoTCols[] = ido.getDataSetData().ioMetaData;
        for (int i = 0; i < aoTCols.length; i++)
        {
            // Names and descriptions are uppercased in place in the metadata array taken from the
            // passed data set, so the caller's data set sees the change too; usr_login becomes
            // USR_LOGIN.
            aoTCols[i].isName = aoTCols[i].isName.toUpperCase();
            aoTCols[i].isDescription = aoTCols[i].isDescription.toUpperCase();
        }

        ido.getDataSetData().ioMetaData = aoTCols;
        ioDataSet = ido;
        if (idoProvider != null)
            ioDataSet.setDataBase(idoProvider);
        if (ioDataSet == null || ioDataSet.getDataBase() == null)
            throw new tcAPIException("Invalid dataset. Pass a valid dataset and execute a query on it");
        else
        {
            // Map building uses the data set's provider, which is the one just set when
            // idoProvider was given.
            buildInternalVariables(ioDataSet.getDataBase());
            return;
        }
    }

    /**
     * Merges several data sets: the first non-null element becomes the target and the rows of the
     * later ones are appended to it. A null array makes the length read throw, which is reported
     * as an inspection error; an empty array is rejected at once.
     */
    public tcMetaDataSet(tcDataSet aoDS[], tcDataProvider ido)
            throws tcAPIException
    {
        useCache = false;
        int li = 0;
        try
        {
            li = aoDS.length;
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/tcMetaDataSet", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred inspecting result set");
        }
        if (li == 0)
            throw new tcAPIException("No DataSets provided to initialize");
        try
        {
            // Because this check sits inside the try, a null provider comes out as the generic
            // combining error from the catch below, not with this message.
            if (ido == null)
                throw new tcAPIException("Invalid dataset. Pass a valid dataset and execute a query on it");
            // The first data set is the target; rows of the others are appended to it
            for (int i = 0; i < aoDS.length; i++)
            {
                // ioDataSet is null only until an element is stored, so this branch runs for the
                // first element; if aoDS[0] is null, the next element becomes the target.
                if (ioDataSet == null)
                    ioDataSet = aoDS[i];
                else
                    for (int j = 0; j < aoDS[i].getRowCount(); j++)
                    {
                        // The source gets the provider and is positioned on row j, a row is
                        // inserted into the target, and copyCommonColumns then fills it. A second
                        // source of 2 rows causes two inserts into the target.
                        aoDS[i].setDataBase(ido);
                        aoDS[i].goToRow(j);
                        if (ioDataSet.getRowCount() > 0)
                            ioDataSet.insertRow();
                        else
                        {
                            ioDataSet.insertRow();
                            ioDataSet.deleteRow();
                        }
                        aoDS[i].copyCommonColumns(ioDataSet);
                    }

            }

        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/tcMetaDataSet", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred combining result sets");
        }
        // The lookup maps are built with the passed provider rather than the target's own, so the
        // first data set need not carry one.
        buildInternalVariables(ido);
    }

    /**
     * Fills iasColumnCodeNames, ioColumns, ioCodes and ioLookupColumns for ioDataSet's columns,
     * from one lku query on the given provider or from the cache when it is enabled and holds an
     * entry. Each stage logs its failure and rethrows it as tcAPIException with its own message.
     */
    private void buildInternalVariables(tcDataProvider ido)
            throws tcAPIException
    {
        String lsColCodeNames;
        String lsKey;
        try
        {
            int li_ColCount = ioDataSet.getColumnCount();
            iasColumnCodeNames = new String[li_ColCount];
            StringBuffer lsb = new StringBuffer();
            for (int i = 0; i < li_ColCount; i++)
            {
                String ls = ioDataSet.getColumnName(i);
                if (i > 0)
                    lsb.append(", ");
                lsb.append("'");
                // Each name is quoted and uppercased to form the IN list; for columns usr_key and
                // usr_login the query ends in ('USR_KEY', 'USR_LOGIN') and lku_type='f'.
                lsb.append(ls.toUpperCase());
                lsb.append("'");
                // The array starts with the raw names, and below each slot is swapped for a code
                // when lku has a matching row.
                iasColumnCodeNames[i] = ls;
            }

            lsColCodeNames = (new StringBuffer()).append("select * from lku where upper(lku_field) in (").append(lsb.toString()).append(") and lku_type='f'").toString();
            Object lo = null;
            lsKey = null;
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/buildInternalVariables", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred parsing result set");
        }
        try
        {
            // The cache key joins a fixed prefix, the provider URL and the full query text, so the
            // same columns on another database get their own entry. If getURL throws, the key is
            // built without the URL part.
            lsKey = (new StringBuffer()).append("tcMetaDataSet:buildInternalVariables|").append(ido.getURL()).append("|").append(lsColCodeNames).toString();
        }
        catch (Exception ex)
        {
            lsKey = (new StringBuffer()).append("tcMetaDataSet:buildInternalVariables|").append(lsColCodeNames).toString();
        }
        // On a cache hit, all four structures are taken from the stored Hashtable, including the
        // same iasColumnCodeNames array instance, and no query is run.
        if (useCache)
        {
            Hashtable lht = (Hashtable)CacheUtil.getCachedObject(lsKey, "ColumnMap");
            if (lht != null)
            {
                ioColumns = (Hashtable)lht.get("ioColumns");
                ioCodes = (Hashtable)lht.get("ioCodes");
                ioLookupColumns = (Hashtable)lht.get("ioLookupColumns");
                iasColumnCodeNames = (String[])lht.get("iasColumnCodeNames");
                return;
            }
        }
        tcDataSet lds_ColCodeNames = new tcDataSet();
        // Fresh maps are created only here, after a cache miss, so a cache hit leaves the cached
        // instances in place.
        ioColumns = new Hashtable();
        ioCodes = new Hashtable();
        ioLookupColumns = new Hashtable();
        int i;
        try
        {
            lds_ColCodeNames.setQuery(ido, lsColCodeNames);
            lds_ColCodeNames.executeQuery();
            i = 0;
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/buildInternalVariables", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving system meta-data");
        }
        try
        {
            // Replace column names by their codes where a lookup entry exists
            for (; i < lds_ColCodeNames.getRowCount(); i++)
            {
                lds_ColCodeNames.goToRow(i);
                String lsCol = lds_ColCodeNames.getString("lku_field");
                String lsColCode = lds_ColCodeNames.getString("lku_type_string_key");
                // Matching uses exact String equality and replaces only the first equal slot. A
                // column whose name differs in case from lku_field keeps its raw name in the
                // array.
                for (int i1 = 0; i1 < iasColumnCodeNames.length; i1++)
                    if (iasColumnCodeNames[i1].equals(lsCol))
                    {
                        iasColumnCodeNames[i1] = lsColCode;
                        break;
                    }

                // For lku_field USR_LOGIN with key CODE_A, ioColumns maps CODE_A to USR_LOGIN and
                // ioCodes maps USR_LOGIN back to CODE_A.
                ioColumns.put(lsColCode, lsCol);
                ioCodes.put(lsCol, lsColCode);
                // Only lku rows with a non-null lku_lookup_key get an entry here, keyed by the
                // code.
                if (!lds_ColCodeNames.isNull("lku_lookup_key"))
                    ioLookupColumns.put(lsColCode, lds_ColCodeNames.getString("lku_lookup_key"));
            }

            // Names that got no lku row map to themselves in both maps; ACT_KEY with no row maps
            // ACT_KEY to ACT_KEY. After this loop every entry of iasColumnCodeNames is a key of
            // ioColumns, so getColumnNames results always resolve in the getters.
            for (i = 0; i < iasColumnCodeNames.length; i++)
                if (!ioColumns.containsKey(iasColumnCodeNames[i]))
                {
                    ioColumns.put(iasColumnCodeNames[i], iasColumnCodeNames[i]);
                    ioCodes.put(iasColumnCodeNames[i], iasColumnCodeNames[i]);
                }

            if (useCache)
            {
                // The cached table holds the live maps and the array itself, so later changes to
                // them also show in the cache.
                Hashtable lht = new Hashtable();
                lht.put("ioColumns", ioColumns);
                lht.put("ioCodes", ioCodes);
                lht.put("ioLookupColumns", ioLookupColumns);
                lht.put("iasColumnCodeNames", iasColumnCodeNames);
                CacheUtil.putObjectIntoCache(lsKey, lht, "ColumnMap");
            }
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/buildInternalVariables", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred inspecting result set");
        }
    }

    /**
     * Returns the current row's value, as a string, for the column whose code or name is given;
     * data set failures are logged and become tcAPIException.
     */
    public String getStringValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lsReturn = null;
        String lsCol;
        // The name is tried first exactly, then uppercased, so usr_login finds a key USR_LOGIN; a
        // code in mixed case matches only when passed exactly. An unknown name throws
        // tcColumnNotFoundException before the data set is touched, and every name-based accessor
        // below resolves names the same way.
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            lsReturn = ioDataSet.getString(lsCol);
            if (ioLookupColumns.containsKey(is));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getStringValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((String) (lsReturn));
    }

    /**
     * Reads by position, using the data set's own column name, so no code lookup is involved. An
     * index at or above the column count throws tcColumnNotFoundException; index 5 on a 5-column
     * set is rejected.
     */
    public String getStringValueFromColumn(int ii)
            throws tcColumnNotFoundException, tcAPIException
    {
        String lsReturn;
        int li = 0;
        try
        {
            li = ioDataSet.getColumnCount();
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getStringValueFromColumn", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred inspecting result set");
        }
        if (ii >= li)
            throw new tcColumnNotFoundException("Column Index out of bounds");
        lsReturn = null;
        try
        {
            String lsCol = ioDataSet.getColumnName(ii);
            lsReturn = ioDataSet.getString(lsCol);
            String lsColCode = (String)ioCodes.get(lsCol);
            if (ioLookupColumns.containsKey(lsColCode));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getStringValueFromColumn", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return lsReturn;
    }

    /**
     * The value from getInt is unboxed at the return, which is outside the try block.
     */
    public int getIntValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object liReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            liReturn = ioDataSet.getInt(lsCol);
            if (ioLookupColumns.containsKey(is));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getIntValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Integer) (liReturn)).intValue();
    }

    /**
     * Same resolution as getStringValue; the Long from the data set is unboxed at the return.
     */
    public long getLongValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object llReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            llReturn = ioDataSet.getLong(lsCol);
            if (ioLookupColumns.containsKey(is));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getLongValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Long) (llReturn)).longValue();
    }

    /**
     * Same resolution as getStringValue; the Double from the data set is unboxed at the return.
     */
    public double getDoubleValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object ldReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            ldReturn = ioDataSet.getDouble(lsCol);
            if (ioLookupColumns.containsKey(is));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getDoubleValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Double) (ldReturn)).doubleValue();
    }

    /**
     * Same resolution as getStringValue; the Float from the data set is unboxed at the return.
     */
    public float getFloatValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lfReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            lfReturn = ioDataSet.getFloat(lsCol);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getFloatValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Float) (lfReturn)).floatValue();
    }

    /**
     * Same resolution as getStringValue; the Boolean from the data set is unboxed at the return.
     */
    public boolean getBooleanValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lbReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            lbReturn = ioDataSet.getBoolean(lsCol);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getBooleanValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Boolean) (lbReturn)).booleanValue();
    }

    /**
     * Unlike the other getters, a failure here is printed to the standard error stream instead of
     * the class logger before it is rethrown.
     */
    public byte[] getByteArrayValue(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lbReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            lbReturn = ioDataSet.getByteArray(lsCol);
            if (ioLookupColumns.containsKey(is));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return (byte[])lbReturn;
    }

    /**
     * Returns the java.sql.Date stored in the current row for the resolved column.
     */
    public Date getDate(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object ldReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            ldReturn = ioDataSet.getDate(lsCol);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getDate", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return (Date)ldReturn;
    }

    /**
     * Returns the java.sql.Time stored in the current row for the resolved column.
     */
    public Time getTime(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object ltReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            ltReturn = ioDataSet.getTime(lsCol);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getTime", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return (Time)ltReturn;
    }

    /**
     * Returns the java.sql.Timestamp stored in the current row for the resolved column.
     */
    public Timestamp getTimestamp(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object ltReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            ltReturn = ioDataSet.getTimestamp(lsCol);
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getTimestamp", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return (Timestamp)ltReturn;
    }

    /**
     * Returns the internal array itself, holding codes where lku matched and raw names elsewhere.
     * A caller who changes it also changes the names updateLocalizedValues walks.
     */
    public String[] getColumnNames()
    {
        return iasColumnCodeNames;
    }

    public void goToRow(int ii)
            throws tcAPIException
    {
        try
        {
            // An index at or past the row count throws before the data set is asked to move; on a
            // 10-row set, 9 moves the pointer and 10 throws. Data set errors are rethrown without
            // logging.
            if (ii >= ioDataSet.getRowCount())
                throw new tcAPIException("Row index out of bounds");
            else
                ioDataSet.goToRow(ii);
        }
        catch (tcDataSetException ex)
        {
            throw new tcAPIException("Error occurred moving row pointer");
        }
    }

    public int getRowCount()
            throws tcAPIException
    {
        try
        {
            // Data set errors are rethrown as tcAPIException without logging, as in
            // getTotalRowCount and isEmpty.
            return ioDataSet.getRowCount();
        }
        catch (tcDataSetException ex)
        {
            throw new tcAPIException("Error occurred retrieving result set row count");
        }
    }

    public int getTotalRowCount()
            throws tcAPIException
    {
        try
        {
            return ioDataSet.getTotalRowCount();
        }
        catch (tcDataSetException ex)
        {
            throw new tcAPIException("Error occurred retrieving result set total row count");
        }
    }

    public boolean isEmpty()
            throws tcAPIException
    {
        try
        {
            return ioDataSet.isEmpty();
        }
        catch (tcDataSetException ex)
        {
            throw new tcAPIException("Error occurred checking if result set is empty");
        }
    }

    public void sort(String is, boolean ibAscending)
            throws tcColumnNotFoundException, tcAPIException
    {
        // Passes a null comparator, so ordering is left to the data set's sort.
        sort(is, ibAscending, null);
    }

    public void sort(String is, boolean ibAscending, Comparator comparator)
            throws tcColumnNotFoundException, tcAPIException
    {
        // Unlike the getters, sort tries only the exact key with no uppercase retry, so usr_login
        // fails when only USR_LOGIN is a key.
        if (!ioColumns.containsKey(is))
        {
            throw new tcColumnNotFoundException("Specified column not defined in result set");
        } else
        {
            String lsCol = (String)ioColumns.get(is);
            try
            {
                ioDataSet.sort(lsCol, ibAscending, comparator);
            }
            catch (Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/sort", ex.getMessage()), ex);
                throw new tcAPIException("Error occurred sorting result set");
            }
            return;
        }
    }

    /**
     * Returns every column of row ii as strings, in data set column order and read by raw column
     * names, not codes.
     */
    public String[] getRow(int ii)
            throws tcAPIException
    {
        String laReturn[];
        int li = 0;
        try
        {
            // The current row index is saved first so it can be restored if reading fails; on
            // success the pointer is left on row ii.
            li = ioDataSet.getRow();
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getRow", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred inspecting result set");
        }
        try
        {
            ioDataSet.goToRow(ii);
            laReturn = new String[ioDataSet.getColumnCount()];
            for (int i = 0; i < ioDataSet.getColumnCount(); i++)
            {
                String lsCol = ioDataSet.getColumnName(i);
                laReturn[i] = ioDataSet.getString(lsCol);
            }

        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getRow", ex.getMessage()), ex);
            try
            {
                // If restoring the pointer also fails, that error is thrown in place of the
                // retrieval error.
                ioDataSet.goToRow(li);
            }
            catch (Exception exReset)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getRow", ex.getMessage()), ex);
                throw new tcAPIException("Error occurred while resetting result set row pointer after exception");
            }
            throw new tcAPIException("Error occurred retrieving specified row");
        }
        return laReturn;
    }

    public tcDataSetData getDataSetData()
    {
        // Returns the wrapped data set's raw data, including its metadata with the uppercased
        // names.
        return ioDataSet.getDataSetData();
    }

    public boolean isNull(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lbReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            // Boxed and unboxed again at the return; the result is the data set's null test for
            // the current row.
            lbReturn = Boolean.valueOf(ioDataSet.isNull(lsCol));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/isNull", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving value from result set");
        }
        return ((Boolean) (lbReturn)).booleanValue();
    }

    public int getColumnType(String is)
            throws tcColumnNotFoundException, tcAPIException
    {
        Object lbReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            // Returns the data set's SQL type code for the resolved column.
            lbReturn = Integer.valueOf(ioDataSet.getSqlType(lsCol));
        }
        catch (Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getColumnType", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred retrieving column type from result set");
        }
        return ((Integer) (lbReturn)).intValue();
    }

    /**
     * Writes into the current row after the same name resolution as the getters;
     * updateLocalizedValues is its caller.
     */
    private void setStringValue(String is, String isValue)
            throws tcAPIException, tcColumnNotFoundException
    {
        Object lsReturn = null;
        String lsCol;
        if (!ioColumns.containsKey(is))
            if (ioColumns.containsKey(is.toUpperCase()))
                lsCol = (String)ioColumns.get(is.toUpperCase());
            else
                throw new tcColumnNotFoundException("Specified column not defined in result set");
        else
            lsCol = (String)ioColumns.get(is);
        try
        {
            ioDataSet.setString(lsCol, isValue);
        }
        catch (tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcMetaDataSet/getStringValue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while setting column value");
        }
    }

    public void updateLocalizedValues(Locale locale)
            throws tcColumnNotFoundException, tcAPIException
    {
        // endRow is exclusive, so passing getRowCount() covers rows 0 through count-1.
        updateLocalizedValues(locale, 0, getRowCount());
    }

    /**
     * For each column name that has a localized map for the locale, visits rows startRow to
     * endRow-1, looks up the trimmed current string, and writes the mapped value back when one
     * exists. A value ' Active ' is looked up as 'Active'. The row pointer is left on the last row
     * visited.
     */
    public void updateLocalizedValues(Locale locale, int startRow, int endRow)
            throws tcColumnNotFoundException, tcAPIException
    {
        LocalizationUtil localizationUtil = LocalizationUtil.getInstance();
        String columnNames[] = getColumnNames();
        for (int idx1 = 0; idx1 < columnNames.length; idx1++)
            if (localizationUtil.isLocalizedColumnMapPresent(locale, columnNames[idx1]))
            {
                Map localizedColumnMap = localizationUtil.getLocalizedColumnMap(locale, columnNames[idx1]);
                for (int idx2 = startRow; idx2 < endRow; idx2++)
                {
                    // goToRow checks bounds, so an endRow past the row count throws once the loop
                    // reaches it.
                    goToRow(idx2);
                    String localizedValue = (String)localizedColumnMap.get(getStringValue(columnNames[idx1]).trim());
                    if (localizedValue != null)
                        setStringValue(columnNames[idx1], localizedValue);
                }

            }

    }

    /**
     * The wrapped data set; every accessor reads its current row.
     */
    private tcDataSet ioDataSet;
    /**
     * Maps a code, or an unmatched raw name, to the data set column name; every name-based
     * accessor resolves through it.
     */
    private Hashtable ioColumns;
    /**
     * Maps a data set column name to its code; getStringValueFromColumn reads it.
     */
    private Hashtable ioCodes;
    /**
     * Maps a code to its lku_lookup_key, only for lku rows that have one.
     */
    private Hashtable ioLookupColumns;
    /**
     * Names returned by getColumnNames: codes where lku matched, raw names otherwise.
     */
    private String iasColumnCodeNames[];
    /**
     * When true, buildInternalVariables reads and writes the ColumnMap cache; both constructors
     * set it false before building.
     */
    private boolean useCache;
    private static Logger logger;

    static
    {
        // One logger shared by all instances, set up when the class loads.
        logger = Logger.getLogger("Xellerate.APIs");
    }
}

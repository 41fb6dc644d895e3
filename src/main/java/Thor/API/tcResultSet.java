/*
 * Every value getter reads by column name and declares tcColumnNotFoundException for an unknown
 * one; getColumnNames declares no exception and gives the names to ask for.
 */
package Thor.API;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;

import java.sql.Date;

/**
 * Read view of a query result returned by the API operations: a row pointer moved with goToRow,
 * and values of the current row read by column name or code. tcMetaDataSet implements it.
 */
public interface tcResultSet
{
    public String getStringValue(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public int getIntValue(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public long getLongValue(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public boolean getBooleanValue(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public Date getDate(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public int getColumnType(String columnName)
            throws tcColumnNotFoundException, tcAPIException;

    public String[] getColumnNames();

    public void goToRow(int row)
            throws tcAPIException;

    public int getRowCount()
            throws tcAPIException;

    /**
     * Declared beside getRowCount, and nothing here ties the two together, so code must not treat
     * them as equal.
     */
    public int getTotalRowCount()
            throws tcAPIException;

    /**
     * Even this check declares tcAPIException, so callers need that handling before touching any
     * row.
     */
    public boolean isEmpty()
            throws tcAPIException;
}

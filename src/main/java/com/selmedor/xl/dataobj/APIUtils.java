/*
 * Static helpers that build SQL condition fragments and run small lookups for the API layer. The
 * IN and NOT IN builders turn lists, comma-separated text or arrays into clauses that they split
 * into groups of 1000 values. Other helpers build WHERE text from name/value mappings, status
 * filters and date limits that depend on the database name. The form checks all go through
 * getFormRow, which binds long keys into a PreparedStatementUtil and reads the first row. Most
 * builders insert values into the SQL as given, so callers pass numbers or text that is already
 * quoted, except where a method quotes it itself.
 */
package com.selmedor.xl.dataobj;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.DirectDB;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.NamingException;

public class APIUtils implements Serializable
{
	public static String EMPTY_STRING_ARRAY[] = new String[0];
	
    public APIUtils()
    {
    }

    /**
     * Converts one column of every row to a list of strings. An empty data set yields ["0"] so
     * that an IN clause built from the result still holds a value. If a data set error occurs, the
     * stack trace is printed and the rows read so far are returned.
     */
    public static ArrayList dataSetToArrayList(tcDataSet oDataSet, String columnName)
    {
        ArrayList list = new ArrayList();
        try
        {
            if(oDataSet.getRowCount() == 0)
            {
                list.add("0");
                return list;
            }
            for(int k = 0; k < oDataSet.getRowCount(); k++)
            {
                oDataSet.goToRow(k);
                list.add(oDataSet.getString(columnName));
            }

        }
        catch(tcDataSetException dse)
        {
            dse.printStackTrace();
        }
        return list;
    }

    public static String getInClause(List list, String columnName)
    {
        return getInClause(list, columnName, true);
    }

    /**
     * Values are appended with their toString form and are not quoted, in groups of 1000 joined by
     * OR. For example, 2500 values give " and  ( col in (v0..v999) or col in (v1000..v1999) or col
     * in (v2000..v2499) )". The String overloads put "0" in an empty list before calling this.
     */
    public static String getInClause(List list, String columnName, boolean isAnd)
    {
        StringBuffer inClause = new StringBuffer(1024);
        if(isAnd)
            inClause.append(" and ");
        inClause.append((new StringBuilder()).append(" ( ").append(columnName).append(" in (").toString());
        for(int i = 0; i < list.size(); i++)
        {
            // The group boundary falls when i is 1000, 2000 and so on, which closes the current
            // list and opens a new one instead of adding a comma.
            if(i > 0)
                if(i % 1000 == 0)
                    inClause.append((new StringBuilder()).append(") or ").append(columnName).append(" in (").toString());
                else
                    inClause.append(",");
            inClause.append(list.get(i));
        }

        inClause.append(") )");
        return inClause.toString();
    }

    public static String getInClause(String itemList, String columnName)
    {
        return getInClause(itemList, columnName, true);
    }

    /**
     * StringTokenizer skips empty tokens, so "1,,2 " gives the items 1 and 2, and text with no
     * commas or digits at all, such as "", gives a single "0".
     */
    public static String getInClause(String itemList, String columnName, boolean isAnd)
    {
        ArrayList items = new ArrayList();
        StringTokenizer st = new StringTokenizer(itemList, ",");
        while(st.hasMoreTokens()) 
            items.add(st.nextToken().trim());
        if(items.size() == 0)
            items.add("0");
        return getInClause(items, columnName, isAnd);
    }

    /**
     * Unlike the String[] variant, this one never adds a leading " and ", and an empty array gives
     * " ( col in (0)) ".
     */
    public static String getInClauseFromStringArray(long itemList4SQL[], String columnName)
    {
        if(itemList4SQL.length == 0)
            return new String((new StringBuilder()).append(" ( ").append(columnName).append(" in (0)) ").toString());
        StringBuffer inClause = new StringBuffer(1024);
        inClause.append((new StringBuilder()).append(" ( ").append(columnName).append(" in (").toString());
        for(int i = 0; i < itemList4SQL.length; i++)
        {
            if(i > 0)
                if(i % 1000 == 0)
                    inClause.append((new StringBuilder()).append(") or ").append(columnName).append(" in (").toString());
                else
                    inClause.append(",");
            inClause.append(itemList4SQL[i]);
        }

        inClause.append(") )");
        return inClause.toString();
    }

    /**
     * Always starts with " and ", even for an empty array. The array elements are inserted as
     * given, so text values must already carry their quotes.
     */
    public static String getInClauseFromStringArray(String itemList4SQL[], String columnName)
    {
        if(itemList4SQL.length == 0)
            return new String((new StringBuilder()).append(" and ( ").append(columnName).append(" in (0)) ").toString());
        StringBuffer inClause = new StringBuffer(1024);
        inClause.append(" and ");
        inClause.append((new StringBuilder()).append(" ( ").append(columnName).append(" in (").toString());
        for(int i = 0; i < itemList4SQL.length; i++)
        {
            if(i > 0)
                if(i % 1000 == 0)
                    inClause.append((new StringBuilder()).append(") or ").append(columnName).append(" in (").toString());
                else
                    inClause.append(",");
            inClause.append(itemList4SQL[i]);
        }

        inClause.append(") )");
        return inClause.toString();
    }

    /**
     * A condition that columnName is (or, with isNotIn, is not) one of pnCount values, given as
     * "?" placeholders for the caller to bind in order; lists of more than 1000 are split as in
     * getInClause. With no values, nothing is in the list: "1 = 0", or "1 = 1" for isNotIn.
     */
    public static String getParameterizedQuery(int pnCount, String columnName, boolean isNotIn)
    {
        if(pnCount == 0)
            return isNotIn ? " 1 = 1 " : " 1 = 0 ";
        String list = isNotIn ? " not in (" : " in (";
        StringBuffer clause = new StringBuffer();
        clause.append(" ( ").append(columnName).append(list);
        for(int i = 0; i < pnCount; i++)
        {
            if(i > 0)
                if(i % 1000 == 0)
                    clause.append(isNotIn ? ") and " : ") or ").append(columnName).append(list);
                else
                    clause.append(",");
            clause.append("?");
        }

        clause.append(") ) ");
        return clause.toString();
    }

    /**
     * Adds " and upper(name)" for each mapping, compared with the upper-cased value. A value
     * containing '*' becomes a LIKE pattern, with every '*' turned into '%'. For example,
     * usr_login with jo* gives " and upper(usr_login) like 'JO%'". The column name is only trimmed
     * before it goes into the SQL. An empty array gives "".
     */
    public static String getSQLWhereClause(tcMapping mappings[])
    {
        StringBuffer whereClause = new StringBuffer(256);
        for(int i = 0; i < mappings.length; i++)
        {
            whereClause.append(" and ");
            String columnName = mappings[i].name.trim();
            whereClause.append((new StringBuilder()).append("upper(").append(columnName).append(")").toString());
            // single quotes are doubled so the value stays inside the SQL literal
            String columnValue = mappings[i].value.toUpperCase().replace("'", "''");
            if(columnValue.indexOf("*") != -1)
            {
                whereClause.append(" like '");
                String pattern = columnValue.replace('*', '%');
                whereClause.append(pattern);
                whereClause.append('\'');
            } else
            {
                whereClause.append("='");
                whereClause.append(columnValue);
                whereClause.append('\'');
            }
        }

        return whereClause.toString();
    }

    /**
     * Only the array for the chosen action is read: Enable uses prohibitedStatuses, while Disable
     * and Revoke use orderedStatuses. Extra statuses that repeat a fixed one, in any case, are
     * skipped. For example, Disable with {"Provisioned","Revoked"} gives "and ost.ost_status not
     * in ('Disabled', 'Revoked' ,'Provisioned') ". The action names are matched case-sensitively,
     * and any other name throws tcAPIException.
     */
    public static String getStatusCondition(String actionType, String prohibitedStatuses[], String orderedStatuses[])
        throws tcAPIException
    {
        StringBuffer condition = new StringBuffer();
        int i;
        
        if(actionType.equals("Enable"))
        {
            condition.append("and ost_status in ('Disabled' ");
            if(prohibitedStatuses.length > 0)
            {
                for(i = 0; i < prohibitedStatuses.length; i++)
                    if(!prohibitedStatuses[i].trim().equalsIgnoreCase("Disabled"))
                    {
                        condition.append(",'");
                        condition.append(prohibitedStatuses[i].trim().replace("'", "''"));
                        condition.append("'");
                    }

            }
            condition.append(')');
        } else
        if(actionType.equals("Disable"))
        {
            condition.append("and ost.ost_status not in ('Disabled', 'Revoked' ");
            if(orderedStatuses.length > 0)
            {
                for(i = 0; i < orderedStatuses.length; i++)
                    if(!orderedStatuses[i].trim().equalsIgnoreCase("Disabled") && !orderedStatuses[i].trim().equalsIgnoreCase("Revoked"))
                    {
                        condition.append(",'");
                        condition.append(orderedStatuses[i].trim().replace("'", "''"));
                        condition.append("'");
                    }

            }
            condition.append(')');
        } else
        if(actionType.equals("Revoke"))
        {
            condition.append("and ost.ost_status not in ('Revoked' ");
            if(orderedStatuses.length > 0)
            {
                for(i = 0; i < orderedStatuses.length; i++)
                    if(!orderedStatuses[i].trim().equalsIgnoreCase("Revoked"))
                    {
                        condition.append(",'");
                        condition.append(orderedStatuses[i].trim().replace("'", "''"));
                        condition.append("'");
                    }

            }
            condition.append(')');
        } else
        {
            throw new tcAPIException("actionType should be Enable,Disable or Revoke");
        }
        // The trailing space lets the caller append the next condition directly.
        condition.append(' ');
        return condition.toString();
    }

    /**
     * The key of the user the data provider works for.
     */
    public static String getLoggedInUser(tcDataProvider db)
        throws tcAPIException
    {
        try
        {
            // Any failure, checked or not, is rethrown as tcAPIException with the same message.
            return db.getUser();
        }
        catch(Exception e)
        {
            throw new tcAPIException(e.getMessage(), e);
        }
    }

    public static String getPTYProperty(tcDataProvider db, String keyword, String defaultValue)
    {
        String value = "";
        try
        {
            // The same SQL text serves as both the cache key and the query passed to CacheUtil in
            // the "SystemProperties" group.
            String useText = (new StringBuffer()).append("select pty_value from pty where pty_keyword='").append(keyword.replace("'", "''")).append("'").toString();
            tcDataSet cacheDs = CacheUtil.getSetCachedQuery(db, useText, useText, "SystemProperties");
            // The default applies only when no row is found. A data set error leaves the empty
            // string as the result.
            if(cacheDs.getRowCount() == 0)
                return defaultValue;
            value = cacheDs.getString("pty_value");
        }
        catch(tcDataSetException ec)
        {
            ec.printStackTrace();
        }
        return value;
    }

    /**
     * A product name equal to "Oracle", ignoring case, gets the ADD_MONTHS form; any other name
     * gets the DATEADD/GETDATE form. For example, months 6 gives " and osi.osi_assigned_date >
     * ADD_MONTHS(sysdate, -6) ". If the product name cannot be read, "" is returned, so no date
     * limit is added.
     */
    public static String getOsiAssignedDateClause(tcDataProvider db, long months)
    {
    	StringBuffer curClaus = new StringBuffer(64);
    	try
    	{
    		String dbName = db.getDatabaseProductName();
    		if(dbName.equalsIgnoreCase("Oracle"))
    			curClaus.append((new StringBuilder()).append(" and osi.osi_assigned_date > ADD_MONTHS(sysdate, -").append(months).append(") ").toString());
    		else
    			curClaus.append((new StringBuilder()).append(" and osi.osi_assigned_date > DATEADD(Mm, -").append(months).append(", GETDATE()) ").toString());
    	}
    	catch(tcDataAccessException e)
    	{
    		e.printStackTrace();
    	}
    	catch(tcClientDataAccessException e)
    	{
    		e.printStackTrace();
    	}
    	return curClaus.toString();
    }

    /**
     * Works the same way as getOsiAssignedDateClause but counts in days. For example, days 30
     * gives "> TO_DATE (sysdate -30) " for "Oracle", or "> DATEADD(Dd, -30, GETDATE()) "
     * otherwise, and "" on a lookup error.
     */
    public static String getOsiAssignedDayLimitClause(tcDataProvider db, long days)
    {
    	StringBuffer curClaus = new StringBuffer(64);
    	try
    	{
    		String dbName = db.getDatabaseProductName();
    		if(dbName.equalsIgnoreCase("Oracle"))
    			curClaus.append((new StringBuilder()).append(" and osi.osi_assigned_date > TO_DATE (sysdate -").append(days).append(") ").toString());
    		else
    			curClaus.append((new StringBuilder()).append(" and osi.osi_assigned_date > DATEADD(Dd, -").append(days).append(", GETDATE()) ").toString());
    	}
    	catch(tcDataAccessException e)
    	{
    		e.printStackTrace();
    	}
    	catch(tcClientDataAccessException e)
    	{
    		e.printStackTrace();
    	}

    	return curClaus.toString();
    }

    /**
     * The named columns of the first row a form query returns (its ? marks take the values), or
     * null when it returns no row.
     */
    private static String[] getFormRow(tcDataProvider db, String query, String[] columns, long... values)
        throws tcAPIException
    {
        try
        {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(db, query);
            for(int i = 0; i < values.length; i++)
                statement.setLong(i + 1, values[i]);
            statement.execute();
            tcDataSet ds = new tcDataSet(statement.getDataSetData());
            if(ds.getRowCount() == 0)
                return null;
            ds.goToRow(0);
            String row[] = new String[columns.length];
            for(int i = 0; i < columns.length; i++)
                row[i] = ds.getString(columns[i]);
            return row;
        }
        catch(Exception e)
        {
            // Every failure, including a data set or SQL error, reaches the caller as
            // tcAPIException.
            throw new tcAPIException(e.getMessage(), e);
        }
    }

    public static boolean checkIfFormExists(tcDataProvider db, long sdkKey)
        throws tcAPIException
    {
        return getFormRow(db, "select sdk_key from sdk where sdk_key=?", new String[] {"sdk_key"}, sdkKey) != null;
    }

    /**
     * Whether the form is the child form of a parent form.
     */
    public static boolean checkIfChildForm(tcDataProvider db, long sdkKey)
        throws tcAPIException
    {
        // Runs the same query as getParentFormKey, but treats the absence of a row as false
        // instead of an error.
        return getFormRow(db, "select sdh_parent_key from sdh where sdh_child_key=?", new String[] {"sdh_parent_key"}, sdkKey) != null;
    }

    /**
     * Whether the version of the form exists and is (active true) or is not (active false) its
     * active version.
     */
    public static boolean checkFormVersion(tcDataProvider db, long sdkKey, int version, boolean active)
        throws tcAPIException
    {
        return checkFormVersion(db, sdkKey, version, active, false);
    }

    /**
     * As checkFormVersion(db, sdkKey, version, active); with latest true the version must also be
     * the form's latest version.
     */
    public static boolean checkFormVersion(tcDataProvider db, long sdkKey, int version, boolean active, boolean latest)
        throws tcAPIException
    {
        // The row exists only when the form has an sdl entry whose current version equals the one
        // asked for. Both of the form's version columns come back as text.
        String row[] = getFormRow(db, "select sdk.sdk_active_version, sdk.sdk_latest_version from sdk, sdl where sdl.sdk_key=sdk.sdk_key and sdk.sdk_key=? and sdl.sdl_current_version=?",
            new String[] {"sdk_active_version", "sdk_latest_version"}, sdkKey, version);
        if(row == null)
            return false;
        String versionText = Integer.toString(version);
        // The version is compared as text against the stored values. For example, with an active
        // version of "3" and version 3, active=true gives true and active=false gives false. When
        // latest is true, the version must also equal sdk_latest_version.
        return versionText.equals(row[0]) == active && (!latest || versionText.equals(row[1]));
    }

    /**
     * The key of the parent form of a child form; tcAPIException if it has none.
     */
    public static long getParentFormKey(tcDataProvider db, long childSdkKey)
        throws tcAPIException
    {
        String row[] = getFormRow(db, "select sdh_parent_key from sdh where sdh_child_key=?", new String[] {"sdh_parent_key"}, childSdkKey);
        if(row == null)
            throw new tcAPIException("Form " + childSdkKey + " is not a child form.");
        // The parent key is parsed outside getFormRow, so a value that is not a number throws
        // NumberFormatException rather than tcAPIException.
        return Long.parseLong(row[0]);
    }

    public static int getActiveFormVersion(tcDataProvider db, long sdkKey)
        throws tcAPIException
    {
        return getFormVersion(db, sdkKey, "sdk_active_version");
    }

    public static int getLatestFormVersion(tcDataProvider db, long sdkKey)
        throws tcAPIException
    {
        return getFormVersion(db, sdkKey, "sdk_latest_version");
    }

    private static int getFormVersion(tcDataProvider db, long sdkKey, String column)
        throws tcAPIException
    {
        // The column name is joined into the SQL text, and its only callers pass the fixed names
        // sdk_active_version and sdk_latest_version. A missing form and an empty value lead to the
        // same tcAPIException.
        String row[] = getFormRow(db, "select " + column + " from sdk where sdk_key=?", new String[] {column}, sdkKey);
        if(row == null || row[0] == null || row[0].length() == 0)
            throw new tcAPIException("Form " + sdkKey + " has no " + column + ".");
        return Integer.parseInt(row[0]);
    }

    /**
     * As getInClause(itemList, columnName, isAnd), or, with isIn false, a condition that columnName
     * is none of the listed values.
     */
    public static String getInClause(String itemList, String columnName, boolean isAnd, boolean isIn)
    {
        if(isIn)
            return getInClause(itemList, columnName, isAnd);
        // Tokenizes exactly as the String overload of getInClause does, including putting "0" in
        // an empty list, but builds a NOT IN clause instead.
        ArrayList items = new ArrayList();
        StringTokenizer st = new StringTokenizer(itemList, ",");
        while(st.hasMoreTokens())
            items.add(st.nextToken().trim());
        if(items.size() == 0)
            items.add("0");
        return getNotInClause(items, columnName, isAnd);
    }

    /**
     * As getInClause(itemList, columnName, isAnd, isIn) for a comma-separated list of text values:
     * each value is put in quotes, a quote within it doubled.
     */
    public static String getInClauseForString(String itemList, String columnName, boolean isAnd, boolean isIn)
    {
        ArrayList items = new ArrayList();
        StringTokenizer st = new StringTokenizer(itemList, ",");
        while(st.hasMoreTokens())
            items.add("'" + st.nextToken().trim().replace("'", "''") + "'");
        if(items.size() == 0)
            items.add("''");
        return isIn ? getInClause(items, columnName, isAnd) : getNotInClause(items, columnName, isAnd);
    }

    /**
     * Works like getInClause, but groups of 1000 are joined with AND. For example, 1500 values
     * give " ( col not in (v0..v999) and col not in (v1000..v1499) )".
     */
    private static String getNotInClause(List list, String columnName, boolean isAnd)
    {
        StringBuffer clause = new StringBuffer(1024);
        if(isAnd)
            clause.append(" and ");
        clause.append(" ( ").append(columnName).append(" not in (");
        for(int i = 0; i < list.size(); i++)
        {
            if(i > 0)
                if(i % 1000 == 0)
                    clause.append(") and ").append(columnName).append(" not in (");
                else
                    clause.append(",");
            clause.append(list.get(i));
        }

        clause.append(") )");
        return clause.toString();
    }

    /**
     * The login of the user with the key; null when no user has it (or the key is null).
     */
    public static String getUserLoginFromKey(String userKey) throws SQLException
    {
        if(userKey == null)
            return null;
        Connection con;
        try
        {
            // A naming failure while getting the pooled connection is rethrown as SQLException,
            // keeping its cause.
            con = DirectDB.getConnection();
        }
        catch(NamingException e)
        {
            throw new SQLException("No connection: " + e.getMessage(), e);
        }
        try
        {
            PreparedStatement ps = con.prepareStatement("select usr_login from usr where usr_key = ?");
            try
            {
                // The key must be numeric text once trimmed; otherwise Long.parseLong throws
                // NumberFormatException.
                ps.setLong(1, Long.parseLong(userKey.trim()));
                ResultSet rs = ps.executeQuery();
                return rs.next() ? rs.getString(1) : null;
            }
            finally
            {
                // The statement is closed before the connection is handed back to DirectDB. Both
                // steps run in finally blocks, so they also run when the query fails.
                ps.close();
            }
        }
        finally
        {
            DirectDB.returnConnection(con);
        }
    }
}

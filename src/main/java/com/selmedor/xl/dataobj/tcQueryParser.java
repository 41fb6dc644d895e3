package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.util.NolockParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains the most common outer join information about a query.
 * <p>
 * The constructor requires the complete query string. This class has the ability
 * to determine whether the query uses the outer-join syntax and divide the query
 * into the following elements:
 * <ul>
 * <li>Select portion ("select [one or more expressions]")
 * <li>From portion ("from [one or more table names]")
 * <li>Where portion (optional: "where [one or more clauses]")
 * <li>Order by portion (optional: "order by [one or more expressions]")
 * <li>Group by portion (optional: "group by [one or more expressions]")
 * </ul>
 * <p>
 * If the query contains a valid outer join, this class will also have the ability
 * to return which portion of the query will be the outer table, the inner table,
 * the pre-join, the post-join (if there is anything other than the outer join
 * in the query table list), and the joining columns.
 * @package com.selmedor.xl.dataobj
 */
public class tcQueryParser
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    protected static final int NO_OUTER_JOIN = 0;
    protected static final int RIGHT_OUTER_JOIN = 1;
    protected static final int LEFT_OUTER_JOIN = 2;
    private static final String SQL_ALIAS_KEYWORD = " AS ";

    // Select portion of the query.
    protected String isSelectPortion;

    // Full query's from portion.
    protected String isFromPortion;

    // Full query's where portion.
    protected String isWherePortion;

    // Full query's order by portion.
    protected String isOrderByPortion;

    // Full query's group by portion.
    protected String isGroupByPortion;

    // Inner table name.
    protected String isInnerTable;

    // Outer table name.
    protected String isOuterTable;

    // Inner join column name(s).
    protected String[] ioInnerColumns;

    // Outer join column name(s).
    protected String[] ioOuterColumns;

    // SQL that appears before the outer join.
    protected String isPreJoin;

    // SQL that appears after the outer join.
    protected String isPostJoin;

    // Join type for outer join query.
    protected int inJoinType;

    // Part of the query that is not part of the select portion.
    private String isLeftover;

    // Temporary member used to pass around join clause information.
    private String[] ioJoinWheres;

    // Full query in original form.
    protected String fullQuery;

    /**
     * The constructor takes the query string as an input.
     * @param query Query to be parsed.
     */
    public tcQueryParser(String query)
    {
        // The parse steps below must run in this order. Each one reads isLeftover as the previous
        // step left it and replaces it, so the remainder shrinks from "from ..." to "where ..." to
        // "order by ..." or "group by ...". A query without SELECT, or without a FROM after it,
        // throws IllegalArgumentException from the first step.
        fullQuery = new String(query);

        // Parse the select portion from the query and establish isLeftover.
        isSelectPortion = parseSelectPortion(query);

        // Parse the from portion from the leftore and calculate new leftover.
        isFromPortion = parseFromPortion(isLeftover);

        // Parse the where portion of the leftover and calculate new leftover.
        isWherePortion = parseWherePortion(isLeftover);
        // Parse the order by portion of the leftover
        // and calculate new leftover.
        isOrderByPortion = parseOrderByPortion(isLeftover);
        // Parse the group by portion of the leftover
        // and calculate new leftover.
        isGroupByPortion = parseGroupByPortion(isLeftover);

        // -1 means the outer join has not been analysed yet; hasOuterJoin() parses it on first
        // use. If OUTER JOIN is found without LEFT or RIGHT before it, the value stays -1, so
        // every getter call parses and logs again.
        inJoinType = -1;

        // These defaults are what the outer join getters return when no outer join is found.
        isInnerTable = "";
        isOuterTable = "";
        ioInnerColumns = new String[0];
        ioOuterColumns = new String[0];
        isPreJoin = "";
        isPostJoin = "";
    }

    /**
     * Gets the query in the original form when this object was created.
     *
     * @return query string in the original form when this object was created.
     */
    public String getFullQuery() { return fullQuery; }

    /**
     * Gets the select portion from the query.
     * <p>
     * The return string will not include the "select" keyword or the columns alias
     * table name.
     * @return Select portion from the query.
     */
    public String getSelectPortion() { return isSelectPortion; }

    /**
     * Gets the from portion from the query.
     * <p>
     * The return string will not include the "from" keyword.
     * @return From portion from the query.
     */
    public String getFromPortion() { return isFromPortion; }

    /**
     * Gets the where portion from the query.
     * <p>
     * The return string will not include the "where" keyword. If there is no
     * where portion, this function will return an empty string.
     * @return Where portion from the query.
     */
    public String getWherePortion() { return isWherePortion; }

    /**
     * Gets the order by portion from the query.
     * <p>
     * The return string will not include the "order by" keywords. If there is no
     * order by portion, this function will return an empty string.
     * @return Order by portion from the query.
     */
    public String getOrderByPortion() { return isOrderByPortion; }

    /**
     * Gets the group by portion from the query.
     * <p>
     * The return string will not include the "group by" keywords. If there is no
     * group by portion, this function will return an empty string.
     * @return Group by portion from the query.
     */
    public String getGroupByPortion() { return isGroupByPortion; }

    /**
     * Creates a standard query from all query portions.
     * <p>
     * The return string will include the "select", "from" and the optional
     * "where", "order by" and "group by" portions. This is the query
     * without any outer join modification.
     */
    public String getQueryString()
    {
        // Portions that are empty or whitespace only are left out along with their keywords.
        String lsRet = "select " + getSelectPortion()
            + " from " + getFromPortion();
        if (!getWherePortion().trim().equals("")) {
            lsRet += " where " + getWherePortion();
        }
        if (!getOrderByPortion().trim().equals("")) {
            lsRet += " order by " + getOrderByPortion();
        }
        if (!getGroupByPortion().trim().equals("")) {
            lsRet += " group by " + getGroupByPortion();
        }
        return lsRet;
    }

    /**
     * Sets the select portion to the input string.
     * @param isSelectPortion String to be used for the select portion.
     */
    public void setSelectPortion(String isSelectPortion)
    {
        this.isSelectPortion = isSelectPortion;
    }

    /**
     * Gets the fully qualified name for the input column name.
     * <p>
     * The returned column name will be in the exact form as in the getSelectPortion,
     * minus the SQL alias name, if any.
     * @param isAliasedName Unqualified column alias name.
     * @return Fully qualified name.
     */
    public String getQualifiedName(String isAliasedName)
    {
        // Returns null, after logging an error, when no select column matches.
        String   lsRet = null;
        String[] laFields = fillColumnNames();
        int      liColumnIndex = findColumn(laFields, isAliasedName);

        if (liColumnIndex == -1) {
            logger.error("Column '" + isAliasedName + "' not found in select list '"
                + isSelectPortion + "'");
        }
        else {
            lsRet = getQualifiedName(laFields[liColumnIndex], isAliasedName);
        }
        return lsRet;
    }

    /**
     * Determines if the query has multiple outer joins.
     * <p>
     * If multiple outer joins exist, the next level of processing will not be able
     * to correctly parse the query. The user should be warned about this error
     * condition.
     * @return TRUE if there are multiple outer joins. FALSE otherwise.
     */
    public boolean hasMultipleOuterJoins()
    {
        boolean lbRet = false;
        String  lsFromPortion = isFromPortion.toUpperCase();
        // OUTER is matched as plain text, so a name containing OUTER counts too. The result is
        // true only for at least two occurrences.
        int     liFirstIndex = lsFromPortion.indexOf("OUTER", 0);
        int     liLastIndex = lsFromPortion.lastIndexOf("OUTER");

        if (liFirstIndex != liLastIndex) {
            lbRet = true;
        }
        return lbRet;
    }

    /**
     * Determines if this object includes a query with an outer join.
     * @return True if there is a valid outer join in the query.
     */
    public boolean hasOuterJoin()
    {
        if (inJoinType == -1) {
            parseOuterJoin();
        }
        if (inJoinType == LEFT_OUTER_JOIN || inJoinType == RIGHT_OUTER_JOIN) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Gets the inner table alias name from the query.
     * @return Inner table alias name.
     */
    public String getInnerTable() { hasOuterJoin(); return isInnerTable; }

     /**
     * Gets the outer table alias name from the query.
     * @return Outer table alias name.
     */
    public String getOuterTable() { hasOuterJoin(); return isOuterTable; }

    /**
     * Gets all inner columns from the query.
     * <p>
     * It is possible that the query has more than one join clause. This method
     * will return all columns in the inner table(s). If there is only one join
     * clause, the size of output array will be 1.
     * @return Inner columns from all the join clauses.
     */
    public String[] getInnerColumns() { hasOuterJoin(); return ioInnerColumns; }

    /**
     * Gets all outer columns from the query.
     * <p>
     * It is possible that the query has more than one join clause. This method
     * will return all columns in the outer table(s). If there is only one join
     * clause, the size of output array will be 1.
     * @return Outer columns from all the join clauses.
     */
    public String[] getOuterColumns() { hasOuterJoin(); return ioOuterColumns; }

    /**
     * Gets the pre-join portion of the SQL (if any).
     * <p>
     * The extra SQL generally commas or inner joins only.
     * @return SQL that appears before the outer join piece. Can be en empty string.
     */
    public String getPreJoin() { hasOuterJoin(); return isPreJoin; }

    /**
     * Gets the post-join portion of the SQL (if any).
     * <p>
     * The extra SQL generally commas or inner joins only.
     * @return SQL that appears after the outer join piece. Can be en empty string.
     */
    public String getPostJoin() { hasOuterJoin(); return isPostJoin; }


    ///////////////////////////////////////////////////////////////////////////
    // Protected methods.
    ///////////////////////////////////////////////////////////////////////////
    /**
     * Searches for and returns SELECT portion of the query.
     * @param query Full query.
     * @return SELECT portion of the query.
     */
    protected String parseSelectPortion(String query)
    {
        String lsQueryUpper = query.toUpperCase();
        int liSelectIndex = lsQueryUpper.indexOf("SELECT");

        if (liSelectIndex == -1) {
            throw new IllegalArgumentException(
                "Query does not contain 'SELECT'");
        }

        // 6 is the length of "SELECT". The upper-case and original copies are always cut at the
        // same offsets, so an index found in one applies to the other.
        lsQueryUpper = lsQueryUpper.substring(liSelectIndex + 6);
        query = query.substring(liSelectIndex + 6);

        liSelectIndex = lsQueryUpper.indexOf("FROM");

        if (liSelectIndex == -1) {
            throw new IllegalArgumentException("Query does not contain 'FROM'");
        }
        // Skip any "FROM" that is not surrounded by white space.
        boolean lbVal1 = isWhiteSpace(lsQueryUpper.charAt(liSelectIndex -1));
        boolean lbVal2 = isWhiteSpace(lsQueryUpper.charAt(liSelectIndex +4));
        // Example: in "select t.from_date, t.id from t" the first FROM follows '.', so the loop
        // moves on and the select portion becomes "t.from_date, t.id". The leftover keeps the FROM
        // keyword for parseFromPortion.
        while(!lbVal1 || !lbVal2)
        {
            liSelectIndex = liSelectIndex + 4
                + lsQueryUpper.substring(liSelectIndex + 4).indexOf("FROM");
            lbVal1 = isWhiteSpace(lsQueryUpper.charAt(liSelectIndex - 1));
            lbVal2 = isWhiteSpace(lsQueryUpper.charAt(liSelectIndex + 4));
        }
        // The select portion keeps any DISTINCT keyword; fillColumnNames strips it.
        String lsRet = query.substring(0, liSelectIndex).trim();
        // Update leftover.
        isLeftover = query.substring(liSelectIndex).trim();
        return lsRet;
    }


    /**
     * Searches for and returns FROM portion of the query.
     * <p>
     * If the query does not contain a WHERE, ORDER BY or GROUP BY portion,
     * then the leftover will be empty.
     * @param isLeftover     Remaining portion of the query.
     * @return FROM portion of the query.
     */
    protected String parseFromPortion(String isLeftover)
    {
        // The parameter shadows the field. The local isLeftover is the copy being cut, and
        // this.isLeftover receives the new remainder, which starts at the WHERE, ORDER or GROUP
        // keyword.
        String lsLeftoverUpper = isLeftover.toUpperCase();
        int    liFromIndex = lsLeftoverUpper.indexOf("FROM");

        // Both copies skip the 4 characters of "FROM" and are trimmed alike, so positions found in
        // the upper-case copy index into isLeftover too.
        lsLeftoverUpper = lsLeftoverUpper.substring(liFromIndex + 4).trim();
        isLeftover = isLeftover.substring(liFromIndex + 4).trim();
        int    liWhereIndex = getWherePosition(lsLeftoverUpper, 0);
        String lsRet = null;

        // Leftover at this point is or starts at the WHERE portion of the query.
        if (liWhereIndex != -1) {
            // New leftover.
            this.isLeftover = isLeftover.substring(liWhereIndex).trim();
            lsRet = isLeftover.substring(0, liWhereIndex).trim();
        }
        else {
            // Where clause is optional.
            // Determine whether the query contains the order by portion.
            int liOrderByIndex = getOrderByPosition(lsLeftoverUpper);

            if (liOrderByIndex != -1) {
                // New leftover.
                this.isLeftover = isLeftover.substring(liOrderByIndex).trim();
                lsRet = isLeftover.substring(0, liOrderByIndex).trim();
            }
            else {
                // Order by clause is optional.
                // Determine whether the query contains the group by portion.
                int liGroupByIndex = getGroupByPosition(lsLeftoverUpper);

                if (liGroupByIndex != -1) {
                    // New leftover.
                    this.isLeftover = isLeftover.substring(liGroupByIndex).trim();
                    lsRet = isLeftover.substring(0, liGroupByIndex).
                        trim();
                }
                else {
                    // Group by clause is optional.
                    // Empty leftover (probably an error) everything is FROM.
                    this.isLeftover = "";
                    // With no later clause, the whole remainder is the from portion and the
                    // following steps get an empty string.
                    lsRet = isLeftover;
                }
            }
        }
        return lsRet;
    }

    /**
     * Searches for and returns WHERE portion of the query.
     * <p>
     * If the query does not contain a WHERE portion, then the input leftover
     * will be returned and this function will return an empty string.
     * @param isLeftover Remaining portion of the query.
     * @return WHERE portion of the query.
     */
    protected String parseWherePortion(String isLeftover)
    {
        String lsLeftoverUpper = isLeftover.toUpperCase();
        // Unlike parseFromPortion, this takes the first "WHERE" text without a whitespace check.
        int    liWhereIndex = lsLeftoverUpper.indexOf("WHERE");

        if (liWhereIndex < 0) {
            // Where clause is optional.
            // Use current leftover.
            this.isLeftover = isLeftover;
            return "";
        }

        // 5 skips "WHERE". The rest is split at the first ORDER BY, otherwise at the first GROUP
        // BY, otherwise taken whole.
        lsLeftoverUpper = lsLeftoverUpper.substring(liWhereIndex + 5);
        isLeftover = isLeftover.substring(liWhereIndex + 5);

        // Determine whether the query contains the order by portion.
        int    liOrderByIndex = getOrderByPosition(lsLeftoverUpper);
        String lsRet = null;

        if (liOrderByIndex != -1) {
            this.isLeftover = isLeftover.substring(liOrderByIndex).trim();
            lsRet = isLeftover.substring(0, liOrderByIndex).trim();
        }
        else {
            // Order by clause is optional.
            // Determine whether the query contains the group by portion.
            int liGroupByIndex = getGroupByPosition(lsLeftoverUpper);

            if (liGroupByIndex != -1) {
                this.isLeftover = isLeftover.substring(liGroupByIndex).trim();
                lsRet = isLeftover.substring(0, liGroupByIndex).trim();
            }
            else {
                // Group by clause is optional.
                this.isLeftover = "";
                lsRet = isLeftover.trim();
            }
        }
        return lsRet;
    }

    /**
     * Searches for and returns ORDER BY portion of the query.
     * <p>
     * If the query does not contain an ORDER BY portion, then the input leftover
     * will be returned and this function will return an empty string.
     * @param isLeftover Remaining portion of the query.
     * @return ORDER BY portion of the query.
     */
    protected String parseOrderByPortion(String isLeftover)
    {
        String lsLeftoverUpper = isLeftover.toUpperCase();
        int    liOrderByIndex = getOrderByPosition(lsLeftoverUpper);

        if (liOrderByIndex < 0) {
            // Order by clause is optional.
            // Use current leftover.
            this.isLeftover = isLeftover;
            return "";
        }

        // 5 skips "ORDER", and the next "BY" is then skipped as well.
        lsLeftoverUpper = lsLeftoverUpper.substring(liOrderByIndex + 5);
        isLeftover = isLeftover.substring(liOrderByIndex + 5);

        int liByIndex = lsLeftoverUpper.indexOf("BY");

        lsLeftoverUpper = lsLeftoverUpper.substring(liByIndex + 2).trim();
        isLeftover = isLeftover.substring(liByIndex + 2).trim();

        // The order by portion ends where a GROUP BY starts; the GROUP BY text is left for
        // parseGroupByPortion.
        int liGroupByIndex = getGroupByPosition(lsLeftoverUpper);

        if (liGroupByIndex != -1) {
            this.isLeftover = isLeftover.substring(liGroupByIndex).trim();
            return isLeftover.substring(0, liGroupByIndex).trim();
        }
        else {
            // Group by clause is optional.
            this.isLeftover = "";
            return isLeftover;
        }
    }

    /**
     * Searches for and returns GROUP BY portion of the query.
     * <p>
     * If the query does not contain a GROUP BY portion, then this function will
     * return an empty string.
     * @param isLeftover Remaining portion of the query.
     * @return GROUP BY portion of the query.
     */
    protected String parseGroupByPortion(String isLeftover)
    {
        // This is the last step of the constructor chain, so this.isLeftover is not updated.
        // Everything after "GROUP ... BY" is the group by portion.
        String lsLeftoverUpper = isLeftover.toUpperCase();
        int    liGroupByIndex = getGroupByPosition(lsLeftoverUpper);

        if (liGroupByIndex < 0) {
            // Group by clause is optional.
            return "";
        }

        lsLeftoverUpper = lsLeftoverUpper.substring(liGroupByIndex + 5);
        isLeftover = isLeftover.substring(liGroupByIndex + 5);

        int liByIndex = lsLeftoverUpper.indexOf("BY");

        isLeftover = isLeftover.substring(liByIndex + 2).trim();

        return isLeftover;
    }

    /**
     * Determines whether the string contains the 'where' portion.
     * <p>
     * This method differentiates between the strings that contain 'where'
     * inside a table name and actual 'where' statement. Here we assume that
     * the strings in the from list have at least one white space after them
     * or before; if any attempt is made to obfuscate the SQL by deleting
     * white space, SQL errors may occur when this query is actually run on
     * the server side. Also, there can be no other elements after the ending
     * of a table name other than the white space or an SQL reserved word.
     * @param lsString String to be searched.
     * @param liOffset Index in the original string.
     * @return Index where the where portion begins.
     */
    protected int getWherePosition(String lsString, int liOffset)
    {
        // Returns a position in the string first passed in; liOffset carries the characters cut
        // off by recursive calls. A "WHERE" is accepted only when followed by whitespace and,
        // unless at index 0, preceded by whitespace.
        int liIndex = lsString.indexOf("WHERE");

        if (liIndex < 0) {
            return -1;
        }

        if (!isWhiteSpace(lsString.charAt(liIndex + 5))) {
            return getWherePosition(lsString.substring(liIndex + 5).trim(),
                                    liOffset + liIndex + 5);
        }

        if (liIndex > 0 && !isWhiteSpace(lsString.charAt(liIndex - 1))) {
            return getWherePosition(lsString.substring(liIndex + 5).trim(),
                                    liOffset + liIndex + 5);
        }

        return liIndex + liOffset;
    }

    /**
     * Determines whether the string contains the 'order by' portion.
     * <p>
     * This method differentiates between the strings that contain 'order' inside
     * a table name and any other part of the query and actual 'order by' statement.
     * Here we assume that the strings in the from list have at least one whitespace
     * after them or before; if any attempt is made to obfuscate the SQL by deleting
     * white space, SQL errors may occur when this query is actually run on the
     * server side. Also, there can be no other elements after the ending of a
     * table name other than the white space or an SQL reserved word.
     * @param lsString String to be searched.
     * @return Index where the order by portion begins, or -1 if there is none.
     */
    protected int getOrderByPosition(String lsString)
    {
        // Example: for "T.ID = 1 ORDER BY T.NAME" the result is 9.
        int liIndex = lsString.indexOf("ORDER");
        int liRet = liIndex;

        // An ORDER is passed over when the character before it is not whitespace, '(', ')' or a
        // digit. An ORDER at index 0 or 1 is taken without this check.
        while(liIndex > 1 && !isWhiteSpace(lsString.charAt(liIndex - 1))
            && lsString.charAt(liIndex - 1) != '('
            && lsString.charAt(liIndex - 1) != ')'
            && !Character.isDigit(lsString.charAt(liIndex - 1))) {
            liIndex = lsString.indexOf("ORDER", liIndex + 5);
        }
        if (liIndex < 0) {
            return -1;
        }
        if (!isWhiteSpace(lsString.charAt(liIndex + 5))) {
            // The remaining string starts right after this 'ORDER', so shift the result.
            int liNextIndex = getOrderByPosition(lsString.substring(liIndex + 5).trim());
            return liNextIndex < 0 ? -1 : liIndex + 5 + liNextIndex;
        }
        if (liIndex > 0 && !isWhiteSpace(lsString.charAt(liIndex + 5))) {
            return getOrderByPosition(lsString.substring(liIndex + 5).trim());
        }

        String lsRest = lsString.substring(liIndex + 5).trim();

        // The "BY" after ORDER must be followed by whitespace; otherwise no order by is reported
        // at all.
        if (!isWhiteSpace(lsRest.charAt(lsRest.indexOf("BY") + 2))) {
            return -1;
        }

        return liIndex;
    }

    /**
     * Determines whether the string contains the 'group by' portion.
     * <p>
     * This method differentiates between the strings that contain 'group by' portion
     * inside a table name and any other part of the query and actual 'group by'
     * statement. Here we assume that the strings in the from list have at least one
     * white space after them or before; if any attempt is made to obfuscate the SQL
     * by deleting white space, SQL errors may occur when this query is actually run
     * on the server side. Also, there can be no other elements after the ending of
     * a table name other than the white space or an SQL reserved word.
     * @param lsString String to be searched.
     * @return Index where the group by portion begins, or -1 if there is none.
     */
    protected int getGroupByPosition(String lsString)
    {
        // The rules match getOrderByPosition, except the character before GROUP is not checked.
        // "X.GROUP_ID" is passed over only because '_' follows GROUP.
        int liIndex = lsString.indexOf("GROUP");
        int liRet   = liIndex;

        if (liIndex < 0) {
            return -1;
        }

        if (!isWhiteSpace(lsString.charAt(liIndex + 5))) {
            // The remaining string starts right after this 'GROUP', so shift the result.
            int liNextIndex = getGroupByPosition(lsString.substring(liIndex + 5).trim());
            return liNextIndex < 0 ? -1 : liIndex + 5 + liNextIndex;
        }

        if (liIndex > 0 && !isWhiteSpace(lsString.charAt(liIndex + 5))) {
            return getGroupByPosition(lsString.substring(liIndex + 5).trim());
        }

        lsString = lsString.substring(liIndex + 5).trim();

        // The "BY" after GROUP must be followed by whitespace; otherwise -1.
        if (!isWhiteSpace(lsString.charAt(lsString.indexOf("BY") + 2))) {
            return -1;
        }

        return liRet;
    }

    /**
     * Splits isSelectPortion string into an array of separate strings.
     * <p>
     * Each separate item in the list represents a single column of data that
     * will be returned by the query.
     * @return Columns that make up the query's select portion.
     */
    protected String[] fillColumnNames()
    {
        String   lsSelectPortion = isSelectPortion;
        // The column count comes from every comma in the select portion, including commas inside
        // parentheses. For example, "nvl(a, b) x" yields the two entries "nvl(a" and "b) x".
        String[] laRet;
        int      liIndex = 0;
        int      liDistinctIndex = lsSelectPortion.toUpperCase().indexOf("DISTINCT");

        // 9 skips a leading "DISTINCT" and the single character after it; a DISTINCT inside a
        // later column, as in "a, count(distinct b)", is kept with that column.
        if (liDistinctIndex != -1 && lsSelectPortion.substring(0, liDistinctIndex).trim().length() == 0) {
            lsSelectPortion = lsSelectPortion.substring(liDistinctIndex + 9);
        }
        laRet = new String[getColumnCount(lsSelectPortion)];
        for (liIndex = 0; liIndex < laRet.length - 1; liIndex++) {
            int liCommaIndex = lsSelectPortion.indexOf(",");
            laRet[liIndex] = lsSelectPortion.substring(0, liCommaIndex).trim();
            lsSelectPortion = lsSelectPortion.substring(liCommaIndex + 1).trim();
        }
        // The last column takes the remaining text untrimmed.
        laRet[liIndex] = lsSelectPortion;
        return laRet;
    }

    /**
     * Finds a column alias name for the selected column.
     * <p>
     * The input alias name must match the last portion of the full column name.
     * @param columnNames   List of query columns.
     * @param aliasName     Unqualified column alias name.
     * @return Index of the <b>first</b> column from the list that matches
     * the input alias name.
     */
    protected int findColumn(String[] columnNames, String aliasName)
    {
        // Case-insensitive suffix match. Alias "name" matches "u.name" and "u.first AS name" but
        // not "u.surname", because the character before the suffix must be whitespace or '.'. The
        // first matching column wins.
        String lsAlias = aliasName.trim().toUpperCase();
        int liRet = -1;
        for (int i = 0; i < columnNames.length; i++) {
            String lsField = columnNames[i].trim().toUpperCase();
            if (lsField.length() >= lsAlias.length()) {
                String lsBuffer =
                    lsField.substring(lsField.length() - lsAlias.length()).
                        trim();
                if (lsBuffer.equals(lsAlias)) {
                    if (lsBuffer.equals(lsField)) {
                        liRet = i;
                        break;
                    }
                    else {
                        if (lsField.length() > lsBuffer.length()) {
                            char lcTmp = lsField.charAt(lsField.length() -
                                                        lsBuffer.length() - 1);
                            if (isWhiteSpace(lcTmp) || lcTmp == '.') {
                                liRet = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return liRet;
    }

    /**
     * Convert alias to the full column name if the column is prefixed with the table name.
     * <p>
     * Example: given select "a.cola AS colb", alias "colb" for the column cola will be
     * converted to full name "a.cola".
     * Input alias is one of:
     * <ul>
     * <li>tablename.columnname [AS alias]
     * <li>a.colb [AS alias]
     * <li>alias
     * </ul>
     * @param column    Full column name (including the alias).
     * @param alias     Column alias name.
     * @return Same column name, if it is not a compound name.
     * If it is a compound name, the full column name (without the alias) is
     * returned.
     */
    protected String getQualifiedName(String column, String alias)
    {
        String lsRet = null;

        // Only " AS " with a space on each side counts as the alias keyword. An alias written
        // without AS stays part of the returned text.
        int liAliasIndex = column.toUpperCase().indexOf(SQL_ALIAS_KEYWORD);
        if (liAliasIndex > 0) {
            lsRet = column.substring(0, liAliasIndex);
        }
        else {
            lsRet = column;
        }
        return lsRet;
    }

    /**
     * Returns the number of select column clauses.
     * @param isSelectPortion Select portion string form the query.
     * @return Number of select columns.
     */
    protected int getColumnCount(String isSelectPortion)
    {
        // Counts commas plus one, so an empty or comma-free string yields 1.
        int    liColumnCount = 1;
        int    liIndex = isSelectPortion.indexOf(",");

        while(liIndex != -1) {
            liColumnCount++;
            isSelectPortion = isSelectPortion.substring(liIndex + 1);
            liIndex = isSelectPortion.indexOf(",");
        }
        return liColumnCount;
    }

    /**
     * Returns true if the input character is white space.
     * @param c Character to test
     * @return True if the input character is white space.
     */
    protected boolean isWhiteSpace(char c)
    {
        // Only space, tab, newline and carriage return count; form feed and other Unicode spaces
        // do not.
        if (c == ' ' || c == '\t' || c == '\n' || c == '\r') return true;
        return false;
    }

    /**
     * Looks for an outer join in the original query.
     * <p>
     * The outer join portion must appear in the FROM portion of the query. If there
     * is a valid outer join, sets internal variables for the further analysis.
     */
    protected void parseOuterJoin()
    {
        // Worked example: for "emp e left outer join dept d on e.dept_id = d.id", the text before
        // OUTER is "emp e left", and after dropping OUTER and JOIN the rest is "dept d on
        // e.dept_id = d.id". LEFT is cut off, "emp e" becomes the inner table and "dept d" the
        // outer table. The columns are "e.dept_id" (inner) and "d.id" (outer).
        int liIndex = findOuterJoin(isFromPortion.toUpperCase());

        if (liIndex == -1) {
            // No outer join.
            inJoinType = NO_OUTER_JOIN;
        }
        else {
            // Found the correct outer join.
            String lsInnerTable = isFromPortion.substring(0, liIndex).trim();
            // substring(5) drops "OUTER"; the next step drops the 4 characters of "JOIN".
            String lsWhere = isFromPortion.substring(liIndex).trim().substring(5).
                trim();

            // Neglect OUTER JOIN literal.
            lsWhere = lsWhere.substring(4).trim();
            // Right now lsWhere should start with the joining table name,
            // followed by the ON literal, followed by the join clause.

            int liJoinIndex = getJoinType(lsInnerTable.toUpperCase());

            // If no LEFT or RIGHT precedes OUTER, the tables and columns keep their empty
            // defaults.
            if (liJoinIndex != -1) {
                lsInnerTable = lsInnerTable.substring(0, lsInnerTable.length() -
                    liJoinIndex).trim();

                // Get the first table.
                findFirstTable(lsInnerTable);
                // Get the second table.
                lsInnerTable = findSecondTable(lsWhere);
                // lsInnerTable could contain more after the join clause.
                liIndex = lsInnerTable.indexOf(",");
                // Only the text after the first comma following ON becomes the post-join; the
                // clause before it supplies the columns.
                if (liIndex > 0) {
                    // There is more.
                    // Store post join.
                    isPostJoin = lsInnerTable.substring(liIndex + 1).trim();
                    lsInnerTable = lsInnerTable.substring(0, liIndex);
                }
                // Get the columns.
                findColumns(lsInnerTable);
            }
        }
    }

    /**
     * Searches for an outer join in the query.
     * <p>
     * This method searches for the word 'outer' within a string, and determines
     * whether the 'outer' is part of the valid SQL outer join statement. If
     * the valid outer join statement is found in the string, returns the index
     * inside the string where this statement begins.
     * @param lsString String to be search for an outer join statement.
     * @return Index in the lsString where the valid outer join statement begins.
     */
    protected int findOuterJoin(String lsString)
    {
        int liOuter = lsString.indexOf("OUTER");

        // OUTER at index 0 is rejected because LEFT or RIGHT must precede it. OUTER must also be
        // whitespace-delimited and followed, after whitespace, by JOIN. Otherwise the search
        // continues in the text after it.
        if (liOuter < 1 || liOuter + 5 > lsString.length()) {
            return -1;
        }

        if (!isWhiteSpace(lsString.charAt(liOuter - 1))
            || !isWhiteSpace(lsString.charAt(liOuter + 5))) {
            // not an error
            // look at the next word 'OUTER' in lsString
            int liNext = findOuterJoin(lsString.substring(liOuter + 5));
            return liNext < 0 ? -1 : liOuter + 5 + liNext;
        }
        // make sure an outer join pattern is used, otherwise look at the next
        // word 'OUTER' in lsString
        int liJoin = liOuter + 5;
        while (isWhiteSpace(lsString.charAt(liJoin))) {
            ++liJoin;
            if (liJoin > lsString.length()) {
                return -1;
            }
        }
        if (!lsString.startsWith("JOIN", liJoin)) {
            int liNext = findOuterJoin(lsString.substring(liOuter + 5));
            return liNext < 0 ? -1 : liOuter + 5 + liNext;
        }
        return liOuter;
    }

    /**
     * Determines the join type for the current outer join string.
     * @param lsFromPart From portion lsString up to outer only.
     * @return Number of characters between the end of the string minus the
     * 'LEFT' or the 'RIGHT' and the end of the string.
     */
    protected int getJoinType(String lsFromPart)
    {
        if (lsFromPart.endsWith("LEFT")) {
            // Left outer join type is 2.
            inJoinType = LEFT_OUTER_JOIN;
            // Returns the keyword length so parseOuterJoin can cut it off the end of the text
            // before OUTER. It also records the join type.
            return 4;
        }
        else if (lsFromPart.endsWith("RIGHT")) {
            // Right outer join type is 1.
            inJoinType = RIGHT_OUTER_JOIN;
            return 5;
        }
        else {
            logger.error("Invalid outer join statement: " + isFromPortion);
            return -1;
        }
    }

    /**
     * Determines name of the first table used in the outer join statement.
     * <p>
     * In case of a simple outer join:
     * <pre>
     *    ...from a left outer join b on a.col = b.col;
     * </pre>
     * Characters before 'a' will be empty. In case of a compound join:
     * <pre>
     *    ...from a, b left outer join c on b.col = c.col;
     * </pre>
     * isPreJoin will be "a,".
     * @param lsFromPart From portion string up to the outer join statement only.
     */
    protected void findFirstTable(String lsFromPart)
    {
        // Start at the end of the string.
        int liIndex = lsFromPart.length() - 1;
        // Try to find a comma.
        while (lsFromPart.charAt(liIndex) != ',') {
            --liIndex;
            if (liIndex == 0) {
                // With no comma, the whole string is the first table and isPreJoin keeps its
                // default.
                if (inJoinType == LEFT_OUTER_JOIN) {
                    // Outer join type left means there are no tables before the
                    // outer key word.
                    isInnerTable = lsFromPart;
                }
                else {
                    isOuterTable = lsFromPart;
                }
                // We did not find a comma. Assume first table
                // begins at the beginning of the string. Do not update pre-join.
                return ;
            }
        }
        // There is a comma.
        liIndex++;
        // Separate the name of the first table.
        isPreJoin = lsFromPart.substring(0, liIndex).trim();

        // For LEFT the table before the join keyword is stored as the inner table, for RIGHT as
        // the outer one. findSecondTable fills the other.
        if (inJoinType == LEFT_OUTER_JOIN) {
            this.isInnerTable = lsFromPart.substring(liIndex).trim();
        }
        else {
            isOuterTable = lsFromPart.substring(liIndex).trim();
        }
    }

    /**
     * Determines name of the second table used in the outer join statement.
     * <p>
     * In case of a simple outer join:
     * <pre>
     *    ...from a left outer join b on a.col = b.col;
     * </pre>
     * From part will be "b on a.col = b.col". In case of a compound join:
     * <pre>
     *    ...from a left outer join b on a.col = b.col(+), c on b.col = c.col;
     * </pre>
     * From part will be "b on a.col = b.col(+), c on b.col = c.col". The join
     * clause is "a.col = b.col". A call to this function will store "b" as the
     * outer table and calculate lsLeftover ("b" for the next call to find_columns
     * and "c on b.col = c.col" for the next call to this function.) to be
     * lsInnerTable.
     * @param lsFromPart From portion string up to the outer join statement only.
     * @return Value of the lsLeftover (e.g. "c on b.col = c.col").
     */
    protected String findSecondTable(String lsFromPart)
    {
        String lsFromPartUpper = lsFromPart.toUpperCase();
        int    liOnIndex = lsFromPartUpper.indexOf("ON");

        // lsFromPart cannot not be empty or exception will occur here.

        // Skip any "ON" that is not surrounded by white space.
        boolean lbVal1 = isWhiteSpace(lsFromPartUpper.charAt(liOnIndex -1));
        boolean lbVal2 = isWhiteSpace(lsFromPartUpper.charAt(liOnIndex +2));
        // ON counts only with whitespace on both sides, so in "person p on p.id = x.id" the "ON"
        // inside PERSON is passed over.
        while (!lbVal1 || !lbVal2) {
            liOnIndex = lsFromPartUpper.indexOf("ON", liOnIndex + 2);
            lbVal1 = isWhiteSpace(lsFromPartUpper.charAt(liOnIndex -1));
            lbVal2 = isWhiteSpace(lsFromPartUpper.charAt(liOnIndex +2));
        }

        // This mirrors findFirstTable: for LEFT the joined table is the outer table, for RIGHT the
        // inner table. The text after ON is returned.
        if (inJoinType == LEFT_OUTER_JOIN) {
            isOuterTable = lsFromPart.substring(0, liOnIndex).trim();
        }
        else {
            isInnerTable = lsFromPart.substring(0, liOnIndex).trim();
        }
        return lsFromPart.substring(liOnIndex + 2).trim();
    }

    /**
     * Determines join columns from the passed in clause.
     * <p>
     * Clause passed in will have a form like: "a.col1 = b.col1(+)". A call to
     * this function will set ioInnerColumns and ioOuterColumns. If there are more
     * items in the join clause (e.g. "... and a.col2 = b.col2(+) ..."), each of
     * them gets its own array element.
     * @param lsLeftover From portion string to be processed.
     */
    protected void findColumns(String lsLeftover)
    {
        // Each AND-separated condition yields one entry in both arrays, at the same index.
        Vector ioJoinElements = new Vector();
        parseClauses(ioJoinElements, lsLeftover);
        ioInnerColumns = new String[ioJoinElements.size()];
        ioOuterColumns = new String[ioJoinElements.size()];
        // Parse rest of the clauses.
        for (int i = 0; i < ioInnerColumns.length; i++) {
            parseClause(ioInnerColumns, ioOuterColumns,
                        (String) ioJoinElements.elementAt(i), i);
        }
        // Table text is split at its first space into name and alias, both upper-cased for
        // isColumnIn.
        int liInnerAliasPosition = isInnerTable.indexOf(" ");
        String lsInnerFullName;
        String lsInnerAlias;
        if (liInnerAliasPosition > 0) {
            lsInnerFullName = isInnerTable.substring(0, liInnerAliasPosition).
                trim().toUpperCase();
            lsInnerAlias = isInnerTable.substring(liInnerAliasPosition).trim().
                toUpperCase();
        }
        else {
            lsInnerFullName = isInnerTable.trim().toUpperCase();
            lsInnerAlias = null;
        }
        int liOuterAliasPosition = isOuterTable.indexOf(" ");
        String lsOuterFullName;
        String lsOuterAlias;
        if (liOuterAliasPosition > 0) {
            lsOuterFullName = isOuterTable.substring(0, liOuterAliasPosition).
                trim().toUpperCase();
            lsOuterAlias = isOuterTable.substring(liOuterAliasPosition).trim().
                toUpperCase();
        }
        else {
            lsOuterFullName = isOuterTable.trim().toUpperCase();
            lsOuterAlias = null;
        }
        // After this loop ioInnerColumns[i] should name a column of the inner table. A pair is
        // swapped when its inner column is not from the inner table and one of these holds: its
        // inner column is from the outer table, its outer column is from the inner table, or its
        // outer column is from neither. Pairs whose inner column already matches stay as parsed.
        for (int i = 0; i < ioInnerColumns.length; i++) {
            if (!isColumnIn(lsInnerFullName, lsInnerAlias, ioInnerColumns[i])) {
                if (isColumnIn(lsOuterFullName, lsOuterAlias, ioInnerColumns[i])) {
                    String lsTemp = ioInnerColumns[i];
                    ioInnerColumns[i] = ioOuterColumns[i];
                    ioOuterColumns[i] = lsTemp;
                }
                else if (isColumnIn(lsInnerFullName, lsInnerAlias,
                                    ioOuterColumns[i])) {
                    String lsTemp = ioInnerColumns[i];
                    ioInnerColumns[i] = ioOuterColumns[i];
                    ioOuterColumns[i] = lsTemp;
                }
                else if (!isColumnIn(lsOuterFullName, lsOuterAlias,
                                     ioOuterColumns[i])) {
                    String lsTemp = ioInnerColumns[i];
                    ioInnerColumns[i] = ioOuterColumns[i];
                    ioOuterColumns[i] = lsTemp;
                }
            }
        }
    }

    /**
     * Validates whether the columns is from the table.
     * <p>
     * If tablename or alias (all is upper case) is in the column.
     * @param lsFullName Tablename (all upper case)
     * @param lsAlias Alias (all upper case)
     * @param lsColumn Column to verify.
     * @return Result of test.
     */
    protected boolean isColumnIn(String lsFullName, String lsAlias,
                                 String lsColumn)
    {
        // This is a prefix test on the column text, not a comparison of the qualifier, so alias
        // "E" also accepts "EMP2.ID".
        if (lsAlias != null) {
            if (lsColumn.toUpperCase().startsWith(lsAlias)) {
                return true;
            }
        }
        if (lsColumn.toUpperCase().startsWith(lsFullName)) {
            return true;
        }
        return false;
    }

    /**
     * Determines inner and outer join columns from the lsColumn clause.
     * <p>
     * String should have a form: "a.col1 = b.col1(+)". A call to
     * this function will set respective array elements in ioInnerColumns and
     * ioOuterColumns.
     * @param ioInnerColumns
     * @param ioOuterColumns
     * @param lsColumn
     * @param liArrayIndex
     */
    protected void parseClause(String[] ioInnerColumns, String[] ioOuterColumns,
                               String lsColumn, int liArrayIndex)
    {
        int liIndex = lsColumn.indexOf("!=");

        if (liIndex < 0) {
            liIndex = lsColumn.indexOf("=");
        }

        // For "a.col1 = b.col1(+)" the left side "a.col1" goes to the inner array and "b.col1(+)"
        // to the outer one, keeping the (+) marker. findColumns may exchange them afterwards.
        ioInnerColumns[liArrayIndex] = lsColumn.substring(0, liIndex).trim();
        ioOuterColumns[liArrayIndex] = lsColumn.substring(liIndex + 1).trim();
    }

    /**
     * Separates the string to get all elements in the where clause.
     * @param ioVector Vector that will contain elements.
     * @param lsLeftover Where clause.
     */
    protected void parseClauses(Vector ioVector, String lsLeftover)
    {
        int liIndex = checkAnd(lsLeftover, 0);

        if (liIndex < 0) {
            ioVector.addElement(lsLeftover);
        }
        else {
            // liIndex - 1 drops the whitespace before AND, and + 4 skips AND plus one character.
            // For example, "a.x = b.x and a.y = b.y" gives "a.x = b.x" and "a.y = b.y".
            ioVector.addElement(lsLeftover.substring(0, liIndex - 1).trim());
            parseClauses(ioVector, lsLeftover.substring(liIndex + 4).trim());
        }
    }

    /**
     * Returns the start index of the next 'AND' string (if any).
     * <p>
     * Will search for the next 'AND' string and will check whether this string
     * is not a part of anything else then 'AND' literal. If it returns false, it
     * will recursively check next 'AND'.
     * @param lsLeftover Rest of the where clause.
     * @param liStartIndex Recursion index.
     * @return Valid 'AND' start index.
     */
    protected int checkAnd(String lsLeftover, int liStartIndex)
    {
        String lsRest = lsLeftover.substring(liStartIndex);

        int liIndex = lsRest.toUpperCase().indexOf("AND");

        if (liIndex < 0) {
            return -1;
        }

        // AND must have whitespace on both sides, so "brand" is passed over. The search resumes 4
        // characters after the rejected match, and the result is an index into the full
        // lsLeftover.
        if (!isWhiteSpace(lsRest.charAt(liIndex - 1))
            || !isWhiteSpace(lsRest.charAt(liIndex + 3))) {
            return checkAnd(lsLeftover, liStartIndex + liIndex + 4);
        }

        return liIndex + liStartIndex;
    }

    /**
     * Returns alias names and explicit qualified names if alias is not present.
     *
     * Will search for the alias names (ALIAS) and returns them in exact order
     * they were listed in the select clause. If alias is not present, will
     * return full name for this column. Array of Strings containing alias names.
     *
     * @return SQL aliases for all columns in the select statement.
     */
    public String[] getSelectedColumns()
    {
        String[] laSelectPortion = fillColumnNames();
        String[] laRet = new String[laSelectPortion.length];
        int liIndex = 0;

        for (int i = 0; i < laSelectPortion.length; i++) {
            // "a.cola AS colb" yields "colb"; a column without " AS " is returned whole.
            liIndex = laSelectPortion[i].toUpperCase().indexOf(SQL_ALIAS_KEYWORD);
            if (liIndex != -1) {
                laRet[i] = laSelectPortion[i].substring(liIndex +
                    SQL_ALIAS_KEYWORD.length()).trim();
            }
            else {
                laRet[i] = laSelectPortion[i].trim();
            }
        }
        return laRet;
    }

    /**
     * Converts the data stored in this class to the SQL query string.
     *
     * @return Query in the the standard SQL syntax.
     */
    public String toString()
    {
        StringBuffer lsRet = new StringBuffer();

        lsRet.append("select ");
        lsRet.append(getSelectPortion());
        // An empty from portion is omitted. Group by is written before order by here.
        if (getFromPortion().trim().length() > 0) {
            lsRet.append(" from ");
            lsRet.append(getFromPortion());
        }
        if (getWherePortion().trim().length() > 0) {
            lsRet.append(" where " + getWherePortion());
        }
        if (getGroupByPortion().trim().length() > 0) {
            lsRet.append(" group by " + getGroupByPortion());
        }
        if (getOrderByPortion().trim().length() > 0) {
            lsRet.append(" order by " + getOrderByPortion());
        }
        return new String(lsRet);
    }

    // Modifies the Sql to add nolock statements to the query.
    public String sqlServerToString()
    {
        // The from list gets nolock hints from convertFromPortion. In the where portion only the
        // first "(SELECT" or "( SELECT" is considered. The hint goes before the first WHERE after
        // it, and only when that WHERE is also the last one in the where portion, so where
        // portions with several WHEREs stay unchanged.
        StringBuffer lsRet = new StringBuffer();
        lsRet.append("select ");
        lsRet.append(getSelectPortion());
        if (getFromPortion().trim().length() > 0) {
            lsRet.append(" from ");
            lsRet.append(convertFromPortion(getFromPortion()));
        }
        if (getWherePortion().trim().length() > 0) {
            //Add nolock statements to the sub queries...
            String lsWherePortion = getWherePortion();
            int liSubQueryIndex = lsWherePortion.toUpperCase().indexOf("(SELECT");
            if(liSubQueryIndex== -1) liSubQueryIndex = lsWherePortion.toUpperCase().indexOf("( SELECT");
            // Some ')' must exist anywhere in the where portion.
            int liEndSubQueryIndex = lsWherePortion.toUpperCase().indexOf(")");
            if((liSubQueryIndex!= -1) && (liEndSubQueryIndex!= -1))
            {
                StringBuffer lsModifiedWherePortion = new StringBuffer(lsWherePortion);
                int liWhereIndex = lsWherePortion.toUpperCase().indexOf("WHERE",liSubQueryIndex);
                int liLastWhereIndex = lsWherePortion.toUpperCase().lastIndexOf("WHERE");
                //If there are more than one WHERE clause don't add any nolock statements to the sql.
                if (liWhereIndex != -1 && (liWhereIndex== liLastWhereIndex))
                {
                    lsModifiedWherePortion.insert(liWhereIndex," with (nolock) ");
                    lsWherePortion = lsModifiedWherePortion.toString();
                }
            }
            lsRet.append(" where " + lsWherePortion);
        }
        if (getGroupByPortion().trim().length() > 0) {
            lsRet.append(" group by " + getGroupByPortion());
        }
        if (getOrderByPortion().trim().length() > 0) {
            lsRet.append(" order by " + getOrderByPortion());
        }
        return new String(lsRet);
    }


    public String getConvertedSqlServerQuery()
    {
      // This works on the query as passed to the constructor, so changes made through
      // setSelectPortion are not reflected.
      return NolockParser.getModifiedQuery(this.getFullQuery());
    }



    //Modifies the from portion of the query to execute on sql server.
    private String convertFromPortion(String lsFromPortion)
    {
      StringTokenizer laTokens = new StringTokenizer(lsFromPortion,",");
      String lsSubString = null;
      String lsSubQuery = null;
      String lsTemp = null;
      List laStrings = new ArrayList();
      //Parse each subcomponent and add the nolock hints to it.
      while(laTokens.hasMoreElements())
      {
        String lsComponent = laTokens.nextToken().trim();
        if(lsComponent.trim().startsWith("("))
        {

          // parseSelectPortion and parseFromPortion are reused here and overwrite this.isLeftover.
          // The recursive call rebuilds the subquery and everything after it, so the loop stops. A
          // leading " , " is added when the subquery is not the first item.
          lsTemp = lsFromPortion.substring(lsFromPortion.indexOf("("));
          //Handle subqueries
          if(lsFromPortion.trim().startsWith("("))
            lsSubQuery = " ( SELECT " + parseSelectPortion(lsFromPortion)+ " FROM "+ convertFromPortion(parseFromPortion(lsTemp));
          else
            lsSubQuery = " , ( SELECT " + parseSelectPortion(lsFromPortion)+ " FROM "+ convertFromPortion(parseFromPortion(lsTemp));
          break;
        }
        //Sometimes subquery string will end with ) check for this suffix....
        if(lsComponent.lastIndexOf(")") >0)
        {
            lsSubString = lsComponent.substring(lsComponent.lastIndexOf(")"));
            lsComponent = lsComponent.substring(0,lsComponent.lastIndexOf(")"));
        }
        int liIndex =-1;
        int liLeftIndex =-1;
        int liJoinIndex =-1;
        //Check for left join...
        if((liLeftIndex = indexOfWord(lsComponent.toUpperCase(), "LEFT"))!=-1)
        {
          // The hint replaces the one character before the join keyword, so "emp e left join dept
          // d on ..." becomes "emp e with (nolock) left join dept d on ...". handleON then adds a
          // hint before "on" for the joined table.
          lsTemp = lsComponent.substring(0,liLeftIndex-1) + " with (nolock) " + lsComponent.substring(liLeftIndex,lsComponent.length());
          laStrings.add(lsTemp);
          continue;
        }
        //Check for right join...
        if((liLeftIndex = indexOfWord(lsComponent.toUpperCase(), "RIGHT"))!=-1)
        {
          lsTemp = lsComponent.substring(0,liLeftIndex-1) + " with (nolock) " + lsComponent.substring(liLeftIndex,lsComponent.length());
          laStrings.add(lsTemp);
          continue;
        }
        if((liLeftIndex = indexOfWord(lsComponent.toUpperCase(), "INNER"))!=-1)
        {
          lsTemp = lsComponent.substring(0,liLeftIndex-1) + " with (nolock) " + lsComponent.substring(liLeftIndex,lsComponent.length());
          laStrings.add(lsTemp);
          continue;
        }
        // Components containing SELECT are kept without a hint.
        int liSubQueryIndex = lsComponent.toUpperCase().indexOf("SELECT");
        //Check for an inner subquery...
        if(liSubQueryIndex == -1)
        {
          laStrings.add(lsComponent + "  with (nolock) ");
        }
        else
        {
          laStrings.add(lsComponent);
        }
      }
      // Components are rejoined with bare commas; any suffix and subquery follow.
      String lsModifiedFromPortion = "";
      for(int i=0;i<laStrings.size();i++)
      {
        String lsValue = (String)laStrings.get(i);
        if(i==(laStrings.size()-1))
        {
          lsModifiedFromPortion = lsModifiedFromPortion + lsValue;
        }
        else
        {
          lsModifiedFromPortion = lsModifiedFromPortion + lsValue + ",";
        }
      }
      //If a component ended with ')', append that suffix here
      if((lsSubString!= null) && (lsSubString.length()>0))
      {
        lsModifiedFromPortion = lsModifiedFromPortion + lsSubString;
      }
      if((lsSubQuery!= null) && (lsSubQuery.length() >0))
      {
        lsModifiedFromPortion = lsModifiedFromPortion + lsSubQuery;
      }
      lsModifiedFromPortion = handleON(lsModifiedFromPortion);
      return lsModifiedFromPortion;
    }

    // Returns the index of lsWord where it stands as a whole word after some text, or -1.
    private int indexOfWord(String lsString, String lsWord)
    {
        int liIndex = lsString.indexOf(lsWord);
        while (liIndex != -1) {
            int liEnd = liIndex + lsWord.length();
            if (liIndex > 0 && isWhiteSpace(lsString.charAt(liIndex - 1))
                && liEnd < lsString.length() && isWhiteSpace(lsString.charAt(liEnd))) {
                return liIndex;
            }
            liIndex = lsString.indexOf(lsWord, liIndex + 1);
        }
        return -1;
    }

    //Handles the on clause and appends as required.
    private String handleON(String lsString)
    {
        // The text is re-tokenised on spaces and newlines. Every token is emitted after one space,
        // so the result starts with a space and runs of whitespace collapse. Each standalone "on",
        // in any case, becomes " with (nolock) on ".
        StringTokenizer laTokens = new StringTokenizer(lsString," \n");
        StringBuffer lsRet = new StringBuffer();
        while(laTokens.hasMoreElements())
        {
          String lsComponent = laTokens.nextToken().trim();
          int liLeftIndex =-1;
          if(lsComponent.equalsIgnoreCase("on"))
          {
            lsRet.append(" with (nolock) on ");
          }
          else
          {
            lsRet.append(" ");
            lsRet.append(lsComponent);
          }
        }
        return new String(lsRet);
      }

}

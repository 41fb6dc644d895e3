/*
 * Builds and runs parameterized select statements over one table for an entity service. An
 * instance is configured with the table, its key column, attribute-to-column pairs and one column
 * never exposed. The table's column names are read from database metadata on first use and cached
 * in the instance, shared by every search until refresh. search resolves the asked attributes with
 * column and builds the where clause through the recursive condition, which appends bind values in
 * the same order as the placeholders it writes. It then adds ordering and pages through the result
 * rows in Java.
 */
package oracle.iam.platform.entitymgr.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;

/**
 * The search of the entity services over one table: the attribute names of the entity map to the
 * table's columns (a fixed list of named attributes, and any column of the table by its own name in
 * any case, e.g. usr_key for USR_KEY), a SearchCriteria becomes the where clause of a select with its
 * values as parameters, and each row found becomes the entity's attribute map.
 * <p>
 * The config parameters STARTROW and ENDROW (1-based, both included) give a page of the rows, sorted
 * by the attribute SORTEDBY (descending when SORTORDER is DESCENDING) when the entity has it, then in
 * key order.
 */
public class EntitySearch {

    private final String table;

    private final String keyColumn;

    /**
     * Checked in column before the table's own columns, by exact, case-sensitive name; the first
     * pair with a matching name wins.
     */
    private final String[][] namedColumns;

    /** A column no attribute gives (the user's password). */
    private final String hiddenColumn;

    /** Column names of the table, upper case, read from the database; null until read. */
    private Set<String> columns;

    /**
     * namedColumns: pairs {attribute name, column}; the table's other columns go by their own name,
     * but for hiddenColumn (null for none).
     */
    public EntitySearch(String table, String keyColumn, String[][] namedColumns, String hiddenColumn) {
        this.table = table;
        this.keyColumn = keyColumn;
        this.namedColumns = namedColumns;
        this.hiddenColumn = hiddenColumn;
    }

    /**
     * Forgets the columns read from the database, so the next search reads them again (after
     * columns were added to the table).
     */
    public synchronized void refresh() {
        // Synchronized like columns(con), so a search never sees a half-built set; the next
        // columns(con) call reads the metadata again.
        columns = null;
    }

    /**
     * The column of an attribute name; null if the entity has no such attribute. An attribute of the
     * configuration service (CONFIG_ATTRIBUTE) goes by its backend name, the column of this table.
     */
    public String column(Connection con, String attributeName) throws SQLException {
        if (attributeName == null)
            return null;
        // An exact match on a pair returns its column at once, without checking the table's
        // columns.
        for (int i = 0; i < namedColumns.length; i++) {
            if (namedColumns[i][0].equals(attributeName))
                return namedColumns[i][1];
        }
        // Example: "usr_key" becomes USR_KEY, which matches the upper-cased metadata names.
        String name = attributeName.toUpperCase();
        if (!columns(con).contains(name)) {
            // Queried only when the name is not itself a column. ATTRIBUTE_NAME is matched with
            // the name as given, not upper-cased.
            PreparedStatement ps = con.prepareStatement("select upper(BACKEND_NAME) from CONFIG_ATTRIBUTE where ATTRIBUTE_NAME = ?");
            try {
                ps.setString(1, attributeName);
                ResultSet rs = ps.executeQuery();
                // Only a backend name that is a column of this table is taken; when several are,
                // the last row read wins.
                while (rs.next())
                    if (columns(con).contains(rs.getString(1)))
                        name = rs.getString(1);
            } finally {
                // Closing the statement also closes its result set, per JDBC.
                ps.close();
            }
        }
        // Example: an unknown name, or the hidden column asked for by its own name, gives null,
        // which search and condition turn into IllegalArgumentException.
        return columns(con).contains(name) && !name.equals(hiddenColumn) ? name : null;
    }

    private synchronized Set<String> columns(Connection con) throws SQLException {
        // Read once per instance. The set is assigned only after every row is read, so a failure
        // leaves columns null and the next call tries again.
        if (columns == null) {
            Set<String> read = new java.util.HashSet<String>();
            DatabaseMetaData meta = con.getMetaData();
            // Catalog and schema are left null so they do not narrow the lookup. Names are
            // upper-cased so lookups do not depend on the database's case.
            ResultSet rs = meta.getColumns(null, null, table, null);
            try {
                while (rs.next())
                    read.add(rs.getString("COLUMN_NAME").toUpperCase());
            } finally {
                rs.close();
            }
            columns = read;
        }
        return columns;
    }

    /**
     * The rows that meet the criteria (all rows for null criteria), each as the map of the asked
     * attributes (all named attributes and columns for null or empty retAttrs) to their values, in
     * the order asked for (see above); the key column's value under the key "" of the map is the
     * entity id, as a string.
     * An attribute the entity does not have throws IllegalArgumentException.
     */
    public List<Map<String, Object>> search(SearchCriteria criteria, Set<String> retAttrs, Map<String, Object> configParams)
            throws SQLException, NamingException {
        Connection con = null;
        try {
            // One connection serves the metadata, criteria lookups and the query, and the finally
            // block hands it back however the search ends.
            con = DirectDB.getConnection();
            // Order matters: the select lists columns in this order, and the row loop reads them
            // back by position in the same keySet order.
            Map<String, String> selected = new LinkedHashMap<String, String>();
            if (retAttrs == null || retAttrs.isEmpty()) {
                for (int i = 0; i < namedColumns.length; i++)
                    selected.put(namedColumns[i][0], namedColumns[i][1]);
                // Columns already named by a pair are skipped by value, so none is selected twice.
                // The rest come back under their lower-case name, e.g. column X_Y as x_y.
                for (String column : columns(con)) {
                    if (!selected.containsValue(column) && !column.equals(hiddenColumn))
                        selected.put(column.toLowerCase(), column);
                }
            } else {
                for (String attribute : retAttrs) {
                    // Each name is resolved as in column, so a lower-case column name or a
                    // configuration attribute works too; the map key stays the name as asked.
                    String column = column(con, attribute);
                    if (column == null)
                        throw new IllegalArgumentException("The entity " + table + " has no attribute " + attribute);
                    selected.put(attribute, column);
                }
            }
            // The key column is always first and is read back at position 1; attributes start at
            // position 2.
            StringBuilder sql = new StringBuilder("select ").append(keyColumn);
            for (String column : selected.values())
                sql.append(", ").append(column);
            sql.append(" from ").append(table);
            List<Object> values = new ArrayList<Object>();
            // Null criteria leave out the where clause, so every row is a candidate.
            if (criteria != null)
                sql.append(" where ").append(condition(con, criteria, values));
            // the column of the attribute sorted by (found as a criteria's attribute is; none for another name), then the key
            Object sortedBy = configParams == null ? null : configParams.get("SORTEDBY");
            // The sort name is resolved like any attribute, so "usr_key" sorts by USR_KEY.
            String sortColumn = sortedBy == null ? null : column(con, sortedBy.toString());
            sql.append(" order by ");
            // Only the exact string DESCENDING sorts descending; a missing SORTORDER becomes
            // "null" through String.valueOf and sorts ascending. The key column after the sort
            // column gives ties a fixed order across pages.
            if (sortColumn != null)
                sql.append(sortColumn).append("DESCENDING".equals(String.valueOf(configParams.get("SORTORDER"))) ? " desc, " : ", ");
            sql.append(keyColumn);

            // The defaults cover the whole result: STARTROW 1 and ENDROW Integer.MAX_VALUE.
            int startRow = row(configParams, "STARTROW", 1);
            int endRow = row(configParams, "ENDROW", Integer.MAX_VALUE);
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            PreparedStatement ps = con.prepareStatement(sql.toString());
            try {
                // Values were added in the order condition wrote their placeholders, so index i
                // binds position i+1.
                for (int i = 0; i < values.size(); i++)
                    ps.setObject(i + 1, values.get(i));
                ResultSet rs = ps.executeQuery();
                int row = 0;
                // Paging happens here, not in SQL: rows before STARTROW are read and skipped, and
                // the loop stops at the first row past ENDROW. Example: STARTROW 11 and ENDROW 20
                // skip rows 1 to 10, keep rows 11 to 20, and stop when the counter reaches 21.
                while (rs.next() && ++row <= endRow) {
                    if (row < startRow)
                        continue;
                    Map<String, Object> attributes = new HashMap<String, Object>();
                    // The id is read as a string whatever the key column's type.
                    attributes.put("", rs.getString(1));
                    int index = 2;
                    // index follows the select list, so position 2 holds the first entry of
                    // selected.
                    for (String attribute : selected.keySet())
                        attributes.put(attribute, rs.getObject(index++));
                    found.add(attributes);
                }
            } finally {
                ps.close();
            }
            return found;
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    private static int row(Map<String, Object> configParams, String name, int none) {
        Object value = configParams == null ? null : configParams.get(name);
        // The value is parsed from its string form, so 5 and "5" both work; a non-numeric value
        // throws NumberFormatException.
        return value == null ? none : Integer.parseInt(value.toString());
    }

    /**
     * The where condition of the criteria, its values added to values in order.
     */
    private String condition(Connection con, SearchCriteria criteria, List<Object> values) throws SQLException {
        SearchCriteria.Operator operator = criteria.getOperator();
        // AND and OR nest. Each side is built left, then right, so values stay in placeholder
        // order. Example: a=1 AND (b begins with x OR c null) gives (A = ? AND (B like ? escape
        // '\' OR C is null)) with values [1, "x%"].
        if (operator == SearchCriteria.Operator.AND || operator == SearchCriteria.Operator.OR) {
            if (!(criteria.getFirstArgument() instanceof SearchCriteria) || !(criteria.getSecondArgument() instanceof SearchCriteria))
                throw new IllegalArgumentException("The criteria " + criteria + " join no two criteria");
            return "(" + condition(con, (SearchCriteria) criteria.getFirstArgument(), values) + " " + operator + " "
                    + condition(con, (SearchCriteria) criteria.getSecondArgument(), values) + ")";
        }
        // In a leaf, the first argument names the attribute and the second holds the value.
        String column = column(con, criteria.getFirstArgument() == null ? null : criteria.getFirstArgument().toString());
        if (column == null)
            throw new IllegalArgumentException("The entity " + table + " has no attribute " + criteria.getFirstArgument());
        Object value = criteria.getSecondArgument();
        // A plain java.util.Date or java.sql.Date becomes a Timestamp, so setObject gets a JDBC
        // timestamp carrying the full time in milliseconds.
        if (value instanceof Date && !(value instanceof Timestamp))
            value = new Timestamp(((Date) value).getTime());
        switch (operator) {
        case EQUAL:
            // A null value becomes is null, since = with a null bind matches no row in SQL.
            if (value == null)
                return column + " is null";
            // Only strings can carry the wildcard; any other value, or a string without *, is
            // compared with = as is.
            if (value instanceof String && ((String) value).indexOf('*') >= 0) {
                // "*" stands for any text, as in the search fields: "A*" is every value that begins with A
                values.add(escape(value));
                return column + " like ? escape '\\'";
            }
            values.add(value);
            return column + " = ?";
        case NOT_EQUAL:
            if (value == null)
                return column + " is not null";
            values.add(value);
            // Rows whose column is null are kept, since <> alone is never true against null in
            // SQL.
            return "(" + column + " is null or " + column + " <> ?)";
        case LESS_THAN:
            values.add(value);
            return column + " < ?";
        case LESS_EQUAL:
            values.add(value);
            return column + " <= ?";
        case GREATER_THAN:
            values.add(value);
            return column + " > ?";
        case GREATER_EQUAL:
            values.add(value);
            return column + " >= ?";
        case BEGINS_WITH:
            // Escaping makes the value's own % and _ match literally; a * inside still becomes %.
            values.add(escape(value) + "%");
            return column + " like ? escape '\\'";
        case ENDS_WITH:
            values.add("%" + escape(value));
            return column + " like ? escape '\\'";
        case CONTAINS:
            values.add("%" + escape(value) + "%");
            return column + " like ? escape '\\'";
        default:
            throw new IllegalArgumentException("Unknown operator in " + criteria);
        }
    }

    /** The value as a like pattern of itself; a "*" stands for any text, as with EQUAL (the search fields hand "{0}*"). */
    public static String escape(Object value) {
        // Backslashes are doubled first so that the escapes added for % and _ are not doubled
        // again. Example: "50%_A*" becomes "50\%\_A%".
        return String.valueOf(value).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace('*', '%');
    }
}

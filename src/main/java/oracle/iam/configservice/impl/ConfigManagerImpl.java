/*
 * Maps the configuration service onto plain JDBC over CONFIG_ATTRIBUTE and CONFIG_CATEGORY, taking
 * a DirectDB connection for every statement and returning it in a finally block. Reads go through
 * attributes, which builds AttributeDefinition objects column by column, and through count. Writes
 * go through write, which binds one fixed column order shared by the insert and the update, and
 * then through update. Rows are keyed by the entity constant's name and, for attributes, by
 * ATTRIBUTE_NAME; failures surface as ConfigManagerException from attribute reads and as unchecked
 * IllegalStateException elsewhere.
 */
package oracle.iam.configservice.impl;

import com.selmedor.xl.util.DirectDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.configservice.vo.CategoryDefinition;

/**
 * The configuration service over its tables: an entity's attribute definitions are
 * CONFIG_ATTRIBUTE rows (the entity's name, the attribute's name and properties, and its place
 * among the search results columns when it is one), its attribute categories CONFIG_CATEGORY rows.
 */
public class ConfigManagerImpl implements ConfigManager {

    /**
     * The order of this select fixes the column indexes 1 to 14 that attributes reads, so adding
     * or moving a column means shifting those indexes too.
     */
    private static final String COLUMNS = "ATTRIBUTE_NAME, DISPLAY_NAME, BACKEND_NAME, BACKEND_TYPE, DISPLAY_TYPE, "
            + "CATEGORY, CUSTOM, REQUIRED, READ_ONLY, VISIBLE, MAX_SIZE, LOOKUP_CODE, ENCRYPTION, SUMMARY_ATTRIBUTES";

    public Map<String, AttributeDefinition> getAttributes(Constants.Entity entity) throws ConfigManagerException {
        return attributes(entity, null, null);
    }

    public Map<String, AttributeDefinition> getAttributes(Constants.Entity entity, Constants.Properties property,
            Object value) throws ConfigManagerException {
        // Only fixed column names reach the query text; the caller's value is always bound as a
        // parameter.
        if (property == Constants.Properties.CATEGORY)
            return attributes(entity, "CATEGORY", value);
        if (property == Constants.Properties.DISPLAY_TYPE)
            return attributes(entity, "DISPLAY_TYPE", value);
        // Every other property, null included, filters on CUSTOM: the value's text is read as a
        // Boolean ignoring case, so true or "TRUE" selects flag 1, and false, null or any other
        // text selects flag 0.
        return attributes(entity, "CUSTOM", Boolean.valueOf(String.valueOf(value)).booleanValue() ? "1" : "0");
    }

    /**
     * Shared reader: column is null for no filter and otherwise one of the fixed names above;
     * because the result is a LinkedHashMap, it keeps the ATTRIBUTE_NAME order of the query.
     */
    private Map<String, AttributeDefinition> attributes(Constants.Entity entity, String column, Object value)
            throws ConfigManagerException {
        Map<String, AttributeDefinition> found = new LinkedHashMap<String, AttributeDefinition>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement("SELECT " + COLUMNS + " FROM CONFIG_ATTRIBUTE WHERE ENTITY = ?"
                    + (column == null ? "" : " AND " + column + " = ?") + " ORDER BY ATTRIBUTE_NAME");
            ps.setString(1, entity.name());
            if (column != null)
                ps.setObject(2, value);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                AttributeDefinition attribute = new AttributeDefinition();
                attribute.setName(rs.getString(1));
                attribute.setDisplayName(rs.getString(2));
                attribute.setBackendName(rs.getString(3));
                attribute.setBackendType(rs.getString(4));
                // The backend type and the data type both come from BACKEND_TYPE; write stores
                // only the backend type.
                attribute.setType(rs.getString(4));
                attribute.setDisplayType(rs.getString(5));
                attribute.setCategory(rs.getString(6));
                // Flags are stored as text, so only "1" reads as true, and null or any other value
                // reads as false.
                attribute.setCustomAttribute("1".equals(rs.getString(7)));
                attribute.setRequired("1".equals(rs.getString(8)));
                attribute.setReadOnly("1".equals(rs.getString(9)));
                attribute.setVisible("1".equals(rs.getString(10)));
                // getInt returns 0 for SQL NULL, so the null check comes first and an unset size
                // stays null rather than becoming 0.
                attribute.setMaxSize(rs.getObject(11) == null ? null : Integer.valueOf(rs.getInt(11)));
                // Only the lookup code is known here, so the map of codes and meanings is set to
                // null.
                if (rs.getString(12) != null)
                    attribute.setPossibleValues(rs.getString(12), null);
                attribute.setEncryption(rs.getString(13));
                // a visible attribute is one a search may name; an attribute referring to another
                // entity lists the attributes of it shown in summaries (comma separated)
                attribute.setUserSearchable(attribute.isVisible());
                // No trimming is done: "A,B" gives A and B, but "A, B" gives A and " B"; the
                // linked set keeps the stored order and drops repeats.
                if (rs.getString(14) != null)
                    attribute.setSummaryAttrs(new java.util.LinkedHashSet<String>(java.util.Arrays.asList(rs.getString(14).split(","))));
                found.put(attribute.getName(), attribute);
            }
            ps.close();
            return found;
        } catch (Exception e) {
            // Any exception becomes a ConfigManagerException whose message carries the original
            // text; the original exception itself is not attached.
            throw new ConfigManagerException("Cannot read the attributes of " + entity + ": " + e.getMessage());
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void addAttribute(Constants.Entity entity, AttributeDefinition attribute)
            throws AttributeAlreadyExistsException {
        if (count("SELECT COUNT(*) FROM CONFIG_ATTRIBUTE WHERE ENTITY = ? AND ATTRIBUTE_NAME = ?", entity.name(),
                attribute.getName()) > 0)
            throw new AttributeAlreadyExistsException("The attribute " + attribute.getName() + " of " + entity
                    + " exists");
        // The column order matches the binding in write: the twelve properties first, then ENTITY
        // and ATTRIBUTE_NAME.
        write("INSERT INTO CONFIG_ATTRIBUTE (DISPLAY_NAME, BACKEND_NAME, BACKEND_TYPE, DISPLAY_TYPE, CATEGORY, CUSTOM, "
                + "REQUIRED, READ_ONLY, VISIBLE, MAX_SIZE, LOOKUP_CODE, ENCRYPTION, ENTITY, ATTRIBUTE_NAME) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", entity, attribute);
    }

    /**
     * An entity and name that match no row update nothing and raise no error.
     */
    public void updateAttribute(Constants.Entity entity, AttributeDefinition attribute) {
        write("UPDATE CONFIG_ATTRIBUTE SET DISPLAY_NAME = ?, BACKEND_NAME = ?, BACKEND_TYPE = ?, DISPLAY_TYPE = ?, "
                + "CATEGORY = ?, CUSTOM = ?, REQUIRED = ?, READ_ONLY = ?, VISIBLE = ?, MAX_SIZE = ?, LOOKUP_CODE = ?, "
                + "ENCRYPTION = ? WHERE ENTITY = ? AND ATTRIBUTE_NAME = ?", entity, attribute);
    }

    /**
     * Binds fourteen values in one order that serves both statements: twelve property columns,
     * then the entity name and the attribute name, which land in the insert's last columns or in
     * the update's WHERE clause. For the type, a null backend type with display type "number" or
     * "NUMBER" stores "number", display type TEXT or null stores "string", and a backend type that
     * is set is stored unchanged.
     */
    private void write(String sql, Constants.Entity entity, AttributeDefinition attribute) {
        // a text or number attribute (the form designer gives only dates, lists and checkboxes a backend
        // type) is kept as the seeded ones are, so its values keep their data type
        String type = attribute.getBackendType() != null ? attribute.getBackendType()
                : Constants.DisplayType.NUMBER.toString().equalsIgnoreCase(attribute.getDisplayType()) ? "number" : "string";
        // Booleans go through flag so they match the "1" test that attributes applies when
        // reading.
        update(sql, attribute.getDisplayName(), attribute.getBackendName(), type,
                attribute.getDisplayType(), attribute.getCategory(), flag(attribute.isCustomAttribute()),
                flag(attribute.isRequired()), flag(attribute.isReadOnly()), flag(attribute.isVisible()),
                attribute.getMaxSize(), attribute.getLookupCode(), attribute.getEncryption(), entity.name(),
                attribute.getName());
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    public List<String> getSearchResultsTableAttributes(Constants.Entity entity) {
        List<String> names = new ArrayList<String>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // Only attributes with a SEARCH_RESULT_ORDER are columns, and they are returned in
            // that order.
            PreparedStatement ps = con.prepareStatement("SELECT ATTRIBUTE_NAME FROM CONFIG_ATTRIBUTE WHERE ENTITY = ? "
                    + "AND SEARCH_RESULT_ORDER IS NOT NULL ORDER BY SEARCH_RESULT_ORDER");
            ps.setString(1, entity.name());
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                names.add(rs.getString(1));
            ps.close();
            return names;
        } catch (Exception e) {
            // Unchecked here, unlike in attributes, so callers see no declared exception for a
            // database failure.
            throw new IllegalStateException("Cannot read the search result attributes of " + entity, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void setSearchResultsTableAttributes(Constants.Entity entity, List<String> attributeNames) {
        // Clearing first means that attributes left out of the new list stop being columns.
        update("UPDATE CONFIG_ATTRIBUTE SET SEARCH_RESULT_ORDER = NULL WHERE ENTITY = ?", entity.name());
        // Positions start at 1, so ["Email", "Last Name"] gives Email 1 and Last Name 2; a name
        // listed twice keeps its later position, and an unknown name matches no row.
        for (int i = 0; i < attributeNames.size(); i++)
            update("UPDATE CONFIG_ATTRIBUTE SET SEARCH_RESULT_ORDER = ? WHERE ENTITY = ? AND ATTRIBUTE_NAME = ?",
                    Integer.valueOf(i + 1), entity.name(), attributeNames.get(i));
    }

    public CategoryDefinition getCategory(Constants.Entity entity, String categoryName) {
        // Only existence is checked; the returned definition carries the name and an empty
        // attribute list, not the category's attributes.
        return count("SELECT COUNT(*) FROM CONFIG_CATEGORY WHERE ENTITY = ? AND CATEGORY_NAME = ?", entity.name(),
                categoryName) > 0 ? new CategoryDefinition(categoryName) : null;
    }

    public Map<String, CategoryDefinition> getCategories(Constants.Entity entity) {
        Map<String, CategoryDefinition> found = new LinkedHashMap<String, CategoryDefinition>();
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            // The left join keeps categories that have no attributes, giving such a category one
            // row with a null attribute name.
            PreparedStatement ps = con.prepareStatement("SELECT C.CATEGORY_NAME, A.ATTRIBUTE_NAME FROM CONFIG_CATEGORY C"
                    + " LEFT JOIN CONFIG_ATTRIBUTE A ON A.ENTITY = C.ENTITY AND A.CATEGORY = C.CATEGORY_NAME"
                    + " WHERE C.ENTITY = ? ORDER BY C.CATEGORY_NAME, A.ATTRIBUTE_NAME");
            ps.setString(1, entity.name());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Rows arrive sorted by category, so each category is created on its first row and
                // later rows only add names; rows (Basic, Email), (Basic, Name), (Extra, null)
                // give Basic with two attributes and Extra with none.
                CategoryDefinition category = found.get(rs.getString(1));
                if (category == null)
                    found.put(rs.getString(1), category = new CategoryDefinition(rs.getString(1)));
                if (rs.getString(2) != null)
                    category.getAttributes().add(rs.getString(2));
            }
            ps.close();
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the categories of " + entity, e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    public void addCategory(Constants.Entity entity, CategoryDefinition category) {
        update("INSERT INTO CONFIG_CATEGORY (ENTITY, CATEGORY_NAME) VALUES (?, ?)", entity.name(), category.getName());
    }

    private static int count(String sql, Object... values) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ResultSet rs = ps.executeQuery();
            // COUNT(*) always yields exactly one row, so the result of next() is not tested.
            rs.next();
            int count = rs.getInt(1);
            ps.close();
            return count;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the configuration", e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /**
     * Runs one statement on its own connection, binding values in order from index 1; the count of
     * changed rows is discarded.
     */
    private static void update(String sql, Object... values) {
        Connection con = null;
        try {
            con = DirectDB.getConnection();
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
            ps.close();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot change the configuration", e);
        } finally {
            DirectDB.returnConnection(con);
        }
    }

    /** The entity's attributes that are visible (the ones a search may name). */
    public List<String> getSearchableAttributes(Constants.Entity entity) throws ConfigManagerException {
        List<String> names = new ArrayList<String>();
        // Keeps the same name order as getAttributes; the visible flag decides, not the searchable
        // flag.
        for (AttributeDefinition attribute : getAttributes(entity).values())
            if (attribute.isVisible())
                names.add(attribute.getName());
        return names;
    }

    public AttributeDefinition getAttribute(Constants.Entity entity, String attributeName) throws ConfigManagerException {
        // Reads every attribute of the entity and picks one; the NoSuchEntityException here means
        // a missing attribute, not a missing entity.
        AttributeDefinition attribute = getAttributes(entity).get(attributeName);
        if (attribute == null)
            throw new NoSuchEntityException("The entity " + entity + " has no attribute " + attributeName);
        return attribute;
    }
}

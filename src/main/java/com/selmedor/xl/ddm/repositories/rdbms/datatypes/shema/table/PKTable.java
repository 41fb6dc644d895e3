/*
 * Gives a table a primary-key column and, optionally, a recursive-key column, and builds the
 * key-based statements on them. The constructor sets the default key name, loadAttributes may
 * replace it and read the key type and recursive key, and saveFlags writes them back before
 * Table's flags. getIdentifyingColumns puts the key (and recursive key) at the front of
 * Table.getColumnList, so every select here and in Table reads them first. Table itself checks for
 * PKTable to choose constructor keys and recursive child queries.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A table whose rows have a primary key of their own ("primary-key" in the map, by default
 * &lt;TABLE&gt;_KEY, of type "key-type", by default long). A table that nests rows of itself names
 * the column holding the key of the row above ("recursive-key").
 */
public abstract class PKTable extends Table {

    /**
     * Starts as NAME_KEY and is replaced only by a non-empty primary-key attribute.
     */
    private String primaryKey;
    private String keyColumnType;
    /**
     * Null unless the map names one; isRecursive and Table's recursive queries test only for null.
     */
    private String recursiveKey;

    public PKTable(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
        primaryKey = name + "_KEY";
    }

    public boolean isPkPresent() {
        return true;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * queryNameAndParent binds its one parameter to this column, so for these tables a row is
     * found by its primary key.
     */
    public String getUniqueIdentifierAttrName() {
        return primaryKey;
    }

    /**
     * The type the map gives the key, or null (then long).
     */
    public String getKeyColumnType() {
        return keyColumnType;
    }

    public boolean isRecursive() {
        return recursiveKey != null;
    }

    public String getRecursiveKey() {
        return recursiveKey;
    }

    protected List<String> getIdentifyingColumns() {
        List<String> columns = super.getIdentifyingColumns();
        // Appended after the columns the superclass gives, key before recursive key, so
        // getColumnList lists them in that order ahead of the plain columns.
        columns.add(primaryKey);
        if (recursiveKey != null) {
            columns.add(recursiveKey);
        }
        return columns;
    }

    /**
     * Selects the row version of the row with the given key. The key is a number (keys of these
     * tables are long) and goes into the text as one, as the data set that runs it takes no
     * parameters; a key that is not a number is refused.
     */
    public String queryRowVersion(String key) {
        // Surrounding spaces are dropped first; anything else non-numeric throws
        // NumberFormatException. Example: table ACT with default key and key " 42 " gives "select
        // ACT_ROWVER from ACT where ACT_KEY = 42".
        long value = Long.parseLong(key.trim());
        return "select " + getName() + "_ROWVER from " + getName() + " where " + primaryKey + " = " + value;
    }

    /**
     * Deletes one row, bound to its key.
     */
    public String getDeleteSelfQuery() {
        return "delete from " + getName() + " where " + primaryKey + " = ?";
    }

    /**
     * Marks one row deleted, bound to its key.
     */
    public String getSoftDeleteSelfQuery(String displayValue) {
        return "update " + getName() + " set " + getSoftDeleteColumn() + " = '1' where " + primaryKey + " = ?";
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        // An empty or missing attribute keeps the current key, by default NAME_KEY.
        if (element.getAttribute("primary-key").length() > 0) {
            primaryKey = element.getAttribute("primary-key");
        }
        String value = element.getAttribute("key-type");
        // Unlike the key, these two are reset to null when the attribute is empty.
        keyColumnType = value.length() > 0 ? value : null;
        value = element.getAttribute("recursive-key");
        recursiveKey = value.length() > 0 ? value : null;
    }

    protected void saveFlags(PrintWriter out) {
        // Always written, even when it is the default, so a saved map states its key explicitly.
        out.print(" primary-key=\"" + primaryKey + "\"");
        if (keyColumnType != null) {
            out.print(" key-type=\"" + keyColumnType + "\"");
        }
        if (recursiveKey != null) {
            out.print(" recursive-key=\"" + recursiveKey + "\"");
        }
        // Table's flags follow this table's own key attributes.
        super.saveFlags(out);
    }
}

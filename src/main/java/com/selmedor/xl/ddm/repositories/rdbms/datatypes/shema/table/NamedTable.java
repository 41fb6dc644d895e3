/*
 * Adds a name column to a primary-key table and builds the SQL that selects and soft-deletes its
 * rows. Selects and deletes under a parent filter on the table's parent dependency column, bound
 * to the parent's key. Soft deletes set the delete column to '1' and, in the database itself,
 * append "_" and the key to the name. loadAttributes must run before any query is built, since it
 * sets the name column.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A table whose rows have a name ("name-column" in the map) besides their key; export files
 * name its rows by it. When a row of a soft-deleted table is deleted its name becomes
 * "&lt;name&gt;_&lt;key&gt;", so that the name is free for a new row.
 */
public abstract class NamedTable extends PKTable {

    /**
     * Read from name-column; empty text when the map gives none.
     */
    private String nameColumn;

    public NamedTable(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public boolean isNamePresent() {
        return true;
    }

    public String getNameColumn() {
        return nameColumn;
    }

    protected List<String> getIdentifyingColumns() {
        List<String> columns = super.getIdentifyingColumns();
        // Added after the inherited columns; NamedChild appends its extra name columns after this
        // one.
        columns.add(nameColumn);
        return columns;
    }

    protected String getNameSelect() {
        // Aliased NAME, so callers read the name under that label whatever the column is called.
        return nameColumn + " NAME";
    }

    /**
     * Selects the name and key of the rows under one parent row, bound to the parent's key.
     */
    public String getSelectQuery() {
        // E.g. name column TASK_NAME, key TASK_KEY, table TASKS and parent column PROC_KEY give:
        // select TASK_NAME, TASK_KEY from TASKS where PROC_KEY = ?
        return "select " + nameColumn + ", " + getPrimaryKey() + " from " + getName() + " where "
                + getParentDependency().getName() + " = ?";
    }

    /**
     * Marks the rows under one parent row deleted, bound to the parent's key, renaming each to its
     * name and key joined by "_" (the newName the caller has for it). The statement does the rename
     * itself, so no value goes into its text; rows already deleted are left alone, so running it
     * once per name changes each row once.
     */
    public String getchildSoftDeleteQuery(String name, String newName) {
        // A row with key 12 named "Approve" becomes "Approve_12"; the "is NULL" test keeps a row
        // that is already deleted from being renamed again.
        return "update " + getName() + " set " + getSoftDeleteColumn() + " = '1', " + nameColumn + " = "
                + nameColumn + " || '_' || " + getPrimaryKey() + " where " + getParentDependency().getName()
                + " = ? and " + getSoftDeleteColumn() + " is NULL";
    }

    /**
     * Marks one row deleted and renames it to its name and key joined by "_", bound to its key.
     */
    public String getSoftDeleteSelfQuery(String displayValue) {
        // Applies the same rename as the child query, to the single row chosen by its key.
        return "update " + getName() + " set " + getSoftDeleteColumn() + " = '1', " + nameColumn + " = "
                + nameColumn + " || '_' || " + getPrimaryKey() + " where " + getPrimaryKey() + " = ?";
    }

    public void loadAttributes(Element element) {
        super.loadAttributes(element);
        nameColumn = element.getAttribute("name-column");
    }

    protected void saveFlags(PrintWriter out) {
        // Always written, even when empty, because loadAttributes reads it every time.
        out.print(" name-column=\"" + nameColumn + "\"");
        super.saveFlags(out);
    }
}

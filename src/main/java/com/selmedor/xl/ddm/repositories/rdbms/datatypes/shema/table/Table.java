/*
 * Holds one table's entry of the deployment map and turns it into the SQL and reflection lookups
 * used on export and import. loadAttributes and handleElement fill the fields and the column map
 * from the XML entry; saveFlags and saveContent write the same settings back, emitting attributes
 * only where they differ from the defaults. getColumnList, built from getIdentifyingColumns (which
 * subclasses extend) and the columns, feeds every select here and in the subclasses. Queries for
 * the rows under a parent bind the parent dependency column, and soft-delete tables get an extra
 * filter on their flag column. getAllKeys decides which constructor getConstructor looks for on
 * the data object.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.DataDependency;
import com.selmedor.xl.ddm.schema.CustomSchemaElement;
import com.selmedor.xl.ddm.schema.transform.DataTransformer;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * A database table in the deployment map. Its columns are the attributes of the map entry; one of
 * them may be the parent dependency (the key of the parent row). The entry names the data object
 * that writes its rows ("data-object", by default com.selmedor.xl.dataobj.tc&lt;TABLE&gt;), the
 * keys that data object's constructor takes ("keys"), a data transformer run on export and import
 * ("data-transformer"), and may hold data-based dependencies and custom children. Tables listed in
 * the soft-delete list carry a &lt;TABLE&gt;_IS_SOFT_DELETE column; rows with it set are left out.
 */
public abstract class Table extends SchemaElement {

    /**
     * Compared with the upper-cased table name, so a map name in any case matches.
     */
    private static final List<String> SOFT_DELETE_TABLES = Arrays.asList("OBJ", "PKG", "MIL", "SVD", "SPD", "SVR", "SVP");

    /**
     * Set from outside through setParentDependencyColumn; null for a table without a parent.
     */
    private SchemaColumnElement parentDependency;
    private String parentKey;
    /**
     * Null unless the map gives "keys"; when set, getAllKeys returns this array as it is.
     */
    private String[] keys;
    /**
     * Null means the default class name built in getConstructor.
     */
    private String dataObjectClass;
    private DataTransformer dataTransformer;
    /**
     * Kept only so saveFlags can write the class name back; the instance is made once in
     * loadAttributes.
     */
    private String dataTransformerClass;
    /**
     * False unless the map says "true".
     */
    private boolean runRegularEvents;
    /**
     * True unless the map says "false".
     */
    private boolean rowVersion = true;
    /**
     * Names exactly as the map gives them; the lookup in isColumnExcluded is case-sensitive for
     * these.
     */
    private final Set<String> excludedColumns = new HashSet<String>();
    /**
     * Kept in map order; saveContent writes them back in the same order.
     */
    private final List<DataDependency> dataBasedDependencies = new ArrayList<DataDependency>();
    /**
     * In the order added; getCustomChild returns the first with a matching tag.
     */
    private final List<CustomSchemaElement> customChildren = new ArrayList<CustomSchemaElement>();

    public Table(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public boolean isPkPresent() {
        return false;
    }

    public Collection<Column> getColumns() {
        // A fresh list each call, so changing it does not change the table; attributes that are
        // not Column instances are skipped.
        Collection<Column> columns = new ArrayList<Column>();
        for (Iterator<SchemaColumnElement> iter = getAttributes().values().iterator(); iter.hasNext();) {
            SchemaColumnElement attribute = iter.next();
            if (attribute instanceof Column) {
                columns.add((Column) attribute);
            }
        }
        return columns;
    }

    public Column getColumn(String name) {
        SchemaColumnElement attribute = getAttributes().get(name);
        // Null both when nothing has that name and when the attribute under it is not a Column.
        return attribute instanceof Column ? (Column) attribute : null;
    }

    /**
     * Adds the column, or replaces the column of the same name.
     */
    public void addColumn(Column column) {
        getAttributes().put(column.getName(), column);
    }

    public void removeColumn(String name) {
        // Removes whatever attribute holds the name, whether a Column or not.
        getAttributes().remove(name);
    }

    /**
     * The columns a select of this table reads: those that identify the row (key, names) first,
     * then every column of the map, separated by commas alone (Utility.getColumnList splits it on
     * them and keeps any space as part of a name).
     */
    public String getColumnList() {
        // The LinkedHashSet keeps each name at its first position and drops repeats. Example: an
        // UnnamedChild X with key X_KEY and columns X_KEY and X_VAL gives "X_KEY,X_VAL", with
        // X_KEY once.
        Set<String> names = new LinkedHashSet<String>();
        names.addAll(getIdentifyingColumns());
        for (Iterator<Column> iter = getColumns().iterator(); iter.hasNext();) {
            names.add(iter.next().getName());
        }
        StringBuffer list = new StringBuffer();
        for (Iterator<String> iter = names.iterator(); iter.hasNext();) {
            list.append(iter.next());
            // No comma after the last name; a table with no identifying columns and no columns
            // gives an empty string.
            if (iter.hasNext()) {
                list.append(",");
            }
        }
        return list.toString();
    }

    /**
     * The key and name columns, which validation takes out of the column list.
     */
    protected List<String> getIdentifyingColumns() {
        // A new, changeable list each time, since subclasses such as PKTable add their columns to
        // what this returns.
        return new ArrayList<String>();
    }

    public SchemaColumnElement getParentDependency() {
        return parentDependency;
    }

    public void setParentDependencyColumn(SchemaColumnElement column) {
        // Nothing here checks that the column is also in the column map.
        this.parentDependency = column;
    }

    /**
     * The column the map-generation input names as the key of the parent ("parent-key"), or null.
     */
    public String getParentKey() {
        return parentKey;
    }

    public boolean isColumnExcluded(String column) {
        // The row-version column counts as excluded even when not listed, and is matched in any
        // case. Example: table ACT treats "act_rowver" as excluded.
        return excludedColumns.contains(column) || column.equalsIgnoreCase(getName() + "_ROWVER");
    }

    /**
     * The column names, in order, whose values the data object's constructor takes after the data
     * provider; "NULL" stands for an argument always passed as null. Without "keys" in the map a
     * table with a primary key gives its key, any other table its dependent columns, parent first.
     */
    public String[] getAllKeys() {
        // Keys from the map win, even for a table with a primary key.
        if (keys != null) {
            return keys;
        }
        List<String> list = new ArrayList<String>();
        if (this instanceof PKTable) {
            // A table with a primary key gives that key alone.
            list.add(((PKTable) this).getPrimaryKey());
        } else {
            // Parent key first, then the dependent columns in getColumns order; a dependent column
            // already listed, such as the parent column, is not added twice. Example: parent A_KEY
            // and dependent columns A_KEY, B_KEY give [A_KEY, B_KEY]; no parent and no dependent
            // columns give an empty array.
            if (parentDependency != null) {
                list.add(parentDependency.getName());
            }
            for (Iterator<Column> iter = getColumns().iterator(); iter.hasNext();) {
                Column column = iter.next();
                if (column.isDependent() && !list.contains(column.getName())) {
                    list.add(column.getName());
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * The constructor of the table's data object taking the data provider, one String per key of
     * getAllKeys and the row version. ClassNotFoundException when the class or such a constructor
     * does not exist, so the caller writes the row over JDBC.
     */
    public Constructor getConstructor() throws ClassNotFoundException {
        // Example: table ACT with no data-object gives com.selmedor.xl.dataobj.tcACT.
        String className = dataObjectClass != null ? dataObjectClass : "com.selmedor.xl.dataobj.tc" + getName();
        Class dataObject = Class.forName(className);
        // "NULL" placeholders count too, since each is still an argument.
        int keyCount = getAllKeys().length;
        Constructor[] constructors = dataObject.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            Class[] params = constructors[i].getParameterTypes();
            // Example: two keys need four parameters, with byte[] last; the first (the data
            // provider) is not checked by type.
            if (params.length != keyCount + 2 || params[params.length - 1] != byte[].class) {
                continue;
            }
            boolean keysAreStrings = true;
            // Parameters 1 to keyCount must all be String; index 0 is skipped.
            for (int j = 1; j <= keyCount; j++) {
                keysAreStrings &= params[j] == String.class;
            }
            if (keysAreStrings) {
                // When several constructors fit, the first one getConstructors lists is used.
                return constructors[i];
            }
        }
        // Also thrown when the class exists but no public constructor has this shape.
        throw new ClassNotFoundException(className + " has no constructor for the keys of " + getName());
    }

    public DataTransformer getDataTransformer() {
        return dataTransformer;
    }

    /**
     * Whether the data object runs its usual events when an import saves a row.
     */
    public boolean isRunRegularEvents() {
        return runRegularEvents;
    }

    /**
     * Whether the table keeps a row version (&lt;TABLE&gt;_ROWVER) the data object checks.
     */
    public boolean isRowVersionColAvailable() {
        return rowVersion;
    }

    /**
     * The data-based dependencies of the table, or null when it has none.
     */
    public SchemaElement[] getDataBasedDependencies() {
        // Callers must handle null here rather than an empty array; otherwise a new array is built
        // on each call.
        if (dataBasedDependencies.isEmpty()) {
            return null;
        }
        return dataBasedDependencies.toArray(new SchemaElement[dataBasedDependencies.size()]);
    }

    public void addCustomChild(CustomSchemaElement child) {
        customChildren.add(child);
        // The child is linked back to this table only after it is in the list.
        child.setParent(this);
    }

    public Collection<CustomSchemaElement> getCustomChildren() {
        return customChildren;
    }

    /**
     * The custom child with the given xml tag, or null.
     */
    public CustomSchemaElement getCustomChild(String xmlTag) {
        for (Iterator<CustomSchemaElement> iter = customChildren.iterator(); iter.hasNext();) {
            CustomSchemaElement child = iter.next();
            // Exact, case-sensitive match on the tag.
            if (child.getXmlTag().equals(xmlTag)) {
                return child;
            }
        }
        return null;
    }

    protected boolean isSoftDeleteTable() {
        // Example: a table named "svp" is upper-cased to SVP, which is in the list.
        return SOFT_DELETE_TABLES.contains(getName().toUpperCase());
    }

    protected String getSoftDeleteColumn() {
        // Example: SVP gives SVP_IS_SOFT_DELETE.
        return getName() + "_IS_SOFT_DELETE";
    }

    /**
     * The key of the parent row, as the column that holds it; a table without a parent
     * dependency has none.
     */
    private String parentColumn() {
        return parentDependency != null ? parentDependency.getName() : null;
    }

    /**
     * Selects the rows under one parent row, bound to the parent's key. For a table that refers to
     * itself (recursive), sameTable false gives the top rows under the parent (no recursive
     * parent), true the rows under a row of the same table.
     */
    public String findAllChildObjects(boolean notSameTable) {
        String query = "select " + getColumnList() + " from " + getName() + " where ";
        if (isSoftDeleteTable()) {
            // The soft-delete condition comes first and ends in "and", so each branch below only
            // has to append its own condition.
            query += getSoftDeleteColumn() + " is NULL and ";
        }
        // A recursive table has two ways to find children, chosen by the flag; any other table
        // always binds the parent column.
        if (this instanceof PKTable && ((PKTable) this).isRecursive()) {
            String recursiveKey = ((PKTable) this).getRecursiveKey();
            // notSameTable true gives the top rows under the parent (parent column bound,
            // recursive key NULL); false binds the recursive key to a row of the same table.
            // Example: table X, parent Y_KEY, recursive key X_PARENT: "... where Y_KEY = ? and
            // X_PARENT is NULL" or "... where X_PARENT = ?".
            if (notSameTable) {
                return query + parentColumn() + " = ? and " + recursiveKey + " is NULL";
            }
            return query + recursiveKey + " = ?";
        }
        return query + parentColumn() + " = ?";
    }

    /**
     * Selects the name and parent key of one row by its key: NAME, PARENTKEY and, for a recursive
     * table, RECURSIVEPARENT.
     */
    public String queryNameAndParent() {
        // The literal NULL keeps a PARENTKEY column in the result even for a table without a
        // parent.
        String parent = parentColumn() != null ? parentColumn() : "NULL";
        String query = "select " + getNameSelect() + ", " + parent + " PARENTKEY";
        if (this instanceof PKTable && ((PKTable) this).isRecursive()) {
            query += ", " + ((PKTable) this).getRecursiveKey() + " RECURSIVEPARENT";
        }
        // Example: PKTable X, parent Y_KEY, recursive key X_PARENT: "select NULL NAME, Y_KEY
        // PARENTKEY, X_PARENT RECURSIVEPARENT from X where X_KEY = ?".
        return query + " from " + getName() + " where " + getUniqueIdentifierAttrName() + " = ?";
    }

    /**
     * What queryNameAndParent selects as the name: the name column as NAME, or NULL.
     */
    protected String getNameSelect() {
        // Tables with a name column give that instead; here the result always has a NAME column,
        // even if empty.
        return "NULL NAME";
    }

    /**
     * Deletes the rows under one parent row, bound to the parent's key.
     */
    public String getDeleteChildrenQuery() {
        // No soft-delete filter: every row under the parent is deleted, flagged or not.
        return "delete from " + getName() + " where " + parentColumn() + " = ?";
    }

    /**
     * Marks the rows under one parent row deleted, bound to the parent's key.
     */
    public String getchildSoftDeleteQuery() {
        // Setting the flag to '1' makes the "is NULL" filters of the selects here and in Root skip
        // these rows.
        return "update " + getName() + " set " + getSoftDeleteColumn() + " = '1' where " + parentColumn() + " = ?";
    }

    /**
     * Reads the table's settings from its map entry, as SchemaElement does, plus parent-key, keys
     * (comma separated), data-object, data-transformer, run-regular-events and row-version.
     */
    public void loadAttributes(Element element) {
        // SchemaElement's settings are read first, then this table's.
        super.loadAttributes(element);
        String value = element.getAttribute("parent-key");
        // Empty or missing becomes null, so saveFlags writes it back only when it was given.
        parentKey = value.length() > 0 ? value : null;
        value = element.getAttribute("keys");
        if (value.length() > 0) {
            // Spaces around commas are dropped. Example: "A_KEY , NULL" gives [A_KEY, NULL]; an
            // empty attribute leaves keys unchanged.
            keys = value.split("\\s*,\\s*");
        }
        value = element.getAttribute("data-object");
        dataObjectClass = value.length() > 0 ? value : null;
        value = element.getAttribute("data-transformer");
        if (value.length() > 0) {
            dataTransformerClass = value;
            try {
                // Made once while the map is read and reused for every row; the class needs a
                // public no-argument constructor, and any failure stops loading with the cause
                // kept.
                dataTransformer = (DataTransformer) Class.forName(value).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Unable to create data transformer " + value + " of " + getName(), e);
            }
        }
        // Missing or any value other than "true", in any case, gives false.
        runRegularEvents = "true".equalsIgnoreCase(element.getAttribute("run-regular-events"));
        // Missing or any value other than "false" gives true.
        rowVersion = !"false".equalsIgnoreCase(element.getAttribute("row-version"));
    }

    /**
     * Reads one child of the map entry: column, data-dependency, custom-child and exclude (a
     * column left out of the map); the rest as SchemaElement does.
     */
    public void handleElement(Element element) throws Exception {
        String tag = element.getTagName();
        if (tag.equals("column")) {
            String name = element.getAttribute("name");
            String xmlTag = element.getAttribute("xmltag");
            // The xml tag defaults to the column name.
            Column column = new Column(getSchema(), name, xmlTag.length() > 0 ? xmlTag : name);
            Column existing = getColumn(name);
            // A column already held under this name passes its type to the new one before the
            // entry's attributes are read, and addColumn then replaces the old column.
            if (existing != null && existing.getType() != null) {
                column.setType(existing.getType());
            }
            column.loadAttributes(element);
            addColumn(column);
        } else if (tag.equals("data-dependency")) {
            // Dependencies are only collected here; getDataBasedDependencies hands them out.
            DataDependency dependency = new DataDependency(getSchema(), element.getAttribute("xmltag"));
            dependency.loadAttributes(element);
            dataBasedDependencies.add(dependency);
        } else if (tag.equals("custom-child")) {
            // The schema creates the child from the named class; this method then loads its
            // attributes and tags its object type as "custom-child".
            CustomSchemaElement child = getSchema().addCustomChild(element.getAttribute("class"), this,
                    element.getAttribute("xmltag"));
            child.loadAttributes(element);
            child.setObjectType(tag);
        } else if (tag.equals("exclude")) {
            // Only the name is stored; callers test it through isColumnExcluded.
            excludedColumns.add(element.getAttribute("column"));
        } else {
            super.handleElement(element);
        }
    }

    protected void saveFlags(PrintWriter out) {
        // SchemaElement's flags come first, then this table's, each only when it differs from the
        // default.
        super.saveFlags(out);
        if (parentKey != null) {
            out.print(" parent-key=\"" + parentKey + "\"");
        }
        if (keys != null) {
            out.print(" keys=\"");
            for (int i = 0; i < keys.length; i++) {
                // Joined with bare commas; loadAttributes splits them back into the same list.
                out.print((i > 0 ? "," : "") + keys[i]);
            }
            out.print("\"");
        }
        if (dataObjectClass != null) {
            out.print(" data-object=\"" + dataObjectClass + "\"");
        }
        if (dataTransformerClass != null) {
            out.print(" data-transformer=\"" + dataTransformerClass + "\"");
        }
        if (runRegularEvents) {
            out.print(" run-regular-events=\"true\"");
        }
        if (!rowVersion) {
            out.print(" row-version=\"false\"");
        }
    }

    /**
     * Written in the order columns, data dependencies, custom children, excludes, then
     * SchemaElement's content.
     */
    protected void saveContent(PrintWriter out, String tab) {
        for (Iterator<Column> iter = getColumns().iterator(); iter.hasNext();) {
            iter.next().save(out, tab);
        }
        for (Iterator<DataDependency> iter = dataBasedDependencies.iterator(); iter.hasNext();) {
            iter.next().save(out, tab);
        }
        for (Iterator<CustomSchemaElement> iter = customChildren.iterator(); iter.hasNext();) {
            CustomSchemaElement child = iter.next();
            // Only the runtime class name and xml tag are written; the child's other attributes
            // are not.
            out.println(tab + "<custom-child class=\"" + child.getClass().getName() + "\" xmltag=\"" + child.getXmlTag() + "\"/>");
        }
        for (Iterator<String> iter = excludedColumns.iterator(); iter.hasNext();) {
            out.println(tab + "<exclude column=\"" + iter.next() + "\"/>");
        }
        super.saveContent(out, tab);
    }
}

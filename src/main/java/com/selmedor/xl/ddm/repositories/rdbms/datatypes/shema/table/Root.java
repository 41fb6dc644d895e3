/*
 * Adds the search by name and the subtype check to NamedTable. querySearch builds a pattern select
 * from the inherited column list, adds the soft-delete filter for the listed tables, then lets the
 * current subtype rewrite it. validateSubTypes runs each subtype's own check in list order and
 * stops at the first repeated name.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A table whose rows are objects of their own (a "root" of the map): the objects a user picks for
 * export and import, found by name. A root may split its rows into subtypes by column values.
 */
public class Root extends NamedTable {

    public Root(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    /**
     * Selects the rows whose name matches a pattern (bound), limited to the subtype the element
     * currently stands for.
     */
    public String querySearch() {
        // Example: table OBJ with name column OBJ_NAME gives "select <columns> from OBJ where
        // OBJ_NAME like ?" plus " and OBJ_IS_SOFT_DELETE is NULL", since OBJ is a soft-delete
        // table.
        String query = "select " + getColumnList() + " from " + getName() + " where " + getNameColumn() + " like ?";
        if (isSoftDeleteTable()) {
            query += " and " + getSoftDeleteColumn() + " is NULL";
        }
        // When no subtype matches the element's current subtype name, the query is returned as
        // built; otherwise the subtype rewrites the whole query through queryAll.
        Subtype subtype = getSubtype(getSubTypeName());
        if (subtype != null) {
            query = subtype.queryAll(query);
        }
        return query;
    }

    /**
     * Checks each subtype; two subtypes of one name are refused.
     */
    public void validateSubTypes() throws Exception {
        Set<String> names = new HashSet<String>();
        for (Iterator<Subtype> iter = getSubtypes().iterator(); iter.hasNext();) {
            Subtype subtype = iter.next();
            // Each subtype passes its own check before its name is tested, so a failing first
            // occurrence is reported ahead of a duplicate.
            subtype.validateSubtype();
            if (!names.add(subtype.getName())) {
                throw new Exception("Subtype " + subtype.getName() + " of " + getXmlTag() + " is defined more than once");
            }
        }
    }
}

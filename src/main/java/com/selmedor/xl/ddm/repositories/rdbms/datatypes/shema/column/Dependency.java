/*
 * Resolves a column's referred table on first use. getDependency returns the linked element and,
 * when none is linked yet, looks the dependency name up as an xml tag in the schema and keeps the
 * result.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;

/**
 * A column whose value names a row of another table: the instances of its values resolve that row
 * through the table's name and parent path.
 */
public class Dependency extends Column {

    public Dependency(SchemaFacade schema, String name, String xmlTag) {
        super(schema, name, xmlTag);
    }

    /**
     * The table the column refers to, looked up by its xml tag when it was not set yet.
     */
    public Table getDependency() {
        SchemaElement dependency = super.getDependency();
        // A failed lookup leaves null linked, so the next call tries again.
        if (dependency == null && getDependencyName() != null && getSchema() != null) {
            dependency = getSchema().findTable(getDependencyName());
            setDependency(dependency);
        }
        return (Table) dependency;
    }
}

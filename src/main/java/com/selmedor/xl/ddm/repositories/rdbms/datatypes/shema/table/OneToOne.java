/*
 * Narrows Table so that both permission checks, isChildAllowed and isDependenciesAllowed, answer
 * false; columns, queries and map settings all stay as Table defines them.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

/**
 * A table holding at most one row per parent row, found by the parent's key alone (export files
 * name it "&lt;TABLE&gt;.child"): no table can be its child or refer to it.
 */
public class OneToOne extends Table {

    public OneToOne(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public boolean isChildAllowed() {
        return false;
    }

    public boolean isDependenciesAllowed() {
        return false;
    }
}

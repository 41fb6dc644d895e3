/*
 * Narrows Table so that isChildAllowed and isDependenciesAllowed both answer false; it has no
 * primary key, and everything else is inherited from Table unchanged.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

/**
 * A table that links its parent row to another object, with no key of its own: no table can be
 * its child or refer to it.
 */
public class Relation extends Table {

    public Relation(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public boolean isChildAllowed() {
        return false;
    }

    public boolean isDependenciesAllowed() {
        return false;
    }
}

/*
 * Keeps PKTable's key column and key-based statements, leaves isChildAllowed as inherited, and
 * makes only the dependency check answer false.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

/**
 * A link between its parent row and another object that has a key of its own, so that rows of
 * other tables can belong to it; other tables cannot refer to it otherwise.
 */
public class RelationWithChild extends PKTable {

    public RelationWithChild(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }

    public boolean isDependenciesAllowed() {
        return false;
    }
}

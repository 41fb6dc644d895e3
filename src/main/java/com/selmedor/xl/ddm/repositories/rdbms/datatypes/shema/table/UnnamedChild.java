/*
 * Adds nothing to PKTable: the key column, recursive key, key-based statements and map attributes
 * all come from there.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

/**
 * A table of rows that belong to a parent row and are told apart only by their key. Export files
 * give such a row an id made of the table name and the key.
 */
public class UnnamedChild extends PKTable {

    public UnnamedChild(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }
}

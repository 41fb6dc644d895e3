/*
 * Marks a root whose objects export files only name; it adds nothing to Root, so every query and
 * map setting comes from Root and the classes above it.
 */
package com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table;

import com.selmedor.xl.ddm.engine.SchemaFacade;

/**
 * A root that export files refer to by name but never carry: an import looks the object up where
 * it is imported instead of writing it.
 */
public class NonImportable extends Root {

    public NonImportable(SchemaFacade schema, String name, String xmlTag, String repoType) {
        super(schema, name, xmlTag, repoType);
    }
}

/*
 * Chooses the import visitor for a repository type by exact, case-sensitive string match; only the
 * fallback visitor receives the database provider and the substitutions.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.HashMap;

/**
 * The visitor that imports a root object of a repository type: MDS documents and API objects
 * through their own visitor, database and API-entity rows through the ImportVisitor.
 */
public class VisitorFactory {

    public static Visitor getVisitor(String repoType, tcDataProvider dataBase, HashMap<RootObject, String> substitutions) {
        if ("MDS".equals(repoType)) {
            return new MdsImportVisitor();
        }
        if ("API".equals(repoType)) {
            return new ApiImportVisitor();
        }
        // Every other type, including null and RDBMS, lands here.
        return new ImportVisitor(dataBase, substitutions);
    }
}

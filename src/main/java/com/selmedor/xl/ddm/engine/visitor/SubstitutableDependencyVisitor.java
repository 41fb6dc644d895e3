/*
 * Collects, during traversal, the dependencies that visited instances point to whose target table
 * is marked substitutable. A dependent attribute, or a data-based dependency not flagged for
 * export, resolves a RootObject that is added when the table for its physical type is
 * substitutable. Separately, an SDL instance in state 2 adds a RootObject built from its parent's
 * display value plus " Version" and its own display value. Results accumulate in one set that
 * getDependencies returns; the other callbacks do nothing.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.Collection;
import java.util.HashSet;

public class SubstitutableDependencyVisitor implements Visitor {
    /**
     * Raw set that grows for the visitor's lifetime; equal RootObjects are kept once.
     */
    private Collection dependencies = new HashSet();

    public SubstitutableDependencyVisitor() {         }

    public void visitStarted(SchemaInstance inst, Cache cache) throws DDMException {
        RootObject root = null;
        if (inst instanceof AttributeDataInstance) {
            AttributeDataInstance attribInst = ((AttributeDataInstance) inst);
            if (attribInst.getAttributeElement().isDependent()) {
                root = attribInst.getDependentObject(true);
            }
        } else {
            // Data-based dependencies flagged as export dependencies are skipped.
            if ((inst instanceof DataBasedDependencyInstance) && !((DataBasedDependencyInstance) inst).isExportDependency()) {
                root = ((DataBasedDependencyInstance)inst).getDependency(cache);
            }
        }
        SchemaElement schema = null;
        if (inst instanceof SchemaInstance)
        {
            SchemaInstance schemaInst = (SchemaInstance)inst;
            schema = schemaInst.getSchemaElement();
            // For example, an SDL whose parent displays as P and which itself displays as 3 adds
            // RootObject("P Version", "3").
            if (schema.getName().equals("SDL") && (schemaInst.getState() == 2))
            {
                dependencies.add(new RootObject(schemaInst.getParent().getDisplayValue() + " Version", schemaInst.getDisplayValue()));
            }
        }

        if (root != null) {
            // The target table is found by the root's physical type, and its substitutable flag
            // alone decides inclusion.
            SchemaElement schemaElement = inst.getSchemaElement().getSchema().findTable( root.getPhysicalType());
            if (schemaElement.isSubstitutable()) {
                dependencies.add(root);
            }
        }            
    }

    public void visitComplete(SchemaInstance inst) throws DDMException {}

    public void childVisitComplete(SchemaInstance inst) throws DDMException {}

    public void dependencyVisitComplete(SchemaInstance inst) throws DDMException {}

    public void columnVisitComplete(SchemaInstance inst) throws DDMException {}

    /**
     * Returns the live set, not a copy.
     */
    public Collection getDependencies() {
        return dependencies;
    }

    public void visitChildren(SchemaInstance instance) {
    }

    @Override
    public void dataDependencyVisitComplete(Cache cache) throws DDMException {
    }

    @Override
    public void customChildVisitComplete(TableInstance instance) throws DDMException {
    }

    @Override
    public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) {
    }

}

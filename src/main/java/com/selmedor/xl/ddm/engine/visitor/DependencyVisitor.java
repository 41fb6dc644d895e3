/*
 * Visitor that collects the RootObjects that visited instances depend on into one set, read
 * afterwards through getDependencies. It takes dependencies from attribute instances marked
 * dependent, from data-based dependencies flagged for export, and from custom child instances. For
 * attribute dependencies, it also sets the dependency's exportable flag from the type of its
 * schema table. populateIsDependsForInstance runs the same collection for a single attribute.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NonImportable;
import com.selmedor.xl.vo.ddm.RootObject;

import java.util.Collection;
import java.util.HashSet;

public class DependencyVisitor implements Visitor {

	/**
	 * A HashSet, so a dependency reached more than once is kept once, according to RootObject's
	 * equals and hashCode.
	 */
	Collection dependencies = new HashSet();

	public DependencyVisitor() {
	}

	public void visitStarted(SchemaInstance inst, Cache cache)
			throws DDMException {
		RootObject root;
		if (inst instanceof AttributeDataInstance) {
			AttributeDataInstance attributeDataInstance =
					(AttributeDataInstance) inst;
			if (attributeDataInstance.getAttributeElement().isDependent()) {
				// The false argument is passed to getDependentObject as given. A null result means
				// there is nothing to record.
				root = attributeDataInstance.getDependentObject(false);
				if (root != null) {
					// The dependency's table is looked up by its physical type in the visited
					// element's schema.
					SchemaElement element =
							inst.getSchemaElement().getSchema().findTable(
									root.getPhysicalType());
					// Tables of a NonImportable type make the dependency non-exportable. All other
					// tables mark it exportable.
					if (element instanceof NonImportable) {
						root.setExportable(false);
					} else {
						root.setExportable(true);
					}
					// Dependencies on hidden tables are not recorded, except for a table whose XML
					// tag is CategoryDefinition.
					if (element.isHidden() && !element.getXmlTag().equals(
							"CategoryDefinition")) {
					} else {
						dependencies.add(root);
					}

				}
			}
		} else if (inst instanceof DataBasedDependencyInstance) {
			// Only data-based dependencies flagged for export are collected, resolved through the
			// cache.
			if (((DataBasedDependencyInstance) inst).isExportDependency()) {
				RootObject dep =
						((DataBasedDependencyInstance) inst).getDependency(cache);
				if (dep != null) {
					dependencies.add(dep);
				}
			}
		} else if (inst instanceof CustomChildInstance) {
			CustomChildInstance customChild = (CustomChildInstance) inst;
			Collection deps = customChild.getDependencies();
			// A custom child that reports null dependencies adds nothing.
			if (deps != null) {
				dependencies.addAll(deps);
			}
		}
	}

	public void visitComplete(SchemaInstance inst) {
	}

	public void childVisitComplete(SchemaInstance inst) {
	}

	public void dependencyVisitComplete(SchemaInstance inst) {
	}

	public void columnVisitComplete(SchemaInstance inst) {
	}

	/**
	 * Returns the live set, not a copy, so later visits add to the collection the caller is
	 * holding.
	 */
	public Collection getDependencies() {
		return dependencies;
	}

	public void dataDependencyVisitComplete(Cache cache) {
	}

	public void customChildVisitComplete(TableInstance instance) throws DDMException {
	}

	public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) throws DDMException {
		// Delegates to visitStarted, so a single attribute goes through the same checks as one met
		// during traversal.
		visitStarted(attributeData, cache);
	}

	public void visitChildren(SchemaInstance schemaInstance) {
		//no implementation
	}
}

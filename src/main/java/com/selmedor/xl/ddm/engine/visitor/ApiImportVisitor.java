/*
 * Visitor used for API-based imports. When a visit starts, every schema instance except an
 * AttributeDataInstance is passed to a new APIRepository's handleRootImport. All other visitor
 * callbacks do nothing, so all of the import work happens when a visit starts.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.api.impl.APIRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

public class ApiImportVisitor implements Visitor {

	public void visitStarted(SchemaInstance inst, Cache cache) throws
			DDMException {
		// Attribute-level instances are skipped. Only the enclosing instances start an import.
		if (inst instanceof AttributeDataInstance) {
		} else {
			SchemaInstance schemaInstance = inst;
			// A fresh repository is created for each visited instance, so no repository state
			// carries over between visits.
			APIRepository repository = new APIRepository();
			repository.handleRootImport(schemaInstance);
		}
	}

	public void visitComplete(SchemaInstance inst) throws DDMException {
	}

	public void childVisitComplete(SchemaInstance inst) throws DDMException {
	}

	public void dependencyVisitComplete(SchemaInstance inst) throws
			DDMException {
	}

	public void columnVisitComplete(SchemaInstance inst) throws DDMException {
	}

	public void dataDependencyVisitComplete(Cache cache) throws DDMException {
	}

	@Override
	public void customChildVisitComplete(TableInstance instance)
			throws DDMException {
		// nop
	}

	@Override
	public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) throws DDMException {
		// no implementation
	}
}

/*
 * Declares the callbacks each visitor here implements: visitStarted, which receives the cache,
 * completion hooks for an instance, its children, dependencies, columns, data dependencies and
 * custom table children, and populateIsDependsForInstance for dependent attributes. Every method
 * may throw DDMException, and the visitors shown do their work in visitStarted.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

public interface Visitor {
public void visitStarted(SchemaInstance inst, Cache cache) throws DDMException;

public void visitComplete(SchemaInstance inst) throws DDMException;

public void childVisitComplete(SchemaInstance inst) throws DDMException;

public void dependencyVisitComplete(SchemaInstance inst) throws DDMException;

public void columnVisitComplete(SchemaInstance inst) throws DDMException;

public void dataDependencyVisitComplete(Cache cache) throws DDMException;
public void customChildVisitComplete(TableInstance instance) throws DDMException;
public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) throws DDMException;
}

/*
 * Visitor that fills dependency data through a JDBC connection supplied by the caller. For each
 * DependencyInstance it visits, it calls populateDependency and adds the returned count to a
 * running total, which the caller reads after traversal. Table instances and all other types are
 * ignored, and every completion callback does nothing.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;

import java.sql.Connection;
import java.sql.SQLException;

public class DBPopulationVisitor implements Visitor {

	/**
	 * Used but never closed here, so the caller keeps ownership of the connection.
	 */
	Connection con;
	int childtotal = 0;
	int keypairtotal = 0;

	public DBPopulationVisitor(Connection con) {
		this.con = con;
	}

	public void visitStarted(SchemaInstance inst, Cache cache)
			throws DDMException {
		if (inst instanceof TableInstance) {
		} else if (inst instanceof DependencyInstance) {
			DependencyInstance dinst = (DependencyInstance) inst;
			try {
				// Each dependency's returned count is added to the total. A SQLException is
				// printed and then rethrown as a DDMException that carries only its message,
				// matching the visitor's declared exception.
				keypairtotal += dinst.populateDependency(con);
			} catch (SQLException e) {
				e.printStackTrace();
				throw new DDMException(e.getMessage());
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

	public int getChildtotal() {
		return childtotal;
	}

	/**
	 * The total is never reset, so reusing one visitor across traversals keeps adding to the same
	 * sum.
	 */
	public int getKeypairtotal() {
		return keypairtotal;
	}

	public void dataDependencyVisitComplete(Cache cache) {
	}

	public void customChildVisitComplete(TableInstance instance) throws DDMException {
	}

	public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) {
		// not implemented
	}

	public void visitChildren(SchemaInstance schemaInstance) {
		//nop
	}
}

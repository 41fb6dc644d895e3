/*
 * Imports by passing each instance the visitor starts, other than attribute instances, to a new
 * MDSRepository's handleRootImport. Every other Visitor callback does nothing, so this class keeps
 * no row stack, runs no save step and sets no waiting state.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.mds.impl.MDSRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MdsImportVisitor implements Visitor
{

	/**
	 * Nothing in this class adds to deleteList or priorityList, so their getters return empty
	 * collections.
	 */
	private List<SchemaInstance> deleteList = new ArrayList<SchemaInstance>();
	private SchemaInstance currentRow;
	private boolean waiter = false;
	private HashMap<RootObject, String> substitutions;
	private tcDataProvider ioDatabase;
	private Connection dbcon;
	private HashSet<RootObject> priorityList = new HashSet<RootObject>();
	
		
	int tabdepth=0;
	private int sdl_version;
	private Long sdl_current_version;
	

	private ArrayList <SchemaInstance>  instanceStack = new ArrayList<SchemaInstance> ();
	
	/**
	 * Imports every non-attribute instance through the MDS repository.
	 */
	public void visitStarted(SchemaInstance inst,Cache cache) throws DDMException {
			
			 
			 // Attribute instances are ignored; only whole instances go to the repository.
			 if( inst instanceof  AttributeDataInstance ) {
			 } else {
			     
				 SchemaInstance schemaInstance  = (SchemaInstance) inst;
				 // A new MDSRepository is built for each imported instance.
				 MDSRepository repository = new MDSRepository();
				 repository.handleRootImport(schemaInstance);
				 

		        }
			 
	}
	
	
	/**
	 * Implementation of Visitor Interface
	 */

	public void visitComplete(SchemaInstance inst) throws DDMException {
			
		
	}
		
	

	public void childVisitComplete(SchemaInstance inst) throws DDMException {
	
	}

	public void dependencyVisitComplete(SchemaInstance inst) throws DDMException {
		
		
		
	}

	public void columnVisitComplete(SchemaInstance inst) throws DDMException {
	
	}

	/**
	 * No save step follows the dependency visits; the whole import happens in visitStarted.
	 */
	public void dataDependencyVisitComplete(Cache cache) throws DDMException {
		
		
		
		
	}
	
	public Collection<RootObject> getPriorityList() {	
		return priorityList;
	}
	
	public Collection<SchemaInstance> getDeleteList() {	
		return deleteList;
	}

	public void customChildVisitComplete(TableInstance instance)
			throws DDMException {
		
	}

	public void populateIsDependsForInstance(AttributeDataInstance attributeData,Cache cache) {
		
		
	}

	public void visitChildren(SchemaInstance schemaInstance) {
		
	}

}

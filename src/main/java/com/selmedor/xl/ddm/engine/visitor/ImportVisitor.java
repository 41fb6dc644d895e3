/*
 * Imports a tree of schema instances by acting as a Visitor. Each row's visitStarted makes it
 * currentRow and pushes it on instanceStack. The attribute instances visited after it resolve
 * dependencies and copy values into that row's data object. dataDependencyVisitComplete then saves
 * the row, or drops it when it must wait, and visitComplete pops it and restores the enclosing
 * row. Rows in state 1 are deleted or queued in deleteList instead, and rows that wait on unsaved
 * targets add those targets' root objects to priorityList. SDK rows also compute sdl_version and
 * sdl_parent_version, which later column visits write into version columns, so an SDK row must
 * start before its columns and children are visited.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcSDK;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SkipTraversal;
import com.selmedor.xl.ddm.repositories.apientity.impl.APIEntityRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.UDDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ImportVisitor implements Visitor
{

	/**
	 * Holds named-table rows in state 1, queued here instead of being deleted at once, plus
	 * whatever the repositories' custom-child handling adds; callers read it through
	 * getDeleteList.
	 */
	private List<SchemaInstance> deleteList = new ArrayList<SchemaInstance>();
	/**
	 * Row that attribute visits write into; set when a row starts in visitStarted, and reset in
	 * visitComplete to the new stack top, or to null.
	 */
	private SchemaInstance currentRow;
	/**
	 * Set when the current row must wait for another object; cleared each time a new row starts,
	 * and checked in dataDependencyVisitComplete to decide whether the row is saved.
	 */
	private boolean waiter = false;
	/**
	 * Passed through to dependency resolution and to the repositories' import and save handlers.
	 */
	private HashMap<RootObject, String> substitutions;
	private tcDataProvider ioDatabase;
	private Connection dbcon;
	/**
	 * Root objects of instances that rows are waiting on; a set, so a root reached by several
	 * waiting rows is recorded once.
	 */
	private HashSet<RootObject> priorityList = new HashSet<RootObject>();
	
	
	/**
	 * Stores the maps by reference, as Java assignment does, so later changes to substitutions are
	 * seen here.
	 */
	public ImportVisitor(tcDataProvider poDataBase,HashMap<RootObject, String> substitutions,Connection dbcon){
		
		
		this.substitutions = substitutions;
		this.ioDatabase = poDataBase;
		this.dbcon = dbcon;
		
	}

	/**
	 * Same as the three-argument constructor, except that dbcon stays null.
	 */
	public ImportVisitor(tcDataProvider poDataBase,HashMap<RootObject, String> substitutions){
		
		this.substitutions = substitutions;
		this.ioDatabase = poDataBase;
		
		
	}
	
		
	/**
	 * Index into SchemaFacade.tablevel for log indentation; this class only reads it.
	 */
	int tabdepth=0;
	/**
	 * Written into the SDK_LATEST_VERSION, SDK_ACTIVE_VERSION, SDC_VERSION and SDL_CURRENT_VERSION
	 * columns; set when an SDK row starts and reset to 0 when an SDK row completes.
	 */
	private int sdl_version;
	/**
	 * Written into SDH_PARENT_VERSION columns; computed together with sdl_version.
	 */
	private int sdl_parent_version;
	/**
	 * Old SDK_ACTIVE_VERSION value, captured when that column is visited and later written into
	 * SDL_PARENT_VERSION; null until then.
	 */
	private Long sdl_current_version;
	

	/**
	 * Started rows with the top at index 0, so visitComplete can restore the enclosing row as
	 * currentRow.
	 */
	private ArrayList <SchemaInstance> instanceStack = new ArrayList<SchemaInstance>();
	
	/**
	 * Imports the visited instance from XML into the database.
	 */
	public void visitStarted(SchemaInstance inst,Cache cache) throws DDMException {
		
	
		String repoType = inst.getSchemaElement().getRepoType();
		Repository repository  = null;

		// A missing or empty repository type falls back to RDBMS, so the factory is always asked
		// for a type.
		if(null==repoType || repoType.isEmpty()){
			repoType = "RDBMS";
		}

		repository = RepositoryFactory.getRepository(repoType);	
			
			 // Each instance kind takes its own branch: data-based dependencies and custom
			 // children go to repository handlers, attribute instances fill the current row, and
			 // anything else is a new row to import.
			 if(inst instanceof DataBasedDependencyInstance ) {
					if(repository instanceof APIEntityRepository){
						// The current flag is passed in and the handler's result replaces it, so
						// this call can set or clear waiter for the current row.
						waiter = ((APIEntityRepository)repository).handleDataBaseDependenciesForImport(inst, substitutions,currentRow,priorityList,waiter,cache);
					} else if(repository instanceof RDBMSRepository){
						waiter = ((RDBMSRepository)repository).handleDataBaseDependenciesForImport(inst, substitutions,currentRow,priorityList,waiter,cache);
					}
			 } else if( inst instanceof  AttributeDataInstance ) {
			      
								AttributeDataInstance attributeDataInstance  = (AttributeDataInstance) inst;
								  
								   // Dependent columns take their value from the instance the
								   // dependency resolves to, not from the XML value.
								   if( attributeDataInstance.getAttributeElement().isDependent() ) {
										      ResolutionInfo resinfo = new ResolutionInfo();
										      SchemaColumnElement depSchema = (SchemaColumnElement) attributeDataInstance.getAttributeElement();										   
										      SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Resolving dependency to " + attributeDataInstance.getSourceParentPath());									    
										      HashMap<String,String> sourceDepTable  = attributeDataInstance.getSourceParentPath();
										      // resolveDependency fills resinfo, and the branches
										      // below read it together with the returned instance
										      // to pick one of four outcomes.
										      SchemaInstance schemaInstance =  (SchemaInstance) attributeDataInstance.resolveDependency(attributeDataInstance.getAttributeElement().getDependency(), resinfo, substitutions,new HashSet<RootObject>(),tabdepth,cache);
										        
										      // Outcome one: the target is non-importable, and its
										      // key comes from resinfo instead of from a
										      // SchemaInstance.
										      if( resinfo.isnonimport )
											{
											    // A negative key is an error only when the source
											    // parent path is non-empty; an empty HashMap prints
											    // as "{}", so that case passes silently.
											    if ( resinfo.nonimportkey < 0 )
												    {
													  // Not found
													    if( ! attributeDataInstance.getSourceParentPath().toString().equals("{}")) {
													    	 throw new DDMException("Unresolved dependency" + attributeDataInstance.getSourceParentPath());
													    }
												    }
												    else
												    {

													  SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "non-importable dependency resolved with key: " + resinfo.nonimportkey);
													  // The key goes both into the data object and into
													  // the attribute's new value.
													  currentRow.getDataObject().setLong(attributeDataInstance.getAttributeElement().getName(),resinfo.nonimportkey);
												          attributeDataInstance.setNewValue( resinfo.nonimportkey);   
				
												    }
											}

										      else if( schemaInstance == null )
											{

										    	  
	                                                                                    // Outcome two: nothing resolved. With a non-empty
	                                                                                    // source path that is an error; with none, the
	                                                                                    // column is set to null.
	                                                                                    if( sourceDepTable.size() > 0) {
												    throw new DDMException("Unresolved dependency" + attributeDataInstance.getSourceParentPath());
											     }
												    currentRow.getDataObject().setNull(attributeDataInstance.getAttributeElement().getName(),true);						
											}
										      else if( schemaInstance.getState() == 2 && schemaInstance.getUniqueIdentifier().equals("-1") )
											{
											    // Outcome three: the target is in state 2 and its
											    // identifier equals "-1", so the current row
											    // registers as its waiter and records the unresolved
											    // attribute.
											    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Registered as waiter on " + schemaInstance.getInformativeString() );
											    schemaInstance.registerWaiter(currentRow);
											    currentRow.addUnresolvedDependency(schemaInstance, attributeDataInstance);
											    SchemaInstance rootSchemainstance = schemaInstance;
											    // Walks getParent up to the topmost instance, so
											    // priorityList names the root object rather than a
											    // nested row.
											    while(rootSchemainstance.getParent()!=null){
											    	rootSchemainstance = (TableInstance)rootSchemainstance.getParent();
											    }

											    priorityList.add(Utility.getRootObject(rootSchemainstance));
											    
											    // Only prerequisite dependencies stop the row from
											    // being saved now; others stay registered, but the
											    // row is still saved.
											    if(depSchema.isPrerequisite()){
											    	waiter = true;
											    }
											}
										      else
											{
											 
											    // Outcome four: a resolved target. Targets in state
											    // 4 are refused outright.
											    if( schemaInstance.getState() == 4 ) {
													    
													    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Dependency to dummy objects not allowed");
													    throw new DDMException("Can't have dependency on dummy data object");
											     }
											    
											    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Dependency resolved with key: " + schemaInstance.getUniqueIdentifier());										    
											     // UDDependencyInstance columns copy a value, typed
											     // by the target's SDC_VARIANT_TYPE, instead of the
											     // target's identifier.
											     if(attributeDataInstance instanceof UDDependencyInstance){
											    	
											    	String dependencyValue =(String)attributeDataInstance.getNewValue();
											    	
											    	// The new value is used, except for a row in state
											    	// 1, or in state 3 with an empty source path, where
											    	// the old value is taken.
											    	if((currentRow.getState()==3 && attributeDataInstance.getSourceParentPath().size()==0) || currentRow.getState()==1 ){
											    		dependencyValue = (String)attributeDataInstance.getValue();
											    	}		
											    	
											    	if(dependencyValue==null){
											    		currentRow.getDataObject().setNull(attributeDataInstance.getAttributeElement().getName(),true);
											    	}else {
											    		// The type is read from the target's old
											    		// SDC_VARIANT_TYPE value, falling back to its new
											    		// value when that is null.
											    		String type = (String)((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get("SDC_VARIANT_TYPE")).getValue();
											    		if(type==null){
											    			type = (String)((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get("SDC_VARIANT_TYPE")).getNewValue();
											    		}	
											    		
											    		// For Date, the string is taken as milliseconds
											    		// since the epoch, as Timestamp(long) expects; for
											    		// example, "86400000" becomes one day after the
											    		// epoch.
											    		if(type.equalsIgnoreCase("Date")){
											    			
											    			// Throws NumberFormatException if dependencyValue is not a long
											    			// integer.
											    			Timestamp ts = new Timestamp(Long.parseLong(dependencyValue));
											    			currentRow.getDataObject().setTimestamp(attributeDataInstance.getAttributeElement().getName(),ts);
											    			
											    		}else{
											    			currentRow.getDataObject().setString(attributeDataInstance.getAttributeElement().getName(),dependencyValue);
											    		}									    		
											    	
											    	}
											    }else{
											    	
											    	// Other dependent columns take the target's unique
											    	// identifier, as a string or parsed as a long
											    	// according to the column type; for example, "1042"
											    	// becomes 1042L.
											    	if("string".equalsIgnoreCase(attributeDataInstance.getAttributeElement().getType())){
											    		currentRow.getDataObject().setString(attributeDataInstance.getAttributeElement().getName(),schemaInstance.getUniqueIdentifier());
												    }else{
												    	currentRow.getDataObject().setLong(attributeDataInstance.getAttributeElement().getName(),new Long(schemaInstance.getUniqueIdentifier()));
												    }
												    attributeDataInstance.setNewValue( schemaInstance.getUniqueIdentifier());
											    }
											 
											    // An SDH_CHILD_KEY column also sets
											    // SDH_CHILD_VERSION from the target's form version:
											    // directly for state 2, and for state 3 only once
											    // that version is non-zero.
											    if( attributeDataInstance.getSchemaElement().getName().equals("SDH_CHILD_KEY")) {
											     		if(schemaInstance.getState() == 2){
											     			 currentRow.getDataObject().setLong("SDH_CHILD_VERSION",schemaInstance.getFormVersion());			    
											     		}else if(schemaInstance.getState() == 3){
											     			long formVersion = schemaInstance.getFormVersion();
												            // A state 3 target whose form version is still 0
												            // makes the row wait, as in outcome three, except
												            // that waiter is set whatever the prerequisite flag.
												            if(formVersion == 0){  
				                                                  SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Registered as waiter on " + schemaInstance.getInformativeString() );
				                                                  schemaInstance.registerWaiter (currentRow);
				                                                  currentRow.addUnresolvedDependency(schemaInstance, attributeDataInstance);
				                                                  SchemaInstance rootInstance = schemaInstance;
				                                                  while(rootInstance.getParent()!=null){
				                                                  	rootInstance = rootInstance.getParent();
				                                  			    }
				                                  			    priorityList.add(Utility.getRootObject(rootInstance));
				                                  			    waiter=true;
												            }else{
												            	currentRow.getDataObject().setLong("SDH_CHILD_VERSION",formVersion);
												            }
											     		}
												    
											     }
											}
									 }
							    else if( currentRow.getDataObject() != null )
									{


									     // Non-dependent columns copy the XML new value into the
									     // current row's data object by column type; when there is
									     // no data object, nothing is written.
									     AttributeDataInstance attributeInst = (AttributeDataInstance) inst;
									     Column col = (Column) attributeInst.getAttributeElement();

									     // Date columns cast the new value to Timestamp and string
									     // columns cast it to String, so any other value type
									     // throws ClassCastException.
									     if( col.getType().equals("date") )
										{
									         
									          currentRow.getDataObject().setTimestamp(col.getName(),(Timestamp) attributeInst.getNewValue() );
										}
									     else if( col.getType().equals("string") )
										{
										     currentRow.getDataObject().setString(col.getName(),(String) attributeInst.getNewValue() );
										}
									     else if( col.getType().equals("long") )
										{
										   
										     // These four version columns ignore the XML value and
										     // take sdl_version, computed when the SDK row
										     // started.
										     if( col.getName().equals("SDK_LATEST_VERSION") || col.getName().equals("SDK_ACTIVE_VERSION") || col.getName().equals("SDC_VERSION") || col.getName().equals("SDL_CURRENT_VERSION") )
											    {
												 
												currentRow.getDataObject().setLong(col.getName(),sdl_version);
													 
												      if( col.getName().equals("SDK_ACTIVE_VERSION")){
												
												      	// The old SDK_ACTIVE_VERSION, not the new one, is
												      	// kept for a later SDL_PARENT_VERSION column.
												      	sdl_current_version = (Long) attributeInst.getValue();
												      }
											    }

										     else if( col.getName().equals("SDH_PARENT_VERSION")){
										     	// sdl_parent_version comes from the SDH lookup done
										     	// when the SDK row started.
										     	currentRow.getDataObject().setLong(col.getName(),sdl_parent_version);
										     
										     } else if( col.getName().equals("SDL_PARENT_VERSION")){
										     	
										     	if(sdl_current_version!=null){
										     		currentRow.getDataObject().setLong(col.getName(),sdl_current_version);
										     	}else{
										     		currentRow.getDataObject().setNull(col.getName(),true);
										     	}
										     	
										     }
										     else
											{
											     // Any other long column takes its new value, or null
											     // when there is none.
											     Long  val = ( Long) attributeInst.getNewValue();
											     if (  val != null )
												 currentRow.getDataObject().setLong(col.getName(),val);
											     else
											     	currentRow.getDataObject().setNull(col.getName(),true);
											}
										}
									}
				
		        }else if( inst instanceof  CustomChildInstance ) {
		        	
		        	if(repository instanceof APIEntityRepository){
		        		((APIEntityRepository)repository).handleCustomChildrenForImport(inst, ioDatabase, substitutions, deleteList, priorityList,tabdepth,currentRow);
		        	}else if(repository instanceof RDBMSRepository){
		        		((RDBMSRepository)repository).handleCustomChildrenForImport(inst, ioDatabase, substitutions, deleteList, priorityList,tabdepth,currentRow);
		        	}
		        	
		        }else{
		        	SchemaInstance schemaInstance  = inst;
			        
				  	            
					  	    if (SchemaFacade.imp.isDebugEnabled() )
						    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Importing  " + schemaInstance.getInformativeString());
		                               // The row becomes the top of the stack, at index 0, before
		                               // the state checks below, any of which may throw.
		                               currentRow = inst;
					       	    instanceStack.add(0, schemaInstance);
		                               
		                               // Each row starts with waiter cleared, so a wait set for
		                               // the previous row does not carry over.
		                               waiter=false;							     
					       
					       int markedOperation = currentRow.getState();
							// State 1 rows are never imported. Named tables other than SDC are
							// queued, PK tables are deleted now, SDH rows pass, and any other kind
							// is an error; every path then throws SkipTraversal.
							if( markedOperation == 1 )
								{
									SchemaElement element = (SchemaElement)currentRow.getSchemaElement();									
								     if( currentRow.getSchemaElement() instanceof NamedTable)
									{
									     SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Queue named child for deletion");

											 if(!element.getName().equals("SDC"))
												 deleteList.add(currentRow);
									}
								     else if( currentRow.getSchemaElement() instanceof PKTable ) 
									{
									     SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Deleting unnamed child");
									     /* On connector upgrade, a lookup value is deleted only if a matching
									      value is being created from the XML; otherwise the row is skipped.
									      */
									     if(currentRow.getSchemaInstance().isConnectorUpgrade() && element.getName().equals("LKV")){
                                                     if (lookupValueDelete()){
                                                         repository.deleteSelf(currentRow);
                                                     }else{
                                                         throw new SkipTraversal();
                                                     }
									     }else{
                                                 repository.deleteSelf(currentRow);
                                             }
									}
								     else if ( ! ( element.getName().equals("SDH") ))
									{
									     SchemaFacade.imp.error( "DDM Should delete rows of this kind. Table: " + currentRow.getSchemaElement().getXmlTag() );
									     throw new DDMException("Data Deployment should either queue these rows, or delete them before");
	
									}
									throw (new SkipTraversal());								     

								}

							// Only states 2 and 3 get past this point; the debug messages below
							// call state 3 an update and state 2 a create.
							if( markedOperation != 3 && markedOperation != 2 )
								{
								     throw new DDMException("Unknown state " + markedOperation + " when importing " + currentRow.getDisplayValue() + " of type " + currentRow.getSchemaElement());
								}

								     // Non-importable rows are skipped
								     if( currentRow.isNonImportTask() ) {
									     
									     throw (new SkipTraversal());
								     }
								     
								     
								     if( markedOperation == 3 ) {
									      // Create only rows are skipped when the target has the newer definition
									      if(schemaInstance.getSchemaElement().isCreateOnly() ) {
										  // The row is skipped when getLastUpdate(true) is later
										  // than getLastUpdate(false).
										  if(currentRow.getLastUpdate(true).after(currentRow.getLastUpdate(false))){
														SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Row is set for create only, and target has latest definition. Skipping . . ");
													    throw (new SkipTraversal());
										  }
									      }
						                                  
		                                  // SDK rows whose new SDK_TYPE is not "S" get a fresh
		                                  // version number before their columns are visited.
		                                  if(schemaInstance.getSchemaElement().getName().equals("SDK") && !((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get("SDK_TYPE")).getNewValue().equals("S")){
		                                  	
		                                  	try{
					                                	PreparedStatementUtil ps = new PreparedStatementUtil();
					                                    String msQuery = "select max(SDL_CURRENT_VERSION) from SDL where SDK_KEY = ?";
								            ps.setStatement(ioDatabase,msQuery);
												    
												    ps.setString(1, schemaInstance.getUniqueIdentifier());
											            ps.execute();
											    
											    tcDataSet tds = ps.getDataSet();
											   
											    // The new version is one above the highest
											    // SDL_CURRENT_VERSION stored for this key; with a
											    // maximum of 4, sdl_version is 5.
											    sdl_version = tds.getInt((int) 0) + 1;
		                                  		
		                                  		// Also stored on the instance, where SDH_CHILD_KEY
		                                  		// resolution in other rows reads it as the form
		                                  		// version.
		                                  		schemaInstance.setFormVersion(sdl_version);
		                                  		
		                                  		
		                                  		ps = new PreparedStatementUtil();
					                            // The most recently updated SDH row naming this SDK
					                            // as child gives the parent key, and the parent's
					                            // highest stored version becomes sdl_parent_version,
					                            // without adding one.
					                            msQuery = "select SDH_PARENT_KEY from SDH, SDK where SDH_CHILD_KEY = SDK_KEY and SDK_KEY = ? order by SDH_UPDATE desc";
								                			ps.setStatement(ioDatabase,msQuery);
							    
												    ps.setString(1, schemaInstance.getUniqueIdentifier());

												       // Execute the SQL
												      
												        ps.execute();
												    
												    tds = ps.getDataSet();
												   int exists =   tds.getRowCount();
												   
												   if(exists>0){
													   
													   
													   tds.goToRow(0);
												    											    												    
												    int sdk_key = tds.getInt((int) 0);
												    
                                                                   					ps = new PreparedStatementUtil();
								                                    msQuery = "select max(SDL_CURRENT_VERSION) from SDL where SDK_KEY = ?";
											            ps.setStatement(ioDatabase,msQuery);
											    
											    ps.setInt(1,sdk_key);
											    ps.execute();
											    
											     tds = ps.getDataSet();
											   
											    sdl_parent_version = tds.getInt((int) 0);
												   }else{
												    	
                                                     // With no such SDH row, the parent version equals
                                                     // the new version, so both would be 5 in the example
                                                     // above.
                                                     sdl_parent_version = sdl_version;
												    
												}
		                                  		
		                                  	}catch (Exception ex){
		                                  		
		                                        // Any failure in these queries is logged and
		                                        // rethrown as DDMException, so the row goes no
		                                        // further.
		                                        SchemaFacade.imp.error("Error in creating new SDL Number", ex);
		                                        throw new DDMException("Error creating new SDL Number", ex);
		                                    }
		                                  	
		                                  	
		                                  }
		                                  
									     SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Object is being updated");
    									     // If we are updating the object, delete existing children
		                              
									     SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Deleting existing relational children");
									     repository.deleteAllChildren(currentRow,true);
									 }
									 else {
									     SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Object is being created");
									     // A created form's first version: its fields are written in it, as an
									     // updated form's are in the one computed above.
									     if(schemaInstance.getSchemaElement().getName().equals("SDK") && !"S".equals(((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get("SDK_TYPE")).getNewValue())){
									    	 sdl_version = 1;
									    	 sdl_parent_version = 1;
									    	 schemaInstance.setFormVersion(sdl_version);
									     }
									 }
									 
									
									 
									 // Defaults to true, so rows that are not FormDataFlow, or
									 // that use a repository of neither kind, go on to be created.
									 boolean dataFlowDepFound = true;
                                     AttributeDataInstance attributeDataInstance = ((AttributeDataInstance)currentRow.getAttributeDataInstances().get("ODF_METADATA_FLAG"));
									 // ODF_METADATA_FLAG is dereferenced only for FormDataFlow
									 // rows because the tag test short-circuits first; the
									 // data-flow check runs only when the flag's new value is "0".
									 if ( currentRow.getSchemaElement().getXmlTag().equals("FormDataFlow") && attributeDataInstance.getNewValue().equals("0")) {
										 
										 if( repository instanceof APIEntityRepository ){
									    	
									    	 dataFlowDepFound  = ((APIEntityRepository)repository).resolveDataFlowDependency(currentRow,cache);
									     }else if(repository instanceof RDBMSRepository){
									    	 
									    	 dataFlowDepFound =  ((RDBMSRepository)repository).resolveDataFlowDependency(currentRow,cache);
									     }
									 }

									 
									 
									 // A FormDataFlow row that fails the check is logged with its
									 // source and target names and skipped, without failing the
									 // import.
									 if(!dataFlowDepFound){
										 
										 AttributeDataInstance sourceCol = ((AttributeDataInstance)currentRow.getAttributeDataInstances().get("ODF_SOURCE_NAME"));
										 AttributeDataInstance targetCol = ((AttributeDataInstance)currentRow.getAttributeDataInstances().get("ODF_TARGET_NAME"));
										 String sourceName = sourceCol.getNewValue().toString();
										 String targetName = targetCol.getNewValue().toString();
										 SchemaFacade.imp.info(SchemaFacade.tablevel[tabdepth] + "FormDataFlow row with source: " + sourceName + " and target: " + targetName + " not created because atleast one of the form field is not present.");

										 throw (new SkipTraversal());
									 }
								     try
									 	{
										  // Create the data object									     
										 SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Creating data object");
										 // The repository builds the row's data object, which the
										 // following column visits fill in; a tcDataSetException
										 // is rethrown as a DDMException.
										 if( repository instanceof APIEntityRepository ){
									    	
									    	 ((APIEntityRepository)repository).createDataObject(currentRow,ioDatabase);
									     }else if(repository instanceof RDBMSRepository){
									    	 
									    	 ((RDBMSRepository)repository).createDataObject(currentRow,ioDatabase);
									     }
									     
									     
									  
								     	}
								     	catch(tcDataSetException ex)
									 	{
										    throw new DDMException("Error create dataobject for insert/update", ex);
									 	}

		        	
		        	
		        }

	}
	
	
	/**
	 * Implementation of Visitor Interface
	 */

	public void visitComplete(SchemaInstance inst) throws DDMException {
			
			// Only table instances pop the stack: the top is removed, and the next one, if any,
			// becomes currentRow again.
			if( inst instanceof TableInstance ) {
			TableInstance tinst = (TableInstance) inst;
			
			// Completing an SDK row resets sdl_version to 0. The if covers only that assignment,
			// so the pop below runs for every table instance.
			if( tinst.getSchemaTable().getName().equals("SDK") ) 
				sdl_version = 0;
			        instanceStack.remove(0);
			        int stackSize =instanceStack.size()  ;
			        
			  	if(stackSize>0) {
				    
				    currentRow=(TableInstance)instanceStack.get(0);
				 }
			  	else 
			    		currentRow = null;
			}
			
	}
		
	

	public void childVisitComplete(SchemaInstance inst) throws DDMException {
	
	}

	public void dependencyVisitComplete(SchemaInstance inst) throws DDMException {
		
		
		
	}

	public void columnVisitComplete(SchemaInstance inst) throws DDMException {
	
	}

	public void dataDependencyVisitComplete(Cache cache) throws DDMException {
		
		// A waiting row's data object is discarded and the visit is skipped, so the row is not
		// saved at this point.
		if(waiter){				
			SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Waiting for creation of other objects");
			currentRow.removeDataObject();
			throw new SkipTraversal();
		}
		else
		{
		    // Save the data object
		    SchemaFacade.imp.debug(SchemaFacade.tablevel[tabdepth] + "Saving data object");
		    // The repository is looked up again from the row's type, because visitStarted holds it
		    // only in a local variable.
		    String repo_type = currentRow.getSchemaElement().getRepoType();
		    Repository repository = RepositoryFactory.getRepository(repo_type);
		    if( repository instanceof APIEntityRepository ){
		    	
		    	((APIEntityRepository)repository).finishdataObject(currentRow,this,substitutions,cache);
		    }else if(repository instanceof RDBMSRepository){
		    	
		    	((RDBMSRepository)repository).finishdataObject(currentRow,this,substitutions,cache);
		    }
		    // A form whose file carries no version gets the one the program gives a new form, in the
		    // version the import gave its fields (its latest version), as a file's version would be
		    if( currentRow.getSchemaElement().getName().equals("SDK") && sdl_version > 0 ) {
		    	// versionInFile becomes true if any child is an SDL row in state 2; createSDL is
		    	// called only when none is.
		    	boolean versionInFile = false;
		    	for( SchemaInstance child : currentRow.getChildren() )
		    		versionInFile |= child.getSchemaElement().getName().equals("SDL") && child.getState() == 2;
		    	if( !versionInFile )
		    		((tcSDK) currentRow.getDataObject()).createSDL();
		    }
		    
		}
		
		
	}
	
	/**
	 * Returns the set itself, not a copy, so callers see later additions.
	 */
	public Collection<RootObject> getPriorityList() {	
		return priorityList;
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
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
	/* A lookup value is deleted only if a sibling being created from the XML
	   has the same LKV_DECODED value as the current row in the DB.
	 */
	private boolean lookupValueDelete(){
	    // Compares the current row's old LKV_DECODED value with the new value of each sibling in
	    // state 2 and returns true at the first match; for example, an old "Y" is deleted only if
	    // some created sibling also has "Y".
	    boolean lookupDelete = false; 
        String xmlValue;
        String currentValue;
        SchemaInstance parent = currentRow.getParent();
        // The parent's children include the current row itself, but its state is 1 here, so it
        // never matches itself.
        Iterator<SchemaInstance> childrenIter = parent.getChildren().iterator();
        while(childrenIter.hasNext()){
            // Every child is cast to TableInstance so getColumn can be used.
            TableInstance children  = (TableInstance)childrenIter.next();
             if (children.getState() == 2){
                 xmlValue = children.getColumn("LKV_DECODED").getNewValue().toString();
                 currentValue = currentRow.getColumn("LKV_DECODED").getValue().toString();
                 if(xmlValue.equals(currentValue)){
                     lookupDelete =  true;
                     return lookupDelete; //if the values of LKV_DECODE matched in XML and in DB
                 }
            }
        }
        return lookupDelete;
	}

}

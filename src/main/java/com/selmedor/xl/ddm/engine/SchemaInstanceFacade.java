/*
 * Manages schema instances held in a Cache: loading root objects from XML, filling in their
 * children, importing them and deleting the leftovers. XML root elements enter through
 * addXMLSchemaInstance or addConnectorSchemaInstance. These create or merge cached instances
 * through a repository chosen by repo type, and call populate to traverse children with
 * PopulateChildrenVisitor. performImport walks each root with a visitor from VisitorFactory, lets
 * ImportVisitor priority lists reorder the queue, and then retries the gathered deletions in
 * passes. The shared state is the name/key pair map, the prepared statement cache and the cache of
 * non-importable lookups.
 */
package com.selmedor.xl.ddm.engine;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.ImportVisitor;
import com.selmedor.xl.ddm.engine.visitor.MissingDependencyVisitor;
import com.selmedor.xl.ddm.engine.visitor.PopulateChildrenVisitor;
import com.selmedor.xl.ddm.engine.visitor.SubstitutableDependencyVisitor;
import com.selmedor.xl.ddm.engine.visitor.Visitor;
import com.selmedor.xl.ddm.engine.visitor.VisitorFactory;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.apientity.impl.APIEntityRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.ImportListener;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.UDDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.UDDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;
import com.selmedor.xl.vo.ddm.RootObject;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.utils.OIMEnv;

import org.w3c.dom.Element;

public class SchemaInstanceFacade
{
	public boolean isConnectorUpgrade;
	
	public boolean isConnectorUpgrade() {
		return isConnectorUpgrade;
	}

	public void setConnectorUpgrade(boolean isConnectorUpgrade) {
		this.isConnectorUpgrade = isConnectorUpgrade;
	}

	/**
	 * A name, key and recursive flag recorded per schema element and key, stored in keypairs
	 * through addNameKeyPair.
	 */
	public class NameKeyPair
	{
		public String name;
		public String key;
		public boolean recursive;
		public NameKeyPair(String name, String key, boolean recursive)
		{
			this.name = name;
			this.key = key;
			this.recursive = recursive;
		}
	}	
	/**
	 * Keys are the element's XML tag, a colon and the key. For example, tag "Form" and key 42 give
	 * "Form:42". Both findNameKeyPair overloads build the same string, so a Long 42 and a String
	 * "42" find the same entry.
	 */
	HashMap<String, NameKeyPair> keypairs = new HashMap<String, NameKeyPair>();
	SchemaFacade schema;
	
	/**
	 * UDDependency is tested before the general Column test, so a column that matches both gets a
	 * UDDependencyInstance rather than a plain AttributeDataInstance.
	 */
	public AttributeDataInstance createAttributeInstance(com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column column) throws DDMException
	{
		if(column instanceof UDDependency)
			return new UDDependencyInstance(this, column);
		else if(column instanceof com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column)
		{
			return new AttributeDataInstance(this, column);
		}
		else
			throw new DDMException("Unknown type of column: " + column.getClass().getName());
	}
	
	public com.selmedor.xl.ddm.engine.SchemaInstanceFacade.NameKeyPair findNameKeyPair(Table dep, Long key)
	{
		return keypairs.get(dep.getXmlTag() + ":" + key);
	}

	public com.selmedor.xl.ddm.engine.SchemaInstanceFacade.NameKeyPair findNameKeyPair(SchemaElement dep, String key)
	{
		return keypairs.get(dep.getXmlTag() + ":" + key);
	}
	
	public void addNameKeyPair(SchemaElement dep, String key, com.selmedor.xl.ddm.engine.SchemaInstanceFacade.NameKeyPair pair)
	{
		keypairs.put(dep.getXmlTag() + ":" + key, pair);
	}

	public void clearNameKeyPairs()
	{
		// Replaces the map instead of clearing it, so all stored pairs become unreachable through
		// this facade.
		keypairs = new HashMap<String, NameKeyPair>();
	}
	
	
	
	HashMap roots = new HashMap();
	HashMap<String, PreparedStatement> pstmtCache = new HashMap<String, PreparedStatement> ();

	public void clearPstmtCache()
	{
		// Closes every cached statement. A failed close is logged and the loop goes on, so one bad
		// statement does not leave the rest open. The map is then replaced with an empty one.
		SchemaFacade.stats.info("Purging " + pstmtCache.size() + " prepared statements");
		
		Iterator<PreparedStatement> iter = pstmtCache.values().iterator();
		while(iter.hasNext())
		{
			PreparedStatement pstmt = iter.next();
			try
			{
				pstmt.close();
			}
			catch(Exception ex)
			{
				SchemaFacade.stats.error(ex.getMessage(), ex);
			}
		}
		
		pstmtCache = new HashMap<String, PreparedStatement> ();
	}
	
	public SchemaInstanceFacade(SchemaFacade schema) throws Exception
	{
		this.schema = schema;
	}
	
	public Collection<RootObject> getAllScopeRoots(String[] hideList, Cache cache)
	{
		Set<String> hideGroup = new HashSet<String>();
		if(hideList != null)
			for(int i=0; i<hideList.length; ++i)
				hideGroup.add(hideList[i]);
		
		ArrayList<RootObject> ret = new ArrayList<RootObject>();
		Iterator<SchemaInstance> iter = cache.queryAll().iterator();
		while(iter.hasNext())
		{
			SchemaInstance instance = iter.next();
			SchemaElement element = instance.getSchemaElement();
			
			// An instance is skipped when it is not of object type "root", has any parent scope,
			// is hidden, or has its tag in hideList. A hidden CategoryDefinition is the exception
			// to the hidden rule and is still considered.
			if(!"root".equals(element.getObjectType()) || instance.getParentScope().size() > 0 || (element.isHidden() && !element.getXmlTag().equals("CategoryDefinition")) || (hideGroup != null && hideGroup.contains(element.getXmlTag())))
				continue;
			else 
			if (OIMEnv.isLDAPDataProvider() && !OIMEnv.isProvisioningEnable() && element.isOIMExpressEnable()) 
			{
				ret.add(Utility.getSimpleRootObject(instance));
			} 
			else if (OIMEnv.isDBDataProvider() && OIMEnv.isProvisioningEnable())
			{
				//Default Export objects
				ret.add(Utility.getSimpleRootObject(instance));
			}
		}
		
		return ret;
	}
	
	public RootObject addXMLSchemaInstance(String filename, Element element, Cache cache) throws DDMException
	{
		RootObject ret_value = null;
		
		long start = System.currentTimeMillis();
		String schemaType = element.getTagName();
		
		// The element's tag name selects the table metadata, which must exist and must be declared
		// as a root type.
		SchemaElement schemaElement = schema.findTable(schemaType);
		if (schemaElement == null) throw new DDMException("Don't know how to handle: " + schemaType);
		if(!"root".equals(schemaElement.getObjectType()))
			throw new DDMException(schemaType + " cannot be a root element");
		
		
		String name = element.getAttribute("name");
		String repo_type = element.getAttribute("repo-type");
		
		String subTypeName = element.getAttribute("subtype");
		// The subtype is set on the SchemaElement returned by findTable, not on the instance, so
		// it stays on that metadata object after this call.
		if(subTypeName != null && subTypeName.length() > 0)
			schemaElement.setSubTypeName(subTypeName);

		Repository repository = RepositoryFactory.getRepository(repo_type);

		// An existing cached instance with the same tag and name decides between the create path
		// and the merge path.
		SchemaInstance instance = cache.queryFromCache(schemaType, name);

		if(instance == null)
		{
			// Mode 1 is tried first. A null result leads to a second call with mode 2 that builds
			// the instance from the XML. A non-null result is the stored object: it is populated
			// from the repository and then the XML is merged over it.
			instance = repository.createSchemaInstance(this, schemaElement, element, 1, null, cache);
			
			if(instance == null)
			{
				instance = repository.createSchemaInstance(this, schemaElement, element, 2, null, cache);
				SchemaFacade.imp.debug("Created new SchemaInstance for " + schemaElement.getXmlTag());
				RootObject robj = Utility.getSimpleRootObject(instance);
				SchemaFacade.stats.info(robj + " populated from XML in " + (System.currentTimeMillis() - start) + " milliseconds.");
				ret_value = robj;
			}
			else
			{
				RootObject root = new RootObject();
				root.setName(name);
				root.setPhysicalType(schemaType);			
				populate(root, cache);
				
				instance.mergeWithXML(element, cache);
				SchemaFacade.imp.debug("Merged SchemaInstance for " + schemaElement.getXmlTag() + " with xml element");
				SchemaFacade.stats.info(root + " from XML is merged in " + (System.currentTimeMillis() - start) + " milliseconds.");	
				ret_value = Utility.getSimpleRootObject(instance);
			}
		}
		else
		{
			// A cached instance is merged with the XML only when its state is 1 or 4. In any other
			// state it is returned as it is.
			if(1 == instance.getState() || 4 == instance.getState())
			{
				RootObject root = new RootObject();
				root.setName(name);
				root.setPhysicalType(schemaType);			
				populate(root, cache);	
				
				instance.mergeWithXML(element, cache);
				
				SchemaFacade.imp.debug("Merged SchemaInstance for " + schemaElement.getXmlTag() + " with xml element");
				SchemaFacade.stats.info(root + " from XML is merged in " + (System.currentTimeMillis() - start) + " milliseconds.");	
			}
			ret_value = Utility.getSimpleRootObject(instance);
		}
		
		// The source file name is recorded on the instance in every path.
		instance.setFileName(filename);
		
		return ret_value;		
	}

	public Collection getAllRoots()
	{
		return roots.values();
	}

	public void populate(RootObject sample, Cache cache) throws DDMException
	{
		long start = System.currentTimeMillis();
		
		// The root metadata is looked up by the sample's physical type, and its repo type picks
		// the repository.
		SchemaElement schemaElement = (SchemaElement)schema.getRootsMetaData().get(sample.getPhysicalType());
		
		String repo_type = schemaElement.getRepoType();

		Repository repository = RepositoryFactory.getRepository(repo_type);
		// Names with this prefix are first looked up through the concrete repository type so that
		// a matching instance gets into the cache before the lookup below.
		if (sample.getName().startsWith("com.selmedor.xl.dataobj.tc"))
		{
			if (repository instanceof APIEntityRepository)
				((APIEntityRepository)repository).findExportableInstance(this,schemaElement, sample.getName(), cache);
			else if (repository instanceof RDBMSRepository)
				((RDBMSRepository)repository).findExportableInstance(this,schemaElement, sample.getName(), cache);
		}
		
		// "UD_" forms are fetched from the repository only when they are not already cached.
		if (sample.getName().startsWith("UD_")&& sample.getPhysicalType().equalsIgnoreCase("Form")) {
			if (cache.queryFromCache(sample.getPhysicalType(), sample.getName()) == null) {
				if (repository instanceof APIEntityRepository)
					((APIEntityRepository)repository).findExportableInstance(this, schemaElement, sample.getName(), cache);
				else if (repository instanceof RDBMSRepository)
					((RDBMSRepository)repository).findExportableInstance(this, schemaElement, sample.getName(), cache);
			}
		}

		SchemaInstance instance = cache.queryFromCache(sample.getPhysicalType(), sample.getName());
		// After those loads the instance must be in the cache. A state of 4 ends the method
		// without traversing children.
		if (instance == null) throw new DDMException("Object specified is invalid." + sample.toString());
		if (instance.getState() == 4) return;
		
		PopulateChildrenVisitor visitor = new PopulateChildrenVisitor();
		instance.traverse(visitor, cache);
		
		SchemaFacade.stats.info("Populated " + sample + " in " + (System.currentTimeMillis() - start) + " milliseconds.");
	}
	
	public SchemaInstance findRootObject(RootObject robj, Cache cache) throws DDMException
	{
		SchemaInstance instance = Utility.convertRootObjectToSchemaInstance(robj, this, cache);
		return instance;
	}
	
	/**
	 * Memoizes lookups under "xmltag.name", misses included as -1, so a repeated lookup of an
	 * absent name does not reach the repository again.
	 */
	private HashMap<String, Long> nonimportCache = new HashMap<String, Long>();
	public long findNonImportableRoot(String xmltag, String name, Cache cache) throws DDMException	
	{
		Long ret_key = nonimportCache.get(xmltag + "." + name);
		if(ret_key != null)
			return ret_key.longValue();
		
		SchemaElement element = schema.findTable(xmltag);
		if(element == null) throw new DDMException("Invalid non-importable type: " + xmltag);
		
		Repository repository = RepositoryFactory.getRepository(element.getRepoType());
		
		String uniqueValueReturned = repository.getFindNonImportableObject(this, element, name, cache);
		if (uniqueValueReturned != null) 
		{
			// The repository returns the key as a string. For example, "1005" is cached and
			// returned as 1005. A non-numeric string makes the Long constructor throw
			// NumberFormatException.
			nonimportCache.put(xmltag + "." + name, new Long(uniqueValueReturned));			
			return (new Long(uniqueValueReturned)).longValue();
		}
		
		nonimportCache.put(xmltag + "." + name, new Long(-1));
		return -1;
	}
	
	public List<SchemaInstanceIntf> performImport(tcDataProvider poDataProvider, Collection<RootObject> objects, HashMap substitutions, ImportListener listener, Cache cache) throws DDMException
	{
		// Roots in priorityObjects are always taken before those in objects. The objects
		// collection passed in is consumed, since each processed root is removed from it.
		ArrayList<RootObject> priorityObjects = new ArrayList<RootObject>();
		HashSet createdObjects = new HashSet();
		ArrayList deletelist = new ArrayList();
		ArrayList importedRootList = new ArrayList();
		List<SchemaInstanceIntf> rootInstanceList = new ArrayList<SchemaInstanceIntf> ();
		
		
		while(priorityObjects.size() > 0 || objects.size() > 0)
		{
			RootObject robj  = null;
			if(priorityObjects.size() > 0)
			{
				robj = (RootObject)priorityObjects.get(0);
				priorityObjects.remove(robj);
			}
			else
			{
				// With no priority work pending, the first element in the collection's iteration
				// order is taken next.
				robj  = (RootObject)objects.toArray()[0];
				objects.remove(robj);
			}
			
			// The root is marked as handled before traversal, so a later priority list cannot
			// queue it again.
			createdObjects.add(robj); 
			try{
				SchemaInstance instance = cache.queryFromCache(robj.getPhysicalType(), robj.getName());
				if(instance == null) throw new DDMException("Missing root object" + robj);

				Visitor visitor = VisitorFactory.getVisitor(instance.getSchemaElement().getRepoType(), poDataProvider, substitutions);
				SchemaFacade.imp.debug("Going to visit Root object--> " + robj.toString());
				
				instance.traverse(visitor, cache);
				rootInstanceList.add(instance);
				SchemaFacade.imp.debug(":: DM SchemaInstance " + robj.getName() + " has been Imported :: ");
				listener.importing(robj, instance.getState(), instance.getSchemaElement().getRepoType());
				
				if(visitor instanceof ImportVisitor)
				{
					
					// Each root on the visitor's priority list that is neither queued nor handled
					// is moved out of objects and pushed to the front. Iterating a list A, B
					// therefore runs B before A.
					Iterator<RootObject> iter = ((ImportVisitor)visitor).getPriorityList().iterator();
					while(iter.hasNext())
					{
						RootObject root = iter.next();
						if(!priorityObjects.contains(root) && !createdObjects.contains(root))
						{
							if(objects.contains(root))
								objects.remove(root);
							
							priorityObjects.add(0, root);
						}
					}
					
					// Delete lists from all roots are collected and run once, after every root has
					// been imported.
					deletelist.addAll(((ImportVisitor)visitor).getDeleteList());
				}
			}
			catch(DDMException ddme){
				// The first failure wraps the cause with the entity's name and type and ends the
				// import, so the collected deletions never run.
				throw new DDMException("Import failed for entity : '" +robj.getName()+"' which is of type : '"+robj.getPhysicalType()+"', with the following error message :"
										+ddme.getMessage(),ddme);
			}
		}
		
		// Starting with 0 as the previous size means an empty list returns at once, because 0
		// equals 0.
		deleteAll(deletelist,0);
		
		return rootInstanceList;
	}
	
	public Collection getSubstitutableDependencies(RootObject sample, Cache cache) throws DDMException
	{
		long start = System.currentTimeMillis();
		SubstitutableDependencyVisitor visitor = new SubstitutableDependencyVisitor();
		
		SchemaInstance instance = cache.queryFromCache(sample.getPhysicalType(), sample.getName());
		if (instance == null) throw new DDMException("Object specified is invalid." + sample.toString());
		// Dependencies are collected only for instances in state 2 or 3. Any other state is
		// rejected with the same message used for a missing object.
		if(instance.getState() != 3 && instance.getState() != 2)
			throw new DDMException("Object specified is invalid." + sample.toString());
		
		instance.traverse(visitor, cache);
		
		SchemaFacade.stats.info("Collected substitutable dependencies of " + sample + " in " + (System.currentTimeMillis() - start) + " milliseconds.");
		return visitor.getDependencies();		
	}
	
	public Collection getMissingDependencies(RootObject sample, String type, Cache cache) throws DDMException
	{
		long start = System.currentTimeMillis();
		// The type argument is handed to the visitor, which decides which missing dependencies it
		// collects.
		MissingDependencyVisitor visitor = new MissingDependencyVisitor(type);
		
		SchemaInstance root = cache.queryFromCache(sample.getPhysicalType(), sample.getName());
		if (root == null) throw new DDMException("Object specified is invalid." + sample.toString());
		// The same state 2 or 3 rule as getSubstitutableDependencies applies here.
		if(root.getState() != 3 && root.getState() != 2)
			throw new DDMException("Object specified is invalid." + sample.toString());
		
		root.traverse(visitor, cache);
		
		SchemaFacade.stats.info("Collected (" + visitor.getDependencies().size() + ") missing dependencies of " + sample + " in " + (System.currentTimeMillis() - start) + " milliseconds.");
		return visitor.getDependencies();		
	}	
	
	public HashMap getRoots() 
	{
		return roots;
	}
	public HashMap<String, PreparedStatement> getPstmtCache() 
	{
		return pstmtCache;
	}
	public HashMap getNonimportCache() 
	{
		return nonimportCache;
	}
	public SchemaFacade getSchema() 
	{
		return schema;
	}

	// This method only populates the schemainstance in memory from repository. for searching objects
	public SchemaInstance populateFromRepo(String relatedToName, String objVal, Cache cache)  throws DDMException {
		// objVal must contain ".xml", and everything from its first occurrence onward is dropped.
		// For example, "MyForm.xml" becomes "MyForm". Without ".xml", indexOf gives -1 and
		// substring throws.
		int indexOfXML =  objVal.indexOf(".xml");
		objVal = objVal.substring(0, indexOfXML);
		SchemaInstance schemaInstance = null;
		SchemaElement schemaElement = (SchemaElement)schema.getRootsMetaData().get(relatedToName);
		String repo_type = schemaElement.getRepoType();
		Repository repository = RepositoryFactory.getRepository(repo_type);
		
		// The first instance found is returned, or null when the repository finds none.
		List<SchemaInstance> schemaInstances = repository.findExportableInstance(this, schemaElement, objVal, cache);
		if (schemaInstances.size() > 0)
			schemaInstance = (SchemaInstance)repository.findExportableInstance(this, schemaElement, objVal, cache).get(0);
		
		return schemaInstance;
	} 

	
	public RootObject addConnectorSchemaInstance(String filename, Element element, Cache cache) throws DDMException
	{
		RootObject ret_value = null;

		long start = System.currentTimeMillis();
		String schemaType = element.getTagName();
		
		SchemaElement schemaElement = schema.findTable(schemaType);
		
		String name = element.getAttribute("name");
		SchemaInstance instance = cache.queryFromCache(schemaType, name);
		// Connector objects always go through the RDBMS repository, whatever the element's
		// declared repo type.
		String repo_type = "RDBMS";
		Repository repository = RepositoryFactory.getRepository(repo_type);
		
		if(instance == null)
		{
			// Only mode 1 is used here. The mode 2 fallback of addXMLSchemaInstance does not
			// apply.
			instance = repository.createSchemaInstance(this, schemaElement, element, 1, null, cache);
		}
		
		RootObject root = new RootObject();
		root.setName(name);
		root.setPhysicalType(schemaType);			
		// The instance is populated and then forced to state 1 whether it was found in the cache
		// or just created.
		populate(root, cache);	
		instance.setState(1);
		instance.setFileName(filename);
		
		ret_value = Utility.getSimpleRootObject(instance);
		
		return ret_value;		
	}	

	/**
	 * Deletes in repeated passes. Instances whose delete throws are gathered and retried, so a row
	 * that an earlier row still depends on can succeed on a later pass. Recursion stops when a
	 * pass deletes nothing, that is when the retry list is as long as the previous one. For
	 * example, 5 items with 2 failures recurse with 2 and previous size 5. If both fail again, 2
	 * equals 2 and it stops.
	 */
	private List deleteAll(List deleteAllList, int previousListSize){
		//complete list size is same as the previous list size, then no object can be deleted.
		if(deleteAllList.size() == previousListSize)
			return null;

		SchemaFacade.imp.info("deleteList Size: "+deleteAllList.size());

		List newDeleteList = new ArrayList();

		Iterator iter = deleteAllList.iterator();

		while(iter.hasNext()){
			SchemaInstance schemaInstance = (SchemaInstance)iter.next();
			// Instances whose element is not deletable are skipped and never added to the retry
			// list.
			if(!schemaInstance.getSchemaElement().isDeletable()){
				continue;
			}
			try{
				Repository repository = RepositoryFactory.getRepository(schemaInstance.getSchemaElement().getRepoType());
				repository.deleteSelf(schemaInstance);
			}
			catch(DDMException ex){
				SchemaFacade.imp.error("Error deleting"+schemaInstance.getInformativeString()+"(This usually indicates, these rows are being used somewhere and can be ignored most of the times): ", ex);
				newDeleteList.add(schemaInstance);
			}
		}

		return deleteAll(newDeleteList, deleteAllList.size());
	}
}

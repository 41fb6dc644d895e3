package com.selmedor.xl.ddm.repositories.mds.impl;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.mds.datatypes.data.MdsSchemaInstance;
import com.selmedor.xl.ddm.repositories.mds.datatypes.schema.MdsAttributesMetaData;
import com.selmedor.xl.ddm.repositories.mds.datatypes.schema.MdsSchemaMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.exception.MDSException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * MDS Repository implements Repository interface.
 * This is a default implementation of the interface for
 * MDS Repository.
 */
public class MDSRepository implements Repository 
{
	
	/**
	 * Query Manager is used to delegate operations related to a particular
	 * repository
	 */
	private QueryManager manager;

	/**
	 * This method creates MDS SchemaElement object from the corresponding
	 * Element object
	 * <p>
	 * This method in turn delegates the call to <code>createSchema</code> method
	 * and passes every child element of <code>domElement</code> to the created
	 * schema element
	 * 
	 * 
	 * @param schema SchemaFacade Object
	 * @param domElement Element Object
	 * @throws Exception if operation fails
	 */
	@Override
	public void populateSchemaMetaData(SchemaFacade schema, Element domElement) throws Exception
	{
		String name = domElement.getAttribute("name");
		String objectType = domElement.getAttribute("type");
		String parent = domElement.getAttribute("parent");
		SchemaElement parentSchema = null;
		if(parent != null && parent.length() > 0)
			parentSchema = schema.findTable(parent);
		MdsSchemaMetaData mdsMetaData = createSchema(schema, objectType, name, parentSchema, domElement);
		
		// The parent name is kept only when it was given but not yet found, so resolveParents can
		// link it after all tables are loaded.
		if(parentSchema == null && parent != null && parent.length() > 0)
			mdsMetaData.setParentName(parent);
		
		
		// Only element children are passed on; text, comment and whitespace nodes between them are
		// skipped.
		Node child = domElement.getFirstChild();
		while(child != null)
		{
			if(child.getNodeType() == Node.ELEMENT_NODE)
			{
				Element attrElementTemp = (Element)child;
				mdsMetaData.handleElement(attrElementTemp);
			}
			child = child.getNextSibling();
		}
	}

	/**
	 * Creates MDS SchemaElement object from Element object. 
	 * Returns a <code>SchemaElement</code> Object
	 * 
	 * @param schema SchemaFacade Object
	 * @param name Name of the schemaTable
	 * @param domElement the root element of the schemaTable
	 */
	@Override
	public MdsSchemaMetaData createSchema(SchemaFacade schema, String objectType, String name, SchemaElement parentSchema, Element domElement) throws Exception
	{
		String repositoryType = "MDS";
		String xmltag = domElement.getAttribute("xmltag");
		MdsSchemaMetaData mdsMetaData = null;
		mdsMetaData = new MdsSchemaMetaData(schema,name, xmltag,repositoryType);
		// A table with a parent is registered only under that parent, while one without goes into
		// the roots map; every table goes into the schema map, keyed by its xmltag, so a later
		// table with the same xmltag replaces the earlier one.
		if(parentSchema != null)
			parentSchema.addChildren(mdsMetaData);
		else
			schema.getRootsMetaData().put(mdsMetaData.getXmlTag(), mdsMetaData);
		schema.getSchemaMetaData().put(mdsMetaData.getXmlTag(), mdsMetaData);	
		// Attributes are loaded after registration, so the table is already findable by its xmltag
		// while its attributes are read.
		mdsMetaData.loadAttributes(domElement);
		return mdsMetaData;
	}

	/**
	 * This method finds the exportable node instances using the given search String.
	 * 
	 * This method creates MDS RootNode
	 * instances from the File name
	 * matching the <code>searchString</code> and returns the List of 
	 * MDS Root Node Instances. 
	 * 
	 * @param schemaInstance schemaInstanceFacade
	 * @param rootMetaData root Element of MDS
	 * @param searchString String to be used for searching
	 * @throws DDMException if operation fails
	 * @return List<SchemaInstance>
	 * @see QueryManager#lookupExportableInstance(SchemaInstanceFacade, MdsSchemaMetaData, String)
	 */
	@Override
	public List<SchemaInstance> findExportableInstance(SchemaInstanceFacade schemaInstance, SchemaElement rootMetaData, String searchString, Cache cache) throws DDMException
	{
		List<SchemaInstance> mdsInstances = null;
		List<SchemaInstance> mdsInstancesToReturn = new ArrayList<SchemaInstance>();

		try
		{
			// A new QueryManager is created on each call and stored in the field, so the field
			// always holds the manager from the latest call.
			manager = new QueryManager();
			
			mdsInstances = manager.lookupExportableInstance(schemaInstance, (MdsSchemaMetaData)rootMetaData, searchString);

			Iterator<SchemaInstance> rootItr = mdsInstances.iterator();

			while(rootItr.hasNext())
			{
				// Every result is cast to MdsSchemaInstance, so the query manager must return only
				// that type.
				SchemaInstance mdsRootInst = (MdsSchemaInstance)rootItr.next();
				// The cache is keyed by xmltag and display value; when an entry already exists,
				// the cached object is returned instead of the new one, so repeated lookups share
				// one instance per key.
				if(cache.queryFromCache(((MdsSchemaInstance)mdsRootInst).getSchemaElement().getXmlTag(), ((MdsSchemaInstance)mdsRootInst).getDisplayValue()) == null)
				{
					cache.addObject(mdsRootInst.getSchemaElement().getXmlTag(), mdsRootInst.getDisplayValue(), mdsRootInst);
				}
				else
				{
					mdsRootInst = cache.queryFromCache(mdsRootInst.getSchemaElement().getXmlTag(), mdsRootInst.getDisplayValue());
				}
				mdsInstancesToReturn.add(mdsRootInst);
			}
		}
		catch (MDSException e)
		{
			SchemaFacade.exp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		 

		return mdsInstancesToReturn;

	}

	/**
	 * This method calls the function to resolve the lookup references.
	 * 
	 * Internally calls the MdsSchemaMetaData's resolveParents method
	 * @see MdsSchemaMetaData#resolveParents()
	 */
	public void resolveParents(SchemaElement elem) throws Exception
	{
		MdsSchemaMetaData mdsMetaData =(MdsSchemaMetaData)elem;
		mdsMetaData.resolveParents();
	}

	/**
	 * Returns a list of the child instances of the given element type
	 * retrieved through <code>QueryManager#retrieveChildren</code>.
	 * 
	 * @param schemaInstance SchemaInstanceFacade object
	 * @param childElement child element type
	 * @param keyColumn key attribute name
	 * @param value key attribute value
	 * @param parentXmlTag xml tag of the parent
	 * @throws DDMException if operation fails
	 */
	@Override
	public List<SchemaInstance> createSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement childElement, 
			 String keyColumn, String value, String parentXmlTag, Cache cache) throws DDMException
			 {
		List<SchemaInstance> mdsInstances = new ArrayList<SchemaInstance>();

		try {
			manager = new QueryManager();
			mdsInstances = manager.retrieveChildren(schemaInstance, childElement, keyColumn, value, parentXmlTag);
			
		} catch (MDSException e) {
			SchemaFacade.ddm.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		return mdsInstances;
			 }
	
	/**
	 * Looks up the name and key of the parent through the query manager.
	 * @return NameKey Object from Query Manager
	 * @throws DDMException if operation fails
	 */
	@Override
	public NameKey queryNameParent(SchemaElement schemaElement, String key) throws DDMException
	{
		NameKey nameAndKey = null;
		
		try {
			manager = new QueryManager();
			nameAndKey = manager.queryNameParent(schemaElement, key);
		} catch (MDSException e) {
			throw new DDMException(e.getMessage(), e);
		}
		
		return nameAndKey;
	}
	
	/**
	 * Writes the repository type, name, MDS path and MDS file of the instance
	 * as attributes of the given element.
	 */
	@Override
	public int loadExportAttributesStatus(SchemaInstance schemaInstance, Element elem){
		elem.setAttribute("repo-type", "MDS");
		elem.setAttribute("name", schemaInstance.getDisplayValue());
		elem.setAttribute("mds-path",schemaInstance.getMdsPath());
		elem.setAttribute("mds-file", schemaInstance.getMdsFile());
		
		return 0;
	}

	/**
	 * @param schemaInstance SchemaInstanceFacade object
	 * @param schemaElement schema element object
	 * @param element current element
	 * @param initialState initial state
	 * @param parentName parent name
	 * @throws DDMException if operation fails
	 */
	@Override
	public SchemaInstance createSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, Element element, int initialState, String parentName, Cache cache) throws DDMException
	{
		SchemaFacade.ddm.debug("Entered MDSRepository:createSchemaInstance");
		SchemaInstance instance=null;
		if(initialState == 1)
		{
			// State 1 does no caching here; it returns the first child found by the unique
			// identifier attribute, or null when none matches.
			List<SchemaInstance> instances = createSchemaInstance(schemaInstance, schemaElement, schemaElement.getUniqueIdentifierAttrName(), element.getAttribute("name"), null, cache);
			if(instances.size() > 0 )
				instance = instances.get(0);
		}
		else if(initialState == 4)
		{
			List<SchemaInstance> instances = createSchemaInstance(schemaInstance, schemaElement, schemaElement.getUniqueIdentifierAttrName(), element.getAttribute("name"), null, cache);
			if(instances.size() > 0 )
				instance = instances.get(0);
			// When the lookup finds nothing, a name-only placeholder in state 4 is built and
			// cached, unless an instance is already cached under the same xmltag and name.
			if (instance == null){
				    instance = new MdsSchemaInstance(schemaInstance,schemaElement, element.getAttribute("name"));
					if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null)
					{
					cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
					}
			}
		}
		else if(initialState == 2)
		{
			// In state 2 the new instance is built from the XML and added to the cache only when
			// no entry exists; the new object is returned either way, even if a different one is
			// cached.
			instance = new MdsSchemaInstance(schemaInstance, schemaElement, element, cache);
			if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null)
			{
				cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
			}
		}

        if(instance != null)
			SchemaFacade.ddm.debug("Left MDSRepository:createSchemaInstance. Instance obtained:" + instance.getInformativeString());
        
		// Any other initial state, or state 1 with no match, returns null.
		return instance;
	}
	
	/**
	 * Always throws DDMException, as instance counts are not supported by MDSRepository
	 * 
	 * @param objectname String Object name
	 * @param attributeName List of String Attribute names
	 * @param attributuevalue List of String Attribute values
	 * 
	 * @throws DDMException if call to this method is made 
	 */
	@Override
	public int getInstanceCount(String objectname, List<String> attributeName, List<String> attributuevalue) throws DDMException 
	{
		throw new DDMException(objectname + " doesn't supported by MDSRepository");
	}

	/**
	 * @param facade SchemaInstanceFacade Object
	 * @param element root element
	 * @param name name
	 * @throws DDMException if operation fails
	 */ 
	@Override
	public String getFindNonImportableObject(SchemaInstanceFacade facade, SchemaElement element, String name, Cache cache) throws DDMException 
	{
		SchemaInstance instance = null;
		try{
			List<SchemaInstance> list = findExportableInstance(facade, element, name, cache);
			// More than one match is an error; with none, null is returned and no display value is
			// read.
			if(list.size() > 1)
				throw new DDMException("Multiple matches found for " + name + " of type " + element.getXmlTag());
			if(list.size() == 1)
               instance = (MdsSchemaInstance)list.get(0);
			else
				return null;
		}
		catch (Exception e) {
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage());
		}
		return instance.getDisplayValue();
	}
	
	/**
	 * Does nothing for MDS.
	 * @param schemaInstance MdsSchemaInstance
	 */
	@Override
	public void deleteSelf(SchemaInstance schemaInstance) throws DDMException
	{
	}
	
	
	/**
	 * Does nothing for MDS.
	 * @param currentRow current row
	 * @param relationalOnly whether only relational children are deleted
	 */
	@Override
	public void deleteAllChildren(SchemaInstance currentRow, boolean relationalOnly)
			throws DDMException
	{
	}

	public Element getCompleteXmlElementForMDS(Document doc, AttributeDataInstance attributeDataInstance) {
		Element completeXmlElement = doc.createElement("completeXml");
        String xmlOpeningString = ((MdsAttributesMetaData)attributeDataInstance.getAttributeElement()).getXmlOpeningTag();
        Element element = (Element)attributeDataInstance.getValue();
        //remove xmlns from the task element
        if("task".equals(element.getNodeName())){
            element.removeAttribute("xmlns");
        }
        // importNode with deep=true copies the element and all its descendants into doc, so they
        // can be appended there.
        Element nodeElement = (Element)doc.importNode(element, true);
        // When an opening tag is set, the copied node is wrapped in an element of that name; a
        // scheduledTasks wrapper is given the scheduler namespace as a plain xmlns attribute.
        if(xmlOpeningString != null){
            Element xmlOpeningElement = doc.createElement(xmlOpeningString);
            if("scheduledTasks".equals(xmlOpeningElement.getNodeName())){
                xmlOpeningElement.setAttribute("xmlns", "http://xmlns.oracle.com/oim/scheduler");
            }
            xmlOpeningElement.appendChild(nodeElement);
            completeXmlElement.appendChild(xmlOpeningElement);
        }
        else{
            completeXmlElement.appendChild(nodeElement);
        }
        return completeXmlElement;
	}

	public void handleRootImport(SchemaInstance instance) throws DDMException {
		MdsSchemaInstance mdsSchemaInstance  = (MdsSchemaInstance) instance;
		QueryManager manager = new QueryManager();
		try {
			// State 2 creates the content and state 3 updates it; any other state does nothing.
			if (2 == instance.getState()) {
				manager.createInstance(mdsSchemaInstance);
			}
			else if (3 == instance.getState()) {
				manager.updateInstance(mdsSchemaInstance);
			}
		} catch (MDSException e) {
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
	}

	@Override
	public boolean isExportableRoot(SchemaElement rootMetaData) throws DDMException {
		boolean isExportable = false;

			QueryManager manager = new QueryManager();
			// The "*" search checks whether the root has any exportable instance at all.
			isExportable = manager.lookupExportableRoot((MdsSchemaMetaData)rootMetaData, "*");

		return isExportable;
	}

	public Node getCompleteXmlNodeForMDS(Document doc, AttributeDataInstance attributeDataInstance) {
        Node node = (Node)attributeDataInstance.getValue();
		return node;
	}

	@Override
	public List<SchemaInstance> createChildrenSchemaInstance(SchemaInstanceFacade schemaFacade, SchemaElement childElement,
            String keyColumn, String value, String parentXmlTag, boolean isRecursive, Cache cache) throws DDMException {
		// isRecursive is not used in MDS Repository
		return createSchemaInstance(schemaFacade, childElement, keyColumn, value, parentXmlTag, cache);
	}

	@Override
	public boolean filterDataWithSubTypeValues(SchemaElement element, Subtype subType) {
		// This is not applicable for MDS repository
		return false;
	}

	@Override
	public List<SchemaInstance> createDependentSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement childElement,
            String keyColumn, String value, String parentXmlTag, Cache cache) throws DDMException {
		// Dependent instances use the same child lookup as regular children.
		return createSchemaInstance(schemaInstance, childElement, keyColumn, value, parentXmlTag, cache);
	}
}

/*
 * Connects the data-migration engine to schema elements and instances that are served through an
 * API rather than stored tables. XML definition elements become ApiSchemaMetaData objects, which
 * are registered in the SchemaFacade lookup maps and linked to a parent or listed as roots.
 * Instance lookup, child retrieval, dependent retrieval, creation and update are each passed to a
 * new APIManager per call, so this class keeps no state between calls. Job-parameter maps and
 * string maps are also written to DOM elements and read back, and each writer is paired with the
 * reader that expects its layout.
 */
package com.selmedor.xl.ddm.repositories.api.impl;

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
import com.selmedor.xl.ddm.repositories.api.datatypes.data.ApiSchemaInstance;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiSchemaMetaData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.iam.scheduler.vo.ITResource;
import oracle.iam.scheduler.vo.ITResourceParameter;
import oracle.iam.scheduler.vo.JobParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Api Repository implementation
 *
 */
public class APIRepository implements Repository {
	
    public static final String JOB_JOBPARAMETER = "oracle.iam.scheduler.vo.JobParameter";
    
     /**
      * Populate ApiSchemaMetaData.
      * @param schema SchemaFacade
      * @param domElement Element
      */
	 public void populateSchemaMetaData(
	            SchemaFacade schema,
	            Element domElement
	        ) throws Exception {

	 		// DOM getAttribute gives an empty string for a missing attribute, not null, so the
	 		// parent checks below also test the length.
	 		String name=domElement.getAttribute("name");
	 		String objectType=domElement.getAttribute("type");
	 		String parent=domElement.getAttribute("parent");
	 		SchemaElement parentSchema=null;
	 		if(parent!=null && parent.length()>0){
	            // A parent is linked only if findTable can already resolve it, so parents should
	            // be defined before their children; when it yields null, createSchema registers
	            // this element as a root and only the parent name is kept below.
	            parentSchema=schema.findTable(parent);
	        }
	 		// createSchema also registers the metadata and loads its attributes, so the child
	 		// elements handled below see an object that is already in the schema maps.
	 		ApiSchemaMetaData apiMetaData=createSchema(schema,objectType, name, parentSchema, domElement);

	        //Setting parent if it is null
	        if(parentSchema==null && parent!=null && parent.length()>0){
	        	// Keeps the unresolved parent name on the metadata even though the element itself
	        	// was registered as a root.
	        	apiMetaData.setParentName(parent);
	        }
	        // Only element children reach handleElement; whitespace text and comment nodes between
	        // them are skipped.
	        for (
	                Node child = domElement.getFirstChild();
	                child != null;
	                child = child.getNextSibling()
	            ) {
	                if (child.getNodeType() == Node.ELEMENT_NODE) {
	                	apiMetaData.handleElement((Element)child);
	                }
	            }
	    }

	 /**
	  * Create ApiSchemaMetaData.
	  * @param schema SchemaFacade
	  * @param objectType String
	  * @param name String
	  * @param parentSchema SchemaElement
	  * @param domElement Element
	  * @return ApiSchemaMetaData
	  */
	 public ApiSchemaMetaData createSchema(
	            SchemaFacade schema,
	            String objectType,
	            String name,
	            SchemaElement parentSchema,
	            Element domElement) throws Exception{

	            String repositoryType   = "API";
	            String xmlTag           = domElement.getAttribute("xmltag");

	            // The repository type is always "API" for metadata built here, whatever the
	            // element's type attribute says.
	            ApiSchemaMetaData apiMetaData=new ApiSchemaMetaData(schema, name, xmlTag, repositoryType);
	            // A child is attached to its parent; an element without a parent goes into the
	            // roots map, keyed by its xml tag.
	            if (parentSchema != null) {
	                parentSchema.addChildren(apiMetaData);
	            } else {
	                schema.getRootsMetaData().put(apiMetaData.getXmlTag(), apiMetaData);
	            }
	            // Every element, root or child, is also indexed by xml tag and by name, so later
	            // lookups can find it either way.
	            schema.getSchemaMetaData().put(apiMetaData.getXmlTag(), apiMetaData);
	            schema.getSchemaMetaDataByName().put(apiMetaData.getName(), apiMetaData);
	            // Attributes are loaded from the same DOM element only after registration is done.
	            apiMetaData.loadAttributes(domElement);
	            return apiMetaData;
	 }

	 /**
	     * Looks up the exportable instances matching the search pattern
	     * through the APIManager
	     * @param schemaInstance SchemaInstanceFacade
	     * @param rootMetaData SchemaElemnt
	     * @param searchPattern String value of the current vodata
	     * @param cache Cache
	     * @return List
	     */
	    public List findExportableInstance(
	            SchemaInstanceFacade schemaInstance,
	            SchemaElement rootMetaData,
	            String searchPattern,
	            Cache cache
	            
	        ) throws DDMException{
	        // The schema element must be an ApiSchemaMetaData, or the cast below throws
	        // ClassCastException.
	        APIManager manager=new APIManager();
	       return manager.lookupExportableInstance(schemaInstance,(ApiSchemaMetaData)rootMetaData,searchPattern,cache);
	    }
	    /**
	     * Creates SchemaInstances from API Repository
	     * @param facade SchemaInstanceFacade
	     * @param childElement SchemaElement
	     * @param keyColumn String
	     * @param value String
	     * @param parentXmltag String
	     * @param cache Cache
	     * @return List<SchemaInstance>
	     * @throws DDMException
	     */
	    public List<SchemaInstance> createSchemaInstance(
	            SchemaInstanceFacade facade, SchemaElement childElement, String keyColumn,
	            String value, String parentXmltag, Cache cache) throws DDMException {

	        ApiSchemaMetaData apiSchemaMetaData = (ApiSchemaMetaData) childElement;
	        APIManager manager=new APIManager();
	        // Key column and value go to APIManager unchanged to fetch the children whose key
	        // column matches the value.
	        return manager.invokeApiRetrieveChildren(facade, apiSchemaMetaData, keyColumn, 
	        		value, parentXmltag, cache);
	    }

	    /**
	     * Returns NameKey for the key passed, queried through the APIManager.
	     * @param schemaElement SchemaElement; object type to be queried
	     * @param key String.; Primary key value
	     * @return NameKey
	     * @throws DDMException
	     */
	    public NameKey queryNameParent(SchemaElement schemaElement, String key) throws
	            DDMException {
	        APIManager manager=new APIManager();
	        // The element must be an ApiSchemaMetaData; the key is the primary key value to
	        // resolve.
	        return manager.queryNameParent((ApiSchemaMetaData)schemaElement, key);
	    }

	   /**
	    * Load extra attributes for export
	    * @param schemaInstance SchemaInstance
	    * @param elem Element
	    * @return int
	    */
	    public int loadExportAttributesStatus(SchemaInstance schemaInstance,
	                                    Element elem) {
	        // Marks the exported element as coming from this repository and uses the display value
	        // as its name; the subtype attribute is written only when one is set, and the status
	        // returned is always 0.
	        elem.setAttribute("repo-type", "API");
	        elem.setAttribute("name", schemaInstance.getDisplayValue());
	        if (schemaInstance.getSubType()!=null)
	        	elem.setAttribute("subtype", schemaInstance.getSubType());
	        return 0;
	    }

	    /**
	     * Creates Schema Instance from XML Data
	     * @param schemaInstance SchemaInstanceFacade
	     * @param schemaElement SchemaElement
	     * @param element Element
	     * @param initialState int
	     * @param parentName String
	     * @param cache Cache
	     * @return SchemaInstance
	     */
	    public SchemaInstance createSchemaInstance(
	            SchemaInstanceFacade schemaInstance,
	            SchemaElement schemaElement, Element element, int initialState, String parentName, Cache cache
	            )
	            throws DDMException {
	        // Only states 1, 4 and 2 produce an instance; for any other state the method returns
	        // null.
	        SchemaFacade.ddm.debug("Entered APIRepository:createSchemaInstance");
	        SchemaInstance instance = null;
	        List<SchemaInstance> instances;
	        // State 1 finds an existing instance by the element's name attribute: metadata with a
	        // handler search through findExportableInstance, others fetch by the unique identifier
	        // attribute. The first result is used and null is returned if none is found.
	        if (initialState == 1) {
	        	//If VO has handler
	        	if(((ApiSchemaMetaData)schemaElement).getApiHandler()!=null){
	        		instances=findExportableInstance(schemaInstance, schemaElement, element.getAttribute("name"),cache);
	        	}else{
	        		instances=createSchemaInstance(schemaInstance, schemaElement, schemaElement.getUniqueIdentifierAttrName(), element.getAttribute("name"), schemaElement.getXmlTag(), cache);
	        	}
	        	if (instances.size() > 0) {
	        		instance = instances.get(0);
	        	}
	        	
	        } else if (initialState == 4) {
	        	// State 4 does the same lookup as state 1 but never returns null, since a missing
	        	// instance is built by name below.
	        	if(((ApiSchemaMetaData)schemaElement).getApiHandler()!=null){
	        		instances=findExportableInstance(schemaInstance, schemaElement, element.getAttribute("name"), cache);
	        	}else{
	        		instances=createSchemaInstance(schemaInstance, schemaElement, schemaElement.getUniqueIdentifierAttrName(), element.getAttribute("name"), schemaElement.getXmlTag(), cache);
	        	}
	        	if (instances.size() > 0) {
	        		instance = (SchemaInstance) instances.get(0);
	        	}
	        	//Nothing found: create a new instance by name and cache it
	        	if(instance==null){
	        		instance= new ApiSchemaInstance (schemaInstance, schemaElement, element.getAttribute("name"));
	        		// The new instance is cached under its xml tag and display value only when
	        		// that slot is empty, so an instance cached earlier is kept.
	        		if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null)
		        		cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
	        	}
	        } else if (initialState == 2) {
	        	
	        	// State 2 builds the instance from the full XML element and parent name instead of
	        	// looking it up, then caches it under the same only-if-empty rule.
	        	instance = new ApiSchemaInstance (
	                    schemaInstance, schemaElement, element, parentName, cache
	                );
	        	if(cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue())==null)
	        		cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
	        }
	        if (instance != null) {
	            SchemaFacade.ddm.debug("Left APIRepository:createSchemaInstance. Instance obtained:" +
	                                   instance.getInformativeString());
	        }
	        return instance;
	    }

	   /**
	     * Not supported by API, always throws exception
	     * @param objectname String
	     * @param attributeName List
	     * @param attributuevalue List
	     * @throws DDMException
	     */
	     public int getInstanceCount(
	             String objectname, List<String> attributeName, List<String> attributuevalue) throws DDMException {
	         // Every call throws, so callers cannot get counts from this repository.
	         throw new DDMException(objectname+" doesn't supported by ApiRepository");
	     }
	     
	     /**
	      * Expects the attribute value to be a HashMap from String keys to JobParameter values;
	      * other types fail the casts. Each entry becomes an object element with a key element and
	      * a value element typed jobparameter; getNodeValueForJobAttribute reads this layout back.
	      * Order follows HashMap iteration.
	      */
	     public Element getElementForJObAttribute(Document doc , AttributeDataInstance attributeDataInstance){
	    	 Element element = doc.createElement(attributeDataInstance.getAttributeElement().getXmlTag());
	    	 Object attributeValues = attributeDataInstance.getValue();
	    	 HashMap attributes = (HashMap)attributeValues;
	    	 String key = null;
	    	 Object value = null;
	    	 Iterator itr = (attributes.keySet()).iterator();
	    	 while(itr.hasNext()){
	    		 key = (String)itr.next();
	    		 Element childElement = doc.createElement("object");
	    		 Element keyElement = doc.createElement("key");
	    	     keyElement.appendChild(doc.createTextNode(key));
	    	     childElement.appendChild(keyElement);
	    		 
	    	     Element valueElement = doc.createElement("value");
	    		 value = attributes.get(key);
	    		 
	    		 // The jobparameter type marker is what getNodeValueForJobAttribute checks before
	    		 // it parses the value back into a JobParameter.
	    		 valueElement.setAttribute("type","jobparameter");
	    		 JobParameter jobParameter = (JobParameter)value;
	    		 createNodeForJobParameters(doc ,valueElement, jobParameter);
	    		 childElement.appendChild(valueElement);
	    		 element.appendChild(childElement);
	    	 }
	    	 return element;
	     }

	     /**
	      * Name, required and encrypted are always written, and each child carries a type
	      * attribute; help text, data type, parameter key and value are written only when not
	      * null.
	      */
	     private void createNodeForJobParameters(Document doc ,Element valueElement , JobParameter jobParameter){
	    	 
	    	 Element jobParamElement = doc.createElement("name");
    		 jobParamElement.setAttribute("type", "string");
    		 jobParamElement.appendChild(doc.createTextNode(jobParameter.getName()));
    		 valueElement.appendChild(jobParamElement);
    		 
    		 jobParamElement = doc.createElement("required");
    		 jobParamElement.setAttribute("type", "boolean");
    	     jobParamElement.appendChild(doc.createTextNode((new Boolean(jobParameter.isRequired())).toString()));
    	     valueElement.appendChild(jobParamElement);
    	     
    	     jobParamElement = doc.createElement("encrypted");
    	     jobParamElement.setAttribute("type", "boolean");
    	     jobParamElement.appendChild(doc.createTextNode((new Boolean(jobParameter.isEncrypted())).toString()));
    	     valueElement.appendChild(jobParamElement);
    	     
    	     if(jobParameter.getHelpText() != null){
    	    	 jobParamElement = doc.createElement("helpText");
        	     jobParamElement.setAttribute("type", "string");
        	     String helpText = jobParameter.getHelpText();
        	     // An empty help text is replaced by the parameter name; for example a parameter
        	     // named Batch Size with help text "" is written with helpText Batch Size.
        	     if(helpText.equals("")) helpText=jobParameter.getName();
        	     jobParamElement.appendChild(doc.createTextNode(helpText));
        	     valueElement.appendChild(jobParamElement);
    	     }
    	     
    	     if(jobParameter.getDataType() != null){
    	    	 jobParamElement = doc.createElement("dataType");
        	     jobParamElement.setAttribute("type", "string");
        	     jobParamElement.appendChild(doc.createTextNode(jobParameter.getDataType()));
        	     valueElement.appendChild(jobParamElement);
    	     }
    	     
    	     if(jobParameter.getParameterKey() != null){
    	    	 jobParamElement = doc.createElement("paramKey");
        	     jobParamElement.setAttribute("type", "string");
        	     jobParamElement.appendChild(doc.createTextNode(jobParameter.getParameterKey()));
        	     valueElement.appendChild(jobParamElement);
    	     }
    	     
    	     Object jobParamValue = jobParameter.getValue();
    	     if(jobParamValue != null){
    	    	 jobParamElement = doc.createElement("paramValue");
    	    	 // An ITResource value is written as nested name and parameters elements instead
    	    	 // of text.
    	    	 if(jobParamValue instanceof ITResource){
    	    		 jobParamElement.setAttribute("type", "ITResource");
    	    		 createNodeElementForITResource(doc, jobParamElement ,(ITResource)jobParamValue);
    	    	 }else{
    	    		 // The type attribute is the lower-cased simple class name: a Long 30 gives
    	    		 // type long and text 30, a Boolean gives boolean, a String gives string.
    	    		 // getJobParameter turns long and boolean back into Long and Boolean, and
    	    		 // reads any other type, such as integer, as text.
    	    		 jobParamElement.setAttribute("type", jobParamValue.getClass().getSimpleName().toLowerCase());
            	     jobParamElement.appendChild(doc.createTextNode(jobParamValue.toString()));
    	    	 }
        	     valueElement.appendChild(jobParamElement);
    	     }
    	     
	     }
	     
	     
	     /**
	      * The name element is written only for a non-null name, and the parameters element only
	      * when the parameter list has at least one entry; each entry becomes a list element.
	      */
	     @SuppressWarnings("unchecked")
		private void createNodeElementForITResource(Document doc, Element jobParamElement , ITResource itResource){
	    	 Element itResourceElement = null;
	    	 if(itResource.getName() != null){
	    		itResourceElement = doc.createElement("name");
	   	    	itResourceElement.setAttribute("type", "string");
	   	    	itResourceElement.appendChild(doc.createTextNode(itResource.getName()));
	   	    	jobParamElement.appendChild(itResourceElement);
	    	 }
	    	
	    	List itResourceParams =  itResource.getParameters();
	    	if(itResourceParams != null && itResourceParams.size() >0){
	    		itResourceElement = doc.createElement("parameters");
	    		itResourceElement.setAttribute("type", "ITResourceParameter");
	    		Iterator iterator = itResourceParams.iterator();
	    		while(iterator.hasNext()){
	    			// Every list entry must be an ITResourceParameter, or the cast throws
	    			// ClassCastException.
	    			ITResourceParameter resourceParameter = (ITResourceParameter)iterator.next();
	    			Element listElement = doc.createElement("list");
	    			createElementForITResourceParameter(listElement , doc ,resourceParameter);
	    			itResourceElement.appendChild(listElement);
	    		}
	    		jobParamElement.appendChild(itResourceElement);
	    	}
	     }
	     
	     /**
	      * Key and value are each written only when not null. getITResourceParameter reads the key
	      * from a list element's first child and the value from its last child.
	      */
	     private void createElementForITResourceParameter(Element listElement , Document doc ,
	    		 ITResourceParameter resourceParameter){
	    	 if(resourceParameter.getKey() != null){
	    		 Element itResourceParamElement = doc.createElement("key");
		    	 itResourceParamElement.appendChild(doc.createTextNode(resourceParameter.getKey()));
	    		 listElement.appendChild(itResourceParamElement);
	    	 }
	    	 
	    	 if(resourceParameter.getValue() != null){
	    		 Element itResourceParamElement = doc.createElement("value");
		    	 itResourceParamElement.setAttribute("type", "string");
		    	 itResourceParamElement.appendChild(doc.createTextNode(resourceParameter.getValue()));
	    	     listElement.appendChild(itResourceParamElement);
	    	 }
	     }
	    /** Used to lookup Search data.
	     *  If no match found null will be returned. 
	     * 
	     * @param facade SchemaInstanceFacade
	     * @param element SchemaElement
	     * @param name String, Value to be searched
	     * @param cache Cache, cache Object for the existing search
	     * @return String
	     * @throws DDMException incase of error while retrieving data
	     */
	    public String getFindNonImportableObject(SchemaInstanceFacade facade,
                SchemaElement element,
                String name, Cache cache) throws DDMException {
	    	// One match returns its display value, no match returns null, and more than one match
	    	// is an error.
	    	try{
                List list =
                findExportableInstance(facade, element, name,cache);
                if (list.size() > 1) {
                    throw new DDMException("Multiple matches found for " + name + " of type " +
                                           element.getXmlTag());
                } else if (list.size() == 1) {
               	   	ApiSchemaInstance instance=(ApiSchemaInstance)list.get(0);
               		return instance.getDisplayValue();
                }
                return null;
            }catch(Exception e){
            	SchemaFacade.imp.error(e.getMessage(),e);
                throw new DDMException(e.getMessage());
            
            }
	    }
	    	
	/**
     * Objects can't be deleted through the API; does nothing.
     * @param schemaInstance SchemaInstance
     * @throws DDMException
     */
	public void deleteSelf(SchemaInstance schemaInstance) throws DDMException {
	}

	/**
     * Objects can't be deleted through the API; does nothing.
     * @param currentRow SchemaInstance
     * @throws DDMException
     */
	public void deleteAllChildren(SchemaInstance currentRow, boolean relationalOnly) throws DDMException {
	}
	
	 /**
	  * State 2 sends the instance to createInstance and state 3 to updateInstance; any other state
	  * leads to no API call. The instance must be an ApiSchemaInstance.
	  */
	 public void handleRootImport(SchemaInstance instance)throws DDMException{
		 //Instance was created or modified (in memory)
		 ApiSchemaInstance apiSchemaInstance=(ApiSchemaInstance)instance;
		 APIManager manager=new APIManager();
		 if(2==instance.getState()){
			 manager.createInstance(apiSchemaInstance);
		 }else if(3==instance.getState()){
			 manager.updateInstance(apiSchemaInstance);
		 }
	 }
	 
	 /**
	  * Reverses getElementForJObAttribute: each element child of the node is an object, its key
	  * child gives the map key, and a sibling whose type is jobparameter is parsed into the
	  * JobParameter value.
	  */
	 public HashMap getNodeValueForJobAttribute(Node node){
		 HashMap attributesHashMap = new HashMap();
		 NodeList nodeList = node.getChildNodes();
		 Node objectNode=null;
		 String key = null;
		 Object value = null;
		 for(int i =0 ; i<nodeList.getLength() ; i++){
			 if(nodeList.item(i).getNodeType() == Node.ELEMENT_NODE){
				 objectNode = nodeList.item(i);
					 for (
								Node child = objectNode.getFirstChild();
				                child != null;
				                child = child.getNextSibling()
				            ) {
			                if (child.getNodeType() == Node.ELEMENT_NODE) {
			                	if("key".equals(child.getNodeName()))
			                		key = child.getFirstChild().getNodeValue();
			                	else {
			                			// Every non-key child element must carry a type attribute;
			                			// without one, getNamedItem returns null and the call
			                			// throws.
			                			String type=child.getAttributes().getNamedItem("type").getNodeValue();
			                	        if("jobparameter".equals(type)){
			                	        	value = getJobParameter(child);
			                	        }
			                	}  
			                		
			                }
			            }
					 // One map entry is stored per object element once all of its children have
					 // been read.
					 attributesHashMap.put(key, value);
			 }
		 }
		 return attributesHashMap;
	 }
	 
	 /**
	  * Reverses getElementforHashMapAttribute: each child element's name becomes a key and its
	  * text the value, while possibleValue elements add their code and meaning as a pair.
	  */
	 public HashMap<String,String> getNodeValueForHashMap(Node node){
		 HashMap<String,String> attributesHashMap = new HashMap<String,String>();
		 NodeList nodeList = node.getChildNodes();
		 Node objectNode=null;
		 String key = null;
		 String value = null;
		 for(int i =0 ; i<nodeList.getLength() ; i++){
			 if(nodeList.item(i).getNodeType() == Node.ELEMENT_NODE){
				 objectNode = nodeList.item(i);
				 if(objectNode.getNodeType()==Node.ELEMENT_NODE){
	                	key = objectNode.getNodeName();
	                	if("possibleValue".equals(key))
	                		populatePossibleValues(objectNode, attributesHashMap);
	                	else{
	                		// A plain child element must have a child node; an empty element makes
	                		// getFirstChild return null and the read throws.
	                		value = objectNode.getFirstChild().getNodeValue();
	                		attributesHashMap.put(key, value);
	                	}
	                }
			 }
		 }
		 return attributesHashMap;
	 }

	private void populatePossibleValues(Node objectNode, HashMap<String, String> attributesHashMap) {
		NodeList childNodeList = objectNode.getChildNodes();
		String childKey = null;
		String childValue = null;
		
		// The pair is read only when possibleValue has exactly two child nodes, code first and
		// meaning second, as getElementforHashMapAttribute writes them with no text between. With
		// any other count nothing is added.
		if(childNodeList !=null && childNodeList.getLength() == 2){
			if(childNodeList.item(0) != null && childNodeList.item(0).getFirstChild() != null)
		        childKey = childNodeList.item(0).getFirstChild().getNodeValue();
			if(childNodeList.item(1) != null && childNodeList.item(1).getFirstChild() != null)
				childValue = childNodeList.item(1).getFirstChild().getNodeValue();
            attributesHashMap.put(childKey, childValue);
		}
	}

	/**
	 * Builds a JobParameter from the value element written by createNodeForJobParameters, matching
	 * children by element name. Unknown names are ignored, and each matched element except
	 * paramValue must have a text child.
	 */
	private JobParameter getJobParameter(Node jobValueNode){
		JobParameter jobParameter = new JobParameter();
		NodeList nodeList = jobValueNode.getChildNodes();
		for(int i =0 ; i<nodeList.getLength() ; i++){
			Node node = nodeList.item(i);
			 if(node.getNodeType()==Node.ELEMENT_NODE){
		       if("name".equals(node.getNodeName()))
		    	   jobParameter.setName(node.getFirstChild().getNodeValue());
		      else if("required".equals(node.getNodeName()))
		    	  jobParameter.setRequired(new Boolean(node.getFirstChild().getNodeValue()));
		      else if("encrypted".equals(node.getNodeName()))
		    	  jobParameter.setEncrypted(new Boolean(node.getFirstChild().getNodeValue()));
		      else if("helpText".equals(node.getNodeName()))
		    	  jobParameter.setHelpText(node.getFirstChild().getNodeValue());
		      else if("dataType".equals(node.getNodeName()))
		    	  jobParameter.setDataType(node.getFirstChild().getNodeValue());
		      else if("paramKey".equals(node.getNodeName()))
		    	  jobParameter.setParameterKey(node.getFirstChild().getNodeValue());
		      else if("paramValue".equals(node.getNodeName()) && !"ITResource".equals(node.getAttributes().getNamedItem("type").getFirstChild().getNodeValue())){
		    	 // An empty paramValue element is stored as an empty string.
		    	 Object value = "";
		    	 if(node.getFirstChild()!=null){
		    		String nodeType = node.getAttributes().getNamedItem("type").getFirstChild().getNodeValue();
		    		// Long and number types are parsed with Long.valueOf, which throws
		    		// NumberFormatException on non-numeric text; boolean uses Boolean.valueOf, so
		    		// any text other than true, in any case, gives false.
		    		if("long".equals(nodeType) || "number".equals(nodeType))
		    			value = Long.valueOf(node.getFirstChild().getNodeValue());
		    		else if("boolean".equals(nodeType))
		    			value = (Boolean.valueOf(node.getFirstChild().getNodeValue()));
		    		else
		    			value = node.getFirstChild().getNodeValue();
		    	 }
		      	  jobParameter.setValue((Serializable)value);
		      } 
			 }
		}
		return jobParameter;
	}
		
    @SuppressWarnings("unused")
	private ITResource getITResource(Node itResourceNode){
    	// Rebuilds an ITResource from the name and parameters elements that
    	// createNodeElementForITResource writes.
    	ITResource itResource = new ITResource();
    	NodeList nodeList = itResourceNode.getChildNodes();
    	for(int i=0 ; i<nodeList.getLength() ; i++){
    		Node node = nodeList.item(i);
    		if(node.getNodeType()==Node.ELEMENT_NODE){
    			if("name".equals(node.getNodeName()))
    				itResource.setName(node.getFirstChild().getNodeValue());
    			else if("parameters".equals(node.getNodeName()))
    			itResource.setParameters(getITResourceParameter(node));
    		}
    	}
    	return itResource;
    }
    
    /**
     * Each list child gives one ITResourceParameter, with the key taken from the first child's
     * text and the value from the last child's text. This assumes key and value elements with no
     * whitespace nodes around them.
     */
    private List<ITResourceParameter> getITResourceParameter(Node itResourceParamNode){
    	NodeList nodeList = itResourceParamNode.getChildNodes();
    	List<ITResourceParameter> itResourceParamList = new ArrayList<ITResourceParameter>();
    	for(int i=0 ; i<nodeList.getLength() ; i++){
    		Node node = nodeList.item(i);
    		if(node.getNodeType()==Node.ELEMENT_NODE && "list".equals(node.getNodeName())){
    			ITResourceParameter resourceParameter = new ITResourceParameter();
    			resourceParameter.setKey(node.getFirstChild().getFirstChild().getNodeValue());
    			resourceParameter.setValue(node.getLastChild().getFirstChild().getNodeValue());
    			itResourceParamList.add(resourceParameter);
    		}
    	}
    	return itResourceParamList;
    }
    
    /**
     * Checks through the APIManager whether the root is exportable
     * @param element SchemaElement
     * @throws DDMException
     */
	public boolean isExportableRoot(SchemaElement element)throws DDMException{
	   APIManager manager=new APIManager();
       // Asks APIManager with the fixed pattern "*", and the metadata must be an
       // ApiSchemaMetaData.
       return manager.lookupExportableRoot((ApiSchemaMetaData)element,"*");
	}
    
	/**
     * Creates Children SchemaInstance from API Repository
     * @param schemaFacade SchemaInstanceFacade
     * @param childElement SchemaElement
     * @param keyColumn String
     * @param value String
     * @param parentXmlTag String
     * @param isRecursive boolean
     * @param cache Cache
     * @return List<SchemaInstance>
     * @throws DDMException
     */
	public List<SchemaInstance> createChildrenSchemaInstance(
			SchemaInstanceFacade schemaFacade, SchemaElement childElement,
			String keyColumn, String value, String parentXmlTag,
			boolean isRecursive, Cache cache) throws DDMException {
		// Children are fetched by the same key-column lookup as createSchemaInstance.
		return createSchemaInstance(schemaFacade, childElement, keyColumn, value, parentXmlTag, cache);
	}
	
	/**
     * Sub type filtering is not applied; always returns true.
     * @param element SchemaElement
     * @param rootSubType Subtype
     * @return boolean
     */
	
	public boolean filterDataWithSubTypeValues(SchemaElement element,
			Subtype rootSubType) {
		return true;
	}
	
	public Element getElementforHashMapAttribute(Document doc,
			AttributeDataInstance attributeDataInstance, Map<String,String> values){
		// When the attribute key is possibleValues, each entry becomes a possibleValue element
		// with code and meaning children; otherwise each entry becomes an element named after its
		// key. For example {size=10} gives <tag><size>10</size></tag>, so keys must be valid XML
		// element names or createElement throws DOMException.
		Element element = doc.createElement(attributeDataInstance.getAttributeElement().getXmlTag());
		boolean isPossibleValues = attributeDataInstance.getKey().equals("possibleValues");
		for(Map.Entry<String,String> entry : values.entrySet()){
			Element keyElement;
			
			if(isPossibleValues){
				Element possibleValueElement = doc.createElement("possibleValue");
	            keyElement = doc.createElement("code");
	            keyElement.appendChild(doc.createTextNode(entry.getKey()));
	            possibleValueElement.appendChild(keyElement);
	            keyElement = doc.createElement("meaning");
	            keyElement.appendChild(doc.createTextNode(entry.getValue()));
	            possibleValueElement.appendChild(keyElement);
	            element.appendChild(possibleValueElement);
			}else{
	            keyElement = doc.createElement(entry.getKey());
	            keyElement.appendChild(doc.createTextNode(entry.getValue()));
	            element.appendChild(keyElement);
			}	
		}
		return element;
	}
	/**
     * Create Instance from the SchemaInstance associated with dependent SchemaElement.
     * @param schemaInstance SchemaInstanceFacade
     * @param childElement SchemaElement
     * @param keyColumn String
     * @param value String
     * @param parentXmlTag String
     * @param cache Cache
     * @return List<SchemaInstance>
     * @throws DDMException
     */
	public List<SchemaInstance> createDependentSchemaInstance(
    		SchemaInstanceFacade schemaInstance,
    		SchemaElement childElement,
    		String keyColumn,
    		String value,
    		String parentXmlTag,
    		Cache cache)throws DDMException{
		ApiSchemaMetaData apiSchemaMetaData=(ApiSchemaMetaData)childElement;
	      APIManager manager=new APIManager();
	      // The child element must be an ApiSchemaMetaData; dependent instances are built by
	      // APIManager from the parent xml tag and value.
	      return manager.createDependentSchemaInstance(schemaInstance, apiSchemaMetaData, parentXmlTag, value, cache);
	}
}

/*
 * Reads and writes schema instances through external APIs. Each operation either calls the
 * ApiHandler held by the metadata or, when no handler is set, looks up an Event by type ("search",
 * "create", "update" or "fetchChildren") in the metadata's ApiInfo and invokes that class and
 * method by reflection. Search results of any shape (array, Map, Collection or a single object)
 * are turned into an Object array. populateInstanceObject then builds SchemaInstances from that
 * array and shares them through the static Cache, keyed by the root xml tag and unique name.
 * Writes go the other way: createParametersForEvent builds the argument list from attribute data
 * instances. Complex attributes travel as MIME Base64 Java serialization inside CDATA, written by
 * writeComplexObjectXML and read back by readComplexObject.
 */
package com.selmedor.xl.ddm.repositories.api.impl;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.api.datatypes.data.ApiSchemaInstance;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiAttributesMetaData;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiInfo;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ApiSchemaMetaData;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.Event;
import com.selmedor.xl.ddm.repositories.api.datatypes.schema.ParameterMap;
import com.selmedor.xl.ddm.repositories.api.handler.ApiHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.Base64;

/**
 * Holds no fields, so every method works only on its arguments, the metadata's handler or events,
 * and the static Cache.
 */
class APIManager {


	/**
	 * Searches for root instances matching searchPattern and converts the hits into schema
	 * instances; a null search result gives an empty list, and any handler exception is logged and
	 * rethrown as DDMException with its cause.
	 */
	public List<SchemaInstance> lookupExportableInstance(
			SchemaInstanceFacade schemaInstanceFacade, ApiSchemaMetaData rootMetaData, String searchPattern)  throws DDMException {
		
		Object obj = null;
		if (rootMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = rootMetaData.getApiHandler();
			try {
				obj = apiHandler.searchObject(rootMetaData, searchPattern);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}

		} else {
			// Needs the root's ApiInfo, keyed by the root's own xml tag, to map a "search" event.
			Event event = getEvent(rootMetaData, "search");
			obj = invokeApi(event, searchPattern);

		}

		List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
		if (obj != null) {
			// Every branch leaves obj as an array that Array.getLength accepts: a Map contributes
			// only its values (keys are dropped), and a lone object becomes a one-element array;
			// for example a List of three beans becomes Object[3].
			if (obj.getClass().isArray()) {
				obj = createArray(obj);
			} else if (obj instanceof Map) {
				obj = ((Map) obj).values().toArray();
			} else if (obj instanceof Collection) {
				obj = ((Collection) obj).toArray();
			} else {
				obj = new Object[] { obj };
			}
			
			instanceData = populateInstanceObject(schemaInstanceFacade, rootMetaData, obj);
		}

		return instanceData;
	}
	/**
	 * Loads the event's class by name, finds the method with the event's parameter types, and
	 * calls it on a new instance with valueToInvoke as the only argument, so the configured method
	 * must take exactly one parameter; each reflective failure is logged on the exp logger and
	 * wrapped in DDMException.
	 */
	public Object invokeApi(Event event, Object valueToInvoke)  throws DDMException {
		try {
			Class classObj = Class.forName(event.getClassName());
			Method m = classObj.getMethod(event.getMethod(), event.getParameters());
			SchemaFacade.ddm.debug("Invoking API: " + event.getClassName()+"."+ event.getMethod());
			// newInstance needs a public no-argument constructor, and a fresh target object is
			// made on every call, so no state carries over between invocations.
			Object obj = m.invoke(classObj.newInstance(), valueToInvoke);
			return obj;
		} catch (ClassNotFoundException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (SecurityException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (InstantiationException e) {
			SchemaFacade.exp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		}
	}

	/**
	 * Makes a shallow copy with the same component type; System.arraycopy also handles primitive
	 * arrays, so an int[] stays int[] and Array.get boxes its elements later.
	 */
	private Object createArray(Object source) {
		int sourceLength = Array.getLength(source);
		Class arrayClass = source.getClass();
		Class componentClass = arrayClass.getComponentType();
		Object result = Array.newInstance(componentClass, sourceLength);
		System.arraycopy(source, 0, result, 0, sourceLength);
		return result;
	}

	/**
	 * Builds one ApiSchemaInstance per non-null element, fills it from every attribute's metadata,
	 * and keeps it only if some attribute supplied a unique name. When the Cache already holds an
	 * instance for the same tag and name, that cached instance is returned in place of the new
	 * one, so two equal elements give the same object twice.
	 */
	private List populateInstanceObject( SchemaInstanceFacade instanceFacade, ApiSchemaMetaData rootMetadata, Object obj) throws DDMException {

		List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();

		Map attributeMap = rootMetadata.getAttributes();
		Collection keySet = attributeMap.values();
		for (int i = 0; i < Array.getLength(obj); i++) {
			if (Array.get(obj, i) != null)
			{
				ApiSchemaInstance instanceData = new ApiSchemaInstance(instanceFacade, rootMetadata);

				if (null != rootMetadata.getSubTypeName()){
					instanceData.setSubType(rootMetadata.getSubTypeName());
				}
			
			// Reset for each element, so one element's identifier never leaks into the next.
			String uniqueName = null;
			try {

				Iterator iter = keySet.iterator();
				while (iter.hasNext()) {
					ApiAttributesMetaData apiAttrib = (ApiAttributesMetaData) iter
							.next();

					Object attributeValue =  null;
					// Starts as the whole source element; when neither branch below applies
					// (neither EntityPublication nor an API call), the attribute keeps the whole
					// element as its value.
					attributeValue = Array.get(obj, i);
				
					// The test is on the root tag, not the attribute: for EntityPublication roots
					// each element must be a Map, and this branch wins over the isApiCall branch.
					if (rootMetadata.getXmlTag().equals("EntityPublication")) {
						Map<String, Object> attributes = (Map) attributeValue;
						attributeValue = attributes.get(apiAttrib.getName());
					}

					else if (apiAttrib.isApiCall()) {
						// Picks the getter prefix: attribute "active" of type "boolean" gives
						// isActive, while "userName" of any other type gives getUserName.
						String preString = "get";
						if ("boolean".equals(apiAttrib.getType())) {
							preString = "is";
						}

						// With getter-required attributes the handler resolves the value from the
						// whole element; if no handler is set, the value stays the whole element.
						if (apiAttrib.isGetterRequired()) {

							if (rootMetadata.getApiHandler() != null) {
								ApiHandler apiHandler = rootMetadata
										.getApiHandler();
								try {
									attributeValue = apiHandler.getAttributeValue(apiAttrib.getName(),
											attributeValue);
								} catch (Exception e) {
									SchemaFacade.exp.error(e.getMessage(), e);
									throw new DDMException(e.getMessage(), e);
								}
							}
						} else {

							// Null parameter types mean only a public no-argument getter matches;
							// a missing getter raises NoSuchMethodException, which the outer catch
							// wraps in DDMException.
							Method method = Array.get(obj, i)
									.getClass()
									.getMethod(
											preString
													+ Character
															.toUpperCase(apiAttrib
																	.getName()
																	.charAt(0))
													+ apiAttrib.getName()
															.substring(1),
											null);
							attributeValue = method.invoke(Array.get(obj, i),
									null);
						}
					} 
					// The serialized form is wrapped in CDATA so that stripCDATA in
					// readComplexObject can take it back out.
					if (apiAttrib.isSerializable()){
						attributeValue = "<![CDATA[" + writeComplexObjectXML(attributeValue) + "]]>";
					}
					
					// Only API-call or serializable attributes produce an AttributeDataInstance;
					// any other attribute leaves no trace on the instance.
					if(apiAttrib.isApiCall() || apiAttrib.isSerializable()) {
						
						AttributeDataInstance attributeInstanceData = new AttributeDataInstance(
								instanceFacade, apiAttrib);
						attributeInstanceData.setKey(apiAttrib.getName());
						attributeInstanceData.setValue(attributeValue);
						attributeInstanceData.setAttributeElement(apiAttrib);

						// If several attributes name a unique identifier, the one visited last in
						// the map's value order sets uniqueName.
						if (apiAttrib.getUniqueIdentifierAttrName() != null)
							uniqueName = attributeValue.toString();
						
						// Takes uniqueName as set so far, so the display value is only filled if
						// the identifier attribute was visited before this one.
						if (apiAttrib.isNamePresent())
							instanceData.setDisplayValue(uniqueName);

						// Keyed by the attribute's xml tag, so a later attribute with the same tag
						// replaces the earlier entry.
						instanceData.getAttributeDataInstances().put(
								apiAttrib.getXmlTag(), attributeInstanceData);
						
						// The value is treated as XML text and queried with this attribute's
						// namespace and XPath. Any non-empty result is stored under the xml tag of
						// the attribute that getAttributeValueOf names in the same attribute map.
						if (apiAttrib.isParsingRequired()){
							
							ApiAttributesMetaData apiAttributeMetadata = (ApiAttributesMetaData) attributeMap.get(apiAttrib.getAttributeValueOf());
							AttributeDataInstance attributeDataInstance =  getInstanceForLinkedAttribute(attributeValue,apiAttributeMetadata, instanceFacade,  apiAttrib.getMdsNamespace(), apiAttrib.getXpathQueryString());
							if (attributeDataInstance != null)
								instanceData.getAttributeDataInstances().put(apiAttributeMetadata.getXmlTag(), attributeDataInstance);
						}

					}

				}
				
				if (uniqueName != null) {
					instanceData.setUniqueIdentifier(uniqueName);

					// Cache the value
					if (Cache.queryFromCache(rootMetadata.getXmlTag(), uniqueName) == null) {
						Cache.addObject(rootMetadata.getXmlTag(), uniqueName, instanceData);
						instanceDataList.add(instanceData);

					} else {
						instanceDataList.add(Cache.queryFromCache(
								rootMetadata.getXmlTag(), uniqueName));
					}

				}

			} catch (ArrayIndexOutOfBoundsException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (SecurityException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (NoSuchMethodException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		}
	}

		return instanceDataList;
	}
	
	
	/**
	 * Returns null when the XPath result is null or empty, so the caller adds nothing. The key is
	 * the linked attribute's name, and no attribute element is set here, unlike the main path.
	 */
	private AttributeDataInstance getInstanceForLinkedAttribute(Object attributeValue, ApiAttributesMetaData apiAttributesMetaData,
			SchemaInstanceFacade instanceFacade,  String mdsNameSpace, String xpathQuery) throws DDMException {

			AttributeDataInstance attributeInstanceData = null;
		
			String attribValue = Utility.getAttributeValueFromXML(attributeValue.toString(),mdsNameSpace,xpathQuery);
			 
			if (attribValue != null && attribValue.length() > 0){				 
				
				attributeInstanceData = new AttributeDataInstance(
					instanceFacade, apiAttributesMetaData);
					attributeInstanceData.setKey(apiAttributesMetaData.getName());
					attributeInstanceData.setValue(attribValue);
			}
			
			return attributeInstanceData;
			
	}

	/**
	 * Fetches child instances. With a handler, a null result becomes {null}, which
	 * populateInstanceObject skips, so the list is empty. Without one, only array or Collection
	 * results are used, and a single object returned by the event yields an empty list.
	 */
	public List<SchemaInstance> invokeApiRetrieveChildren(SchemaInstanceFacade facade, ApiSchemaMetaData apiSchemaMetaData,
			String keyColumn, String valuesToInvokeMethod,
			String parentXmltag) throws DDMException {

		if (apiSchemaMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = apiSchemaMetaData.getApiHandler();
			Object obj = null;
			try {
				obj = apiHandler.reteriveChildren(apiSchemaMetaData, keyColumn, valuesToInvokeMethod,parentXmltag);

			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
			if (obj instanceof Map) {
				obj = ((Map) obj).values().toArray();
				
			} else if (obj instanceof Collection) {
				obj = ((Collection) obj).toArray();
				
			} else {
				obj = new Object[] { obj };
			}
			return populateInstanceObject(facade, apiSchemaMetaData, obj);
			
		} 
		else {
		
			// The ApiInfo is looked up under the parent's xml tag, not the child's own tag.
			ApiInfo apiInformation = apiSchemaMetaData.getApiInfo().get(parentXmltag);
			String apiEvent = "fetchChildren";
			// The event switches to "search" when the child's tag equals the parent's: tags X and
			// X use search, while X under parent Y uses Y's fetchChildren event.
			if (apiSchemaMetaData.getXmlTag().equals(parentXmltag))
				apiEvent = "search";
			Event event = apiInformation.getEventMappingInfo().get(apiEvent);
			Object obj = invokeApi(event, valuesToInvokeMethod);
			List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
		if (obj != null) {
			if (obj.getClass().isArray()) {
				obj = createArray(obj);
				// An array result produces instances only for self-populated events; otherwise the
				// list stays empty.
				if (event.isSelfPopulated())
				 instanceData = populateInstanceObject(facade,apiSchemaMetaData,obj);
				
			} else if ((obj instanceof Collection) ) {
				Object[] aarayObj = ((Collection) obj).toArray();
				// For events that are not self-populated, each non-null element is taken as a key,
				// and its toString is looked up through populateFromRepo under the related name;
				// misses that return null are skipped.
				if (!event.isSelfPopulated()){  
					for ( int i =0; i< aarayObj.length; i++) {
						if (aarayObj[i] != null){
							
						  String objVal = Array.get(aarayObj,i).toString();
						  SchemaInstance schemaInstance = facade.populateFromRepo(apiInformation.getRelatedToName(), objVal );
						  if (schemaInstance != null)
						  instanceData.add(schemaInstance);				 
					}
			    }
				}
				else instanceData = populateInstanceObject(facade,apiSchemaMetaData,aarayObj);
			
			} 
		}
		return instanceData;
		}
	}
	/**
	 * Creates the object in the external system; the event path's return value is ignored, and
	 * reflective failures are logged on the imp logger before being wrapped.
	 */
	public void createInstance(ApiSchemaInstance apiSchemaInstance) throws DDMException {

		ApiSchemaMetaData apiSchemaMetaData = (ApiSchemaMetaData) apiSchemaInstance
		.getSchemaElement();
		if (apiSchemaMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = apiSchemaMetaData.getApiHandler();
			try {
				apiHandler.createObject(apiSchemaInstance);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}

		} else {
			
			Event event = getEvent(apiSchemaMetaData, "create");
			try{
				Class classObj = Class.forName(event.getClassName());
				Method m = classObj.getMethod(event.getMethod(), event.getParameters());
				List<ParameterMap> parameters=  event.getParameterMap();
				Class[] klasses = event.getParameters();
				// Arguments follow the order of the event's parameter classes, so the parameter
				// map list needs at least as many entries as there are classes.
				Object[] returnedObject = createParametersForEvent(klasses, parameters, apiSchemaInstance.getAttributeDataInstances(), apiSchemaMetaData);
				 m.invoke( classObj.newInstance(), returnedObject);
				
			}catch (ClassNotFoundException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (SecurityException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (NoSuchMethodException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (IllegalAccessException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (InvocationTargetException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (InstantiationException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}

		}
		
		
	}
	/**
	 * Same shape as createInstance but uses the "update" event; each ParameterMap's old-value flag
	 * decides whether old or new attribute values are sent.
	 */
	public void updateInstance(ApiSchemaInstance apiSchemaInstance) throws DDMException {
		ApiSchemaMetaData apiSchemaMetaData = (ApiSchemaMetaData) apiSchemaInstance
		.getSchemaElement();
		if (apiSchemaMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = apiSchemaMetaData.getApiHandler();
			try {
				 apiHandler.updateObject(apiSchemaInstance);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}

		} else {
			Event event = getEvent(apiSchemaMetaData, "update");
			try{
				Class classObj = Class.forName(event.getClassName());
				Method m = classObj.getMethod(event.getMethod(), event.getParameters());
				List<ParameterMap> parameterMap=  event.getParameterMap();
				Class[] klasses = event.getParameters();
				Object[] returnedObject = createParametersForEvent(klasses, parameterMap, apiSchemaInstance.getAttributeDataInstances(), apiSchemaMetaData);
			     m.invoke( classObj.newInstance(), returnedObject);
						
				}catch (ClassNotFoundException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (SecurityException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (IllegalArgumentException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (IllegalAccessException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (InstantiationException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}

		}
	}
	/**
	 * Reads the ApiInfo under the metadata's own xml tag and returns null if it maps no event of
	 * eventType.
	 */
	private Event getEvent(ApiSchemaMetaData apiSchemaMetaData, String eventType) {
	
		Map<String, ApiInfo> apiInformation = apiSchemaMetaData.getApiInfo();
		ApiInfo apiInfo = apiInformation.get(apiSchemaMetaData.getXmlTag());
		Map<String, Event> eventmappingInfo = apiInfo.getEventMappingInfo();
		Event event = eventmappingInfo.get(eventType);
		return event;
		
	}
	/**
	 * Builds one argument per parameter class, guided by the ParameterMap at the same index.
	 * "primitive" passes the named attribute's String value, old or new by flag. "object" creates
	 * the parameter class and calls setters for attributes whose attributeOf names this parameter.
	 * Any other type adds no argument, leaving the array shorter than the method's parameter list.
	 */
	private Object[] createParametersForEvent(Class[] klasses,List<ParameterMap> parameters, Map<String,AttributeDataInstance> attributeDataInstances, ApiSchemaMetaData apiSchemaMetaData) throws DDMException {
		
		Set set = attributeDataInstances.keySet();
		List objectList = new ArrayList();
		String attributeName;
		String attributeValue;
		ParameterMap parameterMap;
		try {
			for (int i=0;i< klasses.length; i++){
				
				 parameterMap = parameters.get(i);
				if ("primitive".equals(parameterMap.getType())){
					attributeName = parameterMap.getAttributeName();
					AttributeDataInstance attributeDataInstance = attributeDataInstances.get(attributeName);
					attributeValue = null;
					if (attributeDataInstance!= null){
						if (parameterMap.isOldValueType()){
						 // The cast means primitive parameters expect String values in the
						 // attribute data.
						 attributeValue = (String)attributeDataInstance.getValue();
						}
						else attributeValue = (String) attributeDataInstance.getNewValue();
					} 
					// a missing attribute is passed as null, so the arguments keep their places
					objectList.add(attributeValue);
					
				}
				else  if ("object".equals(parameterMap.getType())) {
					
					String parameterMapAttributeName = parameterMap.getAttributeName();
					Class klass = klasses[i];	
					// The parameter class needs a public no-argument constructor.
					Object	object = klass.newInstance();	
					Iterator iter = set.iterator();
					while (iter.hasNext()) {
						attributeName = (String) iter.next();
						AttributeDataInstance attributeDataInstance = attributeDataInstances.get(attributeName);
						ApiAttributesMetaData apiAttributesMetaData = (ApiAttributesMetaData) attributeDataInstance.getAttributeElement();
						
						// A serializable attribute replaces the object under construction with its
						// decoded new value and stores that object back as the new value. Setters
						// applied on earlier iterations are therefore lost, and later ones act on
						// the decoded object; the order follows the key set's iteration.
						if (apiAttributesMetaData.isSerializable()){
							String value = (String) (attributeDataInstance.getNewValue());
							object = klass.cast(readComplexObject(value));
							attributeDataInstance.setNewValue(object);
						}

						if (apiAttributesMetaData.isApiCall()  && apiAttributesMetaData.getAttributeOf()!= null && apiAttributesMetaData.getAttributeOf().equals(parameterMapAttributeName)){
						   Method m;
						   try {
				           // The setter name is "set" plus the capitalised attribute name, and its
				           // parameter type is the attribute's klass; for example attribute
				           // "email" with String klass gives setEmail(String).
				           m = klass.getMethod("set"+Character.toUpperCase(apiAttributesMetaData.getName().charAt(0))+apiAttributesMetaData.getName().substring(1), apiAttributesMetaData.getKlass()); 
				           Object value = null;
				           
				           if (apiAttributesMetaData.isOldValueType()){
					        value = attributeDataInstance.getValue();
				           }
				           else value =attributeDataInstance.getNewValue();
				           // When both values are present, the stored value wins only if its Date
				           // is after the incoming one; for example stored T2 and incoming T1 with
				           // T2 later gives T2. Otherwise the old/new choice above stands.
				           if (apiAttributesMetaData.isLastUpdated() && attributeDataInstance.getValue()!= null && attributeDataInstance.getNewValue()!= null){
				        	   //Compare the date values
				        	   Date targetDate = (Date) attributeDataInstance.getValue();
				        	   Date sourceDate = (Date) attributeDataInstance.getNewValue();
				        	    if (targetDate.after(sourceDate))
				        	    	value = targetDate;
				           }
				           
				           m.invoke(object, value);
				
		     				} catch (IllegalArgumentException e) {
		    					SchemaFacade.imp.error(e.getMessage(), e);
		    					throw new DDMException(e.getMessage(), e);
		    				} catch (SecurityException e) {
		    					SchemaFacade.imp.error(e.getMessage(), e);
		    					throw new DDMException(e.getMessage(), e);
		    				} catch (NoSuchMethodException e) {
		    					SchemaFacade.imp.error(e.getMessage(), e);
		    					throw new DDMException(e.getMessage(), e);
		    				} catch (IllegalAccessException e) {
		    					SchemaFacade.imp.error(e.getMessage(), e);
		    					throw new DDMException(e.getMessage(), e);
		    				} catch (InvocationTargetException e) {
		    					SchemaFacade.imp.error(e.getMessage(), e);
		    					throw new DDMException(e.getMessage(), e);
		    				} 
			             	} 
				
					}	
					objectList.add(object);		
				}
			
			}
		} catch (InstantiationException e1) {
			SchemaFacade.imp.error(e1.getMessage(), e1);
			throw new DDMException(e1.getMessage(), e1);
		} catch (IllegalAccessException e1) {
			SchemaFacade.imp.error(e1.getMessage(), e1);
			throw new DDMException(e1.getMessage(), e1);
		}
		
		// The array holds one entry per primitive or object ParameterMap among the first
		// klasses.length entries.
		return objectList.toArray();
		
	}
	/**
	 * Reports only whether the search returned non-null, so an empty array or collection still
	 * counts as found.
	 */
	public boolean lookupExportableRoot(ApiSchemaMetaData rootMetaData,String searchString) throws DDMException {

		Object obj = null;
		if (rootMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = rootMetaData.getApiHandler();
			try {
				obj = apiHandler.searchObject(rootMetaData, searchString);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
			
		} else {
			Event event = getEvent(rootMetaData, "search");
			obj = invokeApi(event, searchString);
			
		}
		if (obj != null) {
			return true;
		}
				
			return false;
		}
	
	/**
	 * Returns null when the search yields null. Unlike lookupExportableInstance, a Map result is
	 * not unpacked; it is wrapped as one element.
	 */
	public NameKey queryNameParent(ApiSchemaMetaData schemaElement,
			String key)  throws DDMException{
		
		Object object = null ;
		
		if (schemaElement.getApiHandler() != null) {
			ApiHandler apiHandler = schemaElement.getApiHandler();
			try {
				object = apiHandler.searchObject(schemaElement, key);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
			
		} else {
			Event event = getEvent(schemaElement, "search");
			object = invokeApi(event, key);		
		}
		if (object != null) {
			if (object.getClass().isArray()) {
				object = createArray(object);
				return getNameAndKey(object,schemaElement,key );
			} else if (object instanceof Collection) {
				object = ((Collection) object).toArray();
				return getNameAndKey(object,schemaElement,key );
			} else {
				object = new Object[] { object };
				return getNameAndKey(object,schemaElement,key );
			}
		}
		return null;
	}
				
	
	/**
	 * Always leaves key null and recursive false, and sets the name from the first element's
	 * unique-identifier getter before returning. With no identifier attribute configured, or an
	 * empty array, the NameKey comes back without a name.
	 */
	private NameKey getNameAndKey(Object object, ApiSchemaMetaData schemaElement, String key) throws DDMException {
		
		NameKey nameAndKey = new NameKey();
		nameAndKey.setKey(null);
		nameAndKey.setRecursive(false);
		for ( int i =0; i< Array.getLength(object); i++) {
			String apiUniqueAttrib = schemaElement.getUniqueIdentifierAttrName();
			if (schemaElement.getUniqueIdentifierAttrName() != null){
				
				try {
					// Always uses the "get" prefix, even for boolean attributes, and needs a
					// public no-argument getter.
					Method method = Array
							.get(object, i)
							.getClass()
							.getMethod(
									"get"
											+ Character
													.toUpperCase(apiUniqueAttrib
															.charAt(0))
											+ apiUniqueAttrib.substring(1),
									null);
					Object attributeValue = method.invoke(Array.get(object, i),
							null);

					nameAndKey.setName(attributeValue.toString());
					return nameAndKey;

				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				}catch (SecurityException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				}
			}
			
		}
		

		
		return nameAndKey;
		
	}

	/**
	 * Serializes obj and MIME Base64-encodes the bytes, which breaks lines every 76 characters.
	 * The MIME decoder in readComplexObject ignores those line breaks, so the text round-trips. A
	 * non-Serializable obj raises an IOException, rethrown as DDMException.
	 */
	private String writeComplexObjectXML(Object obj) throws DDMException{
		
		String encoded;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutput out = new ObjectOutputStream(bos);   
			out.writeObject(obj);
			// Closing flushes the object stream's buffer into bos; without it toByteArray could
			// miss trailing bytes.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage(), e);
		}
		
		byte[] buf = bos.toByteArray();
		encoded = Base64.getMimeEncoder().encodeToString(buf);
		return encoded;
	}
		/**
		 * Inverse of writeComplexObjectXML: accepts the text with or without its CDATA wrapper and
		 * returns the deserialized object.
		 */
		public Object readComplexObject(String encoded) throws DDMException{

			byte[] decoded;
			try {  
				String parserStr = stripCDATA(encoded);  
				decoded = Base64.getMimeDecoder().decode(parserStr);

				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decoded)) {
					// Only the JDK's and this product's classes are read back from an import.
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Strips leading array markers so the element class is checked:
						// "[Ljava.lang.String;" becomes "java.lang.String;". A primitive array
						// such as "[I" reduces to "I" and passes the length check.
						String name = desc.getName().replaceFirst("^\\[+L?", "");
						// Any other class name must start with one of the listed package prefixes,
						// or reading stops with InvalidClassException, wrapped as DDMException.
						if (name.length() > 1 && !name.startsWith("java.") && !name.startsWith("oracle.iam.") && !name.startsWith("com.selmedor.") && !name.startsWith("Thor."))
							throw new InvalidClassException(desc.getName(), "not a class an import holds");
						return super.resolveClass(desc);
					}
				};
				Object obj =  in.readObject();			
				return obj;
			} catch (IOException e) {
				e.printStackTrace();
				throw new DDMException(e.getMessage(), e);
			}catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new DDMException(e.getMessage(), e);
			}
			
		}

	/**
	 * Trims, then drops the nine-character opening marker and everything from the first closing
	 * marker; "  <![CDATA[abc]]>  " gives "abc", and text without the marker comes back only
	 * trimmed. A missing closing marker throws IllegalStateException, which readComplexObject does
	 * not catch.
	 */
	private String stripCDATA(String s) {
		s = s.trim();
		if (s.startsWith("<![CDATA[")) {
			s = s.substring(9);
			int i = s.indexOf("]]>");
			if (i == -1) {
				throw new IllegalStateException(
				"argument starts with <![CDATA[ but cannot find pairing ]]&gt;"); 
			}
			s = s.substring(0, i);
		}
		return s;
	}
	
	/**
	 * Mirrors invokeApiRetrieveChildren, except that the handler path calls searchObject with
	 * value and passes no key column or parent tag.
	 */
	public List<SchemaInstance> createDependentSchemaInstance( SchemaInstanceFacade facade, ApiSchemaMetaData apiSchemaMetaData,
			String parentXmlTag, String value) throws DDMException { 
	

		if (apiSchemaMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = apiSchemaMetaData.getApiHandler();
			Object obj = null;
			try {
				obj = apiHandler.searchObject(apiSchemaMetaData, value);
				} catch (Exception e) {
					SchemaFacade.exp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
		
			if (obj instanceof Map) {
				obj = ((Map) obj).values().toArray();
			} else if (obj instanceof Collection) {
				obj = ((Collection) obj).toArray();
			} else {
				obj = new Object[] { obj };
			}
			return populateInstanceObject(facade, apiSchemaMetaData, obj);
			
		} else {
			
			// Looked up under the parent's tag, with the same search-or-fetchChildren choice as
			// invokeApiRetrieveChildren.
			ApiInfo apiInformation = apiSchemaMetaData.getApiInfo().get(parentXmlTag);
			String apiEvent = "fetchChildren";
			if (apiSchemaMetaData.getXmlTag().equals(parentXmlTag))
				apiEvent = "search";
			Event event = apiInformation.getEventMappingInfo().get(apiEvent);
			Object obj = invokeApi(event, value);
			List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
			if (obj != null) {
				if (obj.getClass().isArray()) {
					obj = createArray(obj);
					if (event.isSelfPopulated())
						instanceData = populateInstanceObject(facade, apiSchemaMetaData, obj);
		
				} else if ((obj instanceof Collection) ) {
					Object[] aarayObj = ((Collection) obj).toArray();
					// Elements become lookup keys for populateFromRepo unless the event populates
					// instances itself.
					if (!event.isSelfPopulated()){  
						for ( int i =0; i< aarayObj.length; i++) {
							if (aarayObj[i] != null){								
								String objVal = Array.get(aarayObj,i).toString();
									SchemaInstance schemaInstance = facade.populateFromRepo(apiInformation.getRelatedToName(), objVal );
								if (schemaInstance != null)
								instanceData.add(schemaInstance);				 
							}
				 	   }
					}
					else instanceData = populateInstanceObject(facade,apiSchemaMetaData,aarayObj);
	
				} 
			}
			return instanceData;
		}
	}
}

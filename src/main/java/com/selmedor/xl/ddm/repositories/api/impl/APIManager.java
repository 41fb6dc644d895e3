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

import oracle.iam.platform.utils.DMSUtil;
import oracle.iam.scheduler.vo.CronTrigger;

import java.util.Base64;

class APIManager {

	public List<SchemaInstance> lookupExportableInstance(
			SchemaInstanceFacade schemaInstanceFacade,
			ApiSchemaMetaData rootMetaData, String serachPattern,
			Cache cache) throws DDMException {
		Object apiResult;

		// handle items
		if (rootMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = getProxiedObject(rootMetaData.getApiHandler());
			try {
				apiResult = apiHandler.searchObject(rootMetaData, serachPattern);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} else {
			Event event = getEvent(rootMetaData, "search");
			apiResult = invokeApi(event, serachPattern);
		}

		List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
		// we have object, we need to populate it in instance
		if (apiResult != null) {
			if (apiResult.getClass().isArray()) {
				apiResult = createArray(apiResult);
			} else if (apiResult instanceof Map) {
				apiResult = ((Map) apiResult).values().toArray();
			} else if (apiResult instanceof Collection) {
				apiResult = ((Collection) apiResult).toArray();
			} else {
				apiResult = new Object[] { apiResult };
			}
			instanceData = populateInstanceObject(schemaInstanceFacade,
					rootMetaData, apiResult, cache);
		}

		return instanceData;
	}

	public Object invokeApi(Event event, Object valueToInvoke)
			throws DDMException {
		try {
			// create object of class using reflection
			Class classObj = Class.forName(event.getClassName());
			Method m = classObj.getMethod(event.getMethod(),
					event.getParameters());
			SchemaFacade.ddm.debug("Invoking API: "+event.getClassName() +"."+ event.getMethod());
			return m.invoke(classObj.newInstance(), valueToInvoke);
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

	private Object createArray(Object source) {
		int sourceLength = Array.getLength(source);
		Class arrayClass = source.getClass();
		Class componentClass = arrayClass.getComponentType();
		Object result = Array.newInstance(componentClass, sourceLength);
		System.arraycopy(source, 0, result, 0, sourceLength);
		return result;
	}

	private List populateInstanceObject(
			SchemaInstanceFacade instanceFacade,
			ApiSchemaMetaData rootMetadata, Object apiObjects,
			Cache cache) throws DDMException {
		List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();
		Map attributeMap = rootMetadata.getAttributes();
		Collection keySet = attributeMap.values();

		for (int i = 0; i < Array.getLength(apiObjects); i++) {
			if (Array.get(apiObjects, i) != null) {// object for individual schema object
				// creating empty instance(only populating schema metadata)
				ApiSchemaInstance instanceData = new ApiSchemaInstance(
						instanceFacade, rootMetadata);
				if (null != rootMetadata.getSubTypeName()) {// populating sub type,
													// in case metadata has
													// subtype populated in it
					instanceData.setSubType(rootMetadata.getSubTypeName());
				}
				String uniqueName = null;
				try {
					Iterator iter = keySet.iterator();
					while (iter.hasNext()) {// populate attributes one by one in
											// instance
						ApiAttributesMetaData apiAttrib = (ApiAttributesMetaData) iter.next();
						Object attributeValue = Array.get(apiObjects, i);
						if (rootMetadata.getXmlTag().equals("EntityPublication")) {// populating the attribute value for 
												// publication separately from
												// map
							Map<String, Object> attributes = (Map) attributeValue;
							attributeValue = attributes.get(apiAttrib.getName());
						} else if (apiAttrib.isApiCall()) {//populating object using get methods
							String preString = "get";
							if ("boolean".equals(apiAttrib.getType())) {
								preString = "is";
							}
							if (apiAttrib.isGetterRequired()) {// getting value from getter 
																// method
								if (rootMetadata.getApiHandler() != null) {// invoking handle for attribute
									ApiHandler apiHandler = getProxiedObject(rootMetadata.getApiHandler());
									try {
										attributeValue = apiHandler.getAttributeValue(apiAttrib.getName(), attributeValue);
									} catch (Exception e) {
										SchemaFacade.exp.error(e.getMessage(), e);
										throw new DDMException(e.getMessage(), e);
									}
								}
							} else if (rootMetadata.getXmlTag().equals("Trigger")
									&& "triggerExpression".equals(apiAttrib.getName())
									&& !(Array.get(apiObjects, i) instanceof CronTrigger)) {
								attributeValue = "NA";// non-cron triggers have no cron expression
							} else {
								Method method = Array.get(apiObjects, i).getClass().getMethod(preString + Character.toUpperCase(apiAttrib.getName().charAt(0)) + apiAttrib.getName().substring(1),null);
								attributeValue = method.invoke(Array.get(apiObjects, i), null);//method invocation to get values(if getter was present)
							}							 
						}
						if (apiAttrib.isSerializable()) {// in case method value is complex object
							attributeValue = "<![CDATA["+ writeComplexObjectXML(attributeValue)+ "]]>";// setting in string format, that would be parsed later
						}
						if (apiAttrib.isApiCall() || apiAttrib.isSerializable()) {// populating attribute data instances(for simple as well as complex attributes)
							AttributeDataInstance attributeInstanceData = new AttributeDataInstance(instanceFacade, apiAttrib);
							attributeInstanceData.setKey(apiAttrib.getName());// setting key
							attributeInstanceData.setValue(attributeValue);// setting value
							attributeInstanceData.setAttributeElement(apiAttrib);// setting actual element from metadata
							if (apiAttrib.getUniqueIdentifierAttrName() != null) {
								uniqueName = attributeValue.toString();// setting unique identifier in case it is we have this attribute marked as unique 
							}
							if (apiAttrib.isNamePresent()) {// setting unique identifier in case we have this attribute marked as name
								instanceData.setDisplayValue(uniqueName);
							}
							// putting attribute data instance in population list  
							instanceData.getAttributeDataInstances().put(apiAttrib.getXmlTag(), attributeInstanceData);
							if (apiAttrib.isParsingRequired()) {// adding attribute value as well if its parsing is required(only in case of xml)
								ApiAttributesMetaData apiAttributeMetadata =(ApiAttributesMetaData) attributeMap.get(apiAttrib.getAttributeValueOf());// -- fetching data instance from data object
								AttributeDataInstance attributeDataInstance = getInstanceForLinkedAttribute( attributeValue, apiAttributeMetadata, instanceFacade, apiAttrib.getMdsNamespace(), apiAttrib.getXpathQueryString());
								if (attributeDataInstance != null) {
									instanceData.getAttributeDataInstances().put(apiAttributeMetadata.getXmlTag(), attributeDataInstance);
								}
							}
						}
					}// end of while for attribute values population in attribute data instance
					if (uniqueName != null) {// adding instance in main instance list in case identifier attribute data is present
						instanceData.setUniqueIdentifier(uniqueName);//setting identifier in instance data
						if (cache.queryFromCache(rootMetadata.getXmlTag(),uniqueName) == null) {
							cache.addObject(rootMetadata.getXmlTag(),	uniqueName, instanceData);
							instanceDataList.add(instanceData);						
						} else {
							instanceDataList.add(cache.queryFromCache(rootMetadata.getXmlTag(),uniqueName));// adding to main list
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
		} // end of for loop for object population in instance
		return instanceDataList;
	}

	/* creating attribute data instance of attributes which must be parsed as well. In our metadata by default we store value of another
	   attribute as well as value in case it needs to be processed. */
	private AttributeDataInstance getInstanceForLinkedAttribute(Object attributeValue, ApiAttributesMetaData apiAttributesMetaData, SchemaInstanceFacade instanceFacade, String mdsNameSpace,
			String xpathQuery) throws DDMException {
		AttributeDataInstance attributeInstanceData = null;
		String attribValue = Utility.getAttributeValueFromXML(attributeValue.toString(), mdsNameSpace, xpathQuery);// MDS namespace as well as xpath it self has to be fed here
		if (attribValue != null && attribValue.length() > 0) {
			attributeInstanceData = new AttributeDataInstance(instanceFacade, apiAttributesMetaData);// creating instance
			attributeInstanceData.setKey(apiAttributesMetaData.getName());// setting attribute 
			attributeInstanceData.setValue(attribValue);// setting value in instance
		}
		return attributeInstanceData;
	}
	/* Method to invoke and retrieve tree children*/
	public List<SchemaInstance> invokeApiRetrieveChildren(
			SchemaInstanceFacade facade, ApiSchemaMetaData apiSchemaMetaData,
			String keyColumn, String valuesToInvokeMethod, String parentXmltag,
			Cache cache) throws DDMException {
		
		if (apiSchemaMetaData.getApiHandler() != null) {// handle exists for look up of exportable.
			ApiHandler apiHandler = getProxiedObject(apiSchemaMetaData.getApiHandler());
			Object apiResult;
			try {
				apiResult = apiHandler.reteriveChildren(apiSchemaMetaData,
						keyColumn, valuesToInvokeMethod, parentXmltag);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
			if (apiResult instanceof Map) {
				apiResult = ((Map) apiResult).values().toArray();
			} else if (apiResult instanceof Collection) {
				apiResult = ((Collection) apiResult).toArray();
			} else {
				apiResult = new Object[] { apiResult };
			}
			return populateInstanceObject(facade, apiSchemaMetaData, apiResult, cache);
		}

		ApiInfo apiInformation = apiSchemaMetaData.getApiInfo().get(parentXmltag);// getting api information
		String apiEvent = "fetchChildren";// getting APi information based on parent xml tag if parent is same as exportable 
											//(like we need parents of all children in case of root) then we search by searchApi else
		if (apiSchemaMetaData.getXmlTag().equals(parentXmltag)) {
			apiEvent = "search";
		}
		
		Event event = apiInformation.getEventMappingInfo().get(apiEvent);
		Object apiResult = invokeApi(event, valuesToInvokeMethod);
		List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
		if (apiResult != null) {
			if (apiResult.getClass().isArray()) {
				apiResult = createArray(apiResult);
				if (event.isSelfPopulated()) {// in case we get whole object
					instanceData = populateInstanceObject(facade,
							apiSchemaMetaData, apiResult, cache);
				}
			} else if (apiResult instanceof Collection) {
				Object[] resultArray = ((Collection) apiResult).toArray();
				if (!event.isSelfPopulated()) {
					for (int i = 0; i < resultArray.length; i++) {
						if (resultArray[i] != null) {
							String objVal = Array.get(resultArray, i).toString();
							SchemaInstance schemaInstance = facade.populateFromRepo(apiInformation.getRelatedToName(), objVal, cache);
							if (schemaInstance != null) {
								instanceData.add(schemaInstance);
							}
						}
					}
				} else {// populating whole object, even if object and metadata are not matching
					instanceData = populateInstanceObject(facade,
												apiSchemaMetaData, resultArray, cache);
				}
			} else if (event.isSelfPopulated()) {// a search giving the one object it found
				instanceData = populateInstanceObject(facade, apiSchemaMetaData, new Object[] { apiResult }, cache);
			}
		}
		return instanceData;
	}

	public void createInstance(ApiSchemaInstance apiSchemaInstance)
			throws DDMException {
		ApiSchemaMetaData apiSchemaMetaData = (ApiSchemaMetaData) apiSchemaInstance
				.getSchemaElement();
		if (apiSchemaMetaData.getApiHandler() != null) {// handle exists in case we don't have
													// methods for create
			ApiHandler apiHandler = getProxiedObject(apiSchemaMetaData.getApiHandler());
			try {
				apiHandler.createObject(apiSchemaInstance);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} else {// handle does not exists in case we have methods for create
			Event event = getEvent(apiSchemaMetaData, "create");
			try {
				Class classObj = Class.forName(event.getClassName());
				Method m = classObj.getMethod(event.getMethod(),
						event.getParameters());
				List<ParameterMap> parameters = event.getParameterMap();
				Class[] klasses = event.getParameters();
				Object[] returnedObject = createParametersForEvent(klasses,
						parameters, apiSchemaInstance.getAttributeDataInstances(),
						apiSchemaMetaData);
				m.invoke(classObj.newInstance(), returnedObject);
			} catch (ClassNotFoundException e) {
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

	public void updateInstance(ApiSchemaInstance apiSchemaInstance)
			throws DDMException {
		ApiSchemaMetaData apiSchemaMetaData = (ApiSchemaMetaData) apiSchemaInstance.getSchemaElement();
		if (apiSchemaMetaData.getApiHandler() != null) {// handle exists in case we don't have
													// methods for update
			ApiHandler apiHandler = getProxiedObject(apiSchemaMetaData.getApiHandler());
			try {
				apiHandler.updateObject(apiSchemaInstance);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} else {
			Event event = getEvent(apiSchemaMetaData, "update");
			try {
				// create object of class
				Class classObj = Class.forName(event.getClassName());
				// get method and parameters
				Method m = classObj.getMethod(event.getMethod(),
						event.getParameters());
				// get parameters map used to setting up parameters to invoke
				// methods
				List<ParameterMap> parameterMap = event.getParameterMap();
				Class[] klasses = event.getParameters();
				Object[] returnedObject = createParametersForEvent(klasses,
						parameterMap, apiSchemaInstance.getAttributeDataInstances(), apiSchemaMetaData);// object to invoke
				m.invoke(classObj.newInstance(), returnedObject);
			} catch (ClassNotFoundException e) {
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

	private Event getEvent(ApiSchemaMetaData apiSchemaMetaData, String eventType) {

		Map<String, ApiInfo> apiInformation = apiSchemaMetaData.getApiInfo();
		ApiInfo apiInfo = apiInformation.get(apiSchemaMetaData.getXmlTag());
		Map<String, Event> eventmappingInfo = apiInfo.getEventMappingInfo();
		return eventmappingInfo.get(eventType);
	}

	private Object[] createParametersForEvent(Class[] klasses,
			List<ParameterMap> parameters, Map<String, AttributeDataInstance> attributeDataInstances, ApiSchemaMetaData apiSchemaMetaData)
			throws DDMException {
		Set set = attributeDataInstances.keySet();// getting keys for attribute data instance list
		List objectList = new ArrayList();

		try {
			for (int i = 0; i < klasses.length; i++) {// iterating through parameters.. no. of parameters
				ParameterMap parameterMap = parameters.get(i);
				if ("primitive".equals(parameterMap.getType())) {// primitive like int long etc...
					String attributeName = parameterMap.getAttributeName();
					AttributeDataInstance attributeDataInstance = attributeDataInstances.get(attributeName);
					String attributeValue = null;
					if (attributeDataInstance != null) {
						if (parameterMap.isOldValueType()) {
							attributeValue = (String) attributeDataInstance.getValue();
						} else {
							attributeValue = (String) attributeDataInstance.getNewValue();
						}
					}
					objectList.add(attributeValue);// a missing attribute is passed as null, so the arguments keep their places
				} else if ("object".equals(parameterMap.getType())) {// method wanted object as parameter
					String parameterMapAttributeName = parameterMap.getAttributeName();//object wanted in method
					Class klass = klasses[i];
					try {
						if(klass.getName().equals("oracle.iam.scheduler.vo.Trigger")) {// to handle specific use case for cron trigger
							if(attributeDataInstances.get("triggerExpression") != null && attributeDataInstances.get("triggerExpression").getNewValue() != null && !"NA".equals(attributeDataInstances.get("triggerExpression").getNewValue())) {							
								// getting object based on cron expression available
								klass = Class.forName("oracle.iam.scheduler.vo.CronTrigger");
							}							
						}						
					} catch (ClassNotFoundException e) {
						SchemaFacade.imp.error(e.getMessage(), e);
						throw new DDMException(e.getMessage(), e);
					}
					Object object = klass.newInstance();
					// creating object in case its java object, and iterating through attributes and calling corresponding set methods of object
					Iterator iter = set.iterator();
					while (iter.hasNext()) {// looping through complex object attributes
						String attributeName = (String) iter.next();
						AttributeDataInstance attributeDataInstance = attributeDataInstances.get(attributeName);
						ApiAttributesMetaData apiAttributesMetaData = (ApiAttributesMetaData) attributeDataInstance.getAttributeElement();
						if(klass.getName().equals("oracle.iam.scheduler.vo.Trigger") && "triggerExpression".equals(attributeName)) {// plain triggers take no trigger expression
							continue;
						}
						if (apiAttributesMetaData.isSerializable()) {
							String value = (String) attributeDataInstance.getNewValue();
							object = klass.cast(readComplexObject(value));// case value is a complex object, and has to be deserialized
																		// and casted to original class
							attributeDataInstance.setNewValue(object);// setting object in attribute object instance 
						}
						// calling the setter of the object for attributes belonging to this parameter
						if (apiAttributesMetaData.isApiCall() && apiAttributesMetaData.getAttributeOf() != null && apiAttributesMetaData.getAttributeOf().equals(parameterMapAttributeName)) {
							try {
								Method m = klass.getMethod(
										"set"
												+ Character
														.toUpperCase(apiAttributesMetaData
																.getName()
																.charAt(0))
												+ apiAttributesMetaData
														.getName().substring(1),
										apiAttributesMetaData.getKlass());// getting method based on attribute name
								
								Object value = null;
								if (apiAttributesMetaData.isOldValueType()) {
									value = attributeDataInstance.getValue();
								} else {
									value = attributeDataInstance.getNewValue();
								}
								if(apiAttributesMetaData.isLastUpdated() && attributeDataInstance.getValue() != null && attributeDataInstance.getNewValue() != null) {// keeping old value in case old date is later than new one
									Date targetDate = (Date)attributeDataInstance.getValue();
									Date sourceDate = (Date)attributeDataInstance.getNewValue();
									if(targetDate.after(sourceDate)) {
										// using target time stamp as it is later than source
										value = targetDate;
									}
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

		return objectList.toArray();

	}

	public boolean lookupExportableRoot(ApiSchemaMetaData rootMetaData,
			String nameMap) throws DDMException {
		Object apiResult;
		// handle items
		if (rootMetaData.getApiHandler() != null) {
			ApiHandler apiHandler = getProxiedObject(rootMetaData.getApiHandler());
			try {
				apiResult = apiHandler.searchObject(rootMetaData, nameMap);
			} catch (Exception e) {
				SchemaFacade.exp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} else {
			Event event = getEvent(rootMetaData, "search");
			apiResult = invokeApi(event, nameMap);
		}
		if (apiResult != null) {
			return true;
		}
		return false;

	}

	public NameKey queryNameParent(ApiSchemaMetaData schemaElement, String key)
			throws DDMException {
		Object object = null;
		// handle items
		if (schemaElement.getApiHandler() != null) {
			ApiHandler apiHandler = getProxiedObject(schemaElement.getApiHandler());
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
				return getNameAndKey(object, schemaElement, key);
			} else if (object instanceof Collection) {
				object = ((Collection) object).toArray();
				return getNameAndKey(object, schemaElement, key);
			}
			object = new Object[] { object };
			return getNameAndKey(object, schemaElement, key);
		}
		return null;
	}

	private NameKey getNameAndKey(Object object,
			ApiSchemaMetaData schemaElement, String key) throws DDMException {
		NameKey nameAndKey = new NameKey();
		nameAndKey.setKey(null);
		nameAndKey.setRecursive(false);
		for (int i = 0; i < Array.getLength(object); i++) {
			// object for individual schema object
			String apiUniqueAttrib = schemaElement.getUniqueIdentifierAttrName();
			if (schemaElement.getUniqueIdentifierAttrName() != null) {

				try {
					Method method = Array.get(object, i).getClass().getMethod("get" 
									+ Character.toUpperCase(apiUniqueAttrib.charAt(0))
									+ apiUniqueAttrib.substring(1), null);
					Object attributeValue = method.invoke(Array.get(object, i), null);
					nameAndKey.setName(attributeValue.toString());
					return nameAndKey;
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					throw new DDMException(e.getMessage(), e);
				} catch (SecurityException e) {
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
	}/*
	 * Serializes a java object to a base64 string
	 */
	private String writeComplexObjectXML(Object obj) throws DDMException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {// converting to array
	        ObjectOutput out = new ObjectOutputStream(bos);
	        out.writeObject(obj);
	        out.close();
        } catch (IOException e) {
        	e.printStackTrace();
			throw new DDMException(e.getMessage(), e);
        }
        byte[] buf = bos.toByteArray();
        String encoded = Base64.getMimeEncoder().encodeToString( buf );// using base 64 encoder to encode to as we have to store as a string
        return encoded;		
	}
	
	public Object readComplexObject(String encoded)throws DDMException {
		try {
			String parserStr = stripCDATA(encoded);// removing CDATA
			byte[] decoded = Base64.getMimeDecoder().decode(parserStr);// using base64 decoder to decode string
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(decoded)) {
				// Only the JDK's and this product's classes are read back from an import.
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName().replaceFirst("^\\[+L?", "");
					if (name.length() > 1 && !name.startsWith("java.") && !name.startsWith("oracle.iam.") && !name.startsWith("com.selmedor.") && !name.startsWith("Thor."))
						throw new InvalidClassException(desc.getName(), "not a class an import holds");
					return super.resolveClass(desc);
				}
			};
		return in.readObject();// getting object from string
		}catch(IOException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage(), e);
		}catch(ClassNotFoundException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage(), e);
		}
	}

	private String stripCDATA(String s) {
		 s = s.trim();
		  if (s.startsWith("<![CDATA[")) 
		  {
		    s = s.substring (9);
		    int i = s.indexOf ("]]>");
		    if (i == -1)
		    throw new IllegalStateException ("argument starts with <![CDATA[ but cannot find pairing ]]&gt;");
		    s = s.substring (0, i);
		  }
		  return s;
		}

	public List<SchemaInstance> createDependentSchemaInstance(
			SchemaInstanceFacade facade, ApiSchemaMetaData apiSchemaMetaData,
			String parentXmlTag, String value, Cache cache)
			throws DDMException {
			if (apiSchemaMetaData.getApiHandler() != null) {// handle exists for look up of exportable.
				ApiHandler apiHandler = getProxiedObject(apiSchemaMetaData.getApiHandler());
				Object apiResult;
				try {
					apiResult = apiHandler.searchObject(apiSchemaMetaData, value);
				} catch (Exception e) {
					SchemaFacade.exp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
				if (apiResult instanceof Map) {
					apiResult = ((Map) apiResult).values().toArray();
				} else if (apiResult instanceof Collection) {
					apiResult = ((Collection) apiResult).toArray();
				} else {
					apiResult = new Object[] { apiResult };
				}				
				return populateInstanceObject(facade, apiSchemaMetaData, apiResult, cache);
			}

			ApiInfo apiInformation = apiSchemaMetaData.getApiInfo().get(parentXmlTag);// getting api information
			String apiEvent = "fetchChildren";// getting APi information based on parent xml tag if parent is same as exportable 
												//(like we need parents of all children in case of root) then we search by searchApi else
			if (apiSchemaMetaData.getXmlTag().equals(parentXmlTag)) {
				apiEvent = "search";
			}
			
			Event event = apiInformation.getEventMappingInfo().get(apiEvent);
			Object apiResult = invokeApi(event, value);
			List<SchemaInstance> instanceData = new ArrayList<SchemaInstance>();
			if (apiResult != null) {
				if (apiResult.getClass().isArray()) {
					apiResult = createArray(apiResult);
					if (event.isSelfPopulated()) {// in case we get whole object
						instanceData = populateInstanceObject(facade,
								apiSchemaMetaData, apiResult, cache);
					}
				} else if (apiResult instanceof Collection) {
					Object[] resultArray = ((Collection) apiResult).toArray();
					if (!event.isSelfPopulated()) {
						for (int i = 0; i < resultArray.length; i++) {
							if (resultArray[i] != null) {
								String objVal = Array.get(resultArray, i).toString();
								SchemaInstance schemaInstance = facade.populateFromRepo(apiInformation.getRelatedToName(), objVal, cache);
								if (schemaInstance != null) {
									instanceData.add(schemaInstance);
								}
							}
						}
					} else {// populating whole object, even if object and metadata are not matching
						instanceData = populateInstanceObject(facade,
													apiSchemaMetaData, resultArray, cache);
					}
				}
			}
			return instanceData;
		} 

	private <T> ApiHandler getProxiedObject(Object apiHandler) {
		return (ApiHandler) DMSUtil.getProxiedObject(ApiHandler.class, apiHandler, "DeploymentManager_APIManager");
	}
}

/*
 * Links schema instances to the config service's attribute definitions for users, organizations
 * and roles. createObject and updateObject map the instance's sub-type name to a Constants.Entity
 * and build an AttributeDefinition through populateVoObject and lookup-code possible values. They
 * then send it to ConfigManager. searchObject and reteriveChildren read attributes for the entity
 * named by the metadata's sub-type value, then narrow them by a name pattern or to custom
 * attributes. On these reads the three config service exceptions are logged and rethrown as
 * DDMException.
 */
package com.selmedor.xl.ddm.repositories.api.handler;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.repository.intf.AttributeDataInstanceIntf;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaInstanceIntf;
import com.selmedor.xl.ddm.repositories.api.intf.ApiSchemaMetaDataIntf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.AttributeAlreadyExistsException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.platform.Platform;

/**
 * This implements the utility methods to populate the VO Objects by using the underlying schema instances.
 * Basically this decouples the VO Objects with each API.
 */

public class AttributeDefinitionHandler extends PopulateVOObject implements ApiHandler{

	ConfigManager configManager  = null;
	
	public AttributeDefinitionHandler()
	{
		// The service is looked up from Platform once, and every call on this handler uses that
		// reference.
		configManager  = Platform.getService(ConfigManager.class);
	}
	
	@Override
	public void createObject(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception {
		
		
		String subTypeName = apiSchemaInstance.getSubType();
		Constants.Entity entityType = null;
		
		// Sub-type names match exactly and case-sensitively; any other name leaves entityType
		// null, and a null subTypeName throws NullPointerException here.
		if(subTypeName.equals("User Metadata"))
		{
			entityType = Constants.Entity.USER;
		}
		else if(subTypeName.equals("Org Metadata"))
		{
			entityType = Constants.Entity.ORGANIZATION;
		}
		else if(subTypeName.equals("Role Metadata"))
		{
			entityType = Constants.Entity.ROLE;
		}
		
		AttributeDefinition attributeDefinition = getAttributeDefinitionVo(apiSchemaInstance);
		boolean success = false;
		// An existing attribute is not treated as an error: it is logged at debug and info,
		// success stays false, and so the role search-column step below is skipped.
		try {
			configManager.addAttribute(entityType, attributeDefinition);
			success = true;
		} catch(AttributeAlreadyExistsException exception) {
			SchemaFacade.imp.debug("Attribute '" + attributeDefinition.getDisplayName() + "' already exist underlying the exception: " + exception.getMessage());
			SchemaFacade.imp.info("Attribute '" + attributeDefinition.getDisplayName() + "' already exist underlying exception : \n",exception);
		}
		
		// Only a newly added role attribute is added to the role search results table columns.
		if(success && entityType.equals(Constants.Entity.ROLE))
        {
			try
            {
				List<String> searchTableAttrs =  configManager.getSearchResultsTableAttributes(Constants.Entity.ROLE);
				// The name is added only when it is missing, so repeated creates never list the
				// column twice; any failure here is logged and swallowed, and the attribute stays
				// created.
				if(!searchTableAttrs.contains(attributeDefinition.getName()))
				{
					searchTableAttrs.add(attributeDefinition.getName());
					configManager.setSearchResultsTableAttributes(Constants.Entity.ROLE,searchTableAttrs);
				}
           } 
            catch(Exception e) 
            {
				SchemaFacade.imp.debug("Attribute '" + attributeDefinition.getDisplayName() + "' could not be modified to add category Search Results.Attributes: " + e.getMessage());
				SchemaFacade.imp.info("Attribute '" + attributeDefinition.getDisplayName() + "' could not be modified to add category Search Results.Attributes: \n",e);
            }
        }
	}
	
	private AttributeDefinition getAttributeDefinitionVo(ApiSchemaInstanceIntf apiSchemaInstance) throws Exception
	{
		AttributeDefinition attribDef = new AttributeDefinition();
		populateVoObject(attribDef, apiSchemaInstance);
		
		// Possible values are set only when a lookupCode entry exists, its code is non-null and
		// the possibleValues entry holds a non-empty map; otherwise the definition keeps what
		// populateVoObject set.
		AttributeDataInstanceIntf lookupCodeInstance = (AttributeDataInstanceIntf)apiSchemaInstance.getAttributeValueMap().get("lookupCode");
		if(lookupCodeInstance != null)
		{
			String lookupCode = (String)lookupCodeInstance.getNewValue();
			AttributeDataInstanceIntf possibleValuesInstance = (AttributeDataInstanceIntf)apiSchemaInstance.getAttributeValueMap().get("possibleValues");
			Map<String,String> possibleValues = (Map<String,String>)possibleValuesInstance.getNewValue();
			
			if(lookupCode != null && possibleValues != null && possibleValues.size() > 0)
			{
				attribDef.setPossibleValues(lookupCode, possibleValues);
			}
		}
		return attribDef;
	}

	@Override
	public Object reteriveChildren(ApiSchemaMetaDataIntf schemaMetadata,
			String keyColumn, String valuesToInvokeMethod, String parentXmlTag)
			throws Exception 
	{
		// Constants.Entity.valueOf needs the sub-type value to equal an enum constant name
		// exactly, or it throws IllegalArgumentException.
		String subTypeValue = schemaMetadata.getSubtype(schemaMetadata.getSubTypeName()).getValue();
		Constants.Entity entityType = Constants.Entity.valueOf(subTypeValue);
		Object attributeMap = null;
		try
		{
			// valuesToInvokeMethod is supplied as the value for the CATEGORY property in the
			// query.
			attributeMap =  configManager.getAttributes(entityType, Constants.Properties.CATEGORY, valuesToInvokeMethod);
			return filterCustomAttributes(attributeMap);
		}
		catch(NoSuchEntityException e)
		{
			// Each of the three config service exceptions is logged with its stack trace and
			// wrapped in a DDMException with the same message; any other exception propagates
			// unchanged.
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		catch(AccessDeniedException e)
		{
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		catch(ConfigManagerException e)
		{
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		
		
	}
	
	private ArrayList<AttributeDefinition> filterCustomAttributes(Object attributeMap)
	{
		// Keeps only definitions whose isCustomAttribute is true, in the map's value order; the
		// list is empty when none qualify.
		ArrayList<AttributeDefinition> attribDefCollection = new ArrayList<AttributeDefinition>();
		Map<String, AttributeDefinition> objMap = (Map<String, AttributeDefinition>) attributeMap;
		Collection<AttributeDefinition> attribDefinitions = objMap.values();
			for(AttributeDefinition attribDef:attribDefinitions)
			{
				if(attribDef.isCustomAttribute())
				{
					attribDefCollection.add(attribDef);
				}
			}
		return attribDefCollection;
	}

	@Override
	public Object getAttributeValue(String name, Object object) throws Exception {

		// Always returns null, so this handler derives no attribute values from a fetched object.
		return null;
	}

	@Override
	public Object searchObject(ApiSchemaMetaDataIntf schemaMetadata,
			String searchString) throws Exception {
		
		String subTypeValue = schemaMetadata.getSubtype(schemaMetadata.getSubTypeName()).getValue();
		Constants.Entity entityType = Constants.Entity.valueOf(subTypeValue);
		Object attributeMap = null;
		try
		{
			// Fetches attributes with the CUSTOM property set to true; the map keys are what
			// filterSearchObject matches against searchString.
			attributeMap =  configManager.getAttributes(entityType, Constants.Properties.CUSTOM, true);
			if(searchString != "*")
			{	
				return filterSearchObject(attributeMap,searchString);
			}
			return attributeMap;
		}
		catch(NoSuchEntityException e)
		{
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		catch(AccessDeniedException e)
		{
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
		catch(ConfigManagerException e)
		{
			SchemaFacade.imp.error(e.getMessage(),e);
			throw new DDMException(e.getMessage(),e);
		}
	}
	
	/**
	 * It will do filtering based on search string.
	 */
	private List<AttributeDefinition> filterSearchObject(Object attributeMap,String searchString)
	{
		List<AttributeDefinition> attribDefinitions = new ArrayList<AttributeDefinition>();
			Map<String,AttributeDefinition> attributes = (Map<String,AttributeDefinition>)attributeMap;
			// A star counts only at either end: a leading star sets endsWith, a trailing one sets
			// startsWith, and both together set contains. Both sides are upper-cased, so *NAME*
			// matches a key firstName, Emp* matches keys starting EMP, and a string with no star
			// must equal the key exactly apart from case.
			boolean startsWith = false;
			boolean endsWith = false;
			boolean contains = false;
			
			if(searchString.startsWith("*")) {
				endsWith = true;
				searchString = searchString.substring(1);
			}	
			
			// A lone star is stripped to an empty string by the first step and no longer ends with
			// a star, so endsWith with an empty suffix matches every key.
			if(searchString.endsWith("*")) {
				if(endsWith)
					contains = true;
				else 
					startsWith = true;
				
				searchString = searchString.substring(0, searchString.length()-1);
			} 
			
			searchString = searchString.toUpperCase();
			for (Map.Entry<String, AttributeDefinition> entry : attributes.entrySet()) {
				// Keys are upper-cased one entry at a time, and the matching AttributeDefinitions
				// are collected in the map's iteration order.
				String ename = entry.getKey().toUpperCase();
				if(contains){
					if (ename.indexOf(searchString) != -1) {
						attribDefinitions.add(entry.getValue());
					}
				} else
				if(startsWith){
					if (ename.startsWith(searchString)) {
						attribDefinitions.add(entry.getValue());
					}
				} else
				if(endsWith){
					if (ename.endsWith(searchString)) {
						attribDefinitions.add(entry.getValue());
					}
				} else
				if(searchString.equals(ename)) {
					attribDefinitions.add(entry.getValue());
				}
			}
		return attribDefinitions;
	}

	@Override
	public void updateObject(ApiSchemaInstanceIntf apiSchemaInstance)
			throws Exception 
	{
		// Uses the same sub-type mapping as createObject, but any ConfigManager exception
		// propagates unchanged and no search-column update follows.
		String subTypeName = apiSchemaInstance.getSubType();
		Constants.Entity entityType = null;
		
		if(subTypeName.equals("User Metadata"))
		{
			entityType = Constants.Entity.USER;
		}
		else if(subTypeName.equals("Org Metadata"))
		{
			entityType = Constants.Entity.ORGANIZATION;
		}
		else if(subTypeName.equals("Role Metadata"))
		{
			entityType = Constants.Entity.ROLE;
		}
		
		AttributeDefinition attributeDefinition = getAttributeDefinitionVo(apiSchemaInstance);
		configManager.updateAttribute(entityType, attributeDefinition);
	}
	

}

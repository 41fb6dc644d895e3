/*
 * Connects the DDM engine with OIM role management in both directions. On export, users, roles and
 * role categories are fetched through Utility search calls and flattened into maps keyed by
 * upper-cased column codes. Those maps are then turned into TableInstance rows, and root rows are
 * deduplicated through the Cache. On import, a row's attribute instances are mapped back to entity
 * attribute names and used to create or modify role categories, roles and role hierarchy links
 * through platform services. Catalog data travels as CATALOG_* columns, and catalog metadata is
 * written as a <UDF> string by getEntityData and parsed back by populateCatalogMetadata.
 */
package com.selmedor.xl.ddm.repositories.apientity.impl;

import Thor.API.Base.tcBaseUtility;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.DMConstants;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.schema.transform.DataTransformer;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.catalog.vo.Catalog;
import oracle.iam.catalog.vo.MetaData;
import oracle.iam.catalog.vo.MetaDataDefinition;
import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.RoleAlreadyExistsException;
import oracle.iam.identity.exception.RoleCategoryAlreadyExistsException;
import oracle.iam.identity.exception.RoleCategoryCreateException;
import oracle.iam.identity.exception.RoleCategoryModifyException;
import oracle.iam.identity.exception.RoleCreateException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.RoleRelationshipException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.internal.api.RoleManagerInternal;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.rolemgmt.vo.RoleManagerResult;
import oracle.iam.identity.vo.Identity;
import oracle.iam.platform.Platform;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.platform.authopss.vo.EntityPublication;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.utils.OIMEnv;

/**
 * APIEntityManager Manager manages all API calls required for Role, Role Hierarchy, Role Category, MLS Role Names etc
 * The task of this Manager class is to provide interface between DDM Engine and Role Management API of OIM
 */
public class APIEntityManager {
	
	/**
	 * Null until handleRole or handleRoleHierarchy first runs; each of them looks the service up
	 * once and then reuses it.
	 */
	private RoleManagerInternal roleManager = null;
	/**
	 * Looked up when the object is constructed, so construction needs the platform service lookup
	 * to work; handleRole uses it to clear a role's entity publications.
	 */
	EntityPublicationService eps = Platform.getService(EntityPublicationService.class);
	
	/**
	 * Reads the value stored under the attribute element's name and converts it by element type.
	 * For "date" the value is passed through unchanged. For "long" a String is parsed and a Long
	 * is kept. For any other type, a String or Long is kept and a Clob is read into text. A value
	 * of any other class leaves the attribute value unset.
	 */
	private void populateAttributeInstanceFromEntity(AttributeDataInstance attribInstance, HashMap<String,Object> entityData) throws SQLException{
		// Filter out date field
		if (attribInstance.getAttributeElement().getType().equals("date")) {
			attribInstance.setValue(entityData.get(attribInstance.getAttributeElement().getName()));
		}else if(attribInstance.getAttributeElement().getType().equals("long")){
			Object entityValue = entityData.get(attribInstance.getAttributeElement().getName());
			if(entityValue instanceof String){
				// Throws NumberFormatException for non-numeric text; for example "42" becomes 42L.
				attribInstance.setValue(new Long((String)entityValue));
			}else if(entityValue instanceof Long){
				attribInstance.setValue((Long)entityValue);
			}
		}else {
			Object entityValue = entityData.get(attribInstance.getAttributeElement().getName());
			if (entityValue instanceof String) {
				attribInstance.setValue(entityValue);
			}else if (entityValue instanceof Long) {
				attribInstance.setValue((Long)entityValue);
			}else if (entityValue instanceof Clob) {
				// Rebuilds the Clob text line by line, joining lines with "\n". Content "a\nb\n"
				// therefore becomes "a\nb", without the trailing newline, and an empty Clob leaves
				// result null.
				try {
					Clob clob = (Clob)entityValue;
					BufferedReader reader = new BufferedReader(clob.getCharacterStream());
					String result = null;
					String line = null;
					line = reader.readLine();
		            while (line != null) {
		            	if (result == null) {
		            		result = line;
		            	} else {
		            		result += "\n";
		            		result += line;
		            	}
		                line = reader.readLine();
		            }
		            reader.close();
		            attribInstance.setValue(result);
				} catch(IOException ex) {
					SchemaFacade.ddm.error("Error in reading clob field", ex);
					attribInstance.setValue(null);
				}
			}
		}		
	}
	/**
	 * This method creates TableInstance from Entity(User,Role,Role Category)
	 * @param schemaInstance
	 * @param schemaElement
	 * @param entityData
	 * @param cache
	 * @return
	 * @throws DDMException
	 * @throws SQLException
	 */
	public TableInstance populateInstanceObjectFromEntity(SchemaInstanceFacade schemaInstance, Table schemaElement,HashMap<String,Object> entityData, Cache cache) throws DDMException, SQLException{
		// Builds one row from an entity map. It sets the unique identifier from the primary-key
		// column (a String, or a Long as text; other types leave it unset) and the display value
		// from the name column. It then creates an attribute instance per column, runs the table's
		// transformer, deduplicates root rows in the cache and finally sets the state and data
		// dependencies.
		APIEntityRepository apiEntityRepo = new APIEntityRepository();
		TableInstance tableInstance = new TableInstance(schemaInstance,schemaElement);
		
		
		// Set unique identifier
		if (schemaElement.isPkPresent()) {
			String key = ((PKTable)schemaElement).getPrimaryKey();
			Object primaryKeyValue = entityData.get(key);
			if (primaryKeyValue instanceof String) {
				tableInstance.setUniqueIdentifier((String)primaryKeyValue);
			}else if (primaryKeyValue instanceof Long) {
				tableInstance.setUniqueIdentifier(((Long)primaryKeyValue).toString());
			}
		}
		// Set display value
		if (schemaElement.isNamePresent()) {
			String key = ((NamedTable)schemaElement).getNameColumn();
			tableInstance.setDisplayValue((String) entityData.get(key));
		}

		for (Column col : schemaElement.getColumns()) {
			// With the LDAP data provider, a dependent column that is not OIM-express-enabled gets
			// no attribute instance at all, so later lookups of that column name return null.
			if (OIMEnv.isLDAPDataProvider()){
				if (null != col.getDependency()  // this is a dependent data
						&& ! col.getDependency().isOIMExpressEnable() // but this is not expressible as directly dependent data
						) continue; // skip. for examples: CATALOG_* fields
			}
			AttributeDataInstance attribInstance = null;
			attribInstance = tableInstance.getSchemaInstance().createAttributeInstance(col);
			attribInstance.setAttributeElement(col);
			populateAttributeInstanceFromEntity(attribInstance, entityData);			
			tableInstance.getAttributeDataInstances().put(col.getName(), attribInstance);		
		}	
		
		// The transformer receives a connection from the repository, which is closed in finally;
		// any failure, including a checked one, is rethrown as DDMException.
		DataTransformer transformer = ((Table)tableInstance.getSchemaElement()).getDataTransformer();
		if (transformer !=null) {
			Connection connection = null;
			try{
				connection = apiEntityRepo.getConnection();
				transformer.afterDBLoad(tableInstance, connection);
			} catch(Exception e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} finally {
				apiEntityRepo.closeConnection(connection);
			}
		}
		
		// Root rows are keyed by xml tag plus display value. The first row is cached; for a later
		// duplicate the new row is dropped and the cached one is returned, so the lines below then
		// act on the cached instance.
		if ("root".equals(schemaElement.getObjectType())) {
			if (cache.queryFromCache(schemaElement.getXmlTag(), tableInstance.getDisplayValue()) == null) {
				cache.addObject(schemaElement.getXmlTag(), tableInstance.getDisplayValue(), tableInstance);
			} else {
				tableInstance = (TableInstance) cache.queryFromCache(schemaElement.getXmlTag(), tableInstance.getDisplayValue());
			}
		}
		tableInstance.setState(1);
		tableInstance.createDataDependencies(true);
		return tableInstance;
	}
	
	/**
	 * This method returns attributes to return from Mapping attribute file
	 * @param columnToEntityMap
	 * @return
	 * @throws DDMException
	 */
	public Set<String> getReturnAttributes(HashMap<String, String> columnToEntityMap) throws DDMException{
		// Returns the map's keys (entity attribute names), not its column codes, in a new mutable
		// set so callers can add names such as "Catalog Attributes".
		Set<String> retAttrs = new HashSet<String>();
		List<String> retUDFAttrs = new ArrayList<String>();		
		for (String key : columnToEntityMap.keySet()) {
			retAttrs.add(key);
		}
		return retAttrs;
	}
	
	/**
	 * This method creates Map containing Entity key value from HashMap columnToEntityMap
	 * @param columnToEntityMap
	 * @param identity
	 * @return
	 */
	public HashMap<String,Object> getEntityData(HashMap<String, String> columnToEntityMap, Identity identity){
		// Output keys are the upper-cased column codes. For example, a mapping "Description" ->
		// "ugp_desc" puts the identity's Description under "UGP_DESC". A null identity yields
		// every column mapped to null.
		HashMap<String,Object> entityData = new HashMap<String, Object>();
		for (String key : columnToEntityMap.keySet()) {
			String entityColName = columnToEntityMap.get(key).toUpperCase();
			Object entityValue  = null;
			if (null != identity){
				entityValue = identity.getAttribute(key);
			}
			entityData.put(entityColName, entityValue);
		}
		return entityData;
	}
	
	/**
	 * Finds at most one entity matching attributeName=attributeValue and returns it as a one-row
	 * list, or an empty list when nothing matches or the tag is none of the three searched kinds.
	 */
	public List<SchemaInstance> getSchemaInstanceList(String entityType, String attributeName, String attributeValue, SchemaElement childElement, SchemaInstanceFacade schemaInstance, Cache cache) throws DDMException {
		HashMap<String, String> columnToEntityMap = Utility.getMappingEntityColumnCode(entityType);
		Set<String> retAttrs = getReturnAttributes(columnToEntityMap);
		HashMap<String, Object> entityData = new HashMap<String, Object>();
		List<SchemaInstance> childList = new ArrayList<SchemaInstance>();
		Object o = null;
		// Index 0 searches users, 1 searches roles and 2 searches role categories; roles also
		// request catalog attributes and access policies so getEntityData(Role, ...) can fill the
		// CATALOG_* and access-policy columns.
		if (childElement.getXmlTag().equals(DMConstants.APICallEntities[0])) {
			o = Utility.searchUser(attributeName, attributeValue, retAttrs);
		} else if (childElement.getXmlTag().equals(DMConstants.APICallEntities[1])) {
			retAttrs.add("Catalog Attributes");
			retAttrs.add("Access Policies");
			o = Utility.searchRole(attributeName, attributeValue, retAttrs);
		} else if (childElement.getXmlTag().equals(DMConstants.APICallEntities[2])) {
			o = Utility.searchRoleCategory(attributeName, attributeValue, retAttrs);
		}
		if (null != o) {
			if (o instanceof Role) {
				// Roles go through the role-specific conversion (membership rule, catalog, access
				// policies). Users and categories are copied attribute by attribute, keyed by
				// upper-cased column code.
				entityData = getEntityData((Role)o, retAttrs, columnToEntityMap);
			} else {
				for (String key : columnToEntityMap.keySet()) {
					String entityColName = columnToEntityMap.get(key).toUpperCase();
					Object entityValue  = ((Identity)o).getAttribute(key);
					entityData.put(entityColName, entityValue);
				}
			}
			try {				
				String xmlTag = childElement.getXmlTag();
				String name = null;
				// The name stays null when the table has no name column or the entity lacks that
				// column; the cache is then queried with a null name.
				if (childElement.isNamePresent()) {
					String nameColumn = ((NamedTable)childElement).getNameColumn();
					if(entityData.containsKey(nameColumn)){
						name = (String)entityData.get(nameColumn);
					}
				}
				SchemaInstance instance = cache.queryFromCache(xmlTag, name);    		
				TableInstance tableInstance = null;
				// A cache hit is reused as is; only a miss builds a new row, which also registers
				// it in the cache when it is a root row.
				if (instance == null) {
					tableInstance = populateInstanceObjectFromEntity(schemaInstance, (Table)childElement, entityData, cache);
				} else if (instance instanceof TableInstance) {
					tableInstance = (TableInstance)instance;
				}
				// Rows without a unique identifier are left out of the result.
				if (null != tableInstance.getUniqueIdentifier()) {
					childList.add(tableInstance);
				}
			} catch (SQLException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		}
		return childList;
	}	
	
	/**
	 * This method handles the API calls for Role, Role Category, Role Hierarchy and MLS Role Names
	 * @param t
	 * @param currentRow
	 * @param cache
	 * @return
	 * @throws DDMException
	 */
	public String handleAPICallForEntity(Table t, SchemaInstance currentRow, Cache cache) throws DDMException {
		// Only the role branch yields a value: the role's entity id. Role category output is
		// discarded here, and MLS names and hierarchy rows are only logged because handleRole
		// processes them as children of their role. Any other tag returns null.
		String parentRoleEntityID = null;
		if (t.getXmlTag().equals(DMConstants.APICallEntities[1])) {
			parentRoleEntityID = handleRole(t, currentRow, cache);
		}else if (t.getXmlTag().equals(DMConstants.APICallEntities[2])) {
			handleRoleCategory(t, currentRow);
		}else if (t.getXmlTag().equals(DMConstants.APICallEntities[3])) {
			SchemaFacade.exp.debug("MLS Role Names has been handled.");
		}else if (t.getXmlTag().equals(DMConstants.APICallEntities[4])) {
			SchemaFacade.exp.debug("Role Hierarchy has been handled.");
		}
		return parentRoleEntityID;
	}
	/**
	 * This method handles the API call for Role Hierarchy
	 * @param t
	 * @param currentRow
	 * @param parentRoleEntityID
	 * @throws DDMException
	 */
	private void handleRoleHierarchy(Table t, SchemaInstance currentRow, String parentRoleEntityID) throws DDMException {
		// Links the child role named in the row to the given parent. The parent id must be
		// non-null, and the row must carry a GPG_UGP_KEY attribute whose source parent path holds
		// the child role name under "UserGroup".
		if (null == parentRoleEntityID) {
			String errorMessage = "Parent Role is not created.";
			SchemaFacade.exp.error(errorMessage);
			throw new DDMException(errorMessage);
		}
		if (null == roleManager){
			roleManager = Platform.getService(RoleManagerInternal.class);
		}
		
		Map<String, AttributeDataInstance> roleHierarchyAttr = currentRow.getAttributeDataInstances();
		AttributeDataInstance childRoleEntityIDAttr = roleHierarchyAttr.get("GPG_UGP_KEY");
		String childRoleEntityID=null;		
		
		if(null != childRoleEntityIDAttr) {
			String roleName = (String)(childRoleEntityIDAttr.getSourceParentPath()).get("UserGroup");
			// The child is resolved by role name, so childRoleEntityID stays null when no role has
			// that name.
			Role role = Utility.searchRole(RoleManagerConstants.ROLE_NAME, roleName, null);
			childRoleEntityID = null;
			if(null!=role){
				childRoleEntityID = role.getEntityId();
			}
		}else{
			String errorMessage = "Child Role is not Present.";
			SchemaFacade.exp.error(errorMessage);
			throw new DDMException(errorMessage);
		}
		try {
			roleManager.addRoleRelationship(parentRoleEntityID, childRoleEntityID);
		} catch (ValidationFailedException e) {
			// A validation failure whose message contains this code is ignored silently; every
			// other failure is logged and rethrown as DDMException.
			if (!e.getMessage().contains("IAM-3056135")) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} catch (AccessDeniedException e) {
			SchemaFacade.imp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		} catch (RoleRelationshipException e) {
			SchemaFacade.imp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		}
	}
	
	/**
	 * This method creates metadata for Role Catalog
	 * @param catalog
	 * @param attributeMap
	 */
	private void populateCatalogMetadata(Catalog catalog, HashMap<String,Object> attributeMap) {
		// Parses the string built by getEntityData. Each segment produced by splitting on "</UDF>"
		// starts with "<UDF><Value>" (5+7 = 12 characters), which is why the first 12 are dropped.
		// For
		// "<UDF><Value>x</Value><DBColName>C</DBColName><DispName>D</DispName><IsUDF>true</IsUDF></UDF>"
		// it yields Value x, DBColName C, DispName D and IsUDF true.
		if(attributeMap.containsKey("CATALOG_METADATA")){
			List<MetaData> metadata = new ArrayList<MetaData>();
			// String.split drops trailing empty strings, so the final "</UDF>" does not create an
			// empty segment.
			String[] mdArr = ((String)attributeMap.get("CATALOG_METADATA")).split("</UDF>");
			for(String md : mdArr){
				Map<String,String> attrib = new HashMap<String,String>();
				md = md.substring(12);
				attrib.put("Value",md.substring(0,md.indexOf("</Value>")));
				// The offsets 11, 10 and 7 are the lengths of "<DBColName>", "<DispName>" and
				// "<IsUDF>", so each substring starts right after its opening tag.
				md = md.substring(md.indexOf("<DBColName>")+11);
				attrib.put("DBColName",md.substring(0,md.indexOf("</DBColName>")));
				md = md.substring(md.indexOf("<DispName>")+10);
				attrib.put("DispName",md.substring(0,md.indexOf("</DispName>")));
				md = md.substring(md.indexOf("<IsUDF>")+7);
				attrib.put("IsUDF",md.substring(0,md.indexOf("</IsUDF>")));

				MetaData data = new MetaData();
				MetaDataDefinition dataDef = new MetaDataDefinition(); 
				dataDef.setUdf(Boolean.valueOf(attrib.get("IsUDF")));
				dataDef.setDbColumnName(attrib.get("DBColName"));
				dataDef.setDisplayName(attrib.get("DispName"));
				data.setValue(attrib.get("Value"));
				data.setMetaDataDefinition(dataDef);
				metadata.add(data);
			}
			catalog.setMetadata(metadata);
			// Removed so the raw string is not sent to the role API as a plain role attribute.
			attributeMap.remove("CATALOG_METADATA");
		}
	}
	/**
	 * This method creates Catalog for Role
	 * @param catalog
	 * @param attributeMap
	 * @param retAttr
	 */
	private void populateCatalogData(Catalog catalog, HashMap<String, Object> attributeMap, Set<String> retAttr) {
		// Roles have a "Catalog Attributes" field.
		catalog.setRequestable(Boolean.valueOf((String)attributeMap.get("CATALOG_ISREQUESTABLE")));
		// Boolean.valueOf returns false for null or anything other than "true" (any case), so
		// missing flags become false; the casts need these values to be Strings.
		catalog.setDeleted(Boolean.valueOf((String)attributeMap.get("CATALOG_ISDELETED")));
		catalog.setCertifiable(Boolean.valueOf((String)attributeMap.get("CATALOG_ISCERTIFIABLE")));
		catalog.setAuditable(Boolean.valueOf((String)attributeMap.get("CATALOG_ISAUDITABLE")));
		catalog.setUserDefinedTags((String)attributeMap.get("CATALOG_USERDEFINEDTAGS"));
		catalog.setAuditObjectives((String)attributeMap.get("CATALOG_AUDITOBJECTIVES"));
		catalog.setCategoryName((String)attributeMap.get("CATALOG_CATEGORY"));
		// Item risk is set only when present; non-numeric text throws NumberFormatException.
		if (attributeMap.containsKey("CATALOG_ITEMRISK")) {
			catalog.setItemRisk(Integer.valueOf((String)attributeMap.get("CATALOG_ITEMRISK")));
			attributeMap.remove("CATALOG_ITEMRISK");
		}
		// Consumed CATALOG_* keys are removed because the remaining map becomes the Role's
		// attributes in handleRole.
		attributeMap.remove("CATALOG_ISREQUESTABLE");
		attributeMap.remove("CATALOG_ISDELETED");
		attributeMap.remove("CATALOG_ISCERTIFIABLE");
		attributeMap.remove("CATALOG_ISAUDITABLE");
		attributeMap.remove("CATALOG_USERDEFINEDTAGS");
		attributeMap.remove("CATALOG_AUDITOBJECTIVES");
		attributeMap.remove("CATALOG_CATEGORY");				
		populateCatalogMetadata(catalog, attributeMap);
		// Makes the following searchRole in handleRole also fetch the existing catalog.
		retAttr.add("Catalog Attributes");
	}
	/**
	 * This method handles the API call related to Role
	 * @param t
	 * @param currentRow
	 * @param cache
	 * @return
	 * @throws DDMException
	 */
	private String handleRole(Table t, SchemaInstance currentRow, Cache cache) throws DDMException {
		// Creates or updates the role named by the row's display value, then applies the
		// membership rule, removes its entity publications and links its hierarchy children. It
		// returns the role's entity id, which is null if the API returned no result.
		if (null == roleManager){
			roleManager = Platform.getService(RoleManagerInternal.class);
		}
		RoleManagerResult roleResult = null;
		String roleEntityID = null;
		Role existRole = null;
		String roleName = currentRow.getDisplayValue();
		Role role = null;		
		HashMap<String,Object> attributeMap = getRoleAttributeMap(t, currentRow, cache);
		// The membership rule is taken out of the attribute map and applied separately through
		// Utility.setUserMembershipRule once the role id is known.
		Object membershipRule = attributeMap.get(RoleManagerConstants.ROLE_USER_MEMBERSHIP_RULE);
		attributeMap.remove(RoleManagerConstants.ROLE_USER_MEMBERSHIP_RULE);
		Catalog catalog = new Catalog();
		Set<String> retAttr = new HashSet<String>();
		// With the LDAP data provider, no catalog data is read and retAttr stays empty.
		if (!OIMEnv.isLDAPDataProvider()){
			populateCatalogData(catalog, attributeMap, retAttr);
		}
		existRole = Utility.searchRole(RoleManagerConstants.ROLE_NAME, roleName, retAttr);
		if (null != existRole) {
			// subType is dropped only on modify; on create it stays in the attributes.
			if(attributeMap.containsKey("subType")){
				attributeMap.remove("subType");
			}
			// On modify, the attributes are bound to the existing role's entity id.
			role = new Role(existRole.getEntityId(), attributeMap);
			if (!OIMEnv.isLDAPDataProvider()){
				role.setAttribute("Catalog Attributes", catalog);
			}
			try {
				roleResult = roleManager.modify(role);
			} catch (ValidationFailedException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (AccessDeniedException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (RoleModifyException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (NoSuchRoleException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		} else {
			// On create, the catalog goes in as an attribute of the new role unless the LDAP
			// provider is used.
			if((!OIMEnv.isLDAPDataProvider()) && catalog != null){
				attributeMap.put("Catalog Attributes", catalog);
			}
			role = new Role(attributeMap);
			try {
				roleResult = roleManager.create(role);
			} catch (ValidationFailedException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (AccessDeniedException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (RoleAlreadyExistsException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (RoleCreateException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		}
		
		if (null != roleResult) {
			roleEntityID = roleResult.getEntityId();
		}
		Utility.setUserMembershipRule(roleEntityID,membershipRule);
		
		// Get the list of publication for the role
		List<EntityPublication> entPubList = eps.listEntityPublications(PolicyConstants.Resources.ROLE, roleEntityID, null);
		// Remove entity publication
		eps.removeEntityPublications(entPubList);
		
		//this code block for role hierarchy
		Set<SchemaInstance> children = currentRow.getChildren();
		// Hierarchy rows are processed only after the create or modify, so the new or existing
		// role's id can serve as the parent id.
		if (!children.isEmpty()) {
			Object[] childSchemaInstances = children.toArray();
			for (int i = 0; i < childSchemaInstances.length; i++) {
				TableInstance tabInst = (TableInstance)childSchemaInstances[i];
				if (tabInst.getSchemaElement().getXmlTag().equals(DMConstants.APICallEntities[4])){
					handleRoleHierarchy(tabInst.getSchemaTable(), tabInst, roleEntityID);
				}				
			}
		}
		
		return roleEntityID;
	}
	/**
	 * This method creates Map containing Role information which includes Attributes, Access Policy, Role Category.
	 * @param t
	 * @param currentRow
	 * @param cache
	 * @return
	 * @throws DDMException
	 */
	private HashMap<String,Object> getRoleAttributeMap(Table t, SchemaInstance currentRow, Cache cache) throws DDMException {
		// Assembles role attributes keyed by entity attribute name. In order, it resolves or
		// creates the role category, collects MLS display names from child rows, maps the row's
		// columns, copies the catalog columns, sets the category key and finally replaces the
		// display name with a locale map.
		HashMap<String,Object> entityValueMap = null;
		String roleCategoryKeyS = null;
		Map<String,Object> mlsMap = new HashMap<String,Object>();
		long roleCategoryKey = -1;
		
		if (!OIMEnv.isLDAPDataProvider()) {
			for (Map.Entry<String, AttributeDataInstance> attribInstances : currentRow.getAttributeDataInstances().entrySet()) {
				AttributeDataInstance attributeData = attribInstances.getValue();
				// A dependent attribute whose source parent path names a role category is resolved
				// through the cached category row; handleRoleCategory then creates or updates that
				// category and returns its key. If several match, the last one wins.
				if(attributeData.getAttributeElement().isDependent()){	
					String categoryName =(String)attributeData.getSourceParentPath().get(DMConstants.APICallEntities[2]);
					if(categoryName!=null){
						SchemaInstance instance = cache.queryFromCache(DMConstants.APICallEntities[2], categoryName);
						if(instance!=null){
							roleCategoryKeyS = handleRoleCategory(((TableInstance)instance).getSchemaTable(),instance);
						}
					}
				}
			}
		}
		
		Set<SchemaInstance> children = currentRow.getChildren();
		if (!children.isEmpty()) {
			Object[] childSchemaInstances = children.toArray();
			for (int i = 0; i < childSchemaInstances.length; i++) {
				TableInstance tabInst = (TableInstance)childSchemaInstances[i];
				if (tabInst.getSchemaElement().getXmlTag().equals(DMConstants.APICallEntities[3])){
					Map<String,Object> mlsMapOne=  handleMLSRoleDisplayName(tabInst.getSchemaTable(), tabInst);
					// Merging by locale means a later MLS row with the same locale overwrites an
					// earlier one.
					for(String name:mlsMapOne.keySet()){
						mlsMap.put(name,mlsMapOne.get(name) );	
					}					
				}
			}				
		}
		entityValueMap = getEntityKeyValueMapping(tcBaseUtility.Entities.GROUP.toString(),t, currentRow);
		
		//  reading Catalog attributes from entity data
		String[] catAttrs = {"CATALOG_USERDEFINEDTAGS","CATALOG_ISREQUESTABLE", "CATALOG_ISAUDITABLE", "CATALOG_AUDITOBJECTIVES",
				"CATALOG_CATEGORY", "CATALOG_ISCERTIFIABLE", "CATALOG_ISDELETED", "CATALOG_ITEMRISK", "CATALOG_METADATA"};
		for(String catAttr:catAttrs){
			AttributeDataInstance catAttrDataInst = currentRow.getAttributeDataInstances().get(catAttr);
			Object roleCatalogValue=null;
			if(null!= catAttrDataInst){
				// The new value takes precedence over the current value; a column with neither is
				// left out of the map.
				if(! (null==catAttrDataInst.getNewValue())){ //!null
					roleCatalogValue = catAttrDataInst.getNewValue();
				} else if(!(null==catAttrDataInst.getValue())){ //! null
					roleCatalogValue = catAttrDataInst.getValue();
				}
			}
			if(null!=roleCatalogValue) entityValueMap.put(catAttr, roleCatalogValue); //only if role catalog value is present, put some data into entityValueMap
		}
		
		if (OIMEnv.isLDAPDataProvider() && (null != roleCategoryKeyS)){
			entityValueMap.put(RoleManagerConstants.ROLE_CATEGORY_KEY,roleCategoryKeyS);
		}else{
			// Without the LDAP provider handleRoleCategory returns the entity id, which must be
			// numeric: "23" is stored as 23L. The value -1 means no category was found.
			if(null !=roleCategoryKeyS){
				roleCategoryKey = Long.parseLong(roleCategoryKeyS);
			}
			if(roleCategoryKey != -1){
				entityValueMap.put(RoleManagerConstants.ROLE_CATEGORY_KEY,roleCategoryKey);
			}
		}
		// The plain display name, if present, becomes the "base" entry of the locale map.
		if(entityValueMap.containsKey(RoleManagerConstants.ROLE_DISPLAY_NAME)){
			Object displayName = entityValueMap.get(RoleManagerConstants.ROLE_DISPLAY_NAME);
			entityValueMap.remove(displayName);
			mlsMap.put("base", displayName);
		}
		// ROLE_DISPLAY_NAME always ends up as a map, which is empty when there is neither a
		// display name nor an MLS row.
		entityValueMap.put(RoleManagerConstants.ROLE_DISPLAY_NAME,mlsMap);
		return entityValueMap;
	}
	
	/**
	 * This method handles API call for MLS Role Names
	 * @param t
	 * @param childInstance
	 * @return
	 * @throws DDMException
	 */
	private Map<String,Object> handleMLSRoleDisplayName(Table t, SchemaInstance childInstance) throws DDMException {
		// Only new values are read. The result always has exactly one entry, locale -> display
		// name, and a missing locale or name leaves "" as the key or the value.
		Map<String,Object> mlsMap = new HashMap<String, Object>();
		Map<String, AttributeDataInstance> attrData = childInstance.getAttributeDataInstances();
		String locale = "";
		String value = "";
		
		for(String name:attrData.keySet()){
			Object data = attrData.get(name).getNewValue();
			if(null!=data){
				if(name.equals("MLS_LOCALE_CODE")){
					locale = data.toString();
				}
				if(name.equals("UGP_DISPLAY_NAME")){
					value = data.toString();
				}
			}
		}
		mlsMap.put(locale, value);
		
		return mlsMap;
	}
	/**
	 * This method handles API call for Role Category
	 * @param t
	 * @param childInstance
	 * @return
	 * @throws DDMException
	 */
	private String handleRoleCategory(Table t, SchemaInstance childInstance) throws DDMException {
		// Looks the category up by the row's display value. If it exists with an equal
		// description, no API call is made and its id is returned. If the description differs, it
		// is modified; if it does not exist, it is created with the name added. Under the LDAP
		// provider the name is returned instead of the id.
		String roleCategoryID = null;
		RoleCategoryManager roleCategoryManager = Platform.getService(RoleCategoryManager.class);
		String roleCategoryName = childInstance.getDisplayValue();
		RoleCategory roleCat = Utility.searchRoleCategory(RoleManagerConstants.ROLE_CATEGORY_NAME, roleCategoryName, null);
		RoleCategory roleCategory = null;
		RoleManagerResult roleCategoryResult = null;
		
		HashMap<String,Object> entityValueMap = null;
		entityValueMap = getEntityKeyValueMapping(tcBaseUtility.Entities.ROLECATEGORY.toString(),t, childInstance);
		
		if (null != roleCat) {
			boolean equal = false;
			// Only the description is compared (both null, or equal), so changes to any other
			// category attribute alone do not trigger a modify.
			if (null == roleCat.getDescription() && (null == entityValueMap.get(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION))) {
				equal =true;
			} else if (null != roleCat.getDescription() && (null != entityValueMap.get(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION)) && roleCat.getDescription().equals(entityValueMap.get(RoleManagerConstants.ROLE_CATEGORY_DESCRIPTION))){
				equal = true;
			}
			if (equal) {
				roleCategoryID = roleCat.getEntityId();
			} else {
				roleCategory = new RoleCategory(roleCat.getEntityId(), entityValueMap);
				try {
					roleCategoryResult = roleCategoryManager.modify(roleCategory);
				} catch (ValidationFailedException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (AccessDeniedException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (RoleCategoryModifyException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				} catch (NoSuchRoleCategoryException e) {
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
			}
		} else {
			entityValueMap.put(RoleManagerConstants.ROLE_CATEGORY_NAME,roleCategoryName);
			roleCategory = new RoleCategory(entityValueMap);
			try {
				roleCategoryResult = roleCategoryManager.create(roleCategory);
			} catch (ValidationFailedException e) {
				// On create, a validation failure whose message contains this code is ignored;
				// roleCategoryResult then stays null, so roleCategoryID is null here.
				if (!e.getMessage().contains("IAM-3056138")){
					SchemaFacade.imp.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
			} catch (AccessDeniedException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (RoleCategoryAlreadyExistsException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			} catch (RoleCategoryCreateException e) {
				SchemaFacade.imp.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		}
		
		if (null != roleCategoryResult) {
			roleCategoryID = roleCategoryResult.getEntityId();
		}
		if(OIMEnv.isLDAPDataProvider()){
			return roleCategoryName;
		}else{
			return roleCategoryID;
		}
	}
	
	/**
	 * Maps a row back to entity attribute names for the given entity type. Each mapped column code
	 * is looked up upper-cased first, then as written. It is used only if the table lists that
	 * column and the row has an instance for it, taking the new value before the current value and
	 * skipping nulls. Namespace, update/create dates and data level are never passed on, and any
	 * failure becomes a DDMException.
	 */
	private HashMap<String,Object> getEntityKeyValueMapping(String entity,Table t, SchemaInstance currentRow) throws DDMException {
		HashMap<String,Object> entityValueMap = new HashMap<String,Object>();
		HashMap<String,String> entityColumnMap = null;
		ArrayList<String> columnListArr = Utility.getColumnList(t);
		try{
			entityColumnMap = Utility.getMappingEntityColumnCode(entity);
			Object value= null;
			Map<String, AttributeDataInstance> attributeDataInstanceMap = currentRow.getAttributeDataInstances();
			for (String key : entityColumnMap.keySet()) {
				String entityColName = entityColumnMap.get(key);
				AttributeDataInstance attrData = (AttributeDataInstance)attributeDataInstanceMap.get(entityColName.toUpperCase());
				if ( null == attrData){
					attrData = (AttributeDataInstance)attributeDataInstanceMap.get(entityColName);
				}
				boolean pass = false;
				if (columnListArr.contains(entityColName.toUpperCase()) || columnListArr.contains(entityColName)) {
					pass = true;
				}
				if (pass && (null != attrData)) {
					value = null;
					if (null != attrData.getNewValue()) {
						value = attrData.getNewValue();
					} else if (null != attrData.getValue()) {
						value = attrData.getValue();
					}
					// Filter value related to namespace and date fields
					if (null != value) {
						if (!(key.equals(RoleManagerConstants.ROLE_NAMESPACE) ||
							  key.equals(RoleManagerConstants.ROLE_UPDATE_DATE) ||
							  key.equals(RoleManagerConstants.ROLE_CATEGORY_UPDATE_DATE) || 
							  key.equals(RoleManagerConstants.ROLE_CATEGORY_CREATE_DATE) ||
							  key.equals(RoleManagerConstants.ROLE_DATA_LEVEL)
							  )) {
							entityValueMap.put(key, value);
						}
					}
				}
			}
		}catch(Exception e) {
			SchemaFacade.imp.error(e.getMessage(), e);
			throw new DDMException(e.getMessage(), e);
		}
		return entityValueMap;
	}
	
	/**
	 * Flattens a role into column-keyed values, adding the user membership rule, access policies
	 * and catalog fields as extra columns. The role key read from the UGP_KEY column is what the
	 * membership rule is looked up by.
	 */
	private HashMap<String,Object> getEntityData(Role role, Set<String> retAttrs, HashMap<String, String> columnToEntityMap) throws DDMException{
		HashMap<String,Object> entityData = new HashMap<String, Object>();
		String roleKey=null;
		for (String key : columnToEntityMap.keySet()) {
			String entityColName = columnToEntityMap.get(key).toUpperCase();
			Object entityValue  =  role.getAttribute(key);
			
			if(entityColName.equals("UGP_KEY")){
				 roleKey = role.getAttribute(key).toString();				
			}
			
			if (null != entityValue) {
				// LDAP-provider specifics: subType is also kept under its attribute name, the
				// category column is turned into the first matching category's key, and the role
				// name column is copied to UGP_NAME.
				if(OIMEnv.isLDAPDataProvider()) {
					if (key.equalsIgnoreCase("subType")){
						entityData.put(key, entityValue);
					}
					if(entityColName.equalsIgnoreCase("UGP_ROLE_CATEGORY_KEY")){
						List<RoleCategory> roleCategories = Utility.searchMultipleRoleCategory(entityValue.toString(), null);
						if (null != roleCategories){
							entityValue = roleCategories.get(0).getAttribute(RoleManagerConstants.ROLE_CATEGORY_KEY);
						}
					}
					if(entityColName.equalsIgnoreCase("ugp_rolename")){
						entityData.put("UGP_NAME", entityValue);
					}
				}
				entityData.put(entityColName, entityValue);
			}
		}
		String usermembershiprule= Utility.getUserMembershipRule(roleKey);
		if(usermembershiprule!=null){
			entityData.put("UGP_USER_MEMBERSHIP_RULE", usermembershiprule);
		}
		Catalog catalog =(Catalog)role.getAttribute("Catalog Attributes");
		List<String> accessPolicies = (List<String>)role.getAttribute("Access Policies");
		
		if(accessPolicies!=null && !accessPolicies.isEmpty()){
			String accessPolicyKeys = accessPolicies.toString();
			// Strips the brackets from the list's text: [10, 20] becomes "10, 20".
			entityData.put("UGP_ACCESS_POLICY_KEYS", accessPolicyKeys.substring(1, accessPolicyKeys.length()-1));
		}
		if(catalog!=null){
				// Flags are stored as "true"/"false" strings so populateCatalogData's String casts
				// and Boolean.valueOf accept them on import.
				entityData.put("CATALOG_ISREQUESTABLE", String.valueOf(catalog.isRequestable()));
				entityData.put("CATALOG_ISCERTIFIABLE", String.valueOf(catalog.isCertifiable()));
				entityData.put("CATALOG_ISDELETED", String.valueOf(catalog.isDeleted()));
				entityData.put("CATALOG_ISAUDITABLE", String.valueOf(catalog.isAuditable()));
				if(catalog.getUserDefinedTags()!=null){
					entityData.put("CATALOG_USERDEFINEDTAGS", catalog.getUserDefinedTags());
				}
				if(catalog.getItemRisk()!=null){
					entityData.put("CATALOG_ITEMRISK", Integer.toString(catalog.getItemRisk().intValue()));
				}
				if(catalog.getAuditObjectives()!=null){
					entityData.put("CATALOG_AUDITOBJECTIVES", catalog.getAuditObjectives());
				}
				if(catalog.getCategoryName()!=null){
					entityData.put("CATALOG_CATEGORY", catalog.getCategoryName());
				}
				if (null !=catalog.getMetadata() && !catalog.getMetadata().isEmpty()){
					List<MetaData> metadata =catalog.getMetadata();
					StringBuilder sb = new StringBuilder();
					// Each metadata entry is written in the tag order that populateCatalogMetadata
					// expects: Value, DBColName, DispName, IsUDF.
					for(MetaData data:metadata){
						sb.append("<UDF>");
						sb.append("<Value>"+ data.getValue()+"</Value>");
						MetaDataDefinition dataDef = data.getMetaDataDefinition();
						sb.append("<DBColName>"+ dataDef.getDbColumnName()+"</DBColName>");
						sb.append("<DispName>"+ dataDef.getDisplayName()+"</DispName>");
						sb.append("<IsUDF>"+ dataDef.isUdf()+"</IsUDF>");
						sb.append("</UDF>");
					}
					entityData.put("CATALOG_METADATA", sb.toString());
				}
		}	
		return entityData;		
	}
	/**
	 * This method finds exportable entity instances
	 * @param schemaInstance
	 * @param rootMetaData
	 * @param searchPattern
	 * @param cache 
	 * @return
	 * @throws DDMException 
	 */
	public List<SchemaInstance> findExportableInstance(SchemaInstanceFacade schemaInstance, SchemaElement rootMetaData, String searchPattern, Cache cache) throws DDMException {
		// Exports every role or role category matching the pattern as rows; any other tag yields
		// an empty list. Roles carry catalog and access-policy columns, while categories are
		// copied attribute by attribute. Each row passes through populateInstanceObjectFromEntity
		// and its root-level cache deduplication.
		List<SchemaInstance> instanceDataList = new ArrayList<SchemaInstance>();
		HashMap<String,Object> entityData = new HashMap<String, Object>();
		HashMap<String, String> columnToEntityMap = null;
		Set<String> retAttrs = null;
		if(rootMetaData.getXmlTag().equals(DMConstants.APICallEntities[1])){
			columnToEntityMap = Utility.getMappingEntityColumnCode(tcBaseUtility.Entities.GROUP.toString());
			retAttrs = getReturnAttributes(columnToEntityMap);
			retAttrs.add("Catalog Attributes");
			retAttrs.add("Access Policies");
			List<Role> roleList = Utility.searchMultipleRole(searchPattern, retAttrs);
			for (Role role : roleList) {
				entityData = getEntityData(role, retAttrs, columnToEntityMap);
				try {
					instanceDataList.add(populateInstanceObjectFromEntity(schemaInstance, (Table)rootMetaData,entityData, cache));
				} catch (SQLException e) {
					SchemaFacade.ddm.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
			}
		} else if (rootMetaData.getXmlTag().equals(DMConstants.APICallEntities[2])) {
			columnToEntityMap = Utility.getMappingEntityColumnCode(tcBaseUtility.Entities.ROLECATEGORY.toString());
			retAttrs = getReturnAttributes(columnToEntityMap);
			for (RoleCategory category : Utility.searchMultipleRoleCategory(searchPattern, retAttrs)) {
				entityData = new HashMap<String, Object>();
				for (String key : columnToEntityMap.keySet()) {
					entityData.put(columnToEntityMap.get(key).toUpperCase(), category.getAttribute(key));
				}
				try {
					instanceDataList.add(populateInstanceObjectFromEntity(schemaInstance, (Table)rootMetaData, entityData, cache));
				} catch (SQLException e) {
					SchemaFacade.ddm.error(e.getMessage(), e);
					throw new DDMException(e.getMessage(), e);
				}
			}
		}
		return instanceDataList;
	}
	/**
	 * This method creates children schema instances for Role
	 * @param schemaInstance
	 * @param childElement
	 * @param keyColumn
	 * @param value
	 * @param parentXmlTag
	 * @param isRecursive
	 * @param cache
	 * @return
	 * @throws DDMException
	 */
	public List<SchemaInstance> createChildrenSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement childElement, String keyColumn, String value, String parentXmlTag, boolean isRecursive, Cache cache) throws DDMException {
		// The MLS names tag returns null rather than an empty list, so callers must handle null.
		// For other tags, the rows are the direct child roles of the role whose key is value.
		if (childElement.getXmlTag().equals(DMConstants.APICallEntities[3])) {
			return null;
		}
		List<SchemaInstance> childList = new ArrayList<SchemaInstance>();
		HashMap<String,Object> entityData = new HashMap<String, Object>();
		HashMap<String, String> columnToEntityMap = Utility.getMappingEntityColumnCode(tcBaseUtility.Entities.GROUP.toString());
		Set<String> retAttrs = getReturnAttributes(columnToEntityMap);
		retAttrs.add("Catalog Attributes");
		retAttrs.add("Access Policies");
		List<Role> roleList = Utility.searchDirectChild(value);
		for (Role role : roleList){
			entityData = getEntityData(role, retAttrs, columnToEntityMap);
			// For hierarchy rows, the child's own key moves from the parent-dependency column to
			// the table's other key column, and the parent-dependency column gets the parent key.
			// With keys [P, C], parent dependency P and a child with P=7, the row becomes C=7 and
			// P=value.
			if(childElement.getXmlTag().equals(DMConstants.APICallEntities[4])){
				String key = ((Table)childElement).getParentDependency().getName();
				String newKey = null;
				String[] keys = ((Table)childElement).getAllKeys();
				// With more than two keys, newKey ends up as the last one that differs from the
				// parent-dependency column.
				for(String tempKey:keys){
					if(!tempKey.equals(key)){
						newKey = tempKey;
					}
				}
				if(entityData.containsKey(key)){
					entityData.put(newKey, (entityData.get(key)));
					entityData.put(key,value);
				}
			} 
			try {
				childList.add(populateInstanceObjectFromEntity(schemaInstance,(Table)childElement,entityData, cache));
			} catch (SQLException e) {
				SchemaFacade.ddm.error(e.getMessage(), e);
				throw new DDMException(e.getMessage(), e);
			}
		}
		return childList;
	}
}

/*
 * Acts as a schema repository for identity entities (users, roles addressed through group columns,
 * and role categories), answering lookups and imports through an APIEntityManager rather than SQL
 * where it can. Requests it does not recognise fall back to the RDBMSRepository superclass. The
 * single manager field is created lazily by whichever method first needs it and is then shared by
 * all later calls. Elements named "gpp" are left out on both sides: child lookups return null for
 * them and no data object is created for them.
 */
package com.selmedor.xl.ddm.repositories.apientity.impl;

import Thor.API.Base.tcBaseUtility;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.NameKey;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.engine.util.DMConstants;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.ImportVisitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;
import com.selmedor.xl.vo.ddm.RootObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.utils.OIMEnv;

import org.w3c.dom.Element;

public class APIEntityRepository extends RDBMSRepository implements Repository {
	/**
	 * Null until the first method that needs the manager creates it; every later call reuses that
	 * same instance.
	 */
	private APIEntityManager manager = null;

	public APIEntityRepository() {
		super();
	}

	/**
	 * Three paths are tried in order: a UGP_KEY query column goes to the manager, an element named
	 * "gpp" (any case) has no children and yields null, and everything else uses the relational
	 * superclass. The null check on queryColumn keeps a missing column from failing the first
	 * test.
	 */
	public List<SchemaInstance> createChildrenSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, String queryColumn, String queryValue, String xmlTag, boolean fromRecursion, Cache cache) throws DDMException {

		if ((queryColumn != null) && queryColumn.equals("UGP_KEY")) {
			if (null == manager) {
				manager = new APIEntityManager();
			}
			return manager.createChildrenSchemaInstance(schemaInstance, schemaElement, queryColumn, queryValue, xmlTag, fromRecursion, cache);
		}
		if (schemaElement.getName().equalsIgnoreCase("gpp")) {
			return null;
		}

		return super.createChildrenSchemaInstance(schemaInstance, schemaElement, queryColumn, queryValue, xmlTag, fromRecursion, cache);
	}

	/**
	 * Builds a schema table by reflection from the class registered under tableName in
	 * SchemaFacade.tableTypes, tagging it with the repository type "APIEntity". It is attached
	 * under its parent element, or registered as a root keyed by xml tag when there is no parent.
	 * In either case it goes into both the by-tag and by-name metadata maps before its attributes
	 * are loaded from the XML element.
	 */
	public Table createSchema(SchemaFacade schema, String tableName, String userTableName, SchemaElement parentElement, Element element) throws Exception {
		String repositoryType = "APIEntity";

		String userName = userTableName;
		Table table = null;

		String xmlTag = element.getAttribute("xmltag");
		Class tableTypeClass = (Class) SchemaFacade.tableTypes.get(tableName);
		if (tableTypeClass == null) { throw new Exception("Unknown table type: " + tableName); }
		// The registered class must declare a public constructor taking (SchemaFacade, String,
		// String, String); otherwise getConstructor throws and schema creation fails.
		Constructor c = tableTypeClass.getConstructor(new Class[] { SchemaFacade.class, String.class, String.class, String.class });
		table = (Table) c.newInstance(new Object[] { schema, userName, xmlTag, repositoryType });
		if (parentElement != null) {
			parentElement.addChildren((SchemaElement) table);
		} else {
			schema.getRootsMetaData().put(table.getXmlTag(), table);
		}

		schema.getSchemaMetaData().put(table.getXmlTag(), table);
		schema.getSchemaMetaDataByName().put(table.getName(), table);

		table.loadAttributes(element);
		return table;
	}

	public List<SchemaInstance> createDependentSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, String queryColumn, String queryValue,
			String xmlTag, Cache cache) throws DDMException {
		// isLDAPDataProvider is evaluated first, so the string comparisons run only under an LDAP
		// provider. There, a group lookup by key "4" returns null instead of querying.
		if (OIMEnv.isLDAPDataProvider() && queryColumn.equals("UGP_KEY") && queryValue.equals("4")) {
			return null;
		} else {
			return createSchemaInstance(schemaInstance, schemaElement, queryColumn, queryValue, xmlTag, cache);
		}
	}

	/**
	 * Maps the legacy column name to an entity type and attribute id for the manager. For example,
	 * "USR_LOGIN" searches the USER entity by its USER_LOGIN attribute, and "UGP_KEY" searches
	 * GROUP by ROLE_KEY. A column matching none of the six names returns an empty list, not null.
	 * queryColumn must be non-null.
	 */
	public List<SchemaInstance> createSchemaInstance(SchemaInstanceFacade schemaInstance, SchemaElement schemaElement, String queryColumn, String queryValue,
	        String xmlTag, Cache cache) throws DDMException {

		List<SchemaInstance> childList = new ArrayList();
		
		if (null == manager) {
			manager = new APIEntityManager();
		}

		if (queryColumn.equals("USR_LOGIN")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.USER.toString(), UserManagerConstants.AttributeName.USER_LOGIN.getId(), queryValue,
			        schemaElement, schemaInstance, cache);
		} else if (queryColumn.equals("USR_KEY")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.USER.toString(), UserManagerConstants.AttributeName.USER_KEY.getId(), queryValue,
			        schemaElement, schemaInstance, cache);
		} else if (queryColumn.equals("UGP_NAME")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.GROUP.toString(), RoleManagerConstants.ROLE_NAME, queryValue, schemaElement, schemaInstance,cache);
		} else if (queryColumn.equals("UGP_KEY")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.GROUP.toString(), RoleManagerConstants.ROLE_KEY, queryValue, schemaElement, schemaInstance, cache);
		} else if (queryColumn.equals("ROLE_CATEGORY_NAME")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.ROLECATEGORY.toString(), RoleManagerConstants.ROLE_CATEGORY_NAME, queryValue, schemaElement, schemaInstance, cache);
		} else if (queryColumn.equals("ROLE_CATEGORY_KEY")) {
			childList = manager.getSchemaInstanceList(tcBaseUtility.Entities.ROLECATEGORY.toString(), RoleManagerConstants.ROLE_CATEGORY_KEY, queryValue, schemaElement, schemaInstance, cache);
		}
		return childList;
	} 
	/**
	 * xmlCase selects the behaviour. Case 1 only looks up an existing instance by the XML "name"
	 * attribute and may return null. Case 4 does the same lookup but builds a new instance from
	 * the name when none is found. Case 2 always builds the instance from the whole XML element.
	 * Any other value returns null.
	 */
	public SchemaInstance createSchemaInstance(SchemaInstanceFacade schemaInstanceFacade, SchemaElement schemaElement, Element currentTagObject, int xmlCase,
	        String parentName, Cache cache) throws DDMException {
		SchemaInstance instance = null;
		if (xmlCase == 1) {
			String pkColumn = null;
			// Named tables are matched on their name column; other elements are matched on their
			// unique identifier attribute.
			if (schemaElement.isNamePresent()) {
				pkColumn = ((NamedTable) schemaElement).getNameColumn();
			} else {
				pkColumn = schemaElement.getUniqueIdentifierAttrName();
			}
			List<SchemaInstance> instances = createSchemaInstance(schemaInstanceFacade, schemaElement, pkColumn, currentTagObject.getAttribute("name"), null, cache);
			// Only the first match is kept when the search returns several.
			if (instances.size() > 0) {

				instance = (SchemaInstance) instances.get(0);
			}
		} else if (xmlCase == 4) {
			String pkColumn = null;
			if (schemaElement.isNamePresent()) {
				pkColumn = ((NamedTable) schemaElement).getNameColumn();
			} else {
				pkColumn = schemaElement.getUniqueIdentifierAttrName();
			}
			List<SchemaInstance> instances = createSchemaInstance(schemaInstanceFacade, schemaElement, pkColumn, currentTagObject.getAttribute("name"), null, cache);
			if (instances.size() > 0) {
				instance = (SchemaInstance) instances.get(0);
			}

			if (instance == null) {
				instance = (SchemaInstance) new TableInstance(schemaInstanceFacade, schemaElement, currentTagObject.getAttribute("name"));
				// For root elements the cache holds one instance per (xml tag, display value). The
				// first one built is stored, and any later one with the same pair is replaced by
				// the cached instance, so callers share it.
				if ("root".equals(schemaElement.getObjectType())) {
					if (cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue()) == null) {
						cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
					} else {
						instance = (SchemaInstance) cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue());
					}
				}
			}
		} else if (xmlCase == 2) {
			// Built directly from the XML element without a lookup, then deduplicated through the
			// cache the same way as case 4.
			instance = new TableInstance(schemaInstanceFacade, schemaElement, currentTagObject, cache);
			if ("root".equals(schemaElement.getObjectType())) {
				if (cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue()) == null) {
					cache.addObject(schemaElement.getXmlTag(), instance.getDisplayValue(), instance);
				} else {
					instance = (SchemaInstance) cache.queryFromCache(schemaElement.getXmlTag(), instance.getDisplayValue());
				}
			}
		}
		return instance;
	}

	public void deleteAllChildren(SchemaInstance currentRow, boolean useUID) throws DDMException {
		super.deleteAllChildren(currentRow, useUID);
	}

	public void deleteSelf(SchemaInstance schemaInstance) throws DDMException {
		super.deleteSelf(schemaInstance);
	}

	public boolean filterDataWithSubTypeValues(SchemaElement schemaElement, Subtype subtype) {
		return super.filterDataWithSubTypeValues(schemaElement, subtype);
	}

	public List<SchemaInstance> findExportableInstance(SchemaInstanceFacade currentRow, SchemaElement rootMetaData, String searchCondition, Cache cache) throws DDMException {
		if (null == manager) {
			manager = new APIEntityManager();
		}
		// The empty list is replaced at once by whatever the manager returns.
		List<SchemaInstance> instanceDataList = new ArrayList();
		instanceDataList = manager.findExportableInstance(currentRow, rootMetaData, searchCondition, cache);
		return instanceDataList;
	}

	public String getFindNonImportableObject(SchemaInstanceFacade facade, SchemaElement element, String name, Cache cache) throws DDMException {
		// The element must be a Root; anything else fails the cast before any lookup.
		Root root = (Root) element;
		String schemaElementName = root.getXmlTag();
		// For the user tag, the user is found by login. Under an LDAP provider the hash key
		// attribute is returned, otherwise the entity id. When no user is found, or for any other
		// tag, the superclass decides.
		if (schemaElementName.equals(DMConstants.APICallEntities[0])) {
			User user = Utility.searchUser(UserManagerConstants.AttributeName.USER_LOGIN.getId(), name, null);
			if (null != user) {
				if (OIMEnv.isLDAPDataProvider()) {
					return (String) user.getAttribute(UserManagerConstants.AttributeName.HASH_KEY.getId());
				} else {
					return user.getEntityId();
				}
			}

		}
		return super.getFindNonImportableObject(facade, element, name, cache);
	}

	public int getInstanceCount(String tableName, List<String> columns, List<String> values) {
		return super.getInstanceCount(tableName, columns, values);
	}

	/**
	 * Returns true only when the tag (compared ignoring case) is the role tag and a wildcard role
	 * search finds at least one role, or it is the role category tag and a wildcard category
	 * search finds at least one category. Every other tag gives false.
	 */
	public boolean isExportableRoot(SchemaElement schemaElement) throws DDMException {

		boolean isExportable = false;
		if (schemaElement.getXmlTag().equalsIgnoreCase(DMConstants.APICallEntities[1])) {
			List<Role> roleList = Utility.searchMultipleRole("*", null);
			if (roleList.size() > 0) {
				isExportable = true;
			} else {
				isExportable = false;
			}
		}
		if (schemaElement.getXmlTag().equalsIgnoreCase(DMConstants.APICallEntities[2])) {
			List<RoleCategory> rolecatList = Utility.searchMultipleRoleCategory("*", null);
			if (rolecatList.size() > 0) {
				isExportable = true;
			} else {
				isExportable = false;
			}
		}
		return isExportable;
	}

	/**
	 * Writes export attributes onto the XML element and reports which identity form was used.
	 * Named elements get "name" and, if set, "subtype", and return 0. PK tables get an "id" made
	 * by concatenating the table name and the unique identifier, e.g. table "T" with identifier
	 * "12" gives "T12", and return 1. Other elements get only "repo-type" and return 0.
	 */
	public int loadExportAttributesStatus(SchemaInstance schemaInstance, Element currentTagObject) {
		TableInstance tinst = (TableInstance) schemaInstance;
		currentTagObject.setAttribute("repo-type", "APIEntity");
		if (tinst.getSchemaElement().isNamePresent()) {
			currentTagObject.setAttribute("name", tinst.getDisplayValue());
			if (tinst.getSubType() != null) {
				currentTagObject.setAttribute("subtype", tinst.getSubType());
			}
			return 0;
		} else if (tinst.getSchemaElement() instanceof PKTable) {
			String id = tinst.getSchemaTable().getName() + tinst.getUniqueIdentifier();
			currentTagObject.setAttribute("id", id);
			return 1;
		} else {
			return 0;
		}
	}

	public void populateSchemaMetaData(SchemaFacade schema, Element element) throws Exception {
		super.populateSchemaMetaData(schema, element);
	}

	/**
	 * Resolves a key to a display name. Roles give their name and users their login, with
	 * recursion off and the key cleared. When nothing is found the NameKey stays empty; other tags
	 * go to the superclass. The tags here are matched case-sensitively, unlike in
	 * isExportableRoot.
	 */
	public NameKey queryNameParent(SchemaElement schemaElement, String uniqueIdentifier) throws DDMException {
		NameKey nameKey = new NameKey();
		if (schemaElement.getXmlTag().equals(DMConstants.APICallEntities[1])) {
			Role role = null;
			if (OIMEnv.isLDAPDataProvider()) {
				// Under an LDAP provider, key "4" is answered with an empty NameKey without
				// searching.
				if (uniqueIdentifier.equals("4")) {
					return nameKey;
				}
				// Under an LDAP provider the identifier is first tried as a hash key, then as a
				// plain role key.
				role = Utility.searchRole(RoleManagerConstants.RoleAttributeName.HASH_KEY.getId(), uniqueIdentifier, null);
				if (null == role) {
					role = Utility.searchRole(RoleManagerConstants.RoleAttributeName.KEY.getId(), uniqueIdentifier, null);
				}
			} else {
				role = Utility.searchRole(RoleManagerConstants.RoleAttributeName.KEY.getId(), uniqueIdentifier, null);
			}
			String roleName = null;
			if (null != role) {
				roleName = role.getName();
				nameKey.setName(roleName);
				nameKey.setRecursive(false);
				nameKey.setKey(null);
			}
		} else if (schemaElement.getXmlTag().equals(DMConstants.APICallEntities[0])) {
			User user = Utility.searchUser(UserManagerConstants.AttributeName.USER_KEY.getId(), uniqueIdentifier, null);
			String userName = null;
			if (null != user) {
				userName = user.getLogin();
				nameKey.setName(userName);
				nameKey.setRecursive(false);
				nameKey.setKey(null);
			}
		} else {
			nameKey = super.queryNameParent(schemaElement, uniqueIdentifier);
		}
		return nameKey;
	}

	/**
	 * Hands the row's table to the manager to create or update the entity, and ignores the
	 * identifier the manager returns.
	 */
	public void handleRootImport(SchemaInstance currentRow, Cache cache)
			throws DDMException {
		if (null == manager) {
			manager = new APIEntityManager();
		}
		TableInstance instance = (TableInstance) currentRow;
		Table t = instance.getSchemaTable();
		manager.handleAPICallForEntity(t, currentRow, cache);
	}	
	
	/**
	 * Performs the same manager call as handleRootImport, but also uses the returned identifier to
	 * complete rows that were waiting on this one.
	 */
	public void finishdataObject(SchemaInstance currentRow,
			ImportVisitor visitor, HashMap<RootObject, String> substitutions,
			Cache cache) throws DDMException {
		if (null == manager) {
			manager = new APIEntityManager();
		}
		TableInstance instance = (TableInstance) currentRow;
		Table t = instance.getSchemaTable();
		String roleEntityID = manager.handleAPICallForEntity(t, currentRow,
				cache);
		// The new identifier is stored before any waiter is notified, so each waiting row sees it
		// when notifyCreation runs. A null result leaves the waiters un-notified.
		if (roleEntityID != null) {
			instance.setUniqueIdentifier(roleEntityID);
			Iterator<SchemaInstance> iter = instance.getWaiters().iterator();
			while (iter.hasNext()) {
				TableInstance waitingRow = (TableInstance) iter.next();
				SchemaFacade.imp
						.debug("Notifying waiter: "
								+ waitingRow.getSchemaTable().getXmlTag());
				waitingRow.notifyCreation(instance, visitor, instance
						.getDataObject().getDataBase(), cache);
				SchemaFacade.imp.debug("Notification complete: "
						+ waitingRow.getSchemaTable().getXmlTag());
			}
		}

	}


	public void createDataObject(SchemaInstance currentRow, tcDataProvider ioDatabase) throws DDMException, tcDataSetException {
		// Matches createChildrenSchemaInstance: "gpp" elements (any case) never get a data object,
		// and every other row is created by the superclass.
		if (!currentRow.getSchemaElement().getName().equalsIgnoreCase("gpp")) {
			super.createDataObject(currentRow, ioDatabase);
		}
	}
}

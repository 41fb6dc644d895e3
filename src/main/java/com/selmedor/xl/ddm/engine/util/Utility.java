/*
 * Static helpers for deployment-manager code. They look up roles, role categories and users
 * through platform services, and they filter and convert schema instances into RootObject trees.
 * They also read one value out of an XML string with XPath, run the configured post-import
 * classes, and store a role's user membership rule as a Base64 string of Java serialization,
 * checking class names when reading it back. The three manager services are fetched from Platform
 * on first use and kept in static fields shared by every caller. Lookup failures are logged
 * through SchemaFacade.imp and rethrown as DDMException with only the message, while a "no such"
 * result is logged at debug and gives null.
 */
package com.selmedor.xl.ddm.engine.util;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.DMImportOperation;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.mds.datatypes.schema.MdsSchemaMetaData;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ddm.RootObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.iam.identity.exception.NoSuchRoleCategoryException;
import oracle.iam.identity.exception.NoSuchRoleException;
import oracle.iam.identity.exception.NoSuchUserException;
import oracle.iam.identity.exception.RoleCategoryLookupException;
import oracle.iam.identity.exception.RoleCategorySearchException;
import oracle.iam.identity.exception.RoleLookupException;
import oracle.iam.identity.exception.RoleModifyException;
import oracle.iam.identity.exception.RoleSearchException;
import oracle.iam.identity.exception.SearchKeyNotUniqueException;
import oracle.iam.identity.exception.UserLookupException;
import oracle.iam.identity.exception.ValidationFailedException;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.rolemgmt.api.RoleManagerConstants;
import oracle.iam.identity.rolemgmt.internal.api.RoleManagerInternal;
import oracle.iam.identity.rolemgmt.vo.Role;
import oracle.iam.identity.rolemgmt.vo.RoleCategory;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.Platform;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.EntityManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platform.utils.Base64;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Utility {
	/**
	 * Filled lazily by whichever method first needs the service and reused by all later calls, so
	 * every method repeats the same null check before use.
	 */
	private static UserManager userManager = null;
	private static RoleManager roleManager = null;
	private static RoleCategoryManager roleCategoryManager = null;
	
	
	/**
	 * Fetches one role by any attribute and value, returning only the attributes in retAttrs. A
	 * missing role is not an error here: it is logged at debug and null is returned. Denied
	 * access, a non-unique key or another lookup failure is logged and rethrown.
	 */
	public static Role searchRole(String attributeName,String attributeValue, Set<String> retAttrs) throws DDMException{
		
		
		if(null==roleManager){
			roleManager = (RoleManager)Platform.getService(RoleManager.class);
		}
		
	    Role role=null;
	    
	    try {
	    	role = roleManager.getDetails(attributeName, attributeValue, retAttrs);
	    } catch (AccessDeniedException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (SearchKeyNotUniqueException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (NoSuchRoleException e) {
	    	SchemaFacade.imp.debug(e.getMessage());
	    } catch (RoleLookupException e) {
	    	SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    }
	    
		return role;
	}

	/**
	 * Matches the role name exactly (EQUAL), so no wildcard handling is applied. The list is
	 * returned as the manager gives it, and a search or access failure becomes a DDMException.
	 */
	public static List<Role> searchMultipleRole(String roleName, Set<String> retAttrs) throws DDMException{

		if(null==roleManager){
			roleManager = (RoleManager)Platform.getService(RoleManager.class);
		}

		List<Role> roleList=null;

		try {
			roleList = roleManager.search(new SearchCriteria(RoleManagerConstants.ROLE_NAME,roleName, SearchCriteria.Operator.EQUAL), retAttrs, null);
		} catch (RoleSearchException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		} catch (AccessDeniedException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}


		return roleList;

	} 

	/**
	 * The roles directly below the role of the given key in the role hierarchy.
	 */
	public static List<Role> searchDirectChild(String roleKey) throws DDMException{

		if(null==roleManager){
			roleManager = (RoleManager)Platform.getService(RoleManager.class);
		}

		try {
			return roleManager.getRoleChildren(roleKey, false);
		} catch (AccessDeniedException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}
	}
	
	
	/**
	 * Same contract as searchRole but for role categories: a missing category gives null, while
	 * access, uniqueness and lookup failures are rethrown as DDMException.
	 */
	public static RoleCategory searchRoleCategory(String attributeName,String attributeValue, Set<String> retAttrs) throws DDMException{
		
		
		if(null==roleCategoryManager){
			roleCategoryManager = (RoleCategoryManager)Platform.getService(RoleCategoryManager.class);
		}
		
		RoleCategory roleCategory=null;
	    
	    try {
	    	roleCategory = roleCategoryManager.getDetails(attributeName, attributeValue, retAttrs);
	    } catch (AccessDeniedException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (SearchKeyNotUniqueException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (NoSuchRoleCategoryException e) {
	    	SchemaFacade.imp.debug(e.getMessage());
	    } catch (RoleCategoryLookupException e) {
	    	SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    }
	    
		return roleCategory;
	} 
	
	public static List<RoleCategory> searchMultipleRoleCategory(String roleCategoryName, Set<String> retAttrs) throws DDMException{

		// The empty list is only a starting value; a successful search replaces it with the
		// manager's result, and a failure throws instead.
		List<RoleCategory> roleCatList = new ArrayList<RoleCategory>();

		if(null==roleCategoryManager){
			roleCategoryManager = (RoleCategoryManager)Platform.getService(RoleCategoryManager.class);
		}

		try {
			roleCatList = roleCategoryManager.search(new SearchCriteria(RoleManagerConstants.ROLE_CATEGORY_NAME,roleCategoryName, SearchCriteria.Operator.EQUAL), retAttrs, null);
		} catch (RoleCategorySearchException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		} catch (AccessDeniedException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}

		return roleCatList;

	}
	
	/**
	 * Fetches one user by attribute; a missing user is logged at debug and returns null, while
	 * every other caught failure is logged and rethrown.
	 */
	public static User searchUser(String attributeName,String attributeValue, Set<String> retAttrs) throws DDMException{
		
		User user=null;
		if(null==userManager){
			userManager = (UserManager)Platform.getService(UserManager.class);
		}
	    
	    try {
	    	user = userManager.getDetails(attributeName, attributeValue, retAttrs);
	    } catch (AccessDeniedException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (UserLookupException e) {
	    	SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    } catch (NoSuchUserException e) {
	    	SchemaFacade.imp.debug(e.getMessage());
	    } catch (SearchKeyNotUniqueException e) {
	        SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
	    }

		return user;
	} 
    
	/**
	 * The service is fetched on every call rather than cached in a field like the managers above.
	 */
	public static HashMap<String, String> getMappingEntityColumnCode(String entity) throws DDMException{
    	
		EntityManager m_entityMgr = (EntityManager)Platform.getService(EntityManager.class);
    	HashMap<String, String> entityMap=null;
    	
		try{
			// Any exception here is wrapped, including a ClassCastException if the metadata's
			// attribute map is not a HashMap.
			entityMap=(HashMap<String, String>)m_entityMgr.getEntityMetadata(entity).getAttributeMap();
		}catch(Exception e){
			SchemaFacade.imp.error(e.getMessage());
	        throw new DDMException(e.getMessage());
		}
    	
    	return entityMap;
	}
    
    /**
     * Splits the table's comma-separated column list. StringTokenizer drops empty tokens and keeps
     * spaces, so "a,,b" gives [a, b] and "a, b" gives ["a", " b"].
     */
    public static ArrayList<String> getColumnList(Table t) throws DDMException{
    	String columnList=null;
    	ArrayList<String> columnListArr= new ArrayList<String>();
    	
		columnList = t.getColumnList();
		StringTokenizer tokenizer =  new StringTokenizer(columnList, ",");
		while(tokenizer.hasMoreTokens()){
			columnListArr.add(tokenizer.nextToken());
		}
    	
    	return columnListArr;
    }

    /**
     * Filters root instances by a display-name pattern, then by the MDS file that the root type
     * allows, then by subtype. Both pattern and name are upper-cased, so matching ignores case,
     * and an exact match is always accepted.
     */
    public static List<SchemaInstance> filterObject(final MdsSchemaMetaData root ,final List<SchemaInstance> rootInstances,String searchPattern){
    	final List<SchemaInstance> filteredRootInst = new ArrayList<SchemaInstance>();
		final List<SchemaInstance> finalRootInst = new ArrayList<SchemaInstance>();
		boolean startsWith = false;
		boolean endsWith = false;
		boolean contains = false;
		// Pattern trace: "*abc*" sets endsWith, becomes "abc*", then sets contains and becomes
		// "abc". "abc*" sets startsWith and becomes "abc", and "abc" keeps all flags false so only
		// equality applies. A lone "*" leaves endsWith with "", which every name ends with, so
		// everything matches.
		if(searchPattern.startsWith("*")) {
			endsWith = true;
			searchPattern = searchPattern.substring(1);
		}
		if (searchPattern.endsWith("*")) {
			if(endsWith){
				contains = true;
			}else{
				startsWith = true;
			}
			searchPattern = searchPattern.substring(0, searchPattern.length() - 1);	
		}
		String ename = null;
		searchPattern = searchPattern.toUpperCase();
		for (Iterator<SchemaInstance> rootItr = rootInstances.iterator(); rootItr.hasNext();) {
			final SchemaInstance rootInstance = rootItr.next();
			// Instances from EventHandlers.xml are renamed in place to their MDS path before
			// matching. They are therefore matched, and later shown, by path, and the change
			// persists on the caller's objects.
			if(rootInstance.getMdsFile().equalsIgnoreCase("EventHandlers.xml")){
				rootInstance.setDisplayValue(rootInstance.getMdsPath());
			}
			ename = rootInstance.getDisplayValue().toUpperCase();
			if ((contains && ename.indexOf(searchPattern) != -1)
					|| (startsWith == true && ename.startsWith(searchPattern)
							||
						(endsWith == true && ename.endsWith(searchPattern)) ||	
							searchPattern.equals(ename))) {
				// The root's name decides which MDS file an instance must come from:
				// "entity-definition" compares "User.xml" ignoring case, the other three compare
				// exactly, and any other root accepts every file.
				if (root.getName().equals("entity-definition")){
					if(rootInstance.getMdsFile().equalsIgnoreCase("User.xml")){
						filteredRootInst.add(rootInstance);
					}
				}else if (root.getName().equals("User XML")) {
					if (rootInstance.getMdsFile().equals("User.xml")) {
						filteredRootInst.add(rootInstance);
					}

				}else if (root.getName().equals("Role XML")){
					if (rootInstance.getMdsFile().equals("Role.xml")) {
						filteredRootInst.add(rootInstance);
					}
				}else if(root.getName().equals("Organization XML")){
					if(rootInstance.getMdsFile().equals("Organization.xml")){
						filteredRootInst.add(rootInstance);
					}
				}			
				else {
					filteredRootInst.add(rootInstance);
				}
			}
		}
	
		// A second pass applies only when the root declares subtypes: an instance is kept if its
		// subtype equals one subtype's name. The break keeps an instance from being added twice
		// when several subtypes match.
		if (root.getSubtypes().size() > 0) {
			for (Iterator<SchemaInstance> filteredRootItr = filteredRootInst.iterator(); filteredRootItr.hasNext();) {
				final SchemaInstance rootInst = filteredRootItr.next();
				for (Iterator<Subtype> subTypeItr = root.getSubtypes().iterator(); subTypeItr.hasNext();) {
					   Subtype subtype = subTypeItr.next();
					if((root.getSubtypes() != null)){
						if(rootInst.getSubType().equals(subtype.getName())){
							finalRootInst.add(rootInst);
							break;
						}
					}
				}
			}
			return finalRootInst;
		} 
		
		return filteredRootInst;
	}
    
    /**
     * Builds a RootObject without children. It is exportable only as a "root" element in state 1,
     * importable only as a "root" element in a state other than 1 or 4, shared when its element
     * belongs to more than one parent scope, and new when its state is 2.
     */
    public static RootObject getSimpleRootObject(SchemaInstance inst){
    	RootObject simpleRootObj = new RootObject();
    	simpleRootObj.setName(inst.getDisplayValue()); 
    	simpleRootObj.setPhysicalType(inst.getSchemaElement().getXmlTag()); 
    	simpleRootObj.setExportable(isExportable(inst));
    	simpleRootObj.setLogicalType(inst.getSubType());
    	simpleRootObj.setImportable(isImportable(inst));
    	simpleRootObj.setFilename(inst.getFileName());
    	simpleRootObj.setSharedObject((inst.getSchemaElement().getParentScopeMetaDataList().size() > 1) ? true : false);
    	simpleRootObj.setNewObject((2 == inst.getState()) ? true : false);
    	return simpleRootObj;
    }
    
    /**
     * Recursively converts the instance and its whole child scope, depth first, linking each child
     * to this parent and the parent to the child. An instance reached through two parents becomes
     * two separate RootObjects, each with a single parent entry.
     */
    public static RootObject getRootObject(SchemaInstance inst){
    	RootObject rootObj = getSimpleRootObject( inst);
    	Iterator<SchemaInstance> iter = inst.getChildScope().iterator();
    	while(iter.hasNext()){
    		SchemaInstance ti = iter.next();
    		RootObject childObj = getRootObject(ti);
    		childObj.getParents().add(rootObj);
    		rootObj.getChilds().add(childObj);
    	}
    	
    	return rootObj;
    }
    
    /**
     * Looks only in the cache, keyed by the physical type (XML tag) and the name; it never creates
     * an instance.
     */
    public static SchemaInstance convertRootObjectToSchemaInstance(RootObject rootObject, Cache cache){
    	return cache.queryFromCache(rootObject.getPhysicalType(),rootObject.getName());
    }
    
    
    /**
     * Each list entry is converted with its full child tree, in list order.
     */
    public static Collection<RootObject> convertInstanceToRootObject(List<SchemaInstance> completeChildList) {
	    Collection<RootObject> ret_value = new ArrayList<RootObject>();
		Iterator<SchemaInstance> itr = completeChildList.iterator();
		while (itr.hasNext()) {
			ret_value.add(Utility.getRootObject(itr.next()));
		}
		return ret_value;
	}
    
    public static boolean isExportable(SchemaInstance instance){
	    	if(instance.getSchemaElement().getObjectType().equals("root") && instance.getState() == 1){
	    		return true;
	    	}else
	    		return false;
    }


    public static boolean isImportable(SchemaInstance instance){
    	if(instance.getSchemaElement().getObjectType().equals("root") && (instance.getState() != 1)
    			&& (instance.getState() != 4)){
    		return true;
    	}else
    		return false;
    }
    /**
     * Returns the cached instance if one exists. Otherwise the physical type is used as the XML
     * tag to find the root's metadata, which is used as a NamedTable. Its repository type selects
     * the repository, which creates instances by matching the name column to the object's name.
     */
    public static SchemaInstance convertRootObjectToSchemaInstance(RootObject rootObject,SchemaInstanceFacade schemaInstanceFacade, Cache cache) throws DDMException{
 		
    	Hashtable<String,SchemaElement> map=schemaInstanceFacade.getSchema().getRootsMetaData();
    	
    	SchemaInstance instance = cache.queryFromCache(rootObject.getPhysicalType(),rootObject.getName());
    	
    	if ( instance != null) return instance;
    	
    	String xmlTag = rootObject.getPhysicalType();
        String value = rootObject.getName();
        NamedTable element;
        String repoType;
        List<SchemaInstance> list = new ArrayList<SchemaInstance>();
      
        element = (NamedTable)map.get(xmlTag);
        repoType = element.getRepoType();
    
        Repository repository = RepositoryFactory.getRepository(repoType);
        
        list = repository.createSchemaInstance(schemaInstanceFacade,element,element.getNameColumn(),value,null,cache);
        
        // Only the first created instance is used, and null is returned when the repository
        // creates none.
        if ( list.size() > 0 ) instance = list.get(0);
    	
    	return instance;
    }

    /**
     * Parses the XML string and evaluates the XPath query against it, returning the string value
     * of the result. By the XPath string conversion, a query matching no node gives an empty
     * string rather than null.
     */
    public static String getAttributeValueFromXML(String xmlString, final String mdsNameSpace, String xpathQueryString) throws DDMException {
		String attribValue = null;
		XPathFactory factory = XPathFactory.newInstance();
		XPath xPath = factory.newXPath();
		final String nameSpace = mdsNameSpace;
	
		if( nameSpace != null) {
			// Every prefix resolves to the single given namespace URI, so any prefix used in the
			// query reaches the MDS namespace. Reverse lookups are not supported and throw.
			xPath.setNamespaceContext( new NamespaceContext() {
				public String getNamespaceURI(String prefix) { return nameSpace; }				
				public String getPrefix(String val) { throw new UnsupportedOperationException("getPrefix(" + val + ");"); }				
				public Iterator getPrefixes(String val) { throw new UnsupportedOperationException("getPrefixes(" + val + ");"); }
			});
		}
		
		InputSource inputSource = new InputSource( new StringReader(xmlString) );
		try {
			// parse without resolving external entities or DTDs
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is required for prefixed XPath steps to match namespaced
			// elements.
			builderFactory.setNamespaceAware(true);
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builderFactory.setExpandEntityReferences(false);
			Document xmlDoc = builderFactory.newDocumentBuilder().parse(inputSource);
			attribValue = (String)xPath.evaluate(xpathQueryString, xmlDoc);			
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage(),e);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
			throw new DDMException(e.getMessage(),e);
		}
		
		return attribValue;
	}
    
    
    
    
    /**
     * Runs each post-import class named by the schema, in that order, creating it through its
     * no-argument constructor. Each receives the same imported objects, cache and document.
     */
    public static void callPostImportOpeartion(List<SchemaInstanceIntf> importedObjectCollection,SchemaInstanceFacade schemaInstance,Document doc,Cache cache){
		SchemaFacade.imp.debug(LoggerMessages.getMessage("EnterMethodDebug", "Utility/callPostImportOpeartion"));
    	Iterator<String> iter = schemaInstance.getSchema().getPostImportOpeartionClasssNames().iterator();
    	while(iter.hasNext()){
    		String klassName = iter.next();
    		Class klass;
			try {
				klass = Class.forName(klassName);
				Object object = klass.newInstance();
				DMImportOperation importOperation = (DMImportOperation) object;
				
				SchemaFacade.imp.debug("DM Invoking Post import class --> "+klassName);
				importOperation.postImport(importedObjectCollection, cache,doc);	
				SchemaFacade.imp.debug("Completion of Post import class --> "+klassName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Returns the role's user membership rule as the Base64 text built by encodeSearchRule, or
     * null when the role has none. Unlike searchRole, a missing role is an error here.
     */
    public static String getUserMembershipRule(String roleKey) throws DDMException{
    	String usermembershiprule = null;
		if(null==roleManager){
			roleManager = (RoleManager)Platform.getService(RoleManager.class);
		}
		SearchRule searchRule;
		try {
			searchRule = roleManager.getUserMembershipRule(roleKey);
			if(searchRule != null) {
		    	usermembershiprule = encodeSearchRule(searchRule);	
			}
		} catch (NoSuchRoleException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		} catch (RoleLookupException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		} catch (AccessDeniedException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}
		return usermembershiprule;
	}
	
	/**
	 * Reverse of getUserMembershipRule: the rule's toString() must be text produced by
	 * encodeSearchRule. A null rule does nothing, leaving the role's current rule unchanged.
	 */
	public static void setUserMembershipRule(String roleKey, Object membershipRule) throws DDMException{
		if(null==roleManager){
			roleManager = (RoleManager)Platform.getService(RoleManager.class);
		}
		if(membershipRule != null){
			SearchRule searchRule = decodeSearchRule(membershipRule.toString());
			try {
				roleManager.setUserMembershipRule(roleKey, searchRule);
			} catch (ValidationFailedException e) {
				SchemaFacade.imp.error(e.getMessage());
				throw new DDMException(e.getMessage());
			} catch (RoleModifyException e) {
				SchemaFacade.imp.error(e.getMessage());
				throw new DDMException(e.getMessage());
			} catch (NoSuchRoleException e) {
				SchemaFacade.imp.error(e.getMessage());
				throw new DDMException(e.getMessage());
			} catch (AccessDeniedException e) {
				SchemaFacade.imp.error(e.getMessage());
				throw new DDMException(e.getMessage());
			}
		}

	}
    
    /**
     * Serializes the rule with Java serialization and Base64-encodes the bytes; write failures
     * become DDMException.
     */
    private static String encodeSearchRule(SearchRule searchRule)throws DDMException{
    	String searchRuleStr = null;
    	
    	final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	ObjectOutputStream oout;
		try {
			oout = new ObjectOutputStream(baos);
	    	oout.writeObject(searchRule);
	    	// Closing flushes the object stream's buffered data into baos, so the bytes must be
	    	// taken only after this.
	    	oout.close();
		} catch (IOException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}
    	boolean lineSep = false;
    	searchRuleStr = Base64.encodeToString(baos.toByteArray(), lineSep);
    	
    	return searchRuleStr;
    }
    
    //Decoding String Object to Search Rule Object
    private static SearchRule decodeSearchRule(String searchRuleStr) throws DDMException{
    	
    	SearchRule searchRule = null;
    	
    	byte[] baosByte = Base64.decode(searchRuleStr);
    	ObjectInputStream objectIn;
		try {
			// Every class named in the stream is checked by isSearchRuleClass before it is loaded.
			// One outside the allowed packages stops reading with InvalidClassException, which is
			// logged and rethrown as DDMException.
			objectIn = new ObjectInputStream(new ByteArrayInputStream(baosByte)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isSearchRuleClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in search rule");
					}
					return super.resolveClass(desc);
				}
			};
	    	Object deserialized = objectIn.readObject();
	    	searchRule = (SearchRule)deserialized;
		} catch (IOException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		} catch (ClassNotFoundException e) {
			SchemaFacade.imp.error(e.getMessage());
			throw new DDMException(e.getMessage());
		}
		
    	return searchRule;
	}

    /**
     * Strips array markers before checking the name. For example, "[Ljava.lang.String;" becomes
     * "java.lang.String" and is allowed, while "[I" or "[[J" reduce to one letter, a primitive
     * array, and are allowed. Other names pass only under java.lang, java.util, java.math,
     * java.sql or SearchRule's own package, subpackages included.
     */
    private static boolean isSearchRuleClass(String className) {
    	String name = className;
    	boolean isArray = false;
    	while (name.startsWith("[")) {
    		name = name.substring(1);
    		isArray = true;
    	}
    	if (isArray) {
    		if (name.length() == 1) {
    			return true;
    		}
    		if (name.startsWith("L") && name.endsWith(";")) {
    			name = name.substring(1, name.length() - 1);
    		}
    	}
    	return name.startsWith("java.lang.") || name.startsWith("java.util.")
    			|| name.startsWith("java.math.") || name.startsWith("java.sql.")
    			|| name.startsWith(SearchRule.class.getPackage().getName() + ".");
    }
    
    /**
     * Returns true only for a user who holds the "SYSTEM ADMINISTRATORS" role; any other result
     * throws. A cached answer is used first, and parseBoolean treats anything but "true" (any
     * case) as false.
     */
    public static boolean hasAccess(String userKey, Cache cache) throws DDMException{
    	try{
	    	String hasAccessString = cache.queryUserAccessPermission(userKey);
	    	boolean hasAccess = false;
	    	
	    	if(hasAccessString != null) {
	    		hasAccess = Boolean.parseBoolean(hasAccessString);
	    	}else{
	    		final RoleManagerInternal roleMgrInternal = (RoleManagerInternal)Platform.getService(RoleManagerInternal.class);
	    		Set<String> returnAttrs = new HashSet<String>();
	    		returnAttrs.add(RoleManagerConstants.ROLE_KEY);
	    		Role role = roleMgrInternal.getDetails(RoleManagerConstants.ROLE_NAME, "SYSTEM ADMINISTRATORS", returnAttrs);
		    	String roleId = role.getEntityId();
		    	hasAccess = roleMgrInternal.isRoleGranted(roleId, userKey, true);
	    	}
	    	// The answer is cached before the check below, so a denied user is denied from the
	    	// cache on later calls without another role lookup.
	    	cache.addUserAccessPermission(userKey, hasAccess);
	    	if(!hasAccess) {
	    		throw new DDMException("AccessDenied");
	    	}else{
	    		return hasAccess;
	    	}
    	}catch(Exception e) {
    		SchemaFacade.imp.debug(LoggerMessages.getMessage("AccessDeniedLogger", "Utility/hasAccess", userKey));
    		cache.addUserAccessPermission(userKey, false);
    		throw new DDMException(e.getMessage());
    	}
    } 

    /**
     * The criteria that select the objects whose attribute matches a search pattern of the
     * deployment manager: "*" at its start or end stands for any text, so "abc*" begins with abc,
     * "*abc" ends with it, "*abc*" contains it and "abc" equals it. A null or empty pattern, or "*"
     * alone, selects every object: the criteria are null.
     */
    public static SearchCriteria getSearchCriteriaFromSearchString(String attributeName, String searchString) {
        if (searchString == null) {
            return null;
        }
        // The pattern is trimmed before stripping, so " abc* " becomes "abc" with BEGINS_WITH.
        // Only one star is removed at each end: "**abc" keeps "*abc" as its ENDS_WITH value, while
        // "**" empties to null. No case change is made, unlike filterObject.
        String value = searchString.trim();
        boolean anyStart = value.startsWith("*");
        if (anyStart) {
            value = value.substring(1);
        }
        boolean anyEnd = value.endsWith("*");
        if (anyEnd) {
            value = value.substring(0, value.length() - 1);
        }
        if (value.length() == 0) {
            return null;
        }
        SearchCriteria.Operator operator = SearchCriteria.Operator.EQUAL;
        if (anyStart && anyEnd) {
            operator = SearchCriteria.Operator.CONTAINS;
        } else if (anyStart) {
            operator = SearchCriteria.Operator.ENDS_WITH;
        } else if (anyEnd) {
            operator = SearchCriteria.Operator.BEGINS_WITH;
        }
        return new SearchCriteria(attributeName, value, operator);
    }

    /**
     * The attributes the policy engine gives back for the export of its entities ("Policy",
     * "Rule"): their id, name, description and type, and a rule's condition.
     */
    public static Set<String> getReturnAttributesList(String entityName) {
        // Built on a fresh id-only set each call, so additions never carry over between calls. Any
        // name other than exactly "Rule", including null, gets four attributes.
        Set<String> attributes = getIDOnlyReturnAttributeList();
        attributes.add("name");
        attributes.add("description");
        attributes.add("typeId");
        if ("Rule".equals(entityName)) {
            attributes.add("condition");
        }
        return attributes;
    }

    /**
     * The attributes to ask the policy engine for when only the entity's id is wanted.
     */
    public static Set<String> getIDOnlyReturnAttributeList() {
        // A new mutable set each time, so callers such as getReturnAttributesList may add to it.
        Set<String> attributes = new HashSet<String>();
        attributes.add("id");
        return attributes;
    }
}

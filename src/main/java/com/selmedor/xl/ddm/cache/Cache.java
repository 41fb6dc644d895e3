package com.selmedor.xl.ddm.cache;

import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.ICache;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaInstanceIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/** 
 * <p>
 * This class caches Schema Instances and their corresponding XML Tags. The key of the cache is "<XML Tag Name>:<Object Name>"
 * For instance 
 * <pre>
 *      User:xuser
 * </pre>
 * This key can be used to retrieve the information about the the User 'xuser'
 * </p>
 */

public class Cache implements ICache {
	// Caching the schema instance read from XL
	private HashMap<String, SchemaInstance> cacheStore = new HashMap<String, SchemaInstance>();
	private HashMap<String, String> userAccessCache = new HashMap<String, String>();
	private Collection oldCacheElementCollection = new ArrayList();

	public Cache() {
		super();
	}

	// Whether an export or an import is running in this server, as the export and import beans
	// mark it.
	private static boolean exportInprogress = false;
	private static boolean importInProgress = false;

	public static synchronized boolean isExportInprogress() {
		return exportInprogress;
	}

	public static synchronized void setExportInprogress(boolean inProgress) {
		exportInprogress = inProgress;
	}

	public static synchronized boolean isImportInProgress() {
		return importInProgress;
	}

	public static synchronized void setImportInProgress(boolean inProgress) {
		importInProgress = inProgress;
	}

	public ICache getInstance() {
		return this;
	}

	public void addObject(String xmlTag, String keyName, SchemaInstance dataObject) {
		cacheStore.put(xmlTag + ":" + keyName, dataObject);
	}

	public SchemaInstance queryFromCache(String xmlTag, String key) {
		return cacheStore.get(xmlTag + ":" + key);
	}

	public Collection<SchemaInstance> queryAll() {
		// The returned view is live and reflects later adds until clear() swaps in a new map.
		return cacheStore.values();
	}

	/**
	 * clear() leaves userAccessCache untouched, so access answers outlive a schema instance reset.
	 * Nothing is replaced while cacheStore is empty, even if the old element collection holds
	 * entries.
	 */
	public void clear() {
		if(cacheStore.size() > 0) {
			this.cacheStore = new HashMap();
			this.oldCacheElementCollection = new ArrayList();
		}
	}

	// Cloning is not supported
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	public SchemaInstanceIntf queryCache(String xmlTag, String key) {
		return queryFromCache(xmlTag, key);
	}
	
	public SchemaInstance queryFromCache(String xmlTag, String key, SchemaInstanceFacade schemaInstanceFacade) throws DDMException {
		Hashtable<String, SchemaElement> map = schemaInstanceFacade.getSchema().getRootsMetaData();
		SchemaInstance instance = null;
		// Keys are "<xmlTag>:<key>", as in addObject, so a cached instance built there or by a
		// previous load is returned without touching the repository.
		instance = cacheStore.get(xmlTag + ":" + key);
		if(instance != null) {
			return instance;
		}
		// Not cached: load the instance from its repository
		NamedTable element = (NamedTable) map.get(xmlTag);
		String repoType = element.getRepoType();
		List<SchemaInstance> list = new ArrayList<SchemaInstance>();
		Repository repository = RepositoryFactory.getRepository(repoType);
		// This cache is passed in so the repository and populate below can add or look up related
		// instances while this one is being built.
		list = repository.createSchemaInstance(schemaInstanceFacade, element, element.getNameColumn(), key, null, this);
		// On an empty result nothing is stored here and null is returned. Only the first match is
		// used when several come back.
		if(list.size() > 0) {
			instance = (SchemaInstance)list.get(0);
			// Only instances whose object type is "root", in any letter case, get their child data
			// populated.
			if(instance.getSchemaElement().getObjectType().equalsIgnoreCase("root")) {
				schemaInstanceFacade.populate(Utility.getSimpleRootObject(instance), this);
			}
		}
		return instance;
	}

	public void addUserAccessPermission(String userKey, boolean hasAccess) {
		// The flag is stored as "true" or "false". A null return from queryUserAccessPermission
		// means no answer was cached for that key.
		userAccessCache.put(userKey, String.valueOf(hasAccess));
	}
	public String queryUserAccessPermission(String userKey) {
		return userAccessCache.get(userKey);
	}

	public Collection getOldCacheElementCollection() {
		return oldCacheElementCollection;
	}

	public void setOldCacheElementCollection(Collection oldCacheElementCollection) {
		this.oldCacheElementCollection = oldCacheElementCollection;
	}
	
	
}

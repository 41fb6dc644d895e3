/*
 * Wraps the platform cache provider with per-category settings. A static initializer reads the
 * cache configuration once, gives each configured category an enabled flag and an expiration time,
 * and registers a shutdown hook that destroys the provider. The static helpers read, write and
 * remove entries under a key made of the category, a dot, then the caller's key. They check
 * getCacheInfo before touching the provider, so a disabled category bypasses the cache. On a miss,
 * the lookup helpers call the provider's cancelUpdate before the caller recomputes the value, and
 * getSetCachedQuery and getSetFromCache combine lookup, computation and storage in one call.
 */
package com.selmedor.xl.cache;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import oracle.iam.platform.Platform;
import oracle.iam.platform.config.CacheCategoriesConfig;
import oracle.iam.platform.config.CacheCategoryConfig;
import oracle.iam.platform.config.CacheConfig;
import oracle.iam.platform.utils.Configuration;
import oracle.iam.platform.utils.cache.CacheFactory;
import oracle.iam.platform.utils.cache.XLCacheProvider;

public class CacheUtil {

    /**
     * Provider obtained once in the static initializer and used by every read, write, remove,
     * purge and destroy below.
     */
    private static XLCacheProvider cacheManager;
    private static Logger cacheMgmtLogger = Logger.getLogger("Xellerate.CacheManagement");
    /**
     * Settings per category name, filled only by the static initializer and read afterwards
     * through getCacheInfo; a name absent from it falls back to defaultCacheInfo.
     */
    private static HashMap<String, CacheInfo> cacheCategories = new HashMap<String, CacheInfo>();

    public static final String OBJECT_ADAPTERS = "DataObjectEventHandlers";
    public static final String PROCESS_DEFINITION="ProcessDefinition";
    public static final String EMAIL_DEFINITION="EmailDefinition";
    public static final String LINGUISTIC_SORT="LinguisticSort";
    public static final String RULE_DEFINITION="RuleDefinition";
    public static final String LOOKUP_DEFINITION="LookupDefinition";
    public static final String FORM_DEFINITION= "FormDefinition";
    public static final String COLUMN_MAP = "ColumnMap";
    public static final String SDC_COLUMN_NAMES="UserDefinedColumns";
    public static final String OBJECT_DEFINITION = "ObjectDefinition";
    public static final String NO_NEED_TO_FLUSH="NoNeedToFlush";
    public static final String USER_GROUPS = "UserGroups";
    public static final String META_DATA = "MetaData";
    public static final String LOOKUP_VALUES = "LookupValues";
    public static final String ADAPTER_INFORMATION = "AdapterInformation";
    public static final String IT_RESOURCE_KEY = "ITResourceKey";
    public static final String ORG_NAMES = "OrgnizationName";
    public static final String RECORD_EXISTS = "RecordExists";
    public static final String RECONCILIATION = "Reconciliation";
    public static final String SERVER_PROPERTIES = "ServerProperties";
    public static final String SYSTEM_PROPERTIES = "SystemProperties";
    public static final String STORED_PROC_API = "StoredProcAPI";
    public static final String COLUMN_META_DATA = "ColumnMetaData";
    public static final String API = "API";
    public static final String CUSTOM_RES_BUNDLE = "CustomResourceBundle";
    public static final String XL_CUSTOM_DEFAULT_BUNDLE = "CustomDefaultBundle";
    public static final String XL_CONNECTOR_RESOURCE_BUNDLE = "ConnectorResourceBundle";
    public static final String GENERIC_CONNECTOR = "GenericConnector";
    public static final String GC_PROVIDERS = "GCProviders";
    public static final String ACCESS_POLICIES = "AccessPolicyDefinition";
    public static final String USER_CONFIG = "UserConfig";
    public static final String ROLE_CONTAINER_TO_DESC_MAP = "RoleContainerToDescrMap";
    public static final String LOCALIZED_RESOURCE = "LocalizedResource";
    /**
     * Known category names; through categoriesList they decide whether a configured category keeps
     * its own settings, and they are the names given disabled settings when initialization fails.
     */
    public static final String[] categories ={
                OBJECT_ADAPTERS,
                PROCESS_DEFINITION,
                EMAIL_DEFINITION,
                LINGUISTIC_SORT,
                RULE_DEFINITION,
                LOOKUP_DEFINITION,
                FORM_DEFINITION,
                COLUMN_MAP,
                SDC_COLUMN_NAMES,
                OBJECT_DEFINITION,
                NO_NEED_TO_FLUSH,
                USER_GROUPS,
                META_DATA,
                LOOKUP_VALUES,
                IT_RESOURCE_KEY,
                ADAPTER_INFORMATION,
                ORG_NAMES,
                RECORD_EXISTS,
                RECONCILIATION,
                SERVER_PROPERTIES,
                SYSTEM_PROPERTIES,
                STORED_PROC_API,
                COLUMN_META_DATA,
                API,
                CUSTOM_RES_BUNDLE,
                XL_CUSTOM_DEFAULT_BUNDLE,
                XL_CONNECTOR_RESOURCE_BUNDLE,
                GENERIC_CONNECTOR,
                GC_PROVIDERS,
                ACCESS_POLICIES,
                USER_CONFIG,
                ROLE_CONTAINER_TO_DESC_MAP,
                LOCALIZED_RESOURCE };
    /**
     * Fixed-size list view over categories, used only for its contains check during
     * initialization.
     */
    public static final List<String> categoriesList = Arrays.asList(categories);

    /**
     * Enabled flag and expiration time for one category; the field defaults, caching off and
     * 14400, are the same values the static initializer restores when configuration cannot be
     * read.
     */
    public static class CacheInfo {
        public boolean cacheEnabled = false;
        public int cacheExpirationTime = 14400;

        /*
           Return a copy of this cache information.
         */
        public CacheInfo copy() {
            // Each configured category gets its own copy, so changing one category's settings
            // leaves defaultCacheInfo and the other categories untouched.
            CacheInfo info = new CacheInfo();
            info.cacheEnabled = cacheEnabled;
            info.cacheExpirationTime = cacheExpirationTime;
            return info;
        }
    }

    /**
     * Platform-wide settings, overwritten from CacheConfig in the static initializer and returned
     * by getCacheInfo for any category without its own entry.
     */
    static CacheInfo defaultCacheInfo = new CacheInfo();
    static {
        try {
            // Order matters: the provider and the defaults are set before category entries are
            // built, because every category entry starts as a copy of defaultCacheInfo.
            Configuration config = Platform.getConfiguration();
            CacheConfig cacheConfig = config.getCacheConfig();
            cacheManager =  CacheFactory.getCacheProvider();
            defaultCacheInfo.cacheEnabled = cacheConfig.isEnabled();
            defaultCacheInfo.cacheExpirationTime = cacheConfig.getExpirationTime();

            // Initialize Cache information based on configuration
            CacheCategoriesConfig cacheCategoriesConfig = cacheConfig.getCacheCategoriesConfig();
            List<CacheCategoryConfig> cacheCategoryConfigList = null;
            if(cacheCategoriesConfig != null) {
                cacheCategoryConfigList = cacheCategoriesConfig.getCacheCategoryConfig();
                for(CacheCategoryConfig cacheCategoryConfig: cacheCategoryConfigList) {
                    String name = cacheCategoryConfig.getName();
                    CacheInfo categoryInfo = defaultCacheInfo.copy();
                    // A name found in categoriesList takes its enabled flag and expiration time
                    // from its own configuration, so a configured LookupValues entry with caching
                    // off is stored disabled even when the default is enabled. Any other name is
                    // stored with an unchanged copy of the defaults, and its own configured values
                    // are ignored.
                    if(categoriesList.contains(name)) {
                        categoryInfo.cacheEnabled = cacheCategoryConfig.isEnabled();
                        categoryInfo.cacheExpirationTime = cacheCategoryConfig.getExpirationTime();
                        cacheCategories.put(name, categoryInfo);
                    }else {
                        // Unknown categories get the default cache settings.
                        cacheCategories.put(name,categoryInfo);
                    }
                }
            }

            // This will make sure the underly cache code is cleanly exited before the server goes down.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    // Runs at JVM shutdown; it is registered only when configuration loading
                    // succeeds, because the registration sits inside the try.
                    CacheUtil.destroy();
                }
            });
        } catch(Throwable e) {
            // In case if the initialization fails set the values to default.
            defaultCacheInfo.cacheEnabled =  false;
            defaultCacheInfo.cacheExpirationTime =  14400;
            CacheInfo categoryInfo = defaultCacheInfo.copy();
            for(int i = 0 ; i < categories.length; i++) {
                cacheCategories.put(categories[i], categoryInfo);
            }
        }
    }

    /**
     * Returns the stored instance itself rather than a copy, so callers must not modify it. For
     * example, a name that never appeared in the configuration returns defaultCacheInfo.
     */
    public static CacheInfo getCacheInfo(String category) {
        CacheInfo ret = cacheCategories.get(category);
        if(ret != null) {
            return ret;
        }
        return defaultCacheInfo;
    }

    public static tcDataSet getSetCachedQuery(tcDataProvider db,
                                              String query,
                                              String cachekey,
                                              String category)  throws tcDataSetException {
        // Example: category LookupValues and cachekey abc give the provider key LookupValues.abc,
        // the same form removeQueryFromCache builds.
        String key = category + "." + cachekey;
        boolean cacheUpdated=false;
        CacheInfo useCache = getCacheInfo(category);
        tcDataSetData data = null;

        if(useCache.cacheEnabled) {
            data = (tcDataSetData)cacheManager.getFromCache(key);
        }

        tcDataSet ret = null;
        // A hit is wrapped in a fresh tcDataSet bound to the same provider and query text, so the
        // caller gets the same type either way without the query being run.
        if(data != null) {
            cacheMgmtLogger.debug("Cache Read: " + query);
            ret = new tcDataSet();
            ret.setQuery(db,query);
            ret.setDataSetData(data);
            return ret;
        }

        // This runs on every miss when caching is enabled for the category.
        if(useCache.cacheEnabled) {
            cacheManager.cancelUpdate(key, category, useCache.cacheExpirationTime);
        }
        //Either the result is not yet in the cache or the the cache has expired or it is being updated by some other thread.
        //We will run the query and execute this query.
        ret = new tcDataSet();
        ret.setQuery(db,query);
        // If executeQuery throws tcDataSetException, the exception propagates and nothing is
        // written to the cache for this key.
        ret.executeQuery();

        if(useCache.cacheEnabled) {
            //Put result into the cache.
            cacheMgmtLogger.debug("Cache write: " + query);
            // Stores the dataset's raw data rather than the tcDataSet, with the category's
            // configured expiration time.
            cacheManager.putIntoCache(key, ret.getDataSetData(), category, useCache.cacheExpirationTime);
            cacheUpdated = true;
        }

        return ret;
    }

    public static void removeQueryFromCache(tcDataProvider db,
                                            String cachekey,
                                            String category) {
        // The key is the category-prefixed form getSetCachedQuery stores the result under.
        cacheManager.removeFromCache(category + "." + cachekey);
    }
    /**
     * Unlike removeQueryFromCache, a provider failure here is logged as a warning and swallowed,
     * so callers never see it.
     */
    public static void removeObjectFromCache(String cacheKey, String cacheCategory){
           try{
               cacheManager.removeFromCache(cacheCategory + "." + cacheKey);
           }
           catch(Exception e){
               cacheMgmtLogger.warn(LoggerMessages.getMessage("RemoveObjectFromCacheFailed", e.getMessage()));
           }
      }

    /**
     * Clears the entries of every category through the provider; purgeCategory clears a single
     * category.
     */
    public static void purgeAllCache() {
        cacheManager.purgeCache();
    }

    /**
     * Builds a key prefixed with the provider's URL. If getURL throws either data access
     * exception, the finally block falls back to a dot plus the key, so cacheKey abc yields .abc.
     */
    private static String getCacheKey(tcDataProvider db,
                                      String cacheKey) {
        String key = null;
        try {
            key = db.getURL() + "."+ cacheKey;
        } catch (tcDataAccessException e) {

        } catch (tcClientDataAccessException e) {

        } finally {
            if(key == null)
                key = "." + cacheKey;
        }
        return key;
    }



    //This will put the object into cache with the custom timeout in secs.
    public static void putObjectIntoCache(String cacheKey, Object object, String cacheCategory, int timeout){
        try{
            CacheInfo useCache = getCacheInfo(cacheCategory);
               // Storing is skipped when the category is disabled even though the caller supplies
               // the timeout; the timeout only replaces the category's expiration time.
               if(useCache.cacheEnabled) {
                    cacheManager.putIntoCache(cacheCategory + "." + cacheKey, object,cacheCategory, timeout);
               }
        }
        catch(Exception e){
               // Failures in either overload are logged and swallowed, so a cache error never
               // fails the caller's operation.
               cacheMgmtLogger.warn(LoggerMessages.getMessage("PutObjectIntoCacheFailed", e.getMessage()));
        }
    }


    //This will put the object into cache with the timeout configured for the category.
    public static void putObjectIntoCache(String cacheKey, Object object, String cacheCategory){
        try{
            CacheInfo useCache = getCacheInfo(cacheCategory);
           if(useCache.cacheEnabled) {
                cacheManager.putIntoCache(cacheCategory + "." + cacheKey, object,cacheCategory, useCache.cacheExpirationTime);
            }
        }
        catch(Exception e){
               cacheMgmtLogger.warn(LoggerMessages.getMessage("PutObjectIntoCacheFailed", e.getMessage()));
        }
    }
    /*
       @param category:              Category of the object (also see CacheUtil constants for well known values)
       @param cacheKey:              Unique object within a category
       @return: null:                Either object is not in cache or needs to be refreshed from database
    */
    public static Object getCachedObject(String cacheKey, String category) {
        // When the category is disabled, the provider is not consulted and null is returned, which
        // callers read the same way as a miss.
        CacheInfo useCache = getCacheInfo(category);

        Object ret = null;
        if(useCache.cacheEnabled) {
            ret = cacheManager.getFromCache(category + "." + cacheKey);
            if(ret == null) {
                // On a miss, cancelUpdate is called with the category's expiration time before
                // null is returned, the same step getSetCachedQuery takes before the caller loads
                // the value itself.
                cacheManager.cancelUpdate(category + "." + cacheKey, category, useCache.cacheExpirationTime);
            }
        }
        return ret;
    }

    /*
        @param category: This is the category for which the cache should be purged.
     */
    public static void purgeCategory(String category) {
        cacheManager.purgeCacheCategory(category);
    }


    /**
     * Unlike the other helpers, this is an instance method, and it uses cacheKey as given, without
     * the category prefix the static helpers add. With caching disabled it calls the setter every
     * time and returns the result unchecked, null included.
     */
    public Object getSetFromCache(String cacheKey,
                                  String cacheCategory,
                                  CacheSetterIntf setter) throws InvalidCacheObject {
        CacheInfo useCache = getCacheInfo(cacheCategory);
        if(!useCache.cacheEnabled) {
            return setter.getObject();
        }
        Object ret = cacheManager.getFromCache(cacheKey);

        if(ret != null) 
            return ret;
        boolean cacheUpdated=false;
        try {
            ret = setter.getObject();
            if(ret == null) {
                // Null from the setter is rejected only on the cached path, so null is never
                // stored.
                throw new InvalidCacheObject(setter.getClass().getName() + " Class did not return valid object");
            }
            cacheManager.putIntoCache(cacheKey, ret, cacheCategory, useCache.cacheExpirationTime);
            cacheUpdated = true;
            return ret;
        } finally {
            // cacheUpdated stays false if the setter throws, the setter returns null, or
            // putIntoCache throws; in each of these cases cancelUpdate is called before the
            // exception leaves the method.
            if(!cacheUpdated) {
                cacheManager.cancelUpdate(cacheKey, cacheCategory, useCache.cacheExpirationTime);
           }
        }
    }

    /**
     * Called by the shutdown hook registered in the static initializer, and it can also be called
     * directly.
     */
    public static void destroy() {
        cacheManager.destroy();
    }

}

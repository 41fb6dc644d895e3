/*
 * Static access point for server-side identity services and for cached system property values.
 * Every public service getter delegates to getService, which builds a fresh OIMClient for each
 * call, pointed at a configured provider URL when one is set. CachedServices is a single shared
 * instance that loads system properties through the configuration service once per name and keeps
 * them in static maps, one for authenticated and one for unauthenticated lookups. getLoginUserKey
 * resolves the current user's key from the ADF session scope, falling back to a profile lookup
 * whose result it stores in that scope for later calls.
 */
package oracle.iam.ui.platform.model.common;

import Thor.API.Operations.AttestationOperationsIntf;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcITResourceDefinitionOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.Operations.tcProvisioningOperationsIntf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.iam.api.OIMService;
import oracle.iam.catalog.api.CatalogService;
import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.exception.SystemConfigurationServiceException;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.connectors.icfintg.api.ConnectorBundleService;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.rolemgmt.api.RoleCategoryManager;
import oracle.iam.identity.rolemgmt.api.RoleManager;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.passwordmgmt.api.PasswordMgmtService;
import oracle.iam.platform.OIMClient;
import oracle.iam.platform.authopss.api.AuthorizationService;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.platformservice.api.AuthorizationOPSSService;
import oracle.iam.platformservice.api.EntityPublicationService;
import oracle.iam.platformservice.api.PlatformService;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.api.EntitlementService;
import oracle.iam.provisioning.api.ProvisioningService;
import oracle.iam.provisioning.api.ProvisioningServiceInternal;
import oracle.iam.reconciliation.api.ReconConfigService;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.api.UnauthenticatedRequestService;
import oracle.iam.requestprofile.api.RequestProfileService;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.sod.api.SODCheckService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.SystemUtils;

/**
 * OIM Client factory for creating object of services interface.
 * 
 */

public class OIMClientFactory {
    /**
     * Session-scope key under which getLoginUserKey stores and looks up the current user's key.
     */
    private static String loginUserKey = "LOGIN_USER_KEY";
    /**
     * No instances are created; all members are static.
     */
    private OIMClientFactory() {
    }
    
    /**
     * 
     * @return CachedServices instance
     */
    public static CachedServices getCachedServices(){
        // Returns the one instance built when CachedServices is loaded, so every caller shares the
        // same property caches.
        return CachedServices.get();
    }
    
    public static RoleManager getRoleManager() {
        return getService(RoleManager.class);
    }
    
    public static RoleCategoryManager getRoleCategoryManager() {
        return getService(RoleCategoryManager.class);
    }

    public static UserManager getUserManager() {
        return getService(UserManager.class);
    }
    
    public static AuthorizationService getAuthorizationService() {
        return getService(AuthorizationService.class);
    }
    
    public static AuthorizationOPSSService getAuthorizationOPSSService() {
        return getService(AuthorizationOPSSService.class);
    }
    
    public static AuthenticatedSelfService getAuthenticatedSelfService() {
        return getService(AuthenticatedSelfService.class);
    }
    
    public static ConfigManager getConfigManager() {
        return getService(ConfigManager.class);
    }

    public static RequestService getRequestService() {
        return getService(RequestService.class);
    }
    
    public static OrganizationManager getOrganizationManager() {
        return getService(OrganizationManager.class);
    }
    
    public static UnauthenticatedSelfService getUnauthenticatedSelfService() {
        return getService(UnauthenticatedSelfService.class);
    }
    
    public static PlatformService getPlatformService() {
        return getService(PlatformService.class);
    }
    
    public static UnauthenticatedRequestService getUnauthenticatedRequestService() {
        return getService(UnauthenticatedRequestService.class);
    }
    
    public static tcLookupOperationsIntf getLookupOperations() {
        return getService(tcLookupOperationsIntf.class);
    }
    
    public static tcITResourceInstanceOperationsIntf getITResourceInstanceOperations() {
        return getService(tcITResourceInstanceOperationsIntf.class);
    }
    

    public static tcITResourceDefinitionOperationsIntf getITResourceDefinitionOperations() {
        return getService(tcITResourceDefinitionOperationsIntf.class);
    }

    public static PasswordMgmtService getPasswordMgmtService(){
        return getService(PasswordMgmtService.class);
    }
    
    /**
     * Private because it only serves CachedServices for loading property values; like the other
     * getters it builds a new client on each call.
     */
    private static SystemConfigurationService getSystemConfigurationService() {
        return getService(SystemConfigurationService.class);
    }

    /**
     * Returns the internal service type, the same as getApplicationInstanceInternalService, not
     * ApplicationInstanceService.
     */
    public static ApplicationInstanceInternalService getApplicationInstanceService() {
        return getService(ApplicationInstanceInternalService.class);
    }
    
    /**
     * 
     * @return ApplicationInstanceInternalService object.
     */
    public static ApplicationInstanceInternalService getApplicationInstanceInternalService(){
        return getService(ApplicationInstanceInternalService.class);
    }
    
    /**
     * Same service as getApplicationInstanceServiceIntf.
     */
    public static ApplicationInstanceService getAppInstanceService(){
        return getService(ApplicationInstanceService.class);
    }

    /**
     * 
     * @return ApplicationInstanceService object.
     */
    public static ApplicationInstanceService getApplicationInstanceServiceIntf(){
        return getService(ApplicationInstanceService.class);
    }
    
    /**
     * 
     * @return tcObjectOperationsIntf class object..
     */
    public static tcObjectOperationsIntf gettcObjectOperationsIntf(){
        // Same service as getObjectOperations.
        return getService(tcObjectOperationsIntf.class);
    }
    /**
     * 
     * @return tcITResourceDefinitionOperationsIntf object.
     */
    public static tcITResourceDefinitionOperationsIntf getITResourceDefOperationsIntf(){
        // Same service as getITResourceDefinitionOperations.
        return getService(tcITResourceDefinitionOperationsIntf.class);
    }
    
    /**
     * 
     * @return tcITResourceInstanceOperationsIntf object.
     */
    public static tcITResourceInstanceOperationsIntf getITResourceInstanceOperationsIntf(){
        // Same service as getITResourceInstanceOperations and
        // gettcITResourceInstanceOperationsIntf.
        return getService(tcITResourceInstanceOperationsIntf.class);
    }
    
    
    public static RequestDataSetService getRequestDataSetService(){
        return getService(RequestDataSetService.class);
    }
    
    public static EntitlementService getEntitlementService() {
        return getService(EntitlementService.class);
    }
    
    public static tcObjectOperationsIntf getObjectOperations() {
        return getService(tcObjectOperationsIntf.class);
    }
    
    /**
     * The deprecation warning is suppressed because CatalogService is deprecated.
     */
    @SuppressWarnings("deprecation")
    public static CatalogService getCatalogService() {
        return getService(CatalogService.class);
    }
    
    public static ProvisioningService getProvisioningService(){
        return getService(ProvisioningService.class);
    }
    
    public static ProvisioningServiceInternal getProvisioningInternalService(){
        return getService(ProvisioningServiceInternal.class);
    }
    
    public static OIMService getOIMService(){
        return getService(OIMService.class);
    }
    
    public static tcITResourceInstanceOperationsIntf gettcITResourceInstanceOperationsIntf(){
        return getService(tcITResourceInstanceOperationsIntf.class);
    }
    
    public static tcOrganizationOperationsIntf gettcOrganizationOperationsIntf(){
        return getService(tcOrganizationOperationsIntf.class);
    }
    
    public static tcProvisioningOperationsIntf gettcProvisioningOperationsIntf(){
        return getService(tcProvisioningOperationsIntf.class);
    }
    
    public static EntityPublicationService getEntityPublicationService() {
        return getService(EntityPublicationService.class);
    }

    public static AdminRoleService getAdminRoleService() {
        return getService(AdminRoleService.class);
    }
    
    public static tcFormInstanceOperationsIntf gettcFormInstanceOperationsIntf(){
        return getService(tcFormInstanceOperationsIntf.class);
    }
    
    public static tcFormDefinitionOperationsIntf gettcFormDefinitionOperationsIntf(){
        return getService(tcFormDefinitionOperationsIntf.class);
    }

    public static RequestProfileService getRequestProfileService(){
        return getService(RequestProfileService.class);
    }
    
    /**
     * The deprecation warning is suppressed because AttestationOperationsIntf is deprecated.
     */
    @SuppressWarnings("deprecation")
    public static AttestationOperationsIntf getAttestationOperations(){
        return getService(AttestationOperationsIntf.class);
    }
    
    public static SODCheckService getSoDCheckService(){
        return getService(SODCheckService.class);
    }
    
    public static MetaDataDefinitionManager getCatalogMetaDataDefinitionManager(){
        return getService(MetaDataDefinitionManager.class);
    }

    public static ConnectorBundleService getConnectorBundleService(){
        return getService(ConnectorBundleService.class);
    }
    
    public static ReconConfigService getReconConfigService(){
        return getService(ReconConfigService.class);
    }
    
    /**
     * The service is looked up by its interface class, so each getter differs only in the class it
     * passes; a failure inside OIMClient propagates to the caller unchanged.
     */
    private static <T> T getService(Class<T> serviceClass) {
        T serviceIns = null;
        // a new client is created on each call; the provider URL is used when configured
        Hashtable<String, String> oimServer = new Hashtable<String, String>();
        // The property is read on every call, so a changed value takes effect on the next lookup;
        // when it is absent the client gets an empty environment and uses its own defaults.
        String URL = SystemUtils.getProperty("providerURL");
        if(URL != null)
            oimServer.put("java.naming.provider.url", URL);
        
        OIMClient client = new OIMClient(oimServer);
        serviceIns = (T) client.getService(serviceClass);
        return serviceIns;
    }
    
    @SuppressWarnings({ "unused", "unchecked" })
    private static <T> T getServiceFromCache(Class<T> serviceClass) {
        T cachedServiceIns = null;
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        if(sessionScope == null){
            return null;
        }
        cachedServiceIns = (T) sessionScope.get(serviceClass.hashCode());
        return cachedServiceIns;
    }

    /**
     * 
     * Caches system property values for later use.
     */
    public static class CachedServices {
        /**
         * Created eagerly when the nested class is loaded, so no locking is needed to obtain it.
         */
        private static CachedServices instance = new CachedServices();
        
        
        /**
         * Package-private; code outside the package reaches the instance through
         * getCachedServices.
         */
        static CachedServices get() {
            return instance;
        }

        /**
         * Static and keyed only by property name, so values are shared by all users and sessions
         * in the class loader; nothing in this class removes entries, so a value loaded once is
         * kept for later calls.
         */
        static HashMap<String, SystemProperty> props = new HashMap<String, SystemProperty>();

        /**
         * Holds the results of unauthenticated lookups, filled only by getPropertyUnauth.
         */
        private static HashMap<String, SystemProperty> unauthProps = new HashMap<String, SystemProperty>();

        /**
         * Synchronized on the single instance, so concurrent lookups, including the remote fetch
         * on a cache miss, run one at a time and a name is fetched only once. A null result is
         * stored too, and containsKey then counts it as cached, so a missing property is not
         * fetched again. On a service exception nothing is stored and the exception is rethrown
         * unchecked, so the next call retries.
         */
        private synchronized SystemProperty getProperty(String name) {           
            if (props.containsKey(name) == false) {
                SystemProperty value;
                try {
                    value = getSystemConfigurationService().getSystemProperty(name);
                } catch(SystemConfigurationServiceException e) {
                    throw new OIMRuntimeException(e);
                }
                props.put(name, value);
            }
            return props.get(name);
        }
        /**
         * 
         * @param name property name
         * @return String representation of the property value
         * @throws SystemConfigurationServiceException
         */
        public String getPropertyAsString(String name) throws SystemConfigurationServiceException {
            // An unknown or null-valued property gives null rather than an exception.
            SystemProperty val = getProperty(name);
            if (val != null) {
                return val.getPtyValue();
            } 
            return null;
        }
        /**
         * 
         * @param name property name
         * @return boolean representation of the property value
         */
        public boolean getPropertyAsBoolean(String name) {
            // parseBoolean returns true only for "true" in any letter case; for example "TRUE"
            // gives true, while "yes", "1" or a missing property give false.
            SystemProperty val = getProperty(name);
            if(val != null) {
                return Boolean.parseBoolean(val.getPtyValue());
            }
            return false;
        }
        
        /**
         * Same load-once pattern as getProperty, but the value comes from the service call meant
         * for unauthenticated users.
         */
        private synchronized SystemProperty getPropertyUnauth(String name) {         
            // Uses its own map, apart from getProperty, so values loaded by either path are
            // never returned by the other.
            if (unauthProps.containsKey(name) == false) {
                SystemProperty value;
                try {
                    // If this call fails, no entry is added, so a later call tries again.
                    value = getSystemConfigurationService().getSystemPropertiesForUnauthenticatedUsers(name);
                } catch (SystemConfigurationServiceException e) {
                    throw new OIMRuntimeException(e);
                }
                unauthProps.put(name, value);
            }
            return unauthProps.get(name);
        }
        
        /**
         * 
         * @param name property name
         * @return String representation of the property value
         */
        public String getPropertyUnauthAsString(String name) {
            // Returns null when the unauthenticated lookup found no property.
            SystemProperty val = getPropertyUnauth(name);
            if (val != null) {
                return val.getPtyValue();
            } 
            return null;
        }
        
        /**
         * 
         * @param name property name
         * @return boolean representation of the property value
         */
        public boolean getPropertyUnauthAsBoolean(String name) {
            // Uses the same parseBoolean rule as getPropertyAsBoolean, so anything but "true" in
            // any case, or a missing property, gives false.
            SystemProperty val = getPropertyUnauth(name);
            if(val != null) {
                return Boolean.parseBoolean(val.getPtyValue());
            }
            return false;
        }

    }
    /**
     * Utility method to fetch current login user key 
     * @return Long of user key
     */
    public static Long getLoginUserKey(){
        Long userKey = null;
        // The session scope may be null outside a session; then the key is neither read from nor
        // stored in it.
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        // If the key is present, its stored value is returned without a remote call, even when
        // that value is null.
        if(sessionScope!=null && sessionScope.containsKey(loginUserKey)){
            userKey = (Long)sessionScope.get(loginUserKey);
            if(userKey!=null){
                return userKey;
            }
            return userKey;
        }
        // Fallback when nothing is cached: fetch the signed-in user's profile, asking only for the
        // "User Login" attribute, and take the user key from its entity id.
        AuthenticatedSelfService authSrvc = getAuthenticatedSelfService();
        User loggedUser = null;
        try{
            Set<String> retAttrs = new HashSet<String>();
            retAttrs.add("User Login");
            loggedUser = authSrvc.getProfileDetails(retAttrs);
            // Storing the key makes the next call in this session take the early return above;
            // without a session scope every call repeats the profile lookup.
            if(sessionScope!=null){
                sessionScope.put(loginUserKey, new Long(loggedUser.getEntityId()));
            }
            return new Long(loggedUser.getEntityId());
        }catch(UserLookupException e){
            // A failed lookup is rethrown unchecked and nothing is stored in the session.
            throw new OIMRuntimeException(e);
        }
   }
}

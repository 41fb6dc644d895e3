/*
 * Keeps IT resource instance parameters as generic credentials in one map of the JPS credential
 * store, keyed by instance key, and keeps a single migration status entry in that same map as a
 * password credential. One shared instance, handed out by getCSFStoreInstance, looks up the store
 * service once from the JPS context in its constructor, and every method works on that store. Each
 * write sets or resets an entry and then calls persist and refresh.
 * addITResourceInstanceParameters hands off to upadteITResourceInstanceParameters when the key is
 * already present, and that method reads the current map through getITResourceInstanceParameters
 * before merging into it.
 */
package com.selmedor.xl.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredentialFactory;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.GenericCredential;
import oracle.security.jps.service.credstore.PasswordCredential;

public class CSFStore {

	/**
	 * Map name in the credential store under which every IT resource entry and the migration
	 * status entry are kept; the instance key or MIGRATION_STATUS_KEY picks the entry inside it.
	 */
	private final String IT_RESOURCE_STORE = "itresource";
	
	private static final String DESCRIPTION = "IT Resource Parameters.";
	
	private static final String DESCRIPTION_UPDATED = "IT Resource Parameters Updated";
	
	private static final String DESCRIPTION_CREATED = "IT Resource Parameters Created";
	
	/**
	 * Entry key of the migration status, placed in the same map as the IT resource entries, so it
	 * shares their key space with IT resource instance keys.
	 */
	private static final String MIGRATION_STATUS_KEY = "MIGRATION_STATUS";

	private static Logger logger = Logger.getLogger("Xellerate.APIs");

	private JpsContext jpsContext = null;
	
	/**
	 * CredentialStore serves as a repository to store and manage credential information for OPSS
	 */
	private CredentialStore credentialStore = null;
	
	/**
	 * Shared instance, created lazily on the first getCSFStoreInstance call and returned on every
	 * later call.
	 */
	private static CSFStore cfsStore = null;
	
	public static CSFStore getCSFStoreInstance(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/getCSFStoreInstance"));
		// Only the first call builds the instance, so the store lookup in the constructor happens
		// once per instance.
		if(cfsStore == null) {
			cfsStore = new CSFStore();
			
		}
		return cfsStore;
	}
	
	private CSFStore(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/CSFStore"));
		// A failure to get the context is only logged here, not rethrown.
		try {
			jpsContext = JpsContextFactory.getContextFactory().getContext();
		}catch (Exception exception){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "CSFStore/CSFStore", exception.getMessage()), exception);
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "Exception while trying to get jpsContext.." ));
		}
		// The credential store service is taken from the context and refreshed once, so the
		// instance starts from the store's current contents.
		credentialStore = jpsContext.getServiceInstance(CredentialStore.class);
		credentialStore.refresh();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/CSFStore"));
	}
	
	/**
	 * Adds the Map containing the IT Resource instance parameters to CSF
	 * 
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @param itResourceParametersMap Map containing the IT Resource instance parameters
	 * @throws Exception if itResourceParametersMap is either NULL or has no entries 
	 */
	public void addITResourceInstanceParameters(String itResourceInstanceKey, HashMap<String, String> itResourceParametersMap) throws Exception{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/addITResourceInstanceParameters"));
		// A null or empty map is rejected with an Exception before the store is touched.
		if (null != itResourceParametersMap && itResourceParametersMap.size() != 0) {
			GenericCredential itResourceParameterFromCredStore = (GenericCredential) credentialStore.getCredential(IT_RESOURCE_STORE, itResourceInstanceKey);
			// An existing entry is merged into rather than replaced, so keys missing from the
			// given map keep their stored values.
			if (itResourceParameterFromCredStore != null){
				logger.debug(LoggerMessages.getMessage("addCredential", "IT Resource Already exists with the key."+itResourceInstanceKey));
				upadteITResourceInstanceParameters(itResourceInstanceKey, itResourceParametersMap);
			}
			else{
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/addITResourceInstanceParameters"));
				// New entries carry DESCRIPTION_CREATED as their description, which
				// getITResourceInstanceDescription later returns.
				GenericCredential itResourceParametersEncrypted = CredentialFactory.newGenericCredential(itResourceParametersMap, DESCRIPTION_CREATED);
				credentialStore.setCredential(IT_RESOURCE_STORE, itResourceInstanceKey, itResourceParametersEncrypted);
				// persist writes the change to the backing store and refresh reloads this store
				// instance, so later reads through it see the new entry.
				credentialStore.persist();
				credentialStore.refresh();
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/addITResourceInstanceParameters"));
		} else {
			Exception exception = new Exception("IT Resource parameters cannot be empty");
			throw exception;
		}
	}
	
	/**
	 * Creates the Map containing the IT Resource instance parameters in CSF,
	 * unless an entry with the key already exists
	 * 
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @param itResourceParametersMap Map containing the IT Resource instance parameters
	 * @throws Exception
	 */
	public void createITResourceInstanceParameters(String itResourceInstanceKey, HashMap<String, String> itResourceParametersMap) throws Exception {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/createITResourceInstanceParameters"));
		// Unlike addITResourceInstanceParameters, a null or empty map is only logged, and an
		// existing entry is left untouched with no merge.
		if (null != itResourceParametersMap && itResourceParametersMap.size() != 0) {
			GenericCredential itResourceParameterFromCredStore = (GenericCredential) credentialStore.getCredential(IT_RESOURCE_STORE, itResourceInstanceKey);
			if (itResourceParameterFromCredStore != null){
				logger.debug(LoggerMessages.getMessage("createITResourceInstanceParameters", "IT Resource Already exists with the key."+itResourceInstanceKey));
				return;
			}
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/createITResourceInstanceParameters"));
			GenericCredential itResourceParametersEncrypted = CredentialFactory.newGenericCredential(itResourceParametersMap, DESCRIPTION_CREATED);
			credentialStore.setCredential(IT_RESOURCE_STORE, itResourceInstanceKey, itResourceParametersEncrypted);
			credentialStore.persist();
			credentialStore.refresh();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/createITResourceInstanceParameters"));
		} else {
			logger.debug(LoggerMessages.getMessage("createITResourceInstanceParameters", "IT Resource parameters cannot be empty."+itResourceInstanceKey));
		}
	}
	
	/**
	 * To get the ITResource Instance Parameter Map from CSF
	 * 
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @return Map<String, String> containing the IT Resource instance parameters
	 * @throws Exception
	 */
	public Map<String, String> getITResourceInstanceParameters(String itResourceInstanceKey) throws Exception{
		// Starts as an empty map, so a key with no entry yields an empty map rather than null.
		Map<String, String> ITResourceParametersMap = new HashMap<String, String>();
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/getITResourceInstanceParameters"));
		// The lookup runs inside doPrivileged, so the store access is checked against this code's
		// permissions rather than those of the calling code; a JpsException from run reaches the
		// caller wrapped in a PrivilegedActionException.
		GenericCredential itResourceParametersFromCS = AccessController
				.doPrivileged(new PrivilegedExceptionAction<GenericCredential>() {
					public GenericCredential run() throws JpsException {
						return (GenericCredential) credentialStore.getCredential(IT_RESOURCE_STORE,itResourceInstanceKey);
					}
				});
		if (itResourceParametersFromCS != null) {
			ITResourceParametersMap = (Map<String, String>) itResourceParametersFromCS.getCredential();
		}
		return ITResourceParametersMap;
	}
	
	/**
	 * To get the ITResource Instance Description from CSF
	 * 
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @return String containing the IT Resource instance description
	 * @throws Exception
	 */
	public String getITResourceInstanceDescription(String itResourceInstanceKey) throws Exception{
		// Stays empty when no entry exists for the key; otherwise the stored description is
		// returned, which is DESCRIPTION_CREATED or DESCRIPTION_UPDATED for entries written by
		// this class.
		String itResourceDescrption = "";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/getITResourceInstanceDescription"));
		GenericCredential itResourceParametersFromCS = (GenericCredential) credentialStore.getCredential(IT_RESOURCE_STORE,itResourceInstanceKey);
		if (itResourceParametersFromCS != null) {
			itResourceDescrption = itResourceParametersFromCS.getDescription();
		}
		return itResourceDescrption;
	}
	
	/**
	 * Merges the given IT Resource instance parameters into the ones stored in CSF
	 * 
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @param itResourceParametersMap Map containing the IT Resource instance parameters
	 * @throws Exception
	 */
	public void upadteITResourceInstanceParameters(String itResourceInstanceKey, HashMap<String, String> itResourceParametersMap) throws Exception{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/addITResourceInstanceParameters"));
		if (null != itResourceParametersMap && itResourceParametersMap.size() != 0) {
			// Starts from the stored map, or an empty map when the key has no entry, and
			// overwrites it with each given pair; for example stored {host=a, port=1} merged with
			// {port=2, user=u} gives {host=a, port=2, user=u}.
			Map<String, String>  existingITResourceParameters = getITResourceInstanceParameters(itResourceInstanceKey);
			Set<String> keys = itResourceParametersMap.keySet();
			for(String key : keys) {
				String value = itResourceParametersMap.get(key);
				existingITResourceParameters.put(key, value);
			}
			GenericCredential itResourceParametersEncrypted = CredentialFactory.newGenericCredential(existingITResourceParameters, DESCRIPTION_UPDATED);
			
			// resetCredential replaces the whole entry with the merged map, and its description
			// becomes DESCRIPTION_UPDATED.
			credentialStore.resetCredential(IT_RESOURCE_STORE, itResourceInstanceKey, itResourceParametersEncrypted);
			credentialStore.persist();
			credentialStore.refresh();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/upadteITResourceInstanceParameters"));
		} else {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/upadteITResourceInstanceParameters IT Resource parameters cannot be empty"));
		}
	}
	
	/**
	 * It Resource instance parameters Map will be deleted from the CSF Store
	 * @param itResourceInstanceKey instance key of the IT Resource
	 * @throws Exception
	 */
	public void deleteITResourceInstance(String itResourceInstanceKey)throws Exception{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "CSFStore/deleteITResourceInstance"));
		GenericCredential itResourceParameterFromCredStore = (GenericCredential) credentialStore.getCredential(IT_RESOURCE_STORE, itResourceInstanceKey);
		// Deleting only when the entry is found makes a missing key a logged no-op instead of a
		// store call.
		if (itResourceParameterFromCredStore != null){
			credentialStore.deleteCredential(IT_RESOURCE_STORE, itResourceInstanceKey);
			credentialStore.persist();
			credentialStore.refresh();
		}else{
			logger.debug(LoggerMessages.getMessage("deleteITResourceInstance", "IT Resource doesnt exist with the key."+itResourceInstanceKey));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "CSFStore/deleteITResourceInstance"));
	}
	
	/**
	 * Stores the status as a password credential whose password and description both hold the
	 * status text, using setCredential when no entry exists and resetCredential to replace one,
	 * then persists and refreshes. A null status throws a NullPointerException at toCharArray
	 * before the store is written.
	 */
	public void updateMigrationStatus(String status) throws Exception {
		PasswordCredential existingMigrationStatus = (PasswordCredential) credentialStore.getCredential(IT_RESOURCE_STORE,MIGRATION_STATUS_KEY); 
		if (existingMigrationStatus == null) {
			PasswordCredential migrationStatus = CredentialFactory.newPasswordCredential(MIGRATION_STATUS_KEY, status.toCharArray(), status);
			credentialStore.setCredential(IT_RESOURCE_STORE,MIGRATION_STATUS_KEY, migrationStatus);
		} else {
			PasswordCredential migrationStatus = CredentialFactory.newPasswordCredential(MIGRATION_STATUS_KEY, status.toCharArray(), status);
			credentialStore.resetCredential(IT_RESOURCE_STORE,MIGRATION_STATUS_KEY, migrationStatus);
		}
		credentialStore.persist();
		credentialStore.refresh();
	}
	
	/**
	 * Returns the description of the status entry, which updateMigrationStatus sets to the status
	 * text, or null when no status has been stored.
	 */
	public String getMigrationStatus() throws Exception {
		PasswordCredential existingMigrationStatus = (PasswordCredential) credentialStore.getCredential(IT_RESOURCE_STORE,MIGRATION_STATUS_KEY);
		if(existingMigrationStatus == null)
			return null;
		return existingMigrationStatus.getDescription();
	}
	
	
}

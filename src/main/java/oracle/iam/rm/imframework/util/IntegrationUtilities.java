package oracle.iam.rm.imframework.util;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcChallengeNotSetException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordExpiredException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import com.selmedor.xl.vo.PolicyChildTableRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.Set;

import javax.naming.NamingException;
import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.MessageAction;
import oracle.iam.rm.imframework.eventMessage.Parameter;
import oracle.iam.rm.imframework.im_abstraction.impl.GroupOperationsWrapper;
import oracle.iam.rm.imframework.imconfig.IMConfiguration;
import oracle.iam.rm.imframework.imconfig.PrivilegeTable;
import oracle.iam.rm.imframework.imconfig.ValueMapping;
import oracle.iam.rm.imframework.util.partialordersort.LevelByLevelPartialOrderSort;
import oracle.iam.rm.imframework.util.partialordersort.PersonManagerKeyPair;
import oracle.iam.rm.imframework.util.partialordersort.PersonManagerPartialOrderHelper;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;
import oracle.iam.rm.server_api.ServerPaginatedResultSet;
import oracle.iam.rm.util.encryption.EncryptionTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

import java.util.Base64;

public class IntegrationUtilities {
	private static final Log LOG = LogFactory.getLog(IntegrationUtilities.class);
	
	public static final String DISCOVERY_CORE_SERVER = "Discovery.CoreServer";
	public static final String SIGNATURE_PROPERTY_NAME = "ormsignature";
	
	/**
	 * Default fields to return when identifying user data in a given resultset
	 */
	public static Set defaultUserFields;
	static {
		defaultUserFields = new HashSet();
		defaultUserFields.add("Users.User ID");
		defaultUserFields.add("Users.Email");
		defaultUserFields.add("Users.Middle Name");
		defaultUserFields.add("Users.Manager Last Name");
		defaultUserFields.add("Users.Manager First Name");
		defaultUserFields.add("Users.First Name");
		defaultUserFields.add("Users.Last Name");
		defaultUserFields.add("Users.Identity");
		defaultUserFields.add("Users.Xellerate Type");
		defaultUserFields.add("Organizations.Organization Name");
		defaultUserFields.add("Organizations.Key");
		defaultUserFields.add("Users.Manager Key");
		defaultUserFields.add("Users.Key");
		defaultUserFields.add("Users.Status");
		defaultUserFields.add("deleted");
		defaultUserFields.add("displayName");
	}
	
	public static PropertyResourceBundle oimResources = null;
	
	/**
	 * Builds one Event with a single MessageAction that carries every map entry as a Parameter,
	 * then marshals it to XML. A null parameters map becomes an empty one, which still receives
	 * deleted and displayName. The caller's map is changed in place. The password is set only when
	 * it is non-null and non-empty.
	 */
	public static String serialize(String eventID, Map parameters, String orm_systemUsername, StringBuffer orm_password, boolean deleted) throws Exception{
		Event event = new Event();
		event.setEventId(eventID);
		if(parameters == null){
			parameters = new HashMap();
		}
		
		// Runs before the Parameter array is sized, so the added deleted and displayName entries
		// are included in parameters.size().
		addParametersToUserRecord(parameters,deleted);
		
		Parameter[] allParameters = new Parameter[parameters.size()];
		Set paramKeys = parameters.keySet();
		Iterator iter = paramKeys.iterator();
		String key = null;
		
		// The counter i fills the array in key-iteration order. Each key must be a String, or the
		// cast throws ClassCastException.
		for (int i = 0; iter.hasNext(); i++) {
			key = (String) iter.next();
			allParameters[i] = new Parameter();
			allParameters[i].setId(key);
			allParameters[i].setValue(parameters.get(key));
		}
		
		MessageAction messageAction = new MessageAction();
		messageAction.setActionId(eventID);
		messageAction.setParameters(allParameters);
		MessageAction[] messageActions = new MessageAction[] {messageAction};
		event.setActionSet(messageActions);
		event.setTimestamp(new java.util.Date().getTime());
		
		event.setIdentifier(orm_systemUsername);
		if(orm_password != null && !orm_password.toString().equals("")){
			event.setPassword(orm_password.toString());
		}
		// the event is marshalled to an XML string
		OutputStream out = new ByteArrayOutputStream();
		BeanMarshaller.marshal(out, event);
		return out.toString();
		
	}
	
	public static String createSignature(String message, String testDirectory, String systemUserNameAsAlias) throws NamingException, EncryptionException{
		String encryptionDir = null;
		if(testDirectory != null){
			encryptionDir = testDirectory;
		}
		else{
			IntegrationContext integrationContext = new IntegrationContext();
			encryptionDir = integrationContext.getEncryptionDir();
		}
		EncryptionTool encryptionTool = null;
		// With no test directory, the directory comes from IntegrationContext. An empty result
		// fails here, before any EncryptionTool is created.
		if(encryptionDir.length() == 0){
			throw new EncryptionException("No encryption directory found." + encryptionDir);
		}
		File encryptionDirFile = new File(encryptionDir);
		try {
			encryptionTool = new EncryptionTool(encryptionDirFile);
			// The message is signed using the platform default charset of getBytes(), and the
			// signature is returned Base64-encoded.
			byte[] sign = encryptionTool.sign(message.getBytes(), systemUserNameAsAlias);
			// message signature
			Base64.Encoder encoder = Base64.getMimeEncoder();
			return encoder.encodeToString(sign);
		}
		catch (IOException e) {
            throw new EncryptionException(e, "Error opening encryption files." + e.getMessage());
		}
		catch (ClassNotFoundException e) {
            throw new EncryptionException(e, "No encryption support jar configured." + e.getMessage());
		}
		catch (GeneralSecurityException e) {
            throw new EncryptionException(e, "Problem with signature generation: " + e.getMessage());
		}
	}
	
	private static void addParametersToUserRecord(Map parameters, boolean deleted) {
		
		
		// A deleted record drops its manager key. The flag is stored as the string "true" or
		// "false", not as a Boolean.
		if(deleted) {
			parameters.put("deleted","true");
			parameters.remove("Users.Manager Key");
		}
		else {
			parameters.put("deleted","false");
		}
		
		
		
		// A missing first or last name is concatenated as "null". For example, first name null and
		// last name "Smith" gives "null Smith".
		String firstName = (String) parameters.get("Users.First Name");
		String lastName = (String) parameters.get("Users.Last Name");
		parameters.put("displayName",new String(firstName+" "+lastName));
	}
	
	// IM-Abstraction specific functions 
	
	/**
	 * This method gets the configuration information
	 *  
	 * @return
	 */
	public static IMConfiguration readIMConfiguration(String rootDir, String configDir, String schemaDir, String configurationSchema){
		IMConfiguration imConfiguration = null;
		
		File configDirectory = new File(rootDir + configDir);
		File[] configFiles = null;
		// Only a file named exactly IMConfig.xml is picked up. If the path is not a directory,
		// configFiles stays null and the method returns null.
		if(configDirectory.isDirectory()){	
			configFiles = configDirectory.listFiles(
					new FilenameFilter(){
					    public boolean accept(File file, String name){
					        return name.equals("IMConfig.xml");
					    }
					}
			);		
		}
		if(configFiles == null){
			LOG.warn("No plugin configuration files found in " + configDirectory.getAbsolutePath());
			return null;
		}
		else{
			// Each matching file is parsed in turn, and the last one parsed successfully wins. A
			// parse failure is only logged, leaving the previous result or null.
			for(int i = 0; i < configFiles.length ; i++ ){
				Reader reader = null;
				try{
					reader = new FileReader(configFiles[i]);
				}
				catch(FileNotFoundException e){
					LOG.warn("Error reading a plugin configuration file: " + configFiles[i], e);
				}
				try{
					imConfiguration = (IMConfiguration)BeanMarshaller.unmarshal(IMConfiguration.class, reader, new URL("file:///" + rootDir.replace(':','|') + schemaDir + File.separator + configurationSchema));
				}
				catch (ParserConfigurationException e){
					LOG.warn("Parser exception reading a plugin configuration file: " + configFiles[i], e);
				}
				catch (IOException e) {
					LOG.warn("I/O exception reading a plugin configuration file: " + configFiles[i], e);
				}
				catch (SAXException e) {
					LOG.warn("XML exception reading a plugin configuration file: " + configFiles[i], e);
				}
				catch (Exception e) {
					LOG.warn("General exception reading a plugin configuration file: " + configFiles[i], e);
				}
			}
		}
		return imConfiguration;
	}
	
	/**
	 * This method extracts the user data from the appropriate OIM resultSet and extracts only the selected columns
	 * from the resultSet
	 * 
	 * @param resultSet
	 * @param row
	 * @param fieldsToUse
	 * @return a map representing the OIM user data
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Map findUserData(tcResultSet resultSet, int row, Map valueMappings, Set fieldsToUse, String oimPropertyFile) throws tcAPIException, tcColumnNotFoundException{
		resultSet.goToRow(row);
		
		String[] userColumns = resultSet.getColumnNames();
		Map returnParameters = new HashMap();

		for(int i=0; i < userColumns.length; i++){
			String columnName = userColumns[i];
			// A column is kept if it is a default field or is listed in a non-null fieldsToUse.
			// Users.Row Version is always skipped. Because of the fieldsToUse != null test, the
			// inner fieldsToUse == null branch never decides anything, and a null fieldsToUse
			// keeps only the default fields.
			if((defaultUserFields.contains(columnName) || 			//is it a system field
			   fieldsToUse != null && 								//or were fields requested
			   (fieldsToUse == null || fieldsToUse.contains(columnName))) && //and was there field in the PersonRequest
			   !columnName.equalsIgnoreCase("Users.Row Version"))	//and not the Row Version
			{
				String value = resultSet.getStringValue(columnName);
				
				if (value == null){
					// A null value becomes "" here, before the status and manager checks below, so
					// those checks never see null.
					value = "";							//set to "" if OIM value is null
				}
				if (columnName.equalsIgnoreCase("Users.Status")) {

					// Status is translated from the OIM value to the ORM value through the value
					// mappings. An unknown status maps to User.status.default.
					value = calculateStatusValue(value, oimPropertyFile, valueMappings);
					
				}
				
				if (columnName.equalsIgnoreCase("Users.Manager Key") && "".equals(value)) {
					value = "0";
				}				
				returnParameters.put(columnName,value);
			}		
		}

		return returnParameters;
	}
	
	public static String calculateStatusValue(String value, String oimPropertyFile, Map valueMappings) {

		// It's possible that we won't have all of these values around as some might have been localized away.
		// If that's the case we fallback on our built-in values (not localized)
		try {
			// The bundle is cached in the static oimResources. Once a load succeeds, the file is
			// never read again, even if oimPropertyFile changes. After a failed load the next call
			// tries again.
			oimResources = getOIMResourceBundle(oimPropertyFile);
		} catch (FileNotFoundException e) {
			LOG.warn("Did not find OIM resource values. Please check your IMConfig.xml and ensure you have specified the correct OIM home. Using " + oimPropertyFile);
		} catch (IOException e) {
			LOG.warn("Did not find or could not read OIM resource values. Please check your IMConfig.xml and ensure you have specified the correct OIM home. Using " + oimPropertyFile);
		}		
		
		// The branches are tested in order and the first match wins. If two statuses map to the
		// same OIM value, the earlier one takes precedence.
		if (value.equals(getOIMValueForProperty("global.resultSet.Users.Status.Deleted","User.status.deleted", valueMappings, oimPropertyFile) )) {
			value = getORMValueForProperty("User.status.deleted", valueMappings);
		} else if (value.equals(getOIMValueForProperty("global.resultSet.Users.Status.Active","User.status.active", valueMappings, oimPropertyFile) )) {
			value = getORMValueForProperty("User.status.active", valueMappings);
		} else if (value.equals(getOIMValueForProperty("global.resultSet.Users.Status.Disabled","User.status.inactive", valueMappings, oimPropertyFile) )) {
			value = getORMValueForProperty("User.status.inactive", valueMappings);
		} else if (value.equals(getOIMValueForProperty("global.resultSet.Users.Status.Disabled~Until~Start~Date","User.status.disabledUntilStart", valueMappings, oimPropertyFile) )) {
			value = getORMValueForProperty("User.status.disabledUntilStart", valueMappings);
		} else if (value.equals(getOIMValueForProperty("global.resultSet.Users.Status.Locked","User.status.locked", valueMappings, oimPropertyFile) )) {
			value = getORMValueForProperty("User.status.locked", valueMappings);
		} else {
			value = getORMValueForProperty("User.status.default", valueMappings);
		}
		return value;
	}
	
	public static String getOIMValueForProperty(String oimLocalizedProperty, String integrationProperty, Map valueMappings, String oimPropertyFile) {
		// It's possible that we won't have all of these values around as some might have been localized away.
		// If that's the case we fallback on our built-in values (not localized)
		try {
			oimResources = getOIMResourceBundle(oimPropertyFile);
		} catch (FileNotFoundException e) {
			LOG.warn("Did not find OIM resource values. Please check your IMConfig.xml and ensure you have specified the correct OIM home. Using " + oimPropertyFile);
		} catch (IOException e) {
			LOG.warn("Did not find or could not read OIM resource values. Please check your IMConfig.xml and ensure you have specified the correct OIM home. Using " + oimPropertyFile);
		}		
		String status = null;
		if (oimResources != null) {
			try {
				status = oimResources.getString(oimLocalizedProperty);
			} catch (MissingResourceException e) {
				status = null;
			}
		}
		// Falls back to the built-in OIM value from the mappings when there is no bundle or no
		// key. A missing mapping for integrationProperty throws NullPointerException.
		if (status == null){
			status = (String)((ValueMapping)valueMappings.get(integrationProperty)).getOimValue().getValue();
		}
		return status;
	}
	
	public static String getORMValueForProperty(String property, Map valueMappings) {
		return (String)((ValueMapping)valueMappings.get(property)).getOrmValue().getValue();
	}
	
	private static PropertyResourceBundle getOIMResourceBundle(String oimPropertyFile) throws IOException, FileNotFoundException {
		if (oimResources == null) {
			LOG.warn("Initializing the oim resources");
			// The bundle is only assigned once construction succeeds. If the file cannot be
			// opened, the exception propagates and oimResources stays null.
			oimResources = new PropertyResourceBundle(new FileInputStream(oimPropertyFile));
		}
		return oimResources;
	}
	
	/**
	 * This method findes the user key in the OIM database
	 * 
	 * @param resultSet
	 * @param row
	 * @return the OIM user key
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Long findUserKey(tcResultSet resultSet, int row) throws tcAPIException, tcColumnNotFoundException{
		resultSet.goToRow(row);
	
	
		return new Long(resultSet.getLongValue("Users.Key"));
	}
	
	/**
	 * This method findes the group key in the OIM database
	 * 
	 * @param resultSet (Groups and related UDFs)
	 * @param row
	 * @return a record holding the OIM and ORM group keys
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static GroupRecord findOIMGroupRecord(tcResultSet resultSet, int row) throws tcAPIException, tcColumnNotFoundException {
		resultSet.goToRow(row);
		
			
		GroupRecord returnValue = new GroupRecord();
		returnValue.setOimKey(new Long(resultSet.getLongValue("Groups.Key")));
		// UGP_UDF_ORMID must be present in the result set, since it holds the ORM key stored with
		// the OIM group.
		returnValue.setOrmKey(new Long(resultSet.getLongValue("UGP_UDF_ORMID")));
			
		return returnValue;
	}
	
	/**
	 * This method extracts group data from the appropriate OIM resultSet
	 * 
	 * @param resultSet
	 * @return a Map representing the OIM group
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Map findSingleGroupData(tcResultSet resultSet) throws tcAPIException, tcColumnNotFoundException{
		// Reads only the first row. Any further rows are ignored, and an empty result set fails
		// when moving to row 0.
		resultSet.goToRow(0);
		Map returnParameters = new HashMap();
		
		String[] groupColumns = resultSet.getColumnNames();
		for(int i=0; i < groupColumns.length; i++){
			returnParameters.put(groupColumns[i],resultSet.getStringValue(groupColumns[i])); 
		}
		
		return returnParameters;
	}
	
	/**
	 * This method re-queries OIM and extracts group data with the specified key
	 * 
	 * @param groupKey
	 * @param oimUsername
	 * @param oimPassword
	 * @return a Map representing the OIM group
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Map findSingleGroupData(long groupKey, String oimUsername, String oimPassword) throws tcAPIException, tcColumnNotFoundException{
		HashMap searchParams = new HashMap();
		searchParams.put("Groups.Key", Long.valueOf(groupKey));	
		//search the Values in the OIM database
		tcUtilityFactory oimFactory = getOIMUtilityFactory(oimUsername, oimPassword);
		GroupOperationsWrapper wrapper =
				 new GroupOperationsWrapper((tcGroupOperationsIntf)oimFactory.getUtility("thor.API.Operations.tcGroupOperationsIntf"));

		tcResultSet groupsOIM = wrapper.findGroups(searchParams);
		
		groupsOIM.goToRow(0);
		
		String[] groupColumns = groupsOIM.getColumnNames();
		Map returnParameters = new HashMap();
		
		for(int i=0; i < groupColumns.length; i++){
			returnParameters.put(groupColumns[i],groupsOIM.getStringValue(groupColumns[i])); 
		}
		
		return returnParameters;
	}
	
	
	
	/**
	 * This method extracts access policy data from the appropriate OIM resultSet
	 * 
	 * @param policyResultSet
	 * @return a Map representing the OIM access policy
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Map findSingleAccessPolicyData(tcResultSet policyResultSet) throws tcAPIException, tcColumnNotFoundException {
		policyResultSet.goToRow(0);
		
		String[] accessPolicyColumns = policyResultSet.getColumnNames();
		
		Map returnParameters = new HashMap();
		
		for (int i = 0; i < accessPolicyColumns.length; i++) {
		    returnParameters.put(accessPolicyColumns[i], policyResultSet.getStringValue(accessPolicyColumns[i])); 
		}

		return returnParameters;
	}
	
	/**
	 * This method re-queries OIM and extracts access policy data with the specified key
	 * 
	 * @param accessPolicyKey
	 * @param oimUsername
	 * @param oimPassword
	 * @return a Map representing the OIM access policy
	 * @throws tcColumnNotFoundException 
	 * @throws tcAPIException 
	 */
	public static Map findSingleAccessPolicyData(long accessPolicyKey, String oimUsername, String oimPassword) throws tcAPIException, tcColumnNotFoundException {
		HashMap searchParams = new HashMap();
	
		searchParams.put("Access Policies.Key", Long.valueOf(accessPolicyKey)); 

		//search the Values in the OIM database
		tcUtilityFactory oimFactory = getOIMUtilityFactory(oimUsername, oimPassword);
		tcAccessPolicyOperationsIntf wrapper = (tcAccessPolicyOperationsIntf)oimFactory.getUtility("thor.API.Operations.tcAccessPolicyOperationsIntf");

		tcResultSet policiesOIM = wrapper.findAccessPolicies(searchParams);
		
		policiesOIM.goToRow(0);
		String[] policyColumns = policiesOIM.getColumnNames();
		Map returnParameters = new HashMap();
		
		for(int i=0; i < policyColumns.length; i++){
			returnParameters.put(policyColumns[i],policiesOIM.getStringValue(policyColumns[i])); 
		}

		return returnParameters;
	}
	
	public static Map getChildTablesForResource(AccessPolicyResourceData resourceData, String[] privilegeTableNames) {
		Map childTableNames = resourceData.getChildTables();
		
		Map parameters = null;
		Set childTableNameSet = childTableNames.entrySet();
		
		// Each matching table overwrites parameters, so only the result for the last matching
		// child table in iteration order is returned. If no table matches, the result is null.
		for (Iterator iter = childTableNameSet.iterator(); iter.hasNext();) {
			Entry childTableKeyName = (Entry)iter.next(); // key is table key, value is table name		

			Map found = findPrivilegeTables(resourceData, childTableKeyName, privilegeTableNames);
			if (found != null) {
				parameters = found;
			}

		}
		
		return parameters;
	} // end getChildTablesForResource

	/**
	 * Method findPrivilegeTables
	 *
	 * @param resourceData
	 * @param childTableKeyName
	 * @param privilegeTableNames
	 *
	 */
	public static Map findPrivilegeTables(AccessPolicyResourceData resourceData, Entry childTableKeyName, String[] privilegeTableNames) {
		
		Map parameters = null;
		
		Set oimPrivilegeTableNames = new HashSet();
		for (int index = 0; index < privilegeTableNames.length; index++) {
			oimPrivilegeTableNames.add(privilegeTableNames[index]);
		}
		if (oimPrivilegeTableNames.contains(childTableKeyName.getValue())) {
		
			// we now have a oimPrivilegeTableName and its OIM internal value that we need to loop through
			String childTableKey = (String)childTableKeyName.getKey(); 
			PolicyChildTableRecord[] policyChildTableRecord = resourceData.getChildTableRecords(childTableKey);
			// Each child record overwrites parameters, so only the last record's data is kept.
			for (int j = 0; j < policyChildTableRecord.length; j++) {
				PolicyChildTableRecord childRecord = policyChildTableRecord[j];
				Map childRecordData = childRecord.getRecordData();
				parameters = collectPrivilegeData(childRecordData);
			}
		}
		return parameters;
	}

	/**
	 * Method collectPrivilegeData
	 *
	 * @param childRecordData
	 *
	 */
	public static Map collectPrivilegeData(Map childRecordData) {
		
		// Returns a shallow copy of the record map, so later changes to the copy do not affect
		// childRecordData.
		Map parameters = new HashMap();
		
		Iterator recordIter = childRecordData.keySet().iterator();
		while(recordIter.hasNext()) {
			String childKey = (String)recordIter.next();
			
			parameters.put(childKey, childRecordData.get(childKey));
		}		
		
		return parameters;
	}
	
	/**
	 * Connection settings come from the Discovery.CoreServer configuration. Every login failure is
	 * logged and null is returned instead of an exception being thrown.
	 */
	public static tcUtilityFactory getOIMUtilityFactory(String oim_username, String oim_password) {
		ConfigurationClient.ComplexSetting config = ConfigurationClient.getComplexSettingByPath(DISCOVERY_CORE_SERVER);
		Hashtable env = config.getAllSettings();
		tcUtilityFactory factory = null;
		
		try {
			factory = new tcUtilityFactory(env, oim_username, oim_password);
		} catch (tcAPIException e) {
			LOG.warn("OIM API exception instantiating a utility factory: " + e, e);
		} catch (tcChallengeNotSetException e) {
			LOG.warn("OIM error - no challenge set while attempting to connect from the intermediary: " + e, e);
		} catch (tcLoginAttemptsExceededException e) {
			LOG.warn("Login error from the intermediary: " + e, e);
		} catch (tcPasswordResetAttemptsExceededException e) {
			LOG.warn("Login error from the intermediary: " + e, e);
		} catch (tcPasswordExpiredException e) {
			LOG.warn("Login error (system password expired) from the intermediary: " + e, e);
		} catch (tcUserAccountDisabledException e) {
			LOG.warn("Login error (disabled account) from the intermediary: " + e, e);
		} catch (tcUserAccountInvalidException e) {
			LOG.warn("Invalid user account while attempting to login from the intermediary: " + e, e);
		}  catch (tcUserAlreadyLoggedInException e) {
			LOG.warn("Intermediary already 'logged in' to OIM: " + e, e);
		}
		
		return factory;

	}
	
	public static String stringify(Map entityAttributeMap, String seperator) {
		
		StringBuffer buf = new StringBuffer();
		
		if(entityAttributeMap == null){
			entityAttributeMap = new HashMap();
		}
		Set paramKeys = entityAttributeMap.keySet();
		Iterator iter = paramKeys.iterator();
		String key = null;
		
		while (iter.hasNext()) {
			key = (String) iter.next();
			buf.append(entityAttributeMap.get(key));
			buf.append(seperator);
		}
		String retval = buf.toString();
		// Trims the trailing separator. Example: values a and b with "," give "a,b,", which
		// becomes "a,b". An empty map returns "". If a value itself contains the separator, only
		// the last occurrence is cut.
		if(retval != null && !"".equals(retval)){
			retval = retval.substring(0,retval.lastIndexOf(seperator));
		}
		return retval;
		
	}
	
	public static void writeMessage(String personRecord, String prefix, String extension, String path)  throws IOException
	{
		String outputDirString = path;
		// A null or empty path falls back to the relative directory "outputdir".
		if (outputDirString == null || path.equals("")) {
			outputDirString = "outputdir";
		}
	    File outputDir = new File(outputDirString);
		if (  outputDir.exists() && outputDir.isDirectory() ) {
			String outputFileName = prefix;
			if (outputFileName == null || outputFileName.equals("")) {
				outputFileName = "userRecords";
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss" );
			String dateRepresentation = dateFormat.format( new Date() );
			
			// File names have one-second resolution, for example
			// "userRecords.2020.01.31.12.00.00.xml". A second write within the same second makes
			// createNewFile return false, and nothing is written.
			String fileName = outputFileName + "." + dateRepresentation + "." + extension;
			
			File outputFile = new File(outputDir, fileName);

			boolean created = outputFile.createNewFile();
			if (created && outputFile.canWrite()) {

				LOG.debug("Success writing file to " + outputFile.getCanonicalPath());
				Writer writer;
				writer = new FileWriter(outputFile);
				writer.write(personRecord);
		        writer.close();
			}
		}	
		else 
		// The directory does not exist. Do not write the file
		{
			LOG.info("Failed to write file. Check that the directory exists and is writeable.");
		}
		
	}
	
    
	public static String getSystemProperty(String propertyName, String defaultValue){
		String returnValue = System.getProperty(propertyName, defaultValue);
		// A warning is logged only when the result is empty or null. That happens when the
		// property is unset and defaultValue is itself null or empty, or when the property is set
		// to "".
		if(returnValue == null || returnValue.equals("")){
			LOG.info(propertyName + " property variable not set. Using default: " + defaultValue);
		}
		return returnValue; 
	}
    
    
    /**
     * The setters are private, so only IntegrationUtilities can fill in a GroupRecord.
     */
    public static class GroupRecord{
		private Long oimKey;
		private Long ormKey;
		
		public Long getOimKey() {
			return oimKey;
		}
		private void setOimKey(Long oimKey) {
			this.oimKey = oimKey;
		}
		public Long getOrmKey() {
			return ormKey;
		}
		private void setOrmKey(Long ormKey) {
			this.ormKey = ormKey;
		}
	}
    
    /**
     * Converts the ValueMapping array to a Map (keyed by the integration key)
     * @param valueMappings
     * @return
     */
    public static Map setValueMappingLookup(ValueMapping[] valueMappings) {
    	Map valueMappingLookup = new HashMap();
    	for (int i = 0; i < valueMappings.length; i++) {
	    	// The map is keyed by mapping id. A duplicate id keeps the later mapping.
	    	valueMappingLookup.put(valueMappings[i].getId(), valueMappings[i]);
    	}
    	return valueMappingLookup;
    }
    
    /**
     * Converts the PrivilegeTable array to a Map (keyed by the integration key)
     * @param privilegeTables
     * @return
     */
    public static Map setPrivilegeTableMap(PrivilegeTable[] privilegeTables) {
    	Map privilegeTableMap = new HashMap();
    	for (int i = 0; i < privilegeTables.length; i++) {
	    	// The map is keyed by id and maps to the table name. A duplicate id keeps the later
	    	// table.
	    	privilegeTableMap.put(privilegeTables[i].getId(), privilegeTables[i].getName());
    	}
    	return privilegeTableMap;
    }
    
    /**
     * Utility which returns a PageRow from the given ServerPaginatedResultSet
     * @param serverPaginatedResultSet
     * @param currentPage
     * @param index
     * @return
     */
	public static PageRow getPageRow(ServerPaginatedResultSet serverPaginatedResultSet,
									 int currentPage,
									 int index)
	{
		// determine row of interest
		int absoluteIndex = (currentPage * serverPaginatedResultSet.getPageSize()) + index;
		
		// create the row
		PageRow pageRow = new PageRowImpl(absoluteIndex,
										  serverPaginatedResultSet.getAbsoluteRowEntityKeys(absoluteIndex),
										  serverPaginatedResultSet.getAbsoluteRowAttributes(absoluteIndex));
		
		return pageRow;
	}		
    
	/**
	 * Returns the size of the current Page
	 * @param currentPage the current page index (1st page is page 0)
	 * @param totalPageCount the total number of pages
	 * @param totalRowCount the total row count
	 * @param pageSize the page size
	 * @return
	 */
	public static int getCurrentPageRowCount(int currentPage, int totalPageCount, int totalRowCount, int pageSize) {
		// not the last page?
		if((currentPage + 1) < totalPageCount) return pageSize; // full page
		
		// -> is the last page
		
		int lastPageSize = (totalRowCount % pageSize);
		
		// last page is partial?
		if(lastPageSize != 0) return lastPageSize;   // actual last page size
		
		// last page is full
		return pageSize;
	}
	
	/**
	 * Checks that the given pageIndex is within range
	 * @param pageIndex
	 * @throws IndexOutOfBoundsException
	 */
	public static void gotoPage(int pageIndex, int currentPage, int totalPageCount) {
		// out of range?
		if(pageIndex < 0) throw new IndexOutOfBoundsException();
		// pageIndex == totalPageCount passes this check, so the accepted range is 0 to
		// totalPageCount inclusive.
		if(pageIndex > totalPageCount) throw new IndexOutOfBoundsException();
		// currentPage is a by-value int parameter, so this assignment is not seen by the caller;
		// the method acts only as a range check.
		currentPage = pageIndex;
	}
    
	
	/**
	 * Partially order sorts the given map by level with regard to PersonManagerKeyPairs
	 * @param map the String person keys mapped to their manager keys
	 * 
	 * @return the sorted array or <code>null</code> if map is <code>null</code>
	 */
	public static Object[] partialOrderSort(Map map) {

		if (map == null) {
			return null;
		}

		// Each entry becomes one person/manager pair. Map keys are unique, so every person appears
		// exactly once.
		ArrayList coll = new ArrayList(map.size());

		Iterator iter = map.entrySet().iterator();
		
		while (iter.hasNext()) {
		
			Entry entry = (Entry) iter.next();
			String personKey = (String)entry.getKey();
			String managerKey = (String)entry.getValue();
			// An empty or "0" manager key means no manager and becomes null. This matches
			// findUserData, which writes "0" for an empty Users.Manager Key.
			if ("".equals(managerKey) || "0".equals(managerKey)) {
				managerKey = null;
			}

			coll.add(new PersonManagerKeyPair(personKey, managerKey));
		}
		
		PersonManagerPartialOrderHelper helper = new PersonManagerPartialOrderHelper();		
		LevelByLevelPartialOrderSort sorter = new LevelByLevelPartialOrderSort(coll, helper);
		
		Object[] sorted = sorter.sort();
		
		return sorted;
	}	
	
}

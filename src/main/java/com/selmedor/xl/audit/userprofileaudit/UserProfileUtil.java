package com.selmedor.xl.audit.userprofileaudit;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.utils.AuditUtils;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.vo.UDFormData;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserProfileUtil {

	private static Logger logger = Logger.getLogger("Xellerate.Auditor");

	private static final String USER_AUDIT_PROFILE_PROP = "XL.UserProfileAuditDataCollection";
	private static final String USER_AUDIT_PROFILE_SECONDARY_DS = "XL.UserProfileAuditInSecondaryDS";
	protected static final String ENCRYPTED_FIELD = "1";
	protected static final String PASSWORD_FIELD = "PasswordField";

	protected static final String SDC_ENCRYPTED = "sdc_encrypted";
	protected static final String SDC_FIELD_TYPE = "sdc_field_type";
	protected static final String SDC_NAME = "sdc_name";

	// level of audit
	protected static String auditLevel = null;
	// collection of dataobject to be monitored for audit
	protected static Vector dobForAudit = new Vector(10);
	// did we determine if UPA is monitored or in secondaryDS
	protected static boolean processedSecondaryDS = false;
	protected static boolean upaInSecondaryDS     = false;
    
	
	
	/**
	 * Filled only by retrieveParentFormData; child form parsing writes into this object, so the
	 * Parent element has to be read before any Child element.
	 */
	UDFormData parentFormData = null;   // form can be UD Process Form or Object Form

	// object key and name read from the "Objects.Name" attribute of the resource instance
	private long objKey;
	private String objName;


	/**
	 * collect process form data from the UPA snapshot. Looks up the
	 * "ResourceInstance" element with the given key inside the
	 * "ResourceProfile" element and reads its "ProcessData" element
	 * (with its "Parent" and "Children" tags) and its object name attribute.
	 * 
	 * @param oiuKey - OIU key whose form data to retreive
	 */
	public void populateSnapShotProcessData(tcDataProvider database,String upaKey, String oiuKey) 
	{
		try {
			// since the UPA table can be set to secondary data source
			// we need to find if UPA table is in the secondary source
			boolean inSecondaryDS = storeUPAinSecondaryDS(database); 
			DocumentBuilderFactory fac = Platform.getDocumentBuilderFactory();	
			
			String query = "select snapshot from upa where upa_key = ?";
			PreparedStatementUtil pstmt = new PreparedStatementUtil();
			pstmt.setStatement(database, query);
			pstmt.setString(1, upaKey);
			// The argument picks the connection: 2 runs the query on the secondary data source and
			// 1 on the primary one.
			if (inSecondaryDS)
				pstmt.execute(2);
			else
				pstmt.execute(1);
			tcDataSet dataset = pstmt.getDataSet();
			// Only an exact single match is parsed; with no row or several rows, nothing is filled
			// and parentFormData stays null.
			if (dataset.getRowCount() == 1) {

				// extract UDT table data from the snapshot.
				String snapshot = dataset.getString("snapshot");

				// Build a document from the snapshot.
				DocumentBuilder db = fac.newDocumentBuilder();
				Document doc = db.parse(new ByteArrayInputStream(snapshot.getBytes("UTF-8")));

				// The first child should always be the ResourceProfile element.
				NodeList nodeList = doc.getElementsByTagName("ResourceProfile");
				// If the snapshot has no ResourceProfile element, root is null and the
				// NullPointerException that follows is caught and logged below.
				Element root = (Element) nodeList.item(0);

				// Loop through all the child elements of the RecourceProfile
				// XML element.
				for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						// now we extract the form data
						String key = element.getAttribute("key");
						// Only the resource instance whose key attribute equals oiuKey is read;
						// all other instances are skipped.
						if (element.getTagName().equals("ResourceInstance")
								&& key.equals(oiuKey)) {
							// Loop through all the child elements of the
							// ResourceInstance XML element.
							for (Node setting = element.getFirstChild(); setting != null; setting = setting
									.getNextSibling()) {
								if (setting.getNodeType() == Node.ELEMENT_NODE) {
									Element elem = (Element) setting;
									// now we extract the form data
									if (elem.getTagName().equals("ProcessData")) {
										// use getFormData() o determine if it 
										// parent or child
										getFormData(elem);
									}
									
									// if the Data is in the Attribute not the ProcessData Element
									else if (elem.getTagName().equals("Attribute")
											&& elem.getAttribute("name").equals("Objects.Name")){		
											// getAttribute returns an empty string, not null, for
											// a missing attribute, so the length check is the test
											// that matters; objKey keeps its earlier value when
											// the key is absent.
											if (elem.getAttribute("key") != null
													&& elem.getAttribute("key").length() > 0) {
												objKey = Long.parseLong(elem
														.getAttribute("key"));
											} else
												logger.error("invalid object key : "
														+ objKey);
											// This assumes the attribute has a text child; an
											// empty element makes getFirstChild null and ends the
											// whole parse through the catch below.
											objName = elem.getFirstChild()
													.getNodeValue();
										}
									
									}
							}
						}
					}
				}
			}
		} catch (tcDataSetException e) {
			// Every failure is only logged, so callers get no signal and have to check
			// getProcessFormData for null.
			logger.error("Could not execute statement", e);
		} catch (Exception e) {
			logger.error("Could not execute statement", e);
		}
	}

	/** 
	 * get the Form Data <ProcessData> tag stored from XML
	 */
	private void getFormData(Element elem) {

		// Loop through all the child elements of the ProcessData
		// XML element.
		for (Node setting = elem.getFirstChild(); setting != null; setting = setting
				.getNextSibling()) {
			if (setting.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) setting;
				// now we extract the form data
				if (element.getTagName().equals("Parent")) {
					// now we extract the form data
					retrieveParentFormData(element);
					
				} else if (element.getTagName().equals("Children")) {
					// now we extract the form data
					getChildForms( element);
					
				}
				else 
				{
					logger.error("Unknown XML Tag: " + element.getTagName());
				}
				}
			}
	}

	/**
	 * we have UDXXXX parent table form data. Retrieve the UDTXXXX parent data
	 * from ProcessData element - will "fill" parentFormData
	 */
	private void retrieveParentFormData(Element elem) 
	{
		String tableName = "";
		long versionNum =0;
		long formDefinitionKey = 0;
		HashMap formData = new HashMap();

		if (elem.getAttribute("key") != null
				&& elem.getAttribute("key").length() > 0) {
			// A missing key leaves formDefinitionKey at 0, and the parent form is still built with
			// that value.
			formDefinitionKey = Long
					.parseLong(elem.getAttribute("key"));
		} else
			logger.error("invalid parent form key : "
					+ formDefinitionKey);
		
		for (Node setting = elem.getFirstChild(); setting != null; setting = setting
				.getNextSibling()) {
			if (setting.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) setting;
				if (element.getTagName().equals("FormInfo")) {
					
					// Loop through all the child elements of the FormInfo
					// XML element.
					for (Node formInfo = element.getFirstChild(); formInfo != null; formInfo = formInfo
							.getNextSibling()) {
						if (formInfo.getNodeType() == Node.ELEMENT_NODE) {
							Element attribute = (Element) formInfo;          
							String  formField = attribute.getAttribute("name");
							if (formField.equals("Structure Utility.Table Name"))
							{
								// retrieving the table name in this method
								tableName = attribute.getFirstChild().getNodeValue();         
							}
							else if (formField.equals("Structure Utility.Structure Utility Version Label.Version Label"))
							{
								// The value read here is discarded; the version number comes from
								// the key attribute, which must be numeric or parsing throws.
								attribute.getFirstChild().getNodeValue();
								versionNum = Long.parseLong(attribute.getAttribute("key"));             
							}
							else
							{
								logger.error("Table name or version lebel is missing");
							}
						}
					}	
				}
				else if (element.getTagName().equals("Data"))
				{
					// Loop through all the child elements of the Data
					// XML element.
					for (Node formInfo = element.getFirstChild(); formInfo != null; formInfo = formInfo
							.getNextSibling()) {
						if (formInfo.getNodeType() == Node.ELEMENT_NODE) {
							Element attribute = (Element) formInfo; 
							String  formField = attribute.getAttribute("name");
							// we dont add access policies to the form field list
							if (!formField.equals("Access Policies.Name"))
							{
								// An empty Data attribute element has no text child and would
								// throw here, which stops the parse of this snapshot.
								String fieldData = formInfo.getFirstChild().getNodeValue(); 
								formData.put(formField, fieldData);
							}
						}
					}
				}
				else
				{
					logger.error("Unknown XML Tag: " + element.getTagName());
				}
			}
		}
		// create parent form with table parameters (name, parent tablename, object type ect.)
		// form type indicates this is the parent table data
		parentFormData = new UDFormData( objKey,  objName, formDefinitionKey, tableName, "P");
		parentFormData.setFormData(formData);
		parentFormData.setFormVersion(versionNum);
	}
	
	/**
	 * we have the UDXXXX_CHILD table form data. Retrieve 
	 * the UDTXXXX_CHILD data from ProcessData element 
	 */
	private void getChildForms(Element elem) 
	{
		// same logic as for parent form data
		// Loop through all the child elements of the Children
		// XML element.
		for (Node setting = elem.getFirstChild(); setting != null; setting = setting
				.getNextSibling()) {
			if (setting.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) setting;
				// now we extract the form data
				if (element.getTagName().equals("Child")) {
					// now we extract the form data
					retrieveChildFormData(element);
					
				} 
				else 
				{
					logger.error("Unknown XML Tag: " + element.getTagName());
				}
				}
			}
	}
	
	/**
	 * Requires parentFormData to be set already; a Children element placed before Parent would
	 * throw a NullPointerException.
	 */
	private void retrieveChildFormData(Element elem) 
	{
		// There will be multiple hashMaps per UDXXXX_CHILD.
		// Therefore the storage place for displayname, tablename
		// pairs has to be moved up to the parent form
		String displayName = "";
		String  fieldData  = "";
		String tableName = "";	
		String versionNum = "";
		HashMap formData = new HashMap();

		displayName = elem.getAttribute("key");
		// this hashMap holds the key-value pair = Childkey - version Num
		HashMap versInfo = new HashMap();
		
		for (Node setting = elem.getFirstChild(); setting != null; setting = setting
				.getNextSibling()) {
			 // Reset on every sibling, so each Data element produces its own record map instead of
			 // adding to the one before it.
			 formData = new HashMap();
			if (setting.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) setting;
				if (element.getTagName().equals("FormInfo")) {
					
					// Loop through all the child elements of the FormInfo
					// XML element.
					for (Node formInfo = element.getFirstChild(); formInfo != null; formInfo = formInfo
							.getNextSibling()) {
						if (formInfo.getNodeType() == Node.ELEMENT_NODE) {
							Element attribute = (Element) formInfo;       
							String  formField = attribute.getAttribute("name");
							if (formField.equals("Structure Utility.Table Name"))
							{
								tableName = attribute.getFirstChild().getNodeValue();        
							}
							else if (formField.equals("Structure Utility.Structure Utility Version Label.Version Label"))
							{
								attribute.getFirstChild().getNodeValue();
								versionNum = attribute.getAttribute("key");  
								// The parent's own child-version map is updated in place and keyed
								// by the child's key attribute; a later entry with the same key
								// replaces the earlier one.
								versInfo = parentFormData.getChildTableVersions();
								// store the child form's version in the parent's child versions table
								versInfo.put(displayName, versionNum);
							}
							else
							{
								logger.error("Table name or version lebel is missing");
							}
						}
					}	
				}
				else if (element.getTagName().equals("Data"))
				{
					// Loop through all the child elements of the Data
					// XML element.
					for (Node formInfo = element.getFirstChild(); formInfo != null; formInfo = formInfo
							.getNextSibling()) {
						if (formInfo.getNodeType() == Node.ELEMENT_NODE) {
							Element attribute = (Element) formInfo; 
							String  formField = attribute.getAttribute("name");
							// we dont add access policies to the form field list
							if (!formField.equals("Access Policies.Name"))
							{
								fieldData = formInfo.getFirstChild().getNodeValue(); 
								formData.put(formField, fieldData);
							}
						}
					}
					// store the form data in its UDXXXX_CHILD
					// corresponding hashMap indicated by child table's disp name
					parentFormData.addChildTableRecord( displayName, tableName, "add", formData);
					// save the child version info on the parent form
					parentFormData.setChildTableVersions(versInfo);
				}
				else
				{
					logger.error("Unknown XML Tag: " + element.getTagName());
				}
			}
		}
	}
	
	/*
	 * Returns the form data for the Process Task.
	 */
	public UDFormData getProcessFormData() {
		return parentFormData;
	}

	/*
	 * Based on the audit level that has been set by the system admminstrator, determine
	 * if a dataobjects changes should be monitored.
	 */
	public static boolean isDOBNeeded(tcDataProvider database,String dobName) { 
		
		// The lookup and list setup run only while auditLevel is null; once a level is read, later
		// calls only test membership in the list.
		if (auditLevel == null) {
			
			tcDataSet ds = new tcDataSet();
			String sql = "select pty_key, pty_value from pty " +
						" where pty_keyword = '" + USER_AUDIT_PROFILE_PROP + "'";
			ds.setQuery(database, sql);
			try {
				ds.executeQuery();
				if (ds.getRowCount() != 0) {
					auditLevel = ds.getString("pty_value");
					// An empty property value is treated as "None", which clears every monitored
					// data object.
					if (auditLevel != null && auditLevel.length() == 0)
						auditLevel = "None";
				}
				// A missing property row falls back to the same default as an unknown level.
				if (auditLevel == null)
					auditLevel = "Resource Form";

				// initialize table of user profile monitored dob
				dobForAudit.add("com.selmedor.xl.dataobj.tcUSR");
				dobForAudit.add("com.selmedor.xl.dataobj.tcUSG");
				dobForAudit.add("com.selmedor.xl.dataobj.tcOIU");
				dobForAudit.add("com.selmedor.xl.dataobj.tcUPD");
				dobForAudit.add("com.selmedor.xl.dataobj.tcUDProcess");
				dobForAudit.add("com.selmedor.xl.dataobj.tcUDObject");
				dobForAudit.add("com.selmedor.xl.dataobj.tcScheduleItem");
				
				// remove the dobs that dont need to monitored given the 
				// current audit level
				if (auditLevel.equalsIgnoreCase("Resource Form"))
				{
					dobForAudit.remove("com.selmedor.xl.dataobj.tcScheduleItem");
				}
				else if (auditLevel.equalsIgnoreCase("Resource"))
				{
					dobForAudit.remove("com.selmedor.xl.dataobj.tcScheduleItem");
					dobForAudit.remove("com.selmedor.xl.dataobj.tcUDProcess");
					dobForAudit.remove("com.selmedor.xl.dataobj.tcUDObject");
					dobForAudit.remove("com.selmedor.xl.dataobj.tcUPD");
				}
				else if (auditLevel.equalsIgnoreCase("Membership"))
				{
					dobForAudit.clear();
					
					dobForAudit.add("com.selmedor.xl.dataobj.tcUSR");
					dobForAudit.add("com.selmedor.xl.dataobj.tcUSG");
				}
				else if (auditLevel.equalsIgnoreCase("Core"))
				{
					dobForAudit.clear();
					dobForAudit.add("com.selmedor.xl.dataobj.tcUSR");
				}
				
				else if (auditLevel.equalsIgnoreCase("None"))
				{
					dobForAudit.clear();
				}
				else if (auditLevel.equalsIgnoreCase("Process Task") || auditLevel.equalsIgnoreCase("Full"))
				{
					// no need to remove dobs from the dobForAudit Collection
					// so just pass collection
				}
				else {
					logger.error("Level not valid: " + auditLevel + ".  Defaulting to 'Resource Form'");
					dobForAudit.remove("com.selmedor.xl.dataobj.tcScheduleItem");
				}				
		 	} catch (tcDataSetException ex) {
				logger.error("Error while reading from property value", ex);
			}
		}

		// Membership is an exact match on the fully qualified data object class name.
		return dobForAudit.contains(dobName);
	}
	
	/*
	 * return the Vector for the dataobject that needs to be audited
	 */
	public static Vector getDobForAudit() {
		// Returns a copy, so callers cannot change the shared monitored list.
		Vector retval = new Vector(10) ;
		retval.addAll(dobForAudit);
		return retval;
	}
	

	/*
	 * Based on the audit key that was passed in, get the snapshot data to
	 * create a dataset of what the user's attributes were at that point in
	 * time.
	 */
	public tcDataSet getUserProfile(tcDataProvider database, String upaKey) {
		tcDataSet retval = new tcDataSet();
		HashMap attributes = new HashMap();

		try {
			
	        boolean inSecondaryDS = storeUPAinSecondaryDS(database); 
			DocumentBuilderFactory fac = Platform.getDocumentBuilderFactory();
			HashMap fieldMappings = getAllUserProfileNameMappings(database);

			PreparedStatementUtil stmt = new PreparedStatementUtil();
			stmt.setStatement(database, "select snapshot from upa where upa_key = ?");
			stmt.setString(1, upaKey);
			if (inSecondaryDS)
				stmt.execute(2);
			else
			 stmt.execute(1);
			tcDataSet dataset = stmt.getDataSet();
			if (dataset.getRowCount() == 1) {

				// extract UDT table data from the snapshot.
				String snapshot = dataset.getString("snapshot");

				// Build a document from the snapshot.
				DocumentBuilder db = fac.newDocumentBuilder();
				Document doc = db.parse(new ByteArrayInputStream(snapshot.getBytes("UTF-8")));

				// the first child is always the UserProfileSnapshot
				NodeList nodeList = doc.getElementsByTagName("UserProfileSnapshot");
				Element root = (Element) nodeList.item(0);

				// grab the USR_KEY from the UPA snapshot
				String usrKey = root.getAttribute("key");
				// getAttribute never returns null; a missing key attribute stores an empty string
				// under USR_KEY.
				if (usrKey != null)
				{
					attributes.put("USR_KEY", usrKey);
				}
					

				/*
				 * Current Snapshot xml looks like this: <? xml version="1.0"
				 * encoding="UTF-8"?>
				 * <UserProfileSnapshot key="" name="">
				 *  <UserInfo key="1" name="Xellerate User">
				 *      <Attribute key="" name="First Name">Xellerate</Attribute>
				 *      <Attribute key="" name="Last Name">User</Attribute>
				 *      <Attribute key="" name="User Login">xelsysadm</Attribute>  
				 *         . . .
				 *      <Attribute key="1" name="Organizations.Organization Name">Xellerate Users</Attribute>  
				 *      <Attribute key="1" name="Organizations.Key">1</Attribute>  
				 *         . . .
				 *   </UserInfo>
				 * </UserProfileSnapshot>
				 */

				// Get the UserProfileSnapshot->UserInfo elements...put these into the output dataset
				nodeList = doc.getElementsByTagName("UserInfo");
				root = (Element) nodeList.item(0);

				// Loop through all the child elements of the UserInfo XML element.
				for (Node node = root.getFirstChild(); node != null; node = node
						.getNextSibling()) {
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;

						if (element.getTagName().equals("Attribute")) {
							String key = element.getAttribute("key");
							String name = element.getAttribute("name");
							String value = element.getTextContent();
							// Display names are turned into column names when a lookup mapping
							// exists; names without one are used as they are.
							if (fieldMappings.containsKey(name))
							{
								name = (String)fieldMappings.get(name);
							}
	
							
							//	If a key is present, map it back to the
							//	matching key column
							if(key != null && key.length() > 0) {
								// Keyed attributes also store the key in its matching key column;
								// for the create and update login names, only the key is kept and
								// the display value is skipped.
								if (name.equals("ACT_NAME"))
								{
									//Org key
									attributes.put("ACT_KEY", key);
								}
								else if (name.equals("USERMANAGER"))
								{								
									// user manager
									attributes.put("USR_MANAGER_KEY", key);
								}
								else if (name.equals("USR_CREATEBY_LOGIN"))
								{
									attributes.put("USR_CREATEBY", key);
									continue;
								}
								else if(name.equals("USR_UPDATEBY_LOGIN"))
								{
									attributes.put("USR_UPDATEBY", key);
									continue;
								}
							} 
							attributes.put(name, value);
							
						}
					}
				}

				// Usually not empty, since USR_KEY is always put in above.
				if (attributes.size() != 0) {
					// snapshot exists...we copy the snapshot attribute values
					// to tcUSR structure
					// so get the column names of usr table
					StringBuffer query = new StringBuffer();
					query.append("SELECT usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_FIRST_NAME, ");
					query.append("       usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
					query.append("       mgr.USR_LAST_NAME as USERMANAGERLASTNAME, usr.USR_TYPE, usr.USR_CREATE, usr.USR_CREATEBY, ");
					query.append("       usr.USR_UPDATEBY, ");
					query.append("       usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
					query.append("       usr.ACT_KEY, act.act_name,usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
					query.append("       usr.usr_start_date, usr.usr_end_date, ");
					query.append("       usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
					query.append("       usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
					query.append("       usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
					query.append(retval.getColumnNames(database, "usr"));
					// The condition 1=2 returns no rows, so the query only supplies the column
					// layout for the result dataset.
					query.append(" FROM act, usr, usr mgr where 1=2");

					retval.setQuery(database, query.toString());
					retval.executeQuery();
					// The inserted row is deleted straight away; only the column layout matters
					// here.
					retval.insertRow();
					// get rid of the dummy row. coz its values will be
					// overwritten
					// when we set the fields of attribute HashMap to tcuserinfo
					// dataset
					retval.deleteRow();

					// Update the record with this user's attributes - if one
					// exists.
					Iterator iter = attributes.keySet().iterator();
					while (iter.hasNext()) {
						String curKeyName = (String) iter.next();
						String curValue = (String) attributes.get(curKeyName);
						// The password is never copied out, and attributes with no matching column
						// are dropped.
						if (!curKeyName.equals("USR_PASSWORD")			
								&& retval.hasColumn(curKeyName)) {
							// check if column is date time (data type 4)
							if ((retval.getDataType(curKeyName) == 4) && curValue.length() > 0) {
									  retval.setTimestamp(curKeyName, AuditUtils.getParsedTimestamp(curValue));
							}
							else 
							{
								retval.setString(curKeyName, curValue);	
							}
							
						}
					}
					
				}
			}

		} catch (tcDataSetException e) {
			logger.error("Could not execute statement", e);
		} catch (Exception e) {
			logger.error("Could not execute statement", e);
		}
		// On any failure, whatever dataset was built so far is returned, possibly still without
		// columns, instead of null.
		return retval;
	}

	

	/**
	 * Maps the "Users.*" lookup names to their field names, plus the organization fields.
	 */
	private HashMap getAllUserProfileNameMappings(tcDataProvider database)
	{
		
		HashMap retval = new HashMap();

		// get user field name mappings
		tcDataSet dataset = new tcDataSet();
		dataset.setQuery(database, "select lku_type_string_key,lku_field from lku where lku_type_string_key like 'Users.%'");

		try {
			dataset.executeQuery();
			for (int i = 0; i < dataset.getRowCount(); i++) {
				dataset.goToRow(i);
				String name = dataset.getString("lku_type_string_key");
				String value = dataset.getString("lku_field");
				retval.put(name, value);
			}
		} catch (tcDataSetException e) {
			logger.error(
					"Could not execute statement in getAllUserProfileNameMappings method.",
					e);
		}
	
		// add user org information flds
		retval.put("Organizations.Organization Name", "ACT_NAME");
		retval.put("Organizations.Key", "ACT_KEY");
		
		return retval;
	}

	/**
	 * cache the UPA insert to secondary and return boolean
	 */
	public static boolean storeUPAinSecondaryDS (tcDataProvider database)
	{
		// The cached flag is set only when the property row exists; with no row, every call
		// queries again and returns false.
		if (!processedSecondaryDS)
		{ 
		tcDataSet ds = new tcDataSet();
		String sql = "select pty_key, pty_value from pty " +
					" where pty_keyword = '" + USER_AUDIT_PROFILE_SECONDARY_DS + "'";
		ds.setQuery(database, sql);
		try {
			ds.executeQuery();
			if (ds.getRowCount() != 0) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case; every other
					// value gives false.
					upaInSecondaryDS = Boolean.valueOf(ds.getString("pty_value")).booleanValue();
				}
				catch (Exception ex)
				{
					upaInSecondaryDS = false;
				}
			
				// state that we have processed this value
				processedSecondaryDS = true;
			}
	 	} catch (Exception e) {
			// Secondary UPAS not defined by default
		}
		
		}
		return upaInSecondaryDS;
	
	}
	/**
     * gets the fields for the specified table that are encrypted.
     * @param database
     * @param tableName
     * @return
     */
    
	public static HashMap getTableEncryptedFields(tcDataProvider database, String tableName) 
	{
		// we get encrypted fields from the sdk, sdk tables
		// to check if there exists a cached representation.
		String cacheKey = "ENCRYPTED_TABLE_FIELDS_MAP_" + tableName.toUpperCase();
		HashMap encryptedFields = (HashMap)CacheUtil.getCachedObject(cacheKey, "ServerProperties");
		// if it exists, we return it
		if (encryptedFields != null)
		{
			return encryptedFields;
		}
		// otherwise we have to do the db query and stuff it into the cache
		encryptedFields = new HashMap();
		StringBuffer query = new StringBuffer();
		query.append("select sdc_name, sdc_label, sdc_field_type, sdc_encrypted from sdc,sdk ");
		query.append("where sdc.sdk_key= sdk.sdk_key and ");
		// Rows come back when a field is encrypted, a password field, or both; the loop below
		// codes them as 0, 1 and 2.
		query.append("sdk_name=? and (sdc_encrypted='" + ENCRYPTED_FIELD +
				   "' or sdc_field_type='" + PASSWORD_FIELD + "')");
		PreparedStatementUtil pstmt = new PreparedStatementUtil();
		
		pstmt.setStatement(database, query.toString());
		pstmt.setString(1, tableName);
		try {
			pstmt.execute(1);
			tcDataSet ds = pstmt.getDataSet();
			for (int i = 0; i < ds.getRowCount(); i++) {
				ds.goToRow(i);
				String encValue = ds.getString(SDC_ENCRYPTED);
				String fieldType = ds.getString(SDC_FIELD_TYPE);
				String fieldName = ds.getString(SDC_NAME);
				// 2: encrypted password field, 0: encrypted field, 1: password field
				if (encValue.equals(ENCRYPTED_FIELD) && fieldType.equalsIgnoreCase(PASSWORD_FIELD)) {
					encryptedFields.put(fieldName, new Integer(2));
				} else if (encValue.equals(ENCRYPTED_FIELD)) {
					encryptedFields.put(
						fieldName,
						new Integer(0));
				} else {
					encryptedFields.put(
						fieldName,
						new Integer(1));
				}
			}
		} catch (Exception e) {
			logger.error("Could not get encrypted fields for tcUSR data object.", e);
			return encryptedFields;
		}
		CacheUtil.putObjectIntoCache(cacheKey, encryptedFields, "ServerProperties");
		return (encryptedFields);
	}
}

/*
 * Serves form-definition requests as an EJB session bean. Most public methods first check keys and
 * names with SQL through tcDataSet or PreparedStatementUtil. They then save or delete a data
 * object such as tcSDK, tcSDC, tcFUG, tcOBJ, tcSDP, tcLKV, tcODF, tcPRF or tcSDH, built from a key
 * and a row version, and turn a failed save into an exception taken from its first rejection or
 * error. Read methods fill tcDataSetData in a private helper, which the public method wraps in a
 * tcMetaDataSet. Field listings merge database rows with FormManagementMetaData or
 * configuration-service attributes and are cached through CacheUtil, and
 * updateAndActivateFormHierarchy chains several steps in a fixed order.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAddFieldFailedException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.oracle.iam.platform.utils.dbschema.RecompilePackages;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcFUG;
import com.selmedor.xl.dataobj.tcSDC;
import com.selmedor.xl.dataobj.tcSDK;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcObjectFormAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessFormException;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.orb.api.tcMapping;
import java.util.Map;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.FormMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import oracle.iam.configservice.vo.AttributeDefinition;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.platform.Platform;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcDeleteNotAllowedException;
import com.selmedor.xl.dataobj.tcLKV;
import Thor.API.Exceptions.tcAddFormFieldPropertyFailedException;
import Thor.API.Exceptions.tcObjectFormNotAssignedException;
import Thor.API.Exceptions.tcPropertyAlreadyAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUpdateNotAllowedException;
import com.selmedor.xl.dataobj.tcSDP;
import Thor.API.Exceptions.tcPropertyNotAssignedException;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import Thor.API.Exceptions.tcProcessNotFoundException;
import com.selmedor.xl.dataobj.util.CustomizedLookupQueries;
import com.selmedor.xl.dataobj.tcODF;
import com.selmedor.xl.dataobj.tcPRF;
import Thor.API.Exceptions.tcColumnNotFoundException;
import com.selmedor.xl.dataobj.tcSDH;
import java.util.Date;

/**
 * Every operation reaches the database through getDataBase(), inherited from tcBaseUtility. The
 * casts to tcOrbServerObject show that the same handle is the server object each data object is
 * built on. The bean passes itself to addErrorReceiver on each data object before a save or
 * delete, so it must be usable as an error receiver. clearErrors, getMapping, getColumnNameMap,
 * getColumnName and the tcMapping[] form of getMap are not declared here, so they come from the
 * base type.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {

    
    /**
     * Property names that also appear as string literals in getFormFieldPropertyValue,
     * getLookupPropertyType and validFormFieldPropertySet. PERMISSION is lower case, which matches
     * the exact-case equals test on 'permission' in getFormFieldPropertyValue; the others use the
     * capitalised spelling those methods compare against.
     */
    private final static String LOOKUP_CODE = "Lookup Code";
    private final static String LOOKUP_QUERY = "Lookup Query";
    private final static String LOOKUP_COLUMN_NAME = "Lookup Column Name";
    private final static String LOOKUP_METHOD = "Lookup Method";
    private final static String LOOKUP_CLASS = "Lookup Class";
    private final static String LOOKUP_COLUMNS = "Lookup Columns";
    private final static String PERMISSION = "permission";
    
    /**
     * One logger shared by all instances. Each method logs entry and exit at debug level and
     * failures at error level. The text is built by LoggerMessages from a message key plus a
     * 'tcFormDefinitionOperationsBean/<method>' tag, so a log line names the method it came from.
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

   	/**
   	 * Built-in property names accepted by addFormFieldProperty, deleteFormFieldProperty and
   	 * updateFormFieldProperty. A name outside this set can still be accepted when
   	 * isValidCustomPropertyName finds it in the custom-properties lookup. Matching goes through
   	 * HashSet and String.equals, so 'required' does not match 'Required', and a stray space makes
   	 * a name unknown.
   	 */
   	private static final Set<String> validFormFieldPropertySet = createValidFormFieldPropertySet();
   	
   	/**
   	 * Builds the seventeen built-in names once, during class initialisation, because the field
   	 * holding the result is static final. Adding a new built-in property means adding it here; the
   	 * three property methods pick it up with no other change.
   	 */
   	private static Set<String> createValidFormFieldPropertySet() {
		Set<String> formFieldPropertySet = new HashSet<String>();
		
		formFieldPropertySet.add("Number of Rows");
		formFieldPropertySet.add("Required");
		formFieldPropertySet.add("Auto Complete");
		formFieldPropertySet.add("Column Captions");
		formFieldPropertySet.add("Column Names");
		formFieldPropertySet.add("Column Widths");
		formFieldPropertySet.add("Existing Only");
		formFieldPropertySet.add("Lookup Column Name");
		formFieldPropertySet.add("Lookup Query");
		formFieldPropertySet.add("Visible Field");
		formFieldPropertySet.add("Minimum Numeric Value");
		formFieldPropertySet.add("Entitlement");
		formFieldPropertySet.add("Entitlement Valid From");
		formFieldPropertySet.add("Entitlement Valid To");
		formFieldPropertySet.add("Account Discriminator");
		formFieldPropertySet.add("Maximum Numeric Value");
		formFieldPropertySet.add("Lookup Code");
		
		// Wrapped so the shared set cannot change at run time: an add or remove on it throws
		// UnsupportedOperationException instead of altering what every instance accepts.
		return Collections.unmodifiableSet(formFieldPropertySet);
	}

	/**
     * Constructor for the tcFormDefinitionOperationsBean class
     */
    public tcFormDefinitionOperationsBean() {
        // The base class receives a fixed descriptive name for this API class; no other state is
        // set up, because each business method builds its own data sets and data objects.
        super("Form Definition Management API Class");
    }
    
       
    /**
     * Container lifecycle hook with nothing to prepare: no per-instance state is kept between
     * calls, apart from what the base class holds.
     */
    public void ejbCreate() throws CreateException {}
    
    
    /*****************************************************************************
	 * Business methods
	 ****************************************************************************/
    
    
	/******************************************************************************************************************************
	 * Reason           : This method set corresponding version as an Active version.
	 * Incoming paramaters: plFormKey Key of the form.
	 *                      pnFormVersion- form Version 
	 * OutGoing paramaters: tcResultSet object 
	 * *******************************************************************************************************************************/


	public tcResultSet activateFormVersion(long plFormKey, int pnFormVersion) throws
	tcAPIException, tcFormNotFoundException,
	tcVersionNotDefinedException{

		// The private helper validates, saves and then reads the version's field rows; this
		// wrapper only turns that tcDataSetData into a result set on the same database handle.
		return new tcMetaDataSet(activateFormVersionData(plFormKey, pnFormVersion),
				getDataBase());
	}
	
	/**
	 * Checks run in a fixed order, each failing with its own exception: form missing, version
	 * missing, version already active. Only then is sdk_active_version saved. On success the same
	 * data set is reused to load the fields of that version, and those rows are what the caller
	 * receives.
	 */
	private tcDataSetData activateFormVersionData(long plFormKey, int pnFormVersion) throws
	tcAPIException, tcFormNotFoundException,
	tcVersionNotDefinedException{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData"));
		

		// Replaced below by the sdk_rowver just read, so the tcSDK save is made against the row
		// version the form has at that moment rather than an empty one.
		byte[] moRvr=new byte[0];
		int moInt = 0;
		
		tcDataSet moDs=null;
		try {
			moDs = new tcDataSet();
			// The key is a long, so the concatenation can only add digits and a minus sign to the
			// SQL text; the same holds for every numeric key concatenated in this class.
			moDs.setQuery(getDataBase(), "select sdk_key from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Form not found."));
				throw new tcFormNotFoundException("Form not found.");
			}
			
			// A version exists when an sdl row for this form carries it in sdl_current_version.
			// For example, form 12 with version 3 needs an sdl row with sdk_key 12 and
			// sdl_current_version 3; otherwise tcVersionNotDefinedException is thrown.
			moDs.setQuery(getDataBase(), "select sdl_key from sdl where sdk_key="+plFormKey+" and sdl_current_version="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Form Version Not Defined."));
				throw new tcVersionNotDefinedException();
			}
			
			// Asking to activate the version that is already active is refused with a
			// tcAPIException instead of saving an unchanged value.
			moDs.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+plFormKey+" and sdk_active_version = "+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()>0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "This version is already an active version."));
				throw new tcAPIException("This version is already an active version.");
			}
			
			// Read again after the checks, so moRvr holds the row version of the form row that the
			// save below updates.
			moDs.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			moRvr=moDs.getByteArray("sdk_rowver");
			moInt = pnFormVersion;
			
			// Built for the existing form row: the key goes in as text and the row version read
			// above goes with it.
			tcSDK moSDK = new tcSDK((tcOrbServerObject)getDataBase(),Long.toString(plFormKey),moRvr);
			moSDK.addErrorReceiver(this);
			// Only the active-version column is set on the data object; the other sdk columns are
			// not touched by this method.
			moSDK.setInt("sdk_active_version", moInt);
			// A failed save is reported from the first rejection if there is one, else from the
			// first error, else with a fixed text; every case becomes a tcAPIException.
			if(!moSDK.save()){
				tcError[] maoErrors = moSDK.getRejections();
				tcError[] maoErrors1 = moSDK.getErrors();
				if(maoErrors.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription+"");
				}else if(maoErrors1.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "maoErrors1:"+maoErrors1[0].isDescription));
					throw new tcAPIException(maoErrors1[0].isDescription+"");
				}else{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Error occurred while adding the form field"));
					throw new tcAPIException("Error occurred while adding the form field");
				}
			}else{
				// Runs only after a successful save. It joins sdc, sdl and sdk for this form and
				// version and keeps only fields whose sdc_default is null or '0'. Each row also
				// carries the sdl label and parent version, so the caller gets the version's
				// identity together with its field list.
				moDs.setQuery(getDataBase(), "SELECT sdl.sdl_key, sdl.SDL_PARENT_VERSION, sdl.SDL_LABEL, sdc.sdc_key, sdc.sdk_key, sdc_name, " +
						"sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, sdc_rowver,sdc_version FROM sdc sdc, sdl sdl, sdk sdk WHERE sdc.sdk_key=sdk.sdk_key and sdl.sdk_key=sdk.sdk_key and sdl.SDL_CURRENT_VERSION = sdc.SDC_VERSION  and (sdc.sdc_default is null or sdc.sdc_default='0')  and sdc.sdc_version="+pnFormVersion+" and sdk.sdk_key="+plFormKey);
				moDs.executeQuery();
			} 

			moSDK.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Error occurred while setting form active version"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while setting form active version");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData"));	
		// Returns the data of the last query moDs ran, which is the field listing loaded after the
		// save, not the result of the earlier checks.
		return moDs.getDataSetData();
		
	}



	/******************************************************************************************************************************
	 * Reason           : This method adds an administrator to specified form.
	 * Incoming paramaters: plFormKey Key of the form.
	 *                      plGroupKey- Key of the group
	 *                      pbWrite    - write permission (boolean)
	 *                      pbDelete   - delete permission (boolean)
	 * OutGoing paramaters: void
	 * *******************************************************************************************************************************/
	

	public void addAdministrator(long plFormKey,long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAPIException,
	tcFormNotFoundException, tcGroupNotFoundException{
		// Checks run in order: the form in sdk, then the group in ugp, then whether the pair is
		// already in fug. Each failure throws before anything is written, so a refused call leaves
		// the database unchanged.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator"));

		byte[] moRvr = new byte[0];
		// Permissions are stored as the strings '0' and '1'. Both start at '0' and are raised
		// below from the booleans, so a false argument always writes '0'.
		String msWrite = "0";
		String msDelete = "0";

		try{
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(), "select sdk_key from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The specified form does not exist in the database."));
				throw new tcFormNotFoundException("The specified form does not exist in the database.");
			}

			// The group key is checked in ugp the same way the form key is checked in sdk; an
			// unknown group gives tcGroupNotFoundException.
			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+plGroupKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The specified administrator group does not exist in the database."));
				throw new tcGroupNotFoundException("The specified administrator group does not exist in the database.");
			}

			// Assigning the same group to the same form twice is refused here, so the save below
			// only ever creates a new fug row rather than changing flags; updateAdministrator is
			// the path for changing them.
			moDs.setQuery(getDataBase(), "select sdk_key, ugp_key from fug where sdk_key="+plFormKey+" and ugp_key ="+plGroupKey);
			moDs.executeQuery();
			if(moDs.getRowCount() > 0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The specified administrator group has already been assigned to the specified form"));
				throw new tcAPIException("The specified administrator group has already been assigned to the specified form");
			}
			if(!pbWrite && pbWrite){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The supplied value to the pbWrite parameter is invalid.It should be either true or false"));
				throw new tcAPIException("The supplied value to the pbWrite parameter is invalid.It should be either true or false");
			}
			if(!pbDelete && pbDelete){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The supplied value to the pbDelete parameter is invalid.It should be either true or false"));
				throw new tcAPIException("The supplied value to the pbDelete parameter is invalid.It should be either true or false");
			}
			
			// Example: pbWrite true and pbDelete false give fug_write '1' and fug_delete '0'.
			if(pbWrite) msWrite = "1";
			if(pbDelete) msDelete = "1";

			// The pair of keys identifies the new fug row, and the empty row version goes with a
			// row that is not yet stored.
			tcFUG moFUG = new tcFUG((tcOrbServerObject)getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), new byte[0]);
			clearErrors();
			// The bean becomes the error receiver of moFUG for the save and is removed again once
			// the save has succeeded.
			moFUG.addErrorReceiver(this);
			moFUG.setString("fug_write",msWrite);
			moFUG.setString("fug_delete",msDelete);
			// Rejections are checked before errors, and only the first entry of either array
			// supplies the exception text; a failure with neither uses the fixed message.
			if(!moFUG.save()){
				tcError[] maoErrors = moFUG.getRejections();
				tcError[] maoErrors1 = moFUG.getErrors();
				if(maoErrors.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription+"");
				}else if(maoErrors1.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "maoErrors1:"+maoErrors1[0].isDescription));
					throw new tcAPIException(maoErrors1[0].isDescription+"");
				}else{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "Error occurred while adding administrator to the form"));
					throw new tcAPIException("Error occurred while adding administrator to the form");
				}
			}
			moFUG.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "Error occurred while adding administrator to the form"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while adding administrator to the form");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator"));
	}




	/******************************************************************************************************************************
	 * Reason           : This method will add a new field to a form definition.
	 * Incoming paramaters: plFormKey Key of the form.
	 *                      pnFormVersion - form version
	 *                      psFieldName - Name of the field.
	 *                      psFieldType - Type of the field.
	 *                      psVariantType - VariantType of the field.
	 *                      pnFieldLength - length of the field
	 *							  pnOrder - Order of the field
	 *							  psDefaultValue - default value of the field
	 *							  pbProfileEnabled - profile enabled flag
	 *                      pbSecure - encrypted 
	 * OutGoing paramaters: long key of the new form field
	 * *******************************************************************************************************************************/

	public long addFormField(long plFormKey, int pnFormVersion, String psFieldName, String psFieldType, String psVariantType,int pnFieldLength,
			int pnOrder, String psDefaultValue, String pbProfileEnabled, boolean pbSecure) throws tcAPIException, tcFormNotFoundException,
			tcInvalidAttributeException, tcAddFieldFailedException {
		// Reads the form's sdk_name, which prefixes the column name, and checks the version. It
		// then builds an upper-case column name of at most 30 characters, renames it once if that
		// name is taken in this form version, and saves a new sdc row. The key of the new row is
		// returned.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/addFormField"));

		byte[] moRvr = new byte[0];
		String msProfileEnabled = "0";
		String msEncrypted = "0";
		String msFieldNameDerived = "";
		String msCheckQuery = "";
		String msPropertyValue = "";
		StringBuffer macColumnName1 = null;
		StringBuffer macColumnName = null;
		int mnFieldLength = 0;
		int mnLastDigitValue = 0;
		int mnSecondLastDigitValue = 0;
		int mnNewValue = 0;
		String msFinalString = "";
		String msFieldOriginalName = "";
		String msSdkName = "";
		String msFieldLabel = "";
		String msTableName = "";
		String msFinalColumnString = "";

		// Only the encryption flag is converted from a boolean; pbProfileEnabled is written as
		// whatever string the caller passes.
		if(pbSecure) msEncrypted = "1";
		
		try{
			tcDataSet moDs = new tcDataSet();
			
			// sdk_name is kept in msTableName and forms the front of every column name generated
			// for this form.
			moDs.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Form Not Found"));
				throw new tcFormNotFoundException();
			}else{
				msTableName = moDs.getString("sdk_name");
			}
			
			// A missing version is reported as tcInvalidAttributeException here, while
			// activateFormVersion reports the same case as tcVersionNotDefinedException.
			moDs.setQuery(getDataBase(), "select sdl_key from sdl where sdk_key="+plFormKey+" and sdl_current_version="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Version not defined."));
				throw new tcInvalidAttributeException("Version not defined.");
			}
	
			// Column name is the upper-cased field name prefixed with the form's table name;
			// single spaces become underscores and runs of spaces collapse.
			psFieldName=psFieldName.trim();
			// The label keeps the caller's casing and inner spacing after trimming; only the
			// column name is upper-cased and reshaped. psFieldName must be non-null, since it is
			// trimmed first.
			msFieldLabel = psFieldName;
			psFieldName = psFieldName.toUpperCase();
			msFieldOriginalName = psFieldName;
			// Example: table UD_EMP and field ' first  name ' give label 'first  name' and, after
			// the loop below, column UD_EMP_FIRST_NAME.
			psFieldName = msTableName+"_"+psFieldName;
			macColumnName1 = new StringBuffer(psFieldName);
			// The trim above means the last character is never a space, so charAt(mnIdx + 1) is
			// only read when a following character exists. When two spaces meet, the first is
			// deleted and mnIdx steps back, so the same position is tested again against the next
			// character. In this way any run of spaces ends as one underscore.
			for(int mnIdx=0; mnIdx<macColumnName1.length();mnIdx++){

				if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)!=' ')){
					macColumnName1.setCharAt(mnIdx,'_');
				}
				if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)==' ')){
					macColumnName1.deleteCharAt(mnIdx);
					mnIdx--;
				}


			}
			psFieldName = macColumnName1.toString();
			// Names longer than 30 characters keep their first 30. Two long fields of the same
			// form can therefore cut down to the same name, and the query below is what detects
			// such a clash within this version.
			if(psFieldName.length() > 30){
				psFieldName = psFieldName.substring(0,30);
			}
			//Query to check the field name + key is unique or not.
			moDs.setQuery(getDataBase(), "select * from sdc where sdk_key="+plFormKey+" and sdc_name ='"+psFieldName.replace("'", "''")+"' and sdc_version ="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()>0){
				
				// The candidate is normalised and cut to 30 again, so the suffix rules below
				// always read the last characters of a name that fits the limit.
				psFieldName = psFieldName.trim();
				macColumnName1 = new StringBuffer(psFieldName);

				for(int mnIdx=0; mnIdx<macColumnName1.length();mnIdx++){

					if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)!=' ')){
						macColumnName1.setCharAt(mnIdx,'_');
					}
					if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)==' ')){
						macColumnName1.deleteCharAt(mnIdx);
						mnIdx--;
					}
				}
				psFieldName = macColumnName1.toString();
				psFieldName = psFieldName.trim();
				if(psFieldName.length() > 30){
					psFieldName = psFieldName.substring(0,30);
				}

				// The name is taken: derive a new one by incrementing a trailing number or appending 1.
				macColumnName = new StringBuffer(psFieldName);
				// msFinalColumnString keeps the unchanged candidate, so macColumnName can be
				// restored after each branch that deletes characters from it; the next test then
				// reads the original name again.
				msFinalColumnString = macColumnName.toString();
				mnFieldLength = macColumnName.length();
				// Reads the last two characters. Every name here starts with the table prefix and
				// an underscore, so there are at least two characters to read.
				Character mcCharTemp = new Character(macColumnName.charAt(mnFieldLength-1));
				Character mcCharTempSecond = new Character(macColumnName.charAt(mnFieldLength-2));
				// A name ending in a digit has that digit raised by one; the two branches for 9
				// carry into a second digit instead of writing a digit of 10.
				if(Character.isDigit(macColumnName.charAt(mnFieldLength-1))){
					mnLastDigitValue = Integer.parseInt(mcCharTemp+"");
					if(Character.isDigit(macColumnName.charAt(mnFieldLength-2))){
						mnSecondLastDigitValue = Integer.parseInt(mcCharTempSecond+"");
					}
					mnNewValue = mnLastDigitValue + 1;
					// A single trailing 9 after a non-digit becomes 10. Example: UD_EMP_CODE9 (12
					// characters) becomes UD_EMP_CODE10. At 30 characters the name loses one more
					// character before the 10 is added, so the result stays at 30.
					if((mnLastDigitValue==9) && !Character.isDigit(macColumnName.charAt(mnFieldLength-2))){

						macColumnName.deleteCharAt(mnFieldLength-1);
						if(mnFieldLength < 30){
							msFinalString= macColumnName.toString()+mnNewValue;
							macColumnName = new StringBuffer(msFinalColumnString);
						}else{
							msFinalString = macColumnName.toString().substring(0,mnFieldLength-2)+mnNewValue;
							macColumnName = new StringBuffer(msFinalColumnString);
						}
					}

					// Two trailing digits ending in 9, with the first below 9, carry into the
					// tens. Example: UD_EMP_CODE19 becomes UD_EMP_CODE20, since 1 * 10 + 9 + 1 =
					// 20. The length does not grow, because two digits replace two digits.
					if((mnLastDigitValue==9) && Character.isDigit(macColumnName.charAt(mnFieldLength-2)) && (mnSecondLastDigitValue < 9)){
						macColumnName.deleteCharAt(mnFieldLength-1);
						macColumnName.deleteCharAt(mnFieldLength-2);
						mnNewValue = (mnSecondLastDigitValue * 10) + mnLastDigitValue+1;
						msFinalString = macColumnName.toString()+mnNewValue;
						macColumnName = new StringBuffer(msFinalColumnString);
					}

					// A last digit below 9 is replaced by the next digit: UD_EMP_CODE3 becomes
					// UD_EMP_CODE4 and UD_EMP_CODE13 becomes UD_EMP_CODE14. A name ending in 99
					// matches none of the three branches, so msFinalString stays empty and the
					// name is used as found.
					if(mnLastDigitValue < 9){
						int mnFieldLen = mnFieldLength - 1;
						msFinalString = macColumnName.toString().substring(0,mnFieldLen)+mnNewValue;
						macColumnName = new StringBuffer(msFinalColumnString);
					}

				}
							// Each digit branch has restored macColumnName to the candidate, so
							// this test sees the original last character and runs only for names
							// that do not end in a digit.
							if(!Character.isDigit(macColumnName.charAt(mnFieldLength-1))){
					// A name without a trailing digit gets a 1: UD_EMP_NAME becomes UD_EMP_NAME1.
					// A 30-character name has its last character replaced by the 1, so it stays at
					// 30. The derived name is set once, without a second query.
					if(mnFieldLength<30){
						msFinalString = macColumnName.toString()+1;
					}else{
						msFinalString = macColumnName.toString().substring(0,mnFieldLength-1)+1;
					}
				}
			}


			// A null key and an empty row version create a new sdc row tied to this form; the key
			// it receives is read back after the save.
			tcSDC moSDC = new tcSDC((tcOrbServerObject)getDataBase(),null,Long.toString(plFormKey),moRvr);
			clearErrors();
			moSDC.addErrorReceiver(this);
			// msFinalString is non-empty only when the duplicate check found the name and one of
			// the suffix rules produced a replacement.
			if(!msFinalString.equals("")){
				psFieldName = msFinalString;
			}//Setting the final string to column name
			moSDC.setString("sdc_label",msFieldLabel);
			moSDC.setString("sdc_name", psFieldName);
			moSDC.setString("sdc_field_type", psFieldType);
			moSDC.setString("sdc_variant_type", psVariantType);
			moSDC.setInt("sdc_sql_length", pnFieldLength);
			moSDC.setInt("sdc_order", pnOrder);
			moSDC.setString("sdc_profile_enabled",pbProfileEnabled);
			// The field belongs to the version given, so the fields of the form's other versions
			// are not touched.
			moSDC.setInt("sdc_version", pnFormVersion);
			moSDC.setString("sdc_default_value", psDefaultValue);
			moSDC.setString("sdc_encrypted", msEncrypted);
			// Rejections and errors become tcInvalidAttributeException here, and only a failure
			// with neither uses tcAddFieldFailedException; most other writers in this class use
			// tcAPIException for all three cases.
			if(!moSDC.save()){
				tcError[] maoErrors = moSDC.getRejections();
				tcError[] maoErrors1 = moSDC.getErrors();
				if(maoErrors.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "maoErrors:"+maoErrors[0].isDescription));
					throw new tcInvalidAttributeException(maoErrors[0].isDescription+"");
				}else if(maoErrors1.length>0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "maoErrors1:"+maoErrors1[0].isDescription));
					throw new tcInvalidAttributeException(maoErrors1[0].isDescription+"");
				}else{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Error occurred while adding the form field"));
					throw new tcAddFieldFailedException("Error occurred while adding the form field");
				}
			}
			moSDC.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/addFormField"));
			// The data object was created with a null key, so the key of the saved row is read
			// back from it rather than through a new query.
			return moSDC.getLong("sdc_key");
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Error occurred while adding field to the form"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while adding field to the form");
		}finally{
	            // Runs on every exit, including thrown exceptions, so the recompile call tagged
	            // FormDefinitions follows each attempt whether or not a field was added.
	            RecompilePackages.recompilePackages("FormDefinitions");
	        }
	}

    /**
     * Attaches a form to an object by writing the form key into the object's sdk_key column. The
     * form must exist and must not be of type 'P', the object must exist, and it must not already
     * point to this form.
     */
    public void assignToObject(long plFormKey, long plObjectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException,
            tcProcessFormException, tcObjectFormAssignedException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/assignToObject"));
        byte[] moRvr = new byte[0];
        // Forms of type 'P' are refused, so only forms of other types can be attached to an
        // object.
        String msProcessType = "P";
        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select * from sdk where sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "Form Not Found"));
                throw new tcFormNotFoundException();
            }
            // obj_rowver is read here and reused by the tcOBJ save below, so the update is made
            // against the object row as read in this call.
            moDs.setQuery(getDataBase(), "select obj_key,obj_rowver from obj where obj_key=" + plObjectKey);
            moDs.executeQuery();
            moRvr = moDs.getByteArray("obj_rowver");
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "Specified object is not present."));
                throw new tcObjectNotFoundException("Specified object is not present.");
            }
            // A hit on this query means the form has type 'P', and the assignment is refused with
            // tcProcessFormException.
            moDs.setQuery(getDataBase(), "select * from sdk where sdk_key=" + plFormKey + " and sdk_type='" + msProcessType + "'");
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "The specified form is not of Object type."));
                throw new tcProcessFormException("The specified form is not of Object type.");
            }
            // Only an existing link to this same form is refused. An object that points to a
            // different form is simply overwritten by the save, which replaces its sdk_key.
            moDs.setQuery(getDataBase(), "select * from obj " + " where obj_key=" + plObjectKey + " and sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "The specified object is already assigned to this form."));
                throw new tcObjectFormAssignedException("The specified object is already assigned to this form.");
            }
            tcOBJ moOBJ = new tcOBJ((tcOrbServerObject) getDataBase(), Long.toString(plObjectKey), moRvr);
            clearErrors();
            moOBJ.addErrorReceiver(this);
            // The form key is written as text into sdk_key; removeFromObject later writes a single
            // space there to undo the link.
            moOBJ.setString("sdk_key", Long.toString(plFormKey));
            if (!moOBJ.save()) {
                tcError[] maoErrors = moOBJ.getRejections();
                tcError[] maoErrors1 = moOBJ.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription + "");
                } else if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                            "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(maoErrors1[0].isDescription + "");
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                            "Error occurred while assigning object to the form"));
                    throw new tcAPIException("Error occurred while assigning object to the form");
                }
            }
            moOBJ.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                    "Error occurred while assigning object to the form"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while assigning object to the form");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/assignToObject"));
    }

    /**
     * Converts the attribute map with the inherited getMapping and hands the result to the private
     * overload, which does all checks.
     */
    public void createForm(Map phAttributeList) throws tcAPIException, tcInvalidNameException {
        createForm(getMapping(phAttributeList));
    }

    /**
     * Attribute names are first turned into column names by getColumnNameMap. Every pair is then
     * written to a new tcSDK, and sdk_name and sdk_type are checked and rewritten on the way; any
     * refused value stops the method before the save.
     */
    private void createForm(tcMapping[] paoAttributeList) throws tcAPIException, tcInvalidNameException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/createForm"));
        String msQuery;
        tcDataSet moDs = new tcDataSet();
        try {
            tcMapping[] maoColumnNames = getColumnNameMap(paoAttributeList);
            // A null key and an empty row version mean the save creates a new form row.
            tcSDK moSDK = new tcSDK(this, null, new byte[0]);
            clearErrors();
            moSDK.addErrorReceiver(this);
            for (int i = 0; i < maoColumnNames.length; i++) {
                String msColumnName = maoColumnNames[i].name;
                String msColumnValue = maoColumnNames[i].value;
                if (msColumnName.equalsIgnoreCase("sdk_name")) {
                    // A trimmed name of up to 8 characters is accepted, and 9 or more is refused
                    // before any write; for example 'EMPLOYEE' (8) passes and 'EMPLOYEES' (9)
                    // fails.
                    if (msColumnValue.trim().length() > 8) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                                "The length of form name '" + msColumnValue.trim() + "' " + "should be less than "
                                        + "8 " + "characters."));
                        throw new tcInvalidNameException("The length of form name '" + msColumnValue.trim() + "' " + "should be less than "
                                + "8 " + "characters.");
                    }
                    // Example: ' emp ' is stored as UD_EMP. The uniqueness check below looks for
                    // that prefixed upper-case form, so 'emp' and 'EMP' clash with each other.
                    maoColumnNames[i].value = "UD_" + msColumnValue.trim().toUpperCase();
                    msQuery = "select sdk_rowver, sdk_name from sdk where " + "sdk_name='"
                            + maoColumnNames[i].value.replace("'", "''") + "'";
                    moDs.setQuery(getDataBase(), msQuery);
                    moDs.executeQuery();
                    if (moDs.getRowCount() > 0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                                "Form with the name '" + msColumnValue.trim() + "' already exists."));
                        throw new tcInvalidNameException("Form with the name '" + msColumnValue.trim() + "' already exists.");
                    }
                } else if (msColumnName.equalsIgnoreCase("sdk_type")) {
                    // Type words are matched without regard to case: P, Process and Processes
                    // store 'P'; O, Object and Objects store 'O'; any other word is refused with
                    // tcInvalidNameException.
                    if (msColumnValue.equalsIgnoreCase("P") || msColumnValue.equalsIgnoreCase("Process")
                            || msColumnValue.equalsIgnoreCase("Processes")) {
                        msColumnValue = "P";
                    } else if (msColumnValue.equalsIgnoreCase("O") || msColumnValue.equalsIgnoreCase("Object")
                            || msColumnValue.equalsIgnoreCase("Objects")) {
                        msColumnValue = "O";
                    } else {
                        moSDK.removeErrorReceiver(this);
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                                "Form type '" + msColumnValue + "' is " + "invalid."));
                        throw new tcInvalidNameException("Form type '" + msColumnValue + "' is " + "invalid.");
                    }
                    maoColumnNames[i].value = msColumnValue;
                }
                // Every mapped column is set, including columns this loop does not check; their
                // values reach tcSDK as given.
                moSDK.setString(maoColumnNames[i].name, maoColumnNames[i].value);
            }
            // Set after the loop, so these two columns get 0 and '1' even when the caller supplied
            // values for them in the map.
            moSDK.setInt("sdk_latest_version", 0);
            moSDK.setString("sdk_orc", "1");
            if (!moSDK.save()) {
                tcError[] maoErrors = moSDK.getRejections();
                tcError[] maoErrors1 = moSDK.getErrors();
                moSDK.removeErrorReceiver(this);
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription + "");
                } else if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                            "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(maoErrors1[0].isDescription + "");
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                            "Error occurred while creating form."));
                    throw new tcAPIException("Error occurred while creating form.");
                }
            }
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                    "Error occurred while creating form."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while creating form.");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/createForm"));
    }

    /**
     * Creates a version derived from pnFormVersion, with a label that no version of this form uses
     * yet. The work itself is done by tcSDK.createNewVersion and the save that follows; this
     * method only checks the inputs and reports failures.
     */
    public void createNewVersion(long plFormKey, int pnFormVersion, String psVersionLabel) throws tcAPIException, tcFormNotFoundException,
            tcVersionNotDefinedException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion"));

        byte[] moRvr = new byte[0];

        try {
            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                        "Form with the supplied key does not exist"));
                throw new tcFormNotFoundException("Form with the supplied key does not exist");
            } else {
                // The row version read here goes to the tcSDK whose save records the new version.
                moRvr = moDs.getByteArray("sdk_rowver");
            }

            // The version given is the source of the new one and must already exist in sdl for
            // this form; otherwise tcVersionNotDefinedException is thrown.
            moDs.setQuery(getDataBase(), "SELECT sdl_key from sdl where sdk_key = " + plFormKey + " and sdl_current_version =" + pnFormVersion);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                        "Invalid version type"));
                throw new tcVersionNotDefinedException("Invalid version type");
            }

            // quotes in the label are doubled so the label cannot end the SQL literal
            String msEscapedLabel = psVersionLabel == null ? null : psVersionLabel.replace("'", "''");
            // Labels must be unique per form, and the check spans all versions. A null label is
            // concatenated as the text null, so it is compared with the four letters null.
            moDs.setQuery(getDataBase(), "SELECT sdl_label from sdl where sdk_key = " + plFormKey + " and sdl_label ='" + msEscapedLabel + "'");
            moDs.executeQuery();

            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                        "Please supply the new version label as " + "the specified version label already exists."));
                throw new tcAPIException("Please supply the new version label as " + "the specified version label already exists.");
            }

            tcSDK moSDK = new tcSDK((tcOrbServerObject) getDataBase(), Long.toString(plFormKey), moRvr);
            clearErrors();
            moSDK.addErrorReceiver(this);

            // The new version is prepared from pnFormVersion and the label on the data object, and
            // the save that follows reports any failure through rejections or errors.
            moSDK.createNewVersion(pnFormVersion, psVersionLabel);
            if (!moSDK.save()) {
                tcError[] maoErrors = moSDK.getRejections();
                tcError[] maoErrors1 = moSDK.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription + "");
                } else if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                            "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(maoErrors1[0].isDescription + "");
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                            "Error occurred while creating form version"));
                    throw new tcAPIException("Error occurred while creating form version");
                }
            }
            moSDK.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                    "Error occurred while creating new form version"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while creating new form version");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion"));
    }

    @Override
    public tcResultSet findForms(Map phAttributes) throws tcAPIException {
        // The attribute map is turned into tcMapping[] by getMapping and back into a Map by the
        // inherited getMap before it is used as the filter of the query.
        return new tcMetaDataSet(findForms(getMapping(phAttributes)), getDataBase());
    }

    private tcDataSetData findForms(tcMapping[] paoAttributeList) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/findForms"));
        try {
            tcDataSet moDataSet = new tcDataSet();
            // The user-defined sdk columns come back as text that is appended straight after the
            // last fixed alias, so a non-empty result has to carry its own leading separator.
            String msUsrDefCols = moDataSet.getColumnNames(getDataBase(), "sdk");
            // sdl is joined twice: on the active version for active_sdl_label and on the latest
            // version for latest_sdl_label. The 'current' columns repeat the latest version and
            // its label. Outer joins keep forms that have no window, no dob row or no matching sdl
            // row, and forms of type 'S' are left out.
            String msQueryString = "SELECT sdk.sdk_key, sdk.sdk_key as sdh_parent_key, sdk_name, " +
                    "sdk_form_description, sdk_orc, sdk_description, sdk_schema, sdk_note, sdk.win_key, sdk.sdk_type, dob.dob_key, sdk_rowver, " +
                    "sdk_latest_version," +
                    "latest_sdl.sdl_label as latest_sdl_label," +
                    "sdk_active_version," +
                    "active_sdl.sdl_label as active_sdl_label," +
                    "sdk_latest_version as sdk_current_version," +
                    "latest_sdl.sdl_label as current_sdl_label" +
                    msUsrDefCols + " FROM sdk sdk LEFT OUTER JOIN win win on sdk.win_key = win.win_key " +
                    "LEFT OUTER JOIN dob dob on win.dob_key=dob.dob_key " +
                    "LEFT OUTER JOIN sdl active_sdl on sdk.sdk_active_version=active_sdl.sdl_current_version " +
                    "and sdk.sdk_key =active_sdl.sdk_key "+
                    "LEFT OUTER JOIN sdl latest_sdl on sdk.sdk_latest_version=latest_sdl.sdl_current_version " +
                    "and sdk.sdk_key =latest_sdl.sdk_key "+
                    "WHERE sdk_type!='S'";
            Map moAttributeMap = getMap(paoAttributeList);
            // The filter map goes to setQuery together with the fixed query, so only forms
            // matching the caller's attributes are returned.
            moDataSet.setQuery(getDataBase(), msQueryString, moAttributeMap,true);
            moDataSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/findForms"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/findForms",
                    "Error occurred while finding Forms"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/findForms", dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while finding Forms");
        }
    }

    public tcResultSet getAdministrators(long plFormKey) throws tcAPIException, tcFormNotFoundException {
        return new tcMetaDataSet(getAdministratorsData(plFormKey), getDataBase());
    }

    /**
     * An unknown form gives tcFormNotFoundException, while a known form with no administrators
     * gives an empty result rather than an exception.
     */
    private tcDataSetData getAdministratorsData(long plFormKey) throws tcAPIException, tcFormNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData"));
        try {
            String msCheckQuery = "select sdk_key from sdk where sdk_key=" + plFormKey;
            tcDataSet moCheck = new tcDataSet();
            moCheck.setQuery(getDataBase(), msCheckQuery);
            moCheck.executeQuery();
            if (moCheck.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData",
                        "Form with key " + plFormKey + " not present"));
                throw new tcFormNotFoundException("Form with key " + plFormKey + " not present");
            }
            tcDataSet moDataSet = new tcDataSet();
            // Each row pairs a fug assignment with its ugp group name and returns fug_write and
            // fug_delete as the '0' or '1' strings this class stores.
            String msQueryString = "SELECT fug.sdk_key, fug.fug_write, fug.fug_delete, ugp.ugp_key, " + "ugp.ugp_name, fug_rowver FROM ugp ugp, fug fug " + "WHERE ugp.ugp_key=fug.ugp_key and fug.sdk_key =" + plFormKey;
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData", e.getMessage()), e);
            throw new tcAPIException("getAdministratorsData Query execution was unsuccessful");
        }
    }

    public tcResultSet getFormFieldLookupValues(long plFormFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        return new tcMetaDataSet(getFormFieldLookupValuesData(plFormFieldKey), getDataBase());
    }

    /**
     * Metadata fields are served first: when FormManagementMetaData knows the key, its lookup
     * query runs as is. Otherwise the field must exist in sdc with one of four lookup types, and
     * the type chooses the query: IT resource servers, lookup values by code, or a stored SQL
     * query.
     */
    private tcDataSetData getFormFieldLookupValuesData(long plFormFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        String msQuery = null;
        tcDataSet moCheck = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();
        try {
        	FormManagementMetaData fmmd = FormManagementMetaData.getInstance();
        	Attribute attr = null;
        	// The metadata is keyed by the field key as text, the same form getLookupPropertyType
        	// uses for negative system-field keys.
        	attr = fmmd.getAttribute(Long.toString(plFormFieldKey));
        	if(attr != null)
        	{
        		msQuery = attr.getLookupQuery();
                // An empty metadata lookup query is refused with a tcAPIException instead of being
                // sent to the database.
                if (msQuery.equals("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Lookup Query for form field with name '" + plFormFieldKey + "' has not been set."));
                    throw new tcAPIException("Lookup Query for form field with name '" + plFormFieldKey + "' has not been set.");
                } else {
                    moDataSet.setQuery(getDataBase(), msQuery);
                    moDataSet.executeQuery();
        			return moDataSet.getDataSetData();
                }
        	}
        	else {
	            msQuery = "select sdc_key from sdc where sdc_key=" + plFormFieldKey;
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Form Field with key " + plFormFieldKey + " not present"));
	                throw new tcFormFieldNotFoundException("Form Field with key " + plFormFieldKey + " not present");
	            }
	            // ComboBox is the only type in this list without its own branch below, so it takes
	            // the final path, which needs a Lookup Code.
	            msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','ITResourceLookupField','RadioButton')";
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Form Field with key " + plFormFieldKey + " is not a lookup field"));
	                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not a lookup field");
	            }
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
	                // Returns the servers whose svd_key equals the value of the field's Type
	                // property, leaving out soft-deleted servers and definitions.
	                msQuery = "select svr.svr_key, svr.svr_name, svd.svd_key, svd.svd_svr_type from svr svr, svd svd, sdp sdp where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                return moCheck.getDataSetData();
	            }
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
	                // For a LookupField, a Lookup Code wins over a Lookup Query, and a code
	                // returns decoded values only.
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                // The property counts as set when the name column is not null on the row read;
	                // otherwise the Lookup Query property is tried.
	                if (!moCheck.isNull("sdp_property_name")) {
	                    // The code is used as an lku_type_string_key. escapeLiteral doubles any
	                    // quote, so the stored value stays one literal.
	                    msQuery = "select distinct lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'";
	                    moDataSet.setQuery(getDataBase(), msQuery);
	                    moDataSet.executeQuery();
	                } else {
	                    msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Query'";
	                    moCheck.setQuery(getDataBase(), msQuery);
	                    moCheck.executeQuery();
	                    if (moCheck.isNull("sdp_property_name")) {
	                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                        throw new tcAPIException("Lookup properties of form field" + " with key '" + plFormFieldKey + "' have not been set.");
	                    }
	                    // The stored Lookup Query value is run as SQL exactly as it was saved in
	                    // sdp; its columns become the result.
	                    moDataSet.setQuery(getDataBase(), moCheck.getString("sdp_property_value"));
	                    moDataSet.executeQuery();
	                }
	                return moDataSet.getDataSetData();
	            }
	            // RadioButton follows the same order, Lookup Code then Lookup Query, but for a
	            // code it returns both encoded and decoded values, since a choice needs both.
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("RadioButton")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                if (!moCheck.isNull("sdp_property_name")) {
	                    msQuery = "select distinct lkv.lkv_encoded, lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'";
	                    moDataSet.setQuery(getDataBase(), msQuery);
	                    moDataSet.executeQuery();
	                } else {
	                    msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Query'";
	                    moCheck.setQuery(getDataBase(), msQuery);
	                    moCheck.executeQuery();
	                    if (moCheck.isNull("sdp_property_name")) {
	                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                        throw new tcAPIException("Lookup properties of form field" + " with key '" + plFormFieldKey + "' have not been set.");
	                    }
	                    moDataSet.setQuery(getDataBase(), moCheck.getString("sdp_property_value"));
	                    moDataSet.executeQuery();
	                }
	                return moDataSet.getDataSetData();
	            }
	            // Only ComboBox remains at this point. It needs a Lookup Code, and its values come
	            // back in encoded form.
	            msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.isNull("sdp_property_name")) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                throw new tcAPIException("Lookup properties of form field " + "with key '" + plFormFieldKey + "' have not been set.");
	            }
	            msQuery = "select distinct lkv.lkv_encoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'";
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            return moDataSet.getDataSetData();
	        }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Error occurred while getting form field lookup values."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form field " + "lookup values.");
        }
    }

    /**
     * Tells which lookup property defines a field's values and returns that property's name, such
     * as 'Lookup Code'. Positive keys are read from sdp and negative keys from
     * FormManagementMetaData; a key of 0 returns null.
     */
    public String getLookupPropertyType(long plFormFieldKey) throws tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException {
        String msQuery = null;
        tcDataSet moDataSet = new tcDataSet();
        try {
        	if(plFormFieldKey > 0)
        	{
	            msQuery = "select sdc_key from sdc where sdc_key=" + plFormFieldKey;
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            if (moDataSet.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Form Field with key " + plFormFieldKey + " not present"));
	                throw new tcFormFieldNotFoundException("Form Field with key " + plFormFieldKey + " not present");
	            }
	            // ITResourceLookupField is not in this list, so such a field gets
	            // tcNotLookupFieldException here, unlike in getFormFieldLookupValues.
	            msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','RadioButton')";
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            if (moDataSet.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or 'ComboBox'  or 'RadioButton'."));
	                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or 'ComboBox'  or 'RadioButton'.");
	            }
	            // A LookupField with both properties reports 'Lookup Code', since code is checked
	            // first. With neither, the tcAPIException carries the code
	            // LOOKUP_PROPERTY_NOT_DEFINED so callers can tell this case apart.
	            if (moDataSet.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Query'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                throw new tcAPIException("LOOKUP_PROPERTY_NOT_DEFINED", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.");
	            } 
	            if (moDataSet.getString("sdc_field_type").equalsIgnoreCase("RadioButton")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Query'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                throw new tcAPIException("LOOKUP_PROPERTY_NOT_DEFINED", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.");
	            } 
	            // Only ComboBox remains, and only a Lookup Code counts for it; a ComboBox with
	            // only a query still fails.
	            msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            if (!moDataSet.isNull("sdp_property_name")) return moDataSet.getString("sdp_property_name");
	
	            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	            throw new tcAPIException("Lookup properties of form field " + "with key '" + plFormFieldKey + "' have not been set.");
	        }
        	else if(plFormFieldKey < 0){
        		// Negative keys denote system fields described by the form metadata
        		Attribute moAttribute = null;
        		FormManagementMetaData moFormsMetaData = null;
        		
        		// System fields are described in FormManagementMetaData rather than sdc, so their
        		// properties come from the Attribute object and no query runs.
        		moFormsMetaData = FormManagementMetaData.getInstance();
        		moAttribute = moFormsMetaData.getAttribute(Long.toString(plFormFieldKey));
        		
        		if (moAttribute == null) {
        			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "System field with the specified key '" + plFormFieldKey + "' does not exist"));
	                throw new tcAPIException("System field with the specified key '" + plFormFieldKey + "' does not exist");
        		}
        		else {
        			// For a system LookupField a lookup method also counts, checked after code and
        			// query. A property counts only when it is non-null and not empty.
        			if (moAttribute.getDisplayComponentType().equals("LookupField")) {
	                    if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals("")) { 
	                        return "Lookup Code";
	                    }
	                    if (moAttribute.getLookupQuery() != null && !moAttribute.getLookupQuery().equals("")) { 
	                        return "Lookup Query";
	                    }
	                    if (moAttribute.getLookupMethod() != null && !moAttribute.getLookupMethod().equals("")) { 
	                        return "Lookup Method";
	                    }
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                    throw new tcAPIException("Lookup properties of form field " + "with key '" + plFormFieldKey + "' have not been set.");
	                }
	                
	                if (moAttribute.getDisplayComponentType().equals("RadioButton"))
	                { 
	                    if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals(""))
	                    { 
	                        return "Lookup Code";
	                    }
	                    if (moAttribute.getLookupQuery() != null && !moAttribute.getLookupQuery().equals(""))
	                    { 
	                        return "Lookup Query";
	                    }
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                    throw new tcAPIException("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.");
	                }
	                
	                // ComboBox accepts only a lookup code. Any other display type ends in
	                // tcNotLookupFieldException below.
	                if (moAttribute.getDisplayComponentType().equals("ComboBox"))
	                { 
	                    if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals(""))
	                    { 
	                        return "Lookup Code";
	                    }
	                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                    throw new tcAPIException("Lookup properties of form field " + "with key '" + plFormFieldKey + "' have not been set.");
	                }
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or 'ComboBox'."));
	                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or " + "'ComboBox'.");
        		}
        	}
        	// Reached only for key 0, which is neither a database field nor a system field.
        	return null;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Error occurred while getting lookup type for form field with key '" + plFormFieldKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting lookup type for form field with key '" + plFormFieldKey + "'.");
        }
    }

    /**
     * plFormKey selects the metadata form, and plFormUDFKey the form whose version-0 database
     * fields are merged with it.
     */
    public tcResultSet getFormFieldsAttestation(long plFormKey, long plFormUDFKey) throws tcAPIException, tcFormNotFoundException {
        return new tcMetaDataSet(getFormFieldsAttestationData(plFormKey, plFormUDFKey), getDataBase());
    }

    /**
     * Serves the merged field listing of one form version, from the cache when an entry exists.
     */
    public tcResultSet getFormFields(long plFormKey, int plVersion) throws tcAPIException, tcFormNotFoundException {
        return new tcMetaDataSet(getFormFieldsData(plFormKey, plVersion), getDataBase());
    }

    public tcResultSet getFormFields(String plFormName, int plVersion) throws tcAPIException, tcFormNotFoundException, tcAPIException {
    	tcDataSet moUserRoleFormKeyDataSet=null;
    	try {
    	      // A null name is refused before any query; the lookup itself ignores case.
    	      if(plFormName == null){
    	          throw new tcAPIException("Form name provided should not be NULL");
    	      }
    	      PreparedStatementUtil statement=new PreparedStatementUtil();
    	      // Both sides are upper-cased, so 'usr' and 'USR' find the same form, and the name is
    	      // bound as a parameter.
    	      String msUserRoleFormKeyQuery="select sdk_key , sdk_name from sdk where UPPER(sdk_name) =?";
    	      statement.setStatement(getDataBase(),msUserRoleFormKeyQuery);
    	      statement.setString(1,plFormName.toUpperCase());
    	      statement.execute();
    	      moUserRoleFormKeyDataSet=statement.getDataSet();
   	          // Exactly one form must match; zero matches and several matches are both reported as
   	          // the form not being present.
   	          if(moUserRoleFormKeyDataSet.getRowCount()!=1){
        	     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData", "Form with name "+plFormName+" not present"));
        	     throw new tcFormNotFoundException("Form with name "+plFormName+" not present");
    	      }
    	          moUserRoleFormKeyDataSet.goToRow(0);
        	      // The key is read with getInt and widened to long for getFormFieldsData.
        	      int sdk_key=moUserRoleFormKeyDataSet.getInt("sdk_key");
        	      return new tcMetaDataSet(getFormFieldsData(sdk_key, plVersion), getDataBase());
    	}
        catch(tcDataSetException e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData", "An error occured while while retriving the definition of form: Form with name "+plFormName));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData",e.getMessage()),e);
          throw new tcAPIException("An error occured while while retriving the definition of form: Form with name "+plFormName);
        }
        catch(tcDataAccessException e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData", "An error occured while while retriving the definition of form: Form with name "+plFormName));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData",e.getMessage()),e);
          throw new tcAPIException("An error occured while while retriving the definition of form: Form with name "+plFormName);
        }
    }

    /**
     * @param plFormKey represents the key of the form to be retrieved
     * @param plFormUDFKey represents the key of the form's user defined fields
     * @return tcDataSetData object
     * @throws tcAPIException  will be thrown  if there is an error in retriving form definition
     * @throws  tcFormNotFoundException if form is not present
     */
    private tcDataSetData getFormFieldsAttestationData(long plFormKey, long plFormUDFKey) throws tcAPIException, tcFormNotFoundException {
        // Validates plFormUDFKey, loads its version-0 database fields with an extra Recursive
        // column, puts the metadata fields of plFormKey ahead of them in sdc_order, and caches the
        // merged data. Unlike getFormFieldsData, a form with no fields of either kind fails here.
        final String ADAPTER_NAME = "getFormFieldsData";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/" + ADAPTER_NAME));
        
        try {
        	List moFormAttributes = null;
            String msValidateFormKeyQuery = "select sdk_key from sdk where sdk_key=" + plFormUDFKey;
            
            // The existence check is itself read through the FormDefinition cache, keyed by its
            // own SQL text.
            tcDataSet moValidateFormKeyDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), msValidateFormKeyQuery, msValidateFormKeyQuery, "FormDefinition");
            if (moValidateFormKeyDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                        "Form with key " + plFormKey + " not present"));
                throw new tcFormNotFoundException(
                        "Form with key " + plFormUDFKey + " not present");
            }
            // Editable and Visible are both read from the visible view. The outer joins leave a
            // property column empty when the field has no such property, and only version 0 is
            // read.
            String msFormFieldsQuery = "SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, sdc_variant_type, " +
                    "sdc_sql_length, sdc_label, sdc_field_type, " +
                    "SDC_DEFAULT_VALUE, sdc_order, sdc_profile_enabled, sdc_encrypted, " +
                    " sdc_rowver,sdc_version, sdpv.sdp_property_value as Editable, sdprv.sdp_property_value as Recursive, " +
                    " sdpr.sdp_property_value as Optional, " +
                    " sdpv.sdp_property_value as Visible , sdplkv.sdp_property_value as LookupCode " +
                    "FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv on sdc.sdc_key=sdpv.sdc_key" +
                    " LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key " +
                    " LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key " +
                    " LEFT OUTER JOIN sdp_recursive_v sdprv  on sdc.sdc_key=sdprv.sdc_key" +
                    " WHERE sdc.sdk_key=sdk.sdk_key and  (sdc.sdc_default is null or sdc.sdc_default='0') and  sdc.sdc_version=0 and  "
                    + "sdk.sdk_key=" + plFormUDFKey + " " +
                    "ORDER BY sdc_order asc, sdc.sdc_key asc";

            // The cache key holds the database URL, plFormKey and plFormUDFKey, and is kept apart
            // from the keys used by getFormFieldsData, whose rows have other columns.
            String msCacheKey = this.getDataBase().getURL() + "|Form.MetaData." + plFormKey + ".0.Attestation." + plFormUDFKey;

            // A cached listing is returned before any field query, so changed fields reach callers
            // only once this entry is no longer in the cache.
            tcDataSetData moFormFieldsDataSetData = (tcDataSetData) CacheUtil.getCachedObject(msCacheKey, "FormDefinition");

            if (moFormFieldsDataSetData != null)
                return moFormFieldsDataSetData;

            tcDataSet moFormFieldsDataSet = new tcDataSet();
            moFormFieldsDataSet.setQuery(this.getDataBase(), msFormFieldsQuery);
            moFormFieldsDataSet.executeQuery();

            // Check if UDF is present
            int mnUDFCount = moFormFieldsDataSet.getRowCount();

            FormManagementMetaData moFMMD = FormManagementMetaData.getInstance();
            // The metadata side is looked up by plFormKey, not by plFormUDFKey, so the two keys
            // may name different forms.
            FormMetaData moFMD = moFMMD.getForm(Long.toString(plFormKey));

            int mnPDFCount = 0;

            if (moFMD != null) {
                // Check if PDF is present
            	moFormAttributes = moFMD.getAttributes();
                mnPDFCount = moFormAttributes.size();
            }
            // UDF = 0 && PDF = 0
            if ((mnUDFCount == 0) && (mnPDFCount == 0)) {
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                        "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                        "Form with key " + plFormKey + "does not have any fields defined."));
                throw new tcAPIException("Form with key " + plFormKey
                        + " does not have any fields defined.");
            }
            // UDF > 0 && PDF = 0  No data in PDF
            // UDF = 0 && PDF > 0  No data in UDF

            // Add PDF data into UDF dataset based the order
            // If PDF data is present ..

            for (int i = 0; i < mnUDFCount; i++) {

                moFormFieldsDataSet.goToRow(i);

                // With metadata fields present, database fields move after them. With 3 metadata
                // fields, database rows 0 and 1 get sdc_order 4 and 5, and the metadata rows take
                // 1 to 3.
                if (mnPDFCount > 0) {
                    // Make UDF order greater than PDF so that PDF will be first
                    moFormFieldsDataSet.setInt("sdc_order", mnPDFCount + i + 1);
                }
                // convert to positive value for editor
                String msRequired = moFormFieldsDataSet.getString("Optional").trim();

                if (msRequired.equalsIgnoreCase("true")) {
                    moFormFieldsDataSet.setString("Optional", "false");
                } else {
                    moFormFieldsDataSet.setString("Optional", "true");
                }
                // Default to visible and editable when no visibility is set
                String msVisible = moFormFieldsDataSet.getString("Visible");
                // A field with no visibility property is shown as visible and also made editable.
                if (msVisible.trim().equals("")) {
                    moFormFieldsDataSet.setString("Visible", "true");
                    moFormFieldsDataSet.setString("Editable", "true");
                }
            }

            //Check for the condition where  UDF count is 0 
            if ((mnUDFCount == 0) && (mnPDFCount > 0)) {
                // Clearing ibEmpty lets the empty result be written to; the loop below depends on
                // this when there are no database rows.
                moFormFieldsDataSet.getDataSetData().ibEmpty = false;
            }

            // Append one row per metadata-defined field; the first reuses the empty row when there are no UDFs
            for (int i = 0; i < mnPDFCount; i++) {
                AttributeReference mAttrRef = (AttributeReference) moFormAttributes.get(i);
                Attribute moFormAttribute = mAttrRef.getAttribute();
                if (!((i == 0) && (mnUDFCount == 0))) {
                    moFormFieldsDataSet.insertRow();
                }
                // Metadata attribute names are numeric keys, so Long.parseLong gives the sdc_key.
                // A non-numeric name throws NumberFormatException, which this method does not
                // catch.
                moFormFieldsDataSet.setLong("sdc_key", Long.parseLong(moFormAttribute.getName()));
                moFormFieldsDataSet.setLong("sdk_key", plFormKey);
                moFormFieldsDataSet.setString("sdc_name",(moFormAttribute.getMap()));

                String lookupCode = moFormAttribute.getLookupCode();
                if (lookupCode != null && !lookupCode.equals("")) {
                    moFormFieldsDataSet.setString("LookupCode", lookupCode);
                }
                
                if(moFormAttribute.getProperty("variantType") == null)
                    moFormFieldsDataSet.setString("sdc_variant_type","");
                else
                    moFormFieldsDataSet.setString("sdc_variant_type",moFormAttribute.getProperty("variantType"));
                moFormFieldsDataSet.setInt("sdc_sql_length", moFormAttribute.getDataLength());
                moFormFieldsDataSet.setString("sdc_label", moFormAttribute.getLabel());
                moFormFieldsDataSet.setString("sdc_field_type", moFormAttribute.getDisplayComponentType());
                moFormFieldsDataSet.setString("SDC_DEFAULT_VALUE", "");
                // Metadata fields are numbered from 1 in list order, ahead of the shifted database
                // fields.
                moFormFieldsDataSet.setInt("sdc_order", i + 1);

                moFormFieldsDataSet.setString("sdc_profile_enabled", "");
                if (moFormAttribute.isEncrypted()) {
                    moFormFieldsDataSet.setString("sdc_encrypted", "true");
                } else {
                    moFormFieldsDataSet.setString("sdc_encrypted", "false");
                }

                // Metadata rows have no sdc row, so they carry a placeholder row version '0' and
                // version 0.
                moFormFieldsDataSet.setString("sdc_rowver", "0");
                moFormFieldsDataSet.setInt("sdc_version", 0);
               
                if(mAttrRef.isEditable())
                    moFormFieldsDataSet.setString("Editable", "true");
                else
                    moFormFieldsDataSet.setString("Editable","false");
                
                if((mAttrRef.isOptional()))
                    moFormFieldsDataSet.setString("Optional", "true");
                else
                    moFormFieldsDataSet.setString("Optional","false");
                
                
                if(mAttrRef.isRecursive())
                    moFormFieldsDataSet.setString("Recursive", "true");
                else
                    moFormFieldsDataSet.setString("Recursive","false");
                
                moFormFieldsDataSet.setString("Visible", "true");
            }

            moFormFieldsDataSetData = moFormFieldsDataSet.getDataSetData();
            // The merged data, database and metadata rows together, is cached under the key built
            // above, so the next call with the same pair of keys and URL returns it without
            // queries.
            CacheUtil.putObjectIntoCache(msCacheKey, moFormFieldsDataSetData, "FormDefinition");

            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME));

            return moFormFieldsDataSetData;
        } catch (tcDataSetException ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "An error occured while while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME, ex.getMessage()), ex);
            throw new tcAPIException("An error occured while while retriving the definition of form: " + plFormKey + " version: 0");
        } catch (tcClientDataAccessException ex) {
            logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "An error occured while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME, ex.getMessage()), ex);
            throw new tcAPIException("An error occured while retriving the definition of form: " + plFormKey + " version: 0");
        } catch (tcDataAccessException ex) {
            logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    "while retriving the definition of form: " + plFormKey + " version: 0"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/" + ADAPTER_NAME,
                    ex.getMessage()), ex);
            throw new tcAPIException("An error occured while while retriving the definition of form: " + plFormKey + " version: 0");
        }
    } 

    /**
     * Maps each field name of the form version, upper-cased by the query, to its sdc_key as text.
     * getFormFieldsData uses it to find the sdc row behind a custom attribute.
     */
    private Map<String, String> getKey(long plFormKey, int plVersion) throws tcAPIException {
        Map<String, String> map = new HashMap<String, String>();
        try {

            tcDataSet mapDataSet = new tcDataSet();
            String mapKeyQuery = "select SDC_KEY, upper(SDC_NAME) as SDC_NAME from SDC where SDC_VERSION = " + plVersion + " and SDK_KEY = " + plFormKey;
            mapDataSet.setQuery(this.getDataBase(), mapKeyQuery);
            mapDataSet.executeQuery();
            // The map is filled from the result read through the FormDefinition cache under the
            // query text. If two names differ only in case, the row read later replaces the
            // earlier one.
            mapDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), mapKeyQuery, mapKeyQuery, "FormDefinition");
            for (int i = 0; i < mapDataSet.getRowCount(); i++) {
                mapDataSet.goToRow(i);
                map.put(mapDataSet.getString("SDC_NAME"), mapDataSet.getString("SDC_KEY"));
            }
            return map;
        } catch (tcDataSetException e) {
            // Only the message of the data-set error is kept in the tcAPIException.
            throw new tcAPIException(e.getMessage());
        }
    }

    /**
     * Maps each attribute's backend name, upper-cased, to the lku_type_string_key of the lookup
     * whose LKU_FIELD matches it, so getFormFieldsData can name a lookup field by its type string
     * key.
     */
    private Map<String, String> getMap(Map<String, AttributeDefinition> attrs) throws tcAPIException {
        List<String> msMemberOf = new ArrayList<String>();
        Map<String, String> map = new HashMap<String, String>();
        try {
            StringBuffer mapKeyQuery = new StringBuffer();
            tcDataSet mapDataSet = new tcDataSet();
            mapKeyQuery.append("select upper(LKU_FIELD) as LKU_FIELD , LKU_TYPE_STRING_KEY from lku where ");
            Iterator<String> attrsDef = attrs.keySet().iterator();
            while (attrsDef.hasNext()) {
                AttributeDefinition ad = attrs.get(attrsDef.next());
                // Escape quotes so the name stays a single SQL string literal
                String backendName = ad.getBackendName();
                if (backendName != null) {
                    backendName = backendName.replace("'", "''");
                }
                // Each name enters the IN list as an upper() call on a literal, so matching
                // ignores case on both sides. A null backend name becomes upper('null').
                msMemberOf.add("upper('" + backendName + "')");
            }
            // APIUtils.getInClause turns the list into the condition on LKU_FIELD that completes
            // the WHERE clause begun above.
            mapKeyQuery = mapKeyQuery.append(APIUtils.getInClause(msMemberOf, "LKU_FIELD", false));
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(this.getDataBase(), mapKeyQuery.toString());
            statement.execute();
            mapDataSet = CacheUtil.getSetCachedQuery(this.getDataBase(), mapKeyQuery.toString(), mapKeyQuery.toString(), "FormDefinition");
            mapDataSet = statement.getDataSet();
            for (int i = 0; i < mapDataSet.getRowCount(); i++) {
                mapDataSet.goToRow(i);
                // Keys are upper case because of the query, matching the upper-cased backend names
                // getFormFieldsData uses to look them up.
                map.put(mapDataSet.getString("LKU_FIELD"), mapDataSet.getString("LKU_TYPE_STRING_KEY"));
            }
            return map;
        } catch (tcDataSetException e) {
            throw new tcAPIException(e.getMessage());
        } catch (tcDataAccessException e) {
            throw new tcAPIException(e.getMessage());
        }
    }


    /**
     * Two paths. The USR and UGP forms are described by the configuration service's user and role
     * attributes. Any other form merges its sdc fields with FormManagementMetaData fields. Both
     * paths cache the result under the database URL, form key and version.
     */
    private tcDataSetData getFormFieldsData(long plFormKey, int plVersion) throws tcAPIException, tcFormNotFoundException {

        final String METHOD_NAME = "tcFormDefinitionOperationsBean/getFormFieldsData";

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                METHOD_NAME));

        // At most one of these flags becomes true, and only when plFormKey is the key of the USR
        // or UGP form.
        boolean isUserForm = false;

        boolean isGroupForm = false;

        // Fields of the given form and version whose sdc_default is empty or zero,
        // together with their visible, required, discriminator and lookup code properties.
        String msFormFieldsQuery = new StringBuilder()
                .append("SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, ")
                .append("sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, SDC_DEFAULT_VALUE, sdc_order, ")
                .append("sdc_profile_enabled, sdc_encrypted,  sdc_rowver,sdc_version, ")
                .append("sdpv.sdp_property_value as Editable,  ")
                .append("sdpr.sdp_property_value as Optional,  ")
                .append("sdpd.sdp_property_value as Discriminable,  ")
                .append("sdpv.sdp_property_value as Visible , ")
                .append("sdplkv.sdp_property_value as LookupCode ")
                .append("FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv on sdc.sdc_key=sdpv.sdc_key ")
                .append("LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key  ")
                .append("LEFT OUTER JOIN sdp_discriminator_v sdpd on sdc.sdc_key=sdpd.sdc_key  ")
                .append("LEFT OUTER JOIN sdp_lookupcode_v sdplkv  on sdc.sdc_key=sdplkv.sdc_key ")
                .append("WHERE sdc.sdk_key=sdk.sdk_key and  ")
                .append("(sdc.sdc_default is null or sdc.sdc_default='0') and  ")
                .append("sdc.sdc_version=").append(plVersion)
                .append(" and ").append(" sdk.sdk_key=").append(plFormKey).append(" ")
                .append("ORDER BY sdc_order asc, sdc.sdc_key asc").toString();

        tcDataSet moFormFieldsDataSet;

         // Getting Form key for forms like user and role
        try {
            // Both USR and UGP must exist on every call, even when plFormKey belongs to another
            // form, because the check below needs exactly two rows.
            String msUserRoleFormKeyQuery = "select sdk_key , sdk_name from sdk "
                    + "where sdk_name ='USR' or sdk_name = 'UGP' ";

            tcDataSet moUserRoleFormKeyDataSet = CacheUtil.getSetCachedQuery(getDataBase(),
                    msUserRoleFormKeyQuery, msUserRoleFormKeyQuery, "FormDefinition");

            if ((moUserRoleFormKeyDataSet.getRowCount()) != 2) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "Form with name USR or UGP not present"));
                throw new tcFormNotFoundException("Form with name USR or UGP not present");
            }

            String sdk_name = "";
            int sdk_key = 0;

            int row = moUserRoleFormKeyDataSet.getRowCount();

            for (int i = 0; i < row; i++) {
                moUserRoleFormKeyDataSet.goToRow(i);
                sdk_name = moUserRoleFormKeyDataSet.getString("sdk_name");
                sdk_key = moUserRoleFormKeyDataSet.getInt("sdk_key");

                // Example: if USR has key 1 and UGP has key 3, plFormKey 3 sets isGroupForm and
                // the role attributes are read.
                if ("USR".equals(sdk_name) && sdk_key == plFormKey) {
                    isUserForm = true;
                } else if ("UGP".equals(sdk_name) && sdk_key == plFormKey) {
                    isGroupForm = true;
                }
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                    "An error occured while while retriving the definition of form: "
                            + "Form with name USR or UGP"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                    e.getMessage()), e);
            throw new tcAPIException("An error occured while while retriving the definition of form: "
                    + "Form with name USR or UGP ");
        }
        // Logic for USR form and UGP form present here
        if (isUserForm || isGroupForm) {

            tcDataSet moMetaFormFieldsDataSet;
            try {
                moMetaFormFieldsDataSet = new tcDataSet();
                // Returns no rows; only the column layout of the result is used.
                String fieldQuery = "SELECT sdc.sdc_key, sdc.sdk_key, sdc_name, "
                        + "sdc_variant_type, sdc_sql_length, sdc_label, sdc_field_type, SDC_DEFAULT_VALUE, "
                        + "sdc_order, sdc_profile_enabled, sdc_encrypted, "
                        + " sdc_rowver,sdc_version, sdpv.sdp_property_value as Editable,  "
                        + "sdpr.sdp_property_value as Optional,  "
                        + "sdpd.sdp_property_value as Discriminable,  "
                        + "sdpv.sdp_property_value as Visible , "
                        + "sdplkv.sdp_property_value as LookupCode "
                        + " FROM sdk, sdc LEFT OUTER JOIN sdp_visible_v sdpv "
                        + "on sdc.sdc_key=sdpv.sdc_key "
                        + "LEFT OUTER JOIN sdp_required_v sdpr on sdc.sdc_key=sdpr.sdc_key "
                        + " LEFT OUTER JOIN sdp_discriminator_v sdpd on sdc.sdc_key=sdpd.sdc_key "
                        + " LEFT OUTER JOIN sdp_lookupcode_v sdplkv "
                        + " on sdc.sdc_key=sdplkv.sdc_key"
                        + "  WHERE 1=2 ";

                moMetaFormFieldsDataSet.setQuery(getDataBase(), fieldQuery);
                moMetaFormFieldsDataSet.executeQuery();

                Map<String, AttributeDefinition> attrs = null;
                String msMetaCacheKey = getDataBase().getURL() + "|Form.MetaData."
                        + plFormKey + "." + plVersion;


                // backend_name is an extra column on this path only; it keeps the configuration
                // service's backend name next to the display value in sdc_name.
                moMetaFormFieldsDataSet.addColumn(new tcColumn("backend_name", "backend_name", 10, 0, 0, 0, false));

                tcDataSetData moMetaFormFieldsDataSetData = (tcDataSetData) CacheUtil.
                        getCachedObject(msMetaCacheKey, "FormDefinition");

                //Retrieving details of system fields from OIM
                ConfigManager configMgr = (ConfigManager) Platform.getService(oracle.iam.configservice.api.ConfigManager.class);

                String lookupKey = null;
                String sdcKeyVal = null;
                try {
                    if (isUserForm) {
                        // USR reads the user entity's attributes and UGP the role entity's. Each
                        // of the three service exceptions becomes a tcAPIException with its
                        // message.
                        attrs = configMgr.getAttributes(Constants.Entity.USER);
                    } else {
                        attrs = configMgr.getAttributes(Constants.Entity.ROLE);

                    }
                }
                catch (NoSuchEntityException e) {
                    throw new tcAPIException(e.getMessage());
                }
                catch (AccessDeniedException e) {
                    throw new tcAPIException(e.getMessage());
                }
                catch (ConfigManagerException e) {
                    throw new tcAPIException(e.getMessage());
                }
                // Both maps are built before the loop: lookup type string keys by upper-case
                // backend name, and sdc keys by upper-case field name of this form version.
                Map<String, String> mapAttr = getMap(attrs);

                Map<String, String> sdcKey = getKey(plFormKey, plVersion);

                String attrName = null;

                // Each attribute is written to the current row, and insertRow follows it, so the
                // rows come in the iteration order of the map returned by getAttributes.
                for (String attr : attrs.keySet()) {
                    attrName = attr;

                    AttributeDefinition ad = attrs.get(attrName);
                    sdcKeyVal = ad.getBackendName().toUpperCase();
                    // Example: a custom attribute with backend name usr_udf_dept and an sdc row
                    // named USR_UDF_DEPT with key 215 gets sdc_key 215; an attribute that is not
                    // custom gets -1.
                    if (ad.isCustomAttribute() && sdcKey.get(sdcKeyVal) != null) {
                        // a custom attribute with no field of the form (made through the configuration
                        // service alone) gets -1, as an attribute that is not custom
                        moMetaFormFieldsDataSet.setLong("sdc_key",
                                Long.parseLong(sdcKey.get(sdcKeyVal)));
                    } else {
                        moMetaFormFieldsDataSet.setLong("sdc_key", -1L);   //setting to -1 if it is not custom attribute
                    }
                    moMetaFormFieldsDataSet.setLong("sdk_key", plFormKey);
                    lookupKey = ad.getBackendName().toUpperCase();
                    // When the backend name is a lookup field, sdc_name shows the lookup type
                    // string key; otherwise it shows the backend name itself.
                    if (mapAttr.containsKey(lookupKey)) {
                        moMetaFormFieldsDataSet.setString("sdc_name", mapAttr.get(lookupKey));
                    } else {
                        moMetaFormFieldsDataSet.setString("sdc_name", ad.getBackendName());
                    }

                    moMetaFormFieldsDataSet.setString("backend_name", ad.getBackendName());

                    String lookupCode = ad.getLookupCode();
                    if (null != lookupCode && !lookupCode.equals("")) {
                        moMetaFormFieldsDataSet.setString("LookupCode", lookupCode);
                    }

                    moMetaFormFieldsDataSet.setString("sdc_variant_type", ad.getBackendType());

                    // Size and default value are written only when present, so those columns stay
                    // empty otherwise.
                    if (ad.getMaxSize() != null) {
                        moMetaFormFieldsDataSet.setInt("sdc_sql_length", ad.getMaxSize());
                    }
                    moMetaFormFieldsDataSet.setString("sdc_label", ad.getName());
                    moMetaFormFieldsDataSet.setString("sdc_field_type", ad.getDisplayType());
                    if (ad.getDefaultValue() != null) {
                        moMetaFormFieldsDataSet.setString("SDC_DEFAULT_VALUE",
                                ad.getDefaultValue().toString());
                    }
                    // Every attribute gets order -1 here; no order from the configuration service
                    // is carried over.
                    moMetaFormFieldsDataSet.setInt("sdc_order", -1);  //set to -1 by default
                    moMetaFormFieldsDataSet.setString("sdc_profile_enabled", "");

                    // Any encryption setting other than CLEAR, compared without case, marks the
                    // field encrypted; no setting means not encrypted.
                    if (ad.getEncryption() != null && !ad.getEncryption().equalsIgnoreCase("CLEAR")) {
                        moMetaFormFieldsDataSet.setString("sdc_encrypted",
                                "true");
                    } else {
                        moMetaFormFieldsDataSet.setString("sdc_encrypted",
                                "false");
                    }
                    moMetaFormFieldsDataSet.setString("sdc_rowver", "0");
                    moMetaFormFieldsDataSet.setInt("sdc_version", 0);

                    // Read-only gives Editable 'false', required gives Optional 'false', and
                    // visibility maps straight to Visible, so these columns match what the
                    // database path produces after its inversion.
                    if (ad.isReadOnly()) {
                        moMetaFormFieldsDataSet.setString("Editable",
                                "false");
                    } else {
                        moMetaFormFieldsDataSet.setString("Editable",
                                "true");
                    }
                    if (ad.isRequired()) {
                        moMetaFormFieldsDataSet.setString("Optional",
                                "false");
                    } else {
                        moMetaFormFieldsDataSet.setString("Optional",
                                "true");
                    }
                    if (ad.isVisible()) {
                        moMetaFormFieldsDataSet.setString("Visible",
                                "true");
                    } else {
                        moMetaFormFieldsDataSet.setString("Visible",
                                "false");
                    }
                    moMetaFormFieldsDataSet.insertRow();
                }
                // The insertRow after the last attribute leaves one row without values, and this
                // deleteRow removes it before the data is cached.
                moMetaFormFieldsDataSet.deleteRow();

                moMetaFormFieldsDataSetData = moMetaFormFieldsDataSet.getDataSetData();

                //Caching the object
                CacheUtil.
                        putObjectIntoCache(msMetaCacheKey, moMetaFormFieldsDataSetData, "FormDefinition");
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
                return moMetaFormFieldsDataSetData;
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "An error occured while while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                // On this path the exception text also carries the cause's message; the other
                // path's texts do not.
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            } catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "An error occured while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                        e.getMessage()), e);
                throw new tcAPIException("An error occured while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "while retriving "
                                + "the definition of form: " + plFormKey + " version: "
                                + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion + e.getMessage());
            }

        } else {
            try {
                List moFormAttributes = null;
                int mnPDFCount;
                // Query to test if form key passed is present or not.
                String msValidateFormKeyQuery = "select sdk_key from sdk where sdk_key=" + plFormKey;
                tcDataSet moValidateFormKeyDataSet = CacheUtil.
                        getSetCachedQuery(getDataBase(), msValidateFormKeyQuery,
                                msValidateFormKeyQuery, "FormDefinition");

                if (moValidateFormKeyDataSet.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            METHOD_NAME, "Form with key " + plFormKey + " not present"));
                    throw new tcFormNotFoundException("Form with key " + plFormKey + " not present");
                }

                // The same key layout as the USR and UGP path: database URL, form key and version.
                String msCacheKey = getDataBase().getURL() + "|Form.MetaData."
                        + plFormKey + "." + plVersion;
                tcDataSetData moFormFieldsDataSetData = (tcDataSetData) CacheUtil.
                        getCachedObject(msCacheKey, "FormDefinition");
                // A cache hit returns before any field query.
                if (moFormFieldsDataSetData != null) {
                    return moFormFieldsDataSetData;
                }

                moFormFieldsDataSet = new tcDataSet();
                moFormFieldsDataSet.setQuery(getDataBase(), msFormFieldsQuery);
                moFormFieldsDataSet.executeQuery();

                int mnUDFCount = moFormFieldsDataSet.getRowCount();

                FormManagementMetaData moFMMD = FormManagementMetaData.getInstance();
                FormMetaData moFMD = moFMMD.getForm(Long.toString(plFormKey));

                if (moFMD != null) {
                    moFormAttributes = moFMD.getAttributes();
                    mnPDFCount = moFormAttributes.size();
                } else {
                    mnPDFCount = 0;
                }

                // A form with no fields of either kind only logs a warning and carries on, so an
                // empty listing is cached and returned.
                if (mnUDFCount == 0 && mnPDFCount == 0) {
                    logger.warn(LoggerMessages.getMessage("DataInfoDebug",
                            METHOD_NAME, "Form with key " + plFormKey + "does not have any fields defined."));
                }

                for (int i = 0; i < mnUDFCount; i++) {
                    moFormFieldsDataSet.goToRow(i);

                    // The same reordering as the attestation listing: metadata fields first,
                    // database fields after them.
                    if (mnPDFCount > 0) {
                        moFormFieldsDataSet.setInt("sdc_order", mnPDFCount + i + 1);
                    }

                    // The required property is inverted into Optional: 'true' becomes 'false', and
                    // anything else becomes 'true'.
                    String msRequired = moFormFieldsDataSet.getString("Optional");

                    if (msRequired.trim().equalsIgnoreCase("true")) {
                        moFormFieldsDataSet.setString("Optional", "false");
                    } else {
                        moFormFieldsDataSet.setString("Optional", "true");
                    }

                    String msVisible = moFormFieldsDataSet.getString("Visible");

                    if (msVisible.trim().equals("")) {
                        moFormFieldsDataSet.setString("Visible", "true");
                        moFormFieldsDataSet.setString("Editable", "true");
                    }
                }

                if (mnUDFCount == 0 && mnPDFCount > 0) {
                    moFormFieldsDataSet.getDataSetData().ibEmpty = false;
                }

                for (int i = 0; i < mnPDFCount; i++) {
                    AttributeReference mAttrRef = (AttributeReference) moFormAttributes.get(i);

                    Attribute moFormAttribute = mAttrRef.getAttribute();

                    // The first metadata field reuses the empty row only when there are no
                    // database rows; in every other case a row is inserted first.
                    if (i != 0 || mnUDFCount != 0) {
                        moFormFieldsDataSet.insertRow();
                    }

                    // Metadata attribute names hold numeric keys, and parseLong turns them into
                    // sdc_key values.
                    moFormFieldsDataSet.setLong("sdc_key",
                            Long.parseLong(moFormAttribute.getName()));
                    moFormFieldsDataSet.setLong("sdk_key", plFormKey);
                    moFormFieldsDataSet.setString("sdc_name", moFormAttribute.getMap());

                    String lookupCode = moFormAttribute.getLookupCode();

                    if (lookupCode != null && !lookupCode.equals("")) {
                        moFormFieldsDataSet.setString("LookupCode", lookupCode);
                    }

                    if (moFormAttribute.getProperty("variantType") == null) {
                        moFormFieldsDataSet.setString("sdc_variant_type", "");
                    } else {
                        moFormFieldsDataSet.setString("sdc_variant_type",
                                moFormAttribute.getProperty("variantType"));
                    }

                    moFormFieldsDataSet.setInt("sdc_sql_length",
                            moFormAttribute.getDataLength());
                    moFormFieldsDataSet.setString("sdc_label", moFormAttribute.
                            getLabel());
                    moFormFieldsDataSet.setString("sdc_field_type",
                            moFormAttribute.getDisplayComponentType());
                    moFormFieldsDataSet.setString("SDC_DEFAULT_VALUE", "");
                    moFormFieldsDataSet.setInt("sdc_order", i + 1);
                    moFormFieldsDataSet.setString("sdc_profile_enabled", "");

                    if (moFormAttribute.isEncrypted()) {
                        moFormFieldsDataSet.setString("sdc_encrypted", "true");
                    } else {
                        moFormFieldsDataSet.setString("sdc_encrypted", "false");
                    }

                    moFormFieldsDataSet.setString("sdc_rowver", "0");
                    moFormFieldsDataSet.setInt("sdc_version", 0);

                    if (mAttrRef.isEditable()) {
                        moFormFieldsDataSet.setString("Editable", "true");
                    } else {
                        moFormFieldsDataSet.setString("Editable", "false");
                    }

                    if (mAttrRef.isOptional()) {
                        moFormFieldsDataSet.setString("Optional", "true");
                    } else {
                        moFormFieldsDataSet.setString("Optional", "false");
                    }

                    // Metadata fields are always shown as visible. Unlike the attestation listing,
                    // this layout has no Recursive column.
                    moFormFieldsDataSet.setString("Visible", "true");
                }

                moFormFieldsDataSetData = moFormFieldsDataSet.getDataSetData();

                // The merged listing is stored for the next call with this URL, form key and
                // version.
                CacheUtil.putObjectIntoCache(msCacheKey, moFormFieldsDataSetData, "FormDefinition");

                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", METHOD_NAME));
                return moFormFieldsDataSetData;
            } catch (tcDataSetException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, "An error occured while while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            } catch (tcClientDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "An error occured while retriving "
                                + "the definition of form: " + plFormKey + " version: " + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", METHOD_NAME,
                        e.getMessage()), e);
                throw new tcAPIException("An error occured while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            } catch (tcDataAccessException e) {
                logger.error(LoggerMessages.getMessage("DBConnectionURLRetrievalError",
                        METHOD_NAME, "while retriving "
                                + "the definition of form: " + plFormKey + " version: "
                                + plVersion));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        METHOD_NAME, e.getMessage()), e);
                throw new tcAPIException("An error occured while while retriving "
                        + "the definition of form: " + plFormKey + " version: " + plVersion);
            }
        }
    }


    /**
     * Returns the encoded values of the field-type lookup in the order the query gives them. An
     * empty lookup gives a zero-length array, not null.
     */
    public String[] getFormFieldTypes() throws tcAPIException {
        tcDataSet moDataSet = new tcDataSet();
        String msQueryString = "select lkv.lkv_encoded as FormTypes "
                + "from lku lku, lkv lkv where lku.lku_key=lkv.lku_key " +
                "and lku.LKU_TYPE_STRING_KEY='Lookup.Structure Utility.AdditionalColumns.FieldType'";
        String[] msaFormTypes = null;

        try {
            moDataSet.setQuery(getDataBase(), msQueryString);
            moDataSet.executeQuery();
            // The array is sized from the row count before the loop, so each row fills one slot.
            msaFormTypes = new String[moDataSet.getRowCount()];
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                msaFormTypes[i] = moDataSet.getString("FormTypes");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldTypes",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldTypes",
                    e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful");
        }
        return msaFormTypes;
    }


    @Override
    public tcResultSet getFormVersions(long plFormKey) throws tcAPIException,
            tcFormNotFoundException {
        return new tcMetaDataSet(getFormVersionsData(plFormKey),
                getDataBase());
    }

	/**
	 * TCUD: Description: Gets data for the getFormVersions method.
	 * @param plFormKey The form key.
	 * @return TCUD: The data for the getFormVersions method.
	 * @exception tcAPIException Thrown when there is an error.
	 * @exception tcFormNotFoundException Thrown when cannot find that form in the database.
	 */
	private tcDataSetData getFormVersionsData(long plFormKey) throws tcAPIException, tcFormNotFoundException {
		String msSdkType = "Process";

		tcDataSet moDataSet = new tcDataSet();
		String msQuery = "select sdk_key from sdk where sdk_key = " + plFormKey;

		try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getFormVersionsData",
                        "Form with key " + plFormKey + " does not exist."));
                throw new tcFormNotFoundException("Form with key " + plFormKey + " does not exist.");
            }

            // Each row pairs an sdl version with the form's active and latest version numbers, so
            // a caller can tell which version is active. Rows come in sdl_key order.
            msQuery = "select sdl_key, sdl_parent_version, sdl_current_version, sdl_label, sdl_lock, sdk_active_version, sdk_latest_version from sdl, sdk " +
                    "sdk where sdk.sdk_key=sdl.sdk_key  and sdk.sdk_key =" + plFormKey + "order by sdl.sdl_key";
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
		} catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormVersionsData",
                    "Query execution was unsuccessful."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormVersionsData", e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful.");
		}

		// Returned after the try block, so on success it holds the version rows.
		return moDataSet.getDataSetData();
	}

	/**
	 * Description: Gets a list of objects associated with a form.
	 * @param plFormKey The form key.
	 * @return Description: A list of objects associated with the specified form.
	 * @exception tcAPIException Thrown when there is an error.
	 * @exception tcFormNotFoundException Thrown when a non-existent form is passed in.
	 * @exception tcProcessFormException Thrown when a process form is passed in(process forms are not allowed here).
	 */
	public tcResultSet getObjects(long plFormKey) throws tcAPIException, tcFormNotFoundException, tcProcessFormException {
		return new tcMetaDataSet(getObjectsData(plFormKey), getDataBase());
	}

	/**
	 * TCUD: Description: Gets data for the getObjects method.
	 * @param plFormKey The form key.
	 * @return TCUD: The data for the getObjects method.
	 * @exception tcAPIException Thrown when there is an error.
	 * @exception tcFormNotFoundException Thrown if the form is not found.
	 * @exception tcProcessFormException Thrown if the form is actually a process form.
	 */
	private tcDataSetData getObjectsData(long plFormKey) throws tcAPIException, tcFormNotFoundException, tcProcessFormException {
		// Refuses unknown forms and forms of type 'P' before building the object listing.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/getObjectsData"));

		String msSdkType = "P";

		tcDataSet moDataSet = new tcDataSet();
		String msQuery = "select sdk_key from sdk where sdk_key = " + plFormKey;

		try {
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			
			if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getObjectsData",
                        "Form with key " + plFormKey + " does not exist."));
                throw new tcFormNotFoundException("Form with key " + plFormKey + " does not exist.");
			}

			msQuery = "select sdk_key from sdk where sdk_key = " + plFormKey + "and sdk_type='" + msSdkType + "'";
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			
			if (moDataSet.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getObjectsData",
                        "Form with key " + plFormKey + " is a process form."));
                throw new tcProcessFormException("Form with key " + plFormKey + " is a process form.");
			}

			// The 1=2 condition makes this query return no rows, so callers receive the columns of
			// an object listing with no entries.
			msQuery = " select obj.obj_key,obj_name,obj.sdk_key,sdk_name,obj_order_for,obj_type," +
				"obj_allow_multiple, obj_self_request_allowed,obj_autosave," +
				"obj_allowall, obj_rowver,obj_note,obj_autolaunch from oug oug," +
				"obj obj  left outer join sdk sdk on obj.sdk_key=sdk.sdk_key where " +
				"oug.obj_key=obj.obj_key and obj.sdk_key=" + plFormKey + " and" +
				" 1=2 and oug.ugp_key in (select distinct(ugp_key) from ugp where ugp_key in (1))";

			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
		} catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getObjectsData",
                    "Query execution was unsuccessful."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getObjectsData",
                    e.getMessage()), e);
            throw new tcAPIException("getObjectsData() Query execution was unsuccessful.");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormDefinitionOperationsBean/getObjectsData"));
		return moDataSet.getDataSetData();
	}

	/**
	 * Description: Unassigns an Administrator List from a form.
	 * @param plFormKey The key for the form.
	 * @param plGroupKey The key for the Administrator Group.
	 * @exception tcAdminNotFoundException Thrown if the Administrator List cannot be found.
	 * @exception tcAPIException Thrown if there is an API error.
	 * @exception tcFormNotFoundException Thrown if the form cannot be found.
	 * @exception tcGroupNotFoundException Thrown if the group cannot be found.
	 */
	public void removeAdministrator(long plFormKey, long plGroupKey) throws tcAdminNotFoundException, tcAPIException, tcFormNotFoundException, tcGroupNotFoundException {
        // Deletes the fug row that links the group to the form. The form, the group and the link
        // must all exist, each checked in turn.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/removeAdministrator"));

        byte[] moRvr = new byte[0];

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select sdk_key from sdk where sdk_key=" + plFormKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeAdministrator",
                        "The specified form does not exist in the database."));
                throw new tcFormNotFoundException("The specified form does not exist in the database.");
			}

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeAdministrator",
                        "The specified administrator group does not exist in the database."));
                throw new tcGroupNotFoundException("The specified administrator group does not exist in the database.");
			}

			moDs.setQuery(getDataBase(), "select fug_rowver from fug where sdk_key=" + plFormKey +
					" and ugp_key =" + plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeAdministrator",
                        "The specified administrator group has not been assigned to the specified form"));
                throw new tcAdminNotFoundException("The specified administrator group has not been assigned to the specified form");
			}

			// The stored row version is passed to tcFUG, so the delete applies to the row as read
			// here.
			moRvr = moDs.getByteArray("fug_rowver");

			tcFUG moFUG = new tcFUG((tcOrbServerObject) getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), moRvr);

            clearErrors();
			moFUG.addErrorReceiver(this);

			// When the delete fails, rejections, then errors, then a fixed text become
			// tcAPIException.
			if (!moFUG.delete()) {
				tcError[] maoErrors = moFUG.getRejections();
				tcError[] maoErrors1 = moFUG.getErrors();

				if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeAdministrator",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription + "");
				}

				if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeAdministrator",
                            "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(maoErrors1[0].isDescription + "");
				}

				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeAdministrator",
                        "Error occurred while running updateAdministrator method."));
				throw new tcAPIException("Error occurred while running updateAdministrator method.");
			}

			moFUG.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/removeAdministrator",
                    "Error occurred while running updateAdministrator method."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/removeAdministrator",
                    dse.getMessage()), dse);
            throw new tcAPIException("Error occurred while running updateAdministrator method.");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormDefinitionOperationsBean/removeAdministrator"));
	}

	/**
	 * Description: Removes a field from a form.
	 * @param plFormFieldKey The key for the form field.
	 * @exception tcAPIException Thrown if there is an API error.
	 * @exception tcDeleteNotAllowedException Thrown if the field cannot be removed.
	 * @exception tcFormFieldNotFoundException Thrown if the field cannot be found.
	 */
	public void removeFormField(long plFormFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcDeleteNotAllowedException {
        // Deletes one sdc row by its key. The form key and row version are read from that row
        // first.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/removeFormField"));

        byte[] moRvr = new byte[0];
		long mlSdcKey = 0;
		long mlSdkKey = 0;

		try {
			tcDataSet moDs = new tcDataSet();

			moDs.setQuery(getDataBase(), "select sdc_key, sdk_key, sdc_rowver from sdc where sdc_key=" + plFormFieldKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeFormField",
                        "Form Field Not Found"));
                throw new tcFormFieldNotFoundException();
			}

			moRvr = moDs.getByteArray("sdc_rowver");
			mlSdcKey = moDs.getLong("sdc_key");
			mlSdkKey = moDs.getLong("sdk_key");

			// The sdc key, its form key and the row version together identify the row to delete.
			tcSDC moSDC = new tcSDC((tcOrbServerObject) getDataBase(), Long.toString(mlSdcKey),
					Long.toString(mlSdkKey), moRvr);

            clearErrors();
			moSDC.addErrorReceiver(this);

			if (!moSDC.delete()) {
				tcError[] maoErrors = moSDC.getRejections();
				tcError[] maoErrors1 = moSDC.getErrors();

				if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeFormField",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription + "");
				}

				if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeFormField",
                            "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(maoErrors1[0].isDescription + "");
				}

				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeFormField",
                        "Error occurred while removing the field"));
				throw new tcAPIException("Error occurred while removing the field");
			}

			moSDC.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/removeFormField",
                    "Error occurred while removing field from form"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/removeFormField",
                    dse.getMessage()), dse);
            // Here a data-set failure is reported as tcDeleteNotAllowedException, not as
            // tcAPIException.
            throw new tcDeleteNotAllowedException("Error occurred while removing field from form");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormDefinitionOperationsBean/removeFormField"));
	}

	/**
	 * Description: Sets the lookup values associated with a lookup field.
	 * @param plFormFieldKey The form field key.
	 * @param pasLookupValues The lookup values.
	 * @exception tcAPIException Thrown if there is an API error.
	 * @exception tcFormFieldNotFoundException Thrown if the form field cannot be found.
	 * @exception tcNotLookupFieldException Thrown if the field is not a lookup type.
	 */

	public void setFormFieldLookupValues(long plFormFieldKey,
			String[] pasLookupValues) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        // Replaces all values of the lookup a field is bound to. The existing lkv rows are deleted
        // one by one, then one row per given value is saved, with each value stored as both
        // encoded and decoded text.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcFormDefinitionOperationsBean/setFormFieldLookupValues"));
        byte[] moRvr = new byte[0];
		String msPropertyValue = "";
		long mlLkuKey = 0L;
		long mlLkvKey = 0L;
		String sdc_field_type = null;
		String sdp_ppty_type = null;

		try {
			tcDataSet moCheck = new tcDataSet();
			String msCheck = "select sdc_key from sdc where sdc_key=" + plFormFieldKey;

			moCheck.setQuery(getDataBase(), msCheck);
			moCheck.executeQuery();

			if (moCheck.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                        "Form Field with key " + plFormFieldKey + " not present"));
                throw new tcFormFieldNotFoundException("Form Field with key " + plFormFieldKey + " not present");
			}

			// Only LookupField, ComboBox and RadioButton fields qualify; IT resource lookups are
			// refused.
			msCheck = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key="
					+ plFormFieldKey + " and (sdc_field_type ='LookupField' or sdc_field_type='ComboBox' or sdc_field_type='RadioButton')";
			moCheck.setQuery(getDataBase(), msCheck);
			moCheck.executeQuery();

			if (moCheck.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                        "Form Field with key " + plFormFieldKey + " is not a Lookup field"));
                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not a Lookup field");
			}

			sdc_field_type = moCheck.getString("sdc_field_type");

			msCheck = "select sdp_key, sdp_property_name, sdp_property_value from sdp " +
			"sdp where sdp.sdc_key = " + plFormFieldKey;

			moCheck.setQuery(getDataBase(), msCheck);
			moCheck.executeQuery();

			// Name and value are read from the row the data set is on after the query, which
			// covers every property of the field without a filter on name.
			sdp_ppty_type = moCheck.getString("sdp_property_name");
			msPropertyValue = moCheck.getString("sdp_property_value");

			// A RadioButton whose property read above is a Lookup Query is refused, since its
			// values are not held in a lookup.
			if (sdc_field_type.equals("RadioButton")
					&& sdp_ppty_type.equals("Lookup Query")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                        "Form Field with key " + plFormFieldKey + " is not associated with Lookup Code"));
                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not associated with Lookup Code");
			}

			// The property value is used as the lookup's type string key, and its lku_key is
			// needed for the new lkv rows.
			msCheck = "select * from lku where lku_type_string_key= '"
					+ escapeLiteral(msPropertyValue) + "'";

			moCheck.setQuery(getDataBase(), msCheck);
			moCheck.executeQuery();

			mlLkuKey = moCheck.getLong("lku_key");

			tcDataSet moDataSet = new tcDataSet();
			String msQueryString = "SELECT lkv_key ,lkv.lku_key, lkv_rowver "
					+ "from lkv lkv, lku lku where lkv.lku_key =lku.lku_key "
					+ "and lku.lku_type_string_key= '" + escapeLiteral(msPropertyValue) + "'";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Remove the existing values of the lookup before adding the new ones
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				moDataSet.goToRow(i);
				mlLkvKey = moDataSet.getLong("lkv_key");
				moRvr = moDataSet.getByteArray("lkv_rowver");

				// Each existing value is deleted with its own row version. The first failed delete
				// stops the method, and the values deleted before it stay removed.
				tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), Long
						.toString(mlLkvKey), moRvr);

                clearErrors();
				moLKV.addErrorReceiver(this);
				if (!moLKV.delete()) {
					moLKV.removeErrorReceiver(this);
					throw new tcAPIException("Error occurred while removing the lookup values of the form field");
				}
				moLKV.removeErrorReceiver(this);
			}

			// An empty array removes every value and adds none. Example: values {'A','B'} give two
			// rows, the first with lkv_encoded and lkv_decoded both 'A' and the second with both
			// 'B', each tagged en and US.
			for (int j = 0; j < pasLookupValues.length; j++) {
				tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), null, new byte[0]);

				moLKV.setLong("lku_key", mlLkuKey);
				moLKV.setString("lkv_encoded", pasLookupValues[j]);
				moLKV.setString("lkv_decoded", pasLookupValues[j]);
				moLKV.setString("lkv_language", "en");
				moLKV.setString("lkv_country", "US");

                clearErrors();
				moLKV.addErrorReceiver(this);
				if (!moLKV.save()) {
					moLKV.removeErrorReceiver(this);
					throw new tcAPIException("Error occurred while adding the lookup values of the form field");
				}
				moLKV.removeErrorReceiver(this);
			}
		} catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                    "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                    e.getMessage()), e);
            throw new tcAPIException("setFormFieldLookupValues() Query execution was unsuccessful");
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcFormDefinitionOperationsBean/setFormFieldLookupValues"));
	}

	/**
	 * Doubles each single quote so a value stays inside one SQL string literal: O'Brien becomes
	 * O''Brien. A null stays null, and concatenation then writes the text null.
	 */
	private static String escapeLiteral(String psValue) {
		return psValue == null ? null : psValue.replace("'", "''");
	}

    /**
     * Changes the write and delete flags of an existing fug row. Form, group and assignment must
     * exist, and the stored row version goes with the save.
     */
    public void updateAdministrator(long plFormKey, long plGroupKey,
            boolean pbWrite, boolean pbDelete)
            throws tcAdminNotFoundException, tcAPIException,
            tcFormNotFoundException, tcGroupNotFoundException {

        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcFormDefinitionOperationsBean/updateAdministrator"));

        byte[] moRvr = new byte[0];
        String msWrite = "0";
        String msDelete = "0";

        try {

            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(), "select sdk_key from sdk where sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {

                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateAdministrator",
                                "The specified form does not exist in the database."));
                throw new tcFormNotFoundException(
                        "The specified form does not exist in the database.");
            }

            moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {

                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateAdministrator",
                                "The specified administrator group does not exist in the database."));
                throw new tcGroupNotFoundException(
                        "The specified administrator group does not exist in the database.");
            }

            moDs.setQuery(getDataBase(),"select fug_rowver from fug where sdk_key="
                            + plFormKey + " and ugp_key =" + plGroupKey);
            moDs.executeQuery();

            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateAdministrator",
                                "The specified administrator group has not been assigned to the specified form"));
                throw new tcAdminNotFoundException(
                        "The specified administrator group has not been assigned to the specified form");
            }
            moRvr = moDs.getByteArray("fug_rowver");

            if (((pbWrite == true) && (pbWrite != true)) ||
                    ((pbWrite == false) && (pbWrite != false))) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateAdministrator",
                                "The supplied value to the pbWrite parameter is invalid."
                                        + "It should be either true or false"));
            throw new tcAPIException(
                        "The supplied value to the pbWrite parameter is invalid."
                                + "It should be either true or false");
            }

            if (((pbDelete == true) && (pbDelete != true)) ||
                    ((pbDelete == false) && (pbDelete != false))) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateAdministrator",
                                "The supplied value to the pbDelete parameter is invalid."
                                        + "It should be either true or false"));
            throw new tcAPIException(
                        "The supplied value to the pbDelete parameter is invalid."
                                + "It should be either true or false");
            }
            // Example: pbWrite false and pbDelete true store fug_write '0' and fug_delete '1'.
            if (pbWrite == true) {
                msWrite = "1";
            }
            if (pbDelete == true) {
                msDelete = "1";
            }

            // Built with the row version read above, so the save updates the assignment row as
            // read.
            tcFUG moFUG = new tcFUG((tcOrbServerObject) getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), moRvr);

            clearErrors();
            moFUG.addErrorReceiver(this);
            moFUG.setString("fug_write", msWrite);
            moFUG.setString("fug_delete", msDelete);

            if (!(moFUG.save())) {
                tcError[] maoErrors = moFUG.getRejections();
                tcError[] maoErrors1 = moFUG.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateAdministrator",
                                    "maoErrors:" +
                                            maoErrors[0].isDescription));
                    throw new tcAPIException(
                            (maoErrors[0].isDescription + ""));
                }
                if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateAdministrator",
                                    "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException((maoErrors1[0].isDescription + ""));
                } else {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateAdministrator",
                                    "Error occurred while running updateAdministrator method."));
                    throw new tcAPIException(
                            "Error occurred while running updateAdministrator method.");
                }
            }
            moFUG.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/updateAdministrator",
                            "Error occurred while running updateAdministrator method."));
            logger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/updateAdministrator", dse.getMessage()),
                    dse);
            throw new tcAPIException(
                    "Error occurred while running updateAdministrator method.");
        }
        logger.debug(LoggerMessages
                .getMessage("LeftMethodDebug",
                        "tcFormDefinitionOperationsBean/updateAdministrator"));
    }

    public void updateFormField(long plFormFieldKey, Map phAttributes)
            throws tcAPIException, tcFormFieldNotFoundException,
            tcInvalidAttributeException, tcUpdateNotAllowedException {
        updateFormField(plFormFieldKey, getMapping(phAttributes));
    }

    /**
     * Each mapping is checked and written onto one tcSDC built from the current row. The save runs
     * only after every mapping passes, so a refused attribute leaves the field unchanged.
     */
    private void updateFormField(long plFormFieldKey, tcMapping[] phAttributes)
            throws tcAPIException, tcFormFieldNotFoundException,
            tcInvalidAttributeException, tcUpdateNotAllowedException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/updateFormField"));
        byte[] moRvr = new byte[0];
        long mlSdcKey = 0L;
        long mlSdkKey = 0L;

        try {

            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),
                    "select * from sdc where sdc_key=" + plFormFieldKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/updateFormField",
                                "Form field with specified value is not present."));
                throw new tcFormFieldNotFoundException(
                        "Form field with specified value is not present.");
            }
            moRvr = moDs.getByteArray("sdc_rowver");
            mlSdcKey = moDs.getLong("sdc_key");
            mlSdkKey = moDs.getLong("sdk_key");
            tcSDC moSDC = new tcSDC((tcOrbServerObject) getDataBase(), Long.toString(mlSdcKey), Long.toString(mlSdkKey), moRvr);
            clearErrors();
            moSDC.addErrorReceiver(this);
            for (int i = 0; i < phAttributes.length; i++) {

                // Name and variant type cannot change once a field exists; either attribute stops
                // the method.
                if ((phAttributes[i].name.equals("Structure Utility.Additional Columns.Name"))
                        || (phAttributes[i].name.equals("Structure Utility.Additional Columns.Variant Type"))) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateFormField",
                                    "Changing a Column name and Variant Type not allowed"));
                    throw new tcUpdateNotAllowedException(
                            "Changing a Column name and Variant Type not allowed");
                }


                // A new field type must be an encoded value of the field-type lookup, the same
                // list getFormFieldTypes returns.
                if (phAttributes[i].name.equals("Structure Utility.Additional Columns.Field Type")) {

                    // quotes in the value are doubled so it stays inside the SQL literal
                    String msQueryString = "Select * from lkv lkv, lku lku where lku.lku_key=lkv.lku_key and lku.lku_type_string_key='Lookup.Structure Utility.AdditionalColumns.FieldType' and lkv.lkv_encoded='"
                            + (phAttributes[i].value == null ? null : phAttributes[i].value.replace("'", "''"))
                            + "'";


                    moDs.setQuery(getDataBase(), msQueryString);
                    moDs.executeQuery();

                    if (moDs.getRowCount() == 0) {
                        logger.error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcFormDefinitionOperationsBean/updateFormField",
                                        "Invalid Field Type Attribute :" +
                                                phAttributes[i].value));
                        throw new tcInvalidAttributeException(
                                "Invalid Field Type Attribute :"
                                        + phAttributes[i].value);
                    }

                }
                // getColumnName turns the attribute name into the sdc column it belongs to.
                moSDC.setString(getColumnName(phAttributes[i].name),
                        phAttributes[i].value);
            }
            if (!moSDC.save()) {
                tcError[] maoErrors = moSDC.getRejections();
                tcError[] maoErrors1 = moSDC.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateFormField",
                                    "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcInvalidAttributeException(
                            (maoErrors[0].isDescription + ""));
                }
                if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateFormField",
                                    "maoErrors1:" +
                                            maoErrors1[0].isDescription));
                    throw new tcInvalidAttributeException(
                            (maoErrors1[0].isDescription + ""));
                } else {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/updateFormField",
                                    "Error occurred while updating the value of the form field"));
                    throw new tcAPIException(
                            "Error occurred while updating the value of the form field");
                }
            }
            moSDC.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/updateFormField",
                    "Error occurred while updating the form field"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/updateFormField", dse
                            .getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred while updating the form field");
        } finally {
            // Runs on every exit, including thrown exceptions, with the tag FormDefinitions1.
            RecompilePackages.recompilePackages("FormDefinitions1");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormDefinitionOperationsBean/updateFormField"));
    }

    /**
     * Detaches a form from an object by overwriting the object's sdk_key. The form must exist and
     * not be of type 'P', and the object must point to this form.
     */
    public void removeFromObject(long plFormKey, long plObjectKey)
            throws tcAPIException, tcFormNotFoundException,
            tcObjectNotFoundException, tcProcessFormException,
            tcObjectFormNotAssignedException {
        logger
                .debug(
                        LoggerMessages
                                .getMessage(
                                        "EnteredMethodDebug",
                                        "tcFormDefinitionOperationsBean/removeFromObject"));
        byte[] moRvr = new byte[0];
        String msProcessType = "P";
        try {

            tcDataSet moDs = new tcDataSet();
            moDs.setQuery(getDataBase(),"select * from sdk where sdk_key="
                            + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/removeFromObject",
                                "The specified form is not present."));
                throw new tcFormNotFoundException(
                        "The specified form is not present.");
            }

            moDs.setQuery(getDataBase(),"select obj_key, obj_rowver from obj where obj_key="
                            + plObjectKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/removeFromObject",
                                "The specified object does not exist."));
                throw new tcObjectNotFoundException(
                        "The specified object does not exist.");
            }

            moDs.setQuery(getDataBase(),"select * from sdk where sdk_key=" + plFormKey
                            + " and sdk_type='" + msProcessType + "'");
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/removeFromObject",
                                "The specified form is not of type Object."));
                throw new tcProcessFormException(
                        "The specified form is not of type Object.");
            }

            // The link must be to this form; an object tied to another form is refused with
            // tcObjectFormNotAssignedException.
            moDs.setQuery(getDataBase(),"select obj_rowver from obj  where obj_key="
                            + plObjectKey + " and sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/removeFromObject",
                                " The specified object is not assigned to the given form."));
                throw new tcObjectFormNotAssignedException(
                        " The specified object is not assigned to the given form.");
            }
            moRvr = moDs.getByteArray("obj_rowver");

            tcOBJ moOBJ = new tcOBJ((tcOrbServerObject) getDataBase(), Long.toString(plObjectKey), moRvr);
            clearErrors();
            moOBJ.addErrorReceiver(this);
            // A single space is written to sdk_key to clear the link, rather than a null value.
            moOBJ.setString("sdk_key", " ");
            if (!moOBJ.save()) {
                tcError[] maoErrors = moOBJ.getRejections();
                tcError[] maoErrors1 = moOBJ.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/removeFromObject",
                                    "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(
                            (maoErrors[0].isDescription + ""));
                }
                if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/removeFromObject",
                                    "maoErrors1:" +
                                            maoErrors1[0].isDescription));
                    throw new tcAPIException(
                            (maoErrors1[0].isDescription + ""));
                } else {
                    logger.error(LoggerMessages
                            .getMessage("ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/removeFromObject",
                                    "Error occurred while removing form from object"));
                    throw new tcAPIException(
                            "Error occurred while removing form from object");
                }
            }
            moOBJ.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeFromObject",
                            "Error occurred while removing object from the form"));
            logger.error(
                    LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/removeFromObject", dse.getMessage()), dse);
            throw new tcAPIException(
                    "Error occurred while removing object from the form");
        }
        logger
                .debug(LoggerMessages
                        .getMessage("LeftMethodDebug",
                                "tcFormDefinitionOperationsBean/removeFromObject"));
    }

    /**
     * True when the name equals, including case, a decoded value of the custom-properties lookup.
     * A failed query counts as not valid rather than raising an error.
     */
    private boolean isValidCustomPropertyName(String psPropName) {
        try {
            tcDataSet lkvDataSet = new tcDataSet();
            String lkvQueryString = "select lkv.lkv_decoded as CustomProperties from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='Lookup.FormField.Custom.Properties'";
            lkvDataSet.setQuery(getDataBase(), lkvQueryString);
            lkvDataSet.executeQuery();
            String customPropName;
            for (int i = 0; i < lkvDataSet.getRowCount(); i++) {
                lkvDataSet.goToRow(i);
                customPropName = lkvDataSet.getString("CustomProperties");
                if (psPropName.equals(customPropName))
                    return true;
            }

        } catch (tcDataSetException dse) {
            return false;
        }

        return false;

    }

    /**
     * Checks run in order: the field exists, the name is a built-in or custom property, it is not
     * yet set on the field, and the value is not empty. Only then is a new sdp row saved.
     */
    public void addFormFieldProperty(long plFormFieldKey, String psPropertyName, String psPropertyValue) throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException, tcInvalidAttributeException, tcPropertyAlreadyAssignedException, tcAddFormFieldPropertyFailedException 
    {
        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcFormDefinitionOperationsBean/addFormFieldProperty"));

        byte[] moRvr = new byte[0];

        try {
            tcDataSet moDs = new tcDataSet();

            moDs.setQuery(getDataBase(), "select sdc_rowver from sdc where sdc_key =" + plFormFieldKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                "Form field corresponding to the key: " +
                                        plFormFieldKey + "does not exist"));
                throw new tcFormFieldNotFoundException(
                        "Form field corresponding to the key: " +
                                plFormFieldKey + "does not exist");
            }

            // The built-in set is checked first, so the lookup query runs only for names outside
            // it.
            if ((!validFormFieldPropertySet
                    .contains(psPropertyName)) &&
                    (!isValidCustomPropertyName(psPropertyName))) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/addFormFieldProperty",
                        "Property with this name does not exist"));
                throw new tcPropertyNotFoundException(
                        "Property with this name does not exist");
            }

            moDs
                    .setQuery(
                            getDataBase(),
                            " select sdp_key, sdp_property_name  from sdp where sdp_property_name ='" +
                                    psPropertyName + "'  and sdc_key=" +
                                    plFormFieldKey);
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                "This property has already been assigned to the given form field"));
                throw new tcPropertyAlreadyAssignedException(
                        "This property has already been assigned to the given form field");
            }

            // Only the empty string is refused here; the value is not trimmed, so a single space
            // passes.
            if (psPropertyValue.equals("")) {
                logger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                "Property value can not be null"));
                throw new tcInvalidAttributeException(
                        "Property value can not be null");
            }


            // The property is new, so it gets a null key and an empty row version, while the field
            // key ties it to the field.
            tcSDP moSDP = new tcSDP((tcOrbServerObject) getDataBase(), null, Long.toString(plFormFieldKey), moRvr);

            clearErrors();
            moSDP.addErrorReceiver(this);
            moSDP.setString("sdp_property_name", psPropertyName);
            moSDP.setString("sdp_property_value", psPropertyValue);
            if (!moSDP.save()) {
                tcError[] maoErrors = moSDP.getRejections();
                tcError[] maoErrors1 = moSDP.getErrors();
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                    "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(
                            (maoErrors[0].isDescription + ""));
                }
                if (maoErrors1.length > 0) {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                    "maoErrors1:" + maoErrors1[0].isDescription));
                    throw new tcAPIException(
                            (maoErrors1[0].isDescription + ""));
                } else {
                    logger.error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                    "Error occurred while adding the form field property"));
                    // tcAddFormFieldPropertyFailedException is used only when the save fails
                    // without rejections or errors.
                    throw new tcAddFormFieldPropertyFailedException(
                            "Error occurred while adding the form field property");
                }
            }
            moSDP.removeErrorReceiver(this);
        } catch (tcDataSetException dse) {
            logger.error(LoggerMessages
                    .getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/addFormFieldProperty",
                            "Error occurred while adding form field property"));
            logger.error(
                    (LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/addFormFieldProperty", dse.getMessage())),
                    dse);
            throw new tcAPIException(
                    "Error occurred while adding form field property");
        }
        logger
                .debug(LoggerMessages
                        .getMessage("LeftMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty"));
    }

	

	/**
	 * Removes one named property from a field. The field must exist, the name must be valid, and
	 * the property must be set on the field.
	 */
	public void deleteFormFieldProperty(long plFormFieldKey, String psPropertyName)
	        throws tcAPIException, tcFormFieldNotFoundException,
	        tcPropertyNotFoundException, tcPropertyNotAssignedException,
	        tcDeleteNotAllowedException {
		logger.debug((String) LoggerMessages
				.getMessage("EnteredMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty"));
		byte[] moRvr = new byte[0];
		long mlSdpKey = 0;
		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(),
			        "select sdc_rowver from sdc where sdc_key =" + plFormFieldKey);
			moDs.executeQuery();
			if(moDs.getRowCount() == 0 ){
				logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
						"Form field corresponding to the key: " + plFormFieldKey + "does not exist"));
				throw new tcFormFieldNotFoundException("Form field corresponding to the key: " + plFormFieldKey +"does not exist");
			} else {
				// This row version of the field is what the tcSDP delete is built with.
				moRvr = moDs.getByteArray("sdc_rowver");
			}
			
			if(validFormFieldPropertySet.contains(psPropertyName) || isValidCustomPropertyName(psPropertyName)){
				moDs.setQuery(getDataBase(), " select sdp_key  from sdp where sdp_property_name ='" + (psPropertyName == null ? null : psPropertyName.replace("'", "''"))+ "'  and sdc_key=" + plFormFieldKey);
				moDs.executeQuery();
				if ( moDs.getRowCount() == 0 ){
					logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
							"This property has not been assigned to the given form field"));
					throw new tcPropertyNotAssignedException("This property has not been assigned to the given form field");
				}
				// The sdp key found for the name identifies the row to delete.
				mlSdpKey = moDs.getLong("sdp_key");
			}
			else
			{
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
						"Property with this name does not exist"));
				throw new tcPropertyNotFoundException(
						"Property with this name does not exist");
			}
			tcSDP moSDP = new tcSDP((tcOrbServerObject) getDataBase(), Long
					.toString(mlSdpKey), Long.toString(plFormFieldKey), moRvr);
			clearErrors();
			moSDP.addErrorReceiver(this);
			if (!moSDP.delete()) {
				tcError[] maoErrors = (tcError[]) moSDP.getRejections();
				tcError[] maoErrors1 = (tcError[]) moSDP.getErrors();
				if (maoErrors.length > 0) {
					logger.error((String) LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
							"maoErrors:" + (maoErrors[0]).isDescription));
					throw new tcAPIException((maoErrors[0]).isDescription + "");
				}
				if (maoErrors1.length > 0) {
					logger.error((String) LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
							"maoErrors1:" + (maoErrors1[0]).isDescription));
					throw new tcAPIException((maoErrors1[0]).isDescription + "");
				}
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
						"Error occurred while deleting the property of the form field"));
				// A delete that fails without rejections or errors ends as
				// tcDeleteNotAllowedException.
				throw new tcDeleteNotAllowedException(
						"Error occurred while deleting the property of the form field");
			}
			moSDP.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
			logger.error((String) LoggerMessages
					.getMessage(
							"ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
							"Error occurred while deleting the propert from the form field"));
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
					dse.getMessage()), dse);
			throw new tcAPIException(
					"Error occurred while deleting the propert from the form field");
		}
		logger.debug((String) LoggerMessages.getMessage("LeftMethodDebug",
				"tcFormDefinitionOperationsBean/deleteFormFieldProperty"));
	}

	

	/**
	 * Changes the value of a property already set on a field. The checks match
	 * deleteFormFieldProperty, and an empty value is refused after them.
	 */
	public void updateFormFieldProperty(long plFormFieldKey, String psPropertyName,
	        String psPropertyValue) throws tcAPIException,
	        tcFormFieldNotFoundException, tcPropertyNotFoundException,
	        tcPropertyNotAssignedException, tcInvalidAttributeException,
	        tcUpdateNotAllowedException {
		logger.debug((String) LoggerMessages
				.getMessage("EnteredMethodDebug",
						"tcFormDefinitionOperationsBean/updateFormFieldProperty"));
		byte[] moRvr = new byte[0];
		long mlSdpKey = 0;
		try {
			tcDataSet moDs = new tcDataSet();
			moDs.setQuery(getDataBase(),
			        "select sdc_rowver from sdc where sdc_key =" + plFormFieldKey);
			moDs.executeQuery();
			if(moDs.getRowCount() == 0 ){
				logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/updateFormFieldProperty",
						"Form field corresponding to the key: " + plFormFieldKey + "does not exist"));
				throw new tcFormFieldNotFoundException("Form field corresponding to the key: " + plFormFieldKey +"does not exist");
			} else {
				moRvr = moDs.getByteArray("sdc_rowver");
			}
			if(validFormFieldPropertySet.contains(psPropertyName) || isValidCustomPropertyName(psPropertyName)){
				moDs.setQuery(getDataBase(), " select sdp_key  from sdp where sdp_property_name ='" + (psPropertyName == null ? null : psPropertyName.replace("'", "''"))+ "'  and sdc_key=" + plFormFieldKey);
				moDs.executeQuery();
				if ( moDs.getRowCount() == 0 ){
					logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/updateFormFieldProperty",
							"This property has not been assigned to the given form field"));
					throw new tcPropertyNotAssignedException("This property has not been assigned to the given form field");
				}
				mlSdpKey = moDs.getLong("sdp_key");
			}
			else
			{
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
						"Property with this name does not exist"));
				throw new tcPropertyNotFoundException(
						"Property with this name does not exist");
			}
			if(psPropertyValue.equals("")){
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/updateFormFieldProperty",
						"Property value can not be null"));
				throw new tcInvalidAttributeException(
						"Property value can not be null");
			}
			// Built from the sdp key and the field key, with the field's row version read above.
			tcSDP moSDP = new tcSDP((tcOrbServerObject) getDataBase(), Long
					.toString(mlSdpKey), Long.toString(plFormFieldKey), moRvr);
			clearErrors();
			moSDP.addErrorReceiver(this);
			//set property value
			moSDP.setString("sdp_property_value", psPropertyValue);
			if (!moSDP.save()) {
				tcError[] maoErrors = (tcError[]) moSDP.getRejections();
				tcError[] maoErrors1 = (tcError[]) moSDP.getErrors();
				if (maoErrors.length > 0) {
					logger.error((String) LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/updateFormFieldProperty",
							"maoErrors:" + (maoErrors[0]).isDescription));
					throw new tcAPIException((maoErrors[0]).isDescription + "");
				}
				if (maoErrors1.length > 0) {
					logger.error((String) LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/updateFormFieldProperty",
							"maoErrors1:" + (maoErrors1[0]).isDescription));
					throw new tcAPIException((maoErrors1[0]).isDescription + "");
				}
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/updateFormFieldProperty",
						"Error occurred while changing the form field's property value"));
				throw new tcUpdateNotAllowedException(
						"Error occurred while changing the form field's property value");
			}
			moSDP.removeErrorReceiver(this);
		} catch (tcDataSetException dse) {
			logger.error((String) LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/updateFormFieldProperty",
					"Error occurred while creating form"));
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/updateFormFieldProperty",
					dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while creating form");
		}
		logger.debug((String) LoggerMessages.getMessage("LeftMethodDebug",
				"tcFormDefinitionOperationsBean/updateFormFieldProperty"));
	}

	
	/**
	 * Reads one property of a field. Positive keys are looked up in sdp, negative keys in
	 * FormManagementMetaData, and a key of 0 returns null.
	 */
	public String getFormFieldPropertyValue(long plFormFieldKey, String psPropertyName)
		throws tcAPIException, tcFormFieldNotFoundException, tcPropertyNotFoundException
	{
		String msQuery=null;
		String selectionColumn=null;
		tcDataSet moDs = new tcDataSet();
		Attribute moAttribute = null;
		FormManagementMetaData moFormsMetaData = null;
		tcSDCProperties moSdcProps=null;
		
		try {
			if(plFormFieldKey > 0) {
				
				msQuery= "select sdc_rowver from sdc where sdc_key =" + plFormFieldKey;
				moDs.setQuery(getDataBase(), msQuery);
				moDs.executeQuery();
				
				if (moDs.getRowCount() == 0 ){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
							"Form field with key '"+ plFormFieldKey + "' does not exist."));
					throw new tcFormFieldNotFoundException("Form field with key '"+ plFormFieldKey + "' does not exist.");
				}
				
				moSdcProps= new tcSDCProperties(getDataBase());
				msQuery="select sdp_property_value from sdp where sdc_key="+ plFormFieldKey+" and sdp_property_name='"+(psPropertyName == null ? null : psPropertyName.replace("'", "''"))+"'";
				moDs.setQuery(getDataBase(), msQuery);
				moDs.executeQuery();
				
				// With no stored row, 'Visible Field' answers 'true' and 'Required' answers
				// 'false', both matched without case; other names fail.
				if (moDs.getRowCount() == 0 ) {
					if ((psPropertyName).equalsIgnoreCase("Visible Field")) {
						return "true";
					} else if ((psPropertyName).equalsIgnoreCase("Required")) {
						return "false";
					} else {
						logger.warn(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
								"Property '"+ psPropertyName + "' has not been assigned to form field with key '"+ plFormFieldKey + "'"));
						throw new tcPropertyNotFoundException("Property '"+ psPropertyName + "' has not been assigned to form field with key '"+plFormFieldKey + "'");
					}
					
				} else {
					return moDs.getString("sdp_property_value");
				}
				
			} else if(plFormFieldKey < 0 ) {
				
				moFormsMetaData = (FormManagementMetaData.getInstance());
				moAttribute = moFormsMetaData.getAttribute(Long.toString(plFormFieldKey));
				
				if(moAttribute != null ) {
					// System fields answer only for LookupField and ComboBox, with names matched
					// including case. 'Lookup Column Name' has a value only for LookupField, so
					// for a ComboBox it falls through to tcPropertyNotFoundException.
					if ( (moAttribute.getDisplayComponentType()).equals("LookupField") || (moAttribute.getDisplayComponentType()).equals("ComboBox") ) {
						
						if  ((psPropertyName).equals("Lookup Code")) {
							return moAttribute.getLookupCode();
						} else if ((psPropertyName).equals("Lookup Column Name")) {
							if ((moAttribute.getDisplayComponentType()).equals("LookupField")) {
								return moAttribute.getSelectionColumn();
							}
						} else if ((psPropertyName).equals("Lookup Method")) {
							return moAttribute.getLookupMethod();
						} else if ((psPropertyName).equals("Lookup Class")) {
							return moAttribute.getOperationClass();
						} else if ((psPropertyName).equals("Lookup Columns")) {
							return moAttribute.getDisplayColumns();
						} else if ((psPropertyName).equals("permission")) {
							return moAttribute.getPermission();
						}
						logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
								"Property '"+ psPropertyName + "' has not defined for the form field '" + plFormFieldKey + "'"));
						throw new tcPropertyNotFoundException("Property '"+ psPropertyName + "' has not defined for the form field '" + plFormFieldKey + "'");
						
					} else {
						// Property name (lookup code, column name, lookup method, operation class, columns) is not defined for the form field
						logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
								"Property '"+ psPropertyName + "' has not defined for the form field '" + plFormFieldKey + "'"));
						throw new tcPropertyNotFoundException("Property '"+ psPropertyName + "' has not defined for the form field '" + plFormFieldKey + "'");
					}
					
				} else {
					// corresponding attribute is null, means that the form field does not exist
					logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
							"Form field with key '"+ plFormFieldKey + "' does not exist"));
					throw new tcFormFieldNotFoundException("Form field with key '" + plFormFieldKey + "' does not exist");
				}
			}
			
		} catch (tcDataSetException e) {
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
					"Error occurred while getting form field property value."));
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/getFormFieldPropertyValue",
					e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting form field property value.");
		}
		return null;
	}

	
	public tcResultSet findFormVersion(long plFormKey, String psLabel)
	        throws tcAPIException, tcFormNotFoundException,
	        tcInvalidAttributeException {
		return new tcMetaDataSet(findFormVersionData(plFormKey,
				psLabel), getDataBase());
	}

	
	/**
	 * Finds a form's version by its label. An unknown label is reported as
	 * tcInvalidAttributeException and an unknown form as tcFormNotFoundException.
	 */
	private tcDataSetData findFormVersionData(long plFormKey, String psLabel)
			throws tcAPIException, tcFormNotFoundException,
			tcInvalidAttributeException {
		logger.debug((String) LoggerMessages.getMessage("EnteredMethodDebug",
				"tcFormDefinitionOperationsBean/findFormVersionData"));
		tcDataSet moDataSet = new tcDataSet();
		String msQuery = "select sdk_key from sdk where sdk_key = "
				+ plFormKey;
		try {
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/findFormVersionData",
						"Form with key " + plFormKey + " does not exist."));
				throw new tcFormNotFoundException("Form with key "
						+ plFormKey + " does not exist.");
			}
			// Quotes in the label are doubled, and a null label is compared with the text null.
			msQuery = "select sdl_key, sdl_parent_version, sdl_current_version, sdl_lock from sdl, sdk sdk where sdk.sdk_key=sdl.sdk_key "
					+ " and sdl.sdk_key =" + plFormKey + " and sdl.sdl_label='"
					+ (psLabel == null ? null : psLabel.replace("'", "''"))+ "'";
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/findFormVersionData",
						"Form with key: " + plFormKey
								+ " and version label:" + psLabel
								+ " does not exist."));
				throw new tcInvalidAttributeException("Form with key: "
						+ plFormKey + " and version label:" + psLabel
						+ " does not exist.");
			}
		} catch (tcDataSetException e) {
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/findFormVersionData",
					"Query execution was unsuccessful."));
			logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/findFormVersionData",
					e.getMessage()), e);
			throw new tcAPIException(
					"findFormVersion Query execution was unsuccessful.");
		}
		logger.debug((String) LoggerMessages.getMessage("LeftMethodDebug",
				"tcFormDefinitionOperationsBean/findFormVersionData"));
		return moDataSet.getDataSetData();
	}

	

	public tcResultSet getFormFieldLookupValuesForContext(long plFormFieldKey,
	        String orcKey, String obiKey, String reqesterKey, String objKey,
	        String pkgKey, String orgKey, int orcTarget)
	        throws tcAPIException, tcFormFieldNotFoundException,
	        tcNotLookupFieldException {
		return new tcMetaDataSet(getFormFieldLookupValuesDataForContext(
				plFormFieldKey, orcKey, obiKey, reqesterKey, objKey, pkgKey, orgKey, orcTarget),getDataBase());
	}

    /**
     * The same lookup rules as getFormFieldLookupValuesData, with three differences: the queries
     * name the sysadm schema, RadioButton is not a lookup type here, and a Lookup Query is
     * resolved against the context keys before it runs.
     */
    public tcDataSetData getFormFieldLookupValuesDataForContext(long plFormFieldKey, String orcKey, String obiKey, String reqesterKey, String objKey, String pkgKey, String orgKey, int orcTarget) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext"));
        String msQuery = null;
        tcDataSet moCheck = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();
        String type = null;

        try {
            FormManagementMetaData fmmd = FormManagementMetaData.getInstance();
            Attribute attr = null;

            //check if the field attr is already in the MetaData
            attr = fmmd.getAttribute(Long.toString(plFormFieldKey));

            if (attr != null) {
                msQuery = attr.getLookupQuery();
                if (msQuery.equals("")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup Query for form field with name '" + plFormFieldKey + "' has not been set.")));
                    throw new tcAPIException(("Lookup Query for form field with name '" + plFormFieldKey + "' has not been set."));
                }

                moDataSet.setQuery(getDataBase(), msQuery);
                moDataSet.executeQuery();
                return moDataSet.getDataSetData();
            } else {
                //Start backup Code
                msQuery = ("select sdc_key from sysadm.sdc where sdc_key=" + plFormFieldKey);
                moCheck.setQuery(getDataBase(), msQuery);
                moCheck.executeQuery();
                if (moCheck.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Form Field with key " + plFormFieldKey + " not present")));
                    throw new tcFormFieldNotFoundException(("Form Field with key " + plFormFieldKey + " not present"));
                }

                // Without RadioButton in the list, a radio button field gets
                // tcNotLookupFieldException here.
                msQuery = ("select sdc_key, sdk_key, sdc_field_type from sysadm.sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','ITResourceLookupField')");
                moCheck.setQuery(getDataBase(), msQuery);
                moCheck.executeQuery();
                if (moCheck.getRowCount() == 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Form Field with key " + plFormFieldKey + " is not a lookup field")));
                    throw new tcNotLookupFieldException(("Form Field with key " + plFormFieldKey + " is not a lookup field"));
                }
                if (moCheck.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
                    msQuery = ("select svr.svr_key, svr.svr_name, svd.svd_key, svd.svd_svr_type " + "from svr svr, svd svd, sdp sdp " + "where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and " + "svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and " + "sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    return moCheck.getDataSetData();
                } else if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
                    msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Code'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    if (!moCheck.isNull("sdp_property_name")) {
                        msQuery = ("select distinct  lkv.lkv_decoded from sysadm.lkv lkv, sysadm.lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'");
                        moDataSet.setQuery(getDataBase(), msQuery);
                        moDataSet.executeQuery();
                    } else {
                        msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Query'");
                        moCheck.setQuery(getDataBase(), msQuery);
                        moCheck.executeQuery();
                        if (moCheck.isNull("sdp_property_name")) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.")));
                            throw new tcAPIException(("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
                        }
                        String unresolvedQuery = "";
                        unresolvedQuery = moCheck.getString("sdp_property_value");
                        // without a process or object instance, the query is resolved from the key set below
                        CustomizedLookupQueries tcCust = new CustomizedLookupQueries(this.getDataBase(), unresolvedQuery, null, "");

                        // the first context key that is set decides how the lookup query is resolved
                        if (null != orcKey && !orcKey.equals("")) {
                            // Example: orcKey '' and obiKey '55' build a new instance for Object
                            // 55, and a requester key passed alongside is ignored. An orcTarget of
                            // -1 or 0 counts as unset.
                            tcCust = new CustomizedLookupQueries(this.getDataBase(), unresolvedQuery, orcKey, "Process");
                        } else if (null != obiKey && !obiKey.equals("")) {
                            tcCust = new CustomizedLookupQueries(this.getDataBase(), unresolvedQuery, obiKey, "Object");
                        } else if (null != reqesterKey && !reqesterKey.equals("")) {
                            tcCust.SetRequestorKey(reqesterKey);
                        } else if (null != objKey && !objKey.equals("")) {
                            tcCust.SetObjectKey(objKey);
                        } else if (null != pkgKey && !pkgKey.equals("")) {
                            tcCust.SetProcessKey(pkgKey);
                        } else if (null != orgKey && !orgKey.equals("")) {
                            tcCust.SetOrganizationKeyKey(orgKey);
                        } else if (-1 != orcTarget && 0 != orcTarget) {
                            tcCust.SetOrcTraget(orcTarget);
                        }
                        // The resolved text is run as SQL exactly as resolveQuery returns it.
                        String resolvedQuery = tcCust.resolveQuery();
                        moDataSet.setQuery(getDataBase(), resolvedQuery);
                        moDataSet.executeQuery();
                    }
                    return moDataSet.getDataSetData();
                } else {
                    // Only ComboBox reaches this branch, and its values come from the lookup code
                    // in encoded form.
                    msQuery = ("select sdp_key,sdp_property_name,sdp_property_value from sysadm.sdp sdp" + " where " + "sdp.sdc_key=" + plFormFieldKey + " and " + "sdp_property_name='Lookup Code'");
                    moCheck.setQuery(getDataBase(), msQuery);
                    moCheck.executeQuery();
                    if (moCheck.isNull("sdp_property_name")) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", ("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set.")));
                        throw new tcAPIException(("Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
                    }
                    msQuery = ("select distinct lkv.lkv_encoded from sysadm.lkv lkv, sysadm.lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + escapeLiteral(moCheck.getString("sdp_property_value")) + "'");
                    moDataSet.setQuery(getDataBase(), msQuery);
                    moDataSet.executeQuery();
                    return moDataSet.getDataSetData();
                }
                //end Backup code
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", "Error occurred while getting form field lookup values."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getFormFieldLookupValuesDataForContext", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        }
    }

    /**
     * Returns svd_svr_type of the first matching server for the field's Type property.
     * Soft-deleted servers and definitions are left out, and no match gives
     * tcPropertyNotFoundException.
     */
    public String getITResourceServerType(long plFormFieldKey) throws tcAPIException, tcPropertyNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getITResourceServerType"));

        try {
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = ("select svd.svd_svr_type from svr svr, svd svd, sdp sdp" + " where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and " + "svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and " + "sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'");
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType", "ITResource Server Type does not exist."));
                throw new tcPropertyNotFoundException("ITResource Server Type does not exist.");
            } else {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType", "svd_svr_type", ("" + moDataSet.getString("svd_svr_type"))));
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormDefinitionOperationsBean/getITResourceServerType"));

                return moDataSet.getString("svd_svr_type");
            }
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getITResourceServerType", "Query execution was unsuccessful."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getITResourceServerType", e.getMessage()), e);
            throw new tcAPIException("getITResourceServerType Query execution was unsuccessful.");
        }
    }

    public tcResultSet getDataFlow(long plObjectKey) throws tcAPIException, tcObjectNotFoundException {
        return new tcMetaDataSet(getDataFlowData(plObjectKey), getDataBase());
    }

    /**
     * Lists the odf mappings of an object whose metadata flag is '0', the flag addFormDataFlow
     * writes for field-to-field mappings; the object must exist.
     */
    private tcDataSetData getDataFlowData(long plObjectKey) throws tcAPIException, tcObjectNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowData"));
        try {
            StringBuffer query = new StringBuffer();
            tcDataSet moDataSet = new tcDataSet();
            String msQuery = ("select obj_key, obj_order_for from obj where obj_key=" + plObjectKey);
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getDataFlowData", "Object with key '" + plObjectKey + "' does not exist."));
                throw new tcObjectNotFoundException(("Object with key '" + plObjectKey + "' does not exist."));
            }
            query.append("select odf.tos_key, odf.odf_source_name, odf.odf_target_name, ");
            query.append("odf.obj_key, odf.odf_source_child_name, odf.odf_target_child_name ");
            query.append("from odf where odf.odf_metadata_flag='0' and odf.obj_key=");
            query.append(plObjectKey);
            moDataSet.setQuery(getDataBase(), query.toString());
            moDataSet.executeQuery();
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowData", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowData", e.getMessage()), e);
            throw new tcAPIException("getDataFlow Query execution was unsuccessful");
        }
    }

    public tcResultSet getDataFlowForProcess(long plProcessKey) throws tcAPIException, tcProcessNotFoundException {
        return new tcMetaDataSet(getDataFlowForProcessData(plProcessKey), getDataBase());
    }

    /**
     * Lists every odf mapping of the process's tos rows, then drops each field mapping whose two
     * names are not both found among the fields of active form versions. Table mappings with flag
     * '1' are kept without a check.
     */
    private tcDataSetData getDataFlowForProcessData(long plProcessKey) throws tcAPIException, tcProcessNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowForProcessData"));
        try {
            StringBuffer query = new StringBuffer();
            tcDataSet moDataSet = new tcDataSet();
            tcDataSet moSubDataSet = new tcDataSet();
            String msQuery = ("select pkg_key from pkg where pkg_key=" + plProcessKey);
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getDataFlowForProcessData", "Process with key '" + plProcessKey + "' does not exist."));
                throw new tcProcessNotFoundException(("Process with key '" + plProcessKey + "' does not exist."));
            }
            query.append("select odf.tos_key, odf.odf_source_name, odf.odf_target_name, ");
            query.append("odf.obj_key, odf.odf_source_child_name, odf.odf_target_child_name, odf.odf_metadata_flag ");
            query.append("from odf odf, tos tos where odf.tos_key=tos.tos_key and tos.pkg_key=");
            query.append(plProcessKey);
            moDataSet.setQuery(getDataBase(), query.toString());
            moDataSet.executeQuery();
            for (int i = 0; i < moDataSet.getRowCount(); i++) {
                moDataSet.goToRow(i);
                String metadataCode = moDataSet.getString("odf_metadata_flag");
                String sourceField = moDataSet.getString("odf_source_name");
                String targetField = moDataSet.getString("odf_target_name");
                if (metadataCode.equals("0")) {
                    // Counts sdc rows in active versions named as the source or the target.
                    // Example: both names found once give 2 and the row stays; a name found in two
                    // active forms plus the other found once gives 3 and the row goes.
                    msQuery = ("select count(*) as counter from sdc sdc, sdk sdk where sdc.sdk_key=sdk.sdk_key and sdc.sdc_version=sdk.sdk_active_version and sdc.sdc_name in ('" + escapeLiteral(sourceField) + "','" + escapeLiteral(targetField) + "')");
                    moSubDataSet.setQuery(getDataBase(), msQuery);
                    moSubDataSet.executeQuery();
                    if (moSubDataSet.getInt("counter") != 2) {
                        // deleteRow moves the next row into this index, so i is stepped back to
                        // read that row on the next pass.
                        moDataSet.deleteRow();
                        i--;
                    }
                }
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getDataFlowForProcessData"));
            return moDataSet.getDataSetData();
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowForProcessData", "Query execution was unsuccessful"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormDefinitionOperationsBean/getDataFlowForProcessData", e.getMessage()), e);
            throw new tcAPIException("getDataFlowForProcess Query execution was unsuccessful");
        }
    }
	
	/**
	 *
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceName
	 * @param targetName
	 * @exception Thor.API.Exceptions.tcAPIException The exception is thrown when either the source or the target field does not exist as per the definition in the database
	 * @exception Thor.API.Exceptions.tcObjectNotFoundException The exception is thrown when the object with the key configured with the <code>plObjectKey</code> does not exist
	 * @exception Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 */
	public void addFormDataFlow(long plProcessKey,long plObjectKey, String sourceName,String targetName)
	throws  tcAPIException, tcProcessNotFoundException,tcObjectNotFoundException
	{
		// Adds one odf mapping for the first tos row of a process. If the source name is no field
		// name, both names are taken as form tables and stored with their descriptions. Otherwise
		// both must be field names, and the target's child table is recorded when it lives in
		// another form.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcFormDefinitionOperationsBean/addFormDataFlow"));
		PreparedStatementUtil psUtil=null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			String resourceName="",processName="",sourceFormDescription="",targetFormDescription="";
			String sourceChildTableName="", targetChildTableName="";
			String metaDataFlag = "0";
			String msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),msQuery);
			psUtil.setLong(1,plProcessKey);
			psUtil.execute();
			moDataSet = psUtil.getDataSet();

			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException
					("Process with key '" + plProcessKey + "' does not exist.");
			}
			processName = moDataSet.getString("pkg_name");

			// An object key of -1 skips the object check and leaves the resource name empty.
			if( plObjectKey != -1 )
			{
				msQuery = "select obj_key,obj_name from obj where obj_key=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setLong(1,plObjectKey);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();

				if (moDataSet.getRowCount() == 0)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Object with key '" + plObjectKey + "' does not exist."));

					throw new tcObjectNotFoundException
						("Object with key '" + plObjectKey + "' does not exist.");
				}
				// obj_name is read from the object row; with an object key of -1 the resource
				// name stays empty.
				resourceName = moDataSet.getString("obj_name");
			}

			if( sourceName != null)
			{
				// Names are upper-cased before every lookup, so callers may pass them in any case.
				sourceName = sourceName.toUpperCase();
			}
			if( targetName != null)
			{
				targetName = targetName.toUpperCase();
			}

			query.append("select tos_key from tos where pkg_key=");
			query.append( plProcessKey );
			moDataSet.setQuery(getDataBase(), query.toString());
			moDataSet.executeQuery();

			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Process not configured properly. TOS key for the process not present in database"));

				throw new tcAPIException
				("Process not configured properly");
			}
			// Only the first tos row is used when the process has several.
			long tosKey = moDataSet.getLong("tos_key");

			msQuery = "select count(*) as counter from sdc where sdc_name=?";
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(),msQuery);
			psUtil.setString(1,sourceName);
			psUtil.execute();
			moDataSet = psUtil.getDataSet();
			// A source name that no sdc row carries switches to table mode; the target name is not
			// checked on its own first.
			if(moDataSet.getInt("counter") == 0)
			{
				//Got a table in the parameter

				msQuery = "select distinct sdk_name, sdk_form_description from sdk where sdk_name in (?,?)";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,sourceName);
				psUtil.setString(2,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();

				// Both tables must exist and differ: with the same name twice, distinct gives one
				// row and the mapping is refused.
				if (moDataSet.getRowCount() != 2)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "The source table '" + sourceName + "' or the target table '" + targetName + "' does not exist."));

					throw new tcAPIException("The source table '"+ sourceName + "' or the target table '"+ targetName +"' does not exist.");
				}
				for(int i=0; i<moDataSet.getRowCount();i++)
				{
					moDataSet.goToRow(i);
					String sdk_name = moDataSet.getString("sdk_name");
					String sdk_form_description = moDataSet.getString("sdk_form_description");

					if(sdk_name.equalsIgnoreCase(sourceName))
					{
						sourceFormDescription = sdk_form_description;
					}
					else if(sdk_name.equalsIgnoreCase(targetName))
					{
						targetFormDescription = sdk_form_description;
					}
				}
				sourceChildTableName = sourceName;
				targetChildTableName = targetName;
				// Example: tables UD_EMP and UD_EMPP, with descriptions Employee and Employee
				// Process, resource Emp and process Emp Prov, give source 'Employee (Emp)' and
				// target 'Employee Process (Emp Prov)'. The table names go to the child-name
				// columns.
				sourceName = sourceFormDescription+" ("+resourceName+")";
				targetName = targetFormDescription+" ("+processName+")";
				metaDataFlag = "1";
			}
			else
			{
				msQuery = "select distinct sdc_name from sdc where sdc_name in (?,?)";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,sourceName);
				psUtil.setString(2,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				// Both names must be field names, matched across all forms and versions, not only
				// the process's form.
				if (moDataSet.getRowCount() != 2)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "The source field '" + sourceName + "' or the target field '" + targetName + "' does not exist."));

					throw new tcAPIException("The source field '"+ sourceName + "' or the target field '"+ targetName+"'" + " does not exist.");
				}
				msQuery = "select sdk.sdk_key, sdk.sdk_name from sdk sdk, sdc sdc where sdc.sdk_key=sdk.sdk_key and sdc.sdc_name=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setString(1,targetName);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				long targetSDKKey = -1;
				String targetChildTableFormName = "";
				// When several forms hold the target field, only the first is taken.
				if( moDataSet.getRowCount() > 0 )
				{
					moDataSet.goToRow(0);
					targetSDKKey = moDataSet.getLong("sdk_key");
					targetChildTableFormName = moDataSet.getString("sdk_name");
				}

				msQuery = "select sdk.sdk_key from sdk sdk, tos tos where tos.sdk_key=sdk.sdk_key and tos.tos_key=?";
				psUtil = new PreparedStatementUtil();
				psUtil.setStatement(getDataBase(),msQuery);
				psUtil.setLong(1,tosKey);
				psUtil.execute();
				moDataSet = psUtil.getDataSet();
				long parentFormSDKKey = 0;
				if( moDataSet.getRowCount() > 0 )
				{
					moDataSet.goToRow(0);
					parentFormSDKKey = moDataSet.getLong("sdk_key");
				}
				// A target field outside the process's own form lies in a child form, so that
				// form's name is stored as the target child name; otherwise the child name stays
				// empty.
				if( targetSDKKey != parentFormSDKKey )
				{
					targetChildTableName = targetChildTableFormName;
				}
				metaDataFlag = "0";
			}

			tcODF moODF = new tcODF((tcOrbServerObject) getDataBase(), null, new byte[0] );
			clearErrors();
			moODF.addErrorReceiver(this);
			moODF.setLong("tos_key", tosKey);
			moODF.setLong("obj_key", plObjectKey);
			moODF.setString("odf_source_name", sourceName);
			moODF.setString("odf_target_name", targetName);
			moODF.setString("odf_source_child_name", sourceChildTableName);
			moODF.setString("odf_target_child_name", targetChildTableName);
			moODF.setString("odf_metadata_flag", metaDataFlag);
			boolean ldSaveResult = moODF.save();
			if(!ldSaveResult)
			{
				// Here errors are checked before rejections, and an error's code is copied onto
				// the exception as well as its text.
				tcError[] maoErrors = moODF.getErrors();
				if(maoErrors.length > 0)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "maoErrors:" + maoErrors[0].isDescription));

					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw apiException;
				}
				tcError[] maoRejections = moODF.getRejections();
				if(maoRejections.length > 0)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "maoRejections:" + maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription + "");
				}
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Error occurred while adding the data flow mapping"));
				throw new tcAPIException("Error occurred while adding the data flow mapping");
			}

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow"));
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", e.getMessage()), e);
			throw new tcAPIException("addFormDataFlow " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormDataFlow", e.getMessage()), e);
			throw new tcAPIException("addFormDataFlow " + "Query execution was unsuccessful");
		}
		return;
	}

	/**
	 *
	 * @param plProcessKey
	 * @param sourceName
	 * @param targetName
	 * @exception Thor.API.Exceptions.tcAPIException The exception is thrown when there is no mapping between the source and the target fields defined as per the form definition in the database
	 * @exception Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 */
	public void removeFormDataFlowMapping(long plProcessKey, String sourceName,String targetName)
	throws  tcAPIException, tcProcessNotFoundException
	{
		// Deletes the first odf mapping on the process's first tos row whose source and target
		// match either the stored names or the stored child names.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping"));  

		PreparedStatementUtil statement=null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			String msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException("Process with key '" + plProcessKey + "' does not exist.");
			}
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),query.toString());
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0)
			{
			    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Process not configured properly. TOS key for the process not present in database"));

				throw new tcAPIException("Process not configured properly");
			}
			long tosKey = moDataSet.getLong("tos_key");

			// Matching on child names as well lets a table mapping be removed by its table names.
			// The names are bound as given; unlike addFormDataFlow they are not upper-cased.
			msQuery = "select odf_key, odf_rowver from odf where tos_key=? and ((odf_source_name=? and odf_target_name=?) or (odf_source_child_name=? and odf_target_child_name=?))";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,tosKey);
			statement.setString(2,sourceName);
			statement.setString(3,targetName);
			statement.setString(4,sourceName);
			statement.setString(5,targetName);
			statement.execute();
			moDataSet = statement.getDataSet();
			byte[] moRvr = new byte[0];
			long odf_key = 0;
			if( moDataSet.getRowCount() == 0)
			{
			    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "No existing mapping for the input fields found"));

				throw new tcAPIException("No existing mapping for the input fields found");
			}
			else 
			{
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("odf_rowver");
				odf_key = moDataSet.getLong("odf_key");
			}

			tcODF moODF = new tcODF((tcOrbServerObject) getDataBase(), Long.toString(odf_key), moRvr );
			clearErrors();
			moODF.addErrorReceiver(this);
			boolean ldDeleteResult = moODF.delete();
			if(!ldDeleteResult)
			{
				tcError[] maoErrors = moODF.getRejections();
				tcError[] maoErrors1 = moODF.getErrors();
				if(maoErrors.length > 0)
				{
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "maoErrors:" + maoErrors[0].isDescription));

					throw new tcAPIException(maoErrors[0].isDescription+"");
				}
				else if(maoErrors1.length > 0)
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "maoErrors1:" + maoErrors1[0].isDescription));

					throw new tcAPIException(maoErrors1[0].isDescription+"");
				}
				else
				{
				    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Error occurred while removing the data flow mapping"));

					throw new tcAPIException("Error occurred while removing the data flow mapping");
				}
			}
			moODF.removeErrorReceiver(this);
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", e.getMessage()), e);
			throw new tcAPIException("removeFormDataFlowMapping " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/removeFormDataFlowMapping", e.getMessage()), e);
			throw new tcAPIException("removeFormDataFlowMapping " + "Query execution was unsuccessful");
		}

	}

	/**
	 * This method retrieves the reconciliation data flow for a given process
	 * @param plProcessKey
	 * @throws Thor.API.Exceptions.tcAPIException The exception is thrown if an error is encountered during retrieving the result set containing the data flow
	 * @throws Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 * @return returns the resultSet containing the reconciliation data flow for the process
	 */

	public tcResultSet getReconDataFlowForProcess(long plProcessKey) throws tcAPIException, tcProcessNotFoundException
	  {
		return( new tcMetaDataSet( getReconDataFlowForProcessData( plProcessKey ), getDataBase() ) );
	  }

	/**
	 * Lists reconciliation mappings: each prf row of the process's tos rows, joined with its orf
	 * field and, when sdk_key is set, the form name.
	 */
	private tcDataSetData getReconDataFlowForProcessData(long plProcessKey) throws tcAPIException, tcProcessNotFoundException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData"));  

		PreparedStatementUtil statement = null;
		try
		{
			StringBuffer query = new StringBuffer();
			tcDataSet moDataSet = new tcDataSet();
			new tcDataSet();
			String msQuery = "select pkg_key from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),msQuery);
			statement.setLong(1,plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Process with key '" + plProcessKey + "' does not exist."));

				throw new tcProcessNotFoundException("Process with key '" + plProcessKey + "' does not exist.");
			}

			query.append("select orf.orf_key, orf.orf_fieldname, prf.prf_columnname, prf.prf_iskey, prf_case_insensitive, sdk.sdk_name ");
			query.append("from prf prf left outer join sdk sdk on prf.sdk_key=sdk.sdk_key, orf orf, tos tos ");
			query.append("where orf.orf_key=prf.orf_key and prf.tos_key=tos.tos_key and tos.pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(),query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData"));  

			return moDataSet.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", e.getMessage()), e);
			throw new tcAPIException("getReconDataFlowForProcessData " + "Query execution was unsuccessful");
		}
		catch (tcDataAccessException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", "Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getReconDataFlowForProcessData", e.getMessage()), e);
			throw new tcAPIException("getReconDataFlowForProcessData " + "Query execution was unsuccessful");
		}
	}

	/**
	 *
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param targetName
	 * @param isKeyField
	 * @throws Thor.API.Exceptions.tcAPIException The exception is thrown if an error is encountered during the creation of the reconciliation data flow
	 * @throws Thor.API.Exceptions.tcProcessNotFoundException The exception is thrown when the process with the key configured with <code>plProcessKey</code> does not exist
	 * @throws Thor.API.Exceptions.tcObjectNotFoundException The exception is thrown when the object with the key configured with the <code>plObjectKey</code> does not exist
	 */
	public void addReconDataFlow(long plProcessKey, long plObjectKey,String sourceKey,String targetName,boolean isKeyField)
	throws tcAPIException, tcProcessNotFoundException, tcObjectNotFoundException
	{
		// Delegates with case-insensitive matching turned off.
		addReconDataFlow(plProcessKey, plObjectKey, sourceKey, targetName, isKeyField, false);
	}

	
	
	/* ---------------------------------------------------------------------- */
	/* ---------<Methods for Reconciliation Process Parameters>-------------- */
	
	
	/**
	 * Method to add a new reconciliation data-flow mapping for a process form
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param targetName
	 * @param isKeyField
	 * @param isCaseInsensitive
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void addReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, String targetName, boolean isKeyField, boolean isCaseInsensitive)
			throws tcAPIException, tcProcessNotFoundException,
			tcObjectNotFoundException {
		// Adds a prf row linking a reconciliation field of the object to a target on the process
		// form. For single-valued fields the target is a field name. For Multi-Valued fields, or a
		// null field type, the target is a table name and only its sdk_key is stored.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcFormDefinitionOperationsBean/addReconDataFlow"));
		PreparedStatementUtil statement = null;
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String sdkKey;
			String msQuery;
			tcPRF moPRF;
			String orfParentKey;
			tcDataSet moDataSet = new tcDataSet();
			// Trusted System Fields
			String trustedSource = "0";
			String resourceName = "";
			String orfFieldType;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/addFormDataFlow",
						"Process with key '" + plProcessKey
								+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				msQuery = "select obj_key,obj_name,obj_trusted_source from obj where obj_key=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();
				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow",
							"Object with key '" + plObjectKey
									+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				} else {
					// The trusted-source flag and the object's name decide below whether the
					// target name is upper-cased and checked.
					trustedSource = moDataSet.getString("OBJ_TRUSTED_SOURCE");
					resourceName = moDataSet.getString("OBJ_NAME");
				}

			}// End of validation of Object

			// When obj_trusted_source is '1' or the object is the organization object named in the
			// code, the target name is kept as given; otherwise it is upper-cased.
			if (targetName != null && !trustedSource.equals("1")
					&& !resourceName.equalsIgnoreCase("Xellerate Organization"))
				targetName = targetName.toUpperCase();
			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"Process not configured properly. TOS key for the process not present in database"));
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid
			 */
			msQuery = "select orf_key, orf_fieldname, orf_fieldtype, orf_parent_orf_key from orf where orf_key=? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			// The source key is bound as text and must belong to this object.
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"Reconciliation Field not configured properly. ORF key not set."));
				throw new tcAPIException(
						"Reconciliation Field not configured properly");
			} else {
				orfKey = moDataSet.getLong("orf_key");
				orfFieldType = moDataSet.getString("orf_fieldtype");
				orfParentKey = moDataSet.getString("orf_parent_orf_key");
			}// End of orf record not found case

			// A null field type takes the table branch below, just like Multi-Valued.
			if (orfFieldType != null
					&& !orfFieldType.equalsIgnoreCase("Multi-Valued")) {
				sdkKey = "";
				// For a trusted source, the organization object or the object-status target name
				// in the code, the target is stored without an sdc check and sdk_key stays empty.
				if (!trustedSource.equals("1")
						&& !resourceName
								.equalsIgnoreCase("Xellerate Organization")
						&& !targetName.equalsIgnoreCase("OIM_OBJECT_STATUS")) {
					msQuery = "select count(*) as counter from sdc where sdc_name=?";
					statement = new PreparedStatementUtil();
					statement.setStatement(getDataBase(), msQuery);
					statement.setString(1, targetName);
					statement.execute();
					moDataSet = statement.getDataSet();
					if (moDataSet.getInt("counter") == 0) {
						logger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/addReconDataFlow",
								"The target field '" + targetName
										+ "' does not exist."));
						throw new tcAPIException("The target field '"
								+ targetName + "' does not exist.");
					}

					// A field with a parent orf key is a child-table field, so the form holding
					// the target column is looked up and its key stored.
					if (orfParentKey != null && !orfParentKey.trim().equals("")) {
						msQuery = "select distinct sdk.sdk_key, sdk.sdk_name from sdk sdk, sdc sdc where sdk.sdk_key=sdc.sdk_key and sdc.sdc_name=?";
						statement = new PreparedStatementUtil();
						statement.setStatement(getDataBase(), msQuery);
						statement.setString(1, targetName);
						statement.execute();
						moDataSet = statement.getDataSet();
						if (moDataSet.getRowCount() == 0) {
							logger
									.error(LoggerMessages
											.getMessage(
													"ErrorMethodDebug",
													"tcFormDefinitionOperationsBean/addReconDataFlow",
													"Could not find the process form child table name"));
							throw new tcAPIException(
									"Reconciliation Field not configured properly");
						} else
							sdkKey = moDataSet.getString("sdk_key");
					}
				}
			} else {

				msQuery = "select sdk_key, sdk_name from sdk where sdk_name=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setString(1, targetName);
				statement.execute();
				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow",
							"The target table '" + targetName
									+ "' does not exist."));
					throw new tcAPIException("The target table '" + targetName
							+ "' does not exist.");
				}

				// Table mode keeps the form key and clears the column name, so prf_columnname is
				// empty for multi-valued mappings.
				sdkKey = moDataSet.getString("sdk_key");
				targetName = "";

			}
			// Built with null keys and an empty row version, so the save creates a new prf row.
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), null, null,
					new byte[0]);
			clearErrors();
			moPRF.addErrorReceiver(this);
			moPRF.setLong("tos_key", tosKey);
			moPRF.setLong("orf_key", orfKey);
			moPRF.setString("prf_columnname", targetName);
			moPRF.setString("sdk_key", sdkKey);
			// Both flags are stored as the strings '1' or '0'.
			if (isKeyField) {
				moPRF.setString("prf_iskey", "1");
			} else {
				moPRF.setString("prf_iskey", "0");
			}
			if (isCaseInsensitive) {
				moPRF.setString("prf_case_insensitive", "1");
			} else {
				moPRF.setString("prf_case_insensitive", "0");
			}
			if (!moPRF.save()) {
				tcError[] maoErrors = moPRF.getErrors();
				if (maoErrors.length > 0) {
					logger.error(LoggerMessages
							.getMessage("ErrorMethodDebug",
									"tcFormDefinitionOperationsBean/addReconDataFlow",
									"maoErrors:" + maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw (apiException);
				}
				tcError[] maoRejections = moPRF.getRejections();
				if (maoRejections.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow",
							"maoRejections:" + maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription + "");
				}
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/addReconDataFlow",
						"Error occurred while adding the reconciliation data flow mapping"));
				throw new tcAPIException(
						"Error occurred while adding the reconciliation data flow mapping");
			}

			logger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcFormDefinitionOperationsBean/addReconDataFlow"));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("addReconDataFlow "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/addReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("addReconDataFlow "
					+ "Query execution was unsuccessful");
		}
	}

	/**
	 * Method to edit the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param isKeyField
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, boolean isKeyField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		// Delegates with case-insensitive matching turned off.
		editReconDataFlow(plProcessKey, plObjectKey, sourceKey, isKeyField, false);

	}
	
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, boolean isKeyField, boolean iskeyCaseInsensitiveField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		// Converts the booleans to 1 or 0 for the int overload; both values pass its 0-or-1 test,
		// so both flags are always written.
		int isKey = 0;
		if (isKeyField)
			isKey = 1;
		int isCaseInsensitive = 0;
		if (iskeyCaseInsensitiveField)
			isCaseInsensitive = 1;
		
		editReconDataFlow(plProcessKey, plObjectKey,
				sourceKey, isKey, isCaseInsensitive);

	}

	/**
	 * Method to edit the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @param isKeyField
	 * @param iskeyCaseInsensitiveField
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void editReconDataFlow(long plProcessKey, long plObjectKey,
			String sourceKey, int isKeyField, int iskeyCaseInsensitiveField) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		// Updates the key and case flags of an existing prf row, found by the process's first tos
		// key and the orf key. Only the values 0 and 1 are written.
		logger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcFormDefinitionOperationsBean/editReconDataFlow"));
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String msQuery;
			tcPRF moPRF;
			tcDataSet moDataSet = new tcDataSet();
			byte[] moRvr;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();

			if (moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/editReconDataFlow",
						"Process with key '" + plProcessKey
								+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				msQuery = "select obj_key,obj_name from obj where obj_key=?";
				statement = new PreparedStatementUtil();
				statement.setStatement(getDataBase(), msQuery);
				statement.setLong(1, plObjectKey);
				statement.execute();

				moDataSet = statement.getDataSet();
				if (moDataSet.getRowCount() == 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/editReconDataFlow",
							"Object with key '" + plObjectKey
									+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				}

			}// End of validation of Object

			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=?");
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), query.toString());
			statement.setLong(1, plProcessKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcFormDefinitionOperationsBean/editReconDataFlow",
								"Process not configured properly. TOS key for the process not present in database"));
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid
			 */
			msQuery = "select orf_key, orf_fieldname from orf where orf_key=? and obj_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/editReconDataFlow",
										"Reconciliation field with key "
												+ sourceKey + " does not exist."));
				throw new tcAPIException("Reconciliation field with key "
						+ sourceKey + " does not exist.");
			} else {
				orfKey = moDataSet.getLong("orf_key");
			}// End of orf record not found case

			/*
			 * validating the combination of tos_key & orf_key exist in the
			 * table
			 */
			msQuery = "select prf_rowver from prf where tos_key=? and orf_key=?";
			statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setLong(1, tosKey);
			statement.setLong(2, orfKey);
			statement.execute();
			moDataSet = statement.getDataSet();
			moRvr = new byte[0];
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/editReconDataFlow",
										"No existing mapping for the input fields found"));
				throw new tcAPIException(
						"No existing mapping for the input fields found");
			} else {
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("prf_rowver");
			}// validated the record exists

			/* Create the tcprf obj */
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), Long
					.toString(tosKey), Long.toString(orfKey), moRvr);
			clearErrors();
			moPRF.addErrorReceiver(this);
			// Any value other than 0 or 1 leaves that flag as stored. For example, isKeyField 2
			// with iskeyCaseInsensitiveField 1 changes only prf_case_insensitive.
			if (isKeyField == 1 || isKeyField == 0) {
				moPRF.setString("prf_iskey", String.valueOf(isKeyField));
			}
			if (iskeyCaseInsensitiveField == 1 || iskeyCaseInsensitiveField == 0) {
				moPRF.setString("prf_case_insensitive", String.valueOf(iskeyCaseInsensitiveField));
			}
			/* Save the values */
			if (!moPRF.save()) {
				tcError[] maoErrors = moPRF.getErrors();
				if (maoErrors.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/editReconDataFlow",
											"maoErrors:"
													+ maoErrors[0].isDescription));
					tcAPIException apiException = new tcAPIException();
					apiException.SetErrorCode(maoErrors[0].isCode);
					apiException.SetMessage(maoErrors[0].isDescription);
					throw (apiException);
				}
			}
			logger.debug(LoggerMessages
					.getMessage("LeftMethodDebug",
							"tcFormDefinitionOperationsBean/editReconDataFlow"));
		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("editReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/editReconDataFlow",
					e.getMessage()), e);
			throw new tcAPIException("editReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		}
	}

	/**
	 * Method to remove the data-flow mapping
	 * 
	 * @param plProcessKey
	 * @param plObjectKey
	 * @param sourceKey
	 * @throws tcAPIException
	 * @throws tcProcessNotFoundException
	 * @throws tcObjectNotFoundException
	 */
	public void removeReconDataFlowMapping(long plProcessKey,
			long plObjectKey, String sourceKey) throws tcAPIException,
			tcProcessNotFoundException, tcObjectNotFoundException {
		// Deletes the prf row for the process's first tos key and the orf key of the object's
		// reconciliation field.
		logger
				.debug(LoggerMessages
						.getMessage("EnteredMethodDebug",
								"tcFormDefinitionOperationsBean/removeReconDataFlowMapping"));
		try {
			StringBuffer query = new StringBuffer();
			long tosKey;
			long orfKey;
			String msQuery;
			tcPRF moPRF;
			tcDataSet moDataSet = new tcDataSet();
			byte[] moRvr;

			/*
			 * Validating that the Process Key is valid
			 */
			msQuery = "select pkg_key, pkg_name from pkg where pkg_key="
					+ plProcessKey;
			// The numeric keys are concatenated into these queries; only the text source key is
			// bound as a parameter.
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Process with key '" + plProcessKey
												+ "' does not exist."));
				throw new tcProcessNotFoundException(
						"Process with key '" + plProcessKey
								+ "' does not exist.");
			}// End of validation of Process

			/*
			 * Validating that the Object Key is valid
			 */
			if (plObjectKey != -1) {
				msQuery = "select obj_key,obj_name from obj where obj_key="
						+ plObjectKey;
				moDataSet.setQuery(getDataBase(), msQuery);
				moDataSet.executeQuery();
				if (moDataSet.getRowCount() == 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"Object with key '" + plObjectKey
													+ "' does not exist."));
					throw new tcObjectNotFoundException("Object with key '"
							+ plObjectKey + "' does not exist.");
				}

			}// End of validation of Object

			/*
			 * Validating that the Process exists and has TOS key for the process
			 */
			query.append("select tos_key from tos where pkg_key=");
			query.append(plProcessKey);
			moDataSet.setQuery(getDataBase(), query.toString());
			moDataSet.executeQuery();
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Process not configured properly. TOS key for the process not present in database"));
				throw new tcAPIException("Process not configured properly");
			} else {
				tosKey = moDataSet.getLong("tos_key");
			}// End of tos record not found

			/*
			 * Validating that the orf_Key is valid; the caller supplied key is
			 * bound as a parameter
			 */
			msQuery = "select orf_key, orf_fieldname from orf where orf_key=? and obj_key=?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, sourceKey);
			statement.setLong(2, plObjectKey);
			statement.execute();
			tcDataSet orfDataSet = statement.getDataSet();
			if (orfDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Reconciliation field with key "
												+ sourceKey + " does not exist."));
				throw new tcAPIException("Reconciliation field with key "
						+ sourceKey + " does not exist.");
			} else {
				orfKey = orfDataSet.getLong("orf_key");
			}// End of orf record not found case

			/*
			 * validating the combination of tos_key & orf_key exist in the
			 * table
			 */
			msQuery = "select prf_rowver from prf where tos_key=" + tosKey
					+ " and orf_key=" + orfKey;
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			moRvr = new byte[0];
			if (moDataSet.getRowCount() == 0) {
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"No existing mapping for the input fields found"));
				throw new tcAPIException(
						"No existing mapping for the input fields found");
			} else {
				moDataSet.goToRow(0);
				moRvr = moDataSet.getByteArray("prf_rowver");
			}// End of record is present validated

			/* Create the tcprf obj */
			moPRF = new tcPRF((tcOrbServerObject) getDataBase(), Long
					.toString(tosKey), Long.toString(orfKey), moRvr);

			clearErrors();
			moPRF.addErrorReceiver(this);
			// Rejections, then errors, then a fixed text become tcAPIException.
			if (!moPRF.delete()) {
				tcError maoErrors[] = moPRF.getRejections();
				tcError maoErrorsList[] = moPRF.getErrors();
				if (maoErrors.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"maoErrors:"
													+ maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription + "");
				}
				if (maoErrorsList.length > 0) {
					logger
							.error(LoggerMessages
									.getMessage(
											"ErrorMethodDebug",
											"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
											"maoErrors1:"
													+ maoErrorsList[0].isDescription));
					throw new tcAPIException(maoErrorsList[0].isDescription
							+ "");
				}
				logger
						.error(LoggerMessages
								.getMessage(
										"ErrorMethodDebug",
										"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
										"Error occurred while removing the reconciliation data flow mapping"));
				throw new tcAPIException(
						"Error occurred while removing the reconciliation data flow mapping");
			}

			moPRF.removeErrorReceiver(this);

		} catch (tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					e.getMessage()), e);
			throw new tcAPIException("removeReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		} catch (tcDataAccessException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					"Query execution was unsuccessful"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcFormDefinitionOperationsBean/removeReconDataFlowMapping",
					e.getMessage()), e);
			throw new tcAPIException("removeReconDataFlowMapping "
					+ "Query execution was unsuccessful");
		}
	}

/**
The getUDFLabelForCode gets the Label for the corresponding Meta Data Code
@param	metaDataCode Name of the Meta Data Code
@return String - Name of the label for the corresponding Meta Data code
*/
public String getUDFLabelForCode(String metaDataCode) throws tcAPIException {
	// Returns the label of the sdc field whose name equals the LKU_FIELD of the lookup with this
	// type string key. Any data failure becomes a tcAPIException naming the code.
	String udfLabel = metaDataCode;
	String udfQuery = "SELECT sdc.sdc_label FROM sdc sdc, lku lku WHERE lku.lku_field = sdc.sdc_name and lku.lku_type_string_key = ?";
	
	PreparedStatementUtil statement = new PreparedStatementUtil();
    tcDataSet moDataSet = new tcDataSet();
    statement.setStatement(getDataBase(), udfQuery);
    statement.setString(1, metaDataCode);
	try {
		statement.execute();
	} catch (tcDataAccessException e) {
		logger.error(LoggerMessages.getMessage("tcDataAccessException",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				"while retriving the label information for: "
						+ metaDataCode));
		logger.error(LoggerMessages.getMessage(
				"ErrorMethodDebug",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				e.getMessage()), e);
		throw new tcAPIException(
				"An error occured while while retriving the label information for: "
						+ metaDataCode);
	} catch (tcDataSetException e) {
		logger.error(LoggerMessages.getMessage("tcDataSetException",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				"while retriving the label information for: "
						+ metaDataCode));
		logger.error(LoggerMessages.getMessage(
				"ErrorMethodDebug",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				e.getMessage()), e);
		throw new tcAPIException(
				"An error occured while while retriving the label information for: "
						+ metaDataCode);
	}
    moDataSet = statement.getDataSet();
    try {
		udfLabel = moDataSet.getString("sdc_label");
		return udfLabel;
	} catch (tcDataSetException e) {
		logger.error(LoggerMessages.getMessage("tcDataSetException",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				"while retriving the label information for: "
						+ metaDataCode));
		logger.error(LoggerMessages.getMessage(
				"ErrorMethodDebug",
				"tcFormDefinitionOperationsBean/getUDFLabelForCode",
				e.getMessage()), e);
				
		throw new tcAPIException(
				"An error occured while while retriving the label information for: "
						+ metaDataCode);
	}
	
}
	/**
	*	Method to add a child form to a parent form
	* 	@param parentSdkKey
	* 	@param parentVersion
	* 	@param childSdkKey
	*	@param childVersion
	*/
	public void attachChildFormToParentForm( long parentSdkKey, int parentVersion , long childSdkKey, int childVersion ) throws tcFormNotFoundException, tcAPIException {
		// Links a child form version to a parent form version in sdh. Both forms must exist. The
		// parent version must pass APIUtils.checkFormVersion with false and the child version with
		// true, which the messages describe as not active and active.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm"));
		if(! APIUtils.checkIfFormExists(getDataBase(), parentSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Parent form not found."));
			throw new tcFormNotFoundException("Parent form not found.");
		}
		if(! APIUtils.checkIfFormExists(getDataBase(), childSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Child form not found."));
			throw new tcFormNotFoundException("Child form not found.");
		}

		if(! APIUtils.checkFormVersion(getDataBase(), parentSdkKey, parentVersion, false)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Parent form version does not exist or is active."));
			throw new tcAPIException("Parent form version does not exist or is active.");
		}
		if(! APIUtils.checkFormVersion(getDataBase(), childSdkKey, childVersion, true)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Child form version does not exist or is not active."));
			throw new tcAPIException("Child form version does not exist or is not active.");
		}

		// The parent key, child key and both versions identify the sdh row; the empty row version
		// and false are passed for the new row.
		tcSDH sdh = new tcSDH((tcOrbServerObject) getDataBase(),
								parentSdkKey + "",
								childSdkKey + "",
								parentVersion + "",
								childVersion + "",
								new byte[0],
								false);		
	
		sdh.addErrorReceiver(this);
		if (!sdh.save()) {
			// getRejections is checked first, then getErrors. The first entry's code, description
			// and severity are copied onto the tcAPIException.
			tcError[] errors = sdh.getRejections();
			tcError[] rejections = sdh.getErrors();

			if (errors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Errors:"+errors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(errors[0].isCode);
				apiException.SetMessage(errors[0].isDescription);
				apiException.setSeverity(errors[0].isSeverity);
				throw apiException;
			}
			if (rejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Rejections:"+rejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(rejections[0].isCode);
				apiException.SetMessage(rejections[0].isDescription);
				apiException.setSeverity(rejections[0].isSeverity);
				throw apiException;
			}
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Error occurred while attaching child form to parent form"));
			throw new tcAPIException("Error occurred while attaching child form to parent form");
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm"));
	}
	
	/**
	 * Activates the given version of a child form, then creates a new version of its
	 * parent form from the parent's active version, attaches the child form version and
	 * the parent's other child forms to that new version, and activates it.
	 * 		 
	 * @param childSdkKey
	 * @param childVersion
	 * @throws tcFormNotFoundException
	 * @throws tcAPIException
	 */
	public void updateAndActivateFormHierarchy(long childSdkKey, int childVersion) throws tcFormNotFoundException, tcAPIException {
		
		// The child form must exist and be a child form, and the version must pass
		// APIUtils.checkFormVersion with false and true, which the message calls existing and
		// latest.
		String methodName = "tcFormDefinitionsOperationsBean/updateAndActivateFormHierarchy";
		if(! APIUtils.checkIfFormExists(getDataBase(), childSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Child form not found."));
			throw new tcFormNotFoundException("Child form not found.");
		}
		
		if(! APIUtils.checkIfChildForm(getDataBase(), childSdkKey)){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Specified form key is not that of a child form"));
			throw new tcFormNotFoundException("Specified form key is not that of a child form.");
		}
		
		if(! APIUtils.checkFormVersion(getDataBase(), childSdkKey, childVersion, false, true)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Child form version either does not exist or is not the latest."));
			throw new tcAPIException("Child form version either does not exist or is not the latest.");
		}
		try {
			// The child is activated first, and a later failure does not undo this activation
			// within this method.
			activateFormVersionInternal(childSdkKey, childVersion);
			
			// Now get the parent form and its active version
			long parentFormKey = APIUtils.getParentFormKey(getDataBase(), childSdkKey);
			
			// The new parent version is derived from the parent's active version, not its latest.
			int parentFormVersion = APIUtils.getActiveFormVersion(getDataBase(), parentFormKey);
			
			// Create a new version of the parent form, labelled with the current time
			String newLabel = Long.toString((new Date()).getTime());
			// createNewVersion runs its own checks, including that the label is not yet used for
			// this form; the label is the millisecond count from Date.getTime().
			createNewVersion(parentFormKey, parentFormVersion, newLabel);
			
			// The version just created is read back as the form's latest version.
			int newParentFormVersion = APIUtils.getLatestFormVersion(getDataBase(), parentFormKey);
			
			attachChildFormToParentFormInternal(parentFormKey, newParentFormVersion, childSdkKey, childVersion);
			
			// Now associate all other child forms to this new version of parent form.
			associateOtherChildFormVersionsWithNewParentVersion(childSdkKey, parentFormKey, parentFormVersion,
					newParentFormVersion);

			// Activated last, after every child link exists on the new version.
			activateFormVersionInternal(parentFormKey, newParentFormVersion);
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "rror occurred while setting form active version"));
			throw new tcAPIException("Error occurred while setting form active version");
		} catch (tcVersionNotDefinedException vnde) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Invalid version type"));
			throw new tcAPIException("Invalid version type");
		}
	}

	/**
	 * Sets sdk_active_version without the checks of activateFormVersionData; the row version read
	 * here goes with the save.
	 */
	private void activateFormVersionInternal(long sdkKey, int sdkVer) throws tcDataSetException, tcVersionNotDefinedException, tcAPIException{
		tcDataSet ds = new tcDataSet();
		ds.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+sdkKey);
		ds.executeQuery();
		byte[] rowVer = new byte[0];
		// Positions the data set on the first row before reading sdk_rowver.
		ds.goToRow(0);
		rowVer = ds.getByteArray("sdk_rowver");
		tcSDK moSDK = new tcSDK((tcOrbServerObject) getDataBase(), Long.toString(sdkKey), rowVer);
		moSDK.addErrorReceiver(this);
		moSDK.setInt("sdk_active_version", sdkVer);
		
		if (!moSDK.save())
		{
			
			tcError[] maoErrors = moSDK.getRejections();

			if ( maoErrors.length > 0)
			{
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionsOperationsBean/activateFormVersionInternal", "maoErrors:" + maoErrors[0].isDescription));
				throw new tcAPIException(maoErrors[0].isDescription + "");
			}

		}
		
	}

	/**
	 * This method re-associates the other child forms of the previous version of parent
	 * with current version of the parent
	 * @param currentChildKey
	 * @param parentFormKey
	 * @param parentFormVersion
	 * @param newParentFormVersion
	 * @throws tcDataSetException 
	 */
	private void associateOtherChildFormVersionsWithNewParentVersion(long currentChildKey, 
			long parentFormKey, int parentFormVersion, int newParentFormVersion) throws tcDataSetException, tcAPIException{
		
		// Copies the sdh links of the old parent version, except for the child just attached, onto
		// the new parent version with the same child versions. Example: old version 4 linked to A
		// v2 and B v5 with A as the current child, so only B v5 is attached to the new version.
		tcDataSet ds = null;
		try {
			ds = new tcDataSet();
			ds.setQuery(getDataBase(),"select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name from sdk, sdh " +
					"where sdk.sdk_key=sdh.sdh_child_key and sdh.sdh_parent_key="+parentFormKey+" " +
					"and sdh.sdh_parent_version=" +parentFormVersion +" and sdh.sdh_child_key != "+currentChildKey);
			ds.executeQuery();
			// Wrapping in tcMetaDataSet lets columns be read under attribute names such as the
			// Child Key and Child Version names below; an unknown name raises
			// tcColumnNotFoundException, which becomes tcAPIException.
			tcResultSet rs = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
			
			// With no other children there is nothing to copy.
			if (rs.getRowCount() == 0) {
				return;
			}
			
			for (int i = 0; i < rs.getRowCount(); i++) {
				rs.goToRow(i);
				
				long childKey = rs.getLongValue("Structure Utility.Child Tables.Child Key");
				
				int childVer = rs.getIntValue("Structure Utility.Child Tables.Child Version");
				
				attachChildFormToParentFormInternal(parentFormKey, newParentFormVersion, childKey, childVer);
				
			}
			
		} catch (tcColumnNotFoundException cne) {
			throw new tcAPIException(cne.getMessage());
		}
		
		
	}
	
	/**
	 * The same sdh save and error reporting as attachChildFormToParentForm, without its existence
	 * and version checks.
	 */
	private void attachChildFormToParentFormInternal( long parentKey, int parentVer , long childSdkKey, int childVersion ) throws tcAPIException {
		tcSDH sdh = new tcSDH((tcOrbServerObject) getDataBase(),
									parentKey + "",
									childSdkKey + "",
									parentVer + "",
									childVersion + "",
									new byte[0],
									false);
				
		sdh.addErrorReceiver(this);
		if (!sdh.save()) {
			tcError[] errors = sdh.getRejections();
			tcError[] rejections = sdh.getErrors();
	
			if (errors.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Errors:"+errors[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(errors[0].isCode);
				apiException.SetMessage(errors[0].isDescription);
				apiException.setSeverity(errors[0].isSeverity);
				throw apiException;
			}
			if (rejections.length > 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Rejections:"+rejections[0].isDescription));
				tcAPIException apiException = new tcAPIException();
				apiException.SetErrorCode(rejections[0].isCode);
				apiException.SetMessage(rejections[0].isDescription);
				apiException.setSeverity(rejections[0].isSeverity);
				throw apiException;
			}
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Error occurred while attaching child form to parent form"));
			throw new tcAPIException("Error occurred while attaching child form to parent form");
		}
	}
}

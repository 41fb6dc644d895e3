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

public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {

    
    private final static String LOOKUP_CODE = "Lookup Code";
    private final static String LOOKUP_QUERY = "Lookup Query";
    private final static String LOOKUP_COLUMN_NAME = "Lookup Column Name";
    private final static String LOOKUP_METHOD = "Lookup Method";
    private final static String LOOKUP_CLASS = "Lookup Class";
    private final static String LOOKUP_COLUMNS = "Lookup Columns";
    private final static String PERMISSION = "permission";
    
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

   	/**
   	 * This is a fixed set of field property names. It is wrapped as unmodifiable, so it cannot be
   	 * changed after class loading.
   	 */
   	private static final Set<String> validFormFieldPropertySet = createValidFormFieldPropertySet();
   	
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
		
		return Collections.unmodifiableSet(formFieldPropertySet);
	}

	/**
     * Constructor for the tcFormDefinitionOperationsBean class
     */
    public tcFormDefinitionOperationsBean() {
        super("Form Definition Management API Class");
    }
    
       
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

		// The raw data from activateFormVersionData is wrapped with the bean's database for the
		// caller.
		return new tcMetaDataSet(activateFormVersionData(plFormKey, pnFormVersion),
				getDataBase());
	}
	
	/**
	 * The checks run in order: the form exists, the version is defined for it, and it is not
	 * already the active version. Only then is sdk_active_version updated.
	 */
	private tcDataSetData activateFormVersionData(long plFormKey, int pnFormVersion) throws
	tcAPIException, tcFormNotFoundException,
	tcVersionNotDefinedException{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData"));
		

		byte[] moRvr=new byte[0];
		int moInt = 0;
		
		tcDataSet moDs=null;
		try {
			moDs = new tcDataSet();
			// The key is a long, so concatenation yields a plain numeric literal.
			moDs.setQuery(getDataBase(), "select sdk_key from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Form not found."));
				throw new tcFormNotFoundException("Form not found.");
			}
			
			moDs.setQuery(getDataBase(), "select sdl_key from sdl where sdk_key="+plFormKey+" and sdl_current_version="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "Form Version Not Defined."));
				throw new tcVersionNotDefinedException();
			}
			
			// A match here means the form's active version already equals pnFormVersion. That case
			// is rejected rather than saved again.
			moDs.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+plFormKey+" and sdk_active_version = "+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()>0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/activateFormVersionData", "This version is already an active version."));
				throw new tcAPIException("This version is already an active version.");
			}
			
			// The current sdk_rowver is read and passed to tcSDK together with the form key.
			moDs.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			moRvr=moDs.getByteArray("sdk_rowver");
			moInt = pnFormVersion;
			
			tcSDK moSDK = new tcSDK((tcOrbServerObject)getDataBase(),Long.toString(plFormKey),moRvr);
			moSDK.addErrorReceiver(this);
			moSDK.setInt("sdk_active_version", moInt);
			// On failure, rejections are reported before errors, and only the first description is
			// used. A generic message is used when both lists are empty.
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
				// After a successful save, moDs is reused for the result. It returns the activated
				// version's fields whose sdc_default is null or '0'.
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
		// A failed save always throws, so moDs here holds the field query from the success path.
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
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator"));

		byte[] moRvr = new byte[0];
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

			moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+plGroupKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addAdministrator", "The specified administrator group does not exist in the database."));
				throw new tcGroupNotFoundException("The specified administrator group does not exist in the database.");
			}

			// A group can be assigned to a form only once. A second assignment is rejected before
			// any record is built.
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
			
			// The permission flags are stored as the strings "1" and "0".
			if(pbWrite) msWrite = "1";
			if(pbDelete) msDelete = "1";

			// The new record is keyed by the form and group keys. clearErrors() drops errors left
			// over from earlier calls before this save reports its own.
			tcFUG moFUG = new tcFUG((tcOrbServerObject)getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), new byte[0]);
			clearErrors();
			moFUG.addErrorReceiver(this);
			moFUG.setString("fug_write",msWrite);
			moFUG.setString("fug_delete",msDelete);
			// Rejections take precedence over errors, and only the first description is thrown.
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

		// The encrypted flag is stored as "1" or "0". pbProfileEnabled is passed through
		// unchanged.
		if(pbSecure) msEncrypted = "1";
		
		try{
			tcDataSet moDs = new tcDataSet();
			
			moDs.setQuery(getDataBase(), "select sdk_name from sdk where sdk_key="+plFormKey);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Form Not Found"));
				throw new tcFormNotFoundException();
			}else{
				// The form's sdk_name becomes the prefix of the generated column name.
				msTableName = moDs.getString("sdk_name");
			}
			
			// A missing version raises tcInvalidAttributeException here, where activateFormVersion
			// raises tcVersionNotDefinedException.
			moDs.setQuery(getDataBase(), "select sdl_key from sdl where sdk_key="+plFormKey+" and sdl_current_version="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()==0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Version not defined."));
				throw new tcInvalidAttributeException("Version not defined.");
			}
	
			// Column name is the upper-cased field name prefixed with the form's table name;
			// single spaces become underscores and runs of spaces collapse.
			psFieldName=psFieldName.trim();
			// The label keeps the caller's case and inner spacing. Only the column name is
			// upper-cased and rewritten.
			msFieldLabel = psFieldName;
			psFieldName = psFieldName.toUpperCase();
			msFieldOriginalName = psFieldName;
			psFieldName = msTableName+"_"+psFieldName;
			macColumnName1 = new StringBuffer(psFieldName);
			// This turns spaces into underscores and collapses runs of spaces into one. For
			// example, table UD_ABC and field "first  name" give UD_ABC_FIRST_NAME. The field name
			// was trimmed first, so the last character is never a space and charAt(mnIdx+1) stays
			// in range.
			for(int mnIdx=0; mnIdx<macColumnName1.length();mnIdx++){

				if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)!=' ')){
					macColumnName1.setCharAt(mnIdx,'_');
				}
				if((macColumnName1.charAt(mnIdx)==' ')&&(macColumnName1.charAt(mnIdx+1)==' ')){
					macColumnName1.deleteCharAt(mnIdx);
					// Step back so the same index is checked again after the deletion. The next
					// space in the run is then either deleted too or turned into an underscore.
					mnIdx--;
				}


			}
			psFieldName = macColumnName1.toString();
			// Column names are capped at 30 characters. The suffix logic below keeps that cap.
			if(psFieldName.length() > 30){
				psFieldName = psFieldName.substring(0,30);
			}
			//Query to check the field name + key is unique or not.
			moDs.setQuery(getDataBase(), "select * from sdc where sdk_key="+plFormKey+" and sdc_name ='"+psFieldName.replace("'", "''")+"' and sdc_version ="+pnFormVersion);
			moDs.executeQuery();
			if(moDs.getRowCount()>0){
				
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
				msFinalColumnString = macColumnName.toString();
				mnFieldLength = macColumnName.length();
				// The last two characters are inspected, so the name must be at least two
				// characters long.
				Character mcCharTemp = new Character(macColumnName.charAt(mnFieldLength-1));
				Character mcCharTempSecond = new Character(macColumnName.charAt(mnFieldLength-2));
				if(Character.isDigit(macColumnName.charAt(mnFieldLength-1))){
					mnLastDigitValue = Integer.parseInt(mcCharTemp+"");
					if(Character.isDigit(macColumnName.charAt(mnFieldLength-2))){
						mnSecondLastDigitValue = Integer.parseInt(mcCharTempSecond+"");
					}
					mnNewValue = mnLastDigitValue + 1;
					// A single trailing 9 after a non-digit rolls over to 10, so NAME9 becomes
					// NAME10. At the 30-character cap the character before the 9 is dropped as
					// well, so the result stays at 30.
					if((mnLastDigitValue==9) && !Character.isDigit(macColumnName.charAt(mnFieldLength-2))){

						macColumnName.deleteCharAt(mnFieldLength-1);
						if(mnFieldLength < 30){
							msFinalString= macColumnName.toString()+mnNewValue;
							// Each branch restores macColumnName to the undeleted name, so the
							// checks that follow read the original trailing characters.
							macColumnName = new StringBuffer(msFinalColumnString);
						}else{
							msFinalString = macColumnName.toString().substring(0,mnFieldLength-2)+mnNewValue;
							macColumnName = new StringBuffer(msFinalColumnString);
						}
					}

					// Two trailing digits ending in 9, with the first below 9, are read as one
					// number and incremented. NAME19 becomes NAME20, and the length does not
					// change.
					if((mnLastDigitValue==9) && Character.isDigit(macColumnName.charAt(mnFieldLength-2)) && (mnSecondLastDigitValue < 9)){
						macColumnName.deleteCharAt(mnFieldLength-1);
						macColumnName.deleteCharAt(mnFieldLength-2);
						mnNewValue = (mnSecondLastDigitValue * 10) + mnLastDigitValue+1;
						msFinalString = macColumnName.toString()+mnNewValue;
						macColumnName = new StringBuffer(msFinalColumnString);
					}

					// With a last digit below 9, only that digit is replaced: NAME3 becomes NAME4
					// and NAME13 becomes NAME14.
					if(mnLastDigitValue < 9){
						int mnFieldLen = mnFieldLength - 1;
						msFinalString = macColumnName.toString().substring(0,mnFieldLen)+mnNewValue;
						macColumnName = new StringBuffer(msFinalColumnString);
					}

				}
							// With no trailing digit, 1 is appended. At 30 characters the last
							// character is replaced instead, so the length stays at 30.
							if(!Character.isDigit(macColumnName.charAt(mnFieldLength-1))){
					if(mnFieldLength<30){
						msFinalString = macColumnName.toString()+1;
					}else{
						msFinalString = macColumnName.toString().substring(0,mnFieldLength-1)+1;
					}
				}
			}


			// No field key is passed. The key of the saved row is read back at 450 and returned.
			tcSDC moSDC = new tcSDC((tcOrbServerObject)getDataBase(),null,Long.toString(plFormKey),moRvr);
			clearErrors();
			moSDC.addErrorReceiver(this);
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
			moSDC.setInt("sdc_version", pnFormVersion);
			moSDC.setString("sdc_default_value", psDefaultValue);
			moSDC.setString("sdc_encrypted", msEncrypted);
			// Save failures with a description become tcInvalidAttributeException. Only a failure
			// without any description becomes tcAddFieldFailedException.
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
			return moSDC.getLong("sdc_key");
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", "Error occurred while adding field to the form"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/addFormField", dse.getMessage()), dse);
			throw new tcAPIException("Error occurred while adding field to the form");
		}finally{
	            // This runs in finally, so the FormDefinitions packages are recompiled after every
	            // call, whether the field was added, save() failed or a tcDataSetException was
	            // raised.
	            RecompilePackages.recompilePackages("FormDefinitions");
	        }
	}




}

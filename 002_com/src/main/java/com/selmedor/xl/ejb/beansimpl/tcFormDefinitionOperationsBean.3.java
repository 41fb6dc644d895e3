package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import javax.ejb.SessionBean;

/**
 * Session bean that answers form-field and lookup questions from the form metadata cache and from
 * the sdc, sdp, lkv and lku tables. Every tcDataSetException is logged with its stack trace and
 * rethrown as a tcAPIException that carries only a generic message.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {

    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * Returns the rows a lookup-type form field can take. A field in FormManagementMetaData wins
     * over the database. Otherwise the field must exist and be a LookupField, ComboBox,
     * ITResourceLookupField or RadioButton.
     */
    private tcDataSetData getFormFieldLookupValuesData(long plFormFieldKey) throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {
        String msQuery = null;
        tcDataSet moCheck = new tcDataSet();
        tcDataSet moDataSet = new tcDataSet();
        try {
        	FormManagementMetaData fmmd = FormManagementMetaData.getInstance();
        	Attribute attr = null;
        	// The metadata is keyed by the decimal string of the field key.
        	attr = fmmd.getAttribute(Long.toString(plFormFieldKey));
        	if(attr != null)
        	{
        		msQuery = attr.getLookupQuery();
                // An attribute found in metadata with an empty lookup query is an error; the
                // database is not consulted as a fallback.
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
	            // The bare existence check comes first so that a missing field raises
	            // tcFormFieldNotFoundException before the type check can raise
	            // tcNotLookupFieldException.
	            msQuery = "select sdc_key from sdc where sdc_key=" + plFormFieldKey;
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Form Field with key " + plFormFieldKey + " not present"));
	                throw new tcFormFieldNotFoundException("Form Field with key " + plFormFieldKey + " not present");
	            }
	            msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','ITResourceLookupField','RadioButton')";
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Form Field with key " + plFormFieldKey + " is not a lookup field"));
	                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not a lookup field");
	            }
	            // The type is read from the row of the query above. Each branch tests the type
	            // before it reissues a query on moCheck, which replaces that row.
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
	                // Only the IT resources whose definition key equals the field's 'Type'
	                // property are returned, and soft-deleted rows of either table are left out.
	                msQuery = "select svr.svr_key, svr.svr_name, svd.svd_key, svd.svd_svr_type from svr svr, svd svd, sdp sdp where svr.svr_is_soft_delete is null and svd.svd_is_soft_delete is null and svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and sdp.sdc_key=" + plFormFieldKey + " and sdp.sdp_property_name='Type'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                return moCheck.getDataSetData();
	            }
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                // A non-null property name means a 'Lookup Code' row exists. 'Lookup Code' is
	                // preferred over 'Lookup Query' when both are set.
	                if (!moCheck.isNull("sdp_property_name")) {
	                    // The Lookup Code value is matched against the type string key. A
	                    // LookupField returns only the decoded column, with duplicates removed by
	                    // distinct.
	                    msQuery = "select distinct lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + moCheck.getString("sdp_property_value") + "'";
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
	                    // The stored 'Lookup Query' value is itself run as SQL text, so its
	                    // columns become the result.
	                    moDataSet.setQuery(getDataBase(), moCheck.getString("sdp_property_value"));
	                    moDataSet.executeQuery();
	                }
	                return moDataSet.getDataSetData();
	            }
	            if (moCheck.getString("sdc_field_type").equalsIgnoreCase("RadioButton")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moCheck.setQuery(getDataBase(), msQuery);
	                moCheck.executeQuery();
	                if (!moCheck.isNull("sdp_property_name")) {
	                    // A RadioButton gets both the encoded and the decoded value of each lookup
	                    // entry.
	                    msQuery = "select distinct lkv.lkv_encoded, lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + moCheck.getString("sdp_property_value") + "'";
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
	            // Only a ComboBox reaches this point, because the other three accepted types have
	            // already returned. A ComboBox has no 'Lookup Query' fallback.
	            msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	            moCheck.setQuery(getDataBase(), msQuery);
	            moCheck.executeQuery();
	            if (moCheck.isNull("sdp_property_name")) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldLookupValuesData", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                throw new tcAPIException("Lookup properties of form field " + "with key '" + plFormFieldKey + "' have not been set.");
	            }
	            // A ComboBox returns only the encoded values.
	            msQuery = "select distinct lkv.lkv_encoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + moCheck.getString("sdp_property_value") + "'";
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
     * Tells how a lookup field is populated. It returns "Lookup Code", "Lookup Query" or, for
     * metadata fields only, "Lookup Method". Positive keys are resolved in the database and
     * negative keys in FormManagementMetaData.
     */
    public String getLookupPropertyType(long plFormFieldKey) throws tcFormFieldNotFoundException, tcNotLookupFieldException, tcAPIException {
        String msQuery = null;
        tcDataSet moDataSet = new tcDataSet();
        try {
        	// A key of zero matches neither branch and falls through to return null.
        	if(plFormFieldKey > 0)
        	{
	            msQuery = "select sdc_key from sdc where sdc_key=" + plFormFieldKey;
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            if (moDataSet.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Form Field with key " + plFormFieldKey + " not present"));
	                throw new tcFormFieldNotFoundException("Form Field with key " + plFormFieldKey + " not present");
	            }
	            // ITResourceLookupField is not in this list, so such a field raises
	            // tcNotLookupFieldException here even though getFormFieldLookupValuesData serves
	            // it.
	            msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=" + plFormFieldKey + " and sdc_field_type in " + "('LookupField','ComboBox','RadioButton')";
	            moDataSet.setQuery(getDataBase(), msQuery);
	            moDataSet.executeQuery();
	            if (moDataSet.getRowCount() == 0) {
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or 'ComboBox'  or 'RadioButton'."));
	                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not of field type 'LookupField' or 'ComboBox'  or 'RadioButton'.");
	            }
	            if (moDataSet.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Code'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                // The property name itself is returned, so the result is the literal 'Lookup
	                // Code' or 'Lookup Query'. That is the same text the metadata branch returns.
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=" + plFormFieldKey + " and sdp_property_name='Lookup Query'";
	                moDataSet.setQuery(getDataBase(), msQuery);
	                moDataSet.executeQuery();
	                if (!moDataSet.isNull("sdp_property_name"))
	                    return moDataSet.getString("sdp_property_name"); 
	                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Lookup properties of form field with key '" + plFormFieldKey + "' have not been set."));
	                // Only the LookupField and RadioButton database paths attach the
	                // LOOKUP_PROPERTY_NOT_DEFINED code. The ComboBox path and the metadata paths
	                // throw without it.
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
	            // Reached only for ComboBox, which is resolved by 'Lookup Code' alone.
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
        		
        		moFormsMetaData = FormManagementMetaData.getInstance();
        		moAttribute = moFormsMetaData.getAttribute(Long.toString(plFormFieldKey));
        		
        		// An unknown negative key raises tcAPIException, not tcFormFieldNotFoundException
        		// as in the database branch.
        		if (moAttribute == null) {
        			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "System field with the specified key '" + plFormFieldKey + "' does not exist"));
	                throw new tcAPIException("System field with the specified key '" + plFormFieldKey + "' does not exist");
        		}
        		else {
        			// The order of the checks sets precedence: code, then query, then method. A
        			// null or empty string counts as unset.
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
	                
	                // A RadioButton can be backed by a code or a query but not by a method.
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
	                
	                // A ComboBox is accepted only with a lookup code.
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
        	// Reached only when the key is zero.
        	return null;
        } catch (tcDataSetException e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", "Error occurred while getting lookup type for form field with key '" + plFormFieldKey + "'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getLookupPropertyType", e.getMessage()), e);
            throw new tcAPIException("Error occurred while getting lookup type for form field with key '" + plFormFieldKey + "'.");
        }
    }

    /**
     * Wraps the attestation field rows for the given form and UDF form keys in a tcMetaDataSet
     * bound to this bean's database.
     */
    public tcResultSet getFormFieldsAttestation(long plFormKey, long plFormUDFKey) throws tcAPIException, tcFormNotFoundException {
        return new tcMetaDataSet(getFormFieldsAttestationData(plFormKey, plFormUDFKey), getDataBase());
    }

    /**
     * Wraps the field rows of the given form key and version in a tcMetaDataSet bound to this
     * bean's database.
     */
    public tcResultSet getFormFields(long plFormKey, int plVersion) throws tcAPIException, tcFormNotFoundException {
        return new tcMetaDataSet(getFormFieldsData(plFormKey, plVersion), getDataBase());
    }

    /**
     * Resolves a form name to its key and returns that form's fields for the given version. A null
     * name raises tcAPIException before any query runs.
     */
    public tcResultSet getFormFields(String plFormName, int plVersion) throws tcAPIException, tcFormNotFoundException, tcAPIException {
    	tcDataSet moUserRoleFormKeyDataSet=null;
    	try {
    	      if(plFormName == null){
    	          throw new tcAPIException("Form name provided should not be NULL");
    	      }
    	      PreparedStatementUtil statement=new PreparedStatementUtil();
    	      // The name is bound as a parameter, and both sides are upper-cased so the match
    	      // ignores case. For example, "userform" matches "UserForm".
    	      String msUserRoleFormKeyQuery="select sdk_key , sdk_name from sdk where UPPER(sdk_name) =?";
    	      statement.setStatement(getDataBase(),msUserRoleFormKeyQuery);
    	      // toUpperCase without a locale uses the JVM default locale, and that locale can
    	      // change how some letters are upper-cased.
    	      statement.setString(1,plFormName.toUpperCase());
    	      statement.execute();
    	      moUserRoleFormKeyDataSet=statement.getDataSet();
   	          // Exactly one match is required. Two forms whose names differ only in case count as
   	          // "not present", the same as no match at all.
   	          if(moUserRoleFormKeyDataSet.getRowCount()!=1){
        	     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/getFormFieldsData", "Form with name "+plFormName+" not present"));
        	     throw new tcFormNotFoundException("Form with name "+plFormName+" not present");
    	      }
    	          moUserRoleFormKeyDataSet.goToRow(0);
        	      // The key is read as an int and widened to long for getFormFieldsData.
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
}

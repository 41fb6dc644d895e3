package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDeleteNotAllowedException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcPropertyNotAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUpdateNotAllowedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSDP;
import com.selmedor.xl.dataobj.util.tcSDCProperties;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import java.util.Set;
import javax.ejb.SessionBean;

/**
 * Session bean providing operations on form definitions, their fields,
 * field properties and versions.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements
		SessionBean, tcFormDefinitionOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.APIs");
	/**
	 * Built once when the class loads and shared by all bean instances. The methods here only read
	 * it.
	 */
	private static final Set<String> validFormFieldPropertySet = createValidFormFieldPropertySet();

	

	public void deleteFormFieldProperty(long plFormFieldKey, String psPropertyName)
	        throws tcAPIException, tcFormFieldNotFoundException,
	        tcPropertyNotFoundException, tcPropertyNotAssignedException,
	        tcDeleteNotAllowedException {
		logger.debug((String) LoggerMessages
				.getMessage("EnteredMethodDebug",
						"tcFormDefinitionOperationsBean/deleteFormFieldProperty"));
		// Holds the row version read from the form field's sdc row. It is handed to tcSDP together
		// with the property key, so it must be read before the property row is looked up.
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
				moRvr = moDs.getByteArray("sdc_rowver");
			}
			
			// A name must be either in the fixed property set or accepted as a custom name. Any
			// other name fails with tcPropertyNotFoundException before sdp is queried, even if a
			// row with that name exists.
			if(validFormFieldPropertySet.contains(psPropertyName) || isValidCustomPropertyName(psPropertyName)){
				// Single quotes are doubled so the name stays inside the SQL literal, e.g. O'Neil
				// becomes 'O''Neil'. The key is a long and is concatenated directly.
				moDs.setQuery(getDataBase(), " select sdp_key  from sdp where sdp_property_name ='" + (psPropertyName == null ? null : psPropertyName.replace("'", "''"))+ "'  and sdc_key=" + plFormFieldKey);
				moDs.executeQuery();
				if ( moDs.getRowCount() == 0 ){
					logger.error((String) LoggerMessages.getMessage("ErrorMethodDebug",
							"tcFormDefinitionOperationsBean/deleteFormFieldProperty",
							"This property has not been assigned to the given form field"));
					throw new tcPropertyNotAssignedException("This property has not been assigned to the given form field");
				}
				// Only the first row's key is used if several rows share the same name for this
				// field.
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
			// Errors left from an earlier call are cleared before this bean registers as receiver,
			// so the arrays read below relate only to this delete.
			clearErrors();
			moSDP.addErrorReceiver(this);
			// Rejections are reported before errors, and only the first message of each is used.
			// If both arrays are empty, the generic tcDeleteNotAllowedException is thrown.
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
	 * Follows the same lookup order as deleteFormFieldProperty: field row, property name, assigned
	 * property row. The value is checked last, so a missing field or property is reported ahead of
	 * an empty value.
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
			// Only the empty string is rejected here. The value must not be null, because equals
			// is called on it.
			if(psPropertyValue.equals("")){
				logger.error((String) LoggerMessages.getMessage(
						"ErrorMethodDebug",
						"tcFormDefinitionOperationsBean/updateFormFieldProperty",
						"Property value can not be null"));
				throw new tcInvalidAttributeException(
						"Property value can not be null");
			}
			tcSDP moSDP = new tcSDP((tcOrbServerObject) getDataBase(), Long
					.toString(mlSdpKey), Long.toString(plFormFieldKey), moRvr);
			clearErrors();
			moSDP.addErrorReceiver(this);
			//set property value
			moSDP.setString("sdp_property_value", psPropertyValue);
			// Rejections take precedence over errors, as in deleteFormFieldProperty. If neither
			// array has an entry, tcUpdateNotAllowedException is thrown.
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
	 * The sign of the key picks the source. A positive key reads the sdp table. A negative key
	 * reads the attribute from FormManagementMetaData. A key of 0 matches neither branch and
	 * returns null.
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
				
				// With no stored row, "Visible Field" defaults to "true" and "Required" to
				// "false", matched case-insensitively. Any other name is an error. A null name
				// reaches this point only when no row is found.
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
				// The negative key is passed in its decimal string form, e.g. -12 becomes "-12".
				moAttribute = moFormsMetaData.getAttribute(Long.toString(plFormFieldKey));
				
				if(moAttribute != null ) {
					// Only LookupField and ComboBox attributes expose properties here. Names are
					// matched case-sensitively, unlike the defaults in the positive-key branch.
					if ( (moAttribute.getDisplayComponentType()).equals("LookupField") || (moAttribute.getDisplayComponentType()).equals("ComboBox") ) {
						
						if  ((psPropertyName).equals("Lookup Code")) {
							return moAttribute.getLookupCode();
						} else if ((psPropertyName).equals("Lookup Column Name")) {
							// For a ComboBox, "Lookup Column Name" is not answered. It falls
							// through to tcPropertyNotFoundException below.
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
		// Reached only when the key is 0. Every other path returns or throws.
		return null;
	}

	
	public tcResultSet findFormVersion(long plFormKey, String psLabel)
	        throws tcAPIException, tcFormNotFoundException,
	        tcInvalidAttributeException {
		return new tcMetaDataSet(findFormVersionData(plFormKey,
				psLabel), getDataBase());
	}

	
	/**
	 * Checks that the form exists before matching the label. This lets the caller tell an unknown
	 * form (tcFormNotFoundException) from an unknown label on a known form
	 * (tcInvalidAttributeException).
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
			// The label is escaped like property names. A null label is concatenated as the text
			// null and is matched as that literal.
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
		// Returns the rows of the label query: sdl_key, parent and current version, and lock.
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
}

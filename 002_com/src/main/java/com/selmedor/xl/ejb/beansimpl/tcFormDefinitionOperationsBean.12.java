package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcSDH;
import com.selmedor.xl.dataobj.tcSDK;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;
import javax.ejb.SessionBean;

/**
 * Session bean for form definition operations. Database access goes through getDataBase(), and
 * save failures are reported as tcAPIException.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility
	implements SessionBean, tcFormDefinitionOperationsIntf {

private static Logger logger = Logger.getLogger("Xellerate.APIs");

/**
The getUDFLabelForCode gets the Label for the corresponding Meta Data Code
@param	metaDataCode Name of the Meta Data Code
@return String - Name of the label for the corresponding Meta Data code
*/
public String getUDFLabelForCode(String metaDataCode) throws tcAPIException {
	String udfLabel = metaDataCode;
	// The code is bound as a parameter. The label comes from the sdc row whose name matches the
	// lku field for that string key.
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
    // The label is read from the data set's current row. No goToRow is called first.
    moDataSet = statement.getDataSet();
    try {
		// A read failure here and a query failure above both end in tcAPIException, so the caller
		// gets a label or an exception.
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
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm"));
		// Both forms must exist before their versions are checked, so a missing form is reported
		// as tcFormNotFoundException, not as a version error.
		if(! APIUtils.checkIfFormExists(getDataBase(), parentSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Parent form not found."));
			throw new tcFormNotFoundException("Parent form not found.");
		}
		if(! APIUtils.checkIfFormExists(getDataBase(), childSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Child form not found."));
			throw new tcFormNotFoundException("Child form not found.");
		}

		// The parent version must exist and not be active. The child version must exist and be
		// active, as the two messages say.
		if(! APIUtils.checkFormVersion(getDataBase(), parentSdkKey, parentVersion, false)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Parent form version does not exist or is active."));
			throw new tcAPIException("Parent form version does not exist or is active.");
		}
		if(! APIUtils.checkFormVersion(getDataBase(), childSdkKey, childVersion, true)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/attachChildFormToParentForm", "Child form version does not exist or is not active."));
			throw new tcAPIException("Child form version does not exist or is not active.");
		}

		// Keys and versions are passed as decimal strings. For example, key 12 and version 3
		// become "12" and "3".
		tcSDH sdh = new tcSDH((tcOrbServerObject) getDataBase(),
								parentSdkKey + "",
								childSdkKey + "",
								parentVersion + "",
								childVersion + "",
								new byte[0],
								false);		
	
		sdh.addErrorReceiver(this);
		if (!sdh.save()) {
			// getRejections is reported before getErrors. Only the first entry of each is used. If
			// both are empty, the generic exception below is thrown.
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
		
		String methodName = "tcFormDefinitionsOperationsBean/updateAndActivateFormHierarchy";
		if(! APIUtils.checkIfFormExists(getDataBase(), childSdkKey)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Child form not found."));
			throw new tcFormNotFoundException("Child form not found.");
		}
		
		if(! APIUtils.checkIfChildForm(getDataBase(), childSdkKey)){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Specified form key is not that of a child form"));
			throw new tcFormNotFoundException("Specified form key is not that of a child form.");
		}
		
		// The child version must exist and be the latest version of the child form.
		if(! APIUtils.checkFormVersion(getDataBase(), childSdkKey, childVersion, false, true)) { 
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Child form version either does not exist or is not the latest."));
			throw new tcAPIException("Child form version either does not exist or is not the latest.");
		}
		try {
			// The child version is activated before the parent is versioned. A failure in any
			// later step throws after this activation has already been saved by this method.
			activateFormVersionInternal(childSdkKey, childVersion);
			
			// Now get the parent form and its active version
			long parentFormKey = APIUtils.getParentFormKey(getDataBase(), childSdkKey);
			
			// The new parent version is copied from the parent's active version, not its latest.
			int parentFormVersion = APIUtils.getActiveFormVersion(getDataBase(), parentFormKey);
			
			// Create a new version of the parent form, labelled with the current time
			String newLabel = Long.toString((new Date()).getTime());
			// The label is the current time in milliseconds as a decimal string, so two calls in
			// the same millisecond get the same label.
			createNewVersion(parentFormKey, parentFormVersion, newLabel);
			
			// This reads the latest version after createNewVersion, so it relies on the new
			// version being the latest.
			int newParentFormVersion = APIUtils.getLatestFormVersion(getDataBase(), parentFormKey);
			
			// The changed child is attached here. The next step skips it, so it is not attached
			// twice.
			attachChildFormToParentFormInternal(parentFormKey, newParentFormVersion, childSdkKey, childVersion);
			
			// Now associate all other child forms to this new version of parent form.
			associateOtherChildFormVersionsWithNewParentVersion(childSdkKey, parentFormKey, parentFormVersion,
					newParentFormVersion);

			activateFormVersionInternal(parentFormKey, newParentFormVersion);
		} catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "rror occurred while setting form active version"));
			throw new tcAPIException("Error occurred while setting form active version");
		} catch (tcVersionNotDefinedException vnde) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", methodName, "Invalid version type"));
			throw new tcAPIException("Invalid version type");
		}
	}

	private void activateFormVersionInternal(long sdkKey, int sdkVer) throws tcDataSetException, tcVersionNotDefinedException, tcAPIException{
		tcDataSet ds = new tcDataSet();
		// The row version has to be read first because tcSDK is built from the key together with
		// sdk_rowver. This reads row 0 only.
		ds.setQuery(getDataBase(), "select sdk_rowver from sdk where sdk_key="+sdkKey);
		ds.executeQuery();
		byte[] rowVer = new byte[0];
		ds.goToRow(0);
		rowVer = ds.getByteArray("sdk_rowver");
		tcSDK moSDK = new tcSDK((tcOrbServerObject) getDataBase(), Long.toString(sdkKey), rowVer);
		moSDK.addErrorReceiver(this);
		moSDK.setInt("sdk_active_version", sdkVer);
		
		// Only rejections are checked. A failed save with no rejections returns without an
		// exception.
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
		
		tcDataSet ds = null;
		try {
			ds = new tcDataSet();
			// This lists the children of the old parent version except the changed child. Each
			// keeps the child version it had under the old parent.
			ds.setQuery(getDataBase(),"select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name from sdk, sdh " +
					"where sdk.sdk_key=sdh.sdh_child_key and sdh.sdh_parent_key="+parentFormKey+" " +
					"and sdh.sdh_parent_version=" +parentFormVersion +" and sdh.sdh_child_key != "+currentChildKey);
			ds.executeQuery();
			// The tcMetaDataSet wrapper exposes the columns under the "Structure Utility.Child
			// Tables" names read below.
			tcResultSet rs = new tcMetaDataSet(ds.getDataSetData(), getDataBase());
			
			// A parent with no other children needs no further links.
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
			// A column lookup failure surfaces as tcAPIException with the same message.
			throw new tcAPIException(cne.getMessage());
		}
		
		
	}
	
	/**
	 * Same save and error reporting as attachChildFormToParentForm, but without the existence and
	 * version checks. Callers must have checked those already. Logs use the public method's name.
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

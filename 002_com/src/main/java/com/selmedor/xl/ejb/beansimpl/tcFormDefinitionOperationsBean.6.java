package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcDeleteNotAllowedException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcProcessFormException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcFUG;
import com.selmedor.xl.dataobj.tcLKV;
import com.selmedor.xl.dataobj.tcSDC;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean for form definition operations. Each public method first runs plain selects to
 * confirm that the form, group or field exists, so callers get a specific "not found" exception
 * instead of an empty result or a failed delete. Data access failures become tcAPIException,
 * except in removeFormField.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.APIs");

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
		// plFormKey is a long, so concatenating it puts only digits and an optional minus sign
		// into the SQL text.
		String msQuery = "select sdk_key from sdk where sdk_key = " + plFormKey;

		try {
            moDataSet.setQuery(getDataBase(), msQuery);
            moDataSet.executeQuery();

            // Existence is checked separately so that a missing form raises
            // tcFormNotFoundException. Without it, the caller would get an empty version list.
            if (moDataSet.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getFormVersionsData",
                        "Form with key " + plFormKey + " does not exist."));
                throw new tcFormNotFoundException("Form with key " + plFormKey + " does not exist.");
            }

            // Joins each version row in sdl with its form row in sdk, so every row also carries
            // the form's active and latest version. Rows are ordered by sdl_key.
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
            // The tcDataSetException detail is logged above but not passed to the caller.
            throw new tcAPIException("Query execution was unsuccessful.");
		}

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
		// Wraps the raw rows together with the database handle so callers get a tcResultSet with
		// column metadata.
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
		// Validation order is existence, then process-form type, then the object query.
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

			// Forms with sdk_type P are process forms, which this method does not accept. The
			// existence check runs first, so an unknown key gives tcFormNotFoundException, not
			// tcProcessFormException.
			msQuery = "select sdk_key from sdk where sdk_key = " + plFormKey + "and sdk_type='" + msSdkType + "'";
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();
			
			if (moDataSet.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/getObjectsData",
                        "Form with key " + plFormKey + " is a process form."));
                throw new tcProcessFormException("Form with key " + plFormKey + " is a process form.");
			}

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
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/removeAdministrator"));

        byte[] moRvr = new byte[0];

		try {
			tcDataSet moDs = new tcDataSet();

			// Reuses one data set for all lookups. Each setQuery replaces the previous query and
			// its rows.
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

			// An fug row links a form to an administrator group. The three checks run in a fixed
			// order: form, then group, then assignment. A call with a missing form and a missing
			// group gets tcFormNotFoundException.
			moDs.setQuery(getDataBase(), "select fug_rowver from fug where sdk_key=" + plFormKey +
					" and ugp_key =" + plGroupKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeAdministrator",
                        "The specified administrator group has not been assigned to the specified form"));
                throw new tcAdminNotFoundException("The specified administrator group has not been assigned to the specified form");
			}

			// The row version read here goes to tcFUG with the delete, so the delete applies to
			// the assignment as it was just read.
			moRvr = moDs.getByteArray("fug_rowver");

			tcFUG moFUG = new tcFUG((tcOrbServerObject) getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), moRvr);

            // Clearing before registering keeps errors reported by earlier calls on this bean
            // apart from those of this delete.
            clearErrors();
			moFUG.addErrorReceiver(this);

			if (!moFUG.delete()) {
				tcError[] maoErrors = moFUG.getRejections();
				tcError[] maoErrors1 = moFUG.getErrors();

				// Rejections are checked before general errors. Only the first message of the
				// first non-empty array reaches the caller. If both arrays are empty, a generic
				// message is thrown.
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
				// Both arrays were empty, yet the delete still failed, so only this generic
				// message is left to report.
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
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcFormDefinitionOperationsBean/removeFormField"));

        byte[] moRvr = new byte[0];
		long mlSdcKey = 0;
		long mlSdkKey = 0;

		try {
			tcDataSet moDs = new tcDataSet();

			// Both keys and the row version come from the stored row, not from the caller, so
			// tcSDC gets the field's actual parent form key.
			moDs.setQuery(getDataBase(), "select sdc_key, sdk_key, sdc_rowver from sdc where sdc_key=" + plFormFieldKey);
			moDs.executeQuery();

			if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/removeFormField",
                        "Form Field Not Found"));
                throw new tcFormFieldNotFoundException();
			}

			// The row version must be read before the data set is reused, because nothing later
			// re-reads this row.
			moRvr = moDs.getByteArray("sdc_rowver");
			mlSdcKey = moDs.getLong("sdc_key");
			mlSdkKey = moDs.getLong("sdk_key");

			tcSDC moSDC = new tcSDC((tcOrbServerObject) getDataBase(), Long.toString(mlSdcKey),
					Long.toString(mlSdkKey), moRvr);

            clearErrors();
			moSDC.addErrorReceiver(this);

			if (!moSDC.delete()) {
				tcError[] maoErrors = moSDC.getRejections();
				tcError[] maoErrors1 = moSDC.getErrors();

				// Rejections take precedence over general errors, and only the first description
				// is passed on.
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
				// Same fallback for a failed delete that reported no rejections or errors.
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

			// The field type must be LookupField, ComboBox or RadioButton. This is checked
			// separately from existence so the caller can tell "not found" apart from "not a
			// lookup field".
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

			// Only the first returned sdp row is read. Its property value is then used as the
			// lookup code for both the lku and lkv queries.
			sdp_ppty_type = moCheck.getString("sdp_property_name");
			msPropertyValue = moCheck.getString("sdp_property_value");

			// A radio button driven by a Lookup Query property has no lookup code whose values
			// could be replaced, so it is rejected here before anything is deleted.
			if (sdc_field_type.equals("RadioButton")
					&& sdp_ppty_type.equals("Lookup Query")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormDefinitionOperationsBean/setFormFieldLookupValues",
                        "Form Field with key " + plFormFieldKey + " is not associated with Lookup Code"));
                throw new tcNotLookupFieldException("Form Field with key " + plFormFieldKey + " is not associated with Lookup Code");
			}

			// The lku_key of the first matching lookup is the key attached to every new value
			// added below.
			msCheck = "select * from lku where lku_type_string_key= '"
					+ escapeLiteral(msPropertyValue) + "'";

			moCheck.setQuery(getDataBase(), msCheck);
			moCheck.executeQuery();

			mlLkuKey = moCheck.getLong("lku_key");

			tcDataSet moDataSet = new tcDataSet();
			// Selects every value row of the lookup, with the row version each delete needs.
			String msQueryString = "SELECT lkv_key ,lkv.lku_key, lkv_rowver "
					+ "from lkv lkv, lku lku where lkv.lku_key =lku.lku_key "
					+ "and lku.lku_type_string_key= '" + escapeLiteral(msPropertyValue) + "'";

			moDataSet.setQuery(getDataBase(), msQueryString);
			moDataSet.executeQuery();

			// Remove the existing values of the lookup before adding the new ones
			for (int i = 0; i < moDataSet.getRowCount(); i++) {
				// Each row has to be selected before its columns can be read.
				moDataSet.goToRow(i);
				mlLkvKey = moDataSet.getLong("lkv_key");
				moRvr = moDataSet.getByteArray("lkv_rowver");

				tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), Long
						.toString(mlLkvKey), moRvr);

                // Errors left over from an earlier object are cleared before each object registers
                // this bean as its error receiver.
                clearErrors();
				moLKV.addErrorReceiver(this);
				moLKV.delete();
				moLKV.removeErrorReceiver(this);
			}

			// Each value is stored as both the encoded and decoded text with fixed en/US locale.
			// Keys come from a null key and an empty row version, so every save creates a new row.
			// Repeated values in the array give repeated rows.
			for (int j = 0; j < pasLookupValues.length; j++) {
				tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), null, new byte[0]);

				moLKV.setLong("lku_key", mlLkuKey);
				moLKV.setString("lkv_encoded", pasLookupValues[j]);
				moLKV.setString("lkv_decoded", pasLookupValues[j]);
				moLKV.setString("lkv_language", "en");
				moLKV.setString("lkv_country", "US");

                clearErrors();
				moLKV.addErrorReceiver(this);
				moLKV.save();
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
	 * Doubles every single quote so the value can sit inside a quoted SQL literal, e.g. a'b
	 * becomes a''b. A null input returns null, and string concatenation then writes the four
	 * letters null into the query.
	 */
	private static String escapeLiteral(String psValue) {
		return psValue == null ? null : psValue.replace("'", "''");
	}
    
}

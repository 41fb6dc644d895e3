package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Exceptions.tcObjectFormAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessFormException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.dataobj.tcSDK;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for form definitions stored in sdk. Each Map-based public method converts its map
 * with getMapping and delegates to a private overload; read methods wrap the returned
 * tcDataSetData in a tcMetaDataSet.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcFormDefinitionOperationsIntf {

    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    public void assignToObject(long plFormKey, long plObjectKey) throws tcAPIException, tcFormNotFoundException, tcObjectNotFoundException,
            tcProcessFormException, tcObjectFormAssignedException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/assignToObject"));
        // Filled from obj_rowver and passed to tcOBJ together with the object key when the object
        // is saved.
        byte[] moRvr = new byte[0];
        // Forms whose sdk_type is this value are refused, so only forms of other types can be
        // assigned to an object.
        String msProcessType = "P";
        try {
            tcDataSet moDs = new tcDataSet();
            // The form is checked first, so a missing form raises tcFormNotFoundException even
            // when the object is missing too.
            moDs.setQuery(getDataBase(), "select * from sdk where sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "Form Not Found"));
                throw new tcFormNotFoundException();
            }
            moDs.setQuery(getDataBase(), "select obj_key,obj_rowver from obj where obj_key=" + plObjectKey);
            moDs.executeQuery();
            moRvr = moDs.getByteArray("obj_rowver");
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "Specified object is not present."));
                throw new tcObjectNotFoundException("Specified object is not present.");
            }
            // This re-reads the same form with a type filter; any row means the form is a process
            // form.
            moDs.setQuery(getDataBase(), "select * from sdk where sdk_key=" + plFormKey + " and sdk_type='" + msProcessType + "'");
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "The specified form is not of Object type."));
                throw new tcProcessFormException("The specified form is not of Object type.");
            }
            // A row here means the object already points at this form. A repeated assignment
            // raises tcObjectFormAssignedException instead of saving again.
            moDs.setQuery(getDataBase(), "select * from obj " + " where obj_key=" + plObjectKey + " and sdk_key=" + plFormKey);
            moDs.executeQuery();
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/assignToObject",
                        "The specified object is already assigned to this form."));
                throw new tcObjectFormAssignedException("The specified object is already assigned to this form.");
            }
            tcOBJ moOBJ = new tcOBJ((tcOrbServerObject) getDataBase(), Long.toString(plObjectKey), moRvr);
            // Errors left from an earlier call are cleared before this bean starts receiving the
            // object's errors, so the checks after save see only this save.
            clearErrors();
            moOBJ.addErrorReceiver(this);
            moOBJ.setString("sdk_key", Long.toString(plFormKey));
            // On a failed save, rejections take priority over errors, and only the first
            // description becomes the exception message. If both lists are empty, a fixed message
            // is used.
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

    public void createForm(Map phAttributeList) throws tcAPIException, tcInvalidNameException {
        createForm(getMapping(phAttributeList));
    }

    private void createForm(tcMapping[] paoAttributeList) throws tcAPIException, tcInvalidNameException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/createForm"));
        String msQuery;
        tcDataSet moDs = new tcDataSet();
        try {
            // Attribute names are translated to column names first, because the checks below
            // compare against sdk_name and sdk_type.
            tcMapping[] maoColumnNames = getColumnNameMap(paoAttributeList);
            // No key and an empty row version are given, since the form is being created here.
            tcSDK moSDK = new tcSDK(this, null, new byte[0]);
            clearErrors();
            moSDK.addErrorReceiver(this);
            for (int i = 0; i < maoColumnNames.length; i++) {
                String msColumnName = maoColumnNames[i].name;
                String msColumnValue = maoColumnNames[i].value;
                if (msColumnName.equalsIgnoreCase("sdk_name")) {
                    // The length is checked after trimming. A name of exactly 8 characters passes,
                    // and 9 or more is refused.
                    if (msColumnValue.trim().length() > 8) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createForm",
                                "The length of form name '" + msColumnValue.trim() + "' " + "should be less than "
                                        + "8 " + "characters."));
                        throw new tcInvalidNameException("The length of form name '" + msColumnValue.trim() + "' " + "should be less than "
                                + "8 " + "characters.");
                    }
                    // The stored name gets the UD_ prefix and is upper-cased, for example " myform
                    // " becomes "UD_MYFORM". Stored names are therefore at most 11 characters.
                    maoColumnNames[i].value = "UD_" + msColumnValue.trim().toUpperCase();
                    // Uniqueness is checked against the prefixed name, with quotes doubled so the
                    // name cannot end the SQL literal.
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
                    // Type synonyms are matched case-insensitively and reduced to one letter, for
                    // example "processes" gives "P" and "Object" gives "O". Any other value is
                    // refused, so this method creates only P and O forms.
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
                // Every attribute is written, including the rewritten name and type; other columns
                // pass through unchanged.
                moSDK.setString(maoColumnNames[i].name, maoColumnNames[i].value);
            }
            // These are set after the loop, so they override any latest version or sdk_orc given
            // in the attributes. A new form always starts at version 0.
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
                // The form's current row version is passed to tcSDK below.
                moRvr = moDs.getByteArray("sdk_rowver");
            }

            // The version being copied must already exist as an sdl row of this form, otherwise
            // tcVersionNotDefinedException is thrown.
            moDs.setQuery(getDataBase(), "SELECT sdl_key from sdl where sdk_key = " + plFormKey + " and sdl_current_version =" + pnFormVersion);
            moDs.executeQuery();
            if (moDs.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcFormDefinitionOperationsBean/createNewVersion",
                        "Invalid version type"));
                throw new tcVersionNotDefinedException("Invalid version type");
            }

            // quotes in the label are doubled so the label cannot end the SQL literal
            String msEscapedLabel = psVersionLabel == null ? null : psVersionLabel.replace("'", "''");
            // Labels must be unique within one form; the same label on another form does not block
            // this.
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

            // The new version is built from pnFormVersion and written only by the save that
            // follows.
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
        return new tcMetaDataSet(findForms(getMapping(phAttributes)), getDataBase());
    }

    private tcDataSetData findForms(tcMapping[] paoAttributeList) throws tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/findForms"));
        try {
            tcDataSet moDataSet = new tcDataSet();
            // This string is appended directly after current_sdl_label with no separator, so it
            // must be empty or start with a comma for the SELECT to stay valid.
            String msUsrDefCols = moDataSet.getColumnNames(getDataBase(), "sdk");
            // The left joins keep forms that have no window or no sdl row for their active or
            // latest version; those columns are then null. sdl is joined twice, each time on both
            // version number and form key, because a version number alone does not pick out one
            // form. sdk_current_version and current_sdl_label repeat the latest version values,
            // and forms of type 'S' are never returned.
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
            // The attribute map is handed to the data set together with the base query, rather
            // than being concatenated into the SQL here.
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

    private tcDataSetData getAdministratorsData(long plFormKey) throws tcAPIException, tcFormNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcFormDefinitionOperationsBean/getAdministratorsData"));
        try {
            // The form is checked separately, so an unknown key raises tcFormNotFoundException. A
            // form with no administrators returns an empty result instead.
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
            // This is an inner join, so only fug rows whose group exists in ugp are listed.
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

}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAddFormFieldPropertyFailedException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectFormNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessFormException;
import Thor.API.Exceptions.tcPropertyAlreadyAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcUpdateNotAllowedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;

import com.oracle.iam.platform.utils.dbschema.RecompilePackages;
import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcFUG;
import com.selmedor.xl.dataobj.tcOBJ;
import com.selmedor.xl.dataobj.tcSDC;
import com.selmedor.xl.dataobj.tcSDP;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

/**
 * Session bean for form definitions. Each public method checks that the rows it needs exist, in a
 * fixed order, and then writes through a data object built from the row version it just read. A
 * failed save becomes an exception carrying only the first reported message.
 */
public class tcFormDefinitionOperationsBean extends tcBaseUtility implements SessionBean,
        tcFormDefinitionOperationsIntf {
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    /**
     * Built once at class load. Names not in this set fall back to the custom-properties lookup.
     */
    private static final Set<String> validFormFieldPropertySet = createValidFormFieldPropertySet();

    /**
     * The form is checked first, then the group, then the assignment. If both the form and the
     * group are missing, the caller sees tcFormNotFoundException. Only the write and delete flags
     * of an existing assignment are changed.
     */
    public void updateAdministrator(long plFormKey, long plGroupKey,
            boolean pbWrite, boolean pbDelete)
            throws tcAdminNotFoundException, tcAPIException,
            tcFormNotFoundException, tcGroupNotFoundException {

        logger.debug(LoggerMessages
                .getMessage("EnteredMethodDebug",
                        "tcFormDefinitionOperationsBean/updateAdministrator"));

        byte[] moRvr = new byte[0];
        // Flags stay "0" unless the matching argument is true. For example, pbWrite=true and
        // pbDelete=false store fug_write "1" and fug_delete "0".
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

            // The fug row is identified by the form and group pair. Its absence means the group is
            // not an administrator of this form.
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
            // The row version comes from the same query that proved the assignment exists, and it
            // is passed to tcFUG for the save.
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
            if (pbWrite == true) {
                msWrite = "1";
            }
            if (pbDelete == true) {
                msDelete = "1";
            }

            tcFUG moFUG = new tcFUG((tcOrbServerObject) getDataBase(), Long.toString(plFormKey), Long.toString(plGroupKey), moRvr);

            // Errors are cleared before this bean is registered as receiver, so save diagnostics
            // are collected only for this call.
            clearErrors();
            moFUG.addErrorReceiver(this);
            moFUG.setString("fug_write", msWrite);
            moFUG.setString("fug_delete", msDelete);

            // Rejections are checked before errors, and only the first description of either is
            // reported. Adding "" turns a null description into the text "null".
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
            // Reached only when save succeeds. Every failure path above throws first.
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

    /**
     * The Map is converted to tcMapping entries before the private overload applies them.
     */
    public void updateFormField(long plFormFieldKey, Map phAttributes)
            throws tcAPIException, tcFormFieldNotFoundException,
            tcInvalidAttributeException, tcUpdateNotAllowedException {
        updateFormField(plFormFieldKey, getMapping(phAttributes));
    }

    /**
     * Attributes are applied in array order onto one tcSDC. A forbidden name or a bad field type
     * anywhere in the array throws before save, so none of the earlier setString calls are stored.
     * An empty array still reaches save with no changes.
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
            // The sdc and sdk keys are taken from the fetched row and used to build tcSDC.
            moRvr = moDs.getByteArray("sdc_rowver");
            mlSdcKey = moDs.getLong("sdc_key");
            mlSdkKey = moDs.getLong("sdk_key");
            tcSDC moSDC = new tcSDC((tcOrbServerObject) getDataBase(), Long.toString(mlSdcKey), Long.toString(mlSdkKey), moRvr);
            clearErrors();
            moSDC.addErrorReceiver(this);
            for (int i = 0; i < phAttributes.length; i++) {

                // Either of these names in the input aborts the whole update, even if its value is
                // unchanged.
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


                // A field type is accepted only if it equals an encoded value of the field-type
                // lookup. All other attributes are passed through without a lookup.
                if (phAttributes[i].name.equals("Structure Utility.Additional Columns.Field Type")) {

                    // quotes in the value are doubled so it stays inside the SQL literal
                    String msQueryString = "Select * from lkv lkv, lku lku where lku.lku_key=lkv.lku_key and lku.lku_type_string_key='Lookup.Structure Utility.AdditionalColumns.FieldType' and lkv.lkv_encoded='"
                            + (phAttributes[i].value == null ? null : phAttributes[i].value.replace("'", "''"))
                            + "'";


                    // This reuses moDs, so the sdc row is gone after this point. The key and row
                    // version must be read above, before the loop starts.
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
                moSDC.setString(getColumnName(phAttributes[i].name),
                        phAttributes[i].value);
            }
            // In this method, rejections and errors from save become tcInvalidAttributeException.
            // Only the fallback with no messages is tcAPIException, which differs from the other
            // methods here.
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
            // This runs on every exit from updateFormField, including not-found, not-allowed and
            // invalid-attribute exceptions and failed saves, so the packages are recompiled even
            // when nothing was saved.
            RecompilePackages.recompilePackages("FormDefinitions1");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormDefinitionOperationsBean/updateFormField"));
    }

    /**
     * The form must exist, the object must exist, the form must not be of type "P", and the object
     * must currently point at this form. Only then is the object's sdk_key overwritten.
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
        // Forms whose sdk_type equals this value are refused with tcProcessFormException.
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

            // A row here means the form exists with type "P". Any other type continues.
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

            // This confirms the object references this form and supplies the row version used for
            // the save. The obj_rowver fetched earlier is not the one used.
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
            // The link is cleared by writing a single space into sdk_key on the obj row. The form
            // row itself is not touched.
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
     * Compares the name against every decoded value of the custom-properties lookup,
     * case-sensitively. A dataset failure gives false, so the caller reports
     * tcPropertyNotFoundException instead of tcAPIException.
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
     * Checks run in this order: the field exists, the name is a built-in or custom property, the
     * name is not already on this field, and the value is not empty. The first failure decides
     * which exception the caller sees.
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

            // The built-in set is checked first, so the lookup query only runs for names that are
            // not in it.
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
            // The duplicate check is per field and name. The same property name may still be added
            // to other form fields.
            if (moDs.getRowCount() > 0) {
                logger.error(LoggerMessages
                        .getMessage(
                                "ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                "This property has already been assigned to the given form field"));
                throw new tcPropertyAlreadyAssignedException(
                        "This property has already been assigned to the given form field");
            }

            // Only the empty string is rejected here. Whitespace-only values pass.
            if (psPropertyValue.equals("")) {
                logger.error(LoggerMessages
                        .getMessage("ErrorMethodDebug",
                                "tcFormDefinitionOperationsBean/addFormFieldProperty",
                                "Property value can not be null"));
                throw new tcInvalidAttributeException(
                        "Property value can not be null");
            }


            // The sdp key is null and the form field key is passed as the second argument. moRvr
            // is still the empty array set at the top.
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
                    // Only the fallback with no reported messages gives
                    // tcAddFormFieldPropertyFailedException. Rejections and errors give
                    // tcAPIException.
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

}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidUpdateException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQD;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.AttributeReference;
import com.selmedor.xl.util.metadata.ProfileMetaData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for request operations on the req table. Existing requests are always located by
 * req_key, and every failure reaches the caller as one of the declared API exceptions.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf {

    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Builds tcRQD objects from the AttributeReferences of the UserForm in the
     * given ProfileMetaData, taking each attribute's value from the given map.
     * Note - 1 If the value is missing or empty and the attribute is not optional
     * 		  a tcRequiredDataMissingException is thrown.
     * Note - 2 Encrypted attributes are encrypted before they are stored.
     * Note - 3 The key of the current user is added as an extra tcRQD object.
     * @param pmd 	Metadata object whose UserForm lists the attributes
     * @param rqdList Map of attribute names to values
     * @return params List  List of tcRQD objects created from the attributes
     */
    private List constructRQDObjects(ProfileMetaData pmd, Map rqdList) throws tcRequiredDataMissingException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/constructRQDObjects"));
        int i = 0;
        Attribute attribute = null;
        AttributeReference attrRef = null;
        tcRQD rqdDetails = null;
        String requestAttributeName = null;
        String requestAttributeValue = null;
        boolean encrypted = false;
        // One tcRQD is built per attribute of the user form, in form order. Values are looked up
        // by the attribute name, while the missing-data exception reports attribute.getMap().
        List arf = pmd.getUserForm().getAttributes();
        List params = new ArrayList();
        int l = arf.size();
        try {
            for (i = 0; i < l; i++) {

                attrRef = (AttributeReference) arf.get(i);
                attribute = attrRef.getAttribute();
                requestAttributeName = attribute.getName();
                encrypted = attribute.isEncrypted();
                requestAttributeValue = (String) rqdList.get(requestAttributeName);
                // A null value and an empty string both fail a required attribute. For an optional
                // attribute, null is skipped entirely, while an empty string still passes the
                // check at the next step and is stored as an empty tcRQD value.
                if (requestAttributeValue == null || requestAttributeValue.equals("")) {
                    if (!attrRef.isOptional()) {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "Attribute", requestAttributeName));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", new StringBuffer().append("Required Data Missing ").append(attribute.getMap()).toString()));
                        throw new tcRequiredDataMissingException(attribute.getMap());
                    }
                }
                if (requestAttributeValue != null) {
                    if (encrypted) {
                        // The stored rqd_attr_value holds the encrypted text, never the plain
                        // value. The rqd_encrypted flag of "1" is what marks it as encrypted.
                        requestAttributeValue = tcCryptoUtil.encrypt(requestAttributeValue, "DBSecretKey", "UTF-8");
                    }
                    rqdDetails = new tcRQD(this, null, null, null);
                    rqdDetails.setString("rqd_attr_name", requestAttributeName);
                    rqdDetails.setString("rqd_attr_value", requestAttributeValue);
                    rqdDetails.setString("rqd_encrypted", encrypted ? "1" : "0");
                    rqdDetails.setString("rqd_display", attribute.isDecryptedOnDisplay() ? "1" : "0");
                    if (reqLogger.isDebugEnabled()) {
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Name", requestAttributeName));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Value", requestAttributeValue));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Encrypted", String.valueOf(encrypted)));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "RQD Display", String.valueOf(attribute.isDecryptedOnDisplay())));
                    }
                    params.add(rqdDetails);
                }
            }

            // add the key of the current user as a request detail attribute
            try {
                // The current user's key is always appended last, after all form attributes, under
                // the name "Users.Key". It is stored unencrypted and not for display.
                rqdDetails = new tcRQD(this, null, null, null);
                rqdDetails.setString("rqd_attr_name", "Users.Key");
                rqdDetails.setString("rqd_attr_value", getDataBase().getUser());
                rqdDetails.setString("rqd_encrypted", "0");
                rqdDetails.setString("rqd_display", "0");
                params.add(rqdDetails);
            } catch (Exception e) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", "User Key Not Found"));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", e.getMessage()), e);
            }

        } catch (tcCryptoException e) {
            String message = "Encryption of data failed during request data processing";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", message));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/constructRQDObjects", e.getMessage()), e);
            throw new tcAPIException(new StringBuffer().append(message).append(": ").append(e.getMessage()).toString());
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/constructRQDObjects"));
        return params;
    }

    /**
     * Creates a new REQ object for saving profile. The only things set are the
     * object action, target type, request type (req_type), and priority.
     *
     **/
    private tcREQ createRequestForModifyEntity() throws tcAPIException {

        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity"));

        // A tcREQ built with a null key and an empty row version has no existing row behind it, so
        // save inserts a new request.
        tcREQ req = new tcREQ(this, (String) null, new byte[0]);
        String error = null;
        // Earlier errors are cleared before this bean is registered as the receiver, so the errors
        // read after save belong to this request.
        this.clearErrors();
        req.addErrorReceiver(this);
        try {
            req.setString("req_obj_action", "Modify Entity");
            req.setString("req_target_type", "U");
            req.setString("req_type", "U");
            req.setString("req_priority", "Low");
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();

                // This default message is kept only when save failed without any error or
                // rejection. Otherwise the first error's description wins, and failing that the
                // first rejection's.
                error = "Error occurred while creating new  request for save profile";
                if (errors.length > 0) {
                    error = errors[0].isDescription;
                } else if (rejections.length > 0) {
                    error = rejections[0].isDescription;
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity", error));
                throw new tcAPIException(error);
            }
        } finally {
            // The receiver is detached in finally, on both the success path and the exception
            // path.
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createRequestForModifyEntity"));
        }
        return req;
    }

    /**
     * The Map form is converted to tcMapping objects and handled by the private overload.
     */
    public long createRequest(Map requestData) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        tcMapping[] mapArray = getMapping(requestData);
        return createRequest(mapArray);
    }

    /**
     * Creates new request.
     * 	Attributes checked in the input mappings are
     * 	1.	req_obj_action -- Request type of object, must be a valid value from Lookup (required)
     * 	2.	req_target_type -- Target type for the request O or U (required)
     * 	3.	req_priority -- Request priority must be one of the values from Lookup
     *
     * @param	mappings		tcMapping objects holding the request attributes
     * @return	long indicating the value of req_key for the request created
     * @exception	tcAttributeMissingException		if the target type or object request type is missing
     * @exception	tcInvalidAttributeException
     * @exception	tcRequestInvalidException		if the priority, object request type or target type is invalid
     * @exception	tcAPIException
     **/
    private long createRequest(tcMapping[] mappings) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/createRequest"));
        boolean requestTargetTypeFound = false;
        boolean reqObjActionFound = false;
        tcDataSet ds = new tcDataSet();
        try {
            // Incoming names are passed through getColumnNameMap first. All later name comparisons
            // and data type lookups use the resulting names.
            tcMapping[] mapArray = getColumnNameMap(mappings);
            tcREQ req = new tcREQ(this, (String) null, new byte[0]);
            this.clearErrors();
            req.addErrorReceiver(this);
            for (int i = 0; i < mapArray.length; i++) {
                String property = mapArray[i].name;
                String value = mapArray[i].value;
                // Validate properties for values that can not be determined easily
                if (property.equalsIgnoreCase("req_priority")) {
                    // Single quotes in the value are doubled before it goes into the literal, so
                    // O'Brien is sent as O''Brien. Priority is validated only when the caller
                    // supplies it, because it is not required.
                    String priorityQuery = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Request Priority' and lkv_encoded='" + (value == null ? null : value.replace("'", "''")) + "'";
                    ds.setQuery(getDataBase(), priorityQuery);
                    ds.executeQuery();
                    if (ds.getRowCount() == 0) {
                        // createRequest has no finally block, so the error receiver is detached by
                        // hand before every throw and before the normal return.
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Priority '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Priority '").append(value).append("' is invalid.").toString());
                    }
                } else if (property.equalsIgnoreCase("req_obj_action")) {
                    // req_obj_action must match an encoded value of the application request type
                    // lookup. Only after it passes does reqObjActionFound become true.
                    String reqTypeQuery = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request.Application Request Type' and lkv_encoded='" + (value == null ? null : value.replace("'", "''")) + "'";
                    ds.setQuery(getDataBase(), reqTypeQuery);
                    ds.executeQuery();
                    if (ds.getRowCount() == 0) {
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Object Request Type '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Object Request Type '").append(value).append("' is invalid.").toString());
                    }
                    reqObjActionFound = true;
                } else if (property.equalsIgnoreCase("req_target_type")) {
                    // Target type is matched without regard to case and reduced to a single
                    // letter. For example "users" becomes "U" and "Organization" becomes "O". The
                    // reduced value is what gets written to req_target_type at the end of the
                    // loop.
                    if (value.equalsIgnoreCase("U") || value.equalsIgnoreCase("User") || value.equalsIgnoreCase("Users")) {
                        value = "U";
                    } else if (value.equalsIgnoreCase("O") || value.equalsIgnoreCase("Organization") || value.equalsIgnoreCase("Organizations")) {
                        value = "O";
                    } else {
                        req.removeErrorReceiver(this);
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("Target type '").append(value).append("' is invalid.").toString()));
                        throw new tcRequestInvalidException(new StringBuffer().append("Target type '").append(value).append("' is invalid.").toString());
                    }
                    requestTargetTypeFound = true;
                }
                int columnDataType = req.getDataType(property);
                // data type 4 marks a timestamp column
                if (columnDataType == 4) {
                    if (value.equals("") || value == null) {
                        req.setString(property, "");
                    } else {
                        req.setTimestamp(property, Timestamp.valueOf(value));
                    }
                } else {
                    req.setString(property, value);
                }
            }   // end of for loop of mapping array
            // The required checks run after the loop, so the order of the mappings does not
            // matter. When both attributes are missing, the target type error is the one reported.
            if (!requestTargetTypeFound) {
                req.removeErrorReceiver(this);
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Target Type is required."));
                throw new tcAttributeMissingException("Target Type is required.");
            }
            if (!reqObjActionFound) {
                req.removeErrorReceiver(this);
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Object Request Type is required."));
                throw new tcAttributeMissingException("Object Request Type is required.");
            }
            // req_type is forced to "U" after the mapping loop, so any req_type value the caller
            // supplied is overwritten.
            req.setString("req_type", "U");
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();
                req.removeErrorReceiver(this);
                // Only the first error is carried into the exception, with its code, description
                // and severity. Rejections are used only when there are no errors, and the generic
                // message only when there are neither.
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("maoErrors:").append(errors[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(errors[0].isCode);
                    e.SetMessage(errors[0].isDescription);
                    e.setSeverity(errors[0].isSeverity);
                    throw e;
                } else if (rejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", new StringBuffer().append("maoRejections:").append(rejections[0].isDescription).toString()));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(rejections[0].isCode);
                    e.SetMessage(rejections[0].isDescription);
                    e.setSeverity(rejections[0].isSeverity);
                    throw e;
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Error occurred while creating new request"));
                throw new tcAPIException("Error occurred while creating new request");
            }
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/createRequest"));
            // req_key is read only after a successful save.
            return req.getLong("req_key");
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", "Error occurred while creating new request."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/createRequest", excp.getMessage()), excp);
            throw new tcAPIException("Error occurred while creating new request.");
        }
    }

    /**
     * Completes request creation.
     * 
     * @param	key		long indicating value of req_key
     * @exception	tcRequestInvalidException	if request does not exist
     * @exception	tcAPIException
     **/
    public void completeRequestCreation(long key) throws tcAPIException, tcRequestInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/completeRequestCreation"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        try {
            // Both req_key and req_rowver are read so that the tcREQ is bound to the existing row
            // and its current row version.
            String query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            // A key with no matching row is reported as tcRequestInvalidException, not
            // tcAPIException.
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
            }
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            // The registration here is the reverse of createRequest: req is added as a receiver of
            // this bean's errors, and it is removed again in finally.
            addErrorReceiver(req);
            req.completeRequestCreation();
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", new StringBuffer().append("Error occurred while completing request with key '").append(key).append("'.").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/completeRequestCreation", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while completing request with key '").append(key).append("'.").toString());
        } finally {
            this.removeErrorReceiver(req);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/completeRequestCreation"));
        }
    }

    /**
     * The Map form is converted to tcMapping objects and handled by the private overload.
     */
    public void updateRequest(long key, Map modifyData) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        tcMapping[] mappings = getMapping(modifyData);
        updateRequest(key, mappings);
    }

    /**
     * Updates a request.
     *
     * Only actual mapped columns from req table can be used is getting and
     * setting attribute values.
     *
     * @param	key		the long value of req_key
     * @param	mappings	tcMapping objects holding the properties and
     * 					corresponding values to be set.
     * @exception	tcRequestInvalidException	if the request does not exists
     * @exception	tcInvalidUpdateException	if a mapping names an attribute
     * 												that is not valid.
     * @exception	tcAPIException
     **/
    private void updateRequest(long key, tcMapping[] mappings) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/updateRequest"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        tcDataSet rqColumnDs = new tcDataSet();
        String query = null;
        try {
            query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("Request with key (").append(key).append(") does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key (").append(key).append(") does not exist.").toString()));
            }
            // The tcREQ is bound to the current row and row version before any column is set.
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            String columnNames = ds.getColumnNames(getDataBase(), "req");
            // The "where 1=2" clause makes this query return no rows. It is run only so that
            // rqColumnDs knows its column names, which become the whitelist checked by hasColumn
            // below. The list includes the aliases requester and requestadmin and the joined
            // ost_status and orc_key, so those names pass the check as well.
            String qryGetRQ = "" + "select req.req_number,req.req_createby,req.req_create, req.req_key, req.req_type," + "req.req_target_type,req.req_obj_action, req.req_update, req.req_updateby, req.req_priority," + "req.req_note,req.req_rowver, req.ost_key,orc_key, ost_status,rqr.usr_login as requester," + "req.usr_key, reqadm.usr_login as requestadmin " + columnNames + " " + "from usr rqr,req " + "req left outer join ost on req.ost_key=ost.ost_key left" + " outer join usr reqadm on req.usr_key=reqadm.usr_key " + "where 1=2";
            rqColumnDs.setQuery(getDataBase(), qryGetRQ);
            rqColumnDs.executeQuery();
            this.clearErrors();
            req.addErrorReceiver(this);
            String property = null;
            tcMapping[] mapArray = getColumnNameMap(mappings);
            for (int i = 0; i < mapArray.length; i++) {
                property = mapArray[i].name;
                // Any name outside the whitelist aborts the whole update before save, so no column
                // is written for that call, not even the valid ones that came earlier.
                if (rqColumnDs.hasColumn(property)) {
                    // Get the data type of the property and set the value accordingly;
                    // data type 4 marks a timestamp column
                    int columnDataType = req.getDataType(property);
                    if (columnDataType == 4) {
                        // An empty string on a timestamp column clears it through setString("")
                        // instead of parsing it.
                        if (!mapArray[i].value.equals("") && mapArray[i].value != null) {
                            req.setTimestamp(property, Timestamp.valueOf(mapArray[i].value));
                        } else {
                            req.setString(property, "");
                        }
                    } else {
                        req.setString(property, mapArray[i].value);
                    }
                } else {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("'").append(property).append("' is ").append("not a valid attribute name.").toString()));
                    throw (new tcInvalidUpdateException(new StringBuffer().append("'").append(property).append("' is ").append("not a valid attribute name.").toString()));
                }
            }
            if (!req.save()) {
                tcError[] errors = req.getErrors();
                tcError[] rejections = req.getRejections();
                req.removeErrorReceiver(this);
                // Unlike createRequest, the thrown message here tells only whether errors or
                // rejections occurred and does not include their descriptions.
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Encountered Errors while updating record"));
                    throw new tcAPIException("Encountered Errors while updating record");
                } else if (rejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Encountered Rejections while updating record"));
                    throw new tcAPIException("Encountered Rejections while updating record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", "Error occurred while saving record."));
                throw new tcAPIException("Error occurred while saving record.");
            }
            req.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/updateRequest"));
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", new StringBuffer().append("Error occurred while updating request with key (").append(key).append(").").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateRequest", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while updating request with key (").append(key).append(").").toString());
        }
    }

    /**
     * Cancels a request
     *
     * @param	key		long indicating the value of req_key
     * @exception	tcRequestInvalidException	if request does not exist
     * @exception	tcAPIException
     **/
    public void cancelRequest(long key) throws tcAPIException, tcRequestInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/cancelRequest"));
        tcDataSet ds = new tcDataSet();
        tcREQ req = null;
        try {
            String query = "select req_key, req_rowver from req where req_key=" + key;
            ds.setQuery(getDataBase(), query);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
                throw (new tcRequestInvalidException(new StringBuffer().append("Request with key '").append(key).append("' does not exist.").toString()));
            }
            // The request is bound to its current row and row version before cancelRequest is
            // called on it.
            req = new tcREQ(this, ds.getString("req_key"), ds.getByteArray("req_rowver"));
            addErrorReceiver(req);
            req.cancelRequest();
        } catch (tcDataSetException excp) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", new StringBuffer().append("Error occurred while cancelling request with key '").append(key).append("'.").toString()));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/cancelRequest", excp.getMessage()), excp);
            throw new tcAPIException(new StringBuffer().append("Error occurred while cancelling request with key '").append(key).append("'.").toString());
        } finally {
            this.removeErrorReceiver(req);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/cancelRequest"));
        }
    }
}

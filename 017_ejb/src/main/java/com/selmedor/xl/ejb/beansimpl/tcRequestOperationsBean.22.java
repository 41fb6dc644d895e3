package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcREQ;
import com.selmedor.xl.dataobj.tcRQD;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import javax.ejb.SessionBean;

/**
 * <p/>
 * This class provides the methods to manage Requests
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean,
        tcRequestOperationsIntf {
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");


    /**
     * Returns true when the request has at least one detail row whose name starts with "CQ:". A
     * request with no detail rows at all is not treated as a self-registration request and raises
     * tcRequestInvalidException instead of returning false.
     */
    public boolean isUserSelfRegistrationChallengeValuesProvided(long reqKey)
            throws tcRequestInvalidException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided"));
        boolean isChallengeQuestionAnswered = false;
        try {
            tcDataSet lDSRequest = new tcDataSet();
            // reqKey is a long, so the concatenated SQL only ever carries digits here.
            String lQuery = "select count(*) as count from rqd rqd where rqd.req_key=" + reqKey;
            lDSRequest.setQuery(getDataBase(), lQuery);
            lDSRequest.executeQuery();
            // count(*) always yields exactly one row, so reading "count" needs no row check.
            int countRequests = lDSRequest.getInt("count");
            if (countRequests != 0) {
                lQuery = "select count(*) as count from rqd rqd where rqd.req_key=" + reqKey +
                        " and rqd_attr_name " + "like 'CQ:%'";
                lDSRequest.setQuery(getDataBase(), lQuery);
                lDSRequest.executeQuery();
                countRequests = lDSRequest.getInt("count");
                if (countRequests > 0) {
                    isChallengeQuestionAnswered = true;
                }
            } else {
                String errorMsg = "Request # " + reqKey + " is not a valid Self Registration " +
                        "Request";
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                        errorMsg));
                throw new tcRequestInvalidException(errorMsg);
            }
        } catch (tcDataSetException e) {
            String errorMsg = "Unable to retrieve Challenge questions for request # ".concat
                    (String.valueOf(reqKey));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                    errorMsg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided",
                    e.getMessage()), e);
            throw new tcAPIException(errorMsg);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided"));
        return isChallengeQuestionAnswered;
    }

    /**
     * Validates the submitted values, stores each one as a detail row of the request, and only
     * then approves the request. Any failure throws before approval is attempted.
     */
    public void updateRegistrationUserDetails(long reqKey, Map reqDetails)
            throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
            tcInvalidManagerException, tcDuplicateUserException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/updateRegistrationUserDetails"));
        tcRQD lRQD = null;
        String requestKey = null;
        tcError lErrors[] = null;
        FormManagementMetaData lFMMD = FormManagementMetaData.getInstance();
        requestKey = Long.toString(reqKey);
        String requestorLogin = null;
        // A login supplied in the map takes precedence over the one already stored on the request.
        // Either source may leave it null.
        if (reqDetails.containsKey("Users.User ID")) {
            requestorLogin = (String) reqDetails.get("Users.User ID");
        } else {
            requestorLogin = getSelfServiceRequestorLogin(requestKey);
        }
        // Null when the request has no 'Users.Key' row or the lookup fails.
        String requestorKey = this.getSelfServiceRequestorKey(requestKey);
        try {
            String objectType = tcREQ.getRequestObjectAction(this.getDataBase(), requestKey);
            // "Modify Entity" validates against the existing user's login and key. "Create Entity"
            // first checks that the login is still free. Any other action skips validation
            // entirely.
            if ("Modify Entity".equals(objectType)) {
                validateAttributeValues(reqDetails, requestorLogin, requestorKey);
            } else if ("Create Entity".equals(objectType)) {
                HashMap userIDMap = new HashMap();
                // With no login known, only the attribute validation runs, with an empty
                // userIDMap.
                if (requestorLogin != null) {
                    if (tcUSR.canCreateUserWithLoginID(this.getDataBase(), requestorLogin)) {
                        userIDMap.put("Users.User ID", requestorLogin);
                    } else {
                        String msg = "A user with the login " + requestorLogin.toUpperCase() + " " +
                                "already exists";
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", msg));
                        throw new tcDuplicateUserException(msg);
                    }
                }
                tcRQD.validateAttributeValues(getDataBase(), reqDetails, userIDMap);
            }
        } catch (tcDataSetException de) {
            String msg = "Data Retrieval Error";
            reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", msg));
            String errorMsg = "A user with the login " + requestorLogin.toUpperCase() + " already " +
                    "exists";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", de.getMessage()), de);
        } catch (tcDataAccessException ex) {
            reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails",
                    "Data Retrieval Error"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/updateRegistrationUserDetails", ex.getMessage()), ex);
            throw new tcAPIException("Failed to perform the operation: " + ex.getMessage());
        }
        // Every key must be defined in the form metadata. An undefined key throws, even though
        // rows for keys handled before it have already been passed to save.
        Set keys = reqDetails.keySet();
        for (Iterator itemIter = keys.iterator(); itemIter.hasNext();) {
            String ATTRIBUTE = (String) itemIter.next();
            Attribute attrib = lFMMD.getAttribute(ATTRIBUTE);
            if (attrib != null) {
                // The attribute name is passed wrapped in single quotes, so Users.User ID becomes
                // 'Users.User ID'.
                lRQD = new tcRQD(this, requestKey, "'".concat(ATTRIBUTE).concat("'"), null);
                String valueToStore = (String) reqDetails.get(ATTRIBUTE);
                // A null value is stored and encrypted as the empty string, never as null.
                if (valueToStore == null) {
                    valueToStore = "";
                }
                try {
                    // Encryption uses the key name "DBSecretKey" with UTF-8. A failure aborts the
                    // whole update with tcAPIException.
                    if (attrib.isEncrypted()) {
                        valueToStore = tcCryptoUtil.encrypt(valueToStore, "DBSecretKey",
                                "UTF-8");
                    }
                    /*
                        * Catch exception when encryption fails
                        */
                } catch (tcCryptoException cryptoEx) {
                    String errorMsg = "Failed to encrypt Attribute '".concat(ATTRIBUTE)
                            .concat("' for Request # ").concat(requestKey);
                    reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            "request #", requestKey));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            cryptoEx.getMessage()), cryptoEx);
                    throw new tcAPIException(errorMsg + ": " + cryptoEx.getMessage());
                }
                lRQD.setString("req_key", requestKey);
                lRQD.setString("rqd_attr_value", valueToStore);
                lRQD.setString("rqd_attr_name", ATTRIBUTE);
                // Both this flag and the encryption above come from attrib.isEncrypted(), so the
                // stored flag always matches whether the value was encrypted.
                lRQD.setString("rqd_encrypted", (attrib.isEncrypted()) ? "1" : "0");
                lRQD.setString("rqd_display", (attrib.isDecryptedOnDisplay()) ? "1" : "0");
                // On a failed save the first error's description becomes the exception message. If
                // there are no errors, a generic message naming the attribute and request is used.
                if (!lRQD.save()) {
                    /* get all errors */
                    lErrors = lRQD.getErrors();
                    lRQD.getRejections();
                    lRQD.removeErrorReceiver(this);
                    if (lErrors.length > 0) {
                        String maoErrors = lErrors[0].isDescription;
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails",
                                "maoErrors:" + maoErrors));
                        throw new tcAPIException(lErrors[0].isDescription);
                    } else {
                        String errorMsg = "Failed to save Attribute '".concat(ATTRIBUTE).concat
                                ("' for Request ").concat(" # ").concat(requestKey);
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", "Attribute",
                                ATTRIBUTE));
                        reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", "Request #",
                                requestKey));
                        reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                        throw new tcAPIException(errorMsg);
                    }
                }
            } else {
                String errorMsg = "Attribute '".concat(ATTRIBUTE).concat("' is not ")
                        .concat("defined in Form Management Meta Data");
                reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails", "Attribute",
                        ATTRIBUTE));
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                throw new tcAPIException(errorMsg);
            }
        }
        // This detail object has no attribute name and carries only the approve flag. Saving it
        // approves the self-service request, and it is reached only after every attribute above
        // was saved.
        lRQD = new tcRQD(this, requestKey, null, null);
        lRQD.setApproveSelfServiceRequest(true);
        if (!lRQD.save()) {
            // Errors take precedence over rejections. Only the first entry's code, description and
            // severity are copied into the thrown exception.
            if (lRQD.getErrors().length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/updateRegistrationUserDetails",
                        "DataError ".concat(requestKey)));
                tcError theErrors[] = lRQD.getErrors();
                tcAPIException apiEx = new tcAPIException();
                apiEx.SetErrorCode(theErrors[0].isCode);
                apiEx.SetMessage(theErrors[0].isDescription);
                apiEx.setSeverity(theErrors[0].isSeverity);
                throw apiEx;
            } else {
                if (lRQD.getRejections().length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails",
                            "DataError ".concat(requestKey)));
                    tcError theRejects[] = lRQD.getRejections();
                    tcAPIException apiEx = new tcAPIException();
                    apiEx.SetErrorCode(theRejects[0].isCode);
                    apiEx.SetMessage(theRejects[0].isDescription);
                    apiEx.setSeverity(theRejects[0].isSeverity);
                    throw apiEx;
                } else {
                    // Reached when the approval save fails but reports neither errors nor
                    // rejections.
                    String errorMsg = "Encountered Rejections while approving Self-Service " +
                            "request";
                    reqLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", "Request Key",
                            requestKey));
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/updateRegistrationUserDetails", errorMsg));
                    throw new tcAPIException(errorMsg);
                }
            }
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/updateRegistrationUserDetails"));
    }

    /**
     * Converts the tcMapping array with getMap and delegates to the Map overload. Unlike that
     * overload, it also declares tcDataAccessException.
     */
    public void updateRegistrationUserDetails(long reqKey, tcMapping[] reqDetails)
            throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException,
            tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        updateRegistrationUserDetails(reqKey, this.getMap(reqDetails));
    }

    /**
     * Returns the stored 'Users.Key' value of the request. It returns null when no such row exists
     * or when the query fails; the failure is logged, not thrown.
     */
    private String getSelfServiceRequestorKey(String reqKey) {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorKey"));
        tcDataSet rs = null;
        String query = null;
        try {
            rs = new tcDataSet();
            query = "select rqd_attr_value from rqd where " + "rqd_attr_name='Users.Key'" +
                    " and req_key=" + reqKey;
            rs.setQuery(this.getDataBase(), query);
            rs.executeQuery();
            if (rs.getRowCount() > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcRequestOperationsBean/getSelfServiceRequestorKey"));
                return rs.getString("rqd_attr_value");
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getSelfServiceRequestorKey", ex.getMessage()), ex);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorKey"));
        return null;
    }

    /**
     * Returns the stored 'Users.User ID' value of the request. It returns null when no such row
     * exists or when the query fails; the failure is logged, not thrown.
     */
    private String getSelfServiceRequestorLogin(String reqKey) {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
        tcDataSet rs = null;
        String query = null;
        try {
            rs = new tcDataSet();
            query = "select rqd_attr_value from rqd where " + "rqd_attr_name='Users.User ID'" +
                    " and req_key=" + reqKey;
            rs.setQuery(this.getDataBase(), query);
            rs.executeQuery();
            if (rs.getRowCount() > 0) {
                reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
                return rs.getString("rqd_attr_value");
            }
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getSelfServiceRequestorLogin", ex.getMessage()), ex);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getSelfServiceRequestorLogin"));
        return null;
    }

    /**
     * Oracle databases use the enhanced count and all others the original one. The product name is
     * compared ignoring case. Either data access failure is rethrown as tcAPIException with the
     * same message.
     */
    public int getNumberOfApprovalTasksAssignedToUser(long lUsrKey, String[] attrs)
            throws tcUserNotFoundException, tcAPIException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser"));
        int nbrAppTase = 0;
        try {
            if (getDataBase().getDatabaseProductName().equalsIgnoreCase("Oracle"))
                nbrAppTase = getNumberOfApprovalTasksAssignedToUserEnhanced(lUsrKey, attrs);
            else {
                nbrAppTase = getNumberOfApprovalTasksAssignedToUserOriginal(lUsrKey, attrs);
            }
        } catch (tcDataAccessException ex) {
            String msg = "Error while executing query to get pending approval count.";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser", msg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "getNumberOfApprovalTasksAssignedToUser/getNumberOfApprovalTasksAssignedToUser",
                    ex.getMessage()), ex);
            throw new tcAPIException(msg);
        } catch (tcClientDataAccessException ex) {
            String msg = "Error while executing query to get pending approval count.";
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser", msg));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser",
                    ex.getMessage()), ex);
            throw new tcAPIException(msg);
        }
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser"));
        return nbrAppTase;
    }


}

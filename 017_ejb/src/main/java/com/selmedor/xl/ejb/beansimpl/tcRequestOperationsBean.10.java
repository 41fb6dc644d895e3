package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotApprovedException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBI;
import com.selmedor.xl.dataobj.tcRQA;
import com.selmedor.xl.dataobj.tcRQU;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import javax.ejb.SessionBean;

/**
 * Session bean operations on provisioning requests: triggering approved object instances, and
 * linking users or organizations to a request. Every method checks first that the referenced rows
 * exist and throws a specific exception for each missing one before it changes anything.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements
		SessionBean, tcRequestOperationsIntf {
	/**
	 * Shared by every method of the bean, so all request operations log under one category.
	 */
	static Logger reqLogger = Logger.getLogger("Xellerate.Requests");
    

  /**
   * Checks if an object instance is in a state that can be triggered by a
   * particular user.
   * 
   * @param userKey
   *            The key of the user to perform the operation.
   * @param objectInstanceKey
   *            The key of the object instance.
   * @return Indicates whether the object instance can be triggered.
   */
    public boolean canTriggerObject(long userKey, long objectInstanceKey)
            throws tcAPIException, tcUserNotFoundException,
            tcRequestObjectInvalidException, tcObjectNotApprovedException {
        tcDataSet user = new tcDataSet();

        try {
            String sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // An unknown user fails with tcUserNotFoundException before any object instance or
            // request is read.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "User with key '" + userKey + "' does not exist."));
                throw new tcUserNotFoundException("User with key '"
                        + userKey + "' does not exist.");
            }

            // The same data set is reused for the object instance lookup, which replaces the user
            // result. The user has therefore already been confirmed to exist before this point.
            sql = "select obi_status from obi where obi_key="
                    + objectInstanceKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "Object instance with key '" + objectInstanceKey
                        + "' does not exist."));
                throw new tcRequestObjectInvalidException(
                        "Object instance with key '" + objectInstanceKey
                                + "' does not exist.");
            } else if (!user.getString("obi_status").equalsIgnoreCase(
                    tcOBI.getStatusFromCode(3))) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/canTriggerObject", "Object instance with key '" + objectInstanceKey
                        + "' does not have the correct status."));
                throw new tcObjectNotApprovedException("Object instance with key '"
                        + objectInstanceKey
                        + "' does not have the correct status.");
            }

            String userk = Long.toString(userKey);
            tcDataSet request = new tcDataSet();

            // Ownership is tested first. If the user is the requester, no group or queue lookups
            // run. The key is compared as text, so the column value must read exactly like
            // Long.toString(userKey), e.g. "42" for 42.
            sql = "SELECT req.usr_key, req.req_key, req.req_stage_flag FROM req req, rqo rqo WHERE req.req_key=rqo.req_key and rqo.obi_key="
                    + objectInstanceKey;
            request.setQuery(getDataBase(), sql);
            request.executeQuery();

            if (userk.equals(request.getString("usr_key"))) {
                return true;
            }

            String reqname = request.getString("req_key");
            // Group keys the user is a member of, fed into all three write checks below.
            ArrayList userargs = APIUtils.dataSetToArrayList(tcUSR
                    .getMemberOf(getDataBase(), userk), "ugp_key");
            // Column names for the write flags, joined into the queries below. Each flag counts as
            // set only when it holds '1'.
            String rugname = "rug_write";
            String qumname = "qum_write";

            tcDataSet getWriters = new tcDataSet();

            // First write check: does any group the user belongs to hold rug_write set to '1' on
            // this request? The text from getInClause follows the req_key condition with only a
            // space between them, so it has to bring its own connector.
            getWriters.setQuery(getDataBase(),
                    "SELECT count(*) as count FROM rug WHERE req_key="
                            + reqname + " "
                            + APIUtils.getInClause(userargs, "ugp_key")
                            + " and " + rugname + "='1'");
            getWriters.executeQuery();

            if (getWriters.getInt("count") > 0) {
                return true;
            }

            // A fresh data set per count query keeps each count free of the previous result.
            getWriters = new tcDataSet();
            // Second write check: does any of the user's groups sit on a queue attached to the
            // request through rqe with qum_write set to '1'? It is reached only when the first
            // check counts zero.
            getWriters
                    .setQuery(
                            getDataBase(),
                            "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key="
                                    + reqname
                                    + " "
                                    + APIUtils.getInClause(userargs,
                                            "qum.ugp_key") + " and qum."
                                    + qumname + "='1'");
            getWriters.executeQuery();

            if (getWriters.getInt("count") > 0) {
                // The queue reached through rqe grants access only when a member group holds the
                // write flag.
                return true;
            }

            getWriters = new tcDataSet();
            // Third write check: this one goes through the queue on the object instance itself
            // rather than the request. Any one of the three checks passing is enough, and false
            // comes back only when all three count zero.
            getWriters
                    .setQuery(
                            getDataBase(),
                            "SELECT count(*) as count FROM qum qum, obi obi WHERE qum.que_key=obi.que_key and obi.obi_key="
                                    + objectInstanceKey
                                    + " "
                                    + APIUtils.getInClause(userargs,
                                            "qum.ugp_key") + " and qum."
                                    + qumname + "='1'");
            getWriters.executeQuery();

            // Object-instance queue members with write access may trigger even without rights on
            // the request.
            if (getWriters.getInt("count") > 0) {
                return true;
            }

            return false;
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/canTriggerObject", "Error occurred while checking if object instance with key '" +
                    objectInstanceKey + "' can be triggered " + "by user with key '"
                    + userKey + "'."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/canTriggerObject", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while checking if object instance with key '" +
                            objectInstanceKey + "' can be triggered " +
                            "by user with key '" + userKey + "'.");
        }
    }

    /**
	 * Triggers an approved object instance of a request.
	 * 
	 * @param requestKey
	 *            The key of the request.
	 * @param objectInstanceKey
	 *            The key of the object instance.
	 */
    public void triggerRequestObject(long requestKey, long objectInstanceKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestObjectInvalidException, tcObjectNotApprovedException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/triggerRequestObject"));
        tcRequestObject requestObject;
        tcDataSet user = new tcDataSet();

        try {
            // The request is checked on its own first, so a missing request is reported as
            // tcRequestNotFoundException rather than as a mismatch between request and object
            // instance.
            String sql = "select req_key from req where req_key=" + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // Nothing is built or triggered unless the request row exists.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/triggerRequestObject", "Request with key '" + requestKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '"
                        + requestKey + "' does not exist.");
            }

            // Joining rqo to obi both confirms the object instance belongs to this request and
            // fetches both row versions in one query. No row means the pair does not match, even
            // when each key exists on its own.
            sql = "select rqo.req_key, rqo.obi_key, obi.obi_status, rqo.obj_key, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key="
                    + requestKey + " and rqo.obi_key=" + objectInstanceKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger
                        .error(LoggerMessages
                                .getMessage("ErrorMethodDebug",
                                        "tcRequestOperationsBean/triggerRequestObject",
                                        "Request with key '" + requestKey
                                                + "' for object instance with key '"
                                                + objectInstanceKey
                                                + "' does not exist."));
                throw new tcRequestObjectInvalidException(
                        "Request with key '" + requestKey
                                + "' for object instance with key '"
                                + objectInstanceKey + "' does not exist.");
            } else if (!user.getString("obi_status").equalsIgnoreCase(
                    tcOBI.getStatusFromCode(3))) {
                reqLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcRequestOperationsBean/triggerRequestObject",
                                        "Object instance with key '"
                                                + objectInstanceKey
                                                + "' for request with key '"
                                                + requestKey
                                                + "' needs to be in 'Approved, Ready To Provision' status."));
                throw new tcObjectNotApprovedException(
                        "Object instance with key '" + objectInstanceKey
                                + "' for request with key '" + requestKey
                                + "' needs to be in 'Approved, Ready To Provision' status.");
            }

            // The keys and both row versions come from the row just checked. The status test and
            // the object built here therefore describe the same record.
            requestObject = new tcRequestObject(this, user
                    .getString("req_key"), user.getString("obj_key"), user
                    .getString("obi_key"), user.getByteArray("rqo_rowver"),
                    user.getByteArray("obi_rowver"));
            // The request object reports into this bean only while triggerObject runs. The
            // receiver is removed right after.
            addErrorReceiver(requestObject);
            requestObject.triggerObject();
            removeErrorReceiver(requestObject);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject", "Error occurred while triggering object with key '" + objectInstanceKey
                            + "' for request with key '" + requestKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/triggerRequestObject", ex.getMessage()), ex);

            throw new tcAPIException(
                    "Error occurred while triggering object with key '"
                            + objectInstanceKey
                            + "' for request with key '" + requestKey + "'.");
        }
    }

  /**
   * Assigns user to a provisioning request.
   * 
   * @param requestKey
   *            The key of the request.
   * @param userKey
   *            The key of the user to be added to the request.
   */
    public void addRequestUser(long requestKey, long userKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/addRequestUser"));

        tcDataSet user = new tcDataSet();

        try {
            String sql = "select req_key, req_target_type from req where req_key="
                    + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Request with key (" + requestKey + ") does not exist."));
                
                throw new tcRequestNotFoundException("Request with key ("
                        + requestKey + ") does not exist.");
            } else if (!user.getString("req_target_type").equals("U")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Request with key '" + requestKey 
                        + "' is not for provisioning users."));
                
                throw new tcAPIException("Request with key '" + requestKey
                        + "' is not for provisioning users.");
            }

            // User existence is checked only after the request passes both its checks. A bad
            // request key is therefore reported even when the user key is also bad.
            sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "User with key '" + userKey + "' does not exist."));
                
                throw new tcRequestUserInvalidException("User with key '"
                        + userKey + "' does not exist.");
            }

            // An empty row version is passed because this creates a new rqu row. removeRequestUser
            // instead passes the version read from the existing row.
            tcRQU request = new tcRQU(this, Long.toString(requestKey), Long
                    .toString(userKey), new byte[] {});

            // Errors left from earlier calls are cleared first, so that whatever is collected
            // during save belongs to this save only.
            clearErrors();
            request.addErrorReceiver(this);

            // When save fails, errors are reported ahead of rejections, and only the first entry
            // of each is turned into the exception's code, message and severity. With neither
            // present, a generic message is thrown.
            if (!request.save()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();

                // The receiver is detached before any throw, so this bean stops collecting from
                // the failed object.
                request.removeErrorReceiver(this);

                if (maoErrors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/addRequestUser", "maoErrors:" + maoErrors[0].isDescription));
                    
                    tcAPIException ex = new tcAPIException();
                    ex.SetErrorCode(maoErrors[0].isCode);
                    ex.SetMessage(maoErrors[0].isDescription);
                    ex.setSeverity(maoErrors[0].isSeverity);
                    
                    throw ex;
                } else if (maoRejections.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/addRequestUser", "maoRejections:" + maoRejections[0].isDescription));
                    
                    tcAPIException ex = new tcAPIException();
                    ex.SetErrorCode(maoRejections[0]
                            .isCode);
                    ex.SetMessage(maoRejections[0].isDescription);
                    ex.setSeverity(maoRejections[0]
                            .isSeverity);
                    
                    throw ex;
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestUser", "Error occurred while adding request for user."));

                throw new tcAPIException(
                        "Error occurred while adding request for user.");
            }

            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/addRequestUser"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/addRequestUser", "Error occurred while adding a request with key '" +
                    requestKey + "' for user with key '" + userKey + "'."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/addRequestUser", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while adding a request with key '" +
                    requestKey + "' for user with key '" + userKey + "'.");
        }
    }

   /**
   * Removes a user from provisioning request.
   * 
   * @param requestKey
   *            The key of the request.
   * @param userKey
   *            The key of the user to be removed from the request.
   */
    public void removeRequestUser(long requestKey, long userKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestUserInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/removeRequestUser"));
        
        tcDataSet user = new tcDataSet();

        try {
            // Request and user are checked separately before the link. Each missing piece gets its
            // own exception type: request not found, or user invalid.
            String sql = "select req_key from req where req_key=" + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Request with key '" + requestKey + "' does not exist."));
                
                throw new tcRequestNotFoundException("Request with key '"
                        + requestKey + "' does not exist.");
            }

            sql = "select usr_key from usr where usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "User with key '" + userKey + "' does not exist."));

                throw new tcRequestUserInvalidException("User with key '"
                        + userKey + "' does not exist.");
            }

            // The user must already be linked to the request. The rqu_rowver read here goes to
            // tcRQU for the delete.
            sql = "select req_key, usr_key, rqu_rowver from rqu where req_key="
                    + requestKey + " and usr_key=" + userKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            // Deleting a link that does not exist is reported as an invalid user, not as a silent
            // no-op.
            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Request with key '" + requestKey +
                        "' for user with key '" + userKey + "' does not exist."));

                throw new tcRequestUserInvalidException("Request with key '"
                        + requestKey + "' for user with key '" + userKey
                        + "' does not exist.");
            }

            tcRQU request = new tcRQU(this, Long
                    .toString(requestKey), Long.toString(userKey), user
                    .getByteArray("rqu_rowver"));

            clearErrors();
            request.addErrorReceiver(this);

            // Unlike addRequestUser, a failed delete keeps none of the error or rejection details.
            // Callers get only a fixed message saying which kind occurred.
            if (!request.delete()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();
                request.removeErrorReceiver(this);

                if (maoErrors.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/removeRequestUser", "Encountered Errors while " +
                    			"deleting record"));
                	
                    throw new tcAPIException("Encountered Errors while "
                            + "deleting record");
                } else if (maoRejections.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcRequestOperationsBean/removeRequestUser", "Encountered Rejections while" +
                      			" deleting record"));
                	
                    throw new tcAPIException("Encountered Rejections while "
                            + "deleting record");
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/removeRequestUser", "Error occurred while deleting " +
                      			"request for user."));
                
                throw new tcAPIException(
                        "Error occurred while deleting request for user.");
            }

            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser"));
        } catch (tcDataSetException ex) {
            // The message wraps keys in parentheses, which differs from the quoted form used in
            // the checks above.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser", "Error occurred while removing a request with key (" +
                  	requestKey + ") for user with key (" + userKey + ")."));
            
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRequestOperationsBean/removeRequestUser", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while removing a request with key (" +
                    requestKey + ") for user with key (" + userKey + ").");
        }
    }

   /**
	 * Assigns organization to a provisioning request.
	 * 
	 * @param requestKey
	 *            The key of the request.
	 * @param organizationKey
	 *            The key of the organization to be added to the request.
	 */
    public void addRequestOrganization(long requestKey, long organizationKey)
            throws tcAPIException, tcRequestNotFoundException,
            tcRequestOrganizationInvalidException {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRequestOperationsBean/addRequestOrganization"));
        tcDataSet user = new tcDataSet();

        try {
            String sql = "select req_key, req_target_type from req where req_key="
                    + requestKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Request with key (" + requestKey + ") does not exist."));

                throw new tcRequestNotFoundException("Request with key ("
                        + requestKey + ") does not exist.");
            } else if (!user.getString("req_target_type").equals("O")) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Request with key '" + requestKey
                       	+ "' is not for provisioning organizations."));
                                
                throw new tcAPIException("Request with key '" + requestKey
                        + "' is not for provisioning organizations.");
            }

            // Organizations are looked up by key in act.
            sql = "select act_key from act where act_key=" + organizationKey;

            user.setQuery(getDataBase(), sql);
            user.executeQuery();

            if (user.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/addRequestOrganization", "Organization with key '" + organizationKey 
                        + "' does not exist."));
                
                throw new tcRequestOrganizationInvalidException(
                        "Organization with key '" + organizationKey
                                + "' does not exist.");
            }

            // A new rqa row is created, so no prior row version exists and an empty array is
            // passed.
            tcRQA request = new tcRQA(this, Long.toString(requestKey),
                    Long.toString(organizationKey), new byte[] {});

            clearErrors();
            request.addErrorReceiver(this);

            if (!request.save()) {
                tcError[] maoErrors = request.getErrors();
                tcError[] maoRejections = request.getRejections();

                request.removeErrorReceiver(this);

                // As in removeRequestUser, only the kind of failure is reported, not the error's
                // own code or text.
                if (maoErrors.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                           	"tcRequestOperationsBean/addRequestOrganization", "Encountered Errors while saving record"));
                	
                    throw new tcAPIException("Encountered Errors while saving record");
                } else if (maoRejections.length > 0) {

                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                           	"tcRequestOperationsBean/addRequestOrganization", "Encountered Rejections while saving record"));
                	
                    throw new tcAPIException("Encountered Rejections while saving record");
                }

                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                       	"tcRequestOperationsBean/addRequestOrganization", "Error occurred while adding request for organization."));
                
                throw new tcAPIException(
                        "Error occurred while adding request for organization.");
            }

            // Detached on success as well, so the bean does not stay registered on the saved
            // object.
            request.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcRequestOperationsBean/addRequestOrganization"));
        } catch (tcDataSetException ex) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   	"tcRequestOperationsBean/addRequestOrganization", "Error occurred while adding a request with key (" +
                   		requestKey + ") for organization with key (" + organizationKey + ")."));
                   	
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   	"tcRequestOperationsBean/addRequestOrganization", ex.getMessage()), ex);

            throw new tcAPIException("Error occurred while adding a request with key (" +
                    requestKey + ") for organization with key (" + organizationKey + ").");
        }
    }

   
}

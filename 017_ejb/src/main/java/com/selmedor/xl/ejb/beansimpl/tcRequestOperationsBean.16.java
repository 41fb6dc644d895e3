package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRQE;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean behind tcRequestOperationsIntf. Each method first checks by query that every key it
 * was given exists, then saves through a data object with this bean registered as its error
 * receiver. Failures from the data-set layer reach the caller as tcAPIException with a generic
 * message, and the cause goes only to the log.
 */
public class tcRequestOperationsBean
    extends tcBaseUtility
    implements SessionBean, tcRequestOperationsIntf
{
    /**
     * All methods log entry, exit and every failure to this one shared category.
     */
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Assign a Queue to a Request
     * @param queueKey long
     * @param requestKey long
     */
    public void assignQueue(long queueKey, long requestKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignQueue"));
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();

            // The request is checked before the queue, so when both keys are missing,
            // tcRequestNotFoundException is the one raised.
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey +" does not exist.");
            }
            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue",
                    "Queue with key " + queueKey+" does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey +" does not exist.");
            }
        }
        catch (tcDataSetException e) {
            // Only tcDataSetException is translated here. The not-found exceptions thrown inside
            // the try are other types, so they pass this catch and reach the caller unchanged. The
            // cause's message and stack trace are logged, but the thrown tcAPIException carries
            // only the fixed text.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // An empty byte array is passed as the row version here because no existing rqe row is
        // read before the save, unlike removeQueue.
        tcRQE rqe = new tcRQE(this, Long.toString(queueKey), Long.toString(requestKey), new
            byte[0]);
        // The order is clear errors, then register the receiver, then save; the same order is kept
        // in every method.
        clearErrors();
        rqe.addErrorReceiver(this);
        // When save fails, errors are reported ahead of rejections. If there are neither, a
        // tcAPIException with no message is thrown. The receiver is removed before any of these
        // throws, and again on the success path below, so this bean is never left registered after
        // a normal return or one of these throws.
        if (!rqe.save()) {
            tcError[] errors = rqe.getErrors();
            tcError[] rejections = rqe.getRejections();
            rqe.removeErrorReceiver(this);
            if (errors.length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Encountered Errors while saving record"));
                throw new tcAPIException("Encountered Errors while saving record");
            }
            if (rejections.length > 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","Encountered Rejections while saving record"));
                throw new tcAPIException("Encountered Rejections while saving record");
            }
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignQueue","maoErrors"));
            throw new tcAPIException();
        }
        rqe.removeErrorReceiver(this);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/assignQueue"));
    }

    /**
	* Remove a Queue from a Request.
	* @param queueKey long
	* @param requestKey long
	*/
    public void removeQueue(long queueKey, long requestKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/removeQueue"));
        tcDataSet dataSet = new tcDataSet();
        byte[] rqeRowVer;
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();

            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }
            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Queue with key " + queueKey + " does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey + " does not exist.");
            }
            // The row found here is the one the delete works on; it is matched on both req_key and
            // que_key.
            String rqeChkQuery = "select req_key, que_key, rqe_rowver from rqe where req_key=" + requestKey
                + " and que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), rqeChkQuery);
            dataSet.executeQuery();
            // Both keys exist at this point, so a missing pairing is reported as a plain
            // tcAPIException rather than either not-found exception.
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",
                    "Queue with key '" + queueKey +
                    "' is not assigned to Request with key '" + requestKey + "'."));
                throw new tcAPIException("Queue with key '" + queueKey +
                    "' is not assigned to Request with key '" + requestKey + "'.");
            }
            // The rqe_rowver of the matched row is handed to tcRQE for the delete. The row check
            // just above ensures the read has a row to come from.
            rqeRowVer = dataSet.getByteArray("rqe_rowver");
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // The queue and request keys are passed as strings, in queue-then-request order, as in
        // assignQueue.
        tcRQE rqe = new tcRQE(this, Long.toString(queueKey), Long.toString(requestKey), rqeRowVer);
        clearErrors();
        rqe.addErrorReceiver(this);
        // The failure handling mirrors assignQueue: errors, then rejections, then a bare
        // tcAPIException. The receiver is removed before each throw.
        if (!rqe.delete()) {
            tcError[] errors = rqe.getErrors();
            tcError[] rejections = rqe.getRejections();
            rqe.removeErrorReceiver(this);
            if (errors.length > 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Encountered Errors while deleting record"));
                throw new tcAPIException("Encountered Errors while deleting record");
            }

            if (rejections.length > 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","Encountered Rejections while deleting record"));
                throw new tcAPIException("Encountered Rejections while deleting record");
            }
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeQueue","maoErrors"));
            throw new tcAPIException();
        }
        rqe.removeErrorReceiver(this);
        reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/removeQueue"));
    }

 
    /**
     * Assigns an outstanding or unassigned request object instance to the given
     * queue.
     * @param queueKey The key for the queue to which the request object instance will be assigned
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to assign to the given queue
     */
    public void assignRequestObjectToQueue(long queueKey, long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                    "Request with key " + requestKey+" does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }

            String queChkQuery = "SELECT que_key FROM que WHERE que_key=" + queueKey;
            dataSet.setQuery(getDataBase(), queChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                    "Queue with key " + queueKey+" does not exist."));
                throw new tcQueueNotFoundException("Queue with key " + queueKey + " does not exist.");
            } 
            else {
                // The join finds a row only when the object instance is linked to this request
                // through rqo. No row means tcRequestObjectInvalidException, even if the object
                // instance exists on its own.
                objQuery =
                        "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        // Declared outside the try so the finally block can see it. It stays null if the
        // constructor throws, which is why the finally block checks it before removing the
        // receiver.
        tcRequestObject requestObject = null;
        try {
            // The obj_key and both rowver columns are read from the current row of dataSet. That
            // row belongs to objQuery only because objQuery was the last query run on this shared
            // data set, and the check above proved it returned at least one row. Running any other
            // query on dataSet before this point would make these reads come from that query's
            // result instead.
            requestObject = new tcRequestObject(this, Long.toString(requestKey), dataSet.getString("obj_key"),
                 Long.toString(objectInstanceKey),
                dataSet.getByteArray("rqo_rowver"),
                dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Only que_key is changed; every other value comes from the current row read above.
            requestObject.setString("que_key", Long.toString(queueKey));
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","Encountered Errors while assigning queue"));
                    throw new tcAPIException("Encountered Errors while assigning queue");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","Encountered Rejections while assigning queue"));
                    throw new tcAPIException("Encountered Rejections while assigning queue");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueue","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
            // This catch covers the data-set reads inside the constructor as well as setString and
            // save. Its message differs from the query-failure one above, so the log shows which
            // phase failed.
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue","Queue Assignment was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue",e.getMessage()),e);
            throw new tcAPIException("Queue Assignment was unsuccessful");
        }
        finally {
        	// The exit debug line is logged on every path through the finally, including after a
        	// throw.
        	if (requestObject != null)
        	requestObject.removeErrorReceiver(this);
        	reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcRequestOperationsBean/assignRequestObjectToQueue"));
        }
    }

    /**
     * Removes an assigned outstanding or unassigned request object instance from the current
     * queue.
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to remove from its current queue
     */
    public void removeRequestObjectFromQueue(long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",
                    "Request with key " + requestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            } else {
                // The request check must come first: this query runs only once the request is
                // known to exist, so a missing request is never reported as an invalid object
                // instance.
                objQuery = "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Query Execution was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        tcRequestObject requestObject = null;
        try {
            // Same construction as in assignRequestObjectToQueue. It depends on objQuery being the
            // last query executed on dataSet.
            requestObject = new
                    tcRequestObject(this,Long.toString(requestKey),dataSet.getString("obj_key"),
                     Long.toString(objectInstanceKey),
                    dataSet.getByteArray("rqo_rowver"),
                    dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Clearing que_key is the whole removal. This method takes no queue key, so no queue
            // is looked up, and the current value of que_key is not checked before it is cleared.
            requestObject.setNull("que_key", true);
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Encountered Errors while removing assigned queue"));
                    throw new tcAPIException("Encountered Errors while removing assigned queue");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Encountered Rejections while removing assigned queue"));
                    throw new tcAPIException("Encountered Rejections while removing assigned queue");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue","Queue Removal from Object Instance was unsuccessful"));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue",e.getMessage()),e);
            throw new tcAPIException("Queue Removal from Object Instance was unsuccessful");
        } finally {
            if (requestObject != null)
            requestObject.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/removeRequestObjectFromQueue"));
        }
    }

    /**
     * Assigns an outstanding or unassigned request object instance to a xl administrator
     * whose user key is passed to the function as a parameter
     * @param userKey The key for the user to whom the request object instance will be assigned
     * @param requestKey The ID of the request that contains the request object instance
     * @param objectInstanceKey The ID of the object instance to assign to the given user
     */
    public void assignRequestObjectToQueueAdmin(long userKey, long requestKey, long
        objectInstanceKey)
        throws tcRequestNotFoundException, 
        tcUserNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin"));
        String objQuery;
        tcDataSet dataSet = new tcDataSet();
        try {
            String reqChkQuery = "SELECT req_key FROM req WHERE req_key=" + requestKey;
            dataSet.setQuery(getDataBase(), reqChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                    "Request with key " + requestKey + " does not exist."));
                throw new tcRequestNotFoundException("Request with key " + requestKey + " does not exist.");
            }

            // The user is checked after the request, so when both are missing,
            // tcRequestNotFoundException wins.
            String usrChkQuery = "SELECT usr_key FROM usr WHERE usr_key=" + userKey;
            dataSet.setQuery(getDataBase(), usrChkQuery);
            dataSet.executeQuery();
            if (dataSet.getRowCount() == 0) {
            	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                    "User with key " + userKey + " does not exist."));
                throw new tcUserNotFoundException("User with key " + userKey +" does not exist.");
            } else {
                // This is the same join as in the other request-object methods. It must stay the
                // last query on dataSet because the constructor below reads its columns.
                objQuery = "SELECT rqo.obj_key, obi.obi_key, rqo.rqo_rowver, obi.obi_rowver" +
                        " from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and rqo.req_key=" + requestKey +
                        " and obi.obi_key=" + objectInstanceKey;
                dataSet.setQuery(getDataBase(), objQuery);
                dataSet.executeQuery();
                if (dataSet.getRowCount() == 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",
                        "Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'."));
                    throw new tcRequestObjectInvalidException("Object Instance with key '" + objectInstanceKey +
                        "' is not assigned to Request with key '" + requestKey + "'.");
                }
            }
        }
        catch (tcDataSetException e) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Query Execution was unsuccessful"));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin",e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }
        tcRequestObject requestObject = null;
        try {
            requestObject = new
                    tcRequestObject(this, Long.toString(requestKey), dataSet.getString("obj_key"),
                     Long.toString(objectInstanceKey),
                    dataSet.getByteArray("rqo_rowver"),
                    dataSet.getByteArray("obi_rowver"));
            clearErrors();
            requestObject.addErrorReceiver(this);
            // Only usr_key is written; que_key keeps whatever value the row already had. No queue
            // is checked here, only the user.
            requestObject.setString("usr_key", Long.toString(userKey));
            if (!requestObject.save()) {
                tcError[] errors = requestObject.getErrors();
                tcError[] rejections = requestObject.getRejections();
                if (errors.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Encountered Errors while assigning queue admin"));
                    throw new tcAPIException("Encountered Errors while assigning queue admin");
                }
                if (rejections.length > 0) {
                	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Encountered Rejections while assigning queue admin"));
                    throw new tcAPIException("Encountered Rejections while assigning queue admin");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcRequestOperationsBean/assignRequestObjectToQueueAdmin","maoErrors"));
                throw new tcAPIException();
            }
        } catch (tcDataSetException e) {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/assignRequestObjectToQueueAdmin","Queue Assignment To Admin was unsuccessful"));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
        			"tcRequestOperationsBean/assignRequestObjectToQueueAdmin",e.getMessage()),e);
            throw new tcAPIException("Queue Assignment To Admin was unsuccessful");
        }
        finally {
            if (requestObject != null)
            requestObject.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcRequestOperationsBean/assignRequestObjectToQueueAdmin"));
        }
    }


}

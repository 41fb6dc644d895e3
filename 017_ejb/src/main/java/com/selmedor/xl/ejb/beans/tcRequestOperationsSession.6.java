package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import javax.ejb.SessionBean;

/**
 * Session-bean face of tcRequestOperationsBean. Every public method follows the same wrapper:
 * optional input validation and encoding, an audit transaction opened by method name, a timed call
 * to the superclass, an info log of the elapsed time, and the audit transaction always closed in
 * finally. Keep this order when adding methods so that audit and timing behave the same
 * everywhere.
 */
public class tcRequestOperationsSession extends tcRequestOperationsBean implements SessionBean
{
   /**
    * Timing lines from every method go to the "Xellerate.Performance" category, so that logger can
    * be switched on separately from functional logging.
    */
   private static Logger logger = Logger.getLogger("Xellerate.Performance");
  
    public String[][] getRequestStages( long targetId )
        throws tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        String[][] result = null ; 
        // Stays false unless the superclass call returns normally, so finishTransaction is told
        // whether the work succeeded.
        boolean txnState = false ; 
        try { 
            try{
                // The name passed here must match the wrapped method, because the audit engine
                // records the transaction under it. A failure to start the transaction is printed
                // and then ignored, so the business call still runs without it.
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestStages", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            // Only the superclass call is timed; the audit start and finish are left out of the
            // measurement.
            long start = System.currentTimeMillis();
            result = super.getRequestStages(targetId);
            long stop = System.currentTimeMillis();
           	// The isInfoEnabled guard keeps the message from being built when info logging is off.
           	if(logger.isInfoEnabled()){
				// The figure is wall-clock milliseconds. For example, start 1000 and stop 1042 log
				// "…/getRequestStages 42".
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestStages ").append((stop - start)).toString());
			}
            // Set only after the call and the log have both completed. Any exception thrown before
            // this point leaves it false.
            txnState = true ; 
        } finally { 
            // Runs on success and on failure alike, so each startTransaction attempt is matched by
            // a finish. Any exception from the superclass still propagates after this.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        // May be null if the superclass returns null. It is passed to the caller unchanged.
        return result ; 
    }
    public tcResultSet getRequestsForQueue( long queueId )
        throws tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        // The audit flag works as in getRequestStages: true only after a normal return from the
        // superclass.
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            result = super.getRequestsForQueue(queueId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            // Always closes the audit transaction. A tcQueueNotFoundException from the superclass
            // reaches the caller after this.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public tcResultSet getRequestsForQueueByStatus( long queueId, String pasStatus[] )
        throws tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
            // Validation runs before encoding, so the check sees the caller's raw status values.
            InputPreprocessor.validate("pasStatus", "java.lang.String[]"  ,pasStatus,  null,  null) ; 
        }
        if (InputPreprocessor.validateEncode == true){
            // The parameter reference is replaced with the encoded array. From here on, the
            // superclass receives only the encoded values.
            pasStatus = (String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",  pasStatus,  null,  null) ; 
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForQueueByStatus", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Receives pasStatus after any encoding above, not necessarily the array the caller
            // passed in.
            result = super.getRequestsForQueueByStatus(queueId, pasStatus);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForQueueByStatus ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            // Reached even when validation passed but the query failed, with txnState still false.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public tcResultSet getQueuesForRequest( long reqId )
        throws tcRequestNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getQueuesForRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            result = super.getQueuesForRequest(reqId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getQueuesForRequest ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public void assignQueue( long targetId, long assignedId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        // This method returns nothing, so only the audit flag and timing are tracked.
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Changes queue assignment. The audit transaction opened above covers this change and
            // is closed in finally with the success flag.
            super.assignQueue(targetId, assignedId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            // Called with false when the superclass throws tcRequestNotFoundException or
            // tcQueueNotFoundException.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    public void removeQueue( long reqId, long queueId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The reverse of assignQueue. It uses the same audit wrapper, recorded under the name
            // "removeQueue".
            super.removeQueue(reqId, queueId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    public void assignRequestObjectToQueue( long reqId, long queueId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignRequestObjectToQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Any of the three not-found or invalid exceptions declared above leaves txnState
            // false for the finish call.
            super.assignRequestObjectToQueue(reqId, queueId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestObjectToQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    public void removeRequestObjectFromQueue( long reqId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeRequestObjectFromQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The audit name is "removeRequestObjectFromQueue"; it must stay in step with this
            // method's name.
            super.removeRequestObjectFromQueue(reqId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestObjectFromQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    public void assignRequestObjectToQueueAdmin( long reqId, long queueId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcUserNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignRequestObjectToQueueAdmin", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The admin variant declares tcUserNotFoundException instead of
            // tcQueueNotFoundException. Otherwise the wrapper is identical.
            super.assignRequestObjectToQueueAdmin(reqId, queueId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestObjectToQueueAdmin ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    public tcResultSet getRequestsForAuthorization( long userKey, String pasStatus[], boolean ignoreCartRequests )
        throws tcAPIException, 
        tcUserNotFoundException{
        if (InputPreprocessor.validateInput == true){
            // The same validate-then-encode sequence as getRequestsForQueueByStatus, applied to
            // the status filter.
            InputPreprocessor.validate("pasStatus", "java.lang.String[]"  ,pasStatus,  null,  null) ; 
        }
        if (InputPreprocessor.validateEncode == true){
            // The caller's array is not modified by this assignment. Only the local reference is
            // swapped for the encoded result.
            pasStatus = (String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",  pasStatus,  null,  null) ; 
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForAuthorization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // ignoreCartRequests and userKey are passed through without any preprocessing. Only
            // pasStatus goes through validation and encoding.
            result = super.getRequestsForAuthorization(userKey, pasStatus, ignoreCartRequests);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForAuthorization ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public boolean requiresInstanceResolution( long rrKey )
        throws tcAPIException, 
        tcRequestNotFoundException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        // No default is needed: the return below is reached only if the superclass call assigned a
        // value. An exception skips the return.
        boolean result ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("requiresInstanceResolution", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // A primitive boolean is returned, so unlike the result-set methods this can never
            // yield null.
            result = super.requiresInstanceResolution(rrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requiresInstanceResolution ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public tcResultSet getInstanceResolutionListForUser( long rrKey, long roKey, long usrKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestUserInvalidException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionListForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The three keys go to the superclass unchanged. Checking them is left to it, through
            // the declared invalid-user and invalid-object exceptions.
            result = super.getInstanceResolutionListForUser(rrKey, roKey, usrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionListForUser ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public tcResultSet getInstanceResolutionListForOrg( long rrKey, long roKey, long orgKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestOrganizationInvalidException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionListForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The organization counterpart of getInstanceResolutionListForUser. It uses the same
            // wrapper and reports a bad organization through
            // tcRequestOrganizationInvalidException.
            result = super.getInstanceResolutionListForOrg(rrKey, roKey, orgKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionListForOrg ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    public tcResultSet getInstanceResolutionOptionsForUser( long rrKey, long roKey, long usrKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestUserInvalidException, 
        tcWrongRequestActionException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionOptionsForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // This can also throw tcWrongRequestActionException. Like the others, it leaves
            // txnState false and propagates after the audit transaction is finished.
            result = super.getInstanceResolutionOptionsForUser(rrKey, roKey, usrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionOptionsForUser ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
   
}

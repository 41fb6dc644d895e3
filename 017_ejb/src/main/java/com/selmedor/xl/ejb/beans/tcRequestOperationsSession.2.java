package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import java.util.Date;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean wrappers for the request queries. Each wrapper validates and
 * encodes its inputs, starts an audit transaction, times the call to the base
 * bean, and finishes the transaction with the outcome of the call.
 */
public class tcRequestOperationsSession
    extends tcRequestOperationsBean
    implements SessionBean
{
    /**
     * All wrappers log their call durations to this one shared performance category, so timing
     * output is kept apart from other logging.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");


    /**
     * Gets all requests for an object and a vector of status that belong to the object(e.g. ['1','5','17'])
     * @param psObjectName The Request Object for which the requests are being searched
     * @param pasStatus The vector of status which are associated with the requests
     * @throws tcAPIException
     * @throws tcObjectNotFoundException
     * @return tcResultSet
     */

    public tcResultSet getRequestsForObject(String psObjectName, String[] pasStatus)
        throws tcAPIException, tcObjectNotFoundException
    {   //input preprocessing code
        // Validation runs before encoding, so it checks the raw values the caller passed. The two
        // switches are independent, so either step can run without the other.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjectName", "java.lang.String",psObjectName,null,null);
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            // The encoded values replace the parameters, so the base bean only ever sees encoded
            // input when encoding is on.
            psObjectName=(java.lang.String)InputPreprocessor.encode("psObjectName", "java.lang.String",psObjectName,null,null);
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        // This stays false unless the base call returns normally. The finally block reports it, so
        // any exception closes the audit transaction as a failure.
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsForObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            tcResultSet Result = super.getRequestsForObject( psObjectName, pasStatus);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                // The guard skips building the message when info logging is off. For example, a
                // start of 1000 ms and an end of 1042 ms logs "API Call:
                // com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForObject 42".
                if(logger.isInfoEnabled()) {
                    // The duration is in milliseconds from System.currentTimeMillis. It is logged
                    // only on a normal return, so calls that fail leave no timing line.
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForObject" + " " + (logEndTime - logStartTime));
                }
            }
            // This is set only after the base call has returned and its duration has been logged.
            // It is the last step before the return, so only a completed call is reported as a
            // success.
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            // The exception is rethrown unchanged, so callers get the same checked exception the
            // base bean threw. The finally block still runs and closes the audit transaction with
            // a false outcome.
            throw T;
        }
        finally
        {
            // The engine is looked up again because the one from the start step exists only inside
            // that inner try. This runs even when starting the transaction failed, so finish can
            // be called without a matching start.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests for a target user for given vector of status and end date
     * @param plTargetKey Target User key
     * @param pasStatus Vector of different status strings. Like ['1','16',...].
     * @param pdEndDate Date for which the requests are upto.
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */

    public tcResultSet getRequestsForUserTarget(long plTargetKey, String[] pasStatus, Date pdEndDate)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        // The long target key is a primitive and is never passed to validation or encoding. Only
        // the object parameters are.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("pdEndDate", "java.util.Date",pdEndDate,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
            pdEndDate=(java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date",pdEndDate,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                // All three getRequestsForUserTarget overloads start the transaction under the
                // same name, so audit records do not tell them apart.
                auditEngine.startTransaction("getRequestsForUserTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            tcResultSet Result = super.getRequestsForUserTarget( plTargetKey, pasStatus, pdEndDate);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForUserTarget" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests for a target user for given vector of status and startTime and endTime
     * @param plTargetKey Target User key
     * @param pasStatus Vector of different status strings. Like ['1','16',...].
     * @param phAttributeMap List of target attribute-value pairs.
     * @param pdStartDate Start date of the date range for which the request records are fetched.
     * @param pdEndDate End date of the date range for which the request records are fetched.
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */

        public tcResultSet getRequestsForUserTarget(long plTargetKey, String[] pasStatus, Map phAttributeMap, Date pdStartDate, Date pdEndDate)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
            // The Map is validated and encoded under the name "attributeList" and the dates under
            // "startDate" and "endDate". These are the names the preprocessor receives, not the
            // Java parameter names.
            InputPreprocessor.validate("attributeList", "java.util.Map",phAttributeMap,null,null);
            InputPreprocessor.validate("startDate", "java.util.Date",pdStartDate,null,null);
            InputPreprocessor.validate("endDate", "java.util.Date",pdEndDate,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
            // The attribute map is replaced by whatever the encoder returns before it reaches the
            // base bean.
            phAttributeMap=(java.util.Map)InputPreprocessor.encode("attributeList", "java.util.Map",phAttributeMap,null,null);
            pdStartDate=(java.util.Date)InputPreprocessor.encode("startDate", "java.util.Date",pdStartDate,null,null);
            pdEndDate=(java.util.Date)InputPreprocessor.encode("endDate", "java.util.Date",pdEndDate,null,null);
        }

        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsForUserTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // Both dates are passed through as given. The range is not checked here, so an end
            // date before the start date reaches the base bean unchanged.
            tcResultSet Result = super.getRequestsForUserTarget( plTargetKey, pasStatus, phAttributeMap, pdStartDate, pdEndDate);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForUserTarget" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests for a target user for given vector of status and attribute map
     * @param plTargetKey Target User key
     * @param pasStatus Vector of different status strings. Like ['1','16',...].
     * @param phAttributeMap List of target attribute-value pairs.
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */

   public tcResultSet getRequestsForUserTarget(long plTargetKey, String[] pasStatus, Map phAttributeMap)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("attributeList", "java.util.Map",phAttributeMap,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
            phAttributeMap=(java.util.Map)InputPreprocessor.encode("attributeList", "java.util.Map",phAttributeMap,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsForUserTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            tcResultSet Result = super.getRequestsForUserTarget( plTargetKey, pasStatus, phAttributeMap);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForUserTarget" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets the number of requests for a user for values for given attribute map   
     * @param phAttributeMap List of target attribute-value pairs.
     * @throws tcUserNotFoundException
     * @throws tcAPIException
     * @return int
     */

      public int getNumberOfRequestsCreatedByUser(Map phAttributeMap)
        throws tcUserNotFoundException, tcAPIException
    {   //input preprocessing code
        // This count is the only wrapper here with no key argument, so the attribute map is all
        // that identifies the user.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeMap", "java.util.Map",phAttributeMap,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            phAttributeMap=(java.util.Map)InputPreprocessor.encode("phAttributeMap", "java.util.Map",phAttributeMap,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getNumberOfRequestsCreatedByUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // The int result goes back to the caller unchanged. A failure produces an exception
            // rather than a sentinel count.
            int Result = super.getNumberOfRequestsCreatedByUser( phAttributeMap);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getNumberOfRequestsCreatedByUser" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Returns the number of requests for a target user
     * @param plTargetKey Target User key
     * @return int
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     */

     public int getNumberOfRequestsForTargetUser(long plTargetKey)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        // The only parameter is a primitive key, so both preprocessing blocks are empty. The audit
        // and timing steps still run as in the other wrappers.
        if(InputPreprocessor.validateInput) {
        }
        if(InputPreprocessor.validateEncode) {
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getNumberOfRequestsForTargetUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            int Result = super.getNumberOfRequestsForTargetUser( plTargetKey);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getNumberOfRequestsForTargetUser" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests for an organization and a vector of status 
     * @param plOrganizationKey organization for which the requests are being searched
     * @param pasStatus The vector of status that are associated with the organization
     * @throws tcAPIException
     * @throws tcOrganizationNotFoundException
     * @return tcResultSet
     */
    public tcResultSet getRequestsForOrganizationTarget(long plOrganizationKey, String[] pasStatus)
        throws tcAPIException, tcOrganizationNotFoundException
    {   //input preprocessing code
        if(InputPreprocessor.validateInput) {
            // The organization key is a primitive and is not preprocessed. Only the status array
            // is validated and encoded.
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsForOrganizationTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            tcResultSet Result = super.getRequestsForOrganizationTarget( plOrganizationKey, pasStatus);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForOrganizationTarget" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests that are assigned to a user
     * @param plApproverKey User for which the requests are being searched
     * @param pasStatus Vector of different status strings.
     * @param pbIncludeAssignedToAdmins Whether to include request records when user is in admin role of the process definition.
     * @param pdEndDate End date for which the task records are required
     * @param plFlag Request Types for which request records are required
     * @param plFlag1 Priority for which records are required
     * @param pasFlag Vector of fields on which sorting is to be done. 
     * @param plFlag2 Whether to sort ascending.
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */
    public tcResultSet getRequestsAssignedForApproval(long plApproverKey, String[] pasStatus, boolean pbIncludeAssignedToAdmins, Date pdEndDate, int plFlag, int plFlag1, String[] pasFlag, boolean plFlag2)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        // This overload passes its arrays to the preprocessor as "status" and "order". The shorter
        // overloads use "pasStatus".
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("status", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("endDate", "java.util.Date",pdEndDate,null,null);
            InputPreprocessor.validate("order", "java.lang.String[]",pasFlag,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("status", "java.lang.String[]",pasStatus,null,null);
            pdEndDate=(java.util.Date)InputPreprocessor.encode("endDate", "java.util.Date",pdEndDate,null,null);
            // The sort field array is encoded like the status array. The int and boolean arguments
            // are passed through without preprocessing.
            pasFlag=(java.lang.String[])InputPreprocessor.encode("order", "java.lang.String[]",pasFlag,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsAssignedForApproval", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // The eight arguments are forwarded in declaration order. Adding or reordering
            // parameters must keep this call in step with the base bean signature.
            tcResultSet Result = super.getRequestsAssignedForApproval( plApproverKey, pasStatus, pbIncludeAssignedToAdmins, pdEndDate, plFlag, plFlag1, pasFlag, plFlag2);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsAssignedForApproval" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests that are assigned to a user
     * @param plApproverKey User for which the requests are being searched
     * @param pasStatus Vector of different status strings.
     * @param pbIncludeAssignedToAdmins Whether the users with admin role for any of the request templates are included
     * @param pdEndDate End date for which the task records are required
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */
    public tcResultSet getRequestsAssignedForApproval(long plApproverKey, String[] pasStatus, boolean pbIncludeAssignedToAdmins, Date pdEndDate)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("pdEndDate", "java.util.Date",pdEndDate,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
            pdEndDate=(java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date",pdEndDate,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                // All three getRequestsAssignedForApproval overloads share one transaction name,
                // so audit records do not show which overload ran.
                auditEngine.startTransaction("getRequestsAssignedForApproval", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            tcResultSet Result = super.getRequestsAssignedForApproval( plApproverKey, pasStatus, pbIncludeAssignedToAdmins, pdEndDate);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsAssignedForApproval" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets all requests that are assigned to a user
     * @param plApproverKey User for which the requests are being searched
     * @param pasStatus Vector of different status strings.
     * @param pbIncludeAssignedToAdmins Whether the users with admin roles are included.
     * @throws tcAPIException
     * @throws tcUserNotFoundException
     * @return tcResultSet
     */

     public tcResultSet getRequestsAssignedForApproval(long plApproverKey, String[] pasStatus, boolean pbIncludeAssignedToAdmins)
        throws tcAPIException, tcUserNotFoundException
    {   //input preprocessing code
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsAssignedForApproval", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // This overload passes no end date. Any default for a missing date comes from the base
            // bean.
            tcResultSet Result = super.getRequestsAssignedForApproval( plApproverKey, pasStatus, pbIncludeAssignedToAdmins);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsAssignedForApproval" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }

    /**
     * Gets the targets for a request
     * @param plRequestKey Request key
     * @throws tcAPIException
     * @throws tcRequestNotFoundException
     * @return tcResultSet
     */

    public tcResultSet getRequestTargets(long plRequestKey)
        throws tcAPIException, tcRequestNotFoundException
    {   //input preprocessing code
        // The request key is a primitive, so there is nothing to validate or encode. The wrapper
        // only adds auditing and timing.
        if(InputPreprocessor.validateInput) {
        }
        if(InputPreprocessor.validateEncode) {
        }
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestTargets", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // An unknown request key surfaces as the base bean's tcRequestNotFoundException. The
            // audit transaction is then finished with a false outcome.
            tcResultSet Result = super.getRequestTargets( plRequestKey);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestTargets" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            throw T;
        }
        finally
        {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(statusetFlag, getDataBase());
        }
    }


}

/*
 * Session-bean operations that change scheduling-related records: an IT resource parameter value,
 * a schedule item's escalation, a task definition's columns, request-object triggering and
 * approval, and the creation of new schedule items. Each method first runs a lookup query to
 * confirm that the referenced rows exist and throws a specific not-found exception when one is
 * missing. It then builds a data object from keys and row-version bytes and performs the change.
 * Methods that call save register this bean as the error receiver, so a failed save becomes a
 * tcAPIException built from the first error, or else the first rejection. Any tcDataSetException
 * raised along the way is logged and rethrown as a generic tcAPIException that carries the
 * offending keys.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcTaskNotFoundException;
import Thor.API.Operations.tcScheduleTaskOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRequestObject;
import com.selmedor.xl.dataobj.tcSVP;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.tcTSK;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Stateless helper with no instance fields of its own: each call gets a fresh database handle from
 * getDataBase() and builds its data objects locally, so calls do not depend on each other's order.
 */
public class tcScheduleTaskOperationsBean extends tcBaseUtility
    implements SessionBean, tcScheduleTaskOperationsIntf {

	 /**
	  * Shared by all instances and all methods; the debug entry and exit messages let a call be
	  * followed through the log.
	  */
	 private static Logger logger=Logger.getLogger("Xellerate.APIs");

    /**
     * Passes a descriptive name to tcBaseUtility; nothing else is initialised here.
     */
    public tcScheduleTaskOperationsBean() {
        super("Schedule Task API Class");
    }

    /**
     * Empty creation hook for the EJB container; every method obtains its database through
     * getDataBase() when it is called.
     */
    public void ejbCreate()
        throws CreateException {
    }

    /**
     * Turns a caller-supplied key into the text spliced into a lookup query, by parsing it as a
     * long and printing it back. For example, " 42 " gives "42" and "007" gives "7". A null,
     * blank, non-numeric or out-of-range key gives the word null, so the query becomes "where
     * x=null"; in SQL that comparison matches no row, and the caller then takes its not-found
     * branch.
     */
    private static String keyLiteral(String key) {
        if(key != null) {
            try {
                return String.valueOf(Long.parseLong(key.trim()));
            } catch(NumberFormatException e) {
            }
        }
        // Reached for a null key and for any key that Long.parseLong rejects.
        return "null";
    }

    /**
     * Sets svp_field_value on one IT resource parameter row, identified by svpKey, to fieldValue.
     * The row must already exist.
     */
    public void updateITResourceParameter(String svpKey, String fieldValue)
        throws tcITResourceNotFoundException, tcAPIException {
		// The matching LeftMethodDebug line is logged only on a normal return; any thrown
		// exception skips it.
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter"));
        tcDataSet checkSet = new tcDataSet();
        try {
            // Confirms that the row exists and reads its current row version for use below.
            String query = "select svp_key,svp_rowver from svp where svp_key=" + keyLiteral(svpKey);
            checkSet.setQuery(getDataBase(), query);
            checkSet.executeQuery();
            // tcITResourceNotFoundException is thrown inside the try block, but only
            // tcDataSetException is caught, so it reaches the caller unchanged.
            if(checkSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
															  "tcScheduleTaskOperationsBean/updateITResourceParameter",
															  "IT resource instance parameter with key '"+svpKey+"' does not exist."));
                throw new tcITResourceNotFoundException("IT resource instance parameter with key '" + svpKey + "' does not exist.");
            }
            // Uses the caller's key string as given, together with the row version just read,
            // rather than the normalised form from keyLiteral.
            tcSVP svpObject = new tcSVP((tcOrbServerObject)getDataBase(), svpKey, checkSet.getByteArray("svp_rowver"));
            // Resets this bean's error state before it is registered as receiver, so the arrays
            // read after a failed save concern only this save.
            clearErrors();
            svpObject.addErrorReceiver(this);
            svpObject.setString("svp_field_value", fieldValue);
            // When save returns false, the reason is taken from the object's own error and
            // rejection lists. A non-empty errors list wins over rejections, and only element 0 of
            // either list is reported.
            if(!svpObject.save()) {
                // Both arrays are read before the receiver is detached, so detaching cannot affect
                // what is reported.
                tcError aerrError[] = svpObject.getErrors();
                tcError aerrReject[] = svpObject.getRejections();
                svpObject.removeErrorReceiver(this);
                if(aerrError.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/updateITResourceParameter",
														   "maoErrors:" + aerrError[0].isDescription));
                    tcAPIException errorException = new tcAPIException();
                    errorException.SetErrorCode(aerrError[0].isCode);
                    errorException.SetMessage(aerrError[0].isDescription);
                    errorException.setSeverity(aerrError[0].isSeverity);
                    throw errorException;
                }
                if(aerrReject.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/updateITResourceParameter",
														   "maoRejections:" + aerrReject[0].isDescription));
                    tcAPIException rejectionException = new tcAPIException();
                    rejectionException.SetErrorCode(aerrReject[0].isCode);
                    rejectionException.SetMessage(aerrReject[0].isDescription);
                    rejectionException.setSeverity(aerrReject[0].isSeverity);
                    throw rejectionException;
                }
                // Save failed without any error or rejection being recorded, so a plain message is
                // the only thing left to report.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/updateITResourceParameter",
													   "Error occurred while updating IT Resource parameter."));
                throw new tcAPIException("Error occurred while updating IT Resource parameter.");
            } else {
                // Detaches the receiver on success as well, so this bean is never left registered
                // on the data object.
                svpObject.removeErrorReceiver(this);
            }
        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/updateITResourceParameter",
												   "Error occurred while updating parameters for IT resource instance parameter with key '"+svpKey+"'."));

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter",e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating parameters for IT resource instance parameter with key '" + svpKey + "'.");
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/updateITResourceParameter"));
    }

    /**
     * Escalates one schedule item described by a row of lTaskDetails. The row must supply sch_key,
     * orc_key, mil_key, sch_rowver and osi_rowver; a missing column surfaces as tcDataSetException
     * and becomes a tcAPIException.
     */
    public void executeEscalationOnTask(tcDataSet lTaskDetails)
        throws tcAPIException, tcTaskNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask"));
        String schKey = null;
        tcDataSet schDataSet = new tcDataSet();
        try {
            schKey = lTaskDetails.getString("sch_key");
            // Checks only that the sch row exists; the row versions used below come from
            // lTaskDetails, not from this query.
            schDataSet.setQuery(getDataBase(), "select sch_key from sch where sch_key = " + keyLiteral(schKey));
            schDataSet.executeQuery();
            if(schDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
													   "Schedule task with key '"+schKey+"' does not exist."));
                throw new tcTaskNotFoundException("Schedule task with key '" + schKey + "' does not exist.");
            }
            // sch_key is read from lTaskDetails a second time, so it always matches the key that
            // was just checked.
            tcScheduleItem schitemObject = new tcScheduleItem((tcOrbServerObject)getDataBase(), lTaskDetails.getString("sch_key"), lTaskDetails.getString("orc_key"), lTaskDetails.getString("mil_key"), lTaskDetails.getByteArray("sch_rowver"), lTaskDetails.getByteArray("osi_rowver"));
            clearErrors();
            schitemObject.addErrorReceiver(this);
            // Escalation is applied to the in-memory object first and is written only by the save
            // call below.
            schitemObject.escalate();
            AuditEngine aeAuditor = AuditEngine.getAuditEngine(getDataBase());
            // The audit reason needs a numeric user key. If getDataBase().getUser() is not a
            // number (for example "xelsysadm"), the parse fails and a tcAPIException is thrown
            // before anything is saved.
            long longUserKey = 0L;
            try {
                longUserKey = Long.parseLong(getDataBase().getUser());
            } catch(Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
													   "Error occurred while escalating schedule task with key '"+schKey+"'."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask",e.getMessage()), e);
                throw new tcAPIException("Error occurred while escalating schedule task with key '" + schKey + "'." );
            }
            // Attaches an "API" reason with the user key to whatever the save audits. popReason is
            // called on both outcomes of save before any exception is built, so the pushed reason
            // is removed on either return from save.
            aeAuditor.pushReason("API", longUserKey);
            // Failure reporting follows the same order as updateITResourceParameter: first error,
            // then first rejection, then a generic message.
            if(!schitemObject.save()) {
                aeAuditor.popReason();
                tcError aerrError[] = schitemObject.getErrors();
                tcError aerrReject[] = schitemObject.getRejections();
                schitemObject.removeErrorReceiver(this);
                if(aerrError.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
														   "maoErrors:" + aerrError[0].isDescription));
                    tcAPIException errorException = new tcAPIException();
                    errorException.SetErrorCode(aerrError[0].isCode);
                    errorException.SetMessage(aerrError[0].isDescription);
                    errorException.setSeverity(aerrError[0].isSeverity);
                    throw errorException;
                }
                if(aerrReject.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
														   "maoRejections:" + aerrReject[0].isDescription));
                    tcAPIException rejectionException = new tcAPIException();
                    rejectionException.SetErrorCode(aerrReject[0].isCode);
                    rejectionException.SetMessage(aerrReject[0].isDescription);
                    rejectionException.setSeverity(aerrReject[0].isSeverity);
                    throw rejectionException;
                }
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
													   "Error occurred while escalating task."));
                throw new tcAPIException("Error occurred while escalating task.");
            } else {
                aeAuditor.popReason();
                schitemObject.removeErrorReceiver(this);
            }
        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/executeEscalationOnTask",
												   "Error occurred while escalating schedule task with key '"+schKey+"'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask",e.getMessage()), e);
            throw new tcAPIException("Error occurred while escalating schedule task with key '" + schKey + "'." );
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/executeEscalationOnTask"));
    }

    /**
     * Writes arbitrary columns of one tsk row. Keys in changes are column names and values are the
     * new strings.
     */
    public void updateScheduleTask(String taskKey, Map changes)
        throws tcAPIException, tcTaskNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask"));
        tcDataSet checkSet = new tcDataSet();
        try {
            // Confirms that the task row exists and fetches the row version the tcTSK object is
            // built with.
            String query = "select tsk_key,tsk_rowver from tsk where tsk_key=" + keyLiteral(taskKey);
            checkSet.setQuery(getDataBase(), query);
            checkSet.executeQuery();
            if(checkSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/updateScheduleTask",
													   "Schedule Task with key '"+taskKey+"' does not exist."));
                throw new tcTaskNotFoundException("Schedule Task with key '" + taskKey + "' does not exist.");
            }
            tcTSK taskObject = new tcTSK((tcOrbServerObject)getDataBase(), taskKey, checkSet.getByteArray("tsk_rowver"));
            clearErrors();
            taskObject.addErrorReceiver(this);
            // Each map key is read in the loop body, and setString runs in the loop's update
            // clause, after the body. An empty map leads straight to a save with no changes. A
            // non-String key or value fails its cast with ClassCastException, which this method
            // does not catch.
            Iterator iDataValueIt = changes.keySet().iterator();
            String taskValueset;
            for(; iDataValueIt.hasNext(); taskObject.setString(taskValueset, (String)changes.get(taskValueset))) {
                taskValueset = (String)iDataValueIt.next();
            }

            // tsk changes are saved without pushing an audit reason, unlike the schedule-item
            // methods in this class.
            if(!taskObject.save()) {
                tcError aerrError[] = taskObject.getErrors();
                tcError aerrReject[] = taskObject.getRejections();
                taskObject.removeErrorReceiver(this);
                if(aerrError.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/updateScheduleTask",
														   "maoErrors:" + aerrError[0].isDescription));
                    tcAPIException errorException = new tcAPIException();
                    errorException.SetErrorCode(aerrError[0].isCode);
                    errorException.SetMessage(aerrError[0].isDescription);
                    errorException.setSeverity(aerrError[0].isSeverity);
                    throw errorException;
                }
                if(aerrReject.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/updateScheduleTask",
														   "maoRejections:" + aerrReject[0].isDescription));
                    tcAPIException rejectionException = new tcAPIException();
                    rejectionException.SetErrorCode(aerrReject[0].isCode);
                    rejectionException.SetMessage(aerrReject[0].isDescription);
                    rejectionException.setSeverity(aerrReject[0].isSeverity);
                    throw rejectionException;
                }
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/updateScheduleTask",
													   "Error occurred while updating schedule task with key '"+taskKey+"'."));
                throw new tcAPIException("Error occurred while updating schedule task with key '" + taskKey + "'.");
            } else {
                taskObject.removeErrorReceiver(this);
            }
        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/updateScheduleTask",
												   "Error occurred while updating Schedule Task with key '"+taskKey+"'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask",e.getMessage()), e);
            // The thrown message differs slightly from the logged one; neither includes the
            // tcDataSetException text, which appears only in the second log call.
            throw new tcAPIException("Error occurred while updating parameters for Schedule Task with key '" + taskKey + "'.");
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/updateScheduleTask"));
    }

    /**
     * Triggers one request object. colParmValue must carry req_key, obj_key, obi_key, rqo_rowver
     * and obi_rowver; all five are read before any lookup, so a missing column fails before the
     * database is queried.
     */
    public void daemonTriggerObject(tcDataSet colParmValue)
        throws tcAPIException, tcRequestNotFoundException,
        tcObjectNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/daemonTriggerObject"));
        tcDataSet tcdatasetTemp = new tcDataSet();
        String reqReqKey = null;
        String reqObjKey = null;
        String reqObiKey = null;
        byte rqorowver[] = null;
        byte obirowver[] = null;
        try {
            reqReqKey = colParmValue.getString("req_key");
            reqObjKey = colParmValue.getString("obj_key");
            reqObiKey = colParmValue.getString("obi_key");
            rqorowver = colParmValue.getByteArray("rqo_rowver");
            obirowver = colParmValue.getByteArray("obi_rowver");
            // First check: the request row exists.
            String strTempQuery = "select req_key,req_rowver from req where req_key=" + keyLiteral(reqReqKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/daemonTriggerObject",
													   "Request with key '"+reqReqKey+"' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqReqKey + "' does not exist.");
            }
            // Second check, reusing the same data set. The obi row must exist and belong to the
            // given obj, so obi 10 with obj 3 passes only if obi 10's obj_key is 3. If either key
            // does not parse, no row matches.
            strTempQuery = "select obj.obj_key, obi.obi_key, obi.obi_rowver from obi,obj where obi.obj_key=obj.obj_key and obi_key=" + keyLiteral(reqObiKey) + " and obi.obj_key=" + keyLiteral(reqObjKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/daemonTriggerObject",
													   "Object with key '"+reqObjKey+"' and object instance key '"+reqObiKey+"' do not exist."));
                throw new tcObjectNotFoundException("Object with key '" + reqObjKey + "' and object instance key '" + reqObiKey + "' do not exist.");
            }
            // Both row versions come from the caller's data set, not from the rows just queried.
            tcRequestObject requestObject = new tcRequestObject((tcOrbServerObject)getDataBase(), reqReqKey, reqObjKey, reqObiKey, rqorowver, obirowver);
            // No error receiver is registered and no save is called here; only a
            // tcDataSetException from this call is converted to tcAPIException.
            requestObject.daemonTriggerObject();
        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/daemonTriggerObject",
												   "Error occurred while triggering object Request with key '"+reqReqKey+"', object with key '"+reqObjKey+"', and object instance with key '"+reqObiKey+"'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/daemonTriggerObject",e.getMessage()), e);
            throw new tcAPIException("Error occurred while triggering object Request with key '" + reqReqKey + "', object with key '" + reqObjKey + "', and object instance with key '" + reqObiKey + "'." );
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/daemonTriggerObject"));
    }

    /**
     * Creates a new schedule item for process instance orchestrationKey and task definition
     * missionKey. Column values come from paramshash, and maxRetry seeds the retry counter.
     */
    public void createScheduleItem(String orchestrationKey, String missionKey,
                                   Map paramshash, long maxRetry)
        throws tcAPIException, tcProcessNotFoundException,
        tcTaskNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem"));
        tcDataSet tcdatasetTemp = new tcDataSet();
        try {
            // Verifies the process instance; a miss raises tcProcessNotFoundException before the
            // task definition is checked.
            String strTempQuery = "select orc_key from orc where orc_key=" + keyLiteral(orchestrationKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/createScheduleItem",
													   "Process instance with key '"+orchestrationKey+"' does not exist."));
                throw new tcProcessNotFoundException("Process instance with key '" + orchestrationKey + "' does not exist.");
            }
            // Verifies the task definition, reusing the same data set; a miss raises
            // tcTaskNotFoundException.
            strTempQuery = "select mil_key from mil where mil_key=" + keyLiteral(missionKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/createScheduleItem",
													   "Task definition with key '"+missionKey+"' does not exist."));
                throw new tcTaskNotFoundException("Task definition with key '" + missionKey + "' does not exist.");
            }
            // An empty item key and empty row-version arrays are passed because the item does not
            // exist yet.
            tcScheduleItem schitemObject = new tcScheduleItem((tcOrbServerObject)getDataBase(), "", orchestrationKey, missionKey, new byte[0], new byte[0]);
            clearErrors();
            schitemObject.addErrorReceiver(this);
            String tempKey;
            // Copies every entry of paramshash onto the item as a string column, in the map's
            // iteration order, with the same cast rules as updateScheduleTask.
            for(Iterator iter = paramshash.keySet().iterator(); iter.hasNext(); schitemObject.setString(tempKey, (String)paramshash.get(tempKey)))
                tempKey = (String)iter.next();

            // Reads osi_retry_for after the parameters are applied, so a value supplied in
            // paramshash decides this. For example, osi_retry_for 3 with maxRetry 5 sets
            // osi_retry_counter to 5; with osi_retry_for 0 the counter is left as it was.
            if(schitemObject.getLong("osi_retry_for") > 0L)
                schitemObject.setLong("osi_retry_counter", maxRetry);
            AuditEngine aeAuditor = AuditEngine.getAuditEngine(getDataBase());
            // Same user-key parsing and audit-reason handling as executeEscalationOnTask, so a
            // non-numeric user fails before save.
            long longUserKey = 0L;
            try {
                longUserKey = Long.parseLong(getDataBase().getUser());
            } catch(Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/createScheduleItem",
													   "Error occurred while creating schedule item for Process instance with key '"+orchestrationKey+"' and task definition with key '"+missionKey+"'."));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem",e.getMessage()), e);
                throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '" + orchestrationKey + "' and task definition with key '" + missionKey + "'.");
            }
            aeAuditor.pushReason("API", longUserKey);
            // Failure reporting order: first error, then first rejection, then the generic
            // creation message.
            if(!schitemObject.save()) {
                aeAuditor.popReason();
                tcError aerrError[] = schitemObject.getErrors();
                tcError aerrReject[] = schitemObject.getRejections();
                schitemObject.removeErrorReceiver(this);
                if(aerrError.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/createScheduleItem",
														   "maoErrors:" + aerrError[0].isDescription));
                    tcAPIException errorException = new tcAPIException();
                    errorException.SetErrorCode(aerrError[0].isCode);
                    errorException.SetMessage(aerrError[0].isDescription);
                    errorException.setSeverity(aerrError[0].isSeverity);
                    throw errorException;
                }
                if(aerrReject.length > 0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
														   "tcScheduleTaskOperationsBean/createScheduleItem",
														   "maoRejections:" + aerrReject[0].isDescription));
                    tcAPIException rejectionException = new tcAPIException();
                    rejectionException.SetErrorCode(aerrReject[0].isCode);
                    rejectionException.SetMessage(aerrReject[0].isDescription);
                    rejectionException.setSeverity(aerrReject[0].isSeverity);
                    throw rejectionException;
                }
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/createScheduleItem",
													   "Error occurred while creating schedule item for Process instance with key '"+orchestrationKey+"' and task definition with key '"+missionKey+"'."));
                throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '" + orchestrationKey + "' and task definition with key '" + missionKey + "'.");
            } else {
                aeAuditor.popReason();
                schitemObject.removeErrorReceiver(this);
            }
        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/createScheduleItem",
												   "Error occurred while creating schedule item for Process instance with key '"+orchestrationKey+"' and task definition with key '"+missionKey+"'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem",e.getMessage()), e);
            throw new tcAPIException("Error occurred while creating schedule item for Process instance with key '" + orchestrationKey + "' and task definition with key '" + missionKey + "'.");
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/createScheduleItem"));
    }

    /**
     * Approves the request object for object instance obiObiKey. colParmValue supplies obj_key,
     * req_key and rqo_rowver; the obi row version is read from the database instead.
     */
    public void approveRequestObject(String obiObiKey, tcDataSet colParmValue)
        throws tcAPIException, tcObjectNotFoundException,
        tcRequestNotFoundException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleTaskOperationsBean/approveRequestObject"));
        tcDataSet tcdatasetTemp = new tcDataSet();
        String reqReqKey = null;
        String objKey = null;
        byte rqorowver[] = null;
        byte obirowver[] = null;
        int requestStatus = 0;
        try
        {
        	// The system property is fetched through CacheUtil, with the query text itself as the
        	// cache key, under the SystemProperties group.
        	String sSysProperty = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
        	tcDataSet tcDataTemp = CacheUtil.getSetCachedQuery(getDataBase(), sSysProperty, sSysProperty, "SystemProperties");

	        // requestStatus becomes 1 only when the property row exists and its value equals
	        // "true" ignoring case, so "TRUE" gives 1 and a missing row or "false" gives 0.
	        if(!tcDataTemp.isEmpty() && tcDataTemp.getString("pty_value").equalsIgnoreCase("true"))
	        	requestStatus = 1;

            // Checked before colParmValue is read, so an unknown object instance is reported even
            // when the caller's data set is incomplete.
            String strTempQuery = "select obi_key, obi_rowver from obi where obi_key=" + keyLiteral(obiObiKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/approveRequestObject",
													   "Object instance with key '"+obiObiKey+"' does not exist."));
                throw new tcObjectNotFoundException("Object instance with key '" + obiObiKey + "' does not exist.");
            }
            objKey = colParmValue.getString("obj_key");
            reqReqKey = colParmValue.getString("req_key");
            rqorowver = colParmValue.getByteArray("rqo_rowver");
            // obi_rowver must be taken now, because the setQuery and executeQuery on the next
            // lines replace the data set's contents with the req lookup.
            obirowver = tcdatasetTemp.getByteArray("obi_rowver");
            strTempQuery = "select req_key from req where req_key=" + keyLiteral(reqReqKey);
            tcdatasetTemp.setQuery(getDataBase(), strTempQuery);
            tcdatasetTemp.executeQuery();
            if(tcdatasetTemp.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													   "tcScheduleTaskOperationsBean/approveRequestObject",
													   "Request with key '"+reqReqKey+"' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqReqKey + "' does not exist.");
            }

            // Mixes sources: obiObiKey and obi_rowver are validated or read here, objKey is taken
            // from colParmValue without its own lookup, and req_key is verified just above.
            tcRequestObject requestObject = new tcRequestObject((tcOrbServerObject)getDataBase(), reqReqKey, objKey, obiObiKey, rqorowver, obirowver);

            // When the property is on, the object instance key is put in the thread-local cache
            // under "Schedule OBI Key" before approve runs, so code running later on this thread
            // can read it. Appending "" makes a null key the string "null".
            if(requestStatus == 1){
            	ThreadLocalCache.forceCreateInstance();
                ThreadLocalCache.getInstance().forcePut("Schedule OBI Key", obiObiKey+"");
            }
            // approve is called without an error receiver or a save step here; only
            // tcDataSetException from it is converted to tcAPIException.
            requestObject.approve();

        } catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
												   "tcScheduleTaskOperationsBean/approveRequestObject",
												   "Error occurred while approving request object with object instance key '"+obiObiKey+"'."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleTaskOperationsBean/approveRequestObject",e.getMessage()), e);
            // The thrown message names only the object instance key, although the failure may have
            // come from the request lookup or the approval.
            throw new tcAPIException("Error occurred while approving request object with object instance key '" + obiObiKey + "'.");
        }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleTaskOperationsBean/approveRequestObject"));
    }
}

/*
 * Exposes the inherited scheduled-task operations as session-bean methods and wraps each call in
 * input checks, audit bracketing and timing. Every business method runs in one order. First, any
 * map or array arguments are optionally validated and encoded, under the static InputPreprocessor
 * flags. Next comes startTransaction on the audit engine fetched through getDataBase(), then the
 * inherited method, then an info log of elapsed milliseconds, and finally finishTransaction with a
 * flag that is true only when the inherited call returned. Four container callbacks only forward
 * to the superclass, and the class itself holds no state beyond the static logger.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.DuplicateScheduleTaskAttributeException;
import Thor.API.Exceptions.DuplicateScheduleTaskException;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcNoSuchTaskAttributeException;
import Thor.API.Exceptions.tcScheduledTaskNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * EJB session wrapper around the scheduler operations bean: every business method validates and
 * encodes its input, opens an audit transaction, times the inherited call, then closes the audit
 * transaction.
 */
public class tcSchedulerOperationsSession extends tcSchedulerOperationsBean
        implements SessionBean
{

 /**
  * Shared performance logger; each audited call below writes its elapsed milliseconds here at info
  * level, and the string check keeps the concatenation from running when info is off.
  */
 private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * Container activation callback; all activation work and any declared exception come from the
     * superclass.
     */
    public void ejbActivate()
        throws EJBException, RemoteException
    {
        super.ejbActivate();
    }

    public void ejbPassivate()
        throws EJBException, RemoteException
    {
        super.ejbPassivate();
    }

    /**
     * The context is handed to the superclass only; this class keeps no reference of its own.
     */
    public void setSessionContext(SessionContext ctx)
        throws EJBException
    {
        super.setSessionContext(ctx);
    }

    /**
     * Left empty; this method does not call the superclass.
     */
    public void unsetSessionContext()
    {
    }

    /**
     * Removal forwards to the superclass; lifecycle callbacks open no audit transaction and log no
     * timing.
     */
    public void ejbRemove()
        throws EJBException, RemoteException
    {
        super.ejbRemove();
    }

    /**
     * Updates the task named by scheduleTaskKey from the attribute map through the inherited bean;
     * the key passes through unchecked, and any exception from the inherited call propagates after
     * the audit transaction has been finished with false.
     */
    public void updateScheduleTask(long scheduleTaskKey, Map attributes)
        throws tcAPIException, tcScheduledTaskNotFoundException, tcInvalidAttributeException, tcAttributeMissingException
    {
        // Validation runs before encoding so the checks see the caller's raw map; encoding may
        // replace the map, and only the replaced map reaches the inherited call.
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
        // With both flags off the caller's own map reaches the superclass exactly as given.
        if(InputPreprocessor.validateEncode)
            attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
        // Stays false unless the inherited call returns normally, so an exception makes
        // finishTransaction receive false.
        boolean success = false;
        // A validation or encoding failure above leaves the method before this try block, so no
        // audit transaction is started or finished for that call.
        try
        {

			// A failure to start the audit transaction is only printed, so the update still runs
			// without one.
			try {
				// The method name and bean class name are literal strings, so renaming either
				// method leaves audit records under the old name; the engine is fetched separately
				// here and in the finally block, with no shared local between them.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateScheduleTask", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				// Only exceptions from the audit start are swallowed here, and the trace goes to
				// standard error rather than to the performance logger.
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Timing covers only the inherited call, not validation, encoding or audit setup; a
			// call that throws logs no duration.
			super.updateScheduleTask(scheduleTaskKey, attributes);
			long endTime = System.currentTimeMillis();
			// Worked example: a start of 1000 and an end of 1042 log the fixed prefix followed by
			// a space and 42.
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/updateScheduleTask "+(endTime - startTime));

            // Set last in the try block, after the log line, so an exception thrown while logging
            // also reports failure to the audit engine.
            success = true;
        }
        finally
        {
			// Runs on every exit path, including exceptions and a failed startTransaction, so each
			// call ends with exactly one finishTransaction.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return;
    }

    /**
     * Updates one attribute, identified by attributeKey, of the task scheduleTaskKey from the
     * given map; both long keys pass through unchecked and only the map is validated and encoded.
     */
    public void updateScheduleTaskAttribute(long scheduleTaskKey, long attributeKey, Map attributes)
        throws tcAPIException, tcScheduledTaskNotFoundException, tcNoSuchTaskAttributeException
    {
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
        if(InputPreprocessor.validateEncode)
            attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
        boolean success = false;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateScheduleTaskAttribute", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Receives the encoded map when validateEncode is set, otherwise the caller's original
			// reference.
			super.updateScheduleTaskAttribute(scheduleTaskKey, attributeKey, attributes);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/updateScheduleTaskAttribute "+(endTime - startTime));

            success = true;
        }
        finally
        {
			// Receives false when the inherited call threw one of the declared exceptions or any
			// runtime exception.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
        return;
    }

    /**
     * Reads the attribute result set for one task key; the result is kept in a local so it can be
     * returned after the finally block has closed the audit transaction.
     */
    public tcResultSet getScheduleTaskAttributes(long scheduleTaskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException
    {
        // These checks have empty bodies: a single long key gets no validation or encoding here.
        if(InputPreprocessor.validateInput);
        if(InputPreprocessor.validateEncode);
        boolean success = false;
        // A null reaches the caller only if the inherited call itself returns null, because a
        // throw leaves the method before the return statement.
        tcResultSet taskAttributes = null;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("getScheduleTaskAttributes", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			taskAttributes = super.getScheduleTaskAttributes(scheduleTaskKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/getScheduleTaskAttributes "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        // Returned after finishTransaction has run, so the audit transaction is already closed
        // when the caller receives the result set.
        return taskAttributes;
    }

    /**
     * Creates a task from the attribute map and returns the key produced by the inherited call.
     */
    public long createScheduleTask(Map attributes)
        throws tcAPIException, tcAttributeMissingException, DuplicateScheduleTaskException, tcInvalidAttributeException
    {
        // The parameter is validated and encoded under the name "phAttributes", not under the Java
        // name "attributes".
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("phAttributes", "java.util.Map", attributes, null, null);
        if(InputPreprocessor.validateEncode)
            attributes = (Map)InputPreprocessor.encode("phAttributes", "java.util.Map", attributes, null, null);
        boolean success = false;
        // Zero is returned only if no exception occurs, and the inherited call's result always
        // overwrites it first.
        long scheduleTaskKey = 0L;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("createScheduleTask", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Assigned inside the try block so the same variable can be returned once the finally
			// block has run.
			scheduleTaskKey = super.createScheduleTask(attributes);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/createScheduleTask "+(endTime - startTime));

            success = true;
        }
        finally
        {
			// A completed create is reported as true even if startTransaction failed earlier,
			// because success depends only on the inherited call and the log line.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		}
        return scheduleTaskKey;
    }

    /**
     * Adds attributes to task scheduleTaskKey and returns the key the inherited call gives for the
     * new attribute; the task key is neither validated nor encoded.
     */
    public long addScheduleTaskAttribute(long scheduleTaskKey, Map attributes)
        throws tcAPIException, tcInvalidAttributeException, DuplicateScheduleTaskAttributeException
    {
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("attributes", "java.util.Map", attributes, null, null);
        if(InputPreprocessor.validateEncode)
            attributes = (Map)InputPreprocessor.encode("attributes", "java.util.Map", attributes, null, null);
        boolean success = false;
        long attributeKey = 0L;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("addScheduleTaskAttribute", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// A DuplicateScheduleTaskAttributeException from here propagates to the caller after
			// the finally block has reported false.
			attributeKey = super.addScheduleTaskAttribute(scheduleTaskKey, attributes);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/addScheduleTaskAttribute "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return attributeKey;
    }

    /**
     * Looks up tasks that match the filter map and returns the inherited call's result set; only
     * tcAPIException is declared.
     */
    public tcResultSet findScheduleTasks(Map attributeList)
        throws tcAPIException
    {
        // Validated and encoded under the name "phAttributeList"; a null or empty filter map is
        // passed on unchanged whenever both flags are off.
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
        if(InputPreprocessor.validateEncode)
            attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
        boolean success = false;
        tcResultSet scheduleTasks = null;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("findScheduleTasks", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Gets the filter map after encoding when validateEncode is set.
			scheduleTasks = super.findScheduleTasks(attributeList);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/findScheduleTasks "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return scheduleTasks;
    }

    /**
     * Handles the filter map the same way as findScheduleTasks, under the same parameter name, but
     * the inherited call searches task attributes instead of tasks.
     */
    public tcResultSet findScheduleTaskAttributes(Map attributeList)
        throws tcAPIException
    {
        if(InputPreprocessor.validateInput)
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
        if(InputPreprocessor.validateEncode)
            attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
        boolean success = false;
        tcResultSet taskAttributes = null;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("findScheduleTaskAttributes", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The result set is returned only after finishTransaction, as in the other query
			// methods.
			taskAttributes = super.findScheduleTaskAttributes(attributeList);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/findScheduleTaskAttributes "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return taskAttributes;
    }

    /**
     * Deletes one attribute by key; there is no return value, so success is visible to the caller
     * only as the absence of an exception.
     */
    public void deleteScheduleTaskAttribute(long attributeKey)
        throws tcAPIException, tcNoSuchTaskAttributeException
    {
        // No input checks for a single attribute key; the inherited call decides what happens with
        // an unknown key.
        if(InputPreprocessor.validateInput);
        if(InputPreprocessor.validateEncode);
        boolean success = false;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteScheduleTaskAttribute", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// tcNoSuchTaskAttributeException from here leaves success false and propagates after
			// the audit transaction is finished.
			super.deleteScheduleTaskAttribute(attributeKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/deleteScheduleTaskAttribute "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return;
    }

    /**
     * Deletes a task by key; like the attribute delete it runs no input checks, so the key reaches
     * the inherited call exactly as given.
     */
    public void deleteScheduleTask(long scheduleTaskKey)
        throws tcAPIException, tcScheduledTaskNotFoundException
    {
        if(InputPreprocessor.validateInput);
        if(InputPreprocessor.validateEncode);
        boolean success = false;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("deleteScheduleTask", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// tcScheduledTaskNotFoundException from here is reported to the audit engine as
			// failure before it propagates.
			super.deleteScheduleTask(scheduleTaskKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/deleteScheduleTask "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        return;
    }

    /**
     * Searches task classes with a filter map and a list of field names; this is the only method
     * here that checks and encodes two parameters.
     */
    public tcResultSet findScheduleTaskClassesFiltered(Map attributeList, String fieldList[])
        throws tcAPIException, tcInvalidAttributeException
    {
        // Both parameters are validated together before either is encoded, so a bad field list
        // fails before the map is changed.
        if(InputPreprocessor.validateInput)
        {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
            // The array is checked under its own name and type string, separate from the map's
            // name and type.
            InputPreprocessor.validate("pasFieldList", "java.lang.String[]", fieldList, null, null);
        }
        if(InputPreprocessor.validateEncode)
        {
            // The map is encoded before the array; if encoding the array throws, the method exits
            // before any audit transaction is started.
            attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
            // The encoded array replaces the caller's reference; the inherited call receives only
            // the encoded field list.
            fieldList = (String[])InputPreprocessor.encode("pasFieldList", "java.lang.String[]", fieldList, null, null);
        }
        boolean success = false;
        tcResultSet taskClasses = null;
        try
        {

			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("findScheduleTaskClassesFiltered", "com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean", getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// When validateEncode is set, both arguments are the encoded values, not the caller's
			// originals.
			taskClasses = super.findScheduleTaskClassesFiltered(attributeList, fieldList);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcSchedulerOperationsBean/findScheduleTaskClassesFiltered "+(endTime - startTime));

            success = true;
        }
        finally
        {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
        // Returns the class result set after the audit transaction has been closed.
        return taskClasses;
    }
}

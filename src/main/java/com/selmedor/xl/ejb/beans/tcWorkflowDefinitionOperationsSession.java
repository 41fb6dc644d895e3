/*
 * Wraps each workflow-definition operation of the inherited implementation bean so that it runs as
 * an audited, timed session-bean call. Each business method first validates and then encodes its
 * string or value-object arguments, when the static InputPreprocessor switches are on. It then
 * opens an audit transaction named after the operation, calls the matching inherited method
 * through super, and logs the elapsed milliseconds at info level. The audit transaction is
 * finished exactly once per pass through the try block: with false before any throwable is
 * rethrown, or with true on normal return. The container lifecycle callbacks simply forward to the
 * superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.workflow.ProcessDefinition;
import com.selmedor.xl.vo.workflow.WorkflowDefinition;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Each business method overrides the inherited one with the same signature and reaches it through
 * super, so the real work stays in the superclass and only the envelope lives here.
 */
public class tcWorkflowDefinitionOperationsSession extends tcWorkflowDefinitionOperationsBean
		implements SessionBean {
	/**
	 * Static, so one logger is shared by every instance of this bean; only the per-call duration
	 * messages below are written to it.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * The EJB container needs a public no-argument constructor to instantiate the bean class; this
	 * one adds no state.
	 */
	public tcWorkflowDefinitionOperationsSession() {
	}

	/**
	 * This class holds no instance state of its own, only the static logger, so activation has
	 * nothing to restore here beyond what the superclass does.
	 */
	public void ejbActivate() throws EJBException, RemoteException {
		super.ejbActivate();
	}

	/**
	 * Passivation likewise forwards unchanged; there is nothing in this class to release before
	 * the bean is stored.
	 */
	public void ejbPassivate() throws EJBException, RemoteException {
		super.ejbPassivate();
	}

	/**
	 * The context is passed to the superclass and no reference to it is kept in this class.
	 */
	public void setSessionContext(SessionContext sessionContext)
			throws EJBException {
		super.setSessionContext(sessionContext);
	}

	/**
	 * Does nothing, since this class stores no context reference that would need clearing.
	 */
	public void unsetSessionContext() {
	}

	/**
	 * Removal is left entirely to the superclass.
	 */
	public void ejbRemove() throws EJBException, RemoteException {
		super.ejbRemove();
	}

	/**
	 * Looks up a workflow definition by name and returns it as XML text; with validateEncode on,
	 * the inherited lookup receives the encoded name rather than the caller's original string.
	 */
	public String getWorkflowDefinitionXML(String psWorkflowName)
			throws tcAPIException {
		// success stays false until the try block completes without a throwable, and the catch
		// relies on that to report the failure.
		boolean success = false;
		// Validation runs before any audit transaction starts, so anything it throws ends the call
		// with no start or finish recorded and never reaches the inherited method.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("workflowName", "java.lang.String",
					psWorkflowName, null, null);
		// The encoded result replaces the parameter, and the cast means encode must return a
		// String for this field name and type; otherwise a ClassCastException is raised before the
		// audit transaction opens.
		if (InputPreprocessor.validateEncode)
			psWorkflowName = (String) InputPreprocessor.encode("workflowName",
					"java.lang.String", psWorkflowName, null, null);
		String workflowXML = null;
		try {
			try {
				// Opening the audit transaction is best-effort: any Exception from getAuditEngine
				// or startTransaction is caught here, so the operation still runs and
				// finishTransaction is still called afterwards. The second argument names the
				// implementation class, not this session class.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getWorkflowDefinitionXML",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				// printStackTrace writes to standard error, not to the logger, so a failed audit
				// start never appears under the performance category.
				e.printStackTrace();
			}
			// Only the inherited call is timed; validation, encoding and audit work fall outside
			// the measurement. For example, startTime 1000 and endTime 1042 yield a log line
			// ending in 42.
			long startTime = System.currentTimeMillis();
			workflowXML = super.getWorkflowDefinitionXML(psWorkflowName);
			long endTime = System.currentTimeMillis();
			// The message is built only when info is enabled, so a disabled logger costs a single
			// check. A throwable from the logging itself would also land in the catch and mark the
			// transaction unsuccessful, even though the lookup had already finished.
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getWorkflowDefinitionXML ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			// On any failure, success is still false here, so the audit transaction is finished as
			// unsuccessful before the throwable is rethrown. Rethrowing the caught Throwable
			// compiles only because Java's precise rethrow limits it to what the try body can
			// throw, which here means tcAPIException and unchecked exceptions. If a checked call
			// is added to the try body, it must also be declared on the method.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		// Reached only when the try block completed, so true here means that the inherited call
		// and its logging both returned normally.
		success = true;
		// The engine is fetched again through getAuditEngine with the current getDataBase() value;
		// no reference from the start call is kept in a local.
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return workflowXML;
	}

	/**
	 * Same envelope as the XML lookup by name, but the inherited call returns a WorkflowDefinition
	 * value object. Its audit operation name differs, so the two name lookups are recorded
	 * separately.
	 */
	public WorkflowDefinition getWorkflowDefinition(String psWorkflowName)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("workflowName", "java.lang.String",
					psWorkflowName, null, null);
		// Encoding may replace the name, but the audit start call receives only the operation and
		// class names, never the argument value.
		if (InputPreprocessor.validateEncode)
			psWorkflowName = (String) InputPreprocessor.encode("workflowName",
					"java.lang.String", psWorkflowName, null, null);
		WorkflowDefinition workflowDefinition = null;
		try {
			try {
				// The String overload and the long overload below share this operation name, so
				// audit records cannot tell a lookup by name from a lookup by key.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getWorkflowDefinition",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The returned value object is handed back to the caller as the inherited method
			// produced it.
			workflowDefinition = super.getWorkflowDefinition(psWorkflowName);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getWorkflowDefinition ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			// A failure here is recorded as false whether it came from the inherited lookup or
			// from the logging step that follows it.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return workflowDefinition;
	}

	/**
	 * Overload keyed by a numeric workflow key; the key is passed to the inherited method exactly
	 * as given.
	 */
	public String getWorkflowDefinitionXML(long lWorkflowKey)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		String workflowXML = null;
		try {
			try {
				// Shares the operation name getWorkflowDefinitionXML with the String overload, and
				// the log line below is identical as well, so neither audit nor performance output
				// tells lookup by key apart from lookup by name.
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getWorkflowDefinitionXML",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A null result from the inherited method is returned unchanged and still counts as a
			// successful call.
			workflowXML = super.getWorkflowDefinitionXML(lWorkflowKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getWorkflowDefinitionXML ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return workflowXML;
	}

	/**
	 * Numeric-key form of the value-object lookup, following the same audit, timing and rethrow
	 * sequence as the name form.
	 */
	public WorkflowDefinition getWorkflowDefinition(long lWorkflowKey)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		WorkflowDefinition workflowDefinition = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getWorkflowDefinition",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Duration here is whole milliseconds from currentTimeMillis, so a lookup finishing
			// within the same tick logs 0.
			workflowDefinition = super.getWorkflowDefinition(lWorkflowKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getWorkflowDefinition ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return workflowDefinition;
	}

	/**
	 * Creates a process from a ProcessDefinition value object; the method is void, so there is no
	 * result local and success is the only outcome the audit engine sees.
	 */
	public void createProcess(ProcessDefinition processDefinition)
			throws tcAPIException {
		boolean success = false;
		// The value object is validated under the field name process with its fully qualified
		// class name as the type string.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("process",
					"com.selmedor.xl.vo.workflow.ProcessDefinition",
					processDefinition, null, null);
		// The encoded object replaces the local reference for the rest of the method. The caller's
		// own variable is not reassigned, because Java passes the reference by value.
		if (InputPreprocessor.validateEncode)
			processDefinition = (ProcessDefinition) InputPreprocessor.encode(
					"process", "com.selmedor.xl.vo.workflow.ProcessDefinition",
					processDefinition, null, null);
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"createProcess",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// If the inherited create throws after doing part of its work, this wrapper only marks
			// the audit transaction unsuccessful and rethrows; it undoes nothing itself.
			super.createProcess(processDefinition);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/createProcess ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		// Set only after the create and its log line both returned, so a create whose logging
		// failed is still recorded as false.
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Takes no arguments, so the envelope reduces to audit, timing and delegation.
	 */
	public tcResultSet getForms() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet forms = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getForms",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The tcResultSet is returned as the inherited method produced it; this wrapper
			// neither reads it nor copies it.
			forms = super.getForms();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getForms ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return forms;
	}

	/**
	 * lObjKey and iMode are passed through as given; their meaning and valid range are left to the
	 * inherited method.
	 */
	public tcResultSet getChildForms(long lObjKey, int iMode)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet childForms = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getChildForms",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Both arguments reach the inherited call unchanged, so two calls with the same key
			// and mode differ only in their audit and timing records.
			childForms = super.getChildForms(lObjKey, iMode);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getChildForms ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return childForms;
	}

	/**
	 * Only the string event type is preprocessed, under the field name adpType; the numeric lEvKey
	 * goes to the inherited method as given.
	 */
	public tcResultSet getAdapterMappings(String psEvType, long lEvKey)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("adpType", "java.lang.String", psEvType,
					null, null);
		// The encoded event type, not the caller's string, is what the inherited mapping lookup
		// receives.
		if (InputPreprocessor.validateEncode)
			psEvType = (String) InputPreprocessor.encode("adpType",
					"java.lang.String", psEvType, null, null);
		tcResultSet adapterMappings = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getAdapterMappings",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			adapterMappings = super.getAdapterMappings(psEvType, lEvKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getAdapterMappings ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return adapterMappings;
	}

	/**
	 * Argument-free lookup; the only failures the audit can record come from the inherited call or
	 * the logging after it.
	 */
	public tcResultSet getAvailableEventHandlers() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet eventHandlers = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getAvailableEventHandlers",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The result is assigned inside the try, so on a throw the local stays null and is
			// never returned.
			eventHandlers = super.getAvailableEventHandlers();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getAvailableEventHandlers ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return eventHandlers;
	}

	/**
	 * Another argument-free lookup with the same audit and timing envelope, recorded under the
	 * name getAvailableAdapters.
	 */
	public tcResultSet getAvailableAdapters() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet adapters = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getAvailableAdapters",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A null result from the inherited method is returned unchanged and still counts as a
			// successful call.
			adapters = super.getAvailableAdapters();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getAvailableAdapters ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return adapters;
	}

	/**
	 * Lookup recorded under its own operation name, so it is audited and timed separately from
	 * getAvailableAdapters.
	 */
	public tcResultSet getAvailableTaskAssignmentAdapters()
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet taskAssignmentAdapters = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getAvailableTaskAssignmentAdapters",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			taskAssignmentAdapters = super.getAvailableTaskAssignmentAdapters();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getAvailableTaskAssignmentAdapters ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return taskAssignmentAdapters;
	}

	/**
	 * The form name is checked and encoded under the field name formName, which differs from the
	 * parameter name psFormName.
	 */
	public tcResultSet getUserDefinedFields(String psFormName)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("formName", "java.lang.String",
					psFormName, null, null);
		if (InputPreprocessor.validateEncode)
			psFormName = (String) InputPreprocessor.encode("formName",
					"java.lang.String", psFormName, null, null);
		tcResultSet userDefinedFields = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getUserDefinedFields",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The lookup runs with the possibly encoded form name from above.
			userDefinedFields = super.getUserDefinedFields(psFormName);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getUserDefinedFields ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return userDefinedFields;
	}

	/**
	 * Argument-free lookup; the returned result set passes straight back to the caller.
	 */
	public tcResultSet getTaskAssignmentRule() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet taskAssignmentRules = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getTaskAssignmentRule",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			taskAssignmentRules = super.getTaskAssignmentRule();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getTaskAssignmentRule ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return taskAssignmentRules;
	}

	/**
	 * Updates a workflow from a WorkflowDefinition value object, validated and encoded under the
	 * field name workflow before the audit transaction opens.
	 */
	public void updateWorkflow(WorkflowDefinition workflowDefinition)
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("workflow",
					"com.selmedor.xl.vo.workflow.WorkflowDefinition",
					workflowDefinition, null, null);
		// If encode returns an object that is not a WorkflowDefinition, the cast fails here,
		// before any audit call is made.
		if (InputPreprocessor.validateEncode)
			workflowDefinition = (WorkflowDefinition) InputPreprocessor.encode(
					"workflow",
					"com.selmedor.xl.vo.workflow.WorkflowDefinition",
					workflowDefinition, null, null);
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"updateWorkflow",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Partial work done by the inherited update before a throw is not rolled back here;
			// the catch only records failure and rethrows.
			super.updateWorkflow(workflowDefinition);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/updateWorkflow ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Argument-free lookup with the same envelope, recorded as getTaskStatusKeyMapping.
	 */
	public tcResultSet getTaskStatusKeyMapping() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet statusKeyMappings = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getTaskStatusKeyMapping",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			statusKeyMappings = super.getTaskStatusKeyMapping();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getTaskStatusKeyMapping ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return statusKeyMappings;
	}

	/**
	 * The object key is passed to the inherited method as given, with no range check in this
	 * wrapper.
	 */
	public tcResultSet getObjectStatuses(long lObjectKey) throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet objectStatuses = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getObjectStatuses",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A key with no statuses yields whatever the inherited method returns for it; this
			// wrapper adds no empty-result handling.
			objectStatuses = super.getObjectStatuses(lObjectKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getObjectStatuses ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return objectStatuses;
	}

	/**
	 * Argument-free lookup; the audit name getAllRules matches the method name.
	 */
	public tcResultSet getAllRules() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet rules = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getAllRules",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			rules = super.getAllRules();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getAllRules ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return rules;
	}

	/**
	 * Argument-free lookup recorded as getTaskAssignmentTypes.
	 */
	public tcResultSet getTaskAssignmentTypes() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		tcResultSet taskAssignmentTypes = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getTaskAssignmentTypes",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			taskAssignmentTypes = super.getTaskAssignmentTypes();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getTaskAssignmentTypes ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return taskAssignmentTypes;
	}

	/**
	 * permitted holds the result and stays false if the inherited call throws. A caller therefore
	 * never sees a true result from a failed check.
	 */
	public boolean isWorkflowCreationPermitted() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean permitted = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isWorkflowCreationPermitted",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A false answer from the inherited check is an ordinary return, so only a thrown
			// exception marks the audit transaction unsuccessful.
			permitted = super.isWorkflowCreationPermitted();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/isWorkflowCreationPermitted ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return permitted;
	}

	/**
	 * Follows the same pattern as the creation check, with permitted carrying the inherited answer.
	 */
	public boolean isWorkflowUpdatePermitted() throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean permitted = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isWorkflowUpdatePermitted",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A denial is recorded as a successful call, because success depends only on whether
			// the try block completed.
			permitted = super.isWorkflowUpdatePermitted();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return permitted;
	}

	/**
	 * The three arrays go to the inherited method as the same references, so any change it makes
	 * to their elements is visible to the caller.
	 */
	public void addAdministrators(long lProcessKey, long alProvisioningRuleKey[],
			boolean fAdminPrimaryFlag[], boolean fProcChildFlag[])
			throws tcAdminNotFoundException, tcAPIException,
			tcProcessNotFoundException, tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"addAdministrators",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// This method declares four checked exceptions, and precise rethrow in the catch lets
			// any of them pass out unchanged; the throws clause must keep covering whatever the
			// inherited addAdministrators declares.
			super.addAdministrators(lProcessKey, alProvisioningRuleKey,
					fAdminPrimaryFlag, fProcChildFlag);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/addAdministrators ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Single-entry form taking one key and two flags instead of arrays, wrapped in the same audit
	 * and timing sequence.
	 */
	public void addAdministrator(long lProcessKey, long lProvisioningRuleKey,
			boolean boolAdminPrimaryFlag, boolean boolProcChildFlag)
			throws tcAdminNotFoundException, tcAPIException,
			tcProcessNotFoundException, tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"addAdministrator",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Whichever of the four declared exceptions the inherited call raises is the one the
			// caller receives, after the audit transaction is finished with false.
			super.addAdministrator(lProcessKey, lProvisioningRuleKey,
					boolAdminPrimaryFlag, boolProcChildFlag);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/addAdministrator ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Removes by an array of keys, passed by reference to the inherited method; a null or empty
	 * array reaches it as given.
	 */
	public void removeAdministrators(long lProcessKey,
			long alProvisioningRuleKeys[]) throws tcAPIException,
			tcAdminNotFoundException, tcProcessNotFoundException,
			tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"removeAdministrators",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// A not-found exception from here still finishes the audit transaction as unsuccessful
			// before reaching the caller.
			super.removeAdministrators(lProcessKey, alProvisioningRuleKeys);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/removeAdministrators ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Single-key removal with the same declared exceptions as the array form.
	 */
	public void removeAdministrator(long lProcessKey, long lProvisioningRuleKey)
			throws tcAPIException, tcAdminNotFoundException,
			tcProcessNotFoundException, tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"removeAdministrator",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.removeAdministrator(lProcessKey, lProvisioningRuleKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/removeAdministrator ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * The first argument is a single long while the other three are arrays; all four are passed
	 * through unchanged.
	 */
	public void updateAdministrators(long alProvisioningRuleKey,
			long alAdminKey[], boolean fAdminPrimaryFlag[],
			boolean fPrnProcChildFlag[]) throws tcAdminNotFoundException,
			tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"updateAdministrators",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Precise rethrow again lets each of the four declared checked exception types escape
			// the catch unchanged.
			super.updateAdministrators(alProvisioningRuleKey, alAdminKey,
					fAdminPrimaryFlag, fPrnProcChildFlag);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/updateAdministrators ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * Single-entry update recorded under the audit name updateAdministrator, separate from the
	 * array form.
	 */
	public void updateAdministrator(long lProcessKey, long lAdminKey,
			boolean boolAdminPrimaryFlag, boolean boolPrnProcChildFlag)
			throws tcAdminNotFoundException, tcAPIException,
			tcProcessNotFoundException, tcGroupNotFoundException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"updateAdministrator",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			super.updateAdministrator(lProcessKey, lAdminKey,
					boolAdminPrimaryFlag, boolPrnProcChildFlag);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/updateAdministrator ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
	}

	/**
	 * The Vector is a raw type, so callers receive untyped elements and must cast them.
	 */
	public Vector getUserAttributesForTrustedSourceReconMapping()
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		Vector userAttributes = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getUserAttributesForTrustedSourceReconMapping",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The inherited result is returned as it is; an empty Vector and null both pass
			// through unchanged.
			userAttributes = super.getUserAttributesForTrustedSourceReconMapping();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getUserAttributesForTrustedSourceReconMapping ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return userAttributes;
	}

	/**
	 * Organization-attribute counterpart of the user-attribute lookup, with its own audit
	 * operation name.
	 */
	public Vector getOrgAttributesForTrustedSourceReconMapping()
			throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		Vector orgAttributes = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getOrgAttributesForTrustedSourceReconMapping",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The same raw Vector handling as the user-attribute lookup applies to this result.
			orgAttributes = super.getOrgAttributesForTrustedSourceReconMapping();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getOrgAttributesForTrustedSourceReconMapping ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return orgAttributes;
	}

	/**
	 * Both names are validated first and then both encoded. The length comes back from the
	 * inherited method as a String, not a number.
	 */
	public String getColumnLength(String psTable, String psColName) throws tcAPIException {
		boolean success = false;
		if (InputPreprocessor.validateInput)
		{
			// psTable is checked before psColName, so if validating psTable throws, psColName is
			// never validated.
			InputPreprocessor.validate("psTable", "java.lang.String", psTable, null, null);
			InputPreprocessor.validate("psColName", "java.lang.String", psColName, null, null);
		}
		if (InputPreprocessor.validateEncode)
		{
			// Each encoded value replaces its own parameter, and both casts must succeed before
			// the audit transaction opens.
			psTable = (String) InputPreprocessor.encode("psTable", "java.lang.String", psTable, null, null);
			psColName = (String) InputPreprocessor.encode("psColName", "java.lang.String", psColName, null, null);
		}
		String colLength = null;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getColumnLength",
						"com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean",
						getDataBase());
			} catch (Exception e) {
				e.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The inherited lookup receives the encoded table and column names whenever
			// validateEncode is on.
			colLength = super.getColumnLength(psTable, psColName);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcWorkflowDefinitionOperationsBean/getColumnLength ")
								.append(endTime - startTime).toString());
		} catch (Throwable e) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw e;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
		return colLength;
	}

}

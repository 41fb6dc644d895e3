/*
 * Exposes the form-instance operations of tcFormInstanceOperationsBean as a session bean, wrapping
 * each inherited business call in the same fixed sequence. Map or UDFormData arguments are first
 * passed to InputPreprocessor.validate and, when encoding is switched on, replaced by what
 * InputPreprocessor.encode returns; key arguments go through untouched. An audit transaction named
 * after the method is then opened on the bean's database, the superclass method is timed with the
 * wall clock, and the elapsed milliseconds are logged. A local succeeded flag, set only after the
 * superclass returns, tells finishTransaction in the finally block whether the work completed, so
 * a thrown exception closes the audit transaction as failed.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormEntryNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.UDFormData;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Each business method calls the superclass method of the same name with the same arguments, so
 * the form logic lives there; this class adds preprocessing, auditing and timing around it, and
 * its EJB callbacks forward to the superclass except unsetSessionContext.
 */
public class tcFormInstanceOperationsSession extends tcFormInstanceOperationsBean implements SessionBean {
  /**
   * Static, so one logger is shared by every instance of the bean; the elapsed-time messages from
   * each business method go here at info level.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Performance");

  /**
   * Container callback; forwarding keeps whatever activation handling the superclass has, and no
   * audit transaction is opened for lifecycle calls.
   */
  public void ejbActivate() throws EJBException, RemoteException {
    super.ejbActivate();
  }

  /**
   * Forwards passivation to the superclass, in the same way as activation.
   */
  public void ejbPassivate() throws EJBException, RemoteException {
    super.ejbPassivate();
  }

  /**
   * Passes the container's context on unchanged to the superclass; getDataBase, used by every
   * business method below, is inherited from there.
   */
  public void setSessionContext(SessionContext ctx) throws EJBException {
    super.setSessionContext(ctx);
  }

  /**
   * Unlike the other callbacks, this one neither forwards to the superclass nor releases anything.
   */
  public void unsetSessionContext() {
  }

  /**
   * Forwards removal to the superclass; no audit or timing wraps it.
   */
  public void ejbRemove() throws EJBException, RemoteException {
    super.ejbRemove();
  }

  /**
   * Only a primitive key is taken, so the key is passed to the superclass unchanged and the
   * returned result set is handed back as it is.
   */
  public tcResultSet getObjectFormData(long objectKey) throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    // Stays false unless the superclass returns normally; the finally block passes it to
    // finishTransaction, so an exception is recorded as a failed transaction.
    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        // The engine is looked up against getDataBase, and the finally block repeats the same
        // lookup rather than reusing this local, which is scoped to this try block only.
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        // The first argument is the method name and the second the implementing class name;
        // together they label the audit transaction that finishTransaction later closes.
        auditEngine.startTransaction("getObjectFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      // The wall-clock bracket covers only the superclass call; for example a start of 1000 and an
      // end of 1042 logs 42, and audit and preprocessing time are not included.
      long startTime = System.currentTimeMillis();
      tcResultSet returnValue = super.getObjectFormData(objectKey);
      long endTime = System.currentTimeMillis();
      // The message is built only when info logging is on, and an exception from the superclass
      // skips it, so failed calls never appear in this timing log.
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getObjectFormData ").append(endTime - startTime).toString());
      // Set only after the superclass has returned and the log step has run, just before
      // returning, so finishTransaction sees true for completed calls alone.
      succeeded = true;
      return returnValue;
    }
    finally {
      // Runs on both normal return and exception, after returnValue has been computed; it is
      // reached even when startTransaction failed and its exception was swallowed above.
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Void counterpart of the object-form getter; the attribute map is the only argument that goes
   * through the preprocessor.
   */
  public void setObjectFormData(long objectKey, Map attributeList) throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException, tcObjectNotFoundException, tcFormNotFoundException {
    if (InputPreprocessor.validateInput) {
      // Runs before any audit transaction exists, so anything validate throws propagates to the
      // caller without startTransaction or finishTransaction being called.
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The parameter is reassigned, so the superclass receives whatever encode returns, not the
      // caller's reference; the cast needs that value to be a Map, otherwise a ClassCastException
      // is thrown here, still outside the audit transaction.
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("setObjectFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Receives the preprocessed map; with nothing returned, success is shown only by reaching
      // the flag assignment below.
      super.setObjectFormData(objectKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/setObjectFormData ").append(endTime - startTime).toString());
      // No return follows, so the finally block runs straight after this assignment.
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Same as the two-argument setter, with updateObjectFormStatus forwarded unchanged to the superclass.
   */
  public void setObjectFormData(long objectKey, Map attributeList, boolean updateObjectFormStatus) throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException, tcObjectNotFoundException, tcFormNotFoundException {
    // Only the map is preprocessed; the boolean flag reaches the superclass exactly as given.
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        // Audited under the same name as the two-argument form, so audit transactions and timing
        // log lines do not tell these overloads apart.
        auditEngine.startTransaction("setObjectFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The same preprocessed map is used here as in the two-argument form; only the extra flag
      // differs.
      super.setObjectFormData(objectKey, attributeList, updateObjectFormStatus);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/setObjectFormData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Takes a UDFormData value object instead of a map, yet shares the audit name and log label with
   * the other setObjectFormData overloads.
   */
  public void setObjectFormData(long objectKey, UDFormData formData) throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException, tcObjectNotFoundException, tcFormNotFoundException {
    if (InputPreprocessor.validateInput) {
      // Validated under the name resourceData and the UDFormData type string, so the preprocessor
      // applies whatever rules it holds for that name rather than those for phAttributeList.
      InputPreprocessor.validate("resourceData", "com.selmedor.xl.vo.UDFormData", formData, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The cast back to UDFormData needs encode to return that type; the encoded object replaces
      // the parameter before the superclass sees it.
      formData = (UDFormData)InputPreprocessor.encode("resourceData", "com.selmedor.xl.vo.UDFormData", formData, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("setObjectFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The superclass overload taking UDFormData is chosen at compile time from the parameter's
      // declared type.
      super.setObjectFormData(objectKey, formData);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/setObjectFormData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Keyed by process instance rather than object; tcNotAtomicProcessException or
   * tcProcessNotFoundException from the superclass skips the flag assignment and closes the audit
   * transaction as failed.
   */
  public tcResultSet getProcessFormDataInViewMode(long processInstanceKey) throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException, tcProcessNotFoundException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getProcessFormDataInViewMode", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The result set is kept in a local so that it can be returned after the timing log, with
      // finishTransaction running during the return.
      tcResultSet returnValue = super.getProcessFormDataInViewMode(processInstanceKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getProcessFormDataInViewMode ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Same wrapper as the view-mode read, under its own audit name and log label; the process key is
   * passed to the superclass unchanged.
   */
  public tcResultSet getProcessFormData(long processInstanceKey) throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException, tcProcessNotFoundException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getProcessFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Any of the four declared exceptions from the superclass leaves succeeded false and
      // bypasses the timing log.
      tcResultSet returnValue = super.getProcessFormData(processInstanceKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getProcessFormData ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process-keyed counterpart of the two-argument object-form setter; the attribute map is
   * preprocessed under phAttributeList in the same way.
   */
  public void setProcessFormData(long processInstanceKey, Map attributeList) throws tcAPIException, tcInvalidValueException, tcNotAtomicProcessException, tcFormNotFoundException, tcRequiredDataMissingException, tcProcessNotFoundException {
    if (InputPreprocessor.validateInput) {
      // As elsewhere, a validation failure here leaves before any audit transaction is opened.
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The encoded map replaces the caller's reference before the process key and map go to the
      // superclass.
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("setProcessFormData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Any tcNotAtomicProcessException, tcProcessNotFoundException or other declared exception
      // from here leaves the transaction marked failed.
      super.setProcessFormData(processInstanceKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/setProcessFormData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Returns a primitive key rather than a result set; no argument is preprocessed.
   */
  public long getObjectFormDefinitionKey(long objectKey) throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getObjectFormDefinitionKey", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The value is held in a local while the log line is written and finishTransaction runs,
      // then returned as it is.
      long returnValue = super.getObjectFormDefinitionKey(objectKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getObjectFormDefinitionKey ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process-keyed counterpart of getObjectFormDefinitionKey, with tcProcessNotFoundException in
   * place of tcObjectNotFoundException.
   */
  public long getProcessFormDefinitionKey(long processInstanceKey) throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getProcessFormDefinitionKey", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The returned key is passed back unchanged; the wrapper adds no lookup or defaulting of its
      // own.
      long returnValue = super.getProcessFormDefinitionKey(processInstanceKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getProcessFormDefinitionKey ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Takes a form key rather than an object or process key and returns an int version;
   * tcVersionNotDefinedException from the superclass counts as a failed call.
   */
  public int getActiveVersion(long formKey) throws tcVersionNotDefinedException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getActiveVersion", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The int is held in a local across the log step and finishTransaction, and then returned.
      int returnValue = super.getActiveVersion(formKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getActiveVersion ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Reads the version for a process instance; tcVersionNotFoundException and
   * tcNotAtomicProcessException both pass through unchanged after the audit transaction is closed
   * as failed.
   */
  public int getProcessFormVersion(long processInstanceKey) throws tcNotAtomicProcessException, tcFormNotFoundException, tcVersionNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getProcessFormVersion", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The timing line is written only when this call returns normally, as in every other method.
      int returnValue = super.getProcessFormVersion(processInstanceKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getProcessFormVersion ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Object-keyed counterpart of getProcessFormVersion, audited and logged under its own name.
   */
  public int getObjectFormVersion(long objectKey) throws tcObjectNotFoundException, tcFormNotFoundException, tcVersionNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getObjectFormVersion", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // As with the process variant, the int is passed back unchanged.
      int returnValue = super.getObjectFormVersion(objectKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getObjectFormVersion ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Two arguments, a form key and an int version, both passed through unchanged; the pair selects
   * the child form definition in the superclass.
   */
  public tcResultSet getChildFormDefinition(long formKey, int version) throws tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getChildFormDefinition", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // For example, a version for which the superclass throws tcVersionNotDefinedException yields
      // no log line and a failed audit transaction.
      tcResultSet returnValue = super.getChildFormDefinition(formKey, version);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getChildFormDefinition ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Arguments are passed as formKey then obiKey, the same order the superclass call uses; swapping
   * them at a call site would not be caught here since both are long.
   */
  public tcResultSet getObjectFormChildData(long formKey, long obiKey) throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getObjectFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The result set comes straight from the superclass; the wrapper neither filters nor copies
      // rows.
      tcResultSet returnValue = super.getObjectFormChildData(formKey, obiKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getObjectFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process counterpart of the object child-data read, taking orcKey in place of obiKey and the
   * same form key first.
   */
  public tcResultSet getProcessFormChildData(long formKey, long orcKey) throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("getProcessFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // tcProcessNotFoundException from here takes the same failure path as
      // tcObjectNotFoundException does in the object variant.
      tcResultSet returnValue = super.getProcessFormChildData(formKey, orcKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/getProcessFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Adds a child row under a parent and returns the long produced by the superclass; only the
   * attribute map is preprocessed, the two keys are not.
   */
  public long addObjectFormChildData(long childFormKey, long parentObiKey, Map attributeList) throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcAPIException {
    if (InputPreprocessor.validateInput) {
      // Validation uses the same phAttributeList name as the parent-form setters, so the same
      // rules apply to child attributes.
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("addObjectFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The returned long is kept and handed back only after the audit transaction has been
      // finished.
      long returnValue = super.addObjectFormChildData(childFormKey, parentObiKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/addObjectFormChildData ").append(endTime - startTime).toString());
      // A call that throws never reaches this, so its add is recorded as failed and no value is
      // returned.
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Same as the three-argument add, with updateObjectFormStatus forwarded unchanged.
   */
  public long addObjectFormChildData(long childFormKey, long parentObiKey, Map attributeList, boolean updateObjectFormStatus) throws tcObjectNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcAPIException {
    // Only the map is preprocessed; the extra boolean goes to the superclass exactly as given.
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        // Shares its audit name and log label with the three-argument add, so the two cannot be
        // told apart in either record.
        auditEngine.startTransaction("addObjectFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The four arguments reach the superclass in declared order, with the encoded map in third
      // place.
      long returnValue = super.addObjectFormChildData(childFormKey, parentObiKey, attributeList, updateObjectFormStatus);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/addObjectFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process-side add under a parent orcKey; unlike the object variant it can also fail with
   * tcNotAtomicProcessException.
   */
  public long addProcessFormChildData(long childFormKey, long parentOrcKey, Map attributeList) throws tcProcessNotFoundException, tcFormNotFoundException, tcRequiredDataMissingException, tcInvalidValueException, tcNotAtomicProcessException, tcAPIException {
    if (InputPreprocessor.validateInput) {
      // As in the other adds, a validation failure stops the call before any audit transaction
      // starts.
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("addProcessFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The long returned by the superclass is passed back unchanged once the audit transaction is
      // closed.
      long returnValue = super.addProcessFormChildData(childFormKey, parentOrcKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/addProcessFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Removal takes two keys and no map, so nothing is preprocessed; tcFormEntryNotFoundException
   * from the superclass closes the audit transaction as failed.
   */
  public void removeObjectFormChildData(long childKey, long UDChildKey) throws tcFormNotFoundException, tcFormEntryNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("removeObjectFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Void call; success is known only by reaching the flag assignment after the timing log.
      super.removeObjectFormChildData(childKey, UDChildKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/removeObjectFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process-side removal; the first key is a process instance key while the object variant takes
   * childKey, so the two calls are not interchangeable.
   */
  public void removeProcessFormChildData(long processInstanceKey, long UDChildKey) throws tcFormNotFoundException, tcFormEntryNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
    }
    if (InputPreprocessor.validateEncode) {
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("removeProcessFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Both keys go to the superclass unchanged, in declared order.
      super.removeProcessFormChildData(processInstanceKey, UDChildKey);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/removeProcessFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Updates an existing child row; the map is validated and encoded, while childKey and UDChildKey
   * pass through untouched.
   */
  public void updateObjectFormChildData(long childKey, long UDChildKey, Map attributeList) throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException {
    if (InputPreprocessor.validateInput) {
      // As in the other writers, a validation failure here leaves before startTransaction is
      // reached.
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("updateObjectFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The superclass receives the encoded map when encoding is on, and the caller's map
      // otherwise.
      super.updateObjectFormChildData(childKey, UDChildKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/updateObjectFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * Process-side update, mirroring the object variant but keyed by process instance.
   */
  public void updateProcessFormChildData(long processInstanceKey, long UDChildKey, Map attributeList) throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phAttributeList", "java.util.Map", attributeList, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      attributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attributeList, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("updateProcessFormChildData", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // Declared failures such as tcFormEntryNotFoundException skip the timing log and leave
      // succeeded false.
      super.updateProcessFormChildData(processInstanceKey, UDChildKey, attributeList);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/updateProcessFormChildData ").append(endTime - startTime).toString());
      succeeded = true;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * The map here is formValues, validated and encoded under phFormValues, not phAttributeList, so
   * it may be checked by different preprocessor rules than the attribute maps.
   */
  public tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues) throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException {
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phFormValues", "java.util.Map", formValues, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The encoded formValues replace the parameter before the superclass call, in the same way
      // as the attribute maps.
      formValues = (Map)InputPreprocessor.encode("phFormValues", "java.util.Map", formValues, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("prepopulateObjectForm", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // The user key and form key pass through unchanged; the result set built by the superclass
      // is returned as it is.
      tcResultSet returnValue = super.prepopulateObjectForm(userKey, formKey, formValues);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/prepopulateObjectForm ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }

  /**
   * The process counterpart of prepopulateObjectForm; orcKey and formKey are
   * passed in that order.
   */
  public tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues) throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException {
    // Validated under phFormValues, the same name the object variant uses.
    if (InputPreprocessor.validateInput) {
      InputPreprocessor.validate("phFormValues", "java.util.Map", formValues, null, null);
    }
    if (InputPreprocessor.validateEncode) {
      // The cast needs encode to return a Map; a failure here is thrown before any audit
      // transaction exists.
      formValues = (Map)InputPreprocessor.encode("phFormValues", "java.util.Map", formValues, null, null);
    }

    boolean succeeded = false;
    try {
      // Begin transaction. Catch and ignore any exceptions thrown.
      try {
        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
        auditEngine.startTransaction("prepopulateProcessForm", "com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean", getDataBase());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      long startTime = System.currentTimeMillis();
      // A tcProcessNotFoundException from here is recorded as a failed audit transaction and skips
      // the timing log.
      tcResultSet returnValue = super.prepopulateProcessForm(orcKey, formKey, formValues);
      long endTime = System.currentTimeMillis();
      if (logger.isInfoEnabled())
        logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcFormInstanceOperationsBean/prepopulateProcessForm ").append(endTime - startTime).toString());
      succeeded = true;
      return returnValue;
    }
    finally {
      AuditEngine.getAuditEngine(getDataBase()).finishTransaction(succeeded, getDataBase());
    }
  }
}

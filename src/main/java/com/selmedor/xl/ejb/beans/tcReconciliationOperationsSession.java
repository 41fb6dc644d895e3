/*
 * Runs every reconciliation call of the superclass bean through one shared envelope. When
 * InputPreprocessor's static validateInput flag is set, each object argument is validated under a
 * text label. When validateEncode is set, each object argument is then replaced by the value
 * encode returns. Each call next opens an audit transaction named after the method, times the
 * superclass call in wall-clock milliseconds, logs the elapsed time at info level, and closes the
 * audit transaction with true on normal return, or with false before rethrowing whatever was
 * thrown. The container lifecycle callbacks pass straight to the superclass, and the only field is
 * a shared static logger.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcDataNotProvidedException;
import Thor.API.Exceptions.tcEventDataReceivedException;
import Thor.API.Exceptions.tcEventNotFoundException;
import Thor.API.Exceptions.tcIDNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcMultipleMatchesFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Each business method here calls the superclass method of the same name and arguments through
 * super, so the superclass does the work and this subclass only adds checks, encoding, auditing
 * and timing. Validation and encoding run before the outer try. A validation failure or a failed
 * cast after encoding therefore throws before any audit transaction is started, and no
 * finishTransaction call is made for it.
 */
public class tcReconciliationOperationsSession extends tcReconciliationOperationsBean implements SessionBean {
    /**
     * Static, so one logger is shared by every instance and every thread using this class. Each
     * business method writes at most one info line to it per call, only when the superclass call
     * returns normally; a failed call leaves no timing line.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * Called by the container when the bean is activated. It delegates to the superclass and adds
     * no auditing, timing or logging of its own.
     */
    public void ejbActivate() throws EJBException, RemoteException {
        super.ejbActivate();
    }

    /**
     * Counterpart to ejbActivate, called before passivation. It delegates to the superclass, so
     * anything that must be released or saved is handled there.
     */
    public void ejbPassivate() throws EJBException, RemoteException {
        super.ejbPassivate();
    }

    /**
     * Hands the container-supplied context to the superclass unchanged; this class stores no
     * reference to it, and getDataBase, used by every business method, belongs to the superclass.
     */
    public void setSessionContext(final SessionContext ctx) throws EJBException {
        super.setSessionContext(ctx);
    }

    /**
     * Not one of the callbacks declared by SessionBean. Its body is empty and it does not call the
     * superclass.
     */
    public void unsetSessionContext() {
    }

    /**
     * Delegates removal to the superclass. As with the other lifecycle callbacks, no audit
     * transaction or timing wraps it.
     */
    public void ejbRemove() throws EJBException, RemoteException {
        super.ejbRemove();
    }

    /**
     * Forwards the object name, the attribute map and the overwrite flag to the superclass and
     * returns its long result unchanged. The boolean is a primitive and needs no preprocessing, so
     * only psObjectName and poData go through InputPreprocessor.
     */
    public long createReconciliationEvent(String psObjectName, Map poData, boolean pbOverwriteAccountChanges)
            throws tcAPIException, tcObjectNotFoundException {
        // Stays false until the superclass call and the log step have both finished. The catch
        // block reads it while it is still false, so any failure is recorded as an unsuccessful
        // audit transaction.
        boolean success = false;
        long returnValue;
        // The flag is read on every call, not cached, so a change takes effect from the next call
        // to reach this check. validate gets a label, a type name, the value and two nulls, and
        // its return value is ignored, so the only way it can stop the call is by throwing. With
        // validateInput off and validateEncode off, the caller's references reach the superclass
        // untouched.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjectName", "java.lang.String", psObjectName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        // Runs after validation, so the checks see the caller's raw values and the superclass
        // receives the encoded ones. encode returns an Object that is cast back to the parameter
        // type. A result of another type raises ClassCastException here, still before any audit
        // transaction exists.
        if (InputPreprocessor.validateEncode) {
            psObjectName = (String) InputPreprocessor.encode("psObjectName", "java.lang.String", psObjectName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            // The inner try stops audit problems from blocking the operation. Any Exception from
            // looking up the engine or starting the transaction is printed to standard error and
            // the call continues. For example, a RuntimeException from startTransaction is
            // printed, the superclass call still runs, and finishTransaction is still called
            // afterwards.
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("createReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // Taken after the audit start, so the logged figure covers the superclass call only,
            // not validation, encoding or auditing. Because it is wall-clock time, a clock step
            // backward during the call can make the difference negative.
            final long startTime = System.currentTimeMillis();
            long aux;
            // The catch below rethrows a final Throwable, which compiles through precise rethrow
            // only because this call is the only source of checked exceptions in the try. Adding
            // another call here that throws a different checked exception would need that
            // exception in the method's throws clause.
            aux = super.createReconciliationEvent(psObjectName, poData, pbOverwriteAccountChanges);
            final long endTime = System.currentTimeMillis();
            // The guard keeps the StringBuffer from being built when info is off. The log line
            // reads like "API Call:
            // com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean/createReconciliationEvent
            // 242" for a start of 1500 and an end of 1742.
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/createReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
            // Assigned only on normal completion. The catch always rethrows, so the compiler can
            // treat returnValue as definitely assigned at the return statement.
            returnValue = aux;
        } catch (final Throwable ex) {
            // Catches Throwable, so Errors and unchecked exceptions also close the audit
            // transaction with false. If the superclass throws tcObjectNotFoundException, the
            // audit transaction is finished with false, and the caller receives that same
            // exception object.
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        // Set only after the try completes. The success-path finish call sits outside the try, so
        // the catch block never runs with success set to true.
        success = true;
        // Looks the engine up again from getDataBase instead of reusing the earlier lookup, so a
        // failure in the start step above does not prevent this call from being made.
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Same as the three-argument overload, plus psDateFormat, which is validated and encoded as a
     * string and passed last to the superclass. The audit name and the log text match the other
     * overload, so neither record shows which overload ran.
     */
    public long createReconciliationEvent(String psObjectName, Map poData, boolean pbOverwriteAccountChanges,
        String psDateFormat) throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjectName", "java.lang.String", psObjectName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjectName = (String) InputPreprocessor.encode("psObjectName", "java.lang.String", psObjectName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("createReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // When validateEncode is on, the date format passed here is the encoded one, so any
            // change encode makes to the pattern string reaches the superclass.
            aux = super.createReconciliationEvent(psObjectName, poData, pbOverwriteAccountChanges,
                    psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/createReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Forwards the event key, field name, map and date format to the superclass's matching
     * addMultiAttributeData and returns its long result. The primitive event key is neither
     * validated nor encoded. The three object arguments are handled in the order field name, map,
     * date format, so a rejected field name stops the call before the map is checked.
     */
    public long addMultiAttributeData(long plReconEventKey, String psFieldName, Map poData, String psDateFormat)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // All four addMultiAttributeData overloads open an audit transaction under the same
            // name and log the same text, so their timing lines can be told apart only by
            // surrounding context.
            aux = super.addMultiAttributeData(plReconEventKey, psFieldName, poData, psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/addMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Three-argument form with no date format. Only psFieldName and poData are preprocessed, and
     * the envelope is otherwise the same as in the four-argument form.
     */
    public long addMultiAttributeData(long plReconEventKey, String psFieldName, Map poData)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            aux = super.addMultiAttributeData(plReconEventKey, psFieldName, poData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                // The string literal is split at a different point than in the other overloads,
                // but the joined text is the same: "API Call: ", the superclass name, a slash, the
                // method name, then a space before the millisecond count.
                this.logger.info(new StringBuffer().append("API Call: com.selmedor." +
                        "xl.ejb.beansimpl.tcReconciliationOperationsBean/addMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Adds plFormFieldKey, a long passed through untouched between the event key and the field
     * name. Its throws clause adds tcAttributeNotFoundException and tcInvalidAttributeException.
     * Precise rethrow lets those escape from the catch block because this superclass overload can
     * raise them.
     */
    public long addMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName, Map poData,
        String psDateFormat) throws tcAPIException, tcEventNotFoundException,
        tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Arguments are passed in declaration order: event key, form field key, field name,
            // map, date format. Swapping the two longs would still compile, so the order is kept
            // only by this call.
            aux = super.addMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, poData,
                    psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/addMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Form-field-key variant without a date format. Validation and encoding cover psFieldName and
     * poData; both long keys pass through as given.
     */
    public long addMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName, Map poData)
            throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
            tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Same four arguments in the same order as the declaration. The result is kept in aux
            // so that it is returned only after the audit transaction has been finished with true.
            aux = super.addMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, poData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/addMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Same shape and throws clause as the four-argument addMultiAttributeData, but it forwards to
     * the superclass's addDirectMultiAttributeData instead.
     */
    public long addDirectMultiAttributeData(long plReconEventKey, String psFieldName, Map poData, String psDateFormat)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Audit name and log text use addDirectMultiAttributeData, separate from
            // addMultiAttributeData, so the two families stay apart in audit and timing records
            // even though their arguments match.
            aux = super.addDirectMultiAttributeData(plReconEventKey, psFieldName, poData, psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com." +
                        "selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Five-argument direct variant with plFormFieldKey and a date format. Like the other
     * form-field-key overloads, it declares the two extra attribute exceptions.
     */
    public long addDirectMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName, Map poData,
        String psDateFormat) throws tcAPIException, tcEventNotFoundException,
        tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Receives the encoded field name, map and date format when validateEncode is on. The
            // two keys are always the caller's values.
            aux = super.addDirectMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, poData,
                    psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com." +
                        "selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Direct variant with a form field key and no date format. Only the field name and map are
     * preprocessed.
     */
    public long addDirectMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName, Map poData)
            throws tcAPIException, tcEventNotFoundException, tcAttributeNotFoundException,
            tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // The call is split across two lines but passes the same four arguments in declaration
            // order.
            aux = super.addDirectMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName,
                    poData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com." +
                        "selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Direct variant with only the event key, field name and map, and the narrower throws clause
     * without attribute exceptions.
     */
    public long addDirectMultiAttributeData(long plReconEventKey, String psFieldName, Map poData)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // The log literal here is split after "com.selmedor." rather than at the point used in
            // the sibling overloads. The joined text is identical.
            aux = super.addDirectMultiAttributeData(plReconEventKey, psFieldName, poData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor." +
                        "xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Takes a List instead of a Map and returns nothing, so there is no returnValue. The success
     * flag is still tracked for the audit finish. The list is validated and encoded under the
     * label dataList rather than under its parameter name.
     */
    public void addDirectBulkMultiAttributeData(long plReconEventKey, String psFieldName, List poDataList,
        String psDateFormat) throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("dataList", "java.util.List", poDataList, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poDataList = (List) InputPreprocessor.encode("dataList", "java.util.List", poDataList, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectBulkMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // A void call, so on normal return the only effects of this wrapper are the info line
            // and the audit finish with true.
            super.addDirectBulkMultiAttributeData(plReconEventKey, psFieldName, poDataList, psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor" +
                        ".xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectBulkMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Bulk variant with plFormFieldKey and no date format. psFieldName and the list are
     * preprocessed, and the throws clause adds the two attribute exceptions.
     */
    public void addDirectBulkMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName,
        List poDataList) throws tcAPIException, tcEventNotFoundException,
        tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("dataList", "java.util.List", poDataList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poDataList = (List) InputPreprocessor.encode("dataList", "java.util.List", poDataList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectBulkMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // The form field key is passed second, between the event key and the field name, as in
            // every form-field-key overload in this class.
            super.addDirectBulkMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, poDataList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor" +
                        ".xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectBulkMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Bulk variant with only the event key, field name and list. Its narrower throws clause
     * matches the superclass overload it calls.
     */
    public void addDirectBulkMultiAttributeData(long plReconEventKey, String psFieldName, List poDataList)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("dataList", "java.util.List", poDataList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            poDataList = (List) InputPreprocessor.encode("dataList", "java.util.List", poDataList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectBulkMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // On exception nothing is logged and the audit transaction closes with false. On
            // return, one info line records the elapsed milliseconds.
            super.addDirectBulkMultiAttributeData(plReconEventKey, psFieldName, poDataList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor" +
                        ".xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectBulkMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Bulk variant with both a form field key and a date format. The labels given to
     * InputPreprocessor here are tableFieldName and dateFormat. The other bulk overloads use
     * psFieldName and psDateFormat for the same kinds of argument.
     */
    public void addDirectBulkMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName,
        List poDataList, String psDateFormat) throws tcAPIException, tcEventNotFoundException,
        tcAttributeNotFoundException, tcEventDataReceivedException, tcInvalidAttributeException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            // The label is the first argument to validate and encode and is the only thing that
            // differs from the sibling overloads. The value, type name and trailing nulls follow
            // the same pattern.
            InputPreprocessor.validate("tableFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("dataList", "java.util.List", poDataList, null, null);
            InputPreprocessor.validate("dateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("tableFieldName", "java.lang.String", psFieldName, null, null);
            poDataList = (List) InputPreprocessor.encode("dataList", "java.util.List", poDataList, null, null);
            psDateFormat = (String) InputPreprocessor.encode("dateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("addDirectBulkMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            super.addDirectBulkMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, poDataList,
                psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor" +
                        ".xl.ejb.beansimpl.tcReconciliationOperationsBean/addDirectBulkMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Takes only a primitive key, so the validateInput and validateEncode blocks are empty and the
     * flags have no effect here. The audit and timing envelope still applies to every call.
     */
    public void finishReconciliationEvent(long plReconEventKey)
            throws tcAPIException, tcEventNotFoundException, tcEventDataReceivedException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("finishReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // Any of the three declared exceptions, or an unchecked one, from this call skips the
            // timing line and goes to the catch, which finishes the audit with false.
            super.finishReconciliationEvent(plReconEventKey);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/finishReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Same shape as finishReconciliationEvent, but only tcAPIException is declared. For the
     * rethrow to compile, the superclass method can declare no other checked exception.
     */
    public void processReconciliationEvent(final long plReconEventKey) throws tcAPIException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("processReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // The key is final in this signature and is passed unchanged. There is nothing to
            // encode, so the superclass always receives the caller's value.
            super.processReconciliationEvent(plReconEventKey);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/processReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Same envelope around closeReconciliationEvent. The empty preprocessing blocks mean the two
     * InputPreprocessor flags never change what this method does.
     */
    public void closeReconciliationEvent(final long plReconEventKey) throws tcAPIException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("closeReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // Timing covers only this superclass call; the audit start above is excluded even when
            // it is slow or fails.
            super.closeReconciliationEvent(plReconEventKey);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/closeReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Takes no arguments, so nothing is validated or encoded. It still opens and closes an audit
     * transaction on every call and returns the superclass's string unchanged, including null.
     */
    public String getDefaultDateFormat() throws tcAPIException {
        boolean success = false;
        String returnValue;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("getDefaultDateFormat",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            String aux;
            // The returned string is not passed through encode. In this class, InputPreprocessor
            // is applied only to inputs, never to results.
            aux = super.getDefaultDateFormat();
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/getDefaultDateFormat ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Takes an object name and an array of maps and returns the superclass's Set. The array is
     * validated and encoded under the label paoAccountDataList with the type name java.util.Map[],
     * and the encoded result is cast back to Map[].
     */
    public Set provideDeletionDetectionData(String objectName, Map[] poAccountDataList)
            throws tcAPIException, tcIDNotFoundException, tcMultipleMatchesFoundException {
        boolean success = false;
        Set returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("objectName", "java.lang.String", objectName, null, null);
            InputPreprocessor.validate("paoAccountDataList", "java.util.Map[]", poAccountDataList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            objectName = (String) InputPreprocessor.encode("objectName", "java.lang.String", objectName, null, null);
            poAccountDataList = (Map[]) InputPreprocessor.encode("paoAccountDataList", "java.util.Map[]", poAccountDataList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("provideDeletionDetectionData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            Set aux;
            // The same reference the superclass returns is handed to the caller; this wrapper does
            // not rebuild or filter it.
            aux = super.provideDeletionDetectionData(objectName, poAccountDataList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/provideDeletionDetectionData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Takes a Set, the type provideDeletionDetectionData returns, so that result can be passed
     * straight in. The set is preprocessed under the label accountsFound, and the object name
     * under objectName.
     */
    public tcResultSet getMissingAccounts(String objectName, Set accountDataList)
            throws tcAPIException, tcIDNotFoundException, tcDataNotProvidedException {
        boolean success = false;
        tcResultSet returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("objectName", "java.lang.String", objectName, null, null);
            InputPreprocessor.validate("accountsFound", "java.util.Set", accountDataList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            objectName = (String) InputPreprocessor.encode("objectName", "java.lang.String", objectName, null, null);
            accountDataList = (Set) InputPreprocessor.encode("accountsFound", "java.util.Set", accountDataList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("getMissingAccounts",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            tcResultSet aux;
            // The result set is returned to the caller as received. Its contents and ordering come
            // entirely from the superclass.
            aux = super.getMissingAccounts(objectName, accountDataList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/getMissingAccounts ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Takes a tcResultSet, the type getMissingAccounts returns. It is validated and encoded under
     * the label poDetectedAccounts, with its fully qualified class name as the type name, and the
     * encoded value is cast back to tcResultSet.
     */
    public long[] deleteDetectedAccounts(tcResultSet resultSet)
            throws tcAPIException {
        boolean success = false;
        long[] returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("poDetectedAccounts", "Thor.API.tcResultSet", resultSet, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            resultSet = (tcResultSet) InputPreprocessor.encode("poDetectedAccounts", "Thor.API.tcResultSet", resultSet, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("deleteDetectedAccounts",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long[] aux;
            // The long array from the superclass is returned as the same reference; an empty array
            // or null passes through unchanged.
            aux = super.deleteDetectedAccounts(resultSet);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/deleteDetectedAccounts ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Two-argument form. psObjName and poAttributeList are validated and then encoded before the
     * superclass call, and its long result is returned after the audit finish.
     */
    public long createDeleteReconciliationEvent(String psObjName, Map poAttributeList)
            throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poAttributeList", "java.util.Map", poAttributeList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poAttributeList = (Map) InputPreprocessor.encode("poAttributeList", "java.util.Map", poAttributeList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("createDeleteReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Both this overload and the date-format one are audited and logged as
            // createDeleteReconciliationEvent, so records do not show which form was called.
            aux = super.createDeleteReconciliationEvent(psObjName, poAttributeList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/createDeleteReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Adds psDateFormat, preprocessed as a string after the name and the map, and passed last to
     * the superclass.
     */
    public long createDeleteReconciliationEvent(String psObjName, Map poAttributeList, String psDateFormat)
            throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        long returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poAttributeList", "java.util.Map", poAttributeList, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poAttributeList = (Map) InputPreprocessor.encode("poAttributeList", "java.util.Map", poAttributeList, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("createDeleteReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            long aux;
            // Receives the encoded values when validateEncode is on. Otherwise it receives the
            // caller's references unchanged.
            aux = super.createDeleteReconciliationEvent(psObjName, poAttributeList, psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/createDeleteReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * The boolean pblWithData is forwarded without any checks. Only psFieldName is validated and
     * encoded, and the method returns nothing.
     */
    public void providingAllMultiAttributeData(long plReconEventKey, String psFieldName, boolean pblWithData)
            throws tcAPIException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("providingAllMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // Arguments go through in declaration order. On normal return, one timing line is
            // written and the audit transaction is finished with true.
            super.providingAllMultiAttributeData(plReconEventKey, psFieldName, pblWithData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/providingAllMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Form-field-key variant. The two keys and the boolean are primitives and pass through
     * untouched, so only the field name is preprocessed.
     */
    public void providingAllMultiAttributeData(long plReconEventKey, long plFormFieldKey, String psFieldName,
        boolean pblWithData) throws tcAPIException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("providingAllMultiAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // Returns nothing. Any unchecked exception from here, or tcAPIException, reaches the
            // catch and closes the audit transaction with false.
            super.providingAllMultiAttributeData(plReconEventKey, plFormFieldKey, psFieldName, pblWithData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/providingAllMultiAttributeData ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Returns the superclass's boolean. The audit success flag only reflects that the call
     * returned normally. A result of false is still finished as a successful audit transaction.
     */
    public boolean ignoreEvent(String psObjName, Map poData)
            throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        boolean returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("ignoreEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            boolean aux;
            // aux holds the answer until after logging. If the logger itself threw, the catch
            // would finish the audit with false and the answer would be lost.
            aux = super.ignoreEvent(psObjName, poData);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/ignoreEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        // Reached for both true and false answers from the superclass, since success depends only
        // on the try finishing without an exception.
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Date-format form of ignoreEvent. psDateFormat is validated and encoded last, after psObjName
     * and poData.
     */
    public boolean ignoreEvent(String psObjName, Map poData, String psDateFormat)
            throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        boolean returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("ignoreEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            boolean aux;
            // All three arguments are passed in the order they were preprocessed. The audit name
            // is ignoreEvent, as in the two-argument form.
            aux = super.ignoreEvent(psObjName, poData, psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/ignoreEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Has the most preprocessing in this class. Each of the five object arguments is validated in
     * declaration order and then encoded in the same order. paoAttributeDataList is handled as
     * java.util.Map[] and cast back to Map[] after encoding.
     */
    public boolean ignoreEventAttributeData(String psObjName, Map poData, String psFieldName, Map[] paoAttributeDataList,
        String psDateFormat) throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        boolean returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("paoAttributeDataList", "java.util.Map[]", paoAttributeDataList, null, null);
            InputPreprocessor.validate("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            paoAttributeDataList = (Map[]) InputPreprocessor.encode("paoAttributeDataList", "java.util.Map[]", paoAttributeDataList, null, null);
            psDateFormat = (String) InputPreprocessor.encode("psDateFormat", "java.lang.String", psDateFormat, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("ignoreEventAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            boolean aux;
            // Gets all five arguments, encoded when validateEncode is on. As in ignoreEvent, the
            // returned boolean does not affect the audit outcome.
            aux = super.ignoreEventAttributeData(psObjName, poData, psFieldName, paoAttributeDataList,
                    psDateFormat);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/ignoreEventAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Form without a date format. Four object arguments are validated and then encoded, and the
     * result is returned unchanged once the audit transaction is finished.
     */
    public boolean ignoreEventAttributeData(String psObjName, Map poData, String psFieldName, Map[] paoAttributeDataList)
            throws tcAPIException, tcObjectNotFoundException {
        boolean success = false;
        boolean returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjName", "java.lang.String", psObjName, null, null);
            InputPreprocessor.validate("poData", "java.util.Map", poData, null, null);
            InputPreprocessor.validate("psFieldName", "java.lang.String", psFieldName, null, null);
            InputPreprocessor.validate("paoAttributeDataList", "java.util.Map[]", paoAttributeDataList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psObjName = (String) InputPreprocessor.encode("psObjName", "java.lang.String", psObjName, null, null);
            poData = (Map) InputPreprocessor.encode("poData", "java.util.Map", poData, null, null);
            psFieldName = (String) InputPreprocessor.encode("psFieldName", "java.lang.String", psFieldName, null, null);
            paoAttributeDataList = (Map[]) InputPreprocessor.encode("paoAttributeDataList", "java.util.Map[]", paoAttributeDataList, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("ignoreEventAttributeData",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            boolean aux;
            // Audited and logged under the same name as the five-argument form, so the two
            // overloads share their audit and timing records.
            aux = super.ignoreEventAttributeData(psObjName, poData, psFieldName, paoAttributeDataList);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/ignoreEventAttributeData ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }

    /**
     * Forwards an event key and a resource instance (oiu) key to the superclass. Both are primitives, so no
     * preprocessing applies.
     */
    public void linkEventToResourceInstanceForUser(long plReconEventKey, long plResourceInstanceKey)
            throws tcAPIException, tcEventNotFoundException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("linkEventToResourceInstanceForUser",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // Only tcAPIException and tcEventNotFoundException are declared, so those checked
            // exceptions, plus unchecked throwables, are all that can leave through the rethrow
            // below.
            super.linkEventToResourceInstanceForUser(plReconEventKey, plResourceInstanceKey);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/linkEventToResourceInstanceForUser ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Both arguments are long keys, so nothing is preprocessed. The throws clause adds
     * tcUserNotFoundException, which can pass through the catch block unchanged.
     */
    public void linkEventToUser(long plReconEventKey, long plUserKey)
            throws tcAPIException, tcEventNotFoundException, tcUserNotFoundException {
        boolean success = false;
        if (InputPreprocessor.validateInput) {
        }
        if (InputPreprocessor.validateEncode) {
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("linkEventToUser",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            // The event key comes first and the user key second. Both are passed as given, and the
            // call returns nothing for the caller to inspect.
            super.linkEventToUser(plReconEventKey, plUserKey);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/linkEventToUser ").append(endTime -
                        startTime).toString());
            }
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
    }

    /**
     * Takes an attribute map and two date strings, all three validated and then encoded, and
     * returns the superclass's tcResultSet. The date strings are not parsed or compared here, so
     * their format is checked only by InputPreprocessor or the superclass.
     */
    public tcResultSet findReconciliationEvent(Map moAttributeMap, String startDate, String endDate)
            throws tcAPIException {
        boolean success = false;
        tcResultSet returnValue;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("moAttributeMap", "java.util.Map", moAttributeMap, null, null);
            InputPreprocessor.validate("startDate", "java.lang.String", startDate, null, null);
            InputPreprocessor.validate("endDate", "java.lang.String", endDate, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            moAttributeMap = (Map) InputPreprocessor.encode("moAttributeMap", "java.util.Map", moAttributeMap, null, null);
            startDate = (String) InputPreprocessor.encode("startDate", "java.lang.String", startDate, null, null);
            endDate = (String) InputPreprocessor.encode("endDate", "java.lang.String", endDate, null, null);
        }
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase())
                           .startTransaction("findReconciliationEvent",
                        "com.selmedor.xl.ejb.beansimpl.tcReconciliationOperationsBean", getDataBase());
            } catch (final Exception e) {
                e.printStackTrace();
            }
            final long startTime = System.currentTimeMillis();
            tcResultSet aux;
            // Receives the encoded map and dates when validateEncode is on. The result set it
            // returns reaches the caller only after the audit transaction has been finished with
            // true.
            aux = super.findReconciliationEvent(moAttributeMap, startDate, endDate);
            final long endTime = System.currentTimeMillis();
            if (tcReconciliationOperationsSession.logger.isInfoEnabled()) {
                this.logger.info(new StringBuffer().append("API Call: com.selmedor.xl." +
                        "ejb.beansimpl.tcReconciliationOperationsBean/findReconciliationEvent ").append(endTime -
                        startTime).toString());
            }
            returnValue = aux;
        } catch (final Throwable ex) {
            AuditEngine.getAuditEngine(getDataBase())
                       .finishTransaction(success, getDataBase());
            throw ex;
        }
        success = true;
        AuditEngine.getAuditEngine(getDataBase())
                   .finishTransaction(success, getDataBase());
        return returnValue;
    }
}

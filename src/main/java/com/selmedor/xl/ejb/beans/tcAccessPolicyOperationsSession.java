/*
 * Wraps each access-policy operation of the inherited implementation bean in the same sequence of
 * steps: optional input validation and encoding, an audit transaction, a timed call to the
 * superclass method, and an info-level timing log. Every operation opens the audit transaction
 * before the delegated call and closes it afterward with a success flag. That flag is false when
 * the call throws and true when it returns. Input checks and encoding run only for Map, result-set
 * and resource-data parameters, and only when the matching global preprocessor flag is set. The
 * session lifecycle callbacks forward to the superclass, except unsetSessionContext, which is
 * empty.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAlreadyMemberException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.AccessPolicyResourceData;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Overrides the superclass operations with identical signatures, so callers reach the audited,
 * timed versions while the actual work stays in the superclass; each override passes its arguments
 * on in the order it received them.
 */
public class tcAccessPolicyOperationsSession extends tcAccessPolicyOperationsBean implements SessionBean {
/**
 * One logger shared by every instance and method of this class; it is given only per-call
 * durations, never arguments or results.
 */
private static Logger logger = Logger.getLogger( "Xellerate.Performance" );
public void ejbActivate() throws EJBException, RemoteException {
// Forwards activation to the superclass; this class keeps no per-instance state of its own to
// restore.
super.ejbActivate();
}

public void ejbPassivate() throws EJBException, RemoteException {
// Forwards passivation to the superclass unchanged.
super.ejbPassivate();
}

public void setSessionContext(SessionContext context) throws EJBException {
// The container context is passed on and not stored by this class.
super.setSessionContext(context);
}

/**
 * Does nothing and, unlike the other lifecycle methods here, does not call the superclass.
 */
public void unsetSessionContext() {
}

public void ejbRemove() throws EJBException, RemoteException {
// Forwards removal to the superclass; lifecycle calls open no audit transaction.
super.ejbRemove();
}


/**
 * Returns the superclass result for the given policy key without change. The key is a primitive
 * and is never handed to the preprocessor, so both flag blocks below are evaluated but act on
 * nothing. A tcPolicyNotFoundException or tcAPIException from the superclass reaches the caller as
 * is, after the audit transaction is closed with false.
 */
public tcResultSet getUnassignedObjects(long accPolicyKey) throws tcPolicyNotFoundException,tcAPIException{
	// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        // Stays null unless the delegated call returns; on the exception path it is never
        // returned.
        tcResultSet retVal = null;
        // Becomes true only after the try block finishes without throwing, so the catch handler
        // always passes false.
        boolean success = false;

        // The outer try spans the audit start, the delegated call and the log. Any Throwable from
        // them, including errors and runtime exceptions, therefore closes the audit transaction
        // before leaving the method.
        try {
                try {
                        // Opening the audit transaction is best effort: a failure is printed and
                        // swallowed, and the delegated call still runs. The method name and
                        // implementation class name are plain string literals, so renaming a
                        // method needs the literal changed too to keep audit records matching.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        // Only Exception is caught here; an Error from the audit start falls
                        // through to the outer handler, which still calls finishTransaction with
                        // false.
                        ex.printStackTrace();
                }
                // Wall-clock milliseconds taken right around the superclass call, so validation,
                // encoding and the audit start are left out of the measured time.
                long methodStart = System.currentTimeMillis();
                // This call must stay between the audit start and the finish below so that the
                // audit transaction brackets the real work.
                retVal = super.getUnassignedObjects(accPolicyKey);
                long methodFinish = System.currentTimeMillis();
                // The guard avoids building the message string when info logging is off. For
                // example, a start of 1000 and a finish of 1042 log the class path and method name
                // followed by 42.
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getUnassignedObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			// Reached with success still false, so the audit transaction is closed as failed
			// before the throwable leaves.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			// Rethrows the same object, so callers see the original type and stack trace. Catching
			// Throwable and rethrowing compiles because the try body can only raise the declared
			// checked exceptions; the audit start has its own catch.
			throw th;
	    }
	// Set only on the normal path, after the timing log has been written.
	success = true;
        // Runs outside the try, so if closing the audit transaction throws, that exception goes to
        // the caller and retVal is not returned.
        AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Takes no arguments, so there is nothing to validate or encode; the superclass result set is
	 * returned unchanged. Only tcAPIException is declared, so the rethrow below can pass on only
	 * that checked type plus unchecked throwables.
	 */
	public tcResultSet getAssignableObjects() throws tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        // The audit name changes per method, but the class string is the same for
                        // every operation in this file.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAssignableObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // No key is involved; the superclass decides what is assignable.
                retVal = super.getAssignableObjects();
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        // The logged path is built from the same literal names used for the audit
                        // record, so the two stay in step only if both are edited together.
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getAssignableObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
        AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Same sequence of steps as getUnassignedObjects, with the policy key passed through
	 * untouched; the two differ only in the superclass call and in the audit and log names.
	 */
	public tcResultSet getAssignedObjects(long accPolicyKey) throws tcPolicyNotFoundException,tcAPIException{
	// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        // A distinct audit name per method is what separates these lookups in the
                        // audit records.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAssignedObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The policy key reaches the superclass exactly as the caller passed it, including
                // zero or negative values.
                retVal = super.getAssignedObjects(accPolicyKey);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getAssignedObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
        AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * The declared exceptions are listed in a different order from the object variants, which has
	 * no effect; both checked types are rethrown unchanged.
	 */
	public tcResultSet getUnassignedGroups(long accPolicyKey) throws tcAPIException,tcPolicyNotFoundException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        // Audit start failures are swallowed here as in every other operation, so
                        // a group lookup never fails because of auditing alone.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getUnassignedGroups", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The result set is whatever the superclass builds; no filtering or copying
                // happens here.
                retVal = super.getUnassignedGroups(accPolicyKey);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getUnassignedGroups " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Argument-free like getAssignableObjects, so only the audit and timing steps apply.
	 */
	public tcResultSet getAssignableGroups() throws tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAssignableGroups", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Only tcAPIException is declared for this call, so any other checked failure must
                // already be wrapped by the superclass.
                retVal = super.getAssignableGroups();
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getAssignableGroups " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Passes the policy key through and returns the superclass result set unchanged; the audit
	 * transaction is closed with false if that call throws.
	 */
	public tcResultSet getAssignedGroups(long accPolicyKey) throws tcAPIException, tcPolicyNotFoundException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getAssignedGroups", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The returned reference is handed straight back after the audit transaction is
                // closed successfully.
                retVal = super.getAssignedGroups(accPolicyKey);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getAssignedGroups " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Only attrs goes through the preprocessor. The four arrays reach the superclass exactly as
	 * received, so length agreement between userKeys and existFlags, and null or empty arrays, are
	 * left to the superclass. The long result comes from the superclass; the initial 0 is never
	 * returned, because a failure propagates instead.
	 */
	public long createAccessPolicy(Map attrs, long[] userKeys, boolean[] existFlags, long[] userIds, long[] grpIds) throws tcObjectNotFoundException,tcGroupNotFoundException,tcInvalidAttributeException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		// Validation runs before encoding and sees the raw map; the two trailing null arguments
		// are passed the same way in every preprocessor call in this file.
		InputPreprocessor.validate("attributeList", "java.util.Map", attrs, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		// The encoded map replaces the parameter, so the superclass receives the encoded version
		// and not the caller's original. The cast needs encode to return a Map; otherwise a
		// ClassCastException is thrown before any audit transaction exists.
		attrs = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", attrs, null, null);
	}
        long retVal = 0;
        boolean success = false;

        try {
                try {
                        // Both createAccessPolicy overloads record the same audit name, so audit
                        // entries alone do not tell them apart.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("createAccessPolicy", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Receives the possibly re-encoded attrs together with the untouched arrays.
                retVal = super.createAccessPolicy(attrs, userKeys, existFlags, userIds, grpIds);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/createAccessPolicy " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Overload that also carries per-resource data. Both attrs and data are validated and then
	 * encoded before the audit transaction starts. Anything those steps throw therefore leaves the
	 * method with no audit transaction opened or closed. It adds tcObjectNotAssignedException to
	 * the exceptions passed through.
	 */
	public long createAccessPolicy(Map attrs, long[] userKeys, boolean[] existFlags, long[] userIds, long[] grpIds, AccessPolicyResourceData[] data) throws tcObjectNotFoundException,tcGroupNotFoundException,tcInvalidAttributeException,tcObjectNotAssignedException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("attributeList", "java.util.Map", attrs, null, null);
		// The type string names the array type to match the parameter, while the single-object
		// setter further down uses the element type name.
		InputPreprocessor.validate("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData[]", data, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		attrs = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", attrs, null, null);
		// The encoded array replaces data, so a null result from encode would reach the superclass
		// as null.
		data = (com.selmedor.xl.vo.AccessPolicyResourceData[])InputPreprocessor.encode("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData[]", data, null, null);
	}
        long retVal = 0;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("createAccessPolicy", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The six arguments keep the caller's order; only attrs and data may differ from
                // what was passed in.
                retVal = super.createAccessPolicy(attrs, userKeys, existFlags, userIds, grpIds, data);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/createAccessPolicy " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

	success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Returns nothing. The result set and the map are both validated and then encoded, and the
	 * superclass receives the objects returned by encode rather than the caller's originals.
	 */
	public void updateAccessPolicy(tcResultSet rToUpdate, Map attrs) throws tcPolicyNotFoundException,tcInvalidAttributeException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("accessPolicyResultSet", "Thor.API.tcResultSet", rToUpdate, null, null);
		InputPreprocessor.validate("attributeList", "java.util.Map", attrs, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		// Encoding a result set is keyed by the same name used for its validation, so the two
		// literals must match.
		rToUpdate = (Thor.API.tcResultSet)InputPreprocessor.encode("accessPolicyResultSet", "Thor.API.tcResultSet", rToUpdate, null, null);
		attrs = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", attrs, null, null);
	}
        // There is no retVal because the superclass call returns void; only the success flag is
        // tracked.
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAccessPolicy", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Any tcPolicyNotFoundException or tcInvalidAttributeException from here passes to
                // the caller after the audit transaction is closed with false.
                super.updateAccessPolicy(rToUpdate, attrs);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/updateAccessPolicy " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * The attribute map is validated and encoded, but userKeys is passed through untouched, so
	 * null or duplicate keys are left to the superclass. A tcBulkException is rethrown unchanged
	 * after the audit transaction is closed as failed.
	 */
	public void assignObjects(long accPolicyKey, long[] userKeys, Map attrs) throws tcPolicyNotFoundException,tcBulkException,tcInvalidAttributeException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("attributeList", "java.util.Map", attrs, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		attrs = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", attrs, null, null);
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The key array and policy key are those the caller gave; only attrs may have been
                // replaced by encoding.
                super.assignObjects(accPolicyKey, userKeys, attrs);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/assignObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * Neither argument is preprocessed; grpIds reaches the superclass as given, whether null,
	 * empty or holding duplicates.
	 */
	public void assignGroups(long accPolicyKey, long[] grpIds) throws tcPolicyNotFoundException,tcBulkException,tcAPIException{
			// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignGroups", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // A partial failure reported by the superclass as tcBulkException still closes the
                // audit transaction with false.
                super.assignGroups(accPolicyKey, grpIds);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/assignGroups " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * The object keys are passed through unchanged. Bulk failures reach the caller as
	 * tcBulkException, after the audit transaction is closed as unsuccessful.
	 */
	public void unAssignObjects(long accPolicyKey, long[] objectKeys) throws tcPolicyNotFoundException,tcAPIException,tcBulkException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        boolean success = false;

        try {
                try {
                        // Audit and log names use the mixed-case spelling of this method, which
                        // must stay identical in both literals.
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("unAssignObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // objectKeys goes to the superclass exactly as passed in.
                super.unAssignObjects(accPolicyKey, objectKeys);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/unAssignObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * Mirrors unAssignGroups' object counterpart: nothing is preprocessed, and tcBulkException and
	 * the other declared types are rethrown unchanged after the audit transaction is closed as
	 * failed.
	 */
	public void unAssignGroups(long accPolicyKey, long[] grpIds) throws tcPolicyNotFoundException,tcAPIException,tcBulkException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("unAssignGroups", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // grpIds reaches the superclass without any check here, so null and empty arrays
                // are handled there.
                super.unAssignGroups(accPolicyKey, grpIds);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/unAssignGroups " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * The search map is validated and encoded, so the superclass searches with the encoded
	 * criteria. Only tcAPIException is declared as a checked failure.
	 */
	public tcResultSet findAccessPolicies(Map attrs) throws tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("attributeList", "java.util.Map", attrs, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		attrs = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", attrs, null, null);
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("findAccessPolicies", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The result set is returned as built by the superclass; an empty result is not
                // treated as a failure here.
                retVal = super.findAccessPolicies(attrs);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/findAccessPolicies " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
        AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Arguments are passed in the order policy, resource, data type. Nothing is preprocessed, and
	 * the returned value object comes straight from the superclass.
	 */
	public AccessPolicyResourceData getDataSpecifiedForObject(long accountPolicyKey, long resourceKey, long dataTypeKey) throws tcPolicyNotFoundException,tcAPIException,tcObjectNotAssignedException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        AccessPolicyResourceData retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getDataSpecifiedForObject", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // tcObjectNotAssignedException from this call is rethrown unchanged, like the
                // other declared types.
                retVal = super.getDataSpecifiedForObject(accountPolicyKey, resourceKey, dataTypeKey);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getDataSpecifiedForObject " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Validates and encodes the single value object under the element type name before it reaches
	 * the superclass. The three keys pass through untouched in the order policy, resource, data
	 * type.
	 */
	public void setDataSpecifiedForObject(long policyKey, long resourceKey, long dataTypeKey, AccessPolicyResourceData data) throws tcPolicyNotFoundException,tcObjectNotAssignedException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData", data, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		// The encoded object replaces data, so the superclass stores what encode returned.
		data = (com.selmedor.xl.vo.AccessPolicyResourceData)InputPreprocessor.encode("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData", data, null, null);
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("setDataSpecifiedForObject", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                super.setDataSpecifiedForObject(policyKey, resourceKey, dataTypeKey, data);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/setDataSpecifiedForObject " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * Returns the superclass result set for the policy key unchanged; no argument needs
	 * preprocessing.
	 */
	public tcResultSet getDataSpecifiedFor(long accPolicyKey) throws tcPolicyNotFoundException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getDataSpecifiedFor", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The key is a primitive, so it is passed through as is.
                retVal = super.getDataSpecifiedFor(accPolicyKey);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getDataSpecifiedFor " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Declares tcUserNotFoundException and tcAlreadyMemberException instead of
	 * tcPolicyNotFoundException; whichever the superclass throws is passed through after the audit
	 * transaction is closed as failed.
	 */
	public tcResultSet evaluatePolicyEffect(long accPolicyKey, long userKey) throws tcUserNotFoundException,tcAPIException,tcAlreadyMemberException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        tcResultSet retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("evaluatePolicyEffect", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Both keys reach the superclass unchanged, in the order policy then user.
                retVal = super.evaluatePolicyEffect(accPolicyKey, userKey);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/evaluatePolicyEffect " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Returns the int the superclass computes; the initial 0 is only a placeholder and is never
	 * returned on the failure path.
	 */
	public int getLowestPriority() throws tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        int retVal = 0;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getLowestPriority", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // No arguments, so only the audit and timing steps surround this call.
                retVal = super.getLowestPriority();
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getLowestPriority " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * Returns the superclass array as is; whether it can be null or empty depends on the
	 * superclass.
	 */
	public AccessPolicyResourceData[] getDataSpecifiedForObjects(long accountPolicyKey) throws tcPolicyNotFoundException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        AccessPolicyResourceData[] retVal = null;
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("getDataSpecifiedForObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // The same policy key is used for both the lookup and nothing else; no validation
                // applies to it here.
                retVal = super.getDataSpecifiedForObjects(accountPolicyKey);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/getDataSpecifiedForObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
	AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
       return retVal;
}

	/**
	 * The array is validated and then encoded under the array type name, and the superclass
	 * receives the encoded array.
	 */
	public void setDataSpecifiedForObjects(long policyKey, AccessPolicyResourceData[] data) throws tcPolicyNotFoundException,tcObjectNotAssignedException,tcAPIException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		InputPreprocessor.validate("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData[]", data, null, null);
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		data = (com.selmedor.xl.vo.AccessPolicyResourceData[])InputPreprocessor.encode("resourceData", "com.selmedor.xl.vo.AccessPolicyResourceData[]", data, null, null);
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("setDataSpecifiedForObjects", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Throws tcObjectNotAssignedException through unchanged, after the audit
                // transaction is closed with false.
                super.setDataSpecifiedForObjects(policyKey, data);
                long methodFinish = System.currentTimeMillis();

                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/setDataSpecifiedForObjects " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}

	/**
	 * The parameter order is policy, data type, resource, which is the reverse of the last two in
	 * getDataSpecifiedForObject and setDataSpecifiedForObject. The keys are passed on in this
	 * order, so callers must not swap them.
	 */
	public void removeDataSpecifiedForObject(long policyKey, long dataTypeKey, long resourceKey) throws tcPolicyNotFoundException,tcAPIException,tcObjectNotAssignedException{
		// VALIDATION SECTION
	if(InputPreprocessor.validateInput){
		//NO VALIDATION
	}
	// ENCODING
	if(InputPreprocessor.validateEncode){
		//NO ENCODING
	}
        boolean success = false;

        try {
                try {
                        AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeDataSpecifiedForObject", "com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean", getDataBase());
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
                long methodStart = System.currentTimeMillis();
                // Arguments are forwarded in the declared order, dataTypeKey before resourceKey.
                super.removeDataSpecifiedForObject(policyKey, dataTypeKey, resourceKey);
                long methodFinish = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                        logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcAccessPolicyOperationsBean/removeDataSpecifiedForObject " + (methodFinish - methodStart));
			}
	    } catch (Throwable th) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
			throw th;
	    }

            success = true;
            // Closes the audit transaction as successful only after the removal returned and its
            // duration was logged.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
}
}

/*
 * Exposes the object-operations API as a session bean by subclassing the implementation bean and
 * wrapping each business method in the same sequence. The sequence is: optional validation and
 * encoding of Map and String arguments, governed by the global InputPreprocessor switches; opening
 * an audit transaction on the bean's database; timing the delegated superclass call and logging
 * the elapsed milliseconds at info level; and closing the transaction in a finally block with a
 * success flag. Primitive and array arguments reach the superclass without preprocessing. The
 * static timing logger and the preprocessor switches are shared by all instances. Four lifecycle
 * callbacks forward to the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcCycleDetectedException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;

import java.util.Map;

import javax.ejb.SessionBean;

/**
 *  This Session bean handles APIs for supporting object related function.
 *    
 */
public class tcObjectOperationsSession
        extends com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean
        implements SessionBean {
	
	 // Use the timing logger
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * Forwards activation to the implementation bean so that any state it restores on activation
     * is rebuilt; this class keeps no per-instance state of its own to restore.
     */
    public void ejbActivate() throws javax.ejb.EJBException,
            java.rmi.RemoteException {
        super.ejbActivate();
    }


    /**
     * Passivation is handled entirely by the superclass; dropping this super call would skip
     * whatever the implementation bean releases before the container serializes the instance.
     */
    public void ejbPassivate() throws javax.ejb.EJBException,
            java.rmi.RemoteException {
        super.ejbPassivate();
    }


    /**
     * The context is not stored here; only the superclass receives it. Any later superclass call
     * that depends on the context, such as the getDataBase() lookups used by every wrapper below,
     * needs this forwarding to have happened first.
     */
    public void setSessionContext(javax.ejb.SessionContext context)
            throws javax.ejb.EJBException {
        super.setSessionContext(context);
    }


    public void unsetSessionContext() {

    }


    /**
     * Removal cleanup is left to the superclass. No audit transaction is opened here, because
     * lifecycle callbacks are not business calls.
     */
    public void ejbRemove() throws javax.ejb.EJBException,
            java.rmi.RemoteException {
        super.ejbRemove();
    }


    /**
     *  Finds objects based on the specified criteria.   
     *     
     * 
     * @param phAttributeList contains standard finding criteria key for an object.<br>  
     * Valid keys for the map are:<br>
     * <br><br>
     *         ph_key                   : attribute value must be "=" and object record key    <br> 
     *         obj_name                 : attribute value must be "=" object name      <br>
     * @return tcResultSet of the objects found
     * @throws: tcAPIException
     */
    public tcResultSet findObjects(Map phAttributeList)
            throws tcAPIException {
    	// Do input validation, if enabled
		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
			// Validation runs only when the static validateInput switch is on, and it runs before
			// the audit transaction and the timer. If it throws, no transaction is started, the
			// finally block below is never entered, and no timing line is written. The first two
			// arguments are a label and a type name for the value; the two trailing arguments are
			// passed as null.
			com.selmedor.xl.preprocess.input.InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		}
		
		// Do encoding, if enabled
		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
			// The parameter is reassigned, so the superclass receives the encoded map rather than
			// the caller's original. The cast happens here: if encode returned something other
			// than a Map, a ClassCastException would be thrown before any audit transaction
			// exists.
			phAttributeList = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		}
		
		// Records whether the call completed. It starts false and is set to true only after the
		// delegated call and the timing log both finish. The finally block hands it to
		// finishTransaction as the outcome of the audited operation.
		boolean finishflag = false;
		try{
			try{
				// Opens the audit transaction with two labels (the method name and the
				// implementation class name) plus the database handle. The inner try isolates
				// audit start-up, so a failure here cannot stop the search itself from running.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findObjects", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				// A failure to start the audit transaction is only printed and is not rethrown.
				// Execution still reaches the timed call, and the finally block still calls
				// finishTransaction, even though startTransaction did not complete.
				Ex.printStackTrace();
			}
			// The timer starts after audit start-up, so the logged duration covers only the
			// superclass call, not the preprocessing or audit bookkeeping around it.
			long tstart = System.currentTimeMillis();
			// The actual search is done by the implementation bean. Its map keys follow the
			// Javadoc above, and any exception it throws propagates to the caller with the success
			// flag still false.
			tcResultSet retval = super.findObjects(phAttributeList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				// The duration is the difference of two wall-clock readings. For example, tstart
				// 1000 and tfinish 1042 give a log line ending "findObjects 42", meaning 42 ms.
				// The two readings are taken even when info logging is off; only building and
				// writing the string is skipped.
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/findObjects " + (tfinish-tstart));
			}
			// Set after logging, not right after the delegated call. A runtime failure inside
			// logger.info would therefore also leave the flag false, even though the search itself
			// had returned.
			finishflag = true;
	      return retval;
		} finally {
			// Runs on normal return and on every exception from the try body. The audit engine is
			// fetched again through getDataBase() rather than kept from startTransaction, so
			// finishing does not depend on start having succeeded.
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
		
    }


    /**
     * Returns the superclass's audit-objective result set for one object key. The long key is a
     * primitive, so it gets no validate or encode call. A tcObjectNotFoundException from the
     * superclass reaches the caller only after finishTransaction has run with a false flag.
     */
    public tcResultSet getAuditObjectives(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// The label "getAuditObjectives" is the same text used in the timing line below,
				// so the audit record and the performance entry for one call carry the same method
				// name.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAuditObjectives", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Only this call is timed. The two preprocessing branches above cost nothing here,
			// because they make no calls for this method's arguments.
			tcResultSet retval = super.getAuditObjectives(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getAuditObjectives " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Read-only lookup of the authorizers for one object key, delegated to the superclass. The
     * wrapper adds no filtering, so the result set returned is exactly the one the superclass
     * builds.
     */
    public tcResultSet getAuthorizers(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// As in every wrapper, the second label names the implementation class rather than
				// this session class. Audit records therefore attribute the call to the bean that
				// does the work.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAuthorizers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Any tcObjectNotFoundException raised here skips the timing log and the flag
			// assignment, and is then rethrown after the finally block finishes the audit
			// transaction.
			tcResultSet retval = super.getAuthorizers(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getAuthorizers " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plObjectKey
     * @param plGroupKey
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     * @throws: tcGroupNotFoundException if group record is not found
     */
    public void addAuthorizer(long plObjectKey, long plGroupKey)
            throws tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// Starts the audit transaction for a write operation. If this start fails and is
				// swallowed, the authorizer is still added, and finishTransaction is still called
				// with the outcome.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAuthorizer", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Both keys are forwarded in the same order they arrive (object first, then group).
			// Either not-found exception declared above can only originate from this superclass
			// call, since the wrapper itself checks neither key.
			super.addAuthorizer(plObjectKey, plGroupKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAuthorizer " + (tfinish-tstart));
			}
			// For a void operation the flag is the only signal finishTransaction receives. It
			// reads true only when the superclass returned without throwing.
			finishflag = true;
	      // The return inside the try still runs the finally block, so the audit transaction is
	      // closed before control goes back to the caller.
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Counterpart of addAuthorizer with the same two keys and declared exceptions. The removal is
     * done by the superclass; this wrapper adds only audit bracketing and timing.
     */
    public void removeAuthorizer(long plObjectKey, long plGroupKey)
            throws tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAuthorizer", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// If the superclass reports that the object or group does not exist, the exception
			// passes through unchanged and the audit transaction is finished with a false flag.
			super.removeAuthorizer(plObjectKey, plGroupKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAuthorizer " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * Finds all administrators for an object.
     * @param plObjectKey
     * @return the administrators in a result set.
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     */
    public tcResultSet getAdministrators(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The superclass builds the administrator result set for the object key; the wrapper
			// returns that same reference untouched after timing it.
			tcResultSet retval = super.getAdministrators(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			// Closing happens even when the lookup fails, so each startTransaction attempt here is
			// paired with one finishTransaction call.
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * 
     * @param plObjectKey
     * @param plAdministratorKey
     * @param pbCanModify
     * @param pbCanDelete
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     * @throws: tcAdminNotFoundException if the administrator is not found
     * @throws: tcGroupNotFoundException if group does not exist
     */
    public void addAdministrator(long plObjectKey, long plAdministratorKey, 
            boolean pbCanModify, boolean pbCanDelete)
            throws tcAdminNotFoundException, 
                tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        // Only primitive arguments are taken here, so neither preprocessing switch leads to any
        // work for this method.
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAdministrator", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The two booleans go through unchanged and in the same order: modify, then delete.
			// Swapping them here would feed each flag into the other's parameter of the superclass
			// method, and the compiler could not catch it because both are boolean.
			super.addAdministrator(plObjectKey, plAdministratorKey, pbCanModify, 
            pbCanDelete);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAdministrator " + (tfinish-tstart));
			}
			// tcAdminNotFoundException and tcGroupNotFoundException, when raised by the
			// superclass, leave this false. The audit engine then records the add as not
			// completed.
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * 
     * @param plObjectKey
     * @param plAdministratorKey
     * @param pbCanModify
     * @param pbCanDelete
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     * @throws: tcAdminNotFoundException if the administrator is not found
     * @throws: tcGroupNotFoundException if group does not exist
     */
    public void updateAdministrator(long plObjectKey, long plAdministratorKey, 
            boolean pbCanModify, boolean pbCanDelete)
            throws tcAdminNotFoundException, 
                tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateAdministrator", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Same argument order as addAdministrator. The superclass decides what happens when
			// the administrator is not yet attached to the object, and the declared not-found
			// exceptions come only from that call.
			super.updateAdministrator(plObjectKey, plAdministratorKey, 
            pbCanModify, pbCanDelete);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/updateAdministrator " + (tfinish-tstart));
			}
			// The update is reported as finished only after the timing line has been written,
			// matching the order used by every other wrapper in this class.
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Detaches one administrator from an object through the superclass. For a list of keys,
     * removeAdministrators further down uses a single audit transaction for the whole array
     * instead of one per key.
     */
    public void removeAdministrator(long plObjectKey, long plAdministratorKey)
            throws tcAPIException, 
                tcAdminNotFoundException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAdministrator", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Unlike add and update, no permission flags are involved; only the two keys reach the
			// superclass.
			super.removeAdministrator(plObjectKey, plAdministratorKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAdministrator " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Returns the superclass's dependency result set for one object. The wrapper neither caches
     * nor inspects it, so repeated calls hit the superclass each time.
     */
    public tcResultSet getDependencies(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getDependencies", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Any rows, or an empty result, come back exactly as the superclass produced them.
			tcResultSet retval = super.getDependencies(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getDependencies " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plObjectKey
     * @param plDependencyKey
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     * @throws: tcCycleDetectedException
     */
    public void addDependency(long plObjectKey, long plDependencyKey)
            throws tcAPIException, 
                tcCycleDetectedException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// The label "addDependency" distinguishes this write from the getDependencies read
				// in the audit records, although both use the same implementation class label.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addDependency", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// A tcCycleDetectedException raised by the superclass propagates through here
			// untouched. The finally block still closes the audit transaction with a false flag,
			// so a rejected dependency is recorded as not completed.
			super.addDependency(plObjectKey, plDependencyKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addDependency " + (tfinish-tstart));
			}
			finishflag = true;
	      // Reached only when the superclass accepted the dependency without detecting a cycle.
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plObjectKey
     * @param plDependencyKey
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     */
    public void removeDependency(long plObjectKey, long plDependencyKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeDependency", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Removal takes the same key pair as addDependency. Only tcObjectNotFoundException and
			// tcAPIException are declared, so no cycle check is involved on this path.
			super.removeDependency(plObjectKey, plDependencyKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeDependency " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			// Closes the transaction whether or not the dependency existed; the outcome is
			// conveyed only through finishflag.
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @return the object types
     * @throws: tcAPIException
     */
    public java.lang.String[] getObjectTypes()
            throws tcAPIException {
        // With no arguments, neither preprocessing branch has anything to act on for this method.
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getObjectTypes", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The String array from the superclass is returned as the same reference without
			// copying, so callers receive exactly the array the superclass built.
			java.lang.String[] retval = super.getObjectTypes();
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getObjectTypes " + (tfinish-tstart));
			}
			finishflag = true;
	      // The array variable is captured before the finally block runs, so finishing the audit
	      // transaction cannot change what is returned.
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Moves a group's priority for an object through the superclass. Only tcAPIException is
     * declared, so any not-found condition must surface as that type or as a runtime exception.
     */
    public void increaseGroupPriority(long lObjKey, long lGrpKey)
            throws tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("increaseGroupPriority", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Arguments are forwarded as object key, then group key. Repeated calls each open and
			// close their own audit transaction, so each step is audited separately.
			super.increaseGroupPriority(lObjKey, lGrpKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/increaseGroupPriority " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Counterpart of increaseGroupPriority, with the same keys and exception. Calling one after
     * the other produces two independent audit transactions, not one combined change.
     */
    public void decreaseGroupPriority(long lObjKey, long lGrpKey)
            throws tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("decreaseGroupPriority", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The superclass alone decides what happens at the lowest priority; this wrapper
			// forwards the request without bounds checks.
			super.decreaseGroupPriority(lObjKey, lGrpKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/decreaseGroupPriority " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Finds the users associated with an object.
     * @param plObjectKey Object key
     * @param phBooleanFlags filter flags, for example:<br>
     * <pre>
	    HashMap filter = new HashMap();
	    filter.put("isIndirect", new Boolean(false));
	    filter.put("objOnly",new Boolean(true));
	    filter.put("isActive",new Boolean(true));
     </pre>
     * @return tcResultSet for standard user result set 
     * @throws tcAPIException
     * @throws tcObjectNotFoundException
     */
    public tcResultSet getAssociatedUsers(long plObjectKey, 
            java.util.Map phBooleanFlags)
            throws tcObjectNotFoundException, 
                tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
               // Validates the flag map under the fixed label "attributeMap" and passes one extra
               // trailing argument, "1", which the Map validations in findObjects and
               // findProvisionableObjectsForUser do not pass. The label does not follow the
               // parameter name.
               com.selmedor.xl.preprocess.input.InputPreprocessor.validate("attributeMap", "java.util.Map", phBooleanFlags, null, null, "1");
		}
		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		       // The encoded map replaces the caller's flags before the superclass sees them.
		       // Flags such as those in the Javadoc example therefore reach the lookup in their
		       // encoded form.
		       phBooleanFlags = (Map) com.selmedor.xl.preprocess.input.InputPreprocessor.encode("attributeMap", "java.util.Map", phBooleanFlags, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssociatedUsers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The object key is forwarded raw while the flag map may have been validated and
			// encoded above. A null map reaches this call unless the preprocessor rejects it
			// first.
			tcResultSet retval = super.getAssociatedUsers(plObjectKey, phBooleanFlags);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getAssociatedUsers " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Same shape as getAssociatedUsers but returns associated organizations: the flag map is
     * preprocessed under the same label and with the same extra argument, and the object key is
     * forwarded raw.
     */
    public tcResultSet getAssociatedOrganizations(long plObjectKey, 
            java.util.Map phBooleanFlags)
            throws tcObjectNotFoundException, 
                tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("attributeMap", "java.util.Map", phBooleanFlags, null, null, "1");
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     phBooleanFlags = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("attributeMap", "java.util.Map", phBooleanFlags, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssociatedOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The superclass interprets the flags. The wrapper passes the possibly re-encoded map
			// and does not merge in any defaults.
			tcResultSet retval = super.getAssociatedOrganizations(plObjectKey, 
            phBooleanFlags);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getAssociatedOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * To search for all objects that can be provisioned to a user.
     * @param plUserKey
     * @param phAttributeList
     * @return the objects found
     * @throws: tcAPIException
     */
    public tcResultSet findProvisionableObjectsForUser(long plUserKey, 
            java.util.Map phAttributeList)
            throws tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Only the attribute map goes through validation; the user key is a primitive and
             // reaches the superclass unchanged.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     phAttributeList = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findProvisionableObjectsForUser", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Arguments keep their order: user key, then the possibly encoded attribute map. A
			// failure from the superclass ends the call after the audit transaction is closed with
			// a false flag.
			tcResultSet retval = super.findProvisionableObjectsForUser(plUserKey, 
            phAttributeList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/findProvisionableObjectsForUser " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     *  To search for all objects that can be provisioned to the given organizations.
     *
     * @param phOrganizationKeyList
     * @return the objects found
     * @throws: tcAPIException
     * @throws tcBulkException
     * @throws tcOrganizationNotFoundException
     */
    public tcResultSet findProvisionableObjectsForOrganizations(
            long[] phOrganizationKeyList)
            throws tcOrganizationNotFoundException, 
                tcBulkException, 
                tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// Uses the same audit label and the same timing text as the two-argument overload
				// below, so entries from the two overloads cannot be told apart by name.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findProvisionableObjectsForOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The organization key array is forwarded as the same reference. An empty or null
			// array reaches the superclass unchanged, and tcBulkException or
			// tcOrganizationNotFoundException arise only from there.
			tcResultSet retval = super.findProvisionableObjectsForOrganizations(phOrganizationKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/findProvisionableObjectsForOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * To search for all objects that can be provisioned to the given organizations,
     * filtered by the given attributes.
     *
     * @param phOrganizationKeyList
     * @param phAttributes
     * @return the objects found
     * @throws: tcAPIException
     * @throws tcBulkException
     * @throws tcOrganizationNotFoundException
     * @see #findProvisionableObjects(Map)
     */
    public tcResultSet findProvisionableObjectsForOrganizations(
            long[] phOrganizationKeyList, 
            java.util.Map phAttributes)
            throws tcOrganizationNotFoundException, 
                tcBulkException, 
                tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Only the attribute map is validated, under the label "attributes"; the organization
             // key array is passed through without any check.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("attributes", "java.util.Map", phAttributes, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     phAttributes = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("attributes", "java.util.Map", phAttributes, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				// Same label as the one-argument overload, so audit records show the name without
				// indicating whether an attribute filter was supplied.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findProvisionableObjectsForOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Forwards the key array and the possibly encoded filter map in that order. The
			// superclass combines the filter with the organization list.
			tcResultSet retval = super.findProvisionableObjectsForOrganizations(
            phOrganizationKeyList, phAttributes);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/findProvisionableObjectsForOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Removes several administrators from one object in a single superclass call. The whole array
     * is therefore covered by one audit transaction and one timing entry, rather than one per key
     * as with repeated removeAdministrator calls.
     */
    public void removeAdministrators(long plObjectKey, long[] phAdministratorKeyList)
            throws tcAPIException, 
                tcAdminNotFoundException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The key array is passed by reference. If the superclass throws partway through the
			// list, this wrapper does nothing to undo earlier removals; it only closes the audit
			// transaction with a false flag.
			super.removeAdministrators(plObjectKey, phAdministratorKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Takes three parallel arrays (administrator keys, modify flags, delete flags) that are
     * matched by index. The wrapper does not check that their lengths agree; that is left to the
     * superclass.
     */
    public void updateAdministrators(long plObjectKey, long[] phAdministratorKeyList, 
            boolean[] pbCanModify, boolean[] pbCanDelete)
            throws tcAdminNotFoundException, 
                tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Array order matters: for index i, entry i of each array describes the same
			// administrator. Passing the flag arrays in swapped order would type-check, because
			// both are boolean arrays.
			super.updateAdministrators(plObjectKey, phAdministratorKeyList, 
            pbCanModify, pbCanDelete);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/updateAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * Adds a list of administrators to an object
     * 
     * @param plObjectKey
     * @param phAdministratorKeyList
     * @param pbCanModify
     * @param pbCanDelete
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     * @throws: tcAdminNotFoundException if the administrator is not found
     * @throws: tcGroupNotFoundException if the selected group is not found
     */
    public void addAdministrators(long plObjectKey, long[] phAdministratorKeyList, 
            boolean[] pbCanModify, boolean[] pbCanDelete)
            throws tcAdminNotFoundException, 
                tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Forwards the same parallel-array layout as updateAdministrators. An exception from
			// the superclass, whether for a missing administrator, object or group, leaves the
			// flag false for the entire batch.
			super.addAdministrators(plObjectKey, phAdministratorKeyList, 
            pbCanModify, pbCanDelete);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Adds several authorizer groups to one object in a single audited and timed call, in contrast
     * to addAuthorizer, which handles one group per transaction.
     */
    public void addAuthorizers(long plObjectKey, long[] phGroupKeyList)
            throws tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAuthorizers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The group key array is forwarded as received. Duplicates or unknown keys are
			// handled, or rejected with tcGroupNotFoundException, by the superclass.
			super.addAuthorizers(plObjectKey, phGroupKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAuthorizers " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Batch form of addAuditObjective: one object key and an array of objective keys, all within
     * one audit transaction.
     */
    public void addAuditObjectives(long plObjectKey, 
            long[] phAuditObjectivesKeyList)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAuditObjectives", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Only tcObjectNotFoundException and tcAPIException are declared, so a problem with an
			// individual objective key must surface as one of those or as a runtime exception.
			super.addAuditObjectives(plObjectKey, phAuditObjectivesKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAuditObjectives " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Single-key form. Each call opens its own audit transaction, so adding several objectives one
     * at a time yields several audit records instead of the one produced by addAuditObjectives.
     */
    public void addAuditObjective(long plObjectKey, long plAuditObjectiveKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAuditObjective", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The object key comes first and the objective key second, mirroring the argument
			// order of the batch variant.
			super.addAuditObjective(plObjectKey, plAuditObjectiveKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/addAuditObjective " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Batch removal of audit objectives. Unlike the single-key removeAuditObjective, it also
     * declares tcGroupNotFoundException, which can only come from the superclass call.
     */
    public void removeAuditObjectives(long plObjectKey, 
            long[] phAuditObjectivesKeyList)
            throws tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAuditObjectives", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The objective key array is forwarded by reference; an empty array still opens and
			// closes a full audit transaction around the call.
			super.removeAuditObjectives(plObjectKey, phAuditObjectivesKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAuditObjectives " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Single-key removal, declaring only tcObjectNotFoundException and tcAPIException, and audited
     * under its own singular label.
     */
    public void removeAuditObjective(long plObjectKey, long plAuditObjectiveKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAuditObjective", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Any exception from this removal bypasses the timing line, so failed calls never
			// appear in the performance log.
			super.removeAuditObjective(plObjectKey, plAuditObjectiveKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAuditObjective " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Batch counterpart of removeAuthorizer. The whole group key array is handled inside one audit
     * transaction.
     */
    public void removeAuthorizers(long plObjectKey, long[] phGroupKeyList)
            throws tcAPIException, 
                tcObjectNotFoundException, 
                tcGroupNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAuthorizers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// As with addAuthorizers, per-key handling and tcGroupNotFoundException come entirely
			// from the superclass.
			super.removeAuthorizers(plObjectKey, phGroupKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/removeAuthorizers " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Lists administrators not yet assigned to the object, without a group-name filter. It shares
     * its audit label with the filtered overload below.
     */
    public tcResultSet getUnassignedAdministrators(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The returned result set is passed back unchanged after the audit transaction has
			// been closed by the finally block.
			tcResultSet retval = super.getUnassignedAdministrators(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getUnassignedAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Filtered overload: the group name String is validated and encoded, while the object key is
     * not.
     */
    public tcResultSet getUnassignedAdministrators(long plObjectKey, 
            java.lang.String pstrGroupName)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Validated under the label "groupName" with the type name "java.lang.String". A
             // rejection here happens before the audit transaction opens.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("groupName", "java.lang.String", pstrGroupName, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     // The encoded string replaces the caller's value, so the superclass filters by the
		     // encoded group name. A non-String return would fail at this cast.
		     pstrGroupName = (String)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("groupName", "java.lang.String", pstrGroupName, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				// Same label as the unfiltered overload. The timing lines for both also share one
				// text, so per-overload timing cannot be separated in the log.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAdministrators", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			tcResultSet retval = super.getUnassignedAdministrators(plObjectKey, 
            pstrGroupName);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getUnassignedAdministrators " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Get the unassigned Authorizers of an object
     * 
     * @param plObjectKey
     * @return the unassigned authorizers
     * @throws: tcAPIException
     * @throws: tcObjectNotFoundException if the object is not found
     */
    public tcResultSet getUnassignedAuthorizers(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAuthorizers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Unfiltered lookup. The superclass defines which authorizers count as unassigned for
			// the given object key.
			tcResultSet retval = super.getUnassignedAuthorizers(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getUnassignedAuthorizers " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Filtered form of getUnassignedAuthorizers. The group name goes through the same
     * validate-then-encode sequence as in getUnassignedAdministrators.
     */
    public tcResultSet getUnassignedAuthorizers(long plObjectKey, 
            java.lang.String pstrGroupName)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Validation sees the caller's original string; encoding in the next branch then
             // produces the value actually forwarded.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("groupName", "java.lang.String", pstrGroupName, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     // If validateEncode is off, the raw group name is forwarded exactly as supplied,
		     // including null.
		     pstrGroupName = (String)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("groupName", "java.lang.String", pstrGroupName, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAuthorizers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			tcResultSet retval = super.getUnassignedAuthorizers(plObjectKey, 
            pstrGroupName);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getUnassignedAuthorizers " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Returns the objectives not yet linked to the object. No filter overload exists for this one,
     * so only the object key is forwarded.
     */
    public tcResultSet getUnassignedAuditObjectives(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAuditObjectives", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Time spent here alone is what the performance log reports; the finishTransaction
			// call in the finally block is not included.
			tcResultSet retval = super.getUnassignedAuditObjectives(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getUnassignedAuditObjectives " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plUserKeyList
     * @param plObjectKeyList
     * @throws tcObjectNotFoundException
     * @throws tcUserNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void disableAppsForUsers(long[] plUserKeyList, long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcUserNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				// Opens one audit transaction that covers every user and object combination
				// handled by the superclass in this call.
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("disableAppsForUsers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Both arrays are forwarded by reference, users first, then objects. tcBulkException
			// and the not-found exceptions declared above come only from this call.
			super.disableAppsForUsers(plUserKeyList, plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/disableAppsForUsers " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plOrganizationKeyList
     * @param plObjectKeyList
     * @throws tcObjectNotFoundException
     * @throws tcOrganizationNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void disableAppsForOrganizations(long[] plOrganizationKeyList, 
            long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcOrganizationNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("disableAppsForOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Organization version of disableAppsForUsers. The array order is organizations first,
			// then objects, and the wrapper checks neither array.
			super.disableAppsForOrganizations(plOrganizationKeyList, 
            plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/disableAppsForOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plUserKeyList
     * @param plObjectKeyList
     * @throws tcObjectNotFoundException
     * @throws tcUserNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void enableAppsForUsers(long[] plUserKeyList, long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcUserNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("enableAppsForUsers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Enable counterpart of disableAppsForUsers with identical array order. A failure
			// anywhere in the bulk operation leaves the flag false for the whole call.
			super.enableAppsForUsers(plUserKeyList, plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/enableAppsForUsers " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plOrganizationKeyList
     * @param plObjectKeyList
     * @throws tcOrganizationNotFoundException
     * @throws tcObjectNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void enableAppsForOrganizations(long[] plOrganizationKeyList, 
            long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcOrganizationNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("enableAppsForOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Arrays go to the superclass unchanged. For example, two organizations and three
			// objects are handled as one audited and timed call, not six separate ones.
			super.enableAppsForOrganizations(plOrganizationKeyList, plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/enableAppsForOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plUserKeyList
     * @param plObjectKeyList
     * @throws tcObjectNotFoundException
     * @throws tcUserNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void revokeAppsForUsers(long[] plUserKeyList, long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcUserNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("revokeAppsForUsers", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Revocation for users, audited under its own label so that it is distinguishable from
			// disable and enable in the audit records.
			super.revokeAppsForUsers(plUserKeyList, plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/revokeAppsForUsers " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * 
     * @param plOrganizationKeyList
     * @param plObjectKeyList
     * @throws tcObjectNotFoundException
     * @throws tcOrganizationNotFoundException
     * @throws tcAPIException
     * @throws tcBulkException
     */
    public void revokeAppsForOrganizations(long[] plOrganizationKeyList, 
            long[] plObjectKeyList)
            throws tcObjectNotFoundException, 
                tcOrganizationNotFoundException, 
                tcAPIException, 
                tcBulkException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("revokeAppsForOrganizations", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// Organization revocation. As with the other bulk wrappers, partial-failure handling
			// belongs to the superclass, and this layer only records a false outcome.
			super.revokeAppsForOrganizations(plOrganizationKeyList, plObjectKeyList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/revokeAppsForOrganizations " + (tfinish-tstart));
			}
			finishflag = true;
	      return ;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Returns the processes tied to one object key through the superclass. The key is a primitive,
     * so it passes through without preprocessing.
     */
    public tcResultSet getProcessesForObject(long lObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getProcessesForObject", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			tcResultSet retval = super.getProcessesForObject(lObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getProcessesForObject " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Service account listing: the filter map is preprocessed under the label "filterMap", while
     * the object key is forwarded raw.
     */
    public tcResultSet getServiceAccountList(long plObjectKey, java.util.Map phFilterList)
            throws tcObjectNotFoundException, 
                tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Unlike the associated-users lookup, no extra trailing argument is given to validate
             // here, so the two maps are validated with different argument lists.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("filterMap", "java.util.Map", phFilterList, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     phFilterList = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("filterMap", "java.util.Map", phFilterList, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getServiceAccountList", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The superclass receives the encoded filter map when encoding is on, otherwise the
			// caller's map as is.
			tcResultSet retval = super.getServiceAccountList(plObjectKey, phFilterList);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getServiceAccountList " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     *  Finds the objects that can be provisioned, filtered by the given search criteria.
     * All attributes passed in the map are treated as composite AND attributes.
     * 
     * @param moAttributes
     * @return tcResultSet result set containing the objects found
     * @throws: tcAPIException 
     */
    public tcResultSet findProvisionableObjects(java.util.Map moAttributes)
            throws tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Validates the criteria map under the label "moAttributeMap". The Javadoc's AND
             // semantics are applied by the superclass, not by this wrapper.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("moAttributeMap", "java.util.Map", moAttributes, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     moAttributes = (Map)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("moAttributeMap", "java.util.Map", moAttributes, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findProvisionableObjects", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// This is the search that the two-argument findProvisionableObjectsForOrganizations
			// refers to in its @see tag; here it is called with only the criteria map.
			tcResultSet retval = super.findProvisionableObjects(moAttributes);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/findProvisionableObjects " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Returns a primitive boolean from the superclass. The key is a String, so unlike the long
     * keys elsewhere it is validated and encoded before being forwarded.
     */
    public boolean getPwdPolicy(java.lang.String plObjectKey)
            throws tcAPIException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {
             // Validated under the label "plObjectKey"; validation sees the key as the caller
             // supplied it.
             com.selmedor.xl.preprocess.input.InputPreprocessor.validate("plObjectKey", "java.lang.String", plObjectKey, null, null);
		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {
		     // After this reassignment the superclass receives the encoded key string, not the
		     // original text.
		     plObjectKey = (String)com.selmedor.xl.preprocess.input.InputPreprocessor.encode("plObjectKey", "java.lang.String", plObjectKey, null, null);
		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getPwdPolicy", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			// The boolean is captured before logging and finishing, so the audit close in the
			// finally block cannot alter the returned value.
			boolean retval = super.getPwdPolicy(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getPwdPolicy " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }


    /**
     * Returns the reconciliation field definitions for one object key, passing the superclass
     * result set through unchanged.
     */
    public tcResultSet getReconciliationFields(long plObjectKey)
            throws tcAPIException, 
                tcObjectNotFoundException {
        if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateInput) {

		}

		if(com.selmedor.xl.preprocess.input.InputPreprocessor.validateEncode) {

		}
		
		boolean finishflag = false;
		try{
			try{
				AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getReconciliationFields", "com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean", this.getDataBase());
			} catch (Exception Ex){
				Ex.printStackTrace();
			}
			long tstart = System.currentTimeMillis();
			tcResultSet retval = super.getReconciliationFields(plObjectKey);
			long tfinish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcObjectOperationsBean/getReconciliationFields " + (tfinish-tstart));
			}
			finishflag = true;
	      return retval;
		} finally {
			// Last wrapper in the class; like the others, it closes the audit transaction on both
			// success and failure, using finishflag to tell the two apart.
			AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(finishflag, this.getDataBase());
		}
        
    }

}

/*
 * Wraps the inherited tcGroupOperationsBean operations so that each one runs inside an audit
 * transaction and, when info logging is on, leaves one timing line. A call flows in a fixed order.
 * Any Map, String, tcResultSet or DataObjectPermissions[] argument is first validated and then
 * replaced by what InputPreprocessor.encode returns, each step only if its static flag is set.
 * Then an AuditEngine transaction is opened for the database that getDataBase() returns, the super
 * method is timed with System.currentTimeMillis, and a finally block closes the transaction with a
 * success flag. No instance fields exist, so all state is the static logger, the static
 * preprocessor flags and whatever the superclass supplies.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminGroupInvalidException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcDataObjectNotFoundException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidMemberGroupException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Exceptions.tcRuleNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.DataObjectPermissions;

import java.util.Map;

/**
 * Session facade over tcGroupOperationsBean. Every business method has the same shape: optional
 * validation and encoding of its object arguments, start an audit transaction, call the same-named
 * super method, log its duration, then finish the audit transaction with a success flag. The audit
 * operation name and the log text are string literals, so a new or renamed method has to update
 * both by hand.
 */
public class tcGroupOperationsSession extends tcGroupOperationsBean implements javax.ejb.SessionBean {
    /**
     * Static, so every instance of this bean writes its timing lines to the same logger category.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    /**
     * Container lifecycle callbacks. This class has no instance fields, only the static logger.
     * Activation, passivation and removal are therefore left to tcGroupOperationsBean.
     */
    public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
        // Nothing is caught here. An EJBException or RemoteException from super.ejbActivate
        // reaches the container unchanged.
        super.ejbActivate();
    }

    public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
        super.ejbPassivate();
    }

    /**
     * The container's session context is passed to the superclass unchanged.
     */
    public void setSessionContext(javax.ejb.SessionContext context) throws javax.ejb.EJBException {
        super.setSessionContext(context);
    }

    /**
     * The body is empty. Unlike the other lifecycle methods here, this one makes no superclass
     * call.
     */
    public void unsetSessionContext() {
        
    }

    /**
     * Removal is delegated unchanged. The static logger belongs to the class rather than to the
     * instance, so nothing here releases it.
     */
    public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
        super.ejbRemove();
    }

    /**
     * Wraps super.addAdministrator. The two boolean flags are forwarded in the order read, then
     * delete. Swapping them at a call site still compiles and passes through here unnoticed.
     */
    public void addAdministrator(long lGroupKey, long lUsergroupKey, boolean bCanRead, boolean bCanDelete) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException, tcAdminGroupInvalidException {
        // Preprocessing runs before the try block, so anything thrown here means no audit
        // transaction is started or finished. This method takes only primitive arguments, and none
        // of them is handed to InputPreprocessor; the keys and flags reach the bean as given.
        if(InputPreprocessor.validateInput) {
        }

        if(InputPreprocessor.validateEncode) {
        }
        // Success marker for the audit transaction. It becomes true only as the last step inside
        // the try, so any exception from the bean call or the log line reaches the finally block
        // with false.
        boolean processed = false;
	// The outer try has no catch clause and exists only to pair with the finally below. Every
	// checked exception from the bean call therefore reaches the caller once the audit transaction
	// is closed.
	try {
        
        
		// A failure to start the audit transaction is printed and not rethrown. The bean call
		// still runs, and the finally block still calls finishTransaction even though
		// startTransaction did not complete.
		try
		{
			// The operation name and class name identify this call to the audit engine. The class
			// string names tcGroupOperationsBean, not this session class. The operation string is
			// a literal and has to be kept equal to the method name by hand.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAdministrator", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			// The stack trace goes to standard error through Throwable.printStackTrace, not to the
			// performance logger. Audit start failures therefore do not appear in the timing
			// output.
			e.printStackTrace();
		}
		
        // Read after the audit start, so the logged time covers only the bean call and the log
        // check. These are wall-clock milliseconds: a start of 5000 and an end of 5042 log
        // "…/addAdministrator 42". A clock adjustment between the two reads can make the figure
        // negative.
        long requestStart = System.currentTimeMillis();
        // The arguments are positional: group key, user-group key, read flag, delete flag. A
        // tcAdminNotFoundException or tcAdminGroupInvalidException from the bean skips the timing
        // log and leaves processed false.
        super.addAdministrator(lGroupKey, lUsergroupKey, bCanRead, bCanDelete);
        // The end time is read only when info logging is on; with it off, no timing line is
        // written at all. If the bean call throws, this point is never reached and no duration is
        // logged.
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addAdministrator "+ (requestEnd - requestStart));
        }
	// Set after the log line, so an exception from the logger also reports failure to
	// finishTransaction.
	processed = true;
	}
	finally{
		// Runs on every exit from the try block, including when the super call throws, so each
		// audit transaction opened above is always closed. The flag is true only if the bean call
		// and the timing log both completed. If finishTransaction itself throws, that exception
		// replaces whatever the try block was about to throw or return.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Bulk form of addAdministrator, run under a single audit transaction named
     * "addAdministrators". The three arrays go to the bean as received; this wrapper checks
     * neither their lengths nor null. tcBulkException is declared in addition to the single-item
     * exceptions.
     */
    public void addAdministrators(long lGroupKey, long alUsergroupKeys[], boolean alCanRead[], boolean alCanDelete[]) throws tcAdminNotFoundException, tcAdminGroupInvalidException, tcGroupNotFoundException, tcAPIException, tcBulkException {
        // Neither flag leads to a preprocessor call in this method. The key array and both flag
        // arrays reach super exactly as the caller built them.
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This runs before requestStart is read, so time spent opening the audit transaction
			// is left out of the logged duration. If it throws, the trace is printed and the bulk
			// call still goes ahead.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addAdministrators", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // All three arrays go to the bean in one call rather than one call per key. One audit
        // transaction and at most one timing line therefore cover every element.
        super.addAdministrators(lGroupKey, alUsergroupKeys, alCanRead, alCanDelete);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 2000 and an end of 2375 log "API Call:
            // com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addAdministrators 375". That is
            // one line for the whole array, whatever its length.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addAdministrators "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// getDataBase() is called again here instead of reusing a value from the start. The finish
		// therefore uses whatever the superclass returns at this point.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Wraps super.addMemberGroup. Both keys are plain longs, so swapping lGroupKey and
     * lSubgroupKey compiles and is forwarded as given.
     */
    public void addMemberGroup(long lGroupKey, long lSubgroupKey) throws tcAPIException, tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        // Declared outside the try so the finally block can read it. Because it starts false, an
        // exception before the last step of the try is reported as failure.
        boolean processed = false;
	try {
        
        
		try
		{
			// "addMemberGroup" differs from the bulk "addMemberGroups" only by the trailing s.
			// That letter is the only thing that separates single and bulk additions in the audit
			// trail.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMemberGroup", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // lGroupKey goes first and lSubgroupKey second. A tcInvalidMemberGroupException or
        // tcMemberGroupNotFoundException from the bean reaches the caller after the finally block
        // closes the audit with false.
        super.addMemberGroup(lGroupKey, lSubgroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // The duration is a bare long appended after a space, with no unit. It counts
            // milliseconds because both reads use System.currentTimeMillis.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMemberGroup "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * One audit transaction covers the whole subgroup key array. If the bean throws,
     * finishTransaction receives false for the entire call.
     */
    public void addMemberGroups(long lGroupKey, long alSubgroupKeys[]) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// Opened once for the whole array. There is one start and one finish however many
			// subgroup keys are passed, including none.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMemberGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // A tcBulkException thrown by the bean reaches the caller unchanged, after
        // finishTransaction has recorded false.
        super.addMemberGroups(lGroupKey, alSubgroupKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMemberGroups "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// The flag passed here depends only on whether the bean call and the log line finished.
		// How many keys the array held plays no part.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Both keys are primitives, so nothing here can be null and nothing is preprocessed.
     */
    public void addMemberUser(long lGroupKey, long lUserKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        // The only link between the try body and the finally block. It is assigned in one place,
        // after the log line.
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMemberUser", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, user key second. A tcUserNotFoundException from the bean bypasses the
        // timing log, so failed calls never show up in the performance output.
        super.addMemberUser(lGroupKey, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMemberUser "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// If finishTransaction throws after super.addMemberUser returned normally, the caller
		// receives that exception instead of a normal return.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Unlike addMemberGroups, this declares no tcBulkException. Nothing here catches checked
     * exceptions, so this throws clause must cover every checked exception that
     * super.addMemberUsers declares.
     */
    public void addMemberUsers(long lGroupKey, long alUserKeys[]) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole alUserKeys array goes to one bean call. Because no tcBulkException is
        // declared, any failure the bean reports must arrive as one of the three declared checked
        // exceptions or as an unchecked one.
        super.addMemberUsers(lGroupKey, alUserKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a 12 ms call logs "…/addMemberUsers 12". A bulk call of any size writes
            // exactly one such line when info is enabled.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Returns the long produced by super.createGroup. The attribute map is the only argument; it
     * is validated and then possibly replaced by its encoded form before any audit work starts.
     */
    public long createGroup(Map phAttributes) throws tcAPIException, tcDuplicateGroupException, tcInvalidAttributeException {
        if(InputPreprocessor.validateInput) {
            // Validation sees the caller's map as received. Encoding comes afterwards, so
            // validation never sees encoded values.
            InputPreprocessor.validate("phAttributes", "java.util.Map", phAttributes, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // The encoded result replaces the argument, and the bean receives that. The cast
            // requires encode to return a Map for this name. Otherwise a ClassCastException is
            // thrown here, before any audit transaction starts.
            phAttributes = (Map)InputPreprocessor.encode("phAttributes", "java.util.Map", phAttributes, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// Opened only after both preprocessing steps. A validation or encoding exception
			// therefore means no "createGroup" audit transaction is started or finished.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("createGroup", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Kept in a local so that processed can be set between the bean call and the return.
		long returnInfo;
        long requestStart = System.currentTimeMillis();
        // The long comes straight from the bean. A tcDuplicateGroupException or
        // tcInvalidAttributeException leaves returnInfo unassigned, which compiles because the
        // method then exits by exception.
        returnInfo = super.createGroup(phAttributes);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/createGroup "+ (requestEnd - requestStart));
        }
	processed = true;
		// The return value is fixed here. finishTransaction in the finally block runs afterwards
		// and cannot change the value, but an exception thrown there would discard it.
		return returnInfo;
	}
	finally{
		// Runs after the return value is computed. With processed true, the audit closes as a
		// success before the caller sees the new long.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The group key and subgroup key are forwarded in that order, with no check here.
     */
    public void decreaseMemberGroupPriority(long lGroupKey, long lSubgroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        // Starts false, so a tcMemberGroupNotFoundException from the bean closes the audit as a
        // failure.
        boolean processed = false;
	try {
        
        
		try
		{
			// This literal and the log text below both spell decreaseMemberGroupPriority. Keeping
			// them equal is what lets audit entries and timing lines be matched to each other.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("decreaseMemberGroupPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Only the two keys are passed. This layer never reads or computes a priority, so the size
        // of the change is whatever the bean applies.
        super.decreaseMemberGroupPriority(lGroupKey, lSubgroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 10000 and an end of 10003 log "…/decreaseMemberGroupPriority 3".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/decreaseMemberGroupPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The audit string and the log text both repeat the method name. They must be edited together
     * with it.
     */
    public void decreaseMemberUserPriority(long lGroupKey, long lUserKey) throws tcAPIException, tcUserNotFoundException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("decreaseMemberUserPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Unlike the group variant, this declares tcUserNotFoundException. An unknown group
        // arrives as tcGroupNotFoundException.
        super.decreaseMemberUserPriority(lGroupKey, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/decreaseMemberUserPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes with false when either declared exception, or any unchecked one, leaves the try
		// block.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * This overload takes only the attribute map. It shares the audit operation name "findGroups"
     * with the two-argument overload below.
     */
    public tcResultSet findGroups(Map phAttributeList) throws tcAPIException {
        if(InputPreprocessor.validateInput) {
            // Validation sees the caller's map before any encoding. A null map is handed to
            // validate as is, and what happens then is up to InputPreprocessor.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // The cast needs encode to return a Map or null. Any other type throws
            // ClassCastException before the audit transaction starts.
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The bean receives the encoded map when validateEncode is set, and the caller's original
        // map when it is not.
        returnInfo = super.findGroups(phAttributeList);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/findGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		// The result set is returned as produced. The finally block still runs before control
		// reaches the caller.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Both arguments are validated before either one is encoded. A validation failure on the
     * permission string therefore stops the call before the map is encoded.
     */
    public tcResultSet findGroups(Map phAttributeList, String sPermission) throws tcAPIException {
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
            // The label given to InputPreprocessor is "permission", not the parameter name.
            // Renaming sPermission does not change what the preprocessor sees.
            InputPreprocessor.validate("permission", "java.lang.String", sPermission, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
            // Encoding runs in argument order, map then permission, and each result replaces its
            // own parameter. A ClassCastException on the map means the permission is never
            // encoded.
            sPermission = (String)InputPreprocessor.encode("permission", "java.lang.String", sPermission, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This uses the same operation name and log label as the one-argument overload, so
			// audit and timing entries cannot tell the two apart.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The static type String picks the two-argument super overload. A null sPermission still
        // selects it and is forwarded as null.
        returnInfo = super.findGroups(phAttributeList, sPermission);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/findGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		// Returned after processed is set, with the same finally behaviour as the one-argument
		// form.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The bean's tcResultSet is returned as is. finishTransaction has already run by the time the
     * caller receives it.
     */
    public tcResultSet getAdministrators(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// The audit name "getAdministrators" is the only thing the audit engine receives about
			// this lookup. The group key is not passed to startTransaction.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAdministrators", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // A tcGroupNotFoundException for an unknown lGroupKey propagates from here. Otherwise the
        // tcResultSet is kept in returnInfo unchanged.
        returnInfo = super.getAdministrators(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 400 and an end of 431 log "…/getAdministrators 31".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAdministrators "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Only the map goes through InputPreprocessor. The group key is forwarded first, unchanged,
     * and the result set is returned as the bean produced it.
     */
    public tcResultSet getUnassignedMemberUsers(long lGroupKey, Map phAttributeList) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {
            // The label here is "attributeMap", while the parameter is phAttributeList. Only the
            // label reaches the preprocessor.
            InputPreprocessor.validate("attributeMap", "java.util.Map", phAttributeList, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // Encoding uses the same "attributeMap" label as validation above, so both steps see
            // the same name.
            phAttributeList = (Map)InputPreprocessor.encode("attributeMap", "java.util.Map", phAttributeList, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // lGroupKey goes first and the map second, in parameter order. The map is the encoded one
        // only when validateEncode is set.
        returnInfo = super.getUnassignedMemberUsers(lGroupKey, phAttributeList);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
		// Returned as the bean produced it, once the audit has been marked successful.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Identical in shape to getUnassignedMemberUsers except for the super method it calls and its
     * audit name.
     */
    public tcResultSet getUnassignedMemberGroups(long lGroupKey, Map phAttributeList) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {
            // This uses the same "attributeMap" label as getUnassignedMemberUsers. Both methods
            // hand the preprocessor identical names and types.
            InputPreprocessor.validate("attributeMap", "java.util.Map", phAttributeList, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // When validateEncode is set, the cast requires encode to return a Map or null.
            phAttributeList = (Map)InputPreprocessor.encode("attributeMap", "java.util.Map", phAttributeList, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedMemberGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The super method name, the audit literal and the log text all have to change together if
        // this method is renamed or copied.
        returnInfo = super.getUnassignedMemberGroups(lGroupKey, phAttributeList);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedMemberGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The only argument is a primitive key, so the result depends only on the bean call.
     */
    public tcResultSet getUnassignedAdministrators(long lGroupKey) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// "getUnassignedAdministrators" is a separate literal from "getAdministrators", so
			// assigned and unassigned lookups stay apart in the audit trail.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedAdministrators", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Forwards only the group key. A tcGroupNotFoundException skips the log line and the
        // success flag.
        returnInfo = super.getUnassignedAdministrators(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedAdministrators "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		// A false flag here means the bean call or the log line threw.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Unpaged overload. It shares the audit operation name and log label with the paged version
     * below.
     */
    public tcResultSet getAllMemberUsers(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This literal is shared with the paged overload, so an audit entry named
			// getAllMemberUsers could come from either one.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // With no paging arguments, the one-argument super overload is the one called.
        returnInfo = super.getAllMemberUsers(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		// Closes the audit transaction opened above, whichever way the try block ends.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Paged and sorted overload. Only sOrder goes through InputPreprocessor. This wrapper applies
     * no range check to iStartRow or iRowCount, and none to bIsAscending.
     */
    public tcResultSet getAllMemberUsers(long lGroupKey, int iStartRow, int iRowCount, String sOrder, boolean bIsAscending) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {
            // The label is "order", not the parameter name sOrder.
            InputPreprocessor.validate("order", "java.lang.String", sOrder, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // Whatever String encode returns becomes the sort value the bean receives. If encode
            // returns a non-null value of another type, the cast throws ClassCastException before
            // auditing starts.
            sOrder = (String)InputPreprocessor.encode("order", "java.lang.String", sOrder, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// The audit name and log label "getAllMemberUsers" are shared with the unpaged
			// overload.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Arguments go in declared order with no adjustment. Example: 0, 25, sOrder, true reach
        // the bean as 0, 25, the possibly encoded sOrder, true.
        returnInfo = super.getAllMemberUsers(lGroupKey, iStartRow, iRowCount, sOrder, bIsAscending);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // The log text is the same as the unpaged overload's, so the duration alone does not
            // show which one ran.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Same shape as getAllMemberGroups. Only the super method and the audit name differ, so the
     * two stay interchangeable at this layer.
     */
    public tcResultSet getMemberGroups(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// "getMemberGroups" is passed as the operation name. Nothing about the group key
			// reaches the audit start.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getMemberGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The bean's tcResultSet passes back through returnInfo without being read or wrapped
        // here.
        returnInfo = super.getMemberGroups(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getMemberGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		// Runs after returnInfo is fixed. An exception thrown here would replace the return.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The group key is forwarded unchanged, and the result set is returned without modification.
     */
    public tcResultSet getAllMemberGroups(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// "getAllMemberGroups" and "getMemberGroups" are different literals, so the audit
			// trail tells the two lookups apart even though the wrapper code is the same.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // A tcGroupNotFoundException from the bean leaves processed false and skips the timing
        // line.
        returnInfo = super.getAllMemberGroups(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Returns tcDataSetData rather than tcResultSet. The local and the return type must match
     * super.getAllMemberGroupsData.
     */
    public tcDataSetData getAllMemberGroupsData(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberGroupsData", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcDataSetData returnInfo;
        long requestStart = System.currentTimeMillis();
        // No conversion between tcDataSetData and tcResultSet happens here. The caller gets the
        // bean's object directly.
        returnInfo = super.getAllMemberGroupsData(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 7000 and an end of 7120 log "…/getAllMemberGroupsData 120".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberGroupsData "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The audit name "getAllParentGroups" is the only thing here that distinguishes this call from
     * the other single-key lookups.
     */
    public tcResultSet getAllParentGroups(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllParentGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result comes back unchanged.
        returnInfo = super.getAllParentGroups(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllParentGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		// processed is already true here, so finishTransaction reports success unless it throws
		// itself.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The boxed Boolean from the bean is returned without unboxing. The return type has to stay
     * Boolean to match the super method.
     */
    public Boolean isUserGroupMember(long lGroupKey, long lUserKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("isUserGroupMember", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Boolean returnInfo;
        long requestStart = System.currentTimeMillis();
        // Assignment copies the reference and does not unbox it, so a null Boolean from the bean
        // causes no NullPointerException in this method.
        returnInfo = super.isUserGroupMember(lGroupKey, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/isUserGroupMember "+ (requestEnd - requestStart));
        }
	processed = true;
		// The Boolean is handed back as a reference. A caller that unboxes a null result fails
		// only in its own code.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * This returns the bean's result directly. Paging is available only through getAllMemberUsers
     * and getAllMembers.
     */
    public tcResultSet getMemberUsers(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // A one-argument call with no paging. Every row set the bean returns comes back in one
        // tcResultSet.
        returnInfo = super.getMemberUsers(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		// Closes the "getMemberUsers" audit transaction opened above.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Forwards both keys unchanged. The audit transaction closes with false if the bean throws.
     */
    public void increaseMemberGroupPriority(long lGroupKey, long lSubgroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This mirrors decreaseMemberGroupPriority under its own literal. The audit trail
			// shows the direction of the change only through this name.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("increaseMemberGroupPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // lSubgroupKey goes second. A user key passed here compiles just the same, since both are
        // longs.
        super.increaseMemberGroupPriority(lGroupKey, lSubgroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/increaseMemberGroupPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Same as increaseMemberGroupPriority, but for a user key. The declared exceptions follow the
     * user variant.
     */
    public void increaseMemberUserPriority(long lGroupKey, long lUserKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("increaseMemberUserPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, user key second. tcUserNotFoundException is declared in place of the
        // member-group exception of the group variant.
        super.increaseMemberUserPriority(lGroupKey, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 500 and an end of 508 log "…/increaseMemberUserPriority 8".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/increaseMemberUserPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Both keys are forwarded unchanged. The audit name is "removeAdministrator".
     */
    public void removeAdministrator(long lGroupKey, long lUsergroupKey) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAdministrator", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Unlike addAdministrator, no read or delete flags are taken. The two keys are all the
        // bean is given.
        super.removeAdministrator(lGroupKey, lUsergroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeAdministrator "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, with false if the bean call threw.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Bulk removal under one audit transaction. Like addAdministrators, it declares
     * tcBulkException, but there are no flag arrays to pair with the keys.
     */
    public void removeAdministrators(long lGroupKey, long alUsergroupKeys[]) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAdministrators", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole key array goes in one bean call. A tcBulkException propagates after the audit
        // closes with false.
        super.removeAdministrators(lGroupKey, alUsergroupKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 3000 and an end of 3090 log "…/removeAdministrators 90".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeAdministrators "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The second parameter is named usergroupKey rather than lSubgroupKey. It is passed second,
     * unchanged.
     */
    public void removeMemberGroup(long lGroupKey, long usergroupKey) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMemberGroup", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // usergroupKey takes the position that addMemberGroup gives to lSubgroupKey.
        super.removeMemberGroup(lGroupKey, usergroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMemberGroup "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, whichever way the try block ends.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Declares tcInvalidMemberGroupException as addMemberGroups does. One audit transaction covers
     * the whole array.
     */
    public void removeMemberGroups(long lGroupKey, long alSubgroupKeys[]) throws tcGroupNotFoundException, tcInvalidMemberGroupException, tcMemberGroupNotFoundException, tcAPIException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMemberGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The subgroup key array is forwarded in one call. Any of the four declared exceptions
        // skips the timing line.
        super.removeMemberGroups(lGroupKey, alSubgroupKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 100 and an end of 164 log "…/removeMemberGroups 64".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMemberGroups "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Both primitive keys pass straight through. Nothing is preprocessed.
     */
    public void removeMemberUser(long lGroupKey, long lUserKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMemberUser", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, user key second, with no preprocessing in between.
        super.removeMemberUser(lGroupKey, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMemberUser "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Like addMemberUsers, this declares no tcBulkException. The throws clause must track what
     * super.removeMemberUsers declares.
     */
    public void removeMemberUsers(long lGroupKey, long alUserKeys[]) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMemberUsers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole user key array goes to one bean call. Per-key failures can only surface as the
        // declared exceptions or as unchecked ones.
        super.removeMemberUsers(lGroupKey, alUserKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMemberUsers "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, with false if the bean call threw.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * iPriority is forwarded without any range check here, so zero or negative values reach the
     * bean unchanged.
     */
    public void setMemberGroupPriority(long lGroupKey, long lSubgroupKey, int iPriority) throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("setMemberGroupPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Example: an iPriority of 3 is sent as 3, and Integer.MIN_VALUE is sent as it is, with no
        // clamping here.
        super.setMemberGroupPriority(lGroupKey, lSubgroupKey, iPriority);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Written only after a normal return from the bean, so a priority the bean rejects
            // leaves no timing line.
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/setMemberGroupPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Same as setMemberGroupPriority for a user key. Any int priority is passed through.
     */
    public void setMemberUserPriority(long lGroupKey, long lUserKey, int iPriority) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("setMemberUserPriority", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Same argument order as setMemberGroupPriority: group key, member key, then priority.
        super.setMemberUserPriority(lGroupKey, lUserKey, iPriority);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/setMemberUserPriority "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, whichever way the try block ends.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The flags are forwarded in the order read, then delete, matching addAdministrator.
     */
    public void updateAdministrator(long lGroupKey, long lUsergroupKey, boolean bCanRead, boolean bCanDelete) throws tcAPIException, tcGroupNotFoundException, tcAdminNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateAdministrator", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The flags keep the positions addAdministrator uses. Passing false, false is forwarded as
        // false, false.
        super.updateAdministrator(lGroupKey, lUsergroupKey, bCanRead, bCanDelete);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 60 and an end of 75 log "…/updateAdministrator 15".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/updateAdministrator "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Bulk form under one audit transaction. The three arrays are forwarded as received, with no
     * length comparison here.
     */
    public void updateAdministrators(long lGroupKey, long alUsergroupKeys[], boolean alCanRead[], boolean alCanDelete[]) throws tcAdminNotFoundException, tcGroupNotFoundException, tcAPIException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateAdministrators", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The three arrays go as one call. One audit transaction and at most one log line cover
        // all of them.
        super.updateAdministrators(lGroupKey, alUsergroupKeys, alCanRead, alCanDelete);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/updateAdministrators "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, with false if the bean call threw.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Takes the group as a tcResultSet plus a map of new values. Both are validated before either
     * is encoded, and the bean receives the encoded forms. A tcStaleDataUpdateException from the
     * bean propagates and closes the audit transaction with false.
     */
    public void updateGroup(tcResultSet poGroupResultSet, Map phAttributeList) throws tcAPIException, tcGroupNotFoundException, tcStaleDataUpdateException {
        if(InputPreprocessor.validateInput) {
            // The type string is the fully qualified name of the tcResultSet type imported above.
            InputPreprocessor.validate("poGroupResultSet", "Thor.API.tcResultSet", poGroupResultSet, null, null);
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // The cast requires encode to return a tcResultSet for this name and type string.
            // Otherwise the call fails here, before the audit transaction starts.
            poGroupResultSet = (tcResultSet)InputPreprocessor.encode("poGroupResultSet", "Thor.API.tcResultSet", poGroupResultSet, null, null);
            // Encoded second, after the result set. If the first encode throws, this one never
            // runs.
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateGroup", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The result set goes first and the attribute map second, each possibly replaced by the
        // encoding above. An exception here skips the log line.
        super.updateGroup(poGroupResultSet, phAttributeList);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/updateGroup "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
	/**
	 * Five arguments are forwarded in the same order. iMode and iAccessLevel are plain ints with
	 * no check here.
	 */
	public void addForm(long lGroupkey, long lFormKey, long lViewKey, int iMode, int iAccessLevel) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// The audit start receives only the operation and class names. None of the five
			// arguments is passed to it.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addForm", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The arguments go in declared order: group key, form key, view key, iMode, iAccessLevel.
        super.addForm(lGroupkey,lFormKey, lViewKey, iMode, iAccessLevel);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 900 and an end of 912 log "…/addForm 12".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addForm "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Four arrays are forwarded alongside the group key, as received. One audit transaction covers
	 * the whole call.
	 */
	public void addForms(long lGroupkey, long alFormKeys[], long alViewKeys[], int alModes[], int alAccessLevels[]) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addForms", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The four arrays go to the bean in one call, alongside the group key, in declared order.
        super.addForms(lGroupkey,alFormKeys, alViewKeys, alModes, alAccessLevels);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addForms "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, whichever way the try block ends.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Both keys are forwarded unchanged. The method declares tcFormNotFoundException for the
	 * bean's lookup.
	 */
	public void removeForm(long lGroupkey, long lFormKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeForm", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		
		catch(Exception e)
		{
            // This catch block is laid out differently from the others but behaves the same: the
            // failure is printed and the method continues to the bean call.
            e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, form key second. tcFormNotFoundException from the bean skips the timing
        // line.
        super.removeForm(lGroupkey, lFormKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeForm "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Bulk removal under one audit transaction named "removeForms".
	 */
	public void removeForms(long lGroupkey, long alFormKeys[]) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeForms", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole form key array goes in one bean call. A tcBulkException propagates after the
        // audit closes with false.
        super.removeForms(lGroupkey, alFormKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeForms "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
  }
  /**
   * Returns the bean's result set for the group unchanged.
   */
  public tcResultSet getAssignedForms(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedForms", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // A tcGroupNotFoundException for an unknown key propagates. Otherwise the result set is
        // held in returnInfo until the return.
        returnInfo = super.getAssignedForms(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedForms "+ (requestEnd - requestStart));
        }
	processed = true;
		// Returned after processed is set, so the audit closes as a success.
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
  /**
   * Counterpart of getAssignedForms. The only difference is the super method called and the audit
   * name.
   */
  public tcResultSet getUnassignedForms(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedForms", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Calls the unassigned counterpart of getAssignedForms with the same single key.
        returnInfo = super.getUnassignedForms(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedForms "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
  /**
   * Takes no arguments, so there is nothing to preprocess. It declares only tcAPIException.
   */
  public tcResultSet getAllForms() throws tcAPIException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// With no arguments at all, the audit engine and the logger get the operation name and
			// nothing else from the call.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllForms", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The super method takes no arguments. Only tcAPIException is declared, and it skips the
        // timing line.
        returnInfo = super.getAllForms();
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllForms "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

	/**
	 * Forwards the group key and menu key. The throws clause lists tcFormNotFoundException, so
	 * callers must handle it.
	 */
	public void addMenuItem(long lGroupkey, long lMenuKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMenuItem", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The bean call is declared to throw tcFormNotFoundException, and this wrapper passes it
        // on unchanged.
        super.addMenuItem(lGroupkey, lMenuKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMenuItem "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
  }
	/**
	 * Bulk form under one audit transaction. The menu key array is passed as received.
	 */
	public void addMenuItems(long lGroupKey, long alMenukeys[]) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMenuItems", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The menu key array goes in one call. One audit transaction covers every key.
        super.addMenuItems(lGroupKey, alMenukeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMenuItems "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
  }
	/**
	 * Both keys are forwarded unchanged. The exceptions declared match addMenuItem.
	 */
	public void removeMenuItem(long lGroupkey, long lMenuKey) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMenuItem", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, menu key second, with no preprocessing.
        super.removeMenuItem(lGroupkey, lMenuKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMenuItem "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
  }
	/**
	 * Bulk removal under one audit transaction named "removeMenuItems".
	 */
	public void removeMenuItems(long lGroupkey, long alMenuKeys[]) throws tcAPIException, tcGroupNotFoundException, tcFormNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMenuItems", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole array goes in one call. A tcBulkException propagates after the audit closes
        // with false.
        super.removeMenuItems(lGroupkey, alMenuKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMenuItems "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
  }
	/**
	 * Returns the bean's result set for the group unchanged.
	 */
	public tcResultSet getAssignedMenuItems(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedMenuItems", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result set comes back unchanged.
        returnInfo = super.getAssignedMenuItems(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedMenuItems "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
  /**
   * Counterpart of getAssignedMenuItems, with its own audit name.
   */
  public tcResultSet getUnassignedMenuItems(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedMenuItems", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The unassigned counterpart of getAssignedMenuItems, called with the same single key.
        returnInfo = super.getUnassignedMenuItems(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedMenuItems "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
  /**
   * No arguments and no preprocessing. Only tcAPIException is declared.
   */
  public tcResultSet getAllMenuItems() throws tcAPIException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMenuItems", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // No arguments are passed. The result set is held until processed is set.
        returnInfo = super.getAllMenuItems();
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMenuItems "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
    
    /**
     * Forwards the group key and policy key unchanged. It declares tcPolicyNotFoundException.
     */
    public void addProvisionPolicy(long lGroupkey, long lPolicyKey) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addProvisionPolicy", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, policy key second. tcPolicyNotFoundException from the bean skips the
        // timing line.
        super.addProvisionPolicy(lGroupkey, lPolicyKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addProvisionPolicy "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Bulk form under one audit transaction. The policy key array is passed as received.
	 */
	public void addProvisionPolicies(long lGroupkey, long alPolicyKeys[]) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException,tcBulkException{
       
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addProvisionPolicies", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The policy key array goes in one bean call, under the single "addProvisionPolicies"
        // transaction.
        super.addProvisionPolicies(lGroupkey, alPolicyKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            // Example: a start of 1500 and an end of 1620 log "…/addProvisionPolicies 120".
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addProvisionPolicies "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
   /**
    * Both keys are forwarded unchanged. The audit name is "removeProvisionPolicy".
    */
   public void removeProvisionPolicy(long lGroupkey, long lPolicyKey) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeProvisionPolicy", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Both keys are forwarded in declared order. Any exception leaves processed false.
        super.removeProvisionPolicy(lGroupkey, lPolicyKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeProvisionPolicy "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Bulk removal under one audit transaction. It declares tcBulkException alongside the
	 * single-item exceptions.
	 */
	public void removeProvisionPolicies(long lGroupkey, long alPolicyKeys[]) throws tcAPIException, tcGroupNotFoundException, tcPolicyNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeProvisionPolicies", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole array goes in one call. A tcBulkException reaches the caller after the audit
        // closes.
        super.removeProvisionPolicies(lGroupkey, alPolicyKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeProvisionPolicies "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Returns the bean's result set for the group unchanged.
	 */
	public tcResultSet getAssignedProvisionPolicies(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedProvisionPolicies", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result set comes back unchanged.
        returnInfo = super.getAssignedProvisionPolicies(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedProvisionPolicies "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Counterpart of getAssignedProvisionPolicies, with its own audit name.
	 */
	public tcResultSet getUnassignedProvisionPolicies(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedProvisionPolicies", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The unassigned counterpart of getAssignedProvisionPolicies, called with the same key.
        returnInfo = super.getUnassignedProvisionPolicies(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedProvisionPolicies "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * No arguments and no preprocessing. Only tcAPIException is declared.
	 */
	public tcResultSet getAllProvisionPolicies() throws tcAPIException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllProvisionPolicies", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // No arguments are passed, and only tcAPIException is declared for failure.
        returnInfo = super.getAllProvisionPolicies();
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllProvisionPolicies "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Forwards the group key and rule key unchanged. It declares tcRuleNotFoundException.
	 */
	public void addMembershipRule(long lGroupkey, long lRuleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMembershipRule", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, rule key second. tcRuleNotFoundException from the bean skips the timing
        // line.
        super.addMembershipRule(lGroupkey, lRuleKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMembershipRule "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Bulk form under one audit transaction. The rule key array is passed as received.
	 */
	public void addMembershipRules(long lGroupkey, long alRuleKeys[]) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addMembershipRules", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The rule key array goes in one call under a single audit transaction.
        super.addMembershipRules(lGroupkey, alRuleKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addMembershipRules "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Both keys are forwarded unchanged. The audit name is "removeMembershipRule".
	 */
	public void removeMembershipRule(long lGroupkey, long lRuleKey) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMembershipRule", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Both keys are forwarded in declared order. Any exception leaves processed false.
        super.removeMembershipRule(lGroupkey, lRuleKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMembershipRule "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Bulk removal under one audit transaction named "removeMembershipRules".
	 */
	public void removeMembershipRules(long lGroupkey, long alRuleKeys[]) throws tcAPIException, tcGroupNotFoundException, tcRuleNotFoundException, tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeMembershipRules", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole array goes in one call. A tcBulkException propagates after the audit closes
        // with false.
        super.removeMembershipRules(lGroupkey, alRuleKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeMembershipRules "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Returns the bean's result set for the group unchanged.
	 */
	public tcResultSet getAssignedMembershipRules(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedMembershipRules", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result set is returned unchanged.
        returnInfo = super.getAssignedMembershipRules(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedMembershipRules "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * Counterpart of getAssignedMembershipRules, with its own audit name.
	 */
	public tcResultSet getUnassignedMembershipRules(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedMembershipRules", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The unassigned counterpart of getAssignedMembershipRules, called with the same key.
        returnInfo = super.getUnassignedMembershipRules(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedMembershipRules "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
	/**
	 * No arguments and no preprocessing. Only tcAPIException is declared.
	 */
	public tcResultSet getAllMembershipRules() throws tcAPIException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMembershipRules", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // No arguments are passed. The result is held until processed is set.
        returnInfo = super.getAllMembershipRules();
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMembershipRules "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }

    /**
     * The three flags are forwarded in the order read, write, delete. Swapped flags compile and
     * pass through unnoticed.
     */
    public void addObjectPermission(long lGroupkey, long lObjectKey, boolean bCanRead, boolean bCanWrite, boolean bCanDelete) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException{
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addObjectPermission", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Arguments in declared order: group key, object key, then the read, write and delete
        // flags.
        super.addObjectPermission(lGroupkey, lObjectKey, bCanRead, bCanWrite, bCanDelete);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addObjectPermission "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		// Closes the audit transaction opened above, with false if the bean call threw.
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Four arrays are forwarded as received, with no length comparison here. One audit transaction
     * covers the whole call.
     */
    public void addObjectPermissions(long lGroupkey, long alObjectKeys[], boolean alCanRead[], boolean alCanWrite[], boolean alCanDelete[]) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException,tcBulkException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // All four arrays go in one bean call, so one audit transaction and at most one log line
        // cover every object key.
        super.addObjectPermissions(lGroupkey, alObjectKeys, alCanRead, alCanWrite, alCanDelete);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Both keys are forwarded unchanged. It declares tcDataObjectNotFoundException.
     */
    public void removeObjectPermission(long lGroupkey, long lObjectKey) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException{
        
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeObjectPermission", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Group key first, object key second. tcDataObjectNotFoundException from the bean skips
        // the timing line.
        super.removeObjectPermission(lGroupkey, lObjectKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeObjectPermission "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }

    /**
     * Bulk removal under one audit transaction named "removeObjectPermissions".
     */
    public void removeObjectPermissions(long lGroupkey, long alObjectKeys[]) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException,tcBulkException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false ;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The whole object key array goes in one call. A tcBulkException propagates after the
        // audit closes with false.
        super.removeObjectPermissions(lGroupkey, alObjectKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }
   /**
    * Returns the bean's result set for the group unchanged.
    */
   public tcResultSet getAssignedObjectPermissions(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result set comes back unchanged.
        returnInfo = super.getAssignedObjectPermissions(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }

   /**
    * Counterpart of getAssignedObjectPermissions, with its own audit name.
    */
   public tcResultSet getUnassignedObjectPermissions(long lGroupKey) throws tcAPIException, tcGroupNotFoundException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
            
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The unassigned counterpart of getAssignedObjectPermissions, called with the same key.
        returnInfo = super.getUnassignedObjectPermissions(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }

   /**
    * No arguments and no preprocessing. Only tcAPIException is declared.
    */
   public tcResultSet getAllObjectPermissions() throws tcAPIException{
                if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // No arguments are passed. The result set is returned once the audit is marked successful.
        returnInfo = super.getAllObjectPermissions();
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
   }

    /**
     * Only the attribute map is preprocessed. Both keys are forwarded unchanged, with the group
     * key first.
     */
    public void updateObjectPermission(long lGroupKey, long lObjectKey, Map phAttributes) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException {
        if(InputPreprocessor.validateInput) {
            // The label here is "attribute", which matches neither the parameter name nor the
            // "phAttributes" label used in createGroup.
            InputPreprocessor.validate("attribute", "java.util.Map", phAttributes, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // The cast requires encode to return a Map or null for the "attribute" label.
            // Otherwise a ClassCastException is thrown before auditing starts.
            phAttributes = (Map)InputPreprocessor.encode("attribute", "java.util.Map", phAttributes, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateObjectPermission", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Both keys come first, followed by the possibly encoded map. Any exception skips the
        // timing line.
        super.updateObjectPermission(lGroupKey, lObjectKey, phAttributes);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/updateObjectPermission "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The group key is forwarded unchanged. The audit transaction closes with false if the bean
     * throws.
     */
    public void deleteGroup(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("deleteGroup", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded. A tcGroupNotFoundException leaves processed false.
        super.deleteGroup(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/deleteGroup "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Bulk delete under one audit transaction. Unlike the other bulk methods, it declares no
     * tcBulkException.
     */
    public void deleteGroups(long alGroupKeys[]) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("deleteGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // There is no separate group key. The whole alGroupKeys array is the only argument and
        // goes in one bean call.
        super.deleteGroups(alGroupKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/deleteGroups "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Unpaged overload. It shares the audit name "getAllMembers" with the paged version below.
     */
    public tcResultSet getAllMembers(long lGroupKey) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMembers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The one-argument super overload is called, with no paging or sort.
        returnInfo = super.getAllMembers(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMembers "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Only sOrder is preprocessed, under the label "order". The paging ints and the sort flag pass
     * through unchecked.
     */
    public tcResultSet getAllMembers(long lGroupKey, int iStartRow, int iRowCount, String sOrder, boolean bIsAscending) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("order", "java.lang.String", sOrder, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // Only sOrder is replaced. If encode returns a non-null value that is not a String,
            // the cast throws before auditing starts.
            sOrder = (String)InputPreprocessor.encode("order", "java.lang.String", sOrder, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This audit name is shared with the unpaged overload, so the two cannot be told apart
			// in audit or timing output.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMembers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Arguments in declared order. Example: 50, 10, sOrder, false reach the bean as 50, 10,
        // the possibly encoded sOrder, false.
        returnInfo = super.getAllMembers(lGroupKey, iStartRow, iRowCount, sOrder, bIsAscending);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMembers "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The group key is forwarded unchanged. The whole call runs under one audit transaction.
     */
    public void removeAllMembers(long lGroupKey) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeAllMembers", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Only the group key is passed. A tcGroupNotFoundException skips the log line and closes
        // the audit with false.
        super.removeAllMembers(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeAllMembers "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Bulk update using value objects instead of parallel arrays. A single audit transaction
     * covers the whole array, so a failure partway through reports false for the entire call.
     */
    public void updateObjectPermissions(long lGroupKey, DataObjectPermissions dops[]) throws tcAPIException, tcGroupNotFoundException, tcDataObjectNotFoundException,tcBulkException {
        if(InputPreprocessor.validateInput) {
            // The type string names the array type, with the trailing "[]". The whole array is
            // passed as one value.
            InputPreprocessor.validate("dataObjectPermissions", "com.selmedor.xl.vo.DataObjectPermissions[]", dops, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // The cast requires encode to return a DataObjectPermissions array. Whatever array it
            // returns is what the bean receives.
            dops = (DataObjectPermissions[])InputPreprocessor.encode("dataObjectPermissions", "com.selmedor.xl.vo.DataObjectPermissions[]", dops, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("updateObjectPermissions", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The possibly encoded array goes in one call. Any of the declared exceptions,
        // tcBulkException included, skips the timing line.
        super.updateObjectPermissions(lGroupKey, dops);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/updateObjectPermissions "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * The argument order is map first, then user key, which is the reverse of most methods here.
     * It is forwarded to super in the same order.
     */
    public tcResultSet findUnAssignedGroups(Map phAttributeList, long lUserKey) throws tcAPIException {
        if(InputPreprocessor.validateInput) {
            // Validation covers the map only. lUserKey is a primitive and is not offered to
            // InputPreprocessor.
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("findUnAssignedGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The map goes first and the user key second, exactly as declared. Only tcAPIException is
        // declared, so failures surface as that or as an unchecked exception.
        returnInfo = super.findUnAssignedGroups(phAttributeList, lUserKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/findUnAssignedGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Returns the bean's result set for the group unchanged.
     */
    public tcResultSet getAssignedReports(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAssignedReports", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Only the group key is forwarded, and the result set is returned unchanged.
        returnInfo = super.getAssignedReports(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAssignedReports "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Counterpart of getAssignedReports, with its own audit name.
     */
    public tcResultSet getUnassignedReports(long lGroupKey) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUnassignedReports", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The unassigned counterpart of getAssignedReports, called with the same key.
        returnInfo = super.getUnassignedReports(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getUnassignedReports "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Declares tcBulkException but no per-item not-found exception. The report key array is passed
     * as received.
     */
    public void addReports(long lGroupKey, long alReportKeys[]) throws tcAPIException, tcGroupNotFoundException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("addReports", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // The report key array goes in one call under a single "addReports" audit transaction.
        super.addReports(lGroupKey, alReportKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/addReports "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Mirrors addReports under the audit name "removeReports".
     */
    public void removeReports(long lGroupKey, long alReportKeys[]) throws tcAPIException, tcGroupNotFoundException, tcBulkException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("removeReports", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        long requestStart = System.currentTimeMillis();
        // Same shape as addReports. Any exception leaves processed false.
        super.removeReports(lGroupKey, alReportKeys);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/removeReports "+ (requestEnd - requestStart));
        }
	processed = true;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Unpaged overload. It shares its audit name with the paged version below.
     */
    public tcResultSet getAllMemberUsersAndGroups(long lGroupKey) throws tcGroupNotFoundException, tcAPIException {
        if(InputPreprocessor.validateInput) {

        }
        if(InputPreprocessor.validateEncode) {

        }
        boolean processed = false;
	try {
        
        
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberUsersAndGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
        tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // The one-argument super overload is called, with no paging or sort values.
        returnInfo = super.getAllMemberUsersAndGroups(lGroupKey);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberUsersAndGroups "+ (requestEnd - requestStart));
        }
	processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }

    /**
     * Only sOrder is preprocessed. iStartRow, iRowCount and bIsAscending reach the bean as given.
     */
    public tcResultSet getAllMemberUsersAndGroups(long lGroupKey, int iStartRow, int iRowCount, String sOrder, boolean bIsAscending) throws tcAPIException, tcGroupNotFoundException {
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("order", "java.lang.String", sOrder, null, null);

        }
        if(InputPreprocessor.validateEncode) {
            // Only sOrder is replaced by the encoded value. The cast requires a String or null.
            sOrder = (String)InputPreprocessor.encode("order", "java.lang.String", sOrder, null, null);

        }
        boolean processed = false;
	try {
        
        
		try
		{
			// This audit name is shared with the unpaged overload of getAllMemberUsersAndGroups.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getAllMemberUsersAndGroups", "com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean", this.getDataBase());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		tcResultSet returnInfo;
        long requestStart = System.currentTimeMillis();
        // Arguments in declared order, with the paging ints and sort flag untouched.
        returnInfo = super.getAllMemberUsersAndGroups(lGroupKey, iStartRow, iRowCount, sOrder, bIsAscending);
        if(logger.isInfoEnabled()) {
            long requestEnd = System.currentTimeMillis();
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcGroupOperationsBean/getAllMemberUsersAndGroups "+ (requestEnd - requestStart));
        }
		// Set after the log line, so an exception from the logger still closes the audit with
		// false.
		processed = true;
		return returnInfo;
	}
	finally{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(processed, this.getDataBase());
	}
    }
}

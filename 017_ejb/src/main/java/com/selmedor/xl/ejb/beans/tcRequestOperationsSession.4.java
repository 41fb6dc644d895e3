package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcObjectNotApprovedException;
import Thor.API.Exceptions.tcRequestCommentInvalidException;
import Thor.API.Exceptions.tcRequestGroupInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcUserNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import javax.ejb.SessionBean;

/**
 * Session bean that wraps the request operations (objects, users, organizations,
 * comments and administrative groups) in an audit transaction and logs how long
 * each call takes.
 */
public class tcRequestOperationsSession extends tcRequestOperationsBean
    implements SessionBean
{
	/**
	 * Shared by all instances; timing lines from every method go to the "Xellerate.Performance"
	 * category so they can be enabled separately from functional logging.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	/**
	 * Adds several objects to the request in one audited transaction and returns the superclass
	 * result unchanged; an empty or null array is passed straight through to the superclass.
	 */
	public long[] addRequestObjects(long instanceKey, long[] objectKey)
			throws tcAPIException, tcRequestNotFoundException,
			tcRequestObjectInvalidException {

		// Both preprocessing hooks are empty here because the arguments are primitive keys; the
		// pattern is kept so every method in this class has the same shape.
		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}

		boolean isSuccessful = false;
		try {
			// A failure to start the audit transaction is printed and swallowed so the request
			// operation still runs; finishTransaction in the finally block is then called even
			// though no transaction was started.
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestObjects",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception ex) {
				ex.printStackTrace();
				// log error without throwing here
			}
			// Elapsed time covers only the superclass call, not the audit start or finish, so the
			// logged figure excludes audit overhead. For example, start 1000 and finish 1042 log
			// "... 42".
			long start = System.currentTimeMillis();
			long[] a = super.addRequestObjects(instanceKey, objectKey);
			long finish = System.currentTimeMillis();
			// The guard avoids building the StringBuffer message when info logging is off on the
			// performance logger.
			if (logger.isInfoEnabled()) {
				logger.info(
						new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObjects ")
								.append(finish - start).toString());
			}
			// Set only after the superclass call and the timing log have both completed; any
			// exception thrown before this point leaves the flag false for the finally block.
			isSuccessful = true;
			return a;
		} finally {
			// Runs on every exit path, including when the superclass call throws a checked or
			// runtime exception; isSuccessful is then still false, so the audit transaction is
			// finished as failed rather than committed.
			AuditEngine
					.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
		}
	}

	/**
	 * Audited, timed wrapper around adding a single object to the request; returns the key
	 * produced by the superclass.
	 */
	public long addRequestObject(long instanceKey, long objectKey)
		throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException
    {

    	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	long a = super.addRequestObject(instanceKey, objectKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObject ").append(finish - start).toString());
	} 
	isSuccessful = true;
	return a;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
    
}

/**
 * Same as the two-argument form, but passes whether an estimated fulfil time was given. Both
 * overloads start the transaction under the same name "addRequestObject", so audit records do not
 * tell them apart.
 */
public long addRequestObject(long instanceKey, long objectKey, boolean estimatedFulfillTimeSpecified)
		throws tcAPIException, tcRequestNotFoundException,
		tcRequestObjectInvalidException {

	if (InputPreprocessor.validateInput) {
	}
	if (InputPreprocessor.validateEncode) {
	}

	boolean isSuccessful = false;
	try {
		try {
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestObject",
					"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
					getDataBase());
		} catch (Exception ex) {
			ex.printStackTrace();
			// log error without throwing here
		}
		long start = System.currentTimeMillis();
		long a = super.addRequestObject(instanceKey, objectKey, estimatedFulfillTimeSpecified);
		long finish = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
			logger.info(
					new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObject ")
							.append(finish - start).toString());
		}
		isSuccessful = true;
		return a;
	} finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
				isSuccessful, getDataBase());
	}
}

	/**
	 * Audited, timed wrapper that marks a request object as a service account request or clears
	 * that mark.
	 */
	public void setRequestObjectAsServiceAccountFlag(long instanceKey, long objectKey, boolean isServiceAccountRequest)
			throws tcAPIException, tcRequestNotFoundException,
			tcRequestObjectInvalidException {

		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}

		boolean isSuccessful = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"setRequestObjectAsServiceAccountFlag",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception ex) {
				ex.printStackTrace();
				// log error without throwing here
			}
			long start = System.currentTimeMillis();
			super.setRequestObjectAsServiceAccountFlag(instanceKey, objectKey, isServiceAccountRequest);
			long finish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info(
						new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag ")
								.append(finish - start).toString());
			}
			isSuccessful = true;
			// The explicit return does not skip the finally block; the audit transaction is still
			// finished with isSuccessful true.
			return;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					isSuccessful, getDataBase());
		}
	}

    
/**
 * Audited, timed wrapper around removing an object from a request; the outcome reaches the caller
 * only through exceptions.
 */
public void removeRequestObject(long instanceKey, long objectKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException
{

	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeRequestObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.removeRequestObject(instanceKey, objectKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestObject ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around the check of whether the access policy may trigger its object for
 * the user. A false result is still a successful call and is committed as such.
 */
public boolean canTriggerObject(long accessPolicyKey, long userKey)
	throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException
{

	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("canTriggerObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	boolean a = super.canTriggerObject(accessPolicyKey, userKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/canTriggerObject ").append(finish - start).toString());
	} 
	isSuccessful = true;
	return a;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around triggering the object for the access policy and user; it declares
 * tcRequestNotFoundException where canTriggerObject declares tcUserNotFoundException.
 */
public void triggerRequestObject(long accessPolicyKey, long userKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException
{

	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("triggerRequestObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.triggerRequestObject(accessPolicyKey, userKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/triggerRequestObject ").append(finish - start).toString());
	}
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around adding a user to a request.
 */
public void addRequestUser(long requestKey, long userKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.addRequestUser(requestKey, userKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestUser ").append(finish - start).toString());
	}
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around removing a user from a request.
 */
public void removeRequestUser(long requestKey, long userKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestUserInvalidException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeRequestUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.removeRequestUser(requestKey, userKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestUser ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around adding an organization to a request.
 */
public void addRequestOrganization(long requestKey, long orgKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.addRequestOrganization(requestKey, orgKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestOrganization ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around removing an organization from a request.
 */
public void removeRequestOrganization(long requestKey, long orgKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestOrganizationInvalidException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeRequestOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.removeRequestOrganization(requestKey, orgKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestOrganization ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * The only method here whose arguments go through input preprocessing, since comment and
 * commentType are free-text strings.
 */
public void addRequestComment(long requestKey, String comment, String commentType)
	throws tcAPIException, tcRequestNotFoundException, tcRequestCommentInvalidException
{
	// Validation runs before encoding so the checks see the caller's raw text; a validation
	// exception is thrown before any audit transaction is started.
	if (InputPreprocessor.validateInput)
	{
    	     InputPreprocessor.validate("psComment", "java.lang.String", comment, null, null);
    	     InputPreprocessor.validate("psCommentType", "java.lang.String", commentType, null, null);
	}
	if (InputPreprocessor.validateEncode)
	{
    	     // The parameters are reassigned, so the superclass stores the encoded text, not the
    	     // caller's original strings.
    	     comment = (String)InputPreprocessor.encode("psComment", "java.lang.String", comment, null, null);
    	     commentType = (String)InputPreprocessor.encode("psCommentType", "java.lang.String", commentType, null, null);
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestComment", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.addRequestComment(requestKey, comment, commentType);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestComment ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper that gives a group view and modify rights on a request.
 */
public void addAdministrativeGroup(long requestKey, long groupKey, boolean canView, boolean canModify)
	throws tcAPIException, tcGroupNotFoundException, tcRequestNotFoundException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("addAdministrativeGroup", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.addAdministrativeGroup(requestKey, groupKey, canView, canModify);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addAdministrativeGroup ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper that changes an existing administrative group's view and modify rights;
 * it can also raise tcAdminNotFoundException, unlike the add method.
 */
public void updateAdministrativeGroup(long requestKey, long groupKey, boolean canView, boolean canModify)
	throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {

		try
		{
			AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateAdministrativeGroup", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// log error without throwing here
		}
		long start = System.currentTimeMillis();
		super.updateAdministrativeGroup(requestKey, groupKey, canView, canModify);
		long finish = System.currentTimeMillis();
		if(logger.isInfoEnabled()) { 
			logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateAdministrativeGroup ").append(finish - start).toString());
		} 
		isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper that removes an administrative group from a request; it can also raise
 * tcRequestGroupInvalidException.
 */
public void removeAdministrativeGroup(long requestKey, long groupKey)
	throws tcAPIException, tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException
{
	if (InputPreprocessor.validateInput)
	{
	}
	if (InputPreprocessor.validateEncode)
	{
	}

	boolean isSuccessful = false;
	try {
	try
	{
		AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeAdministrativeGroup", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
		// log error without throwing here
	}
	long start = System.currentTimeMillis();
	super.removeAdministrativeGroup(requestKey, groupKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeAdministrativeGroup ").append(finish - start).toString());
	} 
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

}
